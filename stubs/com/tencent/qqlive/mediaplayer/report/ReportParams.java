// Stand-in for the player SDK's report parameter list: ordered key/value pairs, values as text.
package com.tencent.qqlive.mediaplayer.report;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ReportParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
    }

    public HashMap<String, String> toMap() {
        return new HashMap<String, String>(params);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
