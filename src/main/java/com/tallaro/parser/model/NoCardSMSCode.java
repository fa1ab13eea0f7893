/*
 * Carries the reply to a card-free payment SMS code request as two plain strings, a result code
 * and a message; nothing is checked, so an unset value reads back as null.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 无卡支付短信验证码应答。
 */
public class NoCardSMSCode extends Model implements Serializable {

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
