/*
 * Holds one playback event (an id, fixed event type 3 and data type 1, and a JSON data string),
 * and sends it by compiling the whole object to JSON and broadcasting it as an intent extra
 * through SkyContext.
 */
package com.elraro.player.upload.third;

import android.content.Intent;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;

public class TVEventInfo {
	
	/**
	 * 事件id
	 */
	public String event_id;
	public int event_type = 3;
	public int data_type = 1;
	
	/**
	 * data字段
	 */
	public String data;
	
	public static void submitInfo(TVEventInfo tvEventInfo_) {
		String action = SkyJSONUtil.getInstance().compile(tvEventInfo_);
		Log.d("UserAction","action = " + action);
		
		Intent i = new Intent("com.ktcp.autoupgrade.ACTION_MTA_REPORT");
		i.putExtra("mta_report_data", action);
		SkyContext.getContext().sendBroadcast(i);	
		
	}	
	
}
