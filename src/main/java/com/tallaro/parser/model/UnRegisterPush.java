/*
 * Holds a push server's reply as a response code and description string. Unlike the other replies
 * here, its fields are named respCode and respDesc rather than resultCode and message.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 推送服务器应答
 */
public class UnRegisterPush extends Model implements Serializable {

    private String respCode;
    private String respDesc;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }
}
