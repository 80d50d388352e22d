/*
 * An abstract page for SkyPageFlipper that holds a single MetroLayout child, sized by the
 * constructor arguments. Subclasses supply UI setup, content setup and data refresh, and
 * getMetroLayout exposes the child.
 */
package com.elraro.movieplatform.view.page;

import android.content.Context;
import android.widget.LinearLayout;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.view.metroview.MetroLayout;

public abstract class SkyPageLayout extends LinearLayout {
	
	protected MetroLayout   metroLayout		   = null;

	public SkyPageLayout(Context context,int width,int height) {
		super(context);
		
		LinearLayout.LayoutParams l_p = new LinearLayout.LayoutParams(width,height);
		// The child is built from SkyContext.context, not the context passed in. width and height
		// size this child, not the page itself.
		metroLayout = new MetroLayout(SkyContext.context);
		addView(metroLayout,l_p);
	}
	
	public abstract void initUI();
	
	/**
	 * 设置界面各组件
	 */
	public abstract void setContentView();
	
	/**
     * 刷新数据
     * @param dataList
     * @param totalCount
     * @param offset
     * @param count 要取数据的条数
     * @param cleanData
     */
    public abstract void refreshPageData(final ListData[] dataList, final int totalCount, final int offset, final int count, final boolean cleanData);
    
    public MetroLayout getMetroLayout() {
    	return metroLayout;
    }
}
