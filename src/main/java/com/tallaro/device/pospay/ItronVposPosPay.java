package com.tallaro.device.pospay;

import android.content.Context;

import com.itron.android.bluetooth.DeviceInfo;
import com.itron.android.ftf.Util;
import com.itron.protol.android.CommandReturn;
import com.itron.protol.android.CommandStateChangedListener;
import com.itron.protol.android.F2FCommandController;
import com.itron.protol.android.TransactionDateTime;
import com.itron.protol.android.TransactionInfo;
import com.itron.protol.android.TransationCurrencyCode;
import com.itron.protol.android.TransationTime;
import com.itron.protol.android.TransationType;
import com.tallaro.device.interfaces.PosPay;
import com.tallaro.device.interfaces.PosPayListener;
import com.tallaro.device.interfaces.ResponseCardInfo;
import com.tallaro.device.model.CardInfoModel;
import com.tallaro.tools.SDKLog;

import java.util.HashMap;

/***
 *
 * @explain  Itron提供的新的Vpos封装
 *
 *****/
public class ItronVposPosPay implements CommandStateChangedListener, PosPay {

    /**
     * Receiver of the swipe result; with the no-argument constructor it stays null and start's
     * outcome is only logged.
     */
    private ResponseCardInfo mResp;

    private F2FCommandController mCtrl;

    public ItronVposPosPay(ResponseCardInfo reps, Context context){
        this.mResp = reps;
        this.mCtrl = F2FCommandController.GetInstance(context, this);
    }

    public ItronVposPosPay(){

    }

