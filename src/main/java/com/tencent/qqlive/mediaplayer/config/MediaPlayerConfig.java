/*
 * Fetches, caches and parses two server-supplied JSON configurations, one for ads and one for the
 * player, and keeps the parsed values in static holders that the rest of the SDK reads.
 * updateAdConfig and updatePlayerConfig do the blocking work: request the text, store a non-empty
 * reply through ConfigStorage, then hand it to parseAdConfig or parsePlayerConfig. The two Async
 * wrappers throttle those updates and queue tasks on a shared executor. Ad values land in
 * AdConfigHolder, either as one global AdConfig or as a list of per-cid AdConfig objects. Player
 * values land in the static fields of PlayerConfig and in ConfigUrls.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.text.TextUtils;

import com.tencent.httpproxy.api.DownloadConfig;
import com.tencent.moduleupdate.ModuleUpdateConfig;
import com.tencent.qqlive.mediaplayer.report.ExceptionReporter;
import com.tencent.qqlive.mediaplayer.utils.AppLogger;
import com.tencent.qqlive.mediaplayer.utils.ChannelUtils;
import com.tencent.qqlive.mediaplayer.utils.ConfigStorage;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutors;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and static methods, so every caller in the process shares one ad
 * configuration and one player configuration; nothing here locks, so calls from several threads
 * see whichever write happened last.
 */
public class MediaPlayerConfig {

	/**
	 * Wall-clock time in milliseconds of the last ad update that updateAdConfigAsync let through;
	 * starting at 0 lets the first call always pass the 8000 ms gap check.
	 */
	private static long lastAdUpdateTime = 0;
	/**
	 * Same role as lastAdUpdateTime, but for updatePlayerConfigAsync.
	 */
	private static long lastPlayerUpdateTime = 0;
	/**
	 * Set once the locally cached ad config has been read, so later updateAdConfig calls skip the
	 * disk read and go straight to the network request.
	 */
	static boolean adConfigLoaded = false;
	/**
	 * Runs on the calling thread and blocks on the network request. On the first successful pass
	 * it applies the cached ad config, so ads get a configuration even if the request then fails.
	 * It then fetches fresh text, caches it and parses it, and the fresh values replace the cached
	 * ones. Errors are logged and never thrown.
	 */
	static void updateAdConfig() {
		// With no application context the cache cannot be read, so the flag stays false and the
		// cache read is tried again on the next call.
		if (!adConfigLoaded&&SdkConfigHelper.getApplicationContext() != null) {
			// Reads the text that saveAdConfig stored after an earlier successful request, if any.
			String localAdConfig = ConfigStorage.getLocalAdConfig(SdkConfigHelper.getApplicationContext());
			AppLogger.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr","[getAdConfig]localAdConfig = " + localAdConfig);
			// An empty or absent cache is skipped. The flag below is still set, so the cache is
			// read at most once per process.
			if (!TextUtils.isEmpty(localAdConfig)) {
				try {
					// A cached reply that fails to parse is caught here and the method goes on to
					// the network request.
					parseAdConfig(localAdConfig);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} 
			// Set even when the cache was empty or could not be parsed, so a broken cache is not
			// re-read on every call.
			adConfigLoaded = true;
		}
		// The URL builder is shared with SdkConfigHelper; this method only logs and forwards the
		// URL it returns.
		String adConfigUrl = SdkConfigHelper.ConfigUrlBuilder.buildPlayerConfigUrl();
		AppLogger.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr","adConfigUrl = " + adConfigUrl);
		try{
		// Blocking call; the first and last arguments are passed through as given. Any Throwable
		// from here on lands in the catch below.
		String result = ConfigRequester
				.request(309,adConfigUrl,0L);
		AppLogger.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr","adConfigUrl result= " + result);
		// Only a non-empty reply overwrites the cache, so a failed or empty request keeps the last
		// good text on disk for the next process start.
		if (!TextUtils.isEmpty(result)&&SdkConfigHelper.getApplicationContext() != null) {
			ConfigStorage.saveAdConfig(SdkConfigHelper.getApplicationContext(), result);
		}
		// Parsed even when empty or null. parseAdConfig rejects such text before touching
		// AdConfigHolder, so the config already in memory (for example the cached one) stays in
		// effect.
		parseAdConfig(result);
		}catch(Throwable e){
			// JSON errors are also sent to ExceptionReporter with the same request code and URL;
			// every other failure is only logged.
			if(e instanceof JSONException){
				ExceptionReporter.reportException(309,adConfigUrl,e,true);
			}
			AppLogger.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr","throw exception while update ad config. adConfigUrl = " + adConfigUrl);
		}
	}
	
	/**
	 * Blocking counterpart of updateAdConfig for the player config, without a first-call cache
	 * read. The reply is stored if non-empty and then parsed by parsePlayerConfig, which updates
	 * PlayerConfig, ConfigUrls, the guid and the download and module-update settings.
	 */
	static void updatePlayerConfig(){
		String playerConfigUrl = SdkConfigHelper.ConfigUrlBuilder.buildAndroidFormatUrl();
		AppLogger.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr","playerConfigUrl = " + playerConfigUrl);
		try{
		// Blocking network call; a failure here skips both the save and the parse.
		String result = ConfigRequester
				.request(243,playerConfigUrl,0L);
		AppLogger.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr","playerConfigUrl result= " + result);
		// The reply is saved before parsing, so a reply that later fails to parse is still written
		// to storage.
		if (!TextUtils.isEmpty(result)&&SdkConfigHelper.getApplicationContext() != null) {
			ConfigStorage.savePlayerConfig(SdkConfigHelper.getApplicationContext(), result);
		}
		// parsePlayerConfig throws JSONException when the text is not a JSON object (an empty
		// reply, for example) or when guid or player_confid have the wrong type; the catch below
		// reports and logs it.
		parsePlayerConfig(result);
		}catch(Exception e){
			// Only a JSONException is reported; other Exceptions are just logged. Unlike
			// updateAdConfig, this catch takes Exception, not Throwable, so Errors propagate to
			// the caller.
			if(e instanceof JSONException){
				ExceptionReporter.reportException(243,playerConfigUrl,e,true);
			}
			AppLogger.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr","throw exception while update player config. playerConfigUrl = " + playerConfigUrl);
		}		
	}
	
	/**
	 * Rebuilds AdConfigHolder from one reply. Invalid text leaves the holder untouched. Valid text
	 * first resets the global config to defaults and empties the per-cid list, then each
	 * adver_list entry with a cid fills one of them. Example: entries with cid "" and cid "c1"
	 * give a global config from the first and a one-element list from the second.
	 */
	public static void parseAdConfig(String result) {
		AppLogger.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr","ParseAdConfig : "+result);
        try {
                // Null, non-JSON, or an object whose ret field is present and not 0 all stop here,
                // before the reset below, so the previous configuration is kept.
                if (!isValidJsonData(result)) {
                	AppLogger.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr","ParseAdConfig not valid: ");
                    return;
                }
                
                // The same marker is stripped in isValidJsonData, but that method works on its own
                // local copy, so it has to be stripped again here before building the object.
                if(result.startsWith("QZOutputJson=")){
                    result = result.replace("QZOutputJson=", "");
                }
                
                // Cannot fail for text that passed isValidJsonData, since that method built the
                // same object from the same stripped text.
                JSONObject jsonObj = new JSONObject(result);
                // A new object brings back every AdConfig default. Code that holds the old
                // reference keeps seeing the old values, so readers should go through
                // AdConfigHolder.adConfig each time.
                AdConfigHolder.adConfig = new AdConfig();
                
                // The list is null until addAdSingleConfig first creates it, hence the check;
                // clearing it keeps the same list object for any reader holding it.
                if(AdConfigHolder.adConfigList != null){
                	AdConfigHolder.adConfigList.clear();
                }
                
                // Valid JSON without adver_list still counts as an update: the global config stays
                // at defaults and the per-cid list stays empty.
                if (!jsonObj.has("adver_list")) {
                	AppLogger.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr","ParseAdConfig not adver list ");
                    return;
                }
                
                JSONArray jsonArray = jsonObj.getJSONArray("adver_list");
                // Entries are applied in array order. Several global entries write into the same
                // AdConfig, so a key set by a later entry overwrites the earlier value, while keys
                // a later entry omits keep what came before.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject)jsonArray.opt(i);
                    // Entries with no cid key are ignored entirely.
                    if (item != null && item.has("cid")) {
                        // getString turns a non-string cid into its text form, so only an empty
                        // string selects the global config; anything else, including a number, is
                        // treated as a per-cid entry.
                        if (TextUtils.isEmpty(item.getString("cid"))) {
                            addAdGlobalConfig(item);
                        } else {
                            addAdSingleConfig(item);
                        }
                    }
                }
                
        } catch (JSONException e) {
        	AppLogger.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr","ParseAdConfig exception: " + e.toString());
        	AppLogger.logException("MediaPlayerMgr",e);
        }
	}    
    
