/*
 * Gives each screen a custom action bar, a main-thread handler that turns request results into
 * RequestSuccess, RequestFailed or RequestCancel calls, EventBus delivery, and an update check.
 * onCreate registers the activity with BaseApplication.activityList, AppManager and EventBus, and
 * onDestroy undoes all three in reverse order. Subclasses override the has*Btn hooks to choose
 * buttons, call initActionBar before any title or button access, and override the Request*
 * callbacks. BaseFragment reuses the static handler and action-bar builders so both follow the
 * same codes and layout.
 */
package me.ppoint.android.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import me.ppoint.android.R;
import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.AppManager;
import me.ppoint.android.common.Constants;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.model.BaseEvent;
import me.ppoint.android.net.MyHttpClient;
import me.ppoint.android.net.RequestHandler;
import me.ppoint.android.net.response.VersionResponseVO;
import me.ppoint.android.net.response.model.NewVersionPOJO;

/**
 * Base of the app's screens: custom action bar, request callbacks through mHandler, EventBus.
 */
public class BaseActivity extends Activity implements RequestHandler {

	/** msg.what 1 is success (type in arg1), 2 is failure with an error code in obj, 0 is cancel. */
	protected Handler mHandler = newHandler(this);

	/**
	 * Set by initActionBar and null until then, so setActionBarTitle and the getters depend on
	 * that call having run.
	 */
	private TextView mTitle;
	private TextView mRightText;
	private ImageView mRightImg;

	static Handler newHandler(final RequestHandler handler) {
		// Bound to the main looper, so the callbacks run on the UI thread whatever thread posts
		// the message.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == AppConfig.HTTP_OK) {
					handler.RequestSuccess(msg.obj, msg.arg1);
				} else if (msg.what == AppConfig.HTTP_ERROR) {
					// obj is converted to text and then parsed, so it may be an Integer or its
					// string form. For example, obj -2 shows the unstable-network toast and then
					// calls RequestFailed(-2).
					final int code = Integer.parseInt(String.valueOf(msg.obj));
					// Only -1 and -2 get a toast here; every code, these two included, still
					// reaches RequestFailed.
					switch (code) {
						case -1:
							ToastUtil.showLongToast(R.string.nonetwork);
							break;
						case -2:
							ToastUtil.showLongToast(R.string.NetworkUnstable);
							break;
					}
					handler.RequestFailed(code);
				} else if (msg.what == AppConfig.HTTP_CANCEL) {
					handler.RequestCancel();
				}
			}
		};
	}

	/** Installs R.layout.layout_actionbar as the action bar's view, showing the wanted buttons. */
	static View installActionBar(ActionBar actionBar, boolean back, boolean rightText, boolean rightImg) {
		// Inflated with a null parent because setCustomView supplies the layout params a few lines
		// down.
		View view = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.layout_actionbar, null);
		// With home, up and title turned off, the custom view is the bar's only content, so the
		// back arrow is the layout's own actionbar_back view.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		// Hidden buttons use GONE so they take up no space in the bar.
		view.findViewById(R.id.actionbar_back).setVisibility(back ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.actionbar_right_text).setVisibility(rightText ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.actionbar_right_img).setVisibility(rightImg ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.activityList.add(this);
		AppManager.getAppManager().addActivity(this);
		// onDestroy undoes these three registrations, so a screen stays in both activity lists and
		// on EventBus from here until it is destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		AppManager.getAppManager().removeActivity(this);
		BaseApplication.activityList.remove(this);
	}

	/**
	 * Called on the main thread for every posted BaseEvent, such as the one MyConnect posts after
	 * login. It is empty here so that every subclass has a subscriber method for register();
	 * subclasses override it.
	 */
	public void onEventMainThread(BaseEvent event) {
	}

	protected void initActionBar(ActionBar actionBar) {
		// The has* hooks are read only here, so overriding them matters only for calls made after
		// the override is in place.
		View view = installActionBar(actionBar, hasBackButton(), hasRightTextBtn(), hasRightImgBtn());
		mTitle = (TextView) view.findViewById(R.id.actionbar_title);
		mRightText = (TextView) view.findViewById(R.id.actionbar_right_text);
		mRightImg = (ImageView) view.findViewById(R.id.actionbar_right_img);
		view.findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back view acts like the system back key.
				onBackPressed();
			}
		});
	}

	protected void setActionBarTitle(int resId) {
		mTitle.setText(resId);
	}

	protected void setActionBarTitle(String title) {
		mTitle.setText(title);
	}

	protected TextView getActionBarRightText() {
		return mRightText;
	}

	protected ImageView getActionBarRightImg() {
		return mRightImg;
	}

	/**
	 * With a null parent, the root's layout_ attributes are not applied, so the caller or the
	 * receiving container decides the layout params.
	 */
	protected View inflateView(int layoutResId) {
		return getLayoutInflater().inflate(layoutResId, null);
	}

	protected boolean hasBackButton() {
		return false;
	}

	protected boolean hasRightTextBtn() {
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

	/**
	 * Asks the server for the latest version on a client of its own (subclasses handle mHandler's
	 * replies); a newer one is offered once per run and downloaded by DownloadManager.
	 */
	protected void checkHasNewVersion() {
		// Uses a separate handler, so the version reply goes only to showNewVersion and never
		// through mHandler to RequestSuccess.
		new MyHttpClient(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == AppConfig.HTTP_OK) {
					showNewVersion(msg.obj);
				}
			}
		}).checkNewVersion(AppConfig.getInviteChannel(this));
	}

	private void showNewVersion(Object obj) {
		try {
			VersionResponseVO vo = JsonParseUtil.BaseJsonParse(obj, VersionResponseVO.class);
			final NewVersionPOJO version = vo.getResult();
			// Returns early unless the status is "1", a result exists, no offer was shown yet this
			// run, the screen is still open, and the server's versionCode is above the installed
			// one. For example, server 12 against installed 12 shows nothing.
			if (!"1".equals(vo.getStatus()) || version == null || AppConfig.UpdateIsShow || isFinishing()
					|| version.getVersionCode() <= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
				return;
			}
			// Set before the dialog shows, so later checks in the same run skip it even if this
			// dialog is cancelled.
			AppConfig.UpdateIsShow = true;
			new MaterialDialog.Builder(this).title(R.string.notification).content(version.getDescription())
					.positiveText(R.string.ok).negativeText(R.string.cancel)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							// downloadUrl is appended to AppConfig.BaseUrl, so the server must
							// send it as a path relative to that base.
							DownloadManager.Request request = new DownloadManager.Request(
									Uri.parse(AppConfig.BaseUrl + version.getDownloadUrl()));
							// The file goes into the app's external files directory, under
							// Constants.FileDir_Name, named Constants.APKName.
							request.setDestinationInExternalFilesDir(BaseActivity.this, Constants.FileDir_Name,
									Constants.APKName);
							// enqueue returns at once while the file downloads in the background.
							long id = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
							// DownLoadBroadcastReceiver installs the download with this id
							getSharedPreferences("download", MODE_PRIVATE).edit().putLong("downloadId", id).commit();
						}
					}).show();
		} catch (Exception e) {
			// A failed parse or package lookup only prints the trace, and no dialog is shown.
			e.printStackTrace();
		}
	}
}
