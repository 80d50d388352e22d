// Stand-in for the player SDK's HTTP request parameters (see RequestSpec).
package com.tencent.qqlive.mediaplayer.http;

import java.util.Map;

public class HttpRequest extends RequestSpec {
    public HttpRequest(Map<String, String> params) {
        super(params);
    }
}
