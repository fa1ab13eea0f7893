/*
 * Holds one process-wide response object with a data type, message, result code and a set of
 * contact and download strings, reached through getInstance. The shared instance is created lazily
 * and can be swapped by setInstance, so each caller of getInstance sees whatever object was last
 * installed. Besides the fields declared here, it relies on baseResponse, application,
 * mobileSerialNum and modelType inherited from Model, and toString prints those too.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

public class UserAgreement extends Model {

    /**
     * Shared instance; it stays null until the first getInstance call or a setInstance call.
     */
    private static UserAgreement Instance = null;

    /**
     * Private, so outside code obtains the object only through getInstance.
     */
    private UserAgreement() {
    }

    /**
     * Creates the instance on the first call while the field is null, then returns that same
     * object on later calls until setInstance replaces it.
     */
    public static UserAgreement getInstance() {
        if (Instance == null) {
            Instance = new UserAgreement();
        }

        return Instance;
    }

    /**
     * Replaces the shared instance; passing null makes the next getInstance build a fresh object
     * with every field null.
     */
    public static void setInstance(UserAgreement instance) {
        Instance = instance;
    }

    /**
     * 数据类型
     */
    private String dataType;
    /**
     * 返回信息
     */
    private String message;
    /**
     * 返回码
     */
    private String resultCode;

    private String device;
    private String website;
    private String customerService;
    private String download;
    private String company;
    private String shotCompary;
    private String email;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }


    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCustomerService() {
        return customerService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getShotCompary() {
        return shotCompary;
    }

    public void setShotCompary(String shotCompary) {
        this.shotCompary = shotCompary;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "UserAgreement [dataType=" + dataType + ", message=" + message + ", resultCode=" + resultCode + ", device=" + device + ", website=" + website + ", customerService=" + customerService + ", download=" + download + ", company=" + company + ", shotCompary=" + shotCompary + ", email=" + email + ", baseResponse=" + baseResponse + ", application=" + application + ", mobileSerialNum=" + mobileSerialNum + ", modelType=" + modelType + "]";
    }


}
