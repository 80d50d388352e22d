/*
 * Requests bonus points for the first visit to the movie centre and for a run of daily visits. In
 * the MyPrefsFile preferences it tracks, per user, whether this is the first run, the start of the
 * last counted day and a day count. checkIsFirstStartApp waits on a background thread until
 * UIDataApi reports it is ready, then decides what to request. Points are only requested here;
 * BounsPointReceiver writes the preference changes after an award succeeds.
 */
package com.elraro.movieplatform.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.user.api.SkyUserApi;
import com.elraro.user.api.bonuspoint.BonusPointParams;
import com.elraro.user.api.bonuspoint.SkyBonusPointApi;
import com.elraro.user.data.UserInfo;

import java.util.Calendar;
import java.util.Date;

public class BonusPointUtil {
	
	/**
	 * Set by the background thread in checkIsFirstStartApp before checkTodo uses it.
	 */
	private SkyBonusPointApi pointApi;
	
	public static final String FIRST_MOVIE_OPEN = "FIRST_MOVIE_OPEN";
	public static final String  RUNNING_ENTER_MOVIE_CENTER = "RUNNING_ENTER_MOVIE_CENTER";
	
	/** 保存的文件名 */
	public static final String PREFS_NAME = "MyPrefsFile";
	public static final String FIRST_RUN = "first";
	public static final String START_TIME = "start_time";
	public static final String START_TIEMS = "start_times";
	private Context mContext;
	
	public  BonusPointUtil(Context context) {
		mContext = context;
	}//end constructer
	
	public void checkIsFirstStartApp() {
		new Thread() {
			public void run() {
				// Polls every 10 ms, because checkTodo needs the user API to be ready.
				while(!UIDataApi.initOk) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}//end try
				}//end while
				pointApi = new SkyBonusPointApi(SkyContext.getListener());
				checkTodo();
			};
		}.start();
		
	}//end method
	
	
	
	private void checkTodo() {
		// 创建用户操作的api对象
		SkyUserApi userApi = new SkyUserApi(SkyContext.getListener());
		
		// 获得当前的用户信息
		UserInfo info = userApi.getCurUserInfo();
		
		// 用于保存用户的一些配置信息
		SharedPreferences sharedPreferences  = mContext.getSharedPreferences(PREFS_NAME, 0);
		
		// Each key has the user id appended, so every user has separate values; a missing key
		// means first run.
		boolean isFirstRun = sharedPreferences.getBoolean(FIRST_RUN + info.userId, true);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if(isFirstRun) {
			//第一次启动设备，注册积分
			BonusPointParams params = new BonusPointParams();
			params.memo = "首次使用影视中心";
			params.itemsTag = FIRST_MOVIE_OPEN;
			// Preferences are not changed here; BounsPointReceiver marks the first run done and
			// starts the count at 1 once the award arrives.
			pointApi.add(params);
		}//end if
		else {
			//不是第一次启动设备
			//连续登陆七天
			long lastTime = sharedPreferences.getLong(START_TIME + info.userId, 0);
			// No start day is stored yet, so there is nothing to count.
			if(lastTime == 0)
				return;

			int timeTemp = getDaysX(lastTime);
			int startTimes = sharedPreferences.getInt(START_TIEMS + info.userId, 0);
			// If the last counted day was yesterday, a count of 7 requests the streak award (the
			// receiver then resets the count); otherwise the count goes up and today is stored. A
			// result of 0 still increments the count below 7. A result of -1 (already counted
			// today) changes nothing.
			if(timeTemp == 1) {			
				// 上次登陆的时间是昨天
				// 登陆的次数要加一
				if(startTimes == 7) {
					BonusPointParams params = new BonusPointParams();
					params.value = 0;
					params.memo = "连续7天进入影视中心";
					params.itemsTag = RUNNING_ENTER_MOVIE_CENTER;
					pointApi.add(params);
				}//end if
				else {
					editor.putLong(START_TIME + info.userId, getDayBegin());
					editor.putInt(START_TIEMS + info.userId, startTimes + 1);
					//需要加一的代码
					editor.commit();
				}//end else
					
			}//end if
			else if(timeTemp == 0) {
				// 上次登陆的时间早于昨天
				if(startTimes < 7) {
					//需要加一的代码
					editor.putLong(START_TIME + info.userId, getDayBegin());
					editor.putInt(START_TIEMS + info.userId, startTimes + 1);
					editor.commit();
				}//end if
				
			}//end else
		}//end else
	}//end method
	
	
	/**
	 * Returns 1 if time falls on yesterday, 0 if earlier, and -1 if today or later. Days are
	 * rounded, so a 23-hour gap still counts as 1. For example, yesterday's start is 86,400,000 ms
	 * before today's start, giving 1.0 → 1; two days back gives 2 → 0.
	 */
	public int getDaysX(Long time) {

		Date date = new Date(time);
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		long timestamp = cal.getTimeInMillis();
		
		long curDayBegin = getDayBegin();
		
		int timeTemp = -1;
		if(timestamp >= curDayBegin) {
			timeTemp = -1;
		}//end if
		else {
			int day = (int) Math.round((curDayBegin - timestamp)/86400000.0);
			if(day == 1)
				timeTemp = 1;
			else
				timeTemp = 0;
		}//end else
		
		return timeTemp;
		
	}//end method
	
	
	
	
	
	/**
	 * Midnight of the current day in local time, in milliseconds; START_TIME stores this, so gaps
	 * are measured in whole days.
	 */
	public static long getDayBegin() {
		Calendar cal=Calendar.getInstance();//使用日历类
		cal.set(Calendar.HOUR_OF_DAY, 0);//时
		cal.set(Calendar.SECOND, 0);//秒
		cal.set(Calendar.MINUTE, 0);//分
		cal.set(Calendar.MILLISECOND, 0);//毫秒
		
		return cal.getTimeInMillis();
	}

}
