/*
 * Keeps one lazily built DBHelper for the app and runs the shopcart operations on it. saveProduct
 * inserts a row taken from a product detail and the chosen model and delivery option. getCarts
 * reads every row back as ShopCarItem objects through parseData, and deleteById and updateById
 * change one row by product id. Each call asks the helper for a writable database, which opens or
 * creates the file on first use. closeDB drops the helper, so the next call builds a new one.
 */
package com.tallaro.ui.newshop.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallaro.application.BaseApplication;
import com.tallaro.ui.newshop.request.bean.ProductDetail;
import com.tallaro.ui.newshop.request.bean.ShopCarItem;

import java.util.ArrayList;

public class DBUtil {

    /**
     * Null until the first getDbHelper call, and null again after closeDB.
     */
    private static DBHelper dbHelper;

    /**
     * Uses the application context, the ralnolix name and schema version 3. Raising that number is
     * what makes DBHelper.onUpgrade run on devices that already have the file.
     */
    public static DBHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(BaseApplication.getInstance(),
                    DBContants.DBNAME, null, 3);
        }
        return dbHelper;
    }

    public static void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * attrIndex indexes detail.MODEL and expIndex indexes detail.express, and both must be in
     * range. Only the first image's smallImage is stored. When images is null the image column,
     * which may not be null, is stored empty.
     */
    public static void saveProduct(ProductDetail detail, String num, int attrIndex, int expIndex) {
        SQLiteDatabase mDb = getDbHelper().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBContants.COLUMN_PID, detail.productId);
        values.put(DBContants.COLUMN_NAME, detail.productName);
        values.put(DBContants.COLUMN_OLDPRICE, detail.MODEL.get(attrIndex).original);
        values.put(DBContants.COLUMN_NEWPRICE, detail.MODEL.get(attrIndex).marketPrice);
        // Put first so the not-null image column always has a value. The put inside the branch
        // overwrites it.
        values.put(DBContants.COLUMN_IMAGE, "");
        if(detail.MODEL.get(attrIndex).images!=null){
            // A non-null but empty images list makes get(0) throw IndexOutOfBoundsException.
            values.put(DBContants.COLUMN_IMAGE, detail.MODEL.get(attrIndex).images.get(0).smallImage);

        }
        values.put(DBContants.COLUMN_NUM, num);
        values.put(DBContants.COLUMN_EXPID, detail.express.get(expIndex).expressId);
        values.put(DBContants.COLUMN_EXPPRICE, detail.express.get(expIndex).amount);
        values.put(DBContants.COLUMN_ATTRID, detail.MODEL.get(attrIndex).productAttributeId);

        // When the product id is already in the cart, insert returns -1 instead of throwing. The
        // old row keeps its values and num is not added to it.
        mDb.insert(DBContants.TABLE_CART, null, values);
    }

    /**
     * Reads all rows with no filter or ordering, and an empty table gives an empty list.
     */
    public static ArrayList<ShopCarItem> getCarts() {
        SQLiteDatabase mDb = getDbHelper().getWritableDatabase();
        Cursor cursor = mDb.query(DBContants.TABLE_CART,
                null, null, null, null, null, null);
        ArrayList<ShopCarItem> pdts = new ArrayList<ShopCarItem>();
        while (cursor != null && cursor.moveToNext()) {
            pdts.add(parseData(cursor));
        }
        return pdts;
    }

    /**
     * pid is bound as a parameter, so it is never spliced into the SQL. An id not in the cart
     * deletes nothing.
     */
    public static void deleteById( String pid) {
        SQLiteDatabase mDb = getDbHelper().getWritableDatabase();
        String[] selectionArgs = {pid};

        mDb.delete(DBContants.TABLE_CART,
                DBContants.COLUMN_PID + "=?", selectionArgs);
    }

    /**
     * Replaces only num and leaves prices and options as stored. Nothing changes when pid is not
     * in the cart.
     */
    public static void updateById( String pid,
                                  String num) {
        SQLiteDatabase mDb = getDbHelper().getWritableDatabase();
        String[] selectionArgs = {pid};

        ContentValues values = new ContentValues();
        values.put(DBContants.COLUMN_NUM, num);
        mDb.update(DBContants.TABLE_CART, values,
                DBContants.COLUMN_PID + "=?", selectionArgs);
    }

    /**
     * Reads the row at the cursor's current position, looking each column up by name. The column
     * order in the create statement therefore does not matter.
     */
    private static ShopCarItem parseData(Cursor cursor) {
        ShopCarItem pdt = new ShopCarItem();
        pdt.setId(cursor.getString(cursor.getColumnIndex(DBContants.COLUMN_PID)));
        pdt.setName(cursor.getString(cursor.getColumnIndex(DBContants.COLUMN_NAME)));
        pdt.setOldPrice(cursor.getString(cursor.getColumnIndex(DBContants.COLUMN_OLDPRICE)));
        pdt.setNewPrice(cursor.getString(cursor.getColumnIndex(DBContants.COLUMN_NEWPRICE)));
        //图片
        pdt.setImg(cursor.getString(cursor.getColumnIndex(DBContants.COLUMN_IMAGE)));
        pdt.setNum(cursor.getString(cursor.getColumnIndex(DBContants.COLUMN_NUM)));

        pdt.setExpId(cursor.getString(cursor.getColumnIndex(DBContants.COLUMN_EXPID)));
        pdt.setExpPrice(cursor.getString(cursor.getColumnIndex(DBContants.COLUMN_EXPPRICE)));
        pdt.setAttrId(cursor.getString(cursor.getColumnIndex(DBContants.COLUMN_ATTRID)));

        return pdt;
    }

}
