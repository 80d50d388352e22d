/*
 * Loads home page images through its own shared xUtils BitmapUtils, with a separate cache folder,
 * 8 MB memory and 20 MB disk limits and five loader threads. Each method builds an RGB_565 display
 * config with a size bound for its use: 900×500 for items, 300×300 for child images and 1920×1080
 * for a FrameLayout background. Unlike BitmapHelp, there is no url queue; stop cancels loading
 * instead.
 */
package com.elraro.movieplatform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.BitmapSetter;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;

import java.io.File;

public class HomeBitmapHelp {
	private final static String tag = "CRuby_home";
	
	// 单列中，加上static关键字，就代表instance静态变量是可以被整个程序所共享的
	private static HomeBitmapHelp instance = null;
	
	private BitmapUtils bitmapUtils;
	
	private Context mContext = null;
	
	private HomeBitmapHelp(Context appContext) {
		mContext = appContext;
		// The arguments are the disk cache directory, then the memory cache limit and the disk
		// cache limit in bytes.
		bitmapUtils = new BitmapUtils(appContext, getFilePath(), 8 * 1024 * 1024,
	            20 * 1024 * 1024);
		bitmapUtils.configThreadPoolSize(5);
	}
	
	private String getFilePath() {
		String filePath = 
				MyApplication.getInstance().getFilesDir().getAbsolutePath() +
				File.separator + "homePageImageCache";
		File tpp = new File(filePath);
		if(!tpp.exists()) {
			tpp.mkdirs();
		}//end if
		
		Log.i(tag, "down load image path = " + filePath);
		
		return filePath;
	}
	
	/**
	 * Built once from SkyContext.getContext(); the argument is not used.
	 */
	public static HomeBitmapHelp getInstance(Context appContext) {
		if(instance == null) {
			instance = new HomeBitmapHelp(SkyContext.getContext());
		}//end if
		
		return instance;
	}
	
	
	
	
	/**
	 * Cancels loading in BitmapUtils rather than pausing it.
	 */
	public void stop() {
		if(bitmapUtils != null) {
			bitmapUtils.cancel();
		}//end if
	}//end method
	

	/**
	 * 添加一张图片加载任务
	 * @param imageUrl
	 * @param context
	 * @param view
	 * @param defultBG 默认背景图
	 */
	public void addTask(String imageUrl, Context context, ImageView view, int defultBG, boolean hasAnt) {
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        bigPicDisplayConfig.setBitmapMaxSize(new BitmapSize(900, 500));
        
        // The fade comes from R.anim.alpha_10_100; when hasAnt is false, no animation is set.
        if(hasAnt) 
        	bigPicDisplayConfig.setAnimation(AnimationUtils.loadAnimation(context, 
        		R.anim.alpha_10_100));
        else 
        	bigPicDisplayConfig.setAnimation(null);
		
		bitmapUtils.display(view, imageUrl, bigPicDisplayConfig, callback);
	}
	
	
	/**
	 * Only defers to the default display, so every completed load is shown.
	 */
	BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
		
		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			
				super.onLoadCompleted(container, uri, bitmap, config, from);
		}//end onLoadCompleted
		
	};
	
	public void loadChildView(String imageUrl, Context context, ImageView view, int defultBG, boolean hasAnt) {
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        bigPicDisplayConfig.setBitmapMaxSize(new BitmapSize(300, 300));
        // The view's current drawable stays as the placeholder while the new image loads.
        bigPicDisplayConfig.setLoadingDrawable(view.getDrawable());
        
        if(hasAnt) 
        	bigPicDisplayConfig.setAnimation(AnimationUtils.loadAnimation(context, 
        		R.anim.alpha_10_100));
        else 
        	bigPicDisplayConfig.setAnimation(null);
		
		//给callBack设置容器的replace方法
		BitmapLoadCallBack<ImageView> rCallBack = new DefaultBitmapLoadCallBack<ImageView>();
		// This setter keeps drawables in its own field instead of the view, so only decoded
		// bitmaps reach the ImageView; drawables passed to setDrawable are never shown.
		rCallBack.setBitmapSetter(new BitmapSetter<ImageView>() {
			private Drawable dd = null;
			
			@Override
			public void setDrawable(ImageView container, Drawable drawable) {
				dd = drawable;
			}//end setDrawable

			@Override
			public Drawable getDrawable(ImageView container) {
				return dd;
			}//end getDrawable

			@Override
			public void setBitmap(ImageView container, Bitmap bitmap) {
				container.setImageBitmap(bitmap);
			}
			
		});
		bitmapUtils.display(view, imageUrl, bigPicDisplayConfig, rCallBack);
	}
	
	
	
	
	/**
	 * Always plays the fade animation; a defultBG above 0 becomes the loading drawable.
	 */
	public void addBackGroud(String imageUrl, Context context, FrameLayout view, int defultBG) {
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        bigPicDisplayConfig.setBitmapMaxSize(new BitmapSize(1920, 1080));
        
		if(defultBG > 0) {
			bigPicDisplayConfig.setLoadingDrawable(
					context.getResources().getDrawable(defultBG));
		}//end if
		bigPicDisplayConfig.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_10_100));
		
		bitmapUtils.display(view, imageUrl, bigPicDisplayConfig, new DefaultBitmapLoadCallBack());
		
	}//end method
	
	
	/**
	 * Empties this loader's memory and disk caches; BitmapHelp's caches are separate.
	 */
	public void clearCache() {
		bitmapUtils.clearCache();
		bitmapUtils.clearDiskCache();
		bitmapUtils.clearMemoryCache();
	}//end method
	
}//end class
