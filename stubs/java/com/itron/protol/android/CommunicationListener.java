/*
 * Stand-in for the itron card-reader SDK (com.itron.protol.android.CommunicationListener): not the vendor's code, only the members the
 * project calls, written from its calls.
 */
package com.itron.protol.android;

public interface CommunicationListener {
    void onError(int code, String msg);

    void onICWaitingOper();

    void onShowMessage(String msg);

    void onTimeout();

    void onWaitingOper();

    void onWaitingPin();

    void onWaitingcard();
}
