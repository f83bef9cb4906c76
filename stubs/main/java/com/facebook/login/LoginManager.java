/*
 * Stand-in for the Facebook SDK's login. Logging in starts the Facebook login screen for result;
 * the screen's answer (resultFor) names the Facebook account that logged in, and this login makes
 * up the user id for that account and a fresh token. An answer without an account is a cancelled
 * login.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginManager {
    public static final int REQUEST_CODE = 2001;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final String EXTRA_APP_ID = "app_id";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_ACCOUNT = "account";
    private static final LoginManager instance = new LoginManager();
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new HashMap<CallbackManager, FacebookCallback<LoginResult>>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Activity activity, String applicationId, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra(EXTRA_APP_ID, applicationId)
                .putExtra(EXTRA_PERMISSIONS, String.join(",", permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
    }

    /** The login screen's answer to a login intent: the account that logged in. */
    public static Intent resultFor(Intent loginIntent, String account) {
        return new Intent().putExtra(EXTRA_APP_ID, loginIntent.getStringExtra(EXTRA_APP_ID)).putExtra(EXTRA_ACCOUNT, account);
    }

    public boolean onActivityResult(CallbackManager callbackManager, int requestCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        if (requestCode != REQUEST_CODE || callback == null) {
            return false;
        }
        String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (account == null) {
            callback.onCancel();
            return true;
        }
        String appId = data.getStringExtra(EXTRA_APP_ID);
        String userId = String.valueOf(Math.abs(UUID.nameUUIDFromBytes((appId + "|" + account).getBytes(StandardCharsets.UTF_8)).getMostSignificantBits()));
        AccessToken token = new AccessToken(appId, userId, UUID.randomUUID().toString().replace("-", ""));
        callback.onSuccess(new LoginResult(token));
        return true;
    }
}
