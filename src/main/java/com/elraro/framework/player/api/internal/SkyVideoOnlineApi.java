/*
 * Adapts the online video player to the shared internal player API. It loads a URL-parsing plugin,
 * installs the online player singleton as the shared current player, and forwards most calls to
 * that singleton. The main work is ExplainPlayerItem: on a background thread it fills in an item's
 * metadata, source list and play URL from the web service, resolves the item, reports it to the
 * listener and rebuilds the play list. Calls must come in the order instance, then init, then
 * ExplainPlayerItem, because init reads the stored context and sets the listener the thread
 * reports to. Worker threads are tracked in static fields of SkyPlayerUtils, so a newer explain
 * run makes an older one stop before it reports.
 */
package com.elraro.framework.player.api.internal;

import android.content.Context;
import android.view.ViewGroup;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties.GeneralPropKey;
import com.obbetia.webSDK.webservice.mediaFactory.model.Media;
import com.obbetia.webSDK.webservice.mediaFactory.model.VideoUrl;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.SkyPlayerInternalApi;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerResolution;
import com.elraro.framework.player.data.SkyPlayerSource;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerDecoder;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerError;
import com.elraro.framework.player.module.video.SkyVideoOnline;
import com.elraro.framework.player.resolver.video.SkyVideoResolver;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayerType;
import com.elraro.framework.player.webservice.SkyPlayerWebController;

import java.util.LinkedList;
import java.util.List;

public class SkyVideoOnlineApi extends SkyPlayerInternalApi {

	private Context context;
	/**
	 * Each explain run swaps in a whole new list rather than editing the old one, so readers on
	 * other threads see either the old list or the new one.
	 */
	private volatile List<SkyPlayerSource> listSources = new LinkedList<SkyPlayerSource>();
	/**
	 * Index into listSources; reset to 0 by each fresh explain and set by getPlayerSource.
	 */
	private int currentSource;
	/**
	 * Built once per instance from the general plugin directory property; instance() passes it to
	 * the resolver together with pluginClassName.
	 */
	private final String path = SkyGeneralProperties.getProperty(GeneralPropKey.ROCROSSPLATFORMPLUGINDIR) + "/VideoUrlSnifferPlugin.jar";
	private final String pluginClassName = "com.obbetia.plugin.parser.VideoUrlParseController";
	
	public SkyVideoOnlineApi() {
		currentSource = 0;
	}
	
	@Override
	public void instance(Context context) {
		this.context = context;
		SkyVideoResolver.getInstance(context).loadPlugin(path, pluginClassName);
	}
	
	@Override
	public void init(SkyCommonListener l) {
		this.l = l;
		// Later code reads the same static and returns early when it is null.
		SkyPlayerUtils.skyMPlayer = SkyVideoOnline.getInstance();
		SkyPlayerUtils.skyMPlayer.init(context, l);
	}

	@Override
	public SkyPlayerType getPlayerType() {
		return SkyPlayerType.VIDEO_ONLINE;
	}
	
	@Override
	public void run() {
		SkyPlayerUtils.skyMPlayer.run();
	}
	
