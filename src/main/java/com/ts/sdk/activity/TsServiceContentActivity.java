/*
 * Shows either the service terms or the privacy policy page inside a WebView dialog. setType picks
 * the URL and title resource from the requested type and the SDK language, so it must be called
 * before the dialog lays out and is shown. findViewById binds and configures the WebView, and show
 * starts loading webUrl under a progress bar. The WebViewClient closes the progress bar when a
 * page finishes, and on a load error it records the failing URL and shows an error panel; tapping
 * the panel reloads that URL. As with the register dialog, one instance is held statically and
 * released in dismiss.
 */
package com.ts.sdk.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ts.proxy.framework.util.ProgressBarUtil;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.ResourcesUtil;
import com.ts.util.base.TSLogUtil;

public class TsServiceContentActivity extends TSBaseDialogAct {

    /**
     * The single live dialog; set by getInstance and cleared in dismiss.
     */
    private static TsServiceContentActivity instance = null;
    private WebView ts_content_webview;
    private LinearLayout ts_content_ll_error;

    /**
     * Base page addresses. For languages other than the Chinese codes, setType appends the
     * language code to them.
     */
    private final String privacyPolicy = "https://sdk.vendor.example/api/privacyPolicy/";
    private final String serviceTerms = "https://sdk.vendor.example/api/serviceTerms/";
    /**
     * webUrl is what show loads; weberrorurl is the last failing URL, used for retry and cleared
     * at each page start; contentTitleRes is the title resource name read by loadViewLayout.
     */
    private String webUrl ="";
    private String weberrorurl ="";
    private String contentTitleRes = "";

    public TsServiceContentActivity(Context context) {
        super(context);
    }

