/*
 * Builds and drives a TV-style detail screen for one media item. The screen has a poster with
 * corner tags and a price badge, a title row, a six-cell info grid, a clipped synopsis with a
 * more-details button, and play and like buttons with counts. Below these sits either an episode
 * picker or a recommendation grid. The constructor builds the view tree once, and
 * refreshCenterLayout moves the same children between vertical and horizontal arrangements. A
 * caller sets the expected id with setDataId, then passes data to update, which ignores data for
 * any other id; it later feeds updateRecommend and the refreshEpisodeView methods. Clicks,
 * touches, voice commands and dialog callbacks run through btnClickListener, and collect results
 * come back through mHandler into the like button state.
 */
package com.elraro.movieplatform.view.detailview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.ui.api.SkyDialogView;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;
import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.media.handler.SkyMediaOperatePathDefs;
import com.elraro.movieplatform.DetailInfoActivity;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.DetailData;
import com.elraro.movieplatform.data.DetailDataApi;
import com.elraro.movieplatform.data.MediaUIControl;
import com.elraro.movieplatform.data.PageData;
import com.elraro.movieplatform.data.SkyCollectBrowser;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.data.UserDataUtil;
import com.elraro.movieplatform.historydb.HistoryLocalOperator;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.ImageLoader;
import com.elraro.movieplatform.view.CommonMethods;
import com.elraro.movieplatform.view.UIArgs;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView;
import com.elraro.movieplatform.view.page.SkyPageContentLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the episode-item, dialog-key and collect add/delete callback interfaces, so the
 * episode picker, the 4K confirmation dialog and the collect service all report back into this
 * view, which owns the focus and button state they change.
 */
