/*
 * Lays out Special_HView children at absolute positions in a row-by-row grid inside a FrameLayout,
 * and can also hold a full-width title view. setSize must run first to create the per-row id lists
 * in container. addSubView then gives each child the id row * 10 + cols, records it in its row
 * list, and places it to the right of its left neighbour and below the row above. QueryView(index)
 * and getItemID walk those row lists in order to turn a flat index into a child, which the show,
 * hide, focus and data methods rely on.
 */
package com.elraro.movieplatform.view.special_H;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.ArrayList;

public class Special_HLayout extends FrameLayout {
	/**
	 * Only stored and returned by setFocusId and getFocusId; nothing else in this layout reads it.
	 */
	private int focusId = 0;
	public int Margin_V = MoviePlatformActivity.getResolutionValue(10); // 默认控件距离

	public int Margin_H = MoviePlatformActivity.getResolutionValue(8); // 默认控件距离

	/**
	 * Row count set by setSize; addSubView rejects any row at or past it.
	 */
	private int size_r = 0;
	private String tag_id = "";
	public int first_x = 0;
	public int first_y = 0;
	/**
	 * Scratch coordinates for the item being placed; y keeps its last value when no view in the
	 * row above reaches past the new x.
	 */
	private int x = 0;
	private int y = 0;
	private int id;
	/**
	 * One list of child ids per row, kept in left-to-right order; the flat index order is row 0
	 * first, then row 1, and so on.
	 */
	private ArrayList<ArrayList<Integer>> container;
	private ArrayList<Integer> ids;
	private ArrayList<Integer> pre_ids;

	private FrameLayout.LayoutParams lp;

	private Context mContext;

	public Special_HLayout(Context context) {
		super(context);
		mContext = context;
		this.setBackgroundColor(0);
		container = new ArrayList<ArrayList<Integer>>();
		this.setLongClickable(true);
		
		ChangeFonts.changeViewFonts(this);
	}

	/**
	 * Clears the row lists themselves, so setSize must run again before addSubView can be used;
	 * the child views stay attached.
	 */
	public void cleanContainer() {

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

	public void setIndexViewFocus(String tag) {
		// Matches by tag, which addSubView sets to the decimal text of the id, e.g. "12" for row
		// 1, column 2; every matching child is focused, not just the first.
		for (int i = 0; i < this.getChildCount(); i++) {
			String tagID = (String) this.getChildAt(i).getTag();
			if (tagID.equals(tag)) {
				Log.v("uiviewservice _ local",
						"titleView.isFocused!!!!!!!!!!    tagID === " + tagID);
				SpecialItem_HView view = (SpecialItem_HView) this.getChildAt(i);
				Log.v("uiviewservice _ local",
						"titleView.isFocused!!!!!!!!!!    !!! +  "
								+ view.getId());
				if (view != null && !view.hasFocus()) {

					view.setFocusable(true);
					view.requestFocus();
				}
			}
		}

	}

	// 设置所有item的语音播报
	public void setItemsVoiced(String name) {
		for (int i = 0; i < this.getChildCount(); i++) {
			SpecialItem_HView view = (SpecialItem_HView) this.getChildAt(i);
			if (view != null) {
				view.setSpecialItemVoiced(name);
			}
		}
	}

	// 设置所有item的可获得焦点的状态
	public void setItemsState(boolean is) {
		for (int i = 0; i < this.getChildCount(); i++) {
			SpecialItem_HView view = (SpecialItem_HView) this.getChildAt(i);
			if (view != null) {

				view.setFocusable(is);
			}
		}
	}

	public void setFocusItem(int id) {
		for (int i = 0; i < this.getChildCount(); i++) {
			int tagID = (int) this.getChildAt(i).getId();

			// Stops at the first child whose view id matches; ids follow row * 10 + cols.
			if (tagID == id) {
				SpecialItem_HView view = (SpecialItem_HView) this.getChildAt(i);

				if (view != null) {
					view.setFocusable(true);
					view.requestFocus();

				}
				break;
			}
		}

	}

	public void setSize(int r)

	{
		size_r = r;
		// 初始的长宽位置 默认为值
		first_x = MoviePlatformActivity.getResolutionValue(60);
		first_y = MoviePlatformActivity.getResolutionValue(60);

		// Appends rows rather than replacing them, so calling it twice without cleanContainer
		// leaves extra empty rows at the end.
		for (int i = 0; i < size_r; i++) {
			container.add(new ArrayList<Integer>());
		}
	}

	public void setItemValue(ListData data, int index) {
		SpecialItem_HView view = (SpecialItem_HView) QueryView(index);
		if (view == null)
			Log.v("uiviewservice _ local", "view is null!!!!!!!!!  ");
		if (view != null) {
			view.setVisibility(VISIBLE);
			view.updateViewData(data);
		}
	}

	public void hindNoDataItem(int size) {

		int count_all = this.getChildCount();
		// Shows the first size items with empty data and hides every later index; indices past the
		// last row list resolve to null and are skipped.
		for (int j = 0; j < size; j++) {
			SpecialItem_HView view = (SpecialItem_HView) QueryView(j);
			if (view != null) {
				view.setVisibility(VISIBLE);
				view.updateViewData(null);
			}

		}
		for (int i = size; i < count_all; i++) {
			SpecialItem_HView view = (SpecialItem_HView) QueryView(i);
			if (view != null) {
				view.setVisibility(INVISIBLE);
			}

		}
	}

	public void setNoDataItem(int size) {
		int count_all = this.getChildCount();
		// Only index 0 is ever acted on, so this hides and unfocuses the first item only when size
		// is 0 or less.
		for (int i = size; i < count_all; i++) {
			if (i == 0) {
				SpecialItem_HView view = (SpecialItem_HView) QueryView(i);
				if (view != null) {
					view.setFocusable(false);
					view.setVisibility(INVISIBLE);
				}
			}
		}
	}

	public int getVisibleViewCount() {
		int count = 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			SpecialItem_HView view = (SpecialItem_HView) QueryView(i);
			if (view != null && view.getVisibility() == VISIBLE) {
				count++;
			}

		}
		return count;
	}

