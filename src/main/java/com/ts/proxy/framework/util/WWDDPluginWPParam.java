/*
 * Builds the JSON request for the payment plugin from a pay param and the latest reported role.
 * The pay param is updated in place with the chosen role's server and role values, and those
 * values are then copied into the JSON.
 */
package com.ts.proxy.framework.util;

import android.text.TextUtils;

import com.ts.proxy.framework.bean.WDPayParam;
import com.ts.proxy.framework.bean.WDRoleParam;
import com.ts.proxy.openapi.WDSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class WWDDPluginWPParam {

	public static JSONObject createParam(WDPayParam payParam) {

		WDRoleParam roleInfo = WDSdk.getInstance().getOnCreateRoleInfo();

		// Later checks override earlier ones, so level-up info beats enter info, which beats
		// create info.
		if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
			roleInfo = WDSdk.getInstance().getOnEnterRoleInfo();
		}

		if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
			roleInfo = WDSdk.getInstance().getOnLevelUpRoleInfo();
		}

		// no role reported yet: the role of the pay param stands
		if (roleInfo == null) {
			roleInfo = payParam;
		}

		payParam.setServerId(roleInfo.getServerId());
		payParam.setServerName(roleInfo.getServerName());
		payParam.setRoleId(roleInfo.getRoleId());
		payParam.setRoleName(roleInfo.getRoleName());
		
		JSONObject jsonParam = TSHttpUtil.jsonParam("", "0");
		try {
			jsonParam.put("server_id", payParam.getServerId());
			jsonParam.put("server_name", payParam.getServerName());
			jsonParam.put("role_id", payParam.getRoleId());
			jsonParam.put("role_name", payParam.getRoleName());
			// The notify URL comes from the chosen role and is left out when null or empty.
			if (!TextUtils.isEmpty(roleInfo.getPayNotifyUrl())) {
				jsonParam.put("pay_notify_url", roleInfo.getPayNotifyUrl());
			}
			jsonParam.put("product_id", payParam.getProductId());
			
			String extension = payParam.getExtension();
			jsonParam.put("extension", extension);
			
			jsonParam.put("game_orderid", payParam.getCpBill());
			
		} catch (JSONException e) {
			// On failure the partly filled object is still returned.
			e.printStackTrace();
		}
		return jsonParam;
	}
}
