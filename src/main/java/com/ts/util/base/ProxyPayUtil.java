/*
 * Groups the payment types used by the proxy layer: pay-type constants, an enum of outcome codes,
 * a mutable holder for one outcome, a callback for delivering it, and an order bean describing a
 * purchase. PayResult starts as UNKONW until a setter records a real outcome, and PayRetCallback
 * hands it over together with an order id and an extra string. OrderInfo keeps only fields, with
 * defaults and no validation or derived values.
 */
package com.ts.util.base;

import org.json.JSONObject;

public class ProxyPayUtil {

    /**
     * The three pay-type values are plain distinct ints, 1 to 3.
     */
    public final static int PAYTYPECHANNEL = 1;//渠道支付
    public final static int PAYTYPEAKPAY = 2;//AK支付
    public final static int PAYTYPEALL = 3;//两个都通知

    public enum RetEnum {
        SUCCESS,//支付成功
        CANCEL,//取消支付
        DEALING,//结果待确认
        PARSE_FAIL,//解析失败
        PAY_FAIL,//支付失败
        NETWORK_FAIL,//网络请求异常
        UNKONW//未知错误
    }

    public static class PayResult {
        /**
         * Stays UNKONW until setRetCode is called, so an untouched result reads as an unknown
         * error.
         */
        private RetEnum retCode = RetEnum.UNKONW;
        public RetEnum getRetCode() {
            return retCode;
        }
        public void setRetCode(RetEnum retCode) {
            this.retCode = retCode;
        }

    }


    /**
     * Delivers one payment outcome with the order id and an extra string alongside it.
     */
    public interface PayRetCallback {
        /**
         * 支付结果响应
         */
        public void onPayResult(String orderId, PayResult result, String ext);
    }


    /**
     * Mutable order bean: strings default to empty rather than null, count to 1, price to 0,
     * currency to USD, and channelExtParam to null. Setters store any value, null included,
     * without checks.
     */
    public static class OrderInfo {
        //订单号
        private String orderId = "";
        //商品id
        private String goodsId = "";
        //商品名称
        private String goodsName = "";
        //商品描述
        private String goodsDesc = "";
        //购买数量
        private int count = 1;
        //单价
        private float price = 0;
        //币种
        private String currencyType = "USD";
        //用户id
        private String userId = "";
        //服务器id
        private String serverId = "";
        //服务器名称
        private String serverName = "";
        //角色ID
        private String roleId = "";
        //角色名称
        private String roleName = "";
        //角色等级
        private int roleLevel = 0;
        //角色vip
        private String roleVip = "";
        //channel list info
        private String channelList = "";
        //渠道特殊参数
        private JSONObject channelExtParam = null;
        //渠道异步通知url
        private String channelNotifyUrl = "";
        //cp订单
        private String cpOrderId = "";
        //CP扩展 透回字段
        private String cpExtParam = "";
        //ak 支付异步通知
        private String cpPayNotifyUrl = "";

        public String getOrderId() {
            return orderId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public int getCount() {
            return count;
        }

        /**
         * The unit price is a float, and the bean stores no total, so count times price is not
         * computed here.
         */
        public float getPrice() {
            return price;
        }

        public String getServerId() {
            return serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public String getUserId() {
            return userId;
        }


        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public int getRoleLevel() {
            return roleLevel;
        }

        public String getRoleVip() {
            return roleVip;
        }

        public String getChannelList() {
            return channelList;
        }

        /**
         * Returns the stored JSONObject itself, so changing it changes this order's data.
         */
        public JSONObject getChannelExtParam() {
            return channelExtParam;
        }

        public String getChannelNotifyUrl() {
            return channelNotifyUrl;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }

        public String getCpExtParam() {
            return cpExtParam;
        }

        public String getCpPayNotifyUrl() {
            return cpPayNotifyUrl;
        }


        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        /**
         * Zero or negative counts are stored as given.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setRoleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
        }

        public void setRoleVip(String roleVip) {
            this.roleVip = roleVip;
        }

        public void setChannelList(String channelList) {
            this.channelList = channelList;
        }

        public void setChannelExtParam(JSONObject channelExtParam) {
            this.channelExtParam = channelExtParam;
        }

        public void setChannelNotifyUrl(String channelNotifyUrl) {
            this.channelNotifyUrl = channelNotifyUrl;
        }

        public void setCpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
        }

        public void setCpExtParam(String cpExtParam) {
            this.cpExtParam = cpExtParam;
        }

        public void setCpPayNotifyUrl(String cpPayNotifyUrl) {
            this.cpPayNotifyUrl = cpPayNotifyUrl;
        }

        /**
         * Defaults to USD when never set; the string is stored without checking its format.
         */
        public String getCurrencyType() {
            return currencyType;
        }

        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
        }

    }
}
