/*
 * Turns a layout designed for a 1920-pixel-wide screen into divisors for the current display, and
 * gives a white text colour with a chosen alpha.
 */
package com.elraro.player.ui.view.uitls;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

/**
 * 界面尺寸按 1920 像素宽的屏幕设计,这里给出换算到当前屏幕的除数。
 */
public class SkyUIViewServiceBase {

	public enum FONT_STYLE {
		CHILD,
		NORMAL,
		STYSTEM
	}

	/**
	 * 像素尺寸的除数:1920 / 屏幕长边,1920x1080 的屏幕为 1。
	 */
	public static float getResolutionDiv(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Uses the longer side so the result is the same in portrait and landscape. For example,
		// 1280x720 gives 1920/1280 = 1.5, and 3840x2160 gives 0.5.
		return 1920f / Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * 文字大小(sp)的除数:在像素除数上再除以字体缩放密度。
	 */
	public static float getDpiDiv(Context context) {
		// Example: a 1280x720 screen with scaledDensity 1.5 gives 1.5 × 1.5 = 2.25.
		return getResolutionDiv(context) * context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * 带透明度的白色文字颜色。
	 */
	public static int getAlphaTextColor(int alpha) {
		// alpha runs from 0, fully clear, to 255, opaque; 128 gives half-see-through white.
		return Color.argb(alpha, 255, 255, 255);
	}
}
