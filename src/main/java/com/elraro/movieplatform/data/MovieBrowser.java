/*
 * Caches paged child lists of media nodes and tracks the path through nested levels for the UI.
 * enter, getPage and filter set the current page and parent, then loadData either serves a page
 * from a MovieDataCache and notifies the listener, or asks FileBrowserApi to fetch it with this
 * object as the callback. Replies land in recvListData, which creates or extends the entry for the
 * parent (unfiltered in cache, filtered in filterCache) and notifies the listener when the reply
 * matches the current page. A stack of LevelInfo records the parent and page of each level, so
 * back can restore the previous one from cache.
 */
package com.elraro.movieplatform.data;

import com.elraro.media.api.Log;
import com.elraro.media.base.Filter;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.media.base.SkyBrowserType;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.service.FileBrowserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * ui 数据缓存
 */
public class MovieBrowser extends BrowserBase implements UIDataApi.ILoadListener{
	
	private static final String tag = "CRuby_Movie";
	
	private static MovieBrowser instance = null;

	/**
	 * Entry whose pages are on screen; null means the next loadData fetches from the network.
	 */
	private MovieDataCache currentData = null;
	
	/**
	 * Filtered entries, keyed by the parent identifity followed by the filter's string form.
	 */
	private Map<String, MovieDataCache> filterCache = null;
	private ListData currentIdentifity = null;
	protected Map<String, MovieDataCache> cache = null;
	/**
	 * One LevelInfo per entered level, newest on top; back pops it and exit empties it.
	 */
	private Stack<LevelInfo> stack = null;
	private Stack<LevelCache> stacks = null;
	private MediaNode parentNode = null;
	
	private MovieBrowser(){
		cache = new HashMap<String, MovieDataCache>();
		filterCache = new HashMap<String, MovieDataCache>();
		stack = new Stack<LevelInfo>();
		stacks = new Stack<LevelCache>();
	}
		
	public static MovieBrowser getInstance(){
		synchronized (MovieBrowser.class) {
			if(instance == null){
				instance = new MovieBrowser();
			}
			return instance;
		}
	}

	@Override
	public void search(String key, String company) {
	}
	
	/**
	 * Drops all cached pages and snapshots; the level stack is left as it is.
	 */
	@Override
	public void clearCache(){
		if(cache != null){
			cache.clear();
		}
		if(filterCache != null){
			filterCache.clear();
		}
		if(stacks != null){
			stacks.clear();
		}
	}
	
	/**
	 * Points the browser at data without loading anything or touching the level stack; currentData
	 * becomes null when that identifity is not cached.
	 */
	public void setData(ListData data){
		currentIdentifity = data;	
		parentNode = MediaNode.getMediaNode(data);
		currentData = cache.get(data.getIdentifity());
	}
	
	public String getParentName(){
		return parentNode == null?"":parentNode.name;
	}
	
	public String getParentId(){
		return parentNode == null?"":parentNode.id;
	}
	
