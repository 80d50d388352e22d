/*
 * Builds one focusable poster tile: a poster image with left and right corner tags over a loading
 * placeholder, plus a shadow background that changes with focus. updateViewData keeps the item,
 * loads the poster and tags, and registers the title as a voice word; setViewText sets the
 * caption. Clicks, touch releases and spoken titles that match each record the tile's id in
 * Special_VActivity.clickFocusId and pass the item to UIDataApi. They do this only while
 * SpecialFlipper.isKeyEffective shows no page turn is running. On each focus change the tile
 * scales, swaps its background and reports its id to the text listener, which must be set first.
 */
package com.elraro.movieplatform.view.special_V;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.Special_VActivity;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.ImageLoader;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView;

import java.util.Map;

public class SpecialItemView extends SpecialView {

    private Context mContext;

    public boolean flag = false;

    public boolean bo = false;

    public ImageView tipLeft_view;

    public ImageView tipRight_view;

    public AlwaysMarqueeTextView title;

    public ImageView item_img;

    public FrameLayout content_layout;

    public FrameLayout focusLayout;

    public FrameLayout styleLayout;

    private FrameLayout itemBg;

    private OnItemSlectListener listener;

    private OnItemTextListener textListener;

    private OnMouseHoverChangeListener mouseHoverChangeListener;

    private ScaleAnimation acquireFocusAnim, releaseFocusAnim;

    private ListData quaryData = null;

    /**
     * Static, so every tile shares it. This class only ever sets it to true, on any touch of any
     * tile.
     */
    public static boolean isTouchImte = false;

