/*
 * Shows a TV history screen: a title row with a history tab, a favorites tab and a delete-all
 * button, above a vertically moving list of days whose entries arrive one week (seven days) at a
 * time from UIDataApi. Only seven DayHistoryView children exist. Each child's view id is the day
 * index it currently shows, and its top margin is that index times the day height. Moving focus
 * translates the content layout and recycles the view that left the window to show a day further
 * on. Week pages are cached in totalWeeksListDatas, and switchFocus requests the next page when
 * focus reaches the fifth day of a week, keeping inAnim set until updateWeek delivers it. Deleting
 * one day re-requests the cached weeks and redraws once the weeks around focus are back, while
 * delete-all goes through a confirm dialog and a handler message.
 */
package com.elraro.movieplatform.view.history;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.ui.api.SkyDialogView;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.SkyHistoryBrowser;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.TVMovieEvent;
import com.elraro.movieplatform.view.UIArgs;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView_special;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HistoryView extends FrameLayout implements DayHistoryView.FocusSwitchListener,
        SkyDialogView.OnDialogOnKeyListener
{
    private final String TAG = "HistoryView";
    /**
     * what codes posted by the clear-all callbacks to handler; the success code empties the
     * screen, the failure code only shows a toast.
     */
    private final static int DELETE_ALL_SUCCESS_MSG = 1;
    private final static int DELETE_ALL_FAILURED_SMG = 2;
    /**
     * Days per history page. Every day index splits into week = index / 7 and slot = index % 7, so
     * day 16 is week 2, slot 2.
     */
    private static final int WEEK_DAY_COUNT = 7;
    /**
     * Length in milliseconds of each one-day scroll animation; inAnim stays set for its whole
     * span.
     */
    private static final int scrollDuration = 300;
    
    /**
     * Ids of the delete button and the two tabs. They equal the day ids 1 to 3, but every day
     * lookup goes through contentLayout, whose subtree holds only the day views.
     */
    private final int DELETE_ID = 1;
    private final int ALL_ID = 2;
    private final int APP_ID = 3;

    private Context context;

    /**
     * Resolution divisors read once from the activity when the class loads. Every size here is a
     * design value divided by dp for lengths or sp for text, so textSize is 39 / sp truncated to
     * an int.
     */
    private static float dp = MoviePlatformActivity.resolutionDiv;
    private static float sp = MoviePlatformActivity.dipDiv;
    private static int textSize = (int) (39 / sp);

    private FrameLayout fr;
    private HistoryTextView deleteText;
    private TextView appCgyText, allCgyText;
    private TextView tipText;
    private ImageView historyImage;
    private TextView historyText;

    private MyScrollView scroll;
    private FrameLayout contentLayout;
    private RelativeLayout upRightLayout;

    private SkyDialogView dialog;

    /**
     * Direction of the last switchFocus call, "UP" or "DOWN"; the animation end listener reads it
     * to decide whether inAnim must stay set for a pending page.
     */
    private String action = "DOWN";

    /**
     * Total days reported by the last page delivery. Focus never moves past historyDayCount - 1,
     * and 0 means the empty state is shown.
     */
    private int historyDayCount = 0;
    /**
     * Days of the most recently delivered week; refreshWeekViews uses its size to bound the first
     * fill.
     */
    private List<ListData> curWeekListDatas;
    /**
     * Cache of delivered weeks, indexed by week number. A week is appended only when the list is
     * shorter than weekIndex + 1, so pages must arrive in ascending order to land at their own
     * index.
     */
    private List<List<ListData>> totalWeeksListDatas = new ArrayList<List<ListData>>();

    /** 是否为儿童版主题 */
    public static boolean isChild = false;

    /**
     * Number of weeks, rounded up from historyDayCount / 7; 15 days give 2 + 1 = 3 weeks.
     */
    private int weekCount = 0;
    /**
     * Day index that holds focus; it is also the id of the day view showing that day.
     */
    private int focusDayIndex = 0;
    /**
     * Set while a scroll animation runs or while a next-week page is awaited; switchFocus ignores
     * every move while it is set.
     */
    private boolean inAnim = false;

    /**
     * True until week 0 has been drawn once; after that, week deliveries only recycle a single
     * view.
     */
    private boolean firstUpdate = true;

    /**
     * Routes updateWeek: true for normal paging, false while refreshAllTheHistoryDatas reloads the
     * cached weeks after a deletion.
     */
    private boolean isUpdateWithViews = true;
    /**
     * DY is one day's scroll step; moveDistance is the accumulated translationY of contentLayout,
     * for example -3 * DY after three moves down from the top.
     */
    private float DY = 0;
    private float moveDistance = 0;
    /**
     * Handler() binds to the looper of the thread that constructs this view, so the clear-all
     * callbacks post here and the view changes run on that thread.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (DELETE_ALL_SUCCESS_MSG == msg.what)
            {
                emptyHistory();
                historyDayCount = 0;
            } else if (DELETE_ALL_FAILURED_SMG == msg.what)
            {
                // The toast reports that deleting all history failed; the list and historyDayCount
                // are left as they were.
                UIDataApi.getInstance().showToast("全部历史删除失败");
            }
        }
    };

    /**
     * Lets the host close this screen; called when the favorites tab takes focus.
     */
    public interface IFinishListener
    {
        public void needFinish();
    }

    private IFinishListener finishListener = null;

    private IMovieCanClickListener movieClickListener = null;

    /**
     * Host-held gate that decides whether an item may open the player; this view only forwards to
     * it through the synchronized methods near the end.
     */
    public interface IMovieCanClickListener {
        public void setCanClickToOpenPlayer(boolean can);

        public boolean isCanClickToOpenPlayer();

        public void resetClickOpenPlayer();
    }

    /**
     * The theme flag is read before createView, because createView picks backgrounds, icons, tip
     * views and focus links by isChild.
     */
    public HistoryView(Context context, IFinishListener finishCallback, IMovieCanClickListener movieCallback)
    {
        super(context);
        this.context = context;
       
        finishListener = finishCallback;

        movieClickListener = movieCallback;
        
        // isChild becomes true only for the exact string "true"; a missing value or any other
        // string selects the normal theme. The field is static, so the most recently constructed
        // view decides it for every instance.
        String pushString = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.DETAIL_IS_CHILD);
        if (pushString != null)
        {
            if (pushString.equals("true"))
                isChild = true;
            else
                isChild = false;
        }
        else
        {
            isChild = false;
        }

        createView();

        // Fonts are swapped after createView so every child it added gets them; views added later,
        // such as the empty-state tip, need their own call.
        ChangeFonts.changeViewFonts(this);
    }

    private void createView()
    {
        // One day's scroll step: an item's height less 13 design pixels.
        DY = HistoryItemView.itemHeight + (int) -(13 / dp);
        moveDistance = 0;

        // The child theme puts a full-size background behind everything; it is added first so
        // later children draw over it.
        if (isChild)
        {
            FrameLayout detailbg = new FrameLayout(context);
            detailbg.setBackground(getResources().getDrawable(R.drawable.child_bg));
            this.addView(detailbg);
        }

        fr = new FrameLayout(context);
        this.addView(fr);

        // The confirm dialog is a child of this view and routes its key and button events back
        // through the OnDialogOnKeyListener methods below.
        dialog = new SkyDialogView(SkyContext.context, true);
        dialog.setOnDialogOnKeyListener(this);
        this.addView(dialog);

        fr.setPadding(0, (int) (39 / dp), 0, 0);
        historyText = newTextView((int) (72 / sp), Color.WHITE, R.drawable.left_arrow_title);
        historyText.setPadding((int) (78 / dp), 0, 0, 0);

        upRightLayout = new RelativeLayout(context);
        upRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        upRightLayout.setPadding(0, (int) (30 / dp), (int) (18 / dp), 0);
        // Hidden until updateWeekWidthViews shows it with the first delivered page; emptyHistory
        // hides it again.
        upRightLayout.setVisibility(View.INVISIBLE);
        fr.addView(upRightLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (122 / dp),
                Gravity.RIGHT));

        if (!isChild)
        {
            // The theme picks the delete button's starting left icon; HistoryTextView swaps icons
            // again on every focus change.
            deleteText = newHistoryText(textSize, Color.parseColor("#ffffff"), R.drawable.collect_delete_unfocus,
                    (int) (13 / dp), (int) (13 / dp), (int) (28 / dp), (int) (13 / dp));
        }
        else
        {
            deleteText = newHistoryText(textSize, Color.parseColor("#ffffff"), R.drawable.deleteall_unfocuse,
                    (int) (13 / dp), (int) (13 / dp), (int) (28 / dp), (int) (13 / dp));
        }
        deleteText.setAlpha(0.5f);
        deleteText.setId(DELETE_ID);
        deleteText.setVisibility(View.INVISIBLE);
        // Pressing right on the delete button keeps focus on it.
        deleteText.setNextFocusRightId(deleteText.getId());
        deleteText.setText(R.string.delete_all);
        // Until deleteAllBtnRequest replaces it, pressing down here moves focus to the first day.
        deleteText.setOnKeyListener(moveOnKeyListener);
        deleteText.setFocusable(true);
        deleteText.setOnClickListener(textClickListener);
        RelativeLayout.LayoutParams deleteTextLps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        deleteTextLps.addRule(RelativeLayout.CENTER_IN_PARENT);
        upRightLayout.addView(deleteText, deleteTextLps);

        TextView deleteTipText = null;
        if (isChild)
        {
            deleteTipText = new AlwaysMarqueeTextView_special(context, true, Color.WHITE, Color.parseColor("#1cbbfb"), 5);
            deleteTipText.setTextSize((int) (23 / sp));
        }
        else
        {
            deleteTipText = newTextView((int) (33 / sp), UIArgs.tipTextColor);
        }
        deleteTipText.setText(R.string.delete_each_tip);
        RelativeLayout.LayoutParams deleteTipTextLps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        deleteTipTextLps.addRule(RelativeLayout.CENTER_VERTICAL);
        deleteTipTextLps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        upRightLayout.addView(deleteTipText, deleteTipTextLps);

        LinearLayout firstLayout = new LinearLayout(context);
        FrameLayout.LayoutParams firstParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        firstParams.topMargin = (int) (35 / dp);
        firstParams.leftMargin = (int) (66 / dp);
        fr.addView(firstLayout, firstParams);

        historyImage = new ImageView(context);
        historyImage.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.icon_history));

        allCgyText = new TextView(context);
        allCgyText.setTextSize((int) (50 / sp));
        allCgyText.setTextColor(Color.WHITE);
        allCgyText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        allCgyText.setAlpha(0.2f);
        // The history tab shows focus only through alpha, 1.0 when focused and 0.2 otherwise, and
        // its padding is reapplied on each change.
        allCgyText.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    v.setAlpha(1.0f);
                } else
                {
                    v.setAlpha(0.2f);
                }
                allCgyText.setPadding((int) (49 / dp), 0, (int) (49 / dp), 0);
            }
        });
        
        allCgyText.setFocusable(true);
        allCgyText.setOnKeyListener(moveOnKeyListener);
        allCgyText.setId(ALL_ID);
        allCgyText.setBackgroundResource(R.drawable.detail_btn_focus);
        allCgyText.setPadding((int) (49 / dp), 0, (int) (49 / dp), 0);
        allCgyText.setText("历史");

        // Title
        TextView history = new TextView(context);
        // Added directly to this view rather than to fr, so fr's top padding does not shift it.
        history.setText("历史");
        history.setTextColor(Color.WHITE);
        history.setTextSize((int) (50 / sp));
        history.setPadding((int) (115 / dp), (int) (84 / dp), 0, 0);
        this.addView(history);

        appCgyText = new TextView(context);
        appCgyText.setTextSize((int) (50 / sp));
        appCgyText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        appCgyText.setTextColor(Color.WHITE);
        appCgyText.setPadding((int) (49 / dp), 0, (int) (49 / dp), 0);
        appCgyText.setText("收藏");
        appCgyText.setAlpha(0.5f);
        
        // Only the normal theme lets the favorites tab take focus, so in the child theme its focus
        // listener below does not fire from key navigation.
        if (!isChild)
        {
            appCgyText.setFocusable(true);
        }
        // Gaining focus on the favorites tab leaves the screen: it calls CTools.startCollection
        // and then asks the host to finish. Moving right from the history tab therefore navigates
        // away.
        appCgyText.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    v.setBackgroundResource(R.drawable.detail_btn_focus);
                    appCgyText.setAlpha(1.0f);

                    CTools.startCollection(SkyContext.context);

                    if (finishListener != null)
                        finishListener.needFinish();
                } else
                {
                    appCgyText.setAlpha(0.5f);
                    v.setBackground(null);
                }

                // Reapplied because setting a background drawable can replace the padding with the
                // drawable's own.
                appCgyText.setPadding((int) (49 / dp), 0, (int) (49 / dp), 0);
            }
        });
        appCgyText.setId(APP_ID);
        appCgyText.setOnKeyListener(moveOnKeyListener);

        LinearLayout.LayoutParams allCgyParams = new LinearLayout.LayoutParams((int) (180 / dp), (int) (89 / dp));
        allCgyParams.leftMargin = (int) (6 / dp);

        firstLayout.addView(allCgyText);
        firstLayout.addView(appCgyText);

        // Focus links: in the child theme the history tab is a dead end both ways; otherwise left
        // and right move between the two tabs and stop at each end.
        if (isChild)
        {
            allCgyText.setNextFocusLeftId(allCgyText.getId());
            allCgyText.setNextFocusRightId(allCgyText.getId());
            appCgyText.setVisibility(View.INVISIBLE);
                
        } else
        {
            appCgyText.setVisibility(View.VISIBLE);
            
            allCgyText.setNextFocusLeftId(allCgyText.getId());
            allCgyText.setNextFocusRightId(appCgyText.getId());
        
            appCgyText.setNextFocusLeftId(allCgyText.getId());
            appCgyText.setNextFocusRightId(appCgyText.getId());
        }

        // Fixed-height area anchored to fr's bottom; switchFocus moves the day rows inside it by
        // animating contentLayout's translationY.
        scroll = new MyScrollView(context);
        int scrollHeight = (int) (860 / dp);
        fr.addView(scroll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, scrollHeight,
                Gravity.BOTTOM));

        contentLayout = new FrameLayout(context);
        scroll.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Builds the seven recycled day views. View i starts with id i and top margin i *
        // DayHistoryView.height, and stays invisible and empty until refreshWeekViews fills it.
        for (int i = 0; i < WEEK_DAY_COUNT; i++)
        {
            DayHistoryView dayView = new DayHistoryView(this.context, this);
            dayView.setVisibility(View.INVISIBLE);
            dayView.clearData();
            dayView.setId(i);
            dayView.setFocusSwitchListener(this);
            FrameLayout.LayoutParams dayParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    DayHistoryView.height, Gravity.TOP | Gravity.LEFT);
            dayParams.topMargin = DayHistoryView.height * i;
            contentLayout.addView(dayView, dayParams);
        }

    }

    private TextView newTextView(int textSize, int textColor)
    {
        // Passes 0 for the icon, the value setTextProperty treats as no drawable.
        return newTextView(textSize, textColor, 0);
    }

    private TextView newTextView(int textSize, int textColor, int leftDrawableId)
    {
        TextView text = new TextView(context);
        setTextProperty(text, textSize, textColor, leftDrawableId);
        return text;
    }

    private HistoryTextView newHistoryText(int textSize, int textColor, int leftDrawableId, int paddingLeft,
            int paddingTop, int paddingRight, int paddingBottom)
    {
        // The delete button is built with fixed focused and selected backgrounds; its padding
        // values are kept so focus changes can restore them.
        HistoryTextView text = new HistoryTextView(paddingLeft, paddingTop, paddingRight, paddingBottom,
                R.drawable.detail_btn_focus, R.drawable.title_blue);
        setTextProperty(text, textSize, textColor, leftDrawableId);
        return text;
    }

    private void setTextProperty(TextView text, int textSize, int textColor, int leftDrawableId)
    {
        text.setTextSize(textSize);
        text.setTextColor(textColor);
        text.setSingleLine();
        text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // A left icon gets 14 design pixels of gap, in the normal theme only.
        if (leftDrawableId != 0)
        {
            text.setCompoundDrawablesWithIntrinsicBounds(leftDrawableId, 0, 0, 0);
            if (!isChild)
            {
                text.setCompoundDrawablePadding((int) (14 / dp));
            }
        }
    }
    
    /**
     * Moves focus one day up or down. index is handed to setItemFocused on both the old and new
     * day views, so the new day focuses the same item position.
     */
    @Override
    public void switchFocus(boolean up, int index)
    {
        SkyLogger.i(TAG, "  ORG -----INDEX:" + focusDayIndex);

        // Moves arriving during a scroll or a pending page are dropped, which keeps focusDayIndex,
        // moveDistance and the recycled view ids in step.
        if (inAnim)
        {
            SkyLogger.i(TAG, "animation not finished, return");
            return;
        }

        if (!up)
        {
            if (focusDayIndex == historyDayCount - 1)
            {
                SkyLogger.i(TAG, "  last day");
                return;
            }
        }
        
        String logStr = "";
        if (up)
        {
            action = "UP";
            logStr += "dayIndex = " + focusDayIndex + ", going up;";

            if (focusDayIndex <= 0)
                return;

            // Day views are found by id, which equals the day they show; a day outside the
            // seven-view window gives null and is skipped.
            DayHistoryView prevFocusDay = (DayHistoryView) contentLayout.findViewById(focusDayIndex);
            if (prevFocusDay != null)
                prevFocusDay.setItemFocused(index, false);

            focusDayIndex--;
            DayHistoryView crtFocusDay = (DayHistoryView) contentLayout.findViewById(focusDayIndex);
            if (crtFocusDay != null)
                crtFocusDay.setItemFocused(index, true);

            // Moving up shifts content down one step; animListener sets inAnim once the animation
            // starts.
            moveDistance += DY;
            contentLayout.animate().translationY(moveDistance).setDuration(scrollDuration).setListener(animListener);

            // Reuse the view below the visible range for the day above it
            if (focusDayIndex < historyDayCount - 3 - 1)
            {
                // The window is focus plus or minus 3, and the check above requires focus + 4 to
                // be a real day. Example with 20 days, focus going from 10 to 9: view id 13 is
                // renamed to show day 6 and moved to top margin 6 * height.
                int lastIndex = focusDayIndex - 3;
                if (0 <= lastIndex && lastIndex < historyDayCount)
                {
                    int viewIndex = focusDayIndex + 3 + 1;
                    if (0 <= viewIndex && viewIndex < historyDayCount)
                    {
                        DayHistoryView dayFirst = (DayHistoryView) contentLayout.findViewById(viewIndex);
                        logStr += " view(" + viewIndex + ") -> " + lastIndex;
                        refreshDayView(dayFirst, lastIndex, "UP");
                        FrameLayout.LayoutParams dayParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                DayHistoryView.height, Gravity.TOP | Gravity.LEFT);
                        dayParams.topMargin = DayHistoryView.height * (lastIndex);
                        if (dayFirst != null)
                        {
                            contentLayout.updateViewLayout(dayFirst, dayParams);
                        }
                        SkyLogger.d(TAG, "refresh prev day from:" + viewIndex + "   to:" + lastIndex);
                    }
                }
            }
            
        } else
        {
            action = "DOWN";
            logStr += "dayIndex = " + focusDayIndex + ", going down;";
            if (focusDayIndex >= historyDayCount - 1)
                return;

            DayHistoryView prevFocusDay = (DayHistoryView) contentLayout.findViewById(focusDayIndex);
            if (prevFocusDay != null)
                prevFocusDay.setItemFocused(index, false);

            focusDayIndex++;
            DayHistoryView crtFocusDay = (DayHistoryView) contentLayout.findViewById(focusDayIndex);
            if (crtFocusDay != null)
                crtFocusDay.setItemFocused(index, true);

            // Moving down shifts content up one step.
            moveDistance -= DY;
            contentLayout.animate().translationY(moveDistance).setDuration(scrollDuration).setListener(animListener);

            // From day 4 onward, each move down either awaits the next week's page or recycles the
            // view four above focus to show focus + 3.
            if (focusDayIndex > 3)
            {
                // Reaching the fifth day of a week loads the next week's page
                if (focusDayIndex % WEEK_DAY_COUNT == 4)
                {
                    // Requests week focus / 7 + 1 only if it exists, so focus 11 with weekCount 3
                    // requests week 2. inAnim is set now and cleared by updateWeekWidthViews,
                    // which also places focus + 3 once the page is cached. On the last week focus
                    // + 3 lies past the end, so nothing is requested.
                    if (focusDayIndex / WEEK_DAY_COUNT < weekCount - 1)
                    {
                        inAnim = true;
                        SkyLogger.i(TAG, "has next page ,weekIndex: " + (focusDayIndex / WEEK_DAY_COUNT) + 1);
                        UIDataApi.getInstance().requestHistoryPage((focusDayIndex / WEEK_DAY_COUNT) + 1);
                    }
                } else
                {
                    // Example: focus reaches 5, so view id 1 is renamed to show day 8 at top
                    // margin 8 * height; day 7 was already placed by updateWeekWidthViews when
                    // week 1 arrived.
                    int lastIndex = focusDayIndex + 3;
                    if (lastIndex < historyDayCount && 0 <= lastIndex)
                    {
                        int viewIndex = focusDayIndex - 3 - 1;
                        if (0 <= viewIndex && viewIndex < historyDayCount)
                        {
                            DayHistoryView dayFirst = (DayHistoryView) contentLayout.findViewById(viewIndex);
                            refreshDayView(dayFirst, lastIndex, "DOWN");
                            FrameLayout.LayoutParams dayParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    DayHistoryView.height, Gravity.TOP | Gravity.LEFT);
                            dayParams.topMargin = DayHistoryView.height * (lastIndex);
                            if (dayFirst != null)
                            {
                                contentLayout.updateViewLayout(dayFirst, dayParams);
                            }
                            SkyLogger.i(TAG, "refresh next_1 day from:" + viewIndex + "   to:" + lastIndex);
                        }
                    }
                }
            }
            
        }

        SkyLogger.i(TAG, "      END -----INDEX:" + focusDayIndex);
        SkyLogger.i(TAG, logStr);
    }

    public void emptyHistory()
    {
        // Switches to the no-history state: the list and delete button are hidden, the tip is
        // shown, and focus goes to the history tab with the same links createView set for the
        // theme. With historyDayCount at 0, pressing down from the tabs no longer focuses a day.
        scroll.setVisibility(View.GONE);
        deleteText.setVisibility(View.INVISIBLE);
        
        if (isChild)
        {
            appCgyText.setVisibility(View.INVISIBLE);
            appCgyText.clearFocus();
            
            allCgyText.setVisibility(View.VISIBLE);
            allCgyText.requestFocus();
            allCgyText.setNextFocusLeftId(allCgyText.getId());
            allCgyText.setNextFocusRightId(allCgyText.getId());
        } else
        {
            appCgyText.setVisibility(View.VISIBLE);
            appCgyText.clearFocus();
            
            allCgyText.setVisibility(View.VISIBLE);
            allCgyText.requestFocus();
            allCgyText.setNextFocusLeftId(allCgyText.getId());
            allCgyText.setNextFocusRightId(appCgyText.getId());
        
            appCgyText.setNextFocusLeftId(allCgyText.getId());
            appCgyText.setNextFocusRightId(appCgyText.getId());
        }

        // The tip view is built on the first empty state and reused afterwards; fonts are applied
        // to fr below because the tip was added after the constructor's pass.
        if (tipText == null)
        {
            tipText = newTextView((int) (66 / sp), UIArgs.textColorGray);
            fr.addView(tipText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            int paddingX = (int) (200 / dp);
            int paddingY = (int) (264 / dp);
            tipText.setGravity(Gravity.CENTER);
            tipText.setPadding(paddingX, paddingY, paddingX, paddingY);
        }

        tipText.setText(R.string.no_history_now);
        tipText.setVisibility(View.VISIBLE);
        upRightLayout.setVisibility(View.INVISIBLE);
        ChangeFonts.changeViewFonts(fr);

        historyDayCount = 0;
    }

    /**
     * Entry point for each delivered week page: weekListData holds its days, weekIndex its number
     * and hisTotalCount the total day count. isUpdateWithViews picks normal paging or the reload
     * that follows a deletion.
     */
    public void updateWeek(List<ListData> weekListData, int weekIndex, int hisTotalCount)
    {
        SkyLogger.i("Suh" , "updateWeek withData ? " + isUpdateWithViews);
        if (isUpdateWithViews) {
            updateWeekWidthViews(weekListData, weekIndex, hisTotalCount);
        } else {
            updateWeekOnlyDatas(weekListData, weekIndex, hisTotalCount);
        }
    }
    
    private void updateWeekOnlyDatas(List<ListData> weekListData, int weekIndex, int hisTotalCount)
    {
        // The target week is computed from the focus held before this delivery, clamped to the
        // weekCount that this delivery's total gives. Example: focus on day 9 is week 1, so the
        // redraw waits for week 2, or for week 1 when that is now the last week.
        int pCurWeekIndex = focusDayIndex / WEEK_DAY_COUNT;
        int refreshWeekIndex = pCurWeekIndex + 1;

        {
            // Counts come from this delivery's total, so after a deletion they already reflect the
            // shorter list.
            historyDayCount = hisTotalCount;
            weekCount = historyDayCount / WEEK_DAY_COUNT;
            if (historyDayCount % WEEK_DAY_COUNT != 0)
                weekCount++;
            if (refreshWeekIndex > weekCount - 1)
                refreshWeekIndex = weekCount - 1;

            SkyLogger.i(TAG,
                    "weekIndex:" + weekIndex + "    weekCount:" + weekCount + "  hisTotalCount:" + hisTotalCount
                            + "   weekDayCount:" + weekListData.size());

            // curWeekListDatas is replaced only by the week that holds focus.
            if (weekIndex == pCurWeekIndex)
            {
                curWeekListDatas = new ArrayList<ListData>();
                curWeekListDatas.clear();
                curWeekListDatas.addAll(weekListData);
            }

            if (totalWeeksListDatas.size() < (weekIndex + 1))
            {
                SkyLogger.i(TAG, "-----Add curWeekData into total index: " + weekIndex + " -----");

                List<ListData> tempData = new ArrayList<ListData>();
                tempData.clear();
                tempData.addAll(weekListData);
                totalWeeksListDatas.add(tempData);
            }

            SkyLogger.i(TAG, "Count:" + contentLayout.getChildCount() + "  weekIndex:" + weekIndex);

            for (int i = 0; i < contentLayout.getChildCount(); i++)
            {
                SkyLogger.i(TAG, "         -----ID:" + contentLayout.getChildAt(i).getId());
            }

            // The redraw waits until cached weeks reach refreshWeekIndex, because the seven views
            // show days up to focus + 3, at most one week past focus. Example: focus 9 with four
            // weeks redraws when the third week is cached.
            if (totalWeeksListDatas.size() == (refreshWeekIndex + 1))
                refreshAllTheHistoryViews();
        }

    }

    /**
     * Normal paging: shows the list area, recomputes the counts, caches the week, then either
     * fills the views for the first time or completes a next-week request started in switchFocus.
     */
    private void updateWeekWidthViews(List<ListData> weekListData, int weekIndex, int hisTotalCount)
    {
        if (tipText != null)
            tipText.setVisibility(View.GONE);

        scroll.setVisibility(View.VISIBLE);
        upRightLayout.setVisibility(View.VISIBLE);
        // In the child theme the favorites tab stays hidden whenever the list is shown.
        if (isChild)
            appCgyText.setVisibility(View.INVISIBLE);

        historyDayCount = hisTotalCount;
        weekCount = historyDayCount / WEEK_DAY_COUNT;
        if (historyDayCount % WEEK_DAY_COUNT != 0)
            weekCount++;

        SkyLogger.i(TAG,
                "weekIndex:" + weekIndex + "    weekCount:" + weekCount + "  hisTotalCount:" + hisTotalCount
                        + "   weekDayCount:" + weekListData.size());

        curWeekListDatas = new ArrayList<ListData>();
        curWeekListDatas.clear();
        curWeekListDatas.addAll(weekListData);

        if (totalWeeksListDatas.size() < (weekIndex + 1))
        {
            SkyLogger.i(TAG, "-----Add curWeekData into total index: " + weekIndex + " -----");

            List<ListData> tempData = new ArrayList<ListData>();
            tempData.clear();
            tempData.addAll(weekListData);
            totalWeeksListDatas.add(tempData);
        }

        // First delivery of week 0: fills views 0 to size - 1 and focuses item 0 of day 0.
        // Clearing firstUpdate keeps a later week 0 delivery from refilling and refocusing.
        if (weekIndex == 0 && firstUpdate == true)
        {
            SkyLogger.i(TAG, "weekIndex==0 && firstUpdate==true");

            refreshWeekViews(weekIndex);

            DayHistoryView crtFocusDay = (DayHistoryView) contentLayout.findViewById(0);
            if (crtFocusDay != null)
            {
                crtFocusDay.setItemFocused(0, true);
            }
            firstUpdate = false;
        } else
        {
            SkyLogger.i(TAG, "!   weekIndex==0 && firstUpdate==true");
            
            // Places focus + 3 in the view four above focus, the day switchFocus skipped while the
            // page was pending. Example: focus 4 and week 1 arrives, so view id 0 becomes day 7 at
            // top margin 7 * height.
            int lastIndex = focusDayIndex + 3;
            if (0 <= lastIndex && lastIndex < historyDayCount && 0 <= focusDayIndex)
            {
                int viewIndex = focusDayIndex - 3 - 1;
                if (0 <= viewIndex && viewIndex < historyDayCount)
                {
                    DayHistoryView dayFirst = (DayHistoryView) contentLayout.findViewById(viewIndex);
                    refreshDayView(dayFirst, lastIndex, "UPDATE");
                    FrameLayout.LayoutParams dayParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            DayHistoryView.height, Gravity.TOP | Gravity.LEFT);
                    dayParams.topMargin = DayHistoryView.height * (lastIndex);
                    if (dayFirst != null)
                    {
                        contentLayout.updateViewLayout(dayFirst, dayParams);
                    }
                    SkyLogger.d(TAG, "refresh next_2 day from:" + viewIndex + "   to:" + lastIndex);
                }
            }
            // Ends the hold that switchFocus and the animation end listener kept; this runs for
            // every delivery after the first fill.
            inAnim = false;
        }

        SkyLogger.i(TAG, "Count:" + contentLayout.getChildCount() + "  weekIndex:" + weekIndex);
    }

    public void updateOneDay(int dayIndex, int pageIndex, List<ListData> list, int totalCount)
    {
        // Hands a further page of one day's items to the view whose getDayIndex matches; if that
        // day is outside the seven-view window nothing happens.
        for (int i = 0; i < contentLayout.getChildCount(); i++)
        {
            DayHistoryView dayView = (DayHistoryView) contentLayout.getChildAt(i);
            if (dayView.getDayIndex() == dayIndex)
            {
                dayView.updatePage(list, pageIndex, totalCount);
                break;
            }
        }
        SkyLogger.i(TAG, "Count-updateOneDay:" + contentLayout.getChildCount() + "  pageIndex:" + pageIndex);
    }

    private void refreshWeekViews(int weekIndex)
    {
        // Fills the day views for the first week. The loop stops at the first id with no view, so
        // at most the seven initial ids are filled; a five-day first week makes views 0 to 4
        // visible.
        for (int i = 0; i < curWeekListDatas.size() + weekIndex * WEEK_DAY_COUNT; i++)
        {
            DayHistoryView dayView = (DayHistoryView) contentLayout.findViewById(i);
            if (dayView == null)
            {
                break;
            }
            dayView.setVisibility(View.VISIBLE);
            refreshDayView(dayView, i, "WEEK");
        }
    }

    /**
     * Rebinds a day view to dayIndex: clears it, gives it that id so later lookups find it, and
     * reads the day from the cache, for example day 16 from week 2 slot 2. The week must already
     * be cached, or get throws IndexOutOfBoundsException.
     */
    public void refreshDayView(DayHistoryView dayView, int dayIndex, String fromWho)
    {
        if (dayView == null)
            SkyLogger.i(TAG, "dayIndex = " + dayIndex + ", dayView == null !!! ");
        else
        {
            SkyLogger.i(TAG, "come from " + fromWho);
            dayView.clearData();
            dayView.setId(dayIndex);
            ListData dayData = totalWeeksListDatas.get(dayIndex / WEEK_DAY_COUNT).get(dayIndex % WEEK_DAY_COUNT);
            dayView.updateWholeView(dayData.getTotalChildCount(), dayData, dayIndex);
        }
    }

    public boolean onDialogOnKeyEvent(int keyCode, KeyEvent event)
    {
        boolean isHandle = false;

        // Back pressed while the dialog is open dismisses it and returns focus to the delete
        // button; any other key is left to the dialog.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK)
        {
            deleteText.requestFocus();
            dialog.dismiss();

            isHandle = true;
        }
        return isHandle;
    }

    /**
     * Confirm button: dismisses the dialog, records the clear event, then asks SkyHistoryBrowser
     * to clear all history. Both callbacks only post a message, so the list is emptied later in
     * handleMessage.
     */
    public void onFirstBtnOnClickEvent()
    {
        deleteText.requestFocus();
        dialog.dismiss();

        TVMovieEvent.getInstance().my_history_clear();

        SkyHistoryBrowser.getInstance().clearAllHistory(new SkyHistoryBrowser.OnDeleteItemListener()
        {

            public void onDeleteItemFailed(String itemId)
            {
                Log.e("history", "clear history failed");
                handler.sendEmptyMessage(DELETE_ALL_FAILURED_SMG);
            }

            public void onDeleteItemSuccess(String itemId)
            {
                handler.sendEmptyMessage(DELETE_ALL_SUCCESS_MSG);
            }
        });
    }

    /**
     * Cancel button: same effect as Back.
     */
    public void onSecondBtnOnClickEvent()
    {
        deleteText.requestFocus();
        dialog.dismiss();
    }

    /**
     * Shows or hides the delete-all button; in the normal theme the favorites tab takes the
     * opposite visibility. Hiding also removes any focus trap set by deleteAllBtnRequest.
     */
    public void setDeleteAllBtnShow(boolean isShow)
    {
        if (isShow)
        {
            deleteText.setVisibility(View.VISIBLE);
            if (!isChild)
                appCgyText.setVisibility(View.INVISIBLE);
        } else
        {
            deleteText.setVisibility(View.INVISIBLE);
            if (!isChild)
                appCgyText.setVisibility(View.VISIBLE);
            resetDeleteAllBtnRequest();
        }
        deleteText.invalidate();
    }

    /**
     * Puts focus on the delete button and traps it there. Every D-pad key and Back is consumed, on
     * both key down and key up since the action is not checked; down or Back hands focus to
     * nextFocusView, kept in the button's tag. This replaces moveOnKeyListener on the button.
     */
    public void deleteAllBtnRequest(View nextFocusView)
    {
        deleteText.requestFocus();
        deleteText.setTag(nextFocusView);
        deleteText.setOnKeyListener(new OnKeyListener()
        {

            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean isHandle = false;

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_BACK)
                {
                    isHandle = true;
                } else
                {
                    isHandle = false;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (deleteText.getTag() != null)
                    {
                        ((View) deleteText.getTag()).requestFocus();
                    }
                }

                return isHandle;
            }
        });
    }

    private void resetDeleteAllBtnRequest()
    {
        // The replacement listener consumes nothing, so keys fall through to default focus search;
        // moveOnKeyListener is not reinstalled on the button.
        deleteText.setOnKeyListener(new OnKeyListener()
        {

            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                return false;
            }
        });
        deleteText.setTag(null);
    }

    public void allCgyTextRequestFocus()
    {
        allCgyText.requestFocus();
    }

    /**
     * Shared by the delete button and both tabs. Down focuses item 0 of the view with id 0, but
     * only when history exists and day 0 is still inside the seven-view window; otherwise the key
     * goes to default handling.
     */
    OnKeyListener moveOnKeyListener = new OnKeyListener()
    {
        // 按下方向键时把焦点移到第一天
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            boolean isHandle = false;

            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    DayHistoryView curFocusDayView = (DayHistoryView) contentLayout.findViewById(0);
                    if (curFocusDayView != null)
                    {
                        if (historyDayCount > 0)
                        {
                            curFocusDayView.setItemFocused(0, true);
                            
                            isHandle = true;
                        }
                    }
                }
            }
            return isHandle;
        }
    };

    /**
     * Clicking the delete button fills the dialog with the confirm text and button labels from
     * resources and shows it; the answer comes back through onFirstBtnOnClickEvent or
     * onSecondBtnOnClickEvent.
     */
    private OnClickListener textClickListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            if (v.getId() == DELETE_ID)
            {
                SkyLogger.i(TAG, "del all history");
                Resources res = context.getResources();

                String str02 = res.getString(R.string.delete_all_confirm);
                dialog.setTipsString(str02, "");

                String confirmName = res.getString(R.string.confirm);
                String cancelName = res.getString(R.string.cancel);
                dialog.setBtnString(confirmName, cancelName);

                dialog.show();
            }
        }
    };

    /**
     * True during a scroll and while a next-week page is awaited, the same flag switchFocus
     * checks.
     */
    public synchronized boolean isInPageUpOrDownAnim()
    {
        return inAnim;
    }
    
    /**
     * Handles removal of a day. The dayIndex argument is only logged; the focused day is what is
     * checked. With one day left the empty state is shown, otherwise the cached weeks are reloaded
     * and later redrawn by refreshAllTheHistoryViews.
     */
    public void removeCurrentDayView(int dayIndex)
    {
        SkyLogger.i(TAG, "removeCurrentDayView dayIndex:" + dayIndex + "  historyCount:" + historyDayCount);

        DayHistoryView focusDayView = (DayHistoryView) contentLayout.findViewById(focusDayIndex);
        {
            if (focusDayView != null)
            {
                if (focusDayIndex < historyDayCount)
                {
                    if (historyDayCount == 1)
                    {
                        emptyHistory();
                        historyDayCount = 0;
                    } else
                    {
                        focusDayView.setSelected(true);
                        focusDayView.requestFocus();

                        refreshAllTheHistoryDatas();
                    }
                }
            }
        }
    }

    public int getHistoryDayCount()
    {
        return historyDayCount;
    }

    /**
     * First step of the reload: switches updateWeek to data-only mode, drops both caches and
     * re-requests weeks from 0 upward, so deliveries refill totalWeeksListDatas in order.
     */
    private void refreshAllTheHistoryDatas()
    {
       SkyLogger.i(TAG, "    refreshAllTheHistoryDatas begin step 1 start");
        
        isUpdateWithViews = false;
        
        int refreshWeekCount = totalWeeksListDatas.size();
        // If the old count leaves exactly one day in the last cached week, that week is not
        // requested. Example: 8 days in 2 weeks, and 8 == 1 * 7 + 1, so only week 0 is requested.
        if (historyDayCount == ((refreshWeekCount - 1) * WEEK_DAY_COUNT + 1)) {
            refreshWeekCount--;
        }
       SkyLogger.i(TAG, "new datas to refresh weekCount:" + refreshWeekCount);

        curWeekListDatas = new ArrayList<ListData>();
        totalWeeksListDatas = new ArrayList<List<ListData>>();

        for (int i = 0 ; i < refreshWeekCount ; i++) {
           SkyLogger.i(TAG, "    UIDataApi.getInstance().requestHistoryPage:" + i);
            UIDataApi.getInstance().requestHistoryPage(i);
        }
       SkyLogger.i(TAG, "    refreshAllTheHistoryDatas end step 1 over");
    }
    
    /**
     * Second step, run by updateWeekOnlyDatas once enough weeks are back: rebinds each of the
     * seven views to its current id with the new data and chooses the focus day.
     */
    private void refreshAllTheHistoryViews()
    {
        int oldFocusDayIndex = focusDayIndex;
        int nextFocusID = oldFocusDayIndex;
       SkyLogger.i(TAG, "    refreshAllTheHistoryDatas begin step 2 start");

        SkyLogger.i(TAG, "new datas on totaDatasCount:" + totalWeeksListDatas.size() + "  curDatasCount:"
                + curWeekListDatas.size() + "  weekCount:" + weekCount);

        // If focus sat on what is now one past the last day, it moves up one. Example: 10 days
        // with focus 9, one deleted: the count is 9, so focus goes to 8.
        if (nextFocusID == historyDayCount) {
            nextFocusID--;
        }
        if (nextFocusID < 0)
            nextFocusID = 0;

       SkyLogger.i(TAG, "focusID from:" + oldFocusDayIndex + "  to:" + nextFocusID);

        // Views whose id is at or past the new count are cleared but keep their id and visibility.
        for (int i = 0 ; i < WEEK_DAY_COUNT ; i++) {
            DayHistoryView dayHistoryView = (DayHistoryView) contentLayout.getChildAt(i);
            if (dayHistoryView != null) {
                int dayIndexID = dayHistoryView.getId();
                dayHistoryView.clearData();
                if (dayIndexID < historyDayCount && dayIndexID >= 0) {
                    refreshDayView(dayHistoryView, dayIndexID, "-FROM_NEW_SP-");
                    dayHistoryView.setVisibility(View.VISIBLE);
                }
                if (nextFocusID == dayIndexID) {
                    DayHistoryView focusDayHistoryView = dayHistoryView;
                    if (focusDayHistoryView != null) {
                        focusDayHistoryView.setItemFocused(0 , true);
                    }
                }
            }
        }
        SkyLogger.i(TAG, "refresh the linked datas over");
        
        // A changed focus goes through switchFocus(true, ...) so the scroll and the window follow;
        // switchFocus starts from the old focusDayIndex and lowers it by one.
        if (nextFocusID != oldFocusDayIndex) {
            switchFocus(true , 0);
        } else {
            focusDayIndex = nextFocusID;
        }

        // Normal paging resumes for later deliveries.
        isUpdateWithViews = true;
        
        SkyLogger.i(TAG, "    refreshAllTheHistoryDatas end step 2 over");
        SkyLogger.i(TAG, "refresh the focus view");
    }

    public void refreshItemDirectly()
    {
        // Asks the focused day view to redraw from its own data; nothing happens if that view is
        // not found.
        if (contentLayout != null)
        {
            DayHistoryView crtFocusDay = (DayHistoryView) contentLayout.findViewById(focusDayIndex);
            if (crtFocusDay != null)
            {
                crtFocusDay.refreshSelf();
            }
        }
    }

    /**
     * Delegates to the host's gate; with no listener set, this returns false.
     */
    public synchronized boolean isCanClickToOpenPlayer() {
        if (movieClickListener != null) {
            return movieClickListener.isCanClickToOpenPlayer();
        }
        return false;
    }

    public synchronized void setCanClickToOpenPlayer(boolean isCanClickToOpenPlayer) {
        if (movieClickListener != null) {
            movieClickListener.setCanClickToOpenPlayer(isCanClickToOpenPlayer);
        }
    }

    public synchronized void resetClickOpenPlayer() {
        if (movieClickListener != null) {
            movieClickListener.resetClickOpenPlayer();
        }
     }

    private Animator.AnimatorListener animListener = new Animator.AnimatorListener()
    {
        public void onAnimationStart(Animator animation)
        {
            // Set when the animation starts, so switchFocus rejects further moves for the whole
            // scroll.
            inAnim = true;
        }

        public void onAnimationRepeat(Animator animation)
        {
        }

        public void onAnimationEnd(Animator animation)
        {
            // While a next week page is being requested, inAnim stays set until the data arrives
            if (focusDayIndex % WEEK_DAY_COUNT == 4 && action.equals("DOWN"))
            {
                // On the last week no page was requested, so the hold ends here; otherwise
                // updateWeekWidthViews clears it. Example: weekCount 2, focus reaches 4 going
                // down, 0 < 1 keeps inAnim set until week 1 arrives.
                if (focusDayIndex / WEEK_DAY_COUNT >= weekCount - 1)
                    inAnim = false;
            } else
            {
                inAnim = false;
            }
        }

        public void onAnimationCancel(Animator animation)
        {
            // A cancelled scroll releases the hold, even when a page is still awaited.
            inAnim = false;
        }

    };
    
    /**
     * Delete-all button: a focusable, clickable text view whose alpha, background, icon and
     * padding follow focus, and which in the child theme draws its text in outline and fill
     * passes.
     */
    public class HistoryTextView extends TextView
    {
        private Paint m_TextPaint;
        private boolean m_bDrawSideLine;

        private int paddingLeft, paddingRight, paddingTop, paddingBottom;
        private int focusedBg, selectedBg;
        private boolean clicked;

        public HistoryTextView(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int focusedBg,
                int selectedBg)
        {
            super(context);

            setFocusable(true);
            setClickable(true);
            setPadding(paddingLeft, 0, paddingRight, 0);

            // Paddings are stored because setting a background in the focus listener can replace
            // them; the listener reapplies them after every change.
            this.paddingLeft = paddingLeft;

            this.paddingRight = paddingRight;
            this.paddingTop = paddingTop;
            this.paddingBottom = paddingBottom;

            this.focusedBg = focusedBg;
            this.selectedBg = selectedBg;

            clicked = false;

            setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
            
            setOnFocusChangeListener(new OnFocusChangeListener()
            {

                public void onFocusChange(View v, boolean hasFocus)
                {
                    TextView text = (TextView) v;

                    if (hasFocus)
                    {
                        text.setAlpha(1.0f);
                        // Tells onDraw which outline and fill colors to use in the child theme.
                        m_bDrawSideLine = true;
                        text.setBackground(MyApplication.getInstance().getSkinDrawable(focusedBg));
                        if (isChild)
                        {
                            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.deleteall_focuse, 0, 0, 0);
                        } else
                        {
                            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collect_delete_unfocus, 0, 0, 0);
                        }
                        text.setTextColor(Color.WHITE);

                    } else
                    {
                        text.setAlpha(0.5f);
                        m_bDrawSideLine = false;

                        if (clicked)
                        {
                            text.setBackground(getResources().getDrawable(selectedBg));
                            text.setTextColor(Color.WHITE);
                        } else
                        {
                            text.setBackgroundResource(0);
                            text.setTextColor(Color.WHITE);
                        }
                        
                        if (isChild)
                        {
                            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.deleteall_unfocuse, 0, 0, 0);
                        }
                        else
                        {
                            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collect_delete_unfocus, 0, 0, 0);
                        }
                    }

                    text.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            m_TextPaint = getPaint();

            // Child theme: draw an outlined pass, then a filled pass on top
            if (isChild)
            {
                // Focused: a dark outline under a white fill. Unfocused: a white outline under a
                // blue fill. Each pass changes the shared paint and then calls super.onDraw.
                if (m_bDrawSideLine)
                {
                    setTextColorUseReflection(Color.parseColor("#945e00"));
                    m_TextPaint.setStrokeWidth((int) (5 / dp));
                    m_TextPaint.setStyle(Paint.Style.STROKE);
                    m_TextPaint.setFakeBoldText(true);
                    super.onDraw(canvas);

                    setTextColorUseReflection(Color.WHITE);
                    m_TextPaint.setStrokeWidth(0);
                    m_TextPaint.setStyle(Paint.Style.FILL);
                    m_TextPaint.setFakeBoldText(false);
                    super.onDraw(canvas);
                }
                else
                {
                    setTextColorUseReflection(Color.WHITE);
                    m_TextPaint.setStrokeWidth((int) (5 / dp));
                    m_TextPaint.setStyle(Paint.Style.STROKE);
                    m_TextPaint.setFakeBoldText(true);
                    super.onDraw(canvas);
                    
                    setTextColorUseReflection(Color.parseColor("#1cbbfb"));
                    m_TextPaint.setStrokeWidth(0);
                    m_TextPaint.setStyle(Paint.Style.FILL);
                    m_TextPaint.setFakeBoldText(false);
                    super.onDraw(canvas);
                }
            }
            // Runs in both themes; in the child theme it draws again with the fill settings left
            // by the second pass.
            super.onDraw(canvas);
        }

        /**
         * Writes TextView's private mCurTextColor, which TextView's onDraw copies into the paint,
         * instead of calling setTextColor, which would invalidate the view from inside onDraw. If
         * reflection fails, the stack trace is printed and only the paint color is set.
         */
        private void setTextColorUseReflection(int color)
        {
            Field textColorField;
            try
            {
                textColorField = TextView.class.getDeclaredField("mCurTextColor");
                textColorField.setAccessible(true);
                textColorField.set(this, color);
                textColorField.setAccessible(false);
            } catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            } catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }

            m_TextPaint.setColor(color);
        }
    }

}
