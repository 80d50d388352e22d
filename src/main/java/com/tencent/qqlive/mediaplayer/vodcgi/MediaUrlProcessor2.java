/*
 * Resolves a playable URL for one video id through a chain of HTTP steps. execute builds a
 * VideoInfoProcessor whose next step is a KeyProcessor. If TimeProcessor.serverTime is already
 * set, the info step gets a cKey at once; otherwise a TimeProcessor is executed with the info step
 * as its next step. The info step posts vid, platform, definition, clip/dtype and cKey, then
 * parses the JSON into a VideoInfo2. It then reports an error, builds an HLS URL directly, or
 * passes the VideoInfo2 on to the key step, which sets the first returned URL. The inner classes
 * share the outer fields and the static platform values that each constructor overwrites.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.qqlive.mediaplayer.config.ConfigUrls;
import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;
import com.tencent.qqlive.mediaplayer.config.PlayerConfig;
import com.tencent.qqlive.mediaplayer.http.CgiHttpClient;
import com.tencent.qqlive.mediaplayer.http.CgiRequestParams;
import com.tencent.qqlive.mediaplayer.logic.PlayerRuntime;
import com.tencent.qqlive.mediaplayer.utils.AppLogger;
import com.tencent.qqlive.mediaplayer.utils.ChannelUtils;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutors;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo2.Chapter;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo2.FormatInfo;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo2.HostInfo;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo2.Segment;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo2.TrackInfo;
import com.tencent.qqlive.mediaplayer.vodcgi.VodCgiClient.RequestConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于获取视频媒体的播放地址，drm地址.
 */
public class MediaUrlProcessor2 extends Processor {

    /**
     * Sent as appVer by both inner steps and passed to CKeyFacade.getCKey, so changing it changes
     * the signature as well as the reported version.
     */
    private static final String VERSION = "V2.8.163.0308";
    /**
     * generateCKey picks this key type when PlayerConfig.getEncryptVer() returns 4, and
     * VERSION_KEY for any other value; the same test selects encryptVer "4.1" or "5.1".
     */
    private static final int VERSION_KEY_VER4 = 65;
    private static final int VERSION_KEY = 81;
    private static final String USER_AGENT = "qqlive";

    /**
     * Copy of the request id, used for every callback and passed to each child processor so that
     * all steps report under the same id.
     */
    private int requestId3;
    // 平台信息（手机，PC等）
    private static String platform;
    // 平台ID（int）
    private static int platformId;
    // 推广渠道
    private static String sdtFrom;

    // 目标数据的唯一标识
    private String vid;
    // Cookie
    private String cookie;
    // 用户的uin
    private String uin;

    /**
     * When true, the info request carries charge=1; when false the parameter is left out.
     */
    private boolean charge;

    // drm分辨率定义
    private String definition;

    // 获取视频信息的回调接口。
    ResultCallback callback4;

    // 签名专用
    private int ckeyType = 0;
    /**
     * Written only by VideoInfoProcessor.generateCKey and read by both buildParams methods, so it
     * must be generated before a request body is built; until then it is null.
     */
    private String cKey;
    /**
     * Rewritten each time either buildParams runs, from the current PlayerConfig encrypt version,
     * rather than being fixed at construction.
     */
    private String encryptVer = null;
    /**
     * Passed through unchanged as the unicom parameter of both requests; a null value is stored
     * as-is in the parameter map.
     */
    private String unicom = null;

    /**
     * Takes precedence over dtype when choosing the clip and dtype parameters: with drm set, clip
     * is always 0 and dtype is sent as given.
     */
    private boolean drm;
    /**
     * Mapped to the request's clip/dtype pair in VideoInfoProcessor.buildParams; see the branches
     * there.
     */
    private int dtype;

    /**
     * Holds the parsed key-step reply. parseKeyResponse fills either the success fields or the
     * error code and message, and afterwards reads only the URL list and the error fields.
     */
    private static class KeyResponse {
        private ArrayList<String> urls;
        private int ctType;

        private int level;
        private int levelValid;
        private int errorCode;
        private String errorMessage;
        private int channel;
        private String key;
        private String sha;
        public ArrayList<String> getUrls() {
            return urls;
        }

