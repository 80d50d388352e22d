/*
 * Base for the platform's activities: it binds to and starts MovieService so subclasses can reach
 * its data api through apiManager, decides whether the activity was opened from the main page, and
 * registers each instance with MyApplication. Launches from the main page reset the font and style
 * to normal and choose the content company. A later main-page intent shuts down the data api and
 * finishes the tracked activities. A non-main activity in child style is relaunched through
 * TempActivity. Binding is asynchronous, so apiManager is still null right after onCreate and is
 * only set once onServiceConnected runs.
 */
package com.elraro.movieplatform;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.service.DataControl;
import com.elraro.movieplatform.service.MovieService;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.util.ChangeFonts;

public abstract class BaseActivity extends Activity {

    /**
     * Set by isFromMainPage, which both onCreate and onNewIntent call, so after a new intent it
     * reflects the latest intent rather than the one that launched the activity.
     */
    public boolean isFromMain = false;
    private String temp;
    /**
     * Binder returned by MovieService; it is null until the connection callback fires and again
     * after the service disconnects, so callers must check it before use.
     */
    protected DataControl apiManager = null;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("CRuby_home", "onServiceConnected");
            apiManager = (DataControl) service;
            Log.i("X-C", BaseActivity.this.getClass().getName() + " bind Service : UIDataApi = "
                    + apiManager.getApi());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("X-C", BaseActivity.this.getClass().getName() + "onServiceConnected ");
            apiManager = null;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MoviePlatformActivity.setResolutionDiv();
        MoviePlatformActivity.setDpiDiv();
        super.onCreate(savedInstanceState);
        Intent service = new Intent(this, MovieService.class);
        // A service that is only bound is destroyed once every client unbinds; the extra
        // startService keeps it running while activities come and go.
        bindService(service, connection, BIND_AUTO_CREATE);
        startService(new Intent(this, MovieService.class));
        if (savedInstanceState != null) {
            temp = savedInstanceState.getString("temp");
            Log.i("CRuby_Activity", "onCreate: temp = " + temp);

        }
        isFromMain = isFromMainPage(getIntent());
        if (isFromMain) {
            ChangeFonts.setCurrentFont(ChangeFonts.NOMAL_FONT);
            MyApplication.getInstance().setApkStyle("NormalStyle");
            String company = getIntent().getStringExtra("company");
            // The company comes from the intent extra, then from the MOVIE_SOURCE system property,
            // and finally from a fixed default when both are null or empty.
            if (company == null || "".equals(company)) {
                company = SkyGeneralProperties.getProperty("MOVIE_SOURCE");
                if (company == null || "".equals(company)) {
                    company = "iqiyi";
                }
            }
            MyApplication.getInstance().setCompany(company);
        }
        MyApplication.getInstance().addActivity(this, isFromMain);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Besides the check, isFromMainPage overwrites isFromMain here, and the check below reads
        // the new value.
        if (isFromMainPage(intent)) {
            UIDataApi.getInstance().exit();
            MyApplication.getInstance().finishAllActivity(this);
        }
        if ((!this.getClass().equals(MoviePlatformActivity.class))) {
            if (isFromMain) {
                if (MyApplication.getInstance().isChildStyle()) {
                    ChangeFonts.setCurrentFont(ChangeFonts.NOMAL_FONT);
                    MyApplication.getInstance().setApkStyle("NormalStyle");
                    // The theme config is reloaded for the new style on a background thread while
                    // the relaunch below goes ahead.
                    new Thread() {
                        public void run() {
                            ThemeConfig.getThemeConfig(MyApplication.getInstance()
                                    .getSkinContext());
                        }
                    }.start();
                    Intent i = new Intent(this, TempActivity.class);
                    i.putExtra("newIntent", intent);
                    // The launch goes through SkyContext's context instead of this activity, so
                    // FLAG_ACTIVITY_NEW_TASK is required; TempActivity gets the original intent
                    // under "newIntent".
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SkyContext.getContext().startActivity(i);
                    this.finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (connection != null) {
            // This only drops this activity's binding; the service stays alive because it was also
            // started.
            unbindService(connection);
        }

        Log.i("X-C", getClass().getName() + " -----> destory");
        MyApplication.getInstance().finishActivity(this);

    }

    public void hideLoading() {
    }

    @Override
    protected void onResume() {

        super.onResume();
        // On every return to the foreground the application is asked to release the player, with
        // this activity passed in.
        MyApplication.getInstance().releasePlayer(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // temp is only carried through the saved state and logged again in onCreate.
        outState.putString("temp", temp);
    }

    /**
     * Resets isFromMain first; the "fromMainPage" extra or an action containing "selsarix.intent"
     * makes it true.
     */
    public boolean isFromMainPage(Intent intent) {
        // A null intent leaves the flag false. A non-empty company extra is also stored in
        // MyApplication as a side effect.
        isFromMain = false;
        if (intent != null) {
            isFromMain = intent.getBooleanExtra("fromMainPage", false);
            String action = intent.getAction();
            if (!CTools.isEmpty(action) && action.contains("selsarix.intent")) {
                isFromMain = true;
            }
            Log.i("CRuby", "from mainPage = " + isFromMain);
            String company = intent.getStringExtra("company");
            if (company != null && !company.equals("")) {
                MyApplication.getInstance().setCompany(company);
                Log.i("CRuby_Activity", "company = " + company);
            }
        }

        return isFromMain;
    }

    public String getClassName() {
        return getClass().getName();
    }

}
