/*
 * Adapts a platform login and payment SDK to the WDSdk proxy. Each entry point calls TSPlatform,
 * the Google Play billing wrapper or the Facebook wrapper. Each outcome handled here goes back
 * through WDSdk's result callback as a TSResultCallback code with a JSON payload. initChannelSDK
 * must run first, since it stores the activity used by login, logout, googlePay and the back-key
 * dialog. Payment runs in stages: pay asks the server for an order, googlePayRestoreOrderId
 * restores pending orders for the product, googlePay starts the purchase, and googlePayListener
 * reports the result.
 */
package com.ts.game.ts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.bean.WDPayParam;
import com.ts.proxy.framework.callback.TSResultCallback;
import com.ts.proxy.framework.global.FBOpenApi;
import com.ts.proxy.framework.global.GoogleInterface;
import com.ts.proxy.framework.global.GoogleOpenApi;
import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.recharge.wap.TsOrderId;
import com.ts.proxy.framework.util.ProgressBarUtil;
import com.ts.proxy.framework.util.StringUtil;
import com.ts.proxy.framework.util.TSHttpUtil;
import com.ts.proxy.framework.util.ToastUtil;
import com.ts.proxy.openapi.WDSdk;
import com.ts.sdk.TSPlatform;
import com.ts.sdk.TSResultCode;
import com.ts.sdk.activity.TSBaseDialog;
import com.ts.sdk.activity.TsCustomerServiceActivity;
import com.ts.sdk.activity.TsLoginActivity;
import com.ts.sdk.helper.TsGooglePlusHelper;
import com.ts.sdk.listener.TsCallBack;
import com.ts.sdk.result.TsBaseResult;
import com.ts.sdk.result.TsLoginResult;
import com.ts.util.base.ResourcesUtil;
import com.ts.util.base.TSLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TSSDK {

    private String TAG = TSSDK.class.getSimpleName();

    private static TSSDK instance;

    private TSSDK() {
    }

    /**
     * Creates the instance on first call. Every caller then shares the same stored activity, uid,
     * account and payment parameter.
     */
    public static TSSDK getInstance() {
        if (instance == null) {
            instance = new TSSDK();
        }
        return instance;
    }

    /**
     * Assigned only in initChannelSDK. Until then login, logout and googlePay have no activity.
     */
    private FragmentActivity mActivity;

    /**
     * uid
     */
    private String mUid = "";

    /**
     * 账号名
     */
    private String mAccount = "";

    /**
     * token
     */
    private String mToken = "";

    public void attachBaseContext(Context context) {
    }

    public void applicationOnCreate(Context context) {
    }

    public void init() {
    }

    /**
     * 初始化渠道sdk
     */
    public void initChannelSDK() {

        // The activity comes from WDSdk, so WDSdk must already have one when this runs.
        mActivity = WDSdk.getInstance().getActivity();
        // Any exception is caught and not reported. If one initialization throws, the ones after
        // it are skipped.
        try {
            // 获取是否是debug模式
            boolean isDebug = TsProxyConfig.isDebugMode();
            TSLogUtil.d("isDebug :" + isDebug);
            // 初始化SDK
            TSPlatform.getInstance().initSDK(mActivity);
            // 初始化googleplay
            GoogleOpenApi.getInstance().initGooglePaySdk(mActivity, new GoogleInterface.OnGoogleInitListener() {
                @Override
                public void onGoogleInitFinished(int resultCode, String info) {

                    Log.e(TAG, info);
                    // 1 means billing init succeeded. Here the restore is requested with no goods
                    // id, unlike googlePayRestoreOrderId, which passes one.
                    if (resultCode == 1) {
                        GoogleOpenApi.getInstance().googleRestoreOrderId(null);
                    }
                }
            }, googlePayListener, mRestoreOrderListener);
            // 初始化FaceBook
            FBOpenApi.getInstance().initSdk(mActivity);
        } catch (Exception e) {
        }

    }

    /**
     * One listener serves both the startup init and every purchase started through googlePay.
     */
    private GoogleInterface.OnGooglePayListener googlePayListener = new GoogleInterface.OnGooglePayListener() {
        @Override
        public void onGooglePayFinished(int resultCode, Purchase info) {
            // A purchase counts as successful only when the code is 1 and a Purchase object is
            // present.
            if (resultCode == 1 && info != null) {
                TSLogUtil.d(info.getOriginalJson());

                String uid = "";
                String server_id = "";
                String orderid = "";
                String roleid = "";
                try {
                    // The developer payload is parsed as JSON. Missing fields become "", and a
                    // parse failure leaves all four as "". The payload key serverid is passed on
                    // as server_id.
                    JSONObject extend = new JSONObject(info.getDeveloperPayload());
                    uid = extend.optString("uid");
                    orderid = extend.optString("orderid");
                    server_id = extend.optString("serverid");
                    roleid = extend.optString("roleid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("uid", uid);
                    jsObj.put("orderid", orderid);
                    jsObj.put("server_id", server_id);
                    jsObj.put("roleid", roleid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The success is reported to WDSdk before the game is notified.
                WDSdk.getInstance().reportPaySuc();
                WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_PAY_SUCCESS, jsObj);
            } else {
                // Any other code, or a null purchase, is sent as a failure with a fixed message.
                WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_PAY_FAILURE, StringUtil.toJSON("{msg:'支付失败'}"));
            }
        }
    };
    /**
     * Only logs. Startup restores need no further handling.
     */
    private GoogleInterface.OnGoogleRestoreOrderListener mRestoreOrderListener = new GoogleInterface.OnGoogleRestoreOrderListener() {

        @Override
        public void onGoogleRestoreOrderFinished(int resultCode, String orderId) {
            TSLogUtil.d("GoogleRestoreOrder " + orderId);
        }
    };
    /**
     * Forwards to the listener that goodsIdGetSkuDetail registers, so that registration has to
     * come first.
     */
    private GoogleInterface.OnGoogleGetPriceListener mGetPriceListener = new GoogleInterface.OnGoogleGetPriceListener() {

        @Override
        public void onGoogleGetPriceFinished(int resultCode, String info) {

            TSLogUtil.d("goodsIdGetSkuDetail Finished => resultCode: " + resultCode);
            TsProxyConfig.getGoodsIdGetSkuDetailListener().onFinished(resultCode, info);
        }
    };

    /**
     * Every login outcome goes through handleLoginLogic.
     */
    public void login() {

        TSPlatform.getInstance().login(mActivity, new TsCallBack<TsLoginResult>() {

            @Override
            public void onCallback(TsLoginResult result) {

                handleLoginLogic(result);
            }
        });

    }

    /**
     * The progress bar is hidden and logout mode is cleared whatever the result code.
     */
    private void handleLoginLogic(TsLoginResult result) {
        ProgressBarUtil.hideProgressBar(WDSdk.getInstance().getActivity());
        TsProxyConfig.setLogoutMode(false);
        int code = result.getCode();
        switch (code) {
            case TSResultCode.SUCCESS:
                TSBaseDialog.closeAllActivity();
                JSONObject jsObj = result.getUserInfo();
                // uid and account are stored only when user info is present, yet login success is
                // reported either way. logout later sends these stored values.
                if (jsObj != null) {
                    TsProxyConfig.setLoginState(true);
                    mUid = jsObj.optString("uid");
                    mAccount = jsObj.optString("account");
                }
                WDSdk.getInstance().reportLoginSuc();
                WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_LOGIN_SUCCESS, result.getUserInfo());
                break;
            case TSResultCode.FAILURE:
                WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_LOGIN_FAILURE, StringUtil.toJSON("{msg:'登录失败'}"));
                break;
            // Any other code sends nothing to the game. If the dialog on screen is the login
            // dialog, matched by simple class name, it is closed and the first-login menu is shown
            // again.
            default:
                // 当前是登录界面时重新打开登录界面
                if (TSBaseDialog.getCurrentDialog() != null && TSBaseDialog.getCurrentDialog().getClass().getSimpleName().equals(TsLoginActivity.class.getSimpleName())) {
                    TSBaseDialog.getCurrentDialog().dismiss();
                    TSBaseDialog.show(TSBaseDialog.MenuFirstLogin);
                }
                break;
        }
    }

    public void logout() {
        // On success it clears login state, sets logout mode and sends the stored uid and account.
        TSPlatform.getInstance().logout(mActivity, new TsCallBack<TsBaseResult>() {

            @Override
            public void onCallback(TsBaseResult result) {
                int code = result.getCode();
                switch (code) {
                    case TSResultCode.SUCCESS:
                        TsProxyConfig.setLoginState(false);
                        TsProxyConfig.setLogoutMode(true);
                        JSONObject js = new JSONObject();
                        try {
                            // These are the values from the last successful login, or "" if there
                            // was none.
                            js.put("uid", mUid);
                            js.put("account", mAccount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_LOGOUT_SUCCESS, js);
                        // For the h5 game type, logout immediately starts a new login.
                        if (TsProxyConfig.getGametype().equals("h5")) {
                            login();
                        }
                        break;
                    case TSResultCode.FAILURE:
                        WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_LOGOUT_FAILURE, StringUtil.toJSON("{msg:'注销失败'}"));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reads a wallet payment result from intent extras delivered through onNewIntent. walletcode
     * defaults to 0 and walletmsg to "". Codes other than pay success or failure are ignored.
     */
    public void receiveWallet(Intent intent) {
        if (intent != null) {
            Bundle bun = intent.getExtras();
            if (intent != null && bun != null) {
                int walletcode = bun.getInt("walletcode", 0);
                String walletmsg = bun.getString("walletmsg", "");
                switch (walletcode) {
                    case TSResultCallback.CODE_PAY_SUCCESS:
                        WDSdk.getInstance().reportPaySuc();
                        WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_PAY_SUCCESS, StringUtil.toJSON(walletmsg));
                        break;
                    case TSResultCallback.CODE_PAY_FAILURE:
                        WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_PAY_FAILURE, StringUtil.toJSON(walletmsg));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Holds the parameter of the payment in progress. The order listener writes the order id and
     * game settings into it.
     */
    private WDPayParam mParam = null;

    public void pay(final Activity act, final WDPayParam param) {

        // With no user data a login starts instead, and this payment request is dropped rather
        // than resumed.
        if (WDSdk.getInstance().getUserData() == null) {
            login();
        } else {
            mParam = param;

            //设置获取订单监听
            TsProxyConfig.setOrderListener(new TSListener.onOrderListener() {

                @Override
                public void onFinished(int code, JSONObject jsobj) {
                    ProgressBarUtil.hideProgressBar(WDSdk.getInstance().getActivity());
                    // Code 1 means an order was created. The reply supplies the order id, the
                    // product id and an optional partner value, which defaults to 1.
                    if (code == 1) {
                        String orderid = jsobj.optString("orderid", "");
                        mParam.setOrderID(orderid);
                        String product_id = jsobj.optString("product_id", "");

                        mParam.setGameId(TsProxyConfig.getGameId());
                        mParam.setGameKey(TsProxyConfig.getSecretKey());
                        mParam.setOrientation(TsProxyConfig.getOrientation());

                        int partner = jsobj.optInt("partner", 1);
                        // Partner 1 and every other value both go to googlePayRestoreOrderId.
                        switch (partner) {
                            case 1:
                                TSSDK.getInstance().googlePayRestoreOrderId(act, product_id, param);
                                break;
                            default:
                                TSSDK.getInstance().googlePayRestoreOrderId(act, product_id, param);
                                break;
                        }
                    } else {
                        try {
                            TSLogUtil.d("获取订单失败---code: " + code);
                            WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_PAY_FAILURE, new JSONObject("{\"msg\":\"获取订单失败\"}"));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            });

            // Fixed pay way "2" and channel "1" are set on every order request.
            mParam.setPayWay("2");
            mParam.setPayChannel("1");
            if (WDSdk.getInstance().getUserData() != null) {
                mParam.setUid(WDSdk.getInstance().getUserData().getUid());
                TSHttpUtil.getOrder(mActivity, mParam.getUid(), WDSdk.getInstance().getOnEnterRoleInfo(), mParam);
                // The bar shown here is hidden in the order listener, whatever the result.
                ProgressBarUtil.showProgressBar(WDSdk.getInstance().getActivity());
            }
        }
    }

    public void onResume() {

        // Also checks the status of stored order ids each time the activity resumes.
        FBOpenApi.getInstance().onResume();
        // 订单号
        TsOrderId.checkOderIdStatus();
    }

    public void onStart() {
        TsGooglePlusHelper.initGooglePlusOnstart();
        FBOpenApi.getInstance().onStart();
    }

    public void onStop() {
        TsGooglePlusHelper.initGooglePlusOnstop();
        FBOpenApi.getInstance().onStop();
    }

    public void onNewIntent(Intent newIntent) {
        // Wallet payment results arrive as a new intent.
        receiveWallet(newIntent);
    }

    public void onRestart() {
    }

    public void onPause() {
        FBOpenApi.getInstance().onPause();
    }

    public void onDestroy() {

        GoogleOpenApi.getInstance().onDestroy();
        FBOpenApi.getInstance().onDestroy();
    }

    /**
     * Every activity result goes to the Facebook and Google Play wrappers. Only RC_SIGN_IN goes to
     * Google sign-in, and customer service gets it only while WDSdk has an activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        TSLogUtil.i("requestCode==" + requestCode + ",resultCode==" + resultCode + ",data==" + data);

        // google signin
        if (requestCode == TsGooglePlusHelper.RC_SIGN_IN) {
            TsGooglePlusHelper.handleSignInResult(data);
        }

        // fb
        FBOpenApi.getInstance().onActivityResult(requestCode, resultCode, data);
        // googlePlay
        GoogleOpenApi.getInstance().onActivityResult(requestCode, resultCode, data);
        if (WDSdk.getInstance().getActivity() != null) {

            TsCustomerServiceActivity.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Does nothing when act is null or goodsId is empty. The restore callback runs whatever its
     * result code, clears the order-check flag and goes on to googlePay. Payment therefore starts
     * only from that callback.
     */
    public void googlePayRestoreOrderId(final Activity act, final String goodsId, final WDPayParam param) {
        if (act != null && !TextUtils.isEmpty(goodsId)) {
            GoogleOpenApi.getInstance().initGooglePaySdk(act, new GoogleInterface.OnGoogleInitListener() {
                @Override
                public void onGoogleInitFinished(int resultCode, String info) {

                    Log.e(TAG, info);
                    if (resultCode == 1) {
                        GoogleOpenApi.getInstance().googleRestoreOrderId(goodsId);
                    }
                }
            }, googlePayListener, new GoogleInterface.OnGoogleRestoreOrderListener() {

                @Override
                public void onGoogleRestoreOrderFinished(int resultCode, String info) {

                    TSLogUtil.d("GooglePayRestoreOrder: " + info);
                    GoogleOpenApi.getInstance().isOrderCheck(false);
                    TSSDK.this.googlePay(act, goodsId, param);
                }
            });
        }
    }

    /**
     * Checks mActivity, which initChannelSDK sets, but initializes billing with act. A failed init
     * is reported to the game as a pay failure.
     */
    public void googlePay(final Activity act, final String goodsId, final WDPayParam param) {
        if (mActivity != null) {
            GoogleOpenApi.getInstance().initGooglePaySdk(act, new GoogleInterface.OnGoogleInitListener() {
                @Override
                public void onGoogleInitFinished(int resultCode, String info) {
                    Log.e(TAG, info);
                    if (resultCode == 1) {
                        GoogleOpenApi.getInstance().googlePay(goodsId, param);
                    } else {
                        try {
                            TSLogUtil.d("Google Pay初始化失败---resultCode: " + resultCode);
                            WDSdk.getInstance().getResultCallback()
                                    .onResult(TSResultCallback.CODE_PAY_FAILURE, new JSONObject("{\"msg\":\"Google Pay初始化失败\"}"));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }, googlePayListener, mRestoreOrderListener);
        }
    }

    /**
     * skuDetail is parsed as JSON for both outcomes. If parsing fails, nothing is sent to the
     * game.
     */
    public void goodsIdGetSkuDetail(String goodsId) {

        TsProxyConfig.setGoodsIdGetSkuDetailListener(new TSListener.onGoodsIdGetSkuDetailListener() {

            @Override
            public void onFinished(int code, String skuDetail) {

                try {
                    if (code == 1) {
                        WDSdk.getInstance().getResultCallback()
                                .onResult(TSResultCallback.GET_GOODS_SKUDETAIL_SUCCESS, new JSONObject(skuDetail));
                    } else {
                        WDSdk.getInstance().getResultCallback()
                                .onResult(TSResultCallback.GET_GOODS_SKUDETAIL_FAILURE, new JSONObject(skuDetail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        GoogleOpenApi.getInstance().goodsIdGetSkuDetail(goodsId, mGetPriceListener);
    }

    /**
     * Customer service opens only for a logged-in user. Otherwise a toast asks the player to enter
     * the game first.
     */
    public void goCustomerService() {

        if (WDSdk.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(),
                    ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "ts_pleaseentergameuse"));
        } else {
            TSBaseDialog.show(TSBaseDialog.MenuCustomerService);
        }
    }

    /**
     * Returns true only for the back key, so the caller treats it as handled. If the game does not
     * handle exit itself, a confirm dialog appears. Otherwise an EXITGAME result is sent, with uid
     * and passport when logged in.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isConsume = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!WDSdk.getInstance().isCpExitGame()) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity).setTitle(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "ts_exitgame"))
                        .setMessage(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "ts_exitgametip"))
                        .setPositiveButton(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "ts_sure"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                exitGame();
                            }
                        }).setNegativeButton(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "ts_cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });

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

            isConsume = true;
        }
        return isConsume;
    }

    /**
     * 退出游戏
     */
    private void exitGame() {

        // Finishes the activity when one is set, then ends the whole process.
        if (mActivity != null) {
            mActivity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
