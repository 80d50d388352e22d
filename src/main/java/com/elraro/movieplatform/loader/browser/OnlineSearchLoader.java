/*
 * Serves the search screen: a hot-search list when there is no keyword, or paged keyword search
 * results otherwise. loadData first picks the search and resource clients for the node's content
 * provider through getProcess. The hot list comes from the resource client's top list, 40 per
 * page. A keyword search goes through searchAC, 30 per page, with an optional filter condition.
 * getSearchFilter fetches the search filter definition once, caches it in searchFilter and copies
 * it onto each node, and getFilterJsonStr turns the user's filter selection into the search
 * condition. Each result becomes a node through OnlineMoviePlatform.getDetail and is marked with
 * the provider "search".
 */
package com.elraro.movieplatform.loader.browser;

import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.mediaFactory.Resource;
import com.obbetia.webSDK.webservice.mediaFactory.model.AttributeEnums;
import com.obbetia.webSDK.webservice.mediaFactory.model.Media;
import com.obbetia.webSDK.webservice.resource.ResourceEnum;
import com.obbetia.webSDK.webservice.search.Search;
import com.obbetia.webSDK.webservice.search.SearchObject;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.data.MediaUIControl;
import com.elraro.media.base.Filter;
import com.elraro.media.base.FilterJson;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.movieplatform.loader.data.AbsLoader;
import com.elraro.movieplatform.service.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class OnlineSearchLoader extends AbsLoader {
	private static OnlineSearchLoader instance = null;
	private Search<SearchObject> process = null;
	private Resource<Media> rs = null;
	/**
	 * The provider key that process and rs were last built for. getProcess compares against it to
	 * decide whether to rebuild them.
	 */
	private String lastKey = null;
	/**
	 * The serialized filter definition. Once it is non-empty, it is reused for every later call
	 * and never fetched again.
	 */
	private String searchFilter = null;
	
	public static OnlineSearchLoader getInstance() {
		if (instance == null) {
			instance = new OnlineSearchLoader();
		}
		return instance;
	}

	@Override
	public void init() {
	}
	/**
	 * Creates the search and resource clients for a provider key, with null or empty mapped to
	 * "elraro". Both are reused only while the key is unchanged and both exist. A failed creation
	 * leaves them null, so the next call with the same key builds them again.
	 */
	@SuppressWarnings("unchecked")
	private void getProcess(String key) {
		try {
			if(key == null || key.equals("")){
				key = "elraro";
			}
			if(lastKey != null && lastKey.equals(key) && process != null && rs != null){
				return;
			}
			WebComplexFactory sdk = WebComplexFactory.getInstance(SessionManager.getInstance().getServer());
			try {
				process = (Search<SearchObject>) sdk
						.getClassInstance(Search.class, SearchObject.class,
								key,SessionManager.getInstance().getVideoSupport());
				rs = sdk.getClassInstance(Resource.class,Media.class, key,SessionManager.getInstance().getVideoSupport());
			} catch (Exception e) {
				process = null;
				rs = null;
				e.printStackTrace();
			}
			lastKey = key;
			Log.i("CRuby_init"," rs = "+rs+";company ="+key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public MediaNode getRootNode() {
		if (root == null) {
			root = new MediaNode();
			root.name = "search";
			root.fileType = MediaNode.FileType.FILEBROWSER;
			root.url = "//search:";
			root.from = getDataFromType();
		}
		return root;
	}

	@Override
	public MediaNodeCollection loadData(MediaNode item, int count, Filter filter)
			throws InterruptedException {
		if(item != null)
			item.from = this.getDataFromType();
		
		// An empty provider falls back to "elraro" before the clients are chosen.
		if(item.content_providers == null || item.content_providers.equals("")){
			item.content_providers = "elraro";
		}
		Log.i("CRuby","search content_providers = "+item.content_providers);
		getProcess(item.content_providers);
		
		// The hot list is shown when url is null, or when url is empty on the first page. An empty
		// url with count > 0 goes to the keyword branch instead.
		if ((item.url == null || (item.url.equals("") && count == 0))) {
			// hot key
			List<MediaNode> items = new ArrayList<MediaNode>();
			try {
				Log.i("CRuby", "session = "+RestClient.getSession()+"; rs"+rs);
				// Asks for page count of the hot-search top list, 40 entries per page.
				ResultList<Media> lists = rs.listTops(ResourceEnum.TOP_KEY.hotSearch.toString(), count, 40);
				// In test mode only, an empty first page shows a toast with the total from the
				// backend, or "null" when there is no response.
				if (count == 0 &&(lists == null || lists.result == null || lists.result
						.size() == 0) && MediaUIControl.getIsTest()) {
					MediaUIControl.showToast("后台返回数据:"+(lists ==null? "null":lists.total));
				}
				if (lists != null) {
					item.totalChildCount = lists.total;
					item.from = this.getDataFromType();
					Log.i("CRuby", "result size : "
							+ lists.total);
					if (lists.result != null && lists.result.size() > 0) {
						for (Media m : lists.result) {
							MediaNode node = OnlineMoviePlatform.getInstance().getDetail(new MediaNode(), m);
							if (node != null) {
								node.from = this.getDataFromType();
								node.needPlay = false;
								node.content_providers = "search";
								items.add(node);
							}
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// The filter is loaded even for the hot list, so the node carries the filter
			// definition before any keyword is typed.
			try {
				getSearchFilter(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("CRuby","load hot search size:"+items.size()+";count = "+count);
			MediaNodeCollection collection = new MediaNodeCollection();
			collection.setChilds(items
					.toArray(new MediaNode[items.size()]));
			return collection;
		} else {
			try {
				getSearchFilter(item);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Log.i("CRuby_time", "###########search key"+item.url+";"+System.currentTimeMillis());
			MediaNodeCollection collection = null;
			String condition = "";
			// A condition is built only when the caller passed a filter and a filter definition
			// has already been cached. Otherwise the search runs with an empty condition.
			if(filter != null && searchFilter != null && searchFilter.length()>0){
				condition=getFilterJsonStr(filter);
			}
			Log.i("CRuby", "search keyword = " + item.url+"; condition = "+condition);
			try {
				// With no layout id yet, the first request uses "1".
				if(item.uilayoutid == null || "".equals(item.uilayoutid)){
					item.uilayoutid = "1";
				}
				// Each page holds 30 items, and the check uses >=. For example, with a total of
				// 60, page 2 starts at 60 and returns null, while page 1 (30) is still requested.
				if(item.totalChildCount > 0){
					if(count*30 >=item.totalChildCount ){
						return null;
					}
				}
				ResultList<SearchObject> re = process.searchAC(item.url, condition,
						count,30,"",item.uilayoutid);
				Log.i("CRuby_time", "-----------search key end "+item.url+";"+System.currentTimeMillis());
				if (count == 0 && (re == null || re.result == null || re.result.size() == 0) && MediaUIControl.getIsTest()) {
					MediaUIControl.showToast("后台返回数据:"+(re ==null? "null":re.total));
				}
				Log.i("CRuby", "session = "+RestClient.getSession()+"; rs"+rs);
				if (re != null) {
					item.totalChildCount = re.total;
					item.from = this.getDataFromType();
					// The layout flag from the response is stored on the node and sent back with
					// the next page request.
					item.uilayoutid = ""+re.flag;
					if(re.result != null){
						List<MediaNode> items = new ArrayList<MediaNode>();
						for (SearchObject obj : re.result) {
							MediaNode node = getSearchSource(obj);
							if (node != null) {
								node.from = this.getDataFromType();
								node.needPlay = false;
								node.uilayoutid = "0";
								node.content_providers = "search";
								items.add(node);
							}
						}
						Log.i("CRuby", "total :"+re.total+";current received :"+items.size());
						collection = new MediaNodeCollection();
						// A finalPage value of "true" marks the collection as the last page.
						if("true".equals(re.finalPage))
							collection.setFinal(true);
						collection.setChilds(items.toArray(new MediaNode[items.size()]));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return collection;
		}
	}

	/**
	 * Only objects whose type equals the Media type id are converted. The result JSON is parsed as
	 * Media and expanded by OnlineMoviePlatform.getDetail.
	 */
	private MediaNode getSearchSource(SearchObject obj) {
		if (obj.type.equals(Media.getTypeID())) {
			if (obj.result != null) {
				Media media = SkyJSONUtil.getInstance().parse(
						obj.result, Media.class);
				if (media != null) {
					return OnlineMoviePlatform.getInstance()
							.getDetail(new MediaNode(), media);

				}
			}
		}
		return null;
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
		// regardless.
		OnlineMoviePlatform.getInstance().checkInBeforeExec(item);
		return false;
	}

	@Override
	public boolean getNeedClearCache() {
		return false;
	}

	@Override
	public MediaNode.DataFromType getDataFromType() {
		return MediaNode.DataFromType.ONLINE_SEARCH;
	}
	/**
	 * On a cache hit, the stored definition is copied onto the node. Otherwise listEnums is tried
	 * once, because the loop runs a single pass. An empty or failed result leaves the cache empty,
	 * so the next call tries again.
	 */
	private void getSearchFilter(MediaNode item) throws Exception{
		if (searchFilter != null && !searchFilter.equals("")) {
			item.filter = searchFilter;
		}else{
			List<AttributeEnums> sourList = null;
			for(int i=0; i<1; i++){
				if(sourList == null) {
					try {
						sourList = rs.listEnums("1", "0", "", "search");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					break;
				}
			}
			if (sourList != null && sourList.size() > 0) {
				FilterJson json = new FilterJson();
				json.setFilterJson(sourList);
				searchFilter = json.toString();
				item.filter = searchFilter;
				Log.i("CRuby_search", "search filter : " + searchFilter);
			}
		}
	}
	
	/**
	 * Parses the cached definition and lets FilterJson map the user's selected filter onto the
	 * search condition string.
	 */
	private String getFilterJsonStr(Filter filter){
		FilterJson json = new FilterJson(searchFilter);
		return json.getSearchFilterJson(filter.filter);
	}
}
