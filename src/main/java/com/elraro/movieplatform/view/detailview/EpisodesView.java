/*
 * Shows an episode picker: a sideways-scrolling row of segment tabs above a grid of episode cells,
 * driven by D-pad keys, touch and clicks. Changing the focused tab through setTitleClickIndex and
 * setTitleFocusIndex asks DetailDataApi to load that segment; results come back through
 * updateContent, which fills the first GridPage, or refrushContent, which refills the page on
 * screen. A GridPage moves focus among its cells and, at an edge, calls handoverFocus, which
 * either flips the ViewFlipper to the neighbouring segment on the other of two alternating pages
 * or returns focus to the tabs. The tabs, both pages and the flip animation listener all read and
 * write the outer fields focusIndex, titleFocusIndex, titleClickIndex, subPageIndex and handleKey.
 * updateTitle should run before updateContent, because the segment count it sets decides whether a
 * second page is created.
 */
package com.elraro.movieplatform.view.detailview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.data.DetailDataApi;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.UIArgs;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Implements FocusSwitchListener so its GridPages can pass focus back through handoverFocus when a
 * move leaves a page edge.
 */
public class EpisodesView extends FrameLayout implements FocusSwitchListener {

    /**
     * Screen scale divisors, read once when the class loads; pixel sizes here are divided by div
     * and text sizes by dipDiv, so the cell text size 36 becomes 36 / dipDiv.
     */
    private static float div = MoviePlatformActivity.resolutionDiv;
    private static float dipDiv = MoviePlatformActivity.dipDiv;
    private static int textSize = (int) (36.0f / dipDiv);
    /**
     * While true, keys reaching onKeyDown go to the tab handler instead of the displayed page.
     */
    private boolean titleFocus = true;
    /**
     * Default 2 x 15 grid shape. The constructor replaces row and column per style and recomputes
     * pageCount, because this initializer runs before the constructor body.
     */
    private int row = 2;
    private int column = 15;
    private int pageCount = row * column;
    /**
     * Number of tabs from the last updateTitle; the right key on the tab row stops at titleCount -
     * 1.
     */
    private int titleCount = 0;

    /**
     * Tab marked as the chosen segment. It stays -1 until updateTitle chooses tab 0, which also
     * lets that first setTitleClickIndex(0) pass its changed-index check.
     */
    private int titleClickIndex = -1;
    /**
     * Tab holding focus, -1 before any. setTitleFocusIndex loads no content while it is -1, and
     * the tab focus listener also writes it from the tag.
     */
    private int titleFocusIndex = -1;
    private int crtLeftPosition;
    private int crtRightPosition;
    private int width;
    /**
     * Row-major index (row * column + col) of the focused cell, shared by both GridPages; with 15
     * columns, index 16 is row 1, column 1. -1 means no cell is highlighted.
     */
    private int focusIndex = 0;
    /**
     * Number of segments, set to the tab count by updateTitle; it bounds right flips and decides
     * whether page2 is created.
     */
    private int subPageCount = 0;
    /**
     * Segment whose episodes the grid shows; its parity picks the flipper child that holds it.
     */
    private int subPageIndex = -1;
    private Context context;
    public LinearLayout titleLayout;
    private List<MediaNode> contentList;
    private TextView titleText;
    private TextView tipText;
    private ViewFlipper pageFlipper;
    private HorizontalScrollView cgyScroll;
    /**
     * Created lazily by updateContent. page1 is flipper child 0 and page2 child 1, so even
     * segments land on page1 and odd ones on page2.
     */
    private GridPage page1;
    private GridPage page2;
    /**
     * False while a left flip animation runs; episode cells then swallow every key so focus cannot
     * move until the new page is in place.
     */
    private boolean handleKey = true;
    /**
     * Background resource for a focused cell, chosen by style in the constructor.
     */
    private int itemSelectedBg;

    public void setOnItemOnKeyListener(OnItemOnKeyListener mListener) {
        this.mListener = mListener;
    }

    public OnItemOnKeyListener mListener;

    /**
     * Called when up is pressed on the tab row, or at the top of the grid when there is at most
     * one tab.
     */
    public interface OnItemOnKeyListener {
        public void itemOnClick();
    }

    /**
     * Edge a GridPage was left through; handoverFocus acts on LEFT, RIGHT and UP and ignores DOWN.
     */
    public static enum Direction {
        LEFT, UP, RIGHT, DOWN;
    }

    /**
     * Style given to the constructor; it fixes the grid shape and whether cells show episode
     * numbers or names.
     */
    private MediaNode.SegmentStyle style;

    /**
     * The title style gives 3 rows of 2 wide name cells, the digital style 2 rows of 15 number
     * cells. Any other style keeps the 2 x 15 defaults and leaves itemSelectedBg at 0.
     */
    public EpisodesView(Context context, MediaNode.SegmentStyle style) {
        super(context);
        this.context = context;
        this.style = style;
        if (style == MediaNode.SegmentStyle.title) {
            row=3;
            column=2;
            itemSelectedBg = R.drawable.zongyi;
        } else if (style == MediaNode.SegmentStyle.digital) {
            row=2;
            column=15;
            itemSelectedBg = R.drawable.circle_big;
        }
        // Recomputed because the field initializer used the default row and column.
        pageCount=row*column ;
        // Built after the shape is fixed, since createView reads row.
        this.createView();
    }

    /**
     * Defaults to the title style, a 3 x 2 grid of named cells.
     */
    public EpisodesView(Context context) {
        this(context, MediaNode.SegmentStyle.title);
    }

    /**
     * Lays out a centred vertical column inside this view: the scrolling tab row, a divider image
     * and the page flipper. Pages are added to the flipper later by updateContent.
     */
    private void createView() {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                (int) (1920 / div), LayoutParams.MATCH_PARENT);

        this.setLayoutParams(flp);

