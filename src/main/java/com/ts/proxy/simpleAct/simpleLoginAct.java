/*
 * Runs login and payment for the test channel through TSHttpUtil rather than a channel SDK.
 * initChannelSDK must run before these calls, because it registers the listeners that turn the
 * server's login and order answers into game result codes. Login sends the device's ANDROID_ID as
 * partner_uid. pay starts a login instead when no user is known; otherwise it requests an order. A
 * created order's id is saved under ORDER_TARGET.
 */
package com.ts.proxy.simpleAct;

import android.app.AlertDialog;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.bean.WDPayParam;
import com.ts.proxy.framework.callback.TSResultCallback;
import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.recharge.wap.TsOrderId;
import com.ts.proxy.framework.util.PlatformUntilTest;
import com.ts.proxy.framework.util.StringUtil;
import com.ts.proxy.framework.util.TSHttpUtil;
import com.ts.proxy.framework.util.ToastUtil;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.TSLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The test channel's login and pay, through the SDK server's partner calls: the channel has no
 * account of its own, so it logs in with the device's id; its orders are followed up by the
 * web-pay order check on resume.
 */
public class simpleLoginAct {
    /**
     * Target name saved with each order id by TsOrderId.addOrderId.
     */
    public static final String ORDER_TARGET = "simple";
    private static simpleLoginAct instance;

    /**
     * Creates the single instance on first use; synchronized, so two threads can't each create
     * one.
     */
    public static synchronized simpleLoginAct getInstance() {
        if (instance == null) {
            instance = new simpleLoginAct();
        }
        return instance;
    }

    private simpleLoginAct() {
    }

    public void init() {
        TSLogUtil.d("simpleLoginAct init");
    }

    public void initChannelSDK() {
        TsProxyConfig.setAuthLoginListener(new TSListener.onAuthLoginListener() {
            @Override
            public void onFinished(int code, JSONObject jo) {
                // Only code 1 with a body counts as success; any other code, or a null body,
                // reports CODE_LOGIN_FAILURE.
                if (code == 1 && jo != null) {
                    // Repackages the server's fields for the game, renaming username to account;
                    // optString gives an empty string for a missing field.
                    JSONObject js = new JSONObject();
                    try {
                        js.put("uid", jo.optString("uid"));
                        js.put("account", jo.optString("username"));
                        js.put("token", jo.optString("token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WDSdk.getInstance().reportLoginSuc();
                    WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_LOGIN_SUCCESS, js);
                } else {
                    WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_LOGIN_FAILURE, StringUtil.toJSON("{msg:'登录失败'}"));
                }
            }
        });
        TsProxyConfig.setAuthOrderListener(new TSListener.onAuthOrderListener() {
            @Override
            public void onFinished(int code, JSONObject jo) {
                // The order id sits under data; a missing data object is handled like a failed
                // order.
                JSONObject data = jo == null ? null : jo.optJSONObject("data");
                if (code == 1 && data != null) {
                    String orderId = data.optString("orderid");
                    // Here the order is only recorded and shown in a toast; this listener sends
                    // the game no pay success, only CODE_PAY_FAILURE on failure.
                    TsOrderId.addOrderId(WDSdk.getInstance().getActivity(), ORDER_TARGET, orderId);
                    ToastUtil.showToast(WDSdk.getInstance().getActivity(), "order " + orderId);
                } else {
                    WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_PAY_FAILURE, StringUtil.toJSON("{msg:'支付失败'}"));
                }
            }
        });
    }

    public void Login() {
        FragmentActivity activity = WDSdk.getInstance().getActivity();
        JSONObject loginCode = new JSONObject();
        try {
            loginCode.put("partner_uid", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TSHttpUtil.authLogin(activity, loginCode);
    }

    public void pay(WDPayParam param) {
        // With no logged-in user, the pay request is dropped and a login starts, so the game must
        // call pay again afterwards.
        if (WDSdk.getInstance().getUserData() == null) {
            Login();
            return;
        }
        // The uid comes from the session and overwrites any uid the caller set on the param.
        param.setUid(WDSdk.getInstance().getUserData().getUid());
        TSHttpUtil.SdkParentOrderId(param.getUid(), WDSdk.getInstance().getOnEnterRoleInfo(), param, null);
    }

    /**
     * Shows what the SDK recorded of the calls it got.
     */
    public static void UntiTest() {
        // One line per recorded entry; for example, key init with value true shows as "init:
        // true".
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : PlatformUntilTest.getInstance().getData().entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        // Needs the SDK's current activity, and must run on the main thread because it shows a
        // dialog.
        new AlertDialog.Builder(WDSdk.getInstance().getActivity())
                .setTitle("SDK calls")
                .setMessage(text.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
