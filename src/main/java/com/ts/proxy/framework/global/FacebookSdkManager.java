package com.ts.proxy.framework.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ts.proxy.framework.TsProxyConfig;
import com.ts.util.base.TSLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook login for the SDK, on the Facebook SDK. Login answers OnFacebookLoginListener with 1
 * and the JSON that the login screens read (appID, userID, tokenString, fb_private), or -1 with
 * the ErrorCode. The Facebook features that no screen of this SDK reaches answer nothing.
 */
public class FacebookSdkManager extends InterFBSdkManager {
    private static FacebookSdkManager instance;
    private Activity activity;
    private CallbackManager callbackManager;
    private FacebookInterface.OnFacebookLoginListener loginListener;

    public static synchronized FacebookSdkManager getInstance() {
        if (instance == null) {
            instance = new FacebookSdkManager();
        }
        return instance;
    }

    private FacebookSdkManager() {
    }

    @Override
    public void initSdk(Activity context) {
        activity = context;
        if (callbackManager == null) {
            FacebookSdk.sdkInitialize(context.getApplicationContext());
            callbackManager = CallbackManager.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    JSONObject info = new JSONObject();
                    try {
                        info.put("appID", result.getAccessToken().getApplicationId());
                        info.put("userID", result.getAccessToken().getUserId());
                        info.put("tokenString", result.getAccessToken().getToken());
                        info.put("fb_private", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loginFinished(FacebookInterface.SUCCESS, info.toString());
                }

                @Override
                public void onCancel() {
                    loginFinished(FacebookInterface.FAIL, "{\"ErrorCode\":\"cancel\"}");
                }

                @Override
                public void onError(FacebookException error) {
                    loginFinished(FacebookInterface.FAIL, "{\"ErrorCode\":\"" + error.getMessage() + "\"}");
                }
            });
        }
    }

    private void loginFinished(int code, String info) {
        FacebookInterface.OnFacebookLoginListener listener = loginListener;
        loginListener = null;
        TSLogUtil.d("Facebook login: " + code + " " + info);
        if (listener != null) {
            listener.onFacebookLoginFinished(code, info);
        }
    }

    /**
     * strInfo: the read permissions, comma-separated.
     */
    @Override
    public void login(String strInfo, FacebookInterface.OnFacebookLoginListener listener) {
        loginListener = listener;
        LoginManager.getInstance().logInWithReadPermissions(activity, TsProxyConfig.getFacebookId(), Arrays.asList(strInfo.split(",")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logout(String FB_LogoutToken, FacebookInterface.OnFacebookLogoutListener listener) {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void FBcurrentAccessToken(String FB_AuthToken, FacebookInterface.OnFacebookAccessTokenListener listener) {
    }

    @Override
    public void getUserInfo(String FB_UserInfoToken, FacebookInterface.OnFacebookUserInfoListener listener) {
    }

    @Override
    public void FBcallHttpLink(String FB_HttpLinkToken, FacebookInterface.OnFacebookCallHttpLinkListener listener) {
    }

    @Override
    public void FBpermissions(String FB_PermToken, FacebookInterface.OnFacebookPermissionsListener listener) {
    }

    @Override
    public void FBGameRequest(String FB_GameRequestToken, FacebookInterface.OnFacebookGameRequestListener gameRequestListener) {
    }

    @Override
    public void FBGameInvite(String FB_GameInviteToken, FacebookInterface.OnFacebookGameInviteListener listener) {
    }

    @Override
    public void FBGameShare(String FB_GameShareToken, FacebookInterface.OnFacebookGameShareListener listener) {
    }

    public void FBBitmapShare(Bitmap bitmap, FacebookInterface.OnFacebookGameShareListener listener) {
    }

    public void FBAccountBusinessId(FacebookInterface.OnFacebookBusinessIdListener listener) {
    }

    @Override
    public String AppLinksCallback(Activity ctx) {
        return "";
    }

    @Override
    public void getKeyHash(Context ctx) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
