/*
 * Draws a vertical timeline of line-segment and dot images and moves the lit dot as the focused
 * item changes. refrushLineView must run first. It stores the item count, creates the image views
 * and stacks them in a vertical column. updateLineLayout then only swaps drawables and alpha on
 * those same views, choosing by that count and the item id. For four or more items an extra
 * segment and dot from getPreLayout sit in the frame outside the padded column. Item id 0 always
 * lights the lowest dot.
 */
package com.elraro.player.ui.view.menuview.old;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

public class LeftLineLayout extends FrameLayout {
	private LinearLayout l;
	private Context mContext;
	private ImageView line;
	private ImageView dott;
	private ImageView firstLine;
	private ImageView dot;
	private ImageView secondLine;
	private ImageView dot1;
	private ImageView thirdLine;
	private ImageView dot2;
	private ImageView fourLine;
	/**
	 * Divisor from SkyUIViewServiceBase.getResolutionDiv; each pixel size here is a design value
	 * divided by it and truncated, e.g. 129/1.5 gives 86.
	 */
	private float dp = 1;
	/**
	 * Count recorded by refrushLineView; updateLineLayout branches on it, so it must match the
	 * count the views were built for.
	 */
	private int count;
	/**
	 * Column of segments and dots, created once in the constructor and filled by refrushLineView.
	 */
	private LinearLayout oldLayout;
	public LeftLineLayout(Context context) {
		super(context);
		dp = SkyUIViewServiceBase.getResolutionDiv(context);
		this.mContext=context;
		oldLayout=new LinearLayout(mContext);
		oldLayout.setOrientation(LinearLayout.VERTICAL);
	}
	/**
	 * Builds the timeline for count items with the lowest dot lit. Counts 1, 2 and 3 get one, two
	 * and three dots. Any other count, including 0 or a negative one, takes the last branch: a pre
	 * layout with one more segment and dot, then the three-dot column.
	 */
	public void refrushLineView(int count) {
		this.count=count;
		SkyLogger.i("ccapi", "itemcount is :"+count);
		// line and dott are created for every count, but only the last branch shows them, and
		// there getPreLayout replaces both fields with new views.
		line = new ImageView(mContext);
		dott = new ImageView(mContext);

		firstLine = new ImageView(mContext);
		dot = new ImageView(mContext);

		secondLine = new ImageView(mContext);
		dot1 = new ImageView(mContext);

		thirdLine = new ImageView(mContext);
		dot2 = new ImageView(mContext);

		fourLine = new ImageView(mContext);

		line.setImageResource(R.drawable.top_old);
		dott.setImageResource(R.drawable.time_dot_old_unfocuse);
		firstLine.setImageResource(R.drawable.top_old);
		dot.setImageResource(R.drawable.time_dot_old_unfocuse);
		secondLine.setImageResource(R.drawable.top_old1);
		dot1.setImageResource(R.drawable.time_dot_old_unfocuse);
		thirdLine.setImageResource(R.drawable.top_old2);

		fourLine.setImageResource(R.drawable.bottom_old1);
		// The 129/dp top padding pushes the column down; SkyFilterLayout gives this view a
		// negative top margin of the same size.
		if(count==1){
			addView(oldLayout);
			oldLayout.setPadding(0,(int) (129/dp), 0, 0);
			oldLayout.addView(firstLine);
			oldLayout.addView(dot);
			oldLayout.addView(fourLine);
			// The lit dot is always the lowest one shown: dot for one item, dot1 for two, dot2 for
			// three or more.
			dot.setImageResource(R.drawable.time_dot_old);
		}else if(count==2){
			addView(oldLayout);
			oldLayout.setPadding(0,(int) (129/dp), 0, 0);
			oldLayout.addView(firstLine);
			oldLayout.addView(dot);
			oldLayout.addView(secondLine);
			dot1.setImageResource(R.drawable.time_dot_old);
			oldLayout.addView(dot1);
			oldLayout.addView(thirdLine);

		}else if (count == 3) {
			addView(oldLayout);
			oldLayout.setPadding(0,(int) (129/dp), 0, 0);
			oldLayout.addView(firstLine);

			oldLayout.addView(dot);

			oldLayout.addView(secondLine);
			oldLayout.addView(dot1);
			oldLayout.addView(thirdLine);
			dot2.setImageResource(R.drawable.time_dot_old);
			oldLayout.addView(dot2);
			oldLayout.addView(fourLine);
		} else {
			// getPreLayout is added before the column. Both children start at the frame's
			// top-left, and only the column carries the top padding.
			addView(getPreLayout());
			addView(oldLayout);
			oldLayout.setPadding(0,(int) (129/dp), 0, 0);
			oldLayout.addView(firstLine);

			oldLayout.addView(dot);

			oldLayout.addView(secondLine);
			oldLayout.addView(dot1);
			oldLayout.addView(thirdLine);
			dot2.setImageResource(R.drawable.time_dot_old);
			oldLayout.addView(dot2);
			oldLayout.addView(fourLine);
		}
	}
	/**
	 * Lights the dot for itemId and swaps segment drawables around it; unlit dots get alpha 0.8
	 * and the lit one 1.0. Ids count from the bottom: with count 3, id 0 lights dot2, id 1 dot1
	 * and id 2 dot. It needs the views from refrushLineView, since before that call the fields are
	 * null.
	 */
	public void updateLineLayout(int itemId){
		 if(itemId==0){//itemid=0
			if(count==2){
				 dot.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot.setAlpha(0.8f);
				 dot1.setImageResource(R.drawable.time_dot_old);
				 dot1.setAlpha(1.0f);
				 secondLine.setImageResource(R.drawable.top_old1);
				 firstLine.setImageResource(R.drawable.top_old);
				 
				 thirdLine.setImageResource(R.drawable.bottom_old);
			 }else if(count==3){
				 dot.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot.setAlpha(0.8f);
				 dot1.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot1.setAlpha(0.8f);
				 
				 dot2.setImageResource(R.drawable.time_dot_old);
				 dot2.setAlpha(1.0f);
				 secondLine.setImageResource(R.drawable.top_old1);
				 firstLine.setImageResource(R.drawable.top_old);
				 thirdLine.setImageResource(R.drawable.top_old2);
				 fourLine.setImageResource(R.drawable.bottom_old1);
			 }else if(count==1){
				 dot.setImageResource(R.drawable.time_dot_old);
				 dot.setAlpha(1.0f);
			 }else{
				 dot.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot.setAlpha(0.8f);
				 dot1.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot1.setAlpha(0.8f);
				 
				 dot2.setImageResource(R.drawable.time_dot_old);
				 dot2.setAlpha(1.0f);
				 firstLine.setImageResource(R.drawable.top_old);
				 secondLine.setImageResource(R.drawable.top_old1);
				 thirdLine.setImageResource(R.drawable.top_old2);
				 fourLine.setImageResource(R.drawable.bottom_old1);
			 }
			} else if (itemId == 1) {//itemid=1
				if(count==2){
					dot.setImageResource(R.drawable.time_dot_old);
					dot.setAlpha(1.0f);
					dot1.setImageResource(R.drawable.time_dot_old_unfocuse);
					dot1.setAlpha(0.8f);
					firstLine.setImageResource(R.drawable.top_old);
					secondLine.setImageResource(R.drawable.bottom_old);
					thirdLine.setImageResource(R.drawable.bottom_old1);
				}else if(count==3){
					dot.setImageResource(R.drawable.time_dot_old_unfocuse);
					dot.setAlpha(0.8f);
					dot1.setImageResource(R.drawable.time_dot_old);
					dot1.setAlpha(1.0f);
					dot2.setImageResource(R.drawable.time_dot_old_unfocuse);
					dot2.setAlpha(0.8f);
					firstLine.setImageResource(R.drawable.top_old);
					secondLine.setImageResource(R.drawable.top_old1);
					thirdLine.setImageResource(R.drawable.bottom_old);
					fourLine.setImageResource(R.drawable.bottom_old1);
				}else{
				 dott.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dott.setAlpha(0.8f);
				 dot.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot.setAlpha(0.8f);
				 dot1.setImageResource(R.drawable.time_dot_old);
				 dot1.setAlpha(1.0f);
				 dot2.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot2.setAlpha(0.8f);
				line.setImageResource(R.drawable.top_old);
				 firstLine.setImageResource(R.drawable.top_old1);
				 secondLine.setImageResource(R.drawable.top_old2);
				 thirdLine.setImageResource(R.drawable.bottom_old);
				 fourLine.setImageResource(R.drawable.bottom_old1);
				}
			} else if (itemId == 2) {//itemid=2
				// Counts below four share one branch: id 2 lights dot, the top dot of the column.
				// Views that are not in the column, such as dot2 when count is 2, are still
				// changed but stay off screen.
				if(count<4){
					dot.setImageResource(R.drawable.time_dot_old);
					dot.setAlpha(1.0f);
					dot1.setImageResource(R.drawable.time_dot_old_unfocuse);
					dot1.setAlpha(0.8f);
					dot2.setImageResource(R.drawable.time_dot_old_unfocuse);
					dot2.setAlpha(0.8f);
					firstLine.setImageResource(R.drawable.top_old);
					secondLine.setImageResource(R.drawable.bottom_old);
					thirdLine.setImageResource(R.drawable.bottom_old1);
					fourLine.setImageResource(R.drawable.bottom_old1);
				}else{
				 dott.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dott.setAlpha(0.8f);
				 dot.setImageResource(R.drawable.time_dot_old);
				 dot.setAlpha(1.0f);
				 dot1.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot1.setAlpha(0.8f);
				 dot2.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot2.setAlpha(0.8f);
				 line.setImageResource(R.drawable.top_old);
				 firstLine.setImageResource(R.drawable.top_old1);
				 secondLine.setImageResource(R.drawable.bottom_old);
				 thirdLine.setImageResource(R.drawable.bottom_old1);
				 fourLine.setImageResource(R.drawable.bottom_old1);
				}
			} else {
				 dott.setImageResource(R.drawable.time_dot_old);
				 dott.setAlpha(1.0f);
				 dot.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot.setAlpha(0.8f);
				 dot1.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot1.setAlpha(0.8f);
				 dot2.setImageResource(R.drawable.time_dot_old_unfocuse);
				 dot2.setAlpha(0.8f);
				line.setImageResource(R.drawable.top_old);
				firstLine.setImageResource(R.drawable.bottom_old);
				secondLine.setImageResource(R.drawable.bottom_old1);
				thirdLine.setImageResource(R.drawable.bottom_old1);
				fourLine.setImageResource(R.drawable.bottom_old1);
				
			}
	}
	/**
	 * Builds the extra top segment and dot. Reassigning line and dott makes updateLineLayout act
	 * on these shown views, not on the ones refrushLineView created just before.
	 */
	private LinearLayout getPreLayout() {
		l = new LinearLayout(mContext);
		l.setOrientation(LinearLayout.VERTICAL);
		line = new ImageView(mContext);
		dott = new ImageView(mContext);
		line.setImageResource(R.drawable.top_old);
		dott.setImageResource(R.drawable.time_dot_old_unfocuse);
		l.addView(line);
		l.addView(dott);
		return l;
	}

	
}
