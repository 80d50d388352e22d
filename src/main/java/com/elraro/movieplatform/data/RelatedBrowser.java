/*
 * Loads related-content lists for a key through FileBrowserApi.loadRelated and caches each key's
 * results in a MovieDataCache, keyed by the parent url that comes back in responses. search,
 * getPage, prePage and nextPage set the current key and page and call load, which serves cached
 * pages to the listener and requests missing ones. Responses arrive in recvListData, which fills
 * the cache and notifies the listener only when the response matches the current key and page.
 * currentKey, currentPage and currentData are state shared by the requesting and the receiving
 * side.
 */
package com.elraro.movieplatform.data;

import com.elraro.media.api.Log;
import com.elraro.media.base.Filter;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.service.FileBrowserApi;

import java.util.HashMap;
import java.util.Map;

public class RelatedBrowser extends BrowserBase implements UIDataApi.ILoadListener {
	private static final String tag = "CRuby_Search";

	private static RelatedBrowser instance = null;
	private String currentKey = "";
	protected Map<String, MovieDataCache> map = null;
	private MovieDataCache currentData = null;
	private String currentCompany = "";

	private RelatedBrowser() {
		map = new HashMap<String, MovieDataCache>();
	}

	public static RelatedBrowser getInstance() {
		// Locks SearchBrowser.class, the same lock that SearchBrowser.getInstance uses.
		synchronized (SearchBrowser.class) {
			if (instance == null) {
				instance = new RelatedBrowser();
			}
		}
		return instance;
	}

	@Override
	public void search(String key, String prop) {
		if (key == null) {
			key = "";
		}
		this.currentCompany = prop;
		// A new key restarts at page 0 and reuses any cache held for it from an earlier search.
		currentPage = 0;
		currentKey = key;
		currentData = map.get(key);
		load(currentKey, 0);
	}

	/**
	 * currentData may still be null before the first response arrives, and the page is then loaded.
	 * Pages already cached are served at once, and the rest are loaded.
	 */
	public void prePage() {
		currentPage--;

		Log.i(tag, "pre page current data:" + (currentData == null ? 0 : currentData.getTotal())
				+ ";current page:" + currentPage);
		if (listener != null) {
			ListData[] items = currentData == null ? null : currentData.getData(currentPage);
			if (items != null && items.length > 0) {
				listener.onPageFished(items, currentPage,
						currentData.getTotal(), -1);
			} else {
				load(currentKey, currentPage);
			}
		}
	}

	public void nextPage() {
		// Mirrors prePage: a cached non-empty page is served at once, otherwise it is requested.
		currentPage++;

		if (listener != null) {
			ListData[] items = currentData == null ? null : currentData.getData(currentPage);
			if (items != null && items.length > 0) {
				listener.onPageFished(items, currentPage,
						currentData.getTotal(), -1);
			} else {
				load(currentKey, currentPage);
			}
		}
	}

	@Override
	public void getPage(int curPage) {
		Log.i("CRuby_UI", "request page -------------- " + curPage);
		// Unlike prePage and nextPage, this always goes through load, which may still serve the
		// page from the cache.
		currentPage = curPage;
		load(currentKey, currentPage);
	}

	private void load(String parentID, int page) {
		// With nothing cached for the key yet, the first request asks for pageSize * (X + 1) items
		// starting at the current page; addData later splits that batch into pages.
		if (currentData == null) {

			search(currentKey, currentPage, pageSize * (X + 1));

		} else {
			// data exsist
			int total = currentData.getHasLoad();
			// Once every item is held, the cached page is sent even when it is null, since nothing
			// more can be fetched.
			if (currentData.getTotal() == total && total > 0) { // data load
																// completely
				if (listener != null) {
					listener.onPageFished(currentData.getData(page), page,
							currentData.getTotal(), -1);
				}
				return;
			}

			if (currentData.getTotal() < total) {
				Log.i(tag, "this is a bad thing");
			}
			ListData[] items = currentData.getData(page);
			if (items != null && items.length > 0) {
				if (listener != null) {
					listener.onPageFished(items, page, currentData.getTotal(),
							-1);
				}

				// After serving a cached page, checks the page X ahead and requests one page's
				// worth of items for it if it is not cached yet, so later paging finds it ready.
				ListData[] itemsNext = currentData.getData(X + page);
				if (itemsNext == null || itemsNext.length == 0) {
					search(currentKey, page + X, pageSize);
				}

			} else {
				search(currentKey, page, pageSize);
			}

		}
	}

	@Override
	public void clearCache() {
		if (map != null) {
			map.clear();
		}
	}

	private void search(String key, int curPage, int pageSize) {
		FileBrowserApi.getInstance().loadRelated(key, curPage, pageSize, currentCompany, this);
	}

	@Override
	public void enter(ListData data) {
		// do nothing
	}

	@Override
	public void filter(Filter filter) {
		// do nothing
	}

	@Override
	public void recvFilterData(MediaNode node) {
		// do nothing
	}

	@Override
	public void recvDetailData(MediaNode node) {
		// do nothing
	}

	@Override
	public synchronized void recvListData(MediaNodeCollection collections) {
		// Keeps the cache that was active before this response so it can be put back at the end.
		MovieDataCache requested = currentData;
		Log.i(tag, "UI received  parent name= "
				+ collections.getParent().name + ";id="
				+ collections.getParent().id + ";identifity="
				+ collections.getParent().identifity);
		Log.i(tag, "UI received child length:" + collections.getChilds().length
				+ ";total :" + collections.getParent().totalChildCount);
		Log.i(tag, "UI received current page:" + collections.getPage()
				+ ";page size:" + collections.getPageSize());

		if (map.containsKey(collections.getParent().url)) {
			Log.i(tag, "map has identifity ");
			currentData = map.get(collections.getParent().url);

			int page = collections.getPage();
			int pagesize = collections.getPageSize();
			int total = currentData.getHasLoad();

			currentData.setTotal(collections.getParent().totalChildCount);
			// Splits the batch using this browser's pageSize, not the response's page size logged
			// above.
			currentData.setPageSize(pageSize);

			Log.d(tag, "UI has loaded total:" + total + "; current load page:"
					+ page + ";pagesize :" + pagesize);
			currentData.addData(collections.getChilds(), page, "");
			// The listener hears only about the page the user is on for the current key; other
			// responses are just cached.
			if (listener != null && currentPage == page
					&& currentKey.equals(collections.getParent().url)) {
				listener.onPageFished(currentData.getData(currentPage),
						currentPage, currentData.getTotal(), -1);
			}

		} else {
			Log.i(tag, "map has no identifity ;key:"
					+ collections.getParent().url);

			currentData = new MovieDataCache(collections.getParent().url);
			currentData.setTotal(collections.getParent().totalChildCount);
			currentData.setPageSize(pageSize);
			int page = collections.getPage();
			currentData.addData(collections.getChilds(), page, "");

			Log.i(tag, "addSearchData    ");
			map.put(collections.getParent().url, currentData);
			Log.i(tag, "addSearchData  put map end + page: =" + currentPage
					+ ";page=" + page);

			if (listener != null && currentPage == page
					&& currentKey.equals(collections.getParent().url)) {
				ListData[] items = currentData.getData(currentPage);

				listener.onPageFished(items, currentPage,
						currentData.getTotal(), -1);
			}
		}
		// A response for another key must not replace the active cache, so the earlier one,
		// possibly null, is restored.
		if (!currentKey.equals(collections.getParent().url)) {
			currentData = requested;
		}

	}

}
