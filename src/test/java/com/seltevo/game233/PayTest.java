/*
 * Exercises the SDK's pay entry points against the local account server and the test billing
 * client. These cover pay while logged out, unpaid and paid checkouts, a refused order, consuming
 * a purchase left behind, SKU detail lookups, wallet results delivered by a new intent and the
 * WWDD web pay. Most tests first call playing, which registers the product, logs an account in and
 * reports a role on server s1. PaidCheckout decides whether the store's checkout ends paid, and
 * unpaid resets it after each test so the next one starts unpaid.
 */
package com.seltevo.game233;

import static com.seltevo.game233.GameHarness.click;
import static com.seltevo.game233.GameHarness.dialog;
import static com.seltevo.game233.GameHarness.server;
import static com.seltevo.game233.GameHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidCheckout;
import com.android.billingclient.api.Purchase;
import com.ts.proxy.framework.global.GoogleOpenApi;
import com.ts.proxy.framework.bean.WDPayParam;
import com.ts.proxy.openapi.WDSdk;
import com.ts.sdk.activity.TsFirstLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Pay through Google Play, SKU details, the wallet result and WWDD web pay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String GEMS = "game233.gem60";
    private final GameHarness game = new GameHarness();

    @After
    public void unpaid() {
        PaidCheckout.set(false);
    }

    private static WDPayParam gems() {
        WDPayParam param = new WDPayParam();
        param.setProductId(GEMS);
        param.setProductName("60 gems");
        param.setPrice("0.99");
        // System.nanoTime makes the bill id differ between calls, so two pays in one test never
        // share it.
        param.setCpBill("cp-" + System.nanoTime());
        param.setServerId("s1");
        param.setServerName("Server 1");
        param.setRoleId("role7");
        param.setRoleName("Hero");
        param.setRoleLevel("12");
        return param;
    }

    /** Logged in, with a role on server s1. */
    private void playing(String account) {
        // Registers the product with the billing client before login. 990000 fits the micro-unit
        // form of store prices: 990000 / 1,000,000 = 0.99, matching the "$0.99" text.
        BillingClient.addProduct(GEMS, "60 gems", "$0.99", 990000, "USD");
        game.playAs(account);
        game.activity.OnGameLogin("s1", "role7", "player7", "en", "Server 1", "Hero", 12, "warrior", false, 0);
        GameHarness.idle();
    }

    /**
     * Counts the log lines under a tag that begin with "event ", the event name and a space. The
     * trailing space keeps a longer event name that starts with the same letters from being
     * counted.
     */
    private static int events(String tag, String event) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.startsWith("event " + event + " ") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void payWhenLoggedOutOpensTheLogin() {
        game.startGame();
        WDSdk.getInstance().pay(gems());
        GameHarness.idle();
        assertTrue(dialog() instanceof TsFirstLoginActivity);
    }

    @Test
    public void unpaidCheckoutGives11AndPaysWithinTwoSecondsAreDropped() {
        playing("payer00001");
        int orders = server().requests("/pay/order").size();
        // Two pays in a row: only one order may reach the server, and the unpaid checkout must
        // answer 11 without ever giving 9.
        WDSdk.getInstance().pay(gems());
        WDSdk.getInstance().pay(gems());
        game.waitFor(11);
        assertEquals(orders + 1, server().requests("/pay/order").size());
        assertFalse(game.codes.contains(9));
    }

    @Test
    public void anOrderTheServerRefusesGives11() {
        playing("payer00002");
        WDPayParam param = gems();
        // With an empty product id the order is refused, so no /google/pay verification may follow
        // it.
        param.setProductId("");
        WDSdk.getInstance().pay(param);
        int verified = server().requests("/google/pay").size();
        game.waitFor(11);
        assertEquals(verified, server().requests("/google/pay").size());
    }

    @Test
    public void paidCheckoutIsVerifiedAndGives9WithTheFirstPayEventsOnce() throws Exception {
        PaidCheckout.set(true);
        playing("payer00003");
        WDSdk.getInstance().pay(gems());
        JSONObject paid = game.waitFor(9);

        List<accountserver.AccountServer.Request> verified = server().requests("/google/pay");
        accountserver.AccountServer.Request check = verified.get(verified.size() - 1);
        assertEquals(check.params.get("orderid"), paid.optString("orderid"));
        assertEquals(WDSdk.getInstance().getUserData().getUid(), paid.optString("uid"));
        assertEquals("s1", paid.optString("server_id"));
        assertEquals("role7", paid.optString("roleid"));
        assertEquals(1, events("AppsFlyer", "newRole_pack"));
        assertEquals(1, events("AppsFlyer", "ActiveNew"));

        // The second pay comes after waitWallClock on the current time. The first-pay event must
        // not fire again, while ActiveNew is counted once per payment.
        GameHarness.waitWallClock(System.currentTimeMillis());
        WDSdk.getInstance().pay(gems());
        // lastIndexOf differs from indexOf only once the codes list holds 9 at least twice, that
        // is, after the second pay is verified.
        GameHarness.waitUntil(() -> game.codes.lastIndexOf(9) != game.codes.indexOf(9));
        assertEquals(1, events("AppsFlyer", "newRole_pack"));
        assertEquals(2, events("AppsFlyer", "ActiveNew"));
    }

    @Test
    public void aPurchaseLeftUnconsumedIsConsumedOnRequest() {
        playing("consumer01");
        // an earlier pay cut short: paid in the store, never verified nor consumed
        PaidCheckout.set(true);
        // Buys through a BillingClient of the test's own rather than through WDSdk. The purchase
        // is therefore paid in the store but never verified or consumed by the SDK, and the
        // listener keeps the first purchase it reports.
        AtomicReference<Purchase> left = new AtomicReference<Purchase>();
        BillingClient store = BillingClient.newBuilder(game.activity).setListener((code, purchases) -> left.set(purchases.get(0))).build();
        store.startConnection(code -> { });
        store.querySkuDetailsAsync(Collections.singletonList(GEMS),
                (code, details) -> store.launchBillingFlow(game.activity, details.get(0), "{}"));

        // Consuming by the purchase JSON and then restoring must leave GoogleRestoreOrder log
        // lines. The last of these lines must no longer name the consumed order.
        GoogleOpenApi.getInstance().googleConsumeAsync(left.get().getOriginalJson());
        GameHarness.idle();
        GoogleOpenApi.getInstance().googleRestoreOrderId(null);
        GameHarness.idle();
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("TSSDK");
        String restored = "";
        for (ShadowLog.LogItem item : log) {
            restored = item.msg.startsWith("GoogleRestoreOrder ") ? item.msg : restored;
        }
        assertTrue(restored, restored.startsWith("GoogleRestoreOrder ") && !restored.contains(left.get().getOrderId()));
    }

    @Test
    public void skuDetailsGive19AndAnUnknownProduct20() throws Exception {
        playing("skuasker01");
        WDSdk.getInstance().goodsIdGetSkuDetail(GEMS);
        JSONObject details = game.waitFor(19);
        // The details JSON carries the price text that was given to addProduct.
        assertEquals("$0.99", details.optString("price"));
        assertEquals(GEMS, details.optString("productId"));

        WDSdk.getInstance().goodsIdGetSkuDetail("game233.unknown");
        game.waitFor(20);
    }

    @Test
    public void walletResultComesWithANewIntent() {
        game.startGame();
        // The wallet result travels in the walletcode and walletmsg extras of a new intent to the
        // running activity. The code becomes the game's result code and walletmsg becomes its
        // JSON.
        game.controller.newIntent(new Intent().putExtra("walletcode", 9).putExtra("walletmsg", "{\"orderid\":\"w1\"}"));
        assertEquals("w1", game.waitFor(9).optString("orderid"));
        game.controller.newIntent(new Intent().putExtra("walletcode", 11).putExtra("walletmsg", "{\"msg\":\"no\"}"));
        assertEquals("no", game.waitFor(11).optString("msg"));
    }

    @Test
    public void wwddWebPayGetsTheOrderOfTheRole() throws Exception {
        // no role reported yet: the order names the role of the pay param
        game.playAs("webpayer01");
        WDSdk.getInstance().openWWDDPluginWP(gems());
        List<ShadowLog.LogItem> wwdd = ShadowLog.getLogsForTag("WWDD");
        assertEquals(1, wwdd.size());
        String line = wwdd.get(0).msg;
        assertTrue(line, line.startsWith("openPluginWP uid=" + WDSdk.getInstance().getUserData().getUid() + " game=233 key=game233-secret order="));
        // The order JSON is everything after "order=", whose six characters are skipped.
        JSONObject order = new JSONObject(line.substring(line.indexOf("order=") + 6));
        assertEquals("s1", order.optString("server_id"));
        assertEquals("role7", order.optString("role_id"));
        assertEquals(GEMS, order.optString("product_id"));

        // Once the web pay has been opened, a pay through WDSdk must add no order request.
        int orders = server().requests("/pay/order").size();
        WDSdk.getInstance().pay(gems());
        GameHarness.idle();
        assertEquals(orders, server().requests("/pay/order").size());
    }
}
