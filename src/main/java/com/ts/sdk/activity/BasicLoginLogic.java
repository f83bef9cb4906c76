/*
 * Decides which login dialog to open and drives the Facebook, auto and account login paths, each
 * handing the actual server request to TSHttpUtil. The public entry points store the caller's
 * callback in TSConfigManager first, so that later result handling can find it. The static
 * facebookLogging flag blocks re-entry into facebookLogin while a Facebook flow runs; it is
 * cleared when the Facebook result arrives or just before the direct server request. Cached
 * Facebook ids in the "data" preferences decide between a full Facebook login and a direct server
 * login.
 */
package com.ts.sdk.activity;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.global.FBOpenApi;
import com.ts.proxy.framework.global.FacebookInterface;
import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.framework.util.ProgressBarUtil;
import com.ts.proxy.framework.util.SharedPreferencesHelper;
import com.ts.proxy.framework.util.TSHttpUtil;
import com.ts.proxy.framework.util.ToastUtil;
import com.ts.proxy.framework.util.UserData;
import com.ts.proxy.framework.util.UserDateCacheUtil;
import com.ts.proxy.openapi.WDSdk;
import com.ts.sdk.TSConfigManager;
import com.ts.sdk.helper.TsGooglePlusHelper;
import com.ts.sdk.listener.TsCallBack;
import com.ts.sdk.result.TsLoginResult;
import com.ts.util.base.ResourcesUtil;
import com.ts.util.base.TSLogUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe: 用于登陆检测，及登陆提供本地支持
 */

public class BasicLoginLogic {

    private static String TAG = BasicLoginLogic.class.getSimpleName();

    /**
     * 本地判断是否已经存在用户，存在就跳转登陆界面进行选择，否则就直接跳转快速登陆界面
     * @param context
     * @param callBack
     */
    public static void CheckAndLogin(Context context, TsCallBack<TsLoginResult> callBack) {
        TSLogUtil.d("启动登录");
        // The callback is stored before any dialog opens, so results from either dialog reach it.
        TSConfigManager.setCallBack(callBack);
        // The first-login dialog opens when no local users exist or the proxy is in logout mode;
        // otherwise the login dialog for saved accounts opens.
        if (getFilterUserData(context).isEmpty() || TsProxyConfig.isLogoutMode()) {
            TSLogUtil.d("gotoFirstLogin");
            TSBaseDialog.show(TSBaseDialog.MenuFirstLogin);//没有本地用户或处于注销状态时，弹出首次登录界面
        }else {
            TSLogUtil.d("gotoLogin");
            TSBaseDialog.show(TSBaseDialog.MenuLogin);
        }
    }

    /**
     * Overwritten on each getFilterUserData call; AutoLogin declares its own local list of the
     * same name.
     */
    private static ArrayList<UserData> mAllUsers ;
    /**
     * 获取所有本地用户数据，保存在 List 数组中（当前不做过滤）
     * @param mContext
     * @return
     */
    private static ArrayList<UserData> getFilterUserData(Context mContext) {
        // Every user is copied without filtering, so the result is empty exactly when AppUtil
        // returns no users.
        mAllUsers = AppUtil.getAllUserData(mContext);
        ArrayList<UserData> filterUser = new ArrayList<UserData>();
        for (UserData user : mAllUsers) {
                        filterUser.add(user);
        }

        return filterUser;
    }

    /**
     * 用于进行 Facebook 的登陆，并对回调进行封装。
     * @param context
     * @param callBack
     */
    public static void FBGameLogin(Context context, TsCallBack<TsLoginResult> callBack) {
        TSConfigManager.setCallBack(callBack);
        // The cast requires context to be a FragmentActivity, otherwise a ClassCastException is
        // thrown.
        facebookLogin((FragmentActivity) context);
    }

    /**
     * 用于进行 Facebook 的绑定，并对回调进行封装。
     * @param context
     * @param callBack
     */
    public static void FBGameBind(Context context, TsCallBack<TsLoginResult> callBack) {
        // Runs the same flow as FBGameLogin; what the flow sends depends on
        // TsProxyConfig.isBindMode inside facebookLogin.
        TSConfigManager.setCallBack(callBack);
        facebookLogin((FragmentActivity) context);
    }

