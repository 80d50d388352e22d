/*
 * Builds the on-screen search keyboard: a delete and a clear button along the top and a grid of 36
 * letter and digit keys below them. Clicks and remote-control key presses become calls on one
 * OnNomalInputListener. Grid keys report their text through itemClickEvent. One key listener
 * serves both buttons and another serves every grid key; each maps hardware digit, letter and
 * delete keys to input, and moves focus at the edges or hands it to the listener. The constructor
 * builds everything, so every call site checks the listener for null; without a listener, key
 * presses are still consumed but do nothing.
 */
package com.elraro.movieplatform.view.searchview;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;

import java.util.ArrayList;

public class SearchNomalKeyLayout extends FrameLayout implements SearchKeyItemView.OnItemClickListener {

	private Context mContext;

	/**
	 * Holds the key grid; setInitFocusItem delegates its focus request here.
	 */
	public SearchKeyLayout metroKeyLayout;

	private ArrayList<SearchKeyItemView> keyItems;

	/**
	 * Null until setOnNomalInputListener is called; every callback site checks it before use.
	 */
	private OnNomalInputListener inpListener;

	private ImageView deletIconView;
	private ImageView clearIconView;
	private TextView deletTextView;
	private TextView clearTextView;

	private LinearLayout deletLayout;
	private LinearLayout clearLayout;

	public SearchNomalKeyLayout(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public void setOnNomalInputListener(
			OnNomalInputListener nomalInputListener) {
		inpListener = nomalInputListener;
	}

	private void initBtnView() {
		deletLayout = new LinearLayout(mContext);
		deletLayout.setFocusable(true);
		// The tag is how btnClickListener and btnOkeyListener tell the two buttons apart, so these
		// strings must match the ones compared there.
		deletLayout.setTag("delete");
		deletLayout.setOnClickListener(btnClickListener);
		deletLayout.setOnKeyListener(btnOkeyListener);
		deletLayout.setGravity(Gravity.CENTER);
		deletLayout.setOrientation(LinearLayout.HORIZONTAL);
		deletLayout.setBackgroundResource(R.drawable.search_delet_clear_btn);

		clearLayout = new LinearLayout(mContext);
		clearLayout.setFocusable(true);
		clearLayout.setTag("clear");
		clearLayout.setOnClickListener(btnClickListener);
		clearLayout.setOnKeyListener(btnOkeyListener);
		clearLayout.setGravity(Gravity.CENTER);
		clearLayout.setOrientation(LinearLayout.HORIZONTAL);
		clearLayout.setBackgroundResource(R.drawable.search_delet_clear_btn);

		deletIconView = new ImageView(mContext);
		deletIconView.setImageResource(R.drawable.search_delete);
		clearIconView = new ImageView(mContext);
		clearIconView.setImageResource(R.drawable.search_clear);

		deletTextView = new TextView(mContext);
		deletTextView.setText(R.string.search_delete);
		deletTextView.setTextColor(0xFFFFFEFE);
		deletTextView
				.setTextSize(MoviePlatformActivity.getTextDpiValue(40));
		clearTextView = new TextView(mContext);
		clearTextView.setText(R.string.search_clear);
		clearTextView.setTextColor(0xFFFFFEFE);
		clearTextView.setTextSize(MoviePlatformActivity
				.getTextDpiValue(40));
		deletLayout.addView(deletIconView);
		LinearLayout.LayoutParams de_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only the delete label gets a gap after its icon; the clear label sits directly against
		// its icon.
		de_p.leftMargin = MoviePlatformActivity.getResolutionValue(16);
		deletLayout.addView(deletTextView, de_p);

		clearLayout.addView(clearIconView);
		clearLayout.addView(clearTextView);
	}

	private void initView() {
		// Created first because setKeyLayout, called at the end of this method, fills it with
		// keys.
		metroKeyLayout = new SearchKeyLayout(mContext);
		// Must run before the addView calls below, which use the button layouts it creates.
		initBtnView();

		FrameLayout.LayoutParams del_p = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(206),
				MoviePlatformActivity.getResolutionValue(91));
		// Both buttons share the same scaled 206 by 91 size and top edge, and differ only in left
		// margin (90 against 512).
		del_p.leftMargin = MoviePlatformActivity.getResolutionValue(90);
		addView(deletLayout, del_p);
		FrameLayout.LayoutParams cle_p = new FrameLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(206),
				MoviePlatformActivity.getResolutionValue(91));
		cle_p.leftMargin = MoviePlatformActivity.getResolutionValue(512);
		addView(clearLayout, cle_p);

