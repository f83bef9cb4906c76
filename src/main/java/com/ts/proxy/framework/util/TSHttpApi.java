/*
 * Builds HTTP requests for the SDK and sends them through the x.http() client, then turns every
 * outcome into one JSONObject for a single callback. Requests can come from a string map, a whole
 * JSON object, or the top-level fields of a JSON object. Each result object has a numeric "code"
 * and a "msg", which ErroCodeMsg can turn into a localized text. Map-based GET and POST requests
 * are signed when the map holds a "sign_key" entry. A network error in send also refreshes and
 * checks the host list through AppUtil, while sendEven only reports the error.
 */
package com.ts.proxy.framework.util;

import android.app.Activity;
import android.text.TextUtils;

import com.ts.proxy.framework.utils.common.Callback;
import com.ts.proxy.framework.utils.http.HttpMethod;
import com.ts.proxy.framework.utils.http.IHttpRequestJsonCallBack;
import com.ts.proxy.framework.utils.http.RequestParams;
import com.ts.proxy.framework.utils.x;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.ResourcesUtil;
import com.ts.util.base.TSLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Positive codes are result codes the server returns in "code". Negative codes are set only by
 * this client, in the result objects that the send methods build themselves.
 */
public class TSHttpApi {

	/** 成功			 **/
	public static final int	      SUCCESS               = 1;
	/** 缺少参数		 **/
	public static final int	      MISSINGPAR            = 2;
	/** 签名错误		 **/
	public static final int	      SIGNFAIL              = 4;
	/** 系统错误		 **/
	public static final int	      SYSTEMERROR           = 5;

	/** 网络延迟		 **/
	public static final int	      NETDELAY              = 105;
	/** 网络延迟		 **/
	public static final int	      NETELAY2              = 106;

	/** 请求频繁 		 **/
	public static final int	      NETBUSY               = 410;
	/** 支付错误	 		**/
	public static final int	      NETPAYERROR           = 411;

	/** 支付失败	 		**/
	public static final int	      PAYFAIL               = 414;

	/** 订单异常		 **/
	public static final int	      ORDERERROR            = 415;
	/** 商品不存在 		**/
	public static final int	      PRODUCTNOTEXIST       = 416;
	/** 产品ID不存在 	**/
	public static final int	      PRODUCTIDNOTEXIST     = 417;
	/** 根据游戏订单号没有获取到记录 **/
	public static final int	      ORDERIDNOEXIST        = 418;
	/** 订单信息和商品信息不一致 	**/
	public static final int	      ORDERANDPRODUCTDIFF   = 419;
	/** 游戏订单号已存在 	 **/
	public static final int	      ORDERIDEXIST          = 420;
	/** 通知游戏服失败 		**/
	public static final int	      NOTICEGAMEFAIL        = 421;

	/** 存储订单 pay token 失败		 **/
	public static final int	      PAYTOKENFAIL          = 422;

	/** 存储订单 pay token 成功		 **/
	public static final int	      GOOGLEPAYTOKENSUCCESS = 423;
	/** 谷歌订单已存在 		**/
	public static final int	      GOOGLEORDERIDEXIST    = 424;
	/** 游戏币充值为空 		**/
	public static final int	      CHARGEGAMECOINNULL    = 425;

	/** 账号格式错误	 	**/
	public static final int	      ACCOUNTFORMATERROR    = 501;

	/** 密码格式错误	 	**/
	public static final int	      PWFORMATERROR         = 502;
	/** 用户名或密码错误 		**/
	public static final int	      ACCOUNTORPWERROR      = 503;
	/** 旧密码错误	 		**/
	public static final int	      PASSWORDERROR         = 505;
	/** 邮箱格式错误	 	**/
	public static final int	      EMAILFORMATERROR      = 506;
	/** 邮箱未绑定	 		**/
	public static final int	      NOTBINDEMAIL          = 507;

	/** FB 登录令牌失败 	**/
	public static final int	      FBSIGNERROR           = 508;
	/** 用户不存在或无效 	**/
	public static final int	      ACCOUNTNOEXISTS       = 509;
	/** 绑定失败 	**/
	public static final int	      ACCOUNTBINDFAIL       = 510;
	/** 用户已存在 	**/
	public static final int	      ACCOUNTEXIST          = 511;
	/** 令牌不存在或无效 	**/
	public static final int	      ACCOUNTTOKNINVALID    = 512;
	/** 账号未绑定邮箱 	**/
	public static final int	      ACCOUNTNOBIND         = 513;
	/** 账号被停权 	**/
	public static final int	      ACCOUNTBLOCKED        = 514;
	/** 帐号已绑定 	**/
	public static final int	      ACCOUNTHASBOUND       = 515;

