/*
 * A focusable key cell for the search keyboard: a FrameLayout with one centred TextView. Clicks,
 * focus and mouse hover are forwarded to the listeners set on it. The stored position and size
 * values are not used here; SearchKeyLayout reads them to place neighbouring keys.
 */
package com.elraro.movieplatform.view.searchview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.view.metroview.BaseBtnItemView;

public class SearchKeyItemView extends FrameLayout{
	
	/**
	 * Item types that decide which click callback runs. Any other value makes a click do nothing.
	 */
	public static int IS_T9 = 1;
	public static int NOT_T9 = 2;
	
    public TextView keyText;
    private Context  mContext;
    private	OnItemClickListener			myListener;
    private OnMouseFocusChangeListener mouseFocusChangeListener;
    /**
     * Written by SearchKeyLayout.addSubView to match the margins it applies. Changing them does
     * not move the view.
     */
    private int x_position = 0;
    private int y_position = 0;

    protected int      width  = 0;
	protected int      height = 0;
	private int myItemType;
	
	public SearchKeyItemView(Context context,int id,int itemType,int w,int h) {
		super(context);
		// The requested w and h are enlarged by getResolutionValue(80). SearchKeyLayout subtracts
		// the same amount when spacing neighbours, so adjacent cells overlap by that extra size.
		width = MoviePlatformActivity.getResolutionValue(80) + w;
		height = MoviePlatformActivity.getResolutionValue(80) + h;
		myItemType = itemType;
		mContext = context; 
	    initView();
	    
		setOnClickListener(itemClickListener);
		setOnFocusChangeListener(itemFocusListener);
		setOnHoverListener(itemHoverListener);
		FrameLayout.LayoutParams this_p = new FrameLayout.LayoutParams(width , height);
		this_p.gravity = Gravity.CENTER;
		setLayoutParams(this_p);
		setFocusable(true);
	}
	
	 public void setOnItemClickListener(OnItemClickListener listener) {
	    	myListener = listener;
	    }
	 
	 public void setMouseFocusChangeListener(OnMouseFocusChangeListener l) {
		 mouseFocusChangeListener = l;
	 }
	 
	  public interface OnItemClickListener 
		{
			public  void itemClickEvent(final String value);
			public  void onItemFocusEvent(SearchKeyItemView view);
			public  void t9_itemClickEvent(SearchKeyItemView view);
		}
	  
	  public interface OnMouseFocusChangeListener {
		  public void focuseChangedByMouse(SearchKeyItemView view);
	  }
	  
	  private void initView() {
		  	keyText	= new TextView(mContext);
		  	LayoutParams key_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		  	key_p.gravity = Gravity.CENTER;
			addView(keyText,key_p);
			setTextAttribute(40, 0xffb2b2b2);
		}
	
	  
	  /**
	   * textSize is converted with getTextDpiValue, and the alpha is reset to 0xcc whatever the
	   * focus state.
	   */
	  public void setTextAttribute(int textSize,int textColor) {
		  keyText.setTextSize(MoviePlatformActivity.getTextDpiValue(textSize));
		  BaseBtnItemView.settextAlpha(keyText, 0Xcc);
	  }
	  
	  public void setTextValue(int strid) {
		  keyText.setText(strid);
	  }
				
    	/**
    	 * T9 keys pass the whole view to the listener. Other keys pass only their current text, so
    	 * the listener sees exactly what is displayed.
    	 */
    	OnClickListener itemClickListener = new OnClickListener()
	{
    		@Override
    		public void onClick(final View view) 
    		{
    			if(myItemType == IS_T9) {
    				if(myListener != null) {
    					myListener.t9_itemClickEvent(SearchKeyItemView.this);
    				}
    			} else if(myItemType == NOT_T9) {
    				if(myListener != null) {
    					myListener.itemClickEvent(keyText.getText().toString());
    				}
    			}
    			
    		}
	};

	/**
	 * Focus makes the text fully opaque and fake-bold and notifies the item listener. Losing focus
	 * only restores the 0xcc alpha and the normal weight.
	 */
	OnFocusChangeListener itemFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus) {
				BaseBtnItemView.settextAlpha(keyText, 0Xff);
				keyText.getPaint().setFakeBoldText(true);
				if(myListener != null) {
					myListener.onItemFocusEvent((SearchKeyItemView)v);
				}
			} else {
				BaseBtnItemView.settextAlpha(keyText, 0Xcc);
				keyText.getPaint().setFakeBoldText(false);
			}
		}
	};
	
	/**
	 * Only hover-enter is reported and consumed. Every other hover or move action returns false,
	 * so the default handling still runs.
	 */
	OnHoverListener itemHoverListener = new OnHoverListener() {

		@Override
		public boolean onHover(View v, MotionEvent event) {
			boolean handled = false;
			int what = event.getAction();
			switch (what) {
			case MotionEvent.ACTION_HOVER_ENTER :
				if(mouseFocusChangeListener != null) {
					mouseFocusChangeListener.focuseChangedByMouse((SearchKeyItemView)v);
				}
				 handled = true;
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_HOVER_EXIT:
				break;
			default:
				break;
		}
		return handled;
		}
	};
	
	public int getXPostion() {
		return x_position;
	}
	
	public void setXPosition(int x) {
		x_position = x;
	}
	
	public int getYPostion() {
		return y_position;
	}
	
	public void setYPosition(int y) {
		y_position = y;
	}
	
	public int getWidthSize() {
		return width;
	}
	
	/**
	 * The size setters only change the stored values. The layout parameters set in the constructor
	 * are left as they are.
	 */
	public void setWidthSize(int w) {
		width = w;
	}
	
	public int getHeightSize() {
		return height;
	}
	
	public void setHeightSize(int h) {
		height = h;
	}
}
