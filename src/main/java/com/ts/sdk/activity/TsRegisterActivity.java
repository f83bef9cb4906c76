/*
 * Runs the account registration dialog. The user enters an account name and a password, can show
 * or hide the password, and must keep the agreement box ticked; the register button then validates
 * the input and passes it to TSHttpUtil.Register. The view fields are bound in findViewById, so it
 * must run before setListener and processLogic, which use them. One shared instance is created
 * lazily by getInstance and cleared in dismiss, so the next getInstance builds a fresh dialog. The
 * agreement links switch to the content dialog, and back returns to the first-login dialog.
 */
package com.ts.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.util.TSHttpUtil;
import com.ts.proxy.framework.util.ToastUtil;
import com.ts.sdk.util.FastClickUtils;
import com.ts.util.base.ResourcesUtil;

public class TsRegisterActivity extends TSBaseDialogAct {


    /**
     * These are null until findViewById binds them, and every listener below dereferences them.
     */
    private EditText ts_et_account, ts_et_pwd;
    private TextView ts_tv_agree, ts_tv_permission;
    private ImageView ts_iv_account_delete, ts_iv_password_hide, ts_iv_agree;
    private LinearLayout ts_ll_agree;

    //是否同意用户协议
    private boolean isAgree = true;
    /**
     * Holds the single live dialog; getInstance fills it and dismiss clears it.
     */
    private static TsRegisterActivity instance = null;

    public TsRegisterActivity(Context context) {
        super(context);
    }

