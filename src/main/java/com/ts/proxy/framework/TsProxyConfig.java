/*
 * Holds the SDK's process-wide settings, server paths and callback registrations in static fields,
 * plus one lazily created instance that carries the logged-in user's data. loadConfig reads two
 * JSON files by name into PlatformConfig, then copies selected keys back into the static fields,
 * using each field's current value as the fallback. When the HOST key is "official", the host is
 * instead taken from a server list cached in shared preferences. That list is created with five
 * default entries on first use, and its block marks are cleared once thirty minutes have passed.
 * Other code reads these values through static getters, so they show the defaults declared below
 * until loadConfig has run. Listeners are kept one per kind, except point listeners, which build
 * up in a list.
 */
package com.ts.proxy.framework;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ts.proxy.framework.bean.TsHostUrl;
import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.framework.util.FileUtil;
import com.ts.proxy.framework.util.HttpUtil;
import com.ts.proxy.framework.util.SharedPreferencesHelper;
import com.ts.proxy.framework.util.StringUtil;
import com.ts.proxy.framework.util.UserData;
import com.ts.util.base.PlatformConfig;
import com.ts.util.base.TSLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The constructor is private and nearly every member is static, so getInstance is needed only for
 * loadConfig, getConfig, getHostList and the user data.
 */
public class TsProxyConfig {

    private static final String TAG = TsProxyConfig.class.getSimpleName();
    public static int IsPullOff = 0;
    public static final int PLUGIN_TYPE_PAY = 2;
    /**
     * Returned by getVERSION and never overwritten by loadConfig, unlike most settings below.
     */
    private static final String VERSION = "5.2";
    /**
     * Loaded first by loadConfig, then CHANNEL_FILE; both go through loadConfigFile into
     * PlatformConfig before any key is read.
     */
    private static final String CONFIG_FILE = "tssdk_Config.json";
    private static final String CHANNEL_FILE = "tssdk_Channel.json";

    /**
     * These paths are relative and hold no host; each is returned unchanged by its matching
     * getter.
     */
    private static final String URI_ACTIVE = "/active";//激活
    private static final String URI_REGISTER = "/user/register";//注册的url
    private static final String URI_THIRDLOGIN = "/user/openLogin";

    private static final String URI_FBLOGIN_BY_SERVER = "/user/newFacebookLogin";


    private static final String URI_LOGIN     	 = "/user/login";//登录的url。
    private static final String URI_AUTH_LOGIN = "/partner/login";//合作方请求登录
    private static final String URI_AUTH_ORDER = "/partner/order";
    private static final String URI_FORGET_PWD = "/user/forgotPwd";//忘记密码
    private static final String URI_REPORT     = "/statistics";//上报数据，激活、注册、登录
    private static final String URI_ORDER      = "/pay/order";//发起缴费的url
    private static final String URI_GOOGLEPAY = "/google/pay";//google商城
    private static final String URI_QUERY_ORDERSTATUS = "/webPay/orderStatus";//第三方网页支付，查询订单支付状态
    private static final String URI_GETRECHARGECOUNT   = "/statistics/getRechargeCount";//首次充值流程
    private static final String URI_CREATEACCOUNT   = "/fb/createAccount";//FB绑定账号
    private static final String URL_H5Game    = "/h5/game";//H5游戏的URL跳转


    /**
     * Built from URI_REPORT, so its value is "/statistics/index"; FB_LOGIN_LOG is built the same
     * way, so renaming URI_REPORT moves all three.
     */
    private static final String URI_UP_EVENT = URI_REPORT + "/index";//上报事件

    private static final String URI_WEBGM = "/api/customService";//WEB版GM工具

