/*
 * Wraps the Facebook SDK behind the InterFBSdkManager calls as a lazily created singleton. initSdk
 * must run first: it stores the activity that every dialog opens on, sets the app id from
 * TsProxyConfig, and creates the single CallbackManager, whose login callback forwards to
 * whichever request is pending. Login and permission calls share that one pending slot, while game
 * request and share dialogs register their own callbacks on the same manager. All of these are
 * answered only when the host activity passes its results into onActivityResult, while Graph calls
 * build their answers from the response through the shared code and text helpers.
 */
package com.ts.proxy.framework.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.ts.proxy.framework.TsProxyConfig;
import com.ts.util.base.TSLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import bolts.AppLinks;

/**
 * The SDK's Facebook functions, on the Facebook SDK. Each answers its listener with 1 and a JSON
 * text of the result, or -1 and {"ErrorCode":...}: login (appID, userID, tokenString, fb_private,
 * as the login screens read them), the current token, logout, the Graph API (user info, a path,
 * the token for business), and the permission, game request, invite and share dialogs, whose
 * answers come back through onActivityResult.
 */
public class FacebookSdkManager extends InterFBSdkManager {
    /**
     * Fixed failure text for a login or dialog that the user backs out of.
     */
    private static final String CANCEL = "{\"ErrorCode\":\"cancel\"}";
    private static FacebookSdkManager instance;
    private Activity activity;
    private CallbackManager callbackManager;
    /**
     * The login or permission request that waits for the login screen's answer.
     */
    private FacebookCallback<LoginResult> pendingLogin;

    /**
     * Created on first use; synchronized so that two threads cannot each build an instance.
     */
    public static synchronized FacebookSdkManager getInstance() {
        if (instance == null) {
            instance = new FacebookSdkManager();
        }
        return instance;
    }

    private FacebookSdkManager() {
    }

    /**
     * Answers a listener: FAIL with cancel, or with the error.
     */
    private abstract static class Answer<RESULT> implements FacebookCallback<RESULT> {
        /**
         * Each subclass routes this to its own listener type; onSuccess is left to the subclasses
         * because each result type carries different data.
         */
        abstract void finished(int code, String info);

        @Override
        public void onCancel() {
            finished(FacebookInterface.FAIL, CANCEL);
        }

        @Override
        public void onError(FacebookException error) {
            // Unlike the Graph helpers, which report a numeric code, this puts the exception's
            // message text under ErrorCode.
            finished(FacebookInterface.FAIL, json("ErrorCode", error.getMessage()));
        }
    }

