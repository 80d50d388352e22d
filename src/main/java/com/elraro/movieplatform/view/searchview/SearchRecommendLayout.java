/*
 * Shows a titled column of recommended search keywords in a fixed-width panel, with two hidden
 * no-result messages that setTipVisibility can reveal. setRecommendValue rebuilds the column from
 * a ListData array and gives each SearchRecommendItem an id equal to its list index. The shared
 * key listener relies on those ids to move focus up and down and to stop it at both ends. Voice
 * matching and outside focus requests go through the same recommendItems list. The last activated
 * item is read from the static id kept by SearchRecommendItem.
 */
package com.elraro.movieplatform.view.searchview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.ArrayList;

public class SearchRecommendLayout extends FrameLayout {
	private Context mContext;

	private ArrayList<SearchRecommendItem> recommendItems;

	private LinearLayout contentLayout, titleContent;
	private TextView noValueTip;
	private TextView tryTip;
	private TextView titleView;
	private ImageView iconView;

	/**
	 * Kept as fields so setTipVisibility can change their top margins after the views have been
	 * added.
	 */
	private LayoutParams title_content_p;
	private LayoutParams content_p;
	private int dataSize = 0;

	public SearchRecommendLayout(Context context) {
		super(context);
		mContext = context;

		recommendItems = new ArrayList<SearchRecommendItem>();

		LayoutParams main_p = new LayoutParams(
				MoviePlatformActivity.getResolutionValue(1112),
				LayoutParams.MATCH_PARENT);

		setLayoutParams(main_p);

		initView();
		ChangeFonts.changeViewFonts(this);
	}

	private void initView() {
		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		titleContent = new LinearLayout(mContext);
		titleContent.setOrientation(LinearLayout.HORIZONTAL);
		titleContent.setGravity(Gravity.CENTER_VERTICAL);

		iconView = new ImageView(mContext);
		iconView.setImageResource(R.drawable.arrow_right);

		titleView = new TextView(mContext);
		titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(60));
		// The hex colour is split into red, green and blue pairs and reused with alpha 178 of 255,
		// about 70% opacity; "fffefe" gives 255, 254, 254.
		String tc = "fffefe";
		String r_c = tc.substring(0, 2);
		String g_c = tc.substring(2, 4);
		String b_c = tc.substring(4, 6);
		titleView.setTextColor(Color.argb(178, Integer.valueOf(r_c, 16),
				Integer.valueOf(g_c, 16), Integer.valueOf(b_c, 16)));
		titleView.setText(R.string.search_tips_1);

		noValueTip = new TextView(mContext);
		noValueTip.setTextSize(MoviePlatformActivity.getTextDpiValue(60));
		noValueTip.setTextColor(Color.parseColor("#ffffff"));
		noValueTip.setText(R.string.search_no_data);

		tryTip = new TextView(mContext);
		tryTip.setTextSize(MoviePlatformActivity.getTextDpiValue(50));
		tryTip.setTextColor(Color.argb(178, Integer.valueOf(r_c, 16),
				Integer.valueOf(g_c, 16), Integer.valueOf(b_c, 16)));
		tryTip.setText(R.string.search_no_data_try_tip);

		// Both no-result messages start hidden; only setTipVisibility(true) shows them.
		noValueTip.setVisibility(View.GONE);
		tryTip.setVisibility(View.GONE);

		LinearLayout.LayoutParams title_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_p.leftMargin = MoviePlatformActivity.getResolutionValue(25);

		titleContent.addView(iconView);
		titleContent.addView(titleView, title_p);

		title_content_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		title_content_p.leftMargin = MoviePlatformActivity
				.getResolutionValue(89 + 1);
		title_content_p.topMargin = MoviePlatformActivity
				.getResolutionValue(110);
		addView(titleContent, title_content_p);

		LayoutParams nodata_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		nodata_p.topMargin = MoviePlatformActivity.getResolutionValue(180);
		nodata_p.leftMargin = MoviePlatformActivity.getResolutionValue(130 + 1);
		addView(noValueTip, nodata_p);

		LayoutParams nodata_try_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		nodata_try_p.topMargin = MoviePlatformActivity.getResolutionValue(360);
		nodata_try_p.leftMargin = MoviePlatformActivity
				.getResolutionValue(130 + 1);
		addView(tryTip, nodata_try_p);

