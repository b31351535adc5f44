/*
 * Carries one order from the game into the pay flow: BaseSDK.pay keeps it and hands it to the pay
 * dialog.
 */
package com.selvora.game.sdk;

/**
 * The game's order, as the game (or its H5 page, in JSON) gives it. Prices are in fen.
 */
public class YJPayParams {
    /**
     * Most fields have only getters, so their values come from building the object out of JSON by
     * field name. These names must therefore match the keys the game sends.
     */
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int in fen, so 600 means 6 yuan; paidAmount and discount stay as the strings given.
     */
    private int price;
    private String paidAmount;
    private String discount;
    private String orderID;
    private String serverId;
    private String roleId;
    private String roleName;
    private String extension;
    private int hideAlipay;
    private int hideWx;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    /**
     * setProductDesc and setServerId let SDK code fill in or change these two values after
     * parsing.
     */
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getExtension() {
        return extension;
    }

    public int getHideAlipay() {
        return hideAlipay;
    }

    public int getHideWx() {
        return hideWx;
    }
}
