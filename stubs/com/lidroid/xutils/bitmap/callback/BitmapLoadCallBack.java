// Stand-in for xUtils 2.x BitmapLoadCallBack (not served by any registry): told when a bitmap load ends.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * In this stub only completion and failure reach a callback; xUtils 2.x also calls onPreLoad,
 * onLoadStarted and onLoading while a load runs.
 */
public abstract class BitmapLoadCallBack<T extends View> {
	private BitmapSetter<T> bitmapSetter;

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

	public abstract void onLoadFailed(T container, String uri, Drawable drawable);

	public void setBitmapSetter(BitmapSetter<T> bitmapSetter) {
		this.bitmapSetter = bitmapSetter;
	}

	public void setBitmap(T container, Bitmap bitmap) {
		if (bitmapSetter != null) {
			bitmapSetter.setBitmap(container, bitmap);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
		}
	}

	public void setDrawable(T container, Drawable drawable) {
		if (bitmapSetter != null) {
			bitmapSetter.setDrawable(container, drawable);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackground(drawable);
		}
	}
}
