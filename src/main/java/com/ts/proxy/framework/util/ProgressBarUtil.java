/*
 * Keeps at most one ProgressDialog in a static field: showing a new one replaces any previous one,
 * and hiding dismisses and forgets it.
 */
package com.ts.proxy.framework.util;

import androidx.fragment.app.FragmentActivity;

import com.ts.sdk.view.ProgressDialog;

/**
 * The SDK's one busy indicator, shown over an activity while a request runs.
 */
public class ProgressBarUtil {
    private static ProgressDialog dialog;

    public static void showProgressBar(FragmentActivity activity) {
        // For a finishing activity nothing is shown, and since hideProgressBar is not reached, any
        // earlier dialog stays as it is.
        if (activity.isFinishing()) {
            return;
        }
        hideProgressBar(activity);
        dialog = ProgressDialog.createDialog(activity);
        dialog.show();
    }

    public static void hideProgressBar(FragmentActivity activity) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next show starts fresh and
            // isShow reports false.
            dialog = null;
        }
    }

    public static boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
