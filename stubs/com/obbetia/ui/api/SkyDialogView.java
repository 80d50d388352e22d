// Stand-in for the platform UI kit's in-layout confirm dialog: tips text and two buttons (platform SDK not available).
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Hidden until show(); keys reach the listener first while it is shown. */
public class SkyDialogView extends FrameLayout {
	public interface OnDialogOnKeyListener {
		boolean onDialogOnKeyEvent(int keyCode, KeyEvent event);

		void onFirstBtnOnClickEvent();

		void onSecondBtnOnClickEvent();
	}

	private final TextView tips;
	private final TextView subTips;
	private final Button firstBtn;
	private final Button secondBtn;
	private OnDialogOnKeyListener listener;

	/** dimBackground: the dialog covers its parent with a dark shade. */
	public SkyDialogView(Context context, boolean dimBackground) {
		super(context);
		if (dimBackground) {
			setBackgroundColor(0xb0000000);
		}
		setClickable(true);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		box.setBackgroundColor(0xff2b2b2b);
		box.setPadding(60, 40, 60, 40);
		tips = new TextView(context);
		tips.setTextColor(Color.WHITE);
		tips.setTextSize(26);
		box.addView(tips);
		subTips = new TextView(context);
		subTips.setTextColor(Color.LTGRAY);
		subTips.setTextSize(20);
		box.addView(subTips);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setPadding(0, 30, 0, 0);
		firstBtn = new Button(context);
		secondBtn = new Button(context);
		buttons.addView(firstBtn);
		buttons.addView(secondBtn);
		box.addView(buttons);
		addView(box, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		firstBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onFirstBtnOnClickEvent();
				}
			}
		});
		secondBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSecondBtnOnClickEvent();
				}
			}
		});
		setVisibility(GONE);
	}

	public void setOnDialogOnKeyListener(OnDialogOnKeyListener listener) {
		this.listener = listener;
	}

	public void setTipsString(String tips, String subTips) {
		this.tips.setText(tips);
		this.subTips.setText(subTips);
		this.subTips.setVisibility(subTips == null || subTips.length() == 0 ? GONE : VISIBLE);
	}

	public void setBtnString(String first, String second) {
		firstBtn.setText(first);
		secondBtn.setText(second);
	}

	public void show() {
		setVisibility(VISIBLE);
		bringToFront();
		firstBtn.requestFocus();
	}

	public void dismiss() {
		setVisibility(GONE);
	}

	/** Focus stays on the two buttons while the dialog is shown. */
	@Override
	public View focusSearch(View focused, int direction) {
		View next = super.focusSearch(focused, direction);
		return next == firstBtn || next == secondBtn ? next : focused;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (listener != null && listener.onDialogOnKeyEvent(event.getKeyCode(), event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
