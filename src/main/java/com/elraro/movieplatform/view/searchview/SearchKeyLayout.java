/*
 * Places SearchKeyItemView cells in rows, using absolute top-left margins inside a FrameLayout.
 * container keeps one list of view ids per row, in column order. setSize must create the rows
 * before addSubView can place anything. addSubView takes x from the previous cell in the same row
 * and y from the first cell above whose right edge lies past x. QueryView turns a flat index into
 * a row and column by walking those lists.
 */
package com.elraro.movieplatform.view.searchview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;

import java.util.ArrayList;

public class SearchKeyLayout extends FrameLayout{
	public static int lastOnClickId = -1;//默认为-1
	private FrameLayout.LayoutParams lp; 
	private	int id;
	private int focusId = 0;
	public int Margin_Num = 0;
	private int size_r = 0; //方阵的行数
	private String tag_id = "";
	public int first_x = 0;//保证第一行第1个能设左边xy的值
	public int first_y = 0;
	private int x = 0;//保存x,y设定View的坐标值
	private int y = 0;
	
	private ArrayList<Integer> ids;
	private ArrayList<Integer> pre_ids;
	private ArrayList<ArrayList<Integer>> container = new ArrayList<ArrayList<Integer>>();
			
	public SearchKeyLayout(Context context) {
		super(context);
	}
	
	/**
	 * Children are matched by view id, which is the row*10+col value set by addSubView. Only the
	 * first match is focused.
	 */
	public void setFocusItem(int id) {
		for(int i = 0; i < getChildCount(); i++) {
			int tagID = Integer.valueOf(getChildAt(i).getId());
			if(tagID == id) {
				SearchKeyItemView view = (SearchKeyItemView)getChildAt(i);
				if(view != null) {
					view.setFocusable(true);
					view.requestFocus();
				}
				break;
			}
		}
	}
	
	/**
	 * Each call appends r more rows rather than replacing the existing ones. For example,
	 * setSize(3, m) twice leaves six rows, and size_r follows container.size().
	 */
	public void setSize(int r,int margin) {
		size_r = r;
		Margin_Num = MoviePlatformActivity.getResolutionValue(margin);
		first_x = 0;
		first_y = 0;
		for(int i = 0;i < size_r; i++) {
			container.add(new ArrayList<Integer>());
		}
		size_r = container.size();
	}
	
	/**
	 * Example: with row sizes 3 and 4, index 5 skips row 0 (5 >= 3, index becomes 2) and returns
	 * row 1, column 2. A negative index, or one past the last row, gives null.
	 */
	public SearchKeyItemView QueryView(int id) {
		if(id < 0) return null;
		
		int r = container.size();
		SearchKeyItemView tem_v;
		for(int i = 0;i < r;i++) {
			if(id < container.get(i).size()) {
				try {
					tem_v = (SearchKeyItemView)findViewById(container.get(i).get(id));
					return tem_v;
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			id =id - container.get(i).size(); 
		}
		return null;
	}
	
	public boolean addSubView(SearchKeyItemView m_v,int row,int cols) {
	    Log.v("keylayout_dev",m_v.toString());
		// The id is computed before the range checks. For row 2, column 3 it is 23, so row 0
		// column 10 would clash with row 1 column 0, and the duplicate check below would reject
		// the second one.
		id = row *10 + cols;		
		tag_id = String.valueOf(row *10 + cols);
		if(row < 0 || row >= size_r || cols < 0) return false;
		
		int size = this.getChildCount();
		for(int i = 0; i < size; i++) {
			if(this.getChildAt(i).getId() == id)
				return false; /*id重复*/
		}
		
		//该行id结合
		ids = container.get(row); 
		// A column beyond the current row length would leave a gap, so it is refused. A smaller
		// column inserts the id and shifts the later ids in that row.
		if(cols > ids.size()) return false;
		ids.add(cols,id);
		
		if(cols == 0) //首列则x坐标不变
			x = first_x;
		else
			//x坐标跟改变，因为找到前一个页面view定位x坐标 然后x的坐标等于前一个的x + width + Margin_Num - 80
			{
				SearchKeyItemView   pre_v = (SearchKeyItemView)findViewById(ids.get(cols - 1));
				// Example, if getResolutionValue returned its argument unchanged: a previous cell
				// at x 0 with stored width 200 and margin 20 gives 0 + 200 + 20 - 80 = 140. This
				// cancels the 80 that each cell adds to its own size.
				x = pre_v.getXPostion() + pre_v.getWidthSize() + Margin_Num - MoviePlatformActivity.getResolutionValue(80);
			}
		
		// If no cell in the row above ends past x, y is not assigned and keeps the value left by
		// the previous call.
		if(row != 0) { //首行j，y坐标不变
			SearchKeyItemView   pre_v;
			pre_ids = container.get(row -1);
			for(int i = 0; i < pre_ids.size(); i++) {
				pre_v = (SearchKeyItemView)findViewById(pre_ids.get(i));
				int pre_x = pre_v.getXPostion() + pre_v.getWidthSize();
				if(x < pre_x) {
					y = pre_v.getYPostion() + pre_v.getHeightSize() + Margin_Num - MoviePlatformActivity.getResolutionValue(80);
					break;
				}
			}
		} else {
			y = first_y;
		}
			// The id must be set before addView, because later calls find this cell by id through
			// findViewById.
			m_v.setId(id);
			m_v.setTag(tag_id);
			lp = new FrameLayout.LayoutParams(m_v.getWidthSize(),m_v.getHeightSize());
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.setMargins(x, y, 0, 0);
			m_v.setXPosition(x);
			m_v.setYPosition(y);
			addView(m_v,lp);  //这里的addView走的是searchKeyLayout的父类的addView方法
	
			return true;					
	}

	/**
	 * The parameter shadows the static field of the same name. Only focusId is changed.
	 */
	public void setFocusId(int lastOnClickId) {
		focusId = lastOnClickId;
	}
	
	public int getFocusId() {
		return focusId;
	}
	
	public int getLastClickItemId() {
		return lastOnClickId;
	}
}
