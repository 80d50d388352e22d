/*
 * FrameLayout with a ViewFlipper field; its constructor only forwards the context to FrameLayout.
 */
package com.elraro.movieplatform.view.history;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

public class OneRowLayout extends FrameLayout  {
	private ViewFlipper pageFlipper;
	public OneRowLayout(Context context) {
		super(context);
    }
}
