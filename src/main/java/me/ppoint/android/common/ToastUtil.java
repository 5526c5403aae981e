/*
 * Shows toasts from any thread by posting the text and duration to a Handler on the main looper.
 * The handler cancels the previous toast before showing the new one, so only the latest message is
 * on screen. Every public method funnels into showToast(String, int). Resource ids are resolved to
 * text on the caller's thread through BaseApplication.context(), so the application must already
 * be created.
 */
package me.ppoint.android.common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import me.ppoint.android.base.BaseApplication;

/**
 * 主线程Toast显示工具类.
 *
 */
public class ToastUtil {

    /**
     * Read and written only inside handleMessage, which runs on the main thread, so it needs no
     * locking.
     */
    private static Toast mToast = null;

    /**
     * 在主线程执行,防止多次显示Toast不消失.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mToast != null) {
                // Cancelling first means quick successive calls replace the visible toast instead
                // of queueing behind it.
                mToast.cancel();
            }
            String text = (String) msg.obj;
            // The duration travels in arg2 and the text in obj, matching obtainMessage(0, 0,
            // duration, text) in showToast; arg1 is always 0.
            int duration = msg.arg2;
            mToast = Toast.makeText(BaseApplication.context(), text,
                    duration);
            mToast.show();
        }
    };

    /**
     * 短时间显示Toast
     *
     * @param text   要显示的字符串
     */
    public static void showShortToast(final String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示Toast
     *
     * @param textResId  要显示的字符串资源id
     */
    public static void showShortToast(final int textResId) {
        showToast(textResId, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast
     *
     * @param text  要显示的字符串
     */
    public static void showLongToast(final String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * 长时间显示Toast
     *
     * @param textResId 要显示字符串的资源id
     */
    public static void showLongToast(final int textResId) {
        showToast(textResId, Toast.LENGTH_LONG);
    }

    /**
     * 显示Toast
     */
    public static void showToast(final int textResId, final int duration) {
        showToast(BaseApplication.context().getString(textResId), duration);
    }

    /**
     * 显示Toast
     */
    @SuppressLint("ShowToast")
	public static void showToast(final String text, final int duration) {
        // Messages are handled in the order they were sent, so when several threads post at once,
        // the last one handled stays visible.
        mHandler.sendMessage(mHandler.obtainMessage(0, 0, duration, text));
    }
}
