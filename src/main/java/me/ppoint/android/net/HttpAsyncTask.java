/*
 * Sends OkHttp requests asynchronously and reports each outcome to an Android Handler as a
 * Message. run tags the request with a caller-chosen type and enqueues it with this object as the
 * callback. onResponse and onFailure read the tag back and clear httpCall, so isRequesting turns
 * false once a result arrives. Message obj holds the decoded body on success or an error code: -1
 * no network, -2 failed request, -3 cancelled.
 */
package me.ppoint.android.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import me.ppoint.android.common.AppConfig;
import me.ppoint.android.common.TDevice;

/**
 * http请求
 * 
 * 
 */
public class HttpAsyncTask implements Callback {

	/**
	 * 当前请求线程
	 */
	protected Call httpCall;
	/**
	 * 请求回调
	 */
	protected Handler mHandler;
	/**
	 * 请求链接
	 */
	protected String runURL = "";

	/**
	 * Type of the latest request started; the two-argument sendMessage uses it as arg1.
	 */
	protected int httptype=0;
	
	/**
	 * Static, so every instance shares one client, and each constructor reapplies the same
	 * 30-second timeouts to it.
	 */
	protected static final OkHttpClient mClient = new OkHttpClient();

	/**
	 * 
	 * @param handler
	 */
	public HttpAsyncTask(Handler handler) {
		mHandler = handler;
		ConfigurationClient();
	}

	/**
	 * Client配置
	 */
	public void ConfigurationClient() {
		mClient.setConnectTimeout(30, TimeUnit.SECONDS);
		mClient.setWriteTimeout(30, TimeUnit.SECONDS);
		mClient.setReadTimeout(30, TimeUnit.SECONDS);
	}

	/**
	 * 开始运行请求
	 */
	public synchronized void run(Request request,int type) throws IOException {
		Log.e("http", "url=" + runURL);
		if (TDevice.hasInternet()) {
			// The type goes into the request tag so the callbacks recover it; run(req, 5) gives
			// arg1 5 in the reply Message.
			httpCall = mClient.newCall(request.newBuilder().tag(type).build());
			httpCall.enqueue(this);
			httptype=type;
		} else {
			// No call is made, so neither callback fires and this message is the only result.
			sendMessage(AppConfig.HTTP_ERROR, -1);
		}
	}

	/**
	 * 停止运行
	 */
	public void CancelRequest() {
		if (httpCall != null) {
			httpCall.cancel();
			sendMessage(AppConfig.HTTP_CANCEL, -3);
		}
	}

	/**
	 * 获取当前线程状态
	 */
	public synchronized boolean isRequesting() {
		return (httpCall != null);
	}

	
	@Override
	public void onFailure(Request request, IOException e) {
		// Clearing the field first makes isRequesting report false even on the early return below.
		Call call = httpCall;
		httpCall = null;
		if (call != null && call.isCanceled()) {
			return; // CancelRequest has told the handler
		}
		Log.e("http", "return:" + "server error" + request.url());
		sendMessage(AppConfig.HTTP_ERROR, -2, (Integer) request.tag());
	}

	@Override
	public synchronized void onResponse(Response response)
			throws IOException {
		httpCall = null;
		// The tag set in run is an Integer, so this unboxing and cast hold for every request run
		// sent.
		int type = (Integer) response.request().tag();
		try{
			if (response.isSuccessful()) {
				// URLDecoder also turns '+' into a space, so "a+b%20c" becomes "a b c".
				String responseData = URLDecoder.decode(response.body().string(), "utf-8");
				Log.e("http", "return:" + responseData);
				sendMessage(AppConfig.HTTP_OK, responseData, type);
			}else {
				Log.e("http", "return:" + "http faild");
				response.body().close();
				sendMessage(AppConfig.HTTP_ERROR, -2, type);
			}
		}catch(Exception ex){
			Log.e("http", "return:" + "http error");
			sendMessage(AppConfig.HTTP_ERROR, -2, type);
		}
	}

	/**
	 * Codes are what 1 success, 2 failure, 0 cancelled. arg1 carries the type passed to run() with
	 * that request.
	 */
	private void sendMessage(int what, Object obj) {
		sendMessage(what, obj, httptype);
	}

	private void sendMessage(int what, Object obj, int type) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = what;
		msg.arg1=type;
		mHandler.sendMessage(msg);
	}
}