        LinearLayout bground = new LinearLayout(context);
        bground.setOrientation(LinearLayout.VERTICAL);
        bground.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams backp = new FrameLayout.LayoutParams(
                (int) (1718 / div), LayoutParams.MATCH_PARENT, Gravity.CENTER);

        this.addView(bground, backp);
        LinearLayout tipLayout = new LinearLayout(context);
        tipLayout.setPadding(0, (int) (20 / div), 0, 0);

        titleText = newTextView((int) (60 / dipDiv), Color.WHITE);
        titleText.setText(String.format("%s:",
                context.getString(R.string.episodes)));
        tipText = newTextView(textSize, UIArgs.tipTextColor);
        tipText.setText(R.string.episodes_tip);

        // Tabs sit in a HorizontalScrollView so a long list of segment names can scroll sideways;
        // its scroll bar is hidden.
        cgyScroll = new HorizontalScrollView(context);
        cgyScroll.setHorizontalScrollBarEnabled(false);
        bground.addView(cgyScroll, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleLayout = new LinearLayout(context);
        titleLayout.setPadding(0, (int) (130 / div), 0, (int) (15 / div));
        cgyScroll.addView(titleLayout);

        ImageView dividerImage = new ImageView(context);
        dividerImage.setBackgroundResource(R.drawable.divider_right_tail);
        bground.addView(dividerImage, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Holds at most two GridPages, which alternate as the grid flips between segments.
        pageFlipper = new ViewFlipper(context);
        pageFlipper.setPadding(0, (int) (25 / div), 0, 0);
        int height = (int) (390 / div);
        if(row==5){
            height = (int) (573 / div);
        }

        bground.addView(pageFlipper, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, height));
    }

    /**
     * TextView.setTextSize takes scaled pixels, so callers pass sizes already divided by dipDiv.
     */
    private TextView newTextView(int fontSize, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(fontSize);
        tv.setTextColor(color);
        return tv;
    }

    /**
     * Rebuilds the tab row from the names, reusing tabs by their Integer tag and appending new
     * ones, so tag i always labels the i-th tab; surplus tabs are removed from the tail. A null or
     * empty list changes nothing. Example: with 3 tabs shown, 5 names reuse tags 0 to 2 and add 3
     * and 4; a later call with 2 names removes tabs 2 to 4.
     */
    public void updateTitle(List<String> nameList) {
        if (nameList != null && nameList.size() != 0) {
            this.titleCount = nameList.size();
            TitleTextView titleText;
            this.subPageCount = nameList.size();
            for (int i = 0; i < nameList.size(); i++) {
                // A child already exists at this position, so the tab tagged i is reused and only
                // relabelled.
                if (i < this.titleLayout.getChildCount()) {
                    titleText = (TitleTextView) titleLayout
                            .findViewWithTag(Integer.valueOf(i));
                } else {
                    titleText = new TitleTextView(context);
                    titleText.setTag(Integer.valueOf(i));
                    LinearLayout.LayoutParams qulp = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    qulp.rightMargin = (int) (8 / div);
                    titleLayout.addView(titleText, qulp);
                }
                titleText.setText(nameList.get(i));
            }
            if (nameList.size() < titleLayout.getChildCount()) {
                titleLayout.removeViews(nameList.size(),
                        titleLayout.getChildCount() - nameList.size());
            }
            // Chooses tab 0; nothing happens when tab 0 is already the chosen tab, since
            // setTitleClickIndex acts only on a changed index.
            this.setTitleClickIndex(0);
            // Hides both pages until content for the new segment list arrives through
            // updateContent.
            if (page1 != null) {
                page1.clearData();
            }
            if (page2 != null) {
                page2.clearData();
            }
            this.handleKey = true;
            ChangeFonts.changeViewFonts(this.titleLayout);
        }
    }

    /**
     * Moves focus to the tab at index and points subPageIndex at it. If no tab carries that tag,
     * focus falls back to tab 0. handleKey is set true at the end, which re-enables keys cleared
     * by onTitleKeyDown.
     */
    public void setTitleFocusIndex(int index) {
        TitleTextView preTitle = (TitleTextView) this.titleLayout
                .findViewWithTag(Integer.valueOf(this.titleFocusIndex));
        if (null != preTitle)
            preTitle.clearFocus();
        Log.i("ccapi", "title is focuse!" + titleFocusIndex + ">" + index);
        this.subPageIndex = index;

        // Content is requested only when some tab already had focus and the index changes.
        // Example: focus on tab 2 with index 3 loads segment 3; focus -1 with index 0 loads
        // nothing.
        if (this.titleFocusIndex != -1 && index != this.titleFocusIndex) {

            DetailDataApi.getInstance().loadSegmentContent(index);
        }

        this.titleFocusIndex = index;
        TitleTextView crtTitle = (TitleTextView) this.titleLayout
                .findViewWithTag(Integer.valueOf(this.titleFocusIndex));
        if (null != crtTitle) {
            crtTitle.requestFocus();
        } else {
            this.titleFocusIndex = 0;
            crtTitle = (TitleTextView) this.titleLayout
                    .findViewWithTag(Integer.valueOf(this.titleFocusIndex));
            crtTitle.requestFocus();
        }
        handleKey = true;
    }

    /**
     * Restores focus to this view: with more than one tab it refocuses the focused tab, falling
     * back to tab 0; with one tab or none it focuses cell 0 of the page on screen.
     */
    public void setcurTitleFocusIndex() {
        if (this.titleLayout.getChildCount() > 1) {
            TitleTextView crtTitle = (TitleTextView) this.titleLayout
                    .findViewWithTag(Integer.valueOf(this.titleFocusIndex));
            if (null != crtTitle) {
                crtTitle.requestFocus();
            } else {
                this.titleFocusIndex = 0;
                crtTitle = (TitleTextView) this.titleLayout
                        .findViewWithTag(Integer.valueOf(this.titleFocusIndex));
                crtTitle.requestFocus();
            }

        } else {
            GridPage gp = (GridPage) this.pageFlipper.getCurrentView();
            if (gp != null) {
                gp.setFocusIndex(0, "b");
            }
        }
    }

