/*
 * Checks whether the app already holds a set of runtime permissions. It also declares a callback
 * interface that reports granted and denied lists for a request code.
 */
package com.ts.proxy.framework.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public class PermissionUtils {
    private static final String TAG = PermissionUtils.class.getCanonicalName();
    private static final String DIALOG_TAG = "RationaleDialogFragmentCompat";

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionDenied(int requestCode, @NonNull List<String> perms);
    }

    /**
     * Returns true only when every permission in perms is granted; an empty perms array also gives
     * true.
     */
    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        // Before Android 6.0 (API 23), permissions are granted at install time, so no runtime
        // check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
            // Stops at the first permission that is not granted, without checking the rest.
            if (!hasPerm) {
                return false;
            }
        }

        return true;
    }

}
