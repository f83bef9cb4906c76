/*
 * Stand-in for the iFlytek speech recogniser. It records nothing and recognises nothing: it keeps
 * the parameters and the listening state, and a run that plays the speech service hands it what
 * the service would send (volume data, result JSON, errors), which it passes to the listener.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final Map<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    /** The recogniser made last, as the speech service sees it. */
    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /** Speech begins after the start returns, reported from the main looper as the service does. */
    public int startListening(final RecognizerListener recognizerListener) {
        listener = recognizerListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == recognizerListener) {
                    recognizerListener.onBeginOfSpeech();
                }
            }
        });
        return 0;
    }

    public void stopListening() {
        if (listener != null) {
            listener.onEndOfSpeech();
        }
    }

    public void cancel() {
        listener = null;
    }

    /** The service reports the microphone volume and the audio just recorded. */
    public void serviceVolume(int volume, byte[] data) {
        if (listener != null) {
            listener.onVolumeChanged(volume, data);
        }
    }

    /** The service sends a result (its JSON); the last one ends the session. */
    public void serviceResult(String json, boolean isLast) {
        RecognizerListener current = listener;
        if (current != null) {
            if (isLast) {
                listener = null;
            }
            current.onResult(new RecognizerResult(json), isLast);
        }
    }

    /** The service reports an error, which ends the session. */
    public void serviceError(int code, String description) {
        RecognizerListener current = listener;
        listener = null;
        if (current != null) {
            current.onError(new SpeechError(code, description));
        }
    }
}
