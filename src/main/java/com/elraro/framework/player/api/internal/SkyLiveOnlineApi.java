/*
 * Resolves live channels into playable URLs and installs the live player as the shared player.
 * init must run before run or ExplainPlayerItem: it stores the listener in l and puts the
 * SkyLiveOnline singleton into SkyPlayerUtils.skyMPlayer, which SkyCommonApi's controls then
 * drive. ExplainPlayerItem resolves one item on a background thread. When needed it fetches the
 * channel's sources from the web controller, then rebuilds listSources and currentSource and
 * reports success through l.onExplainPlayerItemDone. The remaining getters forward to the
 * SkyLiveOnline singleton.
 */
package com.elraro.framework.player.api.internal;

import android.content.Context;
import android.view.View;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.webSDK.webservice.mediaFactory.model.EpgChannel;
import com.obbetia.webSDK.webservice.mediaFactory.model.EpgChannelUrl;
import com.elraro.framework.player.SkyPlayerInternalApi;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerResolution;
import com.elraro.framework.player.data.SkyPlayerSource;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.module.live.SkyLiveOnline;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.framework.player.webservice.SkyPlayerWebController;

import java.util.LinkedList;
import java.util.List;

public class SkyLiveOnlineApi extends SkyPlayerInternalApi {

    private Context context;
    /**
     * Holds the alternative sources of the last resolved channel. Each resolution replaces it with
     * a fresh list, so a list returned earlier by getPlayerSourceList keeps its old entries.
     */
    private List<SkyPlayerSource> listSources = new LinkedList<SkyPlayerSource>();
    /**
     * Index into listSources last chosen through getPlayerSource. It is reset to 0 whenever the
     * list is rebuilt.
     */
    private int currentSource = 0;

    public SkyLiveOnlineApi() {
    }

    @Override
    public void instance(Context context) {
        this.context = context;
    }

    @Override
    public void init(SkyCommonListener listener) {
        this.l = listener;
        // This replaces whatever player another API installed, so later common controls act on the
        // live player.
        SkyPlayerUtils.skyMPlayer = SkyLiveOnline.getInstance();
        SkyPlayerUtils.skyMPlayer.init(context, listener);
    }


    @Override
    public SkyPlayerUtils.SkyPlayerType getPlayerType() {
        return SkyPlayerUtils.SkyPlayerType.LIVE;
    }

    @Override
    public void run() {
        SkyPlayerUtils.skyMPlayer.run();
    }

