/*
 * Runs a horizontal strip of category tabs for key navigation, with a separate highlight label
 * laid over the focused tab. initViewData builds one TextView per item, with the view id equal to
 * the list index, and dataMap maps that id back to the item. With six or fewer tabs the row fills
 * the width and the highlight sits on the tab; with seven or more the row is moved by
 * TranslateAnimations while the highlight is placed at centerMoveValue, because scrollTo is pinned
 * to the origin. The key listener computes the shift and the highlight margin before requesting
 * focus, and the focus listener then reads them. Arrow states go out through
 * OnArrowSelectedListener.
 */
package com.elraro.movieplatform.view.mainpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.HomeDataApi;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/****************************************************
 * 横向分类标签栏
 ****************************************************/
@SuppressLint("UseSparseArrays")
public class SkyCgyLayout extends HorizontalScrollView {
    private Context mContext;
    /**
     * Highlight label with the focus background; focus copies the tab's text into it and makes the
     * tab's own text transparent, so only this label shows.
     */
    private TextView centerView;
    private int lastTitleFocusID = 0;// 最新点击的tittle ID
    /**
     * Row of tab TextViews; after layout it is moved only by focusAnim, whose fillAfter keeps the
     * row at its last offset.
     */
    private LinearLayout contentLayout;
    private FrameLayout mianLayout;
    private boolean canSendKeyevent = true;

    private Map<Integer, Object> dataMap;
    private onTittleSelectedListener mSelectListener;
    private int keyInterval = 500;
    /**
     * Index of the tab that is getting focus; the animation listener leaves this tab styled and
     * unfocuses every other one.
     */
    private int focusId = 0;
    public List<TextView> textViews;
    private ScaleAnimation acquireFocusAnim;
    private ScaleAnimation releaseFocusAnim;

    /**
     * Total horizontal offset of the row so far; initAnim(int, int, long) sets it to each
     * animation's end value so the next move starts from there.
     */
    private int indexPosition = 0;
    private int dataSize = 0;
    private TranslateAnimation focusAnim;

    /**
     * Left margin for the highlight when there are seven or more tabs; it must be set before the
     * target tab gets focus, since the focus listener reads it.
     */
    private int centerMoveValue = 0;
    /**
     * Set by setItemFocus so that the focus listener recomputes the centred margin itself; cleared
     * by left and right keys.
     */
    private boolean isFirstFocus = false;
    /**
     * Half of this view's width, used as the centre point; initViewData replaces the starting
     * value once layout has run.
     */
    private int halfWith = MoviePlatformActivity.getResolutionValue(625);

    /**
     * Middle index, e.g. 9 tabs give 4; the up key recentres the row on this tab.
     */
    private int centerId = 0;
    /**
     * Lets the first focus gain after entering the bar send arrow state 0 once; the up key sets it
     * again.
     */
    private boolean isFocused = true;
    /**
     * When false, the animation start hides the text of the tab the key was pressed on until the
     * animation ends.
     */
    private boolean isVisible = true;
    /**
     * Tab that received the last left or right key; its text colour is restored when the row
     * animation ends.
     */
    private TextView onKeyView;

    private OnArrowSelectedListener cgySelectListener;

    /**
     * 标签向左向右移动监听器，用于控制外部左右箭头的显示状态
     */
    public interface OnArrowSelectedListener {
        /**
         * This class sends 0 while moving between tabs, 2 on reaching the first tab, 1 on reaching
         * the last, and 3 when the up key leaves the bar.
         */
        public void setCgyArrowVisible(int arrowState);
    }

    public void setOnCgySelectListener(OnArrowSelectedListener listener) {
        this.cgySelectListener = listener;
    }

    /**
     * selected receives a dataMap item from delayHandler.
     */
    public interface onTittleSelectedListener {
        public void selected(Object object);

        public boolean titleOnKeyDown();
    }

    public void setOnTittleSelectListener(onTittleSelectedListener listener) {
        this.mSelectListener = listener;
    }

