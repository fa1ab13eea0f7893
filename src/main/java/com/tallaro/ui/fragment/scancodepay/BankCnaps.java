/*
 * Serializable holder for a receiving bank's cnaps value, account number and account name, with a
 * getter and setter per field. No field is checked, and a field stays null until it is set.
 */
package com.tallaro.ui.fragment.scancodepay;

import java.io.Serializable;

/**
 * 收款银行：联行号、账号、户名。
 */
public class BankCnaps implements Serializable {

    private String cnaps;
    private String accountNo;
    private String accountName;

    public String getCnaps() {
        return cnaps;
    }

    public void setCnaps(String cnaps) {
        this.cnaps = cnaps;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

}
