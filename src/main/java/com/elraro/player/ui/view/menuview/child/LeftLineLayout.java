package com.elraro.player.ui.view.menuview.child;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

/**
 * Vertical line with dots marking the current item of the menu.
 */
public class LeftLineLayout extends FrameLayout {
	private float dp = 1;
	private Context mContext;
	private ImageView line, firstLine,  secondLine, thirdLine, fourLine, dott, dot, dot1, dot2;
	private int count;
	private LinearLayout oldLayout, l;

	public LeftLineLayout(Context context) {
		super(context);
		this.dp = SkyUIViewServiceBase.getResolutionDiv(context);
		mContext = context;
		
		oldLayout = new LinearLayout(mContext);
		oldLayout.setOrientation(LinearLayout.VERTICAL);
	}

	@SuppressWarnings({ "deprecation", "unused" })
	public void refrushLineView(int itemCount){
		count = itemCount;
		SkyLogger.i("ccapi", "itemcount is :" + itemCount);

		line = new ImageView(mContext);
		dott = new ImageView(mContext);
		dott.setAlpha(0.8f);
		firstLine = new ImageView(mContext);
		dot = new ImageView(mContext);
		dot.setAlpha(0.8f);
		secondLine = new ImageView(mContext);
		dot1 = new ImageView(mContext);
		dot1.setAlpha(0.8f);
		thirdLine = new ImageView(mContext);
		dot2 = new ImageView(mContext);
		dot2.setAlpha(0.8f);
		fourLine = new ImageView(mContext);

		line.setImageResource(R.drawable.top_child);
		dott.setImageResource(R.drawable.time_dot_child_unfocuse);
		firstLine.setImageResource(R.drawable.top_child);
		dot.setImageResource(R.drawable.time_dot_child_unfocuse);
		secondLine.setImageResource(R.drawable.top1_child);
		dot1.setImageResource(R.drawable.time_dot_child_unfocuse);
		thirdLine.setImageResource(R.drawable.top2_child);
		fourLine.setImageResource(R.drawable.bottom_child1);

		if (itemCount == 1){
			addView(oldLayout);
			oldLayout.setPadding(0, (int)(129 / dp), 0, 0);
			oldLayout.addView(firstLine);
			oldLayout.addView(dot);
			oldLayout.addView(fourLine);

			dot.setImageResource(R.drawable.time_dot_child);
		}else if (itemCount == 2) {
			addView(oldLayout);
			oldLayout.setPadding(0, (int)(129 / dp), 0, 0);
			oldLayout.addView(firstLine);
			oldLayout.addView(dot);
			oldLayout.addView(secondLine);
			dot1.setImageResource(R.drawable.time_dot_child);
			oldLayout.addView(dot1);
			oldLayout.addView(fourLine);
		} else if (itemCount == 3) {
			addView(oldLayout);
			oldLayout.setPadding(0, (int)(129 / dp), 0, 0);
			oldLayout.addView(firstLine);
			oldLayout.addView(dot);
			oldLayout.addView(secondLine);
			oldLayout.addView(dot1);
			oldLayout.addView(thirdLine);
			dot2.setImageResource(R.drawable.time_dot_child);
			oldLayout.addView(dot2);
			oldLayout.addView(fourLine);
		} else {
			addView(getPreLayout());
			addView(oldLayout);
			oldLayout.setPadding(0, (int)(129 / dp), 0, 0);
			oldLayout.addView(firstLine);
			oldLayout.addView(dot);
			oldLayout.addView(secondLine);
			oldLayout.addView(dot1);
			oldLayout.addView(thirdLine);
			dot2.setImageResource(R.drawable.time_dot_child);
			oldLayout.addView(dot2);
			oldLayout.addView(fourLine);
		}
	}


