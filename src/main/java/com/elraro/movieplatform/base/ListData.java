/*
 * Turns a MediaNode into the object the UI displays. The node constructors call super(node) and
 * then changeData, which parses the node's filter, sort and recommend-filter JSON into display
 * maps, picks icon, background and sized images from the image list, lets the node's own icon URL
 * fill in or override the icon, reads price, subtitle, tag and score from the title group JSON,
 * and gathers corner tag images and the preview flag from extra properties. Many accessors just
 * expose inherited MediaNode fields under UI names, and child items can be collected in lists.
 */
package com.elraro.movieplatform.base;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.webSDK.webservice.mediaFactory.model.ImageUrl;
import com.obbetia.webSDK.webservice.mediaFactory.model.PathObject;
import com.elraro.media.api.Log;
import com.elraro.media.base.FilterJson;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.movieplatform.data.HLPositionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UI展示media数据
 */
public class ListData extends MediaNode {

    /**
     * Serial version Id.
     */
    private static final long serialVersionUID = 1L;

    private String subTitle = null;

    private String videoTag = null;

    /**
     * Starts as an empty string rather than null because changeData tests getIcon().equals("") to
     * tell whether an image-based icon was already chosen.
     */
    private String icon = "";

    private String color = null;

    private int currentPage = 0;

    /**
     * The three maps stay null unless changeData finds the matching JSON and FilterJson yields a
     * non-empty map; an empty result leaves any earlier value in place.
     */
    private Map<String, List<String>> showTitle = null;

    private Map<String, List<String>> showSort = null;

    private Map<String, List<String>> showFilter = null;

    /**
     * Child items; null until addData or setLists is first called, so callers must handle a null
     * list.
     */
    private List<ListData> lists = null;

    ////////////////////以下字段为UI显示字段////////////////////////
    private String videoType = "";

    /**
     * UI type string, separate from the inherited media type returned by getMediaType; only
     * setType and the (type, node) constructor write it.
     */
    private String uiType = "";

    private String showPrice = "";

    private String historyPercent = "";//历史记录进度记录

    private String background = "";

    /**
     * Raw score text from the title group JSON; getScore normalises it in place.
     */
    private String score = "";//评分

    /**
     * Opaque object the UI attaches; this class only stores and returns it.
     */
    private Object userData = null;

    private HLPositionUtil.HLPosition hlPosition = null;

    public ListData() {
    }

    public ListData(MediaNode node) {
        super(node);
        changeData(node);
    }

    /**
     * The type is stored before changeData runs, and changeData neither reads nor changes it.
     */
    public ListData(String type, MediaNode node) {
        super(node);
        setType(type);
        changeData(node);
    }


    public HLPositionUtil.HLPosition getHlPosition() {
        return hlPosition;
    }

    public boolean isYuGao() {
        return isYuGao;
    }

    public void setYuGao() {
        isYuGao = true;
    }

    public void setHlPosition(HLPositionUtil.HLPosition hlPosition) {
        this.hlPosition = hlPosition;
    }

    public boolean is4K() {
        return is4K;
    }

    /**
     * CP定义显示的背景图片
     */
    public String getBackground() {
        return background;
    }

    public void setBackground(String b) {
        this.background = b;
    }


    public String getPrice() {
        return showPrice;
    }

    public void setPrice(String p) {
        this.showPrice = p;
    }

    /**
     * Returns the inherited uilayoutid, which this class never sets.
     */
    public String getLayoutId() {
        return uilayoutid;
    }

    public String getType() {
        return uiType;
    }

    public void setType(String type) {
        this.uiType = type;
    }

    @Override
    public String getIdentifity() {
        return identifity;
    }

    public void setIdentifity(String identifity) {
        this.identifity = identifity;
    }

    public boolean isHasSort() {
        return hasSort;
    }

    public boolean isHasFilter() {
        return hasFilter;
    }

    public void setHasFilter(boolean b) {
        hasFilter = b;
    }

    /**
     * The title is the inherited name field, so getTitle and setTitle share it with MediaNode.
     */
    public void setTitle(String title) {
        name = title;
    }

