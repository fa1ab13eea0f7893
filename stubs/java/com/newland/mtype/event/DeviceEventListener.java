/*
 * Stand-in for the Newland ME-series reader SDK (com.newland.mtype.event.DeviceEventListener): not the vendor's code, only the members
 * the project calls, written from its calls. The simulated reader itself is the project's own
 * DeviceControllerImpl.
 */
package com.newland.mtype.event;

import android.os.Handler;

public interface DeviceEventListener<T> {
    void onEvent(T event, Handler handler);

    Handler getUIHandler();
}
