/*
 * Drives Google sign-in through one static GoogleApiClient, which persists across calls together
 * with the activity last passed to initGooglePlus. initGooglePlus builds the client once, performs
 * a sign-out if setIsSignOut(true) was called beforehand, and then launches the sign-in intent
 * with request code RC_SIGN_IN. The host activity must route that result into handleSignInResult.
 * On success the account's ID token is sent to TSHttpUtil.ThirdLogin unless bind mode is on; on
 * failure the helper hides the progress bar, stops auto-management and disconnects.
 * initGooglePlusOnstart and initGooglePlusOnstop connect and disconnect the client for the host's
 * start and stop.
 */
package com.ts.sdk.helper;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.callback.TSResultCallback;
import com.ts.proxy.framework.util.ProgressBarUtil;
import com.ts.proxy.framework.util.TSHttpApi;
import com.ts.proxy.framework.util.TSHttpUtil;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.TSLogUtil;

import java.util.TreeMap;

public class TsGooglePlusHelper {
    /**
     * Reloaded from TsProxyConfig on every initGooglePlus call, and sent again as client_id in the
     * third-party login request.
     */
    private static String mClientId = "";
    /**
     * Built only on the first initGooglePlus call, so enableAutoManage stays tied to the activity
     * passed that first time even after mActivity changes.
     */
    private static GoogleApiClient mGoogleApiClient;
    /**
     * The host's onActivityResult must match this request code before it forwards the data to
     * handleSignInResult.
     */
    public static int RC_SIGN_IN = 10000;
    private static FragmentActivity mActivity;
    /**
     * One-shot flag: the next initGooglePlus reads it and then clears it.
     */
    private static boolean isSignOut = false;

    public static void initGooglePlus(FragmentActivity activity) {
        mActivity = activity;
        mClientId = TsProxyConfig.getGooglePlusId();
        if (mGoogleApiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(mClientId)
                    .requestEmail()
                    .requestId()
                    .build();
            mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                    .enableAutoManage(mActivity, new MyGoogleConnectionFaliedListeners())//Google API Client with AutoManage
                    .addConnectionCallbacks(new MyGoogleConnectionCallbacks())
                    .addOnConnectionFailedListener(new MyGoogleConnectionFaliedListeners())
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        TSLogUtil.d("google初始化完毕");
        // gooogleSignOut acts only if the client is already connected at this point; the flag is
        // cleared either way.
        if (isSignOut) {
            gooogleSignOut();
            isSignOut = false;
        }
        googleLogin();
    }

    public static void setIsSignOut(boolean flag) {
        isSignOut = flag;
    }


    /**
     * Shows the progress bar that handleSignInResult hides on both of its failure paths, then
     * starts Google's sign-in screen for RC_SIGN_IN.
     */
    private static void googleLogin() {
        TSLogUtil.d("googleLogin 开始");
        ProgressBarUtil.showProgressBar(mActivity);
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * Both callbacks only log; no login state depends on them.
     */
    private static class MyGoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            TSLogUtil.d("google登录-->onConnected,bundle==" + bundle);
        }

        @Override
        public void onConnectionSuspended(int i) {
            TSLogUtil.d("google登录-->onConnectionSuspended,i==" + i);
        }
    }

    /**
     * One instance serves as the auto-manage failure listener and another as the regular failure
     * listener; both only log.
     */
    private static class MyGoogleConnectionFaliedListeners implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            TSLogUtil.d("google登录-->onConnectionFailed,connectionResult==" + connectionResult);
        }
    }

    /**
     * The sign-out result is ignored, because the callback body is empty.
     */
    public static void gooogleSignOut() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                        }
                    });
        }
    }

    public static void initGooglePlusOnstart() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * stopAutoManage uses the activity from the latest initGooglePlus call, and then the client
     * disconnects; this does nothing if the client is not connected.
     */
    public static void initGooglePlusOnstop() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(mActivity);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Only the null-result path reports to the SDK result callback, with code 4 and no data. A
     * failed result only hides the progress bar, disconnects and shows tip THHRIDLOGINFAIL.
     */
    public static void handleSignInResult(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result == null) {
            TSLogUtil.d("handleSignInResult: result is null，google登录失败");
            ProgressBarUtil.hideProgressBar(mActivity);
            initGooglePlusOnstop();
            TSHttpUtil.showTips(TSHttpApi.THHRIDLOGINFAIL);
            WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_LOGIN_FAILURE, null);
            return;
        }
        TSLogUtil.d("handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            TSLogUtil.d("google登录成功 = " + acct);
            // A successful result with a null account ends here silently, and the progress bar
            // stays visible.
            if (acct != null) {
                // TreeMap iterates its keys in sorted order: IdToken, client_id, login_type,
                // because uppercase letters sort first.
                TreeMap<String, Object> pMap = new TreeMap<>();
                String loginType = "6";
                // In bind mode nothing is sent, and this method does not hide the progress bar.
                if (!TsProxyConfig.isBindMode()) {
                    pMap.put("login_type", loginType);
                    pMap.put("client_id", mClientId);
                    pMap.put("IdToken", acct.getIdToken());
                    TSHttpUtil.ThirdLogin(mActivity, pMap);
                }

            }
        } else {
            // This path, unlike the null-result path, does not notify the SDK result callback.
            ProgressBarUtil.hideProgressBar(mActivity);
            initGooglePlusOnstop();
            TSHttpUtil.showTips(TSHttpApi.THHRIDLOGINFAIL);
            TSLogUtil.d("google 登录失败:" + result.getStatus());
        }
    }

}
