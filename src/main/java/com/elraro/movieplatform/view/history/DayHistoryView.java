/*
 * Displays one day's row of watch-history posters: a day label, a date, a timeline graphic, a
 * ViewFlipper holding two recycled six-slot pages, and a page indicator. updateWholeView binds a
 * day's ListData and fills the first page, while flipPage swaps to the hidden page, blanks it to
 * the expected item count and calls UIDataApi.requestLine for the new page index. updatePage
 * applies a page of data only when the displayed page has that index. Item key and touch listeners
 * drive paging, up/down hand-off through FocusSwitchListener, delete mode and opening the player.
 * Delete results come back through mainHandler into flipChangeRefresh, and executeKey blocks keys
 * while a flip animation runs.
 */
package com.elraro.movieplatform.view.history;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.MediaUIControl;
import com.elraro.movieplatform.data.SkyHistoryBrowser;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.historydb.HistoryLocalOperator;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.CommonMethods;
import com.elraro.movieplatform.view.PageIndicator;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView_special;

import java.util.List;

public class DayHistoryView extends FrameLayout {

    /**
     * Called on up/down keys with the focused item's slot (0 to 5), so the owner can move focus to
     * the same slot in a neighbouring day row.
     */
    public interface FocusSwitchListener {
        public void switchFocus(boolean up, int focusIndex);
    }

    private final String TAG = "DayHistoryView";

    /**
     * 删除item时候宿主的标志定义
     */
    private static final int DELETE_ITEM_SUCCESS_MSG = 1;
    /**
     * Both codes are handled by mainHandler, with the HistoryItemView whose delete finished
     * carried in msg.obj.
     */
    private static final int DELETE_ITEM_FAILURED_MSG = 2;

    /**
     * Slots per page; the page-count calculations below use the literal 6, so they must change
     * together with this value.
     */
    private final int ITEM_COUNT = 6;
    /**
     * Design-pixel divisors read once at class load; a layout value such as 28 design px becomes
     * 28 / dp, e.g. 18 px when dp is 1.5.
     */
    private static float dp = MoviePlatformActivity.resolutionDiv;
    private static float sp = MoviePlatformActivity.dipDiv;

    /**
     * Static, so it is fixed at class initialisation and shared by every page's slot margins.
     */
    public static int spacing = (int) (28 / dp); // 各个海报展示之间的间距
    public static int height = (int) (567 / dp); // 整个竖排展示的高度
    private Context context;
    private ViewFlipper flipper;
    private HistoryView parentView;
    private TextView dayText;
    private TextView dateText;
    private ImageView dotImage;
    private ImageView timeLine;
    private PageIndicator pageIndicator;
    private ListData totalData;
    /**
     * -1 means no day is bound; clearData resets it, and the up key only reports to focusListener
     * when this is above 0.
     */
    private int dayIndexInWeek = -1;

    private FocusSwitchListener focusListener;

    /**
     * The two pages alternate as flipper children; curPageIndex is the logical page number, not
     * the child index.
     */
    private OnePage page1; // 两页循环，从而值提供两页数据
    private OnePage page2;
    private int curPageIndex = 0;
    private int totalItemCount = 0; // 总共有的item的个数
    private int totalPageCount = 0; // 总共的页数

    /**
     * 当VF处于in、out动画播放时，不处理按键事件。
     */
    private boolean executeKey = true;

