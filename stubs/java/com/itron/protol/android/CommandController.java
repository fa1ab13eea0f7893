/*
 * Stand-in for the itron audio-jack reader SDK's controller (com.itron.protol.android.CommandController):
 * not the vendor's code, written from the project's calls. A reader in the headset jack with the
 * card of possim.SimCard in it (pos.reader.present=false: nothing plugged in). Commands are
 * synchronous and answer as BLECommandController does; the card read adds the card number
 * encrypted with the TDK and the PIN block keyed on the reader.
 */
package com.itron.protol.android;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import possim.SimCard;

public class CommandController {

    private final CommandStateChangedListener listener;
    private boolean released;

    public CommandController(Context context, CommandStateChangedListener listener) {
        this.listener = listener;
    }

    public CommandStateChangedListener getlistener() {
        return listener;
    }

    private boolean present() {
        return !released && Boolean.parseBoolean(System.getProperty("pos.reader.present", "true"));
    }

    /** Card read with the amount (ASCII fen) and order number. */
    public CommandReturn Get_ExtCtrlConOperator(byte a, byte b, byte c, byte d, byte e, byte[] random, byte[] amount,
                                                byte[] append, int timeoutMs) {
        if (present()) {
            listener.OnWaitingcard();
        }
        String amt = amount == null ? "0" : new String(amount);
        CommandReturn r = BLECommandController.readCard(present(), "audio", amt, append);
        if (r.Return_Result == 0x00) {
            // the holder keys the PIN on the reader; its frame carries no track random, so the MAC
            // runs over tracks, order number and amount only
            listener.OnWaitingPin();
            String pan = SimCard.pan();
            String order = append == null ? "" : new String(append, StandardCharsets.US_ASCII);
            r.Return_ENCCardNo = BLECommandController.hex(SimCard.encryptTrack(pan));
            r.Return_PSAMPIN = BLECommandController.hex(SimCard.pinBlock(SimCard.pin(), pan));
            r.Return_PSAMMAC = BLECommandController.hex(SimCard.mac(SimCard.encTrack2() + order
                    + String.format("%016d", Long.parseLong(amt)), ""));
        }
        return r;
    }

    public CommandReturn Get_PsamNo() {
        CommandReturn r = new CommandReturn();
        if (!present()) {
            r.Return_Result = (byte) 0xFF;
            return r;
        }
        r.Return_PSAMNo = BLECommandController.hex(SimCard.ksn("audio").substring(4));
        return r;
    }

    /** Prints the lines on the reader's printer. */
    public CommandReturn Set_PtrData(byte mode, String[] lines, int timeoutS) {
        CommandReturn r = new CommandReturn();
        r.Return_Result = present() && lines != null ? (byte) 0x00 : (byte) 0xFF;
        if (r.Return_Result == 0x00) {
            listener.OnPrinting();
        }
        return r;
    }

    public void ReleaseDevice() {
        released = true;
    }
}
