// Stand-in for the TV VIP SDK's socket listener: hands each socket event to the page as a javascript: call.
package com.tencent.ktcp.vipsdk;

import com.codebutler.android_websockets.WebSocketClient;

class WebSocketClientListener implements WebSocketClient.Listener {
    private final WebSocket socket;

    WebSocketClientListener(WebSocket socket) {
        this.socket = socket;
    }

    @Override
    public void onConnect() {
        toPage(WebSocket.openEvent, "");
    }

    @Override
    public void onMessage(String message) {
        toPage(WebSocket.messageEvent, message);
    }

    @Override
    public void onMessage(byte[] data) {
        toPage(WebSocket.messageEvent, new String(data));
    }

    @Override
    public void onDisconnect(int code, String reason) {
        toPage(WebSocket.closeEvent, reason == null ? "" : reason);
    }

    @Override
    public void onError(Exception error) {
        toPage(WebSocket.errorEvent, String.valueOf(error.getMessage()));
    }

    private void toPage(String event, String data) {
        final android.webkit.WebView webView = socket.webView;
        if (webView != null) {
            final String script = socket.buildJavaScriptData(event, data);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }
    }
}
