/*
 * Connects a speech dictation recognizer to the game. InitVoice creates the recognizer, and
 * _startVoice configures it through setParam and starts listening. The recognizer listener sends
 * each event back to the game as a named message through SendMsgToGame. Text segments build up in
 * an ordered map, and the full joined text is sent again on every result. recordState is set to 0
 * by _startVoice, 1 by onBeginOfSpeech, 2 by _stopVoice and 3 by _cancelVoice, and it decides
 * which callbacks send data.
 */
package com.seltevo.game233;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.ts.proxy.framework.util.Base64;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class xfyIat {
    private static String TAG = xfyIat.class.getSimpleName();
    private UnityPlayerActivity _mainActivity;

    // 语音听写对象
    private SpeechRecognizer mIat;
    /**
     * A LinkedHashMap keeps segments in the order they arrived, so joining the values reproduces
     * the spoken order. A repeated sn replaces that segment's earlier text instead of adding a new
     * one.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private String mEngineType = "cloud";

    // 录音状态
    private int recordState = 0;
    /**
     * Static, so all instances share this counter. Each setParam call names the file with the
     * current value and then increments it, giving last_speak0.wav, last_speak1.wav and so on.
     */
    private static int __speak_id = 0; // 影响文件名的累加器 
    private static String speak_fileName = ""; // 当前录音文件名
    private long speechEndTime = -1;

    /**
     * Must run first. It stores the activity that every message goes through, and _stopVoice and
     * _cancelVoice call mIat without a null check. Whether the engine started arrives later
     * through mInitListener, as onReady or OnVoiceError.
     */
    public void InitVoice(UnityPlayerActivity main) {
        _mainActivity = main;
        // 设置你申请的应用appid
        SpeechUtility.createUtility(_mainActivity, "appid=YOUR_APP_ID");

        mIat = SpeechRecognizer.createRecognizer(_mainActivity, mInitListener);
        Log.i(UnityPlayerActivity._TAG, "初始化xfylat,mIat == null:" + (mIat == null));

    }


    public void _startVoice() {

        // Resets any state left from the previous session, such as a stop (2), so it cannot
        // trigger an OnVoiceEndSpeak in this one.
        recordState = 0;
        Log.i(UnityPlayerActivity._TAG, "_startVoice");

        // setParam also picks the next recording file name, so each start attempt uses up one file
        // index even if listening then fails.
        if (!setParam()) {
            _mainActivity.SendMsgToGame("OnVoiceError", "开始侦听失败，语音模块未初始化");
            return;
        }

        // Clears the previous utterance's segments so they don't end up in this one's joined text.
        mIatResults.clear();
        // 开始听写，每次说话都要调用
        int ret = mIat.startListening(mRecoListener);
        // startListening returns 0 on success. Any other value goes to the game as the error code.
        if (ret != 0) {
            _mainActivity.SendMsgToGame("OnVoiceError", "开始侦听失败，错误码：" + ret);
        } else {
            _mainActivity.SendMsgToGame("onReadyForSpeech", "");
        }

    }

    /**
     * 点击录音停止
     */
    public void _stopVoice() {
        // Marks a user stop so that the next onResult also sends OnVoiceEndSpeak. Results that
        // arrive after this still pass through mRecoListener.
        recordState = 2;
        mIat.stopListening();


    }

    /**
     * 取消
     */

    public void _cancelVoice() {
        // State 3 is neither 1 nor 2, so volume data and the end-of-speech message from onResult
        // are no longer sent.
        recordState = 3;
        mIat.cancel();
    }


    /**
     * Sends one OnVoiceEvent message. When the local speech service is installed it is
     * "getinfo:offline:1|". Otherwise it is "getinfo:offline:0|url:" followed by the component
     * address, which processInstall opens.
     */
    public void _getConfigInfo() {
        StringBuilder builder = new StringBuilder();
        if (SpeechUtility.getUtility().checkServiceInstalled()) {
            builder.append("offline:" + 1);          // 判断离线讯飞语音引擎是否可用
            builder.append("|");
        } else {
            builder.append("offline:" + 0);
            builder.append("|");
            builder.append("url:" + SpeechUtility.getUtility().getComponentUrl());//返回引擎的路径
        }
        _mainActivity.SendMsgToGame("OnVoiceEvent", "getinfo:" + builder.toString());
    }

    /**
     * 去安装
     */
    public void processInstall() {
        // Opens the component address with ACTION_VIEW, letting the system pick an app that can
        // show it.
        Uri uri = Uri.parse(SpeechUtility.getUtility().getComponentUrl());

        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        _mainActivity.startActivity(it);
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // 0 means the engine initialized; any other code is reported to the game.
            if (code != 0) {
                _mainActivity.SendMsgToGame("OnVoiceError", "初始化失败，错误码：" + code);
            } else {
                _mainActivity.SendMsgToGame("onReady", "");
            }
        }
    };


    /**
     * 听写监听器。
     */
    private RecognizerListener mRecoListener = new RecognizerListener() {
        @Override
        public void onResult(RecognizerResult result, boolean isLast) {

            // JsonParser turns the result into text. The sn field is read separately below to use
            // as the map key.
            String text = JsonParser.parseIatResult(result.getResultString());

            String sn = null;
            try {
                JSONObject resultJson = new JSONObject(result.getResultString());
                // optString gives "" when sn is absent. If parsing throws, sn stays null, and
                // LinkedHashMap accepts null as a key.
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mIatResults.put(sn, text);

            StringBuffer resultBuffer = new StringBuffer();
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }

            // Example: segments "你好" and "世界" with file recording/last_speak3.wav give
            // "你好世界|recording/last_speak3.wav".
            resultBuffer.append("|" + speak_fileName);
            _mainActivity.SendMsgToGame("OnVoiceResult", resultBuffer.toString());
            // Only after a user stop (_stopVoice). Resetting to 0 stops later results from
            // repeating the message.
            if (recordState == 2) {
                _mainActivity.SendMsgToGame("OnVoiceEndSpeak", speak_fileName);
                recordState = 0;
            }


        }

        /**
         * 识别回调错误
         */
        @Override
        public void onError(SpeechError error) {
            int errorCode = error.getErrorCode();
            // The game gets the readable description together with the numeric code.
            _mainActivity.SendMsgToGame("OnVoiceError", "error:" + error.getPlainDescription(true) + ",errorid:" + errorCode);
        }

        /**
         * 开始录音回调
         */
        @Override
        public void onBeginOfSpeech() {
            recordState = 1;
            _mainActivity.SendMsgToGame("onBeginningOfSpeech", "");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        /**
         * 音量变化回调，录音中把音频数据以Base64发给游戏
         */
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Audio is forwarded only while speech is in progress, as "volume|base64". For
            // example, volume 5 gives "5|" followed by the encoded bytes.
            if (recordState == 1) {
                final String base64 = Base64.encode(data);
                _mainActivity.SendMsgToGame("OnVolumeChanged", volume + "|" + base64);

            }
        }

        @Override
        public void onEndOfSpeech() {
            //录制结束

            _mainActivity.SendMsgToGame("OnVoiceEndSpeak", speak_fileName);
            // sent: a result after a stop does not send it again
            recordState = 0;
        }

    };

    /**
     * Returns false only when no recognizer can be created. Otherwise it applies every dictation
     * setting to mIat and moves to the next recording file.
     */
    public Boolean setParam() {

        mEngineType = "cloud";

        Log.i(UnityPlayerActivity._TAG, "setParam： mIat is mull :" + (mIat == null));
        if (mIat == null) {
            // Tries creating the recognizer again in case the attempt in InitVoice gave null.
            mIat = SpeechRecognizer.createRecognizer(_mainActivity, mInitListener);
        }

        if (mIat == null) {
            Log.i(UnityPlayerActivity._TAG, "mIat 为空，可能语音模块初始化失败");
            return false;
        }

        // Passing null clears the cloud_grammar and subject settings, so values from an earlier
        // setup don't carry over.
        mIat.setParameter("cloud_grammar", null);


        mIat.setParameter("subject", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
        // 设置源语言
        mIat.setParameter("orilang", "cn");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "4000");
        // 设置语音超时值
        mIat.setParameter("speech_timeout", "32000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "0");
        //设置读写模块的格式
        mIat.setParameter("audio_format", "wav");
        // 设置音频保存路径，每次录音使用新的文件名
        speak_fileName = "recording/last_speak" + __speak_id + ".wav";
        // The increment comes after naming, so the file for this session keeps the old index.
        __speak_id++;

        // The full path joins the activity's asset root with the relative name. The game only
        // receives the relative name in its messages.
        mIat.setParameter("asr_audio_path", _mainActivity.APP_Asset_Root_Path + speak_fileName);

        return true;
    }
}