    private static final String FB_LOGIN_LOG = URI_REPORT + "/fbLoginLog"; // facebook 登录记录
    /**
     * google plus sign-in Id
     */
    private static String googlePlusId = "googlePlusId";
    /**
     * 绑定模式
     */
    private static boolean bindMode = false;
    /**
     * 调试模式
     */
    private static boolean debugMode = false;
    /**
     * 语言可修改
     */
    private static boolean languageModifiable = false;
    /**
     * 是否检查权限
     */
    private static boolean openCheckPermission = true;
    /**
     * Not read from the config files; only setLogoutMode changes it.
     */
    private static boolean logoutMode = false;
    private static String language = "";
    /**
     * Empty until loadConfig sets it from the HOST key, or from the cached server list when that
     * key is "official".
     */
    private static String host = "";
    /**
     * These initial values are the fallbacks passed to getData in loadConfig, so a key missing
     * from both files leaves the value written here.
     */
    private static String gameId = "1";
    private static String secretKey = "YOUR_SECRET_KEY";
    private static String partnerId = "250";
    private static String pkgChannel = "demo_android";
    private static String adChannel = "0";
    private static String adSubChannel = "0";
    private static String pluginLogin = "";
    private static String pluginPay = "";
    /**
     * A "|"-separated list of class names; a PLUGIN_DA key replaces the whole string rather than
     * adding to it.
     */
    private static String pluginDA = "com.ts.plugin.analysis.staFacebook.staPlugin|com.ts.plugin.analysis.staAppfly.staPlugin|com.ts.plugin.analysis.staFirebase.staPlugin";


    private static String pluginURL = "com.ts.game.ts.plugin.TsUrl";

    private static String orientation = "1";
    /**
     * Changed only through setLoginState and separate from isLogin, which instead checks whether
     * mUserData is set.
     */
    private static boolean LOGINSTATE = false;
    private static String adwordsId = "";
    private static String adwordsLabel = "";
    private static String adwordsValue = "";
    /**
     * Public and mutable, so code outside this class can change these after loadConfig has filled
     * them.
     */
    public static String Ts_LOADVIEW_STYLE = "";
    public static String Ts_Partner_Type = "";
    public static String Ts_Game_Type = "";
    public static String Ts_FACEBOOK_ID = "";
    private static String gamePackageName = "";
    /**
     * Neither value comes from the config files; both change only through their setters.
     */
    private static String sServerId = "";
    private static String sRoleName = "";
    /**
     * 内容id和内容
     */
    private static String content_id = "";
    private static String content = "";

    /**
     * Facebook粉丝页URL
     */
    public static String sFacebook_Fans_Url = "";
    /**
     * 公告固定URL
     */
    public static String ad_Url = "";

    /**
     * 是否打开绑定邮箱
     */
    public static boolean IsopenBindEmail = false;
    /**
     * 默认绑定邮箱
     */
    public static boolean IsbindEmail = false;

    public static String getVERSION(){
        return VERSION;
    }

    /**
     * Only assigns the flag and does not update TSLogUtil's debug setting. If called before
     * loadConfig, the value becomes the fallback used when DEBUG_MODE is absent.
     */
    public static void setDebugMode(boolean debugMode) {
        TsProxyConfig.debugMode = debugMode;
    }

    public static boolean isDebugMode(){
        return debugMode;
    }

    /**
     * loadConfig always resets bindMode to false, so a value set here lasts only if it is set
     * after loadConfig.
     */
    public static void setBindMode(boolean bindMode) {
        TsProxyConfig.bindMode = bindMode;
    }

    public static boolean isBindMode() {
        return bindMode;
    }

    public static boolean isOpenCheckPermission() {
        return openCheckPermission;
    }

    /**
     * As with debugMode, a value set before loadConfig is kept only when the LANGUAGE_MODIFIABLE
     * key is missing.
     */
    public static void setLanguageModifiable(boolean languageModifiable) {
        TsProxyConfig.languageModifiable = languageModifiable;
    }

    public static boolean isLanguageModifiable() {
        return languageModifiable;
    }

    public static String getGameId(){ return gameId; }

    public static String getPartnerId(){
        return partnerId;
    }

    public static String getPartnerType(){
        return Ts_Partner_Type;
    }

    public static String getGametype(){
        return Ts_Game_Type;
    }

    public static String getPkgChannel(){ return pkgChannel; }

    public static String getFacebookId(){
        return Ts_FACEBOOK_ID;
    }

    public static String getAdChannel(){
        return adChannel;
    }

    public static String getAdSubChannel(){
        return adSubChannel;
    }

    public static void setGamePackageName(String gamePackageName) {
        TsProxyConfig.gamePackageName = gamePackageName;
    }

    public static String getGamePackageName() {
        return gamePackageName;
    }

    public static String getHost(){ return host; }


    /**
     * A later loadConfig replaces this whenever HOST is present, or with a list entry when HOST is
     * "official".
     */
    public static void setHost(String url){
        host = url;
    }

    public static String getGooglePlusId() { return googlePlusId; }

