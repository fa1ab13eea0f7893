/*
 * Posts a status-bar notification under an id chosen by the caller. It uses a singleton, created
 * on first use, that holds the first Context it is given and the system NotificationManager taken
 * from that Context. Tapping the notification opens MainActivity with a "type" extra of "1",
 * through a PendingIntent that is rebuilt on each call.
 */
package com.tallaro.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bopay.hlb.pay.R;
import com.tallaro.activity.MainActivity;

/**
 * 此类继承为通知工具类，核心功能为根据传递的通知Id发送一个通知
 */
public class NotificationTool {
    private NotificationManager mNotifyMgr;

    public static NotificationTool INSTANCE = null;
    private Context mContext = null;

    private NotificationTool(Context context) {
        mContext = context;
        mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The context from the first call is kept for the life of the instance; later calls return the
     * same instance and ignore their argument.
     */
    public static NotificationTool getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NotificationTool(context);
        }
        return INSTANCE;
    }

    /**
     * Reusing an id replaces the notification already shown under that id rather than adding a
     * second one, since that is how NotificationManager.notify behaves.
     */
    public void notification(int id) {
        // 默认图标
        int icon = R.drawable.ic_icon;
        long when = System.currentTimeMillis();
        Notification notify = new Notification(icon, "", when);
        notify.defaults = Notification.DEFAULT_ALL;
        notify.flags |= Notification.FLAG_AUTO_CANCEL; // 自动取消

        CharSequence contentTitle = "\u60a8\u6709\u4e00\u6761\u65b0\u7684\u6d88\u606f.";
        CharSequence contentText = "\u70b9\u51fb\u67e5\u770b";

        // 点击通知后进入主界面
        Intent intent = new Intent(mContext, MainActivity.class);
        // NEW_TASK lets the launch work when mContext is not an Activity; SINGLE_TOP reuses
        // MainActivity if it is already on top instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bun = new Bundle();
        bun.putString("type", "1");
        intent.putExtras(bun);
        // Every call uses request code 0 and FLAG_UPDATE_CURRENT, so all notifications from here
        // share one PendingIntent, and its extras are replaced each time.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 建立通知
        Notification notification = new Notification.Builder(mContext).setAutoCancel(true)
                .setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis()).build();
        mNotifyMgr.notify(id, notification);
    }
}