		FrameLayout.LayoutParams key_p = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		key_p.leftMargin = MoviePlatformActivity.getResolutionValue(54);
		key_p.topMargin = MoviePlatformActivity.getResolutionValue(58);
		// Added last, so wherever the grid overlaps the buttons the FrameLayout draws it on top.
		addView(metroKeyLayout, key_p);
		setKeyLayout();
	}

	public void setClearBtnFocus() {
		if (clearLayout != null)
			clearLayout.requestFocus();
	}

	public void setDeleteBtnFocus() {
		if (deletLayout != null)
			deletLayout.requestFocus();
	}

	public void setInitFocusItem(int x) {
		metroKeyLayout.setFocusItem(x);
	}

	private Integer[] keyIDs = { R.string.search_key_a, R.string.search_key_b,
			R.string.search_key_c, R.string.search_key_d, R.string.search_key_e,
			R.string.search_key_f, R.string.search_key_g, R.string.search_key_h,
			R.string.search_key_i, R.string.search_key_j, R.string.search_key_k,
			R.string.search_key_l, R.string.search_key_m, R.string.search_key_n,
			R.string.search_key_o, R.string.search_key_p, R.string.search_key_q,
			R.string.search_key_r, R.string.search_key_s, R.string.search_key_t,
			R.string.search_key_u, R.string.search_key_v, R.string.search_key_w,
			R.string.search_key_x, R.string.search_key_y, R.string.search_key_z,
			R.string.search_key_0, R.string.search_key_1, R.string.search_key_2,
			R.string.search_key_3, R.string.search_key_4, R.string.search_key_5,
			R.string.search_key_6, R.string.search_key_7, R.string.search_key_8,
			R.string.search_key_9, };

	OnClickListener btnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag().equals("delete")) {
				if (inpListener != null) {
					inpListener.deletEvent_nomal();
				}
			} else if (v.getTag().equals("clear")) {
				if (inpListener != null) {
					inpListener.clearEvent_nomal();
				}
			}

		}
	};

	OnKeyListener btnOkeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only ACTION_DOWN is handled; key-up events fall through to false.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode >= KeyEvent.KEYCODE_0
						&& keyCode <= KeyEvent.KEYCODE_9) {
					if (inpListener != null) {
						// KEYCODE_0 is 7 and the digit codes are consecutive, so subtracting 7
						// gives the digit: KEYCODE_5 (12) yields "5".
						inpListener.inputEvent_nomal((keyCode - 7) + "");
					}
					return true;
				} else if (keyCode >= KeyEvent.KEYCODE_A
						&& keyCode <= KeyEvent.KEYCODE_Z) {
					if (inpListener != null) {
						// The letter's offset from KEYCODE_A, 0 for A through 25 for Z, indexes
						// the string table in SearchMainLayout.
						inpListener.inputEvent_nomal(SearchMainLayout.inputS[keyCode - KeyEvent.KEYCODE_A]);
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (inpListener != null) {
						inpListener.deletEvent_nomal();
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					if (inpListener != null) {
						// Passes the button's tag, "delete" or "clear", so the listener knows
						// which button received the up press.
						inpListener.btnOnKeyUpEvent_nomal((String) v.getTag());
					}
					return true;
				}
				// Left and right on delete both move focus to clear, while right on clear goes to
				// the listener instead of moving focus.
				if (v.getTag().equals("delete")) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
							|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						clearLayout.requestFocus();
						return true;
					}
				} else if (v.getTag().equals("clear")) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						deletLayout.requestFocus();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						if (inpListener != null) {
							inpListener.clearBtnRigthKeyEvent_nomal();
						}
						return true;
					}
				}
			}

			// Unhandled keys return false so the framework's default focus search can act on them.
			return false;
		}
	};

	/**
	 * Set on every grid key; its text-input branches match btnOkeyListener, but it has no up
	 * handling and treats left and right specially only at the grid edges, judged by view id.
	 */
	OnKeyListener itemOnKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode >= KeyEvent.KEYCODE_0
						&& keyCode <= KeyEvent.KEYCODE_9) {
					if (inpListener != null) {
						inpListener.inputEvent_nomal((keyCode - 7) + "");
					}
					return true;
				} else if (keyCode >= KeyEvent.KEYCODE_A
						&& keyCode <= KeyEvent.KEYCODE_Z) {
					if (inpListener != null) {
						inpListener.inputEvent_nomal(SearchMainLayout.inputS[keyCode - KeyEvent.KEYCODE_A]);
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (inpListener != null) {
						inpListener.deletEvent_nomal();
					}
					return true;
				}
				// The id is not assigned in this class; the edge checks below expect first-column
				// ids 0, 10, ..., 50 and last-column ids 5, 15, ..., 55.
				int p = v.getId();
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// left edge of a row wraps to the last key of that row
					if (p == 0 || p == 10 || p == 20 || p == 30 || p == 40
							|| p == 50) {
						// For example, a left press on id 30 asks the grid to focus item 35.
						metroKeyLayout.setFocusItem(p + 5);
					} else {
						// Any other left press returns false, so default focus search moves within
						// the row.
						return false;
					}
					return true;

				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (p == 5 || p == 15 || p == 25 || p == 35 || p == 45
							|| p == 55) {
						if (inpListener != null) {
							// Right from the last column leaves the grid through the listener
							// rather than through default focus search.
							inpListener.btnOnkeyRightEvent_nomal();
						}
					} else {
						return false;
					}
					return true;
				}
			}

			return false;
		}
	};

	/**
	 * Creates one key view for each of the 36 entries of keyIDs and places key i in row i / 6,
	 * column i % 6. A to F fill row 0, the digits 0 to 3 close row 4 and 4 to 9 fill row 5. Worked
	 * example: i = 27, the key for "1", goes to row 4, column 3.
	 */
	private void setKeyLayout() {
		int size = keyIDs.length;
		keyItems = new ArrayList<SearchKeyItemView>();
		metroKeyLayout.setSize(6, 5);
		for (int i = 0; i < size; i++) {
			SearchKeyItemView cv = new SearchKeyItemView(mContext, -1,
					SearchKeyItemView.NOT_T9,
					MoviePlatformActivity.getResolutionValue(97),
					MoviePlatformActivity.getResolutionValue(85));
			cv.setBackgroundResource(R.drawable.search_nomal_key_btn);
			// Each key's clicks come back to itemClickEvent below.
			cv.setOnItemClickListener(this);
			if (i < 6) {
				metroKeyLayout.addSubView(cv, 0, i);
			} else if (i >= 6 && i < 12) {
				metroKeyLayout.addSubView(cv, 1, i - 6);
			} else if (i >= 12 && i < 18) {
				metroKeyLayout.addSubView(cv, 2, i - 12);
			} else if (i >= 18 && i < 24) {
				metroKeyLayout.addSubView(cv, 3, i - 18);
			} else if (i >= 24 && i < 30) {
				metroKeyLayout.addSubView(cv, 4, i - 24);
			} else if (i >= 30 && i < 36) {
				metroKeyLayout.addSubView(cv, 5, i - 30);
			}
			keyItems.add(cv);
			// The label comes from the same index that chose the grid cell, so position and label
			// stay in step.
			cv.setTextValue(keyIDs[i]);
			cv.setOnKeyListener(itemOnKeyListener);
		}
	}

	@Override
	public void itemClickEvent(String value) {
		if (inpListener != null) {
			inpListener.inputEvent_nomal(value);
		}
	}

	@Override
	public void t9_itemClickEvent(SearchKeyItemView sitem) {}

	@Override
	public void onItemFocusEvent(SearchKeyItemView sitem) {}

	/**
	 * Callbacks to the host: text to insert, delete, clear, right presses on the clear button or
	 * in the grid's last column, and up presses on a button together with that button's tag.
	 */
	public interface OnNomalInputListener {
		public void inputEvent_nomal(String str);

		public void deletEvent_nomal();

		public void clearEvent_nomal();

		public void clearBtnRigthKeyEvent_nomal();

		public void btnOnkeyRightEvent_nomal();

		public void btnOnKeyUpEvent_nomal(String str);
	}
}
