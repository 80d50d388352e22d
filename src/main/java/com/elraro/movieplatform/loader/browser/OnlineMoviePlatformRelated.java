/*
 * Loads the media items related to a chosen media node, one page of 36 at a time, through the
 * resource client owned by OnlineMoviePlatform. loadData builds a JSON key from the node's id,
 * asks the client for the relations, and turns each relation's media payload into child nodes
 * through getRelation. Each child is tagged with this loader's source type and inherits the
 * parent's content provider. The parent's totalChildCount is updated from the response and stops
 * paging once the requested page would start past the end.
 */
package com.elraro.movieplatform.loader.browser;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.webSDK.webservice.mediaFactory.Resource;
import com.obbetia.webSDK.webservice.mediaFactory.model.Media;
import com.obbetia.webSDK.webservice.mediaFactory.model.Relation;
import com.elraro.media.api.Log;
import com.elraro.media.base.Filter;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.movieplatform.loader.data.AbsLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineMoviePlatformRelated extends AbsLoader {
	private static OnlineMoviePlatformRelated instance = null;
	/**
	 * Fetched again from OnlineMoviePlatform on every loadData call, so this loader always uses
	 * that loader's current client.
	 */
	private Resource<Media> process = null;

	public static OnlineMoviePlatformRelated getInstance() {
		if (instance == null) {
			instance = new OnlineMoviePlatformRelated();
		}
		return instance;
	}

	@Override
	public void init() {
	}

	@Override
	public MediaNode getRootNode() {
		if (root == null) {
			root = new MediaNode();
			root.name = "moviePlatformRelated";
			root.fileType = MediaNode.FileType.FILEBROWSER;
			root.url = "";
			root.from = this.getDataFromType();
		}
		return root;
	}
	
	@Override
	public MediaNodeCollection loadData(MediaNode item, int count, Filter filter) throws InterruptedException {
		Log.i("CRuby","load related company = "+item.content_providers);
		process = OnlineMoviePlatform.getInstance().getProcess();
		if (item != null){
			item.from = this.getDataFromType();
		}
		List<MediaNode> list = new ArrayList<MediaNode>();
		Log.i("CRuby_time","###########load related key = "+item.url+";"+System.currentTimeMillis());
		try {
			// count is a page index and each page holds 36 items. For example, with a total of
			// 100, page 3 starts at 108 > 100 and returns null, while page 2 (72) is still
			// requested. A total of 0 means unknown and never stops paging.
			if(item.totalChildCount > 0){
				if(count*36 > item.totalChildCount){
					return null;
				}
			}
			// The relation key is a JSON object mapping the id field name to the node's url, which
			// holds the media id.
			Map<String,String> map = new HashMap<String,String>();
			map.put(Relation.KeyEnum.id.toString(), item.url);
			String pKey = SkyJSONUtil.getInstance().compile(map);
			Log.i("CRuby_time","###########load related key = "+pKey+";"+System.currentTimeMillis());
			List<Relation>  re = process.listRelations(pKey, Relation.ResourceType.media, count, 36);
			Log.i("CRuby_time","-----------load related key end "+item.url+";"+System.currentTimeMillis());
			if (re != null && re.size()>0) {
				for(Relation index : re) {
					if(index != null){
						// Each relation overwrites the total, so the last non-null relation in the
						// list sets the parent's child count.
						item.totalChildCount = index.total;
						List<MediaNode> nodes = getRelation(index.resources_type,index.resources);
						if(nodes != null){
							for(MediaNode n:nodes){
								n.from = this.getDataFromType();
								n.content_providers = item.content_providers;
								list.add(n);
							}
						}
					}
				}
				MediaNodeCollection c = new MediaNodeCollection();
				c.setChilds(list.toArray(new MediaNode[list.size()]));
				return c;
			}
		} catch (Exception e) {
			// Interruption is passed on to the caller. Any other failure is only logged and falls
			// through to the null return.
			if (e instanceof InterruptedException) {
				throw (InterruptedException) e;
			}
			Log.i("CRuby", "load related failed, key = " + item.url + "; " + e);
		}
		return null;
	}
	
	/**
	 * Only the media resource type is parsed. Any other type yields an empty list, not null. The
	 * resources string is expected to be a JSON array of Media.
	 */
	public List<MediaNode> getRelation(String resource_type, String resources) {
		List<MediaNode> nodes = new ArrayList<MediaNode>();
		if(resource_type.equals(Relation.ResourceType.media.toString())){
			List<Media> ts = SkyJSONUtil.getInstance()
					.parseArray(resources, Media.class);
			for(Media t:ts){
				MediaNode item = new MediaNode();
				item.from = this.getDataFromType();
				item.id = t.id;
				item.name = t.title;
				item.description = t.description;
				item.fileType = MediaNode.FileType.FILE;
				item.images = t.images;
				item.iconType = MediaNode.IconType.HTTP;
				if(t.images != null && item.images.size() >0){
					// Prefers the image chosen by getImage. If that gives null, it falls back to
					// the first image in the list.
					item.iconurl = t.getImage("c", "v", "");
					if(item.iconurl == null)
						item.iconurl = t.images.get(0).url;
					Log.i("CRuby_related", "icon url = "+item.iconurl);
				}
				// A non-empty superscript is kept as the extra property "tag_image_x".
				if(t.superscript != null && !"".equals(t.superscript)){
					item.setExtraPro("tag_image_x", t.superscript);
				}
				item.sources = t.sources;
				item.current_segment = t.collection;
				item.total_segment = t.total_segment;
				item.update_segment = t.segment;
				nodes.add(item);
			}
		}
		return nodes;
	}
	
	@Override
	public ExecInfo getInfoOnExecFile(MediaNode item) {
		return null;
	}

	@Override
	public boolean checkIn(MediaNode parent, boolean bPreload)
			throws InterruptedException {
		return true;
	}

	@Override
	public MediaNodeCollection preLoadData(MediaNode item, int count)
			throws InterruptedException {
		return null;
	}

	@Override
	protected MediaNode[] searchData(MediaNode item, int count)
			throws InterruptedException {
		return null;
	}

	@Override
	public boolean checkInBeforeExec(MediaNode item) {
		// Execution checks are delegated to OnlineMoviePlatform, but this method returns false
		// whatever that call decides.
		OnlineMoviePlatform.getInstance().checkInBeforeExec(item);
		return false;
	}

	@Override
	public boolean getNeedClearCache() {
		return false;
	}

	@Override
	public MediaNode.DataFromType getDataFromType() {
		return MediaNode.DataFromType.MOVIE_PLATFORM_RELATED;
	}

}
