/*
 * Abstract base for SDK account dialogs built on TSBaseDialog. onCreate runs the subclass hooks in
 * a fixed order (layout, view lookup, listeners, logic), then wires the back and close buttons and
 * registers the login, third-party login and register callbacks with TsProxyConfig. Views are
 * found by resource-name strings through ResourcesUtil, so a missing view is skipped rather than
 * failing. All three callbacks pass through onFinishedLogin, which on success closes every
 * recorded dialog and reports a JSON payload, and otherwise shows the error text in the dialog's
 * tips area.
 */
package com.ts.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.plugin.TsStatistics;
import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.framework.util.TSHttpApi;
import com.ts.proxy.framework.util.ToastUtil;
import com.ts.proxy.framework.util.UserData;
import com.ts.proxy.openapi.WDSdk;
import com.ts.sdk.TSConfigManager;
import com.ts.sdk.TSResultCode;
import com.ts.sdk.listener.TsCallBack;
import com.ts.sdk.result.TsLoginResult;
import com.ts.sdk.view.ProgressDialog;
import com.ts.util.base.ResourcesUtil;
import com.ts.util.base.TSLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog基本继承类
 * 包含代码布局，设置监听
 */
public abstract class TSBaseDialogAct extends TSBaseDialog {
	private static final String TAG = TSBaseDialogAct.class.getSimpleName();

	//错误消息显示
	protected RelativeLayout rl_wrong_tips;
	protected TextView tv_message;
	protected TextView tv_title;
	/**
	 * Static, so one loading indicator is shared by every dialog; showLoading first dismisses any
	 * existing one.
	 */
	protected static ProgressDialog mDialog = null;

	public TSBaseDialogAct(Context context) {
		// The theme is looked up by name through the shared mCtx, not the context argument.
		super(context, ResourcesUtil.getStyleId(mCtx, "ts_Translucent_dialog"));
	}

	public TSBaseDialogAct(Context context, int theme) {
		super(context, theme);
	}

