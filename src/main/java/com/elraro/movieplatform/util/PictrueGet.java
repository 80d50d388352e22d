/*
 * Scales and crops bitmaps with Matrix-based Bitmap.createBitmap calls.
 */
package com.elraro.movieplatform.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片缩放与裁剪
 */
public class PictrueGet {

	/**
	 * 等比缩放到刚好盖住 width x height, 再从中间裁出 width x height; recycle 为 true 时回收原图
	 */
	public static Bitmap extractMiniThumb(Bitmap source, int width, int height, boolean recycle) {
		if (source == null) {
			return null;
		}
		// The larger factor makes the image cover both sides: a 400x300 source for a 200x200
		// target uses max(0.5, 0.667), giving about 267x200, and the crop then starts near x = 33,
		// y = 0.
		float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		int x = Math.max(0, (scaled.getWidth() - width) / 2);
		int y = Math.max(0, (scaled.getHeight() - height) / 2);
		Bitmap thumb = Bitmap.createBitmap(scaled, x, y, Math.min(width, scaled.getWidth()), Math.min(height, scaled.getHeight()));
		// createBitmap can return its input unchanged, so these identity checks keep the returned
		// thumbnail from being recycled.
		if (scaled != source && scaled != thumb) {
			scaled.recycle();
		}
		if (recycle && source != thumb) {
			source.recycle();
		}
		return thumb;
	}

	/**
	 * 缩放到 width x height
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so the aspect ratio can change: 100x50 to 200x200 scales
		// by 2 and 4.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
