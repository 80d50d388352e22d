// Stand-in for the TV VIP SDK's resource lookup: a view id by name in the app's package (0 when absent).
package com.tencent.ktcp.vipsdk;

import android.content.Context;

public class ResourceLookup {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
