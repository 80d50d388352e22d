// Stand-in for the MTA statistics service; records nothing.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatServiceImpl {
    public static void trackCustomKVEvent(Context context, String eventId, Properties properties, StatSpecifyReportedInfo info) {
    }
}
