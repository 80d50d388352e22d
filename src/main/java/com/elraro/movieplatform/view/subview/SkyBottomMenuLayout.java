/*
 * Builds the bottom menu strip of a remote-controlled list page. On the left it holds a search
 * button and a filter button; on the right it holds previous and next page buttons and a page
 * counter. Each child gets a fixed id (1111 search, 2222 filter, 3333 previous, 4444 next), and
 * one shared click listener and one shared key listener switch on that id. Clicks become string
 * tags sent to the registered onBottomItemClickListener. D-pad keys move focus across the strip
 * and skip hidden items, while Up hands focus back through OnBottomMenuFocusChangeListener.
 * Callers drive visibility with upDataBottomMenuItem and setPageBtnState, and refresh the counter
 * with upPageText.
 */
package com.elraro.movieplatform.view.subview;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.metroview.BaseBtnItemView;
import com.elraro.movieplatform.view.page.SkyPageFlipper;

public class SkyBottomMenuLayout extends FrameLayout {

	private Context mContext;

	private BaseBtnItemView filterItem;

	private BaseBtnItemView searchItem;

	private TextView pageText;

	private LinearLayout preLayout;

	private LinearLayout nextLayou;

	private TextView prePageBtn;

	private TextView nextPageBtn;

	/**
	 * Suffix appended after "current/total" in the counter, read from R.string.pagecount in the
	 * constructor.
	 */
	private String page;

	private FrameLayout.LayoutParams first_lp;
	private FrameLayout.LayoutParams sencond_lp;

	/**
	 * Tags passed to bottomItemClick, so receivers compare against these exact strings.
	 */
	private String search = "SEARCH";//搜索
	private String filter = "FILTER";//筛选
	private String prePage = "PRE";//上一页
	private String nextPage = "NEXT";//下一页

	private onBottomItemClickListener mClickListener;

	private OnBottomMenuFocusChangeListener myListener;
	/**
	 * Id given to searchItem; the key listener compares against this field, while the other three
	 * ids are literals.
	 */
	private int first = 1111;

