/*
 * Builds an episode picker: a heading, a horizontally scrolling row of tab titles, a divider and a
 * ViewFlipper of two alternating grid pages of numbered episode cells. Titles and cells share
 * focus and click state kept in the outer class, so the nested views read and write the same
 * fields. Title keys go to onTitleKeyDown, while cell keys go to the displayed GridPage's
 * processKeyDown, which calls handoverFocus on this view when focus reaches a page edge. Changing
 * pages posts UPDATE_LIST_MSG so PlayerUIControl reloads menu data, and clicking a cell posts
 * SET_ITEM_MSG. updateTitle must run before updateContent, because the tab count and current tab
 * it stores decide how many pages exist and which one is filled.
 */
package com.elraro.player.ui.view.menuview.old;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbetia.commen.ui.R;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.ui.view.SkyPlayerEpisodesView;
import com.elraro.player.ui.view.data.LeftListItemData;
import com.elraro.player.ui.view.listener.FocusSwitchListener;
import com.elraro.player.ui.view.uitls.ChangeFonts;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Implements FocusSwitchListener so its GridPages can return focus here when a key moves past a
 * grid edge.
 */
public class EpisodesView extends FrameLayout implements FocusSwitchListener {
	/**
	 * Message codes handled by mainHandler; arg1 carries a tab index for UPDATE_LIST_MSG and a
	 * zero-based episode index for SET_ITEM_MSG.
	 */
	private final static int UPDATE_LIST_MSG = 1;
	private final static int SET_ITEM_MSG = 2;
	private Context context;
	/**
	 * Pixel sizes are divided by div and text sizes by dipDiv; for example, with div 1.5 a 111
	 * cell edge becomes 74.
	 */
	private float div;
	private float dipDiv;
	private int textSize;
	private int itemSelectedBg;
	private int itemunSelectedBg;
	/**
	 * Grid shape; row 2 and column 10 give 20 cells per page, and pageCount is recomputed from
	 * them in the constructor and in GridPage.createView.
	 */
	private int row = 2;
	private int column = 10;
	private int pageCount = 20;
	public LinearLayout titleLayout;
	private int titleCount = 0;
	/**
	 * Tab indexes start at -1, meaning none; titleClickIndex is the selected tab, titleFocusIndex
	 * the focused tab, and they are looked up through the Integer tags set in updateTitle.
	 */
	private int titleClickIndex = -1;
	private int titleFocusIndex = -1;
	/**
	 * Focused cell index on the grid, shared by both GridPages; -1 means no cell.
	 */
	private int focusIndex = -1;
	private LinearLayout layout;
	private HorizontalScrollView cgyScroll;
	/**
	 * Equals the number of titles, since each tab owns one grid page.
	 */
	private int subPageCount = 0;
	private ViewFlipper pageFlipper;
	private GridPage page1;
	private GridPage page2;

	/**
	 * Tab whose page is displayed; the flipper child for it is subPageIndex % 2, so tab 3 uses
	 * child 1.
	 */
	private int subPageIndex = -1;
	/**
	 * crtPage and crtIndex are the tab and cell given to updateTitle and updateContent; the cell
	 * matching both keeps the itemunSelectedBg background when unfocused.
	 */
	private int crtPage;
	private int crtIndex;
	/**
	 * While false, title key events are swallowed; it is cleared during title switching and flip
	 * animations and set back afterwards.
	 */
	private boolean handleKey = true;

	/**
	 * Once left or right has been pressed on a title, every later setTitleFocusIndex posts a list
	 * reload.
	 */
	private boolean titleKeyActive;
	private ImageView dividerImage;

	public OnItemOnKeyListener mListener;

