/*
 * Drives the SDK's account dialogs under Robolectric through GameHarness, which types into fields,
 * clicks views, and runs an account server that records each request by path. Each test first
 * checks a screen's own validation, counting server requests before and after to show that
 * rejected input never reaches the server. It then checks the server's answer as shown by a
 * message, toast, dialog or game result. Results are read by code with waitFor: 3 is a login, 7 a
 * logout, and 8 a logout once the SDK is marked uninitialised.
 */
package com.seltevo.game233;

import static com.seltevo.game233.GameHarness.alertMessage;
import static com.seltevo.game233.GameHarness.click;
import static com.seltevo.game233.GameHarness.clickAlert;
import static com.seltevo.game233.GameHarness.dialog;
import static com.seltevo.game233.GameHarness.gameMessages;
import static com.seltevo.game233.GameHarness.latestToast;
import static com.seltevo.game233.GameHarness.server;
import static com.seltevo.game233.GameHarness.string;
import static com.seltevo.game233.GameHarness.text;
import static com.seltevo.game233.GameHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ts.proxy.framework.util.AppUtil;
import com.ts.sdk.TSConfigManager;
import com.ts.sdk.activity.TsFindPasswordActivity;
import com.ts.sdk.activity.TsFirstLoginActivity;
import com.ts.sdk.activity.TsLoginActivity;
import com.ts.sdk.activity.TsRegisterActivity;
import com.ts.sdk.activity.TsServiceContentActivity;
import com.ts.sdk.activity.TsUserAccountLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account screens of the login flow. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * A fresh harness for each test, since JUnit creates a new instance of the class for every
     * test method.
     */
    private final GameHarness game = new GameHarness();



    /**
     * The outcome shows in ts_tv_message or as a toast, so callers assert straight after this
     * returns.
     */
    private void register(String account, String password) {
        type(R.id.ts_et_account, account);
        type(R.id.ts_et_password, password);
        click(R.id.ts_btn_register);
    }

    @Test
    public void registerChecksTheFieldsThenTheServer() {
        // An existing account, so registering this name later passes the screen's checks but fails
        // on the server.
        server().addAccount("takenname1", "secret66", "");
        game.openFirstLogin();
        click(R.id.ts_first_login_regbtn);
        assertTrue(dialog() instanceof TsRegisterActivity);
        // Counted first, so only requests made by this test's clicks are compared.
        int registers = server().requests("/user/register").size();

        register("", "secret66");
        assertEquals(string(R.string.ts_inputaccout), text(R.id.ts_tv_message));
        register("abcde", "secret66");
        assertEquals(string(R.string.ts_accferror), text(R.id.ts_tv_message));
        register("newplayer1", "12345");
        assertEquals(string(R.string.ts_pwferror), text(R.id.ts_tv_message));
        // None of the three rejected inputs (empty account, "abcde", password "12345") sent a
        // request.
        assertEquals(registers, server().requests("/user/register").size());

        register("takenname1", "secret66");
        GameHarness.waitForToast(R.string.ts_accountexist);
        // The taken name passes the local checks, so exactly one request reaches the server and
        // the refusal comes back as a toast.
        assertEquals(registers + 1, server().requests("/user/register").size());

        register("newplayer1", "secret66");
        // A valid new name logs in at once, and result 3 carries the account.
        assertEquals("newplayer1", game.waitFor(3).optString("account"));
    }

    @Test
    public void savedAccountsArePickedDeletedAndContinued() {
        // Logging in two accounts in turn saves both on the device, with the second used last.
        server().addAccount("savedone01", "secret66", "");
        server().addAccount("savedtwo02", "secret66", "");
        game.openFirstLogin();
        game.accountLogin("savedone01", "secret66");
        game.activity.LogoutGame();
        GameHarness.idle();
        game.loginGame();
        game.accountLogin("savedtwo02", "secret66");

        // A second harness relaunches the game, showing that saved accounts survive a restart and
        // that the last one used is offered first.
        GameHarness next = new GameHarness();
        next.relaunch();
        next.loginGame();
        assertTrue(dialog() instanceof TsLoginActivity);
        assertEquals("savedtwo02", text(R.id.ts_tv_account));

        click(R.id.ts_rl_account_switch);
        // The account switch opens a dropdown popup whose list has one row per saved account.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Deleting the first row removes that account from AppUtil's saved list, leaving one of
        // the two.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ts_login_dropdown_delete).performClick();
        assertEquals(1, AppUtil.getAllUserData(next.activity).size());
        list.getAdapter().getView(0, null, list).findViewById(R.id.ts_login_dropdown_username).performClick();
        // Read back from storage, because which account remains depends on the list order.
        String left = AppUtil.getAllUserData(next.activity).get(0).getPassport();
        assertEquals(left, text(R.id.ts_tv_account));

        click(R.id.ts_login_continuebtn);
        // Continue logs in with the saved account; no password is typed.
        assertEquals(left, next.waitFor(3).optString("account"));
    }

    @Test
    public void findPasswordChecksTheEmailAndShowsTheServersAnswer() {
        server().addAccount("finder0001", "secret66", "finder@mail.example");
        // An account with no bound email, used for the last case.
        server().addAccount("noemail001", "secret66", "");
        game.openFirstLogin();
        click(R.id.ts_first_login_loginbtn);
        click(R.id.ts_tv_password_lock);
        assertTrue(dialog() instanceof TsFindPasswordActivity);
        int asks = server().requests("/user/forgotPwd").size();

        type(R.id.ts_et_account, "finder0001");
        type(R.id.ts_et_email, "");
        click(R.id.ts_btn_find);
        assertEquals(string(R.string.ts_inputeregmail), text(R.id.ts_tv_message));
        type(R.id.ts_et_email, "finder.mail.example");
        click(R.id.ts_btn_find);
        assertEquals(string(R.string.ts_emailformaterro), text(R.id.ts_tv_message));
        // Neither the empty email nor the one without an @ reached the server.
        assertEquals(asks, server().requests("/user/forgotPwd").size());

        type(R.id.ts_et_email, "other@mail.example");
        click(R.id.ts_btn_find);
        // A well-formed email that isn't the bound one goes to the server, which refuses it.
        GameHarness.waitForToast(R.string.ts_findpw_email_error_bind);

        type(R.id.ts_et_email, "finder@mail.example");
        click(R.id.ts_btn_find);
        GameHarness.waitForToast(R.string.ts_sendemailsuccess);
        // Success closes the find screen and returns to the account login screen.
        assertTrue(dialog() instanceof TsUserAccountLoginActivity);

        // Reopens the find screen, this time from the account login screen.
        click(R.id.ts_tv_password_lock);
        type(R.id.ts_et_account, "noemail001");
        type(R.id.ts_et_email, "any@mail.example");
        click(R.id.ts_btn_find);
        GameHarness.waitUntil(() -> string(R.string.ts_findpw_email_error_tips).equals(alertMessage()));
        // Three requests in all: the wrong email, the right one, and the account with no email.
        assertEquals(asks + 3, server().requests("/user/forgotPwd").size());
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // Confirming the alert goes back to the first login screen.
        assertTrue(dialog() instanceof TsFirstLoginActivity);
    }

    @Test
    public void termsPrivacyAndTheAgreeBoxGateTheLogin() {
        game.openFirstLogin();
        click(R.id.ts_tv_agree);
        assertTrue(dialog() instanceof TsServiceContentActivity);
        assertEquals(string(R.string.ts_agree_tv_two_title), text(R.id.ts_title_tv));
        WebView terms = dialog().findViewById(R.id.ts_content_webview);
        // The terms page must be loaded over https.
        assertEquals("https", Uri.parse(shadowOf(terms).getLastLoadedUrl()).getScheme());
        click(R.id.ts_iv_back);
        // Called again to get back to the first login screen after leaving the content dialog.
        game.loginGame();
        click(R.id.ts_tv_permission);
        assertEquals(string(R.string.ts_agree_tv_four_title), text(R.id.ts_title_tv));
        click(R.id.ts_iv_back);

        game.loginGame();
        int guests = server().requests("/fb/createAccount").size();
        // This click leaves the box unticked, so each login and register button below only shows
        // the agree tip and the first login screen stays open.
        click(R.id.ts_iv_agree);
        for (int button : new int[]{R.id.ts_ll_bottom_login_guest, R.id.ts_ll_bottom_facebook, R.id.ts_ll_bottom_google,
                R.id.ts_first_login_loginbtn, R.id.ts_first_login_regbtn}) {
            click(button);
            assertEquals(string(R.string.ts_agree_tips), latestToast());
            assertTrue(dialog() instanceof TsFirstLoginActivity);
        }
        // No guest account was created while the box was unticked.
        assertEquals(guests, server().requests("/fb/createAccount").size());
    }

    @Test
    public void logoutTellsTheGameAndTheNextLoginStartsAfresh() {
        server().addAccount("leaver0001", "secret66", "");
        game.openFirstLogin();
        game.accountLogin("leaver0001", "secret66");

        game.activity.LogoutGame();
        GameHarness.idle();
        // The game gets exactly one OnLogoutResult message, and result 7 holds the uid and account
        // of the player who left.
        assertEquals(1, gameMessages("OnLogoutResult").size());
        JSONObject logout = game.results.get(game.codes.lastIndexOf(7));
        assertEquals(server().uidOf("leaver0001"), logout.optString("uid"));
        assertEquals("leaver0001", logout.optString("account"));
        game.loginGame();
        // After a logout, the next login starts from the first login screen rather than the saved
        // account.
        assertTrue(dialog() instanceof TsFirstLoginActivity);

        // With the SDK marked uninitialised, a logout ends with result 8 instead.
        TSConfigManager.setSDKInitSuccess(false);
        game.activity.LogoutGame();
        GameHarness.idle();
        assertEquals(Integer.valueOf(8), game.codes.get(game.codes.size() - 1));
    }
}
