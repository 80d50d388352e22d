/*
 * Base for paged movie browsers: it holds the callback listener and the page and day sizes, and
 * leaves entering a title, fetching a page, searching, filtering and clearing cache to subclasses,
 * which report results through IMovieBrowser.
 */
package com.elraro.movieplatform.data;

import com.elraro.media.api.Log;
import com.elraro.media.base.Filter;
import com.elraro.movieplatform.base.ListData;

public abstract class BrowserBase {

	protected IMovieBrowser listener = null;
	protected int currentPage = 0;
	protected int pageSize = 0;
	protected int daySize = 0;
	protected int X = 2;

	public void setListener(IMovieBrowser l) {
		Log.i("CRuby_Movie", "browser listener = " + l);
		this.listener = l;
	}

	public void setPageSize(int x) {
		this.pageSize = x;
	}

	public void setDaySize(int x) {
		this.daySize = x;
	}

	public abstract void enter(ListData title);

	public abstract void getPage(int index);

	public abstract void search(String keyWord, String contentProviders);

	public abstract void filter(Filter filter);

	public abstract void clearCache();

	/**
	 * Callbacks a browser delivers; onPageFished carries one page of items together with its page
	 * index, page size and the total count.
	 */
	public interface IMovieBrowser {

		public void onExit();

		public void onPageFished(ListData[] data, int page, int pageSize, int total);

		public void onPageFault(int page);

		public void onRefreshTitle(ListData title);
	}

}
