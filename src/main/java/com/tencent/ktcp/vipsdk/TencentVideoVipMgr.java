/*
 * Static entry point for a TV video VIP SDK: it checks arguments, launches the login and charge
 * activities, and queries pay status, VIP and ticket information over HTTP. Each network query
 * starts its own Thread and builds a query string from stored account data and DeviceInfo values.
 * It calls DeviceInfo.httpGet and passes the body to a parse method, which saves to AccountStorage
 * or calls a listener. The worker threads read appContext, which only initSdk assigns, so initSdk
 * must run before any request. Pay-status, OTT id and OTT VIP listeners sit in static fields, so a
 * newer call replaces the listener that an earlier pending request will report to.
 */
package com.tencent.ktcp.vipsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mid.api.MidService;
import com.tencent.omg.WDK.WDKConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentVideoVipMgr {

    /**
     * Result codes passed to listeners. The VIDEO_* values come from the checks and parsers below,
     * CHARGE_FAIL_USERINFO_ERROR from the login check in the charge methods, and the two
     * movie-ticket codes from getVideoTickePayStatusByCid.
     */
    public static final int LOGIN_CANCLE = 133;

    public static final int LOGIN_FAIL_ACTIVITY_FINISH = 132;

    public static final int LOGIN_FAIL_USERINFO_ERORR = 131;

    public static final int CHARGE_SUCCESS_TICKET = 119;

    public static final int CHARGE_SUCCESS_PAY = 118;

    public static final int CHARGE_FAIL_NETWORK_ERROR = 117;

    public static final int CHARGE_FAIL_USERINFO_ERROR = 116;

    public static final int CHARGE_FAIL_CID_ERROR = 115;

    public static final int CHARGE_FAIL_CANCLE = 114;

    public static final int TOKEN_FAIL = 1000;

    public static final int VIDEO_CID_ERROR = 123;

    public static final int VIDEO_VIP_PAY = 122;

    public static final int VIDEO_VIP_FREE = 121;

    public static final int VIDEO_FREE = 120;

    public static final int VIDEO_NETWORK_ERROR = 124;

    public static final int VIDEO_ERROR_NOTLOGIN = 125;

    public static final int VIDEO_ERROR_UNKOWN = 126;

    public static final int VIDEO_ERROR_INTERFACE = 127;

    public static final int CHARGE_SUCCESS_MOVIE_TICKET_FOR_VIP = 201;
    public static final int CHARGE_FAIL_MOVIE_TICKET_FOR_VIP = 202;

    /**
     * startChargeActivity sends month.ordinal(), so ONE is 0, THREE is 1 and TWELVE is 2;
     * reordering these constants changes the value the charge screen receives.
     */
    public enum CHARGE_MONTH {
        CHARGE_MONTH_ONE, CHARGE_MONTH_THREE, CHARGE_MONTH_TWELVE
    }

    public interface OnVideoPayStatusListener {
        public void OnVideoPayStatusGet(int videoPayStatus);
    }

    public interface OnVideoTicketPayStatusListener {
        /**
         * On success start and end carry the response's values; in every other reported case both
         * are 0.
         */
        public void OnVideoTicketPayStatusGet(int videoPayStatus, int start,
                                              int end);
    }

    public interface OnAuthRefreshTokenListener {
        public void OnAuthRefreshTokenSuc(String token);

        public void OnAuthRefreshTokenFail(int ret);
    }

    /**
     * Keeps the listener from the latest authRefreshToken call; the refresh thread reports to the
     * listener it captured, not to this field.
     */
    private static OnAuthRefreshTokenListener authRefreshListener;
    /**
     * Set by getVideoPayStatusByCid and read by parseVideoInfo only when the response arrives, so
     * overlapping calls all report to the most recently set listener.
     */
    private static OnVideoPayStatusListener payStatusListener;

    public interface OnVideoOttIdListener {
        public void OnVideoOttIdGetSuccess(int[] bids);

        public void OnVideoOttIdGetFail(int ret);
    }

    public interface OnOttVipInfoListener {
        public void OnOttVipInfoGetSuccess(ArrayList<OttVipInfo> vipInfos);

        public void OnOttVipInfoGetFail(int ret);

        public void OnTokenExpired();
    }

    public static String guid;
    /**
     * Assigned only in initSdk; each worker thread passes it to DeviceInfo and to the parse
     * methods.
     */
    static Context appContext;

    /**
     * Set by getOttIdByCid and read by parseOttVideoInfo on the worker thread.
     */
    private static OnVideoOttIdListener ottIdListener;

    /**
     * Set by getOttVipInfo and read by parseOttVipInfo on the worker thread.
     */
    private static OnOttVipInfoListener ottVipInfoListener;

    /**
     * Starting value only: sendVipInfoRequset rebuilds it from UrlConstants.getDomain() on every
     * run before appending the query.
     */
    static String vipInfoUrl = new String(
            "https://tv.t002.ottcn.com/v3/video/get_vip_info?");

    /**
     * Starting value only: sendTicketInfoRequset rebuilds it from the domain on every run.
     */
    static String ticketInfoUrl = new String(
            "https://tv.t002.ottcn.com/v3/video/get_user_ticket_info?");

    /**
     * Resolved once through UrlConstants.server when the class loads and never rebuilt. It ends in
     * '?', so sendVideoDetailRequset starts its query without '&'.
     */
    static String coverDetailsUrl = UrlConstants.server("https://tv.t002.ottcn.com") + "/i-tvbin/qtv_video/cover_details/get_cover_basic?";

    /**
     * Also fixed at class load. sendOttVideoDetailRequset appends '&source=' right after the '?',
     * giving '?&source=...'.
     */
    static String cidBidsUrl = UrlConstants.server("https://pay-video.play.t002.ottcn.com") + "/fcgi-bin/ott_get_cid_bids?";

    /**
     * Rebuilt from the domain by sendOttVipDetailRequset on each run.
     */
    static String ottPayVipUrl = "https://tv.t002.ottcn.com/v3/video/get_ott_payvip?";

    /**
     * Values for the charge_type intent extra: 0 for a monthly charge, 1 for a ticket, 2 for a
     * charge by cid.
     */
    private static int chargeTypeMonth = 0;
    private static int chargeTypeTicket = 1;
    private static int chargeTypeCid = 2;
    /**
     * Private and never reassigned in this class, so the monthly charge always sends an empty cid
     * extra.
     */
    private static String cid = "";

    // token 刷新间隔（单位为秒）
    static long tokenRefreshIntervalSeconds = 7344000L;

    // 初始化SDK
    public static boolean initSdk(Context context, String appid,
                                  String guidString, String isTXTV) {
        // Both checks throw before any state changes, so a rejected init leaves appContext and
        // UrlConstants as they were. setGuid returns true or throws, so reaching the end means
        // this returns true.
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        if (TextUtils.isEmpty(appid)) {
            throw new RuntimeException("appid can not be null");
        }

        // Stored first because the host lookups below and all later request threads read it.
        appContext = context;
        Boolean ret = setGuid(context, guidString);
        LogUtil.info("TencentAccountMgr", "initSdk result: " + ret);
        UrlConstants.setAppId(appid);
        UrlConstants.setIsTxTV(isTXTV);
        UrlConstants.setVideoDomain(context);

        StatReporter.setContext(appContext);

        Context app_Context = appContext;
        String host = DeviceInfo.getMtaMidHost(app_Context);
        // An empty host from DeviceInfo falls back to the fixed MID address. The log host, state
        // host and app key below get no such fallback and are passed on as returned.
        if (TextUtils.isEmpty(host)) {
            host = "http://pingmid.qq.com:80/";
        }
        MidService.setMidRequestUrl(host);

        String logHost = DeviceInfo.getMtaLogHost(app_Context);
        WDKConfig.setLogReportDomain(logHost);

        String stateHost = DeviceInfo.getMtaHost(app_Context);
        WDKConfig.setStateReportDomain(stateHost);

        String appKey = DeviceInfo.getMtaAppKey(app_Context);
        WDKConfig.setAppKey(appKey);

        return ret;
    }

    public static boolean setGuid(Context context, String guidString) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        // Saves whatever guid it gets and returns true; its only failure is the exception on a
        // null context.
        DeviceInfo.saveGuid(context, guidString);
        return true;
    }

    // 设置账号信息
    public static boolean setAccountInfo(Context context,
                                         AccountBaseInfo accountInfo) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        if (null == accountInfo) {
            throw new RuntimeException("accountInfo can not be null");
        }

        // A non-null account is saved only when accessToken and openId are both non-empty.
        // Otherwise false comes back and storage is left as it was; on save the result is whatever
        // AccountStorage reports.
        Boolean ret = false;
        if (null != accountInfo && !TextUtils.isEmpty(accountInfo.accessToken)
                && !TextUtils.isEmpty(accountInfo.openId)) {
            ret = AccountStorage.getInstance(context)
                    .saveAccountBaseInfo((accountInfo));
        }

        LogUtil.info("TencentAccountMgr", "setAccountInfo result: " + ret);
        return ret;
    }

    // 启动登录
    public static void startLogin(Context context,
                                  LoginActivity.OnLoginStatusListener loginStatusListener) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        // The listener goes into LoginActivity's static slot before the activity is started, so it
        // is already set when the activity runs.
        LoginActivity.setLoginStatusListener(loginStatusListener);

        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this start from a non-Activity context such as the application context,
        // which Android requires in that case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return;
    }

    // 登出
    public static void Logout(Context context) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        // Only stored account data is cleared; appContext and the static listeners keep their
        // values.
        AccountStorage.getInstance(context).clearAccountInfo();
        LogUtil.info("TencentAccountMgr", " logout success !");
    }

    public static void startCharge(Context context, boolean isNeedLoginStatus,
                                   CHARGE_MONTH month,
                                   ChargeActivity.OnChargeStatusListener chargeStatusListener) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        // The login check looks at stored VIP info, not base info. With isNeedLoginStatus set and
        // no VIP info, the listener fails synchronously on the caller's thread and is never
        // registered with ChargeActivity.
        if (isNeedLoginStatus && getLoginUserVipInfo(context) == null) {
            chargeStatusListener.OnChargeFail(CHARGE_FAIL_USERINFO_ERROR);
            LogUtil.info("TencentAccountMgr",
                    " charge fail: NeedLoginStatus but userinfo is null ");
            return;
        }

        // Registered before the activity starts so ChargeActivity can report to it.
        ChargeActivity.setChargeStatusListener(chargeStatusListener);

        startChargeActivity(context, isNeedLoginStatus, month);
        return;
    }

    public static void startChargeByCid(Context context, String cid,
                                        boolean isNeedLoginStatus,
                                        ChargeActivity.OnChargeStatusListener chargeStatusListener) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        if (isNeedLoginStatus && getLoginUserVipInfo(context) == null) {
            chargeStatusListener.OnChargeFail(CHARGE_FAIL_USERINFO_ERROR);
            LogUtil.info("TencentAccountMgr",
                    " charge fail: NeedLoginStatus but userinfo is null ");
            return;
        }

        ChargeActivity.setChargeStatusListener(chargeStatusListener);

        // Uses the cid overload with charge type 2, so no charge_month extra is sent.
        startChargeActivity(context, isNeedLoginStatus, cid, chargeTypeCid);
        return;
    }

    public static void getVideoTickePayStatusByCid(Context context, String cid,
                                                   OnVideoTicketPayStatusListener videoTicketPayStatusListener) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        // No network and no login are both reported synchronously with start and end of 0; only
        // the HTTP path calls back from a worker thread.
        if (!DeviceInfo.isNetworkConnected(context)) {
            videoTicketPayStatusListener.OnVideoTicketPayStatusGet(
                    VIDEO_NETWORK_ERROR, 0, 0);
            LogUtil.info("TencentAccountMgr",
                    "getVideoTickePayStatusByCid fail: network error");
        } else {

            // The listener and cid are captured in locals rather than a static field, so
            // overlapping calls each keep their own listener.
            final String localCid = cid;
            final OnVideoTicketPayStatusListener listener = videoTicketPayStatusListener;
            AccountBaseInfo account_info = AccountStorage.getInstance(context)
                    .getAccountBaseInfo();

            if (account_info == null) {
                videoTicketPayStatusListener.OnVideoTicketPayStatusGet(
                        VIDEO_ERROR_NOTLOGIN, 0, 0);
                LogUtil.info("TencentAccountMgr",
                        "getVideoTickePayStatusByCid fail: not login error");
                return;
            }

            // Token and openId are read before the thread starts, so a token refreshed in the
            // meantime is not used by this request.
            final String openId = account_info.openId;
            final String accessToken = account_info.accessToken;

            Thread videoInfoThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String paramAuth = "access_token=" + accessToken;
                    String paramAppid = "&oauth_consumer_key="
                            + UrlConstants.getAppId();
                    String paramOpenid = "&openid=" + openId;
                    String paramInvalid = "&pf=qzone";
                    String paramGuid = "&guid=" + DeviceInfo.loadGuid(appContext);
                    String paramCid = "&cid=" + localCid;
                    String paramQUA = "&Q-UA=" + DeviceInfo.getQua(appContext, true);
                    String paramNotTXTV = "&not_tx_tv=" + UrlConstants.getIsTxTV();
                    String paramCgiVer = "&licence=cnr&tv_cgi_ver=2.0";
                    String QAS = "&Q-AS=IS_AUTO%3D1";
                    String videoTicketPaystatustUrl = UrlConstants.server("https://graph.qq.com") + "/v3/video/get_pay_info?"
                            + paramAuth
                            + paramAppid
                            + paramOpenid
                            + paramInvalid
                            + paramCid
                            + paramQUA
                            + paramGuid
                            + paramNotTXTV + paramCgiVer + QAS;

                    // The access token is replaced with *** before logging.
                    Log.d("TencentAccountMgr", "videoTicketPaystatustUrl :"
                            + videoTicketPaystatustUrl.replace(paramAuth, "access_token=***"));
                    String response = DeviceInfo.httpGet(videoTicketPaystatustUrl);

                    try {
                        LogUtil.info("TencentAccountMgr", "parseVideoTicketPaystatus: " + response);
                        JSONObject serviceObject = new JSONObject(response);
                        int ret = serviceObject.getInt("ret");
                        // Only ret 0 reaches the listener: pay "1" gives code 201 with the
                        // response's start and end, and any other pay value gives 202 with 0 and
                        // 0. A nonzero ret or a parse failure is only logged and the listener is
                        // not called.
                        if (ret == 0) {
                            String payStatus = serviceObject.getString("pay");
                            if (payStatus.equals("1")) {

                                int start = serviceObject.getInt("start");
                                int end = serviceObject.getInt("end");

                                listener.OnVideoTicketPayStatusGet(
                                        CHARGE_SUCCESS_MOVIE_TICKET_FOR_VIP, start, end);

                            } else {
                                listener.OnVideoTicketPayStatusGet(
                                        CHARGE_FAIL_MOVIE_TICKET_FOR_VIP, 0, 0);
                            }
                        } else {
                            LogUtil.info("TencentAccountMgr", "parse url fail");
                        }
                    } catch (JSONException e) {
                        LogUtil.info("TencentAccountMgr", "JSONException: " + e.getMessage());
                    } catch (Exception e) {
                        LogUtil.info("TencentAccountMgr", "Exception: " + e.getMessage());
                    }
                }
            });

            videoInfoThread.start();
        }

    }

    public static void getVideoPayStatusByCid(Context context, String cid,
                                              OnVideoPayStatusListener videoPayStatusListener) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        // Unlike the ticket query, this one makes no login check; it only needs a network
        // connection.
        if (!DeviceInfo.isNetworkConnected(context)) {
            videoPayStatusListener.OnVideoPayStatusGet(VIDEO_NETWORK_ERROR);
            LogUtil.info("TencentAccountMgr",
                    "getVideoPayStatus fail: network error");
        } else {
            // Stored in the shared field before the thread starts so that parseVideoInfo can find
            // it.
            payStatusListener = videoPayStatusListener;
            sendVideoDetailRequset(cid);
        }
    }

    public static AccountBaseInfo getLoginUserBaseInfo(Context context) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        // Returns the stored account or null; the log line below masks accessToken.
        AccountBaseInfo ret = AccountStorage.getInstance(context)
                .getAccountBaseInfo();

        if (null != ret) {
            LogUtil.debug("TencentAccountMgr",
                    "getLoginUserBaseInfo: isExpired = " + ret.isExpired
                            + ", openId = " + ret.openId + ", accessToken = ***"
                            + ", nick = " + ret.nick
                            + ", face = " + ret.face + ", thirdAccountId = "
                            + ret.thirdAccountId + ", thirdAccountName = "
                            + ret.thirdAccountName + ", timestamp = "
                            + ret.timestamp);
        } else {
            LogUtil.debug("TencentAccountMgr",
                    "getLoginUserBaseInfo: userinfo = null ");
        }

        return ret;
    }

    public static AccountVipInfo getLoginUserVipInfo(Context context) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        // Returns whatever AccountStorage holds, or null when nothing is stored; the charge
        // methods treat null as not logged in.
        AccountVipInfo ret = AccountStorage.getInstance(context).getAccountVipInfo();
        if (null != ret) {
            LogUtil.debug("TencentAccountMgr",
                    "getLoginUserVipInfo: " + "isLost = " + ret.isLost
                            + ", isVip = " + ret.isVip + ", vipStartTime = "
                            + ret.vipStartTime + ", vipEndTime = "
                            + ret.vipEndTime + ", ticketNum = " + ret.ticketNum);
        } else {
            LogUtil.debug("TencentAccountMgr",
                    "getLoginUserVipInfo: userinfo = null ");
        }

        return ret;
    }

    public static void getOttVipInfo(Context context, String source,
                                     int vendor_platform,
                                     OnOttVipInfoListener ottvipInfoListener) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        AccountBaseInfo account_info = AccountStorage.getInstance(context)
                .getAccountBaseInfo();

        // Login is checked before network, so with neither available the listener gets
        // VIDEO_ERROR_NOTLOGIN. Both failures are reported on the caller's thread.
        if (null == account_info) {
            ottvipInfoListener.OnOttVipInfoGetFail(VIDEO_ERROR_NOTLOGIN);
        } else if (!DeviceInfo.isNetworkConnected(context)) {
            ottvipInfoListener.OnOttVipInfoGetFail(VIDEO_NETWORK_ERROR);
        } else {
            // The whole account object goes to the worker, which reads its token and openId only
            // when the thread runs.
            ottVipInfoListener = ottvipInfoListener;
            sendOttVipDetailRequset(source, vendor_platform, account_info);
        }
    }

    public static void getOttIdByCid(Context context, String source,
                                     int vendor_platform, String cid,
                                     OnVideoOttIdListener videoOttIdListener) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        // Needs only a network connection; no login check is made.
        if (!DeviceInfo.isNetworkConnected(context)) {
            videoOttIdListener.OnVideoOttIdGetFail(VIDEO_NETWORK_ERROR);
            LogUtil.info("TencentAccountMgr",
                    "getVideoPayStatus fail: network error");
        } else {
            ottIdListener = videoOttIdListener;
            sendOttVideoDetailRequset(source, vendor_platform, cid);
        }
    }

    public static void authRefreshToken(final Context context,
                                        final OnAuthRefreshTokenListener authRefreshTokenListner) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        AccountBaseInfo account_info = AccountStorage.getInstance(context)
                .getAccountBaseInfo();

        // Without a stored account the listener fails synchronously with VIDEO_ERROR_NOTLOGIN and
        // no thread starts.
        if (null == account_info) {
            authRefreshTokenListner.OnAuthRefreshTokenFail(VIDEO_ERROR_NOTLOGIN);
            LogUtil.info("TencentAccountMgr", "authRefreshToken: Fail NOTLOGIN");
        } else {

            authRefreshListener = authRefreshTokenListner;

            final String openId = account_info.openId;
            final String accessToken = account_info.accessToken;

            Thread fetchAuthTokenThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread. An empty or null result is reported as
                    // VIDEO_NETWORK_ERROR, whatever the cause.
                    String refreshTokenValue = TokenRefresher.refreshAccessToken(context,
                            openId, accessToken);
                    if (!TextUtils.isEmpty(refreshTokenValue)) {

                        // Updates the same account object read before the thread started: new
                        // token, isExpired "0" and a millisecond timestamp, which
                        // TencentVideoVipMgr$1 divides by 1000 when deciding the next refresh. The
                        // save comes before the success callback, so storage already holds the new
                        // token when the listener runs.
                        account_info.accessToken = refreshTokenValue;
                        account_info.isExpired = "0";
                        account_info.timestamp = System.currentTimeMillis();
                        AccountStorage.getInstance(context).saveAccountBaseInfo(account_info);
                        authRefreshTokenListner
                                .OnAuthRefreshTokenSuc(refreshTokenValue);
                        LogUtil.info("TencentAccountMgr",
                                "authRefreshToken: Suc");
                    } else {
                        authRefreshTokenListner
                                .OnAuthRefreshTokenFail(VIDEO_NETWORK_ERROR);
                        LogUtil.info("TencentAccountMgr",
                                "authRefreshToken: Fail NETWORK_ERROR");
                    }
                }
            });

            fetchAuthTokenThread.start();
        }
    }

    public static boolean isLoginExpired(Context context) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        // Defaults to true, so a missing account counts as expired. Only isExpired equal to "1"
        // yields true; "0" or any other string yields false.
        Boolean ret = true;
        AccountBaseInfo account_info = AccountStorage.getInstance(context)
                .getAccountBaseInfo();

        if (account_info == null) {
            LogUtil.info("TencentAccountMgr", "isLoginExpired: userinfo = null ");
        } else {
            LogUtil.info("TencentAccountMgr", "isLoginExpired: "
                    + account_info.isExpired);
            ret = account_info.isExpired.equals("1") ? true : false;
        }
        return ret;
    }

    public static void startChargeActivity(Context context,
                                           Boolean isNeedLoginStatus, CHARGE_MONTH month) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        Intent intent = new Intent(context, ChargeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isNeedLoginStatus", isNeedLoginStatus);
        intent.putExtra("charge_type", chargeTypeMonth);
        // The ordinal is the month value sent: CHARGE_MONTH_TWELVE goes out as 2, together with
        // charge_type 0 and the static cid.
        intent.putExtra("charge_month", month.ordinal());
        intent.putExtra("cid", cid);
        context.startActivity(intent);

        return;
    }

    public static void startChargeActivity(Context context,
                                           Boolean isNeedLoginStatus, String cid, int chargeType) {
        if (null == context) {
            throw new RuntimeException("context can not be null");
        }

        Intent intent = new Intent(context, ChargeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isNeedLoginStatus", isNeedLoginStatus);
        // chargeType is passed on as given; startChargeByCid passes 2.
        intent.putExtra("charge_type", chargeType);
        intent.putExtra("cid", cid);
        context.startActivity(intent);

        return;
    }

    // 设置服务器环境
    public static void setServerEnv(UrlConstants.SERVER_ENV sverEnv) {
        // Debug logging then follows the new environment: on for every environment except release.
        UrlConstants.setServerEnv(sverEnv);
        LogUtil.setDebug(TencentVideoVipMgr.isDebug());
        LogUtil.info("TencentAccountMgr",
                "setServerEnv: mSverEnv is " + UrlConstants.mSverEnv);
    }

    // 服务器环境 true:测试环境，false:正式环境
    public static boolean isDebug() {
        Boolean ret = true;
        // mSverEnv holds an ordinal, so it is compared with the release constant's ordinal; any
        // other value gives true.
        if (UrlConstants.mSverEnv == UrlConstants.SERVER_ENV.SERVER_ENV_RELEASE
                .ordinal()) {
            ret = false;
        }

        LogUtil.info("TencentAccountMgr", "isDebug: " + ret);
        return ret;
    }

    public static void sendVipInfoRequset(final String accessToken,
                                          final String openId) {
        // Needs appContext from initSdk, because the thread reads it for Q-UA, guid and parsing.
        Thread vipInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The static vipInfoUrl is overwritten from the current domain on each run, so a
                // domain change applies to the next request.
                vipInfoUrl = UrlConstants.server("https://" + UrlConstants.getDomain())
                        + "/v3/video/get_vip_info?";

                StringBuilder builder = new StringBuilder(vipInfoUrl);

                builder.append("access_token=" + accessToken);
                builder.append("&oauth_consumer_key=" + UrlConstants.getAppId());
                builder.append("&openid=" + openId);
                builder.append("&pf=qzone");
                builder.append("&Q-UA=" + DeviceInfo.getQua(appContext, true));
                builder.append("&guid=" + DeviceInfo.loadGuid(appContext));
                builder.append("&not_tx_tv=" + UrlConstants.getIsTxTV());
                builder.append("&licence=cnr");
                builder.append("&tv_cgi_ver=2.0");
                builder.append("&Q-AS=IS_AUTO%3D1");

                String url = builder.toString();
                // The log replaces the exact "access_token=" + token substring with ***, matching
                // how the token was appended above.
                LogUtil.debug("TencentAccountMgr", "vipUrl :"
                        + url.replace("access_token=" + accessToken, "access_token=***"));

                String response = DeviceInfo.httpGet(url);
                // No listener is involved: the result only lands in AccountStorage through
                // parseVipInfo and is read later with getLoginUserVipInfo.
                parseVipInfo(response, appContext);

            }
        });

        vipInfoThread.start();

    }

    public static void sendTicketInfoRequset(final String accessToken,
                                             final String openId) {
        Thread ticketInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {

                ticketInfoUrl = UrlConstants.server("https://" + UrlConstants.getDomain())
                        + "/v3/video/get_user_ticket_info?";

                StringBuilder builder = new StringBuilder(ticketInfoUrl);

                builder.append("access_token=" + accessToken);
                builder.append("&oauth_consumer_key=" + UrlConstants.getAppId());
                builder.append("&openid=" + openId);
                builder.append("&pf=qzone");
                // The ticket query differs from the VIP query only in its path and this extra _t=1
                // parameter.
                builder.append("&_t=1");
                builder.append("&Q-UA=" + DeviceInfo.getQua(appContext, true));
                builder.append("&guid=" + DeviceInfo.loadGuid(appContext));
                builder.append("&not_tx_tv=" + UrlConstants.getIsTxTV());
                builder.append("&licence=cnr");
                builder.append("&tv_cgi_ver=2.0");
                builder.append("&Q-AS=IS_AUTO%3D1");

                String url = builder.toString();
                LogUtil.debug("TencentAccountMgr", "ticketUrl :"
                        + url.replace("access_token=" + accessToken, "access_token=***"));

                String response = DeviceInfo.httpGet(url);
                // As with the VIP query, the result only reaches AccountStorage; callers read
                // ticketNum later through getLoginUserVipInfo.
                parseTicketInfo(response, appContext);

            }
        });

        ticketInfoThread.start();

    }

    public static void sendVideoDetailRequset(final String cid) {
        // Normally reached from getVideoPayStatusByCid after it stores the listener; a direct call
        // reports to whatever payStatusListener holds at parse time.
        Thread videoInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder(coverDetailsUrl);
                // Every parameter after the first starts with '&' because coverDetailsUrl already
                // ends in '?'.
                String paramCgi_ver = "tv_cgi_ver=2.0", paramFormat = "&format=json", paramReq_from = "&req_from=test", paramStart_type = "&start_type=head", paramVideoNum = "&video_num=10", paramQUA = "&Q-UA=", paramGuid = "&guid=", paramNotTXTV = "&not_tx_tv=";

                builder.append(paramCgi_ver);
                builder.append(paramFormat);
                builder.append(paramReq_from);
                builder.append("&cid=" + cid);
                builder.append(paramStart_type);
                builder.append(paramVideoNum);
                builder.append(paramQUA
                        + DeviceInfo.getQua(appContext, true));
                builder.append(paramGuid + DeviceInfo.loadGuid(appContext));
                builder.append(paramNotTXTV + UrlConstants.getIsTxTV());

                String url = builder.toString();
                // The query carries no token, so the full URL is logged unmasked.
                LogUtil.debug("TencentAccountMgr", "videotUrl :" + url);

                String response = DeviceInfo.httpGet(url);
                parseVideoInfo(response, appContext);

            }
        });

        videoInfoThread.start();

    }

    public static void sendOttVipDetailRequset(final String source,
                                               final int vendor_platform,
                                               final AccountBaseInfo info) {
        Thread vipInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the static ottPayVipUrl from the current domain on each run.
                ottPayVipUrl = UrlConstants.server("https://" + UrlConstants.getDomain())
                        + "/v3/video/get_ott_payvip?";

                StringBuilder builder = new StringBuilder(ottPayVipUrl);
                String paramTvCgiVer = "tv_cgi_ver=2.0", paramAToken = "&access_token=", paramOpenId = "&openid=", paramConsumerKey = "&oauth_consumer_key=", paramPf = "&pf=qzone";

                builder.append(paramTvCgiVer);
                // The token and openId come from the passed account object as it is when the
                // thread runs.
                builder.append(paramAToken + info.accessToken);
                builder.append(paramOpenId + info.openId);
                builder.append(paramConsumerKey + UrlConstants.getAppId());
                builder.append(paramPf);
                builder.append("&source=" + source);
                builder.append("&vendor_platform=" + vendor_platform);

                String url = builder.toString();
                // The mask pattern includes the leading '&', matching how the token was appended.
                LogUtil.debug("TencentAccountMgr", "viptUrl :"
                        + url.replace(paramAToken + info.accessToken, "&access_token=***"));

                String response = DeviceInfo.httpGet(url);
                parseOttVipInfo(response, appContext);
            }
        });

        vipInfoThread.start();
    }

    public static void sendOttVideoDetailRequset(final String source,
                                                 final int vendor_platform, final String cid) {
        Thread videoInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // No token or openId is sent; the query holds only source, vendor_platform and
                // cid.
                StringBuilder builder = new StringBuilder(cidBidsUrl);

                builder.append("&source=" + source);
                builder.append("&vendor_platform=" + vendor_platform);
                builder.append("&cid=" + cid);

                String url = builder.toString();
                LogUtil.debug("TencentAccountMgr", "videotUrl :" + url);

                String response = DeviceInfo.httpGet(url);
                parseOttVideoInfo(response, appContext);
            }
        });

        videoInfoThread.start();
    }

    static boolean parseVipInfo(String str, Context context) {
        Boolean ret = false;

        try {
            LogUtil.info("TencentAccountMgr", "parseVipInfo: " + str);
            JSONObject serviceObject = new JSONObject(str);
            // A nonzero ret only logs and returns false; nothing is saved.
            int ret1 = serviceObject.getInt("ret");
            if (ret1 == 0) {
                // ticketNum is not set here; parseTicketInfo writes it through saveTicketInfo.
                AccountVipInfo svipInfo = new AccountVipInfo();
                svipInfo.isLost = serviceObject.getInt("is_lost");
                svipInfo.isVip = serviceObject.getInt("vip");
                svipInfo.vipStartTime = serviceObject.getString("beginTime");
                svipInfo.vipEndTime = serviceObject.getString("endTime");

                AccountStorage.getInstance(context)
                        .saveAccountVipInfo(svipInfo);

                LogUtil.info("TencentAccountMgr",
                        "parseVipInfo : saveAccountVipInfo succcess");
                ret = true;
            } else {
                LogUtil.info("TencentAccountMgr", "parsevip url fail");
            }
        } catch (JSONException e) {
            // A missing key or malformed body ends in one of these catches, and false is returned
            // with nothing saved.
            LogUtil.info("TencentAccountMgr", "JSONException: " + e.getMessage());
        } catch (Exception e) {
            LogUtil.info("TencentAccountMgr", "Exception: " + e.getMessage());
        }

        return ret;
    }

    static boolean parseTicketInfo(String str, Context context) {
        Boolean ret = false;

        try {
            LogUtil.info("TencentAccountMgr", "parseTicketInfo: " + str);
            JSONObject serviceObject = new JSONObject(str);
            int ret1 = serviceObject.getInt("ret");
            if (ret1 == 0) {
                AccountVipInfo svipInfo = new AccountVipInfo();
                // vip_dt is the only field read; it becomes ticketNum.
                svipInfo.ticketNum = serviceObject.getInt("vip_dt");

                AccountStorage.getInstance(context)
                        .saveTicketInfo(svipInfo);

                LogUtil.info("TencentAccountMgr",
                        "parseTicketInfo : saveAccountVipInfo succcess");
                ret = true;
            } else {
                LogUtil.info("TencentAccountMgr", "parseticket url fail");
            }
        } catch (JSONException e) {
            LogUtil.info("TencentAccountMgr", "JSONException: " + e.getMessage());
        } catch (Exception e) {
            LogUtil.info("TencentAccountMgr", "Exception: " + e.getMessage());
        }

        return ret;
    }

    static boolean parseVideoInfo(String str, Context context) {
        Boolean ret = false;

        try {
            LogUtil.info("TencentAccountMgr", "parseVideoInfo: " + str);
            JSONObject serviceObject = new JSONObject(str);
            // Both result and data are read before ret is checked, so a body lacking data throws
            // JSONException and is reported as VIDEO_ERROR_INTERFACE even when ret is nonzero.
            JSONObject resultObject = serviceObject.getJSONObject("result");
            JSONObject dataObject = serviceObject.getJSONObject("data");

            int ret1 = resultObject.getInt("ret");
            if (ret1 == 0) {
                // pay_status maps as follows: 0 to VIDEO_CID_ERROR, 8 to VIDEO_FREE, 4 to
                // VIDEO_VIP_PAY, and any other value, such as 6, to VIDEO_VIP_FREE.
                int payStatus = dataObject.getInt("pay_status");
                if (payStatus == 0) {
                    payStatusListener.OnVideoPayStatusGet(VIDEO_CID_ERROR);
                    LogUtil.info("TencentAccountMgr",
                            "parseVideoInfo: video cid error");
                } else {
                    if (payStatus == 8) {
                        payStatusListener.OnVideoPayStatusGet(VIDEO_FREE);
                        LogUtil.info("TencentAccountMgr",
                                "parseVideoInfo: video free");
                    } else {
                        if (payStatus == 4) {
                            payStatusListener
                                    .OnVideoPayStatusGet(VIDEO_VIP_PAY);
                            LogUtil.info("TencentAccountMgr",
                                    "parseVideoInfo: video pay with ticket");
                        } else {
                            payStatusListener
                                    .OnVideoPayStatusGet(VIDEO_VIP_FREE);
                            LogUtil.info("TencentAccountMgr",
                                    "parseVideoInfo: video free for vip");
                        }

                    }
                }
                ret = true;
            } else {
                LogUtil.info("TencentAccountMgr", "parsevideo url fail");
                // A nonzero ret is reported as a cid error, the same code as pay_status 0.
                payStatusListener.OnVideoPayStatusGet(VIDEO_CID_ERROR);
            }
        } catch (JSONException e) {
            payStatusListener.OnVideoPayStatusGet(VIDEO_ERROR_INTERFACE);
            LogUtil.info("TencentAccountMgr", "JSONException: " + e.getMessage());
        } catch (Exception e) {
            // Other exceptions are only logged and deliver no status to the listener.
            LogUtil.info("TencentAccountMgr", "Exception: " + e.getMessage());
        }

        return ret;
    }

    static boolean parseOttVideoInfo(String str, Context context) {
        Boolean ret = false;

        try {
            LogUtil.info("TencentAccountMgr", "parseOttVideoInfo: " + str);
            JSONObject serviceObject = new JSONObject(str);
            int return_code = serviceObject.getInt("ret");

            if (return_code == 0) {
                // need_bids must be present; an empty array gives a zero-length bids array passed
                // to the success callback.
                JSONArray array = serviceObject.getJSONArray("need_bids");
                int size = array.length();

                int[] bids = new int[size];
                for (int i = 0; i < size; i++) {
                    // Each element is cast to Integer, so entries must be JSON integers. Any other
                    // type throws ClassCastException, which only the generic catch logs, so the
                    // listener gets no call.
                    bids[i] = (Integer) array.get(i);
                }

                ottIdListener.OnVideoOttIdGetSuccess(bids);

                ret = true;
            } else {
                LogUtil.info("TencentAccountMgr",
                        "parseHBOVideoInfo url fail");
                // Any nonzero ret is reported as VIDEO_CID_ERROR.
                ottIdListener.OnVideoOttIdGetFail(VIDEO_CID_ERROR);
            }
        } catch (JSONException e) {
            LogUtil.info("TencentAccountMgr", "JSONException: " + e.getMessage());
            ottIdListener.OnVideoOttIdGetFail(VIDEO_ERROR_INTERFACE);
        } catch (Exception e) {
            LogUtil.info("TencentAccountMgr", "Exception: " + e.getMessage());
        }

        return ret;
    }

    static boolean parseOttVipInfo(String str, Context context) {
        Boolean ret = false;

        try {
            LogUtil.info("TencentAccountMgr", "parseOttVipInfo: " + str);
            JSONObject serviceObject = new JSONObject(str);
            int return_code = serviceObject.getInt("ret");
            if (return_code == 0) {

                // Each vipInfos entry needs vip_bid, vip, start and end; one missing key aborts
                // the whole list through JSONException.
                JSONArray array = serviceObject.getJSONArray("vipInfos");
                int size = array.length();
                ArrayList<OttVipInfo> ottVipInfos = new ArrayList<OttVipInfo>(
                        size);

                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    OttVipInfo vipInfo = new OttVipInfo();
                    vipInfo.vipBid = jsonObject.getInt("vip_bid");
                    vipInfo.isVip = jsonObject.getInt("vip");
                    // start and end are read as long, while the other two fields are ints.
                    vipInfo.startTime = jsonObject.getLong("start");
                    vipInfo.endTime = jsonObject.getLong("end");

                    ottVipInfos.add(vipInfo);
                }

                ottVipInfoListener.OnOttVipInfoGetSuccess(ottVipInfos);

                ret = true;
            } else {
                LogUtil.info("TencentAccountMgr",
                        "parseHBOVipInfo url fail");
                // Any nonzero ret is reported as an expired token rather than as a failure code.
                ottVipInfoListener.OnTokenExpired();
            }
        } catch (JSONException e) {
            LogUtil.info("TencentAccountMgr", "JSONException: " + e.getMessage());
            // Parse errors go to OnOttVipInfoGetFail with VIDEO_ERROR_INTERFACE; other exceptions
            // are only logged.
            ottVipInfoListener.OnOttVipInfoGetFail(VIDEO_ERROR_INTERFACE);
        } catch (Exception e) {
            LogUtil.info("TencentAccountMgr", "Exception: " + e.getMessage());
        }

        return ret;
    }

}
