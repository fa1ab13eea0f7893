/*
 * Push message bean for payment notices, adding a message code, order ID, amount, account,
 * transaction type, fee and transaction name to MsgModel's fields.
 */
package com.tallaro.thirdparty.jpush.bean;

import java.io.Serializable;

/**********************************
 * @Description: 支付，交易成功/失败信息
 ***********************************/
public class Pay extends MsgModel implements Serializable {
    private String msgcode;
    private String orderid;
    /**
     * amount and txnfee are doubles that read 0.0 until set, while the String fields read null.
     */
    private double amount;
    private String account;
    private String txntype;
    private double txnfee;
    private String txnname;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTxntype() {
        return txntype;
    }

    public void setTxntype(String txntype) {
        this.txntype = txntype;
    }

    public double getTxnfee() {
        return txnfee;
    }

    public void setTxnfee(double txnfee) {
        this.txnfee = txnfee;
    }

    public String getTxnname() {
        return txnname;
    }

    public void setTxnname(String txnname) {
        this.txnname = txnname;
    }

    @Override
    public String toString() {
        // Prints only the fields declared here; inherited ones such as title and txntime do not
        // appear.
        return "Pay [msgcode=" + msgcode + ", orderid=" + orderid + ", amount="
                + amount + ", account=" + account + ", txntype=" + txntype
                + ", txnfee=" + txnfee + ", txnname=" + txnname + "]";
    }

}