    @SuppressLint("NewApi")
    public SpecialItemView(Context context, int w, int h) {
        super(context, w, h);
        mContext = context;
        initContentView();
        this.setFocusable(true);
        initAnim();
        ChangeFonts.changeViewFonts(this);

        // The id passed on is content_layout's own id, not the tile's. Entering hands it to the
        // hover listener if one is set. Leaving shrinks the tile through unFocused even while it
        // keeps focus. Returning true consumes every hover event.
        content_layout.setOnHoverListener(new OnHoverListener() {

            @Override
            public boolean onHover(View view, MotionEvent event) {
                int what = event.getAction();
                switch (what) {
                    case MotionEvent.ACTION_HOVER_ENTER:
                        Log.v("hover", "ACTION_HOVER_ENTER  id == " + view.getId());
                        if (mouseHoverChangeListener != null) {
                            mouseHoverChangeListener.hoverChangedByMouse(view.getId());
                        }
                        break;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        unFocused();
                        Log.v("hover", "ACTION_HOVER_EXIT   id == " + view.getId());
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void setSpecialItemVoiced(String name) {
        // Acts only when the spoken name equals the stored title exactly and no page turn is
        // running. quaryData comes from updateViewData, so that must run first. For example, the
        // name "News" matches a title of "News" but not "news".
        if (name.equals(quaryData.getTitle()) && SpecialFlipper.isKeyEffective) {
            requestFocus();
            Special_VActivity.clickFocusId = getId();
            UIDataApi.getInstance().clickSpecialData(mContext, quaryData);

        }
    }

    /**
     * The item is captured here, apart from quaryData, so a later updateViewData does not change
     * what a click or touch opens.
     */
    public void setViewClickEvent(final ListData data) {
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SpecialFlipper.isKeyEffective) {
                    Special_VActivity.clickFocusId = v.getId();
                    UIDataApi.getInstance().clickSpecialData(mContext, data);
                }
            }
        });
        // Returning true consumes every touch event, so touches never reach the click listener
        // above. This listener sends the click once, when the finger lifts, while no page turn
        // runs.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouchImte = true;
                if (event.getAction() == MotionEvent.ACTION_UP && SpecialFlipper.isKeyEffective) {
                    Special_VActivity.clickFocusId = v.getId();
                    UIDataApi.getInstance().clickSpecialData(mContext, data);
                }
                return true;
            }
        });
    }

    public void setViewSelectListener(ListData data) {
        // Passes the item's icon URL on. setOnItemSelectListener must have been called first.
        listener.setBackground(data.getIcon());
    }

    public void setTextListener(OnItemTextListener li) {
        textListener = li;
    }

    public void setMouseHoverChangeListener(OnMouseHoverChangeListener listener) {
        mouseHoverChangeListener = listener;
    }

    public interface OnItemSlectListener {
        public void setBackground(String icon);
    }

    public interface OnItemTextListener {
        public void setBackground(int id, int flag);
    }

    public void setOnItemSelectListener(OnItemSlectListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NewApi")
    private void initContentView() {

        content_layout = new FrameLayout(mContext);

        focusLayout = new FrameLayout(mContext);

        item_img = new ImageView(mContext);
        item_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        title = new AlwaysMarqueeTextView(mContext);
        
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee scroll with no end while the title is selected.
        title.setMarqueeRepeatLimit(-1);
        title.setTextColor(Color.WHITE);
        title.setSingleLine();
        title.setTextSize(MoviePlatformActivity.getTextDpiValue(35));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        
        // The placeholder goes into content_layout before the poster, so the loaded poster draws
        // over it. content_layout must already exist at this point.
        initLoadingView(MoviePlatformActivity.getResolutionValue(252), MoviePlatformActivity.getResolutionValue(360));
        
        FrameLayout.LayoutParams img_params = new FrameLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(252), MoviePlatformActivity.getResolutionValue(360));
        content_layout.addView(item_img, img_params);

        FrameLayout.LayoutParams style_params = new FrameLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(252), MoviePlatformActivity.getResolutionValue(300));
        style_params.gravity = Gravity.BOTTOM;
        styleLayout = new FrameLayout(mContext);
        styleLayout.setBackgroundResource(R.drawable.item_style_bg);

        LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(220), MoviePlatformActivity.getResolutionValue(98));
        text_params.gravity = Gravity.BOTTOM;
        text_params.topMargin = MoviePlatformActivity.getResolutionValue(12);
        title.setTextColor(Color.WHITE);
        // The tags are added after the poster, so they sit over its top corners.
        tipLeft_view = new ImageView(mContext);//左上角图片
        tipLeft_view.setScaleType(ImageView.ScaleType.FIT_START);
        FrameLayout.LayoutParams tipLeft_params = new FrameLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(73), MoviePlatformActivity.getResolutionValue(73));
        tipLeft_params.gravity = Gravity.LEFT | Gravity.TOP;
        content_layout.addView(tipLeft_view, tipLeft_params);

        tipRight_view = new ImageView(mContext);//右上角图片
        tipRight_view.setScaleType(ImageView.ScaleType.FIT_START);
        FrameLayout.LayoutParams tipRight_params = new FrameLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(73), MoviePlatformActivity.getResolutionValue(73));
        tipRight_params.gravity = Gravity.RIGHT | Gravity.TOP;
        content_layout.addView(tipRight_view, tipRight_params);
        
        FrameLayout.LayoutParams ontentParams = new FrameLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(252), MoviePlatformActivity.getResolutionValue(360));
        ontentParams.gravity = Gravity.CENTER;
        itemBg = new FrameLayout(mContext);
        itemBg.setBackgroundResource(R.drawable.list_item_shadow);
        
        this.setViewContent(content_layout,itemBg);
        
        
    }

    /**
     * Both scale animations pivot on the tile's centre, between 1.0 and 1.12, over 30 ms each.
     * fillAfter holds the end scale until releaseListener clears it.
     */
    private void initAnim() {
        acquireFocusAnim = new ScaleAnimation(1.0f, 1.12f, 1.0f, 1.12f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        acquireFocusAnim.setFillAfter(true);
        acquireFocusAnim.setDuration(30);

        releaseFocusAnim = new ScaleAnimation(1.12f, 1.0f, 1.12f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        releaseFocusAnim.setFillAfter(true);
        releaseFocusAnim.setDuration(30);

        acquireFocusAnim.setAnimationListener(acquireListener);
        releaseFocusAnim.setAnimationListener(releaseListener);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {}

        };
    };


    Animation.AnimationListener acquireListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

    };

    Animation.AnimationListener releaseListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            SpecialItemView.this.clearAnimation();
        }
    };

    public void setViewText(ListData data) {
        if (data != null) {
           
            // data.getTitle() must not be null on this path. A null item instead clears the
            // poster, caption and both tags.
            Log.v("uiviewservice _ local", "filmName = " + data.getTitle().toString());
            title.setText(data.getTitle().toString());

        } else {
            item_img.setImageBitmap(null);
            title.setText("");
            tipLeft_view.setImageBitmap(null);
            tipRight_view.setImageBitmap(null);
        }
    }

    public void updateViewData(ListData data) {

        if (data != null) {
            // The item is stored only when it is not null, so a null call keeps the previous item
            // for voice matching.
            quaryData = data;
            // With a null icon URL nothing is loaded, and the tags keep whatever images they had.
            if (data.getIcon() != null) {
                Log.v("movie_platform", "icon url ==  " + data.getIcon());
                // Switches from the FIT_CENTER set at construction to CENTER_CROP, so the poster
                // fills its 252 by 360 frame.
                item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadDrawabel(data.getIcon(), mContext, item_img, -1, false);
                //存语音词条
                VoiceHash.putHashString(data.getTitle());
                // Both tags are cleared first. Tags from an earlier item then stay hidden unless
                // the new map supplies them again, such as a map holding only "0", which leaves
                // the right tag empty.
                tipLeft_view.setImageBitmap(null);
                tipRight_view.setImageBitmap(null);
                Map<String, String> tipsType = data.getTagImage();
                if (tipsType != null) {
                    // Key "0" is the left tag and "1" the right. Each key that is present loads
                    // its own tag.
                    if (tipsType.containsKey("0")) {
                        String url_left = tipsType.get("0");
                        Log.v("movie_platform", "url_left:" + url_left);
                        // A key that is present but holds a null URL leaves that tag empty.
                        if (url_left != null) {
                            ImageLoader.loadDrawabel(url_left, mContext, tipLeft_view, -1, null);
                        } else {
                            tipLeft_view.setImageBitmap(null);

                        }

                    }
                    if (tipsType.containsKey("1")) {
                        String url_right = tipsType.get("1");
                        Log.v("movie_platform", "url_right:" + url_right);
                        if (url_right != null) {
                            ImageLoader.loadDrawabel(url_right, mContext, tipRight_view, -1, null);
                        } else {
                            tipRight_view.setImageBitmap(null);

                        }

                    }
                }

            }
        } else {
            // A null item clears only the tags. The poster and the stored item stay.
            tipLeft_view.setImageBitmap(null);
            tipRight_view.setImageBitmap(null);

        }

    }

    /**
     * Stacks a background layer, a light layer and a centred 161 by 203 icon. The two layers are
     * realW by realH, and the whole stack is centred in content_layout.
     */
    public void initLoadingView(int realW, int realH) {
        FrameLayout loadingContent = new FrameLayout(getContext());
        FrameLayout loadingLayout = new FrameLayout(getContext());
        loadingLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_bg));
        FrameLayout loadingLightLayout = new FrameLayout(getContext());
        loadingLightLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_light));
        FrameLayout.LayoutParams loading_p = new FrameLayout.LayoutParams(realW, realH);
        loading_p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        loadingContent.addView(loadingLayout, loading_p);
        // Added second, so the light layer draws over the background. The two layers share one
        // params object.
        loadingContent.addView(loadingLightLayout, loading_p);
        
        ImageView loadingIcon = new ImageView(getContext());
        loadingIcon.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_icon));
        FrameLayout.LayoutParams loading_icon_p = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(161), MoviePlatformActivity.getResolutionValue(203));
        loading_icon_p.gravity = Gravity.CENTER;
        loadingContent.addView(loadingIcon, loading_icon_p);
        
        FrameLayout.LayoutParams loading_content_p = new FrameLayout.LayoutParams(realW, realH);
        loading_content_p.gravity = Gravity.CENTER;
        content_layout.addView(loadingContent,loading_content_p);
    }

    public interface OnMouseFocusChangeListener {
        public void focuseChangedByMouse(int id);
    }

    public interface OnMouseHoverChangeListener {
        public void hoverChangedByMouse(int id);
    }

    /**
     * The text stays white either way. Only focusLayout's visibility changes, and losing focus
     * also stops any running view animation.
     */
    public void setFocusedState(boolean focused) {
        if (focused) {//接受焦点
            title.setTextColor(Color.WHITE);
            focusLayout.setVisibility(View.VISIBLE);
        } else {
            title.setTextColor(Color.WHITE);
            focusLayout.setVisibility(View.INVISIBLE);
            this.clearAnimation();

        }
    }

    public void unFocused() {
        // Runs on focus loss and on hover exit. It scales back to 1.0 over 60 ms, shows the style
        // overlay, restores the shadow and stops the marquee.
        this.animate().scaleX(1.0f).scaleY(1.0f).setDuration(60);
        styleLayout.setVisibility(View.VISIBLE);
        itemBg.setBackgroundResource(R.drawable.list_item_shadow);
        title.setSelected(false);
        
    }

    @Override
    public void focused() {

        // Clearing any held view animation first leaves only the 1.1 property scale in effect.
        this.clearAnimation();
        this.animate().scaleX(1.1f).scaleY(1.1f).setDuration(60);
        styleLayout.setVisibility(View.INVISIBLE);
        itemBg.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.list_post_item_focus));
        // bringToFront draws the enlarged tile over its neighbours. Selecting the title starts its
        // marquee.
        this.bringToFront();
        title.setSelected(true);
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        // Reports 0 to the text listener on gaining focus and 1 on losing it, with the id of the
        // view whose focus changed. setTextListener must run before focus first moves.
        if (hasFocus) {
            Log.v("uiviewservice_search", "onFocusChange focus id == " + v.getId());
            
            focused();
            textListener.setBackground(v.getId(), 0);

        } else {
            Log.v("uiviewservice_search", "onFocusChange unfocus id == " + v.getId());
            unFocused();
            textListener.setBackground(v.getId(), 1);
        }
        
        
    }
   
    
}
