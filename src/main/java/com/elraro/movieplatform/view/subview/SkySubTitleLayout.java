/*
 * Shows a row of title labels in a horizontal scroll strip, built from a TittleAdapter by
 * initViewData, and handles one selected title. Each label's view id equals its index, and the
 * focus, key and click listeners all use that id to find the label in textViews, its data object
 * in dataMap and its neighbours in contentLayout. A click marks the label as selected, records its
 * id, passes its data object to the selection listener and restyles every label. Labels start out
 * not focusable, and the key handlers make one neighbour focusable at a time, so initViewData must
 * run before any title event.
 */
package com.elraro.movieplatform.view.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.SkyClassificationListActivity;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.adapter.TittleAdapter;
import com.elraro.movieplatform.view.metroview.BaseBtnItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * classification tittle views
 *
 */
@SuppressLint("UseSparseArrays")
public class SkySubTitleLayout extends HorizontalScrollView {
    /* attributes */
    private Context mContext;

    // layout view for contain sub item views
    private LinearLayout contentLayout;

    // record which item is select
    private TextView clickView;

    // scale animations for focus changes
    private ScaleAnimation acquireFocusAnim;
    private ScaleAnimation releaseFocusAnim;

    // adapter supplying the titles and their data
    private TittleAdapter myAdapter;
    /**
     * Set to true on every key press that moves between titles and to false when DPAD_DOWN hands
     * control to the selection listener.
     */
    private boolean isRefreshPageData = false;
    // the selected listener
    private onTittleSelectedListener mSelectListener;

    // contain all tittle item views
    private List<TextView> textViews;

    // contain all tittle item views data object info
    private Map<Integer, Object> dataMap;

    // id of the last clicked title
    private int lastTitleFocusID = 0;
    
    /**
     * Chooses between two styling paths in the focus listener: false uses alpha and a fixed focus
     * colour, true uses focusColor and unFocusColor with a black shadow.
     */
    private boolean hasShadow = false;
    private int focusColor = Color.WHITE;
    private int unFocusColor = Color.WHITE;

    /**
     * The strip starts empty and gets labels only from initViewData, which applies ChangeFonts
     * again once the labels exist.
     */
    public SkySubTitleLayout(Context context) {
        super(context);
        mContext = context;
        setHorizontalScrollBarEnabled(false);
        textViews = new ArrayList<TextView>();
        dataMap = new HashMap<Integer, Object>();
        initUI();/* pre-init layout */
        initAnim();
        ChangeFonts.changeViewFonts(this);
    }

    /**
     * listener for selected view item
     * 
     */
    public interface onTittleSelectedListener {

        /**
         * Receives the adapter item stored in dataMap under the clicked label's id.
         */
        public abstract void selected(Object item);

        /**
         * Called when DPAD_DOWN is pressed on a title; the key listener ignores the return value
         * and consumes the event anyway.
         */
        public abstract boolean titleOnKeyDown();
    }

    /* api */
    public void setOnTittleSelectListener(onTittleSelectedListener listener) {
        mSelectListener = listener;
    }

    /* init all layout */
    private void initUI() {
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // The content layout wraps its width so the scroll view can scroll once the labels are
        // wider than the visible area.
        this.addView(contentLayout, lp);
    }

