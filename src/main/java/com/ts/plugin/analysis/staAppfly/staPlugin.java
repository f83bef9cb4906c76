/*
 * AppsFlyer statistics plugin. initWithKeyAndChannelId configures and starts the AppsFlyer SDK,
 * registers logging listeners and fixes two identifiers cached in files under AppUtil.CONFIG_PATH.
 * Afterwards, setPayment sends an af_purchase event and setEvent turns game events into AppsFlyer
 * events, both through the context stored at init, so init must run first. Lifecycle callbacks do
 * nothing, and registration, login, payment start and exit are only logged.
 */
package com.ts.plugin.analysis.staAppfly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.plugin.IStatistics;
import com.ts.proxy.framework.util.AppUtil;
import com.ts.proxy.framework.utils.x;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.PlatformConfig;
import com.ts.util.base.TSLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class staPlugin implements IStatistics {
    private String LOG_TAG = "AppsFlyer";
    private boolean isActive = true;
    private Context mContext = null;
    private String mDevKey = "";
    /**
     * Attribution callbacks only write each received key and value, or the error text, to the log;
     * nothing is stored or acted on.
     */
    AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> map) {
            for (String key : map.keySet()) {
                TSLogUtil.d(LOG_TAG, "attribute: " + key + " = " + map.get(key));
            }
        }

        @Override
        public void onInstallConversionFailure(String s) {
            TSLogUtil.d(LOG_TAG, "error getting conversion data: " + s);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> conversionData) {
            // Log conversion data received from AF SDK
            for (String attrName : conversionData.keySet())
                TSLogUtil.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
        }

        @Override
        public void onAttributionFailure(String s) {
            TSLogUtil.d(LOG_TAG, "error onAttributionFailure : " + s);
        }
    };
    public staPlugin() {

    }

    public staPlugin(Activity context) {

    }

    @Override
    public void initWithKeyAndChannelId(Context context, String key, String channelId) {

        // The developer key comes from the AppsFlyerID platform config entry and defaults to an
        // empty string when that entry is missing.
        mDevKey = PlatformConfig.getInstance().getData("AppsFlyerID", "");
        mContext = context;
        // IMEI and Android ID collection are switched off before init, so the SDK starts without
        // those device identifiers.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().init(mDevKey, conversionDataListener, x.app());
        AppsFlyerLib.getInstance().startTracking(x.app());

// Validate in-app purchases with AppsFlyer
        AppsFlyerLib.getInstance().registerValidatorListener(context, new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                TSLogUtil.d(LOG_TAG , "Purchase validated successfully");
            }

            @Override
            public void onValidateInAppFailure(String error) {
                TSLogUtil.d(LOG_TAG, "onValidateInAppFailure called: " + error);
            }
        });

        TSLogUtil.d("appflystaPlugin:initWithKeyAndChannelId:" + key + ":" + channelId);

        // Deep link data is sent for WDSdk's current activity, which must already exist when init
        // is called.
        AppsFlyerLib.getInstance().sendDeepLinkData(WDSdk.getInstance().getActivity());

        // A customer user ID is set only when AppsFlyer properties hold none. In that case the ID
        // saved in TSGlobalAFUserId.cfg is reused; if that is also empty, a random UUID is
        // generated, saved for later launches and set. If AppUserId already has a value, none of
        // this runs.
        String afUserId = AppsFlyerProperties.getInstance().getString("AppUserId");
        String targetAFUserIdPath = AppUtil.CONFIG_PATH + "TSGlobalAFUserId.cfg";
        if (TextUtils.isEmpty(afUserId)) {
            afUserId = AppUtil.getLocalConfigData(targetAFUserIdPath, "AppsFlyerUserID" , "");
            if (TextUtils.isEmpty(afUserId)) {
                String GUID = UUID.randomUUID().toString();
                AppUtil.saveLocalConfigData(targetAFUserIdPath, "AppsFlyerUserID" , GUID);
                AppsFlyerLib.getInstance().setCustomerUserId(GUID);
            }
            else {
                AppsFlyerLib.getInstance().setCustomerUserId(afUserId);
            }
        }


        // The AppsFlyer UID is fetched from the SDK only while TSGlobalAFId.cfg has no saved
        // value; once saved, later launches read the file and never refresh it.
        String targetPath = AppUtil.CONFIG_PATH + "TSGlobalAFId.cfg";
        String afId = AppUtil.getLocalConfigData(targetPath, "AppsFlyerID", "");
        if(TextUtils.isEmpty(afId))
        {
            afId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            AppUtil.saveLocalConfigData(targetPath, "AppsFlyerID", afId);
        }


    }

    @Override
    public void setRegisterWithAccountID(String accountID) {
        TSLogUtil.d("appflystaPlugin:setRegisterWithAccountID:" + accountID);
    }

    @Override
    public void setLoginSuccessBusiness(String accountID) {
        TSLogUtil.d("appflystaPlugin:setLoginSuccessBusiness:" + accountID);
        
    }

    @Override
    public void setPaymentStart(String ProduectName, String ProductId,
            String transactionId, String paymentType, String currencyType,
            String currencyAmount) {
        TSLogUtil.d("appflystaPlugin:setPaymentStart:" + transactionId + ":"
                + paymentType + ":" + currencyType + ":"
                + currencyAmount);
    }

    @Override
    public void setPayment(String ProduectName, String ProductId,
            String transactionId, String paymentType, String currencyType,
            String currencyAmount) {
            // Purchase fields are remapped: amount to af_revenue as a string, payment type to
            // af_content_type, transaction ID to af_content_id and currency to af_currency.
            // Product name and ID are not sent.
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_revenue", currencyAmount);
            eventValue.put("af_content_type", paymentType);
            eventValue.put("af_content_id", transactionId);
            eventValue.put("af_currency", currencyType);
            // The event uses the context saved by initWithKeyAndChannelId, so calling this before
            // init passes a null context.
            AppsFlyerLib.getInstance().trackEvent(mContext, "af_purchase", eventValue);

            TSLogUtil.d("appflystaPlugin:setPayment:" + transactionId + ":"
                    + paymentType + ":" + currencyType + ":"
                    + currencyAmount);
    }

    @Override
    public void setEvent(String eventName) {
        // 更新角色或者等级事件
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // Only levels 30, 50 and 100 produce af_level_achieved, and only when user data exists;
        // level 40, for example, adds nothing here. User data is fetched again for each check, and
        // a null eventName throws at this equals.
        if (eventName.equals("roleUpLevel")) {
            if (TsProxyConfig.getInstance().getUserData() != null) {
                if (TsProxyConfig.getInstance().getUserData().getUser_roleLevel() == 30) {
                    eventValue.put("af_level",TsProxyConfig.getInstance().getUserData().getUser_roleLevel());
                    AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved", eventValue);
                } else if (TsProxyConfig.getInstance().getUserData().getUser_roleLevel() == 50) {
                    eventValue.put("af_level",
                            TsProxyConfig.getInstance().getUserData()
                                    .getUser_roleLevel());
                    AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved", eventValue);
                } else if (TsProxyConfig.getInstance().getUserData().getUser_roleLevel() == 100) {
                    eventValue.put("af_level",
                            TsProxyConfig.getInstance().getUserData()
                                    .getUser_roleLevel());
                    AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved", eventValue);
                }
            }

        }

        // roleUpLevel matches neither name below, so it also reaches the final branch. At level 50
        // the SDK receives af_level_achieved with af_level 50, then roleUpLevel carrying the same
        // map.
        if (eventName.equals("Registration")) {
            eventValue.put("af_registration_method","Registration");
            AppsFlyerLib.getInstance().trackEvent(mContext, "af_complete_registration", eventValue);            
        } else if (eventName.equals("newRole_finishguide")) {

            // Tutorial completion carries a fixed success flag plus the content ID and content
            // read from TsProxyConfig at the time of the call.
            eventValue.put("af_success", "success"); 
            eventValue.put("af_content_id", TsProxyConfig.getContentId());
            eventValue.put("af_content", TsProxyConfig.getContent());

            AppsFlyerLib.getInstance().trackEvent(mContext, "af_tutorial_completion", eventValue);            
        } else {

            // Any other name is tracked under its own name with an empty map, so createRole is
            // sent as createRole.
            AppsFlyerLib.getInstance().trackEvent(mContext, eventName, eventValue);            
        }
        TSLogUtil.d("appflystaPlugin:setEvent:" + eventName);
    }

    @Override
    public void exitSdk() {
        TSLogUtil.d("appflystaPlugin:exitSdk:");
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mContext != null) {
           
        }
    }  
    

}
