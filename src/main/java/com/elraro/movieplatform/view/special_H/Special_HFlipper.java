/*
 * A ViewFlipper that slides between its children and reports the start and end of each slide to an
 * AnimListener. showNextView and showPreView pick a pair of slide animations before switching
 * child. Only the incoming animations carry animListener, so each turn produces one start and one
 * end callback. While an incoming slide runs, the static isKeyEffective is false, and the list
 * pages read it to consume key presses.
 */
package com.elraro.movieplatform.view.special_H;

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

public class Special_HFlipper extends ViewFlipper {

	private AnimListener mAnimListener = null;
	/**
	 * Static, so one flag is shared by every flipper and every list page that reads it.
	 */
	public static boolean isKeyEffective = true;
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			}
		}
	};
	
	public interface AnimListener {
		public boolean onAnimStart();

		public boolean onAnimEnd();
	}

	public void setAnimListener(AnimListener listener) {
		mAnimListener = listener;

	}

	private Context mContext;

	public Special_HFlipper(Context context) {
		super(context);
		mContext = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		initLeft_RightAnimation();
	}

	Animation.AnimationListener animListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation arg0) {
			isKeyEffective = false;
			// setAnimListener must have been called before the first turn.
			mAnimListener.onAnimStart();
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			isKeyEffective = true;
			mAnimListener.onAnimEnd();

		}
	};

	private Animation in_rightleft = null;
	private Animation in_leftright = null;
	private Animation out_rightleft = null;
	private Animation out_leftright = null;

	private void initLeft_RightAnimation() {
		in_rightleft = AnimationUtils.loadAnimation(mContext,
				R.anim.in_rightleft);
		in_leftright = AnimationUtils.loadAnimation(mContext,
				R.anim.in_leftright);
		out_leftright = AnimationUtils.loadAnimation(mContext,
				R.anim.out_leftright);
		out_rightleft = AnimationUtils.loadAnimation(mContext,
				R.anim.out_rightleft);
		// Only the in-animations get the listener, which avoids a second pair of callbacks from
		// the outgoing view.
		in_rightleft.setAnimationListener(animListener);
		in_leftright.setAnimationListener(animListener);

	}

	public void setChilds(List<Special_HContentListLayout> childs) {
		LinearLayout.LayoutParams ChildParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ChildParams.gravity = Gravity.CENTER;
		// A null list adds no children.
		if (null != childs) {
			for (Special_HContentListLayout view : childs) {
				addView(view);
			}
		}
	}

	public void setChilds(SpecialPage_HLayout child, int index) {
		if (null != child) {
			addView(child, index);
		}
	}

	public boolean showPreView() {
		// Clears any animation on the flipper before the new in and out animations are set.
		clearAnimation();
		setInAnimation(in_leftright);
		setOutAnimation(out_leftright);

		// ViewFlipper wraps around its children, so with two children the previous child is the
		// other one.
		showPrevious();
		return true;
	}

	public boolean showNextView() {
		clearAnimation();
		setInAnimation(in_rightleft);
		setOutAnimation(out_rightleft);

		showNext();
		return true;
	}

}
