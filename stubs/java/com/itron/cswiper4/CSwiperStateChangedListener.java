/*
 * Stand-in for the itron CSwiper (audio) SDK's callback (com.itron.cswiper4.CSwiperStateChangedListener):
 * not the vendor's code; the members the project implements.
 */
package com.itron.cswiper4;

public interface CSwiperStateChangedListener {
    void EmvOperationWaitiing();

    void onCardSwipeDetected();

    void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length, int track2Length,
                           int track3Length, String randomNumber, String maskedPAN, String pan, String expiryDate,
                           String cardHolderName, String mac, int cardType, byte[] cardSeriNo, byte[] ic55Data);

    void onDecodeError(DecodeResult result);

    void onDecodingStart();

    void onDevicePlugged();

    void onDeviceUnplugged();

    void onError(int code, String msg);

    void onICResponse(int result, byte[] resultScript, byte[] data);

    void onInterrupted();

    void onNoDeviceDetected();

    void onTimeout();

    void onWaitingForCardSwipe();

    void onWaitingForDevice();
}
