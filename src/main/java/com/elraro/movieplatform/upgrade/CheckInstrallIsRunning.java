/*
 * Watches whether the Android package installer still owns a running task, once per second on a
 * single-thread scheduled executor. A tick stops the watch when the installer is no longer found
 * or when setHasRecv has been called. The listener is told only when the installer disappeared and
 * setHasRecv had not been called. checkTimerStart replaces any earlier executor, and a tick stops
 * only the executor it belongs to, so one watch at a time stays active.
 */
package com.elraro.movieplatform.upgrade;

import android.app.ActivityManager;
import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.media.api.Log;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CheckInstrallIsRunning {

    public void setOnInstallRunningListener(OnInstallRunningListener mListener) {
        this.mListener = mListener;
    }

    private ScheduledThreadPoolExecutor checkProxytimer = null;
    private OnInstallRunningListener mListener;

    /**
     * Written by the caller's thread and read on the executor thread, hence volatile; once true,
     * the next tick stops the watch without calling the listener.
     */
    private volatile boolean recvBroadCast = false;

    public void setHasRecv() {
        recvBroadCast = true;
    }

    /**
     * Synchronized with checkTimerStop and the tick's stop block, so the field is swapped and
     * cleared as one step.
     */
    public synchronized void checkTimerStart() {
        checkTimerStop();
        checkProxytimer = new ScheduledThreadPoolExecutor(1);
        // The first tick runs one second after start, then once every second; the executor itself
        // is handed to the task so it can tell whether it is still the current one.
        checkProxytimer.scheduleAtFixedRate(new MyRunnable(checkProxytimer), 1000,
                1000, TimeUnit.MILLISECONDS);
    }

    public synchronized void checkTimerStop() {
        if (checkProxytimer != null) {
            checkProxytimer.shutdown();
            checkProxytimer = null;
        }
    }

    public interface OnInstallRunningListener {
        public void onInstallIsExit();
    }

    private class MyRunnable implements Runnable {
        /**
         * Counts ticks that found the installer still running; used only in the log line.
         */
        private int count = 0;
        private final ScheduledThreadPoolExecutor owner;

        MyRunnable(ScheduledThreadPoolExecutor owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (recvBroadCast || !isRunning("com.android.packageinstaller")) {
                Log.i("CRuby", "-------stop stop--------");
                if (!recvBroadCast) {
                    if (mListener != null) {
                        mListener.onInstallIsExit();
                    }
                }
                synchronized (CheckInstrallIsRunning.this) {
                    // A tick from an executor already replaced by a later checkTimerStart must not
                    // stop the newer one; shutting down its own executor prevents further periodic
                    // runs.
                    if (checkProxytimer == owner) {
                        checkTimerStop();
                    }
                }
            } else {
                count++;
                Log.i("CRuby", "-------stop stop--------" + count);
            }
        }
    }

    private boolean isRunning(String pkgName) {
        ActivityManager activityManager = (ActivityManager) SkyContext.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = null;
        try {
            // Inspects at most 100 tasks; if the call throws, list stays null and the method
            // reports not running.
            list = activityManager.getRunningTasks(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null) {
            for (ActivityManager.RunningTaskInfo info : list) {
                // Each task is checked inside its own try, so a failure on one entry moves on to
                // the next task instead of ending the scan.
                try {
                    if (info.topActivity.getPackageName().equals(pkgName)) {
                        return true;
                    }
                    if (info.baseActivity.getPackageName().equals(pkgName)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return false;
        } else {
            return false;
        }
    }
}
