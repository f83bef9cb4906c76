/*
 * Holds the callback interfaces that SDK operations use to report completion. Each has one
 * onFinished method taking an int result code, for which SUCCESS (1) and FAIL (-1) are defined
 * here, plus a payload. The payload is UserData for the register and login listeners, a JSONObject
 * for most others, an order id with a JSONObject for order checks, and a plain string for SKU
 * lookup.
 */
package com.ts.proxy.framework.listener;

import com.ts.proxy.framework.util.UserData;

import org.json.JSONObject;

/**
 * 回调监听
 */
public class TSListener {

    /** 成功 */
    public static final int SUCCESS = 1;
    /** 失败 */
    public static final int FAIL = -1;

    /**注册监听*/
    public interface onRegisterListener{
        void onFinished(int code, UserData userData);
    }

    /**登录监听*/
    public interface onLoginListener{
        void onFinished(int code, UserData userData);
    }

    /**第三方登录监听*/
    public interface onThirdLoginListener{
        void onFinished(int code, UserData userData);
    }

    /**在Activity返回中预留*/
    public interface onActiveListener{
        void onFinished(int code, JSONObject jo);
    }



    /**购买时，充值监听*/
    public interface onOrderListener{
        void onFinished(int code, JSONObject jo);
    }
    /**获取订单状态监听*/
    public interface onCheckOrderListener{
        /**
         * The order id comes as its own argument beside the result object, so a receiver can match
         * the reply to its request without parsing the JSON.
         */
        void onFinished(int code, String orderId,JSONObject result);
    }

    /**Google Play下单监听*/
    public interface onGooglePayListener {
        void onFinished(int code, JSONObject jo);
    }



    /**提交Ts信息监听*/
    public interface onTsAccountListener{
        void onFinished(int code, JSONObject jo);
    }

    /**获取Host*/
    public interface onTsHostListener{
        void onFinished(int code, JSONObject jo);
    }


    /**忘记密码*/
    public interface onForgetAccountListener{
        void onFinished(int code, JSONObject jo);
    }


    /**供Ts服使用*/
    public interface onAuthLoginListener{
        void onFinished(int code, JSONObject jo);
    }

    /**供发货使用*/
    public interface onAuthOrderListener{
        void onFinished(int code, JSONObject jo);
    }

    /**跟据GoodId得到详细的Sku**/
    public interface onGoodsIdGetSkuDetailListener{
        /**
         * The detail comes back as a String, not a JSONObject as in most other listeners here.
         */
        void onFinished(int code,String msg);
    }
	public interface onCustomerGetPointListener{
		void onFinished(int code, JSONObject jo);
	}

}