        public void setUrls(ArrayList<String> urls) {
            this.urls = urls;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setSha(String sha) {
            this.sha = sha;
        }

        public void setCtType(int ctType) {
            this.ctType = ctType;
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

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }


    }

    /**
     * Validates and normalises the inputs, then refreshes the static platform values that
     * buildPlayUrl and both buildParams methods read.
     */
    public MediaUrlProcessor2(int requestId, CgiHttpClient client, String vid, String uin,
            String unicom, int dtype, String definition, boolean charge, boolean drm, RequestConfig config,
            ResultCallback callback) throws Exception {
        super(requestId, client, callback);
        this.requestId3 = requestId;

        // Null callback, null vid and a vid that is blank after trimming all fail as
        // NullPointerException before any field is set.
        if (callback == null)
            throw new NullPointerException("callback is null");

        if (vid == null) {
            throw new NullPointerException("vid is null");
        }

        // The trimmed vid is what is stored, sent as vid and fed into the cKey, so " abc " and
        // "abc" produce identical requests.
        vid = vid.trim();

        if (vid.length() == 0) {
            throw new NullPointerException("vid is blank");
        }

        // A null or empty definition becomes "auto", so the defn parameter is never empty.
        if (TextUtils.isEmpty(definition))
            definition = "auto";

        // A blank uin is turned into null, which makes both buildParams leave the uin parameter
        // out entirely instead of sending an empty value.
        if (uin != null) {
            uin = uin.trim();
            if (uin.length() == 0)
                uin = null;
        }

        this.drm = drm;
        this.charge = charge;
        this.dtype = dtype;
        this.definition = definition;
        this.callback4 = callback;

        this.vid = vid;
        this.uin = uin;
        this.unicom = unicom;

        // These are static, so each new instance overwrites them for every other instance,
        // including any whose request is still in flight.
        platform = PlayerRuntime.getPlatform();
        sdtFrom = PlayerRuntime.getSdtFrom();
        // A non-numeric platform string leaves platformId at 0, and that 0 is what generateCKey
        // then passes for signing.
        try {
            platformId = Integer.parseInt(platform);
        } catch (NumberFormatException e){
            platformId = 0;
            e.printStackTrace();
        }
    }

    // 拼接最终的播放地址：HLS时带上hlskey，否则带上vkey等参数
    private static String buildPlayUrl(VideoInfo2 videoInfo) {
        Uri.Builder builder;
        // The HLS branch starts from the first track's full URL and adds only hlskey and sdtfrom;
        // it needs at least one track, and that first track must carry HostInfo.
        if (videoInfo.isVideoType3()) {
            builder = Uri.parse(videoInfo.getFirstTrackFullUrl()).buildUpon();
            String hlsKey = videoInfo.getTracks().get(0).getHostInfo().getHost();
            // Both a missing host and the literal "empty" produce hlskey with an empty value, so
            // the parameter is always present.
            if (TextUtils.isEmpty(hlsKey) || TextUtils.equals("empty", hlsKey)) {
                builder.appendQueryParameter("hlskey", "");
            } else {
                builder.appendQueryParameter("hlskey", videoInfo.getTracks()
                        .get(0).getHostInfo().getHost());
            }
        } else {
            // The non-HLS branch uses the first track's name plus the file name stored as the
            // encrypt key. The query values are read back from fields set in parseVideoInfoJson:
            // br from fileId, vkey from host (fvkey), level from subtitle and sha from title
            // (fsha).
            builder = Uri.parse(videoInfo.getFirstTrackName() + videoInfo.getEncryptKey()).buildUpon();

            builder.appendQueryParameter("platform", platform);
            builder.appendQueryParameter("br", videoInfo.getFileId());
            builder.appendQueryParameter("fmt", videoInfo.getSelectedUrl());
            builder.appendQueryParameter("vkey", videoInfo.getHost());
            builder.appendQueryParameter("level", videoInfo.getSubtitle());
            if (!TextUtils.isEmpty(videoInfo.getTitle())) {
                builder.appendQueryParameter("sha", videoInfo.getTitle());
            }

        }
        // Appended last in both branches, so every built URL ends with sdtfrom.
        builder.appendQueryParameter("sdtfrom", sdtFrom);
        return builder.toString();
    }

