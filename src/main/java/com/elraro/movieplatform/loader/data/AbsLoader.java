/*
 * Drives paged loading of MediaNode children on background threads and hands finished pages to an
 * IFileBrowserLoader. load, search and searchByFilter each pick or create a LoaderData from one of
 * three maps. Each then cancels whatever thread sits in currentThread and starts a LoadThread.
 * That thread calls the subclass's loadData with a growing page number, appends results to the
 * LoaderData, and delivers the requested page once enough items exist or loading ends. preLoad
 * fills a cache entry ahead of time with a PreLoadThread, and a later LoadThread on that entry
 * waits for it; init(Context, listener, name) must run before any load.
 */
package com.elraro.movieplatform.loader.data;

import android.content.Context;
import android.os.Looper;

import com.elraro.media.api.Log;
import com.elraro.media.base.Filter;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.media.base.SkyBrowserType;
import com.elraro.movieplatform.data.UIDataApi;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/***************************************
 * 节点加载器
 */

public abstract class AbsLoader {

    /**
     * Event kinds passed through stateChanged unchanged to the listener's onStateChanged.
     */
    public static enum STATECHANGED {ROOT_REMOVE_DEVICE, ROOT_ADD_DEVICE, ROOT_FIND_DEVICE_ONSTARTUP, NET_DISCONNECT, NET_CONNECT, APP_REMOVE, APP_ADD, DLNA_REMOVE_DEVICE, DLNA_ADD_DEVICE}

    ;

    /**
     * Pairs a node array with the index to start from; getInfoOnExecFile builds the default one.
     */
    public class ExecInfo {

        public ExecInfo(MediaNode[] items, int startAt) {
            this.items = items;
            this.startAt = startAt;
        }

        public int startAt = 0;
        public MediaNode[] items = null;
    }

    /**
     * Receiver for loaded pages and state events; onReceived gets the LoaderData and the page
     * slice, and gets back the request's command, filter, page and page size so the caller can
     * match the reply to its request.
     */
    public interface IFileBrowserLoader {
        public void onReceived(LoaderData data, MediaNode[] items, UIDataApi.ILoadListener cmd, Filter filter,
                               int page, int pageSize);

        void onStateChanged(STATECHANGED type, MediaNode item, SkyBrowserType evt);
    }

    private static final String tag = "CRuby";

    /**
     * Set only by init; while it is null no page is ever delivered, because every send path checks
     * it.
     */
    private IFileBrowserLoader listener = null;
    //当前正在进行的线程
    protected LoadingThread currentThread = null;
    //根节点
    protected MediaNode root = null;
    //获取cache就一次clear就好
    protected boolean needClearCache = true;
    //当前节点也是一次clear
    protected boolean needClearLevelCache = false;

    protected MediaNode[] EMTY = new MediaNode[]{};
    //读取文件线程间隔
    protected int LOAD_INTERVAL = 500;
    //当前名字
    protected String name = "";
    //上下文
    protected Context mContext = null;
    //以下参数设置需要进行读取的方法
    protected boolean openCache = true;
    /**
     * Must be true together with openCache for preLoad to start anything; set through
     * setNeedPreLoad.
     */
    protected boolean needPreLoad = false;

    //mediaNode-->LoaderData的hashMap
    protected HashMap<MediaNode, LoaderData> cache = new HashMap<MediaNode, LoaderData>();

    /**
     * Keyed by a string made of the node id, or url plus provider name, concatenated with the
     * filter's string form, so each distinct filter gets its own LoaderData.
     */
    protected HashMap<String, LoaderData> filterCache = new HashMap<String, LoaderData>();

    /**
     * 搜索结果的缓存.
     */
    protected HashMap<String, LoaderData> searchCache = new HashMap<String, LoaderData>();

    /**
     * 存储当前数据，数据发生改变时，改变。
     */
    private LoaderData currentData = null;


    /**
     * 最初的初始化
     */
    public abstract void init();

    /**
     * Read once in init into needClearCache; when true, returning to the root node empties cache
     * and filterCache.
     */
    public abstract boolean getNeedClearCache();

