/*
 * Creates the SQLite schema for playback history: when the database is first created, three tables
 * with one shared column layout are built, one each for the normal, child and older themes. The
 * constructor passes name, cursor factory and version straight to SQLiteOpenHelper, and onUpgrade
 * leaves existing tables as they are.
 */
package com.elraro.movieplatform.historydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper {
	// 数据库名
	public static final String HISTORY_DBNAME = "history";
	// 用户历史表-普通版
	public static final String NORMAL_HISTORY_TBNAME = "normal_history";
	// 用户历史表-老人版
	public static final String OLD_HISTORY_TBNAME = "old_history";
	// 用户历史表-儿童版
	public static final String CHILD_HISTORY_TBNAME = "child_history";
	// 默认最大历史数量
	public static final int HISTORY_COUNT = 100;

	public HistoryDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlBeg = "CREATE TABLE IF NOT EXISTS ";
		// Every column but the auto-increment id is declared here, so each table holds the same
		// record shape that the operator later reads back by column name.
		String sqlConent = " (id integer primary key autoincrement,history_id integer,child_id text,title text,play_url text,icon_url text,total_time text,cur_time text,provider text,url_type text,timestamp text,extra text)";

		// 建立普通版表
		db.execSQL(sqlBeg + HistoryDbHelper.NORMAL_HISTORY_TBNAME + sqlConent);
		// 建立儿童版表
		db.execSQL(sqlBeg + HistoryDbHelper.CHILD_HISTORY_TBNAME + sqlConent);
		// 建立老人版表
		db.execSQL(sqlBeg + HistoryDbHelper.OLD_HISTORY_TBNAME + sqlConent);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
