/*
 * Holds five string fields beside Model's: available amount, cash-available amount, mobile number,
 * account type and token. The amounts stay as text, so any numeric parsing, and any failure of it,
 * belongs to the caller.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

public class AcctEnquiry extends Model {

    /**
     * All five fields start null and no setter checks its input, so an empty or null value passes
     * through unchanged.
     */
    private String availableAmt = null;

    private String cashAvailableAmt = null;

    public String getCashAvailableAmt() {
        return cashAvailableAmt;
    }

    public void setCashAvailableAmt(String cashAvailableAmt) {
        this.cashAvailableAmt = cashAvailableAmt;
    }

    private String mobileNo = null;

    private String acctType = null;

    private String token = null;

    public String getAvailableAmt() {
        return availableAmt;
    }

    public void setAvailableAmt(String availableAmt) {
        this.availableAmt = availableAmt;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAcctType() {
        return acctType;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Builds the text from these fields plus the protected inherited ones, read directly. The map
     * is not included, and null fields print as null.
     */
    @Override
    public String toString() {
        return "AcctEnquiry [availableAmt=" + availableAmt
                + ", cashAvailableAmt=" + cashAvailableAmt + ", mobileNo="
                + mobileNo + ", acctType=" + acctType + ", token=" + token
                + ", baseResponse=" + baseResponse + ", application="
                + application + ", mobileSerialNum=" + mobileSerialNum
                + ", modelType=" + modelType + "]";
    }

}
