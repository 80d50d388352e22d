/*
 * An abstract page that stacks a Special_VbackLayout under a SpecialLayout. Both are w by h and
 * pushed down 410 scaled units, and both are built from SkyContext.context rather than the given
 * context. Subclasses fill the page through initUI, setContentView and refreshPageData.
 */
package com.elraro.movieplatform.view.special_V;

import android.content.Context;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.base.ListData;

public abstract class SpecialPageLayout extends FrameLayout {

	protected SpecialLayout metroLayout;
	protected Special_VbackLayout back;

	public SpecialPageLayout(Context context, int w, int h) {
		super(context);

		LayoutParams l_p = new LayoutParams(w, h);

		l_p.topMargin = MoviePlatformActivity.getResolutionValue(410);
		metroLayout = new SpecialLayout(SkyContext.context);
		back = new Special_VbackLayout(SkyContext.context);
		// The back layout is added first, so the metro layout draws above it.
		addView(back, l_p);
		addView(metroLayout, l_p);

	}

	public SpecialLayout getMetroLayout() {
		return metroLayout;
	}

	public Special_VbackLayout getBackLayout() {
		return back;
	}

	public abstract void initUI();

	public abstract void setContentView();

	public abstract void refreshPageData(ListData[] datas, int index, int pageSize, String poster) ;
}
