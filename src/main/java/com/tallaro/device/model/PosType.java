/*
 * Enum of card reader models, where each constant holds a display name that findPosPayByName maps
 * back to the constant.
 */
package com.tallaro.device.model;

import java.io.Serializable;

/**
 * 存放刷卡设备类型的枚举
 */
public enum  PosType implements Serializable{
ITRON21("艾创21蓝牙刷卡器"),INTRONDIANFUBAO("艾创点付宝蓝牙刷卡器"),ITRONANDIO("艾创音频刷卡器"),P27BLUETOOTH
    ("动联蓝牙刷卡器"),JHLBLUETOOTH("锦弘霖蓝牙刷卡器"),NEWLANDAUDIO("新大陆音频刷卡器")
    ,ME15("新大陆ME15蓝牙刷卡器"),ME30("新大陆ME30蓝牙刷卡器"),P84("动联P84_mPos"),M60A("锦宏霖M60-A")
    ,MP60("魔方MP60_mPos");


    private String posTypeName;

    PosType(String posTypeName) {
        this.posTypeName = posTypeName;
    }

    public String getPosTypeName() {
        return posTypeName;
    }

    /**
     * This changes the name on the shared constant for the whole process, so later lookups must
     * use the new name.
     */
    public void setPosTypeName(String posTypeName) {
        this.posTypeName = posTypeName;
    }
    /**
     * Checks values() in declaration order and returns the first match, or null if none matches or
     * name is null; "锦宏霖M60-A" gives M60A.
     */
    public static PosType findPosPayByName(String name) {
        PosType payType = null;
        for (PosType item : PosType.values()) {
            if (item.getPosTypeName().equals(name)) {
                payType = item;
                break;
            }
        }
        return payType;
    }
}
