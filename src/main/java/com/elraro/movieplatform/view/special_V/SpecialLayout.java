/*
 * Places SpecialView items on a grid of rows, working out each item's screen position from items
 * already placed. It also offers helpers that find items by flat index, id or tag, then bind data,
 * show or hide them, or move focus. setSize must create the row lists before addSubView is called.
 * Each item's id is row * 10 + cols, and its tag is that id as text. The per-row id lists in
 * container are the shared state: lookups walk them row by row, so an item's flat index is its
 * position counted across rows in order.
 */
package com.elraro.movieplatform.view.special_V;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.base.ListData;

import java.util.ArrayList;

public class SpecialLayout extends FrameLayout {

	private int focusId = 0;
	private Context mContext;
	public int Margin_Num = MoviePlatformActivity.getResolutionValue(33);
	private int size_r = 0;
	private String tag_id = "";
	public int first_x = 0;
	public int first_y = 0;
	/**
	 * x, y, id, tag_id and lp are scratch values that each addSubView call overwrites. y keeps its
	 * last value between calls.
	 */
	private int x = 0;
	private int y = 0;
	private int id;
	private LayoutParams lp;
	private ArrayList<Integer> pre_ids;
	private ArrayList<Integer> ids;
	/**
	 * One list per row, each holding that row's item ids in column order.
	 */
	private ArrayList<ArrayList<Integer>> container;

	public SpecialLayout(Context context) {
		super(context);

		this.mContext = context;
		this.setBackgroundColor(Color.TRANSPARENT);
		container = new ArrayList<ArrayList<Integer>>();
		this.setLongClickable(true);
	}

	/**
	 * ids and pre_ids point at row lists inside container, so clearing them empties those rows
	 * too. Child views and size_r are left unchanged.
	 */
	public void cleanContainer (){
		if (container != null) {
			container.clear();
		}

		if (ids != null) {
			ids.clear();
		}

		if (pre_ids != null) {
			pre_ids.clear();
		}
	}

	/**
	 * Tags are the text ids set by addSubView, for example "12" for row 1, column 2. Every child's
	 * tag is read as a String. Focus is requested only if the matching item does not already hold
	 * it.
	 */
	public void setIndexViewFocus(String tag) {
		for (int i = 0; i < getChildCount(); i++) {

			String tagID = (String) getChildAt(i).getTag();

				if (tagID.equals(tag)) {
					Log.v("uiviewservice _ local", "titleView.isFocused!!!!!!!!!!    tagID === "+tagID);
					SpecialItemView view = ((SpecialItemView) getChildAt(i));
					Log.v("uiviewservice _ local", "titleView.isFocused!!!!!!!!!!    !!! +  "+view.getId());
					if ((view != null) && (!view.hasFocus())) {
						view.setFocusable(true);
						view.requestFocus();
					}
				}
		}
	}



	/**
	 * Only SpecialItemView children change, so a title view added with addTitleView is skipped.
	 */
	public void setItemsState(boolean is) {
		for (int i = 0; i < getChildCount(); i++) {
				SpecialItemView view = getChildAt(i) instanceof SpecialItemView ? (SpecialItemView) getChildAt(i) : null;
				if (view != null) {
					view.setFocusable(is);
				}
		}
	}

		public void setItemsVoiced(String name) {
			for (int i = 0; i < getChildCount(); i++) {
					SpecialItemView view = getChildAt(i) instanceof SpecialItemView ? (SpecialItemView) getChildAt(i) : null;
					if (view != null) {
						view.setSpecialItemVoiced(name);
					}
			}
		}



	/**
	 * Matches on the view id (row * 10 + cols) and stops at the first match.
	 */
	public void setFocusItem(int id) {
		int tagID;
		for (int i = 0; i < getChildCount(); i++) {
			tagID = Integer.valueOf(getChildAt(i).getId());
			if (tagID == id) {
				SpecialItemView view = (SpecialItemView) getChildAt(i);
				if (view != null) {
					view.setVisibility(View.VISIBLE);
					view.setFocusable(true);
					view.requestFocus();
				}
				break;
			}
		}
	}

	/**
	 * Appends r empty rows to whatever container already holds and sets size_r to r, which limits
	 * the rows addSubView accepts.
	 */
	public void setSize(int r) {
		this.size_r = r;

		first_x = MoviePlatformActivity.getResolutionValue(31);
		first_y = MoviePlatformActivity.getResolutionValue(31);

		for (int i = 0; i < this.size_r; i++) {
			container.add(new ArrayList<Integer>());
		}
	}

