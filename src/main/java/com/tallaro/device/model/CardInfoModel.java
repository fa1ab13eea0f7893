/*
 * Mutable bean that carries the data from one card read to the listeners that take a
 * CardInfoModel, such as onSuccessForCardSwipe and onVerifyBank. Every field is read and written
 * through plain getters and setters with no checks. So a String field stays null, and a track
 * length stays 0, until it is set. The only logic is in toString and its masked helper, which hide
 * four values when the object is printed.
 */
package com.tallaro.device.model;

import java.util.HashMap;

/**
 * 刷卡信息的实体类
 */
public class CardInfoModel {
    private String tusnNo;
    private String snNo;
    private String randomFactor;
    private String deviceInfo;
    /**
     * toString masks this field, so logging this model does not write the password.
     */
    private String password;
    /**
     * getmDviema returns, and setmDviema stores, this same map reference, so a change made through
     * either one shows up in the model.
     */
    private HashMap<String, String> mDviema;
    /**
     * expiry and expiryData are independent fields. Setting one leaves the other unchanged, and
     * toString prints both.
     */
    private String expiry;
    private String track;
    private String cardInfo;
    /**
     * The three track lengths are plain ints that stay 0 until set, and nothing checks them
     * against the track string.
     */
    private int track1Lenght;
    private int track2Lenght;
    private int track3Lenght;
    private String deviceNo;
    private String psamNo;
    private String ramdon;
    private String expiryData;
    private String mac;
    private String sequensNo;
    /**
     * Data from the card, kept as a String; toString masks it.
     */
    private String data55;
    private String cardType;
    /**
     * isEnterPwd() returns true on a new model until setEnterPwd(false) is called.
     */
    private boolean isEnterPwd = true;

    private String tranLogNo;

    private String swingCardType;

    public CardInfoModel() {
    }

    public String getTusnNo() {
        return tusnNo;
    }

    public void setTusnNo(String tusnNo) {
        this.tusnNo = tusnNo;
    }

    public String getSnNo() {
        return snNo;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public String getRandomFactor() {
        return randomFactor;
    }

    public void setRandomFactor(String randomFactor) {
        this.randomFactor = randomFactor;
    }


    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Masking happens only in toString, and this getter returns the stored password unchanged.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public HashMap<String, String> getmDviema() {
        return mDviema;
    }

    public void setmDviema(HashMap<String, String> mDviema) {
        this.mDviema = mDviema;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public int getTrack1Lenght() {
        return track1Lenght;
    }

    public void setTrack1Lenght(int track1Lenght) {
        this.track1Lenght = track1Lenght;
    }

    public int getTrack2Lenght() {
        return track2Lenght;
    }

    public void setTrack2Lenght(int track2Lenght) {
        this.track2Lenght = track2Lenght;
    }

    public int getTrack3Lenght() {
        return track3Lenght;
    }

    public void setTrack3Lenght(int track3Lenght) {
        this.track3Lenght = track3Lenght;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getPsamNo() {
        return psamNo;
    }

    public void setPsamNo(String psamNo) {
        this.psamNo = psamNo;
    }

    public String getRamdon() {
        return ramdon;
    }

    public void setRamdon(String ramdon) {
        this.ramdon = ramdon;
    }

    public String getExpiryData() {
        return expiryData;
    }

    public void setExpiryData(String expiryData) {
        this.expiryData = expiryData;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSequensNo() {
        return sequensNo;
    }

    public void setSequensNo(String sequensNo) {
        this.sequensNo = sequensNo;
    }

    /**
     * Like the password, data55 is masked only when printed, and this getter returns the full
     * stored value.
     */
    public String getData55() {
        return data55;
    }

    public void setData55(String data55) {
        this.data55 = data55;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public boolean isEnterPwd() {
        return isEnterPwd;
    }

    /**
     * The setter is named setEnterPwd, without the "is", but it writes the isEnterPwd field.
     */
    public void setEnterPwd(boolean enterPwd) {
        isEnterPwd = enterPwd;
    }

    public String getTranLogNo() {
        return tranLogNo;
    }

    public void setTranLogNo(String tranLogNo) {
        this.tranLogNo = tranLogNo;
    }

    public String getSwingCardType() {
        return swingCardType;
    }

    public void setSwingCardType(String swingCardType) {
        this.swingCardType = swingCardType;
    }

    /**
     * A null value becomes the bare word null, and any other value becomes the quoted '***'. A log
     * therefore shows whether a field is set but not its content. For example, a set mac prints as
     * mac='***', and an unset one prints as mac=null.
     */
    private static String masked(String value) {
        return value == null ? "null" : "'***'";
    }

    @Override
    public String toString() {
        // Prints every field except tusnNo, snNo and randomFactor; password, track,
        // data55 and mac are masked.
        return "CardInfoModel{" +
                "expiry='" + expiry + '\'' +
                ", track=" + masked(track) +
                ", cardInfo='" + cardInfo + '\'' +
                ", track1Lenght=" + track1Lenght +
                ", track2Lenght=" + track2Lenght +
                ", track3Lenght=" + track3Lenght +
                ", deviceNo='" + deviceNo + '\'' +
                ", psamNo='" + psamNo + '\'' +
                ", ramdon='" + ramdon + '\'' +
                ", expiryData='" + expiryData + '\'' +
                ", mac=" + masked(mac) +
                ", sequensNo='" + sequensNo + '\'' +
                ", data55=" + masked(data55) +
                ", cardType='" + cardType + '\'' +
                ", mDviema=" + mDviema +
                ", password=" + masked(password) +
                ", isEnterPwd=" + isEnterPwd +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", tranLogNo='" + tranLogNo + '\'' +
                ", swingCardType='" + swingCardType + '\'' +
                '}';
    }
}
