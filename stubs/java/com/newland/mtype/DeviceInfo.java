/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.DeviceInfo): not the vendor's code, only what the
 * shipped DeviceInfoV1/V2 commands and the project use, written from those callers.
 */
package com.newland.mtype;

public interface DeviceInfo {
    String getAppVer();

    String getBootVersion();

    String getCSN();

    /** "21 file": 2-digit type, 3-digit length, value; repeated */
    String getDeviceUniqueSN();

    String getFirmwareVer();

    /** KSN as hex of its ASCII hex digits */
    String getKSN();

    DeviceType getPID();

    byte[] getPIDNums();

    String getSN();

    String getUdid();

    String getVID();

    boolean isDUKPTkeyLoaded();

    boolean isFactoryModel();

    boolean isMainkeyLoaded();

    boolean isSupportAudio();

    boolean isSupportBlueTooth();

    boolean isSupportICCard();

    boolean isSupportLCD();

    boolean isSupportMagCard();

    boolean isSupportOffLine();

    boolean isSupportPrint();

    boolean isSupportQuickPass();

    boolean isSupportUSB();

    boolean isWorkingkeyLoaded();
}
