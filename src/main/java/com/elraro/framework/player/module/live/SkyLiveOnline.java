/*
 * Singleton live player that drives one shared SkyMediaPlayer, held in SkyPlayerUtils, and relays
 * that player's callbacks to a SkyCommonListener, announcing each state change on the way. Calls
 * need an order: init stores the context and listener, and run creates the media player with this
 * object as its callback. Then getVideoResolverItem turns a page URL into a play URL with cookie
 * and UA, and load hands these to the player. Resolving builds an ascending list of LD, SD and HD
 * entries and picks the saved preferred quality from it.
 */
package com.elraro.framework.player.module.live;

import android.content.Context;
import android.view.View;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerResolution;
import com.elraro.framework.player.data.SkyPlayerVideoUrlResult;
import com.elraro.framework.player.kernel.SkyMediaPlayer;
import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.module.SkyLive;
import com.elraro.framework.player.module.live.interfaces.ISkyLiveOnline;
import com.elraro.framework.player.resolver.video.SkyVideoResolver;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.util.LinkedList;
import java.util.List;

public class SkyLiveOnline extends SkyLive implements SkyAbstractPlayerListener, ISkyLiveOnline {

    /**
     * Receives every state change, error and forwarded callback; it is set only by init, so init
     * must come before any method that notifies.
     */
    private SkyCommonListener listener;
    /**
     * Holds in ascending order LD, SD, HD only the qualities the last resolve returned; each
     * resolve replaces it with a new list, so a list fetched earlier keeps the old entries.
     */
    private List<SkyPlayerResolution> resolutionList = new LinkedList<>();
    /**
     * Index into resolutionList of the quality in use; set by a resolve or by getPlayerResolution.
     */
    private int currentResolution = 0;
    private Context context;

    /**
     * Created on the first getInstance call and then shared, so listener, context and resolution
     * state carry over between uses.
     */
    private static SkyLiveOnline instance = null;

    private SkyLiveOnline() {
        SkyLogger.d("ZC", ">ZC<  this  is  SkyLiveOnline");
    }

    public static SkyLiveOnline getInstance() {
        if (null == instance) {
            instance = new SkyLiveOnline();
        }
        return instance;
    }

    @Override
    public void init(Context mContext, SkyCommonListener mListener) {
        listener = mListener;
        context = mContext;
    }

    @Override
    public void run() {
        // A new player replaces whatever SkyPlayerUtils held, and every player call in this class
        // goes through that static field, so they all need run first; passing this registers this
        // object as the player's listener, whose callbacks arrive in the methods below.
        SkyPlayerUtils.skyMediaPlayer = new SkyMediaPlayer();
        SkyPlayerUtils.skyMediaPlayer.init(context, this);
    }

