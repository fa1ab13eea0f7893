/*
 * Passes each message's what value to the listener's onError when a listener is set, then always
 * clears the controller's isTransfering flag.
 */
package com.zaldalia.p27.lib.inter;

import android.os.Handler;
import android.os.Message;

class ErrorHandler extends Handler {
    final CDCSwiperController controller;

    ErrorHandler(CDCSwiperController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (controller.m_swiperControllerListener != null) {
            controller.m_swiperControllerListener.onError(msg.what);
        }
        controller.isTransfering = false;
    }
}
