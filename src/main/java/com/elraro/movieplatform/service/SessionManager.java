/*
 * Keeps the session string that RestClient and GRestClient send. init first installs a fallback
 * session, made of a random hex number and the device MAC, if none is set. It then polls
 * SkyUserApi until a session arrives and installs it, resolves the server address and tells
 * HCOnlineProcess the user changed. changeSession and setMoudel replace the session later. The
 * MAC, server and video-support values are computed once and cached.
 */
package com.elraro.movieplatform.service;

import android.os.SystemProperties;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.webSDK.webservice.GRestClient;
import com.obbetia.webSDK.webservice.RestClient;
import com.elraro.media.api.Log;
import com.elraro.media.app.SkyStartApp;
import com.elraro.media.app.SkyStartAppInfo;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.history.HCOnlineProcess;
import com.elraro.user.api.SkyUserApi;

import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SessionManager {
    private static SessionManager instance = null;
    private static String macAddr = null;
    private String session = null;
    private ScheduledThreadPoolExecutor timer = null;
    private SkyUserApi userApi = null;
    private String videoSupport = null;
    private String serverAddr = "";

    private SessionManager() {
        userApi = new SkyUserApi(SkyContext.getListener());
    }

    /**
     * Creates the single instance lazily under the class lock; the return is outside the lock.
     */
    public static SessionManager getInstance() {
        synchronized (SessionManager.class) {
            if (null == instance) {
                instance = new SessionManager();

            }
        }

        return instance;
    }

    /**
     * Acts only when RestClient has no session. Example: nextInt gives -1, toHexString gives
     * "ffffffff", and the session becomes "ffffffff:" followed by the MAC without colons.
     */
    public void checkSession() {
        String tmpSession = RestClient.getSession();
        if (null == tmpSession || tmpSession.equals("")) {
            Random rand = new SecureRandom();
            int num1 = rand.nextInt(); // 生成一个初始随机数
            String pre = Integer.toHexString(num1);
            tmpSession = pre + ':' + getMacAddr();
            if (null != tmpSession && !tmpSession.equals("")) {
                RestClient.setSession(tmpSession);
                GRestClient.setSession(tmpSession);
                GRestClient.setMac(getMacAddr());
            }
            Log.i("session",  "tmpSession = " + tmpSession);
        }
    }

    public static boolean isEmptyString(String str) {
        return null == str || str.equals("");
    }

    /**
     * Reads the MAC property and strips colons, so "aa:bb:cc" becomes "aabbcc"; an empty result is
     * read again on the next call.
     */
    public String getMacAddr() {
        if (isEmptyString(macAddr)) {
            macAddr = android.os.SystemProperties.get("third.get.mac");
            if (!isEmptyString(macAddr) && macAddr.contains(":")) {
                macAddr = macAddr.replace(":", "");
            }
            Log.i("session", "mac = " + macAddr);
        }

        return macAddr;
    }

    /**
     * Any earlier polling executor is shut down first, so only the newest poll keeps running. The
     * task first runs after 1 s and then every 5 s.
     */
    public void getSession() {
        if (null != timer) {
            timer.shutdown();
            timer = null;
        }

        timer = new ScheduledThreadPoolExecutor(1);
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // A non-empty session is pushed to both clients on the tick after it is fetched,
                // so installing it can lag by up to 5 s; then the executor shuts itself down.
                if (null != session && session.length() > 0) {
                    RestClient.setSession(session);
                    GRestClient.setSession(session);
                    GRestClient.setMac(getMacAddr());
                    Log.i("session",  "timer shut down");
                    timer.shutdown();
                    timer = null;
                } else {
                    session = userApi.getSession();

                    Log.i("session", "session :" + session);
                }
            }
        }, 1000, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * An empty session from the user API leaves the current one in place; changeUser is called
     * either way.
     */
    public void changeSession() {
        String temp = userApi.getSession();
        if (!isEmptyString(temp)) {
            session = temp;
            RestClient.setSession(session);
            GRestClient.setSession(session);
            Log.i("session", "change session :" + session);
        }

        HCOnlineProcess.getInstance().changeUser();
    }

    /**
     * Picks a fixed session by module name; any other name, including null, gets the default.
     * Records the name as the company and pushes the session to both clients, without setting the
     * MAC.
     */
    public void setMoudel(String name) {
        if ("iqiyi".equals(name)) {
            session = "dfsfsd:" + "IQIYI_SESSION_PLACEHOLDER";
        } else if ("qq".equals(name)) {
            session = "dfsfsd:" + "QQ_SESSION_PLACEHOLDER";
        } else {
            session = "dfsfsd:" + "DEFAULT_SESSION_PLACEHOLDER";
        }

        MyApplication.getInstance().setCompany(name);
        RestClient.setSession(session);
        GRestClient.setSession(session);
        Log.i("session", "change session :" + session);
    }

    /**
     * Tries MOVIE_SERVER, then CURRENT_SERVER, then a built-in host; the non-empty result is
     * cached for later calls.
     */
    public String getServer() {
        if (serverAddr.equals("")) {
            serverAddr = SkyGeneralProperties.getProperty("MOVIE_SERVER");
            if (isEmptyString(serverAddr)) {
                serverAddr = SkyGeneralProperties.getProperty("CURRENT_SERVER");
                if (isEmptyString(serverAddr)) {
                    serverAddr = "movie.server.example";
                }
            }
        }
        Log.i("CRuby", "current server :" + serverAddr);
        return serverAddr;
    }

    /**
     * Uses the player's versionName only when its versionCode is at least 2. Otherwise the empty
     * string is cached, and the check does not run again in this process.
     */
    public String getVideoSupport() {
        if (null == videoSupport) {
            SkyStartAppInfo info = SkyStartApp.getSkyAppService(SkyContext.getContext())
                    .getAppInfo("com.elraro.player");

            if (null != info && info.versionCode >= 2) {
                videoSupport = info.versionName;

            } else {
                videoSupport = "";
            }
        }

        Log.i("CRuby_video", "videoSupport = " + videoSupport);
        return videoSupport;
    }

    /**
     * The fallback session is set before polling starts, so requests carry a session until the
     * user session arrives.
     */
    public void init() {
        checkSession();
        getSession();
        getServer();
        HCOnlineProcess.getInstance().changeUser();
    }

}