    /**
     * Moves the chosen-tab look from titleClickIndex to index and gives that tab focus, without
     * requesting content. The old tab gets the plain size-33 dimmed look with no background, the
     * new one full colour, size 36 and the blue background; titleClickIndex and titleFocusIndex
     * both become index. handoverFocus and the flip listener use it to keep the tab row in step
     * with the page shown.
     */
    public void setcrtTitleClickIndex(int index, int left) {

        TitleTextView titleText = (TitleTextView) this.titleLayout
                .findViewWithTag(Integer.valueOf(this.titleClickIndex));
        if (titleText != null) {
            titleText.setClicked(false);
            titleText.setTextSize((int) (33 / dipDiv));
            titleText.setBackground(null);
            if (DetailUIView.isChildren) {
                String disableColor = "#494747";
                titleText.setTextColor(Color.parseColor(disableColor));
            } else {
                titleText.setAlpha(0.3f);
            }
        }
        this.titleClickIndex = index;
        this.titleFocusIndex = index;
        titleText = (TitleTextView) this.titleLayout.findViewWithTag(Integer
                .valueOf(this.titleClickIndex));
        if (null != titleText) {
            if (DetailUIView.isChildren) {
                String focusColor = "#987231";
                titleText.setTextColor(Color.parseColor(focusColor));
            } else {
                titleText.setTextColor(Color.WHITE);
                titleText.setAlpha(1.0f);
            }

            titleText.setBackground(MyApplication.getInstance()
                    .getSkinDrawable(R.drawable.detailtitle_blue));
            titleText.setTextSize((int) (36 / dipDiv));
            titleText.setClicked(true);
            // Padding is set again after the background change, because a background drawable with
            // its own padding can replace the view's padding.
            titleText.setPadding((int) (39 / div), 0, (int) (39 / div), 0);
            titleText.requestFocus();
            Log.i("ccapi", "crt rightPositon =" + this.crtRightPosition
                    + ",crt leftPostion =" + this.crtLeftPosition + ",width = "
                    + this.width + ",crtwidth = " + (titleText.getWidth()));
        }
    }

    /**
     * Makes index the chosen tab and moves focus there, and setTitleFocusIndex then requests that
     * segment's content. Nothing happens when index is already chosen. Unlike
     * setcrtTitleClickIndex, it only flags the new tab as clicked and leaves its look to the tab's
     * focus listener.
     */
    public void setTitleClickIndex(int index) {
        if (this.titleClickIndex != index) {
            TitleTextView titleText = (TitleTextView) this.titleLayout
                    .findViewWithTag(Integer.valueOf(this.titleClickIndex));
            if (titleText != null) {
                titleText.setClicked(false);
                titleText.setTextSize((int) (33 / dipDiv));
                if (DetailUIView.isChildren) {
                    String disableColor = "#494747";
                    titleText.setTextColor(Color.parseColor(disableColor));
                } else {
                    titleText.setAlpha(0.3f);
                }
            }
            this.titleClickIndex = index;
            titleText = (TitleTextView) this.titleLayout.findViewWithTag(Integer
                    .valueOf(this.titleClickIndex));
            if (null != titleText) {
                titleText.setClicked(true);
            } else {
                // No tab has that tag, so tab 0 is flagged instead; focus still moves with the
                // original index, where setTitleFocusIndex falls back the same way.
                this.titleClickIndex = 0;
                titleText = (TitleTextView) this.titleLayout
                        .findViewWithTag(Integer.valueOf(this.titleClickIndex));
                titleText.setClicked(true);
            }
            setTitleFocusIndex(index);
        }
    }

    /**
     * Shows a newly loaded segment on page1 and resets subPageIndex to 0; null or empty lists are
     * ignored, leaving the grid as it is. page2 is added only when there is more than one segment,
     * giving flips a second child to alternate onto. The flipper then shows child 0 with no
     * animation.
     */
    public void updateContent(List<MediaNode> list) {

        if (list == null || list.size() == 0) {
            return;
        }

        com.elraro.media.api.Log.i("jjj", "updating content, list size = " + list.size());
        this.contentList = list;
        this.subPageIndex = 0;
        com.elraro.media.api.Log.i("jjj", "updating content, subPageCount = " + subPageCount);
        if (page1 == null) {
            page1 = new GridPage(context);
            page1.setFocusSwitchListener(this);
            pageFlipper.addView(page1);
        }
        int pageSize = pageCount;
        if (list.size() < pageCount) {
            pageSize = list.size();
        }
        com.elraro.media.api.Log.i("jjj", "page1 ready to update, max = " + pageSize);
        page1.updateData(list, subPageIndex);
        if (subPageCount > 1 && page2 == null) {
            page2 = new GridPage(context);
            page2.setFocusSwitchListener(this);
            pageFlipper.addView(page2);
        }
        pageFlipper.clearAnimation();
        pageFlipper.setDisplayedChild(0);
        this.handleKey = true;
    }

    /**
     * Refills whichever page is on screen with list, using the current subPageIndex as its id; it
     * creates no pages itself.
     */
    public void refrushContent(List<MediaNode> list) {

        GridPage page = (GridPage) pageFlipper.getCurrentView();
        if (page != null) {
            page.updateData(list, subPageIndex);
        }

    }

