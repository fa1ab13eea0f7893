/*
 * Holds the figures of one wealth-product holding together with the fields of one
 * redemption-history entry in a single mutable bean. Every field is a nullable wrapper or String
 * with a plain getter and setter. A value stays null until something sets it, and no method
 * checks, converts or derives anything.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

public class MyMoney extends Model implements Serializable {
	//我的钱包
	private String allowRedemption;//是否可以赎回
    private String productId;//产品id
    private Double accumulatedEarnings;//累计收益
    /**
     * Share count and held amount are Integer while the earnings fields are Double; unboxing any
     * of them while it is still null throws NullPointerException.
     */
    private Integer holdShare;//持有份额
    private Integer amountHeld;//持有金额
    private String holdersCode;    
    private Double earningsYesterday;//昨日收益
    private String productName;//产品名理财名称

    //赎回历史
    private Integer redemptionPrincipal;
    /**
     * The fields from here on describe a redemption record but live in the same object as the
     * holding fields above, so one instance may carry both groups, or either group left null.
     */
    private Double redemptionEarnings;
    /**
     * isRedemption, redemptionDate and redemptionState are free text; no format or allowed values
     * are enforced here.
     */
    private String isRedemption;
    private String redemptionDesc;
    private String redemptionDate;
    private String redemptionState;

    public String getAllowRedemption() {
        return allowRedemption;
    }

    public void setAllowRedemption(String allowRedemption) {
        this.allowRedemption = allowRedemption;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Double getAccumulatedEarnings() {
        return accumulatedEarnings;
    }

    public void setAccumulatedEarnings(Double accumulatedEarnings) {
        this.accumulatedEarnings = accumulatedEarnings;
    }

    public Integer getHoldShare() {
        return holdShare;
    }

    public void setHoldShare(Integer holdShare) {
        this.holdShare = holdShare;
    }

    public Integer getAmountHeld() {
        return amountHeld;
    }

    public void setAmountHeld(Integer amountHeld) {
        this.amountHeld = amountHeld;
    }

    public String getHoldersCode() {
        return holdersCode;
    }

    public void setHoldersCode(String holdersCode) {
        this.holdersCode = holdersCode;
    }

    public Double getEarningsYesterday() {
        return earningsYesterday;
    }

    public void setEarningsYesterday(Double earningsYesterday) {
        this.earningsYesterday = earningsYesterday;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getRedemptionPrincipal() {
        return redemptionPrincipal;
    }

    public void setRedemptionPrincipal(Integer redemptionPrincipal) {
        this.redemptionPrincipal = redemptionPrincipal;
    }

    public Double getRedemptionEarnings() {
        return redemptionEarnings;
    }

    public void setRedemptionEarnings(Double redemptionEarnings) {
        this.redemptionEarnings = redemptionEarnings;
    }

    public String getIsRedemption() {
        return isRedemption;
    }

    public void setIsRedemption(String isRedemption) {
        this.isRedemption = isRedemption;
    }

    public String getRedemptionDesc() {
        return redemptionDesc;
    }

    public void setRedemptionDesc(String redemptionDesc) {
        this.redemptionDesc = redemptionDesc;
    }

    public String getRedemptionDate() {
        return redemptionDate;
    }

    public void setRedemptionDate(String redemptionDate) {
        this.redemptionDate = redemptionDate;
    }

    public String getRedemptionState() {
        return redemptionState;
    }

    public void setRedemptionState(String redemptionState) {
        this.redemptionState = redemptionState;
    }
}
