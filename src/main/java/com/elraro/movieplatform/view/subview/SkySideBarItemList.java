/*
 * Builds a vertical scrolling sidebar of focusable text entries, added one at a time through
 * setItemViewValue, each keeping its value as its tag. Each entry is also kept in titles, in the
 * same order as the children of contentLayout. An entry is chosen by Enter or D-pad center, or by
 * setConverViewVoiced matching its text. Both paths call the listener's onItemClickEvent with the
 * tag, the current mKey, the entry text and this list. Other key presses go to the listener's
 * setListOnKeyEvent, which decides whether they are consumed.
 */
package com.elraro.movieplatform.view.subview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.ArrayList;
import java.util.List;

public class SkySideBarItemList extends ScrollView {

    private Context mContext;
    private LinearLayout contentLayout;
    /**
     * Counts entries added through setItemViewValue.
     */
    private int contentSize;
    private String mKey;
    private List<TextView> titles = null;
    private OnListOnkeyListener mListener;

    public SkySideBarItemList(Context context) {
        super(context);
        titles = new ArrayList<TextView>();
        mContext = context;
        contentSize = 0;

        setVerticalScrollBarEnabled(false);
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(contentLayout);
        //change fonts style
        ChangeFonts.changeViewFonts(this);
    }

    public void setOnListOnkeyListener(OnListOnkeyListener listener) {
        mListener = listener;
    }

    public void setItemViewValue(String key, final String value, final int id) {

        // Overwritten on every call, so all entries report whichever key was passed last.
        mKey = key;
        
        TextView convertView = new TextView(mContext);
        convertView.setFocusable(true);
        convertView.setFocusableInTouchMode(true);
        convertView.setBackgroundResource(R.drawable.list_item_selecter);
        convertView.setClickable(true);
        // The id comes from the caller and need not match the entry's position; setFocusItem uses
        // the position instead.
        convertView.setId(id);
        // The tag holds the same string as the text and is passed as filterName in
        // onItemClickEvent.
        convertView.setTag(value);
        convertView.setOnKeyListener(itemKeyListener);
        convertView.setGravity(Gravity.CENTER);
        convertView.setPadding(0, MoviePlatformActivity.getResolutionValue(10),
                0, MoviePlatformActivity.getResolutionValue(10));
        convertView.setTextColor(Color.WHITE);
        convertView.setTextSize(MoviePlatformActivity.getTextDpiValue(37));
        convertView.setText(value);
        
        VoiceHash.putString(value);

        titles.add(convertView);
        contentLayout.addView(convertView);
        contentSize += 1;

    }

    public void setConverViewVoiced(String value) {
        for (TextView convertView: titles) {
            // Each matching entry clears the VoiceHash list, notifies the listener and requests
            // focus; if several match, the last one ends up focused.
            if (value.equals(convertView.getText().toString())) {
                String sideBarStr = convertView.getText().toString();
                
               
                VoiceHash.getHashList().clear();
                
                if (mListener != null) {
                    mListener.onItemClickEvent((String) convertView.getTag(), mKey, sideBarStr, this);
                }
                convertView.requestFocus();
            }
        }
    }

    OnKeyListener itemKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            boolean flag = false;

            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                // Enter and D-pad center count as selection and are consumed even when no listener
                // is set.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        | keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    TextView clickItem = (TextView) v;
                    String sideBarStr = clickItem.getText().toString();

                    if (mListener != null) {
                        mListener.onItemClickEvent((String) clickItem.getTag(), mKey, sideBarStr, SkySideBarItemList.this);
                    }
                    flag = true;
                } else {
                    // Other keys are consumed only if the listener returns true; with no listener
                    // they return false.
                    if (mListener != null) {
                        flag = mListener.setListOnKeyEvent(v, keyCode, SkySideBarItemList.this);
                    }
                }
            }

            return flag;
        }
    };
    
    /**
     * setting focuse item
     */
    public void setFocusItem(int position) {
        // The position indexes both contentLayout children and titles, which line up because
        // setItemViewValue appends to both together. An out-of-range position makes getChildAt
        // return null, and the call on it throws.
        contentLayout.getChildAt(position).setFocusable(true);
        contentLayout.getChildAt(position).requestFocus();
        titles.get(position).requestFocus();
    }
    
    public TextView getFocusItem(){
        // getFocusedChild returns null when no entry has focus, so callers may receive null.
        return (TextView)contentLayout.getFocusedChild();
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public int getContentChildCount() {
        return contentLayout.getChildCount();
    }

    public interface OnListOnkeyListener {
        public boolean setListOnKeyEvent(View v, int indext,
                SkySideBarItemList listView);

        public void onItemClickEvent(String filterName, String filterKey, String filterContent, SkySideBarItemList listView);
    }
}
