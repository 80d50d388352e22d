/*
 * Holds the list items loaded for one parent key, split into pages by page number, together with
 * the server's total count and a running count of items received. A browser sets the page size and
 * total, then calls addData with each response's nodes. getData later serves a page from memory,
 * or returns null so the caller knows to fetch it. For online-search nodes each item also gets a
 * highlight position computed from the parent key and the node name.
 */
package com.elraro.movieplatform.data;

import com.elraro.media.api.Log;
import com.elraro.media.base.Filter;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.base.ListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieDataCache {
	private List<ListData> lists = new ArrayList<ListData>();
	/**
	 * Maps a page number to that page's items; one addData call may fill several consecutive
	 * entries.
	 */
	private Map<Integer, ListData[]> map = new HashMap<Integer, ListData[]>();
	private String parentID = "";
	private MediaNode parentNode = null;
	private ListData parentUITitle = null;

	private int pageSize = 0;
	private int total = 0;
	/**
	 * Sum of every node count passed to addData; browsers treat the cache as complete when this
	 * equals total.
	 */
	private int hasLoad = 0;

	private Filter filter = null;

	public MovieDataCache(String parentID) {
		this.parentID = parentID;
	}

	public MovieDataCache(String parentID, Filter filter) {
		this.parentID = parentID;
		this.filter = filter;
	}

	public String getParentID() {
		return parentID;
	}

	public MediaNode getParentNode() {
		return parentNode;
	}

	public void setParentNode(MediaNode parentNode) {
		this.parentNode = parentNode;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public ListData[] getData(int page) {
		if (map.containsKey(page)) {
			return map.get(page);
		}
		return null;
	}

	/**
	 * pageSize must be positive before a batch longer than it is added, since the split divides by
	 * it. Example: pageSize 10 and 25 nodes for page 2 store pages 2 and 3 with ten items each,
	 * and page 4 with the last five.
	 */
	public void addData(MediaNode[] childs, int page, String type) {
		if (childs != null && childs.length > 0) {
			hasLoad += childs.length;
			int length = childs.length;
			ListData[] datas = getListData(childs, type);

			if (length <= pageSize) {
				map.put(page, datas);
			} else {
				// split the loaded items into consecutive pages
				int pageCount = datas.length / pageSize;
				int remainder = datas.length % pageSize;
				for (int i = 0; i < pageCount; i++) {
					ListData[] tmp = new ListData[pageSize];
					for (int j = 0; j < pageSize; j++) {
						tmp[j] = datas[pageSize * i + j];
					}
					map.put(page + i, tmp);
				}

				if (remainder > 0) {
					ListData[] tmp = new ListData[remainder];
					for (int j = 0; j < remainder; j++) {
						tmp[j] = datas[pageSize * pageCount + j];
					}
					map.put(page + pageCount, tmp);
				}
			}
		}
	}

	/**
	 * Wraps each node in a ListData of the given type, copying its identity, name and file type,
	 * and keeps the input order.
	 */
	private ListData[] getListData(MediaNode[] childs, String type) {
		ListData[] datas = new ListData[childs.length];
		int i = 0;
		for (MediaNode node : childs) {
			ListData ui = new ListData(type, node);
			ui.setIdentifity(node.identifity);
			ui.setTitle(node.name);
			ui.setFileType(node.fileType);
			if (node.from == MediaNode.DataFromType.ONLINE_SEARCH) {
				HLPositionUtil.HLPosition hl = HLPositionUtil.getResult2(parentID,
						node.name);
				Log.i("CRuby_search", "set high light postion start = "
						+ hl.start + "; end = " + hl.end);
				ui.setHlPosition(hl);
			}

			datas[i] = ui;
			i++;
		}

		return datas;
	}

	public void clearData() {
		this.total = 0;
		lists.clear();
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return this.total;
	}

	public int getHasLoad() {
		return hasLoad;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public ListData getParentUITitle() {
		return parentUITitle;
	}

	public void setParentUITitle(ListData parentUITitle) {
		this.parentUITitle = parentUITitle;
	}

}
