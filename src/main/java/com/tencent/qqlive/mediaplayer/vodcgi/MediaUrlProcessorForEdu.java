/*
 * Resolves a playable media URL for one video id through a chain of HTTP steps and reports the
 * outcome to a ResultCallback. A signed cKey is needed first, and it is built from a server time.
 * execute reuses the time cached in ServerTimeProcessor.curTime, or runs a ServerTimeProcessor
 * that passes the time on to the video-info stage. VInfoProcessor sends the vid, definition, clip
 * and platform parameters with the cKey and parses the JSON answer into a VideoInfo2. It then
 * either reports success itself or hands the result on to MediaKeyProcessor, which requests a key
 * and sets the first returned URL on that same VideoInfo2. Both inner stages read the outer fields
 * directly, so cKey must be generated before either request is built.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;
import com.tencent.qqlive.mediaplayer.http.HttpClient;
import com.tencent.qqlive.mediaplayer.http.HttpRequest;
import com.tencent.qqlive.mediaplayer.logic.PlayerRuntime;
import com.tencent.qqlive.mediaplayer.utils.AppLogger;
import com.tencent.qqlive.mediaplayer.utils.ChannelUtils;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the validated request settings and starts the processor chain; the inner processors read
 * these fields directly instead of receiving copies.
 */
public class MediaUrlProcessorForEdu extends Processor {
	private String vid;
	private String extraParam;
	private String definition;
	private boolean clipMode;
	private boolean charge;
	private int dataType;
	private String eduExt = null;
	/**
	 * These three fields are static, so every new instance overwrites them for all instances; the
	 * constructor refreshes them from PlayerRuntime.
	 */
	private static String appVersion;
	private static String platform;
	/**
	 * Numeric form of platform passed to CKeyFacade; it is 0 when platform does not parse as an
	 * integer.
	 */
	private static int platformCode;
	/**
	 * Signature set by genCKey and sent as the cKey parameter by both request stages; it stays
	 * null until genCKey has run.
	 */
	private String cKey;
	private String cookie;
	private String encryptVer = null;
	/**
	 * Set by genCKey to 65 when the configured encrypt version is 4, and to 81 otherwise.
	 */
	private int cKeyType = 0;
	/**
	 * The same callback that is given to the base class, kept here so the inner processors can
	 * report success or failure under requestId2.
	 */
	ResultCallback callback3;
	private int requestId2;

	/**
	 * Holder for one parsed key response; parseMediaKey fills it and reads back only the URL list,
	 * the error code and the message.
	 */
	private static class MediaKeyResponse {

		private int	flag;
		private String sha;
		private int code;
		private int level;
		private int levelValid;
		private String key;
		private ArrayList<String> urls;
		private String msg;
		private int errorCode;
		public ArrayList<String> getUrls() {
			return urls;
		}
		public void setUrls(ArrayList<String> urls) {
			this.urls = urls;
		}
		public void setFlag(int flag) {
			this.flag = flag;
		}
		public void setSha(String sha) {
			this.sha = sha;
		}
		public void setCode(int code) {
			this.code = code;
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
		public int getErrorCode() {
			return errorCode;
		}
		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
	}

	/**
	 * Normalises the inputs before any request exists. A null callback, a null vid or a vid that
	 * is blank after trimming (for example "  ") throws NullPointerException. A null or empty
	 * definition becomes "auto", and an extraParam that trims to empty becomes null, so later
	 * parameter builders skip it.
	 */
	public MediaUrlProcessorForEdu(int id, HttpClient httpClient, String vid, String extraParam, String eduExt,
			int dataType, String definition, boolean charge, boolean clipMode,
			VodCgiClient.RequestConfig requestConfig, ResultCallback callback)
			throws Exception {
		super(id, httpClient, callback);

		// Kept separately so the inner processors created in execute share this request id.
		this.requestId2 = id;
		if (callback == null) {
			throw new NullPointerException("callback is null");
		}
		if (vid == null) {
			throw new NullPointerException("");
		}
		vid = vid.trim();
		if (vid.length() == 0) {
			throw new NullPointerException("vid is blank");
		}
		if (TextUtils.isEmpty(definition)) {
			definition = "auto";
		}
		if (null != extraParam) {
			extraParam = extraParam.trim();
			if (extraParam.length() == 0) {
				extraParam = null;
			}
		}
		this.clipMode = clipMode;
		this.charge = charge;
		this.dataType = dataType;
		this.definition = definition;
		this.callback3 = callback;
		this.vid = vid;
		this.extraParam = extraParam;
		this.eduExt = eduExt;
		// Read on every construction, so the most recent instance decides the platform and version
		// used by all instances.
		platform = PlayerRuntime.getPlatform();
		appVersion = PlayerRuntime.getAppVersion();
		// For example, a platform of "10603" gives platformCode 10603, while a non-numeric
		// platform falls back to 0 and only prints the stack trace.
		try {
			platformCode = Integer.parseInt(platform);
		} catch (NumberFormatException e) {
			platformCode = 0;
			e.printStackTrace();
		}
	}

