/*
 * Builds one tile of the children's home grid as a FrameLayout stack of a loading placeholder, the
 * icon, a focus shadow, a title shadow, a border frame and a scrolling name label, all sized from
 * the icon dimensions and from margins divided by the shared resolution divisor. The index
 * constructor runs initLoadingView and then updateView, which creates every child view, so focus
 * handling and the setters need updateView to have run first. Focus changes swap the border for
 * the shadow and show or hide the name. setSpecial later attaches or detaches the name views and
 * resizes the shadow, with mIsHideNameText recording which state is current.
 */
package com.elraro.movieplatform.view.children;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.HomePageImgLoader;

public class ChildrenMainItemView extends FrameLayout
{
    private static final String TAG = "ChildrenMainItemView";

    
    /**
     * Screen scale factors read once when the class loads; pixel values below are divided by div
     * and the text size by dipDiv, so a 90 margin becomes 45 when div is 2.
     */
    private static float        div            = MoviePlatformActivity.resolutionDiv;
    private static float        dipDiv         = MoviePlatformActivity.dipDiv;
    
    /**
     * True while nameBgIV and nameTV are not attached; onFocusChanged and setSpecial both check it
     * so they never touch or re-add the name views in the wrong state.
     */
    private boolean mIsHideNameText = false;
    private Context context;
    private ImageView iconIV;
    private ImageView bgIV;
    private ImageView nameBgIV;
    private NameTextView nameTV;
    private ImageView borderIV;
    /**
     * Space around the icon inside the tile. iconButtomMargin is the only one changed later:
     * 89/div while the name is hidden and 150/div while it is shown.
     */
    private int iconTopMargin;
    private int iconLeftMargin;
    private int iconRightMargin;
    private int iconButtomMargin;
    /**
     * Negative, so the title shadow starts 30/div above the icon's bottom edge and overlaps it.
     */
    private int titleTopMarginMore;
    private int borderMore;
    private int nameButtomMargin;
    private int iconWidth;
    private int iconHeight;
    private int nameWidth;
    
    private ListData myData;
    
    public ChildrenMainItemView(Context pContext)
    {
        super(pContext);
        context = pContext;
        initValues();
    }
    
    /**
     * The flag must be set before updateView, because updateView decides from it whether to attach
     * the name views, and the shadow height is computed from the reduced bottom margin.
     * initLoadingView runs first so the placeholder sits beneath every view that updateView adds.
     */
    public ChildrenMainItemView(Context pContext, int pIconWidth, int pIconHeight, int pIndex)
    {
        super(pContext);
        context = pContext;
        initValues();
        initLoadingView(pIconWidth, pIconHeight);
        mIsHideNameText = false;
        if(pIndex == 0 || pIndex == 1) {
            mIsHideNameText = true;
            iconButtomMargin = (int)(89 / div);
        }
        updateView(pIconWidth, pIconHeight);
    }
    
    public ChildrenMainItemView(Context pContext, AttributeSet pAttrs)
    {
        super(pContext, pAttrs);
        context = pContext;
        initValues();
    }
    
    public ChildrenMainItemView(Context pContext, AttributeSet pAttrs, int pDefStyle)
    {
        super(pContext, pAttrs, pDefStyle);
        context = pContext;
        initValues();
    }
    
    private void initValues()
    {
        iconTopMargin = (int)(90 / div);
        iconLeftMargin = (int)(90 / div);
        iconRightMargin = (int)(90 / div);
        iconButtomMargin = (int)(150 / div);
        titleTopMarginMore = (int) (-30 / div);
        borderMore = (int) (6 / div);
        nameButtomMargin = (int)(80 / div);
    }
    
