/*
 * Resolves a video id into a playable URL through a chain of HTTP requests. The outer processor
 * only picks and starts the chain: an open-API pair when the request config supplied a session
 * key, otherwise the regular pair. The first request is signed either with a stored server time or
 * after handing the first-layer processor to a ServerTimeProcessor. The first-layer processor
 * posts vid, definition and a cKey, then decrypts the reply into VideoInfo2. It builds the master
 * and backup URLs itself when the reply carries a vkey or is type 3; otherwise it moves to the
 * media-key processor, which fetches a key and assembles the final URL. The stages share the outer
 * cKey, encryptVer and static platform fields.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.qqlive.mediaplayer.config.ConfigUrls;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;
import com.tencent.qqlive.mediaplayer.http.HttpRequestClient;
import com.tencent.qqlive.mediaplayer.http.RequestParams;
import com.tencent.qqlive.mediaplayer.logic.PlayerRuntime;
import com.tencent.qqlive.mediaplayer.utils.AppLogger;
import com.tencent.qqlive.mediaplayer.utils.ChannelUtils;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求视频真实播放地址
 */
public class MediaUrlProcessor extends Processor<VideoInfo2,VideoInfo2> {

	/**
	 * Sent as encryptVer when the player config's encrypt version is 4; field 35 holds the value
	 * used for any other version.
	 */
	private final String encryptVer_41 = "4.1";
	private final String encryptVer_51 = "5.1";
	/**
	 * Written by generateCKey (65 for encrypt version 4, otherwise 81) and passed to
	 * CKeyFacade.getCKey.
	 */
	private int ckeyType = 0;
	/**
	 * The same string is sent as appVer by both layers and is also an input to cKey generation.
	 */
	private final String VERSION = "V2.8.163.0308";

	/**
	 * cKey is written by generateCKey and read by both layers' buildParams. The OAuth fields and
	 * cookie stay null unless a request config was given.
	 */
	private String vid, uin, cKey, oauthConsumerKey, openId, accessToken, pf, cookie;

	/**
	 * Overwritten on every buildParams call in either layer, so it always reflects the config at
	 * the moment of the latest request.
	 */
	String encryptVer = null;

	/**
	 * Kept so nested processors and every callback report the same request type this processor was
	 * created with.
	 */
	private int requestType = 0;

	private String definition;

	private boolean drm;

	private boolean charge;

	/**
	 * Decides the clip and dtype parameters of the first-layer request; see
	 * VideoInfoProcessor.buildParams.
	 */
	private int dataType;

	/**
	 * Static, so each new MediaUrlProcessor overwrites it for every instance. It is set to 0 when
	 * platform is not a valid integer.
	 */
	private static int platformCode;

	/**
	 * Static and refreshed from PlayerRuntime in each constructor; it is sent as platform and
	 * newplatform and appended to built URLs.
	 */
	private static String platform;

	/**
	 * Static like platform; it is appended as sdtfrom to every URL this class assembles.
	 */
	private static String sdtFrom;

	/**
	 * The constructor's callback, reused as the media-key processor's callback and as the target
	 * of success and failure reports from handleVideoInfo and execute.
	 */
	ResultCallback callback2 = null;

	/**
	 * Copied into both layers' parameters after the built-in keys, so an entry with the same key,
	 * such as defn, replaces the built value.
	 */
	private Map<String, String> extraParams;

	@Override
	protected VideoInfo2 parseResult(String result) throws ParseException {
		return parseResponse(result);
	}

	@Override
	protected boolean checkResponse(String content) throws ParseException {
		return false;
	}

	/**
	 * 获取视频真实播放产品的第一层接口
	 * @param requestConfig : if requestConfig != null 则认为是open sdk的用法
	 */
	public MediaUrlProcessor(int requestType, HttpRequestClient httpClient, String vid, String uin,
							 int dtype, String defn, boolean charge, boolean drm,
							 Map<String, String> extraParams,
							 VodCgiClient.RequestConfig requestConfig, ResultCallback callback) throws Exception {
		super(requestType, httpClient, callback);
		this.requestType = requestType;

		// The null check runs after super, so the base constructor already received the callback.
		// A null callback, a null vid or a vid that is blank after trimming each abort
		// construction with NullPointerException.
		if (null == callback) {
			throw new NullPointerException("callback is null");
		}

		//非空判断
		if(null == vid){
			throw new NullPointerException("vid is null");
		}else{
			// The trimmed value is the one stored and sent, so " abc " is requested as "abc".
			vid = vid.trim();
			if(vid.length() == 0){
				throw new NullPointerException("vid is blank");
			}
		}

		// A null or empty definition is sent as "auto".
		if(TextUtils.isEmpty(defn)){
			defn = "auto";
		}

		// Whitespace is stripped, and a blank uin becomes null, so neither layer sends a uin
		// parameter.
		if(null != uin){
			uin = uin.trim();
			if(0 == uin.length()){
				uin = null;
			}
		}

		this.drm = drm;

		this.charge = charge;

		this.dataType = dtype;

		this.definition = defn;

		this.callback2 = callback;

		this.vid = vid;

		this.uin = uin;

		this.extraParams = extraParams;

		// A non-null config marks open SDK use. Extra becomes the cookie, appId the openid,
		// deviceId the access token, version the pf and sessionKey the consumer key. Only a
		// non-empty sessionKey switches execute to the open processors.
		if (requestConfig != null) {
			this.cookie = requestConfig.getExtra();
			this.openId = requestConfig.getAppId();
			this.accessToken = requestConfig.getDeviceId();
			this.pf = requestConfig.getVersion();
			this.oauthConsumerKey = requestConfig.getSessionKey();
		}

		platform = PlayerRuntime.getPlatform();
		sdtFrom = PlayerRuntime.getSdtFrom();
		try {
			// Integer.parseInt also throws NumberFormatException for null, so a missing or
			// non-numeric platform such as "abc" gives platformCode 0. The original string is
			// still sent unchanged as the platform parameter.
			platformCode = Integer.parseInt(platform);
		} catch (NumberFormatException ex) {
			platformCode = 0;
			ex.printStackTrace();
		}
	}

