/*
 * Shows a non-cancelable alert with a message and a single positive button, and returns the dialog
 * that is already on screen.
 */
package com.ts.proxy.framework.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A tips dialog: a message and one button, whose tap is handed to the listener.
 */
public class TsTipsAlertDailog {

    public interface TipsDialogListener {
        void onclick();
    }

    public static AlertDialog show(Context context, String message, String buttonText, final TipsDialogListener listener) {
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes by itself after this tap. A null listener only fails
                        // here, on the tap, and not when the dialog is built.
                        listener.onclick();
                    }
                })
                .show();
    }
}
