/*
 * Runs keyword and filtered searches through FileBrowserApi and caches the results per key, or per
 * key plus filter string, in MovieDataCache objects. search2 and searchByFilter set the current
 * key, filter and page and call load, which serves cached pages through sendDataToUI and requests
 * missing ones. Responses come back in recvListData, which fills the cache, may announce filter
 * values via parseFilter, and forwards the page to the UI. sendDataToUI routes results to one of
 * the ISearchListener callbacks, or for key-list layouts to the LoadHotWords listener, and drops
 * responses that no longer match the current key and page.
 */
package com.elraro.movieplatform.data;

import android.content.Context;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.api.Log;
import com.elraro.media.base.Filter;
import com.elraro.media.base.FilterJson;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.service.FileBrowserApi;
import com.elraro.movieplatform.util.TVMovieEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchBrowser extends BrowserBase implements UIDataApi.ILoadListener {
	private static final String tag = "CRuby_Search";

	private static SearchBrowser instance = null;
	private String currentKey = "";
	/**
	 * Passed unchanged to FileBrowserApi.search: "1" for searches started through search, "0" for
	 * hot words clicked without an id.
	 */
	private String currentFlag = "1";
	protected Map<String, MovieDataCache> map = null;
	protected Map<String, List<ListData>> keyMap = null;
	private MovieDataCache currentData = null;

	/**
	 * Items shown when the key is empty or a search returns an empty page; filled once from page 0
	 * of the empty-key cache.
	 */
	private ListData[] recommendDatas = null;

	/**
	 * Set once filter values have been sent to the listener, so parseFilter does not send them
	 * again for non-empty keys until reset is called.
	 */
	private boolean hasShowFilter = false;
	private String filterKey = "";
	private String[] filterValue = null;
	private Filter currentFilter = null;

	private String currentCompany = "elraro"; // 搜索来源

	private ISearchListener searchListener = null;
	private LoadHotWords keyListener = null;

	private boolean needSend = false;

	private SearchBrowser() {
		map = new HashMap<String, MovieDataCache>();
		keyMap = new HashMap<String, List<ListData>>();
	}

	public static SearchBrowser getInstance() {
		synchronized (SearchBrowser.class) {
			if (instance == null) {
				instance = new SearchBrowser();
			}
		}
		return instance;
	}

	/**
	 * Builds a one-entry filter mapping the stored filterKey to the chosen value, compiled to
	 * JSON. It then restarts at page 0 with the cache stored under the key joined with that
	 * filter's string form.
	 */
	public void searchByFilter(String value) {
		currentFilter = new Filter();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(filterKey, value);
		currentFilter.filter = SkyJSONUtil.getInstance().compile(map);
		currentPage = 0;
		currentData = this.map.get(currentKey + currentFilter);
		load(0);
	}

	public void setSearchListener(ISearchListener l) {
		searchListener = l;
	}

	public void reset() {
		hasShowFilter = false;
	}

	public String getCurrentKey() {
		return currentKey;
	}

	/**
	 * An empty key with known filter values shows the filter straight away. A company that is
	 * null, "" or "elraro" is replaced by the MOVIE_SOURCE property, falling back to "elraro" when
	 * that is empty.
	 */
	public void search2(String key, String company) {
		needSend = false;
		if (key == null) {
			key = "";
		}

		if ("".equals(key) && filterValue != null && filterValue.length > 0) {
			if (searchListener != null) {
				hasShowFilter = true;
				searchListener.onRecvFilter(filterValue);
			}
		}
		if (company == null || "".equals(company) || "elraro".equals(company)) {
			company = SkyGeneralProperties.getProperty("MOVIE_SOURCE");
		}
		if (company != null && !company.equals("")) {
			currentCompany = company;
		} else {
			currentCompany = "elraro";
		}

		// A plain search drops any filter chosen before, so its results come from the unfiltered
		// cache.
		currentFilter = null;
		currentPage = 0;

		currentKey = key;
		currentData = map.get(key);

		load(0);
	}

	public void setKeyListener(LoadHotWords l) {
		keyListener = l;
	}

	@Override
	public void search(String key, String prop) {
		currentFlag = "1";
		search2(key, prop);
	}

	/**
	 * A word with no id is searched as text with flag "0" and the current source; a word with an
	 * id is opened directly and the click is recorded with its position.
	 */
	public void clickKeyWord(Context context, ListData word, int pos) {
		if (word.id == null || "".equals(word.id)) {
			currentFlag = "0";
			search2(word.name, currentCompany);
		} else {
			UIDataApi.getInstance().click(context, word);
			TVMovieEvent.getInstance().searchHotListClicked(pos, word.name);
		}
	}

	private void parseFilter(String url, String filter) {
		// Runs for empty-key responses, or until filter values have been shown once; a null or
		// empty filter string leaves everything unchanged.
		if (url.equals("") || hasShowFilter == false) {

			if (filter == null || filter.equals("")) {
				return;
			}
			FilterJson filterjson = new FilterJson(filter);
			Map<String, List<String>> fds = filterjson.getShowString();
			List<String> f = null;

			if (fds != null && fds.size() > 0)
				outloop: {
					// Takes the first key, in the map's iteration order, whose value list is
					// non-empty; it becomes filterKey for later searchByFilter calls.
					for (String key : fds.keySet()) {
						f = fds.get(key);
						if (f != null && f.size() > 0) {
							// only one filter key
							filterKey = key;
							break outloop;
						}
					}
				}

			// Values are stored and marked as shown only when a search listener exists to receive
			// them.
			if (f != null && f.size() > 0) {
				if (searchListener != null) {
					Log.i("CRuby_search", "recv search filter : " + f);
					hasShowFilter = true;
					filterValue = f.toArray(new String[f.size()]);
					searchListener.onRecvFilter(filterValue);
				}
			}

		}
	}

	private void sendDataToUI(Filter filter, MediaNode parent,
			String identifity, int page) {
		// Stale answers are dropped: only the page the user is on for the current key reaches the
		// UI, though the data stays cached.
		if (searchListener == null || currentPage != page
				|| !currentKey.equals(identifity)) {
			return;
		}

		if (currentKey.equals("")) {
			// Recommendations are taken once from page 0 and reused for later empty-key and
			// empty-result responses.
			if (recommendDatas == null || recommendDatas.length == 0) {
				recommendDatas = currentData.getData(0);
			}
			searchListener.onRecvRecommend(recommendDatas);
		} else {
			if (filter != null) {
				searchListener.onRecvFilterResult(
						currentData.getData(currentPage), currentPage,
						currentData.getTotal(), -1);
			} else {
				ListData[] items = currentData.getData(currentPage);
				if (items != null && items.length != 0) {
					// A parent layout id of "1" marks a keyword list, which goes to keyListener as
					// a List; keyListener must be set before such a response arrives.
					if (parent.uilayoutid != null
							&& parent.uilayoutid.equals("1")) {
						// key list
						ListData[] pageItems = currentData.getData(page);

						List<ListData> list = new ArrayList<ListData>();
						for (ListData d : pageItems) {
							list.add(d);
						}
						this.keyListener.recvKey(list, list.size());

					} else {
						searchListener.onPageFished(items, currentPage,
								currentData.getTotal(), -1);
					}
				} else {
					// recommend data
					searchListener.onRecvRecommend(recommendDatas);
				}
			}
		}
	}

	@Override
	public void getPage(int curPage) {
		Log.i("CRuby_UI", "request page -------------- " + curPage);
		currentPage = curPage;
		load(currentPage);
	}

	private void load(int page) {
		if (currentData == null) {

			// No cache yet: requests pageSize * (X + 1) items from the current page in one call,
			// with the current flag, source and filter.
			search(currentKey, currentFlag, currentCompany, currentFilter,
					currentPage, pageSize * (X + 1));

		} else {
			// data exsist
			int total = currentData.getHasLoad();
			// Everything is loaded, so the page is sent straight from the cache without any
			// request.
			if (currentData.getTotal() == total && total > 0) { // data load
																// completely
				sendDataToUI(currentFilter, currentData.getParentNode(),
						currentKey, currentPage);
			} else {

				if (currentData.getTotal() < total) {
					Log.i(tag, "this is a bad thing");
				}
				ListData[] items = currentData.getData(page);
				if (items != null && items.length > 0) {
					sendDataToUI(currentFilter, currentData.getParentNode(),
							currentKey, currentPage);

					// A served page triggers a request for the page X ahead if that page is not
					// cached yet.
					ListData[] itemsNext = currentData.getData(X + page);
					if (itemsNext == null || itemsNext.length == 0) {
						search(currentKey, currentFlag, currentCompany,
								currentFilter, page + X, pageSize);
					}

				} else {
					search(currentKey, currentFlag, currentCompany,
							currentFilter, page, pageSize);
				}

			}
		}
	}

	private void search(String key, String flag, String pro, Filter filter,
			int curPage, int pageSize) {
		// Unfiltered requests go to search with the flag; filtered ones go to searchByFilter,
		// which takes no flag.
		if (filter == null) {
			if ("1".equals(flag)) {
				FileBrowserApi.getInstance().search(key, flag, pro, curPage,
						pageSize, this);
			} else {
				FileBrowserApi.getInstance().search(key, flag, pro, curPage,
						pageSize, this);
			}
		} else {
			FileBrowserApi.getInstance().searchByFilter(key, pro,
					filter, curPage, pageSize, this);
		}
	}

	@Override
	public void clearCache() {
		if (map != null) {
			map.clear();
		}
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
	public void recvListData(MediaNodeCollection collections) {
		Log.i(tag, "UI received  parent name= "
				+ collections.getParent().name + ";id="
				+ collections.getParent().id + ";identifity="
				+ collections.getParent().identifity);
		Log.i(tag, "UI received child length:" + collections.getChilds().length
				+ ";total :" + collections.getParent().totalChildCount);
		Log.i(tag, "UI received current page:" + collections.getPage()
				+ ";page size:" + collections.getPageSize());

		// Filtered and unfiltered results for the same url live in separate caches; the filtered
		// key is the url joined with the filter's string form.
		if (collections.getFilter() != null) {

			if (map.containsKey(collections.getParent().url
					+ collections.getFilter())) {
				currentData = map.get(collections.getParent().url
						+ collections.getFilter());
			} else {
				currentData = new MovieDataCache(collections.getParent().url,
						collections.getFilter());
				map.put(collections.getParent().url + collections.getFilter(),
						currentData);
			}

		} else {
			if (map.containsKey(collections.getParent().url)) {
				currentData = map.get(collections.getParent().url);
			} else {
				currentData = new MovieDataCache(collections.getParent().url);
				map.put(collections.getParent().url, currentData);
			}
		}

		// parse filter
		parseFilter(collections.getParent().url,
				collections.getParent().filter);

		int page = collections.getPage();
		int pagesize = collections.getPageSize();
		int total = currentData.getHasLoad();

		// The parent node is kept so that load can later pass its layout id to sendDataToUI for
		// cached pages.
		currentData.setParentNode(collections.getParent());
		currentData.setTotal(collections.getParent().totalChildCount);
		// Pages are split with this browser's pageSize, not the response's page size.
		currentData.setPageSize(pageSize);

		Log.d(tag, "UI has loaded total:" + total + "; current load page:"
				+ page + ";pagesize :" + pagesize);
		currentData.addData(collections.getChilds(), page, "");

		// send data to ui
		sendDataToUI(collections.getFilter(), collections.getParent(),
				collections.getParent().url, page);
	}

	public interface ISearchListener {
		void onRecvRecommend(ListData[] datas); // 搜索结果长度为零，或key为空

		void onRecvFilter(String[] values);// 过滤

		void onRecvFilterResult(ListData[] datas, int cur_page, int total,
				int focus);// 过滤结果

		void onPageFished(ListData[] uis, int current_page, int total, int focus);
	}

	public interface LoadHotWords {
		void recvKey(List<ListData> keys, int size);
	}

	@Override
	public void recvFilterData(MediaNode node) {
		// do nothing
	}

	@Override
	public void recvDetailData(MediaNode node) {
		// do nothing
	}

}
