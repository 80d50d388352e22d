/*
 * Builds one horizontal filter row: a fixed title label (markItem) followed by a horizontally
 * scrolling strip of SkyFilterItem options taken from one key of a map. Choosing an option by
 * click, by touch release or through setItemVoice always runs the same steps: clear every item's
 * click state, mark and focus the chosen item, show the activity's loading view, call UIDataApi
 * filter with mKey and the value, then call the listener's itemOnClick. D-pad keys go through one
 * shared onKeyListener, which recovers an item's position from its id minus 20 and passes it to
 * the listener. The constructor builds the child views, so setItemViewValue can be called right
 * after construction.
 */
package com.elraro.movieplatform.view.subview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.SkyClassificationListActivity;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkyFilterLayout extends LinearLayout {

    /**
     * Passed back in the up and down key callbacks so the owner can tell which filter row the key
     * came from.
     */
    private int layoutId = 0;

    private Context mContext;
    /**
     * Option items in display order; the item at index i has view id i + 20.
     */
    private List<SkyFilterItem> titles = null;
    private OnItemOnKeyListener mListener;
    private String mKey;
    private LinearLayout contentLayout;
    private HorizontalScrollView scrollView;
    private SkyFilterItem markItem;

    public SkyFilterLayout(Context context, int layoutId) {
        super(context);

        this.layoutId = layoutId;
        mContext = context;
        titles = new ArrayList<SkyFilterItem>();
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        initView();
        // change Font Style
        ChangeFonts.changeViewFonts(this);
    }

    public void setOnItemOnKeyListener(OnItemOnKeyListener listener) {
        this.mListener = listener;
    }

    /**
     * setting listView items
     * should within 'mKey' set data
     */
    public void setItemViewValue(Map<String, List<String>> myMap, String mKey) {
        // Kept because every later selection sends this key to UIDataApi filter together with the
        // chosen value.
        this.mKey = mKey;
        //setting 'markItem'
        if (mKey != null) {
        	markItem.setText(mKey);
        	markItem.setTextPadding(38, 6, 38, 6);
        }

        //should 'contentLayout' add sub-View
        int i = 0;
        // Items are appended; a second call adds to titles and contentLayout without clearing
        // them, and ids start again at 20.
        for (String value : myMap.get(mKey)) {

            final SkyFilterItem item = new SkyFilterItem(mContext,true);
            // The offset of 20 lets onKeyListener compute the position as id minus 20; for example
            // the third item gets id 22, which maps to position 2.
            item.setId(i + 20);
            item.setOnKeyListener(onKeyListener);

            //set item 'isClicked' false state
            item.setItemClickState(false);

            /**
             *  item to set 'Click' 'Touch' envent
             */
            final String valueStr = value;
            setItemClicEnvent(item, valueStr);

            //setting item properity
            item.setItemTextProperty(40, Color.WHITE);
            item.setItemAlph("ffffff", 153);
            item.setTextPadding(46, 12, 46, 12);

            //setting item text
            item.setText(value);
            VoiceHash.putHashString(value);

            // The first option starts selected: with isClicked true, unFocuse gives it the
            // selection background and full-alpha bold text without taking focus.
            if (i == 0) {
                item.setItemClickState(true);
                item.unFocuse();
            }

            titles.add(item);
            contentLayout.addView(item);

            i++;
        }
    }

    private void initView() {

        //setting value to 'markItem'
        markItem = new SkyFilterItem(mContext, false);
        markItem.setItemTextProperty(40, -14894085);
        markItem.setTextPadding(38, 6, 38, 6);
        markItem.setBackgroundResource(R.drawable.filter_title_bg);
        markItem.getPaint().setFakeBoldText(true);

        LinearLayout.LayoutParams mark_p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin goes through getResolutionValue so the gap scales like the item paddings.
        mark_p.leftMargin = MoviePlatformActivity.getResolutionValue(20);
        markItem.setLayoutParams(mark_p);
        
        addView(markItem);

        // setting value to 'scrollView'
        scrollView = new HorizontalScrollView(mContext);
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView);

        //setting 'contentLayout'
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(contentLayout);

    }

    /**
     * setting item focus
     */
    public void setItemFocus(int pos) {
        // Focuses pos only while pos + 1 is less than the size; any other pos focuses the last
        // item. With 5 items, pos 3 focuses index 3, while pos 4 or pos 10 focuses index 4. With
        // no items, the else branch asks for index -1 and get throws.
        if (titles != null && titles.size() > pos + 1) {
            titles.get(pos).requestFocus();
        } else {
            titles.get(titles.size() - 1).requestFocus();
        }
    }

    /**
     * return current items
     */
    public List<SkyFilterItem> getItems() {
        return titles;
    }

    /**
     * Matches value against each item's text. If several items match, the last one is chosen. If
     * none match, every item is still cleared and unfocused, and no filter call or listener
     * callback happens.
     */
    public void setItemVoice(String value) {
        SkyFilterItem clickView = null;
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setItemClickState(false);
            titles.get(i).unFocuse();

            if (value.equals(titles.get(i).getText().toString())) {
                clickView = titles.get(i);
            }
        }

        if (clickView != null) {
            //update
            clickView.setItemClickState(true);
            clickView.focuse();
            clickView.setItemAlph("ffffff", 255);
            // Depends on the static loadingView of SkyClassificationListActivity already being
            // set.
            SkyClassificationListActivity.loadingView.setVisibility(View.VISIBLE);

            //emit to update
            UIDataApi.getInstance().filter(mKey, value);

            if (mListener != null) {
                mListener.itemOnClick();
            }
        }

    }

    /**
     * setting item CLICK ENVENT
     *
     * @param item  (current)
     * @param value (current)
     */
    private void setItemClicEnvent(final SkyFilterItem item, final String value) {
        // 'Click' envent
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < titles.size(); i++) {
                    titles.get(i).setItemClickState(false);
                    titles.get(i).unFocuse();
                }


                //update
                item.setItemClickState(true);
                item.focuse();
                item.setItemAlph("ffffff", 255);
                SkyClassificationListActivity.loadingView.setVisibility(View.VISIBLE);

                //emit to update
                UIDataApi.getInstance().filter(mKey, value);

                if (mListener != null) {
                    mListener.itemOnClick();
                }
            }
        });

        // 'Touch' envent
        item.setOnTouchListener(new OnTouchListener() {
            // Only ACTION_UP selects the item, and it returns true. That consumes the event before
            // the view's own touch handling, so a tap runs this block instead of also triggering
            // onClick. Other actions return false.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (int i = 0; i < titles.size(); i++) {
                        titles.get(i).setItemClickState(false);
                        titles.get(i).unFocuse();
                    }


                    //update
                    item.setItemClickState(true);
                    item.focuse();
                    item.setItemAlph("ffffff", 255);
                    SkyClassificationListActivity.loadingView.setVisibility(View.VISIBLE);

                    //emit to update
                    UIDataApi.getInstance().filter(mKey, value);

                    if (mListener != null) {
                        mListener.itemOnClick();
                    }

                    return true;
                }
                return false;
            }
        });
    }

    // item KEY event
    OnKeyListener onKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Returning true consumes the key. Left on the first item and right on the last item
            // are consumed, which keeps focus from leaving the row sideways; other left or right
            // presses return false so the system moves focus.
            boolean flag = false;

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if ((v.getId() - 20 == 0)) {
                            flag = true;
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if ((v.getId() - 20 == titles.size() - 1)) {
                            flag = true;
                        }
                        break;

                    // Up, down and back are consumed only when the listener returns true; without
                    // a listener they return false and default handling applies.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (mListener != null) {
                            flag = mListener.itemOnKeyUp(layoutId, v.getId() - 20);
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (mListener != null) {
                            flag = mListener.itemOnKeyDown(layoutId, v.getId() - 20);
                        }
                        break;

                    case KeyEvent.KEYCODE_BACK:
                        if (mListener != null) {
                            flag = mListener.itemOnKeyBack();
                        }
                        break;
                }
            }
            return flag;
        }
    };

    /**
     * item-layout add subview to handle envent
     */
    public interface OnItemOnKeyListener {
        /**
         * UP-key
         */
        public boolean itemOnKeyUp(int subView, int itemPostion);

        /**
         * DOWN-key
         */
        public boolean itemOnKeyDown(int subView, int itemPostion);

        /**
         * BACK-key
         */
        public boolean itemOnKeyBack();

        /**
         * SELECT-item
         */
        public void itemOnClick();
    }
}