public class DetailUIView extends FrameLayout implements EpisodesView.OnItemOnKeyListener,
        SkyDialogView.OnDialogOnKeyListener, SkyCollectBrowser.OnAddCollectListener,
        SkyCollectBrowser.onDelCollectListener {

    /**
     * Scale divisors copied once when the class loads: design pixel values are divided by div for
     * layout sizes and by dipDiv for text sizes. For example, with div = 1.5 a 540 design width
     * becomes (int)(540 / 1.5) = 360. Both are static primitive copies, so a later change in the
     * activity's fields does not reach them.
     */
    private static float div = MoviePlatformActivity.resolutionDiv;
    private static float dipDiv = MoviePlatformActivity.dipDiv;
    /**
     * Context passed to the constructor; every child view built here and every string lookup uses
     * it.
     */
    private Context context;
    // 占位图片
    private FrameLayout posterLayout;
    /**
     * Bottom layer of posterLayout; initLoadingView empties and refills it with the loading
     * placeholder each time the center area is rebuilt.
     */
    private FrameLayout posterLayout_bg;

    private ImageView posterImage;
    /**
     * Price badge in the poster's top-left corner; update shows it only when the data has a
     * current price, and mHandler fills priceText afterwards.
     */
    private FrameLayout frss;
    private TextView priceText;

    /**
     * detailInfoText is the three-line synopsis in the detail column; detailInfoText1 is an
     * invisible copy added to the root at full column width, rebuilt on each update and used only
     * to count how many lines the whole synopsis wraps to.
     */
    private TextView detailInfoText, detailInfoText1;
    // 标题和评分等信息
    private LinearLayout titleLayout;
    private AlwaysMarqueeTextView titleText;
    private ImageView providerLogo;
    private TextView ratingText;
    private RelativeLayout infoLayout;
    private TextView moreInfo;
    /**
     * The six info cells in creation order; their ids run from 102 to 107 so RelativeLayout rules
     * can refer to them without clashing with the button ids 1 to 4.
     */
    private List<TextView> infoTextList;
    private final int infoCount = 6;
    /**
     * Button ids compared in btnClickListener and btnTouchListener to tell the pressed view apart;
     * each must stay distinct from the others and from the info cell ids.
     */
    private final int DETAIL_TEXT_ID = 4;
    private LinearLayout detailLayout;
    private ImageView detailImageView, detailImageView1;
    // 中间区域
    private FrameLayout centerLayout;
    // 播放、收藏按钮
    private LinearLayout btnLayout;
    /**
     * Refers to the detail column in vertical mode and to centerLayout in horizontal mode;
     * refreshCenterLayout reassigns it on every rebuild.
     */
    private View bigBgView;
    private final int PLAY_BTN_ID = 1;
    private IconButton playButton;
    private final int EPISODES_BTN_ID = 2;
    /**
     * Shown in the bottom area when there is nothing to recommend; it is public, so code outside
     * this view can reach it.
     */
    public TextView noRecommendTipText;
    private LinearLayout dividerLayout;
    private FrameLayout episodesLayout;
    // 猜你喜欢
    public SkyPageContentLayout recommendLayout;
    private final int LIKE_BTN_ID = 3;
    private IconButton likeButton;
    private TextView playCountText;
    private TextView likeCountText;
    /**
     * Created by update or the episode handlers, and replaced whenever the data's segmentStyle
     * differs from the style it was built with.
     */
    private EpisodesView episodeView;
    private PlotInfoView plotInfoView;
    /**
     * Confirmation dialog for 4K playback; this view is registered as its key listener and
     * receives its two button callbacks.
     */
    private SkyDialogView dialog;

    private DetailData data;
    /**
     * Guards against starting playback twice: set when play is requested, cleared by update and
     * refreshPlayBtnStatus.
     */
    private boolean isPlay;
    /** The children set aside while the failure text shows; null otherwise. */
    private View[] setAside;
    /**
     * Index of the last watched child item as a decimal string, read from local history; when it
     * is non-empty, play resumes that item and the play label shows the index plus one.
     */
    private String historyData;
    private HistoryLocalOperator userApi;
    /**
     * Full-screen dialog whose content, dlgLayout, is emptied and refilled with either the episode
     * picker or the synopsis view each time it opens.
     */
    private Dialog dlg;
    private LinearLayout dlgLayout;
    // 当前详情id
    private String crtDataId;
    /**
     * Text sizes computed once from dipDiv, e.g. with dipDiv = 1.5 the detail size is (int)(30 /
     * 1.5) = 20 and the button size (int)(36 / 1.5) = 24.
     */
    private static int detailTextSize = (int) (30 / dipDiv);
    private static int btnTextSize = (int) (36 / dipDiv);

    /**
     * Child theme flag. It is static, so every instance sees the value the most recently built
     * instance read. When set it adds the child background, keeps the info cells fully opaque,
     * hides the like button and keeps the more-details button hidden.
     */
    public static boolean isChildren = false;
    private ImageView tipLeft_view;
    private ImageView tipRight_view;

    // 竖版图片相关
    private ImageView iQiyiImg;
    private FrameLayout posterimaged_V;
    private FrameLayout posterBg_V;

    // 横版图片相关
    private FrameLayout posterimaged_H;
    private FrameLayout posterBg_H;

    /**
     * Orientation the center area is currently laid out for; it starts true to match the first
     * refreshCenterLayout call, and update rebuilds only when the data's orientation differs.
     */
    private boolean isVertical = true;// 当前为竖版
    private final int titleVerticalWidth = (int) (540 / div);
    private final int subTitleVerticalWidth = (int) (360 / div);

    private final int titleHorizontalWidth = (int) (570 / div);
    private final int subTitleHorizontalWidth = (int) (330 / div);

    /**
     * Current title and subtitle widths, switched between the vertical and horizontal values by
     * refreshCenterLayout.
     */
    private int titleWidth = titleVerticalWidth;
    private int subTitleWidth = subTitleVerticalWidth;

    private int posterVerticalWidth = (int) (366 / div);
    private int posterHorizontalWidth = (int) (570 / div);
    private int posterHorizontalHeight = (int) (399 / div);
    private int posterVerticalHeight = (int) (516 / div);
    /**
     * One full-width params object shared by several children in both layouts, so changing it
     * changes all of them.
     */
    LinearLayout.LayoutParams wideParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Reads the child theme flag before building, because createView branches on it, then builds
     * the tree and passes the finished tree to ChangeFonts.changeViewFonts.
     */
    public DetailUIView(Context context) {
        super(context);

        // Only the exact string "true" turns the child theme on; null or any other value turns it
        // off.
        String type = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.DETAIL_IS_CHILD);
        if (type != null) {
            if (type.equals("true"))
                isChildren = true;
            else
                isChildren = false;
        } else
            isChildren = false;
        this.context = context;

        // createView must run after context is stored, since every view it builds is created with
        // that field.
        createView();
        ChangeFonts.changeViewFonts(DetailUIView.this);

    }

    @SuppressLint("NewApi")
    private void createView() {
        // The child background is added first so it is drawn beneath every later child of the
        // root.
        if (isChildren) {
            FrameLayout detailbg = new FrameLayout(context);
            detailbg.setBackground(getResources().getDrawable(
                    R.drawable.child_bg));
            addView(detailbg);
        }
        // 猜你喜欢
        recommendLayout = new SkyPageContentLayout(context,
                (int) (1950 / div), (int) (535 / div), 204, 294, 1, 7, 50,
                true);
        recommendLayout.setItemTextSize(30);
        recommendLayout.setBottomMenuVisible(false);
        recommendLayout.setTopTitleVisible(false);
        recommendLayout.setVisibility(View.INVISIBLE);
        // The recommendation grid is anchored to the bottom of the root and shifted 63 design
        // pixels left; it starts invisible until updateRecommend has a non-empty page.
        FrameLayout.LayoutParams recommendParams = new FrameLayout.LayoutParams(
                (int) (1950 / div), (int) (535 / div), Gravity.BOTTOM);
        recommendParams.leftMargin = (int) (-63 / div);
        addView(recommendLayout, recommendParams);

        // Vertical column holding the provider logo, the center area and the recommendations
        // heading, padded 100 design pixels on each side and 54 at the top.
        LinearLayout upLayout = new LinearLayout(context);
        upLayout.setOrientation(LinearLayout.VERTICAL);
        posterBg_V = new FrameLayout(context);
        posterBg_H = new FrameLayout(context);

        posterimaged_V = new FrameLayout(context);
        posterimaged_H = new FrameLayout(context);

        detailLayout2 = new FrameLayout(context);

        detailImageView1 = new ImageView(context);
        addView(upLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        upLayout.setPadding((int) (100 / div), (int) (54 / div),
                (int) (100 / div), 0);
        upLayout.setGravity(Gravity.LEFT);

        providerLogo = new ImageView(context);
        upLayout.addView(providerLogo, new LinearLayout.LayoutParams(
                (int) (270 / div), (int) (68 / div)));

        centerLayout = new FrameLayout(context);

        // Center area height is the vertical poster height plus 20 design pixels; with div = 1.5
        // that is (int)(516 / 1.5) = 344 plus (int)(20 / 1.5) = 13, giving 357.
        upLayout.addView(centerLayout, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, posterVerticalHeight
                + (int) (20 / div)));

        // 占位图片
        posterLayout = new FrameLayout(context);
        // Poster stack, bottom to top: loading placeholder, center-cropped poster image, price
        // badge, then the two corner tag images.
        posterLayout_bg = new FrameLayout(context);
        posterLayout.addView(posterLayout_bg, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        posterImage = new ImageView(context);
        posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        posterLayout.addView(posterImage, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));

        // Badge content: a currency sign with priceText laid over it 34 design pixels to the right
        // and 4 up; the price string itself is filled later by mHandler.
        FrameLayout frs=new FrameLayout(context);
        frss=new FrameLayout(context);
        frss.setBackgroundResource(R.drawable.price);
        TextView pri=new TextView(context);
        pri.setText("￥  ");
        pri.setTextSize((int) (25 / dipDiv));
        pri.setTextColor(0xffffffff);
        pri.setPadding(0, (int) (7 / div), 0, 0);
        frs.addView(pri);
        priceText = newTextView(btnTextSize, 0xffffffff);
        FrameLayout.LayoutParams l=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        l.leftMargin=(int) (34 / div);
        l.topMargin=-(int) (4 / div);
        frs.addView(priceText,l);

        FrameLayout.LayoutParams lps=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        lps.gravity=Gravity.LEFT;
        frss.addView(frs,lps);

        FrameLayout.LayoutParams lpss=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        lpss.gravity=Gravity.CENTER;

        // The badge box is 100 by 49 design pixels at the poster's left edge, 20 below its top.
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams((int) (100 / div), (int) (49 / div));
        lp.gravity=Gravity.LEFT;
        lp.topMargin=(int) (20 / div);
        posterLayout.addView(frss,lp);

        // Corner tag slots, left and right, filled by update from the data's tag-image map.
        tipLeft_view = new ImageView(context);
        tipLeft_view.setScaleType(ImageView.ScaleType.FIT_START);
        FrameLayout.LayoutParams tipLeft_params = new FrameLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(107),
                MoviePlatformActivity.getResolutionValue(107));
        tipLeft_params.gravity = Gravity.LEFT | Gravity.TOP;
        posterLayout.addView(tipLeft_view, tipLeft_params);

        tipRight_view = new ImageView(context);
        tipRight_view.setScaleType(ImageView.ScaleType.FIT_START);
        FrameLayout.LayoutParams tipRight_params = new FrameLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(107),
                MoviePlatformActivity.getResolutionValue(107));
        tipRight_params.gravity = Gravity.RIGHT | Gravity.TOP;
        posterLayout.addView(tipRight_view, tipRight_params);

        // 右侧介绍
        int detailBorder = (int) (20 / div);
        // Inner text padding is the difference of two separately truncated values; with div = 1.5
        // that is (int)(27 / 1.5) = 18 minus (int)(20 / 1.5) = 13, giving 5.
        int textPadding = (int) (27 / div) - detailBorder;

        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
                (int) (1338 / div), posterVerticalHeight);
        detailParams.leftMargin = (int) (15 / div);

        // 标题栏
        titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleLayout.setPadding(textPadding, 0, textPadding, (int) (15 / div));

        titleText = new AlwaysMarqueeTextView(context);
        CommonMethods.setTextProperty(titleText, (int) (72 / dipDiv),
                0xFFFFFFFF, 0, 0, 0, 0);
        titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleLayout.addView(titleText, new LinearLayout.LayoutParams(
                (int) (1100 / div), (int) (80 / div)));
        // Provider badge added directly to the root at a fixed offset; update shows, hides and
        // moves it according to the data's provider and orientation.
        iQiyiImg = new ImageView(context);
        FrameLayout.LayoutParams wideParamss = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        wideParamss.leftMargin = (int) (1320 / div);
        wideParamss.topMargin = (int) (130 / div);
        iQiyiImg.setImageResource(R.drawable.aiqiyi);

        addView(iQiyiImg, wideParamss);
        // Rating text takes the rest of the title row and is right-aligned, so it sits at the far
        // end after the title.
        ratingText = newTextView((int) (45 / dipDiv), 0xFFFF942A);
        ratingText.setGravity(Gravity.RIGHT);
        titleLayout.addView(ratingText, wideParams);

        // 信息
        infoLayout = new RelativeLayout(context);
        infoLayout.setPadding(textPadding, textPadding / 2, textPadding,
                textPadding / 2);

        // Lays the six cells out as a two-column grid: even indexes form a left column 315 design
        // pixels wide, and odd indexes fill the rest. Tracing it: 0 is top-left, 1 sits right of
        // 0, 2 below 0, 3 below 1 and aligned with its left edge, 4 below 2, and 5 below 3. Rows
        // after the first get double top spacing.
        infoTextList = new ArrayList<TextView>();
        for (int i = 0; i < infoCount; i++) {
            TextView text;
            if (!isChildren) {
                text = newTextView(detailTextSize, 0xFFFFFFFF);
                text.setAlpha(0.6f);
            } else {
                text = newTextView(detailTextSize, 0xFFFFFFFF);
            }
            // Each rule below names only cells already in the list, so the ids must be set before
            // later cells are built.
            text.setId(i + 102);
            infoTextList.add(text);
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);

            RelativeLayout.LayoutParams textParams;
            int verticalSpacing = (int) (9 / div);
            if (i % 2 == 0) { // 左列
                textParams = new RelativeLayout.LayoutParams(
                        (int) (315 / div),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    // Left cells carry right padding equal to the text size, keeping a gap before
                    // the right column.
                    text.setPadding(0, verticalSpacing, detailTextSize, 0);
                    textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    text.setPadding(0, verticalSpacing * 2, detailTextSize, 0);
                    textParams.addRule(RelativeLayout.BELOW, infoTextList
                            .get(i - 2).getId());
                }
            } else { // 右列
                textParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (i == 1) {
                    text.setPadding(0, verticalSpacing, 0, 0);
                    textParams.addRule(RelativeLayout.RIGHT_OF, infoTextList
                            .get(i - 1).getId());
                } else {
                    text.setPadding(0, verticalSpacing * 2, 0, 0);
                    int upId = infoTextList.get(i - 2).getId();
                    textParams.addRule(RelativeLayout.BELOW, upId);
                    textParams.addRule(RelativeLayout.ALIGN_LEFT, upId);
                }
            }
            infoLayout.addView(text, textParams);
        }

        // 剧情（简介）
        detailInfoText = newTextView(detailTextSize, UIArgs.DetailColorGray,
                false);
        // The synopsis is capped at three lines with an ellipsis; whether the full text overflows
        // is decided separately from detailInfoText1.
        detailInfoText.setPadding((int) (8 / div), (int) (17 / div), 0, 0);
        detailInfoText.setTextColor(0xFFFFFFFF);
        detailInfoText.setLines(3);
        detailInfoText.setEllipsize(TextUtils.TruncateAt.END);
        detailInfoText.setLineSpacing((int) (8 / div), 1.0f);
        // 底部按钮
        btnLayout = new LinearLayout(context);

        // More-details button; its id routes its clicks to the synopsis dialog, and it stays
        // invisible until the synopsis is found to wrap past three lines.
        moreInfo = new TextView(context);
        moreInfo.setId(DETAIL_TEXT_ID);
        moreInfo.setText("更多详情");
        moreInfo.setTextSize((int) (34 / dipDiv));
        moreInfo.setTextColor(0xFFFFFFFF);
        moreInfo.setAlpha(0.6f);
        moreInfo.setFocusable(true);
        moreInfo.setBackgroundResource(R.drawable.detail_btn_unfocus);
        moreInfo.setGravity(Gravity.CENTER);
        moreInfo.setClickable(true);
        moreInfo.setVisibility(View.INVISIBLE);
        moreInfo.setPadding((int) (40 / div), 0, (int) (40 / div), 0);
        // Swaps the background and opacity on focus, then resets the padding, because applying a
        // background resource with its own padding replaces the view's padding.
        moreInfo.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                TextView text = (TextView) v;
                if (hasFocus) {
                    text.setBackgroundResource(R.drawable.detail_btn_focus);
                    moreInfo.setAlpha(1.0f);
                } else {
                    text.setBackgroundResource(R.drawable.detail_btn_unfocus);
                    moreInfo.setAlpha(0.6f);
                }
                v.setPadding((int) (40 / div), 0, (int) (40 / div), 0);
            }
        });
        moreInfo.setOnClickListener(btnClickListener);
        // One params object, 82 design pixels tall with a 20-pixel right gap, shared by both
        // buttons.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) (82 / div));
        btnParams.rightMargin = (int) (20 / div);
        // Play and like take both a touch and a click listener; the touch listener consumes
        // touches and triggers the click itself.
        playButton = new IconButton(context, R.drawable.play_center,
                R.drawable.play_circle, R.string.play, false);
        playButton.setId(PLAY_BTN_ID);
        playButton.setOnClickListener(btnClickListener);
        playButton.setOnTouchListener(btnTouchListener);
        likeButton = new IconButton(context, R.drawable.icon_like, 0,
                R.string.follow_tv_series, false);
        likeButton.setId(LIKE_BTN_ID);
        likeButton.setOnTouchListener(btnTouchListener);
        likeButton.setOnClickListener(btnClickListener);

        btnLayout.addView(playButton, btnParams);

        btnLayout.addView(likeButton, btnParams);


        // Play and like counts follow the buttons with an 18-pixel margin on each side; update
        // hides each one when its value is blank.
        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        countParams.leftMargin = (int) (18 / div);
        countParams.rightMargin = (int) (18 / div);
        playCountText = newTextView((int) (24 / dipDiv), Color.parseColor("#9d9da1"));
        playCountText.setCompoundDrawablePadding((int) (5 / div));
        playCountText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_play_count, 0, 0, 0);
        btnLayout.addView(playCountText, countParams);
        likeCountText = newTextView((int) (24 / dipDiv), Color.parseColor("#9d9da1"));
        likeCountText.setCompoundDrawablePadding((int) (5 / div));
        likeCountText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_like_count, 0, 0, 0);
        btnLayout.addView(likeCountText, countParams);

        // 猜你喜欢分隔线
        dividerLayout = new LinearLayout(context);
        // Recommendations heading with a trailing divider image; update shows it only in
        // single-item mode.
        dividerLayout.setVisibility(View.INVISIBLE);
        upLayout.addView(dividerLayout);
        TextView dividerText = newTextView(btnTextSize, Color.parseColor("#ffffff"));
        dividerText.setText(R.string.maybe_you_like);
        dividerLayout.addView(dividerText, LayoutParams.WRAP_CONTENT);

        ImageView dividerImage = new ImageView(context);
        dividerImage.setBackground(MyApplication.getInstance().getSkinDrawable(
                R.drawable.divider_right_tail));
        LinearLayout.LayoutParams diviLay = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        diviLay.gravity = Gravity.CENTER_VERTICAL;
        dividerLayout.addView(dividerImage, diviLay);


        // 无推荐数据提示
        if (!isChildren)
            noRecommendTipText = newTextView((int) (54 / dipDiv),
                    UIArgs.DetailColorGray);
        else
            noRecommendTipText = newTextView((int) (54 / dipDiv), 0xffffffff);

        // The tip is centered in a bottom band 435 design pixels tall, overlapping the
        // recommendation grid's slot, and updateRecommend shows only one of the two.
        noRecommendTipText.setGravity(Gravity.CENTER);
        noRecommendTipText.setText(R.string.no_recommend_data);
        noRecommendTipText.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams rcmdTipParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (435 / div), Gravity.BOTTOM);
        addView(noRecommendTipText, rcmdTipParams);

        playButton.requestFocus(); // 确保默认的焦点在播放按钮上

        // 选集、简介对话框
        dlg = new Dialog(context, R.style.dialog);
        // The dialog window is sized to the 1920 by 1080 design canvas and dims the screen behind
        // it by 0.8.
        WindowManager.LayoutParams dlgParams = dlg.getWindow().getAttributes();
        dlgParams.dimAmount = 0.8f;
        dlgParams.width = (int) (1920 / div);
        dlgParams.height = (int) (1080 / div);

        dlg.getWindow().setAttributes(dlgParams);

        dlgLayout = new LinearLayout(context);
        // A dialog's key listener runs before the keys reach its content, so returning true here
        // keeps back, center and enter from the episode picker or synopsis view inside it; other
        // keys pass through.
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // 不区分按下和抬起事件
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER) {
                    dlg.dismiss();
                    return true;
                }
                return false;
            }

        });
        dlg.setContentView(dlgLayout);

        // 选集
        episodesLayout = new FrameLayout(context);
        // Bottom area for the episode picker, sharing the recommendation grid's slot; update shows
        // one or the other.
        episodesLayout.setVisibility(View.INVISIBLE);
        addView(episodesLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (442 / div), Gravity.BOTTOM));
        // The poster frame views are added after the content so they are drawn on top of it;
        // refreshCenterLayout positions and shows the pair for the current orientation.
        addView(posterBg_V);
        addView(posterimaged_V);
        addView(posterBg_H);
        addView(posterimaged_H);

        // The 4K dialog is added last, so it is drawn above every other child.
        dialog = new SkyDialogView(context, true);
        dialog.setOnDialogOnKeyListener(this);
        addView(dialog);

        // Builds the center area for the initial orientation, which is vertical.
        refreshCenterLayout();

    }

    private FrameLayout detailLayout1;
    private FrameLayout detailLayout2;

    /** 根据横/竖版重新布局 */
    @SuppressLint("NewApi")
    private void refreshCenterLayout() {
        // Empties the center area and rebuilds it. The shared children (title row, info grid,
        // synopsis, buttons) are detached from wherever they sit and re-added into a new detail
        // column. The visible poster frames, bigBgView and the title widths are then set for the
        // chosen orientation.
        centerLayout.removeAllViews();
        int textPadding = (int) (18 / div);
        if (isVertical) {

            posterBg_H.setVisibility(View.INVISIBLE);
            posterBg_V.setVisibility(View.VISIBLE);
            posterBg_V.setBackground(MyApplication.getInstance().getSkinDrawable(
                    R.drawable.postimage));

            /** 更多按钮 */
            FrameLayout.LayoutParams btnParam_d = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, (int) (82 / div));
            btnParam_d.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            btnParam_d.bottomMargin = (int) (17 / div);
            centerLayout.addView(moreInfo, btnParam_d);

            // The loading placeholder is rebuilt at the poster size of the chosen orientation, so
            // it always matches the poster box it sits in.
            initLoadingView(posterVerticalWidth, posterVerticalHeight,
                    R.drawable.loading_icon);

            centerLayout.setPadding(0, 0, 0, 0);
            // 占位图片
            centerLayout.addView(posterLayout,
                    new LinearLayout.LayoutParams(posterVerticalWidth,
                            posterVerticalHeight, 3.0f));

            detailLayout1 = new FrameLayout(context);
            detailImageView = new ImageView(context);

            detailLayout = new LinearLayout(context);

            detailLayout.setPadding((int) (20 / div), 0, (int) (20 / div), 0);
            detailLayout.setOrientation(LinearLayout.VERTICAL);
            // 右侧介绍
            centerLayout
                    .addView(detailLayout, new FrameLayout.LayoutParams(
                            (int) (1338 / div), posterVerticalHeight
                            + (int) (20 / div), Gravity.RIGHT));

            // In vertical mode bigBgView is the detail column itself.
            bigBgView = detailLayout;

            titleWidth = titleVerticalWidth;
            subTitleWidth = subTitleVerticalWidth;

            // addViewToLayout detaches each shared child from the previous column first; the
            // previous column was already dropped from centerLayout by removeAllViews.
            addViewToLayout(detailLayout, titleLayout, wideParams);
            addViewToLayout(detailLayout, infoLayout, wideParams);
            addViewToLayout(detailLayout, detailInfoText,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) (138 / div)));
            btnLayout.setPadding(0, (int) (43 / div), 0, 0);

            addViewToLayout(detailLayout, btnLayout, wideParams);

            /** 背景框 */
            FrameLayout.LayoutParams posterBgLayout_V = new FrameLayout.LayoutParams(
                    (int) (472 / div), (int) (622 / div));
            // Vertical poster frame background: 472 by 622 design pixels at left 47 and top 69.
            posterBgLayout_V.leftMargin = (int) (47 / div);
            posterBgLayout_V.topMargin = (int) (69 / div);
            posterBg_V.setLayoutParams(posterBgLayout_V);

            posterimaged_H.setVisibility(View.INVISIBLE);
            posterimaged_V.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams ls = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            ls.topMargin = (int) (50 / div);
            ls.leftMargin = (int) (130 / div);
            posterimaged_V.setLayoutParams(ls);

            posterimaged_V.setBackground(MyApplication.getInstance().getSkinDrawable(
                    R.drawable.postimaged));

        } else {

            posterBg_V.setVisibility(View.INVISIBLE);
            posterBg_H.setVisibility(View.VISIBLE);

            posterBg_H.setBackground(MyApplication.getInstance().getSkinDrawable(
                    R.drawable.postimage));
            /** 更多按钮 */
            FrameLayout.LayoutParams btnParam_d = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, (int) (82 / div));
            btnParam_d.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            btnParam_d.bottomMargin = (int) (12 / div);
            centerLayout.addView(moreInfo, btnParam_d);

            // Horizontal mode pads the center area, and bigBgView becomes centerLayout rather than
            // the column.
            centerLayout.setPadding(0, (int) (15 / div), (int) (10 / div),
                    (int) (10 / div));

            bigBgView = centerLayout;

            initLoadingView(posterHorizontalWidth, posterHorizontalHeight,
                    R.drawable.loading_icon);

            FrameLayout.LayoutParams posterParams = new FrameLayout.LayoutParams(
                    posterHorizontalWidth, posterHorizontalHeight, Gravity.LEFT | Gravity.TOP);

            centerLayout.addView(posterLayout, posterParams);

            // The horizontal column is stored in the detailLayout field, so setGone() and
            // setView() act on the column that is shown.
            detailLayout = new LinearLayout(context);
            detailLayout.setPadding((int) (15 / div), 0, (int) (15 / div), 0);
            detailLayout.setOrientation(LinearLayout.VERTICAL);
            // 右侧介绍
            centerLayout.addView(detailLayout, new FrameLayout.LayoutParams(
                    (int) (1104 / div), FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.RIGHT | Gravity.TOP));

            titleWidth = titleHorizontalWidth;
            subTitleWidth = subTitleHorizontalWidth;

            addViewToLayout(detailLayout, titleLayout, wideParams);
            addViewToLayout(detailLayout, infoLayout, wideParams);

            btnLayout.setPadding(0, (int) (18 / div), textPadding, 0);

            if (detailInfoText.getParent() != null)
                ((ViewGroup) detailInfoText.getParent())
                        .removeView(detailInfoText);
            LinearLayout.LayoutParams wideParamss = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (140 / div));
            addViewToLayout(detailLayout, detailInfoText, wideParamss);
            addViewToLayout(detailLayout, btnLayout, wideParams);

            /** 背景框 */
            FrameLayout.LayoutParams posterBgLayout_H = new FrameLayout.LayoutParams(
                    (int) (676 / div), (int) (505 / div));
            // Horizontal poster frame background: 676 by 505 design pixels at left 47 and top 84.
            posterBgLayout_H.leftMargin = (int) (47 / div);
            posterBgLayout_H.topMargin = (int) (84 / div);
            posterBg_H.setLayoutParams(posterBgLayout_H);

            posterimaged_V.setVisibility(View.INVISIBLE);
            posterimaged_H.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams ls = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            ls.topMargin = (int) (65 / div);
            ls.leftMargin = (int) (242 / div);
            posterimaged_H.setLayoutParams(ls);
            posterimaged_H.setBackground(MyApplication.getInstance().getSkinDrawable(
                    R.drawable.postimaged));

        }

    }

    /**
     * Hides the more-details button, the current detail column and the recommendations, then
     * passes an empty address with both poster views to ImageLoader.loadDetialDrawabel; setView
     * reverses only the detail column.
     */
    public void setGone() {
        moreInfo.setVisibility(View.INVISIBLE);
        detailLayout.setVisibility(View.INVISIBLE);
        recommendLayout.setVisibility(View.INVISIBLE);

        ImageLoader.loadDetialDrawabel("", context, detailImageView,
                posterImage, -1, false);
    }

    public void setView() {
        detailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the poster's bottom layer with a placeholder of the given size: a background and a
     * light overlay, both bottom-centered, plus the given icon sized getResolutionValue(231) by
     * getResolutionValue(290) and centered. Removing the old content first keeps repeated calls
     * from stacking placeholders.
     */
    @SuppressLint("NewApi")
    public void initLoadingView(int realW, int realH, int dr) {

        posterLayout_bg.removeAllViews();
        // 背景层
        FrameLayout loadingContent = new FrameLayout(getContext());
        FrameLayout loadingLayout = new FrameLayout(getContext());
        loadingLayout.setBackground(MyApplication.getInstance().getSkinDrawable(
                R.drawable.loading_bg));

        FrameLayout loadingLightLayout = new FrameLayout(getContext());
        loadingLightLayout.setBackground(MyApplication.getInstance().getSkinDrawable(
                R.drawable.loading_light));

        FrameLayout.LayoutParams loading_p = new FrameLayout.LayoutParams(
                realW, realH);
        loading_p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        loadingContent.addView(loadingLayout, loading_p);
        loadingContent.addView(loadingLightLayout, loading_p);

        ImageView loadingIcon = new ImageView(getContext());
        loadingIcon.setBackground(MyApplication.getInstance().getSkinDrawable(dr));

        FrameLayout.LayoutParams loading_icon_p = new FrameLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(231),
                MoviePlatformActivity.getResolutionValue(290));
        loading_icon_p.gravity = Gravity.CENTER;
        loadingContent.addView(loadingIcon, loading_icon_p);

        FrameLayout.LayoutParams loading_content_p = new FrameLayout.LayoutParams(
                realW, realH);
        loading_content_p.gravity = Gravity.CENTER;

        posterLayout_bg.addView(loadingContent, loading_content_p);

    }

    /**
     * A view can have only one parent, and addView throws IllegalStateException for a view that
     * still has one; removing it first is what lets refreshCenterLayout move the same children
     * between columns.
     */
    private void addViewToLayout(ViewGroup layout, View view,
                                 ViewGroup.LayoutParams params) {
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        layout.addView(view, params);
    }

    /**
     * setTextSize(float) is treated as scaled pixels; the two-argument form below makes a
     * single-line view.
     */
    private TextView newTextView(int textSize, int textColor, boolean singleLine) {
        TextView text = new TextView(context);
        text.setTextSize(textSize);
        text.setTextColor(textColor);
        text.setSingleLine(singleLine);
        return text;
    }

    private TextView newTextView(int textSize, int textColor) {
        return newTextView(textSize, textColor, true);
    }

    /** 主动应用DetailData */
    public void update(DetailData data) {
        // Ignores null data and, below, data whose id differs from the one given to setDataId, so
        // a late response for an earlier item cannot overwrite the screen. crtDataId must be set
        // before the first call, because equals is called on it.
        if (null == data) {
            return;
        }
        // 只处理与当前id一致的数据
        Log.i("testtt", "Updating crtDataId = " + crtDataId
                + ", update data id = " + data.url);
        if (!crtDataId.equals(data.id)) {
            return;
        }

        // isPlay is cleared so the play button works again for the newly shown item.
        this.data = data;
        isPlay = false;

        if (setAside != null) {
            // Children are restored in the order they were saved, which keeps their drawing order.
            removeAllViews();
            for (View child : setAside)
                addView(child);
            setAside = null;
        }

        // Both corner tags are cleared before reloading. Key "0" fills the left tag and key "1"
        // the right one.
        tipLeft_view.setImageBitmap(null);
        tipRight_view.setImageBitmap(null);
        Map<String, String> tipsType = data.getTagImage();
        // A key present with a null value also clears its slot; a missing key leaves the slot
        // cleared by the lines above.
        if (tipsType != null) {
            if (tipsType.containsKey("0")) {
                String url_left = tipsType.get("0");
                Log.v("movie_platform", "url_left:" + url_left);
                if (url_left != null) {
                    ImageLoader.loadDrawabel(url_left, context, tipLeft_view,
                            -1, null);
                } else
                    tipLeft_view.setImageBitmap(null);
            }
            if (tipsType.containsKey("1")) {
                String url_right = tipsType.get("1");
                Log.v("movie_platform", "url_right:" + url_right);
                if (url_right != null) {
                    ImageLoader.loadDrawabel(url_right, context, tipRight_view,
                            -1, null);
                } else
                    tipRight_view.setImageBitmap(null);
            }
        } else {
            tipLeft_view.setImageBitmap(null);
            tipRight_view.setImageBitmap(null);
        }
        // Title width and provider badge depend on orientation and provider. For the matching
        // provider the title narrows to 800 design pixels (vertical) or 570 (horizontal), leaving
        // room for the badge at left 1320 and top 130 or 155. Otherwise the title gets 1100 or 870
        // and the badge is hidden. Every title width gets a 10-pixel upward margin.
        if (data.isVertical()) {

            if (data != null) {
                if (data.content_providers.equals("iqiyi")) {
                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                            (int) (800 / div), (int) (80 / div));
                    l.topMargin = -(int) (10 / div);
                    titleLayout.updateViewLayout(titleText, l);
                    FrameLayout.LayoutParams wideParamss = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    wideParamss.leftMargin = (int) (1320 / div);
                    wideParamss.topMargin = (int) (130 / div);
                    iQiyiImg.setImageResource(R.drawable.aiqiyi);
                    iQiyiImg.setVisibility(View.VISIBLE);
                    updateViewLayout(iQiyiImg, wideParamss);
                } else {
                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                            (int) (1100 / div), (int) (80 / div));
                    l.topMargin = -(int) (10 / div);
                    titleLayout.updateViewLayout(titleText, l);
                    iQiyiImg.setVisibility(View.INVISIBLE);

                }
            }

        } else {

            if (data != null) {
                if ("iqiyi".equals(data.content_providers)) {
                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                            (int) (570 / div), (int) (80 / div));
                    l.topMargin = -(int) (10 / div);
                    titleLayout.updateViewLayout(titleText, l);
                    FrameLayout.LayoutParams wideParamss = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    wideParamss.leftMargin = (int) (1320 / div);
                    wideParamss.topMargin = (int) (155 / div);
                    iQiyiImg.setImageResource(R.drawable.aiqiyi);
                    iQiyiImg.setVisibility(View.VISIBLE);
                    updateViewLayout(iQiyiImg, wideParamss);
                } else {
                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                            (int) (870 / div), (int) (80 / div));
                    l.topMargin = -(int) (10 / div);

                    titleLayout.updateViewLayout(titleText, l);
                    iQiyiImg.setVisibility(View.INVISIBLE);
                }
            }

        }

        // An empty or blank url means the detail cannot be shown. The else branch sets the view's
        // children aside for an error text; the next update puts them back.
        if (data.url != null && data.url.trim().length() > 0) {
            // Orientation is compared before the fields are filled because refreshCenterLayout
            // rebuilds the columns the fields sit in; the rebuild runs only when the orientation
            // actually changes.
            if (data.isVertical() != isVertical) {
                isVertical = data.isVertical();
                refreshCenterLayout();
            }

            playButton.setVisibility(View.VISIBLE);
            detailInfoText.setVisibility(View.VISIBLE);
            // The poster loads only for a non-blank icon; vertical and horizontal pass different
            // detail image views together with the same poster image view.
            if (data.getIcon() != null && data.getIcon().trim().length() > 0) {
                if (data.isVertical())
                    ImageLoader.loadDetialDrawabel(data.getIcon(), context,
                            detailImageView, posterImage, -1, false);
                else
                    ImageLoader.loadDetialDrawabel(data.getIcon(), context,
                            detailImageView1, posterImage, -1, false);

            }

            fillTextData(titleText, data.getTitle());
            // setSelected is posted, so it runs after this update returns, once the new title text
            // is in place.
            titleText.post(new Runnable() {

                @Override
                public void run() {
                    titleText.setSelected(true);
                }
            });
            // A blank rating hides the rating text; otherwise it shows the rating, a space and the
            // score suffix string, e.g. "8.5" becomes "8.5 " followed by that suffix.
            if (data.getRatingStr() != null
                    && data.getRatingStr().trim().length() > 0) {
                fillTextData(
                        ratingText,
                        data.getRatingStr()
                                + " "
                                + getResources().getString(R.string.score),
                        true);

            } else {
                fillTextData(ratingText, null, true);
            }
            // The badge is shown when a current price exists, and message 4 later fills the price
            // text; any message code other than 0, 2 and 3 reaches that branch of mHandler.
            if(data.getPriceCrt() != null) {
                frss.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(4);
            } else {
                frss.setVisibility(View.INVISIBLE);
            }
            // Cells beyond the list's length are blanked, so a four-entry list fills cells 0 to 3
            // and empties 4 and 5; a null list leaves all six unchanged.
            if (data.getInfoList() != null) {
                for (int i = 0; i < infoCount; i++) {
                    if (i < data.getInfoList().size()) {
                        fillTextData(infoTextList.get(i), data.getInfoList()
                                .get(i));
                    } else {
                        fillTextData(infoTextList.get(i), "");
                    }
                }
            }
            // The synopsis is prefixed with the brief-info label and a full-width colon. A new
            // invisible copy replaces the previous one on the root at the column width (1298 or
            // 1074 design pixels), and message 3 later compares its line count with the three
            // visible lines.
            if (data.getIntroduction() != null
                    && data.getIntroduction().trim().length() > 0) {
                String info = context.getString(R.string.brief_info) + "："
                        + data.getIntroduction();
                if (detailInfoText1 != null) {
                    removeView(detailInfoText1);
                }
                detailInfoText1 = newTextView(detailTextSize,
                        UIArgs.DetailColorGray, false);
                detailInfoText1.setLineSpacing((int) (8 / div), 1.0f);
                detailInfoText1.setVisibility(View.INVISIBLE);
                if (data.isVertical()) {
                    addView(detailInfoText1, new FrameLayout.LayoutParams(
                            (int) (1298 / div),
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    addView(detailInfoText1, new FrameLayout.LayoutParams(
                            (int) (1074 / div),
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                }
                fillTextData(detailInfoText1, info);
                fillTextData(detailInfoText, info);
                mHandler.sendEmptyMessage(3);
            } else {
                // A blank introduction clears the synopsis and keeps the more-details button
                // hidden, since there is nothing to expand.
                detailInfoText.setText("");
                moreInfo.setVisibility(View.INVISIBLE);
            }

            // Counts use hideWhenEmpty, so a blank play or like count leaves its slot invisible
            // but still taking space.
            fillTextData(playCountText, data.getPlayCount(), true);
            fillTextData(likeCountText, data.getLikedCount(), true);

            // More than one episode switches to episode mode: the picker replaces the
            // recommendation grid, and pressing down from the play, like or more-details button
            // moves focus into the picker's title row.
            if (data.getEpisodeCount() > 1 && data.url != null
                    && data.url.trim().length() > 0) {
                recommendLayout.setVisibility(View.INVISIBLE);
                dividerLayout.setVisibility(View.INVISIBLE);
                episodesLayout.setVisibility(View.VISIBLE);
                Log.i("ccapi", data.segmentStyle + "");
                // The picker is reused across updates with the same segment style and rebuilt only
                // when the style changes.
                if (episodeView == null
                        || episodeView.getStyle() != data.segmentStyle) {
                    episodeView = new EpisodesView(context, data.segmentStyle);
                    episodeView.setOnItemOnKeyListener(this);
                }
                episodesLayout.removeAllViews();
                episodesLayout.addView(episodeView);
                // Down and left on key-down are consumed and hand focus to the picker; other keys
                // fall through to the default focus search.
                playButton.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                        if (arg2.getAction() == KeyEvent.ACTION_DOWN
                                && (arg1 == KeyEvent.KEYCODE_DPAD_DOWN || arg1 == KeyEvent.KEYCODE_DPAD_LEFT)) {
                            episodeView.setcurTitleFocusIndex();
                            return true;
                        }
                        return false;
                    }
                });
                // Right is consumed unless more-details is visible, so the only place focus can
                // move right to from like is that button.
                likeButton.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                        if (arg2.getAction() == KeyEvent.ACTION_DOWN) {
                            if (arg1 == KeyEvent.KEYCODE_DPAD_DOWN) {
                                episodeView.setcurTitleFocusIndex();
                                return true;
                            } else if (arg1 == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (moreInfo.getVisibility() == View.VISIBLE) {
                                    return false;
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
                moreInfo.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                        if (arg2.getAction() == KeyEvent.ACTION_DOWN) {
                            if (arg1 == KeyEvent.KEYCODE_DPAD_DOWN) {
                                episodeView.setcurTitleFocusIndex();
                                return true;
                            }
                        }
                        return false;
                    }
                });

                // The episode titles are requested from the data layer. The label starts at
                // episode 1 and is replaced by the history position when one exists, e.g. a stored
                // index of 4 shows episode 5.
                DetailDataApi.getInstance().loadSegmentTitle();
                playButton.setText("第1集");
                userApi = HistoryLocalOperator.getInstance(context);
                if (historyData != null) {
                    historyData = null;
                }
                // The index is looked up by the app's style and the item id; parseInt below
                // requires it to be a decimal integer string.
                historyData = userApi.getChildIdByHistoryId(MyApplication
                        .getInstance().getApkStyle(), data.id);
                if (!CTools.isEmpty(historyData)) {
                    playButton.setText("第"
                            + (Integer.parseInt(historyData) + 1) + "集");
                }
            } else {

                // Single-item mode drops history, restores the plain play label and shows the
                // recommendations heading. Down from any of the three buttons is consumed, and it
                // moves focus to the first recommendation only when the grid is visible.
                userApi = null;
                historyData = null;
                playButton.setText(R.string.play);
                // Cell 4 of the six gets new params: full width with a 110 design-pixel top margin
                // and no rules, so it is placed from the top of infoLayout instead of below cell
                // 2.
                RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                l.topMargin = (int) (110 / div);
                infoTextList.get(infoTextList.size() - 2).setLayoutParams(l);
                episodesLayout.setVisibility(View.INVISIBLE);
                dividerLayout.setVisibility(View.VISIBLE);
                playButton.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                        if (arg2.getAction() == KeyEvent.ACTION_DOWN
                                && (arg1 == KeyEvent.KEYCODE_DPAD_DOWN || arg1 == KeyEvent.KEYCODE_DPAD_LEFT)) {
                            if (recommendLayout != null
                                    && recommendLayout.getVisibility() == View.VISIBLE) {
                                recommendLayout.setCurrentPageFocusItem(0);
                            }
                            return true;

                        }
                        return false;
                    }
                });
                likeButton.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                        if (arg2.getAction() == KeyEvent.ACTION_DOWN) {
                            if (arg1 == KeyEvent.KEYCODE_DPAD_DOWN) {
                                if (recommendLayout != null
                                        && recommendLayout.getVisibility() == View.VISIBLE) {
                                    recommendLayout.setCurrentPageFocusItem(0);
                                }
                                return true;
                            } else if (arg1 == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (moreInfo.getVisibility() == View.VISIBLE) {
                                    return false;
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
                moreInfo.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                        if (arg2.getAction() == KeyEvent.ACTION_DOWN) {
                            if (arg1 == KeyEvent.KEYCODE_DPAD_DOWN) {
                                if (recommendLayout != null
                                        && recommendLayout.getVisibility() == View.VISIBLE) {
                                    recommendLayout.setCurrentPageFocusItem(0);
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });

            }
            // Focus returns to play after each successful update; the child theme hides the like
            // button instead of labeling it.
            playButton.requestFocus();
            if (isChildren)
                likeButton.setVisibility(View.INVISIBLE);
            else
                setLikeButtonContent(data.isLikedOrFollowed());
        } else {

            // The array is sized from the current child count, so it also holds any synopsis copy
            // added to the root earlier, and the restore puts that back as well.
            setAside = new View[getChildCount()];
            for (int i = 0; i < setAside.length; i++)
                setAside[i] = getChildAt(i);
            removeAllViews();
            TextView textV = new TextView(context);
            textV.setText("获取详情信息失败");
            textV.setTextSize(70 / dipDiv);
            textV.setGravity(Gravity.CENTER);
            textV.setTextColor(0xffffffff);
            addView(textV);

        }



    }

    /**
     * Pulls focus back to play when none of the three buttons has it, and always reports the key
     * as handled, so callers cannot tell whether focus moved.
     */
    public boolean onKeyDown() {
        if (!playButton.isFocused() && !likeButton.isFocused()
                && !moreInfo.isFocused()) {
            playButton.requestFocus();
        }
        return true;
    }

    /** 主动应用推荐内容 */
    public void updateRecommend(PageData pd) {
        // Episode mode takes precedence: when the current data has more than one episode and a
        // non-blank url, the grid and the empty tip stay hidden whatever pd holds. Otherwise a
        // page with a positive total is shown with its page number, total and focus, and a null or
        // empty page shows the tip.
        if (data != null && data.getEpisodeCount() > 1 && data.url != null
                && data.url.trim().length() > 0) {
            recommendLayout.setVisibility(View.INVISIBLE);
            noRecommendTipText.setVisibility(View.INVISIBLE);
        } else if (pd != null && pd.getTotal() > 0) {

            noRecommendTipText.setVisibility(View.INVISIBLE);
            recommendLayout.setVisibility(View.VISIBLE);
            recommendLayout.refreshCurrentPageData(pd.getListData(),
                    pd.getCurPage(), pd.getTotal(), pd.getFocus());
        } else {
            recommendLayout.setVisibility(View.INVISIBLE);
            noRecommendTipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Series items (more than one episode) get the follow/followed labels, others get
     * collect/collected. The state is mirrored into isCollect, which picks add or delete on the
     * next like click, and written back into data, so data must already be set.
     */
    private void setLikeButtonContent(boolean liked) {
        isCollect = liked;
        if (data.getEpisodeCount() > 1) { // 连续剧
            if (liked) {
                likeButton.setText(R.string.followed_tv_series);
                likeButton.setIcon(R.drawable.icon_liked);
            } else {
                likeButton.setText(R.string.follow_tv_series);
                likeButton.setIcon(R.drawable.icon_like);
            }
        } else { // 非连续剧
            if (liked) {
                likeButton.setText(R.string.collected);
                likeButton.setIcon(R.drawable.icon_liked);
            } else {
                likeButton.setText(R.string.collect);
                likeButton.setIcon(R.drawable.icon_like);
            }
        }
        likeButton.invalidate();
        data.setLikedOrFollowed(liked);
    }

    // 用于加载数据
    private void fillTextData(TextView text, String str, boolean hideWhenEmpty) {
        // Blank means null or only whitespace; blank text is cleared, and with hideWhenEmpty the
        // view toggles between visible and invisible, keeping its space in the layout either way.
        if (str != null && str.trim().length() > 0) {
            if (hideWhenEmpty)
                text.setVisibility(View.VISIBLE);
            text.setText(str);
        } else {
            text.setText("");
            if (hideWhenEmpty)
                text.setVisibility(View.INVISIBLE);
        }
    }

    private void fillTextData(TextView text, String str) {
        fillTextData(text, str, false);
    }

    /**
     * Blanks the poster, tags, texts and counts, and hides the episode area, more-details button
     * and price badge; the detail column, the recommendation grid and any set-aside children are
     * left as they are.
     */
    public void clearData() {
        posterImage.setImageDrawable(null);
        tipLeft_view.setImageBitmap(null);
        tipRight_view.setImageBitmap(null);
        dividerLayout.setVisibility(View.INVISIBLE);
        priceText.setText("");
        titleText.setText("");
        ratingText.setText("");
        for (int i = 0; i < infoCount; i++) {
            infoTextList.get(i).setText("");
        }

        detailInfoText.setText("");
        episodesLayout.setVisibility(View.INVISIBLE);
        moreInfo.setVisibility(View.INVISIBLE);
        playCountText.setVisibility(View.INVISIBLE);
        likeCountText.setVisibility(View.INVISIBLE);
        frss.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing until update has created the episode picker.
     */
    public void refreshEpisodeViewTitle(List<String> titles) {
        if (episodeView != null) {
            episodeView.updateTitle(titles);
        }
    }

    /**
     * Does nothing until update has created the picker. Type 0 passes the list to updateContent,
     * and any other type to refrushContent. The no-recommendation tip is hidden first because it
     * overlaps the bottom area where the picker sits.
     */
    public void refreshEpisodeViewContent(List<MediaNode> contentList, int type) {
        if (episodeView != null) {
            if (noRecommendTipText.getVisibility() == View.VISIBLE) {
                noRecommendTipText.setVisibility(View.INVISIBLE);
            }
            if (type == 0) {
                episodeView.updateContent(contentList);
            } else {
                episodeView.refrushContent(contentList);
            }
        }
    }

    private boolean isCollect = false;

    /**
     * Sets isCollect, then updates the button, which sets isCollect again and writes the state
     * into data; data must already be set.
     */
    public void refreshCollectStatus(boolean collected) {
        isCollect = collected;
        setLikeButtonContent(collected);
    }

    /**
     * Stops the loading icon that play may have started and re-enables play. userApi is set only
     * in episode mode, so the history label refresh runs only there, and a null history entry
     * keeps the current label.
     */
    public void refreshPlayBtnStatus() {
        if (playButton != null) {
            playButton.stopIconLoading();
            isPlay = false;
        }
        if (userApi != null) {
            String historyData = userApi.getChildIdByHistoryId(MyApplication
                    .getInstance().getApkStyle(), data.id);
            if (historyData != null) {
                this.historyData = historyData;
                playButton.setText("第" + (Integer.parseInt(historyData) + 1)
                        + "集");
                playButton.invalidate();
            }
        }
    }

    /**
     * Must be called with the id of the item being opened before update receives its data, since
     * update and the collect callbacks compare against it.
     */
    public void setDataId(String id) {
        Log.i("testtt", "Setting crtDataid : " + id);
        crtDataId = id;
    }

    /**
     * Maps a spoken name to an action. The play string focuses and clicks play, and the
     * follow-series string follows only if not yet followed. Either of the two cancel strings
     * clicks like and flips the label at once, without waiting for the collect callback. Anything
     * else goes to the recommendation grid's voice handling. name must be non-null.
     */
    public void setDetailVoiced(String name) {
        if (name.equals(getResources().getString(R.string.play))) {
            playButton.requestFocus();
            playButton.performClick();
        } else if (name.equals(getResources().getString(
                R.string.follow_tv_series))) {

            if (!data.isLikedOrFollowed()) {
                likeButton.performClick();
                setLikeButtonContent(true);
            }
            likeButton.requestFocus();
        } else if (name.equals("取消") || name.equals("取消收藏")) {
            likeButton.performClick();
            if (data.isLikedOrFollowed()) {
                setLikeButtonContent(false);
            } else {
                setLikeButtonContent(true);
            }
            likeButton.requestFocus();
        } else {
            recommendLayout.setPageVoice(name);
        }
    }

    /**
     * Returning true consumes every touch, so the framework does not click these buttons itself.
     * A touch on play or like performs the click, so btnClickListener handles it as for keys.
     */
    private View.OnTouchListener btnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent arg1) {
            if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                Log.i("tttt", "onclicks");
                v.requestFocus();
                switch (v.getId()) {
                    case PLAY_BTN_ID:
                        v.performClick();
                        break;
                    // Opens the picker inside the full-screen dialog, rebuilding it when the style
                    // changed, then requests the segment titles.
                    case EPISODES_BTN_ID:
                        if (episodeView == null
                                || episodeView.getStyle() != data.segmentStyle)
                            episodeView = new EpisodesView(context,
                                    data.segmentStyle);
                        dlgLayout.removeAllViews();
                        dlgLayout.addView(episodeView);
                        dlg.show();
                        DetailDataApi.getInstance().loadSegmentTitle();
                        break;
                    case LIKE_BTN_ID:
                        v.performClick();
                        break;
                }
            }
            return true;
        }
    };
    private OnClickListener btnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("tttt", "onclick");
            // Focus is requested first so that a click triggered from a touch leaves focus on the
            // pressed button.
            v.requestFocus();
            switch (v.getId()) {
                case PLAY_BTN_ID:
                    if (data != null) {
                        final String mirono = "mirono";
                        Resources res = context.getResources();
                        // With 4K content, the confirmation dialog is shown unless the first
                        // dialog button has already stored show=false; otherwise play starts
                        // directly.
                        if (data.is4K && needShow4K()) {
                            dialog.setTipsString(res.getString(R.string.detail_4K), "");
                            dialog.setBtnString(res.getString(R.string.no_toast), res.getString(R.string.confirm));
                            dialog.show();


                        } else {
                            android.util.Log.i("ccapi", "movieId is >>>" + data.id);

                            DetailInfoActivity.state = true; // 进入播放界面
                            // While isPlay is set, further play clicks do nothing until update or
                            // refreshPlayBtnStatus clears it.
                            if (!isPlay) {
                                isPlay = true;

                                // 如果存在子id则应该播放子id指向的url
                                if (!CTools.isEmpty(historyData)) {
                                    HistoryDomain d = new HistoryDomain();
                                    d.setType("VIDEO");
                                    d.setTitle(data.name);
                                    d.setIndex(Integer.parseInt(historyData));
                                    d.setProvider(data.content_providers);
                                    // The resource path joins the item id, the domain's url type
                                    // and the child index, e.g. id 123 with index 4 gives 123/<url
                                    // type>/4; the entry is timestamped with the current time and
                                    // played from history.
                                    d.setRsPath(data.id + "/" + d.getUrlType() + "/"
                                            + d.getIndex());
                                    d.setCreateTime(System.currentTimeMillis());
                                    UserDataUtil
                                            .playUserData(
                                                    context,
                                                    d,
                                                    SkyMediaOperatePathDefs.SkyMediaOperatePathEnum.HISTORY);
                                } else {
                                    UIDataApi.getInstance().play(data);
                                }
                                // For two specific action values the play button shows a loading
                                // icon until refreshPlayBtnStatus stops it.
                                if (data != null && (data.action.equals(mirono) || data.action.equals("v_sohu"))) {
                                    playButton.setIconLoading(R.drawable.play_loading);
                                }
                            }
                        }
                    }
                    break;
                case EPISODES_BTN_ID:
                    v.setBackgroundResource(R.drawable.list_btn_focus);
                    if (episodeView == null
                            || episodeView.getStyle() != data.segmentStyle) {
                        episodeView = new EpisodesView(context, data.segmentStyle);
                    }
                    dlgLayout.removeAllViews();
                    dlgLayout.addView(episodeView);
                    dlg.show();

                    DetailDataApi.getInstance().loadSegmentTitle();
                    break;
                // isCollect picks add or delete; the outcome comes back through the collect
                // callbacks below rather than here.
                case LIKE_BTN_ID:
                    if (!isCollect) {
                        SkyCollectBrowser.getInstance().addCollect(data, DetailUIView.this);
                    } else {
                        SkyCollectBrowser.getInstance().delCollect(data, DetailUIView.this);
                    }
                    break;
                // A new synopsis view is built on every click and shows the full introduction, not
                // the three-line clip.
                case DETAIL_TEXT_ID:
                    plotInfoView = new PlotInfoView(context);
                    dlgLayout.removeAllViews();
                    dlgLayout.addView(plotInfoView);
                    plotInfoView.update(data.getIntroduction());
                    dlg.show();
                    break;
            }
        }

    };

    /**
     * Episode picker callback: after an item is chosen, focus returns to play.
     */
    @Override
    public void itemOnClick() {
        playButton.requestFocus();
    }

    private static final int REFRESH_COLLECTION_STATUS = 0;
    /**
     * Handler bound to the looper of the thread that builds this view. Code 0 sets the like button
     * from a Boolean in obj, 2 shows the no-member toast, 3 decides from the hidden synopsis copy
     * whether more-details shows, and any other code fills the price. For example, a copy wrapping
     * to 5 lines shows the button outside the child theme, and one wrapping to 3 hides it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                UIDataApi.getInstance().showToast(
                        getResources().getString(R.string.nomember));
            } else if (msg.what == 3) {
                // A TextView that has not been laid out yet reports zero lines, which would hide
                // the button; posting the check lets the invisible copy be measured first, since
                // invisible views still take part in layout.
                if (detailInfoText1.getLineCount() > 3) {
                    if (!isChildren)
                        moreInfo.setVisibility(View.VISIBLE);
                } else {
                    moreInfo.setVisibility(View.INVISIBLE);
                }
            } else if (msg.what == REFRESH_COLLECTION_STATUS) {
                setLikeButtonContent((Boolean) msg.obj);
            } else {
                android.util.Log.i("ccapiss", "data.getPriceCrt()>>" + data.getPriceCrt() + ">>" + frss.getChildAt(0));
                fillTextData(priceText, data.getPriceCrt(), true);
            }

        }

    };

    /**
     * Back on key-down closes the 4K dialog and returns focus to play; other keys are left to the
     * dialog.
     */
    @Override
    public boolean onDialogOnKeyEvent(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) { // 按下键按键即可
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                playButton.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Stores show=false in the user_info preferences, so needShow4K skips the dialog from then on,
     * then starts playback; commit writes the change synchronously.
     */
    @Override
    public void onFirstBtnOnClickEvent() {
        playButton.requestFocus();
        dialog.dismiss();
        SharedPreferences userInfo = MyApplication.getInstance().getSharedPreferences("user_info", 0);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString("show", "false");
        editor.commit();
        DetailInfoActivity.state = true; // 进入播放界面
        UIDataApi.getInstance().play(data);
    }

    /**
     * Plays without changing the preference, so the dialog appears again for the next 4K item; a
     * toast is shown before playback starts.
     */
    @Override
    public void onSecondBtnOnClickEvent() {
        playButton.requestFocus();
        dialog.dismiss();
        MediaUIControl.showToast("获取资源中");
        DetailInfoActivity.state = true; // 进入播放界面
        UIDataApi.getInstance().play(data);
    }

    /**
     * Defaults to true, and a missing key reads as "true"; only a stored value of exactly "false"
     * suppresses the dialog.
     */
    private boolean needShow4K() {
        boolean needShow = true;

        SharedPreferences userInfo = MyApplication.getInstance().getSharedPreferences("user_info", 0);
        if (userInfo != null) {
            String res = userInfo.getString("show", "true");
            if (null != res) {
                if (res.equals("false")) {
                    needShow = false;
                }
            }
        }

        return needShow;
    }

    /*
       监听收藏事件
     */
    @Override
    public void onAddCollectSuccess(String id) {
        // Only a non-empty id matching the current item updates the button, via message 0 on
        // mHandler so the change runs on the handler's thread; a result for an item no longer
        // shown is dropped.
        if (!CTools.isEmpty(id) && id.equals(crtDataId)) {
            Message msg = new Message();
            msg.what = REFRESH_COLLECTION_STATUS;
            msg.obj = true;
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public void onAddCollectFailed(String id, String message) {
        // Failures show the service's message as a toast whatever the id, even for an item no
        // longer shown.
        UIDataApi.getInstance().showToast(message);
    }

    @Override
    public void onDelCollectSuccess(String id) {
        // Same as the add case with false: a matching id posts message 0 so the button returns to
        // its not-collected label.
        if (!CTools.isEmpty(id) && id.equals(crtDataId)) {
            Message msg = new Message();
            msg.what = REFRESH_COLLECTION_STATUS;
            msg.obj = false;
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public void onDelCollectFailed(String id, String message) {
        UIDataApi.getInstance().showToast(message);
    }
}