	//闭包调用各种初始化方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first, so the system bars are hidden and the SDK language set before
		// any layout is built.
		super.onCreate(savedInstanceState);
		initView();
		TsProxyConfig.setBindMode(false);
	}

	@Override
	public void show() {
		super.show();
		// Clears the error tips on every show, so a message from an earlier attempt does not carry
		// over.
		resetLoginMessage();
	}

	protected abstract void loadViewLayout();
	protected abstract void findViewById();
	protected abstract void setListener();
	protected abstract void processLogic();

	/**
	 * 回退到之前的界面activity
	 */
	protected void backtoOldActivity(){
		TsProxyConfig.setBindMode(false);
		try {
			dismiss();
		}catch (Exception e){
			Log.e(TAG, String.valueOf(e));
		}
	}

	/**
	 * 显示back button
	 */
	protected void showBackBtn(boolean is_show){
		if(is_show){
			SafeSetVisible("ts_iv_back", View.VISIBLE);
		}else{
			SafeSetVisible("ts_iv_back", View.GONE);
		}
	}

	/**
	 * 显示close button
	 * @param is_show
	 */
	protected void showCloseBtn(boolean is_show){
		if(is_show){
			SafeSetVisible("ts_iv_close", View.VISIBLE);
		}else{
			SafeSetVisible("ts_iv_close", View.GONE);
		}
	}

	protected void setTitleMessage(int resId){
		if(tv_title == null)
		{
			// Looked up lazily; SafeSetVisible also makes the title visible, and a missing view
			// leaves the title untouched.
			tv_title = (TextView) SafeSetVisible("ts_title_tv", View.VISIBLE);
		}

		if(tv_title != null) {
			tv_title.setText(resId);
		}
	}

	protected void resetLoginMessage(){
		if(rl_wrong_tips == null){
			// The lookups make both views visible only for them to be hidden just below. If either
			// view is missing, nothing is reset.
			rl_wrong_tips = (RelativeLayout) SafeSetVisible("ts_rl_wrong_tips", View.VISIBLE);
		}
		if(tv_message == null)
		{
			tv_message = (TextView) SafeSetVisible("ts_tv_message", View.VISIBLE);
		}
		if(rl_wrong_tips != null && tv_message != null){
			rl_wrong_tips.setVisibility(View.GONE);
			tv_message.setVisibility(View.GONE);
			tv_message.setText("");
		}
	}
	/**
	 * 显示错误原因
	 * @param reason
	 */
	protected boolean showLoginMessage(String reason){
		// Returns true only when both the tips container and the message view were found and
		// filled.
		boolean success = false;
		if(rl_wrong_tips == null){
			rl_wrong_tips = (RelativeLayout) SafeSetVisible("ts_rl_wrong_tips", View.VISIBLE);
		}
		if(tv_message == null)
		{
			tv_message = (TextView) SafeSetVisible("ts_tv_message", View.VISIBLE);
		}
		if(rl_wrong_tips != null && tv_message != null){
			rl_wrong_tips.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setText(reason);
			success = true;
		}
		return success;
	}

	/**
	 * facebook登录
	 * @param ac
	 */
	protected void facebookLogin(FragmentActivity ac){
		BasicLoginLogic.facebookLogin(ac);
	}

	/*
	*	以下是继承方法
	*/
	protected void initView() {
		// findViewById runs before setListener so that subclass listeners can attach to views
		// already found. setBaseListener runs after processLogic, so the tips area ends hidden and
		// the back/close clicks use the handlers set here.
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
		setBaseListener();
		setLoginListener();
	}

	protected void setBaseListener(){
		SafeSetVisible("ts_rl_wrong_tips", View.GONE);
		SafeSetListener("ts_iv_back", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backtoOldActivity();
			}
		});
		SafeSetListener("ts_iv_close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

    protected View SafeSetListener(String uiId, View.OnClickListener listener){
		View ui = null;
		try {
			// A view ID of 0 means the name did not resolve. Any exception is printed and null is
			// returned, so callers must check the result; SafeSetVisible follows the same rule.
			int viewID = ResourcesUtil.getViewID(mCtx, uiId);
			if(viewID != 0){
				ui = findViewById(viewID);
			}
			if(ui != null){
				ui.setOnClickListener(listener);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return ui;
    }

	protected View SafeSetVisible(String uiId, int visible){
		View ui = null;
		try {
			int viewID = ResourcesUtil.getViewID(mCtx, uiId);
			if(viewID != 0){
				ui = findViewById(viewID);
			}
			if(ui != null){
				ui.setVisibility(visible);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return ui;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置登录、三方登录、注册的回调
	 */
	protected void setLoginListener() {
		/*登陆的成功或者失败的回调*/
		TsProxyConfig.setLoginListener(new TSListener.onLoginListener() {

			@Override
			public void onFinished(int requestCode, UserData userdata) {
				// 登录结果回调
				onFinishedLogin(requestCode, userdata);
			}
		});
		/*三方登录的成功或者失败的回调*/
		TsProxyConfig.setThirdLoginListener(new TSListener.onThirdLoginListener() {

			@Override
			public void onFinished(int requestCode, UserData userdata) {
				// 登录结果回调
				onFinishedLogin(requestCode, userdata);
				// requestCode 1 is success, as in onFinishedLogin, which by this point has already
				// closed all recorded dialogs. A non-empty password marks a first third-party
				// login: the data is saved, the credentials are handed to the catch-user-info
				// screen, and that screen is shown and dismissed in the same call.
				if(requestCode == 1 && userdata != null){
					if(userdata.getPassword().length() > 0){
						TSLogUtil.d("第三方登录成功并是第一次");
						//进入catchuserinfo的dialog
						AppUtil.saveDatatoFile(userdata);
						TsCatchUserInfoActivity.getInstance().setAccountInfo(userdata.getPassport(), userdata.getPassword());
						show(MenuCatchUserInfo);
						dismiss(MenuCatchUserInfo);
						//toast显示
						ToastUtil.showMessage(mCtx, ResourcesUtil.getStringId(mCtx, "ts_quick_reg_toast"));
					}
				}
			}
		});
		/*注册的成功或者失败的回调*/
		TsProxyConfig.setRegisterLitener(new TSListener.onRegisterListener() {

			@Override
			public void onFinished(int requestCode, UserData userdata) {
				// 注册结果回调
				onFinishedLogin(requestCode, userdata);
				// The registration event is recorded for every register callback, whatever the
				// requestCode.
				TsStatistics.getInstance().setEvent(TsStatistics.REGISTRATION);
			}
		});
	}

	protected void showLoading(){
		dismissLoading();
		mDialog = ProgressDialog.createDialog(mCtx);
		mDialog.show();
	}

	protected void dismissLoading(){
		if(mDialog != null){
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * 登陆的回调并记录
	 * @param retCode
	 * @param userdata
	 */
	private void onFinishedLogin(int retCode, UserData userdata){
		// The loading dialog is closed for both outcomes.
		dismissLoading();
		TsCallBack<TsLoginResult> callBack = TSConfigManager.getCallBack();
		//retCode 为1是成功
		if(retCode == 1) {
			closeAllActivity();
			JSONObject js = new JSONObject();
			try {
				js.put("uid", userdata.getUid());
				js.put("account", userdata.getPassport());
				js.put("token", userdata.getSessionid());
				js.put("review", userdata.getReview());
				js.put("fb_info", userdata.getFb_private());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			TSLogUtil.d("onFinishedLogin 登录成功并回调");
			callBack.onCallback(new TsLoginResult(TSResultCode.SUCCESS, ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "ts_loginsuccess"), js));

		}else{
			//显示错误代码
			showLoginMessage(TSHttpApi.ErroCodeMsg(retCode));
		}
	}
	
}
