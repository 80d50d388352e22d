// Stand-in for the player SDK's receiver of one HTTP reply.
package com.tencent.qqlive.mediaplayer.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;

public interface ResponseParser {
    void onResponse(HttpResponse response) throws IOException;

    /**
     * statusCode is 0 and headers null when no reply came.
     */
    void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error);

    void onFinish();
}
