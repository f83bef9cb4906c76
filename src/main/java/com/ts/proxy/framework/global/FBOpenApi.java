/*
 * Wraps a shared Facebook SDK manager in one process-wide object, so callers reach login, token,
 * user info, permissions, requests, invites, sharing, app links and lifecycle forwarding through a
 * single place. getInstance must come first: it creates the singleton and fetches the manager, and
 * every other method does nothing while that manager is null. initSdk must come next for the UI
 * operations, because it stores the activity whose runOnUiThread they use. Before that, those
 * operations drop the call silently and never invoke the listener. Results come back only through
 * the listener handed on to the manager.
 */
package com.ts.proxy.framework.global;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

/**
 * Facebook操作类
 */
public class FBOpenApi {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FBOpenApi sInstance = null;
    private static String TAG = FBOpenApi.class.getSimpleName();
    /**
     * Static and assigned only inside getInstance, so an instance built with new before any
     * getInstance call still sees null here and skips every call.
     */
    private static FacebookSdkManager FBSdkManager = null;
    /**
     * Set only by initSdk. It is both the guard and the thread hop for the UI operations, and the
     * singleton keeps this activity referenced for as long as it lives.
     */
    private FragmentActivity mAct = null;

    /**
     * The first call sets both the instance and the manager; later calls return the same object
     * without fetching the manager again.
     */
    public static FBOpenApi getInstance(){
        if(sInstance == null){
            sInstance = new FBOpenApi();
            FBSdkManager = FacebookSdkManager.getInstance();
        }
        return sInstance;
    }

    /**
     * Facebook初始化
     * @param context
     */
    public void initSdk(FragmentActivity context){
        // If the manager is absent, mAct stays unset as well, which keeps every UI-thread
        // operation below disabled.
        if(FBSdkManager != null){
            mAct = context;
            FBSdkManager.initSdk(context);
        }
    }

    /**
     * Facebook登陆
     * @param strInfo
     * @param listener
     */
    public void FBlogin(final String strInfo, final FacebookInterface.OnFacebookLoginListener listener){
        if(FBSdkManager != null && mAct != null) {
            // runOnUiThread runs the task at once when already on the main thread and otherwise
            // posts it, so the login may start after this method has returned. The parameters are
            // final so the anonymous task can capture them.
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.login(strInfo, listener);
                }
            });
        }
    }

    /**
     * Facebook获取当前令牌
     * @param strInfo
     * @param listener
     */
    public void FBcurrentAccessToken(final String strInfo, final FacebookInterface.OnFacebookAccessTokenListener listener){
        if(FBSdkManager != null && mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBcurrentAccessToken(strInfo, listener);
                }
            });
        }
    }

    /**
     * Facebook注销
     * @param strInfo
     * @param listener
     */
    public void FBlogout(final String strInfo, final FacebookInterface.OnFacebookLogoutListener listener){
        if(FBSdkManager != null && mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.logout(strInfo, listener);
                }
            });
        }
    }

    /**
     * 获取Facebook的用户信息
     * @param strInfo
     * @param listener
     */
    public void FBgetUserInfo(final String strInfo, final FacebookInterface.OnFacebookUserInfoListener listener){
        if(FBSdkManager != null && mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.getUserInfo(strInfo, listener);
                }
            });
        }
    }

    /**
     * Facebook调用HttpGraph API链接的接口
     * @param strInfo
     * @param listener
     */
    public void FBcallHttpLink(String strInfo, FacebookInterface.OnFacebookCallHttpLinkListener listener){
        // Unlike its neighbours, this needs no activity and runs on the caller's thread, so it
        // works even if initSdk was never called.
        if(FBSdkManager != null) {
            FBSdkManager.FBcallHttpLink(strInfo, listener);
        }
    }

    /**
     * Facebook授权
     * @param strInfo
     * @param listener
     */
    public void FBpermissions(final String strInfo, final FacebookInterface.OnFacebookPermissionsListener listener){
        if(FBSdkManager != null && mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBpermissions(strInfo, listener);
                }
            });
        }
    }

    /**
     * Facebook发送好友请求
     * @param strInfo
     * @param gameRequestListener
     */
    public void FBGameRequest(final String strInfo, final FacebookInterface.OnFacebookGameRequestListener gameRequestListener){
        if(FBSdkManager != null && mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBGameRequest(strInfo, gameRequestListener);
                }
            });
        }
    }

    public void FBGameInvite(final String strInfo, final FacebookInterface.OnFacebookGameInviteListener listener){
        if(FBSdkManager != null && mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBGameInvite(strInfo, listener);
                }
            });
        }
    }

    /**
     * Facebook分享链接
     */
    public void FBGameShare(final String strInfo, final FacebookInterface.OnFacebookGameShareListener listener){
        if(FBSdkManager != null && mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBGameShare(strInfo, listener);
                }
            });
        }
    }

    /**
     * Facebook分享图片
     * @param bmp
     * @param gameShareBitmapListener
     */
    public void FBBitmapShare(final Bitmap bmp, final FacebookInterface.OnFacebookGameShareListener gameShareBitmapListener){
        // Same pattern as FBGameShare but with a Bitmap payload; both report through
        // OnFacebookGameShareListener.
        if(FBSdkManager != null && mAct != null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBBitmapShare(bmp, gameShareBitmapListener);
                }
            });
        }
    }

    /**
     * AppLinksCallback回调
     * @param ctx
     */
    public String AppLinksCallback(FragmentActivity ctx){
        // Returns an empty string instead of null when the manager is absent, so callers never get
        // null from this wrapper.
        return FBSdkManager == null ? "" : FBSdkManager.AppLinksCallback(ctx);
    }

    /**
     * 获取广告业务id
     * @param BusinessIdListener
     */
    public void FBAccountBusinessId(FacebookInterface.OnFacebookBusinessIdListener BusinessIdListener){
        // Like FBcallHttpLink, this runs directly on the caller's thread and does not depend on
        // initSdk.
        if(FBSdkManager != null) {
            FBSdkManager.FBAccountBusinessId(BusinessIdListener);
        }
    }

    /**
     * The lifecycle forwarders from here down check only the manager, not mAct, so they reach it
     * even before initSdk.
     */
    public void onPause(){
        if(FBSdkManager != null) {
            FBSdkManager.onPause();
        }
    }

    public void onResume(){
        if(FBSdkManager != null) {
            FBSdkManager.onResume();
        }
    }

    public void onStart(){
        if(FBSdkManager != null) {
            FBSdkManager.onStart();
        }
    }

    public void onStop(){
        if(FBSdkManager != null) {
            FBSdkManager.onStop();
        }
    }

    /**
     * Uses the Context passed in rather than the stored activity.
     */
    public void getKeyHash(Context ctx){
        if(FBSdkManager != null) {
            FBSdkManager.getKeyHash(ctx);
        }
    }

    public void onDestroy(){
        if(FBSdkManager != null) {
            FBSdkManager.onDestroy();
        }
    }

    /**
     * Request code, result code and intent are passed through unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(FBSdkManager != null) {
            FBSdkManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