    /**
     * Gaining focus shows the icon shadow and hides the border; with the name attached it also
     * shows the label and selects it, which is what lets a MARQUEE TextView scroll. bringToFront
     * draws this tile above its neighbours, which the parent grid needs because its tiles overlap.
     * Losing focus undoes each step, resource 0 clearing the backgrounds.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus)
        {
            bgIV.setBackgroundResource(R.drawable.child_main_item_icon_focus);
            borderIV.setVisibility(View.INVISIBLE);
            if(!mIsHideNameText) {
                nameBgIV.setBackgroundResource(R.drawable.child_main_item_title_focus);
                nameTV.setVisibility(View.VISIBLE);
                nameTV.setSelected(true);
            }
            
            bringToFront();
        }
        else
        {
            bgIV.setBackgroundResource(0);
            borderIV.setVisibility(View.VISIBLE);
            if(!mIsHideNameText) {
                nameBgIV.setBackgroundResource(0);
                nameTV.setVisibility(View.INVISIBLE);
                nameTV.setSelected(false);
            }
        }
    }

    /**
     * The placeholder has the icon's size and the same left and top margins, so the icon added
     * later by updateView covers it; both background layers share one LayoutParams, and the
     * loading icon is centred on top.
     */
    @SuppressLint("NewApi")
    /**
     * content view
     * 控件层次
     * 最底部是loading bg
     * 其次是loading light
     * loading icon 在最上方
     */
    public void initLoadingView(int realW, int realH)
    {
        FrameLayout loadingContent = new FrameLayout(getContext());
        
        FrameLayout loadingLayout = new FrameLayout(getContext());
        loadingLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.child_loading_bg));
        FrameLayout loadingLightLayout = new FrameLayout(getContext());
        loadingLightLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.child_loading_light));
        
        FrameLayout.LayoutParams loading_p = new FrameLayout.LayoutParams(realW, realH);
        loading_p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        loadingContent.addView(loadingLayout, loading_p);
        loadingContent.addView(loadingLightLayout, loading_p);
                
        ImageView loadingIcon = new ImageView(getContext());
        loadingIcon.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.child_loading_icon));
             
        FrameLayout.LayoutParams loading_icon_p = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading_icon_p.gravity = Gravity.CENTER;
        loadingContent.addView(loadingIcon, loading_icon_p);
        
        FrameLayout.LayoutParams loading_content_p = new FrameLayout.LayoutParams(realW, realH);
        loading_content_p.leftMargin = iconLeftMargin;
        loading_content_p.topMargin = iconTopMargin;

        addView(loadingContent, loading_content_p);
    }

   /**
    * updateView 后的布局显示
    * 
    * 控件层次（由下至上）：
    * iconIV、bgIV、nameBgIV、borderIV、nameTV
    * 
    * bgIV：focus时显示icon的阴影。
    * nameBgIV：focus时，显示的title的阴影，mIsHideNameText=true时，不添加nameBgIV和nameTV
    * @param realW icon的宽
    * @param realH icon的高
    */ 
    public void updateView(int realW, int realH)
    {
        iconWidth = realW;
        iconHeight = realH;
        // Three quarters of the icon plus a small pad: with div 1 and realW 440 this is 330 + 4 =
        // 334.
        nameWidth = iconWidth * 3 / 4 + (int)(4 / div);

        iconIV = new ImageView(context);
        iconIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(realW, realH);
        iconParams.leftMargin = iconLeftMargin;
        iconParams.topMargin = iconTopMargin;
        iconIV.setLayoutParams(iconParams);
        addView(iconIV);

        bgIV = new ImageView(context);
        // The shadow spans the whole tile: with div 1 and a 440x330 icon it is 90+440+90 = 620
        // wide and 90+330+150 = 570 high, or 509 high when the name is hidden.
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                iconLeftMargin+realW + iconRightMargin, iconTopMargin+realH+iconButtomMargin);
        bgParams.leftMargin = 0;
        bgParams.topMargin = 0;
        
        bgIV.setLayoutParams(bgParams);
        addView(bgIV);

        nameBgIV = new ImageView(context);
        // Wider than the icon by 6/div and shifted left by half that, so it overhangs both sides
        // equally; it is always created so setSpecial can attach it later.
        FrameLayout.LayoutParams bgTitleParams = new FrameLayout.LayoutParams(
                (int)(6/div) + realW, ViewGroup.LayoutParams.WRAP_CONTENT);
        bgTitleParams.leftMargin = iconLeftMargin-(int)(3/div);
        bgTitleParams.topMargin = iconTopMargin+realH+titleTopMarginMore;
        nameBgIV.setLayoutParams(bgTitleParams);
        if(!mIsHideNameText) addView(nameBgIV);
       
        borderIV = new ImageView(context);
        // Grown by borderMore and moved back by half of it on each axis, so the frame stays
        // centred on the icon.
        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(borderMore + realW, borderMore + realH);
        borderParams.leftMargin = iconLeftMargin - borderMore/2;
        borderParams.topMargin = iconTopMargin - borderMore/2;
        borderIV.setLayoutParams(borderParams);
        borderIV.setBackgroundResource(R.drawable.child_main_border);
        addView(borderIV);
               
        nameTV = new NameTextView(context);
        // Anchored to the tile's bottom edge rather than to the icon, so its position follows the
        // tile height the parent assigns. A repeat limit of -1 makes the marquee loop without end
        // while selected; it starts invisible until focus arrives.
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(nameWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.bottomMargin = nameButtomMargin;
        nameParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        nameParams.bottomMargin = nameButtomMargin;
        nameTV.setLayoutParams(nameParams);
        nameTV.setGravity(Gravity.CENTER);
        nameTV.setSingleLine();
        nameTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameTV.setMarqueeRepeatLimit(-1);
        nameTV.setTextSize(40 / dipDiv);
        nameTV.setTextColor(Color.parseColor("#945e00"));
        nameTV.setSelected(false);
        nameTV.setVisibility(View.INVISIBLE); 
        if(!mIsHideNameText)  addView(nameTV);
    }

    public void setIconBitmap(HomePageImgLoader pHomePageLoader, String pUrl)
    {
        Log.i(TAG, "icon url : " + pUrl);
        // Loads at the stored icon size, with chanel_nomal_item as the fallback resource.
        pHomePageLoader.loadDrawabel(pUrl, iconIV, R.drawable.chanel_nomal_item, true,iconWidth , iconHeight );
    }
    
    public void setIconBitmap(int pId)
    {
        Log.i(TAG, "icon id : " + pId);
        // ChildrenMainView passes 0 here to blank a tile whose entry was cleared.
        iconIV.setImageResource(pId);
    }
    
    public void setName(String pName)
    {
        Log.i(TAG, "name : " + pName);
        System.out.println("nameTV : " + nameTV);
        // The label keeps its text while detached, so a name set while hidden shows once
        // setSpecial re-attaches it.
        nameTV.setText(pName);
    }
    
    /**
     * Indices 0 and 1 or a special entry lose the name; any other index gets it back. Work happens
     * only when the state changes, so repeated calls never add a view twice. The shadow gets fresh
     * LayoutParams from the recomputed bottom margin. Re-attached views are appended last, so they
     * then draw above borderIV.
     */
    public void setSpecial(int pIndex, boolean pIsSpecial) {
        if(pIndex == 0 || pIndex == 1 || pIsSpecial) {
            if(!mIsHideNameText) {
                removeView(nameBgIV);
                removeView(nameTV);
                mIsHideNameText = true;
                iconButtomMargin = (int)(89 / div);
       
                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                        iconWidth + iconLeftMargin + iconRightMargin, iconHeight + iconTopMargin + iconButtomMargin);
                bgIV.setLayoutParams(bgParams);
            }
        } else {
            if(mIsHideNameText) {
                addView(nameBgIV);
                addView(nameTV);
                mIsHideNameText = false;
                iconButtomMargin = (int)(150 / div);
               
                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                        iconWidth + iconLeftMargin + iconRightMargin, iconHeight + iconTopMargin+iconButtomMargin);
                bgIV.setLayoutParams(bgParams);
            }
        }
    }

    public void setMyData(ListData myData)
    {
        this.myData = myData;
    }
    
    public ListData getMyData()
    {
        return myData;
    }
}