    /**
     * Copies the keys present in the entry's gController object, and the optional gDL block, onto
     * the shared global AdConfig; keys that are absent leave the current value. Everything runs in
     * one try block, so the first failing key stops the method and keeps the keys set before it.
     */
    private static void addAdGlobalConfig(JSONObject jsonObject) {
            try {
                    // getJSONObject throws when gController is missing, so a global entry without
                    // it changes nothing, not even gDL; the exception is caught and logged below.
                    if(jsonObject.getJSONObject("gController").has("use_ad")){
                        AdConfigHolder.adConfig.setUseAd(jsonObject.getJSONObject("gController").getBoolean("use_ad"));
                    }
                    if(jsonObject.getJSONObject("gController").has("offline_video_use_ad")){
                        AdConfigHolder.adConfig.setOfflineVideoUseAd(jsonObject.getJSONObject("gController").getBoolean("offline_video_use_ad"));
                    }
                    if(jsonObject.getJSONObject("gController").has("pause_use_ad")){
                        AdConfigHolder.adConfig.setPauseUseAd(jsonObject.getJSONObject("gController").getBoolean("pause_use_ad"));
                    }
                    if(jsonObject.getJSONObject("gController").has("get_ad_timeout")){
                        // getInt also accepts a numeric string such as "5". A value it cannot
                        // convert throws, which ends the method at this key.
                        AdConfigHolder.adConfig.setAdTimeout(jsonObject.getJSONObject("gController").getInt("get_ad_timeout"));
                    }
                    if(jsonObject.getJSONObject("gController").has("num_of_ad_for_one_video")){
                        AdConfigHolder.adConfig.setNumOfAdForOneVideo(jsonObject.getJSONObject("gController").getInt("num_of_ad_for_one_video"));
                    }
                    if(jsonObject.getJSONObject("gController").has("ad_times_one_day")){
                        AdConfigHolder.adConfig.setAdTimesPerDay(jsonObject.getJSONObject("gController").getInt("ad_times_one_day"));
                    }
                    if(jsonObject.getJSONObject("gController").has("min_interval_ad")){
                        AdConfigHolder.adConfig.setMinIntervalAd(jsonObject.getJSONObject("gController").getInt("min_interval_ad"));
                    }
                    if(jsonObject.getJSONObject("gController").has("min_interval_thesame_ad")){
                        AdConfigHolder.adConfig.setMinIntervalThesameAd(jsonObject.getJSONObject("gController").getInt("min_interval_thesame_ad"));
                    }
                    if(jsonObject.getJSONObject("gController").has("min_videosize_for_skip_button")){
                        AdConfigHolder.adConfig.setMinVideosizeForShowSkipButton(jsonObject.getJSONObject("gController").getInt("min_videosize_for_skip_button"));
                    }
                    if(jsonObject.getJSONObject("gController").has("show_skip_button_time")){
                        AdConfigHolder.adConfig.setShowSkipButtonTime(jsonObject.getJSONObject("gController").getInt("show_skip_button_time"));
                    }
                    if(jsonObject.getJSONObject("gController").has("is_show_ad_detail")){
                        AdConfigHolder.adConfig.setShowAdDetail(jsonObject.getJSONObject("gController").getBoolean("is_show_ad_detail"));
                    }
                    if(jsonObject.getJSONObject("gController").has("show_ad_detail_time")){
                        AdConfigHolder.adConfig.setShowAdDetailTime(jsonObject.getJSONObject("gController").getInt("show_ad_detail_time"));
                    }
                    if(jsonObject.getJSONObject("gController").has("show_ad_mode")){
                        AdConfigHolder.adConfig.setShowAdMode(jsonObject.getJSONObject("gController").getInt("show_ad_mode"));
                    }
                    if(jsonObject.getJSONObject("gController").has("min_videosize_for_play_ad")){
                        AdConfigHolder.adConfig.setMinVideosizeForPlayAd(jsonObject.getJSONObject("gController").getInt("min_videosize_for_play_ad"));
                    }
                    if(jsonObject.getJSONObject("gController").has("full_screen_can_click")){
                    	AdConfigHolder.adConfig.setFullScreenCanClick(jsonObject.getJSONObject("gController").getBoolean("full_screen_can_click"));
                    }
                    if(jsonObject.getJSONObject("gController").has("is_use_mma")){
                        AdConfigHolder.adConfig.setUseMma(jsonObject.getJSONObject("gController").getBoolean("is_use_mma"));
                    }
                    if(jsonObject.getJSONObject("gController").has("isSpecielDealForSkipWarner")){
                        AdConfigHolder.adConfig.setSpecielDealForSkipWarner(jsonObject.getJSONObject("gController").getBoolean("isSpecielDealForSkipWarner"));
                    }
                    if(jsonObject.getJSONObject("gController").has("min_videosize_for_can_skip_video")){
                        AdConfigHolder.adConfig.setMinVideosizeForCanSkipVideo(jsonObject.getJSONObject("gController").getInt("min_videosize_for_can_skip_video"));
                    }   
                    if(jsonObject.getJSONObject("gController").has("max_adplay_timeout")){
                        AdConfigHolder.adConfig.setMaxAdplayTimeout(jsonObject.getJSONObject("gController").getInt("max_adplay_timeout"));
                    }   
                    if(jsonObject.getJSONObject("gController").has("max_adretry_times")){
                        AdConfigHolder.adConfig.setMaxAdretryTimes(jsonObject.getJSONObject("gController").getInt("max_adretry_times"));
                    }   
                    if(jsonObject.getJSONObject("gController").has("is_use_download")){
                        AdConfigHolder.adConfig.setUseDownload(jsonObject.getJSONObject("gController").getBoolean("is_use_download"));
                    }                       
                    if(jsonObject.getJSONObject("gController").has("get_postroll_ad_time")){
                        AdConfigHolder.adConfig.setPostrollAdTime(jsonObject.getJSONObject("gController").getInt("get_postroll_ad_time"));
                    }   
                    if(jsonObject.getJSONObject("gController").has("preload_nextad_beforetimes")){
                    	AdConfigHolder.adConfig.setPreloadNextAdBeforeTimes(jsonObject.getJSONObject("gController").getInt("preload_nextad_beforetimes"));
                    }                       
                                                            
                    // Unlike gController, gDL is optional here; without it urlListType and
                    // regexList keep their current contents.
                    if(jsonObject.has("gDL")){
                            if(jsonObject.getJSONObject("gDL").has("type")){
                                AdConfigHolder.adConfig.setUrlListType(jsonObject.getJSONObject("gDL").getInt("type"));
                            }
                            if(jsonObject.getJSONObject("gDL").has("regexList")){
                                JSONArray jsonArray = jsonObject.getJSONObject("gDL").getJSONArray("regexList");
                                // Patterns are appended to the list, not swapped in. Since
                                // parseAdConfig creates a new AdConfig first, one reply starts
                                // from an empty list, but two global entries in the same reply add
                                // both sets of patterns.
                                for(int i=0;i<jsonArray.length();i++){
                                    AdConfigHolder.adConfig.getRegexList().add(jsonArray.getString(i));
                                }
                            }
                    }
            } catch (Exception e) {
            	// Exceptions are logged and swallowed, so parseAdConfig goes on with the next
            	// adver_list entry.
            	AppLogger.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr","addAdGlobalConfig exception: " + e.toString());
            	AppLogger.logException("MediaPlayerMgr",e);
            }       
    }
    
