/*
 * Runs one card read on m_blueManager and hands the result to ControllerHandler through
 * controller.resMap and a posted code.
 */
package com.zaldalia.p27.lib.inter;

import com.zaldalia.lib.util.DCCharUtils;

class StartSwiperTask implements Runnable {
    final CDCSwiperController controller;
    final long timeout;

    StartSwiperTask(CDCSwiperController controller, long timeout) {
        this.controller = controller;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            if (controller.m_blueManager != null) {
                // The timeout is cast from long to int and passed with a fixed char 3 alongside
                // the amount.
                controller.resMap = controller.m_blueManager.startCSwiper(
                        controller.m_amount,
                        (char) 3,
                        (int) timeout);
                DCCharUtils.showLogD("CDCSwiperController", "startCSwiper end......");
                int iRet = controller.dealOpenDevice(controller.resMap);
                // dealOpenDevice picks the path. 1 reads the card number and posts 1022, 2 runs
                // runPbocStandTrans and posts 1026, and 3 runs runPbocStandTransAlt and posts
                // 1070; any other result posts nothing.
                if (iRet == 1) {
                    controller.resMap = controller.m_blueManager.getCardNumber();
                    controller.mHandler.sendEmptyMessage(1022);
                } else if (iRet == 2) {
                    controller.resMap = controller.m_blueManager
                            .runPbocStandTrans(controller.m_transType, controller.m_amount);
                    controller.mHandler.sendEmptyMessage(1026);
                } else if (iRet == 3) {
                    controller.resMap = controller.m_blueManager
                            .runPbocStandTransAlt(controller.m_transType, controller.m_amount);
                    controller.mHandler.sendEmptyMessage(1070);
                }
            } else {
                DCCharUtils.showLogE("CDCSwiperController", "startCSwiper... m_blueManager is null");
            }
        } finally {
            // Cleared even when a call throws; there is no catch, so the exception still reaches
            // the thread.
            controller.isTransfering = false;
        }
    }
}
