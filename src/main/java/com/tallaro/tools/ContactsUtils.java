/*
 * Reads the device's contacts through the contacts data content provider and returns those that
 * have at least one phone number. getContacts walks every data row and merges rows that share a
 * contact_id into one Contact held in mHashMap. For each row, getContact fills in names, nickname
 * or phones according to the row's mimetype. parse then keeps only contacts with phones. The
 * single shared instance keeps the map, and the Context from its first getInstance call, between
 * calls.
 */
package com.tallaro.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tallaro.ui.mode.trade.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:联系人的管理类型
 * Location:使用单例模式
 */
public class ContactsUtils {
    /**
     * Created lazily by getInstance; later calls return this instance and ignore their context
     * argument.
     */
    public static ContactsUtils INSTANCE = null;
    private Context mContext = null;
    private ContentResolver mContentResolver = null;

    /**
     * 保存联系人信息
     */
    private HashMap<Integer, Contact> mHashMap = new HashMap<>();

    /**
     * @param context
     */
    private ContactsUtils(Context context) {
        mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * 获取实例
     *
     * @param context
     * @return
     */
    public static ContactsUtils getInstance(Context context) {
        if (INSTANCE == null) INSTANCE = new ContactsUtils(context);
        return INSTANCE;
    }

    public List<Contact> getContacts() {
        Uri uri = Uri.parse("content://com.android.contacts/data");
        // Each row holds one piece of data for one contact, so a contact with a name and two
        // numbers yields three rows sharing a contact_id.
        Cursor cursor = mContentResolver.query(uri, new String[]{
                "_id", "contact_id", "mimetype", "data1", "data2", "data3", "data5"}, null, null, null);
        // The map persists across calls, so it is emptied before the rows are read again.
        mHashMap.clear();
        while (cursor.moveToNext()) {
            int raw_contact_id = cursor.getInt(cursor.getColumnIndex("contact_id"));
            Contact contact;
            // For a known contact, the phone list it already holds is passed on, so new numbers
            // append to it; the cast assumes getPhone returns an ArrayList.
            if (mHashMap.containsKey(raw_contact_id)) {
                // 不是第一哥人
                contact = mHashMap.get(raw_contact_id);
                // 获取他们的phone集合
                ArrayList<String> phoneList = (ArrayList<String>) contact.getPhone();
                if (phoneList == null) phoneList = new ArrayList<String>();
                contact = getContact(cursor, contact, phoneList);
            } else {
                // 是第一哥人
                ArrayList<String> phoneList = new ArrayList<>();
                contact = new Contact();
                contact = getContact(cursor, contact, phoneList);
            }
            mHashMap.put(raw_contact_id, contact);
        }
        cursor.close();
        List<Contact> contactList = null;
        // Returns null, not an empty list, when the provider gave no rows; a non-null result may
        // still be empty if no contact has a phone.
        if (mHashMap.size() > 0) contactList = parse();
        return contactList;
    }

    /**
     * 根据mimetype填充联系人信息
     *
     * @param cursor
     * @param contact
     * @param phoneList
     * @return
     */
    private Contact getContact(Cursor cursor, Contact contact, ArrayList<String> phoneList) {
        // 获取一个值
        String data1 = cursor.getString(cursor.getColumnIndex("data1"));
        String data2 = cursor.getString(cursor.getColumnIndex("data2"));
        String data3 = cursor.getString(cursor.getColumnIndex("data3"));
        String middleName = cursor.getString(cursor.getColumnIndex("data5"));
        String mimeType = cursor.getString(cursor.getColumnIndex("mimetype"));
        // Name parts sit in separate columns: data2 goes to Fname, data5 to Name and data3 to
        // Lname. Each is set only when non-empty, so an empty value never clears an earlier one.
        if ("vnd.android.cursor.item/name".equals(mimeType)) {
            // 名字
            if (!TextUtils.isEmpty(data2)) {
                contact.setFname(data2);
            }
            if (!TextUtils.isEmpty(middleName)) {
                contact.setName(middleName);
            }
            if (!TextUtils.isEmpty(data3)) {
                contact.setLname(data3);
            }
        } else if ("vnd.android.cursor.item/nickname".equals(mimeType)) {
            // 别名
            contact.setNname(data1);
            ;
        } else if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
            // 电话
            String phone = replaceBlankAndOther(data1);
            if (!TextUtils.isEmpty(phone)) if (phoneList != null) {
                phoneList.add(phone);
                contact.setPhone(phoneList);
            }
        }
        return contact;
    }

    /**
     * 用户信息的解析
     *
     * @return
     */
    private List<Contact> parse() {
        List<Contact>contactsList = null;
        if (mHashMap == null) return null;
        contactsList = new ArrayList<>();
        Map.Entry<Integer, Contact> next;
        Set<Map.Entry<Integer, Contact>> set = mHashMap.entrySet();
        Iterator<Map.Entry<Integer, Contact>> iterator = set.iterator();
        while (iterator.hasNext()) {
            next = iterator.next();
            Contact contact = next.getValue();
            // 得到这个字段
            List<String> phoneList = contact.getPhone();
            // HashMap iteration order is not defined, so the returned list has no set order.
            if (phoneList != null) if (phoneList.size() > 0) contactsList.add(contact);
        }
        return contactsList;
    }

    /**
     * 移除字符串里的空格
     *
     * @param str 需要移除的字符串
     * @return 移除空格或者是其他的字符串
     */
    //对应正则表达式“[^0-9]”去掉数字以外的字符。
    private String replaceBlankAndOther(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

}
