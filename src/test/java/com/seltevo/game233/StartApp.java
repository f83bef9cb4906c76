/*
 * Drives the game under Robolectric in this order: startGame, wait for the SDK init answer, the
 * activity's Init, then loginGame. It then prints SDK log lines and the game's messages, and saves
 * the activity window as a PNG, with any showing SDK dialog drawn over it.
 */
package com.seltevo.game233;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ts.sdk.activity.TSBaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the app as a player meets it, up to the login dialog. It prints the
 * SDK log and each message the game received, and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Routes android.util.Log to stdout so the SDK log shows in the run's output.
        ShadowLog.stream = System.out;
        GameHarness game = new GameHarness();
        game.startGame();
        System.out.println("SDK init result: " + game.waitFor(1));
        game.activity.Init("GameMain", "/sdcard/game/", "en");
        game.loginGame();
        for (String message : GameHarness.gameMessages()) {
            System.out.println("game got: " + message);
        }
        save(game.activity.getWindow().getDecorView(), TSBaseDialog.getCurrentDialog(), new File("target/screen.png"));
        System.out.println("screen saved to target/screen.png");
    }

    private static void save(View screen, Dialog dialog, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // The decor view's drawing leaves out the dialog, which has its own window, so the
            // dialog is drawn on top and centred. For example, a 1080x1920 screen and an 800x600
            // dialog shift the canvas by (140, 660).
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