    public String getTitle() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String url) {
        this.icon = url;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public List<ListData> getLists() {
        return lists;
    }

    /**
     * Creates the list on first use; duplicates and null entries are appended as given.
     */
    public void addData(ListData data) {
        if (lists == null) {
            lists = new ArrayList<ListData>();
        }
        lists.add(data);
    }

    public void setLists(List<ListData> lists) {
        this.lists = lists;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType t) {
        this.fileType = t;
    }

    /**
     * Returns the inherited media type, not the uiType string returned by getType.
     */
    public SkyMediaItem.SkyMediaType getMediaType() {
        return type;
    }


    public DataFromType getFrom() {
        return from;
    }

    public IconType getIconType() {
        return iconType;
    }

    public void setIconType(IconType t) {
        this.iconType = t;
    }

    public Map<String, List<String>> getShowSort() {
        return showSort;
    }

    public void setShowSort(Map<String, List<String>> showSort) {
        this.showSort = showSort;
    }

    public Map<String, List<String>> getShowFilter() {
        return showFilter;
    }

    public void setShowFilter(Map<String, List<String>> showFilter) {
        this.showFilter = showFilter;
    }

    public Map<String, List<String>> getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(Map<String, List<String>> showTitle) {
        this.showTitle = showTitle;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String s) {
        subTitle = s;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String tag) {
        videoTag = tag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean getNeedPlay() {
        return needPlay;
    }

    public boolean isSpecial() {
        return resourceType == MediaNode.ResourceType.specialTopic;
    }

    /**
     * Any style other than horizontal, including a null one, counts as vertical.
     */
    public boolean isVertical() {
        return imageStyle != MediaNode.ImageStyle.horizontal;
    }

    /**
     * Each step runs only when its source data is present, so missing fields keep their current
     * values; later steps may overwrite the icon set by earlier ones.
     */
    public void changeData(MediaNode node) {
        // Recommend filters fill showTitle; filter and sort are used only when the node's
        // hasFilter and hasSort flags are also set.
        if (node.recommendFilter != null && node.recommendFilter.length() > 0) {
            FilterJson json = new FilterJson(node.recommendFilter);
            Map<String, List<String>> map = json.getShowString();
            if (map != null && map.size() > 0) {
                setShowTitle(map);
            }
        }

        if (node.hasFilter && node.filter != null && node.filter.length() > 0) {
            FilterJson json = new FilterJson(node.filter);
            Map<String, List<String>> map = json.getShowString();
            if (map != null && map.size() > 0) {
                setShowFilter(map);
            }
        }

        if (node.hasSort && node.sort != null && node.sort.length() > 0) {
            FilterJson json = new FilterJson(node.sort);
            Map<String, List<String>> map = json.getShowString();
            if (map != null && map.size() > 0) {
                setShowSort(map);
            }
        }

        // The guard checks node.images, while getImage searches this object's inherited images
        // field.
        if(node.images != null && node.images.size()>0){
            String iconUrl;
            // Content image, medium size, in the node's orientation: horizontal nodes ask for type
            // c, style h, size m; all others ask for c, v, m.
            if(node.imageStyle == MediaNode.ImageStyle.horizontal){
                iconUrl = getImage("c", "h", "m");
            }else{
                iconUrl = getImage("c", "v", "m");
            }

            if(iconUrl != null && iconUrl.length()>0){
                setIcon(iconUrl);
                setIconType(MediaNode.IconType.HTTP);
            }else{
                // No matching image: falls back to the first image's URL, still marked HTTP.
                setIcon(node.images.get(0).url);
                setIconType(MediaNode.IconType.HTTP);
            }

            String bg = getImage("b","h","b");
            if(bg != null && bg.length()>0){
                Log.i("CRuby_Movie","set bg = "+ bg);
                setBackground(bg);
            }
            // Each sized slot gets its own type/style/size lookup; 170x170 and 230x230 share
            // p/h/s, 350x170 and 470x230 share p/h/m, and a slot is null when nothing matches.
            setIcon_170_170(getImage("p","h","s"));
            setIcon_350_170(getImage("p","h","m"));
            setIcon_230_230(getImage("p","h","s"));
            setIcon_340_470(getImage("b","v","m"));
            setIcon_470_230(getImage("p","h","m"));
            setIcon_470_470(getImage("c","h","b"));
            setIcon_710_470(getImage("p","h","b"));
            setIcon_950_470(getImage("b","h","b"));


        }

        // Only when no image-based icon was set: the HTTP icon URL becomes the icon, and also the
        // background if none was chosen.
        if (node.iconType == MediaNode.IconType.HTTP && getIcon().equals("")) {
            setIcon(node.iconurl);
            setIconType(MediaNode.IconType.HTTP);
            if (getBackground() == null || getBackground().equals("")) {
                setBackground(node.iconurl);
            }

        } else if (node.iconurl != null && !node.iconurl.startsWith("http") && node.iconurl.contains("&&&&")) {

            // node.iconurl holds "color&&&&icon"
            String[] ss = node.iconurl.split("&&&&");
            Log.i("CRuby_Movie", "set ss --- color = " + node.iconurl);
            Log.i("CRuby_Movie", "set ss --- color = " + ss.length);
            Log.i("CRuby_Movie", "set ss --- color = " + ss[0] + "---- icon = " + ss[1]);
            // An icon URL that does not start with http and contains the marker "&&&&" is split
            // into a color (first part) and an icon (second part), e.g. "X&&&&Y" gives color X and
            // icon Y with a DEFAULT icon type.
            setColor(ss[0]);
            setIcon(ss[1]);
            setIconType(MediaNode.IconType.DEFAULT);

            // This branch also overwrites the inherited action with "history".
            action = "history";

        }

        // Runs after the image choice, so when the node's icon type is HTTP and its URL is
        // non-empty, that URL replaces the icon picked from images.
        if (node.iconType == MediaNode.IconType.HTTP && node.iconurl != null && !node.iconurl.equals("")) {
            setIcon(node.iconurl);
            setIconType(IconType.HTTP);
        }

        Log.i("CRuby_ICON", "iconUrl = " + getIcon() + ";name = " + getTitle());

        // Each value is turned into text with + "", so a key mapped to null becomes the string
        // "null"; absent keys leave the field unchanged.
        if (node.titleGroup != null && node.titleGroup.length() > 0) {
            try {
                Map<String, Object> content = (Map) SkyJSONUtil.getInstance().parse(node.titleGroup, Map.class);
                if (content.containsKey("price")) {
                    setPrice(content.get("price") + "");
                }

                if (content.containsKey("subtitle")) {
                    setSubTitle(content.get("subtitle") + "");
                }

                if (content.containsKey("tag")) {
                    setVideoTag(content.get("tag") + "");
                }
                if (content.containsKey("score")) {
                    setScore(content.get("score") + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // tag_image_x holds a JSON array of tag images; each one's position becomes a key and its
        // image URL the value.
        if (node.getExtraPor("tag_image_x") != null) {//过滤出多个角标数据
            String extra = node.getExtraPor("tag_image_x");
            List<PathObject.TagImage> tags = null;
            try {
                tags = SkyJSONUtil.getInstance().parseArray(extra, PathObject.TagImage.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tags != null && tags.size() > 0) {
                // The map is created once and reused, so a later changeData call adds to earlier
                // tags, and a repeated position keeps the last URL.
                if (tagMap == null) {
                    tagMap = new HashMap<>();
                }
                for (PathObject.TagImage tagImage : tags) {
                    tagMap.put(tagImage.position, tagImage.image_url);
                }
            }
        }

        // Only the exact text "true" marks the item as a preview; nothing here clears the flag
        // once set.
        if (node.getExtraPor("isYuGao") != null && "true".equals(node.getExtraPor("isYuGao"))) {
            setYuGao();
        }

    }


    private HashMap<String, String> tagMap = null;
    private boolean isYuGao = false; //是否是预告

    /**
     * False when the map is null or empty, true otherwise.
     */
    public boolean hasTag() {
        return tagMap == null || tagMap.size() == 0 ? false : true;
    }

    public Map<String, String> getTagImage() {
        return tagMap;
    }

    public String getHistoryPercent() {
        return historyPercent;
    }

    public void setHistoryPercent(String percent) {
        historyPercent = percent;
    }

    public String getHIcon() {
        String icon = getImage("c", "h", "m");
        return icon;
    }

    public String getVIcon() {
        String icon = getImage("c", "v", "m");
        return icon;
    }


    public int getTotalChildCount() {
        return totalChildCount;
    }


    /**
     * Returns the URL of the first image, in list order, whose type, style and size all match, or
     * null when the list is null or empty, nothing matches, or an exception is thrown. Each filter
     * is tested with contains, so a requested value matches any image value that is a substring of
     * it.
     */
    public String getImage(String type, String style, String size) {
        String matchedImageUrl = null;
        try {
            if (images != null && images.size() > 0) {

                /*
                 * 图片类型,为空时 表示任意图片类型都符合
                 */
                if (type == null || type.equals("")) {
                    // An empty or null filter is replaced by every enum value's text joined
                    // together, so any image value found in that string passes, e.g. an empty size
                    // lets images of every size through.
                    type = "";// 表示任意类型
                    for (ImageUrl.img_type val : ImageUrl.img_type.values()) {
                        type += val.toString();
                    }

                }
                /*
                 * 图片样式 水平或 垂直 ,为空时 表示任意图片样式都符合
                 */
                if (style == null || style.equals("")) {
                    style = ""; // 表示任意类型
                    for (ImageUrl.img_style val : ImageUrl.img_style.values()) {
                        style += val.toString();
                    }

                }
                /*
                 * 图片尺寸 大小，为空时 表示任意图片尺寸都符合
                 */
                if (size == null || size.equals("")) {
                    size = ""; // 表示任意类型
                    for (ImageUrl.img_size val : ImageUrl.img_size.values()) {
                        size += val.toString();
                    }

                }

                // 遍历
                for (ImageUrl img : images) {
                    // Images with a null type, style or size are skipped even when a filter is
                    // empty.
                    if (img != null && img.type != null && img.style != null &&
                            img.size != null && type.contains(img.type) &&
                            style.contains(img.style) && size.contains(img.size)) {
                        matchedImageUrl = img.url;
                        break;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchedImageUrl;
    }


    /**
     * 获取评分
     */
    public String getScore() {
        // A missing score shows as "6.0"; text that does not parse also becomes "6.0".
        if (score == null || "".equals(score)) {
            score = "6.0";
        } else {
            try {
                double sc = Double.parseDouble(score);
                // Scores below 3.0 are replaced by 6.0, e.g. "2.5" gives "6.0", while "7" gives
                // "7.0".
                if (sc < 3.0) sc = 6.0f;
                // Formats to one decimal with the default locale and writes the result back into
                // the field, so later calls see the formatted text.
                score = String.format("%.1f", sc);
            } catch (NumberFormatException e) {
                score = "6.0";
            }
        }
        return score;
    }

    public void setScore(String s) {
        score = s;
    }

    //UI层附加的数据
    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object data) {
        userData = data;
    }

    /**
     * Sized image URLs filled by changeData from getImage lookups; each may be null.
     */
    private String icon_350_170 = null;

    private String icon_170_170 = null;

    private String icon_950_470 = null;

    private String icon_710_470 = null;

    private String icon_230_230 = null;

    private String icon_470_230 = null;

    private String icon_470_470 = null;

    private String icon_340_470 = null;

    public String getIcon_350_170(){
        return icon_350_170;
    }

    /**
     * Aliases: getChildIcon_v returns the 340x470 slot, getChildlIcon_h the 470x230 slot and
     * getChildIcon the 230x230 slot.
     */
    public String getChildIcon_v(){
        return icon_340_470;
    }

    public String getChildlIcon_h(){
        return icon_470_230;
    }


    public String getChildIcon(){
        return icon_230_230;
    }

    public void setIcon_350_170(String url){
        icon_350_170 = url;
    }

    public String getIcon_170_170(){
        return icon_170_170;
    }

    public void setIcon_170_170(String url){
        icon_170_170 = url;
    }

    public String getIcon_950_470(){
        return icon_950_470;
    }

    public void setIcon_950_470(String url){
        icon_950_470 = url;
    }

    public String getIcon_710_470(){
        return icon_710_470;
    }

    public void setIcon_710_470(String url){
        icon_710_470 = url;
    }

    public String getIcon_230_230(){
        return icon_230_230;
    }

    public void setIcon_230_230(String url){
        Log.i("CRuby","getIcon_470_230 = " + icon_470_230);
        icon_230_230 = url;
    }

    public String getIcon_470_230(){
        Log.i("CRuby","getIcon_470_230 = " + icon_470_230);
        return icon_470_230;
    }

    public void setIcon_470_230(String url){
        icon_470_230 = url;
    }

    public String getIcon_470_470(){
        return icon_470_470;
    }

    public void setIcon_470_470(String url){
        icon_470_470 = url;
    }

    public String getIcon_340_470(){
        return icon_340_470;
    }

    public void setIcon_340_470(String url){
        icon_340_470 = url;
    }
}
