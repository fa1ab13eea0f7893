/*
 * Stand-in for Baidu's location SDK (com.baidu.location): the request options (kept, not used
 * beyond the scan span).
 */
package com.baidu.location;

public class LocationClientOption {

    private int scanSpan;
    private boolean openGps;
    private String coorType;
    private boolean needAddress;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
