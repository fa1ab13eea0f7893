/*
 * Lists the supported Bluetooth POS readers, each pairing a name fragment used to match discovered
 * devices with a readable description. The discovery receiver checks the fragment with contains,
 * so it may appear anywhere in the device name.
 */
package com.tallaro.bean;

public enum BleOEMFlag {

    //艾创21蓝牙设备
    ITRONBTV21("YL", "艾创21蓝牙设备"),
    //新大陆蓝牙，ME15系列
    ME15("C-ME15C","新大陆蓝牙ME15"),
    //新大陆蓝牙ME30 mPos
    ME30("ME30", "新大陆蓝牙ME30 mPos"),
    //动联P84
    P84("P84", "动联P84_mPos"),
    //锦宏霖M60-A
    M60A("JHLM60", "锦宏霖M60-A"),
    //魔方 MP60
    MP60("MP", "魔方MP60_mPos");


    public String bluetoothNamePrefix;
    public String describe;

    BleOEMFlag(String bluetoothNamePrefix, String describe) {
        this.bluetoothNamePrefix = bluetoothNamePrefix;
        this.describe = describe;
    }

    @Override
    public String toString() {
        return "mBleOEMFlag{" +
                "bluetoothNamePrefix='" + bluetoothNamePrefix + '\'' +
                ", describe='" + describe + '\'' +
                '}';
    }
}
