/*
 * Stand-in for the Facebook SDK's login. Logging in (or asking for more permissions) starts the
 * Facebook login screen for result; the screen's answer (resultFor) names the Facebook account that
 * logged in and the permissions the player declined. The login gets the account's id for the app
 * from the Graph stand-in, makes a fresh token, which becomes the current one, and grants the
 * permissions asked that were not declined. An answer without an account is a cancelled login.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    public static final int REQUEST_CODE = 2001;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final String EXTRA_APP_ID = "app_id";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_DECLINED = "declined";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
                if (account == null) {
                    callback.onCancel();
                    return;
                }
                String appId = data.getStringExtra(EXTRA_APP_ID);
                Set<String> granted = new LinkedHashSet<String>(Arrays.asList(data.getStringExtra(EXTRA_PERMISSIONS).split(",")));
                granted.removeAll(Arrays.asList(data.getStringArrayExtra(EXTRA_DECLINED)));
                AccessToken token = new AccessToken(appId, GraphRequest.userIdFor(appId, account), UUID.randomUUID().toString().replace("-", ""));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token, granted));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra(EXTRA_APP_ID, FacebookSdk.getApplicationId())
                .putExtra(EXTRA_PERMISSIONS, String.join(",", permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** The login screen's answer to a login intent: the account that logged in, and the permissions it declined. */
    public static Intent resultFor(Intent loginIntent, String account, String... declined) {
        return new Intent(loginIntent).putExtra(EXTRA_ACCOUNT, account).putExtra(EXTRA_DECLINED, declined);
    }
}
