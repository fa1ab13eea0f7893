/*
 * Table names and CREATE TABLE IF NOT EXISTS statements for local storage of home-page content and
 * messages. Four tables, banner, groupone, grouptwo and title, share one schema: an autoincrement
 * id plus text columns for name, image URL, module ID, order, title, extra text and user ID. The
 * msg table stores a message title and text, integer start and end times, a user ID, an integer
 * date and a read flag. IF NOT EXISTS lets each statement run again without error when its table
 * already exists.
 */
package com.tallaro.thirdparty.jpush.contants;

/**************************************
 * @Description 消息队列的数据库变量
 **************************************/
public class MQDBContant {

    //===========H5首页数据库start===============
    //广告
    public static final String TABLE_GROUPTWO = "grouptwo";
    /**
     * The table name is written literally in the SQL rather than taken from a TABLE_ constant, so
     * changing a constant does not change which table gets created.
     */
    public static final String SQL_CREATE_TABLE_HOME_BANNER = "CREATE TABLE IF NOT EXISTS " + "banner " + "(" +
            "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "name  TEXT," +
            "imgUrl  TEXT," +
            "moduleId  TEXT," +
            "module_order  TEXT," +
            "title  TEXT," +
            "exc  TEXT," +
            "userid  TEXT" +
            ")";

    //公告
    public static final String TABLE_GROUP = "groupone";
    /**
     * Same columns as the banner table; only the table name differs.
     */
    public static final String SQL_CREATE_TABLE_HOME_GROUP = "CREATE TABLE IF NOT EXISTS " + "groupone " + "(" +
            "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "name  TEXT," +
            "imgUrl  TEXT," +
            "moduleId  TEXT," +
            "module_order  TEXT," +
            "title  TEXT," +
            "exc  TEXT," +
            "userid  TEXT" +
            ")";
    //轮播图
    public static final String TABLE_BANNER = "banner";
    public static final String SQL_CREATE_TABLE_HOME_GROUP_TWO = "CREATE TABLE IF NOT EXISTS " + "grouptwo " + "(" +
            "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "name  TEXT," +
            "imgUrl  TEXT," +
            "moduleId  TEXT," +
            "module_order  TEXT," +
            "title  TEXT," +
            "exc  TEXT," +
            "userid  TEXT" +
            ")";
    public static final String TABLE_TITLE = "title";
    /**
     * module_order is TEXT, so sorting on it compares strings, and "10" sorts before "9".
     */
    public static final String SQL_CREATE_TABLE_HOME_TITLE = "CREATE TABLE IF NOT EXISTS " + "title " + "(" +
            "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "name  TEXT," +
            "imgUrl  TEXT," +
            "moduleId  TEXT," +
            "module_order  TEXT," +
            "title  TEXT," +
            "exc  TEXT," +
            "userid  TEXT" +
            ")";
    public static final String TABLE_MSG = "msg";
    /**
     * starttime, endtime and _date are INTEGER, so they sort numerically, unlike the TEXT columns
     * of the home-page tables.
     */
    public static final String SQL_CREATE_TABLE_MSG = "CREATE TABLE IF NOT EXISTS " + "msg " + "(" +
            "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "msgtitle  TEXT," +
            "msgtext  TEXT," +
            "starttime  INTEGER," +
            "endtime  INTEGER," +
            "userid  TEXT," +
            "_date  INTEGER," +
            "is_read  TEXT" +
            ")";
}