	@Override
	public void ExplainPlayerItem(final List<SkyPlayerItem> itemList, final int startIndex,final boolean switchSource) {
		// Returns without starting a thread, so a null or empty list produces no listener
		// callback.
		if (itemList == null || itemList.isEmpty()) return;
		
		// The static is assigned before start, so the thread can compare itself with it later; a
		// newer call replaces it and the older thread then stops before reporting.
		SkyPlayerUtils.explainThread = new Thread("VideoOnline    ExplainPlayerItem"){
			@Override
    		public void run() {
    			try {
    				Thread.sleep(10);
    				
    				SkyPlayerItem item = itemList.get(startIndex);
    				// A fresh item resets the sources and fetches media; when switching source,
    				// the existing list is kept and only the segment index is refreshed, and only
    				// for multi-segment items.
    				if (switchSource == false) {
    					listSources = new LinkedList<SkyPlayerSource>();
        				currentSource = 0;
        				
        				// An empty id skips the web lookup, so the item must already carry its own
        				// url.
        				if (!item.id.equals("")) {
	        				Media media = SkyPlayerWebController.getInstance().getSourceMedia(item);
	        				if (media != null) {
	        					item.total = media.segment;
	        					if (media.images != null && !media.images.isEmpty()) {
	        						item.iconUrl = media.images.get(0).url;
	        					}
	        					
	        					if (media.sources != null && !media.sources.isEmpty()) {
	        						VideoUrl videoUrl = media.sources.get(0);
	        						if (item.source.equals("")) {
	        							item.source = videoUrl.source;
	        						}
	        						// Both the mirono and v_sohu url types are given source
	        						// "mirono", which overrides any source already set.
	        						if (item.urlType.equals("mirono") || item.urlType.equals("v_sohu")) {
	        							item.source = "mirono";
	        						}
	        						
	        						SkyLogger.d("ZC", ">ZC<  item url/total/iconUrl = " + item.url + "/" + item.total + "/" + item.iconUrl);
	        						List<SkyPlayerSource> sources = new LinkedList<SkyPlayerSource>();
	        						for (VideoUrl item2 : media.sources) {
	        							SkyPlayerSource source = new SkyPlayerSource();
	        							if (item2.url != null && !item2.url.equals("")) {
				        					source.url = item2.url;
				        					source.urlType = item2.url_type;
				        					source.source = item2.source;
				        					source.name = item2.source_name;
				        					// Sources whose source matches the item are moved to
				        					// the front. For example, item source a and media
				        					// sources [b, a, c] give [a, b, c]. Entries with a
				        					// null or empty url are dropped.
				        					if (source.source.equals(item.source)) {
				        						sources.add(0, source);
				        					} else {
				        						sources.add(source);
				        					}
	        							}
				        			}
	        						listSources = sources;
	        						
	        						// With no url on the item, the first media source's url is
	        						// tried first, then the first kept source; if both fail,
	        						// URL_NULL_III is reported and the thread ends. needParse
	        						// marks that the url came from media.
	        						if (item.url.equals("")) {
	        							if (videoUrl.url != null && !videoUrl.url.equals("")) {
	        								item.url = videoUrl.url;
	        							} else {
	        								if (listSources.isEmpty()) {
		        								SkyLogger.i("ZC", ">ZC<  ExplainPlayerItem Url is null");
		        								l.onError(SkyPlayerError.URL_NULL_III);
		        								return;
		        							}
		        							item.url = listSources.get(0).url;
		        							item.source = listSources.get(0).source;
		        							item.urlType = listSources.get(0).urlType;
	        							}
	        							item.needParse = true;
	        						}
	        					} else {
	        						// Without media sources the item must already have a url;
	        						// URL_NULL_II distinguishes this case from a missing media
	        						// (URL_NULL_I) or an empty source list (URL_NULL_III).
	        						SkyLogger.d("ZC", ">ZC<  ExplainPlayerItem Sources is null");
		        					if (item.url.equals("")) {
			        					l.onError(SkyPlayerError.URL_NULL_II);
			        					return;
			        				}
		        					if (item.source.equals("")) {
		    							if (item.urlType.equals("mirono") || item.urlType.equals("v_sohu")) {
		    								item.source = "mirono";
		    							}
		    						}
	        					}
	        					
	        					// Stored in a static whenever media was found, whatever the
	        					// sources contained.
	        					SkyPlayer.QQ_ID = media.third_id;
	        				} else {
	        					SkyLogger.d("ZC", ">ZC<  ExplainPlayerItem Media is null");
	        					if (item.url.equals("")) {
		        					l.onError(SkyPlayerError.URL_NULL_I);
		        					return;
		        				}
	        					if (item.source.equals("")) {
	    							if (item.urlType.equals("mirono") || item.urlType.equals("v_sohu")) {
	    								item.source = "mirono";
	    							}
	    						}
	        				}
        				}
        				
        				// The true flag separates this call from the public checkDataBase, which
        				// passes false; the segment index is fetched only for items with an id and
        				// a positive index.
        				item = SkyVideoOnline.getInstance().checkDataBase(item, true);
        				if (!item.id.equals("") && item.index > 0) {
        					item = SkyPlayerWebController.getInstance().getVideoSegmentIndex(item);
        				}
        			} else {
        				if (item.total > 1) {
        					item = SkyPlayerWebController.getInstance().getVideoSegmentIndex(item);
        				}
        			}
    				
    				// A mirono source, or the iqiyi and qq url types, play the stored url directly.
    				// Every other item goes through the resolver.
    				if (item.source.equals("mirono") || item.urlType.equals("iqiyi") || item.urlType.equals("qq")) {
    					item.playUrl = item.url;
    				} else {
    					item = getVideoResolverItem(item);
    				}
    				
    				// History is looked up only when the item carries a uid.
    				if (!item.uid.equals("")) {
        				item = SkyPlayerWebController.getInstance().getHistory(item);
        			}
    				
    				// A superseded thread exits here, before any listener callback or play-list
    				// change.
    				if (SkyPlayerUtils.explainThread != this) return;
    				// An empty playUrl is only logged; the listener gets no done or error
    				// callback.
    				if (!item.playUrl.equals("")) {
    					l.onExplainPlayerItemDone(item);
    					
    					if (SkyPlayerUtils.skyMPlayer == null) return;
    					SkyPlayerUtils.skyMPlayer.clearPlayList();
    					
    					// For a multi-item list, the explained item replaces the start entry and
    					// every entry's total becomes the list size. For example, 3 items each get
    					// total 3. Removing and re-adding at the same index keeps the order
    					// unchanged.
    					if (itemList.size() > 1) {
    						itemList.remove(startIndex);
    						itemList.add(startIndex, item);
    						for (int i = 0; i < itemList.size(); i++) {
    							SkyPlayerItem item2 = itemList.get(i);
        						item2.total = itemList.size();
        						itemList.remove(i);
        						itemList.add(i, item2);
        					}
    						
    						if (SkyPlayerUtils.skyMPlayer == null) return;
    						SkyPlayerUtils.skyMPlayer.updatePlayList(itemList);

    						item.total = itemList.size();
    						l.onCurrentPlayItem(item, false);
    					} else {
    						// For a single item, one with an id fetches the rest of its series in
    						// the background; one without an id replaces the list entry, using
    						// htmlUrl as its url and notifying the listener when htmlUrl is set.
    						if (!item.id.equals("")) {
    							startupPlayListThread(item);
    						} else {
    							itemList.remove(0);
    							if (item.htmlUrl != null) {
    								item.url = item.htmlUrl;
    								l.onCurrentPlayItem(item, false);
    							}
    							itemList.add(item);
    							
    							if (SkyPlayerUtils.skyMPlayer == null) return;
    							SkyPlayerUtils.skyMPlayer.updatePlayList(itemList);
    						}
    					}
    				} else {
    					SkyLogger.d("ZC", ">ZC<  item playUrl is error = " + item.playUrl);
    				}
    				
    				Thread.sleep(300);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    			// Only clears the field if it still points to this thread, so a newer thread's
    			// registration is left intact.
    			if (SkyPlayerUtils.explainThread == this) {
    				SkyPlayerUtils.explainThread = null;
    			}
    		}
    	};
    	SkyPlayerUtils.explainThread.start();
	}

	@Override
	public void ExplainPlayerItem(List<SkyPlayerItem> itemList, int startIndex) {}
	
	public void run(String urlType, ViewGroup layout) {
		SkyVideoOnline.getInstance().run(urlType, layout);
	}
	
	public void run(SkyPlayerDecoder decoder) {
		SkyVideoOnline.getInstance().run(decoder);
	}

	public void setDisplayMode(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE displayMode) {
		SkyVideoOnline.getInstance().setDisplayMode(displayMode);
	}
	
	public SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
		return SkyVideoOnline.getInstance().getDisplayMode();
	}

