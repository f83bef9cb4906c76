/*
 * A welcome login dialog that offers guest quick-registration, Facebook, Google, account login and
 * registration. Every entry except the back button is gated by an agreement checkbox whose state
 * lives in isAgree. When isAgree is false, each login path shows a tips toast instead of
 * proceeding. Guest login first requests an official account from the server. The listener then
 * receives the generated credentials, hands them to the catch-user-info dialog, logs an event and
 * registers them through the checks in userNameRegister. The two text links open the
 * service-content dialog with a type that selects its text. As with the other dialogs, one static
 * instance is kept and cleared in dismiss.
 */
package com.ts.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.util.TSHttpUtil;
import com.ts.proxy.framework.util.ToastUtil;
import com.ts.proxy.openapi.WDSdk;
import com.ts.sdk.helper.TsGooglePlusHelper;
import com.ts.sdk.util.FastClickUtils;
import com.ts.util.base.ResourcesUtil;

import org.json.JSONObject;

/**
 * 登录欢迎界面
 */
public class TsFirstLoginActivity extends TSBaseDialogAct {
	
	/**
	 * Shared dialog instance; it is cleared in dismiss so getInstance rebuilds it with the current
	 * mCtx.
	 */
	private static TsFirstLoginActivity instance = null;

	private LinearLayout ts_ll_agree;
	private ImageView ts_iv_agree;
	private TextView ts_tv_agree,ts_tv_permission;
	/**
	 * Starts true and is reset to true in findViewById, so each newly built dialog opens with the
	 * agreement accepted.
	 */
	private boolean isAgree = true;

	public TsFirstLoginActivity(Context context) {
		super(context);
	}

