/*
 * Builds and drives a side menu that slides in over a classification list and shows either up to
 * three side-by-side filter columns or a single sort column, each column being a
 * SkySideBarItemList. setSideBarData must run first to build the views from ListData;
 * showSideBarMenu then attaches the filter or sort views and slides the menu in, and
 * hindSideBarMenu slides it out again. Key presses from the lists arrive through
 * setListOnKeyEvent, which routes by list tag to the sort or filter handler. Those handlers move
 * focus between columns, shift the title marker and hand focus back through
 * OnSideBarReleaseListener. Item clicks arrive at onItemClickEvent, which shows the loading view,
 * asks UIDataApi to sort or filter, and records the clicked tag per column so the key handlers can
 * keep that item marked.
 */
package com.elraro.movieplatform.view.subview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.SkyClassificationListActivity;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter lists carry an Integer id and tag of 10 plus their column index, so 10, 11 and 12, while
 * the sort list has id 10 and the String tag "mSort". The key handlers tell the two kinds apart by
 * tag, and listContentLayous lookups subtract 10 from a list id to get the column index.
 */
public class SkySideBarMenu extends FrameLayout implements SkyListView.OnListViewFocusListener, SkySideBarItemList.OnListOnkeyListener {

    /**
     * Per-column layout params built in initFilterView, in the same index order as
     * listContentLayous and filterBreakLineViews, and consumed together by setFilterSideBarView.
     */
    private List<FrameLayout.LayoutParams> item_list_p, breackImg_p;
    private FrameLayout.LayoutParams filterTitleFlag_p, sortTitleFlag_p;
    private ImageView filterTitleFlagImg, sortTitleFlagImg;
    private Context mContext;
    private TranslateAnimation flagAnimation, focusAnim, unFocusAnim;
    /**
     * Unscaled x of the title marker's last target (0, 200 or 400); the next flag animation starts
     * from here, so the marker glides from the previous column.
     */
    private int flagStartPosition = 0;
    private OnSideBarReleaseListener mListener;

    private List<SkySideBarItemList> myfilterLists;
    private List<LinearLayout> listContentLayous;
    /**
     * Keys become the column titles after sorting; each key's values become that column's items.
     */
    private Map<String, List<String>> filterMaps;
    private List<TextView> filterTitleTexts;
    private List<ImageView> filterBreakLineViews;
    /**
     * Column index to that column's values, in the order the filter map returned them.
     */
    private Map<Integer, List<String>> listValueMaps;
    private List<String> keys;
    private Map<String, List<String>> sortMaps;
    private List<String> sortItemValues;
    private SkySideBarItemList sortListView;

    /**
     * isReleased is true after hindSideBarMenu and false after showSideBarMenu. hasDatas comes
     * from getPageDataState: when false, Right never releases the menu and Back also reports
     * sideBarNodataBackEvent.
     */
    private boolean isReleased = false, hasDatas=false;

    /**
     * Tags of the last clicked item in filter columns 10, 11 and 12 and in the sort list, null
     * until a click. The key handlers repaint that item with list_item_press when focus leaves it,
     * so the chosen value stays visibly marked.
     */
    private String firstListClickID, secondListClickID, thirdListClickID, sortListClickID;

    public void setOnSideBarReleaseListener(OnSideBarReleaseListener listener) {
        mListener = listener;
    }

    /**
     * width is in unscaled units and goes through getResolutionValue. For three filter columns
     * width is 600: focusAnim slides from -600 to 0 in 150 ms, and unFocusAnim slides from 0 to
     * -610, 10 units past the width, in 300 ms. setFillAfter keeps the menu at each end position
     * once the animation ends.
     */
    private void initAnim(int width) {
        focusAnim = new TranslateAnimation(-MoviePlatformActivity.getResolutionValue(width), 0, 0, 0);
        focusAnim.setFillAfter(true);
        focusAnim.setDuration(150);

        unFocusAnim = new TranslateAnimation(0, -MoviePlatformActivity.getResolutionValue(width+10), 0, 0);
        unFocusAnim.setFillAfter(true);
        unFocusAnim.setDuration(300);
    }

    /**
     * Only the background is set here; the content views are built later by setSideBarData and
     * attached by showSideBarMenu.
     */
    public SkySideBarMenu(Context context) {
        super(context);
        mContext = context;
        setBackgroundResource(R.drawable.side_bar_menu_bg);
    }

