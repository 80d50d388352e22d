/*
 * Lays out Special_backView items in the same row grid, id scheme and flat-index lookups as
 * SpecialLayout, as the layer behind it. Grid placement is the same apart from different offsets:
 * the first cell sits at 60 scaled units, and children are pinned top-left with 20 and 50 unit
 * shifts. Beyond SpecialLayout it can delete from a row and move later items left, set item text
 * state, and toggle enabled on every item. setSize must run before addSubView.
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

public class Special_VbackLayout extends FrameLayout{
	
	public int Margin_Num = MoviePlatformActivity.getResolutionValue(33);
	private int size_r = 0;
	private Context mContext;
	private String tag_id = "";
	public int first_x = 0;
	public int first_y = 0;
	private int x = 0;
	private int y = 0;
	private int id;
	private LayoutParams lp;
	private ArrayList<Integer> pre_ids;
	private ArrayList<Integer> ids;
	/**
	 * Per-row lists of item ids in column order. The flat index counts across these rows in order.
	 */
	private ArrayList<ArrayList<Integer>> container;

	public Special_VbackLayout(Context context) {
		super(context);

		this.mContext = context;
		this.setBackgroundColor(Color.TRANSPARENT);
		container = new ArrayList<ArrayList<Integer>>();
		this.setLongClickable(true);
		
	}
	
	/**
	 * ids and pre_ids alias rows in container, so this empties those rows too. Child views and
	 * size_r are untouched.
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
	 * Tags are the text ids set by addSubView, such as "12". Each child's tag is cast to String,
	 * and a match is cast to SpecialItem_backView.
	 */
	public void setIndexViewFocus(String tag) {
		for (int i = 0; i < getChildCount(); i++) {
			
			String tagID = (String) this.getChildAt(i).getTag();

				if (tagID.equals(tag)) {
					Log.v("uiviewservice _ local", "titleView.isFocused!!!!!!!!!!    tagID === "+tagID);
					SpecialItem_backView view = ((SpecialItem_backView) this.getChildAt(i));
					Log.v("uiviewservice _ local", "titleView.isFocused!!!!!!!!!!    !!! +  "+view.getId());
					if ((view != null) && (!view.hasFocus())) {
						view.setFocusable(true);
						view.requestFocus();
					}
				}
		}
	}
	
	/**
	 * Every child is cast to SpecialItem_backView before its focusability is set.
	 */
	public void setItemsState(boolean is) {
		for (int i = 0; i < this.getChildCount(); i++) {
				SpecialItem_backView view = (SpecialItem_backView) this.getChildAt(i);
				if (view != null) {
					view.setFocusable(is);
				}
		}
	}
	
	public void setFocusItem(int id) {
		int tagID;
		for (int i = 0; i < this.getChildCount(); i++) {
			tagID = Integer.valueOf(this.getChildAt(i).getId());
			if (tagID == id) {
				SpecialItem_backView view = (SpecialItem_backView) this.getChildAt(i);
				if (view != null) {
					view.setFocusable(true);
					view.requestFocus();
				}
				break;
			}
		}
	}
	
	/**
	 * Appends r empty rows and sets size_r to r, which limits the rows addSubView accepts.
	 */
	public void setSize(int r) {
		this.size_r = r;

		first_x = MoviePlatformActivity.getResolutionValue(60);
		first_y = MoviePlatformActivity.getResolutionValue(60);


		for (int i = 0; i < this.size_r; i++) {
			container.add(new ArrayList<Integer>());
		}
	}
	
	public void setItemValue(ListData data, int index) {
		
		final SpecialItem_backView view = (SpecialItem_backView) QueryView(index);
		if (view == null) {
			Log.v("uiviewservice _ local", "view is null!!!!!!!!!  ");
		}
		
		if (view != null) {
			
			view.setVisibility(View.VISIBLE);
			view.updateViewData(data);
			
		}
	}
	
	/**
	 * With 5 children and size 2, items 0 and 1 are shown with null data and items 2 to 4 are
	 * hidden.
	 */
	public void hindNoDataItem(int size) {
		int count = getChildCount();
		
		for (int j = 0; j < size; j++) {
			SpecialItem_backView view = (SpecialItem_backView) QueryView(j);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.updateViewData(null);
			}
		}
		
		for (int i = size; i < count; i++) {
			SpecialItem_backView view = (SpecialItem_backView) QueryView(i);
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Changes something only when size is 0 or less and there are children; then only item 0
	 * becomes unfocusable and invisible.
	 */
	public void setNoDataItem(int size) {
		int count = getChildCount();
		for (int i = size; i < count; i++) {
			if (i == 0) {
				SpecialItem_backView view = (SpecialItem_backView) QueryView(i);
				if (view != null) {
					view.setFocusable(false);
						
						view.setVisibility(View.INVISIBLE);
					
				}
			}
		}
	}
	
	public int getVisibleViewCount() {
		int count = 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			SpecialItem_backView view = (SpecialItem_backView) QueryView(i);
			if (view != null && view.getVisibility() == View.VISIBLE) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * type 0 sets the text state on, and any other value sets it off. An item must exist at the
	 * flat index.
	 */
	public void setItemText(int index, int type) {
		SpecialItem_backView view = (SpecialItem_backView) QueryView(index);
		if (type == 0) {
			view.setTextState(true);
		} else {
			view.setTextState(false);
		}
	}
	
	/**
	 * Refuses a row outside 0 to size_r - 1, a negative cols, cols past the row's end or an id
	 * already in use. cols equal to the row size appends. m_v must be a SpecialItem_backView for
	 * the cast below.
	 */
	public boolean addSubView(Special_backView m_v, int row, int cols) {

		// View ids encode the grid position as row * 10 + cols
		id = row * 10 + cols;
		
		tag_id = String.valueOf((row *10 + cols) + "");

		if (row < 0 || row >= size_r || cols < 0) {
			return false;
		}
		
		int size = this.getChildCount();
		for (int i = 0; i < size; i++) {
			if (this.getChildAt(i).getId() == id) {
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

				// Each column starts Margin_Num minus 118 scaled units after the previous item's
				// right edge. With the previous item at x 60 and width 300, and scaled values 33
				// and 118, x is 60 + 300 + 33 - 118 = 275.
				Special_backView preView = (Special_backView) this
						.findViewById((int) ids.get(cols - 1));
				x = preView.getXPostion() + preView.getWidthSize() + Margin_Num  - MoviePlatformActivity.getResolutionValue(118);


			}

			if (row != 0) {
				
				// Scans the row above from left to right. The first item reaching past x sets y
				// from its bottom edge plus Margin_Num minus 81 units. If none does, y keeps its
				// previous value.
				pre_ids = container.get(row - 1);

				for (int i = 0; i < pre_ids.size(); i++) {
					Special_backView view = (Special_backView) this
							.findViewById((int) pre_ids.get(i));
					int pre_x = view.getXPostion() + view.getWidthSize();

					if (x < pre_x) {
						y = view.getYPostion() + view.getHeightSize()
								+ Margin_Num   - MoviePlatformActivity.getResolutionValue(81);
						break;
					}
				}

			} else {
				y = first_y;
			}
			
			m_v.setId(id);
			((SpecialItem_backView) m_v).content_layout.setId(id);
			m_v.setTag(tag_id);
			

			lp = new LayoutParams(m_v.getWidthSize(), m_v.getHeightSize());
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			// The stored x and y leave out these 20 and 50 unit offsets.
			lp.setMargins(MoviePlatformActivity.getResolutionValue(20) + x,MoviePlatformActivity.getResolutionValue(50) + y, 0, 0);

			m_v.setXPosition(x);
			m_v.setYPosition(y);

			this.addView(m_v, lp);

			return true;
		}
	}
	
	public  boolean addTitleView(View view){

			LayoutParams menuParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			menuParams.gravity = Gravity.LEFT | Gravity.TOP;
			if (view != null) {
				this.addView(view, menuParams);
			}

		return true;
	}
	
	/**
	 * The new view reuses the old slot, so it gets the same id, and its position is recomputed.
	 * Returns true whatever addSubView returns.
	 */
	public boolean ReplaceView(Special_backView newView, int row, int cols) {
		Special_backView preView = (Special_backView) this
				.findViewById((int) container.get(row).get(cols));
		this.removeView(preView);

		container.get(row).remove(cols);

		addSubView(newView, row, cols);

		return true;
	}
	
	/**
	 * Removes every view from cols to the row's end, then re-adds all but the first at cols, cols
	 * + 1 and so on, so later items move left one column and take new ids. In a row of 4 with cols
	 * 1, items 1 to 3 are removed and old items 2 and 3 return at columns 1 and 2. The old ids
	 * are dropped from the row list before the views are re-added.
	 */
	public boolean DeleteView(int row, int cols) {
		// cols must not exceed the row size, because both arrays are sized before the check below.
		Special_backView[] d_view = new Special_backView[container.get(row).size() - cols];
		Special_backView[] a_view = new Special_backView[container.get(row).size() - cols];
		Log.e("MetroView[]", "a_view.length====: "+a_view.length);
		if (cols < container.get(row).size()) {
			for (int i = 0; i < (container.get(row).size() - cols); i++) {
				d_view[i] = (Special_backView) this.findViewById((int) container.get(row).get(cols + i));
				a_view[i] = (Special_backView) this.findViewById((int) container.get(row).get(cols + i));
				removeView(d_view[i]);
			}
			// Dropping the old ids makes the row end at cols, so each addSubView below appends and
			// its id check finds no clash.
			container.get(row).subList(cols, container.get(row).size()).clear();

			for (int j = 0; j < (a_view.length - 1); j++) {
				// addSubView gives each moved view a new id, tag and position for its new column.
				addSubView(a_view[j+1], row, (cols + j));
			}
		}


		return true;
	}
	
	public Special_backView QueryView(int row, int cols) {
		int view_ID = row * 10 + cols;
		Special_backView queryView = (Special_backView) this.findViewById(view_ID);
		return queryView;
	}
	
	/**
	 * hasNet true enables each item found by flat index, and false disables it.
	 */
	public void setMetroViewEnabled(boolean hasNet) {
		for (int i = 0; i < getChildCount(); i++) {
			Special_backView v = QueryView(i);
			if (v != null) {
				if (!hasNet) {
					v.setEnabled(false);
				} else {
					v.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * With rows of 3 and 2 items, index 4 drops row 0 (4 - 3 = 1) and returns the view with id 11.
	 */
	public Special_backView QueryView(int index) {
		if (index < 0) {
			return null;
		} else {
			int r = container.size();
			for (int i = 0; i < r; i++) {
				int range = container.get(i).size();
				if (index < range) {
					try {
						return (Special_backView) this.findViewById((int) container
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
	 * Same walk as QueryView(int), but returns the id itself, or -1 for a negative or out-of-range
	 * index.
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

}
