/*
 * Holds the reply to a bank card information check as a plain serializable bean. Its resultCode
 * and message strings are filled from the parsed response, and each stays null until it is set.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 银行卡信息校验（BankCardInfoValid 应答）：resultCode 为 1000 时校验通过
 */
public class BankCardInfoValid extends Model implements Serializable {

    private String resultCode;
    private String message;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
