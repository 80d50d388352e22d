/*
 * Defines a focusable tile of a scaled fixed size that holds one content view and records the grid
 * position MetroLayout gives it. When it gains focus it brings itself to the front, so it draws
 * over the neighbouring tiles.
 */
package com.elraro.movieplatform.view.metroview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.movieplatform.MoviePlatformActivity;

public class MetroView extends FrameLayout implements View.OnFocusChangeListener {
    protected View content;  // hold contained view
    
    /**
     * Used for bookkeeping only. MetroLayout writes these values and reads them for later tiles;
     * the actual placement comes from the layout margins.
     */
    private int x_position = 0; // view placement
    private int y_position = 0;
    /**
     * Stored after scaling by getResolutionValue in init.
     */
    protected int width = 0;  // view size
    protected int height = 0;
    
    public MetroView(Context main_ctx, int w, int h) {
        super(main_ctx);
        
        setFocusableInTouchMode(true);
        setLongClickable(true);

        init(w, h);
    }
    
    /**
     * Unlike the other constructor, this one does not set touch-mode focus or long click.
     * content_view is not stored here; setViewContent is what attaches content.
     */
    public MetroView(Context main_ctx, View content_view, int w, int h) {
        super(main_ctx);

        init(w, h);
    }
    
    /**
     * Needs setViewContent to have run first, because content is null until then.
     */
    public View findContentViewById(int id) {
    	return content.findViewById(id);
    }
    
    private void init(int w, int h){
        width = MoviePlatformActivity.getResolutionValue(w);
        height = MoviePlatformActivity.getResolutionValue(h);
        
        FrameLayout.LayoutParams this_p = new FrameLayout.LayoutParams(width, height);
        this_p.gravity = Gravity.CENTER;
        setLayoutParams(this_p);
        setFocusable(true);
        setOnFocusChangeListener(this);
    }
            
    /**
     * The content is centred and sized from its own scaled w/h, which can differ from the tile
     * size.
     */
    public void setViewContent(View content_view, int w, int h) {
    	FrameLayout.LayoutParams content_params = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(w), MoviePlatformActivity.getResolutionValue(h));
    	content_params.gravity = Gravity.CENTER;    	
        content = content_view;
        content.setLayoutParams(content_params);
        addView(content, content_params);
    }
    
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
    /**get the width*/
    public int getWidthSize() {
        return width;
    }

    public void setWidthSize(int w) {
        width = w;
    }
    /**get the height*/
    public int getHeightSize() {
        return height;
    }

    public void setHeightSize(int h) {
        height = h;
    }
    /**
     * Called when the view loses focus; does nothing.
     */
    private void unFocused() {
    }

    /**
     * Called when the view gains focus; brings it to the front.
     */
    public void focused() {
    	// Moves this tile to the end of its parent's child list. This changes getChildAt order in
    	// MetroLayout, but lookups by id are unaffected.
    	bringToFront();
    }
    /**
     * Implement the OnFocusChangeListener interface
     */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			focused();
		}
		else {
			unFocused();
		}
	}
}
