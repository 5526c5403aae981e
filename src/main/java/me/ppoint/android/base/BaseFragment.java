/*
 * Lets a tab take over its activity's action bar and receive request callbacks on the main thread.
 * It reuses BaseActivity's static builders, so the message codes and bar layout match the
 * activities'. Each initActionBar call installs a new custom view, replacing whatever was in the
 * bar.
 */
package me.ppoint.android.base;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.ppoint.android.R;
import me.ppoint.android.net.RequestHandler;

/**
 * Base of MainActivity's tabs: they set the activity's action bar and get request callbacks
 * through mHandler like BaseActivity.
 */
public class BaseFragment extends Fragment implements RequestHandler {

	protected Handler mHandler = BaseActivity.newHandler(this);

	private TextView mTitle;
	private ImageView mRightImg;

	protected void initActionBar(ActionBar actionBar) {
		// The right text button is always hidden for fragments; only the back button and the right
		// image can be shown.
		View view = BaseActivity.installActionBar(actionBar, hasBackButton(), false, hasRightImgBtn());
		mTitle = (TextView) view.findViewById(R.id.actionbar_title);
		mRightImg = (ImageView) view.findViewById(R.id.actionbar_right_img);
		view.findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to the host activity, so back behaves exactly as it does for that
				// screen.
				getActivity().onBackPressed();
			}
		});
	}

	/**
	 * Depends on initActionBar having run, since mTitle is null until then.
	 */
	protected void setActionBarTitle(int resId) {
		mTitle.setText(resId);
	}

	protected ImageView getActionBarRightImg() {
		return mRightImg;
	}

	protected boolean hasBackButton() {
		return false;
	}

	protected boolean hasRightImgBtn() {
		return false;
	}

	@Override
	public void RequestSuccess(Object obj, int type) {
	}

	@Override
	public void RequestFailed(int code) {
	}

	@Override
	public void RequestCancel() {
	}
}
