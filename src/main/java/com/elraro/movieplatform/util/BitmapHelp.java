/*
 * Loads remote images into ImageViews through one shared xUtils BitmapUtils. That loader has its
 * own disk cache folder, an 8 MB memory limit, a 20 MB disk limit and six loader threads. Each
 * addTask overload builds an RGB_565 display config, records the url in the shared queue list, and
 * hands the load to BitmapUtils with a callback. The callbacks act on a finished load only while
 * its url is still in queue, so after clearQueue, loads already under way are ignored when they
 * finish. A result goes to the view, to an ILoadImage listener, or through a reflection step
 * first.
 */
package com.elraro.movieplatform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.application.MyApplication;

import java.io.File;
import java.util.ArrayList;

public class BitmapHelp {
	
	// 单列中，加上static关键字，就代表instance静态变量是可以被整个程序所共享的
	private static BitmapHelp instance = null;
	
	private BitmapUtils bitmapUtils;
	
	private BitmapDisplayConfig bigPicDisplayConfig;
	
	/**
	 * Urls of started tasks, checked by the callbacks before they act on a result. Entries are
	 * removed only by clearQueue, and the same url may appear more than once.
	 */
	private ArrayList <String> queue = new ArrayList<>();
	
	private BitmapHelp(Context APPContext) {
		// The arguments are the disk cache directory, then the memory cache limit (8 MB) and the
		// disk cache limit (20 MB) in bytes.
		bitmapUtils = new BitmapUtils(APPContext, getFilePath(), 8 * 1024 * 1024,
	            20 * 1024 * 1024);
		// Instance-wide config; the load methods below each build their own local config with
		// their own settings.
		bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        bigPicDisplayConfig.setBitmapMaxSize(new BitmapSize(500, 700));
		bitmapUtils.configThreadPoolSize(6);
	}
	
	public static BitmapHelp getInstance(Context appContext) {
		if(instance == null) {
			// The context passed in is not used; the loader is built from SkyContext.getContext().
			instance = new BitmapHelp(SkyContext.getContext());
		}//end if
		
		return instance;
	}
	
	/**
	 * Called from the constructor, so MyApplication must already have an instance when the first
	 * getInstance runs. The folder is created if it does not exist.
	 */
	private String getFilePath() {
		String filePath = 
				MyApplication.getInstance().getFilesDir().getAbsolutePath() +
				File.separator + "listImageCache";
		File tpp = new File(filePath);
		if(!tpp.exists()) {
			tpp.mkdirs();
		}//end if
		
		Log.i("CRuby_Cache", "down load image path = " + filePath);
		
		return filePath;
	}


	/**
	 * 添加一张图片加载任务
	 * @param imageUrl
	 * @param context
	 * @param view
	 * @param defultBG 默认背景图
	 */
	public void addTask(String imageUrl, Context context, ImageView view, int defultBG, Animation pictrueAnimation, ILoadImage listener) {
		// The url must be queued before display, so the callback finds it when the load completes.
		queue.add(imageUrl);
		
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        bigPicDisplayConfig.setBitmapMaxSize(new BitmapSize(500, 700));
        bigPicDisplayConfig.setAnimation(pictrueAnimation);
		// A resource id of 0 or less sets no loading or failure drawable.
		if(defultBG > 0) {
			bigPicDisplayConfig.setLoadFailedDrawable(
					context.getResources().getDrawable(defultBG));
			bigPicDisplayConfig.setLoadingDrawable(
					context.getResources().getDrawable(defultBG));
		}//end if
		
		// BlurBitmapLoadCallBack does not put the bitmap into the view; it passes the bitmap to
		// listener, which decides what to show.
		bitmapUtils.display(view, imageUrl, bigPicDisplayConfig, new BlurBitmapLoadCallBack(listener));
	}
	
	/**
	 * 添加一张图片加载任务
	 * @param pictrueAnimation 图片加载完显示时的动画
	 * @param context
	 * @param view
	 * @param defultBG 默认背景图
	 */
	public void addTask(String imageUrl, Context context, ImageView view, int reflectionWidth, int reflectionHeight, int defultBG, Animation pictrueAnimation, ILoadImage listener) {
		queue.add(imageUrl);
		
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        // The caller's size replaces the fixed 500×700 bound as the cap on the decoded bitmap; for
        // example, 300 and 200 cap decoding at about 300×200.
        bigPicDisplayConfig.setBitmapMaxSize(new BitmapSize(reflectionWidth, reflectionHeight));
        bigPicDisplayConfig.setAnimation(pictrueAnimation);
		if(defultBG > 0) {
			bigPicDisplayConfig.setLoadFailedDrawable(
					context.getResources().getDrawable(defultBG));
			bigPicDisplayConfig.setLoadingDrawable(
					context.getResources().getDrawable(defultBG));
		}//end if
		
		bitmapUtils.display(view, imageUrl, bigPicDisplayConfig, new BlurBitmapLoadCallBack(listener));
	}
	
