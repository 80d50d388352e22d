/*
 * A focusable row that shows one hot-search title in a marquee text view and colours its
 * highlighted substring. Focus changes swap the highlight colour and text alpha. On focus gain,
 * the row also moves and resizes the shared SearchHotWordsLayout.focusView so it frames the row,
 * using the row's position in the window.
 */
package com.elraro.movieplatform.view.searchview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView;
import com.elraro.movieplatform.view.metroview.BaseBtnItemView;

public class SearchHotItemView extends LinearLayout implements View.OnFocusChangeListener {
	
    /**
     * Bounds of the last applied highlight span. They are recomputed on every
     * setTitleKeyWordsLight call that has a highlight position.
     */
    private int start;
	private int end;
	private AlwaysMarqueeTextView titleView; 
	private SearchHotWordsLayout.HotWordsData currentData;
	public SearchHotItemView(Context context) {
		super(context);
		this.setPadding(MoviePlatformActivity.getResolutionValue(70), 0, MoviePlatformActivity.getResolutionValue(70), 0);
		this.setGravity(Gravity.CENTER_VERTICAL);
		titleView = new AlwaysMarqueeTextView(context); 
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		BaseBtnItemView.settextAlpha(titleView, 0Xcc);
		titleView.setSingleLine(true);
		titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(50));
		this.addView(titleView,new LayoutParams(MoviePlatformActivity.getResolutionValue(400),MoviePlatformActivity.getResolutionValue(66)));
		setFocusable(true);
		setOnFocusChangeListener(this);
	}

    public SearchHotWordsLayout.HotWordsData getItemData() {
    	return currentData;
    }
    
    /**
     * data and data.data must be non-null. The blue highlight is applied at once, matching the
     * unfocused state.
     */
    public void setTextValue(SearchHotWordsLayout.HotWordsData data) {
    	currentData = data;
        setTitleKeyWordsLight(data.data, 0xff44b3ff);
    
    }
    
	/**
	 * The highlight end is treated as inclusive, while setSpan's end is exclusive, hence the +1.
	 * For example, start 2 and end 4 colour the characters at 2, 3 and 4. Without a highlight
	 * position, the plain title is shown.
	 */
	private void setTitleKeyWordsLight(ListData data, int color) {
		SpannableString name = new SpannableString(data.getTitle());
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		if(data.getHlPosition() != null){
		    start = data.getHlPosition().start;
			end = data.getHlPosition().end+1;
			Log.v("movieplatform_hl", "start ==   "+start);
			Log.v("movieplatform_hl", "end ==   "+end);
			Log.v("movieplatform_hl", "name ==   "+name);
			name.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	
		titleView.setText(name);
	}

	/**
     * 控件的焦点改变时调用
     */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// The cast requires focusView to carry FrameLayout parameters. The same object is edited
		// and then set back on focusView.
		FrameLayout.LayoutParams focus_p = (FrameLayout.LayoutParams)SearchHotWordsLayout.focusView.getLayoutParams();
		int location[] = new int[2];
		if(hasFocus) {
			titleView.setSelected(true);
			setTitleKeyWordsLight(currentData.data, 0xffffffff);
			BaseBtnItemView.settextAlpha(titleView, 0Xff);
			// Window coordinates are used, so the margins computed below assume focusView's parent
			// frame is placed at a fixed offset in the window.
			view.getLocationInWindow(location);
			if(SearchHotWordsLayout.focusView.getVisibility() != View.VISIBLE) {
				SearchHotWordsLayout.focusView.setVisibility(View.VISIBLE);
			}
			  int divisionChange = location[0] - MoviePlatformActivity.getResolutionValue(10) ;
              // Example, if getResolutionValue returned its argument unchanged: a row at window x
              // 900 gives 900 - 10 - 790 = 100 as the left margin.
              int cursorNewLeft = (int) (divisionChange - MoviePlatformActivity.getResolutionValue(790));   
     
			  focus_p.leftMargin  = cursorNewLeft; 
			  focus_p.topMargin = location[1] - MoviePlatformActivity.getResolutionValue(10) * 2;
			  // The frame is widened by the offset on both sides so it extends past the row's
			  // edges.
			  focus_p.width = view.getWidth() + MoviePlatformActivity.getResolutionValue(10) * 2;
			  focus_p.height = MoviePlatformActivity.getResolutionValue(103);
			  SearchHotWordsLayout.focusView.setLayoutParams(focus_p);
		} else {
			// Losing focus stops the marquee, restores the blue highlight and restores the dimmer
			// 0xcc alpha.
			titleView.setSelected(false);
			setTitleKeyWordsLight(currentData.data, 0xff44b3ff);
		
			BaseBtnItemView.settextAlpha(titleView, 0Xcc);
		}	
	}
}
