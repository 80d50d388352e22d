// Stand-in for the TV VIP SDK's task that shows the page's error text (and hides its progress).
package com.tencent.ktcp.vipsdk;

class ShowErrorTask implements Runnable {
    private final WebBaseActivity activity;

    ShowErrorTask(WebBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgress();
        activity.showErrorText(false);
    }
}