    public static String getUriGetrechargecount(){
        return URI_GETRECHARGECOUNT;
    }

    public static String getUriActive(){
        return URI_ACTIVE;
    }

    public static String getUriRegister(){
        return URI_REGISTER;
    }

    public static String getUriThirdlogin(){
        return URI_THIRDLOGIN;
    }

    public static String getUriFbloginByServer(){
        return URI_FBLOGIN_BY_SERVER;
    }

    public static String getUriLogin(){
        return URI_LOGIN;
    }

    public static String getUriAuthLogin(){     return URI_AUTH_LOGIN;}

    public static String getUriAuthOrder(){     return URI_AUTH_ORDER;}

    public static String getUriForgetPwd(){
        return URI_FORGET_PWD;
    }

    public static String getUriReport(){
        return URI_REPORT;
    }

    public static String getUriOrder(){
        return URI_ORDER;
    }

    public static String getUriGooglepay(){
        return URI_GOOGLEPAY;
    }

    public static String getUriQueryOrderstatus(){
        return URI_QUERY_ORDERSTATUS;
    }

    public static String getCreateAccount() {
        return URI_CREATEACCOUNT;
    }

    public static String getEventLog() {
        return URI_UP_EVENT;
    }

    public static String getH5Game() {
        return URL_H5Game;
    }

    public static String getsServerId() {
        return sServerId;
    }

    public static String getFbLoginLog(){ return FB_LOGIN_LOG; }

    public static void setsServerId(String sServerId) {
        TsProxyConfig.sServerId = sServerId;
    }

    public static String getsRoleName() {
        return sRoleName;
    }

    public static void setsRoleName(String sRoleName) {
        TsProxyConfig.sRoleName = sRoleName;
    }

    public static void setLoginState(boolean result){
        LOGINSTATE = result;
    }

    public static boolean getLoginState(){
        return LOGINSTATE;
    }


    /**
     * mUserData is the only instance state; the static getters cannot reach it without
     * getInstance.
     */
    public UserData getUserData() {
        return mUserData;
    }

    public void setUserData(UserData userData) {
        this.mUserData = userData;
    }

    /**
     * Null user data means logged out; the static LOGINSTATE flag is not consulted here.
     */
    public boolean isLogin() {
        return getUserData() != null;
    }

    private UserData mUserData;

    /**
     * One slot per listener kind: each setter replaces the previous listener, and the getters
     * return null until something is registered.
     */
    private static TSListener.onActiveListener mActivieListener = null;
    private static TSListener.onForgetAccountListener mForgetListener = null;
    private static TSListener.onLoginListener mLoginListener = null;
    private static TSListener.onOrderListener mOrderListener = null;
    private static TSListener.onCheckOrderListener mCheckOrderListener = null;
    private static TSListener.onRegisterListener mRegisterListener = null;
    private static TSListener.onThirdLoginListener mThirdListener = null;
    private static TSListener.onTsAccountListener mTsAccountListener = null;
    private static TSListener.onAuthLoginListener mAuthLoginListener = null;
    private static TSListener.onAuthOrderListener mAuthOrderListener = null;

    private static TSListener.onTsHostListener mTsHostListener = null;
    private static TSListener.onGoodsIdGetSkuDetailListener mGoodsIdGetSkuDetailListener = null;

    /**
     * Unlike the single slots above, this list holds every registered listener; it is created here
     * and never reassigned.
     */
    private static List<TSListener.onCustomerGetPointListener> mCustomerGetPointListenerList = new ArrayList<>();   //会有多个调用 非单一调用

    public static TSListener.onActiveListener  getActiveListener(){
        return mActivieListener;
    }

    public static void setActivieListener(TSListener.onActiveListener listener) {
        TsProxyConfig.mActivieListener = listener;
    }

    public static void setForgetAccountListener(TSListener.onForgetAccountListener listener) {
        TsProxyConfig.mForgetListener = listener;
    }

    public static TSListener.onForgetAccountListener getForgetAccountListener()  {
        return TsProxyConfig.mForgetListener;
    }

    public static void setLoginListener(TSListener.onLoginListener listener) {
        TsProxyConfig.mLoginListener = listener;
    }

    public static TSListener.onLoginListener getLoginListener() {
        return TsProxyConfig.mLoginListener;
    }