	public TsFirstLoginActivity(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Same double-checked lazy creation as the other dialogs. It relies on the static mCtx.
	 */
	public static TsFirstLoginActivity getInstance() {
		if (instance == null){
			synchronized (TsFirstLoginActivity.class){
				if (instance == null){
					instance = new TsFirstLoginActivity(mCtx);
				}
			}
		}
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(ResourcesUtil.getLayoutId(mCtx, "ts_activity_first_login_v2"));
		setTitleMessage(ResourcesUtil.getStringId(mCtx,"ts_login_game"));
		showBackBtn(true);
	}

	@Override
	protected void findViewById() {//查找界面控件初始化
		ts_ll_agree = findViewById(ResourcesUtil.getViewID(mCtx,"ts_ll_agree"));
		ts_iv_agree = findViewById(ResourcesUtil.getViewID(mCtx,"ts_iv_agree"));
		ts_tv_agree = findViewById(ResourcesUtil.getViewID(mCtx,"ts_tv_agree"));
		ts_tv_permission = findViewById(ResourcesUtil.getViewID(mCtx,"ts_tv_permission"));
		isAgree = true;
	}

	@Override
	public void setListener() {

		ts_tv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The type must be set before show(MenuServiceContent) so the content dialog knows
				// which text to display: 1 for this link, 2 for the permission link.
				TsServiceContentActivity.getInstance().setType(1);
				TSBaseDialog.show(MenuServiceContent);
			}
		});

		ts_tv_permission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TsServiceContentActivity.getInstance().setType(2);
				TSBaseDialog.show(MenuServiceContent);
			}
		});

		// Flips isAgree and swaps the checkbox image to match. The login handlers test only the
		// flag, never the image.
		ts_iv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isAgree){
					isAgree = true;
					ts_iv_agree.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_agree_yes"));
				}else{
					isAgree = false;
					ts_iv_agree.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_agree_no"));

				}
			}
		});


		SafeSetListener("ts_ll_bottom_login_guest", new View.OnClickListener() {//点击游客登录
			@Override
			public void onClick(View v) {
			 if(!FastClickUtils.isFastClick()){
				if (!isAgree){
					ToastUtil.showToast(mCtx,ResourcesUtil.getStringFormResouse(mCtx,"ts_agree_tips"));
				}else{
					TSHttpUtil.getOfficialAccount((FragmentActivity)mCtx);
					// The listener is set after the request call and receives its response. If the
					// response has no "data" object, the resulting exception is caught and only
					// printed, so the user sees nothing.
					TsProxyConfig.setTsAccountListener(new TSListener.onTsAccountListener() {
						@Override
						public void onFinished(int code, JSONObject jsObj) {
							try{
							JSONObject eventdata = jsObj.optJSONObject("data");
							String user = "";
							String pass = "";
							String email = "";
							// Any missing key leaves its value as an empty string. An empty user
							// or pass is then rejected by userNameRegister with a tip.
							if(eventdata.has("user")){
								user = eventdata.optString("user");
							}
							if(eventdata.has("pass")){
								pass = eventdata.optString("pass");
							}
							if(eventdata.has("email")){
								email = eventdata.optString("email");
							}
							// Credentials are handed over before show(MenuCatchUserInfo) so that
							// dialog can display them.
							TsCatchUserInfoActivity.getInstance().setAccountInfo(user,pass);
							show(MenuCatchUserInfo);
							dismiss(MenuCatchUserInfo);
							ToastUtil.showMessage(mCtx,
									ResourcesUtil.getStringId(mCtx,"ts_quick_reg_toast"));
							// The event is logged before validation, so it is recorded even if
							// userNameRegister then rejects the credentials.
							TSHttpUtil.getEventLog("quick_register_event",null,null);
							userNameRegister(user,pass,email);
							}catch (Exception e){e.printStackTrace();}
						}
					});
				}
			 }
			}
		});
		// The Facebook login follows the same guard order as the guest path: first the fast-click
		// check, then the agreement check.
		SafeSetListener("ts_ll_bottom_facebook", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!FastClickUtils.isFastClick()){
					if (!isAgree){
						ToastUtil.showToast(mCtx,ResourcesUtil.getStringFormResouse(mCtx,"ts_agree_tips"));
					}else{
						facebookLogin((FragmentActivity)mCtx);
					}
				}
			}
		});	
		SafeSetListener("ts_first_login_loginbtn", new View.OnClickListener() {//开始点击登录按钮

			@Override
			public void onClick(View v) {
				// This handler and the register handler check only agreement, then swap this
				// dialog for the target one.
				if (!isAgree){
					ToastUtil.showToast(mCtx,ResourcesUtil.getStringFormResouse(mCtx,"ts_agree_tips"));
				}else{
					dismiss(MenuFirstLogin);
					show(MenuUserAccountLogin);
				}
			}
		});
		SafeSetListener("ts_first_login_regbtn", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAgree){
					ToastUtil.showToast(mCtx,ResourcesUtil.getStringFormResouse(mCtx,"ts_agree_tips"));
				}else{
					dismiss(MenuFirstLogin);
					show(MenuRegistert);
				}
			}
		});
	}
	@Override
	protected void setBaseListener(){
		super.setBaseListener();
		SafeSetListener("ts_iv_back", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!FastClickUtils.isFastClick()){
					dismiss(MenuFirstLogin);
					show(MenuLogin);
				}
			}
		});
		// Google sign-in is started with the SDK's current activity rather than this dialog's
		// mCtx.
		SafeSetListener("ts_ll_bottom_google", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!FastClickUtils.isFastClick()){
					if (!isAgree){
						ToastUtil.showToast(mCtx,ResourcesUtil.getStringFormResouse(mCtx,"ts_agree_tips"));
					}else{
						TsGooglePlusHelper.initGooglePlus(WDSdk.getInstance().getActivity() );
					}
				}
			}
		});
	}

	/**
	 * 快速注册
	 */
	private void userNameRegister(String userName, String pwd,String email){
		
		//校验非空,长度
		if (TextUtils.isEmpty(userName)) {
			// Rules are checked in order: account non-empty, password non-empty, account length
			// 6–18, password length 6–16. For example, a 5-character account fails the third check
			// even with a valid password. Email is passed through without checks and may be empty.
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_inputaccout");
			TSHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		} else if(TextUtils.isEmpty(pwd)){
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_inputpw");
			TSHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		} else if(userName.length() < 6 || userName.length() > 18){
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_accferror");
			TSHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		}else if(pwd.length() < 6 || pwd.length() > 16){
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_pwferror");
			TSHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		} else {
			// Reached only when all four checks pass; mCtx must be a FragmentActivity for this
			// cast.
			TSHttpUtil.Register((FragmentActivity)mCtx, userName, pwd, email);
		}
	}

	@Override
	public void processLogic() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses return false here before the base handler is reached. Every other key goes
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Drops the static reference so a dismissed dialog is not reused.
		if (instance != null) {
			instance = null;
		}
	}
}
