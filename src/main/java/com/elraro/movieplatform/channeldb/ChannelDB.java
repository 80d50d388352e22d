/*
 * Keeps a per-id usage counter for channels in a local SQLite table and returns the ids ranked by
 * that counter. A single shared instance builds the database path under the app's files directory
 * on first use, then creates the directory and the table if they are missing. addRecord looks up
 * the row for an id and writes it back with the count raised by one, or inserts it with count 1.
 * getAllRecord lists ids from the highest count down, and delRecord removes a row by id.
 */
package com.elraro.movieplatform.channeldb;

import android.database.Cursor;

import com.obbetia.framework.skysdk.android.SkyDBUtil;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.base.ListData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChannelDB {

	private static ChannelDB instance = null;

	/**
	 * Column order here is the order of the positional values that addRecord writes and of the
	 * indexes its cursor reads: 0 id, 1 company, 2 name, 3 count.
	 */
	private static final String[][] playColumnsAndTypes = {
			{ "id", "TEXT PRIMARY KEY" }, { "company", "TEXT" }, { "name", "TEXT" }, { "count", "INTEGER" } };

	private SkyDBUtil dbUtil = null; // db 工具类
	private String TABLE_PLAY_RECORD = "channel_qiyi";// 表名
	private String dbPath = "channelDb";//数据库存储路径

	public static ChannelDB getInstance() {
		if (instance == null)
			instance = new ChannelDB();
		return instance;
	}

	private ChannelDB() {
		Log.i("CRuby_DB", "---create DB-----");
		// Turns the relative folder name into an absolute directory with a trailing separator, so
		// that the file name can be appended directly on the next line; it must run before dbName
		// is built.
		dbPath = getDirPath() + File.separator + dbPath + File.separator;
		String dbName = dbPath + "channel.db";
		if (!new File(dbPath).exists()) {
			// mkdir creates only the last level; the parent is the app files directory.
			new File(dbPath).mkdir();
		}
		dbUtil = new SkyDBUtil(dbName);
		// The table is created only when no database file is found after the helper is built, so
		// an existing file is assumed to already hold the table.
		if (!new File(dbName).exists()) {
			dbUtil.createTable(TABLE_PLAY_RECORD, playColumnsAndTypes);
		}
	}

	private String getDirPath() {
		return SkyContext.getContext().getFilesDir().getAbsolutePath();
	}

	/**
	 * 向数据库添加一条信息，id和company必须传进来
	 */
	public void addRecord(final ListData data) {

		String sql = "SELECT * FROM " + TABLE_PLAY_RECORD + " where id='"
				+ SkyDBUtil.formatString(data.id) + "'";

		// data is handed to the query and comes back as arg1 in the handler, which uses it when no
		// row exists yet.
		Object result = dbUtil.query(sql, data, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor c, Object arg1) {

				boolean isColumnExist = c.moveToFirst();
				if (isColumnExist) {
					// Index 3 is the count column; a row with count 4 is written back with 5, and
					// the other three columns are kept as stored.
					int count = c.getInt(3);
					Object[] values = { c.getString(0), c.getString(1), c.getString(2), count + 1 };
					dbUtil.insert_replace(TABLE_PLAY_RECORD, values);
				} else {
					ListData d = (ListData) arg1;
					// A new row takes its company from content_providers and starts counting at 1.
					Object[] values = { d.id, d.content_providers, d.name, 1 };
					dbUtil.insert_replace(TABLE_PLAY_RECORD, values);
				}
				// Any non-null return marks the query as handled; a null result from query is what
				// the caller logs as an error.
				return "";
			}
		});

		if (result == null) {
			Log.e("CRuby_DB", "------- insert error --------");
		} else {
			Log.i("CRuby_DB", "------- insert success --------");
		}
	}

	/**
	 * 返回所有记录的id列表
	 */
	public String[] getAllRecord() {
		List<String> list = new ArrayList<String>();

		// name is selected but only column 0, the id, is read below.
		String sql = "SELECT id,name"
				+ " FROM " + TABLE_PLAY_RECORD
				+ " ORDER BY count DESC";

		Object result = dbUtil.query(sql, list, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor c, Object arg1) {
				boolean hasRecord = c.moveToFirst();
				while (hasRecord) {
					((ArrayList<String>) arg1).add(c.getString(0));
					hasRecord = c.moveToNext();
				}
				return "";
			}
		});

		if (result == null) {
			Log.e("CRuby_DB", "------- query error --------");
		} else {
			Log.i("CRuby_DB", "------- query success --------");
		}
		for (String s : list)
			Log.i("CRuby_DB", "order by desc --->>  s ===== " + s);

		// Returns an empty array when the table is empty or the query fails.
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 删除一条记录，通过id标记
	 */
	public void delRecord(String id) {
		String sql = "DELETE FROM " + TABLE_PLAY_RECORD + " WHERE id = '"
				+ SkyDBUtil.formatString(id) + "'";
		// Exceptions from exec are logged and swallowed, so callers get no signal that the delete
		// failed.
		try {
			dbUtil.exec(sql);
		} catch (Exception e) {
			Log.i("CRuby_DB", "error info : " + e.toString());
			Log.i("CRuby_DB", "delete record failed, id =  : " + id);
		}
	}
}
