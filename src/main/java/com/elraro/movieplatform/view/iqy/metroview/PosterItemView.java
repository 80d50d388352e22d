/*
 * Builds a poster tile on top of QIYMetroView: an image of realW by realH, a title and a bottom
 * shadow strip stacked in one content frame, and a frame drawable that covers the whole tile. The
 * tile passed to the base class is 122 scaled units larger than the content on each axis, which
 * leaves room for the frame around the image. setItemValue binds the click action, the title text
 * and the image. The focused and unFocused overrides add drawable and visibility changes to the
 * scale animation that the base class runs.
 */
package com.elraro.movieplatform.view.iqy.metroview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.HomePageImgLoader;

public class PosterItemView extends QIYMetroView{
    
    private ImageView imagView;
    private FrameLayout contentLayout,focusLayout,styleLayout,textFocuseLayout;
    private Context mContext;
    private TextView titleView;
    private int realW,realH;
    
    public PosterItemView(Context context,int width,int height){        
        super(context, MoviePlatformActivity.getResolutionValue(122)+width, MoviePlatformActivity.getResolutionValue(122)+height);       
        realW=width;realH=height;
        // A loading placeholder is added only for the two known content heights. It is added
        // before initView, so the image and frames added later draw above it and cover it once the
        // image shows.
        if(realH==MoviePlatformActivity.getResolutionValue(470)){
            this.initLoadingView(realW, realH, R.drawable.loading_icon, false);
        }else if(realH==MoviePlatformActivity.getResolutionValue(230)){
            this.initLoadingView(realW, realH, R.drawable.loading_icon_small, false);
        }
        mContext=context;
        initView();
        ChangeFonts.changeViewFonts(this);
    }
    
    private void initAnim(){
        scaleSize = (float) 1.08; 
        /*下面是初始化focusAnimSet 变大的效果*/
        focusAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, scaleSize);
        focusAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, scaleSize);
        focusAnimSet.setDuration(200).play(focusAnimatorX).with(focusAnimatorY);
        /*下面是初始化unfocusAnimSet 变小的效果*/
        unfocusAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", scaleSize, 1.0f);
        unfocusAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", scaleSize, 1.0f);
        unfocusAnimSet.setDuration(300).play(unfocusAnimatorX).with(unfocusAnimatorY);
    }
    
    private void initView(){
        // Starts hidden and is made visible only while the tile has focus.
        textFocuseLayout = new FrameLayout(mContext);
        textFocuseLayout.setVisibility(GONE);
        contentLayout=new FrameLayout(mContext);
        focusLayout=new FrameLayout(mContext);
        
        /*texefocuseBg Layout*/
        FrameLayout.LayoutParams texefocuseBg_Params = new FrameLayout.LayoutParams(realW,realH);
        // Children of contentLayout stack in the order they are added. This layer sits beneath the
        // image, and the title, added last, sits on top.
        contentLayout.addView(textFocuseLayout,texefocuseBg_Params);
        
        /*Title TextView*/
        titleView=new TextView(mContext);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(28));
        titleView.setVisibility(View.GONE);
        
        /*Image view*/
        imagView=new ImageView(mContext);
        imagView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams img_p = new FrameLayout.LayoutParams(realW,realH);
        contentLayout.addView(imagView,img_p);
        
        /*Style layout*/
        FrameLayout.LayoutParams style_params = new FrameLayout.LayoutParams(realW, realH);
        style_params.gravity = Gravity.BOTTOM;
        styleLayout = new FrameLayout(mContext);
        // Only the two known heights get a shadow drawable; any other height leaves the strip
        // without a background.
        if(realH==MoviePlatformActivity.getResolutionValue(470)){
            styleLayout.setBackgroundResource(R.drawable.home_item_title_shadow_470);
        }else if(realH==MoviePlatformActivity.getResolutionValue(230)){
            styleLayout.setBackgroundResource(R.drawable.home_item_title_shadow_230);
        }
        
        contentLayout.addView(styleLayout,style_params);
        styleLayout.setVisibility(View.GONE);
        
        // -2 is WRAP_CONTENT, so the title is sized to its text and pinned to the bottom-left
        // corner, over the shadow strip.
        FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(-2, -2);
        title_p.gravity = Gravity.LEFT | Gravity.BOTTOM;
        title_p.leftMargin=MoviePlatformActivity.getResolutionValue(20);
        title_p.bottomMargin=MoviePlatformActivity.getResolutionValue(10);
        contentLayout.addView(titleView, title_p);  
        
        setViewContent(contentLayout,realW,realH);
        
        /*焦点框*/
        FrameLayout.LayoutParams focus_params = new FrameLayout.LayoutParams(-1,-1);
        focus_params.gravity = Gravity.CENTER;
        this.addView(focusLayout, focus_params); 
        focusLayout.setBackgroundResource(R.drawable.home_item_shadow);
    }  
    
    /**
     * Clicks do nothing until this runs. A null title leaves the previous text in place, and the
     * loader is given the content size rather than the tile size.
     */
    public void setItemValue(ListData data,String url){
        this.setItemClickEvent(mContext,data);
        if(data.getTitle()!=null){
            titleView.setText(data.getTitle());
        }
        HomePageImgLoader.from().loadDrawabel(url, imagView, -1, true, realW, realH);
    }
    
    @Override
    public void focused(){
        // The base call starts the scale-up and brings the tile to the front. The title, shadow
        // strip and text layer show only while focused, and unFocused reverses each change.
        super.focused();
        focusLayout.setBackgroundResource(R.drawable.home_item_focus);
        textFocuseLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        styleLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void unFocused(){
        super.unFocused();
        focusLayout.setBackgroundResource(R.drawable.home_item_shadow); 
        textFocuseLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        styleLayout.setVisibility(View.GONE);
    }
    
}