	@SuppressLint("HandlerLeak")
	private Handler mainHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == UPDATE_LIST_MSG) {
				PlayerUIControl.getInstance().updateA43MenuData(msg.arg1);
			} else if (msg.what == SET_ITEM_MSG) {
				SkyPlayerCmdSetFunctionModule.setPlayerList(msg.arg1);
			}
		}
	};

	public EpisodesView(Context mContext) {
		super(mContext);
		context = mContext;
		div = SkyUIViewServiceBase.getResolutionDiv(context);
		dipDiv = SkyUIViewServiceBase.getDpiDiv(context);
		// Cell text size; with dipDiv 1.5 it is 30.
		textSize = (int) (45 / dipDiv);
		itemSelectedBg = R.drawable.circle_big_old;
		itemunSelectedBg = R.drawable.circle_big_oldunfocuse;

		pageCount = row * column;
		createView();
	}

	public void setOnItemOnKeyListener(OnItemOnKeyListener mListener) {
		this.mListener = mListener;
	}

	public static interface OnItemOnKeyListener {
		void itemOnClick(int itemKind, int index);
	}

	private void createView() {
		// The heading is child 0 and the vertical layout below is child 1; setDownFocuse relies on
		// this order.
		TextView t = new TextView(context);
		t.setTextColor(Color.WHITE);
		t.setText("剧集");
		t.setTextSize(50 / dipDiv);
		t.setPadding((int) (100 / div), (int) (30 / div), 0, 0);
		addView(t);

		layout = new LinearLayout(context);
		layout.setPadding((int) (90 / div), 0, (int) (20 / div), 0);
		layout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(layout, p1);

		// Tabs sit in a HorizontalScrollView so a long title row can scroll.
		cgyScroll = new HorizontalScrollView(context);
		cgyScroll.setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams cgyParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		cgyParams.leftMargin = (int) (170 / div);
		cgyParams.topMargin = (int) (20 / div);
		layout.addView(cgyScroll, cgyParams);

		titleLayout = new LinearLayout(context);
		cgyScroll.addView(titleLayout);

		dividerImage = new ImageView(context);
		dividerImage.setBackgroundResource(R.drawable.divider_right_tail_old);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dividerParams.topMargin = (int) (10 / div);
		layout.addView(dividerImage, dividerParams);

		int height = (int) (390 / div);
		if (row == 5) {
			height = (int) (573 / div);
		}

		// Holds page1 and page2, which updateContent adds in that order so child index
		// subPageIndex % 2 picks the page.
		pageFlipper = new ViewFlipper(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(pageFlipper, layoutParams);
	}

	/**
	 * Rebuilds the title row and hides both pages until updateContent fills one; a null or empty
	 * list returns and leaves the old titles in place.
	 */
	public void updateTitle(List<String> titleList, final int position) {
		if (titleList == null || titleList.size() == 0) {
			return;
		}
		titleCount = titleList.size();
		subPageCount = titleList.size();
		// The given position becomes both the displayed tab and crtPage.
		subPageIndex = position;
		crtPage = position;
		titleLayout.removeAllViews();
		for (int i = 0; i < titleList.size(); i++) {
			TitleTextView text = new TitleTextView(context);
			// The Integer tag is the tab index that findViewWithTag looks up.
			text.setTag(i);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p.rightMargin = (int) (15 / div);
			titleLayout.addView(text, p);
			text.setText(titleList.get(i));
		}
		// Also calls setTitleFocusIndex, which requests focus on the tab or falls back to tab 0
		// when position has no tab.
		setTitleClickIndex(position);

		if (page1 != null) {
			page1.clearData();
		}
		if (page2 != null) {
			page2.clearData();
		}

		handleKey = true;
		ChangeFonts.changeViewFonts(titleLayout);
	}

	/**
	 * Moves tab focus to position and, after titleKeyActive is set, posts UPDATE_LIST_MSG for that
	 * tab. A position with no tab falls back to tab 0, although subPageIndex keeps the given
	 * value.
	 */
	public void setTitleFocusIndex(int position) {

		TitleTextView prevFocusedText = (TitleTextView) titleLayout
				.findViewWithTag(titleFocusIndex);
		if (prevFocusedText != null) {
			prevFocusedText.clearFocus();
		}

		if (titleKeyActive) {
			Log.i("ccapi", "title is focuse!" + titleFocusIndex + ">" + position);
			Message msg = mainHandler.obtainMessage();
			msg.what = UPDATE_LIST_MSG;
			msg.arg1 = position;
			mainHandler.sendMessage(msg);
		}

		subPageIndex = position;
		titleFocusIndex = position;
		TitleTextView crtFocusedText = (TitleTextView) titleLayout
				.findViewWithTag(titleFocusIndex);
		if (crtFocusedText != null) {
			crtFocusedText.requestFocus();
		} else {
			titleFocusIndex = 0;
			titleLayout.findViewWithTag(titleFocusIndex).requestFocus();
		}

		handleKey = true;
	}

	/**
	 * Focuses the tab at titleFocusIndex again, or tab 0 if none has that tag.
	 */
	public void setcurTitleFocusIndex() {

		TitleTextView crtFocusedText = (TitleTextView) titleLayout
				.findViewWithTag(titleFocusIndex);
		if (crtFocusedText != null) {
			crtFocusedText.requestFocus();
		} else {
			titleFocusIndex = 0;
			titleLayout.findViewWithTag(titleFocusIndex).requestFocus();
		}

	}

	/**
	 * Moves the clicked styling straight to position, giving it the focused background and larger
	 * text, and focuses it; if no tab matches, only the indexes change.
	 */
	public void setcrtTitleClickIndex(int position, int type) {
		TitleTextView prevClickedText = (TitleTextView) titleLayout
				.findViewWithTag(titleClickIndex);
		if (prevClickedText != null) {
			prevClickedText.setAlpha(0.8f);
			prevClickedText.setTextSize((int) (40 / dipDiv));
			prevClickedText.setClicked(false);
			prevClickedText.setBackground(null);
		}

		titleClickIndex = position;
		titleFocusIndex = position;

		TitleTextView crtClickedText = (TitleTextView) titleLayout
				.findViewWithTag(titleClickIndex);
		if (crtClickedText != null) {
			crtClickedText.setAlpha(1.0f);
			crtClickedText.setBackgroundResource(R.drawable.title_focuse_old);
			crtClickedText.setTextSize((int) (45 / dipDiv));
			crtClickedText.setClicked(true);
			crtClickedText.setPadding((int) (39 / div), 0, (int) (39 / div), 0);
			crtClickedText.requestFocus();
		}
	}

	/**
	 * Clears the previous tab's styling but only flags the new tab as clicked; its look comes from
	 * the focus listener once setTitleFocusIndex requests focus. A missing position falls back to
	 * tab 0.
	 */
	public void setTitleClickIndex(int position) {
		TitleTextView prevClickedText = (TitleTextView) titleLayout
				.findViewWithTag(titleClickIndex);
		if (prevClickedText != null) {
			prevClickedText.setClicked(false);
			prevClickedText.setAlpha(0.8f);
			prevClickedText.setTextSize((int) (40 / dipDiv));
			prevClickedText.setBackground(null);
			prevClickedText.setPadding((int) (39 / div), 0, (int) (39 / div), 0);
		}

		titleClickIndex = position;
		TitleTextView crtClickedText = (TitleTextView) titleLayout
				.findViewWithTag(titleClickIndex);
		if (crtClickedText != null) {
			crtClickedText.setClicked(true);
		} else {
			titleClickIndex = 0;
			TitleTextView crtClickedText1 = (TitleTextView) titleLayout
					.findViewWithTag(titleClickIndex);
			crtClickedText1.setClicked(true);
		}
		setTitleFocusIndex(position);

	}

	/**
	 * Builds a fresh page1 filled with list and, when there are several tabs, an empty page2 for
	 * the next flip. Null or empty lists are ignored.
	 */
	public void updateContent(List<LeftListItemData> list, final int position,
			int width) {
		if (list == null || list.size() == 0) {
			return;
		}
		Log.i("jjj", "updating content, list size = " + list.size());
		crtIndex = position;
		pageFlipper.removeAllViews();
		Log.i("jjj", "updating content, subPageCount = " + subPageCount);
		page1 = new GridPage(context);
			page1.setFocusSwitchListener(this);
			pageFlipper.addView(page1);
			int max = pageCount;
			if (list.size() < pageCount) {
				max = list.size();
			}

			// Short lists get a divider narrower than the view; with width 1000 and div 1 it is
			// 870 pixels wide.
			if (list.size() < 10) {
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						width - (int) (130 / div),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				p.topMargin = (int) (10 / div);
				layout.updateViewLayout(dividerImage, p);
			} else {
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				p.topMargin = (int) (10 / div);
				layout.updateViewLayout(dividerImage, p);
			}

			Log.i("jjj", "page1 ready to update, max = " + max);
			// page1 is tagged with subPageIndex as its id, and the cell at position is selected,
			// which requests focus.
			page1.updateData(list, subPageIndex, position);

		// page2 stays empty until refrushContents fills whichever page is displayed after a flip.
		if (subPageCount > 1) {
			page2 = new GridPage(context);
			page2.setFocusSwitchListener(this);
			pageFlipper.addView(page2);
		}

		handleKey = true;
	}

	/**
	 * Refills the displayed page with list after a page change, and narrows the divider for short
	 * lists as updateContent does.
	 */
	public void refrushContents(List<LeftListItemData> list, int width) {

		if (list.size() < 10) {
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width
					- (int) (120 / div),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p.topMargin = (int) (10 / div);
			layout.updateViewLayout(dividerImage, p);
		} else {
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p.topMargin = (int) (10 / div);
			layout.updateViewLayout(dividerImage, p);
		}

		GridPage page = (GridPage) pageFlipper.getCurrentView();
		page.refurshData(list, subPageIndex);

	}

	/**
	 * Tab label; the clicked flag keeps the selected tab highlighted when it loses focus.
	 */
	public class TitleTextView extends TextView {

		private boolean clicked;

		public TitleTextView(Context context) {
			super(context);
			setTextSize((int) (40 / dipDiv));
			setTextColor(Color.WHITE);
			setAlpha(0.8f);
			setSingleLine();
			setFocusable(true);
			setClickable(true);
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, (int) (48 / div));
			setLayoutParams(p);
			setPadding((int) (39 / div), 0, (int) (39 / div), 0);
			setGravity(Gravity.CENTER);
			setOnFocusChangeListener(new OnFocusChangeListener() {

				// Gaining focus records the tab's tag in titleFocusIndex; losing it shows the
				// unfocused background only on the clicked tab.
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					TextView text = (TextView) v;
					if (hasFocus) {
						text.setAlpha(1.0f);
						titleFocusIndex = (Integer) text.getTag();
						text.setTextSize((int) (45 / dipDiv));
						text.setBackgroundResource(R.drawable.title_focuse_old);
					} else {
						if (clicked) {
							text.setAlpha(1.0f);
							text.setTextSize((int) (45 / dipDiv));
							text.setBackgroundResource(R.drawable.title_unfocuse_old);
						} else {
							text.setAlpha(0.8f);
							text.setTextSize((int) (40 / dipDiv));
							text.setBackground(null);
						}
					}

					// Padding is set again after the background change because background
					// drawables can apply their own padding.
					text.setPadding((int) (39 / div), 0, (int) (39 / div), 0);
				}
			});
			setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Returning true consumes the key so nothing moves while a switch or animation
					// runs.
					if (handleKey == false) {
						return true;
					}
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						Log.i("key", "title text key down");
						return onTitleKeyDown(keyCode, event);
					}
					return false;
				}
			});
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}

		/**
		 * Selection is mapped to focus plus background, so selecting a tab also moves input focus.
		 */
		@Override
		public void setSelected(boolean selected) {
			if (selected) {
				requestFocus();
				setBackgroundResource(R.drawable.title_focuse_old);
			} else {
				clearFocus();
				if (clicked) {
					setBackgroundResource(R.drawable.title_unfocuse_old);
				} else {
					setBackground(null);
				}
			}
		}

		public void setClicked(boolean clicked) {
			this.clicked = clicked;
			if (!clicked) {
				this.clicked = clicked;
				return;
			}
		}
	}

	/**
	 * One page of row × column cells whose view ids are column * i + j; getId is overridden to
	 * return the page's tab index instead.
	 */
	public class GridPage extends LinearLayout {
		private int count = 0;
		private Context context;
		private FocusSwitchListener listener;
		private int id;

		public GridPage(Context context) {
			super(context);
			this.context = context;
			createView();
		}

		/**
		 * p1 lays out the first column, p3 the last and p2 the middle ones; with column 10 and div
		 * 1 cells are 111 square, with 20 pixel margins on each side of middle cells.
		 */
		private void createView() {
			setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams p1 = null;
			LinearLayout.LayoutParams p2 = null;
			LinearLayout.LayoutParams p3 = null;
			if (column == 10) {
				int margin = (int) (20 / div);
				p1 = new LinearLayout.LayoutParams((int) (111 / div),
						(int) (111 / div));
				p1.rightMargin = (int) (1 / div);

				p2 = new LinearLayout.LayoutParams((int) (111 / div),
						(int) (111 / div));
				p2.leftMargin = margin;
				p2.rightMargin = margin;

				p3 = new LinearLayout.LayoutParams((int) (111 / div),
						(int) (111 / div));
				p3.leftMargin = (int) (1 / div);
			} else {
				p1 = new LinearLayout.LayoutParams((int) (615 / div),
						(int) (66 / div));
				p3 = new LinearLayout.LayoutParams((int) (615 / div),
						(int) (66 / div));
				p3.leftMargin = (int) (100 / div);
				p.topMargin = (int) (20 / div);
				p.bottomMargin = (int) (20 / div);
			}

			pageCount = row * column;
			for (int i = 0; i < row; i++) {
				LinearLayout layout = new LinearLayout(context);
				for (int j = 0; j < column; j++) {
					EpisodeTextView item = new EpisodeTextView(context);
					item.setId(column * i + j);
					if (j == 0) {
						layout.addView(item, p1);
					} else if (j == column - 1) {
						layout.addView(item, p3);
					} else {
						layout.addView(item, p2);
					}
				}
				addView(layout, p);
			}
		}

		/**
		 * Turns cell indexes into row and column; index 13 is row 1, column 3. For the old index
		 * -1, -1 / 10 is 0 in Java but -1 % 10 is -1, so getChildAt returns null and nothing is
		 * cleared. A position from 0 to count deselects the old cell, while any other only clears
		 * its background.
		 */
		public void setFocusIndex(int position, String st) {
			Log.i("eeee", "setting focus index = " + position + ">" + st);
			Log.i("eeee", "current focus index = " + focusIndex);

			LinearLayout prevFocusedRow = (LinearLayout) getChildAt(focusIndex
					/ column);
			if (prevFocusedRow != null) {
				EpisodeTextView prevFocusedText = (EpisodeTextView) prevFocusedRow
						.getChildAt(focusIndex % column);
				if (prevFocusedText != null) {

					if (position >= 0 && position <= count) {
						prevFocusedText.setSelected(false);
					} else {
						prevFocusedText.setBackground(null);
					}
				}
			}

			focusIndex = position;
			LinearLayout crtFocusedRow = (LinearLayout) getChildAt(focusIndex
					/ column);
			if (crtFocusedRow != null) {
				EpisodeTextView crtFocusedText = (EpisodeTextView) crtFocusedRow
						.getChildAt(focusIndex % column);
				if (crtFocusedText != null) {
					crtFocusedText.setSelected(true);
				}
			}
			
		}

		public int getCount() {
			return count;
		}

		public void setFocusSwitchListener(FocusSwitchListener listener) {
			if (listener == null) {
				return;
			}
			this.listener = listener;
		}

		/**
		 * With no items, keys go to the LinearLayout default. Otherwise arrows move within the
		 * grid and call the listener at page edges, passing the row for left and right and the
		 * column for down.
		 */
		public boolean processKeyDown(int keyCode, KeyEvent event) {
			boolean handled = true;
			if (count == 0) {
				handled = super.onKeyDown(keyCode, event);
			} else {
				switch (keyCode) {
				// From column 0, for example index 10, the handover passes row 1, and
				// handoverFocus focuses the last cell of that row on the previous page, 19.
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (focusIndex != -1 && focusIndex % column > 0) {
						setFocusIndex(focusIndex - 1, "t");
						break;
					}
					if (listener != null) {
						listener.handoverFocus(this,
								SkyPlayerEpisodesView.Direction.LEFT,
								focusIndex / column);
					}

					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Stops at the last item or the last column; the next page then focuses index
					// * column, the start of the same row.
					if (focusIndex != -1
							&& focusIndex < (count - 1)
							&& ((focusIndex % column) < (column - 1))) {
						setFocusIndex(focusIndex + 1, "t");
						break;
					}
					if (listener != null) {
						listener.handoverFocus(this,
								SkyPlayerEpisodesView.Direction.RIGHT,
								focusIndex / column);
					}
					break;

				case KeyEvent.KEYCODE_DPAD_UP:
					// On the top row focus goes to the tab of the displayed page and focusIndex
					// resets to 0, but only when a listener is set.
					if (focusIndex / column > 0) {
						setFocusIndex(focusIndex - column, "t");
					} else {
						if (listener != null) {
							focusIndex = 0;
							titleLayout.getChildAt(subPageIndex).requestFocus();
						}
					}
					break;

				case KeyEvent.KEYCODE_DPAD_DOWN:
					// Moves down a row, clamping to the last item; with count 15, index 3 goes to
					// 13 and index 7 goes to 14. On the last row the DOWN handover is ignored by
					// handoverFocus.
					if (focusIndex / column < (count - 1) / column) {
						if (focusIndex + column < count - 1) {
							setFocusIndex(focusIndex + column, "t");
						} else {
							setFocusIndex(count - 1, "b");
						}
					} else {
						if (listener != null) {
							listener.handoverFocus(this,
									SkyPlayerEpisodesView.Direction.DOWN,
									focusIndex % column);
						}
					}
					break;
				default:
					handled = super.onKeyDown(keyCode, event);
					break;
				}
			}
			return handled;
		}

		/**
		 * Only hides the page; cells keep their text and tags until the next fill.
		 */
		public void clearData() {
			setVisibility(View.INVISIBLE);
		}

		/**
		 * Shows the first row × column entries as numbers starting at 1, hides unused cells and
		 * stores each data item in its cell's tag. Null or empty lists are ignored.
		 */
		public void updateData(List<LeftListItemData> list, int id,
				int itemIndex) {
			if (list == null || list.size() == 0) {
				return;
			}
			this.id = id;
			Log.i("jjjjj", "grid page, list size = " + list.size() + ">>" + id);
			count = list.size();
			for (int i = 0; i < row; i++) {
				LinearLayout layout = (LinearLayout) getChildAt(i);
				for (int j = 0; j < column; j++) {
					Log.i("jjj", "i = " + i + ", j = " + j
							+ ", Problem occured");
					EpisodeTextView item = (EpisodeTextView) layout
							.getChildAt(j);
					final int index = column * i + j;
					if (index < count) {
						item.setText("" + (list.get(index).index + 1));
						item.setVisibility(View.VISIBLE);
						item.setTag(list.get(index));
					} else {
						item.setText("");
						item.setVisibility(View.GONE);
					}

					// Selecting the cell at itemIndex also requests focus on it.
					if (index == itemIndex) {
						item.setSelected(true);
					}
				}
			}
			ChangeFonts.changeViewFonts(this);
			setVisibility(View.VISIBLE);
		}

		/**
		 * Like updateData, but instead of focusing a cell it restores backgrounds: on crtPage the
		 * crtIndex cell gets itemunSelectedBg, and on other pages unfocused cells are cleared.
		 */
		public void refurshData(List<LeftListItemData> list, int id) {
			if (list == null || list.size() == 0) {
				return;
			}
			this.id = id;
			Log.i("jjjjj", "grid page, list size = " + list.size() + ">>" + id);
			count = list.size();
			for (int i = 0; i < row; i++) {
				LinearLayout layout = (LinearLayout) getChildAt(i);
				for (int j = 0; j < column; j++) {
					Log.i("jjj", "i = " + i + ", j = " + j
							+ ", Problem occured");
					EpisodeTextView item = (EpisodeTextView) layout
							.getChildAt(j);
					final int index = column * i + j;
					if (index < count) {
						item.setText("" + (list.get(index).index + 1));
						item.setTag(list.get(index));
						item.setVisibility(View.VISIBLE);
					} else {
						item.setText("");
						item.setVisibility(View.GONE);
					}

					if (id == crtPage) {
						if (item.getId() == crtIndex) {
							item.setBackgroundResource(itemunSelectedBg);
						}
					} else {
						if (!item.isFocused()) {
							item.setBackground(null);
						}
					}
				}
			}

			// A focus index past the new list's end moves to cell 0.
			if (focusIndex > list.size() - 1) {
				setFocusIndex(0, "w");
			}

			ChangeFonts.changeViewFonts(this);
			setVisibility(View.VISIBLE);
		}

		/**
		 * Returns the tab index last passed to updateData or refurshData, which refurshData
		 * compares with crtPage.
		 */
		@Override
		public int getId() {
			return id;
		}

	}

	/**
	 * Numbered episode cell; its view id is its index within the page.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class EpisodeTextView extends TextView {

		public EpisodeTextView(Context context) {
			super(context);
			setTextSize(textSize);
			setTextColor(Color.WHITE);
			setAlpha(0.8f);
			setSingleLine();
			setEllipsize(TextUtils.TruncateAt.MARQUEE);
			setMarqueeRepeatLimit(-1);
			setFocusable(true);
			setClickable(true);
			setGravity(Gravity.CENTER);
			setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					TextView textV = (TextView) v;
					if (hasFocus) {
						focusIndex = textV.getId();
						textV.setAlpha(1.0f);
						textV.setBackgroundResource(itemSelectedBg);
					} else {
						textV.setAlpha(0.8f);
						if (subPageIndex == crtPage) {
							if (textV.getId() == crtIndex) {
								textV.setBackgroundResource(itemunSelectedBg);
							} else {
								textV.setBackground(null);
							}
						} else {
							textV.setBackground(null);
						}
					}
					Log.i("eeee", "episode focus change, text = "
							+ ((TextView) v).getText() + ", hasFocus = "
							+ hasFocus);
				}
			});
			// Every cell routes key-down events to the displayed page, so navigation always uses
			// that page's count.
			setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						Log.i("key", "episode text key down");
						GridPage page = (GridPage) pageFlipper
								.getCurrentView();
						return page.processKeyDown(keyCode, event);
					}
					return false;
				}

			});
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView text = (TextView) v;
					text.setSelected(true);
					Message msg = mainHandler.obtainMessage();
					msg.what = SET_ITEM_MSG;
					msg.arg1 = Integer.parseInt(text.getText().toString()) - 1;
					mainHandler.sendMessage(msg);
					mListener.itemOnClick(1, 0);
				}
			});

			// Selecting on touch-down gives the cell focus, and returning false lets the click
			// listener still run.
			setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==KeyEvent.ACTION_DOWN){
						TextView text = (TextView) v;
						text.setSelected(true);
						Log.i("test_click",
								"episode text clicked, text = "
										+ text.getText());
					}
					
					return false;
				}
			});
		}

		private boolean isChildren = false;
		private boolean m_bDrawSideLine;
		private Paint m_TextPaint;

		/**
		 * m_TextPaint is the TextView's own paint, so style changes made here carry over to later
		 * draws.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			m_TextPaint = this.getPaint();
			if (!isChildren) {
				if (m_bDrawSideLine) {
					super.onDraw(canvas);
				} else {
					super.onDraw(canvas);
				}
			} else {
				if (m_bDrawSideLine) {					
						setTextColorUseReflection(Color.parseColor("#945e00"));
						m_TextPaint.setStrokeWidth((int) (5/div)); // 描边宽度
						m_TextPaint.setStyle(Paint.Style.STROKE); // 描边种类
						m_TextPaint.setFakeBoldText(true); // 外层text采用粗体
						super.onDraw(canvas);

						setTextColorUseReflection(Color.WHITE);
						m_TextPaint.setStrokeWidth(0); // 内层text采用默认画笔
						m_TextPaint.setStyle(Paint.Style.FILL);
						m_TextPaint.setFakeBoldText(true); // 内层text采用粗体
						super.onDraw(canvas);				 
				} else {
					setTextColorUseReflection(Color.parseColor("#494747"));
					m_TextPaint.setStrokeWidth(0);
					m_TextPaint.setStyle(Paint.Style.FILL);
					m_TextPaint.setFakeBoldText(false);
				}
			}
			super.onDraw(canvas);
		}

		/**
		 * 设置字体默认颜色，避免重绘而无法同时处理画笔颜色与textView颜色
		 */
		private void setTextColorUseReflection(int color) {
			Field field = null;
			try {
				field = TextView.class.getDeclaredField("mCurTextColor");
				field.setAccessible(true);
				field.set(this, color); // 设置mCurTextColor属性
				field.setAccessible(false);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			m_TextPaint.setColor(color);

		}

		/**
		 * Deselecting a cell on another tab's page leaves its background unchanged and only clears
		 * focus.
		 */
		@Override
		public void setSelected(boolean selected) {

			Log.i("ccapi", "commmm");
			if (selected) {

				requestFocus();
				setBackgroundResource(itemSelectedBg);
			} else {
				if (subPageIndex == crtPage) {
					if (getId() == crtIndex) {
						setBackgroundResource(itemunSelectedBg);
					} else {
						setBackground(null);
					}
				}

				clearFocus();
			}

		}
	}

	/**
	 * Up confirms the clicked tab through itemOnClick(0, index). Left and right wrap around, so
	 * with four tabs left from 0 goes to 3, and enable title reloads. Down focuses cell 0 of the
	 * displayed page.
	 */
	private boolean onTitleKeyDown(int keyCode, KeyEvent event) {
		boolean processedKey = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			TitleTextView curFocusedText = (TitleTextView) titleLayout
					.findViewWithTag(titleClickIndex);
			curFocusedText.setClicked(true);
			mListener.itemOnClick(0, titleClickIndex);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			titleKeyActive = true;
			if (titleClickIndex > 0) {
				// handleKey is set back to true inside setTitleFocusIndex, which
				// setTitleClickIndex calls.
				handleKey = false;
				setTitleClickIndex(titleClickIndex - 1);
			} else if (titleClickIndex == 0) {
				handleKey = false;
				setTitleClickIndex(titleCount - 1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			titleKeyActive = true;
			if (titleClickIndex < titleCount - 1) {
				handleKey = false;
				setTitleClickIndex(titleClickIndex + 1);
			} else if (titleClickIndex == titleCount - 1) {
				handleKey = false;
				setTitleClickIndex(0);
			}
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			titleLayout.getChildAt(titleFocusIndex).clearFocus();
			GridPage page = (GridPage) pageFlipper.getCurrentView();
			if (page != null) {
				page.setFocusIndex(0, "b");
			}

			cgyScroll.setScrollX(cgyScroll.getScrollX());
			cgyScroll.setScrollY(cgyScroll.getScrollY());
			break;
		default:
			processedKey = super.onKeyDown(keyCode, event);
			break;
		}
		return processedKey;
	}

	/**
	 * Makes the layout below the heading visible, focuses the tab tagged id when present, and
	 * restores the heading to full opacity and its 50 text size.
	 */
	public void setDownFocuse(int id) {
		getChildAt(1).setVisibility(View.VISIBLE);
		TitleTextView curFocusedText = (TitleTextView) titleLayout
				.findViewWithTag(id);
		if (curFocusedText != null) {
			curFocusedText.requestFocus();
		}
		
		TextView textV = (TextView) getChildAt(0);
		textV.setAlpha(1.0f);
		textV.setTextSize(50/dipDiv);
	}

	/**
	 * Called by a GridPage when focus leaves an edge; left and right change the tab, reload its
	 * data and flip pages, while up returns focus to the title row.
	 */
	@Override
	public void handoverFocus(View view, SkyPlayerEpisodesView.Direction direction, int index) {
		GridPage page;
		
		switch (direction) {
		case LEFT:
			if (subPageIndex > 0) {
				subPageIndex--;
				Message msg = mainHandler.obtainMessage();
				msg.what = UPDATE_LIST_MSG;
				msg.arg1 = subPageIndex;
				mainHandler.sendMessage(msg);

				// Pages alternate between the two flipper children, so going from tab 2 to tab 1
				// shows child 1.
				page = (GridPage) pageFlipper.getChildAt(subPageIndex % 2);
				int position = (index + 1) * column - 1;

				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.in_leftright);
				// The listener blocks title keys during the slide and then updates the clicked tab
				// and focuses position.
				anim.setAnimationListener(new FlipPageAnimListener(page,
						position));
				pageFlipper.setInAnimation(anim);
				pageFlipper.setOutAnimation(context, R.anim.out_leftright);
				pageFlipper.setDisplayedChild(subPageIndex % 2);

				page.setFocusIndex(position, "a");
			}
			break;
		case RIGHT:
			if (subPageIndex < subPageCount - 1) {
				subPageIndex++;
				Message msg = mainHandler.obtainMessage();
				msg.what = UPDATE_LIST_MSG;
				msg.arg1 = subPageIndex;
				mainHandler.sendMessage(msg);

				page = (GridPage) pageFlipper.getChildAt(subPageIndex % 2);

				// Unlike moving left, the tab styling and focus change at once and no animation
				// listener is set.
				setcrtTitleClickIndex(subPageIndex, 0);

				int newPosition = index * column;

				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.in_rightleft);

				pageFlipper.setInAnimation(anim);
				pageFlipper.setOutAnimation(context, R.anim.out_rightleft);
				pageFlipper.setDisplayedChild(subPageIndex % 2);

				page.setFocusIndex(newPosition, "c");

			}
			break;
		case UP:
			// Index -1 clears the old cell's background without a full deselect before the focused
			// tab takes focus.
			page = (GridPage) pageFlipper.getCurrentView();
			page.setFocusIndex(-1, "o");
			titleLayout.getChildAt(titleFocusIndex).requestFocus();
			break;
		default:
			break;
		}

	}

	/**
	 * Runs when a leftward flip animation ends; its focusIndex is the target cell on the incoming
	 * page, separate from the outer focusIndex.
	 */
	public class FlipPageAnimListener implements Animation.AnimationListener {

		private GridPage page;
		private int focusIndex;

		public FlipPageAnimListener(GridPage page, int focusIndex) {
			this.page = page;
			this.focusIndex = focusIndex;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			handleKey = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			setcrtTitleClickIndex(subPageIndex, 0);
			page.setFocusIndex(focusIndex, "y");
			handleKey = true;
		}
	}
}
