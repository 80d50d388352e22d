/*
 * Collects quality metrics for a video play session in one shared instance and sends them as
 * numbered step events. Player callbacks record timestamps into fields, fill the shared val, val1,
 * val2 and bi slots, and then call reportPlayProcess. That method copies the payload fields into
 * one key-value event and passes it to the statistics service. The slots are shared, so each
 * step's values are set just before its report, and later calls overwrite them. playState and
 * loadState form a small state machine that decides which steps fire. A nested runnable writes
 * queued records into a local report database under two static locks.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.api.FactoryManager;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.logic.PlayerRuntime;
import com.tencent.qqlive.mediaplayer.opengl.FrameSemaphore;
import com.tencent.qqlive.mediaplayer.utils.AppLogger;
import com.tencent.qqlive.mediaplayer.utils.ChannelUtils;
import com.tencent.qqlive.mediaplayer.utils.Reporter;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.stat.StatServiceImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Instances come only from the getInstance methods because the constructor is private; every
 * callback below writes the same fields, so one instance tracks one play session at a time.
 */
public class PlayerQualityReport {
    /**
     * Static, so reset leaves it alone and pid values keep rising across sessions in the same
     * process.
     */
    private static long reportSeq;
    public long timestamp;
    /**
     * Static context stored by the constructor; network queries, the report database and the
     * statistics call all use it.
     */
    private static Context appContext = null;
    private static PlayerQualityReport instance = null;
    /**
     * Values written in this class: 0 after reset, stop or complete; 1 from
     * onPlayVideoWithGetVInfo; 2 from onPrepared; 3 from onStart or the end of buffering; 6 while
     * buffering; -1 after onError.
     */
    private int playState = 0;
    /**
     * 2 from onPlayVideoWithGetVInfo, 3 after prepare or start, 0 on stop or reset, -1 from
     * onError; -1 stops the buffer callbacks from returning playState to 3.
     */
    private int loadState = 0;
    private final int netTypeNone = 0;
    private final int netTypeWifi = 1;
    private final int netTypeDefault = 0;
    private final int netTypeMobile = 1;
    private final int netTypeMobile2G = 2;
    private final int netTypeMobile3G = 3;
    private final int netTypeMobile4G = 4;
    private final int netTypeOther = 5;
    /**
     * Most fields from here through val2 form the report payload read by reportPlayProcess; reset
     * clears them but keeps guid, mcc, mnc, mdversion, pfversion and platform.
     */
    private String uin;
    private String vid = "";
    private int vt = 0;
    private int type = 0;
    private int pendingCode = 0;
    /**
     * Generic slot whose meaning depends on the step reported next, e.g. first-load milliseconds
     * for step 30 or total play seconds for step 5.
     */
    private int val = 0;
    private String tag = "";
    /**
     * Also reused per step: it carries offsetMs for step 6 and the effective play seconds for step
     * 5.
     */
    private int bi = 0;
    private int bt = 0;
    /**
     * getVurl replaces this with the facade's current play URL whenever that URL is non-empty.
     */
    private String playUrl = "";
    private String pid = "";
    /**
     * Holds the session counter as text; updateSessionId rewrites it on the first prepare and at
     * each seek end.
     */
    private String rid = "";
    private String version = "";
    private int clspeed = 0;
    private int vformat = 0;
    private int idx = 0;
    private int autoFormat = 0;
    private String ctime = "";
    private int defn = 0;
    private int dltype = 0;
    private String emsg = "";
    private String guid = "";
    private int level = 0;
    private String longitude = "";
    private String latitude = "";
    private int mcc = 0;
    private String mdversion = "";
    private int mnc = 0;
    private int network = 0;
    private String pfversion = "";
    private int platform = 0;
    private int predefn = 0;
    private int preformat = 0;
    private String ptag = "";
    private int ptime = 0;
    private String pversion = "";
    private int rnum = 0;
    private int sstrength = 0;
    private int tpay = 0;
    private int val1 = 0;
    private int val2 = 0;
    private Reporter reporter = null;
    private MediaPlayerManager playerManager = null;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis; 0 means not yet marked.
     */
    private long playStartTime = 0;
    private long playEndTime = 0;
    /**
     * Total milliseconds spent paused; pauseStart and paused describe a pause that is still open.
     */
    private long pauseTotal = 0;
    private long pauseStart = 0;
    private boolean paused = false;
    private long firstLoadStart = 0;
    /**
     * A non-zero value means the first-load report has been sent, and onPrepared then does
     * nothing.
     */
    private long firstLoadDuration = 0;
    private long playRequestTime = 0;
    private long getVInfoTime = 0;
    private TVK_PlayerVideoInfo playerVideoInfo = null;
    private TVK_UserInfo userInfo = null;
    private String mgr = null;
    /**
     * Stored from setPlayInfo; startOffset is also sent as ptime.
     */
    private long startOffset = 0;
    private long endOffset = 0;
    private long adFlagChangeTime = 0;
    private boolean adFlag = false;
    private long loadingUrlStartTime = 0;
    private long preAdPlayTime = 0;
    private int reportCount = 0;
    private boolean firstClipSet = false;
    /**
     * -1 means no clip number is known yet; clip callbacks accept only numbers above 0.
     */
    private int firstClipNo = -1;
    private int currentClipNo = -1;
    /**
     * In modes 5 and 6 reportPlayProcess drops steps 50, 51, 52 and 56.
     */
    private int reportMode = 7;
    /**
     * Maps a clip number to the number of buffer-end events seen on it.
     */
    private HashMap<Integer, Integer> clipCounts = null;
    /**
     * Maps a step number to the number of times it was sent in this session.
     */
    private HashMap<Integer, Integer> stepCounts = null;
    private long sessionCount = 0;
    private boolean playingAd = false;
    private boolean reporterRunning = false;
    private ReportSaveThread saveThread = new ReportSaveThread();
    private int playStage = 0;
    /**
     * Set from playStage by setPlayStage and sent as val2 by steps 30 and later ones.
     */
    private int adCategory = 2;
    private long adPlayDuration = 0;
    private boolean adPlayingFlag = false;
    private boolean seeking = false;
    private long seekStartTime = 0;
    /**
     * Copied from currentClipNo at seek end; buffering or downloads on this clip add steps 61 and
     * 62.
     */
    private int lastClipNo = 0;
    private int clipRetryCount = 0;
    private boolean loadFlag = false;
    private int adTimeCost = 0;
    private long adStartMarkTime = 0;
    private long adEndTime = 0;
    private long adLoadDuration = 0;
    private long bufferStartMark = 0;
    private int offsetMs = 0;
    /**
     * true means no buffering interval is open; onBufferBegin clears it and onBufferEnd sets it
     * again.
     */
    private boolean bufferFlag = true;
    private long bufferStartTime = 0;
    /**
     * The last clip and velocity pair seen by onClipDownloadFinish, so identical repeats are not
     * reported twice.
     */
    private int lastClipVal = -1;
    private int lastVelocity = -1;
    /**
     * true after a clip connect success and false after a failure; getConnectFlag turns it into 0
     * or 1.
     */
    private boolean connectFlag = false;
    private long connectTime = 0;
    /**
     * Both locks are created in the constructor; reportLock covers the drain of pendingReports and
     * cacheLock covers each database write.
     */
    private static ReentrantReadWriteLock reportLock = null;
    private static ReentrantReadWriteLock cacheLock = null;

