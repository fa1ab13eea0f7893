/*
 * Reads and writes push messages in the local msg table, one row per message, keyed by id and
 * userid. saveOneMsg stores a Msg with its read state encoded as the text 已读 or 未读. The read paths
 * rebuild Msg objects through ParserMQJson.parserOneMsg and count rows whose is_read is 未读, so
 * those two strings must stay identical in the writer and the readers. setRead and
 * deleteMsgByIncludeId take their ids as a ready-made SQL list.
 */
package com.tallaro.thirdparty.jpush.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallaro.thirdparty.jpush.bean.Msg;
import com.tallaro.thirdparty.jpush.bean.MsgVo;
import com.tallaro.thirdparty.jpush.parser.ParserMQJson;
import com.tallaro.tools.SDKLog;
import com.tallaro.ui.newshop.db.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class MQDBUtil extends DBUtil {



    /**
     * Returns all of the user's messages in no defined order, or an empty list when there are
     * none.
     */
    public static List<Msg> findAllMsg(String userId) {
        List<Msg> msg = new ArrayList<>();
        SQLiteDatabase database = MQDBUtil.getDbHelper().getReadableDatabase();
        // Reads every row of the given user.
        Cursor cursor = database.query("msg", null, "userid=?", new String[]{String.valueOf(userId)}, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            Msg oneMsg = ParserMQJson.parserOneMsg(cursor);
            msg.add(oneMsg);
        }
        return msg;
    }

    /**
     * 查询所以消息
     *
     * @return
     */
    public static MsgVo findMsgs(String userId) {
        MsgVo msgVo = new MsgVo();
        List<Msg> msg = new ArrayList<>();
        SQLiteDatabase database = MQDBUtil.getDbHelper().getReadableDatabase();
        // Returns the same rows as findAllMsg, newest first by _date, wrapped in a MsgVo together
        // with the unread count from a second query.
        String sql = "SELECT * FROM msg WHERE userid=? ORDER BY _date DESC";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userId)});
        while (cursor != null && cursor.moveToNext()) {
            Msg oneMsg = ParserMQJson.parserOneMsg(cursor);
            msg.add(oneMsg);
        }
        msgVo.setList(msg);
        //查询未读消息的数量
        int noReadMsgNumber = getNoReadMsgNumber(userId);
        msgVo.setNoReadMsgNumber(noReadMsgNumber);
        return msgVo;
    }

    /**
     * 查询未读消息的数量
     */
    public static int getNoReadMsgNumber(String userId) {
        SQLiteDatabase database = MQDBUtil.getDbHelper().getReadableDatabase();
        String sql = "SELECT count(*) AS no_read_number FROM msg WHERE is_read== '未读' AND userid=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userId)});
        int no_read_number = 0;
        // count(*) always yields one row, so the loop reads it once; the initial 0 stands only
        // when no cursor comes back.
        while (cursor != null && cursor.moveToNext()) {
            no_read_number = cursor.getInt(cursor.getColumnIndex("no_read_number"));
        }
        return no_read_number;
    }

    /**
     * 根据id删除数据
     *
     * @param id
     */
    public static void deleteMsgByIncludeId(String userId, String id) {
        SQLiteDatabase database = MQDBUtil.getDbHelper().getWritableDatabase();
        // id is spliced into the statement as a parenthesised list, so "(3,7)" deletes that user's
        // rows 3 and 7. userId in the SQL matches the userid column because SQLite column names
        // ignore case.
        database.execSQL("DELETE FROM msg WHERE id IN " + id + " AND userId=?", new Object[]{String.valueOf(userId)});
    }

    public static void setRead(String userId, String id) {
        SQLiteDatabase database = MQDBUtil.getDbHelper().getWritableDatabase();
        String sql;
        // The literal "()" means every message of the user is marked read. Any other value is used
        // as a list such as "(3,7)" to mark just those ids.
        if (id.equals("()")) {
            sql = " UPDATE msg SET is_read = '" + "已读" + "' WHERE userid = ?";
        } else {
            sql = "UPDATE msg SET is_read = '" + "已读" + "' WHERE id IN " + id + " AND userid = ?";
        }
        database.execSQL(sql, new Object[]{String.valueOf(userId)});
    }


    //保存消息
    public static void saveOneMsg(Msg msg) {
        Integer msgId = msg.getId();
        String msgtitle = msg.getTitle();
        String msgtext = msg.getContent();
        String starttime = msg.getStarttime();
        String endtime = msg.getEndtime();
        String userid = msg.getUserid();
        String _date = msg.getDate();
        boolean isRead = msg.isRead();
        String is_read;
        // getNoReadMsgNumber counts only 未读, and parserOneMsg treats anything but 已读 as unread, so
        // these exact texts must be kept.
        if (isRead) {
            is_read = "已读";
        } else {
            is_read = "未读";
        }
        ContentValues cv = new ContentValues();
        cv.put("id", msgId);
        cv.put("msgtitle", msgtitle);
        cv.put("msgtext", msgtext);
        cv.put("starttime", starttime);
        cv.put("endtime", endtime);
        cv.put("userid", userid);
        cv.put("_date", _date);
        cv.put("is_read", is_read);
        SQLiteDatabase database = MQDBUtil.getDbHelper().getWritableDatabase();
        // insert returns the row id, or -1 if the row was not written; the result is only logged.
        long id = database.insert("msg", null, cv);
        SDKLog.d("添加信息>>>>>>>>id = " + id);
    }

    public static int getLasMsgtId(String mobileNo) {
        // Takes the single row with the highest id across the whole table, whatever its userid; an
        // empty table leaves the result at 0.
        String sql = "SELECT * FROM msg  ORDER BY id DESC  LIMIT 0,1 ";
        SQLiteDatabase database = MQDBUtil.getDbHelper().getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        int lastMsgId=0;
        if(cursor != null && cursor.moveToNext()){
          try {
              lastMsgId = cursor.getInt(cursor.getColumnIndex("id"));
          }catch (Exception e){}
        }
        return lastMsgId;
    }

    public static int getLasMsgNoReadCount(String mobileNo) {
        int mLastMsgNoReadctount = 0;
        // Counts the same rows as getNoReadMsgNumber, with the table aliased as m and the count
        // named no_read_count.
        String sql = "SELECT count(*) AS no_read_count FROM msg AS m WHERE m.is_read='未读' AND userid=?";
        SQLiteDatabase database = MQDBUtil.getDbHelper().getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(mobileNo)});
        while(cursor != null && cursor.moveToNext()){
            mLastMsgNoReadctount = cursor.getInt(cursor.getColumnIndex("no_read_count"));
        }
        return mLastMsgNoReadctount;
    }

}
