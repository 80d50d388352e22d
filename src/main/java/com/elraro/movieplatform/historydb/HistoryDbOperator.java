/*
 * Stores, updates, trims and reads playback history in the three theme tables, picking the table
 * for each call by passing the theme string through HistoryDbUtils.themeStyle2TBName. The
 * constructor opens one writable database that all methods share, so CloseAndRelease must come
 * last; after it the shared handles are null. Media items enter through
 * updateLocalHisBySkyMediaItem, which refreshes the timestamp of an existing row or inserts a new
 * one, trimming the oldest row once the table holds HISTORY_COUNT rows. Player items later fill in
 * progress on rows that already exist, and reads return rows newest first.
 */
package com.elraro.movieplatform.historydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.media.base.SkyMediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HistoryDbOperator {

	private HistoryDbHelper hisDbHelper;

	private SQLiteDatabase hisDb;

	private static int historyDbVersion = 1;

	public HistoryDbOperator(Context context) {
		hisDbHelper = new HistoryDbHelper(context, HistoryDbHelper.HISTORY_DBNAME, null, historyDbVersion);
		hisDb = hisDbHelper.getWritableDatabase();
	}

	/**
	 * 添加一条历史
	 */
	private boolean addLocalHisData(String from, SkyMediaItem skyMediaItem) {
		// Rejects a null item or an empty id; extra and type are dereferenced below, so they must
		// be set too.
		if (skyMediaItem == null || TextUtils.isEmpty(skyMediaItem.id)) {
			return false;
		}
		SkyLogger.d(HistoryDbUtils.TAG, "addDb media id:" + skyMediaItem.id);
		HashMap<String, String> extra = skyMediaItem.extra;
		// 删除超过历史最大值的历史记录
		delLocalHisByMinTimeStampIfNeed(from, HistoryDbHelper.HISTORY_COUNT);
		ContentValues values = new ContentValues();
		values.put("history_id", skyMediaItem.id);
		values.put("child_id", extra.get("child_id"));
		values.put("title", skyMediaItem.name);
		values.put("play_url", skyMediaItem.url);
		values.put("icon_url", extra.get("icon"));
		// Progress starts at zero; updateLocalHisBySkyPlayerItem fills it in later.
		values.put("total_time", "0");
		values.put("cur_time", "0");
		values.put("provider", extra.get("content_providers"));
		values.put("url_type", skyMediaItem.type.toString());
		values.put("timestamp", String.valueOf(System.currentTimeMillis()));
		values.put("extra", extra.toString());
		// insert returns the new row id or -1 on failure, so success means a positive id.
		return hisDb.insert(HistoryDbUtils.themeStyle2TBName(from), "id", values) > 0;
	}

	/**
	 * 关闭释放数据库
	 */
	public void CloseAndRelease() {
		if (hisDb != null) {
			hisDb.close();
			hisDb = null;
		}
		if (hisDbHelper != null) {
			hisDbHelper.close();
			hisDbHelper = null;
		}
	}

	/**
	 * 删除所有历史
	 */
	public boolean deleteAllLocalHis(String from) {
		// Deletes only rows whose history_id is greater than 0; the result is false when no such
		// rows exist.
		int result = hisDb.delete(HistoryDbUtils.themeStyle2TBName(from), "history_id > ?", new String[] { "0" });
		return result > 0;
	}

	/**
	 * 删除指定历史
	 */
	public boolean delLocalHisByHisId(String from, String id) {
		// The id is matched against the stored history_id, and every row carrying that id is
		// removed, so duplicates all go.
		int deleteNum = hisDb.delete(HistoryDbUtils.themeStyle2TBName(from), "history_id = ?", new String[] { id });
		return deleteNum > 0;
	}

	/**
	 * 删除历史表中最早一条的数据
	 */
	private boolean delLocalHisByMinTimeStamp(String from) {
		boolean result = false;
		// SQLite returns the bare history_id from the row holding the minimum timestamp;
		// timestamps are text, but millisecond strings of equal length compare the same as their
		// numbers.
		Cursor cursor = hisDb.rawQuery("SELECT history_id , MIN(timestamp) FROM " + HistoryDbUtils.themeStyle2TBName(from), null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String id = cursor.getString(cursor.getColumnIndex("history_id"));
				result = delLocalHisByHisId(from, id);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 删除超过历史最大值的历史记录
	 */
	private void delLocalHisByMinTimeStampIfNeed(String from, int count) {
		int num = getLocalHisDataCount(from);
		// A failed count returns -1, which never reaches the limit, so nothing is deleted.
		if (num >= count) {
			delLocalHisByMinTimeStamp(from);
		}
	}

	/**
	 * 获取本地播放历史数量
	 */
	private int getLocalHisDataCount(String from) {
		int result = -1;
		Cursor cursor = hisDb.rawQuery("SELECT COUNT(1) FROM " + HistoryDbUtils.themeStyle2TBName(from), null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 查询本地播放历史，最近的100条记录
	 */
	public List<HistoryDbData> getLocalHisDatas(String from) {
		List<HistoryDbData> ls = new ArrayList<HistoryDbData>();
		// The limit "0,100" means offset 0 and at most 100 rows, newest timestamp first.
		Cursor cursor = hisDb.query(HistoryDbUtils.themeStyle2TBName(from), null, null, null, null, null, "timestamp DESC", "0,100");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					HistoryDbData data = new HistoryDbData();
					data.setId(cursor.getInt(cursor.getColumnIndex("id")));
					data.setHistoryId(cursor.getString(cursor.getColumnIndex("history_id")));
					data.setChildId(cursor.getString(cursor.getColumnIndex("child_id")));
					data.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					data.setPlayUrl(cursor.getString(cursor.getColumnIndex("play_url")));
					data.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
					data.setTotalTime(cursor.getString(cursor.getColumnIndex("total_time")));
					data.setCurTime(cursor.getString(cursor.getColumnIndex("cur_time")));
					data.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
					data.setUrlType(cursor.getString(cursor.getColumnIndex("url_type")));
					data.setTimeStamp(cursor.getString(cursor.getColumnIndex("timestamp")));
					data.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
					ls.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		SkyLogger.d(HistoryDbUtils.TAG, "theme:" + from + "  toTable:" + HistoryDbUtils.themeStyle2TBName(from) + "  " + ls.size());
		return ls;
	}

	/**
	 * 历史记录是否存在，id做条件。
	 */
	public boolean isLocalHisDatasExistByHisId(String from, String id) {
		Cursor cursor = hisDb.query(HistoryDbUtils.themeStyle2TBName(from), null, "history_id = ?", new String[] { id }, null, null, null);
		boolean isExist = false;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				isExist = true;
			}
			cursor.close();
		}
		return isExist;
	}

	/**
	 * 根据skyPlayerItem更新历史
	 */
	public boolean updateLocalHisBySkyPlayerItem(String from, SkyPlayerItem skyPlayerItem) {
		if (skyPlayerItem == null || TextUtils.isEmpty(skyPlayerItem.id)) {
			return false;
		}
		SkyLogger.d(HistoryDbUtils.TAG, "updateDb player id:" + skyPlayerItem.id);
		int re = 0;
		boolean isHistoryExit = isLocalHisDatasExistByHisId(from, skyPlayerItem.id);
		if (isHistoryExit) {
			ContentValues values = new ContentValues();
			// A child id that is empty or the text "null" in any letter case leaves the stored
			// value unchanged.
			if (!TextUtils.isEmpty(skyPlayerItem.childId) && !skyPlayerItem.childId.toLowerCase(Locale.US).equals("null")) {
				values.put("child_id", skyPlayerItem.childId);
			}
			values.put("title", skyPlayerItem.name);
			// A missing position or duration is stored as "0"; the new timestamp moves this row to
			// the top of getLocalHisDatas.
			values.put("cur_time", TextUtils.isEmpty(skyPlayerItem.position) ? "0" : skyPlayerItem.position);
			values.put("total_time", TextUtils.isEmpty(skyPlayerItem.duration) ? "0" : skyPlayerItem.duration);
			values.put("timestamp", String.valueOf(System.currentTimeMillis()));
			re = hisDb.update(HistoryDbUtils.themeStyle2TBName(from), values, "history_id = ?", new String[] { skyPlayerItem.id });
		}
		// False when no row exists for this id, since player updates never insert.
		return re > 0;
	}

	/**
	 * 根据skyMediaItem更新历史
	 */
	public boolean updateLocalHisBySkyMediaItem(String from, SkyMediaItem skyMediaItem) {
		if (skyMediaItem == null || TextUtils.isEmpty(skyMediaItem.id)) {
			return false;
		}
		SkyLogger.d(HistoryDbUtils.TAG, "updateDb media id:" + skyMediaItem.id);
		int re = 0;
		boolean isHistoryExit = isLocalHisDatasExistByHisId(from, skyMediaItem.id);
		if (isHistoryExit) {
			ContentValues values = new ContentValues();
			// Only the timestamp changes for a known item, so replaying it moves it to the front
			// without touching stored progress.
			values.put("timestamp", String.valueOf(System.currentTimeMillis()));
			re = hisDb.update(HistoryDbUtils.themeStyle2TBName(from), values, "history_id = ?", new String[] { skyMediaItem.id });
		} else {
			// 不存在则添加
			return addLocalHisData(from, skyMediaItem);
		}
		return re > 0;
	}

	/**
	 * 根据historyId返回childId
	 */
	public String getLocalHisChildIdByHisId(String from, String id) {
		String result = null;
		// Returns null when no row matches; with several matches, the first row the cursor gives
		// wins.
		Cursor cursor = hisDb.query(HistoryDbUtils.themeStyle2TBName(from), new String[] { "child_id" }, "history_id = ?", new String[] { id }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(cursor.getColumnIndex("child_id"));
			}
			cursor.close();
		}
		return result;
	}

}
