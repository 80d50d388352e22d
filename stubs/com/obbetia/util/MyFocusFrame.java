// Stand-in for the platform UI kit's moving focus frame (platform SDK not available).
package com.obbetia.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * An image laid over the focused view, reaching border pixels past its edges. The parent lays
 * it out with margins (a FrameLayout).
 */
public class MyFocusFrame extends ImageView {
	private static final int MOVE_MILLIS = 200;
	private final int border;
	private Interpolator interpolator;
	private ValueAnimator animator;

	public MyFocusFrame(Context context, int border) {
		super(context);
		this.border = border;
		setScaleType(ScaleType.FIT_XY);
	}

	public void setImgResourse(int resId) {
		setBackgroundResource(resId);
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/** Puts the frame on the view at once, stopping a move in progress. */
	public void initStarPosition(View view) {
		if (animator != null) {
			animator.cancel();
		}
		int[] r = around(view);
		place(r[0], r[1], r[2], r[3]);
	}

	/** Moves the frame onto the view. */
	public void changeFocusPos(View view) {
		int[] r = around(view);
		moveTo(r[0], r[1], r[2], r[3]);
	}

	/** Moves the frame to a rectangle given in screen coordinates. */
	public void changeFocusPos(int x, int y, int width, int height) {
		int[] parent = new int[2];
		((View) getParent()).getLocationOnScreen(parent);
		moveTo(x - parent[0], y - parent[1], width, height);
	}

	private int[] around(View view) {
		int[] at = new int[2];
		int[] parent = new int[2];
		view.getLocationOnScreen(at);
		((View) getParent()).getLocationOnScreen(parent);
		return new int[] { at[0] - parent[0] - border, at[1] - parent[1] - border, view.getWidth() + 2 * border,
				view.getHeight() + 2 * border };
	}

	private void moveTo(final int x, final int y, final int width, final int height) {
		final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
		final int x0 = lp.leftMargin, y0 = lp.topMargin, w0 = lp.width, h0 = lp.height;
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(MOVE_MILLIS);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				float f = (Float) a.getAnimatedValue();
				place(Math.round(x0 + (x - x0) * f), Math.round(y0 + (y - y0) * f), Math.round(w0 + (width - w0) * f),
						Math.round(h0 + (height - h0) * f));
			}
		});
		animator.start();
	}

	private void place(int x, int y, int width, int height) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
		lp.leftMargin = x;
		lp.topMargin = y;
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}
}