    /**
     * Default false; a subclass returning true makes load drop a node's cached LoaderData whenever
     * page 0 is requested.
     */
    public boolean getNeedClearLevelCache() {
        return false;
    }

    /**
     * Order matters: the flags come from the subclass getters before the subclass init runs, and
     * name becomes the thread name of every loading thread.
     */
    public void init(Context ctx, IFileBrowserLoader ll, String name) {
        mContext = ctx;
        listener = ll;
        this.name = name;
        this.needClearCache = getNeedClearCache();
        this.needClearLevelCache = getNeedClearLevelCache();
        init();
    }

    /**
     * @return 是否加载数据
     */
    public abstract boolean checkIn(MediaNode root, boolean inPreLoad) throws InterruptedException;

    /**
     * Called on the loading thread with count equal to the number of pages already stored; a null
     * or empty result ends loading.
     */
    public abstract MediaNodeCollection loadData(MediaNode item, int count, Filter filter)
            throws InterruptedException;

    public abstract MediaNode getRootNode();

    public abstract boolean checkInBeforeExec(MediaNode item);

    public abstract MediaNodeCollection preLoadData(MediaNode item, int count) throws InterruptedException;

    protected abstract MediaNode[] searchData(MediaNode item, int count) throws InterruptedException;

    /**
     * When false, load builds a fresh LoaderData each time without storing it, and preLoad does
     * nothing.
     */
    public void setOpenCache(boolean open) {
        this.openCache = open;
    }

    public void setNeedPreLoad(boolean b) {
        this.needPreLoad = b;
    }

    public abstract MediaNode.DataFromType getDataFromType();

    /**
     * 加载root节点
     */
    public void loadRoot(int page, int pageSize, Filter filter, UIDataApi.ILoadListener cmd) {
        MediaNode item = getRootNode();

        // 是否清除缓存
        if (needClearCache) {
            // Cleared here for any page; load below repeats the clear only for page 0 of the root
            // node.
            clearCache();
        }

        load(item, page, pageSize, filter, cmd);

    }

    public void clearCache() {
        cache.clear();
        filterCache.clear();
    }


    /**
     * 搜索.
     */
    public synchronized void searchByFilter(final String url, Filter filter, int page, int pageSize, String name,
                                            UIDataApi.ILoadListener cmd) {
        Log.e(tag, "search :" + url + ";page:" + page + ";pageSize:" + pageSize + ";filter = " + filter);

        // A throwaway directory node stands for the search target; its url and provider name also
        // form the cache key.
        final MediaNode item = new MediaNode();
        item.url = url;
        item.fileType = MediaNode.FileType.DIR;
        item.content_providers = name;
        item.uilayoutid = "0"; // 这个参数写死.
        LoaderData data = null;

        // A repeat of the same url, name and filter reuses the stored pages, so an already-loaded
        // page can be answered without calling the source again.
        data = filterCache.get(url + name + filter);
        if (data == null) {
            data = new LoaderData(AbsLoader.this, item);
            filterCache.put(url + name + filter, data);
        }

        currentData = data;

        // Any running thread is cancelled first, which clears its needData so its late result is
        // not delivered; a fresh thread then serves this request.
        if (currentThread == null) {
            //加载线程
            currentThread = new LoadThread(AbsLoader.this, currentData, page, pageSize, false, cmd, filter);
        } else {
            cancel();
            currentThread = new LoadThread(AbsLoader.this, currentData, page, pageSize, false, cmd, filter);
        }

        currentThread.start();
    }


    /**
     * 搜索.
     *
     * @param url       数据的源头
     * @param flag      标识.
     */
    public synchronized void search(final String url, String flag, int page, int pageSize,
                                    String name, UIDataApi.ILoadListener cmd) {
        Log.e(tag, "search :" + url + ";page:" + page + ";pageSize:" + pageSize);
        final MediaNode item = new MediaNode();
        item.url = url;
        item.fileType = MediaNode.FileType.DIR;
        item.content_providers = name;
        item.uilayoutid = flag;
        LoaderData data = null;

        // Unfiltered searches use their own map keyed by url + name, and clearCache never empties
        // it.
        data = searchCache.get(url + name);
        if (data == null) {
            data = new LoaderData(AbsLoader.this, item);
            searchCache.put(url + name, data);
        }

        currentData = data;

        if (currentThread == null) {
            currentThread = new LoadThread(AbsLoader.this, currentData, page, pageSize, false, cmd, null);
        } else {
            cancel();
            currentThread = new LoadThread(AbsLoader.this, currentData, page, pageSize, false, cmd, null);
        }

        currentThread.start();
    }

