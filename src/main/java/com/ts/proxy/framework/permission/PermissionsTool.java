/*
 * Splits runtime permission handling into two steps, first finding which permissions are not yet
 * granted, then reporting the outcome of a request through PermissionListener. getDeniedList
 * checks each name against the current process and returns only those still denied.
 */
package com.ts.proxy.framework.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Android6.0危险权限处理流程
 * ①、先权限是否已授权
 * ②、若未授权则向用户申请授权
 *  - 向用户申请授权后，根据用户的选择结果做相应处理
 */
public class PermissionsTool {

    /**
     * @return  是否为6.0及以上版本
     */
    public static boolean isVersionCodeM(){
        // True on Android 6.0 (API 23) and above, where dangerous permissions must be requested at
        // runtime.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 申请权限结果处理回调
     */
    public interface PermissionListener {
        void onSucceed();
        void onFiled(String errorInfo);
    }

    /**
     * 判断应用是否被允许获取系统级敏感权限
     * @param permissions 敏感权限
     * @return 需要动态申请的权限
     */
    public static List<String> getDeniedList(Context context, String... permissions) {
        //存储未允许的权限名称
        List<String> permissionList = new ArrayList<>();

        if (permissions.length != 0) {
            for (String permission : permissions) {
                // Checks the permission for this app's own process and user id, so the answer
                // applies to the calling app.
                int checkPermission = context.checkPermission(
                        permission,
                        Process.myPid(),
                        Process.myUid());
                // 判断当前权限是否已允许
                if (checkPermission == PackageManager.PERMISSION_DENIED) {
                    // Names keep their input order; a name passed twice and denied appears twice.
                    permissionList.add(permission);
                }
            }
        }

        return permissionList;
    }
}
