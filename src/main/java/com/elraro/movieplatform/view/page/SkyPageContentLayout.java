/*
 * Shows a paged grid of list items by alternating two SkyContentListLayout pages inside a
 * SkyPageFlipper, with a title bar above, a bottom menu and a filter panel below. A page turn
 * starts in showNextPage or showPrePage, which the content pages or the bottom menu call. These
 * record the direction and focus, then ask the flipper to animate. The flipper's onAnimStart moves
 * myCurrentPage and requests that page from UIDataApi. The answer comes back through
 * refreshCurrentPageData, which sets the arrows and buttons and starts a worker thread. That
 * thread waits for animIsStop before filling the current page, so the animation flag, page
 * counters and focus ids are state shared by all these paths.
 */
package com.elraro.movieplatform.view.page;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.metroview.BaseItemView;
import com.elraro.movieplatform.view.subview.SkyBottomMenuLayout;
import com.elraro.movieplatform.view.subview.SkyClassificationTitleLayout;
import com.elraro.movieplatform.view.subview.SkyContentListLayout;
import com.elraro.movieplatform.view.subview.SkyFilterContent;
import com.elraro.movieplatform.view.subview.SkySubTitleLayout;

import java.util.ArrayList;
import java.util.List;

public class SkyPageContentLayout extends FrameLayout implements SkyPageFlipper.AnimListener,
        SkyContentListLayout.OnTurnPageListener, SkyBottomMenuLayout.OnBottomMenuFocusChangeListener,
        SkySubTitleLayout.onTittleSelectedListener, SkyBottomMenuLayout.onBottomItemClickListener {

    /**
     * Holds the two content pages; the flipper's current view decides which one is shown and which
     * one receives the next page.
     */
    public SkyPageFlipper pageContent;
    public SkyContentListLayout pageLayout_1;
    public SkyContentListLayout pageLayout_2;
    private Context mContext;
    /**
     * Cleared in onAnimStart and set again in onAnimEnd or selected; MyThread polls it so that
     * data is not drawn while a flip is running.
     */
    public boolean animIsStop = true;
    /**
     * Item id that had focus when the last page turn was triggered; setTurnPageFocuseItem uses it
     * to choose the focus on the new page.
     */
    private int lastFocusID = -1;
    /**
     * Item id remembered when focus leaves the grid downward; -1 means none, and
     * releasBottomMenuFocus then falls back to item 0.
     */
    private int releasPageFocusItemID = -1;
    private String NEXT_PAGE = "next_page";
    private String PREV_PAGE = "prev_page";
    /**
     * Empty until the first turn, so requestPageData moves no page before that; afterwards it
     * holds NEXT_PAGE or PREV_PAGE.
     */
    private String turnPageType = "";
    /**
     * These flags are static, so every instance of this layout shares them.
     */
    public static boolean isClickItem = false;
    public static boolean isClickChangePage = false;
    public static boolean isDetailList = false;
    /**
     * Zero-based index of the page being shown; requestPageData wraps it at both ends, and late
     * data for any other page is dropped.
     */
    private int myCurrentPage = 0;
    private int totlePageCount = 0;
    /**
     * Number of items on a partial last page; 0 when the total divides evenly, and -1 before
     * setPageCount has run.
     */
    private int lastPageCount = -1;
    private SkyClassificationTitleLayout titleLayout;
    private boolean hasTopTitle = true;
    private boolean hasBottomMenu = true;
    /**
     * Grid geometry that is passed straight into both content pages. rowSize is 1 or 2 in the
     * focus logic, and pageCount is the number of items per page.
     */
    private int w, h, item_w, item_h, rowSize ,pageCount ;
    private SkyBottomMenuLayout bottomLayout;
    private String mType = null;
    private int Mmargin = 0;
    private int ItemX = 0;
    private ImageView arrow_Left;
    private ImageView arrow_Right;
    private TranslateAnimation focusAnim;
    private TranslateAnimation unFocusAnim;
    private boolean hasDatas = false;
    private SkyFilterContent filterMenu;
    private TextView noDataText = null;
    /**
     * Raw theme strings read in setThemeConfig; null means the key is absent, and only the exact
     * string "true" switches a feature on.
     */
    private String themeHasFilter ;
    private String themeHasSearch ;
    private String themeTitleColor ;
    private String themeHasTitleShadow ;
    private String themeSubTitleFocusColor ;
    private String themeSubTitleUnfocusColor ;
    private String themeHasSubTitleShadow ;
    private String themePageTextColor ;
    private String themePageItemShodow ;
    
    /**
     * Set when a subtitle is selected and cleared by any page turn or bottom-menu click. MyThread
     * reads it when it refreshes, not when it is created.
     */
    private boolean refreshFromFilter = false;
    
    //切页时是否由按钮触发切页
    private boolean fromBtn;

    /**
     * Handler bound to the thread that creates this view, used by MyThread and requestPageData to
     * update the bottom page text off the worker thread. Only what == 0 is acted on: arg1 is the
     * current page and totlePageCount is the total.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                int curPage = msg.arg1;
                bottomLayout.upPageText(curPage, totlePageCount);

                break;

            default:
                break;
            }
        }
    };
    /**
     * Any arrow click sets the static isClickChangePage flag.
     */
    OnClickListener arrowListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            isClickChangePage = true;
            switch (v.getId()) {
            default:
                break;
            }
        }
    };
    /**
     * Choosing a filter resets paging to page 0, resets the title items and hides the no-data tip.
     * Backing out of the filter returns focus to bottom menu item 1.
     */
    SkyFilterContent.OnFilterEventListener filterListener = new SkyFilterContent.OnFilterEventListener() {
        @Override
        public void onFilterOnClick() {
            myCurrentPage = 0;
            titleLayout.setTitleItemsState();
            if (noDataText!=null){
                noDataText.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onFilterOnBack() {
            bottomLayout.setItemFocuse(1);
        }
    };

    /**
     * Each constructor must store the geometry before initUI, because initUI passes these fields
     * into the two content pages. Only the third constructor applies the theme settings.
     */
    public SkyPageContentLayout(Context context, int w_data, int h_data,
            int item_w_data, int item_h_data, int row_size, int pageCount_data) {
        super(context);

        this.w = w_data;
        this.h = h_data;
        this.item_w = item_w_data;
        this.item_h = item_h_data;
        this.rowSize = row_size ;
        this.pageCount = pageCount_data ;
        this.mContext = context;
   
        initUI();
        ChangeFonts.changeViewFonts(this);
    }
    
    public SkyPageContentLayout(Context context, int w_data, int h_data,
            int item_w_data, int item_h_data, int row_size, int pageCount_data,int margin,boolean isDetail) {
        super(context);
        // Writes the static flag, so creating this layout changes isDetailList for every instance.
        isDetailList = isDetail ;
        this.Mmargin = margin ;
        this.w = w_data;
        this.h = h_data;
        this.item_w = item_w_data;
        this.item_h = item_h_data;
        this.rowSize = row_size ;
        this.pageCount = pageCount_data ;
        this.mContext = context;
        initUI();
        ChangeFonts.changeViewFonts(this);
    }

    public SkyPageContentLayout(Context context, int w_data, int h_data,
            int item_w_data, int item_h_data, int row_size, int pageCount_data,String type, int margin ,int ItemX) {
        super(context);
        isDetailList = false ;
        this.Mmargin = margin ;
        this.ItemX = ItemX ;
        this.mType = type;
        this.w = w_data;
        this.h = h_data;
        this.item_w = item_w_data;
        this.item_h = item_h_data;
        this.rowSize = row_size ;
        this.pageCount = pageCount_data ;
        this.mContext = context;
        initUI();
        ChangeFonts.changeViewFonts(this);
        setThemeConfig();
    }

    /**
     * The tip view is owned elsewhere; this layout only hides it when a filter is applied.
     */
    public void setNoDataTipsView(TextView noDataText){
        this.noDataText = noDataText;
    }
    
    /**
     * Builds the two content pages and the flipper, plus arrows, bottom menu, title and filter
     * panel. Children are added in the order title, arrows, flipper, bottom menu, filter.
     * FrameLayout draws later children on top, so the full-size flipper covers the arrows until
     * showNextPage or showPrePage brings them to the front.
     */
    public void initUI() {

        myCurrentPage = 0;
        pageContent = new SkyPageFlipper(mContext, SkyPageFlipper.LEFT_RIGHT);
        pageLayout_1 = new SkyContentListLayout(mContext, null, w, h, item_w,
                item_h, rowSize, pageCount, mType,Mmargin, SkyPageFlipper.LEFT_RIGHT,ItemX );
        pageLayout_2 = new SkyContentListLayout(mContext, null, w, h, item_w,
                item_h, rowSize, pageCount, mType,Mmargin, SkyPageFlipper.LEFT_RIGHT , ItemX);

        // The fixed ids 1111 and 2222 are how getCurrentPage and getNextPage tell the two pages
        // apart.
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
        arrow_Right.setVisibility(View.INVISIBLE);
        arrow_Left.setVisibility(View.INVISIBLE);
        arrow_Right.setOnClickListener(arrowListener);
        arrow_Left.setOnClickListener(arrowListener);
        arrow_Right.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.arrow_right));
        arrow_Left.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.arrow_left));
        

        bottomLayout = new SkyBottomMenuLayout(mContext);
        FrameLayout.LayoutParams b_p = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                MoviePlatformActivity.getResolutionValue(92));
        b_p.gravity = Gravity.BOTTOM;
        b_p.bottomMargin = MoviePlatformActivity.getResolutionValue(29);
        // The bottom menu starts hidden, and its previous button starts disabled because paging
        // begins on page 0.
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.setTitleFocusChangeListener(this);
        bottomLayout.setBottomItemClickListener(this);
        bottomLayout.setPageBtnState(false, true);
        


        titleLayout = new SkyClassificationTitleLayout(mContext);
        FrameLayout.LayoutParams t_p = new FrameLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(1605),
                LayoutParams.WRAP_CONTENT);
        t_p.leftMargin = MoviePlatformActivity.getResolutionValue(160);
        t_p.topMargin = MoviePlatformActivity.getResolutionValue(60);
        titleLayout.getSubTitleLayout().setOnTittleSelectListener(this);

        
        addView(titleLayout, t_p);

        FrameLayout.LayoutParams arrow_right_params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrow_right_params.gravity = Gravity.RIGHT | Gravity.TOP;
        arrow_right_params.topMargin = MoviePlatformActivity
                .getResolutionValue(550);
        arrow_right_params.rightMargin = MoviePlatformActivity
                .getResolutionValue(55);

        FrameLayout.LayoutParams arrow_left_params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrow_left_params.gravity = Gravity.LEFT | Gravity.TOP;
        arrow_left_params.leftMargin = MoviePlatformActivity
                .getResolutionValue(55);
        arrow_left_params.topMargin = MoviePlatformActivity
                .getResolutionValue(550);

        addView(arrow_Left, arrow_left_params);
        addView(arrow_Right, arrow_right_params);

        FrameLayout.LayoutParams pageContentLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(pageContent, pageContentLp);
        addView(bottomLayout, b_p);
        filterMenu = new SkyFilterContent(mContext);
        filterMenu.setOnFilterEventListener(filterListener);
        FrameLayout.LayoutParams filter_p = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        filter_p.gravity = Gravity.BOTTOM;
        addView(filterMenu, filter_p);




    }

    /**
     * Reads the list theme and applies it. A missing filter or search key leaves that item
     * visible, and a missing item-shadow key turns the shadow off. Subtitle colours are set only
     * when the shadow key and both colour keys are all present.
     */
    private void setThemeConfig(){
        themeHasFilter = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_FILTER_ITEM);
        themeHasSearch = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_SEARCH_ITEM);
        themeTitleColor = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_TITLE_COLOR);
        themeHasTitleShadow = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_TITLE_SHADOW);
        themeSubTitleFocusColor = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_SUBTITLE_FOCUSE_COLOR);
        themeSubTitleUnfocusColor = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_SUBTITLE_UNFOCUSE_COLOR);
        themeHasSubTitleShadow = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_SUBTITLE_SHADOW);
        themePageTextColor = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_PAGE_TEXT_COLOR);
        themePageItemShodow = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_ITEM_TITLE_SHADOW);
        
        if (themeHasFilter != null) {
            if (themeHasFilter.equals("true")) {
                bottomLayout.setFilterVisible(View.VISIBLE);
            } else {
                bottomLayout.setFilterVisible(View.INVISIBLE);
            }
        } else {
            bottomLayout.setFilterVisible(View.VISIBLE);
        }

        // 判断检索选项是否隐藏
        if (themeHasSearch != null) {
            if (themeHasSearch.equals("true")) {
                bottomLayout.setSearchVisible(View.VISIBLE);
            } else {
                bottomLayout.setSearchVisible(View.INVISIBLE);
            }
        } else {
            bottomLayout.setSearchVisible(View.VISIBLE);// 设置为不隐藏
        }

        // 判断子项阴影是否显示
        if (themePageItemShodow != null) {
            if (themePageItemShodow.equals("true")) {
                pageLayout_1.setChildItemThemeValue(true);
                pageLayout_2.setChildItemThemeValue(true);
            } else {
                pageLayout_1.setChildItemThemeValue(false);
                pageLayout_2.setChildItemThemeValue(false);
            }
        } else {
            pageLayout_1.setChildItemThemeValue(false);
            pageLayout_2.setChildItemThemeValue(false);
        }

        // 设置分页文本颜色
        if (themePageTextColor != null) {
            bottomLayout.setPageTextColor(ThemeConfig
                    .getThemeColor(themePageTextColor));
        }

        // 设置主标题颜色
        if (themeTitleColor != null && !themeTitleColor.equals("")) {
            titleLayout.setTitleColor(ThemeConfig.getThemeColor(themeTitleColor));
        }

        // 判断子标题是否有阴影
        if (themeHasSubTitleShadow != null) {
            boolean hasShadow;
            if (themeHasSubTitleShadow.equals("true")) {
                hasShadow = true;
            } else {
                hasShadow = false;
            }
            if (themeSubTitleFocusColor != null
                    && themeSubTitleUnfocusColor != null) {
                // 设置子标题是否有阴影、聚焦字体颜色、非聚焦字体颜色
                titleLayout.setSubTitleColor(hasShadow, 
                        ThemeConfig.getThemeColor(themeSubTitleFocusColor),
                        ThemeConfig.getThemeColor(themeSubTitleUnfocusColor));
            }
        }
        
    }
    /**
     * 设置切页按钮状态
     */
    public void setBottomPageBtnState(boolean showPre, boolean showNext){
        bottomLayout.setPageBtnState(showPre,showNext);
    }
    

    /**
     * Builds a pair of horizontal slides by the resolution-scaled width. focusAnim moves out over
     * 150 ms, unFocusAnim moves back over 300 ms, and both hold their end position.
     */
    private void initAnim(int with) {
        focusAnim = new TranslateAnimation(0.0f, 0.0f + MoviePlatformActivity.getResolutionValue(with),
                0.0f, 0.0f);
        focusAnim.setFillAfter(true);
        focusAnim.setDuration(150);
        unFocusAnim = new TranslateAnimation(0.0f + MoviePlatformActivity.getResolutionValue(with),
                0.0f, 0.0f, 0.0f);
        unFocusAnim.setFillAfter(true);
        unFocusAnim.setDuration(300);
    }

    /**
     * 获取请求状态
     * 
     * @param hasData
     *            请求是否成功。ture :成功 flase ： 失败
     */
    public void getRequestState(boolean hasData) {
        // The stored flag decides later whether focus goes to the grid or to the bottom menu; a
        // failed request also resets the page text to 0 of 0.
        this.hasDatas = hasData;
        if (!hasData) {
            bottomLayout.upPageText(0, 0);
        }
    }

    /**
     * 设置当前页面Item文字大小
     */
    public void setItemTextSize(int size) {
        if (pageLayout_1 != null) {
            pageLayout_1.setChildItemTextSize(size);
        }
        if (pageLayout_2 != null) {
            pageLayout_2.setChildItemTextSize(size);
        }
    }

    /**
     * A title with at least one showTitle entry shows the subtitle row and lets the grid hand
     * focus upward; a null ListData hides the whole title.
     */
    public void setTitleValue(ListData currentData) {
        if (titleLayout != null) {
            if (currentData != null) {
                titleLayout.setTitleValue(currentData);
                if (currentData.getShowTitle() != null
                        && currentData.getShowTitle().size() != 0) {
                    hasTopTitle = true;
                    titleLayout.getSubTitleLayout().setVisibility(VISIBLE);
                } else {
                    hasTopTitle = false;
                    titleLayout.getSubTitleLayout().setVisibility(GONE);
                }
            } else {
                setTopTitleVisible(false);
            }

        }
    }

    /**
     * A null ListData hides the bottom menu, not the filter panel.
     */
    public void setSideBarMenuData(ListData currentData) {
        if (filterMenu != null) {
            if (currentData != null) {
                filterMenu.setSideBarData(currentData);
            } else {
                setBottomMenuVisible(false);
            }

        }
    }

    /**
     * The arguments mean hide: true makes that arrow invisible and false makes it visible.
     */
    public void setArrowViewState(boolean left, boolean right) {
        if (left) {
            arrow_Left.setVisibility(View.INVISIBLE);
        } else {
            arrow_Left.setVisibility(View.VISIBLE);
        }
        if (right) {
            arrow_Right.setVisibility(View.INVISIBLE);
        } else {
            arrow_Right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null if the flipper's current view has neither page id; the callers here use the
     * result without a null check.
     */
    public SkyContentListLayout getCurrentPage() {
        SkyContentListLayout curentPage = null;
        if (pageContent.getCurrentView().getId() == 1111) {
            curentPage = pageLayout_1;
        } else if (pageContent.getCurrentView().getId() == 2222) {
            curentPage = pageLayout_2;
        }
        return curentPage;
    }

    public void setBottomMenuVisible(boolean visible) {
        hasBottomMenu = visible;
        if (visible) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public void setCurrentPageFocusItem(int id) {
        getCurrentPage().setItemFocus(id);
    }

    public void setTopTitleVisible(boolean visible) {
        hasTopTitle = visible;
        if (visible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Divides rounding up. Example: 25 items at 12 per page gives 2 full pages with remainder 1,
     * so there are 3 pages and lastPageCount is 1; 24 items gives 2 pages and 0. pageCount must
     * not be zero.
     */
    private void setPageCount(int all) {
        totlePageCount = all / pageCount;
        lastPageCount = all % pageCount;
        if (lastPageCount > 0) {
            totlePageCount++;
        }
        Log.v("movie_platform", "lastPageCount =  " + lastPageCount);
        Log.v("movie_platform", "totlePageCount =  " + totlePageCount);
    }

    /**
     * The bottom items are refreshed unless the theme gives a filter value other than "true"; the
     * menu is made visible in every case.
     */
    public void updataBottomMenuItem(ListData currentData) {
        bottomLayout.setVisibility(View.VISIBLE);
        if (themeHasFilter != null) {
            if (themeHasFilter.equals("true")) {
                bottomLayout.upDataBottomMenuItem(currentData);
            }
        } else {
            bottomLayout.upDataBottomMenuItem(currentData);
        }
    }
    public int getLastClickItemId(){
        return getCurrentPage().getLastClickItemId();
    }
    
    /**
     * Called with the answer to a page request. Any previous worker is interrupted first; an
     * interrupt during its sleep only ends its wait loop, and it then goes on to refresh with its
     * own data. Data for a page other than myCurrentPage is only logged, so late answers from an
     * earlier turn are dropped.
     */
    public void refreshCurrentPageData(final ListData[] datas,
            final int currentPage, final int total, final int focusId) {
        if (thread != null) {
            thread.interrupt();
        }
        if (myCurrentPage != currentPage) {
            Log.v("movie_platform_lgx", "myCurrentPage =  " + myCurrentPage);
            Log.v("movie_platform_lgx", "currentPage =  " + currentPage);
        } else {
            setPageCount(total);
            // Example with 3 pages: page 0 hides the left arrow and disables the previous button;
            // page 1 shows both; page 2 hides the right arrow and disables next. A single page
            // hides both arrows and disables both buttons.
            if (totlePageCount > 1) {
                if (currentPage == 0) {
                    setArrowViewState(true, false);
                    bottomLayout.setPageBtnState(false, true);
                }
                if (currentPage != 0 && currentPage > 0) {
                    setArrowViewState(false, false);
                    bottomLayout.setPageBtnState(true, true);
                }
                if (currentPage == totlePageCount - 1) {
                    setArrowViewState(false, true);
                    bottomLayout.setPageBtnState(true, false);
                }

            } else {
                setArrowViewState(true, true);
                bottomLayout.setPageBtnState(false, false);
            }

            // The thread field is replaced under the instance lock, and MyThread clears it under
            // the same lock only if it is still the latest worker.
            synchronized (this) {
                thread = new MyThread(datas, currentPage, total, focusId);
                thread.start();
            }
        }
    }

    /**
     * Worker that delays the page refresh until the flip animation has ended and then fills the
     * current page. It calls refreshPageData from this background thread.
     */
    class MyThread extends Thread {

        ListData myDatas[];
        int currentPage;
        int totalCount;
        int mFocusId ;
        public MyThread(ListData datas[], int currentPage, int total, int focusId) {

            this.myDatas = datas;
            this.currentPage = currentPage;
            this.totalCount = total;
            this.mFocusId = focusId ;
        }

        @Override
        public void run() {
            // 等待切页动画结束后再刷新数据
            try {
                // Polls every 10 ms; selected and onAnimEnd set animIsStop and release this loop.
                while (!animIsStop) {
                    
                    sleep(10);
                }

            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            
            if (myDatas == null || myDatas.length<=0) {
                handler.sendEmptyMessage(3);
            }

            Message msg = handler.obtainMessage(0);
            msg.arg1 = currentPage;
            handler.sendMessage(msg);

            // The page used is whichever is current when the wait ends. refreshFromFilter is read
            // now, so a subtitle selection made during the wait affects this refresh.
            getCurrentPage().refreshPageData(myDatas, currentPage, totalCount,
                    mFocusId,refreshFromFilter);
            synchronized (SkyPageContentLayout.this) {
                if (thread == this) {
                    thread = null;
                }
            }

        }

    }

    private MyThread thread;

    /**
     * Returns the page that is not current, which is the one that will receive the incoming data;
     * it is null in the same case as getCurrentPage.
     */
    public SkyContentListLayout getNextPage() {
        SkyContentListLayout nextPage = null;
        if (pageContent.getCurrentView().getId() == 1111) {
            nextPage = pageLayout_2;
        } else if (pageContent.getCurrentView().getId() == 2222) {
            nextPage = pageLayout_1;
        }
        return nextPage;
    }

    /**
     * Called by the flipper when a flip begins. It advances the page and requests its data, then
     * places focus. After a keypad turn focus follows the grid; after a bottom-menu turn, reaching
     * the first page focuses bottom item 3 and reaching the last page focuses bottom item 2.
     */
    @Override
    public boolean onAnimStart() {
        animIsStop = false;
        requestPageData();
        if (!fromBtn){
            setTurnPageFocuseItem();
        }else {
            if (myCurrentPage==0){
                bottomLayout.setItemFocuse(3);
            }else if (myCurrentPage==(totlePageCount-1)){
                bottomLayout.setItemFocuse(2);
            }
        }
        return false;
    }

    /**
     * Moves myCurrentPage one step in turnPageType's direction, wrapping past either end. It then
     * sizes the current page for a full or partial load. Example: 25 items at 12 per page, moving
     * next from page 1 reaches page 2, the last one, so only 1 item slot is set up. The page text
     * is updated at once, before the data arrives.
     */
    private void requestPageData() {
        if (turnPageType.equals(NEXT_PAGE)) {
            myCurrentPage++;
            if (myCurrentPage >= totlePageCount) {
                myCurrentPage = 0;
            }
            if (myCurrentPage + 1 == totlePageCount && lastPageCount > 0) {
                getCurrentPage().initMetroLayoutItemState(lastPageCount);
            } else {
                getCurrentPage().initMetroLayoutItemState(pageCount);
            }

        } else if (turnPageType.equals(PREV_PAGE)) {
            myCurrentPage--;
            if (myCurrentPage < 0) {
                myCurrentPage = totlePageCount - 1;
            }

            if (myCurrentPage == totlePageCount - 1 && lastPageCount > 0) {
                getCurrentPage().initMetroLayoutItemState(lastPageCount);
            } else {
                getCurrentPage().initMetroLayoutItemState(pageCount);
            }
        }
        
        Log.v("movie_platform_lgx", "result  befor  !!!!myCurrentPage =  "
                + myCurrentPage);
        Message msg = handler.obtainMessage(0);
        msg.arg1 = myCurrentPage;
        handler.sendMessage(msg);

        UIDataApi.getInstance().requestPage(myCurrentPage);
    }

    /**
     * Places focus on the new page from the item that triggered the turn. With two rows, the top
     * row has ids 0 to pageCount/2-1 and the bottom row starts at id 10. Going next from the
     * bottom row (id above 5) lands on bottom id 10 if the page has more than 6 items, otherwise
     * on 0.
     */
    private void setTurnPageFocuseItem() {
        int currentItemCount = getCurrentPage().getVisibleItemCount();
        if (turnPageType.equals(NEXT_PAGE)) {
            if (rowSize==2){
                if (lastFocusID > 5) {
                    // 下一页应该定位到的item具体位置应该根据上一页的具体item数量结合布局方式进行逻辑判断
                    if (currentItemCount > 6) {
                        getCurrentPage().setItemFocus(10);
                    } else {
                        // itemCount < =6
                        getCurrentPage().setItemFocus(0);
    
                    }
    
                } else {
                    getCurrentPage().setItemFocus(0);
                } 
            }else if (rowSize==1){
                getCurrentPage().setItemFocus(0);
            }
        } else if (turnPageType.equals(PREV_PAGE)) {
            // Going back from id 0 lands on id 5 when the new page has more than 6 items, or else
            // on its last item. Going back from id 10 lands on the last bottom-row id, which is
            // count+3 for 12 per page and count+5 for 8 per page. Example: 9 items at 12 per page
            // gives id 12.
            if (rowSize==2){
                if (lastFocusID == 0) {
    
                    // 上一页应该定位到的item具体位置应该根据下一页末尾的具体item数量结合布局方式进行逻辑判断
                    // 当前页item数量大于6时，定位到当前页第六个item(底行第一个item)
                    if (currentItemCount > 6) {
                        getCurrentPage().setItemFocus(5);
                    } else {
                        // 跳到当前页的最后一项
                        getCurrentPage().setItemFocus(currentItemCount - 1);
                    }
    
                } else if (lastFocusID == 10) {
                    if (pageCount == 12) {
                        // 当机型为12个item
                        // 定位到当前页的itemcount + 3
                        if (currentItemCount > 6) {
                            getCurrentPage().setItemFocus(currentItemCount + 3);
                        } else {
                            // 跳到当前页的最后一项
                            getCurrentPage().setItemFocus(currentItemCount - 1);
                        }
    
                    } else if (pageCount == 8) {
                        if (currentItemCount > 4) {
                            getCurrentPage().setItemFocus(currentItemCount + 5);
                        } else {
                            // 跳到当前页的最后一项
                            getCurrentPage().setItemFocus(currentItemCount - 1);
                        }
                    }
                }
            }else if (rowSize==1){
                getCurrentPage().setItemFocus(currentItemCount - 1);
            }


        }
    }

    /**
     * Releases any MyThread waiting in its poll loop.
     */
    @Override
    public boolean onAnimEnd() {
        animIsStop = true;
        handler.sendEmptyMessageDelayed(4, 100);
        return false;
    }

    @Override
    public boolean showNextPage(int id, int currentPage, boolean fromBtn) {
        Log.v("movieplatform_lgx", "showNextPage~~!!!!!!~~~~");
        int currentPageCount = getCurrentPage().getVisibleItemCount();

        int lastItemID = -1 ;
        if (rowSize==2){
            if (pageCount == 12) {
                if (currentPageCount > 6) {
                    lastItemID = currentPageCount + 3;
                } else {
                    lastItemID = currentPageCount - 1;
                }
            }
            if (pageCount == 8) {
                if (currentPageCount > 4) {
                    lastItemID = currentPageCount + 5;
                } else {
                    lastItemID = currentPageCount - 1;
                }
            }
            if (id == pageCount / 2 - 1 || id == lastItemID) {
                refreshFromFilter = false;
                if (currentPage == totlePageCount - 1) {
                    return true;
                }
                this.fromBtn = fromBtn;
                // The incoming page is reset before the flip so it does not show old items during
                // the animation.
                getNextPage().setDefultPageData();
                turnPageType = NEXT_PAGE;
                lastFocusID = id;
                VoiceHash.getHashList().clear();
                pageContent.showNextView();
                // The flipper was added above the arrows, so they are raised again after each
                // flip.
                arrow_Right.bringToFront();
                arrow_Left.bringToFront();
                return true ;
    
            }
        }else if (rowSize==1){
            lastItemID = currentPageCount - 1;
            if (id == lastItemID ) {
                if (currentPage == totlePageCount - 1) {
                    return true ;
                }
                refreshFromFilter = false;
                this.fromBtn = fromBtn;
                getNextPage().setDefultPageData();
                turnPageType = NEXT_PAGE;
                lastFocusID = id;
                VoiceHash.clearHash(2);
                pageContent.showNextView();
                arrow_Right.bringToFront();
                arrow_Left.bringToFront();
                return true ;

            } 
        }
 

        return false;
    }

    @Override
    public boolean showPrePage(int id, int currentPage, boolean fromBtn) {
        Log.v("movieplatform_lgx", "~!~~~~showPrePage~!!!!~~~~");
        boolean result = false;
        if (id == 0 || id == 10) {
            if (currentPage == 0) {
                return result;
            } else {
                refreshFromFilter = false;
                this.fromBtn = fromBtn;
                getNextPage().setDefultPageData();
                turnPageType = PREV_PAGE;
                lastFocusID = id;
                VoiceHash.clearHash(2);
                pageContent.showPreView();
                arrow_Right.bringToFront();
                arrow_Left.bringToFront();

                result = true;
            }
        }

        return result;
    }

    /**
     * Records which item focus left when moving down. If the page has more than half a page of
     * items, only bottom-row ids (10 and up) are recorded; otherwise only top-row ids are. It
     * always returns false, so the grid still handles the key.
     */
    @Override
    public boolean releasPageFocus_KeyDown(int id) {
        boolean result = false;

        int currentItemCount = getCurrentPage().getVisibleItemCount();
        if (currentItemCount > (pageCount / 2)) {
            if (id >= 10) {
                releasPageFocusItemID = id;
            }
        } else {
            if (id <= pageCount / 2 - 1) {
                releasPageFocusItemID = id;
            }

        }
        return result;
    }

    /**
     * An up key from the top row moves focus to the last focused subtitle, but only while the
     * subtitle row is shown.
     */
    @Override
    public boolean releasPageFocus_KeyUp(int id) {
        boolean result = false;
        if (hasTopTitle) {
            if (id <= (pageCount / 2) - 1) {
                titleLayout.setSubTitleFocusItem(titleLayout.getSubTitleLayout().getLastFocusTitleID());
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns focus from the bottom menu to the grid, or to the subtitles when the last request
     * had no data. The recorded item is used only if it still exists. Example with 12 per page and
     * 8 items: the bottom row ends at 8+9-6 = 11, so a recorded id 13 falls back to 0.
     */
    @Override
    public void releasBottomMenuFocus() {
        if (hasBottomMenu) {
            if (hasDatas) {
                if (releasPageFocusItemID != -1) {
                    int count = getCurrentPage().getVisibleItemCount();
                    if (count <= pageCount / 2) {
                        if (releasPageFocusItemID > count - 1) {
                            getCurrentPage().setItemFocus(0);
                        } else {
                            getCurrentPage().setItemFocus(releasPageFocusItemID);
                        }
                    } else {
                        if (releasPageFocusItemID > count + 9 - pageCount / 2) {
                            getCurrentPage().setItemFocus(0);
                        } else {
                            getCurrentPage().setItemFocus(releasPageFocusItemID);
                        }
                    }

                } else {
                    getCurrentPage().setItemFocus(0);
                }
            } else {
                titleLayout.setSubTitleFocusItem(titleLayout.getSubTitleLayout().getLastFocusTitleID());
            }

        }

    }

    /**
     * A subtitle choice reloads from page 0. Setting animIsStop lets any waiting worker proceed,
     * and refreshFromFilter marks the coming refresh as coming from a title change.
     */
    @Override
    public void selected(Object data) {
        Log.v("movieplatform_lgx", "titleKey == "+titleLayout.getTitleKey());
        Log.v("movieplatform_lgx", "value  == "+(String) data);

        refreshFromFilter = true;
        myCurrentPage = 0;
        animIsStop = true;
        UIDataApi.getInstance().moveTitle(titleLayout.getTitleKey(), (String) data);

    }

    /**
     * A down key from the title always consumes the key; it goes to the first grid item when data
     * loaded, else to bottom item 1.
     */
    @Override
    public boolean titleOnKeyDown() {
        if (hasDatas) {
            getCurrentPage().setItemFocus(0);
        } else {
            bottomLayout.setItemFocuse(1);
        }
        return true;
    }

    /**
     * Handles the bottom menu by key string. PRE and NEXT are ignored while a flip is running.
     */
    @Override
    public void bottomItemClick(String key) {
        refreshFromFilter = false;
        if (key.equals("SEARCH")) {
            CTools.startSearch("",mContext ,false) ;
        } else if (key.equals("FILTER")) {
            filterMenu.showFilter();
        } else if (key.equals("SORT")) {
            
        } else if (key.equals("PRE")) {
            
            if (animIsStop) {
                // Passing id 0 satisfies showPrePage's first-item check.
                showPrePage(0, getCurrentPage().getCurrentPage(), true);
            }
        } else if (key.equals("NEXT")) {
            if (animIsStop) {
                // Works out the same last item id as showNextPage, so that the id passed in
                // matches its trigger check and the turn happens.
                int currentPageCount = getCurrentPage().getVisibleItemCount();
                int lastItemID = -1 ;
                if (pageCount == 12) {
                    if (currentPageCount > 6) {
                        lastItemID = currentPageCount + 3;
                    } else {
                        lastItemID = currentPageCount - 1;
                    }
                }
                if (pageCount == 8) {
                    if (currentPageCount > 4) {
                        lastItemID = currentPageCount + 5;
                    } else {
                        lastItemID = currentPageCount - 1;
                    }
                }
                showNextPage(lastItemID,
                        getCurrentPage().getCurrentPage(), true);
            }
        }
    }
  

    @Override
    public boolean enterOnKeyEvent(BaseItemView view) {
        return false;
    }

    @Override
    public void onItemFocusEvent(int id) {
        
    }

    @Override
    public boolean onItemOnKeyBack() {
        return false;
    }
    
    /**
     * Voice input goes only to the filter panel while it is visible; otherwise it goes to the
     * title, the current page and the bottom menu.
     */
    public void setPageVoice(String name){
        Log.i("ccapi", "return name is:"+name);
        if (filterMenu.getVisibility() == View.VISIBLE){
            filterMenu.setonVoice(name);
        }else {
            titleLayout.setOnVoice(name);
            getCurrentPage().setContentListVoice(name);       
            bottomLayout.setBottomLayoutVoice(name);
        }
    }
    
    /**
     * Back closes the filter panel if it is open and puts focus on bottom item 1; otherwise it
     * finishes the current activity.
     */
    public void setLayoutExit(){
        if (filterMenu.getVisibility() == View.VISIBLE ){
            filterMenu.setVisibility(View.GONE);
            bottomLayout.setItemFocuse(1);
        }else {
            MyApplication.getInstance().currentActivity().finish();
        }
    }




}