    /**
     * 视频 信息 解析
     *
     * @param itemList 播放列表
     * @param index    起播索引
     */
    @Override
    public void ExplainPlayerItem(final List<SkyPlayerItem> itemList, final int index) {

        // A null or empty list starts no thread and reports nothing.
        if (itemList != null && !itemList.isEmpty()) {

            // Storing the thread in the shared explainThread field lets each stage check whether a
            // newer call has replaced it. Only the thread still stored there delivers results, so
            // a quick second call drops the older resolution.
            SkyPlayerUtils.explainThread = new Thread("Live    ExplainPlayerItem") {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10);

                        // index must be within itemList.
                        SkyPlayerItem item = itemList.get(index);
                        // Items whose provider is "mirono" skip resolution and are handed over
                        // unchanged.
                        if (!item.provider.equals("mirono")) {

                            //需要 解析 Source
                            if (item.source.equals("") && !item.id.equals("")) {
                                // The web lookup runs only when the item has an id but no source.
                                // An item that already has a source keeps its own url.
                                EpgChannel media =
                                        SkyPlayerWebController.getInstance().getEpgChannel(item);

                                if (media != null) {
                                    if (media.ch_urls != null && !media.ch_urls.isEmpty()) {
                                        //首选项 播放列表
                                        EpgChannelUrl preChannelUrl = media.ch_urls.get(0);
                                        // The first ch_urls entry is the preferred one. Its source
                                        // becomes the item's source even when its ch_url is empty.
                                        item.source = preChannelUrl.source;

                                        //源列表初始化
                                        listSources = new LinkedList<SkyPlayerSource>();
                                        currentSource = 0;
                                        // Entries without a ch_url are skipped. Entries whose
                                        // source matches the preferred source are inserted at the
                                        // front, so later matches land before earlier ones.
                                        // Example: for ch_urls A(s1), B(s2), C(s1) the list
                                        // becomes C, A, B.
                                        for (EpgChannelUrl channelUrl : media.ch_urls) {
                                            SkyPlayerSource source = new SkyPlayerSource();
                                            if (channelUrl.ch_url != null && !channelUrl.ch_url.equals("")) {
                                                //播放 url
                                                source.url = channelUrl.ch_url;
                                                //源 id
                                                source.source = channelUrl.source;
                                                //源 名称
                                                source.name = channelUrl.source_name;

                                                if (source.source.equals(item.source)) {
                                                    listSources.add(0, source);
                                                } else {
                                                    listSources.add(source);
                                                }
                                            }
                                        }
                                        //首选项 播放 url 检测
                                        if (item.url.equals("")) {
                                            //使用云端首选项源
                                            if (preChannelUrl.ch_url != null && !preChannelUrl.ch_url.equals("")) {
                                                // An item that already had a url keeps it. Otherwise
                                                // the preferred entry's url is used, then the first
                                                // listed source, and failing both, URL_NULL_III is
                                                // reported.
                                                item.url = preChannelUrl.ch_url;
                                            }
                                            //使用列表第一源
                                            else if (!listSources.isEmpty()) {
                                                // This fallback also overwrites item.source so that
                                                // it matches the url taken.
                                                item.url = listSources.get(0).url;
                                                item.source = listSources.get(0).source;
                                            } else {
                                                SkyLogger.d("ZC", ">ZC<  ExplainPlayerItem Url is null");
                                                l.onError(SkyPlayerParameter.SkyPlayerError.URL_NULL_III);
                                            }
                                        }
                                    } else {
                                        SkyLogger.d("ZC", ">ZC<  ExplainPlayerItem Sources is null");
                                        if (item.url.equals("")) {
                                            // URL_NULL_II (no sources) and URL_NULL_I (no channel,
                                            // at 547) are reported only when the item has no url.
                                            // The thread then carries on with the empty url.
                                            l.onError(SkyPlayerParameter.SkyPlayerError.URL_NULL_II);
                                        }
                                    }
                                } else {
                                    SkyLogger.d("ZC", ">ZC<  ExplainPlayerItem Media is null");
                                    if (item.url.equals("")) {
                                        l.onError(SkyPlayerParameter.SkyPlayerError.URL_NULL_I);
                                    }
                                }
                            }//end if

                            // playUrl is the url as-is unless needParse is set and the provider is
                            // "elraro". In that case the resolver supplies the item to play.
                            if (!item.needParse || !item.provider.equals("elraro")) {
                                // Example: an item with provider "elraro" and needParse set goes
                                // through getVideoResolverItem, which may return a different item.
                                // Any other item plays its url unchanged.
                                item.playUrl = item.url;
                            } else {
                                item = getVideoResolverItem(item);
                            }
                            // An empty playUrl is only logged, and no done callback is sent.
                            if (!item.playUrl.equals("")) {
                                if (SkyPlayerUtils.explainThread == this) {
                                    l.onExplainPlayerItemDone(item);
                                    // The player's list is cleared and then given the whole
                                    // itemList, not just the resolved item.
                                    SkyPlayerUtils.skyMPlayer.clearPlayList();
                                    SkyPlayerUtils.skyMPlayer.updatePlayList(itemList);
                                }
                            } else {
                                SkyLogger.d("ZC", ">ZC<  item playUrl is error = " + item.playUrl);
                            }
                        } else if (SkyPlayerUtils.explainThread == this) {
                            // Items with provider "mirono" get the same callback and play-list
                            // update, with no lookup and no playUrl check.
                            l.onExplainPlayerItemDone(item);
                            SkyPlayerUtils.skyMPlayer.clearPlayList();
                            SkyPlayerUtils.skyMPlayer.updatePlayList(itemList);
                        }
                        // The 300 ms pause keeps explainThread set a little longer after delivery.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        // An interruption during either sleep skips the rest of the try block, but
                        // the ownership check below still runs.
                        e.printStackTrace();
                    }

                    if (SkyPlayerUtils.explainThread == this) {
                        // Only the owning thread clears the field, so an older thread never wipes
                        // a newer thread's entry.
                        SkyPlayerUtils.explainThread = null;
                    }
                }
            };
            SkyPlayerUtils.explainThread.start();
        }
    }

    /**
     * 获取直播 节目 列表 今日
     */
    public List<SkyPlayerItem> getEpgEventList() {
        // These getters read the SkyLiveOnline singleton rather than skyMPlayer, so they target
        // the live player even if another player has been installed since.
        return SkyLiveOnline.getInstance().getEpgEventList();
    }

    public View getPlayerView() {
        return SkyLiveOnline.getInstance().getPlayerView();
    }

    public SkyPlayerSource getPlayerSource(int index) {
        // currentSource is set before the lookup, so an index outside listSources throws and still
        // leaves currentSource changed.
        currentSource = index;
        return listSources.get(index);
    }

    public List<SkyPlayerSource> getPlayerSourceList() {
        return listSources;
    }

    public int getCurrentSourceIndex() {
        return currentSource;
    }

    public SkyPlayerResolution getPlayerResolution(int index) {
        return SkyLiveOnline.getInstance().getPlayerResolution(index);
    }

    public List<SkyPlayerResolution> getPlayerResolutionList() {
        return SkyLiveOnline.getInstance().getPlayerResolutionList();
    }

    public int getCurrentResolutionIndex() {
        return SkyLiveOnline.getInstance().getCurrentResolutionIndex();
    }

    public SkyPlayerItem getVideoResolverItem(SkyPlayerItem item) {
        // ExplainPlayerItem calls this for "elraro" items that need parsing.
        return SkyLiveOnline.getInstance().getVideoResolverItem(item);
    }

    public int getVideoHeight() {
        return SkyLiveOnline.getInstance().getVideoHeight();
    }

    public int getVideoWidth() {
        return SkyLiveOnline.getInstance().getVideoWidth();
    }

    public void setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
        SkyLiveOnline.getInstance().setDisplayMode(mode);
    }

    public SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
        return SkyLiveOnline.getInstance().getDisplayMode();
    }

    public int getDownloadSpeed() {
        return SkyLiveOnline.getInstance().getDownloadSpeed();
    }

    /**
     * The switchSource overload is empty. Only the two-argument form resolves items.
     */
    @Override
    public void ExplainPlayerItem(List<SkyPlayerItem> itemList, int index, boolean switchSource) {

    }

}
