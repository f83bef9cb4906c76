/*
 * Acts as a process-wide singleton that a host game calls into. Most calls are passed on to the
 * TsUser, TsPay, TsUrl and TsStatistics singletons, and a marker is recorded in PlatformUntilTest.
 * The expected order is attachBaseContext and applicationOnCreate from the Application, then init
 * from the main activity. init stores the activity that later calls use, may request storage
 * permissions, and ends in ContinueInitWithoutCheck, whose server reply sets isInit. Login, pay
 * and the plugin opener are throttled by timestamps, role calls cache the latest role objects, and
 * reportLoginSuc and reportPaySuc keep first-time markers in shared preferences.
 */
package com.ts.proxy.openapi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.bean.WDPayParam;
import com.ts.proxy.framework.bean.WDRoleParam;
import com.ts.proxy.framework.callback.TSResultCallback;
import com.ts.proxy.framework.permission.PermissionHelper;
import com.ts.proxy.framework.permission.PermissionUtils;
import com.ts.proxy.framework.permission.PermissionsTool;
import com.ts.proxy.framework.plugin.TsPay;
import com.ts.proxy.framework.plugin.TsStatistics;
import com.ts.proxy.framework.plugin.TsUrl;
import com.ts.proxy.framework.plugin.TsUser;
import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.framework.util.DeviceUtil;
import com.ts.proxy.framework.util.LanguageUtil;
import com.ts.proxy.framework.util.PlatformUntilTest;
import com.ts.proxy.framework.util.SharedPreferencesHelper;
import com.ts.proxy.framework.util.TSHttpUtil;
import com.ts.proxy.framework.util.ToastUtil;
import com.ts.proxy.framework.util.UserData;
import com.ts.proxy.framework.util.WWDDPluginWPParam;
import com.ts.proxy.framework.util.WWDDPluginWPUtil;
import com.ts.proxy.framework.utils.x;
import com.ts.util.base.ResourcesUtil;
import com.ts.util.base.TSLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sdk总入口
 */
public class WDSdk{
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * reference to a partly constructed object.
     */
    private static volatile WDSdk instance;
    /**
     * Null until setmActivity or init runs. Dialogs, toasts, preference reads and the permission
     * recheck all go through this activity.
     */
    private FragmentActivity mActivity;
    /**
     * Minimum gap in milliseconds between accepted login calls, and between accepted pay or plugin
     * calls. Messages show it as 2000 / 1000 = 2 seconds.
     */
    private long mTimeOut = 2000L;
    private long mLastInitTime = 0;
    private long mLastLoginTime = 0;
    private long mLastLogoutTime = 0;
    /**
     * Shared by pay and openWWDDPluginWP, so an accepted call to either one blocks both for
     * mTimeOut.
     */
    private long mLastPayTime = 0;
    private boolean isCpExitGame = false;
    /**
     * Set true only when the init request succeeds and its reply parses. onActivityResult reads it
     * so that it does not send a second init request.
     */
    private boolean isInit = false;
    private TSResultCallback resultCallback;
    /**
     * createRole sets the create and enter slots, enterGame sets the enter slot, and roleUpLevel
     * sets the level-up and enter slots. onEnterRoleInfo therefore holds the role from the most
     * recent of those three calls.
     */
    private WDRoleParam onCreateRoleInfo = null;
    private WDRoleParam onEnterRoleInfo = null;
    private WDRoleParam onLevelUpRoleInfo = null;

