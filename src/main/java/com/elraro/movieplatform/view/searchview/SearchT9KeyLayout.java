/*
 * Builds a T9-style search keypad: a top row of delete, zero and clear buttons, a three-by-three
 * grid of letter keys in a SearchKeyLayout, and a popup strip that lists the letters of one key.
 * Focusing a grid key, by D-pad or mouse, rebuilds the popup's letters from that key's text and
 * positions it over the key. Clicking the key shows the popup and moves focus into it. Clicking a
 * letter, or pressing up, down or back, hides the popup and returns focus to the key. Text,
 * deletions and edge moves go to the OnT9InputListener, and hardware digit, letter and delete keys
 * are forwarded the same way from the buttons, grid keys and popup letters.
 */
package com.elraro.movieplatform.view.searchview;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.view.metroview.BaseBtnItemView;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class SearchT9KeyLayout extends  FrameLayout implements SearchKeyItemView.OnItemClickListener, SearchKeyItemView.OnMouseFocusChangeListener {
	
	/**
	 * String resources for the nine grid keys in row-major order; setKeyLayout places index i at
	 * row i / 3, column i % 3.
	 */
	private Integer[] keyIDs = { R.string.search_key_1,  R.string.search_t9_key_abc2, R.string.search_t9_key_abc3,
							     R.string.search_t9_key_abc4, R.string.search_t9_key_abc5, R.string.search_t9_key_abc6,
							     R.string.search_t9_key_abc7, R.string.search_t9_key_abc8, R.string.search_t9_key_abc9};
	
	public SearchKeyLayout metroKeyLayout;
	private LinearLayout clearLayout;
	private LinearLayout deletLayout;
	private Button num_0Btn;
	private ImageView clearIconView;
	private ImageView deletIconView;
	private TextView clearTextView;
	private TextView deletTextView;
	
	private Context mContext;
	
	/**
	 * Grid keys in creation order, filled once by setKeyLayout.
	 */
	private ArrayList<SearchKeyItemView> keyItems;
	/**
	 * Letter views of the popup currently built; cleared and refilled on each focus change of a
	 * grid key, so index k always holds the view whose id is 100 + k.
	 */
	private ArrayList<TextView> t9Texts;
	/**
	 * Popup container; it stays INVISIBLE until a grid key is clicked, and its layout params
	 * object t9_item_content_p is reused and repositioned on every rebuild.
	 */
	private LinearLayout t9_item_contetLayout;
	private LinearLayout textLayout;
	private FrameLayout.LayoutParams t9_item_content_p;
	/**
	 * Grid key whose popup is open; set only by t9_itemClickEvent, and the popup listeners
	 * dereference it to hand focus back, so they rely on a prior click.
	 */
	private SearchKeyItemView onClickView;
	
	/**
	 * Horizontal padding for popup letters, shared with their focus listeners; a key whose text
	 * has neither 4 nor 5 letters keeps the previous value, initially 0.
	 */
	private int padding = 0;
	
	public SearchT9KeyLayout(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	/**
	 * Receives every result of the keypad: typed text, delete, clear, and focus leaving the keypad
	 * to the right or upward.
	 */
	public interface OnT9InputListener {
		public void inputEvent_t9(String inputS);
		public void deletEvent_t9();
		public void clearEvent_t9();
		
		public void clearBtnRigthKeyEvent_t9();
		public void btnOnkeyRightEvent_t9();
		public void btnOnKeyUpEvent_t9(String tag);
	}

	private OnT9InputListener inpListener;
	public void setOnT9InputListener(OnT9InputListener listener) {
		this.inpListener = listener;
	}

	/**
	 * Handles clicks on the three top buttons, told apart by the string tags set in initBtnView
	 * and initView.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			if (view.getTag().equals("delete")) {
				if (inpListener != null)
					inpListener.deletEvent_t9();
			} else if (view.getTag().equals("clear")) {
				if (inpListener != null)
					inpListener.clearEvent_t9();
			} else if (view.getTag().equals("num_0")) {
				// The zero button sends its own displayed text, not a fixed digit.
				if (inpListener != null && num_0Btn != null && num_0Btn.getText() != null)
					inpListener.inputEvent_t9(num_0Btn.getText().toString());
			}
		}
	};
	
	/**
	 * Key handler for the three top buttons; typed keys are checked before navigation, so a digit,
	 * letter or delete press never moves focus.
	 */
	View.OnKeyListener btnOkeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Android KEYCODE_0..KEYCODE_9 are 7..16, so keyCode - 7 is the digit, e.g. 12
				// gives "5".
				if (keyCode >= 7 && keyCode <= 16) {
					if (inpListener != null)
						inpListener.inputEvent_t9(String.valueOf(keyCode - 7));
					return true;
				} else if (keyCode >= 29 && keyCode <= 54) {
					if (inpListener != null)
						inpListener.inputEvent_t9(SearchMainLayout.inputS[keyCode - 29]);
					return true;
				} else if (keyCode == 67) {
					if (inpListener != null)
						inpListener.deletEvent_t9();
					return true;
				} else if (keyCode == 19) {
					if (inpListener != null)
						inpListener.btnOnKeyUpEvent_t9((String) view.getTag());
					return true;
				}
				
				if (view.getTag().equals("delete")) {
					// Delete is the leftmost button (left margin 90), so DPAD_LEFT (21) wraps
					// focus to clear at the far right.
					if (keyCode == 21) {
						clearLayout.requestFocus();
						return true;
					}
				} else if (view.getTag().equals("clear")) {
					// DPAD_RIGHT (22) from clear leaves the keypad, so it is handed to the
					// listener instead.
					if (keyCode == 22) {
						if (inpListener != null)
							inpListener.clearBtnRigthKeyEvent_t9();
						return true;
					}
				} else if (view.getTag().equals("num_0")) {
				}
			}
			return false;
		}
	};
	
	/**
	 * Key handler for popup letters; it forwards typed keys like the other handlers, then handles
	 * navigation inside the open popup.
	 */
	View.OnKeyListener t9OnkeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode >= 7 && keyCode <= 16) {
					if (inpListener != null)
						inpListener.inputEvent_t9(String.valueOf(keyCode - 7));
					return true;
				} else if (keyCode >= 29 && keyCode <= 54) {
					if (inpListener != null)
						inpListener.inputEvent_t9(SearchMainLayout.inputS[keyCode - 29]);
					return true;
				} else if (keyCode == 67) {
					if (inpListener != null)
						inpListener.deletEvent_t9();
					return true;
				}
				
				// sub-key ids start at 100; left/right wrap around
				switch (keyCode) {
				// Up or down closes the popup and restores the key's focusability and normal
				// background, reversing t9_itemClickEvent.
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					t9_item_contetLayout.setVisibility(View.INVISIBLE);
					onClickView.setFocusable(true);
					onClickView.requestFocus();
					onClickView.setBackgroundResource(R.drawable.search_t9_key_btn);
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					
					if(view.getId() == 100){
						t9Texts.get(t9Texts.size() - 1).requestFocus();
					} else {
						// For a letter with id 102, focus moves to index 1, the letter with id
						// 101.
						t9Texts.get(view.getId() - 100 -1).requestFocus();
					}
					
					
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// With four letters the last id is 103; pressing right there wraps to index 0.
					if(view.getId() == (t9Texts.size() - 1 + 100)){
						t9Texts.get(0).requestFocus();
					} else {
						t9Texts.get(view.getId() - 100 +1).requestFocus();
					}
					return true;
				// Back closes the popup the same way as up and down and consumes the key.
				case KeyEvent.KEYCODE_BACK:
					t9_item_contetLayout.setVisibility(View.INVISIBLE);
					onClickView.setFocusable(true);
					onClickView.requestFocus();
					onClickView.setBackgroundResource(R.drawable.search_t9_key_btn);
					return true;
				}
			}
			return false;
		}
	};
	
	/**
	 * Sends the clicked letter, stored as the view's tag, then closes the popup and returns focus
	 * to the key that opened it.
	 */
	View.OnClickListener t9ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (inpListener != null)
				inpListener.inputEvent_t9(view.getTag().toString());
			
			t9_item_contetLayout.setVisibility(View.INVISIBLE);
			onClickView.setFocusable(true);
			onClickView.requestFocus();
			onClickView.setBackgroundResource(R.drawable.search_t9_key_btn);
		}
	};

	/**
	 * Builds the delete and clear buttons as focusable horizontal layouts of icon plus label,
	 * sharing the top-button click and key handlers.
	 */
	private void initBtnView() {
		
		deletLayout = new LinearLayout(mContext);
        
		deletLayout.setFocusable(true);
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
		deletTextView.setTextColor(-258);
		deletTextView.setTextSize(MoviePlatformActivity.getTextDpiValue(40));
		clearTextView = new TextView(mContext);
		clearTextView.setText(R.string.search_clear);
		clearTextView.setTextColor(-258);
		clearTextView.setTextSize(MoviePlatformActivity.getTextDpiValue(40));

		deletLayout.addView(deletIconView);
		LinearLayout.LayoutParams de_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only the delete label gets a gap after its icon; the clear label sits right next to its
		// icon.
		de_p.leftMargin = MoviePlatformActivity.getResolutionValue(16);
		deletLayout.addView(deletTextView, de_p);

		clearLayout.addView(clearIconView);
		clearLayout.addView(clearTextView);
	}
	
	/**
	 * Builds children in draw order: top buttons, grid, then the popup, which FrameLayout draws
	 * last and so above the grid.
	 */
	private void initView() {
		
		initBtnView();
		
		metroKeyLayout = new SearchKeyLayout(mContext);
		
		num_0Btn = new Button(mContext);
		num_0Btn.setText(R.string.search_key_0);
		num_0Btn.setTag("num_0");
		num_0Btn.setOnKeyListener(btnOkeyListener);
		num_0Btn.setOnClickListener(btnClickListener);
		num_0Btn.setBackgroundResource(R.drawable.search_0_key_btn);
        // Focus raises the zero button's text alpha to the full 255 and makes it bold; losing
        // focus returns it to 204.
        num_0Btn.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                	BaseBtnItemView.settextAlpha(num_0Btn, 255);
                	num_0Btn.getPaint().setFakeBoldText(true);
                } else {
                	BaseBtnItemView.settextAlpha(num_0Btn, 204);
                	num_0Btn.getPaint().setFakeBoldText(false);
                }
            }
        });
        
        // Starts the zero button in its unfocused look, since the focus listener only runs on a
        // change.
        BaseBtnItemView.settextAlpha(num_0Btn, 204);
        num_0Btn.setTextSize(MoviePlatformActivity.getTextDpiValue(40));
	
		// The three top buttons share one size and sit in a row at left margins 90, 301 and 512,
		// each 206 wide, leaving gaps of 5.
		FrameLayout.LayoutParams del_p = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(206), MoviePlatformActivity.getResolutionValue(91));
		del_p.leftMargin = MoviePlatformActivity.getResolutionValue(90);
		addView(deletLayout, del_p);
        
		FrameLayout.LayoutParams num_p = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(206), MoviePlatformActivity.getResolutionValue(91));
		num_p.leftMargin = MoviePlatformActivity.getResolutionValue(301);
		addView(num_0Btn, num_p);
		
		FrameLayout.LayoutParams cle_p = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(206), MoviePlatformActivity.getResolutionValue(91));
		cle_p.leftMargin = MoviePlatformActivity.getResolutionValue(512);
		addView(clearLayout, cle_p);
		
		LayoutParams key_p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		key_p.leftMargin = MoviePlatformActivity.getResolutionValue(54);
		key_p.topMargin = MoviePlatformActivity.getResolutionValue(58);
		addView(metroKeyLayout, key_p);
		
		// Must run after metroKeyLayout exists, since it fills that layout with the grid keys.
		setKeyLayout();
		
		t9_item_contetLayout = new LinearLayout(mContext);
		t9_item_contetLayout.setBackgroundResource(R.drawable.search_t9_subkey_bg);
		t9_item_contetLayout.setOrientation(LinearLayout.HORIZONTAL);
		t9_item_contetLayout.setGravity(Gravity.CENTER);
		t9_item_contetLayout.setVisibility(View.INVISIBLE);

		t9Texts = new ArrayList<TextView>();
		
		t9_item_content_p = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(434), MoviePlatformActivity.getResolutionValue(185));
		t9_item_contetLayout.setLayoutParams(t9_item_content_p);
		// The popup is attached with no letters; setSubT9TextAttribute fills it when a key gains
		// focus.
		addView(t9_item_contetLayout);
		
		// Holds the letters inside the popup; it is attached to the popup on each rebuild, not
		// here.
		textLayout = new LinearLayout(mContext);
		textLayout.setOrientation(LinearLayout.HORIZONTAL);
		textLayout.setGravity(Gravity.CENTER);
	}
    
	public void setClearBtnFocus() {
		if (clearLayout != null)
			clearLayout.requestFocus();
	}
	
	public void setDeleteBtnFocus() {
		if (deletLayout != null)
			deletLayout.requestFocus();
	}
	
	public void setInitFocusItem(int position) {
		metroKeyLayout.setFocusItem(position);
	}

	/**
	 * Creates the nine grid keys, wiring each one to this class for clicks and mouse focus and to
	 * itemOnKeyListener for hardware keys.
	 */
	private void setKeyLayout() {
		int keyNum = keyIDs.length;
		
		keyItems = new ArrayList<SearchKeyItemView>();
		
		metroKeyLayout.setSize(3, 5);
		for (int i = 0; i < keyNum; ++i) {
			SearchKeyItemView keyItem = new SearchKeyItemView(this.mContext, -1, SearchKeyItemView.IS_T9, MoviePlatformActivity.getResolutionValue(203), MoviePlatformActivity.getResolutionValue(175));
			keyItem.setBackgroundResource(R.drawable.search_t9_key_btn);
			keyItem.setOnItemClickListener(this);
			keyItem.setMouseFocusChangeListener(this);
			
			// Maps index to row and column, e.g. i = 7 goes to row 2, column 1.
			if (i < 3) {
				metroKeyLayout.addSubView(keyItem, 0, i);
			} else if (i >= 3 && i < 6) {
				metroKeyLayout.addSubView(keyItem, 1, i - 3);
			} else if (i >= 6 && i < 9) {
				metroKeyLayout.addSubView(keyItem, 2, i - 6);
			}
			keyItems.add(keyItem);
			
			keyItem.setTextValue(keyIDs[i]);
			
			keyItem.setOnKeyListener(itemOnKeyListener);
		}
	}
	
	/**
	 * Rebuilds the popup for a key: one focusable letter per character of the key text, then a
	 * deferred repositioning over that key.
	 */
	private void setSubT9TextAttribute(SearchKeyItemView keyItemView, final int textSize, int color) {
		
		// Both containers are emptied because textLayout is re-added to the popup below, and a
		// view that still has a parent cannot be added again.
		t9_item_contetLayout.removeAllViews();
		textLayout.removeAllViews();
		
		t9Texts.clear();
		
		// Spaces are stripped so each remaining character becomes exactly one popup letter.
		String keyValue = keyItemView.keyText.getText().toString().replace(" ", "");
		int keyValueSize = keyValue.length();
		// More letters get less padding, scaled values 23 for four letters and 15 for five, so
		// they fit the fixed 354-wide strip.
		if(keyValueSize == 4){
			padding = MoviePlatformActivity.getResolutionValue(23);
		} else if(keyValueSize == 5){
			padding = MoviePlatformActivity.getResolutionValue(15);
		}
		for (int i = 0; i < keyValueSize; ++i) {
			TextView t9 = new TextView(mContext);
			
			t9.setPadding(padding, 0, padding, 0);
			
			t9.setTextSize(MoviePlatformActivity.getTextDpiValue(textSize));
			t9.setFocusable(true);
			BaseBtnItemView.settextAlpha(t9, 153);
			t9.setOnClickListener(t9ClickListener);
			t9.setOnKeyListener(t9OnkeyListener);
			t9.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View view, boolean focused) {
					view.setPadding(padding, 0, padding, 0);
					
					TextView textView = (TextView) view;
					
					if (focused) {
						BaseBtnItemView.settextAlpha(textView, 255);
						// The focused letter is drawn 5 units larger than textSize, at full alpha
						// and bold; the padding is reapplied first so the text-size change keeps
						// the spacing.
						textView.setTextSize(MoviePlatformActivity.getTextDpiValue(textSize + 5));
						textView.getPaint().setFakeBoldText(true);
					} else {
						BaseBtnItemView.settextAlpha(textView, 153);
						textView.setTextSize(MoviePlatformActivity.getTextDpiValue(textSize));
						textView.getPaint().setFakeBoldText(false);
					}
				}
			});
			
			String key = keyValue.substring(i, i + 1);
			t9.setText(key);
			// Ids start at 100 so the popup key handler can recover the list index as id - 100.
			t9.setId(i + 100);
			t9.setTag(key);
			t9Texts.add(t9);
			textLayout.addView(t9);
		}

		t9_item_contetLayout.addView(textLayout, new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(354), MoviePlatformActivity.getResolutionValue(105)));
		final SearchKeyItemView view = keyItemView;
		// Position is computed in a posted Runnable, which runs later on the UI thread, after the
		// calls already queued there.
		t9_item_contetLayout.post(new Runnable() {
			
			@Override
			public void run() {
				// Centres the 354 by 105 strip, plus a 160 allowance, on the key, then offsets it;
				// e.g. with unscaled values, x 0 and width 203, leftMargin = (203 - 354 - 160) / 2
				// + 94 = -155 + 94 = -61.
				t9_item_content_p.leftMargin = view.getXPostion() + (view.getWidthSize() - MoviePlatformActivity.getResolutionValue(354) - MoviePlatformActivity.getResolutionValue(160)) / 2 + MoviePlatformActivity.getResolutionValue(94);
				// Same for the vertical position; with height 175 it is y + (175 - 105 - 160) / 2
				// + 98 = y - 45 + 98 = y + 53.
				t9_item_content_p.topMargin = view.getYPostion() + (view.getHeightSize() - MoviePlatformActivity.getResolutionValue(105) - MoviePlatformActivity.getResolutionValue(160)) / 2 + MoviePlatformActivity.getResolutionValue(98);
				t9_item_contetLayout.setLayoutParams(t9_item_content_p);
				
				Log.v("search", "focused t9_item_content_p.leftMargin == " + t9_item_content_p.leftMargin);
				Log.v("search", "focused t9_item_content_p.topMargin == " + t9_item_content_p.topMargin);
			}
		});
	}
    
	@Override
	public void itemClickEvent(String itemText) {
	}

	/**
	 * Clicking a key only shows the popup; its letters were already built when the key gained
	 * focus, so focus must come before the click.
	 */
	@Override
	public void t9_itemClickEvent(SearchKeyItemView keyItemView) {
		onClickView = keyItemView;
		// A key with id 0 opens no popup and inputs its whole text at once.
		if (keyItemView.getId() != 0) {
			t9_item_contetLayout.setLayoutParams(t9_item_content_p);
			
			t9_item_contetLayout.setVisibility(View.VISIBLE);
			if (t9Texts.size() > 0) {
				t9Texts.get(0).requestFocus();
			}
			// While the popup is open the key cannot take focus and shows a selected-but-unfocused
			// background; closing the popup undoes both.
			onClickView.setFocusable(false);
			onClickView.setBackgroundResource(R.drawable.search_t9_key_select_unfocused);
		} else {
			if (inpListener != null && keyItemView.keyText != null && keyItemView.keyText.getText() != null)
				inpListener.inputEvent_t9(keyItemView.keyText.getText().toString());
		}
	}

	/**
	 * Focus on any key except id 0 rebuilds the popup with text size 50, ready for a click.
	 */
	@Override
	public void onItemFocusEvent(SearchKeyItemView keyItemView) {
		if (keyItemView.getId() != 0) {
			setSubT9TextAttribute(keyItemView, 50, -1);
		}
	}

	/**
	 * Key handler for the grid keys; typed keys are forwarded first, then only the row edges are
	 * handled, and other D-pad moves fall through to default focus search.
	 */
	View.OnKeyListener itemOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode >= 7 && keyCode <= 16) {
					if (inpListener != null)
						inpListener.inputEvent_t9(String.valueOf(keyCode - 7));
					return true;
				} else if (keyCode >= 29 && keyCode <= 54) {
					if (inpListener != null)
						inpListener.inputEvent_t9(SearchMainLayout.inputS[keyCode - 29]);
					return true;
				} else if (keyCode == 67) {
					if (inpListener != null)
						inpListener.deletEvent_t9();
					return true;
				}
				
				// The edge tests treat ids 0, 10 and 20 as the first and 2, 12 and 22 as the last
				// key of each row.
				int index = view.getId();
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// left edge of a row wraps to the right end of the same row
					if (index == 0 || index == 10 || index == 20) {
						metroKeyLayout.setFocusItem(index + 2);
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Right from the last key in a row leaves the grid, so the listener decides
					// where focus goes.
					if (index == 2 || index == 12 || index == 22) {
						if (inpListener != null)
							inpListener.btnOnkeyRightEvent_t9();
						return true;
					}
				}
			} 
			return false;
		}
	};

	/**
	 * Mouse hover gives the hovered key real focus, keeps metroKeyLayout's focus index in step,
	 * and rebuilds that key's popup the same way as onItemFocusEvent.
	 */
	@Override
	public void focuseChangedByMouse(SearchKeyItemView keyItemView) {
		keyItemView.requestFocus();
		metroKeyLayout.setFocusItem(keyItemView.getId());
		if (keyItemView.getId() != 0) {
			setSubT9TextAttribute(keyItemView, 50, -1);
		}
	}
}
