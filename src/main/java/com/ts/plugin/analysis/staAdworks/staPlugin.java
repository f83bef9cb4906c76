/*
 * AdWords statistics plugin that reports a conversion once at initialization and sends remarketing
 * events when a payment starts or completes. The conversion ID, label and value are read from
 * TsProxyConfig in initWithKeyAndChannelId and kept in fields that later calls reuse. onResume
 * replaces the ID with the platform config entry, so remarketing after a resume uses that value.
 * Registration, login, custom events and exit are only logged. Every report goes through the
 * application context of WDSdk's current activity, which must exist when these methods run.
 */
package com.ts.plugin.analysis.staAdworks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.plugin.IStatistics;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.PlatformConfig;
import com.ts.util.base.TSLogUtil;

import java.util.HashMap;
import java.util.Map;

public class staPlugin implements IStatistics {
    private boolean isActive = true;
    private Context mContext = null;
    String CONVERSION_ID = "";
    String AdWorksLabel = "";
    String AdWorksValue = "";

    public staPlugin() {

    }

    public staPlugin(Activity context) {

    }

    @Override
    public void initWithKeyAndChannelId(Context act, String key, String channelId) {
        mContext = act;
        CONVERSION_ID = TsProxyConfig.getAdwordsId();
        AdWorksLabel = TsProxyConfig.getAdwordsLabel();
        AdWorksValue = TsProxyConfig.getAdwordsValue();
        // The conversion is reported at initialization, using the three values just read.
        AdWordsConversionReporter.reportWithConversionId(
                WDSdk.getInstance().getActivity().getApplicationContext(),
                CONVERSION_ID, AdWorksLabel, AdWorksValue, false);
        TSLogUtil.d("AdworksstaPlugin:initWithKeyAndChannelId:" + key + ":" + channelId);
    }

    @Override
    public void setRegisterWithAccountID(String accountID) {
        TSLogUtil.d("AdworksstaPlugin:setRegisterWithAccountID:" + accountID);
    }

    @Override
    public void setLoginSuccessBusiness(String accountID) {
        TSLogUtil.d("AdworksstaPlugin:setLoginSuccessBusiness:" + accountID);
    }

    @Override
    public void setPaymentStart(String ProduectName, String ProductId,
            String transactionId, String paymentType, String currencyType,
            String currencyAmount) {
        // setPayment builds the same four entries, so the two calls send identical remarketing
        // payloads; the amount stays a string and the action type is always page_view.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("action_type", "page_view");
        eventValue.put("product_category", ProduectName);
        eventValue.put("value", currencyAmount);
        eventValue.put("product_id", ProductId);

        AdWordsRemarketingReporter.reportWithConversionId(WDSdk.getInstance()
                .getActivity().getApplicationContext(), CONVERSION_ID, eventValue);

        TSLogUtil.d("AdworksstaPlugin:setPaymentStart:" + transactionId + ":"
                + paymentType + ":" + currencyType + ":"
                + currencyAmount);
    }

    @Override
    public void setPayment(String ProduectName, String ProductId,
            String transactionId, String paymentType, String currencyType,
            String currencyAmount) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("action_type", "page_view");
        eventValue.put("product_category", ProduectName);
        eventValue.put("value", currencyAmount);
        eventValue.put("product_id", ProductId);

        AdWordsRemarketingReporter.reportWithConversionId(WDSdk.getInstance()
                .getActivity().getApplicationContext(), CONVERSION_ID, eventValue);

        TSLogUtil.d("AdworksstaPlugin:setPayment:" + transactionId + ":"
                + paymentType + ":" + currencyType + ":"
                + currencyAmount);
    }

    @Override
    public void setEvent(String eventName) {
        // The name is mapped to a numbered label and only logged: createRole gives event_1,
        // enterGame gives event_2, roleUpLevel gives event_3, and any other name, such as
        // Registration, falls back to event_4. A null name throws NullPointerException at the
        // first equals.
        String reyunEventName = "event_4";
        if (eventName.equals("createRole"))
            reyunEventName = "event_1";
        if (eventName.equals("enterGame"))
            reyunEventName = "event_2";
        if (eventName.equals("roleUpLevel"))
            reyunEventName = "event_3";
        TSLogUtil.d("AdworksstaPlugin:setEvent:" + reyunEventName);
    }

    @Override
    public void exitSdk() {
        TSLogUtil.d("AdworksstaPlugin:exitSdk:");
    }

    @Override
    public void onResume() {
        // The referrer comes from the data URI of the activity's launching intent, which is null
        // when that intent carries no data.
        AdWordsConversionReporter.registerReferrer(
                WDSdk.getInstance().getActivity().getApplicationContext(),
                WDSdk.getInstance().getActivity().getIntent().getData());
        // Because this overwrites the field, a later setPaymentStart or setPayment sends
        // remarketing with the AK_ADWORDS_ID value, or with an empty ID when that key is absent.
        CONVERSION_ID = PlatformConfig.getInstance().getData("AK_ADWORDS_ID", "");
        AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(
                WDSdk.getInstance().getActivity().getApplicationContext(),
                CONVERSION_ID);
        TSLogUtil.d("AdworksstaPlugin:onResume:");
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

    public void upDateProgram() {
    }


}