    /**
     * True while a Facebook login is in flight; public and static, so it is shared across all
     * callers.
     */
    public static boolean facebookLogging = false;
  //用于点击Facebook 登陆按钮时触发；有缓存的 Facebook 账号时直接向服务器登录
  	public static void facebookLogin(final FragmentActivity mContext) {
  		 // While the flag is set, further calls do nothing, so a double tap starts only one flow.
  		 if(!facebookLogging){
  			 facebookLogging = true;
  	         ProgressBarUtil.showProgressBar(mContext);
  	    	 String userId = SharedPreferencesHelper.getInstance().getCommonPreferences(mContext,Context.MODE_PRIVATE, "data", "fb_partner_uid", "");
  	    	 String uid = SharedPreferencesHelper.getInstance().getCommonPreferences(mContext,Context.MODE_PRIVATE, "data", "fb_uid", "");
  	    	 // The full Facebook flow runs in bind mode or when either cached id is empty;
  	    	 // otherwise the cached ids go straight to the server.
  	    	 if(TsProxyConfig.isBindMode() || TextUtils.isEmpty(userId) || TextUtils.isEmpty(uid)){
  	    		 
  	    		TSHttpUtil.SendFBLoginInfo("1","1");
  	      		FBOpenApi.getInstance().initSdk(mContext);
  	     		FBOpenApi.getInstance().FBlogin("public_profile,user_friends,email", new FacebookInterface.OnFacebookLoginListener() {
  				     @Override
  				       public void onFacebookLoginFinished(int resultCode, String info) {
  				    	 // The flag is cleared and the progress bar hidden before checking the
  				    	 // outcome, so a new attempt can start after success or failure.
  				    	 facebookLogging = false;
  				    	 ProgressBarUtil.hideProgressBar(mContext);
  					     if (resultCode == 1) {//成功
  					    	try{
  					    		FBOpenApi.getInstance().initSdk(WDSdk.getInstance().getActivity());  						    		
  							     	JSONObject js = new JSONObject(info);
  							     	String appID = "",userID = "",tokenString = "",errorCode = "",fb_private = "";
  							     	TreeMap<String, Object> pMap = null;
  								    // Each key is optional; a missing key leaves its value as an
  								    // empty string.
  								    if (js.has("appID")) {
  								    	appID = js.getString("appID");
  								    }
  								    if (js.has("userID")) {
  								    	userID = js.getString("userID");
  								    }
  								    if (js.has("tokenString")) {
  								    	tokenString = js.getString("tokenString");
  								    }
  								    if (js.has("ErrorCode")) {
  								    	errorCode = js.getString("ErrorCode");
  								    }
  								    if (js.has("fb_private")) {
  								    	fb_private = js.getString("fb_private");
  								    }

  									// ThirdLogin is sent only outside bind mode, with login_type
  									// "2", the same value AutoLogin treats as Facebook.
  									if (!TsProxyConfig.isBindMode()) {
  										//非绑定模式
  										pMap = new TreeMap<String, Object>();
  										//Facebook
  										pMap.put("login_type", "2");
  										pMap.put("partner_uid", userID);
  										pMap.put("partner_name", "");
  										pMap.put("business_uid", "");
  										pMap.put("partner_token", tokenString);
  										pMap.put("fb_private", fb_private);
  										TSHttpUtil.ThirdLogin(mContext,pMap);//Facebook
  										}
  							   	} catch (JSONException e) {
  									// A parse failure is only logged; the flag and progress bar
  									// were already reset above.
  									e.printStackTrace();
  							    }
  					      } else {
  					    	   // Any result other than 1 only shows the localized failure toast.
  					    	   String message = ResourcesUtil.getStringFormResouse(mContext, "ts_fbloginfail");

  					    	   ToastUtil.showToast(mContext, message);
  					      }
  				        }
  				      });
  	    	 }else{
  	    		 // The direct path sends the cached uid pair with no token and an empty
  	    		 // fb_private.
  	    		 TreeMap<String, Object> pMap = new TreeMap<String, Object>();
  				//Facebook
  				pMap.put("login_type", "2");
  				pMap.put("partner_uid", userId);
  				pMap.put("partner_name", "");
  				pMap.put("business_uid", "");
  				pMap.put("uid", uid);
  				pMap.put("fb_private", "");
  				// No Facebook callback runs on this path, so the flag must be cleared here.
  				facebookLogging = false;
  				TSHttpUtil.FBLoginByServer(mContext,pMap);//Facebook
  	    	 }
  			
  		  }
        }

