package com.seltevo.game233;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.util.Log;

import accountserver.AccountServer;

import com.ts.proxy.framework.callback.TSResultCallback;
import com.ts.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a player meets it: the account server stand-in on the config's HOST port, the
 * Application, UnityPlayerActivity through create, start and resume, and the results the SDK
 * hands to the game's callback.
 */
public class GameHarness {
    public static final int SERVER_PORT = 18233;
    private static AccountServer server;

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

    /** Creates, starts and resumes the game activity, recording the results the game gets. */
    public UnityPlayerActivity launch() {
        server();
        ShadowLog.clear();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class);
        controller.create();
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
