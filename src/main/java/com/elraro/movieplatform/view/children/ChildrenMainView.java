/*
 * Lays out the children's home grid as a RelativeLayout of ChildrenMainItemView tiles on two rows,
 * with two fixed entries ahead of up to 18 content entries. dataList holds the entries and
 * itemViewList the tiles at the same indices: the constructors build placeholder entries and
 * tiles, and update later swaps in real data and adds, blanks or removes tiles to match. Each
 * entry's icon code sets its tile size, addItem places tiles with the row cursors, and
 * setChildMoveEnd stops D-pad focus at the edges. A click opens history, starts an intent, or
 * hands the entry to HomeDataApi.
 */
package com.elraro.movieplatform.view.children;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.HomeDataApi;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.HomePageImgLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildrenMainView extends RelativeLayout
{
    private static final String TAG = "ChildrenMainView";
    
    private Context             context;
    private List<ListData>      dataList;
    private List<ChildrenMainItemView> itemViewList;
    private HomePageImgLoader   homePageLoader;
    
    private static float        div = MoviePlatformActivity.resolutionDiv;
    private static float        dipDiv = MoviePlatformActivity.dipDiv;
    /**
     * Icon sizes in unscaled pixels; code "0" gives 260x360, "1" gives 440x330 and "2" gives
     * 535x300.
     */
    private static int          widths[] = {260,440,535};
    private static int          heights[] = {300,330,360};

    

    /**
     * Layout cursors for two rows: X1 and X2 are the next left edge on rows one and two, and Y2 is
     * the top of row two. Each addItem places the new item after all earlier ones, and removing
     * the last item of a row moves that row's cursor back.
     */
    int pointLineX1 = 40, pointLineX2 = 40, pointLineY1 = 0, pointLineY2 = 0;
    /**
     * Extra tile size beyond the icon; 180 matches the 90+90 side margins ChildrenMainItemView
     * puts around its icon. The cursors advance only by icon width plus space, so neighbouring
     * tiles overlap by 165 units.
     */
    int itemWidthMore = 180, itemHeightMore = 242;
    int space = 15;
    int iconWidth = widths[1], iconHeight = heights[1];
    
    /**
     * Placeholder count for the constructors, giving 11 tiles before any data arrives.
     */
    private int                 minLength  = 9;
    /**
     * The focus-in animator per tile, keyed by view id, which equals the tile's index.
     */
    private HashMap<Integer, ObjectAnimator> objectMap;

    public ChildrenMainView(Context pContext)
    {
        super(pContext);
        initValue(pContext);
        initDataList(minLength);
        initView();
    }

    public ChildrenMainView(Context pContext, AttributeSet pAttrs)
    {
        super(pContext, pAttrs);
        initValue(pContext);
        initDataList(minLength);
        initView();
    }

    public ChildrenMainView(Context pContext, AttributeSet pAttrs, int pDefStyle)
    {
        super(pContext, pAttrs, pDefStyle);
        initValue(pContext);
        initDataList(minLength);
        initView();
    }

    @SuppressLint("UseSparseArrays")
    private void initValue(Context pContext)
    {
        context = pContext;
        itemViewList = new ArrayList<ChildrenMainItemView>();
        homePageLoader = HomePageImgLoader.from();
        objectMap = new HashMap<Integer, ObjectAnimator>();
    }

    /**
     * Rebuilds dataList with placeholders sized to the input and then writes each input entry into
     * slot i + 2, behind the two fixed entries; entries past the eighteenth are dropped. The icon
     * code is overwritten on the caller's own objects with the same index pattern initDataList
     * uses, so an existing tile keeps its size when its placeholder is replaced. Null or empty
     * input leaves everything unchanged.
     */
    public void update(List<ListData> pInitDataList)
    {
        if(pInitDataList == null || pInitDataList.size() <= 0) return;
        initDataList(pInitDataList.size());
        for (int i = 0; i < pInitDataList.size() && i < 18; i++)
        {
            if(i == 0 || i == 4 || i == 6 || i == 10 || i == 12 || i == 16 ) {// use v_icon
                pInitDataList.get(i).setIcon("2");
            } else {
                pInitDataList.get(i).setIcon("0");
            }
            dataList.set(i + 2, pInitDataList.get(i));
        }
        updateView();
    }

    // two fixed entries (history, recommend) followed by up to 18 placeholder entries
    private void initDataList(int pSize)
    {
        if (dataList == null) {
            dataList = new ArrayList<ListData>();
        } else {
            dataList.clear();
        }
        
        ListData historyData = new ListData();
        historyData.setTitle("历史记录");
        historyData.setIcon("1");
        dataList.add(historyData);
        
        ListData recommenData = new ListData();
        recommenData.setTitle("我的推荐");
        recommenData.setIcon("1");
        dataList.add(recommenData);
        
        for (int i = 0; i < pSize && i < 18; i++)
        {
            ListData data2 = new ListData();
            if(i == 0 || i == 4 || i == 6 || i == 10 || i == 12 || i == 16 ) {
                data2.setIcon("2");// use v_icon
            } else {
                data2.setIcon("0");
            }
            dataList.add(data2);
        }
    }

    /**
     * Tiles are added in index order because addItem's placement depends on every earlier tile.
     * setChildMoveEnd must run after the loop, since it replaces the pass-through key listeners
     * set here on the edge tiles.
     */
    private void initView()
    {
        removeAllViews();
        itemViewList.clear();
        iconWidth = widths[1];
        iconHeight = heights[1];
        for (int i = 0; i < dataList.size() ; i++)
        {
            ListData itemData = dataList.get(i);
            addItem(itemData, i);
        }

        for (int i = 0; i < itemViewList.size(); i++)
        {
            if (i == 0) {
                itemViewList.get(i).setIconBitmap(R.drawable.child_icon_history);
            } else if (i == 1) {
                itemViewList.get(i).setIconBitmap(R.drawable.child_icon_recommend);
            } else if ("0".equals(dataList.get(i).getIcon())) {
                itemViewList.get(i).setIconBitmap(homePageLoader, dataList.get(i).getChildlIcon_h());
            } else if ("2".equals(dataList.get(i).getIcon())) {
                itemViewList.get(i).setIconBitmap(homePageLoader, dataList.get(i).getChildIcon_v());
            }
            itemViewList.get(i).setName(dataList.get(i).getTitle());
            itemViewList.get(i).setOnKeyListener(new OnKeyListener()
            {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    return false;
                }
            });
            
        }
        
        setChildMoveEnd();

        if (itemViewList != null && itemViewList.size() > 0) {
            itemViewList.get(0).setFocusable(true);
            itemViewList.get(0).requestFocus();
        }

    }

    private void addItem(final ListData itemData, final int i)
    {
        // An unknown code keeps the size the previous tile used.
        if ("0".equals(itemData.getIcon())) {
            iconWidth = widths[0];
            iconHeight = heights[2];
        } else if ("1".equals(itemData.getIcon())) {
            iconWidth = widths[1];
            iconHeight = heights[1];
        } else if ("2".equals(itemData.getIcon())) {
            iconWidth = widths[2];
            iconHeight = heights[0];
        }

        final ChildrenMainItemView itemView = new ChildrenMainItemView(context, (int)(iconWidth / div) , (int)(iconHeight / div), i);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) ((iconWidth + itemWidthMore) / div), (int) ((iconHeight + itemHeightMore) / div));

        // The row whose cursor is further left gets the tile, and each row-one tile sets row two's
        // top from its own height. Trace with div 1: tile 0 (440x330) goes to row one at x 40, X1
        // becomes 495 and Y2 345; tile 1 goes to row two at (40, 345), X2 becomes 495; tile 2
        // (code "2") ties, goes to row one at 495, X1 becomes 1045 and Y2 315; tile 3 then goes to
        // row two at (495, 315).
        if (pointLineX1 <= pointLineX2)
        {
            params.leftMargin = (int) (pointLineX1 / div);
            params.topMargin = (int) (pointLineY1 / div);
            pointLineX1 = pointLineX1 + iconWidth + space;
            pointLineY2 = iconHeight + space;
        } else
        {
            params.leftMargin = (int) (pointLineX2 / div);
            params.topMargin = (int) (pointLineY2 / div);
            pointLineX2 = pointLineX2 + iconWidth + space;
        }
        itemView.setLayoutParams(params);
        itemView.setFocusable(true);
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View view, boolean hasFocus)
            {
                // Leftover scale is reset before the 200 ms grow to 1.10, and the animator is
                // stored so focus loss can cancel it.
                if (hasFocus)
                {
                    if(itemView.getScaleX() != 1f){
                        itemView.setScaleX(1f);
                        itemView.setScaleY(1f);
                    }
                    ObjectAnimator animator = AnimUtil.getScaleValueAnimator(itemView, 200, 1f, 1.10f);
                    animator.start();
                    objectMap.put(itemView.getId(), animator);
                } else
                {
                    // A grow still running is cancelled and snapped to 1; only a tile that reached
                    // exactly 1.1 shrinks over 100 ms, and any other scale snaps to 1.
                    if (objectMap.get(itemView.getId()) != null 
                            && objectMap.get(itemView.getId()).isRunning()) {
                        objectMap.get(itemView.getId()).cancel();
                        objectMap.remove(itemView.getId());
                        if(itemView.getScaleX() != 1f){
                            itemView.setScaleX(1f);
                            itemView.setScaleY(1f);
                        }
                    }
                    
                    if(itemView.getScaleX() == 1.1f) {
                        ObjectAnimator anim = AnimUtil.getScaleValueAnimator(itemView, 100, 1.1f, 1f);
                        anim.start();
                    } else if(itemView.getScaleX() != 1f){
                        itemView.setScaleX(1f);
                        itemView.setScaleY(1f);
                    }
                }
            }
        });
        // The id is the tile's index; the focus map and the click handler both rely on it, and ids
        // 0 and 1 are the fixed entries.
        itemView.setId(i);
        itemView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	ChildrenMainItemView cView = (ChildrenMainItemView)v;
                int id = cView.getId();
                Log.i(TAG, "onclick : " + id);
                if (id == 0)
                {
                    CTools.startHistory(context);
                } else if (id == 1) {
                    // Starts an activity by action string; the catch keeps the click from crashing
                    // when no activity handles the action.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.obbetia.action.micromsgalbum");
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else
                {
                    Log.i(TAG, "onclick data : " + cView.getMyData());
                    if(cView.getMyData() != null) {
                        HomeDataApi.getInstance().clickListData(context, cView.getMyData());
                    }
                }
            }
        });

        addView(itemView);
        itemViewList.add(itemView);
    }

    /**
     * Surplus tiles are handled from the end down, so each removed tile has the highest remaining
     * index and is therefore the last on its row, as moveCursorBack requires. Example: 20 tiles
     * and 11 entries remove tiles 19 to 12 and blank tile 11. Every tile that has an entry is then
     * refilled and renamed.
     */
    private void updateView()
    {
        int length = itemViewList.size();
        int dataLength = dataList.size();

        Log.i(TAG, "updateView and length : " + length);
        Log.i(TAG, "updateView and dataLength : " + dataLength);
        if (length < dataLength)
        {
            for (int i = length; i < dataLength; i++)
            {
                addItem(dataList.get(i), i);
                ChangeFonts.changeViewFonts(itemViewList.get(i));
            }
        }  else if(length > dataLength){
            
            for (int i = length - 1; i >= dataLength ; i--)
            {
                if(i <= 11) {// surplus items up to index 11 are cleared instead of removed
                    Log.i(TAG, "updateView and remove : " + length);
                    itemViewList.get(i).setMyData(new ListData());
                    itemViewList.get(i).setName(null);
                    itemViewList.get(i).setIconBitmap(0);
                } else {
                    moveCursorBack(itemViewList.get(i));
                    removeView(itemViewList.get(i));
                    itemViewList.remove(i);
                }
            }
        }
        
        for (int i = 0; i < itemViewList.size() && i < dataList.size(); i++)
        {
            Log.e(TAG, i + ":----->" + dataList.get(i).getTitle());
            itemViewList.get(i).setFocusable(true);
            itemViewList.get(i).setFocusableInTouchMode(true);
            // The name is hidden for directory and disk entries as well as for the two fixed
            // tiles.
            itemViewList.get(i).setMyData(dataList.get(i));
            //special title 
            itemViewList.get(i).setSpecial(i, (dataList.get(i).fileType == MediaNode.FileType.DIR || dataList.get(i).fileType == MediaNode.FileType.DISK));
            
            if (i == 0) {
                itemViewList.get(i).setIconBitmap(R.drawable.child_icon_history);
                itemViewList.get(i).requestFocus();
            } else if (i == 1) {
                itemViewList.get(i).setIconBitmap(R.drawable.child_icon_recommend);
            }  else if ("0".equals(dataList.get(i).getIcon())) {
                itemViewList.get(i).setIconBitmap(homePageLoader, dataList.get(i).getChildlIcon_h());
            } else if ("2".equals(dataList.get(i).getIcon())) {
                itemViewList.get(i).setIconBitmap(homePageLoader, dataList.get(i).getChildIcon_v());
            }
            itemViewList.get(i).setName(dataList.get(i).getTitle());
            itemViewList.get(i).setOnKeyListener(new OnKeyListener()
            {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    return false;
                }
            });
        }
        
        setChildMoveEnd();
        if (itemViewList != null && itemViewList.size() > 0) {
            itemViewList.get(0).setFocusable(true);
            itemViewList.get(0).requestFocus();
        }

    }
    
    /**
     * Moves the cursor of the row holding the given item back by the item's width plus space.
     * The item must be the last one placed on its row.
     */
    private void moveCursorBack(View view)
    {
        // Recovers the icon width by matching the tile width against each (w + 180)/div, and the
        // row by comparing its top with row one's; a width matching no candidate leaves both
        // cursors unchanged.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        for (int w : widths)
        {
            if (params.width == (int) ((w + itemWidthMore) / div))
            {
                if (params.topMargin == (int) (pointLineY1 / div)) {
                    pointLineX1 -= w + space;
                } else {
                    pointLineX2 -= w + space;
                }
                return;
            }
        }
    }

    /**
     * 设置child 移动到尽头的一侧不让焦点再go on
     */
    public void setChildMoveEnd(){
    	// The smaller size skips blanked surplus tiles. The last tile blocks RIGHT, plus the tile
    	// two back when the second-to-last entry has code "2", or three back when it has code "0".
    	// dataList always holds the two fixed entries, so listSize is at least 2 and get(1) stays
    	// in range.
    	int listSize = Math.min(itemViewList.size(), dataList.size());
    	if(listSize >= 1){
    		childMoveEnd(itemViewList.get(listSize-1), Direction.RIGHT);
    		if(listSize-3 >= 0 && dataList.get(listSize-2).getIcon().equals("0")){
    			childMoveEnd(itemViewList.get(listSize-3), Direction.RIGHT);
    		}else if(listSize - 2 >= 0 && dataList.get(listSize-2).getIcon().equals("2") ){
    			childMoveEnd(itemViewList.get(listSize - 2), Direction.RIGHT);
    		}
    		childMoveEnd(itemViewList.get(0), Direction.LEFT);
    		childMoveEnd(itemViewList.get(1), Direction.LEFT);
    	}
    }
    
    /**
     * Replaces the view's key listener with one that consumes only the given D-pad key, for both
     * key-down and key-up, so focus cannot leave that way; other keys pass through.
     */
    public void childMoveEnd(final View v,final Direction direction){
    	v.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean end = false;
				if(direction == Direction.LEFT){
					end =keyCode == KeyEvent.KEYCODE_DPAD_LEFT; 
				}else {
					end =keyCode == KeyEvent.KEYCODE_DPAD_RIGHT; 
				}
				return end;
			}
		});
    }
    
    private enum Direction {
        LEFT, RIGHT
    }
}
