/*
 * A grid cell for the back layout that records its layout x, y, width and height, which
 * Special_VbackLayout reads to place its neighbours. It is not long-clickable and not focusable in
 * touch mode, but is still focusable, and it moves to the front when focused. Its content sits at
 * a fixed offset inside the cell.
 */
package com.elraro.movieplatform.view.special_V;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.util.ChangeFonts;

public class Special_backView extends FrameLayout implements View.OnFocusChangeListener{
	
	private int x_position = 0;
	private int y_position = 0;
	
	protected int width = 0;
	protected int height = 0;

	protected View content;

	
	public Special_backView(Context context, int w, int h) {
		super(context);

		this.setFocusableInTouchMode(false);
		this.setLongClickable(false);
		init(w, h);

	}

	/**
	 * Sets the content at once, so findContentViewById works straight away.
	 */
	public Special_backView(Context context, View v, int w, int h) {
		super(context);
		init(w, h);
		setViewContent(v);

	}
	
	public View findContentViewById(int id) {
		return content.findViewById(id);
	}

	
	/**
	 * The fonts are changed while the view still has no content children.
	 */
	private void init(int w, int h) {

		this.width = w;
		this.height = h;

		LayoutParams this_p = new LayoutParams(width, height);
		this_p.gravity = Gravity.CENTER;
		this.setLayoutParams(this_p);

		this.setFocusable(true);
		this.setOnFocusChangeListener(this);

		ChangeFonts.changeViewFonts(this);
	}

	@SuppressLint("NewApi")
	public void setViewContent(View v) {

		removeAllViews();

			LayoutParams content_params = new LayoutParams(MoviePlatformActivity.getResolutionValue(252), MoviePlatformActivity.getResolutionValue(480));
			content_params.topMargin = MoviePlatformActivity.getResolutionValue(35);
			content_params.leftMargin = MoviePlatformActivity.getResolutionValue(40);
			
			content = v;
			addView(content, content_params);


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
	 * Changes only the stored size used for grid positioning, not this view's layout params.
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
