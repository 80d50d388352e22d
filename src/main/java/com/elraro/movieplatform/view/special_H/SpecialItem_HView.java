/*
 * Builds one tile for a special page: an image over a loading placeholder, a "new" badge, a
 * full-size overlay and a marquee title, all inside content_layout, which is passed to
 * setViewContent. Data arrives through setViewText, which keeps the item for voice matching, and
 * updateViewData, which loads the icon. Gaining focus enlarges the tile to 1.1x, switches to the
 * focus background and starts the title marquee; losing focus or a mouse hover exit reverses this.
 * Clicks, touch releases and a matching voice command record the tile id in
 * SpecialActivity.clickId and pass the item to HomeDataApi, but only while
 * Special_HFlipper.isKeyEffective is true.
 */
package com.elraro.movieplatform.view.special_H;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.SpecialActivity;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.HomeDataApi;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.ImageLoader;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView;

public class SpecialItem_HView extends Special_HView {

	private Context mContext;
	public FrameLayout content_layout, focusLayout;
	public ImageView item_img, tip_view;
	public AlwaysMarqueeTextView title;

	public FrameLayout styleLayout;
	public boolean flag = false;
	private ScaleAnimation acquireFocusAnim, releaseFocusAnim;

	private OnMouseHoverChangeListener mouseHoverChangeListener;
	/**
	 * Static, so it is shared by all tiles; any touch on any tile sets it.
	 */
	public static boolean isTouchImte = false;

	public static interface OnMouseFocusChangeListener {

		public void focuseChangedByMouse(int position);
	}

	/**
	 * Receives the hovered view's id; the id reported is content_layout's, not this tile's.
	 */
	public static interface OnMouseHoverChangeListener {

		public void hoverChangedByMouse(int position);
	}

	@SuppressLint("NewApi")
	public SpecialItem_HView(Context context, int width, int height) {
		super(context, width, height);
		mContext = context;

		// initContentView must run before the hover listener is attached, because it creates
		// content_layout.
		initContentView();
		setFocusable(true);
		initAnim();
		ChangeFonts.changeViewFonts(this);
		// Hover enter only reports to the listener and leaves focus handling to it, while hover
		// exit un-focuses the tile directly; returning true consumes every hover event.
		content_layout.setOnHoverListener(new View.OnHoverListener() {
			@Override
			public boolean onHover(View v, MotionEvent event) {
				int what = event.getAction();
				switch (what) {
				case MotionEvent.ACTION_HOVER_ENTER:
					Log.v("ljp", "ACTION_HOVER_ENTER  id == " + v.getId());

					if (mouseHoverChangeListener != null)
						mouseHoverChangeListener.hoverChangedByMouse(v.getId());
					break;
				case MotionEvent.ACTION_HOVER_EXIT:
					unFocused();
					Log.v("ljp", "ACTION_HOVER_EXIT   id == " + v.getId());

					break;
				}
				return true;
			}
		});
	}

	/**
	 * Last non-null item given to setViewText; setSpecialItemVoiced compares against its title, so
	 * setViewText has to run first.
	 */
	private ListData quaryData;

	/**
	 * 语音设置焦点，点击事件
	 * 
	 * @param name
	 */
	public void setSpecialItemVoiced(String name) {
		// A voice command acts only when the spoken name equals the item title exactly and key
		// input is enabled; it then focuses the tile and clicks it as a key press would.
		if (name.equals(quaryData.getTitle()) && Special_HFlipper.isKeyEffective) {
			requestFocus();
			SpecialActivity.clickId = getId();
			HomeDataApi.getInstance().clickListData(mContext, quaryData);
		}
	}

