/*
 * Sends usage reports in two ways. submitInfo turns a whole TVEventInfo into a JSON string with
 * SkyJSONUtil and broadcasts it as the "mta_report_data" extra through SkyContext's context. The
 * three map-based methods add a GVersion entry to the map and pass it to
 * SkyServerLogger.submitAppLog under the "CC_Video" tag. They differ only in log type, the integer
 * argument and the final boolean.
 */
package com.elraro.movieplatform.util;

import android.content.Intent;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyServerLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.util.Map;

public class TVEventInfo {

	public String data;
	public String event_id;
	public String app_package ;
	public int event_type;
	public int data_type;
	
	/**
	 * Preset defaults are event_type 3 and data_type 1; callers then set event_id and, if needed,
	 * data as a JSON string.
	 */
	public TVEventInfo() {
		app_package = "com.elraro.movieplatform";
		event_type = 3;
		data_type = 1;
	}
	
	public static void submitInfo(TVEventInfo event) {
		// Any failure in serializing or broadcasting is caught and printed, so a failed report
		// never reaches the caller.
		try {
			String action = SkyJSONUtil.getInstance().compile(event);
			Log.d("UserAction2", "action = "+action);
			Intent intent = new Intent("com.ktcp.autoupgrade.ACTION_MTA_REPORT");
			intent.putExtra("mta_report_data", action);
			SkyContext.getContext().sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 以AppInfo类型上报日志
	 * @param logmessage
	 * @param action
	 */
	public static void sumbitToSkyAPP(Map<String, String> logmessage, String action) {
		// The caller's map is changed in place, and any GVersion it already holds is replaced; a
		// null map is passed on as null and logged as an empty message.
		if (logmessage != null) {
			logmessage.put("GVersion", "3.0");
		}
		Log.d("UserAction", "action = "+action + ";\n message = "+(logmessage == null ? "" : SkyJSONUtil.getInstance().compile(logmessage)));
		SkyServerLogger.submitAppLog(SkyContext.getContext(), "CC_Video",
				SkyServerLogger.LOGTYPE.AppInfo, action, 0, logmessage, true);
	}
	
	/**
	 * 以Action类型上报日志
	 * @param logmessage
	 * @param action
	 */
	public static void sumbitToSkyAction(Map<String, String> logmessage, String action) {
		if (logmessage != null) {
			logmessage.put("GVersion", "3.0");
		}
		Log.d("UserAction", "action = "+action + ";\n message = "+(logmessage == null ? "" : SkyJSONUtil.getInstance().compile(logmessage)));
		SkyServerLogger.submitAppLog(SkyContext.getContext(), "CC_Video",
				SkyServerLogger.LOGTYPE.Action, action, 0, logmessage, false);
	}
	
	/**
	 * Unlike the static variants, this one writes no debug line and passes 2 rather than 0.
	 */
	public void sumbitLog(Map<String, String> logmessage, String action) {
		if (logmessage != null) {
			logmessage.put("GVersion", "3.0");
		}
		SkyServerLogger.submitAppLog(SkyContext.getContext(), "CC_Video",
				SkyServerLogger.LOGTYPE.AppInfo, action, 2, logmessage, false);
	}
}
