/*
 * A singleton whose main-looper Handler carries out player UI changes that other classes post as
 * messages. These changes cover the pause view, placing the player view and menus in mainLayout,
 * routing touch events to MyMouseEvent, a logo overlay, toasts, a preview purchase banner, and
 * exiting the player. The banner slides in and out with TranslateAnimations, and this class, as
 * their listener, either focuses the banner and records prePosition, or removes the banner from
 * the layout. startPaymentApp launches the VIP center activity for a result, and releaseView drops
 * the cached views.
 */
package com.elraro.player.utils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.ui.api.SkyToastView;
import com.elraro.framework.player.SkyPlayer;
import com.elraro.player.PlayerApplication;
import com.elraro.player.framework.SkyPlayerDirector;
import com.elraro.player.ui.view.SkyMenuView;
import com.elraro.player.ui.view.SkyPauseView;
import com.elraro.player.ui.view.SkyPlayerEpisodesView;

public class SkyPlayerUtil implements Animation.AnimationListener {
	private static SkyPlayerUtil instance;

	public static SkyPlayerUtil getInstance() {
		if (null == instance) {
			instance = new SkyPlayerUtil();
		}
		return instance;
	}

	/**
	 * Message codes for UIHandler's what field; handleMessage switches on them, so each must stay
	 * distinct.
	 */
	public static final int STOP = 15;

	public static final int SHOW_VIDEO_PAUSE_VIEW = 0;
	public static final int HIDE_VIDEO_PAUSE_VIEW = 1;
	public static final int VIDEO_ONLINE_VIEW = 4;
	public static final int LIVE_VIEW = 5;
	public static final int ON_TOUCH_KEY = 7;
	public static final int SHOW_PAUSE_FOCUS_VIEW = 8;
	public static final int HIDE_PAUSE_FOCUS_VIEW = 9;
	public static final int SHOW_LOGO_VIEW = 10;
	public static final int HIDE_LOGO_VIEW = 11;

	public static final int SHOW_TOAST = 12;

	public static final int SHOW_PREVIEW_UI = 13;
	public static final int HIDE_PREVIEW_UI = 14;

	/**
	 * mAnimation slides the banner in and animation slides it out; onAnimationEnd tells them apart
	 * by comparing against the animation field.
	 */
	private TranslateAnimation mAnimation;// 自定义位移动画
	private TranslateAnimation animation;// 自定义位移动画

	private FrameLayout.LayoutParams lParams;
	public static SkyToastView toastView;

	/**
	 * Bound to the main looper, so senders on any thread can post view changes here.
	 */
	public Handler UIHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_VIDEO_PAUSE_VIEW:
				SkyPauseView.getInstance().showPauseView();
				break;
			case HIDE_VIDEO_PAUSE_VIEW:
				SkyPauseView.getInstance().hidePauseView();
				break;
			case VIDEO_ONLINE_VIEW:
				// For iqiyi items the layout's existing views stay; for any other item, the player
				// view replaces everything in mainLayout before the menu and episode views attach.
				if (!PlayerApplication.director.playItem.urlType
						.equals("iqiyi")) {
					PlayerApplication.mainLayout.removeAllViews();
					PlayerApplication.mainLayout.addView(SkyPlayer
							.getInstance().getCommonApi().getPlayerView());
				}

				SkyMenuView.getInstance().initView(
						PlayerApplication.mainLayout);
				SkyPlayerEpisodesView.getInstance().initView(
						PlayerApplication.mainLayout);
				break;
			case LIVE_VIEW:
				PlayerApplication.mainLayout.removeAllViews();
				PlayerApplication.mainLayout.addView(SkyPlayer.getInstance()
						.getCommonApi().getPlayerView());

