/*
 * Provides a full-size overlay that shows a frame-animated loading image, centred, while blocking
 * touches to the views beneath it. showLoadUi(true) shows the overlay and starts the animation.
 * showLoadUi(false) hides it and stops the animation. release stops the animation and drops the
 * reference once the overlay is no longer needed.
 */
package me.ppoint.android.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.ppoint.android.R;
import me.ppoint.android.common.TDevice;

public class LoadingDialog extends RelativeLayout {

  private Context mContext;

  private ImageView loadingImg;

  private AnimationDrawable frameAnimation;

  public LoadingDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public LoadingDialog(Context context) {
    super(context);
    initView(context);
  }







  /**
   * Hides the overlay first, then stops the animation if one was started and is still running.
   */
  private void stopLoadingAnimation() {
    setVisibility(GONE);
    if (frameAnimation != null) {
      if (frameAnimation.isRunning()) {
        frameAnimation.stop();
      }
    }
  }

  private void initView(Context context) {
    mContext = context;

    // A 100dp by 100dp image, centred in this layout.
    LayoutParams imgLp = new LayoutParams((int) TDevice.dpToPixel(100), (int) TDevice.dpToPixel(100));
    imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
    loadingImg = new ImageView(context);
    loadingImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    loadingImg.setId(1);
    loadingImg.setLayoutParams(imgLp);
    addView(loadingImg);

  }

  /**
   * 加载数据
   */
  public void showLoadUi(boolean diff) {

      // false hides and stops; true restarts the animation from a freshly set background.
      if (!diff) {
          stopLoadingAnimation();
      }else{
          setVisibility(VISIBLE);
      // The cast below relies on this resource inflating to an AnimationDrawable.
      loadingImg.setBackgroundResource(R.drawable.anim_loading);

          frameAnimation = (AnimationDrawable) loadingImg.getBackground();
          frameAnimation.start();
      }

  }
  /**
   * Returning true means child views never receive touch events.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // 禁止触摸按钮以下的View
    return true;
  }

  /**
   * Consuming every event keeps touches from reaching views under the overlay.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return true;
  }

  /**
   * 重新加载
   */
  public void showReloadUi() {
    // Only makes the overlay visible; no animation is started here.
    setVisibility(VISIBLE);
  }



  public void release() {
    if (frameAnimation != null) {
      if (frameAnimation.isRunning()) {
        frameAnimation.stop();
      }

    }
    // Cleared so a later showLoadUi(true) fetches a new drawable.
    frameAnimation = null;
    if (loadingImg != null) {
      // This clears the image source, while the animation was set as the background, so the
      // background stays.
      loadingImg.setImageDrawable(null);
    }

  }
}