	public void setItemValue(ListData data, int index) {

		SpecialItemView view = (SpecialItemView) QueryView(index);
		if (view == null) {
			Log.v("uiviewservice _ local", "view is null!!!!!!!!!  ");
		}
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.updateViewData(data);
		}
	}

	/**
	 * Items 0 to size - 1 are shown with their data reset to null, and items from size up to the
	 * child count are hidden. With 5 children and size 3, items 0 to 2 are cleared and items 3 and
	 * 4 become invisible.
	 */
	public void hindNoDataItem(int size) {
		int count = getChildCount();
		
		for (int j = 0; j < size; j++) {
			SpecialItemView view = (SpecialItemView) QueryView(j);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.updateViewData(null);
			}
		}
		
		for (int i = size; i < count; i++) {
			SpecialItemView view = (SpecialItemView) QueryView(i);
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Acts only when size is 0 or less and the layout has children. In that case only the first
	 * item is made unfocusable and invisible.
	 */
	public void setNoDataItem(int size) {
		int count = getChildCount();
		for (int i = size; i < count; i++) {
			if (i == 0) {
				SpecialItemView view = (SpecialItemView) QueryView(i);
				if (view != null) {
					view.setFocusable(false);

					view.setVisibility(View.INVISIBLE);

				}
			}
		}
	}

	/**
	 * Flat indices run up to the child count. Indices with no grid item return null and are not
	 * counted.
	 */
	public int getVisibleViewCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			SpecialItemView view = (SpecialItemView) QueryView(i);
			if (view != null && view.getVisibility() == View.VISIBLE) {
				count++;
			}
		}
		return count;
	}

	public void setItemClickListener(int index, ListData data) {
		SpecialItemView view = (SpecialItemView) QueryView(index);
		if (view != null) {
			view.setViewClickEvent(data);
		}
	}

	/**
	 * The listener is attached only while the item holds focus.
	 */
	public void setItemSelectListener(int index, ListData data){
		SpecialItemView view = (SpecialItemView) QueryView(index);
		if (view != null) {
			if (view.hasFocus()) {
				view.setViewSelectListener(data);
			}
		}
	}
	/**
	 * Returns false if row is outside 0 to size_r - 1, cols is negative or past the row's end, or
	 * a child already has the id. cols equal to the row size appends; a smaller cols inserts the
	 * id before later ones but does not move their views. m_v must be a SpecialItemView because of
	 * the cast below.
	 */
	public boolean addSubView(SpecialView m_v, int row, int cols) {

		// View ids encode the grid position as row * 10 + cols
		id = row * 10 + cols;

		tag_id = String.valueOf((row *10 + cols) + "");

		if (row < 0 || row >= size_r || cols < 0) {
			return false;
		}

		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			if (getChildAt(i).getId() == id) {
				return false;
			}
		}

		ids = container.get(row);

		if (cols > ids.size()) {
			return false;
		} else {
			ids.add(cols, id);
			if (cols == 0) {
				x = first_x;

			} else {

				// Columns overlap: a previous item at x 31 with width 400 puts this one at 31 +
				// 400 - 144 = 287, if the scaled value is 144.
				SpecialView preView = (SpecialView) this
						.findViewById((int) ids.get(cols - 1));
				x = preView.getXPostion() + preView.getWidthSize() - MoviePlatformActivity.getResolutionValue(144);


			}

			if (row != 0) {

				// The first item in the row above whose right edge passes x sets y just below its
				// bottom edge, adjusted by Margin_Num and 81 scaled units. If no item qualifies, y
				// keeps the value from the previous call.
				pre_ids = container.get(row - 1);

				for (int i = 0; i < pre_ids.size(); i++) {
					SpecialView view = (SpecialView) this
							.findViewById((int) pre_ids.get(i));
					int pre_x = view.getXPostion() + view.getWidthSize();

					if (x < pre_x) {
						y = view.getYPostion() + view.getHeightSize()
								+ Margin_Num  - MoviePlatformActivity.getResolutionValue(81);
						break;
					}
				}

			} else {
				y = first_y;
			}

			m_v.setId(id);
			((SpecialItemView) m_v).content_layout.setId(id);
			m_v.setTag(tag_id);

			lp = new LayoutParams(m_v.getWidthSize(), m_v.getHeightSize());
			// The stored x and y leave out the 25-unit top offset, so calculations for
			// neighbouring items use the unshifted values.
			lp.setMargins(x, MoviePlatformActivity.getResolutionValue(25) + y, 0, 0);

			m_v.setXPosition(x);
			m_v.setYPosition(y);

			addView(m_v, lp);

			return true;
		}
	}

	public  boolean addTitleView(View view){

			LayoutParams menuParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			menuParams.gravity = Gravity.LEFT | Gravity.TOP;
			if (view != null) {
				addView(view, menuParams);
			}

		return true;
	}

	/**
	 * The new view takes the old one's id slot, and its position is recomputed from its
	 * neighbours. Returns true even if addSubView refuses the view.
	 */
	public boolean ReplaceView(SpecialView newView, int row, int cols) {
		SpecialView preView = (SpecialView) this
				.findViewById((int) container.get(row).get(cols));
		removeView(preView);

		container.get(row).remove(cols);

		addSubView(newView, row, cols);

		return true;
	}

	/**
	 * Only detaches the view. Its id stays in the row list, so later lookups at that index return
	 * null.
	 */
	public boolean DeleteView(int index) {
		SpecialView view = QueryView(index);
		if (view != null) {
			removeView(view);
		}
		return true;
	}

	public SpecialView QueryView(int row, int cols) {
		int view_ID = row * 10 + cols;
		SpecialView queryView = (SpecialView) this.findViewById(view_ID);
		return queryView;
	}

	public void setMetroViewEnabled(int index) {
			SpecialView v = QueryView(index);
			v.setFocusable(false);
	}

	/**
	 * Subtracts each row's size from index until the index fits in a row. With rows of 3 and 2
	 * items, index 4 becomes 4 - 3 = 1 and resolves to id 11.
	 */
	public SpecialView QueryView(int index) {
		if (index < 0) {
			return null;
		} else {
			int r = container.size();
			for (int i = 0; i < r; i++) {
				int range = container.get(i).size();
				if (index < range) {
					try {
						return (SpecialView) this.findViewById((int) container
								.get(i).get(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				index -= container.get(i).size();
			}
			return null;
		}
	}

	/**
	 * Uses the same row walk as QueryView(int) but returns the stored id, or -1 if none.
	 */
	public int getItemID(int index) {
		if (index < 0) {
			return -1;
		} else {
			int r = container.size();
			for (int i = 0; i < r; i++) {
				int range = container.get(i).size();
				if (index < range) {
					try {

						return container.get(i).get(index);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				index -= container.get(i).size();
			}
			return -1;
		}
	}

	public void setFocusId(int i) {
		focusId = i;
	}

	public int getFocusId() {
		return focusId;
	}

}
