/*
 * A list adapter for a popup of saved accounts. Each row shows an icon chosen by account type,
 * plus the passport text. Tapping a name makes that account the platform's current user, records
 * whether it was a third-party login and that it was the last login, copies it into the caller's
 * name and password views, and closes the popup. The delete icon removes the account's stored data
 * and its list entry. The list is held by reference, not copied, so these removals also change the
 * caller's list. When the last entry is removed, the selector is hidden and the popup closed, and
 * either a TsLoginActivity host is sent to first login or the name field is cleared.
 */
package com.ts.sdk.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.framework.util.UserData;
import com.ts.proxy.framework.util.UserDateCacheUtil;
import com.ts.sdk.TSPlatform;
import com.ts.sdk.activity.TsLoginActivity;
import com.ts.util.base.ResourcesUtil;

import java.util.ArrayList;

public class TsLoginAdapter extends BaseAdapter {

	private static final String TAG = "TsLoginAdapter";
	private Context context;
	private ArrayList<UserData> mUsers = new ArrayList<UserData>();
	private TextView mUserName;
	private ImageView mAccountIv, mAccountSelect;
	private TextView mPassword;
	private PopupWindow popView;
	private Dialog dialogInstance;

	/**
	 * This variant leaves mPassword null, so choosing an account fills only the name, and a
	 * deletion never reaches the AppUtil.getUserData branch.
	 */
	public TsLoginAdapter(Dialog dialogInstance, Context context,
			ArrayList<UserData> users, TextView mUserName, ImageView mAccountIv,
			ImageView mAccountSelect,PopupWindow window) {
		this.mUsers = users;
		this.dialogInstance = dialogInstance;
		this.context = context;
		this.mUserName = mUserName;
		this.mAccountIv = mAccountIv;
		this.popView = window;
		this.mAccountSelect = mAccountSelect;
	}

	public TsLoginAdapter(Dialog dialogInstance, Context context, ArrayList<UserData> users, TextView mUserName,
			ImageView mAccountIv, TextView mPassword, ImageView mAccountSelect,PopupWindow window) {
		this.mUsers = users;
		this.dialogInstance = dialogInstance;
		this.context = context;
		this.mUserName = mUserName;
		this.mAccountIv = mAccountIv;
		this.mPassword = mPassword;
		this.popView = window;
		this.mAccountSelect = mAccountSelect;
	}

	/**
	 * This variant leaves dialogInstance null, so emptying the list clears the name field instead
	 * of navigating.
	 */
	public TsLoginAdapter(Context context,
			ArrayList<UserData> users, TextView mUserName, ImageView mAccountIv,
			TextView mPassword, ImageView mAccountSelect,PopupWindow window) {
		this.mUsers = users;
		this.context = context;
		this.mUserName = mUserName;
		this.mAccountIv = mAccountIv;
		this.mPassword = mPassword;
		this.popView = window;
		this.mAccountSelect = mAccountSelect;
	}

