/*
 * Builds the focusable user-center entry: a round avatar and a nickname in a horizontal row, with
 * a VIP tag overlaid at its top-left. setItemValue binds a UserInfo, loads the avatar
 * asynchronously into a circular bitmap and shortens long nicknames. setVipTagViewState stores
 * isVip, which unfocus later reads to pick between VIP-colored text and dimmed icon and text.
 * Focus changes arrive through this view's own OnFocusChangeListener and switch the background and
 * opacity.
 */
package com.elraro.movieplatform.view.metroview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.util.BitmapHelp;
import com.elraro.movieplatform.util.PictrueGet;
import com.elraro.user.data.UserInfo;

public class BaseUserItemView extends FrameLayout implements View.OnFocusChangeListener {
	private Context mContext;
	private LinearLayout contentLayout;
	private LinearLayout iconLayout;
	private ImageView imgView;
	private TextView textView;
	/**
	 * Scaled avatar edge; the circular crop uses half of it as the radius.
	 */
	int iconWidth = MoviePlatformActivity.getResolutionValue(56);
	private Bitmap disBitmap = null;
	private ImageView tagView;
	private boolean isVip = false;

	public BaseUserItemView(Context context) {
		super(context);
		mContext = context;

		this.setFocusable(true);
		this.setOnFocusChangeListener(this);
		initView();
	}

	private void initView() {
		contentLayout = new LinearLayout(mContext);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		final FrameLayout.LayoutParams iconLayout_p = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				MoviePlatformActivity.getResolutionValue(89));
		iconLayout_p.topMargin = MoviePlatformActivity.getResolutionValue(12);
		addView(contentLayout, iconLayout_p);

		// Runs later on the UI thread. The second call replaces the focus drawable with a
		// transparent color, so the row starts without a visible background until focus() sets the
		// drawable again.
		contentLayout.post(new Runnable() {

			@Override
			public void run() {
				contentLayout.setBackgroundResource(R.drawable.list_btn_focus);
				contentLayout.setBackgroundColor(Color.TRANSPARENT);
			}
		});

		tagView = new ImageView(mContext);
		tagView.setImageResource(R.drawable.user_icon_tag);

		FrameLayout.LayoutParams tag_p = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The tag is a direct child of this frame, so it overlaps the row rather than taking space
		// in it.
		tag_p.leftMargin = MoviePlatformActivity.getResolutionValue(42);
		tagView.setVisibility(View.INVISIBLE);

		addView(tagView, tag_p);

		imgView = new ImageView(mContext);
		textView = new TextView(mContext);

		textView.setTextColor(Color.WHITE);
		textView.setSingleLine(true);
		textView.setTextSize(MoviePlatformActivity.getTextDpiValue(35));
		textView.setSingleLine(true);
		textView.setText(R.string.user_center);

		textView.setPadding(0, 0, MoviePlatformActivity.getResolutionValue(30), 0);
		iconLayout = new LinearLayout(mContext);
		iconLayout.setGravity(Gravity.CENTER);

