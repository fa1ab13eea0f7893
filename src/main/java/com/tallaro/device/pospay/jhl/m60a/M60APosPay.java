/*
 * Drives a card-reader swiper controller through one card payment and builds a hex
 * card-information record for the listener. start() sends the amount and order data to the device.
 * onDecodeCompleted() stores the track data and assembles the record. The PIN block is then
 * requested: directly for IC cards, or after the listener's bank check (BankVerify) for other
 * cards. onGetEncPINComplete() asks the device for a MAC over the tracks, order number and amount,
 * and getMacSucess() appends the MAC, prefixes header and length, and delivers the result. The
 * callbacks share cardInfo, the track strings, moneyStr, mOrderNo and infoHeader, so they rely on
 * this call order.
 */
package com.tallaro.device.pospay.jhl.m60a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.hlb.template.impl.CSwiperStateChangedListener;
import com.itron.android.ftf.Util;
import com.jhl.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.jhl.controller.JHLSwiperController;
import com.tallaro.bean.BleOEMFlag;
import com.tallaro.bean.PosDevice;
import com.tallaro.blue.BluetoothManager;
import com.tallaro.device.interfaces.IPosAction;
import com.tallaro.device.interfaces.IPosListener;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.device.pospay.SwingCardType;
import com.tallaro.device.pospay.newland.medemo.ByteUtils;
import com.tallaro.global.WaitThread;
import com.tallaro.listener.BankVerifyListener;
import com.tallaro.listener.DeviceCoverListener;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SDKSharedPreference;
import com.tallaro.tools.SDKUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Instances built with the listener constructor run payments; instances built with the
 * DeviceCoverListener constructor only have a Bluetooth manager, for device discovery.
 */
public class M60APosPay implements IPosAction, BankVerifyListener, CSwiperStateChangedListener {

    private static final String TAG = "TallaRo";

    private JHLSwiperController controller = null;

    /**
     * Static main-looper handler shared by all instances; the controller is created on it and
     * WaitThread uses it as the lock object.
     */
    private static Handler mHandle = new Handler(Looper.getMainLooper());

    private Context mContext;

    private String tranLogNoData = null;
    private String trackrandomStr;
    private String secondTrackStr;
    private String thirdTrackStr;

    private IPosListener posListener = null;

    private HashMap<String, String> readSwipCardResultMap = new HashMap<>();

    private CardInfoModel cardInfo;
    private String bleName;
    private String bleMAC;

    /**
     * Amount padded with "0" to 16 characters in start(); it is the last part of the MAC input.
     */
    private String moneyStr = "";
    private String mOrderNo = "";

    private BluetoothManager mBluetoothManager;
    private SwingCardType swingCardType = SwingCardType.SWING_CARD;

    /**
     * First four characters of the ksn, set at decode time and placed at the front of the final
     * record in getMacSucess().
     */
    private String infoHeader;

