/*
 * Builds, shows and returns a tips dialog by delegating to TsTipsAlertDailog.show; the caller can
 * keep the returned dialog to dismiss it later.
 */
package com.ts.proxy.framework.recharge;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Makes and shows the SDK's game dialogs.
 */
public class TsSdkGameDialogHelper {

    public static AlertDialog createTipsDialog(Context context, String message, String buttonText,
                                               TsTipsAlertDailog.TipsDialogListener listener) {
        return TsTipsAlertDailog.show(context, message, buttonText, listener);
    }
}
