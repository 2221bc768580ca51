/*
 * Defines one SQLite database with four tables, contacts, groups, im_thread and im_message, shared
 * by the storage managers through db(). The helper is built lazily and rebuilt when
 * AppContext.context() returns a different object; subclasses always get the writable database
 * from it.
 */
package com.yuntongxun.ecdemo.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenlatro.patient.app.AppContext;

/**
 * 本地 IM 数据库: 联系人、群组、会话和消息
 */
public abstract class AbstractSQLManager {
    private static final String DB_NAME = "ecdemo.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper helper;
    private static AppContext helperContext;

    static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper() {
            super(AppContext.context(), DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Primary keys on contactid, groupid, sessionId and msgid let the managers use
            // CONFLICT_REPLACE or CONFLICT_IGNORE to overwrite or drop duplicates.
            db.execSQL("CREATE TABLE IF NOT EXISTS contacts (contactid TEXT PRIMARY KEY, type INTEGER, custom_data TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS groups (groupid TEXT PRIMARY KEY, name TEXT, owner TEXT, type INTEGER, group_data TEXT)");
            // 会话: 每个会话一行, 记录最后一条消息和未读数
            db.execSQL("CREATE TABLE IF NOT EXISTS im_thread (sessionId TEXT PRIMARY KEY, username TEXT, contactid TEXT,"
                    + " unreadCount INTEGER DEFAULT 0, text TEXT, userdata TEXT, dateTime INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS im_message (msgid TEXT PRIMARY KEY, sessionId TEXT, sender TEXT, text TEXT,"
                    + " userdata TEXT, serverTime INTEGER, box_type INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    static synchronized SQLiteDatabase db() {
        // Compared by reference; synchronized so two threads cannot build two helpers at once.
        if (helper == null || helperContext != AppContext.context()) {
            // a new application instance (process restart) opens its own database
            helper = new DatabaseHelper();
            helperContext = AppContext.context();
        }
        // The first call creates the tables through onCreate.
        return helper.getWritableDatabase();
    }
}
