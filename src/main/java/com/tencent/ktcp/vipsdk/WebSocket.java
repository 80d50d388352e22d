/*
 * Wraps a WebSocketClient for one page-side socket identified by sessionId and exposes close, send
 * and getId to the WebView's JavaScript. Outgoing text goes through SendTextTask on a
 * single-thread executor. buildJavaScriptData turns an event name and payload into a javascript:
 * URL that calls WebSocket.<event> with the session id as _target, so the page can route it to the
 * right socket. After close, the client is disconnected, the executor is shut down, the WebView
 * reference is dropped, and later send calls are ignored.
 */
package com.tencent.ktcp.vipsdk;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.codebutler.android_websockets.WebSocketClient;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

public class WebSocket implements Runnable {

    public static enum Draft {
        DRAFT75, DRAFT76, DRAFT17
    }

    static String defaultPrefix = "";
    static String openEvent = "onopen";
    static String messageEvent = "onmessage";
    static String closeEvent = "onclose";
    static String errorEvent = "onerror";
    WebSocketClient client;
    WebView webView;
    String sessionId;
    private URI uri;
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    private WebSocketClient.Listener listener = new WebSocketClientListener(
            this);

    protected WebSocket(WebView webView, URI uri, Draft draft,
                        String websocketId) {
        this.webView = webView;
        this.uri = uri;
        this.sessionId = websocketId;
        List<BasicNameValuePair> headerList = Arrays.asList(new BasicNameValuePair(
                "Cookie", "session=abcd"));

        // The session id is passed to the client as well as kept in sessionId, and the listener is
        // given this wrapper.
        client = new WebSocketClient(uri, listener, headerList, websocketId);
    }

    /**
     * Starts the client connection and always returns null instead of a thread.
     */
    public Thread connect() throws IOException {
        LogUtil.info("WebSocket", "connect.");
        client.connect();
        return null;
    }

    @Override
    public void run() {
    }

    @JavascriptInterface
    public void close() {
        LogUtil.debug("WebSocket", "close.");
        if (client != null) {
            client.disconnect();
        }
        // Once the executor is shut down, send sees isShutdown and drops new messages; tasks
        // already queued still run.
        sendExecutor.shutdown();
        if (webView != null) {
            webView = null;
        }
    }

    @JavascriptInterface
    public void send(String text) {
        LogUtil.info("WebSocket", "send.text=" + text);
        // Messages are sent one at a time on a single background thread, in call order.
        Runnable task = new SendTextTask(this, text);
        if (!sendExecutor.isShutdown()) {
            sendExecutor.execute(task);
        }
    }

    @JavascriptInterface
    public String getId() {
        return sessionId;
    }

    // Builds a javascript: URL that hands the event data to the page's WebSocket object.
    String buildJavaScriptData(String event, String data) {
        // Backslashes are escaped first, so the backslashes added by the later replacements are
        // not doubled. Quotes and line breaks are escaped for the single-quoted JavaScript string,
        // and % becomes %25 so a literal % survives URL decoding of the javascript: URL. For
        // example, it's 5% becomes it\'s 5%25.
        String escaped = data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
        String script = "javascript:WebSocket." + event + "({\"_target\":\"" + sessionId + "\",\"data\":'"
                + escaped + "'})";
        LogUtil.debug("WebSocket", "buildJavaScriptData::_d: " + script);
        return script;
    }
}
