/*
 * Lays out a vertical list of item views with the LeftLineLayout timeline overlaid to their left,
 * and keeps its lit dot in step with the focused item. setItemViewValue must run first. It adds
 * the views bottom-up, so list index 0 sits lowest, stores the count in the static itemCount and
 * builds the timeline. updateLineLayout then slides the timeline for exactly four items and posts
 * the item id through mHandler, so the dot changes in a later message. setItemFocus maps a list
 * index back to its child position.
 */
package com.elraro.player.ui.view.menuview.old;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obbetia.commen.ui.R;
import com.elraro.player.ui.view.uitls.ChangeFonts;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

import java.util.List;

public class SkyFilterLayout extends FrameLayout {
	private Context mContext;
	private float dp = 1;
	private LeftLineLayout lineLayout;
	private LinearLayout contentLayout;
	private FrameLayout totalLayout;
	private int durationTime = 30;
	/**
	 * Static, so it is shared by all instances and holds the count from the latest
	 * setItemViewValue call on any of them.
	 */
	public static int itemCount;
	public static String mKey;
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that builds this
	 * view, so the dot swap runs there after updateLineLayout returns.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			lineLayout.updateLineLayout(msg.what);
		};

	};

	public SkyFilterLayout(Context context) {
		super(context);
		dp = SkyUIViewServiceBase.getResolutionDiv(context);
		mContext = context;
		totalLayout=new FrameLayout(mContext);
		
		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		totalLayout.addView(contentLayout);
		
		lineLayout = new LeftLineLayout(mContext);

		FrameLayout.LayoutParams totalP=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		totalP.leftMargin=(int) (23/dp);
		// This negative margin offsets the 129/dp top padding of the timeline column.
		totalP.topMargin=-(int) (129/dp);
		totalLayout.addView(lineLayout,totalP);
		addView(totalLayout);

	}

	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	/**
	 * With four items the timeline moves over 30 ms to y -129/dp for id 0 and back to 0 for id 1.
	 * Other ids and counts keep its position, but every id is still posted.
	 */
	public void updateLineLayout(int itemId) {
		if (itemId == 0&&itemCount==4) {
			lineLayout.animate().x((int) (23 / dp))
					.y(-(int) (129 / dp)).setDuration(durationTime);
		} else if (itemId == 1&&itemCount==4) {
			lineLayout.animate().x((int) (23 / dp))
					.y((int) (0 / dp)).setDuration(durationTime);
		}
		mHandler.sendEmptyMessage(itemId);
	}

	/**
	 * The list must hold at least one view; an empty list fails at get(0). Views are added from
	 * the last index down, so each view's id equals its list index and its child position is
	 * itemCount-1-id.
	 */
	public void setItemViewValue(List<View> list) {
		itemCount = list.size();
		if (itemCount > 2){
			for (int i = list.size() - 1; i >= 0; i--) {
				list.get(i).setId(i);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (i == 0) {
					lp.topMargin = (int) (70 / dp);
				}
				if (i == 1) {
					lp.topMargin = (int) (17 / dp);
				}
				if (i == 2) {
					lp.topMargin = (int) (45 / dp);
				}
				if (i == 3) {
					// Index 3 is added first, so it sits at the top, and gets a negative margin of
					// 122/dp. Indexes past 3 get no margin.
					lp.topMargin = -(int) (122 / dp);
				}
				contentLayout.addView(list.get(i), lp);
			}
		} else if(itemCount > 1){
			for (int i = list.size() - 1; i >= 0; i--) {
				list.get(i).setId(i);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (i == 0) {
					lp.topMargin = (int) (30 / dp);
				}
				if (i == 1) {
					lp.topMargin = (int) (45 / dp);
				}
				contentLayout.addView(list.get(i), lp);
			}
		}else {
				list.get(0).setId(0);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.topMargin = (int) (45 / dp);
				contentLayout.addView(list.get(0), lp);
		}
		lineLayout.refrushLineView(itemCount);
		// The last child is list item 0, the lowest view, and only it gets the left_unfocuse
		// background.
		contentLayout.getChildAt(itemCount - 1).setBackgroundResource(
				R.drawable.left_unfocuse);
		ChangeFonts.changeViewFonts(this);
	}

	public void setItemFocus(int id) {
		// With 3 items, id 0 maps to child 2 and id 2 maps to child 0.
		contentLayout.getChildAt(contentLayout.getChildCount() - 1 - id).requestFocus();
	}

}
