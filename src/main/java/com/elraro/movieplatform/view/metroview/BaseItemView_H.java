/*
 * Builds a focusable movie tile: a loading placeholder sits underneath, with a poster area over
 * the top two thirds and a caption band over the bottom third holding the title, tag and synopsis.
 * A focus/shadow layer covers the whole tile. Callers bind text with setViewText and the poster
 * with updateViewData, then attach click handling with setViewClickEvent. Keyboard focus and mouse
 * hover both end in focused()/unFocused(), which scale the tile and swap the skin backgrounds.
 * quaryData, set by setViewText, is what setBaseItemVoice compares a spoken name against.
 */
package com.elraro.movieplatform.view.metroview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.ImageLoader;
import com.elraro.movieplatform.view.page.SkyPageFlipper;

public class BaseItemView_H extends MetroView {
	public FrameLayout content_layout;
	public ImageView item_img;
	public AlwaysMarqueeTextView title;
	/**
	 * Marquee synopsis text, placed in sub_intro_layout after flagText.
	 */
	public AlwaysMarqueeTextView introductionText;// 简介的内容区
	private LinearLayout sub_intro_layout;// 包含简介的容器
	private TextView flagText;// 简介的标签
	/**
	 * Not read or written by any code in this class.
	 */
	public boolean flag = false;
	public FrameLayout introductLayout;
	public FrameLayout focusLayout;
	public FrameLayout styleLayout;
	private TextView timeText;
	public ImageView tip_view;
	// 基本数据
	private int realW;
	private int realH;

	private Context mContext;

	// UI数据存储
	@SuppressWarnings("unused")
	private ListData quaryData = null;

	private OnMouseHoverChangeListener_H mouseHoverChangeListener;

	/**
	 * Static, so it is shared by every tile; the touch listener sets it on each touch event.
	 */
	public static boolean isTouchImte = false;

	public BaseItemView_H(Context context, int dimentionsW, int dimentionsH,
			int realW, int realH) {
		super(context, dimentionsW, dimentionsH);
		this.realW = realW;
		this.realH = realH;

		this.mContext = context;

		// The loading layer receives already scaled sizes, while initContentView receives the raw
		// ones and scales them itself.
		initLoadingView(MoviePlatformActivity.getResolutionValue(realW),
				MoviePlatformActivity.getResolutionValue(realH));
		initContentView(realW, realH);
		this.setFocusable(true);
		initAnim();

		// 改变字体
		ChangeFonts.changeViewFonts(this);
		// The listener is on content_layout, so arg0.getId() is the content frame's id, not this
		// tile's id. Returning true consumes every hover event. Exit unfocuses directly, while
		// enter only notifies the listener.
		content_layout.setOnHoverListener(new OnHoverListener() {
			
			@Override
			public boolean onHover(View arg0, MotionEvent arg1) {
				int what = arg1.getAction();
				switch (what) {
				case MotionEvent.ACTION_HOVER_ENTER:
					Log.v("ljp","ACTION_HOVER_ENTER  id == " + arg0.getId());
					if(mouseHoverChangeListener != null){
						mouseHoverChangeListener.hoverChangedByMouse_H(arg0.getId());
					}
					break;
				case MotionEvent.ACTION_HOVER_EXIT:
					unFocused();
					Log.v("ljp","ACTION_HOVER_EXIT   id == " + arg0.getId());
					break;

				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Added to this view before focusLayout, so it draws beneath the focus layer. Both skin layers
	 * cover the top realH*2/3 of the tile; for realH 450 that is 300, matching the poster area.
	 */
	public void initLoadingView(int realW, int realH) {
		FrameLayout content = new FrameLayout(this.getContext());
		FrameLayout loading = new FrameLayout(this.getContext());
		loading.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_bg));
		
		FrameLayout loading1 = new FrameLayout(this.getContext());
		loading1.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_light));
		FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(realW,
				realH * 2 / 3);
		p1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		content.addView(loading, p1);
		content.addView(loading1, p1);
		

		
		ImageView loadingIcon = new ImageView(this.getContext());
		loadingIcon.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_icon_small));

