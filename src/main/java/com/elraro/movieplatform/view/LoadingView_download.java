/*
 * Transparent loading indicator whose image spins without end, with a white caption that starts
 * empty. The rotation is built once in the constructor and started at once. setVisibility restarts
 * it when the view is shown and cancels it otherwise, then applies the visibility.
 */
package com.elraro.movieplatform.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.util.ChangeFonts;

public class LoadingView_download extends LinearLayout {

	private TextView text;
	private ImageView loadingImage;
	
	private Animation rotate;

	public LoadingView_download(Context context) {
		super(context);

		setBackgroundColor(Color.TRANSPARENT);

		setGravity(Gravity.CENTER);

		text = new TextView(context);
		text.setTextSize((int) (54 / MoviePlatformActivity.dipDiv));
		text.setPadding((int) (12 / MoviePlatformActivity.resolutionDiv), 0, 0, 0);
		text.setTextColor(Color.WHITE);
		text.setText("");

		loadingImage = new ImageView(context);
		
		// Turns from 0 to 359 degrees, pivoting at half the image's own width and height, which is
		// its center.
		rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		// One turn every 1000 ms at constant speed, restarting from 0 with no repeat limit.
		rotate.setDuration(1000);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setRepeatCount(Animation.INFINITE);
		
		loadingImage.setImageResource(R.drawable.loading);
		loadingImage.startAnimation(rotate);

		addView(loadingImage);
		
		addView(text);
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
			// startAnimation begins again from 0 degrees each time the view is shown.
			loadingImage.startAnimation(rotate);
		} else {
			rotate.cancel();
		}
		super.setVisibility(row);
	}
}
