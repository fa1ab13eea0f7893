/*
 * Fetches an encrypted PIN from m_blueManager using index, flag and the controller's transaction
 * type and amount, stores the map in controller.resMap and posts 1032 for ControllerHandler.
 */
package com.zaldalia.p27.lib.inter;

import com.zaldalia.lib.util.DCCharUtils;

class PinBlockTask implements Runnable {
    final CDCSwiperController controller;
    final int index;
    final int flag;

    PinBlockTask(CDCSwiperController controller, int index, int flag) {
        this.controller = controller;
        this.index = index;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (controller.m_blueManager != null) {
            controller.resMap = controller.m_blueManager
                    .getEncryptedPin(index, controller.m_transType, controller.m_amount, flag);
            controller.mHandler.sendEmptyMessage(1032);
        } else {
            // Without a manager nothing is posted, so the listener gets no PIN result.
            DCCharUtils.showLogE("CDCSwiperController", "startCSwiper... m_blueManager is null");
        }
    }
}
