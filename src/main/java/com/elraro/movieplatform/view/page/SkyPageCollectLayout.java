/*
 * Lays out a paged list screen with a two-panel page flipper, left and right arrows, a page-number
 * label, two tab labels and a clear-all button that opens a confirmation dialog. Key events from
 * the content lists arrive through the OnTurnPageListener callbacks, which decide when to flip.
 * When the flip animation starts, its callback advances myCurrentPage, sizes the incoming panel
 * and asks UIDataApi for that page. Replies come back through refreshCurrentPageData, which drops
 * data for a page that is no longer current and hands the rest to a worker thread; that thread
 * waits for animIsStop before filling the panel. UI updates from that thread and from the
 * clear-all callbacks go through handler messages 0, 1 and 2, and getCurrentPage and getNextPage
 * tell the two panels apart only by the ids 1111 and 2222 set in initUI.
 */
package com.elraro.movieplatform.view.page;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.ui.api.SkyDialogView;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.SkyCollectActivity;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.SkyCollectBrowser;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.TVMovieEvent;
import com.elraro.movieplatform.view.UIArgs;
import com.elraro.movieplatform.view.metroview.BaseItemView;
import com.elraro.movieplatform.view.subview.SkyContentListLayout;

import java.util.ArrayList;
import java.util.List;

public class SkyPageCollectLayout extends FrameLayout implements SkyPageFlipper.AnimListener, SkyContentListLayout.OnTurnPageListener, SkyDialogView.OnDialogOnKeyListener
{
    private ImageView arrow_Left;
    private ImageView arrow_Right;
    /**
     * Static, so one value is shared by every instance of this layout.
     */
    public static boolean isClickItem = false;

    /**
     * Scale divisors read once from MoviePlatformActivity: pixel values are divided by div and
     * text sizes by dipDiv, so 74 / div becomes the scaled top margin of the tab row.
     */
    private float div = MoviePlatformActivity.resolutionDiv;
    private float dipDiv = MoviePlatformActivity.dipDiv;

    private int w;

    private int h;

    private int item_w;

    private int item_h;

    public SkyPageFlipper pageContent;

    public SkyContentListLayout pageLayout_1;

    public SkyContentListLayout pageLayout_2;

    public boolean animIsStop = true;

    /**
     * Item id that had focus when the last flip began; setTurnPageFocuseItem reads it to choose
     * the focused item on the new page.
     */
    private int lastFocusID = -1;

    /**
     * Item id recorded by releasPageFocus_KeyDown when focus is allowed to leave the page
     * downward.
     */
    private int releasPageFocusItemID = -1;

    /**
     * Direction markers stored in turnPageType and compared with equals.
     */
    private String NEXT_PAGE = "next_page";

    private String PREV_PAGE = "prev_page";

    /**
     * Starts as an empty string rather than null, so the equals checks in requestPageData and
     * setTurnPageFocuseItem do not throw before the first flip.
     */
    private String turnPageType = "";

    /**
     * Zero-based index of the shown page; requestPageData advances it, and refreshCurrentPageData
     * compares incoming data against it.
     */
    private int myCurrentPage = 0;

    /**
     * Page count, rounded up by setPageCount and reset to 0 when the collection is cleared.
     */
    private int totlePageCount = 0;

    /**
     * Item count of a partial last page, or 0 when the total divides evenly; it is -1 until
     * setPageCount first runs.
     */
    private int lastPageCount = -1;

    /**
     * Worker of the latest refreshCurrentPageData call; a newer call interrupts it, and the thread
     * clears this field only while it is still the latest.
     */
    private MyThread thread;

    /**
     * Passed to both content list panels; it stays null when the shorter constructor is used.
     */
    private String mType = null;

    private int rowSize;

    /**
     * Items per full page, and the divisor in setPageCount.
     */
    private int pageCount;

    /**
     * Suffix appended to the page label, loaded from R.string.pagecount.
     */
    private String page;

    private TextView allCgyText, appCgyText;

    private TextView pageText;

    /**
     * mContext must be assigned before initUI, which builds every child view from it. This
     * constructor leaves mType null for the two panels.
     */
    public SkyPageCollectLayout(Context context, int w, int h, int item_w, int item_h, int row_size, int page_count, SkyCollectActivity activity)
    {
        super(context);
        page = context.getResources().getString(R.string.pagecount);
        this.w = w;
        this.h = h;
        this.item_w = item_w;
        this.item_h = item_h;
        this.activity = activity;

        this.rowSize = row_size;
        this.pageCount = page_count;
        this.mContext = context;

        initUI();
        initAnim();
        ChangeFonts.changeViewFonts(this);
    }

