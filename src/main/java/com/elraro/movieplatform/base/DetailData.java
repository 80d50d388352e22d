/*
 * Carries the extra fields a detail view shows on top of a ListData item: current and previous
 * price, rating text, info lines, introduction, episode count, liked state, play and like counts,
 * a download URL and a mark. Title and poster are not stored here; the constructors route them
 * through ListData's setTitle and setIcon. The ListData-taking constructor goes through ListData's
 * node-based constructor, so the image and JSON parsing in changeData runs again on the given
 * item.
 */
package com.elraro.movieplatform.base;

import java.util.List;

public class DetailData extends ListData {

    /**
     * Serial version id
     */
    private static final long serialVersionUID = 1L;

    /**
     * Only filled by its setter; the field-taking constructors leave it null and store their price
     * argument in priceCrt.
     */
    private String pricePrev = null;

    private String priceCrt = null;

    private String ratingStr = null;

    private List<String> infoList = null;

    private String introduction = null;

    /**
     * Starts at 1 and no constructor changes it, so an item counts as a single episode until
     * setEpisodeCount is called.
     */
    private int episodeCount = 1;

    private boolean likedOrFollowed = false;

    private String playCount = null;

    private String likedCount = null;

    private String downUrl = null;

    private String mark = null;

    public DetailData() {
    }

    /**
     * Passes d to ListData(MediaNode), which runs changeData(d), so filters, icons, price,
     * subtitle, tags and the preview flag are derived from d's node fields again.
     */
    public DetailData(ListData d) {
        super(d);
    }

    /**
     * The title is written into the inherited name, posterUrl becomes the icon, rating fills
     * ratingStr and price fills priceCrt; the list and strings are kept by reference as given.
     */
    public DetailData(String title, String subTitle, String posterUrl, String rating, String price,
                      List<String> infoList, String introduction, boolean likedOrFollowed,
                      String playCount, String likeCount) {
        setTitle(title);
        setSubTitle(subTitle);
        setIcon(posterUrl);
        ratingStr = rating;
        priceCrt = price;
        this.infoList = infoList;
        this.introduction = introduction;
        this.likedOrFollowed = likedOrFollowed;
        this.playCount = playCount;
        this.likedCount = likeCount;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * Delegates with rating, price, play count and like count null and likedOrFollowed false.
     */
    public DetailData(String title, String subTitle, String posterUrl,
                      List<String> infoList, String introduction) {

        this(title, subTitle, posterUrl, null, null, infoList, introduction, false, null, null);

    }

    public String getPricePrev() {
        return pricePrev;
    }

    public void setPricePrev(String pricePrev) {
        this.pricePrev = pricePrev;
    }

    public String getPriceCrt() {
        return priceCrt;
    }

    public void setPriceCrt(String priceCrt) {
        this.priceCrt = priceCrt;
    }

    public String getRatingStr() {
        return ratingStr;
    }

    public void setRatingStr(String ratingStr) {
        this.ratingStr = ratingStr;
    }

    public List<String> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<String> infoList) {
        this.infoList = infoList;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isLikedOrFollowed() {
        return likedOrFollowed;
    }

    public void setLikedOrFollowed(boolean likedOrFollowed) {
        this.likedOrFollowed = likedOrFollowed;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(String likedCount) {
        this.likedCount = likedCount;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }


    public int getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }
}