	public SkyPlayerItem checkDataBase(SkyPlayerItem item) {
		return SkyVideoOnline.getInstance().checkDataBase(item, false);
	}

	public void writeInDataBase(SkyPlayerItem item) {
		SkyVideoOnline.getInstance().writeInDataBase(item);
	}
	
	public void delDataBaseRecord(SkyPlayerItem item) {
		SkyVideoOnline.getInstance().delDataBaseRecord(item);
	}
	
	public void delDataBaseFile() {
		SkyVideoOnline.getInstance().delDataBaseFile();
	}
	
	public void setVideoLayout(int width, int height, int top, int left) {
		SkyVideoOnline.getInstance().setVideoLayout(width, height, top, left);
	}

	public int getVideoHeight() {
		return SkyVideoOnline.getInstance().getVideoHeight();
	}

	public int getVideoWidth() {
		return SkyVideoOnline.getInstance().getVideoWidth();
	}
	
	public int getBufferPercentage() {
		return SkyVideoOnline.getInstance().getBufferPercentage();
	}
	
	public int getDownloadSpeed() {
		return SkyVideoOnline.getInstance().getDownloadSpeed();
	}

	public SkyPlayerDecoder getDecoderMode() {
		return SkyVideoOnline.getInstance().getDecoderMode();
	}
	
