// Stand-in for the platform UI kit's screen scaling helper (platform SDK not available).
package com.obbetia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.io.InputStream;

/** Sizes are given for a 1920 pixel wide screen and scaled to the real display width. */
public class SkyScreenParams {
	private static SkyScreenParams instance;
	private final float scale;
	private final float scaledDensity;

	private SkyScreenParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		scale = dm.widthPixels / 1920f;
		scaledDensity = dm.scaledDensity;
	}

	public static synchronized SkyScreenParams getInstence(Context context) {
		if (instance == null) {
			instance = new SkyScreenParams(context);
		}
		return instance;
	}

	public int getResolutionValue(int value) {
		return Math.round(value * scale);
	}

	/** A text size for TextView.setTextSize (sp) that shows value design pixels. */
	public int getTextDpiValue(int value) {
		return Math.round(value * scale / scaledDensity);
	}

	/** rgb is six hex digits, e.g. "ffffff". */
	public void settextAlpha(TextView view, int alpha, String rgb) {
		view.setTextColor((alpha << 24) | (Color.parseColor("#" + rgb) & 0xffffff));
	}

	public Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
