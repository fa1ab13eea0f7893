/*
 * Builds the six tables of the ralnolix database: the shopcart table, the msg table and four
 * home-page tables with the same columns. onCreate runs the create statements on a new file, and
 * onUpgrade runs the same create-if-not-exists statements when the version rises. An upgrade
 * therefore adds only tables the older file lacks and keeps every existing table and row as it
 * was. The shopcart statement repeats the text of DBContants.SQL_CREATE_TABLE_CART, so a column
 * change must be made in both.
 */
package com.tallaro.ui.newshop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallaro.tools.SDKLog;

/**
 * Owns the schema of the ralnolix database: shopcart, msg and the four home-page tables title,
 * groupone, grouptwo and banner.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * The name and version decide which file is opened and whether onCreate or onUpgrade runs.
     * DBUtil passes the ralnolix name and version 3, and a null factory gives the default cursor.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    /**
     * Runs only when the database file does not yet exist, before the first handle is returned.
     * shopcart is keyed by its text id, so each product id appears at most once in the cart. The
     * other five tables use an autoincrement integer key. title, groupone, grouptwo and banner
     * have identical columns, so the same row layout serves all four.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建商品购物车信息库
        db.execSQL("create table if not exists shopcart ( " +
                "id text not null primary key," +
                "name text not null," +
                "image text not null, " +
                "oldprice text," +
                "num text," +
                "expId text," +
                "expPrice text," +
                "attrId text," +
                "newprice text);");
        //消息
        db.execSQL("CREATE TABLE IF NOT EXISTS msg (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "msgtitle  TEXT," +
                "msgtext  TEXT," +
                "starttime  INTEGER," +
                "endtime  INTEGER," +
                "userid  TEXT," +
                "_date  INTEGER," +
                "is_read  TEXT)");
        //主页数据
        //轮播图
        db.execSQL("CREATE TABLE IF NOT EXISTS title (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "name  TEXT," +
                "imgUrl  TEXT," +
                "moduleId  TEXT," +
                "module_order  TEXT," +
                "title  TEXT," +
                "exc  TEXT," +
                "userid  TEXT)");
        //滚动
        db.execSQL("CREATE TABLE IF NOT EXISTS groupone (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "name  TEXT," +
                "imgUrl  TEXT," +
                "moduleId  TEXT," +
                "module_order  TEXT," +
                "title  TEXT," +
                "exc  TEXT," +
                "userid  TEXT)");
        //中央集采
        db.execSQL("CREATE TABLE IF NOT EXISTS grouptwo (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "name  TEXT," +
                "imgUrl  TEXT," +
                "moduleId  TEXT," +
                "module_order  TEXT," +
                "title  TEXT," +
                "exc  TEXT," +
                "userid  TEXT)");
        //广告
        db.execSQL("CREATE TABLE IF NOT EXISTS banner (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "name  TEXT," +
                "imgUrl  TEXT," +
                "moduleId  TEXT," +
                "module_order  TEXT," +
                "title  TEXT," +
                "exc  TEXT," +
                "userid  TEXT)");

    }

    /**
     * Called when the stored version is lower than the one given to the constructor. oldVersion
     * and newVersion are not read, so an upgrade from any version runs the same statements.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SDKLog.d("onUpgrade");
        // IF NOT EXISTS leaves a present table untouched. A column added to one of these
        // statements therefore reaches only tables created fresh, not ones already on the device.
        db.execSQL("create table if not exists shopcart ( " +
                "id text not null primary key," +
                "name text not null," +
                "image text not null, " +
                "oldprice text," +
                "num text," +
                "expId text," +
                "expPrice text," +
                "attrId text," +
                "newprice text);");
        //消息
        db.execSQL("CREATE TABLE IF NOT EXISTS msg (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "msgtitle  TEXT," +
                "msgtext  TEXT," +
                "starttime  INTEGER," +
                "endtime  INTEGER," +
                "userid  TEXT," +
                "_date  INTEGER," +
                "is_read  TEXT)");

        //主页
        db.execSQL("CREATE TABLE IF NOT EXISTS title (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "name  TEXT," +
                "imgUrl  TEXT," +
                "moduleId  TEXT," +
                "module_order  TEXT," +
                "title  TEXT," +
                "exc  TEXT," +
                "userid  TEXT)");
        //滚动
        db.execSQL("CREATE TABLE IF NOT EXISTS groupone (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "name  TEXT," +
                "imgUrl  TEXT," +
                "moduleId  TEXT," +
                "module_order  TEXT," +
                "title  TEXT," +
                "exc  TEXT," +
                "userid  TEXT)");
        //中央集采
        db.execSQL("CREATE TABLE IF NOT EXISTS grouptwo (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "name  TEXT," +
                "imgUrl  TEXT," +
                "moduleId  TEXT," +
                "module_order  TEXT," +
                "title  TEXT," +
                "exc  TEXT," +
                "userid  TEXT)");
        //广告
        db.execSQL("CREATE TABLE IF NOT EXISTS banner (" +
                "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "name  TEXT," +
                "imgUrl  TEXT," +
                "moduleId  TEXT," +
                "module_order  TEXT," +
                "title  TEXT," +
                "exc  TEXT," +
                "userid  TEXT)");

    }

    /**
     * Runs on every open, after any create or upgrade, and adds nothing to the base behaviour.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

}
