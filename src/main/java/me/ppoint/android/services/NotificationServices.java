/*
 * Starts the service and opens a single chat through MyConnect, with this service as the message
 * listener. Incoming message bodies are only logged. The chat is kept in a static field, so
 * repeated start commands reuse it. onDestroy detaches the listener and clears the chat so a later
 * start builds it again.
 */
package me.ppoint.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import me.ppoint.android.common.PLog;
import me.ppoint.android.im.MyConnect;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

public class NotificationServices extends Service implements MessageListener {

  /**
   * Static, so it is shared by every instance and outlives one service object until onDestroy
   * clears it.
   */
  private static Chat notifChat = null;

  public NotificationServices() {
  }

  @Nullable
  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public void onCreate() {

    super.onCreate();
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {

    // Runs on every start command, but the null check below stops a second chat being built.
    getNotificationChat();
    return super.onStartCommand(intent, flags, startId);
  }

  protected void getNotificationChat() {
    // The MyConnect calls run on a new thread, not in the caller of onStartCommand.
    new Thread(new Runnable() {
      @Override public void run() {
       PLog.error("openfire logined");

        // The class lock makes the check and the creation one step, so two quick start commands
        // cannot both build a chat.
        synchronized (NotificationServices.class) {
          if (notifChat == null) {
            MyConnect.getInstance().addUser("admin", "admin");
            notifChat = MyConnect.getInstance().getFriendChat("admin", NotificationServices.this);
          }
        }
      }
    }).start();
  }

  @Override public void onDestroy() {

    super.onDestroy();
    if (notifChat != null) {
      // Detaching the listener stops messages reaching a destroyed service.
      notifChat.removeMessageListener(this);
    }
    notifChat = null;
  }

  @Override public void processMessage(Chat chat, Message message) {
    if(message!=null){
      PLog.error(message.getBody());
    }


  }
}
