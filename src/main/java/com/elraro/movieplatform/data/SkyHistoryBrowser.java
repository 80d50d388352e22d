/*
 * Picks where watch history comes from and pages it for the UI. The child style always reads local
 * storage. The other style reads the online service if the user was logged in at the last page
 * request, and local storage otherwise. getHistoryByPage fetches a page on a new thread and passes
 * results to the listener inherited from BrowserBase. It also samples the login state that
 * getHistoryByLine, delHistoryItem and clearAllHistory reuse, so it should run first.
 * getHistoryByLine cuts one day's entries into pages of six, and the delete methods report through
 * OnDeleteItemListener.
 */
package com.elraro.movieplatform.data;

import com.obbetia.webSDK.webservice.user.History.HistoryDomain;
import com.elraro.media.base.Filter;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.history.HCOnlineProcess;
import com.elraro.movieplatform.historydb.HistoryLocalOperator;

public class SkyHistoryBrowser extends BrowserBase {

    /**
     * Created lazily by getInstance under a class lock, so every caller shares one browser and its
     * cached login flag.
     */
    private static SkyHistoryBrowser instance = null;

    /**
     * Login state sampled at the last getHistoryByPage call; until then it stays false, which
     * sends the non-child style to local storage.
     */
    private boolean isLogined = false;

    /**
     * This field and the two below hold the arguments of the last getHistoryByLine call and are
     * echoed back through refreshDay.
     */
    private int linePageIndex = 0;

    private int lineDayPage = 0;

    private ListData lineCurrentData = null;

    /**
     * page is null when the requested day page lies past the end, totalSize is the day's entry
     * count (0 when the day is empty), and this class passes -1 as dayPageIndex in every call.
     */
    public interface OnDayPageChangeListener {
        void refreshDay(ListData[] page, int currentDay, String dayKey, int totalSize, int pageIndex, int dayPageIndex);
    }

    private OnDayPageChangeListener mListener = null;

    public static SkyHistoryBrowser getInstance() {
        synchronized (SkyHistoryBrowser.class) {
            if (instance == null) {
                instance = new SkyHistoryBrowser();
            }
        }
        return instance;
    }

