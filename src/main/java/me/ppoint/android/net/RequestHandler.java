package me.ppoint.android.net;

/**
 * 网络请求回调接口
 * 
 * 
 */
public interface  RequestHandler {
	/**
	 * 请求成功返回
	 * @param msg
	 * @param Type
	 */
	public abstract void RequestSuccess(final Object msg, int Type);

	/**
	 * 请求失败
	 * @param error
	 */
	public abstract void RequestFailed(final int error);

	/**
	 *  请求取消回调
	 */
	public abstract void RequestCancel();

}
