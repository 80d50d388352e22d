/*
 * Keeps one shared, in-memory copy of the local watch history for one theme table, grouped by day,
 * on top of a database helper. Writes go to the database first. A successful add forces a full
 * reload from the database, while a single delete patches the in-memory groups directly. Reads
 * reload only when the theme maps to a different table than the one last loaded, then return day
 * groups by page or the records of one day. historyDatas, historyDateTimes and sThemeStyle
 * together describe that last load, and every method that touches them is synchronized on the
 * instance.
 */
package com.elraro.movieplatform.historydb;

import android.content.Context;
import android.text.TextUtils;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.BrowserBase;
import com.elraro.movieplatform.history.HCOnlineProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 本地历史分为历史表和哈希表.历史表为数据库缓存表.哈希表为内存(运行)缓存表.
 */
public class HistoryLocalOperator {
    /**
     * One instance per process, built on the first getInstance call with that call's Context;
     * Contexts passed to later calls are not used.
     */
    private volatile static HistoryLocalOperator instance = null;
    private HistoryDbOperator dbOperator;
    /**
     * Day groups keyed by the string from HistoryDbUtils.timeMillos2Date; each value is a header
     * entry whose children are that day's records.
     */
    private Map<String, ListData> historyDatas = new HashMap<String, ListData>();
    /**
     * Date keys in the order they were first met while reading database rows; paging indexes into
     * this list, so it must hold exactly the keys of historyDatas.
     */
    private List<String> historyDateTimes = new ArrayList<String>();
    /**
     * Table name of the last load, compared with the current theme's table name to decide whether
     * a read must reload.
     */
    private String sThemeStyle = "";

    private int pageSize = 7; /*每页的item个数*/
    private int daySize = 6; /*天数*/

    private HistoryLocalOperator(Context context) {
        dbOperator = new HistoryDbOperator(context);
    }