		// The icon size 177x139 is scaled independently of the tile size and centered inside the
		// light layer.
		FrameLayout.LayoutParams loadIcon_c = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(177),
				MoviePlatformActivity.getResolutionValue(139));
		loadIcon_c.gravity = Gravity.CENTER;
		loading1.addView(loadingIcon, loadIcon_c);
		
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(realW, realH);
		p.gravity = Gravity.CENTER;
		content.setBackgroundResource(R.drawable.filter_unselected_background);
		this.addView(content, p);
	}

	/**
	 * Key or programmatic clicks go through onClick with full paging info. The touch listener
	 * returns true, which makes Android skip the view's own touch handling, so a finger tap never
	 * reaches onClick. It is handled on ACTION_UP by the two-argument click instead. Both paths do
	 * nothing while SkyPageFlipper.isKeyEffective is false.
	 */
	public void setViewClickEvent(final ListData data, final int index,
			final int pageCount, final int currentPage) {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(SkyPageFlipper.isKeyEffective){
					// Records which tile was opened so the layout can refer back to it later.
					MetroLayout.lastOnClickId = BaseItemView_H.this.getId();
					UIDataApi.getInstance().click(mContext, data, index,
							pageCount, currentPage);
					Log.v("movieplatform_lgx", "item onclick   index == " + index);
					Log.v("movieplatform_lgx", "item onclick   pageCount == " + pageCount);
					Log.v("movieplatform_lgx", "item onclick   currentPage == " + currentPage);
					Log.v("movieplatform_lgx", "item onclick   id == " + BaseItemView_H.this.getId());
				}
			}
		});
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Set on every event type, including DOWN and MOVE, before the ACTION_UP check.
				isTouchImte = true;
				if(event.getAction() == MotionEvent.ACTION_UP && SkyPageFlipper.isKeyEffective){
					MetroLayout.lastOnClickId = BaseItemView_H.this.getId();
					UIDataApi.getInstance().click(mContext, data);
				}
				return true;
			}
		});
	}

	public interface OnMouseHoverChangeListener_H{
		void hoverChangedByMouse_H(int id);
	}
	
	public interface OnMouseFocusChangeListener_H{
		void focuseChangedByMouse_H(int id);
	}
	

	public void setMouseHoverChangeListener_H(OnMouseHoverChangeListener_H listener){
		this.mouseHoverChangeListener = listener;
	}
	
	
	
	/**
	 * Layout is in scaled units derived from realW/realH. The poster takes realH*2/3 and the intro
	 * band realH/3, both scaled. For realH 450 that gives 300 + 150. For realH 451, integer
	 * division still gives 300 + 150, one unit short of the full height.
	 */
	private void initContentView(final int realW, final int realH) {
		content_layout = new FrameLayout(mContext);
		focusLayout = new FrameLayout(mContext);
		
		item_img = new ImageView(mContext);
		item_img.setScaleType(ScaleType.FIT_CENTER);
		title = new AlwaysMarqueeTextView(mContext);
		title.setTextColor(Color.WHITE);
		title.setTextSize(MoviePlatformActivity.getTextDpiValue(35));
		FrameLayout.LayoutParams p_img = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(realW),
				MoviePlatformActivity.getResolutionValue(realH * 2 / 3));

		p_img.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		content_layout.addView(item_img, p_img);

		FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		title_p.gravity = Gravity.BOTTOM;
		
		styleLayout = new FrameLayout(mContext);
		styleLayout.setBackgroundResource(R.drawable.item_style_bg);
		timeText = new TextView(mContext);
		timeText.setTextSize(MoviePlatformActivity.getTextDpiValue(20));
		timeText.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams title_time = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_time.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// The bottom margin is tied to the width (realW/3), not the height, which places the time
		// label above the caption band.
		title_time.setMargins(0, 0,
				MoviePlatformActivity.getResolutionValue(12), 
				MoviePlatformActivity.getResolutionValue(realW / 3));
		content_layout.addView(timeText, title_time);
		introductLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams p_total = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(realW),
				MoviePlatformActivity.getResolutionValue(realH / 3));
		p_total.gravity = Gravity.BOTTOM | Gravity.CENTER;
		
		content_layout.addView(introductLayout, p_total);
		// Title and synopsis rows share width realW-32. They sit 20 and 60 scaled units below the
		// band's top edge, so the synopsis row falls under the title.
		FrameLayout.LayoutParams title_t = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(realW-32),
				LayoutParams.WRAP_CONTENT);
		title_t.gravity = Gravity.TOP | Gravity.LEFT;
		title_t.setMargins(MoviePlatformActivity.getResolutionValue(23),
				MoviePlatformActivity.getResolutionValue(20), 0, 0);
		this.introductLayout.addView(title, title_t);
		
		sub_intro_layout = new LinearLayout(mContext);
		sub_intro_layout.setOrientation(LinearLayout.HORIZONTAL);
		
		flagText = new TextView(mContext);
		flagText.setTextColor(Color.WHITE);
		flagText.setTextSize(MoviePlatformActivity.getTextDpiValue(35));
		flagText.setBackgroundColor(0xFF424048);
		// Hidden from the start; setViewText changes only its text, not its visibility.
		flagText.setVisibility(View.GONE);
		
		introductionText = new AlwaysMarqueeTextView(mContext);
		introductionText.setTextColor(Color.WHITE);
		introductionText.setTextSize(MoviePlatformActivity.getTextDpiValue(23));
		
		sub_intro_layout.addView(flagText);
		sub_intro_layout.addView(introductionText);
		
		FrameLayout.LayoutParams title_ss = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(realW-32),
				LayoutParams.WRAP_CONTENT);
		title_ss.gravity = Gravity.TOP | Gravity.LEFT;
		title_ss.setMargins(MoviePlatformActivity.getResolutionValue(23),
				MoviePlatformActivity.getResolutionValue(60), 0, 0);
		this.introductLayout.addView(sub_intro_layout, title_ss);

		FrameLayout.LayoutParams p_content = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		p_content.gravity = Gravity.CENTER;
		// Full-size overlay holding the shadow when unfocused and the focus frame when focused.
		this.addView(focusLayout, p_content);
		focusLayout.setBackgroundResource(R.drawable.list_item_shadow);
		
		tip_view = new ImageView(mContext);
		FrameLayout.LayoutParams p_tip = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p_tip.gravity = Gravity.TOP | Gravity.RIGHT;
		tip_view.setImageResource(R.drawable.tip_new);
		content_layout.addView(tip_view, p_tip);
		// INVISIBLE keeps the badge's layout space; hindTipView toggles it.
		tip_view.setVisibility(View.INVISIBLE);
		
		setViewContent(content_layout, realW, realH);

	}

	/**
	 * A spoken name must equal the bound title exactly (case-sensitive) to trigger the same click
	 * as a touch. If quaryData is set, name must be non-null, since name.equals is called on it.
	 */
	public void setBaseItemVoice(String name) {
		if (quaryData != null && name.equals(quaryData.getTitle())) {
			MetroLayout.lastOnClickId = BaseItemView_H.this.getId();
			UIDataApi.getInstance().click(mContext, quaryData);
		}
	}

	/**
	 * true hides the badge (INVISIBLE), false shows it.
	 */
	public void hindTipView(boolean isHind){
		if(isHind){
			tip_view.setVisibility(INVISIBLE);
		}else{
			tip_view.setVisibility(VISIBLE);
		}
	}
	
	Animation.AnimationListener acquireListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	};

	Animation.AnimationListener releaseListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Removes the finished animation from the view.
			clearAnimation();
		}
	};

	private void initAnim() {
	}

	// ======================UI相关============================
	@SuppressWarnings("unused")
	public void setViewText(ListData data) {
		if (data != null) {
			// An empty or null title leaves the previous title text and quaryData in place. Only a
			// non-empty title rebinds quaryData and registers it with VoiceHash for voice
			// matching.
			if (data.getTitle() != null && !(data.getTitle().equals(""))) {
				Log.v("movie_platform", "filmName = "
						+ data.getTitle().toString());
				title.setText(data.getTitle().toString());
				quaryData = data;
				VoiceHash.putHashString(quaryData.getTitle());
				Log.i("ccapi", "hash size31:"+VoiceHash.getHashList().size());
			}
			if (data.getSubTitle() != null && !(data.getSubTitle().equals(""))) {
				// 简介
				Log.v("movie_platform", "getSubTitle = "
						+ data.getSubTitle().toString());
				introductionText.setText(data.getSubTitle().toString());

			}
		// A missing or empty video tag falls back to a fixed default label.
		if (data.getVideoTag() != null && !data.getVideoTag().equals("")) {
			flagText.setText(data.getVideoTag().toString());
		} else {
			flagText.setText("预告片");
		}
		} else {
			// Null data clears only the poster and title; the synopsis, tag and quaryData keep
			// their old values.
			item_img.setImageBitmap(null);
			title.setText("");
		}
	}

	public void updateViewData(final ListData data) {
		if (data != null) {
			String url = data.getIcon();
			if (url != null && !(url.equals(""))) {
				// Only URLs starting with "http" (any case, so https too) are loaded, and they
				// switch the poster to CENTER_CROP. A non-empty URL without that prefix leaves the
				// current image untouched.
				if (url.toLowerCase().startsWith("http")) {
					Log.v("movie_platform", "icon url ==  " + url);
					item_img.setScaleType(ScaleType.CENTER_CROP);
					ImageLoader.loadDrawabel(url, mContext, item_img, -1);

				}
			} else {
				item_img.setImageBitmap(null);
			}
		} else {
			item_img.setImageBitmap(null);
			title.setText("");
		}
	}

	public void setFocusedState(boolean focused) {
		if (focused) {
			title.setTextColor(Color.WHITE);
			focusLayout.setVisibility(VISIBLE);
		} else {
			title.setTextColor(Color.WHITE);
			focusLayout.setVisibility(INVISIBLE);
		}
	}

	public void unFocused() {
		// Scales back to 1.0 over 110 ms and restores the shadow and style skins, undoing
		// focused().
		this.animate().scaleX(1.0f).scaleY(1.0f).setDuration(110).start();
		focusLayout.setBackgroundResource(R.drawable.list_item_shadow);
		styleLayout.setBackgroundResource(R.drawable.item_style_bg);
		title.setSelected(false);
		introductionText.setSelected(false);
	}

	@Override
	public void focused() {
		// clearAnimation cancels any view Animation; the scale itself runs on the property
		// animator.
		this.clearAnimation();
		// The tile grows to 112% in 80 ms. bringToFront then raises it to the top of its parent's
		// drawing order, so the enlarged tile overlaps its neighbours instead of sliding under
		// them.
		this.animate().scaleX(1.12f).scaleY(1.12f).setDuration(80).start();
		
		focusLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.list_post_item_focus));
		styleLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.list_item_title_focus));
		title.setSelected(true);
		introductionText.setSelected(true);
		this.bringToFront();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Keyboard focus routes to the same focused()/unFocused() pair that hover-exit uses.
		if (hasFocus) {
			Log.v("uiviewservice_search", "onFocusChange focus id == " + v.getId());
			focused();
		} else {
			Log.v("uiviewservice_search", "onFocusChange unfocus id == " + v.getId());
			unFocused();
		}
	}
}
