/*
 * Exposes the common playback controls and forwards each one to whichever player is stored in the
 * shared SkyPlayerUtils.skyMPlayer field. This class installs nothing itself: instance and init
 * are empty. A player-specific API such as SkyLiveOnlineApi must therefore run its init first to
 * set the player these calls act on. SkyPlayer caches this API under the IDLE type, and its
 * ExplainPlayerItem and run only log.
 */
package com.elraro.framework.player.api.internal;

import android.content.Context;
import android.view.View;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.SkyPlayerInternalApi;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.util.HashMap;
import java.util.List;

public class SkyCommonApi extends SkyPlayerInternalApi {

    public SkyCommonApi() {
    }

    @Override
    public void instance(Context context) {

    }

    @Override
    public void init(SkyCommonListener listener) {

    }

    @Override
    public SkyPlayerUtils.SkyPlayerType getPlayerType() {
        // SkyPlayer uses this type as the key when getCommonApi fetches this API.
        return SkyPlayerUtils.SkyPlayerType.IDLE;
    }

    @Override
    public void ExplainPlayerItem(List<SkyPlayerItem> itemList, int index) {
        SkyLogger.d("ZC", ">ZC<   this  is  SkyCommonApi  ExplainMediaItem  is  disable");
    }

    @Override
    public void run() {
        SkyLogger.d("ZC", ">ZC<   this  is  SkyCommonApi  run  is  disable");
    }

    /**
     * 播放 基本设置
     */
    public void load(SkyPlayerItem item) {
        // load, release and stop check for an installed player. When none is set they do nothing,
        // and release and stop return false. The other controls call the player directly.
        if (SkyPlayerUtils.skyMPlayer != null) {
            SkyPlayerUtils.skyMPlayer.load(item);
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        SkyPlayerUtils.skyMPlayer.start();
    }

    /**
     * 播放器状态 播放中 （true） 其他 （false）
     */
    public boolean isPlaying() {
        return SkyPlayerUtils.skyMPlayer.isPlaying();
    }

    /**
     * 获取当前播放位置
     */
    public int getCurrentPosition() {
        return SkyPlayerUtils.skyMPlayer.getCurrentPosition();
    }

    /**
     * 获取视频总时长
     */
    public int getDuration() {

        return SkyPlayerUtils.skyMPlayer.getDuration();
    }

    /**
     * 播放器 释放
     */
    public boolean release(boolean flag) {
        if (SkyPlayerUtils.skyMPlayer != null) {
            return SkyPlayerUtils.skyMPlayer.release(flag);
        } else {
            return false;
        }
    }

    /**
     * 播放器 停止
     */
    public boolean stop(boolean isCompleted) {

        // The explain and list threads are stopped before the player is, even when no player is
        // installed.
        stopExplainThread();
        stopListThread();

        if (SkyPlayerUtils.skyMPlayer != null) {
            return SkyPlayerUtils.skyMPlayer.stop(isCompleted);
        } else {
            return false;
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        SkyPlayerUtils.skyMPlayer.pause();
    }

    /**
     * seek 时间位置
     */
    public void seek(int time) {
        SkyPlayerUtils.skyMPlayer.seek(time);
    }

    public void setPlayMode(SkyPlayerUtils.SkyPlayMode mode) {
        SkyPlayerUtils.skyMPlayer.setPlayMode(mode);
    }

    public SkyPlayerUtils.SkyPlayMode getPlayMode() {
        return SkyPlayerUtils.skyMPlayer.getPlayMode();
    }

    public HashMap<Integer, SkyPlayerItem> getPlayList() {
        return SkyPlayerUtils.skyMPlayer.getPlayList();
    }

    /**
     * 播放
     * @param index 播放列表指针
     */
    public void playIndexPlayerItem(int index) {
        // index is passed through unchecked, so the installed player decides its meaning and
        // range.
        SkyPlayerUtils.skyMPlayer.playIndexPlayerItem(index);
    }

    public void playNextPlayerItem() {
        SkyPlayerUtils.skyMPlayer.playNextPlayerItem();
    }

    public void playLastPlayerItem() {
        SkyPlayerUtils.skyMPlayer.playLastPlayerItem();
    }

    /**
     * 状态获取
     */
    public SkyPlayerParameter.SkyPlayerState getPlayerState() {
        return SkyPlayerUtils.skyMPlayer.getPlayerState();
    }

    public boolean switchPlayerMute(boolean flag) {
        return SkyPlayerUtils.skyMPlayer.switchPlayerMute(flag);
    }

    public void updatePlayList(List<SkyPlayerItem> itemList) {
        SkyPlayerUtils.skyMPlayer.updatePlayList(itemList);
    }

    public View getPlayerView() {
        return SkyPlayerUtils.skyMPlayer.getPlayerView();
    }

    public SkyPlayerItem getLastPlayerItem() {
        return SkyPlayerUtils.skyMPlayer.getLastPlayerItem();
    }

    public SkyPlayerItem getNextPlayerItem() {
        return SkyPlayerUtils.skyMPlayer.getNextPlayerItem();
    }

    /**
     * 获取当前杜比音效
     */
    public String getDolbyType() {
        try {
            // Reads from the skyMediaPlayer field, not skyMPlayer. Only the exact values "DD" and
            // "DDP" are returned. Any other value, or an exception while reading, yields the
            // literal string "null" rather than a null reference.
            String getValue = new String(SkyPlayerUtils.skyMediaPlayer.getConfig("getDolby"));
            if (getValue != null) {
                if (getValue.equals("DD")) {
                    return getValue;
                } else if (getValue.equals("DDP")) {
                    return getValue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";
    }

    /**
     * The three-argument overload does nothing in this class.
     */
    @Override
    public void ExplainPlayerItem(List<SkyPlayerItem> itemList, int index, boolean switchSource) {

    }
}
