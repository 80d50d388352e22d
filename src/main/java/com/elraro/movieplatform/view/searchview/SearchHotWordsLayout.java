/*
 * Shows a titled column of hot search words as focusable row views and scrolls them one row at a
 * time with the D-pad up and down keys. setHotAdapter wraps each ListData in a HotWordsData and
 * lays out at most ten rows. With ten or more words it joins them into a circular linked list and
 * keeps one hidden spare row view, which is reused as the row entering at the top or bottom on
 * each scroll. itemOnKeyListener decides whether a key moves focus normally, scrolls through
 * onKeyItemMoveEvent, or goes to the registered OnSearchHotItemOnkeyListener. The isAnimStart flag
 * blocks further keys until a scroll animation ends, and clicking a row starts a search for that
 * word through SearchBrowser.
 */
package com.elraro.movieplatform.view.searchview;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.SkySearchActivity;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.SearchBrowser;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.ArrayList;
import java.util.List;

public class SearchHotWordsLayout extends FrameLayout {
	private FrameLayout.LayoutParams contentParams;
	/**
	 * Sizes are scaled through getResolutionValue; menuHeight is the fixed height initView gives
	 * the layout.
	 */
	private int menuHeight = MoviePlatformActivity.getResolutionValue(660);
	/**
	 * itemHeight plus itemMargin is the row pitch: row i sits at scaled 220 plus i pitches, and
	 * each scroll shifts every row by one pitch.
	 */
	private int itemHeight = MoviePlatformActivity.getResolutionValue(66);
	private int itemMargin = MoviePlatformActivity.getResolutionValue(15);
	/**
	 * Static, so each new instance replaces the highlight shared by the class; it is hidden
	 * whenever words are loaded and on a left key.
	 */
	public static ImageView focusView ;
	private FrameLayout.LayoutParams focus_p ;
	private SkyHotSearchAdapter mAdapter;
	/**
	 * dataCount is the number of loaded words and pageCount the number of visible rows, which is
	 * min(dataCount, 10) after loading.
	 */
	private int dataCount = 0;
	private int pageCount = 10;
	/**
	 * True when there are at least ten words, which selects circular scrolling; false shows every
	 * word in fixed rows.
	 */
	private boolean isNomal = false;
	/**
	 * Spare row kept invisible outside the page; each ring-mode scroll fills it as the entering
	 * row and takes the leaving row in its place.
	 */
	private SearchHotItemView postItem;
	private SearchHotItemView item_temp;
	/**
	 * Ring node shown in the top row; rows 0 to 9 show it and its next nine successors.
	 */
	private HotWordsData firstData = null;
	/**
	 * ListData of the first and last word, compared with the top or bottom row's data to stop
	 * scrolling at either end of the list.
	 */
	private ListData firs_flag_tData = null;
	private ListData last_flag_Data = null;
	/**
	 * Visible rows in screen order; each view's id is kept equal to its position here, which the
	 * key listener relies on.
	 */
	private List<SearchHotItemView> menuItems ;
	private Context mContext ;
	private TextView titleView;
	/**
	 * -1 means unset; any key-down on a row resets it.
	 */
	private int lastFocusItemID=-1;
	/**
	 * Set when a scroll starts and cleared in an animation end callback; while set, up, down, left
	 * and back keys are consumed with no action.
	 */
	private boolean isAnimStart = false ;
	/**
	 * Static, so setPreViewWidth writes one value shared by all instances.
	 */
	public static int preViewWidth = 0;
	/**
	 * Set when a left key is handed to the listener; this class only ever sets it to true.
	 */
	public boolean isDismisAnimStart = false ;
	/**
	 * Scroll animation length in ms, chosen per key press: 50 for presses under 150 ms apart,
	 * otherwise 200 for up and 110 for down.
	 */
	private int up_down_duration = 200;
	private long onKeyTime = 0 ;
	public static boolean isHotWordsSearch = false;
	/**
	 * Row position of the last clicked row; -1 until a click.
	 */
	private int lastClickId = -1;
	/**
	 * Records the row position, shows the loading view, then passes the row's ListData and its
	 * index in the loaded list to SearchBrowser.clickKeyWord.
	 */
	OnClickListener onItemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			isHotWordsSearch  = true;
			lastClickId = v.getId();
			SkySearchActivity.showLoadingView(0);
			ListData hData = ((SearchHotItemView)v).getItemData().data;
			// index is the word's position in the list given to setHotAdapter, which differs from
			// the row id once ring mode has scrolled.
			int i = ((SearchHotItemView)v).getItemData().index;
			SearchBrowser.getInstance().clickKeyWord(mContext, hData, i);
		}
		
	};
	/**
	 * Shared by every row; only key-down events are handled, so key-up events reach the final
	 * return false and get default handling.
	 */
	OnKeyListener itemOnKeyListener = new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				// Any key press clears the focus id stored through setLastFocusItemID.
				lastFocusItemID = -1;
				if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					Log.v("xw", "isShowAnimStart == "+isDismisAnimStart);
					// Left is ignored while a scroll animation runs.
					if (isAnimStart)
						return true;
						// The highlight is hidden before delegating; with no listener set, the key
						// falls through and returns false.
						focusView.setVisibility(View.INVISIBLE);
						if(null != mListener)
						{
							isDismisAnimStart = true ;
							return mListener.onSearchHotItemOnKeyLeft(v.getId(), v);
						}
					
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
					// Right is always consumed, so focus never leaves the column to the right.
					return true;
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
					// Example: two up presses 100 ms apart give a 50 ms scroll, while a press 300
					// ms after the last gives 200 ms.
					long upTime = System.currentTimeMillis();
                    
                    // quick repeated presses shorten the scroll animation
                    if (upTime - onKeyTime < 150)
                    	up_down_duration = 50;
                    else
                    	up_down_duration = 200;
                    
                    onKeyTime = System.currentTimeMillis();
					// Row ids equal row positions, so id 0 is the top row.
					int manger = v.getId();
					if(isAnimStart)
						return true;
					if(manger == 0){
						SearchHotItemView item = (SearchHotItemView) v ;
						HotWordsData temp = item.getItemData();
						// On the top row, scroll one word up unless the top already shows the
						// first word; the key is consumed either way so focus cannot leave upward,
						// while other rows return false and let focus move up a row.
						if(! firs_flag_tData.equals(temp.data)){
							onKeyItemMoveEvent(keyCode , v);
						}
						return true;
					}else{
						return false;
					}
					
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					
	                long downTime = System.currentTimeMillis();
                    
                    if (downTime - onKeyTime < 150)
                    	up_down_duration = 50;
                    else
                    	up_down_duration = 110;
                    
                    onKeyTime = System.currentTimeMillis();
                    
					if(isAnimStart)
						return true;
					// Ring mode checks the bottom row against the last word; fixed mode has every
					// word on screen.
					if(isNomal){
						int manger = v.getId() ;
						if(manger == pageCount-1){
							SearchHotItemView item = (SearchHotItemView) v ;
							HotWordsData temp = item.getItemData();
							// The bottom row scrolls down unless it already shows the last word,
							// and the key is consumed in both cases.
							if(! last_flag_Data.equals(temp.data)){
								onKeyItemMoveEvent(keyCode , v);
							}
							return true;
						}else{
							return false;
						}
						
					}else{
						int manger = v.getId() ;
						// Down on the last row is consumed so focus stays; on other rows focus
						// moves normally.
						if( manger == dataCount-1){
							return true;
						}else{
							return false;
						}
					}
				}else if(keyCode == KeyEvent.KEYCODE_BACK ){
					// Back is consumed during a scroll, otherwise handed to the listener; with no
					// listener it returns false.
					if(isAnimStart)
						return true;
					if(null != mListener)
					{
						return mListener.onSearchHotItemOnKeyBack(v.getId(), v);
					}
				}
				
			}
			return false;
		}
	};
	
	
	
	/**
	 * Receives left and back keys from the rows; its return value becomes the key listener's
	 * result.
	 */
	private OnSearchHotItemOnkeyListener mListener;
	public void setSearchHotItemOnkeyListener(OnSearchHotItemOnkeyListener l)
	{
		this.mListener = l;
	}

	public SearchHotWordsLayout(Context context) {
		super(context);
		mContext = context ;
		initView();
	}
	
	/**
	 * Builds the shared highlight and the title; neither is attached here, since setHotAdapter
	 * adds both each time words are loaded.
	 */
	private void initView() {
		menuItems = new ArrayList<SearchHotItemView>();
		contentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, menuHeight);
		this.setLayoutParams(contentParams);
		focusView = new ImageView(mContext);
		focusView.setFocusable(false);
		focusView.setBackgroundResource(R.drawable.search_choose_btn_focused);
		focus_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The highlight sits 10 scaled units left of and above the point 874, 220, and 220 is also
		// the top row's scaled offset.
		focus_p.leftMargin = MoviePlatformActivity.getResolutionValue(874) - MoviePlatformActivity.getResolutionValue(10);
		focus_p.topMargin = MoviePlatformActivity.getResolutionValue(220) - MoviePlatformActivity.getResolutionValue(10);
		focusView.setLayoutParams(focus_p);
		titleView = new TextView(mContext);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(60));
		FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_p.leftMargin = MoviePlatformActivity.getResolutionValue(160);
		title_p.topMargin = MoviePlatformActivity.getResolutionValue(110);
		titleView.setLayoutParams(title_p);
		titleView.setText(R.string.search_hot_words);
	}

	/**
	 * Assigns the static field through this, so the value is shared by all instances.
	 */
	public void setPreViewWidth(int preViewWidth) {
		this.preViewWidth = preViewWidth;
	}

	/**
	 * Links the adapter items into a circular list and returns the node that starts the visible page.
	 */
	private HotWordsData getLinkList(SkyHotSearchAdapter adapter) {
		
		// Needs at least three items because item 2 is fetched; setHotAdapter calls it only with
		// ten or more.
		int n = adapter.getCount();
		HotWordsData first = adapter.getHotItemData(0);
		// Pointing first at itself makes a single item already a ring.
		first.next = first;
		HotWordsData temp = null;
		HotWordsData p = first;
		
		// Each pass links p forward to item i and item i back to p; temp.next = p is only
		// temporary and is overwritten when temp becomes p on the next pass, or by the ring
		// closing below.
		for (int i = 1; i < n; i ++){
			temp = adapter.getHotItemData(i);
			temp.next = p;
			p.next = temp;
			temp.pre = p;
			p = p.next;
		}
		// After the loop p is the tail; closing both links gives a doubly linked ring in list
		// order, e.g. for n = 12: 0, 1, ..., 11, then back to 0.
		p.next = first;
		first.pre = p;
		
		// Search from the tail for item 2's own node, then step n-2
		// further. This lands on item 0: for n = 12, item 2 plus 10 steps is 12
		// mod 12 = 0.
		int total = n;
		// From the tail, item 2 is reached after three moves: tail to 0, 1, then 2.
		HotWordsData indexData = adapter.getHotItemData(2);
		for (int i =0 ; i < total; i ++) {
			if (p == indexData) {
				Log.v("lgx", p.title+"; --> " + p.next.title + "; -- >" + p.next.next.title);
				break;
			}
			
			p = p.next;
		}
		
		for (int j = 0; j < total - 2 ; j++) {
			p = p.next;
		}
		return p;
	}

	/**
	 * Rebuilds the whole layout: removes every child, re-adds the highlight and title, resets
	 * counts and the row list, then creates one row per visible word; an empty list leaves only
	 * the title and the hidden highlight.
	 */
	public void setHotAdapter(List<ListData> datas) {
		this.removeAllViews();
		this.addView(focusView);
		focusView .setVisibility(View.INVISIBLE);
		this.addView(titleView) ;
		if (menuItems != null)
			menuItems.clear();
		if (mAdapter != null) {
			mAdapter = null ;
		}
		dataCount = 0;
		pageCount = 10;
		// Each word is wrapped with its list index and title; the wrappers get ring links only in
		// ring mode.
		List<HotWordsData> ht_datas = new ArrayList<SearchHotWordsLayout.HotWordsData>();
		for (int i=0; i < datas.size() ; i++) {
			HotWordsData data = new HotWordsData();
			data.index = i;
			data.data = datas.get(i);
			data.title = datas.get(i).getTitle();
			
			ht_datas.add(data);
		}
		
		mAdapter = new SkyHotSearchAdapter(ht_datas);
		if (mAdapter != null) {
			dataCount = mAdapter.getCount() ;
			if(dataCount>0){
				// Example: 12 words give pageCount 10 and ring mode; 7 words give pageCount 7 and
				// fixed rows.
				if(dataCount >= 10){
					pageCount = 10 ;
					isNomal = true ;
				}else{
					pageCount = dataCount ;
					isNomal = false ;
				}
				firs_flag_tData = ht_datas.get(0).data;
				last_flag_Data = ht_datas.get(dataCount-1).data;
				if(isNomal){
		
					firstData = getLinkList(mAdapter) ;
					// The spare row gets the same left margin but no top margin or id until a
					// scroll places and fills it.
					postItem = new SearchHotItemView(mContext);
					postItem.setVisibility(View.INVISIBLE);
					FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
					itemParams.leftMargin = MoviePlatformActivity.getResolutionValue(85) ;
					postItem.setLayoutParams(itemParams);
					this.addView(postItem);
				}
				// Row i gets id i, which the key listener and onKeyItemMoveEvent treat as its
				// position.
				for(int i=0;i<pageCount;i++){
					SearchHotItemView item = new SearchHotItemView(mContext);
					item.setId(i);
					item.setOnKeyListener(itemOnKeyListener);
					// Ring mode fills row i with the node i steps after firstData; fixed mode
					// fills row i with word i.
					if(isNomal){
						if(i == 0){
							item.setTextValue(firstData);
						}
						if(i == 1){
							item.setTextValue(firstData.next);
						}
						if(i == 2){
							item.setTextValue(firstData.next.next);
						}
						if(i == 3){
							item.setTextValue(firstData.next.next.next);
						}
						if(i == 4){
							item.setTextValue(firstData.next.next.next.next);
						}
						if(i == 5){
							item.setTextValue(firstData.next.next.next.next.next);
						}
						if(i == 6){
							item.setTextValue(firstData.next.next.next.next.next.next);
						}
						if(i == 7){
							item.setTextValue(firstData.next.next.next.next.next.next.next);
						}
						if(i == 8){
							item.setTextValue(firstData.next.next.next.next.next.next.next.next);
						}
						if(i == 9){
							item.setTextValue(firstData.next.next.next.next.next.next.next.next.next);
						}
					}else{
						item.setTextValue(mAdapter.getHotItemData(i));
					}
					
					item.setOnClickListener(onItemClickListener);
					FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
					// Example at unit scale: row 3 sits at 3 × 66 + 3 × 15 + 220 = 463.
					itemParams.topMargin = (itemHeight* i + itemMargin*i ) + MoviePlatformActivity.getResolutionValue(220);
					itemParams.leftMargin = MoviePlatformActivity.getResolutionValue(85) ;
					if (itemParams != null)
						item.setLayoutParams(itemParams);
					menuItems.add(item);
					this.addView(item);
				}
				// Fonts are applied to the whole layout after all rows are added.
				ChangeFonts.changeViewFonts(this);
			}	
		}
		
	}
	
	/**
	 * 数据类
	 */
	public class HotWordsData{
		/**
		 * next and pre link the ring; getLinkList sets them only in ring mode.
		 */
		HotWordsData next;
		HotWordsData pre;
		/**
		 * data is the word, and index is its position in the loaded list, passed on along with it
		 * when clicked.
		 */
		ListData data ;
		String title;
		int index ;
	}
	
	/**
	 * The rows call onSearchHotItemOnKeyLeft and onSearchHotItemOnKeyBack, passing the current row
	 * position as id.
	 */
	public interface OnSearchHotItemOnkeyListener
	{
		public boolean onSearchHotItemOnClick(int id, View v, HotWordsData data, List<SearchHotItemView> menuItems);
		public boolean onSearchHotItemOnKeyRight(int id, View v, HotWordsData data);
		public boolean onSearchHotItemOnKeyLeft(int id, View v);
		public boolean onSearchHotItemOnKeyBack(int id,View v);
	}
	
	
	/**
	 * List wrapper indexed by each word's loaded position; getCount gives 0 for a null list.
	 */
	public class SkyHotSearchAdapter {
		private List<HotWordsData> mDatas = null;
		public SkyHotSearchAdapter(List<HotWordsData> data){
			mDatas = data;
		}
		public HotWordsData getHotItemData(int position){
			return mDatas.get(position);
		}
		public Object getItem(int position) {
			return mDatas.get(position);
		}
		public List<HotWordsData> getAdapterData(){
			return mDatas ;
		}
		
		public int getCount(){
			return mDatas == null ? 0 : mDatas.size();
		}
	}
	
	/**
	 * Focuses the row at that position; an index at or past the row count is ignored.
	 */
	public void setItemFocus(int position){
		if(menuItems != null && menuItems.size() > 0 && position < menuItems.size()){
			menuItems.get(position).requestFocus();
		}
	}
	
	public int getLastClickItemId() {
		return lastClickId;
	}
	
	public void setLastFocusItemID(int id){
		this.lastFocusItemID = id ;
	}
	
	public int getLastFocusID(){
		return lastFocusItemID;
	}
	
	/**
	 * Moves the rows one pitch. It first sets layout margins to the final positions, then starts
	 * translate animations from the old offset back to zero so rows appear to slide, and clears
	 * isAnimStart in one row's end callback. v is the row that got the key; its id, captured as
	 * index, picks which rows fade and which gets focus afterwards.
	 */
	private void onKeyItemMoveEvent(int keyCode , View v){
		isAnimStart = true ;
		final int index =v.getId() ;
		int moveY = itemHeight+itemMargin ;
		// Read now, so the duration chosen by this key press applies.
		int duration = up_down_duration;
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP ){
			if(isNomal){
				// Ring mode, up: the spare becomes the new top row showing firstData.pre, placed
				// one pitch above row 0.
				item_temp = postItem ;
				firstData = firstData.pre ;
				item_temp.setTextValue(firstData);
				FrameLayout.LayoutParams item_last_p = (FrameLayout.LayoutParams)menuItems.get(0).getLayoutParams();
				FrameLayout.LayoutParams item_temp_p = (FrameLayout.LayoutParams)postItem.getLayoutParams();
				item_temp_p.topMargin = item_last_p.topMargin - moveY;
				item_temp.setLayoutParams(item_temp_p);
				// The old bottom row leaves the list and becomes the spare, and the new top is
				// inserted at the front, so the list still holds pageCount rows.
				postItem = menuItems.get(pageCount-1);
				menuItems.remove(pageCount-1);
				menuItems.add(0, item_temp);
				// Ids are renumbered to match the new positions, and the listeners are set on
				// every row.
				for (int j=0;j<pageCount;j++) {
					menuItems.get(j).setId(j);
					menuItems.get(j).setOnKeyListener(itemOnKeyListener);
					menuItems.get(j).setOnClickListener(onItemClickListener);
				}
				
				// The leaving row slides one pitch down while fading out and is hidden when done.
				AnimationSet animset= new AnimationSet(false);
				TranslateAnimation transAnimation = new TranslateAnimation(0, 0, 0, moveY);      
				transAnimation.setDuration(duration);  
				transAnimation.setInterpolator(new AccelerateInterpolator());
				animset.addAnimation(transAnimation);
				AlphaAnimation alphOutAnimation = new AlphaAnimation(1.0f,0.0f);
				alphOutAnimation.setFillAfter(true);
				alphOutAnimation.setDuration(duration);
				animset.addAnimation(alphOutAnimation);
				
				postItem.startAnimation(animset);
				animset.setAnimationListener(new Animation.AnimationListener() {          
					@Override   
					public void onAnimationStart(Animation animation) 
					{
						
					}                
					@Override   
					public void onAnimationRepeat(Animation animation) 
					{                
					}              
					@Override  
					public void onAnimationEnd(Animation animation) 
					{
						postItem.setVisibility(View.INVISIBLE);
					}            
				});  
				
				// Every visible row, the new top included, moves one pitch down in layout and
				// animates from -moveY to 0, so it starts where it was drawn and slides into
				// place.
				for(int i=0;i<pageCount;i++){
					final SearchHotItemView item = menuItems.get(i);
					FrameLayout.LayoutParams item_p = (FrameLayout.LayoutParams)item.getLayoutParams();
					item_p.topMargin = item_p.topMargin+moveY ;
					item.setLayoutParams(item_p);
					item.clearAnimation();
					AnimationSet animset1= new AnimationSet(false);
					TranslateAnimation transAnimation1 = new TranslateAnimation(0f, 0f, -moveY, 0f);      
					transAnimation1.setDuration(duration); 
					transAnimation1.setInterpolator(new AccelerateInterpolator());
					animset1.addAnimation(transAnimation1);
					if(item.getVisibility() != View.VISIBLE){
						item.setVisibility(View.VISIBLE);
					}
					// Only the entering top row fades in.
					if(i == 0){
						AlphaAnimation alphInAnimation = new AlphaAnimation(0f,1.0f);
						alphInAnimation.setFillAfter(true);
						alphInAnimation.setDuration(duration);
						animset1.addAnimation(alphInAnimation);
					}
					item.startAnimation(animset1);
					if(i == 0){
						transAnimation1.setAnimationListener(new Animation.AnimationListener() {          
							@Override   
							public void onAnimationStart(Animation animation) 
							{
								
							}                
							@Override   
							public void onAnimationRepeat(Animation animation) 
							{                
							}              
							@Override  
							public void onAnimationEnd(Animation animation) 
							{
								// Up scrolls only from the top row, so index is 0 and focus moves
								// to the new top row, keeping focus on the same screen row; keys
								// are then accepted again.
								if (index == 0) {
									menuItems.get(index).requestFocus();
								}
								isAnimStart = false ;
							}            
						}); 
					}else if(i == index-1){
						transAnimation1.setAnimationListener(new Animation.AnimationListener() {          
							@Override   
							public void onAnimationStart(Animation animation) 
							{
								
							}                
							@Override   
							public void onAnimationRepeat(Animation animation) 
							{                
							}              
							@Override  
							public void onAnimationEnd(Animation animation) 
							{
								if (index == 0) {
									isAnimStart = false ;
								}
								menuItems.get(index).requestFocus();
							}            
						}); 
					}
				}
			}else{
				// Fixed-row mode, up: rows keep their order and all shift one pitch down; the row
				// three above v fades in and the row two below v fades out.
				for(int i=0;i<pageCount;i++){
					SearchHotItemView item = menuItems.get(i);
					FrameLayout.LayoutParams item_p = (FrameLayout.LayoutParams)item.getLayoutParams();
					item_p.topMargin = item_p.topMargin+moveY ;
					item.setLayoutParams(item_p);
					item.clearAnimation();
					AnimationSet animset= new AnimationSet(false);
					TranslateAnimation transAnimation = new TranslateAnimation(0f, 0f, -moveY, 0f);      
					transAnimation.setDuration(duration);  
					transAnimation.setInterpolator(new AccelerateInterpolator());
					animset.addAnimation(transAnimation);
					if(item.getVisibility() != View.VISIBLE){
						item.setVisibility(View.VISIBLE);
					}
					if(i == index-3){
						AlphaAnimation alphInAnimation = new AlphaAnimation(0f,1.0f);
						alphInAnimation.setFillAfter(true);
						alphInAnimation.setDuration(duration);
						animset.addAnimation(alphInAnimation);
					}
					if(i == index+2){
						AlphaAnimation alphOutAnimation = new AlphaAnimation(1.0f,0.0f);
						alphOutAnimation.setFillAfter(true);
						alphOutAnimation.setDuration(duration);
						animset.addAnimation(alphOutAnimation);
					}
					item.startAnimation(animset);
					if(i ==0){
						transAnimation.setAnimationListener(new Animation.AnimationListener() {          
							@Override   
							public void onAnimationStart(Animation animation) 
							{
								
							}                
							@Override   
							public void onAnimationRepeat(Animation animation) 
							{                
							}              
							@Override  
							public void onAnimationEnd(Animation animation) 
							{
								// The row two below v is hidden when row 0's slide ends.
								if(index+2 < pageCount && menuItems.get(index+2) != null)
								menuItems.get(index+2).setVisibility(View.INVISIBLE);
								// When the row above v is row 0 it is focused here along with
								// re-enabling keys; otherwise its own callback focuses it.
								if (index-1 == 0) {
									menuItems.get(index-1).requestFocus();
								}
								isAnimStart = false ;
							}            
						}); 
					}else if(i == index-1){
						transAnimation.setAnimationListener(new Animation.AnimationListener() {          
							@Override   
							public void onAnimationStart(Animation animation) 
							{
								
							}                
							@Override   
							public void onAnimationRepeat(Animation animation) 
							{                
							}              
							@Override  
							public void onAnimationEnd(Animation animation) 
							{
								if (index-1 == 0) {
									isAnimStart = false ;
								}
								menuItems.get(index-1).requestFocus();
							}            
						}); 
					}
					
				}
			
			}
			
		}else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN ){
			// Ring mode, down: the top node advances and the spare gets the node nine after it,
			// the new bottom row; e.g. with word 0 on top, word 1 becomes the top and the spare
			// shows word 10.
			if(isNomal){
				item_temp = postItem ;
				firstData = firstData.next ;
				item_temp.setTextValue(firstData.next.next.next.next.next.next.next.next.next);
				FrameLayout.LayoutParams item_last_p = (FrameLayout.LayoutParams)menuItems.get(pageCount-1).getLayoutParams();
				FrameLayout.LayoutParams item_temp_p = (FrameLayout.LayoutParams)postItem.getLayoutParams();
				// The spare is placed one pitch below the current last row.
				item_temp_p.topMargin = item_last_p.topMargin + moveY;
				item_temp.setLayoutParams(item_temp_p);
				// The spare joins the end and the old top row leaves the list to become the spare,
				// keeping pageCount rows.
				menuItems.add(item_temp);
				postItem = menuItems.get(0);
				menuItems.remove(0);
				for (int j=0;j<pageCount;j++) {
					menuItems.get(j).setId(j);
					menuItems.get(j).setOnKeyListener(itemOnKeyListener);
					menuItems.get(j).setOnClickListener(onItemClickListener);
				}
				
				// The leaving top row slides one pitch up while fading out, then is hidden.
				AnimationSet animset= new AnimationSet(false);
				TranslateAnimation transAnimation = new TranslateAnimation(0f, 0f, 0f, -moveY);      
				transAnimation.setDuration(duration);  
				transAnimation.setInterpolator(new AccelerateInterpolator());
				animset.addAnimation(transAnimation);
				AlphaAnimation alphOutAnimation = new AlphaAnimation(1.0f,0.0f);
				alphOutAnimation.setFillAfter(true);
				alphOutAnimation.setDuration(duration);
				animset.addAnimation(alphOutAnimation);
				
				postItem.startAnimation(animset);
				animset.setAnimationListener(new Animation.AnimationListener() {          
					@Override   
					public void onAnimationStart(Animation animation) 
					{
						
					}                
					@Override   
					public void onAnimationRepeat(Animation animation) 
					{                
					}              
					@Override  
					public void onAnimationEnd(Animation animation) 
					{
						postItem.setVisibility(View.INVISIBLE);
					}            
				});  
				
				// Rows move one pitch up in layout and animate from +moveY to 0, so each slides up
				// from where it was drawn.
				for(int i=0;i<pageCount;i++){
					SearchHotItemView item = menuItems.get(i);
					FrameLayout.LayoutParams item_p = (FrameLayout.LayoutParams)item.getLayoutParams();
					item_p.topMargin = item_p.topMargin - moveY ;
					item.setLayoutParams(item_p);
					item.clearAnimation();
					AnimationSet animset1= new AnimationSet(false);
					TranslateAnimation transAnimation1 = new TranslateAnimation(0f, 0f, moveY, 0f);      
					transAnimation1.setDuration(duration); 
					transAnimation1.setInterpolator(new AccelerateInterpolator());
					animset1.addAnimation(transAnimation1);
					if(item.getVisibility() != View.VISIBLE){
						item.setVisibility(View.VISIBLE);
					}
					// Only the entering bottom row fades in.
					if(i == pageCount-1){
						AlphaAnimation alphInAnimation = new AlphaAnimation(0f,1.0f);
						alphInAnimation.setFillAfter(true);
						alphInAnimation.setDuration(duration);
						animset1.addAnimation(alphInAnimation);
					}
					item.startAnimation(animset1);
					if(i == pageCount-1){
						transAnimation1.setAnimationListener(new Animation.AnimationListener() {          
							@Override   
							public void onAnimationStart(Animation animation) 
							{
								
							}                
							@Override   
							public void onAnimationRepeat(Animation animation) 
							{                
							}              
							@Override  
							public void onAnimationEnd(Animation animation) 
							{
								// Down scrolls only from the bottom row, so focus moves to the new
								// bottom row before keys are accepted again.
								if (index == pageCount - 1) {
									menuItems.get(index).requestFocus();
								}
								isAnimStart = false ;
							}            
						}); 
					}else if(i == index){
						transAnimation1.setAnimationListener(new Animation.AnimationListener() {          
							@Override   
							public void onAnimationStart(Animation animation) 
							{
								
							}                
							@Override   
							public void onAnimationRepeat(Animation animation) 
							{                
							}              
							@Override  
							public void onAnimationEnd(Animation animation) 
							{
								menuItems.get(index).requestFocus();
							}            
						}); 
					}
				}
			}else{
				// Fixed-row mode, down: all rows shift one pitch up; the row two above v fades out
				// and the row three below v fades in.
				for(int i=0;i<pageCount;i++){
					SearchHotItemView item = menuItems.get(i);
					FrameLayout.LayoutParams item_p = (FrameLayout.LayoutParams)item.getLayoutParams();
					item_p.topMargin = item_p.topMargin - moveY ;
					item.setLayoutParams(item_p);
					item.clearAnimation();
					AnimationSet animset= new AnimationSet(false);
					TranslateAnimation transAnimation = new TranslateAnimation(0f, 0f, moveY, 0f);      
					transAnimation.setDuration(duration);  
					transAnimation.setInterpolator(new AccelerateInterpolator());
					animset.addAnimation(transAnimation);
					if(item.getVisibility() != View.VISIBLE){
						item.setVisibility(View.VISIBLE);
					}
					if(i == index-2){
						AlphaAnimation alphOutAnimation = new AlphaAnimation(1.0f,0.0f);
						alphOutAnimation.setFillAfter(true);
						alphOutAnimation.setDuration(duration);
						animset.addAnimation(alphOutAnimation);
					}
					if(i == index+3){
						AlphaAnimation alphInAnimation = new AlphaAnimation(0f,1.0f);
						alphInAnimation.setFillAfter(true);
						alphInAnimation.setDuration(duration);
						animset.addAnimation(alphInAnimation);
					}
					item.startAnimation(animset);
					if(i ==pageCount-1){
						transAnimation.setAnimationListener(new Animation.AnimationListener() {          
							@Override   
							public void onAnimationStart(Animation animation) 
							{
								
							}                
							@Override   
							public void onAnimationRepeat(Animation animation) 
							{                
							}              
							@Override  
							public void onAnimationEnd(Animation animation) 
							{
								// The row two above v is hidden when the last row's slide ends, if
								// it exists.
								if (index-2 >= 0 && menuItems.get(index-2) != null) {
								menuItems.get(index-2).setVisibility(View.INVISIBLE);
								}
								// When the row below v is the last row it is focused here along
								// with re-enabling keys.
								if (index+1 == pageCount-1) {
									menuItems.get(index+1).requestFocus();
								}
								isAnimStart = false ;
							}            
						}); 
					}else if(i == index+1){
						transAnimation.setAnimationListener(new Animation.AnimationListener() {          
							@Override   
							public void onAnimationStart(Animation animation) 
							{
								
							}                
							@Override   
							public void onAnimationRepeat(Animation animation) 
							{                
							}              
							@Override  
							public void onAnimationEnd(Animation animation) 
							{
								// Focus moves to the row below v once its slide ends; isAnimStart
								// is cleared only in the last row's callback.
								menuItems.get(index+1).requestFocus();
							}            
						}); 
					}					
				}
			}
		}
		
	}
	
	
	

}
