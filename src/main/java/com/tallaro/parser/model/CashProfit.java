/*
 * Holds five string figures for a merchant beside Model's fields: account, transaction total,
 * transaction count, status and level. Counts and totals stay as text and are not parsed here.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * Serializable though Model is not, so serialization keeps only these five fields, and Model's
 * fields come back null after reading.
 */
public class CashProfit extends Model implements Serializable {

    private String merchantAccount;
    //交易总量
    private String transactionAmount;
    //交易总笔数
    private String transactionPenCount;
    //商户状态
    private String merchantStatus;
    //商户等级
    private String level;

    /**
     * No toString is declared here, so printing this object shows Model's fields and none of these
     * five.
     */
    public String getMerchantAccount() {
        return merchantAccount;
    }

    public void setMerchantAccount(String merchantAccount) {
        this.merchantAccount = merchantAccount;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransactionPenCount() {
        return transactionPenCount;
    }

    public void setTransactionPenCount(String transactionPenCount) {
        this.transactionPenCount = transactionPenCount;
    }

    public String getMerchantStatus() {
        return merchantStatus;
    }

    public void setMerchantStatus(String merchantStatus) {
        this.merchantStatus = merchantStatus;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