		content_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		content_p.leftMargin = MoviePlatformActivity
				.getResolutionValue(83 + 1);
		content_p.topMargin = MoviePlatformActivity.getResolutionValue(228);
		addView(contentLayout, content_p);

	}

	/**
	 * Both branches change the LayoutParams objects already attached to titleContent and
	 * contentLayout. Showing the tips lifts the title to a scaled 63 and pushes the list down to
	 * 417 (228 + 189), which leaves room for the messages between them. Hiding them returns the
	 * title to 110 and puts the list at 200, not the 228 used at construction.
	 */
	public void setTipVisibility(boolean show) {
		if (show) {
			titleView.setText(R.string.search_tips_2);
			content_p.topMargin = MoviePlatformActivity
					.getResolutionValue(228 + 189);
			title_content_p.topMargin = MoviePlatformActivity
					.getResolutionValue(110 - 47);
			noValueTip.setVisibility(View.VISIBLE);
			tryTip.setVisibility(View.VISIBLE);
		} else {
			titleView.setText(R.string.search_tips_1);
			content_p.topMargin = MoviePlatformActivity
					.getResolutionValue(200);
			title_content_p.topMargin = MoviePlatformActivity
					.getResolutionValue(110);
			noValueTip.setVisibility(View.GONE);
			tryTip.setVisibility(View.GONE);
		}
	}

	/**
	 * size must not exceed datas.length, and each entry below size must be non-null because its
	 * title is read. Old items are removed first, so ids start again at 0.
	 */
	public void setRecommendValue(int size, ListData datas[]) {
		dataSize = size;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				MoviePlatformActivity.getResolutionValue(98));
		contentLayout.removeAllViews();
		recommendItems.clear();
		for (int i = 0; i < size; i++) {
			SearchRecommendItem recommendItem = new SearchRecommendItem(
					mContext);
			recommendItem.setFocusable(true);
			recommendItem.setOnKeyListener(itemOnKeyListener);
			// The id equals the list index; itemOnKeyListener and lastClickId both depend on this.
			recommendItem.setId(i);
			recommendItem.setViewClickEvent(datas[i], i);
			if (i == 0) {
				recommendItem.setLayoutParams(lp);
			}
			recommendItems.add(recommendItem);

			recommendItem.setTextValue(datas[i].getTitle());

			contentLayout.addView(recommendItem);
		}
	}

	View.OnKeyListener itemOnKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					// Down on the last item is consumed without moving, so focus cannot leave the
					// bottom of the list. With dataSize 3, id 2 stays put and id 1 moves to id 2.
					if (v.getId() == (dataSize - 1)) {
						return true;
					} else if ((dataSize - 1) >= (v.getId() + 1)) {
						recommendItems.get(v.getId() + 1).requestFocus();
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					// Likewise, up on the first item is consumed, which keeps focus at the top.
					if (v.getId() == 0) {
						return true;
					} else if ((v.getId() - 1) >= 0) {
						recommendItems.get(v.getId() - 1).requestFocus();
					}
					return true;
				}
			}

			// Left, right and all other keys fall through to default handling.
			return false;
		}
	};

	// 语音匹配推荐项
	public void setSearchRecommendLayoutVoiced(String voiedKey) {
		// Every item is checked, so if several titles equal the spoken key, each of them is
		// clicked and the last one ends up focused.
		if ((recommendItems != null) & (recommendItems.size() > 0)) {
			for (SearchRecommendItem searchRecommendItem : recommendItems) {
				searchRecommendItem.setSearchRecommendItemVoided(voiedKey);
			}
		}
	}

	// 添加，聚焦某一项
	public void setItemFocus(int index) {
		// Indexes outside the current list are ignored.
		if (recommendItems != null && recommendItems.size() > 0
				&& index >= 0 && index < recommendItems.size()) {
			recommendItems.get(index).requestFocus();
		}
	}

	// 获得点击过的
	public int getLastClickItemId() {
		// Reads the static value shared by all items, so it survives setRecommendValue rebuilding
		// the list and may hold an id from an earlier list.
		return SearchRecommendItem.lastClickId;
	}
}