	@Override
	protected String buildUrl(Urlstate urlstate) {
		return null;
	}

	@Override
	protected HttpRequest createRequest() {
		return null;
	}

	@Override
	protected boolean checkResponse(String response) throws ParseException {
		return false;
	}

	@Override
	protected Object parseResult(String response) throws ParseException {
		return parseResponse(response);
	}

	protected VideoInfo2 parseResponse(String response) throws ParseException {
		return null;
	}

	/**
	 * Wires the chain backwards: MediaKeyProcessor reports to callback3, and VInfoProcessor feeds
	 * MediaKeyProcessor. Any exception thrown while building or starting the chain is reported as
	 * failure 1008.
	 */
	@Override
	public void execute() {
		try {
			MediaKeyProcessor processor = new MediaKeyProcessor(requestId2,
					getHttpClient(), callback3);
			VInfoProcessor vInfoProcessor = new VInfoProcessor(requestId2,
					getHttpClient(), processor);
			// A non-zero cached server time lets the cKey be built at once and skips the time
			// request.
			if (ServerTimeProcessor.curTime != 0) {
				vInfoProcessor.genCKey(ServerTimeProcessor.curTime);
				vInfoProcessor.execute();
			} else {
				// With no cached time, the time processor runs first and delivers the time to
				// VInfoProcessor.onDataReceived, which builds the cKey.
				ServerTimeProcessor timeProcessor = new ServerTimeProcessor(
						requestId2, getHttpClient(), vInfoProcessor);
				timeProcessor.execute();
			}
		} catch (Exception e) {
			callback3.onFailure(requestId2, 1008,
					0, "MediaUrlProcessor execute exception! ", e, null);
		}
	}

	/**
	 * First network stage: fetches the video description, signs it with the cKey and decides
	 * whether a key request is still needed.
	 */
	private class VInfoProcessor extends ProcessorChain {
		protected VInfoProcessor(int requestId, HttpClient httpClient,
				MediaKeyProcessor processor) {
			super(requestId, httpClient, processor);
		}

		/**
		 * Receives the server time from the preceding ServerTimeProcessor as an Integer; any other
		 * type would fail the cast.
		 */
		@Override
		public void onDataReceived(Object data) {
			genCKey((Integer) data);
		}

		/**
		 * Detects the answer that carries a fresh server time, code 85 with type -3. It caches
		 * curTime for later requests, regenerates cKey and returns true; every other response
		 * returns false, and malformed JSON becomes a ParseException.
		 */
		@Override
		protected boolean checkResponse(String response)
				throws ParseException {
			try {
				String decodeResponse = TaskExecutors.decodeResponse(response);
				JSONObject json = new JSONObject(decodeResponse);
				String errorCode = json.getString("");
				if ("".equals(errorCode)) {
					if (json.getInt("") == 85 && json.getInt("type") == -3) {
						ServerTimeProcessor.curTime = json.getInt("curTime");
						genCKey(ServerTimeProcessor.curTime);
						return true;
					}
				}
			} catch (JSONException e) {
				throw new ParseException(e);
			}
			return false;
		}

		/**
		 * The base class passes the parsed VideoInfo2 here; a null return means this stage has
		 * already reported the result.
		 */
		@Override
		protected Processor createNextProcessor(Object videoInfo) {
			return handleVideoInfo((VideoInfo2) videoInfo);
		}

