/*
 * Plain holder for one page of list items with its page number, total count and focus index, all
 * replaced together by setPageData.
 */
package com.elraro.movieplatform.data;

import com.elraro.movieplatform.base.ListData;

public class PageData {
	private ListData[] mDatas;
	private int mCurrentPage;
	private int mTotal; // 电影总数
	private int mFocus;

	public void setPageData(ListData[] datas, int curPage, int total, int focus) {
		mDatas = datas;
		mCurrentPage = curPage;
		mTotal = total;
		mFocus = focus;
	}

	public ListData[] getListData() {
		return mDatas;
	}

	public int getCurPage() {
		return mCurrentPage;
	}

	public int getTotal() {
		return mTotal;
	}

	public int getFocus() {
		return mFocus;
	}
}
