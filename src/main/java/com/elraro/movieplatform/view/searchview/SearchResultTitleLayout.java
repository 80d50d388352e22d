/*
 * Builds a horizontal row of focusable filter titles and tracks which one was last clicked.
 * Clicking a title shows a loading view, starts SearchBrowser.searchByFilter with its text and
 * makes it the selected title. Focus changes restyle the focused title and keep a dimmed selected
 * look on the clicked one. Keys on the row's ends are either consumed or forwarded to the
 * listener.
 */
package com.elraro.movieplatform.view.searchview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.SkySearchActivity;
import com.elraro.movieplatform.data.SearchBrowser;
import com.elraro.movieplatform.data.VoiceHash;

import java.util.ArrayList;

public class SearchResultTitleLayout extends LinearLayout{
	
	private LinearLayout titleContent;
	private ArrayList<TextView> titles;
	/**
	 * The clicked (selected) title; the focus listener reads its id, so setTitleValue must run
	 * before any title gains focus.
	 */
	private TextView clicTile;
	private Context mContext;
	private OnTitleItemOnKeyListener mListener;

	public SearchResultTitleLayout(Context context){
		super(context);
		this.mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		titleContent = new LinearLayout(mContext);
		titleContent.setGravity(Gravity.CENTER);
		titleContent.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams c_p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(titleContent,c_p);
		titles = new ArrayList<TextView>();
	}
	
	public void setOnTitleItemOnKeyListener(OnTitleItemOnKeyListener listener){
		mListener = listener;
	}
	
	/**
	 * Rebuilds the row from scratch, and each title's id is its index. filters must have at least
	 * one entry, because titles.get(0) is called after the loop; the first title starts out as
	 * selected.
	 */
	public void setTitleValue(String[] filters){
		LinearLayout.LayoutParams title_p = new LinearLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(235), MoviePlatformActivity.getResolutionValue(93));
		int size = filters.length;
		if(titleContent != null){
			titleContent.removeAllViews();
		}
		if(titles != null){
			titles.clear();
		}
		for(int i = 0; i < size; i++){
			TextView title = new TextView(mContext);
			title.setFocusable(true);
			title.setGravity(Gravity.CENTER);
			title.setId(i);
			title.setOnKeyListener(keyListener);
			title.setBackgroundResource(R.drawable.search_result_title);
			title.setTextSize(MoviePlatformActivity.getTextDpiValue(50));
			title.setTextColor(0xFFB9B9B9);
			title.setOnFocusChangeListener(titleFocusListener);
			title.setText(filters[i]);
			// Each filter name is also registered with VoiceHash, so it can be matched by voice.
			VoiceHash.putString(filters[i]);
			title.setOnClickListener(clickListener);
			titles.add(title);
			
			if(i > 0){
				title_p.leftMargin = MoviePlatformActivity.getResolutionValue(10);
			}
			titleContent.addView(title, title_p);
		}
		clicTile = titles.get(0);
		setTitleSelectUnfocus(0);
	}
	
	/**
	 * Any title whose text equals the spoken name is focused and then clicked, which runs the same
	 * search as a key press.
	 */
	public void settitleContentVoiced(String name) {
		for (TextView view : titles) {
			if (name.equals(view.getText())) {
				view.requestFocus();
				view.performClick();
			}
		}
	}
	
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				// Only on key down: right on the last title is swallowed so focus stays in the
				// row, and left on the first title is handed to the listener and consumed.
				if(v.getId() == titles.size() - 1 ){
					if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
						return true;
					}
				}
				if(v.getId() == 0){
					if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
						if(mListener != null){
							mListener.itemOnKeyLeftEvent();
						}
						return true;
					}
				}
			}
			return false;
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			SkySearchActivity.showLoadingView(0);
			clicTile = (TextView) arg0;
			SearchBrowser.getInstance().searchByFilter(clicTile.getText().toString());
			// Every title is reset to grey first, so after the loop only the clicked one is white.
			for(int i =0; i < titles.size(); i++){
				titles.get(i).setTextColor(0xFFB9B9B9);
				titles.get(i).setBackgroundResource(R.drawable.search_result_title);
			}
			clicTile.setTextColor(Color.WHITE);
		}
	};
	
	/**
	 * Resets backgrounds and makes the first title the selected one again.
	 */
	public void initTitleState(){
		if(titles != null && titles.size() > 0){
			for(int i =0; i < titles.size(); i++){
				titles.get(i).setBackgroundResource(R.drawable.search_result_title);
			}
			clicTile = titles.get(0);
		}
		setTitleSelectUnfocus(0);
	}
	
	public void setTitleSelectUnfocus(int id){
		if(titles != null && titles.size() > id){
			titles.get(id).setTextColor(Color.WHITE);
			titles.get(id).setBackgroundResource(R.drawable.search_choose_btn_focused);
			// The focused background is drawn at alpha 76 of 255, marking the selected title at
			// about 30% strength while another title holds focus.
			titles.get(id).getBackground().setAlpha(76);
		}
	}
	
	public void setTitleFocusItem(int id){
		if(titles != null && titles.size() > id){
			titles.get(id).requestFocus();
		}
	}
	/**
	 * The background is reset first in both cases. On gaining focus, the title turns white and
	 * bold, and the clicked title gets its dimmed mark. On losing focus, the title turns grey,
	 * then the mark is reapplied, which turns the clicked title white again when it is the one
	 * losing focus.
	 */
	View.OnFocusChangeListener titleFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			TextView title = (TextView)arg0;
			title.setBackgroundResource(R.drawable.search_result_title);

			if(arg1){
				title.setTextColor(Color.WHITE);
				title.getPaint().setFakeBoldText(true);
				if(title.getId() != clicTile.getId()){
					setTitleSelectUnfocus(clicTile.getId());
				}
			}else{
				title.setTextColor(0xFFB9B9B9);
				title.getPaint().setFakeBoldText(false);
				setTitleSelectUnfocus(clicTile.getId());
			}
		}
	};
	public interface OnTitleItemOnKeyListener{
		public void itemOnKeyLeftEvent();	
	}
}
