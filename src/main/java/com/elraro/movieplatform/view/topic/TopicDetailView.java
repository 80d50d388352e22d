/*
 * A FrameLayout that only passes its Context to the superclass and adds no behaviour.
 */
package com.elraro.movieplatform.view.topic;

import android.content.Context;
import android.widget.FrameLayout;

public class TopicDetailView extends FrameLayout {

	private Context context;
	
	public TopicDetailView(Context context) {
		super(context);
	}

}
