// Stand-in for the TV VIP SDK's page handler: runs the page activity's tasks on the main thread.
package com.tencent.ktcp.vipsdk;

import android.os.Handler;
import android.os.Looper;

class ActivityHandler extends Handler {
    ActivityHandler(WebBaseActivity activity) {
        super(Looper.getMainLooper());
    }
}
