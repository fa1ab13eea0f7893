/*
 * Turns headset plug broadcasts into listener calls. State 0 means unplugged and state 1 means
 * plugged; other states and other actions are ignored. Nothing is reported until a listener has
 * been set.
 */
package com.tallaro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallaro.broadcast.itfs.HeadSetListener;
import com.tallaro.tools.SDKLog;

/**
 * 接收播放设备插拔广播
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

	private static String ACTION_HEADSETPLUG = "android.intent.action.HEADSET_PLUG";
	//耳机插拔监听器
	private HeadSetListener mHeadSetListener = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			System.out.println("---------------------------------");
			//通过Intent对象的getIntExtra获取插拔状态
			int state = intent.getIntExtra("state", 0);
			if (null != mHeadSetListener && ACTION_HEADSETPLUG.equals(action)) {
				switch (state) {
					case 0:
						// 耳机被移除的操作
						SDKLog.d("---->>>>>> 音频设备断开");
						mHeadSetListener.onDeviceUnplugged();
						break;
					case 1:
						// 耳机被插入的操作
						SDKLog.d("---->>>>>> 音频设备连接");
						mHeadSetListener.onDevicePlugged();
						break;
				}
			}
		} catch (Throwable e) {
			// Throwable is caught here, so an error inside the listener is printed instead of
			// escaping onReceive.
			e.printStackTrace();
		}
	}

	//这是一个回调的方法，用于监听
	public void setOnHeadSetListener(HeadSetListener headSetListener) {
		mHeadSetListener = headSetListener;
	}
}