    public static void setOrderListener(TSListener.onOrderListener order) {
        TsProxyConfig.mOrderListener = order;
    }

    public static TSListener.onOrderListener  getOrderListener(){
        return TsProxyConfig.mOrderListener;
    }

    public static void setCheckOrderListener(TSListener.onCheckOrderListener listener) {
        TsProxyConfig.mCheckOrderListener = listener;
    }

    public static TSListener.onCheckOrderListener getCheckOrderListener() {
        return TsProxyConfig.mCheckOrderListener;
    }

    public static void setRegisterLitener(TSListener.onRegisterListener listener) {
        TsProxyConfig.mRegisterListener = listener;
    }

    public static TSListener.onRegisterListener  getRegisterLitener(){
        return TsProxyConfig.mRegisterListener;
    }

    public static void setThirdLoginListener(TSListener.onThirdLoginListener listener) {
        TsProxyConfig.mThirdListener = listener;
    }

    public static TSListener.onThirdLoginListener getThirdLoginListener() {
        return TsProxyConfig.mThirdListener;
    }

    public static void setGoodsIdGetSkuDetailListener(TSListener.onGoodsIdGetSkuDetailListener listener) {
        TsProxyConfig.mGoodsIdGetSkuDetailListener = listener;
    }

    public static TSListener.onGoodsIdGetSkuDetailListener  getGoodsIdGetSkuDetailListener(){
        return TsProxyConfig.mGoodsIdGetSkuDetailListener;
    }

    public static void setTsAccountListener(TSListener.onTsAccountListener listener) {
        TsProxyConfig.mTsAccountListener = listener;
    }

    public static TSListener.onTsAccountListener getTsAccountListener() {
        return mTsAccountListener;
    }

    public static void setAuthLoginListener(TSListener.onAuthLoginListener listener) {
        TsProxyConfig.mAuthLoginListener = listener;
    }


    public static TSListener.onAuthLoginListener getAuthLoginListener() {
        return TsProxyConfig.mAuthLoginListener;
    }

    public static void setAuthOrderListener(TSListener.onAuthOrderListener order) {
        TsProxyConfig.mAuthOrderListener = order;
    }

    public static TSListener.onAuthOrderListener  getAuthOrderListener(){
        return TsProxyConfig.mAuthOrderListener;
    }

    public static void setHostListener(TSListener.onTsHostListener listener) {
        TsProxyConfig.mTsHostListener = listener;
    }

    public static TSListener.onTsHostListener getHostListener(){
        return TsProxyConfig.mTsHostListener;
    }

