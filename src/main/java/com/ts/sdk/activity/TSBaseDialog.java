/*
 * Base dialog for the SDK's account screens. Each instance has no title and cannot be cancelled,
 * hides the host activity's system bars when created, and sizes its window from the orientation of
 * the shared static context mCtx. The static show/dismiss pair routes a menu constant to the
 * getInstance() object of the matching screen class. Instance show records the dialog in a static
 * map keyed by simple class name and marks it current, so closeAllActivity can later dismiss every
 * recorded dialog on the UI thread and empty the map. Other helpers check account, password and
 * phone input, drive the soft keyboard and the clear and password-visibility icons, read the saved
 * account, and copy text.
 */
package com.ts.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.framework.util.LanguageUtil;
import com.ts.proxy.framework.util.ToastUtil;
import com.ts.proxy.framework.util.UserData;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.ResourcesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TSBaseDialog extends Dialog {
    /**
     * These menu constants are the only values the static show and dismiss act on; any other int
     * falls through the switch and does nothing.
     */
    public static final int MenuFirstLogin = 0;  //第一次登陆
    public static final int MenuLogin = 1;		//登陆界面
    public static final int MenuRegistert = 2;	//注册界面
    public static final int MenuFindPwd = 3;	//找回密码界面
    public static final int MenuUserAccountLogin = 4; //用户账号登陆界面
    public static final int MenuCatchUserInfo = 5;//获取用户账号界面 ，，只为了获得账号跟密码
    public static final int MenuServiceContent = 6;//服务条款
    public static final int MenuCustomerService = 7;//联系客服
    /**
     * Shared by all dialogs and replaced on each setSystemUiVisibility call; the visibility
     * listener reads this static field, so it posts to whichever handler was created last.
     */
    private static Handler sHandler;
    //初始化Context
    public static Context mCtx = WDSdk.getInstance().getActivity();
    /**
     * Keyed by getSimpleName(), so it holds one entry per dialog class. A later show of the same
     * class overwrites the entry, and entries stay after dismiss until closeAllActivity clears
     * them.
     */
    private static Map<String ,Object> dialogList = new HashMap<String, Object>();
    /**
     * Set by every instance show and never reset on dismiss.
     */
    private static Dialog currentDialog = null;
	
    /**
     * Both scales apply only in landscape in setWindowSize; portrait uses fixed fractions.
     */
    public float widthScale = 0.6f;   //宽
    public float heightScale = 0.95f; //长
    
    //隐藏系统栏
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
        	int mUIFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            	mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            			| View.SYSTEM_UI_FLAG_FULLSCREEN
            			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
            	mUIFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            WDSdk.getInstance().getActivity().getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
        }
    };
	
    public TSBaseDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, so this is done in the
        // constructor, ahead of the layout a subclass sets later.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With both disabled, neither the back key nor an outside tap closes the dialog; only an
		// explicit dismiss does.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
    }



    public TSBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
    }
	
	//隐藏系统栏，并在系统栏状态变化时重新隐藏
	public void setSystemUiVisibility(){
        // Hides the bars at once and again on every visibility change, e.g. when the user swipes
        // the bars back in.
        sHandler = new Handler();
        sHandler.post(mHideRunnable);
        View decorView = WDSdk.getInstance().getActivity().getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                sHandler.post(mHideRunnable);
            }
        });
	}
	
	//初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Hiding the bars and setting the language here means both are done before subclass views
		// are built in their own onCreate.
		super.onCreate(savedInstanceState);
		
		//隐藏系统栏
		setSystemUiVisibility();
        //设置sdk语言
		setSdkLanguage(mCtx, "default");
	}
	
    //设置Dialog大小
    public void setWindowSizeLandscape(float mWidthScale, float mHeightScale) {
    	// Only stores the scales; they take effect on the next setWindowSize call.
    	widthScale = mWidthScale;
        heightScale = mHeightScale;
    }
	
	//设置Dialog大小
    public void setWindowSize() {
        // Example in landscape on a 2400x1080 display with default scales: width
        // (int)(2400*0.6)=1440, height (int)(1080*0.95)=1026. In portrait on 1080x2400: height
        // 1440, width 972. Any other orientation leaves the window attributes unchanged.
        Configuration mConfiguration = mCtx.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕的横竖屏状态

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager windowManager = ((Activity) mCtx).getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.height = (int) (display.getHeight() * heightScale);
            lp.width = (int) (display.getWidth() * widthScale);
            getWindow().setAttributes(lp);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager windowManager = ((Activity) mCtx).getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //设置对话框的高度为屏幕高度的60%
            lp.height = (int) (display.getHeight() * 0.6);
            //设置对话框的宽度为屏幕宽度的90%
            lp.width = (int) (display.getWidth() * 0.9);
            getWindow().setAttributes(lp);
        }
    }


    protected void setSdkLanguage(Context ctx, String language) {
    	LanguageUtil.setSdkActivityLanguage(mCtx, language);
    }
    
    /**
     * 设置Editext hint的样式
     * @param ed Editext
     * @param fontSize 字体大小
     */
    protected void setEditTextHint(EditText ed, int fontSize) {
		// The field must already have a hint, since toString on a null hint throws. The span's
		// true flag makes fontSize a dip value applied over the whole hint.
		String Hint = ed.getHint().toString();
		SpannableString ssHint = new SpannableString(Hint);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize, true);
		ssHint.setSpan(ass, 0, ssHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ed.setHint(new SpannedString(ssHint));
	}
    
    /**
     * 根据当前Sdk的语言来选择是否改变输入框的Hint
     * @return
     */
    protected boolean getChangeTexthint() {
    	// True only when the SDK language is exactly "en" or "th"; every other code gives false.
    	boolean changetexthint = true;
    	String language = LanguageUtil.getSdkLanguage();
    	if(language.equals("en") 
    			|| language.equals("th")) {
    		changetexthint = true;
    	} else {
    		changetexthint = false;
    	}
    	
    	return changetexthint;
    }


	public boolean verificationUserInfo(String account, String pwd) {
		boolean isSuccess = true;		
		// The account is checked before the password, so only the first failing field gets a
		// toast. Lengths 6 to 50 inclusive pass; e.g. a 5-character account returns false and the
		// password is never looked at.
		if (TextUtils.isEmpty(account) || account.length() < 6 || account.length() > 50) {
			isSuccess = false;

			ToastUtil.showToast(mCtx, ResourcesUtil.getStringFormResouse(mCtx, "invaild_account_input"));
		} else if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 50) {
			isSuccess = false;

			ToastUtil.showToast(mCtx, ResourcesUtil.getStringFormResouse(mCtx, "invail_password"));
		}
		
		return isSuccess;
	}
	
	/**
	 * 展示Dialog
	 * @param whichMenu
	 */
	public static void show(int whichMenu) {
		// Each screen is reached through its getInstance(), so the same object is shown again on
		// each call.
		switch (whichMenu) {
		case MenuFirstLogin:
			TsFirstLoginActivity.getInstance().show();
			break;
		case MenuLogin:
			TsLoginActivity.getInstance().show();
			break;
		case MenuRegistert:
			TsRegisterActivity.getInstance().show();
			break;
		case MenuFindPwd:
			TsFindPasswordActivity.getInstance().show();
			break;
		case MenuUserAccountLogin:
			TsUserAccountLoginActivity.getInstance().show();
			break;
		case MenuCatchUserInfo:
			TsCatchUserInfoActivity.getInstance().show();
			break;
		case MenuServiceContent:
			TsServiceContentActivity.getInstance().show();
			break;
		case MenuCustomerService:
			TsCustomerServiceActivity.getInstance().show();
			break;
		}
	}

	/**
	 * 关闭Dialog
	 * @param whichMenu
	 */
	public static void dismiss(int whichMenu) {
		switch (whichMenu) {
		case MenuFirstLogin:
			TsFirstLoginActivity.getInstance().dismiss();
			break;
		case MenuLogin:
			TsLoginActivity.getInstance().dismiss();
			break;
		case MenuRegistert:
			TsRegisterActivity.getInstance().dismiss();
			break;
		case MenuFindPwd:
			TsFindPasswordActivity.getInstance().dismiss();
			break;
		case MenuUserAccountLogin:
			TsUserAccountLoginActivity.getInstance().dismiss();
			break;
		case MenuCatchUserInfo:
			TsCatchUserInfoActivity.getInstance().dismiss();
			break;
		case MenuServiceContent:
			TsServiceContentActivity.getInstance().dismiss();
			break;
		case MenuCustomerService:
			TsCustomerServiceActivity.getInstance().dismiss();
			break;
		}
	}
	
	/**
	 * 显示Dialog，并把当前的Dialog加入集合中
	 */
	@Override
	public  void show() {
		// The dialog is recorded only after super.show(), so the map and currentDialog name only
		// dialogs that were actually shown.
		super.show();

		currentDialog = this;
		if(dialogList!= null){
		dialogList.put(this.getClass().getSimpleName(),this);
		}
	}


	public static Dialog getCurrentDialog() {
		return currentDialog;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public static void closeAllActivity(){
		((FragmentActivity)mCtx).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if(null!= dialogList && !dialogList.isEmpty()){
					Set<Map.Entry<String, Object>> dialogSet = dialogList.entrySet();
					for (Map.Entry<String, Object> item : dialogSet) {
						if (item.getValue() != null && ((Dialog)item.getValue()).isShowing()) {
							((Dialog)item.getValue()).dismiss();
						}
					}
					dialogList.clear();
				}
			}
		});
	}


	/**
	 * 读取保存的账号
	 * @return
	 */
	protected String getPassport() {
		UserData mUserData = AppUtil.getUserData();
		// Gives an empty string instead of null when there is no saved data or no saved account;
		// getPassword below follows the same rule.
		return (mUserData != null && mUserData.getPassport() != null) ? mUserData.getPassport() : "";
	}

	protected String getPassword() {
		UserData mUserData = AppUtil.getUserData();
		return  (mUserData != null && mUserData.getPassword() != null) ? mUserData.getPassword() : "";
	}
	/**
	 * 隐藏输入法
	 */
	protected void hideSoftInput(Context ctx) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Uses the view focused inside this dialog; with no focus, nothing is hidden.
		View v = getCurrentFocus();
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 点击EditText以外区域时隐藏软键盘
	 */

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handleReturn;
		// On ACTION_DOWN, the keyboard is hidden before normal dispatch when the focused field is
		// an EditText and the touch lies outside it. Other actions go straight to the window's
		// views, then to onTouchEvent if those do not consume the event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is non-null here, because isShouldHideInput returns true only for a
					// non-null EditText.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			handleReturn = super.dispatchTouchEvent(ev);
		} else {
			if (getWindow().superDispatchTouchEvent(ev)) {
				handleReturn = true;
			} else {
				handleReturn = onTouchEvent(ev);
			}
		}
		return handleReturn;
	}

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isNeedHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0] , top = l[1], bottom =
                    top + v.getHeight(), right = left + v.getWidth();

            // The bounds are strict. For an EditText at left 100 and width 200, x=150 counts as
            // inside, while x=100 or x=300 hides the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText
                isNeedHide = false;
            } else {
                // 点击后隐藏键盘
                isNeedHide = true;
            }
            return isNeedHide;
        }
        return false;
    }
	/**
	 * 检查用户名是否有误
	 * @param userName
	 * @return
	 */
	protected boolean isUserNameCorrect(String userName) {
		// Requires 6 to 20 ASCII letters or digits that are not all digits. "abc123" passes, while
		// "123456" (all digits) and "abc" (too short) fail; empty or null is false.
		boolean iscorrect = false;
		if(!TextUtils.isEmpty(userName)){
			Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
			Matcher m = p.matcher(userName);
			Pattern digits = Pattern.compile("^[0-9]*$");
			Matcher digitsMatcher = digits.matcher(userName);
			boolean isLettersOrDigits = m.find();
			boolean isAllDigits = digitsMatcher.find();
			if(isLettersOrDigits && !isAllDigits){
				iscorrect = true;
			}
		}
		return iscorrect;
	}

	/**
	 * 检查用户名是否为纯数字账号
	 * @param userName
	 * @return
	 */
	protected boolean isMobileAccount(String userName) {
		boolean iscorrect = false;
		if(!TextUtils.isEmpty(userName)){
			// The pattern also matches an empty string, but empty input never reaches it because
			// of the isEmpty guard, so an empty name returns false.
			Pattern p = Pattern.compile("^[0-9]*$");
			Matcher m = p.matcher(userName);
			iscorrect = m.find();
		}
		return iscorrect;
	}
	
	/**
	 * 检查手机号码是否有误
	 * @param moblieNum
	 * @return
	 */
	protected boolean isMobileNumCorrect(String moblieNum) {
		boolean iscorrect = false;
		if(!TextUtils.isEmpty(moblieNum)){
			// Passes only an 11-digit string whose first digit is 1; 10 or 12 digits, or any
			// non-digit, fails.
			Pattern p = Pattern.compile("^[1][\\d]{10}$");
			Matcher m = p.matcher(moblieNum);
			iscorrect = m.find();
		}
		return iscorrect;
	}

	/**
	 * 当editText输入内容时，可以自动弹出删除按钮，当失去焦点时或者是清空内容时，自动消失
	 * @param et
	 * @param iv
	 */
	protected void setEditTextWithDelete(final EditText et, final ImageView iv){
		// The icon shows only while the trimmed text is non-empty and the field is enabled and
		// focused. Clicking it clears the text, which runs afterTextChanged and hides the icon
		// again. This replaces any focus listener already set on et.
		iv.setVisibility(View.GONE);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText(null);
			}
		});
		et.addTextChangedListener(
		                        new TextWatcher() {
		                            @Override
		                            public void onTextChanged(CharSequence s, int start, int before,
				                            int count) {
		                            }
		
		                            @Override
		                            public void beforeTextChanged(CharSequence s, int start, int count,
				                            int after) {
		                            }
		
		                            @Override
		                            public void afterTextChanged(Editable s) {
		                                if(!et.getText().toString().trim().equals("") && et.isEnabled() && et.hasFocus()){
		                                    iv.setVisibility(View.VISIBLE);
		                                }else{
		                                    iv.setVisibility(View.GONE);
		                                }
		                            }
		            	}
	            );
		
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String userName = et.getText().toString().trim();
				if(hasFocus && !userName.equals("") && et.isEnabled()){
					iv.setVisibility(View.VISIBLE);
				}else{
					iv.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 点击按钮，更改密码框输入模式
	 * @param et
	 * @param iv
	 */
	protected void setPasswordTransformat(final EditText et, final ImageView iv, final String seeImage, final String noSeeImage){
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares by identity with the shared PasswordTransformationMethod instance, so
				// any other transformation, including none, is treated as visible and gets masked.
				if(et.getTransformationMethod() == PasswordTransformationMethod.getInstance()){
					et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// Moves the cursor to the trimmed text length, so with trailing spaces it
					// stops short of the true end.
					et.setSelection(et.getText().toString().trim().length());
					iv.setImageResource(ResourcesUtil.getDrawableId(mCtx, seeImage));
				}else{
					et.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et.setSelection(et.getText().toString().trim().length());
					iv.setImageResource(ResourcesUtil.getDrawableId(mCtx, noSeeImage));
				}
			}
		});
		// Besides installing the click handler, the call flips the current mode once: a masked
		// field becomes visible with seeImage, and anything else becomes masked with noSeeImage.
		if(et.getTransformationMethod() == PasswordTransformationMethod.getInstance()){
			et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			iv.setImageResource(ResourcesUtil.getDrawableId(mCtx, seeImage));
		}else{
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			iv.setImageResource(ResourcesUtil.getDrawableId(mCtx, noSeeImage));
		}
	}


	/**
	 * 复制内容到粘贴板
	 * @param copyStr 要复制的str
	 * @param Tips 提示信息
	 * @return 结果
	 */
	public boolean copy2clipboard(String copyStr, String Tips){
		boolean result = true;
		// Null or empty input returns false without touching the clipboard or showing a toast.
		if(copyStr == null || copyStr.equals(""))
			return false;
		// Any exception from the clipboard service or the toast is printed and turned into false;
		// Tips is shown with a fixed suffix appended.
		try {
			ClipboardManager cmb = (ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText("Label", copyStr));
			Toast.makeText(mCtx, Tips + "已复制到剪贴板!", Toast.LENGTH_LONG).show();
		}
		catch (Exception ex){
			ex.printStackTrace();
			result = false;
		}
		return result;
	}

	
	
	
}
