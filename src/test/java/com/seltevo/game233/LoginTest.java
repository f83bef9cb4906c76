/*
 * Drives the SDK's login screens inside a Robolectric-run game through the GameHarness helpers,
 * then checks what the game and the local account server received. One test registers a guest. Its
 * first attempt goes to an unreachable host and must fail. The test then checks the createAccount
 * and register requests, the success message sent to the game and the saved account card image.
 * The other test logs in with an account added to the server, first with a wrong password and then
 * with the right one.
 */
package com.seltevo.game233;

import static com.seltevo.game233.GameHarness.click;
import static com.seltevo.game233.GameHarness.dialog;
import static com.seltevo.game233.GameHarness.gameMessages;
import static com.seltevo.game233.GameHarness.server;
import static com.seltevo.game233.GameHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.util.ProgressBarUtil;

import com.ts.sdk.activity.TsUserAccountLoginActivity;

import accountserver.AccountServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final GameHarness game = new GameHarness();

    /**
     * Searches the recorded game messages from newest to oldest for one that starts with
     * "GameMain.", the method name and an opening parenthesis, so a later call wins over an
     * earlier one. With no match the test fails and the error lists every message recorded.
     */
    private static String lastMessage(String method) {
        List<String> messages = gameMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).startsWith("GameMain." + method + "(")) {
                return messages.get(i);
            }
        }
        throw new AssertionError("the game got no " + method + " in " + messages);
    }

    @Test
    public void guestQuickRegisterLogsInWithTheServersGuestAccount() throws Exception {
        game.openFirstLogin();
        String host = TsProxyConfig.getHost();
        // Port 1 on the loopback address is expected to refuse the connection. The first guest
        // click must then end in a toast with the progress bar gone, and the saved host is put
        // back before the retry.
        TsProxyConfig.setHost("http://127.0.0.1:1");
        int toasts = ShadowToast.shownToastCount();
        click(R.id.ts_ll_bottom_login_guest);
        GameHarness.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(ProgressBarUtil.isShow());
        TsProxyConfig.setHost(host);
        GameHarness.idleFor(1100);

        click(R.id.ts_ll_bottom_login_guest);
        JSONObject login = game.waitFor(3);

        String account = login.optString("account");
        assertTrue(account.startsWith("guest"));
        assertTrue(server().requests("/fb/createAccount").size() > 0);
        List<AccountServer.Request> registers = server().requests("/user/register");
        // The latest register request must carry the same username that the game was told about.
        assertEquals(account, registers.get(registers.size() - 1).params.get("username"));
        assertEquals("GameMain.LoginResultSuccess(" + login.optString("uid") + "|" + account + "|" + login.optString("token") + ")",
                lastMessage("LoginResultSuccess"));

        // the account card saved to the album shows the account
        Intent scan = null;
        // Keeps the last media-scanner broadcast sent, which holds the path of the saved card.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scan = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()) ? sent : scan;
        }
        assertTrue(scan.getData().getPath().endsWith("/WonderGame-" + account + ".jpg"));
        byte[] jpeg = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(scan.getData().getPath()));
        Bitmap card = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Counts pixels whose red channel is below 100 as dark; at least one dark pixel shows the
        // card is not blank.
        int dark = 0;
        for (int x = 0; x < card.getWidth(); x++) {
            for (int y = 0; y < card.getHeight(); y++) {
                dark += Color.red(card.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue(dark > 0);
    }

    @Test
    public void accountLoginNeedsTheRightPassword() {
        server().addAccount("player233", "secret66", "player233@mail.example");
        game.openFirstLogin();
        click(R.id.ts_first_login_loginbtn);
        assertTrue(dialog() instanceof TsUserAccountLoginActivity);

        type(R.id.ts_et_account, "player233");
        type(R.id.ts_et_password, "wrong66");
        click(R.id.ts_account_loginbtn);
        GameHarness.waitForToast(R.string.ts_pwerror);

        type(R.id.ts_et_password, "secret66");
        click(R.id.ts_account_loginbtn);
        JSONObject login = game.waitFor(3);
        assertEquals("player233", login.optString("account"));
    }
}
