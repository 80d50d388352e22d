/*
 * Adapts a list of strings for an Android list widget, turning each one into a centred, white,
 * focusable TextView. Padding and text size come from MoviePlatformActivity's scaling helpers, so
 * rows follow the screen's resolution. Each view keeps a small holder in its tag so that recycled
 * rows only need new text. refresh() swaps in a new list and asks the widget to rebuild its rows
 * through getView.
 */
package com.elraro.movieplatform.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;

import java.util.List;

public class SkyListViewAdapter extends BaseAdapter {

	private Context mContext = null;
	private String key = null;
	private List<String> itemValues;
	
	public SkyListViewAdapter(Context context, String keyValue, List<String> values) {
		mContext = context;
		key = keyValue;
		itemValues = values; 
		
	}
	
	/**
	 * Keeps the caller's list reference as given, then notifies observers so the attached list
	 * re-queries getCount and getView.
	 */
	public void refresh(List<String> values) {
		itemValues = values;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The list must be non-null by the time the widget asks for a count; an empty list gives
		// zero rows.
		return itemValues.size();
	}

	@Override
	public Object getItem(int position) {
		return itemValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than a string and changes
		// meaning after refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold vh = null;
		
		Log.d("xw", "getView position="+position);
		
		// A row view is built and styled only when there is none to recycle; the holder saved in
		// its tag lets later calls skip the cast and setup.
		if (convertView == null) {
			Log.d("xw", "getView position=null");
			vh = new ViewHold();
			convertView = new TextView(mContext);
			convertView.setFocusable(true);
			convertView.setFocusableInTouchMode(true);
			convertView.setClickable(true);
			vh.item = (TextView) convertView;
			vh.item.setId(position);
			vh.item.setGravity(Gravity.CENTER);
			vh.item.setPadding(0, MoviePlatformActivity.getResolutionValue(10), 0, MoviePlatformActivity.getResolutionValue(10));
			vh.item.setTextColor(Color.WHITE);
			vh.item.setTextSize(MoviePlatformActivity.getTextDpiValue(37));
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}
		// Text is set on both paths, so a recycled row always shows the string at the current
		// position.
		vh.item.setText(itemValues.get(position));
		
        return convertView;
	}
	
	class ViewHold {
		public TextView item = null;
	}


}