	/**
	 * Maps the clicked child's id to its tag; with no listener registered, a click does nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 1111:
				if (mClickListener != null) {
					mClickListener.bottomItemClick(search);
				}
				break;
			case 2222:
				if (mClickListener != null) {
					mClickListener.bottomItemClick(filter);
				}
				break;
			case 3333:
				if (mClickListener != null) {
					mClickListener.bottomItemClick(prePage);
				}
				break;
			case 4444:
				if (mClickListener != null) {
					mClickListener.bottomItemClick(nextPage);
				}
				break;

			default:
				break;
			}
		}
	};

	OnKeyListener onKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// keys are consumed while key handling is disabled
			if (SkyPageFlipper.isKeyEffective == false) {
				return true;
			}
			// Only key-down is handled; key-up skips the switch and returns false, so default
			// handling applies.
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					// If no listener is set, Up breaks out and returns false, letting the
					// framework search for focus upward.
					if (myListener != null) {
						myListener.releasBottomMenuFocus();
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:

					Log.v("movieplatform_lgx", "key right   id == "+v.getId());
					// Right from search while filter is hidden jumps straight to previous, or to
					// next if previous is gone. It returns true even when neither is visible,
					// which keeps focus on search.
					if (v.getId() == first && filterItem.getVisibility() != VISIBLE) {

						if (preLayout != null && preLayout.getVisibility() == VISIBLE) {
							preLayout.requestFocus();
						}else{
							if (nextLayou != null && nextLayou.getVisibility() == VISIBLE) {
								nextLayou.requestFocus();
							}
						}
						return true;
					} else if (v.getId() == 2222 && filterItem.getVisibility() == VISIBLE) {
						if (preLayout != null && preLayout.getVisibility() == VISIBLE) {
							preLayout.requestFocus();
						} else {
							if (nextLayou != null && nextLayou.getVisibility() == VISIBLE) {
								nextLayou.requestFocus();
							} 
						}
						return true;
					} else if (v.getId() == 4444) {
						return true;
					}
					break;
					case KeyEvent.KEYCODE_DPAD_LEFT:

						Log.v("movieplatform_lgx", "key left   id == "+v.getId());
						// Left from previous goes back to filter when filter is visible, otherwise
						// to search.
						if (v.getId() == 3333 && preLayout.getVisibility() == VISIBLE) {
							if (filterItem != null && filterItem.getVisibility() == VISIBLE) {
								filterItem.requestFocus();
							} else {
								if (searchItem != null) {
									searchItem.requestFocus();
								}
							}
							return true;
						} else if (v.getId() == 4444 && preLayout.getVisibility() != VISIBLE) {
							if (filterItem != null && filterItem.getVisibility() == VISIBLE) {
								filterItem.requestFocus();
							} else {
								if (searchItem != null) {
									searchItem.requestFocus();
								} 
							}
							return true;
						} else if (v.getId() == first) {
							return true;
						}
						break;
				}
				// Any unhandled key or direction returns false, leaving navigation to the
				// framework.
				return false;
		}
	};

	public SkyBottomMenuLayout(Context context) {

		super(context);
		mContext = context;
		// The page suffix must be read before initView so the counter can use it. Fonts are
		// changed last so that every child view already exists.
		page = mContext.getResources().getString(R.string.pagecount);
		initView();
		ChangeFonts.changeViewFonts(this);
	}

	public void setBottomItemClickListener(onBottomItemClickListener clickListener) {

		mClickListener = clickListener;
	}

	public void setTitleFocusChangeListener(OnBottomMenuFocusChangeListener listener) {

		myListener = listener;
	}

	private void initView() {

		pageText = new TextView(mContext);
		pageText.setTextSize(MoviePlatformActivity.getTextDpiValue(36));
		pageText.setTextColor(0xffb9b9b9);
		pageText.setText(" ");
		searchItem = new BaseBtnItemView(mContext);
		searchItem.setItemValue(R.drawable.search_img,R.string.search);
		filterItem = new BaseBtnItemView(mContext);
		
		VoiceHash.putString(getResources().getString(R.string.search));
		VoiceHash.putString(getResources().getString(R.string.filter));
		filterItem.setItemValue(R.drawable.shaixuan_img,R.string.filter);

		// Both buttons are 200 scaled units wide. Search starts at left margin 145 and filter at
		// 145 + 195 = 340.
		first_lp = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(200), LayoutParams.WRAP_CONTENT);
		first_lp.gravity = Gravity.CENTER_VERTICAL;
		first_lp.leftMargin = MoviePlatformActivity.getResolutionValue(145);

		sencond_lp = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(200), LayoutParams.WRAP_CONTENT);
		sencond_lp.gravity = Gravity.CENTER_VERTICAL;
		sencond_lp.leftMargin = MoviePlatformActivity.getResolutionValue(145 + 195);

		// Search is added first and filter second, and setBottomLayoutVoice reaches them by child
		// indexes 0 and 1.
		addView(searchItem, first_lp);
		searchItem.setId(first);
		searchItem.setOnKeyListener(onKeyListener);
		addView(filterItem, sencond_lp);
		filterItem.setId(2222);
		filterItem.setOnKeyListener(onKeyListener);
		// Must run after both items are created, because it dereferences them.
		setItemClickEvent();
		pageBtn();
	}

	/**
	 * Adds a row aligned right, 160 scaled units from the edge: previous, then next with a 10-unit
	 * gap, then the counter with a 35-unit gap.
	 */
	private void pageBtn() {

		LinearLayout contentLayout = new LinearLayout(mContext);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams c_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		c_p.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		c_p.rightMargin = MoviePlatformActivity.getResolutionValue(160);
		addView(contentLayout, c_p);

		preLayout = new LinearLayout(mContext);
		preLayout.setOrientation(LinearLayout.HORIZONTAL);
		preLayout.setGravity(Gravity.CENTER);
		preLayout.setFocusable(true);
		preLayout.setId(3333);
		preLayout.setOnKeyListener(onKeyListener);
		preLayout.setOnClickListener(clickListener);
		// Starts with the unfocused background; the focus listener swaps the background and the
		// label alpha on each focus change.
		preLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.list_page_btn_unfocus));
		preLayout.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					preLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.list_btn_focus));
					if (MyApplication.getInstance().isChildStyle()) {
						// In child style, an extra color argument is passed along with full alpha.
						BaseBtnItemView.settextAlpha(prePageBtn,255,"945e00");
					}else{
						BaseBtnItemView.settextAlpha(prePageBtn,255);
					}
				} else {
					preLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.list_page_btn_unfocus));
					// 0x99 dims the label when unfocused, matching the alpha the label is given at
					// creation.
					BaseBtnItemView.settextAlpha(prePageBtn,0x99);
				}
			}
		});
		nextLayou = new LinearLayout(mContext);
		nextLayou.setOrientation(LinearLayout.HORIZONTAL);
		nextLayou.setGravity(Gravity.CENTER);
		nextLayou.setFocusable(true);
		nextLayou.setId(4444);
		nextLayou.setOnKeyListener(onKeyListener);
		nextLayou.setOnClickListener(clickListener);
		nextLayou.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.list_page_btn_unfocus));
		nextLayou.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					nextLayou.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.list_btn_focus));
					if (MyApplication.getInstance().isChildStyle()) {
						BaseBtnItemView.settextAlpha(nextPageBtn,255,"945e00");
					}else{
						BaseBtnItemView.settextAlpha(nextPageBtn,255);
					}
				} else {
					nextLayou.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.list_page_btn_unfocus));
					BaseBtnItemView.settextAlpha(nextPageBtn,0x99);
				}
			}
		});
		prePageBtn = new TextView(mContext);
		prePageBtn.setGravity(Gravity.CENTER);
		prePageBtn.setTextSize(MoviePlatformActivity.getTextDpiValue(35));
		prePageBtn.setText(R.string.pre_page);
		BaseBtnItemView.settextAlpha(prePageBtn,0x99);
		preLayout.addView(prePageBtn);
		nextPageBtn = new TextView(mContext);
		nextPageBtn.setGravity(Gravity.CENTER);
		nextPageBtn.setTextSize(MoviePlatformActivity.getTextDpiValue(35));
		nextPageBtn.setText(R.string.next_page);
		BaseBtnItemView.settextAlpha(nextPageBtn,0x99);
		nextLayou.addView(nextPageBtn);

		LinearLayout.LayoutParams pre_p = new LinearLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(184), LayoutParams.WRAP_CONTENT);
		contentLayout.addView(preLayout, pre_p);
		LinearLayout.LayoutParams next_p = new LinearLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(184), LayoutParams.WRAP_CONTENT);
		next_p.leftMargin = MoviePlatformActivity.getResolutionValue(10);
		contentLayout.addView(nextLayou, next_p);

		LinearLayout.LayoutParams page_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		page_p.leftMargin = MoviePlatformActivity.getResolutionValue(35);
		contentLayout.addView(pageText, page_p);
	}

	/**
	 * current is zero-based: current 0 with total 5 shows "1/5" plus the suffix. A total below 1
	 * hides the text with INVISIBLE, so the row keeps its width.
	 */
	public void upPageText(int current, int total) {

		if (total >= 1) {
			pageText.setVisibility(VISIBLE);
			pageText.setText((current + 1) + "/" + total + page);
		} else {
			pageText.setVisibility(INVISIBLE);
		}
	}
	
	public void setPageTextColor( int color){
		pageText.setTextColor(color);
	}
	
	
	public void setSearchVisible( int searchVisible ){
		if( searchItem != null ){
			searchItem.setVisibility(searchVisible);
		}
	}
	
	public void setFilterVisible( int filterVisible ){
		if( filterItem != null ){
			filterItem.setVisibility(filterVisible);
		}
	}
	

	/**
	 * 0 is search, 1 filter, 2 previous, 3 next; any other id is ignored.
	 */
	public void setItemFocuse(int id) {

		if (id == 0) {
			if (searchItem != null) {
				searchItem.requestFocus();
			}
		} else if (id == 1) {
			if (filterItem != null) {
				filterItem.requestFocus();
			}
		} else if (id == 2) {
			if (preLayout != null) {
				preLayout.requestFocus();
			}
		} else if (id == 3) {
			if (nextLayou != null) {
				nextLayou.requestFocus();
			}
		}
	}

	public void setItemClickEvent() {

		searchItem.setOnClickListener(clickListener);
		filterItem.setOnClickListener(clickListener);

	}

	/**
	 * Null data leaves the filter as it was. INVISIBLE keeps the filter's slot, so the search
	 * position never shifts.
	 */
	public void upDataBottomMenuItem(ListData currentData) {

		if (currentData != null) {
			if (currentData.hasFilter) {
				filterItem.setVisibility(VISIBLE);
			} else {
				filterItem.setVisibility(INVISIBLE);
			}
		}
	}
	
	/**
	 * GONE removes a hidden button from the row; the key listener checks visibility, so hidden
	 * buttons are skipped when moving focus.
	 */
	public void setPageBtnState(boolean showPre, boolean showNext) {

		if (showPre) {
			preLayout.setVisibility(VISIBLE);
		} else {
			preLayout.setVisibility(GONE);

		}
		if (showNext) {
			nextLayou.setVisibility(VISIBLE);
		} else {
			nextLayou.setVisibility(GONE);
		}
	}

	/**
	 * Search and filter labels are compared with the localized strings and get both a click and
	 * focus. Paging names are compared with literal tags and only clicked. An unmatched name does
	 * nothing.
	 */
	public void setBottomLayoutVoice(String name) {
		if (name.equals(getResources().getString(R.string.search))) {
			this.getChildAt(0).performClick();
			this.getChildAt(0).requestFocus();
		} else if (name.equals(getResources().getString(R.string.filter))) {
			this.getChildAt(1).performClick();
			this.getChildAt(1).requestFocus();
		} else if (name.equals("NEXT")) {
			this.nextLayou.performClick();
		} else if (name.equals("PREV")) {
			this.preLayout.performClick();
		}
	}

	/**
	 * Receives one of the tag strings defined above.
	 */
	public interface onBottomItemClickListener {

		public void bottomItemClick(String tag);
	}

	/**
	 * Called when Up is pressed on any item in the strip.
	 */
	public interface OnBottomMenuFocusChangeListener {

		public void releasBottomMenuFocus();
	}
}