	public void setPopView(PopupWindow window){
		this.popView = window;
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the ViewHolder stored as the view's tag, so the child views are
		// looked up only once per inflated row.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					ResourcesUtil.getLayoutId(context, "ts_login_dropdown_item_v2"), null);

			holder.btn = convertView.findViewById(ResourcesUtil.getViewID(context, "ts_login_dropdown_delete"));
			holder.tv = convertView.findViewById(ResourcesUtil.getViewID(context, "ts_login_dropdown_username"));
			holder.ic = convertView.findViewById(ResourcesUtil.getViewID(context, "ts_login_dropdown_icon"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Type "2" and type "6" get their own drawables, and an empty or null type or any other
		// value gets the default icon. checkGusetname repeats the same mapping for the
		// selected-account icon.
		if (!TextUtils.isEmpty(mUsers.get(position).getAccountType()) && mUsers.get(position).getAccountType().equals("2")) {
			holder.ic.setImageResource(ResourcesUtil.getDrawableId(context, "ts_ico_account_fb_v2"));
		} else if (!TextUtils.isEmpty(mUsers.get(position).getAccountType()) && mUsers.get(position).getAccountType().equals("6")) {
			holder.ic.setImageResource(ResourcesUtil.getDrawableId(context, "ts_ico_account_google_v2"));
		} else {
			holder.ic.setImageResource(ResourcesUtil.getDrawableId(context, "ts_ico_account_v2"));
		}
		holder.tv.setText(mUsers.get(position).getPassport());
		holder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//此处是当用户再次登录时，将当前用户赋值给TSPlatform类中的userData
				TSPlatform.getInstance().setUserData(mUsers.get(position));
				// The third-party flag is written only when the type is non-empty, so an account
				// with no type leaves the earlier stored flag unchanged.
				String lastLoginType = mUsers.get(position).getAccountType();
				if (!TextUtils.isEmpty(lastLoginType)) {
					//记录账号类型
					if(lastLoginType.equals("2") || lastLoginType.equals("6")){
						//第三方登录
						UserDateCacheUtil.setIsThirdLogin(context, true);
					}else{
						UserDateCacheUtil.setIsThirdLogin(context, false);
					}
				}
				//记录最后一个登录的账号
				UserDateCacheUtil.setLastLoginUser(context,mUsers.get(position).getPassport());
				checkGusetname(mUsers.get(position));
				popView.dismiss();
			}
		});
		holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	// The stored data is deleted before the entry leaves the in-memory list, since
            	// both steps use the same position.
            	if (mUsers == null || mUsers.size() < 1) return;
						AppUtil.deleteDataFile(mUsers.get(position));
						// This runs only when a password view was supplied and the deleted
						// passport equals the name currently shown.
						if (mPassword != null && (mUsers.get(position).getPassport().equals(mUserName.getText().toString()))) {
							AppUtil.getUserData();
						}
            	mUsers.remove(position);
            	// Removing the last entry hides the dropdown selector and closes the popup. A
            	// TsLoginActivity host goes to first login and returns early, skipping the
            	// refresh.
            	if (mUsers.size() < 1) {
            		mAccountSelect.setVisibility(View.INVISIBLE);
            		popView.dismiss();
					if (dialogInstance != null && dialogInstance instanceof TsLoginActivity) {
						((TsLoginActivity)dialogInstance).gotoFirstLoginActivity();
						return;
					} else {
						mUserName.setText(null);
					}
            	}
				// The refresh rebinds the rows that remain, so each listener captures the row's
				// new position after the shift.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

 	/**
 	 * Copies the chosen account's passport into the name view, and its password into the password
 	 * view when there is one, then enables both. It sets the account icon with the same type
 	 * mapping and always returns true.
 	 */
 	private boolean checkGusetname(UserData ud) {

		mUserName.setText(ud.getPassport());
		mUserName.setEnabled(true);
		if (mPassword != null) {
			mPassword.setText(ud.getPassword());
			mPassword.setEnabled(true);
		}
		if (!TextUtils.isEmpty(ud.getAccountType()) && ud.getAccountType().equals("2")) {
			mAccountIv.setImageResource(ResourcesUtil.getDrawableId(context, "ts_ico_account_fb_v2"));
		} else if (!TextUtils.isEmpty(ud.getAccountType()) && ud.getAccountType().equals("6")) {
			mAccountIv.setImageResource(ResourcesUtil.getDrawableId(context, "ts_ico_account_google_v2"));
		} else {
			mAccountIv.setImageResource(ResourcesUtil.getDrawableId(context, "ts_ico_account_v2"));
		}


        return true;

	}
	/**
	 * Caches a row's name text, delete icon and type icon so that recycled rows can be rebound
	 * without new lookups.
	 */
	class ViewHolder {
		private TextView tv;
		private ImageView btn;
		private ImageView ic;

	}
}
