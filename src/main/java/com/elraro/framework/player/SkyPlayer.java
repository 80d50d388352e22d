/*
 * Holds process-wide player settings in public static fields and builds one object for each player
 * API, keyed by the player type that API reports. init must run first. It stores the Context,
 * creates SkyCommonApi, SkyLiveOnlineApi and SkyVideoOnlineApi by reflection, gives each the
 * Context, and files it in apiCache. The getters then look an API up by type and cast it. Other
 * player code reads the static fields; SkyPlayerController, for example, uses CONTEXT to locate
 * its database file.
 */
package com.elraro.framework.player;

import android.content.Context;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.api.internal.SkyCommonApi;
import com.elraro.framework.player.api.internal.SkyLiveOnlineApi;
import com.elraro.framework.player.api.internal.SkyVideoOnlineApi;
import com.elraro.framework.player.utils.SkyPlayerCache;
import com.elraro.framework.player.utils.SkyPlayerUtils;

public class SkyPlayer {

    private SkyPlayer() {
        SkyLogger.d("ZC", ">ZC<   this  is   SkyPlayer");
    }

    private static SkyPlayer instance = null;
    public static String SESSION = "";
    public static Context CONTEXT = null;
    public static boolean LIST_PLAY = false;
    public static String USER_ID = "";
    public static String PLATFORM = "";
    public static String APP_ID = "";
    public static boolean VIP = false;
    public static String QQ_ID = "";
    public static String GUID = "";
    private final Class<?>[] apiclazz = new Class<?>[]{
            SkyCommonApi.class,
            SkyLiveOnlineApi.class,
            SkyVideoOnlineApi.class
    };

    private SkyPlayerCache<SkyPlayerUtils.SkyPlayerType, SkyPlayerInternalApi>
            apiCache = new SkyPlayerCache<SkyPlayerUtils.SkyPlayerType, SkyPlayerInternalApi>();

    /**
     * The null check and the creation both run under the class lock, so concurrent first calls
     * still end up sharing one instance.
     */
    public static SkyPlayer getInstance() {
        synchronized (SkyPlayer.class) {
            if (instance == null) {
                instance = new SkyPlayer();
            }
        }
        return instance;
    }

    /**
     * Player的  初始化
     */
    public void init(Context context) {
        CONTEXT = context;
        // Each listed class needs a public no-argument constructor. A class that fails to
        // instantiate is printed and skipped, and no entry is added for its type.
        for (Class<?> clazz : apiclazz) {
            try {
                SkyPlayerInternalApi api = (SkyPlayerInternalApi) clazz.newInstance();
                api.instance(context);
                apiCache.add(api.getPlayerType(), api);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSession(String session) {
        SESSION = session;
    }

    /**
     * 通用型 播放 控制 对外接口
     */
    public SkyCommonApi getCommonApi() {
        // Works only after init. The cast relies on SkyCommonApi reporting the IDLE type from
        // getPlayerType.
        return (SkyCommonApi) apiCache.get(SkyPlayerUtils.SkyPlayerType.IDLE);
    }

    /**
     * 点播 对外接口
     */
    public SkyVideoOnlineApi getVideoOnlineApi() {
        return (SkyVideoOnlineApi) apiCache.get(SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE);
    }

    /**
     * 直播 对外接口
     */
    public SkyLiveOnlineApi getLiveApi() {
        return (SkyLiveOnlineApi) apiCache.get(SkyPlayerUtils.SkyPlayerType.LIVE);
    }
}
