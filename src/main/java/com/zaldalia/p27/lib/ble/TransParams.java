/*
 * Plain mutable holder for one transaction's sequence index, card type, device status, length and
 * data string. Nothing validates the fields, so length need not match data. Every field keeps
 * Java's default (0, the zero char or null) until its setter runs.
 */
package com.zaldalia.p27.lib.ble;

/**
 * 交易相关参数
 */
public class TransParams {
    /**
     * 交易流水号
     */
    private int index;
    /**
     * 卡类型
     */
    private char cardType;

    /**
     * 设备状态
     */
    private char status;

    /**
     * 长度
     */
    private int length;

    /**
     * 交易数据
     */
    private String data;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public char getCardType() {
        return cardType;
    }

    public void setCardType(char cardType) {
        this.cardType = cardType;
    }



    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        this.status = status;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