    /**
     * Same as the first constructor, except that type is stored and passed on to both content list
     * panels.
     */
    public SkyPageCollectLayout(Context context, int w, int h, int item_w, int item_h, int row_size, int page_count, String type, SkyCollectActivity activity)
    {
        super(context);
        page = context.getResources().getString(R.string.pagecount);
        this.mType = type;
        this.w = w;
        this.h = h;
        this.item_w = item_w;
        this.item_h = item_h;
        this.activity = activity;

        this.rowSize = row_size;
        this.pageCount = page_count;
        this.mContext = context;

        initUI();
        initAnim();
        ChangeFonts.changeViewFonts(this);
    }

    /**
     * Static flags shared across instances: arrowListener sets isClickChangePage on every arrow
     * click, and initUI sets isChild from the theme.
     */
    public static boolean isClickChangePage = false;

    public static boolean isChild = false;

    public void initUI()
    {
        // Any value other than the exact string true, including a missing key, leaves isChild
        // false and skips the extra background.
        String type = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.DETAIL_IS_CHILD);
        if (type != null)
        {
            if (type.equals("true"))
            {
                isChild = true;
            }
            else
            {
                isChild = false;
            }
        }
        else
        {
            isChild = false;
        }
        if (isChild)
        {
            FrameLayout detailbg = new FrameLayout(mContext);
            detailbg.setBackground(getResources().getDrawable(R.drawable.child_bg));
            addView(detailbg);
        }
        // Two panels are enough because each flip reuses the panel not on screen: showNextPage and
        // showPrePage reset it with setDefultPageData before the flipper switches.
        pageContent = new SkyPageFlipper(mContext, SkyPageFlipper.LEFT_RIGHT);
        pageLayout_1 = new SkyContentListLayout(mContext, this, w, h, item_w, item_h, rowSize, pageCount, mType, 20, SkyPageFlipper.LEFT_RIGHT);
        pageLayout_2 = new SkyContentListLayout(mContext, this, w, h, item_w, item_h, rowSize, pageCount, mType, 20, SkyPageFlipper.LEFT_RIGHT);
        // getCurrentPage and getNextPage match on these exact ids, so changing them breaks both
        // methods.
        pageLayout_1.setId(1111);
        pageLayout_2.setId(2222);

        pageLayout_1.setOnTurnPageListener(this);
        pageLayout_2.setOnTurnPageListener(this);

        List<SkyPageLayout> childs = new ArrayList<SkyPageLayout>();
        childs.add(pageLayout_1);
        childs.add(pageLayout_2);
        pageContent.setChilds(childs);
        pageContent.setFocusable(false);
        pageContent.setAnimListener(this);
        arrow_Right = new ImageView(mContext);
        arrow_Left = new ImageView(mContext);
        arrow_Left.setId(1234);
        arrow_Right.setId(2234);
        arrow_Right.setOnClickListener(arrowListener);
        arrow_Left.setOnClickListener(arrowListener);
        arrow_Right.setBackgroundResource(R.drawable.arrow_right);
        arrow_Left.setBackgroundResource(R.drawable.arrow_left);
        LayoutParams pageContentLp = new LayoutParams(-1, -1);
        addView(pageContent, pageContentLp);
        FrameLayout.LayoutParams arrow_right_params = new FrameLayout.LayoutParams(-2, -2);
        arrow_right_params.gravity = 53;
        arrow_right_params.topMargin = MoviePlatformActivity.getResolutionValue(570);
        arrow_right_params.rightMargin = MoviePlatformActivity.getResolutionValue(55);
        FrameLayout.LayoutParams arrow_left_params = new FrameLayout.LayoutParams(-2, -2);
        arrow_left_params.gravity = 51;
        arrow_left_params.leftMargin = MoviePlatformActivity.getResolutionValue(55);
        arrow_left_params.topMargin = MoviePlatformActivity.getResolutionValue(570);
        addView(arrow_Left, arrow_left_params);
        addView(arrow_Right, arrow_right_params);