	@Override
	protected String buildUrl(Urlstate urlstate) {
		return null;
	}

	@Override
	protected RequestParams createRequest() {
		return null;
	}

	@Override
	public void execute() {
		// The base request path is not used here; execute builds a two-stage chain and starts it.
		try {
			Processor mediaKeyProcessor;
			VideoInfoProcessor processor ;
			if(!TextUtils.isEmpty(oauthConsumerKey)){
				mediaKeyProcessor = new OpenMediaKeyProcessor(requestType, TaskExecutors.getDefaultHttpClient(), callback2);
				// The cast holds because OpenMediaKeyProcessor extends MediaKeyProcessor. The open
				// pair uses the default client from TaskExecutors instead of this processor's
				// client.
				processor = new OpenVideoInfoProcessor(requestType, TaskExecutors.getDefaultHttpClient(),(MediaKeyProcessor) mediaKeyProcessor);
			} else {
				mediaKeyProcessor = new MediaKeyProcessor(requestType, (HttpRequestClient) getHttpClient(),callback2);
				processor = new VideoInfoProcessor(requestType, (HttpRequestClient) getHttpClient(),(MediaKeyProcessor) mediaKeyProcessor);
			}

			// serverTime is static, so once a time was stored, for example by the em 85 correction
			// in checkResponse, later executions sign with it directly and skip the time request.
			if (ServerTimeProcessor.serverTime != 0) {

				/**
				 * 如果请求过程中产生了时间误差，直接用 你修正过的误差，创建CKEY。
				 */
				processor.generateCKey(ServerTimeProcessor.serverTime);
				processor.execute();
			} else {
				ServerTimeProcessor tp = new ServerTimeProcessor(requestType, getHttpClient(), processor);
				tp.execute();
			}
		} catch (Exception ex) {
			// Any exception while building or starting the chain is reported once through
			// callback2 as failure 1008, carrying the exception, and is not rethrown.
			callback2.onFailure(requestType, 1008, 0, "MediaUrlProcessor execute exception! ",ex,null);
		}
	}

	protected VideoInfo2 parseResponse(String rspString) throws ParseException{
		return null;
	}

	/** 获取视频真实播放产品的第二层接口 */
	private class MediaKeyProcessor extends Processor<VideoInfo2,VideoInfo2>  {

		/**
		 * The first-layer result; buildUrl, buildParams and parseMediaKey all dereference it, so
		 * it must be delivered through onDataReceived or setVideoInfo before this processor
		 * requests.
		 */
		private VideoInfo2 videoInfo;

		@Override
		public void onDataReceived(Object result) {
			// Receives the VideoInfo2 produced by the first layer; any other object type fails the
			// cast.
			setVideoInfo((VideoInfo2) result);
		}

		@Override
		protected VideoInfo2 parseResult(String result) throws ParseException {
			return parseMediaKey(result);
		}

		@Override
		protected boolean checkResponse(String content) {
			return false;
		}

		protected MediaKeyProcessor(int requestType, HttpRequestClient httpClient,
				ResultCallback callback) {
			super(requestType, httpClient, callback);
		}

		@Override
		protected String buildUrl(Urlstate urlstate) {
			String url = null;
			// A URL is produced only when the first layer reported no error code in currentIndex;
			// otherwise null is returned. Urlstate.ReserverUrl picks the backup endpoint, and
			// every other state picks the primary one.
			if (videoInfo.getCurrentIndex() == 0) {
				Uri.Builder builder = null;

				if (urlstate == Urlstate.MasterUrl) {
					builder = Uri.parse(ConfigUrls.getMediaKeyUrl()).buildUpon();
				} else if (urlstate == Urlstate.ReserverUrl) {
					builder = Uri.parse(ConfigUrls.getMediaKeyBackupUrl()).buildUpon();
				} else {
					builder = Uri.parse(ConfigUrls.getMediaKeyUrl()).buildUpon();
				}
				AppLogger.log("MdediaUrlProcessor.java", 743, 40, "MediaPlayerMgr", "[getMediaKey] url = " + builder.toString());
				url = builder.toString();
			}
			return url;
		}

