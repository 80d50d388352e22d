/*
 * Drives the episode/segment picker of the detail screen as a single shared instance that is also
 * the load callback for segment pages. The expected order is setListener, which also loads the
 * label prefix and suffix, then setCurrentDetail, then loadSegmentTitle. That call builds one
 * label per page and shows page 0. Pages come from a MovieDataCache kept per item id when already
 * loaded, and are otherwise requested from FileBrowserApi. recvListData stores each arriving page
 * and refreshes the view only if it is the page being shown. Clicked segments are played through
 * UIDataApi, and clicks on labels are resolved through a map filled while pages are shown.
 */
package com.elraro.movieplatform.data;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.media.base.SkyBrowserType;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.DetailData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.service.FileBrowserApi;
import com.elraro.movieplatform.util.TVMovieEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailDataApi implements UIDataApi.ILoadListener {

	private static DetailDataApi instance = null;

	/**
	 * Items per page: reset to 30 for digital segment style or 6 otherwise by loadSegmentTitle,
	 * and also used as the page size of newly created caches.
	 */
	private int pageSize = 30;
	private int currentPage = 0;
	private MovieDataCache data = null;
	private ListData currentData = null;
	private List<String> titles = new ArrayList<String>();
	/**
	 * Maps a shown segment's label (its segment number for digital style, its name otherwise) to
	 * its node; filled in updataUI and read by onClickOneSegment(String).
	 */
	private Map<String, MediaNode> cache = new HashMap<String, MediaNode>();
	/**
	 * Loaded pages per parent item id, so returning to an item reuses the pages already fetched.
	 */
	private Map<String, MovieDataCache> map = new HashMap<String, MovieDataCache>();
	private ISegmentListener listener = null;
	private String segmentPrefix = null;
	private String segmentSuffix = null;

	private DetailData currentDetail = null;

	public static DetailDataApi getInstance() {
		synchronized (DetailDataApi.class) {
			if (instance == null)
				instance = new DetailDataApi();
		}
		return instance;
	}

	public void setListener(ISegmentListener l) {
		this.listener = l;
		this.segmentPrefix = SkyContext.getContext().getResources().getString(R.string.g_d);
		this.segmentSuffix = SkyContext.getContext().getResources().getString(R.string.g_y);

	}

	/**
	 * @return the currentDetail
	 */
	public DetailData getCurrentDetail() {
		return currentDetail;
	}

	/**
	 * @param currentDetail
	 *            the currentDetail to set
	 */
	public void setCurrentDetail(DetailData currentDetail) {
		this.currentDetail = currentDetail;
	}

	/**
	 * Requires setCurrentDetail to have been called first; without a listener it does nothing
	 * after the lookup.
	 */
	public void loadSegmentTitle() {

		ListData data = currentDetail;

		Log.i("CRuby_Movie", "load segment title = " + data.name);
		// Picks the cache for this item, or null if none of its pages has been received yet, which
		// makes the next page load go to the network.
		this.data = map.get(data.id);
		if (data != null && listener != null) {
			// Same item as last time: the existing labels are reused and only page 0 is shown
			// again.
			if (currentData != null && data.id.equals(currentData.id)) {

				listener.updateSegmentTitle(titles);
				loadSegmentContent(0);
			} else {

				currentData = data;
				titles.clear();
				int total = currentData.total_segment;
				if (currentData.segmentStyle == MediaNode.SegmentStyle.digital)
					pageSize = 30;
				else
					pageSize = 6;
				// Page count rounds up: total 65 with pageSize 30 gives 2 full pages plus 5 left
				// over, so 3 labels; total 0 gives no labels.
				int max = total / pageSize;
				int x = total % pageSize;
				max = (x > 0) ? (max + 1) : max;

				for (int i = 0; i < max; i++) {
					String title = null;
					// Every branch builds the same text, prefix + 1-based page number + suffix, so
					// page index 0 gets the label with 1.
					if (i == max - 1) {
						if (x == 0)
							title = new String(segmentPrefix + (i + 1) + segmentSuffix);
						else if (1 == x)
							title = new String(segmentPrefix + (i + 1) + segmentSuffix);
						else
							title = new String(segmentPrefix + (i + 1) + segmentSuffix);
					} else {
						title = new String(segmentPrefix + (i + 1) + segmentSuffix);
					}

					Log.i("CRuby_Movie", "-----" + i + "------" + title);
					titles.add(title);
				}
				listener.updateSegmentTitle(titles);
				loadSegmentContent(0);
			}
		}

	}

	/**
	 * Needs currentData set by loadSegmentTitle; serves the page from cache when possible,
	 * otherwise requests it and waits for recvListData.
	 */
	public void loadSegmentContent(int index) {
		this.currentPage = index;
		Log.i("CRuby", "--- page = " + index);

		if (listener != null) {
			if (!updataUI()) {
				// 没有缓存
				loadSegmentByIdentify(currentData.getIdentifity(), currentPage, pageSize);
			}
		}
	}

	public void loadSegmentContent(String title) {

		// Expects a "start-end" range; for "31-60" with pageSize 30, 31 / 30 gives page 1. Titles
		// without a dash are ignored, and a non-numeric start throws NumberFormatException.
		if (title != null && title.contains("-")) {
			String[] split = title.split("-");
			String temp1 = split[0];
			int index = Integer.parseInt(temp1) / pageSize;
			this.currentPage = index;
			Log.i("CRuby", "--- page = " + index);

			if (listener != null) {
				if (!updataUI()) {
					// 没有缓存
					loadSegmentByIdentify(currentData.getIdentifity(), currentPage, pageSize);
				}
			}
		}
	}

	public void onClickOneSegment(String title) {
		if (title != null && !"".equals(title) && cache != null) {
			// Only labels registered by updataUI for shown pages resolve; unknown labels do
			// nothing.
			MediaNode node = cache.get(title);
			if (node != null) {
				ListData data = new ListData(node);
				Log.i("CRuby_Movie", "click segment filetype = " + node.fileType);
				Log.i("CRuby_Movie", "click segment fileIdentify = " + node.identifity);
				Log.i("CRuby_Movie", "click segment title = " + node.id);
				UIDataApi.getInstance().play(data);

				// The click event reports the segment number for digital style and the name
				// otherwise, matching the label key used in cache.
				if (currentData.segmentStyle == MediaNode.SegmentStyle.digital) {
					TVMovieEvent.getInstance().detailSelectionsItemClicked(data.id, String.valueOf(data.current_segment));
				} else {
					TVMovieEvent.getInstance().detailSelectionsItemClicked(data.id, data.name);
				}

			}
		}
	}

	/**
	 * Plays the node directly without recording a click event.
	 */
	public void onClickOneSegment(MediaNode node) {

		ListData data = new ListData(node);
		Log.i("CRuby_Movie", "click segment filetype = " + node.fileType);
		Log.i("CRuby_Movie", "click segment fileIdentify = " + node.identifity);
		Log.i("CRuby_Movie", "click segment title = " + node.id);
		UIDataApi.getInstance().play(data);
	}

	/**
	 * Returns true only when the current page is in the cache with at least one node; it then
	 * pushes that page to the listener and registers each node under its label. False tells the
	 * caller to fetch the page.
	 */
	private boolean updataUI() {

		if (data != null) {

			MediaNode[] nodes = data.getData(currentPage);
			if (nodes != null && nodes.length > 0) {
				List<MediaNode> list = new ArrayList<MediaNode>();
				for (MediaNode n : nodes) {
					String id = null;
					if (currentData.segmentStyle == MediaNode.SegmentStyle.digital) {
						id = new String(n.current_segment + "");
					} else {
						id = new String(n.name + "");
					}
					list.add(n);

					if (cache != null)
						cache.put(id, n);
				}
				listener.updateSegmentContent(list);
				return true;
			}
		}
		return false;

	}

	private void loadSegmentByIdentify(String identify, int page, int pageSize) {

		// Passes this object as the load listener, so the result arrives in recvListData.
		FileBrowserApi.getInstance().loadSegment(SkyBrowserType.OnlineMoviePlatformLoader.toString(), identify, page,
				pageSize, this);
	}

	/**
	 * Filter and detail results are not used here; only list data is handled.
	 */
	@Override
	public void recvFilterData(MediaNode nodes) {

	}

	@Override
	public void recvDetailData(MediaNode node) {

	}

	/**
	 * Synchronized because pages arrive from the loader while the UI may change the current page.
	 * A new cache for the parent id takes the current pageSize and the total from the response.
	 */
	@Override
	public synchronized void recvListData(MediaNodeCollection collection) {

		Log.i("CRuby_Movie", "-------collection.getParent().identifity=" + collection.getParent().identifity);
		data = map.get(collection.getParent().id);
		if (data == null) {

			data = new MovieDataCache(collection.getParent().id);
			data.setPageSize(pageSize);
			data.setParentNode(collection.getParent());
			data.setTotal(collection.getTotal());
			map.put(collection.getParent().id, data);
		}
		data.addData(collection.getChilds(), collection.getPage(), "");

		Log.i("CRuby_Movie", "-------recv page = " + collection.getPage());
		Log.i("CRuby_Movie", "-------recv pageSize = " + collection.getPageSize());
		if (collection.getChilds() != null)
			Log.i("CRuby_Movie", "-------recv childs = " + collection.getChilds().length);

		Log.i("CRuby_Movie", "-------recv current page = " + currentPage);
		Log.i("CRuby_Movie", "-------recv current pageSize = " + pageSize);

		// A response for another page or page size is stored but not shown; a matching one with no
		// usable nodes sends an empty list so the view is cleared.
		if (collection.getPage() == currentPage && collection.getPageSize() == pageSize)
			if (!updataUI()) {
				// 没有缓存
				List<MediaNode> list = new ArrayList<MediaNode>();
				listener.updateSegmentContent(list);
			}
	}

	public interface ISegmentListener {

		public void updateSegmentTitle(List<String> titles);

		public void updateSegmentContent(List<MediaNode> list);
	}

}
