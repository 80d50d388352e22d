/*
 * Keeps one MediaNode as the last record: writeLastRecord serialises it to JSON and stores it in
 * the private preferences file "child_last_record" under "last_record", replacing any earlier
 * value, and getLastRecord parses it back.
 */
package com.elraro.movieplatform.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.application.MyApplication;

public class LastRecordUtil {
	
	private static LastRecordUtil instance = null;
	
	/**
	 * Lazily creates the single instance under a class lock.
	 */
	public static LastRecordUtil getInstance() {
		synchronized (LastRecordUtil.class) {
			if (instance == null) {
				instance = new LastRecordUtil();
			}
		}
		return instance;
	}
	
	public void writeLastRecord(MediaNode data) {
		SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("child_last_record", Context.MODE_PRIVATE);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			String obj = SkyJSONUtil.getInstance().compile(data);
			Log.i("CRuby_record", " record = "+obj);
			editor.putString("last_record", obj);
			// commit() writes synchronously before returning; its boolean result is not checked.
			editor.commit();
		}
	}
	
	/**
	 * Returns null when nothing has been written yet.
	 */
	public MediaNode getLastRecord() {
		MediaNode data = null;
		SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("child_last_record", Context.MODE_PRIVATE);
		if(preferences != null) {
			String str = preferences.getString("last_record", null);
			Log.i("CRuby_record", "get record = "+str);
			if(str != null) {
				data = (MediaNode) SkyJSONUtil.getInstance().parse(str, MediaNode.class);
			}
		}
		return data;
	}
}
