/*
 * Tracks whether the card-swipe screen is showing. A broadcast whose extra equals the open marker
 * sets the global flag to true and calls inSwingCardFragment. Any other value, including a missing
 * extra, sets it to false and calls leftSwingCardFragment.
 */
package com.tallaro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallaro.global.Variable;
import com.tallaro.listener.ISwingCardFragmentListener;

/**
 * 刷卡页面状态广播
 */
public class SwingCardingReceiver extends BroadcastReceiver {
    private ISwingCardFragmentListener listener;
    public SwingCardingReceiver (ISwingCardFragmentListener listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取传递的数据
        String isSwingCardFragmentOperation = intent.getStringExtra("isInSwingCardFragmentFlag");
        //判断是否在刷卡页面
        if ("android.intent.action.SwingCardFragmentOpen".equals(isSwingCardFragmentOperation)) {
            Variable.getInstance().setSwingCardFragment(true);
            // The listener is optional; the global flag is updated even without one.
            if (listener != null) {
                listener.inSwingCardFragment();
            }

        }else {
            Variable.getInstance().setSwingCardFragment(false);
            if (listener != null) {
                listener.leftSwingCardFragment();
            }
        }
    }
}
