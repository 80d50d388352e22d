/*
 * Lays out tile views on a FrameLayout by computing an absolute left/top margin for each one, and
 * passes bulk changes (focus, visibility, text, click handlers, sound) on to those tiles. setSize
 * must run first: it picks the horizontal or vertical item type, sets the first tile's offset and
 * the spacing, and creates one id list per row in container. addSubView then records each tile's
 * id in its row and places the tile using its left neighbour and the row above. The index-based
 * methods walk container row by row, so each tile has both an r*10+c id and a running index.
 */
package com.elraro.movieplatform.view.metroview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.view.page.SkyPageFlipper;

import java.util.ArrayList;

public class MetroLayout extends FrameLayout {

    /**
     * Id of the tile most recently added by addSubView, computed as r*10+c.
     */
    private int id = 0;
    /**
     * Only stored and returned through setFocusId/getFocusId.
     */
    private int focusId = 0;
    /**
     * Spacing between tiles, already scaled by getResolutionValue in setSize.
     */
    public int Margin_Num = 0;
    /**
     * Row list last used by addSubView; it refers to the same list held in container, not a copy.
     */
    private ArrayList<Integer> ids;
    private ArrayList<Integer> pre_ids;
    /**
     * One list of tile ids per row, in column order; the index-based lookups read it.
     */
    private ArrayList<ArrayList<Integer>> container;
    /**
     * Number of rows accepted by addSubView, set by setSize.
     */
    private int size_r;

    private FrameLayout.LayoutParams lp;
    private String tag_id;

    /**
     * Static, so a single value is shared by every MetroLayout; setItemValue resets it to -1.
     */
    public static int lastOnClickId=-1;
    public int first_x;
    public int first_y;
    /**
     * Left/top margins of the tile being placed. y is not reset between calls, so it can carry
     * over from the previous addSubView.
     */
    private int x;
    private int y;
    /**
     * Chooses whether children are cast to BaseItemView_H or BaseItemView; every child used by
     * these methods must match this type.
     */
    private boolean isHorizintalView = false;

    public MetroLayout(Context col) {
        super(col);
        size_r = 0;
        tag_id = "";
        first_x = 0;
        first_y  = 0;
        x = 0;
        y = 0;
        setBackgroundColor(Color.TRANSPARENT);
        container = new ArrayList<ArrayList<Integer>>();
        setLongClickable(true);
    }

    /**
     * Clean All Grid View
     */
    public void cleanContainer(){
    	// Only the id lists are cleared and the child views stay attached; setSize must run again
    	// to recreate the rows before addSubView is called.
    	if(container != null){
    		container.clear();
    	}
    	if(ids != null){
    		ids.clear();
    	}
        if(pre_ids != null){
    		pre_ids.clear();
      	}
    }
    
    /**
     * Finds children by tag, which addSubView sets to the string form of r*10+c, so tagID "12"
     * matches row 1, column 2. Focus is requested only if that child does not already hold it.
     */
    public void setIndexViewFocus(String tagID){
        for(int i = 0; i < this.getChildCount(); i++){
            String tag = (String)this.getChildAt(i).getTag();
            if(tag.equals(tagID)){
                Log.v("uiviewservice _ local", "titleView.isFocused!!!!!!!!!!    tagID === " + tagID);
                if(isHorizintalView){
                    BaseItemView_H tempFocusView = (BaseItemView_H)this.getChildAt(i);
                    if(tempFocusView != null){
                        if(!tempFocusView.hasFocus()){
                                tempFocusView.setFocusable(true);
                                tempFocusView.requestFocus();
                        }
                    }
                }else{
                    BaseItemView tempFocusView = (BaseItemView)this.getChildAt(i);
                    if(tempFocusView != null){
                        if(!tempFocusView.hasFocus()){
                                tempFocusView.setFocusable(true);
                                tempFocusView.requestFocus();
                        }
                    }
                }
            }
        }
    }
    
    public void setItemsState(boolean flag){
    	for(int i=0; i<this.getChildCount(); i++){
    		if(isHorizintalView){
		    		BaseItemView_H _view = (BaseItemView_H)this.getChildAt(i);
		    		if(_view != null){
		    			_view.setFocusable(flag);
		    		}
    		}else{
    			BaseItemView _view = (BaseItemView)this.getChildAt(i);
	    		if(_view != null){
	    			_view.setFocusable(flag);
	    		}
    		}
    	}
    }