    /**
     * Builds a separate AdConfig for one cid and appends it to AdConfigHolder.adConfigList. The
     * new object starts from the class defaults, not from the global config, so any key the entry
     * omits takes the default value. If a key fails to parse, the entry is dropped and not added.
     */
    private static void addAdSingleConfig(JSONObject jsonObject) {
            try {
                        // Only a successfully filled object reaches the add call at the end; an
                        // exception before it discards the whole entry.
                        AdConfig adConfig = new AdConfig();
                        if(jsonObject.has("cid")){
                                // parseAdConfig only sends entries whose cid is non-empty, so the
                                // stored cid is never empty here.
                                adConfig.setCid(jsonObject.getString("cid"));
                        }              
                        // An entry without gController is still added, carrying only its cid and
                        // default values.
                        if(jsonObject.has("gController")){
                            if(jsonObject.getJSONObject("gController").has("use_ad")){
                                adConfig.setUseAd(jsonObject.getJSONObject("gController").getBoolean("use_ad"));
                            }
                            if(jsonObject.getJSONObject("gController").has("offline_video_use_ad")){
                                adConfig.setOfflineVideoUseAd(jsonObject.getJSONObject("gController").getBoolean("offline_video_use_ad"));
                            }
                            if(jsonObject.getJSONObject("gController").has("pause_use_ad")){
                                adConfig.setPauseUseAd(jsonObject.getJSONObject("gController").getBoolean("pause_use_ad"));
                            }
                            if(jsonObject.getJSONObject("gController").has("get_ad_timeout")){
                                adConfig.setAdTimeout(jsonObject.getJSONObject("gController").getInt("get_ad_timeout"));
                            }
                            if(jsonObject.getJSONObject("gController").has("num_of_ad_for_one_video")){
                                adConfig.setNumOfAdForOneVideo(jsonObject.getJSONObject("gController").getInt("num_of_ad_for_one_video"));
                            }
                            if(jsonObject.getJSONObject("gController").has("ad_times_one_day")){
                                adConfig.setAdTimesPerDay(jsonObject.getJSONObject("gController").getInt("ad_times_one_day"));
                            }
                            if(jsonObject.getJSONObject("gController").has("min_interval_ad")){
                                adConfig.setMinIntervalAd(jsonObject.getJSONObject("gController").getInt("min_interval_ad"));
                            }
                            if(jsonObject.getJSONObject("gController").has("min_interval_thesame_ad")){
                                adConfig.setMinIntervalThesameAd(jsonObject.getJSONObject("gController").getInt("min_interval_thesame_ad"));
                            }
                            if(jsonObject.getJSONObject("gController").has("min_videosize_for_skip_button")){
                                adConfig.setMinVideosizeForShowSkipButton(jsonObject.getJSONObject("gController").getInt("min_videosize_for_skip_button"));
                            }
                            if(jsonObject.getJSONObject("gController").has("show_skip_button_time")){
                                adConfig.setShowSkipButtonTime(jsonObject.getJSONObject("gController").getInt("show_skip_button_time"));
                            }
                            if(jsonObject.getJSONObject("gController").has("is_show_ad_detail")){
                                adConfig.setShowAdDetail(jsonObject.getJSONObject("gController").getBoolean("is_show_ad_detail"));
                            }
                            if(jsonObject.getJSONObject("gController").has("show_ad_detail_time")){
                                adConfig.setShowAdDetailTime(jsonObject.getJSONObject("gController").getInt("show_ad_detail_time"));
                            }
                            if(jsonObject.getJSONObject("gController").has("show_ad_mode")){
                                adConfig.setShowAdMode(jsonObject.getJSONObject("gController").getInt("show_ad_mode"));
                            }
                            if(jsonObject.getJSONObject("gController").has("min_videosize_for_play_ad")){
                                adConfig.setMinVideosizeForPlayAd(jsonObject.getJSONObject("gController").getInt("min_videosize_for_play_ad"));
                            }
                            if(jsonObject.getJSONObject("gController").has("full_screen_can_click")){
                            	adConfig.setFullScreenCanClick(jsonObject.getJSONObject("gController").getBoolean("full_screen_can_click"));
                            }
                            if(jsonObject.getJSONObject("gController").has("is_use_mma")){
                                adConfig.setUseMma(jsonObject.getJSONObject("gController").getBoolean("is_use_mma"));
                            }
                            if(jsonObject.getJSONObject("gController").has("isSpecielDealForSkipWarner")){
                                adConfig.setSpecielDealForSkipWarner(jsonObject.getJSONObject("gController").getBoolean("isSpecielDealForSkipWarner"));
                            }
                            if(jsonObject.getJSONObject("gController").has("min_videosize_for_can_skip_video")){
                                adConfig.setMinVideosizeForCanSkipVideo(jsonObject.getJSONObject("gController").getInt("min_videosize_for_can_skip_video"));
                            }
                            if(jsonObject.getJSONObject("gController").has("max_adplay_timeout")){
                                adConfig.setMaxAdplayTimeout(jsonObject.getJSONObject("gController").getInt("max_adplay_timeout"));
                            }   
                            if(jsonObject.getJSONObject("gController").has("max_adretry_times")){
                                adConfig.setMaxAdretryTimes(jsonObject.getJSONObject("gController").getInt("max_adretry_times"));
                            }      
                            if(jsonObject.getJSONObject("gController").has("is_use_download")){
                                adConfig.setUseDownload(jsonObject.getJSONObject("gController").getBoolean("is_use_download"));
                            }                
                            if(jsonObject.getJSONObject("gController").has("get_postroll_ad_time")){
                                adConfig.setPostrollAdTime(jsonObject.getJSONObject("gController").getInt("get_postroll_ad_time"));
                            }   
                            if(jsonObject.getJSONObject("gController").has("preload_nextad_beforetimes")){
                            	adConfig.setPreloadNextAdBeforeTimes(jsonObject.getJSONObject("gController").getInt("preload_nextad_beforetimes"));
                            }                                                   
                            // gDL is read only inside the gController branch, so an entry that has
                            // gDL but no gController keeps the default urlListType and an empty
                            // regexList.
                            if(jsonObject.has("gDL")){
                                if(jsonObject.getJSONObject("gDL").has("type")){
                                    adConfig.setUrlListType(jsonObject.getJSONObject("gDL").getInt("type"));
                                }
                                if(jsonObject.getJSONObject("gDL").has("regexList")){
                                    JSONArray jsonArray = jsonObject.getJSONObject("gDL").getJSONArray("regexList");
                                    for(int i=0;i<jsonArray.length();i++){
                                        // Each per-cid object has its own list, so patterns never
                                        // mix between entries or with the global config.
                                        adConfig.getRegexList().add(jsonArray.getString(i));
                                    }
                                }
                            }
                        }
                        
                        // The list is created on the first per-cid entry ever seen and is then
                        // reused; parseAdConfig clears it and never sets it back to null.
                        if(AdConfigHolder.adConfigList == null){
                        	AdConfigHolder.adConfigList = new ArrayList<AdConfig>();
                        }
                        // No duplicate check: two entries with the same cid both go into the list,
                        // in array order.
                        AdConfigHolder.adConfigList.add(adConfig);
                        
            } catch (Exception e) {
            	// The failure is logged and swallowed, and parseAdConfig goes on with the next
            	// entry.
            	AppLogger.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr","addAdSingleConfig exception: " + e.toString());
            	AppLogger.logException("MediaPlayerMgr",e);
            }
    }  
    
    /**
     * Accepts the text only if, after stripping the marker, it parses as a JSON object and either
     * has no ret field or has ret equal to 0. Example: a ret of 0 or no ret gives true; a ret of
     * -1 gives false; null, empty or malformed text throws inside the try and gives false.
     */
    private static boolean isValidJsonData(String jsonDataString) {
        try {
        	// String.replace removes every occurrence of the marker, not just the leading one; the
        	// change stays in the local parameter and the caller's string is not modified.
        	if(jsonDataString.startsWith("QZOutputJson=")){
            	jsonDataString = jsonDataString.replace("QZOutputJson=", "");
            }
            JSONObject jsonData = new JSONObject(jsonDataString);
            boolean ret=true; 
            if (jsonData.has("ret")) {
                // A ret value that getInt cannot turn into an int throws and is treated as invalid
                // by the catch.
                if (jsonData.getInt("ret") != 0) {
                    return false;
                }
            }
            return ret;
        } catch (Exception e) {
        	AppLogger.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr","isValidJsonData json exception: " + e.toString());
        	AppLogger.logException("MediaPlayerMgr",e);
        }
        // Reached only after an exception, so any parse failure, including a null argument, is
        // treated as invalid data.
        return false;
}	  
			
	/**
	 * Non-blocking entry point: if more than 8000 ms have passed since the last accepted call,
	 * records the time and queues an AdConfigUpdateTask. Example: accepted at 10000, a call at
	 * 15000 is dropped (gap 5000), and one at 18001 is queued (gap 8001).
	 */
	public static void updateAdConfigAsync(){
		try{
		long now = System.currentTimeMillis();
		// at most one update every 8 seconds
		if(now - lastAdUpdateTime > 8000){
			// The time is stored before the task is submitted, so a submission that throws still
			// starts a new 8000 ms window.
			lastAdUpdateTime = now;
			// Runs on the shared TaskExecutors executor, so the caller never waits for the network
			// request.
			TaskExecutors.executor.execute(new AdConfigUpdateTask());
		}
		}catch(Throwable e){
			AppLogger.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr","throw exception while asyn update ad config, " + e.toString());
		}
	}
	
