/*
 * Builds a home screen sized from a 1920x1080 design, with a top bar (partner logo, title, search
 * and VIP buttons), a ViewFlipper of two alternating Page2A2B content pages, a page indicator, a
 * category strip and fading arrows. updateCategory fills the category strip, and updateContent
 * resets paging, counts pages and loads the first two pages. Flip requests from the pages come
 * back through flipPage, which refills the hidden child, animates it in and moves the indicator.
 * The two page numbers currently held by the flipper's children are kept in static fields on
 * MoviePlatformActivity, so a page that is already loaded is not refilled.
 */
package com.elraro.movieplatform.view.mainpage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.HomeItemData;
import com.elraro.movieplatform.base.HomePageData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.LoadingView;
import com.elraro.movieplatform.view.PageIndicator;
import com.elraro.movieplatform.view.UIArgs;

import java.util.List;

public class EntrancePage extends FrameLayout implements FlipPageListener, Page2A2B.OnFlipListener,
        SkyCgyLayout.OnArrowSelectedListener {

    /**
     * Design pixel values are divided by div (layout) or dipDiv (text); both are read once when
     * this class is initialised, so later changes to the activity fields are not seen here.
     */
    private static float div = MoviePlatformActivity.resolutionDiv;
    private static float dipDiv = MoviePlatformActivity.dipDiv;
    /**
     * For example, with dipDiv 1.5 the size is (int) (39 / 1.5) = 26, which setTextSize treats as
     * sp.
     */
    private static int btnTextSize = (int) (39 / dipDiv);// 按钮文字大小
    private static int cgyTextSize = (int) (43 / dipDiv);// 栏目文字大小
    /**
     * Public and static; initPagesAndIndex overwrites it with the real page count, and
     * updateContent sets it to 1 when no data is left for a second page.
     */
    public static int page2A2BCount = 10; // 内容页面的页数

    private Context context;
    // 视图
    private LinearLayout cgyMainLayout; // 栏目主布局
    private SkyCgyLayout myCgyLayout; // 栏目
    private ViewFlipper pageFlipper; // 主显示区
    private TextView titleText; // 标题
    private Button searchBtn; // 搜索
    private ImageView providerLogo; // 合作方logo
    private PageIndicator pageIndicator; // 页面指示器
    private LoadingView loadingView; // 加载页面
    private Button vipClubBtn; // VIP按钮
    private Page2A2B page1, page2; // 主内容
    private ImageView arrowLeft, arrowRight; // 主显示区左右箭头
    private ImageView arrowLeft1, arrowRight1; // 栏目左右箭头

    private ListData cgyData; // 当前栏目对应的数据
    private HomePageData homeData; // 当前的主内容

    private int crtPageIndex = 0; // 当前的页码索引
    private int pageCount = 0; // 内容页面的总页数
    /**
     * Entry k holds the data index where page k+1 starts; page 0 always starts at 0.
     */
    private int[] pageIndexes = new int[10]; // 保存各页起始数据索引的数组
    private int cgyCount = 0; // 栏目的总个数
    private int cgyFocusIndex = 0; // 栏目焦点索引

    // 构造函数
    public EntrancePage(Context context, LoadingView loadingView) {
        super(context);
        this.context = context;
        createView();
        // Called after createView so that every child view already exists when fonts are applied.
        ChangeFonts.changeViewFonts(this);
        this.loadingView = loadingView;
    }

    // 创建视图
    private void createView() {
        // 页面大小
        setLayoutParams(new FrameLayout.LayoutParams((int) (1920 / div), (int) (1080 / div)));
        // 顶部布局
        FrameLayout topLayout = new FrameLayout(context);
        topLayout.setPadding((int) (93 / div), (int) (60 / div), (int) (87 / div), 0);
        addView(topLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (219 / div), Gravity.TOP));
        // 合作方logo
        providerLogo = new ImageView(context);
        topLayout.addView(providerLogo, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT));
        // 右侧布局
        LinearLayout rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.RIGHT);
        rightLayout.setPadding(0, 0, 0, 0);
        topLayout.addView(rightLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 搜索、VIP按钮
        LinearLayout.LayoutParams iconBtnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (75 / div));
        iconBtnParams.leftMargin = (int) (12 / div);
        searchBtn = newButton(btnTextSize, Color.WHITE, R.drawable.icon_search_main, R.string.search);
        // Pointing next-focus-left at itself stops D-pad left from leaving the search button, and
        // the VIP button does the same for right.
        searchBtn.setId(101);
        searchBtn.setNextFocusLeftId(searchBtn.getId());
        searchBtn.setOnFocusChangeListener(iconBtnFocusListener);
        searchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CTools.startSearch("", context, false);
            }
        });
        rightLayout.addView(searchBtn, iconBtnParams);
        vipClubBtn = newButton(btnTextSize, Color.WHITE, R.drawable.icon_vipclub_main, R.string.vip_center);
        vipClubBtn.setId(102);
        vipClubBtn.setNextFocusRightId(vipClubBtn.getId());
        vipClubBtn.setOnFocusChangeListener(iconBtnFocusListener);
        vipClubBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CTools.startAccounts(context);
            }
        });
        rightLayout.addView(vipClubBtn, iconBtnParams);
        // 创建标题
        titleText = newTextView((int) (51 / dipDiv), Color.parseColor("#3495d5"));
        topLayout.addView(titleText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        // 主显示区
        pageFlipper = new ViewFlipper(context);
        // Only one content page exists at first; page2 is added in updateContent once a second
        // page has data.
        page1 = new Page2A2B(context);
        page1.setOnFlipListener(this);
        pageFlipper.addView(page1);
        addView(pageFlipper, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 页码指示器
        int v = (int) (18 / div);
        pageIndicator = new PageIndicator(context, PageIndicator.SelectionType.ALPHA_TYPE, R.drawable.page_dot, 55, v * 2 / 3);
        pageIndicator.setChildSize(v, v);
        pageIndicator.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (180 / div);
        params.leftMargin = (int) (9 / div);
        addView(pageIndicator, params);
        // 栏目主布局
        cgyMainLayout = new LinearLayout(context);
        cgyMainLayout.setGravity(Gravity.CENTER);
        // Fixed 1250-pixel strip width; updateCategory switches to WRAP_CONTENT when there are
        // fewer than 7 categories.
        int v1 = (int) (1250 / div);
        params = new FrameLayout.LayoutParams(v1, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (50 / div);
        addView(cgyMainLayout, params);
        // 栏目
        myCgyLayout = new SkyCgyLayout(context);
        cgyMainLayout.addView(myCgyLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        myCgyLayout.setOnCgySelectListener(this);
        // 内容页面翻页监听
        Page2A2B.setFlipPageListener(this);
        // 主显示区左右箭头
        arrowLeft = new ImageView(context);
        arrowLeft.setBackgroundResource(R.drawable.arrow_round_left);
        addView(arrowLeft, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        arrowRight = new ImageView(context);
        arrowRight.setBackgroundResource(R.drawable.arrow_round_right);
        addView(arrowRight, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        // Alpha 0 with zero duration hides the arrows at once while keeping them laid out, so
        // setArrowVisible can fade them in later.
        arrowLeft.animate().alpha(0).setDuration(0);
        arrowRight.animate().alpha(0).setDuration(0);

        // 栏目左右箭头
        arrowLeft1 = new ImageView(context);
        arrowLeft1.setBackgroundResource(R.drawable.arrow_round_left);
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The category arrows sit at absolute design positions (y 960, x 250 and 1616), on either
        // side of the strip.
        params.topMargin = (int) (960 / div);
        params.leftMargin = (int) (250 / div);
        addView(arrowLeft1, params);
        arrowRight1 = new ImageView(context);
        arrowRight1.setBackgroundResource(R.drawable.arrow_round_right);
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (960 / div);
        params.leftMargin = (int) (1616 / div);
        addView(arrowRight1, params);
        arrowLeft1.animate().alpha(0).setDuration(0);
        arrowRight1.animate().alpha(0).setDuration(0);
    }

    private void setArrowVisible(ImageView arrowImage, boolean visible) {
        // Cancelling the running fade lets the new one start from the current alpha, so quick
        // show/hide toggles do not pile up.
        arrowImage.animate().cancel();
        float f = visible ? 1.0f : 0;
        arrowImage.animate().alpha(f).setDuration(200);


    }

    private OnFocusChangeListener iconBtnFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                view.setBackgroundResource(R.drawable.icon_btn_focus_bg);
            } else {
                view.setBackgroundDrawable(null);
            }
            // Changing the background can replace the view's padding with the drawable's own
            // padding, so the padding from newButton is set again after each change.
            view.setPadding((int) (5 / div), 0, (int) (15 / div), 0);
        }
    };

    /**
     * left is a drawable resource drawn to the left of the text; the other compound slots get 0,
     * so they stay empty.
     */
    private Button newButton(int textSize, int textColor, int left, int strId) {
        Button btn = new Button(context);
        btn.setTextSize(textSize);
        btn.setTextColor(textColor);
        btn.setText(strId);
        btn.setCompoundDrawablePadding((int) (12 / div));
        btn.setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
        btn.setBackgroundDrawable(null);
        btn.setPadding((int) (5 / div), 0, (int) (15 / div), 0);
        return btn;
    }

    private TextView newTextView(int textSize, int textColor) {
        TextView text = new TextView(context);
        text.setTextSize(textSize);
        text.setTextColor(textColor);
        text.setSingleLine();
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * 更新栏目数据
     *
     * @param cgyData
     */
    public void updateCategory(ListData cgyData) {
        // The strip is hidden first; on null or empty data it stays hidden and the previous
        // cgyData and cgyCount are kept.
        myCgyLayout.setVisibility(View.INVISIBLE);
        if (cgyData == null || cgyData.getLists() == null || cgyData.getLists().size() == 0) {
            return;
        }
        this.cgyData = cgyData;
        cgyCount = cgyData.getLists().size();
        if (cgyCount < 7) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cgyMainLayout.getLayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            cgyMainLayout.setLayoutParams(params);
        }
        // 初始化栏目视图中的数据
        myCgyLayout.initViewData(cgyData);
        // Focus starts on the middle category, e.g. index 2 of 5 or index 3 of 6.
        myCgyLayout.initFocusItem(cgyCount / 2);
        myCgyLayout.setVisibility(View.VISIBLE);
        updateLogo();
    }

    /**
     * 更新主要内容
     *
     * @param contentData
     */
    public void updateContent(HomePageData contentData) {
        //loading完毕，设置消失
        if (loadingView != null) loadingView.setVisibility(View.GONE);

        homeData = contentData;
        crtPageIndex = 0; // 将当前页的页码复位
        // initPagesAndIndex sets pageCount; the array is then created again with pageCount+2
        // zeros, so its entries come only from Page2A2B.update results as pages load.
        initPagesAndIndex(); // 总计页数和起始索引
        pageIndexes = new int[pageCount + 2]; // 重新创建起始索引的数组
        // 第一个主显示页面
        int tmp = page1.update(0, contentData, 0);
        if (tmp != -1) pageIndexes[0] = tmp;
        // A second page is filled only when the first page did not use up the data list.
        if (pageIndexes[0] < contentData.getDataList().size()) {
            if (page2 == null) {
                page2 = new Page2A2B(context);
                page2.setOnFlipListener(this);
                pageFlipper.addView(page2);
            }
            tmp = page2.update(1, contentData, pageIndexes[0]);
            if (tmp != -1) pageIndexes[1] = tmp;
        } else {
            page2A2BCount = 1;
        }
        // 显示第一个页
        pageFlipper.setDisplayedChild(0);
        updateLogo();

        // 立即设置第一个焦点
        page1.setSelectedBlock(Direction.LEFT, 0, 1);
    }

    /**
     * 初始化页数和每页开始的数据索引
     */
    private void initPagesAndIndex() {
        pageCount = 0;
        // There is at most one page break per item, so size+1 slots are always enough.
        pageIndexes = new int[homeData.getDataList().size() + 1];
        int itemCount = 0; // 一页中项目的个数
        for (int i = 0; i < homeData.getDataList().size(); i++) { // 遍历所有数据项，计算相关参数
            HomeItemData itemData = (HomeItemData) homeData.getDataList().get(i);
            String layoutId = itemData.getLayoutId(); // 获取布局ID
            // Items with no layout ID or no block list are skipped and take no slot.
            if (layoutId == null) continue;
            List<ListData> blockList = itemData.getDataList();
            if (blockList == null) continue;

            // 检查是否超出一页，如果这一项超出了一页，就直接转到下一页
            if (itemCount >= 3 && (layoutId.equals("a_1_2") || layoutId.equals("a_2_1") || itemCount >= 4)) {
                // 记录新一页的起始数据索引
                pageIndexes[pageCount] = i;
                pageCount++;
                itemCount = 0;
            }

            // [a_1_2]、[a_2_1] 占两个位置，其余布局占一个
            if (layoutId.equals("a1") || layoutId.equals("a_1_3") || layoutId.equals("a1_1_2") || layoutId.equals("a1_2_1")) {
                itemCount += 1;
            } else if (layoutId.equals("a_1_2") || layoutId.equals("a_2_1")) {
                itemCount += 2;
            } else if (layoutId.equals("b_2")) {
                itemCount += 1;
            } else if (layoutId.equals("b4")) {
                itemCount += 1;
            } else if (layoutId.equals("b_1_2")) {
                itemCount += 1;
            } else if (layoutId.equals("b_2_1")) {
                itemCount += 1;
            }
        }

        // The last page is counted here even if it is partly filled, so pageCount is at least 1,
        // even for an empty list.
        pageCount += 1;
        pageIndicator.setPageCount(pageCount);
        pageIndicator.setPageIndex(0);
        page2A2BCount = pageCount;
    }

    /**
     * 更新合作方logo
     */
    private void updateLogo() {
        // With no company set, the logo is hidden and the method returns before any drawable is
        // touched.
        if (MyApplication.getInstance().getCompany() == null || MyApplication.getInstance().getCompany().length() == 0) {
            providerLogo.setVisibility(View.INVISIBLE);
            return;
        }
        providerLogo.setVisibility(View.VISIBLE);
        String s = MyApplication.getInstance().getCompany().trim();
        // The qq logo is set as a background while the others are set as an image, so both are
        // cleared to stop an old logo from staying behind the new one.
        providerLogo.setImageDrawable(null);
        providerLogo.setBackgroundDrawable(null);
        if (s.equals(UIArgs.youpeng)) {
            providerLogo.setImageResource(R.drawable.logo_youpeng);
        } else if (s.equals(UIArgs.youku)) {
            providerLogo.setImageResource(R.drawable.logo_youku);
        } else if (s.equals(UIArgs.iqiyi)) {
            providerLogo.setImageResource(R.drawable.logo_iqiyi);
        } else if (s.equals(UIArgs.qq)) {
            providerLogo.setBackgroundResource(R.drawable.qqtv);
        } else {
            providerLogo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void flipPage(Direction direction, float value, float direValue) {
        if (direction == Direction.LEFT) { // 向左翻页
            if (crtPageIndex > 0) {
                int crtChildIndex = pageFlipper.getDisplayedChild();
                // With two children, 1 - current index is the hidden child, which is the one
                // refilled and shown.
                Page2A2B page = (Page2A2B) pageFlipper.getChildAt(1 - crtChildIndex);
                int startIndex = 0;
                // Page crtPageIndex-1 starts at pageIndexes[crtPageIndex-2]; for example, going
                // from page 3 back to page 2 uses pageIndexes[1], and going back to page 0 uses 0.
                if (crtPageIndex >= 2) startIndex = pageIndexes[crtPageIndex - 2];
                // After a flip, the two children hold the pages recorded in hasDataPage_1 and
                // hasDataPage_2; if the target page is one of them, the hidden child already shows
                // it and is not reloaded.
                if (crtPageIndex - 1 != MoviePlatformActivity.hasDataPage_1 && crtPageIndex - 1 != MoviePlatformActivity.hasDataPage_2) {
                    page.update(crtPageIndex - 1, homeData, startIndex);
                }
                MoviePlatformActivity.hasDataPage_1 = crtPageIndex;
                MoviePlatformActivity.hasDataPage_2 = crtPageIndex - 1;
                pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_leftright));
                Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.in_leftright);
                // The page comes in from the left, so its selection is set as if entered from its
                // right edge; the right flip does the reverse.
                inAnim.setAnimationListener(new InAnimListener(page, Direction.RIGHT, value, direValue));
                pageFlipper.setInAnimation(inAnim);
                pageFlipper.setDisplayedChild(1 - crtChildIndex);
                crtPageIndex -= 1;
                pageIndicator.setPageIndex(crtPageIndex);
            }
        } else if (direction == Direction.RIGHT) { // 向右翻页
            // The guard blocks flipping past the last page; with a single page, flipping in either
            // direction does nothing.
            if (crtPageIndex < (pageCount - 1)) {
                int crtChildIndex = pageFlipper.getDisplayedChild();
                Page2A2B page = (Page2A2B) pageFlipper.getChildAt(1 - crtChildIndex);
                if (crtPageIndex + 1 != MoviePlatformActivity.hasDataPage_1 && crtPageIndex + 1 != MoviePlatformActivity.hasDataPage_2) {
                    // Loading page crtPageIndex+1 also records where page crtPageIndex+2 starts.
                    int tmp = page.update(crtPageIndex + 1, homeData, pageIndexes[crtPageIndex]);
                    if (tmp != -1) pageIndexes[crtPageIndex + 1] = tmp;
                }
                MoviePlatformActivity.hasDataPage_1 = crtPageIndex;
                MoviePlatformActivity.hasDataPage_2 = crtPageIndex + 1;
                pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_rightleft));
                Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.in_rightleft);
                inAnim.setAnimationListener(new InAnimListener(page, Direction.LEFT, value, direValue));
                pageFlipper.setInAnimation(inAnim);
                pageFlipper.setDisplayedChild(1 - crtChildIndex);
                crtPageIndex += 1;
                pageIndicator.setPageIndex(crtPageIndex);
            } else {
                Log.i("2a2bcount", "count = " + page2A2BCount);
            }
        }
    }

    @Override
    public void setArrowImageVisible(boolean isLeft, boolean visible) {
        if (isLeft) {
            setArrowVisible(arrowLeft, visible);
        } else {
            setArrowVisible(arrowRight, visible);
        }
    }

    /**
     * Holds the selection to apply to the incoming page and applies it when the in-animation
     * starts, so focus is there while the page slides in.
     */
    public class InAnimListener implements Animation.AnimationListener {
        private Page2A2B page;
        private Direction direction;
        private float index;
        private float range;

        public InAnimListener(Page2A2B page, Direction direction, float index, float range) {
            this.page = page;
            this.direction = direction;
            this.index = index;
            this.range = range;
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            page.setSelectedBlock(direction, index, range);
        }
    }

    @Override
    public void onLiftFlip() {
        // Both flip callbacks forward to flipPage with value 0; only the range passed on to
        // setSelectedBlock differs.
        flipPage(Direction.LEFT, 0, 0.333f);
    }

    @Override
    public void onRightFlip() {
        flipPage(Direction.RIGHT, 0, 0.5f);
    }

    @Override
    public void onDownEvent() {
        // Moving down returns focus to the middle category, the same index used by updateCategory.
        if (cgyCount > 0) {
            myCgyLayout.setItemFocus(cgyCount / 2);
        }
    }

    @Override
    public void setCgyArrowVisible(int type) {
        // 0 shows both category arrows, 1 only the left, 2 only the right, 3 neither; any other
        // value leaves them unchanged.
        switch (type) {
            case 0:
                setArrowVisible(arrowLeft1, true);
                setArrowVisible(arrowRight1, true);
                break;
            case 1:
                setArrowVisible(arrowLeft1, true);
                setArrowVisible(arrowRight1, false);
                break;
            case 2:
                setArrowVisible(arrowLeft1, false);
                setArrowVisible(arrowRight1, true);
                break;
            case 3:
                setArrowVisible(arrowLeft1, false);
                setArrowVisible(arrowRight1, false);
                break;
        }
    }

    // 用语音控制焦点
    public void setEntrancePageVoiced(String voiceStr) {
        // voiceStr must not be null. The exact words for search and account click those buttons,
        // and any other phrase goes to the category strip.
        if (voiceStr.equals("搜索")) {
            searchBtn.requestFocus();
            searchBtn.performClick();
        } else if (voiceStr.equals("账户")) {
            vipClubBtn.requestFocus();
            vipClubBtn.performClick();
        }else{
            myCgyLayout.setGuideVoiced(voiceStr);
        }
    }
}
