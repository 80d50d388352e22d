/*
 * Builds a paged grid screen that holds two list pages inside a flipper and alternates between
 * them when focus runs off an edge. A list page's key handling calls showNextPage or showPrePage
 * here, which set the page label, blank the off-screen page, record the direction in turnPageType
 * and start the flipper's slide. When the slide starts, onAnimStart moves myCurrentPage, sizes the
 * incoming page and asks UIDataApi for that page's data. refreshCurrentPageData later receives the
 * data and gives it to a MyThread worker, which waits for animIsStop before filling the visible
 * page; the label and arrows are updated on the main thread through handler.
 */
package com.elraro.movieplatform.view.special_H;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.UIArgs;

import java.util.ArrayList;
import java.util.List;

public class Special_HContentLayout extends FrameLayout implements
		Special_HFlipper.AnimListener, Special_HContentListLayout.OnTurnPageListener {
	private Context mContext;
	/**
	 * rowSize selects the grid shape (1 and 2 are handled below) and pageCount is the number of
	 * items on a full page; both are passed unchanged to each list page.
	 */
	private int w, h, rowSize, pageCount;
	public Special_HFlipper pageContent; // 翻页容器
	/**
	 * The two pages get ids 1 and 2, which getCurrentPage and getNextPage compare to tell which
	 * one the flipper is showing.
	 */
	public Special_HContentListLayout pageLayout_1, pageLayout_2; // 翻页时交替显示的两个页面
	private ImageView arrow_Right, arrow_Left;
	private TextView pageView;
	public static boolean isClickItem = false;
	/**
	 * False from slide start to slide end; MyThread polls it so data is not written into a page
	 * while it is sliding.
	 */
	public boolean animIsStop = true;
	private MyThread thread;
	/**
	 * myCurrentPage is zero-based; total is the page count computed by setPageCount.
	 */
	private int myCurrentPage = 0, total = 0;
	/**
	 * Number of items on the final page, 0 when the item count divides evenly, and -1 until
	 * setPageCount first runs.
	 */
	private int lastPageCount = -1;
	/**
	 * Focus id of the item that triggered the last turn, used to pick the focus on the incoming
	 * page.
	 */
	private int lastFocusID = -1;
	public static boolean isClickChangePage = false;
	/**
	 * turnPageType starts empty, so before the first turn requestPageData changes nothing and
	 * requests the unchanged myCurrentPage.
	 */
	private String NEXT_PAGE = "next_page", PREV_PAGE = "prev_page",
			turnPageType = "";

	/**
	 * 
	 * @param context
	 * @param w3
	 *            宽度
	 * @param h3
	 *            高度
	 * @param size
	 *            排列的方式
	 * @param size2
	 *            每页显示的个数
	 */
	public Special_HContentLayout(Context context, int w3, int h3, int size,
			int size2) {
		super(context);
		w = w3;
		h = h3;
		rowSize = size;
		pageCount = size2;
		mContext = context;
		initUI();

		ChangeFonts.changeViewFonts(this);
	}

	public void initUI() {
		pageContent = new Special_HFlipper(SkyContext.context);
		pageContent
				.setPadding(0, MoviePlatformActivity.getResolutionValue(165),
						0, 0);
		pageLayout_1 = new Special_HContentListLayout(mContext, w, h, rowSize,
				pageCount);
		pageLayout_2 = new Special_HContentListLayout(mContext, w, h, rowSize,
				pageCount);
		// getCurrentPage and getNextPage match on these ids, so they must stay 1 and 2.
		pageLayout_1.setId(1);
		pageLayout_1.setOnTurnPageListener(this);
		pageLayout_2.setId(2);
		pageLayout_2.setOnTurnPageListener(this);

		List<Special_HContentListLayout> childs = new ArrayList<Special_HContentListLayout>();
		childs.add((Special_HContentListLayout) pageLayout_1);
		childs.add(pageLayout_2);

		// Both pages are added in order, so with two children showNext and showPrevious always
		// land on the other page.
		pageContent.setChilds(childs);
		pageContent.setFocusable(false);
		// The flipper calls onAnimStart and onAnimEnd here from its slide-in animation.
		pageContent.setAnimListener(this);

		TextView zhuantiView = new TextView(SkyContext.context);
		zhuantiView.setTextSize(MoviePlatformActivity.getTextDpiValue(84));
		zhuantiView.setText(R.string.special);
		zhuantiView.setTextColor(android.graphics.Color.WHITE);
		zhuantiView.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lay.leftMargin = MoviePlatformActivity.getResolutionValue(112);
		lay.topMargin = MoviePlatformActivity.getResolutionValue(131);

		FrameLayout pageLayout = new FrameLayout(SkyContext.context);
		pageView = new TextView(SkyContext.context);
		pageView.setTextSize(MoviePlatformActivity.getTextDpiValue(40));
		pageView.setTextColor(UIArgs.textColorGray);
		pageView.setVisibility(View.VISIBLE);
		pageView.setGravity(Gravity.RIGHT | Gravity.TOP);
		FrameLayout.LayoutParams pageParam = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(150),
				MoviePlatformActivity.getResolutionValue(50));
		pageParam.topMargin = MoviePlatformActivity.getResolutionValue(967);
		pageParam.leftMargin = MoviePlatformActivity.getResolutionValue(1665);
		pageLayout.addView(pageView);
		addView(pageLayout, pageParam);

		arrow_Right = new ImageView(SkyContext.context);
		arrow_Left = new ImageView(SkyContext.context);
		// arrowListener switches on these two ids.
		arrow_Left.setId(1234);
		arrow_Right.setId(2234);
		arrow_Right.setOnClickListener(arrowListener);
		arrow_Left.setOnClickListener(arrowListener);

		arrow_Right.setBackgroundResource(R.drawable.arrow_right);
		arrow_Left.setBackgroundResource(R.drawable.arrow_left);

		FrameLayout.LayoutParams pageContentLp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(pageContent, pageContentLp);

		FrameLayout.LayoutParams arrow_right_params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrow_right_params.leftMargin = MoviePlatformActivity
				.getResolutionValue(1869);
		arrow_right_params.topMargin = MoviePlatformActivity
				.getResolutionValue(587);

		FrameLayout.LayoutParams arrow_left_params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrow_left_params.leftMargin = MoviePlatformActivity
				.getResolutionValue(35);
		arrow_left_params.topMargin = MoviePlatformActivity
				.getResolutionValue(587);
		// The first page has no previous page, so the left arrow starts hidden; handler case 0
		// later sets both arrows from the real page count.
		arrow_Left.setVisibility(View.INVISIBLE);

		// Added after pageContent so the title and arrows are drawn above the flipper.
		addView(zhuantiView, lay);
		addView(arrow_Left, arrow_left_params);
		addView(arrow_Right, arrow_right_params);
	}

	/**
	 * 左右页箭头的状态设置
	 * 
	 * @param l
	 *            左箭头是否隐藏
	 * @param r
	 *            右箭头是否隐藏
	 */
	public void setArrowViewState(boolean l, boolean r) {
		// A true argument hides the arrow with INVISIBLE, which keeps its layout space.
		if (l)
			arrow_Left.setVisibility(View.INVISIBLE);
		else
			arrow_Left.setVisibility(View.VISIBLE);

		if (r)
			arrow_Right.setVisibility(View.INVISIBLE);
		else
			arrow_Right.setVisibility(View.VISIBLE);
	}

	/* 获取当前显示的页面 */
	public Special_HContentListLayout getCurrentPage() {
		Special_HContentListLayout curentPage = null;
		// Returns null when the flipper's current child has neither id 1 nor id 2.
		if (pageContent.getCurrentView().getId() == 1)
			curentPage = pageLayout_1;
		else if (pageContent.getCurrentView().getId() == 2)
			curentPage = pageLayout_2;

		return curentPage;
	}

	OnClickListener arrowListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Either arrow click only sets the static isClickChangePage flag.
			isClickChangePage = true;
			switch (arg0.getId()) {
			case 1234:
				break;
			case 2234:
				break;
			}
		}
	};

	/*
	 * 根据翻页方向更新当前页码，初始化页面子项状态并请求该页数据
	 */
	private void requestPageData() {
		// Runs from onAnimStart, after the flipper has already switched children, so
		// getCurrentPage here is the incoming page.
		if (turnPageType.equals(NEXT_PAGE)) {
			// showNextPage left myCurrentPage at the outgoing index, so the increment gives the
			// incoming page and wraps to 0 past the end. Example: total 3, page 1 becomes 2, the
			// last page, so with lastPageCount 2 only two items are kept.
			myCurrentPage++;
			if (myCurrentPage >= total)
				myCurrentPage = 0;
			if (myCurrentPage + 1 == total && lastPageCount > 0)
				getCurrentPage().initSpecialLayoutItemState(lastPageCount);
			else
				getCurrentPage().initSpecialLayoutItemState(pageCount);
		} else if (turnPageType.equals(PREV_PAGE)) {
			// Going back below 0 wraps to total - 1, and that last page is sized with
			// lastPageCount when it is positive.
			myCurrentPage--;
			if (myCurrentPage < 0)
				myCurrentPage = total - 1;
			if (myCurrentPage == total - 1 && lastPageCount > 0)
				getCurrentPage().initSpecialLayoutItemState(lastPageCount);
			else
				getCurrentPage().initSpecialLayoutItemState(pageCount);
		}
		UIDataApi.getInstance().requestPage(myCurrentPage);

	}

	/*
	 * 刷新当前页面的数据
	 */
	public void refreshCurrentPageData(ListData[] datas, int currrentPage,
			int page, int focuesID) {
		// Shares the lock with the end of MyThread.run, so the thread field is only cleared when
		// it still refers to that same worker.
		synchronized (this) {
			// A previous worker that is still sleeping in its wait loop is interrupted and returns
			// without writing its data.
			if (thread != null)
				thread.interrupt();
			setPageCount(page);
			// The what 0 message updates the label and arrows on the main thread; arg1 is the
			// zero-based page.
			Message me = new Message();
			me.arg1 = currrentPage;
			me.what = 0;
			handler.sendMessage(me);
			thread = new MyThread(datas, currrentPage, total, focuesID);
			thread.start();
		}
	}

	/*
	 * 根据总个数计算总页数和最后一页的个数
	 */
	private void setPageCount(int all) {
		// Example: all 14 with pageCount 6 gives total 2 and lastPageCount 2, so total becomes 3;
		// all 12 gives total 2 and lastPageCount 0. pageCount must be non-zero.
		total = all / pageCount;
		lastPageCount = all % pageCount;
		if (lastPageCount > 0)
			total++;
	}

	/*
	 * 获取下一页
	 */
	public Special_HContentListLayout getNextPage() {
		Special_HContentListLayout nextPage = null;
		// Returns the page that is not currently shown, which is the one the flipper moves to in
		// either direction.
		if (pageContent.getCurrentView().getId() == 1)
			nextPage = pageLayout_2;
		else if (pageContent.getCurrentView().getId() == 2)
			nextPage = pageLayout_1;
		return nextPage;
	}

	/**
	 * 翻页动画开始，返回值无实际意义
	 */
	@Override
	public boolean onAnimStart() {
		// animIsStop is cleared before data is requested, so a worker started by the reply waits
		// for the slide to finish.
		animIsStop = false;
		requestPageData();
		setTurnPageFocuseItem();
		return false;
	}

	/**
	 * Picks the focus on the incoming page from lastFocusID. Going forward, an id above 5 moves
	 * focus to 10 if the page shows more than 3 items, otherwise to 0. Going back, 0 maps to 2 and
	 * 10 maps to 12, and any other id leaves focus where it is.
	 */
	private void setTurnPageFocuseItem() {
		int currentItemCount = getCurrentPage().getVisibleItemCount();
		if (turnPageType.equals(NEXT_PAGE)) {
			if (lastFocusID > 5) {
				if (currentItemCount > 3) {
					getCurrentPage().setItemFocus(10);
				} else {
					getCurrentPage().setItemFocus(0);
				}
			} else {
				getCurrentPage().setItemFocus(0);
			}
		} else if (turnPageType.equals(PREV_PAGE)) {
			if (lastFocusID == 0) {
				getCurrentPage().setItemFocus(2);
			} else if (lastFocusID == 10) {
				getCurrentPage().setItemFocus(12);
			}
		}
	}

	public void setCurrentPageFocusItem(int id) {
		getCurrentPage().setItemFocus(id);
	}

	/**
	 * 翻页动画结束，返回值无实际意义
	 */
	@Override
	public boolean onAnimEnd() {
		animIsStop = true;
		handler.sendEmptyMessageDelayed(4, 100);
		return false;
	}

	/**
	 * 翻到后一页
	 */
	@Override
	public boolean showNextPage(int FocusID, int currentPage) {
		// Called from the list page's key listener; a true result consumes the key.
		int currentPageCount = getCurrentPage().getVisibleItemCount();
		int lastItemID;
		// In a two-row grid, fewer than 4 visible items means only the first row is filled, so
		// lastItemID is count - 1; otherwise it is count + 6. Example: 6 items gives 12 and 3
		// items gives 2. The page turns when focus is on id 2 or on lastItemID.
		if (rowSize == 2) {
			if (currentPageCount < 4)
				lastItemID = currentPageCount - 1;
			else
				lastItemID = currentPageCount + 6;
			if (FocusID == 2 || FocusID == lastItemID) {
				// On the last page the key is consumed without turning.
				if (currentPage == total - 1)
					return true;

				// The label shows the 1-based number of the coming page, so turning from index 0
				// of 3 pages shows "2/3页".
				pageView.setText((currentPage + 2) + "/" + total + "页");
				
				// The off-screen page is blanked before it slides in, so its old items are not
				// shown.
				getNextPage().setDefultPageData();
				// Stores the outgoing index; requestPageData increments it once the slide starts.
				myCurrentPage = currentPage;
				turnPageType = NEXT_PAGE;

				lastFocusID = FocusID;
				pageContent.showNextView();
				return true;
			}
		}
		if (rowSize == 1) {
			lastItemID = currentPageCount - 1;
			if (FocusID == lastItemID) {
				if (currentPage == total - 1)
					return true;
				pageView.setText((currentPage + 2) + "/" + total + "页");
				getNextPage().setDefultPageData();
				myCurrentPage = currentPage;
				turnPageType = NEXT_PAGE;
				lastFocusID = FocusID;
				pageContent.showNextView();
				return true;
			}
		}

		return false;
	}

	/**
	 * 翻到前一页
	 */
	@Override
	public boolean showPrePage(int FocusID, int currentPage) {
		// On the first page this returns false, so the key listener moves focus itself.
		if (currentPage == 0)
			return false;
		if (FocusID == 0 || FocusID == 10) {
			// The coming page's 1-based number equals the outgoing zero-based index: turning back
			// from index 2 shows "2/total页".
			pageView.setText(currentPage + "/" + total + "页");
			getNextPage().setDefultPageData();
			myCurrentPage = currentPage;
			turnPageType = PREV_PAGE;
			lastFocusID = FocusID;
			pageContent.showPreView();
			return true;
		}
		return false;
	}

	public void setVoiced(String name) {
		Log.i("ccapi", "return name is:" + name);
		// Ids 2 and 0 are passed so the turn conditions can match. In a one-row grid with 5 items
		// lastItemID is 4, so "NEXT" with id 2 does not turn the page.
		if (name.equals("NEXT")) {
			showNextPage(2, myCurrentPage);
		} else if (name.equals("PRVE")) {
			showPrePage(0, myCurrentPage);
		} else {
			getCurrentPage().setSpecailContentListVoiced(name);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Example: page 0 of 1 hides both arrows, page 0 of 3 hides only the left one, and
				// page 2 of 3 hides only the right one.
				int currePage = msg.arg1;
				currePage = currePage + 1;
				pageView.setText(currePage + "/" + total + "页");
				if (currePage == 1) {
					if (currePage == total)
						setArrowViewState(true, true);
					else
						setArrowViewState(true, false);
				} else {
					if (currePage == total)
						setArrowViewState(false, true);
					else
						setArrowViewState(false, false);
				}
				break;
			}
		};
	};

	/**
	 * Waits for the current slide to end, then hands the data to the visible page, whose
	 * refreshPageData posts it to that page's handler for the main thread.
	 */
	class MyThread extends Thread {
		int currrentPage, pageTotal;
		ListData[] myMovieDatas;

		public MyThread(ListData[] datas, int ID, int page, int focuesID) {
			myMovieDatas = datas;
			currrentPage = ID;
			pageTotal = page;
		}

		@Override
		public void run() {

			try {
				// Polls every 10 ms until onAnimEnd sets animIsStop.
				while (!animIsStop) {
					sleep(10);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}

			if (myMovieDatas == null || myMovieDatas.length <= 0)
				handler.sendEmptyMessage(3);

			getCurrentPage().refreshPageData(myMovieDatas, currrentPage, pageTotal);
			synchronized (Special_HContentLayout.this) {
				// The field is cleared only when no newer worker has replaced this one.
				if (thread == this)
					thread = null;
			}
		}
	}

}
