/*
 * Implements the download-facade interface only for fetching play URLs. startPlayEx_V5 saves the
 * request parameters, assigns a new play id and asks VodCgiClient for video info. Its
 * FacadeCallback stores the outcome in errorCodes and videoInfos and posts it to EventHandler2,
 * which reports success or failure to the IPlayListener. On one specific failure of the newest
 * play id, the handler instead repeats the request once with the saved parameters. URL, info and
 * timing getters read the stored VideoInfo2 by play id, while the offline-download, storage and
 * reporting methods do nothing or return fixed values.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.IQualityReport;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.qqlive.mediaplayer.utils.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodDownloadFacade implements IDownloadFacade {
    /**
     * These fields hold the parameters of the latest startPlayEx_V5 call, which EventHandler2
     * reuses unchanged when it retries.
     */
    private int videoDefinition;
    private String videoUrl;
    private String videoFormat;
    private boolean needRefresh;
    private boolean forceNetwork;
    private String retryingCdnUrl;
    /**
     * Set while a retry is outstanding, so a second matching failure is reported rather than
     * retried. Any success or other failure clears it.
     */
    private boolean retrying = false;
    private String drmKey;
    private Map<String, String> extraHeaders = null;
    /**
     * Credentials from setOpenApi, copied into each RequestConfig built by a start or a retry.
     */
    private String openApiId = "", openApiAccount = "", openApiSecret = "", openApiAppKey = "";

	/**
	 * Shared by all instances. Each start increments it before use, so the first id is 1, and a
	 * retry applies only to the id equal to its current value.
	 */
	private static int playIdCounter = 0;

	private static VodDownloadFacade instance;

	/**
	 * Lazily creates one shared instance. The constructor stays public, so other instances can
	 * exist and share only the static play-id counter.
	 */
	public static synchronized VodDownloadFacade getInstance() {
		if (instance == null)
			instance = new VodDownloadFacade();
		return instance;
	}

	public VodDownloadFacade() {
		// With a main looper, posted results are handled on the main thread. With no looper at
		// all, eventHandler stays null and FacadeCallback only logs.
		Looper looper = Looper.getMainLooper();
		if (looper != null) {
			eventHandler = new EventHandler2(looper);
		} else {
			looper = Looper.myLooper();
			if (looper != null) {
				Looper.prepare();
				eventHandler = new EventHandler2(looper);
				Looper.loop();
			} else {
				AppLogger.log("DownloadFacadeOnlyGetUrl.java", 0, 10, "MediaPlayerMgr", "MediaPlayerManager, mEventHandler is NULL");
				eventHandler = null;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class EventHandler2 extends Handler {
		public EventHandler2(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// what 1 is a failure with the mapped code in arg2, and what 2 a success with a
			// VideoInfoResult in obj; arg1 is the play id in both.
			switch (msg.what) {
			case 1:
				// mediaPlay Error
				if(msg.arg2 == 10006 && getErrorCode(msg.arg1) == 85 && !retrying && msg.arg1 == playIdCounter){
					AppLogger.log("DownloadFacadeOnlyGetUrl.java", 0, 10, "MediaPlayerMgr", "key fail,retry ");
					retrying = true;
					// The retry reuses the play's existing callback, so its result arrives under
					// the same id. After stopPlay no callback remains, nothing is sent, and
					// retrying stays set until a later success or reported failure.
					ResultCallback facadeCallback = handlers.get(msg.arg1);
					if (facadeCallback != null) {
						KeyRetryState.count = 0;
						VodCgiClient.RequestConfig requestConfig = new VodCgiClient.RequestConfig();
			            requestConfig.setExtra(cookie);
                        requestConfig.init(openApiId, openApiAccount, openApiSecret, openApiAppKey);
						VodCgiClient.getInstance().requestVodInfo(msg.arg1, videoUrl, retryingCdnUrl, drmKey, videoDefinition, videoFormat, needRefresh, forceNetwork, extraHeaders, requestConfig, facadeCallback);
					}
				} else {
    				// Every failure that is not retried reaches the listener with the mapped code,
    				// including a second failure during a retry.
    				retrying = false;
    				if (playListener != null) {
    				    playListener.onPlayInfoError(msg.arg1, msg.arg2);
    				}
				}
				break;
			case 2:
				// Open succeed
			    retrying = false;
				if (playListener != null) {
					playListener.onPlayInfoData(msg.arg1, (VideoInfoResult)msg.obj);
				}
				break;
			}
		}
	}

	private IPlayListener playListener;
	EventHandler2 eventHandler;
	private String cookie="";
	
	/**
	 * Maps sdk error codes to the codes given to the play listener in arg2. It is rebuilt by each
	 * startPlayEx_V5 and is null until the first start.
	 */
	Map<Integer, Integer> errorCodeMap;

	void initErrorCodeMap() {
		errorCodeMap = new HashMap<Integer, Integer>();
		errorCodeMap.put(1007, 10008);
		errorCodeMap.put(1010, 10001);
		errorCodeMap.put(1302, 10005);
		errorCodeMap.put(1303, 10006);
		errorCodeMap.put(1008, 40000);
		errorCodeMap.put(1304, 30001);
		errorCodeMap.put(1002, 30004);
	}

	/**
	 * Outcome per play id, written by FacadeCallback and read by the getters below.
	 */
	SparseIntArray errorCodes = new SparseIntArray();
	SparseArray<VideoInfo2> videoInfos = new SparseArray<VideoInfo2>();
	private SparseArray<ResultCallback> handlers = new SparseArray<ResultCallback>();
    @Override
    public void stopPlay(int playId) {
    	// The id must still be registered. Its callback is marked finished, which a later
    	// execute() checks, and removing it makes a pending retry for this id do nothing.
    	handlers.get(playId).markFinished();
    	handlers.delete(playId);
    }

    @Override
    public String startPlayMutliPlay(String playInfoXmlUrl) {
    	return null;
    }

    @Override
    public void prepareClipMP4(int playId, int clipIndex) {
    	// nothing to do
    }

    @Override
    public void prepareMP4(int playId) {
    	// nothing to do
    }

    @Override
    public void prepareHLS(int playId) {
    	// nothing to do
    }

    @Override
    public String buildPlayURLMP4(int playId, boolean isOpenCache) {
    	// MP4 and HLS return the same stored URL. An unknown or still-pending id gives an empty
    	// string.
    	VideoInfo2 videoInfo = videoInfos.get(playId);
    	return videoInfo != null ? videoInfo.getUrl() : "";
    }

    @Override
    public String buildCaptureImageURLMP4(int playId, boolean isOpenCache) {
    	return null;
    }

    @Override
    public String buildPlayURLHLS(int playId) {
    	VideoInfo2 videoInfo = videoInfos.get(playId);
    	return videoInfo != null ? videoInfo.getUrl() : "";
    }

    @Override
    public String[] buildPlayURLHLSBack(int playId) {
    	// Back-up URL lists are the stored video's format keys, or null when no info is stored.
    	VideoInfo2 videoInfo = videoInfos.get(playId);
    	return videoInfo != null ? videoInfo.getFormatKeys() : null;
    }

    @Override
    public String[] buildPlayURLMP4Back(int playId) {
    	VideoInfo2 videoInfo = videoInfos.get(playId);
    	return videoInfo != null ? videoInfo.getFormatKeys() : null;
    }

    @Override
    public int getErrorCode(int playId) {
    	// Returns the detail error code stored by FacadeCallback, or 0 when none is recorded for
    	// the id.
    	Integer code = errorCodes.get(playId);
    	return code != null ? code : 0;
    }

    @Override
    public IGetvinfoResult getVideoInfo(int playId) {
    	VideoInfo2 videoInfo = videoInfos.get(playId);
    	// null for an unknown id, as the back-up URLs above.
    	return videoInfo != null ? new VideoInfoResult(videoInfo) : null;
    }

    @Override
    public IDownloadRecord getDownloadRecord(String vid) {
    	// not supoorted for mediaplayer
    	return null;
    }

    @Override
    public void deinit() {
    	// nothing to do
    }

    @Override
    public String getVersion() {
    	return null;
    }

    @Override
    public boolean isLocalVideo(int playId) {
    	return false;
    }

    @Override
    public void setPlayListener(IPlayListener listener) {
    	playListener = listener;
    }

    @Override
    public long getCurrentOffset(int playId) {
    	return 0;
    }

    @Override
    public long getTotalOffset(int playId) {
    	return 0;
    }

    @Override
    public IQualityReport getQualityReport(int playId) {
    	return null;
    }

    @Override
    public String getReportID(int playId) {
    	return null;
    }

    @Override
    public void setVideoStorage(String videoId, String videoName) {
    	// nothing to do
    }

    @Override
    public void setVideoStorageState(String videoId, int storageState) {
    	// nothing to do
    }

    @Override
    public String getCurrentVideoStorage() {
    	return null;
    }

    @Override
    public String getVideoStorageDirectory(String strVolumeID) {
    	return null;
    }

    @Override
    public void removeVideoStorage(String videoId) {
    	// nothing to do
    }

    @Override
    public void switchVideoStorage(String newVideoId) {
    	// nothing to do
    }

    @Override
    public int getVideoStorageState(String strVolumeID) {
    	return 0;
    }

    @Override
    public String getVideoPath() {
    	return null;
    }

    @Override
    public ITimecostReport getTimecostReport(int playId) {
    	VideoInfo2 videoInfo = videoInfos.get(playId);
    	// The timing report is built from the stored info, and is null for an unknown id.
    	return videoInfo != null ? new TimecostReport(videoInfo) : null;
    }

    @Override
    public void clearCache() {
    	// nothing to do
    }

    @Override
    public IDownloadRecord createDownloadRecord() {
    	return null;
    }

    @Override
    public void setCookie(String cookie) {
        // The cookie goes into the RequestConfig extra on each later start and retry.
        this.cookie = cookie;
    }

    @Override
    public void setContext(Context context) {
        // nothing to do
    }

    @Override
    public void setPlayCapacity(int playCapacity) {
        // nothing to do
    }

    @Override
    public int setNextVid(int id,int definition, String vid,String pid,boolean fast) {
    	return 0;
    }

    @Override
    public void pushEvent(int eventState) {

    }

    @Override
    public void loadOfflineDownloads(boolean startAllDownloading) {

    }

    @Override
    public boolean startDownload(String vid) {
    	return false;
    }

    @Override
    public boolean restartDownload(String vid) {
    	return false;
    }

    @Override
    public boolean stopDownload(String vid, boolean byStoragePull) {
    	return false;
    }

    @Override
    public boolean startDownloads(List<String> vids) {
    	return false;
    }

    @Override
    public boolean restartDownloads(List<String> vids) {
    	return false;
    }

    @Override
    public boolean stopDownloads(List<String> vids, boolean del) {
    	return false;
    }

    @Override
    public IDownloadRecord[] getDownloadRecords() {
    	return null;
    }

    @Override
    public boolean addDownloadRecord(IDownloadRecord record) {
    	return false;
    }

    @Override
    public boolean updateDownloadRecord(IDownloadRecord record) {
    	return false;
    }

    @Override
    public boolean removeDownloadRecord(String vid) {
    	return false;
    }

    @Override
    public boolean removeDownloadRecords(List<String> vids) {
    	return false;
    }

    @Override
    public void setDownloadListener(IDownloadListener listener) {
    	// nothing to do
    }

    @Override
    public int getDWType() {
    	return 3;
    }

    @Override
    public boolean currentProxySupportOfflineDownload() {
    	return false;
    }

    @Override
    public boolean convertVideoCacheMP4v1(String url, String dir, String storage) {
    	return false;
    }

    @Override
    public boolean updateDownloadPosition(String vid) {
    	return false;
    }

    @Override
    public boolean addFakeVideoInfo(String filePath, String vid, long totalTime) {
    	return false;
    }

    @Override
    public void setPrepareListener(final IPrepareListener listener) {
    	// nothing to do
    }

    @Override
    public void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener) {
    	// nothing to do
    }

    @Override
    public void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener) {
    	// nothing to do
    }

    @Override
    public void setLoadRecordsListener(ILoadRecordsListener listener) {
    	// nothing to do
    }

    @Override
    public HashMap<String, String> getVideoStorages_new()
    {
        return null;
    }
    
    @Override
    public List<String> getVideoStoragesList()
    {
        return null;
    }

    @Override
    public String getCurrentPlayCDNURL() {
        return "";
    }

    /**
     * 开始播放
     */
    @Override
    public int startPlayEx_V5(int definition, String albumInfoXmlUrl,
            final String videoUrl, String vid, boolean keyType,
            boolean keeplive,String drmKey, Map<String, String> mutiVideoInfo) 
    {
    	// Every parameter is saved so EventHandler2 can repeat this exact request. A newer start
    	// overwrites them, and the retry likewise fires only for the newest play id.
    	this.videoDefinition = definition;
    	this.videoUrl = videoUrl;
    	this.videoFormat = vid;
    	this.needRefresh = keyType;
    	this.forceNetwork = keeplive;
    	this.drmKey = drmKey;
    	this.extraHeaders = mutiVideoInfo;
    	// Ids run 1, 2, 3 and onward; the returned id keys all per-play state in this facade.
    	playIdCounter++;
    	// Rebuilding the map here makes sure it exists before any FacadeCallback failure reads it.
    	initErrorCodeMap();
    	FacadeCallback facadeCallback = new FacadeCallback(this);
		// The callback is registered before the request is sent, so the retry path and stopPlay
		// can find it as soon as results arrive.
		handlers.put(playIdCounter, facadeCallback);
		VodCgiClient.RequestConfig requestConfig = new VodCgiClient.RequestConfig();
        requestConfig.setExtra(cookie);
        requestConfig.init(openApiId, openApiAccount, openApiSecret, openApiAppKey);
        
    	VodCgiClient.getInstance().requestVodInfo(playIdCounter, videoUrl, retryingCdnUrl, this.drmKey, videoDefinition, videoFormat, needRefresh, forceNetwork, this.extraHeaders, requestConfig, facadeCallback);
        return playIdCounter;
    }

	@Override
	public void initHandler() {
		
	}

	@Override
	public int init(String qimeiqua, String platform, String fileBaseDir,
			ArrayList<UserDataClass> userdata) {
		return 0;
	}

	@Override
	public void switchRecordStorage(IRecordSwitchHelper helper) {
		
	}

	@Override
	public void setUserData(List<UserDataClass> userdata) {
	}

	@Override
	public void setAdvDownloadListener(IAdvDownloadListener setadvlistener) {
	}

	@Override
	public void setOpenApi(String id, String account, String skey, String appkey) {
		// Stored for use in the RequestConfig of later starts and retries; calls already in flight
		// keep their earlier values.
		openApiId = id;
		openApiAccount = account;
		openApiSecret = skey;
		openApiAppKey = appkey;
	}

}