    /**
     * Only wires and starts the chain; the outer object issues no request itself.
     */
    @Override
    public void execute() {
        try {
            KeyProcessor keyprocessor = new KeyProcessor(requestId3, (CgiHttpClient) getHttpClient(), callback4);
            VideoInfoProcessor videoinfoprocessor = new VideoInfoProcessor(requestId3, (CgiHttpClient) getHttpClient(), keyprocessor);

            // A non-zero static server time from an earlier run lets the info step be signed and
            // sent immediately; 0 means no time is known yet, so the TimeProcessor runs first.
            if (TimeProcessor.serverTime != 0) {
                videoinfoprocessor.generateCKey(TimeProcessor.serverTime);
                videoinfoprocessor.execute();
            } else {
                new TimeProcessor(requestId3, getHttpClient(), videoinfoprocessor).execute();
            }
        } catch (Exception e) {
            // Any exception while building or starting the chain is reported once through the
            // callback with code 1008 instead of propagating to the caller.
            callback4.onFailure(requestId3, 1008, 0,
                    "MediaUrlProcessor execute exception! ", e, null);
        }
    }

    /**
     * The outer processor's request hooks return false or null because its work runs in the inner
     * VideoInfoProcessor and KeyProcessor.
     */
    @Override
    protected boolean checkResponse(String result) throws ParseException {
        return false;
    }

    protected VideoInfo2 parseVideoInfo(String result) throws ParseException {
        return null;
    }

    @Override
    protected Object parseResult(String result) throws ParseException {
        return parseVideoInfo(result);
    }

    @Override
    protected String buildUrl(Urlstate state) {
        return null;
    }

    @Override
    protected CgiRequestParams createRequest() {
        return null;
    }

    /**
     * First request of the chain, with the KeyProcessor as its successor. It signs with cKey, asks
     * for the video info, and decides in processVideoInfo whether the chain continues.
     */
    private class VideoInfoProcessor extends ProcessorChain {
        protected VideoInfoProcessor(int requestId, CgiHttpClient client, KeyProcessor nextProcessor) {
            super(requestId, client, nextProcessor);
        }

        /**
         * Extracts the JSON from the raw reply before parsing; any JSONException, such as a
         * missing required key, is rethrown as ParseException.
         */
        protected VideoInfo2 parseVideoInfo(String result) throws ParseException {
            try {
                AppLogger.log("MediaUrlProcessorForUpc.java", 679, 40, "MediaPlayerMgr",
                        "[getvInfo]return videoInfo = " + result);
                String jsonString = TaskExecutors.extractJson(result);
                return parseVideoInfoJson(jsonString);
            } catch (JSONException e) {
                throw new ParseException(e);
            }
        }

        @Override
        protected String buildUrl(Urlstate state) {
            Uri.Builder builder;
            // Any state other than MasterUrl falls through to the backup info URL, so ReserverUrl
            // and every other value behave the same.
            if (state == Urlstate.MasterUrl) {
                builder = Uri.parse(ConfigUrls.getVInfoUrl()).buildUpon();
            } else if (state == Urlstate.ReserverUrl) {
                builder = Uri.parse(ConfigUrls.getVInfoBackupUrl()).buildUpon();
            } else {
                builder = Uri.parse(ConfigUrls.getVInfoBackupUrl()).buildUpon();
            }

            AppLogger.log("MediaUrlProcessorForUpc.java", 477, 40, "MediaPlayerMgr",
                    "[getvInfo] Request Url = " + builder.toString());

            return builder.toString();
        }

        @Override
        protected CgiRequestParams createRequest() {
            Map<String, String> params = buildParams();
            CgiRequestParams data = new CgiRequestParams(params);
            AppLogger.log("MediaUrlProcessorForUpc.java", 477, 40, "MediaPlayerMgr",
                    "[getvInfo] Request params = " + data.toString());
            return data;
        }

        /**
         * Every info request carries the cookie field and the fixed User-Agent.
         */
        @Override
        protected Header[] getHeaders() {
            Header[] result = new Header[] {
                    new BasicHeader("Cookie", cookie),
                    new BasicHeader("User-Agent", USER_AGENT)
            };

            return result;
        }