    /**
     * 加载节点的数据.
     */
    public synchronized LoaderData load(MediaNode item, int page, int pageSize, Filter filter,
                                        UIDataApi.ILoadListener cmd) {
        // isRootNode compares references, so only the exact object returned by getRootNode
        // triggers this clear.
        if (isRootNode(item)) {
            // 只有跑到root的情况下才会清除.
            if (needClearCache) {
                if (page == 0) {
                    clearCache();
                }
            }
        }
        LoaderData data = null;

        if (filter == null) {
            data = cache.get(item);

            // 是否清除中间的cache.
            if (page == 0 && needClearLevelCache && data != null) {
                cache.remove(item);
                data = null;
            }

            if (data == null) {
                Log.i(tag, "----------------------- bad  thing ---------------------");
                data = new LoaderData(AbsLoader.this, item);
                data.hasFilter = item.hasFilter; // 是否具有filter的过滤项。
                item.getIdentifity();

                // 检查是否需要加入到cache中去.
                if (openCache) {
                    // Without openCache the new LoaderData lives only in currentData and is lost
                    // on the next load.
                    cache.put(item, data);
                }
            }

            currentData = data;

        } else {
            // Filtered loads ignore openCache and always store into filterCache under item.id +
            // filter.
            data = filterCache.get(item.id + filter);
            if (data == null) {
                data = new LoaderData(AbsLoader.this, item);
                filterCache.put(item.id + filter, data);
            }

            currentData = data;
        }

        Log.i(tag + "_time", "************load data form preload ,url = " + item.url + ";data=" + currentData + ";"
                + System.currentTimeMillis());

        Log.i(tag, "to start load item :" + item.name + ";url:" + item.url + ";filter:" + filter + ";id = " + item.id);

        if (currentThread == null) {
            currentThread = new LoadThread(AbsLoader.this, currentData, page, pageSize, false, cmd, filter);
        } else {
            cancel();
            currentThread = new LoadThread(AbsLoader.this, currentData, page, pageSize, false, cmd, filter);
        }

        currentThread.start();

        // Returned before the thread has produced anything; its count and total grow as the thread
        // adds pages.
        return currentData;
    }

    /**
     * 预加载...
     * 预加载仅仅只需要加载一次
     */
    public void preLoad(MediaNode item) {
        // Only the first call for a node starts a thread, because the entry goes into cache at
        // once; a later load for the same node finds it with isPreLoading set and waits on it.
        LoaderData data = cache.get(item);
        if (data == null && openCache && needPreLoad) {
            data = new LoaderData(AbsLoader.this, item);
            data.hasFilter = item.hasFilter;
            data.isPreLoading = true;
            cache.put(item, data);
            new PreLoadThread(AbsLoader.this, data, null).start();
        }
    }

    /**
     * 取消当前的加载线程
     */
    public void cancel() {
        // needData is cleared before the interrupt so loadThreadEnd will not deliver a page for
        // the abandoned request; the interrupt then breaks the sleep in the run loop.
        if (currentThread != null) {
            currentThread.setNeedData(false);
            currentThread.cancel();
        }
    }

    /**
     * Wraps the single node as a one-element array starting at index 0.
     */
    public ExecInfo getInfoOnExecFile(MediaNode item) {

        MediaNode[] tmpItem = new MediaNode[1];
        tmpItem[0] = item;

        int startAt = 0;

        return new ExecInfo(tmpItem, startAt);
    }


    /**
     *  加载线程的基类.
     */
    public abstract class LoadingThread extends Thread {
        /**
         * Seconds allowed between passes when timeout checking is on; the timer counts times down
         * once per second.
         */
        private final static int TIMEOUT = 30;
        private int count = 0;
        protected LoaderData d = null;
        protected boolean needData = true;
        private Timer timeout = null;
        private int times = TIMEOUT;
        private boolean bEnableTimeout = false;
        protected AbsLoader loader = null;
        protected int initialCount = 0;

