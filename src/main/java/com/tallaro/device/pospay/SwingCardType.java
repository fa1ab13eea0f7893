/*
 * Lists four ways a card can be entered. Each has a two-digit flag string and a Chinese
 * description, both read through getters.
 */
package com.tallaro.device.pospay;

public enum SwingCardType {

    //手动输入
    MANUAL_INPUT("01","手动输入卡号"),
    //刷卡
    SWING_CARD("02","刷卡"),
    //插卡（IC卡）    IC interactive
    IC_INPUT("03","IC卡插卡"),
    //非接触（IC卡）  IC non contact
    IC_NCCARD("04","IC卡非接");


    private String flag;
    private String describe;

    SwingCardType(String flag, String describe){
        this.flag = flag;
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFlag() {
        return flag;
    }
}
