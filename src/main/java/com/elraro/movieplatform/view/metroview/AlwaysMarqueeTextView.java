/*
 * Single-line text that scrolls forever when it is too long, without needing real focus.
 */
package com.elraro.movieplatform.view.metroview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 单行文字, 总是当作有焦点, 文字超长时一直滚动
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
		init();
	}

	public AlwaysMarqueeTextView(Context context, int size, int color) {
		super(context);
		init();
		setTextSize(size);
		setTextColor(color);
	}

	private void init() {
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// TextView runs its marquee only for a focused view, so always reporting focus keeps the
		// text scrolling.
		return true;
	}
}