		@Override
		protected Object parseResult(String response) throws ParseException {
			return parseVInfoResponse(response);
		}

		@Override
		protected String buildUrl(Urlstate urlstate) {
			Uri.Builder uriBuilder = null;
			if (urlstate == Urlstate.MasterUrl) {
				uriBuilder = Uri.parse("http://media-cgi.example/edugetvinfo")
						.buildUpon();

			} else if (urlstate == Urlstate.ReserverUrl) {
				uriBuilder = Uri.parse("http://media-cgi.example/edugetvinfo")
						.buildUpon();
			} else {
				uriBuilder = Uri.parse("http://media-cgi.example/edugetvinfo")
						.buildUpon();

			}

			AppLogger
					.log("MediaUrlProcessorForEdu.java", 477, 40, "MediaPlayerMgr",
							"[getvInfo] Request Url = "
									+ uriBuilder.toString());
			return uriBuilder.toString();
		}

		/**
		 * Sends the outer cookie field and a fixed User-Agent with the video-info request.
		 */
		@Override
		protected Header[] getHeaders() {
			return new Header[] { new BasicHeader("Cookie", cookie),
					new BasicHeader("User-Agent", "qqlive") };
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected HttpRequest createRequest() {
			Map<String, String> params = buildVInfoParams();
			HttpRequest request = new HttpRequest(params);
			AppLogger
					.log("MediaUrlProcessorForEdu.java", 477, 40, "MediaPlayerMgr",
							"[getvInfo] Request params = "
									+ request.toString());
			return request;
		}

		/**
		 * Builds the video-info query from the outer settings; it is called from createRequest, so
		 * cKey must already be set.
		 */
		protected Map<String, String> buildVInfoParams() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("", vid);
			params.put("otype", "json");
			if (charge)
				params.put("charge", "1");
			params.put("platform", platform);
			params.put("newplatform", platform);
			params.put("", appVersion);
			params.put("defn", definition);

			params.put("eduext", eduExt);
			// clipMode always sends clip 0 with the caller's dataType. Otherwise dataType 0, 1, 4
			// or 5 becomes clip 4 with dtype 1, and any other value such as 3 becomes clip 0 with
			// dtype 3.
			if (clipMode) {
				params.put("", "1");
				params.put("clip", "0");
				params.put("dtype", String.valueOf(dataType));
			} else if (dataType == 0) {
				params.put("clip", "4");
				params.put("dtype", String.valueOf("1"));
			} else if (dataType == 1 || dataType == 4 || dataType == 5) {
				params.put("clip", "4");
				params.put("dtype", String.valueOf("1"));
			} else {
				params.put("clip", "0");
				params.put("dtype", String.valueOf(dataType));
			}
			params.put("defn", definition);
			if (extraParam != null)
				params.put("", extraParam);
			// The device type is sent only when the platform is not 10603 and ChannelUtils reports
			// a positive device type.
			if (!"10603".equals(platform)
					&& ChannelUtils.getDeviceType() > 0)
				params.put("device",
						String.valueOf(ChannelUtils.getDeviceType()));
			params.put("guid", SdkConfigHelper.getSelfGuid());
			// A random number is added to each request, so two otherwise identical requests still
			// differ.
			params.put("randnum", String.valueOf(Math.random()));
			params.put("thirdAppVer",
					ChannelUtils.getThirdAppVersion(SdkConfigHelper
							.getContext()));
			params.put("", "");
			// Also stores the chosen value in the outer encryptVer field, which MediaKeyProcessor
			// overwrites in the same way.
			if (4 == MediaPlayerConfig.PlayerConfig.getEncryptVer())
				encryptVer = "";
			else
				encryptVer = "";
			params.put("encryptVer", encryptVer);
			params.put("cKey", cKey);
			return params;
		}

