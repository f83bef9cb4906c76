/*
 * Builds signed JSON request bodies for the game SDK's activation, account, payment, reporting and
 * logging endpoints, sends them through TSHttpApi, and turns the server's JSON replies into
 * listener callbacks and on-screen tips. Each builder starts from jsonParam, which fills shared
 * game, device and identifier fields; most then add a millisecond "time" and an MD5 "sign" over
 * the game id, some request fields, the time and the secret key from TsProxyConfig. Each sender
 * pairs one builder with a host-plus-URI address from TsProxyConfig. Its callback treats code 1 as
 * success, uses TSHttpApi.ERRORNET when the reply has no code and ERRORFORMAT when parsing throws.
 * The static mActivity and contact_email fields are written by the account senders and read by
 * showAlertDialog.
 */
package com.ts.proxy.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.bean.WDPayParam;
import com.ts.proxy.framework.bean.WDRoleParam;
import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.utils.NetUtils;
import com.ts.proxy.framework.utils.http.IHttpRequestJsonCallBack;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.ResourcesUtil;
import com.ts.util.base.TSLogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSHttpUtil {

    /**
     * Last FragmentActivity handed to login, Register, ForgetPassword, ThirdLogin or
     * FBLoginByServer; showAlertDialog uses it in preference to the SDK's activity.
     */
    private static FragmentActivity mActivity;
    /**
     * Text appended to the blocked-account dialog message whenever it is not empty; a failed login
     * whose reply carries a data object overwrites it with that object's contact_email, which
     * optString turns into "" when the key is absent, so the message then gets nothing appended.
     */
    private static String contact_email = "service@support.example";


    /**
     * Fills the fields every request shares. The device identifier is resolved once and cached in
     * a config file together with a type marker, so later calls rebuild the same prefixed uuid
     * without querying sources again. The action argument only matters when it is "SDKInit", which
     * adds the install flag.
     */
    public static JSONObject jsonParam(String action, String serverId) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("gameid", TsProxyConfig.getGameId());
            paramObj.put("referer", TsProxyConfig.getAdChannel());
            paramObj.put("partner_type", TsProxyConfig.getPartnerType());
            // Config file under AppUtil.CONFIG_PATH holding the cached "uuid" value and its "type"
            // marker ("1" for advertising id, "0" for the AppsFlyer path).
            String targetUUIDPath = AppUtil.CONFIG_PATH + "TSGlobalUUID" + ".cfg";
            // First resolution: the advertising id is used unless it is empty or the literal "0";
            // otherwise the code falls back to a stored AppsFlyer id.
            if (TextUtils.isEmpty(AppUtil.getLocalConfigData(targetUUIDPath, "uuid", ""))) {
                if (!TextUtils.isEmpty(DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity())) && !DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()).equals("0")) {
                    // uuid carries a source prefix while idfv carries the raw value; for an
                    // advertising id "abc" the request gets uuid "gaid_abc" and idfv "abc", and
                    // "abc" with type "1" is cached for the next call.
                    paramObj.put("uuid", "gaid_" + DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()));
                    paramObj.put("idfv", DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()));
                    AppUtil.saveLocalConfigData(targetUUIDPath, "uuid", DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()));
                    AppUtil.saveLocalConfigData(targetUUIDPath, "type", "1");
                } else {
                    String targetAFIdPath = AppUtil.CONFIG_PATH + "TSGlobalAFId" + ".cfg";

                    // The AppsFlyer id comes from a separate config file under key "AppsFlyerID";
                    // a value "xyz" yields uuid "afid_xyz" and idfv "xyz", while an empty value
                    // yields uuid "" and idfv "0".
                    if (!TextUtils.isEmpty(AppUtil.getLocalConfigData(targetAFIdPath, "AppsFlyerID", ""))) {
                        String appsFlyerId = AppUtil.getLocalConfigData(targetAFIdPath, "AppsFlyerID", "");
                        paramObj.put("uuid", "afid_" + appsFlyerId);
                        paramObj.put("idfv", appsFlyerId);
                    } else {
                        paramObj.put("uuid", "");
                        paramObj.put("idfv", "0");
                    }
                    // The AppsFlyer value is cached with type "0" even when it is empty; an empty
                    // cached uuid makes the check above fail again, so the next call repeats this
                    // first-time resolution rather than staying blank.
                    AppUtil.saveLocalConfigData(targetUUIDPath, "uuid", AppUtil.getLocalConfigData(targetAFIdPath, "AppsFlyerID", ""));
                    AppUtil.saveLocalConfigData(targetUUIDPath, "type", "0");
                }
            } else if (TextUtils.isEmpty(AppUtil.getLocalConfigData(targetUUIDPath, "type", ""))) {
                paramObj.put("uuid", "");
                paramObj.put("idfv", "0");
            } else if ("0".equals(AppUtil.getLocalConfigData(targetUUIDPath, "type", ""))) {
                paramObj.put("uuid", "afid_" + AppUtil.getLocalConfigData(targetUUIDPath, "uuid", ""));
                paramObj.put("idfv", AppUtil.getLocalConfigData(targetUUIDPath, "uuid", ""));
            } else {
                paramObj.put("uuid", "gaid_" + AppUtil.getLocalConfigData(targetUUIDPath, "uuid", ""));
                paramObj.put("idfv", AppUtil.getLocalConfigData(targetUUIDPath, "uuid", ""));
            }
            // Device description fields from DeviceUtil; game_ver comes from getVersionCode(null),
            // the same call getH5GameUrl uses for game_version.
            paramObj.put("mac", DeviceUtil.getMInfo());
            paramObj.put("mode", DeviceUtil.getDeviceName());
            paramObj.put("os_ver", DeviceUtil.getSystemVer());
            paramObj.put("game_pkg", TsProxyConfig.getPkgChannel());
            paramObj.put("sdk_ver", TsProxyConfig.getVERSION());
            paramObj.put("game_ver", DeviceUtil.getVersionCode(null));
            // Install flag read from the "TSProxySdkData" preferences under key
            // "TSProxySdkInstall", defaulting to "1" when nothing was stored; this method only
            // reads it.
            String iFirstInstall = SharedPreferencesHelper.getInstance().getCommonPreferences(
                    WDSdk.getInstance().getActivity(), Context.MODE_PRIVATE, "TSProxySdkData", "TSProxySdkInstall", "1");

            // action is dereferenced, so it must be non-null; the callers here pass either
            // "SDKInit" (only createActivieParams) or "", so only activation requests carry
            // "install".
            if (action.equals("SDKInit")) {
                paramObj.put("install", iFirstInstall);
            }
            // Network type and operator name are read through NetUtils from the SDK's current
            // activity.
            paramObj.put("net_type", NetUtils.getNetworkStateName(WDSdk.getInstance().getActivity()));
            paramObj.put("wifi", NetUtils.getOperatorName(WDSdk.getInstance().getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    //激活请求参数
    public static JSONObject createActivieParams() {
        // Activation body: shared fields plus screen size, with sign = MD5(gameId + "yah$" + time
        // + "@" + secretKey); for gameId "100", time "123" and key "k" the hashed text is
        // "100yah$123@k".
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        // Passing "SDKInit" is what makes jsonParam include the install flag in this request.
        JSONObject paramObj = jsonParam("SDKInit", "0");
        try {
            // Screen height and width in pixels of the SDK's current activity.
            paramObj.put("hpixels", DeviceUtil.getHeightPixels(WDSdk.getInstance().getActivity()));
            paramObj.put("wpixels", DeviceUtil.getWidthPixels(WDSdk.getInstance().getActivity()));
            paramObj.put("time", time);
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    //注册请求参数
    public static JSONObject createRegisterParams(String userName, String pwd, String eMail) {
        // Registration body; the password is sent as the MD5 of the raw pwd, and the sign covers
        // gameId, userName and time but neither password nor email.
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        // pwd is hashed once here; the raw pwd never goes into the JSON.
        String password = UserDateCacheUtil.Md5(pwd);
        JSONObject paramObj = jsonParam("", "0");
        try {
            paramObj.put("username", userName);
            paramObj.put("password", password);
            paramObj.put("email", eMail);
            paramObj.put("time", time);
            // For gameId "100", userName "bob", time "123" and key "k" the hashed text is
            // "100yah$bobyah$123@k".
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + userName + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    //订单请求参数
    public static JSONObject createOrderIdParams(String uid, WDRoleParam roleParam, WDPayParam payParam) {
        // Order-creation body. Role, server, product and price fields all come from payParam;
        // roleParam is only consulted for the notify URL.
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        JSONObject paramObj = jsonParam("", "0");
        try {
            paramObj.put("uid", uid);
            paramObj.put("role_id", payParam.getRoleId());
            paramObj.put("role_name", payParam.getRoleName());
            paramObj.put("role_level", payParam.getRoleLevel());
            paramObj.put("server_id", payParam.getServerId());
            paramObj.put("server_name", payParam.getServerName());
            paramObj.put("pext", payParam.getExtension());
            paramObj.put("pay_way", payParam.getPayWay());
            paramObj.put("product_id", payParam.getProductId());
            paramObj.put("game_orderid", payParam.getCpBill());
            paramObj.put("partner", payParam.getPayChannel());
            paramObj.put("money", payParam.getPrice());
            // Notify URL priority: a non-empty roleParam URL wins, else a non-empty payParam URL,
            // else no pay_notify_url key is sent; both getPayNotifyUrl results are compared with
            // equals, so each must be non-null when it is reached.
            if (roleParam != null && !roleParam.getPayNotifyUrl().equals("")) {
                paramObj.put("pay_notify_url", roleParam.getPayNotifyUrl());
            } else if (!payParam.getPayNotifyUrl().equals("")) {
                paramObj.put("pay_notify_url", payParam.getPayNotifyUrl());
            }
            paramObj.put("time", time);
            // Sign covers the uid: MD5(gameId + "yah$" + uid + "yah$" + time + "@" + secretKey).
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + uid + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    //Google支付请求
    public static JSONObject createGooglePayParams(String uid, String orderid, String out_orderid, String server_id,
                                                   String package_name, String product_id, String partner_token, String extend) {
        // Google Play purchase verification body; the sign covers both uid and partner_token.
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        JSONObject paramObj = jsonParam("", "0");
        String outOrderid = out_orderid;
        // An empty out_orderid is replaced with "test" plus the time, e.g. time "123" gives
        // "test123"; out_orderid must be non-null for the equals call.
        if (out_orderid.equals("")) {
            outOrderid = "test" + time;
        }
        try {

            paramObj.put("uid", uid);
            paramObj.put("orderid", orderid);
            paramObj.put("out_orderid", outOrderid);
            paramObj.put("server_id", server_id);
            paramObj.put("package_name", package_name);
            paramObj.put("product_id", product_id);
            paramObj.put("partner_token", partner_token);
            paramObj.put("time", time);
            // Hashed text for uid "u", token "t", time "123": gameId + "yah$u" + "yah$t" +
            // "yah$123" + "@" + secretKey.
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + uid + "yah$" + partner_token + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    /**
     * 创建第三方登录参数，按login_type填充（2 与 6 两种类型）
     *
     * @param pMap 登录参数
     * @return 请求参数
     */
    public static JSONObject createThirdLoginParams(Map<String, Object> pMap) {
        // Third-party login body, filled by login_type read from pMap as a String. Type 2 signs
        // the "partner_token" entry and type 6 the "IdToken" entry; every other numeric type
        // leaves only the shared fields, with no time or sign.
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        JSONObject paramObj = jsonParam("", "0");
        String loginType = (String) pMap.get("login_type");
        // Integer.parseInt throws NumberFormatException for a null or non-numeric login_type, and
        // only JSONException is caught below, so the exception reaches the caller.
        switch (Integer.parseInt(loginType)) {
            case 2:
                try {
                    String token = (String) pMap.get("partner_token");
                    paramObj.put("login_type", loginType);
                    // Android's JSONObject.put with a null value removes the key, so map entries
                    // that are missing simply do not appear in the request.
                    paramObj.put("partner_uid", pMap.get("partner_uid"));
                    paramObj.put("partner_name", pMap.get("partner_name"));
                    paramObj.put("business_uid", pMap.get("business_uid"));
                    paramObj.put("fb_private", pMap.get("fb_private"));
                    paramObj.put("partner_token", token);
                    paramObj.put("time", time);
                    paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + token + "yah$" + time + "@" + gameKey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    // Type 6 sends the token under "IdToken" together with "client_id" and signs
                    // it the same way as type 2's partner_token.
                    String token = (String) pMap.get("IdToken");
                    paramObj.put("login_type", loginType);
                    paramObj.put("client_id", pMap.get("client_id"));
                    paramObj.put("IdToken", token);
                    paramObj.put("time", time);
                    paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + token + "yah$" + time + "@" + gameKey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Types 1, 3, 4 and any other number fall through with nothing added.
            case 1:
            case 3:
            case 4:
            default:
                break;
        }
        return paramObj;
    }

    /**
     * 创建Facebook登录参数（以uid签名）
     *
     * @param pMap 登录参数
     * @return 请求参数
     */
    public static JSONObject createFBLoginParams(Map<String, Object> pMap) {
        // Facebook login that the server verifies by uid: the "uid" map entry is sent and signed
        // where the third-party path would use a token. The switch has only a default branch, so
        // every numeric login_type takes it, but a non-numeric one still throws from parseInt.
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        JSONObject paramObj = jsonParam("", "0");
        String loginType = (String) pMap.get("login_type");
        int type = Integer.parseInt(loginType);
        switch (type) {
            default:
                try {
                    String token = (String) pMap.get("uid");
                    paramObj.put("login_type", loginType);
                    paramObj.put("partner_uid", pMap.get("partner_uid"));
                    paramObj.put("partner_name", pMap.get("partner_name"));
                    paramObj.put("business_uid", pMap.get("business_uid"));
                    paramObj.put("fb_private", pMap.get("fb_private"));
                    paramObj.put("uid", token);
                    paramObj.put("time", time);
                    // Hashed text is gameId + "yah$" + uid + "yah$" + time + "@" + secretKey, with
                    // uid taken from pMap.
                    paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + token + "yah$" + time + "@" + gameKey));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        return paramObj;
    }

    /**
     * Body for Facebook login log reports; the sign covers only the game id and time, not
     * logs_type or code.
     */
    public static JSONObject createFBLoginLogParams(String logs_type, String code) {

        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        JSONObject paramObj = jsonParam("", "0");
        try {
            paramObj.put("logs_type", logs_type);
            paramObj.put("code", code);
            paramObj.put("time", time);
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }


    /**
     * Password login body: the password goes out as MD5(pwd) and the sign covers userName and
     * time, as in createRegisterParams but without email.
     */
    public static JSONObject createLoginParams(String userName, String pwd) {
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        String passWord = UserDateCacheUtil.Md5(pwd);
        JSONObject paramObj = jsonParam("", "0");
        try {
            paramObj.put("username", userName);
            paramObj.put("password", passWord);
            paramObj.put("time", time);
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + userName + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    /**
     * Password-reset request; the email is sent as given and the sign covers the username.
     */
    public static JSONObject createForgetpasswordParams(String userName, String email) {
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        JSONObject paramObj = jsonParam("", "0");
        try {
            paramObj.put("username", userName);
            paramObj.put("email", email);
            paramObj.put("time", time);
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + userName + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    //订单号查询
    public static JSONObject createCheckOrderIdParams(String orderIdlist) {
        // orderIdlist is sent unchanged as one string under "orderid" and is also part of the
        // signed text, so the server sees the same string it verifies.
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        JSONObject paramObj = jsonParam("", "0");
        try {
            paramObj.put("orderid", orderIdlist);
            paramObj.put("time", time);
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + orderIdlist + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    /**
     * Player-data report body. roleParam is dereferenced without a null check, and the catch takes
     * any Exception, so a null roleParam leaves a body with only the shared fields.
     */
    public static JSONObject CreateSendParams(String uid, WDRoleParam roleParam, int type) {
        JSONObject paramObj = jsonParam("", "0");
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        try {
            paramObj.put("uid", uid);
            paramObj.put("role_id", roleParam.getRoleId());
            paramObj.put("role_name", roleParam.getRoleName());
            paramObj.put("role_level", roleParam.getRoleLevel());
            paramObj.put("server_id", roleParam.getServerId());
            paramObj.put("server_name", roleParam.getServerName());
            // data_type is put as an int here, whereas getEventLogParams sends the string "4".
            paramObj.put("data_type", type);
            paramObj.put("time", time);
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + uid + "yah$" + time + "@" + gameKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    /**
     * Minimal signed body for account creation: shared fields plus time and a sign over gameId and
     * time.
     */
    public static JSONObject getAccountParams() {
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        JSONObject paramObj = jsonParam("", "0");
        try {
            paramObj.put("time", time);
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    /**
     * Event-log body; accepts a missing uid or roleParam and sends placeholders instead.
     */
    public static JSONObject getEventLogParams(String eventType, String uid, WDRoleParam roleParam) {
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        JSONObject paramObj = jsonParam("", "0");
        try {
            // A null or empty uid is sent as "".
            if (uid != null && uid.length() > 0) {
                paramObj.put("uid", uid);
            } else {
                paramObj.put("uid", "");
            }
            if (roleParam != null) {
                paramObj.put("role_id", roleParam.getRoleId());
                paramObj.put("role_name", roleParam.getRoleName());
                paramObj.put("server_id", roleParam.getServerId());
                paramObj.put("role_level", roleParam.getRoleLevel());

            } else {
                // Without roleParam all four role fields become the number 0, role_name included.
                paramObj.put("role_id", 0);
                paramObj.put("role_name", 0);
                paramObj.put("server_id", 0);
                paramObj.put("role_level", 0);
            }
            // data_type is fixed at the string "4" for every event.
            paramObj.put("data_type", "4");
            paramObj.put("event", eventType);
            paramObj.put("time", time);
            // The sign covers only gameId and time, so uid and event are not part of the signed
            // text.
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    /**
     * Partner order body: extrajson is merged into the shared fields first, so any of its keys
     * that the puts below also write are overwritten.
     */
    public static JSONObject createPartnerOrderIdParams(String uid, WDRoleParam roleParam, WDPayParam payParam, JSONObject extrajson) {
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        JSONObject paramObj = jsonParam("", "0");
        try {
            if (extrajson != null) {
                // The merge converts every extrajson value to a string; {"money":5,"x":1} adds
                // "x":"1", and "money" is then replaced by payParam's price.
                paramObj = combineJson(paramObj.toString(), extrajson.toString());
            }
            paramObj.put("uid", uid);
            paramObj.put("app_subject", payParam.getProductName());
            paramObj.put("app_description", payParam.getProductDesc());
            paramObj.put("role_id", payParam.getRoleId());
            paramObj.put("role_name", payParam.getRoleName());
            paramObj.put("role_level", payParam.getRoleLevel());
            paramObj.put("server_id", payParam.getServerId());
            paramObj.put("server_name", payParam.getServerName());
            paramObj.put("pext", payParam.getExtension());
            paramObj.put("pay_way", payParam.getPayWay());
            paramObj.put("product_id", payParam.getProductId());
            paramObj.put("game_orderid", payParam.getCpBill());
            paramObj.put("money", payParam.getPrice());
            // partner comes from the configured partner type, not from payParam's pay channel as
            // in createOrderIdParams.
            paramObj.put("partner", TsProxyConfig.getPartnerType());
            // Same notify URL priority as createOrderIdParams: roleParam's non-empty URL, then
            // payParam's, otherwise the key is absent.
            if (roleParam != null && !roleParam.getPayNotifyUrl().equals("")) {
                paramObj.put("pay_notify_url", roleParam.getPayNotifyUrl());
            } else if (!payParam.getPayNotifyUrl().equals("")) {
                paramObj.put("pay_notify_url", payParam.getPayNotifyUrl());
            }
            paramObj.put("time", time);
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + uid + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    /**
     * Partner login body: every key of loginCode is merged in as a string, then time and sign are
     * written last, so any time or sign inside loginCode is replaced. loginCode must be non-null.
     */
    public static JSONObject createAutLoginParams(JSONObject loginCode) {
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gameKey = TsProxyConfig.getSecretKey();
        JSONObject paramObj = jsonParam("", "0");
        try {
            paramObj = combineJson(paramObj.toString(), loginCode.toString());
            paramObj.put("time", time);
            paramObj.put("sign", UserDateCacheUtil.Md5(gameId + "yah$" + time + "@" + gameKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramObj;
    }

    /**
     * json拼装
     *
     * @param srcJObjStr 源json
     * @param addJObjStr 追加的json
     * @return 拼装后的json
     * @throws JSONException
     */
    private static JSONObject combineJson(String srcJObjStr, String addJObjStr) throws JSONException {
        // Both inputs are re-parsed from their string forms, so the merge writes into a fresh
        // object and leaves the caller's JSONObject instances unchanged.
        JSONObject srcJObj = new JSONObject(srcJObjStr);
        JSONObject addJObj = new JSONObject(addJObjStr);

        combineJson(srcJObj, addJObj);
        return srcJObj;
    }

    /**
     * Copies each key of addObj into srcObj through optString, overwriting existing keys and
     * flattening values to strings; {"a":{"b":1}} arrives as "a":"{\"b\":1}" and 5 as "5".
     */
    private static JSONObject combineJson(JSONObject srcObj, JSONObject addObj) throws JSONException {
        String key;
        String value;
        Iterator<String> keys = addObj.keys();

        while (keys.hasNext()) {
            key = keys.next();
            value = addObj.optString(key);
            srcObj.put(key, value);
        }
        return srcObj;

    }

    /**
     * Sends the activation request. For every object reply the supplied callback gets exactly one
     * onSuccess or onFaile, and the registered active listener, if any, gets the code.
     */
    public static void init(final SuccessCallback callback) {

        JSONObject params = TSHttpUtil.createActivieParams();
        String initUrl = TsProxyConfig.getHost() + TsProxyConfig.getUriActive();
        TSLogUtil.d(initUrl);
        TSHttpApi httpApi = new TSHttpApi();
        // TSHttpApi.sendForm takes method, URL, body, a boolean flag and the reply callback;
        // activation passes false, the fire-and-forget reports pass true.
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, initUrl, params, false, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                TSListener.onActiveListener ActiveListener = TsProxyConfig.getActiveListener();
                try {
                    // A reply without "code" counts as ERRORNET, so it takes the failure branch.
                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    String msg = jsObj.has("msg") ? jsObj.getString("msg") : "";
                    // A missing "data" becomes an empty object, so the active listener never
                    // receives null on success.
                    JSONObject data = jsObj.has("data") ? jsObj.getJSONObject("data") : new JSONObject();
                    if (code == 1) {
                        callback.onSuccess(jsObj);
                        if (ActiveListener != null) {
                            ActiveListener.onFinished(code, data);
                        }
                    } else {
                        // On failure the callback gets the server's msg, or "" when it is absent,
                        // while the listener gets the code with null data.
                        callback.onFaile(msg);
                        TSHttpUtil.showTips(code);
                        if (ActiveListener != null) {
                            ActiveListener.onFinished(code, null);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is reported to the callback with a fixed message; the
                    // ERRORFORMAT tip is only shown when an active listener is registered.
                    callback.onFaile("SDK init failed");
                    if (ActiveListener != null) {
                        ActiveListener.onFinished(TSHttpApi.ERRORFORMAT, null);
                        TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                    }
                    e.printStackTrace();
                }
            }

            // Array replies are ignored, so neither callback nor listener hears anything for them.
            @Override
            public void callBack(JSONArray jsArray) {

            }
        });
    }

    /**
     * Result hook for init: onSuccess receives the whole reply and onFaile the server message or
     * the fixed parse-failure text.
     */
    public interface SuccessCallback {
        void onSuccess(JSONObject jsObj);

        void onFaile(String msg);
    }

    /**
     * 玩家数据上报
     *
     * @param sendType   上报类型
     * @param roleParam 角色信息
     */
    public static void SendPlayerInfo(int sendType, WDRoleParam roleParam) {
        //保存角色等级
        int level = Integer.parseInt(roleParam.getRoleLevel());
        // The level must parse as an int; a non-numeric role level throws before any request is
        // sent or state changes. The level is stored on the current user data, which must already
        // exist.
        TSLogUtil.d("当前角色等级:" + level);
        TsProxyConfig.getInstance().getUserData().setUser_roleLevel(level);
        // The report is fire-and-forget: both reply handlers are empty, so failures are not
        // surfaced.
        String url = TsProxyConfig.getHost() + TsProxyConfig.getUriReport();
        TSHttpApi httpApi = new TSHttpApi();
        // The uid comes from the stored user data, not from roleParam.
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, CreateSendParams(TsProxyConfig.getInstance().getUserData().getUid(), roleParam, sendType), true, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
            }

            @Override
            public void callBack(JSONArray jsArray) {

            }
        });
    }

    /**
     * Sends a Facebook login log entry to the configured log URI; the reply is ignored.
     */
    public static void SendFBLoginInfo(String logs_type, String code) {
        TSLogUtil.d("Facebook日志上报-->logs_type:" + logs_type + " -->code:" + code);
        String url = TsProxyConfig.getHost() + TsProxyConfig.getFbLoginLog();
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, createFBLoginLogParams(logs_type, code), true, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
            }

            @Override
            public void callBack(JSONArray jsArray) {
            }
        });
    }

    /**
     * 登录
     *
     * @param context
     * @param userName
     * @param password
     * @param isMobile
     */
    public static void login(final FragmentActivity context, String userName, String password, final boolean isMobile) {
        // An empty or null userName does nothing at all: no progress bar, no request, no listener
        // call.
        if (!TextUtils.isEmpty(userName)) {
            mActivity = context;
            ProgressBarUtil.showProgressBar(context);
            String url = TsProxyConfig.getHost() + TsProxyConfig.getUriLogin();
            TSHttpApi httpApi = new TSHttpApi();
            httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, createLoginParams(userName, password), false, new IHttpRequestJsonCallBack() {
                @Override
                public void callBack(JSONObject jsObj) {
                    // The progress bar is hidden first on any object reply, before parsing, so it
                    // does not stay up when parsing fails.
                    ProgressBarUtil.hideProgressBar(context);
                    TSListener.onLoginListener LoginListener = TsProxyConfig.getLoginListener();
                    try {
                        int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                        if (code == 1) {
                            // On success the data object is read with opt getters, so a missing
                            // field becomes an empty string rather than an error.
                            JSONObject userObj = jsObj.optJSONObject("data");
                            String uid = userObj.optString("uid");
                            String username = userObj.optString("username");
                            String token = userObj.optString("token");
                            String fb_private = userObj.optString("fb_private");
                            // newuser and bind_array default to "" when absent.
                            String newUser = userObj.has("newuser") ? userObj.getString("newuser") : "";
                            String bind_array = userObj.has("bind_array") ? userObj.getString("bind_array") : "";
                            // The caller's userName and password, not the server's username, are
                            // saved, with login type "3"; saving happens before review and config
                            // are read.
                            UserData userdata = saveLocalUserInfo(context, uid, userName, password, token, "", "", fb_private, newUser, "3", bind_array, true);
                            // getInt throws when review is missing, so such a reply reports
                            // ERRORFORMAT even though the user was already saved and made current.
                            int review = userObj.getInt("review");
                            userdata.setReview(review);
                            //提取config参数中的所需数据
                            JSONObject configObj = userObj.optJSONObject("config");
                            int roleLevel = configObj.optInt("roleLevel");
                            userdata.setWapPayRoleLevel(roleLevel);
                            int fbBut = configObj.optInt("fbBut");
                            userdata.setFbBut(fbBut);
                            String fbHome = configObj.optString("fbHome");
                            userdata.setFbHomeUrl(fbHome);
                            int pulloff = configObj.optInt("pulloff");
                            TsProxyConfig.IsPullOff = pulloff;
                            // Missing is_bind_email or is_pop count as 0, so both global flags
                            // become false unless the server sends exactly 1.
                            int is_binde_email = userObj.has("is_bind_email") ? userObj.optInt("is_bind_email") : 0;
                            TsProxyConfig.IsbindEmail = is_binde_email == 1;
                            int is_pop = userObj.has("is_pop") ? userObj.optInt("is_pop") : 0;
                            TsProxyConfig.IsopenBindEmail = is_pop == 1;
                            if (LoginListener != null) {
                                LoginListener.onFinished(1, userdata);
                            }
                        } else {
                            // contact_email is refreshed before showTips, so a blocked-account
                            // dialog raised by this code already includes the server's address.
                            JSONObject userObj = jsObj.optJSONObject("data");
                            if (userObj != null) {
                                contact_email = userObj.optString("contact_email");
                            }
                            TSHttpUtil.showTips(code);
                            if (LoginListener != null) {
                                LoginListener.onFinished(code, null);
                            }
                        }
                    } catch (JSONException e) {
                        // The ERRORFORMAT tip appears only when a login listener is registered.
                        if (LoginListener != null) {
                            LoginListener.onFinished(TSHttpApi.ERRORFORMAT, null);
                            TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                        }
                        e.printStackTrace();
                    }
                }

                // An array reply only hides the progress bar; the listener is not called.
                @Override
                public void callBack(JSONArray jsArray) {
                    ProgressBarUtil.hideProgressBar(context);
                }
            });
        }
    }


    /**
     * Registers an account and, on success, saves and reports the user exactly as login does, then
     * shows the registration-success toast.
     */
    public static void Register(final FragmentActivity context, final String userName, final String password, String email) {
        mActivity = context;
        // The progress bar is shown on the SDK's activity only when one is not already visible,
        // while the reply hides it through the passed context.
        if (!ProgressBarUtil.isShow()) {
            ProgressBarUtil.showProgressBar(WDSdk.getInstance().getActivity());
        }
        String url = TsProxyConfig.getHost() + TsProxyConfig.getUriRegister();
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, createRegisterParams(userName, password, email), false, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                ProgressBarUtil.hideProgressBar(context);
                TSListener.onRegisterListener regListener = TsProxyConfig.getRegisterLitener();
                try {
                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    if (code == 1) {
                        JSONObject userObj = jsObj.optJSONObject("data");
                        String uid = userObj.optString("uid");
                        String username = userObj.optString("username");
                        String token = userObj.optString("token");
                        String fb_private = userObj.optString("fb_private");
                        String newUser = userObj.has("newuser") ? userObj.getString("newuser") : "";
                        String bind_array = userObj.has("bind_array") ? userObj.getString("bind_array") : "";
                        // Like login, the caller's userName and password are saved with type "3".
                        UserData userdata = saveLocalUserInfo(context, uid, userName, password, token, "", "", fb_private, newUser, "3", bind_array, true);
                        int review = userObj.getInt("review");
                        userdata.setReview(review);
                        //提取config参数中的所需数据
                        JSONObject configObj = userObj.optJSONObject("config");
                        int roleLevel = configObj.optInt("roleLevel");
                        userdata.setWapPayRoleLevel(roleLevel);
                        int fbBut = configObj.optInt("fbBut");
                        userdata.setFbBut(fbBut);
                        String fbHome = configObj.optString("fbHome");
                        userdata.setFbHomeUrl(fbHome);
                        int pulloff = configObj.optInt("pulloff");
                        TsProxyConfig.IsPullOff = pulloff;
                        int is_binde_email = userObj.has("is_bind_email") ? userObj.optInt("is_bind_email") : 0;
                        TsProxyConfig.IsbindEmail = is_binde_email == 1;
                        int is_pop = userObj.has("is_pop") ? userObj.optInt("is_pop") : 0;
                        TsProxyConfig.IsopenBindEmail = is_pop == 1;
                        if (regListener != null) {
                            regListener.onFinished(1, userdata);
                        }
                        // The success toast is shown after the register listener has been called.
                        showTipsforString(ResourcesUtil.getStringFormResouse(context, "ts_regsuccess"));
                    } else {
                        TSHttpUtil.showTips(code);
                        if (regListener != null) {
                            regListener.onFinished(code, null);
                        }
                    }
                } catch (JSONException e) {
                    if (regListener != null) {
                        regListener.onFinished(TSHttpApi.ERRORFORMAT, null);
                        TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsArray) {
                ProgressBarUtil.hideProgressBar(context);
            }
        });
    }


    /**
     * Requests a password-reset email. On success the listener gets the reply's data object, which
     * is null when the reply has none.
     */
    public static void ForgetPassword(final FragmentActivity context, String userName, String email) {
        mActivity = context;
        String url = TsProxyConfig.getHost() + TsProxyConfig.getUriForgetPwd();
        ProgressBarUtil.showProgressBar(context);
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, createForgetpasswordParams(userName, email), false, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                TSListener.onForgetAccountListener ForgetAccountListener = TsProxyConfig.getForgetAccountListener();
                ProgressBarUtil.hideProgressBar(context);
                try {
                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    if (code == 1) {
                        JSONObject userObj = jsObj.optJSONObject("data");
                        if (ForgetAccountListener != null) {
                            ForgetAccountListener.onFinished(1, userObj);
                        }
                        showTipsforString(ResourcesUtil.getStringFormResouse(context, "ts_sendemailsuccess"));
                    } else {
                        // NOTBINDEMAIL and ACCOUNTNOBIND show no tip; ACCOUNTNOEXISTS and
                        // SENDEMAILERROR show their own resource strings; any other code gets the
                        // generic tip. The listener is told the code in all of these cases.
                        switch (code) {
                            case TSHttpApi.NOTBINDEMAIL:
                            case TSHttpApi.ACCOUNTNOBIND:
                                break;
                            case TSHttpApi.ACCOUNTNOEXISTS:
                                showTipsforString(ResourcesUtil.getStringFormResouse(context, "ts_accountnoexist"));
                                break;
                            case TSHttpApi.SENDEMAILERROR:
                                showTipsforString(ResourcesUtil.getStringFormResouse(context, "ts_sendemailfail"));
                                break;
                            default:
                                TSHttpUtil.showTips(code);
                                break;
                        }
                        if (ForgetAccountListener != null) {
                            ForgetAccountListener.onFinished(code, null);
                        }
                    }
                } catch (JSONException e) {
                    if (ForgetAccountListener != null) {
                        ForgetAccountListener.onFinished(TSHttpApi.ERRORFORMAT, null);
                        TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsArray) {
                ProgressBarUtil.hideProgressBar(context);
            }
        });
    }

    /**
     * Sends a third-party login built by createThirdLoginParams; no progress bar is shown or
     * hidden here.
     */
    public static void ThirdLogin(final FragmentActivity context, Map<String, Object> pMap) {
        mActivity = context;
        String url = TsProxyConfig.getHost() + TsProxyConfig.getUriThirdlogin();
        // createThirdLoginParams runs before sendForm and parses login_type, so a null or
        // non-numeric type throws there and the callback never sees it.
        final String loginType = (String) pMap.get("login_type");
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, createThirdLoginParams(pMap), false, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                TSListener.onThirdLoginListener ThirdLoginListener = TsProxyConfig.getThirdLoginListener();
                try {
                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    if (code == 1) {
                        JSONObject userObj = jsObj.optJSONObject("data");
                        String uid = userObj.optString("uid");
                        String username = userObj.optString("username");
                        // The server may return a password under "pass"; it is set on the user
                        // data after saving, overriding the "" passed to saveLocalThridUserInfo.
                        String pass = userObj.optString("pass");
                        String token = userObj.optString("token");
                        String status = userObj.optString("status");
                        String fb_private = userObj.optString("fb_private");
                        String newUser = userObj.has("newuser") ? userObj.getString("newuser") : "";
                        String bind_array = userObj.has("bind_array") ? userObj.getString("bind_array") : "";
                        // Third-party users are stored with the server's username and the
                        // request's login_type, and the reply's status is passed as the last
                        // argument.
                        UserData userdata = saveLocalThridUserInfo(context, uid, username, "", token, "", "", fb_private, newUser, loginType, bind_array, true, status);
                        int review = userObj.getInt("review");
                        userdata.setReview(review);
                        //提取config参数中的所需数据
                        JSONObject configObj = userObj.optJSONObject("config");
                        int roleLevel = configObj.optInt("roleLevel");
                        userdata.setWapPayRoleLevel(roleLevel);
                        int fbBut = configObj.optInt("fbBut");
                        userdata.setFbBut(fbBut);
                        String fbHome = configObj.optString("fbHome");
                        userdata.setFbHomeUrl(fbHome);
                        int pulloff = configObj.optInt("pulloff");
                        TsProxyConfig.IsPullOff = pulloff;
                        int is_binde_email = userObj.has("is_bind_email") ? userObj.optInt("is_bind_email") : 0;
                        TsProxyConfig.IsbindEmail = is_binde_email == 1;
                        int is_pop = userObj.has("is_pop") ? userObj.optInt("is_pop") : 0;
                        TsProxyConfig.IsopenBindEmail = is_pop == 1;
                        userdata.setPassword(pass);
                        // For type "2" the request's partner_uid and the server's uid are also
                        // written to the "data" preferences under fb_partner_uid and fb_uid.
                        if (loginType.equals("2")) {
                            SharedPreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE, "data", "fb_partner_uid", (String) pMap.get("partner_uid"));
                            SharedPreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE, "data", "fb_uid", uid);
                        }
                        if (ThirdLoginListener != null) {
                            TSLogUtil.d("ThirdLogin 第三方登录成功");
                            ThirdLoginListener.onFinished(1, userdata);
                        }
                    } else {
                        switch (code) {
                            // FBSIGNERROR shows the Facebook-failure toast only for type "2";
                            // other types get no tip for that code.
                            case TSHttpApi.FBSIGNERROR:
                                if (loginType.equals("2")) {
                                    showTipsforString(ResourcesUtil.getStringFormResouse(context, "ts_fbloginfail"));
                                }
                                break;
                            default:
                                TSHttpUtil.showTips(code);
                                break;
                        }
                        if (ThirdLoginListener != null) {
                            ThirdLoginListener.onFinished(code, null);
                        }
                    }
                } catch (JSONException e) {
                    if (ThirdLoginListener != null) {
                        ThirdLoginListener.onFinished(TSHttpApi.ERRORFORMAT, null);
                        TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsArray) {

            }
        });
    }

    /**
     * Facebook login verified by uid through createFBLoginParams. It hides the progress bar on
     * reply but does not show one, and unlike ThirdLogin it neither sets a password nor writes the
     * fb_* preferences.
     */
    public static void FBLoginByServer(final FragmentActivity context, Map<String, Object> pMap) {
        mActivity = context;
        String url = TsProxyConfig.getHost() + TsProxyConfig.getUriFbloginByServer();
        final String loginType = (String) pMap.get("login_type");
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, createFBLoginParams(pMap), false, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                ProgressBarUtil.hideProgressBar(context);
                TSListener.onThirdLoginListener ThirdLoginListener = TsProxyConfig.getThirdLoginListener();
                try {

                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    if (code == 1) {
                        JSONObject userObj = jsObj.optJSONObject("data");
                        String uid = userObj.optString("uid");
                        String username = userObj.optString("username");
                        String token = userObj.optString("token");
                        String status = userObj.optString("status");
                        String fb_private = userObj.optString("fb_private");
                        String newUser = userObj.has("newuser") ? userObj.getString("newuser") : "";
                        String bind_array = userObj.has("bind_array") ? userObj.getString("bind_array") : "";
                        // Stored with the server's username, the request's login_type and the
                        // reply's status, as in ThirdLogin.
                        UserData userdata = saveLocalThridUserInfo(context, uid, username, "", token, "", "", fb_private, newUser, loginType, bind_array, true, status);
                        int review = userObj.getInt("review");
                        userdata.setReview(review);
                        //提取config参数中的所需数据
                        JSONObject configObj = userObj.optJSONObject("config");
                        int roleLevel = configObj.optInt("roleLevel");
                        userdata.setWapPayRoleLevel(roleLevel);
                        int fbBut = configObj.optInt("fbBut");
                        userdata.setFbBut(fbBut);
                        String fbHome = configObj.optString("fbHome");
                        userdata.setFbHomeUrl(fbHome);
                        int pulloff = configObj.optInt("pulloff");
                        TsProxyConfig.IsPullOff = pulloff;
                        int is_binde_email = userObj.has("is_bind_email") ? userObj.optInt("is_bind_email") : 0;
                        TsProxyConfig.IsbindEmail = is_binde_email == 1;
                        int is_pop = userObj.has("is_pop") ? userObj.optInt("is_pop") : 0;
                        TsProxyConfig.IsopenBindEmail = is_pop == 1;
                        if (ThirdLoginListener != null) {
                            TSLogUtil.d("ThirdLogin uid登录方式 第三方登录成功");
                            ThirdLoginListener.onFinished(1, userdata);
                        }
                    } else {
                        switch (code) {
                            case TSHttpApi.FBSIGNERROR:
                                if (loginType.equals("2")) {
                                    showTipsforString(ResourcesUtil.getStringFormResouse(context, "ts_fbloginfail"));
                                }
                                break;
                            default:
                                TSHttpUtil.showTips(code);
                                break;
                        }
                        if (ThirdLoginListener != null) {
                            ThirdLoginListener.onFinished(code, null);
                        }
                    }
                } catch (JSONException e) {
                    if (ThirdLoginListener != null) {
                        ThirdLoginListener.onFinished(TSHttpApi.ERRORFORMAT, null);
                        TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsArray) {

            }
        });
    }


    /**
     * Requests a server order id. On success the order listener receives the reply's data object,
     * which must contain the fields the caller reads.
     */
    public static void getOrder(Activity context, String uid, WDRoleParam roleParam, WDPayParam payParam) {
        String url = TsProxyConfig.getHost() + TsProxyConfig.getUriOrder();
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, createOrderIdParams(uid, roleParam, payParam), false, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                TSLogUtil.d("getorder = " + jsObj.toString());
                TSListener.onOrderListener OrderListener = TsProxyConfig.getOrderListener();
                try {
                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    // data is read before the code check and may be null when the reply has no
                    // data object.
                    JSONObject data = jsObj.optJSONObject("data");
                    if (code == 1) {
                        String orderid = data.has("orderid") ? data.getString("orderid") : null;
                        String iapGoodsId = data.has("productId") ? data.getString("productId") : null;
                        if (OrderListener != null) {
                            OrderListener.onFinished(code, data);
                        }
                    } else {
                        TSHttpUtil.showTips(code);
                        if (OrderListener != null) {
                            OrderListener.onFinished(code, null);
                        }
                    }
                } catch (JSONException e) {
                    if (OrderListener != null) {
                        OrderListener.onFinished(TSHttpApi.ERRORFORMAT, null);
                        TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsArray) {
            }
        });
    }

    /**
     * Sends a GET to the caller-supplied URL with no body and passes the outcome to every non-null
     * listener in the configured list; no tip is shown on failure.
     */
    public static void customerGetPoint(final String url) {
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.GET, url, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                TSLogUtil.d("customerGetPoint = " + jsObj.toString());
                List<TSListener.onCustomerGetPointListener> customerGetPointListenerList = TsProxyConfig.getCustomerGetPointListenerList();
                try {
                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    JSONObject data = null;
                    // data stays null when the reply has no "data" key.
                    if (jsObj.has("data")) {
                        data = jsObj.optJSONObject("data");
                    }
                    String msg = null;
                    if (jsObj.has("msg")) {
                        msg = jsObj.getString("msg");
                    }
                    if (code == 1) {
                        // A null or empty listener list means the result is dropped; null entries
                        // inside the list are skipped.
                        if (customerGetPointListenerList != null && customerGetPointListenerList.size() != 0) {
                            for (TSListener.onCustomerGetPointListener listener : customerGetPointListenerList) {
                                if (listener != null) {
                                    listener.onFinished(code, data);
                                }
                            }
                        }
                    } else {
                        if (customerGetPointListenerList != null && customerGetPointListenerList.size() != 0) {
                            for (TSListener.onCustomerGetPointListener listener : customerGetPointListenerList) {
                                if (listener != null) {
                                    listener.onFinished(code, null);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (customerGetPointListenerList != null && customerGetPointListenerList.size() != 0) {
                        for (TSListener.onCustomerGetPointListener listener : customerGetPointListenerList) {
                            if (listener != null) {
                                listener.onFinished(TSHttpApi.ERRORFORMAT, null);
                            }
                        }
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsArray) {

            }
        });
    }

    /**
     * Queries order status for the given id list. target is handed back unchanged to the listener
     * so the caller can tell replies apart; on success the listener gets the whole reply.
     */
    public static void checkOrderIdStatus(final Activity context, final String target, String oderidList) {
        String url = TsProxyConfig.getHost() + TsProxyConfig.getUriQueryOrderstatus();
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, createCheckOrderIdParams(oderidList), false, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                TSListener.onCheckOrderListener CheckOrderListener = TsProxyConfig.getCheckOrderListener();
                try {
                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    if (code == 1) {
                        if (CheckOrderListener != null) {
                            CheckOrderListener.onFinished(code, target, jsObj);
                        }
                    } else {
                        TSHttpUtil.showTips(code);
                        if (CheckOrderListener != null) {
                            CheckOrderListener.onFinished(code, target, null);
                        }
                    }
                } catch (JSONException e) {
                    if (CheckOrderListener != null) {
                        CheckOrderListener.onFinished(TSHttpApi.ERRORFORMAT, target, null);
                        TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsArray) {

            }
        });
    }

    /**
     * Google支付
     */
    public static void getGooglePay(String uid, String orderid, String out_orderid, String server_id,
                                    String package_name, String product_id, String partner_token, String extend, TSListener.onGooglePayListener listener) {
        // extend must be a JSON string; its walletname value is passed on, and a parse failure
        // leaves it as "" while the payment request still goes ahead.
        String appwalletName = "";
        try {
            JSONObject Payload = new JSONObject(extend);
            String partner = Payload.optString("partner");
            appwalletName = Payload.optString("walletname"); //钱包名称
            String gameid = Payload.optString("gameid");
            String gamekey = Payload.optString("gamekey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getGoogleGamePay(uid, orderid, out_orderid, server_id, package_name, product_id, partner_token, extend, appwalletName, listener);
    }

    /**
     * Sends the purchase for server verification. The listener gets the raw code and the whole
     * reply for any code, and no tip is shown.
     */
    public static void getGoogleGamePay(String uid, String orderid, String out_orderid, String server_id,
                                        String package_name, String product_id, String partner_token, String extend, String appwalletName, TSListener.onGooglePayListener listener) {

        String url = TsProxyConfig.getHost() + TsProxyConfig.getUriGooglepay();
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, createGooglePayParams(uid, orderid, out_orderid, server_id, package_name, product_id, partner_token, extend), false, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                try {
                    // A reply without "code" is reported as ERRORNET; a non-integer code throws
                    // inside the try and is only printed, so the listener hears nothing.
                    int i = TSHttpApi.ERRORNET;
                    if (jsObj.has("code")) {
                        i = jsObj.getInt("code");
                    }
                    if (listener != null) {
                        listener.onFinished(i, jsObj);
                        TSLogUtil.d("getOrder Success : sendGooglePaySuccess = " + TsProxyConfig.getGameId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsObj) {

            }
        });
        return;
    }

    /**
     * 获取官方账号
     */
    public static void getOfficialAccount(final FragmentActivity context) {
        // Asks the server to create an account, showing the progress bar on the SDK's activity
        // only when one is not already visible.
        String url = TsProxyConfig.getHost() + TsProxyConfig.getCreateAccount();
        if (!ProgressBarUtil.isShow()) {
            ProgressBarUtil.showProgressBar(WDSdk.getInstance().getActivity());
        }
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, getAccountParams(), false, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                ProgressBarUtil.hideProgressBar(context);
                TSListener.onTsAccountListener accountListener = TsProxyConfig.getTsAccountListener();
                try {
                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    String msg = jsObj.has("msg") ? jsObj.getString("msg") : null;
                    // On success the listener gets the whole reply; every other server code is
                    // flattened to 0 for both the tip and the listener.
                    if (code == 1) {
                        if (accountListener != null) {
                            accountListener.onFinished(1, jsObj);
                        }
                    } else {
                        //其他错误码
                        TSHttpUtil.showTips(0);
                        if (accountListener != null) {
                            accountListener.onFinished(0, null);
                        }
                    }
                } catch (Exception e) {
                    TSLogUtil.d("解析json数据出现问题 ： " + e.getMessage());
                    if (accountListener != null) {
                        accountListener.onFinished(TSHttpApi.ERRORFORMAT, null);
                        TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsArray) {
                ProgressBarUtil.hideProgressBar(context);
            }
        });
    }

    /**
     * Fire-and-forget event report; the reply is only logged together with the event name.
     */
    public static void getEventLog(final String event, String uid, WDRoleParam roleParam) {
        String url = TsProxyConfig.getHost() + TsProxyConfig.getEventLog();
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, getEventLogParams(event, uid, roleParam), true, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                try {
                    TSLogUtil.d("event = " + event + " jsObj = " + jsObj);
                } catch (Exception e) {
                    e.printStackTrace();
                    TSLogUtil.d("event = " + event + " jsObj = " + jsObj);
                }
            }

            @Override
            public void callBack(JSONArray jsObj) {

            }
        });
    }


    /**
     * Fetches a host list by GET from a fixed address; code 1 passes the whole reply to the host
     * listener, and anything else shows a tip and passes null.
     */
    public static void getHostUrl() {
        String url = "https://raw.githubusercontent.com/example-user/example-repo/master/list.json";
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.GET, url, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                TSLogUtil.d("getHostUrl = " + jsObj.toString());
                TSListener.onTsHostListener hostListener = TsProxyConfig.getHostListener();
                try {
                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    if (code == 1) {
                        if (hostListener != null) {
                            hostListener.onFinished(code, jsObj);
                        }
                    } else {
                        TSHttpUtil.showTips(code);
                        if (hostListener != null) {
                            hostListener.onFinished(code, null);
                        }
                    }
                } catch (JSONException e) {
                    TSLogUtil.d("解析json数据出现问题 ： " + e.getMessage());
                    if (hostListener != null) {
                        hostListener.onFinished(TSHttpApi.ERRORFORMAT, null);
                        TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsArray) {
            }
        });

    }

    /**
     * Partner login. On success the user is saved with type "3" and the server's username, and the
     * listener receives the raw data object rather than the UserData.
     */
    public static void authLogin(final FragmentActivity context, JSONObject loginCode) {
        String url = TsProxyConfig.getHost() + TsProxyConfig.getUriAuthLogin();
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, createAutLoginParams(loginCode), false, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                TSLogUtil.d("联运登录 jsObj");
                TSListener.onAuthLoginListener authLoginListener = TsProxyConfig.getAuthLoginListener();
                try {
                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    if (code == 1) {
                        JSONObject userObj = jsObj.optJSONObject("data");
                        String uid = userObj.optString("uid");
                        String username = userObj.optString("username");
                        String token = userObj.optString("token");
                        String fb_private = userObj.optString("fb_private");
                        String newUser = userObj.has("newuser") ? userObj.getString("newuser") : "";
                        String bind_array = userObj.has("bind_array") ? userObj.getString("bind_array") : "";
                        UserData userdata = saveLocalUserInfo(context, uid, username, "", token, "", "", fb_private, newUser, "3", bind_array, true);
                        // As in login, a missing review throws after the user has been saved,
                        // which turns the result into ERRORFORMAT.
                        int review = userObj.getInt("review");
                        userdata.setReview(review);
                        JSONObject configObj = userObj.optJSONObject("config");
                        int roleLevel = configObj.optInt("roleLevel");
                        userdata.setWapPayRoleLevel(roleLevel);
                        int fbBut = configObj.optInt("fbBut");
                        userdata.setFbBut(fbBut);
                        String fbHome = configObj.optString("fbHome");
                        userdata.setFbHomeUrl(fbHome);
                        // Only the pull-off flag is updated here; the bind-email globals set by
                        // the other login paths are left unchanged.
                        int pulloff = configObj.optInt("pulloff");
                        TsProxyConfig.IsPullOff = pulloff;
                        if (authLoginListener != null) {
                            authLoginListener.onFinished(code, userObj);
                        }
                    } else {
                        //其他错误码
                        TSHttpUtil.showTips(code);
                        if (authLoginListener != null) {
                            authLoginListener.onFinished(code, null);
                        }
                    }
                } catch (JSONException e) {
                    TSLogUtil.d("解析json数据出现问题 ： " + e.getMessage());
                    if (authLoginListener != null) {
                        authLoginListener.onFinished(TSHttpApi.ERRORFORMAT, null);
                        TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsArray) {

            }
        });
    }


    /**
     * Requests a partner order id with extrajson merged into the body; on success the listener
     * gets the whole reply.
     */
    public static void SdkParentOrderId(String uid, WDRoleParam roleParam, WDPayParam payParam, JSONObject extrajson) {
        String url = TsProxyConfig.getHost() + TsProxyConfig.getUriAuthOrder();
        TSHttpApi httpApi = new TSHttpApi();
        httpApi.sendForm(TSHttpApi.ProxySdkHttpMethod.POST, url, createPartnerOrderIdParams(uid, roleParam, payParam, extrajson), false, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject jsObj) {
                TSLogUtil.d("getorder = " + jsObj.toString());
                TSListener.onAuthOrderListener OrderListener = TsProxyConfig.getAuthOrderListener();
                try {
                    int code = jsObj.has("code") ? jsObj.getInt("code") : TSHttpApi.ERRORNET;
                    if (code == 1) {
                        if (OrderListener != null) {
                            OrderListener.onFinished(code, jsObj);
                        }
                    } else {
                        TSHttpUtil.showTips(code);
                        if (OrderListener != null) {
                            OrderListener.onFinished(code, null);
                        }
                    }
                } catch (JSONException e) {
                    if (OrderListener != null) {
                        OrderListener.onFinished(TSHttpApi.ERRORFORMAT, null);
                        TSHttpUtil.showTips(TSHttpApi.ERRORFORMAT);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void callBack(JSONArray jsArray) {
            }
        });
    }

    /**
     * Builds the H5 game URL as a query string signed over gameId and time; the parameters are
     * concatenated as they are, without URL encoding.
     */
    public static String getH5GameUrl() {
        String webUrl = "";
        String urlh5 = TsProxyConfig.getHost() + TsProxyConfig.getH5Game();
        String versionCode = "";
        try {
            // A failing version lookup leaves game_version empty instead of aborting.
            versionCode = DeviceUtil.getVersionCode(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String uid = "";
        String token = "";
        // Without stored user data, uid and token stay empty, giving e.g.
        // "...&game_version=V&uid=&token=" at the end.
        if (TsProxyConfig.getInstance().getUserData() != null) {
            uid = TsProxyConfig.getInstance().getUserData().getUid();
            token = TsProxyConfig.getInstance().getUserData().getSessionid();
        }
        String time = "" + System.currentTimeMillis();
        String gameId = TsProxyConfig.getGameId();
        String gamekey = TsProxyConfig.getSecretKey();
        String sign = UserDateCacheUtil.Md5(gameId + "yah$" + time + "@" + gamekey);
        try {
            webUrl = urlh5 + "?partner_type=" + TsProxyConfig.getPartnerType() + "&gameid=" + gameId + "&time=" + time + "&sign=" + sign + "" +
                    "&game_version=" + versionCode + "&uid=" + uid + "&token=" + token;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webUrl;
    }

    /**
     * Builds the UserData, writes it to file, records it in the login-user cache, then makes it
     * the current user; username fills both name slots of UserData.
     */
    public static UserData saveLocalUserInfo(Activity act, String uid, String username, String password, String token, String createTime, String email,
                                             String fb_private, String newUser, String type, String bind_array, boolean isSave) {
        UserData userData = new UserData(uid, username, username, password, token, createTime, email, fb_private, newUser, type, bind_array, isSave);
        AppUtil.saveDatatoFile(userData);
        // The cache call passes false as its last flag, unlike the isSave value given to UserData.
        UserDateCacheUtil.saveLoginUser(act, uid, username, password, bind_array, false);
        TsProxyConfig.getInstance().setUserData(userData);
        return userData;
    }

    /**
     * Third-party variant: records the user in the third-party cache, with bind passed only there,
     * and makes it current, but does not write it to file as saveLocalUserInfo does.
     */
    public static UserData saveLocalThridUserInfo(Activity act, String uid, String passport, String password, String token, String createTime, String email,
                                                  String fb_private, String newUser, String type, String bind_array, boolean isSave, String bind) {
        UserDateCacheUtil.saveThirdLoginUser(act, uid, type, token, passport, bind_array, bind);
        UserData userData = new UserData(uid, passport, passport, password, token, createTime, email, fb_private, newUser, type, bind_array, isSave);
        TsProxyConfig.getInstance().setUserData(userData);
        return userData;
    }

    /**
     * No tip at all when the SDK has no current activity; ACCOUNTBLOCKED opens the modal dialog,
     * and every other code shows a toast with TSHttpApi.ErroCodeMsg's text.
     */
    public static void showTips(int code) {
        if (null == WDSdk.getInstance().getActivity()) {
            return;
        }
        if (code == TSHttpApi.ACCOUNTBLOCKED) {
            showAlertDialog(code);
        } else {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), TSHttpApi.ErroCodeMsg(code));
        }
    }

    /**
     * Shows an arbitrary toast text, skipped when the SDK has no current activity.
     */
    public static void showTipsforString(String tips) {
        if (null == WDSdk.getInstance().getActivity()) {
            return;
        }
        ToastUtil.showToast(WDSdk.getInstance().getActivity(), tips);
    }

    /**
     * Shows a non-cancelable blocked-account dialog on mActivity when set, else on the SDK's
     * activity, and does nothing when both are null.
     */
    public static void showAlertDialog(final int code) {
        Activity ac = WDSdk.getInstance().getActivity();
        if (mActivity != null) {
            ac = mActivity;
        }
        if (ac != null) {
            // String ids are looked up against the main activity, while the text is read through
            // the chosen activity's resources.
            String tipsStr = ac.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(), "ts_tips")).toString();
            String okStr = ac.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(), "ts_tips_button_ok")).toString();
            String message = ac.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(), "ts_blocked")).toString();
            // The message is the "ts_blocked" text followed directly by contact_email, unless that
            // address is empty.
            if (!"".equals(contact_email)) {
                message += contact_email;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(ac)
                    .setCancelable(false)
                    .setTitle(tipsStr)
                    .setMessage(message)
                    .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                        // The OK button has no action of its own; the dialog closes when the
                        // button is pressed.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            dialog.show();
        }
        TSLogUtil.d("");
    }
}
