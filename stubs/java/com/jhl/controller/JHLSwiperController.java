/*
 * Stand-in for the JHL M60-A reader SDK's controller (com.jhl.controller.JHLSwiperController): not
 * the vendor's code, written from the project's calls. It acts as an M60-A with the card of
 * possim.SimCard in it: answers on a worker thread as the device would, with a KSN, TDK-encrypted
 * track 2, field 55 for chip cards, an ISO-0 PIN block and an X9.19 MAC. A reader that is switched
 * off (system property pos.reader.present=false) never answers a connect.
 */
package com.jhl.controller;

import android.content.Context;

import com.hlb.template.impl.CSwiperStateChangedListener;

import java.nio.charset.StandardCharsets;

import possim.SimCard;

public class JHLSwiperController {

    private static JHLSwiperController instance;
    private CSwiperStateChangedListener listener;
    private String mac;
    private boolean connected;
    private String amount = "0";

    private JHLSwiperController() {
    }

    public static synchronized JHLSwiperController getInstance(Context context) {
        if (instance == null) {
            instance = new JHLSwiperController();
        }
        return instance;
    }

    public void setCSwiperStateChangedListener(CSwiperStateChangedListener listener) {
        this.listener = listener;
    }

    private void later(Runnable r) {
        new Thread(r, "jhl-device").start();
    }

    public void onConnectBluetooth(final int timeout, final String mac) {
        this.mac = mac;
        later(new Runnable() {
            public void run() {
                listener.onBluetoothBounding();
                if (!Boolean.parseBoolean(System.getProperty("pos.reader.present", "true")) || mac == null) {
                    try {
                        Thread.sleep(Math.max(0, timeout));
                    } catch (InterruptedException ignored) {
                    }
                    listener.onConnectTimeout();
                    return;
                }
                connected = true;
                listener.onBluetoothBounded();
            }
        });
    }

    public void getDeviceInfo() {
        if (connected) {
            listener.onGetKsnCompleted(SimCard.ksn(mac));
        }
    }

    public void setAmount(String amt, String currency, int transType) {
        amount = amt;
    }

    public void onStartCSwiper(byte[] traceNo, byte[] orderNo, int timeoutMs) {
        later(new Runnable() {
            public void run() {
                if (!connected) {
                    listener.onError(1, "device not connected");
                    return;
                }
                listener.onWaitingForCardSwipe();
                String medium = SimCard.medium();
                boolean ic = !SimCard.isMag();
                if (ic) {
                    listener.onDetectIC();
                } else {
                    listener.onDetectTrack();
                }
                listener.onDecodingStart();
                String pan = SimCard.pan();
                String t2 = SimCard.encTrack2();
                String masked = pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
                String icc = ic ? "0000" + SimCard.field55(amount) : "";
                String way = "mag".equals(medium) ? "100101" : "nfc".equals(medium) ? "100103" : "100102";
                listener.onDecodeCompleted(SimCard.ksn(mac), "", t2, "", 0, t2.length() / 2, 0, SimCard.random(8),
                        masked, pan, SimCard.sequence(), SimCard.expiry(), ic ? "1" : "0", icc, ic, way);
            }
        });
    }

    public void getEncryPin() {
        later(new Runnable() {
            public void run() {
                listener.onGetEncPINComplete(SimCard.pinBlock(SimCard.pin(), SimCard.pan()));
            }
        });
    }

    public void GetMac(final byte[] data) {
        later(new Runnable() {
            public void run() {
                StringBuilder text = new StringBuilder();
                for (byte b : data) {
                    text.append(String.format("%02X", b & 0xff));
                }
                String random = SimCard.random(4);
                listener.getMacSucess(SimCard.mac(text.toString(), random) + random);
            }
        });
    }

    public void disconnectBT() {
        connected = false;
    }
}