	/**
	 * Same throttle and queueing as updateAdConfigAsync, with its own timestamp, so an ad update
	 * never delays a player update or the other way around.
	 */
	public static void updatePlayerConfigAsync(){
		try{
		long now = System.currentTimeMillis();
		// at most one update every 8 seconds
		if(now - lastPlayerUpdateTime > 8000){
			lastPlayerUpdateTime = now;
			// Queues a PlayerConfigUpdateTask on the same shared executor that ad updates use.
			TaskExecutors.executor.execute(new PlayerConfigUpdateTask());
		}
		}catch(Throwable e){
			AppLogger.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr","throw exception while asyn update player config, " + e.toString());
		}
	}
	
	/**
	 * Applies a player-config reply. Top-level guid and player_confid are read outside any try, so
	 * a wrong type there throws to the caller and skips everything below. Failures inside
	 * player_config are caught, and the values set before the failing key are kept. The whole raw
	 * text then goes to DownloadConfig and ModuleUpdateConfig.
	 */
	public static void parsePlayerConfig(String result)throws JSONException{
		// The text is parsed as is, with no marker stripping and no ret check; text that is not a
		// JSON object throws JSONException right away.
		JSONObject jsonObj = new JSONObject(result);

		if (jsonObj.has("guid")) {
			String guid = jsonObj.getString("guid");
			// A guid equal to the current one is ignored, so the save and the log happen only when
			// the value changes.
			if (!guid.equals(SdkConfigHelper.getSelfGuid())) {
				SdkConfigHelper.setSelfGuid(guid,false);

				// The new guid is persisted through ChannelUtils as well as set in memory on
				// SdkConfigHelper.
				ChannelUtils.saveGuid(SdkConfigHelper.getContext(), guid);
				
				AppLogger.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr","[synGetPlayerConfig] guid = " + guid);
			}
		}
		if (jsonObj.has("player_confid")) {
			// Passed on as an int; a value getInt cannot convert throws out of the method before
			// player_config is read.
			SdkConfigHelper.setMediaType(jsonObj.getInt("player_confid"));
		}
		
		AppLogger.log("MediaPlayerConfig.java", 0, 50, "MediaPlayerMgr","ParsePlayerConfig ");
		// Without player_config every PlayerConfig field keeps its current value, and the log and
		// the two hand-offs below still run.
		if(jsonObj.has("player_config")){
			// All keys below share one try block and are applied in order. Example: if
			// max_retry_times has a non-numeric value, the keys up to buffer_pool_livestreaming
			// are kept, and max_retry_times and every key after it are left unchanged.
			try{
				if(jsonObj.getJSONObject("player_config").has("live_fmt"))
					PlayerConfig.setLiveFmt(jsonObj.getJSONObject("player_config").getString("live_fmt"));
				if(jsonObj.getJSONObject("player_config").has("vod_fmt"))
					PlayerConfig.setVodFmt(jsonObj.getJSONObject("player_config").getString("vod_fmt"));
				if(jsonObj.getJSONObject("player_config").has("live_player"))
					PlayerConfig.setLivePlayer(jsonObj.getJSONObject("player_config").getString("live_player"));
				if(jsonObj.getJSONObject("player_config").has("vod_player"))
					PlayerConfig.setVodPlayer(jsonObj.getJSONObject("player_config").getString("vod_player"));
				if(jsonObj.getJSONObject("player_config").has("use_c_version"))
					PlayerConfig.setUseCVersion(jsonObj.getJSONObject("player_config").getBoolean("use_c_version"));
				if(jsonObj.getJSONObject("player_config").has("vod_device_level"))
					PlayerConfig.setVodDeviceLevel(jsonObj.getJSONObject("player_config").getInt("vod_device_level"));
				// Stored as one string, as received; this method does not split it.
				if(jsonObj.getJSONObject("player_config").has("vod_hls_vid_list"))
					PlayerConfig.setVodHlsVidList(jsonObj.getJSONObject("player_config").getString("vod_hls_vid_list"));
				if(jsonObj.getJSONObject("player_config").has("buffer_pool_avgSize")){
					PlayerConfig.setBufferPoolAvgSize(jsonObj.getJSONObject("player_config").getInt("buffer_pool_avgSize"));
				}
				if(jsonObj.getJSONObject("player_config").has("buffer_pool_higSize")){
					PlayerConfig.setBufferPoolHigSize(jsonObj.getJSONObject("player_config").getInt("buffer_pool_higSize"));
				}
				if(jsonObj.getJSONObject("player_config").has("buffer_pool_livestreaming")){
					PlayerConfig.setBufferPoolLivestreaming(jsonObj.getJSONObject("player_config").getInt("buffer_pool_livestreaming"));
				}
				if (jsonObj.getJSONObject("player_config").has("max_retry_times")) {
					PlayerConfig.setMaxRetryTimes(jsonObj.getJSONObject("player_config").getInt("max_retry_times"));
				}
				if (jsonObj.getJSONObject("player_config").has("max_play_timeout")) {
					PlayerConfig.setMaxPlayTimeout(jsonObj.getJSONObject("player_config").getInt("max_play_timeout"));
				}
				if (jsonObj.getJSONObject("player_config").has("post_seek_search_range")) {
					PlayerConfig.setPostSeekSearchRange(jsonObj.getJSONObject("player_config").getInt("post_seek_search_range"));
				}
				if (jsonObj.getJSONObject("player_config").has("is_allow_seek_report")) {
					PlayerConfig.setAllowSeekReport(jsonObj.getJSONObject("player_config").getBoolean("is_allow_seek_report"));
				}
				if (jsonObj.getJSONObject("player_config").has("is_force_ha")) {
					PlayerConfig.setForceHa(jsonObj.getJSONObject("player_config").getBoolean("is_force_ha"));
				}
				// The hardware-acceleration list and blacklists are stored as raw strings; any
				// parsing is left to their readers.
				if (jsonObj.getJSONObject("player_config").has("ha_test_list")) {
					PlayerConfig.setHaTestList(jsonObj.getJSONObject("player_config").getString("ha_test_list"));
				}
				if (jsonObj.getJSONObject("player_config").has("ha_omx_blacklist")) {
					PlayerConfig.setHaOmxBlacklist(jsonObj.getJSONObject("player_config").getString("ha_omx_blacklist"));
				}
				if (jsonObj.getJSONObject("player_config").has("ha_stagefright_blacklist")) {
					PlayerConfig.setHaStagefrightBlacklist(jsonObj.getJSONObject("player_config").getString("ha_stagefright_blacklist"));
				}
				if (jsonObj.getJSONObject("player_config").has("ha_mediacodec_blacklist")) {
					PlayerConfig.setHaMediacodecBlacklist(jsonObj.getJSONObject("player_config").getString("ha_mediacodec_blacklist"));
				}
				if (jsonObj.getJSONObject("player_config").has("is_livestreaming_use_ha")) {
					PlayerConfig.setLivestreamingUseHa(jsonObj.getJSONObject("player_config").getBoolean("is_livestreaming_use_ha"));
				}
				if (jsonObj.getJSONObject("player_config").has("is_cgi_keep_alive")) {
					PlayerConfig.setCgiKeepAlive(jsonObj.getJSONObject("player_config").getBoolean("is_cgi_keep_alive"));
				}
				if (jsonObj.getJSONObject("player_config").has("live_cgi_mode")) {
					PlayerConfig.setLiveCgiMode(jsonObj.getJSONObject("player_config").getInt("live_cgi_mode"));
				}
				if (jsonObj.getJSONObject("player_config").has("encrypt_ver")) {
					PlayerConfig.setEncryptVer(jsonObj.getJSONObject("player_config").getInt("encrypt_ver"));
				}
				if (jsonObj.getJSONObject("player_config").has("min_buffering_time")) {
					PlayerConfig.setMinBufferingTime(jsonObj.getJSONObject("player_config").getInt("min_buffering_time"));
				}
				if (jsonObj.getJSONObject("player_config").has("max_buffering_time")) {
					PlayerConfig.setMaxBufferingTime(jsonObj.getJSONObject("player_config").getInt("max_buffering_time"));
				}
				if (jsonObj.getJSONObject("player_config").has("mediacodec_inputbuffer_timeout")) {
					PlayerConfig.setMediacodecInputbufferTimeout(jsonObj.getJSONObject("player_config").getInt("mediacodec_inputbuffer_timeout"));
				}
				if (jsonObj.getJSONObject("player_config").has("mediacodec_outputbuffer_timeout")) {
					PlayerConfig.setMediacodecOutputbufferTimeout(jsonObj.getJSONObject("player_config").getInt("mediacodec_outputbuffer_timeout"));
				}
				if (jsonObj.getJSONObject("player_config").has("ha_max_err")) {
					PlayerConfig.setHaMaxErr(jsonObj.getJSONObject("player_config").getInt("ha_max_err"));
				}
				if (jsonObj.getJSONObject("player_config").has("telcom_free_code")) {
					PlayerConfig.setTelcomFreeCode(jsonObj.getJSONObject("player_config").getString("telcom_free_code"));
				}
				if (jsonObj.getJSONObject("player_config").has("report_db_max_store_num")) {
					PlayerConfig.setReportDbMaxStoreNum(jsonObj.getJSONObject("player_config").getInt("report_db_max_store_num"));
				}
				if (jsonObj.getJSONObject("player_config").has("primary_url_retry_times")) {
					PlayerConfig.setPrimaryUrlRetryTimes(jsonObj.getJSONObject("player_config").getInt("primary_url_retry_times"));
				}
				if (jsonObj.getJSONObject("player_config").has("bak_url_retry_times")) {
					PlayerConfig.setBakUrlRetryTimes(jsonObj.getJSONObject("player_config").getInt("bak_url_retry_times"));
				}
				if (jsonObj.getJSONObject("player_config").has("max_retry_times_once")) {
					PlayerConfig.setMaxRetryTimesOnce(jsonObj.getJSONObject("player_config").getInt("max_retry_times_once"));
				}
				if (jsonObj.getJSONObject("player_config").has("ad_primary_url_retry_times")) {
					PlayerConfig.setAdPrimaryUrlRetryTimes(jsonObj.getJSONObject("player_config").getInt("ad_primary_url_retry_times"));
				}
				if (jsonObj.getJSONObject("player_config").has("ad_bak_url_retry_times")) {
					PlayerConfig.setAdBakUrlRetryTimes(jsonObj.getJSONObject("player_config").getInt("ad_bak_url_retry_times"));
				}
				if (jsonObj.getJSONObject("player_config").has("ad_max_retry_times_once")) {
					PlayerConfig.setAdMaxRetryTimesOnce(jsonObj.getJSONObject("player_config").getInt("ad_max_retry_times_once"));
				}
				if (jsonObj.getJSONObject("player_config").has("buffer_pool_ad")) {
					PlayerConfig.setBufferPoolAd(jsonObj.getJSONObject("player_config").getInt("buffer_pool_ad"));
				}
				if(jsonObj.getJSONObject("player_config").has("is_so_update")){
					PlayerConfig.setSoUpdate(jsonObj.getJSONObject("player_config").getBoolean("is_so_update"));
				}
				if(jsonObj.getJSONObject("player_config").has("is_allow_new_report")){
					PlayerConfig.setAllowNewReport(jsonObj.getJSONObject("player_config").getBoolean("is_allow_new_report"));
				}
				if(jsonObj.getJSONObject("player_config").has("is_allow_preload_video")){
					PlayerConfig.setAllowPreloadVideo(jsonObj.getJSONObject("player_config").getBoolean("is_allow_preload_video"));
				}				
				if(jsonObj.getJSONObject("player_config").has("is_allow_preload_postrollad")){
					PlayerConfig.setAllowPreloadPostrollAd(jsonObj.getJSONObject("player_config").getBoolean("is_allow_preload_postrollad"));
				}				
				if(jsonObj.getJSONObject("player_config").has("preload_buffer_size_livestreaming")){
					PlayerConfig.setPreloadBufferSizeLivestreaming(jsonObj.getJSONObject("player_config").getInt("preload_buffer_size_livestreaming"));
				}		
				if(jsonObj.getJSONObject("player_config").has("check_sys_buffer_freq")){
					PlayerConfig.setCheckSysBufferFreq(jsonObj.getJSONObject("player_config").getInt("check_sys_buffer_freq"));
				}	
				// vinfo_server does more than store a field: it also rebuilds six request URLs in
				// ConfigUrls, three primary and three backup.
				if(jsonObj.getJSONObject("player_config").has("vinfo_server")){
					PlayerConfig.setVinfoServer(jsonObj.getJSONObject("player_config").getString("vinfo_server"));
					String vinfoServer = jsonObj.getJSONObject("player_config").getString("vinfo_server");
					ConfigUrls.setVinfoUrl("http://"+vinfoServer+"/getvinfo");
					// The backup form puts "bk" directly in front of the server value, on the same
					// path as the matching primary URL.
					ConfigUrls.setBkVinfoUrl("http://bk"+vinfoServer+"/getvinfo");
					
					ConfigUrls.setVkeyUrl("http://"+vinfoServer+"/getvkey");
					ConfigUrls.setBkVkeyUrl("http://bk"+vinfoServer+"/getvkey");
					
					// The checktime URLs also carry the otype=json query that the other two pairs
					// lack.
					ConfigUrls.setChecktimeUrl("http://"+vinfoServer+"/checktime?otype=json");
					ConfigUrls.setBkChecktimeUrl("http://bk"+vinfoServer+"/checktime?otype=json");
				}																																																				
			}catch(Exception e){
				// Logged and swallowed, so a bad key inside player_config never stops the logging
				// and hand-offs below.
				AppLogger.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr","ParsePlayerConfig exception: " + e.toString());
				AppLogger.logException("MediaPlayerMgr",e);
			}
		}
		// Runs after the player_config block, so it logs the values in effect after this reply,
		// including any defaults and earlier values left in place.
		PlayerConfig.logConfig();
		// Both consumers get the full raw reply, not only player_config, and read whatever
		// sections they use from it themselves.
		DownloadConfig.setServerConfig(result, SdkConfigHelper.getContext());
		ModuleUpdateConfig.setServerConfig(result);
	}	
	