	/** 发送邮箱失败	 	**/
	public static final int	      SENDEMAILERROR        = 601;
	/** 邮箱绑定失败	 	**/
	public static final int	      EMAILLINKFAIL         = 602;
	/** 邮箱绑定验证码不存在 	**/
	public static final int	      EMAILCODENOEXIT       = 707;
	/** 邮箱绑定验证码已过期 	**/
	public static final int	      EMAILCODEOUTDATE      = 708;

	// 下面是自定义的错误代码
	/** 自定义客户端失败	 	**/
	public static final int	      FAIL                  = -1000;
	/** 请求已取消	 	**/
	public static final int	      ERRORCANCAL           = -1001	;
	/** 无网络	 	**/
	public static final int	      ERRORNET              = -1002;
	/** 后台数据格式错误	 	**/
	public static final int	      ERRORFORMAT           = -1003;
	/** 注册失败	 	**/
	public static final int	      REGISTERFAIL          = -1005;
	/** 绑定失败	 	**/
	public static final int	      BINDFAIL              = -1006;

	/** 修改密码失败	 	**/
	public static final int	      CHANGEFAIL            = -1007;
	/** 第三方账号登陆失败	 	**/
	public static final int	      THHRIDLOGINFAIL       = -1008;


	/**
	 * Looks up a localized string by resource name, using the SDK's current Activity as the
	 * context. Each known code maps to exactly one resource name. An unknown code gets the
	 * unknown-error text with ":" and the number added, so 999 becomes "<unknown text>:999".
	 */
	public static String ErroCodeMsg(int errCode)
	{
		String errMsg = "";
		Activity context = WDSdk.getInstance().getActivity();
		switch (errCode) {
		case SUCCESS:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_success");
			break;
		case MISSINGPAR:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_missingparam");
			break;
		case SIGNFAIL:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_signfail");
			break;
		case SYSTEMERROR:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_systemerror");
			break;
		case NETDELAY:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_networkdelay");
			break;
		case NETELAY2:

			// The two delay codes, 105 and 106, show the same text.
			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_networkdelay");
			break;
		case NETBUSY:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_networkbusy");
			break;
		case NETPAYERROR:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_payerror");
			break;
		case PAYFAIL:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_netpayfail");
			break;
		case ORDERERROR:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_ordererror");
			break;
		case PRODUCTNOTEXIST:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_productnoexist");
			break;
		case PRODUCTIDNOTEXIST:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_productidnoexist");
			break;
		case ORDERIDNOEXIST:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_orderidnoexist");
			break;
		case ORDERANDPRODUCTDIFF:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_ordersingerror");
			break;
		case ORDERIDEXIST:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_orderidexist");
			break;
		case NOTICEGAMEFAIL:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_noticegamefail");
			break;

		case PAYTOKENFAIL:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_paytokenfail");
			break;

		case GOOGLEPAYTOKENSUCCESS:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_googlepaysuccess");
			break;

		case GOOGLEORDERIDEXIST:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_googlepaysuccess");
			break;

		case CHARGEGAMECOINNULL:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_chargegamecoinnull");
			break;

		case ACCOUNTFORMATERROR:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_accountformaterror");
			break;
		case PWFORMATERROR:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_pwformaterror");
			break;
		case ACCOUNTORPWERROR:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_pwerror");
			break;
		case PASSWORDERROR:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_oldpwerror");
			break;
		case EMAILFORMATERROR:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_emailformaterro");
			break;
		// ACCOUNTNOBIND has no statement of its own and falls through, so it shares the
		// not-bound-email text with NOTBINDEMAIL.
		case ACCOUNTNOBIND:
		case NOTBINDEMAIL:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_notbindemail");
			break;
		case FBSIGNERROR:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_fblogintokenfail");
			break;
		case ACCOUNTNOEXISTS:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_accountnoexist");
			break;

		case ACCOUNTBINDFAIL:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_bindfial");
			break;

		case ACCOUNTEXIST:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_accountexist");
			break;


		case ACCOUNTTOKNINVALID:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_tokenfail");
			break;

		case ACCOUNTBLOCKED:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_blocked");
			break;

		case ACCOUNTHASBOUND:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_accounthasbound");

			break;
		case SENDEMAILERROR:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_emailsendfail");
			break;
		case EMAILLINKFAIL:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_emaillinkfail");
			break;
		case EMAILCODENOEXIT:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_email_code_no_exit");
			break;
		case EMAILCODEOUTDATE:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_email_code_out_date");
			break;
		case ERRORCANCAL:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_cancel");
			break;
		case ERRORNET:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_errornet");
			break;
		case ERRORFORMAT:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_errorformat");
			break;
		case FAIL:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_fail");
			break;
		case REGISTERFAIL:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_regfail");
			break;
		case BINDFAIL:
			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_bindfail");
			break;
		case CHANGEFAIL:
		    
		    errMsg = ResourcesUtil.getStringFormResouse(context, "ts_changepwfail");
		    break;
		case THHRIDLOGINFAIL:

		    errMsg = ResourcesUtil.getStringFormResouse(context, "ts_thridloginfail");
		    break;

		default:

			errMsg = ResourcesUtil.getStringFormResouse(context, "ts_unknownerror") + ":" + errCode;
			break;
		}

		return errMsg;
	}