        /**
         * Builds the form fields of the info request from the outer fields; cKey must already be
         * set by generateCKey.
         */
        protected Map<String, String> buildParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("vid", vid);
            params.put("otype", "json");
            if (charge) {
                params.put("charge","1");
            }
            params.put("platform", platform);
            params.put("newplatform", platform);
            params.put("sdtfrom", sdtFrom);
            params.put("defn", definition);
            params.put("unicom", unicom);
            // The clip/dtype pair is chosen in order. With drm set the request gets drm=1, clip=0
            // and dtype as given. Without drm, dtype 0, 1, 4 or 5 becomes clip=4 with dtype=1. Any
            // other value, such as 3, becomes clip=0 with dtype=3.
            if (drm) {
                params.put("drm", "1");
                params.put("clip", "0");
                params.put("dtype", String.valueOf(dtype));
            } else if (dtype == 0) {
                params.put("clip", "4");
                String dtypeStr = "1";
                params.put("dtype",String.valueOf(dtypeStr));
            } else if (dtype == 1 ||dtype ==4 ||dtype == 5) {
                params.put("clip", "4");
                params.put("dtype",String.valueOf("1"));
            } else {
                params.put("clip", "0");
                params.put("dtype", String.valueOf(dtype));
            }
            params.put("defn", definition);
            if (uin != null) {
                params.put("uin", uin);
            }

            // The device parameter is added only when the platform is not "10603" and ChannelUtils
            // reports a device type greater than 0.
            if (!"10603".equals(platform) ) {
                if (ChannelUtils.getDeviceType() > 0) {
                    params.put("device", String.valueOf(ChannelUtils
                            .getDeviceType()));
                }
            }
            params.put("guid", SdkConfigHelper.getSelfGuid());
            // A fresh random number for each request, so two otherwise identical requests still
            // differ in their body.
            params.put("randnum", String.valueOf(Math.random()));
            params.put("thirdAppVer", ChannelUtils
                    .getAppVersionName(SdkConfigHelper.getContext()));
            params.put("appVer",  VERSION);
            // encryptVer is tested the same way as in generateCKey, so the declared version
            // matches the key type that signed cKey.
            if (4 == PlayerConfig.getEncryptVer()) {
                encryptVer = "4.1";
            } else {
                encryptVer = "5.1";
            }

            params.put("encryptVer", encryptVer);
            params.put("cKey", cKey);

            return params;
        }

        /**
         * Decides how the chain continues after the info step: an error index reports failure 1303
         * and stops, HLS sets the built URL and reports success, and anything else gets the next
         * processor from the base class. A null return means no further step.
         */
        protected Processor<VideoInfo2, ?> processVideoInfo(VideoInfo2 videoInfo) {
            Processor processor = null;
            // currentIndex 不为0表示出错
            if (videoInfo.getCurrentIndex() != 0) {
                // The isFinished check keeps a callback that has already completed from receiving
                // a second result.
                if (!callback4.isFinished()) {
                    callback4.onFailure(requestId3, 1303,
                            videoInfo.getCurrentIndex(),
                            "getvinfo failed", null, null);
                }
            } else if (videoInfo.isVideoType3()) {
                // HLS播放直接拼出地址返回
                videoInfo.setUrl(buildPlayUrl(videoInfo));
                if (!callback4.isFinished()) {
                    callback4
                            .onSuccess(requestId3, videoInfo);
                }
            } else {
                processor = super.createNextProcessor(videoInfo);
            }
            return processor;
        }

        /**
         * Returns true only when the reply has s "f", em 85 and type -3. In that case curTime
         * becomes the shared server time and cKey is regenerated from it. Every other reply,
         * including a successful one, returns false.
         */
        @Override
        protected boolean checkResponse(String result) throws ParseException {
            try {
                String jsonString = TaskExecutors.extractJson(result);
                JSONObject json = new JSONObject(jsonString);
                if ("f".equals(json.getString("s"))) {
                    int em = json.getInt("em");
                    if (em == 85 && json.getInt("type") == -3) {
                        // The static field is updated as well, so later instances skip the
                        // TimeProcessor and sign with this time.
                        TimeProcessor.serverTime = json.getInt("curTime");
                        generateCKey(TimeProcessor.serverTime);
                        return true;
                    }
                }
            } catch (JSONException e) {
                throw new ParseException(e);
            }
            return false;
        }

