// Stand-in for the player SDK's CGI request parameters (see RequestSpec).
package com.tencent.qqlive.mediaplayer.http;

import java.util.Map;

public class CgiRequestParams extends RequestSpec {
    public CgiRequestParams(Map<String, String> params) {
        super(params);
    }
}
