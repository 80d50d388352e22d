package com.elraro.movieplatform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;

/**
 * Static entry points that hand image loading to BitmapHelp or HomeBitmapHelp; every call passes
 * -1 where a default background id would go.
 */
public class ImageLoader {

	private static Context mContext;
	
	/**
	 * 加载网络图片到imageView中
	 * @param imageUrl
	 * @param context
	 * @param imageView
	 * @param defultBG
	 * @param wantAnim
	 */
	public static void loadDrawabel(String imageUrl, Context context, ImageView imageView, int defultBG, boolean wantAnim) {
		Animation ant = null;
		// With wantAnim false, ant stays null, so the task is queued with no fade-in animation.
		if (wantAnim) {
			ant = AnimationUtils.loadAnimation(context, R.anim.alpha_10_100);
		}
		BitmapHelp.getInstance(context).addTask(imageUrl, context, imageView, -1, ant);
	}
	
	/*
	 * 这是详情图片的加载方法
	 */
	public static void loadDetialDrawabel(String imageUrl, Context context, ImageView shadowImageView, ImageView imageView, int defultBG, boolean wantAnim) {
		Animation ant = null;
		if (wantAnim) {
			ant = AnimationUtils.loadAnimation(context, R.anim.alpha_10_100);
		}
		BitmapHelp.getInstance(context).addTask2(imageUrl, context, imageView, -1, ant);
	}
	
	/**
	 * This overload always attaches the fade-in animation.
	 */
	public static void loadDrawabel(String imageUrl, Context context, ImageView imageView, int defultBG) {
		Animation ant = AnimationUtils.loadAnimation(context, R.anim.alpha_10_100);
		BitmapHelp.getInstance(context).addTask(imageUrl, context, imageView, -1, ant);
	}
	
	/*
	 * 这是历史图片的加载方法
	 */
	public static void loadHistoryDrawabel(String imageUrl, Context context, ImageView imageView, int defultBG) {
		Animation ant = AnimationUtils.loadAnimation(context, R.anim.alpha_10_100);
		BitmapHelp.getInstance(context).addTask(imageUrl, context, imageView, -1, ant);
	}
	
	public static void loadDrawabel(String imageUrl, Context context, ImageView imageView, int defultBG, Animation pictrueAnimation) {
		BitmapHelp.getInstance(context).addTask(imageUrl, context, imageView, -1, pictrueAnimation);
	}
	
	/**
	 * 将bitmap加入到imageView中
	 * @param imageUrl
	 * @param context
	 * @param imageView
	 * @param defultBG
	 * @param pictrueAnimation
	 * @param listener
	 */
	public static void loadBitmap(String imageUrl, Context context, ImageView imageView, int defultBG, Animation pictrueAnimation, BitmapHelp.ILoadImage listener) {
		BitmapHelp.getInstance(context).addTask(imageUrl, context, imageView, -1, pictrueAnimation, listener);
	}
	
	public static void loadBackDrawabel(String imageUrl, Context context, ImageView imageView, int defultBG, int larWidth, int larHeight, int daoHeight, int type) {
		BitmapHelp.getInstance(context).addReflectionImage(imageUrl, context, imageView, -1, larWidth, larHeight, daoHeight, type);
	}
	
	public static void loadBackgroundDrawabel(String imageUrl, Context context, FrameLayout frameLayout, int defultBG) {
		HomeBitmapHelp.getInstance(mContext).addBackGroud(imageUrl, context, frameLayout, -1);
	}
	
	/**
	 * Uses the application context from MyApplication, so the local mContext hides the static
	 * field of the same name.
	 */
	public static void displayImage1(ImageView imageView, String url, int resId, int width, int height) {
		Context mContext = MyApplication.getInstance();
		Animation ant = AnimationUtils.loadAnimation(mContext, R.anim.alpha_10_100);
		BitmapHelp.getInstance(mContext).addTask(url, mContext, imageView, -1, ant);
	}
	
	/**
     * create reflection image
     * @param bitmap the original bitmap
     * @param newWidth the new Width of bitmap on imageVeiw
     * @param newHeight the new Height of bitmap on imageVeiw
     * @param daoHeight the total height of the result when type is 0
     * @param type 0 scales the bitmap to newWidth x newHeight first, any other value keeps its size
     * @return the bitmap with its reflection drawn below it
     */
    public static Bitmap createReflectedImage(Bitmap bitmap, int newWidth, int newHeight, int daoHeight, int type) {
    	
    	// This is the height of the band between the image and its reflection.
    	final int reflectionGap = MoviePlatformActivity.getResolutionValue(10);

        // Resize bitmap   
        Matrix mmatrix = new Matrix();  
    	// For type 0, the bitmap is scaled to exactly newWidth x newHeight before the reflection
    	// is built. For example, 400x600 to 200x300 gives a scale of 0.5 on each axis.
    	if (type == 0) {
            float scaleWidth = ((float) newWidth) / bitmap.getWidth();  
            float scaleHeight = ((float) newHeight) / bitmap.getHeight();  
            // CREATE A MATRIX FOR THE MANIPULATION  
            mmatrix.postScale(scaleWidth, scaleHeight);  
            // RECREATE THE NEW BITMAP  
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  
                    bitmap.getHeight(), mmatrix, true);
            
		}  
		
        // These sizes are read after scaling, so all later geometry follows the scaled bitmap.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // This will not scale but will flip on the Y axis
        Matrix matrix = new Matrix();
        // A y scale of -1 mirrors the image vertically, so the reflection shows the bottom half
        // upside down.
        matrix.preScale(1, -1);

        // Create a Bitmap with the flip matrix applied to it.
        // We only want the bottom half of the image
        Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height/2, width, height/2, matrix, false);
        // Create a new bitmap with same width but taller to fit reflection
        Bitmap bitmapWithReflection;
        // The reflection is drawn from height + reflectionGap with height/2 rows, and rows past
        // the canvas are clipped. In the other branch, a height of 300 gives a 400-high canvas, so
        // only 100 - reflectionGap reflected rows show.
        if (type == 0) {
        	bitmapWithReflection = Bitmap.createBitmap(width
                    , daoHeight, Bitmap.Config.ARGB_8888);
		} else {
			bitmapWithReflection = Bitmap.createBitmap(width
                    , (height + height/3), Bitmap.Config.ARGB_8888);
		}

        // Create a new Canvas with the bitmap that's big enough for
        // the image plus gap plus reflection
        Canvas canvas = new Canvas(bitmapWithReflection);
        // Draw in the original image
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Draw in the gap
        Paint defaultPaint = new Paint();
        
        // A new Paint is opaque black, so the gap is filled black.
        canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);
        // Draw in the reflection
        canvas.drawBitmap(reflectionImage,0, height + reflectionGap, null);

        // Create a shader that is a linear gradient that covers the reflection
        Paint paint = new Paint();
        // The gradient starts at the image's bottom edge and ends reflectionGap below the canvas.
        // DST_IN keeps existing pixels scaled by its alpha, so the gap and reflection fade from
        // alpha 0x70 toward 0, but the last row stays slightly visible.
        LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0, 
                bitmapWithReflection.getHeight() + reflectionGap, 0x70FFFFFF, 0x00FFFFFF,
                Shader.TileMode.CLAMP);
        // Set the paint to use this shader (linear gradient)
        paint.setShader(shader);
        // Set the Transfer mode to be porter duff and destination in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Draw a rectangle using the paint with our linear gradient
        canvas.drawRect(0, height, width, 
                bitmapWithReflection.getHeight() + reflectionGap, paint);

        return bitmapWithReflection;
    }

}
