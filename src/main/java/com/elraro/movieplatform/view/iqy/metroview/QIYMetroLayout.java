/*
 * Places QIYMetroView tiles in rows inside a FrameLayout and computes each tile's pixel offset
 * from the tiles already placed. setSize must run first to create one id list per row. addSubView
 * then inserts a tile's id into its row list, takes its left margin from the previous column and
 * its top margin from the row above. Lookup methods map a linear index, read row by row across the
 * lists, back to a tile. The scratch fields id, tag_id, ids, pre_ids, x and y are overwritten on
 * every addSubView call.
 */
package com.elraro.movieplatform.view.iqy.metroview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;

import java.util.ArrayList;

public class QIYMetroLayout extends FrameLayout {

    // 焦点 的位置
    private int focusId = 0;
    /**
     * Static, so one value is shared by every layout instance; in this code it is only ever set to
     * -1.
     */
    public static int lastOnClickId = -1;
    // 每个元素之间的Margin
    public int Margin_Num = 0;
    private LayoutParams lp;
    private int size_r = 0;

    /**
     * One list per row, holding tile ids in column order.
     */
    private ArrayList<ArrayList<Integer>> container;
    private int id;
    private String tag_id = "";
    private ArrayList<Integer> pre_ids, ids;

    // 第一个元素开始的坐标
    public int first_x = 0, first_y = 0;
    private int x = 0, y = 0;

    public QIYMetroLayout(Context context) {
        super(context);
        // 设置背景为透明
        this.setBackgroundColor(Color.TRANSPARENT);
        
        container = new ArrayList<ArrayList<Integer>>();
        this.setLongClickable(true);
    }
    
    /**
     * container.clear removes the row lists themselves, so setSize must be called again before
     * addSubView. Child views are not removed, so re-adding a tile at the same row and column is
     * still rejected as a duplicate.
     */
    public void cleanContainer(){
        if(container!=null){
            container.clear();
        }
        if(ids!=null){
            ids.clear();
        }
        if(pre_ids!=null){
            pre_ids.clear();
        }
    }
    
    /**
     * Matches the String tags set by addSubView, such as "23" for row 2, column 3. Every matching
     * child that lacks focus is asked to take it.
     */
    public void setIndexViewFocus(String tag){
        for (int i = 0; i < this.getChildCount(); i++) {
            String tagID = (String) getChildAt(i).getTag();
            if (tagID != null && tagID.equals(tag)) {
                Log.v("uiviewservice _ local", "titleView.isFocused!!!!!!!!!!    tagID === " + tagID);
                View view = getChildAt(i);
                if (view != null && !view.hasFocus()) {
                    view.setFocusable(true);
                    view.requestFocus();
                }
            }
        }
    }