    /**
     * Reads "amt", "orderID" and "transLogNo" from the map. A null map returns at once, but a
     * missing orderID throws at getBytes. The swipe command's result comes back as its return
     * value, so success or failure is reported through mResp before this method returns.
     */
    @Override
    public void start(HashMap<String, String> values) {
        //调用刷卡命令

        if (values==null)return;
        SDKLog.log("进入 新 vpos ..." );
        String amt = values.get("amt");
        String orderNum = values.get("orderID");
        String transLogNo = values.get("transLogNo");

        // The log number is turned into BCD by Util.StringToBcd with length 3 and passed as the
        // diversification data argument.
        byte[] cDiversificationData = Util.StringToBcd(transLogNo, 3);

        byte[] tmpS = null;

        tmpS = orderNum.getBytes();
        for (int i = 0; i<tmpS.length; i++) {
            tmpS[i] = (byte)tmpS[i];
        }

        CommandReturn cmdRpt = new CommandReturn();

        String typeNew="00";

        //没有金额时使用交易类型31
        if(amt == null || amt.equals(""))
        {typeNew="31";}else {typeNew = "00";}

        TransactionInfo transInfo = new TransactionInfo();
        TransactionDateTime transactionTime = new TransactionDateTime();
        // Date and time are read from the current clock at the moment start runs.
        transactionTime.setDateTime(Util.getCurrentDateYY());

        TransationTime transactionTime2 = new TransationTime();
        transactionTime2.setTime(Util.getCurrentTime());

        TransationCurrencyCode transCurrencyCode = new TransationCurrencyCode();
        transCurrencyCode.setCode("0156");
        TransationType transType = new TransationType();
        transType.setType(typeNew);
        transInfo.setDateTime(transactionTime);
        transInfo.setCurrencyCode(transCurrencyCode);
        transInfo.setTime(transactionTime2);
        transInfo.setType(transType);

        String sFlagTemp1 = "00100010";
        String sFlagTemp2 = "00111011";
        String sFlagTemp3 = "00000011";
        String sFlagTemp4 = "00000000";

        // Each eight-character binary string becomes one byte, so cExtStatus holds four bytes in
        // the order written.
        int extStatus1 = Util.binaryStr2Byte(sFlagTemp1);
        int extStatus2 = Util.binaryStr2Byte(sFlagTemp2);
        int extStatus3 = Util.binaryStr2Byte(sFlagTemp3);
        int extStatus4 = Util.binaryStr2Byte(sFlagTemp4);

        byte[] cExtStatus = new byte[]{(byte) extStatus1, (byte) extStatus2, (byte) extStatus3 , (byte) extStatus4};

        // A null return is logged as such and takes the failure branch.
        cmdRpt = mCtrl.statEmvSwiper(1, 1, 1,  1, cExtStatus, cDiversificationData, amt, tmpS, 50, transInfo);
        SDKLog.log("连接状态:" + (cmdRpt == null ? "null" : String.valueOf((int) cmdRpt.Return_Result)));
        // Only a result code of zero counts as success; any other code, or a null return, ends in
        // onFailedForCardSwipe.
        if (cmdRpt != null && cmdRpt.Return_Result == 0) {

            // Each field is packed as a one-byte length in hex followed by the field's bytes in
            // hex. The card number, track, PSAM, serial and MAC arrays are used without null
            // checks; only the PIN and EMV fields are checked.
            String cardNoLen = Util.toHex((byte) cmdRpt.Return_ENCCardNo.length);
            String cardEnc = Util.BinToHex(cmdRpt.Return_ENCCardNo, 0, cmdRpt.Return_ENCCardNo.length);
            String trackLen = Util.toHex((byte) cmdRpt.Return_PSAMTrack.length);
            String track = Util.BinToHex(cmdRpt.Return_PSAMTrack, 0, cmdRpt.Return_PSAMTrack.length);
            // trackRandom and pinRandom stay empty, so they add nothing to the packed record.
            String trackRandom = "";
            String pinLen = "";
            String pinEnc = "";
            String pinRandom = "";
            if (cmdRpt.Return_PSAMPIN != null) {
                pinLen = Util.toHex((byte) cmdRpt.Return_PSAMPIN.length);
                pinEnc = Util.BinToHex(cmdRpt.Return_PSAMPIN, 0, cmdRpt.Return_PSAMPIN.length);
            } else {
                // With no PIN block the length is written as "00" and pinEnc stays empty, so the
                // PIN slot is still present in the layout.
                pinLen = "00";
            }
            String psamLen = Util.toHex((byte) cmdRpt.Return_PSAMNo.length);
            String psamNo = Util.BinToHex(cmdRpt.Return_PSAMNo, 0, cmdRpt.Return_PSAMNo.length);
            String serialLen = Util.toHex((byte) cmdRpt.Return_TerSerialNo.length);//设备序列号
            String serialNo = Util.BinToHex(cmdRpt.Return_TerSerialNo, 0, cmdRpt.Return_TerSerialNo.length);//设备序列号
            String macLen = Util.toHex((byte) cmdRpt.Return_PSAMMAC.length);
            String mac = Util.BinToHex(cmdRpt.Return_PSAMMAC, 0, cmdRpt.Return_PSAMMAC.length);

            SDKLog.p( "cardNoLen = " + cardNoLen);
            SDKLog.p( "trackLen = " + trackLen);
            SDKLog.p( "pinLen = " + pinLen);
            SDKLog.p( "psamLen = " + psamLen);
            SDKLog.p( "psamNo = " + psamNo);
            SDKLog.p( "serialLen = " + serialLen);
            SDKLog.p( "serialNo = " + serialNo);
            SDKLog.p( "macLen = " + macLen);
            // The order of concatenation is the record layout a reader of cardInfo must parse, so
            // moving a field shifts every later one.
            String cardInfo = "1F" + cardNoLen + cardEnc + trackLen + track + trackRandom + pinLen + pinEnc + pinRandom + psamLen + psamNo + serialLen + serialNo + macLen + mac;
            // cardInfo is all hex, so half its character count is its byte count; for example 130
            // characters give 65 bytes.
            String leng = Util.toHexString(cardInfo.length() / 2);
            //长度补足4位
            for (int i = 4; i > leng.length(); leng = "0" + leng) {
            }
            // The loop above adds zeros to the front until the length has four characters, for
            // example "41" becomes "0041". The record is then "FD00", that length, and the body.
            cardInfo = "FD00" + leng.toUpperCase() + cardInfo;

            CardInfoModel card = new CardInfoModel();
            // The password flag is always false here, whether or not a PIN block came back.
            card.setEnterPwd(false);
            card.setCardInfo(cardInfo);
            card.setTrack(track);
            // The device number is the PSAM hex with the serial hex appended, the same join
            // getPsam builds.
            card.setDeviceNo(psamNo + serialNo);
            card.setCardType(cmdRpt.CardType + "");
            card.setMac(mac);
            String emvDataInfo = "";
            String cardexpiryDate = "";
            String CardSerial = "";
            // EMV data, expiry date and card serial default to empty strings when the reader
            // returns nothing for them.
            if(cmdRpt.emvDataInfo !=null)
            {
                emvDataInfo = Util.BinToHex(cmdRpt.emvDataInfo, 0, cmdRpt.emvDataInfo.length);
            }

            if(cmdRpt.cardexpiryDate!=null)
            {
                cardexpiryDate = Util.BinToHex(cmdRpt.cardexpiryDate, 0, cmdRpt.cardexpiryDate.length);
            }

            if(cmdRpt.CardSerial!=null)
            {
                CardSerial = Util.BinToHex(cmdRpt.CardSerial, 0, cmdRpt.CardSerial.length);
                // A two-character serial gets a leading "0", for example "01" becomes "001". The
                // line below then hex-encodes each character's byte, so three characters give six
                // hex digits.
                if(2 == CardSerial.length())
                {
                    CardSerial = "0" + CardSerial;
                }
                else if(CardSerial.length() == 0)
                {
                    CardSerial = "303030";
                }
                CardSerial = Util.BinToHex(CardSerial.getBytes(),0,CardSerial.getBytes().length);
            }
            SDKLog.p("CardSerial = " + CardSerial);
            card.setData55(emvDataInfo);
            card.setExpiryData(cardexpiryDate);
            card.setSequensNo(CardSerial);

            // Success is reported only when a receiver was supplied.
            if (mResp != null && mResp instanceof ResponseCardInfo ) {
                mResp.onSuccessForCardSwipe(card);
            }

        } else {

            SDKLog.p("新 Vpos 失败,应答码:"+(cmdRpt == null ? "null" : Util.toHex(cmdRpt.Return_Result)));

            if (mResp != null){
                mResp.onFailedForCardSwipe();
            }
        }
        SDKLog.log("离开 新 vpos ..." );
    }