        /**
         * Expects the incoming result to be an Integer time and regenerates cKey from it; any
         * other type fails the cast.
         */
        @Override
        public void onDataReceived(Object result) {
            generateCKey((Integer) result);
        }

        @Override
        protected Object parseResult(String result) throws ParseException {
            return parseVideoInfo(result);
        }

        /**
         * Hands off to processVideoInfo, which can end the chain by returning null.
         */
        @Override
        protected Processor createNextProcessor(Object result) {
            return processVideoInfo((VideoInfo2)result);
        }

        /**
         * Copies only the keys that are present into a new HostInfo: pt to cdn name, st to port,
         * hk to host, stype to path. Absent keys leave the HostInfo defaults untouched.
         */
        private HostInfo parseHls(JSONObject json) throws JSONException {
            HostInfo trackInfo = new HostInfo();
            if (json.has("pt")) {
                trackInfo.setCdnName(json.getString("pt"));
            }

            if (json.has("st")) {
                trackInfo.setPort(json.getInt("st"));
            }

            if (json.has("hk")) {
                trackInfo.setHost(json.getString("hk"));
            }

            if (json.has("stype")) {
                trackInfo.setPath(json.getString("stype"));
            }

            return trackInfo;
        }

        /**
         * Turns the info JSON into a VideoInfo2. An s of "o" fills formats, file data, chapters,
         * tracks and segments; any other value stores em as the current index, which
         * processVideoInfo treats as an error.
         */
        private VideoInfo2 parseVideoInfoJson(String jsonString) throws JSONException {
            VideoInfo2 videoInfo = new VideoInfo2();
            // The whole raw JSON string is kept as the token before parsing, even when the reply
            // turns out to be an error.
            videoInfo.setToken(jsonString);
            JSONObject json = new JSONObject(jsonString);

            if ("o".equals(json.getString("s"))) {
                JSONObject jsonFl = json.getJSONObject("fl");
                JSONArray flArray = jsonFl.getJSONArray("fi");
                FormatInfo formatInfo;
                // Each fl.fi entry needs id and name; sl is optional and becomes 0 when absent.
                for (int i = 0; i < flArray.length(); i++) {
                    formatInfo = new FormatInfo();
                    formatInfo.setFormatId(flArray.getJSONObject(i).getInt("id"));
                    formatInfo.setFormatName(flArray.getJSONObject(i).getString(
                            "name"));
                    formatInfo.setSelected(flArray.getJSONObject(i).optInt("sl"));
                    videoInfo.addFormat(formatInfo);
                }

                videoInfo.setVideoType(json.getInt("dltype"));

                JSONObject jsonVl = json.getJSONObject("vl");
                JSONArray vlArray = jsonVl.getJSONArray("vi");
                // The cache TTL is set to the number of vi entries, not to a time value.
                videoInfo.setCacheTtl(vlArray.length());

                JSONObject videoInfoJson;
                // Only the first vi entry is read; further entries are ignored, and an empty array
                // leaves all file fields unset.
                if (vlArray.length() > 0) {
                    videoInfoJson = vlArray.getJSONObject(0);
                    videoInfo.setVid(videoInfoJson.getString("vid"));
                    // Each JSON key is copied into the field it is given here, for example ch into
                    // width, st into frame rate and type into height. The code that reads these
                    // fields depends on this exact mapping.
                    videoInfo.setFileId(videoInfoJson.getString("br"));
                    videoInfo.setPid(videoInfoJson.getString("ti"));
                    videoInfo.setDuration(videoInfoJson.optDouble("td", 0));
                    videoInfo.setTotalSegments(videoInfoJson.getInt("vw"));
                    videoInfo.setSegmentDuration(videoInfoJson.getInt("vh"));
                    videoInfo.setTotalSize(videoInfoJson.getLong("fs"));
                    videoInfo.setWidth(videoInfoJson.getInt("ch"));
                    videoInfo.setFrameRate(videoInfoJson.getInt("st"));
                    videoInfo.setHeight(videoInfoJson.getInt("type"));

                    if (videoInfoJson.has("token")) {
                        videoInfo.setSignature(videoInfoJson.getString("token"));
                    }

                    // fvkey, fsha and level are stored as host, title and subtitle; buildPlayUrl
                    // reads them back from those fields as vkey, sha and level.
                    if (videoInfoJson.has("fvkey")) {
                        videoInfo.setHost(videoInfoJson.getString("fvkey"));
                    }

                    if (videoInfoJson.has("fsha")) {
                        videoInfo.setTitle(videoInfoJson.getString("fsha"));
                    }

                    if (videoInfoJson.has("level")) {
                        videoInfo.setSubtitle(videoInfoJson.getString("level"));
                    }

                    if (videoInfoJson.has("sp")) {
                        videoInfo.setAudioTrack(videoInfoJson.getString("sp"));
                    }

                    if (videoInfoJson.has("videotype")) {
                        videoInfo.setBufferSize(videoInfoJson.getInt("videotype"));
                    }

                    // fn is required. It becomes the encrypt key used as the filename in the key
                    // request and as the stem of chapter names.
                    String encryptKey = videoInfoJson.getString("fn");
                    videoInfo.setEncryptKey(encryptKey);

                    // 获取所有分段
                    if (videoInfoJson.has("cl")
                            && videoInfoJson.getJSONObject("cl").getInt("fc") > 0) {
                        // Chapters are read only when cl exists and its fc count is above 0.
                        JSONArray chapterList = videoInfoJson.getJSONObject("cl")
                                .getJSONArray("ci");
                        int count = chapterList.length();
                        for (int i = 0; i < count; i++) {
                            Chapter chapter = new Chapter();
                            double time = chapterList.getJSONObject(i).getDouble("cd");
                            chapter.setTime(time);
                            // The chapter name is fn with every ".mp4" removed, then "." plus idx
                            // plus ".mp4". For example fn "abc.mp4" with idx "3" gives
                            // "abc.3.mp4".
                            chapter.setTitle(encryptKey.replace(".mp4", "") + "."
                                    + chapterList.getJSONObject(i).getString("idx") + ".mp4");
                            videoInfo.addChapter(chapter);
                        }
                    }

                    // cdn等信息
                    JSONArray uiArray = videoInfoJson.getJSONObject("ul").getJSONArray("ui");
                    // Each ui entry yields one TrackInfo and one Segment, and both are added even
                    // when all optional keys are missing, so the track and segment lists stay the
                    // same length and in the same order.
                    for (int i = 0, size = uiArray.length(); i < size; i++) {
                        TrackInfo track = new TrackInfo();
                        Segment segment = new Segment();

                        if (uiArray.getJSONObject(i).has("url")) {
                            track.setName(uiArray.getJSONObject(i).getString("url"));
                            segment.setBackupUrl(uiArray.getJSONObject(i).getString("url"));
                        }

                        if (uiArray.getJSONObject(i).has("dt")) {
                            track.setIndex(uiArray.getJSONObject(i).getInt("dt"));
                            segment.setIndex(uiArray.getJSONObject(i).getInt("dt"));
                        }

                        if (uiArray.getJSONObject(i).has("vt")) {
                            track.setCdnId(uiArray.getJSONObject(i).getInt("vt"));
                            segment.setSequence(uiArray.getJSONObject(i).getInt("vt"));
                        }

                        // hls is parsed twice, so the track and the segment each hold their own
                        // HostInfo object rather than sharing one.
                        if (uiArray.getJSONObject(i).has("hls")) {
                            track.setHostInfo(parseHls(uiArray.getJSONObject(i).getJSONObject("hls")));
                            segment.setHostInfo(parseHls(uiArray.getJSONObject(i).getJSONObject("hls")));
                        }

                        if (uiArray.getJSONObject(i).has("path")) {
                            segment.setUrl(uiArray.getJSONObject(i).getString("path"));
                        }

                        // spip and spport go into the segment's key and size;
                        // KeyProcessor.buildParams sends them back under the same names.
                        if (uiArray.getJSONObject(i).has("spip")) {
                            segment.setKey(uiArray.getJSONObject(i).getString("spip"));
                        }

                        if (uiArray.getJSONObject(i).has("spport")) {
                            segment.setSize(uiArray.getJSONObject(i).getInt("spport"));
                        }

                        if (uiArray.getJSONObject(i).has("dtc")) {
                            segment.setDuration(uiArray.getJSONObject(i).getInt("dtc"));
                        }

                        videoInfo.addTrack(track);
                        videoInfo.addSegment(segment);
                    }
                }
            } else {
                // em becomes the current index, and msg, if present, is stored as the CGI URL.
                videoInfo.setCurrentIndex(json.getInt("em"));
                if (json.has("msg")) {
                    videoInfo.setCgiUrl(json.getString("msg"));
                }
            }

            return videoInfo;
        }

