// Stand-in for the WeChat SDK (not available here): only what the app uses.
package com.tencent.mm.sdk.modelbase;

/**
 * Declares no abstract methods here, unlike the SDK's getType.
 */
public abstract class BaseReq {
	public String transaction;
}