	@SuppressWarnings("deprecation")
	public void updateLineLayout(int itemId) {
		if (itemId == 0){
			if (count == 2) {
				dot.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot.setAlpha(0.8f);
				dot1.setImageResource(R.drawable.time_dot_child);
				dot1.setAlpha(1.0f);
				secondLine.setImageResource(R.drawable.top1_child);
				firstLine.setImageResource(R.drawable.top_child);
				fourLine.setImageResource(R.drawable.bottom_child1);
			} else if (count == 3) {
				dot.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot.setAlpha(0.8f);
				dot1.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot1.setAlpha(0.8f);
				dot2.setImageResource(R.drawable.time_dot_child);
				dot2.setAlpha(1.0f);
				secondLine.setImageResource(R.drawable.top1_child);
				firstLine.setImageResource(R.drawable.top_child);
				thirdLine.setImageResource(R.drawable.top2_child);
				fourLine.setImageResource(R.drawable.bottom_child1);

			} else if (count == 1) {
				dot.setImageResource(R.drawable.time_dot_child);
				dot.setAlpha(1.0f);
			} else {
				dot.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot.setAlpha(0.8f);
				dot1.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot1.setAlpha(0.8f);
				dot2.setImageResource(R.drawable.time_dot_child);
				dot2.setAlpha(1.0f);
				firstLine.setImageResource(R.drawable.top_child);
				secondLine.setImageResource(R.drawable.top1_child);
				thirdLine.setImageResource(R.drawable.top2_child);
				fourLine.setImageResource(R.drawable.bottom_child1);
			}

		}else if (itemId == 1) {
			if (count == 2) {
				dot.setImageResource(R.drawable.time_dot_child);
				dot.setAlpha(1.0f);
				dot1.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot1.setAlpha(0.8f);
				firstLine.setImageResource(R.drawable.top_child);
				secondLine.setImageResource(R.drawable.bottom_child);
				thirdLine.setImageResource(R.drawable.bottom_child1);
			} else if (count == 3) {
				dot.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot.setAlpha(0.8f);
				dot1.setImageResource(R.drawable.time_dot_child);
				dot1.setAlpha(1.0f);
				dot2.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot2.setAlpha(0.8f);
				firstLine.setImageResource(R.drawable.top_child);
				secondLine.setImageResource(R.drawable.top1_child);
				thirdLine.setImageResource(R.drawable.bottom_child);
				fourLine.setImageResource(R.drawable.bottom_child1);
			} else {
				dott.setImageResource(R.drawable.time_dot_child_unfocuse);
				dott.setAlpha(0.8f);
				dot.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot.setAlpha(0.8f);
				dot1.setImageResource(R.drawable.time_dot_child);
				dot1.setAlpha(1.0f);
				dot2.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot2.setAlpha(0.8f);
				line.setImageResource(R.drawable.top_child);
				firstLine.setImageResource(R.drawable.top1_child);
				secondLine.setImageResource(R.drawable.top2_child);
				thirdLine.setImageResource(R.drawable.bottom_child);
				fourLine.setImageResource(R.drawable.bottom_child1);

			}

		} else if (itemId == 2) {
			if (count < 4) {
				dot.setImageResource(R.drawable.time_dot_child);
				dot.setAlpha(1.0f);
				dot1.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot1.setAlpha(0.8f);
				dot2.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot2.setAlpha(0.8f);
				firstLine.setImageResource(R.drawable.top_child);
				secondLine.setImageResource(R.drawable.bottom_child);
				thirdLine.setImageResource(R.drawable.bottom_child1);
				fourLine.setImageResource(R.drawable.bottom_child1);
			} else {
				dott.setImageResource(R.drawable.time_dot_child_unfocuse);
				dott.setAlpha(0.8f);
				dot.setImageResource(R.drawable.time_dot_child);
				dot.setAlpha(1.0f);
				dot1.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot1.setAlpha(0.8f);
				dot2.setImageResource(R.drawable.time_dot_child_unfocuse);
				dot2.setAlpha(0.8f);
				line.setImageResource(R.drawable.top_child);
				firstLine.setImageResource(R.drawable.top1_child);
				secondLine.setImageResource(R.drawable.bottom_child);
				thirdLine.setImageResource(R.drawable.bottom_child1);
				fourLine.setImageResource(R.drawable.bottom_child1);

			}
		} else {
			dott.setImageResource(R.drawable.time_dot_child);
			dott.setAlpha(1.0f);
			dot.setImageResource(R.drawable.time_dot_child_unfocuse);
			dot.setAlpha(0.8f);
			dot1.setImageResource(R.drawable.time_dot_child_unfocuse);
			dot1.setAlpha(0.8f);
			dot2.setImageResource(R.drawable.time_dot_child_unfocuse);
			dot2.setAlpha(0.8f);
			line.setImageResource(R.drawable.top_child);
			firstLine.setImageResource(R.drawable.bottom_child);
			secondLine.setImageResource(R.drawable.bottom_child1);
			thirdLine.setImageResource(R.drawable.bottom_child1);
			fourLine.setImageResource(R.drawable.bottom_child1);
		}
	}

	private LinearLayout getPreLayout() {
		l = new LinearLayout(mContext);
		l.setOrientation(LinearLayout.VERTICAL);
		line = new ImageView(mContext);
		dott = new ImageView(mContext);
		dott.setAlpha(0.8f);
		line.setImageResource(R.drawable.top_child);
		dott.setImageResource(R.drawable.time_dot_child_unfocuse);
		l.addView(line);
		l.addView(dott);
		return l;
	}
}
