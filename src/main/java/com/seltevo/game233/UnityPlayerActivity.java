/*
 * Hosts the Unity game view as an Android activity and connects it to the WDSdk account and
 * payment SDK, Bugly crash reporting, a voice object and native WAV-to-MP3 conversion. onCreate
 * registers the SDK result callback, checks that an OpenGL ES 3 context can be created, then loads
 * the native libraries and builds the UnityPlayer. Lifecycle and input callbacks go to that player
 * when it exists, and most also go to WDSdk. Public methods start logins, record role and server
 * state, and drive voice and conversion; results return through SendMsgToGame to the game object
 * named in Init. The role and server fields are shared state, read by the SDK role reports and the
 * crash-report data.
 */
package com.seltevo.game233;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.tencent.bugly.crashreport.CrashReport;
import com.ts.proxy.framework.bean.WDRoleParam;
import com.ts.proxy.framework.callback.TSResultCallback;
import com.ts.proxy.framework.floatview.FloatManager;
import com.ts.proxy.framework.utils.NetUtils;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.TSLogUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends FragmentActivity {
    /**
     * Stays null when onCreate leaves early because OpenGL ES 3 is unavailable, which is why every
     * lifecycle and input override checks it before use.
     */
    protected UnityPlayer mUnityPlayer;
    public static String _TAG = "MYGAME233";
    /**
     * Created on the UI thread by __VoiceInit, which Init posts; until then StartVoice, StopVoice
     * and CancelVoice find it null and report OnVoiceError instead.
     */
    private xfyIat _xfyIat;
    /**
     * Target object for every UnitySendMessage call made by SendMsgToGame; it is set only in Init,
     * so messages sent before Init have no object name.
     */
    private String _mainGameObjectName;

    // battery temperature, updated by BatteryReceiver
    private int batteryTemperature = 0;

    /**
     * Static cache of the last NetUtils.getNetworkState result, refreshed in onCreate, IsWifi and
     * GetNetworkState rather than being kept current.
     */
    private static int NetState;

    public String APP_Asset_Root_Path = "";
    /**
     * Server, player and role fields are written by OnSelectServer, OnCreateRole, OnGameLogin and
     * OnLevelUp, cleared by OnGameLogOut, and read to build each WDRoleParam and the crash-report
     * map.
     */
    String _server_id = "";
    String _role_id = "";
    String _player_id = "";
    String _role_name = "";
    String _server_name = "";
    String _language_id = "";
    String _role_type = "";
    String _ly_player_id = "";
    int _role_level = 0;
    long _role_createTime = 0;
    boolean _is_new_role = false;
    /**
     * Reset in Init and reported as init_date in crash reports, so it marks the last Init call
     * rather than object creation once Init has run.
     */
    Date _init_date = new Date();

    public native String getLameVersion();

    public native void testError();

    public native void stop();

    public native void convertmp3(String _wavPath, String _mp3Path, String _clsPath);

    /**
     * Size in bytes of the WAV file given to ConvertWav2Mp3, used by setConvertProgress as the 100
     * % mark; 0 means no conversion is pending or the last one finished.
     */
    public static int __lastWavFileSize = 0;

    static {
        // Runs when the class is loaded, so this library is in place before onCreate and before
        // any of the native methods above can be called.
        System.loadLibrary("YxAudioLib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, so this comes first
        // in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The callback turns SDK result codes into game messages: login success, login failure and
        // logout success each reach the game through SendMsgToGame, and the other codes are only
        // logged.
        WDSdk.getInstance().setResultCallback(new TSResultCallback() {
            @Override
            public void onResult(int code, JSONObject args) {
                switch (code) {
                    case CODE_INIT_SUCCESS:
                        Log.i(_TAG, "" + args.toString());
                        break;
                    case CODE_INIT_FAILURE:
                        Log.i(_TAG, "");
                        // An init failure calls init again from inside the callback, so the SDK
                        // keeps retrying for as long as it reports failure.
                        WDSdk.getInstance().init(UnityPlayerActivity.this);
                        break;
                    case CODE_LOGIN_SUCCESS:
                        Log.i(_TAG, "\ufffd\ufffd\u00bc\ufffd\u0279\ufffd:" + args.optString("uid"));
                        TSLogUtil.d("", "\ufffd\ufffd\u00bc\ufffd\u0279\ufffd:" + args.optString("uid"));
                        String uid_temp = args.optString("uid");
                        String account_temp = args.optString("account");
                        String token = args.optString("token");
                        // Builds the pipe-separated login payload; with fb_info present, two more
                        // fields are added, e.g. "u1|acc|tk" becomes "u1|acc|tk|mail|pic".
                        String info = uid_temp + "|" + account_temp + "|" + token;
                        try {
                            String fbinfo = "";
                            // fb_info is optional; when it is missing or empty, the payload keeps
                            // only its three fields.
                            if (args.has("fb_info"))
                                fbinfo = args.getString("fb_info");
                            if (fbinfo.length() > 0) {
                                JSONObject fb_json = new JSONObject(fbinfo);
                                String email = fb_json.getString("email");
                                String photo = fb_json.getString("photo");
                                info = info + "|" + email + "|" + photo;
                                TSLogUtil.d("", "" + email + "   facebook\u0377\ufffd\ufffdurl:" + photo);
                            }
                        } catch (JSONException e) {
                            // A malformed fb_info JSON is only logged, and the login message below
                            // is still sent with whatever info was built before the failure.
                            e.printStackTrace();
                        }
                        // Sent after the try block, so the game gets LoginResultSuccess whether or
                        // not the optional fields could be parsed.
                        SendMsgToGame("LoginResultSuccess", info);
                        break;
                    case CODE_LOGIN_FAILURE:
                        Log.i(_TAG, "");
                        SendMsgToGame("LoginFaild", "");
                        break;
                    case CODE_SWITCH_ACCOUNT_SUCCESS:
                        Log.i(_TAG, "" + args.optString("uid"));
                        break;
                    case CODE_SWITCH_ACCOUNT_FAILURE:
                        Log.i(_TAG, "");
                        break;
                    case CODE_LOGOUT_SUCCESS:
                        Log.i(_TAG, "");
                        SendMsgToGame("OnLogoutResult", "");
                        break;
                    case CODE_LOGOUT_FAILURE:
                        Log.i(_TAG, "");
                        break;
                    case CODE_PAY_SUCCESS:
                        Log.i(_TAG, "" + args.toString());
                        break;
                    case CODE_PAY_WAIT:
                        Log.i(_TAG, "");
                        break;
                    case CODE_PAY_FAILURE:
                        Log.i(_TAG, "");
                        break;
                    case EXITGAME:
                        Log.i(_TAG, "");
                        break;
                    case CODE_BINDACCOUNT_SUCCESS:
                        Log.i(_TAG, "\ufffd\ufffd\ufffd\u02fa\u0173\u0279\ufffd:" + args.optString("uid"));
                        // Parses fb_info the same way as login success, but the values are only
                        // logged and nothing is sent to the game.
                        try {
                            String fbinfo = "";
                            if (args.has("fb_info"))
                                fbinfo = args.getString("fb_info");
                            if (fbinfo.length() > 0) {
                                JSONObject fb_json = new JSONObject(fbinfo);
                                String propurl = fb_json.getString("photo");
                                String name = fb_json.getString("email");
                                TSLogUtil.d("", "" + name + "   facebook\u0377\ufffd\ufffdurl:" + propurl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case CODE_BINDACCOUNT_FAILURE:
                        Log.i(_TAG, "");
                        break;
                    case CODE_PAY_CANCEL:
                        Log.i(_TAG, "");
                        break;
                    default:
                        break;
                }
            }
        });

        // The SDK callback is registered before init is called, so an immediate init result is not
        // missed.
        WDSdk.getInstance().init(this);
        WDSdk.getInstance().splashLog();
        WDSdk.getInstance().onCreate(savedInstanceState);

        // Captures the network type once at start-up; later reads go through GetNetworkState or
        // IsWifi, which refresh the value.
        NetState = NetUtils.getNetworkState(this);
        Log.i(_TAG, "network state:" + Integer.toString(NetState));

        // Exit if the device cannot create an OpenGL ES 3 context.
        {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == EGL10.EGL_NO_DISPLAY)
                throw new RuntimeException("eglGetDisplay failed");
            int[] version = new int[2];
            if (!egl.eglInitialize(display, version))
                throw new RuntimeException("eglInitialize failed");
            int[] configsCount = new int[1];
            EGLConfig[] configs = null;
            // A spec holding only EGL_NONE sets no constraints, so any config the display offers
            // can match.
            int[] configSpec = new int[]{EGL10.EGL_NONE};
            EGLConfig config = null;
            // The first eglChooseConfig call passes a null array and only fills configsCount; the
            // second call below fills an array of that size.
            egl.eglChooseConfig(display, configSpec, configs, 0, configsCount);
            int numConfigs = configsCount[0];
            // Choose an arbitrary config.
            if (numConfigs != 0) {
                configs = new EGLConfig[numConfigs];
                egl.eglChooseConfig(display, configSpec, configs, numConfigs, configsCount);
                config = configs[0];
            }

            // ContextFactory asks for client version (int) glVersion, which is 3, so a null or
            // EGL_NO_CONTEXT result means ES 3 is unavailable.
            EGLContext ctx = (new ContextFactory()).createContext(egl, display, config);
            if (ctx == null || ctx == EGL10.EGL_NO_CONTEXT) {
                Log.e(_TAG, "");
                NotSupportEs3Exit();
                // Returning here skips the library loading and UnityPlayer creation below, leaving
                // mUnityPlayer null while the dialog offers to quit.
                return;
            }
            Log.i(_TAG, "");
            egl.eglDestroyContext(display, ctx);
            egl.eglTerminate(display);
        }
        // These libraries are loaded only after the ES 3 check passes and before the UnityPlayer
        // is constructed.
        System.loadLibrary("main");
        System.loadLibrary("unity");

        System.loadLibrary("mypatch");

        // The "unity" extra is passed through updateUnityCommandLineArguments and written back to
        // the intent before the UnityPlayer is constructed; the hook here returns it unchanged.
        String command_line = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", command_line);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();


        {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
            // Bugly calls onCrashHandleStart when a crash is handled, so the role and server
            // fields at that moment are attached to the report.
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
                    return UnityPlayerActivity.this.onCrashHandleStart();
                }

                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int i, String s, String s1, String s2) {
                    return null;
                }
            });
            CrashReport.initCrashReport(getApplicationContext(), "", false, strategy);
            Log.i(_TAG, "");
        }

        {
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state right after registering and again on each change.
            registerReceiver(new BatteryReceiver(), batteryFilter);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        WDSdk.getInstance().onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch intent.
        setIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WDSdk.getInstance().onSaveInstanceState(outState);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnityPlayer != null)
            mUnityPlayer.destroy();
        WDSdk.getInstance().onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mUnityPlayer != null)
            mUnityPlayer.start();
        WDSdk.getInstance().onStart();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        if (mUnityPlayer != null)
            mUnityPlayer.resume();
        WDSdk.getInstance().onResume();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        if (mUnityPlayer != null)
            mUnityPlayer.pause();
        WDSdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mUnityPlayer != null)
            mUnityPlayer.stop();
        WDSdk.getInstance().onStop();
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on, as a low-memory signal; other trim
        // levels reach only the base class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL && mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }

    // This ensures the layout will be correct.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null)
            mUnityPlayer.configurationChanged(newConfig);
        WDSdk.getInstance().onConfigurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WDSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        return super.onGenericMotionEvent(event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WDSdk.getInstance().onRestart();
    }

    /**
     * Refreshes NetState and compares it with ConnectivityManager.TYPE_WIFI; the result is boxed
     * as a Boolean.
     */
    public Boolean IsWifi() {
        NetState = NetUtils.getNetworkState(this);
        return NetState == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Appending the int versionCode to an empty string gives its decimal text, e.g. 42 becomes
     * "42"; if the package lookup fails, the result stays "".
     */
    public String getVersionCode() {
        Context context = getApplicationContext();
        String verCode = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            verCode += packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * Returns the manifest versionName, or "" when the package cannot be found.
     */
    public String getVersionName() {
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public int GetNetworkState() {
        NetState = NetUtils.getNetworkState(this);
        return NetState;
    }

    /**
     * Returns the cached value from BatteryReceiver without querying the battery, so it is 0
     * before the first broadcast.
     */
    public int GetBatteryTemp() {
        return batteryTemperature;
    }

    /**
     * LoginGame, closeSdkFloat and LogoutGame can be called from any thread; each posts its SDK
     * call to the UI thread, and the login result comes back through the onCreate callback.
     */
    public void LoginGame() {
        Log.i(_TAG, "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDSdk.getInstance().login();
            }
        });
    }

    public void closeSdkFloat() {
        Log.i(_TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatManager.getInstance().closeFloat(UnityPlayerActivity.this);
            }
        });
    }

    public void LogoutGame() {
        Log.i(_TAG, "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDSdk.getInstance().logout();
            }
        });
    }

    /**
     * Called from onCreate before any content view exists, and posts a dialog whose OK button
     * finishes the activity, calls onDestroy, then kills the process and exits.
     */
    private void NotSupportEs3Exit() {
        Log.i(_TAG, "");

        final UnityPlayerActivity currentActivity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog alertDialog = new AlertDialog.Builder(currentActivity).
                        setTitle(R.string.app_name).
                        setMessage(R.string.not_opengl_es3).
                        setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                currentActivity.finish();
                                currentActivity.onDestroy();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }).
                        create();
                alertDialog.show();
            }
        });
    }

    /**
     * Override point for changing the Unity command line; the value returned is stored back into
     * the "unity" extra in onCreate.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    private static class ContextFactory implements GLSurfaceView.EGLContextFactory {
        /**
         * EGL attribute key for the requested client API version; it is followed by the version
         * number in the attribute list.
         */
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            Log.i(_TAG, "creating OpenGL ES " + glVersion + " context");
            // The (int) cast turns glVersion 3.1 into 3, so the context asks for major version 3
            // even though the log line prints 3.1.
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, (int) glVersion, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        }

        /**
         * Nothing to do here, because onCreate destroys the probe context itself with
         * eglDestroyContext.
         */
        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        }
    }

    /**
     * Schedules the package launch intent through AlarmManager 50 ms ahead and then kills this
     * process, so the app starts again in a new process; FLAG_ONE_SHOT lets the pending intent
     * fire only once.
     */
    public void RestartAndroidApp() {
        Log.i(_TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // schedule the launch intent shortly after this process is killed
                Intent mStartActivity = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mStartActivity,
                        PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, mPendingIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * Shows a quit confirmation whose OK button logs out of the SDK before killing the process and
     * calling System.exit; Cancel just closes the dialog.
     */
    public void ShowExistAlert() {
        Log.i(_TAG, "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built on UnityPlayer.currentActivity rather than this instance.
                Dialog alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity).
                        setTitle(R.string.app_name).
                        setMessage(R.string.exit_confirm).
                        setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                WDSdk.getInstance().logout();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }).
                        setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).
                        create();
                alertDialog.show();
            }
        });
    }

    /**
     * Runs the native testError on a new background thread, so whatever it does happens off the UI
     * thread.
     */
    public void TestError() {
        Log.e(_TAG, "");
        final UnityPlayerActivity currentActivity = this;
        new Thread() {
            public void run() {
                currentActivity.testError();
            }
        }.start();
    }

    /**
     * Stores the game object name, asset root and language, posts voice setup to the UI thread,
     * and resets _init_date; it has to run before SendMsgToGame or the voice methods can do useful
     * work.
     */
    public void Init(String mainGameObjectName, String assetRootPath, String languageID) {
        Log.i(_TAG, "" + mainGameObjectName);
        _mainGameObjectName = mainGameObjectName;
        _language_id = languageID;
        APP_Asset_Root_Path = assetRootPath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                __VoiceInit();
            }
        });
        WDSdk.getInstance().splashLog();

        _init_date = new Date();
    }

    /**
     * Logs and returns an empty string every time.
     */
    public String GetCPU() {
        Log.i("CPUINFO", "");
        return "";
    }

    public void SendMsgToGame(String method, String msg) {
        UnityPlayer.UnitySendMessage(_mainGameObjectName, method, msg);
    }

    /**
     * Extra data attached to Bugly crash reports.
     */
    public Map<String, String> onCrashHandleStart() {
        // The same pattern formats both timestamps, e.g. "2000-01-02 03:04:05", so init and crash
        // times can be compared directly.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // A LinkedHashMap keeps the keys in insertion order; values are whatever the role fields
        // hold when the crash is handled, so "" and 0 appear after OnGameLogOut or before login.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("player_id", _player_id);
        map.put("role_id", _role_id);
        map.put("role_name", _role_name);
        map.put("server_id", _server_id);
        map.put("role_level", Integer.toString(_role_level));
        map.put("ly_player_id", _ly_player_id);
        map.put("init_date", df.format(_init_date));
        map.put("crash_date", df.format(new Date()));
        return map;
    }

    /**
     * Only records server and player identifiers, with no SDK call; OnCreateRole or OnGameLogin
     * later overwrite some of them.
     */
    public void OnSelectServer(String server_id, String player_id, String ly_player_id, String server_name) {
        Log.i(_TAG, "OnSelectServer,\u0461\ufffd\ufffd\ufffd\ufffd\ufffd:aid=" + server_id + "" + player_id);

        _server_id = server_id;
        _player_id = player_id;
        _ly_player_id = ly_player_id;
        _server_name = server_name;
    }

    public void OnCreateRole(String server_id, String role_id, String player_id, String language_id, String server_name, String role_name, int role_level, String role_type, long createTime) {
        Log.i(_TAG, "OnCreateRole,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u026b\ufffd\u0279\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdID:" + server_id + "" + player_id + "" + role_id);

        _server_id = server_id;
        _role_id = role_id;
        _player_id = player_id;
        _role_name = role_name;
        _server_name = server_name;
        _language_id = language_id;
        _role_type = role_type;
        _role_createTime = createTime;
        _role_level = role_level;

        // Marks the role as new; OnGameLogin overwrites this with its own is_new_role argument.
        _is_new_role = true;
        // The WDRoleParam is built on the calling thread from the fields just set, then handed as
        // a final capture to the UI-thread runnable, so later field changes do not alter this
        // report.
        final WDRoleParam roleParam = new WDRoleParam();
        roleParam.setRoleId(_role_id);
        roleParam.setRoleName(_role_name);
        roleParam.setRoleLevel(Integer.toString(_role_level));
        roleParam.setServerId(_server_id);
        roleParam.setServerName(_server_name);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDSdk.getInstance().createRole(roleParam);
            }
        });
    }

    /**
     * Same field updates as OnCreateRole, except is_new_role comes from the caller, and the
     * snapshot is reported through enterGame instead of createRole.
     */
    public void OnGameLogin(String server_id, String role_id, String player_id, String language_id, String server_name, String role_name, int role_level, String role_type, boolean is_new_role, long createTime) {
        Log.i(_TAG, "OnGameLogin,\ufffd\ufffd\u026b\ufffd\ufffd\u00bc\ufffd\u0279\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdID:" + server_id + "" + player_id + "" + role_id);

        _server_id = server_id;
        _role_id = role_id;
        _player_id = player_id;
        _role_name = role_name;
        _server_name = server_name;
        _language_id = language_id;
        _role_type = role_type;
        _role_createTime = createTime;
        _role_level = role_level;
        _is_new_role = is_new_role;

        final WDRoleParam roleParam = new WDRoleParam();
        roleParam.setRoleId(_role_id);
        roleParam.setRoleName(_role_name);
        roleParam.setRoleLevel(Integer.toString(_role_level));
        roleParam.setServerId(_server_id);
        roleParam.setServerName(_server_name);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDSdk.getInstance().enterGame(roleParam);
            }
        });
    }

    /**
     * Clears role and server state with no SDK call; _ly_player_id is not cleared, so it remains
     * in crash reports until the next OnSelectServer.
     */
    public void OnGameLogOut() {
        Log.i(_TAG, "");
        _server_id = "";
        _role_id = "";
        _player_id = "";
        _role_name = "";
        _server_name = "";
        _language_id = "";
        _role_type = "";
        _is_new_role = false;
        _role_level = 0;
        _role_createTime = 0;
    }

    /**
     * Updates only the level, then reports the stored role and server fields with it, so it
     * depends on an earlier OnCreateRole or OnGameLogin to have filled them.
     */
    public void OnLevelUp(int level) {
        Log.i(_TAG, "" + level);
        _role_level = level;
        final WDRoleParam roleParam = new WDRoleParam();
        roleParam.setRoleId(_role_id);
        roleParam.setRoleName(_role_name);
        roleParam.setRoleLevel(Integer.toString(_role_level));
        roleParam.setServerId(_server_id);
        roleParam.setServerName(_server_name);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDSdk.getInstance().roleUpLevel(roleParam);
            }
        });
    }

    /**
     * Reports the current role snapshot without changing any field.
     */
    public void CompleteNewUserGuid() {
        final WDRoleParam roleParam = new WDRoleParam();
        roleParam.setRoleId(_role_id);
        roleParam.setRoleName(_role_name);
        roleParam.setRoleLevel(Integer.toString(_role_level));
        roleParam.setServerId(_server_id);
        roleParam.setServerName(_server_name);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDSdk.getInstance().reportFinishGuide(roleParam);
            }
        });
    }

    public void goCustomerService() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDSdk.getInstance().goCustomerService();
            }
        });
    }

    public void logEvent(final String event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WDSdk.getInstance().logEvent(event);
            }
        });
    }

    /**
     * Runs on the UI thread, posted from Init; the static voice methods check _xfyIat for null
     * because they can run before this.
     */
    void __VoiceInit() {
        _xfyIat = new xfyIat();
        _xfyIat.InitVoice(this);
    }

    /**
     * Static entry point that finds the activity through UnityPlayer.currentActivity; File.length
     * returns 0 for a missing file, so an empty path or a missing or empty WAV sends OnVoiceError
     * and starts nothing.
     */
    public static void ConvertWav2Mp3(String _wavPath, String _mp3Path) {
        final String wavPath = _wavPath;
        final String mp3Path = _mp3Path;
        final UnityPlayerActivity currentActivity = (UnityPlayerActivity) UnityPlayer.currentActivity;
        // Stored before the check so setConvertProgress has the total size to measure against; a
        // failed check leaves it at 0, which makes setConvertProgress ignore calls.
        __lastWavFileSize = (int) new File(wavPath).length();
        Log.i(_TAG, "" + _wavPath + "" + _mp3Path + " \ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd\u0421\ufffd\ufffd" + __lastWavFileSize);
        if ("".equals(wavPath) || "".equals(mp3Path) || 0 == __lastWavFileSize) {
            currentActivity.SendMsgToGame("OnVoiceError", "ConvertWav2Mp3:wav file is not exists");
            return;
        }

        // The native conversion runs on its own thread so the caller is not blocked; the last
        // argument is the package path in slash form.
        new Thread() {
            public void run() {
                currentActivity.convertmp3(wavPath, mp3Path, "com/seltevo/game233");
            }
        }.start();
    }

    /**
     * StartVoice, StopVoice and CancelVoice all go to the UI thread and report OnVoiceError with
     * an empty message when Init has not yet created _xfyIat.
     */
    public static void StartVoice() {
        final UnityPlayerActivity currentActivity = (UnityPlayerActivity) UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == currentActivity._xfyIat) {
                    currentActivity.SendMsgToGame("OnVoiceError", "");
                    return;
                }
                currentActivity._xfyIat._startVoice();
            }
        });
    }

    public static void StopVoice() {
        final UnityPlayerActivity currentActivity = (UnityPlayerActivity) UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == currentActivity._xfyIat) {
                    currentActivity.SendMsgToGame("OnVoiceError", "");
                    return;
                }

                currentActivity._xfyIat._stopVoice();
            }
        });
    }

    public static void CancelVoice() {
        final UnityPlayerActivity currentActivity = (UnityPlayerActivity) UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == currentActivity._xfyIat) {
                    currentActivity.SendMsgToGame("OnVoiceError", "");
                    return;
                }

                currentActivity._xfyIat._cancelVoice();
            }
        });
    }

    /**
     * Measures the processed amount against __lastWavFileSize; e.g. with a 2000-byte WAV, _total
     * 500 sends progress "25", and _total 2000 sends "2000/2000" as complete and resets the size
     * to 0.
     */
    public void setConvertProgress(int _total) {
        // Copied into a local so the runnable compares against the size at call time even if the
        // field is reset before it runs.
        final int wavFileSize = __lastWavFileSize;
        if (wavFileSize <= 0) { return; } // 0 means success already
        final int total = _total;
        // Float division keeps the fraction before scaling to a percent; the cast then truncates,
        // so 333 of 1000 gives 33.
        final int progress = (int) ((((float) _total) / (float) wavFileSize) * 100.0f);
        final UnityPlayerActivity currentActivity = (UnityPlayerActivity) UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (total >= wavFileSize) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(total);
                    sb.append("/");
                    sb.append(wavFileSize);
                    SendMsgToGame("OnConvert2Mp3Complete", sb.toString());

                    // Resetting to 0 makes any later progress call return early at the guard
                    // above, so completion is reported at most once per conversion.
                    __lastWavFileSize = 0;
                }
                else {
                    StringBuffer sb = new StringBuffer();
                    sb.append(progress);
                    SendMsgToGame("OnConvert2Mp3Progress", sb.toString());
                }
            }
        });
    }

    public void OnTaskComplete(String user_id, int task_type, String task_name, long task_id, int result, int recommended_lv, String result_msg) {
    }

    public void OnTaskStart(String user_id, int task_type) {
    }

    public void fightSceneComplete(String scene_id, String player_id, long battle_time, int battle_for, int battle_type, String scene_level) {
    }

    public void fightSceneStart(String scene_id) {
    }

    /**
     * Read by ContextFactory, which logs it as 3.1 and casts it to int 3 for the requested context
     * version.
     */
    private static double glVersion = 3.1;

    /**
     * Inner, not static, so it can write the batteryTemperature field of the activity that
     * registered it.
     */
    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // A missing extra gives 0, the same value the field holds before any broadcast.
                UnityPlayerActivity.this.batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            }
        }
    }

}
