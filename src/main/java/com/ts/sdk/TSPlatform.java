/*
 * Exposes the game-facing SDK entry points through a lazily created singleton. initSDK registers
 * an activation listener with TsProxyConfig; when that listener reports result 1, the init flag in
 * TSConfigManager is set and game, partner and channel identifiers go to the WDSdk result
 * callback, otherwise the flag is cleared and a failure is reported. Login is handed to
 * BasicLoginLogic, which stores the caller's callback in TSConfigManager. Logout checks the init
 * flag before clearing the proxy user and the cached Facebook identifiers, while pay and exitGame
 * read or reset the user held by TsProxyConfig.
 */
package com.ts.sdk;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.callback.TSResultCallback;
import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.framework.util.SharedPreferencesHelper;
import com.ts.proxy.framework.util.StringUtil;
import com.ts.proxy.framework.util.ToastUtil;
import com.ts.proxy.framework.util.UserData;
import com.ts.proxy.framework.util.UserDateCacheUtil;
import com.ts.proxy.framework.util.sdkStatistics;
import com.ts.proxy.openapi.WDSdk;
import com.ts.sdk.activity.BasicLoginLogic;
import com.ts.sdk.exception.TsException;
import com.ts.sdk.helper.TsGooglePlusHelper;
import com.ts.sdk.listener.TsCallBack;
import com.ts.sdk.result.TsBaseResult;
import com.ts.sdk.result.TsLoginResult;
import com.ts.util.base.TSLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要功能：
 *          提供TS的SDK接口
 */
public class TSPlatform {

    private static TSPlatform sPlatform = null;
    /**
     * Zero-length array whose only role is to serve as the monitor for the synchronized block in
     * getInstance.
     */
    private static byte[] lock=new byte[0];

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building an instance.
     */
    public static TSPlatform getInstance() {
        if(sPlatform == null) {
            synchronized(lock) {
                if(sPlatform == null) {
                    sPlatform = new TSPlatform();
                }
            }
        }
        return sPlatform;
    }

    private UserData mUserData;



