/*
 * Stores and reloads home-screen module entries in a local SQLite table whose name each caller
 * passes in, keyed by a mobile number in the userid column. saveHome writes one row per module.
 * findHomeData reads a user's rows back and turns each into a ModulesBean through parserModule.
 * delectHomeData removes a user's rows. Each method fetches the database afresh from the helper
 * inherited from DBUtil.
 */
package com.tallaro.thirdparty.jpush.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallaro.parser.model.User;
import com.tallaro.parser.model.UserModuleQuery;
import com.tallaro.tools.SDKLog;
import com.tallaro.ui.newshop.db.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeDBUtils extends DBUtil {
    /**
     * 保存
     *
     * @param modules
     * @param TABLE_NAME
     */
    public static void saveHome(List<UserModuleQuery.ResultBeanBean.ModulesBean> modules, String TABLE_NAME) {
        // There is one insert per module. The list must be non-null, and an empty list writes
        // nothing. Rows are tagged with the current User's mobile number, not a value from the
        // module, so findHomeData and delectHomeData must be given that same number to reach them.
        for (int i = 0; i < modules.size(); i++) {
            UserModuleQuery.ResultBeanBean.ModulesBean module = modules.get(i);
            String name = module.getName();
            String imgUrl = module.getImgUrl();
            String moduleId = module.getModuleId();
            String module_order = module.getModule_order();
            String title = module.getName();
            String exc = module.getExc();
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("imgUrl", imgUrl);
            cv.put("moduleId", moduleId);
            cv.put("module_order", module_order);
            cv.put("userid", User.getInstance().getMobileNo());
            cv.put("title", title);
            cv.put("exc", exc);
            SQLiteDatabase database = HomeDBUtils.getDbHelper().getWritableDatabase();
            // insert returns the new row id, or -1 if the row was not written; the result is only
            // logged.
            long id = database.insert(TABLE_NAME, null, cv);
            SDKLog.d("添加信息>>>>>>>>id = " + id);
        }
    }

    /**
     * 查询
     *
     * @param mobile
     * @param TABLE_NAME
     * @return
     */
    public static List<UserModuleQuery.ResultBeanBean.ModulesBean> findHomeData(String mobile, String TABLE_NAME) {
        List<UserModuleQuery.ResultBeanBean.ModulesBean> modules = new ArrayList<>();
        SQLiteDatabase database = HomeDBUtils.getDbHelper().getReadableDatabase();
        // The table name is joined into the SQL text because placeholders can only bind values;
        // the mobile number is bound through the ?.
        String sql = "SELECT * " + " FROM "+TABLE_NAME +" WHERE userid=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(mobile)});
        // Each row becomes one bean in cursor order; with no ORDER BY, the list has no defined
        // order.
        while (cursor != null && cursor.moveToNext()) {
            modules.add(parserModule(cursor));
        }
        return modules;
    }

    /**
     * 删除
     *
     * @param mobile
     * @param TABLE_NAME
     */
    public static void delectHomeData(String mobile, String TABLE_NAME) {
        SQLiteDatabase database = HomeDBUtils.getDbHelper().getReadableDatabase();
        String sql = "DELETE FROM "+TABLE_NAME+" WHERE userid=?";
        database.execSQL(sql, new Object[]{mobile});
    }

    /**
     * 解析数据
     *
     * @param cursor
     * @return
     */
    public static UserModuleQuery.ResultBeanBean.ModulesBean parserModule(Cursor cursor) {
        // Columns are looked up by name, so the table must have every one of them.
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
        String moduleId = cursor.getString(cursor.getColumnIndex("moduleId"));
        String module_order = cursor.getString(cursor.getColumnIndex("module_order"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String exc = cursor.getString(cursor.getColumnIndex("exc"));
        UserModuleQuery.ResultBeanBean.ModulesBean modulesBean = new UserModuleQuery.ResultBeanBean.ModulesBean();
        modulesBean.setName(name);
        modulesBean.setImgUrl(imgUrl);
        modulesBean.setModuleId(moduleId);
        modulesBean.setModule_order(module_order);
        modulesBean.setName(title);
        modulesBean.setExc(exc);
        return modulesBean;
    }
}
