/*
 * Declares the abstract contract for a Google Play pay manager: init with listeners, SKU detail
 * query, purchase given a SkuDetails, order restore, price lookup, and lifecycle hooks including
 * state saving.
 */
package com.ts.proxy.framework.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.ts.proxy.framework.bean.WDPayParam;

/**
 * 外部调用GooglePlay的接口字符串的定义，具体的实现放在平台文件中
 */

public abstract class InterGooglePayManager{

	//初始化方法，
	public abstract void initGooglePaySdk(Activity context, GoogleInterface.OnGoogleInitListener InitListener, GoogleInterface.OnGooglePayListener paylistener, GoogleInterface.OnGoogleRestoreOrderListener RestoreOrderlistener);

	//支付
	public abstract void googlePay(String GoodsId, WDPayParam param, SkuDetails skuDetail);

	//获取商品详情列表
	public abstract void googleQuerySkuDetails(String GoodsId, WDPayParam param);

	//恢复订单
	public abstract void googleRestoreOrderId(String GoodsId);

	//获取商品价格
	public abstract void googleGetPrice(String goodsInfo, String itemType, GoogleInterface.OnGoogleGetPriceListener listener);

	public abstract void onDestroy();

	/**
	 * Receives the Bundle that the host activity fills before it can be destroyed, so the manager
	 * can add its own state.
	 */
	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onPause();

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onStop();

}