	/**
	 * Wraps the client library's HttpMethod so callers of this class don't use the library type
	 * directly. toHttpMethod gives back the wrapped constant when the request is sent.
	 */
	public enum ProxySdkHttpMethod {
		GET(HttpMethod.GET), POST(HttpMethod.POST), PUT(HttpMethod.PUT), HEAD(HttpMethod.HEAD), MOVE(HttpMethod.MOVE), COPY(HttpMethod.COPY), DELETE(HttpMethod.DELETE), OPTIONS(HttpMethod.OPTIONS), TRACE(HttpMethod.TRACE), CONNECT(HttpMethod.CONNECT);

		private HttpMethod	method;

		private ProxySdkHttpMethod(HttpMethod method)
		{
			this.method = method;
		}

		/**
		 * Delegates to the wrapped HttpMethod, so the text matches the library's own name for the
		 * method.
		 */
		@Override
		public String toString()
		{
			return this.method.toString();
		}

		public HttpMethod toHttpMethod()
		{
			return this.method;
		}
	}

	/**
	 * Sends a map of parameters with no extra headers. generateParams adds the parameters only for
	 * GET (as the query string) and POST (as body fields). With any other method the map is
	 * dropped and only the bare URL is sent.
	 */
	public void send(ProxySdkHttpMethod method, String url, Map<String, String> params, final IHttpRequestJsonCallBack callBack)
	{

		RequestParams requestParams = new RequestParams(url);

		generateParams(requestParams, method, null, params);

		send(requestParams, method, url, null, params, null, callBack);

	}

	/**
	 * Serializes the whole JSON object once and sends it as JSON content. The object must not be
	 * null, because its toString is called while the request is built.
	 */
	public void sendJson(ProxySdkHttpMethod method, String url, JSONObject jsObj, final IHttpRequestJsonCallBack callBack)
	{
		RequestParams requestParams = new RequestParams(url);

		generateParamsJson(requestParams, method, null, jsObj);

		send(requestParams, method, url, null, null, jsObj, callBack);
	}

	/**
	 * Adds every top-level field of jsObj to the query string, whatever the method. jsObj must not
	 * be null, since its keys are iterated. isEven picks sendEven, whose error path leaves the
	 * host list alone; otherwise send is used and switches hosts on a network error.
	 */
	public void sendForm(ProxySdkHttpMethod method, String url, JSONObject jsObj, boolean isEven, final IHttpRequestJsonCallBack callBack)
	{
		RequestParams requestParams = new RequestParams(url);

		generateParamsForm(requestParams, method, null, jsObj);
		if (isEven) {
			sendEven(requestParams, method, url, null, null, jsObj, callBack);
		} else {
			send(requestParams, method, url, null, null, jsObj, callBack);
		}
	}

	/**
	 * Sends the URL as given, with no headers or parameters added.
	 */
	public void sendForm(ProxySdkHttpMethod method, String url, final IHttpRequestJsonCallBack callBack)
	{
		RequestParams requestParams = new RequestParams(url);
		send(requestParams, method, url, null, null, null, callBack);
	}

