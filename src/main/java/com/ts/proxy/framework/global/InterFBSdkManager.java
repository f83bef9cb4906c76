/*
 * Declares the abstract contract for a Facebook SDK manager. It covers init with an Activity, and
 * login, logout, token, user info, Graph link, permission, request, invite and share calls that
 * each report through a FacebookInterface listener. It also declares an app-links query returning
 * a String, a key hash helper, lifecycle hooks, and the two share-type strings.
 */
package com.ts.proxy.framework.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 这个抽象类里定义了外部使用Facebook功能接口的字符串定义
 */
public abstract class InterFBSdkManager {
    /**
     * 分享的类型
     */
    public static final String SHARE_TYPE_IMAGE = "share_type_image";
    /**
     * Paired with SHARE_TYPE_IMAGE to tell link shares apart from image shares.
     */
    public static final String SHARE_TYPE_LINK  = "share_type_link";

    /**
     * Sdk初始化
     * @param context 需要使用Facebook的context
     */
    public abstract void initSdk(Activity context);

    /**
     * 启动登陆
     * @param strInfo
     * @param listener 登陆回调函数
     */
    public abstract void login(String strInfo, FacebookInterface.OnFacebookLoginListener listener);

    /**
     * 获取当前的Access Token
     */
    public abstract void FBcurrentAccessToken(String FB_AuthToken,FacebookInterface.OnFacebookAccessTokenListener listener);

    /**
     * 注销Facebook
     */
    public abstract void logout(String FB_LogoutToken,FacebookInterface.OnFacebookLogoutListener listener);

    /**
     * 获取Facebook的用户信息
     */
    public abstract void getUserInfo(String FB_UserInfoToken,FacebookInterface.OnFacebookUserInfoListener listener);

    /**
     * Like the other operations, this takes one input string and returns nothing; the outcome
     * arrives only through the listener's (int, String) callback.
     */
    public abstract void FBcallHttpLink(String FB_HttpLinkToken,FacebookInterface.OnFacebookCallHttpLinkListener listener);

    /**
     * Follows the same pattern: input string in, result code and text out through
     * OnFacebookPermissionsListener.
     */
    public abstract void FBpermissions(String FB_PermToken,FacebookInterface.OnFacebookPermissionsListener listener);

    /**
     * Facebook 好友邀请
     */
    public abstract void FBGameRequest(String FB_GameRequestToken,FacebookInterface.OnFacebookGameRequestListener gameRequestListener);

    /**
     * Facebook游戏邀请
     */
    public abstract void FBGameInvite(String FB_GameInviteToken,FacebookInterface.OnFacebookGameInviteListener listener);

    /**
     * Facebook游戏分享
     */
    public abstract void FBGameShare(String FB_GameShareToken,FacebookInterface.OnFacebookGameShareListener listener);
    /**
     * AppLinksCallback
     */
    public abstract String AppLinksCallback(Activity ctx);

    /**
     * onResume
     */
    public abstract void onResume();
    /**
     * onStart
     */
    public abstract void onStart();

    /**
     * onStop
     */
    public abstract void onStop();

    /**
     * 获取签名
     * @param ctx
     */
    public abstract void getKeyHash(Context ctx);

    /**
     * onDestroy
     */
    public abstract void onDestroy();
    /**
     * onActivityResult
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Declared last but belongs with onResume, onStart and onStop as a lifecycle hook with no
     * arguments.
     */
    public abstract void onPause();
}