        /**
         * Sets the shared ckeyType and cKey from the given time, vid, platformId and VERSION. It
         * runs before the first info request, and again when a reply carries a fresh curTime.
         */
        public void generateCKey(Integer time) {
            if (4 == PlayerConfig.getEncryptVer()) {
                ckeyType = VERSION_KEY_VER4;
            } else {
                ckeyType = VERSION_KEY;
            }

            AppLogger.log("MediaUrlProcessorForUpc.java", 522, 40, "MediaPlayerMgr",
                    "GenCkey version = %s time=%d vid= %s ckeytype = 0x0051 platform=%d",
                    VERSION, time, vid, platformId);
            // The result replaces the outer cKey that both buildParams methods send, so any
            // request built after this call carries the new signature.
            cKey = CKeyFacade.getCKey(ckeyType, time, vid,
                    platformId, VERSION);
            AppLogger.log("MediaUrlProcessorForUpc.java", 525, 40, "MediaPlayerMgr",
                    "ckey5 = %s", cKey);
        }
    }

    /**
     * Second request of the chain. It receives the VideoInfo2 through onDataReceived, posts the
     * segment data with the same cKey, and sets the first returned URL on that VideoInfo2.
     */
    private class KeyProcessor extends Processor {

        /**
         * Must be set through onDataReceived or setVideoInfo before buildUrl or buildParams runs,
         * because both read it without a null check.
         */
        private VideoInfo2 videoInfo;

