// Stand-in for the platform UI kit's loading spinner: a turning arc (platform SDK not available).
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** startAnim shows it turning; stopAnim stops and hides it. */
public class SkyLoadingView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private boolean running;
	private int angle;

	public SkyLoadingView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);
	}

	public void setStrokeWidth(int width) {
		paint.setStrokeWidth(width);
		invalidate();
	}

	public void startAnim() {
		running = true;
		setVisibility(VISIBLE);
		invalidate();
	}

	public void stopAnim() {
		running = false;
		setVisibility(INVISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = paint.getStrokeWidth() / 2;
		oval.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(oval, angle, 270, false, paint);
		if (running) {
			angle = (angle + 30) % 360;
			postInvalidateDelayed(50);
		}
	}
}