	/**
     * Set Grid view voice
     */
    public void setMetroLayoutVoice(String voicePath){
    	for(int i=0; i<this.getChildCount(); i++){
    		if(isHorizintalView){
			    		BaseItemView_H itemView = (BaseItemView_H)this.getChildAt(i);
	    				if(itemView != null){
	    				    itemView.setBaseItemVoice(voicePath);
			    		}
    		}else{
    			BaseItemView itemView = (BaseItemView)this.getChildAt(i);
	    		if(itemView != null){
			    	itemView.setBaseItemVoice(voicePath);
			    }
    		}
    	}
    }
    
    /**
     * Matches children by view id (r*10+c), not by running index, and stops at the first match.
     */
    public void setFocusItem(int itemID){
    	for(int i=0; i<this.getChildCount(); i++){
    		int tempID = Integer.valueOf(this.getChildAt(i).getId());
    		if(tempID == itemID){
    			 if(isHorizintalView){
			    		BaseItemView_H itemView = (BaseItemView_H)this.getChildAt(i);
			    		if(itemView != null){
			    			itemView.setFocusable(true);
			    			itemView.requestFocus();
			    		}
    			 }else{
    				 BaseItemView itemView = (BaseItemView)this.getChildAt(i);
			    		if(itemView != null){
			    			itemView.setFocusable(true);
			    			itemView.requestFocus();
			    		}
    			 }
    		    break;
    		}
    	}
    }

    /**
     * Sets up the layout, so it must be called before addSubView. A gridType other than null, "h"
     * or "v" leaves the item type unchanged. A pageMode matching neither flipper mode leaves
     * first_x and first_y unchanged.
     */
    public void setSize(int r, String gridType, int marginNum, String pageMode, int itemX, int itemY){
    	if(gridType == null){
    		isHorizintalView = false;
    	}else if(gridType.equals("h")){
    		isHorizintalView = true;
		}else if(gridType.equals("v")){
			isHorizintalView = false;
		}
        this.size_r = r;
        this.Margin_Num = MoviePlatformActivity.getResolutionValue(marginNum);
        // In LEFT_RIGHT mode x is fixed at scaled 70, and a nonzero itemX is used for first_y;
        // otherwise first_y is scaled 110.
        if(pageMode.equals(SkyPageFlipper.LEFT_RIGHT)){
            if(itemX == 0){
                first_x = MoviePlatformActivity.getResolutionValue(70);
                first_y = MoviePlatformActivity.getResolutionValue(110);
            }else{
                first_x = MoviePlatformActivity.getResolutionValue(70);
                first_y = MoviePlatformActivity.getResolutionValue(itemX);
            }
        }else if(pageMode.equals(SkyPageFlipper.TOP_BOTTOM)){
            if(itemX == 0){
                first_x = MoviePlatformActivity.getResolutionValue(-5);
            }else{
                first_x = MoviePlatformActivity.getResolutionValue(itemX);
            }
            if(itemY == 0){
                first_y = MoviePlatformActivity.getResolutionValue(0);
            }else{
                first_y = MoviePlatformActivity.getResolutionValue(itemY);
            }
        }
        

        // Appends rows without clearing earlier ones, so a second call without cleanContainer adds
        // to the rows already there.
        for(int i = 0; i < this.size_r; i++) {
            container.add(new ArrayList<Integer>());
        }
    }

	/**
	 * Uses the running index from QueryView, so indices beyond the stored ids return null and are
	 * skipped.
	 */
	public void setItemTextSize(int size){
		int count = this.getChildCount();
		for(int j=0; j<count; j++){
			if(isHorizintalView){
				BaseItemView_H _view = (BaseItemView_H)this.QueryView(j);
				if(_view != null){
					_view.title.setTextSize(MoviePlatformActivity.getTextDpiValue(size));
				}
			}else{
				BaseItemView _view = (BaseItemView)this.QueryView(j);
				if(_view != null){
					_view.title.setTextSize(MoviePlatformActivity.getTextDpiValue(size));
				}
			}
		}
	}
	
	public void setItemTextShadow(boolean hasShadow){
		int count = this.getChildCount();
		for(int j=0; j<count; j++){
			if(isHorizintalView){
				BaseItemView_H _view = (BaseItemView_H)this.QueryView(j);
			}else{
				BaseItemView _view = (BaseItemView)this.QueryView(j);
				if(_view != null){
					_view.setThemeValue(hasShadow);
				}
			}
		}
	}
	
