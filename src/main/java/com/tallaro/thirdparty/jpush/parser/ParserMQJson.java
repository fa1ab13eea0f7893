/*
 * Converts between push messages and msg table rows. parserOneMsg maps a cursor row to a Msg,
 * supplying default text and title for empty values and a short date string. parserJson wraps an
 * incoming push body in a Msg and saves it through MQDBUtil.saveOneMsg.
 */
package com.tallaro.thirdparty.jpush.parser;

import android.database.Cursor;
import android.text.TextUtils;

import com.tallaro.parser.model.User;
import com.tallaro.thirdparty.jpush.bean.Msg;
import com.tallaro.thirdparty.jpush.bean.MsgModel;
import com.tallaro.thirdparty.jpush.db.MQDBUtil;
import com.tallaro.tools.SDKLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ParserMQJson {
    public static Msg parserOneMsg(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String msgtext = cursor.getString(cursor.getColumnIndex("msgtext"));
        String msgtitle = cursor.getString(cursor.getColumnIndex("msgtitle"));
        long _date = cursor.getLong(cursor.getColumnIndex("_date"));
        String is_read = cursor.getString(cursor.getColumnIndex("is_read"));
        Msg oneMsg = new Msg();
        oneMsg.setId(id);
        if (TextUtils.isEmpty(msgtext)) {
            msgtext = "无消息内容";
        }
        oneMsg.setContent(msgtext);
        oneMsg.setDate(format(_date));
        if (TextUtils.isEmpty(msgtitle)) {
            msgtitle = "通知";
        }
        oneMsg.setTitle(msgtitle);
        // is_read must be non-null; any text other than 已读 marks the message unread.
        boolean isRead = is_read.equals("已读");
        oneMsg.setRead(isRead);
        return oneMsg;
    }

    private static String format(long time) {
        String format = "";
        // Zero or negative times give an empty string. The formatted text begins with a four-digit
        // year and 年, so substring(5) leaves only the MM月dd HH:mm part.
        if (0 < time) {
            try {
                Date date = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm");
                format = sdf.format(date).substring(5);
            } catch (Exception e) {
                e.printStackTrace();
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm");
                format = sdf.format(date).substring(5);
            }
        }
        return format;
    }
    public static MsgModel parserJson(String body, int notifactionId) {
        MsgModel msgModel = new MsgModel();
        if (TextUtils.isEmpty(body)){
            msgModel = null;
        }else{
            Msg msg = new Msg();
            msg.setContent(body);
            // The date is stored as the current epoch milliseconds written as text, which
            // parserOneMsg later reads back with getLong and formats.
            msg.setDate("" + System.currentTimeMillis());
            msg.setTitle("通知");
            msg.setUserid(User.getInstance().getMobileNo());
            msg.setId(notifactionId);
            try{
                MQDBUtil.saveOneMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
                SDKLog.d("保存一条消息出错");
            }
        }
        // Returns null for an empty or null body. Otherwise the new MsgModel comes back with no
        // fields set, and the message has already been saved, or the save failure only logged.
        return msgModel;
    }
}
