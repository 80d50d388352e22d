/*
 * A ViewFlipper that pages between SkyPageLayout children with slide animations picked once, at
 * construction, by the anim string. The constructor loads four animations for the chosen axis.
 * showPreView and showNextView fit an in/out pair to the flipper before each page change. Only the
 * incoming animations carry animListener. While one runs, the static isKeyEffective flag is false,
 * and the start and end are passed on to the registered AnimListener.
 */
package com.elraro.movieplatform.view.page;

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

public class SkyPageFlipper extends ViewFlipper {
	
	/**
	 * Static, so every flipper shares one value. animListener clears it when an incoming animation
	 * starts and sets it again when that animation ends.
	 */
	public static boolean isKeyEffective = true;	//是否允许按下
	
	/**
	 * Matched with equals in the constructor and both show methods. Any other string leaves every
	 * animation field null, and no in/out animation is set before a page change.
	 */
	public static String LEFT_RIGHT = "left_to_right";
	public static String TOP_BOTTOM = "top_to_bottom";
	
	public interface AnimListener {
		public boolean onAnimStart();
		public boolean onAnimEnd();
	}
	
	/**
	 * Must be set before the first page change, because animListener calls it directly on every
	 * animation start and end.
	 */
	private AnimListener mAnimListener = null;
	public void setAnimListener(AnimListener listener) {
		mAnimListener = listener;
	}
	
	private Animation in_rightleft = null,in_leftright = null,
					  out_rightleft = null, out_leftright = null;
	private Animation in_top_bottom = null,in_bottom_top = null,
			  out_top_bottom = null, out_bottom_top = null;
	private Context   mContext;
	private String    anim_type = "";
	
	/**
	 * anim must be non-null, since equals is called on it. Only the animations for the matching
	 * axis are loaded.
	 */
	public SkyPageFlipper(Context context,String anim) {
		super(context);
		anim_type = anim;
		mContext  = context;
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		
		if(anim_type.equals(LEFT_RIGHT)) {
			initLeft_RightAnimation();
		}
		else if(anim_type.equals(TOP_BOTTOM)){
			initTop_BottomAnimation();
		}
	}
	
	/**
	 * The listener goes on the two incoming animations only. Each page change then fires exactly
	 * one start/end pair, not one from the incoming view and one from the outgoing view.
	 */
	private void initLeft_RightAnimation() {
			in_rightleft   = AnimationUtils.loadAnimation(mContext, R.anim.in_rightleft);
			in_leftright   = AnimationUtils.loadAnimation(mContext, R.anim.in_leftright);
			out_leftright  = AnimationUtils.loadAnimation(mContext, R.anim.out_leftright);
			out_rightleft  = AnimationUtils.loadAnimation(mContext,R.anim.out_rightleft);
			
			in_rightleft.setAnimationListener(animListener);
			in_leftright.setAnimationListener(animListener);
	}
	
	private void initTop_BottomAnimation() {
		in_top_bottom   = AnimationUtils.loadAnimation(mContext, R.anim.in_top_bottom);
		in_bottom_top   = AnimationUtils.loadAnimation(mContext, R.anim.in_bottom_top);
		out_top_bottom  = AnimationUtils.loadAnimation(mContext, R.anim.out_top_bottom);
		out_bottom_top  = AnimationUtils.loadAnimation(mContext,R.anim.out_bottom_top);
		
		in_top_bottom.setAnimationListener(animListener);
		in_bottom_top.setAnimationListener(animListener);
}
	
	/**
	 * Appends each page in list order after any existing children. A null list adds nothing.
	 */
	public void setChilds(List<SkyPageLayout> childs) {
		LinearLayout.LayoutParams layout_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		layout_params.gravity = Gravity.CENTER;
		if(childs != null) {
			for(SkyPageLayout view : childs ) {
				addView(view);
			}
		}
	}
	
	/**
	 * Inserts a single page at the given child index. A null child is ignored.
	 */
	public void setChilds(SkyPageLayout child,int index) {
		if(child != null) 	{
			addView(child,index);
		}
	}


	/**
	 * Uses the opposite resource pair from showNextView for the current axis, then steps back one
	 * child. It always returns true.
	 */
	public boolean showPreView(){
    	clearAnimation();
    	if(anim_type.equals(LEFT_RIGHT)) {
    		setInAnimation(in_leftright);
        	setOutAnimation(out_leftright);
		}
	   else if(anim_type.equals(TOP_BOTTOM)) {
		   setInAnimation(in_bottom_top);
		   setOutAnimation(out_bottom_top);
		}
    	
    	showPrevious();
    	return true;
    }
	 public boolean showNextView(){
    	clearAnimation();
    	if(anim_type.equals(LEFT_RIGHT)) {
    		setInAnimation(in_rightleft);
        	setOutAnimation(out_rightleft);
		}
		else if(anim_type.equals(TOP_BOTTOM)) {
			 setInAnimation(in_top_bottom);
			 setOutAnimation(out_top_bottom);
		 }
    	showNext();
    	return true;
    }
    
    Handler handler = new Handler() {
    	
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 0:
    			break;
    		default:
    			break;
    		}
    	}	
    };
    
    /**
     * An IllegalArgumentException from the superclass detach is caught here and auto-flipping is
     * stopped, instead of letting the exception propagate.
     */
    protected void onDetachedFromWindow() {
    	try {
            super.onDetachedFromWindow();
        } catch(IllegalArgumentException e) {
            stopFlipping();
        }
   	}

    /**
     * Shared by both incoming animations of the loaded axis. onAnimationRepeat does nothing.
     */
    Animation.AnimationListener animListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			isKeyEffective = false;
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
    
}
