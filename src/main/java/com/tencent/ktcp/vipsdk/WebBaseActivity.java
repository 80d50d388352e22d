/*
 * Base activity that hosts a full-screen WebView page. onCreate stores the base context, sets
 * low-profile system UI, measures the screen and builds the views. initViews inflates
 * layout_charge_activity, adds a JavaScript-enabled WebView with caching off, shows progress and
 * loads the guid. It then calls the subclass hooks initSdk, buildBaseUrl and createJsBridge, loads
 * the page, and exposes the bridge as OpenTV and a WebSocketFactory to the page's scripts. The
 * error display and progress bar are switched through helper methods, and the error ones post
 * tasks to handler.
 */
package com.tencent.ktcp.vipsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class WebBaseActivity extends Activity {

    private FrameLayout webviewContainer;
    protected WebView webView;
    protected String deviceGuid;
    protected String pageUrl;
    protected WebSocketFactory webSocketFactory = null;
    protected View progressBar;
    protected TextView errorText;
    protected String pendingData = null;
    protected boolean enabled = true;
    protected TextView errorExtraText;
    protected String errorTag = "video_player_error_server_receiver_comm";
    /**
     * Placeholder sizes until updateScreenSize runs in onCreate.
     */
    protected int screenWidth = 1080;
    protected int screenHeight = 1920;
    protected Handler handler = new ActivityHandler(this);
    protected String uaParams;
    public static final String INTENT_PARAM_KEY_GUID = "guid";
    public static final String CH_VERSION_PT = "CHIQ";
    /**
     * Static, so it holds the base context of the most recently created instance; initViews and
     * buildUaParams read it.
     */
    protected static Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info("WebBaseActivity", "onCreate: " + System.currentTimeMillis());
        // Must be set before initViews, which resolves the layout, the guid and the config through
        // appContext.
        appContext = getBaseContext();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE);
        updateScreenSize();
        initViews();
    }

    protected void updateScreenSize() {
        screenWidth = getScreenWidth(this);
        screenHeight = getScreenHeight(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {
        // The layout is looked up by name at run time; if the host app has no layout with that
        // name, getIdentifier returns 0.
        setContentView(appContext.getResources().getIdentifier(
                "layout_charge_activity", "layout",
                appContext.getPackageName()));
        webviewContainer = (FrameLayout) findViewById(ResourceLookup.getId(
                this, "webview_container"));

        webView = new WebView(this);
        // ARGB 0 makes the WebView background transparent, so the layout behind it shows through.
        webView.setBackgroundColor(0x00000000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webviewContainer.addView(webView, params);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        progressBar = findViewById(ResourceLookup.getId(this,
                "base_preparing_progress_bar"));
        errorText = (TextView) findViewById(ResourceLookup.getId(this,
                "base_error_text"));
        errorExtraText = (TextView) findViewById(ResourceLookup.getId(this,
                "base_error_extra_text"));
        showProgress();

        // deviceGuid is set before initSdk and buildBaseUrl run, so both can read it.
        deviceGuid = DeviceInfo.loadGuid(appContext);

        initSdk();

        // With PT=APP in config.ini, the suffix is "&Q-UA=PT%3DAPP". Because it starts with '&',
        // buildBaseUrl must already return a URL with a query part.
        pageUrl = buildBaseUrl() + buildUaParams();
        webView.loadUrl(pageUrl);
        // OpenTV is the JavaScript global name the page uses to reach the bridge object.
        webView.addJavascriptInterface(createJsBridge(), "OpenTV");
        webSocketFactory = new WebSocketFactory(webView);
        webView.addJavascriptInterface(webSocketFactory, "WebSocketFactory");
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setWebChromeClient(new PageChromeClient(this));
    }

    protected abstract void initSdk();

    protected abstract String buildBaseUrl();

    protected abstract Object createJsBridge();

    protected void logMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            LogUtil.info("WebBaseActivity", message);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.debug("WebBaseActivity", "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // The WebView is destroyed and removed, then set to null so onKeyDown and other null
        // checks skip it afterwards.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webviewContainer.removeView(webView);
            webView = null;
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.debug("WebBaseActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed whenever the WebView has history, even when interceptBack returns true
        // and goBack is skipped. With no history, the activity's default back handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView != null) {
            if (webView.canGoBack()) {
                if (!interceptBack()) {
                    webView.goBack();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected String buildUaParams() {
        return "&Q-UA=" + "PT%3D" + DeviceInfo.loadConfig(appContext).getProperty("PT", "APP");
    }

    /**
     * Shows the main error text, and the extra line only when showExtra is true; this method never
     * hides either view.
     */
    void showErrorText(boolean showExtra) {
        if (errorText != null) {
            errorText.setVisibility(View.VISIBLE);
        }
        if (showExtra && errorExtraText != null) {
            errorExtraText.setVisibility(View.VISIBLE);
        }
    }

    protected void onUrlLoaded(String url) {

    }

    protected void onUrlError(String url) {

    }

    protected boolean interceptBack() {
        return false;
    }

    /**
     * Queues an error-display task on handler instead of changing the views here.
     */
    protected void postShowError() {
        handler.post(new ShowErrorTask(this));
    }

    protected void postHideError() {
        handler.post(new HideErrorTask(this));
    }

    protected void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
