/*
 * Adapts a CSwiper card reader to the PosPay interface. Reader callbacks arrive through
 * CSwiperStateChangedListener and are forwarded to the PosPayListener set by setPosPayListener,
 * while decode errors and card results also go to the optional ResponseCardInfo. Callers construct
 * the object, which obtains the reader, then set a listener, register, connect and start a
 * transaction, and later stop, unregister or close. connect reads the reader's KSN through getPsam
 * and saves it in shared preferences. onDecodeCompleted packs the decoded fields into one hex
 * string with a length header inside a CardInfoModel.
 */
package com.tallaro.device.pospay;

import android.content.Context;
import android.text.TextUtils;

import com.itron.android.bluetooth.DeviceInfo;
import com.itron.android.ftf.Util;
import com.itron.android.lib.Logger;
import com.itron.cswiper4.CSwiper;
import com.itron.cswiper4.CSwiperStateChangedListener;
import com.itron.cswiper4.DecodeResult;
import com.itron.protol.android.TransactionDateTime;
import com.itron.protol.android.TransactionInfo;
import com.itron.protol.android.TransationCurrencyCode;
import com.itron.protol.android.TransationTime;
import com.itron.protol.android.TransationType;
import com.tallaro.device.interfaces.PosPay;
import com.tallaro.device.interfaces.PosPayListener;
import com.tallaro.device.interfaces.ResponseCardInfo;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.device.model.PosType;
import com.tallaro.tools.SDKLog;
import com.tallaro.tools.SDKSharedPreference;

import java.util.HashMap;

public class ItronICPosPay implements PosPay, CSwiperStateChangedListener {
    private PosPayListener mPosPayListener;
    private Logger mLogger;
    private CSwiper csManager;
    private Context mContext;
    /**
     * May be null; then decode errors and finished card data reach only the listener, and the
     * CardInfoModel built in onDecodeCompleted is dropped.
     */
    public ResponseCardInfo response;

    /**
     * CSwiper.GetInstance binds this object as the reader's state listener, so every callback
     * below comes from that reader; the context is also used by connect for shared preferences,
     * and the shorter constructors pass a null context.
     */
    public ItronICPosPay(ResponseCardInfo response, Context context) {
        this.mLogger = Logger.getInstance(ItronBTV21posPay.class);
        this.response = response;
        this.mContext = context;

        this.mLogger.setDebug(true);
        this.csManager = CSwiper.GetInstance(context, this);
    }

    public ItronICPosPay(ResponseCardInfo response) {
        this(response, null);
    }

    public ItronICPosPay() {
        this(null);
    }

    @Override
    public void onCardSwipeDetected() {
        if (this.mPosPayListener != null) this.mPosPayListener.onCardSwipeDetected();
    }

    @Override
    public void onDecodeError(DecodeResult paramDecodeResult) {
        SDKLog.log("\u89e3\u7801\u5931\u8d25code" );
        if (this.response != null) {
            this.response.onDecodeError();
            csManager.stopCSwiper();
        }

        if (paramDecodeResult != DecodeResult.DECODE_SWIPE_FAIL && this.mPosPayListener != null) {
            this.mPosPayListener.onDecodeError(paramDecodeResult);
            csManager.stopCSwiper();
        }
    }

    @Override
    public void onDecodingStart() {
        if (this.mPosPayListener != null) {
            this.mPosPayListener.onDecodingStart();
            System.out.println("\u901a\u77e5\u76d1\u542c\u5668\u5f00\u59cb\u89e3\u6790\u6216\u8bfb\u53d6\u5361\u53f7\u3001\u78c1\u9053\u7b49\u76f8\u5173\u4fe1\u606f");
        }
    }

    @Override
    public void onDevicePlugged() {
        if (this.mPosPayListener != null) {
            SDKLog.log("\u68c0\u6d4b\u5230\u8bbe\u5907\u63d2\u5165\u97f3\u9891\u53e3");
            this.mPosPayListener.onDevicePlugged();
        }
    }

