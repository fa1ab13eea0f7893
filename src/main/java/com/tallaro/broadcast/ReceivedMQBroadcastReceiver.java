/*
 * Forwards the MQ-received broadcast to a handler as a RECEIVED_MQ message, so the reaction runs
 * on the handler's thread. Broadcasts with other actions are dropped, and a null handler only
 * produces a log line.
 */
package com.tallaro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tallaro.tools.SDKLog;
import com.tallaro.ui.fragment.main.MainFragment;

/**
 * 接收MQ消息广播
 */
public class ReceivedMQBroadcastReceiver extends BroadcastReceiver {

	public static final String RECEIVED_MQ_ACTION = "com.tallaro.broadcast.ReceivedMQBroadcastReceiver";

	private Handler mHandle = null;

	public ReceivedMQBroadcastReceiver(Handler handle) {
		mHandle = handle;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (mHandle == null) {
			SDKLog.d("onReceive( mHandle == null  ");
		} else if (RECEIVED_MQ_ACTION.equals(action)) {
			mHandle.obtainMessage(MainFragment.RECEIVED_MQ).sendToTarget();

		}
	}

}
