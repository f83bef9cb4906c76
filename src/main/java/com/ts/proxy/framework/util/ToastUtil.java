/*
 * Shows short toasts; both showMessage overloads route to showToast, and the int overload resolves
 * a string resource first.
 */
package com.ts.proxy.framework.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's toasts.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showMessage(Context context, int resId) {
        // getString throws Resources.NotFoundException for an unknown resource id.
        showToast(context, context.getString(resId));
    }
}
