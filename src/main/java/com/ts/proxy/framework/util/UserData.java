/*
 * Holds a user account record as key/value entries in the map inherited from BaseData, built
 * either from a JSON string or from explicit values. Both data constructors fill the fields, then
 * initMap copies the fields into the map, and finally setPath is called with the user data path
 * and the passport. After construction most getters and setters use the map only, so fields such
 * as uid, passport and password keep their constructor values. The fb_private, newuser and
 * bind_array setters update both the field and the map, and their getters read the field.
 */
package com.ts.proxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData extends BaseData {
	private static final long serialVersionUID = 1L;
	private final static String TAG = "UserData";

	public final static String UID = "uid";
	public final static String PASSPORT = "passport";
	public final static String NICKNAME = "nickname";
	public final static String SESSIONID = "sessionid";
	public final static String TIME = "time";
	public final static String EMAIL = "email";
	public final static String ACCOUNTTYPE = "accounttype";
	public final static String FB_PRIVATE = "fb_private";

	private String uid;
	private String passport;// 护照
	private String password;// 密码
	private String nickname;// 昵称
	private String sessionid;
	private String time;
	public Boolean checked;

	private String email = "";// 邮箱
	private String accounttype = "";// 账户的注册方式
	private String fb_private = "";
	private String newuser = "";// 是否新用户
	private String bind_array = "";// 绑定的渠道id
	
	
	private static final String CHECKED = "checked";

	public static String PASSWORD = "password";
	public final static String NEWUSER = "newuser";
	public final static String BIND_ARRAY = "bind_array";
	/**
	 * These five values live only in fields and are never put into the map, so neither the JSON
	 * constructor nor initMap touches them.
	 */
	private int isReview = 1;
	private int wappay_roleLevel = 0;
	private int fbBut = 0;
	private String fbHomeUrl = "";
	private int user_roleLevel = 0;

	/**
	 * Calls neither initMap nor setPath, so none of the keys are stored until setters are used.
	 */
	public UserData() {
		super("");
	}

	public UserData(String data) {
		super(data);
		try {
			// optString yields "" and optBoolean yields false for missing keys, so {"uid":"7"}
			// gives uid "7", passport "" and checked false, not the true that initMap uses for a
			// null checked.
			JSONObject object = new JSONObject(data);
			uid = object.optString(UID);
			passport = object.optString(PASSPORT);
			password = object.optString(PASSWORD);
			nickname = object.optString(NICKNAME);
			sessionid = object.optString(SESSIONID);
			email = object.optString(EMAIL);
			accounttype = object.optString(ACCOUNTTYPE);
			time = object.optString(TIME);
			checked = object.optBoolean(CHECKED);
			fb_private = object.optString(FB_PRIVATE);
			newuser = object.optString(NEWUSER);
			bind_array = object.optString(BIND_ARRAY);
			initMap();
		} catch (JSONException e) {
			// On a parse error the trace is printed and initMap is skipped, and setPath below
			// still runs with passport still null.
			e.printStackTrace();
		}
		setPath(AppUtil.USER_DATA_PATH, passport);
	}

	/**
	 * Argument order differs from field order: nickname comes third and password fourth, so
	 * callers must not swap them.
	 */
	public UserData(String uid, String passport, String nickname,
			String password, String sessionId, String time, String email,
			String fb_private, String newuser, String accounttype,
			String bind_array, Boolean checked) {
		super("");
		this.uid = uid;
		this.passport = passport;
		this.password = password;
		this.nickname = nickname;
		this.sessionid = sessionId;
		this.accounttype = accounttype;
		this.time = time;
		this.checked = checked;
		this.email = email;
		this.fb_private = fb_private;
		this.newuser = newuser;
		this.bind_array = bind_array;

		// Same order as the JSON constructor: the map is filled before the path is set.
		initMap();
		setPath(AppUtil.USER_DATA_PATH, passport);
	}

	@Override
	protected void initMap() {
		// Each null field becomes "" in the map, so later get(...).toString() calls on these keys
		// have a value to read.
		put(UID, uid == null ? "" : uid);
		put(PASSPORT, passport == null ? "" : passport);
		put(PASSWORD, password == null ? "" : password);
		put(NICKNAME, nickname == null ? "" : nickname);
		put(SESSIONID, sessionid == null ? "" : sessionid);
		put(TIME, time == null ? "" : time);
		// A null checked is stored as true; the JSON constructor never gives null here, since
		// optBoolean returns false.
		put(CHECKED, checked == null ? true : checked);
		put(ACCOUNTTYPE, accounttype == null ? ""
				: accounttype);
		put(EMAIL, email == null ? "" : email);
		put(FB_PRIVATE, fb_private == null ? "" : fb_private);
		put(NEWUSER, newuser == null ? "" : newuser);
		put(BIND_ARRAY, bind_array == null ? "" : bind_array);
	}

	public Boolean getChecked() {
		// Gives false when no checked entry is stored; the cast holds because initMap and
		// setChecked only store Booleans.
		return (Boolean) (get(CHECKED) == null ? false : get(CHECKED));

	}

	public void setChecked(Boolean checked) {
		// Only the map changes; the public checked field keeps its constructor value.
		put(CHECKED, checked == null ? true : checked);
	}

	public String getPassport() {
		// Calls toString on the stored value without a null check, so it relies on initMap or
		// setPassport having stored the key; getEmail and getAccountType instead return "" when it
		// is absent.
		return get(PASSPORT).toString();
	}

	public void setPassport(String passport) {
		put(PASSPORT, passport == null ? "" : passport);
	}

	public void setEmail(String email) {
		put(EMAIL, email == null ? "" : email);
	}

	public String getEmail() {
		return get(EMAIL) == null ? "" : get(EMAIL).toString();
	}

	public String getPassword() {
		return get(PASSWORD).toString();
	}

	public void setPassword(String password) {
		put(PASSWORD, password == null ? "" : password);
	}

	public String getNickname() {
		return get(NICKNAME).toString();
	}

	public void setNickname(String nickname) {
		put(NICKNAME, nickname == null ? "" : nickname);
	}

	public String getTime() {
		return get(TIME).toString();
	}

	public void setTime(String time) {
		put(TIME, time == null ? "" : time);
	}

	public String getUid() {
		return get(UID).toString();
	}

	public void setUid(String uid) {
		put(UID, uid == null ? "" : uid);
	}

	public String getAccountType() {
		return get(ACCOUNTTYPE) == null ? "" : get(ACCOUNTTYPE).toString();
	}

	public void setAccountType(String accounttype) {
		put(ACCOUNTTYPE, accounttype == null ? "" : accounttype);
	}

	public String getSessionid() {
		return get(SESSIONID).toString();
	}

	public void setSessionid(String sessionid) {
		put(SESSIONID, sessionid == null ? "" : sessionid);
	}

	public String getFb_private() {
		// Reads the field, which seFb_private keeps in step with the map entry.
		return fb_private;
	}

	public void seFb_private(String fb_private) {
		this.fb_private = fb_private;
		put(FB_PRIVATE, fb_private == null ? "" : fb_private);
	}

	/**
	 * 获取unix时间
	 */
	public String getUnixTime() {
		// Reads the same TIME entry as getTime, so both always return the same value.
		return get(TIME).toString();
	}

	public void setReview(int bview){
		isReview=bview;
	}

	public int getReview(){
		return isReview;
	}
	/**
	 * 获取wappay读取的角色等级
	 */
	public int getWapPayRoleLevel(){
		return wappay_roleLevel;
	}
	/**
	 * 设置wappay读取的角色等级
	 */
	public void setWapPayRoleLevel(int roleLevel){
		wappay_roleLevel=roleLevel;
	}
	
	public int getFbBut() {
		return fbBut;
	}
	
	public void setFbBut(int fbBut) {
		this.fbBut = fbBut;
	}

	public String getFbHomeUrl() {
		return fbHomeUrl;
	}

	public void setFbHomeUrl(String fbHomeUrl) {
		this.fbHomeUrl = fbHomeUrl;
	}
	
	public int getUser_roleLevel() {
		return user_roleLevel;
	}
	public void setUser_roleLevel(int user_roleLevel) {
		this.user_roleLevel = user_roleLevel;
	}
	public String getNewuser() {
		return newuser;
	}

	public void setNewuser(String newuser) {
		this.newuser = newuser;
		put(NEWUSER, newuser == null ? "" : newuser);
	}

	public String getBind_array() {
		return bind_array;
	}

	public void setBind_array(String bind_array) {
		this.bind_array = bind_array;
		put(BIND_ARRAY, bind_array == null ? "" : bind_array);
	}

}