	/**
	 * Descends into parent: the page shown at the current top level is saved first so back can
	 * return to it, then page 0 is loaded with push set so the new level is recorded once its data
	 * is served.
	 */
	@Override
	public void enter(ListData parent){
		if(stack.size() > 0){
			stack.peek().page = currentPage;
		}
		currentPage = 0;
		currentIdentifity = parent;
		parentNode = MediaNode.getMediaNode(parent);
		currentData = cache.get(parent.getIdentifity());
		try{
			// For parents from the two source types checked here, the cached entry is removed and
			// emptied, so their children are fetched again rather than served from cache.
			if(currentData != null && currentData.getParentNode() != null && (currentData.getParentNode().from == MediaNode.DataFromType.WEIXIN_MOVIE || currentData.getParentNode().from == MediaNode.DataFromType.QIYI_RECORD)) {
				Log.i("CRuby", "############ clear all cache ############");
				if(cache != null && cache.containsKey(parent.getIdentifity())) {
					cache.remove(parent.getIdentifity());
				}
				currentData.clearData();
				currentData = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadData(parent, parentNode, null, currentPage, true);
	}
	
	@Override
	public void getPage(int page) {
		// Does nothing until an entry is current; the stored title and filter of that entry are
		// reused.
		if(currentData != null){
			currentPage = page;
			if(listener != null){
				loadData(currentData.getParentUITitle(), parentNode, currentData.getFilter(), currentPage, false);
			}
		}
	}
	
	@Override
	public void filter(Filter filter) {
		currentPage = 0;
		String identifity = currentIdentifity.getIdentifity();
		Log.i(tag, "!!!!!!!!!!!!!!!!!!!! filter id :"+identifity);
		currentData = filterCache.get(identifity+filter);
		if(currentData == null){
			loadData(null, parentNode, filter, 0, false);
		}else{
			loadData(currentData.getParentUITitle(), parentNode, filter, 0, false);
		}
	}
	
	public void interruptLoading() {
		
	}
	
	/**
	 * Returns one level. With zero or one level left, the stack is emptied and the listener's
	 * onExit is called. Otherwise the top is popped and the level beneath becomes current again
	 * with its saved page and title.
	 */
	public void back(){
		if(currentIdentifity != null){
			currentIdentifity.getIdentifity();
		}
		
		if(stack.size() == 1 || stack.size() == 0){
			if(stack.size() == 1){
				stack.pop();
			}
			if(listener != null){
				Log.i(tag, "------ exit ----");
				listener.onExit();
			}
			return;
		}
		
		if(stack.size() > 1){
			LevelInfo pre = stack.pop();
		}
		
		if(stack.size() > 0){
			LevelInfo nowInfo = stack.peek();
			// Example: with levels A, B, C on the stack, back pops C and restores B's entry, page
			// and title from B's LevelInfo.
			currentData = cache.get(nowInfo.parentNode.identifity);
			
			currentPage = nowInfo.page;
			currentIdentifity = nowInfo.uiTitleData;
			if(currentData == null){
				// The cached data for this level is gone, so the level is fetched again and
				// recvListData pushes it back onto the stack.
				stack.pop();
				currentPage = 0;
				if(listener != null){
					listener.onRefreshTitle(currentIdentifity);
				}
				loadData(currentIdentifity, nowInfo.parentNode, null, currentPage, false);
				return;
			}
			if(listener != null){
				listener.onRefreshTitle(currentIdentifity);
				listener.onPageFished(currentData.getData(currentPage), currentPage, currentData.getTotal(),-1);
			}
		}
	}
	
	/**
	 * Empties the level stack only; caches are kept, so re-entering a level can be served from
	 * them.
	 */
	public void exit() {
		if(stack != null && stack.size() > 0){
			while(stack.size() > 0){
				stack.pop();
			}
		}
	}
	
	/**
	 * Moves the level stack into a new LevelCache on stacks, leaving stack empty. Older snapshots
	 * are trimmed first, so at most two remain afterwards. currentIdentifity must be set before
	 * this is called.
	 */
	public void pushCache(){
		Log.i("CRuby_UI", "--------push cache------");
		while(stacks.size() > 1){
			Log.i("CRuby_UI", "stacks remove :"+stacks.get(0).lastIdentifity);
			stacks.remove(0);
		}
		
		Log.i("CRuby_UI", "stacks size :"+stacks.size());
		
		ArrayList<LevelInfo> list = new ArrayList<MovieBrowser.LevelInfo>();
		Stack<LevelInfo> newStack = new Stack<LevelInfo>();
		// Popping into list reverses the order and pushing from its end restores it: levels A, B,
		// C (C on top) become list C, B, A and then newStack A, B, C.
		while(stack.size() > 0){
			list.add(stack.pop());
		}
		newStack.clear();
		for(int i = list.size()  - 1;i >= 0;i --){
			newStack.push(list.get(i));
		}
		LevelCache l = new LevelCache();
		l.stack = newStack;
		l.lastIdentifity = currentIdentifity.getIdentifity();
		stacks.push(l);
		
		Log.i("CRuby_UI", "push cache :"+newStack.size());
	}

	public void popCache(){
		
	}
	
	/**
	 * Serves page for node or starts a fetch; push asks for a LevelInfo to be recorded when the
	 * page is served from cache. "cat_l" nodes use loadLiveList, all others loadNode with the
	 * online movie platform loader type.
	 */
	private void loadData(final ListData parent, final MediaNode node, Filter filter, int page, boolean push){
		Log.i("CRuby_UI", "current data --------------- "+currentData);
		// Nothing cached: the first request asks for pageSize * (X + 1) items starting at page.
		if(currentData == null){
			if("cat_l".equals(node.node_type)){
				FileBrowserApi.getInstance().loadLiveList(node, page, pageSize * (X + 1), this);
			} else{
				FileBrowserApi.getInstance().loadNode(SkyBrowserType.OnlineMoviePlatformLoader.toString(), node, filter, page, pageSize * (X + 1), this);
			}
		}else{
			int total = currentData.getHasLoad();
			// Entry not fully loaded (loaded count differs from total) or still empty: serve the
			// page if present, otherwise fetch just that page. Example: total 100 with 40 loaded
			// takes this branch; total 40 with 40 loaded goes straight to the listener below.
			if(currentData.getTotal() != total || total == 0){
				if(currentData.getTotal() < total){
					Log.i("CRuby_UI", "this is a bad thing");
				}
				
				ListData[] data = currentData.getData(page);
				if(data != null && data.length > 0){
					if(listener != null){
						if(push){
							LevelInfo l = new LevelInfo();
							l.page = currentPage; 
							l.parentNode = currentData.getParentNode();
							l.uiTitleData = parent;
							stack.push(l);
							Log.i(tag, "push stack , 进入 下一层级 ，当前 stack 大小："+stack.size());
						}
						listener.onPageFished(data, page, currentData.getTotal(),-1);
					}
					
					// After a cached page is shown, page X + page is fetched ahead, one pageSize,
					// when it is not cached yet.
					data = currentData.getData(X + page);
					if(data == null || data.length == 0){
						if("cat_l".equals(node.node_type)){
							FileBrowserApi.getInstance().loadLiveList(node, X + page, pageSize, this);
						}else{
							FileBrowserApi.getInstance().loadNode(SkyBrowserType.OnlineMoviePlatformLoader.toString(), node, filter, page + X, pageSize, this);
						}
					}
				}else{
					if("cat_l".equals(node.node_type)){
						FileBrowserApi.getInstance().loadLiveList(node, page, pageSize, this);
					}else{
						FileBrowserApi.getInstance().loadNode(SkyBrowserType.OnlineMoviePlatformLoader.toString(), node, filter, page, pageSize, this);
					}
				}
				
			}else{
				if(listener != null){
					if(push){
						LevelInfo l = new LevelInfo();
						l.page = currentPage; 
						l.parentNode = currentData.getParentNode();
						l.uiTitleData = parent;
						stack.push(l);
					}
					Log.i(tag, "push stack , 进入 下一层级 ，当前 stack 大小："+stack.size());
					listener.onPageFished(currentData.getData(page), page, currentData.getTotal(),-1);
				}
			}
		}
	}
	
	/**
	 * Saved state of one level: the parent node whose entry is looked up in cache by its
	 * identifity, the ListData used as title, and the page last shown.
	 */
	private class LevelInfo{
		public MediaNode parentNode = null;
		public ListData uiTitleData = null;
		public int page = -1;
	}
	
	private class LevelCache{
		public String lastIdentifity;
		public Stack<LevelInfo> stack;
	}
	
	@Override
	public void recvFilterData(MediaNode data) {
	}

	@Override
	public void recvDetailData(MediaNode data) {
	}

	/**
	 * Stores a page of children returned by FileBrowserApi. Replies without a filter go to cache,
	 * replies with one to filterCache; the listener gets the page only when it is the page
	 * currently shown. Any exception while handling the reply is printed and swallowed.
	 */
	@Override
	public void recvListData(MediaNodeCollection datas) {
		if (datas != null){
			try{
				Filter filter = datas.getFilter();
				Log.i(tag, "UI received  parent name= " + datas.getParent().name + ";id=" + datas.getParent().id + ";identifity=" + datas.getParent().identifity);
				Log.i(tag, "UI received child length:" + datas.getChilds().length + ";total :" + datas.getParent().totalChildCount);
				Log.i(tag, "UI received current page:" + datas.getPage() + ";page size:" + datas.getPageSize());
				if(datas.getFilter() == null){
					if(cache.containsKey(datas.getParent().identifity)){
						Log.i(tag, "map has identifity ");
						MovieDataCache entry = cache.get(datas.getParent().identifity);
						// A level entered again has no current entry until its reply arrives.
						if(currentData == null){
							currentData = entry;
						}
						int page = datas.getPage();
						int pagesize = datas.getPageSize();
						int total = entry.getHasLoad();
						Log.d(tag, "UI has loaded total:" + total + "; current load page:" + page +";pagesize :"+pagesize);
						// Total is refreshed from the parent's totalChildCount on every reply, and
						// page size comes from this browser, not from the reply.
						entry.setTotal(datas.getParent().totalChildCount);
						entry.setPageSize(pageSize);
						entry.addData(datas.getChilds(), page, "");
						// A reply for another entry or page is cached silently, so a late prefetch
						// does not replace what is on screen.
						if(listener != null && currentPage == page && entry == currentData){
							listener.onPageFished(currentData.getData(currentPage), currentPage, currentData.getTotal(),-1);
						}
					}else{
						Log.i(tag, "map has no identifity ");
						// A new unfiltered entry becomes current even when the reply is empty, but
						// it is cached and recorded as a level only when it has children; an empty
						// reply is therefore fetched again on the next visit.
						currentData = new MovieDataCache(datas.getParent().identifity);
						currentData.setParentNode(datas.getParent());
						currentData.setPageSize(pageSize);
						currentData.setParentUITitle(currentIdentifity);
						currentData.setTotal(datas.getParent().totalChildCount);
						int page = datas.getPage();
						if(datas.getChilds().length > 0){
							cache.put(datas.getParent().identifity, currentData);
							Log.i(tag, "add data childs length:" + datas.getChilds().length);
							currentData.addData(datas.getChilds(), page, "");
						}
						if(datas.getChilds().length > 0){
							LevelInfo l = new LevelInfo();
							l.page = currentPage;
							l.parentNode = datas.getParent();
							l.uiTitleData = currentIdentifity;
							stack.push(l);
						}
						Log.i(tag, "push stack , 进入 下一层级 ，当前 stack 大小："+stack.size());

						if(listener != null && currentPage == page){
							listener.onPageFished(currentData.getData(currentPage), currentPage, currentData.getTotal(),-1);
						}
					}
				}else{
					// Filtered replies always become the current entry, whether found in
					// filterCache or newly created.
					if(filterCache.containsKey(datas.getParent().identifity + filter)){
						currentData = filterCache.get(datas.getParent().identifity + filter);
						int page = datas.getPage();
						currentData.setPageSize(pageSize);
						currentData.setTotal(datas.getParent().totalChildCount);
						currentData.addData(datas.getChilds(), page, null);
						
						if(listener != null && currentPage == page){
							listener.onPageFished(currentData.getData(currentPage), currentPage, currentData.getTotal(),-1);
						}
					}else{
						currentData = new MovieDataCache(datas.getParent().identifity + filter);
						currentData.setFilter(filter);
						currentData.setPageSize(pageSize);
						currentData.setParentNode(datas.getParent());
						currentData.setTotal(datas.getParent().totalChildCount);
						currentData.setParentUITitle(currentIdentifity);
						
						filterCache.put(datas.getParent().identifity + filter, currentData);
						
						int page = datas.getPage();
						currentData.addData(datas.getChilds(), page, null);
						if(listener != null && currentPage == page){
							listener.onPageFished(currentData.getData(currentPage), currentPage, currentData.getTotal(),-1);
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