    /**
     * 使用旧记录自动登陆：账号登陆时使用最后一次登陆的账号密码，
     * 第三方登陆时按登陆方式走 Facebook 或 Google+ 登陆
     * @param mContext
     */
    public static void AutoLogin(final Context mContext,TSListener.onLoginListener listener) {
        // Both branches set the listener, so the given listener always replaces the current one.
        if (TsProxyConfig.getLoginListener() == null) {
        	TsProxyConfig.setLoginListener(listener);
        } else {
        	TsProxyConfig.setLoginListener(listener);
        }
        // For account logins, the password is recovered from the stored user whose passport equals
        // the last login name.
        if (!UserDateCacheUtil.isThirdLogin(mContext)) {

            String lastLoginUserName = UserDateCacheUtil.getLastLoginUser(mContext);

            String lastLoginUserPassword = "";
            ArrayList<UserData> mAllUsers = AppUtil.getAllUserData(mContext);
            for (UserData userData : mAllUsers) {
                //如果名字和最后一次登陆的帐号匹配，则用该帐号的password 来跟新 password
                if (!TextUtils.isEmpty(lastLoginUserName) && lastLoginUserName.equals(userData.getPassport())) {
                    lastLoginUserPassword = userData.getPassword();
                    break;
                }
            }

            // Without both a name and a password, the login dialog is swapped for the first-login
            // dialog instead of sending a request.
            if (TextUtils.isEmpty(lastLoginUserName) || TextUtils.isEmpty(lastLoginUserPassword)) {

                TSBaseDialog.dismiss(TSBaseDialog.MenuLogin);
                TSBaseDialog.show(TSBaseDialog.MenuFirstLogin);
            } else {
                TSHttpUtil.login((FragmentActivity) mContext, lastLoginUserName, lastLoginUserPassword, false);
            }
        } else {
            // Login type "2" restarts the Facebook flow and "6" starts Google+ on the WDSdk
            // activity; any other type does nothing.
            if (UserDateCacheUtil.getLoginType(mContext).equals("2")) {
                facebookLogin((FragmentActivity) mContext);
            }
            if (UserDateCacheUtil.getLoginType(mContext).equals("6")) {
                TsGooglePlusHelper.initGooglePlus(WDSdk.getInstance().getActivity());
            }
        }
    }

    /**
     * 注册方法，校验账号和密码的格式后发起注册。
     * @param mContext
     * @param userName
     * @param pwd
     * @param email
     */
    private static void userNameRegister(Context mContext, String userName, String pwd, String email) {
        // Checks run in order: empty name, empty password, name length 6–18, password length 6–16.
        // The first failure shows its tip and stops; for example, the 5-character name "abc12"
        // gets ts_accferror. The email is sent without checks.
        String ErrCodeMsg;
        if (TextUtils.isEmpty(userName)) {
            ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "ts_inputaccout");
            TSHttpUtil.showTipsforString(ErrCodeMsg);
        } else if (TextUtils.isEmpty(pwd)) {
            ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "ts_inputpw");
            TSHttpUtil.showTipsforString(ErrCodeMsg);
        } else if (userName.length() < 6 || userName.length() > 18) {
            ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "ts_accferror");
            TSHttpUtil.showTipsforString(ErrCodeMsg);
        } else if(pwd.length() < 6 || pwd.length() > 16 ) {
            ErrCodeMsg = ResourcesUtil.getStringFormResouse(mContext, "ts_pwferror");
            TSHttpUtil.showTipsforString(ErrCodeMsg);
        }else {
            TSHttpUtil.Register((FragmentActivity)mContext, userName, pwd, email);
        }
    }
}
