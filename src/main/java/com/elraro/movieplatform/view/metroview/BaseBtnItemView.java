/*
 * A focusable horizontal row with an icon and a single-line white label, used as a menu button.
 * Focus changes go through onFocusChange. When focused, the row shows the list_btn_focus
 * background with icon and text fully opaque. When unfocused, it clears the background and drops
 * both to alpha 153, about 60 percent.
 */
package com.elraro.movieplatform.view.metroview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.util.ChangeFonts;

public class BaseBtnItemView extends LinearLayout implements View.OnFocusChangeListener {
	private Context mContext;
	private ImageView imgView;
	private TextView textView;

	/**
	 * Default label colour as six hex digits without '#'; the three pairs are split once when the
	 * class loads, giving 255, 255, 255.
	 */
	private static String color = "ffffff";
	private static String redHex = color.substring(0, 2);
	private static String greenHex = color.substring(2, 4);
	private static String blueHex = color.substring(4, 6);

	public BaseBtnItemView(Context context) {
		super(context);
		this.mContext = context;
		this.setFocusable(true);
		this.setOnFocusChangeListener(this);
		this.setGravity(Gravity.CENTER_VERTICAL);
		imgView = new ImageView(context);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine(true);
		// Sizes pass through MoviePlatformActivity's dpi and resolution helpers instead of fixed
		// pixels.
		textView.setTextSize(MoviePlatformActivity.getTextDpiValue(35));
		textView.setPadding(0, 0, MoviePlatformActivity.getResolutionValue(30), 0);

		LinearLayout.LayoutParams img_p = new LinearLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(55), MoviePlatformActivity.getResolutionValue(55));
		img_p.leftMargin = MoviePlatformActivity.getResolutionValue(7);
		this.addView(imgView, img_p);
		
		LinearLayout.LayoutParams text_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		text_p.leftMargin = MoviePlatformActivity.getResolutionValue(16);
		this.addView(textView, text_p);
		// Applies the unfocused look at once, so a new item starts dimmed.
		unfocus();
		ChangeFonts.changeViewFonts(this);
		// Runs after the constructor returns and leaves the background transparent, unless the
		// view already has focus by then.
		this.post(new Runnable() {
			@Override
			public void run() {
				setBackgroundResource(R.drawable.list_btn_focus);
				if (!hasFocus()) {
					setBackgroundColor(Color.TRANSPARENT);
				}
			}
		});
	}

	public void setItemValue(int imgResoure, int textResource) {
		imgView.setImageResource(imgResoure);
		textView.setText(mContext.getResources().getString(textResource));
	}

	public void setItemClickEvent() {
		// The listener does nothing; registering it makes the view clickable.
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Keeps the default white and changes only the alpha, e.g. 153 gives argb(153, 255, 255, 255).
	 */
	public static void settextAlpha(TextView view, int alpha) {
		view.setTextColor(Color.argb(alpha, Integer.valueOf(redHex, 16), Integer.valueOf(greenHex, 16),
				Integer.valueOf(blueHex, 16)));
	}

	/**
	 * color must hold at least six hex digits with no '#', read as RRGGBB; for example "ff8800"
	 * with alpha 153 gives argb(153, 255, 136, 0), while shorter or non-hex text throws.
	 */
	public static void settextAlpha(TextView view, int alpha, String color) {
		String redHex = color.substring(0, 2);
		String greenHex = color.substring(2, 4);
		String blueHex = color.substring(4, 6);
		view.setTextColor(Color.argb(alpha, Integer.valueOf(redHex, 16), Integer.valueOf(greenHex, 16),
				Integer.valueOf(blueHex, 16)));
	}

	private void focus() {
		this.setBackgroundResource(R.drawable.list_btn_focus);
		imgView.setAlpha(255);
		settextAlpha(textView, 255);
	}

	private void unfocus() {
		this.setBackgroundColor(Color.TRANSPARENT);
		imgView.setAlpha(153);
		settextAlpha(textView, 153);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			focus();
		} else {
			unfocus();
		}
	}
}
