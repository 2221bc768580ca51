/*
 * Stores meeting records in the SQLite table "meetings" through the Database wrapper passed in.
 * TableSchema exposes TABLE_SQL through TableCreator for creating the table and its indexes. Rows
 * are added singly or as a batch in one transaction, counted by type, and looked up by
 * meetingNoUnlisten.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.sqlite.Database;
import com.yuntongxun.ecsdk.core.sqlite.TableCreator;
import com.yuntongxun.ecsdk.core.storage.BaseStorage;
import com.yuntongxun.ecsdk.core.util.StringUtil;

import java.util.List;

public final class MeetingStorage extends BaseStorage {
	/**
	 * The unique indexes make an insert fail when its meetingNo, or a non-null meetingNoUnlisten,
	 * already exists. SQLite lets several NULLs share a unique index.
	 */
	public static final String[] TABLE_SQL = new String[]{
		"CREATE TABLE IF NOT EXISTS meetings ("
		+ " meetingNo TEXT default ''  PRIMARY KEY , \n" 
		+ " meetingNoUnlisten TEXT,  \n"
		+ " listen  INT,\n"
		+ " type  INT,\n"
		+ " reserved1 INT,\n"
		+ " reserved2 TEXT);",
		"CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoIndex ON meetings (meetingNo)",
		"CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoUnlistenIndex ON meetings (meetingNoUnlisten)" };

	private final Database db;

	public MeetingStorage(Database dd) {
		db = dd;
	}

	public long countByType(int type) {
		return db.count("meetings", "type=?", new String[]{String.valueOf(type)});
	}

	/**
	 * Returns -1 without touching the database when info is null or has no meetingNo; otherwise it
	 * returns what db.insert returns. reserved1 is never written.
	 */
	public long insert(MeetingInfo info) {
		if (info == null || StringUtil.isNullOrEmpty(info.meetingNo)) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put("meetingNo", info.meetingNo);
		values.put("type", Integer.valueOf(info.type));
		values.put("listen", Integer.valueOf(info.listen));
		values.put("meetingNoUnlisten", info.meetingNoUnlisten);
		values.put("reserved2", info.reserved2);
		return db.insert("meetings", values);
	}

	public boolean insertAll(List<MeetingInfo> infos) {
		// finally always passes txid to endTransaction, including after the empty-list return. A
		// row that throws is caught and logged, and the method returns false without marking the
		// transaction successful.
		int txid = -1;
		SQLiteStatement insertStatement = null;
		try {
			txid = db.beginTransaction();
			if (infos.isEmpty()) {
				return false;
			}

			String insertStr = "INSERT INTO meetings "
					+ "(meetingNo , type , listen , meetingNoUnlisten , reserved2) "
					+ "VALUES (?,?,?,?,?)";
			insertStatement = this.db
					.compileStatement(insertStr);
			for (int i = 0; i < infos.size(); i++) {
				MeetingInfo info = infos.get(i);
				// bindString rejects null, so a null meetingNo throws here and fails the whole
				// batch.
				insertStatement.bindString(1, info.meetingNo);
				insertStatement.bindLong(2, info.type);
				insertStatement.bindLong(3, info.listen);
				bindText(insertStatement, 4, info.meetingNoUnlisten);
				bindText(insertStatement, 5, info.reserved2);
				insertStatement.executeInsert();
			}
			this.db.setTransactionSuccessful(txid);
			return true;
		} catch (Exception e) {
			Logger.printErrStackTrace("ECSDK.MeetingStorage", e, "");
		} finally {
			if (insertStatement != null) {
				insertStatement.close();
			}
			this.db.endTransaction(txid);
		}
		return false;
	}

	/**
	 * Binds null as SQL NULL because SQLiteStatement.bindString does not accept null.
	 */
	private static void bindText(SQLiteStatement statement, int index, String value) {
		if (value == null) {
			statement.bindNull(index);
		} else {
			statement.bindString(index, value);
		}
	}

	public String findMeetingNo(String callNo) {
		// single quotes are doubled so the value stays inside the SQL literal
		String sql = "select meetingNo from meetings where meetingNoUnlisten = '"
				+ String.valueOf(callNo).replace("'", "''") + "'";
		Cursor cursor = this.db.rawQuery(sql);
		String meetingNo = null;
		// If several rows match, the last one the cursor returns is used; if none match, the
		// result is null.
		if (cursor.moveToLast()) {
			meetingNo = cursor.getString(0);
		}
		cursor.close();
		return meetingNo;
	}

	public static final class TableSchema implements TableCreator {
		@Override
		public final String[] getCreateSql() {
			return TABLE_SQL;
		}
	}
}
