package com.elraro.movieplatform.util;

import android.content.Context;
import android.widget.ImageView;

import com.elraro.movieplatform.application.MyApplication;

/**
 * Front for HomeBitmapHelp that always uses the application instance as its context.
 */
public class HomePageImgLoader {

private static HomePageImgLoader imgLoader;
	
	private static Context mContext;

	public static HomePageImgLoader from() {
		// Reset on every call, before the singleton check.
		mContext = MyApplication.getInstance();;
		if(HomePageImgLoader.imgLoader == null) {
			HomePageImgLoader.imgLoader = new HomePageImgLoader(mContext);
		}//end if
		
		return HomePageImgLoader.imgLoader;
	}//end method
	
	
	public HomePageImgLoader(Context context) {
	}//end constructer
	
	
	/**
	 * 
	 * @param imageUrl 
	 * @param view
	 * @param defaultBG 默认背景资源的id
	 * @param wantAnim 是否需要显示动画
	 * @param itemWidth 
	 * @param ItemHeigh 
	 */
	public void loadDrawabel(String imageUrl, ImageView view, int defaultBG, boolean wantAnim, int itemWidth, int ItemHeigh) {
		
		// A null view, a null URL or an empty URL returns without loading and leaves the view as
		// it is.
		if(view == null || imageUrl == null || imageUrl.equals("")) {
			return;
		}//end if
		HomeBitmapHelp.getInstance(mContext).addTask(imageUrl, mContext, view, defaultBG, wantAnim);
		
	}//end method
	
	
}
