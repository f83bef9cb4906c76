/*
 * Fronts a shared Google Play pay manager as a process-wide singleton. getInstance creates it and
 * fetches the manager, then initGooglePaySdk stores the activity and registers the init, pay and
 * restore listeners. The purchase, consume, restore and price calls are then posted to that
 * activity's UI thread. Calls made before init find mAct null and are dropped without any
 * callback.
 */
package com.ts.proxy.framework.global;

import android.app.Activity;
import android.content.Intent;

import com.ts.proxy.framework.bean.WDPayParam;

/**
 * GooglePlay支付平台的java代码接口
 */
public class GoogleOpenApi {

	private static final String ImportClass = "cc.proxy.framework.global.";
	private static String TAG = GoogleOpenApi.class.getSimpleName();
	private static GoogleOpenApi sInstance = null;
	private static GooglePayManager mGooglePayManager = null;
	private static Activity mAct = null;

	public static GoogleOpenApi getInstance(){
		if(sInstance == null){
			sInstance = new GoogleOpenApi();
			mGooglePayManager = GooglePayManager.getInstance();
		}
		return sInstance;
	}

	/**
	 * Unlike FBOpenApi.initSdk, the manager's init itself is posted to the UI thread. context must
	 * not be null, since runOnUiThread is called on it at once. mAct is static, so a later init
	 * replaces the activity for every caller.
	 */
	public void initGooglePaySdk(final Activity context, final GoogleInterface.OnGoogleInitListener InitListener, final GoogleInterface.OnGooglePayListener paylistener, final GoogleInterface.OnGoogleRestoreOrderListener RestoreOrderlistener){
		if (mGooglePayManager != null)
		{
			mAct = context;
			mAct.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					mGooglePayManager.initGooglePaySdk(context, InitListener, paylistener, RestoreOrderlistener);
				}
			});
		}
	}

	/**
	 * Hands GoodsId and the pay parameters to the manager's SKU detail query rather than to a pay
	 * method, and takes no per-call listener.
	 */
	public void googlePay(final String GoodsId, final WDPayParam param){
		if (mGooglePayManager != null && mAct != null)
		{
			mAct.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					mGooglePayManager.googleQuerySkuDetails(GoodsId, param);
				}
			});
		}
	}

	public void googleConsumeAsync(final String info){
		if (mGooglePayManager != null && mAct != null)
		{
			mAct.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					mGooglePayManager.googleConsumeAsync(info);
				}
			});
		}
	}

	public void googleRestoreOrderId(final String GoodsId){
		if (mGooglePayManager != null && mAct != null)
		{
			mAct.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					mGooglePayManager.googleRestoreOrderId(GoodsId);
				}
			});
		}
	}

	public void googleGetPrice(final String goodsInfo, final String itemType, final GoogleInterface.OnGoogleGetPriceListener listener){
		if (mGooglePayManager != null && mAct != null)
		{
			mAct.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					mGooglePayManager.googleGetPrice(goodsInfo, itemType, listener);
				}
			});
		}
	}

	public void goodsIdGetSkuDetail(final String goodsId, final GoogleInterface.OnGoogleGetPriceListener listener){
		if (mGooglePayManager != null && mAct != null)
		{
			mAct.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					// Same as googleGetPrice with the item type fixed to "inapp", the Play Billing
					// type for one-time products, so this path cannot look up subscriptions.
					mGooglePayManager.googleGetPrice(goodsId, "inapp", listener);
				}
			});
		}
	}

	/**
	 * Writes the manager's isOrderCheck field directly on the caller's thread and needs no
	 * activity.
	 */
	public void isOrderCheck(boolean b){
		if (mGooglePayManager != null)
		{
			mGooglePayManager.isOrderCheck = b;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(mGooglePayManager != null) {
			mGooglePayManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onDestroy(){
		if (mGooglePayManager != null)
		{
			mGooglePayManager.onDestroy();
		}
	}

}
