package com.ts.proxy.framework.bean;

/**
 * A payment the game asks for: the product, price and game order (cpBill), the role, and what the SDK adds (uid, order id, game id and key, pay way and channel).
 */
public class WDPayParam {
    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    private String price = "";
    private String cpBill = "";
    private String extension = "";
    private String payNotifyUrl = "";
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String uid = "";
    private String orderID = "";
    private String gameId = "";
    private String gameKey = "";
    private String orientation = "";
    private String payWay = "";
    private String payChannel = "";

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId == null ? "" : productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName == null ? "" : productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc == null ? "" : productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price == null ? "" : price;
    }

    public String getCpBill() {
        return cpBill;
    }

    public void setCpBill(String cpBill) {
        this.cpBill = cpBill == null ? "" : cpBill;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension == null ? "" : extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl == null ? "" : payNotifyUrl;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId == null ? "" : serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName == null ? "" : serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId == null ? "" : roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName == null ? "" : roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel == null ? "" : roleLevel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID == null ? "" : orderID;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId == null ? "" : gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey == null ? "" : gameKey;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation == null ? "" : orientation;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay == null ? "" : payWay;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel == null ? "" : payChannel;
    }

    @Override
    public String toString() {
        return "WDPayParam{" +
                "productId=" + productId + ", " +
                "productName=" + productName + ", " +
                "productDesc=" + productDesc + ", " +
                "price=" + price + ", " +
                "cpBill=" + cpBill + ", " +
                "extension=" + extension + ", " +
                "payNotifyUrl=" + payNotifyUrl + ", " +
                "serverId=" + serverId + ", " +
                "serverName=" + serverName + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "roleLevel=" + roleLevel + ", " +
                "uid=" + uid + ", " +
                "orderID=" + orderID + ", " +
                "gameId=" + gameId + ", " +
                "gameKey=" + gameKey + ", " +
                "orientation=" + orientation + ", " +
                "payWay=" + payWay + ", " +
                "payChannel=" + payChannel + "}";
    }
}
