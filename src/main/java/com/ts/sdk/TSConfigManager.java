/*
 * Holds process-wide static state shared by the SDK: whether initialisation succeeded, and the one
 * callback for the operation in progress, which each later setCallBack call replaces.
 */
package com.ts.sdk;

import com.ts.sdk.listener.TsCallBack;

/**
 * describe: 对游戏接入的一些配置统计类
 */

public class TSConfigManager {

    /**
     * 标记 SDK 是否初始化成功
     */
    private static boolean sSDKInit = false;

    /**
     * 记录当前操作（登录、支付等）的回调
     */
    private static TsCallBack sCallBack = null;

    public static boolean isSDKInit() {
        return sSDKInit;
    }

    public static void setSDKInitSuccess(boolean isSuccess) {
        sSDKInit = isSuccess;
    }

    public static TsCallBack getCallBack() {
        return sCallBack;
    }

    public static void setCallBack(TsCallBack callBack) {
        sCallBack = callBack;
    }
}
