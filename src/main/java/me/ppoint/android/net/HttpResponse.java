/*
 * Turns response data into result objects and shows dialogs or toasts for some outcomes, using the
 * Context given at construction. getProjectList returns the parsed list only for status "1". For
 * status "-100" or "-101" it shows a dialog whose OK button clears the saved token, closes the
 * chat connection, opens LoginActivity and finishes MainActivity. deleteProject returns true only
 * for a successful response with status "-3", after showing a notice. Any exception gives null or
 * false.
 */
package me.ppoint.android.net;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ppoint.android.R;
import me.ppoint.android.activity.LoginActivity;
import me.ppoint.android.activity.MainActivity;
import me.ppoint.android.common.AppManager;
import me.ppoint.android.common.JsonParseUtil;
import me.ppoint.android.common.ToastUtil;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.im.MyConnect;
import me.ppoint.android.net.response.ProjectListResponseVO;
import me.ppoint.android.net.response.SimpleResponseVO;

/**
 * 网络请求返回
 * 
 */
public class HttpResponse {
	private Context mContext;

	public HttpResponse(Context context) {
		this.mContext = context;
	}

	// 获取项目列表
	public synchronized ProjectListResponseVO getProjectList(Object json) {
		try {
			ProjectListResponseVO mProjectListResponseVO = JsonParseUtil.BaseJsonParse(json,
					ProjectListResponseVO.class);
			// A null status throws here and is caught below, so the method returns null.
			if (mProjectListResponseVO.getStatus().equals("1")) {
				return mProjectListResponseVO;
			} else if(mProjectListResponseVO.getStatus().equals("-100")||mProjectListResponseVO.getStatus().equals("-101")){
				showTokenTimeOutDialog();
				return null;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 删除项目
	public synchronized boolean deleteProject(Object json) {
		try {
			SimpleResponseVO mSimpleResponseVO = JsonParseUtil.BaseJsonParse(json, SimpleResponseVO.class);
			if (mSimpleResponseVO != null && mSimpleResponseVO.isSuc()) {
				// A successful response with any status but "-3" returns false without a toast.
				if (mSimpleResponseVO.getStatus().equals("-3")) {
					new MaterialDialog.Builder(mContext).title(R.string.notification)
							.content(R.string.contactDelete).positiveText(R.string.ok)
							.callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onPositive(MaterialDialog dialog) {
									dialog.dismiss();
								}
							}).show();
					return true;
				} else {
					return false;
				}
			} else {
				ToastUtil.showShortToast(R.string.NetworkUnstable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * token过期
	 */
	private void showTokenTimeOutDialog() {
		MaterialDialog mMaterialDialog = new MaterialDialog.Builder(mContext)
				.title(R.string.notification)
				.content(R.string.tokenTimeOut).positiveText(R.string.ok)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						try {
							// Each step runs in this order inside one try, so an exception skips
							// the remaining steps.
							UserToken.Clear();
							MyConnect.getInstance().closeConnection();
							mContext.startActivity(new Intent(mContext,
									LoginActivity.class));
							AppManager.getAppManager().finishActivity(MainActivity.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).build();
		mMaterialDialog.show();
	}
}
