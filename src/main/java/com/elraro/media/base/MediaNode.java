/*
 * Describes one media entry: its origin, display style, paging segments, filter strings and a
 * free-form extra map. It can be carried across process or storage boundaries as bytes. Nodes are
 * built field by field, copied with the copy constructor or getMediaNode, or restored from
 * getBytes output by the byte-array constructor. getSkyMediaItem turns a node into a SkyMediaItem,
 * moving selected fields and extra entries into the item's extra map. Every copy path shares the
 * images, sources and extra references with the source node rather than duplicating them.
 */
package com.elraro.media.base;

import com.obbetia.webSDK.webservice.mediaFactory.model.ImageUrl;
import com.obbetia.webSDK.webservice.mediaFactory.model.VideoUrl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaNode implements Serializable {

    private static final long serialVersionUID = -1385691257748L;

    /**
     * Holds the last result of getIdentifity; it is rebuilt on every call to that method, so
     * reading the field directly can give a stale or null value.
     */
    public String identifity = null;

    public String id = "";
    public String name = "";
    public String url = "";
    public String iconurl = "";

    public List<ImageUrl> images = null;
    public List<VideoUrl> sources = null;

    public String titleGroup = null;
    public FileType fileType = FileType.OTHER;
    public SkyMediaItem.SkyMediaType type = SkyMediaItem.SkyMediaType.NULL;
    public DataFromType from = DataFromType.DEFAULT;

    public int totalChildCount = 0;

    public boolean hasFilter = false;
    public boolean hasSort = false;
    public String filter = "";
    public String sort = "";
    public String recommendFilter = "";

    public int update_segment = -1;

    public int total_segment = -1;

    public int current_segment = -1;

    public boolean needParse = false;

    public int location = 0;
    public String description = "";
    public String action = "";

    public String uilayoutid = "";
    public int price = -1;
    public ResourceType resourceType = ResourceType.defaultType;

    public SegmentStyle segmentStyle = SegmentStyle.digital;
    public ImageStyle imageStyle = ImageStyle.vertical;
    public IconType iconType = IconType.HTTP;
    public boolean needPlay = false;
    public String node_type = "";
    public boolean is3D = false;
    public boolean is4K = false;
    public boolean isDolby = false;
    public String content_providers="";
    public Map<String, String> extra = null;

    public enum SegmentStyle {
        digital, title
    }

    public enum ImageStyle {
        horizontal, vertical
    }

    public enum IconType {
        HTTP, DEFAULT
    }

    public enum ResourceType {
        specialTopic, defaultType
    }

    public enum DataFromType {
        LOCAL, LOCAL_FILE, DLNA_FILE, SAMBA_FILE, HUAWEI_FILE, APP_FILE, ONLINE, ONLINE_MOVIE, ONLINE_SEARCH, ONLINE_MUSIC, EPG_RELATION,
        MEDIA_RELATION, ONLINE_TOP, ONLINE_LIST_SOURCE, MOVIE_PLATFORM, MOVIE_PLATFORM_RELATED, WEIXIN_MOVIE, QIYI_RECORD, DEFAULT,
        HISTORY, ONLINE_LIVE
    }

    public enum FileType {
        FILEBROWSER, DISK, DIR, FILE, WEB, OTHER
    }

    public static final String mediaNodeSeparator = "><&&><";

    public MediaNode() {
    }

    public MediaNode(MediaNode node) {
        // A null source leaves every field at its declared default.
        if (node != null)
            this.cloneNode(node);
    }

    public MediaNode(byte[] byteData) {
        // If reading fails, or the bytes hold another class so the cast throws, the stack trace is
        // printed and the node keeps its defaults.
        try {
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(byteData);
            ObjectInputStream objInputStream = new ObjectInputStream(byteInputStream);
            MediaNode node = (MediaNode) objInputStream.readObject();
            this.cloneNode(node);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getIdentifity() {
        // The enum name of from enters through string concatenation. Example: from ONLINE, url u,
        // id 7 and empty content_providers give ONLINE><&&><u><&&><7><&&><.
        identifity = from + mediaNodeSeparator + url + mediaNodeSeparator + id + mediaNodeSeparator + content_providers;
        return identifity;
    }

    public SkyMediaItem getSkyMediaItem() {
        SkyMediaItem item = new SkyMediaItem();
        item.url = this.url;
        item.type = this.type;
        item.id = this.id;
        item.name = this.name;
        // icon is set on every call, even when iconurl is empty.
        item.extra.put("icon", this.iconurl);
        if (this.needParse)
            item.extra.put("needParse", "true");
        else
            item.extra.put("needParse", "false");
        // The 3D entry is added only when the flag is true, so a consumer sees no key at all
        // rather than false.
        if(is3D){
            item.extra.put("3D",String.valueOf(is3D));
        }

        // When extra exists but lacks a key, getExtraPor returns null, and that null is stored
        // under position or child_id.
        if (extra != null) {
            item.extra.put("position", this.getExtraPor("position"));
            item.extra.put("child_id", this.getExtraPor("child_id"));
        }
        if (this.segmentStyle == SegmentStyle.title) {
            item.extra.put("zong_yi", "true");
        }
        // Runs after the extra copy, so it overrides child_id: current_segment 3 gives child_id
        // "2". A value of 0 or the -1 default keeps whatever the extra map supplied.
        if (current_segment > 0) {
            item.extra.put("child_id", "" + (current_segment - 1));
        }
        if (extra != null)
            item.extra.put("vip", this.getExtraPor("vip"));

        return item;
    }

    /**
     * Serialization covers every object reachable from the node. If any of them is not
     * serializable, writeObject throws, the stack trace is printed and null is returned.
     */
    public byte[] getBytes() {
        byte[] bs = null;
        try {
            ByteArrayOutputStream byteArrayIn = new ByteArrayOutputStream();
            ObjectOutputStream objOutputStream = new ObjectOutputStream(byteArrayIn);
            objOutputStream.writeObject(this);
            bs = byteArrayIn.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    /**
     * Creates extra only on first use, so a node never given extras keeps extra null, and
     * getSkyMediaItem then skips the extra-based keys.
     */
    public void setExtraPro(String key, String value) {
        if (extra == null) {
            extra = new HashMap<String, String>();
        }
        extra.put(key, value);
    }

    /**
     * Returns null both when extra is missing and when the key is absent, so callers cannot tell
     * the two apart.
     */
    public String getExtraPor(String key) {
        return (extra != null && extra.containsKey(key)) ? extra.get(key) : null;
    }

    /**
     * Builds a new node with the same field values. The lists and the extra map are shared, so
     * changing them through one node shows through the other.
     */
    public static MediaNode getMediaNode(MediaNode node) {
        MediaNode item = new MediaNode();
        item.action = node.action;
        item.update_segment = node.update_segment;
        item.total_segment = node.total_segment;
        item.current_segment = node.current_segment;
        item.description = node.description;
        item.fileType = node.fileType;
        item.filter = node.filter;
        item.from = node.from;
        item.hasFilter = node.hasFilter;
        item.hasSort = node.hasSort;
        item.iconurl = node.iconurl;
        item.id = node.id;
        item.identifity = node.identifity;
        item.location = node.location;
        item.name = node.name;
        item.needParse = node.needParse;
        item.sort = node.sort;
        item.totalChildCount = node.totalChildCount;
        item.type = node.type;
        item.url = node.url;
        item.uilayoutid = node.uilayoutid;
        item.recommendFilter = node.recommendFilter;
        item.images = node.images;
        item.sources = node.sources;
        item.titleGroup = node.titleGroup;
        item.resourceType = node.resourceType;
        item.imageStyle = node.imageStyle;
        item.segmentStyle = node.segmentStyle;
        item.needPlay = node.needPlay;
        item.iconType = node.iconType;
        item.node_type = node.node_type;
        item.price = node.price;
        item.is3D=node.is3D;
        item.is4K = node.is4K;
        item.isDolby = node.isDolby;
        item.content_providers = node.content_providers;
        item.extra = node.extra;
        return item;
    }

    /**
     * Used by the copy constructor and the byte-array constructor; it copies the same fields as
     * getMediaNode, so a field added to the class must be added to both.
     */
    private void cloneNode(MediaNode node) {
        this.action = node.action;
        this.update_segment = node.update_segment;
        this.total_segment = node.total_segment;
        this.current_segment = node.current_segment;
        this.description = node.description;
        this.fileType = node.fileType;
        this.filter = node.filter;
        this.from = node.from;
        this.hasFilter = node.hasFilter;
        this.hasSort = node.hasSort;
        this.iconurl = node.iconurl;
        this.id = node.id;
        this.identifity = node.identifity;
        this.location = node.location;
        this.name = node.name;
        this.needParse = node.needParse;
        this.sort = node.sort;
        this.totalChildCount = node.totalChildCount;
        this.type = node.type;
        this.url = node.url;
        this.uilayoutid = node.uilayoutid;
        this.recommendFilter = node.recommendFilter;
        this.images = node.images;
        this.sources = node.sources;
        this.titleGroup = node.titleGroup;
        this.resourceType = node.resourceType;
        this.imageStyle = node.imageStyle;
        this.segmentStyle = node.segmentStyle;
        this.needPlay = node.needPlay;
        this.iconType = node.iconType;
        this.node_type = node.node_type;
        this.price = node.price;
        this.is3D=node.is3D;
        this.is4K = node.is4K;
        this.isDolby = node.isDolby;
        this.content_providers = node.content_providers;
        this.extra = node.extra;
    }
}
