/*
 * Lets one listener hear every size change of this layout, with a flag telling whether the height
 * really changed.
 */
package me.ppoint.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports size changes, e.g. when the soft keyboard shows or hides.
 */
public class InputModelRelativeLayout extends RelativeLayout {

	public interface OnSizeChangedListenner {
		void onSizeChange(boolean changed, int w, int h);
	}

	private OnSizeChangedListenner mListener;

	public InputModelRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			// The flag is false on the first layout, when oldh is 0, and when only the width
			// changes. For example, a height going from 1200 to 700 gives true.
			mListener.onSizeChange(oldh != 0 && h != oldh, w, h);
		}
	}
}
