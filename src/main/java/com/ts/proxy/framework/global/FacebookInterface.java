/*
 * Defines the result codes and the one-method callback interfaces through which each asynchronous
 * Facebook operation reports back, each callback taking an int result code and a String payload.
 */
package com.ts.proxy.framework.global;

public class FacebookInterface {
    /**
     * Values for nRetCode: 1 means success and -1 means failure.
     */
    public static final int SUCCESS    = 1;
    public static final int FAIL       = -1;

    /**
     * Facebook登陆监听接口
     */
    public interface OnFacebookLoginListener {
        /**
         * 登陆结果回调
         * @param nRetCode 结果参数
         */
        void onFacebookLoginFinished(int nRetCode, String strInfo);
    }

    public interface OnFacebookAccessTokenListener{
        void onFacebookAccessTokenFinished(int nRetCode, String strInfo);
    }

    public interface OnFacebookLogoutListener{
        void onFacebookLogoutFinished(int nRetCode, String strInfo);
    }

    public interface OnFacebookUserInfoListener{
        void onFacebookUserInfoFinished(int nRetCode, String strInfo);
    }

    public interface OnFacebookCallHttpLinkListener{
        void onFacebookCallHttpLinkFinished(int nRetCode, String strInfo);
    }

    public interface OnFacebookPermissionsListener{
        void onFacebookPermissionsFinished(int nRetCode, String strInfo);
    }

    public interface OnFacebookGameRequestListener{
        void onFacebookGameRequestFinished(int nRetCode, String strInfo);
    }

    public interface OnFacebookGameInviteListener{
        void onFacebookGameInviteFinished(int nRetCode, String strInfo);
    }

    public interface OnFacebookGameShareListener{
        void onFacebookGameShareFinished(int nRetCode, String strInfo);
    }

    /**
     * Receives the result of FBOpenApi.FBAccountBusinessId. Its method is named
     * onFacebookBusinessFinished, without "Id", so implementors must match that exact name.
     */
    public interface OnFacebookBusinessIdListener{
        void onFacebookBusinessFinished(int nRetCode, String strInfo);
    }
}
