/*
 * Bridges a remote media catalogue to the browser's MediaNode model and to the local player. Each
 * catalogue call goes through process and rs, which getProcess rebuilds when the provider key
 * changes, so the listing, filter, detail and home paths call it before using them. Listing turns
 * PathObject and Media results into pages of MediaNode children, while detail and filter lookups
 * run on a SingleLoadThread and home page data on a MovieHomeThread, and each reports to its
 * listener from that worker thread. Home page results and channel lists are cached in memory and
 * in app-private files, and those caches are used when the network returns nothing. Playback runs
 * from checkInBeforeExec through getNodeDetail and toPlay to startPlayer and startApp, and history
 * is recorded after the player is launched.
 */
package com.elraro.movieplatform.loader.browser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.webservice.base.ClientAction;
import com.obbetia.webSDK.webservice.base.ClientAction.actType;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.mediaFactory.Resource;
import com.obbetia.webSDK.webservice.mediaFactory.ResourcePath;
import com.obbetia.webSDK.webservice.mediaFactory.model.AttributeEnums;
import com.obbetia.webSDK.webservice.mediaFactory.model.AttributeEnums.EnumsType;
import com.obbetia.webSDK.webservice.mediaFactory.model.AttributeEnums.IDType;
import com.obbetia.webSDK.webservice.mediaFactory.model.Category;
import com.obbetia.webSDK.webservice.mediaFactory.model.DesktopResult;
import com.obbetia.webSDK.webservice.mediaFactory.model.ImageUrl;
import com.obbetia.webSDK.webservice.mediaFactory.model.Media;
import com.obbetia.webSDK.webservice.mediaFactory.model.PathObject;
import com.obbetia.webSDK.webservice.mediaFactory.model.PathObject.E_Node_Type;
import com.obbetia.webSDK.webservice.movie.GMovieWebService;
import com.obbetia.webSDK.webservice.personalized.DesktopQiyi;
import com.obbetia.webSDK.webservice.personalized.DesktopMirono;
import com.obbetia.webSDK.webservice.personalized.DesktopMirono.CategoryV;
import com.elraro.media.api.ContentUrl;
import com.elraro.media.api.Log;
import com.elraro.media.api.SkyMediaApi;
import com.elraro.media.api.SkyMediaApiParam;
import com.elraro.media.api.MironoApi;
import com.elraro.media.base.Filter;
import com.elraro.media.base.FilterJson;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNode.DataFromType;
import com.elraro.media.base.MediaNode.FileType;
import com.elraro.media.base.MediaNode.ImageStyle;
import com.elraro.media.base.MediaNode.ResourceType;
import com.elraro.media.base.MediaNode.SegmentStyle;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.media.base.SkyMediaItem.SkyMediaType;
import com.elraro.media.handler.SkyMediaOperatePathDefs.SkyMediaOperatePathEnum;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.HomeItemData;
import com.elraro.movieplatform.base.HomePageData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.channeldb.ChannelDB;
import com.elraro.movieplatform.data.HomeDataApi.IHomeDataListener;
import com.elraro.movieplatform.data.MediaUIControl;
import com.elraro.movieplatform.data.UIDataApi.ILoadListener;
import com.elraro.movieplatform.historydb.HistoryLocalOperator;
import com.elraro.movieplatform.loader.data.AbsLoader;
import com.elraro.movieplatform.loader.data.MPHomePage;
import com.elraro.movieplatform.service.FileBrowserApi;
import com.elraro.movieplatform.service.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One shared loader, obtained through getInstance. Callers and the worker threads it starts both
 * read and write its fields. The parse methods that clear and refill the home lists synchronize on
 * this instance.
 */
public class OnlineMoviePlatform extends AbsLoader {

    /**
     * Page size for every paged catalogue call. load treats count as a page index: with 65 known
     * children, page 2 is still fetched because 30*2 = 60 < 65, but page 3 returns null because
     * 30*3 = 90 >= 65.
     */
    private int pageSize = 30;
    /**
     * Resource used for segments, filtered sources, details and enum lists. getProcess replaces it
     * whenever the provider key changes, so a reference held across calls can go stale.
     */
    private Resource<Media> process = null;
    /**
     * ResourcePath used to list the children of FILEBROWSER, DISK and DIR nodes. It is rebuilt
     * together with process for the same key.
     */
    private ResourcePath<Media> rs = null;
    private static OnlineMoviePlatform instance = null;
    private GMovieWebService webService = null;
    /**
     * Number of attempts the retry loops make. Each loop stops at the first non-null result, and
     * exceptions from a failed attempt are printed and the next attempt follows.
     */
    private int retryCount = 3;
    /**
     * Provider key that process and rs were last built for. Comparing against it avoids rebuilding
     * both objects on every call.
     */
    private String lastKey = null;

    /**
     * Latest filter or detail worker. Starting a new request calls interrupt() on the previous
     * thread and then replaces the reference.
     */
    private SingleLoadThread singleLoad = null;
    private MovieHomeThread homeThread = null;
    /**
     * Filled only by the panel_version 0 home layout, with channels as items and categories as
     * lists. getHomeData and getBottomItems read it.
     */
    private MPHomePage movieHomePage = null;
    /**
     * Home results keyed by "<source>_<model>", for example "abc_normal". Entries are added only
     * for results whose source is non-empty.
     */
    private HashMap<String, DesktopResult> homeCache = new HashMap<String, DesktopResult>();

    /**
     * Child-mode home lists: childUp gets the recommendL entries and childDown gets the recommendR
     * entries, both filled by parseQiyiChild.
     */
    private ListData childUp = new ListData();
    private ListData childDown = new ListData();

    /**
     * Normal-mode recommend lists filled by parseQiyiRecommend. The left list holds up to five
     * entries, the right list holds one node, and the plain list holds every recommend entry.
     */
    private ListData qiyiRecL = new ListData();
    private ListData qiyiRecR = new ListData();
    private ListData qiyiRec = new ListData();

    /**
     * Channel list currently shown. parseQiyiChannel clears and refills it, and sortChannel reads
     * it to build the ordered list sent to the listener.
     */
    private List<ListData> qiyiChannel = new ArrayList<ListData>();
    /**
     * Copy of qiyiChannel per company. It lets a later home request send channels without a file
     * or network read.
     */
    private HashMap<String, List<ListData>> channelMap = new HashMap<String, List<ListData>>();

    /**
     * Returns the Resource built for the last provider key. It is null until getProcess has
     * succeeded at least once.
     */
    public Resource<Media> getProcess() {
        return process;
    }

    /**
     * Creates the instance lazily under a lock on the class, so concurrent first calls share one
     * loader.
     */
    public static OnlineMoviePlatform getInstance() {
        synchronized (OnlineMoviePlatform.class) {
            if (instance == null) {
                instance = new OnlineMoviePlatform();
            }
        }
        return instance;
    }

    /**
     * Name of the app-private file that writeFile(InputStream) overwrites.
     */
    private String xmlFileName = "homePage";

    /**
     * Nothing to set up here. The catalogue objects are created lazily by getProcess on first use.
     */
    @Override
    public void init() {
    }

    /**
     * Rebuilds process and rs only when key is non-null and differs from lastKey, or when either
     * object is null. A null key leaves both unchanged. For example, with lastKey "a", key "a"
     * does nothing and key "b" rebuilds both.
     */
    private void getProcess(String key) {
        try {
            if (key != null && (lastKey == null || lastKey.equals(key)==false || process == null || rs == null)) {
                WebComplexFactory sdk = WebComplexFactory.getInstance(SessionManager.getInstance().getServer());
                process = sdk.getClassInstance(Resource.class, Media.class, key,
                        SessionManager.getInstance().getVideoSupport());
                rs = sdk.getClassInstance(ResourcePath.class, Media.class, key,
                        SessionManager.getInstance().getVideoSupport());
                // lastKey is updated only after both objects are built. If either call throws, the
                // next call with the same key tries again.
                lastKey = key;
                Log.i("MovieLoader_init", " rs = " + rs + ";company ="+key);
            }
        } catch (Exception e) {
            // Failures are swallowed, so callers keep whatever process and rs held before and must
            // tolerate nulls.
            e.printStackTrace();
        }
    }

    @Override
    public boolean getNeedClearCache() {
        // The browser is told not to clear its cached pages for this source.
        return false;
    }

    @Override
    public MediaNode getRootNode() {
        // Created once and reused. Its url "0" and FILEBROWSER type send load into the listObjects
        // path that takes no parent object.
        if (root == null) {
            root = new MediaNode();
            root.fileType = FileType.FILEBROWSER;
            root.from = getDataFromType();
            root.name = "Movie Platform";
            root.url = "0";
        }
        return root;
    }

