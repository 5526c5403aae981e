/*
 * Pairs an integer event id with an Android Handler for callbacks. Its constant OpenFireLoginIn is
 * also used alone, wrapped in a BaseEvent, after an XMPP reconnection.
 */
package me.ppoint.android.model;

import android.os.Handler;

/**
 * mvp中view与presenter通讯实体类
 * 
 */
public class HandlerEventModel {

	public static final int OpenFireLoginIn = 1;// 聊天服务器登陆成功

	/**
	 * 消息id
	 */
	private int eventId;
	/**
	 * 回调
	 */
	private Handler handler;

	public HandlerEventModel(int eventId, Handler handler) {
		this.eventId = eventId;
		this.handler = handler;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
