/*
 * Shows a paged grid of items as two SpecialContentListLayout pages that a SpecialFlipper swaps,
 * drawn over a loaded background and flanked by left and right arrows. refreshCurrentPageData
 * queues a handler message that sets the background and the arrow visibility, computes the page
 * total, and starts a MyThread. That thread waits until no page animation is running, then hands
 * the data to whichever page is current. The list pages call back through showNextPage and
 * showPrePage on paging keys; these record the direction and start the flipper. The flipper's
 * onAnimStart then moves myCurrentPage with wrap-around, tells the page its slot count, requests
 * the new page from UIDataApi and sets focus. animIsStop is the flag shared between the animation
 * callbacks and the worker thread.
 */
package com.elraro.movieplatform.view.special_V;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SpecialContentLayout extends FrameLayout implements SpecialFlipper.AnimListener,
        SpecialContentListLayout.OnTurnPageListener, SpecialContentListLayout.OnTurnItemListener {
    // local start
    private int w = 0;
    private int h = 0;
    /**
     * rowSize and pageCount are the rows per page and items per page, passed on to both list
     * pages; pageCount is also the divisor in setPageCount, so it must not be zero.
     */
    private int rowSize;
    private int pageCount;
    /**
     * The context this layout was constructed with.
     */
    private Context mContext = null;

    // temporary other local start
    private boolean backIsView = false;
    /**
     * total is the page count, rounded up; backIsView records that windowBack has already been
     * loaded, and a non-null windowBack takes the place of the per-item backgrounds.
     */
    private int total = 0;
    private String windowBack = null;

    // background local start
    private FrameLayout bgLayout;

    // arrow local start
    private ImageView arrow_Right;
    private ImageView arrow_Left;

    /**
     * Latest data-delivery thread; a new refresh interrupts the previous one, and the thread
     * clears this field itself only while it is still the latest.
     */
    private MyThread thread;

    // pageContent
    public SpecialFlipper pageContent;

    // pageContent
    public SpecialContentListLayout pageLayout_1;
    public SpecialContentListLayout pageLayout_2;

    /**
     * Static, so shared by every instance; isChildren is written by each constructor.
     */
    public static boolean isClickItem = false;
    public static boolean isClickChangePage = false;
    public static boolean isChildren = false;
    /**
     * lastFocusID is the item id that triggered the last page turn and steers focus on the new
     * page; lastPageCount is the item count of a partial last page, 0 when the last page is full.
     */
    private int lastFocusID = -1;
    private int lastPageCount = -1;

    /**
     * False while the flipper animates; MyThread polls it and fills the page only once it is true
     * again.
     */
    public boolean animIsStop = true;// decide to begin refresh page data

    // key control start
    View.OnClickListener arrowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isClickChangePage = true;
            switch (v.getId()) {

            default:
                break;
            }
        }
    };

    // pageContent start
    private int myCurrentPage = 0;

    /**
     * Created without a Looper argument, so it runs on the creating thread's looper; case 0
     * follows refreshCurrentPageData and case 1 follows setBack.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

            case 0: {
                ListData[] specialDatas = (ListData[]) msg.obj;
                // A window-wide background overrides the item backgrounds and is loaded only once,
                // because backIsView blocks later refreshes from reloading it.
                if (windowBack != null) {
                    if (!backIsView) {
                        setBackGround(windowBack);
                        backIsView = true;
                    }
                } else {
                    if (specialDatas != null && specialDatas.length > 0) {
                        // && binds tighter than ||, so item 0's background is used after a forward
                        // turn, or on page 0 when the last turn was not backward; a backward turn
                        // uses item 5, the slot setTurnPageFocuseItem focuses. With an empty
                        // turnPageType on a page other than 0, no background is set.
                        if (turnPageType.equals(NEXT_PAGE) || msg.arg1 == 0 && !turnPageType.equals(PREV_PAGE)) {
                            setBackGround(specialDatas[0].getBackground());
                        } else if (turnPageType.equals(PREV_PAGE)) {
                            setBackGround(specialDatas[5].getBackground());
                        }
                    }
                }

                // One-based page number compared with total, where true hides an arrow: with total
                // 3, page 0 hides the left arrow, page 2 hides the right one and page 1 shows
                // both; with total 1 both are hidden.
                int index = msg.arg1 + 1;
                if (index == 1) { // begin page : invisible arrow left
                    if (index == total) { // also the last page : invisible arrow right
                        setArrowViewState(true, true);
                    } else {
                        setArrowViewState(true, false);
                    }
                } else { // later page: visible arrow left, arrow right hidden on the last page
                    if (index == total) {
                        setArrowViewState(false, true);
                    } else {
                        setArrowViewState(false, false);
                    }
                }

                break;
            }

            // URL posted by setBack while an item handles a key.
            case 1: {
                Bundle bundle = msg.getData();
                String url = bundle.getString("url");
                if (url != null) {
                    setBackGround(url);
                }
            }
                break;

            default:
                break;
            }
        }
    };

    /**
     * turnPageType becomes NEXT_PAGE or PREV_PAGE on a turn and stays empty until the first one;
     * it is compared with equals.
     */
    private String NEXT_PAGE = "next_page";
    private String PREV_PAGE = "prev_page";
    private String turnPageType = "";

    public SpecialContentLayout(Context context, int w, int h, int rowSize, int pageCount) {
        super(context);

        this.w = w;
        this.h = h;
        this.rowSize = rowSize;
        this.pageCount = pageCount;
        mContext = context;

        // check the children mode start
        String childrenMode = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.DETAIL_IS_CHILD);
        // Children mode is on only when the theme value is exactly "true"; because isChildren is
        // static, the last constructed layout sets it for all.
        if (childrenMode != null) {
            if (childrenMode.equals("true")) {
                isChildren = true;
            } else {
                isChildren = false;
            }
        } else {
            isChildren = false;
        }
        // check the children mode end

        initUI();

        ChangeFonts.changeViewFonts(this);
    }

    /**
     * Views are added back to front: the fixed top image, bgLayout where loaded backgrounds go,
     * the bottom image, the flipper, then the arrows on top. The page ids 1 and 2 set here are
     * what getCurrentPage and getNextPage test.
     */
    public void initUI() {

        ImageView bgImage = new ImageView(mContext);
        bgImage.setImageResource(R.drawable.special_hbg);
        addView(bgImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bgLayout = new FrameLayout(mContext);
        addView(bgLayout);

        // 初始化 FlipperTurn Page
        pageContent = new SpecialFlipper(SkyContext.context);
        pageLayout_1 = new SpecialContentListLayout(mContext, w, h, rowSize, pageCount);
        pageLayout_2 = new SpecialContentListLayout(mContext, w, h, rowSize, pageCount);
        pageLayout_1.setId(1);
        pageLayout_2.setId(2);
        // 设置监听事件 ，tab的分页切换
        pageLayout_1.setOnTurnPageListener(this);
        pageLayout_1.setOnTurnItemListener(this);
        pageLayout_2.setOnTurnPageListener(this);
        pageLayout_2.setOnTurnItemListener(this);

        List<SpecialContentListLayout> childs = new ArrayList<SpecialContentListLayout>();
        childs.add(pageLayout_1);
        childs.add(pageLayout_2);
        pageContent.setChilds(childs);
        pageContent.setFocusable(false);
        pageContent.setAnimListener(this);

        // add the bottom background image
        ImageView im = new ImageView(SkyContext.context);
        im.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.beijing));
        FrameLayout.LayoutParams backContentLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        backContentLp.gravity = Gravity.BOTTOM;
        addView(im, backContentLp);

        // add arrow view
        arrow_Right = new ImageView(SkyContext.context);
        arrow_Left = new ImageView(SkyContext.context);
        arrow_Left.setId(1234);
        arrow_Right.setId(2234);

        // add key contrl
        arrow_Right.setOnClickListener(arrowListener);
        arrow_Left.setOnClickListener(arrowListener);

        // add arrow images
        arrow_Right.setBackgroundResource(R.drawable.arrow_right);
        arrow_Left.setBackgroundResource(R.drawable.arrow_left);

        FrameLayout.LayoutParams shenzibg_right_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        shenzibg_right_params.topMargin = MoviePlatformActivity.getResolutionValue(985);
        shenzibg_right_params.leftMargin = MoviePlatformActivity.getResolutionValue(37);
        FrameLayout.LayoutParams shenzibg_left_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        shenzibg_left_params.topMargin = MoviePlatformActivity.getResolutionValue(985);
        shenzibg_left_params.leftMargin = MoviePlatformActivity.getResolutionValue(1827);

        FrameLayout.LayoutParams shenzi_right_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, MoviePlatformActivity.getResolutionValue(1000));
        shenzi_right_params.leftMargin = MoviePlatformActivity.getResolutionValue(60);
        FrameLayout.LayoutParams shenzi_left_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, MoviePlatformActivity.getResolutionValue(1000));
        shenzi_left_params.leftMargin = MoviePlatformActivity.getResolutionValue(1850);

        FrameLayout.LayoutParams pageContentLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        addView(pageContent, pageContentLp);

        FrameLayout.LayoutParams arrow_right_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        arrow_right_params.leftMargin = MoviePlatformActivity.getResolutionValue(1849);
        arrow_right_params.topMargin = MoviePlatformActivity.getResolutionValue(720);
        FrameLayout.LayoutParams arrow_left_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        arrow_left_params.leftMargin = MoviePlatformActivity.getResolutionValue(55);
        arrow_left_params.topMargin = MoviePlatformActivity.getResolutionValue(720);

        // add left and right arrow view
        arrow_Left.setVisibility(View.INVISIBLE);

        // The left arrow starts hidden because the first page shown is page 0.
        addView(arrow_Left, arrow_left_params);
        addView(arrow_Right, arrow_right_params);

    }

    public void setBackGround(String backUrl) {
        ImageLoader.loadBackgroundDrawabel(backUrl, mContext, bgLayout, -1);
    }

    /**
     * Rounds up: 14 items with pageCount 6 give total 3 and lastPageCount 2, 12 items give total 2
     * and lastPageCount 0, and 0 items give total 0.
     */
    private void setPageCount(int all) {
        total = all / pageCount;
        lastPageCount = all % pageCount;
        if (lastPageCount > 0) {
            total += 1;
        }
    }

    /**
     * true hides an arrow and false shows it; INVISIBLE keeps its layout space, so the grid does
     * not shift.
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
     * Chooses the page by the flipper's current view id, 1 or 2 as set in initUI, and returns null
     * for any other id.
     */
    public SpecialContentListLayout getCurrentPage() {
        SpecialContentListLayout curentPage = null;
        if (pageContent.getCurrentView().getId() == 1) {
            curentPage = pageLayout_1;
        } else if (pageContent.getCurrentView().getId() == 2) {
            curentPage = pageLayout_2;
        }
        return curentPage;
    }

    /**
     * Interrupting ends an older thread only while it is still waiting for the animation.
     */
    public void refreshCurrentPageData(ListData[] specialDatas, int currentPage, int allCount, int focusId, String backUrl) {
        if (thread != null) {
            thread.interrupt();
        }

        System.out.println(allCount + ">>>>>>>>>>>>>>>>" + currentPage);
        windowBack = backUrl;
        // The message is queued, not handled at once; on the handler's own thread, case 0 runs
        // after setPageCount below, so the arrows see the new total.
        Message me = new Message();
        me.obj = specialDatas;
        me.what = 0;
        me.arg1 = currentPage;
        handler.sendMessage(me);
        setPageCount(allCount);
        // Holds the data until animIsStop is true, then gives it to whichever page is current at
        // that moment.
        thread = new MyThread(specialDatas, currentPage, total, focusId, backUrl);
        thread.start();
    }

    /**
     * Returns the page that is not current, or null when the current view id is neither 1 nor 2.
     */
    public SpecialContentListLayout getNextPage() {
        SpecialContentListLayout nextPage = null;
        if (pageContent.getCurrentView().getId() == 1) {
            nextPage = pageLayout_2;
        } else if (pageContent.getCurrentView().getId() == 2) {
            nextPage = pageLayout_1;
        }
        return nextPage;
    }

    /**
     * Wraps both ways: with total 3 and lastPageCount 2, going forward from page 2 lands on page 0
     * with six slots, and going back from page 0 lands on page 2 with two slots. myCurrentPage
     * must already hold the page being left; showPrePage sets it, while forward turns rely on the
     * stored value.
     */
    private void requestPageData() {
        if (turnPageType.equals(NEXT_PAGE)) {
            myCurrentPage++;
            if (myCurrentPage >= total) { // the end
                myCurrentPage = 0;
            }

            if (myCurrentPage + 1 == total && lastPageCount > 0) {
                getCurrentPage().initSpecialLayoutItemState(lastPageCount);
            } else {
                getCurrentPage().initSpecialLayoutItemState(pageCount);
            }
        } else if (turnPageType.equals(PREV_PAGE)) {
            myCurrentPage--;
            if (myCurrentPage < 0) { // the begin
                myCurrentPage = total - 1;
            }

            if (myCurrentPage == total - 1 && lastPageCount > 0) {
                getCurrentPage().initSpecialLayoutItemState(lastPageCount);
            } else {
                getCurrentPage().initSpecialLayoutItemState(pageCount);
            }
        }

        // Request RootData
        UIDataApi.getInstance().requestPage(myCurrentPage);
    }

    /**
     * Clears animIsStop before anything else so that a MyThread started meanwhile keeps waiting.
     */
    @Override
    public boolean onAnimStart() {
        animIsStop = false;
        requestPageData();
        setTurnPageFocuseItem();
        return false;
    }

    public void setCurrentPageFocusItem(int focusID) {
        getCurrentPage().setItemFocus(focusID);
    }

    /**
     * Forward: slot 10 is focused only when the turn came from an id above 5 and the new page has
     * more than six visible items; otherwise slot 0. Backward: slot 5. An empty turnPageType sets
     * no focus.
     */
    private void setTurnPageFocuseItem() {
        int currentItemCount = getCurrentPage().getVisibleItemCount();
        System.out.println(currentItemCount + ">>>>>>>>>>>" + lastFocusID);
        if (turnPageType.equals(NEXT_PAGE)) {
            if (lastFocusID > 5) {
                if (currentItemCount > 6) {
                    getCurrentPage().setItemFocus(10);
                } else {
                    getCurrentPage().setItemFocus(0);
                }
            } else {
                getCurrentPage().setItemFocus(0);
            }
        } else if (turnPageType.equals(PREV_PAGE)) {
            getCurrentPage().setItemFocus(5);
        }
    }

    /**
     * Releases any MyThread waiting in its polling loop.
     */
    @Override
    public boolean onAnimEnd() {

        animIsStop = true;
        handler.sendEmptyMessageDelayed(4, 100);
        return false;
    }

    /**
     * The result tells the list page whether the key was used. Before the last page, only id 5
     * turns forward; other ids return false and the list moves focus itself. On the last page
     * nothing turns: the key is used only at id lastPageCount - 1, e.g. id 1 when lastPageCount is
     * 2, and with a full last page (lastPageCount 0) the result is always false.
     */
    @Override
    public boolean showNextPage(final int id, final int currentPagePosition) {
        boolean isSwitch = true;
        if (currentPagePosition != total - 1) {
            if (id == 4 + 1) {
                turnPageType = NEXT_PAGE;
                lastFocusID = id;
                VoiceHash.clearHash(2);
                pageContent.showNextView();
            } else {
                isSwitch = false;
            }
        } else {
            if (id != lastPageCount - 1) {
                isSwitch = false;
            }
        }
        return isSwitch;
    }

    /**
     * Turns back only from id 0 and not on page 0; myCurrentPage is first reset to the caller's
     * page so requestPageData decrements from it.
     */
    @Override
    public boolean showPrePage(final int id, final int currentPagePosition) {
        boolean isSwitch = true;
        if (id == 0 && currentPagePosition != 0) {
            myCurrentPage = currentPagePosition;
            turnPageType = PREV_PAGE;
            lastFocusID = id;
            VoiceHash.clearHash(2);
            pageContent.showPreView();
        } else {
            isSwitch = false;
        }
        return isSwitch;
    }

    /**
     * "NEXT" and "PRVE" act like a page key on slot 5 or slot 0 of the current page; any other
     * word goes to the current page's items.
     */
    public void setOnVoiced(String voice) {
        Log.i("ccapi", "return name is:" + voice);
        if (voice.equals("NEXT")) {
            showNextPage(5, myCurrentPage);
        } else if (voice.equals("PRVE")) {
            showPrePage(0, myCurrentPage);
        } else {
            getCurrentPage().setSpecailContentListVoiced(voice);
        }
    }

    /**
     * Item backgrounds are ignored while a window background is set; otherwise the URL goes
     * through the handler so the load happens on its thread.
     */
    @Override
    public void setBack(String backUrl) {
        if (windowBack == null) {
            Message me = new Message();
            me.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("url", backUrl);
            me.setData(bundle);
            handler.sendMessage(me);
        }
    }

    class MyThread extends Thread {
        int currrentPage;
        int pageTotal;
        ListData[] myMovieDatas;
        String windowBack;

        /**
         * pageTotal comes from the field total, which setPageCount has already updated before this
         * constructor runs.
         */
        public MyThread(ListData[] specialData, int currentPage, int allPageCount, int focusId, String windowBacks) {
            myMovieDatas = specialData;
            currrentPage = currentPage;
            pageTotal = total;
            this.windowBack = windowBacks;
        }

        /**
         * Polls every 10 ms; an interrupt during the wait ends the thread without touching any
         * page. refreshPageData only stores values and posts to the page's own handler, so the
         * views change on that handler's thread.
         */
        @Override
        public void run() {
            try {

                while (true) {
                    if (!animIsStop) {
                        sleep(10);
                    } else {
                        break;
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            if (myMovieDatas == null || myMovieDatas.length <= 0) {
                handler.sendEmptyMessage(3);

            }
            getCurrentPage().refreshPageData(myMovieDatas, currrentPage, pageTotal, windowBack);
            // Clears the shared field only if no newer thread has replaced it.
            if (thread == this) {
                thread = null;
            }
        }
    }

}