    @Override
    public void stop() {
        // The communication is exited first and then reset.
        mCtrl.Get_CommExit();
        mCtrl.comm_reset();
    }

    @Override
    public void connect(DeviceInfo device) {

    }

    @Override
    public void close() {
        mCtrl.ReleaseDevice();

    }

    @Override
    public boolean isDevicePresent() {
        return mCtrl.isDevicePresent();
    }

    @Override
    public String strategyGoto() {
        // Always returns null.
        return null;
    }

    @Override
    public int getDeviceType() {
        return mCtrl.getTerminalType();
    }

    @Override
    public String getPsam() {

        // Returns null when the command result or its PSAM number is null. Otherwise it returns
        // the PSAM hex with the terminal serial hex appended.
        CommandReturn cRet = mCtrl.Get_PsamNo();

        String psamNo = null;

        if (cRet != null && cRet.Return_PSAMNo != null) {
            psamNo = Util.BinToHex(cRet.Return_PSAMNo, 0,
                    cRet.Return_PSAMNo.length);
            String terminalSaloctnNo = Util.BinToHex(cRet.Return_TerSerialNo,
                    0, cRet.Return_TerSerialNo.length);
            psamNo = psamNo + terminalSaloctnNo;
        }

        return psamNo;
    }

    /**
     * Builds the same joined number as getPsam, then compares characters 4 to 19 with the last 16.
     * When the number is null or exactly 36 characters long, the defaults "0" and "1" are compared
     * instead, so the result is false.
     */
    public boolean isNewVpos(){
        CommandReturn cRet = mCtrl.Get_PsamNo();
        String psamNo = null;

        if (cRet != null && cRet.Return_PSAMNo != null) {
            psamNo = Util.BinToHex(cRet.Return_PSAMNo, 0,
                    cRet.Return_PSAMNo.length);
            String terminalSaloctnNo = Util.BinToHex(cRet.Return_TerSerialNo,
                    0, cRet.Return_TerSerialNo.length);
            psamNo = psamNo + terminalSaloctnNo;
        }

        String before = "0";
        String last = "1";

        if (null != psamNo && 36 != psamNo.length()){

            before = psamNo.substring(4,20);
            last = psamNo.substring(psamNo.length()-16);
            System.out.println( "-->> before = " + before);
            System.out.println( "-->> last = " + last);
        }

        return before.equals(last);
    }

    /**
     * Set by setPosPayListener; while it is null the callbacks below only log.
     */
    private PosPayListener mPosPayListener = null;

