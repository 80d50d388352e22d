/*
 * Builds a recommendation page: one large flipper tile at (0, 0) that cycles through a list of
 * items, three poster tiles at (1, i), and a title. The constructor runs setContentView, which
 * calls initUI, wires all four tiles to one key listener, fixes the content width and queues a
 * focus request on the flipper. Callers fill the flipper with refreshFlippViewData and the posters
 * with refreshNomalView, and can toggle flipping through setFlipperAnim. Right and up presses at
 * chosen ids go to the listener, while down from id 0 moves focus inside the grid.
 */
package com.elraro.movieplatform.view.iqy.pageview;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.view.iqy.metroview.PosterFlipperItemView;
import com.elraro.movieplatform.view.iqy.metroview.PosterItemView;
import com.elraro.movieplatform.view.iqy.metroview.QIYSkyPageLayout;

import java.util.ArrayList;
import java.util.List;

public class PosterRecommendLayout extends QIYSkyPageLayout {

    /**
     * Used by initUI to build the tiles, so it is set before setContentView.
     */
    private Context mContext;

    private int marginSize = MoviePlatformActivity.getResolutionValue(12);
    private OnRecommendItemOnKeyDownListener mListener;
    private PosterFlipperItemView flipperView;
    private PosterItemView posterView1;
    private PosterItemView posterView2;
    private PosterItemView posterView3;
    private TextView titleView;
    /**
     * Holds the same three views as posterView1 to posterView3; setContentView and
     * refreshNomalView reach the tiles through this list.
     */
    private List<PosterItemView> posterViews;

    /**
     * Stays 0 until setContentView sets the scaled width.
     */
    private int contentWidth = 0;

    public PosterRecommendLayout(Context context) {
        super(context);
        this.mContext = context;
        setContentView();
    }

    public void setOnRecommendItemOnKeyDownListener(OnRecommendItemOnKeyDownListener listener) {
        this.mListener = listener;
    }

    public interface OnRecommendItemOnKeyDownListener {
        public boolean onItemOnKeyRightEvent();
        public boolean onItemOnKeyUpEvent(int id);
    }

    @Override
    public void setContentView() {
        metroLayout.removeAllViews();
        metroLayout.cleanContainer();
        metroLayout.setSize(2, marginSize, 60);
        metroLayout.setFocusable(false);

        initUI();

        metroLayout.addSubView(flipperView, 0, 0);
        flipperView.setOnKeyListener(mOnKeyListener);

        for (int i = 0, size = posterViews.size(); i < size; i++) {
            metroLayout.addSubView(posterViews.get(i), 1, i);
            posterViews.get(i).setOnKeyListener(mOnKeyListener);
        }

        metroLayout.addTitleView(titleView);

        // Stored so getContentWidth can report the scaled 1170 width used for the layout params.
        contentWidth = MoviePlatformActivity.getResolutionValue(1170);
        LinearLayout.LayoutParams l_p = new LinearLayout.LayoutParams(
                contentWidth,
                MoviePlatformActivity.getResolutionValue(1080));
        metroLayout.setLayoutParams(l_p);

        // View.post runs the request later on the UI thread, after the view is attached. The
        // hasFocus check skips the request when the flipper already has focus.
        flipperView.post(new Runnable() {
            @Override
            public void run() {
                if(!flipperView.hasFocus()) {
                    flipperView.requestFocus();
                }
            }
        });
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public void refreshFlippViewData(List<ListData> flip) {
        if (flip != null) {
            // A null list is ignored. Otherwise the items go to the flipper, which then asks for
            // focus the same deferred way.
            flipperView.setFlippItemData(flip);
            flipperView.post(new Runnable() {
                @Override
                public void run() {
                    if(!flipperView.hasFocus()) {
                        flipperView.requestFocus();
                    }
                }
            });
        }
    }

    public void refreshNomalView(List<ListData> datas) {
        if (datas != null) {
            // Expects at least three entries, since indices 0 to 2 are read with no size check.
            // Entry 0 uses its 470x230 icon and entries 1 and 2 use 230x230. A null entry or icon
            // leaves that tile unchanged.
            boolean isValid = (datas.get(0) != null) ;
            isValid = isValid && (datas.get(0).getIcon_470_230() != null);
            if (isValid) {
                posterViews.get(0).setItemValue(datas.get(0), datas.get(0).getIcon_470_230());
            }

            isValid = (datas.get(1) != null) ;
            isValid = isValid && (datas.get(1).getIcon_230_230() != null);
            if (isValid) {
                posterViews.get(1).setItemValue(datas.get(1), datas.get(1).getIcon_230_230());
            }

            isValid = (datas.get(2) != null) ;
            isValid = isValid && (datas.get(2).getIcon_230_230() != null);
            if (isValid) {
                posterViews.get(2).setItemValue(datas.get(2), datas.get(2).getIcon_230_230());
            }
        }
    }

    @Override
    public void refreshPageData() {

    }

    @Override
    public void initUI() {
        posterViews = new ArrayList<PosterItemView>();
        // Scaled to 950 x 738, with both flags true.
        flipperView = new PosterFlipperItemView(mContext,
                MoviePlatformActivity.getResolutionValue(950),
                MoviePlatformActivity.getResolutionValue(738), true, true);

        posterView1 = new PosterItemView(mContext,
                MoviePlatformActivity.getResolutionValue(450),
                MoviePlatformActivity.getResolutionValue(230));
        posterViews.add(posterView1);

        posterView2 = new PosterItemView(mContext,
                MoviePlatformActivity.getResolutionValue(238),
                MoviePlatformActivity.getResolutionValue(230));
        posterViews.add(posterView2);

        posterView3 = new PosterItemView(mContext,
                MoviePlatformActivity.getResolutionValue(238),
                MoviePlatformActivity.getResolutionValue(230));
        posterViews.add(posterView3);

        titleView = new TextView(mContext);
        titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(60));
        titleView.setText(R.string.iqy_title_recommend);
        // The title starts at full alpha 255.
        setTitleFocused(true);
    }

    /**
     * The stop flag is passed straight to the flipper. The null check covers calls made before
     * initUI creates it.
     */
    public void setFlipperAnim(boolean stop) {
        if (flipperView != null) {
            flipperView.setFlipperAnim(stop);
        }
    }

    @Override
    public void setTitleFocused(boolean isfocused) {
        if (isfocused) {
            // Focused uses alpha 255 and unfocused uses 153. r, g and b are parsed as base-16
            // strings.
            titleView.setTextColor(Color.argb(255, Integer.valueOf(r, 16).intValue(),
                    Integer.valueOf(g, 16).intValue(),
                    Integer.valueOf(b, 16).intValue()));
        } else {
            titleView.setTextColor(Color.argb(153, Integer.valueOf(r, 16).intValue(),
                    Integer.valueOf(g, 16).intValue(),
                    Integer.valueOf(b, 16).intValue()));
        }
    }

    @Override
    public void setContentItemFocus(int id) {
        metroLayout.setFocusItem(id);
    }

    View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled; everything else returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right is forwarded from id 0 or 12 when a listener is set.
                        if (mListener != null && (v.getId() == 0 ||
                                v.getId() == 12)) {
                            return mListener.onItemOnKeyRightEvent();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up is forwarded only from id 0.
                        if (mListener != null && v.getId() == 0) {
                            return mListener.onItemOnKeyUpEvent(v.getId());
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down from id 0 moves grid focus to item 10 and consumes the key, so the
                        // default focus search is skipped.
                        if (v.getId() == 0) {
                            setContentItemFocus(10);
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    };



}