    /**
     * 获取实例.
     */
    public synchronized static HistoryLocalOperator getInstance(Context context) {
        // The method already holds the class lock, so the inner check-and-lock repeats the same
        // guard.
        if (instance == null) {
            synchronized (HistoryLocalOperator.class) {
                if (instance == null) {
                    instance = new HistoryLocalOperator(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化历史记录页面大小/显示天数
     *
     * @param pageSize 在线view页面大小
     * @param daySize  显示历史记录天数
     */
    public void initHistoryDayAndPageSize(int pageSize, int daySize) {
        // Only negative values fall back to the defaults; zero is kept, and a page size of zero
        // makes every page come back empty.
        this.pageSize = pageSize < 0 ? 7 : pageSize;
        this.daySize = daySize < 0 ? 6 : daySize;
    }

    /**
     * 添加媒体信息到历史记录
     */
    public synchronized boolean addOrUpdateLocalHistory(String themeStyle, SkyMediaItem skyMediaItem) {
        boolean addFlag = false;
        if (dbOperator != null) {
            addFlag = dbOperator.updateLocalHisBySkyMediaItem(themeStyle, skyMediaItem);
        }
        // Only a successful database write forces a reload, so the new or moved entry shows up
        // under its date.
        if (addFlag) {
            refreshAllLocalHistoryWithForce(themeStyle, true);
        }
        return addFlag;
    }

    /**
     * 添加媒体信息到历史记录
     */
    public synchronized boolean addOrUpdateLocalHistory(String themeStyle, SkyPlayerItem skyPlayerItem) {
        System.out.println("-----addOrUpdateLocalHistory------ ："+themeStyle);
        // The record is also passed to HCOnlineProcess only for an empty theme or the two normal
        // style names; every other style is written only to its local table.
        if(CTools.isEmpty(themeStyle) || themeStyle.equals("normalstyle") || themeStyle.equals("normal")){
            HCOnlineProcess.getInstance().addHistory(skyPlayerItem);
        }else{
            System.out.println("--- other style ,don't write history ---");
        }

        boolean addFlag = false;
        if (dbOperator != null) {
            addFlag = dbOperator.updateLocalHisBySkyPlayerItem(themeStyle, skyPlayerItem);
        }
        if (addFlag) {
            refreshAllLocalHistoryWithForce(themeStyle, true);
        }
        return addFlag;
    }

    /**
     * 刷新内存中的历史数据.isForce为true或表发生变化时重新加载.
     */
    private synchronized void refreshAllLocalHistoryWithForce(String themeStyle, boolean isForce) {
        // Themes are compared by table name, so two style strings that map to the same table share
        // the loaded groups without a reload.
        String themeStyleTemp = HistoryDbUtils.themeStyle2TBName(themeStyle);
        if (isForce || !sThemeStyle.equals(themeStyleTemp)) {
            getAllLocalHistory(themeStyle);
            // Recorded after loading, so a later non-forced read for the same table skips the
            // database.
            sThemeStyle = themeStyleTemp;
        }
    }

    /**
     * 获取所有本地历史记录, 按日期分组
     */
    private synchronized void getAllLocalHistory(String themeStyle) {
        SkyLogger.d("Hdb", "update local history record datas!");

        // New collections are assigned rather than reusing the old ones, which also restores them
        // after delteAllLocalHistory has set both fields to null.
        historyDatas = new HashMap<String, ListData>();
        historyDatas.clear();

        historyDateTimes = new ArrayList<String>();
        historyDateTimes.clear();

        // Groups are created in the order the helper returns rows. For example, rows on day A, day
        // B, day A give keys [A, B], with A holding two children and B one.
        List<HistoryDbData> datas = dbOperator.getLocalHisDatas(themeStyle);
        if (datas != null && datas.size() > 0) {
            int totalSize = datas.size();
            for (int i = 0; i < totalSize; i++) {
                String dateString = HistoryDbUtils.timeMillos2Date(datas.get(i).getTimeStamp());
                if (!historyDatas.containsKey(dateString)) {
                    ListData data = new ListData();
                    data.name = HistoryDbUtils.timeMillos2Dayx(datas.get(i).getTimeStamp());
                    data.setSubTitle(dateString);
                    // Counts the children added below and is decremented on delete; when it
                    // reaches zero, the group is dropped.
                    data.totalChildCount = 0;

                    historyDatas.put(dateString, data);
                    historyDateTimes.add(dateString);
                }
                ListData listData = historyDatas.get(dateString);
                if (listData != null) {
                    listData.addData(HistoryDbData2ListData(datas.get(i), dateString));
                    listData.totalChildCount++;
                }
            }

            // Diagnostic logging only; compares each group's child list size with its counter.
            Set<String> keys = historyDatas.keySet();
            for (String key : keys) {
                ListData data = historyDatas.get(key);
                List<ListData> dataChilds = data.getLists();
                SkyLogger.i("Hdb", "data name:" + data.name + "  child:" + (dataChilds != null ? dataChilds.size() : -1)+ "  childCount:" + (data.totalChildCount));
            }
        }
    }

    /**
     * 历史记录数据格式转换
     */
    private ListData HistoryDbData2ListData(HistoryDbData historyDbData, String dateString) {
        // Builds one child entry holding the display fields, plus a HistoryDomain stored as user
        // data that carries the full record.
        ListData listData = new ListData();
        listData.name = historyDbData.getTitle();
        listData.setSubTitle(dateString);
        listData.content_providers = historyDbData.getProvider();

        listData.iconurl = historyDbData.getIconUrl();
        listData.setIcon(historyDbData.getIconUrl());

        listData.id = historyDbData.getHistoryId();
        listData.url = historyDbData.getPlayUrl();
        listData.fileType = MediaNode.FileType.FILE;

        listData.from = MediaNode.DataFromType.MOVIE_PLATFORM;

        // A percentage is computed only when both times are non-empty and not "0", which rules out
        // division by zero. For example, cur "1234" and total "5000" give 123400 / 5000 = 24 by
        // integer division, so "24%". A parse failure yields "0%".
        if (!TextUtils.isEmpty(historyDbData.getCurTime()) && !historyDbData.getCurTime().equals("0") && !TextUtils.isEmpty(historyDbData.getTotalTime()) && !historyDbData.getTotalTime().equals("0")) {
            try {
                listData.setHistoryPercent((int) Math.rint(Long.parseLong(historyDbData.getCurTime())) * 100 / Long.parseLong(historyDbData.getTotalTime()) + "%");
            } catch (Exception e) {
                listData.setHistoryPercent("0%");
                e.printStackTrace();
            }
        } else {
            listData.setHistoryPercent("0%");
        }


        HistoryDomain historyDomain = new HistoryDomain();
        // Resource path as "historyId/urlType/childId", for example "123/2/5"; a null part appears
        // as the text "null".
        historyDomain.setRsPath(historyDbData.getHistoryId() + "/" + historyDbData.getUrlType() + "/" + historyDbData.getChildId());

        // The index is set only when childId is non-empty and is not "null" in any letter case; a
        // non-numeric childId leaves it unset.
        if (!TextUtils.isEmpty(historyDbData.getChildId()) && !historyDbData.getChildId().toLowerCase(Locale.US).equals("null")) {
            try {
                historyDomain.setIndex(Integer.parseInt(historyDbData.getChildId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        historyDomain.setType("VIDEO");
        historyDomain.setTitle(historyDbData.getTitle());
        historyDomain.setUrl(historyDbData.getPlayUrl());
        historyDomain.setPoint(historyDbData.getCurTime());
        try {
            // A timestamp that does not parse as a long leaves the create time unset.
            historyDomain.setCreateTime(Long.parseLong(historyDbData.getTimeStamp()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        historyDomain.setProvider(historyDbData.getProvider());

        historyDomain.setIconUrl(historyDbData.getIconUrl());
        historyDomain.setTotalLength(historyDbData.getTotalTime());
        historyDomain.setUrlType(historyDbData.getUrlType());
        historyDomain.setExtraInfo(historyDbData.getExtra());

        listData.setUserData(historyDomain);

        return listData;
    }

    /**
     * 提供查询历史记录的接口.以pageSize为单位每次查询.以天数为界限
     */
    public synchronized void getLocalHistoryByPage(String themeStyle, int pageIndex, BrowserBase.IMovieBrowser listener) {
        // A non-forced refresh, so the database is read only when the theme's table changed since
        // the last load.
        refreshAllLocalHistoryWithForce(themeStyle, false);

        List<ListData> datas = new ArrayList<ListData>();
        // This is the number of day groups, not pages. With 10 groups and pageSize 7, page 0
        // returns groups 0 to 6 and page 1 returns 7 to 9. Page 2 passes the check (2 < 10), but
        // begIndex 14 exceeds endIndex 10, so it returns nothing.
        int countPageSize = historyDatas.size();
        SkyLogger.d("Hdb", "getLocalHistoryByPage countPageSize from DB:" + countPageSize);
        if (pageIndex >= 0 && pageIndex < countPageSize) {
            int begIndex = pageIndex * pageSize;
            int endIndex = (begIndex + pageSize) > countPageSize ? countPageSize : (begIndex + pageSize);
            int i = begIndex;
            while (i < endIndex) {
                datas.add(historyDatas.get(historyDateTimes.get(i)));
                i++;
            }
        }

        // A non-empty page reports (groups, pageIndex, count, 0). An empty or out-of-range page
        // reports (null, 0, 0, -1). With no listener, nothing is reported.
        if (listener != null && datas != null && datas.size() > 0) {
            SkyLogger.d("Hdb", "getLocalHistoryByPage pageIndex:" + pageIndex + "  size:" + datas.size());

            ListData[] returnDatas = new ListData[datas.size()];
            datas.toArray(returnDatas);
            if (listener != null) {
                listener.onPageFished(returnDatas, pageIndex, returnDatas.length, 0);
            }
        } else {
            SkyLogger.d("Hdb", "getLocalHistoryByPage pageIndex:" + pageIndex + "  size is null");
            if (listener != null) {
                listener.onPageFished(null, 0, 0, -1);
            }
        }
    }

    /**
     * 提供查询历史记录的接口.以天为单位查询,对该天所有的历史记录返回.
     */
    public synchronized ListData[] getLocalHistoryByLine(String themeStyle, String dayKey) {
        refreshAllLocalHistoryWithForce(themeStyle, false);

        // Returns null for an unknown day key; otherwise a new array holding that day's child
        // entries.
        ListData[] datas = null;
        boolean isContainDayKey = historyDatas.containsKey(dayKey);
        datas = isContainDayKey ? new ListData[historyDatas.get(dayKey).getLists().size()] : datas;
        if (isContainDayKey) {
            historyDatas.get(dayKey).getLists().toArray(datas);
        }

        return datas;
    }

    /**
     * 删除给定条件的本地历史记录
     */
    public synchronized boolean deleteLocalHistory(String themeStyle, String historyId, String dateString) {
        boolean deleteFlag = false, deleteLocalFlag = false;
        if (dbOperator != null) {
            // The in-memory groups are patched only after the database delete succeeds. The result
            // is true only if a matching child was also found under dateString, so a wrong
            // dateString returns false even though the row is gone.
            deleteFlag = dbOperator.delLocalHisByHisId(themeStyle, historyId);
        }
        if (deleteFlag) {
            boolean isContainDayKey = historyDatas != null && historyDatas.containsKey(dateString);
            if (isContainDayKey) {
                ListData data = historyDatas.get(dateString);
                if (data != null && data.getLists() != null) {
                    List<ListData> childDatas = data.getLists();
                    for (ListData itemData : childDatas) {
                        if (itemData != null && itemData.id.equals(historyId)) {
                            // The loop breaks right after removing the element, so the for-each
                            // iterator is never advanced over the modified list.
                            childDatas.remove(itemData);
                            data.totalChildCount--;
                            data.setLists(childDatas);
                            if (data.totalChildCount == 0) {
                                historyDatas.remove(dateString);
                                // An emptied day is removed from both the map and the key list, so
                                // paging no longer counts it.
                                historyDateTimes.remove(dateString);
                            }
                            deleteLocalFlag = true;
                            break;
                        }
                    }
                }
            }
        }
        if (deleteLocalFlag && deleteFlag) {
            SkyLogger.d("Hdb", "delete item  id:" + historyId + "  success!");
        } else {
            SkyLogger.d("Hdb", "delete item  id:" + historyId + "  failured!");
        }
        return (deleteFlag && deleteLocalFlag);
    }

    /**
     * 删除指定主题风格对应表的所有数据
     */
    public synchronized boolean delteAllLocalHistory(String themeStyle) {
        // On success, both collections are dropped and sThemeStyle is reset to its starting value,
        // so the next read treats the table as it did on first use.
        boolean deleteFlag = false;
        if (dbOperator != null) {
            deleteFlag = dbOperator.deleteAllLocalHis(themeStyle);
        }
        if (deleteFlag) {
            if (historyDatas != null) {
                historyDatas.clear();
                historyDatas = null;
            }
            if (historyDateTimes != null) {
                historyDateTimes.clear();
                historyDateTimes = null;
            }
            sThemeStyle = "";
            SkyLogger.d("Hdb", "delete all items in [" + HistoryDbUtils.themeStyle2TBName(themeStyle) + "]  success!");
        } else {
            SkyLogger.d("Hdb", "delete all items in [" + HistoryDbUtils.themeStyle2TBName(themeStyle) + "]  failured!");
        }
        return deleteFlag;
    }

    /**
     * 获取影片分集Id
     *
     * @return String  分集Id
     */
    public synchronized String getChildIdByHistoryId(String themeStyle, String historyId) {
        // Returns null when there is no database helper; otherwise whatever the helper finds for
        // this id.
        String childId = null;
        if (dbOperator != null) {
            childId = dbOperator.getLocalHisChildIdByHisId(themeStyle, historyId);
        }
        SkyLogger.d("Hdb", "getChildIdByHistoryId historyId:[" + historyId + "] toChildId:[" + childId + "]");
        return childId;
    }
}
