// Stand-in for the TV VIP SDK's page client: keeps the page URL, ends the progress when loaded, shows the error when loading fails.
package com.tencent.ktcp.vipsdk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    private final WebBaseActivity activity;

    PageWebViewClient(WebBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.uaParams = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.hideProgress();
        activity.onUrlLoaded(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.hideProgress();
        activity.showErrorText(true);
        activity.onUrlError(failingUrl);
    }
}
