/*
 * Robolectric tests of game start-up through GameHarness. One checks that the SDK's init answer
 * carries the game's ids and that the server received /active. The other checks that a new install
 * sends its Google advertising id, prefixed with gaid_, as the /active uuid and stores the bare id
 * locally.
 */
package com.seltevo.game233;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.framework.util.DeviceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInitialisesTheSdkAgainstTheServer() {
        GameHarness game = new GameHarness();
        game.startGame();

        JSONObject init = game.waitFor(1);
        assertEquals("233", init.optString("game_id"));
        assertEquals("250", init.optString("partner_id"));
        assertEquals("google", init.optString("channel_id"));
        assertEquals("game233_android", init.optString("game_pkg"));
        assertTrue(GameHarness.server().requests("/active").size() > 0);
        assertTrue(game.activity.findViewById(android.R.id.content) != null);
    }

    @Test
    public void aNewInstallIsKnownByItsGoogleAdvertisingId() throws Exception {
        String adId = Executors.newSingleThreadExecutor().submit(
                () -> AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId()).get();
        // the app fetched it off the main thread when it started
        GameHarness.waitUntil(() -> adId.equals(DeviceUtil.getGoogleAdId(null)));
        // The /active requests are counted before this second start, so the assertion below reads
        // the request this start sent and not one from an earlier start.
        int before = GameHarness.server().requests("/active").size();
        new GameHarness().startGame();

        // get(before) is the first /active request made after the count, so it belongs to the
        // start just above.
        assertEquals("gaid_" + adId, GameHarness.server().requests("/active").get(before).params.get("uuid"));
        assertEquals(adId, AppUtil.getLocalConfigData(AppUtil.CONFIG_PATH + "TSGlobalUUID.cfg", "uuid", ""));
    }
}