		/**
		 * Decides the next step from a parsed VideoInfo2. A currentIndex of 0 means the response
		 * carried no error. In that case, video type 3 is completed here by reporting success, and
		 * other types go on to the next processor. A non-zero index is reported as failure 1303.
		 */
		protected Processor<VideoInfo2, ?> handleVideoInfo(VideoInfo2 videoInfo) {

			if (videoInfo.getCurrentIndex() == 0) {
				if (videoInfo.isVideoType3()) {
					Uri.Builder builder;
					if (videoInfo.isVideoType3()) {
						// The first track's full URL is the base of the playable address.
						builder = Uri.parse(videoInfo.getFirstTrackFullUrl())
								.buildUpon();

						String hostkey = videoInfo.getTracks().get(0)
								.getHostInfo().getHost();
						// A missing host or the literal "empty" sends an empty hlskey value
						// instead of the host.
						if (TextUtils.isEmpty(hostkey)
								|| "empty".equals(hostkey)) {
							builder.appendQueryParameter("hlskey", "");
						} else {
							builder.appendQueryParameter("hlskey", videoInfo
									.getTracks().get(0).getHostInfo().getHost());
						}
					} else {
						builder = Uri.parse(
								videoInfo.getFirstTrackName()
										+ videoInfo.getEncryptKey())
								.buildUpon();

						builder.appendQueryParameter("platform", platform);
						builder.appendQueryParameter("", videoInfo.getFileId());
						builder.appendQueryParameter("",
								videoInfo.getSelectedUrl());
						builder.appendQueryParameter("vkey",
								videoInfo.getHost());
						builder.appendQueryParameter("level",
								videoInfo.getSubtitle());

						if (!TextUtils.isEmpty(videoInfo.getTitle())) {
							builder.appendQueryParameter("sha",
									videoInfo.getTitle());
						}
					}
					// Appends the app version, stores the finished URL on videoInfo and reports
					// success; returning null ends the chain here.
					builder.appendQueryParameter("", appVersion);
					videoInfo.setUrl(builder.toString());
					// The isFinished check keeps a request that has already ended from being
					// reported twice.
					if (!callback3.isFinished()) {
						callback3.onSuccess(requestId2, videoInfo);
					}
				} else {
					// The base class creates the next step from videoInfo, which leads to the key
					// request.
					return super.createNextProcessor(videoInfo);
				}
			} else {
				// parseVideoInfo stores the server's error code in currentIndex, so that code
				// reaches the callback as the detail value.
				if (!callback3.isFinished()) {
					callback3.onFailure(requestId2,
							1303,
							videoInfo.getCurrentIndex(), "getvinfo failed",
							null, null);
				}
			}
			return null;
		}

		/**
		 * Logs the raw response, decodes it with TaskExecutors and wraps any JSONException in a
		 * ParseException.
		 */
		protected VideoInfo2 parseVInfoResponse(String response)
				throws ParseException {
			try {
				AppLogger.log("MediaUrlProcessorForEdu.java", 679, 40, "MediaPlayerMgr",
						"[getvInfo]return videoInfo = " + response);

				return parseVideoInfo(TaskExecutors.decodeResponse(response));
			} catch (JSONException e) {
				throw new ParseException(e);
			}
		}

