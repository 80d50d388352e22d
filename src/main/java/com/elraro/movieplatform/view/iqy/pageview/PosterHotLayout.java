/*
 * Builds a seven-tile poster page with a title for a D-pad driven screen. Three flipper tiles are
 * added to metroLayout at (0, i) and four poster tiles at (1, i). The constructor calls
 * setContentView, which calls initUI to create the views, then places them and attaches one shared
 * key listener. Data arrives later through refreshPostItem for the first flipper and
 * refreshNomalItems for the other six tiles. Chosen key presses are passed to the registered
 * OnHotItemOnKeyDownListener so an outer screen can take focus away from this page.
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

public class PosterHotLayout extends QIYSkyPageLayout {

    /**
     * Kept because initUI builds every tile with it, so it must be assigned before setContentView
     * runs.
     */
    private Context mContext;
    /**
     * May be null; onKey checks it before forwarding and otherwise lets the key fall through.
     */
    private OnHotItemOnKeyDownListener mListener;
    /**
     * Null until initUI runs. Index 0 is the 710-wide tile and indices 1 and 2 are the 340-wide
     * tiles.
     */
    private List<PosterFlipperItemView> flipperViews;
    private List<PosterItemView> posterViews;
    private TextView titleView;
    /**
     * Scaled spacing passed to metroLayout.setSize; field initializers run after super(context)
     * returns.
     */
    private int marginSize = MoviePlatformActivity.getResolutionValue(12);

    public PosterHotLayout(Context context) {
        super(context);
        this.mContext = context;
        // Runs after mContext is set, because initUI needs the context.
        setContentView();
    }

    public void setOnHotItemOnKeyDownListener(OnHotItemOnKeyDownListener listener) {
        this.mListener = listener;
    }

    /**
     * Each method returns whether the key was consumed, and onKey hands that value back to the
     * view system.
     */
    public interface OnHotItemOnKeyDownListener {
        public boolean onItemOnKeyLeftEvent();
        public boolean onItemOnKeyUpEvent(int id);
    }

    @Override
    public void setContentView() {
        // Empties the grid first, so running this again does not leave the earlier views in it.
        metroLayout.removeAllViews();
        metroLayout.cleanContainer();
        metroLayout.setSize(2, marginSize, 60);
        metroLayout.setFocusable(false);

        // Must come before the loops and addTitleView, since it creates both lists and titleView.
        initUI();

        for (int i = 0, size = flipperViews.size(); i < size; i++) {
            metroLayout.addSubView(flipperViews.get(i), 0, i);
            flipperViews.get(i).setOnKeyListener(mOnKeyListener);
        }
        for (int i = 0, size = posterViews.size(); i < size; i++) {
            metroLayout.addSubView(posterViews.get(i), 1, i);
            posterViews.get(i).setOnKeyListener(mOnKeyListener);
        }

        metroLayout.addTitleView(titleView);

        LinearLayout.LayoutParams l_p = new LinearLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(1634),
                MoviePlatformActivity.getResolutionValue(1080));
        metroLayout.setLayoutParams(l_p);
    }

    @Override
    public void setTitleFocused(boolean isfocused) {
        if (isfocused) {
            // r, g and b are inherited strings parsed as base-16 numbers, so "ff" gives 255.
            // Focused uses alpha 255; unfocused uses 153, about 60% opacity.
            titleView.setTextColor(Color.argb(255, Integer.valueOf(r, 16).intValue(),
                    Integer.valueOf(g, 16).intValue(),
                    Integer.valueOf(b, 16).intValue()));
        } else {
            titleView.setTextColor(Color.argb(153, Integer.valueOf(r, 16).intValue(),
                    Integer.valueOf(g, 16).intValue(),
                    Integer.valueOf(b, 16).intValue()));
        }
    }

    public void refreshPostItem(ListData data) {
        // If data or its 710x470 icon is null, the first flipper keeps its current content.
        if (data != null && data.getIcon_710_470() != null) {
            flipperViews.get(0).setNomalItemData(data, data.getIcon_710_470());
        }
    }

    public void refreshNomalItems(List<ListData> datas) {
        // Only a list of exactly six entries is applied; any other size, including empty, is
        // ignored. Entries 0–1 go to flippers 1–2 with 340x470 icons, and entries 2–5 go to
        // posters 0–3, alternating 470x230 and 230x230 icons. A null entry or icon leaves its tile
        // unchanged.
        if (datas != null && datas.size() == 6) {
            if (datas.get(0) != null && datas.get(0).getIcon_340_470() != null) {
                flipperViews.get(1).setNomalItemData(datas.get(0), datas.get(0).getIcon_340_470());
            }
            if (datas.get(1) != null && datas.get(1).getIcon_340_470() != null) {
                flipperViews.get(2).setNomalItemData(datas.get(1), datas.get(1).getIcon_340_470());
            }
            if (datas.get(2) != null && datas.get(2).getIcon_470_230() != null) {
                posterViews.get(0).setItemValue(datas.get(2), datas.get(2).getIcon_470_230());
            }
            if (datas.get(3) != null && datas.get(3).getIcon_230_230() != null) {
                posterViews.get(1).setItemValue(datas.get(3), datas.get(3).getIcon_230_230());
            }
            if (datas.get(4) != null && datas.get(4).getIcon_470_230() != null) {
                posterViews.get(2).setItemValue(datas.get(4), datas.get(4).getIcon_470_230());
            }
            if (datas.get(5) != null && datas.get(5).getIcon_230_230() != null) {
                posterViews.get(3).setItemValue(datas.get(5), datas.get(5).getIcon_230_230());
            }
        }
    }

    /**
     * Does nothing; tiles are filled only through refreshPostItem and refreshNomalItems.
     */
    @Override
    public void refreshPageData() {

    }

    @Override
    public void initUI() {
        // New lists are made on each call, so earlier tiles are replaced, not reused.
        flipperViews = new ArrayList<PosterFlipperItemView>();
        posterViews = new ArrayList<PosterItemView>();

        PosterFlipperItemView v1 = new PosterFlipperItemView(mContext,
                MoviePlatformActivity.getResolutionValue(710),
                MoviePlatformActivity.getResolutionValue(738), false, true);
        flipperViews.add(v1);

        v1 = new PosterFlipperItemView(mContext,
                MoviePlatformActivity.getResolutionValue(340),
                MoviePlatformActivity.getResolutionValue(738), false, false);
        flipperViews.add(v1);

        v1 = new PosterFlipperItemView(mContext,
                MoviePlatformActivity.getResolutionValue(340),
                MoviePlatformActivity.getResolutionValue(738), false, false);
        flipperViews.add(v1);

        // Poster widths are 450, 248, 450 and 230, all 230 high, matching the icon sizes chosen
        // for them in refreshNomalItems.
        PosterItemView v2 = new PosterItemView(mContext,
                MoviePlatformActivity.getResolutionValue(450),
                MoviePlatformActivity.getResolutionValue(230));
        posterViews.add(v2);

        v2 = new PosterItemView(mContext,
                MoviePlatformActivity.getResolutionValue(248),
                MoviePlatformActivity.getResolutionValue(230));
        posterViews.add(v2);

        v2 = new PosterItemView(mContext,
                MoviePlatformActivity.getResolutionValue(450),
                MoviePlatformActivity.getResolutionValue(230));
        posterViews.add(v2);

        v2 = new PosterItemView(mContext,
                MoviePlatformActivity.getResolutionValue(230),
                MoviePlatformActivity.getResolutionValue(230));
        posterViews.add(v2);

        titleView = new TextView(mContext);
        titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(60));
        titleView.setText(R.string.iqy_title_hot);
        // Called only after titleView exists, since setTitleFocused dereferences it; the title
        // starts dimmed.
        setTitleFocused(false);

    }

    @Override
    public void setContentItemFocus(int id) {
        // The id is passed unchanged to metroLayout.setFocusItem.
        metroLayout.setFocusItem(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is handled; key-up and other actions return false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left is forwarded only from views with id 0 or 10, and only when a
                        // listener is set.
                        if (mListener != null && (v.getId() == 0 ||
                                v.getId() == 10)) {
                            return mListener.onItemOnKeyLeftEvent();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right at id 2 or 13 is consumed, so focus does not move past those
                        // tiles.
                        if (v.getId() == 2 || v.getId() == 13) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up from id 0, 1 or 2 passes that id to the listener.
                        if (mListener != null && (v.getId() == 0 ||
                                v.getId() == 1 || v.getId() == 2)) {
                            return mListener.onItemOnKeyUpEvent(v.getId());
                        }
                        break;
                    default:
                        break;
                }
            }
            // Returning false lets the default focus search move between tiles.
            return false;
        }
    };


}
