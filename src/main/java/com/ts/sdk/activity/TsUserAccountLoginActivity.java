/*
 * A login dialog where the user types an account name and password, and which leads to the other
 * login menus through TSBaseDialog: the main login menu, the find-password menu, and the
 * first-login menu on back. The login button checks that both trimmed fields are non-empty before
 * passing them to TSHttpUtil.login. The password field's eye icon appears only while there is
 * text, and it switches between masked and plain display. One shared instance is built lazily from
 * mCtx and released in dismiss. setListener uses the views that findViewById assigns, so
 * findViewById must run first.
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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.framework.util.TSHttpUtil;
import com.ts.proxy.framework.util.UserDateCacheUtil;
import com.ts.sdk.util.FastClickUtils;
import com.ts.util.base.ResourcesUtil;

public class TsUserAccountLoginActivity extends TSBaseDialogAct {

    private EditText ts_et_account;
    private EditText ts_et_password;

    private ImageView ts_iv_account_delete;
    private ImageView ts_iv_password_hide;

    private TextView ts_account_login_exist;

    /**
     * The shared dialog returned by getInstance. dismiss sets it back to null, so the next call
     * builds a fresh dialog from the current mCtx.
     */
    private static TsUserAccountLoginActivity instance = null;
    public static TsUserAccountLoginActivity getInstance() {
        if (instance == null) {
            synchronized (TsUserAccountLoginActivity.class) {
                if (instance == null) {
                    instance = new TsUserAccountLoginActivity(mCtx);
                }
            }
        }
        return instance;
    }

    public TsUserAccountLoginActivity(Context context) {
        super(context);
    }

    public TsUserAccountLoginActivity(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        // The layout, title and view ids are looked up by resource name at runtime through
        // ResourcesUtil, so each name must exist in the host's resources.
        setContentView(ResourcesUtil.getLayoutId(mCtx, "ts_activity_useraccount_login"));
        setTitleMessage(ResourcesUtil.getStringId(mCtx, "ts_login"));
        showBackBtn(true);
    }

    @Override
    protected void findViewById() {
        ts_et_account = this.findViewById(ResourcesUtil.getViewID(mCtx, "ts_et_account"));
        ts_et_password = this.findViewById(ResourcesUtil.getViewID(mCtx, "ts_et_password"));
        ts_iv_account_delete = this.findViewById(ResourcesUtil.getViewID(mCtx, "ts_iv_account_delete"));
        ts_iv_password_hide = this.findViewById(ResourcesUtil.getViewID(mCtx, "ts_iv_password_hide"));
        ts_account_login_exist = this.findViewById(ResourcesUtil.getViewID(mCtx, "ts_account_login_exist"));
    }

    @Override
    public void setListener() {

        // The "existing account" entry closes this menu before opening the main login menu, so the
        // two menus are not shown together.
        SafeSetListener("ts_account_login_exist", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TSBaseDialog.dismiss(MenuUserAccountLogin);
                TSBaseDialog.show(MenuLogin);
            }
        });

        SafeSetListener("ts_account_loginbtn", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so whitespace-only input counts as empty. The account
                // is checked first, so if both are blank only the account prompt appears, both as
                // a tip and through showLoginMessage.
                String userName = ts_et_account.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_inputaccout");
                    TSHttpUtil.showTipsforString(ErrCodeMsg);
                    showLoginMessage(ErrCodeMsg);
                } else {
                    String pwd = ts_et_password.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "ts_inputpw");
                        TSHttpUtil.showTipsforString(ErrCodeMsg);
                        showLoginMessage(ErrCodeMsg);
                    } else {
                        // 调登录接口
                        TSHttpUtil.login((FragmentActivity) mCtx, userName, pwd,false);

                    }
                }
            }
        });

        SafeSetListener("ts_tv_password_lock", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TSBaseDialog.dismiss(MenuUserAccountLogin);
                TSBaseDialog.show(MenuFindPwd);
            }
        });

        // The base helper ties the clear icon to the account field, and the click listener below
        // also hides that icon after clearing the text.
        setEditTextWithDelete(ts_et_account, ts_iv_account_delete);

        // 密码可见性控制
        ts_et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text is emptied, the icon is hidden and the field is put back to
                // masked. For example, if a revealed password is deleted and retyped, it starts
                // out hidden again.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() > 0) {
                    ts_iv_password_hide.setVisibility(View.VISIBLE);
                } else {
                    ts_iv_password_hide.setVisibility(View.GONE);
                    ts_iv_password_hide.setImageResource(
                            ResourcesUtil.getDrawableId(mCtx, "ts_ico_hide_v2"));
                    ts_et_password.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 清空账号
        ts_iv_account_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ts_et_account.setText("");
                ts_iv_account_delete.setVisibility(View.GONE);
            }
        });

        // 密码可见性切换
        ts_iv_password_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is picked by the current transformation method, and the icon follows
                // it. Any method that is neither of these two is left as it is, though the cursor
                // is still moved.
                if (ts_et_password.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    ts_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ts_iv_password_hide.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_ico_hide_v2"));
                } else if (ts_et_password.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    ts_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ts_iv_password_hide.setImageResource(ResourcesUtil.getDrawableId(mCtx, "ts_ico_show_v2"));
                }
                // Puts the cursor back at the end of the password after the display mode changes.
                ts_et_password.setSelection(ts_et_password.getText().length());
            }
        });

    }


    @Override
    protected void setBaseListener() {
        super.setBaseListener();
        SafeSetListener("ts_iv_back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, so the menu switch cannot run twice for one
                // gesture.
                if (FastClickUtils.isFastClick()) return;
                TSBaseDialog.dismiss(MenuUserAccountLogin);
                TSBaseDialog.show(MenuFirstLogin);
            }
        });
    }


    @Override
    public void processLogic() {
        //是否显示“已有账号登录”的入口
        if (ts_account_login_exist != null) {
            // The existing-account entry is shown if any saved user data exists, or if the cache
            // marks the last login as third-party. Otherwise it is hidden. The null check skips
            // this when the layout has no such view.
            if ((AppUtil.getAllUserData(mCtx) != null && !AppUtil.getAllUserData(mCtx).isEmpty())
                    || UserDateCacheUtil.isThirdLogin(mCtx)) {
                ts_account_login_exist.setVisibility(View.VISIBLE);
            }else{
                ts_account_login_exist.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Releasing the static reference means a later getInstance builds a new dialog instead of
        // returning one that was already dismissed.
        if (instance != null) {
            instance = null;
        }
    }
}
