// Stand-in for the WeChat SDK (not available here): only what the app uses.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public WXMediaMessage message;
		public int scene;
	}
}
