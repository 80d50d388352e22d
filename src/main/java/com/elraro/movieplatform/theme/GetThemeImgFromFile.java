/*
 * Lazily created singleton that turns image bytes read through ImageFileSavedUtil into
 * NinePatchDrawables for skins. getInstence must be called with a Context before getImagFromSkin,
 * because that call creates the shared savedImageUtil.
 */
package com.elraro.movieplatform.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.view.mainpage.imagecache.ImageFileSavedUtil;

public class GetThemeImgFromFile {
	
	public static GetThemeImgFromFile instence;
	private static ImageFileSavedUtil savedImageUtil;
	
	public static GetThemeImgFromFile getInstence(Context context) {
		if (instence == null) {
			instence = new GetThemeImgFromFile();
		}
		if (savedImageUtil == null) {
			savedImageUtil = new ImageFileSavedUtil(context);
		}
		return instence;
	}
	
	/**
	 * Returns null when path is null, no bytes are found, decoding fails, or the bitmap has no
	 * nine-patch chunk, which only compiled nine-patch images carry.
	 */
	public Drawable getImagFromSkin(String path) {
		
		Drawable drawable = null;
		
		if (path != null) {
			byte[] in = savedImageUtil.getFileAtPath(path);
			
			if (in != null && in.length > 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// The bounds-only pass fills options with the image size without allocating
				// pixels; inSampleSize 1 then decodes at full resolution.
				BitmapFactory.decodeByteArray(in, 0, in.length, options);
				options.inSampleSize = 1;
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeByteArray(in, 0, in.length, options);
				byte[] chunk = bitmap != null ? bitmap.getNinePatchChunk() : null;
				if (chunk != null) {
					Context  context = MyApplication.getInstance().getSkinContext();
					// The empty Rect gives zero padding.
					drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
				}
			}
		}
		

		return drawable;
	}
	
}