	public boolean setDecoderMode(SkyPlayerDecoder decoderMode) {
		return SkyVideoOnline.getInstance().setDecoderMode(decoderMode);
	}
	
	/**
	 * Also used by the explain thread for every item that is not played directly.
	 */
	public SkyPlayerItem getVideoResolverItem(SkyPlayerItem item) {
		return SkyVideoOnline.getInstance().getVideoResolverItem(item);
	}
	
	/**
	 * Forwards to the singleton's resolverUrlResolution.
	 */
	public String resolverUrl(String url) {
		return SkyVideoOnline.getInstance().resolverUrlResolution(url);
	}
	
	public SkyPlayerResolution getPlayerResolution(int index) {
		return SkyVideoOnline.getInstance().getPlayerResolution(index);
	}
	
	public List<SkyPlayerResolution> getPlayerResolutionList() {
		return SkyVideoOnline.getInstance().getPlayerResolutionList();
	}
	
	/**
	 * currentSource is updated before the lookup, so it changes even when get throws for an
	 * out-of-range index.
	 */
	public SkyPlayerSource getPlayerSource(int index) {
		currentSource = index;
		return listSources.get(index); 
	}
	
	/**
	 * Returns the current list object; a later explain swaps in a new list, so a reference
	 * obtained earlier will not see the change.
	 */
	public List<SkyPlayerSource> getPlayerSourceList() {
		return listSources;
	}
	
	public int getCurrentSourceIndex() {
		return currentSource;
	}
	
	public int getCurrentResolutionIndex() {
		return SkyVideoOnline.getInstance().getCurrentResolutionIndex();
	}
	
	private void startupPlayListThread(final SkyPlayerItem item) {
		SkyPlayerUtils.listThread = new Thread("Getting VideoOnline Play List"){
			@Override
    		public void run() {
    			try {
    				Thread.sleep(10);
    				
    				if (item.total > 1) {
    					// the play list is fetched in pages of 60 segments
    					int segment = item.total % 60 == 0 ? (item.total / 60) : (item.total / 60 + 1);
    					for (int i = 0; i < segment; i++) {
    						List<SkyPlayerItem> list = SkyPlayerWebController.getInstance().getVideoListSegments(item, i, 60);
    						// Stops paging if the shared player has been cleared; each page is
    						// appended through updatePlayList in page order.
    						if (SkyPlayerUtils.skyMPlayer == null) return;
    						SkyPlayerUtils.skyMPlayer.updatePlayList(list);
        				}
    				}
    				
    				Thread.sleep(300);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    			// Cleared without checking identity, unlike explainThread, so a newer list
    			// thread's reference can be overwritten here.
    			SkyPlayerUtils.listThread = null;
    		}
    	};
    	SkyPlayerUtils.listThread.start();
	}

}
