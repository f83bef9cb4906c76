/*
 * Persists the SDK's local login and payment state on the device. Most values go into the private
 * "TSGlobalUserInfo" preferences; order-id retry counters, wallet order records and
 * expansion-package info each live in their own preference file as one JSON object string under a
 * single key. Every update of such a map reads the whole string through getMapForJson, changes the
 * map and commits it back. saveLoginUser also mirrors the account map, the last login name and a
 * list of game ids to tsgame/data.txt on external storage as one encoded line, and the account
 * getters fall back to that file when the preference key is absent. Wallet methods do nothing
 * unless the platform config value AK_WALLET is "true".
 */
package com.ts.proxy.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.text.TextUtils;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.util.base.PlatformConfig;
import com.ts.util.base.TSLogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDateCacheUtil {
	private static final String TS_GOOGLEAPKEXPINFO="TSGoogleApkExpInfo";
	private static final String TS_USERINFO="TSGlobalUserInfo";
	private static final String TS_ORDERIDINFO="TSGlobalOrderInfo";
	private static final String TS_WALLETORDERIDINFO="TSWalletOrderInfo";
	/**
	 * Ceiling for the per-order counter in AddGoogleRecord: when a call's count reaches this
	 * value, the entry is dropped and the count starts over.
	 */
	public static final int OrderIdRecordMax=10;

	/**
	 * MD5加密
	 * @param strObj
	 * @return
	 */
	public static String Md5(String strObj)
	{
		String resultString="";
		try {
			// Null or empty input skips hashing and returns "".
			if(TextUtils.isEmpty(strObj))
			{
				resultString="";
			}else
			{
				// The string's bytes come from the platform default charset, and the 16-byte
				// digest becomes 32 lowercase hex characters.
				MessageDigest md = MessageDigest.getInstance("MD5");
				resultString = strObj;
				md.update(resultString.getBytes());
				byte[] resultByte=md.digest();
				//字符串化得到密文
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < resultByte.length; i++) {
					//将整数转换为十六进制形式的字符串
					int temp= resultByte[i]&0xFF;
					String hexString=Integer.toHexString(temp);
					// Values 0..15 give a single hex digit, so they are zero-padded to keep two
					// characters per byte; 10 gives "a", which becomes "0a".
					if (temp <= 15) {
						hexString = "0" + hexString;
					}
					buf.append(hexString);
				}
				resultString = buf.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	/**
	 * 设置检查txt标志
	 * @param context
	 * @param IsCheck
	 */
	public static void setCheckGoogleApkExpState(Context context,boolean IsCheck)
	{
		// The flag is stored as the string "YES" or "NO" in the "data" preferences, not as a
		// boolean.
		SharedPreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE,  "data", "CheckGoogleApkExp", IsCheck?"YES":"NO");
		return;
	}

	/**
	 * 获取检查txt标志
	 * @param context
	 * @return
	 */
	public static boolean getCheckGoogleApkExpState(Context context)
	{
		// Only the exact string "YES" reads as true, and the "NO" default makes a flag that was
		// never set read as false.
		return SharedPreferencesHelper.getInstance().getCommonPreferences(context, Context.MODE_PRIVATE,  "data", "CheckGoogleApkExp", "NO").equals("YES");
	}

	/**
	 * 设置该平台最后一个cfg的信息
	 * @param context 上下文
	 * @param mIsMain 主曡加包还是 附属曡加包
	 * @param mFileVersion 版本号
	 * @param mFileSize 文件大小
	 */
	public static void setGoogleApkExp(Context context, boolean mIsMain, int mFileVersion, long mFileSize, String mApkExpName) {
		// The stored map has at most two keys, "main" and "patch". Each value is JSON text holding
		// FileSize, FileVersion and ApkExpName, so saving one kind of package leaves the other
		// kind's entry untouched.
		SharedPreferences loginResponse = context.getSharedPreferences(TS_GOOGLEAPKEXPINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		String mapJson = null;
		mapJson = loginResponse.getString("GoogleApkExp", null);
		Map<String, String> GoogleApkExp = null;
		if (null != mapJson && !"".equals(mapJson)) {
			GoogleApkExp = getMapForJson(mapJson);
		} else {
			GoogleApkExp = new HashMap<String, String>();
		}
		// 先查找存储列表，是否已经存储
		if (GoogleApkExp.containsKey( mIsMain ? "main" : "patch")) {
			// Removing the key and then putting it again simply replaces the earlier record for
			// the same package kind.
			GoogleApkExp.remove( mIsMain ? "main" : "patch");
		}

		//组成json数据
		JSONObject js=new JSONObject();
		try {
			js.put("FileSize", mFileSize);
			js.put("FileVersion", mFileVersion);
			js.put("ApkExpName", mApkExpName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 添加新的扩展包信息
		GoogleApkExp.put(mIsMain ? "main" : "patch", js.toString());
		// Each map value is already JSON text, so it is stored as a nested string; readers get
		// text back and must parse it again.
		JSONObject userJS = new JSONObject(GoogleApkExp);
		editor.putString("GoogleApkExp", userJS.toString());
		editor.commit();
		TSLogUtil.d("GoogleApkExp:"+mIsMain+":"+mFileVersion+":"+mFileSize+":"+mApkExpName);
	}


	/**
	 * 获取cfg的信息
	 * @param context 上下文
	 * @param mIsMain 主曡加包还是 附属曡加包
	 * @return
	 */
	public static String getGoogleApkExp(Context context, boolean mIsMain)
	{
		// Returns the JSON text saved for "main" or "patch", or "" when that kind was never saved
		// or nothing is stored.
		SharedPreferences loginResponse = context.getSharedPreferences(TS_GOOGLEAPKEXPINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		String mapJson = null;
		mapJson = loginResponse.getString("GoogleApkExp", null);
		Map<String, String> GoogleApkExp = null;
		if (null != mapJson && !"".equals(mapJson)) {
			GoogleApkExp = getMapForJson(mapJson);
		} else {
			GoogleApkExp = new HashMap<String, String>();
		}
		// 先查找存储列表，是否已经存储
        return GoogleApkExp.containsKey(mIsMain ? "main" : "patch") ? GoogleApkExp.get(mIsMain ? "main" : "patch") : "";
    }

	/**
	 * 清除所有有关dc定单号
	 * @param context 上下文
	 */
	public static void ClearGoogleOrderIdRecord(Context context) {
		SharedPreferences loginResponse = context.getSharedPreferences(TS_ORDERIDINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		//清除重新存进去
		editor.putString("AllOrderId","");
		editor.commit();
	}

	/**
	 * 增加订单号
	 * @param context 上下文
	 * @param OrderId dc定单号
	 * @return
	 */
	public static int AddGoogleRecord(Context context,String OrderId) {
		// Counts how many times each order id has been passed in. The counts are kept as decimal
		// strings in a JSON map in the "TSGlobalOrderInfo" preferences.
		SharedPreferences loginResponse = context.getSharedPreferences(TS_ORDERIDINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		String mapJson = null;
		mapJson = loginResponse.getString("AllOrderId", null);
		Map<String, String> AllOrderId = null;
		if (null != mapJson && !"".equals(mapJson)) {
			AllOrderId = getMapForJson(mapJson);
		} else {
			AllOrderId = new HashMap<String, String>();
		}
		int iOrderCount = 1;
		// 查找存储列表，是否次数已经存储
		if (AllOrderId.containsKey(OrderId)) {
			// The stored count must be numeric text; anything else makes Integer.parseInt throw
			// NumberFormatException.
			iOrderCount=Integer.parseInt(AllOrderId.get(OrderId))+1;
		} else {
			iOrderCount=1;
		}
		//到最大则清除
		if (iOrderCount>=OrderIdRecordMax)
		{
			AllOrderId.remove(OrderId);
		}else {
			AllOrderId.put(OrderId,""+iOrderCount);
		}
		JSONObject userJS = new JSONObject(AllOrderId);
		editor.putString("AllOrderId",userJS.toString());
		editor.commit();
		// The return value is the count that includes this call, even when the entry has just been
		// removed.
		return iOrderCount;
	}

	/**
	 * 获取订单号
	 * @param context 上下文
	 * @return
     */
	public static Map<String, String> getGoogleOrderId(Context context)
	{
		// Returns a newly parsed copy of the stored counters, so changes to it are not saved. The
		// map is empty when nothing is stored, and null when the stored text does not parse.
		SharedPreferences loginResponse = context.getSharedPreferences(TS_ORDERIDINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		String mapJson = null;
		mapJson = loginResponse.getString("AllOrderId", null);
		Map<String, String> AllOrderId = null;
		if (null != mapJson && !"".equals(mapJson)) {
			AllOrderId = getMapForJson(mapJson);
		} else {
			AllOrderId = new HashMap<String, String>();
		}
		return AllOrderId;
	}

	/**
	 * 获取订单号记录
	 * @param context 上下文
     * @return
     */
	public static Map<String, String> getGoogleWalletRecord(Context context)
	{
		// Same read as getGoogleOrderId but from the wallet preferences; each value is the JSON
		// text that AddGoogleWalletRecord wrote.
		SharedPreferences loginResponse = context.getSharedPreferences(TS_WALLETORDERIDINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		String mapJson = null;
		mapJson = loginResponse.getString("AllOrderId", null);
		Map<String, String> AllOrderId = null;
		if (null != mapJson && !"".equals(mapJson)) {
			AllOrderId = getMapForJson(mapJson);
		} else {
			AllOrderId = new HashMap<String, String>();
		}
		return AllOrderId;
	}

	/**
	 * 清除所有有关wallet定单号
	 * @param context 上下文
     */
	public static void ClearGoogleWalletOrderIdRecord(Context context)
	{
		// Clears every wallet record at once, using the same empty-string convention as
		// ClearGoogleOrderIdRecord.
		SharedPreferences loginResponse = context.getSharedPreferences(TS_WALLETORDERIDINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		//清除重新存进去
		editor.putString("AllOrderId","");
		editor.commit();
	}

	/**
	 * 校验wallet订单
	 * @param context 上下文
	 */
	public static void CheckGoogleWallet(Context context)
	{
		//判断是否是打开wallet接口
		String AK_WALLET= PlatformConfig.getInstance().getData("AK_WALLET",""); //true表示打开walletapi
		// The comparison is exact and case-sensitive, so "TRUE", or a missing value that gives the
		// "" default, leaves the records untouched.
		if (AK_WALLET.equals("true")) {
			// One day in seconds: 60*60*24 = 86400, the same unit as the "ordertime" stamps.
			final long DayTimeOut=60*60*24;
			SharedPreferences loginResponse = context.getSharedPreferences(TS_WALLETORDERIDINFO, Context.MODE_PRIVATE);
			Editor editor = loginResponse.edit();
			String mapJson = null;
			mapJson = loginResponse.getString("AllOrderId", null);
			Map<String, String> AllOrderId = null;
			if (null != mapJson && !"".equals(mapJson)) {
				AllOrderId = getMapForJson(mapJson);
			} else {
				AllOrderId = new HashMap<String, String>();
			}
			// Entries are removed through the iterator; removing them through the map inside this
			// loop would throw ConcurrentModificationException.
			for (Iterator<Map.Entry<String, String>> it = AllOrderId.entrySet().iterator(); it.hasNext(); )
			{
				Map.Entry<String, String> itvalue=it.next();
				long OrderTime=0;
				try {
					JSONObject localWalletInfo=new JSONObject(itvalue.getValue());
					// A record whose value does not parse, or that has no "ordertime", keeps 0
					// here, so it always looks older than a day and is pruned.
					OrderTime=localWalletInfo.optLong("ordertime",0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Example: ordertime 1000 and a current time of 87401 seconds give an age of
				// 86401, which is more than 86400, so the record is removed; an age of exactly
				// 86400 is kept.
				if (Long.valueOf(System.currentTimeMillis()/1000)-OrderTime>DayTimeOut) {
					it.remove();
				}
			}
			// The pruned map is written back even when nothing was removed.
			JSONObject userJS = new JSONObject(AllOrderId);
			editor.putString("AllOrderId", userJS.toString());
			editor.commit();
		}
	}

	/**
	 * 增加wallet定单
	 * @param context 上下文
	 * @param OrderId dc订单号
	 * @param walletExtend wallet扩展信息
     * @param OrderType 订单类型
     */
	public static void AddGoogleWalletRecord(Context context,String OrderId,String walletExtend,int OrderType){
		//判断是否是打开wallet接口
		String AK_WALLET= PlatformConfig.getInstance().getData("AK_WALLET",""); //true表示打开walletapi
		if (AK_WALLET.equals("true")) {
			SharedPreferences loginResponse = context.getSharedPreferences(TS_WALLETORDERIDINFO, Context.MODE_PRIVATE);
			Editor editor = loginResponse.edit();
			String mapJson = null;
			mapJson = loginResponse.getString("AllOrderId", null);
			Map<String, String> AllOrderId = null;
			if (null != mapJson && !"".equals(mapJson)) {
				AllOrderId = getMapForJson(mapJson);
			} else {
				AllOrderId = new HashMap<String, String>();
			}
			//找出是否之前已经存在
			Map<String,String> localOrderId=getGoogleWalletRecord(context);
			// For an order that already exists, the new extension data replaces the old, but the
			// original ordertime is kept, so updating a record does not extend its one-day
			// lifetime in CheckGoogleWallet.
			if (localOrderId.containsKey(OrderId)) {
				String OrderInfo=localOrderId.get(OrderId);
				long OrderTime=0;
				try {
					JSONObject localWalletInfo=new JSONObject(OrderInfo);
					OrderTime=localWalletInfo.optLong("ordertime",0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSONObject jsWallet=null;
				try {
					// walletExtend must be JSON object text. If it is not, jsWallet stays null and
					// nothing is stored for this id, though the map is still committed.
					jsWallet = new JSONObject(walletExtend);
					jsWallet.put("ordertype", OrderType);
					// 0 means the old record had no usable timestamp, so the current time in
					// seconds is used instead.
					if (OrderTime==0)
						jsWallet.put("ordertime", System.currentTimeMillis()/1000);
					else
						jsWallet.put("ordertime", OrderTime);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsWallet!=null) {
					AllOrderId.put(OrderId, jsWallet.toString());
				}
			} else {
				JSONObject jsWallet = null;
				try {
					jsWallet = new JSONObject(walletExtend);
					jsWallet.put("ordertype", OrderType);
					// A new order is stamped with the current epoch seconds, which
					// CheckGoogleWallet compares against its one-day limit.
					jsWallet.put("ordertime", System.currentTimeMillis()/1000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsWallet!=null) {
					AllOrderId.put(OrderId, jsWallet.toString());
				}
			}
			JSONObject userJS = new JSONObject(AllOrderId);
			editor.putString("AllOrderId", userJS.toString());
			editor.commit();
		}
	}

	/**
	 * 将登录后服务器的返回信息存储到本地
	 * @param context 上下文
	 * @param uid 用户id
	 * @param username 用户名
	 * @param password 密码
	 * @param bind_array
	 * @param isMobile 是否手机注册登录
	 */
	public static void saveLoginUser(Context context, String uid, String username, String password,String bind_array, boolean isMobile)
	{
		// username and password must be non-null, because trim() is called on both before anything
		// is stored.
		username = username.trim();
		password = password.trim();

		// 1.保存登录传回的数据到本地
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		editor.putString("LastLoginName", username);
		editor.putBoolean("isMobile", isMobile);
		editor.putString("bind_array",bind_array);
		String mapJson = null;
		mapJson = loginResponse.getString("AllLoginUser", null);

		// Only an absent key, not an empty value, triggers the fallback to the external-storage
		// copy. This lets accounts return after the app's own data has been cleared.
		if (null == mapJson) {
			mapJson = getCacheDataByKey(context,"AllLoginUser");
		}

		Map<String, String> AllLoginUser = null;
		if (null != mapJson && !"".equals(mapJson)) {
			AllLoginUser = getMapForJson(mapJson);
		} else {
			AllLoginUser = new HashMap<String, String>();
		}

		// 先查找存储列表，是否已经存储
		if (AllLoginUser.containsKey(username)) {
			AllLoginUser.remove(username);
		}

		// 添加新注册用户信息
		AllLoginUser.put(username, password);

		// 获取之前注册的所有用户信息
		JSONObject userJS = new JSONObject(AllLoginUser);
		editor.putString("AllLoginUser",userJS.toString());
		editor.putBoolean("isThird", false);
		editor.putBoolean("guestLoin", false);
		editor.putBoolean("bind", true);
		// Login type "3" marks an account login, which getLoginTypeStr reports as "wonder".
		editor.putString("loginType","3");
		editor.putString("uid",uid);
		editor.putBoolean("isThird",false);
		editor.commit();

		// 保存到sd卡
		String AllGameIds = getCacheDataByKey(context, "gameids");
		if (null != AllGameIds && !"".equals(AllGameIds)) {
			// gameids is a "∑"-separated list, and the current game id is added only when it is
			// absent. For example, "a∑b" plus "c" becomes "a∑b∑c", while "a∑b" plus "b" stays the
			// same.
			if (!Arrays.asList(AllGameIds.split("∑")).contains(TsProxyConfig.getGameId())) {
				AllGameIds = AllGameIds + "∑" + TsProxyConfig.getGameId();
			}
		} else {
			AllGameIds = TsProxyConfig.getGameId();
		}

		// The file copy holds only these three keys and replaces whatever the file held before.
		Map<String, String> cache = new HashMap<String, String>();
		cache.put("LastLoginName", username);
		cache.put("AllLoginUser", userJS.toString());
		cache.put("gameids", AllGameIds);
		JSONObject chJS = new JSONObject(cache);
		String text = chJS.toString();

		//把用户数据保存到sd卡中。
		String value = Base64.encode(text.getBytes());
		saveCacheDataToSDCard(context,value);
	}

	/**
	 * 保存第三方登录信息
	 * @param context 上下文
     * @param uid
     * @param loginType 登录的类型
     * @param loginToken
     * @param nickName 用户昵称,第三方登录时的昵称
	 * @param bind_array
     * @param bind
     */
	public static void saveThirdLoginUser(Context context,String uid,String loginType,String loginToken,String nickName,String bind_array,String bind) {
		// Records a third-party login. It leaves the AllLoginUser map and the external-storage
		// copy untouched.
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		editor.putString("uid", uid);
		editor.putString("loginType", loginType);
		editor.putString("loginToken", loginToken);
		editor.putString("nickName", nickName);
		editor.putString("bind_array",bind_array);
		// bind is true only for exactly "1", and a null bind throws NullPointerException.
		editor.putBoolean("bind", bind.equals("1"));
		// The nickname becomes LastLoginName, so getLastLoginUser returns the third-party name
		// after this call.
		editor.putString("LastLoginName", nickName);
		editor.putBoolean("isThird", true);
		editor.commit();
	}

	/**
	 * 判断是否绑定联运账号
	 * @param context 上下文
     * @return 是否已绑定
     */
	public static boolean isBind(Context context)
	{
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return loginResponse.getBoolean("bind", false);
	}

	//查询是否是三方登录
	public static boolean isThirdLogin(Context context) {
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return loginResponse.getBoolean("isThird",false);
	}

	//设置是否是三方登陆
	public static void setIsThirdLogin(Context context,boolean isThird) {
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		editor.putBoolean("isThird",isThird);
		editor.apply();
		editor.commit();
	}

	/**
	 * 获取第三方登录的类型
	 * @param context 上下文
     * @return 登录的第三方类型，未保存时返回-1
     */
	public static int getThirdLoginType(Context context)
	{
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		// Returns -1 when no login type is saved. Any non-numeric text stored by
		// saveThirdLoginUser makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(loginResponse.getString("loginType", "-1"));
	}

	/**
	 * 获取最后登录的用户id
	 * @param context 上下文
     * @return 用户id
     */
	public static String getLastLoginUserId(Context context)
	{
		String UserId = "";
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		UserId = loginResponse.getString("uid", "");
		return UserId;
	}

	//设置是否需要绑定提示
	public static void setIsNeedBindTips(Context context,boolean isNeedBindTips) {
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		editor.putBoolean("isNeedBindTips",isNeedBindTips);
		editor.commit();
	}

	//获取是否需要绑定提示
	public static boolean isNeedBindTips(Context context) {
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		// Defaults to true, so the bind tip is wanted until it is explicitly turned off.
		return loginResponse.getBoolean("isNeedBindTips",true);
	}

	//得到上一次登录的账号
	public static String getLastLoginUser(Context context)
	{
		String userName = "";
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		userName = loginResponse.getString("LastLoginName", "");
		return userName;
	}

	//设置上一次登录的账号
	public static void setLastLoginUser(Context context,String userName)
	{
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = loginResponse.edit();
		editor.putString("LastLoginName", userName);
		editor.apply();
		editor.commit();
	}

	//得到上一次使用登录的用户类型
	public static boolean getLastLoginUserType(Context context)
	{
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		// Returns the isMobile flag that saveLoginUser writes, and true when it was never saved.
		return loginResponse.getBoolean("isMobile", true);
	}

	// 获取最后绑定的帐号类型列表
	public static String getLastLoginBindArray(Context context) {
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return loginResponse.getString("bind_array", "");
	}

	//得到上一次登录的游客账号
	public static String getGuestLoginUser(Context context)
	{
		String userName = null;
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		// Unlike the other getters, this one returns null rather than "" when no name is stored.
		userName = loginResponse.getString("GuestLoginName", null);
		return userName;
	}

	// 获取最后登录类型
	public static String getLoginType(Context context)
	{
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return loginResponse.getString("loginType", "");
	}

	// 获取最后登录类型的名称
	public static String getLoginTypeStr(Context context) {
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		String type = loginResponse.getString("loginType", "");
		// Known codes are mapped to names; any other value, including "" when nothing is saved, is
		// returned unchanged, so "4" comes back as "4".
		if (type.equals("1")) {
			type = "visitors";
		} else if (type.equals("2")) {
			type = "facebook";
		} else if (type.equals("3")) {
			type = "wonder";
		} else if (type.equals("6")) {
			type = "google";
		}
		return type;
	}

	// 获取最后登录的token
	public static String getToken(Context context)
	{
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return loginResponse.getString("loginToken", "");
	}

	// 获取最后的第三方登录昵称
	public static String getNickName(Context context)
	{
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return loginResponse.getString("nickName", "");
	}

	/**
	 * 得到所有注册的用户
	 * @param context
	 * @return
	 */
	public static Set<String> getAllLoginUser(Context context){
		Set<String> keys = null;
		SharedPreferences loginResponse = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		String mapJson = loginResponse.getString("AllLoginUser", null);
		Map<String, String> AllLoginUser = null;
		// A value made only of whitespace counts as empty and triggers the external-storage
		// fallback, which can itself return null.
		if (null != mapJson && mapJson.trim().length() > 0) {
			AllLoginUser = getMapForJson(mapJson);
			keys = AllLoginUser.keySet();
		} else {
			keys = getAllLoginUserBySDCard(context);
		}
		return keys;
	}

	/**
	 * 从sd卡获取所有的用户。
	 *
	 * 用户信息账号列表保存在sd卡，可以和内置账号列表同步。
	 *
	 * @param context 上下文
     * @return 账号集合
     */
	public static Set<String> getAllLoginUserBySDCard(Context context){
		Set<String> keys = null;
		Map<String ,String> localAllLoginUser = getCacheDataFromSDCard(context);
		// Returns null when storage is not mounted, the file is missing or unreadable, or it has
		// no AllLoginUser entry.
		if( localAllLoginUser!=null && localAllLoginUser.containsKey("AllLoginUser")){
			String mapJson = localAllLoginUser.get("AllLoginUser");
			Map<String, String> AllLoginUser = getMapForJson(mapJson);
			keys = AllLoginUser.keySet();
		}
		return keys;
	}

	/**
	 *从sd卡读取用户的密码
	 * @param context 上下文
     * @param UserName 用户名
     * @return 密码
     */
	public static String getPassWordBySDCardUserName(Context context,String UserName){

		Map<String ,String> localAllLoginUser = getCacheDataFromSDCard(context);
		if( localAllLoginUser!=null && localAllLoginUser.containsKey("AllLoginUser")){
			String mapJson = localAllLoginUser.get("AllLoginUser");
			Map<String, String> AllLoginUser = getMapForJson(mapJson);
			// Returns "" when the file or the user is not found, never null.
			if(  AllLoginUser.containsKey(UserName)){
				return AllLoginUser.get(UserName);
			}
		}
		return "";
	}

	/**
	 * 根据用户名获取密码
	 * @param context 上下文
     * @param username 用户名
     * @return 密码
     */
	public static String getPasswordByUsername(Context context, String username)
	{
		String password = "";
		// A null or empty username returns "" without reading anything.
		if (username != null && !"".equals(username))
		{
			//如果本地缓存中没有用户数据
			SharedPreferences theShared = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
			String mapJson = theShared.getString("AllLoginUser", null);
			// The file is consulted only when the preference key is absent. If the preference
			// holds "", the result is "" even if the file knows the user.
			if(mapJson == null)
			{
				mapJson = getCacheDataByKey(context,"AllLoginUser");
			}

			if (null != mapJson && mapJson.trim().length() > 0)
			{
				Map<String, String> AllLoginUser = getMapForJson(mapJson);
				if (AllLoginUser.containsKey(username))
				{
					password = AllLoginUser.get(username);
				}
			}
		}
		return password;
	}

	/**
	 * 返回是否可以自动登录
	 * @param context 上下问
	 * @return 自动登录标识
	 */
	public static boolean getCanAutoLogin(Context context)
	{
		SharedPreferences canautologin = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return canautologin.getBoolean("autoLogin", false);
	}

	/**
	 * 设置是否可以自动登录标识
	 * @param context
	 * @param isLogin
	 */
	public static void setCanAutoLogin(Context context, boolean isLogin)
	{
		SharedPreferences canautologin = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = canautologin.edit();
		editor.putBoolean("autoLogin", isLogin);
		editor.commit();
	}

	/**
	 * 获得用户中心
	 * @param context 上下文
     * @return 能否调用本SDK用户中心的标识
     */
	public static boolean getUserCenterCanWord(Context context)
	{
		SharedPreferences usercentercanword = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return usercentercanword.getBoolean("userCenterWork", false);
	}

	/**
	 * 设置用户中心
	 * @param context 上下文
     * @param canword 用户中心标识
     */
	public static void setUserCenterCanWord(Context context,boolean canword)
	{
		SharedPreferences usercentercanword = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = usercentercanword.edit();
		editor.putBoolean("userCenterWork", canword);
		editor.commit();
	}

	/**
	 * 获取是否能游客登录
	 * @param context 上下文
     */
	public static boolean getCanGuestLogin(Context context)
	{
		SharedPreferences usercentercanword = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return usercentercanword.getBoolean("canguestlogin", false);
	}

	public static void setCanGuestLogin(Context context,boolean can)
	{
		SharedPreferences loginuser = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = loginuser.edit();
		editor.putBoolean("canguestlogin", can);
		editor.commit();
	}

	/**
	 * 得到第三方登录的状态(是否可用)
	 * @param context 上下文
     * @param can 默认值
     * @return
     */
	public static boolean getCanThirdLogin(Context context,boolean can) {
		SharedPreferences threelogin = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		threelogin.getInt("qq", 0);
		threelogin.getInt("weibo", 0);
		threelogin.getInt("wx", 0);
		return threelogin.getBoolean("", can);

	}

	public static void setCanThirdLogin(Context context,Map<String, Integer> threeLoginType) {
		SharedPreferences loginuser = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = loginuser.edit();
		// The map must contain "qq", "weibo" and "wx"; a missing key unboxes null and throws
		// NullPointerException.
		editor.putInt("qq", threeLoginType.get("qq"));
		editor.putInt("weibo", threeLoginType.get("weibo"));
		editor.putInt("wx", threeLoginType.get("wx"));
		editor.commit();
	}

	/**
	 * 获取是否选择自动登录
	 * @param context
     * @return
     */
	public static boolean getIsAutoLoginChoose(Context context) {

		SharedPreferences autoLoginType = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return autoLoginType.getBoolean("autoLoginType", true);
	}

	public static void setIsAutoLoginChoose(Context context,boolean value) {
		SharedPreferences autoLoginType = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = autoLoginType.edit();
		editor.putBoolean("autoLoginType",value);
		editor.commit();
	}

    /**
     * 保存手机的mac地址
     * @param context 上下文
     * @param macId mac地址
     */
	public static void setMacId(Context context,String macId) {
		SharedPreferences loginuser = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = loginuser.edit();
		editor.putString("macId", macId);
		editor.commit();
	}

    /**
     * 获取mac地址
     * @param context 上下文
     * @return mac地址
     */
	public static String getMacId(Context context) {
		SharedPreferences loginuser = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return loginuser.getString("macId", "");
	}

    /**
     * 设置是否第一次启动
     * @param context 上下文
     * @param isFirstBoot 是否是第一次启动
     */
	public static void setFisrtBoot(Context context,boolean isFirstBoot)
	{
		SharedPreferences loginuser = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = loginuser.edit();
		editor.putBoolean("firstboot", isFirstBoot);
		editor.commit();
	}

    /**
     * 判断是否是第一次启动
     * @param context 上下文
     * @return
     */
	public static boolean isFirstBoot(Context context)
	{
		SharedPreferences loginuser = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		// Defaults to true until setFisrtBoot stores false.
		return loginuser.getBoolean("firstboot", true);
	}

    /**
     * 判断是否是今天第一次启动，并记录今天的日期
     * @param context 上下文
     * @return
     */
	public static boolean isTodayFirstBoot(Context context)
	{
		SharedPreferences loginuser = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		// Compares today's local date in yyyy-MM-dd form with the stored date, then always stores
		// today. Only the first call on a given day returns true; a second call the same day
		// returns false.
		String DateTime=loginuser.getString("bootDate", null);
		SimpleDateFormat sdf  =  new SimpleDateFormat("yyyy-MM-dd" );
		String newDate=sdf.format(new Date());
		Editor editor = loginuser.edit();
		editor.putString("bootDate", newDate);
		editor.commit();
		// On the very first call the stored date is null, which never equals today, so the result
		// is true.
		if (!newDate.equals(DateTime)) return true;else return false;
	}


	// 将登录后的数据存储到sdcard
	public static void saveCacheDataToSDCard(Context context,String value) {
		// Nothing is written when external storage is not mounted, and the caller is not told.
		if (verifyUnmountedSDCard()) {
			File sdDir = Environment.getExternalStorageDirectory(); //获取根目录
			// The fixed location is <external storage root>/tsgame/data.txt, the same path that
			// getCacheDataFromSDCard reads.
			File Dir_Custom = new File(sdDir.getPath() + "/tsgame");
			if (!Dir_Custom.exists()) {
				Dir_Custom.mkdirs();
			}

			String path = Dir_Custom.getPath() + "/data.txt";
			File file = new File(path);
			BufferedWriter bw  = null;
			try
			{
				// 如果文件不存在，则创建一个新文件
				if (!file.exists()) {
					file.createNewFile();
				}
				// FileWriter without the append flag truncates the file, so it holds only the
				// latest value.
				bw = new BufferedWriter(new FileWriter(file));
				bw.write(value);
				bw.flush();
			} catch (IOException e)
			{
				// Write errors are printed and swallowed, so the preference data and the file copy
				// can end up different.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if(bw != null){
					try {
						bw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

		}
	}

	/**
	 * 根据key从sd卡获取自己想要的字段。
	 *
	 * @param context 上下文
     * @param key
     * @return
     */
	public static String getCacheDataByKey(Context context,String key){

		String value = null;
		Map<String ,String> map = getCacheDataFromSDCard(context);
		// Returns null when the file cannot be read or has no entry for key.
		if(map!=null && map.containsKey(key)){
			value = map.get(key);
		}

		return value;
	}

	public static Map<String, String> getCacheDataFromSDCard(Context context) {
		Map<String, String> map = null;
		if (verifyUnmountedSDCard()) {
			File sdDir = Environment.getExternalStorageDirectory(); // 获取跟目录
			File Dir_Custom = new File(sdDir.getPath() + "/tsgame");
			// Missing directories or a missing file return null without creating anything.
			if(Dir_Custom.exists()){
				String path = Dir_Custom.getPath() + "/data.txt";
				File file = new File(path);//文件路径
				if(file.exists()){
					BufferedReader bufferedReader = null;
					try {
						bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
						// Only the first line is read; saveCacheDataToSDCard writes the whole
						// value without line breaks.
						String cacheString = bufferedReader.readLine();
						// The line is decoded to bytes, turned into text with the default charset,
						// and then parsed as a flat JSON map.
						byte[] cacheBuffer = Base64.decode(cacheString);
						String mJson = new String(cacheBuffer);
						map = getMapForJson(mJson);
					}
					catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}finally {
						if(bufferedReader != null){
							try {
								bufferedReader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}
				}

			}
		}
		return map;
	}

	public static boolean verifyUnmountedSDCard() {
		// Returns true only for Environment.MEDIA_MOUNTED, so a read-only mount counts as
		// unavailable.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}

	/**
	 * 设置是否显示悬浮窗
	 * @param context
     * @param isShow
     */
	public static void setFloatViewStatus(Context context,boolean isShow)
	{
		SharedPreferences sp = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isShow", isShow);
		editor.commit();
	}

	/**
	 * 获取悬浮窗是否显示
	 * @param context
     * @return
     */
	public static boolean getFloatViewStatus(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		return sp.getBoolean("isShow", false);
	}

	/**
	 * 保存悬浮窗口的Y坐标位置
	 * @param context
     * @param position
     */
	public static void saveFloatViewYPosition(Context context,float position)
	{
		SharedPreferences sp = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putFloat("FloatViewYPosition", position);
		editor.commit();
	}
	/**
	 * 获取悬浮窗的y坐标位置
	 * @param context
     * @return
     */
	public static float getFloatViewYPosition(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(TS_USERINFO, Context.MODE_PRIVATE);
		// -1.0f means no position has been saved yet.
		return sp.getFloat("FloatViewYPosition", -1.0f);
	}


	/**
	 * 解析json数据到map对象
	 * @param theJson
     * @return
     */
	public static Map<String, String> getMapForJson(String theJson) {
		Map<String, String> user = null;
		try {
			// Values are read with getString, so nested objects and numbers come back as text;
			// {"a":1} gives "a" mapped to "1".
			JSONObject jsonObject = new JSONObject(theJson);
			Iterator<String> keyIter = jsonObject.keys();
			user = new HashMap<String, String>();
			String key;
			String value;
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				value = jsonObject.getString(key);
				user.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure returns null rather than an empty map, so callers that only check
			// for empty input before calling can still receive null.
			user = null;
		}
		return user;
	}
}