    @Override
    public void OnCheckCRCErr() {

        if (mPosPayListener != null){
            mPosPayListener.OnCheckCRCErr();
        }

        SDKLog.log("接收数据校验和错误通讯过程中校验和错误");

    }

    @Override
    public void OnConnectErr() {

        if (mPosPayListener != null){
            mPosPayListener.OnConnectErr();
        }

        SDKLog.log("通讯连接失败的回掉函数");

    }

    @Override
    public void OnDevicePlug() {
        if (mPosPayListener != null){
            mPosPayListener.OnDevicePlug();
        }
        SDKLog.log("音频设备插拔事件的回调函数.检测到设备插入并且MIC检测正常。");

    }

    @Override
    public void OnDevicePresent() {

        if (mPosPayListener != null){
            mPosPayListener.OnDevicePresent();
        }
        SDKLog.log("设备检测正常。");

    }

    @Override
    public void OnDeviceUnPlug() {

        if (mPosPayListener != null){
            mPosPayListener.OnDeviceUnPlug();
        }
        SDKLog.log("音频设备插拔事件的回调函数.");

    }

    @Override
    public void OnDeviceUnPresent() {

        if (mPosPayListener != null){
            mPosPayListener.OnDeviceUnPresent();
        }
        SDKLog.log("设备检测错误。");

    }

    @Override
    public void OnKeyError() {

        if (mPosPayListener != null){
            mPosPayListener.OnKeyError();
        }
        SDKLog.log("校验密钥错误");

    }

    @Override
    public void OnNoAck() {
        if (mPosPayListener != null){
            mPosPayListener.OnNoAck();
        }
        SDKLog.log("没有返回的应答");

    }

    @Override
    public void OnPrinting() {

        if (mPosPayListener != null){
            mPosPayListener.OnPrinting();
        }
        SDKLog.log("接收打印数据");

    }

    @Override
    public void OnTimeout() {
        if (mPosPayListener != null){
            mPosPayListener.OnTimeout();
        }
        SDKLog.log("超时回调");

    }

    @Override
    public void OnWaitingOper() {

        if (mPosPayListener != null){
            mPosPayListener.OnWaitingOper();
        }
        SDKLog.log("等待操作");

    }

    @Override
    public void OnWaitingPin() {

        if (mPosPayListener != null){
            mPosPayListener.OnWaitingPin();
        }
        SDKLog.log("等待PIN输入");

    }

    @Override
    public void OnWaitingcard() {

        if (mPosPayListener != null){
            mPosPayListener.OnWaitingcard();
        }
        SDKLog.log("等待刷卡");

    }

    @Override
    public void onError(int errorState, String message) {
        if (mPosPayListener != null){
            mPosPayListener.onError(errorState, message);
        }
        SDKLog.log("出错回调");
    }

    /**
     * Forwards the card number without logging it, as do onGetKsn and onICWaitingOper.
     */
    @Override
    public void onGetCardNo(String cardNo) {
        if (mPosPayListener != null){
            mPosPayListener.onGetCardNo(cardNo);
        }
    }

    @Override
    public void onGetKsn(String ksn) {
        if (mPosPayListener != null){
            mPosPayListener.onGetKsn(ksn);
        }
    }

    @Override
    public void onICWaitingOper() {
        if (mPosPayListener != null){
            mPosPayListener.onICWaitingOper();
        }
    }

    /**
     * Differs from OnWaitingOper only in case, and each forwards to the listener method of the
     * same name.
     */
    @Override
    public void onWaitingOper() {
        if (mPosPayListener != null){
            mPosPayListener.onWaitingOper();
        }
        SDKLog.log("等待操作");
    }

    /**
     * searchDevices, connect and resetBluetooth have no body here.
     */
    @Override
    public void searchDevices() {

    }

    @Override
    public void setPosPayListener(PosPayListener listener) {
        this.mPosPayListener = listener;

    }

    @Override
    public void resetBluetooth() {

    }


    @Override
    public void register() {
        // Only register checks for a null controller; unregister and the other controller calls do
        // not.
        if (mCtrl!=null){
            mCtrl.registerServiceReceiver();
        }
    }

    @Override
    public void unregister() {
        mCtrl.unregisterServiceReceiver();
    }
}
