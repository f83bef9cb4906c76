/*
 * Exercises the game activity's voice, MP3 conversion, device-query and app-control entry points
 * under Robolectric and checks the messages the game receives, read back from the "Unity" log tag
 * as "Object.Method(message)" strings. Each test first starts the game through a fresh
 * GameHarness, and most then call Init so that messages go to "GameMain". The voice test feeds
 * results into the recognizer's service callbacks directly, as the speech engine would. The
 * conversion tests write a real WAV file and then wait, polling the main looper, until the
 * completion message arrives.
 */
package com.seltevo.game233;

import static com.seltevo.game233.GameHarness.gameMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Process;

import com.iflytek.cloud.SpeechRecognizer;
import com.ts.proxy.framework.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Voice input, WAV to MP3, device facts and app control. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own harness and its
     * own lists of result codes.
     */
    private final GameHarness game = new GameHarness();

    /**
     * Builds one recognizer result in the JSON shape the activity parses: sn is the sequence
     * number, ls is false, and ws holds the words. For example, result("world", 2) gives
     * {"sn":2,"ls":false,"ws":[{"cw":[{"w":"world"}]}]}. The text is inserted as is, so it must
     * hold no quote or backslash.
     */
    private static String result(String text, int sn) {
        return "{\"sn\":" + sn + ",\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"" + text + "\"}]}]}";
    }

    @Test
    public void voiceInputSendsTheRecognisedTextAndTheRecording() {
        game.startGame();
        UnityPlayerActivity.StartVoice();
        // Runs the main looper so that the messages the activity posted are delivered and logged.
        GameHarness.idle();
        // before Init the game has named no object to answer
        assertEquals("[null.OnVoiceError()]", gameMessages().toString());

        // Sets the receiving object, the base folder for recordings and the language.
        game.activity.Init("GameMain", "/sdcard/game/", "en");
        GameHarness.idle();
        // gameMessages(method) matches only the "GameMain." prefix, so this counts only the
        // messages sent after Init.
        assertEquals(1, gameMessages("onReady").size());
        UnityPlayerActivity.StartVoice();
        GameHarness.idle();
        assertEquals(1, gameMessages("onReadyForSpeech").size());
        assertEquals(1, gameMessages("onBeginningOfSpeech").size());

        SpeechRecognizer service = SpeechRecognizer.getRecognizer();
        byte[] audio = {1, 2, 3, 4};
        // The volume level and the raw bytes are passed on together as "level|Base64 of the
        // bytes".
        service.serviceVolume(6, audio);
        assertEquals("GameMain.OnVolumeChanged(6|" + Base64.encode(audio) + ")", gameMessages("OnVolumeChanged").get(0));

        // Results build up across calls: the first message carries "hello ", and the second,
        // marked last, carries "hello world". Both name the same recording.
        service.serviceResult(result("hello ", 1), false);
        service.serviceResult(result("world", 2), true);
        List<String> results = gameMessages("OnVoiceResult");
        // The recognizer's audio path is absolute under the base folder. Removing that prefix
        // gives the relative name the messages carry, such as recording/last_speak followed by
        // digits and .wav.
        String file = service.getParameter("asr_audio_path").substring("/sdcard/game/".length());
        assertTrue(file.matches("recording/last_speak\\d+\\.wav"));
        assertEquals("GameMain.OnVoiceResult(hello |" + file + ")", results.get(0));
        assertEquals("GameMain.OnVoiceResult(hello world|" + file + ")", results.get(1));

        UnityPlayerActivity.StartVoice();
        GameHarness.idle();
        // A stop after a start yields exactly one end-of-speech message.
        UnityPlayerActivity.StopVoice();
        GameHarness.idle();
        assertEquals(1, gameMessages("OnVoiceEndSpeak").size());

        UnityPlayerActivity.StartVoice();
        GameHarness.idle();
        UnityPlayerActivity.CancelVoice();
        GameHarness.idle();
        // After a cancel, a late result is not forwarded, so the count stays at the two earlier
        // results.
        service.serviceResult(result("late", 3), true);
        assertEquals(2, gameMessages("OnVoiceResult").size());
    }

    /**
     * Writes a 16-bit PCM WAV with the 44-byte header. The data size is frames × channels × 2, and
     * the RIFF size is 36 plus that. For example, 22050 Hz, 2 channels and 66150 frames give
     * 264600 data bytes, a 264644-byte file, a byte rate of 88200 and a block align of 4.
     */
    private static File wav(File dir, int rate, int channels, int frames) throws IOException {
        ByteBuffer data = ByteBuffer.allocate(44 + frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes()).putInt(36 + frames * channels * 2).put("WAVE".getBytes());
        data.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        data.put("data".getBytes()).putInt(frames * channels * 2);
        for (int i = 0; i < frames; i++) {
            // A 440 Hz sine at amplitude 8000, with the same sample written to every channel.
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
            for (int c = 0; c < channels; c++) {
                data.putShort(sample);
            }
        }
        // The file is always named voice.wav in dir, so a second call overwrites it.
        File file = new File(dir, "voice.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.array());
        }
        return file;
    }

    @Test
    public void wavIsConvertedToAnMp3WithProgress() throws Exception {
        game.startGame();
        game.activity.Init("GameMain", "/sdcard/game/", "en");
        File dir = game.activity.getFilesDir();
        // Three seconds of stereo audio at 22050 Hz.
        File wav = wav(dir, 22050, 2, 22050 * 3);
        File mp3 = new File(dir, "voice.mp3");
        UnityPlayerActivity.ConvertWav2Mp3(wav.getPath(), mp3.getPath());
        // The conversion finishes off the main looper's current task, so the test polls for up to
        // 10 s.
        GameHarness.waitUntil(() -> !gameMessages("OnConvert2Mp3Complete").isEmpty());

        // Completion reports processed/total bytes, and both equal the full WAV length.
        assertEquals("GameMain.OnConvert2Mp3Complete(" + wav.length() + "/" + wav.length() + ")", gameMessages("OnConvert2Mp3Complete").get(0));
        assertFalse(gameMessages("OnConvert2Mp3Progress").isEmpty());
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(mp3)) {
            assertEquals(3, in.read(head));
        }
        // The output must start with an MPEG frame sync (0xFF, then a byte with its top three bits
        // set) or with an ID3 tag.
        boolean frame = (head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0;
        assertTrue(frame || new String(head).equals("ID3"));
        assertTrue(mp3.length() > 0 && mp3.length() < wav.length());
        assertTrue(game.activity.getLameVersion().matches("\\d+\\.\\d+.*"));

        // A missing input reports an error named after the method. The latest error message is the
        // one compared.
        UnityPlayerActivity.ConvertWav2Mp3(new File(dir, "missing.wav").getPath(), mp3.getPath());
        GameHarness.idle();
        assertEquals("GameMain.OnVoiceError(ConvertWav2Mp3:wav file is not exists)", gameMessages("OnVoiceError").get(gameMessages("OnVoiceError").size() - 1));
    }

    @Test
    public void convertProgressIsAPercentageUntilTheWholeFile() {
        game.startGame();
        game.activity.Init("GameMain", "/sdcard/game/", "en");
        // Setting the last WAV size directly lets progress be computed without running a
        // conversion.
        UnityPlayerActivity.__lastWavFileSize = 200;
        // 50 of 200 bytes is reported as 25 percent.
        game.activity.setConvertProgress(50);
        GameHarness.idle();
        assertEquals("GameMain.OnConvert2Mp3Progress(25)", gameMessages("OnConvert2Mp3Progress").get(0));
        // Reaching the full size sends completion as "200/200" in place of a percentage.
        game.activity.setConvertProgress(200);
        GameHarness.idle();
        assertEquals("GameMain.OnConvert2Mp3Complete(200/200)", gameMessages("OnConvert2Mp3Complete").get(0));
        // A second call at the full size must not send another completion.
        game.activity.setConvertProgress(200);
        GameHarness.idle();
        assertEquals(1, gameMessages("OnConvert2Mp3Complete").size());
    }

    @Test
    public void deviceFactsFollowTheDevice() {
        game.startGame();
        ConnectivityManager connectivity = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager swaps the active network, and both queries follow its
        // type.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(game.activity.IsWifi());
        assertEquals(ConnectivityManager.TYPE_WIFI, game.activity.GetNetworkState());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(game.activity.IsWifi());
        assertEquals(ConnectivityManager.TYPE_MOBILE, game.activity.GetNetworkState());

        // These come from the package info of the app under test.
        assertEquals("1", game.activity.getVersionCode());
        assertEquals("1.0", game.activity.getVersionName());

        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 is 31.2 °C. GetBatteryTemp
        // returns the raw value once the broadcast is delivered on idle.
        game.activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        GameHarness.idle();
        assertEquals(312, game.activity.GetBatteryTemp());
    }

    @Test
    public void appControlAsksBeforeExitRestartsAndRaisesTheTestError() throws Exception {
        game.startGame();
        game.activity.ShowExistAlert();
        GameHarness.idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(GameHarness.string(R.string.app_name), String.valueOf(shadowOf(exit).getTitle()));
        assertEquals(GameHarness.string(R.string.exit_confirm), String.valueOf(shadowOf(exit).getMessage()));
        assertEquals(GameHarness.string(R.string.btn_ok), String.valueOf(exit.getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        // The negative button only dismisses the dialog; the app keeps running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHarness.idle();
        assertFalse(exit.isShowing());

        // A restart schedules an alarm whose PendingIntent relaunches UnityPlayerActivity, then
        // kills its own process. ShadowProcess records that kill rather than ending the JVM.
        game.activity.RestartAndroidApp();
        GameHarness.idle();
        AlarmManager alarms = (AlarmManager) game.activity.getSystemService(Context.ALARM_SERVICE);
        Intent launch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        AtomicReference<Throwable> raised = new AtomicReference<Throwable>();
        // TestError's exception goes uncaught, so the default handler is swapped to capture it. It
        // is restored in finally so that later tests keep the previous handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> raised.set(error));
        try {
            game.activity.TestError();
            GameHarness.waitUntil(() -> raised.get() != null);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("YxAudioLib test error", raised.get().getMessage());
    }
}