        /**
         * @param loader     把加载接口传进去，可以通用。
         * @param loaderData 已经缓存数据格式
         * @param timeout    是否进行超时检测
         */
        public LoadingThread(AbsLoader loader, LoaderData loaderData, boolean timeout) {
            super(loader.name);
            this.loader = loader;
            d = loaderData;
            bEnableTimeout = timeout;
        }

        public LoadingThread(AbsLoader loader, LoaderData loaderData) {
            this(loader, loaderData, false);
        }

        @Override
        public void run() {
            try {
                // Gives this worker thread an Android Looper, so loader code that needs one on the
                // current thread can run here.
                Looper.prepare();
                // When checkIn declines, the thread only removes itself from currentThread;
                // loadThreadEnd is not called, so nothing is sent.
                if (!checkIn()) {
                    onLoadingThreadFinish(this);
                    return;
                }

                // 是否需要进行超时检测.
                if (bEnableTimeout) {

                    // Each tick decrements times; if it reaches 0 the thread interrupts itself.
                    // Each pass resets times to 32, so a slow pass gets about 32 seconds.
                    timeout = new Timer();
                    timeout.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            times--;
                            if (times == 0) {
                                LoadingThread.this.cancel();
                                timeout.cancel();
                                timeout = null;
                            }
                        }
                    }, 0, 1000);
                }

                if (d != null) {

                    // Records how many pages were already stored when this thread began; it is
                    // only logged.
                    initialCount = d.getCount();
                }

                boolean needContinue = true;

                // Each pass asks exec for page number count, the number of pages stored so far:
                // page 0, then 1, and so on. The loop ends when exec returns false, when the
                // thread is interrupted, or when there is no LoaderData.
                while (needContinue && !this.isInterrupted() && d != null) {

                    count = d.getCount();
                    needContinue = exec(count);
                    Log.i(tag, "load data success = " + needContinue);
                    count++;
                    if (bEnableTimeout) {
                        times = TIMEOUT + 2;
                    }
                    // Sleeps LOAD_INTERVAL milliseconds between passes; an interrupt during the
                    // sleep lands in the catch below.
                    Thread.sleep(LOAD_INTERVAL);
                }