    // input param:MediaNode ,the node containing id,name.
    private MediaNodeCollection load(MediaNode item, int count, Filter filter) {
        // The collection to return. It becomes null when the requested page lies past the known
        // child count, so callers read null as "no more pages". Otherwise it is non-null even when
        // no children were found.
        MediaNodeCollection c = new MediaNodeCollection();
        ResultList<PathObject> listResult = null;
        // loadData rejects a null item before calling, so the dereferences below rely on that
        // check.
        if (item != null) {
            item.from = getDataFromType();
            Log.i("MovieLoader", "item.fileType = " + item.fileType);
        }
        List<MediaNode> list = new ArrayList<MediaNode>();
        // Selects the catalogue objects for the node's provider before any listing. FILEBROWSER
        // nodes rebuild them again below using their own id as the key.
        getProcess(item.content_providers);
        Log.i("MovieLoader", "rs = " + rs + "; content_providers = " + item.content_providers);
        // Paging guard. totalChildCount stays 0 until a first page has been loaded, so page 0 is
        // always requested. Later pages stop once pageSize*count reaches the total reported
        // earlier.
        if (item.totalChildCount > 0 && (pageSize * count >= item.totalChildCount)) {
            Log.i("MovieLoader", "item total child count = " + item.totalChildCount);
            c = null;
        } else {
            // Without a filter, the node type picks directory listing, segment listing or both.
            // With a filter, sources are queried by a condition string.
            if (filter == null) {
                try {
                    ImageUrl image = null;
                    if (item.fileType == FileType.FILEBROWSER) {
                        // For a FILEBROWSER node, its own id serves as the provider key for the
                        // listing.
                        getProcess(item.id);
                        // Retry until a non-null result or retryCount attempts. An empty but
                        // non-null result ends the loop at once.
                        for (int i = 0; i < retryCount && listResult == null; i++) {
                            try {
                                listResult = rs.listObjects(count, pageSize, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.i("MovieLoader_retry", "#############" + i + "#############listObjects count = " + count
                                    + ";result = " + listResult);
                        }
                    } else if (item.fileType == FileType.DISK || item.fileType == FileType.DIR) {
                        // DISK and DIR nodes are listed through a PathObject that carries only the
                        // node's id and node_type.
                        PathObject object = new PathObject();
                        object.id = item.id;
                        object.node_type = item.node_type;
                        Log.i("MovieLoader", "PathObject id = " + object.id + " ;;; node_type = " + object.node_type);
                        for (int i = 0; i < retryCount && listResult == null; i++) {
                            try {
                                listResult = rs.listObjects(object, count, pageSize, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // When the response carries a background url, it becomes a big
                            // horizontal ImageUrl that is added to the parent node and, further
                            // down, to every child. Because a non-null result also ends the loop,
                            // this happens at most once per call.
                            if (listResult != null) {
                                if (listResult.background != null && listResult.background.length() > 0) {
                                    image = new ImageUrl();
                                    image.type = "b";
                                    image.style = "h";
                                    image.size = "b";
                                    image.url = listResult.background;
                                    if (item.images == null) {
                                        item.images = new ArrayList<ImageUrl>();
                                    }
                                    item.images.add(image);
                                }
                            }
                            Log.i("MovieLoader_retry", "#############" + i + "#############listObjects id = " + item.id + ";type = "
                                    + item.node_type + ";count = " + count + "resutl = " + listResult);
                        }
                    }
                    // In test mode, an empty first page for a non-FILE node shows the reported
                    // total, or "null" when no result came back. Later pages and normal mode stay
                    // silent.
                    if((FileType.FILE != item.fileType)&&(0 == count)&&((listResult == null)||(listResult.result == null)||(0 == listResult.result.size()))){
                    	if(MediaUIControl.getIsTest()){
                    		MediaUIControl.showToast("后台返回数据:"+(listResult == null ? "null" : listResult.total));
                    	}
                    }
                    
                    // Children are built only when the total is positive and the result list is
                    // non-empty. totalChildCount then takes the server total, which drives the
                    // paging guard on later calls.
                    if (listResult != null) {
                        if (listResult.total > 0) {
                            if (listResult.result != null && listResult.result.size() > 0) {
                                item.totalChildCount = listResult.total;
                                // finalPage is compared as the string "true". Any other value,
                                // including null, leaves the collection non-final.
                                if ("true".equals(listResult.finalPage)) {
                                    c.setFinal(true);
                                }
                                Log.i("MovieLoader", "totalChildCount----- " + item.totalChildCount);
                                for (PathObject o : listResult.result) {
                                    // Each child inherits the parent's content_providers through
                                    // getPathObject. The same ImageUrl object is shared by the
                                    // parent and every child.
                                    MediaNode node = getPathObject(o, item);
                                    if (node != null) {
                                        node.from = getDataFromType();
                                        if (image != null) {
                                            if (node.images == null) {
                                                node.images = new ArrayList<ImageUrl>();
                                            }
                                            node.images.add(image);
                                        }
                                        list.add(node);
                                    }
                                }
                            }
                        }
                    }
                    // FILE nodes list their segments using the source field of the first entry in
                    // sources, so sources must be non-empty here. A FILE node also passes the
                    // directory block above with a null listResult, which adds nothing.
                    if (item.fileType == FileType.FILE) {
                        Log.i("MovieLoader", "to request segment id = " + item.id + ";source = " + item.sources.get(0).source
                                + ";count = " + count);
                        ResultList<Media> res = null;
                        for (int i = 0; i < retryCount && res == null; i++) {
                            try {
                                res = process.listSegments(item.id, count, pageSize, item.sources.get(0).source);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.i("MovieLoader_retry", "#############" + i + "#############listSegments id = " + item.id);
                        }
                        // Same test-mode toast as for directories, now for an empty first page of
                        // segments.
                        if((0 == count)&&((res == null)||(res.result == null)||(0 == res.result.size()))){
                        	if(MediaUIControl.getIsTest()){
                        		MediaUIControl.showToast("后台返回数据:"+(res == null ? "null" : res.total));
                        	}
                        }
                        // Segments are converted only when the total is positive. Each segment
                        // node keeps the parent's id rather than its own and copies the parent's
                        // price, so playing it resolves through the parent.
                        if (res != null) {
                            if (res.result != null) {
                                if (res.total > 0) {
                                    item.totalChildCount = res.total;
                                    Log.i("MovieLoader", "totalChildCount----- " + item.totalChildCount);
                                    for (Media m : res.result) {
                                        MediaNode node = getMedia(m, item.id, item);
                                        if (node != null) {
                                            node.from = getDataFromType();
                                            node.price = item.price;
                                            list.add(node);
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Default condition: the category filter built from a Media whose only field
                    // set is category_id.
                    Media m = new Media();
                    m.category_id = item.id;
                    String condition = m.toCondition();
                    // A non-empty filter.filter replaces the condition, and a non-empty
                    // recommendFilter then replaces it again, so the recommend filter wins when
                    // both are set. Both fields and sort must be non-null because equals is called
                    // on them.
                    if (filter != null) {
                        if (!filter.filter.equals("")) {
                            condition = getFilterJsonStr(item, filter);
                        }
                        if (!filter.recommendFilter.equals("")) {
                            condition = getRecommendFilterJsonStr(item, filter);
                        }
                    }
                    // The sort stays empty unless the filter names one. getSortStr maps the chosen
                    // sort through the node's stored sort description.
                    String sort = "";
                    if (filter != null && !filter.sort.equals("")) {
                        sort = getSortStr(item, filter);
                    }
                    Log.e("MovieLoader", "to filter condition:" + condition + ";sort:" + sort);
                    ResultList<Media> res = null;
                    // Same retry rule as the other lists: stop at the first non-null result.
                    for (int i = 0; i < retryCount && res == null; i++) {
                        try {
                            res = process.listSources(condition, count, pageSize, sort);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.i("MovieLoader_retry", "#############" + i + "#############listSources id = " + item.id + ";condition = "
                                + condition);
                    }
                    if((0 == count)&&((res == null)||(res.result == null)||(0 == res.result.size()))){
                    	if(MediaUIControl.getIsTest()){
                    		MediaUIControl.showToast("后台返回数据:"+(res == null ? "null" : res.total));
                    	}
                    }
                    // Unlike directory listing, this branch checks that the result list is
                    // non-empty, not that the total is positive, before taking res.total as the
                    // child count.
                    if (res != null) {
                        if (res.result != null) {
                            if (res.result.size() > 0) {
                                item.totalChildCount = res.total;
                                Log.i("MovieLoader", " totalChildCount = " + item.totalChildCount);
                                if ("true".equals(res.finalPage)) {
                                    c.setFinal(true);
                                }
                                for (Media mm : res.result) {
                                    // Each filtered node keeps its own Media id, unlike segment
                                    // nodes, which keep the parent id.
                                    MediaNode node = getMedia(mm, item);
                                    if (node != null) {
                                        node.from = getDataFromType();
                                        list.add(node);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Children are set even when the list is empty, so a failed request yields an empty,
            // non-null collection.
            c.setChilds(list.toArray(new MediaNode[list.size()]));
        }
        return c;
    }

    /**
     * Maps one catalogue PathObject to a browser node. final_node 1 makes a playable FILE and any
     * other value a DIR. For a DIR, node_type cat_c or cat_l marks a special topic, cat_z marks a
     * special topic shown as a DISK, and anything else is the default type.
     */
    private MediaNode getPathObject(PathObject o, MediaNode parent) {
        MediaNode node = new MediaNode();
        node.id = o.id;
        if (o.final_node == 1) {
            node.fileType = FileType.FILE;
        } else {
            node.fileType = FileType.DIR;
        }
        node.node_type = o.node_type;

        if (node.fileType == FileType.DIR) {
            if ((node.node_type != null && node.node_type.equals(E_Node_Type.cat_c.toString()))
                    || (node.node_type != null && node.node_type.equals("cat_l"))) {
                node.resourceType = ResourceType.specialTopic;
            } else if (node.node_type != null && node.node_type.equals("cat_z")) {
                node.resourceType = ResourceType.specialTopic;
                node.fileType = FileType.DISK;
            } else {
                node.resourceType = ResourceType.defaultType;
            }
        }
        
		// An apk node is turned into a free, playable FILE whose url is the extparam launch string
		// and whose action is "action". toPlay then takes the app-launch branch, and the isApk
		// extra lets checkInBeforeExec recognise it when the url is empty.
		if (node.node_type != null && node.node_type.equals(E_Node_Type.apk.toString())) {
			node.url = o.extparam;
			node.action = "action";
			node.fileType = FileType.FILE;
			node.price = 0;
			node.needPlay = true;
			node.setExtraPro("isApk", "true");

		}

        node.name = o.name;
        node.images = o.images;
        // A style whose image is "h" gives horizontal. A style with any other image value leaves
        // the node's default. No style, or a style without an image, gives vertical.
        if (o.default_style != null && o.default_style.image != null) {
            if (o.default_style.image.equals("h")) {
                node.imageStyle = ImageStyle.horizontal;
            }
        } else {
            node.imageStyle = ImageStyle.vertical;
        }
        // Segment style only matters for FILE nodes: "w" gives titled segments, a missing style or
        // segment gives numbered ones, and other values keep the default.
        if (node.fileType == FileType.FILE) {
            if (o.default_style != null && o.default_style.segment != null) {
                if (o.default_style.segment.equals("w")) {
                    node.segmentStyle = SegmentStyle.title;
                }
            } else {
                node.segmentStyle = SegmentStyle.digital;
            }
        }

        node.titleGroup = o.node_attribute;

        // special_tags is a JSON object and parse failures are ignored. Values are compared
        // through string concatenation, so 1 and "1" both count. has_filter "1" sets hasFilter and
        // any other value clears it; is_play "0" clears needPlay and any other value sets it;
        // missing keys leave the fields as they are.
        if (o.special_tags != null && o.special_tags.length() > 0) {
            Map<String, Object> map = null;
            try {
                map = SkyJSONUtil.getInstance().parseObject(o.special_tags, Map.class);
            } catch (Exception e) {
            }
            if (map != null && map.size() > 0) {
                if (map.containsKey("has_filter")) {
                    if (("" + map.get("has_filter")).equals("1")) {
                        node.hasFilter = true;
                    } else {
                        node.hasFilter = false;
                    }
                }
                if (map.containsKey("is_play")) {
                    if (("" + map.get("is_play")).equals("0")) {
                        node.needPlay = false;
                    } else {
                        node.needPlay = true;
                    }
                }
            }
        }
        // A non-empty superscript is passed on as the tag_image_x extra.
        if(o.superscript != null && !"".equals(o.superscript))
        {
        	node.setExtraPro("tag_image_x",o.superscript);
        }
        // Children inherit the provider key so later loads and detail lookups select the same
        // catalogue objects.
        node.content_providers = parent.content_providers;
        return node;
    }

    @Override
    public MediaNodeCollection loadData(MediaNode item, int count, Filter filter) throws InterruptedException {
        // A null node yields a null collection, which callers already treat as "no more pages".
        // Otherwise load does the work.
        if (item == null) {
            return null;
        }
        return load(item, count, filter);
    }

    /**
     * Builds a segment node. It carries the parent's id, with the position in t.collection,
     * total_segment from t.total_segment and update_segment from t.segment. The 3D, 4K and Dolby
     * flags are set when the media says "1" or the parent already has them, so the parent can only
     * turn a flag on.
     */
    private MediaNode getMedia(Media t, String parentId, MediaNode parent) {
        MediaNode item = new MediaNode();
        item.from = getDataFromType();
        item.id = parentId;
        item.name = t.title;
        item.description = t.description;
        item.fileType = FileType.FILE;
        item.images = t.images;
        item.sources = t.sources;

        if (t.sources != null && t.sources.size() > 0) {
            item.url = t.sources.get(0).url;
            item.action = t.sources.get(0).url_type;
        }
        item.current_segment = t.collection;
        item.total_segment = t.total_segment;
        item.update_segment = t.segment;
        if (t.is3d != null && t.is3d.equals("1")) {
            item.is3D = true;
        }
        if (parent.is3D) {
            item.is3D = parent.is3D;
        }
        if (t.is4K != null && t.is4K.equals("1")) {
            item.is4K = true;
        }
        if (parent.is4K) {
            item.is4K = parent.is4K;
        }
        if (t.isDolby != null && t.isDolby.equals("1")) {
            item.isDolby = true;
        }
        // is_pay equal to 1 marks the item as vip for the player, which printSkyMediaItem logs
        // later.
        if (1 == t.is_pay)
            item.setExtraPro("vip", "true");
        if (parent.isDolby) {
            item.isDolby = parent.isDolby;
        }
        // A type of "0" tags the segment with the isYuGao extra.
        if(t.type != null && "0".equals(t.type))
        {
        	item.setExtraPro("isYuGao", "true");
        }
        // operaPath is copied from the parent only when present and non-empty. Exceptions from
        // reading the extra are printed and skipped.
        try {
			if(parent.getExtraPor("operaPath") != null && !"".equals(parent.getExtraPor("operaPath")))
			{
				item.setExtraPro("operaPath", parent.getExtraPor("operaPath"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        item.content_providers = parent.content_providers;
        Log.i("MovieLoader", " currentSegment  = " + t.collection);
        return item;
    }

    /**
     * Builds a node for a filtered source. It uses the media's own id, takes total_segment from
     * t.segment and update_segment from t.current_segment, which differs from the segment variant
     * above. Only the 3D flag is read here.
     */
    private MediaNode getMedia(Media t, MediaNode parent) {
        MediaNode item = new MediaNode();
        item.from = getDataFromType();
        item.id = t.id;
        item.name = t.title;
        item.description = t.description;
        item.fileType = FileType.FILE;
        item.images = t.images;
        item.sources = t.sources;
        if (t.sources != null && t.sources.size() > 0) {
            item.url = t.sources.get(0).url;
            item.action = t.sources.get(0).url_type;
        }
        item.current_segment = t.collection;
        item.total_segment = t.segment;
        item.update_segment = t.current_segment;
        // The price is divided by 100 before it is stored, for example 2500 becomes 25.
        if (t.prices != null) {
            item.price = t.prices.price / 100;
        }
        if (t.is3d != null && t.is3d.equals("1")) {
            item.is3D = true;
        }
        if (1 == t.is_pay)
            item.setExtraPro("vip", "true");
        if(t.superscript != null && !"".equals(t.superscript))
        {
        	item.setExtraPro("tag_image_x", t.superscript);
        }
        item.content_providers = parent.content_providers;
        Log.i("MovieLoader", " total_segment  = " + t.total_segment);
        return item;
    }

    /**
     * Builds a category node: final_node other than 1 gives a DISK and 1 gives a DIR. The url "0"
     * matches the root node's convention.
     */
    private MediaNode getCategory(Category obj, MediaNode parent) {
        MediaNode item = new MediaNode();
        item.name = obj.category_name;
        item.url = "0";
        item.from = getDataFromType();
        item.id = obj.id;
        if (obj.final_node != 1) {
            item.fileType = FileType.DISK;
        } else {
            item.fileType = FileType.DIR;
        }
        Log.i("MovieLoader", "id = " + item.id);
        item.content_providers = parent.content_providers;
        return item;
    }

    @Override
    public MediaNodeCollection preLoadData(MediaNode item, int count) throws InterruptedException {
        return null;
    }

    @Override
    protected MediaNode[] searchData(MediaNode item, int count) throws InterruptedException {
        return null;
    }

    @Override
    public boolean checkIn(MediaNode parent, boolean bPreload) throws InterruptedException {
        // Every parent is accepted without a check.
        return true;
    }

    /**
     * A node with a url is played directly. A node without one is either an apk entry, which only
     * shows a toast, or gets its details fetched first. getDetail fills the same node in place, so
     * toPlay sees the fetched url. Every path returns false.
     */
    @Override
    public boolean checkInBeforeExec(MediaNode item) {
        Log.i("MovieLoader", "item url = " + item.url + ";price = " + item.price);
        if (item.url != null && item.url.length() > 0) {
            toPlay(item);
        } else {
        	
			String value = item.getExtraPor("isApk");
			if (value != null && "true".equals(value)) {
				MediaUIControl.showToast("暂未上线,敬请期待");
			} else {
				getNodeDetail(item);
				toPlay(item);
			}
        }
        return false;
    }

    /**
     * Nothing happens for an empty url. Otherwise url_type, held in action, chooses how the url
     * reaches the player.
     */
    private void toPlay(MediaNode item) {
        item.type = SkyMediaType.MOVIE;
        Log.i("MovieLoader_player", "--------- play item -------;item.current_segment = " + item.current_segment + ";item.totalSegment = "
                + item.total_segment + ";totalChildCount = " + item.totalChildCount);
        if (item.url != null && item.url.length() > 0) {
            Log.i("MovieLoader_player", "----- item url type = " + item.action + " ; price = " + item.price);

            // A price of -1 is the marker getNodeDetail uses for "details not fetched", so it is
            // reset to 0 before the player sees it.
            if (-1 == item.price) {
                item.price = 0;
            }
            // action must be non-null here. Each branch decides how the url reaches the player:
            // through MironoApi, as an app launch, as a page to parse, or as a direct url.
            if (item.action.equals("mirono")) {
                // The play url comes from MironoApi. A null answer gives an empty url, otherwise
                // an adinfo url is used when present. For 3D items a non-null answer's plain url
                // takes over. An empty result shows a toast instead of starting the player.
                MironoApi mironoApi = new MironoApi(SkyContext.getListener());
                mironoApi.startMirono(SkyContext.getContext().getPackageName());
                ContentUrl url = mironoApi.getOnlinePlayUrl(item.url, item.name, item.id, "" + item.is3D,
                        true, item.current_segment);
                SkyMediaItem media = item.getSkyMediaItem();
                if (url == null) {
                    media.url = "";
                } else if (url.adinfo != null) {
                    media.url = url.adinfo;
                }
                if (item.is3D && url != null) {
                    media.url = url.url;
                }

                if (media.url != null && media.url.length() > 0) {
                    android.util.Log.i("ccapi",media.url+"????");
                    media.setNeedParse(false);
                    startPlayer(item,media);
                } else {
                    MediaUIControl.showToast("优朋鉴权失败,请稍后重试");
                }
            } else if (item.action.equals("action")) {
                // App-launch entries use the url as the action string. checkIsOldMironoData first
                // handles legacy player entries, and only the others start the app with the
                // online-media operate path.
                item.type = SkyMediaType.APP;
                item.action = item.url;
                if (!checkIsOldMironoData(item)) {
                    Log.i("MovieLoader_player", " play action = " + item.action);
                    SkyMediaApiParam param = new SkyMediaApiParam();
                    param.setSkyAction(item.action);
                    param.setStartAppCaller(SkyContext.context.getPackageName(), true);
                    param.setOperatePath(SkyMediaOperatePathEnum.ONLINEMEDIA);
                    startApp(param);
                }
            } else if (item.action.equals("web")) {
                // Web urls are sent with needParse true so the player resolves the page itself.
                item.type = SkyMediaType.MOVIE;
                SkyMediaItem media = item.getSkyMediaItem();
                media.setNeedParse(true);
                startPlayer(item,media);
            } else if (item.action.equals("v_sohu")) {
                // MironoApi resolves the url here too, but a status must come back. Status "0"
                // gives the url plus the ad duration converted to milliseconds. Any other status
                // gives an empty url and a status-specific toast. The player is started in every
                // case, even with an empty url.
                MironoApi mironoApi = new MironoApi(SkyContext.getListener());
                mironoApi.startMirono(SkyContext.getContext().getPackageName());
                item.type = SkyMediaType.MOVIE;
                SkyMediaItem media = item.getSkyMediaItem();
                ContentUrl url = mironoApi.getOnlinePlayUrl(item.url, item.name, item.id, "" + item.is3D,
                        true, item.current_segment);
                if (url != null && url.status != null && !url.status.equals("")) {
                    if (url.status.equals("0")) {
                        media.url = url.url;
                        if (url.adDuration != null && !url.adDuration.equals("")) {
                            media.extra.put("ad_duration", secToMs(url.adDuration));
                        }
                    } else {
                        media.url = "";
                        String toast = MironoStatusCode.getCodeInfo(url.status);
                        MediaUIControl.showToast(toast);
                    }
                } else {
                    media.url = "";
                    MediaUIControl.showToast("优朋鉴权失败,请稍后重试");
                }
                media.setNeedParse(false);
                startPlayer(item,media);
            } else {
                // Any other url_type is handed to the player unchanged, without parsing.
                Log.i("MovieLoader_player", "&&&&&&&&&& --- > " + item.action);
                item.type = SkyMediaType.MOVIE;
                SkyMediaItem media = item.getSkyMediaItem();
                media.setNeedParse(false);
                startPlayer(item,media);
            }
        }
    }
    
    @Override
    public DataFromType getDataFromType() {
        return DataFromType.MOVIE_PLATFORM;
    }

    /**
     * Detail is taken as cached when the node has a url and a price other than -1. Otherwise
     * showSource is queried by id and, on success, getDetail updates the node in place. The same
     * node is returned either way.
     */
    private MediaNode getNodeDetail(MediaNode item) {

        if (item.url != null && item.url.length() > 0 && item.price != -1) {
            Log.i("MovieLoader", "return the cache data");
        } else {
            Log.i("MovieLoader", "content_providers = " + item.content_providers + ";from = " + item.from);
            getProcess(item.content_providers);
            if (process != null) {
                try {

                    List<Media> ms = null;
                    // Retries while the result is null or empty, up to retryCount attempts.
                    for (int i = 0; i < retryCount && (ms == null || ms.size() == 0); i++) {
                        try {
                            ms = process.showSource(new String[] { item.id });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.i("MovieLoader_retry", "#############" + i + "#############showSource id = " + item.id + ";result = "
                                + ms);
                    }
                    if (ms != null && ms.size() == 0) {

                    }
                    Log.i("MovieLoader", "show source result = " + ms);
                    // Only a single-item answer is used. More than one item leaves the node
                    // unchanged, and an item without an id shows an error toast.
                    if (ms != null && ms.size() == 1) {
                        Media m = ms.get(0);
                        if (m != null && m.id != null) {
                            MediaNode node = getDetail(item, m);

                            node.identifity = item.identifity;
                            node.content_providers = item.content_providers;
                            item = node;
                        } else {
                            MediaUIControl.showToast("获取后台数据失败!");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return item;
    }

    /**
     * Runs getNodeFilter for the node on a new worker (action 0). The listener receives the same
     * node, now carrying filter data, on that worker thread.
     */
    public void loadFilter(MediaNode item, ILoadListener listener) {
        if (singleLoad != null)
            singleLoad.interrupt();
        singleLoad = new SingleLoadThread(item, listener);
        singleLoad.setAction(0);
        singleLoad.start();
    }

    /**
     * Fetches filter, recommend-filter and sort descriptions for DISK and DIR nodes and stores
     * each as FilterJson text on the node. A node that already has a filter or a recommend filter
     * is returned as is. One that got neither is queried again on the next call.
     */
    private MediaNode getNodeFilter(MediaNode item) {
        Log.i("MovieLoader", "getNodeFilter --> " +item.id +"fileType = "+item.fileType);
        if (item.recommendFilter != null && item.recommendFilter.length() > 0 || (item.filter != null && item.filter.length() > 0)) {
            Log.i("MovieLoader", "return the cache data");
        } else {
            getProcess(item.content_providers);
            if (item != null) {
                try {
                    if (item.fileType == FileType.DISK || item.fileType == FileType.DIR) {

                        List<AttributeEnums> elist = null;
                        // The recommend filter is tried once. An empty answer leaves
                        // recommendFilter untouched.
                        for (int i = 0; i < 1 && elist == null; i++) {
                            try {
                                elist = process.listEnums(item.id, IDType.category, EnumsType.filter_recommend);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("MovieLoader", "listEnums elist size--> " + elist);
                        if (elist != null && elist.size() > 0) {
                            Log.i("MovieLoader", "listEnums elist size--> " + elist.size());
                            FilterJson json = new FilterJson();
                            json.setFilterJson(elist);
                            item.recommendFilter = json.toString();
                            Log.i("MovieLoader", "recommendFilter --> " + item.recommendFilter);
                        }

                        List<AttributeEnums> filterList = null;
                        // The plain filter gets up to three attempts. hasFilter follows whether it
                        // came back non-empty.
                        for (int i = 0; i < 3 && filterList == null; i++) {
                            try {
                                filterList = process.listEnums(item.id, IDType.category, EnumsType.filter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (filterList != null && filterList.size() > 0) {
                            FilterJson json = new FilterJson();
                            json.setFilterJson(filterList);
                            item.hasFilter = true;
                            item.filter = json.toString();
                        } else {
                            item.hasFilter = false;
                        }

                        List<AttributeEnums> sourList = null;
                        // The sort list is tried once. hasSort follows whether it came back
                        // non-empty.
                        for (int i = 0; i < 1 && sourList == null; i++) {
                            try {
                                sourList = process.listEnums(item.id, IDType.category, EnumsType.sort);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (sourList != null && sourList.size() > 0) {
                            FilterJson json = new FilterJson();
                            json.setFilterJson(sourList);
                            item.hasSort = true;
                            item.sort = json.toString();
                        } else {
                            item.hasSort = false;
                        }

                        Log.i("MovieLoader", " filter --> " + item.filter + ";sort ---> " + item.sort + "; recommendFilter =" + item.recommendFilter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return item;
    }

    /**
     * Same worker pattern as loadFilter with action 1. The listener receives the detailed node, or
     * the original one if the lookup gave null.
     */
    public void getDetail(MediaNode item, ILoadListener cmd) {
        if (singleLoad != null)
            singleLoad.interrupt();
        singleLoad = new SingleLoadThread(item, cmd);
        singleLoad.setAction(1);
        singleLoad.start();
    }

    /**
     * Copies a full Media record into the given node and returns that same node. url_type decides
     * parsing: "web" keeps needParse true, "action" marks an app and leaves action as the url_type
     * because the second assignment replaces the first, and any other type plays directly without
     * parsing. url_type must be non-null.
     */
    public MediaNode getDetail(MediaNode item, Media t) {
        item.needParse = true;
        item.id = t.id;
        item.name = t.title;
        item.description = t.description;
        item.fileType = FileType.FILE;
        item.images = t.images;
        item.sources = t.sources;
        if (t.sources != null && t.sources.size() > 0) {
            item.url = t.sources.get(0).url;

            if (t.sources.get(0).url_type.equals("web")) {
                item.url = t.sources.get(0).url;
                item.action = t.sources.get(0).url_type;
                item.needParse = true;
            } else if (t.sources.get(0).url_type.equals("action")) {
                item.type = SkyMediaType.APP;
                item.action = t.sources.get(0).url;
                item.action = t.sources.get(0).url_type;
            } else {
                item.url = t.sources.get(0).url;
                item.needParse = false;
                item.action = t.sources.get(0).url_type;
            }
        }

        // Metadata fields that are present are compiled into a JSON object stored as titleGroup.
        // The price is stored both on the node (divided by 100) and as text in the map.
        Map<String, String> map = new HashMap<String, String>();
        if (t.actor != null) {
            map.put("actor", t.actor);
        }
        if (t.director != null) {
            map.put("director", t.director);
        }
        if (t.area != null) {
            map.put("area", t.area);
        }
        if (t.year != null) {
            map.put("year", t.year);
        }
        if (t.prices != null) {
            item.price = t.prices.price / 100;
            map.put("price", "" + item.price);
        }
        if (t.classfication != null) {
            map.put("classfication", t.classfication);
        }
        if (t.score != null) {
            map.put("score", t.score);
        }
        if (t.is3d != null && t.is3d.equals("1")) {
            item.is3D = true;
        }
        if (t.is4K != null && t.is4K.equals("1")) {
            item.is4K = true;
        }
        if (t.isDolby != null && t.isDolby.equals("1")) {
            item.isDolby = true;
        }
        if (1 == t.is_pay)
            item.setExtraPro("vip", "true");
        if(t.superscript != null && !"".equals(t.superscript))
        	item.setExtraPro("tag_image_x", t.superscript);
        item.titleGroup = SkyJSONUtil.getInstance().compile(map);
        // Segment fields are mapped as in the filtered-source variant: total from t.segment,
        // update from t.current_segment.
        item.current_segment = t.collection;
        item.total_segment = t.segment;
        item.update_segment = t.current_segment;
        return item;
    }

    /**
     * Turns the user's filter selection into a query condition, using the filter description
     * stored on the node by getNodeFilter.
     */
    private String getFilterJsonStr(MediaNode node, Filter filter) {
        FilterJson json = new FilterJson(node.filter);
        return json.getFilterJson(node.id, filter.filter);
    }

    private String getRecommendFilterJsonStr(MediaNode node, Filter filter) {
        FilterJson json = new FilterJson(node.recommendFilter);
        return json.getFilterJson(node.id, filter.recommendFilter);
    }

    /**
     * Maps the chosen sort key through the node's stored sort description. An empty node.sort
     * depends on FilterJson handling it.
     */
    private String getSortStr(MediaNode node, Filter filter) {
        FilterJson json = new FilterJson(node.sort);
        return json.getSortValue(filter.sort);
    }

    /**
     * Builds 12 synthetic entries with getNewNode. The sibling builders below make 18 channel
     * entries, one right-hand entry and 15 recommend entries.
     */
    private ListData getTestRcmL() {
        ListData data = new ListData();
        for (int i = 0; i < 12; i++) {
            data.addData(new ListData(getNewNode()));
        }

        return data;
    }

    private ListData getTestChannels() {
        ListData data = new ListData();
        for (int i = 0; i < 18; i++) {
            data.addData(new ListData(getNewNode()));
        }

        return data;
    }

    private ListData getTestRcmR() {

        ListData data = new ListData(getNewNode());

        return data;
    }

    private ListData getTestRcm() {
        ListData data = new ListData();
        for (int i = 0; i < 15; i++) {
            data.addData(new ListData(getNewNode()));
        }
        return data;
    }

    /**
     * Builds a synthetic DISK node with eight fixed images covering the type, style and size
     * combinations the views read. The name is a random hex string and the id is "1".
     */
    private MediaNode getNewNode() {
        MediaNode node = new MediaNode();
        node.images = new ArrayList<ImageUrl>();

        ImageUrl image1 = new ImageUrl();
        image1.type = "c";
        image1.style = "h";
        image1.size = "s";
        image1.url = "http://pic4.qiyipic.com/common/20140827/e09e5dc6fc5944b795f461b1a050da18.png";
        node.images.add(image1);

        ImageUrl image2 = new ImageUrl();
        image2.type = "c";
        image2.style = "h";
        image2.size = "m";
        image2.url = "http://pic8.qiyipic.com/tvpic/chn/1/logo_1_1415609763386_470_230.jpg";
        node.images.add(image2);

        ImageUrl image3 = new ImageUrl();
        image3.type = "c";
        image3.style = "h";
        image3.size = "b";
        image3.url = "http://pic2.ptqy.gitv.tv/common/lego/20141124/8b482fda6c8d4c2ab0bf56a7895ab7f5.jpg";
        node.images.add(image3);

        ImageUrl image4 = new ImageUrl();
        image4.type = "p";
        image4.style = "h";
        image4.size = "m";
        image4.url = "http://pic7.ptqy.gitv.tv/common/lego/20141120/000fda2b4dfc4038b0dbe23b3dccd02e.jpg";
        node.images.add(image4);

        ImageUrl image5 = new ImageUrl();
        image5.type = "p";
        image5.style = "h";
        image5.size = "s";
        image5.url = "http://pic2.ptqy.gitv.tv/common/lego/20141112/9fcfb385f0144fde882da7d434640c4c.jpg";
        node.images.add(image5);

        ImageUrl image6 = new ImageUrl();
        image6.type = "b";
        image6.style = "v";
        image6.size = "m";
        image6.url = "http://pic1.ptqy.gitv.tv/image/20141123/00/21/v_108730382_m_601_m1.jpg";
        node.images.add(image6);

        ImageUrl image7 = new ImageUrl();
        image7.type = "p";
        image7.style = "h";
        image7.size = "b";
        image7.url = "http://a0.att.hudong.com/72/30/01300001184719130304308970543.jpg";
        node.images.add(image7);

        ImageUrl image8 = new ImageUrl();
        image8.type = "b";
        image8.style = "h";
        image8.size = "b";
        image8.url = "http://www.ts95.com/uploads/soft/131207/177-13120H15454.jpg";
        node.images.add(image8);

        node.name = Integer.toHexString(new Random().nextInt());
        node.id = "1";
        node.fileType = FileType.DISK;
        node.node_type = "cat_s";
        node.content_providers = "iqiyi";
        node.from = getDataFromType();
        return node;
    }

    /**
     * Returns null when no panel_version 0 page was parsed. Otherwise it returns one HomeItemData
     * per category collection, keyed by the parent's uilayoutid, which is empty when there are no
     * categories.
     */
    private HomePageData getHomeData() {
        HomePageData home = null;

        if (movieHomePage != null) {
            List<MediaNodeCollection> categorys = movieHomePage.getLists();
            home = new HomePageData();
            if (categorys != null && categorys.size() > 0) {
                for (MediaNodeCollection c : categorys) {
                    HomeItemData homeItem = new HomeItemData(c.getParent().uilayoutid, null);
                    for (MediaNode n : c.getChilds()) {
                        ListData d = new ListData(n);
                        homeItem.addListData(d);
                    }
                    home.addHomeItemData(homeItem);
                }
            }
        }
        return home;
    }

    /**
     * Wraps each channel item in ListData. It returns null rather than an empty list when there
     * are no items.
     */
    private ListData getBottomItems() {

        ListData bottomItems = null;

        if (movieHomePage != null) {
            MediaNode[] items = movieHomePage.getItems();
            if (items != null && items.length > 0) {
                for (MediaNode n : items) {
                    ListData d = new ListData(n);
                    if (bottomItems == null) {
                        bottomItems = new ListData();
                    }
                    bottomItems.addData(d);
                }
            }
        }
        return bottomItems;
    }

    /**
     * A new request interrupts the previous home worker and starts another one for the company.
     */
    public void requestHomdeXml(String company, IHomeDataListener listener) {
        Log.i("MovieLoader_Movie", "---------- request Homde Xml -----------------");
        // Sets up process and rs for the company before the thread starts.
        initCompany(company);
        if (homeThread != null) {
            homeThread.interrupt();
        }
        homeThread = new MovieHomeThread(company, listener);
        homeThread.start();
    }

    /**
     * Loads the home page for one company. It tries the memory cache, then the network, then the
     * disk file, and then routes the result to one of two layouts before the listener is called.
     */
    private class MovieHomeThread extends Thread {

        private IHomeDataListener listener;
        private String factory;

        public MovieHomeThread(String company, IHomeDataListener c) {
            listener = c;
            factory = company;
        }

        @Override
        public void run() {

            // The web service is created on first use and then shared by later home requests.
            if (webService == null) {
                webService = new GMovieWebService(SessionManager.getInstance().getServer());

            }
            // The child apk style asks for the child model, so child and normal pages are cached
            // under different keys.
            String model = "normal";
            if (MyApplication.getInstance().getApkStyle().equals("ChildStyle")) {
                model = "child";
            }
            DesktopResult result = null;
            // Lookup uses the requested company, while entries are stored under the returned
            // source. A hit therefore needs both to match, for example "abc_normal".
            if (homeCache.size() > 0) {
                result = homeCache.get(factory + "_" + model);
            }
            if (result == null) {
                android.util.Log.i("X-Home", "request home page ::::::: start ");
                try {
                    result = webService.getMovieHome(factory, "0", model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Fall back to the home page cached on disk
            if (result == null) {
                String json = null;
                try {
                    // The disk copy lives in "<company>_<model>.home". readFile returns an empty
                    // string, not null, when the file is missing.
                    json = readFile(factory + "_" + model + ".home");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                android.util.Log.i("X-Home", "read file cache - > " + json);
                if (json != null) {
                    try {
                        result = SkyJSONUtil.getInstance().parseObject(json, new TypeReference<DesktopResult>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Results with a non-empty source update the app's company, the memory cache and the
            // disk copy. For source "x" in child mode the key is "x_child" and the file is
            // "x_child.home".
            if (result != null) {
                if (!CTools.isEmpty(result.source)) {
                    MyApplication.getInstance().setCompany(result.source);
                    homeCache.put(result.source + "_" + model, result);
                    try {
                        writeFile(SkyJSONUtil.getInstance().compile(result), result.source + "_" + model + ".home");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // panel_version 0 selects the DesktopMirono layout (channels plus categories). Any
                // other value is parsed as DesktopQiyi, whose shape depends on the child or normal
                // model.
                if (result.panel_version == 0) {
                    // Channels become the bottom items and each category becomes a collection
                    // whose parent records the layout shape. Null categories and categories
                    // without items are skipped. Every node is also put in the FileBrowserApi
                    // cache.
                    DesktopMirono mironoHome = SkyJSONUtil.getInstance().parseObject(result.data, DesktopMirono.class);
                    if (mironoHome != null && mironoHome.channels != null) {
                        List<MediaNode> channels = new ArrayList<MediaNode>();
                        MediaNode parent = new MediaNode();
                        parent.content_providers = result.source;
                        for (PathObject o : mironoHome.channels) {
                            android.util.Log.i("home", "--- channels --> " + o.name);
                            MediaNode node = getPathObject(o, parent);

                            FileBrowserApi.getInstance().putCache(node);
                            channels.add(node);
                        }
                        android.util.Log.i("home", "--- channels size = " + channels.size());
                        if (movieHomePage == null) {
                            movieHomePage = new MPHomePage();
                        }
                        movieHomePage.setItems(channels.toArray(new MediaNode[channels.size()]));
                    }
                    if (mironoHome != null && mironoHome.categories != null) {
                        List<MediaNodeCollection> ccList = new ArrayList<MediaNodeCollection>();
                        for (CategoryV v : mironoHome.categories) {

                            if (v != null) {
                                MediaNode parent = new MediaNode();
                                parent.content_providers = result.source;
                                parent.uilayoutid = v.shape;
                                android.util.Log.i("home", "--- uilayoutid --> " + v.shape);
                                ArrayList<MediaNode> list = new ArrayList<MediaNode>();

                                if (v.items != null) {
                                    for (PathObject o : v.items) {
                                        android.util.Log.i("home", "--- top --> " + o.name);
                                        MediaNode node = getPathObject(o, parent);
                                        FileBrowserApi.getInstance().putCache(node);
                                        list.add(node);
                                    }
                                    MediaNodeCollection collection = new MediaNodeCollection();
                                    collection.setParent(parent);
                                    collection.setChilds(list.toArray(new MediaNode[list.size()]));
                                    ccList.add(collection);

                                }
                            }
                        }
                        if (movieHomePage == null) {
                            movieHomePage = new MPHomePage();
                        }
                        movieHomePage.setLists(ccList);
                    }
                    // The listener receives both parts even when one is missing. getHomeData and
                    // getBottomItems then give null or empty data.
                    if (listener != null) {
                        listener.onRecvHomePageData(getHomeData());
                        listener.onRecvBottomItems(getBottomItems());
                    }
                } else {
                    DesktopQiyi qiyiHome = SkyJSONUtil.getInstance().parseObject(result.data, DesktopQiyi.class);
                    // Child mode fills only the up and down lists. Normal mode sends the three
                    // recommend lists, but only when all three arrays are present.
                    if ("child".equals(model)) {
                        parseQiyiChild(qiyiHome, result.source);
                        if (listener != null) {
                            listener.onRecvChildUp(childUp);
                            listener.onRecvChildDown(childDown);
                        }
                    } else {
                        if (qiyiHome != null && qiyiHome.recommendL != null && qiyiHome.recommendR != null && qiyiHome.recommend != null) {
                            parseQiyiRecommend(result.source, qiyiHome);

                            if (listener != null) {
                                listener.onRecvRecommendL(qiyiRecL);
                                listener.onRecvRecommendR(qiyiRecR);
                                listener.onRecvRecommend(qiyiRec);
                            }
                        }

                        // The source is copied to a final local so the anonymous channel thread
                        // can use it.
                        final String company = result.source;

                        boolean f = false;
                        // A channel list cached in memory for this source is sent at once.
                        // Otherwise a separate thread loads channels from file and network, so the
                        // home worker does not wait on them.
                        if (channelMap != null && channelMap.size() > 0) {
                            List<ListData> channelCache = channelMap.get(result.source);
                            if (channelCache != null && channelCache.size() > 0) {
                                qiyiChannel.clear();
                                qiyiChannel.addAll(channelCache);
                                android.util.Log.i("X-Home", "return memory cache channel - > " + result.source);
                                try {
                                    sortChannel(listener);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                f = true;
                            }
                        }
                        if (!f) {
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        getQiyiChannel(listener, company);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }
                }

                if (result != null && result.source != null) {
                    try {
                        // The chosen source is saved under "company" in the movie_source
                        // preferences so it is available outside this loader.
                        SharedPreferences setting = mContext.getSharedPreferences("movie_source", Context.MODE_WORLD_READABLE);
                        SharedPreferences.Editor editor = setting.edit();
                        editor.putString("company", result.source);
                        editor.commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // When memory, network and disk all fail, only an empty channel list is reported.
                // The other listener callbacks are not called.
                if (listener != null) {
                    listener.onRecvChannelList(null);
                }
            }

        }
    }

    /**
     * Sends the channel list at most once. A file copy is sent first if it has entries. Network
     * data then refreshes the file and the per-company cache, and is sent only when nothing was
     * sent from the file.
     */
    private void getQiyiChannel(IHomeDataListener listener, String company) throws Exception {

        boolean hasSend = false;

        ResourcePath<Media> channelRs = getChannelPath(company);
        MediaNode parent = new MediaNode();
        parent.content_providers = company;

        ResultList<PathObject> listResult = null;

        try {
            // The file cache is "<company>_channel.json", written after earlier successful
            // requests.
            String fileCache = readFile(company + "_channel.json");
            if (fileCache != null && !"".equals(fileCache)) {
                listResult = SkyJSONUtil.getInstance().parseObject(fileCache, new TypeReference<ResultList<PathObject>>() {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listResult != null && listResult.total > 0) {
            parseQiyiChannel(listResult, parent);
            android.util.Log.i("X-Home", "return file cache channel - > " + qiyiChannel);
            try {
                // hasSend is set only after sortChannel returns normally, so a failed send lets
                // the network result be sent later.
                sortChannel(listener);
                hasSend = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // If listObjects throws, listResult still holds the value read from the file cache, so
        // that value is written back and cached in memory below. If it returns null, listResult
        // becomes null. A null path also ends up in this catch. The call asks for the first page
        // with 40 entries.
        try {
            listResult = channelRs.listObjects(0, 40, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listResult != null && listResult.total > 0) {
            try {
                writeFile(SkyJSONUtil.getInstance().compile(listResult), company + "_channel.json");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when there is a usable network result or nothing has been sent yet. When both
        // file and network fail, parseQiyiChannel(null) empties the list and the listener gets
        // null.
        if (listResult != null && listResult.total > 0 || (hasSend == false)) {
            parseQiyiChannel(listResult, parent);

            // The cache holds a copy, so later clears of qiyiChannel do not empty it.
            if (qiyiChannel != null && qiyiChannel.size() > 0) {
                List<ListData> list = new ArrayList<ListData>();
                list.addAll(qiyiChannel);
                channelMap.put(company, list);
            }
            if (!hasSend) {
                android.util.Log.i("X-Home", "return net data channel - > " + qiyiChannel);
                sortChannel(listener);
            }

        }
    }

    /**
     * Clears qiyiChannel first, then converts at most min(total, result size) entries, for example
     * 40 nodes when total is 50 but 40 came back. Each node is also cached in FileBrowserApi.
     */
    private synchronized void parseQiyiChannel(ResultList<PathObject> listResult, MediaNode parent) {
        qiyiChannel.clear();
        if (listResult != null && listResult.total > 0) {
            if (listResult.result != null && listResult.result.size() > 0) {

                int total = listResult.total;
                for (int i = 0; i < total && i < listResult.result.size(); i++) {
                    MediaNode node = getPathObject(listResult.result.get(i), parent);
                    if (node != null) {
                        node.from = getDataFromType();
                        FileBrowserApi.getInstance().putCache(node);
                        qiyiChannel.add(new ListData(node));
                    }

                }

            }
        }

    }

    // Orders the channels by the saved order; saved ids that no longer exist are deleted.
    private void sortChannel(IHomeDataListener listener) throws Exception {

        // Saved channel ids in their stored order, from ChannelDB.
        String[] orderId = ChannelDB.getInstance().getAllRecord();
        List<ListData> list = new ArrayList<ListData>();
        list.addAll(qiyiChannel);

        ListData res = new ListData();

        // Each saved id that is found moves its channel to the result, in saved order. For
        // example, saved ids b, x, a with channels a, b, c give b, a, c, and x is deleted from
        // ChannelDB.
        for (String ii : orderId) {
            boolean has = false;
            ListData tmp = null;
            for (ListData d : list) {
                if (ii.equals(d.id)) {
                    has = true;
                    tmp = d;
                    break;
                }
            }
            if (has) {
                list.remove(tmp);
                res.addData(tmp);
            } else {
                ChannelDB.getInstance().delRecord(ii);
            }
        }

        // Channels without a saved position follow in their server order.
        for (ListData d : list) {
            res.addData(d);
        }

        if (listener != null) {
            // An empty ordered list is reported as null rather than as an empty ListData.
            if (res.getLists() == null || res.getLists().size() == 0) {
                listener.onRecvChannelList(null);
            } else {
                listener.onRecvChannelList(res);
            }
        }
    }

    /**
     * Clears both child lists before refilling them, so a null or partial page leaves them empty
     * instead of stale.
     */
    private synchronized void parseQiyiChild(DesktopQiyi qiyi, String company) {
        if (childUp.getLists() != null) {
            childUp.getLists().clear();
        }
        if (childDown.getLists() != null) {
            childDown.getLists().clear();
        }

        if (qiyi != null) {
            MediaNode parent = new MediaNode();
            parent.content_providers = company;

            if (qiyi.recommendL != null && qiyi.recommendL.length > 0) {

                for (PathObject o : qiyi.recommendL) {
                    Log.i("MovieLoader", " recommendL name = " + o.name);
                    MediaNode node = getPathObject(o, parent);
                    node.from = getDataFromType();
                    FileBrowserApi.getInstance().putCache(node);
                    childUp.addData(new ListData(node));
                }
            }

            if (qiyi.recommendR != null && qiyi.recommendR.length > 0) {
                for (PathObject o : qiyi.recommendR) {
                    Log.i("MovieLoader", " recommendR name = " + o.name);
                    MediaNode node = getPathObject(o, parent);
                    node.from = getDataFromType();
                    FileBrowserApi.getInstance().putCache(node);
                    childDown.addData(new ListData(node));
                }

            }

        }
    }

    /**
     * The left and plain lists are cleared and refilled, while the right slot is replaced with a
     * new ListData. A listener holding the old right object therefore does not see the update.
     */
    private synchronized void parseQiyiRecommend(String company, DesktopQiyi qiyi) {
        if (qiyiRecL.getLists() != null) {
            qiyiRecL.getLists().clear();
        }
        if (qiyiRecR.getLists() != null) {
            qiyiRecR.getLists().clear();
        }
        if (qiyiRec.getLists() != null) {
            qiyiRec.getLists().clear();
        }
        if (qiyi != null) {

            MediaNode parent = new MediaNode();
            parent.content_providers = company;

            if (qiyi.recommendL != null && qiyi.recommendL.length > 0) {
                // At most five left-hand entries are used, for example 8 available give 5.
                int total = qiyi.recommendL.length;
                if (total > 5) {
                    total = 5;
                }

                for (int i = 0; i < total; i++) {
                    Log.i("MovieLoader", "recommendL name = " + qiyi.recommendL[i].name);
                    MediaNode node = getPathObject(qiyi.recommendL[i], parent);
                    node.from = getDataFromType();
                    FileBrowserApi.getInstance().putCache(node);
                    qiyiRecL.addData(new ListData(node));
                }

            }

            if (qiyi.recommendR != null && qiyi.recommendR.length > 0) {
                // Only the first right-hand entry is used, and it is not put in the FileBrowserApi
                // cache.
                MediaNode node = getPathObject(qiyi.recommendR[0], parent);
                node.from = getDataFromType();
                qiyiRecR = new ListData(node);
            }

            if (qiyi.recommend != null && qiyi.recommend.length > 0) {
                for (PathObject o : qiyi.recommend) {
                    Log.i("MovieLoader", " recommend name = " + o.name);
                    MediaNode node = getPathObject(o, parent);
                    node.from = getDataFromType();
                    FileBrowserApi.getInstance().putCache(node);
                    qiyiRec.addData(new ListData(node));
                }
            }

        }
    }

    /**
     * Overwrites the named app-private file with the string in the platform default charset. Write
     * errors are printed, and the stream is closed in finally.
     */
    public void writeFile(String writestr, String fileName) throws IOException {
        FileOutputStream fout = null;
        try {
            fout = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] bytes = writestr.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (fout != null) {
                fout.close();
            }
        }

    }

    /**
     * Copies the stream into xmlFileName in 4 KB chunks. The input stream is left open for the
     * caller to close.
     */
    public void writeFile(InputStream input) throws IOException {
        FileOutputStream fout = null;
        try {
            fout = mContext.openFileOutput(xmlFileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                fout.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (fout != null) {
                fout.close();
            }
        }

    }

    /**
     * Reads the whole app-private file as text in the platform default charset. A missing or
     * unreadable file gives an empty string, which callers check for.
     */
    public String readFile(String fileName) throws IOException {
        String res = "";
        try {
            FileInputStream fin = mContext.openFileInput(fileName);

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fin.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            byte[] content_byte = outStream.toByteArray();
            res = new String(content_byte);

            fin.close();
            outStream.close();

        } catch (Exception e) {
            Log.i("MovieLoader", "e ===== " + e.getMessage());
            e.printStackTrace();
        }

        return res;
    }

    public void initCompany(String company) {
        Log.i("MovieLoader_content", "set content providers = " + company);

        getProcess(company);

    }

    /**
     * Builds a separate ResourcePath for the channel listing, leaving rs and lastKey untouched. It
     * returns null on failure.
     */
    private ResourcePath<Media> getChannelPath(String key) {
        try {
            WebComplexFactory sdk = WebComplexFactory.getInstance(SessionManager.getInstance().getServer());
            return sdk.getClassInstance(ResourcePath.class, Media.class, key,
                    SessionManager.getInstance().getVideoSupport());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts a seconds string to milliseconds text, for example "15" gives "15000". Unparseable
     * input gives "0".
     */
    private String secToMs(String seconds) {
        int sec = 0;
        try {
            sec = Integer.parseInt(seconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(sec * 1000);
    }

    // Legacy entries launch the mirono web EPG; these are reloaded by their "mid" and played directly.
    private boolean checkIsOldMironoData(MediaNode item) {
        try {
            if (item.action != null) {
                // At this point action holds the url, which legacy entries encode as a JSON
                // ClientAction.
                ClientAction action = SkyJSONUtil.getInstance().parseObject(item.action, ClientAction.class);
                if (action != null) {
                    ClientAction.actType type = null;
                    try {
                        // An unknown actionType makes valueOf throw, leaving type null so the
                        // entry is not treated as legacy.
                        type = ClientAction.actType.valueOf(action.actionType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only a playerActivity action aimed at "com.mirono.webepg" is treated as
                    // legacy data. Its url is cleared so getNodeDetail refetches by the "mid"
                    // parameter. Returning true tells toPlay that the item was handled.
                    if (type == actType.playerActivity && action.actionTarget != null && action.actionTarget.equals("com.mirono.webepg")) {
                        Log.i("MovieLoader_init", "this is a old mirono data by legacy platform --->" + item.url);
                        item.url = null;
                        item.content_providers = "mirono";
                        HashMap paramMap = SkyJSONUtil.getInstance().parseObject(action.actionParams, HashMap.class);
                        // The "mid" parameter replaces the node id. Without it the old id is used
                        // for the detail lookup.
                        if (paramMap.containsKey("mid")) {
                            item.id = (String) paramMap.get("mid");
                        }
                        Log.i("MovieLoader", "to load mirono item id = " + item.id);
                        MediaNode node = getNodeDetail(item);
                        if (node == null) {
                            MediaUIControl.showToast("该影片已下架 ");
                            return true;
                        }
                        Log.i("MovieLoader", "node id = " + node.id + "; node url =  " + node.url);
                        toPlay(node);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Non-legacy entries and any parse failure return false, so toPlay launches the app
        // normally.
        return false;
    }

    /**
     * Worker for one filter (action 0) or detail (action 1) request. setAction must be called
     * before start because run reads the action once.
     */
    private class SingleLoadThread extends Thread {
        private MediaNode currentNode = null;
        private ILoadListener listener = null;
        private int action = 0;

        public SingleLoadThread(MediaNode node, ILoadListener cmd) {
            currentNode = node;
            listener = cmd;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void run() {
            if (action == 0) {
                getNodeFilter(currentNode);
                if (listener != null) {
                    listener.recvFilterData(currentNode);
                }
            }

            if (action == 1) {
                // Falls back to the original node if the detail lookup gave null.
                MediaNode node = getNodeDetail(currentNode);
                if (listener != null) {
                    if (node != null) {
                        listener.recvDetailData(node);
                    } else {
                        listener.recvDetailData(currentNode);
                    }
                }
            }
        }
    }

    /**
     * Adds player extras, launches the player, then records history. The icon extra is added after
     * startApp has serialized the item, so only the history copies carry it.
     */
    private void startPlayer(MediaNode item,SkyMediaItem media)
    {
		SkyMediaApiParam param = new SkyMediaApiParam();
		
		// Child apk style asks the player for its child UI mode.
		if (MyApplication.getInstance().isChildStyle()) {
			media.extra.put("play_ui_mode", "child");

		}
		// A first segment with no known total is played as a list, starting from child id "0".
		if (item.current_segment == 1 && item.total_segment <= 0) {
			media.extra.put("list_play", "true");
			media.extra.put("child_id", "0");
		}
		
		// For a first segment with a known total, a child_id already present on the item is
		// replaced by the node's own child_id extra, or removed if the node has none.
		if (item.current_segment == 1 && item.total_segment > 0) {
			try {
				Log.e("MovieLoader_player", "----------  item remove child_id -----");
				if (media.extra.containsKey("child_id")) {
					media.extra.remove("child_id");
					if (item.getExtraPor("child_id") != null) {
						media.extra.put("child_id", item.getExtraPor("child_id"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		// The provider and url type travel with the item so the player can tell which catalogue
		// and url form it came from.
		media.extra.put("content_providers", item.content_providers);
		media.extra.put("url_type",item.action);
		printSkyMediaItem(media);

        param.setPlayList(new SkyMediaItem[] { media }, 0);
        param.setStartAppCaller(SkyContext.context.getPackageName(), true);
        startApp(param);
		
		String icon = "";
		if (item.images != null && item.images.size() > 0 && item.images.get(0) != null) {
			icon = item.images.get(0).url;
		}
		System.out.println("---- add History ----- ");
		media.extra.put("icon", icon);
		 recordHomeHistory(media);
		HistoryLocalOperator.getInstance(MyApplication.getInstance()).addOrUpdateLocalHistory(MyApplication.getInstance().getApkStyle(), media);

    }
    
	/**
	 * Keeps two recent entries: the new item always goes to item0, and the previous item0 moves to
	 * item1 only when its id differs. Replaying the same title therefore does not push it into
	 * item1.
	 */
	private void recordHomeHistory(SkyMediaItem item) {
		try {
			SharedPreferences setting = mContext.getSharedPreferences("home_history", Context.MODE_WORLD_READABLE);
			String record = setting.getString("item0", "");
			SharedPreferences.Editor editor = setting.edit();
			editor.putString("item0", SkyJSONUtil.getInstance().compile(item));
			if (!CTools.isEmpty(record)) {
				SkyMediaItem item0 = SkyJSONUtil.getInstance().parseObject(record, SkyMediaItem.class);
				if (!item.id.equals(item0.id)) {
					editor.putString("item1", record);
				}
			}
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Logs the player-facing fields. A non-string extra would make a cast fail, which is caught
	 * and printed.
	 */
	private void printSkyMediaItem(SkyMediaItem media) {
		try {
			Log.i("MovieLoader_player", "set id = " + media.id);
			Log.i("MovieLoader_player", "contentProviders = " + (String) media.extra.get("content_providers"));
			Log.i("MovieLoader_player", "set url = " + media.url);
			Log.i("MovieLoader_player", "set ad duration = " + (String) media.extra.get("ad_duration"));
			Log.i("MovieLoader_player", "position = " + (String) media.extra.get("position"));
			Log.i("MovieLoader_player", "child_id = " + (String) media.extra.get("child_id"));
			Log.i("MovieLoader_player", "list_play = " + (String) media.extra.get("list_play"));
			Log.i("MovieLoader_player", "play_ui_mode = " + (String) media.extra.get("play_ui_mode"));
			Log.i("MovieLoader_player", "vip = " + (String)media.extra.get("vip"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Stops any running video and music playback, then starts the player activity of this package.
	 * The caller package, playlist size, start index and each item's bytes as item0, item1 and so
	 * on are passed as extras.
	 */
	public void startApp(SkyMediaApiParam param) {
		SkyMediaApi.getInstance(SkyContext.getListener()).stopVideoPlayer();
		SkyMediaApi.getInstance(SkyContext.getListener()).stopMusicPlayer();

		String pkgName = param.getCallerPkgName();
		Intent intent = new Intent(Intent.ACTION_MAIN);

		intent.setClassName(mContext.getPackageName(), "com.elraro.player.Player");
		Log.i("MovieLoader_player", "VideoPlayer pkgName:" + pkgName);
		intent.putExtra("mediaservice", pkgName);
		intent.putExtra("size", param.getPlaylist().length);
		intent.putExtra("startindex", param.getPlayat());
		for (int i = 0; i < param.getPlaylist().length; i++) {
			intent.putExtra("item" + i, param.getPlaylist()[i].getBytes());
		}
		// The context used here may not be an Activity, and Android requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

}