    /**
     * Builds one flat object from alternating names and values, so it needs an even count with a
     * name first; for example, json("type", "link", "postId", "7") gives
     * {"type":"link","postId":"7"}, and a null value leaves that name out.
     */
    private static String json(Object... namesAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                object.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A failed put is only printed; the pairs added before it are still returned.
            e.printStackTrace();
        }
        return object.toString();
    }

    private static int code(GraphResponse response) {
        // Success only when the Graph response carries no error; the returned data itself is not
        // examined.
        return response.getError() == null ? FacebookInterface.SUCCESS : FacebookInterface.FAIL;
    }

    private static String text(GraphResponse response) {
        // On success, the whole response object as text; on error, only the Graph error code as a
        // number under ErrorCode.
        return response.getError() == null ? response.getJSONObject().toString()
                : json("ErrorCode", response.getError().getErrorCode());
    }

    @Override
    public void initSdk(Activity context) {
        // Updated on every call, so dialogs open on the latest activity even when the setup below
        // is skipped.
        activity = context;
        // The setup runs once, and the callback manager doubles as the flag for it.
        if (callbackManager == null) {
            // The app id is set before sdkInitialize, which reads it.
            FacebookSdk.setApplicationId(TsProxyConfig.getFacebookId());
            FacebookSdk.sdkInitialize(context.getApplicationContext());
            callbackManager = CallbackManager.Factory.create();
            // One registration with LoginManager serves every login; each answer goes to the
            // pending request, and then the slot is emptied.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    pending().onSuccess(result);
                }

                @Override
                public void onCancel() {
                    pending().onCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    pending().onError(error);
                }
            });
        }
    }

    private FacebookCallback<LoginResult> pending() {
        // Takes the pending callback and empties the slot, so one login answer reaches only one
        // request.
        FacebookCallback<LoginResult> callback = pendingLogin;
        pendingLogin = null;
        return callback;
    }

    /**
     * Opens the login screen for the read permissions, comma-separated.
     */
    private void logIn(String permissions, FacebookCallback<LoginResult> callback) {
        // Stored before the screen opens, so that the answer, which arrives through
        // onActivityResult, finds it.
        pendingLogin = callback;
        // Splits on commas only, so spaces stay inside the names; for example, "email,
        // public_profile" gives " public_profile" as its second entry.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissions.split(",")));
    }

    /**
     * strInfo: the read permissions, comma-separated.
     */
    @Override
    public void login(String strInfo, final FacebookInterface.OnFacebookLoginListener listener) {
        logIn(strInfo, new Answer<LoginResult>() {
            @Override
            void finished(int code, String info) {
                TSLogUtil.d("Facebook login: " + code + " " + info);
                listener.onFacebookLoginFinished(code, info);
            }

            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                // fb_private is always sent empty, and the other three values come from the new
                // token.
                finished(FacebookInterface.SUCCESS, json("appID", token.getApplicationId(), "userID", token.getUserId(),
                        "tokenString", token.getToken(), "fb_private", ""));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            // Without this forwarding, none of the login, permission, game request or share
            // callbacks fire.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logout(String FB_LogoutToken, FacebookInterface.OnFacebookLogoutListener listener) {
        // Answers success at once with an empty object; the token argument is not used.
        LoginManager.getInstance().logOut();
        listener.onFacebookLogoutFinished(FacebookInterface.SUCCESS, "{}");
    }

    @Override
    public void FBcurrentAccessToken(String FB_AuthToken, FacebookInterface.OnFacebookAccessTokenListener listener) {
        // The token from the last login, or null when nobody is logged in, for example after
        // logout.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            listener.onFacebookAccessTokenFinished(FacebookInterface.FAIL, json("ErrorCode", "no token"));
            return;
        }
        listener.onFacebookAccessTokenFinished(FacebookInterface.SUCCESS, json("appID", token.getApplicationId(),
                "userID", token.getUserId(), "tokenString", token.getToken()));
    }

    /**
     * FB_UserInfoToken: the Graph API fields of /me, comma-separated.
     */
    @Override
    public void getUserInfo(String FB_UserInfoToken, final FacebookInterface.OnFacebookUserInfoListener listener) {
        me(FB_UserInfoToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                listener.onFacebookUserInfoFinished(code(response), text(response));
            }
        });
    }

    /**
     * FB_HttpLinkToken: a Graph API path, e.g. /me/friends; answered on this thread.
     */
    @Override
    public void FBcallHttpLink(String FB_HttpLinkToken, final FacebookInterface.OnFacebookCallHttpLinkListener listener) {
        // Uses the current token, like me, but blocks until the response arrives, so the listener
        // has already run when this method returns.
        GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), FB_HttpLinkToken, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                listener.onFacebookCallHttpLinkFinished(code(response), text(response));
            }
        }).executeAndWait();
    }

    /**
     * FB_PermToken: the read permissions to ask for, comma-separated; answers the granted ones.
     */
    @Override
    public void FBpermissions(String FB_PermToken, final FacebookInterface.OnFacebookPermissionsListener listener) {
        logIn(FB_PermToken, new Answer<LoginResult>() {
            @Override
            void finished(int code, String info) {
                listener.onFacebookPermissionsFinished(code, info);
            }

            @Override
            public void onSuccess(LoginResult result) {
                // Fails as declined when the login reports no newly granted permissions; otherwise
                // it lists them, for example {"granted":["email"]}.
                if (result.getRecentlyGrantedPermissions().isEmpty()) {
                    finished(FacebookInterface.FAIL, json("ErrorCode", "declined"));
                } else {
                    finished(FacebookInterface.SUCCESS, json("granted", new JSONArray(result.getRecentlyGrantedPermissions())));
                }
            }
        });
    }

    /**
     * FB_GameRequestToken: the request's message.
     */
    @Override
    public void FBGameRequest(String FB_GameRequestToken, final FacebookInterface.OnFacebookGameRequestListener gameRequestListener) {
        gameRequest(new GameRequestContent.Builder().setMessage(FB_GameRequestToken).build(), new RequestAnswer() {
            @Override
            void finished(int code, String info) {
                gameRequestListener.onFacebookGameRequestFinished(code, info);
            }
        });
    }

    /**
     * FB_GameInviteToken: the invite's message, to friends who do not play yet.
     */
    @Override
    public void FBGameInvite(String FB_GameInviteToken, final FacebookInterface.OnFacebookGameInviteListener listener) {
        gameRequest(new GameRequestContent.Builder().setMessage(FB_GameInviteToken)
                .setFilters(GameRequestContent.Filters.APP_NON_USERS).build(), new RequestAnswer() {
            @Override
            void finished(int code, String info) {
                listener.onFacebookGameInviteFinished(code, info);
            }
        });
    }

    /**
     * Answers the request id and the recipients.
     */
    private abstract static class RequestAnswer extends Answer<GameRequestDialog.Result> {
        @Override
        public void onSuccess(GameRequestDialog.Result result) {
            // Answers, for example, {"requestId":"...","recipients":["...","..."]}, with the
            // recipients as a JSON array.
            finished(FacebookInterface.SUCCESS, json("requestId", result.getRequestId(),
                    "recipients", new JSONArray(result.getRequestRecipients())));
        }
    }

    private void gameRequest(GameRequestContent content, RequestAnswer answer) {
        // A new dialog for each call, registered on the shared callback manager, so its answer
        // also depends on onActivityResult.
        GameRequestDialog dialog = new GameRequestDialog(activity);
        dialog.registerCallback(callbackManager, answer);
        dialog.show(content);
    }

    /**
     * FB_GameShareToken: the link to share.
     */
    @Override
    public void FBGameShare(String FB_GameShareToken, FacebookInterface.OnFacebookGameShareListener listener) {
        // The link text is parsed as a URI as it is given; SHARE_TYPE_LINK tags the answer.
        share(SHARE_TYPE_LINK, new ShareLinkContent.Builder().setContentUrl(Uri.parse(FB_GameShareToken)).build(), listener);
    }

    public void FBBitmapShare(Bitmap bitmap, FacebookInterface.OnFacebookGameShareListener listener) {
        // Shares one bitmap as a single photo, answered like a link share but tagged
        // SHARE_TYPE_IMAGE.
        share(SHARE_TYPE_IMAGE, new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder().setBitmap(bitmap).build()).build(), listener);
    }

    /**
     * Answers the share type and the post id.
     */
    private void share(final String type, ShareContent content, final FacebookInterface.OnFacebookGameShareListener listener) {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.registerCallback(callbackManager, new Answer<Sharer.Result>() {
            @Override
            void finished(int code, String info) {
                listener.onFacebookGameShareFinished(code, info);
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                // A null post id leaves postId out of the answer, because json drops null values.
                finished(FacebookInterface.SUCCESS, json("type", type, "postId", result.getPostId()));
            }
        });
        dialog.show(content);
    }

    public void FBAccountBusinessId(final FacebookInterface.OnFacebookBusinessIdListener listener) {
        // Asks /me for the token_for_business field only, and answers the same way as getUserInfo.
        me("token_for_business", new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                listener.onFacebookBusinessFinished(code(response), text(response));
            }
        });
    }

    /**
     * The Graph API's /me with the fields, for the current token.
     */
    private static void me(String fields, GraphRequest.GraphJSONObjectCallback callback) {
        // Uses whatever token is current when called; the callback runs later, when the async
        // request ends.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), callback);
        Bundle parameters = new Bundle();
        parameters.putString("fields", fields);
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The target URL of the app link that opened the activity; "" without one.
     */
    @Override
    public String AppLinksCallback(Activity ctx) {
        Uri target = AppLinks.getTargetUrlFromInboundIntent(ctx, ctx.getIntent());
        return target == null ? "" : target.toString();
    }

    /**
     * Logs the key hash that Facebook asks for the app: the SHA-1 of each signature, in Base64.
     */
    @Override
    public void getKeyHash(Context ctx) {
        try {
            // Each signature gets its own hash line, so an app signed with several keys logs
            // several hashes.
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest for each signature keeps the hashes from mixing.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // NO_WRAP keeps each hash on one log line with no trailing newline.
                TSLogUtil.d("KeyHash", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifecycle hooks that InterFBSdkManager requires; none of the work above depends on them.
     */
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