    /**
     * Either view, both or neither may be built. showSideBarMenu("FILTER") needs the hasFilter
     * branch to have run and showSideBarMenu("SORT") needs the hasSort branch, since each relies
     * on the views built here.
     */
    public void setSideBarData(ListData currentData) {
        if (currentData != null) {
            if (currentData.hasFilter) {
                filterMaps = currentData.getShowFilter();
                initFilterView();
            }
            if (currentData.hasSort) {
                sortMaps = currentData.getShowSort();
                initSortView();
            }
        }
    }

    /**
     * Acts as a setter: it stores the flag that gates releasing the menu on Right and the no-data
     * Back event.
     */
    public void getPageDataState(boolean hasData) {
        hasDatas = hasData;
    }

    /**
     * Creates one vertical column per filter key: a title TextView above a SkySideBarItemList. It
     * also creates a break-line image and left-aligned layout params per column, plus the shared
     * title marker that is 200 wide and 6 tall. All lists are recreated on every call, so a second
     * call replaces the earlier columns.
     */
    private void initFilterView() {
        filterTitleFlagImg = new ImageView(mContext);
        filterTitleFlagImg.setBackgroundColor(0xFF3495D5);
        filterTitleFlag_p = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(200), MoviePlatformActivity.getResolutionValue(6));
        filterTitleFlag_p.gravity = Gravity.LEFT | Gravity.TOP;
        myfilterLists = new ArrayList<SkySideBarItemList>();
        filterTitleTexts = new ArrayList<TextView>();
        filterBreakLineViews = new ArrayList<ImageView>();
        keys = new ArrayList<String>();
        listContentLayous = new ArrayList<LinearLayout>();
        listValueMaps = new HashMap<Integer, List<String>>();
        item_list_p = new ArrayList<FrameLayout.LayoutParams>();
        breackImg_p = new ArrayList<FrameLayout.LayoutParams>();
        // A null or empty map leaves every list empty, so no columns exist.
        if (filterMaps != null && filterMaps.size() > 0) {
            // Keys are copied into an array and sorted so that column order is alphabetical
            // whatever order the map yields. For keys "year", "area" and "genre", columns 0, 1 and
            // 2 become area, genre and year, with ids 10, 11 and 12.
            String manessTypeTmp[] = new String[filterMaps.size()];
            int keyTag = 0;
            for (String key : filterMaps.keySet()) {
                manessTypeTmp[keyTag] = key;
                keyTag++;
            }
            try {
                Arrays.sort(manessTypeTmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int i = 0;
            for (String key : manessTypeTmp) {
                Log.i("CRuby_Movie", "key = " + key);
            	LinearLayout contentLayout = new LinearLayout(mContext);
            	contentLayout.setOrientation(LinearLayout.VERTICAL);
                SkySideBarItemList myfilterList = new SkySideBarItemList(mContext);
                myfilterList.setOnListOnkeyListener(this);
                // The id and tag of 10 plus the index are what filterOnKeyEvent, onItemClickEvent
                // and the listContentLayous lookups rely on.
                myfilterList.setId(i + 10);
                myfilterList.setTag(i + 10);

                TextView itemTitle = new TextView(mContext);
                itemTitle.setFocusable(false);
                itemTitle.setGravity(Gravity.CENTER);
                itemTitle.setTextColor(Color.WHITE);
                itemTitle.setTextSize(MoviePlatformActivity.getTextDpiValue(40));

                ImageView itemImg = new ImageView(mContext);
                itemImg.setFocusable(false);
                itemImg.setBackgroundResource(R.drawable.side_bar_c_line);

                List<String> itemValues = new ArrayList<String>();
                keys.add(key);
                Log.v("movieplatform_dev", "filter  key  ==   " + key);
                int id = 0;
                // Each value is passed to the list with a running id starting at 0, which the
                // reset loops elsewhere use to find items by findViewById(0 .. count-1).
                for (String ss : filterMaps.get(key)) {
                    Log.v("movieplatform_dev", "filter  value  ==   " + ss);
                    itemValues.add(ss);
                    myfilterList.setItemViewValue(key, ss, id);
                    id++;
                }
                listValueMaps.put(i, itemValues);
                // keys.get(i) is the current key, because keys is appended in this same loop.
                itemTitle.setText(keys.get(i));
                contentLayout.addView(itemTitle, new LinearLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(200),
                    MoviePlatformActivity.getResolutionValue(100)));
                contentLayout.addView(myfilterList);
                listContentLayous.add(contentLayout);
                myfilterLists.add(myfilterList);
                filterTitleTexts.add(itemTitle);
                filterBreakLineViews.add(itemImg);

                // Each column is 200 wide and fills the height (-1), shifted right by i*200, so
                // columns 0, 1 and 2 start at 0, 200 and 400. These are the same x positions the
                // title marker moves to in startFlagImgAnim.
                FrameLayout.LayoutParams item_listp = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(200), -1);
                item_listp.gravity = Gravity.TOP;
                item_listp.leftMargin = MoviePlatformActivity.getResolutionValue(i * 200);
                item_list_p.add(item_listp);

                // The break line wraps its content (-2) and shares the column's left margin, so it
                // sits on the column's left edge.
                FrameLayout.LayoutParams item_breakimgp = new FrameLayout.LayoutParams(-2, -1);
                item_breakimgp.gravity = Gravity.LEFT | Gravity.TOP;
                item_breakimgp.leftMargin = MoviePlatformActivity.getResolutionValue(i * 200);
                breackImg_p.add(item_breakimgp);

                i++;
            }
        }
    }

    /**
     * Builds one sort list from every key of sortMaps, flattening all values into a single list
     * under the key "sort". The running id restarts at 0 for each map key. The "mSort" tag is what
     * setListOnKeyEvent and onItemClickEvent check to route events to the sort branch.
     */
    private void initSortView() {
        sortTitleFlagImg = new ImageView(mContext);
        sortTitleFlagImg.setBackgroundColor(0xFF3495D5);
        // The marker for the sort view spans the full width (-1) and is 6 units tall.
        sortTitleFlag_p = new FrameLayout.LayoutParams(-1, MoviePlatformActivity.getResolutionValue(6));
        sortTitleFlag_p.gravity = Gravity.LEFT | Gravity.TOP;
        sortListView = new SkySideBarItemList(mContext);
        sortListView.setOnListOnkeyListener(this);
        sortListView.setId(10);
        sortListView.setTag("mSort");
        String key = "sort";
        sortItemValues = new ArrayList<String>();
        for (Object k : sortMaps.keySet()) {
            Log.v("movieplatform_dev", "sort  key  ==   " + String.valueOf(k));
            int id = 0;
            for (String ss : sortMaps.get(k)) {
                Log.v("movieplatform_dev", "sort  value  ==   " + ss);
                sortItemValues.add(ss);
                sortListView.setItemViewValue(key, ss, id);
                id++;
            }

        }
    }

    /**
     * Resets every item in the sort list and in each filter column to list_item_selecter, and
     * forgets the three filter click tags; sortListClickID is kept. Sort items are reached by
     * child index, and filter items by ids 0 .. count-1.
     */
    public void setAllItemsState() {
        firstListClickID = null;
        secondListClickID = null;
        thirdListClickID = null;
        if (sortListView != null) {
            for (int i = 0; i < sortListView.getContentChildCount(); i++) {
                sortListView.getContentLayout().getChildAt(i).setBackgroundResource(R.drawable.list_item_selecter);
            }
        }
        if (myfilterLists != null && myfilterLists.size() > 0) {
            for (int i = 0; i < myfilterLists.size(); i++) {
                if (myfilterLists.get(i) != null) {
                    for (int j = 0; j < myfilterLists.get(i).getContentChildCount(); j++) {
                        if (myfilterLists.get(i).getContentLayout().findViewById(j) != null) {
                            myfilterLists.get(i).getContentLayout().findViewById(j).setBackgroundResource(R.drawable.list_item_selecter);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles keys from the sort list and returns true when the key is treated as intercepted.
     * Only Up, Down and the default case return false, which leaves the movement to the list
     * itself.
     */
    private boolean sortListOnKeyEvent(View keyView, int keyCode, SkySideBarItemList itemList) {
        boolean isIntercept = true;
        switch (keyCode) {
            // Back always asks the listener to release the menu. With no page data it also reports
            // sideBarNodataBackEvent with the tag "mSort".
            case KeyEvent.KEYCODE_BACK:
                if(hasDatas){
                    if (mListener != null) {
                        mListener.sideBarReleased();
                    }
                }else{
               		if(mListener != null){
                       	 mListener.sideBarReleased();
                       	 mListener.sideBarNodataBackEvent(itemList.getTag().toString());
                		}
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up on the first item (id 0) is intercepted so focus stays put. Otherwise the
                // clicked item is repainted as pressed before focus moves away from it.
                if (keyView.getId() == 0) {
                    isIntercept = true;
                } else {
                    if (sortListClickID != null && sortListView != null && sortListView.findViewWithTag(sortListClickID) != null) {
                        sortListView.findViewWithTag(sortListClickID).setBackgroundResource(R.drawable.list_item_press);
                    }
                    isIntercept = false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Every item is first reset to list_item_selecter. Down on the last item is then
                // intercepted; otherwise the clicked item's state is restored and false is
                // returned so the list moves down.
                for (int i = 0; i < itemList.getContentChildCount(); i++) {
                    if (itemList.getContentLayout().findViewById(i) != null) {
                        itemList.getContentLayout().findViewById(i).setBackgroundResource(R.drawable.list_item_selecter);
                    }
                }
                if (keyView.getId() == sortListView.getContentChildCount() - 1) {
                    isIntercept = true;
                } else {
                    setFilterItemState(itemList, sortListClickID, keyView.getTag().toString());
                    isIntercept = false;
                }
                break;
            // Left is intercepted with no action, because the sort list is the only column.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right hands focus back to the page only when there is data; with no data it is
                // swallowed.
                if (hasDatas) {
                    if (mListener != null) {
                        mListener.sideBarReleased();
                    }
                    setFilterItemState(itemList, sortListClickID, keyView.getTag().toString());
                }
                break;
            default:
                isIntercept = false;
                break;
        }
        return isIntercept;
    }

    /**
     * Repaints the clicked item in curList and does nothing if that tag is not found. When the
     * tags differ the item becomes list_item_press. When they are equal, the last check runs after
     * the list_item_selecter step, so a found clicked item always ends as list_item_press.
     */
    private void setFilterItemState(SkySideBarItemList curList, String clickTag, String selectTag) {
        if (curList.findViewWithTag(clickTag) != null) {
            if (clickTag != null && !clickTag.equals(selectTag)) {
                curList.findViewWithTag(clickTag).setBackgroundResource(R.drawable.list_item_press);
            }
            if (clickTag != null && clickTag.equals(selectTag)) {
                curList.findViewWithTag(clickTag).setBackgroundResource(R.drawable.list_item_selecter);
            }
            if (clickTag.equals(selectTag)) {
                curList.findViewWithTag(clickTag).setBackgroundResource(R.drawable.list_item_press);
            }
        }
    }

    /**
     * Handles keys from a filter column; the Integer cast of the tag requires a filter list, so
     * sort lists must be routed elsewhere. Back and Up behave the same in every column. Down, Left
     * and Right are handled per column tag 10, 11 or 12. Only Up off the first item and Down off a
     * non-last item return false.
     */
    private boolean filterOnKeyEvent(View keyView, int keyCode, SkySideBarItemList itemList) {
        boolean isIntercept = true;
        SkySideBarItemList curList = itemList;
        int tag = (Integer) curList.getTag();
        keyView.getId();
        Log.v("er","menubar click value == "+keyCode);
        // 4 is KeyEvent.KEYCODE_BACK. As in the sort handler, it releases the menu and adds the
        // no-data event, here with the column tag such as "10".
        if (keyCode == 4) {
            if(hasDatas){
                if (mListener != null) {
                  mListener.sideBarReleased();
                }
            }else{    
                    if(mListener != null){
                        mListener.sideBarReleased();
                        mListener.sideBarNodataBackEvent(itemList.getTag().toString());
                    }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up on item id 0 is intercepted. Otherwise the column's own clicked tag is chosen by
            // its list tag, and that item is repainted as pressed before the list moves focus up.
            if (keyView.getId() == 0) {
                isIntercept = true;
            } else {
                String clickTag = null;
                if (tag == 10) {
                    clickTag = firstListClickID;
                }
                if (tag == 11) {
                    clickTag = secondListClickID;
                }
                if (tag == 12) {
                    clickTag = thirdListClickID;
                }
                if (clickTag != null && curList != null && curList.findViewWithTag(clickTag) != null) {
                    curList.findViewWithTag(clickTag).setBackgroundResource(R.drawable.list_item_press);
                }
                isIntercept = false;
            }
        } else {
            // First column: Down moves within it, Left is blocked at the menu edge, and Right
            // moves to column 11 if it exists, or else releases the menu.
            if (tag == 10) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        for (int i = 0; i < curList.getContentChildCount(); i++) {
                            if (curList.getContentLayout() != null && curList.getContentLayout().findViewById(i) != null) {
                                curList.getContentLayout().findViewById(i).setBackgroundResource(R.drawable.list_item_selecter);
                            }
                        }
                        // myfilterLists.get(0) is this same list, because tag 10 is column index
                        // 0.
                        if (keyView.getId() == myfilterLists.get(0).getContentChildCount() - 1) {
                            isIntercept = true;
                        } else {
                            setFilterItemState(curList, firstListClickID, keyView.getTag().toString());
                            // The early return skips the final isIntercept = true, letting the
                            // list move focus down.
                            return false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        isIntercept = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Moving right: focus the first item of column 11, clear every column's
                        // background, slide the marker to column 11 and highlight it.
                        if (myfilterLists.size() > 1) {
                            if (myfilterLists.get(1) != null) {
                                myfilterLists.get(1).setFocusItem(0);
                                for (int i = 0; i < myfilterLists.size(); i++) {
                                    listContentLayous.get(myfilterLists.get(i).getId() - 10).setBackgroundColor(0);
                                }
                                startFlagImgAnim(myfilterLists.get(1).getId());
                                listContentLayous.get(myfilterLists.get(1).getId() - 10)
                                        .setBackgroundResource(R.drawable.side_bar_menu_list_bg);
                                // If the newly focused item is column 11's clicked item, it gets
                                // the focused look (list_item_selecter) instead of the pressed
                                // look.
                                if (myfilterLists.get(1).getFocusItem().getTag().equals(secondListClickID)
                                        && myfilterLists.get(1).findViewWithTag(secondListClickID) != null) {
                                    myfilterLists.get(1).findViewWithTag(secondListClickID)
                                            .setBackgroundResource(R.drawable.list_item_selecter);
                                }
                            }
                            // The column being left repaints its clicked item as pressed so the
                            // chosen value stays marked.
                            if (firstListClickID != null && curList != null && curList.findViewWithTag(firstListClickID) != null) {
                                curList.findViewWithTag(firstListClickID)
                                        .setBackgroundResource(R.drawable.list_item_press);
                            }
                            isIntercept = true;
                        } else {
                        	// With only one column, Right releases the menu only when there is
                        	// data. The key is intercepted either way.
                        	if(hasDatas){
	                            if (mListener != null) {
	                                mListener.sideBarReleased();
	                            }
	                            if (firstListClickID != null && curList != null && curList.findViewWithTag(firstListClickID) != null) {
	                                curList.findViewWithTag(firstListClickID).setBackgroundResource(R.drawable.list_item_press);
	                           }
                        	}
                            isIntercept = true;
                        }
                        break;
                }
            }

            // Middle column: Left returns to column 10 and Right goes to column 12 or releases the
            // menu. Both mirror the column 10 steps, with the click tags shifted by one.
            if (tag == 11) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        for (int i = 0; i < curList.getContentChildCount(); i++) {
                            if (curList.getContentLayout() != null && curList.getContentLayout().findViewById(i) != null) {
                                curList.getContentLayout().findViewById(i).setBackgroundResource(R.drawable.list_item_selecter);
                            }
                        }
                        if (keyView.getId() == myfilterLists.get(1).getContentChildCount() - 1) {
                            isIntercept = true;
                        } else {
                            setFilterItemState(curList, secondListClickID, keyView.getTag().toString());
                            return false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (myfilterLists.size() > 0 && myfilterLists.get(0) != null) {
                            myfilterLists.get(0).setFocusItem(0);
                            for (int i = 0; i < myfilterLists.size(); i++) {
                                listContentLayous.get(myfilterLists.get(i).getId() - 10).setBackgroundColor(0);
                            }
                            startFlagImgAnim(myfilterLists.get(0).getId());
                            listContentLayous.get(myfilterLists.get(0).getId() - 10)
                                    .setBackgroundResource(R.drawable.side_bar_menu_list_bg);
                            if (myfilterLists.get(0).getFocusItem().getTag().equals(firstListClickID)
                                    && myfilterLists.get(0).findViewWithTag(firstListClickID) != null) {
                                myfilterLists.get(0).findViewWithTag(firstListClickID)
                                        .setBackgroundResource(R.drawable.list_item_selecter);
                            }
                        }
                        if (secondListClickID != null && curList != null && curList.findViewWithTag(secondListClickID) != null) {
                            curList.findViewWithTag(secondListClickID)
                                    .setBackgroundResource(R.drawable.list_item_press);
                        }
                        isIntercept = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (myfilterLists.size() > 2) {
                            if (myfilterLists.get(2) != null) {
                                myfilterLists.get(2).setFocusItem(0);
                                for (int i = 0; i < myfilterLists.size(); i++) {
                                    listContentLayous.get(myfilterLists.get(i).getId() - 10).setBackgroundColor(0);
                                }
                                startFlagImgAnim(myfilterLists.get(2).getId());
                                listContentLayous.get(myfilterLists.get(2).getId() - 10)
                                        .setBackgroundResource(R.drawable.side_bar_menu_list_bg);
                                if (myfilterLists.get(2).getFocusItem().getTag().equals(thirdListClickID)
                                        && myfilterLists.get(2).findViewWithTag(thirdListClickID) != null) {
                                    myfilterLists.get(2).findViewWithTag(thirdListClickID)
                                            .setBackgroundResource(R.drawable.list_item_selecter);
                                }
                            }
                            if (secondListClickID != null && curList != null && curList.findViewWithTag(secondListClickID) != null) {
                                curList.findViewWithTag(secondListClickID)
                                        .setBackgroundResource(R.drawable.list_item_press);
                            }
                            isIntercept = true;
                        } else {
                            if(hasDatas){
	                            if (mListener != null) { 
	                                mListener.sideBarReleased();
	                            }
	                            if (secondListClickID != null && curList != null && curList.findViewWithTag(secondListClickID) != null) {
	                                curList.findViewWithTag(secondListClickID).setBackgroundResource(R.drawable.list_item_press);
	                            }
                            }
                            isIntercept = true;
                        }
                        break;
                }
            }

            // Last handled column: Left returns to column 11, and Right has no further column, so
            // it can only release the menu when there is data.
            if (tag == 12) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        for (int i = 0; i < curList.getContentChildCount(); i++) {
                            if (curList.getContentLayout() != null && curList.getContentLayout().findViewById(i) != null) {
                                curList.getContentLayout().findViewById(i).setBackgroundResource(R.drawable.list_item_selecter);
                            }
                        }
                        if (keyView.getId() == myfilterLists.get(2).getContentChildCount() - 1) {
                            isIntercept = true;
                        } else {
                            setFilterItemState(curList, thirdListClickID, keyView.getTag().toString());
                            return false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (myfilterLists.size() > 1 && myfilterLists.get(1) != null) {
                            myfilterLists.get(1).setFocusItem(0);
                            for (int i = 0; i < myfilterLists.size(); i++) {
                                listContentLayous.get(myfilterLists.get(i).getId() - 10).setBackgroundColor(0);
                            }
                            startFlagImgAnim(myfilterLists.get(1).getId());
                            listContentLayous.get(myfilterLists.get(1).getId() - 10)
                                    .setBackgroundResource(R.drawable.side_bar_menu_list_bg);
                            if (myfilterLists.get(1).getFocusItem().getTag().equals(secondListClickID)
                                    && myfilterLists.get(1).findViewWithTag(secondListClickID) != null) {
                                myfilterLists.get(1).findViewWithTag(secondListClickID)
                                        .setBackgroundResource(R.drawable.list_item_selecter);
                            }
                        }
                        if (thirdListClickID != null && curList != null && curList.findViewWithTag(thirdListClickID) != null) {
                            curList.findViewWithTag(thirdListClickID).setBackgroundResource(R.drawable.list_item_press);
                        }
                        isIntercept = true;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    	if(hasDatas){
                            if (mListener != null) { 
                                mListener.sideBarReleased();
                            }
                            if (thirdListClickID != null && curList != null && curList.findViewWithTag(thirdListClickID) != null) {
                                curList.findViewWithTag(thirdListClickID).setBackgroundResource(R.drawable.list_item_press);
                            }
                        }
                        isIntercept = true;
                        break;
                }
            }
            // Reached for every key other than Back and Up, including keys no case matched for
            // this tag, so all of them are intercepted.
            isIntercept = true;
        }
        return isIntercept;
    }

    /**
     * Clears the menu and adds each column and its break line in index order. The count comes from
     * filterMaps.size(), which equals the column count because one column is built per key. The
     * marker is added last so it is drawn above the columns, and fonts are then applied to the
     * whole menu.
     */
    private void setFilterSideBarView() {
        removeAllViews();
        for (int i = 0; i < filterMaps.size(); i++) {
        	addView(listContentLayous.get(i), item_list_p.get(i));
            addView(filterBreakLineViews.get(i), breackImg_p.get(i));
        }
        addView(filterTitleFlagImg, filterTitleFlag_p);
        ChangeFonts.changeViewFonts(this);
    }

    /**
     * Replaces all children with the sort list (596 wide, full height, 4 down from the top) and
     * then its full-width marker, which is drawn over the list.
     */
    private void setSortSideBarView() {
        removeAllViews();
        FrameLayout.LayoutParams list_p = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(596), -1);
        list_p.gravity = Gravity.LEFT | Gravity.TOP;
        list_p.topMargin = MoviePlatformActivity.getResolutionValue(4);
        addView(sortListView, list_p);
        addView(sortTitleFlagImg, sortTitleFlag_p);
    }

    /**
     * key must be "FILTER" or "SORT"; any other key skips all view setup and only restarts
     * focusAnim. isReleased is cleared before the menu slides in.
     */
    public void showSideBarMenu(String key) {
        clearAnimation();
        isReleased = false;
        if (key.equals("FILTER")) {
            setFilterSideBarView();
            // Opening the filter view focuses the first item of the first column, clears all
            // column backgrounds, then highlights only column 0 and paints its first item with the
            // focused look.
            myfilterLists.get(0).setFocusItem(0);
            for (int i = 0; i < myfilterLists.size(); i++) {
                listContentLayous.get(myfilterLists.get(i).getId() - 10).setBackgroundColor(0);
            }
            listContentLayous.get(myfilterLists.get(0).getId() - 10).setBackgroundResource(R.drawable.side_bar_menu_list_bg);
            if (myfilterLists.get(0).findViewById(0) != null) {
                myfilterLists.get(0).findViewById(0).setBackgroundResource(R.drawable.list_item_selecter);
            }
            // The slide distance follows the column count: two columns give 400, three give 600.
            initAnim((myfilterLists.size()*200));
        } else if (key.equals("SORT")) {
            setSortSideBarView();
            // The sort list takes focus first and then its first child, so key events start at the
            // top item.
            sortListView.requestFocus();
            sortListView.getChildAt(0).requestFocus();
            sortListView.setBackgroundResource(R.drawable.side_bar_menu_list_bg);
            if (sortListView.findViewById(0) != null) {
                sortListView.findViewById(0).setBackgroundResource(R.drawable.list_item_selecter);
            }
            initAnim(600);
        }
        startAnimation(focusAnim);
    }

    /**
     * Only slides the menu out and sets isReleased; the views stay attached until the next
     * showSideBarMenu rebuilds them.
     */
    public void hindSideBarMenu() {
        clearAnimation();
        isReleased = true;
        startAnimation(unFocusAnim);
    }

    /**
     * Number of filter columns, or 0 when no filter view has been built.
     */
    public int getDataSize() {
        return myfilterLists != null ? myfilterLists.size() : 0;
    }

    // Slides the title marker under the focused filter column.
    private void startFlagImgAnim(int id) {
        // Ids 10, 11 and 12 move the marker to unscaled x 0, 200 and 400, starting from
        // flagStartPosition, over 60 ms. For example, jumping from 10 to 12 slides from 0 to 400
        // and stores 400. Any other id leaves the marker and flagStartPosition unchanged.
        switch (id) {
            case 10:
                filterTitleFlagImg.clearAnimation();
                flagAnimation = new TranslateAnimation(MoviePlatformActivity.getResolutionValue(flagStartPosition), 0, 0, 0);
                flagAnimation.setFillAfter(true);
                flagAnimation.setDuration(60);
                filterTitleFlagImg.startAnimation(flagAnimation);
                flagStartPosition = 0;
                break;
            case 11:
                filterTitleFlagImg.clearAnimation();
                flagAnimation = new TranslateAnimation(MoviePlatformActivity.getResolutionValue(flagStartPosition), MoviePlatformActivity.getResolutionValue(200), 0, 0);
                flagAnimation.setFillAfter(true);
                flagAnimation.setDuration(60);
                filterTitleFlagImg.startAnimation(flagAnimation);
                flagStartPosition = 200;
                break;
            case 12:
                filterTitleFlagImg.clearAnimation();
                flagAnimation = new TranslateAnimation(MoviePlatformActivity.getResolutionValue(flagStartPosition), MoviePlatformActivity.getResolutionValue(400), 0, 0);
                flagAnimation.setFillAfter(true);
                flagAnimation.setDuration(60);
                filterTitleFlagImg.startAnimation(flagAnimation);
                flagStartPosition = 400;
                break;
        }
    }

    /**
     * Callbacks to the page: sideBarReleased when focus should leave the menu,
     * sideBarNodataBackEvent on Back with no page data (given the list's tag), and setItemsState
     * before each click's sort or filter request.
     */
    public interface OnSideBarReleaseListener {
        public void sideBarReleased();
        public void sideBarNodataBackEvent(String tag);
        public void setItemsState();
    }

    /**
     * id is the focused list's id, so id - 10 gives the column whose background is highlighted as
     * the marker moves to it.
     */
    @Override
    public void listViewOnFocused(int id) {
       startFlagImgAnim(id);
       listContentLayous.get(id - 10).setBackgroundResource(R.drawable.side_bar_menu_list_bg);
    }

    @Override
    public void listViewUnFocused(int id) {
        // Clearing to color 0 (fully transparent) removes the column highlight.
        listContentLayous.get(id - 10).setBackgroundColor(0);
    }
    
    @Override
    public boolean setListOnKeyEvent(View keyView, int keyCode, SkySideBarItemList itemList) {
        // Only Back and the four arrow keys are routed; every other key returns false without any
        // handling here. The "mSort" tag check sends the sort list to its handler, and every other
        // list goes to the filter handler.
        if(keyCode==KeyEvent.KEYCODE_DPAD_UP
			||keyCode==KeyEvent.KEYCODE_BACK
			||keyCode==KeyEvent.KEYCODE_DPAD_DOWN
        	||keyCode==KeyEvent.KEYCODE_DPAD_LEFT
        	||keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
        	return itemList.getTag().equals("mSort") ? sortListOnKeyEvent(keyView, keyCode, itemList) :filterOnKeyEvent(keyView,keyCode,itemList);
        }else{
			return false;
        }
    }
    
    /**
     * Forwards the name to every filter column, so filter views must already be built.
     */
    public void setSideBarVoiced(String name) {
        for(SkySideBarItemList item:myfilterLists){
        	item.setConverViewVoiced(name);
        }
    } 
    
	/**
	 * A click calls mListener without a null check, so the listener must be set before any item
	 * can be clicked. Both branches reset all items in the clicked list to list_item_selecter and
	 * show the activity's loading view before the data request.
	 */
	@Override
	public void onItemClickEvent(String clickTag, String key, String value, SkySideBarItemList itemList){
        if (itemList.getTag().equals("mSort")) {
        	mListener.setItemsState();
            for (int i = 0; i < itemList.getContentChildCount(); i++) {
               if (itemList.getContentLayout() != null && itemList.getContentLayout().findViewById(i) != null) {
                  itemList.getContentLayout().findViewById(i).setBackgroundResource(R.drawable.list_item_selecter);
                }
            }
            Log.v("xw","text click value == "+value);
    		SkyClassificationListActivity.loadingView.setVisibility(View.VISIBLE);
            UIDataApi.getInstance().sort(value);
            // The tag is stored after the sort request, so later key handling repaints this item
            // as pressed when focus leaves the sort list.
            sortListClickID = clickTag;
        } else {
        	mListener.setItemsState();
            int tag = (Integer) itemList.getTag();
            for (int i = 0; i < itemList.getContentChildCount(); i++) {
                if (itemList.getContentLayout() != null && itemList.getContentLayout().findViewById(i) != null) {
                    itemList.getContentLayout().findViewById(i).setBackgroundResource(R.drawable.list_item_selecter);
                }
            }
            Log.v("xw", "text click key == "+key+"value == "+value);
    		SkyClassificationListActivity.loadingView.setVisibility(View.VISIBLE);
            UIDataApi.getInstance().filter(key, value);
            // The click tag is stored per column by list tag; a list tagged beyond 12 triggers the
            // filter but no tag is stored.
            if (tag == 10) {
                firstListClickID = clickTag;
            } else if (tag == 11) {
                secondListClickID = clickTag;
            } else if (tag == 12) {
                thirdListClickID = clickTag;
            }
        }
	}
    
}
