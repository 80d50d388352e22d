/*
 * Shows one page of a rotating poster: a bottom-fitted image, a shadow strip 470 scaled pixels
 * tall and a lower-left title, all filled from a ListData. setItemValue keeps the data so that a
 * later setClickEvent, which the containing flipper calls when its current page is clicked, can
 * forward it to HomeDataApi.
 */
package com.elraro.movieplatform.view.iqy.metroview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.HomeDataApi;
import com.elraro.movieplatform.util.HomePageImgLoader;

public class FlipperItemView extends FrameLayout{
	private Context mContext;
	private ImageView imgView;
	private FrameLayout flipStyleLayout;
	private TextView flipTitleView;

	private int realW;
	private int realH;
	private int filpperTypeHigh = MoviePlatformActivity.getResolutionValue(470);
	private ListData currentData;

	public FlipperItemView(Context context, int w , int h) {
		super(context);
		this.realW = w;
		this.realH = h;
		this.mContext = context;
		initView();
	}

	/**
	 * Children are added in the order image, shadow strip, title, so they sit at indices 0, 1 and
	 * 2. PosterFlipperItemView reaches the shadow strip and title by those indices, so reordering
	 * them changes what it shows and hides.
	 */
	private void initView(){
		imgView = new ImageView(mContext);
		imgView.setScaleType(ImageView.ScaleType.FIT_END);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		addView(imgView, params);

		FrameLayout.LayoutParams style_params = new FrameLayout.LayoutParams(
				realW,
				filpperTypeHigh);
		style_params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		flipStyleLayout = new FrameLayout(mContext);
		flipStyleLayout.setBackgroundResource(R.drawable.home_item_title_shadow_470);
		addView(flipStyleLayout, style_params);

		//title
		flipTitleView = new TextView(mContext);
		flipTitleView.setTextColor(0xFFFFFFFF);
		flipTitleView.setTextSize(MoviePlatformActivity.getTextDpiValue(30));
		FrameLayout.LayoutParams text_p = new FrameLayout.LayoutParams(
				realW,
				LayoutParams.WRAP_CONTENT);
		text_p.gravity = Gravity.LEFT | Gravity.BOTTOM;
		text_p.bottomMargin = MoviePlatformActivity.getResolutionValue(10);
		text_p.leftMargin = MoviePlatformActivity.getResolutionValue(20);
		addView(flipTitleView, text_p);
	}

	/**
	 * Null data leaves the page and any data stored earlier unchanged; otherwise the 950x470 image
	 * is loaded at the page's inner size and the title is set.
	 */
	public void setItemValue(ListData data){
		if(data != null){
			// 这里需要记录这个条目下对应的ListData，供用户点击的时候使用
			currentData = data;

			String url = data.getIcon_950_470();
			HomePageImgLoader.from().loadDrawabel(url, imgView, -1, true, realW, realH);

			flipTitleView.setText(data.getTitle());
		}
	}

	/**
	 * Does nothing until setItemValue has stored data.
	 */
	public void setClickEvent(){
		if(currentData != null){
			Log.v("channel", "title ==  " + currentData.getTitle());
			HomeDataApi.getInstance().clickQHomeRecommendData(mContext, currentData);

		}
	}
}
