/*
 * Translates BlueManager scan and connect states into message codes posted to the controller's
 * mHandler, which ControllerHandler turns into listener calls. Every post is skipped while
 * mHandler is null.
 */
package com.zaldalia.p27.lib.inter;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.lib.util.DCCharUtils;

class StateCallbackAdapter implements BleStateCallback {
    final CDCSwiperController controller;

    StateCallbackAdapter(CDCSwiperController controller) {
        this.controller = controller;
    }

    @Override
    public void onScanStateChanged(int state, DcBleDevice device) {
        DCCharUtils.showLogD("CDCSwiperController", "state::" + state);
        // changeList runs before 1063 is posted so the handler reads an up-to-date list; scan
        // states other than 0 and 1 are ignored.
        if (state == 1) {
            this.controller.changeList();
            if (this.controller.mHandler != null) {
                this.controller.mHandler.sendEmptyMessage(1063);
            }
        }else if(state==0){
            if (this.controller.mHandler != null) {
                this.controller.mHandler.sendEmptyMessage(1064);
            }
        }
    }

    @Override
    public void onConnectStateChanged(int state, DcBleDevice device) {
        DCCharUtils.showLogD("CDCSwiperController", "state::" + state);
        // 0 posts 1002 and 1 posts 1001. Any other value, such as the 2 that BlueReceiver sends on
        // a disconnect, posts 1004.
        if (state == 0) {
            if (this.controller.mHandler != null) {
                this.controller.mHandler.sendEmptyMessage(1002);
            }
        } else if (state == 1) {
            if (this.controller.mHandler != null) {
                this.controller.mHandler.sendEmptyMessage(1001);
            }
        } else {
            if (this.controller.mHandler != null) {
                this.controller.mHandler.sendEmptyMessage(1004);
            }
        }
    }
}
