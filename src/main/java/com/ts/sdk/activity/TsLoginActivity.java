/*
 * Login dialog for returning users: it shows the last-used account or a cached third-party
 * nickname, offers a dropdown of saved accounts, and starts a login when the continue button is
 * pressed. findViewById binds the widgets and fetches the shared callback, and setListener and
 * processLogic both use those widgets, so binding must come first. Pressing continue calls
 * BasicLoginLogic.AutoLogin with the listener from GetLoginListener, which turns the numeric
 * result into a TsLoginResult for mCallBack or into a dialog. A single instance is created lazily
 * by getInstance and cleared in dismiss, so the next request builds a new dialog.
 */
package com.ts.sdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.framework.util.TSHttpApi;
import com.ts.proxy.framework.util.ToastUtil;
import com.ts.proxy.framework.util.UserData;
import com.ts.proxy.framework.util.UserDateCacheUtil;
import com.ts.proxy.openapi.WDSdk;
import com.ts.sdk.TSConfigManager;
import com.ts.sdk.TSResultCode;
import com.ts.sdk.adapter.TsLoginAdapter;
import com.ts.sdk.listener.TsCallBack;
import com.ts.sdk.result.TsLoginResult;
import com.ts.sdk.util.FastClickUtils;
import com.ts.util.base.ResourcesUtil;
import com.ts.util.base.TSLogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TsLoginActivity
 * @Description: 游戏登录界面
 */
public class TsLoginActivity extends TSBaseDialogAct {
	private TextView mAccountText;
	private ImageView mAccountTypeIv;

	/**
	 * Set from outside through the setters; when both are non-empty, processLogic shows this
	 * account instead of the cached one. setTextByUserData overwrites password with the first
	 * saved user's password, or blanks it when there are no saved users.
	 */
	private String account = null;
	private String password = null;
	private ImageView iv_more;

	private PopupWindow popView;

	private LinearLayout m_ll_userName;//下拉框布局

	private TsLoginAdapter dropDownAdapter;

	/**
	 * Saved accounts from AppUtil.getAllUserData, reloaded in processLogic and whenever
	 * openPopView builds the dropdown; index 0 is treated as the last-used account.
	 */
	private ArrayList<UserData> mAllUsers;

	// 2000 毫秒之内该接口只响应一次
	private long mTimeOut = 2000;
	// 上一次响应该接口的时间
	private long mLastivmoreTime = 0;

	private RelativeLayout rl_account_switch;
	private ImageView ts_iv_agree;
	private TextView ts_tv_agree;
	private TextView ts_tv_permission;
	/**
	 * Static, so all instances share one callback; it is filled in findViewById and read again in
	 * the login listener if it is still null.
	 */
	private static TsCallBack<TsLoginResult> mCallBack;
	/**
	 * Gate for the continue button; it starts true and is reset to true every time the views are
	 * bound.
	 */
	private boolean isAgree = true;

	private static TsLoginActivity instance = null;

	public TsLoginActivity(Context context) {
		super(context);
	}

