package com.elraro.movieplatform.service;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.ipc.SkyService;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.api.SkyMediaApi;
import com.elraro.media.api.SkyMediaApiParam;
import com.elraro.media.api.MironoApi;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.data.DetailDataApi;
import com.elraro.movieplatform.data.HomeDataApi;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.history.HCOnlineProcess;
import com.elraro.movieplatform.historydb.HistoryLocalOperator;
import com.elraro.movieplatform.loader.browser.OnlineLiveLoader;
import com.elraro.movieplatform.loader.browser.OnlineMoviePlatform;
import com.elraro.movieplatform.loader.browser.OnlineMoviePlatformRelated;
import com.elraro.movieplatform.loader.browser.OnlineSearchLoader;
import com.elraro.system.api.TCSystemService;

public class MovieService extends SkyService {
    /**
     * Assigned in onCreate; Binder.getApi returns it as is, without the null re-fetch the home and
     * detail getters do.
     */
    private UIDataApi dataApi = null;
    private HomeDataApi homeApi = null;
    private DetailDataApi detailApi = null;
    private Binder binder = new Binder();

    public void onCreate() {
        dataApi = UIDataApi.getInstance();
        homeApi = HomeDataApi.getInstance();
        detailApi = DetailDataApi.getInstance();
        super.onCreate();

        // init online browser
        FileBrowserApi.getInstance().init(this);
        FileBrowserApi.getInstance().addLoader(OnlineSearchLoader.getInstance(), "online://search");
        FileBrowserApi.getInstance().addLoader(OnlineMoviePlatform.getInstance(), "online://movieplatform");
        FileBrowserApi.getInstance().addLoader(OnlineMoviePlatformRelated.getInstance(), "online://movieplatformRelated");
        FileBrowserApi.getInstance().addLoader(OnlineLiveLoader.getInstance(), "online://movieplatformLive");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each handled action does its work on a new thread, so onStartCommand returns at once; a
        // null intent or any other action goes straight to the base call.
        if (intent != null && "selsarix.intent.history.home.play".equals(intent.getAction())) {
            final String json = intent.getStringExtra("data");
            new Thread() {
                public void run() {
                    // A null or empty json extra starts nothing; otherwise the one parsed item
                    // becomes a one-element playlist that starts at index 0.
                    if (!CTools.isEmpty(json)) {
                        SkyMediaApiParam  param = new SkyMediaApiParam();
                        SkyMediaItem item = SkyJSONUtil.getInstance().parseObject(json, SkyMediaItem.class);
                        param.setPlayList(new SkyMediaItem[] { item }, 0);
                        try {
                            // Polls every 20 ms until UIDataApi.initOk is true, so playback waits
                            // for data initialisation.
                            while (!UIDataApi.initOk) {
                                Thread.sleep(20);
                            }
                            // The Mirono daemon is started only for items whose url_type extra is
                            // one of these two values. Any exception here, including an
                            // interrupted sleep, is only printed, and startApp still runs.
                            if ("mirono".equals(item.extra.get("url_type"))
                                    || "v_sohu".equals(item.extra.get("url_type"))) {
                                System.out.println("start mirono video deamon");
                                MironoApi votApi = MironoApi
                                        .getInstance(SkyContext.getListener());
                                votApi.startMirono("com.elraro.movieplatform");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startApp(param);
                    }
                }
            }.start();
        } else if (intent != null && "selsarix.intent.movie.history.clear".equals(intent.getAction())) {
            Log.i("action", "selsarix.intent.movie.history.clear 11111");
            new Thread() {
                public void run() {
                    try {
                        while (!UIDataApi.initOk) {
                            Thread.sleep(20);
                        }
                        Log.i("action", "selsarix.intent.movie.history.clear ");
                        // Local history for the current apk style is deleted first, then
                        // changeUser is called before the online history clear.
                        HistoryLocalOperator.getInstance(MyApplication.getInstance()).delteAllLocalHistory(MyApplication.getInstance().getApkStyle());
                        HCOnlineProcess.getInstance().changeUser();
                        HCOnlineProcess.getInstance().clearHistory(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else if (intent != null && "selsarix.intent.movie.collect.clear".equals(intent.getAction())) {
            Log.i("action", "selsarix.intent.movie.collect.clear 11111");
            new Thread() {
                public void run() {
                    try {
                        while (!UIDataApi.initOk) {
                            Thread.sleep(20);
                        }
                        Log.i("action", "selsarix.intent.movie.collect.clear ");
                        // Same sequence as the history clear: changeUser, then the online
                        // collection clear with a null argument.
                        HCOnlineProcess.getInstance().changeUser();
                        HCOnlineProcess.getInstance().clearCollect(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops video and music playback, then launches the Player activity in this package. The
     * playlist goes into extras: "size", "startindex", and one byte array per item under "item0",
     * "item1" and so on; for the history action size is 1 and startindex 0.
     */
    private void startApp(SkyMediaApiParam param) {
        // stop player
        SkyMediaApi.getInstance(SkyContext.getListener()).stopVideoPlayer();
        // stop mp3
        SkyMediaApi.getInstance(SkyContext.getListener()).stopMusicPlayer();

        String pkgName = param.getCallerPkgName();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(getPackageName(), "com.elraro.player.Player");
        com.elraro.media.api.Log.i("CRuby_player", "VideoPlayer pkgName:" + pkgName);
        intent.putExtra("mediaservice", pkgName);
        intent.putExtra("size", param.getPlaylist().length);
        intent.putExtra("startindex", param.getPlayat());
        for (int i = 0; i < param.getPlaylist().length; i++) {
            intent.putExtra("item" + i, param.getPlaylist()[i].getBytes());
        }

        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a Service context
        // rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
        // Every IPC command is delegated to UIDataApi, and its return value becomes the reply
        // body.
        return dataApi.handlerData(fromtarget, cmd, body);
    }

    @Override
    public void onResult(String fromtarget, String cmd, byte[] body) {

    }

    @Override
    public void onCmdConnectorInit() {
        // Lets UIDataApi react first, then creates the system and media API instances for this
        // service, then starts session setup.
        dataApi.onCmdConnectorInit();
        TCSystemService.getInstance(this);
        SkyMediaApi.getInstance(this);
        SessionManager.getInstance().init();
    }

    /**
     * Pause, resume, release, start-to-visible and start-to-foreground requests are all ignored
     * and answered with null.
     */
    @Override
    public byte[] requestPause(String fromtarget, String cmd, byte[] body) {
        return null;
    }

    @Override
    public byte[] requestResume(String fromtarget, String cmd, byte[] body) {
        return null;
    }

    @Override
    public byte[] requestRelease(String fromtarget, String cmd, byte[] body) {
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public byte[] requestStartToVisible(String fromtarget, String cmd, byte[] body) {
        return null;
    }

    public byte[] requestStartToForground(String fromtarget, String cmd, byte[] body) {
        return null;
    }

    /**
     * Hands the data APIs to bound clients; the home and detail APIs are fetched again from their
     * singletons whenever the cached field is null.
     */
    protected class Binder extends android.os.Binder implements DataControl {
        @Override
        public UIDataApi getApi() {
            return dataApi;
        }

        @Override
        public HomeDataApi getHomeApi() {
            if (homeApi == null) {
                homeApi = HomeDataApi.getInstance();
            }
            return homeApi;
        }

        public DetailDataApi getDetailApi() {
            if (detailApi == null) {
                detailApi = DetailDataApi.getInstance();
            }
            return detailApi;
        }
    }


}
