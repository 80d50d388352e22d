// Stand-in for the platform UI kit's toast: a text view shown through android.widget.Toast (platform SDK not available).
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SkyToastView extends FrameLayout {
	public enum ShowTime {
		SHOTTIME(2000), LONGTIME(3500);

		private final int millis;

		ShowTime(int millis) {
			this.millis = millis;
		}
	}

	private final TextView text;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Toast toast;
	private boolean showing;
	private final Runnable hidden = new Runnable() {
		@Override
		public void run() {
			showing = false;
		}
	};

	public SkyToastView(Context context) {
		super(context);
		text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(24);
		text.setPadding(30, 15, 30, 15);
		text.setBackgroundColor(0xcc202020);
		addView(text);
	}

	public void setTostString(String str) {
		text.setText(str);
	}

	/** Placed by the gravity and margins of lp. */
	public void showToast(ShowTime time, FrameLayout.LayoutParams lp) {
		dismiss();
		toast = new Toast(getContext());
		toast.setView(this);
		toast.setDuration(time == ShowTime.LONGTIME ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		int gravity = lp.gravity == -1 ? Gravity.CENTER : lp.gravity;
		int y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? lp.bottomMargin : lp.topMargin;
		toast.setGravity(gravity, lp.leftMargin - lp.rightMargin, y);
		toast.show();
		showing = true;
		handler.removeCallbacks(hidden);
		handler.postDelayed(hidden, time.millis);
	}

	public boolean isShowing() {
		return showing;
	}

	public void dismiss() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		showing = false;
		handler.removeCallbacks(hidden);
	}
}
