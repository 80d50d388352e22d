/*
 * Builds one focusable list tile: a poster with optional corner tag badges and a tinted panel to
 * its right carrying a marquee title, all laid over a loading placeholder. update binds a
 * ListData, choosing the poster loader by view id, filling the title and tags, and wiring click
 * and touch to UIDataApi.clickSpecialData. Gaining focus records the view id in focusIndex, scales
 * the tile up, brightens the title, and hands data with a non-empty background to
 * FocusSetBackListener. The key listener uses focusIndex so that up at index 0 and down at index 3
 * leave through FocusSwitchListener. Both listeners must be set before focus or those keys arrive.
 */
package com.elraro.movieplatform.view.special_E;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.util.BitmapHelp;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.ImageLoader;
import com.elraro.movieplatform.view.UIArgs;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView;

import java.util.Map;

public class Special_EItemView extends FrameLayout {
	private Context context;
	public FrameLayout content_layout;
	private ImageView posterImage;
	private ImageView tipLeft_view;
	private ImageView tipRight_view;
	private TextView titleText;
	private ScaleAnimation acquireFocusAnim;
	private ScaleAnimation releaseFocusAnim;
	private FocusSwitchListener focusListener;
	private FocusSetBackListener focusBackListener;

	/**
	 * Set from the view id on focus or by setFocusIndex; only the values 0 and 3 change key
	 * handling.
	 */
	private int focusIndex = 0;
	private ListData data = null;
	private boolean delStatus = false;
	/**
	 * These are static initializers, so the divisors are read once when the class loads and later
	 * changes in MoviePlatformActivity are not seen.
	 */
	private static float div = MoviePlatformActivity.resolutionDiv;
	private static float dipDiv = MoviePlatformActivity.dipDiv;
	/**
	 * Full tile size before padding: the 410-wide poster plus the 390-wide panel make 800, all
	 * divided by div, so with div 2 that is 400 by 103.
	 */
	public static int postWidth = (int) (800 / div), postHeight = (int) (206 / div);
	/**
	 * Used as padding on every side, so with div 1 the tile measures 980 by 386 including padding.
	 */
	private static int shadowWidth = (int) (90 / div);

	/**
	 * Fonts are changed last, after createView has built every text view.
	 */
	public Special_EItemView(Context context) {
		super(context);
		this.context = context;
		initAnim();
		createView();
		ChangeFonts.changeViewFonts(this);
	}

	public void setFocusSwitchListener(FocusSwitchListener focusListener) {
		this.focusListener = focusListener;
	}

	public void setFocusSetBackListener(FocusSetBackListener focusBackListener) {
		this.focusBackListener = focusBackListener;
	}

