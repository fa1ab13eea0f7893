package com.tallaro.thirdparty.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tallaro.broadcast.ReceivedMQBroadcastReceiver;
import com.tallaro.parser.model.User;
import com.tallaro.thirdparty.jpush.db.MQDBUtil;
import com.tallaro.thirdparty.jpush.parser.ParserMQJson;
import com.tallaro.tools.NotificationTool;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收 JPush 推送的自定义消息：存入本地消息库（未读），发出通知，并广播让界面刷新未读标记。
 */
public class JpushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        String body = extras == null ? null : extras.getString(JPushInterface.EXTRA_MESSAGE);
        if (TextUtils.isEmpty(body)) {
            return;
        }
        // 消息 id 同时作为通知 id，打开消息时按它取消通知
        int id = MQDBUtil.getLasMsgtId(User.getInstance().getMobileNo()) + 1;
        ParserMQJson.parserJson(body, id);
        NotificationTool.getInstance(context).notification(id);
        context.sendBroadcast(new Intent(ReceivedMQBroadcastReceiver.RECEIVED_MQ_ACTION));
    }
}
