/*
 * Holds the reply to a quick payment card query: validity, bank name, card type and the SMS
 * confirmation value, all as unparsed strings.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 无卡支付卡片查询（QuickBankCardQuery 应答）：isValid 为 "1" 时卡可用，cardType "2" 为信用卡。
 */
public class NoCardBase extends Model implements Serializable {

    /**
     * Compare as text, for example "1".equals(isValid), which is also null-safe.
     */
    private String isValid;
    private String bankName;
    /**
     * "2" marks a credit card. This class names no other value.
     */
    private String cardType;
    /**
     * Kept as the raw string from the reply. This class defines none of its values.
     */
    private String smsConfirm;

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getSmsConfirm() {
        return smsConfirm;
    }

    public void setSmsConfirm(String smsConfirm) {
        this.smsConfirm = smsConfirm;
    }

}
