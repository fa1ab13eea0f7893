/*
 * Stand-in for the JPush SDK (push service client): not the vendor's code. It keeps a local
 * registration id so the app's push registration runs, and hands a pushed custom message to the
 * app as the SDK does: a broadcast (ACTION_MESSAGE_RECEIVED) to the app's package, carrying the
 * message text and its id as extras. The push service itself is not rebuilt: deliverMessage
 * stands for a message arriving from it.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static boolean debug;
    private static int lastMsgId;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** A random id made once per install, as the push service would hand out. */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
        String id = sp.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registrationId", id).commit();
        }
        return id;
    }

    /** A custom message arriving from the push service: broadcast to the app's receiver. */
    public static synchronized void deliverMessage(Context context, String message) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_MSG_ID, String.valueOf(++lastMsgId));
        context.sendBroadcast(intent);
    }
}