        protected KeyProcessor(int requestId, CgiHttpClient client, ResultCallback callback) {
            super(requestId, client, callback);
        }

        @Override
        protected boolean checkResponse(String result) {
            return false;
        }

        @Override
        protected String buildUrl(Urlstate state) {
            String url = null;
            // A URL is built only when the stored info has current index 0; otherwise buildUrl
            // returns null.
            if (videoInfo.getCurrentIndex() == 0) {
                Uri.Builder builder;
                // Only ReserverUrl selects the backup key URL; MasterUrl and every other state use
                // the primary one.
                if (state == Urlstate.MasterUrl) {
                    builder = Uri.parse(ConfigUrls.getMediaKeyUrl()).buildUpon();
                } else if (state == Urlstate.ReserverUrl) {
                    builder = Uri.parse(ConfigUrls.getMediaKeyBackupUrl()).buildUpon();
                } else {
                    builder = Uri.parse(ConfigUrls.getMediaKeyUrl()).buildUpon();
                }

                AppLogger.log("MediaUrlProcessorForUpc.java", 743, 40, "MediaPlayerMgr",
                        "[getMediaKey] url = " + builder.toString());
                url = builder.toString();
            }

            return url;
        }

        @Override
        protected CgiRequestParams createRequest() {
            Map<String, String> params = buildParams();
            CgiRequestParams data = new CgiRequestParams(params);
            AppLogger.log("MediaUrlProcessorForUpc.java", 477, 40, "MediaPlayerMgr",
                    "[getMediaKey] Request params = " + data.toString());

            return data;
        }

        public void setVideoInfo(VideoInfo2 videoInfo) {
            this.videoInfo = videoInfo;
        }

