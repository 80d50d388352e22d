// Stand-in for the TV platform SDK's pointer gesture reader (platform SDK not available).
package com.obbetia.framework.skysdk.android;

import android.view.MotionEvent;

/**
 * From a press to its release: a move under CLICK_SLOP pixels is a click, otherwise the longer
 * axis decides. Horizontal offsets grow to the right, vertical ones grow upward.
 */
public abstract class AnalysisMouseEvent {
	private static final int CLICK_SLOP = 10;
	private float downX;
	private float downY;

	public abstract void onHorizontal(int offset);

	public abstract void onVertical(int offset);

	public abstract void onClick();

	public void getOffset(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int dx = (int) (event.getX() - downX);
			int dy = (int) (downY - event.getY());
			if (Math.abs(dx) < CLICK_SLOP && Math.abs(dy) < CLICK_SLOP) {
				onClick();
			} else if (Math.abs(dx) >= Math.abs(dy)) {
				onHorizontal(dx);
			} else {
				onVertical(dy);
			}
			break;
		}
	}
}
