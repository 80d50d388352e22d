/*
 * Single-line text that scrolls without end as a marquee even when it never gets focus.
 */
package com.elraro.player.ui.view.menuview.child;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 单行文字,放不下时一直滚动(不需要获得焦点)。
 */
public class AlwaysMarqueeTextView_special extends TextView {

	public AlwaysMarqueeTextView_special(Context context) {
		super(context);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// TextView runs a marquee only for a focused or selected view, so always answering true
		// keeps it scrolling.
		return true;
	}
}
