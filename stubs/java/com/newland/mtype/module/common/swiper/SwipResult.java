/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.swiper.SwipResult): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtype.module.common.swiper;

/** A card read: tracks (bytes of their hex text), the track random, account and validity. */
public class SwipResult {
    private final String serviceCode;
    private final byte[] firstTrack, secondTrack, thirdTrack, extInfo;
    private final String acctNo, validDate;

    public SwipResult(String serviceCode, byte[] firstTrack, byte[] secondTrack, byte[] thirdTrack, byte[] extInfo,
                      String acctNo, String validDate) {
        this.serviceCode = serviceCode;
        this.firstTrack = firstTrack;
        this.secondTrack = secondTrack;
        this.thirdTrack = thirdTrack;
        this.extInfo = extInfo;
        this.acctNo = acctNo;
        this.validDate = validDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public byte[] getFirstTrackData() {
        return firstTrack;
    }

    public byte[] getSecondTrackData() {
        return secondTrack;
    }

    public byte[] getThirdTrackData() {
        return thirdTrack;
    }

    public byte[] getExtInfo() {
        return extInfo;
    }

    public Account getAccount() {
        return new Account(acctNo);
    }

    public String getValidDate() {
        return validDate;
    }

    public static class Account {
        private final String acctNo;

        Account(String acctNo) {
            this.acctNo = acctNo;
        }

        public String getAcctNo() {
            return acctNo;
        }
    }
}
