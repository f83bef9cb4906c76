package com.seltevo.game233;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
