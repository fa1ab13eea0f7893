/*
 * Holds five account figures on top of Model's fields: total assets, total income and yesterday's
 * earnings as Double, and account and financial amounts as Integer. All are boxed wrappers, so any
 * of them may be null, and unboxing a null into a primitive throws NullPointerException.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * Declares Serializable while Model does not, so Java serialization writes only the five fields
 * here. On reading back, Model's fields are set by its no-argument constructor and come back null.
 */
public class AccountAsset extends Model implements Serializable {

    //总资产
    private Double totalAssetsAmount;
    //账户余额
    private Integer accountAmt;
    //金融理财
    private Integer financialAmt;
    //总收益额
    private Double totalIncomeAmount;
    //昨日收益
    private Double earningsYesterday;

    public Double getTotalAssetsAmount() {
        return totalAssetsAmount;
    }

    public void setTotalAssetsAmount(Double totalAssetsAmount) {
        this.totalAssetsAmount = totalAssetsAmount;
    }

    public Integer getAccountAmt() {
        return accountAmt;
    }

    public void setAccountAmt(Integer accountAmt) {
        this.accountAmt = accountAmt;
    }

    public Integer getFinancialAmt() {
        return financialAmt;
    }

    public void setFinancialAmt(Integer financialAmt) {
        this.financialAmt = financialAmt;
    }

    public Double getTotalIncomeAmount() {
        return totalIncomeAmount;
    }

    public void setTotalIncomeAmount(Double totalIncomeAmount) {
        this.totalIncomeAmount = totalIncomeAmount;
    }

    public Double getEarningsYesterday() {
        return earningsYesterday;
    }

    public void setEarningsYesterday(Double earningsYesterday) {
        this.earningsYesterday = earningsYesterday;
    }

    @Override
    public String toString() {
        return "AccountAsset [totalAssetsAmount=" + totalAssetsAmount
                + ", accountAmt=" + accountAmt + ", financialAmt="
                + financialAmt + ", totalIncomeAmount=" + totalIncomeAmount
                + ", earningsYesterday=" + earningsYesterday + "]";
    }

}
