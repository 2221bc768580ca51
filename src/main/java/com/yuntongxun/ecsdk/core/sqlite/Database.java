package com.yuntongxun.ecsdk.core.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * The SDK's SQLite database. Opening runs every TableCreator's SQL. One transaction at a time: it
 * is named by the ticket beginTransaction returns, so that a stale or -1 ticket changes nothing.
 */
public class Database {
    private final SQLiteDatabase db;
    private int ticket;
    private int openTicket = -1;

    public Database(SQLiteDatabase db, TableCreator... creators) {
        this.db = db;
        for (TableCreator creator : creators) {
            for (String sql : creator.getCreateSql()) {
                db.execSQL(sql);
            }
        }
    }

    public long count(String table, String where, String[] args) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table
                + (where == null ? "" : " WHERE " + where), args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The new row id, or -1 when the row could not be inserted. */
    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    public Cursor rawQuery(String sql) {
        return db.rawQuery(sql, null);
    }

    public SQLiteStatement compileStatement(String sql) {
        return db.compileStatement(sql);
    }

    public int beginTransaction() {
        db.beginTransaction();
        synchronized (this) {
            openTicket = ++ticket;
            return openTicket;
        }
    }

    public synchronized void setTransactionSuccessful(int ticket) {
        if (ticket == openTicket) {
            db.setTransactionSuccessful();
        }
    }

    public synchronized void endTransaction(int ticket) {
        if (ticket == openTicket) {
            openTicket = -1;
            db.endTransaction();
        }
    }
}
