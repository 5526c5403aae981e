// Stand-in for the WeChat SDK (not available here): the API it makes records the registered app
// ids and every request sent, so a test can read what was shared; there is no WeChat to talk to.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static final List<String> registeredAppIds = new ArrayList<String>();
	public static final List<BaseReq> sentReqs = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppIds.add(id);
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				// Always true here, while the real SDK checks that WeChat is installed.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentReqs.add(req);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// The real SDK parses the intent and calls the handler.
				return false;
			}
		};
	}
}