    @Override
    public void load(SkyPlayerItem mPlayerItem) {
        // PREPARING is announced before the player is touched; PREPARED follows later from
        // onPrepared.
        listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_PREPARING);
        // Cookie and UA are sent as key#value config strings ahead of load so they are in place
        // before the URL is loaded; getVideoResolverItem copies them onto the item from the
        // resolver result.
        SkyPlayerUtils.skyMediaPlayer.setConfig("SET_COOKIE#" + mPlayerItem.cookie);
        SkyPlayerUtils.skyMediaPlayer.setConfig("SET_UA#" + mPlayerItem.UA);
        SkyPlayerUtils.skyMediaPlayer.load(mPlayerItem.playUrl);
        playItem = mPlayerItem;
    }

    @Override
    public void start() {
        SkyPlayerUtils.skyMediaPlayer.start();
    }

    @Override
    public void pause() {

    }

    @Override
    public List<SkyPlayerItem> getEpgEventList() {
        return null;
    }

    @Override
    public View getPlayerView() {
        return SkyPlayerUtils.skyMediaPlayer.getPlayerView();
    }

    @Override
    public int getVideoHeight() {
        return SkyPlayerUtils.skyMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return SkyPlayerUtils.skyMediaPlayer.getVideoWidth();
    }

    @Override
    public void setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
        // The mode is applied to the player and also saved in SkyPlayerUtils, which getDisplayMode
        // reads instead of asking the player.
        SkyPlayerUtils.skyMediaPlayer.setDisplayMode(mode);
        SkyPlayerUtils.setPlayerDisplayMode(mode);
    }

    @Override
    public SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
        return SkyPlayerUtils.getPlayerDisplayMode();
    }

    @Override
    public int getDownloadSpeed() {
        return SkyPlayerUtils.skyMediaPlayer.getDownloadSpeed();
    }

    @Override
    public boolean isPlaying() {
        return SkyPlayerUtils.skyMediaPlayer.isPlaying();
    }

    @Override
    public void seek(int msec) {

    }

    @Override
    public int getCurrentPosition() {
        return SkyPlayerUtils.skyMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return SkyPlayerUtils.skyMediaPlayer.getDuration();
    }

    @Override
    public boolean release(boolean isFull) {
        // With isFull true the STOPED notification is skipped and only the player is released; the
        // player's own result is returned.
        if (!isFull) listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_STOPED);
        return SkyPlayerUtils.skyMediaPlayer.release();
    }

    @Override
    public boolean stop(boolean isFull) {
        // Same rule as release: isFull suppresses the STOPED notification.
        if (!isFull) listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_STOPED);
        return SkyPlayerUtils.skyMediaPlayer.stop();
    }

    @Override
    public void setPlayMode(SkyPlayerUtils.SkyPlayMode playMode) {

    }

    @Override
    public SkyPlayerUtils.SkyPlayMode getPlayMode() {
        return null;
    }

    @Override
    public void playIndexPlayerItem(int index) {

    }

    @Override
    public void playNextPlayerItem() {

    }

    @Override
    public void playLastPlayerItem() {

    }

    @Override
    public SkyPlayerParameter.SkyPlayerState getPlayerState() {
        return SkyPlayerUtils.skyMediaPlayer.getPlayerState();
    }

    @Override
    public SkyPlayerItem getNextPlayerItem() {
        return null;
    }

    @Override
    public SkyPlayerItem getLastPlayerItem() {
        return null;
    }

    @Override
    public boolean switchPlayerMute(boolean on) {
        return SkyPlayerUtils.skyMediaPlayer.switchVideoMute(on);
    }

    @Override
    public void onInitDone(boolean isDone) {
        // Reports whether the run succeeded, then the state queried from the player at that
        // moment.
        listener.onRunDone(isDone);
        listener.onPlayerStateChangeDone(getPlayerState());
    }

    @Override
    public void onPrepared() {
        // The listener's onPrepared comes before the PREPARED state, whereas errors and completion
        // below report the state first.
        listener.onPrepared();
        listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_PREPARED);
    }

    @Override
    public void onInfo(SkyPlayerParameter.SkyPlayerInfo what, String extra) {
        listener.onInfo(what, extra);
    }

    @Override
    public void onError(SkyPlayerParameter.SkyPlayerError code) {
        listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_ERROR);
        listener.onError(code);
    }

    @Override
    public void onCompletion() {
        listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_COMPLETED);
        listener.onCompletion();
    }

    @Override
    public void onSeekComplete() {
        // The state is read back from the player after the seek rather than fixed to one value.
        listener.onSeekComplete();
        listener.onPlayerStateChangeDone(getPlayerState());
    }

    @Override
    public void onBufferingUpdate(int percent) {
        listener.onBufferingUpdate(percent);
    }

    @Override
    public List<SkyPlayerResolution> getPlayerResolutionList() {
        return resolutionList;
    }

    @Override
    public SkyPlayerResolution getPlayerResolution(int index) {
        // Looking up an index also makes it the current resolution that getCurrentResolutionIndex
        // reports.
        currentResolution = index;
        return resolutionList.get(index);
    }

    @Override
    public int getCurrentResolutionIndex() {
        return currentResolution;
    }

    /**
     * Resolves the item's page URL through SkyVideoResolver, waiting for the result, and writes
     * the outcome into the same item it returns. On success the item gets cookie, UA, playUrl and
     * resolution. On failure it gets collect false, a second onCurrentPlayItem notice and a
     * listener error.
     */
    @Override
    public SkyPlayerItem getVideoResolverItem(SkyPlayerItem skyPlayerItem) {
        SkyLogger.d("ZC", ">ZC<  getVideoResolverItem htmlUrl = " + skyPlayerItem.url);
        // The item is announced before parsing starts, while only its page url is known.
        listener.onCurrentPlayItem(skyPlayerItem, false);
        // A fresh list, so entries from the previous item never mix with this one.
        resolutionList = new LinkedList<>();
        listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_PARSING_URL);
        // A null result means no parser handled the URL; that case goes to the else branch.
        SkyPlayerVideoUrlResult skyPlayerVideoUrlResult = SkyVideoResolver.getInstance(context).getVideoResolverUrl(skyPlayerItem.url);
        if (null != skyPlayerVideoUrlResult) {
            switch (skyPlayerVideoUrlResult.getParseException()) {
                case NO_EXCEPTION:
                    listener.onPlayerStateChangeDone(SkyPlayerParameter.SkyPlayerState.STATE_PARSED_URL);
                    // Stored on the item so load can pass them to the player.
                    skyPlayerItem.cookie = skyPlayerVideoUrlResult.getCookie();
                    skyPlayerItem.UA = skyPlayerVideoUrlResult.getUA();
                    if (null != skyPlayerVideoUrlResult.getVideoURLHD()) {
                        SkyPlayerResolution resolution = new SkyPlayerResolution();
                        resolution.resolution = SkyPlayerUtils.SkyResolution.HD;
                        resolution.playUrl = skyPlayerVideoUrlResult.getVideoURLHD();
                        // Each found URL goes to the front, and HD is added first, so the list
                        // ends up ascending: with SD and HD only it is [SD, HD], with all three
                        // [LD, SD, HD].
                        resolutionList.add(0, resolution);
                    }
                    if (null != skyPlayerVideoUrlResult.getVideoURLSD()) {
                        SkyPlayerResolution resolution = new SkyPlayerResolution();
                        resolution.resolution = SkyPlayerUtils.SkyResolution.SD;
                        resolution.playUrl = skyPlayerVideoUrlResult.getVideoURLSD();
                        resolutionList.add(0, resolution);
                    }
                    if (null != skyPlayerVideoUrlResult.getVideoURLLD()) {
                        SkyPlayerResolution resolution = new SkyPlayerResolution();
                        resolution.resolution = SkyPlayerUtils.SkyResolution.LD;
                        resolution.playUrl = skyPlayerVideoUrlResult.getVideoURLLD();
                        resolutionList.add(0, resolution);
                    }
                    // These indices match the list only when all three URLs exist; otherwise the
                    // preferred entry is looked up in the list below. If the index is still past
                    // the end, the check below falls back to 0. For example, HD (2) with a
                    // two-entry list lacking HD plays entry 0.
                    switch (SkyPlayerUtils.getPlayerResolution()) {
                        case LD:
                            currentResolution = 0;
                            break;
                        case SD:
                            currentResolution = 1;
                            break;
                        case HD:
                            currentResolution = 2;
                            break;
                        default:
                            currentResolution = 0;
                            break;
                    }
                    if (resolutionList.size() > 0) {
                        // Replaces the fixed guess with the real position of the preferred
                        // quality; for example, preferred SD with list [LD, HD]: the switch gives
                        // 1, nothing matches, 1 is inside the list, so HD plays.
                        for (int i = 0; i < resolutionList.size(); i++) {
                            if (resolutionList.get(i).resolution == SkyPlayerUtils.getPlayerResolution()) {
                                currentResolution = i;
                            }
                        }
                        if (currentResolution + 1 > resolutionList.size()) {
                            currentResolution = 0;
                        }
                        // playUrl is what load will open; resolution records which quality was
                        // picked.
                        skyPlayerItem.playUrl = resolutionList.get(currentResolution).playUrl;
                        skyPlayerItem.resolution = resolutionList.get(currentResolution).resolution;
                    } else {
                        // Parsing reported success but yielded no URL at all, so this is reported
                        // as a parse error.
                        skyPlayerItem.collect = false;
                        skyPlayerItem.playUrl = "";
                        listener.onCurrentPlayItem(skyPlayerItem, false);
                        listener.onError(SkyPlayerParameter.SkyPlayerError.PARSE_ERROR);
                    }
                    break;
                case NO_SUPPORT_URL:
                    // Each failure case clears playUrl, sets collect false, announces the item
                    // again and reports the matching error code.
                    skyPlayerItem.collect = false;
                    skyPlayerItem.playUrl = "";
                    listener.onCurrentPlayItem(skyPlayerItem, false);
                    listener.onError(SkyPlayerParameter.SkyPlayerError.NO_SUPPORT_URL);
                    break;
                case NO_PLAY_URL:
                    skyPlayerItem.collect = false;
                    skyPlayerItem.playUrl = "";
                    listener.onCurrentPlayItem(skyPlayerItem, false);
                    listener.onError(SkyPlayerParameter.SkyPlayerError.NO_PLAY_URL);
                    break;
                case PARSE_ERROR:
                    skyPlayerItem.collect = false;
                    skyPlayerItem.playUrl = "";
                    listener.onCurrentPlayItem(skyPlayerItem, false);
                    listener.onError(SkyPlayerParameter.SkyPlayerError.PARSE_ERROR);
                    break;
                case NET_EXCEPTION:
                    skyPlayerItem.collect = false;
                    skyPlayerItem.playUrl = "";
                    listener.onCurrentPlayItem(skyPlayerItem, false);
                    listener.onError(SkyPlayerParameter.SkyPlayerError.NET_EXCEPTION);
                    break;
                // Any other outcome sends no notice and leaves playUrl as it was.
                default:
                    break;
            }
        } else {
            // Unlike the other failures, playUrl is not cleared here, so it keeps whatever value
            // the item carried.
            skyPlayerItem.collect = false;
            listener.onCurrentPlayItem(skyPlayerItem, false);
            listener.onError(SkyPlayerParameter.SkyPlayerError.NO_PARSER_PLUGIN);
        }
        SkyLogger.d("ZC", ">ZC<  getVideoResolverItem playUrl = " + skyPlayerItem.playUrl);
        return skyPlayerItem;
    }

}