    /**
     * Skips a listener already present by equals, so registering the same one twice leaves one
     * entry.
     */
    public static void addCustomerGetPointListener(TSListener.onCustomerGetPointListener listener) {
        if (TsProxyConfig.mCustomerGetPointListenerList != null &&!TsProxyConfig.mCustomerGetPointListenerList.contains(listener)) {
            TsProxyConfig.mCustomerGetPointListenerList.add(listener);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter the registered set.
     */
    public static List<TSListener.onCustomerGetPointListener> getCustomerGetPointListenerList() {
        return TsProxyConfig.mCustomerGetPointListenerList;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    public static String getOrientation() {
        return orientation;
    }

    public static String getPluginLogin() {
        return pluginLogin;
    }

    public static String getPluginPay() {
        return pluginPay;
    }

    public static String getPluginURL() {
        return pluginURL;
    }

    public static String getPluginDA() {
        return pluginDA;
    }

    public static String getAdwordsId() {
        return adwordsId;
    }

    public static String getAdwordsLabel() {
        return adwordsLabel;
    }

    public static String getAdwordsValue() {
        return adwordsValue;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setContentId(String content) {
        content_id = content;
    }

    public static void setContent(String content) {
        TsProxyConfig.content = content;
    }

    public static String getContentId() {
        return content_id;
    }

    public static String getContent() {
        return content;
    }

    public static boolean isLogoutMode() {
        return logoutMode;
    }

    public static void setLogoutMode(boolean logoutMode) {
        TsProxyConfig.logoutMode = logoutMode;
    }

    private TsProxyConfig() {
    }

    private static TsProxyConfig instance = null;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops a second thread that waited on the lock from creating another.
     */
    public static TsProxyConfig getInstance() {
        if (instance == null) {
            synchronized (TsProxyConfig.class) {
                if (instance == null) {
                    instance = new TsProxyConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Reads the named file, parses it as a JSON object and hands the flattened map to
     * PlatformConfig.
     */
    private static void loadConfigFile(Context context, String filePath) {
        TSLogUtil.d(TAG, "开始解析配置文件数据");
        String strCfg = FileUtil.readFileToString(context, filePath);

        //解析
        Map<String, String> configMap = null;
        // If the file text is not valid JSON, the exception is caught and logged and
        // PlatformConfig is left unchanged, so later getData calls return their fallbacks.
        try {
            JSONObject configJO = new JSONObject(strCfg);
            configMap = StringUtil.jsonToMap(configJO);
            PlatformConfig.getInstance().setMap(configMap);
        } catch (Exception e) {
            e.printStackTrace();
            String tip = String.format("parse file %s fail", filePath);
            TSLogUtil.d(TAG, tip);
        }
    }

    /**
     * Call this before relying on the static getters. Every read below passes the field's current
     * value as the default, so a missing key keeps the previous value rather than clearing it.
     */
    public void loadConfig(Context context){
        //加载配置文件，包含两个
        loadConfigFile(context, CONFIG_FILE); //平台SDK本身使用的配置文件
        loadConfigFile(context, CHANNEL_FILE); //渠道和游戏使用的配置文件

        // Reset on each load no matter what the files contain; setBindMode must come after this
        // call to stick.
        bindMode = false;

        //读出需要的数据
        googlePlusId = PlatformConfig.getInstance().getData("googlePlusId", googlePlusId);

        // Boolean.valueOf is true only for "true" in any letter case, so a value such as "1" or
        // "yes" turns debug mode off.
        debugMode = Boolean.valueOf(PlatformConfig.getInstance().getData("DEBUG_MODE", String.valueOf(debugMode)));

        openCheckPermission =  Boolean.valueOf(PlatformConfig.getInstance().getData("OPEN_CHECK_PERMISSION", String.valueOf(openCheckPermission)));

        //更新日志打印配置
        TSLogUtil.setIsDebugMode(debugMode);
        languageModifiable = Boolean.valueOf(PlatformConfig.getInstance().getData("LANGUAGE_MODIFIABLE", String.valueOf(languageModifiable)));
        language = PlatformConfig.getInstance().getData("LANGUAGE", language);
        host = PlatformConfig.getInstance().getData("HOST", host);
        // "official" is a keyword rather than a hostname: getHostList replaces host with an entry
        // from the cached server list and needs the context for shared preferences.
        if (host.equals("official")){//选择针对性host
            getHostList(context);
        }
        gameId = PlatformConfig.getInstance().getData("GAME_ID", gameId);
        secretKey = PlatformConfig.getInstance().getData("SECRET_KEY", secretKey);
        partnerId = PlatformConfig.getInstance().getData("PARTNER_ID", partnerId);
        pkgChannel = PlatformConfig.getInstance().getData("PKG_CHANNEL", pkgChannel);
        adChannel = PlatformConfig.getInstance().getData("AD_CHANNEL", adChannel);
        adSubChannel = PlatformConfig.getInstance().getData("AD_SUB_CHANNEL", adSubChannel);
        pluginLogin = PlatformConfig.getInstance().getData("PLUGIN_LOGIN", pluginLogin);
        pluginPay = PlatformConfig.getInstance().getData("PLUGIN_PAY", pluginPay);
        pluginDA = PlatformConfig.getInstance().getData("PLUGIN_DA", pluginDA);
        orientation = PlatformConfig.getInstance().getData("ORIENTATION", orientation);
        adwordsId = PlatformConfig.getInstance().getData("ADWORDS_ID", adwordsId);
        adwordsLabel = PlatformConfig.getInstance().getData("ADWORDS_LABEL", adwordsLabel);
        adwordsValue = PlatformConfig.getInstance().getData("ADWORDS_VALUE", adwordsValue);
        Ts_LOADVIEW_STYLE = PlatformConfig.getInstance().getData("Ts_LOADVIEW_STYLE", Ts_LOADVIEW_STYLE);
        Ts_Partner_Type = PlatformConfig.getInstance().getData("Ts_Partner_Type", Ts_Partner_Type);
        // The field is named Ts_Game_Type, but the key read is "Game_Type".
        Ts_Game_Type = PlatformConfig.getInstance().getData("Game_Type", Ts_Game_Type);
        Ts_FACEBOOK_ID = PlatformConfig.getInstance().getData("FACEBOOK_ID", Ts_FACEBOOK_ID);
    }

    /**
     * Reads PlatformConfig directly, so it returns an empty string when the key is missing from
     * both loaded files.
     */
    public String getConfig(String key) {
        return PlatformConfig.getInstance().getData(key, "");
    }

    /**
     * 生成服务器地址列表
     */
    private List<TsHostUrl> setUrlList(){
        // Builds five entries in HttpUtil host order, all with block time "0"; only the first is
        // marked as the user host, so it is the one getHostList selects until the stored list says
        // otherwise.
        List<TsHostUrl> list = new ArrayList<TsHostUrl>();
        TsHostUrl url1 = new TsHostUrl();
        url1.setBlocktime("0");
        url1.setHostname(HttpUtil.MyUrlHost1);
        url1.setUser_host(true);
        list.add(url1);
        TsHostUrl url2 = new TsHostUrl();
        url2.setBlocktime("0");
        url2.setHostname(HttpUtil.MyUrlHost2);
        url2.setUser_host(false);
        list.add(url2);
        TsHostUrl url3 = new TsHostUrl();
        url3.setBlocktime("0");
        url3.setHostname(HttpUtil.MyUrlHost3);
        url3.setUser_host(false);
        list.add(url3);
        TsHostUrl url4 = new TsHostUrl();
        url4.setBlocktime("0");
        url4.setHostname(HttpUtil.MyUrlHost4);
        url4.setUser_host(false);
        list.add(url4);
        TsHostUrl url5 = new TsHostUrl();
        url5.setBlocktime("0");
        url5.setHostname(HttpUtil.MyUrlHost5);
        url5.setUser_host(false);
        list.add(url5);
        return list;
    }

    /**
     * 从缓存获取url列表，没有缓存时生成默认列表
     */
    private void getHostList(Context context){
        // The stored list is a Gson-serialised List<TsHostUrl>; "0" is the default returned when
        // no list has been saved, which marks a first run.
        String hostList = SharedPreferencesHelper.getInstance().getCommonPreferences(context, Context.MODE_PRIVATE, "TSProxySdkData",  "TSSdkURLList", "0");
        if (hostList.equals("0")){//重新赋值
            // On a first run the first default host is used at once, and the fresh list is saved
            // so later loads take the cached branch.
            host = HttpUtil.MyUrlHost1;
            List<TsHostUrl> urlList = setUrlList();
            String jsonListStr = "";
            try {
                Gson gson = new Gson();
                jsonListStr = gson.toJson(urlList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE, "TSProxySdkData",  "TSSdkURLList", jsonListStr);
        }
        else{//读取缓存数据
            List<TsHostUrl> urlList = null;
            try {
                Gson gson = new Gson();
                urlList = gson.fromJson(hostList, new TypeToken<List<TsHostUrl>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Current time in milliseconds, passed with each stored block time to
            // AppUtil.getMinCount.
            long curDay = System.currentTimeMillis();
            if (null != urlList && urlList.size() > 0) {
                for (int i = 0; i < urlList.size(); i++) {
                    // "0" means the host is not blocked. Any other value must be a number, because
                    // it is passed to Long.parseLong.
                    if (!urlList.get(i).getBlocktime().equals("0")) {
                        long blocktime = Long.parseLong(urlList.get(i).getBlocktime());
                        // When getMinCount for the stored block time and now reaches 30, the mark
                        // is reset to "0", clearing the entry's blocked state.
                        if (AppUtil.getMinCount(blocktime, curDay) >= 30) {//30分钟后解除block状态
                            urlList.get(i).setBlocktime("0");
                        }
                    }
                    // Host selection looks only at the user_host flag: each flagged entry
                    // overwrites host, so the last flagged entry in list order wins, and if none
                    // is flagged host stays "official".
                    if (urlList.get(i).getUser_host()) {
                        host = urlList.get(i).getHostname();
                    }
                }
            }
            String jsonListStr = "";
            try {
                Gson gson = new Gson();
                jsonListStr = gson.toJson(urlList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Writing the list back keeps any block marks cleared above, so the next load does not
            // check them again.
            SharedPreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE, "TSProxySdkData",  "TSSdkURLList", jsonListStr);

        }
    }

}
