/*
 * Carries an iQiyi video's album id, TV id, video id, chosen definition and source code through
 * the IPlaybackInfo getters. It has no setters, so the values fixed by the constructor are what
 * every getter returns.
 */
package com.elraro.framework.player.iqiyi;

import com.velreren.video.player.data.Definition;
import com.velreren.video.player.data.IPlaybackInfo;

public class IqiyiVideo implements IPlaybackInfo {
    private static final long serialVersionUID = 4091181329513755273L;
    private String mAlbumId;
    private String mVid;
    private String mTvId;
    private Definition mDefinition;
    /**
     * The 1000 initializer is always overwritten by the constructor's sourceId argument, so it
     * never shows through.
     */
    private int mSourceId = 1000;

    public IqiyiVideo(String albumId, String tvId, String vid, Definition definition, int sourceId) {
        mAlbumId = albumId;
        mTvId = tvId;
        mVid = vid;
        mDefinition = definition;
        mSourceId = sourceId;
    }

    @Override
    public String getAlbumId() {
        return mAlbumId;
    }

    @Override
    public Definition getDefinition() {
        return mDefinition;
    }

    @Override
    public String getTvId() {
        return mTvId;
    }

    @Override
    public String getVid() {
        return mVid;
    }

    @Override
    public int getVideoSource() {
        return mSourceId;
    }

}