		/**
		 * Maps the decoded JSON into a VideoInfo2. Required fields are read with getInt or
		 * getString, so a missing one throws JSONException, which the caller turns into a
		 * ParseException.
		 */
		private VideoInfo2 parseVideoInfo(String decodeResponse)
				throws JSONException {
			VideoInfo2 v = new VideoInfo2();
			// The whole decoded response is kept as the token, even when it reports an error.
			v.setToken(decodeResponse);
			JSONObject json = new JSONObject(decodeResponse);
			String errorCode = json.getString("");
			if ("".equals(errorCode)) {
				JSONObject cJson = json.getJSONObject("");
				JSONArray formats = cJson.getJSONArray("");
				// Each listed format is added, and a missing selection flag reads as 0 through
				// optInt.
				for (int i = 0; i < formats.length(); i++) {
					VideoInfo2.FormatInfo format = new VideoInfo2.FormatInfo();
					format.setFormatId(formats.getJSONObject(i).getInt(""));
					format.setFormatName(formats.getJSONObject(i).getString(
							"name"));
					format.setSelected(formats.getJSONObject(i).optInt(""));
					v.addFormat(format);
				}

				v.setVideoType(json.getInt("dltype"));

				JSONArray vi = json.getJSONObject("").getJSONArray("");

				// The number of entries is stored through setCacheTtl before the entries
				// themselves are read.
				int chapterVi = vi.length();
				v.setCacheTtl(chapterVi);
				if (chapterVi > 0) {

					// Only the first entry is parsed; any further entries are ignored.
					JSONObject jsonObj = vi.getJSONObject(0);
					v.setVid(jsonObj.getString(""));
					v.setFileId(jsonObj.getString(""));
					v.setPid(jsonObj.getString(""));
					v.setDuration(jsonObj.optDouble("", 0));
					v.setTotalSegments(jsonObj.getInt(""));
					v.setSegmentDuration(jsonObj.getInt(""));
					v.setTotalSize(jsonObj.getLong(""));
					v.setWidth(jsonObj.getInt(""));
					v.setFrameRate(jsonObj.getInt(""));
					v.setHeight(jsonObj.getInt("type"));
					// Optional fields are copied only when present, so their VideoInfo2 values
					// keep their defaults otherwise.
					if (jsonObj.has("token")) {
						v.setSignature(jsonObj.getString("token"));
					}
					if (jsonObj.has("")) {
						v.setHost(jsonObj.getString(""));
					}
					if (jsonObj.has("fsha"))
						v.setTitle(jsonObj.getString("fsha"));
					if (jsonObj.has("level"))
						v.setSubtitle(jsonObj.getString("level"));

					if (jsonObj.has(""))
						v.setAudioTrack(jsonObj.getString(""));

					if (jsonObj.has("videotype"))
						v.setBufferSize(jsonObj.getInt("videotype"));

					String baseName = jsonObj.getString("");
					v.setEncryptKey(baseName);

					/* 2. chapters */
					if (jsonObj.has("")
							&& jsonObj.getJSONObject("")
									.getInt("") > 0) {
						// Chapters are read only when the nested count is above zero. Each title
						// is built from the base file name, a dot and the entry's idx value.
						JSONArray fi = jsonObj.getJSONObject("")
								.getJSONArray("");
						int chapterCount = fi.length();
						for (int i = 0; i < chapterCount; i++) {
							VideoInfo2.Chapter c = new VideoInfo2.Chapter();
							c.setTime(fi.getJSONObject(i).getDouble(""));
							c.setTitle(baseName
									.replace("", "")
									+ "."
									+ fi.getJSONObject(i).getString("idx") + "");
							v.addChapter(c);
						}

					}

					// Each track URL passes through addCdnParam before it is stored, so tracks
					// carry the free-flow code whenever one is configured.
					JSONArray ul = jsonObj.getJSONObject("").getJSONArray(
							"");
					int trackCount = ul.length();
					for (int i = 0; i < trackCount; i++) {
						VideoInfo2.TrackInfo t = new VideoInfo2.TrackInfo();
						if (ul.getJSONObject(i).has("url")) {
							String url = ul.getJSONObject(i).getString("url");
							url = addCdnParam(url);
							t.setName(url);
						}
						if (ul.getJSONObject(i).has("")) {
							t.setIndex(ul.getJSONObject(i).getInt(""));
						}
						if (ul.getJSONObject(i).has("")) {
							t.setCdnId(ul.getJSONObject(i).getInt(""));
						}
						// Host details are optional per track; a track without them has no
						// HostInfo, and handleVideoInfo reads it for video type 3.
						if (ul.getJSONObject(i).has("")) {
							JSONObject host = ul.getJSONObject(i).getJSONObject(
									"");
							VideoInfo2.HostInfo hostInfo = new VideoInfo2.HostInfo();
							if (host.has("")) {
								hostInfo.setCdnName(host.getString(""));
							}
							if (host.has("")) {
								hostInfo.setPort(host.getInt(""));
							}
							if (host.has("")) {
								hostInfo.setHost(host.getString(""));
							}
							if (host.has("stype")) {
								hostInfo.setPath(host.getString("stype"));
							}
							t.setHostInfo(hostInfo);
						}

						v.addTrack(t);
					}
				}
			} else {
				// In the error branch only the code and the optional message are stored, and they
				// reuse the currentIndex and cgiUrl slots.
				v.setCurrentIndex(json.getInt(""));
				if (json.has("msg"))
					v.setCgiUrl(json.getString("msg"));
			}

			return v;
		}

