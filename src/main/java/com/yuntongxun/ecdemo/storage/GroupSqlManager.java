/*
 * Stores group rows in the local "groups" table and reads them back through the shared db()
 * handle. insertGroupInfos2 writes a batch in one transaction and tags every row with the given
 * type. getECGroup2 rebuilds one ECGroups by id, getGroupIds lists every stored id, and clear
 * empties the table.
 */
package com.yuntongxun.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecdemo.ui.group.ECGroups;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组表: 用户所在的群 (IM 同步时按这些群收取群消息)
 */
public class GroupSqlManager extends AbstractSQLManager {

    /**
     * Deletes every row whatever its type, since a null where clause matches all rows.
     */
    public static void clear() {
        db().delete("groups", null, null);
    }

    /** type: 这批群的类别 (0 为用户的群) */
    public static void insertGroupInfos2(List<ECGroups> groups, int type) {
        // All inserts share one transaction. If an exception is thrown part way, endTransaction in
        // the finally block rolls the batch back, so no row of it is written. An empty list
        // commits nothing.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ECGroups g : groups) {
                ContentValues v = new ContentValues();
                v.put("groupid", g.getGroupId());
                v.put("name", g.getName());
                v.put("owner", g.getOwner());
                v.put("type", type);
                v.put("group_data", g.getGroup_data());
                // A row that conflicts with a table constraint is replaced, so saving a group
                // again overwrites it instead of failing.
                db.insertWithOnConflict("groups", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static ECGroups getECGroup2(String groupId) {
        // Only the first matching row is used, and the stored type is not read back.
        Cursor c = db().query("groups", new String[]{"groupid", "name", "owner", "group_data"},
                "groupid = ?", new String[]{String.valueOf(groupId)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                // An id with no row gives null.
                return null;
            }
            ECGroups g = new ECGroups();
            g.setGroupId(c.getString(0));
            g.setName(c.getString(1));
            g.setOwner(c.getString(2));
            g.setGroup_data(c.getString(3));
            return g;
        } finally {
            c.close();
        }
    }

    public static List<String> getGroupIds() {
        List<String> ids = new ArrayList<>();
        // An empty table gives an empty list, never null.
        Cursor c = db().query("groups", new String[]{"groupid"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }
}