        // Top-right row holding the clear-all button in the centre and a tip text at the right
        // edge. It stays invisible until setContentVisible(true) is called.
        deletFocusLayout = new RelativeLayout(mContext);
        deletFocusLayout.setVisibility(View.INVISIBLE);
        deletFocusLayout.setGravity(Gravity.CENTER_VERTICAL);
        deletLayout = new LinearLayout(mContext);
        deletLayout.setOrientation(LinearLayout.HORIZONTAL);
        deletLayout.setGravity(Gravity.CENTER);
        deletLayout.setFocusable(true);
        deletLayout.setVisibility(View.INVISIBLE);
        deletLayout.setPadding(MoviePlatformActivity.getResolutionValue(10), MoviePlatformActivity.getResolutionValue(6), MoviePlatformActivity.getResolutionValue(10), MoviePlatformActivity.getResolutionValue(6));
        RelativeLayout.LayoutParams deletLayoutLps = new RelativeLayout.LayoutParams(-2, -2);
        deletLayoutLps.addRule(RelativeLayout.CENTER_IN_PARENT);
        deletFocusLayout.addView(deletLayout, deletLayoutLps);
        deletImg = new ImageView(mContext);

        // The icon and the button start half transparent and become opaque only while the button
        // has focus.
        deletImg.setAlpha(0.5f);
        deletImg.setBackgroundResource(R.drawable.collect_delete_unfocus);

