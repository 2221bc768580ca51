/*
 * Keeps contacts keyed by contactid with a type and a custom_data string; rows are bulk inserted,
 * read one at a time, or deleted all at once or by type.
 */
package com.yuntongxun.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.List;

/**
 * 联系人表
 */
public class ContactSqlManager extends AbstractSQLManager {

    public static void clearConcant() {
        db().delete("contacts", null, null);
    }

    /** 删除某一类联系人 */
    public static void clear(int type) {
        db().delete("contacts", "type = ?", new String[]{String.valueOf(type)});
    }

    public static void insertContacts(List<ECContacts> contacts) {
        SQLiteDatabase db = db();
        // One transaction for the batch: a failure rolls back every row, and there is one commit
        // instead of one per row.
        db.beginTransaction();
        try {
            for (ECContacts c : contacts) {
                ContentValues v = new ContentValues();
                v.put("contactid", c.getContactid());
                v.put("type", c.getType());
                v.put("custom_data", c.getCustomData());
                // An existing contactid is replaced wholesale, so for duplicates in the list the
                // last one wins.
                db.insertWithOnConflict("contacts", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 没有该联系人时返回 null */
    public static ECContacts getContact(String contactid) {
        Cursor c = db().query("contacts", new String[]{"contactid", "type", "custom_data"},
                "contactid = ?", new String[]{String.valueOf(contactid)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ECContacts contact = new ECContacts();
            contact.setContactid(c.getString(0));
            contact.setType(c.getInt(1));
            contact.setCustomData(c.getString(2));
            return contact;
        } finally {
            c.close();
        }
    }
}