		/**
		 * Inserts the configured free-flow code at the start of the query string, or adds it as the
		 * query string to a url that has none.
		 */
		String addCdnParam(String rawUrl) {
			// A null URL, or no configured free-flow code, leaves the URL unchanged.
			if (rawUrl == null
					|| TextUtils.isEmpty(MediaPlayerConfig.PlayerConfig
							.getTelcomFreeCode())) {
				return rawUrl;
			}

			int index = rawUrl.indexOf("?");
			if (index < 0) {
				return rawUrl + "?" + MediaPlayerConfig.PlayerConfig.getTelcomFreeCode();
			}
			// For example, with code c, "a/b?x=1" becomes "a/b?c&x=1", while "a/b" was turned into
			// "a/b?c" above.
			String prefix = rawUrl.substring(0, index + 1)
					+ MediaPlayerConfig.PlayerConfig.getTelcomFreeCode() + "&";
			rawUrl = prefix + rawUrl.substring(index + 1);
			return rawUrl;
		}

		/*
		 * create ckey
		 */
		@SuppressLint("DefaultLocale")
		public void genCKey(Integer cur) {
			// Builds the cKey from the server time, vid and platformCode through CKeyFacade, with
			// a key type chosen by the configured encrypt version. It must run before either
			// request is built, because both parameter builders read cKey.
			int curTime = cur.intValue();
			if (4 == MediaPlayerConfig.PlayerConfig.getEncryptVer()) {
				cKeyType = 65;
			} else {
				cKeyType = 81;
			}
			AppLogger
					.log("MediaUrlProcessorForEdu.java", 522, 40, "MediaPlayerMgr",
							"GenCkey version = %s time=%d vid= %s ckeytype = 0x0051 platform=%d",
							"", curTime, vid, platformCode);
			cKey = CKeyFacade.getCKey(cKeyType, curTime, vid, platformCode, "");
			AppLogger.log("MediaUrlProcessorForEdu.java", 525, 40, "MediaPlayerMgr", "ckey5 = %s",
					cKey);
		}
	}

	/**
	 * Second network stage: requests the key for the file chosen by VInfoProcessor and completes
	 * the VideoInfo2 received from that stage.
	 */
	private class MediaKeyProcessor extends Processor {

		/**
		 * Set through onDataReceived before the request is built; buildUrl and buildKeyParams both
		 * dereference it.
		 */
		private VideoInfo2 videoInfo;

		protected MediaKeyProcessor(int requestId, HttpClient httpClient,
				ResultCallback callback) {
			super(requestId, httpClient, callback);
		}

		@Override
		protected String buildUrl(Urlstate urlstate) {
			Uri.Builder uriBuilder = null;
			String url = null;
			// A non-zero currentIndex gives a null URL, so no key request address is produced for
			// a failed video-info result.
			if (videoInfo.getCurrentIndex() == 0) {
				if (urlstate == Urlstate.MasterUrl) {
					uriBuilder = Uri.parse("http://media-cgi.example/edugetvkey")
							.buildUpon();
				} else if (urlstate == Urlstate.ReserverUrl) {
					uriBuilder = Uri
							.parse("http://media-cgi.example/edugetvkey")
							.buildUpon();
				} else {
					uriBuilder = Uri.parse("http://media-cgi.example/edugetvkey")
							.buildUpon();
				}
				AppLogger
						.log("MediaUrlProcessorForEdu.java", 743, 40, "MediaPlayerMgr",
								"[getMediaKey] url = " + uriBuilder.toString());
				url = uriBuilder.toString();
			} else {
				url = null;
			}

			return url;
		}

		@Override
		protected HttpRequest createRequest() {
			Map<String, String> params = buildKeyParams();
			HttpRequest request = new HttpRequest(params);
			AppLogger
					.log("MediaUrlProcessorForEdu.java", 477, 40, "MediaPlayerMgr",
							"[getMediaKey] Request params = "
									+ request.toString());
			return request;
		}

		@Override
		protected boolean checkResponse(String response) {
			return false;
		}