	/**
	 * 添加一张图片加载任务
	 * @param pictrueAnimation 图片加载完显示时的动画
	 * @param context
	 * @param view
	 * @param defultBG 默认背景图
	 * @param reflectionHeight 
	 * @param reflectionWidth 
	 */
	public void addTask(String imageUrl, Context context, ImageView view, int reflectionWidth, int reflectionHeight, int defultBG, Animation pictrueAnimation) {
		queue.add(imageUrl);
		
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        bigPicDisplayConfig.setBitmapMaxSize(new BitmapSize(reflectionWidth, reflectionHeight));
        bigPicDisplayConfig.setAnimation(pictrueAnimation);
		if(defultBG > 0) {
			bigPicDisplayConfig.setLoadFailedDrawable(
					context.getResources().getDrawable(defultBG));
			bigPicDisplayConfig.setLoadingDrawable(
					context.getResources().getDrawable(defultBG));
		}//end if
		
		// No callback of this class is given, so the queue check does not apply to this load even
		// though its url was queued.
		bitmapUtils.display(view, imageUrl, bigPicDisplayConfig, null);
	}
	
	/**
	 * 添加一张图片加载任务
	 * @param pictrueAnimation 图片加载完显示时的动画
	 * @param context
	 * @param view
	 * @param defultBG 默认背景图
	 */
	public void addTask(String imageUrl, Context context, ImageView view, int defultBG, Animation pictrueAnimation) {
		queue.add(imageUrl);
		
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        bigPicDisplayConfig.setBitmapMaxSize(new BitmapSize(500, 700));
        bigPicDisplayConfig.setAnimation(pictrueAnimation);
		if(defultBG > 0) {
			bigPicDisplayConfig.setLoadFailedDrawable(
					context.getResources().getDrawable(defultBG));
			bigPicDisplayConfig.setLoadingDrawable(
					context.getResources().getDrawable(defultBG));
		}//end if
		
		// The shared callback shows the bitmap only while the url is still queued, so after
		// clearQueue the bitmap is not shown.
		bitmapUtils.display(view, imageUrl, bigPicDisplayConfig, callback);
	}
	
	/**
	 * 添加一张图片加载任务
	 * @param pictrueAnimation 图片加载完显示时的动画
	 * @param context
	 * @param view
	 * @param defultBG 默认背景图
	 */
	public void addTask2(String imageUrl, Context context, ImageView view, int defultBG, Animation pictrueAnimation) {
		// Unlike addTask, this does not queue the url and uses the default callback, so clearQueue
		// cannot stop the image from being shown.
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        bigPicDisplayConfig.setBitmapMaxSize(new BitmapSize(500, 700));
        bigPicDisplayConfig.setAnimation(pictrueAnimation);
		if(defultBG > 0) {
			bigPicDisplayConfig.setLoadFailedDrawable(
					context.getResources().getDrawable(defultBG));
			bigPicDisplayConfig.setLoadingDrawable(
					context.getResources().getDrawable(defultBG));
		}//end if
		
		bitmapUtils.display(view, imageUrl, bigPicDisplayConfig, new DefaultBitmapLoadCallBack<ImageView>());
	}
	
	
	/**
	 * 添加一张图片加载任务
	 * @param context
	 * @param view
	 * @param defultBG 默认背景图
	 */
	public void addReflectionImage(String imageUrl, Context context, ImageView view, int defultBG, int newWidth, int newHeight, int daoHeight, int type) {
		queue.add(imageUrl);
		
		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		bigPicDisplayConfig.setBitmapMaxSize(new BitmapSize(500, 700));
		
		// The loaded bitmap is not shown as is; the callback replaces it with a reflected version
		// sized by newWidth, newHeight, daoHeight and type.
		bitmapUtils.display(view, imageUrl, bigPicDisplayConfig, 
				new ReflectionBitmapLoadCallBack(context, view, defultBG, newWidth, newHeight, daoHeight, type));
	}
	
