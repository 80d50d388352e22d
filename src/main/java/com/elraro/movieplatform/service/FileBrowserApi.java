/*
 * Singleton that sends browse, detail, segment and search requests to AbsLoader instances and
 * caches MediaNodes by identity string. addLoader registers each loader under its root node. Each
 * request picks currentLoader from a type string, a DataFromType or a singleton, and load()
 * forwards to it. Loaders answer through onReceived, which caches the parent and children and
 * passes a MediaNodeCollection to the caller's listener. onStateChanged relays loader state
 * changes as commands to registered reply commands. init must run before addLoader so loaders
 * receive the context.
 */
package com.elraro.movieplatform.service;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.media.api.Log;
import com.elraro.media.base.Filter;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.media.base.SkyBrowserType;
import com.elraro.movieplatform.data.UIDataApi.ILoadListener;
import com.elraro.movieplatform.loader.browser.OnlineLiveLoader;
import com.elraro.movieplatform.loader.browser.OnlineMoviePlatform;
import com.elraro.movieplatform.loader.browser.OnlineMoviePlatformRelated;
import com.elraro.movieplatform.loader.browser.OnlineSearchLoader;
import com.elraro.movieplatform.loader.data.AbsLoader;
import com.elraro.movieplatform.loader.data.LoaderData;

import java.net.URISyntaxException;
import java.util.HashMap;

public class FileBrowserApi implements AbsLoader.IFileBrowserLoader {
    private static FileBrowserApi instance = null;
    private Context mContext = null;
    /**
     * At most one loader per root node; addLoader ignores a later loader with the same root.
     */
    private HashMap<MediaNode, AbsLoader> loaderList = new HashMap<MediaNode, AbsLoader>();
    /**
     * Keys are node identities. A filtered page's parent is stored under identity plus the
     * filter's string form. enter and loadSegment look up url strings against the same keys.
     */
    private HashMap<String, MediaNode> cache = new HashMap<String, MediaNode>();
    /**
     * Shared selection that each request method may overwrite; stopLoading cancels whichever
     * loader was selected last.
     */
    private AbsLoader currentLoader = null;
    /**
     * Maps reply command to browser type. Created on the first registration and null until then.
     */
    private HashMap<String, SkyBrowserType> updateListeners = null;

    private static final String tag = "CRuby";

