/*
 * Checks that a text input is not empty; if it is, shows a short toast and returns false. The
 * three overloads differ only in the message: a fixed resource, a caller-supplied resource id, or
 * a caller-supplied string. StringUtils.isEmpty decides what counts as empty, and the toast goes
 * through ToastUtil's main-thread handler.
 */
package me.ppoint.android.common;

import me.ppoint.android.R;

public class InputTextStringUtils {

    public static boolean checkEmpty(String context) {
        boolean isOk = true;
        if (StringUtils.isEmpty(context)) {
            ToastUtil.showShortToast(R.string.contextIsEmpty);
            isOk = false;
        }
        return isOk;
    }

    public static boolean checkEmpty(String context,int stringId) {
        boolean isOk = true;
        if (StringUtils.isEmpty(context)) {
            ToastUtil.showShortToast(stringId);
            isOk = false;
        }
        return isOk;
    }
    public static boolean checkEmpty(String context,String  failToast) {
        boolean isOk = true;
        if (StringUtils.isEmpty(context)) {
            ToastUtil.showShortToast(failToast);
            isOk = false;
        }
        return isOk;
    }
}
