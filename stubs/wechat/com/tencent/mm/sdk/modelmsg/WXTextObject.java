// Stand-in for the WeChat SDK (not available here): only what the app uses.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