        deletLayout.setAlpha(0.5f);
        deletLayout.setId(22);
        deletLayout.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    deletLayout.setAlpha(1f);
                    deletImg.setAlpha(1f);
                }
                else
                {
                    deletLayout.setAlpha(0.5f);
                    deletImg.setAlpha(0.5f);
                }
            }
        });
        deletLayout.setBackgroundResource(R.drawable.btn_selector);
        deletLayout.addView(deletImg);

        deletText = new TextView(mContext);
        deletText.setTextSize(MoviePlatformActivity.getTextDpiValue(39));
        deletText.setTextColor(Color.WHITE);
        deletText.setText(mContext.getResources().getString(R.string.cancel_all));
        LinearLayout.LayoutParams img_p = new LinearLayout.LayoutParams(-2, -2);
        img_p.leftMargin = MoviePlatformActivity.getResolutionValue(14);
        deletLayout.addView(deletText, img_p);

        deletTips = new TextView(mContext);
        deletTips.setTextSize(MoviePlatformActivity.getTextDpiValue(33));
        deletTips.setTextColor(UIArgs.tipTextColor);
        deletTips.setText(mContext.getResources().getString(R.string.cancel_each_tip));

        RelativeLayout.LayoutParams deletTipsLps = new RelativeLayout.LayoutParams(-2, -2);

        deletTipsLps.addRule(RelativeLayout.CENTER_VERTICAL);
        deletTipsLps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deletFocusLayout.addView(deletTips, deletTipsLps);
        // A click only opens the confirmation dialog; the delete itself runs in
        // onFirstBtnOnClickEvent.
        deletLayout.setOnClickListener(btnOnclickListener);

        /*-----------------历史 和收藏 -------------------------*/
        LayoutParams col_title_params = new LayoutParams(-2, -2);
        col_title_params.gravity = Gravity.LEFT | Gravity.TOP;
        col_title_params.setMargins(MoviePlatformActivity.getResolutionValue(160), MoviePlatformActivity.getResolutionValue(80), 0, 0);

        LinearLayout firstLayout = new LinearLayout(mContext);

        LayoutParams firstParams = new LayoutParams(-2, -2);
        firstParams.topMargin = (int) (74 / div);
        firstParams.leftMargin = (int) (66 / div);
        addView(firstLayout, firstParams);

        allCgyText = new TextView(mContext);
        allCgyText.setTextSize((int) (50 / dipDiv));
        allCgyText.setTextColor(Color.WHITE);
        allCgyText.setGravity(Gravity.CENTER);
        allCgyText.setAlpha(0.5f);
        // Gaining focus does more than highlight this tab. It starts the history screen through
        // CTools.startHistory and finishes the activity, so moving right from appCgyText navigates
        // away.
        allCgyText.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    allCgyText.setAlpha(1f);
                    v.setBackgroundResource(R.drawable.detail_btn_focus);
                    CTools.startHistory(mContext);
                    if (activity != null)
                    {
                        activity.finish();
                    }
                }
                else
                {
                    allCgyText.setAlpha(0.5f);
                    v.setBackground(null);
                }
                // Reapplied after every background change so the horizontal padding stays at 49 /
                // div whichever background is set.
                allCgyText.setPadding((int) (49 / div), 0, (int) (49 / div), 0);
            }
        });
        allCgyText.setFocusable(true);
        
        allCgyText.setId(2);
        allCgyText.setBackground(null);
        allCgyText.setPadding((int) (49 / div), 0, (int) (49 / div), 0);

        allCgyText.setText("历史");
        allCgyText.setAlpha(0.5f);

        // A second, non-focusable label with the same text as appCgyText, added straight to this
        // frame. appCgyText's focus listener hides it while that tab has focus and shows it
        // otherwise.
        final TextView history = new TextView(mContext);
        history.setText("收藏");
        history.setTextColor(Color.WHITE);
        history.setTextSize((int) (50 / dipDiv));
        history.setPadding((int) (115 / div), (int) (84 / div), 0, 0);
        addView(history);

        appCgyText = new TextView(mContext);
        appCgyText.setTextSize((int) (50 / dipDiv));
        appCgyText.setGravity(Gravity.CENTER);
        appCgyText.setTextColor(Color.WHITE);
        appCgyText.setText("收藏");
        // Starts dim at 0.2 and is fully opaque only while focused.
        appCgyText.setAlpha(0.2f);
        appCgyText.setId(33);
        appCgyText.setBackgroundResource(R.drawable.detail_btn_focus);
        appCgyText.setFocusable(true);
        appCgyText.setPadding((int) (49 / div), 0, (int) (49 / div), 0);

        appCgyText.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    history.setVisibility(View.INVISIBLE);
                    v.setAlpha(1f);
                }
                else
                {
                    history.setVisibility(View.VISIBLE);
                    v.setAlpha(0.2f);
                }
                appCgyText.setPadding((int) (49 / div), 0, (int) (49 / div), 0);
            }

        });

        // Replaces the id 33 set above. The next-focus links below read the id after this line, so
        // they use 1.
        appCgyText.setId(1);
        firstLayout.addView(appCgyText);
        firstLayout.addView(allCgyText);
        // Right from appCgyText reaches allCgyText. Each tab points to itself on its outer side,
        // so D-pad focus cannot leave the tab row sideways.
        appCgyText.setNextFocusRightId(allCgyText.getId());
        appCgyText.setNextFocusLeftId(appCgyText.getId());
        allCgyText.setNextFocusLeftId(appCgyText.getId());
        allCgyText.setNextFocusRightId(allCgyText.getId());

        FrameLayout.LayoutParams dele_img_params = new FrameLayout.LayoutParams(-1, -2);
        dele_img_params.gravity = Gravity.RIGHT | Gravity.TOP;
        dele_img_params.setMargins(0, MoviePlatformActivity.getResolutionValue(80), MoviePlatformActivity.getResolutionValue(18), 0);
        addView(deletFocusLayout, dele_img_params);

        /*------------------加 了页码显示--------------------*/

        pageText = new TextView(mContext);
        // Starts blank; upPageText writes the real label once page data arrives.
        pageText.setTextSize(MoviePlatformActivity.getTextDpiValue(36));
        pageText.setTextColor(0xFFB9B9B9);
        pageText.setText(" ");
        pageText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams page_p = new FrameLayout.LayoutParams(-2, -2);
        page_p.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        page_p.bottomMargin = MoviePlatformActivity.getResolutionValue(40);
        page_p.setMargins(0, 0, MoviePlatformActivity.getResolutionValue(160), MoviePlatformActivity.getResolutionValue(16));
        addView(pageText, page_p);

        // Confirmation dialog for clear-all; its key and button callbacks come back to this
        // layout.
        dialog = new SkyDialogView(mContext, true);
        dialog.setOnDialogOnKeyListener(SkyPageCollectLayout.this);
        addView(dialog);
        // Starts with focus on the first item of the first panel.
        pageLayout_1.getChildAt(0).requestFocus();
    }

    private void initAnim()
    {
        // Vertical slide by a scaled 160 pixels measured from pageContent's top. fillAfter keeps
        // the end position after the 300 ms slide away and the 150 ms slide back.
        unFocusAnim = new TranslateAnimation(0, 0, pageContent.getTop(), pageContent.getTop() - MoviePlatformActivity.getResolutionValue(160));
        unFocusAnim.setFillAfter(true);
        unFocusAnim.setDuration(300);
        focusAnim = new TranslateAnimation(0, 0, pageContent.getTop() - MoviePlatformActivity.getResolutionValue(160), pageContent.getTop());
        focusAnim.setFillAfter(true);
        focusAnim.setDuration(150);
    }

    private RelativeLayout deletFocusLayout;

    private LinearLayout deletLayout;

    private ImageView deletImg;

    private TextView deletText, deletTips;

    private TranslateAnimation unFocusAnim;

    private TranslateAnimation focusAnim;

    /**
     * current is zero-based and the label shows it one-based: current 0 and total 3 give 1/3
     * followed by the pagecount suffix. A total below 1 removes the label from layout.
     */
    private void upPageText(int current, int total)
    {
        if (total >= 1)
        {
            pageText.setVisibility(View.VISIBLE);
            pageText.setText((current + 1) + "/" + total + page);
        }
        else
        {
            pageText.setVisibility(View.GONE);
        }
    }

    /**
     * A true argument hides that arrow and false shows it.
     */
    public void setArrowViewState(boolean left, boolean right)
    {
        if (left)
        {
            arrow_Left.setVisibility(View.INVISIBLE);
        }
        else
        {
            arrow_Left.setVisibility(View.VISIBLE);
        }
        if (right)
        {
            arrow_Right.setVisibility(View.INVISIBLE);
        }
        else
        {
            arrow_Right.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Returns null when the flipper's current view carries neither panel id.
     */
    public SkyContentListLayout getCurrentPage()
    {
        SkyContentListLayout curentPage = null;
        if (pageContent.getCurrentView().getId() == 1111)
        {
            curentPage = pageLayout_1;
        }
        else if (pageContent.getCurrentView().getId() == 2222)
        {
            curentPage = pageLayout_2;
        }
        return curentPage;
    }

    public void setCurrentPageFocusItem(int id)
    {
        getCurrentPage().setItemFocus(id);
    }

    /**
     * Rounds up. For example, with all 25 and pageCount 12 there are 2 full pages and a remainder
     * of 1, so totlePageCount is 3 and lastPageCount is 1.
     */
    private void setPageCount(int all)
    {
        totlePageCount = all / pageCount;
        lastPageCount = all % pageCount;
        if (lastPageCount > 0)
        {
            totlePageCount++;
        }
        Log.v("movie_platform", "lastPageCount =  " + lastPageCount);
        Log.v("movie_platform", "totlePageCount =  " + totlePageCount);

    }

    public int getLastClickItemId()
    {
        return getCurrentPage().getLastClickItemId();
    }

    /**
     * Interrupts any earlier worker first. If a flip has already moved myCurrentPage to 2 and a
     * late reply for page 1 arrives, the method returns before touching arrows or panels.
     */
    public void refreshCurrentPageData(ListData[] datas, int currentPage, int total, int focusId)
    {
        if (thread != null)
        {
            thread.interrupt();
        }
        if (myCurrentPage != currentPage)
        {
            Log.v("movie_platform_lgx", "myCurrentPage =  " + myCurrentPage);
            Log.v("movie_platform_lgx", "currentPage =  " + currentPage);
            return;
        }
        setPageCount(total);

        // With 3 pages, page 0 hides only the left arrow, page 1 shows both, and page 2 hides only
        // the right arrow. A single page or none hides both arrows.
        if (totlePageCount > 1)
        {
            if (currentPage == 0)
            {
                setArrowViewState(true, false);
            }
            if (currentPage != 0)
            {
                if (currentPage > 0)
                {
                    setArrowViewState(false, false);
                }
            }
            if (currentPage == totlePageCount - 1)
            {
                setArrowViewState(false, true);
            }
        }
        else
        {
            setArrowViewState(true, true);

        }
        // The panel is filled off this thread only after the flip animation ends, which MyThread
        // waits for.
        thread = new MyThread(datas, currentPage, total, focusId);
        thread.start();
    }

    public SkyContentListLayout getNextPage()
    {
        SkyContentListLayout nextPage = null;
        if (pageContent.getCurrentView().getId() == 1111)
        {
            nextPage = pageLayout_2;
        }
        else if (pageContent.getCurrentView().getId() == 2222)
        {
            nextPage = pageLayout_1;
        }
        return nextPage;
    }

    private Context mContext;

    /**
     * requestPageData runs first, so myCurrentPage and the panel's item count are updated before
     * focus is placed. Setting animIsStop to false holds back any worker thread until onAnimEnd.
     */
    @Override
    public boolean onAnimStart()
    {
        animIsStop = false;

        requestPageData();
        setTurnPageFocuseItem();
        return false;
    }

    /**
     * Wraps in both directions: with 3 pages, next from page 2 goes to page 0, and previous from
     * page 0 goes to page 2. A partial last page is sized to lastPageCount items; every other page
     * gets pageCount items.
     */
    private void requestPageData()
    {
        if (turnPageType.equals(NEXT_PAGE))
        {
            myCurrentPage++;
            if (myCurrentPage >= totlePageCount)
            {
                myCurrentPage = 0;
            }
            if (myCurrentPage + 1 == totlePageCount && lastPageCount > 0)
            {
                getCurrentPage().initMetroLayoutItemState(lastPageCount);
            }
            else
            {
                getCurrentPage().initMetroLayoutItemState(pageCount);
            }
        }
        else if (turnPageType.equals(PREV_PAGE))
        {
            myCurrentPage--;
            if (myCurrentPage < 0)
            {
                myCurrentPage = totlePageCount - 1;
            }
            if (myCurrentPage == totlePageCount - 1 && lastPageCount > 0)
            {
                getCurrentPage().initMetroLayoutItemState(lastPageCount);
            }
            else
            {
                getCurrentPage().initMetroLayoutItemState(pageCount);
            }
        }
        UIDataApi.getInstance().requestPage(myCurrentPage);
    }

    /**
     * Going forward, ids above 5 land on id 10 when the new page has more than 6 visible items,
     * and every other case lands on 0. Going back, id 0 lands on 5, or on the last item when 6 or
     * fewer are visible; id 10 lands on currentItemCount + 3, so 9 visible items give 12. Other
     * ids leave focus unchanged.
     */
    private void setTurnPageFocuseItem()
    {
        int currentItemCount = getCurrentPage().getVisibleItemCount();
        if (turnPageType.equals(NEXT_PAGE))
        {
            if (lastFocusID > 5)
            {
                if (currentItemCount > 6)
                {
                    getCurrentPage().setItemFocus(10);
                }
                else
                {
                    getCurrentPage().setItemFocus(0);
                }

            }
            else
            {
                getCurrentPage().setItemFocus(0);
            }

        }
        else if (turnPageType.equals(PREV_PAGE))
        {
            if (lastFocusID == 0)
            {
                if (currentItemCount > 6)
                {
                    getCurrentPage().setItemFocus(5);
                }
                else
                {
                    getCurrentPage().setItemFocus(currentItemCount - 1);
                }
            }
            else if (lastFocusID == 10)
            {
                if (currentItemCount > 6)
                {
                    getCurrentPage().setItemFocus(currentItemCount + 3);
                }
                else
                {
                    getCurrentPage().setItemFocus(currentItemCount - 1);
                }
            }

        }
    }

    /**
     * Setting animIsStop releases a worker thread waiting in MyThread.run.
     */
    @Override
    public boolean onAnimEnd()
    {
        animIsStop = true;
        handler.sendEmptyMessageDelayed(4, 100);
        return false;
    }

    /**
     * In the two-row layout, lastItemID turns the visible count into the id of the final item.
     * With pageCount 12 and 9 visible items it is 12; with pageCount 8 it is 11 for 6 items and 2
     * for 3 items. A turn starts on id pageCount / 2 - 1 or on lastItemID.
     */
    @Override
    public boolean showNextPage(int id, int currentPage, boolean fromBtn)
    {
        Log.v("movieplatform_lgx", "showNextPage~~!!!!!!~~~~");
        int currentPageCount = getCurrentPage().getVisibleItemCount();
        int lastItemID = -1;
        if (rowSize == 2)
        {
            if (pageCount == 12)
            {
                if (currentPageCount > 6)
                {
                    lastItemID = currentPageCount + 3;
                }
                else
                {
                    lastItemID = currentPageCount - 1;
                }
            }
            if (pageCount == 8)
            {
                if (currentPageCount > 4)
                {
                    lastItemID = currentPageCount + 5;
                }
                else
                {
                    lastItemID = currentPageCount - 1;
                }
            }

            if (id == pageCount / 2 - 1 || id == lastItemID)
            {
                // On the last page the key is still consumed, so focus stays put and does not wrap
                // to page 0.
                if (myCurrentPage == totlePageCount - 1)
                {
                    return true;
                }
                // The off-screen panel is reset, and the direction and origin id are recorded,
                // before the flip. requestPageData and setTurnPageFocuseItem read them when the
                // animation starts.
                getNextPage().setDefultPageData();
                turnPageType = NEXT_PAGE;
                lastFocusID = id;
                pageContent.showNextView();
                return true;
            }
            else
            {
                return false;
            }
        }
        else if (rowSize == 1)
        {
            // In the one-row layout only the last visible item turns the page.
            lastItemID = currentPageCount - 1;
            if (id == lastItemID)
            {
                if (myCurrentPage == totlePageCount - 1)
                {
                    return true;
                }
                getNextPage().setDefultPageData();
                turnPageType = NEXT_PAGE;
                lastFocusID = id;
                pageContent.showNextView();
                return true;
            }
            else
            {
                return false;
            }
        }
        // Any rowSize other than 1 or 2 never turns the page.
        return false;
    }

    @Override
    public boolean showPrePage(int id, int currentPage, boolean fromBtn)
    {
        Log.v("movieplatform_lgx", "~!~~~~showPrePage~!!!!~~~~");
        // Only ids 0 and 10 turn back. On the first page this returns false, leaving the key
        // unconsumed.
        if (id == 0 ||  
                id == 10)
        {
            if (myCurrentPage == 0)
            {
                return false;
            }
            getNextPage().setDefultPageData();
            turnPageType = PREV_PAGE;
            lastFocusID = id;
            pageContent.showPreView();
        }
        else
        {
            return false;
        }

        return true;
    }

    /**
     * When the page shows more than half of pageCount items, only ids 10 and above may release
     * focus. Otherwise only ids below pageCount / 2 may: with pageCount 12, ids 0 to 5. A true
     * return records the id.
     */
    @Override
    public boolean releasPageFocus_KeyDown(int id)
    {
        int currentItemCount = getCurrentPage().getVisibleItemCount();
        if (currentItemCount > pageCount / 2)
        {
            if (id >= 10)
            {
                releasPageFocusItemID = id;
            }
            else
            {
                return false;
            }
        }
        else
        {
            if (id <= pageCount / 2 - 1)
            {
                releasPageFocusItemID = id;
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean releasPageFocus_KeyUp(int id)
    {
        return false;
    }

    /**
     * Enter on an item opens that item's menu layout and consumes the key.
     */
    @Override
    public boolean enterOnKeyEvent(BaseItemView view)
    {
        view.showMenuLayout(true);
        return true;
    }

    @Override
    public void onItemFocusEvent(int id)
    {

    }

    @Override
    public boolean onItemOnKeyBack()
    {
        return false;
    }

    public void setContentVisible(boolean visible)
    {
        if (pageContent != null)
        {
            if (visible)
            {
                deletFocusLayout.setVisibility(View.VISIBLE);
                pageContent.setVisibility(View.VISIBLE);

            }
            else
            {
                // Hiding resets the label through upPageText(0, 0), which removes it because total
                // is 0. It also moves focus to the tab and hides both arrows; showing again does
                // not restore the arrows, which come back through refreshCurrentPageData.
                upPageText(0, 0);
                appCgyText.requestFocus();
                appCgyText.setNextFocusRightId(allCgyText.getId());
                deletFocusLayout.setVisibility(View.INVISIBLE);
                pageContent.setVisibility(View.INVISIBLE);

                arrow_Left.setVisibility(View.INVISIBLE);
                arrow_Right.setVisibility(View.INVISIBLE);

            }

        }
    }

    /**
     * Captures one reply's data so the panel can be filled once the flip animation has finished.
     */
    class MyThread extends Thread
    {
        ListData[] myDatas;

        int currentPage;

        int totalCount;

        int mFocusId;

        public MyThread(ListData[] datas, int currentPage, int total, int focusId)
        {
            myDatas = datas;
            this.currentPage = currentPage;
            this.totalCount = total;
            this.mFocusId = focusId;
        }

        public void run()
        {
            // Wait until the page flip animation has finished
            try
            {
                // Polls every 10 ms until onAnimEnd sets animIsStop. An interrupt from a newer
                // refreshCurrentPageData ends the wait early through the catch, and the rest of
                // run still executes.
                while (!animIsStop)
                {
                    sleep(10);
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            // A null or empty array posts message 3 but does not stop here; the page message and
            // refreshPageData below run as well.
            if (myDatas == null || myDatas.length <= 0)
            {
                handler.sendEmptyMessage(3);
            }
            // Message 0 carries the page index so that the handler updates the label on its own
            // thread.
            Message msg = handler.obtainMessage(0);
            msg.arg1 = currentPage;
            handler.sendMessage(msg);
            getCurrentPage().refreshPageData(myDatas, currentPage, totalCount, mFocusId, false);
            // Clears the field only if no newer thread has replaced it.
            if (thread == this)
                thread = null;
        }

    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * this view. Case 0 updates the page label, case 1 handles a successful clear-all, and case 2
     * shows the failure text when one is attached.
     */
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                {
                    int curPage = msg.arg1;
                    upPageText(curPage, totlePageCount);
                    break;
                }
                case 1:
                {
                    if(activity != null) {
                      // Reports an empty result to the activity before the layout switches to its
                      // empty state.
                      activity.onFinished(null,0, 0,0);
                    }
                    totlePageCount = 0;
                   
                    emptyCollect();
                    break;
                }
                case 2 :
                    if(msg.obj != null) {
                        UIDataApi.getInstance().showToast(String.valueOf(msg.obj));
                    }
                    break;
                default:
                    break;
            }
        }

    };
    private SkyCollectActivity activity;

    View.OnClickListener arrowListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Set for every arrow click, whatever the arrow's id.
            isClickChangePage = true;
            switch (v.getId())
            {
                default:
                    break;
            }

        }
    };

    /**
     * name must not be null, since equals is called on it. Any name other than NEXT or PRVE is
     * handed to the current panel.
     */
    public void setPageCollectVoiced(String name)
    {
        Log.i("ccapi", "return name is:" + name);
        if (name.equals("NEXT"))
        {
            // Id 5 equals pageCount / 2 - 1 in the two-row layout with pageCount 12, so it passes
            // showNextPage's check there. Id 0 likewise passes showPrePage.
            showNextPage(5, myCurrentPage, false);
        }
        else if (name.equals("PRVE"))
        {
            showPrePage(0, myCurrentPage, false);
        }
        else
        {
            getCurrentPage().setContentListVoice(name);
        }
    }

    private SkyDialogView dialog;

    View.OnClickListener btnOnclickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Resources res = mContext.getResources();
            dialog.setTipsString(res.getString(R.string.delete_all_confirm) , "");

            dialog.setBtnString(res.getString(R.string.confirm), res.getString(R.string.cancel));
            dialog.show();
        }
    };

    @Override
    public boolean onDialogOnKeyEvent(int keyCode, KeyEvent event)
    {
        // Back on key down closes the dialog and returns focus to the clear-all button. Any other
        // key returns false, leaving it to the dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            deletLayout.requestFocus();
            dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Confirm button: the dialog closes and focus returns to the clear-all button before the
     * delete request is sent. Results come back as handler messages 1 and 2, so the view changes
     * run on the handler's thread.
     */
    @Override
    public void onFirstBtnOnClickEvent()
    {
        deletLayout.requestFocus();
        dialog.dismiss();

        SkyCollectBrowser.getInstance().clearCollect(new SkyCollectBrowser.onDelCollectListener()
        {
            @Override
            public void onDelCollectSuccess(String id)
            {
                android.util.Log.i("collect", "clear collec success");

                TVMovieEvent.getInstance().my_follow_clear();

                handler.sendEmptyMessage(1);
            }

            @Override
            public void onDelCollectFailed(String id , String msg)
            {
                Message message = new Message();
                message.what = 2;
                message.obj = msg;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * Empty state: hides the clear-all button, shows both tabs and the tip, and focuses
     * appCgyText. It rewires the focus links exactly as initUI does and reapplies fonts through
     * ChangeFonts.
     */
    public void emptyCollect(){
        
        deletLayout.setVisibility(View.INVISIBLE);
        appCgyText.setVisibility(View.VISIBLE);
        appCgyText.requestFocus();
        allCgyText.clearFocus();
        allCgyText.setVisibility(View.VISIBLE);
        deletTips.setVisibility(View.VISIBLE);
        
        appCgyText.setNextFocusRightId(allCgyText.getId());
        appCgyText.setNextFocusLeftId(appCgyText.getId());
        allCgyText.setNextFocusLeftId(appCgyText.getId());
        allCgyText.setNextFocusRightId(allCgyText.getId());
        ChangeFonts.changeViewFonts(this);
        totlePageCount = 0;
    }
    @Override
    public void onSecondBtnOnClickEvent()
    {
        deletLayout.requestFocus();
        dialog.dismiss();
    }

    /**
     * The clear-all button and allCgyText take turns being visible. Hiding the button also drops
     * its key trapping through resetDeleteAllBtnRequest.
     */
    public void setCancelAllBtnShow(boolean isShow)
    {
        if (isShow)
        {
            deletLayout.setVisibility(View.VISIBLE);
            allCgyText.setVisibility(View.INVISIBLE);

        }
        else
        {
            deletLayout.setVisibility(View.INVISIBLE);
            allCgyText.setVisibility(View.VISIBLE);

            resetDeleteAllBtnRequest();
        }
        deletLayout.invalidate();
    }

    /**
     * Focuses the clear-all button and stores nextFocusView in its tag. All four D-pad keys and
     * Back are consumed, but only Down or Back move focus to the stored view, so Up, Left and
     * Right keep focus on the button.
     */
    public void deleteAllBtnRequest(View nextFocusView)
    {
        deletLayout.requestFocus();
        deletLayout.setTag(nextFocusView);
        deletLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_BACK:
                        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BACK) && deletLayout.getTag() != null)
                        {
                            View view = (View) deletLayout.getTag();
                            view.requestFocus();
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
         });
    }

    /**
     * Swaps in a listener that consumes nothing and clears the tag, undoing deleteAllBtnRequest.
     */
    private void resetDeleteAllBtnRequest()
    {
        deletLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                return false;
            }
        });
        deletLayout.setTag(null);
    }

	public void appCgyTextRequestFocus() {
		if (appCgyText != null) {
			appCgyText.requestFocus();
		}
	}
}