                // Normal end: loadThreadEnd gets a last chance to deliver, then this thread is
                // dropped from currentThread if it is still the current one.
                loadThreadEnd();
                onLoadingThreadFinish(this);
            } catch (InterruptedException e) {
                // After cancel, needData is false, so loadThreadEnd sends nothing; currentThread
                // is left for the caller, which replaces it.
                loadThreadEnd();
                onLoadingThreadStop(this);
            }
        }

        /**
         * 检查函数.
         */
        protected abstract boolean checkIn() throws InterruptedException;

        public abstract boolean exec(int count) throws InterruptedException;

        protected abstract void loadThreadEnd();

        public void cancel() {
            this.interrupt();
        }

        public void setNeedData(boolean need) {
            needData = need;
        }

    }



   /**
    *  负责加载，可以根据filter需要。
    */
    public class LoadThread extends LoadingThread {
        /**
         * 是否已经发送过.
         */
        protected boolean hasSend = false;
        protected Filter filter = null;
        protected int page = 0;
        protected int pageSize = 0;
        /**
         * Number of pages past the requested one that may be fetched ahead; see the continue rule
         * at the end of exec.
         */
        protected int maxLoadCount = 5;// 最大的加载次数.
        protected UIDataApi.ILoadListener cmd; // 主要用于通信的接口。

        public LoadThread(AbsLoader loader, LoaderData loaderData, int page, int pageSize, boolean timeout,
                          UIDataApi.ILoadListener cmd, Filter filter) {
            super(loader, loaderData, timeout);
            this.filter = filter;
            this.page = page;
            this.pageSize = pageSize;
            this.cmd = cmd;
        }

        public LoadThread(AbsLoader loader, LoaderData loaderData, int page, int pageSize, UIDataApi.ILoadListener cmd,
                          Filter filter) {
            this(loader, loaderData, page, pageSize, false, cmd, filter);
        }


        @Override
        public synchronized boolean exec(int count) throws InterruptedException {

            boolean bRet = false;

            Log.i(tag + "_load", " current load init count = " + initialCount + ";;; thread = " + this);

            // May answer at once from pages already stored, for example when a search reused an
            // entry from searchCache.
            sendData();

            // Skipped when no page is stored yet. Otherwise loading stops once the stored total
            // reaches the parent's totalChildCount, which the branches below set when the end is
            // found.
            if (count > 0 && d.getParent().totalChildCount <= d.getTotal()) {
                android.util.Log.i(tag + "_load", "--- load end by total ---> " + d.getParent().totalChildCount);
            } else {

                /**
                 * 这里获取源
                 */
                MediaNodeCollection mnc = loadData(d.getParent(), count, filter);
                MediaNode[] items = null;

                // 搜索之间如果网络不好，时间间隔过长的话，可能导致items --> null;
                if (mnc != null) {
                    items = mnc.getChilds();
                }

                // An empty page means the source is exhausted; saving the total in totalChildCount
                // lets later threads for this node stop at the check above. bRet stays false,
                // ending the loop.
                if (items == null || items.length == 0) {
                    // 加载不到数据，结束线程。

                    if (count > 0) {
                        d.getParent().totalChildCount = d.getTotal();
                    }
                } else {
                    // 查看当前状体是否应该存储.
                    if (!d.needSave(count)) {
                        Log.i(tag + "_load", " current load don't need save --->" + count);
                    } else {
                        // needSave is false when a page with this index is already stored, so the
                        // same page is not appended twice.
                        d.addData(items);
                        // 加入是否最终的.
                        if (mnc != null && mnc.isFinal()) {
                            // isFinal marks the last page, so the total is fixed without waiting
                            // for an empty load.
                            d.getParent().totalChildCount = d.getTotal();
                            android.util.Log.i(tag + "_load", "---set total ---> " + d.getTotal());
                        }
                    }

                    Log.i(tag + "_load", " current load count = " + count + ";;; thread = " + this);

                    sendData();

                     //没有加载完成，或者当前加载小于5页，可以再次重试
                    if (!hasSend || d.getTotal() <= (page + maxLoadCount + 1) * pageSize) {
                        // Keeps loading until this request has been answered and the stored total
                        // exceeds (page + maxLoadCount + 1) * pageSize. For example, page 0 with
                        // pageSize 20 keeps fetching until more than 120 items are held.
                        bRet = true;
                    }
                }
            }
            return bRet;
        }

        @Override
        protected boolean checkIn() throws InterruptedException {
            boolean bRet = false;
            if (d != null) {
                // The entry came from preLoad, so the thread waits for the preload thread instead
                // of calling the source again.
                if (d.isPreLoading || d.isPreLoadDone) {
                    // 如果在预加载数据. 则取预加载中的数据.
                    while (!d.isPreLoadDone) {
                        // Polls every 500 ms, delivering early once enough items for the requested
                        // page exist.
                        Thread.sleep(500);
                        sendData();
                    }

                    Log.i(tag + "_time", "************recv data form preload ,url = " + System.currentTimeMillis());
                    // 获取正在进行预加载的数据.
                    sendDataByEnd();

                    // hasSend stays false only when there is no listener; the run loop then goes
                    // on and can load more pages.
                    if (!hasSend) {
                        bRet = true;
                    }

                } else {
                    // For data not from preLoad, the subclass decides whether this node should be
                    // loaded at all.
                    bRet = AbsLoader.this.checkIn(d.getParent(), false);
                }
            }

            return bRet;
        }

        @Override
        protected void loadThreadEnd() {
            Log.i(tag + "_time", "************ begin get data 3333" + System.currentTimeMillis());
            // Sends only if nothing was sent earlier and the request was not cancelled; the slice
            // may be short or empty.
            if (!hasSend && listener != null && needData) {
                hasSend = true;
                MediaNode[] items = d.getMediaNodeAt(page, pageSize);
                Log.i(tag + "_time", "************end get data 4444" + System.currentTimeMillis());
                Log.i(tag, "load on received data length:" + items.length);
                listener.onReceived(d, items, cmd, filter, page, pageSize);
            }
            Log.e(tag, "current loading thread end");
        }

        /**
         * Same delivery as loadThreadEnd without the needData check; used once the preload has
         * finished.
         */
        private void sendDataByEnd() {
            Log.i(tag + "_time", "************ begin get data 3333" + System.currentTimeMillis());
            if (!hasSend && listener != null) {
                hasSend = true;
                MediaNode[] items = d.getMediaNodeAt(page, pageSize);
                Log.i(tag + "_time", "************end get data 4444" + System.currentTimeMillis());
                listener.onReceived(d, items, cmd, filter, page, pageSize);
            }
        }

        /**
         * 需要给一次取巧的法。
         */
        private boolean sendData() {
            Log.i(tag, "request page:" + page + ";pageSize:" + pageSize);
            Log.i(tag, "hasSend:" + hasSend + ";has load total :" + d.getTotal());
            // 发送.
            boolean bRet = false;
            //可以发送，只要当前的信息就是请求和已经获取取得信息是一样的，可以发行，否则取巧不了。
            if (!hasSend && listener != null && d.getTotal() >= (page + 1) * pageSize) {
                // Sends only a full page: page 2 with pageSize 10 needs a total of at least 30. A
                // short last page waits for loadThreadEnd.
                hasSend = true;
                MediaNode[] items = d.getMediaNodeAt(page, pageSize);
                listener.onReceived(d, items, cmd, filter, page, pageSize);
                bRet = true;
            }

            return bRet;
        }
    }

    /**
     * 预加载线程.
     */
    public class PreLoadThread extends LoadingThread {

        protected Filter filter = null;

        public PreLoadThread(AbsLoader loader, LoaderData loaderData, boolean timeout, Filter filter) {
            super(loader, loaderData, timeout);
            this.filter = filter;
        }

        public PreLoadThread(AbsLoader loader, LoaderData loaderData, Filter filter) {
            this(loader, loaderData, false, filter);
        }

        @Override
        public boolean exec(int count) throws InterruptedException {

            boolean bRet = true;
            // Set on every pass so a LoadThread sharing this LoaderData keeps waiting.
            d.isPreLoading = true;
            MediaNodeCollection mnc = loadData(d.getParent(), count, filter);
            MediaNode[] items = null;

            if (mnc != null) {
                items = mnc.getChilds();
            }

            if (items == null || items.length == 0) {
                // An empty page ends the preload; isPreLoadDone releases any waiting LoadThread.
                d.isPreLoadDone = true;
                bRet = false;
            } else {
                d.addData(items);
            }

            return bRet;
        }

        @Override
        protected boolean checkIn() throws InterruptedException {
            boolean b = false;
            if (d != null) {
                b = AbsLoader.this.checkIn(d.getParent(), false);
                if (!b) {
                    // Also marked done when the subclass declines the node, so a waiting
                    // LoadThread does not poll forever.
                    d.isPreLoadDone = true;
                }
            }
            return b;
        }

        @Override
        protected void loadThreadEnd() {
            Log.e(tag, "pre loading thread end");
        }

    }


    /*****************************************************************************************
     * 通知函数
     *****************************************************************************************/
    public void stateChanged(STATECHANGED type, MediaNode root, SkyBrowserType evt) {
        // Forwarded only when a listener is set; otherwise the event is dropped.
        if (listener != null) {
            listener.onStateChanged(type, root, evt);
        }
    }

    /********************************************************************************************
     * 回调函数
     ********************************************************************************************/

    private synchronized void onLoadingThreadFinish(LoadingThread thread) {
        // The identity check stops an older thread that finishes late from clearing a newer one
        // that load already installed.
        if (currentThread == thread) {
            currentThread = null;
        }
    }

    private void onLoadingThreadStop(LoadingThread thread) {
    }

    /**
     * Reference comparison, not equals.
     */
    public boolean isRootNode(MediaNode node) {
        return node == getRootNode();
    }

}
