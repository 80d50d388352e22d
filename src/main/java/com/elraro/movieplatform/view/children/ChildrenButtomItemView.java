/*
 * Builds one tile of the children's bottom row: a rounded, center-cropped icon above a single-line
 * name label, both sized by dividing design pixel values by the activity's resolutionDiv. Each
 * constructor computes the sizes and the two label layouts, adds the icon and the label, then sets
 * the selector background. The owning row calls setBackgroundIndex before setName so the label
 * gets its colour strip, and focus changes switch the label between a narrow, unpadded, scrolling
 * look and a wider, padded, coloured look. The ListData passed to setMyData is held and returned
 * as-is.
 */
package com.elraro.movieplatform.view.children;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.HomeBitmapHelp;
import com.elraro.movieplatform.util.HomePageImgLoader;

public class ChildrenButtomItemView extends FrameLayout {

    private static final String TAG = "ChildrenButtomItemView";

    private int iconWidth;
    private int iconHeight;
    private int iconTopMargin;
    private int iconBottomMargin;
    private int iconLeftMargin;
    private int iconRightMargin;
    private int nameButtomMargin;
    private FrameLayout.LayoutParams lpsSelected, lpsUnSelected;
    /**
     * Static, so these are read once when the class loads; later changes to the activity's
     * resolutionDiv or dipDiv do not reach these copies.
     */
    private static float div = MoviePlatformActivity.resolutionDiv;
    private static float dipDiv = MoviePlatformActivity.dipDiv;
    private Context context;
    private ListData myData;
    private RoundedImageView iconIV;
    private NameTextView nameTV;
    private int mBgIndex = 0;

    /**
     * Colour strips for the name label, chosen cyclically by mBgIndex; with eight entries, tile
     * index 10 gets entry 10 % 8 = 2.
     */
    private int[] mBgIndexs = new int[]{
            R.drawable.child_bottom_orange,
            R.drawable.child_bottom_purple,
            R.drawable.child_bottom_grass_green,
            R.drawable.child_bottom_pink,
            R.drawable.child_bottom_green,
            R.drawable.child_bottom_rose_red,
            R.drawable.child_bottom_blue,
            R.drawable.child_bottom_peach_red
    };

    public ChildrenButtomItemView(Context context) {

        super(context);
        this.context = context;

        // initValues must run before initView, because initView reads the icon sizes and
        // lpsUnSelected that initValues fills in.
        initValues();
        initView();

        setBackgroundResource(R.drawable.child_buttom_item_selecter);
    }

    public ChildrenButtomItemView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;

        initValues();
        initView();

