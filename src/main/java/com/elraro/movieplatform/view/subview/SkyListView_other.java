/*
 * Shows a vertical, scrollable column of buttons, one for each string passed to setViewData. The
 * key and list are stored in fields, and each button's id is its index, so a click can find its
 * string again. A click only logs the key and that string.
 */
package com.elraro.movieplatform.view.subview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.List;

public class SkyListView_other extends LinearLayout {

    private Context mContext;
    private ScrollView scrollerView;
    private LinearLayout contentLayout;
    private List<Button> items;
    private String mKey;
    private List<String> myValue;

    public SkyListView_other(Context context) {
        super(context);

        mContext = context;
        // initView
        scrollerView = new ScrollView(mContext);
        scrollerView.setVerticalScrollBarEnabled(false);
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(VERTICAL);
        scrollerView.addView(contentLayout);
        addView(scrollerView);
        
        //change fonts style
        ChangeFonts.changeViewFonts(this);
    }

    public void setViewData(String key, List<String> value) {

        mKey = key;
        myValue = value;

        // Each call replaces the earlier buttons, and ids restart at 0.
        contentLayout.removeAllViews();
        for (int i = 0; i < myValue.size(); i++) {
            Button item = new Button(mContext);
            // The id equals the index, which lets onClick read the matching entry with
            // myValue.get(id).
            item.setId(i);
            item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int indext = v.getId();
                    // Reads the myValue field when the click happens, so it always uses the list
                    // from the latest setViewData call.
                    Log.v("xw", "mKey  = " + mKey + "myValue ==  " + myValue.get(indext));
                }
            });

            item.setTextColor(Color.WHITE);
            item.setTextSize(MoviePlatformActivity.getTextDpiValue(37));
            item.setBackgroundResource(R.drawable.list_item_press);
            item.setText(value.get(i));
            contentLayout.addView(item);
        }
    }
}
