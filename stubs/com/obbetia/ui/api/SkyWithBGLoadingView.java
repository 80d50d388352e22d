// Stand-in for the platform UI kit's loading spinner on a dark disc (platform SDK not available).
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SkyWithBGLoadingView extends SkyLoadingView {
	private final Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SkyWithBGLoadingView(Context context) {
		super(context);
		bg.setColor(0x99000000);
	}

	public void showLoading() {
		startAnim();
	}

	public void dismissLoading() {
		stopAnim();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, bg);
		super.onDraw(canvas);
	}
}
