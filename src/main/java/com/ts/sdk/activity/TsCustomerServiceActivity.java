/*
 * Hosts the customer-service chat page in a WebView dialog. show builds the chat URL from the
 * logged-in user and the most recent role info, then sets up the WebView settings, clients and a
 * JavaScript bridge, shows a progress bar and loads the page. Load errors reveal a view that
 * retries the failing URL when tapped. File inputs open a system image picker through the host
 * activity's startActivityForResult, so that activity must forward its results to
 * onActivityResult, which hands the picked Uri to the waiting callback. getInstance keeps one
 * dialog, and dismiss clears it.
 */
package com.ts.sdk.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.bean.WDRoleParam;
import com.ts.proxy.framework.util.ProgressBarUtil;
import com.ts.proxy.openapi.WDSdk;
import com.ts.sdk.util.SoftInputTool;
import com.ts.util.base.ResourcesUtil;
import com.ts.util.base.TSLogUtil;

public class TsCustomerServiceActivity extends TSBaseDialogAct {
    private LinearLayout gm_ll = null;
    private WebView mWebView = null;
    private LinearLayout webError = null;
    private TextView ts_error_desc = null;

    /**
     * Set by onReceivedError and cleared on every page start; the error view reloads it only when
     * it is non-empty.
     */
    private String weberrorurl;
    /**
     * Assigned only by initUrl, and only when user data exists; otherwise it stays null when
     * initWebSetting loads it.
     */
    private String weburl;

