/*
 * Shows a category heading row: bold title text, a thin tag image, and a SkySubTitleLayout of
 * subtitles. setTitleValue sets the title and flattens every list in the data's showTitle map into
 * one list, which it hands to the subtitle layout through a private adapter. The tag image appears
 * only when that list is non-empty. Most other public methods forward straight to the subtitle
 * layout.
 */
package com.elraro.movieplatform.view.subview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.adapter.TittleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SkyClassificationTitleLayout extends LinearLayout {

	private Context mContext;

	private TextView titleView;
	
	/**
	 * Ends up as the last key visited in the showTitle map, so with several keys it depends on the
	 * map's iteration order.
	 */
	private String titleKey;

	private ImageView tagImgView;

	private SkySubTitleLayout contentTitleView;

	public SkyClassificationTitleLayout(Context context) {

		super(context);
		mContext = context;
		initView();
		ChangeFonts.changeViewFonts(this);
	}

	private void initView() {
		
		// Fixes the row width at 1605 scaled units; the subtitle strip below fills what remains
		// after the title and tag.
		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(1605), LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(titleLp);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		titleView = new TextView(mContext);
		titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(60));
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextColor(Color.parseColor("#4e74a8"));
		
		tagImgView = new ImageView(mContext);
		// Stays hidden until setTitleValue finds at least one subtitle.
		tagImgView.setVisibility(INVISIBLE);
		tagImgView.setBackgroundResource(R.drawable.title_tag);
		LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(5),MoviePlatformActivity.getResolutionValue(55));
		img_lp.leftMargin = MoviePlatformActivity.getResolutionValue(25);
		addView(titleView);
		addView(tagImgView, img_lp);

		contentTitleView = new SkySubTitleLayout(mContext);
		LinearLayout.LayoutParams title_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MoviePlatformActivity.getResolutionValue(92));
		title_lp.leftMargin = MoviePlatformActivity.getResolutionValue(30);
		addView(contentTitleView, title_lp);
	}

	public void setTitleColor( int color ){
		titleView.setTextColor(color);
	}
	public void setSubTitleColor(boolean hasShadow, int focusColor, int unfocusColor) {

		contentTitleView.setSubTextArribuet(hasShadow, focusColor, unfocusColor);
	}

	public void setTitleItemsState() {

		contentTitleView.setItemsState();
	}
	public void setTitleItemsVoiced( String name ){
		contentTitleView.setSubItemVoiced(name);
	}
	/**
	 * With non-null data the title is always set. A missing or empty showTitle map leaves the
	 * subtitle layout, tag image and titleKey unchanged.
	 */
	public void setTitleValue(ListData currentData) {
		
		if(currentData != null){
			Log.i("CRuby_Movie", "title: " + currentData.getTitle());
			titleView.setText(currentData.getTitle());
			List<String> titleDatas = new ArrayList<String>();
			if (currentData.getShowTitle() != null && currentData.getShowTitle().size() > 0) {
				Set<String> keys = currentData.getShowTitle().keySet();
				// Example: {a:[x,y], b:[z]} gives [x,y,z] in iteration order, and titleKey ends as
				// b.
				for (String k : keys) {
					titleKey = k;
					List<String> myTitles = currentData.getShowTitle().get(k);
					for( String t : myTitles){
						Log.i("CRuby_Movie", "小标题： --> " + t);
						titleDatas.add(t);
					}
				}
				contentTitleView.initViewData(new MyTittleAdapter(titleDatas));
				// A map whose lists are all empty still builds an empty adapter but hides the tag.
				if (titleDatas != null && titleDatas.size() > 0) {
					tagImgView.setVisibility(VISIBLE);
				} else {
					tagImgView.setVisibility(INVISIBLE);
				}
			}
		}
	}
	
	public String getTitleKey(){
		return titleKey;
	}
	
	public SkySubTitleLayout getSubTitleLayout(){
		return contentTitleView;
	}
	public void setSubTitleFocusItem(int id){
		if(contentTitleView != null){
			contentTitleView.setItemFocus(id);
		}
	}

	public void setOnVoice(String name) {

		contentTitleView.setonVoice(name);
	}
	/**
	 * Positions index the list directly; getCount returns 0 for a null list, and getTittle and
	 * getItem return the same string.
	 */
	private class MyTittleAdapter extends TittleAdapter {

		private List<String> mDatas;

		public MyTittleAdapter(List<String> movieDatas) {
			mDatas = movieDatas;
		}

		@Override
		public String getTittle(int position) {
			return mDatas.get(position);
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public int getCount() {
			return mDatas == null ? 0 : mDatas.size();
		}

	}
}