		@Override
		protected RequestParams createRequest() {
			RequestParams requestParams = new RequestParams(buildParams());
			AppLogger.log("MdediaUrlProcessor.java", 477, 40, "MediaPlayerMgr", "[getMediaKey] Request params = " + requestParams.toString());
			return requestParams;
		}

		protected Map<String, String> buildParams() {
			// filename is the file name parsed from "fn", format comes from selectFormat on the
			// selected URL, and vt is the first CDN id. cKey is whatever generateCKey last
			// produced for the first layer, so no new key is made for this request.
			Map<String, String> cgiData = new HashMap<String, String>();
			cgiData.put("vid", videoInfo.getVid());
			cgiData.put("filename", videoInfo.getEncryptKey());
			cgiData.put("format",String.valueOf(videoInfo.selectFormat(videoInfo.getSelectedUrl())));
			cgiData.put("vt", String.valueOf(videoInfo.getFirstCdnId()));
			cgiData.put("otype", "json");
			cgiData.put("platform", platform);
			if (uin != null) {
				cgiData.put("uin", uin);
			}
			// A fresh random number is drawn on every call, so two builds of the same request
			// never carry identical parameters.
			cgiData.put("randnum", String.valueOf(Math.random()));
			cgiData.put("guid", SdkConfigHelper.getSelfGuid());
			cgiData.put("appVer", VERSION);
			if (4 == MediaPlayerConfig.PlayerConfig.getEncryptVer()) {
				encryptVer = encryptVer_41;
			} else {
				encryptVer = encryptVer_51;
			}
			cgiData.put("encryptVer", encryptVer);
			cgiData.put("cKey", cKey);

			// A Throwable while copying extras is only printed; entries copied before the failure
			// stay, and the request goes ahead.
			if (extraParams != null) {
				try {
					for (Map.Entry<String, String> item : extraParams.entrySet()) {
						cgiData.put(item.getKey(), item.getValue());
					}
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}

			return cgiData;
		}

		public void setVideoInfo(VideoInfo2 videoInfo) {
			this.videoInfo = videoInfo;
		}

		protected VideoInfo2 parseMediaKey(String result) throws ParseException {
			try {
				AppLogger.log("MdediaUrlProcessor.java", 765, 40, "MediaPlayerMgr", "[getMediaKey]return MediaKey = " + result);
				// The raw body is logged before decryption, then decrypted and parsed as JSON; a
				// missing required key raises JSONException, rewrapped as ParseException.
				String mediaKey = TaskExecutors.decrypt(result);
				MediaKeyResponse rsp = new MediaKeyResponse();
				JSONObject jsonObject = new JSONObject(mediaKey);
				// On "s" equal to "o", ct, key, level and levelvalid are required, while sha and
				// ch are optional. On any other status, em is required and msg defaults to an
				// empty string.
				if ("o".equals(jsonObject.getString("s"))) {
					rsp.setCt(jsonObject.getInt("ct"));
					rsp.setKey(jsonObject.getString("key"));
					rsp.setLevel(jsonObject.getInt("level"));
					rsp.setLevelValid(jsonObject.getInt("levelvalid"));
					if (jsonObject.has("sha")) {
						rsp.setSha(jsonObject.getString("sha"));
					}
					if (jsonObject.has("ch")) {
						rsp.setChannel(jsonObject.getInt("ch"));
					}
				} else {
					rsp.setEm(jsonObject.getInt("em"));
					rsp.setMsg(jsonObject.optString("msg"));
				}
				// em keeps its default 0 on the "o" path, so only an error reply with a non-zero
				// em fails. For example, em 3 and msg "x" report code 1303 with detail "em='3'
				// msg='x'".
				if (rsp.getEm() != 0) {
					throwDetailedFailure(1303, rsp.getEm(), String.format("em='%d' msg='%s'", rsp.getEm(), rsp.getMsg()), null);
					return null;
				}
				// The URL is built from the first layer's videoInfo fields, except that the
				// non-HLS vkey comes from the parsed key response.
				if (videoInfo.isVideoType3()) {//判断是不是hls.
					// HLS case: the first track's full URL gets hlskey from its host info. A
					// missing host or the literal "empty" is sent as an empty hlskey.
					Uri.Builder builder = Uri.parse(videoInfo.getFirstTrackFullUrl()).buildUpon();
					String hlskey = videoInfo.getTracks().get(0).getHostInfo().getHost();
					if(!TextUtils.isEmpty(hlskey) && !"empty".equals(hlskey)){
						builder.appendQueryParameter("hlskey", videoInfo.getTracks().get(0).getHostInfo().getHost());
					} else {
						builder.appendQueryParameter("hlskey", "");
					}
					builder.appendQueryParameter("sdtfrom", sdtFrom);
					String url = builder.toString();
					videoInfo.setUrl(url);
					return videoInfo;

				} else { //assembly the fullUrl as Master url
					// Non-HLS case: the track name and the file name are joined without a
					// separator, so a name ending in "X/" and file "f.mp4" give path "X/f.mp4".
					// Parameters follow in the order platform, br, fmt, vkey, level, optional sha,
					// sdtfrom.
					Uri.Builder builder = Uri.parse(videoInfo.getFirstTrackName() + videoInfo.getEncryptKey()).buildUpon();
					builder.appendQueryParameter("platform", platform);
					builder.appendQueryParameter("br", videoInfo.getFileId());
					builder.appendQueryParameter("fmt", videoInfo
							.getSelectedUrl());
					builder.appendQueryParameter("vkey", rsp.key);
					builder.appendQueryParameter("level", videoInfo
							.getSubtitle());
					if(!TextUtils.isEmpty(videoInfo.getTitle())){
						builder.appendQueryParameter("sha", videoInfo.getTitle());
					}
					builder.appendQueryParameter("sdtfrom", sdtFrom);
					String url = builder.toString();
					videoInfo.setUrl(url);
					return videoInfo;
				}
			} catch (JSONException ex) {
				throw new ParseException(ex);
			}
		}

		/**
		 * Holds one parsed media-key reply; em starts at 0, which parseMediaKey treats as success.
		 */
		private class MediaKeyResponse {
			private int em, ct, level, levelValid,channel;

			private String key, msg,sha;

			public void setChannel(int channel) {
				this.channel = channel;
			}

			public void setSha(String sha) {
				this.sha = sha;
			}

			public void setCt(int ct) {
				this.ct = ct;
			}

			public void setKey(String key) {
				this.key = key;
			}

			public void setLevel(int level) {
				this.level = level;
			}

			public void setLevelValid(int levelValid) {
				this.levelValid = levelValid;
			}

			public int getEm() {
				return em;
			}

			public void setEm(int em) {
				this.em = em;
			}

			public String getMsg() {
				return msg;
			}

			public void setMsg(String msg) {
				this.msg = msg;
			}
		}
	}