		// The holder is 58x58 scaled and centers the 56x56 avatar, leaving a thin ring for
		// user_icon_bg.
		LinearLayout.LayoutParams lay_p = new LinearLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(58),
				MoviePlatformActivity.getResolutionValue(58));
		lay_p.leftMargin = MoviePlatformActivity.getResolutionValue(7);

		contentLayout.addView(iconLayout, lay_p);

		LinearLayout.LayoutParams img_p = new LinearLayout.LayoutParams(
				iconWidth, iconWidth);
		iconLayout.addView(imgView, img_p);
		imgView.setImageResource(R.drawable.user_center_icon);

		LinearLayout.LayoutParams text_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_p.leftMargin = MoviePlatformActivity.getResolutionValue(16);
		contentLayout.addView(textView, text_p);
	}

	/**
	 * Colour depends on both VIP state and focus. A focused view is always white. An unfocused VIP
	 * view uses the fixed VIP colour, and an unfocused non-VIP view drops to text alpha 153.
	 */
	public void setVipTagViewState(boolean isVip) {
		this.isVip = isVip;
		if (isVip) {
			tagView.setVisibility(View.VISIBLE);
			if (this.isFocused()) {
				textView.setTextColor(Color.WHITE);
			} else {
				textView.setTextColor(0xFFFBD340);
			}
		} else {
			tagView.setVisibility(View.INVISIBLE);
			if (this.isFocused()) {
				textView.setTextColor(Color.WHITE);
			} else {
				BaseBtnItemView.settextAlpha(textView, 153);
			}
		}
	}

	public void setItemValue(UserInfo data) {
		if (data != null) {
			iconLayout.setBackgroundResource(R.drawable.user_icon_bg);
			String iconUrl = data.userIcon;
			if (iconUrl != null) {

				BitmapHelp.getInstance(mContext).addTask(iconUrl, mContext, imgView,
						R.drawable.user_center_icon, null, new BitmapHelp.ILoadImage() {

							@Override
							public void loadFailed(String url) {

							}

							@Override
							public void loadCompleted(String url, Bitmap bm) {

								// Images at least iconWidth on both sides are cut down to a
								// thumbnail, and smaller ones are scaled up with zoomBitmap.
								// Either result is then clipped to a circle of radius iconWidth/2.
								if (bm.getWidth() >= iconWidth && bm.getHeight() >= iconWidth) {
									disBitmap = BitmapHelp.getInstance(mContext)
											.createCircleImage(
													PictrueGet.extractMiniThumb(bm, iconWidth,
															iconWidth, false), iconWidth / 2,
													iconWidth, iconWidth);
								} else {
									disBitmap = BitmapHelp.getInstance(mContext)
											.createCircleImage(
													PictrueGet.zoomBitmap(bm, iconWidth, iconWidth),
													iconWidth / 2, iconWidth, iconWidth);
								}
								// View.post makes the bitmap assignment run on the UI thread,
								// whatever thread delivered loadCompleted.
								imgView.post(new Runnable() {
									public void run() {
										imgView.setImageBitmap(disBitmap);
									}
								});

							}
						});
			}
			String nickname = data.userNickName;
			if (nickname != null) {

				// Long names keep their first two characters and their last one. For example,
				// "Alexandrina" becomes "Al***a" once its estimated width exceeds the scaled
				// 189-unit limit.
				if (getTextWidthFontPx(nickname, textView.getTextSize()) > MoviePlatformActivity
						.getResolutionValue(189)) {

					String str = nickname.substring(0, 2)
							+ "***"
							+ nickname.substring(nickname.length() - 1,
									nickname.length());
					textView.setText(str);
				} else {

					textView.setText(nickname);
				}

			}
		} else {
			// Resets the label, tag and avatar to the default, but isVip keeps its last value for
			// unfocus.
			textView.setText(R.string.user_center);
			tagView.setVisibility(View.INVISIBLE);
			iconLayout.setBackgroundColor(Color.TRANSPARENT);
			imgView.setImageResource(R.drawable.user_center_icon);
		}
		// 未聚焦的时候 文字和图标的透明度为60%
		if (!this.isFocused()) {
			imgView.setAlpha(153);
			BaseBtnItemView.settextAlpha(textView, 153);
		}

	}

	/**
	 * Estimates width as character count times the font's line spacing rather than measuring
	 * glyphs. For example, 10 characters at a spacing of 40 gives 400.
	 */
	public static float getTextWidthFontPx(String text, float textSize) {
		float res = 0f;
		Paint mPaint = new Paint();
		mPaint.setTextSize(textSize);
		res = text.length() * mPaint.getFontSpacing();
		return res;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			focus();
		} else {
			unfocus();
		}

	}

	/**
	 * Restores full opacity on both icon and text and shows the focus drawable.
	 */
	private void focus() {
		textView.setTextColor(Color.WHITE);
		contentLayout.setBackgroundResource(R.drawable.list_btn_focus);
		imgView.setAlpha(255);
		BaseBtnItemView.settextAlpha(textView, 255);
	}

	private void unfocus() {
		// VIP users keep full alpha and only change text colour. Non-VIP users have both icon and
		// text dimmed.
		if (isVip) {
			textView.setTextColor(0xFFFBD340);
		} else {

			imgView.setAlpha(153);
			BaseBtnItemView.settextAlpha(textView, 153);
		}
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
	}

}