				SkyMenuView.getInstance().initView(PlayerApplication.mainLayout);
				break;
			case ON_TOUCH_KEY:
				MotionEvent ev = (MotionEvent) msg.obj;
				// ACTION_DOWN sets ENABLE_MOUSE_KEY and ACTION_UP clears it; every touch event,
				// including moves, is then passed to MyMouseEvent.
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
					PlayerApplication.ENABLE_MOUSE_KEY = false;
					break;
				case MotionEvent.ACTION_DOWN:
					PlayerApplication.ENABLE_MOUSE_KEY = true;
					break;
				}
				MyMouseEvent.getInstance().getOffset(ev);
				break;

			case SHOW_LOGO_VIEW:
				// The logo is added only once until HIDE_LOGO_VIEW clears it; msg.obj must be a
				// FrameLayout.LayoutParams.
				if (viewLogo == null) {
					viewLogo = new ImageView(PlayerApplication.context);
					viewLogo.setBackgroundResource(R.drawable.water_mask_fg);
					PlayerApplication.mainLayout.addView(viewLogo,
							(FrameLayout.LayoutParams) msg.obj);
				}

				break;
			case HIDE_LOGO_VIEW:
				if (viewLogo != null) {
					PlayerApplication.mainLayout.removeView(viewLogo);
					viewLogo = null;
				}
				break;
			case SHOW_TOAST:
				showToastView((String) msg.obj);
				break;
			case SHOW_PREVIEW_UI:
				// A repeated SHOW_PREVIEW_UI is ignored while a banner exists; layout becomes null
				// only when the slide-out animation ends.
				if (layout == null) {
					layout = new LinearLayout(PlayerApplication.context);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					layout.setBackgroundResource(R.drawable.vip_toast_bg);
					layout.setPadding(60, 8, 50, 8);
					layout.setFocusable(true);
					FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					Params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					Params.topMargin = 35;

					TextView tv = null;
					tv = new TextView(PlayerApplication.context);
					if (PlayerApplication.director.playItem.urlType
							.equals("qq")) {
						// Minutes come from whole seconds of duration: 150000 gives s=150, s1=30
						// and s2=2, and the leftover seconds round it up to 3. Exactly 120000
						// gives 2, 0 gives the bare prompt, and s2 wraps every hour, so 3720
						// seconds gives 2.
						int s = SkyPlayerDirector.duration / 1000;
						int s1 = s % 60;
						int s2 = s / 60;
						s2 = s2 % 60;

						int re = 0;
						if (s1 > 0) {
							re = s2 + 1;
							tv.setText("您可以免费观看" + re + "分钟，按");
						}

						else if (s2 > 0) {
							tv.setText("您可以免费观看" + s2 + "分钟，按");
						}

						else if (s2 == 0 && s1 == 0) {
							tv.setText("按");
						}

					} else {
						// Items that are not qq always get this fixed text.
						tv.setText("您可以免费观看6分钟，按");
					}

					tv.setTextSize(32);
					tv.setTextColor(Color.WHITE);
					layout.addView(tv);

					// The banner reads as three TextViews in a row: the prompt, the key name in
					// orange, and the action text.
					tv = new TextView(PlayerApplication.context);
					tv.setText("【确定键】");
					tv.setTextSize(32);
					tv.setTextColor(Color.parseColor("#ef842e"));
					layout.addView(tv);

					tv = new TextView(PlayerApplication.context);
					tv.setText("立即购买");
					tv.setTextSize(32);
					tv.setTextColor(Color.WHITE);
					layout.addView(tv);

					layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 开始跳转购买
							// 设置标记 跳转支付app
							startPaymentApp(2);
							Message msg = new Message();
							msg.what = HIDE_PREVIEW_UI;
							SkyPlayerUtil.getInstance().UIHandler
									.sendMessage(msg);
						}
					});
					PlayerApplication.mainLayout.addView(layout, Params);
					// Slides in from 115 px above over 250 ms; when it ends, onAnimationEnd
					// focuses the banner and records prePosition.
					mAnimation = new TranslateAnimation(0, 0, -115, 0);
					mAnimation.setDuration(250);
					mAnimation.setFillAfter(true);
					mAnimation.setAnimationListener(SkyPlayerUtil.this);
					layout.startAnimation(mAnimation);
				}

				break;
			case HIDE_PREVIEW_UI:
				if (layout != null) {
					// prePosition is reset to -1 as soon as hiding begins, and the slide-in end
					// sets it again.
					SkyPlayerDirector.prePosition = -1;

					animation = new TranslateAnimation(0, 0, 0, -115);// 动画效果，垂直方向向上移动115个像素
					animation.setDuration(250);// 动画持续250毫秒
					animation.setFillAfter(true);// 动画结束后停留在结束位置
					animation.setAnimationListener(SkyPlayerUtil.this);
					layout.startAnimation(animation);
				}
				break;
			case STOP:
				// msg.obj must be a SkyStopData; its three flags go straight to exitPlayer.
				SkyStopData stopMsg = (SkyStopData) msg.obj;
				PlayerApplication.AppPlayer
						.exitPlayer(stopMsg.initiative, stopMsg.completed,
								stopMsg.error);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The toast view and its top-centered params are built once and reused; while the activity is
	 * finishing, the text is updated but not shown.
	 */
	private synchronized void showToastView(String str) {
		if (toastView == null) {
			toastView = new SkyToastView(PlayerApplication.context);
			lParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			lParams.topMargin = 20;
		}

		toastView.setTostString(str);
		if (!PlayerApplication.AppPlayer.isFinishing()) {
			toastView.showToast(SkyToastView.ShowTime.LONGTIME, lParams);
		}

	}

	protected ImageView viewLogo;

	/**
	 * Static and shared with onAnimationEnd and releaseView; a non-null value means a banner is
	 * attached or animating.
	 */
	public static LinearLayout layout;

	/**
	 * 跳转支付app
	 * 
	 * @param requestCode
	 */
	public static void startPaymentApp(int requestCode) {
		// The flag is set before the activity is launched, so it is already true when the player
		// activity pauses.
		PlayerApplication.IS_START_PAYMENT_APP = true;

		Intent intent = new Intent("selsarix.intent.vip.center");

		// qq items send SkyPlayer.QQ_ID in place of the play item's own id.
		if (PlayerApplication.director.playItem.urlType.equals("qq"))
			intent.putExtra("id", SkyPlayer.QQ_ID);
		else
			intent.putExtra("id", PlayerApplication.director.playItem.id);

		intent.putExtra("name", PlayerApplication.director.playItem.name);

		intent.putExtra("ui_mode", PlayerApplication.PLAY_UI_MODE);// 播放器UI

		intent.putExtra("url_type", PlayerApplication.director.playItem.urlType);

		// Code 2 sends complete "false", code 3 sends "true", and any other code sends no complete
		// extra; the code returns with the activity result.
		switch (requestCode) {
		case 2:
			intent.putExtra("complete", "false");
			break;
		case 3:
			intent.putExtra("complete", "true");
			break;
		default:
			break;
		}

		PlayerApplication.AppPlayer.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The end of the slide-out removes the banner and clears layout; the end of the slide-in
		// gives the banner focus and saves the current position as prePosition.
		if (animation == this.animation) {
			PlayerApplication.mainLayout.removeView(layout);
			layout = null;
		} else {
			layout.requestFocus();
			SkyPlayerDirector.prePosition = SkyPlayerDirector.position;
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * The references are cleared but the views are not removed from mainLayout; the next SHOW
	 * message creates new ones.
	 */
	public void releaseView() {
		layout = null;
		toastView = null;
		viewLogo = null;
	}
}