    /**
     * Children are built before ChangeFonts runs, so the font change reaches the whole view tree.
     */
    public DayHistoryView(Context context, HistoryView parent) {
        super(context);
        this.context = context;
        this.parentView = parent;
        createView();
        ChangeFonts.changeViewFonts(this);
    }

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so delete callbacks
     * are processed there whatever thread SkyHistoryBrowser reports on. Success marks the item
     * deleted and reflows the page; failure only leaves delete mode.
     */
    private Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            HistoryItemView itemV = (HistoryItemView) msg.obj;
            if (msg.what == DELETE_ITEM_SUCCESS_MSG) {
                if (itemV != null) {
                    itemV.resetDeleteState();
                    itemV.setDeleted(true);
                    flipChangeRefresh(itemV);
                    UIDataApi.getInstance().showToast("历史删除成功");
                }
            } else if (msg.what == DELETE_ITEM_FAILURED_MSG) {
                if (itemV != null) {
                    itemV.setDelStatus(false);
                    UIDataApi.getInstance().showToast("历史删除失败");
                }
            }
        };
    };

    /**
     * Builds a top row of day text, dot and date text, then overlays the vertical timeline, the
     * flipper offset 120 design px from the left, and the indicator near the bottom.
     */
    private void createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        addView(layout, layoutParams);

        /**
         * 当前的某一天跑马灯显示
         */
        if (HistoryView.isChild) {
            // In child mode the marquee text is built with true and an accent colour; otherwise
            // both colours are white.
            dayText = new AlwaysMarqueeTextView_special(context, true,
                    Color.WHITE, Color.parseColor("#1cbbfb"), 5);
        } else {
            dayText = new AlwaysMarqueeTextView_special(context, false,
                    Color.WHITE, Color.WHITE, 5);
        }
        dayText.setGravity(Gravity.CENTER);
        dayText.setEllipsize(TruncateAt.END);
        CommonMethods.setTextProperty(dayText, (int) (40 / sp), Color.WHITE,
                0, 0, 0, 0);
        // Fixed 153 design-px width, so long titles end in an ellipsis until setItemFocused
        // switches them to marquee.
        layout.addView(dayText, new LinearLayout.LayoutParams(
                (int) (153 / dp), LayoutParams.WRAP_CONTENT));

        dotImage = new ImageView(context);
        dotImage.setImageResource(R.drawable.time_dot);
        dotImage.setPadding((int) (14 / dp), 0, (int) (42 / dp), 0);
        layout.addView(dotImage);

        /**
         * 当前的某一天的日期显示
         */
        if (HistoryView.isChild) {
            dateText = new AlwaysMarqueeTextView_special(context, true,
                    Color.WHITE, Color.parseColor("#1cbbfb"), 5);
        } else {
            dateText = new AlwaysMarqueeTextView_special(context, false,
                    Color.WHITE, Color.WHITE, 5);
        }
        CommonMethods.setTextProperty(dateText, (int) (39 / sp), Color.WHITE,
                0, 0, 0, 0);
        layout.addView(dateText);

        timeLine = new ImageView(context);
        timeLine.setBackgroundResource(R.drawable.time_line);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (3 / dp), LayoutParams.MATCH_PARENT, Gravity.TOP
                | Gravity.LEFT);
        params.leftMargin = (int) (177 / dp);
        params.topMargin = (int) (54 / dp);
        addView(timeLine, params);

        // 内部的ViewFlipper
        flipper = new ViewFlipper(context) {
            // An IllegalArgumentException thrown while detaching is caught and flipping is stopped
            // instead of letting it propagate.
            protected void onDetachedFromWindow() {
                try {
                    super.onDetachedFromWindow();
                } catch (IllegalArgumentException e) {
                    stopFlipping();
                }
            }
        };
        // These are the flipper's only two children; flipPage relies on that through the 1 -
        // crtChild index.
        page1 = new OnePage(context);
        page2 = new OnePage(context);
        flipper.addView(page1);
        flipper.addView(page2);
        FrameLayout.LayoutParams flipperParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
        flipperParam.leftMargin = (int) (120 / dp);
        addView(flipper, flipperParam);

        pageIndicator = new PageIndicator(context,
                PageIndicator.SelectionType.ALPHA_TYPE, R.drawable.page_dot,
                55, (int) (9 / dp));
        FrameLayout.LayoutParams indicatorParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
        indicatorParam.leftMargin = (int) (189 / dp);
        indicatorParam.topMargin = (int) (475 / dp);
        addView(pageIndicator, indicatorParam);
    }

    /**
     * 跟新整个的DayHistoryView，可能只展示前两个页面的数据
     *
     * @param pTotalCount
     * @param pDayData
     * @param pDayIndex
     */
    public void updateWholeView(int pTotalCount, final ListData pDayData, int pDayIndex) {
        // A null day or null list hides the whole row through clearData.
        if (pDayData == null || pDayData.getLists() == null) {
            SkyLogger.d(TAG, "updateWholeView is null");
            clearData();
            return;
        }
        SkyLogger.d(TAG, "updateWholeView not null");
        totalData = pDayData;
        dayIndexInWeek = pDayIndex;
        totalItemCount = pTotalCount;

        dotImage.setVisibility(VISIBLE);
        timeLine.setVisibility(VISIBLE);
        CommonMethods.fillInText(dayText, pDayData.getTitle());
        CommonMethods.fillInText(dateText, pDayData.getSubTitle());

        // Ceiling division: 13 items give 13 / 6 = 2 plus 1 for the remainder, so 3 pages; 12
        // items give exactly 2.
        totalPageCount = pTotalCount / 6;
        curPageIndex = 0;
        if (pTotalCount % 6 != 0) {
            totalPageCount++;
        }
        pageIndicator.setPageCount(totalPageCount);
        pageIndicator.setPageIndex(curPageIndex);

        // page1 gets real data (update keeps at most six entries) while page2 is only prepared as
        // blank placeholders for page index 1.
        page1.update(pDayData.getLists(), 0);
        clearPageData(page2, 1);

        // The flipper is reset to child 0 without animation, matching curPageIndex 0.
        flipper.clearAnimation();
        flipper.setDisplayedChild(0);

        // 更新完之后展示出来
        setVisibility(VISIBLE);
    }

    /**
     * Blanks a page and shows as many placeholder slots as that page should hold. With 13 items (3
     * pages): index 1 shows 6, index 2 shows 13 % 6 = 1, index 3 shows 0. With 12 items the last
     * page's remainder 0 becomes 6.
     */
    private void clearPageData(OnePage page, int pageIndex) {
        if (pageIndex >= totalPageCount) {
            /**
             * 超过了数据范围，clear掉
             */
            page.clearData(0, pageIndex);
        } else if (pageIndex < totalPageCount - 1) {
            /**
             * 不是最后一个页面，填满一页
             */
            page.clearData(ITEM_COUNT, pageIndex);
        } else {
            /**
             * 一定是最后一页，有多少填多少
             */
            int count = totalItemCount % ITEM_COUNT;
            count = count == 0 ? ITEM_COUNT : count;
            page.clearData(count, pageIndex);
        }
    }

    /**
     * 在没有任何数据需要展示的时候，清空数据并且设为隐藏状态
     */
    public void clearData() {
        // Both pages get index -1, so updatePage can never match them; totalData and
        // totalItemCount keep their old values.
        dayIndexInWeek = -1;
        totalPageCount = 0;
        curPageIndex = 0;
        pageIndicator.setPageCount(0);
        pageIndicator.setPageIndex(0);
        page1.clearData(0, -1);
        page2.clearData(0, -1);
        setVisibility(GONE);
        invalidate();
    }

    /**
     * 更新一页数据
     *
     * @param list
     * @param pageIndex 当前页索引值
     * @param totalCount 总的历史记录个数
     */
    public void updatePage(List<ListData> list, int pageIndex, int totalCount) {
        // Recomputes the counts from totalCount but leaves curPageIndex unchanged.
        totalItemCount = totalCount;
        totalPageCount = totalCount / 6;
        if (totalCount % 6 != 0) {
            totalPageCount++;
        }
        pageIndicator.setPageCount(totalPageCount);
        pageIndicator.setPageIndex(curPageIndex);

        // Data is applied only when the displayed page still has the requested index, so a result
        // for a page already flipped away is dropped.
        OnePage page = (OnePage) flipper.getCurrentView();
        if (list != null && list.size() != 0) {
            if (page.getPageIndex() == pageIndex) {
                page.update(list, pageIndex);
            }
        } else {
            Toast.makeText(context, "传过来的list为空！！！", Toast.LENGTH_LONG).show();
        }
    }

    public int getDayIndex() {
        return dayIndexInWeek;
    }

    /**
     * @param toLeft 是否是向左翻页
     */
    private void flipPage(boolean toLeft) {
        // The target page is always the hidden child; its slots are blanked first and filled later
        // by the requestLine result.
        int crtChild = flipper.getDisplayedChild();
        OnePage page = (OnePage) flipper.getChildAt(1 - crtChild);
        if (toLeft) {
            /*
             * 需要向左翻页
             */
            SkyLogger.d(TAG, "********************filePage to left");
            // Only the last page can be partial, so the previous page is always blanked as a full
            // page and focus goes to its last slot.
            page.clearData(ITEM_COUNT, curPageIndex - 1);
            page.setFocusIndex(page.getCount() - 1);

            flipper.setInAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.in_leftright));
            Animation outAnim = AnimationUtils.loadAnimation(context,
                    R.anim.out_leftright);
            // Only the out animation carries the listener that toggles executeKey off and back on.
            outAnim.setAnimationListener(animListener);
            flipper.setOutAnimation(outAnim);
            // ViewAnimator keeps non-displayed children gone, so the focus request is repeated
            // once the page is shown.
            flipper.setDisplayedChild(1 - crtChild);

            page.setFocusIndex(page.getCount() - 1);
            curPageIndex--;
        } else {
            /**
             * 需要向右翻页
             */
            SkyLogger.d(TAG, "********************filePage to right");
            // clearPageData gives the right placeholder count in case the next page is the partial
            // last page; focus starts at slot 0.
            clearPageData(page, curPageIndex + 1);
            page.setFocusIndex(0);

            flipper.setInAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.in_rightleft));
            Animation outAnim = AnimationUtils.loadAnimation(context,
                    R.anim.out_rightleft);
            outAnim.setAnimationListener(animListener);
            flipper.setOutAnimation(outAnim);
            flipper.setDisplayedChild(1 - crtChild);

            page.setFocusIndex(0);
            curPageIndex++;
        }

        SkyLogger.d(TAG, "********************requestLine :" + dayIndexInWeek
                + "  curPageIndex:" + curPageIndex);
        // Asks for the data of the page now shown, using the already updated curPageIndex.
        UIDataApi.getInstance().requestLine(totalData,
                dayIndexInWeek, curPageIndex);
        pageIndicator.setPageIndex(curPageIndex);
    }

    /**
     * 点击删除后刷新调用的方法
     * 
     * @param itemV
     */
    public void flipChangeRefresh(HistoryItemView itemV) {
        // The item's tag is its slot 0 to 5; nothing happens without linked data. The removed
        // entry leaves totalData's list and the counts are recomputed. Example: 13 items on page
        // index 2 (one item); deleting it leaves 12 items and 2 pages, so the current page holds
        // 12 - 2 * 6 = 0 and the view flips left.
        int curIndex = (Integer) itemV.getTag();
        /*
         * 刷新额外步骤1：移除掉之前删除的一项
         */
        if (itemV.getLinkedData() == null || curIndex < 0) {
            return;
        }
        totalData.getLists().remove(itemV.getLinkedData());
        totalItemCount--;
        totalPageCount = totalItemCount / 6;
        if (totalItemCount % 6 != 0) {
            totalPageCount++;
        }

        int currentPageCount;
        if (curPageIndex < totalPageCount - 1) {
            currentPageCount = ITEM_COUNT;
        } else {
            // Items left on the last page: for 10 items on page index 1 this is 10 - 6 = 4.
            currentPageCount = totalItemCount - (curPageIndex) * ITEM_COUNT;
        }

        SkyLogger.d(TAG, "totalCount:" + totalItemCount
                + "   currentPageCount:" + currentPageCount
                + "   crtPageIndex:" + curPageIndex);
        if (totalItemCount > 0) {
            if (currentPageCount < 1) {
                /**
                 * 当前页没有数据了，带动画向左翻页
                 */
                flipPage(true);
            } else {
                int nextFocusId;
                // Example: a page of 4 loses slot 3, leaving 3 items; 3 is not below 3, so focus
                // moves to slot 2.
                if (curIndex < currentPageCount) {
                    /**
                     * 删除位置上仍有数据，焦点保持原位置
                     */
                    nextFocusId = curIndex;
                } else {
                    /**
                     * 删除的是本页最后一项，焦点前移一位
                     */
                    nextFocusId = curIndex - 1;
                }
                nextFocusId = nextFocusId < 0 ? 0 : nextFocusId;

                // On a full page that is not the last, later items shift forward, so slot 5 stays
                // filled and keeps focus.
                if (currentPageCount == 6) {
                    if (curIndex == 5 && curPageIndex != totalPageCount - 1) {
                        /**
                         * 满页且焦点在最后一个、后面还有页时，焦点保持在5
                         */
                        nextFocusId = 5;
                    }
                }

                int crtChild = flipper.getDisplayedChild();
                flipper.clearAnimation();
                // The current page is blanked as full, then clearPageData sets the real slot
                // count, and requestLine reloads its data.
                OnePage page = (OnePage) flipper.getChildAt(crtChild);
                page.clearAnimation();
                page.clearData(ITEM_COUNT, curPageIndex);

                clearPageData(page, curPageIndex);
                SkyLogger.d(TAG, "curIndex:" + curIndex
                        + "   nextFocusId:" + nextFocusId
                        + "   crtChild:" + crtChild);
                page.setFocusIndex(nextFocusId);
                UIDataApi.getInstance().requestLine(totalData,
                        dayIndexInWeek, curPageIndex);
                pageIndicator.setPageIndex(curPageIndex);
            }
        } else {
            SkyLogger.d(TAG, "remove the currentDayView");
            // No items remain for the day, so the parent removes this row.
            parentView.removeCurrentDayView(dayIndexInWeek);
        }
    }

    /**
     * 回调监听，进行当前项的焦点切换
     * 
     * @param l
     */
    public void setFocusSwitchListener(FocusSwitchListener l) {
        this.focusListener = l;
    }

    /**
     * 设置焦点，如果是true则同时设置海报的焦点和日期的跑马灯 <br>
     * 如果是false则只设置海报的焦点
     * 
     * @param index
     *            要获取焦点的海报位置
     * @param hasFocus
     *            为true时打开跑马灯
     */
    public void setItemFocused(int index, boolean hasFocus) {
        // Falls back to the first child if the flipper reports no current view.
        OnePage page = (OnePage) flipper.getCurrentView();
        if (page == null) {
            page = (OnePage) flipper.getChildAt(0);
        }
        page.setFocusIndex(index);
        // Focus switches the day label to a scrolling marquee; losing it restores the end
        // ellipsis.
        if (hasFocus) {
            dayText.setSelected(true);
            dayText.setEllipsize(TruncateAt.MARQUEE);
        } else {
            dayText.setSelected(false);
            dayText.setEllipsize(TruncateAt.END);
        }
    }

    /**
     * Re-requests data only when the first page is showing: the line request and a local history
     * lookup keyed by the date subtitle.
     */
    public void refreshSelf() {
        SkyLogger.d(TAG, "refresh self from onPause to onResume,dayIndexInWeek:"
                + dayIndexInWeek + "   curPageIndex:" + curPageIndex);
        if (curPageIndex == 0) {
            UIDataApi.getInstance().requestLine(totalData,
                    dayIndexInWeek, curPageIndex);
            HistoryLocalOperator mLocalOperator = HistoryLocalOperator
                    .getInstance(getContext());
            mLocalOperator.getLocalHistoryByLine(MyApplication.getInstance()
                    .getApkStyle(), totalData.getSubTitle());
        }
    }

    /**
     * 一页的数据结构
     */
    public class OnePage extends FrameLayout {
        /**
         * count is the number of visible slots; position is the slot drawn on top; pageIndex is -1
         * while no page is bound.
         */
        private int startX = 0;
        private int startY = 0;
        private int pageIndex = -1;
        private int count = 0;
        private int position = 0;

        public OnePage(Context context) {
            super(context);
            // Enables custom drawing order, so getChildDrawingOrder below is consulted.
            setChildrenDrawingOrderEnabled(true);
            for (int i = 0; i < ITEM_COUNT; i++) {
                HistoryItemView item = new HistoryItemView(context, parentView);
                item.setOnKeyListener(itemKeyListener);
                item.setOnTouchListener(itemTouchListener);
                // The tag is the slot index that key handling and flipChangeRefresh read back.
                item.setTag(i);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                        HistoryItemView.itemWidth, HistoryItemView.itemHeight,
                        Gravity.TOP | Gravity.LEFT);
                // Slot i starts i * (postWidth + spacing) from startX, e.g. slot 2 at 2 *
                // (postWidth + spacing).
                param.leftMargin = startX
                        + (HistoryItemView.postWidth + spacing) * i;
                param.topMargin = startY;
                addView(item, param);
            }
        }

        /**
         * 使用新的数据，填充上
         * 
         * @param datas
         * @param pageIndex 要设置的页索引值
         */
        public void update(List<ListData> datas, int pageIndex) {
            if (datas == null) {
                clearData(0, pageIndex);
            } else {
                // More than six entries are capped at six; slots past count are hidden.
                count = datas.size() > 6 ? 6 : datas.size();
                this.pageIndex = pageIndex;
                for (int i = 0; i < ITEM_COUNT; i++) {
                    HistoryItemView itemView = (HistoryItemView) getChildAt(i);
                    if (i >= count) {
                        itemView.setVisibility(INVISIBLE);
                    } else {
                        itemView.updateDataAndView(datas.get(i));
                        itemView.setVisibility(VISIBLE);
                    }
                }
            }
        }

        /**
         * Every slot loses its data; the first count slots stay visible as placeholders and the
         * rest are hidden.
         */
        public void clearData(int count, int pageIndex) {
            this.pageIndex = pageIndex;
            this.count = count;
            for (int i = 0; i < ITEM_COUNT; i++) {
                HistoryItemView itemView = (HistoryItemView) getChildAt(i);
                itemView.clearLinkedDataAndView();
                if (i < count) {
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.INVISIBLE);
                }
            }
        }

        public void setFocusIndex(int index) {
            // Clamped to [0, count - 1]; with count 0 the index becomes 0, so slot 0 is still
            // asked for focus.
            if (index >= count) {
                index = count - 1;
            }
            if (index < 0) {
                index = 0;
            }
            HistoryItemView item = (HistoryItemView) getChildAt(index);
            setCurrentPosition(index);
            item.setSelected(true);
            item.requestFocus();
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getCount() {
            return count;
        }

        public void setCurrentPosition(int pos) {
            if (pos < 0) {
                pos = 0;
            }
            // Keeps position within the visible slots for the drawing order.
            position = pos > count - 1 ? count - 1 : pos;
        }

        @Override
        protected void setChildrenDrawingOrderEnabled(boolean enabled) {
            super.setChildrenDrawingOrderEnabled(enabled);
        }

        @Override
        protected int getChildDrawingOrder(int childCount, int i) {
            // Swaps the last draw turn with the current slot: with 6 children and position 2 the
            // order is 0, 1, 5, 3, 4, 2, so slot 2 is drawn on top.
            if (i == childCount - 1) {
                /**
                 * 当前位置的item最后绘制，显示在最上层
                 */
                i = position;
            } else if (i == position) {
                i = childCount - 1;
            }
            return i;
        }
    }

    /**
     * 在VF的进出动画期间，屏蔽所用的key事件。
     */
    private AnimationListener animListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // Keys are swallowed from the start of the out animation until it ends.
            executeKey = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            executeKey = true;
        }
    };

    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Handles ACTION_DOWN only and returns false, so the touch still reaches the view's
            // own handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                MediaUIControl.showToast("获取资源中");
                HistoryItemView item = ((HistoryItemView) v);
                ListData data = item.getLinkedData();
                if (data != null && parentView != null && parentView.isCanClickToOpenPlayer()) {
                    UIDataApi.getInstance().click(context, data);
                    // Opening is blocked through parentView's flag right after a click;
                    // resetClickOpenPlayer is then called on the parent.
                    parentView.setCanClickToOpenPlayer(false);
                    parentView.resetClickOpenPlayer();
                }
            }
            return false;
        }
    };

    private View.OnKeyListener itemKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(final View v, int keyCode, KeyEvent event) {
            SkyLogger.d("DayHistoryView", "onKeyDown:" + keyCode);
            // Only key-down events are handled, and the checks run in order: animation block,
            // vertical block during the parent's page animation, delete mode, then normal
            // navigation.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!executeKey) {
                    return true;
                }
                if (parentView.isInPageUpOrDownAnim()
                        && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    return true;
                }

                final HistoryItemView item = (HistoryItemView) v;
                SkyLogger.d(TAG, "   itemState:" + item.getDelStatus() + "  ID:"
                        + (item.getLinkedData() == null ? "-1" : item.getLinkedData().id)
                        + "  selected:" + item.isSelected() + "  deleted:" + item.isDeleted());
                // In delete mode, enter or center starts an asynchronous delete whose result
                // reaches mainHandler; back or menu leaves delete mode and is consumed, and every
                // other key, enter included, returns false.
                if (item.getDelStatus()) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER
                            || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        ListData data = item.getLinkedData();
                        if (data != null) {
                            SkyHistoryBrowser.getInstance().delHistoryItem(data,
                                    new SkyHistoryBrowser.OnDeleteItemListener() {

                                        @Override
                                        public void onDeleteItemSuccess(String id) {
                                            Message msg = new Message();
                                            msg.what = DELETE_ITEM_SUCCESS_MSG;
                                            msg.obj = v;
                                            mainHandler.sendMessage(msg);
                                        }

                                        @Override
                                        public void onDeleteItemFailed(String id) {
                                            Message msg = new Message();
                                            msg.what = DELETE_ITEM_FAILURED_MSG;
                                            msg.obj = v;
                                            mainHandler.sendMessage(msg);
                                        }
                                    });
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                        item.setDelStatus(false);
                        return true;
                    } else {
                        return false;
                    }
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left on slot 0 flips to the previous page if there is one and is consumed
                    // either way; otherwise only the drawing position moves and the event falls
                    // through to normal focus search.
                    if ((Integer) item.getTag() == 0) {
                        // 向左翻页
                        if (curPageIndex > 0) {
                            flipPage(true);
                        }
                        return true;
                    } else {
                        OnePage page = (OnePage) item.getParent();
                        page.setCurrentPosition((Integer) item.getTag() - 1);
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right on slot 5 flips forward unless this is the last page.
                    if ((Integer) item.getTag() == ITEM_COUNT - 1) {
                        // 向右翻页，但是如果已经是最后一页了，那么就应该什么都不做
                        if (curPageIndex < totalPageCount - 1) {
                            flipPage(false);
                        }
                    }
                    /**
                     * 下面两句是为了不越界
                     */
                    OnePage page = (OnePage) item.getParent();
                    // At or past the last visible slot the key is consumed so focus cannot reach
                    // hidden slots; after a flip from slot 5 the old page still has 6 items, so
                    // this returns true.
                    if ((Integer) item.getTag() >= page.getCount() - 1) {
                        return true;
                    } else {
                        ((OnePage) item.getParent())
                                .setCurrentPosition((Integer) item.getTag() + 1);
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // The first day row sends focus up to the parent's category text instead of
                    // another day.
                    if (dayIndexInWeek > 0) {
                        focusListener.switchFocus(true, (Integer) (item.getTag()));
                    } else {
                        parentView.allCgyTextRequestFocus();
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    focusListener.switchFocus(false, (Integer) (item.getTag()));
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // Menu enters delete mode only for items not already deleted, and is always
                    // consumed.
                    if (!item.isDeleted()) {
                        item.setDelStatus(true);
                    }
                    return true;
                }

                /**
                 * 点击用户中心的历史，进入播放器。
                 */
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Enter opens the player for the linked item while the parent allows it; the
                    // key is consumed either way.
                    if (!item.isDeleted()) {
                        ListData data = item.getLinkedData();
                        if (data != null && parentView != null && parentView.isCanClickToOpenPlayer()) {
                            UIDataApi.getInstance().click(context, data);
                            parentView.setCanClickToOpenPlayer(false);
                            parentView.resetClickOpenPlayer();
                        }
                    }
                    return true;
                }
            }
            return false;
        }
    };
}