    /**
     * Also registers the same activity with ResourcesUtil. Call this before anything that uses
     * getActivity.
     */
    public void setmActivity(FragmentActivity passedActivity) {
        this.mActivity = passedActivity;
        ResourcesUtil.setMainActivity(mActivity);
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private WDSdk() {
    }

    /**
     * Both storage permissions are requested together in init, but onActivityResult rechecks only
     * the read permission.
     */
    private static String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Zero-length array used only as the monitor object for getInstance.
     */
    private static byte[] lock = new byte[0];

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating an instance.
     */
    public static WDSdk getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WDSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Loads device info and the proxy config before the plugin singletons are initialised, then
     * gives the context to TsUser after its init has run.
     */
    public void attachBaseContext(Context app) {
        DeviceUtil.initDeviceInfo(app);
        TsProxyConfig.getInstance().loadConfig(app);
        TsUser.getInstance().init();
        TsPay.getInstance().init();
        TsUrl.getInstance().init();
        TsUser.getInstance().attachBaseContext(app);
        PlatformUntilTest.getInstance().setData("attachBaseContext", "true");
    }

    /**
     * The Application itself goes to x.Ext.init, and the plain context goes to TsUser.
     */
    public void applicationOnCreate(Context app, Application application) {
        x.Ext.init(application);
        TsUser.getInstance().applicationOnCreate(app);
        PlatformUntilTest.getInstance().setData("applicationOnCreate", "true");
    }

    @SuppressLint("NewApi")
    public void init(final FragmentActivity activity) {

        setmActivity(activity);

        TSLogUtil.d("当前手机系统API：" + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TSLogUtil.d("跳过权限检查->开始初始化SDK");
            ContinueInitWithoutCheck(activity);
        } else {
            if (TsProxyConfig.isOpenCheckPermission()) {
                // getInstance().getActivity() returns the activity that setmActivity stored a few
                // lines above, so that call has to come first.
                PermissionHelper permissionHelper = new PermissionHelper(getInstance().getActivity());
                //申请权限，可以写一个或者多个；
                permissionHelper.permissions(WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE)
                        .request(new PermissionsTool.PermissionListener() {
                    @Override
                    public void onSucceed() {
                        TSLogUtil.d("获取权限->授权成功->开始初始化SDK");
                        TSHttpUtil.getEventLog("open_permisson_event", null, null);
                        ContinueInitWithoutCheck(activity);
                    }

                    @Override
                    public void onFiled(String perm) {
                        TSLogUtil.d("获取权限->授权失败->弹框提示");
                        // The flow started here returns through onActivityResult with requestCode
                        // 428.
                        TsUser.getInstance().requestOpenPermissions(428);
                    }
                });
            } else {
                ContinueInitWithoutCheck(activity);
            }
        }
    }

    /**
     * Runs the real initialisation, and is public so that onActivityResult can retry it. isInit is
     * set only inside the HTTP callback, so it stays false until the reply arrives.
     */
    public void ContinueInitWithoutCheck(final FragmentActivity activity) {
        TsUser.getInstance().initChannelSDK();
        TsStatistics.getInstance().init(activity);
        TsStatistics.getInstance().initStatisticsSDK(activity);
        String languange = TsProxyConfig.getLanguage();
        // An empty configured language leaves the current SDK language unchanged.
        if (!languange.equals("")) {
            LanguageUtil.setSdkLanguage(languange);
        }
        TSHttpUtil.init(new TSHttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    isInit = true;
                    // Writes "0" under the key TSProxySdkInstall in the TSProxySdkData
                    // preferences.
                    SharedPreferencesHelper.getInstance().setCommonPreferences(activity, Context.MODE_PRIVATE, "TSProxySdkData", "TSProxySdkInstall", "0");
                    // When the reply has no "data" key, an empty object is used, and both URLs
                    // below become "".
                    JSONObject obj = jsonObject.has("data") ? jsonObject.getJSONObject("data") : new JSONObject();
                    // There are three outcomes: a missing key gives "", a key holding JSON null
                    // gives null, and any other value gives its string. For example, {} yields ""
                    // and {"fb_fans_url":null} yields null.
                    TsProxyConfig.sFacebook_Fans_Url = obj.has("fb_fans_url")?(!obj.isNull("fb_fans_url")?obj.optString("fb_fans_url"):null):"";
                    TsProxyConfig.ad_Url = obj.has("webUrl")?(!obj.isNull("webUrl")?obj.optString("webUrl"):null):"";
                } catch (JSONException e) {
                    e.printStackTrace();
                    isInit = false;
                }
            }

            @Override
            public void onFaile(String message) {
                // Leaves isInit false, so a later code-428 result in onActivityResult can run init
                // again.
                isInit = false;

            }
        });

        // Recorded as soon as the request is sent, before any reply arrives.
        PlatformUntilTest.getInstance().setData("init", "true");
    }

    /**
     * Created with the main looper, so actions posted from any thread run on the UI thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * post always queues the action, even when the caller is already on the main thread, so the
     * action runs after the current message finishes.
     */
    public void runOnMainThread(Runnable action) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(action);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(action);
        }
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void setResultCallback(TSResultCallback callback) {
        this.resultCallback = callback;
    }

    /**
     * Never returns null. When no callback is set it logs an error and returns a no-op, so any
     * results delivered before setResultCallback is called are discarded.
     */
    public TSResultCallback getResultCallback() {
        if (resultCallback == null) {
            TSLogUtil.e("TSResultCallback is null");
            return new TSResultCallback() {
                @Override
                public void onResult(int code, JSONObject content) {

                }
            };
        }

        return resultCallback;
    }

    /**
     * Forwards to TsUser first. When permission checks are on and code 428 comes back, the read
     * permission is checked again. If it is still missing, the event is logged and the settings
     * request repeats, so the flow loops until the permission is granted.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        TSLogUtil.d("onActivityResult");
        TsUser.getInstance().onActivityResult(requestCode, resultCode, intent);

        PlatformUntilTest.getInstance().setData("onActivityResult", "true");

        if(TsProxyConfig.isOpenCheckPermission()){
            if (requestCode == 428) {
                if (!PermissionUtils.hasPermissions(mActivity, READ_EXTERNAL_STORAGE)) {
                    this.getPermissonLog();
                    TsUser.getInstance().requestOpenPermissions(428);
                } else {
                    // Skips a second init request if an earlier one already succeeded.
                    if(!isInit)
                    ContinueInitWithoutCheck(mActivity);
                }
            }
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        TSLogUtil.d("onCreate");
        TsUser.getInstance().onCreate(savedInstanceState);

        PlatformUntilTest.getInstance().setData("onCreate", "true");
        TsStatistics.getInstance().onCreate(savedInstanceState);
    }

    public void onStart() {
        TSLogUtil.d("onStart");
        TsUser.getInstance().onStart();

        PlatformUntilTest.getInstance().setData("onStart", "true");
        TsStatistics.getInstance().onStart();
    }

    public void onPause() {
        TSLogUtil.d("onPause");
        TsUser.getInstance().onPause();

        PlatformUntilTest.getInstance().setData("onPause", "true");
        TsStatistics.getInstance().onPause();
    }

    public void onResume() {
        TSLogUtil.d("onResume");
        TsUser.getInstance().onResume();

        PlatformUntilTest.getInstance().setData("onResume", "true");
        TsStatistics.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        TSLogUtil.d("onNewIntent");
        TsUser.getInstance().onNewIntent(intent);

        PlatformUntilTest.getInstance().setData("onNewIntent", "true");
    }

    public void onStop() {
        TSLogUtil.d("onStop");
        TsUser.getInstance().onStop();

        PlatformUntilTest.getInstance().setData("onStop", "true");
        TsStatistics.getInstance().onStop();
    }

    /**
     * After the plugins tear down, this ends the whole process, so no host code after this call
     * runs.
     */
    public void onDestroy() {
        TSLogUtil.d("onDestroy");
        TsUser.getInstance().onDestroy();

        PlatformUntilTest.getInstance().setData("onDestroy", "true");
        TsStatistics.getInstance().onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void onRestart() {
        TSLogUtil.d("onRestart");
        TsUser.getInstance().onRestart();

        PlatformUntilTest.getInstance().setData("onRestart", "true");
        TsStatistics.getInstance().onRestart();
    }

    public void onSaveInstanceState(Bundle outState) {
        TSLogUtil.d("onSaveInstanceState");
        TsUser.getInstance().onSaveInstanceState(outState);

        PlatformUntilTest.getInstance().setData("onSaveInstanceState", "true");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TSLogUtil.d("onConfigurationChanged");
        TsUser.getInstance().onConfigurationChanged(newConfig);

        PlatformUntilTest.getInstance().setData("onConfigurationChanged", "true");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TSLogUtil.d("onKeyDown : Key code constant: Back key");
        // Returns TsUser's answer so the host can return it from its own onKeyDown to show whether
        // the key was consumed.
        return TsUser.getInstance().onKeyDown(keyCode, event);
    }

    public void login() {
        TSLogUtil.d("login");
        // For example, with an accepted call at 10000 ms, a call at 11500 has a gap of 1500, which
        // is under 2000, so it is rejected with a toast. The stored time does not change, so a
        // call at 12000 is accepted.
        if (System.currentTimeMillis() - mLastLoginTime < mTimeOut) {
            TSLogUtil.d((mTimeOut / 1000) + "秒钟之内调用过该login接口，无法继续调用");
            ToastUtil.showMessage(WDSdk.getInstance().getActivity(), (mTimeOut / 1000) + "秒钟之内调用过该login接口，无法继续调用");
            return;
        }
        mLastLoginTime = System.currentTimeMillis();
        TsUser.getInstance().login();

        PlatformUntilTest.getInstance().setData("login", "true");
    }

    /**
     * Logout has no throttle, unlike login.
     */
    public void logout() {
        TSLogUtil.d("logout");
        TsUser.getInstance().logout();

        PlatformUntilTest.getInstance().setData("logout", "true");

    }

    /**
     * Calling with a null roleInfo throws at toString before anything else runs. Server id, role
     * name and a type-1 player report are sent first (enterGame uses 2 and roleUpLevel uses 3).
     * Any exception there is printed and swallowed, so caching and the plugin calls still happen.
     */
    public void createRole(WDRoleParam roleInfo) {
        TSLogUtil.d("createRole :" + roleInfo.toString());
        PlatformUntilTest.getInstance().setData("createRole", roleInfo.toString());

        try {
            TsProxyConfig.setsServerId(roleInfo.getServerId());
            TsProxyConfig.setsRoleName(roleInfo.getRoleName());
            TSHttpUtil.SendPlayerInfo(1,roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onCreateRoleInfo = roleInfo;
        onEnterRoleInfo = roleInfo;
        TsUser.getInstance().createRole();
        TsStatistics.getInstance().setEvent("createRole");
    }

    public void enterGame(WDRoleParam roleInfo) {
        TSLogUtil.d("enterGame :" + roleInfo.toString());
        PlatformUntilTest.getInstance().setData("enterGame", roleInfo.toString());

        try {
            TsProxyConfig.setsServerId(roleInfo.getServerId());
            TsProxyConfig.setsRoleName(roleInfo.getRoleName());
            TSHttpUtil.SendPlayerInfo(2,roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onEnterRoleInfo = roleInfo;
        TsUser.getInstance().enterGame();
        TsStatistics.getInstance().setEvent("enterGame");
    }

    /**
     * Stores the role id and server name as content id and content, and fires FINISH_GUIDE. The
     * server event is sent only when user data exists, which means a user has logged in.
     */
    public void reportFinishGuide(WDRoleParam roleInfo) {
        TSLogUtil.d("reportFinishGuide:" + roleInfo.toString());
        PlatformUntilTest.getInstance().setData("reportFinishGuide", roleInfo.toString());
        TsProxyConfig.setContentId(roleInfo.getRoleId());
        TsProxyConfig.setContent(roleInfo.getServerName());
        TsStatistics.getInstance().setEvent(TsStatistics.FINISH_GUIDE);
        UserData userdata = TsProxyConfig.getInstance().getUserData();
        if (userdata != null)
            TSHttpUtil.getEventLog("newRole_finishguide", TsProxyConfig.getInstance().getUserData().getUid(), roleInfo);

    }

    /**
     * Works like createRole with report type 3. It then parses the level string: "15" sets the
     * user data level to 15 and fires "lv15". A non-numeric level throws there, after the report
     * and caching, so the "lv" event is skipped.
     */
    public void roleUpLevel(WDRoleParam roleInfo) {
        TSLogUtil.d("roleUpLevel :" + roleInfo.toString());
        PlatformUntilTest.getInstance().setData("roleUpLevel", roleInfo.toString());
        try {
            TsProxyConfig.setsServerId(roleInfo.getServerId());
            TsProxyConfig.setsRoleName(roleInfo.getRoleName());
            TSHttpUtil.SendPlayerInfo(3,roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onLevelUpRoleInfo = roleInfo;
        onEnterRoleInfo = roleInfo;
        TsUser.getInstance().roleUpLevel();
        TsStatistics.getInstance().setEvent("roleUpLevel");
        int level = Integer.parseInt(roleInfo.getRoleLevel());
        if (TsProxyConfig.getInstance().getUserData() != null)
            TsProxyConfig.getInstance().getUserData().setUser_roleLevel(level);
        TsStatistics.getInstance().setEvent("lv"+level);

    }
    /**
     * This and the three log methods after getPermissonLog each record one marker and send one
     * named event with no uid or role.
     */
    public void splashLog() {
        TSLogUtil.d("splash log");
        PlatformUntilTest.getInstance().setData("splash", "true");

        TSHttpUtil.getEventLog("open_splash_event", null, null);
    }

    /**
     * Also called by onActivityResult each time the read permission is still missing.
     */
    public void getPermissonLog() {
        TSLogUtil.d("get permisson log");
        PlatformUntilTest.getInstance().setData("permisson", "true");

        TSHttpUtil.getEventLog("open_permisson_event", null, null);
    }
    public void checkGameUpdateLog() {
        TSLogUtil.d("checkGameUpdate log");
        PlatformUntilTest.getInstance().setData("checkGameUpdateLog", "true");

        TSHttpUtil.getEventLog("check_game_update_event", null, null);
    }
    public void loadGameResLog() {
        TSLogUtil.d("loadGameRes log");
        PlatformUntilTest.getInstance().setData("loadGameResLog", "true");

        TSHttpUtil.getEventLog("completed_game_res_event", null, null);
    }
    public void gameServicesLog() {
        TSLogUtil.d("gameServices log");
        PlatformUntilTest.getInstance().setData("gameServices", "true");

        TSHttpUtil.getEventLog("open_game_services_event", null, null);
    }

    /**
     * Goes only to the statistics plugin; it sends no server event and records no marker.
     */
    public void logEvent(String eventName) {
        TSLogUtil.d("logEvent：" + eventName);
        TsStatistics.getInstance().setEvent(eventName);
    }

    public void goCustomerService() {
        TsUrl.getInstance().customerUrl();
    }

    /**
     * Shares mLastPayTime with openWWDDPluginWP. Unlike login, a rejected call only logs and shows
     * no toast. The marker is recorded after the pay request has been dispatched.
     */
    public void pay(WDPayParam payParams) {
        TSLogUtil.d("pay :" + payParams.toString());
        if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
            TSLogUtil.d((mTimeOut / 1000) + "秒钟之内调用过该pay接口，无法继续调用");
            return;
        }
        mLastPayTime = System.currentTimeMillis();
        TsPay.getInstance().pay(payParams);

        PlatformUntilTest.getInstance().setData("pay", payParams.toString());
    }

    /**
     * 获取平台分配的游戏ID
     */
    public String getGameId(){
        return TsProxyConfig.getGameId();
    }

    /**
     * 获取平台分配的游戏秘钥
     */
    public String getGameKey(){
        return TsProxyConfig.getSecretKey();
    }

    /**
     * 获取平台分配的sdk合作商ID
     */
    public String getSdkPartnerid(){
        return TsProxyConfig.getPartnerId();
    }

    /**
     * 获取渠道ID
     */
    public String getChannelId() {
        return TsProxyConfig.getAdChannel();
    }
    public String getSubChannelId() {
        PlatformUntilTest.getInstance().setData("getSubChannelId", "true");
        return TsProxyConfig.getAdSubChannel();
    }
    /**
     * 获取客户包渠道ID
     */
    public String getGamePkg() {
        return TsProxyConfig.getPkgChannel();
    }

    /**
     * Reads the "uuid" entry from TSGlobalUUID.cfg under AppUtil.CONFIG_PATH, with "" passed as
     * the fallback value.
     */
    public String getUUID() {
        String fileName = "TSGlobalUUID.cfg";
        String newkey = AppUtil.CONFIG_PATH + fileName;
        String uuid = AppUtil.getLocalConfigData(newkey, "uuid", "");
        return uuid;
    }

    /**
     * 显示退出游戏的提示对话框
     */
    private void showExitDialog() {
        // The confirm button finishes the stored activity; the cancel button only dismisses the
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity)
                .setTitle("退出游戏")
                .setMessage("您确定要退出游戏么?")
                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mActivity != null) {
                                    mActivity.finish();

                                }
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        dialog.show();
    }

    public boolean isLogin() {
        return TsProxyConfig.getInstance().isLogin();
    }

    public boolean isInit(){ return isInit;}

    public void setInit(boolean isInit){
        this.isInit = isInit;
    }

    /**
     * Only stores the flag for isCpExitGame to return.
     */
    public void setIsCpExitGame(boolean isCpExitGame) {
        this.isCpExitGame = isCpExitGame;

    }

    public UserData getUserData(){
        return TsProxyConfig.getInstance().getUserData();
    }

    public void goodsIdGetSkuDetail(String goodsId){
        TSLogUtil.d("---goodsIdGetSkuDetail---");
        TsUser.getInstance().goodsIdGetSkuDetail(goodsId);
    }

    public void setSdkLanguage(String language){
        LanguageUtil.setSdkLanguage(language);
    }

    public String getSdkLanguage(){
        return LanguageUtil.getSdkLanguage();
    }

    public boolean isCpExitGame() {
        return isCpExitGame ;
    }

    public WDRoleParam getOnCreateRoleInfo(){return this.onCreateRoleInfo;}
    public WDRoleParam getOnEnterRoleInfo(){return this.onEnterRoleInfo;}
    public WDRoleParam getOnLevelUpRoleInfo(){return this.onLevelUpRoleInfo;}

    /**
     * The PAY_SUC preference reads "0" until the end of the first call, which writes "1". After
     * that, PAY_1th_old is skipped on later calls until the preferences are cleared, while
     * PAY_ANY_old fires on every call.
     */
    public void reportPaySuc(){
        String spRetPAY_SUC = SharedPreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"PAY_DATA","PAY_SUC","0");
        // newRole_pack is sent only while PAY_SUC is still "0", which is the first recorded
        // payment. ActiveNew is sent once on every call.
        if(spRetPAY_SUC.equals("0")) {
            TsStatistics.getInstance().setEvent(TsStatistics.PAY_1th_old);
        }
        TsStatistics.getInstance().setEvent(TsStatistics.PAY_ANY_old);
        SharedPreferencesHelper.getInstance().setCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"PAY_DATA","PAY_SUC","1");
    }

    /**
     * Returns the day count from the first recorded login to now. The first call stores the
     * current time as LOGIN_TIME_DAY1 and needs user data to be set already, because getNewuser is
     * read from it; "1" fires REGISTRATION.
     */
    public int reportLoginSuc() {
        long curDay = System.currentTimeMillis();
        long loginD1 = 0L;
        String spRetLoginDay1 = SharedPreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"LOGIN_DATA","LOGIN_TIME_DAY1","0");
        // The stored "0" parses to 0, and the branch below replaces it with the current time, so
        // dayNum is counted from this call.
        loginD1 = Long.parseLong(spRetLoginDay1);
        if(spRetLoginDay1.equals("0")) {
            if(TsProxyConfig.getInstance().getUserData().getNewuser().equals("1"))
                TsStatistics.getInstance().setEvent(TsStatistics.REGISTRATION);
            SharedPreferencesHelper.getInstance().setCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"LOGIN_DATA","LOGIN_TIME_DAY1",String.valueOf(curDay));
            loginD1 = curDay;

        }

        // Each retention event fires only when dayNum is exactly 1, 2 or 6 and its key is still
        // "0". For example, a user whose logins fall on dayNum 0 and 3 never sends LOGIN_DAY_2th
        // or LOGIN_DAY_3th.
        int dayNum = AppUtil.getDayCount(loginD1,curDay);
        String spRetLoginDay2 = SharedPreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"LOGIN_DATA","LOGIN_DAY2","0");
        if(spRetLoginDay2.equals("0")) {
            if (dayNum == 1) {
                TsStatistics.getInstance().setEvent(TsStatistics.LOGIN_DAY_2th);
                // Storing the current time makes the key differ from "0", so this event fires only
                // once.
                SharedPreferencesHelper.getInstance().setCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"LOGIN_DATA","LOGIN_DAY2",String.valueOf(curDay));
            }
        }

        String spRetLoginDay3 = SharedPreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"LOGIN_DATA","LOGIN_DAY3","0");
        if(spRetLoginDay3.equals("0")) {
            if (dayNum == 2) {
                TsStatistics.getInstance().setEvent(TsStatistics.LOGIN_DAY_3th);
                SharedPreferencesHelper.getInstance().setCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"LOGIN_DATA","LOGIN_DAY3",String.valueOf(curDay));
            }
        }

        String spRetLoginDay7 = SharedPreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"LOGIN_DATA","LOGIN_DAY7","0");
        if(spRetLoginDay7.equals("0")) {
            if (dayNum == 6) {
                TsStatistics.getInstance().setEvent(TsStatistics.LOGIN_DAY_7th);
                SharedPreferencesHelper.getInstance().setCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"LOGIN_DATA","LOGIN_DAY7",String.valueOf(curDay));
            }
        }

        return dayNum;
    }

    /**
     * Uses the same throttle and timestamp as pay, so a pay call within 2 seconds blocks this one.
     * It needs logged-in user data for the uid, and passes the game id, the secret key and the
     * converted pay parameters to the plugin opener.
     */
    public void openWWDDPluginWP(WDPayParam wdPayParam){
        TSLogUtil.d("openWWDDPluginWP :" + wdPayParam.toString());
        if(System.currentTimeMillis() - mLastPayTime < mTimeOut){
            TSLogUtil.d((mTimeOut/1000) + "秒钟之内调用过该openWWDDPluginWP接口，无法继续调用");
            return;
        }
        mLastPayTime = System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        String uid =  TsProxyConfig.getInstance().getUserData().getUid();
        WWDDPluginWPUtil.openMethod("openPluginWP",WDSdk.getInstance().getActivity(),uid, gameId,gameKey, WWDDPluginWPParam.createParam(wdPayParam));
    }
}
