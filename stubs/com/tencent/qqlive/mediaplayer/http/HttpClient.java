// Stand-in for the player SDK's HTTP client: one GET per request on its thread pool, over HttpURLConnection.
package com.tencent.qqlive.mediaplayer.http;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.TaskExecutors;

import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class HttpClient {
    private String productName;
    private int timeout = 10000;
    private ExecutorService threadPool = TaskExecutors.executor;

    /**
     * Sent as the User-Agent of requests whose headers name none.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTimeout(int timeoutMs) {
        this.timeout = timeoutMs;
    }

    public void setThreadPool(ExecutorService threadPool) {
        this.threadPool = threadPool;
    }

    /**
     * Sends GET url with the spec's parameters added to its query. The parser gets the reply, or
     * onFailure when none came, and then onFinish. Headers with a null value are not sent.
     */
    public RequestHandle request(Context context, final String url, final Header[] headers, final RequestSpec spec,
            String contentType, final ResponseParser parser) {
        final RequestHandle handle = new RequestHandle();
        final String userAgent = productName;
        handle.future = threadPool.submit(new Runnable() {
            @Override
            public void run() {
                BasicHttpResponse response = null;
                IOException failure = null;
                try {
                    response = get(url, headers, spec, userAgent);
                } catch (IOException e) {
                    failure = e;
                }
                handle.finished = true;
                if (handle.isCancelled()) {
                    return;
                }
                try {
                    if (response != null) {
                        parser.onResponse(response);
                    } else {
                        parser.onFailure(0, null, null, failure);
                    }
                } catch (IOException e) {
                    parser.onFailure(0, null, null, e);
                }
                parser.onFinish();
            }
        });
        return handle;
    }

    private BasicHttpResponse get(String url, Header[] headers, RequestSpec spec, String userAgent) throws IOException {
        String query = spec == null ? "" : spec.toString();
        if (query.length() > 0) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            boolean hasAgent = false;
            if (headers != null) {
                for (Header header : headers) {
                    if (header != null && header.getValue() != null) {
                        conn.addRequestProperty(header.getName(), header.getValue());
                        hasAgent |= "User-Agent".equalsIgnoreCase(header.getName());
                    }
                }
            }
            if (!hasAgent && userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            int status = conn.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, conn.getResponseMessage());
            for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        response.addHeader(field.getKey(), value);
                    }
                }
            }
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                try {
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                response.setEntity(new ByteArrayEntity(body.toByteArray()));
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
