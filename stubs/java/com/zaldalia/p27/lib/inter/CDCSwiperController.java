/*
 * Stand-in for the Zaldalia p27 SDK's controller (com.zaldalia.p27.lib.inter.CDCSwiperController):
 * not the vendor's code, written from the shipped DCSwiper, ControllerHandler, ErrorHandler and
 * StateCallbackAdapter that drive it. In place of the Bluetooth link (BlueManager) it acts as a
 * P84 with the card of possim.SimCard in it: a worker thread plays the device and posts the
 * SDK's message codes to the shipped ControllerHandler, which calls the listener on the main
 * thread. Tracks are TDK-encrypted, the PIN block is ISO-0 under the TPK, the MAC X9.19 under the
 * TAK. A reader switched off (system property pos.reader.present=false) fails to connect.
 */
package com.zaldalia.p27.lib.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaldalia.lib.util.DCCharUtils;
import com.zaldalia.p27.lib.ble.BlueManager;
import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import possim.SimCard;

public class CDCSwiperController {

    boolean isTransfering;
    DCSwiperControllerListener m_swiperControllerListener;
    Map<String, String> cardInfos;
    Map<String, String> resMap = new HashMap<String, String>();
    int m_cardType;
    List<DcBleDevice> list = new ArrayList<DcBleDevice>();
    Handler mHandler;
    int m_transType;
    String m_amount = "0";
    /** The SDK's Bluetooth link; the simulated reader does not use it. */
    BlueManager m_blueManager;

    private final Handler errorHandler;
    private final StateCallbackAdapter stateCallback;
    private DcBleDevice device;
    private boolean connected;
    private String serial = "";

    public CDCSwiperController(Context context) {
        mHandler = new ControllerHandler(this);
        errorHandler = new ErrorHandler(this);
        stateCallback = new StateCallbackAdapter(this);
    }

    private void device(Runnable r) {
        new Thread(r, "p84-device").start();
    }

    public boolean isConnected() {
        return connected;
    }

    public void setM_swiperControllerListener(DCSwiperControllerListener listener) {
        m_swiperControllerListener = listener;
    }

    public void startScan(String[] deviceNameList, long timeout) {
        stateCallback.onScanStateChanged(0, null);
    }

    public void stopScan() {
    }

    void changeList() {
    }

    public void connectDevice(final String address, final long timeout) {
        device(new Runnable() {
            public void run() {
                if (address == null || !Boolean.parseBoolean(System.getProperty("pos.reader.present", "true"))) {
                    try {
                        Thread.sleep(timeout * 1000L);
                    } catch (InterruptedException ignored) {
                    }
                    stateCallback.onConnectStateChanged(0, null);
                    return;
                }
                device = new DcBleDevice("P84-" + address, address, "");
                connected = true;
                stateCallback.onConnectStateChanged(1, device);
            }
        });
    }

    public void cancelTrans() {
        isTransfering = false;
    }

    public void getDeviceInfo() {
        if (!connected) {
            errorHandler.sendEmptyMessage(1);
            return;
        }
        final Map<String, String> info = new HashMap<String, String>();
        info.put("KSN", SimCard.ksn(device.getAddress()));
        info.put("DEVICENAME", device.getDeviceName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (m_swiperControllerListener != null) {
                    m_swiperControllerListener.onReturnDeviceInfo(info);
                }
            }
        });
    }

    public void setSwiperParameters(int iparam, Object objparam) {
        if (iparam == 1 && objparam instanceof Integer) {
            m_transType = (Integer) objparam;
        }
    }

    public void startSwiper(String transAmount, long timeout) {
        m_amount = transAmount;
        isTransfering = true;
        device(new Runnable() {
            public void run() {
                if (!connected) {
                    errorHandler.sendEmptyMessage(2);
                    return;
                }
                mHandler.sendEmptyMessage(1067);
                Map<String, String> m = new HashMap<String, String>();
                String pan = SimCard.pan();
                StringBuilder card = new StringBuilder("00000000000000000000000000000000").append(pan);
                while (card.length() % 2 != 0) {
                    card.append('F');
                }
                m.put("CARDNUMBER", card.toString());
                m.put("RANDOM", SimCard.random(8));
                m.put("TRACK2", SimCard.encTrack2());
                m.put("TRACK3", "");
                m.put("EXPIRED", SimCard.expiry());
                String fen = new BigDecimal(m_amount).movePointRight(2).toBigInteger().toString();
                String medium = SimCard.medium();
                if ("mag".equals(medium)) {
                    resMap = m;
                    mHandler.sendEmptyMessage(1022);
                } else {
                    m.put("ICDATA", SimCard.field55(fen));
                    m.put("CRDSQN", SimCard.sequence());
                    resMap = m;
                    mHandler.sendEmptyMessage("nfc".equals(medium) ? 1070 : 1026);
                }
            }
        });
    }

    Map<String, String> getTrackInfoTLV(Map<String, String> res) {
        return res == null ? null : new HashMap<String, String>(res);
    }

    Map<String, String> dealPBOCTransTLV(Map<String, String> res) {
        return res == null ? null : new HashMap<String, String>(res);
    }

    void dealPinBlockForListener(Map<String, String> res) {
        if (m_swiperControllerListener != null) {
            m_swiperControllerListener.onReturnPinBlock(res == null ? null : res.get("PINBLOCK"));
        }
    }

    int dealOpenDevice(Map<String, String> res) {
        return m_cardType;
    }

    public boolean importWorkingKey(String plainText, String plainUserKey, String macText) {
        return true;
    }

    /** "hex of the ASCII MAC,MAC random" */
    public String calcMac(String plainTxt) {
        String random = SimCard.random(4);
        String mac = SimCard.mac(plainTxt, random);
        return DCCharUtils.showResult16Str(mac.getBytes(StandardCharsets.US_ASCII)) + "," + random;
    }

    public String encryptPin(String plainTxt) {
        return SimCard.pinBlock(plainTxt, SimCard.pan());
    }

    public void disconnectDevice() {
        if (connected) {
            connected = false;
            mHandler.sendEmptyMessage(1004);
        }
    }

    public void resetSwiperController() {
        connected = false;
    }

    public boolean isTransfering() {
        return isTransfering;
    }

    public boolean importMainKey(String plainTxt) {
        return true;
    }

    public void getPinBlock(int flag) {
        device(new Runnable() {
            public void run() {
                Map<String, String> m = new HashMap<String, String>();
                m.put("PINBLOCK", SimCard.pinBlock(SimCard.pin(), SimCard.pan()));
                resMap = m;
                mHandler.sendEmptyMessage(1032);
            }
        });
    }

    public DcBleDevice getConnectDevice() {
        return connected ? device : null;
    }

    public boolean importSerial(String plainTxt) {
        serial = plainTxt == null ? "" : plainTxt;
        return connected;
    }

    public Map<String, String> readSerial() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("SERIAL", serial);
        return m;
    }
}
