// Stand-in for the TV platform SDK's SQLite helper, over android.database.sqlite (platform SDK not available).
package com.obbetia.framework.skysdk.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/** The database file is opened for each call, so it is only created by the first write. */
public class SkyDBUtil {
	public interface QueryHandler {
		Object onResult(Cursor cursor, Object obj);
	}

	private static final String TAG = "SkyDBUtil";
	private final String path;

	public SkyDBUtil(String path) {
		this.path = devicePath(path);
	}

	/** On the TV /data/data/<package>/ is the app's data folder; here it is wherever the host keeps it. */
	private static String devicePath(String path) {
		android.content.Context ctx = com.obbetia.framework.skysdk.ipc.SkyContext.getContext();
		String device = ctx == null ? null : "/data/data/" + ctx.getPackageName() + "/";
		if (device != null && path.startsWith(device)) {
			return ctx.getApplicationInfo().dataDir + "/" + path.substring(device.length());
		}
		return path;
	}

	/** Doubles the single quotes, so the text can stand inside a quoted SQL literal. */
	public static String formatString(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	private SQLiteDatabase open() {
		return SQLiteDatabase.openOrCreateDatabase(path, null);
	}

	/** columnsAndTypes holds {name, type} pairs in column order. */
	public boolean createTable(String table, String[][] columnsAndTypes) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
		for (int i = 0; i < columnsAndTypes.length; i++) {
			sql.append(i == 0 ? "" : ", ").append(columnsAndTypes[i][0]).append(' ').append(columnsAndTypes[i][1]);
		}
		return exec(sql.append(')').toString(), null);
	}

	public boolean exec(String sql) {
		return exec(sql, null);
	}

	private synchronized boolean exec(String sql, Object[] args) {
		SQLiteDatabase db = null;
		try {
			db = open();
			if (args == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, args);
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, sql + ": " + e);
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	private boolean insert(String verb, String table, Object[] values) {
		StringBuilder sql = new StringBuilder(verb + " INTO " + table + " VALUES (");
		for (int i = 0; i < values.length; i++) {
			sql.append(i == 0 ? "?" : ", ?");
		}
		return exec(sql.append(')').toString(), values);
	}

	/** One row, values in column order; null stands for SQL NULL. */
	public boolean insert(String table, Object[] values) {
		return insert("INSERT", table, values);
	}

	public boolean insert_replace(String table, Object[] values) {
		return insert("INSERT OR REPLACE", table, values);
	}

	/** The handler's answer, or null when the query fails. */
	public synchronized Object query(String sql, Object obj, QueryHandler handler) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = open();
			cursor = db.rawQuery(sql, null);
			return handler.onResult(cursor, obj);
		} catch (Exception e) {
			Log.e(TAG, sql + ": " + e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}
}