    /**
     * Resets the shared last-click id, then shows the tile and fills it. The vertical path also
     * clears the tile's blur first.
     */
    public void setItemValue(ListData _d, final int child_index){
        lastOnClickId=-1;
    	if(isHorizintalView){
    		BaseItemView_H _view = (BaseItemView_H)this.QueryView(child_index);
    		if(_view != null){
    			_view.setVisibility(View.VISIBLE);
    			_view.setViewText(_d);
    			_view.updateViewData(_d);
    		}
    	}else{
	        final BaseItemView _view = (BaseItemView)this.QueryView(child_index);
	        if(_view != null){
                _view.setItemBlurNull();
	    		_view.setVisibility(View.VISIBLE);
                _view.setViewText(_d);
                _view.updateViewData(_d);
	        }
    	}
    }

    /**
     * Shows the tiles at running index 0 to nums-1 and hides the rest with GONE, so they take no
     * space. QueryView returns null beyond the stored ids, and the null checks skip those.
     */
    public void hindNoDataItem(int nums){
    	int count = this.getChildCount();
    	for(int j=0; j<nums; j++){
    		if(isHorizintalView){
    			BaseItemView_H _view = (BaseItemView_H)this.QueryView(j);
        		if(_view != null){
        			_view.setVisibility(View.VISIBLE);        	
        		}
    		}else{
    			BaseItemView _view = (BaseItemView)this.QueryView(j);
    			if(_view != null){
    				_view.setVisibility(View.VISIBLE);
    			}
    		}
    	}
		for(int i = nums; i < count; i++){
			if(isHorizintalView){
				BaseItemView_H _view = (BaseItemView_H)this.QueryView(i);
        		if(_view != null){
        			_view.setVisibility(View.GONE);        	
        		}
			}else{
				BaseItemView _view = (BaseItemView)this.QueryView(i);
				if(_view != null){
					_view.setVisibility(View.GONE);
				}
			}
        }
		
	}

    /**
     * Hides from index nums onward, but only index 0 is acted on, so this changes something only
     * when nums is 0.
     */
    public void setNoDataItem(int nums){
        int count = this.getChildCount();
        for(int i = nums; i < count; i++){
			if(i == 0){	
				if(isHorizintalView){
					BaseItemView_H _view = (BaseItemView_H)this.QueryView(i);
	        		if(_view != null){
	        			_view.setFocusable(false);
	        			_view.setVisibility(View.GONE);        	
	        		}
				}else{
					BaseItemView _view = (BaseItemView)this.QueryView(i);
					if(_view != null){
						_view.setFocusable(false);
						_view.setVisibility(View.GONE);
					}
				}
			}
        }
    }
    
    /**
     * Counts the tiles whose visibility is VISIBLE, looking them up by running index.
     */
    public int getVisibleViewCount(){
    	int count = 0;
    	for(int i = 0; i < this.getChildCount(); i++){
    		if(isHorizintalView){
    			BaseItemView_H _view = (BaseItemView_H)this.QueryView(i);
    			if(_view.getVisibility() == View.VISIBLE){
    				count++;
    			}
    		}else{
    			BaseItemView _view = (BaseItemView)this.QueryView(i);
    			if(_view.getVisibility() == View.VISIBLE){
    				count++;
    			}
    		}
    	}
    	return count;
    }
    
    /**
     * Passes the paging context to the tile so that its own click handler can use it.
     */
    public void setItemClickListener(int child_index, final ListData _d, final int totalPage, final int currentPage){
    	if(isHorizintalView){
    		BaseItemView_H _view = (BaseItemView_H)this.QueryView(child_index);
    		if(_view != null){
    			_view.setViewClickEvent(_d, child_index, totalPage, currentPage);
    		}
    	}else{
	        BaseItemView _view = (BaseItemView)this.QueryView(child_index);
	        if(_view != null){
                _view.setViewClickEvent(_d, child_index, totalPage, currentPage);
	        }
    	}
    }

