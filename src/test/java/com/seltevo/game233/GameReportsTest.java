/*
 * Checks how role changes, tutorial completion, custom events and login-day milestones reach the
 * account server's /statistics and /statistics/index paths and the analytics plugins. Plugin
 * delivery is observed by counting log lines under the TSSDK, Facebook, Firebase and AppsFlyer
 * tags. The harness keeps one account server for all tests, so each test counts the requests
 * already on a path and inspects only those that come after. The file also covers the SDK's config
 * values, its login state, and how the back key either opens an exit alert or hands the exit to
 * the game.
 */
package com.seltevo.game233;

import static com.seltevo.game233.GameHarness.click;
import static com.seltevo.game233.GameHarness.server;
import static com.seltevo.game233.GameHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import accountserver.AccountServer;

import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

/** Role reports, statistics, server event logs, SDK facts and the back key. */
@RunWith(RobolectricTestRunner.class)
public class GameReportsTest {
    /**
     * A new harness for each test, recording the result codes the game's callback receives.
     */
    private final GameHarness game = new GameHarness();

    /** The server got the event log after the first `skip` of them. */
    private static boolean sentAfter(int skip, String event) {
        List<AccountServer.Request> sent = server().requests("/statistics/index");
        // Math.min clamps skip, so a skip past the end gives an empty sublist instead of an
        // exception.
        for (AccountServer.Request request : sent.subList(Math.min(skip, sent.size()), sent.size())) {
            if (event.equals(request.params.get("event"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts this tag's log lines that start with the text. Callers end the text with a space so
     * that, for example, "event lv7 " does not also match "event lv70".
     */
    private static int logged(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.startsWith(text) ? 1 : 0;
        }
        return n;
    }

    /** Each configured statistics plugin got the event. */
    private static void reachedThePlugins(String event, String firebaseName) {
        // Each event appears four times under TSSDK and once each under Facebook and Firebase. The
        // trailing space after the Firebase name makes the match exact.
        assertEquals(4, logged("TSSDK", "TsStatistics:setEvent:" + event));
        assertEquals(1, logged("Facebook", "event " + event));
        assertEquals(1, logged("Firebase", "event " + firebaseName + " "));
    }

    @Test
    public void rolesReachTheServerThePluginsAndTheCrashReport() {
        game.playAs("roleplayer");
        int reports = server().requests("/statistics").size();
        game.activity.OnSelectServer("s9", "p9", "ly9", "Server 9");
        game.activity.OnCreateRole("s9", "r9", "p9", "en", "Server 9", "Knight", 1, "knight", 1000L);
        game.activity.OnGameLogin("s9", "r9", "p9", "en", "Server 9", "Knight", 1, "knight", true, 1000L);
        game.activity.OnLevelUp(7);
        GameHarness.idle();

        // Waits for the three reports these calls send after the count taken before them.
        GameHarness.waitForRequest("/statistics", reports + 3);
        List<AccountServer.Request> sent = server().requests("/statistics").subList(reports, reports + 3);
        // The test does not fix the order in which the three reports arrive, so they are sorted by
        // data_type to line up with types 1 to 3.
        sent.sort((a, b) -> a.params.get("data_type").compareTo(b.params.get("data_type")));
        for (int type = 1; type <= 3; type++) {
            AccountServer.Request report = sent.get(type - 1);
            assertEquals(String.valueOf(type), report.params.get("data_type"));
            assertEquals("s9", report.params.get("server_id"));
            assertEquals("r9", report.params.get("role_id"));
            assertEquals("Knight", report.params.get("role_name"));
            // Only type 3 carries the level set by OnLevelUp(7); types 1 and 2 carry the level 1
            // from role creation and login.
            assertEquals(type == 3 ? "7" : "1", report.params.get("role_level"));
        }
        assertEquals(1, logged("AppsFlyer", "event createRole "));
        assertEquals(1, logged("AppsFlyer", "event enterGame "));
        assertEquals(1, logged("Firebase", "event level_up "));
        assertEquals(1, logged("AppsFlyer", "event lv7 "));

        int events = server().requests("/statistics/index").size();
        game.activity.CompleteNewUserGuid();
        GameHarness.idle();
        assertEquals(1, logged("AppsFlyer", "event af_tutorial_completion "));
        assertEquals(1, logged("Firebase", "event tutorial_complete "));
        // The tutorial event must reach the server among the index requests sent after the earlier
        // count.
        GameHarness.waitUntil(() -> sentAfter(events, "newRole_finishguide"));

        // The crash report map carries the current player and role. After logout, the role id is
        // empty and the level is "0".
        Map<String, String> crash = game.activity.onCrashHandleStart();
        assertEquals("p9", crash.get("player_id"));
        assertEquals("r9", crash.get("role_id"));
        assertEquals("Knight", crash.get("role_name"));
        assertEquals("s9", crash.get("server_id"));
        assertEquals("7", crash.get("role_level"));
        game.activity.OnGameLogOut();
        crash = game.activity.onCrashHandleStart();
        assertEquals("", crash.get("role_id"));
        assertEquals("0", crash.get("role_level"));
    }

    @Test
    public void eventsReachEveryPluginAndANewUserRegisters() {
        game.openFirstLogin();
        click(R.id.ts_first_login_regbtn);
        type(R.id.ts_et_account, "newcomer01");
        type(R.id.ts_et_password, "secret66");
        click(R.id.ts_btn_register);
        // Code 3 is the login result that follows a successful registration.
        game.waitFor(3);
        int registrations = logged("AppsFlyer", "event af_complete_registration ");
        assertTrue(registrations > 0);
        assertEquals(registrations, logged("Firebase", "event sign_up "));
        game.activity.LogoutGame();
        game.loginGame();
        game.accountLogin("newcomer01", "secret66");
        // A later account login must not log another registration event.
        assertEquals(registrations, logged("AppsFlyer", "event af_complete_registration "));

        // Events from the SDK and events from the activity both reach every plugin.
        WDSdk.getInstance().logEvent("open_shop");
        game.activity.logEvent("open_bag");
        GameHarness.idle();
        reachedThePlugins("open_shop", "open_shop");
        reachedThePlugins("open_bag", "open_bag");
    }

    @Test
    public void loginDaysAreCountedFromTheFirstLogin() {
        game.playAs("dailyuser1");
        android.content.SharedPreferences days = game.activity.getSharedPreferences("LOGIN_DATA", Context.MODE_PRIVATE);
        long day = 86400000L;
        long now = System.currentTimeMillis();
        String[] events = {"next_day_login", "3_days_login", "7_days_login"};
        int[] after = {1, 2, 6};
        for (int i = 0; i < 3; i++) {
            // Backdating the first-login day makes reportLoginSuc return the number of whole days
            // since then. For example, 1 day back fires next_day_login, 2 days fires 3_days_login
            // and 6 days fires 7_days_login. A repeated call returns the same count but logs the
            // event only once.
            days.edit().putString("LOGIN_TIME_DAY1", String.valueOf(now - after[i] * day)).commit();
            assertEquals(after[i], WDSdk.getInstance().reportLoginSuc());
            assertEquals(after[i], WDSdk.getInstance().reportLoginSuc());
            assertEquals(1, logged("AppsFlyer", "event " + events[i] + " "));
        }
        // Four days matches no milestone, so no event count changes.
        days.edit().putString("LOGIN_TIME_DAY1", String.valueOf(now - 4 * day)).commit();
        WDSdk.getInstance().reportLoginSuc();
        for (String event : events) {
            assertEquals(1, logged("AppsFlyer", "event " + event + " "));
        }
    }

    @Test
    public void theFiveEventLogsReachTheServer() {
        game.startGame();
        int events = server().requests("/statistics/index").size();
        WDSdk sdk = WDSdk.getInstance();
        sdk.splashLog();
        sdk.getPermissonLog();
        sdk.checkGameUpdateLog();
        sdk.loadGameResLog();
        sdk.gameServicesLog();
        for (String name : new String[]{"open_splash_event", "open_permisson_event", "check_game_update_event",
                "completed_game_res_event", "open_game_services_event"}) {
            // Each of the five events is looked for among the index requests sent after this test
            // began.
            GameHarness.waitUntil(() -> sentAfter(events, name));
        }
    }

    @Test
    public void sdkFactsComeFromTheConfigAndFollowTheLogin() {
        game.startGame();
        WDSdk sdk = WDSdk.getInstance();
        assertEquals("233", sdk.getGameId());
        assertEquals("game233-secret", sdk.getGameKey());
        assertEquals("250", sdk.getSdkPartnerid());
        assertEquals("google", sdk.getChannelId());
        assertEquals("play", sdk.getSubChannelId());
        assertEquals("game233_android", sdk.getGamePkg());
        // The UUID is read from TSGlobalUUID.cfg under the config path, so saving a value there
        // changes what getUUID returns.
        AppUtil.saveLocalConfigData(AppUtil.CONFIG_PATH + "TSGlobalUUID.cfg", "uuid", "device-uuid-1");
        assertEquals("device-uuid-1", sdk.getUUID());
        sdk.setSdkLanguage("th");
        assertEquals("th", sdk.getSdkLanguage());

        assertFalse(sdk.isLogin());
        assertNull(sdk.getUserData());
        String uid = game.playAs("factsuser1").optString("uid");
        // playAs starts a new game, and that clears the SDK instance, so it is fetched again
        // rather than reusing sdk.
        assertTrue(WDSdk.getInstance().isLogin());
        assertEquals(uid, WDSdk.getInstance().getUserData().getUid());
        game.activity.LogoutGame();
        GameHarness.idle();
        assertFalse(WDSdk.getInstance().isLogin());
    }

    @Test
    public void backKeyAsksToExitOrLeavesItToTheGame() {
        JSONObject user = game.playAs("backkey001");
        // With a player logged in, the SDK consumes the back key and shows its exit alert.
        assertTrue(WDSdk.getInstance().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(GameHarness.string(R.string.ts_exitgame),
                String.valueOf(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) exit).getTitle()));
        exit.dismiss();

        // Once the game handles exiting, the back key sends result code 12 with the player's uid
        // and account instead of showing the alert.
        WDSdk.getInstance().setIsCpExitGame(true);
        WDSdk.getInstance().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        JSONObject exitByGame = game.waitFor(12);
        assertEquals(user.optString("uid"), exitByGame.optString("uid"));
        assertEquals("backkey001", exitByGame.optString("account"));
    }
}
