/*
 * Builds a remote-control search panel with a text box, a red tip line, two stacked on-screen
 * keyboards (T9 and full) and two buttons that switch between them. Every keystroke, whether from
 * either keyboard's callbacks or from hardware digit, letter and delete keys, goes through
 * addValue, deleteValue or clearValue into inputString. Each change redraws the text and starts a
 * new search through SearchBrowser. The chosen keyboard is saved in the "InputState" preferences
 * and restored when the panel is built. Key handlers, keyboard callbacks and
 * OnFocusToResultListener move focus between the mode buttons, the keyboards and an outside
 * results view.
 */
package com.elraro.movieplatform.view.searchview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.SkySearchActivity;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.data.SearchBrowser;

public class SearchMainLayout extends FrameLayout implements
		SearchT9KeyLayout.OnT9InputListener,
		SearchNomalKeyLayout.OnNomalInputListener {
	/**
	 * These mode codes are what inputType holds once readInputState has run; until then it is 0
	 * and matches neither, so setSearchTypeLayout and the focus listeners do nothing.
	 */
	public static int INPUT_TYPE_T9 = 1;
	public static int INPUT_TYPE_NOMAL = 2;
	private Context mContext;
	/**
	 * Holds the whole typed query; it starts as "" so that length checks in deleteValue and
	 * updateValue work before any input.
	 */
	private String inputString = "";
	private int inputType = 0;
	private LinearLayout inputContent;
	private TextView inputTextView;
	private LinearLayout bottomBtnLayou;
	private FrameLayout t9_btn;
	private FrameLayout all_btn;
	private TextView t9;
	private TextView all;
	private SearchT9KeyLayout t9KeyLayout;
	private SearchNomalKeyLayout nomalKeyLayout;
	private ImageView searchIconView;
	private SharedPreferences preference;
	private ImageView inputIconView_t9;
	private ImageView inputIconView_all;
	private int maxInputNum = 15;
	private TextView tipsText;
	/**
	 * Mirrors whether inputString is empty after the last updateValue; it starts true because the
	 * box opens showing the hint.
	 */
	public boolean inputIsNull = true;

	// Hides the tips text once the delayed message arrives
	Handler handler = new Handler() {
		// Only message code 0 is sent, by showTips, and it arrives 3000 ms later. Because showTips
		// removes any pending one first, the tip hides 3 seconds after the most recent tip.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tipsText.setVisibility(View.GONE);
		};
	};

	/**
	 * The order matters: initView creates every view and keyboard, readInputState then reads the
	 * saved mode and touches those views, and setSearchTypeLayout shows the matching keyboard.
	 * Reversing the first two would hit null views.
	 */
	public SearchMainLayout(Context context) {
		super(context);
		mContext = context;
		preference = mContext.getSharedPreferences("InputState",
				Context.MODE_PRIVATE);
		initView();
		readInputState();
		setSearchTypeLayout();
		setBackgroundResource(R.drawable.search_key_bg);
		setOnKeyListener(btnOkeyListener);
	}

	public void setInputText(String name) {
		inputTextView.setText(name);
	}

	private OnFocusToResultListener mListener;

	public void setOnFocusToResultListener(OnFocusToResultListener listener) {
		mListener = listener;
	}

	/**
	 * Saves the clicked button's tag ("t9" or "all") as the preferred mode; commit writes
	 * synchronously so the value is present the next time the panel is built.
	 */
	private void writeInputState(final String name) {
		Editor edit = preference.edit();
		edit.putString("Input", name);
		edit.commit();
	}

	/**
	 * A missing or unrecognised saved value falls into the last branch, which does the same as
	 * "all": full keyboard, with its button marked selected. Only an exact "t9" selects T9.
	 */
	private void readInputState() {
		String data = preference.getString("Input", "");
		if (data.equals("t9")) {
			inputType = INPUT_TYPE_T9;
			t9_btn.setBackgroundResource(R.drawable.search_choose_btn_select_unfocused);
			inputIconView_t9.setVisibility(View.VISIBLE);
			t9KeyLayout.setInitFocusItem(1);
		} else if (data.equals("all")) {
			inputType = INPUT_TYPE_NOMAL;
			all_btn.setBackgroundResource(R.drawable.search_choose_btn_select_unfocused);
			inputIconView_all.setVisibility(View.VISIBLE);
			nomalKeyLayout.setInitFocusItem(0);
		} else {
			inputType = INPUT_TYPE_NOMAL;
			inputIconView_all.setVisibility(View.VISIBLE);
			all_btn.setBackgroundResource(R.drawable.search_choose_btn_select_unfocused);
			nomalKeyLayout.setInitFocusItem(0);
		}
	}

	/**
	 * Places children of this FrameLayout by top margin in scaled units: input box at 55, tip text
	 * at 190, keyboards at 254 and mode buttons at 909. Both keyboards share one FrameLayout, so
	 * only their visibility decides which one shows.
	 */
	private void initView() {
		inputContent = new LinearLayout(mContext);
		inputContent.setOrientation(LinearLayout.HORIZONTAL);
		inputContent.setBackgroundResource(R.drawable.search_inputtext_bg);
		searchIconView = new ImageView(mContext);
		searchIconView.setImageResource(R.drawable.search_icon);

		LinearLayout inputLayout = new LinearLayout(mContext);
		inputLayout.setOrientation(LinearLayout.HORIZONTAL);
		inputTextView = new TextView(mContext);
		inputTextView.setSingleLine(true);
		inputTextView.setTextSize(MoviePlatformActivity.getTextDpiValue(50));
		inputTextView.setTextColor(0xff2c3134);
		inputTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputLayout.setBackgroundColor(Color.TRANSPARENT);
		inputTextView.setFocusable(false);
		// The 520 by 79 box holds the text view with a 70 left margin; addValue caps the text's
		// own width at 490 so it stays inside this box.
		LinearLayout.LayoutParams input_p = new LinearLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(520),
				MoviePlatformActivity.getResolutionValue(79));
		input_p.leftMargin = MoviePlatformActivity.getResolutionValue(70);
		input_p.gravity = Gravity.CENTER_VERTICAL;
		inputLayout.addView(inputTextView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, -1));
		inputContent.addView(inputLayout, input_p);
		LinearLayout.LayoutParams search_icon_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		search_icon_p.gravity = Gravity.CENTER_VERTICAL;
		inputContent.addView(searchIconView, search_icon_p);

		bottomBtnLayou = new LinearLayout(mContext);
		bottomBtnLayou.setOrientation(LinearLayout.HORIZONTAL);
		bottomBtnLayou.setGravity(Gravity.CENTER);
		t9_btn = new FrameLayout(mContext);
		t9_btn.setTag("t9");
		t9_btn.setFocusable(true);
		t9_btn.setOnClickListener(btnClickListener);
		t9_btn.setOnKeyListener(btnOkeyListener);
		t9_btn.setBackgroundResource(R.drawable.search_choose_btn);
		all_btn = new FrameLayout(mContext);
		all_btn.setTag("all");
		all_btn.setFocusable(true);
		all_btn.setOnClickListener(btnClickListener);
		all_btn.setOnKeyListener(btnOkeyListener);
		all_btn.setBackgroundResource(R.drawable.search_choose_btn);

		inputIconView_t9 = new ImageView(mContext);
		inputIconView_t9.setVisibility(View.INVISIBLE);
		inputIconView_t9.setImageResource(R.drawable.input_icon);
		inputIconView_all = new ImageView(mContext);
		inputIconView_all.setVisibility(View.INVISIBLE);
		inputIconView_all.setImageResource(R.drawable.input_icon);
		t9 = new TextView(mContext);
		t9.setText(R.string.search_t9_name);
		t9.setTextColor(0xfffffefe);
		t9.setTextSize(MoviePlatformActivity.getTextDpiValue(40));
		all = new TextView(mContext);
		all.setText(R.string.search_key_name);
		all.setTextColor(0xfffffefe);
		all.setTextSize(MoviePlatformActivity.getTextDpiValue(40));
		// One icon_p instance is passed to both buttons for the left input icon, and one in_p
		// instance centres both labels.
		LayoutParams icon_p = new LayoutParams(
				MoviePlatformActivity.getResolutionValue(32),
				MoviePlatformActivity.getResolutionValue(32));
		icon_p.gravity = Gravity.CENTER_VERTICAL;
		icon_p.leftMargin = MoviePlatformActivity.getResolutionValue(28);
		t9_btn.addView(inputIconView_t9, icon_p);
		all_btn.addView(inputIconView_all, icon_p);
		LayoutParams in_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		in_p.gravity = Gravity.CENTER;
		t9_btn.addView(t9, in_p);
		all_btn.addView(all, in_p);
		t9KeyLayout = new SearchT9KeyLayout(mContext);
		t9KeyLayout.setOnT9InputListener(this);
		nomalKeyLayout = new SearchNomalKeyLayout(mContext);
		nomalKeyLayout.setOnNomalInputListener(this);

		LayoutParams input_content_p = new LayoutParams(
				MoviePlatformActivity.getResolutionValue(710),
				MoviePlatformActivity.getResolutionValue(160));
		input_content_p.gravity = Gravity.CENTER_HORIZONTAL;
		input_content_p.topMargin = MoviePlatformActivity
				.getResolutionValue(55);
		addView(inputContent, input_content_p);

		tipsText = new TextView(mContext);
		tipsText.setTextSize(MoviePlatformActivity.getTextDpiValue(30));
		tipsText.setTextColor(Color.RED);
		tipsText.setVisibility(View.INVISIBLE);
		LayoutParams tip_p = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tip_p.leftMargin = MoviePlatformActivity.getResolutionValue(122);
		tip_p.topMargin = MoviePlatformActivity.getResolutionValue(190);
		addView(tipsText, tip_p);
		FrameLayout searchContent = new FrameLayout(mContext);
		LayoutParams search_p = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		search_p.gravity = Gravity.CENTER_HORIZONTAL;
		search_p.topMargin = MoviePlatformActivity.getResolutionValue(254);
		addView(searchContent, search_p);
		searchContent.addView(t9KeyLayout);
		searchContent.addView(nomalKeyLayout);
		LayoutParams bottom_p = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		bottom_p.topMargin = MoviePlatformActivity.getResolutionValue(909);
		addView(bottomBtnLayou, bottom_p);
		// Each button is 310 by 98 scaled units; the all button gets a 5-unit gap on its left.
		bottomBtnLayou
				.addView(
						t9_btn,
						new LinearLayout.LayoutParams(
								MoviePlatformActivity
										.getResolutionValue(300 + 10),
								MoviePlatformActivity
										.getResolutionValue(88 + 10)));
		LinearLayout.LayoutParams all_p = new LinearLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(300 + 10),
				MoviePlatformActivity.getResolutionValue(88 + 10));
		all_p.leftMargin = MoviePlatformActivity.getResolutionValue(5);
		bottomBtnLayou.addView(all_btn, all_p);
		// While focused, a button shows the plain background. On losing focus, the button of the
		// active mode switches to the selected-unfocused background and shows its input icon,
		// while the other button returns to plain with its icon hidden. The all_btn listener below
		// mirrors this.
		t9_btn.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					t9_btn.setBackgroundResource(R.drawable.search_choose_btn);
				} else {
					if (inputType == INPUT_TYPE_T9) {
						t9_btn.setBackgroundResource(R.drawable.search_choose_btn_select_unfocused);
						inputIconView_t9.setVisibility(View.VISIBLE);
					} else if (inputType == INPUT_TYPE_NOMAL) {
						t9_btn.setBackgroundResource(R.drawable.search_choose_btn);
						inputIconView_t9.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		all_btn.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					all_btn.setBackgroundResource(R.drawable.search_choose_btn);
				} else {
					if (inputType == INPUT_TYPE_T9) {
						all_btn.setBackgroundResource(R.drawable.search_choose_btn);
						inputIconView_all.setVisibility(View.INVISIBLE);
					} else if (inputType == INPUT_TYPE_NOMAL) {
						all_btn.setBackgroundResource(R.drawable.search_choose_btn_select_unfocused);
						inputIconView_all.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// The box starts with the hint instead of empty text.
		setInputTipsValue(R.string.search_input_tips);
	}

	/**
	 * Called when focus returns from the results side; it lands on the Clear button of whichever
	 * keyboard is active.
	 */
	public void setFocusFromResult() {
		if (inputType == INPUT_TYPE_T9) {
			t9KeyLayout.setClearBtnFocus();
		} else if (inputType == INPUT_TYPE_NOMAL) {
			nomalKeyLayout.setClearBtnFocus();
		}

	}

	/**
	 * Callbacks fired when the user presses right from the Clear button, from a keyboard key, or
	 * from the all button, so the host can move focus to the results.
	 */
	public interface OnFocusToResultListener {
		public void focusChangeFromClear();

		public void focusChangeFromKeyBtn();

		public void focusChangeFromAllBtn();
	}

	/**
	 * The message text comes from a string resource id. Repeated calls reuse the same view and
	 * only restart the hide timer.
	 */
	private void showTips(int str) {
		tipsText.setText(str);
		tipsText.setVisibility(View.VISIBLE);
		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
		}
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * Shows a hint in grey at a smaller size, with a fixed character range tinted blue. The range
	 * differs between English and other languages, so it is tied to the current wording of each
	 * resource. updateValue restores the normal size and colour before showing real input.
	 */
	private void setInputTipsValue(int strid) {
		inputTextView.setTextColor(0xffb6b6b6);
		inputTextView.setTextSize(MoviePlatformActivity.getTextDpiValue(36));
		SpannableString s = new SpannableString(getResources().getString(strid));
		CharacterStyle span = new ForegroundColorSpan(0xff88b8d9);
		if (MyApplication.isEnglish) {
			s.setSpan(span, 5, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			s.setSpan(span, 6, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		inputTextView.setText(s);
	}

	/**
	 * The keyboard that is not in use is INVISIBLE, not GONE, so both keep their place in the
	 * shared frame.
	 */
	private void setSearchTypeLayout() {
		if (inputType == INPUT_TYPE_T9) {
			t9KeyLayout.setVisibility(View.VISIBLE);
			nomalKeyLayout.setVisibility(View.INVISIBLE);
		} else if (inputType == INPUT_TYPE_NOMAL) {
			t9KeyLayout.setVisibility(View.INVISIBLE);
			nomalKeyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Indexed by keyCode minus KEYCODE_A (29), so KEYCODE_C (31) gives index 2, "C".
	 */
	public static String[] inputS = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	/**
	 * Attached to both mode buttons and to the panel itself. Only ACTION_DOWN is handled;
	 * returning true consumes the key, while unhandled keys fall through to default focus
	 * handling.
	 */
	View.OnKeyListener btnOkeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			
			if(event.getAction() == event.ACTION_DOWN){
				// Digit and letter keys type directly into the search text
				if (keyCode >= KeyEvent.KEYCODE_0
						&& keyCode <= KeyEvent.KEYCODE_9) {
					// KEYCODE_0 is 7 and the digit codes run in order, so subtracting 7 gives the
					// digit; KEYCODE_5 (12) adds "5".
					addValue(String.valueOf(keyCode - 7));
					return true;
				}
				if (keyCode >= KeyEvent.KEYCODE_A
						&& keyCode <= KeyEvent.KEYCODE_Z) {
					addValue(inputS[keyCode - 29]);
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					deleteValue();
					return true;
				}
				// Mode buttons use custom navigation: left from T9 goes to the all button, and
				// down goes to Delete under T9 but to Clear under the all button, on whichever
				// keyboard is visible.
				if (v.getTag().equals("t9")) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						all_btn.requestFocus();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (inputType == INPUT_TYPE_T9) {
							t9KeyLayout.setDeleteBtnFocus();
						} else if (inputType == INPUT_TYPE_NOMAL) {
							nomalKeyLayout.setDeleteBtnFocus();
						}
						return true;
					}
				} else if (v.getTag().equals("all")) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (inputType == INPUT_TYPE_T9) {
							t9KeyLayout.setClearBtnFocus();
						} else if (inputType == INPUT_TYPE_NOMAL) {
							nomalKeyLayout.setClearBtnFocus();
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
							&& mListener != null) {
						mListener.focusChangeFromAllBtn();
						return true;
					}
				}
			}
			return false;
		}
	};

	View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The mode is saved before the layout switches. Clicking the already active mode only
			// re-applies the same state.
			writeInputState(v.getTag().toString());
			if (v.getTag().equals("t9")) {
				inputType = INPUT_TYPE_T9;
				setSearchTypeLayout();
				inputIconView_t9.setVisibility(View.VISIBLE);
				inputIconView_all.setVisibility(View.INVISIBLE);
				all_btn.setBackgroundResource(R.drawable.search_choose_btn);
			} else if (v.getTag().equals("all")) {
				inputType = INPUT_TYPE_NOMAL;
				setSearchTypeLayout();
				inputIconView_all.setVisibility(View.VISIBLE);
				inputIconView_t9.setVisibility(View.INVISIBLE);
				t9_btn.setBackgroundResource(R.drawable.search_choose_btn);
			}

		}
	};

	/**
	 * The limit checks the rendered width of the text view against 490 scaled units, not a
	 * character count. Once the text is that wide, further input is refused with a tip and nothing
	 * is searched.
	 */
	private void addValue(String addString) {
		if (inputTextView.getWidth() >= MoviePlatformActivity
				.getResolutionValue(490)) {
			showTips(R.string.search_input_max);
		} else {
			inputString += addString;
			 updateValue();
		}
	}

	/**
	 * Clearing an already empty query shows a tip instead of starting a search.
	 */
	public void clearValue() {
		if (inputString != null) {
			if (inputString.length() >= 1) {
				inputString = "";
				updateValue();
			} else {
				showTips(R.string.search_clear_tips);
			}

		}
	}

	/**
	 * Each change also runs a search, including when the query becomes empty. In that case the
	 * just-set empty text is replaced with the hint again and inputIsNull is set.
	 */
	private void updateValue() {
		Log.v("search", "updateValue inputString == " + inputString);
		inputTextView.setTextSize(MoviePlatformActivity.getTextDpiValue(50));
		inputTextView.setTextColor(0xff2c3134);
		inputTextView.setText(inputString);
		if (inputString.length() == 0) {
			inputIsNull = true;
			setInputTipsValue(R.string.search_input_tips);

		} else {
			inputIsNull = false;
		}
		sendSearchCmd(inputString);
	}

	/**
	 * Marks the search as typed rather than from hot words, shows the loading view, then passes
	 * the query with the application's company value to the shared SearchBrowser.
	 */
	private void sendSearchCmd(String searchString) {
		SearchHotWordsLayout.isHotWordsSearch = false;
		SkySearchActivity.showLoadingView(View.VISIBLE);
		SearchBrowser.getInstance().search(searchString,
				MyApplication.getInstance().getCompany());
	}

	/**
	 * Removes one trailing character, so "AB" becomes "A" and a search for "A" runs; on an empty
	 * query it only shows a tip.
	 */
	private void deleteValue() {
		if (inputString.length() >= 1) {
			inputString = inputString.substring(0, inputString.length() - 1);
			updateValue();
		} else {
			showTips(R.string.search_delete_tips);
		}
	}

	@Override
	public void inputEvent_t9(String str) {
		Log.v("search", "inputEvent_t9 == " + str);
		addValue(str);
	}

	@Override
	public void deletEvent_t9() {
		deleteValue();
	}

	@Override
	public void clearEvent_t9() {
		clearValue();
	}

	@Override
	public void clearBtnRigthKeyEvent_t9() {
		if (mListener != null) {
			mListener.focusChangeFromClear();
		}
	}

	@Override
	public void btnOnKeyUpEvent_t9(String tag) {
		if (tag.equals("delete") || tag.equals("num_0")) {
			t9_btn.requestFocus();
		} else if (tag.equals("clear")) {
			all_btn.requestFocus();
		}
	}

	@Override
	public void btnOnkeyRightEvent_t9() {
		if (mListener != null) {
			mListener.focusChangeFromKeyBtn();
		}
	}

	@Override
	public void inputEvent_nomal(String str) {
		Log.v("search", "inputEvent_nomal == " + str);
		addValue(str);
	}

	@Override
	public void deletEvent_nomal() {
		deleteValue();
	}

	@Override
	public void clearEvent_nomal() {
		clearValue();
	}

	@Override
	public void clearBtnRigthKeyEvent_nomal() {
		if (mListener != null) {
			mListener.focusChangeFromClear();
		}
	}

	@Override
	public void btnOnKeyUpEvent_nomal(String tag) {
		if (tag.equals("delete")) {
			t9_btn.requestFocus();
		} else if (tag.equals("clear")) {
			all_btn.requestFocus();
		}
	}

	@Override
	public void btnOnkeyRightEvent_nomal() {
		if (mListener != null) {
			mListener.focusChangeFromKeyBtn();
		}
	}

}
