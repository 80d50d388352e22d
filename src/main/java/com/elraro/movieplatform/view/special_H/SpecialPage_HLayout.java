/*
 * Abstract page container that, when constructed, adds a Special_HLayout sized width by height and
 * exposes it through getMetroLayout; subclasses build their UI and fill it with a page of items
 * through the abstract methods.
 */
package com.elraro.movieplatform.view.special_H;

import android.content.Context;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.movieplatform.base.ListData;

public abstract class SpecialPage_HLayout extends FrameLayout {

	protected Special_HLayout metroLayout;

	public abstract void refreshPageData(ListData[] data, int pageIndex,
			int total);

	public abstract void setContentView();

	public abstract void initUI();

	public SpecialPage_HLayout(Context context, int width, int height) {
		super(context);

		FrameLayout.LayoutParams l_p = new FrameLayout.LayoutParams(width,
				height);
		metroLayout = new Special_HLayout(SkyContext.context);
		addView(metroLayout, l_p);
	}

	public Special_HLayout getMetroLayout() {
		return metroLayout;
	}

}
