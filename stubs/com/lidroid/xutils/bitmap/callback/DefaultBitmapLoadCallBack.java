// Stand-in for xUtils 2.x DefaultBitmapLoadCallBack (not served by any registry): shows the bitmap, plays the animation.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {

	@Override
	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		setBitmap(container, bitmap);
		if (config.getAnimation() != null) {
			container.startAnimation(config.getAnimation());
		}
	}

	@Override
	public void onLoadFailed(T container, String uri, Drawable drawable) {
		if (drawable != null) {
			setDrawable(container, drawable);
		}
	}
}