    /**
     * 将登录结果封装后返回给 TsCallBack
     */
    private void onCallBallWithMessage(Context context,int result, UserData userData, String message) {
        // Reads whatever callback the last setCallBack stored, so the result goes to the most
        // recently registered operation; if none is stored, nothing is delivered.
        TsCallBack<TsLoginResult> loginCallBack = TSConfigManager.getCallBack();
        switch (result) {
            // Result 1 is success: uid, account, token, review and fb_info are copied from
            // userData into JSON and the caller's message is kept, so userData must be non-null on
            // this path.
            case 1:
                if (loginCallBack != null) {
                    JSONObject js = new JSONObject();
                    try {
                        js.put("uid", userData.getUid());
                        js.put("account", userData.getPassport());
                        js.put("token", userData.getSessionid());
                        js.put("review", userData.getReview());
                        js.put("fb_info", userData.getFb_private());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loginCallBack.onCallback(new TsLoginResult(TSResultCode.SUCCESS, message, js));
                }
                break;
            // Any other result is forwarded as the result code itself, with no message and no
            // data.
            default:
                if (loginCallBack != null) {
                    loginCallBack.onCallback(new TsLoginResult(result, null, null));
                }
                break;
        }
    }

    /**
     * 提供初始化
     *
     * @param activity
     *          初始化的传进来的 activity，必须是 FragmentActivity 的子类
     */
    public void initSDK(FragmentActivity activity) throws TsException {
        UserDateCacheUtil.setUserCenterCanWord(activity, true);
        sdkStatistics.initWithKeyAndChannelId(activity, "");

        // initSDK sets no flag itself; isSDKInit changes only when this listener's onFinished
        // runs.
        TsProxyConfig.setActivieListener(new TSListener.onActiveListener() {

            @Override
            public void onFinished(int resultCode, JSONObject jsobj) {
                if (resultCode == 1) {
                    TSLogUtil.d("初始化成功");
                    JSONObject initInfo = new JSONObject();
                    try {
                        initInfo.put("game_id", TsProxyConfig.getGameId());
                        initInfo.put("partner_id", TsProxyConfig.getPartnerId());
                        initInfo.put("channel_id", TsProxyConfig.getAdChannel());
                        initInfo.put("game_pkg", TsProxyConfig.getPkgChannel());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The flag is set before the result callback fires, so code reacting to
                    // CODE_INIT_SUCCESS already sees isSDKInit return true.
                    TSConfigManager.setSDKInitSuccess(true);
                    WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_INIT_SUCCESS, initInfo);
                } else {

                    TSLogUtil.e("初始化失败");
                    // On any code other than 1, the flag is forced to false even if an earlier
                    // init succeeded.
                    TSConfigManager.setSDKInitSuccess(false);
                    WDSdk.getInstance().getResultCallback().onResult(TSResultCallback.CODE_INIT_FAILURE, StringUtil.toJSON("{msg:'初始化失败'}"));
                }
            }

        });

    }

    /**
     * 提供一个登陆
     *
     * @param context
     * @param callBack
     *          与外界进行回调的回调接口
     */
    public void login(final Context context, final  TsCallBack<TsLoginResult> callBack) {
        // Dialog choice and storing the callback both happen in BasicLoginLogic; no init check is
        // made here.
        BasicLoginLogic.CheckAndLogin(context, callBack);
    }

    /**
     * 注销方法
     * @param context
     */
    public void logout(final Context context, final TsCallBack<TsBaseResult> logoutCallBack) {
        // Without a successful init, the callback gets FAILURE and no login state is touched.
        if (!TSConfigManager.isSDKInit()) {
            if (logoutCallBack != null) {
                logoutCallBack.onCallback(new TsBaseResult(TSResultCode.FAILURE,"未初始化"));
            }
            return ;
        }
        // Dropping the proxy user makes a later pay call show the not-logged-in toast.
        TsProxyConfig.getInstance().setUserData(null);
        //退出google+
        TsGooglePlusHelper.setIsSignOut(true);

        // Blanking either cached Facebook id makes facebookLogin run the full Facebook login
        // instead of the direct server login with cached ids.
        SharedPreferencesHelper.getInstance().setCommonPreferences(context,
                Context.MODE_PRIVATE, "data", "fb_partner_uid", "");
        SharedPreferencesHelper.getInstance().setCommonPreferences(context,
                Context.MODE_PRIVATE, "data", "fb_uid", "");
        // Turns off auto login so the next start does not silently sign the same user back in.
        UserDateCacheUtil.setCanAutoLogin(context,false);
        if (logoutCallBack != null) {
            logoutCallBack.onCallback(new TsBaseResult(TSResultCode.SUCCESS, "注销成功"));
        }
    }

    /**
     * 支付，未登录时提示用户，否则记录支付回调
     * @param context
     *          activity
     * @param uid
     *          用户id
     * @param roleId
     *          游戏内的角色Id
     * @param roleName
     *          角色名字
     * @param serverId
     *          区服id
     * @param serverName
     *          区服名字
     * @param ext
     *          额外参数
     * @param payWay
     *          支付方式
     * @param productId
     *          商品id
     * @param OrderId
     *          游戏订单号
     * @param partner
     *          渠道
     * @param money
     *          金额
     * @param callback
     *          支付回调，提供判断结果给外部
     */
    public void pay(final Activity context, String uid, String roleId, String roleName, String serverId, String serverName, String ext, String payWay, String productId, String OrderId, String partner, String money, final TsCallBack<TsBaseResult> callback) {

        // With no user in TsProxyConfig, only a toast is shown and the callback is neither stored
        // nor invoked; otherwise it replaces any callback held by TSConfigManager.
        UserData userInfo = TsProxyConfig.getInstance().getUserData();
        if (userInfo == null) {
            final String msg = "用户未登录";
            ToastUtil.showToast(context, msg);
        } else {
            TSConfigManager.setCallBack(callback);
        }
    }



    /**
     * 退出游戏；
     * 此方法用于在游戏退出的时候的后台处理，不是调用 SDK 的退出界面
     * @param context
     */
    public void exitGame(Context context) {
        // Clears the logged-in user before shutting down statistics.
        TsProxyConfig.getInstance().setUserData(null);
        sdkStatistics.exitSdk();
    }

    public void onResume(Activity activity) {

    }

    public void onStop() {

    }
    
	public UserData getUserData() {
		return mUserData;
	}

	/**
	 * Stores the user on this instance and writes it to file through AppUtil, including when data
	 * is null.
	 */
	public void setUserData(UserData data) {
		mUserData = data;
		AppUtil.saveDatatoFile(mUserData);
	}

}
