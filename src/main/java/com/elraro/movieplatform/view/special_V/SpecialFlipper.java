/*
 * Pages a ViewFlipper left or right with slide animations, and uses the incoming animation to
 * block input and then allow it again. The constructor loads four animations once. showPreView and
 * showNextView each pick the pair for their direction before changing the page. While a new page
 * slides in, the shared static isKeyEffective flag is false, and the item views check it before
 * acting on a click, touch or voice command. A listener must be set through setAnimListener before
 * the first page turn, because both animation callbacks call it with no null check.
 */
package com.elraro.movieplatform.view.special_V;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.elraro.movieplatform.R;

import java.util.List;

/***
 * 自定义的ViewFlipper类
 *
 */
public class SpecialFlipper extends ViewFlipper {

    /**
     * 动画开始和结束的监听事件
     */
    private AnimListener mAnimListener = null;

    private Context mContext;

    private Animation in_rightleft = null;
    private Animation in_leftright = null;

    private Animation out_rightleft = null;
    private Animation out_leftright = null;
    
    /**
     * Static, so every flipper shares one flag with the item views. It is true when idle and false
     * while an incoming page animation runs.
     */
    public static boolean isKeyEffective = true;


    public SpecialFlipper(Context context) {
        super(context);
        mContext = context;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        initLeft_RightAnimation();
    }

    public void setAnimListener(AnimListener listener) {
        this.mAnimListener = listener;
    }

    /**
     * Loads each animation once per flipper, so page turns reuse them. Only the two incoming
     * animations get animListener, so the lock follows the entering page alone.
     */
    private void initLeft_RightAnimation() {
        in_rightleft = AnimationUtils.loadAnimation(mContext, R.anim.in_rightleft);
        in_leftright = AnimationUtils.loadAnimation(mContext, R.anim.in_leftright);
        out_leftright = AnimationUtils.loadAnimation(mContext, R.anim.out_leftright);
        out_rightleft = AnimationUtils.loadAnimation(mContext, R.anim.out_rightleft);
        in_rightleft.setAnimationListener(animListener);
        in_leftright.setAnimationListener(animListener);
    }


    /**
     * Appends each page at the end in list order. A null list adds nothing.
     */
    public void setChilds(List<SpecialContentListLayout> childs) {
        
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params1.gravity = Gravity.CENTER;
        if (childs != null) {
            for (SpecialContentListLayout view : childs) {
                this.addView(view);
            }
        }
    }

    /**
     * Inserts one page at index i and shifts later pages up. A null page is ignored.
     */
    public void setChilds(SpecialPageLayout child, int i) {
        if (child != null) {
            this.addView(child, i);
        }
    }


    /**
     * 向前翻一页
     */
    public boolean showPreView() {
        // Going back uses the left-to-right pair. ViewFlipper's showPrevious wraps from the first
        // page to the last. The method always returns true.
        this.clearAnimation();
        setInAnimation(in_leftright);
        setOutAnimation(out_leftright);
        showPrevious();
        return true;
    }

    /**
     * 向后翻一页
     */
    public boolean showNextView() {
        // Going forward uses the right-to-left pair, and showNext wraps from the last page to the
        // first.
        this.clearAnimation();
        setInAnimation(in_rightleft);
        setOutAnimation(out_rightleft);
        showNext();
        return true;
    }

    /**
     * 监听事件接口
     *
     */
    public interface AnimListener {
        public boolean onAnimStart();

        public boolean onAnimEnd();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
            }
        }
    };

    /**
     * Both incoming animations share this listener. It locks input at the start and unlocks it at
     * the end, then forwards each event.
     */
    Animation.AnimationListener animListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
            isKeyEffective = false;
            mAnimListener.onAnimStart();
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationEnd(Animation animation) {
            isKeyEffective = true;
            mAnimListener.onAnimEnd();
        }
    };

}