        /**
         * Parses the key reply. On success it sets the first URL on the stored VideoInfo2 and
         * returns it; an s other than "o" yields an error code and message instead.
         */
        protected VideoInfo2 parseKeyResponse(String result) throws ParseException {
            AppLogger.log("MediaUrlProcessorForUpc.java", 765, 40, "MediaPlayerMgr",
                    "[getMediaKey]return MediaKey = " + result);
            try {
                String jsonString = TaskExecutors.extractJson(result);
                KeyResponse resp = new KeyResponse();

                JSONObject json = new JSONObject(jsonString);

                // ct, key, level and levelvalid are required in a success reply; a missing key
                // raises JSONException, which becomes ParseException.
                if ("o".equals(json.getString("s"))) {
                    resp.setCtType(json.getInt("ct"));
                    resp.setKey(json.getString("key"));
                    resp.setLevel(json.getInt("level"));
                    resp.setLevelValid(json.getInt("levelvalid"));

                    if (json.has("sha")) {
                        resp.setSha(json.getString("sha"));
                    }

                    if (json.has("ch")) {
                        resp.setChannel(json.getInt("ch"));
                    }

                    // Only ui entries that have a url contribute, so the list can be shorter than
                    // ui.
                    JSONArray keyArray = json.getJSONObject("ul").getJSONArray("ui");
                    int size = keyArray.length();
                    ArrayList<String> urls = new ArrayList<String>();
                    for (int i = 0; i < size; i++) {
                        if (keyArray.getJSONObject(i).has("url")) {
                            urls.add(keyArray.getJSONObject(i).getString("url"));
                        }
                    }

                    resp.setUrls(urls);
                } else {
                    resp.setErrorCode(json.getInt("em"));
                    resp.setErrorMessage(json.optString("msg"));
                }

                // A non-zero em is reported through throwDetailedFailure with code 1303 and a
                // message such as em='5' msg='x', and the method returns null.
                if (resp.getErrorCode() != 0) {
                    throwDetailedFailure(1303, resp.getErrorCode(),
                            String.format("em='%d' msg='%s'", resp.getErrorCode(),
                                    resp.getErrorMessage()), null);
                    return null;
                } else {
                    // The success path takes the first collected URL, so at least one ui entry
                    // must carry a url; an empty list makes get(0) throw.
                    videoInfo.setUrl(resp.getUrls().get(0).toString());
                    return videoInfo;
                }
            } catch (JSONException e) {
                throw new ParseException(e);
            }
        }

        @Override
         protected Object parseResult(String result) throws ParseException {
            return parseKeyResponse(result);
        }

        /**
         * Builds the key request from the stored VideoInfo2 and the outer fields; cKey is reused
         * from the info step, not regenerated.
         */
        protected Map<String, String> buildParams() {
            Map<String, String> map = new HashMap<>();
            map.put("vid", videoInfo.getVid());
            map.put("filename", videoInfo.getEncryptKey());
            // format is the id that VideoInfo2.selectFormat returns for the selected entry, and vt
            // is the first track's CDN id.
            map.put("format", String.valueOf(videoInfo.selectFormat(videoInfo.getSelectedUrl())));
            map.put("vt", String.valueOf(videoInfo.getFirstCdnId()));
            map.put("otype", "json");
            map.put("platform", platform);

            if (uin != null) {
                map.put("uin", uin);
            }
            map.put("randnum", String.valueOf(Math.random()));
            map.put("guid", SdkConfigHelper.getSelfGuid());

            // The segment values are joined with a leading pipe. Two segments with paths a and b
            // give "|a|b", and no segments leave all three strings empty.
            String path = "";
            String spip = "";
            String spport = "";
            for (int i = 0; i < videoInfo.getSegments().size(); i++) {
                Segment segment = videoInfo.getSegments().get(i);
                path += "|" + segment.getUrl();
                spport += "|" + String.valueOf(segment.getSize());
                spip += "|" + segment.getKey();
            }

            map.put("path", path);
            map.put("spip", spip);
            map.put("spport", spport);
            // The outer unicom is named explicitly; it is the same value the info step sent.
            map.put("unicom", MediaUrlProcessor2.this.unicom);

            map.put("appVer", VERSION);
            if (4 == PlayerConfig.getEncryptVer()) {
                encryptVer = "4.1";
            } else {
                encryptVer = "5.1";
            }

            map.put("encryptVer", encryptVer);
            map.put("cKey", cKey);
            return map;
        }

        /**
         * Stores the VideoInfo2 passed on from the info step, which buildUrl and buildParams then
         * read.
         */
        @Override
        public void onDataReceived(Object result) {
            setVideoInfo((VideoInfo2) result);
        }
    }

}
