// Stand-in for the platform UI kit's two-level side menu (platform SDK not available).
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.ui.menu.SkyMenuData;

import java.util.List;

/**
 * A first-level list and, to its right, a second-level list. Key presses on an item go to the
 * listener; its answer tells whether the key was used. Left and Back on the second level also
 * close that level.
 */
public class SkyCommenMenu extends FrameLayout {
	public interface OnMenuOnKeyEventListener {
		boolean onFirstMenuItemOnClick(int itemIndex, View v, SkyMenuData currentData);

		boolean onSecondMenuItemOnClick(int itemIndex, View v, SkyMenuData currentData);

		boolean onFirstMenuItemOnKeyRight(int itemID, View v, SkyMenuData currentData);

		boolean onFirstMenuItemOnKeyLeft(int itemID, View v);

		boolean onFirstMenuItemOnKeyBack(int itemID, View v);

		boolean onSecondMenuItemOnKeyRight(int itemID, View v, SkyMenuData currentData);

		boolean onSecondMenuItemOnKeyLeft(int itemID, View v);

		boolean onSecondMenuItemOnKeyBack(int itemID, View v);

		boolean onFirstMenuItemOnKeyOther(int itemID, View v, int keyCode);

		boolean onSecondMenuItemOnKeyOther(int itemID, View v, int keyCode);
	}

	private static final int SELECTED_COLOR = 0xff3da9f5;
	private final LinearLayout firstList;
	private final LinearLayout secondList;
	private OnMenuOnKeyEventListener listener;
	private int firstFocus;
	private int secondSelected = -1;

	public SkyCommenMenu(Context context) {
		super(context);
		LinearLayout row = new LinearLayout(context);
		firstList = new LinearLayout(context);
		firstList.setOrientation(LinearLayout.VERTICAL);
		firstList.setBackgroundColor(0xdd101010);
		secondList = new LinearLayout(context);
		secondList.setOrientation(LinearLayout.VERTICAL);
		secondList.setBackgroundColor(0xdd202020);
		secondList.setVisibility(GONE);
		row.addView(firstList);
		row.addView(secondList);
		addView(row, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER_VERTICAL));
	}

	public void setOnMenuOnKeyEventListener(OnMenuOnKeyEventListener listener) {
		this.listener = listener;
	}

	public void showMenu(List<SkyMenuData> list) {
		firstList.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			firstList.addView(newItem(list.get(i), i, true));
		}
		secondList.setVisibility(GONE);
		setVisibility(VISIBLE);
		if (list.size() > 0) {
			firstList.getChildAt(0).requestFocus();
		}
	}

	/** curIndex is the entry in use now; it is marked and focused. */
	public void showSecondMenu(List<SkyMenuData> list, int curIndex) {
		secondList.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			secondList.addView(newItem(list.get(i), i, false));
		}
		secondSelected = curIndex;
		markSelected();
		secondList.setVisibility(VISIBLE);
		setVisibility(VISIBLE);
		if (list.size() > 0) {
			secondList.getChildAt(Math.max(0, Math.min(curIndex, list.size() - 1))).requestFocus();
		}
	}

	public void dismissMenu(int itemIndex) {
		secondList.setVisibility(GONE);
		setVisibility(GONE);
	}

	public void dismissMenuBySecond(int itemIndex) {
		dismissMenu(itemIndex);
	}

	private void closeSecond() {
		secondList.setVisibility(GONE);
		if (firstFocus < firstList.getChildCount()) {
			firstList.getChildAt(firstFocus).requestFocus();
		}
	}

	private void markSelected() {
		for (int i = 0; i < secondList.getChildCount(); i++) {
			TextView title = (TextView) ((LinearLayout) secondList.getChildAt(i)).getChildAt(1);
			title.setTextColor(i == secondSelected ? SELECTED_COLOR : Color.WHITE);
		}
	}

	private View newItem(final SkyMenuData data, final int index, final boolean first) {
		final LinearLayout item = new LinearLayout(getContext());
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setPadding(30, 15, 30, 15);
		item.setFocusable(true);
		if (data.getItemIconBg() != 0) {
			item.setBackgroundResource(data.getItemIconBg());
		}
		final ImageView icon = new ImageView(getContext());
		if (data.getItemUnFocusIcon() != 0) {
			icon.setImageResource(data.getItemUnFocusIcon());
		}
		item.addView(icon);
		TextView title = new TextView(getContext());
		title.setText(data.getItemTitle());
		title.setTextColor(Color.WHITE);
		title.setTextSize(24);
		title.setPadding(15, 0, 0, 0);
		item.addView(title);
		item.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				int res = hasFocus ? data.getItemFocusIcon() : data.getItemUnFocusIcon();
				if (res != 0) {
					icon.setImageResource(res);
				}
				item.setAlpha(hasFocus ? 1f : 0.6f);
				if (hasFocus && first) {
					firstFocus = index;
				}
			}
		});
		item.setAlpha(0.6f);
		item.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (listener == null || event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					if (first) {
						return listener.onFirstMenuItemOnClick(index, v, data);
					}
					secondSelected = index;
					markSelected();
					return listener.onSecondMenuItemOnClick(index, v, data);
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return first ? listener.onFirstMenuItemOnKeyRight(index, v, data)
							: listener.onSecondMenuItemOnKeyRight(index, v, data);
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (first) {
						return listener.onFirstMenuItemOnKeyLeft(index, v);
					}
					closeSecond();
					return listener.onSecondMenuItemOnKeyLeft(index, v);
				case KeyEvent.KEYCODE_BACK:
					if (first) {
						return listener.onFirstMenuItemOnKeyBack(index, v);
					}
					closeSecond();
					return listener.onSecondMenuItemOnKeyBack(index, v);
				default:
					boolean used = first ? listener.onFirstMenuItemOnKeyOther(index, v, keyCode)
							: listener.onSecondMenuItemOnKeyOther(index, v, keyCode);
					// Up and down stay in the menu: they move its focus, and the Activity never gets them.
					if (!used && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
						focusSearch(v, keyCode == KeyEvent.KEYCODE_DPAD_UP ? FOCUS_UP : FOCUS_DOWN).requestFocus();
						return true;
					}
					return used;
				}
			}
		});
		return item;
	}

	/** Focus moves only among the menu's own items. */
	@Override
	public View focusSearch(View focused, int direction) {
		View next = super.focusSearch(focused, direction);
		for (ViewParent p = next == null ? null : next.getParent(); p != null; p = p.getParent()) {
			if (p == this) {
				return next;
			}
		}
		return focused;
	}
}
