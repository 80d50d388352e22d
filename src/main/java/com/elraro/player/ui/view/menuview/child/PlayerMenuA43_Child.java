/*
 * Builds and drives a left-side menu overlay of up to four stacked rows. When the data has a first
 * title, the first row is an episode row: a plain EpisodesView or the EpisodesView_zongyi variant.
 * Each further non-empty title adds one QingXDLayout option row. refureshFilerItem tears down and
 * rebuilds every child from an A43_MenuData, styles the first row as focused, sizes focuseBg for
 * it, and queues episode content through mHandler for a later looper pass. Key callbacks from the
 * rows (qingXD, itemOnClick, zongyi_Listner) move focus one row at a time: they restyle the row
 * left and the row entered, animate menuLayout, the menu label and each row to new y positions,
 * and resize focuseBg. The static CurrentlayoutId holds the focused row index between callbacks,
 * and inAnim, driven by animListener, makes every callback ignore keys while those animations run.
 */
package com.elraro.player.ui.view.menuview.child;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.player.ui.view.data.A43_MenuData;
import com.elraro.player.ui.view.uitls.ChangeFonts;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the plain episode row's key listener itself, so itemOnClick receives keys from that row;
 * the variety row and the option rows report to the separate listener objects zongyi_Listner and
 * qingXD. Every position and size constant in it is divided by dp and every text size by sp before
 * use, so layout follows the divisors SkyUIViewServiceBase returns for the context.
 */
public class PlayerMenuA43_Child extends FrameLayout implements EpisodesView.OnItemOnKeyListener {

    /**
     * Receives itemList and isTV once per rebuild, and is told the focused row index through
     * updateLineLayout after each focus move; it is the first child added to menuLayout.
     */
    private SkyFilterLayout filterLayout;

    /**
     * Rows in build order: index 0 is the episode row when a first title exists, followed by the
     * rows for whichever of title1, title2 and title3 are non-empty, so it holds between zero and
     * four entries. CurrentlayoutId, the layoutId reported by qingXD and the type + 1 used by the
     * episode handlers all index into it, and the animations give lower indices larger y values,
     * so index 0 sits lowest.
     */
    private List<View> itemList;

    /**
     * Page labels built by refreshEpisodeViewTitle, one per 20 episodes; its size selects the
     * plain episode row's highlight width, and the handler passes it to EpisodesView.updateTitle.
     */
    private List<String> titless;

    /**
     * Row titles in the same order as itemList; only its first entry is read, to decide which row
     * gets initial focus.
     */
    private List<String> topList;

    /**
     * Duration in milliseconds of the row, label and menu scroll animations; being static and
     * public, a change affects every instance at once.
     */
    public static int scrollDuration = 50;

    /**
     * Highlight frame behind the focused row. It is added to this view before menuLayout, so it
     * draws under menuLayout's contents. Every focus move keeps its margins at 140/dp left and
     * 675/dp top and only changes its size to match the newly focused row.
     */
    private FrameLayout focuseBg;

    /**
     * Episode index (titleId) recorded when focus leaves the episode row; it is handed back to
     * EpisodesView.setDownFocuse when focus returns to row 0, so the same episode is selected
     * again.
     */
    private int CurrentFilterIndex;

    /**
     * First entry of topList after a rebuild; comparing it against each data title chooses which
     * row is styled as focused and how focuseBg is first sized.
     */
    private String CurrentFilterItem;

    /**
     * Index in itemList of the focused row, shared by every instance because it is static.
     * refureshFilerItem resets it to 0, qingXD moves it up or down by one, and both episode-row
     * handlers set it to 1.
     */
    public static int CurrentlayoutId = 0;

    /**
     * True while an animation that uses animListener is running; all three key handlers drop keys
     * while it is set, so a new move cannot start in the middle of a scroll.
     */
    private boolean inAnim;

    /**
     * Full-screen container (1920 by 1080 before scaling) holding filterLayout, the menu label and
     * the dots label; it is animated as a whole in several focus moves and is added last, so it
     * draws above bgImg and focuseBg.
     */
    private FrameLayout menuLayout;

    /**
     * Menu heading label inside menuLayout; several focus moves animate it to a new position.
     */
    private TextView menuV;

    /**
     * Top padding given to menuLayout: 200/dp when more than two titles are present, 380/dp
     * otherwise.
     */
    private int menuVtop;

    /**
     * Remainder left by the most recent getPageCount call; each call overwrites it, including the
     * four-per-page count made for the variety row.
     */
    private int lastPageCount;

    /**
     * Callback that closes the menu; dis() runs when an episode row reports key type 1 or an
     * option row reports its dismiss event.
     */
    public interface OnDismisListener {
        public void dis();
    }

    /**
     * Resolution divisor from SkyUIViewServiceBase; every position and size constant is divided by
     * it and truncated to int, e.g. with dp 1.5, 345/dp becomes 230. The 1.0 default lasts only
     * until the constructor replaces it.
     */
    private float dp = 1.0f;

    private Context mContext;

    /**
     * Width of focuseBg while focus is on the episode row: derived from episode and page counts
     * for the plain row, or fixed at 1638/dp for the variety row. It is read again when focus
     * returns to row 0, and by the handler when it fills the plain row.
     */
    private int width;

    /**
     * Height paired with width: 353/dp when there are more than ten episodes, 240/dp for ten or
     * fewer, or 348/dp for the variety row.
     */
    private int hight;
    /**
     * Data last handed to showFilter, which passes it straight on to refureshFilerItem.
     */
    private A43_MenuData menuData;
    /**
     * Density divisor from SkyUIViewServiceBase, applied to every text size; e.g. a focused row
     * title uses 50/sp and an unfocused one 45/sp.
     */
    private float sp = 1.0f;
    /**
     * Three-dot label in menuLayout; it is shown when all four titles are present and hidden when
     * focus leaves the episode row in a four-row menu.
     */
    private TextView dotV;

    /**
     * True when the episode row exists, i.e. the first title is non-empty; several moves give row
     * 0 a different y when it is set.
     */
    private boolean isTV;
    /**
     * Applies episode data on the looper of the thread that constructed this view; when the send
     * comes from that same thread, the update runs after the sending method returns and the new
     * rows are in place. msg.obj is always an A43_MenuData and msg.what picks the target: 0 fills
     * the variety row, 1 sets titles and content of the plain row, 2 refreshes the plain row, and
     * any other code (3 is the one sent) refreshes the variety row.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            A43_MenuData data = (A43_MenuData) msg.obj;
            if (msg.what == 0) {
                // The variety row pages four items at a time; e.g. 10 items give getPageCount(10,
                // 4) = 2 full pages plus a remainder of 2, so 3 pages.
                episodeView_zongyi.updateContent(data.getDataList(),
                        data.getCurrentIndex(),
                        getPageCount(data.getTotalCount(), 4),
                        data.getCurrentPage());
            } else if (msg.what == 1) {
                // titless and width are fields read at handling time, not copied when the message
                // was sent, so they must already be set; refureshFilerItem sets both before
                // sending this code.
                episodeView.updateTitle(titless,data.getCurrentPage());
                episodeView.updateContent(data.getDataList(),
                        data.getCurrentIndex(),width);
            } else if (msg.what == 2) {
                // Uses the width just recomputed by refrushEpisodeViewContent, which also resized
                // focuseBg to that same width.
                episodeView.refrushContents(data.getDataList(),width);
            } else {
                // Reached for code 3, which refrushEpisodeViewContent sends when only the variety
                // row exists; that row gets the new list alone, without a page count.
                episodeView_zongyi.refrushContent(data.getDataList());
            }
        };
    };

    /**
     * Reads the resolution and density divisors once; no children exist until refureshFilerItem
     * builds them.
     */
    public PlayerMenuA43_Child(Context context) {
        super(context);
        dp = SkyUIViewServiceBase.getResolutionDiv(context);
        sp = SkyUIViewServiceBase.getDpiDiv(context);
        mContext = context;

    }

