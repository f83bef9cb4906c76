/*
 * Stand-in for the Facebook SDK: a Facebook dialog. Showing it starts the dialog's screen for
 * result with the content; the screen's answer (each dialog's resultFor) is handed to the callback
 * registered for the dialog's request code, and no answer is a cancelled dialog.
 */
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    callback.onSuccess(result(data));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(CONTENT content) {
        activity.startActivityForResult(intentFor(content), requestCode);
    }

    protected abstract Intent intentFor(CONTENT content);

    protected abstract RESULT result(Intent data);
}
