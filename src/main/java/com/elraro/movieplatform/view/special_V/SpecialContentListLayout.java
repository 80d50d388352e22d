/*
 * Lays out one page of item views in a one- or two-row grid (metroLayout, with a matching back
 * grid) and fills it from a ListData array. refreshPageData and initSpecialLayoutItemState only
 * store values and post to the handler, which updates both grids on its thread. Paging keys and
 * left/right keys become showNextPage or showPrePage calls on the OnTurnPageListener, and
 * focused-item backgrounds go to the OnTurnItemListener; SpecialContentLayout implements both.
 */
package com.elraro.movieplatform.view.special_V;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.ArrayList;
import java.util.List;

public class SpecialContentListLayout extends SpecialPageLayout implements SpecialItemView.OnMouseHoverChangeListener,
        SpecialItemView.OnItemSlectListener, SpecialItemView.OnItemTextListener {

    private Context mContext = null;

    private int pageCount = 0;
    private int rowSize = 0;
    /**
     * Static: one list shared by all instances and rebuilt by each initUI call.
     */
    public static List<SpecialItemView> itemViews;

    private List<SpecialItem_backView> backViews;

    // temp view list view start
    private ListData[] datas = null;

    /**
     * Index of the page last loaded; it is passed back to the listener on paging keys.
     */
    private int currentPage;

    private String windowBack = null;

    public SpecialContentListLayout(Context context, int w, int h, int rowSize, int pageCount) {
        super(context, w, h);
        mContext = context;
        this.rowSize = rowSize;
        this.pageCount = pageCount;
        // Runs after rowSize and pageCount are stored because initUI and the grid placement read
        // them.
        setContentView();

        ChangeFonts.changeViewFonts(this);
    }

    private OnTurnPageListener listener;
    private OnTurnItemListener ilistener;

    public interface OnTurnItemListener {
        public void setBack(String backUrl);
    }

    /**
     * The boolean result tells the key handler whether the key was used; false lets it move focus
     * or pass the key on.
     */
    public interface OnTurnPageListener {
        boolean showNextPage(int focusId, final int currentPage);

        boolean showPrePage(int focusId, final int currentPage);
    }

    public void setOnTurnItemListener(OnTurnItemListener lis) {
        this.ilistener = lis;
    }

    public void setOnTurnPageListener(OnTurnPageListener lis) {
        this.listener = lis;
    }

    /**
     * Builds pageCount item views and as many back views, each item wired to this instance's key,
     * hover, text and select listeners.
     */
    @Override
    public void initUI() {
        backViews = new ArrayList<SpecialItem_backView>();
        itemViews = new ArrayList<SpecialItemView>();
        for (int i = 0; i < pageCount; i++) {
            itemViews.add(new SpecialItemView(mContext, MoviePlatformActivity.getResolutionValue(431), MoviePlatformActivity.getResolutionValue(539)));
            itemViews.get(i).setMouseHoverChangeListener(this);
            itemViews.get(i).setViewClickEvent(new ListData());
            itemViews.get(i).setOnKeyListener(onKeyListener);
            itemViews.get(i).setVisibility(View.VISIBLE);
            itemViews.get(i).setTextListener(this);
            itemViews.get(i).setOnItemSelectListener(this);

            backViews.add(new SpecialItem_backView(mContext, MoviePlatformActivity.getResolutionValue(372), MoviePlatformActivity.getResolutionValue(500)));
            backViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes through handler case 1, which passes count to hindNoDataItem on both grids before the
     * new page's data arrives.
     */
    public void initSpecialLayoutItemState(int count) {
        Log.v("uiviewservice _ local", "movieDatas size =  " + count);
        Message msg = handler.obtainMessage(1);
        msg.arg1 = count;
        handler.sendMessage(msg);
    }

    /**
     * Example with pageCount 6 and rowSize 2: items 0-2 go to row 0 and items 3-5 to row 1, both
     * in columns 0-2; with rowSize 1, all six sit in row 0 of both grids. Any other rowSize places
     * no items.
     */
    @Override
    public void setContentView() {
        // clear all subview
        back.removeAllViews();
        metroLayout.removeAllViews();
        metroLayout.cleanContainer();
        metroLayout.setSize(rowSize);
        back.cleanContainer();
        back.setSize(rowSize);
        metroLayout.setFocusable(false);
        back.setFocusable(false);

        // init subview
        initUI();

        // add the subviews to the metro layout
        // latout 1 line
        if (rowSize == 1) {
            for (int i = 0; i < pageCount; i++) {
                back.addSubView(backViews.get(i), 0, i);
                metroLayout.addSubView(itemViews.get(i), 0, i);
            }
        } else if (rowSize == 2) {
            // latout 2 line
            for (int i = 0; i < pageCount / 2; i++) {
                metroLayout.addSubView(itemViews.get(i), 0, i);
            }

            for (int i = pageCount / 2; i < pageCount; i++) {
                metroLayout.addSubView(itemViews.get(i), 1, i - pageCount / 2);
            }

        }

    }

    public void setItemFocus(int focuseID) {
        metroLayout.setFocusItem(focuseID);
    }

    public int getVisibleItemCount() {
        return metroLayout.getVisibleViewCount();
    }

    public void setSpecailContentListVoiced(String voice) {
        metroLayout.setItemsVoiced(voice);
    }

    View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean consumed = true;
            // without a window background, show the background of the focused item
            if (windowBack == null && datas != null) {
                setBackground(datas[v.getId()].getBackground());
            }

            // While the flipper's key flag is off, every key is swallowed here.
            if (!SpecialFlipper.isKeyEffective)
                return consumed;

            // 765 / 738: device page-down keys, 764 / 732: device page-up keys
            if ((keyCode == 765 || keyCode == 738) && listener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                // If the parent declines, focus moves one item forward from the focused child's
                // id, and false lets the key continue.
                consumed = listener.showNextPage(v.getId(), currentPage);
                if (!consumed) {
                    int index = metroLayout.getFocusedChild().getId();
                    metroLayout.setFocusItem(index + 1);
                    consumed = false;
                }
            } else if ((keyCode == 764 || keyCode == 732) && listener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                consumed = listener.showPrePage(v.getId(), currentPage);
                if (!consumed) {
                    int index = metroLayout.getFocusedChild().getId();
                    metroLayout.setFocusItem(index - 1);
                    consumed = false;
                }
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                    // With no listener, DPAD_LEFT falls into the right case, which also needs the
                    // listener, so both end with false.
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        Log.v("movieplatform_lgx", "key left   id == " + v.getId());
                        if (listener != null)
                            return listener.showPrePage(v.getId(), currentPage);
                    }
                        // falls through
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        Log.v("movieplatform_lgx", "key right   id == " + v.getId());
                        if (listener != null)
                            return listener.showNextPage(v.getId(), currentPage);
                    }
                        break;
                    }
                }
                // Key-up events and all other keys are left unconsumed.
                consumed = false;

            }

            return consumed;
        }

    };

    @Override
    public void hoverChangedByMouse(int id) {
    }

    /**
     * Drops any pending fill so only the latest data is drawn; it can be called from a worker
     * thread, as MyThread does.
     */
    @Override
    public void refreshPageData(ListData[] specialDatas, int currentPageCount, int totalPageCount, String backUrl) {
        currentPage = currentPageCount;
        datas = specialDatas;
        windowBack = backUrl;
        handler.removeMessages(0);
        Message msg = handler.obtainMessage(0);
        msg.obj = specialDatas;
        handler.sendMessage(msg);
    }

    /**
     * Forwards to the OnTurnItemListener, which must be set before keys arrive.
     */
    @Override
    public void setBackground(String backUrl) {
        ilistener.setBack(backUrl);

    }

    @Override
    public void setBackground(int id, int type) {
        back.setItemText(id, type);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case 0: {
                ListData[] datas = (ListData[]) msg.obj;
                int count = datas.length;

                System.out.println(count);
                // The threshold is a fixed 6 rather than pageCount: with 4 items,
                // hindNoDataItem(4) runs on both grids, then slots 0-3 get their data and click
                // listeners.
                if (count < 6) {
                    metroLayout.hindNoDataItem(count);
                    back.hindNoDataItem(count);
                }

                for (int i = 0; i < count; i++) {
                    metroLayout.setItemValue(datas[i], i);
                    back.setItemValue(datas[i], i);
                    metroLayout.setItemClickListener(i, datas[i]);
                }
            }
                break;

            // Has no break, so it falls into default, which does nothing.
            case 1: {
                int count = msg.arg1;
                Log.v("uiviewservice _ local", "movieDatas size_1 =  " + count);
                metroLayout.hindNoDataItem(count);
                back.hindNoDataItem(count);
            }

            default:
                break;
            }

        }
    };
}
