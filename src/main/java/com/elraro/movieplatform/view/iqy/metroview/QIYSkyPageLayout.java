/*
 * Abstract page that centers one QIYMetroLayout, either at default size or at a given w by h, and
 * exposes it to subclasses. Subclasses must implement the UI setup, data refresh, content and
 * focus methods.
 */
package com.elraro.movieplatform.view.iqy.metroview;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class QIYSkyPageLayout extends LinearLayout {

    protected QIYMetroLayout metroLayout;
    protected String color = "ffffff";
    /**
     * Each channel field is a two-character slice of color, taken once at construction; later
     * changes to color do not update them.
     */
    protected String r = color.substring(0, 2);
    protected String g = color.substring(2, 4);
    protected String b = color.substring(4, 6);

    public QIYSkyPageLayout(Context context) {
        super(context);
        setGravity(android.view.Gravity.CENTER);
        // 初始化MetroLayout布局
        metroLayout = new QIYMetroLayout(context);
        this.addView(metroLayout);
    }
    

    public QIYSkyPageLayout(Context context, int w, int h) {
        super(context);
        setGravity(android.view.Gravity.CENTER);
        LinearLayout.LayoutParams l_p = new LinearLayout.LayoutParams(w, h);
        // 初始化MetroLayout布局
        metroLayout = new QIYMetroLayout(context);
        this.addView(metroLayout, l_p);
    }

    public QIYMetroLayout getMetroLayout() {
        return metroLayout;
    }
    
    public abstract void initUI();

    public abstract void refreshPageData();
    
    public abstract void setContentView();
    
    public abstract void setTitleFocused(boolean titleFocused);
    
    public abstract void setContentItemFocus(int itemId);
}
