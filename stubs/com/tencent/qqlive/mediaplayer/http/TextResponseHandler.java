// Stand-in for the player SDK's text reply handler: reads the body as text, then success (2xx) or failure.
package com.tencent.qqlive.mediaplayer.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public abstract class TextResponseHandler implements ResponseParser {
    private final String url;
    protected String charset = "UTF-8";
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TextResponseHandler(String url) {
        this.url = url;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        String body = entity == null ? null : EntityUtils.toString(entity, charset);
        if (statusCode >= 200 && statusCode < 300) {
            onSuccess(statusCode, response.getAllHeaders(), body);
        } else {
            onFailure(statusCode, response.getAllHeaders(), body,
                    new HttpResponseException(statusCode, response.getStatusLine().getReasonPhrase() + " " + url));
        }
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseBody);

    @Override
    public abstract void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error);

    public void onRetry(int retryCount) {
    }

    @Override
    public void onFinish() {
    }

    /**
     * Runs the task on the main thread.
     */
    protected void postRunnable(Runnable task) {
        handler.post(task);
    }
}
