/*
 * Stand-in for the itron F2F (audio) reader SDK's controller (com.itron.protol.android.F2FCommandController):
 * not the vendor's code, written from the project's calls. A reader in the headset jack with the
 * card of possim.SimCard in it (pos.reader.present=false: nothing plugged in).
 */
package com.itron.protol.android;

import android.content.Context;

import possim.SimCard;

public class F2FCommandController {

    private static F2FCommandController instance;
    private CommandStateChangedListener listener;
    private boolean released;

    public static synchronized F2FCommandController GetInstance(Context context, CommandStateChangedListener listener) {
        if (instance == null) {
            instance = new F2FCommandController();
        }
        instance.listener = listener;
        instance.released = false;
        return instance;
    }

    public boolean isDevicePresent() {
        return !released && Boolean.parseBoolean(System.getProperty("pos.reader.present", "true"));
    }

    /** 0 a magnetic-only reader, 1 a reader with chip support. */
    public int getTerminalType() {
        return 1;
    }

    public CommandReturn statEmvSwiper(int a, int b, int c, int d, byte[] supportInfo, byte[] random, String amt,
                                       byte[] append, int timeoutS, TransactionInfo info) {
        if (isDevicePresent() && listener != null) {
            listener.OnWaitingcard();
        }
        return BLECommandController.readCard(isDevicePresent(), "f2f", amt, append);
    }

    public CommandReturn Get_PsamNo() {
        CommandReturn r = new CommandReturn();
        if (!isDevicePresent()) {
            r.Return_Result = (byte) 0xFF;
            return r;
        }
        r.Return_PSAMNo = BLECommandController.hex(SimCard.ksn("f2f").substring(4));
        return r;
    }

    public void Get_CommExit() {
    }

    public void comm_reset() {
    }

    public void ReleaseDevice() {
        released = true;
    }

    public void registerServiceReceiver() {
        if (isDevicePresent() && listener != null) {
            listener.OnDevicePlug();
        }
    }

    public void unregisterServiceReceiver() {
    }
}
