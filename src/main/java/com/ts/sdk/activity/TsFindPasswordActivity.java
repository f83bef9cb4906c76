/*
 * A password-recovery dialog that collects an account name and an email, checks them locally, and
 * then sends a forget-password request through TSHttpUtil.ForgetPassword. The server's answer
 * comes back later through the listener that setListener registers on TsProxyConfig. On success
 * that listener switches to the account-login dialog, and for two specific error codes it shows a
 * toast or a tips dialog. A single instance is kept in a static field: getInstance creates it
 * lazily and dismiss clears it. Moving between dialogs goes through the inherited show and dismiss
 * calls with Menu constants.
 */
package com.ts.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.recharge.TsSdkGameDialogHelper;
import com.ts.proxy.framework.recharge.TsTipsAlertDailog;
import com.ts.proxy.framework.util.TSHttpApi;
import com.ts.proxy.framework.util.TSHttpUtil;
import com.ts.proxy.framework.util.ToastUtil;
import com.ts.proxy.framework.util.VerifyUtil;
import com.ts.proxy.openapi.WDSdk;
import com.ts.sdk.util.FastClickUtils;
import com.ts.util.base.ResourcesUtil;

import org.json.JSONObject;

/*
 * 忘记密码界面
 */
public class TsFindPasswordActivity extends TSBaseDialogAct {
	/**
	 * Shared dialog instance; dismiss resets it to null, so the next getInstance call builds a new
	 * dialog from the current mCtx.
	 */
	private static TsFindPasswordActivity instance = null;

	private EditText ts_et_account, ts_et_email;
	private ImageView ts_iv_account_delete,ts_iv_email_delete;

	/**
	 * Double-checked lazy creation, locked on the class. Because this method is static, the mCtx
	 * it passes must be a static field.
	 */
	public static TsFindPasswordActivity getInstance() {
		if (instance == null){
			synchronized (TsFindPasswordActivity.class){
				if (instance == null){
					instance = new TsFindPasswordActivity(mCtx);
				}
			}
		}
		return instance;
	}

	public TsFindPasswordActivity(Context context) {
		super(context);
	}

	public TsFindPasswordActivity(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void loadViewLayout() {
		setContentView(ResourcesUtil.getLayoutId(mCtx, "ts_activity_find_password_v2"));
		showBackBtn(true);
	}

	@Override
	protected void findViewById() {//执行初始化
		setTitleMessage(ResourcesUtil.getStringId(mCtx,"ts_find_password"));
		ts_et_account = findViewById(ResourcesUtil.getViewID(mCtx, "ts_et_account"));
		ts_et_email = findViewById(ResourcesUtil.getViewID(mCtx, "ts_et_email"));
		ts_iv_account_delete = findViewById(ResourcesUtil.getViewID(
				mCtx, "ts_iv_account_delete"));
		ts_iv_email_delete = findViewById(ResourcesUtil.getViewID(
				mCtx, "ts_iv_email_delete"));
		// When getChangeTexthint is true, both fields have their hints adjusted through
		// setEditTextHint with the argument 11.
		if (getChangeTexthint()){
			setEditTextHint(ts_et_account,11);
			setEditTextHint(ts_et_email,11);
		}
	}

	@Override
	public void setListener() {
		setEditTextWithDelete(ts_et_account,ts_iv_account_delete);
		setEditTextWithDelete(ts_et_email,ts_iv_email_delete);
		SafeSetListener("ts_btn_find", new View.OnClickListener() {//发送找回密码请求

			@Override
			public void onClick(View v) {
				// The isFastClick guard drops rapid repeated taps, so one burst of taps sends at
				// most one request.
				if(!FastClickUtils.isFastClick()){
					String username = ts_et_account.getText().toString().trim();
					String email = ts_et_email.getText().toString().trim();
					// Input is trimmed first, so whitespace-only counts as empty. The checks run
					// in order (empty account, empty email, bad email format), and only the first
					// failure is reported, both as a tip and through showLoginMessage.
					if (TextUtils.isEmpty(username)) {
						String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_inputaccout");
						TSHttpUtil.showTipsforString(ErrCodeMsg);
						showLoginMessage(ErrCodeMsg);
					} else if(TextUtils.isEmpty(email)){
						String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_inputeregmail");
						TSHttpUtil.showTipsforString(ErrCodeMsg);
						showLoginMessage(ErrCodeMsg);
					} else if(!VerifyUtil.isEmail(email)){
						String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_emailformaterro");
						TSHttpUtil.showTipsforString(ErrCodeMsg);
						showLoginMessage(ErrCodeMsg);
					} else {
						// mCtx is cast to FragmentActivity, so the context this dialog was built
						// with must be one.
						TSHttpUtil.ForgetPassword((FragmentActivity)mCtx, username, email);
					}
				}
			}
		});
		// Re-registered each time setListener runs. Any code other than 1, NOTBINDEMAIL or
		// ACCOUNTNOBIND produces no visible response.
		TsProxyConfig.setForgetAccountListener(new TSListener.onForgetAccountListener() {
			@Override
			public void onFinished(int code, JSONObject jsobj) {
				if (code == 1) {//找回成功
					dismiss(MenuFindPwd);
					show(MenuUserAccountLogin);
				} else if (code == TSHttpApi.NOTBINDEMAIL){//邮箱错误,显示一个toast
					ToastUtil.showMessage(mCtx,
							ResourcesUtil.getStringFormResouse(mCtx,"ts_findpw_email_error_bind"));
				} else if(code == TSHttpApi.ACCOUNTNOBIND){
					// For this code the user confirms a tips dialog. Pressing OK returns to the
					// first-login dialog, not the account-login one.
					TsSdkGameDialogHelper.createTipsDialog(mCtx,
							ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "ts_findpw_email_error_tips"),
							ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "ts_tips_button_ok"),
							new TsTipsAlertDailog.TipsDialogListener() {
								@Override
								public void onclick() {
									dismiss(MenuFindPwd);
									show(MenuFirstLogin);
								}
							});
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
				// The back button closes this dialog and reopens the first-login dialog, using the
				// same fast-click guard.
				if(!FastClickUtils.isFastClick()){
					dismiss(MenuFindPwd);
					show(MenuFirstLogin);
				}
			}
		});
	}
	
	@Override
	public void processLogic() {
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the static reference keeps getInstance from returning a dialog that has already
		// been dismissed.
		if (instance != null) {
			instance = null;
		}
	}
}
