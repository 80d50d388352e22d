// Stand-in for the TV VIP SDK's task that hides the page's error texts.
package com.tencent.ktcp.vipsdk;

import android.view.View;

class HideErrorTask implements Runnable {
    private final WebBaseActivity activity;

    HideErrorTask(WebBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.errorText != null) {
            activity.errorText.setVisibility(View.GONE);
        }
        if (activity.errorExtraText != null) {
            activity.errorExtraText.setVisibility(View.GONE);
        }
    }
}