	public TsLoginActivity(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * Built from the base class's static mCtx, which must therefore be set before the first call.
	 */
	public static TsLoginActivity getInstance() {
		if (instance == null) {
			synchronized (TsLoginActivity.class) {
				if (instance == null) {
					instance = new TsLoginActivity(mCtx);
				}
			}
		}
		return instance;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(ResourcesUtil.getLayoutId(mCtx, "ts_activity_account_login_v2"));
		setTitleMessage(ResourcesUtil.getStringId(mCtx, "ts_login_wellcome"));

		showBackBtn(true);
	}

	// 框架控件初始化
	@Override
	protected void findViewById() {
		m_ll_userName = findViewById(ResourcesUtil.getViewID(mCtx, "ts_ll_account"));
		mAccountText = findViewById(ResourcesUtil.getViewID(mCtx, "ts_tv_account"));
		mAccountTypeIv = findViewById(ResourcesUtil.getViewID(mCtx, "ts_login_account_type_iv"));
		rl_account_switch = findViewById(ResourcesUtil.getViewID(mCtx, "ts_rl_account_switch"));
		iv_more = findViewById(ResourcesUtil.getViewID(mCtx, "ts_iv_account_switch"));

		ts_iv_agree = findViewById(ResourcesUtil.getViewID(mCtx, "ts_iv_agree"));
		ts_tv_agree = findViewById(ResourcesUtil.getViewID(mCtx, "ts_tv_agree"));
		ts_tv_permission = findViewById(ResourcesUtil.getViewID(mCtx, "ts_tv_permission"));
		isAgree = true;
		ts_iv_agree.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_agree_yes"));

		mCallBack = TSConfigManager.getCallBack();
	}

	/**
	 * Code 1 sends success with a JSON of uid, account, token, review and fb_info. Code 503 offers
	 * password recovery, which shows dialog 0, or continue. Any other code reports ERRORNET with the
	 * network-error text.
	 */
	private TSListener.onLoginListener GetLoginListener(final Context mContext){

		// Numeric codes other than 1 and ACCOUNTORPWERROR all map to ERRORNET, so an unexpected
		// server code looks like a network failure to the caller.
		return new TSListener.onLoginListener() {
			@Override
			public void onFinished(int code, UserData userdata) {
				if(mCallBack == null){
					mCallBack = TSConfigManager.getCallBack();
				}

				if (code == 1) {
					// Keys sent to the game on success: uid, account (the passport), token (the
					// session id), review and fb_info.
					JSONObject js = new JSONObject();
					try {
						js.put("uid",userdata.getUid());
						js.put("account", userdata.getPassport());
						js.put("token", userdata.getSessionid());
						js.put("review", userdata.getReview());
						js.put("fb_info", userdata.getFb_private());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					TSLogUtil.d("登录成功后：uid = " + userdata.getUid());

					mCallBack.onCallback(new TsLoginResult(TSResultCode.SUCCESS,
							ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"ts_loginsuccess"),js));
				}else if(code == TSHttpApi.ACCOUNTORPWERROR){
					// This branch sends nothing to mCallBack. The user either goes to the
					// MenuFirstLogin dialog to recover the password or stays on this screen to try
					// again.
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(ResourcesUtil.getStringFormResouse(mContext, "ts_tips"));
					builder.setMessage(ResourcesUtil.getStringFormResouse(mContext, "ts_inputpwerr"));
					builder.setPositiveButton(ResourcesUtil.getStringFormResouse(mContext, "ts_recoveredpw"),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							TSBaseDialog.show(MenuFirstLogin);
						}
					});
					builder.setNegativeButton(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"ts_continue"),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}else{
					mCallBack.onCallback(new TsLoginResult(TSResultCode.ERRORNET,
							ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"ts_errornet"),null));
				}
			}
		};
	}

	@Override
	public void setListener() {
		SafeSetListener("ts_login_continuebtn", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that FastClickUtils reports as fast are dropped, which keeps a double tap
				// from starting two logins.
				if (!FastClickUtils.isFastClick()) {
					if (!isAgree){
						ToastUtil.showToast(mCtx,ResourcesUtil.getStringFormResouse( mCtx,"ts_agree_tips"));
						return;
					}
					// The result comes back through the listener from GetLoginListener, not
					// through a return value.
					BasicLoginLogic.AutoLogin(mCtx,GetLoginListener(mCtx));
				}
			}
		});

		//点击下拉按钮
		mAccountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开浮窗
				openPopView();
			}
		});

		// The account label and the switch row both toggle the same dropdown.
		rl_account_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开浮窗
				openPopView();
			}
		});

		// 用户协议点击事件
		ts_tv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setType is called on the shared content dialog before it is shown: 1 for the
				// user agreement, 2 for the privacy text.
				TsServiceContentActivity.getInstance().setType(1);
				TSBaseDialog.show(MenuServiceContent);
			}
		});

		// 隐私协议点击事件
		ts_tv_permission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TsServiceContentActivity.getInstance().setType(2);
				TSBaseDialog.show(MenuServiceContent);
			}
		});

		// 切换用户是否同意协议
		ts_iv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag and its icon are flipped together, so the icon always matches what the
				// continue button checks.
				if (!isAgree) {
					isAgree = true;
					ts_iv_agree.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_agree_yes"));
				}else {
					isAgree = false;
					ts_iv_agree.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_agree_no"));
				}
			}
		});
	}

	@Override
	protected void setBaseListener() {
		super.setBaseListener();
		SafeSetListener("ts_iv_back", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastClickUtils.isFastClick()) {
					// Closes this dialog before showing MenuFirstLogin, the same swap that
					// gotoFirstLoginActivity performs.
					TSBaseDialog.dismiss(MenuLogin);
					TSBaseDialog.show(MenuFirstLogin);
				}
			}
		});
	}

	/**
	 * For a third-party session, login type "2" shows the cached nickname with the Facebook icon
	 * and "6" with the Google icon; any other type leaves the views as they are. Otherwise the
	 * first saved account is shown, and a preset account with a password takes precedence over it.
	 */
	@Override
	public void processLogic() {

		// 判断是否是第三方登录过渡界面
		if (UserDateCacheUtil.isThirdLogin(mCtx)) {
			// fb登录二次登录
			if (UserDateCacheUtil.getLoginType(mCtx).equals("2")) {
				String facebookName = UserDateCacheUtil.getNickName(mCtx);
				TSLogUtil.d("second success : facebookName = " + facebookName);
				mAccountText.setText(facebookName);
				mAccountTypeIv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_ico_account_fb_v2"));
			}

			// google登录二次登录
			if (UserDateCacheUtil.getLoginType(mCtx).equals("6")) {
				String googleName = UserDateCacheUtil.getNickName(mCtx);
				TSLogUtil.d("second success : googleName = " + googleName);
				mAccountText.setText(googleName);
				mAccountTypeIv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_ico_account_google_v2"));
			}
		} else {
			// Loads the saved list here so getFirstUserData and setTextByUserData have data to
			// read.
			mAllUsers = AppUtil.getAllUserData(mCtx);
			UserData userData = getFirstUserData();

			if (userData != null && userData.getPassport() != null) {
				setTextByUserData(userData);
			}

			// Example: after setAccount("abc") and setPassword("x"), the label shows "abc" even if
			// another account was saved first.
			if (account != null && !account.equals("") && password != null && !password.equals("")) {
				mAccountText.setText(account);
				mAccountTypeIv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_ico_account_v2"));
			}

			TSLogUtil.d("second success : userName = " + account);
		}
	}

	/**
	 * Returns the first saved user, or null when the list is empty; mAllUsers must already be
	 * loaded.
	 */
	private UserData getFirstUserData() {
		UserData firstUser = null;
		ArrayList<UserData> filterUser = new ArrayList<UserData>();
		for (UserData user : mAllUsers) {
			if (firstUser == null) {
				firstUser = user;
			}
			filterUser.add(user);
		}
		return firstUser;
	}

	/**
	 * Copies mAllUsers into a new list, so changes the adapter makes to its list do not alter
	 * mAllUsers.
	 */
	private ArrayList<UserData> getFilterUserData() {
		ArrayList<UserData> filterUser = new ArrayList<UserData>();
		for (UserData user : mAllUsers) {
			filterUser.add(user);
		}
		return filterUser;
	}

	/**
	 * Reads the first saved entry to fill the label, password and cached login state.
	 */
	private void setTextByUserData(UserData userData) {
		ArrayList<UserData> filterUser = getFilterUserData();

		if (filterUser != null && filterUser.size() >= 1) {
			String lastLoginType = filterUser.get(0).getAccountType();
			String lastLoginUserName = filterUser.get(0).getPassport();
			String passwordByUsername = filterUser.get(0).getPassword();
			TSLogUtil.d("lastLoginType = " + lastLoginType + ", lastLoginUserName = " + lastLoginUserName);

			if (!TextUtils.isEmpty(lastLoginUserName)) {
				mAccountText.setText(lastLoginUserName);
				mAccountTypeIv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_ico_account_v2"));

				if (!TextUtils.isEmpty(passwordByUsername)) {
					// 游戏账号密码替换成用户最后一次登录的密码
					password = passwordByUsername;
				}

				// Example: type "2" or "6" marks the session as third-party, "1" clears that flag,
				// and an empty type leaves it unchanged.
				if (!lastLoginType.isEmpty()) {
					if (lastLoginType.equals("2") || lastLoginType.equals("6")) {
						// 如果上次是三方登录，则登录状态为三方登录
						UserDateCacheUtil.setIsThirdLogin(mCtx, true);
					} else {
						UserDateCacheUtil.setIsThirdLogin(mCtx, false);
					}
				}
				// 保存最后一次登录的用户名
				UserDateCacheUtil.setLastLoginUser(mCtx, lastLoginUserName);
			}
		} else {
			// No saved users: the label and password are cleared and the plain account icon is
			// shown.
			mAccountText.setText(null);
			mAccountTypeIv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_ico_account_v2"));
			password = ("");
		}
	}

	private void initPopView() {
		ArrayList<UserData> filterUser = getFilterUserData();

		// popView is still null when the adapter is built, and setPopView below hands it the new
		// window once it exists.
		dropDownAdapter = new TsLoginAdapter(TsLoginActivity.this, mCtx, filterUser, mAccountText,mAccountTypeIv, iv_more, popView);

		ListView listView = new ListView(mCtx);
		listView.setCacheColorHint(android.graphics.Color.WHITE);
		listView.setFocusable(false);
		listView.setAdapter(dropDownAdapter);
		// Width matches the account row, which must already be laid out; before layout getWidth
		// returns 0.
		popView = new PopupWindow(listView, m_ll_userName.getWidth(),	ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popView.setFocusable(true);
		popView.setOutsideTouchable(true);
		int popImg = ResourcesUtil.getDrawableId(mCtx, "ts_login_dropdown_item_bg");
		Drawable popDraw = mCtx.getResources().getDrawable(popImg);
		popView.setBackgroundDrawable(popDraw);
		dropDownAdapter.setPopView(popView);
		dropDownAdapter.notifyDataSetChanged();
		// Resets the arrow however the popup closes, whether by an outside touch or by the
		// adapter.
		popView.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 当PopupWindow消失时，恢复三角图标朝下
				if (iv_more != null) {
					iv_more.setImageResource(ResourcesUtil.getDrawableId(TSBaseDialog.mCtx, "ts_icon_pull_down"));
				}
			}
		});
	}

	public void gotoFirstLoginActivity(){
		dismiss(MenuLogin);
		show(MenuFirstLogin);
	}

	/**
	 * 打开pop手机号码或者用户名
	 */
	private void openPopView() {
		// Once built, the popup is reused and only toggled; the saved-account list is read only
		// when it is first built.
		if (popView != null) {
			if (!popView.isShowing()) {
				popView.showAsDropDown(m_ll_userName);
				iv_more.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_icon_pull_up"));
			} else {
				popView.dismiss();
			}
		} else {
			// Throttle for building the list: a tap 1000 ms after the last attempt gives 1000 <
			// 2000 and returns, while a tap 2500 ms after it goes ahead.
			if (System.currentTimeMillis() - mLastivmoreTime < mTimeOut) {
				TSLogUtil.d(mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
				return;
			}
			mLastivmoreTime = System.currentTimeMillis();
			mAllUsers = AppUtil.getAllUserData(mCtx);
			// With no saved accounts, popView stays null, so the next tap comes back to this
			// branch, still subject to the 2000 ms throttle.
			if (mAllUsers != null && mAllUsers.size() > 0) {
				initPopView();

				if (!popView.isShowing()) {
					popView.showAsDropDown(m_ll_userName);
					iv_more.setImageResource(ResourcesUtil.getDrawableId(mCtx,"ts_icon_pull_up"));
				} else {
					popView.dismiss();
				}
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the singleton makes getInstance build a fresh dialog next time instead of
		// reusing one that has been dismissed.
		if (instance != null) {
			instance = null;
		}
	}

}
