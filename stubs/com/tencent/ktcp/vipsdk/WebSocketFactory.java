// Stand-in for the TV VIP SDK's page-side WebSocket factory: the page script opens sockets through it.
package com.tencent.ktcp.vipsdk;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.net.URI;

public class WebSocketFactory {
    private final WebView webView;
    private int count = 0;

    public WebSocketFactory(WebView webView) {
        this.webView = webView;
    }

    /**
     * Opens a socket to url; its events come back to the page tagged with its id.
     */
    @JavascriptInterface
    public WebSocket getInstance(String url) {
        try {
            WebSocket socket = new WebSocket(webView, new URI(url), WebSocket.Draft.DRAFT17, "WebSocket" + (++count));
            socket.connect();
            return socket;
        } catch (Exception e) {
            LogUtil.error("WebSocketFactory", "getInstance: " + e);
            return null;
        }
    }
}
