/*
 * Loading overlay: a centered LinearLayout holding a spinner, or a frame animation in child style,
 * plus a white caption. The one-argument constructor uses a dimmed background and SkyLoadingView.
 * The two-argument one can make the background transparent and uses SkyWithBGLoadingView.
 * setVisibility is overridden so that showing starts the animation that was built and hiding stops
 * it, before the base visibility changes.
 */
package com.elraro.movieplatform.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.ui.api.SkyLoadingView;
import com.obbetia.ui.api.SkyWithBGLoadingView;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.util.ChangeFonts;

public class LoadingView extends LinearLayout {

	private SkyLoadingView loadingView;
	private TextView text;
	private ImageView loadingImage;
	/**
	 * Stays true for the one-argument constructor. setVisibility reads it together with
	 * loadingView to pick which spinner to drive.
	 */
	private boolean hasBg = true;
	// 只对儿童产品生效
	private AnimationDrawable childAnimation;
	/**
	 * Created only by the two-argument constructor; it stays null with the one-argument one.
	 */
	private SkyWithBGLoadingView loadingWithBGView;

	public LoadingView(Context context) {
		super(context);

		setGravity(Gravity.CENTER);
		setBackgroundColor(UIArgs.cover60);

		text = new TextView(context);
		// 54 and 12 are divided by the activity's dipDiv and resolutionDiv before use, and the int
		// casts drop any fraction.
		text.setTextSize((int) (54 / MoviePlatformActivity.dipDiv));
		text.setPadding((int) (12 / MoviePlatformActivity.resolutionDiv), 0, 0, 0);
		text.setTextColor(Color.WHITE);
		text.setText(R.string.loading_hard);
		
		loadingImage = new ImageView(context);
		loadingView = new SkyLoadingView(context);
		loadingView.setStrokeWidth(MoviePlatformActivity.getResolutionValue(5));

		// Child style adds only the frame animation; the spinner is still created and given a
		// stroke width, but it is never added.
		if (MyApplication.getInstance().isChildStyle()) {
			loadingImage.setImageResource(R.anim.loading_child_ani);
			// The cast requires R.anim.loading_child_ani to inflate to an AnimationDrawable; any
			// other drawable throws ClassCastException here.
			childAnimation = (AnimationDrawable) loadingImage.getDrawable();
			if (!childAnimation.isRunning())
				childAnimation.start();
			addView(loadingImage);
		} else {
			// The spinner is fixed at 90 by 90, after getResolutionValue scaling.
			addView(loadingView, new LinearLayout.LayoutParams(
					MoviePlatformActivity.getResolutionValue(90),
					MoviePlatformActivity.getResolutionValue(90)));
		}
		
		addView(text);
		ChangeFonts.changeViewFonts(this);
	}

	/**
	 * hasBg false gives a transparent background. This constructor uses
	 * SkyWithBGLoadingView outside child style and never sets loadingView.
	 */
	public LoadingView(Context context, boolean hasBg) {
		super(context);

		setGravity(Gravity.CENTER);
		this.hasBg = hasBg;
		if (hasBg)
			setBackgroundColor(UIArgs.cover60);
		else
			setBackgroundColor(Color.TRANSPARENT);

		text = new TextView(context);
		text.setTextSize((int) (54 / MoviePlatformActivity.dipDiv));
		text.setPadding((int) (12 / MoviePlatformActivity.resolutionDiv), 0, 0, 0);
		text.setTextColor(Color.WHITE);
		text.setText(R.string.loading_hard);
		loadingImage = new ImageView(context);
		loadingWithBGView = new SkyWithBGLoadingView(context);
		
		loadingWithBGView.setStrokeWidth(MoviePlatformActivity.getResolutionValue(5));

		if (MyApplication.getInstance().isChildStyle()) {
			loadingImage.setImageResource(R.anim.loading_child_ani);
			childAnimation = (AnimationDrawable) loadingImage.getDrawable();
			if (!childAnimation.isRunning())
				childAnimation.start();
			addView(loadingImage);
		} else {
			addView(loadingWithBGView, new LinearLayout.LayoutParams(
					MoviePlatformActivity.getResolutionValue(90),
					MoviePlatformActivity.getResolutionValue(90)));
		}
		ChangeFonts.changeViewFonts(this);
	}

	public void setLoadingText(String txt) {
		text.setText(txt);
	}
	public void setLoadingText(int id) {
		text.setText(id);
	}
	@Override
	public void setVisibility(int row) {
		// 显示
		if (row == View.VISIBLE) {
			// 儿童样式
			if (MyApplication.getInstance().isChildStyle()) {// 儿童样式
				// childAnimation is set only if child style was active at construction, so it can
				// be null if the style flag differs now.
				if (childAnimation != null && !childAnimation.isRunning())
					childAnimation.start();
			} else {
				// the two-argument constructor only creates loadingWithBGView
				if (hasBg && loadingView != null)
					loadingView.startAnim();
				else
					loadingWithBGView.showLoading();
			}
		} else {
			// 儿童样式
			if (MyApplication.getInstance().isChildStyle()) {
				if (childAnimation != null)
					childAnimation.stop();
			} else {
				if (hasBg && loadingView != null)
					loadingView.stopAnim();
				else
					loadingWithBGView.dismissLoading();
			}
		}
		// The base visibility is applied last, after the animation has been started or stopped.
		super.setVisibility(row);
	}
}
