/*
 * Shows a paged list of four item rows at a time, flipping vertically between two reusable page
 * layouts. When focus reaches the top or bottom row, switchFocus flips the pager, moves
 * myCurrentPage and calls UIDataApi.requestPage for the new page. refreshCurrentPageData takes a
 * page of items, recomputes the page total, picks a background and posts the rows to mHandler,
 * which fills whichever layout the flipper now shows. The shared action field carries the flip
 * direction from switchFocus to the handler and to the background choice. The flipper's animation
 * callbacks set inAnim, which blocks new flips while one is running.
 */
package com.elraro.movieplatform.view.special_E;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Special_EView extends FrameLayout implements Special_EItemView.FocusSwitchListener,
		Special_EItemView.FocusSetBackListener, SkySpecialPageFlipper.AnimListener {
	/**
	 * Design-pixel sizes and margins below are divided by this factor, which is read once when the
	 * class loads.
	 */
	private static float div = MoviePlatformActivity.resolutionDiv;
	// 主界面的大背景
	private FrameLayout im;
	/**
	 * Vertical flipper holding contentLayout and contentLayout1; the two layouts take turns as the
	 * visible page, and their eight row views are reused for every page.
	 */
	private SkySpecialPageFlipper scroll;

	private FrameLayout contentLayout, contentLayout1;
	/**
	 * Background URL from the last refreshCurrentPageData; switchBackFocus skips reloading when an
	 * item's background equals it.
	 */
	private String windowBack = null;
	private boolean backIsView = false;
	/**
	 * True once a row's background has been used as the page background; switchFocus clears it so
	 * that the first refresh after a flip picks a new one.
	 */
	private boolean backIsItemView = false;
	// 主界面设置的导演eposide
	private ImageView daoy;
	// 设置上下切换箭头view
	private ImageView arrow_Down, arrow_Up;
	// 控制每页公显示几个view
	private int pageCount = 4;

	private Context context;
	/**
	 * Number of pages, computed by setPageCount.
	 */
	private int total;
	private int lastPageCount = -1;
	// 当前是第几页
	private int myCurrentPage = 0;
	public boolean inAnim=false;
	/**
	 * 初始化控件
	 * 
	 * @param context
	 */
	public Special_EView(Context context) {
		super(context);
		this.context = context;

		// initLayout must run before createView, which hands contentLayout and contentLayout1 to
		// the flipper; in the other order the flipper would get null entries.
		initLayout();
		createView();
		ChangeFonts.changeViewFonts(this);
	}

	/**
	 * Children are added in drawing order: fixed backdrop image, the frame that receives the
	 * loaded background, a bottom-right overlay, the daoy image, the flipper, then the arrows on
	 * top.
	 */
	private void createView() {
		ImageView im1 = new ImageView(context);
		im1.setBackgroundResource(R.drawable.special_vbg);
		LayoutParams pa = new LayoutParams(-2, -2);
		pa.leftMargin = (int) (305 / div);
		pa.topMargin = (int) (190 / div);
		addView(im1, pa);
		im = new FrameLayout(context);
		addView(im, new LayoutParams(-1, -1));
		ImageView im2 = new ImageView(context);
		im2.setBackgroundResource(R.drawable.special_htaizi);
		addView(im2, new LayoutParams((int) (986 / div), -2, Gravity.BOTTOM
				| Gravity.RIGHT));
		daoy = new ImageView(context);
		LayoutParams daoParams = new LayoutParams((int) (410 / div), -1);
		daoParams.leftMargin = (int) (1025 / div);
		daoParams.topMargin = (int) (772 / div);
		addView(daoy, daoParams);
		scroll = new SkySpecialPageFlipper(context,
				SkySpecialPageFlipper.TOP_BOTTOM);
		List<View> childs = new ArrayList<View>();
		childs.add(contentLayout);
		childs.add(contentLayout1);
		scroll.setChilds(childs);
		scroll.setFocusable(false);
		scroll.setAnimListener(this);
		LayoutParams scrollParams = new LayoutParams((int) (1100 / div), -1);
		scrollParams.gravity = Gravity.RIGHT;
		addView(scroll, scrollParams);

		arrow_Up = new ImageView(SkyContext.context);
		arrow_Down = new ImageView(SkyContext.context);
		arrow_Up.setBackgroundResource(R.drawable.up);
		arrow_Down.setBackgroundResource(R.drawable.down);
		FrameLayout.LayoutParams arrow_up_params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrow_up_params.leftMargin = MoviePlatformActivity
				.getResolutionValue(1413);
		arrow_up_params.topMargin = MoviePlatformActivity
				.getResolutionValue(49);
		FrameLayout.LayoutParams arrow_down_params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrow_down_params.leftMargin = MoviePlatformActivity
				.getResolutionValue(1413);
		arrow_down_params.topMargin = MoviePlatformActivity
				.getResolutionValue(1031);
		// Both arrows stay hidden until the first page update calls setArrowViewState.
		arrow_Up.setVisibility(View.INVISIBLE);
		arrow_Down.setVisibility(View.INVISIBLE);
		addView(arrow_Down, arrow_down_params);
		addView(arrow_Up, arrow_up_params);
	}

	/**
	 * Builds two identical page layouts with four rows each, whose ids 0 to 3 are the indices used
	 * by switchFocus and the handler. Row i sits (int)(229/div)*i from the top, and the rounding
	 * happens before the multiply, so with div 1.5 the rows start at 0, 152, 304 and 456.
	 */
	public void initLayout() {
		int i;
		contentLayout = new FrameLayout(context);
		contentLayout.setTag(0);
		for (i = 0; i < 4; i++) {
			Special_EItemView dayView = new Special_EItemView(context);
			dayView.setId(i);
			dayView.setFocusSwitchListener(this);
			dayView.setFocusSetBackListener(this);
			FrameLayout.LayoutParams dayParams = new FrameLayout.LayoutParams(
					(int) (980 / div), (int) (384 / div));
			dayParams.leftMargin = (int) (115 / div);
			dayParams.topMargin = (int) (229 / div) * i;
			contentLayout.addView(dayView, dayParams);
		}

		contentLayout1 = new FrameLayout(context);
		contentLayout1.setTag(1);
		for (i = 0; i < 4; i++) {
			Special_EItemView dayView = new Special_EItemView(context);
			dayView.setId(i);
			dayView.setFocusSwitchListener(this);
			dayView.setFocusSetBackListener(this);
			FrameLayout.LayoutParams dayParams = new FrameLayout.LayoutParams(
					(int) (980 / div), (int) (384 / div));
			dayParams.leftMargin = (int) (115 / div);
			dayParams.topMargin = (int) (229 / div) * i;
			contentLayout1.addView(dayView, dayParams);
		}

	}

	/**
	 * 加载背景
	 * 
	 * @param backurl
	 */
	public void setBackGround(String backurl) {
		ImageLoader.loadBackgroundDrawabel(backurl, context, im, -1);
	}

	/**
	 * 焦点移到首项或末项时翻页
	 * 
	 * @param isup
	 * @param id
	 */
	@Override
	public void switchFocus(boolean isup, int id) {
		// A flip that is still animating ignores further edge moves.
		if(inAnim){
			return;
		}
		Log.i("ccapis", id + ">>" + myCurrentPage + ">>" + total);
		backIsItemView = false;
		if (isup) {
			// Only moving up from row 0 on a later page flips back: on page 2, row 0 up shows the
			// previous layout and requests page 1.
			if (id == 0) {
				if (myCurrentPage > 0) {
					scroll.showPreView();
					action = "up";
					myCurrentPage--;
					UIDataApi.getInstance().requestPage(myCurrentPage);
				}
			}
		} else {
			// Moving down from row 3 flips forward while pages remain: with total 3, pages 0 and 1
			// flip forward and page 2 does not.
			if (id == 3) {
				if (myCurrentPage < total - 1) {
					scroll.showNextView();
					action = "down";
					myCurrentPage++;
					UIDataApi.getInstance().requestPage(myCurrentPage);
				}
			}
		}
	}

	private String action = "down";

	/**
	 * 设置页码
	 * 
	 * @param all
	 */
	private void setPageCount(int all) {
		// Ceiling division by pageCount: 10 items give 10/4 = 2 with remainder 2, so total becomes
		// 3; 8 items give exactly 2; 0 items give 0.
		total = all / pageCount;
		lastPageCount = all % pageCount;
		if (lastPageCount > 0) {
			total++;
		}
	}

	/**
	 * refreshCurrentPageData only queues the rows, so they are applied here on the looper of the
	 * thread that constructed the view.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				ListData[] datas = (ListData[]) msg.obj;
				FrameLayout contentLayout = (FrameLayout) scroll
						.getCurrentView();

				// Rows past the end of a short last page get null, which hides them.
				for (int i = 0; i < contentLayout.getChildCount(); i++) {
					Special_EItemView dayView = (Special_EItemView) contentLayout
							.findViewById(i);
					// Row views are reused across pages, so each is cleared before new data is
					// applied.
					dayView.clearData();
					dayView.update(i < datas.length ? datas[i] : null);
				}
				setArrowViewState(myCurrentPage);
				// After a downward flip focus lands on the top row, and after an upward flip on
				// the bottom row, so focus keeps moving in the direction of travel.
				if (action.equals("down")) {
					contentLayout.findViewById(0).requestFocus();
				} else {
					contentLayout.findViewById(3).requestFocus();
				}

				// The daoy image is shown only on a full page of four, using the fourth item's
				// HIcon; shorter pages hide it.
				if (datas.length == 4) {
					daoy.setVisibility(View.VISIBLE);
					ImageLoader.loadBackDrawabel(datas[3].getHIcon(), context,
							daoy, -1, (int) (410 / div), (int) (204 / div),
							(int) (300 / div), 0);
				} else {
					daoy.setVisibility(View.INVISIBLE);
				}
				break;
			}
		};
	};

	public void refreshCurrentPageData(ListData[] datas, int index, int total,
			int focus, String back) {
		System.out.println(total + ">>>>>>>>>>>>>>>>" + index);

		this.windowBack = back;
		// The total is updated before posting, so setArrowViewState in the handler sees the new
		// value.
		setPageCount(total);
		Message me = new Message();
		me.obj = datas;
		me.what = 0;
		me.arg1 = index;
		mHandler.sendMessage(me);
		// A non-empty window background takes precedence and is loaded only on the first such
		// refresh. Otherwise the background comes from the row that will receive focus: the first
		// after a downward move, the fourth after an upward one.
		if (back != null && !back.equals("")) {
			if (!backIsView) {
				setBackGround(back);
				backIsView = true;
			}
		} else {
			if (!backIsItemView && datas.length > 0) {
				if (action.equals("down")) {
					setBackGround(datas[0].getBackground());
				} else {
					setBackGround(datas[3].getBackground());
				}
				backIsItemView = true;
			}
		}

	}

	/**
	 * 处理上下箭头显示
	 * 
	 * @param mCurrentPage
	 */
	public void setArrowViewState(int mCurrentPage) {
		// With total 3, page 0 shows only the down arrow, page 1 shows both and page 2 shows only
		// the up arrow; with one page or none, both stay hidden.
		if (mCurrentPage > 0 && mCurrentPage < total - 1) {
			arrow_Up.setVisibility(View.VISIBLE);
			arrow_Down.setVisibility(View.VISIBLE);
			return;
		}
		if (mCurrentPage == 0 && total > 1) {
			arrow_Up.setVisibility(View.INVISIBLE);
			arrow_Down.setVisibility(View.VISIBLE);
			return;
		}
		if (mCurrentPage == total - 1 && mCurrentPage > 0) {
			arrow_Up.setVisibility(View.VISIBLE);
			arrow_Down.setVisibility(View.INVISIBLE);
			return;
		}
		arrow_Up.setVisibility(View.INVISIBLE);
		arrow_Down.setVisibility(View.INVISIBLE);

	}


	@Override
	public void switchBackFocus(ListData data) {
		// Loads the given row's background unless it equals the window background already shown.
		if(windowBack == null || !windowBack.equals(data.getBackground())){
			setBackGround(data.getBackground());
		}
	}

	public void setOnVoiced(String order) {
		com.elraro.media.api.Log.i("ccapi","return name is:"+order);

		if (order.equals("NEXT")) {
			
		}else if (order.equals("PREV")) {
			
		}

	}

	@Override
	public boolean onAnimStart() {
		// Set and cleared by the flipper's animation callbacks; switchFocus reads it.
		inAnim=true;
		return false;
	}

	@Override
	public boolean onAnimEnd() {
		inAnim=false;
		return false;
	}
}
