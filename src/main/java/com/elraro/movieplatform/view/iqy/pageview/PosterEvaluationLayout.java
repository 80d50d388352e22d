/*
 * Shows a fixed two-poster panel with a title. The constructor calls setContentView, which makes
 * the views through initUI, places them in a two-slot metroLayout and fixes the width at 690
 * scaled units. refreshNomalView binds the first two data entries, and the key listener passes
 * edge presses to the registered listener.
 */
package com.elraro.movieplatform.view.iqy.pageview;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.view.iqy.metroview.PosterItemView;
import com.elraro.movieplatform.view.iqy.metroview.QIYSkyPageLayout;

import java.util.ArrayList;
import java.util.List;

public class PosterEvaluationLayout extends QIYSkyPageLayout{

	/**
	 * Edge-press callbacks; each returned boolean becomes the key listener's consumed flag.
	 */
	public interface OnEvaluatItemOnKeyDownListener {
		boolean onItemOnKeyUpEvent(int id);
		boolean onItemOnKeyLeftEvent();
		boolean onItemOnKeyRightEvent(int id);
	}

	private Context mContext;
	private OnEvaluatItemOnKeyDownListener mListener;
	private TextView titleView;
	private List<PosterItemView> itemViews;
	private int marginSize = MoviePlatformActivity.getResolutionValue(12);//移动间距
	private int contentWidth = 0;//整个频道的长度

	public PosterEvaluationLayout(Context context) {
		super(context);
		this.mContext = context;
		setContentView();
	}

	public void setOnEvaluatItemOnKeyDownListener(OnEvaluatItemOnKeyDownListener listener) {
		mListener = listener;
	}

	@Override
	public void setContentView() {
		metroLayout.removeAllViews();
		metroLayout.cleanContainer();
		metroLayout.setSize(2, marginSize, 267);
		metroLayout.setFocusable(false);
		initUI();
		// The square poster (index 1) takes the first cell, and the wide poster (index 0) takes
		// the second.
		metroLayout.addSubView(itemViews.get(1), 0, 0);
		metroLayout.addSubView(itemViews.get(0), 1, 0);
		itemViews.get(0).setOnKeyListener(mOnKeyListener);
		itemViews.get(1).setOnKeyListener(mOnKeyListener);
		metroLayout.addTitleView(titleView);
		
		contentWidth = MoviePlatformActivity.getResolutionValue(690);
		LinearLayout.LayoutParams l_p = new LinearLayout.LayoutParams(
				contentWidth,
				MoviePlatformActivity.getResolutionValue(1080));
		metroLayout.setLayoutParams(l_p);
	}

	public int getContentWidth() {
		return contentWidth;
	}

	@Override
	public void setTitleFocused(boolean isfocused) {
		if (isfocused) {
			// Colors the title the same way as the channel title: hex strings r, g and b, with
			// alpha 255 when focused and 153 otherwise.
			titleView.setTextColor(Color.argb(255, Integer.valueOf(r, 16),Integer.valueOf(g, 16), Integer.valueOf(b, 16)));
		} else {
			titleView.setTextColor(Color.argb(153, Integer.valueOf(r, 16),Integer.valueOf(g, 16), Integer.valueOf(b, 16)));
		}
	}
	
	View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean returnValue = false;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					//边界限制
					if (mListener!=null&&v.getId()==0) {
						returnValue = mListener.onItemOnKeyUpEvent(v.getId());
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// A down press on id 10 is consumed, so focus does not move down out of the
					// panel.
					if (v.getId()==10) {
						returnValue = true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					//边界限制
					if (mListener!=null&&(v.getId()==0
							||v.getId()==10))
					returnValue = mListener.onItemOnKeyRightEvent(v.getId());
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					//边界限制
					if (mListener!=null&&(v.getId()==0
							||v.getId()==10))
					returnValue = mListener.onItemOnKeyLeftEvent();
					break;
				default:
					break;
				}
			}
			return returnValue;
		} 

	};

	public void refreshNomalView(List<ListData> datas) {
		// Expects at least two entries. Entry 0 binds to the wide view with its 470x230 icon and
		// entry 1 to the square view with its 470x470 icon; an entry without its icon leaves that
		// view unchanged.
		if(datas != null){
			if((datas.get(0) != null)&&(datas.get(0).getIcon_470_230() != null)){
				itemViews.get(0).setItemValue(datas.get(0),datas.get(0).getIcon_470_230());
			}
			if((datas.get(1) != null)&&(datas.get(1).getIcon_470_470() != null)){
				itemViews.get(1).setItemValue(datas.get(1),datas.get(1).getIcon_470_470());
			}
		}
	}

	@Override
	public void refreshPageData() {

	}

	@Override
	public void initUI() {
		// Rebuilds both posters and the title on each call; index 0 is 470x230 and index 1 is
		// 470x470 scaled units.
		itemViews = new ArrayList<PosterItemView>();
		PosterItemView itemView_1 = new PosterItemView(mContext,
				MoviePlatformActivity.getResolutionValue(470),
				MoviePlatformActivity.getResolutionValue(230));
		itemViews.add(itemView_1);
		PosterItemView itemView_2 = new PosterItemView(mContext, 
				MoviePlatformActivity.getResolutionValue(470),
				MoviePlatformActivity.getResolutionValue(470));
		itemViews.add(itemView_2);
		
		titleView = new TextView(mContext);
		titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(60));
		titleView.setText(R.string.iqy_title_evalution);
		setTitleFocused(false);
	}

	@Override
	public void setContentItemFocus(int id) {
		metroLayout.setFocusItem(id);
	}

}