    public void setItemsState(boolean is) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null)
                view.setFocusable(is);
        }
    }

    /**
     * Matches on view id, which addSubView sets to row * 10 + cols, and stops at the first match.
     */
    public void setFocusItem(int id) {
        for (int i = 0; i < this.getChildCount(); i++) {
            int tagID = Integer.valueOf(getChildAt(i).getId());
            if (tagID == id) {
                View view = getChildAt(i);
                if (view != null) {
                    view.setFocusable(true);
                    view.requestFocus();
                }
                break;
            }
        }
    }

    /**
     * 设置布局要显示几行
     * 
     * @param margin
     *            每个元素的margin
     * 
     * @param r
     *            行数
     */
    public void setSize(int r, int margin, int y) {
        size_r = r;
        Margin_Num = margin;
        first_x = MoviePlatformActivity.getResolutionValue(50);
        // The y argument shadows the field; the top offset is y minus 70, then scaled. Rows are
        // appended, so calling setSize twice without cleanContainer doubles the row lists.
        first_y = MoviePlatformActivity.getResolutionValue(y - 70);
        for (int i = 0; i < size_r; i++) {
            container.add(new ArrayList<Integer>());
        }
    }

    /**
     * 重置最后点击的元素ID
     */
    public void setItemValue(int index) {
        this.lastOnClickId = -1;
    }

    /**
     * 隐藏不需要显示的元素
     */
    public void hindNoDataItem(int size) {
        // Indexes run linearly across rows in QueryView order. The first size tiles are shown and
        // the rest are made INVISIBLE, which keeps their space in the layout.
        int count = this.getChildCount();
        for (int j = 0; j < size; j++) {
            View view = this.QueryView(j);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        for (int i = size; i < count; i++) {
            View view = this.QueryView(i);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setItemClickListener(int index) {
    }

    /**
     * 添加标题TextView到布局中
     * 
     * @param titleView
     *            要添加的标题
     */
    public void addTitleView(TextView titleView) {
        FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(-2,
                -2);
        title_p.setMargins(MoviePlatformActivity.getResolutionValue(110),
                MoviePlatformActivity.getResolutionValue(150), 0, 0);
        this.addView(titleView, title_p);
    }

    public boolean addSubView(QIYMetroView m_v, int row, int cols) {

        // 如果布局的总行数为0，则返回FALSE
        id = (row * 10) + cols;
        tag_id = String.valueOf((row * 10) + cols);
        // 布局的行数不符合
        if (row < 0 || row >= size_r || cols < 0) {
            return false;
        }
        // 如果MetroLayout存在该View，则不需要加入
        int size = this.getChildCount();
        for (int i = 0; i < size; i++) {
            if (this.getChildAt(i).getId() == id) {
                return false;
            }
        }

        /** 准备数据 **/
        ids = container.get(row);
        // 列数超过了上限，则返回FALSE
        if (cols > ids.size()) {
            return false;
        }
        // 加入元素ID到数据源
        ids.add(cols, id);

        /** 计算x坐标 **/
        if (cols == 0) {
            x = first_x;
        } else {
            QIYMetroView preView = (QIYMetroView) this
                    .findViewById(ids.get(cols - 1));
            // The new tile starts at the previous column's right edge plus Margin_Num, moved back
            // by scaled 120. For example, x 50, width 472, margin 20 and a scale of 1 give 50 +
            // 472 + 20 - 120 = 422.
            x = preView.getXPostion() + preView.getWidthSize() + Margin_Num
                    - MoviePlatformActivity.getResolutionValue(120);
        }

        /** 计算Y坐标 **/
        if (row != 0) {
            pre_ids = container.get(row - 1);
            // Finds the first tile in the row above whose right edge passes this x and places the
            // new tile below it. If none does, y keeps the value from the previous call.
            for (int i = 0; i < pre_ids.size(); i++) {
                QIYMetroView view = (QIYMetroView) this.findViewById(pre_ids
                        .get(i));
                int pre_x = view.getXPostion() + view.getWidthSize();
                if (x < pre_x) {
                    y = view.getYPostion() + view.getHeightSize() + Margin_Num
                            - MoviePlatformActivity.getResolutionValue(120);
                    break;
                }
            }
        } else {
            y = first_y;
        }
        m_v.setId(id);
        m_v.setTag(tag_id);
        lp = new LayoutParams(m_v.getWidthSize(), m_v.getHeightSize());
        lp.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
        lp.setMargins(x, y, 0, 0);
        m_v.setXPosition(x);
        m_v.setYPosition(y);
        this.addView(m_v, lp);
        return true;
    }

    /**
     * 添加标题View到布局中
     * 
     * @param view
     *            要添加的标题View
     */
    public boolean addTitleView(View view) {

        // -1, -2 means full width and content height, pinned top-left. A null view is skipped, but
        // the result is still true.
        android.widget.FrameLayout.LayoutParams menuParams = new android.widget.FrameLayout.LayoutParams(
                -1, -2);
        menuParams.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
        if(view!=null){
            this.addView(view,menuParams);
        }
        return true;
    }

    /**
     * 遍历元素
     * 
     * @param row
     *            行
     * @param cols
     *            列
     * @return
     */
    public QIYMetroView QueryView(int row, int cols) {
        int view_ID = (row * 10) + cols;
        QIYMetroView queryView = (QIYMetroView) this.findViewById(view_ID);
        return queryView;
    }
    
    public void setMetroViewEnabled(boolean hasNet){
        for(int i=0;i<this.getChildCount();i++){
            QIYMetroView v=this.QueryView(i);
            if(v!=null){
                if(!hasNet){
                    v.setEnabled(false);
                }else{
                    v.setEnabled(true);
                }
            }
        }
    }

    /**
     * Walks the rows, subtracting each row's length. With row lengths 3 and 4, index 5 skips row 0
     * (5 - 3 = 2) and returns the third tile of row 1. Returns null for a negative index, an index
     * past the last tile, or an id with no matching child.
     */
    public QIYMetroView QueryView(int index) {
        {
            int range = 0;
            if (index < 0)
                return null;
            int r = container.size();
            for (int i = 0; i < r; i++) {
                range = container.get(i).size();
                if (index < range) {
                    try {
                        return (QIYMetroView) this.findViewById(container.get(i)
                                .get(index));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                index -= container.get(i).size();
            }
        }
        return null;
    }
    
    /**
     * Same walk as QueryView(int), but returns the stored id, or -1 when the index is negative or
     * past the end.
     */
    public int getItemID(int index){
        int range = 0;
        if (index < 0)
            return -1;
        int r = container.size();
        for (int i = 0; i < r; i++) {
            range = container.get(i).size();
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

    public void setFocusId(int i) {
        focusId = i;
    }

    public int getFocusId() {
        return focusId;
    }

    public int getLastClickItemId() {
        return lastOnClickId;
    }
}