    /**
     * Creates the single instance lazily on the first call.
     */
    public static FileBrowserApi getInstance() {
        if (instance == null) {
            instance = new FileBrowserApi();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void addLoader(AbsLoader loader, String rootName) {
        if (loaderList.get(loader.getRootNode()) == null) {
            // Passes this as the callback so the loader can report through onReceived and
            // onStateChanged.
            loader.init(mContext, this, rootName);
            loaderList.put(loader.getRootNode(), loader);
        }

    }

    public void loadLiveList(MediaNode node, int page, int pageSize, ILoadListener listener) {
        // Uses the live loader singleton directly, not the one registered in loaderList.
        currentLoader = OnlineLiveLoader.getInstance();
        // Clears that loader's cache only for the first page, so later pages of the same list keep
        // earlier results.
        if (page == 0) {
            if (currentLoader.getNeedClearCache()) {
                currentLoader.clearCache();
            }
        }
        // Reuses the cached node for a known identity, so counts gathered by earlier pages carry
        // over. Otherwise the request node is cached once loading starts.
        if (node.identifity != null && cache.containsKey(node.identifity)) {
            load(cache.get(node.identifity), null, page, pageSize, listener);
        } else {
            load(node, null, page, pageSize, listener);
            cache.put(node.getIdentifity(), node);
        }
    }

    /**
     * application entrance
     * 
     * @param node
     * @param filter
     * @param listener
     */
    public void loadNode(String type, MediaNode node, Filter filter, int page, int pageSize,
            ILoadListener listener) {
        // Switches the loader only for OnlineMoviePlatformLoader; other types keep the previous
        // loader. An unknown string makes valueOf throw.
        getCurrentLoader(type);
        Log.i("CRuby_cache", "load node id = " + node.id + ";identifity = " + node.identifity);
        if (currentLoader != null) {
            // Unlike loadLiveList, this clears on every page when the loader asks for it.
            if (currentLoader.getNeedClearCache()) {
                currentLoader.clearCache();
            }
            if (node.identifity != null && cache.containsKey(node.identifity)) {
                Log.i("CRuby_cache", "load cache data");
                MediaNode cacheNode = cache.get(node.identifity);
                if (filter == null) {
                    load(cacheNode, filter, page, pageSize, listener);
                } else {
                    // For a filtered load, totalChildCount comes from the entry onReceived cached
                    // under identity plus filter text, or 0 if none exists yet. Example: identity
                    // "abc" and a filter printing "f1" look up "abcf1".
                    MediaNode n = MediaNode.getMediaNode(cacheNode);
                    if (cache.containsKey(node.identifity + filter)) {
                        MediaNode x = cache.get(node.identifity + filter);
                        if (x != null) {
                            n.totalChildCount = x.totalChildCount;
                        } else {
                            n.totalChildCount = 0;
                        }
                    } else {
                        n.totalChildCount = 0;
                    }
                    load(n, filter, page, pageSize, listener);
                }

            } else {
                load(node, filter, page, pageSize, listener);
                cache.put(node.getIdentifity(), node);
            }
        }
    }

    /**
     * Always uses the OnlineMoviePlatform singleton and prefers the cached node so earlier state
     * is kept.
     */
    public void getNodeFilter(MediaNode node, ILoadListener listener) {
        if (node.identifity != null && cache.containsKey(node.identifity)) {
            OnlineMoviePlatform.getInstance().loadFilter(cache.get(node.identifity), listener);
        } else {
            OnlineMoviePlatform.getInstance().loadFilter(node, listener);
            cache.put(node.getIdentifity(), node);
        }
    }

    public void getNodeDetail(MediaNode node, ILoadListener cmd) {
        Log.i(tag, "to load detail id = " + node.id);
        if (node.identifity != null && cache.containsKey(node.identifity)) {
            MediaNode n = cache.get(node.identifity);
            // Merges the request node's extras into the cached node, and the merged map is what
            // the detail load sees.
            if (n != null && node.extra != null && node.extra.size() > 0) {
                if (n.extra == null || n.extra.size() == 0) {
                    n.extra = node.extra;
                } else {
                    // With existing cached extras, the incoming "tag_image_x" is dropped so putAll
                    // keeps the cached value. This removes the entry from the caller's own map.
                    if (node.extra.containsKey("tag_image_x")) {
                        node.extra.remove("tag_image_x");
                    }
                    n.extra.putAll(node.extra);
                }

            }
            // A cached entry without an id is replaced by the request node before loading.
            if (n != null && n.id != null) {// when the cache node is empty, load the detail again
                OnlineMoviePlatform.getInstance().getDetail(n, cmd);
            } else {
                OnlineMoviePlatform.getInstance().getDetail(node, cmd);
                cache.put(node.getIdentifity(), node);
            }
        } else {
            Log.i(tag, "--------------this is a bad thing --------------");
            OnlineMoviePlatform.getInstance().getDetail(node, cmd);
            cache.put(node.getIdentifity(), node);
        }
    }

    /**
     * Keys the node by getIdentifity(), so it replaces any entry with the same identity.
     */
    public void putCache(MediaNode node) {
        if (cache != null) {
            Log.i("CRuby_cache", "put cache identifity = " + node.getIdentifity() + ";name = " + node.name);
            cache.put(node.getIdentifity(), node);
        }
    }

    /**
     * Loads a page for a cached node. An uncached url in the packed form is decoded into a FILE
     * node instead.
     */
    public void loadSegment(String type, String url, int page, int pageSize,
            ILoadListener cmd) {
        getCurrentLoader(type);
        MediaNode node = cache.get(url);
        if (node != null) {
            currentLoader.load(node, page, pageSize, null, cmd);
        } else {
            if (url != null && url.contains("><&&><")) {
                // Limit -1 keeps trailing empty parts. Example:
                // "MOVIE_PLATFORM><&&><u1><&&><42><&&><cp" gives from MOVIE_PLATFORM, url u1, id
                // 42 and provider cp. This path reads four parts, so the url needs three
                // separators.
                String[] s = url.split("><&&><", -1);// fromType><&&><url><&&><id><&&><content_providers
                MediaNode node2 = new MediaNode();
                if (s[0] != null && s[0].length() > 0) {
                    try {
                        // An unknown source name leaves from unset and only prints the error.
                        node2.from = MediaNode.DataFromType.valueOf(s[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                node2.url = s[1];
                node2.id = s[2];
                node2.content_providers = s[3];
                node2.fileType = MediaNode.FileType.FILE;
                // Always selects the movie-platform loader, whatever source the url named.
                getLoaderFromType(MediaNode.DataFromType.MOVIE_PLATFORM);// recover
                                                                         // currentLoader
                Log.i("CRuby", "identifity = " + url + ";currentLoader from = "
                        + currentLoader.getDataFromType());
                load(node2, null, page, pageSize, cmd);
            }
            Log.i("CRuby", "load segment error: cache no this identify = " + url);
        }
    }

    public void enter(String type, String url, Filter filter, int page, int pageSize,
            ILoadListener cmd) {
        // Picks a loader only when none is selected yet, so an earlier choice otherwise carries
        // over to the cached-node branches.
        if (currentLoader == null) {
            getCurrentLoader(type);
        }
        // An empty url means the root listing of the loader for type.
        if (url == null || url.equals("")) {
            getCurrentLoader(type);
            currentLoader.loadRoot(page, pageSize, filter, cmd);
        } else {
            MediaNode node = cache.get(url);

            Log.e(tag, "===========================load node ===========================" + node);
            if (node != null) {
                Log.i("CRuby", "load item id :" + node.id + ";url:" + node.url + ";type:"
                        + node.fileType);
                Log.i("CRuby", "load item page:" + page + ";pageSize:" + pageSize + ";filter:"
                        + filter);
                switch (node.fileType) {
                    // A FILEBROWSER node is a loader's root, so that loader becomes current and
                    // reloads its root.
                    case FILEBROWSER:// root
                        currentLoader = loaderList.get(node);
                        if (currentLoader != null) {
                            Log.e(tag, "==================loader type =====================" + currentLoader.getRootNode().name);
                            if (currentLoader.getNeedClearCache()) {
                                currentLoader.clearCache();
                            }
                            load(currentLoader.getRootNode(), filter, page, pageSize, cmd);
                        }
                        break;
                    case DIR:
                    case DISK:
                        // The node's own source decides the loader. The filtered-total handling
                        // matches loadNode.
                        getLoaderFromType(node.from);
                        
                        Log.e(tag, "==================loader type =====================" + currentLoader.getRootNode().name);
                        
                        if (filter == null) {
                            load(node, filter, page, pageSize, cmd);
                        } else {
                            MediaNode n = MediaNode.getMediaNode(node);
                            if (cache.containsKey(node.identifity + filter)) {
                                MediaNode x = cache.get(node.identifity + filter);
                                if (x != null) {
                                    n.totalChildCount = x.totalChildCount;
                                } else {
                                    n.totalChildCount = 0;
                                }
                            } else {
                                n.totalChildCount = 0;
                            }
                            load(n, filter, page, pageSize, cmd);
                        }

                        break;
                    case FILE:
                        getLoaderFromType(node.from);
                        // Captured in a final local so a later change to currentLoader does not
                        // affect the background run.
                        final AbsLoader loader = currentLoader;
                        new Thread() {
                            @Override
                            public void run() {
                                Log.e(tag, "==================loader type =====================" + loader.getRootNode().name);
                                // Runs off the caller's thread. The steps are checkInBeforeExec,
                                // then getInfoOnExecFile, then onExecFile, then cancel, and cancel
                                // runs only when info exists.
                                boolean need = loader.checkInBeforeExec(node);
                                if (need) {
                                    AbsLoader.ExecInfo info = loader.getInfoOnExecFile(node);
                                    if (info != null) {
                                        onExecFile(info.items, info.startAt);
                                        loader.cancel();
                                    }
                                }
                            }
                        }.start();
                        break;
                }
            } else {
                if (url != null && url.contains("><&&><")) {
                    String[] s = url.split("><&&><", -1);// fromType><&&><url><&&><id><&&><content_providers
                    MediaNode node2 = new MediaNode();
                    if (s[0] != null && s[0].length() > 0) {
                        try {
                            node2.from = MediaNode.DataFromType.valueOf(s[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    node2.url = s[1];
                    // Unlike loadSegment, this path allows trailing parts to be missing; id and
                    // content_providers then stay null.
                    node2.id = s.length > 2 ? s[2] : null;
                    node2.content_providers = s.length > 3 ? s[3] : null;
                    // Chooses the loader from the parsed source rather than forcing the movie
                    // platform.
                    getLoaderFromType(node2.from);
                    Log.i("CRuby", "identifity = " + url + ";currentLoader from = "
                            + currentLoader.getDataFromType());
                    load(node2, filter, page, pageSize, cmd);
                }

            }
        }
    }

    public void onExecFile(MediaNode[] items, int stratAt) {
        if (items != null && items.length > 0) {
        }
    }

    public void search(String keyword, String flag, String company, int page, int pageSize,
            ILoadListener replayCmd) {
        // Search always goes through the OnlineSearchLoader singleton directly.
        currentLoader = OnlineSearchLoader.getInstance();
        currentLoader.search(keyword, flag, page, pageSize, company, replayCmd);
    }

    public void searchByFilter(String keyword, String company, Filter filter, int page, int pageSize,
            ILoadListener replayCmd) {
        currentLoader = OnlineSearchLoader.getInstance();
        currentLoader.searchByFilter(keyword, filter, page, pageSize, company, replayCmd);
    }

    public void loadRelated(String name, int page, int replyCount, String origin,
            ILoadListener replayCmd) {
        currentLoader = OnlineMoviePlatformRelated.getInstance();
        // Reuses the search call with flag "0"; replyCount becomes the page size and origin fills
        // the company argument.
        currentLoader.search(name, "0", page, replyCount, origin, replayCmd);
    }

    public void stopLoading() {
        if (currentLoader != null) {
            currentLoader.cancel();
        }
    }

    /**
     * Maps a data source to its loader singleton's root node, then to the loader registered for
     * that root. APP_FILE, ONLINE_LIST_SOURCE and roots with no registered loader leave
     * currentLoader unchanged.
     */
    public void getLoaderFromType(MediaNode.DataFromType type) {
        MediaNode node = null;
        switch (type) {
            case MOVIE_PLATFORM:
                node = OnlineMoviePlatform.getInstance().getRootNode();
                break;
            case ONLINE_SEARCH:
                node = OnlineSearchLoader.getInstance().getRootNode();
                break;
            case MOVIE_PLATFORM_RELATED:
                node = OnlineMoviePlatformRelated.getInstance().getRootNode();
                break;
            case APP_FILE:
                break;
            case ONLINE_LIST_SOURCE:
                break;
        }
        if (node != null) {
            currentLoader = loaderList.get(node);
        }
    }

    /**
     * Same mapping from a browser type string; only OnlineMoviePlatformLoader selects a loader.
     */
    public void getCurrentLoader(String type) {
        MediaNode node = null;
        SkyBrowserType pathType = SkyBrowserType.valueOf(type);
        switch (pathType) {
            case OnlineMoviePlatformLoader:
                node = OnlineMoviePlatform.getInstance().getRootNode();
                break;
            default:
                break;
        }
        if (node != null) {
            currentLoader = loaderList.get(node);
        }
    }

    public void load(MediaNode node, Filter filter, int page, int pageSize, ILoadListener listener) {
        // Does nothing when no loader is selected, so the listener is never called.
        if (currentLoader != null) {
            currentLoader.load(node, page, pageSize, filter, listener);
        }
    }

    @Override
    public void onReceived(LoaderData data, MediaNode[] items, ILoadListener listener,
            Filter filter, int page, int pageSize) {
        // data.getParent() has to be non-null, since logging already dereferences it.
        Log.d(tag, "api received data length:" + (items == null ? 0 : items.length) + "; total:"
                + data.getParent().totalChildCount);
        Log.i("CRuby_time", "************send data to uilogic ,length = " + (items == null ? 0 : items.length) + ";"
                + System.currentTimeMillis());
        if (items != null ) {
            try {
                // The parent is cached only for non-empty pages. A filtered page's parent is keyed
                // with the filter text appended, so its totalChildCount stays apart from the
                // unfiltered count.
                if (items.length > 0) {
                    Log.i("CRuby_cache", "put cache identifity = "
                            + data.getParent().getIdentifity() + ";id = "
                            + data.getParent().id);
                    if (filter == null) {
                        cache.put(data.getParent().getIdentifity(), data.getParent());
                    } else {
                        cache.put(data.getParent().getIdentifity() + filter, data.getParent());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (MediaNode node : items) {
                if (node != null) {
                    Log.i("CRuby_cache", "put cache identifity = " + node.getIdentifity()
                            + ";name = " + node.name);
                    // Each child is cached by identity so a later enter or getNodeDetail with that
                    // identity finds it. preLoad is offered each child.
                    cache.put(node.getIdentifity(), node);
                    if (data.getLoader() != null) {
                        data.getLoader().preLoad(node);
                    }
                }
            }
        }
        MediaNodeCollection collection = new MediaNodeCollection();
        collection.setParent(data.getParent());
        collection.setChilds(items);
        collection.setFilter(filter);
        collection.setPage(page);
        collection.setPageSize(pageSize);
        // The listener gets a collection even when items is null, with the parent, filter and
        // paging echoed back.
        if (listener != null) {
            listener.recvListData(collection);
        }
    }

    @Override
    public void onStateChanged(AbsLoader.STATECHANGED state, MediaNode item, SkyBrowserType type) {
        // Nothing happens, not even caching, until at least one listener is registered.
        if (updateListeners != null && !updateListeners.isEmpty()) {
            if (state == AbsLoader.STATECHANGED.ROOT_ADD_DEVICE) {
                // Added devices are cached so a later enter with their identity resolves them.
                cache.put(item.getIdentifity(), item);
            }
            for (String cmd : updateListeners.keySet()) {
                SkyBrowserType t = updateListeners.get(cmd);
                // Sends to every reply command registered for the same browser type, as SkyData
                // with the state name and the item's bytes.
                if (t == type) {
                    SkyData data = new SkyData();
                    data.add("state", state.toString());
                    data.add("value", item.getBytes());
                    sendCommand(data.toBytes(), cmd);
                }
            }
        }
    }

    public void sendCommand(byte[] body, String cmd) {
        try {
            // A reply command that is not a valid SkyCmdURI is only printed and nothing is sent.
            SkyCmdURI uri = new SkyCmdURI(cmd);
            SkyApplication.getApplication().sendCommand(SkyContext.getListener(), uri, body);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
    }

    public void registerUpdateListener(String pathType, String replyCmd) {
        if (updateListeners == null) {
            updateListeners = new HashMap<String, SkyBrowserType>();
        }
        // The first registration for a reply command wins, and a later type for the same command
        // is ignored. An unknown pathType makes valueOf throw.
        if (!updateListeners.containsKey(replyCmd)) {
            updateListeners.put(replyCmd, SkyBrowserType.valueOf(pathType));
        }
    }

    public void unregister_update(String replyCmd) {
        if (updateListeners != null && !updateListeners.isEmpty()) {
            // Unknown reply commands are ignored.
            if (updateListeners.containsKey(replyCmd)) {
                updateListeners.remove(replyCmd);
            }
        }
    }
}