	/** 获取视频真实播放产品的第一层接口 */
	private class VideoInfoProcessor extends
			ProcessorChain<VideoInfo2, VideoInfo2> {

		/**
		 * nextProcessor is the media-key stage that ProcessorChain can return from
		 * createNextProcessor when this layer cannot build the URL itself.
		 */
		protected VideoInfoProcessor(int requestType, HttpRequestClient httpClient,
				MediaKeyProcessor nextProcessor) {
			super(requestType, httpClient, nextProcessor);
		}

		@Override
		public void onDataReceived(Object result) {
			// Expects an Integer time and regenerates cKey from it; any other type fails the cast.
			generateCKey((Integer) result);
		}

		@Override
		protected boolean checkResponse(String reponse)
				throws ParseException {
			// The body is decrypted and inspected before normal parsing. Only a status of "f" with
			// em 85 and type -3 returns true, after storing curTime in the static serverTime and
			// regenerating cKey. A "f" body lacking em or type raises ParseException.
			try {
				String json = TaskExecutors.decrypt(reponse);
				JSONObject errorJson = new JSONObject(json);
				if ("f".equals(errorJson.getString("s"))) {
					if (errorJson.getInt("em") == 85) {
						// 服务端返回时间误差
						if (errorJson.getInt("type") == -3) {
							// 进行时间的修正
							ServerTimeProcessor.serverTime = errorJson.getInt("curTime");
							generateCKey(ServerTimeProcessor.serverTime);
							return true;
						}
					}
				}
			} catch (JSONException ex) {
				throw new ParseException(ex);
			}
			return false;
		}

		@Override
		protected VideoInfo2 parseResult(String result) throws ParseException {
			return parseVideoInfoResponse(result);
		}

		@Override
		protected Processor<VideoInfo2, ?> createNextProcessor(
				VideoInfo2 result) {
			return handleVideoInfo(result);
		}

		@Override
		protected Header[] getHeaders() {
			// Headers go out in the order Cookie, then a fixed User-Agent of "Gitv". The cookie
			// value is the request config's extra, or null without a config.
			List<Header> headers = new ArrayList<Header>();
			BasicHeader header = new BasicHeader("Cookie", cookie);
			headers.add(header);
			header = new BasicHeader("User-Agent", "Gitv");
			headers.add(header);
			return headers.toArray(new Header[0]);
		}

		@Override
		protected String buildUrl(Urlstate urlstate) {
			Uri.Builder builder = null;
			// Urlstate.ReserverUrl selects the backup vinfo endpoint; MasterUrl and any other
			// state use the primary one.
			if(urlstate == Urlstate.MasterUrl){
				builder = Uri.parse(ConfigUrls.getVideoInfoUrl()).buildUpon();
			} else if(urlstate == Urlstate.ReserverUrl){
				builder = Uri.parse(ConfigUrls.getVideoInfoBackupUrl()).buildUpon();
			} else {
				builder = Uri.parse(ConfigUrls.getVideoInfoUrl()).buildUpon();;
			}
			AppLogger.log("MdediaUrlProcessor.java", 477, 40, "MediaPlayerMgr", "[getvInfo] Request Url = " + builder.toString());
			return builder.toString();
		}

		@Override
		protected RequestParams createRequest() {
			RequestParams requestParams = new RequestParams(buildParams());
			AppLogger.log("MdediaUrlProcessor.java", 477, 40, "MediaPlayerMgr", "[getvInfo] Request params = " + requestParams.toString());
			return requestParams;
		}

		protected Map<String, String> buildParams() {
			// charge is sent only when true. Like extraParams, the definition was already
			// normalized in the constructor, so defn is never empty here.
			Map<String, String> cgiData = new HashMap<String, String>();
			cgiData.put("vid", vid);
			cgiData.put("otype", "json");
			if (charge) {
				cgiData.put("charge", "1");
			}
			cgiData.put("platform", platform);
			cgiData.put("newplatform", platform);
			cgiData.put("sdtfrom", sdtFrom);
			cgiData.put("defn", definition);
			// With DRM, clip is 0 and dtype is passed through. Without it, dataType 0, 1, 4 or 5
			// is sent as clip 4 and dtype 1, and any other value keeps clip 0 with dtype
			// unchanged. For example, dataType 3 is sent as clip 0 and dtype 3.
			if (drm) {
				cgiData.put("drm", "1");
				cgiData.put("clip", "0");
				cgiData.put("dtype", String.valueOf(dataType));
			} else {
			    if (dataType == 0) {
					cgiData.put("clip","4");
					cgiData.put("dtype", String.valueOf("1"));
				} else if (dataType == 1 || dataType == 4 || dataType == 5) {
					cgiData.put("clip","4");
					cgiData.put("dtype", String.valueOf("1"));
				} else {
				    cgiData.put("clip", "0");
					cgiData.put("dtype", String.valueOf(dataType));
				}
			}
			cgiData.put("defn", definition);
			if (uin != null) {
				cgiData.put("uin", uin);
			}

			cgiData.put("device", "26");// 设备号
			cgiData.put("logo", "1");// 表示控制播放器用返回与请求的其他字段
			cgiData.put("guid", SdkConfigHelper.getSelfGuid());
			cgiData.put("randnum", String.valueOf(Math.random()));
			// thirdAppVer is the version name of the host app, read from the SDK's stored context.
			cgiData.put("thirdAppVer", ChannelUtils.getVersionName(SdkConfigHelper.getContext()));
			cgiData.put("appVer", VERSION);
			// Same selection as the media-key layer, so both requests report the same encryptVer
			// as long as the config does not change between them.
			if (4 == MediaPlayerConfig.PlayerConfig.getEncryptVer()) {
				encryptVer = encryptVer_41;
			} else {
				encryptVer = encryptVer_51;
			}
			cgiData.put("encryptVer", encryptVer);
			cgiData.put("cKey", cKey);
			if (extraParams != null) {
				try {
					for (Map.Entry<String, String> item : extraParams.entrySet()) {
						cgiData.put(item.getKey(), item.getValue());
					}
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}

			return cgiData;
		}

		protected Processor<VideoInfo2, ?> handleVideoInfo(VideoInfo2 videoInfo) {
            String fullUrl = null;
            // When the first layer reported no error and either is HLS or returned an "fvkey", the
            // URLs are built here and success is reported directly, with no media-key request. An
            // error code in currentIndex reports failure 1303. A successful non-HLS reply without
            // fvkey goes to the media-key stage.
            if (videoInfo.getCurrentIndex() == 0 && (videoInfo.isVideoType3() || !TextUtils.isEmpty(videoInfo.getHost()))) {
                if (videoInfo.isVideoType3()){//判断是不是hls.
                    Uri.Builder builder = Uri.parse(videoInfo.getFirstTrackFullUrl()).buildUpon();
                    String hlskey = videoInfo.getTracks().get(0).getHostInfo().getHost();
					if(!TextUtils.isEmpty(hlskey) && !"empty".equals(hlskey)){
                        builder.appendQueryParameter("hlskey", videoInfo.getTracks().get(0).getHostInfo().getHost());
                    } else {
                        builder.appendQueryParameter("hlskey", "");
                    }
                    builder.appendQueryParameter("sdtfrom", sdtFrom);
                    fullUrl = builder.toString();
                } else { //assembly the fullUrl as Master url

                    Uri.Builder builder = Uri.parse(videoInfo.getFirstTrackName()
                            + videoInfo.getEncryptKey()).buildUpon();
                    builder.appendQueryParameter("platform", platform);
                    builder.appendQueryParameter("br", videoInfo.getFileId());
                    builder.appendQueryParameter("fmt", videoInfo
                            .getSelectedUrl());
                    // Here vkey is the "fvkey" from this layer's reply, whereas parseMediaKey uses
                    // the key from the media-key reply.
                    builder.appendQueryParameter("vkey", videoInfo.getHost());
                    builder.appendQueryParameter("level", videoInfo
                            .getSubtitle());
                    if(!TextUtils.isEmpty(videoInfo.getTitle())){
                        builder.appendQueryParameter("sha", videoInfo.getTitle());
                    }
                    builder.appendQueryParameter("sdtfrom", sdtFrom);
                    fullUrl = builder.toString();
                }
                // Backup URLs come from tracks 1 onward; track 0 is the master. With 3 tracks,
                // formatkeyUrls has 2 entries built from tracks 1 and 2.
                int trackCount = videoInfo.getTracks().size();
                String[] formatkeyUrls = new String[trackCount - 1];
                for (int index = 1; index < trackCount;++index){
                    Uri.Builder builderReserver = null;
                    // HLS backups append the track's CDN name from host info, when present, to the
                    // track name instead of using a full track URL. hlskey falls back to an empty
                    // value like the master.
                    if (videoInfo.isVideoType3()){//判断是不是hls.
                        String trackUrlName = videoInfo.getTracks().get(index).getName();
						if(videoInfo.getTracks().get(index).getHostInfo() != null){
							trackUrlName += videoInfo.getTracks().get(index).getHostInfo().getCdnName();
						}
                        builderReserver = Uri.parse(trackUrlName).buildUpon();
                        String hlskey = videoInfo.getTracks().get(index).getHostInfo() != null ? videoInfo.getTracks().get(index).getHostInfo().getHost() : null;
						if(!TextUtils.isEmpty(hlskey) && !"empty".equals(hlskey)){
                            builderReserver.appendQueryParameter("hlskey", videoInfo.getTracks().get(index).getHostInfo().getHost());
                        } else {
                            builderReserver.appendQueryParameter("hlskey", "");
                        }
                    }else{ //assembly the reserverKeyUrl

                        builderReserver = Uri.parse(videoInfo.getTracks().get(index).getName() + videoInfo.getEncryptKey()).buildUpon();
                        builderReserver.appendQueryParameter("platform", platform);
                        builderReserver.appendQueryParameter("br", videoInfo.getFileId());
                        builderReserver.appendQueryParameter("fmt", videoInfo.getSelectedUrl());
                        builderReserver.appendQueryParameter("vkey", videoInfo.getHost());
                        builderReserver.appendQueryParameter("level", videoInfo.getSubtitle());
                        if(!TextUtils.isEmpty(videoInfo.getTitle())){
                            builderReserver.appendQueryParameter("sha", videoInfo.getTitle());
                        }
                    }
                    // sdtfrom is appended to every backup URL in both branches; the non-HLS branch
                    // otherwise mirrors the master URL's parameters.
                    builderReserver.appendQueryParameter("sdtfrom", sdtFrom);
					formatkeyUrls[index-1] = builderReserver.toString();
                }
				videoInfo.setUrl(fullUrl);
				videoInfo.setFormatKeys(formatkeyUrls);
				// The callback is checked first so a request that has already finished is not
				// reported a second time.
				if(!callback2.isFinished()){
					callback2.onSuccess(requestType, videoInfo);
				}
			} else {
				if (videoInfo.getCurrentIndex() != 0) {
					if(!callback2.isFinished()){
						callback2.onFailure(requestType, 1303,
								videoInfo.getCurrentIndex(),"getvinfo failed",null, videoInfo);
					}

				} else {
					return super.createNextProcessor(videoInfo);
				}
			}
			return null;
		}

		public void generateCKey(Integer cTime) {
			// Unboxes the time, so a null argument throws. The key is made from ckeyType, the
			// time, vid, the numeric platformCode and VERSION. It is stored in the outer cKey,
			// which both layers' buildParams read.
			int time = cTime;
			if (4 == MediaPlayerConfig.PlayerConfig.getEncryptVer()) {
				ckeyType = 65;
			} else {
				ckeyType = 81;
			}
			AppLogger.log("MdediaUrlProcessor.java", 522, 40, "MediaPlayerMgr", "GenCkey version = %s time=%d vid= %s ckeytype = 0x0051 platform=%d", VERSION, time, vid, platformCode);
			cKey = CKeyFacade.getCKey(ckeyType, time, vid, platformCode, VERSION);
			AppLogger.log("MdediaUrlProcessor.java", 525, 40, "MediaPlayerMgr", "ckey5 = %s", cKey);
		}

		protected VideoInfo2 parseVideoInfoResponse(String result)
				throws ParseException {
			try {
                // Logs the raw body, decrypts it and parses the result; JSON errors are rewrapped
                // as ParseException so callers see a single failure type.
                AppLogger.log("MdediaUrlProcessor.java", 679, 40, "MediaPlayerMgr", "[getvInfo]return videoInfo = " + result);
				String videoInfo = TaskExecutors.decrypt(result);
				return parseVideoInfo(videoInfo);
			} catch (JSONException ex) {
				throw new ParseException(ex);
			}
		}

		private VideoInfo2 parseVideoInfo(String result)
				throws JSONException {
			VideoInfo2 videoInfo = new VideoInfo2();
			// The whole decrypted JSON string is kept as the token before any field is read.
			videoInfo.setToken(result);
			JSONObject jsonObject = new JSONObject(result);
			// On status "o", every "fl.fi" entry becomes a format: id and name are required and sl
			// defaults to 0. dltype is required. setCacheTtl receives the number of "vl.vi"
			// entries, but only entry 0 is read.
			if ("o".equals(jsonObject.getString("s"))) {
				JSONArray jFormatList = jsonObject.getJSONObject("fl")
						.getJSONArray("fi");
				for (int i = 0; i < jFormatList.length(); i++) {
					VideoInfo2.FormatInfo format = new VideoInfo2.FormatInfo();
					format.setFormatId(jFormatList.getJSONObject(i).getInt("id"));
					format.setFormatName(jFormatList.getJSONObject(i)
							.getString("name"));
					format.setSelected(jFormatList.getJSONObject(i).optInt("sl"));
					videoInfo.addFormat(format);
				}
				videoInfo.setVideoType(jsonObject.getInt("dltype"));
				JSONArray jPlaylist = jsonObject.getJSONObject("vl").getJSONArray("vi");
				int playerListLength = jPlaylist.length();
				videoInfo.setCacheTtl(playerListLength);
				if (playerListLength > 0) {
					JSONObject jTitle = jPlaylist.getJSONObject(0);
					videoInfo.setVid(jTitle.getString("vid"));
					videoInfo.setFileId(jTitle.getString("br"));
					videoInfo.setPid(jTitle.getString("ti"));
					// td defaults to 0 when absent; vid, br, ti, vw, vh, fs, ch, st, type and fn
					// are required and throw JSONException if missing.
					videoInfo.setDuration(jTitle.optDouble("td", 0d));
					videoInfo.setTotalSegments(jTitle.getInt("vw"));
					videoInfo.setSegmentDuration(jTitle.getInt("vh"));
					videoInfo.setTotalSize(jTitle.getLong("fs"));
					videoInfo.setWidth(jTitle.getInt("ch"));
					videoInfo.setFrameRate(jTitle.getInt("st"));
					videoInfo.setHeight(jTitle.getInt("type"));

					if (jTitle.has("token")){
						videoInfo.setSignature(jTitle.getString("token"));
					}

					if (jTitle.has("fvkey")){
						videoInfo.setHost(jTitle.getString("fvkey"));
					}

					if (jTitle.has("fsha")){
						videoInfo.setTitle(jTitle.getString("fsha"));
					}

					if (jTitle.has("level")){
						videoInfo.setSubtitle(jTitle.getString("level"));
					}

					if (jTitle.has("sp")){
						videoInfo.setAudioTrack(jTitle.getString("sp"));
					}
					if (jTitle.has("videotype")) {
						videoInfo.setBufferSize(jTitle.getInt("videotype"));
					}
					String title = jTitle.getString("fn");
					videoInfo.setEncryptKey(title);
					// Chapters are read only when "cl.fc" is positive. Each title is fn with every
					// ".mp4" removed plus "." idx ".mp4", so fn "abc.mp4" with idx "2" gives
					// "abc.2.mp4".
					if (jTitle.has("cl")
							&& jTitle.getJSONObject("cl").getInt("fc") > 0) {
						JSONArray ja = jTitle.getJSONObject("cl").getJSONArray("ci");
						int segLength = ja.length();
						for (int i = 0; i < segLength; i++) {
							VideoInfo2.Chapter c = new VideoInfo2.Chapter();
							c.setTime(ja.getJSONObject(i)
									.getDouble("cd"));
							c.setTitle(title.replace(".mp4", "") + "."
									+ ja.getJSONObject(i).getString("idx") + ".mp4");
							videoInfo.addChapter(c);
						}
					}
					// Only the first "ll.li" entry is used; show 0 disables the flags, and any
					// other value enables them.
					if (jTitle.has("ll")) {
						JSONArray ja = jTitle.getJSONObject("ll").getJSONArray("li");
						VideoInfo2.QualityFlags qualityFlags = new VideoInfo2.QualityFlags();
						qualityFlags.setCodec(ja.getJSONObject(0).getInt("h"));
						qualityFlags.setTier(ja.getJSONObject(0).getInt("w"));
						qualityFlags.setLevel(ja.getJSONObject(0).getInt("x"));
						qualityFlags.setProfile(ja.getJSONObject(0).getInt("y"));
						if (ja.getJSONObject(0).getInt("show") == 0) {
							qualityFlags.setEnabled(false);
						}else{
							qualityFlags.setEnabled(true);
						}
						videoInfo.setExtraFlags(qualityFlags);
					}
					// Tracks keep the reply's order, which handleVideoInfo relies on to treat
					// track 0 as master. The optional "hls" object fills host info field by field,
					// and absent keys are left unset.
					JSONArray ja = jTitle.getJSONObject("ul").getJSONArray("ui");
					int jaLength = ja.length();
					for (int i = 0; i < jaLength; i++) {
						VideoInfo2.TrackInfo track = new VideoInfo2.TrackInfo();
						track.setName(ja.getJSONObject(i).getString("url"));
						track.setIndex(ja.getJSONObject(i).getInt("dt"));
						track.setCdnId(ja.getJSONObject(i).getInt("vt"));
						if (ja.getJSONObject(i).has("hls")){
							JSONObject jo = ja.getJSONObject(i).getJSONObject("hls");
							VideoInfo2.HostInfo hostInfo = new VideoInfo2.HostInfo();
							if (jo.has("pt")){
								hostInfo.setCdnName(jo.getString("pt"));
							}
							if (jo.has("st")){
								hostInfo.setPort(jo.getInt("st"));
							}
							if (jo.has("hk")){
								hostInfo.setHost(jo.getString("hk"));
							}
							if (jo.has("stype")){
								hostInfo.setPath(jo.getString("stype"));
							}
							track.setHostInfo(hostInfo);
						}
						videoInfo.addTrack(track);
					}
				}
			} else {
				// On a failure status, em is stored as currentIndex and msg, when present, as
				// cgiUrl. handleVideoInfo then reports currentIndex as the error detail.
				videoInfo.setCurrentIndex(jsonObject.getInt("em"));
				if (jsonObject.has("msg")) {
					videoInfo.setCgiUrl(jsonObject.getString("msg"));
				}
			}
			return videoInfo;
		}
	}

	/** 获取视频真实播放产品的第一层接口 */
	private class OpenVideoInfoProcessor extends VideoInfoProcessor {

		protected OpenVideoInfoProcessor(int requestType, HttpRequestClient httpClient,
				MediaKeyProcessor nextProcessor) {
			super(requestType, httpClient, nextProcessor);
		}

		@Override
		protected VideoInfo2 parseResult(String result) throws ParseException {
			// Delegates to parseVideoInfoResponse, which this subclass overrides, so open replies
			// get the plaintext check first.
			return parseVideoInfoResponse(result);
		}

		@Override
		protected String buildUrl(Urlstate urlstate) {
			// The open API endpoint is used for every Urlstate, so no backup URL exists for this
			// layer.
			Uri.Builder builder = Uri.parse(ConfigUrls.getOpenApiUrl()).buildUpon();
			return builder.toString();
		}

		@Override
		protected RequestParams createRequest() {
			RequestParams requestParams = new RequestParams(buildParams());
			AppLogger.log("MdediaUrlProcessor.java", 477, 40, "MediaPlayerMgr", "[getvInfo] Request params = " + requestParams.toString());
			return requestParams;
		}

		@Override
		protected Map<String, String> buildParams() {
			// Adds the OAuth fields on top of the first layer's parameters, replacing any extras
			// with the same keys. A null consumer key would be sent as the text "null" by
			// String.valueOf.
			Map<String, String> cgiData = super.buildParams();
			cgiData.put("openid", openId);
			cgiData.put("access_token", accessToken);
			cgiData.put("pf", pf);
			cgiData.put("oauth_consumer_key", String.valueOf(oauthConsumerKey));
			return cgiData;
		}

		@Override
		protected VideoInfo2 parseVideoInfoResponse(String result)
				throws ParseException {
			try {
				// A body that decryption returns unchanged is treated as plaintext JSON. Its ret
				// and msg are reported as failure 1304, for example "ret=5 msg=bad". Otherwise the
				// raw body goes to the parent method, which decrypts it again.
				String cgiDecData = TaskExecutors.decrypt(result);
				if (cgiDecData.equals(result)) {//有的回包返回的不是加密过的,是明文json
					JSONObject errorObject = new JSONObject(result);
					throwFailure(1304, String.format("ret=%s msg=%s",errorObject.optString("ret"), errorObject.optString("msg")),null);
				}
				return super.parseVideoInfoResponse(result);

			} catch (JSONException ex) {
				throw new ParseException(ex);
			}

		}
	}

	/** 获取视频真实播放产品的第二层接口 */
	private class OpenMediaKeyProcessor extends MediaKeyProcessor {

		protected OpenMediaKeyProcessor(int requestType, HttpRequestClient httpClient,
				ResultCallback callback) {
			super(requestType, httpClient, callback);
		}

		@Override
		protected VideoInfo2 parseResult(String result) throws ParseException {
			// Same delegation as the parent, and parseMediaKey resolves to this subclass's
			// override.
			return parseMediaKey(result);
		}

		@Override
		protected String buildUrl(Urlstate urlstate) {
			// All parameters are placed in the query string of the open API URL, in HashMap
			// iteration order. Unlike the parent, there is no currentIndex check, and any
			// exception while appending is reported as 1008.
			Uri.Builder builder = Uri.parse(ConfigUrls.getOpenApiUrl()).buildUpon();
			String params = "";
			Map<String, String> cgiData = buildParams();
			try {
				for (String key : cgiData.keySet()) {
					params = cgiData.get(key);
					builder.appendQueryParameter(key, params);
				}
			} catch (Exception ex) {
				throwDetailedFailure(1008, 1008, "OpenVideoInfoProcessor getrequesturl error!" + ex.getMessage(), ex);
			}
			return builder.toString();
		}

		@Override
		protected Map<String, String> buildParams() {
			// Same OAuth additions as the open first layer, applied after the parent's parameters
			// and extras.
			Map<String, String> cgiData = super.buildParams();
			cgiData.put("openid", openId);
			cgiData.put("access_token", accessToken);
			cgiData.put("pf", pf);
			cgiData.put("oauth_consumer_key", String.valueOf(oauthConsumerKey));
			return cgiData;
		}

		@Override
		protected VideoInfo2 parseMediaKey(String result)
				throws ParseException {
			try {
				// Same plaintext check as the open first layer: an unchanged body is read for ret
				// and msg and reported as 1304 before the parent parses it.
				String mediaKeyDec = TaskExecutors.decrypt(result);
				if (mediaKeyDec.equals(result)) {//有的回包返回的不是加密过的,是明文json
					JSONObject errorObject = new JSONObject(result);
					throwFailure(1304, String.format("ret=%s msg=%s",errorObject.optString("ret"), errorObject.optString("msg")),null);
				}
				return super.parseMediaKey(result);
			} catch (JSONException ex) {
				throw new ParseException(ex);
			}
		}
	}
}
