/*
 * Drives Facebook login and Google sign-in from the SDK's first login screen, and the FBOpenApi
 * calls a running game makes. The other app's screen is never shown. Instead, a test reads the
 * intent the SDK started for result and answers it with the result that library's resultFor
 * builds, or cancels it with null data. The FBOpenApi tests collect every callback as "code info"
 * in answers and read the newest entry, so each call's answer is checked right after the call.
 */
package com.seltevo.game233;

import static com.seltevo.game233.GameHarness.click;
import static com.seltevo.game233.GameHarness.dialog;
import static com.seltevo.game233.GameHarness.gameMessages;
import static com.seltevo.game233.GameHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.ts.proxy.framework.global.FBOpenApi;
import com.ts.proxy.framework.global.InterFBSdkManager;
import com.ts.sdk.activity.TSBaseDialog;
import com.ts.sdk.helper.TsGooglePlusHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Facebook login and Google sign-in, and the Facebook calls of FBOpenApi. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    private final GameHarness game = new GameHarness();

    /** The activity that the SDK's screens start other screens from. */
    private static ShadowActivity screens() {
        return shadowOf((Activity) TSBaseDialog.mCtx);
    }

    /** The screen started for result and its answer, as the other app would give it. */
    private static void answer(ShadowActivity from, ShadowActivity.IntentForResult started, Intent data) {
        // Null data stands for the player backing out and is sent as RESULT_CANCELED, anything
        // else as RESULT_OK. The scheduler then runs so the SDK can handle the result.
        from.receiveResult(started.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        GameHarness.idle();
    }

    @Test
    public void facebookLoginReachesTheGameWithTheFacebookProfile() throws Exception {
        game.openFirstLogin();
        click(R.id.ts_ll_bottom_facebook);
        ShadowActivity.IntentForResult login = screens().getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        answer(screens(), login, LoginManager.resultFor(login.intent, "fan@mail.example"));

        JSONObject result = game.waitFor(3);
        // The last /user/openLogin request must have login_type 2 for Facebook; the Google test
        // expects 6.
        assertEquals("2", server().requests("/user/openLogin").get(server().requests("/user/openLogin").size() - 1).params.get("login_type"));
        JSONObject profile = new JSONObject(result.optString("fb_info"));
        // With Facebook the success message has five fields separated by "|". These are the uid,
        // account and token, as for other logins, then the email and photo from the fb_info
        // profile.
        String expected = "GameMain.LoginResultSuccess(" + result.optString("uid") + "|" + result.optString("account") + "|"
                + result.optString("token") + "|" + profile.optString("email") + "|" + profile.optString("photo") + ")";
        assertEquals(expected, gameMessages("LoginResultSuccess").get(0));

        // A second harness relaunches the game. The kept Facebook session must let the button log
        // in without starting the login screen, through one /user/newFacebookLogin request and to
        // the same uid.
        GameHarness again = new GameHarness();
        again.relaunch();
        int byServer = server().requests("/user/newFacebookLogin").size();
        again.loginGame();
        click(R.id.ts_ll_bottom_facebook);
        assertNull(screens().getNextStartedActivityForResult());
        assertEquals(result.optString("uid"), again.waitFor(3).optString("uid"));
        assertEquals(byServer + 1, server().requests("/user/newFacebookLogin").size());
    }

    @Test
    public void cancelledFacebookLoginShowsTheFailure() {
        game.openFirstLogin();
        click(R.id.ts_ll_bottom_facebook);
        answer(screens(), screens().getNextStartedActivityForResult(), null);

        GameHarness.waitForToast(R.string.ts_fbloginfail);
        // A cancelled login must reach the game as neither a success nor a failure message, only
        // as the toast.
        assertTrue(gameMessages("LoginResultSuccess").isEmpty());
        assertTrue(gameMessages("LoginFaild").isEmpty());
    }

    @Test
    public void googleSignInLogsInThroughTheServer() {
        game.openFirstLogin();
        click(R.id.ts_ll_bottom_google);
        ShadowActivity game233 = shadowOf(game.activity);
        ShadowActivity.IntentForResult signIn = game233.getNextStartedActivityForResult();
        // Unlike the Facebook screen, the sign-in intent is started from the game activity itself,
        // under TsGooglePlusHelper.RC_SIGN_IN.
        assertEquals(TsGooglePlusHelper.RC_SIGN_IN, signIn.requestCode);
        answer(game233, signIn, GoogleSignInApi.resultFor(signIn.intent, "player@gmail.example"));

        JSONObject result = game.waitFor(3);
        // The account name must start with google_, and the game gets exactly one success message.
        assertTrue(result.optString("account").startsWith("google_"));
        assertEquals("6", server().requests("/user/openLogin").get(server().requests("/user/openLogin").size() - 1).params.get("login_type"));
        assertEquals(1, gameMessages("LoginResultSuccess").size());
    }

    @Test
    public void failedGoogleSignInShowsTheThirdPartyFailure() {
        game.openFirstLogin();
        click(R.id.ts_ll_bottom_google);
        ShadowActivity game233 = shadowOf(game.activity);
        answer(game233, game233.getNextStartedActivityForResult(), null);

        GameHarness.waitForToast(R.string.ts_thridloginfail);
        assertTrue(gameMessages("LoginResultSuccess").isEmpty());
    }

    /** The answers of the FBOpenApi calls, as "code info". */
    private final List<String> answers = new ArrayList<String>();

    /**
     * Takes the newest answer, checks that it starts with the code and a space, and parses what
     * follows the first space as JSON. For "1 {"id":"7"}" and code 1 it returns {"id":"7"}.
     */
    private JSONObject lastAnswer(int code) throws Exception {
        String last = answers.get(answers.size() - 1);
        assertTrue(last, last.startsWith(code + " "));
        return new JSONObject(last.substring(last.indexOf(' ') + 1));
    }

    /** The Facebook screen the SDK started from the game, answered as the player does. */
    private ShadowActivity.IntentForResult facebookScreen(String action) {
        // Takes the next screen the game activity started for result and fails if its action
        // differs; the caller answers it.
        ShadowActivity.IntentForResult started = shadowOf(game.activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        return started;
    }

    /** The running game logs in to Facebook through FBOpenApi; the login's answer. */
    private JSONObject facebookLogin(String account) throws Exception {
        game.startGame();
        FBOpenApi.getInstance().FBlogin("public_profile,email", (code, info) -> answers.add(code + " " + info));
        ShadowActivity.IntentForResult login = facebookScreen(LoginManager.ACTION_LOGIN);
        answer(shadowOf(game.activity), login, LoginManager.resultFor(login.intent, account));
        // A successful login answers code 1 with the token data that the later calls compare
        // against.
        return lastAnswer(1);
    }

    @Test
    public void facebookGraphCallsAnswerForThePlayerLoggedIn() throws Exception {
        JSONObject login = facebookLogin("fan@mail.example");
        FBOpenApi fb = FBOpenApi.getInstance();
        fb.FBcurrentAccessToken("", (code, info) -> answers.add(code + " " + info));
        // The current token must be the one that the login returned.
        assertEquals(login.optString("tokenString"), lastAnswer(1).optString("tokenString"));

        fb.FBgetUserInfo("id,name,email", (code, info) -> answers.add(code + " " + info));
        GameHarness.idle();
        JSONObject me = lastAnswer(1);
        assertEquals(login.optString("userID"), me.optString("id"));
        // The expected profile name is the part of the login address before the @.
        assertEquals("fan", me.optString("name"));
        assertEquals("fan@mail.example", me.optString("email"));

        // Makes the two addresses friends for the Graph request class, so /me/friends lists the
        // other player first.
        GraphRequest.addFriends("fan@mail.example", "pal@mail.example");
        fb.FBcallHttpLink("/me/friends", (code, info) -> answers.add(code + " " + info));
        assertEquals("pal", lastAnswer(1).getJSONArray("data").getJSONObject(0).optString("name"));
        fb.FBAccountBusinessId((code, info) -> answers.add(code + " " + info));
        GameHarness.idle();
        // token_for_business must be a 32-character string.
        assertEquals(32, lastAnswer(1).optString("token_for_business").length());

        // After logout, the token query and the user info call both answer -1, the latter with
        // ErrorCode 104.
        fb.FBlogout("", (code, info) -> answers.add(code + " " + info));
        lastAnswer(1);
        fb.FBcurrentAccessToken("", (code, info) -> answers.add(code + " " + info));
        lastAnswer(-1);
        fb.FBgetUserInfo("id", (code, info) -> answers.add(code + " " + info));
        GameHarness.idle();
        assertEquals(104, lastAnswer(-1).optInt("ErrorCode"));

        // The app's signature is set to four fixed bytes so the expected key hash can be computed
        // here. It is the Base64 of their SHA-1 digest, and the KeyHash tag must show it.
        byte[] certificate = {48, 1, 2, 3};
        PackageInfo app = shadowOf(game.activity.getPackageManager()).getInternalMutablePackageInfo(game.activity.getPackageName());
        app.signatures = new Signature[] {new Signature(certificate)};
        fb.getKeyHash(game.activity);
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate));
        assertEquals(hash, ShadowLog.getLogsForTag("KeyHash").get(0).msg);
    }

    @Test
    public void facebookDialogsAnswerWhatThePlayerChose() throws Exception {
        JSONObject login = facebookLogin("fan@mail.example");
        String userId = login.optString("userID");
        FBOpenApi fb = FBOpenApi.getInstance();
        ShadowActivity screens = shadowOf(game.activity);
        fb.FBpermissions("user_friends,user_birthday", (code, info) -> answers.add(code + " " + info));
        ShadowActivity.IntentForResult asked = facebookScreen(LoginManager.ACTION_LOGIN);
        answer(screens, asked, LoginManager.resultFor(asked.intent, "fan@mail.example", "user_birthday"));
        // The answer is built with user_birthday as its last argument, and the granted array must
        // then be exactly ["user_friends"].
        assertEquals("[\"user_friends\"]", lastAnswer(1).getJSONArray("granted").toString());

        fb.FBGameRequest("Help me build the tower", (code, info) -> answers.add(code + " " + info));
        ShadowActivity.IntentForResult request = facebookScreen(GameRequestDialog.ACTION);
        assertEquals("Help me build the tower", request.intent.getStringExtra("message"));
        answer(screens, request, GameRequestDialog.resultFor(request.intent, "pal@mail.example"));
        JSONObject sent = lastAnswer(1);
        assertFalse(sent.optString("requestId").isEmpty());
        // The recipient must be the id that GraphRequest.userIdFor gives for the invited address
        // under the login's app id.
        assertEquals(GraphRequest.userIdFor(login.optString("appID"), "pal@mail.example"), sent.getJSONArray("recipients").getString(0));

        fb.FBGameInvite("Play with me", (code, info) -> answers.add(code + " " + info));
        ShadowActivity.IntentForResult invite = facebookScreen(GameRequestDialog.ACTION);
        // An invite is a game request limited by the APP_NON_USERS filter; a cancelled invite
        // answers -1 with ErrorCode cancel.
        assertEquals("APP_NON_USERS", invite.intent.getStringExtra("filters"));
        answer(screens, invite, null);
        assertEquals("cancel", lastAnswer(-1).optString("ErrorCode"));

        fb.FBGameShare("https://game.example/tower", (code, info) -> answers.add(code + " " + info));
        ShadowActivity.IntentForResult link = facebookScreen(ShareDialog.ACTION);
        assertEquals("https://game.example/tower", link.intent.getStringExtra("link"));
        answer(screens, link, ShareDialog.resultFor(link.intent));
        JSONObject posted = lastAnswer(1);
        assertEquals(InterFBSdkManager.SHARE_TYPE_LINK, posted.optString("type"));
        // A link share answers SHARE_TYPE_LINK and a post id that begins with the player's
        // Facebook user id and an underscore.
        assertTrue(posted.optString("postId").startsWith(userId + "_"));

        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        fb.FBBitmapShare(picture, (code, info) -> answers.add(code + " " + info));
        ShadowActivity.IntentForResult image = facebookScreen(ShareDialog.ACTION);
        // A bitmap share hands one photo to the share screen and answers SHARE_TYPE_IMAGE.
        assertEquals(1, image.intent.getParcelableArrayListExtra("photos").size());
        answer(screens, image, ShareDialog.resultFor(image.intent));
        assertEquals(InterFBSdkManager.SHARE_TYPE_IMAGE, lastAnswer(1).optString("type"));

        // Without al_applink_data in the activity's intent the app link is an empty string. With
        // it, the bundle's target_url is returned.
        assertEquals("", fb.AppLinksCallback(game.activity));
        Bundle appLink = new Bundle();
        appLink.putString("target_url", "https://game.example/gift/7");
        game.activity.setIntent(new Intent().putExtra("al_applink_data", appLink));
        assertEquals("https://game.example/gift/7", fb.AppLinksCallback(game.activity));
    }
}
