/*
 * Blurs a copy of a bitmap with a box filter of width 2 * radius + 1, running one pass along rows
 * and then one along columns. The two passes swap the pixel and scratch arrays, so the result ends
 * up back in pix before it is written into the copy. The input bitmap is left unchanged.
 */
package com.elraro.movieplatform.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊: 对像素做横向、纵向两遍盒式模糊, 返回新的图片
 */
public class Blur {

	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			// A radius below 1 returns the unblurred copy, not the original.
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// Row pass: w pixels per line, adjacent pixels 1 apart, lines w apart.
		boxBlur(pix, tmp, w, h, radius, 1, w);
		boxBlur(tmp, pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 沿一个方向做一遍: lines 条线, 每条 len 个像素; step 是线内相邻像素的下标差, lineStep 是相邻线的下标差
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		int div = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			// 初始窗口 [-radius, radius], 超出边缘的取边缘像素
			for (int i = -radius; i <= radius; i++) {
				int p = in[base + clamp(i, len) * step];
				// The unsigned shift keeps alpha from going negative when its top bit is set.
				sa += (p >>> 24);
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			// Sliding window: for one channel 10, 20, 30 at radius 1, the window sums are 40, 60,
			// 80, divided by 3 to give 13, 20, 26. The pixel leaving the window is subtracted and
			// the one entering is added.
			for (int i = 0; i < len; i++) {
				out[base + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				int pOut = in[base + clamp(i - radius, len) * step];
				int pIn = in[base + clamp(i + radius + 1, len) * step];
				sa += (pIn >>> 24) - (pOut >>> 24);
				sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				sb += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
