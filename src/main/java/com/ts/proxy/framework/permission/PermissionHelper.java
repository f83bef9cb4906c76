/*
 * Finds which of the given permissions are still denied. If any are, it asks for just those
 * through a RequestMultiplePermissions launcher registered under a fixed key on the activity's
 * result registry. On the result, the launcher unregisters itself and then reports either the
 * first permission that is neither granted in the result nor granted on a recheck, or success.
 */
package com.ts.proxy.framework.permission;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Map;

/**
 * Asks for the runtime permissions that are still denied, through the activity's own result
 * registry, so the activity need not forward onRequestPermissionsResult.
 */
public class PermissionHelper {
    private static final String KEY = "ts_permission_helper";
    private final FragmentActivity activity;
    /**
     * Empty until permissions(...) is called; with no permissions, request reports success at
     * once.
     */
    private String[] permissions = new String[0];

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionHelper permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * onSucceed when every permission is granted, else onFiled with the first one denied.
     */
    public void request(final PermissionsTool.PermissionListener listener) {
        List<String> denied = PermissionsTool.getDeniedList(activity, permissions);
        if (denied.isEmpty()) {
            listener.onSucceed();
            return;
        }
        // A one-element array lets the anonymous callback reach the launcher, which is only
        // assigned after register returns.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(KEY,
                new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Unregistering first frees the fixed key, so a later request can register
                        // under it again.
                        launcher[0].unregister();
                        for (String permission : permissions) {
                            // A permission left out of the launch because it was already granted
                            // has no entry in result; the recheck keeps it from being reported as
                            // denied.
                            if (!Boolean.TRUE.equals(result.get(permission))
                                    && !PermissionsTool.getDeniedList(activity, permission).isEmpty()) {
                                listener.onFiled(permission);
                                return;
                            }
                        }
                        listener.onSucceed();
                    }
                });
        launcher[0].launch(denied.toArray(new String[0]));
    }
}
