/*
 * Holds the values of one swipe so they can be logged. P84PosPay creates a fresh instance for each
 * start, fills the length, track, key and card fields in onReturnCardInfo, and adds the MAC parts
 * and finished info tag in onReturnPinBlock. Nothing is validated, and each field stays null until
 * its setter is called.
 */
package com.tallaro.device.pospay.zaldalia;

public class SwingCardLogData {

    /**
     * Length fields hold byte counts as hex text: the three track lengths and the track random
     * length are padded to two places, while the KSN plus PSAM length and the card length are not.
     */
    private String firstTrackStrLength;
    private String secondTrackStrLength;
    private String thirdTrackStrLength;
    private String trackRandomStrLength;
    private String ksnPsamLength;
    private String cardLength;
    private String secondTrackStr;
    private String thirdTrackStr;
    private String trackrandomStr;
    private String ksn;
    private String psam;
    /**
     * The card number as the hex of its characters' bytes, not the digits themselves.
     */
    private String cardNumber;
    /**
     * Hex of the bytes of the expiry's first four chars.
     */
    private String validDate;
    /**
     * MAC text decoded from the device's hex reply; macRadom holds the random part exactly as the
     * device returned it.
     */
    private String macValue;
    private String macRadom;
    /**
     * IC data from the card, or empty when the reader returned none.
     */
    private String data55;
    /**
     * The complete tag as sent to the listener, including the KSN header, the four-place length
     * and the MAC parts.
     */
    private String infoTag;

    public String getFirstTrackStrLength() {
        return firstTrackStrLength;
    }

    public void setFirstTrackStrLength(String firstTrackStrLength) {
        this.firstTrackStrLength = firstTrackStrLength;
    }

    public String getSecondTrackStrLength() {
        return secondTrackStrLength;
    }

    public void setSecondTrackStrLength(String secondTrackStrLength) {
        this.secondTrackStrLength = secondTrackStrLength;
    }

    public String getThirdTrackStrLength() {
        return thirdTrackStrLength;
    }

    public void setThirdTrackStrLength(String thirdTrackStrLength) {
        this.thirdTrackStrLength = thirdTrackStrLength;
    }

    public String getTrackRandomStrLength() {
        return trackRandomStrLength;
    }

    public void setTrackRandomStrLength(String trackRandomStrLength) {
        this.trackRandomStrLength = trackRandomStrLength;
    }

    public String getKsnPsamLength() {
        return ksnPsamLength;
    }

    public void setKsnPsamLength(String ksnPsamLength) {
        this.ksnPsamLength = ksnPsamLength;
    }

    public String getCardLength() {
        return cardLength;
    }

    public void setCardLength(String cardLength) {
        this.cardLength = cardLength;
    }

    public String getSecondTrackStr() {
        return secondTrackStr;
    }

    public void setSecondTrackStr(String secondTrackStr) {
        this.secondTrackStr = secondTrackStr;
    }

    public String getThirdTrackStr() {
        return thirdTrackStr;
    }

    public void setThirdTrackStr(String thirdTrackStr) {
        this.thirdTrackStr = thirdTrackStr;
    }

    public String getTrackrandomStr() {
        return trackrandomStr;
    }

    public void setTrackrandomStr(String trackrandomStr) {
        this.trackrandomStr = trackrandomStr;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getPsam() {
        return psam;
    }

    public void setPsam(String psam) {
        this.psam = psam;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getMacValue() {
        return macValue;
    }

    public void setMacValue(String macValue) {
        this.macValue = macValue;
    }

    public String getMacRadom() {
        return macRadom;
    }

    public void setMacRadom(String macRadom) {
        this.macRadom = macRadom;
    }

    public String getData55() {
        return data55;
    }

    public void setData55(String data55) {
        this.data55 = data55;
    }

    public String getInfoTag() {
        return infoTag;
    }

    public void setInfoTag(String infoTag) {
        this.infoTag = infoTag;
    }
}