    // 实现标题的语音
    // name: send the String “name” to it
    public void setonVoice(String name) {
        // The text must match exactly, and every matching label is clicked and focused, so with
        // duplicate titles the last match ends up focused.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            TextView v = (TextView) contentLayout.getChildAt(i);
            if (v.getText().toString().equals(name)) {
                v.performClick();
                v.requestFocus();
            }
        }
    }

    // To initialize the data of sub-tittle view, & the p = Tittle Adapter
    // according to the data “p” here, to set it's text, focus, padding & so on.
    public void initViewData(TittleAdapter p) {
        // Clears all per-title state so that view ids, list positions and map keys restart
        // together at 0 and stay equal, which the listeners depend on.
        if (myAdapter != null) {
            myAdapter = null;
        }
        if (textViews != null) {
            textViews.clear();
        }
        if (dataMap != null) {
            dataMap.clear();
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }

        myAdapter = p;
        TextView text = null;
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < myAdapter.getCount(); i++) {
            text = new TextView(mContext);
            // Labels start out not focusable; setItemFocus or the key listener enables focus on
            // one label at a time.
            text.setFocusable(false);
            text.setId(i);
            text.setOnFocusChangeListener(changeListener);
            text.setOnClickListener(itemClickListener);
            text.setOnKeyListener(onKeyListener);
            // Unselected labels use alpha 204, about 80% of 255, and the selected label uses 255.
            BaseBtnItemView.settextAlpha(text, 204);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(MoviePlatformActivity.getTextDpiValue(42));
            text.setText(myAdapter.getTittle(i));
            VoiceHash.putString(myAdapter.getTittle(i));
            dataMap.put(text.getId(), myAdapter.getItem(i));
            textViews.add(text);
            contentLayout.addView(text, tp);
            // The first label starts as the selected one by setting clickView directly, so no
            // selected() callback fires here.
            if (i == 0) {
                clickView = text;
                text.setBackgroundResource(R.drawable.list_page_btn_unfocus);
                text.getPaint().setFakeBoldText(true);
                BaseBtnItemView.settextAlpha(text, 255);
            }
            // Padding is set after the background because a background drawable can carry its own
            // padding; the listeners reapply the same 40-unit padding after each background
            // change.
            text.setPadding(MoviePlatformActivity.getResolutionValue(40), 0,
                    MoviePlatformActivity.getResolutionValue(40), 0);
        }
        ChangeFonts.changeViewFonts(this);
    }

    /**
     * 设置文字相关属性
     * 
     * @param hasShadow
     *            true 设置阴影 false没有设置阴影效果
     * @param focusColor
     *            设置在获得焦点时的颜色值
     * @param unfocusColor
     *            设置在没有焦点时候的颜色值
     */
    public void setSubTextArribuet(boolean hasShadow, int focusColor, int unfocusColor) {
        // The values are only stored and take effect the next time each label gains or loses
        // focus.
        this.hasShadow = hasShadow;
        this.focusColor = focusColor;
        this.unFocusColor = unfocusColor;
    }

    // update all tittle item views when data change
    public void updataTitleData(TittleAdapter p) {
        // p must not report more titles than initViewData created; dataMap is left as it was, so
        // clicks still deliver the old data objects.
        myAdapter = p;
        for (int i = 0; i < p.getCount(); i++) {
            textViews.get(i).setText(myAdapter.getTittle(i));
        }
    }

    // init the animation
    private void initAnim() {
        // Grows a view from 1.0 to 1.12 times its size around its centre in 110 ms; for example, a
        // label 200 px wide becomes 224 px, and fillAfter keeps the final scale.
        acquireFocusAnim = new ScaleAnimation(1.0f, 1.12f, 1.0f, 1.12f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        acquireFocusAnim.setFillAfter(true);
        acquireFocusAnim.setDuration(110);
        releaseFocusAnim = new ScaleAnimation(1.12f, 1.0f, 1.12f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        releaseFocusAnim.setFillAfter(true);
        releaseFocusAnim.setDuration(110);
    }

    // id of the last clicked title
    public int getLastFocusTitleID() {
        // Stays 0 until a click, which matches the first label that initViewData shows as
        // selected.
        return lastTitleFocusID;
    }

    public void setItemFocus(int mPosition) {

        // Positions at or beyond the title count are ignored. The label is made focusable first,
        // because labels are created without focus.
        if (textViews != null && textViews.size() > 0 && textViews.size() > mPosition) {
            textViews.get(mPosition).setFocusable(true);
            textViews.get(mPosition).requestFocus();
        }
    }

    public void setSubItemVoiced(String stringV) {
        for (TextView v : textViews) {
            // Stops at the first matching title, unlike setonVoice, which acts on every match.
            if (stringV.equals(v.getText())) {
                // re-register the search and filter voice words, then clear the voice list
                VoiceHash.putString(getResources().getString(R.string.search));
                VoiceHash.putString(getResources().getString(R.string.filter));
                VoiceHash.getHashList().clear();
                v.performClick();
                v.requestFocus();
                break;
            }
        }
    }

    // 实现搜索标题的取消的聚焦.
    public void setItemsState() {
        // With clickView null, no label counts as selected, so a label that loses focus is also
        // restyled as unselected.
        clickView = null;
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setBackgroundColor(0);
            textViews.get(i).getPaint().setFakeBoldText(false);
            BaseBtnItemView.settextAlpha(textViews.get(i), 204);
        }
    }

    /*---------------------------------- event -----------------------------------*/
    OnFocusChangeListener changeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Finds the label by its id, which initViewData set equal to its index in textViews.
            TextView text = textViews.get(v.getId());
            if (hasFocus) {
                text.setBackgroundResource(R.drawable.list_page_btn_unfocus);
                text.getPaint().setFakeBoldText(true);
                if (!hasShadow) {
                    BaseBtnItemView.settextAlpha(text, 255);
                    // Without a shadow, the focus colour is fixed and focusColor is not used.
                    text.setTextColor(0xFF78D8FF);
                } else {
                    text.setTextColor(focusColor);
                    text.setShadowLayer(1.0f, 0.0f, 2.0f, Color.BLACK);
                }
            } else {
                // A label that is not the selected one goes back to the plain style, and the
                // selected label keeps its highlighted background and bold text.
                if (clickView == null || !clickView.equals(text)) {
                    text.setBackgroundColor(0);
                    if (!hasShadow) {
                        text.getPaint().setFakeBoldText(false);
                        BaseBtnItemView.settextAlpha(text, 204);
                    } else {
                        text.setTextColor(unFocusColor);
                        // A shadow colour of 0 is fully transparent, so this hides the shadow.
                        text.setShadowLayer(1.0f, 0.0f, 0.0f, 0);
                    }
                } else {
                    text.setBackgroundResource(R.drawable.list_page_btn_unfocus);
                    text.getPaint().setFakeBoldText(true);
                    if (!hasShadow) {
                        BaseBtnItemView.settextAlpha(text, 255);
                    } else {
                        text.setTextColor(unFocusColor);
                        text.setShadowLayer(1.0f, 0.0f, 2.0f, Color.BLACK);
                    }
                }
            }
            text.setPadding(MoviePlatformActivity.getResolutionValue(40), 0,
                    MoviePlatformActivity.getResolutionValue(40), 0);
        }
    };

    /*
     * the key code Listener
     */
    OnKeyListener onKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean _result = false;
            // These device codes are handled only on ACTION_DOWN, and always consume the event.
            switch (keyCode) {
            // device key codes that move to the next title and scroll
            case 765:
            case 738:
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    _result = true;
                    break;
                }
                isRefreshPageData = true;
                // On the last label the press is consumed and nothing moves.
                if (v.getId() == myAdapter.getCount() - 1) {
                    _result = true;
                } else {
                    if (contentLayout.getChildAt(v.getId() + 1) != null) {
                        contentLayout.getChildAt(v.getId() + 1).setFocusable(true);
                        contentLayout.getChildAt(v.getId() + 1).requestFocus();
                    }
                    // Scrolls by the current label's width; for example, with scrollX 300 and
                    // width 180 it scrolls to 480, and smoothScrollTo keeps the position within
                    // the scroll range.
                    smoothScrollTo(getScrollX() + v.getWidth(), 0);
                    _result = true;
                }
                break;
            // device key codes that move to the previous title and scroll
            case 764:
            case 732:
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    _result = true;
                    break;
                }
                isRefreshPageData = true;
                // On the first label the press is consumed and nothing moves.
                if (v.getId() == 0) {
                    _result = true;
                } else {
                    if (contentLayout.getChildAt(v.getId() - 1) != null) {
                        contentLayout.getChildAt(v.getId() - 1).setFocusable(true);
                        contentLayout.getChildAt(v.getId() - 1).requestFocus();
                    }
                    // Mirrors the forward case: with scrollX 300 and width 180 it scrolls to 120.
                    smoothScrollTo(getScrollX() - v.getWidth(), 0);
                    _result = true;
                }
                break;
            default:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                    // Only when a listener is set does this call titleOnKeyDown and make every
                    // label unfocusable, so normal navigation cannot bring focus back to the
                    // strip; the key is consumed in either case.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (mSelectListener != null) {
                            isRefreshPageData = false;
                            mSelectListener.titleOnKeyDown();
                            for (int i = 0; i < textViews.size(); i++) {
                                textViews.get(i).setFocusable(false);
                            }
                        }
                        _result = true;
                        break;
                    // Unless the label is the first, this only makes the left neighbour focusable
                    // and returns false, so the default key handling moves focus to it.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        isRefreshPageData = true;
                        if (v.getId() == 0) {
                            _result = true;
                        } else {
                            if (contentLayout.getChildAt(v.getId() - 1) != null) {
                                contentLayout.getChildAt(v.getId() - 1).setFocusable(true);
                            }
                        }
                        break;
                    // Unless the label is the last, this makes the right neighbour focusable and
                    // lets the default handling move focus, as in the left case.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        isRefreshPageData = true;
                        if (v.getId() == myAdapter.getCount() - 1) {
                            _result = true;
                        } else {
                            if (contentLayout.getChildAt(v.getId() + 1) != null) {
                                contentLayout.getChildAt(v.getId() + 1).setFocusable(true);
                            }
                        }
                        break;
                    default:
                        break;
                    }
                }
                break;
            }
            return _result;
        }
    };

    // this listener is give this tittle the perform click function
    OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked label becomes the selected one, and selected() runs before any
            // restyling.
            clickView = (TextView) v;
            lastTitleFocusID = v.getId();/* record focused view */
            if (mSelectListener != null) {
                mSelectListener.selected(dataMap.get(lastTitleFocusID));
            }
            // Uses a static view on SkyClassificationListActivity, which must already exist when a
            // title is clicked.
            SkyClassificationListActivity.loadingView.setVisibility(View.VISIBLE);
            // First resets every label to the unselected style, then styles the clicked one, so
            // only one label looks selected afterwards.
            for (int i = 0; i < textViews.size(); i++) {
                textViews.get(i).setBackgroundColor(0);
                textViews.get(i).getPaint().setFakeBoldText(false);
                BaseBtnItemView.settextAlpha(textViews.get(i), 204);
                textViews.get(i).setPadding(MoviePlatformActivity.getResolutionValue(40), 0,
                        MoviePlatformActivity.getResolutionValue(40), 0);
            }
            clickView.setBackgroundResource(R.drawable.list_page_btn_unfocus);
            clickView.getPaint().setFakeBoldText(true);
            BaseBtnItemView.settextAlpha(clickView, 255);
            clickView.setPadding(MoviePlatformActivity.getResolutionValue(40), 0,
                    MoviePlatformActivity.getResolutionValue(40), 0);
        }
    };
}
