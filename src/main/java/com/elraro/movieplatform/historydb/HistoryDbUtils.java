/*
 * Static helpers for the history store: one maps a theme string to its table name, and the rest
 * turn stored millisecond timestamp strings into display text, either a yyyyMMdd date or a day
 * count relative to local midnight today. timeMillos2Dayx builds on getTodayBeginMillos, and both
 * use the default time zone through Calendar.
 */
package com.elraro.movieplatform.historydb;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HistoryDbUtils {
	public static final String TAG = "Hdb";

	private HistoryDbUtils() {
	}

	/**
	 * @param themeStyle
	 *            :"normalStyle"、"childStyle"、"olderStyle"--> return
	 *            tableName:normal_history、child_history、old_history
	 */
	public static String themeStyle2TBName(String themeStyle) {
		String tb = HistoryDbHelper.NORMAL_HISTORY_TBNAME;
		if (!TextUtils.isEmpty(themeStyle)) {
			// Input is trimmed and lower-cased first, so "  ChildStyle " maps to child_history;
			// null, blank and unknown values all fall back to normal_history.
			String theme = themeStyle.trim().toLowerCase(Locale.US);
			if (theme.equals("normalstyle") || theme.equals("normal") || theme.equals("")) {
				tb = HistoryDbHelper.NORMAL_HISTORY_TBNAME;
			} else if (theme.equals("childstyle") || theme.equals("child")) {
				tb = HistoryDbHelper.CHILD_HISTORY_TBNAME;
			} else if (theme.equals("olderstyle") || theme.equals("old")) {
				tb = HistoryDbHelper.OLD_HISTORY_TBNAME;
			} else {
				tb = HistoryDbHelper.NORMAL_HISTORY_TBNAME;
			}
		}
		return tb;
	}
	
	/**
	 * @param time
	 *            : 毫秒时间戳转化为20160101这种格式
	 */
	public static String timeMillos2Date(String time){
		// Returned unchanged when time is null or not a number, since parsing throws and the catch
		// keeps this value.
		String date = "00000000";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd",Locale.US);
			date = formatter.format(new Date(Long.parseLong(time)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 今天零点的毫秒时间戳
	 */
	public static long getTodayBeginMillos() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
	
	/**
	 * 毫秒时间戳转化为"今天"或"x天前"
	 */
	public static String timeMillos2Dayx(String time) {
		String dayx = "";
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new Date(Long.parseLong(time)));
		} catch (Exception e) {
			// An unparseable time falls back to now, so it shows as "今天".
			calendar.setTime(new Date(System.currentTimeMillis()));
			e.printStackTrace();
		}
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long timeMillos = calendar.getTimeInMillis();
		long todayBeginMillos = getTodayBeginMillos();
		// Any time on or after today's midnight, including a future one, counts as today.
		if (timeMillos >= getTodayBeginMillos()) {
			dayx = "今天";
		} else {
			// Both values are midnights, so the difference is close to a whole number of days of
			// 86,400,000 ms and is rounded. For example, 23:00 yesterday gives "1天前".
			int dayx_i = (int) Math.round((todayBeginMillos - timeMillos) / (3600.0 * 1000 * 24));
			dayx = dayx_i + "天前";
		}
		return dayx;
	}
}
