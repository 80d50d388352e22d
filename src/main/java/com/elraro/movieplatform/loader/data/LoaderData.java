/*
 * Collects the pages of children loaded for one parent MediaNode and serves page-sized slices of
 * them. Each addData appends one array as a page and updates count, the number of pages, and
 * total, the number of items. AbsLoader's threads read count to pick the next page to load and
 * total to decide when to send, and use the preload flags to coordinate a preload with a later
 * load.
 */
package com.elraro.movieplatform.loader.data;

import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;

import java.util.ArrayList;
import java.util.List;

public class LoaderData {

    private List<MediaNode[]> lists = new ArrayList<MediaNode[]>();
    private MediaNode parent = null;// 对应的MediaNode
    private int count = 0;
    private int total = 0;
    private int level = 0;
    public boolean isPreLoading = false;// 是否在预加载
    public boolean isPreLoadDone = false;// 是否加载完成.
    private AbsLoader loader = null;// 对应的Loader.

    public boolean hasFilter = false;

    public LoaderData(MediaNode parent) {
        this.parent = parent;
    }

    public LoaderData(AbsLoader loader, MediaNode parent) {
        this.loader = loader;
        this.parent = parent;
    }

    public MediaNode getParent() {
        return parent;
    }

    public AbsLoader getLoader() {
        return loader;
    }

    /**
     * 存放数据.
     */
    public void addData(MediaNode[] items) {
        // Null arrays are ignored; an empty array still counts as a page.
        if (items != null) {
            lists.add(items);
            count++;
            total += items.length;
            Log.i("CRuby_load", " add page -->" + (count - 1));
        }
    }

    /**
     * 清空数据.
     */
    public void clearData() {
        // Also detaches parent and loader, whereas clear below keeps them and only drops the
        // pages.
        count = 0;
        total = 0;
        level = 0;
        parent = null;
        hasFilter = false;
        loader = null;
        lists.clear();
    }

    /**
     * 清空数据.
     */
    public void clear() {
        count = 0;
        total = 0;
        lists.clear();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    /**
     * 转化成集合.
     */
    public MediaNode[] toItems() {
        List<MediaNode> tmpLists = new ArrayList<MediaNode>();
        for (MediaNode[] tmpItem : lists) {
            for (MediaNode item : tmpItem) {
                tmpLists.add(item);
            }
        }
        return tmpLists.toArray(new MediaNode[tmpLists.size()]);
    }

    /**
     * 移除多余的数据.
     */
    public synchronized void clearData(int count) {

        // Keeps the first count pages and subtracts the removed items from total; for example,
        // with 4 pages stored, clearData(2) removes pages 3 and 2. count is resynced even when
        // nothing is removed.
        if (lists.size() > count) {
            // 从后往前删除，避免下标移动后漏删
            for (int i = lists.size() - 1; i >= count; i--) {
                total -= lists.remove(i).length;
            }
        }

        this.count = lists.size();

        Log.i("CRuby", "------- clear ---->" + count);
        Log.i("CRuby", "------- current count ---->" + this.count);
    }

    public boolean needSave(int checkCount) {
        // True when no page with index checkCount is stored yet: with 3 pages stored, checkCount 3
        // gives true and 2 gives false.
        return lists.size() <= checkCount;
    }

    /**
     * Slices the flattened items. With 25 items, page 2 and pageSize 10 give startAt 20 and endAt
     * 30, so the last-page branch returns 5 nodes; page 3 returns an empty array. Any exception,
     * for example from a negative page, also yields an empty array.
     */
    public MediaNode[] getMediaNodeAt(int page, int pageSize) {
        MediaNode[] items = new MediaNode[0];

        try {
            MediaNode[] tmpItem = toItems();
            int startAt = page * pageSize;
            int endAt = (page + 1) * pageSize;

            if (tmpItem.length >= endAt) {
                items = new MediaNode[pageSize];
                for (int i = 0; i < pageSize; i++) {
                    items[i] = tmpItem[startAt + i];
                }
            } else if (tmpItem.length <= startAt) {
                // 无需任何数据.
                items = new MediaNode[0];
            } else {
                // 最后一页.
                items = new MediaNode[tmpItem.length - startAt];
                for (int i = 0; i < tmpItem.length - startAt; i++) {
                    items[i] = tmpItem[startAt + i];
                }
            }
        } catch (Exception e) {
            items = new MediaNode[0];
        }

        return items;
    }

}
