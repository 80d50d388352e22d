/*
 * Fetches playback data from the web service and maps it onto SkyPlayerItem objects for the
 * player. One shared instance picks the media server when it is constructed and reuses its factory
 * for video segment, source and music lookups, while the EPG channel and history calls read the
 * server setting on each call. Video lookups choose between no provider filter and a fixed
 * provider filter, based on the item's phone flag. Most methods catch every exception, print or
 * log it, and return what they have: a partial list, the input item, or null; updateHistory lets
 * exceptions through.
 */
package com.elraro.framework.player.webservice;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.mediaFactory.Resource;
import com.obbetia.webSDK.webservice.mediaFactory.model.EpgChannel;
import com.obbetia.webSDK.webservice.mediaFactory.model.Media;
import com.obbetia.webSDK.webservice.resource.Music;
import com.obbetia.webSDK.webservice.user.History.AddResult;
import com.obbetia.webSDK.webservice.user.History.HistoryService;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.movieplatform.application.CTools;

import java.util.LinkedList;
import java.util.List;

public class SkyPlayerWebController {
	private static SkyPlayerWebController instance = null;

	/**
	 * Factory for the server chosen in the constructor, used by the video segment, source and
	 * music lookups.
	 */
	private WebComplexFactory web;

	public static SkyPlayerWebController getInstance() {
		if (instance == null) {
			instance = new SkyPlayerWebController();
		}
		return instance;
	}

	private SkyPlayerWebController() {
		// MOVIE_SERVER takes priority; the general current server is used only when it is missing
		// or empty.
		String server = SkyGeneralProperties.getProperty("MOVIE_SERVER");
		if (server == null || server.equals("")) {
			server = SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_SERVER);
		}
		web = WebComplexFactory.getInstance(server);