	/**
	 * Shared holder that parseAdConfig fills: adConfig holds the values from the entry with an
	 * empty cid, and adConfigList holds one object per non-empty cid.
	 */
	public static class AdConfigHolder{
		/**
		 * Starts as a default AdConfig, so readers get defaults before any reply arrives;
		 * parseAdConfig swaps in a new object on each valid reply.
		 */
		public static AdConfig adConfig = new AdConfig();
		/**
		 * Null until the first per-cid entry is parsed, so readers must check for null before use.
		 */
		public static List<AdConfig> adConfigList;
	}

	    /**
	     * Plain value object for one ad configuration; its field initialisers are the defaults for
	     * any key a reply does not set.
	     */
	    public static class AdConfig {
	            /**
	             * Null for the global config, since addAdGlobalConfig never sets it; holds the
	             * entry's cid for per-cid objects.
	             */
	            private String cid;
	            private boolean useAd = true;
	            private boolean offlineVideoUseAd = true;
	            private boolean pauseUseAd = true;
	            /**
	             * There is no setter and the parsers never write this field, so it always keeps
	             * this default.
	             */
	            private boolean postrollUseAd = true;
	            /**
	             * Like postrollUseAd, it has no setter and keeps its default.
	             */
	            private boolean useSelfPlayer = false;
	            /**
	             * Used as-is if a reply omits get_ad_timeout; the parser does not check the range
	             * of a value it receives.
	             */
	            private int adTimeout = 4;
	            /**
	             * Defaults of -1 here and on the next line stay in place unless the server sends
	             * num_of_ad_for_one_video or ad_times_one_day.
	             */
	            private int numOfAdForOneVideo = -1;
	            private int adTimesPerDay = -1;
	            private int minIntervalAd = 0;
	            private int minIntervalThesameAd = 0;
	            private int minVideosizeForShowSkipButton = 36000;
	            private int showSkipButtonTime = 0;
	            private boolean showAdDetail = true;
	            private int showAdDetailTime = 0;
	            private int showAdMode = 1;
	            private int minVideosizeForPlayAd = 0;
	            private int minVideosizeForCanSkipVideo = 0;
	            private boolean fullScreenCanClick = true;
	            private boolean useMma = true;
	            private boolean specielDealForSkipWarner = true; 
	            private int maxAdplayTimeout = 3; 
	            private int maxAdretryTimes = 1; 
	            private boolean useDownload = true; 
	            private int postrollAdTime = 3;      
	            /**
	             * Set from preload_nextad_beforetimes; logConfig below does not print it.
	             */
	            private int preloadNextAdBeforeTimes = 120;
	            private int urlListType = 0;
	            /**
	             * Each AdConfig creates its own list, and the parsers append gDL regexList entries
	             * to it through getRegexList.
	             */
	            private List<String> regexList = new ArrayList<String>();