    /**
     * A listener must be set before any type-1 key or dismiss event arrives, since dis() is called
     * on mListener directly.
     */
    public void setDismisListener(OnDismisListener mListener) {
        this.mListener = mListener;
    }

    public OnDismisListener mListener;

    /**
     * Plain episode row, created when the first title is present and the data is not variety; the
     * row-0 focus logic tests it for null to tell the two episode row kinds apart.
     */
    private EpisodesView episodeView;
    /**
     * Variety episode row, the alternative to episodeView; after a rebuild at most one of the two
     * is non-null.
     */
    private EpisodesView_zongyi episodeView_zongyi;
    /**
     * Option rows for title1, title2 and title3; each is registered with qingXD for key moves and
     * disListener for dismissal.
     */
    private QingXDLayout qingxdLayout;
    private QingXDLayout touweiLayout;
    private QingXDLayout displayLayout;

    /**
     * Moves focus one row away from the option row at layoutId: type "UP" goes to layoutId + 1 and
     * any other type to layoutId - 1, so UP heads toward higher indices, which sit higher on
     * screen. It restyles the row being left, animates menuLayout, menuV and each row to fixed y
     * positions chosen by the new index and the row count, tells filterLayout the new index, then
     * styles the new row as focused and resizes focuseBg to it.
     */
    QingXDLayout.OnQingXDKeyListener qingXD = new QingXDLayout.OnQingXDKeyListener() {

        @Override
        public void qingXDOnClick(int layoutId, String type) {
            // Keys that arrive while a previous move is still animating are dropped entirely, so
            // CurrentlayoutId and the visuals stay in step.
            if (!inAnim) {

                SkyLogger.i("ccapi", "current item id is:" + layoutId
                        + ",type is :" + type);
                // preView is the row being left; layoutId is reported by that row, so it indexes
                // itemList directly.
                ViewGroup preView = (ViewGroup)  itemList.get(layoutId);
                // A 50 ms fade-in that stays at full alpha once done (fill after); the same set is
                // used for the row left and for the row entered.
                AnimationSet animsets = new AnimationSet(false);
                AlphaAnimation curin = new AlphaAnimation(0.0f, 1.0f);
                curin.setFillAfter(true);
                curin.setDuration(50);
                animsets.addAnimation(curin);
                // Returns the left row to its unfocused look: unfocused background, child 1
                // hidden, child 0 (the title TextView) faded in at 45/sp, 0.8 alpha and normal
                // weight.
                if (preView != null) {
                    preView.setBackgroundResource(R.drawable.left_unfocuse);
                    preView.getChildAt(1).setVisibility(View.GONE);
                    preView.getChildAt(0).setVisibility(View.VISIBLE);
                    preView.getChildAt(0).startAnimation(animsets);
                    TextView tV = (TextView) preView.getChildAt(0);
                    tV.setVisibility(View.VISIBLE);
                    tV.setAlpha(0.8f);
                    tV.getPaint().setFakeBoldText(false);
                    tV.setTextSize((int)(45 / sp));
                }
                if ("UP".equals(type)) {
                    // Example: UP from row 0 in a three-row menu gives CurrentlayoutId 1, which
                    // selects the row positions in the index-1 block below.
                    CurrentlayoutId = (layoutId + 1);
                    // These menuLayout and menuV moves depend only on row count and new index; in
                    // some cases the index blocks below animate menuLayout and menuV again after
                    // these requests.
                    if (itemList.size() < 4) {
                        menuLayout.animate().x(0)
                                .y((int) (325 / dp))
                                .setDuration(PlayerMenuA43_Child.scrollDuration)
                                .setListener(animListener);
                        menuV.animate()
                                .x((int) (110 / dp))
                                .y((int) (215 / dp))
                                .setDuration(PlayerMenuA43_Child.scrollDuration)
                                .setListener(animListener);

                    } else {
                        // Four or more rows going up: indices 2 and 3 each get their own
                        // menuLayout and label positions here; index 1 is handled in the block
                        // below.
                        if (CurrentlayoutId == 2) {
                            menuV.animate()
                                    .x((int) (110 / dp))
                                    .y((int) (200 / dp))
                                    .setDuration(
                                            PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);

                            menuLayout.animate().x(0)
                                    .y((int) (185 / dp))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                        } else if (CurrentlayoutId == 3) {
                            menuLayout.animate().x(0)
                                    .y((int) (330 / dp))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                            menuV.animate()
                                    .x((int) (110 / dp))
                                    .y((int) (210 / dp))
                                    .setDuration(
                                            PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                        }
                    }
                    // Row positions when focus reaches index 1 going up. With fewer than three
                    // rows only rows 0 and 1 move; otherwise rows 0 to 2 move and a fourth row, if
                    // any, is not moved.
                    if (CurrentlayoutId == 1) {
                        // Two rows: the label drops to 380/dp, menuLayout goes to 150/dp, row 0 to
                        // 230/dp and row 1 to 40/dp.
                        if (itemList.size() < 3) {
                            menuV.animate()
                                    .x((int) (110 / dp))
                                    .y((int) (380 / dp))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                            menuLayout
                                    .animate()
                                    .x(0)
                                    .y((int) (150 / dp))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                            // Testing the index inside a loop bounded by the list size means a row
                            // is only touched when it exists, so a two-row list never reads
                            // itemList.get(2).
                            for (int i = 0; i < itemList.size(); i++) {
                                if (i == 0) {
                                    itemList
                                            .get(0)
                                            .animate()
                                            .x(0)
                                            .y((int) (230 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 1) {
                                    itemList
                                            .get(1)
                                            .animate()
                                            .x(0)
                                            .y((int) (40 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                }
                            }
                        } else {
                            // Three or four rows: label to 200/dp, menuLayout to 180/dp, and rows
                            // 0 to 2 to 375/dp, 185/dp and 45/dp.
                            menuV.animate()
                                    .x((int) (110 / dp))
                                    .y((int) (200 / dp))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                            menuLayout
                                    .animate()
                                    .x(0)
                                    .y((int) (180 / dp))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                            for (int i = 0; i < itemList.size(); i++) {
                                if (i == 0) {
                                    itemList
                                            .get(0)
                                            .animate()
                                            .x(0)
                                            .y((int) (375 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 1) {
                                    itemList
                                            .get(1)
                                            .animate()
                                            .x(0)
                                            .y((int) (185 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 2) {
                                    itemList
                                            .get(2)
                                            .animate()
                                            .x(0)
                                            .y((int) (45 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                }
                            }
                        }

                    } else if (CurrentlayoutId == 2) {
                        // Index 2 in a three-row menu: row 0's target depends on isTV, 350/dp with
                        // an episode row and 385/dp without.
                        if (itemList.size() < 4) {
                            for (int i = 0; i < itemList.size(); i++) {
                                if (i == 0) {
                                    // isTV true means row 0 is an episode row, which gets a
                                    // slightly higher target than an option row.
                                    if (isTV) {
                                        itemList
                                                .get(0)
                                                .animate()
                                                .x(0)
                                                .y((int) (350 / dp))
                                                .setDuration(
                                                        PlayerMenuA43_Child.scrollDuration)
                                                .setListener(animListener);
                                    } else {
                                        itemList.get(0).animate().x(0)
                                                .y((int) (385 / dp))
                                                .setDuration(PlayerMenuA43_Child.scrollDuration)
                                                .setListener(animListener);
                                    }

                                } else if (i == 1) {
                                    itemList
                                            .get(1)
                                            .animate()
                                            .x(0)
                                            .y((int) (230 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 2) {
                                    itemList
                                            .get(2)
                                            .animate()
                                            .x(0)
                                            .y((int) (41 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                }
                            }
                        } else {
                            // Four rows at index 2: each row takes about the y its lower neighbour
                            // had at index 1, e.g. row 1 goes from 185/dp to 375/dp and row 2 from
                            // 45/dp to 185/dp.
                            for (int i = 0; i < itemList.size(); i++) {
                                if (i == 0) {
                                    itemList
                                            .get(0)
                                            .animate()
                                            .x(0)
                                            .y((int) (495 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 1) {
                                    itemList
                                            .get(1)
                                            .animate()
                                            .x(0)
                                            .y((int) (375 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 2) {
                                    itemList
                                            .get(2)
                                            .animate()
                                            .x(0)
                                            .y((int) (185 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);
                                } else if (i == 3) {
                                    itemList
                                            .get(3)
                                            .animate()
                                            .x(0)
                                            .y((int) (46 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);
                                }
                            }
                        }

                    } else if (CurrentlayoutId == 3) {
                        // No row-count check here; the loop still moves only rows that exist, with
                        // row 3 ending highest at 36/dp.
                        for (int i = 0; i < itemList.size(); i++) {
                            if (i == 0) {
                                itemList
                                        .get(0)
                                        .animate()
                                        .x(0)
                                        .y((int) (520 / dp))
                                        .setDuration(
                                                PlayerMenuA43_Child.scrollDuration)
                                        .setListener(animListener);

                            } else if (i == 1) {
                                itemList
                                        .get(1)
                                        .animate()
                                        .x(0)
                                        .y((int) (385 / dp))
                                        .setDuration(
                                                PlayerMenuA43_Child.scrollDuration)
                                        .setListener(animListener);

                            } else if (i == 2) {
                                itemList
                                        .get(2)
                                        .animate()
                                        .x(0)
                                        .y((int) (230 / dp))
                                        .setDuration(
                                                PlayerMenuA43_Child.scrollDuration)
                                        .setListener(animListener);
                            } else if (i == 3) {
                                itemList
                                        .get(3)
                                        .animate()
                                        .x(0)
                                        .y((int) (36 / dp))
                                        .setDuration(
                                                PlayerMenuA43_Child.scrollDuration)
                                        .setListener(animListener);
                            }
                        }
                    }

                } else {
                    // Any type other than "UP" moves focus down one index; e.g. leaving row 2
                    // gives CurrentlayoutId 1.
                    CurrentlayoutId = (layoutId - 1);
                    // Menu and label positions going down: index 2 puts the label at 200/dp and
                    // menuLayout at 180/dp regardless of row count.
                    if (CurrentlayoutId== 2) {
                        menuV.animate()
                                .x((int) (110 / dp))
                                .y((int) (200 / dp))
                                .setDuration(PlayerMenuA43_Child.scrollDuration)
                                .setListener(animListener);
                        menuLayout
                                .animate()
                                .x(0)
                                .y((int) (180 / dp))
                                .setDuration(PlayerMenuA43_Child.scrollDuration)
                                .setListener(animListener);

                    } else if (CurrentlayoutId == 1) {

                        // Down to index 1 with fewer than four rows uses the same label and
                        // menuLayout positions as index 2.
                        if (itemList.size() < 4) {
                            menuV.animate()
                                    .x((int) (110 / dp))
                                    .y((int) (200 / dp))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                            menuLayout
                                    .animate()
                                    .x(0)
                                    .y((int) (180 / dp))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                        } else {
                            // Down to index 1 with four rows returns menuLayout to y 0 and leaves
                            // menuV where it is.
                            menuLayout.animate().x(0)
                                    .y((int) (0))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);

                        }

                    } else {
                        // Down to index 0 with fewer than four rows also returns menuLayout to y
                        // 0; with four rows menuLayout is not moved here.
                        if (itemList.size() < 4) {
                            menuLayout.animate().x(0)
                                    .y((int) (0))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);


                        }
                    }
                    // Row positions going down to index 2, close to those for going up to the same
                    // index, e.g. row 0 goes to 380/dp here against 385/dp going up in a three-row
                    // menu without an episode row.
                    if (CurrentlayoutId == 2) {
                        if (itemList.size() < 4) {
                            for (int i = 0; i < itemList.size(); i++) {
                                if (i == 0) {
                                    itemList
                                            .get(0)
                                            .animate()
                                            .x(0)
                                            .y((int) (380 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 1) {
                                    itemList
                                            .get(1)
                                            .animate()
                                            .x(0)
                                            .y((int) (225 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 2) {
                                    itemList.get(2).animate().x(0)
                                            .y((int) (46 / dp))
                                            .setDuration(PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                }
                            }

                        } else {
                            for (int i = 0; i < itemList.size(); i++) {
                                if (i == 0) {
                                    itemList
                                            .get(0)
                                            .animate()
                                            .x(0)
                                            .y((int) (500 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 1) {
                                    itemList
                                            .get(1)
                                            .animate()
                                            .x(0)
                                            .y((int) (380 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 2) {
                                    itemList.get(2).animate().x(0)
                                            .y((int) (185 / dp))
                                            .setDuration(PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 3) {
                                    itemList.get(3).animate().x(0)
                                            .y((int) (46 / dp))
                                            .setDuration(PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                }
                            }
                        }

                    } else if (CurrentlayoutId == 1) {
                        // Down to index 1: row 0's target again depends on isTV, 350/dp with an
                        // episode row and 380/dp without.
                        if (itemList.size() < 4) {
                            for (int i = 0; i < itemList.size(); i++) {
                                if (i == 0) {
                                    if (isTV) {
                                        itemList
                                                .get(0)
                                                .animate()
                                                .x(0)
                                                .y((int) (350 / dp))
                                                .setDuration(
                                                        PlayerMenuA43_Child.scrollDuration)
                                                .setListener(animListener);

                                    } else {
                                        itemList
                                                .get(0)
                                                .animate()
                                                .x(0)
                                                .y((int) (380 / dp))
                                                .setDuration(
                                                        PlayerMenuA43_Child.scrollDuration)
                                                .setListener(animListener);

                                    }

                                } else if (i == 1) {
                                    itemList
                                            .get(1)
                                            .animate()
                                            .x(0)
                                            .y((int) (189 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 2) {
                                    itemList.get(2).animate().x(0)
                                            .y((int) (45 / dp))
                                            .setDuration(PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                }
                            }
                        } else {
                            // Four rows at index 1 going down: rows 0 to 3 go to 535/dp, 370/dp,
                            // 179/dp and 45/dp.
                            for (int i = 0; i < itemList.size(); i++) {
                                if (i == 0) {
                                    itemList
                                            .get(0)
                                            .animate()
                                            .x(0)
                                            .y((int) (535 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 1) {
                                    itemList
                                            .get(1)
                                            .animate()
                                            .x(0)
                                            .y((int) (370 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 2) {
                                    itemList
                                            .get(2)
                                            .animate()
                                            .x(0)
                                            .y((int) (179 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 3) {
                                    itemList
                                            .get(3)
                                            .animate()
                                            .x(0)
                                            .y((int) (45 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);
                                }
                            }
                        }

                    } else if (CurrentlayoutId == 0) {
                        // Back to row 0 with one or two rows: row 0 goes to 163/dp when it is a
                        // plain episode row and to 187/dp otherwise, which includes the variety
                        // row.
                        if (itemList.size() < 3) {

                            for (int i = 0; i < itemList.size(); i++) {
                                if (i == 0) {
                                    if (episodeView != null) {
                                        itemList
                                                .get(0)
                                                .animate()
                                                .x(0)
                                                .y((int) (163 / dp))
                                                .setDuration(
                                                        PlayerMenuA43_Child.scrollDuration)
                                                .setListener(animListener);

                                    } else {
                                        itemList
                                                .get(0)
                                                .animate()
                                                .x(0)
                                                .y((int) (187 / dp))
                                                .setDuration(
                                                        PlayerMenuA43_Child.scrollDuration)
                                                .setListener(animListener);

                                    }

                                } else if (i == 1) {
                                    itemList
                                            .get(1)
                                            .animate()
                                            .x(0)
                                            .y((int) (45 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                }
                            }

                        } else {
                            // Three rows or more: with three rows dotV ends hidden, and in the
                            // four-row branch below it ends visible.
                            if (itemList.size() < 4) {
                                if (itemList.size()>3){
                                    dotV.setVisibility(View.VISIBLE);
                                }else
                                    dotV.setVisibility(View.GONE);
                                for (int i = 0; i < itemList.size(); i++) {
                                    if (i == 0) {
                                        // With an episode row, row 0 settles at 340/dp instead of
                                        // 370/dp.
                                        if (isTV) {
                                            itemList
                                                    .get(0)
                                                    .animate()
                                                    .x(0)
                                                    .y((int) (340 / dp))
                                                    .setDuration(
                                                            PlayerMenuA43_Child.scrollDuration)
                                                    .setListener(animListener);

                                        } else {
                                            itemList
                                                    .get(0)
                                                    .animate()
                                                    .x(0)
                                                    .y((int) (370 / dp))
                                                    .setDuration(
                                                            PlayerMenuA43_Child.scrollDuration)
                                                    .setListener(animListener);


                                        }

                                    } else if (i == 1) {
                                        itemList
                                                .get(1)
                                                .animate()
                                                .x(0)
                                                .y((int) (190 / dp))
                                                .setDuration(
                                                        PlayerMenuA43_Child.scrollDuration)
                                                .setListener(animListener);

                                    } else if (i == 2) {
                                        itemList
                                                .get(2)
                                                .animate()
                                                .x(0)
                                                .y((int) (47 / dp))
                                                .setDuration(
                                                        PlayerMenuA43_Child.scrollDuration)
                                                .setListener(animListener);

                                    }
                                }
                            }else {
                                if (itemList.size()>3){
                                    dotV.setVisibility(View.VISIBLE);
                                }else
                                    dotV.setVisibility(View.GONE);
                                for (int i = 0; i < itemList.size(); i++) {
                                    if (i == 0) {
                                        // Row 0 uses a fixed 30 ms here instead of scrollDuration,
                                        // so it finishes before the other rows.
                                        itemList
                                                .get(0)
                                                .animate()
                                                .x(0)
                                                .y((int) (345 / dp))
                                                .setDuration(30)
                                                .setListener(animListener);

                                    } else if (i == 1) {
                                        itemList
                                                .get(1)
                                                .animate()
                                                .x(0)
                                                .y((int) (190 / dp))
                                                .setDuration(
                                                        PlayerMenuA43_Child.scrollDuration)
                                                .setListener(animListener);

                                    } else if (i == 2) {
                                        itemList
                                                .get(2)
                                                .animate()
                                                .x(0)
                                                .y((int) (47 / dp))
                                                .setDuration(
                                                        PlayerMenuA43_Child.scrollDuration)
                                                .setListener(animListener);

                                    }else if (i == 3) {
                                        // Row 3 moves to a negative y, above the top of its
                                        // parent, when focus returns to row 0 in a four-row menu.
                                        itemList
                                                .get(3)
                                                .animate()
                                                .x(0)
                                                .y(- (int) (129 / dp))
                                                .setDuration(
                                                        PlayerMenuA43_Child.scrollDuration)
                                                .setListener(animListener);

                                    }
                                }
                            }
                        }
                    }
                }
                // filterLayout is told the new index after every move is queued and before the new
                // row is styled.
                filterLayout.updateLineLayout(CurrentlayoutId);

                // An episode row at index 0 is restyled through the episode view itself; any other
                // target is cast to QingXDLayout, which holds because only index 0 can be an
                // episode row.
                if (CurrentlayoutId == 0 && (episodeView != null||episodeView_zongyi!=null)) {
                    if (episodeView != null) {
                        // Restores the episode chosen when focus last left this row, recorded in
                        // CurrentFilterIndex by itemOnClick.
                        episodeView.setDownFocuse(CurrentFilterIndex);
                        episodeView.getChildAt(1).startAnimation(animsets);
                        episodeView.getChildAt(1).setVisibility(View.VISIBLE);
                        // focuseBg goes back to the episode-row size stored in width and hight by
                        // the last rebuild or content refresh.
                        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(width, hight);
                        bgParams.topMargin = (int) (675 / dp);
                        bgParams.leftMargin = (int) (140 / dp);
                        updateViewLayout(focuseBg, bgParams);
                    } else {
                        // The variety row's highlight is always 1638 by 348 before scaling.
                        episodeView_zongyi.setDownFocuse();
                        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                                (int)(1638/dp),
                                (int)(348/dp));
                        bgParams.topMargin = (int) (675 / dp);
                        bgParams.leftMargin = (int) (140/dp);
                        updateViewLayout(focuseBg, bgParams);
                        episodeView_zongyi.getChildAt(1).startAnimation(animsets);
                        episodeView_zongyi.getChildAt(1).setVisibility(View.VISIBLE);

                    }
                } else {

                    // Focus lands on an option row: child 0 (its title) is hidden, child 1 fades
                    // in, and the first TextView of getItemLsyout() is enlarged to 50/sp at full
                    // alpha and bold.
                    QingXDLayout curView =((QingXDLayout)itemList
                            .get(CurrentlayoutId));
                    if (curView != null) {
                        curView.getChildAt(1)
                                .startAnimation(animsets);
                        curView.getChildAt(0).setVisibility(View.GONE);
                        curView.getChildAt(1).setVisibility(View.VISIBLE);
                        TextView tV =((TextView) ((TextView) curView.getItemLsyout()
                                .getChildAt(0)));
                        tV.setTextSize((int) (50/ sp));
                        tV.setAlpha(1f);
                        tV
                                .getPaint().setFakeBoldText(true);
                        curView.setCurrentFouse();// 获取焦点
                        FrameLayout.LayoutParams bgParams;
                        // Highlight width: more than three items take a fixed 1600/dp, otherwise
                        // text width + 145/dp + 345/dp per item. Example at dp 1 with text width
                        // 200 and two items: 200 + 145 + 690 = 1035 px wide, 125 px high.
                        if (curView.getItemSize() >3){
                            bgParams = new FrameLayout.LayoutParams(
                                    (int) (1600/dp), (int)(125/dp));
                        }else {
                            bgParams = new FrameLayout.LayoutParams(
                                    curView.getTextWidth() + (int) (145 / dp) + curView.getItemSize()*((int) (345 / dp) ), (int)(125/dp));
                        }

                        bgParams.topMargin = (int) (675 / dp);
                        bgParams.leftMargin = (int) (140 / dp);
                        updateViewLayout(focuseBg, bgParams);
                        // The item strip gets the unfocused drawable; the visible highlight here
                        // is focuseBg, drawn under menuLayout.
                        curView.getItemLsyout().setBackgroundResource(
                                R.drawable.left_unfocuse);
                    }

                }
            }

        }
    };


   /**
    * Forwards an option row's dismiss event to mListener, so mListener must be set before any row
    * can dismiss.
    */
   private QingXDLayout.OnQingXDDismissListener disListener = new QingXDLayout.OnQingXDDismissListener(){

        @Override
        public void qingXDdismiss() {
            mListener.dis();
        }

    };

    /**
     * One listener shared by every animator started in this class: inAnim becomes true when any of
     * them starts and false when any of them ends. Repeat and cancel callbacks do nothing.
     */
    private Animator.AnimatorListener animListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            inAnim = true;

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            inAnim = false;

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };


    /**
     * Rebuilds the whole menu from data: counts non-empty titles, creates the background,
     * menuLayout, filterLayout, labels and one row per title, then styles the first title's row as
     * focused and sizes and places focuseBg for it. Child order matters: bgImg, then focuseBg,
     * then menuLayout, so the highlight draws over the background and under menuLayout. At least
     * one title must be non-empty, because topList.get(0) is read unconditionally.
     */
    public void refureshFilerItem(A43_MenuData data) {
        // Drops every child of the previous build, including the old focuseBg and menuLayout.
        removeAllViews();
        // Focus always starts at row 0, whatever kind of row that is.
        CurrentlayoutId = 0;

        // i1 counts the non-empty titles (0 to 4); it sets menuLayout's top padding, whether the
        // dots show, and focuseBg's top margin.
        int i1 = 0;
        if (data.getTitle() != null && !data.getTitle().equals("")) {
            i1++;
        }
        if (data.getTitle1() != null && !data.getTitle1().equals("")) {
            i1++;
        }
        if (data.getTitle2() != null && !data.getTitle2().equals("")) {
            i1++;
        }
        if (data.getTitle3() != null && !data.getTitle3().equals("")) {
            i1++;
        }
        menuLayout = new FrameLayout(mContext);
        ChangeFonts.setCurrentFont(ChangeFonts.CHILD_FONT);//初始化字体
        // Fixed 600 by 1080 background on the left edge; added first so every other child draws
        // over it.
        ImageView bgImg = new ImageView(mContext);
        bgImg.setBackgroundResource(R.drawable.playbg);
        FrameLayout.LayoutParams imgL = new FrameLayout.LayoutParams(
                (int) (600 / dp), (int) (1080 / dp));
        imgL.gravity = Gravity.LEFT;
        addView(bgImg, imgL);
        // Example: title, title1 and title2 present gives i1 = 3, so the top padding is 200/dp;
        // with two or fewer titles it is 380/dp.
        if (i1 >2){
            menuVtop = (int) (200 / dp);
            menuLayout.setPadding((int) (110 / dp), menuVtop, 0, 0);
        }else {
            menuVtop = (int) (380 / dp);
            menuLayout.setPadding((int) (110 / dp), menuVtop, 0, 0);
        }


        // filterLayout is menuLayout's first child, so menuV and dotV, added after it, draw above
        // it.
        filterLayout = new SkyFilterLayout(mContext);
        filterLayout.setPadding((int) (20 / dp), (int) (100 / dp), 0, 0);
        menuLayout.addView(filterLayout);

        // The one-argument setTextSize takes scaled pixels, so 60/sp is a size in sp divided by
        // the density divisor.
        menuV = new TextView(mContext);
        menuV.setText("菜单");
        menuV.setAlpha(0.8f);
        menuV.setPadding((int) (23 / dp), 0, 0, 0);
        menuV.setTextSize(60 / sp);
        menuLayout.addView(menuV);

        dotV = new TextView(mContext);
        dotV.setText("...");
        dotV.setAlpha(0.8f);
        dotV.setVisibility(View.GONE);
        dotV.setTextSize(60 / sp);
        dotV.setPadding((int) (183 / dp), (int) (45 / dp), 0, 0);
        menuLayout.addView(dotV);
        // The dots appear only when all four titles are present.
        if (i1 >3){
            dotV.setVisibility(View.VISIBLE);
        }
        // Fresh lists and row state for this build; isTV and both episode rows are reset so
        // nothing from the previous data decides the new layout.
        itemList = new ArrayList<View>();
        topList = new ArrayList<String>();
        isTV = false;
        episodeView = null;
        episodeView_zongyi = null;
        // The episode row is created first, so when present it is always index 0.
        if (data.getTitle() != null && !data.getTitle().equals("")) {
            isTV=true;
            // getZongYi selects the variety row, which gets its content right here and again from
            // handler code 0 below; the plain row gets content only through code 1.
            if (data.getZongYi()) {
                episodeView_zongyi = new EpisodesView_zongyi(mContext, data.getTitle());
                episodeView_zongyi.setOnItemOnKeyListener(zongyi_Listner);
                episodeView_zongyi.setVisibility(View.VISIBLE);
                episodeView_zongyi.updateContent(data.getDataList(),
                        data.getCurrentIndex()
                        , getPageCount(data.getTotalCount(), 4), data.getCurrentPage());
                itemList.add(episodeView_zongyi);
            } else {
                episodeView = new EpisodesView(mContext);
                // The plain row reports keys to this object's itemOnClick, while the variety row
                // reports to zongyi_Listner.
                episodeView.setOnItemOnKeyListener(this);
                episodeView.setVisibility(View.VISIBLE);
                itemList.add(episodeView);
            }
            topList.add(data.getTitle());
        }

        // Option row for title1: its items are filled and its current selection restored only when
        // a list is supplied.
        if (data.getTitle1() != null && !data.getTitle1().equals("")) {
            qingxdLayout = new QingXDLayout(
                    mContext);
            qingxdLayout
                    .setqingXDOnKeyListener(qingXD);
            qingxdLayout
                    .setVisibility(View.VISIBLE);
            qingxdLayout
                    .setqingXDDismissListener(disListener);
            if (data.getList1() != null) {
                qingxdLayout.refureshView(
                        data.getList1(),
                       data.getTitle1());
                qingxdLayout
                        .setCurrentState(data
                                .getCurrent_list1_index());
            }
            // Each option row's item strip starts hidden; the initial focus code below shows it
            // again for the focused row only.
            qingxdLayout.getItemLsyout().setVisibility(View.GONE);
            topList.add(data.getTitle1());
            itemList.add(qingxdLayout);

        }

        // The title2 and title3 rows are built the same way as the title1 row, each with its own
        // list and saved index.
        if (data.getTitle2() != null && !data.getTitle2().equals("")) {
            touweiLayout = new QingXDLayout(
                   mContext);
            touweiLayout
                    .setqingXDOnKeyListener(qingXD);
            touweiLayout.setqingXDDismissListener(disListener);
            touweiLayout
                    .setVisibility(View.VISIBLE);
            if (data.getList2() != null) {
                touweiLayout.refureshView(
                        data.getList2(),
                        data.getTitle2());
                touweiLayout
                        .setCurrentState(data
                                .getCurrent_list2_index());
            }
            touweiLayout.getItemLsyout().setVisibility(View.GONE);
            topList.add(data.getTitle2());
            itemList.add(touweiLayout);
        }

        if (data.getTitle3() != null && !data.getTitle3().equals("")) {
            displayLayout = new QingXDLayout(
                    mContext);
            displayLayout
                    .setqingXDOnKeyListener(qingXD);
            displayLayout.setqingXDDismissListener(disListener);
            displayLayout
                    .setVisibility(View.VISIBLE);
            if (data.getList3() != null) {
                displayLayout.refureshView(
                        data.getList3(),
                        data.getTitle3());
                displayLayout
                        .setCurrentState(data
                                .getCurrent_list3_index());
            }
            displayLayout.getItemLsyout().setVisibility(View.GONE);
            topList.add(data.getTitle3());
            itemList.add(displayLayout);
        }

        // filterLayout receives the finished list once; isTV tells it whether index 0 is an
        // episode row.
        filterLayout.setItemViewValue(itemList,isTV);


        // A new focuseBg is needed on every build because removeAllViews dropped the old one.
        focuseBg = new FrameLayout(mContext);
        focuseBg.setBackgroundResource(R.drawable.leftfocuse);
        FrameLayout.LayoutParams bgParams = null;

        // CurrentFilterItem is the first non-empty title, so the branch that runs below is the one
        // for that title's row; earlier titles are null or empty and cannot equal it.
        CurrentFilterItem = topList.get(0);

        SkyLogger.i("ccapi", "player menu itemsize is :" + itemList.size()
                + ">" + data.getTitle() + ">" + data.getTitle1() + ">" + data.getTitle2()
                + ">" + CurrentFilterItem);
        if (data.getTitle() != null
                && data.getTitle().equals(
                CurrentFilterItem)) {
            if (data.getZongYi()) {
                // Variety row: content is queued with code 0 and the highlight is a fixed 1638 by
                // 348 before scaling.
                Message msg = new Message();
                msg.obj = data;
                msg.what = 0;
                mHandler.sendMessage(msg);
                width = (int) (1638 / dp);
                hight = (int) (348 / dp);
                bgParams = new FrameLayout.LayoutParams(
                        (int) (1638 / dp),
                       (int)( 348 / dp));

            } else {

                // Page labels must exist before the width rules below, which read titless.size().
                refreshEpisodeViewTitle(data.getTotalCount());
                // Highlight width for the plain row. More than ten episodes take the full 1618/dp
                // by 353/dp. Otherwise each page count has a threshold: below it the width is
                // fixed, at or above it the width is 105/dp plus 155/dp per episode, each part
                // truncated separately.
                if (data.getDataList().size() >  10) {
                    width = (int) (1618 / dp);
                    hight =(int) ( 353 / dp);
                } else {
                    // Two pages: fewer than four episodes give 700/dp.
                    if (titless.size() == 2) {
                        if (data.getDataList().size() < 4) {
                            width = (int) (700 / dp);
                        } else {
                            width = (int) (105 / dp) + data.getDataList().size() * (int) (155 / dp);
                        }
                    } else if (titless.size() == 3) {
                        // Three pages. Example at dp 1: 4 episodes give 900 px, 8 episodes give
                        // 105 + 8 × 155 = 1345 px. At dp 1.5 the per-episode part truncates first,
                        // 155/1.5 becoming 103, so 8 episodes give 70 + 824 = 894 px.
                        if (data.getDataList().size() < 6) {
                            width = (int) (900 / dp);
                        } else {
                            width = (int) (105 / dp) + data.getDataList().size() * (int) (155 / dp);
                        }
                    } else if (titless.size() == 4) {
                        if (data.getDataList().size() < 8) {
                            width = (int) (1100 / dp);
                        } else {
                            width = (int) (105 / dp) + data.getDataList().size() * (int) (155 / dp);
                        }
                    } else if (titless.size() == 5) {
                        if (data.getDataList().size() < 9) {
                            width = (int) (1300 / dp);
                        } else {
                            width = (int) (105 / dp) + data.getDataList().size() * (int) (155 / dp);
                        }
                    } else {
                        // One page, zero pages or more than five fall through to the full 1618/dp
                        // width.
                        width = (int) (1618 / dp);
                    }
                    // Height used for ten or fewer episodes.
                    hight = (int) (240 / dp);
                }
                // Sent only after width and titless are set, since the handler reads both.
                Message msg = new Message();
                msg.obj = data;
                msg.what = 1;
                mHandler.sendMessage(msg);
                bgParams = new FrameLayout.LayoutParams(
                        width, hight);

            }

        } else if (data.getTitle1() != null && data.getTitle1().equals(
                CurrentFilterItem)) {
            // With no episode row, title1's row gets initial focus: its strip is shown, child 0
            // hidden, and the strip's first TextView set to 50/sp, full alpha and a fixed colour.
            if (qingxdLayout != null) {
                // More than three list entries take 1600/dp; otherwise 275/dp plus 345/dp per
                // item, e.g. two items at dp 1 give 275 + 690 = 965 px wide, 125 px high.
                if (data.getList1() != null && data.getList1().size() >3){
                    bgParams = new FrameLayout.LayoutParams(
                            (int) (1600/ dp), (int)(125/dp));
                }else {
                    bgParams = new FrameLayout.LayoutParams(
                            (int) (275 / dp)
                                    + qingxdLayout.getItemSize()*((int) (345 / dp)), (int)(125/dp));
                }
                qingxdLayout.setCurrentFouse();// 获取选中状态
                qingxdLayout.getChildAt(0).setVisibility(View.GONE);
                qingxdLayout.getItemLsyout().setVisibility(View.VISIBLE);
                TextView v = ((TextView)(TextView) qingxdLayout
                        .getItemLsyout().getChildAt(0));
                v.setTextSize(50/ sp);
                v.setTextColor(Color.parseColor("#6d4f1c"));
                v.setAlpha(1.0f);
            }
            episodeView = null;
            episodeView_zongyi = null;
        } else if (data.getTitle2() != null &&CurrentFilterItem.equals(data.getTitle2())) {
            if (touweiLayout != null) {
                // Rows for title2 and title3 use 400/dp plus 305/dp per item with no fixed cap;
                // e.g. three items at dp 1 give 400 + 915 = 1315 px.
                bgParams = new FrameLayout.LayoutParams(
                        (int) (400 / dp)
                                + touweiLayout.getItemSize()*((int) (305 / dp)), (int)(125/dp));
                touweiLayout.setCurrentFouse();
                touweiLayout.getChildAt(0).setVisibility(View.GONE);
                touweiLayout.getItemLsyout().setVisibility(View.VISIBLE);
                TextView v =((TextView) (TextView) touweiLayout
                        .getItemLsyout().getChildAt(0));
                v.setTextSize(50/sp);
                v.setTextColor(Color.parseColor("#6d4f1c"));
                v.setAlpha(1.0f);

            }
            episodeView = null;
            episodeView_zongyi = null;
        } else if (data.getTitle3() != null &&CurrentFilterItem.equals(
                data.getTitle3())) {
            if (displayLayout != null) {
                bgParams = new FrameLayout.LayoutParams(
                        (int) (400 / dp)
                                + displayLayout.getItemSize()*((int) (305 / dp)), (int)(125/dp));
                displayLayout.setCurrentFouse();
                displayLayout.getChildAt(0).setVisibility(View.GONE);
                displayLayout.getItemLsyout().setVisibility(View.VISIBLE);
                TextView v =((TextView) (TextView) displayLayout
                        .getItemLsyout().getChildAt(0));
                v.setTextSize(50/ sp);
                v.setTextColor(Color.parseColor("#6d4f1c"));
                v.setAlpha(1.0f);
            }
            episodeView = null;
            episodeView_zongyi = null;
        }

        // With a single title focuseBg sits higher, at 525/dp; otherwise at 675/dp, the same
        // margin every later focus move uses.
        if (i1 ==1){
            bgParams.topMargin = (int) (525 / dp);
        }else {
            bgParams.topMargin = (int) (675 / dp);
        }
        bgParams.leftMargin = (int) (140 / dp);
        addView(
                focuseBg,
                bgParams);

        // menuLayout is added last at full 1920 by 1080 size, so its contents draw above focuseBg.
        addView(menuLayout, new FrameLayout.LayoutParams(
                (int) (1920 / dp), (int) (1080 / dp)));

        // Runs last, once every row has been created and menuLayout holds all its children.
        ChangeFonts.changeViewFonts(menuLayout);
    }

    /**
     * Builds one label per page of 20 episodes, numbered from 1, replacing titless. Example:
     * totalCount 45 gives 3 labels; 0 gives an empty list, which sends the width rules to the full
     * 1618/dp width.
     */
    public void refreshEpisodeViewTitle(int totalCount) {
        int page = getPageCount(totalCount, 20);
        titless = new ArrayList<String>();
        for (int i = 0; i < page; i++) {
            titless.add("第" + (i + 1) + "页");
        }
    }

    /**
     * Divides rounding up and stores the remainder in lastPageCount. Example: (45, 20) gives 2
     * remainder 5, so 3; (40, 20) gives exactly 2 and stores 0. count must be non-zero; the
     * callers here pass 20 or 4.
     */
    private int getPageCount(int all, int count) {
        int total = all / count;
        lastPageCount = all % count;
        if (lastPageCount > 0) {
            total++;
        }
        return total;
    }

    /**
     * Refreshes episode content without a rebuild. For the plain row it recomputes width and hight
     * with the same rules as refureshFilerItem, using titless from the last rebuild, queues code 2
     * and resizes focuseBg. For the variety row it only queues code 3 and leaves focuseBg's size
     * as it was.
     */
    public void refrushEpisodeViewContent(A43_MenuData data) {
        if (episodeView != null) {
        // Same thresholds as in refureshFilerItem; a change to one set of rules needs the same
        // change in the other.
        if (data.getDataList().size() >  10) {
            width = (int) (1618 / dp);
            hight =(int) ( 353 / dp);
        } else {
            if (titless.size() == 2) {
                if (data.getDataList().size() < 4) {
                    width = (int) (700 / dp);
                } else {
                    width = (int) (105 / dp) + data.getDataList().size() * (int) (155 / dp);
                }
            } else if (titless.size() == 3) {
                if (data.getDataList().size() < 6) {
                    width = (int) (900 / dp);
                } else {
                    width = (int) (105 / dp) + data.getDataList().size() * (int) (155 / dp);
                }
            } else if (titless.size() == 4) {
                if (data.getDataList().size() < 8) {
                    width = (int) (1100 / dp);
                } else {
                    width = (int) (105 / dp) + data.getDataList().size() * (int) (155 / dp);
                }
            } else if (titless.size() == 5) {
                if (data.getDataList().size() < 9) {
                    width = (int) (1300 / dp);
                } else {
                    width = (int) (105 / dp) + data.getDataList().size() * (int) (155 / dp);
                }
            } else {
                width = (int) (1618 / dp);
            }
            hight = (int) (240 / dp);
        }
        Message msg = new Message();
        msg.obj = data;
        msg.what = 2;
        mHandler.sendMessage(msg);
        // Margins match those used by every focus move: 140/dp left and 675/dp top.
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                width, hight);
        bgParams.topMargin = (int) (675 / dp);
        bgParams.leftMargin = (int) (140 / dp);
        updateViewLayout(focuseBg, bgParams);
        }else if(episodeView_zongyi!=null){
            Message msg = new Message();
            msg.obj = data;
            msg.what = 3;
            mHandler.sendMessage(msg);
        }

        // Runs whether or not an episode row exists, resetting focuseBg's drawable.
        focuseBg.setBackgroundResource(R.drawable.leftfocuse);

    }



    /**
     * Stores the data and rebuilds the entire menu from it; this is where every child is created.
     */
    public void showFilter(A43_MenuData data) {
        menuData =data;
        refureshFilerItem(menuData);

    }

    /**
     * Clears only this view's own view animation; rows, positions and the inAnim flag are left as
     * they are.
     */
    public void hindFilter() {

        clearAnimation();

    }

    /**
     * Key callback from the plain episode row. Type 1 dismisses the menu. Any other type moves
     * focus from row 0 to the option row at type + 1, provided no animation runs and that row
     * exists; titleId is kept so a later return to row 0 restores it.
     */
    @Override
    public void itemOnClick(int type ,int titleId) {
        if (type==1){
            mListener.dis();
        }else {
            // Example: type 0 with two rows passes (2 > 1) and targets row 1; with a single row
            // the key is ignored, as there is no row to move to.
            if (!inAnim && itemList.size() > type + 1) {
                CurrentFilterIndex = titleId;
                // The episode row returns to its unfocused look: title TextView at 45/sp, 0.8
                // alpha and normal weight, unfocused background, child 1 hidden.
                TextView teVs =((TextView) episodeView.getChildAt(0));
                teVs.setTextSize((int) (45 / sp));
                teVs.setAlpha(0.8f);
                teVs.getPaint().setFakeBoldText(false);

                episodeView.setBackgroundResource(R.drawable.left_unfocuse);
                episodeView.getChildAt(1).setVisibility(View.GONE);

                // The target is cast to QingXDLayout; CurrentlayoutId is set to 1 below, which
                // matches this row when type is 0.
                QingXDLayout view =((QingXDLayout) itemList
                        .get(type+1));

                // 选中属性动画处理
                PlayerMenuA43_Child.CurrentlayoutId = 1;
                // Three rows: menuLayout ends at 180/dp and rows 0 to 2 move to 345/dp, 184/dp and
                // 45/dp. Two rows: the label moves to (120, 370)/dp, the episode row to 200/dp and
                // row 1 to 40/dp with a 10/dp indent.
                if (itemList.size() < 4) {
                    // menuLayout is first sent to 185/dp; with three rows it is sent again to
                    // 180/dp just below.
                    menuLayout.animate().x(0).y((int) (185 / dp))
                            .setDuration(PlayerMenuA43_Child.scrollDuration)
                            .setListener(animListener);
                    if (itemList.size()>2){
                        menuV.animate()
                                .x((int) (110 / dp))
                                .y((int) (200 / dp))
                                .setDuration(PlayerMenuA43_Child.scrollDuration)
                                .setListener(animListener);
                        menuLayout
                                .animate()
                                .x(0)
                                .y((int) (180 / dp))
                                .setDuration(PlayerMenuA43_Child.scrollDuration)
                                .setListener(animListener);
                        for (int i = 0; i < itemList.size(); i++) {
                            if (i == 0) {
                                itemList
                                        .get(0)
                                        .animate()
                                        .x(0)
                                        .y((int) (345 / dp))
                                        .setDuration(
                                                PlayerMenuA43_Child.scrollDuration)
                                        .setListener(animListener);

                            } else if (i == 1) {
                                itemList
                                        .get(1)
                                        .animate()
                                        .x(0)
                                        .y((int) (184 / dp))
                                        .setDuration(
                                                PlayerMenuA43_Child.scrollDuration)
                                        .setListener(animListener);

                            } else if (i == 2) {
                                itemList.get(2).animate().x(0)
                                        .y((int) (45 / dp))
                                        .setDuration(PlayerMenuA43_Child.scrollDuration)
                                        .setListener(animListener);

                            }
                        }
                    }else {
                        menuV.animate()
                                .x((int) (120 / dp))
                                .y((int) (370/ dp))
                                .setDuration(PlayerMenuA43_Child.scrollDuration)
                                .setListener(animListener);
                        int posY = (int) (200 / dp);
                        episodeView.animate().x(0)
                                .y(posY)
                                .setDuration(PlayerMenuA43_Child.scrollDuration)
                                .setListener(animListener);

                        for (int i = 0; i < itemList.size(); i++) {
                            if (i == 1) {
                                itemList
                                        .get(1)
                                        .animate()
                                        .x((int) (10 / dp))
                                        .y((int) (40 / dp))
                                        .setDuration(
                                                PlayerMenuA43_Child.scrollDuration)
                                        .setListener(animListener);

                            }
                        }
                    }

                } else {
                    // Four rows: the episode row drops to 535/dp, rows 1 to 3 move to 370/dp,
                    // 189/dp and 45/dp, and the dots are hidden.
                    int posY = (int) (535 / dp);
                    episodeView.animate().x(0)
                            .y(posY)
                            .setDuration(PlayerMenuA43_Child.scrollDuration)
                            .setListener(animListener);
                    dotV.setVisibility(View.GONE);

                    for (int i = 0; i < itemList.size(); i++) {
                        if (i == 1) {
                            itemList
                                    .get(1)
                                    .animate()
                                    .x(0)
                                    .y((int) (370/ dp))
                                    .setDuration(
                                            PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);

                        } else if (i == 2) {
                            itemList
                                    .get(2)
                                    .animate()
                                    .x(0)
                                    .y((int) (189/ dp))
                                    .setDuration(
                                            PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);

                        } else if (i == 3) {
                            itemList
                                    .get(3)
                                    .animate()
                                    .x(0)
                                    .y((int) (45/ dp))
                                    .setDuration(
                                            PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);

                        }
                    }
                }
                // filterLayout gets the same index as the newly focused row, type + 1.
                filterLayout.updateLineLayout(type+1);

                // Styles the target row as focused, as at the end of qingXD, except that child 0
                // becomes invisible rather than gone and the item strip itself is made visible and
                // faded in.
                if (view != null) {
                    AnimationSet animsets = new AnimationSet(false);
                    AlphaAnimation curin = new AlphaAnimation(0.0f, 1.0f);
                    curin.setFillAfter(true);
                    curin.setDuration(50);
                    animsets.addAnimation(curin);
                    view.getChildAt(1).startAnimation(animsets);
                    view.getChildAt(1).setVisibility(View.VISIBLE);
                    view.getChildAt(0).setVisibility(View.INVISIBLE);
                    TextView tVs =((TextView) view.getItemLsyout()
                            .getChildAt(0));
                    tVs.setTextSize((int) (50/ sp));
                    tVs.setAlpha(1f);
                    tVs
                            .getPaint().setFakeBoldText(true);
                    view.getItemLsyout().setVisibility(View.VISIBLE);
                    view.getItemLsyout().startAnimation(animsets);
                    view.setCurrentFouse();// 获取焦点
                    FrameLayout.LayoutParams bgParams;
                    // Example at dp 1: four items take the fixed 1600 px; three items with text
                    // width 180 take 180 + 145 + 1035 = 1360 px.
                    if (view.getItemSize() >3){
                         bgParams = new FrameLayout.LayoutParams(
                                (int) (1600 / dp), (int)(125/dp));
                    }else {
                         bgParams = new FrameLayout.LayoutParams(
                            view.getTextWidth() + (int) (145 / dp) + view.getItemSize()*((int) (345 / dp) ), (int)(125/dp));
                    }
                    bgParams.topMargin = (int) (675 / dp);
                    bgParams.leftMargin = (int) (140 / dp);
                    updateViewLayout(focuseBg, bgParams);
                    view.getItemLsyout().setBackgroundResource(
                            R.drawable.left_unfocuse);
                }
            }
        }
    }

    /**
     * Same key handling as itemOnClick, for the variety row: type 1 dismisses, otherwise focus
     * moves to row type + 1 with the same animations. The differences are that menuLayout first
     * goes to 180/dp and the variety row's child 0 is made visible when it loses focus.
     */
    EpisodesView_zongyi.OnItemOnKeyListener zongyi_Listner= new EpisodesView_zongyi.OnItemOnKeyListener() {
        @Override
        public void itemOnClick(int type,int titleId) {
            if (type==1){
                mListener.dis();
            }else {
                // Same guards as itemOnClick: no move while animating, and the target row must
                // exist.
                if (!inAnim && itemList.size() > type + 1) {
                    CurrentFilterIndex = titleId;
                    // Unfocused look for the variety row: unfocused background, child 1 hidden,
                    // child 0 shown at 45/sp, 0.8 alpha, normal weight.
                    episodeView_zongyi.setBackgroundResource(R.drawable.left_unfocuse);
                    episodeView_zongyi.getChildAt(1).setVisibility(View.GONE);
                    episodeView_zongyi.getChildAt(0).setVisibility(View.VISIBLE);
                    TextView teVs =((TextView) episodeView_zongyi.getChildAt(0));
                    teVs.setTextSize((int) (45 / sp));
                    teVs.setAlpha(0.8f);
                    teVs.getPaint().setFakeBoldText(false);

                    QingXDLayout view =((QingXDLayout) itemList
                            .get(type + 1));

                    // 选中属性动画处理
                    PlayerMenuA43_Child.CurrentlayoutId = 1;
                    // Three rows: rows 0 to 2 go to 345/dp, 185/dp and 45/dp; two rows: the
                    // variety row moves to 200/dp and row 1 to 40/dp with a 10/dp indent.
                    if (itemList.size() < 4) {
                        menuLayout.animate().x(0).y((int) (180 / dp))
                                .setDuration(PlayerMenuA43_Child.scrollDuration)
                                .setListener(animListener);
                        if (itemList.size()>2){
                            menuV.animate()
                                    .x((int) (110 / dp))
                                    .y((int) (200 / dp))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                            menuLayout
                                    .animate()
                                    .x(0)
                                    .y((int) (180 / dp))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                            for (int i = 0; i < itemList.size(); i++) {
                                if (i == 0) {
                                    itemList
                                            .get(0)
                                            .animate()
                                            .x(0)
                                            .y((int) (345 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 1) {
                                    itemList
                                            .get(1)
                                            .animate()
                                            .x(0)
                                            .y((int) (185/ dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                } else if (i == 2) {
                                    itemList.get(2).animate().x(0)
                                            .y((int) (45/ dp))
                                            .setDuration(PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);

                                }
                            }
                        }else {
                            menuV.animate()
                                    .x((int) (120 / dp))
                                    .y((int) (370/ dp))
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);
                            int posY = (int) (200 / dp);
                            episodeView_zongyi.animate().x(0)
                                    .y(posY)
                                    .setDuration(PlayerMenuA43_Child.scrollDuration)
                                    .setListener(animListener);

                            for (int i = 0; i < itemList.size(); i++) {
                                if (i == 1) {
                                    itemList
                                            .get(1)
                                            .animate()
                                            .x((int) (10 / dp))
                                            .y((int) (40 / dp))
                                            .setDuration(
                                                    PlayerMenuA43_Child.scrollDuration)
                                            .setListener(animListener);
                                }
                            }
                        }
                    } else {
                        // Four rows: the variety row moves to 535/dp, rows 1 to 3 go to 370/dp,
                        // 189/dp and 45/dp, and the dots are hidden.
                        int posY = (int) (535 / dp);
                        episodeView_zongyi.animate().x(0).y(posY)
                                .setDuration(PlayerMenuA43_Child.scrollDuration)
                                .setListener(animListener);
                        dotV.setVisibility(View.GONE);

                        for (int i = 0; i < itemList.size(); i++) {
                            if (i == 1) {
                                itemList
                                        .get(1)
                                        .animate()
                                        .x(0)
                                        .y((int) (370 / dp))
                                        .setDuration(
                                                PlayerMenuA43_Child.scrollDuration)
                                        .setListener(animListener);

                            } else if (i == 2) {
                                itemList
                                        .get(2)
                                        .animate()
                                        .x(0)
                                        .y((int) (189/ dp))
                                        .setDuration(
                                                PlayerMenuA43_Child.scrollDuration)
                                        .setListener(animListener);

                            } else if (i == 3) {
                                itemList
                                        .get(3)
                                        .animate()
                                        .x(0)
                                        .y((int) (45/ dp))
                                        .setDuration(
                                                PlayerMenuA43_Child.scrollDuration)
                                        .setListener(animListener);

                            }
                        }
                    }
                    // As in itemOnClick, filterLayout gets the new index before the target row is
                    // styled as focused.
                    filterLayout.updateLineLayout(type+1);

                    if (view != null) {
                        AnimationSet animsets = new AnimationSet(false);
                        AlphaAnimation curin = new AlphaAnimation(0.0f, 1.0f);
                        curin.setFillAfter(true);
                        curin.setDuration(50);
                        animsets.addAnimation(curin);
                        view.getChildAt(1).startAnimation(animsets);
                        view.getChildAt(1).setVisibility(View.VISIBLE);
                        view.getChildAt(0).setVisibility(View.INVISIBLE);
                        TextView tVs =((TextView) view.getItemLsyout()
                                .getChildAt(0));
                        tVs.setTextSize((int) (50/ sp));
                        tVs.setAlpha(1f);
                        tVs
                                .getPaint().setFakeBoldText(true);
                        view.getItemLsyout().setVisibility(View.VISIBLE);
                        view.getItemLsyout().startAnimation(animsets);
                        view.setCurrentFouse();// 获取焦点
                        FrameLayout.LayoutParams bgParams;
                        // Highlight width follows the same rule as in itemOnClick: a fixed 1600/dp
                        // for more than three items, otherwise text width plus 145/dp plus 345/dp
                        // per item.
                        if (view.getItemSize() >3){
                            bgParams = new FrameLayout.LayoutParams(
                                    (int) (1600 / dp), (int)(125/dp));
                        }else {
                            bgParams = new FrameLayout.LayoutParams(
                                    view.getTextWidth() + (int) (145 / dp) + view.getItemSize()*((int) (345 / dp) ), (int)(125/dp));
                        }
                        bgParams.topMargin = (int) (675 / dp);
                        bgParams.leftMargin = (int) (140 / dp);
                        updateViewLayout(focuseBg, bgParams);
                        view.getItemLsyout().setBackgroundResource(
                                R.drawable.left_unfocuse);
                    }
                }
            }
        }
    };
}