    public TsServiceContentActivity(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns the held dialog, or builds one from the shared mCtx when none exists.
     */
    public static TsServiceContentActivity getInstance() {
        if (instance == null) {
            synchronized (TsServiceContentActivity.class) {
                if (instance == null) {
                    instance = new TsServiceContentActivity(mCtx);
                }
            }
        }
        return instance;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 1、服务条款 其他、隐私政策
     * @param type
     */
    public void setType(int type){
        // Type 1 selects the service terms; any other value selects the privacy policy. The codes
        // "CN", "ZH", "cn" and "zh" keep the base URL unchanged, and any other code is appended,
        // so "en" gives serviceTerms + "en". Mixed case such as "Zh" falls to the default branch.
        // If getSdkLanguage returns null, the String switch throws NullPointerException.
        if (type == 1){
            switch (WDSdk.getInstance().getSdkLanguage()) {
                case "CN":
                    webUrl = serviceTerms;
                    break;
                case "ZH":
                    webUrl = serviceTerms;
                    break;
                case "cn":
                    webUrl = serviceTerms;
                    break;
                case "zh":
                    webUrl = serviceTerms;
                    break;
                default:
                    webUrl = serviceTerms + WDSdk.getInstance().getSdkLanguage();
                    break;
            }
            // loadViewLayout reads this name to set the title, so setType has to run before the
            // layout is built.
            contentTitleRes = "ts_agree_tv_two_title";
        }else {
            switch (WDSdk.getInstance().getSdkLanguage()) {
                case "CN":
                    webUrl = privacyPolicy;
                    break;
                case "ZH":
                    webUrl = privacyPolicy;
                    break;
                case "cn":
                    webUrl = privacyPolicy;
                    break;
                case "zh":
                    webUrl = privacyPolicy;
                    break;
                default:
                    webUrl = privacyPolicy + WDSdk.getInstance().getSdkLanguage();
                    break;
            }
            contentTitleRes = "ts_agree_tv_four_title";
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(ResourcesUtil.getLayoutId(mCtx, "ts_activity_content_v2"));
        setTitleMessage(ResourcesUtil.getStringId(mCtx, contentTitleRes));
        showBackBtn(true);
    }

    @Override
    protected void findViewById() {
        ts_content_webview = findViewById(ResourcesUtil.getViewID(mCtx, "ts_content_webview"));
        ts_content_ll_error = findViewById(ResourcesUtil.getViewID(mCtx, "ts_content_ll_error"));
        // The settings and clients are installed right after binding, so they are in place before
        // show calls loadUrl.
        initWebSetting();
        // The error panel stays hidden until onReceivedError shows it.
        ts_content_ll_error.setVisibility(View.GONE);
    }

    @Override
    public void processLogic() {

    }

    /**
     * 加载WebView
     */
    @Override
    public void show() {
        // Every call to show reloads webUrl as last set by setType. The progress bar opened here
        // is closed in onPageFinished.
        super.show();
        showLoadingDialog();

        TSLogUtil.d("loadUrl: " + webUrl);
        ts_content_webview.loadUrl(webUrl);

    }

    /**
     * 关闭并释放单例
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (instance != null){
            instance = null;
        }
    }

    public void onClick(View v) {

    }

    @Override
    public void setListener() {
        // A retry happens only if a failing URL was recorded; it reopens the progress bar, which
        // onPageFinished closes again.
        ts_content_ll_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(weberrorurl)){
                    showLoadingDialog();
                    TSLogUtil.e("loadWebErrorUrl: " + weberrorurl);
                    ts_content_webview.loadUrl(weberrorurl);
                }

            }
        });
    }

    /**
     * 初始化webView设置
     */
    private void initWebSetting() {

        // JavaScript, DOM storage and the database API are enabled, while file access and file-URL
        // cross access are disabled.
        WebSettings webSettings = ts_content_webview.getSettings();
        // 支持任意缩放
        webSettings.setUseWideViewPort(true);
        // 是否使用缩放模式
        webSettings.setLoadWithOverviewMode(true);
        // 渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 可以读取Js
        webSettings.setJavaScriptEnabled(true);
        // 启用或禁止WebView访问文件数据
        webSettings.setAllowFileAccess(false);
        // 支持使用H5缓存机制
        webSettings.setAppCacheEnabled(true);
        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 是否使用HTML5的数据存储功能
        webSettings.setDomStorageEnabled(true);
        // 设置是否可以使用Web SQL数据库API 默认值 false。
        webSettings.setDatabaseEnabled(true);
        // 设置是否使用地理定位
        webSettings.setGeolocationEnabled(true);
        // 关键点（当大小自适应后在横竖屏切换时确保大小能适应屏幕）
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //设置JavaScript代码是否可以打开其他窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // These setters are called only on API levels where the WebSettings method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 设置是否允许ContentProvider的访问
            webSettings.setAllowContentAccess(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 设置是否可以从一个文件来访问其他来源的内容
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        // Images load automatically only from KITKAT up; below that, loading is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        // These clients tie page loading to the progress bar and the error panel.
        ts_content_webview.setWebViewClient(new MyWebViewClient());
        ts_content_webview.setWebChromeClient(new MyWebChromeClient());

    }

    /**
     * 开始加載web頁面
     */
    public class MyWebViewClient extends WebViewClient {

        // 在webView中而不是默認浏览器中显示页面
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            TSLogUtil.d("shouldOverrideUrlLoading : " + url);

            if (url.indexOf("://") == -1){//处理无协议的URL，如www.baidu.com
                url = "http://" + url;
                view.loadUrl(url);
                return true;
            }

            // URLs that already have a scheme go to the default handling.
            return super.shouldOverrideUrlLoading (view, url);         // Event was not handled by the custom handler, so let the registered handler handle it.
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.getCookie(url);
            // Closes the progress bar opened by show or by a retry.
            closeLoadingDialog();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new load hides the error panel and forgets the old failing URL, so after a
            // successful retry no stale URL is left.
            ts_content_ll_error.setVisibility(View.GONE);
            weberrorurl = "";
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows the retry panel and records the failing URL for its click handler.
            ts_content_ll_error.setVisibility(View.VISIBLE);
            weberrorurl = failingUrl;
        }

    }

    /**
     * 重写WebChromeCLient方法
     */
    public class MyWebChromeClient extends WebChromeClient {

        /**
         * The dialog, title and progress callbacks pass straight through to the default
         * WebChromeClient behavior.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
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

        // Android  4.1+
        public void openFileChooser(ValueCallback<Uri> valueCallback,
                                    String acceptType, String capture) {
            // Only logs the call; no file is chosen.
            TSLogUtil.d("16(Android 4.1.2) <= API <= 20(Android 4.4W.2)回调此方法");
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            TSLogUtil.d("API >= 21(Android 5.0.1)回调此方法");
            return true;
        }
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // The progress bar is attached to the SDK's current activity, not to this dialog's
        // context; closeLoadingDialog hides it on the same activity.
        ProgressBarUtil.showProgressBar(WDSdk.getInstance().getActivity());
    }
    /**
     * 关闭加载对话框
     */
    private void closeLoadingDialog() {
        ProgressBarUtil.hideProgressBar(WDSdk.getInstance().getActivity());
    }


}