	/**
	 * Only requestParams, method and callBack decide what is sent and who is told. The request
	 * runs asynchronously, and the callback gets a result object on success, error, or cancel.
	 */
	public void send(RequestParams requestParams, final ProxySdkHttpMethod method, String url, Map<String, String> headers, Map<String, String> params, final JSONObject jsObj, final IHttpRequestJsonCallBack callBack)
	{
		TSLogUtil.d("TSHttpApi= " + requestParams.toString());
		x.http().request(method.toHttpMethod(), requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result)
			{
				
				// The raw body is logged before parsing, so a body that is not JSON still shows up
				// in the log.
				TSLogUtil.d("TSHttpApi onSuccess = " + result);
				JSONObject obj = null;
				try {

					// A body that is not valid JSON becomes a made-up object with code
					// ERRORFORMAT. Callers can then always read "code" instead of handling a parse
					// failure.
					obj = new JSONObject(result);

				} catch (JSONException e) {

					try {

						obj = new JSONObject();
						obj.put("code", ERRORFORMAT);
						obj.put("msg", "http请求成功,但是返回的数据生成json失败");
						obj.put("data", null);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}

				// A null callBack turns the request into fire-and-forget; the result is only
				// logged.
				if (callBack != null) {
					callBack.callBack(obj);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				TSLogUtil.d("TSHttpApi obj onError Throwable = " + ex.toString() + "  isOnCallback = " + isOnCallback);
				
				// Host switching needs an Activity and is skipped when the SDK has none. The host
				// list is reloaded before checkHostblock runs, so the check sees the fresh list.
				// Both calls finish before the caller is told of the error.
				if(WDSdk.getInstance().getActivity() != null){
					TSLogUtil.d("TSHttpApi obj onError go to change host ");
				    AppUtil.setHostListData(WDSdk.getInstance().getActivity());
				    AppUtil.checkHostblock(WDSdk.getInstance().getActivity());
				}

				// With org.json, putting a null value removes the key. So "data" is never present
				// here, and "msg" is absent when the exception has no message; callers should read
				// them with opt methods.
				try {
					JSONObject obj = new JSONObject();
					obj.put("code", ERRORNET);
					obj.put("msg", ex.getMessage());
					obj.put("data", null);

					if (callBack != null) {

						callBack.callBack(obj);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex)
			{

				// A cancelled request is reported as ERRORCANCAL, so callers can tell it apart
				// from a network failure (ERRORNET).
				try {

					JSONObject obj = new JSONObject();
					obj.put("code", ERRORCANCAL);
					obj.put("msg", "cancelled");
					obj.put("data", null);

					TSLogUtil.d("TSHttpApi obj onCancelled = " + obj.toString());

					if (callBack != null) {
						callBack.callBack(obj);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Runs after whichever of the other three callbacks fired. It only logs, so no cleanup
			// depends on it.
			@Override
			public void onFinished()
			{
				TSLogUtil.d("完成请求,compile net require");
			}
		});
	}


	/**
	 * Same response handling as send, except that onError skips AppUtil's host refresh and host
	 * check. Use it where a failed request must not change which host later requests go to.
	 */
	public void sendEven(RequestParams requestParams, final ProxySdkHttpMethod method, String url, Map<String, String> headers, Map<String, String> params, final JSONObject jsObj, final IHttpRequestJsonCallBack callBack)
	{
		TSLogUtil.d("TSHttpApi= " + requestParams.toString());
		x.http().request(method.toHttpMethod(), requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result)
			{
				TSLogUtil.d("TSHttpApi sendEven onSuccess = " + result.toString());
				JSONObject obj = null;
				try {

					obj = new JSONObject(result.toString());

				} catch (JSONException e) {
					try {
						obj = new JSONObject();
						obj.put("code", ERRORFORMAT);
						obj.put("msg", "http请求成功,但是返回的数据生成json失败");
						obj.put("data", null);

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}

				if (callBack != null) {
					callBack.callBack(obj);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				// Unlike send, no host switching takes place here; the error goes straight into an
				// ERRORNET result.
				TSLogUtil.d("TSHttpApi obj sendEven onError Throwable = " + ex.toString() + "  isOnCallback = " + isOnCallback);
				try {
					JSONObject obj = new JSONObject();
					obj.put("code", ERRORNET);
					obj.put("msg", ex.getMessage());
					obj.put("data", null);

					if (callBack != null) {

						callBack.callBack(obj);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex)
			{

				try {

					JSONObject obj = new JSONObject();
					obj.put("code", ERRORCANCAL);
					obj.put("msg", "cancelled");
					obj.put("data", null);

					TSLogUtil.d("TSHttpApi obj sendEven onCancelled = " + obj.toString());

					if (callBack != null) {
						callBack.callBack(obj);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished()
			{
				TSLogUtil.d("完成请求,compile net require");
			}
		});
	}

	/**
	 * Headers are added first, then each top-level key becomes a query parameter. getString turns
	 * numbers and booleans into their text, and a nested object or array into its JSON text. A key
	 * whose value can't be read as a string is logged and skipped, and the rest are still added.
	 */
	public void generateParamsForm(RequestParams requestParams, final ProxySdkHttpMethod method, Map<String, String> headers, final JSONObject jsObj)
	{

		if (headers != null && !headers.isEmpty()) {
			for (String key : headers.keySet()) {
				requestParams.addHeader(key, headers.get(key));
			}
		}

		Iterator<String> it = jsObj.keys();

		while (it.hasNext()) {
			String key = it.next();
			try {
				String value = jsObj.getString(key);
				requestParams.addQueryStringParameter(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Headers are added first. The whole object then goes in as a single body parameter with an
	 * empty name, and the JSON-content flag is set on requestParams before that parameter is
	 * added.
	 */
	private void generateParamsJson(RequestParams requestParams, final ProxySdkHttpMethod method, Map<String, String> headers, final JSONObject jsObj)
	{

		if (headers != null && !headers.isEmpty()) {
			for (String key : headers.keySet()) {
				requestParams.addHeader(key, headers.get(key));
			}
		}

		requestParams.setAsJsonContent(true);
		requestParams.addBodyParameter("", jsObj.toString());
	}

	/**
	 * An entry whose key is "sign_key" is never sent as it is. It is replaced by "sign", computed
	 * over the whole map. For example, {b=2, a=1, sign_key=k} sends a=1, b=2, and
	 * sign=MD5("a=1&b=2k").
	 */
	private void generateParams(RequestParams requestParams, ProxySdkHttpMethod method, Map<String, String> headers, Map<String, String> params)
	{

		if (headers != null && !headers.isEmpty()) {
			for (String key : headers.keySet()) {
				requestParams.addHeader(key, headers.get(key));
			}
		}

		if (params != null && !params.isEmpty()) {
			// Methods other than GET and POST fall through both branches and get no parameters at
			// all.
			if (method.equals(ProxySdkHttpMethod.GET)) {
				for (String key : params.keySet()) {
					if ("sign_key".equals(key)) {
						// signParams reads the whole map again on each call, so the signature
						// always covers every other entry, whatever the map's iteration order.
						requestParams.addQueryStringParameter("sign", signParams(params));
					} else {
						requestParams.addQueryStringParameter(key, params.get(key));
					}
				}
			} else if (method.equals(ProxySdkHttpMethod.POST)) {
				for (String key : params.keySet()) {

					if ("sign_key".equals(key)) {
						requestParams.addBodyParameter("sign", signParams(params));
					} else {
						requestParams.addBodyParameter(key, params.get(key));
					}
				}
			}
		}
	}

	/**
	 * Works on a copy of the entry list, so the caller's map is only read, never reordered.
	 * Entries are sorted by key, joined as key=value with "&" (without URL-encoding), and the
	 * sign_key value is added straight after the last value with no separator.
	 */
	private String signParams(Map<String, String> paramMap)
	{
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());
		// 排序
		Collections.sort(infoIds, new MapComparator());

		String paramStr = "";
		for (int i = 0; i < infoIds.size(); i++) {
			if (!"sign_key".equals(infoIds.get(i).getKey())) {
				// Only the first pair is written without a leading "&", so the joined string never
				// starts with a separator.
				if (TextUtils.isEmpty(paramStr)) {
					paramStr += String.format("%s=%s", infoIds.get(i).getKey(), infoIds.get(i).getValue());
				} else {
					paramStr += String.format("&%s=%s", infoIds.get(i).getKey(), infoIds.get(i).getValue());
				}
			}
		}

		// If sign_key is the only entry, the joined string stays empty. No hash is computed and an
		// empty "sign" is sent.
		if (!TextUtils.isEmpty(paramStr)) {
			paramStr = UserDateCacheUtil.Md5(paramStr + paramMap.get("sign_key"));
		}
		return paramStr;
	}

	/**
	 * Orders entries by String.compareTo on their keys. The order is case-sensitive, so "B" sorts
	 * before "a", and the server must sort keys the same way for signatures to match.
	 */
	private class MapComparator implements Comparator<Map.Entry<String, String>> {

		public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs)
		{
			return lhs.getKey().compareTo(rhs.getKey());
		}
	}

}
