/*
 * Builds one selectable option for a horizontal filter row as a text label with three looks:
 * focused, selected but unfocused, and plain. When made focusable, the item listens to its own
 * focus changes and calls focuse or unFocuse itself. The unfocused look depends on isClicked,
 * which callers set through setItemClickState before calling unFocuse. Padding saved by
 * setTextPadding is applied again after every background change, because setting a background can
 * replace the view's padding with the drawable's own.
 */
package com.elraro.movieplatform.view.subview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;

public class SkyFilterItem extends TextView implements View.OnFocusChangeListener{
	
	/**
	 * Read only by unFocuse; changing it does not repaint the item by itself.
	 */
	private boolean isClicked = false;
	private int padding_l = 0;
	private int padding_t = 0;
	private int padding_r = 0;
	private int padding_b = 0;
	
	/**
	 * With canFocuse false the item is a static label with no focus listener, so its look changes
	 * only through direct calls.
	 */
	public SkyFilterItem(Context context,boolean canFocuse) {
		super(context);
		setGravity(Gravity.CENTER);
		setFocusable(canFocuse);
		setFocusableInTouchMode(canFocuse);
		if(canFocuse){
			setOnFocusChangeListener(this);
		}
	}
	
	/**
	 * will setting text Padding
	 */
	public void setTextPadding(int padding_left,int padding_top,int padding_right,int padding_bottom){
		// The scaled values are kept in fields so focuse and unFocuse can apply them again after
		// swapping the background.
		this.padding_l = MoviePlatformActivity.getResolutionValue(padding_left);
		this.padding_t = MoviePlatformActivity.getResolutionValue(padding_top);
		this.padding_r = MoviePlatformActivity.getResolutionValue(padding_right);
		this.padding_b = MoviePlatformActivity.getResolutionValue(padding_bottom);
		this.setPadding(padding_l, padding_t, padding_r, padding_b);
	}
	
	/**
	 * setting Item if has been clicked
	 * will affect item's UI
	 */
	public void setItemClickState(boolean state) {
		isClicked = state;
	}
	
	/**
	 * setting item text property
	 */
	public void setItemTextProperty(int tecSize,int textColor){
		setTextSize(MoviePlatformActivity.getTextDpiValue(tecSize));
		setTextColor(textColor);
	}
	
	/**
	 * setting item alph
	 * @param color hex "rrggbb"
	 */
	public void setItemAlph(String color,int alpf){
		// Expects exactly six hex digits, two per channel. For example "ffffff" with alpf 153
		// gives argb(153, 255, 255, 255), a dimmed white. A shorter string makes substring throw,
		// and non-hex text makes Integer.valueOf throw NumberFormatException.
		String d_r = color.substring(0, 2);
		String r_g = color.substring(2, 4);
		String g_b = color.substring(4, 6);
		setTextColor(Color.argb(alpf, Integer.valueOf(d_r, 16), Integer.valueOf(r_g, 16), Integer.valueOf(g_b, 16)));
	}
	
	public void focuse(){
		setBackgroundResource(R.drawable.list_btn_focus);
		setItemAlph("ffffff", 255);
		getPaint().setFakeBoldText(true);
		setPadding(padding_l, padding_t, padding_r, padding_b);
	}
	
	public void unFocuse(){
		// A selected item keeps full-alpha bold text on the selection background even after losing
		// focus, while other items fall back to a transparent background and alpha 153.
		if(isClicked){
			setBackgroundResource(R.drawable.list_filter_select_unfocus);
			setItemAlph("ffffff", 255);
			getPaint().setFakeBoldText(true);
		}else {
			setBackgroundColor(Color.TRANSPARENT);
			setItemAlph("ffffff", 153);
			getPaint().setFakeBoldText(false);
		}
		setPadding(padding_l, padding_t, padding_r, padding_b);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			focuse();
		}else {
			unFocuse();
		}
	}

}
