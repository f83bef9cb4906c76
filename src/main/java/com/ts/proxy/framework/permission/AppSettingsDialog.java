/*
 * Shows a non-cancelable alert whose positive button opens the system's app details settings
 * screen for this package with startActivityForResult, so the activity's onActivityResult later
 * receives the builder's request code. The nested Builder collects the activity, rationale, title,
 * button labels, negative listener and request code. build wraps the builder, and show reads every
 * value from it at the time it is called. The negative button runs only the listener given to
 * setNegativeButton.
 */
package com.ts.proxy.framework.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

/**
 * Tells why a permission is needed and opens the app's settings screen for result, so that the
 * activity can check the permission again when the player comes back.
 */
public class AppSettingsDialog {
    /**
     * Holds every setting; the dialog keeps no values of its own, so changes made to the builder
     * after build are seen by the next show.
     */
    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final FragmentActivity activity = builder.activity;
        // With setCancelable(false), back presses and outside taps do not dismiss the dialog; only
        // its two buttons close it.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(builder.title)
                .setMessage(builder.rationale)
                .setPositiveButton(builder.positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // The result comes back to the activity's onActivityResult with this code;
                        // requestCode stays 0 unless setRequestCode was called.
                        activity.startActivityForResult(intent, builder.requestCode);
                    }
                })
                .setNegativeButton(builder.negativeButton, builder.negativeListener)
                .show();
    }

    public static class Builder {
        private final FragmentActivity activity;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private DialogInterface.OnClickListener negativeListener;
        private int requestCode;

        public Builder(FragmentActivity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButton = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
