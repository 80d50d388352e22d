// Stand-in for the WDK statistics service; records nothing.
package com.tencent.omg.WDK;

import android.content.Context;

import java.util.Properties;

public class WDKService {
    public static void trackCustomEvent(Context context, String eventName, Properties properties) {
    }
}
