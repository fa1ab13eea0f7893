/*
 * A Serializable bundle of card details that can travel in a Bundle between trade fragments.
 * PerfectCardFragment, for example, fills in cardvaliday and cardbackno and then passes the same
 * object on to the confirmation page. No checks are made here; PerfectCardFragment validates the
 * expiry and back digits before setting them.
 */
package com.tallaro.ui.mode.trade;

import java.io.Serializable;

/**
 * 无卡支付所用的银行卡信息：持卡人、卡号、证件号、预留手机号，信用卡另有有效期和背面末三位。
 */
public class BankCard implements Serializable {

    private String name;
    private String cardno;
    private String idcardno;
    private String mobileno;
    private String bankName;
    /**
     * Holds the expiry as four MMYY digits when PerfectCardFragment sets it, for example "0926".
     */
    private String cardvaliday;
    private String cardbackno;
    /**
     * Stays null unless a caller sets it.
     */
    private String bindId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getIdcardno() {
        return idcardno;
    }

    public void setIdcardno(String idcardno) {
        this.idcardno = idcardno;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardvaliday() {
        return cardvaliday;
    }

    public void setCardvaliday(String cardvaliday) {
        this.cardvaliday = cardvaliday;
    }

    public String getCardbackno() {
        return cardbackno;
    }

    public void setCardbackno(String cardbackno) {
        this.cardbackno = cardbackno;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

}
