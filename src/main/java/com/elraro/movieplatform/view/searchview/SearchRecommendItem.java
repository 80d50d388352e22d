/*
 * Shows one recommended search keyword as a focusable single-line row that highlights on focus.
 * Once setViewClickEvent attaches its ListData, the row forwards clicks, touches and spoken
 * matches for that keyword. The static lastClickId is shared by every instance and holds the view
 * id of whichever item was activated last, or -1 before any.
 */
package com.elraro.movieplatform.view.searchview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.SearchBrowser;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.util.ChangeFonts;

public class SearchRecommendItem extends LinearLayout implements
		android.view.View.OnFocusChangeListener {
	public static int lastClickId = -1;

	private TextView itemTextView;
	private Context mContext;

	private ListData quaryData;

	public SearchRecommendItem(Context context) {
		super(context);
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setOnFocusChangeListener(this);
		setFocusable(true);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		        LayoutParams.WRAP_CONTENT,
				MoviePlatformActivity.getResolutionValue(98));
		setLayoutParams(lp);

		setGravity(Gravity.CENTER_VERTICAL);

		itemTextView = new TextView(context);
		itemTextView.setSingleLine(true);
		itemTextView.setTextColor(0xffeaeaea);
		itemTextView.setTextSize(MoviePlatformActivity.getTextDpiValue(50));

		LinearLayout.LayoutParams text_p = new LinearLayout.LayoutParams(
		        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_p.leftMargin = MoviePlatformActivity.getResolutionValue(47);
		text_p.rightMargin = MoviePlatformActivity.getResolutionValue(47);
		addView(itemTextView, text_p);
		ChangeFonts.changeViewFonts(this);
	}

	public void setTextValue(String value) {
		// Each text is also registered with VoiceHash before it is displayed.
		VoiceHash.putHashString(value);
		itemTextView.setText(value);
	}

	// 添加语音方法
	public void setSearchRecommendItemVoided(String voiedKey) {
		// quaryData is set only by setViewClickEvent, so that method must run first or this
		// comparison throws. On an exact title match the item takes focus and is clicked through
		// UIDataApi rather than SearchBrowser.
		if (voiedKey.equals(quaryData.getTitle())) {
			requestFocus();
			lastClickId = getId();
			UIDataApi.getInstance().click(mContext, quaryData);
		}
	}

	// 添加，语音时得到数据
	public ListData getItemData() {
		return quaryData;
	}

	public void setViewClickEvent(final ListData data, final int index) {
		quaryData = data;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lastClickId = v.getId();
				SearchBrowser.getInstance().clickKeyWord(mContext, data, index);
			}
		});
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					lastClickId = v.getId();
					SearchBrowser.getInstance().clickKeyWord(mContext, data, index);
				}
				// Returning true consumes every touch event, so a touch reaches clickKeyWord only
				// through the ACTION_UP branch, never through the click listener; the click
				// listener still fires for key-driven clicks.
				return true;
			}
		});
	}

	@Override
	public void onFocusChange(View v, boolean HasFocus) {
		if (HasFocus) {
			setBackgroundResource(R.drawable.search_choose_btn_focused);
			itemTextView.setTextColor(0xffffffff);
			itemTextView.getPaint().setFakeBoldText(true);
		} else {
			// Unfocused rows go back to a fully transparent background and the normal text colour.
			setBackgroundColor(0x00000000);
			itemTextView.setTextColor(0xffeaeaea);
			itemTextView.getPaint().setFakeBoldText(false);
		}
	}
}