    /**
     * Each pass of the loop calls acquirePermit, then writes every pending record to
     * ReportLogDatabase and removes it, all while holding the reportLock write lock.
     */
    class ReportSaveThread implements Runnable {
        private int flushCount = 0;
        private FrameSemaphore reporter = null;
        /**
         * Records waiting to be cached; the loop below removes them only while holding the
         * reportLock write lock.
         */
        private List<HashMap<String, String>> pendingReports = new ArrayList();

        public ReportSaveThread() {
            this.reporter = new FrameSemaphore(1);
            this.flushCount = 0;
        }

        @Override
        public void run() {
            // reporterRunning is checked once per pass, so after reset sets it false the loop ends
            // when the current pass finishes.
            while (PlayerQualityReport.this.reporterRunning) {
                this.reporter.acquirePermit();
                // The whole drain runs under the write lock, so other holders of reportLock are
                // shut out while the list is iterated and trimmed.
                PlayerQualityReport.reportLock.writeLock().lock();
                Iterator<HashMap<String, String>> iterator = this.pendingReports.iterator();
                while (iterator.hasNext()) {
                    try {
                        HashMap<String, String> record = iterator.next();
                        AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "[saveRecord] cache report data!");
                        ReportLogDatabase database = ReportLogDatabase.getInstance(PlayerQualityReport.appContext);
                        PlayerQualityReport.cacheLock.writeLock().lock();
                        boolean result = database.addRecords(record);
                        PlayerQualityReport.cacheLock.writeLock().unlock();
                        if (!result) {
                            AppLogger.log("NewPlayerQualityReport.java", 0, 10, "NewPlayerQualityReport", "failed to cache report data!");
                        }
                    } catch (Exception e) {
                        AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "[ReportSaveThread] " + e.toString());
                    }
                    // The record is removed after the try block, so one that failed to cache or
                    // threw is dropped rather than retried on every pass.
                    iterator.remove();
                }
                PlayerQualityReport.reportLock.writeLock().unlock();
            }
        }
    }

    /**
     * Runs once per process through getInstance; it fills the device-level payload fields that
     * reset leaves untouched.
     */
    private PlayerQualityReport(Context context) {
        appContext = context;
        cacheLock = new ReentrantReadWriteLock();
        reportLock = new ReentrantReadWriteLock();
        setPlatform(2);
        setMcc(ChannelUtils.getMcc(appContext));
        setMnc(ChannelUtils.getMnc(appContext));
        setMdversion("QTandroid_TV_V1.0");
        setPfversion(Build.VERSION.RELEASE);
    }

    /**
     * The order matters: reset nulls playerManager and both count maps, so new maps and the
     * manager must be installed after it.
     */
    public void attachPlayerManager(MediaPlayerManager mediaPlayerMgr) {
        reset();
        this.clipCounts = new HashMap<>();
        this.stepCounts = new HashMap<>();
        this.playerManager = mediaPlayerMgr;
    }

    /**
     * Creates the instance lazily from SdkConfigHelper's context, under the class lock, so at most
     * one instance exists.
     */
    public static synchronized PlayerQualityReport getInstance() {
        PlayerQualityReport playerQualityReport;
        synchronized (PlayerQualityReport.class) {
            if (instance == null) {
                Context context = SdkConfigHelper.getContext();
                instance = new PlayerQualityReport(context);
            }
            playerQualityReport = instance;
        }
        return playerQualityReport;
    }

    /**
     * The first non-null context wins; once an instance exists the argument is ignored, and a null
     * context falls back to the no-argument version.
     */
    public static synchronized PlayerQualityReport getInstance(Context context) {
        PlayerQualityReport playerQualityReport;
        synchronized (PlayerQualityReport.class) {
            if (instance == null) {
                if (context == null) {
                    playerQualityReport = getInstance();
                } else {
                    instance = new PlayerQualityReport(context);
                    playerQualityReport = instance;
                }
            } else {
                playerQualityReport = instance;
            }
        }
        return playerQualityReport;
    }

    /**
     * Sends one step event built from a snapshot of the payload fields. Nothing is sent unless new
     * reporting is allowed and the video info is null or has play type 2 or 3; the report mode and
     * per-step caps can also drop the step.
     */
    public void reportPlayProcess(int nStep) {
        boolean canReport;
        if (MediaPlayerConfig.PlayerConfig.isAllowNewReport() && (this.playerVideoInfo == null || 2 == this.playerVideoInfo.getPlayType() || 3 == this.playerVideoInfo.getPlayType())) {
            if ((5 != getReportMode() && 6 != getReportMode()) || (nStep != 50 && nStep != 51 && nStep != 52 && nStep != 56)) {
                if (this.stepCounts == null) {
                    this.stepCounts = new HashMap<>();
                }
                // stepCounts is null after reset, so it is rebuilt above; a step seen for the
                // first time counts as 0.
                Integer count = this.stepCounts.get(Integer.valueOf(nStep));
                if (count == null) {
                    count = 0;
                }
                // buffering steps are reported at most 11 times per session
                if ((31 != nStep && 51 != nStep && 61 != nStep) || count.intValue() <= 10) {
                    // The count rises only when the step is sent; e.g. the twelfth step-31 call
                    // finds 11, fails the at-most-10 test and leaves the count at 11.
                    this.stepCounts.put(Integer.valueOf(nStep), Integer.valueOf(count.intValue() + 1));
                    canReport = true;
                } else {
                    canReport = false;
                }
            } else {
                canReport = false;
            }
            if (!canReport) {
                AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "[report] canReport return");
                return;
            }
            this.reportCount++;
            // Maps ChannelUtils' network type into the network field: 4 gives 5 and 3 gives 2; 2
            // gives 4 when the mobile type is 2 or 3 and 3 otherwise; any other type gives 1 for
            // mobile type 1, 4 for 2 or 3, and 0 for the rest.
            int netType = ChannelUtils.getNetworkType(appContext);
            if (4 == netType) {
                setNetwork(5);
            } else if (3 == netType) {
                setNetwork(2);
            } else if (2 == netType) {
                switch (ChannelUtils.getMobileType(appContext)) {
                    case 2:
                    case 3:
                        setNetwork(4);
                        break;
                    default:
                        setNetwork(3);
                        break;
                }
            } else {
                switch (ChannelUtils.getMobileType(appContext)) {
                    case 1:
                        setNetwork(1);
                        break;
                    case 2:
                    case 3:
                        setNetwork(4);
                        break;
                    default:
                        setNetwork(0);
                        break;
                }
            }
            // Local time, formatted with a new formatter on each call.
            setCtime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // When there is no component manager, or the call throws, pversion keeps its previous
            // value and the report still goes out.
            if (FactoryManager.getComponentManager() != null) {
                try {
                    setPversion(FactoryManager.getComponentManager().getCurrentVersion());
                } catch (Throwable e) {
                    AppLogger.log("NewPlayerQualityReport.java", 0, 10, "NewPlayerQualityReport", e.toString());
                }
            }
            setSstrength(ChannelUtils.getSignalStrength(appContext));
            ReportParams params = new ReportParams();
            // Constant values sent with every event, whatever the step.
            params.put("BossId", 2626);
            params.put("CheckSum", 681551751);
            params.put("uin", getUin());
            params.put("autoformat", getAutoFormat());
            params.put("bi", getBi());
            params.put("bt", getBt());
            params.put("clspeed", getClspeed());
            params.put("ctime", getCtime());
            params.put("defn", getDefn());
            params.put("dltype", getDltype());
            params.put("emsg", getEmsg());
            params.put("vformat", getVformat());
            // The getters are read here, so getGuid, getVersion and getVurl refresh their fields
            // as a side effect of each report.
            params.put("guid", getGuid());
            params.put("idx", getIdx());
            params.put("level", getLevel());
            params.put("longitude", getLongitude());
            params.put("latitude", getLatitude());
            params.put("mcc", getMcc());
            params.put("mdversion", getMdversion());
            params.put("mnc", getMnc());
            params.put("network", getNetwork());
            params.put("pfversion", getPfversion());
            params.put("pid", getPid());
            params.put("platform", getPlatform());
            params.put("predefn", getPredefn());
            params.put("preformat", getPreformat());
            params.put("ptag", getPtag());
            params.put("ptime", getPtime());
            params.put("pversion", getPversion());
            params.put("rid", getRid());
            params.put("rnum", getRnum());
            params.put("sstrength", getSstrength());
            // The step comes from the argument, not from a field.
            params.put("step", nStep);
            params.put("tpay", getTpay());
            params.put("type", getType());
            params.put("val", getVal());
            params.put("val1", getVal1());
            params.put("val2", getVal2());
            params.put("version", getVersion());
            params.put("vid", getVid());
            params.put("vt", getVt());
            params.put("vurl", getVurl());
            AppLogger.log("NewPlayerQualityReport.java", 0, 30, "NewPlayerQualityReport", "播放流水上报: step = " + nStep + "; report parmas: " + params);
            // Entries with a null key or value are skipped because Properties, a Hashtable, throws
            // NullPointerException on nulls.
            HashMap<String, String> map = params.toMap();
            Properties reportData = new Properties();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!(key == null || value == null)) {
                    reportData.put(key, value);
                }
            }
            StatServiceImpl.trackCustomKVEvent(appContext, "boss_cmd_player_process", reportData, StatConfigurator.reportInfo);
        }
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getUin() {
        return this.uin;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return this.vid;
    }

    public void setAutoFormat(int autoFormat) {
        this.autoFormat = autoFormat;
    }

    public int getAutoFormat() {
        return this.autoFormat;
    }

    public void setBi(int bi) {
        this.bi = bi;
    }

    public int getBi() {
        return this.bi;
    }

    public void setBt(int bt) {
        this.bt = bt;
    }

    public int getBt() {
        return this.bt;
    }

    public void setClspeed(int clspeed) {
        this.clspeed = clspeed;
    }

    public int getClspeed() {
        return this.clspeed;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return this.ctime;
    }

    public void setDefn(int defn) {
        this.defn = defn;
    }

    public int getDefn() {
        return this.defn;
    }

    public void setDltype(int dltype) {
        this.dltype = dltype;
    }

    public int getDltype() {
        return this.dltype;
    }

    public void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    public String getEmsg() {
        return this.emsg;
    }

    public void setVformat(int vformat) {
        this.vformat = vformat;
    }

    public int getVformat() {
        return this.vformat;
    }

    /**
     * Refreshed from SdkConfigHelper on every call, which is why reset does not clear guid.
     */
    public String getGuid() {
        this.guid = SdkConfigHelper.getSelfGuid();
        return this.guid;
    }

    public int getIdx() {
        return this.idx;
    }

    public int getLevel() {
        return this.level;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMcc() {
        return this.mcc;
    }

    public void setMdversion(String mdversion) {
        this.mdversion = mdversion;
    }

    public String getMdversion() {
        return this.mdversion;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getMnc() {
        return this.mnc;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public int getNetwork() {
        return this.network;
    }

    public void setPfversion(String pfversion) {
        this.pfversion = pfversion;
    }

    public String getPfversion() {
        return this.pfversion;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return this.pid;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return this.platform;
    }

    public void setPredefn(int predefn) {
        this.predefn = predefn;
    }

    public int getPredefn() {
        return this.predefn;
    }

    public void setPreformat(int preformat) {
        this.preformat = preformat;
    }

    public int getPreformat() {
        return this.preformat;
    }

    public void setPtag(String ptag) {
        this.ptag = ptag;
    }

    public String getPtag() {
        return this.ptag;
    }

    public void setPtime(int ptime) {
        this.ptime = ptime;
    }

    public int getPtime() {
        return this.ptime;
    }

    public void setPversion(String pversion) {
        this.pversion = pversion;
    }

    public String getPversion() {
        return this.pversion;
    }

    public String getRid() {
        return this.rid;
    }

    public int getRnum() {
        return this.rnum;
    }

    public void setSstrength(int sstrength) {
        this.sstrength = sstrength;
    }

    public int getSstrength() {
        return this.sstrength;
    }

    public void setTpay(int tpay) {
        this.tpay = tpay;
    }

    public int getTpay() {
        return this.tpay;
    }

    public int getType() {
        return this.type;
    }

    public void setVal(int val) {
        this.val = val;
    }

    public int getVal() {
        return this.val;
    }

    public void setVal1(int val1) {
        this.val1 = val1;
    }

    public int getVal1() {
        return this.val1;
    }

    public void setVal2(int val2) {
        this.val2 = val2;
    }

    public int getVal2() {
        return this.val2;
    }

    /**
     * Overwrites the field with a fixed string on each call, so clearing version in reset has no
     * effect on reports.
     */
    public String getVersion() {
        this.version = "V2.8.163.0308";
        return this.version;
    }

    public void setVt(int vt) {
        this.vt = vt;
    }

    public int getVt() {
        return this.vt;
    }

    public void setVurl(String vurl) {
        this.playUrl = vurl;
    }

    /**
     * Prefers the facade's current URL and caches it; when that URL is null or empty, the last
     * cached or set URL is returned.
     */
    public String getVurl() {
        String curUrl = FacadeFactory.getCurrentPlayURL();
        if (!(curUrl == null || TextUtils.isEmpty(curUrl))) {
            this.playUrl = curUrl;
        }
        return this.playUrl;
    }

    /**
     * Clears per-session payload and timing state, but many marks and flags carry over, e.g.
     * reportMode, playingAd, seeking, bufferFlag, firstClipNo, connectFlag, adTimeCost and
     * preAdPlayTime.
     */
    public void reset() {
        this.uin = "";
        this.vid = "";
        this.vt = 0;
        this.type = 0;
        this.pendingCode = 0;
        this.val = 0;
        this.tag = "";
        this.bi = 0;
        this.bt = 0;
        this.playUrl = "";
        this.pid = "";
        this.rid = "";
        this.version = "";
        this.clspeed = 0;
        this.vformat = 0;
        this.idx = 0;
        this.autoFormat = 0;
        this.ctime = "";
        this.defn = 0;
        this.dltype = 0;
        this.emsg = "";
        this.level = 0;
        this.longitude = "";
        this.latitude = "";
        this.network = 0;
        this.predefn = 0;
        this.preformat = 0;
        this.ptag = "";
        this.ptime = 0;
        this.pversion = "";
        this.rnum = 0;
        this.sstrength = 0;
        this.tpay = 0;
        this.val1 = 0;
        this.val2 = 0;
        // Ends the save loop after its current pass.
        this.reporterRunning = false;
        this.playStartTime = 0;
        this.playEndTime = 0;
        this.pauseTotal = 0;
        this.pauseStart = 0;
        this.paused = false;
        this.clipRetryCount = 0;
        this.lastClipNo = 0;
        this.sessionCount = 0;
        this.rid = "";
        this.firstClipSet = false;
        // Both maps are set to null; attachPlayerManager, reportPlayProcess, onBufferEnd and
        // onClipDownloadFinish recreate them when needed.
        if (this.clipCounts != null) {
            this.clipCounts.clear();
            this.clipCounts = null;
        }
        if (this.stepCounts != null) {
            this.stepCounts.clear();
            this.stepCounts = null;
        }
        this.adLoadDuration = 0;
        this.adPlayDuration = 0;
        this.adPlayingFlag = false;
        this.adFlagChangeTime = 0;
        this.adFlag = false;
        this.firstLoadDuration = 0;
        this.playState = 0;
        this.loadState = 0;
        this.playerManager = null;
        this.connectTime = 0;
        this.lastClipVal = -1;
        this.lastVelocity = -1;
        this.currentClipNo = -1;
    }

    public void setReportMode(int mode) {
        this.reportMode = mode;
    }

    public int getReportMode() {
        return this.reportMode;
    }

    /**
     * Whole seconds from start to end, and 0 if play never started; e.g. start 1,000,000 and end
     * 1,095,500 give 95500 / 1000 = 95 after integer division.
     */
    public int getTotalPlayDuration() {
        if (this.playStartTime <= 0) {
            return 0;
        }
        return ((int) (this.playEndTime - this.playStartTime)) / 1000;
    }

    /**
     * Subtracts whole paused seconds from the total; e.g. 95 s total with 12,500 ms paused gives
     * 95 - 12 = 83.
     */
    public int getEffectivePlayDuration() {
        if (getTotalPlayDuration() <= 0) {
            return 0;
        }
        return (int) (getTotalPlayDuration() - (this.pauseTotal / 1000));
    }

    public int getAdPlayDuration() {
        return (int) this.adPlayDuration;
    }

    public int getAdLoadDuration() {
        return (int) this.adLoadDuration;
    }

    public int getAdCategory() {
        return this.adCategory;
    }

    /**
     * Fills the user, video and definition fields for a play or a definition switch. Only a new
     * play, not a switch, gets a fresh pid and sends step 3 with val 0.
     */
    public void setPlayInfo(TVK_UserInfo userInfo, TVK_PlayerVideoInfo playerVideoInfo, String defn, long startOffset, long endOffset) {
        this.userInfo = userInfo;
        this.playerVideoInfo = playerVideoInfo;
        if (userInfo != null) {
            AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "userInfo.getLoginCookie:" + (TextUtils.isEmpty(userInfo.getLoginCookie()) ? "" : "***"));
            AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "userInfo.getUin:" + userInfo.getUin());
            // The uin is taken from the cookie's "uin" value, then "luin", then userInfo.getUin(),
            // stopping at the first that is not empty.
            String uin = Utils.getValFromCookie(userInfo.getLoginCookie(), "uin");
            AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "Utils.getValFromCookie" + uin);
            if (TextUtils.isEmpty(uin)) {
                uin = Utils.getValFromCookie(userInfo.getLoginCookie(), "luin");
                if (TextUtils.isEmpty(uin)) {
                    uin = userInfo.getUin();
                }
            }
            // A uin that does not start with a digit loses its first two characters, e.g. "ab123"
            // becomes "123".
            if (!TextUtils.isEmpty(uin) && !Character.isDigit(uin.charAt(0))) {
                uin = uin.substring(2);
            }
            setUin(uin);
        }
        if (playerVideoInfo != null) {
            setVid(playerVideoInfo.getVid());
            if (playerVideoInfo.getIfSwitchDefinition()) {
                // predefn is copied here, before the defn string below overwrites defn.
                setPredefn(getDefn());
            } else {
                reportSeq++;
                setPid(Long.toString(reportSeq));
            }
            setPtag(String.valueOf(playerVideoInfo.getSourceType()));
        }
        if (!TextUtils.isEmpty(defn)) {
            // msd→1, sd→2, hd or mp4→3, shd→4, fhd→5, anything else→0, ignoring case; an empty
            // string leaves defn as it is and sets autoformat to 1.
            setDefn(defn.equalsIgnoreCase("msd") ? 1 : defn.equalsIgnoreCase("sd") ? 2 : (defn.equalsIgnoreCase("hd") || defn.equalsIgnoreCase("mp4")) ? 3 : defn.equalsIgnoreCase("shd") ? 4 : defn.equalsIgnoreCase("fhd") ? 5 : 0);
            setAutoFormat(0);
        } else {
            setAutoFormat(1);
        }
        setPtime((int) startOffset);
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        if (playerVideoInfo != null && !playerVideoInfo.getIfSwitchDefinition()) {
            setVal(0);
            reportPlayProcess(3);
        }
    }

    public void setPlayingAd(boolean isPlayAd) {
        AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "isPlayAd");
        this.playingAd = isPlayAd;
    }

    public boolean isPlayingAd() {
        return this.playingAd;
    }

    /**
     * While adFlag is true, clip callbacks report even if the manager is playing an ad; clearing
     * it records the time. onStart clears it as well.
     */
    public void setIgnoreAd(boolean flag) {
        this.adFlag = flag;
        if (!flag) {
            this.adFlagChangeTime = System.currentTimeMillis();
        }
    }

    /**
     * Stage 6 gives category 2, 5 gives 3, and 7 or 8 gives 4; any other stage keeps the previous
     * category.
     */
    public void setPlayStage(int stage) {
        this.playStage = stage;
        if (6 == this.playStage) {
            this.adCategory = 2;
        } else if (5 == this.playStage) {
            this.adCategory = 3;
        } else if (7 == this.playStage || 8 == this.playStage) {
            this.adCategory = 4;
        }
    }

    /**
     * Only a new play marks the request time; onStart subtracts it to get the ad load duration.
     */
    public void markPlayStart() {
        if (this.playerVideoInfo != null && !this.playerVideoInfo.getIfSwitchDefinition()) {
            this.playRequestTime = System.currentTimeMillis();
        }
    }

    /**
     * Skipped for definition switches. val1 is 0 when ret is non-zero, 2 on success with a null
     * result, and 1 with the CDN id parsed into vt (default 0). bi is 1 when ads are off or on a
     * screenshot page, and 2 otherwise. Sends step 4.
     */
    public void onGetVInfoResult(int ret, IGetvinfoResult dtInfo) {
        if (this.playerVideoInfo == null || !this.playerVideoInfo.getIfSwitchDefinition()) {
            this.getVInfoTime = System.currentTimeMillis();
            if (ret != 0) {
                setVal1(0);
            } else if (dtInfo == null) {
                setVal1(2);
            } else {
                setVal1(1);
                setVt(Utils.parseIntOrDefault(dtInfo.getCDNID(), 0));
            }
            // Play types 3 and 4 set val to 3; every other case, including null video info, sets
            // 1.
            if (this.playerVideoInfo != null && (3 == this.playerVideoInfo.getPlayType() || 4 == this.playerVideoInfo.getPlayType())) {
                setVal(3);
            } else {
                setVal(1);
            }
            setVal2(1);
            if (!PlayerRuntime.playerAdEnabled || (this.playerVideoInfo != null && (this.playerVideoInfo.getIfSwitchDefinition() || this.playerVideoInfo.isScreenShotPage()))) {
                setBi(1);
            } else {
                setBi(2);
            }
            reportPlayProcess(4);
        }
    }

    /**
     * Sets playState 1 and loadState 2, the pair onPrepared needs in order to send the first-load
     * steps.
     */
    public void onPlayVideoWithGetVInfo() {
        this.firstLoadStart = System.currentTimeMillis();
        AppLogger.log("", 0, 40, "NewPlayerQualityReport", "[PlayVideoWithGetVInfoRet]");
        this.playState = 1;
        this.loadState = 2;
    }

    /**
     * Acts only while firstLoadDuration is 0. The normal path sends steps 6, 30 and 36 and then
     * moves to playState 2 and loadState 3. The second branch sends steps 30 and 34 when playState
     * is 2 and loadState is -1, the value onError sets before it calls in.
     */
    public void onPrepared(int arg1, int arg2, int arg3, int arg4, String s) {
        AppLogger.log("", 0, 40, "NewPlayerQualityReport", "[onPrepared] mCurrentPlayState = " + this.playState);
        if (this.firstLoadDuration == 0) {
            // A new session id is issued before these steps, so they carry the new rid.
            updateSessionId();
            long curTime = System.currentTimeMillis();
            if (1 == this.playState && 2 == this.loadState) {
                this.firstLoadDuration = curTime - this.firstLoadStart;
                AppLogger.log("", 0, 30, "NewPlayerQualityReport", "首次缓冲时长mFirstLoadingDuration=" + this.firstLoadDuration);
                // Kept in offsetMs and sent as bi with step 6 below.
                this.offsetMs = (int) (getAdTimeCost() - getBufferStartTime());
                setVal((int) this.firstLoadDuration);
                // Step 6 is sent only with video info whose play type is not 3 or 4. val1 is 1
                // with no ad, 2 when the manager is playing an ad (which also sets adPlayingFlag
                // for onStart), and 3 when an ad is flagged but the manager is not playing one.
                if (!(this.playerVideoInfo == null || 3 == this.playerVideoInfo.getPlayType() || 4 == this.playerVideoInfo.getPlayType())) {
                    setVal1(0);
                    if (isPlayingAd()) {
                        if (this.playerManager == null || !this.playerManager.isPlayingAD()) {
                            setVal1(3);
                        } else {
                            setVal1(2);
                            this.adPlayingFlag = true;
                        }
                    } else {
                        setVal1(1);
                    }
                    setBi(getOffsetMs());
                    reportPlayProcess(6);
                }
                // Loads over 30,000 ms are flagged; e.g. 31,200 ms sets val1 to 1 for step 30.
                if (this.firstLoadDuration > 30000) {
                    setVal1(1);
                } else {
                    setVal1(0);
                }
                setVal2(getAdCategory());
                reportPlayProcess(30);
                long tempConnectTime = curTime - this.connectTime;
                setVal((int) tempConnectTime);
                // A connect longer than 30 s, or an errored play, clears connectFlag, so step 36
                // sends val1 = 1.
                if (tempConnectTime > 30000 || -1 == this.playState) {
                    this.connectFlag = false;
                }
                setVal1(getConnectFlag());
                reportPlayProcess(36);
                this.playState = 2;
                this.loadState = 3;
            } else if (2 == this.playState && -1 == this.loadState) {
                setVal((int) this.firstLoadDuration);
                setVal1(1);
                reportPlayProcess(30);
                setVal(arg2);
                reportPlayProcess(34);
            }
        }
    }

    /**
     * Works out the ad play and load durations and sends steps 35 and 70. When an ad was playing
     * at prepare, play time is 0 and load time runs from the request to bufferStartMark.
     * Otherwise, e.g. request 10,000, ad end 25,000 and start 26,500 give play 1,500 and load
     * 15,000.
     */
    public void onStart() {
        this.playStartTime = System.currentTimeMillis();
        this.playState = 3;
        this.loadState = 3;
        this.adFlag = false;
        AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "start");
        if (isPlayingAd()) {
            if (this.adPlayingFlag) {
                this.adPlayDuration = 0;
                this.adLoadDuration = getBufferStartTime() - this.playRequestTime;
            } else {
                this.adPlayDuration = this.playStartTime - this.adEndTime;
                this.adLoadDuration = this.adEndTime - this.playRequestTime;
            }
        } else {
            this.adLoadDuration = 0;
            this.adPlayDuration = 0;
        }
        setVal(getAdPlayDuration());
        setVal1(getAdLoadDuration());
        // adTimeCost is in milliseconds and is sent in whole seconds.
        setVal2(getAdTimeCost() / 1000);
        reportPlayProcess(35);
        setVal(getClspeed());
        reportPlayProcess(70);
        // Set after both reports, so later steps that do not set val2 themselves carry the ad
        // category.
        setVal2(getAdCategory());
    }

    /**
     * Counts a pause only while playState is 3, so pauses while buffering or loading are not
     * subtracted; a repeated pause keeps the first start time.
     */
    public void onPause() {
        AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "pause");
        if (3 == getPlayState() && !this.paused) {
            this.paused = true;
            this.pauseStart = System.currentTimeMillis();
        }
    }

    public void onSeekStart() {
        this.seeking = true;
        this.seekStartTime = System.currentTimeMillis();
    }

    /**
     * Does nothing without a matching onSeekStart. It issues a new session id and makes the
     * current clip the retry target, then sends step 66 (connect time, or seek time when the
     * connect failed, was slow or errored) and step 60 with the seek time.
     */
    public void onSeekEnd() {
        if (this.seeking) {
            updateSessionId();
            this.seeking = false;
            this.lastClipNo = this.currentClipNo;
            long tempSeekTime = System.currentTimeMillis() - this.seekStartTime;
            long tempConnectTime = System.currentTimeMillis() - this.connectTime;
            setVal((int) tempConnectTime);
            if (1 == getConnectFlag() || tempConnectTime > 30000 || -1 == this.loadState) {
                setVal1(1);
                setVal((int) tempSeekTime);
            } else {
                setVal1(0);
            }
            reportPlayProcess(66);
            setVal((int) tempSeekTime);
            reportPlayProcess(60);
        }
    }

    /**
     * Adds the open pause interval to pauseTotal; unmatched calls do nothing.
     */
    public void onResume() {
        if (this.paused) {
            this.pauseTotal += System.currentTimeMillis() - this.pauseStart;
            this.paused = false;
        }
    }

    /**
     * With b true, only the states are reset and nothing is sent. Otherwise any open pause is
     * closed before the durations are computed, an open seek is finished, and step 5 goes out with
     * val1 = 2.
     */
    public void onStop(boolean b) {
        this.loadState = 0;
        if (!b) {
            this.playEndTime = System.currentTimeMillis();
            if (this.paused) {
                this.pauseTotal += System.currentTimeMillis() - this.pauseStart;
                this.paused = false;
            }
            onSeekEnd();
            setVal(getTotalPlayDuration());
            setBi(getEffectivePlayDuration());
            setVal1(2);
            reportPlayProcess(5);
        }
        this.playState = 0;
    }

    /**
     * Sends step 5 with val1 = 1 using the durations up to now.
     */
    public void onComplete() {
        this.playState = 0;
        this.playState = 0;
        this.playEndTime = System.currentTimeMillis();
        setVal(getTotalPlayDuration());
        setBi(getEffectivePlayDuration());
        setVal1(1);
        reportPlayProcess(5);
    }

    /**
     * loadState is set to -1 first, so the nested seek, buffer and prepare calls take their error
     * branches; e.g. onSeekEnd then sends val1 = 1. Step 1008 carries the raw codes, step 5
     * carries val1 = 3, and playState becomes -1 only after the nested calls have tested it.
     */
    public void onError(int arg1, int arg2, int dwErrorCode, int dwHttpCode, String detailInfo) {
        this.loadState = -1;
        setEmsg("model = " + arg1 + ";what = " + arg2 + ";dwErrorCode = " + dwErrorCode + "; extra = " + dwHttpCode + "; detailInfo = " + detailInfo);
        onSeekEnd();
        onBufferEnd();
        onPrepared(arg1, arg2, dwErrorCode, dwHttpCode, detailInfo);
        setVal(arg1);
        setVal1(arg2);
        setVal2(dwErrorCode);
        reportPlayProcess(1008);
        this.playEndTime = System.currentTimeMillis();
        setVal(getTotalPlayDuration());
        setBi(getEffectivePlayDuration());
        setVal1(3);
        reportPlayProcess(5);
        this.playState = -1;
    }

    public int getPlayState() {
        return this.playState;
    }

    public void setLoadFlag(boolean loadFlag) {
        this.loadFlag = loadFlag;
    }

    /**
     * Base time for preAdPlayTime in onAdPlayDone.
     */
    public void markLoadingUrlStart() {
        this.loadingUrlStartTime = System.currentTimeMillis();
        AppLogger.log("", 0, 40, "NewPlayerQualityReport", "loadingUrlStartTime:" + this.loadingUrlStartTime);
    }

    public void setAdTimeCost(int time) {
        this.adTimeCost = time;
    }

    public int getAdTimeCost() {
        return this.adTimeCost;
    }

    /**
     * Later calls keep the first mark, since nothing shown here clears it.
     */
    public void markAdStart() {
        if (0 == this.adStartMarkTime) {
            this.adStartMarkTime = System.currentTimeMillis();
        }
    }

    public void onAdPlayStarted() {
        reportPlayProcess(7);
    }

    /**
     * A non-zero error code is stored directly as adTimeCost. Otherwise the time since
     * markLoadingUrlStart is stored once, clamped to 100,000,000 when negative or larger.
     * adEndTime is updated in both cases.
     */
    public void onAdPlayDone(int nError) {
        if (nError != 0) {
            setAdTimeCost(nError);
        } else if (0 == this.preAdPlayTime) {
            this.preAdPlayTime = System.currentTimeMillis() - this.loadingUrlStartTime;
            AppLogger.log("", 0, 30, "NewPlayerQualityReport", "广告播放时长mPreADTotalPlayTime =" + this.preAdPlayTime);
            // If markLoadingUrlStart never ran, the base is 0, the difference exceeds the limit
            // and is clamped.
            if (this.preAdPlayTime > 100000000 || this.preAdPlayTime < 0) {
                this.preAdPlayTime = 100000000;
            }
            setAdTimeCost((int) this.preAdPlayTime);
        }
        this.adEndTime = System.currentTimeMillis();
    }

    public void markBufferStart() {
        this.bufferStartMark = System.currentTimeMillis();
    }

    public long getBufferStartTime() {
        return this.bufferStartMark;
    }

    public int getOffsetMs() {
        return this.offsetMs;
    }

    /**
     * Opens a buffering interval only from playState 3. The start time is taken only when no
     * interval is open, and a retry is counted when not seeking and the known current clip is the
     * clip that was current at the last seek end.
     */
    public void onBufferBegin() {
        if (3 == this.playState) {
            if (this.bufferFlag) {
                this.bufferFlag = false;
                this.bufferStartTime = System.currentTimeMillis();
                if (!this.seeking && this.currentClipNo == this.lastClipNo && this.currentClipNo >= 0) {
                    this.clipRetryCount++;
                }
            }
            this.playState = 6;
        }
    }

    /**
     * Closes a buffering interval when playState is 6. During a seek no step is sent, but the
     * state still returns to 3 unless an error occurred.
     */
    public void onBufferEnd() {
        if (6 == this.playState) {
            if (!this.bufferFlag && !this.seeking) {
                long curTime = System.currentTimeMillis();
                this.bufferFlag = true;
                long bufferTime = curTime - this.bufferStartTime;
                // Durations are capped at 30,000 ms and val1 marks the cap; e.g. 42,000 ms is sent
                // as 30000 with val1 = 1.
                if (bufferTime > 30000) {
                    setVal1(1);
                    bufferTime = 30000;
                } else {
                    setVal1(0);
                }
                if (this.clipCounts == null) {
                    this.clipCounts = new HashMap<>();
                }
                // With no known clip, no step is sent, but the state is restored.
                if (this.currentClipNo < 0) {
                    if (-1 != this.loadState) {
                        this.playState = 3;
                    }
                    return;
                }
                Integer count = this.clipCounts.get(Integer.valueOf(this.currentClipNo));
                if (count == null) {
                    count = 0;
                }
                this.clipCounts.put(Integer.valueOf(this.currentClipNo), Integer.valueOf(count.intValue() + 1));
                // A clip that is not the first one, or any clip after an error, sends step 56 on
                // its first buffer end and step 51 afterwards; e.g. clip 4 buffering 12,000 ms for
                // the second time sends step 51 with val 12000. The first clip sends step 31.
                if (this.currentClipNo != this.firstClipNo || -1 == this.loadState) {
                    if (1 == this.clipCounts.get(Integer.valueOf(this.currentClipNo)).intValue()) {
                        long tempConnectTime = curTime - this.connectTime;
                        if (tempConnectTime > 30000 || -1 == this.loadState) {
                            setVal((int) tempConnectTime);
                            setVal1(1);
                        } else {
                            setVal(0);
                        }
                        // Whichever branch ran, val ends as the connect time; val1 is 1 only from
                        // the slow or error branch, or from the 30,000 ms check above.
                        setVal((int) tempConnectTime);
                        reportPlayProcess(56);
                    } else {
                        setVal((int) bufferTime);
                        reportPlayProcess(51);
                    }
                } else {
                    setVal((int) bufferTime);
                    reportPlayProcess(31);
                }
                // Buffering on the clip that was current at the last seek end also sends step 61.
                if (this.currentClipNo == this.lastClipNo && -1 != this.loadState) {
                    setVal((int) bufferTime);
                    reportPlayProcess(61);
                }
            }
            if (-1 != this.loadState) {
                this.playState = 3;
            }
        }
    }

    /**
     * Reports a finished clip download, but only with a manager attached, a clip number above 0,
     * and no ad playing unless adFlag is set. Repeats of the same clip and velocity pair are
     * ignored. Step 32 goes out for the first clip and 52 for others, both with the clip's buffer
     * count, plus step 62 with the retry count for the seek-time clip.
     */
    public void onClipDownloadFinish(int currentPlayClipNo, int velocity) {
        if (this.playerManager != null) {
            AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "[onCurrentPlayClipDownLoadFinish]mMediaPlayerMgr.isPlayingAD() = " + this.playerManager.isPlayingAD() + "; currentPlayClipNo = " + currentPlayClipNo + "; velocity = " + velocity);
            if ((this.playerManager == null || !this.playerManager.isPlayingAD() || this.adFlag) && currentPlayClipNo > 0) {
                if (this.lastClipVal != currentPlayClipNo || this.lastVelocity != velocity) {
                    this.lastClipVal = currentPlayClipNo;
                    this.lastVelocity = velocity;
                    // Only the first clip event of a new play, not a definition switch, fixes
                    // firstClipNo.
                    if (!(this.playerVideoInfo == null || this.playerVideoInfo.getIfSwitchDefinition() || this.firstClipSet)) {
                        this.firstClipSet = true;
                        this.firstClipNo = currentPlayClipNo;
                        AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "first clip Num = " + this.firstClipNo);
                    }
                    if (this.clipCounts == null) {
                        this.clipCounts = new HashMap<>();
                    }
                    if (currentPlayClipNo == this.firstClipNo) {
                        Integer count = this.clipCounts.get(Integer.valueOf(currentPlayClipNo));
                        if (count == null) {
                            count = 0;
                        }
                        setVal(count.intValue());
                        setVal1(velocity);
                        reportPlayProcess(32);
                    } else {
                        Integer count2 = this.clipCounts.get(Integer.valueOf(currentPlayClipNo));
                        if (count2 == null) {
                            count2 = 0;
                        }
                        setVal(count2.intValue());
                        setVal1(velocity);
                        reportPlayProcess(52);
                    }
                    if (currentPlayClipNo == this.lastClipNo) {
                        setVal(this.clipRetryCount);
                        setVal1(velocity);
                        reportPlayProcess(62);
                    }
                }
            }
        }
    }

    // 0 when the current clip connected successfully, 1 otherwise
    private int getConnectFlag() {
        return this.connectFlag ? 0 : 1;
    }

    /**
     * Same gating as the download callback; it records the clip and the connect time and marks the
     * connect as failed for the later connect-time steps.
     */
    public void onClipConnectFailed(int currentPlayClipNo) {
        if (this.playerManager != null) {
            AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "[onCurrentPlayClipConnectFailed]mMediaPlayerMgr.isPlayingAD() = " + this.playerManager.isPlayingAD() + " currentPlayClipNo = " + currentPlayClipNo);
            if ((this.playerManager == null || !this.playerManager.isPlayingAD() || this.adFlag) && currentPlayClipNo > 0) {
                if (!(this.playerVideoInfo == null || this.playerVideoInfo.getIfSwitchDefinition() || this.firstClipSet)) {
                    this.firstClipSet = true;
                    this.firstClipNo = currentPlayClipNo;
                    AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "first clip Num = " + this.firstClipNo);
                }
                this.connectTime = System.currentTimeMillis();
                this.currentClipNo = currentPlayClipNo;
                this.connectFlag = false;
            }
        }
    }

    /**
     * Same gating; it records the clip and the connect time and marks the connect as successful,
     * so getConnectFlag returns 0.
     */
    public void onClipConnectSuccess(int currentPlayClipNo) {
        if (this.playerManager != null) {
            AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "[onCurrentPlayClipConnectSuccess]mMediaPlayerMgr.isPlayingAD() = " + this.playerManager.isPlayingAD() + " currentPlayClipNo = " + currentPlayClipNo);
            if ((this.playerManager == null || !this.playerManager.isPlayingAD() || this.adFlag) && currentPlayClipNo > 0) {
                if (!(this.playerVideoInfo == null || this.playerVideoInfo.getIfSwitchDefinition() || this.firstClipSet)) {
                    this.firstClipSet = true;
                    this.firstClipNo = currentPlayClipNo;
                    AppLogger.log("NewPlayerQualityReport.java", 0, 40, "NewPlayerQualityReport", "first clip Num = " + this.firstClipNo);
                }
                this.currentClipNo = currentPlayClipNo;
                this.connectTime = System.currentTimeMillis();
                this.connectFlag = true;
            }
        }
    }

    /**
     * reset puts the counter back to 0, so the first id in a session is "1".
     */
    private void updateSessionId() {
        this.sessionCount++;
        this.rid = String.valueOf(this.sessionCount);
    }
}
