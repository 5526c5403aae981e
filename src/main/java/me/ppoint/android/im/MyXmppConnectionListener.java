/*
 * Re-logs in to the XMPP chat server after the connection closes, except when the server reports a
 * conflict error. On a close, the connection is dropped through MyConnect and ReLoginOpenFire is
 * scheduled on a shared single-thread executor every 3 seconds. Each run logs in only if
 * credentials are stored and no login is active. A successful reconnection replaces the executor
 * and posts a BaseEvent.
 */
package me.ppoint.android.im;

import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.ppoint.android.common.PLog;
import me.ppoint.android.common.UserToken;
import me.ppoint.android.model.BaseEvent;
import me.ppoint.android.model.HandlerEventModel;

import org.jivesoftware.smack.ConnectionListener;

/**
 * Xmpp长连接监听
 * 
 */
public class MyXmppConnectionListener implements ConnectionListener {

	/**
	 * Static and reassigned in reconnectionSuccessful, so every listener uses whichever executor
	 * is current; with one thread, re-login runs never overlap.
	 */
	public static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);;

	private Timer tExit;;

	private int logintime = 3000;

	@Override
	public void connectionClosed() {
		try {
			Log.i("MyXmpp", "连接关闭");
			MyConnect.getInstance().closeConnection();
			// The first attempt runs at once, then every 3 seconds until the executor is shut
			// down.
			scheduledExecutorService.scheduleAtFixedRate(new ReLoginOpenFire(), 0, 3, TimeUnit.SECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Log.i("MyXmpp", "连接异常关闭");
		// A null message makes equals return false, so that case also reconnects.
		boolean error = "stream:error (conflict)".equals(e.getMessage());// 被挤下线
		if (!error)// 其他异常下线再重连，被挤下线不再重连
		{
			MyConnect.getInstance().closeConnection();
			scheduledExecutorService.scheduleAtFixedRate(new ReLoginOpenFire(), 0, 3, TimeUnit.SECONDS);
		}
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionFailed(Exception e) {
	}

	@Override
	public void reconnectionSuccessful() {// 重连成功
		// Stops the re-login tasks before BaseEvent(HandlerEventModel.OpenFireLoginIn) announces the restored connection.
		scheduledExecutorService.shutdownNow();
		// A shut-down executor rejects new tasks, so a fresh one is needed before a later close
		// can schedule re-login again.
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		EventBus.getDefault().post(new BaseEvent(HandlerEventModel.OpenFireLoginIn));
	}

	class ReLoginOpenFire implements Runnable {
		@Override
		public void run() {
			// The catch keeps the fixed-rate schedule alive, because a run that throws would
			// cancel all later runs; a null username or password also ends up here.
			try {
				String username = UserToken.getOpenFireUserName();
				String password = UserToken.getOpenFirePassword();
				PLog.log("xmpp尝试登陆,UserName=" + username);
				// 账号密码不为空且尚未登录时才重新登录
				if (!username.equals("") && !password.equals("") && !MyConnect.getIsLogin()) {
					if (MyConnect.getInstance().login(username, password)) {
						// 登陆成功
						PLog.log("xmpp登录成功");
					} else {
						PLog.log("xmpp重新登录,UserName=" + username);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
