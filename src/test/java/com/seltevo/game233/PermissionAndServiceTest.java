/*
 * Checks the storage permission gate that runs when the game launches, and the customer service
 * page. When both permissions are denied, an alert titled with the app name explains why they are
 * needed. Its positive button opens the app's system settings for result. The SDK must keep
 * waiting, with no /active request and no code 1, until a return from settings finds the
 * permissions granted.
 */
package com.seltevo.game233;

import static com.seltevo.game233.GameHarness.click;
import static com.seltevo.game233.GameHarness.dialog;
import static com.seltevo.game233.GameHarness.server;
import static com.seltevo.game233.GameHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ts.sdk.activity.TsCustomerServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

/** The storage permission gate and customer service. */
@RunWith(RobolectricTestRunner.class)
public class PermissionAndServiceTest {
    /**
     * The two permissions the launch asks for; granting them on the application makes later
     * permission checks pass.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final GameHarness game = new GameHarness();

    /**
     * Returns the latest dialog after checking that it is showing and titled with the app name, so
     * callers know they hold the settings alert.
     */
    private AlertDialog settingsDialog() {
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertEquals(GameHarness.string(R.string.app_name), String.valueOf(shadowOf(settings).getTitle()));
        return settings;
    }

    /**
     * Presses the alert's positive button and returns the activity started for result. It must be
     * the application details screen under request code 428, and the caller later answers this
     * same intent.
     */
    private ShadowActivity.IntentForResult openSettings() {
        settingsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHarness.idle();
        ShadowActivity.IntentForResult settings = shadowOf(game.activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(428, settings.requestCode);
        return settings;
    }

    @Test
    public void deniedStorageWaitsForTheSettingsScreen() {
        game.launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(game.activity).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);
        game.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        GameHarness.idle();
        // The alert message is the app name followed by the rationale format, filled in with the
        // storage permission's label.
        assertEquals(GameHarness.string(R.string.app_name) + String.format(GameHarness.string(R.string.ts_rationale_format),
                GameHarness.string(R.string.ts_permission_write_external_storage)), String.valueOf(shadowOf(settingsDialog()).getMessage()));
        int actives = server().requests("/active").size();

        ShadowActivity.IntentForResult settings = openSettings();
        // A return from settings still without the permissions must show the alert again, which
        // the second openSettings call proves. It must also neither send /active nor report code
        // 1.
        shadowOf(game.activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        GameHarness.idle();
        settings = openSettings();
        assertEquals(actives, server().requests("/active").size());
        assertFalse(game.codes.contains(1));

        // Only once the permissions are granted does a return from settings let initialisation
        // finish with code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(game.activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        game.waitFor(1);
    }

    @Test
    public void storageGrantedInTheRequestGoesOnWithInit() {
        game.launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(game.activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        game.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        game.waitFor(1);
    }

    @Test
    public void withThePermissionCheckOffNothingIsAsked() {
        // Turns openCheckPermission off before launch, so no permission request may be made at
        // all.
        GameHarness.setStatic(com.ts.proxy.framework.TsProxyConfig.class, "openCheckPermission", false);
        game.launch();
        assertEquals(null, shadowOf(game.activity).getLastRequestedPermission());
        game.waitFor(1);
    }

    @Test
    public void customerServiceNeedsALoginThenOpensThePlayersPage() throws Exception {
        game.startGame();
        game.activity.goCustomerService();
        GameHarness.idle();
        // Before any login, opening customer service only shows the please-enter-game toast.
        GameHarness.waitForToast(R.string.ts_pleaseentergameuse);

        server().addAccount("helpme0001", "secret66", "");
        // The activity is initialised again, logged in and given a role on s2, so the page has an
        // account and a role to name.
        game.activity.Init("GameMain", "/sdcard/game/", "en");
        game.loginGame();
        String uid = game.accountLogin("helpme0001", "secret66").optString("uid");
        game.activity.OnCreateRole("s2", "r2", "p2", "en", "Server 2", "Mage", 3, "mage", 0L);
        game.activity.OnLevelUp(4);
        game.activity.goCustomerService();
        GameHarness.idle();

        assertTrue(dialog() instanceof TsCustomerServiceActivity);
        WebView web = dialog().findViewById(R.id.ts_webview);
        // The page must be loaded over https, with the player's uid, account name, server, role
        // and game id 233 as query parameters.
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("https", page.getScheme());
        assertEquals(uid, page.getQueryParameter("fromId"));
        assertEquals("helpme0001", page.getQueryParameter("fromName"));
        assertEquals("s2", page.getQueryParameter("server_id"));
        assertEquals("r2", page.getQueryParameter("role_id"));
        assertEquals("Mage", page.getQueryParameter("role_name"));
        assertEquals("233", page.getQueryParameter("gameid"));

        // The bridge is reached by reflection because only its registered object is known here.
        // Its copy method must put the text on the system clipboard.
        Object bridge = shadowOf(web).getJavascriptInterface("webplugin");
        bridge.getClass().getMethod("copy", String.class).invoke(bridge, "ticket 42");
        ClipboardManager clipboard = (ClipboardManager) game.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ticket 42", String.valueOf(clipboard.getText()));

        AtomicReference<Uri[]> chosen = new AtomicReference<Uri[]>();
        // The file chooser shows up as a chooser intent started for result. Answering it with one
        // content URI must hand that URI to the page's callback as the first element of the array.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, (ValueCallback<Uri[]>) chosen::set, null);
        ShadowActivity.IntentForResult chooser = shadowOf(game.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(game.activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertNotNull(chosen.get());
        assertEquals(picture, chosen.get()[0]);

        // a page that fails to load shows the error view, and a tap on it loads the page again
        String failed = page.buildUpon().appendQueryParameter("page", "2").toString();
        // The failed load uses a changed URL, so the reload triggered by tapping the error view
        // can be told apart from the first load.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", failed);
        View error = dialog().findViewById(R.id.ts_ll_openwebviewerror);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(failed, shadowOf(web).getLastLoadedUrl());

        Method back = bridge.getClass().getMethod("back");
        // The bridge's back method must close the customer service dialog.
        back.invoke(bridge);
        GameHarness.idle();
        assertFalse(dialog() != null && dialog().isShowing());
    }
}
