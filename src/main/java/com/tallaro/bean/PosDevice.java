/*
 * Plain serializable holder for a card reader's details, so it can be put into intent extras or
 * bundles; PosPayFactory chooses the reader class from posType, and ME15PosPay.connect uses mac as
 * the Bluetooth address.
 */
package com.tallaro.bean;

import com.tallaro.device.model.PosType;

import java.io.Serializable;

/**
 * 一台刷卡设备：名称、蓝牙地址和设备类型
 */
public class PosDevice implements Serializable {
    private String name;
    private String mac;
    /**
     * A null posType makes PosPayFactory return no implementation.
     */
    private PosType posType;
    private String mobileNo;
    private String appuser;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public PosType getPosType() {
        return posType;
    }

    public void setPosType(PosType posType) {
        this.posType = posType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAppuser() {
        return appuser;
    }

    public void setAppuser(String appuser) {
        this.appuser = appuser;
    }
}
