/*
 * Loads online live programs as media nodes and starts their playback. init must run first,
 * because it creates the web service that loadData and getLiveDetail call. loadData fetches one
 * page of programs for a node, converts each program to a file node and records the server's
 * total. On the first page, it also attaches a background image to the parent and to every child.
 * getLiveDetail fetches one program's detail on its own thread, and playLive wraps a detail into a
 * one-item playlist for OnlineMoviePlatform.
 */
package com.elraro.movieplatform.loader.browser;

import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.webSDK.webservice.live.LiveDetail;
import com.obbetia.webSDK.webservice.live.LiveDetailObject;
import com.obbetia.webSDK.webservice.live.LiveListResult;
import com.obbetia.webSDK.webservice.live.LiveObject;
import com.obbetia.webSDK.webservice.live.LiveResult;
import com.obbetia.webSDK.webservice.mediaFactory.model.ImageUrl;
import com.obbetia.webSDK.webservice.mediaFactory.model.PathObject;
import com.obbetia.webSDK.webservice.movie.GLiveWebService;
import com.elraro.media.api.SkyMediaApiParam;
import com.elraro.media.base.Filter;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.media.handler.SkyMediaOperatePathDefs;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.loader.data.AbsLoader;
import com.elraro.movieplatform.service.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class OnlineLiveLoader extends AbsLoader {

    private static OnlineLiveLoader instance = null;
    /**
     * Null until init runs; calls made before then throw inside their try blocks and end as empty
     * or failed results.
     */
    private GLiveWebService webService;

    /**
     * Number of programs requested per call, passed to getProgramList together with count.
     */
    private int pageSize = 30;

    private OnlineLiveLoader() {
    }

    public static OnlineLiveLoader getInstance() {

        // Takes the class lock on every call, not only on first creation.
        synchronized (OnlineLiveLoader.class) {
            if (instance == null) {
                instance = new OnlineLiveLoader();
            }
        }
        return instance;
    }

    @Override
    public boolean getNeedClearLevelCache() {
        return true;
    }

    @Override
    public boolean getNeedClearCache() {
        return true;
    }

    @Override
    public void init() {
        webService = new GLiveWebService(SessionManager.getInstance().getServer());
    }

    @Override
    public MediaNode getRootNode() {
        // Built once and reused; later calls return the same root node.
        if (root == null) {
            root = new MediaNode();
            root.fileType = MediaNode.FileType.FILEBROWSER;
            root.from = getDataFromType();
            root.name = "online live";
            root.url = "live";
        }
        return root;
    }

    @Override
    public MediaNodeCollection loadData(MediaNode item, int count, Filter filter) throws InterruptedException {

        MediaNodeCollection c = new MediaNodeCollection();
        List<MediaNode> list = new ArrayList<MediaNode>();
        LiveResult<LiveListResult> liveList = null;
        try {
            // Any exception leaves liveList null, which yields an empty collection below.
            liveList = webService.getProgramList(item.id, count, pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("CRuby_Live", "get live list = [ " + item.id + " ]");
        // A result counts only with code 0, non-null data and a non-empty program list; otherwise
        // the parent's total is left unchanged and no children are returned.
        if (liveList != null && liveList.code == 0 && liveList.data != null && liveList.data.programs != null
                && liveList.data.programs.size() > 0) {
            ImageUrl image = null;
            // The total comes from the server's item count, not from the size of this page.
            item.totalChildCount = liveList.data.items_count;
            Log.i("CRuby_Live", "get live total  = [ " + item.totalChildCount + " ]");
            // Only a request with count 0 attaches the background. The same ImageUrl object is
            // added to the parent and to every child, and each such call appends another entry to
            // the parent's images.
            if (count == 0 && !CTools.isEmpty(liveList.data.background)) {
                image = new ImageUrl();
                image.type = "b";
                image.style = "h";
                image.size = "b";
                image.url = liveList.data.background;
                if (item.images == null) {
                    item.images = new ArrayList<ImageUrl>();
                }
                item.images.add(image);
            }

            for (LiveObject object : liveList.data.programs) {
                MediaNode node = getLiveOjbect(object);
                if (image != null) {
                    if (node.images == null) {
                        node.images = new ArrayList<ImageUrl>();
                    }
                    node.images.add(image);
                }
                list.add(node);
            }
        }

        Log.i("CRuby_Live", "get live count  = [ " + count + " ]; return size : " + list.size());
        // Children are always set, as an empty array when nothing was loaded.
        c.setChilds(list.toArray(new MediaNode[list.size()]));
        return c;
    }

    public interface OnGetLiveDetailListener {
        void onGetLiveDetailSuccess(final String id, final LiveDetailObject object);

        void onGetLiveDetailFailed(final String id, final String string);
    }

    public void getLiveDetail(final String id, final OnGetLiveDetailListener listener) {
        // Each call starts a new thread, so both callbacks run on that worker thread, not on the
        // caller's thread.
        new Thread() {
            @Override
            public void run() {
                LiveResult<LiveDetailObject> object = null;
                try {
                    object = webService.getProgramDetail(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null result, a non-zero code or missing data all report the same fixed failure
                // text.
                if (object == null || object.code != 0 || object.data == null) {
                    if (listener != null)
                        listener.onGetLiveDetailFailed(id, "访问接口失败");
                    return;
                }
                Log.i("CRuby_Live", "get live id = [ " + id + " ] success : " + object.data);
                if (listener != null)
                    listener.onGetLiveDetailSuccess(id, object.data);

            }
        }.start();
    }

    @Override
    protected MediaNode[] searchData(MediaNode item, int count) throws InterruptedException {
        // Search is not supported here and always returns null.
        return null;
    }

    @Override
    public MediaNode.DataFromType getDataFromType() {
        return MediaNode.DataFromType.ONLINE_LIVE;
    }

    @Override
    public boolean checkInBeforeExec(MediaNode target) {
        return false;
    }

    @Override
    public boolean checkIn(MediaNode parent, boolean preUse) throws InterruptedException {
        return true;
    }

    private MediaNode getLiveOjbect(LiveObject object) {
        MediaNode node = new MediaNode();
        node.id = object.id;
        node.node_type = object.node_type;
        node.name = object.name;
        // The program's image list is assigned by reference, so images added to the node later
        // also land in that list.
        node.images = object.images;
        node.fileType = MediaNode.FileType.FILE;
        if (node.fileType == MediaNode.FileType.DIR) {
            if (node.node_type != null && node.node_type.equals(PathObject.E_Node_Type.cat_c.toString())) {// 专题
                node.resourceType = MediaNode.ResourceType.specialTopic;
            } else if (node.node_type != null && node.node_type.equals("cat_z")) {
                node.resourceType = MediaNode.ResourceType.specialTopic;
                node.fileType = MediaNode.FileType.DISK;
            } else {
                node.resourceType = MediaNode.ResourceType.defaultType;
            }
        }

        // A missing style or image value gives vertical, and "h" gives horizontal; any other value
        // leaves the node's default.
        if (object.default_style != null && object.default_style.image != null) {
            if (object.default_style.image.equals("h")) {
                node.imageStyle = MediaNode.ImageStyle.horizontal;
            }
        } else {
            node.imageStyle = MediaNode.ImageStyle.vertical;
        }

        // Nodes are always files at this point, so the segment style is always set: a missing
        // value gives digital, and "w" gives title.
        if (node.fileType == MediaNode.FileType.FILE) {
            if (object.default_style != null && object.default_style.segment != null) {
                if (object.default_style.segment.equals("w")) {
                    node.segmentStyle = MediaNode.SegmentStyle.title;
                }
            } else {
                node.segmentStyle = MediaNode.SegmentStyle.digital;
            }
        }

        // A non-empty superscript is stored under the extra key "tag_image_x".
        if (object.superscript != null && !"".equals(object.superscript)) {
            node.setExtraPro("tag_image_x", object.superscript);
        }
        return node;
    }

    public void playLive(LiveDetail liveDetail) {
        // Nothing is played without a detail and a URL.
        if (liveDetail == null || liveDetail.url == null)
            return;

        SkyMediaApiParam param = new SkyMediaApiParam();
        SkyMediaItem item = new SkyMediaItem();

        // A "qq" URL type plays as a movie item, marked live only when live_status is 2; every
        // other type plays as a live item.
        if ("qq".equals(liveDetail.url_type)) {
            item.type = SkyMediaItem.SkyMediaType.MOVIE;
            if (liveDetail.live_status == 2)
                item.extra.put("isLive", "true");
        } else {
            item.type = SkyMediaItem.SkyMediaType.LIVE;
        }

        item.id = liveDetail.id;
        item.name = liveDetail.title;
        item.url = liveDetail.url;
        // Parsing is turned off, so the player is given the detail URL as is.
        item.setNeedParse(false);

        // The provider is always recorded as "qq", whatever the URL type.
        item.extra.put("content_providers", "qq");
        item.extra.put("url_type", liveDetail.url_type);

        item.extra.put("pid", liveDetail.third_id);

        // One-item playlist starting at index 0, with this app's package given as the caller.
        param.setPlayList(new SkyMediaItem[] { item }, 0);
        param.setStartAppCaller(SkyContext.context.getPackageName(), true);
        param.setOperatePath(SkyMediaOperatePathDefs.SkyMediaOperatePathEnum.ONLINEMEDIA);

        OnlineMoviePlatform.getInstance().startApp(param);
    }

    @Override
    public MediaNodeCollection preLoadData(MediaNode item, int count) throws InterruptedException {

        // Preloading is not supported and always returns null.
        return null;
    }
}