		/**
		 * Stores the VideoInfo2 that parseMediaKey later completes and returns.
		 */
		public void setVideoInfo(VideoInfo2 videoInfo) {

			this.videoInfo = videoInfo;

		}

		/**
		 * Builds the key query from the stored VideoInfo2 and the outer settings, and reuses the
		 * cKey built for the video-info stage.
		 */
		protected Map<String, String> buildKeyParams() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("", videoInfo.getVid());
			params.put("filename", videoInfo.getEncryptKey());
			// The format id is resolved by selectFormat from the selected URL.
			params.put("format",
					String.valueOf(videoInfo.selectFormat(videoInfo
							.getSelectedUrl())));
			// Only the first track's CDN id is sent.
			params.put("", String.valueOf(videoInfo.getFirstCdnId()));
			params.put("otype", "json");
			params.put("platform", platform);
			if (extraParam != null)
				params.put("", extraParam);
			params.put("randnum", String.valueOf(Math.random()));

			params.put("guid", SdkConfigHelper.getSelfGuid());

			params.put("eduext", eduExt);

			params.put("", "");
			if (4 == MediaPlayerConfig.PlayerConfig.getEncryptVer())
				encryptVer = "";
			else
				encryptVer = "";
			params.put("encryptVer", encryptVer);
			params.put("cKey", cKey);

			return params;
		}

		/**
		 * Receives the VideoInfo2 produced by VInfoProcessor; the cast fails for any other type.
		 */
		@Override
		public void onDataReceived(Object data) {
			this.setVideoInfo((VideoInfo2) data);

		}

		@Override
		protected Object parseResult(String response) throws ParseException {
			return parseMediaKey(response);
		}

		/**
		 * Parses the key response into a MediaKeyResponse. On success it sets the first returned
		 * URL on the stored VideoInfo2 and returns it. A non-zero error code is reported through
		 * throwDetailedFailure, and null is returned.
		 */
		protected VideoInfo2 parseMediaKey(String response)
				throws ParseException {
			try {

				AppLogger.log("MediaUrlProcessorForEdu.java", 765, 40, "MediaPlayerMgr",
						"[getMediaKey]return MediaKey = " + response);

				MediaKeyResponse videoInfo = new MediaKeyResponse();
				JSONObject json = new JSONObject(TaskExecutors
						.decodeResponse(response));

				// In the success branch errorCode keeps its default of 0, so the check below
				// passes.
				String errorCode = json.getString("");
				if ("".equals(errorCode)) {
					videoInfo.setCode(json.getInt(""));
					videoInfo.setKey(json.getString("key"));
					videoInfo.setLevel(json.getInt("level"));
					videoInfo.setLevelValid(json.getInt("levelvalid"));
					if (json.has("sha"))
						videoInfo.setSha(json.getString("sha"));

					if (json.has(""))
						videoInfo.setFlag(json.getInt(""));

					JSONObject jsonObj = json.getJSONObject("");
					JSONArray fi = jsonObj.getJSONArray("");
					int fc = fi.length();
					ArrayList<String> urls = new ArrayList<String>();

					// Only entries that have a url are kept, in response order.
					for (int i = 0; i < fc; i++) {
						if (fi.getJSONObject(i).has("url")) {
							String url = fi.getJSONObject(i).getString("url");
							urls.add(url);
						}
					}
					videoInfo.setUrls(urls);
				} else {
					// A missing message becomes an empty string through optString.
					videoInfo.setErrorCode(json.getInt(""));
					videoInfo.setMsg(json.optString("msg"));
				}
				if (videoInfo.getErrorCode() != 0) {
					// For example, error code 85 with message "x" produces "em='85' msg='x'" under
					// failure code 1303.
					throwDetailedFailure(
							1303,
							videoInfo.getErrorCode(),
							String.format("em='%d' msg='%s'",
									videoInfo.getErrorCode(),
									videoInfo.getMsg()), null);
					return null;
				} else {
					// Takes the first URL only; an empty list makes get(0) throw
					// IndexOutOfBoundsException, which the JSONException handler does not catch.
					this.videoInfo.setUrl(videoInfo.getUrls().get(0).toString());
					return this.videoInfo;
				}

			} catch (JSONException e) {
				throw new ParseException(e);
			}
		}
	}
}
