/*
 * Holds the reply to a card payment: the order id, the receipt text and a result with code and
 * message.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 刷卡交易（CardPayAutoWithDraw 应答）：签购单内容 printInfo 为逗号分隔的“名称 值”
 */
public class CardPayAutoWithDraw extends Model implements Serializable {

    private String orderId;
    /**
     * A single string of comma-separated "name value" entries. For example, "Amount
     * 100.00,Merchant A" splits on commas into two entries.
     */
    private String printInfo;
    /**
     * Reuses the result type of CheckBankCardAuthent, so one piece of code can read the result of
     * both replies.
     */
    private CheckBankCardAuthent.ResultBean result;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrintInfo() {
        return printInfo;
    }

    public void setPrintInfo(String printInfo) {
        this.printInfo = printInfo;
    }

    public CheckBankCardAuthent.ResultBean getResult() {
        return result;
    }

    public void setResult(CheckBankCardAuthent.ResultBean result) {
        this.result = result;
    }
}
