/*
 * Wraps one 90 by 90 SkyLoadingView, scaled through SkyScreenParams, and ties its animation to
 * visibility. Showing starts it and any other state stops it, then the base visibility is applied.
 */
package com.elraro.movieplatform.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obbetia.ui.api.SkyLoadingView;
import com.obbetia.util.SkyScreenParams;

public class SelsarixLoadingView extends LinearLayout {

	private SkyLoadingView loadingView;

	public SelsarixLoadingView(Context context) {
		super(context);
		loadingView = new SkyLoadingView(context);
		addView(loadingView, new LinearLayout.LayoutParams(
				SkyScreenParams.getInstence(context).getResolutionValue(90),
				SkyScreenParams.getInstence(context).getResolutionValue(90)));
	}

	@Override
	public void setVisibility(int row) {
		if (row == View.VISIBLE) {
			loadingView.startAnim();
		} else {
			loadingView.stopAnim();
		}
		super.setVisibility(row);
	}

}
