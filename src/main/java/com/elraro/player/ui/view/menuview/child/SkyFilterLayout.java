/*
 * Builds a vertical column of menu item views with a LeftLineLayout indicator drawn over it.
 * setItemViewValue adds the caller's items in reverse order, gives each a top margin scaled by a
 * resolution divisor, then refreshes the indicator for the item count and applies fonts.
 * updateLineLayout slides the indicator for item 0 or 1 when there are exactly four items, then
 * posts the item id to a handler that forwards it to the indicator. itemCount and mKey are static,
 * so every instance shares them.
 */
package com.elraro.player.ui.view.menuview.child;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obbetia.commen.ui.R;
import com.elraro.player.ui.view.uitls.ChangeFonts;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

import java.util.List;

public class SkyFilterLayout extends FrameLayout {
    private Context mContext;
    private LinearLayout contentLayout;
    /**
     * Static, so it holds the size from the most recent setItemViewValue call on any instance, and
     * updateLineLayout reads that value.
     */
    public static int itemCount;
    private LeftLineLayout lineLayout;
    private FrameLayout totalLayout;
    public static String mKey;
    private int duration = 30;
    /**
     * Divisor from getResolutionDiv; every pixel constant is divided by it, e.g. a divisor of 1.5
     * turns 45 into 30.
     */
    private float dp = 1;

    public SkyFilterLayout(Context context) {
        super(context);
        dp = SkyUIViewServiceBase.getResolutionDiv(context);
        mContext = context;
        totalLayout = new FrameLayout(mContext);
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(1);
        totalLayout.addView(contentLayout);
        lineLayout = new LeftLineLayout(mContext);
        // 设置线条布局的参数
        FrameLayout.LayoutParams totalP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        totalP.leftMargin = (int)(45 / dp);
        // The negative margin lifts the indicator 129 scaled units above the top of the frame, the
        // same spot that item 0 animates back to.
        totalP.topMargin = -(int)(129 / dp);
        totalLayout.addView(lineLayout, totalP);

        addView(totalLayout);
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public void updateLineLayout(int itemId) {
        if (itemId == 0 && itemCount == 4) {
            lineLayout.animate().x((int)(45 / dp)).y(-(int)(129 / dp)).setDuration(duration);
        }
        else if (itemId == 1 && itemCount == 4) {
            lineLayout.animate().x((int)(45 / dp)).y((int)(0 / dp)).setDuration(duration);

        }
        // The id is passed through the message queue as msg.what, so the indicator's own update
        // runs after this method returns, not inside it.
        mHandler.sendEmptyMessage(itemId);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            lineLayout.updateLineLayout(msg.what);
        }
    };

    public void setItemViewValue(List<View> list,boolean isTV) {
        itemCount = list.size();
         // Four or more items use the four-slot margins; indexes above 3 get no top margin.
         if (itemCount > 3) {
             
             // 逆序addview，使focus可以右达到右边
             for (int i = list.size() - 1; i >= 0; i--) {
                 // The id stays the list index even though the child position is reversed: list
                 // item i ends up at child position size-1-i.
                 list.get(i).setId(i);
                 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                     ViewGroup.LayoutParams.WRAP_CONTENT);
                 if (i == 0)
                     lp.topMargin = (int)(40 / dp); // 边距
                 if (i == 1)
                     lp.topMargin = (int)(22 / dp);
                 if (i == 2)
                     lp.topMargin = (int)(50 / dp);
                 if (i == 3)
                     lp.topMargin = -(int)(122 / dp);

                 contentLayout.addView(list.get(i), lp);
             }
        }
         else if (itemCount > 2) {
             
             // 逆序addview，使focus可以右达到右边
             for (int i = list.size() - 1; i >= 0; i--) {
                 list.get(i).setId(i);
                 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                     ViewGroup.LayoutParams.WRAP_CONTENT);
                 if (i == 0){
                     if(!isTV)
                         lp.topMargin = (int)(65 / dp); // 边距
                     else
                         lp.topMargin = (int)(40 / dp); // 边距
                 }
                 if (i == 1)
                     lp.topMargin = (int)(22 / dp);
                 if (i == 2)
                     lp.topMargin = (int)(50 / dp);

                 contentLayout.addView(list.get(i), lp);
             }
             if(!isTV){
                 // The last child is list item 0, so off TV that item gets the unfocused
                 // background.
                 contentLayout.getChildAt(itemCount-1).setBackgroundResource(R.drawable.left_unfocuse);
             }
        }
        else if (itemCount > 1) {
            // 逆序addview，使focus可以右达到右边
            for (int i = list.size() - 1; i >= 0; i--) {
                list.get(i).setId(i);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i == 0 && !isTV){
                    lp.topMargin = (int)(22 / dp); // 边距
                }
                if (i == 1)
                    lp.topMargin = (int)(55 / dp);

                contentLayout.addView(list.get(i), lp);
            }
            if(!isTV){
                contentLayout.getChildAt(itemCount-1).setBackgroundResource(R.drawable.left_unfocuse);
            }

        }else {
            list.get(0).setId(0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int)(45 / dp);
            contentLayout.addView(list.get(0), lp);
            if(!isTV){
                contentLayout.getChildAt(itemCount-1).setBackgroundResource(R.drawable.left_unfocuse);
            }
        }
        // Runs after all children are added so the indicator is sized for the final count.
        lineLayout.refrushLineView(itemCount);
        ChangeFonts.changeViewFonts(this);
    }

    public void setItemFocus(int id) {
        // Undoes the reverse order: with four children, id 0 maps to child 3 and id 3 to child 0.
        contentLayout.getChildAt(contentLayout.getChildCount() - 1 - id).requestFocus();
    }
}
