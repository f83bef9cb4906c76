/*
 * Runs the game with the test channel's user and pay plugins. It checks the float button menu, the
 * login by device id, the checks that guard a pay request, and the web-pay order check that runs
 * on each resume. Tests share GameHarness's account server and read game results by code with
 * waitFor. The @After method calls usePlugins(null, null), so the channel plugins chosen here do
 * not carry over. Saved order ids are read from the TSGlobalWapOrderInfo preferences under
 * AllWapOrderId, where each id sits with its target, such as "simple" or "web".
 */
package com.seltevo.game233;

import static com.seltevo.game233.GameHarness.gameMessages;
import static com.seltevo.game233.GameHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.bean.WDPayParam;
import com.ts.proxy.framework.bean.WDRoleParam;
import com.ts.proxy.framework.recharge.wap.TsOrderId;
import com.ts.proxy.openapi.WDSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The test channel and the web-pay order check. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private final GameHarness game = new GameHarness();

    @After
    public void configuredPlugins() {
        GameHarness.usePlugins(null, null);
    }

    private static AlertDialog alert() {
        // Casts the newest shown dialog, so it throws ClassCastException if that dialog is not an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    /**
     * Clicks a button of the newest alert, then lets the main looper run what the click posted.
     */
    private static void press(int which) {
        alert().getButton(which).performClick();
        GameHarness.idle();
    }

    /**
     * Counts log lines of the tag that start with the text; for example, each reported purchase
     * adds one AppsFlyer "event af_purchase " line.
     */
    private static int logged(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.startsWith(text) ? 1 : 0;
        }
        return n;
    }

    /**
     * The same product, role and server on every call, so each pay below differs only in what the
     * test changes.
     */
    private static WDPayParam gems() {
        WDPayParam param = new WDPayParam();
        param.setProductId("game233.gem60");
        param.setProductName("60 gems");
        param.setPrice("0.99");
        param.setRoleId("r5");
        param.setServerId("s5");
        return param;
    }

    /** The game on the test channel, which shows its float button. */
    private View startWithTheFloatButton() {
        // Chooses the channel's plugin classes before the game starts.
        GameHarness.usePlugins("com.ts.proxy.simpleAct.plugin.simpleUserPlugin", "com.ts.proxy.simpleAct.plugin.simplePayPlugin");
        game.startGame();
        game.activity.Init("GameMain", "/sdcard/game/", "en");
        ViewGroup decor = (ViewGroup) game.activity.getWindow().getDecorView();
        // The button is taken as the decor view's last child, so it must be the view added most
        // recently.
        View floatButton = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(floatButton instanceof ImageView);
        return floatButton;
    }

    @Test
    public void testChannelFloatMenuLoginAndSimulatedPay() {
        View floatButton = startWithTheFloatButton();

        floatButton.performClick();
        // The positive menu button shows an alert of recorded SDK calls, the negative one ends
        // with result 7, and the neutral one with result 12.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(String.valueOf(shadowOf(alert()).getMessage()).contains("init: true"));
        floatButton.performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        game.waitFor(7);
        floatButton.performClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        game.waitFor(12);

        // A fixed ANDROID_ID, so the login request can be checked for it as partner_uid.
        android.provider.Settings.Secure.putString(game.activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        game.loginGame();
        String uid = game.waitFor(3).optString("uid");
        assertEquals(1, gameMessages("LoginResultSuccess").size());
        java.util.List<accountserver.AccountServer.Request> logins = server().requests("/partner/login");
        assertEquals("a1b2c3d4e5f60718", logins.get(logins.size() - 1).params.get("partner_uid"));

        WDSdk.getInstance().pay(gems());
        GameHarness.idle();
        // A pay before enterGame is stopped with an alert about the missing role report.
        assertEquals("角色收集接口漏了！", title(alert()));
        WDRoleParam role = new WDRoleParam();
        role.setServerId("s5");
        role.setRoleId("r5");
        role.setRoleName("Scout");
        role.setRoleLevel("2");
        role.setPayNotifyUrl("https://game.example/pay");
        WDSdk.getInstance().enterGame(role);
        GameHarness.waitWallClock(System.currentTimeMillis());
        WDPayParam elsewhere = gems();
        elsewhere.setPayNotifyUrl("https://other.example/pay");
        WDSdk.getInstance().pay(elsewhere);
        GameHarness.idle();
        // A notify url that differs from the one given at enterGame is refused with its own alert.
        assertEquals("支付回调地址不一致，请检查，不需要请不要填写！", title(alert()));

        GameHarness.waitWallClock(System.currentTimeMillis());
        int orders = server().requests("/partner/order").size();
        WDPayParam ordered = gems();
        WDSdk.getInstance().pay(ordered);
        GameHarness.idle();
        // With the role known, a confirm alert shows the order; its positive button sends
        // /partner/order with the session's uid.
        assertEquals("请查看充值信息是否正确", title(alert()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(uid, GameHarness.waitForRequest("/partner/order", orders + 1).params.get("uid"));
        SharedPreferences recorded = game.activity.getSharedPreferences("TSGlobalWapOrderInfo", 0);
        // The order listener in simpleLoginAct saves the new id under the "simple" target.
        GameHarness.waitUntil(() -> recorded.getString("AllWapOrderId", "").contains("simple"));

        GameHarness.waitWallClock(System.currentTimeMillis());
        WDSdk.getInstance().pay(gems());
        GameHarness.idle();
        press(DialogInterface.BUTTON_NEUTRAL);
        // Neutral, then positive, takes the simulated paid path: result 9 with server, uid and
        // role, and one newRole_pack event.
        press(DialogInterface.BUTTON_POSITIVE);
        org.json.JSONObject paid = game.waitFor(9);
        assertEquals("s5", paid.optString("server_id"));
        assertEquals(uid, paid.optString("uid"));
        assertEquals("r5", paid.optString("roleid"));
        assertEquals(1, logged("AppsFlyer", "event newRole_pack "));

        GameHarness.waitWallClock(System.currentTimeMillis());
        WDSdk.getInstance().pay(gems());
        GameHarness.idle();
        press(DialogInterface.BUTTON_NEUTRAL);
        // Neutral twice takes the other simulated path, which ends with result 11.
        press(DialogInterface.BUTTON_NEUTRAL);
        game.waitFor(11);
    }

    @Test
    public void theGameClosesTheFloatButton() {
        View floatButton = startWithTheFloatButton();

        game.activity.closeSdkFloat();
        GameHarness.idle();
        // closeSdkFloat detaches the button from the window.
        assertEquals(null, floatButton.getParent());
    }

    @Test
    public void webPayOrdersAreCheckedOnResume() {
        server().addAccount("webbuyer01", "secret66", "");
        game.startGame();
        SharedPreferences recorded = game.activity.getSharedPreferences("TSGlobalWapOrderInfo", 0);
        String paid = newOrder();
        String open = newOrder();
        TsOrderId.addOrderId(game.activity, "web", paid);
        TsOrderId.addOrderId(game.activity, "web", open);
        // Two orders created on the server, both saved under the web target; only the first is
        // marked paid.
        server().payWebOrder(paid);
        int checks = server().requests("/webPay/orderStatus").size();

        game.controller.pause().resume();
        // A pause and resume starts the check, and both ids go in one request, comma-joined in the
        // order they were saved.
        assertEquals(paid + "," + open, GameHarness.waitForRequest("/webPay/orderStatus", checks + 1).params.get("orderid"));
        // the paid order is reported, the open one waits for the next check
        GameHarness.waitUntil(() -> recorded.getString("AllWapOrderId", "").contains("\"web\":\"" + open + "\""));
        // The paid order was reported as exactly one af_purchase event.
        assertEquals(1, logged("AppsFlyer", "event af_purchase "));
        server().payWebOrder(open);
        game.controller.pause().resume();
        assertEquals(open, GameHarness.waitForRequest("/webPay/orderStatus", checks + 2).params.get("orderid"));
        // Once the second order is paid, the next resume reports it and the web entry is emptied.
        GameHarness.waitUntil(() -> !recorded.getString("AllWapOrderId", "").contains("web"));
        assertEquals(2, logged("AppsFlyer", "event af_purchase "));

        // a later order of the target is checked five times, then dropped
        TsOrderId.addOrderId(game.activity, "web", newOrder());
        // Port 1 on loopback refuses connections, so every check fails and the order stays saved.
        TsProxyConfig.setHost("http://127.0.0.1:1");
        for (int resume = 1; resume <= 5; resume++) {
            game.controller.pause().resume();
            GameHarness.idle();
            assertTrue(recorded.getString("AllWapOrderId", "").contains("web"));
        }
        game.controller.pause().resume();
        // This resume comes after the five failed checks in the loop, and the web entry is gone.
        assertFalse(recorded.getString("AllWapOrderId", "").contains("web"));
    }

    /** An order the server made for the game (its order id). */
    private String newOrder() {
        // The lambda needs a final holder it can set, and waitUntil below polls it until the id
        // arrives.
        java.util.concurrent.atomic.AtomicReference<String> id = new java.util.concurrent.atomic.AtomicReference<String>();
        TsProxyConfig.setOrderListener((code, data) -> id.set(data.optString("orderid")));
        WDPayParam param = gems();
        // Creates an order for webbuyer01 on the server; the listener set just above receives its
        // id.
        com.ts.proxy.framework.util.TSHttpUtil.getOrder(game.activity, uidOf("webbuyer01"), null, param);
        GameHarness.waitUntil(() -> id.get() != null);
        return id.get();
    }

    private static String uidOf(String account) {
        return String.valueOf(server().uidOf(account));
    }
}
