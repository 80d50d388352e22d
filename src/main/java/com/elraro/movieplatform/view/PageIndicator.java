/*
 * Row of page dots that marks the current page among pageCount pages. Each setter that changes the
 * pages or the index ends in refreshView. refreshView reuses existing ImageView children, adds
 * missing ones and hides surplus ones, then styles each dot as selected or not from the
 * SelectionType and the two property values. setChildSize resizes existing dots and sets the size
 * used for dots made later. The spacing is split into equal side margins.
 */
package com.elraro.movieplatform.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elraro.movieplatform.util.ChangeFonts;

public class PageIndicator extends LinearLayout
{
    /**
     * Chooses how selection shows: swapped images, swapped background colors, or one image drawn
     * at full or reduced alpha.
     */
    public static enum SelectionType
    {
        IMAGE_TYPE,
        COLOR_TYPE,
        ALPHA_TYPE,
    };

    private Context context;

    /**
     * Starts at 1, so the constructor's refreshView creates one dot.
     */
    private int pageCount = 1;
    private int pageIndex = 0;
    private SelectionType type;

    /**
     * Zero in either field means refreshView creates new dots with wrap-content size.
     */
    private int childWidth = 0;
    private int childHeight = 0;
    private int spacing;

    /** 对于不同的类型，这个字段意义不同
     * IMAGE_TYPE : 为选中时图片
     * COLOR_TYPE ：为选中时颜色
     * ALPHA_TYPE ：为无透明度资源
     */
    private int propertyA;
    /** 对于不同的类型，这个字段意义不同
     * IMAGE_TYPE ：为非选中时图片
     * COLOR_TYPE ：为非选中时颜色
     * ALPHA_TYPE ：为非选中时透明度[0-255]
     */
    private int propertyB;

    public PageIndicator(Context context, SelectionType type, int propertyA, int propertyB, int spacing)
    {
        super(context);

        this.context = context;
        this.type = type;
        this.spacing = spacing;
        this.propertyA = propertyA;
        this.propertyB = propertyB;

        setGravity(Gravity.CENTER);
        refreshView();

        ChangeFonts.changeViewFonts(this);
    }

    public void setPageCount(int count)
    {
        pageCount = count;

        // With 1 or fewer pages the row is hidden but not refreshed, so the old dots keep their
        // last look until a later count above 1.
        if (pageCount <= 1)
            setVisibility(View.INVISIBLE);
        else
        {
            refreshView();
            setVisibility(View.VISIBLE);
        }
    }

    public void setPageIndex(int index)
    {
        // prevPage and nextPage keep the index within 0..pageCount-1. A direct call is not
        // checked, and an index outside that range selects no dot.
        pageIndex = index;
        refreshView();
    }

    public void prevPage()
    {
        if (pageIndex > 0)
            setPageIndex(pageIndex - 1);
    }

    public void nextPage()
    {
        if (pageIndex < pageCount - 1)
            setPageIndex(pageIndex + 1);
    }

    private void refreshView()
    {
        // Runs to the larger of child count and pageCount. With 5 children and 3 pages, dots 0-2
        // are styled and 3-4 set to GONE; with 2 children and 4 pages, 2 are reused and 2 added.
        for (int i = 0; i < getChildCount() || i < pageCount; i++)
        {
            if (i < pageCount)
            {
                ImageView child;
                // The cast relies on every child being an ImageView, which holds while only this
                // class adds children.
                if (i < getChildCount())
                    child = (ImageView)getChildAt(i);
                else
                {
                    child = new ImageView(context);
                    LinearLayout.LayoutParams params;
                    if (childWidth != 0 && childHeight != 0)
                        params = new LinearLayout.LayoutParams(childWidth, childHeight);
                    else
                        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // Half the spacing on each side gives gaps of one spacing between dots.
                    // Integer division turns spacing 7 into margins of 3 and gaps of 6.
                    params.setMargins(spacing / 2, 0, spacing / 2, 0);

                    addView(child, params);
                }

                child.setVisibility(View.VISIBLE);

                if (type == SelectionType.ALPHA_TYPE)
                {
                    child.setImageResource(propertyA);

                    // The selected dot is fully opaque, and the others use propertyB/255: 128
                    // gives about 0.50.
                    if (i == pageIndex)
                        child.setAlpha(1.0f);
                    else
                        child.setAlpha(propertyB / 255.0f);
                }
                else if (type == SelectionType.COLOR_TYPE)
                {
                    if (i == pageIndex)
                        child.setBackgroundColor(propertyA);
                    else
                        child.setBackgroundColor(propertyB);
                }
                else if (type == SelectionType.IMAGE_TYPE)
                {
                    if (i == pageIndex)
                        child.setImageResource(propertyA);
                    else
                        child.setImageResource(propertyB);
                }
            }
            else
            {
                if (i < getChildCount())
                    ((ImageView)getChildAt(i)).setVisibility(View.GONE);
            }
        }
    }

    public void setChildSize(int width, int height)
    {
        this.childWidth = width;
        this.childHeight = height;

        // New LayoutParams replace the old ones, so the margins are rebuilt from spacing as well.
        for (int i = 0; i < getChildCount(); i++)
        {
            LinearLayout.LayoutParams params;
            View child = getChildAt(i);
            params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(spacing / 2, 0, spacing / 2, 0);
            updateViewLayout(child, params);
        }
    }
}
