/*
 * Carries the reply fields shared by gateway messages as a serializable bean of plain strings with
 * getters and setters. Nothing here checks values, so any field may be null until it is set.
 * Unlike most reply types shown, it does not extend Model.
 */
package com.tallaro.parser.model;

import java.io.Serializable;

/**
 * 网关报文的公共应答字段
 */
public class BaseResponse implements Serializable {
    private String osType;
    private String version;
    private String appUser;
    private String clientType;
    private String respCode;
    private String respDesc;
    /**
     * The signature text is only stored here; no method in this class computes it or compares it
     * with anything.
     */
    private String sign;
    private String transLogNo;
    private String transDate;
    private String transTime;

    public String getOsType() { return osType; }
    public void setOsType(String osType) { this.osType = osType; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getAppUser() { return appUser; }
    public void setAppUser(String appUser) { this.appUser = appUser; }
    public String getClientType() { return clientType; }
    public void setClientType(String clientType) { this.clientType = clientType; }
    public String getRespCode() { return respCode; }
    public void setRespCode(String respCode) { this.respCode = respCode; }
    public String getRespDesc() { return respDesc; }
    public void setRespDesc(String respDesc) { this.respDesc = respDesc; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getTransLogNo() { return transLogNo; }
    public void setTransLogNo(String transLogNo) { this.transLogNo = transLogNo; }
    public String getTransDate() { return transDate; }
    public void setTransDate(String transDate) { this.transDate = transDate; }
    public String getTransTime() { return transTime; }
    public void setTransTime(String transTime) { this.transTime = transTime; }

    @Override
    public String toString() {
        // Only respCode and respDesc are printed, so logging an instance leaves out the signature,
        // transaction log number and client fields. An unset code prints as respCode='null'.
        return "BaseResponse{respCode='" + respCode + "', respDesc='" + respDesc + "'}";
    }
}
