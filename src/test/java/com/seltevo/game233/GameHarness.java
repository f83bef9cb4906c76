package com.seltevo.game233;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import accountserver.AccountServer;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.callback.TSResultCallback;
import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.openapi.WDSdk;
import com.ts.sdk.activity.TSBaseDialog;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the app as a player meets it: the account server stand-in on the config's HOST port, the
 * Application, UnityPlayerActivity through create, start and resume, and the results the SDK
 * hands to the game's callback.
 */
public class GameHarness {
    public static final int SERVER_PORT = 18233;
    private static AccountServer server;
    private static long lastUptime;
    private static long lastLoginCall;

    public final List<Integer> codes = new ArrayList<Integer>();
    public final List<JSONObject> results = new ArrayList<JSONObject>();
    public ActivityController<UnityPlayerActivity> controller;
    public UnityPlayerActivity activity;

    public static synchronized AccountServer server() {
        if (server == null) {
            try {
                server = new AccountServer(SERVER_PORT);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts the game with storage granted and waits for the SDK init result. */
    public UnityPlayerActivity startGame() {
        grantStorage();
        launch();
        waitFor(1);
        return activity;
    }

    /** Starts the game, names its object (Init) and opens the first-login dialog (LoginGame). */
    public void openFirstLogin() {
        startGame();
        activity.Init("GameMain", "/sdcard/game/", "en");
        loginGame();
        if (!(dialog() instanceof com.ts.sdk.activity.TsFirstLoginActivity)) {
            throw new AssertionError("no first-login dialog but " + dialog());
        }
    }

    /** Logs in from the first-login dialog with an account and password; the game's login result. */
    public JSONObject accountLogin(String account, String password) {
        int logins = Collections.frequency(codes, 3);
        click(R.id.ts_first_login_loginbtn);
        type(R.id.ts_et_account, account);
        type(R.id.ts_et_password, password);
        click(R.id.ts_account_loginbtn);
        waitUntil(() -> Collections.frequency(codes, 3) > logins);
        return results.get(codes.lastIndexOf(3));
    }

    /** A new game with an account the server knows, logged in. */
    public JSONObject playAs(String account) {
        server().addAccount(account, "secret66", "");
        openFirstLogin();
        return accountLogin(account, "secret66");
    }

    /** Creates, starts and resumes the game activity, recording the results the game gets. */
    public UnityPlayerActivity launch() {
        return launch(true);
    }

    /** Starts the game again on the same install: what earlier runs saved stays. */
    public UnityPlayerActivity relaunch() {
        launch(false);
        waitFor(1);
        return activity;
    }

    private UnityPlayerActivity launch(boolean newInstall) {
        // as on a device: the SDK's files go to the run's own external storage folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server();
        freshProcess(newInstall);
        ShadowLog.clear();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class);
        controller.create();
        // a new process would initialise the dialogs' static context with this activity
        TSBaseDialog.mCtx = controller.get();
        final TSResultCallback game = WDSdk.getInstance().getResultCallback();
        WDSdk.getInstance().setResultCallback(new TSResultCallback() {
            @Override
            public void onResult(int code, JSONObject args) {
                codes.add(code);
                results.add(args);
                game.onResult(code, args);
            }
        });
        controller.start().resume().visible();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * The JVM keeps the SDK's statics from test to test, where a device would start a new process
     * with a new install: this clears what a new process and install would not have.
     */
    private static void freshProcess(boolean newInstall) {
        try {
            java.lang.reflect.Field sdk = WDSdk.class.getDeclaredField("instance");
            sdk.setAccessible(true);
            sdk.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (TSBaseDialog.mCtx != null) {
            TSBaseDialog.closeAllActivity();
        }
        TsProxyConfig.getInstance().setUserData(null);
        TsProxyConfig.setLogoutMode(false);
        if (newInstall) {
            deleteTree(new File(AppUtil.CONFIG_PATH).getParentFile());
        }
        // the double-tap guard reads the uptime clock, which Robolectric starts anew for each test
        idleFor(Math.max(0, lastUptime + 1100 - SystemClock.uptimeMillis()));
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Sets a static of the SDK, as a different config or a new process would have it. */
    public static void setStatic(Class<?> type, String field, Object value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the SDK's plugins as a config naming these user and pay plugins would (PLUGIN_LOGIN,
     * PLUGIN_PAY); null names go back to the config files' plugins.
     */
    public static void usePlugins(String login, String pay) {
        setStatic(com.ts.proxy.framework.plugin.TsUser.class, "instance", null);
        setStatic(com.ts.proxy.framework.plugin.TsPay.class, "instance", null);
        if (login == null) {
            return;
        }
        setStatic(TsProxyConfig.class, "pluginLogin", login);
        setStatic(TsProxyConfig.class, "pluginPay", pay);
        com.ts.proxy.framework.plugin.TsUser.getInstance().init();
        com.ts.proxy.framework.plugin.TsPay.getInstance().init();
    }

    /** The game calls LoginGame; WDSdk drops calls within 2 s (wall clock) of the last one. */
    public void loginGame() {
        waitWallClock(lastLoginCall);
        lastLoginCall = System.currentTimeMillis();
        activity.LoginGame();
        idle();
    }

    /** Waits until 2 s (wall clock) after the last call, as the SDK's throttles need. */
    static void waitWallClock(long lastCall) {
        long wait = lastCall + 2100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper, e.g. past the SDK's 2 s call throttles. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the game's callback got the code, the answer of a request. */
    public JSONObject waitFor(int code) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            idle();
            int at = codes.lastIndexOf(code);
            if (at >= 0) {
                return results.get(at);
            }
            sleep();
        }
        throw new AssertionError("no result " + code + " in " + codes);
    }

    /** Runs the main looper until the server got a request on the path. */
    public static AccountServer.Request waitForRequest(String path, int count) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            idle();
            List<AccountServer.Request> list = server().requests(path);
            if (list.size() >= count) {
                idle();
                return list.get(count - 1);
            }
            sleep();
        }
        throw new AssertionError("no request " + count + " on " + path);
    }

    /** The SDK dialog on top. */
    public static Dialog dialog() {
        return TSBaseDialog.getCurrentDialog();
    }

    /** Types into a view of the dialog on top. */
    public static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    /** Taps a view of the dialog on top, past the SDK's double-tap guard. */
    public static void click(int id) {
        idleFor(1100);
        dialog().findViewById(id).performClick();
        idle();
        lastUptime = SystemClock.uptimeMillis();
    }

    /** Taps a dialog button of the alert on top. */
    public static void clickAlert(int which) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** The message of the alert on top; null while another dialog (a busy indicator) is on top. */
    public static String alertMessage() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof android.app.AlertDialog ? String.valueOf(shadowOf((android.app.AlertDialog) latest).getMessage()) : null;
    }

    /** The game's messages of one method, as "GameMain.Method(message)". */
    public static List<String> gameMessages(String method) {
        List<String> list = new ArrayList<String>();
        for (String message : gameMessages()) {
            if (message.startsWith("GameMain." + method + "(")) {
                list.add(message);
            }
        }
        return list;
    }

    public static String text(int id) {
        return String.valueOf(((TextView) dialog().findViewById(id)).getText());
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds, as when the server's answer arrived. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("the condition did not come true");
    }

    /** Waits for the toast, as the answer of a request shows it. */
    public static void waitForToast(int stringId) {
        String expected = string(stringId);
        waitUntil(() -> expected.equals(latestToast()));
    }

    /** The messages the game was sent (the Unity stand-in's log). */
    public static List<String> gameMessages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