    /**
     * Returns false without adding anything if r is outside 0..size_r-1, c is negative, c is
     * larger than the current row length, or a child already has the id r*10+c. m_v must be the
     * item type selected by setSize.
     */
    public boolean addSubView(final MetroView m_v, int r, int c) {
    	
    	Log.v("zhoufeng'an", m_v.toString());
        if(!(r>=0 && r<size_r))
            return false;
        if(!(c>=0))
            return false;
            
            
        // Example: row 2, column 3 gives id 23.
        id = r*10 + c;
        tag_id = String.valueOf(r*10 + c);
        int p_count = getChildCount();
        for(int i=0; i<p_count; i++) {
            if(getChildAt(i).getId() == id)
                return false;
        }



        ids = container.get(r);
        if(c > ids.size())
            return false;
        // Inserts at position c, so tiles already at c or later shift right in the list; their
        // margins are not recalculated.
        ids.add(c, id);

        if(c == 0){
            x = first_x;
        }else{
            // Places the tile right after its left neighbour. Example at a scale where
            // getResolutionValue(180) is 180: neighbour x 70, width 300, margin 20 gives x =
            // 70+300+20-180 = 210.
            MetroView preView = (MetroView)this.findViewById(ids.get(c-1));
            int pre_x = preView.getXPostion();
            int pre_w = preView.getWidthSize();
            x = pre_x + pre_w + Margin_Num - MoviePlatformActivity.getResolutionValue(180);
        }

        // Scans the row above in order and uses the first tile whose right edge is past x; the new
        // tile goes below it, with the same margin and 180 adjustment. If no tile qualifies, y
        // keeps its value from the previous call.
        if(r != 0){
            pre_ids = container.get(r-1);
            for(int i=0; i<pre_ids.size(); i++){
                MetroView preView = (MetroView)this.findViewById(pre_ids.get(i));
                int pre_x = preView.getXPostion();
                int pre_w = preView.getWidthSize();
                if(x < (pre_x + pre_w)){
                    int pre_y = preView.getYPostion();
                    int pre_h = preView.getHeightSize();
                    y = pre_y + pre_h + Margin_Num - MoviePlatformActivity.getResolutionValue(180);
                    break;
                }
            }
        }else{
            y = first_y;
        }
        
        m_v.setId(id);
        if(isHorizintalView){
        	BaseItemView_H _view = (BaseItemView_H)m_v;
        	// The inner content layout gets the same id as the tile.
        	_view.content_layout.setId(id);
        }else{
        	BaseItemView _view = (BaseItemView)m_v;
        	_view.content_layout.setId(id);
        }
        m_v.setTag(tag_id);

        // Position comes from the top-left gravity plus the margins. The x/y position fields are
        // only stored so later tiles can read them.
        lp = new LayoutParams(m_v.getWidthSize(), m_v.getHeightSize());
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.setMargins(x, y, 0, 0);
        m_v.setXPosition(x);
        m_v.setYPosition(y);
        addView(m_v, lp);

        return true;
    }
    
    /**
     * Adds a full-width header. It has no id or tag, and any loop that casts children by
     * getChildAt also reaches it.
     */
    public boolean addTitleView(View titleView){
    	LayoutParams menuParams = new LayoutParams(LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
    	menuParams.gravity = Gravity.LEFT | Gravity.TOP;
    	if(titleView != null){
    		addView(titleView, menuParams);
    	}
    	return true;
    }

    /**
     * Looks up by id, so (1, 2) looks for view id 12.
     */
    public MetroView QueryView(int r, int c) {
        MetroView queryView;
        int view_ID;

        view_ID = r*10 + c;
        queryView = (MetroView)findViewById(view_ID);

        return queryView;

    }
    
    public void setMetroViewEnabled(boolean isEnable){
    	int count = this.getChildCount();
        for(int i = 0; i < count; i++){
			MetroView _v = QueryView(i);
			if(_v != null){
				if(isEnable == false){
					_v.setEnabled(false);
				}else{
					_v.setEnabled(true);
				}
			}
        }
    }

    /**
     * Converts a running index to a tile by skipping whole rows. Example: row sizes [3,2] and
     * index 4 gives 4-3=1 in row 1, so the lookup uses container.get(1).get(1). Negative or
     * past-the-end indices return null.
     */
    public MetroView QueryView(int index) {
        MetroView queryView = null;
        
        if(index < 0)
            return null;

        int queryRows = container.size();
        for (int i = 0; i < queryRows; i++) {
            int qeuryCols = container.get(i).size();
            if(index < qeuryCols){
                try{
                    queryView = (MetroView) findViewById(container.get(i).get(index));
                    return queryView;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            index = index - container.get(i).size();
        }

        return null;
    }

    /**
     * Uses the same row walk as QueryView(int) but returns the stored id, or -1 when none is
     * found.
     */
    public int getItemID(int index){
        if(index < 0)
            return -1;

        int queryRows = container.size();
        for(int i = 0; i < queryRows; i++){
            int qeuryCols = container.get(i).size();
            if(index < qeuryCols){
                try {
                    int theID = container.get(i).get(index);
                    return theID;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            index = index - container.get(i).size();
        }

        return -1;
    }
    
    public void setFocusId(int id){
        this.focusId = id;
    }
    
    public int getFocusId(){
        return this.focusId;
    }

    public int getLastClickItemId(){
        return lastOnClickId;
    }
}
