/*
 * Stand-in for the MF (魔方) mPOS SDK (com.mf.mpos.message.comm.IComm): not the vendor's code, only the members the
 * shipped MF files call, written from those calls.
 */
package com.mf.mpos.message.comm;

import android.content.Context;

/** One link to the reader (audio jack or Bluetooth LE). */
public interface IComm {
    boolean isConnected();

    boolean connect(String address);

    void disconnect();

    int send(byte[] senddata, int index, int len);

    int available();

    int recv(byte[] recvdata, int index, int len);

    void init(Context context);

    void destory();

    void clear();
}
