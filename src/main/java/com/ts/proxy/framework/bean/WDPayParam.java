/*
 * Holds the fields of one payment request as strings, each starting as an empty string, so a
 * getter returns "" rather than null until its setter runs. It extends the role holder, so one
 * object carries both the role's server and role ids and the payment's own fields.
 * GooglePayManager.googlePay reads uid, orderID, serverId, roleId, payChannel, gameId and gameKey
 * from it and packs them into the purchase's developer payload.
 */
package com.ts.proxy.framework.bean;

/**
 * A payment the game asks for, for its role: the product, price and game order (cpBill), and what the SDK adds (uid, order id, game id and key, pay way and channel).
 */
public class WDPayParam extends WDRoleParam {
    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    /**
     * Kept as text; nothing in these classes parses it, so its format is whatever the caller sets.
     */
    private String price = "";
    private String cpBill = "";
    private String extension = "";
    /**
     * Sent in the Google purchase payload under "uid", and read back from that payload when the
     * purchase goes to the server for verification.
     */
    private String uid = "";
    /**
     * Sent in the payload under the lower-case key "orderid", which verifyAndConsume reads back by
     * that same name.
     */
    private String orderID = "";
    /**
     * Sent in the payload as "gameid", next to gameKey as "gamekey".
     */
    private String gameId = "";
    private String gameKey = "";
    private String orientation = "";
    private String payWay = "";
    /**
     * Sent in the Google purchase payload under the key "partner", not under a key of its own
     * name.
     */
    private String payChannel = "";

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCpBill() {
        return cpBill;
    }

    public void setCpBill(String cpBill) {
        this.cpBill = cpBill;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public String toString() {
        // Lists every field of this class and then the role fields through super.toString(), so
        // the result nests as WDPayParam{..., WDRoleParam{...}}; values are concatenated as they
        // are, so a null prints as null.
        return "WDPayParam{" +
                "productId=" + productId + ", " +
                "productName=" + productName + ", " +
                "productDesc=" + productDesc + ", " +
                "price=" + price + ", " +
                "cpBill=" + cpBill + ", " +
                "extension=" + extension + ", " +
                "uid=" + uid + ", " +
                "orderID=" + orderID + ", " +
                "gameId=" + gameId + ", " +
                "gameKey=" + gameKey + ", " +
                "orientation=" + orientation + ", " +
                "payWay=" + payWay + ", " +
                "payChannel=" + payChannel + ", " + super.toString() + "}";
    }
}
