/*
 * Wraps one grid item as a focusable FrameLayout that records its own size and the x and y its
 * parent layout assigned, which Special_HLayout reads back to place neighbours. Gaining focus
 * brings the item to the front so it draws above overlapping items.
 */
package com.elraro.movieplatform.view.special_H;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.util.ChangeFonts;

public class Special_HView extends FrameLayout implements
		View.OnFocusChangeListener {
	protected View content;
	private int x_position = 0;
	private int y_position = 0;

	protected int width = 0;
	protected int height = 0;

	public Special_HView(Context context, int w, int h) {

		super(context);
		setFocusableInTouchMode(true);
		setLongClickable(true);
		init(w, h);
		ChangeFonts.changeViewFonts(this);
	}

	public Special_HView(Context context, View v, int w, int h) {
		super(context);
		init(w, h);
		ChangeFonts.changeViewFonts(this);
	}

	/**
	 * Requires setViewContent to have run first, since content starts unset.
	 */
	public View findContentViewById(int id) {
		return content.findViewById(id);
	}

	private void init(int w, int h) {
		width = w;
		height = h;
		FrameLayout.LayoutParams this_p = new FrameLayout.LayoutParams(width,
				height);
		// Special_HLayout passes its own params to addView, which replace these, so this centring
		// applies only where a parent keeps them.
		this_p.gravity = Gravity.CENTER;
		this.setLayoutParams(this_p);
		setFocusable(true);
		setOnFocusChangeListener(this);
	}

	@SuppressLint("NewApi")
	public void setViewContent(View v) {
		// Replaces any previous content; the content is sized 572 by 290 resolution units and
		// centred, whatever width and height hold.
		this.removeAllViews();
		FrameLayout.LayoutParams content_params = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(572),
				MoviePlatformActivity.getResolutionValue(290));
		content_params.gravity = Gravity.CENTER;
		content = v;
		this.addView(content, content_params);
	}

	public int getXPostion() {
		return x_position;
	}

	public void setXPosition(int x) {
		x_position = x;
	}

	public int getYPostion() {
		return y_position;
	}

	public void setYPosition(int y) {
		y_position = y;
	}

	public int getWidthSize() {
		return width;
	}

	/**
	 * Changes only the recorded size used for neighbour placement, not the layout params already
	 * set in init.
	 */
	public void setWidthSize(int w) {
		width = w;
	}

	public int getHeightSize() {
		return height;
	}

	public void setHeightSize(int h) {
		height = h;
	}

	private void unFocused() {

	};

	public void focused() {
		bringToFront();
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			focused();
		} else {
			unFocused();
		}
	}

}