        setBackgroundResource(R.drawable.child_buttom_item_selecter);
    }

    public ChildrenButtomItemView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;

        initValues();
        initView();

        setBackgroundResource(R.drawable.child_buttom_item_selecter);
    }

    public void setBackgroundIndex(int pIndex) {
        // Wraps the index into the eight backgrounds, so 9 gives 1; it only stores the choice,
        // which takes effect at the next setName or focus loss.
        this.mBgIndex = pIndex % this.mBgIndexs.length;
    }

    public void setDefaultBackground() {
        if(this.iconIV != null) {
            // Paints the icon view's own background, which sits behind whatever image is later
            // loaded into it.
            this.iconIV.setBackgroundResource(R.drawable.child_icon_default);
        }
    }

    private void initValues() {

        // Design pixel sizes divided by resolutionDiv; with a div of 1.5 the 173 px icon becomes
        // (int) 115.33 = 115 px, since the cast truncates rather than rounds.
        iconWidth = (int) (173 / this.div);
        iconHeight = (int) (173 / this.div);
        iconTopMargin = (int) (8 / this.div);
        iconBottomMargin = (int) (6 / this.div);
        iconLeftMargin = (int) (4 / this.div);
        iconRightMargin = (int) (4 / this.div);
        nameButtomMargin = (int) (8 / this.div);

        // Focused label layout: 100 design px wide and sitting on the name margin alone.
        lpsSelected = new FrameLayout.LayoutParams((int) (100 / this.div), LayoutParams.WRAP_CONTENT);
        lpsSelected.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lpsSelected.bottomMargin = nameButtomMargin;

        // Unfocused label layout: 154 design px wide and lifted 8 design px more than the focused
        // one; both objects are kept and swapped in by onFocusChanged rather than rebuilt on each
        // focus change.
        lpsUnSelected = new FrameLayout.LayoutParams((int) (154 / this.div), LayoutParams.WRAP_CONTENT);
        lpsUnSelected.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lpsUnSelected.bottomMargin = nameButtomMargin + (int) (8 / this.div);
    }

    private void initView() {

        // icon
        iconIV = new RoundedImageView(context);
        iconIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconIV.setCornerRadius(60f);

        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                iconWidth, iconHeight);
        imgParams.gravity = Gravity.CENTER_HORIZONTAL;
        imgParams.topMargin = iconTopMargin;
        imgParams.bottomMargin = iconBottomMargin;
        imgParams.leftMargin = iconLeftMargin;
        imgParams.rightMargin = iconRightMargin;
        iconIV.setLayoutParams(imgParams);
        addView(iconIV);

        // name
        nameTV = new NameTextView(context);
        // The label starts in the unfocused layout, padding and text size, matching what
        // onFocusChanged restores on focus loss.
        nameTV.setLayoutParams(lpsUnSelected);
        nameTV.setPadding((int) (33 / this.div), (int) (10 / this.div), (int) (33 / this.div), 0);
        nameTV.setGravity(Gravity.CENTER_HORIZONTAL);
        nameTV.setM_bDrawSideLine(false);
        nameTV.setSingleLine();
        // A repeat limit of -1 keeps the marquee repeating, but a TextView only scrolls its
        // marquee while selected, which is why onFocusChanged toggles setSelected.
        nameTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameTV.setMarqueeRepeatLimit(-1);
        nameTV.setTextSize(30 / this.dipDiv);
        nameTV.setTextColor(0xFFFFFFFF);
        nameTV.setSelected(false);
        addView(nameTV);

    }

    public void setName(String name) {

        Log.i(TAG, "cbi name : " + name);
        // The colour strip comes from the current mBgIndex, so setBackgroundIndex has to be called
        // first for the intended colour.
        this.nameTV.setText(name);
        this.nameTV.setBackgroundResource(this.mBgIndexs[this.mBgIndex]);

    }

    public void setIconBitmap(HomePageImgLoader homePageLoader, String url) {
        Log.i(TAG, "cbi url : " + url);

        // Loading is handed to the HomeBitmapHelp singleton with iconIV as the target and
        // chanel_nomal_item as the drawable given alongside the url.
        HomeBitmapHelp.getInstance(context).loadChildView(url, context, iconIV,
                R.drawable.chanel_nomal_item,false);
    }

    public void setMyData(ListData myData) {

        this.myData = myData;
    }

    public ListData getMyData() {
        return myData;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Focused: narrower layout, smaller text, no padding or colour strip, side line drawn, and
        // selected so the marquee scrolls.
        if (gainFocus) {

            nameTV.setLayoutParams(lpsSelected);
            nameTV.setTextSize(25 / this.dipDiv);
            nameTV.setPadding(0, 0, 0, 0);
            nameTV.setBackgroundResource(0);
            nameTV.setSelected(true);
            nameTV.setM_bDrawSideLine(true);
            nameTV.postInvalidate();
        } else {

            // Unfocused: each value changed on focus is put back to what initView applied, with
            // the colour strip read again from mBgIndex.
            nameTV.setLayoutParams(lpsUnSelected);
            nameTV.setTextSize(30 / this.dipDiv);
            nameTV.setPadding((int) (33 / this.div), (int) (10 / this.div), (int) (33 / this.div), 0);
            nameTV.setBackgroundResource(this.mBgIndexs[this.mBgIndex]);
            nameTV.setM_bDrawSideLine(false);
            nameTV.setSelected(false);
            nameTV.postInvalidate();
        }
    }
}
