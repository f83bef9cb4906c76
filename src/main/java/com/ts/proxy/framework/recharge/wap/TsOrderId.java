/*
 * Keeps pending payment order ids per target in one private SharedPreferences file as two JSON
 * maps: target to a comma-joined order list, and target to how many times it has been queried.
 * checkOderIdStatus registers a result listener once, then walks every stored target, bumps its
 * count through addOrderIdTime, and either drops the target after OrderIdRecordMax passes or sends
 * its list to TSHttpUtil.checkOrderIdStatus. The listener, on code 1, clears the target's list,
 * reports paid orders to TsStatistics and re-adds unpaid ones. Each writer reads the whole map,
 * changes it and commits it back synchronously.
 */
package com.ts.proxy.framework.recharge.wap;

import android.content.Context;
import android.content.SharedPreferences;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.listener.TSListener;
import com.ts.proxy.framework.plugin.TsStatistics;
import com.ts.proxy.framework.util.TSHttpUtil;
import com.ts.proxy.framework.util.UserDateCacheUtil;
import com.ts.proxy.openapi.WDSdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TsOrderId {

    //每个目标的最大查询次数
    public static final int OrderIdRecordMax = 6;
    /**
     * Preferences file name used by every method, so both maps live side by side.
     */
    private static final String TS_WAPORDERIDINFO = "TSGlobalWapOrderInfo";
    /**
     * Key of the JSON map from target to its order ids joined by commas.
     */
    private static final String TS_WAPALLRODERID = "AllWapOrderId";
    /**
     * Key of the JSON map from target to its query count, stored as a decimal string.
     */
    private static final String TS_WAPTARGET ="ALLWAPTARGET";

    //将订单添加进本地存储
    public static void addOrderId(Context context,String target,String orderId){
        SharedPreferences orderInfo = context.getSharedPreferences(TS_WAPORDERIDINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = orderInfo.edit();
        Map<String,String> allOrderId;
        String stored = orderInfo.getString(TS_WAPALLRODERID,null);
        // A missing value, or the empty string left by removeAllOrderId, starts from an empty map.
        if(stored == null || "".equals(stored)){
            allOrderId = new HashMap<>();
        }else{
            allOrderId = UserDateCacheUtil.getMapForJson(stored);
        }
        if(allOrderId.containsKey(target)){
            String orderlist = allOrderId.get(target);
            allOrderId.remove(orderId);
            // Appending keeps earlier ids: a stored "a1" plus order "b2" becomes "a1,b2".
            allOrderId.put(target,orderlist+","+orderId);

        }else{
            allOrderId.put(target,orderId);
        }
        // The map is serialized back to one JSON string, replacing the whole stored value.
        JSONObject json = new JSONObject(allOrderId);
        spe.putString(TS_WAPALLRODERID,json.toString());
        spe.commit();
    }
    //添加目标编号的查询次数
    public static int addOrderIdTime(Context context,String target){
        SharedPreferences orderInfo = context.getSharedPreferences(TS_WAPORDERIDINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = orderInfo.edit();
        Map<String,String> allOrderId;
        String stored = orderInfo.getString(TS_WAPTARGET,null);
        if(stored == null || "".equals(stored)){
            allOrderId = new HashMap<>();
        }else{
            allOrderId = UserDateCacheUtil.getMapForJson(stored);
        }

        // Worked counts: an unseen target gives 1, a stored "3" gives 4.
        int iOrderCount = 1;
        if(allOrderId.containsKey(target)){
            iOrderCount = Integer.parseInt(allOrderId.get(target)) + 1;
        }

        // When the count reaches 6 the entry is dropped, so a later call for the same target
        // starts again at 1; the caller still receives the 6 and uses it to stop querying.
        if(iOrderCount >=OrderIdRecordMax){
            allOrderId.remove(target);
        }else {
            allOrderId.put(target,""+iOrderCount);
        }

        JSONObject json = new JSONObject(allOrderId);
        spe.putString(TS_WAPTARGET,json.toString());
        spe.commit();

        return iOrderCount;
    }

    //将订单号从本地存储中删除
    public static void removeOrderId(Context context,String target){
        SharedPreferences orderInfo = context.getSharedPreferences(TS_WAPORDERIDINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = orderInfo.edit();
        Map<String,String> allOrderId;
        String stored = orderInfo.getString(TS_WAPALLRODERID,null);
        if(stored == null || "".equals(stored)){
            allOrderId = new HashMap<>();
        }else{
            allOrderId = UserDateCacheUtil.getMapForJson(stored);
        }
        // Even when the target is absent the map is rewritten, which turns an empty stored value
        // into "{}".
        if(allOrderId.containsKey(target)){
            allOrderId.remove(target);
        }
        JSONObject json = new JSONObject(allOrderId);
        spe.putString(TS_WAPALLRODERID,json.toString());
        spe.commit();

    }

    //将目标的查询次数从本地存储中删除
    private static void removeOrderIdTime(Context context,String target){
        SharedPreferences orderInfo = context.getSharedPreferences(TS_WAPORDERIDINFO, Context.MODE_PRIVATE);
        String stored = orderInfo.getString(TS_WAPTARGET,null);
        // With nothing stored there is no count to clear, so nothing is written.
        if(stored != null && !"".equals(stored)){
            Map<String,String> allOrderIdTime = UserDateCacheUtil.getMapForJson(stored);
            allOrderIdTime.remove(target);
            orderInfo.edit().putString(TS_WAPTARGET,new JSONObject(allOrderIdTime).toString()).commit();
        }
    }

    //将所有订单号从本地存储中删除
    public static void removeAllOrderId(Context context){
        SharedPreferences orderInfo = context.getSharedPreferences(TS_WAPORDERIDINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = orderInfo.edit();
        // Stores an empty string instead of deleting the key; readers treat it as an empty map.
        // Query counts under the other key are left as they are.
        spe.putString(TS_WAPALLRODERID,"");
        spe.commit();
    }



    //查询所有的订单
    //检测所有的订单是否完成，并执行相应的action
    public static void checkOderIdStatus() {

        // The listener is held in TsProxyConfig and set only on the first call; later calls reuse
        // it.
        if(TsProxyConfig.getCheckOrderListener()==null){
            TsProxyConfig.setCheckOrderListener(new TSListener.onCheckOrderListener() {

                @Override
                public void onFinished(int code, String des, JSONObject data) {
                    // On code 1, des is taken as the target, and that target's whole order list is
                    // removed before the results are read; orders still unpaid are added back.
                    if(code==1){
                        //将已经查询过的账单号删除
                        removeOrderId(WDSdk.getInstance().getActivity(), des);
                        // Set when any returned order is not yet paid, which decides below whether
                        // the query count is kept.
                        boolean pending = false;
                        //以下内容是成功。执行相应的动作
                        JSONArray checkArray = data.optJSONArray("data");

                        for (int i=0;i<checkArray.length();i++){
                            try {
                                // A JSONException here is caught per entry, so one bad entry skips
                                // only itself and the loop goes on.
                                JSONObject object = (JSONObject) checkArray.get(i);
                                int status = object.optInt("status");
                                String orderid = object.optString("orderid");
                                String currency = object.optString("currency");
                                String money = object.optString("money");
                                String channel = object.optString("channel");
                                // Only entries with status 1 are reported as payments. Others
                                // stay recorded for the next check.
                                if (status == 1) {
                                    TsStatistics.getInstance().setPayment(
                                            "",
                                            "",
                                            orderid,
                                            channel,
                                            currency,
                                            money
                                    );
                                } else {
                                    // Since the whole list was removed above, re-adding rebuilds
                                    // it from the unpaid orders alone.
                                    addOrderId(WDSdk.getInstance().getActivity(), des, orderid);
                                    pending = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // all paid: a later order of this target starts with a new query count
                        if (!pending) {
                            removeOrderIdTime(WDSdk.getInstance().getActivity(), des);
                        }
                    }
                }
            });
        }



            // Read after the listener is in place so replies to the requests sent below are
            // handled.
            SharedPreferences orderInfo = WDSdk.getInstance().getActivity().getSharedPreferences(TS_WAPORDERIDINFO, Context.MODE_PRIVATE);
            Map<String,String> allOrderId;
            String stored = orderInfo.getString(TS_WAPALLRODERID,null);
            if(stored == null || "".equals(stored)){
                allOrderId = new HashMap<>();
            }else{
                allOrderId = UserDateCacheUtil.getMapForJson(stored);
            }


            // The loop walks a map parsed from the stored string; writes made by removeOrderId
            // inside it change preferences, not this map, so iteration is undisturbed.
            Iterator<Map.Entry<String,String>> entries = allOrderId.entrySet().iterator();
            while (entries.hasNext()){
                Map.Entry<String,String> entry = entries.next();
                String target = entry.getKey();
                String orderList = entry.getValue();

                // The count is bumped before any request: a first pass gets 1, and on the sixth
                // pass addOrderIdTime has already dropped the count, so the order list is removed
                // too and nothing is sent.
                int time =addOrderIdTime(WDSdk.getInstance().getActivity(),target);
                if(time>=OrderIdRecordMax){
                    //该目标的查询次数已达到最大值。此时不在查询，并从本地缓存中删除该订单缓存记录
                    removeOrderId(WDSdk.getInstance().getActivity(),target);
                    continue;
                }

                // The order list goes out as the same comma-joined string stored for the target.
                TSHttpUtil.checkOrderIdStatus(WDSdk.getInstance().getActivity(),target,orderList);

            }
    }
}
