/*
 * Card-code field: a FrameLayout that wraps a centred single-line EditText. Gaining focus moves
 * the shared focus frame onto this wrapper and shows it. Any edit hides the error row and error
 * icon passed in by the caller, and getText returns the trimmed text.
 */
package com.selsarix.vip.center.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetia.commen.ui.R;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

/**
 * One-line input of the card code. Focus moves the shared focus frame onto it; typing hides the
 * error row and error icon of the last attempt.
 */
public class InputText extends FrameLayout {

	private EditText editText;

	public InputText(Context context, final MyFocusFrame focusFrame, final LinearLayout errorLayout, final ImageView errImg) {
		super(context);
		editText = new EditText(context);
		editText.setSingleLine(true);
		editText.setGravity(Gravity.CENTER);
		editText.setTextColor(Color.WHITE);
		// The 40 passes through SkyScreenParams.getTextDpiValue before reaching setTextSize.
		editText.setTextSize(SkyScreenParams.getInstence(context).getTextDpiValue(40));
		editText.setBackgroundResource(R.drawable.btn_unfocuse);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus is handled; losing focus leaves the frame where it is, for
				// the next view to move.
				if (hasFocus) {
					// The frame is fitted to this wrapper, not to the inner EditText.
					focusFrame.changeFocusPos(InputText.this);
					focusFrame.setVisibility(VISIBLE);
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, deletions included. INVISIBLE keeps the space of these
				// views, so the layout does not shift.
				errorLayout.setVisibility(INVISIBLE);
				errImg.setVisibility(INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The code typed, without surrounding spaces.
	 */
	public String getText() {
		// Surrounding spaces are removed, so input of spaces only gives "".
		return editText.getText().toString().trim();
	}
}