	private void createView() {

		// content_layout must exist before initLoadingView, which adds the placeholder to it first
		// so everything added later draws above it.
		content_layout = new FrameLayout(context);

		setFocusable(true);
		setClickable(true);
		setPadding(shadowWidth, shadowWidth, shadowWidth, shadowWidth);

		initLoadingView(MoviePlatformActivity.getResolutionValue(410), MoviePlatformActivity.getResolutionValue(206));
		FrameLayout fr = new FrameLayout(context);
		fr.setBackgroundColor(UIArgs.cover70);
		// The panel starts where the 410-wide poster ends, filling 410 to 800.
		LayoutParams frParams = new LayoutParams((int) (390 / div), (int) (206 / div));
		frParams.leftMargin = (int) (410 / div);
		content_layout.addView(fr, frParams);
		LayoutParams matchParams = new LayoutParams((int) (410 / div), (int) (206 / div));
		matchParams.gravity = Gravity.LEFT;
		posterImage = new ImageView(context);
		posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
		posterImage.setBackgroundColor(Color.TRANSPARENT);
		// The poster and both tag badges share one frame, so the badges sit on the poster's top
		// corners.
		FrameLayout postLayout = new FrameLayout(context);
		postLayout.addView(posterImage);

		tipLeft_view = new ImageView(context);
		tipLeft_view.setScaleType(ImageView.ScaleType.FIT_START);
		LayoutParams tipLeft_params = new LayoutParams(MoviePlatformActivity.getResolutionValue(73),
				MoviePlatformActivity.getResolutionValue(73));
		tipLeft_params.gravity = Gravity.LEFT | Gravity.TOP;
		postLayout.addView(tipLeft_view, tipLeft_params);

		tipRight_view = new ImageView(context);
		tipRight_view.setScaleType(ImageView.ScaleType.FIT_START);
		LayoutParams tipRight_params = new LayoutParams(MoviePlatformActivity.getResolutionValue(73),
				MoviePlatformActivity.getResolutionValue(73));
		tipRight_params.gravity = Gravity.RIGHT | Gravity.TOP;
		postLayout.addView(tipRight_view, tipRight_params);
		content_layout.addView(postLayout, matchParams);

		titleText = new AlwaysMarqueeTextView(context);
		titleText.setTextColor(UIArgs.textColorGray);
		titleText.setShadowLayer(1.0f, 0.0f, 2.0f, Color.BLACK);
		titleText.setTextSize((int) (36 / dipDiv));
		LayoutParams titleParams = new LayoutParams((int) (313 / div), (int) (50 / div));
		// The title runs from 450 to 763, inside the panel, 37 below its top edge.
		titleParams.leftMargin = (int) (450 / div);
		titleParams.topMargin = (int) (37 / div);
		content_layout.addView(titleText, titleParams);
		addView(content_layout);

		setOnKeyListener(itemKeyListener);

		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Special_EItemView item = ((Special_EItemView) v);
				if (hasFocus) {
					// The background listener is told only when the data has a non-empty
					// background; null data skips it.
					if ((data != null) && (data.getBackground() != null) && (!data.getBackground().equals(""))) {
						focusBackListener.switchBackFocus(data);
					}
					// The tile's view id doubles as its position for the key listener.
					focusIndex = v.getId();
					clearAnimation();
					// Scales by 10% over 60 ms with ViewPropertyAnimator; bringToFront then lets
					// the enlarged tile draw over its neighbours.
					animate().scaleX(1.1f).scaleY(1.1f).setDuration(60);
					bringToFront();
					item.setBackgroundResource(R.drawable.list_post_item_focus);
					titleText.setTextColor(Color.parseColor("#ffffff"));
					titleText.setSelected(true);
				} else {
					titleText.setTextColor(UIArgs.textColorGray);
					animate().scaleX(1f).scaleY(1f).setDuration(60);
					setBackgroundColor(Color.TRANSPARENT);
					titleText.setSelected(false);
				}
			}
		});

	}

	/**
	 * Stacks a background, a light overlay and a centred icon of realW by realH at the left of
	 * content_layout; each call adds another placeholder.
	 */
	public void initLoadingView(int realW, int realH) {
		FrameLayout loadingContent = new FrameLayout(getContext());
		FrameLayout loadingLayout = new FrameLayout(getContext());
		loadingLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_bg));
		FrameLayout loadingLightLayout = new FrameLayout(getContext());
		loadingLightLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_light));
		LayoutParams loading_p = new LayoutParams(realW, realH);
		loading_p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		loadingContent.addView(loadingLayout, loading_p);
		loadingContent.addView(loadingLightLayout, loading_p);

		ImageView loadingIcon = new ImageView(getContext());
		loadingIcon.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_icon_small));

		LayoutParams loading_icon_p = new LayoutParams(MoviePlatformActivity.getResolutionValue(177),
				MoviePlatformActivity.getResolutionValue(139));
		loading_icon_p.gravity = Gravity.CENTER;
		loadingContent.addView(loadingIcon, loading_icon_p);

		LayoutParams loading_content_p = new LayoutParams(realW, realH);
		loading_content_p.gravity = Gravity.LEFT;

		content_layout.addView(loadingContent, loading_content_p);
	}

	private View.OnKeyListener itemKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Only key-down is checked. Up at index 0 or down at index 3 is consumed and sent to
			// switchFocus, so down with focusIndex 3 gives switchFocus(false, 3); any other key
			// returns false so normal focus search moves.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// 764/732 and 765/738 are additional device up/down key codes
				if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
						|| (keyCode == 764)
						|| (keyCode == 732)) {
					if (focusIndex == 0) {
						focusListener.switchFocus(true, focusIndex);
						return true;
					}
				} else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
						|| (keyCode == 765)
						|| (keyCode == 738)) {
					if (focusIndex == 3) {
						focusListener.switchFocus(false, focusIndex);
						return true;
					}
				}
			}
			return false;
		}
	};

	/**
	 * Both scale about the tile's centre over 60 ms between 1.0 and 1.1; setFillAfter keeps the
	 * end scale after they finish.
	 */
	private void initAnim() {
		acquireFocusAnim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		acquireFocusAnim.setFillAfter(true);
		acquireFocusAnim.setDuration(60);

		releaseFocusAnim = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		releaseFocusAnim.setFillAfter(true);
		releaseFocusAnim.setDuration(60);
	}

	public void setFocusIndex(int focusIndex) {
		this.focusIndex = focusIndex;
	}

	public void setDelStatus(boolean delStatus) {
		this.delStatus = delStatus;
	}

	public boolean getDelStatus() {
		return delStatus;
	}

	public String getTitle() {
		if (titleText != null) {
			return titleText.getText().toString();
		} else {
			return "";
		}
	}

	/**
	 * Matches the spoken item against the bound title exactly, then focuses and opens the item;
	 * this requires update to have bound data first.
	 */
	public void setSpecial_EitemVoiced(String item) {
		if (item.equals(data.getTitle())) {
			requestFocus();
			UIDataApi.getInstance().clickSpecialData(context, data);
		}
	}

	/**
	 * Null data only hides the tile, keeping the previous data and listeners; data with a null or
	 * empty HIcon changes nothing at all.
	 */
	public void update(final ListData data) {
		if (data == null) {
			this.setVisibility(INVISIBLE);
		} else if (data.getHIcon() != null && data.getHIcon().length() > 0) {
			this.setVisibility(VISIBLE);
			this.data = data;
			// Ids 0 and 1 load through BitmapHelp; other ids load through ImageLoader at the
			// poster's 410 by 206 size scaled by div.
			if ((getId() == 0) || getId() == 1) {
				BitmapHelp.getInstance(context).addTask2(data.getHIcon(), context, posterImage, -1,
						null);
			} else {
				ImageLoader.displayImage1(posterImage, data.getHIcon(), -1, (int) (410 / div), (int) (206 / div));
			}
			titleText.setText(data.getTitle());

			// Both badges are cleared first so a reused tile does not keep tags from its previous
			// data.
			tipLeft_view.setImageBitmap(null);
			tipRight_view.setImageBitmap(null);
			Map<String, String> tipsType = data.getTagImage();
			if (tipsType != null) {
				// Key "0" is the left tag and "1" the right tag. Each key that is present loads
				// its own tag.
				if (tipsType.containsKey("0")) {
					String url_left = tipsType.get("0");
					Log.v("movie_platform", "url_left:" + url_left);
					// A present key with a null URL clears that badge.
					if (url_left != null) {
						ImageLoader.loadDrawabel(url_left, context, tipLeft_view,
								-1, null);
					} else {
						tipLeft_view.setImageBitmap(null);
					}
				}
				if (tipsType.containsKey("1")) {
					String url_right = tipsType.get("1");
					Log.v("movie_platform", "url_right:" + url_right);
					if (url_right != null) {
						ImageLoader.loadDrawabel(url_right, context,
								tipRight_view, -1, null);
					} else {
						tipRight_view.setImageBitmap(null);
					}
				}
			}

			// Registers the same title string that setSpecial_EitemVoiced compares against.
			VoiceHash.putHashString(data.getTitle());
			// The listeners are replaced on every bind and capture this call's data.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIDataApi.getInstance().clickSpecialData(context, data);
				}
			});
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						UIDataApi.getInstance().clickSpecialData(context, data);
						return true;
					}
					// Finger-down is consumed above, so the click listener does not open the item
					// again. Other events return false and continue to normal handling.
					return false;
				}
			});
		}
	}

	/**
	 * Resets the shown content and hides the tile, but keeps the data field and the click and
	 * touch listeners from the last update.
	 */
	public void clearData() {
		tipLeft_view.setImageBitmap(null);
		tipRight_view.setImageBitmap(null);
		posterImage.setBackgroundColor(Color.TRANSPARENT);
		titleText.setText("");
		setVisibility(INVISIBLE);
	}

	/**
	 * isUp is true for up at index 0 and false for down at index 3; index is the current
	 * focusIndex.
	 */
	public interface FocusSwitchListener {
		public void switchFocus(boolean isUp, int index);
	}

	/**
	 * Receives the focused tile's data when its background is non-empty.
	 */
	public interface FocusSetBackListener {
		public void switchBackFocus(ListData data);
	}
}
