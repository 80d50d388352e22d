// Stand-in for the TV VIP SDK's page chrome client: the page's console messages go to the SDK log.
package com.tencent.ktcp.vipsdk;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class PageChromeClient extends WebChromeClient {
    private final WebBaseActivity activity;

    PageChromeClient(WebBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        activity.logMessage(message.message());
        return true;
    }
}
