/*
 * Sets up a ListView with no dividers and no vertical scroll bar, using list_item_selecter as its
 * selector. setListAdapter stores the adapter and its key alongside installing it. The
 * focusChangeListener field passes a view's id to the registered OnListViewFocusListener, as
 * listViewOnFocused on gaining focus and listViewUnFocused on losing it, and does nothing when no
 * listener is set.
 */
package com.elraro.movieplatform.view.subview;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.elraro.movieplatform.R;
import com.elraro.movieplatform.view.adapter.SkyListViewAdapter;

public class SkyListView extends ListView {

    private String mKey;
    private SkyListViewAdapter mAdapter;
    private OnListViewFocusListener mListener;
    private View targetView;
    private int position;

    public SkyListView(Context context) {
        super(context);
        // disable listview line show
        setDivider(null);

        // remove scroller
        setVerticalScrollBarEnabled(false);
        setSelector(R.drawable.list_item_selecter);
        setClickable(true);
    }

    public void setOnListViewFocusListener(OnListViewFocusListener listener) {
        mListener = listener;
    }

    /**
     * The key and adapter are kept in fields as well as passed to setAdapter.
     */
    public void setListAdapter(SkyListViewAdapter adapter, String key) {
        this.mKey = key;
        this.mAdapter = adapter;

        setAdapter(adapter);
    }

    /**
     * Handle focuse listener interface
     */
    public interface OnListViewFocusListener {
        public void listViewOnFocused(int position);

        public void listViewUnFocused(int pos);
    }
    
    OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            
            // The view's id is passed as the position, so it only identifies a row if ids were set
            // to row positions.
            if (hasFocus) {
                if (mListener != null) {
                    mListener.listViewOnFocused(v.getId());
                }
            } else {
                if (mListener != null) {
                    mListener.listViewUnFocused(v.getId());
                }
            }

        }
    };

    
}