	public void setViewClickEvent(final ListData data) {

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are forwarded only while Special_HFlipper.isKeyEffective is true.
				if (Special_HFlipper.isKeyEffective) {

					SpecialActivity.clickId = v.getId();
					HomeDataApi.getInstance().clickListData(mContext, data);
				}
			}
		});

		// Returning true consumes the touch, so touch input is handled here and the click listener
		// above does not receive it. The click is triggered once per touch, when the finger is
		// lifted.
		setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Set for every touch action, not just the release.
				isTouchImte = true;

				if (event.getAction() == MotionEvent.ACTION_UP && Special_HFlipper.isKeyEffective) {
					SpecialActivity.clickId = view.getId();
					HomeDataApi.getInstance().clickListData(mContext, data);
				}

				return true;
			}
		});
	}

	public void setMouseHoverChangeListener(OnMouseHoverChangeListener listener) {
		this.mouseHoverChangeListener = listener;
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	private void initContentView() {
		// Draw order in content_layout, bottom to top: loading placeholder (added by
		// initLoadingView), item image, tip badge, the full-size menghaibao overlay, then the
		// title, which stays above the overlay.
		content_layout = new FrameLayout(mContext);
		focusLayout = new FrameLayout(mContext);

		item_img = new ImageView(mContext);
		item_img.setBackgroundColor(Color.TRANSPARENT);
		title = new AlwaysMarqueeTextView(mContext);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setMarqueeRepeatLimit(-1);
		title.setTextColor(Color.WHITE);
		title.setSingleLine();
		title.setTextSize(MoviePlatformActivity.getTextDpiValue(35));

		initLoadingView(MoviePlatformActivity.getResolutionValue(572),
				MoviePlatformActivity.getResolutionValue(290));

		
		FrameLayout.LayoutParams img_params = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(572),
				MoviePlatformActivity.getResolutionValue(290));
		content_layout.addView(item_img, img_params);

		FrameLayout.LayoutParams tip_params = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(252),
				MoviePlatformActivity.getResolutionValue(300));
		tip_params.gravity = Gravity.BOTTOM;

		styleLayout = new FrameLayout(mContext);
		styleLayout.setBackgroundResource(R.drawable.item_style_bg);
		FrameLayout.LayoutParams title_params = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(526),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		title_params.gravity = Gravity.BOTTOM | Gravity.LEFT;

		
		// The title is 526 design units wide, anchored bottom-left, 23 in from the left edge and
		// 20 up from the bottom.
		title_params.setMargins(MoviePlatformActivity.getResolutionValue(23),
				0, 0, MoviePlatformActivity.getResolutionValue(20));

		
		FrameLayout.LayoutParams title_layout_params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		title_layout_params.gravity = Gravity.CENTER;
		title.setTextColor(Color.WHITE);

		tip_view = new ImageView(mContext);
		FrameLayout.LayoutParams tip_bg_params = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(63),
				MoviePlatformActivity.getResolutionValue(38));
		tip_bg_params.gravity = Gravity.RIGHT | Gravity.TOP;

		tip_view.setImageResource(R.drawable.tip_new);
		content_layout.addView(tip_view, tip_bg_params);
		// The badge stays hidden until hindTipView(false) is called.
		tip_view.setVisibility(View.INVISIBLE);

		
		FrameLayout fr = new FrameLayout(mContext);
		FrameLayout.LayoutParams fr_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		fr.setLayoutParams(fr_params);
		fr.setBackgroundResource(R.drawable.menghaibao);
		
		content_layout.addView(fr);	
		content_layout.addView(title, title_params);

		setViewContent(content_layout);

	}

	/**
	 * Stacks the skin's loading background and light layers at realW x realH, centres the loading
	 * icon on them and centres the whole block in content_layout. content_layout must already
	 * exist, and because the block is added first it sits beneath the item image.
	 */
	public void initLoadingView(int realW, int realH) {
		FrameLayout loadingContent = new FrameLayout(getContext());

		FrameLayout loadingLayout = new FrameLayout(getContext());
		loadingLayout.setBackground(MyApplication.getInstance()
				.getSkinDrawable(R.drawable.loading_bg));

		FrameLayout loadingLightLayout = new FrameLayout(getContext());
		loadingLightLayout.setBackground(MyApplication.getInstance()
				.getSkinDrawable(R.drawable.loading_light));

		FrameLayout.LayoutParams loading_p = new FrameLayout.LayoutParams(
				realW, realH);
		loading_p.gravity = Gravity.BOTTOM | Gravity.CENTER;
		loadingContent.addView(loadingLayout, loading_p);
		loadingContent.addView(loadingLightLayout, loading_p);

		ImageView loadingIcon = new ImageView(getContext());
		loadingIcon.setBackground(MyApplication.getInstance().getSkinDrawable(
				R.drawable.loading_icon));
		FrameLayout.LayoutParams loading_icon_p = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(177),
				MoviePlatformActivity.getResolutionValue(139));
		loading_icon_p.gravity = Gravity.CENTER;
		loadingContent.addView(loadingIcon, loading_icon_p);

		FrameLayout.LayoutParams loading_content_p = new FrameLayout.LayoutParams(
				realW, realH);
		loading_content_p.gravity = Gravity.CENTER;
		content_layout.addView(loadingContent, loading_content_p);
	}

	/**
	 * Passing true hides the "new" badge, and false shows it.
	 */
	public void hindTipView(boolean isHind) {
		if (isHind) {
			tip_view.setVisibility(INVISIBLE);
		} else {
			tip_view.setVisibility(VISIBLE);
		}
	}

	private void initAnim() {

		// Scales from 1 to 1.1 about the view's centre (pivot 0.5 of its own size) over 60 ms;
		// fillAfter keeps the final size.
		acquireFocusAnim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		acquireFocusAnim.setFillAfter(true);
		acquireFocusAnim.setDuration(60);
		releaseFocusAnim = new ScaleAnimation(1.1f, 1f, 1.1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		releaseFocusAnim.setFillAfter(true);
		releaseFocusAnim.setDuration(60);
		acquireFocusAnim.setAnimationListener(acquireListener);
		releaseFocusAnim.setAnimationListener(releaseListener);
	}

	Animation.AnimationListener acquireListener = new Animation.AnimationListener() {

		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	Animation.AnimationListener releaseListener = new Animation.AnimationListener() {

		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * A null item clears the image and title but leaves quaryData as it was.
	 */
	public void setViewText(ListData data) {

		if (data != null) {
			quaryData = data;
			Log.v("uiviewservice _ local", "filmName = "
					+ data.getTitle().toString());
			title.setText(data.getTitle().toString());

		} else {
			item_img.setImageBitmap(null);
			title.setText("");
		}

	}

	public void updateViewData(ListData data) {

		if (data != null) {
			// Only a non-empty icon URL updates the tile, so an item without an icon leaves the
			// previous image and title in place. CENTER_CROP fills the 572x290 area and crops the
			// overflow.
			if (data.getIcon() != null && !data.getIcon().equals("")) {
				
				Log.v("movie_platform", "icon url ==  "+data.getIcon());

				item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.loadDrawabel(data.getIcon(), mContext, item_img, -1);
				title.setText(data.getTitle());

			}

		} else {
			item_img.setImageBitmap(null);
			title.setText("");
		}

	}

	/**
	 * The title stays white in both states; only focusLayout visibility changes, and losing focus
	 * also stops any Animation running on the tile.
	 */
	public void setFocusedState(boolean hasFocus) {
		if (hasFocus) {
			title.setTextColor(Color.WHITE);
			focusLayout.setVisibility(View.VISIBLE);

		} else {
			title.setTextColor(Color.WHITE);

			focusLayout.setVisibility(View.INVISIBLE);
			clearAnimation();
		}
	}

	public void unFocused() {
		// Animates back to normal size over 60 ms and shows styleLayout again.
		this.animate().scaleX(1f).scaleY(1f).setDuration(60);
		styleLayout.setVisibility(View.VISIBLE);
		setBackgroundColor(Color.TRANSPARENT);
		setFocusedState(false);

		title.setSelected(false);

	}

	@Override
	public void focused() {
		// Any running Animation is cleared before the tile grows to 1.1x over 60 ms; bringToFront
		// draws it above its siblings so they do not cover its enlarged edges.
		clearAnimation();
		this.animate().scaleX(1.1f).scaleY(1.1f).setDuration(60);
		styleLayout.setVisibility(View.INVISIBLE);

		setBackgroundResource(R.drawable.item_focus_bg);
		// Selecting the title lets its marquee text scroll while the tile has focus.
		title.setSelected(true);
		bringToFront();
		setFocusedState(true);

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Log.v("uiviewservice_search", "onFocusChange focus id == "
					+ v.getId());
			focused();
		} else {
			Log.v("uiviewservice_search", "onFocusChange unfocus id == "
					+ v.getId());
			unFocused();
		}

	}

}