    /**
     * The controller is created asynchronously on the main thread, so it stays null until the
     * posted runnable runs; notifyResult releases the waitResult call in connect().
     */
    public M60APosPay(Context context, IPosListener response) {
        mContext = context;
        posListener = response;
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                controller = JHLSwiperController.getInstance(mContext.getApplicationContext());
                controller.setCSwiperStateChangedListener(M60APosPay.this);
                WaitThread.notifyResult(mHandle);
            }
        });

    }

    /**
     * No controller or posListener is set here, so only searchDevices() and resetBluetooth() can
     * be used on this instance.
     */
    public M60APosPay(FragmentActivity context, DeviceCoverListener listener) {
        mContext = context;
        mBluetoothManager = BluetoothManager.getInstance(mContext, listener, BleOEMFlag.M60A);
    }

    @Override
    public void connect(PosDevice posDevice, int timeout) {


        // Blocks until the constructor's posted runnable has created the controller and signalled
        // the handler.
        WaitThread.waitResult(mHandle);
        this.bleName = posDevice.getName();
        this.bleMAC = posDevice.getMac();
        try {
            SDKLog.d("controller = [" + controller + "]");
            // A failure is only printed; posListener is not told here.
            controller.onConnectBluetooth(timeout, bleMAC);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void start(HashMap<String, String> mapData) {

        posListener.onWaitingForCardSwipe();

        // Clears the previous swipe's card state before a new swipe, so later callbacks never pick
        // up an old cardInfo.
        resetInitTempVariable();

        String swingmoney = mapData.get("amt");

        // An empty or missing amount becomes "0", which keeps the first transaction type below.
        if (TextUtils.isEmpty(swingmoney)) {
            swingmoney = "0";
        }

        moneyStr = swingmoney;
        moneyStr = SDKUtils.lengthFillTheSeats(moneyStr, "0", 16);

        String tranLogNo = mapData.get("transLogNo");
        SDKLog.d("tranLogNo>>>>>>" + tranLogNo);

        mOrderNo = mapData.get("orderID");

        tranLogNoData = mapData.get("transLogNo");

        // transaction type code passed to the device; differs when an amount is given
        int transType = 536875009;

        // parseInt throws NumberFormatException for an amount that is not a plain integer.
        if (Integer.parseInt(swingmoney) > 0) {
            transType = 536875010;
        }

        controller.setAmount(swingmoney, "156", transType);
        // Transaction log number and order number go to the device as default-charset bytes, with
        // 30000 as the swipe timeout.
        controller.onStartCSwiper(tranLogNo.getBytes(), mOrderNo.getBytes(), 30000);

        SDKLog.d("刷卡命令执行完毕");

    }

    /**
     * Does not reset the track strings; onDecodeCompleted overwrites them on the next decode.
     */
    private void resetInitTempVariable() {
        readSwipCardResultMap.clear();
        swingCardType = SwingCardType.SWING_CARD;
        this.cardInfo = null;
    }


    @Override
    public void stop() {
        controller.disconnectBT();
    }

    @Override
    public String getSN() {
        return null;
    }

    @Override
    public void doPinInput(CardInfoModel cardInfo) {

    }

    @Override
    public void searchDevices() {
        mBluetoothManager.startDiscovery();
    }

    @Override
    public void resetBluetooth() {
        mBluetoothManager.cancelDiscovery();

    }

    /**
     * Called back by the listener after onVerifyBank; a true result continues the chain to
     * onGetEncPINComplete, and a false result ends the swipe here.
     */
    @Override
    public void BankVerify(boolean result, CardInfoModel cardInfo) {

        if (result) {
            controller.getEncryPin();
        }
    }

    @Override
    public void onBluetoothBounding() {
        SDKLog.d("begin" + "  [onBluetoothBounding]");
    }

    @Override
    public void onBluetoothBounded() {
        SDKLog.d("begin" + "  [onBluetoothBounded]");
        // Device info leads to onGetKsnCompleted, which stores the psam and reports
        // connectSuccess.
        controller.getDeviceInfo();
    }

    @Override
    public void onConnectTimeout() {
        SDKLog.d("begin" + "  [onConnectTimeout]");
    }

    @Override
    public void onGetKsnCompleted(String ksn) {
        SDKLog.d("begin" + "  [onGetKsnCompleted]");

        // The psam is the last 16 characters of the ksn; a ksn shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        String psam = ksn.substring(ksn.length() - 16);
        SDKSharedPreference.getInstance(mContext).savaNowPosPsam(psam);

        posListener.connectSuccess();
    }

    @Override
    public void onWaitingForCardSwipe() {
        SDKLog.d("begin" + "  [onWaitingForCardSwipe]");
    }

    @Override
    public void onDetectTrack() {
        SDKLog.d("begin" + "  [onDetectTrack]");
    }

    @Override
    public void onDetectIC() {
        SDKLog.d("begin" + "  [onDetectIC]");
    }

    @Override
    public void onDecodingStart() {

        SDKLog.d("begin" + "  [onDecodingStart]");
        posListener.onDecodingStart();
    }


    @Override
    public void onDecodeError(int i) {
        Log.d(TAG, "onDecodeError() called with: i = [" + i + "]");
    }

    @Override
    public void onSwipeCardTimeout() {

        SDKLog.d("begin" + "  [onSwipeCardTimeout]");
        posListener.onTimeoutForCardSwipe();
    }

    @Override
    public void onDecodeCompleted(String ksn, String strTrack1, String strTrack2, String strTrack3, int track1Length,
            int track2Length, int track3Length, String trackrandomStr, String maskedPAN, String strPAN,
            String strPanSeqNo, String expiryDate, String cardType, String iccData, boolean isIC, String handBrushWay) {

        // For cardType "2" the listener is told to fall back, and no cardInfo is built.
        if ("2".contentEquals(cardType)) {
            posListener.onDemotionTrading();
        } else {
            // Drops the first four characters of iccData; empty or null iccData gives an empty
            // data55.
            String data55 = TextUtils.isEmpty(iccData) ? "" : iccData.substring(4);

            this.trackrandomStr = trackrandomStr;
            secondTrackStr = strTrack2;
            thirdTrackStr = strTrack3;
            // Hex-encodes the PAN's character bytes, so the digits "62" become "3632".
            String strPANASCII = ByteUtils.byteArray2HexString(strPAN.getBytes());
            // Track 1 is always empty here, so its length field is always "00".
            String track1Info = "";

            String psam = ksn.substring(ksn.length() - 16);

            // Each length is the field's byte count (hex characters / 2) in hex, padded to two
            // characters; a 74-character track 2 gives 37 bytes, which is "25".
            String track1Lenght = SDKUtils.lengthFillTheSeats(Integer.toHexString(track1Info.length() / 2), "0", 2);
            String track2Lenght = SDKUtils.lengthFillTheSeats(Integer.toHexString(strTrack2.length() / 2), "0", 2);
            String track3Lenght = SDKUtils.lengthFillTheSeats(Integer.toHexString(strTrack3.length() / 2), "0", 2);
            String trackRandomNumberLenght = SDKUtils.lengthFillTheSeats(Integer.toHexString(trackrandomStr.length() / 2), "0", 2);
            // Counts ksn and psam together because both are appended back to back in the record.
            String psamLength = SDKUtils.lengthFillTheSeats(Integer.toHexString((ksn + psam).length() / 2), "0", 2);
            String cardLenght = SDKUtils.lengthFillTheSeats(Integer.toHexString(strPANASCII.length() / 2), "0", 2);

            // Record body: six one-byte length fields, then the fields in the same order, then the
            // expiry date as hex ASCII with no length field.
            String cardInfoTemp = track1Lenght + track2Lenght + track3Lenght + trackRandomNumberLenght
                    + psamLength + cardLenght + track1Info + strTrack2 + strTrack3 + trackrandomStr + ksn + psam + strPANASCII
                    + ByteUtils.byteArray2HexString(expiryDate.getBytes());


            infoHeader = ksn.substring(0, 4);

            SDKLog.d("设备信息头: " + infoHeader);

            // An unknown or unlisted code keeps the SWING_CARD value set by resetInitTempVariable.
            switch (handBrushWay) {
                case "100101":
                    swingCardType = SwingCardType.SWING_CARD;
                    break;
                case "100102":
                    swingCardType = SwingCardType.IC_INPUT;
                    break;
                case "100103":
                    swingCardType = SwingCardType.IC_NCCARD;
                    break;
                default:
                    break;
            }

            SDKLog.d("一磁道长度: " + track1Lenght);
            SDKLog.d("二磁道长度: " + track2Lenght);
            SDKLog.d("三磁道长度: " + track3Lenght);
            SDKLog.d("磁道随机数长度: " + trackRandomNumberLenght);
            SDKLog.d("终端号和psam号长度: " + psamLength);
            SDKLog.d("卡号长度: " + cardLenght);

            SDKLog.d("磁道随机数: " + trackrandomStr);
            SDKLog.d("终端号ksn: " + ksn);
            SDKLog.d("psam: " + psam);

            // only the last four digits of the card number are logged
            SDKLog.d("卡号明文: " + (strPAN.length() > 4 ? "****" + strPAN.substring(strPAN.length() - 4) : "****"));
            cardInfo = new CardInfoModel();
            cardInfo.setCardInfo(cardInfoTemp);
            cardInfo.setTrack(track1Info + strTrack2 + strTrack3);
            // The device number is psam followed by ksn, which is the reverse of their order in
            // cardInfoTemp.
            cardInfo.setDeviceNo(psam + ksn);
            cardInfo.setPsamNo(psam);
            // These length fields are hex strings parsed as hex. For example "25" is stored as
            // 37, and "1A" is stored as 26.
            cardInfo.setTrack1Lenght(Integer.parseInt(track1Lenght, 16));
            cardInfo.setTrack2Lenght(Integer.parseInt(track2Lenght, 16));
            cardInfo.setTrack3Lenght(Integer.parseInt(track3Lenght, 16));
            cardInfo.setExpiryData(ByteUtils.byteArray2HexString(expiryDate.getBytes()));
            cardInfo.setExpiry(strPAN);
            cardInfo.setData55(data55);
            cardInfo.setSequensNo(strPanSeqNo);
            cardInfo.setTranLogNo(tranLogNoData);
            cardInfo.setSwingCardType(swingCardType.getFlag());
            cardInfo.setEnterPwd(false);

            // Non-IC cards wait for the listener's bank check and its BankVerify callback; IC
            // cards request the encrypted PIN at once.
            if (!isIC) {
                posListener.onVerifyBank(cardInfo, strPAN, this);
            } else {
                controller.getEncryPin();
            }
        }
    }

    @Override
    public void onError(int i, String s) {
        Log.d(TAG, "onError() called with: i = [" + i + "], s = [" + s + "]");

        // Only code 227 triggers a retry; every other error is only logged.
        switch (i) {
            case 227:
                posListener.onRetry();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInterrupted() {
        Log.d(TAG, "onInterrupted() called");
    }

    @Override
    public void onTradeCancel() {
        Log.d(TAG, "onTradeCancel() called");
        posListener.onCancelled();
    }

    @Override
    public void onBlueConnected() {
        Log.d(TAG, "onBlueConnected() called");
    }

    @Override
    public void getMacSucess(String macData) {

        // The first 8 characters are the MAC and the rest is its random number; macData shorter
        // than 8 characters throws.
        String mac = macData.substring(0, 8);
        String macRandomNumber = macData.substring(8);

        SDKLog.d("MAC值:" + mac);
        SDKLog.d("MAC随机数: " + macRandomNumber);

        String cardInfoData = cardInfo.getCardInfo() + mac + macRandomNumber;

        // The body length is half its character count, formatted by Util.toHexString and padded to
        // four characters; a 300-character body is 150 bytes.
        String infoDataLenght = SDKUtils.lengthFillTheSeats(Util.toHexString(cardInfoData.length() / 2), "0", 4);
        // Final record is header plus length plus body; the length covers only the body, not the
        // header or the length field itself.
        cardInfoData = infoHeader + infoDataLenght + cardInfoData;
        cardInfo.setCardInfo(cardInfoData);
        cardInfo.setMac(mac + macRandomNumber);

        posListener.onSuccessForCardSwipe(cardInfo);


        SDKLog.d("后续报文长度infoLen = [" + infoDataLenght + "]");
    }

    @Override
    public void onDeviceFound(ArrayList<BluetoothIBridgeDevice> arrayList) {
        Log.d(TAG, "onDeviceFound() called with: arrayList = [" + arrayList + "]");
    }

    @Override
    public void onGetEncPINComplete(String pinblock) {

        SDKLog.d("begin" + "  [onReturnPinBlock]");

        // An empty PIN block is replaced by a fixed 16-character value, so setPassword always
        // receives data.
        if (TextUtils.isEmpty(pinblock)) {
            pinblock = "FFFFFFFFFFFFFFFF";
        }

        cardInfo.setPassword(pinblock);

        // Nulls become empty strings so the MAC input never contains the text "null".
        trackrandomStr = trackrandomStr == null ? "" : trackrandomStr;
        secondTrackStr = secondTrackStr == null ? "" : secondTrackStr;
        thirdTrackStr = thirdTrackStr == null ? "" : thirdTrackStr;
        // MAC input is track 2, track 3, track random, order number and the 16-character amount;
        // it is upper-cased and hex-decoded, and the device answers through getMacSucess.
        String macDataTemp = secondTrackStr + thirdTrackStr + trackrandomStr + mOrderNo + moneyStr;
        macDataTemp = macDataTemp.toUpperCase();

        controller.GetMac(SDKUtils.hexStr2Bytes(macDataTemp));

    }
}