    /**
     * Handles D-pad keys on the tab row. Left and right choose the neighbouring tab within
     * 0..titleCount - 1, which loads its segment; down moves focus to cell 0 of the page on
     * screen; up notifies mListener. These four keys are always consumed, even at an end, so the
     * platform's own focus search does not move focus; other keys get the default handling.
     */
    private boolean onTitleKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (titleFocusIndex > 0) {
                    // handleKey is cleared for the switch, and setTitleFocusIndex sets it true
                    // again before the call returns.
                    handleKey = false;
                    setTitleClickIndex(titleFocusIndex - 1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (titleFocusIndex < titleCount - 1) {
                    handleKey = false;
                    setTitleClickIndex(titleFocusIndex + 1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Clearing the tab's focus runs its focus listener, which gives it back its chosen
                // or plain look before a cell takes focus.
                this.titleLayout.getChildAt(titleFocusIndex).clearFocus();
                GridPage gp = (GridPage) pageFlipper.getCurrentView();
                if (gp != null) {
                    gp.setFocusIndex(0, "b");
                }

                this.cgyScroll.setScrollX(this.cgyScroll.getScrollX());
                this.cgyScroll.setScrollY(this.cgyScroll.getScrollY());

                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mListener != null) {
                    mListener.itemOnClick();
                }
                break;
            default:
                return super.onKeyDown(keyCode, keyEvent);
        }
        return true;
    }

    /**
     * Back hides the whole view and is consumed. Other keys go to the tab handler while titleFocus
     * is set, otherwise to the page the flipper shows, child 0 being page1.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        com.elraro.media.api.Log.i("key", "episode view onkeydown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setVisibility(GONE);
            return true;
        }
        if (titleFocus) {
            return onTitleKeyDown(keyCode, keyEvent);
        } else {
            if (pageFlipper.getDisplayedChild() == 0) {
                return page1.processKeyDown(keyCode, keyEvent);
            } else {
                return page2.processKeyDown(keyCode, keyEvent);
            }
        }
    }

    /**
     * Tab for one segment name, tagged with its position in titleLayout. It has three looks:
     * focused (light blue background, size 36, full alpha), chosen but unfocused (blue background,
     * size 36) and plain (no background, size 33, alpha 0.3). In the children mode of
     * DetailUIView, text colours take the place of the alpha changes.
     */
    public class TitleTextView extends TextView {
        private boolean clicked;

        public TitleTextView(Context context) {
            super(context);

            this.setTextSize((int) (33 / dipDiv));
            if (DetailUIView.isChildren) {
                String disableColor = "#494747";
                this.setTextColor(Color.parseColor(disableColor));
            } else {
                this.setTextColor(Color.WHITE);
                this.setAlpha(0.3f);
            }
            this.setSingleLine();
            this.setFocusable(true);
            this.setClickable(true);
            this.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, (int) (48 / div)));
            this.setPadding((int) (39 / div), 0, (int) (39 / div), 0);
            this.setGravity(Gravity.CENTER);

            this.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    TextView tv = (TextView) v;
                    if (hasFocus) {
                        if (DetailUIView.isChildren) {
                            String focusColor = "#945e00";
                            tv.setTextColor(Color.parseColor(focusColor));
                        } else {
                            tv.setTextColor(Color.WHITE);
                        }

                        // Focus can also arrive from the platform or a touch, so the focused tab
                        // writes its own index back to titleFocusIndex; the tag must be an
                        // Integer.
                        titleFocusIndex = (Integer) tv.getTag();

                        tv.setTextSize((int) (36 / dipDiv));

                        tv.setBackground(MyApplication.getInstance()
                                .getSkinDrawable(R.drawable.detailtitle_lightblue));
                        tv.setAlpha(1.0f);
                    } else {
                        if (clicked) {
                            if (DetailUIView.isChildren) {
                                String clickedColor = "#987231";
                                tv.setTextColor(Color.parseColor(clickedColor));
                            } else {
                                tv.setTextColor(Color.WHITE);
                                tv.setAlpha(1.0f);
                            }
                            tv.setTextSize((int) (36 / dipDiv));
                            tv.setBackground(MyApplication.getInstance()
                                    .getSkinDrawable(R.drawable.detailtitle_blue));
                        } else {
                            if (!DetailUIView.isChildren) {
                                tv.setAlpha(0.3f);
                            } else {
                                String disableColor = "#494747";
                                tv.setTextColor(Color.parseColor(disableColor));
                            }
                            tv.setTextSize((int) (33 / dipDiv));
                            tv.setBackground(null);
                        }
                    }
                    // Applied after every background change, since a background with its own
                    // padding can replace it.
                    tv.setPadding((int) (39 / div), 0, (int) (39 / div), 0);

                }

            });

            // Key downs on a focused tab go through the same handler as onKeyDown; key ups are
            // left unhandled.
            this.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        com.elraro.media.api.Log.i("key", "title text key down");
                        return onTitleKeyDown(keyCode, event);
                    } else {
                        return false;
                    }
                }

            });
            this.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }

            });
        }

        /**
         * Skips the superclass, so the view's selected state is not changed here: true focuses the
         * tab with the light blue look, false drops focus and keeps the blue background only on
         * the chosen tab.
         */
        @Override
        public void setSelected(boolean selected) {
            if (selected) {
                this.requestFocus();
                this.setBackgroundResource(R.drawable.title_light_blue);
                this.setTextColor(Color.WHITE);
            } else {
                this.clearFocus();
                if (this.clicked) {
                    this.setBackgroundResource(R.drawable.title_blue);
                } else {
                    this.setBackgroundDrawable(null);
                }
                this.setTextColor(UIArgs.textColorGray);
            }
        }

        /**
         * Records whether this tab is the chosen segment; the focus listener and setSelected read
         * it to pick the unfocused look.
         */
        public void setClicked(boolean clicked) {
            this.clicked = clicked;
            if (!clicked) {
                this.clicked = clicked;
            }
        }

    }

    /**
     * Grid cell for one episode, holding the MediaNode it shows and tagged with its row-major
     * index in the page. Focus gives it the style's selected background, or the YuGao drawables
     * when isYuGao is set, and makes onDraw draw bold text; losing focus dims it back to alpha 0.7
     * outside children mode.
     */
    public class EpisodeTextView extends TextView {
        /**
         * Set while the cell has focus; onDraw reads it to draw bold, and in children mode
         * outlined, text.
         */
        private boolean m_bDrawSideLine;
        private Paint m_TextPaint;

        private boolean isYuGao;

        public void setIsYuGao(boolean isYuGao) {
            this.isYuGao = isYuGao;
        }

        public MediaNode getIsYuGao() {
            return mediaNode;
        }

        private MediaNode mediaNode;

        public void setData(MediaNode data) {
            this.mediaNode = data;
        }

        public MediaNode getData() {
            return mediaNode;
        }

        public EpisodeTextView(Context context) {
            super(context);
            this.setTextSize(textSize);
            if (DetailUIView.isChildren) {
                String disableColor = "#494747";
                this.setTextColor(Color.parseColor(disableColor));
            } else {
                this.setTextColor(Color.WHITE);
                this.setAlpha(0.7f);
            }
            this.setSingleLine();
            this.setEllipsize(TextUtils.TruncateAt.END);
            this.setMarqueeRepeatLimit(-1);
            this.setFocusable(true);
            this.setClickable(true);
            this.setGravity(Gravity.CENTER);
            // The 3-row title style shows names, so its cells are left-aligned with side padding
            // instead of centred.
            if (row == 3) {
                this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.setPadding((int) (28 / div), (int) (7 / div), (int) (28 / div), 0);
            }

            this.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    TextView tv = (TextView) v;
                    if (hasFocus) {
                        // Writes the focused cell's tag to the shared focusIndex, so key handling
                        // continues from a cell focused by touch or by the platform as well.
                        focusIndex = (Integer) tv.getTag();
                        if (isYuGao) {
                            tv.setBackgroundResource(R.drawable.circle_big_yugao_focuse);
                        } else {
                            tv.setBackground(MyApplication.getInstance()
                                    .getSkinDrawable(itemSelectedBg));
                        }
                        m_bDrawSideLine = true;
                        tv.setAlpha(1.0f);
                    } else {
                        m_bDrawSideLine = false;
                        if (!DetailUIView.isChildren) {
                            tv.setAlpha(0.7f);
                        }
                        // YuGao cells keep full alpha and their own unfocused background,
                        // overriding the 0.7 dimming just applied.
                        if (isYuGao) {
                            tv.setBackgroundResource(R.drawable.circle_big_yugao_unfocuse);
                            tv.setAlpha(1.0f);
                        } else {
                            tv.setBackground(null);
                        }
                    }

                    // Padding is reapplied after the background change for the 3-row style.
                    if (row == 3) {
                        tv.setPadding((int) (28 / div), (int) (7 / div), (int) (28 / div), 0);
                    }

                    com.elraro.media.api.Log.i("eeee", "episode focus change, text = "
                            + ((TextView) v).getText() + ", hasFocus = "
                            + hasFocus);
                }

            });
            // While handleKey is false every key event, down or up, is consumed and ignored.
            // Otherwise key downs go to the GridPage on screen, which moves focus or hands it
            // over; key ups are left unhandled.
            this.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (handleKey == false) {
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        com.elraro.media.api.Log.i("key", "episode text key down");
                        GridPage page = (GridPage) pageFlipper
                                .getCurrentView();
                        return page.processKeyDown(keyCode, event);
                    }
                    return false;
                }

            });
            // Focuses the cell and, when it shows text, reports its MediaNode to DetailDataApi as
            // the chosen episode; cells with empty text report nothing.
            this.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    textView.setSelected(true);
                    com.elraro.media.api.Log.i("test_click",
                            "episode text clicked, text = " + textView.getText());

                    if(textView.getText().toString() != null && !textView.getText().toString().equals("")){
                        DetailDataApi
                                .getInstance()
                                .onClickOneSegment(
                                        EpisodeTextView.this.getData());
                    }


                }

            });
            // On touch down the cell is focused and its text, not its MediaNode, is reported to
            // DetailDataApi. Returning false lets the normal touch handling continue, so the click
            // listener can still run for the same tap.
            this.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        TextView textView = (TextView) v;
                        textView.setSelected(true);
                        com.elraro.media.api.Log.i("test_click",
                                "episode text clicked, text = " + textView.getText());
                        DetailDataApi
                                .getInstance()
                                .onClickOneSegment(
                                        textView.getText().toString());
                    }


                    return false;
                }
            });
        }

        /**
         * Draws through the superclass while changing the view's own paint between passes. In
         * children mode with focus, the first pass strokes the glyphs 5 / div wide in the focus
         * colour and the second fills them white, giving outlined text; without focus it only
         * switches to the grey fill. Outside children mode the text is bold when focused. The last
         * call draws once more with whatever paint the branch left.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            m_TextPaint = this.getPaint();
            if (DetailUIView.isChildren) {
                if (m_bDrawSideLine) {
                    // focused: draw a colored outline first, then the white fill on top
                    String focusColor = "#945e00";
                    this.setTextColorUseReflection(Color.parseColor(focusColor));
                    m_TextPaint.setStrokeWidth((int) (5 / div));
                    m_TextPaint.setStyle(Paint.Style.STROKE);
                    m_TextPaint.setFakeBoldText(true);
                    super.onDraw(canvas);
                    this.setTextColorUseReflection(Color.WHITE);
                    m_TextPaint.setStrokeWidth(0);
                    m_TextPaint.setStyle(Paint.Style.FILL);
                    m_TextPaint.setFakeBoldText(true);
                    super.onDraw(canvas);
                } else {
                    String disableColor = "#494747";
                    this.setTextColorUseReflection(Color.parseColor(disableColor));
                    m_TextPaint.setStrokeWidth(0);
                    m_TextPaint.setStyle(Paint.Style.FILL);
                    m_TextPaint.setFakeBoldText(false);
                }
            } else {
                if (m_bDrawSideLine) {
                    m_TextPaint.setFakeBoldText(true);
                    super.onDraw(canvas);
                } else {
                    m_TextPaint.setFakeBoldText(false);
                    super.onDraw(canvas);
                }
            }
            super.onDraw(canvas);
        }

        // Sets TextView's private current text color directly, without triggering a relayout
        private void setTextColorUseReflection(int color) {
            // TextView draws with the colour held in mCurTextColor, so writing the field changes
            // what the next super.onDraw uses; setTextColor inside onDraw would also invalidate
            // the view and schedule another draw. If the field cannot be found or set, the stack
            // trace is printed.
            Field textColor = null;
            try {
                textColor = TextView.class.getDeclaredField("mCurTextColor");
                textColor.setAccessible(true);
                textColor.set(this, color);
                textColor.setAccessible(false);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // The paint gets the colour too, whether or not the field write succeeded.
            m_TextPaint.setColor(color);
        }

        /**
         * Like the tab version it skips the superclass: true requests focus, false clears it, and
         * the padding is reapplied for the 3-row style.
         */
        @Override
        public void setSelected(boolean selected) {
            if (selected) {
                this.requestFocus();
                if (row == 3) {
                    this.setPadding((int) (28 / div), (int) (7 / div), (int) (28 / div), 0);
                }
            } else {
                this.clearFocus();
            }
        }

    }

    /**
     * One screen of episode cells, row x column, filled from a MediaNode list. It keeps the number
     * of items in count, moves the shared focusIndex on D-pad keys, and calls its
     * FocusSwitchListener when a move reaches an edge.
     */
    public class GridPage extends LinearLayout {
        private FocusSwitchListener listener;
        private Context context;
        /**
         * Items from the last non-empty updateData; while it is 0, processKeyDown leaves every key
         * to the default handling.
         */
        private int count = 0;
        /**
         * Segment index passed to updateData, returned by getId.
         */
        private int id;

        public GridPage(Context context) {
            super(context);
            this.context = context;
            this.createView();
            ChangeFonts.changeViewFonts(this);
        }

        /**
         * Builds row LinearLayouts of column cells, tagging each cell with its row-major index so
         * focusIndex / column and focusIndex % column find it again.
         */
        private void createView() {
            int paddingLeft = -(int) (3 / div);
            int paddingRight = -(int) (3 / div);
            this.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams itemNumlp;
            LinearLayout.LayoutParams midNumlp;
            LinearLayout.LayoutParams rigNumlp;

            // Digital style: square 121 / div cells with small negative margins so neighbours
            // overlap slightly, -9 / div on the first cell's right and the last cell's left and -3
            // / div on both sides of middle cells.
            if (column == 15) {
                itemNumlp = new LinearLayout.LayoutParams(
                        (int) (121 / div), (int) (121 / div));
                midNumlp = new LinearLayout.LayoutParams(
                        (int) (121 / div), (int) (121 / div));
                midNumlp.leftMargin = paddingLeft;
                midNumlp.rightMargin = paddingRight;
                rigNumlp = new LinearLayout.LayoutParams(
                        (int) (121 / div), (int) (121 / div));
                itemNumlp.rightMargin = -(int) (9 / div);
                rigNumlp.leftMargin = -(int) (9 / div);

            } else {
                // Title style: wide 859 / div x 67 / div cells with a 5 / div gap below. With this
                // style's two columns every cell is first or last, so no middle params are needed.
                itemNumlp = new LinearLayout.LayoutParams(
                        (int) (859 / div), (int) (67 / div));
                itemNumlp.bottomMargin = (int) (5 / div);
                midNumlp = null;
                rigNumlp = new LinearLayout.LayoutParams(
                        (int) (859 / div),(int) (67 / div));
                rigNumlp.bottomMargin = (int) (5 / div);
            }
            // Writes the outer pageCount again from the same row and column.
            pageCount = row * column;
            LinearLayout raw;
            for (int i = 0; i < row; i++) {
                raw = new LinearLayout(context);
                for (int j = 0; j < column; j++) {
                    EpisodeTextView tv = new EpisodeTextView(context);

                    tv.setTag(Integer.valueOf(i * column + j));
                    if (j == 0)
                        raw.addView(tv, itemNumlp);
                    else if (j == column - 1)
                        raw.addView(tv, rigNumlp);
                    else
                        raw.addView(tv, midNumlp);
                }
                this.addView(raw, lp);
            }
        }

        /**
         * Moves the highlight from the cell at the shared focusIndex to newIndex. The old cell
         * loses focus when newIndex is between 0 and count, otherwise only its background is
         * dropped. An index outside the grid finds no child, as getChildAt returns null out of
         * range: -1 / 15 is row 0 but -1 % 15 is -1, so -1 highlights nothing. dir is only logged.
         */
        public void setFocusIndex(int newIndex, String dir) {

            com.elraro.media.api.Log.i("eeee", "setting focus index = " + newIndex + ">" + dir);
            com.elraro.media.api.Log.i("eeee", "current focus index = " + focusIndex);


            LinearLayout lastRow = (LinearLayout) this
                    .getChildAt(EpisodesView.this.focusIndex / column);
            if (lastRow != null) {
                EpisodeTextView lastTv = (EpisodeTextView) lastRow
                        .getChildAt(EpisodesView.this.focusIndex % column);
                if (lastTv != null) {
                    if(newIndex >=0 && newIndex <= this.count){
                        lastTv.setSelected(false);
                    }else{
                        lastTv.setBackgroundDrawable(null);
                    }
                }
            }
            EpisodesView.this.focusIndex = newIndex;
            LinearLayout crtRaw = (LinearLayout) this.getChildAt(EpisodesView.this.focusIndex
                    / column);
            if (crtRaw != null) {
                EpisodeTextView crtTv = (EpisodeTextView) crtRaw
                        .getChildAt(EpisodesView.this.focusIndex % column);
                if (crtTv != null) {
                    crtTv.setSelected(true);
                }
            }
        }

        public int getCount() {
            return count;
        }

        /**
         * A null listener is ignored, keeping any earlier one.
         */
        public void setFocusSwitchListener(FocusSwitchListener listener) {
            if (listener != null) {
                this.listener = listener;
            }
        }

        /**
         * Moves focus among the filled cells and returns true for all four arrows, even when
         * nothing moves; with count 0, or for another key, it defers to the default LinearLayout
         * handling. Leaving the grid calls the listener with the row for left and right, or the
         * column for up and down.
         */
        public boolean processKeyDown(int keyCode, KeyEvent keyEvent) {
            if (count == 0) {
                return super.onKeyDown(keyCode, keyEvent);
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left moves one cell within the row; from column 0 it hands over LEFT with
                    // the row, so focusIndex 15 with 15 columns hands over row 1.
                    if (EpisodesView.this.focusIndex != -1 && EpisodesView.this.focusIndex % column > 0) {
                        this.setFocusIndex(EpisodesView.this.focusIndex - 1, "t");
                    } else if (listener != null) {
                        listener.handoverFocus(this, Direction.LEFT,
                                EpisodesView.this.focusIndex / column);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right moves one cell unless this is the last item or the last column.
                    if (EpisodesView.this.focusIndex != -1 && EpisodesView.this.focusIndex < count - 1 &&
                            EpisodesView.this.focusIndex % column < column - 1) {
                        this.setFocusIndex(EpisodesView.this.focusIndex + 1, "t");
                    } else if (listener != null) {
                        // Right handover happens only from the row-end cells of a full page: 14
                        // and 29 in the 2 x 15 digital grid, and 1, 3 and 5 in the 3 x 2 title
                        // grid. A last item in mid-row gets no handover, and the key is still
                        // consumed.
                        if (EpisodesView.this.getStyle() == MediaNode.SegmentStyle.digital)
                            if (EpisodesView.this.focusIndex == 14
                                    || EpisodesView.this.focusIndex == 29)
                                listener.handoverFocus(this, Direction.RIGHT, EpisodesView.this.focusIndex / column);
                        if (EpisodesView.this.getStyle() == MediaNode.SegmentStyle.title)
                            if (EpisodesView.this.focusIndex == 1
                                    || EpisodesView.this.focusIndex == 3
                                    || EpisodesView.this.focusIndex == 5)
                                listener.handoverFocus(this, Direction.RIGHT, EpisodesView.this.focusIndex / column);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up moves one row up in the same column; from the top row it hands over UP
                    // with the column.
                    if (EpisodesView.this.focusIndex / column > 0) {
                        this.setFocusIndex(EpisodesView.this.focusIndex - column, "t");
                    } else if (listener != null) {
                        listener.handoverFocus(this, Direction.UP,
                                EpisodesView.this.focusIndex % column);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down moves only while a later row holds data, landing in the same column or,
                    // past the end, on the last item. With count 20 and 15 columns, from 3 the
                    // target 18 is below 19 so focus goes to 18; from 6 the target 21 is past it
                    // so focus goes to 19. From the last data row it hands over DOWN.
                    if (EpisodesView.this.focusIndex / column < (count - 1) / column) {
                        if (EpisodesView.this.focusIndex + column < count - 1) {
                            this.setFocusIndex(EpisodesView.this.focusIndex + column, "t");
                        } else {
                            this.setFocusIndex(count - 1, "b");
                        }
                    } else if (listener != null) {
                        listener.handoverFocus(this, Direction.DOWN,
                                EpisodesView.this.focusIndex % column);
                    }
                    break;
                default:
                    return super.onKeyDown(keyCode, keyEvent);
            }
            return true;
        }

        /**
         * Hides the page without touching its cells or count.
         */
        public void clearData() {
            this.setVisibility(INVISIBLE);
        }

        /**
         * Fills cells in row-major order from dataList, stores Idx as the page id and shows the
         * page. Digital cells show the item's current_segment, title cells its name; cells past
         * the list end are blanked and hidden. A null or empty list instead hides every cell and
         * sends focus to the chosen tab, leaving count and id unchanged.
         */
        public void updateData(List<MediaNode> dataList, int Idx) {
            if (dataList == null || dataList.size() == 0) {
                // no data: move focus back to the title and hide all items

                EpisodesView.this.titleLayout.getChildAt(titleClickIndex)
                        .requestFocus();

                LinearLayout lastRow;
                for (int i = 0; i < row; i++) {
                    lastRow = (LinearLayout) this.getChildAt(i);
                    for (int j = 0; j < column; j++) {
                        com.elraro.media.api.Log.i("jjj", "i = " + i + ", j = " + j
                                + ", Problem occured");
                        EpisodeTextView tv = (EpisodeTextView) lastRow
                                .getChildAt(j);
                        tv.setText("");
                        tv.setVisibility(GONE);
                    }
                }
                return;
            }
            this.id = Idx;
            com.elraro.media.api.Log.i("jjjjj", "grid page, list size = " + dataList.size() + ">>"
                    + Idx);
            this.count = dataList.size();
            LinearLayout lastRow;
            for (int i = 0; i < row; i++) {
                lastRow = (LinearLayout) this.getChildAt(i);
                for (int j = 0; j < column; j++) {
                    EpisodeTextView tv = (EpisodeTextView) lastRow
                            .getChildAt(j);
                    int dataIdx = i * column + j;
                    com.elraro.media.api.Log.i("jjj", "i = " + i + ", j = " + j
                            + ", Problem occured" + dataIdx);
                    if (dataIdx < count) {
                        if (getStyle() == MediaNode.SegmentStyle.digital) {
                            tv.setText(dataList.get(dataIdx).current_segment
                                    + "");
                        } else {
                            tv.setText(dataList.get(dataIdx).name);
                        }
                        tv.setVisibility(View.VISIBLE);
                        // An item is YuGao when its extra isYuGao equals "true"; such a cell gets
                        // full alpha and the YuGao background matching its current focus.
                        if(dataList.get(dataIdx).getExtraPor("isYuGao") != null
                                && "true".equals(dataList.get(dataIdx).getExtraPor("isYuGao"))){
                            tv.setIsYuGao(true);
                            tv.setAlpha(1.0f);
                            if(tv.isFocused()){
                                tv.setBackgroundResource(R.drawable.circle_big_yugao_focuse);
                            }
                            else{
                                tv.setBackgroundResource(R.drawable.circle_big_yugao_unfocuse);
                            }
                        }
                        else{
                            // A focused cell keeps its highlight and flag; only unfocused cells go
                            // back to the plain dimmed look.
                            if(!tv.isFocused()){
                                tv.setIsYuGao(false);
                                tv.setAlpha(0.7f);
                                tv.setBackground(null);
                            }

                        }
                        tv.setData(dataList.get(dataIdx));
                    } else {
                        tv.setText("");
                        tv.setVisibility(View.GONE);
                    }
                }
            }

            // When the shared focusIndex points past the new items it is reset to cell 0, so
            // focusIndex 25 with 10 items moves to 0.
            if (focusIndex > dataList.size() - 1) {
                setFocusIndex(0, "w");
            }
            this.setVisibility(View.VISIBLE);
        }

        /**
         * Returns the Idx from the last non-empty updateData instead of a view id.
         */
        @Override
        public int getId() {
            return this.id;
        }
    }

    /**
     * Listener for left flips: it blocks cell keys while the new page slides in, then marks the
     * tab for subPageIndex as chosen and focuses the target cell on the incoming page.
     */
    public class FlipPageAnimListener implements Animation.AnimationListener {

        private GridPage page;
        private int focusIndex;

        public FlipPageAnimListener(GridPage page, int focusIndex) {
            this.page = page;
            this.focusIndex = focusIndex;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            handleKey = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setcrtTitleClickIndex(subPageIndex, 0);
            page.setFocusIndex(focusIndex, "y");

            // Keys are re-enabled only after the tab and cell have been updated.
            handleKey = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

    /**
     * Called by a GridPage when a move leaves its edge. LEFT and RIGHT step subPageIndex within
     * 0..subPageCount - 1, request that segment's content and flip to child subPageIndex % 2, so
     * incoming and outgoing segments sit on different pages; both pages must exist, which
     * updateContent ensures when subPageCount > 1. UP returns focus to the tab row; DOWN does
     * nothing.
     */
    @Override
    public void handoverFocus(View view, Direction direction, int focusIdx) {
        switch (direction) {
            case LEFT:
                if (this.subPageIndex > 0) {
                    subPageIndex--;
                    DetailDataApi.getInstance().loadSegmentContent(subPageIndex);
                    int pageCount = row * column;
                    GridPage gp = (GridPage) pageFlipper.getChildAt(subPageIndex
                            % 2);
                    // Left lands on the last column of the same row: row 1 with 15 columns gives
                    // (1 + 1) * 15 - 1 = 29.
                    int newFocusIndex = (focusIdx + 1) * column - 1;
                    Animation inAnim = AnimationUtils.loadAnimation(context,
                            R.anim.in_leftright);
                    inAnim.setAnimationListener(new FlipPageAnimListener(gp,
                            newFocusIndex));
                    pageFlipper.setInAnimation(inAnim);
                    pageFlipper.setOutAnimation(context, R.anim.out_leftright);
                    pageFlipper.setDisplayedChild(subPageIndex % 2);
                    // Focus is set now and set again by the listener when the animation ends.
                    gp.setFocusIndex(newFocusIndex, "a");
                }
                break;
            case RIGHT:
                if (this.subPageIndex < subPageCount - 1) {
                    subPageIndex++;
                    DetailDataApi.getInstance().loadSegmentContent(subPageIndex);
                    GridPage gp = (GridPage) pageFlipper.getChildAt(subPageIndex
                            % 2);
                    // Right marks the tab at once and sets no animation listener, so handleKey is
                    // left as it is during this flip.
                    setcrtTitleClickIndex(subPageIndex, 0);
                    // Right lands on the first column of the same row: row 1 with 15 columns gives
                    // 15.
                    int newFocusIndex = focusIdx * column;
                    Animation inAnim = AnimationUtils.loadAnimation(context,
                            R.anim.in_rightleft);
                    pageFlipper.setInAnimation(inAnim);
                    pageFlipper.setOutAnimation(context, R.anim.out_rightleft);
                    pageFlipper.setDisplayedChild(subPageIndex % 2);
                    gp.setFocusIndex(newFocusIndex, "c");
                }
                break;
            case UP:
                // With more than one tab, the grid highlight is cleared with -1 and the focused
                // tab takes focus; otherwise mListener is notified instead.
                if (this.titleLayout.getChildCount() > 1) {
                    GridPage gp1 = (GridPage) pageFlipper
                            .getCurrentView();
                    gp1.setFocusIndex(-1, "o");
                    this.titleLayout.getChildAt(titleFocusIndex).requestFocus();
                } else {
                    mListener.itemOnClick();
                }
                break;
            case DOWN:
            default:
                break;
        }
    }

    /**
     * Read by GridPage to choose its right-edge handover cells and the text each cell shows.
     */
    public MediaNode.SegmentStyle getStyle() {
        return style;
    }

}