    public TsRegisterActivity(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns the held dialog, or builds one from the shared mCtx when none exists; after dismiss,
     * the next call creates a new dialog.
     */
    public static TsRegisterActivity getInstance() {
        if (instance == null) {
            synchronized (TsRegisterActivity.class) {
                if (instance == null) {
                    instance = new TsRegisterActivity(mCtx);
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
    public void setListener() {
        // The cursor is hidden when the views are bound, so the first tap on the account field is
        // what shows it.
        ts_et_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ts_et_account.setCursorVisible(true);
            }
        });

        // setType must be called before show, because it chooses the URL and title the content
        // dialog loads; type 1 selects the service terms.
        ts_tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TsServiceContentActivity.getInstance().setType(1);
                TSBaseDialog.show(MenuServiceContent);
            }
        });
        // Type 2 selects the privacy policy in the content dialog.
        ts_tv_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TsServiceContentActivity.getInstance().setType(2);
                TSBaseDialog.show(MenuServiceContent);
            }
        });

        // Flips the agreement flag and its icon together; the register button reads only isAgree.
        ts_iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAgree) {
                    isAgree = true;
                    ts_iv_agree.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_agree_yes"));
                } else {
                    isAgree = false;
                    ts_iv_agree.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_agree_no"));
                }
            }
        });

        ts_et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A non-empty password shows the eye icon. Clearing the field hides the icon and
                // switches back to masked input with the hidden-state icon, so the next text typed
                // starts masked.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() > 0) {
                    ts_iv_password_hide.setVisibility(View.VISIBLE);
                } else {
                    ts_iv_password_hide.setVisibility(View.GONE);
                    ts_iv_password_hide.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_ico_hide_v2"));
                    ts_et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//使输入框变为密码输入框
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Empties the account field and hides its own delete icon.
        ts_iv_account_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ts_et_account.setText("");
                ts_iv_account_delete.setVisibility(View.GONE);
            }
        });

        ts_iv_password_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the field has neither transformation method, neither branch runs and only
                // the cursor moves.
                if (ts_et_pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    // 如果当前输入框的内容转化方式是HideReturnsTransformationMethod，就切换到PasswordTransformationMethod，效果是密码不明文显示
                    ts_et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ts_iv_password_hide.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_ico_hide_v2"));
                } else if (ts_et_pwd.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    // 如果当前输入框的内容转化方式是PasswordTransformationMethod，就切换到HideReturnsTransformationMethod，效果是内容明文显示
                    ts_et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ts_iv_password_hide.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_ico_show_v2"));
                }
                // 切换后将光标定位到输入框的最后
                ts_et_pwd.setSelection(ts_et_pwd.getText().length());
            }
        });

        SafeSetListener("ts_btn_register", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtils treats as too quick are dropped, so a double tap can't
                // send two registrations.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // With the agreement unticked, only a toast is shown and no request is made.
                if (!isAgree) {
                    ToastUtil.showToast(mCtx, ResourcesUtil.getStringFormResouse(mCtx, "ts_agree_tips"));
                } else {
                    // Both values are trimmed, so surrounding spaces don't count toward the length
                    // checks; the email argument is always empty here.
                    String userName = ts_et_account.getText().toString().trim();
                    String pwd = ts_et_pwd.getText().toString().trim();
                    userNameRegister(userName, pwd, "");
                }

            }
        });

    }

    @Override
    protected void setBaseListener() {
        super.setBaseListener();
        // Back closes this dialog and reopens the first-login dialog, instead of just dismissing.
        SafeSetListener("ts_iv_back", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                TSBaseDialog.dismiss(MenuRegistert);
                TSBaseDialog.show(MenuFirstLogin);
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(ResourcesUtil.getLayoutId(mCtx, "ts_activity_account_register_v2"));
        setTitleMessage(ResourcesUtil.getStringId(mCtx, "ts_register_titile"));
        showBackBtn(true);
    }

    @Override
    protected void findViewById() {
        ts_et_account = findViewById(ResourcesUtil.getViewID(mCtx, "ts_et_account"));
        ts_et_account.setCursorVisible(false);
        ts_et_pwd = findViewById(ResourcesUtil.getViewID(mCtx, "ts_et_password"));

        ts_iv_account_delete = findViewById(ResourcesUtil.getViewID(mCtx, "ts_iv_account_delete"));
        ts_iv_password_hide = findViewById(ResourcesUtil.getViewID(mCtx, "ts_iv_password_hide"));

        ts_ll_agree = findViewById(ResourcesUtil.getViewID(mCtx, "ts_ll_agree"));
        ts_iv_agree = findViewById(ResourcesUtil.getViewID(mCtx, "ts_iv_agree"));
        ts_tv_agree = findViewById(ResourcesUtil.getViewID(mCtx, "ts_tv_agree"));
        ts_tv_permission = findViewById(ResourcesUtil.getViewID(mCtx, "ts_tv_permission"));

        // Each time the views are bound, the agreement is reset to ticked, whatever was chosen
        // earlier.
        isAgree = true;
        ts_iv_agree.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_agree_yes"));
        // Only when the base class's getChangeTexthint flag is set are both field hints adjusted
        // through setEditTextHint.
        if (getChangeTexthint()) {
            setEditTextHint(ts_et_account, 11);
            setEditTextHint(ts_et_pwd, 11);
        }


    }

    @Override
    public void processLogic() {
        // Pairs the account field with its delete icon through the base helper.
        setEditTextWithDelete(ts_et_account, ts_iv_account_delete);

    }


    /**
     * 用户名密码注册
     * @param userName
     * @param pwd
     */
    private void userNameRegister(String userName, String pwd, String email) {
        // Checks run in order and stop at the first failure: empty account, empty password,
        // account length, password length. Each failure shows its message through both
        // showTipsforString and showLoginMessage. For example, account "abc" with password
        // "123456" fails the account check because 3 < 6. Account "abcdef" with a 17-character
        // password passes the account check but fails the password check because 17 > 16.
        String ErrCodeMsg;
        if (TextUtils.isEmpty(userName)) {
            ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_inputaccout");
            TSHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
        } else if (TextUtils.isEmpty(pwd)) {
            ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_inputpw");
            TSHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
        } else {
            //验证账号6-18长度  密码6-16长度
            if (userName.length() < 6 || userName.length() > 18) {
                ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_accferror");
                TSHttpUtil.showTipsforString(ErrCodeMsg);
                showLoginMessage(ErrCodeMsg);
            } else if (pwd.length() < 6 || pwd.length() > 16) {
                ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_pwferror");
                TSHttpUtil.showTipsforString(ErrCodeMsg);
                showLoginMessage(ErrCodeMsg);
            } else {
                // mCtx must be a FragmentActivity, or this cast throws ClassCastException.
                TSHttpUtil.Register((FragmentActivity) mCtx, userName, pwd, email);
            }

        }
    }

    /**
     * 关闭并释放单例
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static reference makes the next getInstance construct a new dialog, rather
        // than reuse a dismissed one.
        if (instance != null){
            instance = null;
        }
    }

}
