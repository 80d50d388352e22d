/*
 * ScrollView subclass whose scrollTo override returns at once without moving the content.
 */
package com.elraro.movieplatform.view.history;

import android.content.Context;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	// Scroll requests are ignored
	@Override
	public void scrollTo(int x, int y){

		return ;
	}

}
