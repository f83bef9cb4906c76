package com.seltevo.game233;

import static com.seltevo.game233.GameHarness.click;
import static com.seltevo.game233.GameHarness.dialog;
import static com.seltevo.game233.GameHarness.gameMessages;
import static com.seltevo.game233.GameHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.ts.sdk.activity.TSBaseDialog;
import com.ts.sdk.activity.TsFirstLoginActivity;
import com.ts.sdk.helper.TsGooglePlusHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Facebook login and Google sign-in: jobs 3g and 3h. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    private final GameHarness game = new GameHarness();


    /** The activity that the SDK's screens start other screens from. */
    private static ShadowActivity screens() {
        return shadowOf((Activity) TSBaseDialog.mCtx);
    }

    /** The screen started for result and its answer, as the other app would give it. */
    private static void answer(ShadowActivity from, ShadowActivity.IntentForResult started, Intent data) {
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
        assertEquals("2", server().requests("/user/openLogin").get(server().requests("/user/openLogin").size() - 1).params.get("login_type"));
        JSONObject profile = new JSONObject(result.optString("fb_info"));
        String expected = "GameMain.LoginResultSuccess(" + result.optString("uid") + "|" + result.optString("account") + "|"
                + result.optString("token") + "|" + profile.optString("email") + "|" + profile.optString("photo") + ")";
        assertEquals(expected, gameMessages("LoginResultSuccess").get(0));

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
        assertTrue(gameMessages("LoginResultSuccess").isEmpty());
        assertTrue(gameMessages("LoginFaild").isEmpty());
    }

    @Test
    public void googleSignInLogsInThroughTheServer() {
        game.openFirstLogin();
        click(R.id.ts_ll_bottom_google);
        ShadowActivity game233 = shadowOf(game.activity);
        ShadowActivity.IntentForResult signIn = game233.getNextStartedActivityForResult();
        assertEquals(TsGooglePlusHelper.RC_SIGN_IN, signIn.requestCode);
        answer(game233, signIn, GoogleSignInApi.resultFor(signIn.intent, "player@gmail.example"));

        JSONObject result = game.waitFor(3);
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
}
