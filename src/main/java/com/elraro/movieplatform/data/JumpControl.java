/*
 * Turns an incoming Intent's extras into a navigation step for the movie platform UI. The list,
 * detail and special entry points build a MediaNode from the "id" extra, with a node_type and
 * FileType fixed per method, MOVIE_PLATFORM as source and the application's company as content
 * provider. They then wrap it in a ListData and call initCompany before handing it on. List and
 * detail requests go to UIDataApi, while the special, history and collect entry points start an
 * activity directly; all methods are static and keep no state.
 */
package com.elraro.movieplatform.data;

import android.content.Context;
import android.content.Intent;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.HistoryActivity;
import com.elraro.movieplatform.SkyCollectActivity;
import com.elraro.movieplatform.SpecialActivity;
import com.elraro.movieplatform.Special_VActivity;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.loader.browser.OnlineMoviePlatform;

public class JumpControl {
	
	/**
	 * Passes the application's company to OnlineMoviePlatform; any exception is printed and
	 * swallowed, so callers carry on even when this fails.
	 */
	public static void initCompany() {
		try {
			OnlineMoviePlatform.getInstance().initCompany(
					MyApplication.getInstance().getCompany());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Registers the company only when UIDataApi reports a connection; without one nothing is
	 * initialised and no error is raised.
	 */
	public static void initAll() {
		try {
			if (checkNet()) {
				initCompany();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns UIDataApi.netIsConnect() unchanged, logging which way it went.
	 */
	public static boolean checkNet() {
		Log.i("CRuby_net", "----------- check net -----------");
		boolean isOk = true;
		if (!UIDataApi.netIsConnect()) {
			Log.i("CRuby_net", "net is not connected");
			isOk = false;
		} else {
			Log.i("CRuby_net", "net is connected ok");
		}
		return isOk;
	}
	
	/**
	 * Opens search with the "key" extra; a null intent and a missing extra both give an empty key.
	 */
	public static void startSearchView(Context context, Intent intent) {
		Log.i("CRuby_Movie", "---------- init ok -----------------");
		String key = "";
		if (intent != null) {
			key = intent.getStringExtra("key");
		}
		if (key == null) {
			key = "";
		}
		CTools.startSearch(key, context, true);
	}
	
	/**
	 * Opens a category list (node_type "cat_s", DIR). The "title" extra replaces the node name
	 * only when present, and imageStyle "h" selects horizontal images while any other value, or
	 * none, gives vertical. UIDataApi.exit() is called before requestFilter. A null intent does
	 * nothing.
	 */
	public static void startList(Context context, Intent intent) {
		if (intent != null) {
			String id = intent.getStringExtra("id");
			String name = intent.getStringExtra("title");
			String imageStyle = intent.getStringExtra("imageStyle");
			MediaNode data = new MediaNode();
			data.id = id;
			data.node_type = "cat_s";
			data.fileType = MediaNode.FileType.DIR;
			data.from = MediaNode.DataFromType.MOVIE_PLATFORM;
			data.content_providers = MyApplication.getInstance().getCompany();
			// The result is discarded; the call runs before name and image style are assigned.
			data.getIdentifity();
			if (name != null) {
				data.name = name;
			}
			if (imageStyle != null && imageStyle.equals("h")) {
				data.imageStyle = MediaNode.ImageStyle.horizontal;
			} else {
				data.imageStyle = MediaNode.ImageStyle.vertical;
			}
			initCompany();
			ListData list = new ListData(data);
			UIDataApi.getInstance().exit();
			UIDataApi.getInstance().requestFilter(context, list, true);
		}
	}

	/**
	 * Opens a single resource's detail (node_type "res", FILE) through UIDataApi.requestDetail;
	 * unlike startList, no title or image style is read and exit() is not called.
	 */
	public static void startDetail(Context context, Intent intent) {
		if(intent != null){
			String id = intent.getStringExtra("id");
			MediaNode data = new MediaNode();
			data.id = id;
			data.fileType = MediaNode.FileType.FILE;
			data.node_type = "res";
			data.from = MediaNode.DataFromType.MOVIE_PLATFORM;
			data.content_providers = MyApplication.getInstance().getCompany();
			data.getIdentifity();
			initCompany();
			ListData list = new ListData(data);
			UIDataApi.getInstance().requestDetail(context, list, true);	
		}
	}
	
	/**
	 * Same node setup as startList, but the request goes through requestFilterFromService.
	 */
	public static void startListFromService(Context context, Intent intent) {
		if (intent != null) {
			String id = intent.getStringExtra("id");
			String name = intent.getStringExtra("title");
			String imageStyle = intent.getStringExtra("imageStyle");
			MediaNode data = new MediaNode();
			data.id = id;
			data.node_type = "cat_s";
			data.fileType = MediaNode.FileType.DIR;
			data.from = MediaNode.DataFromType.MOVIE_PLATFORM;
			data.content_providers = MyApplication.getInstance().getCompany();
			data.getIdentifity();
			if (name != null) {
				data.name = name;
			}
			if (imageStyle != null && imageStyle.equals("h")) {
				data.imageStyle = MediaNode.ImageStyle.horizontal;
			} else {
				data.imageStyle = MediaNode.ImageStyle.vertical;
			}
			initCompany();
			ListData list = new ListData(data);
			UIDataApi.getInstance().exit();
			UIDataApi.getInstance().requestFilterFromService(context, list, true);
		}
	}

	/**
	 * Same node as startDetail, sent through requestDetailFromService.
	 */
	public static void startDetailFromService(Context context, Intent intent) {
		if(intent != null){
			String id = intent.getStringExtra("id");
			MediaNode data = new MediaNode();
			data.id = id;
			data.fileType = MediaNode.FileType.FILE;
			data.node_type = "res";
			data.from = MediaNode.DataFromType.MOVIE_PLATFORM;
			data.content_providers = MyApplication.getInstance().getCompany();
			data.getIdentifity();
			initCompany();
			ListData list = new ListData(data);
			UIDataApi.getInstance().requestDetailFromService(context, list, true);	
		}
	}
	
	/**
	 * Opens SpecialActivity for a "cat_z" node of type DISK. The ListData travels as a byte array
	 * under "data", produced by SkyObjectByteSerialzie, so the receiving activity must decode it
	 * the same way.
	 */
	public static void startSpecial(Context context, Intent intent) {
		if (intent != null) {
			String id = intent.getStringExtra("id");
			MediaNode data = new MediaNode();
			data.id = id;
			data.node_type = "cat_z";
			data.fileType = MediaNode.FileType.DISK;
			data.from = MediaNode.DataFromType.MOVIE_PLATFORM;
			data.content_providers = MyApplication.getInstance().getCompany();
			data.getIdentifity();
			ListData list = new ListData(data);
			initCompany();
			Intent i = new Intent(context, SpecialActivity.class);
			i.putExtra("data",SkyObjectByteSerialzie.toBytes(list));
			i.putExtra("fromMainPage", true);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an Activity,
			// such as a service or the application.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	
	/**
	 * Like startSpecial but opens Special_VActivity for a "cat_c" DIR node; the "background" extra
	 * is copied into the ListData only when it is non-null and non-empty.
	 */
	public static void startSpecial_V(Context context, Intent intent) {
		if (intent != null) {
			String id = intent.getStringExtra("id");
			String bg = intent.getStringExtra("background");
			MediaNode data = new MediaNode();
			data.id = id;
			data.node_type = "cat_c";
			data.fileType = MediaNode.FileType.DIR;
			data.from = MediaNode.DataFromType.MOVIE_PLATFORM;
			data.content_providers = MyApplication.getInstance().getCompany();
			data.getIdentifity();
			ListData list = new ListData(data);
			if (bg != null && bg.length() > 0) {
				list.setBackground(bg);
			}
			initCompany();
			Intent i = new Intent(context, Special_VActivity.class);
			i.putExtra("data",SkyObjectByteSerialzie.toBytes(list));
			i.putExtra("fromMainPage", true);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	
	/**
	 * Starts HistoryActivity, forwarding the "type" extra as it is (null when absent) and marking
	 * the launch with fromMainPage.
	 */
	public static void startHistory(Context context, Intent intent) {
		if (intent != null) {
			String type = intent.getStringExtra("type");
			Log.i("CRuby_Movie", "---------- init ok -----------------");
			Intent i = new Intent(context, HistoryActivity.class);
			i.putExtra("type", type);
			i.putExtra("fromMainPage", true);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	
	/**
	 * Same as startHistory, but opens SkyCollectActivity.
	 */
	public static void startCollect(Context context, Intent intent) {
		if (intent != null) {
			String type = intent.getStringExtra("type");
			Log.i("CRuby_Movie", "---------- init ok -----------------");
			Intent i = new Intent(context, SkyCollectActivity.class);
			i.putExtra("type", type);
			i.putExtra("fromMainPage", true);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
