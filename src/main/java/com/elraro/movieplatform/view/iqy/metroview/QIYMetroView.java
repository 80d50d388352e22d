/*
 * Base focusable tile that QIYMetroLayout positions. It keeps its own size and layout position for
 * neighbour calculations, hosts one content view and an optional loading placeholder, and reacts
 * to its own focus changes. Both constructors store the size and register the tile as its own
 * focus listener; initAnim then builds the scale-up and scale-down sets from the height.
 * onFocusChange calls focused or unFocused, which subclasses extend with extra visual changes.
 */
package com.elraro.movieplatform.view.iqy.metroview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.HomeDataApi;

public class QIYMetroView extends FrameLayout implements
        android.view.View.OnFocusChangeListener {
    // 内容部分，内容部分
    protected View content;

    // 保存自身的位置以及宽高信息
    private int x_position = 0;
    /**
     * Kept apart from the layout params. QIYMetroLayout sets these when it places the tile and
     * reads them to place later tiles.
     */
    private int y_position = 0;
    protected int width = 0;
    protected int height = 0;

    /**
     * Overwritten by initAnim during construction.
     */
    protected float scaleSize = 1.12f;

    // 焦点放大变化，焦点移走变化
    protected ObjectAnimator unfocusAnimatorX, unfocusAnimatorY, focusAnimatorX,
            focusAnimatorY;
    protected AnimatorSet focusAnimSet,
            unfocusAnimSet;

    public QIYMetroView(Context context, int width, int height) {
        super(context);
        this.setFocusableInTouchMode(true);
        this.setLongClickable(true);
        this.init(width, height);
        this.initAnim();
    }

    /**
     * The content is added with FrameLayout's default layout params, and this path does not enable
     * focus in touch mode.
     */
    public QIYMetroView(Context context, View content, int width, int height) {
        super(context);
        this.init(width, height);
        this.content = content;
        this.addView(content);
        this.initAnim();
    }

    private void initAnim() {
        // The tile grows by a fixed scaled 60 units of height, so the ratio shrinks for taller
        // tiles. Height 352 at a scale of 1 gives 412 / 352 ≈ 1.17, and width uses the same
        // factor. A height of 0 makes the float division infinite.
        scaleSize = (float)(height + MoviePlatformActivity
                .getResolutionValue(60)) / height;
        Log.v("MetroView", "scaleSize_w ==    " + scaleSize);
        focusAnimSet = new AnimatorSet();
        focusAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f,
                scaleSize);
        focusAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f,
                scaleSize);
        focusAnimSet.setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
        focusAnimSet.play(focusAnimatorX).with(focusAnimatorY);

        unfocusAnimSet = new AnimatorSet();
        unfocusAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", scaleSize,
                1.0f);
        unfocusAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", scaleSize,
                1.0f);
        unfocusAnimSet.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        unfocusAnimSet.play(unfocusAnimatorX).with(unfocusAnimatorY);
    }

    /**
     * content is set only by the second constructor or by setViewContent; calling this before
     * either throws a NullPointerException.
     */
    public View findContentViewById(int id){
        return content.findViewById(id);
    }
    
    /**
     * Stacks a background, a light overlay and a centered icon in one realW by realH frame. isOut
     * anchors it to the bottom with a scaled 62 margin instead of centering it.
     */
    public void initLoadingView(int realW,int realH,int iconId,boolean isOut){
        FrameLayout loadingContent = new FrameLayout(getContext());
        FrameLayout loadingLayout = new FrameLayout(getContext());
        loadingLayout.setBackgroundResource(R.drawable.loading_bg);
        FrameLayout loadingLightLayout = new FrameLayout(getContext());
        loadingLightLayout.setBackgroundResource(R.drawable.loading_light);
        FrameLayout.LayoutParams loading_p = new FrameLayout.LayoutParams(realW, realH);
        loading_p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        loadingContent.addView(loadingLayout, loading_p);
        loadingContent.addView(loadingLightLayout, loading_p);
        
        ImageView loadingIcon = new ImageView(this.getContext());
        loadingIcon.setBackgroundResource(iconId);
        LayoutParams loading_icon_p = new LayoutParams(-2,-2);
        loading_icon_p.gravity=Gravity.CENTER;
        loadingContent.addView(loadingIcon,loading_icon_p);
        
        FrameLayout.LayoutParams loading_content_p = new FrameLayout.LayoutParams(realW, realH);
        if(isOut){
            loading_content_p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            loading_content_p.bottomMargin=MoviePlatformActivity.getResolutionValue(62);
        }else{
            loading_content_p.gravity = Gravity.CENTER;
        }
        this.addView(loadingContent, loading_content_p);
    }

    private void init(int width, int height) {
        this.width = width;
        this.height = height;
        FrameLayout.LayoutParams this_p = new FrameLayout.LayoutParams(width,height);
        this_p.gravity = Gravity.CENTER;
        this.setLayoutParams(this_p);
        this.setFocusable(true);
        this.setOnFocusChangeListener(this);
    } 
    
    /**
     * Centers the content inside the tile, which may be larger than realW by realH, and keeps the
     * reference for findContentViewById.
     */
    public void setViewContent(View v,int realW,int realH) {
        FrameLayout.LayoutParams content_params = new FrameLayout.LayoutParams(realW,realH);
        content_params.gravity = Gravity.CENTER;
        this.content = v;
        this.content.setLayoutParams(content_params);
        this.addView(content, content_params);
    }
    
    protected void setItemClickEvent(final Context context,final ListData data){
        /*点击事件 begin~~~*/
        if(data!=null){
            this.setOnClickListener(new android.view.View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Log.v("channel","title ==  "+data.getTitle());
                    HomeDataApi.getInstance().clickQHomeRecommendData(context,data);
                }
            });
            this.setOnTouchListener(new OnTouchListener() {            
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result=false;
                    // Returning true for ACTION_DOWN consumes the touch, so the view's own click
                    // handling never sees it and a tap runs the action once, on press. The click
                    // listener covers clicks that do not come from touch, such as key presses.
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                        HomeDataApi.getInstance().clickQHomeRecommendData(context,data);
                        result=true;
                        break;
                    }
                    return result;
                }
            });
        }
        /*点击事件 end~~~*/
    }
    

    /* 设置和获取位置信息 */
    public int getXPostion() {
        return x_position;
    }

    public void setXPosition(int x) {
        this.x_position = x;
    }

    public int getYPostion() {
        return y_position;
    }

    public void setYPosition(int y) {
        this.y_position = y;
    }

    public int getWidthSize() {
        return width;
    }

    public void setWidthSize(int w) {
        this.width = w;
    }

    public int getHeightSize() {
        return height;
    }

    public void setHeightSize(int h) {
        this.height = h;
    }

    //焦点移走动画
    public void unFocused() {
        Log.v("MetroView","unFocused!!!!!!!");
        // Both sets are cancelled before one starts, so a half-finished scale-up cannot keep
        // running against the scale-down.
        this.clearAnimation();
        focusAnimSet.cancel();
        unfocusAnimSet.cancel();
        unfocusAnimSet.start();
    }

    //焦点放大动画
    public void focused() {
        Log.v("MetroView","focused!!!!!!!");
        this.clearAnimation();
        focusAnimSet.cancel();
        unfocusAnimSet.cancel();
        focusAnimSet.start();
        // Moves this tile last among its parent's children so the enlarged tile draws over its
        // neighbours. This changes child order, so tiles should be found by id rather than by
        // child index.
        this.bringToFront();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.focused();
        } else {
            this.unFocused();
        }
    }

}