	public void setItemClickListener(int index, ListData data) {
		SpecialItem_HView view = (SpecialItem_HView) QueryView(index);
		if (view != null) {
			view.setViewClickEvent(data);
		}
	}

	/**
	 * @param row
	 *            在第几排
	 * @param cols
	 *            row中从左到右的 索引
	 */

	public boolean addSubView(Special_HView m_v, int row, int cols) {
		Log.v("zhoufeng'an", m_v.toString());
		// Example: row 2, column 3 gives id 23 and tag "23".
		id = row * 10 + cols;
		tag_id = String.valueOf(row * 10 + cols);

		if (row < 0 || row >= size_r || cols < 0) {
			return false;
		}

		// 获取 整体控件的个数
		int size = this.getChildCount();
		// 获取 View 控件的 子控件 所有Id
		for (int i = 0; i < size; i++) {
			// 如果 已经存在当前ID
			if (this.getChildAt(i).getId() == id) { // 失败
				return false;
			}
		}

		ids = container.get(row);
		// cols may equal the row's current size, which appends, but not exceed it; inserting
		// earlier shifts later ids along in the list without moving their views.
		if (cols > ids.size()) { // 失败
			return false;
		}
		ids.add(cols, id); // 加入排序
		Special_HView preView = null;
		if (cols == 0) {
			x = first_x;
		} else {
			// x is the left neighbour's stored x plus its width and Margin_H, pulled back by 118
			// resolution units, so neighbouring items overlap horizontally.
			preView = (Special_HView) findViewById(ids.get(cols - 1));
			x = preView.getXPostion() + preView.getWidthSize() + Margin_H
					- MoviePlatformActivity.getResolutionValue(118);
		}

		if (row != 0) {
			pre_ids = container.get(row - 1);

			// Takes the first view in the row above, left to right, whose right edge lies past x,
			// and sets y just below it, pulled up by 121 resolution units; if none qualifies, y
			// keeps its value from the previous call.
			for (int i = 0; i < pre_ids.size(); i++) {
				Special_HView view = (Special_HView) findViewById(pre_ids
						.get(i));
				int pre_x = view.getXPostion() + view.getWidthSize();
				if (x < pre_x) {

					y = view.getYPostion() + view.getHeightSize() + Margin_V
							- MoviePlatformActivity.getResolutionValue(121);
					break;
				}

			}

		} else {
			y = first_y;
		}

		m_v.setId(id);
		((SpecialItem_HView) m_v).content_layout.setId(id);
		m_v.setTag(tag_id);
		lp = new FrameLayout.LayoutParams(m_v.getWidthSize(),
				m_v.getHeightSize());
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		// The on-screen left margin is 28 units left of the x stored on the view, so later
		// neighbour calculations use the unshifted x.
		lp.setMargins(x - MoviePlatformActivity.getResolutionValue(28), y, 0, 0);
		m_v.setXPosition(x);
		m_v.setYPosition(y);
		this.addView(m_v, lp);
		return true;
	}

