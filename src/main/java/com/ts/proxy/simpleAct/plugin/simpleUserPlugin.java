/*
 * Acts as a user plugin that simulates a channel for testing, routing every result through WDSdk's
 * result callback. Construction initializes simpleLoginAct. initChannelSDK then installs a
 * float-view listener, shows the float on the current activity and turns debug mode on. The float
 * dialog offers test data, logout or exit. Logout and exit send uid and account when user data
 * exists. The role hooks only toast and log the role info WDSdk recorded. The back key either asks
 * the user and finishes the activity, or hands exit to the game when isCpExitGame is true.
 * onResume rechecks order ids. A permission request opens a settings dialog that closes the
 * activity when declined.
 */
package com.ts.proxy.simpleAct.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.callback.TSResultCallback;
import com.ts.proxy.framework.floatview.FloatManager;
import com.ts.proxy.framework.permission.AppSettingsDialog;
import com.ts.proxy.framework.plugin.IUserPlugin;
import com.ts.proxy.framework.util.AppInfo;
import com.ts.proxy.openapi.WDSdk;
import com.ts.proxy.simpleAct.simpleLoginAct;
import com.ts.proxy.framework.recharge.wap.TsOrderId;
import com.ts.util.base.ResourcesUtil;
import com.ts.util.base.TSLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class simpleUserPlugin implements IUserPlugin {
    /**
     * Initializing here means the simpleLoginAct singleton is ready before initChannelSDK or login
     * call into it.
     */
    public simpleUserPlugin(Context context) {
        simpleLoginAct.getInstance().init();
    }

    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void applicationOnCreate(Context context) {

    }

    @Override
    public void initChannelSDK() {
        // 自定义悬浮窗设置
        simpleLoginAct.getInstance().initChannelSDK();
        // The listener ignores the type and string it receives. Each time the float view finishes,
        // it builds a new dialog on the current activity.
        FloatManager.getInstance().setFloatViewListener(new FloatManager.FloatMangetListener() {
            @Override
            public void onFinished(int type, String string) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
                dialog.setTitle("提示");
                dialog.setMessage("请检查测试数据!");
                dialog.setIcon(ResourcesUtil.getDrawableId(WDSdk.getInstance().getActivity(), "lw_sidebar_nomal"));
                dialog.setPositiveButton("测试数据", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Toast.makeText(WDSdk.getInstance().getActivity(), "测试数据", Toast.LENGTH_SHORT).show();
                        // UntiTest is a static method of simpleLoginAct and is not called on its
                        // instance.
                        simpleLoginAct.UntiTest();
                    }
                });
                dialog.setNegativeButton("注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Toast.makeText(WDSdk.getInstance().getActivity(), "注销", Toast.LENGTH_SHORT).show();
                        // Calls this plugin's logout, so the game receives CODE_LOGOUT_SUCCESS.
                        logout();
                    }
                });
                dialog.setNeutralButton("关闭游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Toast.makeText(WDSdk.getInstance().getActivity(), "关闭游戏", Toast.LENGTH_SHORT).show();
                        // Builds the same uid and account payload as logout. With no user data the
                        // object stays empty, but EXITGAME is still sent. The activity is not
                        // finished here.
                        JSONObject js = new JSONObject();
                        try {
                            if (WDSdk.getInstance().getUserData() != null) {
                                js.put("uid", WDSdk.getInstance().getUserData().getUid());
                                js.put("account", WDSdk.getInstance().getUserData().getPassport());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.EXITGAME, js);
                    }
                });
                dialog.create().show();
            }
        });
        // 根据字符串设置
        FloatManager.getInstance().setFloatIcon("lw_sidebar_nomal");
        // getActivity() is used without a null check, so WDSdk must already hold an activity when
        // initChannelSDK runs.
        WDSdk.getInstance().getActivity().getIntent().putExtra("com.game.dkmsdk.state_mask", true);
        //显示悬浮窗
        showFloat();
        // Debug mode is switched on last, after the float is shown, so it is on whenever
        // initChannelSDK has returned normally.
        TsProxyConfig.setDebugMode(true);
    }

    @Override
    public void login() {
        simpleLoginAct.getInstance().Login();
    }

    @Override
    public void logout() {
        // uid and account are added only when user data exists. A logged-out state still reports
        // logout success, with an empty object.
        JSONObject js = new JSONObject();
        try {
            if (WDSdk.getInstance().getUserData() != null) {
                js.put("uid", WDSdk.getInstance().getUserData().getUid());
                js.put("account", WDSdk.getInstance().getUserData().getPassport());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_LOGOUT_SUCCESS, js);
        TSLogUtil.d("simplePlugin:logout");
    }

    @Override
    public void createRole() {
        Toast.makeText(WDSdk.getInstance().getActivity(), "createRole", Toast.LENGTH_SHORT).show();
        // getOnCreateRoleInfo() is dereferenced directly, so this must run only after create-role
        // info is recorded. The same rule holds for enterGame and roleUpLevel below.
        TSLogUtil.d("simplePlugin:createRole", WDSdk.getInstance().getOnCreateRoleInfo().toString());
    }

    @Override
    public void enterGame() {
        Toast.makeText(WDSdk.getInstance().getActivity(), "enterGame", Toast.LENGTH_SHORT).show();
        TSLogUtil.d("simplePlugin:enterGame", WDSdk.getInstance().getOnEnterRoleInfo().toString());
    }

    @Override
    public void roleUpLevel() {
        Toast.makeText(WDSdk.getInstance().getActivity(), "roleUpLevel", Toast.LENGTH_SHORT).show();
        TSLogUtil.d("simplePlugin:roleUpLevel", WDSdk.getInstance().getOnLevelUpRoleInfo().toString());
    }


    /**
     * None of these five log hooks does anything in this plugin.
     */
    @Override
    public void splashLog() {

    }

    @Override
    public void getPermissonLog() {

    }

    @Override
    public void checkGameUpdateLog() {

    }

    @Override
    public void loadGameResLog() {

    }

    @Override
    public void gameServicesLog() {

    }


    /**
     * Of the activity callbacks below, only onResume and onKeyDown do anything; the others are
     * empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    /**
     * Shows the float on WDSdk's current activity. closeFloat removes it from whichever activity
     * is current at that time.
     */
    public void showFloat() {
        FloatManager.getInstance().showFloat(WDSdk.getInstance().getActivity());
    }

    public void closeFloat() {
        FloatManager.getInstance().closeFloat(WDSdk.getInstance().getActivity());
    }

    @Override
    public void onResume() {
        // Each resume rechecks the status of pending order ids through TsOrderId.
        TsOrderId.checkOderIdStatus();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Consumes only the back key by returning true. Every other key returns false so the caller
     * handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TSLogUtil.d("onKeyDown()---Key code constant: Back key");
            // isCpExitGame is read when the key is pressed. False shows a confirm dialog. True
            // skips the dialog and sends EXITGAME to the game.
            if (!WDSdk.getInstance().isCpExitGame()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(WDSdk.getInstance().getActivity()).setTitle("退出游戏").setMessage("您确定要退出游戏么?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is read again on click, so a change made while the dialog was
                        // open is respected. False finishes the activity directly.
                        if (!WDSdk.getInstance().isCpExitGame()) {
                            WDSdk.getInstance().getActivity().finish();
                        } else {
                            JSONObject js = new JSONObject();
                            try {
                                if (WDSdk.getInstance().getUserData() != null) {
                                    js.put("uid", WDSdk.getInstance().getUserData().getUid());
                                    js.put("account", WDSdk.getInstance().getUserData().getPassport());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.EXITGAME, js);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Builder.show() creates and shows the dialog in one call.
                dialog.show();

            } else {
                JSONObject js = new JSONObject();
                try {
                    if (WDSdk.getInstance().getUserData() != null) {
                        js.put("uid", WDSdk.getInstance().getUserData().getUid());
                        js.put("account", WDSdk.getInstance().getUserData().getPassport());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.EXITGAME, js);
            }
            return true;

        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * The Google purchase hooks are empty in this plugin.
     */
    @Override
    public void googlePay(FragmentActivity act, String strInfo) {

    }

    @Override
    public void goodsIdGetSkuDetail(String goodsId) {

    }


    /**
     * Shows a settings dialog titled with the app name that explains the external-storage write
     * permission. requestCode is passed on to AppSettingsDialog unchanged.
     */
    @Override
    public void requestOpenPermissions(int requestCode) {
        String rationale_title = "";
        String appName = AppInfo.getAppName();
        rationale_title = appName;
        String rationale = "需要获取写入外部存储的权限,以保证应用和服务的正常运行";
        String okStr = "开始设置";
        String cancelStr = "取消";
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining finishes the current activity, so the app does not go on without the
                // permission.
                WDSdk.getInstance().getActivity().finish();
            }
        };
        new AppSettingsDialog.Builder(WDSdk.getInstance().getActivity(), rationale).setTitle(rationale_title).setPositiveButton(okStr).setNegativeButton(cancelStr, negativeListener).setRequestCode(requestCode).build().show();

    }
}
