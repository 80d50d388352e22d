/*
 * Shows a hidden, vertically stacked panel of filter rows built from a ListData's filter and sort
 * maps, and slides it in and out. setSideBarData merges both maps and rebuilds one SkyFilterLayout
 * row per key, sorted by key. showFilter starts the slide-in animation and builds the slide-out
 * animation that hindFilter later plays, so it must have run first. Up and down keys inside a row
 * are handled here, choosing the item in the adjacent row by on-screen x position; back and click
 * are forwarded to OnFilterEventListener.
 */
package com.elraro.movieplatform.view.subview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkyFilterContent extends LinearLayout{

	private List<SkyFilterLayout> filters;
	/**
	 * Row key to the values shown in that row. Rebuilt on each setSideBarData.
	 */
	private Map<String, List<String>> filterMaps;
	private Context mContext;
	private int contentSize = 0;
	private OnFilterEventListener mListener;
	/**
	 * Both are rebuilt by initAnim whenever the panel is shown, using the height for the current
	 * number of rows.
	 */
	private TranslateAnimation focusAnim,unFocusAnim;
	
	public SkyFilterContent(Context context) {
		super(context);
		mContext = context;
		this.setOrientation(VERTICAL);
		// The panel stays GONE until showFilter, and goes back to GONE when the slide-out ends.
		this.setVisibility(View.GONE);
		this.setBackgroundResource(R.drawable.list_filter_bg);
	}
	
	public interface OnFilterEventListener{
		public void onFilterOnBack();
		public void onFilterOnClick();
	}
	
	public void setOnFilterEventListener(OnFilterEventListener l){
		mListener = l;
	}
	
	public void setSideBarData(ListData currentData){
		// A new empty map each call, so rows from earlier data do not carry over. With null data,
		// though, the old row views are left in place.
		filterMaps = new HashMap<String, List<String>>();
		if(currentData != null){
			if(currentData.hasFilter){
				if(currentData.getShowFilter()!=null){
					filterMaps.putAll(currentData.getShowFilter());
				}
			}
			// Sort entries are added after the filters, so a sort key equal to a filter key
			// replaces that filter's values.
			if(currentData.hasSort){
				if(currentData.getShowSort()!=null){
					Set<String> keys = currentData.getShowSort().keySet();
					for(String key:keys){
						filterMaps.put(key, currentData.getShowSort().get(key));
					}
				}
			}
			initFilterView();
		}
		
	}
	
	private void initFilterView(){
		
		// The rows of an earlier call go, so row ids and contentSize count from 0 again.
		removeAllViews();
		contentSize = 0;
		filters = new ArrayList<SkyFilterLayout>();
		if(filterMaps!=null&&filterMaps.size()>0){
			int index = 0;
			String[] strs = new String[filterMaps.size()];
			for(String key:filterMaps.keySet()){
				strs[index] = key;
				index++;
			}
			try{
				// Sorting the keys gives a fixed row order, which HashMap iteration alone would
				// not.
				Arrays.sort(strs);
			}catch(Exception e){
				e.printStackTrace();
			}
			for(String key:strs){
				// The row id is contentSize*11: row 0 is 0, row 1 is 11, row 2 is 22. The key
				// handlers divide by 11 to get the row index back.
				int id = contentSize*10+contentSize;
				SkyFilterLayout filterLayout = new SkyFilterLayout(mContext, id);
				filterLayout.setOnItemOnKeyListener(itemOnKeyListener);
				filterLayout.setItemViewValue(filterMaps, key);
				filters.add(filterLayout);
				android.widget.LinearLayout.LayoutParams item_p = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MoviePlatformActivity.getResolutionValue(86));
				// Only the first row gets the top margin.
				if(contentSize == 0){
					item_p.topMargin = MoviePlatformActivity.getResolutionValue(35);
				}
				addView(filterLayout, item_p);
				contentSize++;
			}
		}
		
	}
	
	public void setonVoice(String voice_top){
		// Needs filters to have been built by setSideBarData first.
		for(SkyFilterLayout filter:filters){
			filter.setItemVoice(voice_top);
		}
	}
	
	SkyFilterLayout.OnItemOnKeyListener itemOnKeyListener = new SkyFilterLayout.OnItemOnKeyListener() {
		
		@Override
		public boolean itemOnKeyUp(int layoutId, int itemId) {
			// The first row (id 0) consumes up, so focus stays inside the panel.
			if(layoutId == 0){
				return true;
			}
			if(filters != null && layoutId/11-1>=0){
				if(layoutId/11-1<filters.size()){
					// The x position of the current item is compared with each item in the row
					// above. The last one at or left of it gets focus, which is the nearest item
					// on the left if items run left to right.
					View tempItem = filters.get(layoutId/11).getItems().get(itemId);
					int[] tempLocalLocation = new int[2];
					tempItem.getLocationInWindow(tempLocalLocation);
					int tempX = tempLocalLocation[0];
					List<SkyFilterItem> items = filters.get(layoutId/11-1).getItems();
					List<SkyFilterItem> targetItems = new ArrayList<SkyFilterItem>();
					for(int i=0;i<items.size();i++){
						SkyFilterItem item = items.get(i);
						int[] itemLocalLocation = new int[2];
						item.getLocationInWindow(itemLocalLocation);
						int itemX = itemLocalLocation[0];
						if(itemX<=tempX){
							targetItems.add(item);
						}
					}
					targetItems.get(targetItems.size()-1).requestFocus();
				}
				return true;
			}
			
			return false;
		}
		
		@Override
		public boolean itemOnKeyDown(int layoutId, int itemId) {
			// The last row consumes down. Otherwise the row below is searched with the same
			// x-position rule as for up.
			if(layoutId/11 == contentSize-1){
				return true;
			}
			if(filters != null && contentSize>=layoutId/11){
				if(layoutId/11+1<filters.size()){
					View tempItem = filters.get(layoutId/11).getItems().get(itemId);
					int[] tempLocalLocation = new int[2];
					tempItem.getLocationInWindow(tempLocalLocation);
					int tempX = tempLocalLocation[0];
					List<SkyFilterItem> items = filters.get(layoutId/11+1).getItems();
					List<SkyFilterItem> targetItems = new ArrayList<SkyFilterItem>();
					for(int i=0;i<items.size();i++){
						SkyFilterItem item = items.get(i);
						int[] itemLocalLocation = new int[2];
						item.getLocationInWindow(itemLocalLocation);
						int itemX = itemLocalLocation[0];
						if(itemX<=tempX){
							targetItems.add(item);
						}
					}
					targetItems.get(targetItems.size()-1).requestFocus();
				}
				return true;
			}
			return false;
		}
		
		@Override
		public boolean itemOnKeyBack() {
			if(mListener != null){
				mListener.onFilterOnBack();
			}
			// Back always closes the panel after notifying the listener, and reports the key as
			// handled.
			hindFilter();
			return true;
		}

		@Override
		public void itemOnClick() {
			if(mListener != null){
				mListener.onFilterOnClick();
			}
			
		}
	};
	
	public void showFilter(){
		// No rows are built until setSideBarData has had data.
		if(filters == null){
			return;
		}
		int count = filters.size();
		for(int i=0;i<count;i++){
			filters.get(i).setVisibility(View.VISIBLE);
		}
		// Any running slide-out is cleared first, so its end callback cannot hide the panel just
		// after it has been shown.
		clearAnimation();
		setVisibility(View.VISIBLE);
		initAnim(getContentHeigh());
		startAnimation(focusAnim);
		if(filters.size()>0){
			// Focus starts on the first item of the first row.
			filters.get(0).setItemFocus(0);
		}
		
	}
	
	public void hindFilter(){
		clearAnimation();
		// Relies on unFocusAnim built by the last showFilter. Its end listener does the actual
		// hiding.
		startAnimation(unFocusAnim);
		
	}
	
	private void initAnim(int heigh){
		// The slide-in starts one panel height below and ends in place after 150 ms. The slide-out
		// does the reverse over 300 ms. Fill-after keeps the panel at each animation's end
		// position.
		focusAnim = new TranslateAnimation(0, 0, heigh, 0);
		focusAnim.setFillAfter(true);
		focusAnim.setDuration(150);
		
		unFocusAnim = new TranslateAnimation(0, 0, 0, heigh);
		unFocusAnim.setFillAfter(true);
		unFocusAnim.setDuration(300);
		
		unFocusAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				SkyFilterContent.this.setVisibility(View.GONE);
				int count = filters.size();
				for(int i=0;i<count;i++){
					filters.get(i).setVisibility(View.GONE);
				}
			}
		});
	}
	
	private int getContentHeigh(){
		// Up to two rows use a fixed 255. More rows use rows×getResolutionValue(86), the row
		// height, plus getResolutionValue(36), so three rows give
		// 3×getResolutionValue(86)+getResolutionValue(36).
		if(contentSize<=2){
			return 255;
		}else{
			return contentSize*MoviePlatformActivity.getResolutionValue(86)+MoviePlatformActivity.getResolutionValue(36);
		}
	}
	
}