	/**
	 * 添加 标题栏
	 */
	public boolean addTitleView(View view) {
		FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		menuParams.gravity = Gravity.LEFT | Gravity.TOP;
		if (view != null) {
			this.addView(view, menuParams);
		}
		return true;
	}

	/**
	 * 替换View
	 * 
	 * @param newView
	 * @param row
	 * @param cols
	 */
	public boolean ReplaceView(Special_HView newView, int row, int cols) {
		// Removes the old child and its id from the row list, then re-runs addSubView at the same
		// column, which recomputes the position from the current neighbours.
		Special_HView preView = (Special_HView) findViewById(container.get(row)
				.get(cols));
		removeView(preView);
		container.get(row).remove(cols);
		addSubView(newView, row, cols);
		return true;
	}

	/**
	 * 删除View
	 * 
	 * @param index
	 */
	public boolean DeleteView(int index) {
		// Detaches the view but leaves its id in container, so later flat indices still count it
		// and QueryView returns null for its slot.
		Special_HView view = (Special_HView) QueryView(index);

		if (view != null) {
			removeView(view);
		}

		return true;
	}

	/**
	 * 查找View
	 * 
	 * @param row
	 * @param cols
	 */
	public Special_HView QueryView(int row, int cols) {
		// Rebuilds the id with the same row * 10 + cols formula as addSubView.
		int view_ID = row * 10 + cols;
		Special_HView queryView = (Special_HView) findViewById(view_ID);
		return queryView;
	}

	/**
	 * 设置全部View是否可用
	 * 
	 * @param hasNet
	 */
	public void setMetroViewEnabled(boolean hasNet) {
		final int countMetro = this.getChildCount();
		// Loops over the child count as flat indices; any index past the last row list yields null
		// and is skipped.
		for (int i = 0; i < countMetro; i++) {
			Special_HView v = (Special_HView) QueryView(i);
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
	 * @param index
	 *            根据顺序来 查找
	 */
	public Special_HView QueryView(int index) {
		// Example: with rows holding 3 and 2 ids, index 4 skips row 0 (4 >= 3, becomes 1) and
		// returns the view for container[1][1]; an index beyond all rows returns null.
		if (index < 0) {
			return null;
		}
		Special_HView view;
		int r = container.size();
		for (int i = 0; i < r; i++) {
			int range = container.get(i).size();
			if (index < range) {
				try {
					view = (Special_HView) findViewById(container.get(i).get(
							index));
					return view;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			index -= container.get(i).size();
		}

		return null;
	}

	/**
	 * 
	 * @param index
	 *            区分 行列
	 * @return 不一定存在
	 */
	public int getItemID(int index) {
		// Same flat-index walk as QueryView, but returns the stored id itself, or -1 when the
		// index is negative or past the last row.
		if (index < 0) {
			return -1;
		}
		int ViewID;
		int r = container.size();
		for (int i = 0; i < r; i++) {
			int range = container.get(i).size();
			if (index < range) {
				try {
					ViewID = container.get(i).get(index);
					return ViewID;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			index -= container.get(i).size();
		}
		return -1;
	}

	/**
	 * 设置设置焦点的ID
	 * 
	 * @param i
	 */
	public void setFocusId(int i) {
		focusId = i;
	}

	/**
	 * 获取当前焦点的View的ID
	 */
	public int getFocusId() {
		return focusId;
	}

}
