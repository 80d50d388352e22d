/*
 * Pages through its child views as a ViewFlipper, with a slide animation pair picked once by the
 * constructor's anim_type: horizontal for LEFT_RIGHT, vertical for TOP_BOTTOM. The constructor
 * loads only that axis's four animations. showNextView and showPreView install the matching in/out
 * pair and then flip. The incoming animations report to one shared listener, which clears the
 * static isKeyEffective flag while a transition runs and forwards start and end to the
 * AnimListener from setAnimListener. Any other anim_type loads nothing, so pages change with no
 * animation.
 */
package com.elraro.movieplatform.view.special_E;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.elraro.movieplatform.R;

import java.util.List;

public class SkySpecialPageFlipper extends ViewFlipper {

	/**
	 * These are the accepted anim_type values, matched with equals, so the constructor needs a
	 * non-null anim_type.
	 */
	public static String LEFT_RIGHT = "left_to_right";
	public static String TOP_BOTTOM = "top_to_bottom";
	/**
	 * Static, so one flag serves every flipper: false from the start of an incoming page animation
	 * until its end, true otherwise.
	 */
	public static boolean isKeyEffective = true;

	private Context mContext;
	private AnimListener mAnimListener = null;
	/**
	 * The horizontal set is loaded only for LEFT_RIGHT: the rightleft pair drives showNextView and
	 * the leftright pair drives showPreView.
	 */
	private Animation in_rightleft = null;
	private Animation in_leftright = null;
	private Animation out_rightleft = null;
	private Animation out_leftright = null;

	/**
	 * The vertical set is loaded only for TOP_BOTTOM: top_bottom drives showNextView and
	 * bottom_top drives showPreView.
	 */
	private Animation in_top_bottom = null;
	private Animation in_bottom_top = null;
	private Animation out_top_bottom = null;
	private Animation out_bottom_top = null;

	private String anim_type = "";

	public SkySpecialPageFlipper(Context context, String anim_type) {
		super(context);
		this.anim_type = anim_type;
		mContext = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (this.anim_type.equals(LEFT_RIGHT)) {
			initLeft_RightAnimation();
		} else if (this.anim_type.equals(TOP_BOTTOM)) {
			initTop_BottomAnimation();
		}
	}

	public void setAnimListener(AnimListener animListener) {
		mAnimListener = animListener;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			}
		};
	};

	private void initLeft_RightAnimation() {

		in_rightleft = AnimationUtils.loadAnimation(mContext,
				R.anim.in_rightleft);
		in_leftright = AnimationUtils.loadAnimation(mContext,
				R.anim.in_leftright);
		out_leftright = AnimationUtils.loadAnimation(mContext,
				R.anim.out_leftright);
		out_rightleft = AnimationUtils.loadAnimation(mContext,
				R.anim.out_rightleft);
		// Only the incoming animations get animListener, so each flip reports one start and one
		// end rather than one per moving page.
		in_rightleft.setAnimationListener(animListener);
		in_leftright.setAnimationListener(animListener);
	}

	private void initTop_BottomAnimation() {
		in_top_bottom = AnimationUtils.loadAnimation(mContext,
				R.anim.in_top_bottom);
		in_bottom_top = AnimationUtils.loadAnimation(mContext,
				R.anim.in_bottom_top);
		out_top_bottom = AnimationUtils.loadAnimation(mContext,
				R.anim.out_top_bottom);
		out_bottom_top = AnimationUtils.loadAnimation(mContext,
				R.anim.out_bottom_top);
		in_top_bottom.setAnimationListener(animListener);
		in_bottom_top.setAnimationListener(animListener);
	}

	public void setChilds(List<View> mData) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;

		// Views are appended in list order; a null list adds nothing.
		if (mData != null) {
			for (View v : mData) {
				addView(v);
			}
		}
	}

	/**
	 * Inserts at child index curView, shifting later children; a null view is ignored.
	 */
	public void setChilds(View v, int curView) {
		if (v != null)
			addView(v, curView);
	}

	public boolean showNextView() {

		clearAnimation();
		if (this.anim_type.equals(LEFT_RIGHT)) {
			setInAnimation(in_rightleft);
			setOutAnimation(out_rightleft);
		} else if (this.anim_type.equals(TOP_BOTTOM)) {
			setInAnimation(in_top_bottom);
			setOutAnimation(out_top_bottom);
		}

		// showNext wraps around: with three children and the last one showing, the first comes in
		// next.
		showNext();

		return true;
	}

	public boolean showPreView() {
		clearAnimation();
		if (this.anim_type.equals(LEFT_RIGHT)) {
			setInAnimation(in_leftright);
			setOutAnimation(out_leftright);
		} else if (this.anim_type.equals(TOP_BOTTOM)) {
			setInAnimation(in_bottom_top);
			setOutAnimation(out_bottom_top);
		}

		showPrevious();

		return true;
	}

	public interface AnimListener {

		public boolean onAnimStart();

		public boolean onAnimEnd();

	}

	Animation.AnimationListener animListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			isKeyEffective = false;
			// mAnimListener is called without a null check, so setAnimListener must run before the
			// first animated flip.
			mAnimListener.onAnimStart();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			isKeyEffective = true;
			mAnimListener.onAnimEnd();
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		// An IllegalArgumentException from detaching is caught, and auto-flipping is stopped
		// instead of the exception escaping.
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			stopFlipping();
		}
	}
}