	            /**
	             * Writes a single multi-line log entry of most fields; regexList and
	             * preloadNextAdBeforeTimes are not included.
	             */
	            public void logConfig() {
	            AppLogger.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr","AdConfig, cid: " + getCid() 
	            		+ "\n use_ad: " + isUseAd() 
	            		+ "\n offline_video_use_ad: " + isOfflineVideoUseAd() 
	            		+ "\n postroll_use_ad: " + postrollUseAd 
	            		+ "\n pause_use_ad: " + isPauseUseAd() 
	            		+ "\n use_self_player: " +  useSelfPlayer 
	            		+ "\n get_ad_timeout: " + getAdTimeout() 
	            		+ "\n adTimes_per_day: " + getAdTimesPerDay() 
	            		+ "\n Num_of_ad_for_one_video: " + getNumOfAdForOneVideo() 
	            		+ "\n Min_interval_ad: " + getMinIntervalAd() 
	            		+ "\n Min_interval_thesame_ad: " + getMinIntervalThesameAd() 
	            		+ "\n min_videosize_for_show_skip_button: " + minVideosizeForShowSkipButton 
	            		+ "\n show_skip_button_time: " + getShowSkipButtonTime()
	            		+ "\n Is_show_ad_detail: " + isShowAdDetail() 
	            		+ "\n Show_ad_detail_time: " + getShowAdDetailTime() 
	            		+ "\n Show_ad_mode: " + getShowAdMode()
	            		+ "\n Min_videosize_for_play_ad: " + getMinVideosizeForPlayAd()
	            		+ "\n Min_videosize_for_can_skip_video: " + getMinVideosizeForCanSkipVideo()
	            		+ "\n full_screen_can_click: " +  isFullScreenCanClick()
	            		+ "\n is_use_mma: " + isUseMma()
	            		+ "\n isSpecielDealForSkipWarner: " + isSpecielDealForSkipWarner()
	            		+ "\n max_adplay_timeout: " + getMaxAdplayTimeout()
	            		+ "\n max_adretry_times: " + getMaxAdretryTimes()
	            		+ "\n is_use_download: " + isUseDownload()
	            		+ "\n get_postroll_ad_time: " + postrollAdTime
	            		+ "\n Url_list_type: " + getUrlListType());
	            }
	            
	            public int getPreloadNextAdBeforeTimes() {
					return preloadNextAdBeforeTimes;
				}
	            public void setPreloadNextAdBeforeTimes(int preloadNextAdBeforeTimes) {
					this.preloadNextAdBeforeTimes = preloadNextAdBeforeTimes;
				}
				/**
				 * Always returns the default false, since nothing in this class changes the field.
				 */
				public boolean isUseSelfPlayer() {
					return useSelfPlayer;
				}
				/**
				 * Always returns the default true, for the same reason.
				 */
				public boolean isPostrollUseAd() {
					return postrollUseAd;
				}	            
				public int getPostrollAdTime() {
					return postrollAdTime;
				}
				public void setPostrollAdTime(int postrollAdTime) {
					this.postrollAdTime = postrollAdTime;
				}
				public boolean isUseDownload() {
					return useDownload;
				}
				public void setUseDownload(boolean useDownload) {
					this.useDownload = useDownload;
				}
				
				public int getMaxAdplayTimeout() {
					return maxAdplayTimeout;
				}
				public void setMaxAdplayTimeout(int maxAdplayTimeout) {
					this.maxAdplayTimeout = maxAdplayTimeout;
				}
				public int getMaxAdretryTimes() {
					return maxAdretryTimes;
				}
				public void setMaxAdretryTimes(int maxAdretryTimes) {
					this.maxAdretryTimes = maxAdretryTimes;
				}
	            
	            public boolean isSpecielDealForSkipWarner() {
					return specielDealForSkipWarner;
				}
				public void setSpecielDealForSkipWarner(boolean specielDealForSkipWarner) {
					this.specielDealForSkipWarner = specielDealForSkipWarner;
				}
	            
	            public int getMinVideosizeForCanSkipVideo() {
					return minVideosizeForCanSkipVideo;
				}
	            
				public void setMinVideosizeForCanSkipVideo(int minVideosizeForCanSkipVideo) {
					this.minVideosizeForCanSkipVideo = minVideosizeForCanSkipVideo;
				}
	            
				public boolean isOfflineVideoUseAd() {
					return offlineVideoUseAd;
				}
	            public void setOfflineVideoUseAd(boolean offlineVideoUseAd) {
					this.offlineVideoUseAd = offlineVideoUseAd;
				}
	            public boolean isPauseUseAd() {
					return pauseUseAd;
				}
	            public void setPauseUseAd(boolean pauseUseAd) {
					this.pauseUseAd = pauseUseAd;
				}
	            
				public boolean isUseMma() {
					return useMma;
				}
				public void setUseMma(boolean useMma) {
					this.useMma = useMma;
				}
				
				
	            public boolean isFullScreenCanClick() {
					return fullScreenCanClick;
				}
				public void setFullScreenCanClick(boolean fullScreenCanClick) {
					this.fullScreenCanClick = fullScreenCanClick;
				}
				
