/*
 * Static factories for icon, name and delete-icon animations, each returned configured but
 * unstarted for the caller to run on a view. Multi-step effects are built as AnimationSets whose
 * children begin at staggered start offsets. Because the sets are created without a shared
 * interpolator, each child keeps its own curve. The public scale arrays are shared mutable state
 * read when the show animation is built. The static frame delay is pushed to the animator
 * framework whenever a rotation animator is created.
 */
package com.elraro.movieplatform.view.children;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtil {
	public static float[] mainAppItemFocusScales = new float[]{1.23f, 0.813f, 1.12f, 0.893f, 1.09f};
	public static float mainAppItemUnFocusScale = 0.925f;
	/**
	 * Target scales of the four steps in getMainAppsShowAnim. Step one grows from 0, and each
	 * later step scales from 1 on top of the previous result, so the set ends near 1.1 × 0.91 ×
	 * 1.05 × 0.95 ≈ 0.998 of full size.
	 */
	public static float[] mainAppItemShowScales = new float[]{1.1f, 0.91f, 1.05f, 0.95f};
	
	/**
	 * Spins a view about its centre from 1 to 350 degrees, linearly, restarting forever. startTime
	 * delays only the first turn, and rotateDuration is the length of one turn.
	 */
	public static Animation getAppFocusRotate(int startTime, int rotateDuration) {
		RotateAnimation rotate =  new RotateAnimation(1, 350,
	            Animation.RELATIVE_TO_SELF, 0.5f,
	            Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.computeDurationHint();
		rotate.setStartOffset(startTime);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setDuration(rotateDuration);
		
		return rotate;
	}
	
	/**
	 * Bounces a view with five 300 ms vertical moves, each a fraction of its own height, chained
	 * by offsets of 0, 300, 600, 900 and 1200 ms. The set composes the moves, so the net offset is
	 * -0.4 + 0.33 - 0.33 + 0.3 - 0.3 = -0.4: the view ends 40% of its height above where it
	 * started. Every child has fillAfter set, which holds that offset once the 1500 ms run ends.
	 */
	public static AnimationSet getChildRecommendIconRotate() {
		AnimationSet aniSet = new AnimationSet(false);
		aniSet.setFillAfter(true);
		TranslateAnimation trUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -0.4f);
		trUp.setDuration(300);
		trUp.setInterpolator(new LinearInterpolator());
		trUp.setFillAfter(true);
		aniSet.addAnimation(trUp);
		
		TranslateAnimation trDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.33f);
		trDown.setDuration(300);
		trDown.setInterpolator(new AccelerateInterpolator(1));
		trDown.setFillAfter(true);
		trDown.setStartOffset(300);
		aniSet.addAnimation(trDown);
		
		trUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -0.33f);
		trUp.setDuration(300);
		trUp.setInterpolator(new LinearInterpolator());
		trUp.setFillAfter(true);
		trUp.setStartOffset(600);
		aniSet.addAnimation(trUp);
		
		trDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.3f);
		trDown.setDuration(300);
		trDown.setInterpolator(new LinearInterpolator());
		trDown.setFillAfter(true);
		trDown.setStartOffset(900);
		aniSet.addAnimation(trDown);

		trUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -0.3f);
		trUp.setDuration(300);
		trUp.setInterpolator(new DecelerateInterpolator(1));
		trUp.setFillAfter(true);
		trUp.setStartOffset(1200);
		aniSet.addAnimation(trUp);
		
		
		return aniSet;
	}
	/**
	 * Grows a view to 110% over scaleDuration, then spins it without end. The rotation's start
	 * offset equals scaleDuration, so spinning begins exactly when the growth finishes.
	 */
	public static Animation getAppFocusAnim(int scaleDuration, int rotateDuration) {
		AnimationSet aniSet;
			aniSet = new AnimationSet(false);
			ScaleAnimation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(scaleDuration);
			scale.setInterpolator(new DecelerateInterpolator());
			scale.setFillAfter(true);
			aniSet.addAnimation(scale);
			RotateAnimation rotate =  new RotateAnimation(1, 350,
		            Animation.RELATIVE_TO_SELF, 0.5f,
		            Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setRepeatMode(Animation.RESTART);
			rotate.computeDurationHint();
			rotate.setStartOffset(scaleDuration);
			rotate.setInterpolator(new LinearInterpolator());
			rotate.setFillAfter(true);
			rotate.setDuration(rotateDuration);
			aniSet.addAnimation(rotate);
		return aniSet;
	}
	
	/**
	 * Growth-only focus effect to 110%; getAppUnFocusAnim runs the reverse, 1.1 back to 1.
	 */
	public static Animation getAppFocusAnim(int scaleDuration) {
		ScaleAnimation scale;
			scale = new ScaleAnimation(1, 1.1f, 1, 1.1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(scaleDuration);
			scale.setInterpolator(new DecelerateInterpolator());
			scale.setFillAfter(true);
		return scale;
	}
	
	/**
	 * Pop-in from nothing followed by three pulses, each of length scaleDuration2. The pulses are
	 * offset by scaleDuration1 plus one, two and three pulse lengths. For example, with 200 and
	 * 100 the steps run at 0–200, 300–400, 400–500 and 500–600 ms.
	 */
	public static Animation getMainAppShowAnim(int scaleDuration1, int scaleDuration2) {
		AnimationSet aniSet;
			aniSet = new AnimationSet(false);
			ScaleAnimation scale = new ScaleAnimation(0f, 1.15f, 0f, 1.15f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(scaleDuration1);
			scale.setInterpolator(new DecelerateInterpolator());
			aniSet.addAnimation(scale);
			
			scale = new ScaleAnimation(1.2f, 0.8f, 1.2f, 0.8f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(scaleDuration2);
			scale.setStartOffset(scaleDuration1+scaleDuration2);
			scale.setInterpolator(new DecelerateInterpolator());
			scale.setFillAfter(true);
			aniSet.addAnimation(scale);

			scale = new ScaleAnimation(0.8f, 1.2f,0.8f, 1.2f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(scaleDuration2);
			scale.setStartOffset(scaleDuration1+scaleDuration2*2);
			scale.setInterpolator(new DecelerateInterpolator());
			scale.setFillAfter(true);
			aniSet.addAnimation(scale);

			scale = new ScaleAnimation(1.2f, 1.1f,1.2f, 1.1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(scaleDuration2);
			scale.setStartOffset(scaleDuration1+scaleDuration2*3);
			scale.setInterpolator(new DecelerateInterpolator());
			scale.setFillAfter(true);
			aniSet.addAnimation(scale);
		return aniSet;
	}
	
	/**
	 * The first two steps of the show sequence, with the pop-in reaching 1.2 instead of 1.15. With
	 * 200 and 100, the second step runs from 300 to 400 ms.
	 */
	public static Animation getMainAppShowDismissAnim(int scaleDuration1, int scaleDuration2) {
		AnimationSet aniSet;
			aniSet = new AnimationSet(false);
			ScaleAnimation scale = new ScaleAnimation(0f, 1.2f, 0f, 1.2f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(scaleDuration1);
			scale.setInterpolator(new DecelerateInterpolator());
			aniSet.addAnimation(scale);
			
			scale = new ScaleAnimation(1.2f, 0.8f, 1.2f, 0.8f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(scaleDuration2);
			scale.setStartOffset(scaleDuration1+scaleDuration2);
			scale.setInterpolator(new DecelerateInterpolator());
			scale.setFillAfter(true);
			aniSet.addAnimation(scale);
		return aniSet;
	}
	
	
	/**
	 * Loads twelve drawables named main_icon_focus0 to main_icon_focus11 by name at 500 ms per
	 * frame. A missing name resolves to id 0, and getDrawable then throws
	 * Resources.NotFoundException.
	 */
	public void getMainAppFocusedAnim(Context context) {
		AnimationDrawable animationDrawable = new AnimationDrawable();
   		for(int index=0;index<12;index++) {
   			int id = context.getResources().getIdentifier("main_icon_focus"+index, "drawable", context.getPackageName());
   			Drawable bitDrawable = context.getResources().getDrawable(id);
   			animationDrawable.addFrame(bitDrawable, 500);
		}
   		
	}
	
	/**
	 * The four steps run back to back at 0–100, 100–150, 150–200 and 200–250 ms. fillAfter on the
	 * set holds the final scale instead of letting the view snap back.
	 */
	public static Animation getMainAppsShowAnim(Animation.AnimationListener listener) {
		int scaleDuration1 = 100, scaleDuration2 = 50, scaleDuration3 = 50, scaleDuration4 = 50;
		AnimationSet aniSet = new AnimationSet(false);
		ScaleAnimation scale = new ScaleAnimation(0, mainAppItemShowScales[0], 0, mainAppItemShowScales[0],
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(scaleDuration1);
		scale.setInterpolator(new AccelerateInterpolator());
		aniSet.addAnimation(scale);

		scale = new ScaleAnimation(1f, mainAppItemShowScales[1], 1f, mainAppItemShowScales[1],
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(scaleDuration2);
		scale.setStartOffset(scaleDuration1);
		aniSet.addAnimation(scale);

		scale = new ScaleAnimation(1f, mainAppItemShowScales[2], 1f, mainAppItemShowScales[2],
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(scaleDuration3);
		scale.setStartOffset(scaleDuration1+scaleDuration2);
		aniSet.addAnimation(scale);

		scale = new ScaleAnimation(1f, mainAppItemShowScales[3], 1f, mainAppItemShowScales[3],
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(scaleDuration4);
		scale.setStartOffset(scaleDuration1+scaleDuration2+scaleDuration3);
		aniSet.addAnimation(scale);
		// The listener is attached to the last step only, so its end callback fires at 250 ms,
		// when the whole sequence finishes.
		scale.setAnimationListener(listener);
		aniSet.setFillAfter(true);
		aniSet.setFillEnabled(true);
		
		return aniSet;
	}

	/**
	 * Shrinks a view to nothing about its centre over 200 ms, speeding up as it goes. Without
	 * fillAfter, the view is drawn at full size again once the animation ends.
	 */
	public static Animation getMainAppsDismissAnim(Animation.AnimationListener listener) {
		int scaleDuration1 = 200;
		ScaleAnimation scale = new ScaleAnimation( 1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(scaleDuration1);
		scale.setInterpolator(new AccelerateInterpolator());
		scale.setAnimationListener(listener);

		return scale;
	}
	
	
	
	/**
	 * Uniform scale: the same values drive both scaleX and scaleY through the target's setters. A
	 * single value animates from the current scale to that value.
	 */
	public static ObjectAnimator getScaleValueAnimator(Object object, int duration, float...values){
		PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", values);
		PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", values);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(object, holderX, holderY);
		anim.setDuration(duration);
		return anim;
	}
	
	/**
	 * Each holder has one value, so each property animates from its current value to the given
	 * target. X and Y scale can differ here.
	 */
	public static ObjectAnimator getScaleTranslateValueAnimator(Object object, int duration, float scalValue1, float scalValue2, float tranValue1, float tranValue2){
		PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", scalValue1);
		PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", scalValue2);
		PropertyValuesHolder tranHolderX = PropertyValuesHolder.ofFloat("translationX", tranValue1);
		PropertyValuesHolder tranHolderY = PropertyValuesHolder.ofFloat("translationY", tranValue2);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(object, holderX, holderY, tranHolderX, tranHolderY);
		anim.setDuration(duration);
		return anim;
	}
	
	public static ObjectAnimator getRotateValueAnimator(Object object, int duration, float...values) {
		PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("rotation", values);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(object, holderX);
		anim.setInterpolator(new LinearInterpolator());
		// -1 is ValueAnimator.INFINITE, so the rotation loops until it is cancelled.
		anim.setRepeatCount(-1);
		// setFrameDelay is static and affects every animator in the process, not only this one.
		// The delay field is set at class load, so being declared below this method makes no
		// difference.
		ObjectAnimator.setFrameDelay(delay);
		anim.setDuration(duration);
		return anim;
	}
	private static int delay = 5;
	
	public static ObjectAnimator getScaleValueAnimator(Object object, TimeInterpolator value, int duration, float...values){
		PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", values);
		PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", values);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(object, holderX, holderY);
		anim.setInterpolator(value);
		anim.setDuration(duration);
		return anim;
	}
	
	/**
	 * Pops a name label in from zero to full size at a constant rate; the listener receives the
	 * start and end callbacks.
	 */
	public static Animation getMainAppItemNameFocusAnim(int duration, Animation.AnimationListener listener) {
		Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		anim.setInterpolator(new LinearInterpolator());
		anim.setAnimationListener(listener);

		return anim;
	}
	
	/**
	 * Shrinks a name label to zero. fillAfter is false, so the label is drawn at full size again
	 * after it ends unless the listener changes it.
	 */
	public static Animation getMainAppItemNameUnFocusAnim(int duration, Animation.AnimationListener listener) {
		Animation anim = new ScaleAnimation(1f, 0f, 1f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(false);
		anim.setAnimationListener(listener);
		return anim;
	}
	
	/**
	 * Returns a focused icon from the 1.1 scale used by the focus animations back to normal size,
	 * holding the result.
	 */
	public static Animation getAppUnFocusAnim(int duration) {
		AnimationSet aniSet;
		aniSet = new AnimationSet(false);
		ScaleAnimation scale = new ScaleAnimation(1.1f, 1f, 1.1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(duration);
		scale.setFillAfter(true);
		aniSet.addAnimation(scale);
		return aniSet;
	}
	/**
	 * Pops the delete icon in over scaleDuration, then starts rotating. A repeat count of 3 plays
	 * the turn four times: with 100 and 400, it spins from 100 to 1700 ms.
	 */
	public static Animation getMainAppShowDeleteIconAnim(int scaleDuration, int rotateDuration) {
		AnimationSet aniSet;
			aniSet = new AnimationSet(false);
			ScaleAnimation scale = new ScaleAnimation(0, 1f, 0, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(scaleDuration);
			scale.setInterpolator(new DecelerateInterpolator());
			scale.setFillAfter(true);
			aniSet.addAnimation(scale);
			RotateAnimation rotate = new RotateAnimation(1, 350,
		            Animation.RELATIVE_TO_SELF, 0.5f,
		            Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setRepeatCount(3);
			rotate.setRepeatMode(Animation.RESTART);
			rotate.setStartOffset(scaleDuration);
			rotate.setInterpolator(new LinearInterpolator());
			rotate.setFillAfter(true);
			rotate.setDuration(rotateDuration);
			aniSet.addAnimation(rotate);
		return aniSet;
	}
	
	/**
	 * Rotation only: it waits scaleDuration, then turns four times (three repeats) of
	 * rotateDuration each, holding the last frame.
	 */
	public static Animation getMainAppDismissDeleteIconAnim(int scaleDuration, int rotateDuration) {
		RotateAnimation rotate = new RotateAnimation(1, 350,
	            Animation.RELATIVE_TO_SELF, 0.5f,
	            Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setRepeatCount(3);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setStartOffset(scaleDuration);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setFillAfter(true);
		rotate.setDuration(rotateDuration);
		
		return rotate;
	}
	

}