    /**
     * Request codes that tell onActivityResult which callback to fill: 100 for the single-Uri
     * callback and 200 for the Uri-array callback.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 100;
    private static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 200;
    /**
     * Pending upload callbacks; each is cleared after it receives a value so the next picker
     * request can register a new one.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL = null;
    private ValueCallback<Uri> mUploadCallbackBelow = null;

    private Uri imageUri = null;

    //单例
    private static TsCustomerServiceActivity instance = null;

    public TsCustomerServiceActivity(Context context) {
        super(context);
    }

    public TsCustomerServiceActivity(Context context, int theme) {
        super(context, theme);
    }

    public static TsCustomerServiceActivity getInstance() {
        if (instance == null) {
            synchronized (TsCustomerServiceActivity.class) {
                if (instance == null) {
                    instance = new TsCustomerServiceActivity(mCtx);
                }
            }
        }
        return instance;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(ResourcesUtil.getLayoutId(mCtx, "ts_global_gm_webview_v2"));
        setTitleMessage(ResourcesUtil.getStringId(mCtx, "ts_float_customercenter_title"));
        showCloseBtn(true);
    }

    @Override
    protected void findViewById() {
        gm_ll = findViewById(ResourcesUtil.getViewID(mCtx, "ts_gm_ll"));
        mWebView = findViewById(ResourcesUtil.getViewID(mCtx, "ts_webview"));

        webError = findViewById(ResourcesUtil.getViewID(mCtx, "ts_ll_openwebviewerror"));
        ts_error_desc = findViewById(ResourcesUtil.getViewID(mCtx, "ts_error_desc"));

        SoftInputTool.getInstance().resizeView(WDSdk.getInstance().getActivity(), gm_ll);
    }

    @Override
    public void show() {
        // initUrl must run before initWebSetting, since initWebSetting loads weburl.
        super.show();
        initUrl();
        initWebSetting();
    }

    private void initUrl() {
        // Without user data no URL is built.
        if (WDSdk.getInstance().getUserData() != null) {
            WDRoleParam roleInfo = getRoleInfo();
            // With no role reported yet, an empty role is used so the URL still carries each
            // parameter with an empty value.
            if (roleInfo == null) {              //没有角色信息时
                roleInfo = new WDRoleParam();
                roleInfo.setRoleId("");
                roleInfo.setRoleName("");
                roleInfo.setServerId("");
                roleInfo.setServerName("");
            }
            String type = "1";
            // Names go through Uri.encode while ids are appended as they are; a nickname "a b" is
            // sent as "a%20b".
            final String url = "https://customer.example/home/customer/normalChat?" +
                    "fromId=" + WDSdk.getInstance().getUserData().getUid() +
                    "&fromName=" + Uri.encode(WDSdk.getInstance().getUserData().getNickname()) +
                    "&server_id=" + roleInfo.getServerId() +
                    "&server_name=" + Uri.encode(roleInfo.getServerName()) +
                    "&role_id=" + roleInfo.getRoleId() +
                    "&role_name=" + Uri.encode(roleInfo.getRoleName()) +
                    "&channel=" + type +
                    "&gameid=" + TsProxyConfig.getGameId() +
                    "&uuid=" + WDSdk.getInstance().getUUID();
            TSLogUtil.d("客服url = " + url);
            weburl = url;
        }
    }

    private void initWebSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The content-access and file-URL-access settings are applied only on platform versions
        // that have them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }

        // Images load automatically only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Exposes webplugin to page scripts under the name "webplugin".
        mWebView.addJavascriptInterface(new webplugin(), webplugin.ANDROIDJSPLUG);

        // The progress bar shown here is hidden in onPageFinished or in dismiss.
        showLoadingDialog();
        mWebView.loadUrl(weburl);
        webError.setVisibility(View.GONE);
        webError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(weberrorurl))
                    mWebView.loadUrl(weberrorurl);
            }
        });
    }

    /**
     * Later checks overwrite earlier ones: if create and enter info exist but level-up is null,
     * the enter info is returned. Returns null when none exist.
     */
    private WDRoleParam getRoleInfo() {
        WDRoleParam roleParam = null;

        //按创建、进入、升级的顺序取最后一个不为空的角色信息
        if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
            roleParam = WDSdk.getInstance().getOnCreateRoleInfo();
        }
        if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
            roleParam = WDSdk.getInstance().getOnEnterRoleInfo();
        }
        if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
            roleParam = WDSdk.getInstance().getOnLevelUpRoleInfo();
        }

        return roleParam;
    }


    /**
     * Sets a cookie "website_token=" plus the given value for the url, reads the cookies back,
     * then syncs them (CookieSyncManager before Lollipop, flush from Lollipop on). Returns true
     * only if the read-back cookie string is non-empty.
     */
    public static boolean syncCookie(String url, String cookies) {
        boolean enable = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(WDSdk.getInstance().getActivity());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "website_token=" + cookies);

        String newCookies = cookieManager.getCookie(url);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager syncManager = CookieSyncManager.createInstance(WDSdk.getInstance().getActivity());
            syncManager.sync();
        } else {
            CookieManager.getInstance().flush();
        }
        CookieSyncManager.getInstance().startSync();

        if (!TextUtils.isEmpty(newCookies)) {
            enable = true;
        }

        return enable;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
    }

    /**
     * Steps back through the page history first and closes the dialog only when there is nothing
     * to go back to.
     */
    @Override
    public void onBackPressed() {
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            TSBaseDialog.dismiss(MenuCustomerService);
        }
    }

    /**
     * Consumes the back key so it follows the web history instead of closing the dialog right
     * away.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TSLogUtil.d("shouldOverrideUrlLoading : " + url);
            String newurl = url;
            if (url.indexOf("://") == -1) {
                newurl = "http://" + url;
                view.loadUrl(newurl);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, newurl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.getCookie(url);
            // The progress bar is hidden once a page finishes loading.
            closeLoadingDialog();
            super.onPageFinished(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Clears the error state on each load, so a successful retry hides the error view.
            webError.setVisibility(View.GONE);
            weberrorurl = "";
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the retry view and remembers the failing URL for its click handler.
            webError.setVisibility(View.VISIBLE);
            weberrorurl = failingUrl;
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        //For Android 4.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            TSLogUtil.d("16(Android 4.1.2) <= API <= 20(Android 4.4W.2)回调此方法");
            openFileChooserImpl(uploadMsg);
        }

        /**
         * For Android  > 4.4
         * ValueCallback使用，可接收回调返回到页面Input[type=file]标签进行处理
         * FileChooserParams参数封装了来自Input标签的参数
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            TSLogUtil.d("API >= 21(Android 5.0.1)回调此方法");
            onenFileChooseImpleForAndroid(filePathCallback);
            return true;
        }
    }

    /**
     * 关联js接口
     */
    public class webplugin {
        public static final String ANDROIDJSPLUG = "webplugin";

        @JavascriptInterface
        public void closeweb() {
            TSBaseDialog.dismiss(MenuCustomerService);
        }

        @JavascriptInterface
        public void refresh() {
            // Bridge methods run off the UI thread, so the WebView calls are posted to it.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.reload();
                }
            });
        }

        @JavascriptInterface
        public void back() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            TSBaseDialog.dismiss(MenuCustomerService);
                        }
                    } catch (Exception e) {
                        TSBaseDialog.dismiss(MenuCustomerService);
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Any failure is swallowed, so the page gets no sign that copying failed.
         */
        @JavascriptInterface
        public void copy(String copyText) {
            try {
                ClipboardManager cm = (ClipboardManager) WDSdk.getInstance().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(copyText);
            } catch (Exception e) {
            }
        }
    }

    private void showLoadingDialog() {
        ProgressBarUtil.showProgressBar(WDSdk.getInstance().getActivity());
    }

    private void closeLoadingDialog() {
        ProgressBarUtil.hideProgressBar(WDSdk.getInstance().getActivity());
    }

    /**
     * result is null when the picker was cancelled or returned no data. With null data both
     * callbacks get null. On the Android 5 path, a null result is sent as an empty array. Each
     * callback is cleared after use so a new picker request can register.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TSLogUtil.d("requestCode:" + requestCode + " Intent = " + data);
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (null != data) {
            switch (requestCode) {
                case FILE_CHOOSER_RESULT_CODE:
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(result);
                        mUploadCallbackBelow = null;
                    }
                    break;
                case FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5:
                    if (mUploadCallbackAboveL != null) {
                        if (result != null) {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        } else {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        }
                        mUploadCallbackAboveL = null;
                    }
                    break;
            }
        } else {
            if (mUploadCallbackBelow != null) {
                mUploadCallbackBelow.onReceiveValue(null);
                mUploadCallbackBelow = null;
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
    }

    /**
     * Stores the single-Uri callback and opens an image chooser with request code 100.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadCallbackBelow = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        WDSdk.getInstance().getActivity().startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Stores the Uri-array callback and wraps an image GET_CONTENT intent in a chooser with
     * request code 200.
     */
    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        mUploadCallbackAboveL = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        WDSdk.getInstance().getActivity().startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
    }

    /**
     * Also hides the progress bar in case the page never finished loading, and clears the shared
     * instance.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        closeLoadingDialog();
        if (instance != null) {
            instance = null;
        }
    }
}