				/**
				 * Returns the live list, not a copy; this is how the parsers add patterns, and any
				 * caller can change it the same way.
				 */
				public List<String> getRegexList() {
	                    return regexList;
				}
				public int getUrlListType() {
	                    return urlListType;
				}
				public void setUrlListType(int urlListType) {
	                    this.urlListType = urlListType;
				}            
				public int getMinVideosizeForPlayAd() {
					return minVideosizeForPlayAd;
				}
				public void setMinVideosizeForPlayAd(int minVideosizeForPlayAd) {
					this.minVideosizeForPlayAd = minVideosizeForPlayAd;
				}            
				public int getShowSkipButtonTime() {
					return showSkipButtonTime;
				}
				public void setShowSkipButtonTime(int showSkipButtonTime) {
					this.showSkipButtonTime = showSkipButtonTime;
				}
				/**
				 * Readers of AdConfigHolder.adConfigList can match on this value; entries in that
				 * list always have a non-empty cid.
				 */
				public String getCid() {
					return cid;
				}
				public void setCid(String cid) {
					this.cid = cid;
				}
				public boolean isUseAd() {
					return useAd;
				}
				public void setUseAd(boolean useAd) {
					this.useAd = useAd;
				}
				public int getAdTimeout() {
					return adTimeout;
				}
				public void setAdTimeout(int adTimeout) {
					this.adTimeout = adTimeout;
				}
				public int getNumOfAdForOneVideo() {
					return numOfAdForOneVideo;
				}
				public void setNumOfAdForOneVideo(int numOfAdForOneVideo) {
					this.numOfAdForOneVideo = numOfAdForOneVideo;
				}
				public int getAdTimesPerDay() {
					return adTimesPerDay;
				}
				public void setAdTimesPerDay(int adTimesPerDay) {
					this.adTimesPerDay = adTimesPerDay;
				}
				public int getMinIntervalAd() {
					return minIntervalAd;
				}
				public void setMinIntervalAd(int minIntervalAd) {
					this.minIntervalAd = minIntervalAd;
				}
				public int getMinIntervalThesameAd() {
					return minIntervalThesameAd;
				}
				public void setMinIntervalThesameAd(int minIntervalThesameAd) {
					this.minIntervalThesameAd = minIntervalThesameAd;
				}
				public int getMinVideosizeForShowSkipButton() {
					return minVideosizeForShowSkipButton;
				}
				public void setMinVideosizeForShowSkipButton(
						int minVideosizeForShowSkipButton) {
					this.minVideosizeForShowSkipButton = minVideosizeForShowSkipButton;
				}
				public boolean isShowAdDetail() {
					return showAdDetail;
				}
				public void setShowAdDetail(boolean showAdDetail) {
					this.showAdDetail = showAdDetail;
				}
				public int getShowAdDetailTime() {
					return showAdDetailTime;
				}
				public void setShowAdDetailTime(int showAdDetailTime) {
					this.showAdDetailTime = showAdDetailTime;
				}
				public int getShowAdMode() {
					return showAdMode;
				}
				public void setShowAdMode(int showAdMode) {
					this.showAdMode = showAdMode;
				}
	    }
	
	
	/**
	 * Process-wide player settings kept in static fields. Each field holds its default until
	 * parsePlayerConfig applies a matching player_config key. Setters store values as given with
	 * no range check, so zero, negative or empty values from the server pass through unchanged.
	 */
	public static class PlayerConfig{
		/**
		 * Formats and player choices are kept as plain strings; this class never checks them
		 * against a fixed set of values.
		 */
		private static String liveFmt = "hls";
		private static String vodFmt = "hls";
		private static String livePlayer = "self";
		private static String vodPlayer = "chuangwei";
		
		private static boolean useCVersion = false;
		private static int vodDeviceLevel = 0;
		/**
		 * Has a setter but no getter; in this class only logConfig reads it.
		 */
		private static String vodHlsVidList = "";
		private static int bufferPoolAvgSize = 100;
		private static int bufferPoolHigSize = 300;
		private static int bufferPoolLivestreaming = 200;
		private static int bufferPoolAd = 600;
		/**
		 * Set from post_seek_search_range; like all numeric fields here, the class keeps no unit
		 * alongside the value.
		 */
		private static int postSeekSearchRange = 12;
		private static boolean isAllowSeekReport = false;
		private static int maxRetryTimes = 5;
		private static int maxPlayTimeout = 5;
		private static boolean isForceHa = false; 
		private static String haTestList = "ha_auto";
		private static String haOmxBlacklist = "";
		private static String haStagefrightBlacklist = "";
		private static String haMediacodecBlacklist = "";
		private static boolean isLivestreamingUseHa = false;
		private static int liveCgiMode = 2;
		private static boolean isCgiKeepAlive = false;
		/**
		 * Stored as sent, with no check that the minimum stays at or below maxBufferingTime.
		 */
		private static int minBufferingTime =0;  
		private static int maxBufferingTime =60000; 
		private static int encryptVer= 4;   
		private static int mediacodecInputbufferTimeout = 20;
		private static int mediacodecOutputbufferTimeout = 40;
		private static int haMaxErr = 30;
		private static String telcomFreeCode = "cdncode=/CDN_CODE_PLACEHOLDER/";
		private static int reportDbMaxStoreNum = 1000;
		private static int primaryUrlRetryTimes = 1;
		private static int bakUrlRetryTimes = 1;
		private static int maxRetryTimesOnce = 2;
		
		/**
		 * The three ad retry counts start at 0, while the counts for the main video above start at
		 * 1, 1 and 2.
		 */
		private static int adPrimaryUrlRetryTimes = 0;
		private static int adBakUrlRetryTimes = 0;
		private static int adMaxRetryTimesOnce = 0;
		
		/**
		 * Has only a setter; in this class it is read only by logConfig.
		 */
		private static boolean isSoUpdate = false;
		
		private static boolean isAllowNewReport = false;
		
		private static boolean isAllowPreloadVideo = true;
		
		private static boolean isAllowPreloadPostrollAd = true;
		
		private static int preloadBufferSizeLivestreaming = 20;
		
		private static int checkSysBufferFreq = 8;
		
		/**
		 * Changing this through setVinfoServer alone does not touch ConfigUrls; only the
		 * vinfo_server branch of parsePlayerConfig rebuilds the request URLs.
		 */
		private static String vinfoServer = "sv.video.example";
		
		public static boolean isAllowPreloadPostrollAd() {
			return isAllowPreloadPostrollAd;
		}

		/**
		 * Like every setter here, writes the static field directly, so the change takes effect for
		 * all callers at once.
		 */
		public static void setAllowPreloadPostrollAd(boolean isAllowPreloadPostrollAd) {
			PlayerConfig.isAllowPreloadPostrollAd=isAllowPreloadPostrollAd;
		}
		
		public static boolean isAllowPreloadVideo() {
			return isAllowPreloadVideo;
		}

		public static void setAllowPreloadVideo(boolean isAllowPreloadVideo) {
			PlayerConfig.isAllowPreloadVideo = isAllowPreloadVideo;
		}
		
		public static int getAdPrimaryUrlRetryTimes() {
			return adPrimaryUrlRetryTimes;
		}

		public static void setAdPrimaryUrlRetryTimes(int adPrimaryUrlRetryTimes) {
			PlayerConfig.adPrimaryUrlRetryTimes = adPrimaryUrlRetryTimes;
		}

		public static int getAdBakUrlRetryTimes() {
			return adBakUrlRetryTimes;
		}

		public static void setAdBakUrlRetryTimes(int adBakUrlRetryTimes) {
			PlayerConfig.adBakUrlRetryTimes = adBakUrlRetryTimes;
		}

		public static int getAdMaxRetryTimesOnce() {
			return adMaxRetryTimesOnce;
		}

		public static void setAdMaxRetryTimesOnce(int adMaxRetryTimesOnce) {
			PlayerConfig.adMaxRetryTimesOnce = adMaxRetryTimesOnce;
		}

		public static int getPrimaryUrlRetryTimes() {
			return primaryUrlRetryTimes;
		}

		public static void setPrimaryUrlRetryTimes(int primaryUrlRetryTimes) {
			PlayerConfig.primaryUrlRetryTimes = primaryUrlRetryTimes;
		}

		public static int getBakUrlRetryTimes() {
			return bakUrlRetryTimes;
		}

		public static void setBakUrlRetryTimes(int bakUrlRetryTimes) {
			PlayerConfig.bakUrlRetryTimes = bakUrlRetryTimes;
		}

		public static int getMaxRetryTimesOnce() {
			return maxRetryTimesOnce;
		}

		public static void setMaxRetryTimesOnce(int maxRetryTimesOnce) {
			PlayerConfig.maxRetryTimesOnce = maxRetryTimesOnce;
		}

		public static int getBufferPoolAd() {
			return bufferPoolAd;
		}

		public static void setBufferPoolAd(int bufferPoolAd) {
			PlayerConfig.bufferPoolAd = bufferPoolAd;
		}

		/**
		 * Returned as stored; callers get the default string until telcom_free_code arrives.
		 */
		public static String getTelcomFreeCode() {
			return telcomFreeCode;
		}

		public static void setTelcomFreeCode(String telcomFreeCode) {
			PlayerConfig.telcomFreeCode = telcomFreeCode;
		}

		public static String getLivePlayer() {
			return livePlayer;
		}

		public static void setLivePlayer(String livePlayer) {
			PlayerConfig.livePlayer = livePlayer;
		}

		public static String getVodPlayer() {
			return vodPlayer;
		}

		public static void setVodPlayer(String vodPlayer) {
			PlayerConfig.vodPlayer = vodPlayer;
		}

		public static int getEncryptVer() {
			return encryptVer;
		}

		public static void setEncryptVer(int encryptVer) {
			PlayerConfig.encryptVer = encryptVer;
		}

		public static int getPostSeekSearchRange() {
			return postSeekSearchRange;
		}

		public static void setPostSeekSearchRange(int postSeekSearchRange) {
			PlayerConfig.postSeekSearchRange = postSeekSearchRange;
		}

		public static boolean isAllowSeekReport() {
			return isAllowSeekReport;
		}

		public static void setAllowSeekReport(boolean isAllowSeekReport) {
			PlayerConfig.isAllowSeekReport = isAllowSeekReport;
		}

		public static boolean isCgiKeepAlive() {
			return isCgiKeepAlive;
		}

		public static void setCgiKeepAlive(boolean isCgiKeepAlive) {
			PlayerConfig.isCgiKeepAlive = isCgiKeepAlive;
		}

		public static String getLiveFmt() {
			return liveFmt;
		}
		public static void setLiveFmt(String liveFmt) {
			PlayerConfig.liveFmt = liveFmt;
		}
		public static String getVodFmt() {
			return vodFmt;
		}
		public static void setVodFmt(String vodFmt) {
			PlayerConfig.vodFmt = vodFmt;
		}
		public static boolean isUseCVersion() {
			return useCVersion;
		}
		public static void setUseCVersion(boolean useCVersion) {
			PlayerConfig.useCVersion = useCVersion;
		}
		public static int getVodDeviceLevel() {
			return vodDeviceLevel;
		}
		public static void setVodDeviceLevel(int vodDeviceLevel) {
			PlayerConfig.vodDeviceLevel = vodDeviceLevel;
		}
		public static void setVodHlsVidList(String vodHlsVidList) {
			PlayerConfig.vodHlsVidList = vodHlsVidList;
		}
		public static int getBufferPoolAvgSize() {
			return bufferPoolAvgSize;
		}
		public static void setBufferPoolAvgSize(int bufferPoolAvgSize) {
			PlayerConfig.bufferPoolAvgSize = bufferPoolAvgSize;
		}
		public static int getBufferPoolHigSize() {
			return bufferPoolHigSize;
		}
		public static void setBufferPoolHigSize(int bufferPoolHigSize) {
			PlayerConfig.bufferPoolHigSize = bufferPoolHigSize;
		}
		public static int getBufferPoolLivestreaming() {
			return bufferPoolLivestreaming;
		}
		public static void setBufferPoolLivestreaming(int bufferPoolLivestreaming) {
			PlayerConfig.bufferPoolLivestreaming = bufferPoolLivestreaming;
		}
		public static int getMaxPlayTimeout() {
			return maxPlayTimeout;
		}
		public static void setMaxPlayTimeout(int maxPlayTimeout) {
			PlayerConfig.maxPlayTimeout = maxPlayTimeout;
		}
		public static int getMaxRetryTimes() {
			return maxRetryTimes;
		}
		public static void setMaxRetryTimes(int maxRetryTimes) {
			PlayerConfig.maxRetryTimes = maxRetryTimes;
		}
		public static boolean isForceHa() {
			return isForceHa;
		}
		public static void setForceHa(boolean isForceHa) {
			PlayerConfig.isForceHa = isForceHa;
		}
		public static String getHaTestList() {
			return haTestList;
		}
		public static void setHaTestList(String haTestList) {
			PlayerConfig.haTestList = haTestList;
		}
		public static String getHaOmxBlacklist() {
			return haOmxBlacklist;
		}
		public static void setHaOmxBlacklist(String haOmxBlacklist) {
			PlayerConfig.haOmxBlacklist = haOmxBlacklist;
		}
		public static String getHaStagefrightBlacklist() {
			return haStagefrightBlacklist;
		}
		public static void setHaStagefrightBlacklist(
				String haStagefrightBlacklist) {
			PlayerConfig.haStagefrightBlacklist = haStagefrightBlacklist;
		}
		public static String getHaMediacodecBlacklist() {
			return haMediacodecBlacklist;
		}
		public static void setHaMediacodecBlacklist(String haMediacodecBlacklist) {
			PlayerConfig.haMediacodecBlacklist = haMediacodecBlacklist;
		}
		public static boolean isLivestreamingUseHa() {
			return isLivestreamingUseHa;
		}
		public static void setLivestreamingUseHa(boolean isLivestreamingUseHa) {
			PlayerConfig.isLivestreamingUseHa = isLivestreamingUseHa;
		}
		public static int getLiveCgiMode() {
			return liveCgiMode;
		}
		public static void setLiveCgiMode(int liveCgiMode) {
			PlayerConfig.liveCgiMode = liveCgiMode;
		}		
		public static int getMinBufferingTime() {
			return minBufferingTime;
		}
		public static void setMinBufferingTime(int minBufferingTime) {
			PlayerConfig.minBufferingTime = minBufferingTime;
		}				
		public static int getMaxBufferingTime() {
			return maxBufferingTime;
		}
		public static void setMaxBufferingTime(int maxBufferingTime) {
			PlayerConfig.maxBufferingTime = maxBufferingTime;
		}				
		public static int getMediacodecInputbufferTimeout() {
			return mediacodecInputbufferTimeout;
		}
		public static void setMediacodecInputbufferTimeout(
				int mediacodecInputbufferTimeout) {
			PlayerConfig.mediacodecInputbufferTimeout = mediacodecInputbufferTimeout;
		}				
		public static int getMediacodecOutputbufferTimeout() {
			return mediacodecOutputbufferTimeout;
		}
		public static void setMediacodecOutputbufferTimeout(
				int mediacodecOutputbufferTimeout) {
			PlayerConfig.mediacodecOutputbufferTimeout = mediacodecOutputbufferTimeout;
		}				
		public static int getHaMaxErr() {
			return haMaxErr;
		}
		public static void setHaMaxErr(int haMaxErr) {
			PlayerConfig.haMaxErr = haMaxErr;
		}				
		public static int getReportDbMaxStoreNum() {
			return reportDbMaxStoreNum;
		}
		public static void setReportDbMaxStoreNum(int reportDbMaxStoreNum) {
			PlayerConfig.reportDbMaxStoreNum = reportDbMaxStoreNum;
		}		
		/**
		 * Stores the flag; no getter exists, so outside logConfig the value is not read in this
		 * class.
		 */
		public static void setSoUpdate(boolean isSoUpdate){
			PlayerConfig.isSoUpdate=isSoUpdate;
		}
		public static boolean isAllowNewReport() {
			return isAllowNewReport;
		}
		public static void setAllowNewReport(boolean isAllowNewReport) {
			PlayerConfig.isAllowNewReport = isAllowNewReport;
		}
		
		public static int getPreloadBufferSizeLivestreaming() {
			return preloadBufferSizeLivestreaming;
		}
		public static void setPreloadBufferSizeLivestreaming(
				int preloadBufferSizeLivestreaming) {
			PlayerConfig.preloadBufferSizeLivestreaming = preloadBufferSizeLivestreaming;
		}
		public static int getCheckSysBufferFreq() {
			return checkSysBufferFreq;
		}
		public static void setCheckSysBufferFreq(int checkSysBufferFreq) {
			PlayerConfig.checkSysBufferFreq = checkSysBufferFreq;
		}
		/**
		 * Updates only the stored name; the request URLs in ConfigUrls stay as they were unless
		 * parsePlayerConfig derives them.
		 */
		public static void setVinfoServer(String vinfoServer){
			PlayerConfig.vinfoServer=vinfoServer;
		}
		
		/**
		 * Dumps every PlayerConfig field in one log entry; parsePlayerConfig calls it after each
		 * reply. The last few labels have no separator before their values.
		 */
		public static void logConfig(){
			AppLogger.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr","PlayerConfig, live_fmt: " + liveFmt 
					+ "\n vod_fmt: " + vodFmt 
					+ "\n live_player: " + livePlayer 
					+ "\n vod_player: " + vodPlayer 
					+ "\n player_use_C_Version: " + useCVersion 
					+ "\n vod_device_level: " + vodDeviceLevel 
					+ "\n vod_hls_vid_list: " + vodHlsVidList 
					+ "\n buffer_pool_avgSize: " + bufferPoolAvgSize 
					+ "\n buffer_pool_higSize: " + bufferPoolHigSize 
					+ "\n buffer_pool_liveStreaming: " + bufferPoolLivestreaming
					+ "\n buffer_pool_ad: " + bufferPoolAd
					+ "\n post_seek_search_range: " + postSeekSearchRange
					+ "\n max_retry_times: " + maxRetryTimes 
					+ "\n max_play_timeout: " + maxPlayTimeout
					+ "\n is_allow_seek_report: " + isAllowSeekReport
					+ "\n is_force_ha: " + isForceHa
					+ "\n ha_test_list: " + haTestList
					+ "\n ha_omx_blacklist: " + haOmxBlacklist
					+ "\n ha_stagefright_blacklist: " + haStagefrightBlacklist
					+ "\n ha_mediacodec_blacklist: " + haMediacodecBlacklist
					+ "\n is_livestreaming_use_ha:" + isLivestreamingUseHa
					+ "\n live_cgi_mode: " + liveCgiMode
					+ "\n cgi_keep_alive: " + isCgiKeepAlive
					+ "\n min_buffering_time: " + minBufferingTime 
					+ "\n max_buffering_time: " + maxBufferingTime 
					+ "\n encrypt_ver: " + encryptVer
					+ "\n mediacodec_inputbuffer_timeout: " + mediacodecInputbufferTimeout
					+ "\n mediacodec_outputbuffer_timeout: " + mediacodecOutputbufferTimeout
					+ "\n ha_max_err: " + haMaxErr
					+ "\n telcom_free_code" + telcomFreeCode
					+ "\n primary_url_retry_times: " + primaryUrlRetryTimes
					+ "\n bak_url_retry_times: " + bakUrlRetryTimes
					+ "\n max_retry_times_once: " + maxRetryTimesOnce
					+ "\n ad_primary_url_retry_times: " + adPrimaryUrlRetryTimes
					+ "\n ad_bak_url_retry_times: " + adBakUrlRetryTimes
					+ "\n ad_max_retry_times_once: " + adMaxRetryTimesOnce
					+ "\n is_so_update: " + isSoUpdate
					+ "\n is_allow_new_report: " + isAllowNewReport
					+ "\n is_allow_preload_video: " + isAllowPreloadVideo
					+ "\n is_allow_preload_postrollad: " + isAllowPreloadPostrollAd		
					+ "\n preload_buffer_size_livestreaming" + preloadBufferSizeLivestreaming
					+ "\n check_sys_buffer_freq" + checkSysBufferFreq
					+ "\n vinfo_server" + vinfoServer
					);
		}	
	}	

}
