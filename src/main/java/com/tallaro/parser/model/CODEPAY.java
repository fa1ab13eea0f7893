package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 扫码收款结果。
 */
public class CODEPAY extends Model implements Serializable {

    private String orderId;
    private String orderAmt;
    private String transDate;
    private String transTime;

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

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

}
