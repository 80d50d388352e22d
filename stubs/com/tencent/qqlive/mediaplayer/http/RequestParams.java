// Stand-in for the player SDK's request parameters (see RequestSpec).
package com.tencent.qqlive.mediaplayer.http;

import java.util.Map;

public class RequestParams extends RequestSpec {
    public RequestParams(Map<String, String> params) {
        super(params);
    }
}
