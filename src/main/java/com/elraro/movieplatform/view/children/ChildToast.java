/*
 * Shows a toast whose view is a TextView holding a title and a message, written as HTML in two
 * font colours on a custom background. Text size, padding and the top-right offset are divided by
 * MoviePlatformActivity's resolution and DPI divisors.
 */
package com.elraro.movieplatform.view.children;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;

public class ChildToast extends Toast{
	private Context context;
	private static TextView textView;
	/**
	 * Both divisors are copied once, when the class loads, so later changes in
	 * MoviePlatformActivity are not picked up.
	 */
	private static float div = MoviePlatformActivity.resolutionDiv;
	private static float dipDiv = MoviePlatformActivity.dipDiv;
	
	public ChildToast(Context context) {
		super(context);
		this.context = context;
		this.makeText(context,null,Toast.LENGTH_LONG);
	}
	
	public void showView(String title, String content) {
		textView = new TextView(context);
		textView.setBackgroundResource(R.drawable.child_toast_bg);
		String text = "<font color="+"#E61A6B>"+title+"</font>"+" "+"<font color="+"#ffffff>"+content+"</font>";
		textView.setText(Html.fromHtml(text));
		// The base sizes are divided by the screen divisors; for example, with dipDiv at 1.5 the
		// text is 20 and the padding follows div.
		textView.setTextSize(30f/dipDiv);
		int padding = (int)(50f/div);
		textView.setPadding(padding, 0, padding, 0);
		textView.setGravity(Gravity.CENTER);
		this.setView(textView);
		// Pins the toast to the top-right corner, pushed down by 70 scaled by the resolution
		// divisor.
		this.setGravity(Gravity.TOP|Gravity.RIGHT, 0, (int)(70f/div));
		super.show();
	}
}
