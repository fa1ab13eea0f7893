/*
 * Holds the database file name and the shopcart table and column names as string constants, plus a
 * create statement for that table. DBUtil builds its insert, query, update and delete calls from
 * these names, so each must match a column in the create SQL.
 */
package com.tallaro.ui.newshop.db;

public class DBContants {
    public static final String DBNAME = "ralnolix";
    /**
     * Primary key of shopcart. A second insert with the same product id is rejected by SQLite
     * instead of adding a row.
     */
    public static final String COLUMN_PID = "id";

    public static final String TABLE_CART="shopcart";
    public static final String COLUMN_IMAGE="image";
    public static final String COLUMN_NAME="name";
    public static final String COLUMN_OLDPRICE = "oldprice";
    public static final String COLUMN_NEWPRICE = "newprice";
    public static final String COLUMN_NUM="num";
    public static final String COLUMN_EXPID="expId";
    public static final String COLUMN_EXPPRICE="expPrice";
    public static final String COLUMN_ATTRID="attrId";
    //create product shopcart
    public static final String SQL_CREATE_TABLE_CART = "create table if not exists shopcart ( "+
            "id text not null primary key,"+
            "name text not null,"+
            "image text not null, "+
            "oldprice text,"+
            "num text,"+
            "expId text,"+
            "expPrice text,"+
            "attrId text,"+
            "newprice text);";


}