    @Override
    public void onDeviceUnplugged() {
        if (this.mPosPayListener != null) this.mPosPayListener.onDeviceUnplugged();
    }

    @Override
    public void onError(int paramInt, String paramString) {
        SDKLog.log(" onError ItornICPospay paramInt" + paramInt + "---paramString" + paramString);
        if (this.mPosPayListener != null) this.mPosPayListener.onError(paramInt, paramString);
    }

    @Override
    public void onInterrupted() {
        if (this.mPosPayListener != null) {
            this.mPosPayListener.onInterrupted();
        }
        SDKLog.log("\u7531\u4e8e\u8bbe\u5907\u62d4\u51fa\u6216\u8005\u5176\u5b83\u9519\u8bef\u5bfc\u81f4\u5237\u5361\u5668\u4e2d\u65ad");
    }

    @Override
    public void onNoDeviceDetected() {
        if (this.mPosPayListener != null) this.mPosPayListener.onNoDeviceDetected();
        SDKLog.log("\u672a\u68c0\u6d4b\u5230\u8bbe\u5907");
    }

    @Override
    public void onTimeout() {
        if (this.mPosPayListener != null) {
            this.mPosPayListener.onTimeout();
        }
        SDKLog.log("ItronICPospay  \u5237\u5361\u8d85\u65f6");
    }

    @Override
    public void onWaitingForCardSwipe() {
        if (this.mPosPayListener != null) {
            this.mPosPayListener.onWaitingForCardSwipe();
        }
        SDKLog.log("ItronICPospay  \u7b49\u5f85\u5237\u5361");
    }

    @Override
    public void onWaitingForDevice() {
        if (this.mPosPayListener != null) {
            this.mPosPayListener.onWaitingForDevice();
        }
        SDKLog.log("\u7b49\u5f85\u63d2\u5165\u5237\u5361\u5668");
    }

    @Override
    public String strategyGoto() {
        return null;
    }

    @Override
    public void connect(DeviceInfo paramDeviceInfo) {
        SDKSharedPreference sdkSharedPreference = SDKSharedPreference.getInstance(mContext);
        for (int i = 0; i < 3; i++) {

            csManager.open();
            String psam = getPsam();
            if (!TextUtils.isEmpty(psam)) {
                sdkSharedPreference.savaNowPosPsam(psam);
                sdkSharedPreference.saveNowPosType(PosType.ITRONANDIO.getPosTypeName());
                mPosPayListener.distBTSuccess();
                break;
            } else {
                SDKLog.d("psam: " + psam + " i = " + i);
            }
            // Reached only when the attempt did not break out, so distBTFailed fires once, after
            // the third attempt also returned an empty value.
            if (i == 2 ) {
                mPosPayListener.distBTFailed();
            }
        }
    }


    @Override
    public void searchDevices() {}

    @Override
    public void setPosPayListener(PosPayListener paramPosPayListener) {
        this.mPosPayListener = paramPosPayListener;
    }

    @Override
    public void register() {
        if (this.csManager != null) {
            this.csManager.registerServiceReceiver();

        }
    }

    @Override
    public void unregister() {
        this.csManager.unregisterServiceReceiver();
    }