		// An existing session is kept, and the player's session is installed only when none is
		// set.
		if (CTools.isEmpty(RestClient.getSession())) {
			RestClient.setSession(SkyPlayer.SESSION);
		}
	}

	/**
	 * Builds one item per non-null media on the requested page, each inheriting id, total,
	 * provider, source, URL type and history flags from the parent item. Any exception, such as a
	 * non-numeric play time or a media with no sources, ends the loop and returns the items built
	 * so far.
	 */
	public List<SkyPlayerItem> getVideoListSegments(SkyPlayerItem mItem,int pPage,int pPagesize) {
		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
		List<Media> mediaList = new LinkedList<Media>();
		try {
			Resource<Media> mediaSource;
			// Phone items request no provider filter, and all others pass a fixed comma-separated
			// provider list.
			if(mItem.phone){
				mediaSource = web.getClassInstance(Resource.class, Media.class,mItem.provider,"");
			}else{
				mediaSource = web.getClassInstance(Resource.class, Media.class,mItem.provider, "mirono,v_sohu,iqiyi,qq");
			}
			ResultList<Media> resultList = mediaSource.listSegments(mItem.id, pPage, pPagesize, mItem.source);
			mediaList = resultList.getObjects();
			for (int i = 0; i < mediaList.size(); i++) {
				Media media = mediaList.get(i);
				if (media != null) {
					SkyPlayerItem item = new SkyPlayerItem();
					item.url = media.sources.get(0).url;
					item.name = media.title;

					// Collection is shifted down by one, so collection 1 gives index 0 and childId
					// "0".
					item.index = media.collection - 1;
					item.childId = String.valueOf(item.index);
					item.id = mItem.id;
					item.type = SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE;
					if (media.images != null&&!media.images.isEmpty()) {
						item.iconUrl = media.images.get(0).url;
					}
					// Falls back to the parent's icon when the media has no image or the first
					// image URL is empty.
					if (item.iconUrl == null || item.iconUrl.equals("")) {
						item.iconUrl = mItem.iconUrl;
					}
					item.total = mItem.total;
					item.listName = media.segment_title;
					String start = media.sources.get(0).start_playTime;
					String end = media.sources.get(0).end_playTime;
					// Play times are set only when present; Integer.parseInt throws on a
					// non-numeric value, which the outer catch turns into an early return.
					if (start != null && !start.equals("")) {
						item.movieStart = Integer.parseInt(start);
					}
					if (end != null && !end.equals("")) {
						item.movieEnd = Integer.parseInt(end);
					}
					item.provider = mItem.provider;
					item.source = mItem.source;
					item.urlType = mItem.urlType;
					item.zongYi = mItem.zongYi;
					item.needHistory = mItem.needHistory;
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Fetches one segment and writes it into the given item, which is returned whether or not the
	 * lookup worked.
	 */
	public SkyPlayerItem getVideoSegmentIndex(SkyPlayerItem item) {
		List<Media> mediaList = new LinkedList<Media>();
		try {			
			Resource<Media> mediaSource;
			if(item.phone){
				mediaSource = web.getClassInstance(Resource.class, Media.class,item.provider,"");
			}else{
				mediaSource = web.getClassInstance(Resource.class, Media.class,item.provider, "mirono,v_sohu,iqiyi,qq");
			}
			// The item's current index serves as the page number with a page size of one. The
			// index is then replaced by the returned collection minus one, so collection 5 gives
			// index 4.
			ResultList<Media> resultList = mediaSource.listSegments(item.id, item.index, 1, item.source);
			mediaList = resultList.getObjects();
			// An empty result throws here and is caught below, which leaves the item unchanged.
			Media media = mediaList.get(0);
			if (media != null) {
				item.url = media.sources.get(0).url;
				item.name = media.title;
				item.index = media.collection - 1;
				item.childId = String.valueOf(item.index);
				item.type = SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE;
				if (media.images != null&&!media.images.isEmpty()) {
					String mUrl = media.images.get(0).url;
					// A new icon replaces the old one only when it is non-empty, so otherwise the
					// item keeps its earlier icon.
					if(mUrl!=null&&!mUrl.equals("")){
						item.iconUrl = mUrl;
					}
				}
				item.listName = media.segment_title;
				String start = mediaList.get(0).sources.get(0).start_playTime;
				String end = mediaList.get(0).sources.get(0).end_playTime;
				if (start != null && !start.equals("")) {
					item.movieStart = Integer.parseInt(start);
				}
				if (end != null && !end.equals("")) {
					item.movieEnd = Integer.parseInt(end);
				}
				item.needParse = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	public Media getSourceMedia(SkyPlayerItem item) {
		try {
			Resource<Media> mediaSource;
			if(item.phone){
				mediaSource = web.getClassInstance(Resource.class, Media.class,item.provider,"");
			}else{
				mediaSource = web.getClassInstance(Resource.class, Media.class,item.provider, "mirono,v_sohu,iqiyi,qq");
			}
			// Returns the full source record for the item's id, or null if the lookup throws.
			return mediaSource.showSource(item.id);
		} catch (Exception e) {
			SkyLogger.d("ZC", ">ZC< getSourceMedia  Exception =" + e.toString());
		}
		return null;
	}
	
	public EpgChannel getEpgChannel(SkyPlayerItem item) {
		try {
			// Reads the current server on each call instead of using the field's factory, so
			// MOVIE_SERVER does not apply here.
			String server = SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_SERVER);
			WebComplexFactory web =  WebComplexFactory.getInstance(server);
			// Uses the factory overload that takes no provider filter.
			Resource<EpgChannel> epgChannelSource = web.getClassInstance(Resource.class, EpgChannel.class,item.provider);
			return epgChannelSource.showSource(item.id);
		} catch (Exception e) {
			SkyLogger.d("ZC", ">ZC< getEpgChannel  Exception =" + e.toString());
		}
		return null;
	}
	

	/**
	 * Registers a history entry at most once per item. When hid is empty it builds a resource
	 * path, adds the entry and stores the returned hid, so later calls skip the request. A null
	 * hid throws and is caught, and the item comes back unchanged.
	 */
	public SkyPlayerItem getHistory(SkyPlayerItem item) {
		try {
			if (item.hid.equals("")) {
				if(item.rsPath == null || item.rsPath.equals("")) {
					// Default path is id/provider/index, so id 123, provider p and index 2 give
					// "123/p/2".
					item.rsPath = item.id + "/" + item.provider + "/" + item.index;
				}
				HistoryService history = new HistoryService(SkyGeneralProperties
						.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_TC_SERVER));
				AddResult add = history.addHistory(item.uid, "VIDEO",
						item.rsPath, item.url, item.name, item.position);
				// The server's stored point becomes the resume position only when it is an actual
				// offset; an empty point, "0" or "END" keeps the item's own position.
				if (add != null && add.getPoint() != null
						&& !add.getPoint().equals("") && !add.getPoint().equals("0")&& !add.getPoint().equals("END")) {
					item.position = add.getPoint();
				}
				if (add != null) {
					item.hid = String.valueOf(add.getHid());
				}
			}
			
			SkyLogger.d("ZC", ">ZC<  getHistory  uid  rsPath  position=" + item.uid+"/"+item.rsPath+"/" + item.position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return item;
	}

	/**
	 * Sends the new playback point for an existing history entry; exceptions here are not caught
	 * and reach the caller.
	 */
	public void updateHistory(long hid, String point) {
		SkyLogger.d("ZC", ">ZC<  updateHistory  hid  point =" + hid + "/"
				+ point);
		HistoryService history = new HistoryService(SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_TC_SERVER));
		history.updatePoint(hid, point);
	}

	/**
	 * Returns the given item first, then each track in its category except the one whose id
	 * matches the item's childId, so the current track is not listed twice.
	 */
	public List<SkyPlayerItem> getMusicListSegments(SkyPlayerItem mItem,int pPage,int pPagesize) {
		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
		SkyPlayerItem item = mItem;
		list.add(item);
		List<Music> mediaList = new LinkedList<Music>();
		Music music = new Music();
		music.category_id = mItem.id;
		try {
			Resource<Music> musicSource = web.getClassInstance(Resource.class, Music.class);
			ResultList<Music> resultList = musicSource.listSources(music.toCondition(), pPage, pPagesize, null);
			mediaList = resultList.getObjects();
			for (int i = 0; i < mediaList.size(); i++) {
				if (!mItem.childId.equals(mediaList.get(i).id)) {
					item = new SkyPlayerItem();
					item.url = mediaList.get(i).url;
					item.name = mediaList.get(i).title;
					item.childId = mediaList.get(i).id;
					item.iconUrl = mediaList.get(i).singer_picture;
					item.lrcUrl = mediaList.get(i).lrc;
					item.description = mediaList.get(i).singer;
					// Index counts from one across pages and includes skipped tracks: page 2, size
					// 10 and i 3 give 24.
					item.index = pPage*pPagesize+i + 1;
					item.id = mItem.id;
					item.type = SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE;
					item.iconUrl = mediaList.get(i).thumb;
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