    public void setDayPageChangeListener(OnDayPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void filter(Filter arg0) {
    }

    @Override
    public void getPage(int page) {
    }

    /**
     * Each call starts its own thread, so results arrive off the caller's thread and overlapping
     * requests may finish in any order.
     */
    public void getHistoryByPage(final int pageIndex) {
        currentPage = pageIndex;
        // Sampled before branching, so the worker thread and later line and delete calls all see
        // the same value.
        isLogined = HCOnlineProcess.getInstance().isLogined();

        if (MyApplication.getInstance().isChildStyle()) {
            // 儿童
            new Thread() {
                @Override
                public void run() {
                    HistoryLocalOperator.getInstance(MyApplication.getInstance()).getLocalHistoryByPage(
                            MyApplication.getInstance().getApkStyle(), pageIndex, listener);
                }
            }.start();
        } else {
            if (isLogined) {
                // 家庭 && 已登录
                new Thread() {
                    @Override
                    public void run() {
                        HCOnlineProcess.getInstance().getHistoryData(pageIndex, listener);
                    }
                }.start();

            } else {
                // 家庭 && 未登录
                new Thread() {
                    @Override
                    public void run() {
                        HistoryLocalOperator.getInstance(MyApplication.getInstance()).getLocalHistoryByPage(
                                MyApplication.getInstance().getApkStyle(), pageIndex, listener);
                    }
                }.start();
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread; currentData must not be null, because its
     * subtitle is both the lookup key and the dayKey sent back.
     */
    public void getHistoryByLine(ListData currentData, int dayPageIndex, int currentDayPage) {
        linePageIndex = dayPageIndex;
        lineDayPage = currentDayPage;
        lineCurrentData = currentData;

        ListData dayPage[] = null;
        ListData page[] = null;
        if (MyApplication.getInstance().isChildStyle()) {
            // 儿童
            dayPage = HistoryLocalOperator.getInstance(MyApplication.getInstance()).getLocalHistoryByLine(
                    MyApplication.getInstance().getApkStyle(), currentData.getSubTitle());
        } else {
            if (isLogined) {
                // 家庭 && 已登录
                dayPage = HCOnlineProcess.getInstance().getHistoryByLine(currentData.getSubTitle());

            } else {
                // 家庭 && 未登录
                dayPage = HistoryLocalOperator.getInstance(MyApplication.getInstance()).getLocalHistoryByLine(
                        MyApplication.getInstance().getApkStyle(), currentData.getSubTitle());
            }
        }

        // With no listener set, the slice is computed and then dropped with no callback.
        if (dayPage != null && dayPage.length > 0) {
            // 每页6条
            int dayStart = currentDayPage * 6;
            int dayEnd = (currentDayPage + 1) * 6;
            // Past the end, the listener still gets the day's total but a null page.
            if (dayPage.length <= dayStart) {
                if(mListener != null) {
                    mListener.refreshDay(page, lineDayPage, lineCurrentData.getSubTitle(), dayPage.length,
                            linePageIndex,-1);
                    return;
                }
                return;
            }

            if (dayPage.length < dayEnd) {
                dayEnd = dayPage.length;
            }

            page = new ListData[dayEnd - dayStart];
            // Copies only the slice into a fresh array, so the listener never sees entries from
            // other pages.
            for (int i = 0; i < dayEnd - dayStart; i++) {
                page[i] = dayPage[dayStart + i];
            }

            // callback
            if (mListener != null) {
                mListener.refreshDay(page, lineDayPage, lineCurrentData.getSubTitle(), dayPage.length, linePageIndex,-1);
                return;
            }
            // end

        } else {
            // callback
            if (mListener != null) {
                // A null or empty lookup reports total 0 with a null page.
                mListener.refreshDay(page, lineDayPage, lineCurrentData.getSubTitle(), 0, linePageIndex,-1);
                return;
            }
            // end
        }
    }

    /**
     * Null data does nothing and triggers no callback; on the local paths listener must not be
     * null.
     */
    public void delHistoryItem(ListData data, final OnDeleteItemListener listener) {
        if (data != null) {
            // 1. 删除本地历史
            // 2. 删除线上历史
            if (MyApplication.getInstance().isChildStyle()) {
                // 儿童版
                boolean res = HistoryLocalOperator.getInstance(MyApplication.getInstance()).deleteLocalHistory(
                        MyApplication.getInstance().getApkStyle(), data.id, data.getSubTitle());
                if (res) {
                    listener.onDeleteItemSuccess(data.id);
                } else {
                    listener.onDeleteItemFailed(data.id);
                }

            } else {
                // The online delete runs only when the user data is a HistoryDomain, and its
                // outcome is reported via HCOnlineProcess. The local copy is removed in either
                // case, but that result is not reported, so a non-HistoryDomain item gets no
                // callback from here.
                if (isLogined) {
                    // 已登录：线上删除结果由HCOnlineProcess回调，本地同步删除
                    if (data.getUserData() != null && data.getUserData() instanceof HistoryDomain) {
                        HCOnlineProcess.getInstance().delHisttory(data.id, (HistoryDomain) data.getUserData(),
                                listener);
                    }
                    HistoryLocalOperator.getInstance(MyApplication.getInstance()).deleteLocalHistory(
                            MyApplication.getInstance().getApkStyle(), data.id, data.getSubTitle());

                } else {
                    boolean res = HistoryLocalOperator.getInstance(MyApplication.getInstance()).deleteLocalHistory(
                            MyApplication.getInstance().getApkStyle(), data.id, data.getSubTitle());
                    if (res) {
                        listener.onDeleteItemSuccess(data.id);
                    } else {
                        listener.onDeleteItemFailed(data.id);
                    }

                }
            }
        }
    }

    /**
     * Local history is cleared first for both styles. For a logged-in non-child user, the listener
     * is handed to HCOnlineProcess.clearHistory and the local result goes unreported; otherwise
     * the callback carries an empty ID.
     */
    public void clearAllHistory(OnDeleteItemListener listener) {
        // 删除本地历史
        boolean res = HistoryLocalOperator.getInstance(MyApplication.getInstance()).delteAllLocalHistory(
                MyApplication.getInstance().getApkStyle());

        // 删除线上历史
        if (MyApplication.getInstance().isChildStyle()) {
            // 儿童版:只删除本地
            if (listener != null) {
                if (res) {
                    listener.onDeleteItemSuccess("");
                } else {
                    listener.onDeleteItemFailed("");
                }
            }

        } else {
            // 家庭版
            if (isLogined) {
                HCOnlineProcess.getInstance().clearHistory(listener);
            } else {
                if (listener != null) {
                    if (res) {
                        listener.onDeleteItemSuccess("");
                    } else {
                        listener.onDeleteItemFailed("");
                    }
                }
            }
        }
    }
    
    @Override
    public void clearCache() {

    }

    @Override
    public void enter(ListData arg0) {
    }

    @Override
    public void search(String arg0, String arg1) {
    }

    /**
     * The ID argument is the item's id for single deletes and an empty string after clearing all
     * history.
     */
    public interface OnDeleteItemListener {
        void onDeleteItemSuccess(String ID);

        void onDeleteItemFailed(String ID);
    }

}