    public SkyCgyLayout(Context context) {
        super(context);
        mContext = context;
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.TRANSPARENT);
        setFocusable(false);
        textViews = new ArrayList<TextView>();
        dataMap = new HashMap<Integer, Object>();
        initUI();
        initAnim();
    }

    /**
     * Any scrollTo call lands at the origin, so the view itself never scrolls and the row is moved
     * only by animations.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, 0);
    }

    /**
     * Stacks the tab row and the highlight label in one FrameLayout, the label added last so it
     * draws on top of the row.
     */
    private void initUI() {
        mianLayout = new FrameLayout(mContext);
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mianLayout.addView(contentLayout, lp);
        centerView = new TextView(mContext);
        centerView.setVisibility(View.INVISIBLE);
        centerView.setGravity(Gravity.CENTER);
        centerView.setTextSize(MoviePlatformActivity.getTextDpiValue(50));
        centerView.setPadding(MoviePlatformActivity.getResolutionValue(36), MoviePlatformActivity.getResolutionValue(8),
                MoviePlatformActivity.getResolutionValue(36), MoviePlatformActivity.getResolutionValue(8));
        centerView.setBackgroundResource(R.drawable.home_title_focus);
        centerView.setTextColor(Color.WHITE);
        centerView.getPaint().setFakeBoldText(true);
        mianLayout.addView(centerView);
        addView(mianLayout);
    }

    /**
     * Replaces all tabs; previous views, data, animation, stacks and offset are reset first so
     * that offsets and ids start again from zero.
     */
    public void initViewData(ListData cgyData) {
        if (textViews != null)
            textViews.clear();
        if (dataMap != null)
            dataMap.clear();
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            contentLayout.clearAnimation();
        }
        leftStack.clear();
        rightStack.clear();
        indexPosition = 0;

        dataSize = cgyData.getLists().size();
        centerId = dataSize / 2;
        // Six or fewer tabs fill the full width and need no row movement; seven or more wrap their
        // content and get centred, then moved by animation.
        if (dataSize < 7) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            contentLayout.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            lp.width = LayoutParams.WRAP_CONTENT;
            contentLayout.setLayoutParams(lp);
        }

        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < dataSize; i++) {
            String titleStr = ((ListData) cgyData.getLists().get(i)).getTitle();
            TextView text = new TextView(mContext);
            text.setFocusable(true);
            // The id doubles as the list index, which dataMap, getChildAt and the neighbour
            // arithmetic in the key listener all rely on.
            text.setId(i);
            text.setOnClickListener(itemClickListener);
            text.setOnFocusChangeListener(focusChangerListener);
            text.setOnKeyListener(onKeyListener);
            text.setTextColor(0xffd2d2d2);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(MoviePlatformActivity.getTextDpiValue(50));
            text.setText(titleStr);
            text.setPadding(MoviePlatformActivity.getResolutionValue(36), MoviePlatformActivity.getResolutionValue(8),
                    MoviePlatformActivity.getResolutionValue(36), MoviePlatformActivity.getResolutionValue(8));
            dataMap.put(text.getId(), cgyData.getLists().get(i));
            textViews.add(text);
            contentLayout.addView(text, tp);
        }
        // Posted so the width is read after layout; getWidth here is this scroll view's, not the
        // row's.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                halfWith = getWidth() / 2;
            }
        });
        ChangeFonts.changeViewFonts(this);
    }

    /**
     * Looks up keys 0 to size-1, which match the ids set in initViewData, and passes only the
     * first item whose title equals name to clickListData.
     */
    public void setGuideVoiced(String name) {
        for (int i = 0; i < dataMap.size(); i++) {
            if (name.equals(((ListData) dataMap.get(i)).getTitle())) {
                HomeDataApi.getInstance().clickListData(mContext, ((ListData) dataMap.get(i)));
                break;
            }
        }
    }

    /**
     * Puts the tab's text on the highlight and hides the tab's own text, so the highlight looks
     * like the focused tab.
     */
    private void focus(View view) {
        centerView.setText(((TextView) view).getText());
        centerView.getPaint()
                .setFakeBoldText(true);

        centerView.setBackgroundResource(R.drawable.home_title_focus);
        ((TextView) view).setTextColor(Color.TRANSPARENT);
        ((TextView) view).getPaint()
                .setFakeBoldText(true);

    }

    /**
     * Restores the normal grey, non-bold look that initViewData gives each tab.
     */
    private void unFocus(View view) {
        ((TextView) view).setTextColor(0xffd2d2d2);
        ((TextView) view).getPaint()
                .setFakeBoldText(false);
    }

    /**
     * Changes only the texts of existing tabs; the new list must not be longer than the tabs built
     * by initViewData, because textViews is indexed directly.
     */
    public void updataTitleData(ListData cgyData) {
        dataSize = cgyData.getLists().size();
        for (int i = 0; i < dataSize; i++) {
            textViews.get(i).setText(((ListData) cgyData.getLists().get(i)).getTitle());
        }
    }

    /**
     * Scale pair of 1.0 to 1.12 and back over 110 ms about the view's centre, kept after they end
     * by fillAfter.
     */
    private void initAnim() {
        acquireFocusAnim = new ScaleAnimation(1.0f, 1.12f, 1.0f, 1.12f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        acquireFocusAnim
                .setFillAfter(true);
        acquireFocusAnim
                .setDuration(110);
        releaseFocusAnim = new ScaleAnimation(1.12f, 1.0f, 1.12f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        releaseFocusAnim
                .setFillAfter(true);
        releaseFocusAnim.setDuration(110);
    }

    /**
     * 标签点击监听事件
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Remembered so getLastFocusTitleID can report the last clicked tab.
            lastTitleFocusID = v.getId();
            Log.i("test_cgy_click", "cgy clicked, data title = " + dataMap.get(lastTitleFocusID));
            HomeDataApi.getInstance().clickVHomeTabData(mContext, (ListData) dataMap.get(lastTitleFocusID));
        }
    };

    /**
     * 标签焦点监听事件，用于控制焦点框的位置
     */
    View.OnFocusChangeListener focusChangerListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Arrow state 0 is sent here only with seven or more tabs, since with fewer the
                // arrow listener is never used.
                if (isFocused) {
                    if (dataSize > 6) {
                        cgySelectListener.setCgyArrowVisible(0);

                    }
                    isFocused = false;
                }
                if (dataSize < 7) {
                    focus(v);
                    FrameLayout.LayoutParams center_p = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Fewer than seven tabs: the row does not move, so the tab's left edge inside
                    // the row is where the highlight goes.
                    center_p.leftMargin = v.getLeft();
                    centerView.setLayoutParams(center_p);

                } else {
                    //焦点移动动画逻辑部分
                    focus(v);
                    FrameLayout.LayoutParams center_p = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    center_p.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    // From setItemFocus the margin centres the tab, e.g. halfWith 960 and width
                    // 200 give 860; otherwise the key handler has already set it.
                    if (isFirstFocus) {
                        centerMoveValue = halfWith - v.getWidth() / 2;
                    }
                    center_p.leftMargin = centerMoveValue;
                    centerView.setLayoutParams(center_p);
                    Log.v("lgx_text",
                            "v.getWidth == "
                                    + ((TextView) v).getText()
                                    + v.getWidth());
                    Log.v("lgx_text",
                            "centerView.getWidth == "
                                    + centerView.getText()
                                    + centerView.getWidth());
                }

            } else {
                // Focus loss only restores the tab's look; the highlight is moved by the next
                // focus gain.
                unFocus(v);
            }
            // Padding is set again on both views so the highlight and the tab keep the same size.
            v.setPadding(
                    MoviePlatformActivity.getResolutionValue(36),
                    MoviePlatformActivity.getResolutionValue(8),
                    MoviePlatformActivity.getResolutionValue(36),
                    MoviePlatformActivity.getResolutionValue(8));
            centerView.setPadding(
                    MoviePlatformActivity.getResolutionValue(36),
                    MoviePlatformActivity.getResolutionValue(8),
                    MoviePlatformActivity.getResolutionValue(36),
                    MoviePlatformActivity.getResolutionValue(8));

        }
    };

    public int getLastFocusTitleID() {
        return lastTitleFocusID;
    }

    /**
     * Moves the row so that tab id is centred without giving it focus, and hides the highlight;
     * posted so the tab widths are measured.
     */
    public void initFocusItem(final int id) {
        post(new Runnable() {

            @Override
            public void run() {
                int total = 0;
                for (int i = 0; i < id; i++) {
                    View v = textViews.get(i);
                    int temb = v.getWidth();
                    total += temb;
                }
                // total ends at the centre of tab id inside the row; with 200-wide tabs, id 3 and
                // halfWith 960 it is 700, giving a shift of 260.
                total += textViews.get(id).getWidth() / 2;
                // A zero-length animation jumps the row at once; it is skipped when the row
                // already sits at that offset or there are six or fewer tabs.
                if (indexPosition != -(total - halfWith) && dataSize > 6) {
                    initAnim(0, -(total - halfWith), 0);
                    contentLayout.startAnimation(focusAnim);
                }
                // Prepared for when the tab later gains focus without isFirstFocus.
                centerMoveValue = halfWith - textViews.get(id).getWidth() / 2;
                centerView.setVisibility(View.INVISIBLE);
                smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Same centring as initFocusItem, but it also gives tab id focus and shows the highlight; id
     * must be a valid index.
     */
    public void setItemFocus(final int id) {
        focusId = id;
        // Set before focus is requested so the focus listener centres the highlight on this tab.
        isFirstFocus = true;
        post(new Runnable() {

            @Override
            public void run() {
                int total = 0;
                for (int i = 0; i < id; i++) {
                    View v = textViews.get(i);
                    int temb = v.getWidth();
                    total += temb;
                }
                total += textViews.get(id).getWidth() / 2;
                if (indexPosition != -(total - halfWith) && dataSize > 6) {
                    initAnim(0, -(total - halfWith), 0);
                    contentLayout.startAnimation(focusAnim);
                }
                textViews.get(focusId).setFocusable(true);
                textViews.get(focusId).requestFocus();
                centerView.setVisibility(View.VISIBLE);
                smoothScrollTo(0, 0);


            }
        });
    }

    /**
     * Builds the next row move from start to end, with no vertical movement; callers start it on
     * contentLayout only if needed.
     */
    private void initAnim(int start, int end, long duration) {
        // Recorded before the animation runs, so indexPosition holds the target offset even while
        // the move is in progress.
        indexPosition = end;
        focusAnim = null;
        focusAnim = new TranslateAnimation(start, end, 0, 0);

        focusAnim.setFillAfter(true);
        focusAnim
                .setDuration(duration);
        focusAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                for (int i = 0; i < textViews.size(); i++) {
                    if (textViews.get(i) != null && textViews.get(i).getId() != focusId) {
                        unFocus(textViews.get(i));
                    }
                }
                // While the row slides, the tab that was left keeps its text hidden so its text
                // does not show beside the highlight.
                if (!isVisible) {
                    if (onKeyView != null)
                        onKeyView.setTextColor(Color.TRANSPARENT);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The text of the key's tab is restored and every tab except focusId is unfocused
            // again, since focus changes can happen during the move.
            public void onAnimationEnd(Animation animation) {
                if (onKeyView != null)
                    onKeyView.setTextColor(0xffd2d2d2);

                for (int i = 0; i < textViews.size(); i++) {
                    if (textViews.get(i) != null && textViews.get(i).getId() != focusId) {
                        unFocus(textViews.get(i));
                    }
                }
            }
        });
    }

    /**
     * 标签的KEY事件监听,用于处理标签焦点切换和移动动画
     */
    View.OnKeyListener onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only key-down events move focus; up events fall through and return false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:

                        onKeyView = (TextView) v;
                        isFirstFocus = false;
                        // The target neighbour is derived from the id; at the ends it becomes -1
                        // or dataSize, where getChildAt gives null and nothing moves.
                        focusId = v.getId() - 1;

                        // Short rows move focus directly; the focus listener then places the
                        // highlight at the new tab's left edge.
                        if (dataSize < 7) {
                            View targetView = contentLayout.getChildAt(focusId);
                            if (targetView != null)
                                targetView.requestFocus();
                        } else {
                            //左箭头显示与否状态监听
                            if (focusId <= 0) {
                                // State 2 when the target is the first tab or beyond it, otherwise
                                // 0.
                                cgySelectListener
                                        .setCgyArrowVisible(2);
                            } else {
                                cgySelectListener
                                        .setCgyArrowVisible(0);
                            }
                            //移动内部逻辑
                            setOnkeyFocuseItem(v, keyCode);
                        }
                        // Consumed so the framework does not run its own focus search after this
                        // handler has moved focus.
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:

                        if (dataSize > 6) {
                            cgySelectListener.setCgyArrowVisible(0);
                        }
                        onKeyView = (TextView) v;
                        isFirstFocus = false;
                        focusId = v.getId() + 1;
                        if (dataSize < 7) {
                            View targetView = contentLayout.getChildAt(focusId);
                            if (targetView != null)
                                targetView.requestFocus();
                        } else {
                            // State 1 when the target is the last tab or beyond it, otherwise 0.
                            if (focusId >= dataSize - 1) {
                                cgySelectListener
                                        .setCgyArrowVisible(1);
                            } else
                                cgySelectListener.setCgyArrowVisible(0);
                            setOnkeyFocuseItem(v, keyCode);
                        }
                        return true;
                    // Leaving the bar upward resets the per-entry flags, clears all tab styling
                    // and recentres the middle tab without focus.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        isVisible = true;
                        isFocused = true;
                        if (cgySelectListener != null)
                            cgySelectListener.setCgyArrowVisible(3);
                        for (int i = 0; i < textViews.size(); i++) {
                            if (textViews.get(i) != null) {
                                unFocus(textViews.get(i));
                            }
                        }
                        initFocusItem(centerId);
                        rightStack.clear();
                        leftStack.clear();
                        // Not consumed, so the framework can move focus upward out of the bar.
                        return false;
                    default:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * setOnkeyFocuseItem stores in d a row shift and in u a highlight left margin, and pops them
     * back as dd and uu.
     */
    public class MoveValue {
        int d = 0;
        int u = 0;
    }

    //自定义双方向栈的左右关系模型
    Stack<MoveValue> rightStack = new Stack<MoveValue>();
    /**
     * Near the left end a left move pushes onto leftStack and a later right move pops it to replay
     * that shift and margin; rightStack works the same in the other direction.
     */
    Stack<MoveValue> leftStack = new Stack<MoveValue>();

    /**
     * 处理左键和右键移动焦点的动画和逻辑，焦点切换会触发
     *
     * @param v
     * @param keyCode
     */
    private void setOnkeyFocuseItem(View v, int keyCode) {
        // Each move first calculates the distances below, then sets centerMoveValue, requests
        // focus and animates the row.
        smoothScrollTo(0, 0);
        // Null when focusId is out of range, in which case no focus change or animation happens.
        View targetView = contentLayout.getChildAt(focusId);
        int total_left = 0;
        int total_right = 0;
        if (targetView != null) {
            // Distance between the centres of the current and target tabs, the normal shift for
            // one step.
            int with = v.getWidth() / 2 + targetView.getWidth() / 2;
            // total_left is the right edge of the current tab in the row; total_right below is the
            // width from its left edge to the end of the row.
            for (int i = 0; i < v.getId() + 1; i++) {
                View temb_v = textViews.get(i);
                total_left += temb_v.getWidth();
            }

            for (int i = v.getId(); i < textViews.size(); i++) {
                View temb_v = textViews.get(i);
                total_right += temb_v.getWidth();
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Centre of the current tab minus halfWith; if it is no more than one step, the
                // row cannot shift a full step and the left end is pinned.
                int vv = total_left - halfWith - v.getWidth() / 2;

                int dd = 0;
                int uu = 0;
                // With 200-wide tabs, halfWith 960 and the current id 5: vv is 140 and with is
                // 200, so this edge branch runs.
                if (vv <= with) {
                    // Already pinned: the row stays still and only the highlight moves to the
                    // target's left edge; the current tab's left edge is stored so a right move
                    // can return there.
                    if (leftStack.size() > 0) {
                        isVisible = true;
                        dd = 0;
                        uu = total_left - v.getWidth() - targetView.getWidth();
                        int uuu = total_left - v.getWidth();
                        MoveValue s = new MoveValue();
                        s.d = dd;
                        s.u = uuu;
                        leftStack.push(s);
                        Log.i("dd", "push uuu = " + uuu);
                    } else {
                        // First pinning step: the row shifts by the remaining vv (140 in the
                        // example), the highlight goes to the target's left edge (800), and the
                        // centred margin (860) is saved.
                        isVisible = false;
                        Log.i("dd", "total_left = " + total_left);
                        dd = total_left - halfWith - v.getWidth() / 2;
                        uu = total_left - targetView.getWidth() - v.getWidth();
                        int uuu = halfWith - v.getWidth() / 2;
                        MoveValue s = new MoveValue();
                        s.d = dd;
                        s.u = uuu;
                        leftStack.push(s);
                        Log.i("dd", "push uuu = " + uuu);
                    }

                } else {
                    // Normal step: replay the last right-end record if any, else shift by one step
                    // and centre the highlight on the target.
                    isVisible = false;
                    if (rightStack.size() > 0) {
                        MoveValue vs = rightStack.pop();
                        dd = vs.d;
                        uu = vs.u;
                    } else {
                        dd = with;
                        uu = halfWith - targetView.getWidth() / 2;
                    }
                }
                Log.i("dd", "-----<<<<<<<<  dd = " + dd + "; uu = " + uu + "; indexPosition = " + indexPosition);
                with = dd;
                // Must be set before requestFocus, because the focus listener reads
                // centerMoveValue right away.
                centerMoveValue = uu;
                targetView.requestFocus();
                // A left move adds the shift to the offset; the animation is started only when the
                // shift is not zero.
                initAnim(indexPosition, indexPosition + with, 100);
                if (with != 0) {
                    contentLayout.startAnimation(focusAnim);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                int vv = total_right - halfWith - v.getWidth() / 2;
                int dd = 0;
                int uu = 0;
                // Mirror of the left case, measured from the right end of the row.
                if (vv <= with) {
                    if (rightStack.size() > 0) {
                        isVisible = true;
                        dd = 0;
                        // Target's left edge when the end of the row is at the view's right edge:
                        // with 12 tabs of 200, current id 6 and halfWith 960, this gives 1920 -
                        // 1000 = 920.
                        uu = halfWith - (total_right - v.getWidth()) + halfWith;
                        // Left edge of the current tab in the same alignment, stored so a later
                        // left move can return the highlight there.
                        int uuu = halfWith * 2 - total_right;
                        MoveValue s = new MoveValue();
                        s.d = dd;
                        s.u = uuu;
                        rightStack.push(s);
                        Log.i("dd", "push uuu = " + uuu);

                    } else {
                        isVisible = false;
                        // In the example vv is 140, so the row shifts 140 to bring its end to the
                        // right edge.
                        dd = total_right - halfWith - v.getWidth() / 2;
                        uu = halfWith - (total_right - v.getWidth()) + halfWith;
                        int uuu = halfWith - v.getWidth() / 2;
                        MoveValue s = new MoveValue();
                        s.d = dd;
                        s.u = uuu;
                        rightStack.push(s);
                        Log.i("dd", "push uuu = " + uuu);
                    }
                    Log.i("dd", "----->>>>>>  dd = " + dd + "; uu = " + uu + "; total_right = " + total_right + "");

                    centerMoveValue = uu;
                } else {
                    // Normal step: replay the last left-end record if any, else shift by one step
                    // and centre the highlight on the target.
                    isVisible = false;
                    if (leftStack.size() > 0) {
                        MoveValue vs = leftStack.pop();
                        dd = vs.d;
                        uu = vs.u;
                    } else {
                        dd = with;
                        uu = halfWith - targetView.getWidth() / 2;
                    }
                }
                centerMoveValue = uu;
                with = dd;
                Log.i("dd", ">>>>>>indexPosition = " + indexPosition);
                targetView.requestFocus();
                // A right move subtracts the shift, moving the row left.
                initAnim(indexPosition, indexPosition - with, 100);
                if (with != 0) {
                    contentLayout.startAnimation(focusAnim);
                }
            }
        }
    }

    /**
     * Handler bound to the constructing thread's looper; message 0 with arg1 set to a tab id
     * passes that tab's item to selected.
     */
    Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int index = msg.arg1;
                if (mSelectListener != null)
                    mSelectListener.selected(dataMap.get(index));

            }

        }
    };
}