	/**
	 * Carries the reflection parameters from addReflectionImage to the completion handler.
	 */
	private class ReflectionBitmapLoadCallBack<T> extends DefaultBitmapLoadCallBack<ImageView> {
		private Context mContext;
		private int defultBG;
		private int newWidth;
		private int newHeight;
		private int daoHeight;
		private int type;

		public ReflectionBitmapLoadCallBack(Context context, ImageView view, 
				int defultBG, int newWidth, int newHeight, int daoHeight, int type) {
			this.mContext = context;
			this.defultBG = defultBG;
			this.newHeight = newHeight;
			this.newWidth = newWidth;
			this.daoHeight = daoHeight;
			this.type = type;
		}//end constructer
		
		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// Loads whose url was cleared from the queue are dropped without touching the view.
			if(queue.contains(uri)) {
				// If createReflectedImage returns null, the fallback is defultBG as the view
				// background, so defultBG must be a valid resource id here, unlike addTask where 0
				// skips it.
				Bitmap bitmap1 = ImageLoader.createReflectedImage(bitmap, newWidth, newHeight, daoHeight, type);
				if(bitmap1 != null) {
					container.setImageBitmap(bitmap1);
				}//end if
				else {
					container.setBackground(mContext.getResources().getDrawable(defultBG));
				}
				
				Animation animation = config.getAnimation();
				if(animation != null) { 
					container.startAnimation(animation);
				}//end if
			}//end if
		}//end onLoadCompleted
		
		
	}
	
	
	
	/**
	 * Forwards results to an ILoadImage listener instead of drawing them; with a null listener,
	 * completed loads are ignored.
	 */
	private class BlurBitmapLoadCallBack<T> extends DefaultBitmapLoadCallBack<ImageView> {
		private ILoadImage listener = null;
		
		public BlurBitmapLoadCallBack(ILoadImage listener) {
			this.listener = listener;
		}//end constructor
		
		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {			
			if(queue.contains(uri) && listener != null) {
				listener.loadCompleted(uri, bitmap);
			}//end if
		}//end onLoadCompleted
		
		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			// Runs the default failure handling first, then notifies the listener if the url is
			// still queued.
			super.onLoadFailed(container, uri, drawable);
			if(queue.contains(uri) && listener != null) {
				listener.loadFailed(uri);
			}//end if
		}//end onLoadFailed
		
	}
	
	
	/**
	 * Used by the addTask overload that takes no listener; it defers to the default display only
	 * for queued urls.
	 */
	BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>() {
		
		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			
			if(queue.contains(uri)) {
				super.onLoadCompleted(container, uri, bitmap, config, from);
			}//end if
		}//end onLoadCompleted
		
	};
	
	/**
	 * Gets the finished bitmap, or the failure, for a queued url; called by
	 * BlurBitmapLoadCallBack.
	 */
	public interface ILoadImage {
		public void loadCompleted(String imageUrl, Bitmap target);
		public void loadFailed(String imageUrl);
	}//end interface ILoadImage
	

	
	/**
	 * 清空队列，以前添加的任务就全部退出加载
	 */
	public void clearQueue() {
		// Nothing is cancelled in BitmapUtils; loads keep going, and their results are discarded
		// when the callbacks find the url missing.
		queue.clear();
	}//end clearQueue
	
	
	/**
	 * Pauses loading in BitmapUtils; resume restarts it only if it is paused.
	 */
	public void pause() {
		if(bitmapUtils != null) {
			bitmapUtils.pause();
		}//end if
	}//end method
	
	
	public void resume() {
		if(bitmapUtils != null && bitmapUtils.isPaused()) {
			bitmapUtils.resume();
		}//end if
	}//end method
	
	
	
	/**
	 * Returns a new w×h ARGB_8888 bitmap holding the part of source that falls inside a circle of
	 * the given radius, centred on the bitmap.
	 */
	public Bitmap createCircleImage(Bitmap source, float radius, int w, int h) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setFilterBitmap(true);
		Bitmap target_bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target_bm);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
		Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// The circle is drawn first as a mask, and SRC_IN then keeps source pixels only where the
		// circle is opaque. For example, w=h=200 and radius=100 give a full disc centred at
		// (100,100). The source is drawn unscaled from (0,0), so a 400×400 source shows only its
		// top-left 200×200 inside the disc.
		canvas.drawCircle(w / 2, h / 2, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target_bm;
	}
	
	
	/**
	 * Empties both the memory cache and the disk cache of this loader.
	 */
	public void clearCache() {
		bitmapUtils.clearCache();
		bitmapUtils.clearDiskCache();
		bitmapUtils.clearMemoryCache();
	}//end method
	
}
