// Stand-in for the player SDK's request description: the query parameters of one CGI request.
package com.tencent.qqlive.mediaplayer.http;

import android.net.Uri;

import java.util.Map;

public class RequestSpec {
    private final Map<String, String> params;

    public RequestSpec(Map<String, String> params) {
        this.params = params;
    }

    /**
     * The parameters as an encoded query string, e.g. "vid=a1&otype=json". Null values are left out.
     */
    @Override
    public String toString() {
        Uri.Builder builder = new Uri.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }
}
