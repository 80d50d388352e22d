/*
 * Builds a tile that shows a background image with a marquee caption along its bottom, and key
 * focus does not land on it. The caption style is chosen once at construction from
 * SpecialContentLayout.isChildren, so that flag must be set before tiles are built. updateViewData
 * loads the image and title, setViewText sets only the caption, and a null item clears both.
 * setTextState widens the caption and scales the tile, or narrows it and scales it back. focused
 * and unFocused widen the caption and start or stop the marquee without scaling.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.ImageLoader;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView_special;

/**
 * 节目单特殊组件item背景
 *
 */
public class SpecialItem_backView extends Special_backView {

    /**
     * Held per item. initContentView reads it right after
     * the constructor assigns it, so that order must stay.
     */
    private Context mContext;

    public boolean flag = false;

    public boolean bo = false;

    public AlwaysMarqueeTextView_special title;

    public ImageView backIm;

    public FrameLayout content_layout;

    public FrameLayout focusLayout;

    public FrameLayout styleLayout;

    private OnMouseHoverChangeListener mouseHoverChangeListener;

    public static boolean isTouchImte = false;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {}
        }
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
            SpecialItem_backView.this.clearAnimation();
        }
    };

    @SuppressLint("NewApi")
    public SpecialItem_backView(Context context, int w, int h) {
        super(context, w, h);
        mContext = context;
        initContentView();
        // Not focusable, unlike SpecialItemView, so key navigation skips this tile.
        this.setFocusable(false);
        ChangeFonts.changeViewFonts(this);

        // Same hover handling as SpecialItemView: entering reports content_layout's id to the
        // hover listener, and leaving calls unFocused.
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

    public void setMouseHoverChangeListener(OnMouseHoverChangeListener listener) {
        mouseHoverChangeListener = listener;
    }

    @SuppressLint("NewApi")
    private void initContentView() {

        content_layout = new FrameLayout(mContext);

        backIm = new ImageView(mContext);

        // The style is fixed at this point. Changing SpecialContentLayout.isChildren later does
        // not affect tiles already built.
        if (SpecialContentLayout.isChildren) {
            title = new AlwaysMarqueeTextView_special(mContext, true, Color.WHITE, Color.parseColor("#003fb3"), 5);
        } else {
            title = new AlwaysMarqueeTextView_special(mContext, false, Color.WHITE, Color.WHITE, 0);
        }
        if (!SpecialContentLayout.isChildren) {
            title.setTextColor(Color.parseColor("#ffffff"));
        }

        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        title.setMarqueeRepeatLimit(-1);

        title.setSingleLine();
        title.setGravity(Gravity.CENTER);

        title.setTextSize(MoviePlatformActivity.getTextDpiValue(36));

        // The caption starts 179 wide by 100 high at the bottom centre. focused and
        // setTextState(true) widen it to the full width.
        FrameLayout.LayoutParams text_params = new FrameLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(179), MoviePlatformActivity.getResolutionValue(100));
        text_params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // The image is added first, so the caption draws over it.
        content_layout.addView(backIm);
        content_layout.addView(title, text_params);

        this.setViewContent(content_layout);

    }

    /**
     * INVISIBLE keeps the image's space in the layout, so the tile's size and the caption stay
     * put.
     */
    public void hindTipView(boolean isHind) {
        if (isHind) {

            backIm.setVisibility(View.INVISIBLE);
        } else {

            backIm.setVisibility(View.VISIBLE);
        }
    }

    public void setViewText(ListData data) {

        if (data != null) {

            Log.v("uiviewservice _ local", "filmName = " + data.getTitle().toString());
            title.setText(data.getTitle().toString());

        } else {
            backIm.setImageBitmap(null);
            title.setText("");

        }
    }

    public void updateViewData(ListData data) {
        if (data != null) {

            // With a null icon URL nothing changes, not even the caption.
            if (data.getIcon() != null) {
                Log.v("movie_platform", "icon url ==  " + data.getIcon());
                ImageLoader.loadBackDrawabel(data.getIcon(), mContext, backIm, -1, 0, 0, 0, 1);
                title.setText(data.getTitle());
            }
        } else {
            backIm.setImageBitmap(null);
            title.setText("");

        }

    }

    /**
     * When focused, the caption spans the full width and the tile scales to 1.1 over 60 ms.
     * Otherwise the caption returns to 179 wide and centred, and the scale to 1.0. The runnable
     * reads isFocus, so that parameter must stay effectively final.
     */
    public void setTextState(boolean isFocus) {

        if (isFocus) {
            FrameLayout.LayoutParams text_params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    MoviePlatformActivity.getResolutionValue(100));
            text_params.gravity = Gravity.BOTTOM;
            content_layout.updateViewLayout(title, text_params);
            this.animate().scaleX(1.1f).scaleY(1.1f).setDuration(60);
            
        } else {
            FrameLayout.LayoutParams text_params = new FrameLayout.LayoutParams(
                    MoviePlatformActivity.getResolutionValue(179), MoviePlatformActivity.getResolutionValue(100));
            text_params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            content_layout.updateViewLayout(title, text_params);
            this.animate().scaleX(1.0f).scaleY(1.0f).setDuration(60);
        }
        title.invalidate();
        // The marquee toggle is posted to the caption's queue, so it runs on a later turn of the
        // UI loop than the layout change.
        title.post(new Runnable() {

            @Override
            public void run() {
                title.setSelected(isFocus);

            }
        });
    }

    public void setFocusedState(boolean focused) {
        if (focused) {// 接受焦点
            title.setTextColor(Color.WHITE);
            focusLayout.setVisibility(View.VISIBLE);
        } else {
            title.setTextColor(Color.WHITE);
            focusLayout.setVisibility(View.INVISIBLE);
            this.clearAnimation();

        }
    }

    public void unFocused() {
        // Stops the marquee but leaves the caption's width as it is. setTextState(false) narrows
        // it again.
        setFocusedState(false);
        title.setSelected(false);
    }

    @Override
    public void focused() {
        // Widens the caption to the full width without scaling the tile, and brings the tile in
        // front of its siblings.
        FrameLayout.LayoutParams text_params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                MoviePlatformActivity.getResolutionValue(100));
        text_params.gravity = Gravity.BOTTOM;
        title.setLayoutParams(text_params);
        title.setSelected(true);
        this.bringToFront();
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        // Only the caption layout and marquee respond here. No listener is told of the change,
        // unlike in SpecialItemView.
        if (hasFocus) {
            Log.v("uiviewservice_search", "onFocusChange focus id == " + v.getId());
            focused();

        } else {
            Log.v("uiviewservice_search", "onFocusChange unfocus id == " + v.getId());
            unFocused();
        }
    }

    public interface OnMouseFocusChangeListener {
        public void focuseChangedByMouse(int id);
    }

    public interface OnMouseHoverChangeListener {
        public void hoverChangedByMouse(int id);
    }
}