    @Override
    public void start(HashMap<String, String> data) {
        if (data != null) {

            String amt = data.get("amt");
            String orderID = data.get("orderID");
            String transLogNo = data.get("transLogNo");

            byte[] bArray = Util.StringToBcd(transLogNo, 3);

            byte[] bytes = orderID.getBytes();
            int i = bytes.length;
            int j = 0;
            while (j < i) {
                byte b = bytes[j];
                bytes[j] = b;
                ++j;
            }
            // The type defaults to 00 and becomes 31 when no amount is given, and it is passed to
            // the reader through TransationType.
            String type = "00";

            if( amt == null || "".equals(amt) ){
                type = "31";
            }
            // The swipe starts only when both the order ID and the log number are non-empty;
            // otherwise an error is logged and the reader is left idle.
            if(orderID == null  || "".equals(orderID) ){
                SDKLog.e("\u8ba2\u5355\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            }else if( transLogNo == null || "".equals(transLogNo)  ){
                SDKLog.e("\u6d41\u6c34\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            }else {

                TransactionInfo transactionInfo = new TransactionInfo();
                TransactionDateTime transactionDateTime = new TransactionDateTime();
                transactionDateTime.setDateTime(Util.getCurrentDateYY());
                TransationTime transationTime = new TransationTime();
                transationTime.setTime(Util.getCurrentTime());
                TransationCurrencyCode transationCurrencyCode = new TransationCurrencyCode();
                transationCurrencyCode.setCode("0156");
                TransationType transationType = new TransationType();
                transationType.setType(type);

                transactionInfo.setDateTime(transactionDateTime);
                transactionInfo.setCurrencyCode(transationCurrencyCode);//货币代码
                transactionInfo.setTime(transationTime);
                transactionInfo.setType(transationType);
                // 开始刷卡
                byte[] bytesRandomNumber = {(byte)0x83, 0x03, 0x0, 0x0};
                // Hands the reader the mode byte, the fixed random-number bytes, the BCD log
                // number, the amount string, the order ID bytes, the value 50 and the transaction
                // info assembled above.
                csManager.statEmvSwiper((byte) 0x01, bytesRandomNumber, bArray, amt, bytes, 50, transactionInfo);
                SDKLog.log("\u5237\u5361\u542f\u52a8");
            }
        }

    }

    @Override
    public void stop() {
        this.csManager.stopCSwiper();
    }

    @Override
    public void close() {
        this.csManager.deleteCSwiper();
    }

    @Override
    public void resetBluetooth() {}

    @Override
    public void EmvOperationWaitiing() {
        if (this.mPosPayListener != null) {
            this.mPosPayListener.EmvOperationWaitiing();
        }
    }

    @Override
    public void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length, int track2Length, int track3Length, String randomNumber, String maskedPAN, String pan, String expiryDate, String cardHolderName, String mac, int cardType, byte[] cardSeriNo, byte[] ic55Data) {
        SDKLog.log("\u8fdb\u5165 ic onDecodeCompleted ...");
        if (response != null && cardType == 2) {
            response.onDemotionTrading();
        } else {

            if (this.mPosPayListener != null) {
                this.mPosPayListener.onDecodeCompleted(formatID, ksn, encTracks, track1Length, track2Length, track3Length, randomNumber, maskedPAN, pan, expiryDate, cardHolderName, mac, cardType, cardSeriNo, ic55Data);
            }
            csManager.stopCSwiper();
            CardInfoModel cardInfoModel = new CardInfoModel();
            cardInfoModel.setExpiry(maskedPAN);

            // randomNumber and ksn are hex text, so half their length is their byte count; for
            // example, a 16-character KSN gives 8, written through toHexString.
            String track1LengthStr = Util.toHexString(track1Length);
            String track2LengthStr = Util.toHexString(track2Length);
            String track3LengthStr = Util.toHexString(track3Length);
            String randomNumberLengthStr = Util.toHexString(randomNumber.length() / 2);
            String ksnLengthStr = Util.toHexString(ksn.length() / 2);

            int length = maskedPAN.length();
            // An odd-length masked PAN gets a leading 0 so it fills whole bytes; 19 characters
            // become 20.
            if (length % 2 == 1) {
                maskedPAN = "0" + maskedPAN;
            }

            SDKLog.p("\u672a\u6269\u5c55 maskedPAN = " + maskedPAN);

            //进行转码  计算卡号长度
            expiryDate = Util.BcdToString(expiryDate.getBytes());
            // Each character's byte is hex-encoded, so a 20-character PAN becomes 40 hex
            // characters and its length field records 20.
            maskedPAN = Util.BinToHex(maskedPAN.getBytes(), 0, maskedPAN.length());
            String maskedPANLengthStr = Util.toHexString(maskedPAN.length() / 2);

            SDKLog.log("formatID = " + formatID);
            SDKLog.log("track1Length = " + track1Length);
            SDKLog.log("track2Length = " + track2Length);
            SDKLog.log("track3Length = " + track3Length);
            SDKLog.log("cardType = " + cardType);


            // The body is the six length fields in order, then encTracks, randomNumber, ksn,
            // maskedPAN, expiryDate and mac, so any change in this order changes the layout the
            // receiver parses.
            String cardInfo = track1LengthStr + track2LengthStr + track3LengthStr + randomNumberLengthStr + ksnLengthStr + maskedPANLengthStr
                    + encTracks + randomNumber + ksn + maskedPAN + expiryDate + mac;

            // 类型 协议版本 包长度
            String square = Util.toHexString((cardInfo.length()/ 2));
            String type = "FF";
            int length1 = square.length();
            while (length1 < 4) {
                square = "0" + square;
                length1 = square.length();
            }
            // The final string is FF, then 00, then the padded length, then the body.
            cardInfo = type + "00" + square + cardInfo;
            cardInfoModel.setCardInfo(cardInfo);
            cardInfoModel.setTrack(encTracks);
            cardInfoModel.setDeviceNo(ksn);
            cardInfoModel.setTrack1Lenght(track1Length);
            cardInfoModel.setTrack2Lenght(track2Length);
            cardInfoModel.setTrack3Lenght(track3Length);
            cardInfoModel.setCardType(cardType + "");
            cardInfoModel.setExpiryData(expiryDate);
            cardInfoModel.setMac(mac);
            String backup = "";
            String data = "";
            // The serial-number bytes become hex text; a 2-character result is padded to 3 and an
            // empty one is replaced by a fixed 3-character value, then those characters are
            // hex-encoded again, so 3 characters give 6. A null serial number leaves the field
            // empty.
            if (cardSeriNo != null ) {
                backup = Util.BinToHex(cardSeriNo, 0, cardSeriNo.length);
                if(2 == backup.length()){
                    backup = "0" + backup;
                }else if( backup.length() == 0 ){
                    backup = "303030";
                }
                backup = Util.BinToHex(backup.getBytes(), 0, backup.length());
            }
            // Field 55 data is stored as hex, or as an empty string when the reader sent none.
            if( ic55Data != null ){
                data = Util.BinToHex(ic55Data, 0, ic55Data.length);
            }
            cardInfoModel.setSequensNo(backup);
            cardInfoModel.setData55(data);
            if (this.response != null) {
                this.response.onSuccessForCardSwipe(cardInfoModel);
            }
            SDKLog.log("\u79bb\u5f00 ic onDecodeCompleted ...");
        }
    }

    @Override
    public void onICResponse(int paramInt, byte[] resuiltScript, byte[] data) {
        if (this.mPosPayListener != null) {
            this.mPosPayListener.onICResponse(paramInt,resuiltScript,data);
        }

    }

    @Override
    public int getDeviceType(){
        return csManager.getTerminalType().deviceType;
    }

    @Override
    public boolean isDevicePresent() {
        return csManager.isDevicePresent();
    }

    @Override
    public String getPsam() {
        String ksn = null;
        try {
            ksn = csManager.getKSN();
            ksn = ksn.substring(ksn.length() - 16);
        } catch (Throwable e) {
            SDKLog.e("getKSN: \u5931\u8d25");
        }
        return ksn;
    }

    /**
     * True only for a 36-character KSN whose characters 4 to 19 equal characters 20 to 35, two
     * halves of 16 each; null, empty and any other length give false.
     */
    public boolean isIC(String ksn) {
        boolean isIC = false;
        if (!TextUtils.isEmpty(ksn)) {
            if (ksn.length() == 36) {
                String before = ksn.substring(4, 20);
                String after = ksn.substring(20);
                SDKLog.p("before = " + before);
                SDKLog.p("after = " + after);
                isIC = before.equals(after);
            }
        }
        return isIC;
    }

}
