/*
 * Checks a payment order against the role info reported at enter-game, then lets a tester confirm
 * it through dialogs. pay has three outcomes. If no role was entered, it shows a warning and
 * stops. If both notify URLs are set and differ, it shows both URLs and stops. Otherwise it shows
 * the order and offers three choices: a real payment through simpleLoginAct, cancel, or
 * paySimulation. paySimulation reports a chosen success or failure to the game's result callback
 * without any payment. Every dialog and every result goes through the WDSdk singleton's current
 * activity, user data and callback.
 */
package com.ts.proxy.simpleAct.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ts.proxy.framework.bean.WDPayParam;
import com.ts.proxy.framework.bean.WDRoleParam;
import com.ts.proxy.framework.callback.TSResultCallback;
import com.ts.proxy.framework.plugin.IPayPlugin;
import com.ts.proxy.framework.util.StringUtil;
import com.ts.proxy.openapi.WDSdk;
import com.ts.proxy.simpleAct.simpleLoginAct;
import com.ts.util.base.TSLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class simplePayPlugin implements IPayPlugin {

    /**
     * The context is not kept. Every dialog is built on WDSdk's current activity at the time pay
     * runs.
     */
    public simplePayPlugin(Context context) {

    }

    @Override
    public void pay(final WDPayParam param) {
        // This role info comes from the last enter-game report. A null value means enterGame was
        // never reported, so the first branch blocks the payment.
        WDRoleParam onEnterRoleInfo = WDSdk.getInstance().getOnEnterRoleInfo();
        if (onEnterRoleInfo == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
            dialog.setTitle("角色收集接口漏了！");
            dialog.setMessage("角色收集接口没有接入，请认真检查接口createRole\nenterGame\nroleUpLevel");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
        } else if (onEnterRoleInfo != null && !onEnterRoleInfo.getPayNotifyUrl().equals("") && !param.getPayNotifyUrl().equals("") && !onEnterRoleInfo.getPayNotifyUrl().equals(param.getPayNotifyUrl())) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
            dialog.setTitle("支付回调地址不一致，请检查，不需要请不要填写！");
            String str = "角色收集接口支付回调地址：" + onEnterRoleInfo.getPayNotifyUrl() + "\n" + "应用支付接口地址：" + param.getPayNotifyUrl();
            dialog.setMessage(str);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
            dialog.setTitle("请查看充值信息是否正确");
            // The whole order is shown through param.toString() so the tester can check it before
            // choosing an action.
            dialog.setMessage(param.toString());
            dialog.setPositiveButton("充值", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The real payment is handed to the simpleLoginAct singleton. The log line
                    // runs only after that call returns.
                    simpleLoginAct.getInstance().pay(param);
                    TSLogUtil.d("simplePlugin:pay", param.toString());
                }
            });
            dialog.setNegativeButton("取消充值", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Opens a second dialog that fakes only the client-side result and leaves the real
            // payment path untouched.
            dialog.setNeutralButton("客户端模拟充值流程", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    paySimulation(param);
                }
            });
            dialog.create().show();
        }
    }

    /**
     * Lets a tester pick the result the game receives through WDSdk's result callback for this
     * order. No payment is made.
     */
    public void paySimulation(final WDPayParam param) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
        dialog.setTitle("请查看模拟充值信息是否正确,只限于客户端回调测试");
        dialog.setMessage(param.toString());
        dialog.setPositiveButton("充值成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TSLogUtil.d("simplePlugin:pay", param.toString());
                // The success payload is the logged-in uid plus this order's id, server id and
                // role id. getUserData() is not null-checked here, so a user must be logged in. A
                // JSONException skips the remaining puts but still sends the object.
                JSONObject js = new JSONObject();
                try {
                    js.put("uid", WDSdk.getInstance().getUserData().getUid());
                    js.put("orderid", param.getOrderID());
                    js.put("server_id", param.getServerId());
                    js.put("roleid", param.getRoleId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // reportPaySuc runs before the game's callback, so the SDK records the success
                // before the game reacts to it.
                WDSdk.getInstance().reportPaySuc();
                WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_PAY_SUCCESS, js);
            }
        });
        dialog.setNeutralButton("充值失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A failure sends CODE_PAY_FAILURE with a payload built by StringUtil.toJSON and
                // carries no order fields.
                WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_PAY_FAILURE, StringUtil.toJSON(""));
            }
        });
        // Cancelling sends nothing to the result callback.
        dialog.setNegativeButton("取消充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

}
