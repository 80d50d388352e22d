/*
 * A grid cell that records its own layout x, y, width and height, which SpecialLayout reads to
 * place neighbouring cells. On gaining focus the cell moves to the front, so it draws over the
 * cells it overlaps.
 */
package com.elraro.movieplatform.view.special_V;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.movieplatform.MoviePlatformActivity;

public class SpecialView extends FrameLayout implements View.OnFocusChangeListener {
	
	private int x_position = 0;
	private int y_position = 0;
	
	protected int width = 0;
	protected int height = 0;

	protected View content;

	private Context mContext;

	public SpecialView(Context context, int w, int h) {
		super(context);

		this.mContext = context;

		this.setFocusableInTouchMode(true);
		this.setLongClickable(true);
		init(w, h);

	}

	/**
	 * This constructor ignores v, and it leaves touch-mode focus, long-click and mContext unset.
	 */
	public SpecialView(Context context, View v, int w, int h) {
		super(context);
		init(w, h);
	}

	/**
	 * setViewContent must run first; until then content is null.
	 */
	public View findContentViewById(int id) {
		return content.findViewById(id);
	}

	private void init(int w, int h) {

		this.width = w;
		this.height = h;

		LayoutParams this_p = new LayoutParams(width, height);

		this.setLayoutParams(this_p);

		this.setFocusable(true);
		this.setOnFocusChangeListener(this);
	}
	
	@SuppressLint("NewApi")
	public void setViewContent(View v,View v1) {

		removeAllViews();

		LayoutParams content_params = new LayoutParams(MoviePlatformActivity.getResolutionValue(252), MoviePlatformActivity.getResolutionValue(360));
		content_params.gravity = Gravity.CENTER;
		
		content = v;

		addView(content, content_params);
		
		LayoutParams v1_params = new LayoutParams(MoviePlatformActivity.getResolutionValue(431), MoviePlatformActivity.getResolutionValue(539));
		v1_params.gravity = Gravity.CENTER;

		addView(v1, v1_params);

	}

	public int getXPostion() {
		return this.x_position;
	}
	
	public void setXPosition(int x) {
		x_position = x;
	}
	
	public int getYPostion() {
		return this.y_position;
	}
	
	public void setYPosition(int y) {
		y_position = y;
	}
	
	public int getWidthSize() {
		return this.width;

	}

	/**
	 * Changes only the stored size that layouts use for positioning, not this view's layout
	 * params.
	 */
	public void setWidthSize(int w) {
		width = w;
	}

	public int getHeightSize() {
		return this.height;
	}

	public void setHeightSize(int h) {
		height = h;
	}

	private void unFocused() {

	}

	public void focused() {
		bringToFront();
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			focused();
		} else {
			unFocused();
		}
	}
}
