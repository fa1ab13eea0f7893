package com.zaldalia.p27.lib.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.zaldalia.p27.lib.bluecom.ConnectDevice;
import com.zaldalia.p27.lib.bluetooth4.BleListener;
import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.inter.BleStateCallback;
import com.zaldalia.lib.util.DCCharUtils;
import com.zaldalia.lib.util.FrameUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueManager {

    public static BlueManager instance;
    boolean discovering;
    static Context context;
    BleStateCallback listener;
    boolean isBle = false;
    List<DcBleDevice> devices = new ArrayList<DcBleDevice>();
    private BluetoothAdapter bluetoothAdapter;
    DcBleDevice connectedDevice;
    boolean connected;
    ConnectDevice blueCom;
    private boolean receiverRegistered;
    private char sequence = 0;
    private byte[] lastFrame = null;
    // 该标志位,用来判断UI点击的是否是链接设备按钮,当前状态是否为正在链接状态  true:正在链接...  false:没有正在链接
    boolean connecting;
    private int maxBufferSize = 256; //蓝牙缓存长度默认为256
    private int stepIndex = 1; //默认是第1步
    private int sendCount = 0;
    private int receiveCount = 0;

    private int errorCount = 0;
    private int retryCount = 0;

    private Map<String, String> tempData = new HashMap();


    List<String> deviceNameList = null;
    private List<String> nameFilter = null;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");  //获取当前日期
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");  //获取当前时间

    private BroadcastReceiver bluetoothReceiver = new BlueReceiver(this);

    BleListener bleCallback = new BleManagerHolder(this);


    private BlueManager() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static BlueManager getInstance(Context paramContext, BleStateCallback cb) {
        context = paramContext;
        if (instance == null) {
            DCCharUtils.showLogD("BlueManager", "blueManager is null...");
            instance = new BlueManager();
            instance.isBle = false;

            DCCharUtils.showLogD("BlueManager", "isBLE::" + instance.isBle);

            if (!instance.isBle) {
                instance.blueCom = new ConnectDevice();

                if (instance.receiverRegistered) {
                    instance.unregisterReceiver();
                }

                instance.receiverRegistered = true;
                instance.registerReceiver();
            }
        }

        instance.listener = cb;

        return instance;
    }

    /**
     * 查找蓝牙设备
     */
    public void startDiscovery(long paramLong) {
        if (instance.devices != null) {
            instance.devices.clear();
        }

        if (instance.connectedDevice != null) {
            DcBleDevice localBtDevice = instance.connectedDevice;
            if (instance.matchesNameFilter(localBtDevice.getDeviceName())) {
                instance.devices.add(localBtDevice);
                instance.listener.onScanStateChanged(1, localBtDevice);
            }
        }
        if (paramLong < 5000L) {
            paramLong = 5000L;
        }
        instance.discovering = true;
        if (!instance.isBle) {
            DCCharUtils.showLogD("BlueManager", "正在搜索>>>蓝牙版本:3.0");
            long deadline = System.currentTimeMillis() + paramLong;
            boolean started;
            while (!(started = bluetoothAdapter.startDiscovery())) {
                if (!bluetoothAdapter.isEnabled() || System.currentTimeMillis() >= deadline) {
                    break;
                }

                DCCharUtils.showLogD("BlueManager", "startDiscovery failed, try again...");

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (!started) {
                stopDiscovery();
                return;
            }
            timeoutHandler.sendEmptyMessageDelayed(1, paramLong);
        }
    }

    /**
     * 停止查找蓝牙
     */
    public void stopDiscovery() {
        DCCharUtils.showLogD("BlueManager", "stopDiscovery...");

        if (discovering) {
            discovering = false;
            if (!isBle) {
                bluetoothAdapter.cancelDiscovery();

                DCCharUtils.showLogD("BlueManager", "bluetoothAdapter.is Discovering..." + bluetoothAdapter.isDiscovering());
            }

            listener.onScanStateChanged(0, null);
        } else {
            DCCharUtils.showLogD("BlueManager", "bluetoothAdapter.is not Discovering...");
        }
    }

    /**
     * 连接设备
     */
    public void connect(final String addStr, final long timeout) {
        // 停止查找设备
        DCCharUtils.showLogD("BlueManager", "link begin" + addStr);
        if (discovering) {
            stopDiscovery();
        }
        connected = false;

        if (!connecting) {
            connecting = true;
            DCCharUtils.showLogD("BlueManager", "开始连接>>>addStr::" + addStr);

            new Thread(new ConnectTask(this, addStr, timeout)).start();
        }
    }

    // 发送数据(TLV 01)及类型(TLV 02),检查设备应答
    public boolean sendTypedData(int cardType, byte[] amountStr, byte[] timeStr) {
        boolean bRet = false;
        if (!this.connected) {
            return false;
        }

        if (null == amountStr) {
            return false;
        }

        this.nextSequence();

        String dataStr = "";

        dataStr += this.buildTlv("01", DCCharUtils.showResult16Str(amountStr));
        String cardTypeStr = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) cardType));
        dataStr += this.buildTlv("02", cardTypeStr);

        byte[] dataBytes = DCCharUtils.hexString2ByteArray(dataStr);
        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0x1E, (char) 0x03, this.sequence, dataBytes, (char) 0x03);
        byte[] receiveRes = null;
        receiveRes = this.sendBytes(this.lastFrame, 0);

        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        // 检查响应信息
        bRet = this.checkFrameStatus(receiveRes, (char) 0x1E, (char) 0x03);

        return bRet;
    }

    // 发送数据(TLV 01),检查设备应答
    public boolean sendData(int cardType, byte[] amountStr, byte[] timeStr) {
        boolean bRet = false;
        if (!this.connected) {
            return false;
        }
        if (null == amountStr) {
            return false;
        }
        this.nextSequence();

        String dataStr = "";

        dataStr += this.buildTlv("01", DCCharUtils.showResult16Str(amountStr));

        byte[] dataBytes = DCCharUtils.hexString2ByteArray(dataStr);
        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0x1E, '\u0004', this.sequence, dataBytes, (char) 0x03);
        byte[] receiveRes = null;
        receiveRes = this.sendBytes(this.lastFrame, 0);

        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        // 检查响应信息
        bRet = this.checkFrameStatus(receiveRes, (char) 0x1E, (char) 0x04);

        return bRet;
    }


    public Map<String, String> calcMac(int macType, byte[] macData, boolean isMobile) {

        DCCharUtils.showLogD("BlueManager", "calcMac...");

        Map<String, String> retMap = new HashMap<>();

        if (!this.connected) {
            retMap.put("0000", "0004");
            return retMap;
        }

        String macDataHex = DCCharUtils.showResult16Str(macData);

        this.nextSequence();

        String dataStr = "";
        dataStr += this.buildTlv("01", macDataHex);

        if (isMobile) {
            String macPrama = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + 'Z'));
            dataStr = dataStr + this.buildTlv("02", macPrama);
        } else {
            String macPrama = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + '\\'));
            dataStr = dataStr + this.buildTlv("02", macPrama);
        }

        byte[] dataBytes = DCCharUtils.hexString2ByteArray(dataStr);
        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0x1E, '\u0005', this.sequence, dataBytes, (char) 0x03);

        byte[] receiveRes = null;
        receiveRes = this.sendBytes(this.lastFrame, 0);

        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        // 校验包头信息
        if (this.checkResponse(retMap, receiveRes, (char) 0x1E, '\u0005')) {
            return retMap;
        }

        if (receiveRes.length > 5) {
            if (((receiveRes[4] == '0') && (receiveRes[5] == '0'))) {
                retMap.put("0000", "0000");

                byte[] tlvBuffer = new byte[receiveRes.length - 6];
                System.arraycopy(receiveRes, 6, tlvBuffer, 0, tlvBuffer.length);

                // 解析结果的TLV
                ArrayList<TransParams> tlvList = DCCharUtils.praseTLVStr(tlvBuffer);
                retMap.putAll(parseTlvMap(tlvList, 2));
                return retMap;
            } else if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {//取消
                retMap.put("0000", "0002");
                return retMap;
            }

        }
        retMap.put("0000", "0001");
        return retMap;
    }


    public Map<String, String> getDeviceInfo() {

        DCCharUtils.showLogD("BlueManager", "getDeviceInfo...");

        Map<String, String> retMap = new HashMap<>();

        if (!this.connected) {
            retMap.put("0000", "0004");
            return retMap;
        }

        this.nextSequence();

        lastFrame = FrameUtils.buildFrame('L', 'K',
                '/', (char) 0xF1, '\u0001', this.sequence, null, (char) 0x03);

        DCCharUtils.showLogD("BlueManager", "sendMsg::" + DCCharUtils.showResult16Str(lastFrame));

        byte[] receiveRes = null;
        receiveRes = this.sendBytes(lastFrame, 0);

        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        // 校验包头信息
        if (this.checkResponse(retMap, receiveRes, (char) 0xF1, '\u0001')) {
            return retMap;
        }

        if (receiveRes.length > 5) {
            if (((receiveRes[4] == '0') && (receiveRes[5] == '0'))) {

                retMap.put("0000", "0000");

                byte[] tlvBuffer = new byte[receiveRes.length - 6];
                System.arraycopy(receiveRes, 6, tlvBuffer, 0, tlvBuffer.length);

                ArrayList<TransParams> tlvList = DCCharUtils.praseTLVStr(tlvBuffer);
                retMap.putAll(parseTlvMap(tlvList, 1));

                // 去掉06字段中的0xFF填充字符
                String str06 = retMap.get("06");
                int strLen = str06.length();
                StringBuffer sb = new StringBuffer();
                for (int n = 0; n < strLen; n++) {
                    char c = str06.charAt(n);
                    if (c != 0xFF) {
                        sb.append("" + c);
                    }
                }
                retMap.put("06", sb.toString());
                return retMap;
            }

        }

        retMap.put("0000", "0001");
        return retMap;
    }


    public Map<String, String> getBatteryStatus() {
        DCCharUtils.showLogD("BlueManager", "getBatteryStatus...");
        Map<String, String> retMap = new HashMap<>();
        if (!this.connected) {
            retMap.put("0000", "0004");
            return retMap;
        }
        this.nextSequence();
        lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0x1D, (char) 0x10, this.sequence, null, (char) 0x03);
        DCCharUtils.showLogD("BlueManager", "sendMsg::" + DCCharUtils.showResult16Str(lastFrame));
        byte[] receiveRes = null;
        receiveRes = this.sendBytes(lastFrame, 0);
        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        if (this.checkResponse(retMap, receiveRes, (char) 0x1D, (char) 0x10)) {
            return retMap;
        }
        if (receiveRes.length > 5) {
            if (((receiveRes[4] == '0') && (receiveRes[5] == '0'))) {
                retMap.put("0000", "0000");
                byte[] tlvBuffer = new byte[receiveRes.length - 6];
                System.arraycopy(receiveRes, 6, tlvBuffer, 0, tlvBuffer.length);
                ArrayList<TransParams> tlvList = DCCharUtils.praseTLVStr(tlvBuffer); //解析结果的TLV
                retMap.putAll(parseTlvMap(tlvList, 2));
                retMap.put("01", retMap.get("01"));
                return retMap;
            }
        }
        retMap.put("0000", "0001");
        return retMap;
    }

    /**
     * 打开刷卡,返回卡片数据
     */
    public Map<String, String> startCSwiper(String money, final char cardType, int timeOut) {

        DCCharUtils.showLogD("BlueManager", "startCSwiper...");

        Map<String, String> retMap = new HashMap<>();

        if (!this.connected) {
            retMap.put("0000", "0004");
            return retMap;
        }

        this.nextSequence();


        String strCardType = Integer.toString(cardType);
        int typeLen = strCardType.length();
        if (typeLen == 1) {
            strCardType = "0" + strCardType;
        } else if (typeLen > 2) {
            strCardType = strCardType.substring(typeLen - 2);
        }
        String dataStr = buildTlv("01", strCardType);

        String strTime = Integer.toHexString(timeOut);
        int timeLen = strTime.length();
        if (timeLen == 1) {
            strTime = "0" + strTime;
        } else if (timeLen > 2) {
            strTime = strTime.substring(timeLen - 2);
        }
        dataStr += buildTlv("02", strTime);

        dataStr += buildTlv("03", DCCharUtils.dealMoneyStr(money));
        dataStr += buildTlv("04", dateFormat.format(new Date()));



        byte[] strBuffer = DCCharUtils.hexString2ByteArray(dataStr);
        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0xD1, (char) 0x21,
                this.sequence,
                strBuffer,
                (char) 0x03);
        byte[] receiveRes = this.sendBytes(this.lastFrame, timeOut + 10);
        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        if (this.checkResponse(retMap, receiveRes, (char) 0xD1, (char) 0x21)) {
            return retMap;
        }

        if (receiveRes.length > 5) {
            if (((receiveRes[4] == '0') && (receiveRes[5] == '0'))) {

                retMap.put("0000", "0000");

                byte[] tlvBuffer = new byte[receiveRes.length - 6];
                System.arraycopy(receiveRes, 6, tlvBuffer, 0, tlvBuffer.length);

                //解析结果的TLV
                ArrayList<TransParams> tlvList = DCCharUtils.praseTLVStr(tlvBuffer);
                if (tlvList == null) {
                    return retMap;
                }

                Map<String, String> cardMap = parseTlvMap(tlvList, 1);

                if (cardMap == null) {
                    return retMap;
                }
                retMap.putAll(cardMap);
                return retMap;
            }
        }

        retMap.put("0000", "0001");

        return retMap;
    }

    public Map<String, String> getCardNumber() {

        DCCharUtils.showLogD("BlueManager", "getCardNumber...");

        Map<String, String> retMap = new HashMap<>();

        if (!this.connected) {
            retMap.put("0000", "0004");
            return retMap;
        }

        this.nextSequence();

        String dataStr = "";
        dataStr += this.buildTlv("01", "06");
        dataStr += this.buildTlv("02", "00000000ffffff000000");


        byte[] dataBytes = DCCharUtils.hexString2ByteArray(dataStr);
        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0xD1, '\"', this.sequence, dataBytes, (char) 0x03);
        byte[] receiveRes = null;
        receiveRes = this.sendBytes(this.lastFrame, 0);

        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        if (this.checkResponse(retMap, receiveRes, (char) 0xD1, (char) 0x22)) {
            return retMap;
        }

        if (receiveRes.length > 5) {
            if (((receiveRes[4] == '0') && (receiveRes[5] == '0'))) {

                retMap.put("0000", "0000");

                byte[] tlvBuffer = new byte[receiveRes.length - 6];
                System.arraycopy(receiveRes, 6, tlvBuffer, 0, tlvBuffer.length);

                ArrayList<TransParams> tlvList = DCCharUtils.praseTLVStr(tlvBuffer);
                retMap.putAll(parseTlvMap(tlvList, 2));
                return retMap;
            }

        }
        retMap.put("0000", "0001");
        return retMap;
    }

    public Map<String, String> getPinBlock(byte[] strPan, int pinLen
    ) {

        DCCharUtils.showLogD("BlueManager", "getPinBlock...");

        Map<String, String> retMap = new HashMap<>();

        if (!this.connected) {
            retMap.put("0000", "0004");
            return retMap;
        }

        this.nextSequence();

        String dataStr = "";
        dataStr += this.buildTlv("01", DCCharUtils.showResult16Str(strPan));

        String strParam = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) pinLen));
        dataStr += this.buildTlv("02", strParam);

        byte[] dataBytes = DCCharUtils.hexString2ByteArray(dataStr);
        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0x1A, '!', this.sequence, dataBytes, (char) 0x03);
        byte[] receiveRes = null;
        receiveRes = this.sendBytes(this.lastFrame, 0);

        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        if (this.checkResponse(retMap, receiveRes, (char) 0x1A, (char) 0x21)) {
            return retMap;
        }

        if (receiveRes.length > 5) {
            if (((receiveRes[4] == '0') && (receiveRes[5] == '0'))) {

                retMap.put("0000", "0000");

                byte[] tlvBuffer = new byte[receiveRes.length - 6];
                System.arraycopy(receiveRes, 6, tlvBuffer, 0, tlvBuffer.length);

                ArrayList<TransParams> tlvList = DCCharUtils.praseTLVStr(tlvBuffer);
                retMap.putAll(parseTlvMap(tlvList, 2));
                return retMap;
            }
        }
        retMap.put("0000", "0001");
        return retMap;
    }

    /**
     * 获取加密的密码,timeout为2时带上金额
     */
    public Map<String, String> getEncryptedPin(int normalKeyIndex, int timeout, String pinNum, int encrptMode) {

        DCCharUtils.showLogD("BlueManager", "getPinBlock...");

        Map<String, String> retMap = new HashMap<>();
        if (!this.connected) {
            retMap.put("0000", "0004");
            return retMap;
        }
        this.nextSequence();
        int isOnline = normalKeyIndex == 1 ? 1 : 0;
        int noAmount;
        if (timeout == 2) {
            noAmount = 0;
        } else {
            noAmount = 1;
        }

        String strAmt = noAmount == 1 ? "000000000000" : DCCharUtils.dealMoneyStr(pinNum);

        String dataStr = "";
        dataStr += this.buildTlv("01", DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) encrptMode)));
        dataStr += this.buildTlv("02", DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) isOnline)));
        dataStr += this.buildTlv("03", DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) noAmount)));
        dataStr += this.buildTlv("04", strAmt); //金额

        byte[] dataBytes = DCCharUtils.hexString2ByteArray(dataStr);
        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0x1E, '!', this.sequence, dataBytes, (char) 0x03);

        byte[] receiveRes = null;
        receiveRes = this.sendBytes(this.lastFrame, 0);

        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        if (this.checkResponse(retMap, receiveRes, (char) 0x1E, (char) 0x21)) {
            return retMap;
        }

        if (receiveRes.length > 5) {
            if (((receiveRes[4] == '0') && (receiveRes[5] == '0'))) {

                retMap.put("0000", "0000");

                byte[] tlvBuffer = new byte[receiveRes.length - 6];
                System.arraycopy(receiveRes, 6, tlvBuffer, 0, tlvBuffer.length);

                ArrayList<TransParams> tlvList = DCCharUtils.praseTLVStr(tlvBuffer);
                if (tlvList == null) {
                    retMap.put("0000", "0001");
                    return retMap;
                }


                Map<String, String> cardMap = parseTlvMap(tlvList, 2);
                if (cardMap == null) {
                    retMap.put("0000", "0001");
                    return retMap;
                }
                retMap.putAll(cardMap);
                return retMap;
            }

        }

        retMap.put("0000", "0001");
        return retMap;
    }

    /**
     * 下载序列号
     */
    public boolean importSerial(String serial) {
        boolean bRet = false;
        DCCharUtils.showLogD("BlueManager", "importSerial...");
        String dataStr = "";
        String strParam = this.buildTlv("01", serial);
        dataStr += strParam;
        this.nextSequence();
        byte[] dataBytes = DCCharUtils.hexString2ByteArray(dataStr);
        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0x1A, '\u0003', this.sequence, dataBytes, (char) 0x03);
        byte[] receiveRes = null;
        receiveRes = this.sendBytes(this.lastFrame, 0);
        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));
        // 检查响应信息
        bRet = this.checkFrameStatus(receiveRes, (char) 0x1A, (char) 0x03);
        return bRet;
    }

    /**
     * 获取批次号和流水号
     */
    public Map<String, String> getBatchAndSerial() {

        DCCharUtils.showLogD("BlueManager", "getBatchAndSer...");

        Map<String, String> retMap = new HashMap<>();

        this.nextSequence();

        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0x1A, '\u0002', this.sequence, null, (char) 0x03);

        byte[] receiveRes = null;
        receiveRes = this.sendBytes(this.lastFrame, 10);

        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        if (receiveRes == null) {
            retMap.put("0000", "0001");
            return retMap;
        }

        // 检查响应信息
        if (this.checkResponse(retMap, receiveRes, (char) 0x1A, '\u0002')) {
            return retMap;
        }

        if (receiveRes.length > 5) {
            if (((receiveRes[4] == '0') && (receiveRes[5] == '0'))) {

                retMap.put("0000", "0000");

                byte[] tlvBuffer = new byte[receiveRes.length - 6];
                System.arraycopy(receiveRes, 6, tlvBuffer, 0, tlvBuffer.length);
                ArrayList<TransParams> tlvList = DCCharUtils.praseTLVStr(tlvBuffer);
                Map<String, String> cardMap = parseTlvMap(tlvList, 2);
                if (cardMap == null) {
                    retMap.put("0000", "0001");
                    return retMap;
                }
                retMap.putAll(cardMap);
                return retMap;
            } else if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {//取消
                retMap.put("0000", "0002");
                return retMap;
            } else {
                retMap.put("0000", "0001");
                return retMap;
            }


        }

        retMap.put("0000", "0001");//其它状态
        return retMap;

    }

    /**
     * 开始PBOC流程
     */
    public Map<String, String> runPbocStandTrans(int cardType, String amount) {

        DCCharUtils.showLogD("BlueManager", "dealPBOCStandTrans...");

        Map<String, String> retMap = new HashMap<>();

        if (!this.connected) {
            retMap.put("0000", "0004");
            return retMap;
        }

        // 执行PBOC流程
        String strAmount = "";
        String PBOCMode = "";
        String dataObjectList = "";
        String strDate = dateFormat.format(new Date());
        String strTime = timeFormat.format(new Date());


        if (cardType == 4) {
            strAmount = "000000000000";
            PBOCMode = "31";
            dataObjectList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F41";
        } else if (cardType == 2) {
            strAmount = DCCharUtils.dealMoneyStr(amount);
            PBOCMode = "00";
            dataObjectList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F41";
        } else if (cardType == 3) {
            strAmount = DCCharUtils.dealMoneyStr(amount);
            PBOCMode = "20";
            dataObjectList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F34";
        }


        String paramObjectList = "";
        paramObjectList += ((strDate == null) || ("".equals(strDate))) ? "" : buildTlv("9A", strDate);
        paramObjectList += ((strTime == null) || ("".equals(strTime))) ? "" : buildTlv("9F21", strTime);
        paramObjectList += ((strAmount == null) || ("".equals(strAmount))) ? "" : buildTlv("9F02", strAmount);
        paramObjectList += buildTlv("9F03", "000000000000");
        paramObjectList += ((PBOCMode == null) || ("".equals(PBOCMode))) ? "" : buildTlv("9C", PBOCMode);
        paramObjectList += buildTlv("DF7C", "01");
        paramObjectList += buildTlv("DF70", "00");
        paramObjectList += buildTlv("DF71", "06");
        paramObjectList += buildTlv("DF72", "01");
        paramObjectList += buildTlv("DF73", "00");
        paramObjectList += ((dataObjectList == null) || ("".equals(dataObjectList))) ? "" : buildTlv("DF35", dataObjectList);

        DCCharUtils.showLogD("BlueManager", "tlvStr::" + paramObjectList);

        byte[] dataBytes = DCCharUtils.hexString2ByteArray(buildTlv("01", paramObjectList));
        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0x1C, '\u0005', this.sequence, dataBytes, (char) 0x03);

        byte[] receiveRes = null;

        receiveRes = this.sendBytes(this.lastFrame, 0);

        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        if (this.checkResponse(retMap, receiveRes, (char) 0x1C, (char) 0x05)) {
            return retMap;
        }

        if (!((receiveRes.length > 5) && ((receiveRes[4] == '0') && (receiveRes[5] == '0')))) {
            retMap.put("0000", "0001");
            return retMap;
        }


        retMap.put("0000", "0000");

        byte[] tlvBuffer = new byte[receiveRes.length - 6];
        System.arraycopy(receiveRes, 6, tlvBuffer, 0, tlvBuffer.length);

        ArrayList<TransParams> tlvList = DCCharUtils.praseTLVStr(tlvBuffer);
        if (tlvList == null) {
            retMap.put("0000", "0001");
            return retMap;
        }


        String checkResult = "";
        checkResult = tlvList.get(0).getData();

        if (!((checkResult != null) && (!("".equals(checkResult))))) {
            retMap.put("0000", "0001");
            return retMap;
        }

        if (tlvList != null) {
            if (tlvList.size() > 1) {
                retMap.put("random", tlvList.get(1).getData());

            }
        }

        Map<String, String> cardMap = parseTlvMap(DCCharUtils.praseTLVStr(DCCharUtils.hexString2ByteArray(checkResult)), 2);
        if (cardMap == null) {
            retMap.put("0000", "0001");
            return retMap;
        }
        // 拼接55域
        String field55 = PbocDataBuilder.buildTransData(cardMap, cardType);
        if (cardMap.get("5F24") == null) {
            checkResult = "";
        } else {
            checkResult = cardMap.get("5F24");
        }
        cardMap.put("55", field55);
        cardMap.put("5F24", checkResult);

        retMap.putAll(cardMap);
        return retMap;
    }

    /**
     * 开始PBOC流程(不检查连接状态)
     */
    public Map<String, String> runPbocStandTransAlt(int cardType, String money) {
        DCCharUtils.showLogD("BlueManager", "dealPBOCStandTrans...");
        Map<String, String> retMap = new HashMap<>();

        // 执行PBOC流程
        String strAmount = "";
        String PBOCMode = "";
        String dataObjectList = "";
        String strDate = dateFormat.format(new Date());
        String strTime = timeFormat.format(new Date());

        if (cardType == 4) {
            strAmount = "000000000000";
            PBOCMode = "31";
            dataObjectList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F41";
        } else if (cardType == 2) {
            strAmount = DCCharUtils.dealMoneyStr(money);
            PBOCMode = "00";
            dataObjectList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F41";
        } else if (cardType == 3) {
            strAmount = DCCharUtils.dealMoneyStr(money);
            PBOCMode = "20";
            dataObjectList = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F34";
        }

        String paramObjectList = "";
        paramObjectList += ((strDate == null) || ("".equals(strDate))) ? "" : this.buildTlv("9A", strDate);
        paramObjectList += ((strTime == null) || ("".equals(strTime))) ? "" : this.buildTlv("9F21", strTime);
        paramObjectList += ((strAmount == null) || ("".equals(strAmount))) ? "" : this.buildTlv("9F02", strAmount);
        paramObjectList += this.buildTlv("9F03", "000000000000");
        paramObjectList += ((PBOCMode == null) || ("".equals(PBOCMode))) ? "" : this.buildTlv("9C", PBOCMode);
        paramObjectList += this.buildTlv("DF7C", "01");
        paramObjectList += this.buildTlv("DF70", "00");
        paramObjectList += this.buildTlv("DF71", "06");
        paramObjectList += this.buildTlv("DF72", "01");
        paramObjectList += this.buildTlv("DF73", "00");
        paramObjectList += ((dataObjectList == null) || ("".equals(dataObjectList))) ? "" : this.buildTlv("DF35", dataObjectList);

        DCCharUtils.showLogD("BlueManager", "tlvStr::" + paramObjectList);

        byte[] dataBytes = DCCharUtils.hexString2ByteArray(buildTlv("01", paramObjectList));
        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0x1C, '\b', this.sequence, dataBytes, (char) 0x03);

        byte[] receiveRes = null;
        receiveRes = this.sendBytes(this.lastFrame, 0);

        DCCharUtils.showLogD("BlueManager", "receiveRes::" + DCCharUtils.showResult16Str(receiveRes));

        if (this.checkResponse(retMap, receiveRes, (char) 0x1C, (char) 0x08)) {
            return retMap;
        }

        if (!((receiveRes.length > 5) && ((receiveRes[4] == '0') && (receiveRes[5] == '0')))) {
            retMap.put("0000", "0001");
            return retMap;
        }

        retMap.put("0000", "0000");
        byte[] tlvBuffer = new byte[receiveRes.length - 6];
        System.arraycopy(receiveRes, 6, tlvBuffer, 0, tlvBuffer.length);

        ArrayList<TransParams> tlvList = DCCharUtils.praseTLVStr(tlvBuffer);
        if (tlvList == null) {
            retMap.put("0000", "0001");
            return retMap;
        }


        String checkResult = "";
        checkResult = tlvList.get(0).getData();

        if (!((checkResult != null) && (!("".equals(checkResult))))) {
            retMap.put("0000", "0001");
            return retMap;
        }

        if (tlvList != null) {
            if (tlvList.size() > 1) {
                retMap.put("random", tlvList.get(1).getData());

            }
        }

        Map<String, String> cardMap = parseTlvMap(DCCharUtils.praseTLVStr(DCCharUtils.hexString2ByteArray(checkResult)), 2);
        if (cardMap == null) {
            retMap.put("0000", "0001");
            return retMap;
        }
        // 拼接55域
        String field55 = PbocDataBuilder.buildTransData(cardMap, cardType);
        if (cardMap.get("5F24") == null) {
            checkResult = "";
        } else {
            checkResult = cardMap.get("5F24");
        }
        cardMap.put("55", field55);
        cardMap.put("5F24", checkResult);
        retMap.putAll(cardMap);
        return retMap;
    }


    public boolean sendKeepAlive() {

        if (!this.connected) {
            return false;
        }

        this.nextSequence();

        byte[] dataBytes = DCCharUtils.hexString2ByteArray("00");
        this.lastFrame = FrameUtils.buildFrame('L', 'K', '/', (char) 0x1d, '\b', this.sequence, dataBytes, (char) 0x03);

        this.blueCom.sendLongData(this.lastFrame, 5);
        return true;
    }


    private boolean checkResponse(Map<String, String> resultCodeMap, byte[] frameData, char cmdH, char cmdL) {
        if (frameData == null) {
            resultCodeMap.put("0000", "0001");
            return true;
        } else if ((frameData.length == 2) && (frameData[0] == '0') && (frameData[1] == '7')) {
            resultCodeMap.put("0000", "0002");
            return true;
        }

        if (frameData.length > 5) {
            byte frameCmdH = frameData[1];
            byte frameCmdL = frameData[2];

            byte frameStatusH = frameData[4];
            byte frameStatusL = frameData[5];

            DCCharUtils.showLogD("BlueManager", "id::" + DCCharUtils.showResult16Str(new byte[]{frameCmdH, frameCmdL}));

            if ((DCCharUtils.byte2char(frameCmdH) != cmdH)
                    || (DCCharUtils.byte2char(frameCmdL) != cmdL)) {
                resultCodeMap.put("0000", "0006");
                return true;
            } else if ((frameStatusH == '0') && (frameStatusL == '7')) {
                resultCodeMap.put("0000", "0002");
                return true;
            } else if ((frameStatusH == '0') && (frameStatusL == '6')) {
                resultCodeMap.put("0000", "0003");
                return true;
            } else if ((frameStatusH == '0') && (frameStatusL == '9')) {
                resultCodeMap.put("0000", "0005");
                return true;
            }

            return false;
        }
        return false;
    }

    public boolean disconnectDevice() {
        boolean bRet = true;
        DCCharUtils.showLogD("BlueManager", "disconnectDevice...");
        if (this.connected) { //已连接
            if (!this.isBle) { // 蓝牙3.0
                this.connected = false;
                bRet = this.blueCom.disconnect();
            } else {//蓝牙4.0
                if (this.connectedDevice == null) { // 无连接设备
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    Handler timeoutHandler = new BlueHandler(this);

    public boolean isConnected() {
        return this.connected;
    }

    final boolean hasDeviceAddress(String devAddr) {
        DcBleDevice device;
        for (int index = 0; index < instance.devices.size(); index++) {
            device = instance.devices.get(index);
            if (devAddr.equalsIgnoreCase(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    private void registerReceiver() {
        DCCharUtils.showLogD("BlueManager", "regisitBluetoothReceiver...");

        this.receiverRegistered = true;

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.bluetooth.device.action.FOUND");
        localIntentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        localIntentFilter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
        localIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        localIntentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        localIntentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        // 接收查找蓝牙状态
        localIntentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        localIntentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");

        context.registerReceiver(this.bluetoothReceiver, localIntentFilter);

    }

    private void unregisterReceiver() {
        DCCharUtils.showLogD("BlueManager", "unRegistReceive...isRegist::" + this.receiverRegistered);
        if (this.receiverRegistered) {
            context.unregisterReceiver(this.bluetoothReceiver);
        }
        this.receiverRegistered = false;
    }

    public void onDestroy() {
        DCCharUtils.showLogD("BlueManager", "blueManager is onDestroy...");

        this.unregisterReceiver();
        if (this.discovering) {
            this.stopDiscovery();
        } else if (this.connected) {
            this.disconnectDevice();
        }

    }

    // 帧序号,每次加2,到0xFF后回到1
    private void nextSequence() {
        if (this.sequence == 0xFF) {
            this.sequence = 0x01;
        } else {
            this.sequence+=2;
        }
    }

    private byte[] sendBytes(byte[] sendData, int timeout) {
        byte[] sendRes = null;
        byte[] revBytes = null;
        if (timeout <= 0) {
            timeout = 30;
        }

        if (sendData != null) {
            DCCharUtils.showLogD("BlueManager", "sendBytes::" + DCCharUtils.showResult16Str(sendData));
        } else {
            DCCharUtils.showLogE("BlueManager", "sendBytes is null...");
        }

        if (!this.isBle) { //is 3.0蓝牙
            revBytes = this.blueCom.sendAndReceive(sendData, timeout);
        } else { // is 4.0蓝牙
            revBytes = null;
        }

        if ((revBytes != null)) {
            if ((revBytes.length == 2) && (revBytes[0] == '0') && (revBytes[1] == '7')) {
                sendRes = revBytes;
            } else {
                DCCharUtils.showLogD("BlueManager", "revBytes::" + DCCharUtils.showResult16Str(revBytes));

                sendRes = this.unpackFrame(revBytes);

                DCCharUtils.showLogD("BlueManager", "verifyReVBytes>>>revBytes::" + DCCharUtils.showResult16Str(sendRes));
            }
        }

        return sendRes;
    }


    private byte[] unpackFrame(byte[] data) {

        byte[] retBuffer = null;
        if (data == null) {
            return null;
        }
        int dataSize = 0;
        int dataStart = 4;
        if (data != null) {
            if (data.length < 4) {
                return null;
            }
            byte lenH = data[2];
            byte lenL = data[3];

            DCCharUtils.showLogD("BlueManager", "lenH::" + (int) DCCharUtils.byte2char(lenH) + ">>>lenL::" + (int) DCCharUtils.byte2char(lenL));

            dataSize = DCCharUtils.byte2char(lenH) * 256 + DCCharUtils.byte2char(lenL);

            DCCharUtils.showLogD("BlueManager", "dataLen::" + dataSize);

            if (data.length < 2 + 2 + dataSize + 1 + 1) {
                return null;
            }

            byte[] lrcVerifyData = new byte[2 + dataSize + 1 + 1];
            System.arraycopy(data, 2, lrcVerifyData, 0, lrcVerifyData.length);

            boolean isVerifyRight = DCCharUtils.checkOutStr_XOR(new String(DCCharUtils.ByteToCharArray(lrcVerifyData)));

            if (!isVerifyRight) {
                DCCharUtils.showLogD("BlueManager", "LRC 校验失败...");
                return null;
            }
            retBuffer = new byte[dataSize]; //去掉Lrc
            System.arraycopy(data, dataStart, retBuffer, 0, dataSize);
            return retBuffer;
        } else {
            return null;
        }
    }

    public DcBleDevice getConnectedDevice() {

        if (connected == true) {
            return connectedDevice;
        }
        return null;
    }

    public List<DcBleDevice> getDeviceList() {
        return devices;
    }

    public void setDeviceNameFilter(List<String> nameList) {
        nameFilter = nameList;
    }

    private String buildTlv(String tag, String data) {
        String result = "";

        int length = data.length();

        String hexLength = "";

        if (length <= 254) {
            hexLength = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) (length / 2)));
            result = tag + hexLength + data;
        } else if ((256 <= length) && (length <= 510)) {
            hexLength = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) (length / 2)));
            result = tag + "81" + hexLength + data;
        } else {
            int H = (length / 2) >> 8;
            int L = (length / 2) & 0xFF;

            hexLength = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) H));
            result = tag + "82" + hexLength + DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) L)) + data;
        }

        return result;

    }

    private boolean checkFrameStatus(byte[] frameData, char cmdH, char cmdL) {
        boolean bRet = false;

        if (frameData == null || frameData.length < 6) {
            bRet = false;
            return bRet;
        }

        byte frameCmdH = frameData[1];
        byte frameCmdL = frameData[2];

        DCCharUtils.showLogD("BlueManager", "id::" + DCCharUtils.showResult16Str(new byte[]{frameCmdH, frameCmdL}));

        if (DCCharUtils.byte2char(frameCmdH) != cmdH || DCCharUtils.byte2char(frameCmdL) != cmdL) {
            bRet = false;
            return bRet;
        }

        byte frameStatusH = frameData[4];
        byte frameStatusL = frameData[5];

        DCCharUtils.showLogD("BlueManager", "id::" + DCCharUtils.showResult16Str(new byte[]{frameStatusH, frameStatusL}));


        if (DCCharUtils.byte2char(frameStatusH) == '0' && DCCharUtils.byte2char(frameStatusL) == '0') {
            bRet = true;
        } else {
            bRet = false;
        }
        return bRet;
    }


    private Map<String, String> parseTlvMap(ArrayList<TransParams> resultTlv, int dealMode) {

        if (resultTlv == null) {
            return null;
        }
        Map<String, String> retMap = new HashMap();
        int tlvNum = resultTlv.size();
        for (int i = 0; i < tlvNum; i++) {
            TransParams subTlv = resultTlv.get(i);

            int tlvLen = subTlv.getIndex();

            char tlvT = subTlv.getCardType();
            char tlvT2 = subTlv.getStatus();
            int subTlvLen = subTlv.getLength();
            String subTlvV = "";
            if (dealMode == 0) {
                byte[] bit = DCCharUtils.hexString2ByteArray(subTlv.getData());
                subTlvV = new String(bit);
            } else if (dealMode == 1) {
                byte[] bit = DCCharUtils.hexString2ByteArray(subTlv.getData());
                byte[] bit2 = DCCharUtils.ByteToCharArray(bit);

                subTlvV = new String(bit2);
            } else {
                subTlvV = subTlv.getData();
            }
            DCCharUtils.showLogD("BlueManager", "tLen::" + tlvLen + ">>>T::" + Integer.toHexString(tlvT).toUpperCase() + ">>>T2::" + Integer.toHexString(tlvT2) + ">>>L::" + subTlvLen + ">>>V::" + subTlvV);

            if (tlvLen == 1) {
                String tStr = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + tlvT)).toUpperCase();
                retMap.put(tStr, subTlvV);
            } else if (tlvLen == 2) {
                String tStr = DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + tlvT + tlvT2)).toUpperCase();
                retMap.put(tStr, subTlvV);
            }
        }

        return retMap;
    }

    final boolean matchesNameFilter(String deviceName) {
        int index = 0;
        boolean bRet = false;
        if ((this.nameFilter != null)) {
            for (index = 0; index < this.nameFilter.size(); index++) {
                if (deviceName.indexOf(this.nameFilter.get(index)) != -1) {
                    bRet = true;
                    break;
                }
            }
        } else {
            bRet = true;
        }

        return bRet;
    }

}
