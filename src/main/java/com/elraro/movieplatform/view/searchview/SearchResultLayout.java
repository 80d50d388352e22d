/*
 * Shows search results as two page layouts inside a vertical page flipper, with a row of filter
 * titles on top, a bouncing down arrow and an "n/total" page counter below. Callers hand in each
 * page's data through refreshCurrentPageData, which sets the page totals and starts a worker
 * thread. The worker waits until no flip animation is running, then fills the current page and
 * posts a message so the main-thread handler updates the counter. Focus keys on a page's edge rows
 * call showNextPage or showPrePage, which record the direction and target page before starting the
 * flip. The flipper's onAnimStart callback then asks SearchBrowser for that page's data.
 */
package com.elraro.movieplatform.view.searchview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.SearchBrowser;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.metroview.BaseItemView;
import com.elraro.movieplatform.view.page.SkyPageFlipper;
import com.elraro.movieplatform.view.page.SkyPageLayout;
import com.elraro.movieplatform.view.subview.SkyContentListLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchResultLayout extends FrameLayout implements SkyPageFlipper.AnimListener,SkyContentListLayout.OnTurnPageListener,SearchResultTitleLayout.OnTitleItemOnKeyListener {
	
	private FrameLayout arrowContent;
	private ImageView downArrowView;
	private TextView pageText;
	private LinearLayout headContent;
	private ImageView iconView;
	private TextView headView;
	
	private SearchResultTitleLayout titleLayout;
	
	private ImageView lineView;
	private TextView noDataText;
	/**
	 * pageCount is the number of items per page, and it is the divisor for the page totals in
	 * setPageCount; rowSize selects whether showNextPage can turn pages.
	 */
	private int w,h,item_w,item_h,rowSize, pageCount;
	private String mType = null;
	
	private int lastFocusID = -1;
	private OnFocusToKeyListener mListener;

	public SkyPageFlipper pageContent;
	public SkyContentListLayout pageLayout_1, pageLayout_2;
	private String NEXT_PAGE = "next_page";
	private String PREV_PAGE = "prev_page";
	/**
	 * turnPageType, myCurrentPage, totlePageCount and lastPageCount carry the state of a page turn
	 * from showNextPage/showPrePage into requestPageData, which runs when the flip animation
	 * starts.
	 */
	private String turnPageType = "";
	private int myCurrentPage = 0;
	private int totlePageCount = 0;
	private int lastPageCount = -1;
	/**
	 * Cleared while a flip animation runs; MyThread polls it and does not deliver data until it is
	 * true again.
	 */
	public boolean animIsStop = true;

	/**
	 * Holds the most recent worker; a newer refresh interrupts it, and the worker clears this
	 * field only if it is still the latest one.
	 */
	private MyThread thread;
	
	/**
	 * Records whether the down arrow is set to a moving bounce, so onItemFocusEvent does not
	 * restart an animation that is already running.
	 */
	private boolean arrowHasAnim = false;
	private Context mContext;
	
	/**
	 * The size fields must be assigned before initContentView, which passes them to both page
	 * layouts. The title views are added after the content, so they are drawn above it in this
	 * FrameLayout.
	 */
	public SearchResultLayout(Context context, int w, int h, int item_w, int item_h, int row_size, int page_count){
		super(context);
		this.mContext = context;
		LinearLayout.LayoutParams main_p = new LinearLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(1112),LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(main_p);
		this.w = w;
		this.h = h;
		this.item_w = item_w;
		this.item_h = item_h;
		this.rowSize = row_size;
		this.pageCount = page_count;
		
		initContentView();
		initTitleView();
		ChangeFonts.changeViewFonts(this);
	}
	
	public void setOnFocusToKeyListener(OnFocusToKeyListener listener){
		this.mListener = listener;
	}
	private void initTitleView(){
		headContent = new LinearLayout(mContext);
		headContent.setOrientation(LinearLayout.HORIZONTAL);
		headContent.setGravity(Gravity.CENTER_VERTICAL);
		iconView = new ImageView(mContext);
		iconView.setImageResource(R.drawable.arrow_right);
		headView = new TextView(mContext);
		headView.setTextSize(MoviePlatformActivity.getTextDpiValue(50));
		headView.setTextColor(0xFFFFFEFE);
		headView.setAlpha(178f);
		headView.setText(R.string.search_tips_2);
		LinearLayout.LayoutParams title_p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		title_p.leftMargin = MoviePlatformActivity.getResolutionValue(23);
		headContent.addView(iconView);
		headContent.addView(headView,title_p);
		FrameLayout.LayoutParams head_p = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		head_p.leftMargin = MoviePlatformActivity.getResolutionValue(88);
		head_p.topMargin = MoviePlatformActivity.getResolutionValue(51);
		addView(headContent, head_p);
		titleLayout = new SearchResultTitleLayout(mContext);
		titleLayout.setOnTitleItemOnKeyListener(this);
		FrameLayout.LayoutParams result_title_p = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		result_title_p.topMargin = MoviePlatformActivity.getResolutionValue(137);
		addView(titleLayout, result_title_p);
	}
	
	public void initContentView(){
		
		lineView = new ImageView(mContext);
		lineView.setBackgroundResource(R.drawable.search_result_line);
		FrameLayout.LayoutParams line_p = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(954), LinearLayout.LayoutParams.WRAP_CONTENT);
		line_p.gravity = Gravity.CENTER_HORIZONTAL;
		line_p.topMargin = MoviePlatformActivity.getResolutionValue(230);
		addView(lineView, line_p);
		
		pageContent = new SkyPageFlipper(mContext,SkyPageFlipper.TOP_BOTTOM);
		
		// mType is still null here, so both pages are built with a null type; each page is handed
		// this listener for its focus and page-turn events.
		pageLayout_1 = new SkyContentListLayout(mContext, w, h, item_w, item_h, rowSize, pageCount, mType, 20, SkyPageFlipper.TOP_BOTTOM, 0,-6);
		pageLayout_2 = new SkyContentListLayout(mContext, w, h, item_w, item_h, rowSize, pageCount, mType, 20, SkyPageFlipper.TOP_BOTTOM, 0,-6);

		// These fixed ids are how getCurrentPage and getNextPage tell the two pages apart after
		// the flipper swaps them.
		pageLayout_1.setId(1111);
		pageLayout_2.setId(2222);
		pageLayout_1.setOnTurnPageListener(this);
		pageLayout_2.setOnTurnPageListener(this);
		
		List<SkyPageLayout> childs = new ArrayList<SkyPageLayout>();
		childs.add(pageLayout_1);
		childs.add(pageLayout_2);
		
		pageContent.setChilds(childs);
		pageContent.setFocusable(false);
		pageContent.setAnimListener(this);
		FrameLayout.LayoutParams pageContentLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		pageContentLp.topMargin = MoviePlatformActivity.getResolutionValue(212);
		addView(pageContent, pageContentLp);
		arrowContent = new FrameLayout(mContext);
		downArrowView = new ImageView(mContext);
		downArrowView.setImageResource(R.drawable.search_arrow);
		FrameLayout.LayoutParams arrow_content_p = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, MoviePlatformActivity.getResolutionValue(140));
		arrow_content_p.gravity = Gravity.BOTTOM;
		FrameLayout.LayoutParams  arrow_p = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		arrow_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		arrow_p.bottomMargin = MoviePlatformActivity.getResolutionValue(15);
		arrowContent.addView(downArrowView, arrow_p);
		addView(arrowContent, arrow_content_p);
		
		pageText = new TextView(mContext);
		pageText.setTextSize(MoviePlatformActivity.getTextDpiValue(36));
		pageText.setTextColor(0xFFB9B9B9);
		FrameLayout.LayoutParams p_p = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p_p.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		p_p.bottomMargin = MoviePlatformActivity.getResolutionValue(10);
		p_p.rightMargin = MoviePlatformActivity.getResolutionValue(50);
		addView(pageText, p_p);
		
		noDataText = new TextView(mContext);
		noDataText.setGravity(Gravity.CENTER);
		noDataText.setTextColor(Color.WHITE);
		noDataText.setTextSize(MoviePlatformActivity.getTextDpiValue(70));
		FrameLayout.LayoutParams tip_p = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tip_p.gravity = Gravity.CENTER;
		noDataText.setText(R.string.search_no_data_filter);
		addView(noDataText, tip_p);
		noDataText.setVisibility(INVISIBLE);
	}
	
	public void initResultTitleState(){
		titleLayout.initTitleState();
	}
	
	public void setRecvFilterValue(String[] filters){
		titleLayout.setTitleValue(filters);
	}
	
	/**
	 * The true branch hides the page counter, but the false branch does not show it again;
	 * upPageText makes it visible when the next page message arrives.
	 */
	public void setNoDataTips(boolean isNoData){
		if(isNoData){
			pageText.setVisibility(GONE);
			noDataText.setVisibility(VISIBLE);
			pageContent.setVisibility(INVISIBLE);
		}else{
			noDataText.setVisibility(INVISIBLE);
			pageContent.setVisibility(VISIBLE);
		}
		
	}
	
	/**
	 * Starts an endless bounce on the down arrow. slide_up runs for 800 ms and, when it ends,
	 * starts slide_down, which runs for 1200 ms and then starts slide_up again. With (0, 0) both
	 * animations cover zero distance, so the arrow stands still while arrowHasAnim is false.
	 */
	private void setArrowImgAnim(int start, int end) {
		if(start == 0f && end ==0){
			arrowHasAnim = false;
		}else{
			arrowHasAnim = true;
		}
		// Both values are negated and scaled. With start -15 and end 55, slide_up moves from +15
		// down-offset to 55 above the resting spot, a 70-unit climb, and slide_down retraces it.
		Animation slide_up = new TranslateAnimation(0, 0, -MoviePlatformActivity.
				getResolutionValue(start), -MoviePlatformActivity.getResolutionValue(end));
		Animation slide_down = new TranslateAnimation(0, 0, -MoviePlatformActivity.
				getResolutionValue(end), -MoviePlatformActivity.getResolutionValue(start));
		slide_up.setDuration(800);
		slide_down.setDuration(1200);
		slide_up.setInterpolator(new LinearInterpolator());
		slide_down.setInterpolator(new AccelerateInterpolator(1.0f));

		slide_up.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				downArrowView.clearAnimation();
				downArrowView.startAnimation(slide_down);
			}
		});
		slide_down.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				downArrowView.clearAnimation();
				downArrowView.startAnimation(slide_up);
			}
		});
		downArrowView.startAnimation(slide_up);
	}
	
	/**
	 * Matches the flipper's shown view against the two fixed ids and returns null if neither
	 * matches; callers dereference the result directly.
	 */
	public SkyContentListLayout getCurrentPage() {
		SkyContentListLayout curentPage = null;
		if (pageContent.getCurrentView().getId() == pageLayout_1.getId()) {
			curentPage = pageLayout_1;
		} else if (pageContent.getCurrentView().getId() == pageLayout_2.getId()) {
			curentPage = pageLayout_2;
		}
		return curentPage;
	}
	
	/**
	 * bringToFront comes first, so this layout is drawn above its siblings before the item takes
	 * focus.
	 */
	public void setCurrentPageFocusItem(int id){
		bringToFront();
		getCurrentPage().setItemFocus(id);
	}

	/**
	 * Rounds the page count up and keeps the size of a partial last page. For all = 23 and
	 * pageCount = 10 this gives 3 pages with lastPageCount = 3. For all = 20 it gives 2 pages with
	 * lastPageCount = 0, and for all = 0 it gives 0 pages.
	 */
	private void setPageCount(int all) {
		totlePageCount = all / pageCount;
		lastPageCount = all % pageCount;
		if (lastPageCount > 0) {
			totlePageCount = totlePageCount + 1;
		}
		Log.v("movie_platform", "lastPageCount =  " + lastPageCount);
		Log.v("movie_platform", "totlePageCount =  " + totlePageCount);
	}

	/**
	 * Interrupting the previous worker stops it, so its older data is dropped. Page totals are set
	 * before the new worker starts, because its message reads totlePageCount.
	 */
	public void refreshCurrentPageData(ListData[] datas, int currentPage,
			int total, int focusId) {
		if (thread != null) {
			thread.interrupt();
		}
		setPageCount(total);
		thread = new MyThread(datas, currentPage, total, focusId);
		thread.start();
	}

	/**
	 * Returns whichever page is not shown, the one the flipper will animate in next; null if the
	 * shown view matches neither id.
	 */
	public SkyContentListLayout getNextPage() {
		SkyContentListLayout nextPage = null;
		if (pageContent.getCurrentView().getId() == pageLayout_1.getId()) {
			nextPage = pageLayout_2;
		} else if (pageContent.getCurrentView().getId() == pageLayout_2.getId()) {
			nextPage = pageLayout_1;
		}
		return nextPage;
	}

	public int getLastClickItemId() {
		return getCurrentPage().getLastClickItemId();
	}
	
	@Override
	public boolean showNextPage(int id, int currentPage, boolean fromBtn) {
		Log.v("movieplatform_lgx", "showNextPage~~!!!!!!~~~~");
		if (rowSize == 2) {
			if (getCurrentPage().getVisibleItemCount() > 4) {
				// Only focus ids 10 to 13 start a turn, and only when the page shows more than
				// four items.
				if (id == 10 || id == 11 ||id == 12 ||id == 13) {
					if (currentPage == totlePageCount - 1) { 
						return true;
					}
					// Posts the counter update for the page being left; the worker posts the new
					// page's number once its data is loaded.
					Message msg = handler.obtainMessage(0);
					msg.arg1 = currentPage;
					handler.sendMessage(msg);
					// The incoming page is reset before the flip, and myCurrentPage, turnPageType
					// and lastFocusID are set before showNextView, so onAnimStart finds them
					// ready.
					getNextPage().setDefultPageData();
					myCurrentPage = currentPage;
					turnPageType = NEXT_PAGE;
					lastFocusID = id;
					VoiceHash.clearHash(2);
					pageContent.showNextView();
					return true;
				}
			} else {
				if (currentPage == totlePageCount - 1) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean showPrePage(int id, int currentPage, boolean fromBtn) {
		Log.v("movieplatform_lgx", "~!~~~~showPrePage~!!!!~~~~");
		// Focus ids 0 to 3 start a backward turn. On page 0 it returns false, so the key is not
		// consumed and focus can move out of the list.
		if ( id == 0 || id == 1 || id == 2 || id == 3) {
			if (currentPage == 0) {
				return false;
			}
			Message msg = handler.obtainMessage(0);
			msg.arg1 = currentPage;
			handler.sendMessage(msg);
			getNextPage().setDefultPageData();
			myCurrentPage = currentPage;
			turnPageType = PREV_PAGE;
			lastFocusID = id;
			VoiceHash.clearHash(2);
			pageContent.showPreView();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean releasPageFocus_KeyDown(int id) {
		return false;
	}

	@Override
	public boolean releasPageFocus_KeyUp(int id) {
		return false;
	}

	@Override
	public boolean enterOnKeyEvent(BaseItemView view) {
		return false;
	}
	
	/**
	 * Created with the default constructor, so it runs on the thread that built this view; the
	 * worker posts message 0 here so the counter is changed on that thread. Other message codes
	 * fall through with no action.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int curPage = msg.arg1;
				pageContent.setVisibility(VISIBLE);
				upPageText(curPage, totlePageCount);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onAnimStart() {
		animIsStop = false;
		requestPageData();
		setTurnPageFocuseItem();
		return false;
	}

	@Override
	public boolean onAnimEnd() {
		animIsStop = true;
		handler.sendEmptyMessageDelayed(4, 100);
		return false;
	}
	
	/**
	 * For current = 0 and total = 3 the text is "1/3" and the arrow shows; for current = 2 the
	 * arrow is hidden. With total = 0 the text is hidden, and since 0 is not -1 the arrow stays
	 * visible.
	 */
	private void upPageText(int current, int total){
		if(total >= 1){
			pageText.setVisibility(VISIBLE);
			pageText.setText((current+ 1)+ "/"+ total);
		}else{
			pageText.setVisibility(GONE);
		}
		if (current == total - 1) {
			arrowContent.setVisibility(GONE);
		}else{
			arrowContent.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Moves myCurrentPage one step in the recorded direction, wrapping at both ends, and sizes the
	 * page to hold a full page or the partial last page. Example: 3 pages, lastPageCount 3, going
	 * next from page 1 lands on page 2, the last one, so it gets 3 items. A turn type other than
	 * next or previous leaves the index unchanged and still requests that page.
	 */
	private void requestPageData() {
		if (turnPageType.equals(NEXT_PAGE)) {
			myCurrentPage++;
			if (myCurrentPage >= totlePageCount) {
				myCurrentPage = 0;
			}

			if (myCurrentPage + 1 == totlePageCount && lastPageCount > 0) {
				getCurrentPage().initMetroLayoutItemState(lastPageCount);
			} else {
				getCurrentPage().initMetroLayoutItemState(pageCount);
			}
		} else if (turnPageType.equals(PREV_PAGE)) {
			myCurrentPage--;
			if (myCurrentPage < 0) {
				myCurrentPage = totlePageCount - 1;
			}
			if (myCurrentPage == totlePageCount - 1 && lastPageCount > 0) {
				getCurrentPage().initMetroLayoutItemState(lastPageCount);
			} else {
				getCurrentPage().initMetroLayoutItemState(pageCount);
			}
		}
		SearchBrowser.getInstance().getPage(myCurrentPage);
	}
	
	/**
	 * Both directions put focus on item 0 of the page now shown.
	 */
	private void setTurnPageFocuseItem() {
		getCurrentPage().getVisibleItemCount();
			if (turnPageType.equals(NEXT_PAGE)) {
				getCurrentPage().setItemFocus(0);
			} else if (turnPageType.equals(PREV_PAGE)) {
				getCurrentPage().setItemFocus(0);
			}
	}

	@Override
	public void onItemFocusEvent(int id) {
		if(id >= 10){
			if(!arrowHasAnim){
				setArrowImgAnim(-15, 55);
			}
		}else if(id <= 3){
			if(arrowHasAnim){
				setArrowImgAnim(0, 0);
			}
		}
	}
	
	/**
	 * Carries one refresh request. It runs off the main thread and waits out any running flip
	 * animation before it fills the page.
	 */
	class MyThread extends Thread {
		ListData[] myDatas = null;
		int currentPage = 0;
		int totalCount;
		int mFocusId = 0;

		public MyThread(ListData[] datas, int currentPage, int total, int focusId) {
			myDatas = datas;
			this.currentPage = currentPage;
			totalCount = total;
			this.mFocusId = focusId;
		}
		
		@Override
		public void run() {
			try {
				// Polls every 10 ms; an interrupt during the sleep ends the worker without posting
				// or filling anything.
				while (animIsStop == false) {
					sleep(10);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			if (myDatas == null || myDatas.length <= 0) {
				handler.sendEmptyMessage(3);
			}
			Message msg = handler.obtainMessage(0);
			msg.arg1 = currentPage;
			handler.sendMessage(msg);
			
			// The page layout is chosen only after the wait, so the data goes to whichever page is
			// shown once the flip has ended.
			getCurrentPage().refreshPageData(myDatas, currentPage, totalCount, mFocusId, SearchHotWordsLayout.isHotWordsSearch);
			if (thread == this)
				thread = null;
		}
	}
	
	@Override
	public boolean onItemOnKeyBack(){
		titleLayout.setTitleFocusItem(0);
		return true;
	}
	
	@Override
	public void itemOnKeyLeftEvent(){
		if(mListener != null){
			mListener.onFocusFromTitle();
		}
	}
	
	/**
	 * Voice names PREV and NEXT reuse the key paths with ids 0 and 10, which lie in the ranges
	 * those methods accept. The three fixed names of the result filters are passed to the title
	 * row; any other name goes to the current page.
	 */
	public void setSearchResultVoiced(String name) {
		if (name.equals("PREV")) {
			showPrePage(0, myCurrentPage, false);
		} else if (name.equals("NEXT")) {
			showNextPage(10, myCurrentPage, false);
		} else if (name.equals("电影") || name.equals("电视剧") || name.equals("全部")) {
			titleLayout.settitleContentVoiced(name);
		} else {
			getCurrentPage().setContentListVoice(name);
		}
	}
	/**
	 * Implemented by the owner to take focus back when the user presses left on the first filter
	 * title.
	 */
	public interface OnFocusToKeyListener{
		public void onFocusFromTitle();
	}
}
