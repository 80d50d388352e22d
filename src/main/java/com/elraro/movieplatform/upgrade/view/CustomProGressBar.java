/*
 * Draws a rounded progress bar: a translucent full-width track, then a filled part whose width is
 * currentCount / maxCount of the view, capped at full. Each time the count changes a redraw is
 * posted, so the value can be updated from any thread.
 */
package com.elraro.movieplatform.upgrade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 下载进度条: 灰色底条上按 currentCount / maxCount 画出已完成部分
 */
public class CustomProGressBar extends View {

	private int maxCount = 100;
	private float currentCount = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public CustomProGressBar(Context context) {
		super(context);
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * 下载线程中也会调用, 用 postInvalidate 重绘
	 */
	public void setCurrentCount(float currentCount) {
		this.currentCount = currentCount;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// A radius of half the height gives fully rounded ends.
		float round = height / 2f;

		paint.setColor(Color.parseColor("#4dffffff"));
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, round, round, paint);

		// For example, with maxCount 100, currentCount 25 and a width of 400, the fill is 100
		// wide; currentCount 150 gives 1.5, which is capped to 1. A maxCount of 0 or less draws
		// only the track.
		float section = maxCount > 0 ? currentCount / maxCount : 0;
		// Written as !(section > 0) so that zero, negative values and NaN all skip the fill.
		if (!(section > 0)) {
			return;
		}
		if (section > 1) {
			section = 1;
		}
		paint.setColor(Color.parseColor("#1cbbfb"));
		rect.set(0, 0, width * section, height);
		canvas.drawRoundRect(rect, round, round, paint);
	}
}
