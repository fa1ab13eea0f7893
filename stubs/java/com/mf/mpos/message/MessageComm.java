/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.message.MessageComm): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.message;

import com.mf.mpos.pub.CommEnum.COMMRET;

/**
 * The SDK's command transport. Here the reader is played by Controler, which answers its calls
 * directly, so no frame link exists: a raw command gets a communication error.
 */
public class MessageComm {
    public static volatile boolean iscancel;

    public static MessageRecv blue_comm_prc(MessageSend send) {
        return new MessageRecv(iscancel ? COMMRET.CANCEL : COMMRET.OTHERERR, new byte[]{0, 0});
    }
}
