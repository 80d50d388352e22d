package com.elraro.player.ui.view;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.elraro.player.PlayerApplication;

public class SkyPauseView {
	
	private static SkyPauseView instance;
	private FrameLayout pauseLayout,alphaLayout;
	private float resolutionDiv;
	
	public static SkyPauseView getInstance(){
		if(instance == null){
			instance = new SkyPauseView();
		}
		return instance;
	}
	
	/**
	 * Divisor from the 1920x1080 layout to the screen width: 1920 gives 1.0, 1366 gives 1.4, 1280
	 * gives 1.5.
	 */
	public SkyPauseView(){
		int mWidth = SkySystemUtil.getDisplayWidth(null);
		
		resolutionDiv = 1920f / mWidth;
		if(mWidth == 1920){
			resolutionDiv = 1.0f;
		}
		if(mWidth == 1366){
			resolutionDiv = 1.4f;
		}
		if(mWidth == 1280){
			resolutionDiv = 1.5f;
		}
	}
	
	/**
	 * Toggles the overlay: a second call removes both layers.
	 */
	public void showPauseView(){
		if(pauseLayout != null){
			PlayerApplication.mainLayout.removeView(pauseLayout);
			PlayerApplication.mainLayout.removeView(alphaLayout);
			pauseLayout = null;
			alphaLayout = null;
		}else{
			
			alphaLayout = new FrameLayout(PlayerApplication.context);
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams((int)(1920/resolutionDiv), (int)(1080/resolutionDiv));
			alphaLayout.setLayoutParams(layout);
			alphaLayout.setBackgroundColor(Color.BLACK);
			alphaLayout.setAlpha(0.5f);
			// The dim layer is added first, so the pause layer added later is drawn above it.
			PlayerApplication.mainLayout.addView(alphaLayout);
			
			pauseLayout = new FrameLayout(PlayerApplication.context);
			FrameLayout.LayoutParams layoutContain = new FrameLayout.LayoutParams((int)(1920/resolutionDiv), (int)(1080/resolutionDiv));
			pauseLayout.setLayoutParams(layoutContain);
			
			ImageView pauseImage = new ImageView(PlayerApplication.context);
			if(PlayerApplication.PLAY_UI_MODE.equals("child")){
				pauseImage.setBackgroundResource(R.drawable.pause_a_child);
			}else if(PlayerApplication.PLAY_UI_MODE.equals("old")){
				pauseImage.setBackgroundResource(R.drawable.pause_a_old);
			}else{
				pauseImage.setBackgroundResource(R.drawable.pause);
			}
			// At 1280 wide, the icon is 165 px at left 557 and top 240. 836 + 248/2 = 960 centres
			// it horizontally on the 1920 layout.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(248/resolutionDiv), (int)(248/resolutionDiv));
			params.leftMargin = (int)(836/resolutionDiv);
			params.topMargin = (int)(360/resolutionDiv);
			
			pauseLayout.addView(pauseImage, params);
			
			PlayerApplication.mainLayout.addView(this.pauseLayout);
		}
	}
	
	/**
	 * Does nothing when the overlay is not shown.
	 */
	public void hidePauseView(){
		if(pauseLayout != null){
			PlayerApplication.mainLayout.removeView(pauseLayout);
			PlayerApplication.mainLayout.removeView(alphaLayout);
			pauseLayout = null;
			alphaLayout = null;
		}
	}

}
