/*
 * Holds one order from the order request as flat strings with no validation, so a missing value
 * simply stays null. Amounts and identifiers travel as text, and any parsing or formatting happens
 * wherever the order is used.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 订单：RequestOrder 应答（orderId、orderAmt 以分计，商户号、产品号、支付工具、描述、备注）。
 */
public class Order extends Model implements Serializable {

    private String orderId;
    /**
     * A string count of cents, so "1050" stands for 10.50. No arithmetic is done here, and a
     * non-numeric value passes through unchanged and fails only when someone parses it.
     */
    private String orderAmt;
    private String merchantId;
    private String productId;
    private String payTool;
    private String orderDesc;
    private String orderRemark;
    /**
     * Set and read like the other fields; nothing in this class ties it to the shared user's
     * number.
     */
    private String mobileNo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayTool() {
        return payTool;
    }

    public void setPayTool(String payTool) {
        this.payTool = payTool;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

}
