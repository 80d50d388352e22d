/*
 * Builds a TV-style episode picker: a heading, a scrollable row of group titles, a divider and a
 * ViewFlipper of grid pages whose cells show 1-based episode numbers. updateTitle sets the group
 * count and current group, then updateContent fills a page and refrushContents refills the
 * displayed one, both reading the indexes updateTitle left. D-pad keys on a title move the clicked
 * title with wrap-around, while keys on a cell are routed to the displayed GridPage, which moves
 * focus inside the grid and reports edge moves back through handoverFocus. Group changes and
 * episode clicks are posted to mainHandler, which forwards the index to PlayerUIControl or
 * SkyPlayerCmdSetFunctionModule. The inner classes share the outer fields: the title indexes,
 * subPageIndex, the handleKey gate and one focusIndex used by both grid pages.
 */
package com.elraro.player.ui.view.menuview.child;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbetia.commen.ui.R;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.ui.view.SkyPlayerEpisodesView;
import com.elraro.player.ui.view.data.LeftListItemData;
import com.elraro.player.ui.view.listener.FocusSwitchListener;
import com.elraro.player.ui.view.uitls.ChangeFonts;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

import java.lang.reflect.Field;
import java.util.List;

public class EpisodesView extends FrameLayout implements FocusSwitchListener {
	private ViewFlipper pageFlipper;
	public LinearLayout titleLayout;
	private HorizontalScrollView cgyScroll;

	/**
	 * Two pages are enough because the flipper shows child subPageIndex % 2, so neighbouring
	 * groups alternate between them; page2 is only added when there is more than one group.
	 */
	private GridPage page1, page2;

	/**
	 * A page holds row x column cells; with 2 by 10 that is 20, and both createView methods build
	 * their layouts from these values.
	 */
	private int row = 2, column = 10;
	private int pageCount = 20;
	public OnItemOnKeyListener mListener;
	/**
	 * Set by LEFT or RIGHT on a title; while true, setTitleFocusIndex also posts UPDATE_LIST_MSG.
	 * No code here sets it back to false.
	 */
	private boolean titleKeyPressed;
	private float dipDiv;
	private int textSize;
	private int itemSelectedBg;// 选中背景
	private int itemunSelectedBg;// 非选中背景
	/**
	 * Together with crtPage this marks one cell: the cell whose view id equals crtIndex keeps the
	 * itemunSelectedBg background after losing focus while the shown group is crtPage.
	 */
	private int crtIndex; // 当前选中项角标
	private int crtPage; // 当前页码
	private LinearLayout layout;
	private ImageView dividerImage;//分割线
	/**
	 * titleClickIndex is the highlighted group title and titleFocusIndex the one holding focus;
	 * both are tags of views in titleLayout and stay -1 until updateTitle runs.
	 */
	private int titleCount = 0;
	private int titleClickIndex = -1;
	private int titleFocusIndex = -1;
	/**
	 * Focused cell index on the displayed page, row * column + col; both GridPage instances read
	 * and write this one field, and -1 means no cell.
	 */
	private int focusIndex = -1;
	// title
	private int subPageCount = 0;
	/**
	 * Group currently shown in the grid; handoverFocus moves it one step at a time and uses it
	 * modulo 2 to pick the flipper child.
	 */
	private int subPageIndex = -1;
	private Context context;
	/**
	 * When false, TitleTextView's key listener consumes every key without acting; it is false
	 * while a LEFT flip animation runs and during a title move.
	 */
	private boolean handleKey = true;

	private float div;

	/**
	 * itemOnClick receives (0, clicked title index) when UP is pressed on a title and (1, 0) when
	 * an episode cell is clicked.
	 */
	public interface OnItemOnKeyListener {
		public void itemOnClick(int selectView, int selcterSource);
	}

	public void setOnItemOnKeyListener(OnItemOnKeyListener listener) {
		mListener = listener;
	}
        //更新列表
	private static final int UPDATE_LIST_MSG = 1; 
        //点击选集后发送消息执行运行
	private static final int SET_ITEM_MSG = 2;
	/**
	 * Work is posted rather than called, so it runs after the current key or click handler
	 * returns, on the looper of the thread that created the view. arg1 carries the group index for
	 * UPDATE_LIST_MSG and the zero-based episode index for SET_ITEM_MSG.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mainHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if(msg.what==UPDATE_LIST_MSG) {
				PlayerUIControl.getInstance().updateA43MenuData(msg.arg1);
			}else if(msg.what==SET_ITEM_MSG){
				SkyPlayerCmdSetFunctionModule.setPlayerList(msg.arg1);
			}
		};
	};

	public EpisodesView(Context context) {
		super(context);
		this.context = context;
		// Pixel sizes below are design values divided by div and text sizes are divided by dipDiv,
		// so 40 / dipDiv is the cell text size.
		div = SkyUIViewServiceBase.getResolutionDiv(context);
		dipDiv = SkyUIViewServiceBase.getDpiDiv(context);
		textSize = (int) (40 / dipDiv); 
		itemSelectedBg = R.drawable.circle_big_child;
		itemunSelectedBg = R.drawable.circle_big_childunfocuse; 
		// Recomputed from row and column so the default of 20 always agrees with the grid size.
		pageCount = row * column;
		createView();

	}

	/**
	 * Child 0 of this frame is the heading text and child 1 the vertical layout holding the title
	 * row, the divider and the flipper; setDownFocuse relies on that order.
	 */
	@SuppressLint("HandlerLeak")
	private void createView() {
		AlwaysMarqueeTextView_special t = new AlwaysMarqueeTextView_special(context);
		t.setText("剧集");
		t.getPaint().setFakeBoldText(true);
		t.setTextSize(50 / dipDiv);
		t.setPadding((int)(125/div),(int)(60/div),0,0);
		
		addView(t);
		layout = new LinearLayout(context);
		layout.setPadding((int) (90 / div), 0, (int) (20 / div), 0);
		layout.setOrientation(LinearLayout.VERTICAL);
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		cgyScroll = new HorizontalScrollView(context);
		cgyScroll.setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams cgyP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		cgyP.leftMargin = (int) (170 / div);
		cgyP.topMargin = (int) (40 / div);
		layout.addView(cgyScroll, cgyP);

		titleLayout = new LinearLayout(context);

		cgyScroll.addView(titleLayout);

		dividerImage = new ImageView(context);
		dividerImage.setBackgroundResource(R.drawable.divider_right_tail_child);

		LinearLayout.LayoutParams imgP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		imgP.topMargin = (int) (20 / div);
		layout.addView(dividerImage, imgP);
		pageFlipper = new ViewFlipper(context);
		int i = (int) (390 / div);
		if (row == 5) {
			i = (int) (573 / div);
		}

		layout.addView(pageFlipper, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}
	 /**
	  * 更新集标题
	  */
	public void updateTitle(List<String> titleList, int titleIndex) {
		// A null or empty list changes nothing. Otherwise titleCount and subPageCount both become
		// the list size, and titleIndex becomes both the shown group and crtPage, the group
		// holding the marked cell.
		if (titleList != null && titleList.size() != 0) {
			titleCount = titleList.size();
			subPageCount = titleList.size();
			subPageIndex = titleIndex;
			crtPage = titleIndex;
			titleLayout.removeAllViews();
			
			for (int i = 0; i < titleList.size(); i++) {
				TitleTextView text = new TitleTextView(context);
				// The integer tag is how every other method finds a title, through findViewWithTag
				// with the boxed index.
				text.setTag(i);
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textParams.rightMargin = (int) (25 / div);
				titleLayout.addView(text, textParams);
				text.setText(titleList.get(i));
			}

			setTitleClickIndex(titleIndex);
			// Existing grid pages are only hidden here, until updateContent or refrushContents
			// fills them again.
			if (page1 != null)
				page1.clearData();
			if (page2 != null)
				page2.clearData();
			handleKey = true;
			ChangeFonts.changeViewFonts(titleLayout);
		}
	}

   /**
    * 设置集标题聚焦状态  
    */
	public void setTitleFocusIndex(int index) {
		// Moves focus to the title tagged index and makes that group the shown one; an index with
		// no title falls back to title 0.
		TitleTextView prevFocusedText = (TitleTextView) titleLayout.findViewWithTag(titleFocusIndex);
		if (prevFocusedText != null) {
			prevFocusedText.clearFocus();
		}
		
		// Only after a LEFT or RIGHT title key has been handled is the group sent to
		// PlayerUIControl; the call made from updateTitle before any such key posts nothing.
		if(titleKeyPressed) {
			Log.i("ccapi", "title is focuse!"+titleFocusIndex+">"+index);

			Message msg = mainHandler.obtainMessage();
			msg.what = UPDATE_LIST_MSG;
			msg.arg1 = index;
			mainHandler.sendMessage(msg);
		}
		
		
		subPageIndex = index;
		titleFocusIndex = index;
	
		TitleTextView crtFocusedText = (TitleTextView) titleLayout.findViewWithTag(titleFocusIndex);
		if (crtFocusedText != null) {
			crtFocusedText.requestFocus();
		} else {
			titleFocusIndex = 0;
			titleLayout.findViewWithTag(titleFocusIndex).requestFocus();
		}
		
		// Restores key handling that onTitleKeyDown switched off before calling
		// setTitleClickIndex.
		handleKey = true;
	}
	
	 /**
	  * Re-requests focus for the title at titleFocusIndex without changing the shown group,
	  * falling back to title 0 when that tag is missing.
	  */
	 public void setcurTitleFocusIndex() {
		
		
		TitleTextView crtFocusedText = (TitleTextView) titleLayout.findViewWithTag(titleFocusIndex);
		if (crtFocusedText != null) 
		{
			crtFocusedText.requestFocus();
		}
		else 
		{
			titleFocusIndex = 0;
			titleLayout.findViewWithTag(titleFocusIndex).requestFocus();
		}
	}
	/**
	 * 设置十集选中背景设置左边十集变蓝，右边十集返回的时候titleclick角标与titleFocus角标一致
	 */
	public void setcrtTitleClickIndex(int index,int type) {
		// Used when a grid flip changes the group: the previous clicked title returns to the plain
		// grey style, and index becomes both the clicked and the focused title, drawn in the blue
		// clicked style and given focus.
		TitleTextView prevClickedText = (TitleTextView) titleLayout.findViewWithTag(titleClickIndex);
		if (prevClickedText != null) {
			prevClickedText.setTextColor(Color.parseColor("#937c73"));
			prevClickedText.setTextSize((int) (40 / dipDiv));
			prevClickedText.setClicked(false);
			prevClickedText.setBackground(null);
		}
        //选择刚选择的集号点亮
		titleClickIndex = index;
		titleFocusIndex = index;
		TitleTextView crtClickedText = (TitleTextView) titleLayout.findViewWithTag(titleClickIndex);
		if (crtClickedText != null) {
			crtClickedText.setTextColor(Color.parseColor("#4a3104"));
			crtClickedText.setBackgroundResource(R.drawable.title_blue_child);
			crtClickedText.setTextSize((int) (36 / dipDiv));
			crtClickedText.setClicked(true);
			crtClickedText.setPadding((int) (39 / div), 0, (int) (39 / div), 0);
			crtClickedText.requestFocus();
		}
		
	}
	
	/**
	 * 设置左边 titleClickIndex 
	 */
	public void setTitleClickIndex(int index) {
		 //将原来的聚焦的那个置灰色
		TitleTextView prevClickedText = (TitleTextView) titleLayout.findViewWithTag(titleClickIndex);
		// Unlike setcrtTitleClickIndex, the previous title is reset at text size 33 / dipDiv and
		// the new one only gets the clicked flag; its look comes from the focus listener once
		// setTitleFocusIndex focuses it.
		if (prevClickedText != null) {
			prevClickedText.setClicked(false);
			prevClickedText.setTextColor(Color.parseColor("#937c73"));
			prevClickedText.setTextSize((int) (33 / dipDiv));
			prevClickedText.setBackground(null);
			prevClickedText.setPadding((int) (39 / div), 0, (int) (39 / div), 0);
		}
		titleClickIndex = index;
              //点亮选中项
		TitleTextView crtClickedText = (TitleTextView) titleLayout.findViewWithTag(titleClickIndex);
		if (crtClickedText != null) {
			crtClickedText.setClicked(true);
		} else {
			// An index with no title falls back to title 0 for the click state, while
			// setTitleFocusIndex below still receives the original index and applies its own
			// fallback.
			titleClickIndex = 0;
			TitleTextView firstTitle = (TitleTextView) titleLayout.findViewWithTag(titleClickIndex);
			firstTitle.setClicked(true);
		}
		setTitleFocusIndex(index);
	}

	/**
	 * 更新内容
	 * 
	 * @param contentList
	 * @param itemIndex
	 * @param width
	 *            列表少于10项时用于计算分割线宽度
	 */
	public void updateContent(List<LeftListItemData> contentList,
			int itemIndex, int width) {
		// Rebuilds the flipper: page1 gets the items for subPageIndex with itemIndex selected, and
		// page2 is added empty when subPageCount, set by updateTitle, is above one. A null or
		// empty list changes nothing.
		if (contentList != null && contentList.size() != 0) {
			Log.i("jjj", "updating content, list size = " + contentList.size());
			// Stored as the marked cell for group crtPage, compared against cell ids on every
			// focus loss.
			crtIndex = itemIndex;
			pageFlipper.removeAllViews();

			Log.i("jjj", "updating content, subPageCount = " + subPageCount);

			page1 = new GridPage(context);
			page1.setFocusSwitchListener(this);
			pageFlipper.addView(page1);

			int max = pageCount;

			if (contentList.size() < max) {
				max = contentList.size();
			}
			// With fewer than 10 items the divider is shortened to width minus 130 / div;
			// otherwise it spans the row.
			if (contentList.size() < 10) {
				LinearLayout.LayoutParams imgP = new LinearLayout.LayoutParams(width - (int) (130 / div),
						LayoutParams.WRAP_CONTENT);
				imgP.topMargin = (int) (10 / div);
				layout.updateViewLayout(dividerImage, imgP);
			} else {
				LinearLayout.LayoutParams imgP = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				imgP.topMargin = (int) (10 / div);
				layout.updateViewLayout(dividerImage, imgP);
			}
			Log.i("jjj", "page1 ready to update, max = " + max);
			page1.updateData(contentList, subPageIndex, itemIndex);

			if (subPageCount > 1) {
				page2 = new GridPage(context);
				page2.setFocusSwitchListener(this);
				pageFlipper.addView(page2);
			}
			handleKey = true;
		}
	}

	/**
	 * Fills the page the flipper currently shows with contentList for subPageIndex, using the same
	 * divider rule as updateContent but a 120 / div offset.
	 */
	public void refrushContents(List<LeftListItemData> contentList, int width) {
		if (contentList.size() < 10) {
			LinearLayout.LayoutParams imgP = new LinearLayout.LayoutParams(width - (int) (120 / div),
					LayoutParams.WRAP_CONTENT);
			imgP.topMargin = (int) (10 / div);
			layout.updateViewLayout(dividerImage, imgP);
		} else {
			LinearLayout.LayoutParams imgP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			imgP.topMargin = (int) (10 / div);
			layout.updateViewLayout(dividerImage, imgP);
		}
		GridPage page = (GridPage) pageFlipper.getCurrentView();
		page.refurshData(contentList, subPageIndex);
	}

	/*
	 * 设置选集标题控件的事件
	 */
	private boolean onTitleKeyDown(int keyCode, KeyEvent event) {
		// Handles a key-down on a focused title and returns true when consumed; keys other than
		// the four directions go to the frame's default handling.
		boolean ret = true;

		switch (keyCode) {

		case KeyEvent.KEYCODE_DPAD_DOWN:
		
			// DOWN leaves the title row and puts focus on cell 0 of the displayed page.
			titleLayout.getChildAt(titleFocusIndex).clearFocus();
			
			GridPage page = (GridPage) pageFlipper.getCurrentView();
			if (page != null) {
				page.setFocusIndex(0, "b");
			}
			cgyScroll.setScrollX(cgyScroll.getScrollX());
			cgyScroll.setScrollY(cgyScroll.getScrollY());

			break;
		// 上移
		case KeyEvent.KEYCODE_DPAD_UP:
			// UP marks the clicked title again and reports it to the listener with selectView 0,
			// so mListener must be set before this key arrives.
			TitleTextView curFocusedText = (TitleTextView) titleLayout.findViewWithTag(titleClickIndex);
			curFocusedText.setClicked(true);
			mListener.itemOnClick(0, titleClickIndex);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			titleKeyPressed = true;
			// RIGHT on the last title wraps to 0.
			if (titleClickIndex < titleCount - 1) {
				// handleKey is cleared while the move runs; setTitleFocusIndex, reached through
				// setTitleClickIndex, sets it back to true. With 4 titles and title 1 clicked,
				// RIGHT selects title 2 and posts group 2.
				handleKey = false;
				setTitleClickIndex(titleClickIndex + 1);
			} else {
				if (titleClickIndex == titleCount - 1) {
					handleKey = false;
					setTitleClickIndex(0);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			titleKeyPressed = true;
			// LEFT mirrors RIGHT: with title 0 clicked it wraps to titleCount - 1.
			if (titleClickIndex > 0) {
				handleKey = false;
				setTitleClickIndex(titleClickIndex - 1);


			} else {
				if (titleClickIndex == 0) {
					handleKey = false;
					setTitleClickIndex(titleCount - 1);
				}
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

	/**
	 * Makes the content layout (child 1) visible, focuses the title tagged id if there is one, and
	 * restores the heading to full opacity, bold, at 50 / dipDiv.
	 */
	public void setDownFocuse(int id) {

		getChildAt(1).setVisibility(View.VISIBLE);
		TitleTextView curFocusedText = (TitleTextView) titleLayout.findViewWithTag(id);
		if (curFocusedText != null) {
			curFocusedText.requestFocus();
			
		}
		TextView tV  = (TextView) getChildAt(0); 
		tV.setAlpha(1.0f);
		tV.setTextSize(50 / dipDiv);
		tV.getPaint().setFakeBoldText(true);
		
	}

	/*
	 * 每个选集子控件的监听方法
	 * @see
	 * com.elraro.player.ui.view.listener.FocusSwitchListener#handoverFocus(
	 * android.view.View, com.elraro.player.ui.view.SkyPlayerEpisodesView.Direction, int)
	 */
	@Override
	public void handoverFocus(View view, SkyPlayerEpisodesView.Direction d, int currentRow) {
		// Called by a GridPage when a move leaves the grid. LEFT and RIGHT switch to the
		// neighbouring group if one exists, post it for PlayerUIControl, flip to the alternate
		// page with a slide and keep the cursor on the same row; UP returns focus to the title
		// row, and DOWN does nothing.
		switch (d) {
		case LEFT:
			if (subPageIndex > 0) {
				subPageIndex--;

				Message msg = mainHandler.obtainMessage();
				msg.what = UPDATE_LIST_MSG;
				msg.arg1 = subPageIndex;
				mainHandler.sendMessage(msg);

				GridPage page = (GridPage) pageFlipper.getChildAt(subPageIndex % 2);
				// 该行最后一列
				int focusIndex = (currentRow + 1) * column - 1;
				Animation inLeft = AnimationUtils.loadAnimation(context,
						R.anim.in_leftright);
				// Only the LEFT flip gets this listener, which blocks title keys during the
				// animation and reapplies the title highlight and cell focus at its end.
				inLeft.setAnimationListener(new FlipPageAnimListener(page,
						focusIndex));
				pageFlipper.setInAnimation(inLeft);
				pageFlipper
						.setOutAnimation(context, R.anim.out_leftright);
				pageFlipper.setDisplayedChild(subPageIndex % 2);
				page.setFocusIndex(focusIndex, "a");
			}
			break;

		case RIGHT:
			if (subPageIndex < subPageCount - 1) {
				subPageIndex++;

				Message msg = mainHandler.obtainMessage();
				msg.what = UPDATE_LIST_MSG;
				msg.arg1 = subPageIndex;
				mainHandler.sendMessage(msg);

				GridPage page = (GridPage) pageFlipper.getChildAt(subPageIndex % 2);
				// RIGHT updates the title highlight at once instead of at animation end.
				setcrtTitleClickIndex(subPageIndex,0);
				// Enter from the left edge: on row 1 with 10 columns the cursor goes to cell 10.
				int focusIndex = currentRow * column;
				Animation inLeft = AnimationUtils.loadAnimation(context,
						R.anim.in_rightleft);
				pageFlipper.setInAnimation(inLeft);
				pageFlipper.setOutAnimation(context,
						R.anim.out_rightleft);
				pageFlipper.setDisplayedChild(subPageIndex % 2);
				page.setFocusIndex(focusIndex, "c");
			}
			break;
		case UP:
			GridPage gp =  (GridPage) pageFlipper.getCurrentView();
			// -1 clears the previous cell's background and selects nothing, since -1 % column
			// names no child; focus then returns to the focused title.
			gp.setFocusIndex(-1, "o");				
			titleLayout.getChildAt(titleFocusIndex).requestFocus();
			break;

		default:
			break;

		}
	}
	 //翻页动画
	public class FlipPageAnimListener implements Animation.AnimationListener {

		/**
		 * Page and cell to focus once the slide-in finishes.
		 */
		private GridPage page;
		private int focusIndex;

		public FlipPageAnimListener(GridPage page, int focusIndex) {
			this.page = page;
			this.focusIndex = focusIndex;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// Title keys are consumed without action from here until onAnimationEnd.
			handleKey = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Reapplies the highlight for subPageIndex and the target cell, then lets title keys
			// through again.
			setcrtTitleClickIndex(subPageIndex,0);
			page.setFocusIndex(focusIndex, "y");
			handleKey = true;
		}

	}

	
	/**
	 * Group title in the title row. Focus gives it the light blue background; without focus the
	 * clicked flag picks the darker blue background, otherwise it shows no background and grey
	 * text.
	 */
	public class TitleTextView extends TextView {
		/*** 该集标题是否被选中 */
		private boolean clicked = false;
   /***
    * 十集标题文字大小
    * 边框大小
    * 居中显示
    * 监听设置点亮背景。
    * 当获取焦点时，字体选中色与改变字体大小
    */
		public TitleTextView(Context context) {
			super(context);
			setTextSize((int) (34 / dipDiv));
			setTextColor(Color.parseColor("#937c73")); 
			setSingleLine();
			setFocusable(true);
			setClickable(true);
			setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					(int) (48 / div)));
			setPadding((int) (39 / div), 0, (int) (39 / div), 0);
			setGravity(Gravity.CENTER);

			setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					TextView text = (TextView) v;
					if (hasFocus) {
						text.setTextColor(Color.parseColor("#4a3104")); 

						// Focus gained by any route, key or touch, updates titleFocusIndex from
						// the view's tag.
						titleFocusIndex = (int) text.getTag();
						text.setTextSize((int) (36 / dipDiv));
						text.setBackgroundResource(R.drawable.title_lightblue_child);
					} else {
						if (clicked == true) {
							text.setTextColor(Color.parseColor("#4a3104"));
							text.setTextSize((int) (36 / dipDiv));
							text.setBackgroundResource(R.drawable.title_blue_child);
						} else {
							text.setTextSize((int) (33 / dipDiv));
							text.setBackground(null);
							text.setTextColor(Color.parseColor("#937c73"));
						}
					}
					// Padding is set again after each change because setting a background resource
					// can replace the padding with the drawable's own.
					text.setPadding((int) (39 / div), 0, (int) (39 / div), 0);
				}
			});

			setOnKeyListener(new OnKeyListener() {
				/*** 标题按键处理 */
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only ACTION_DOWN reaches onTitleKeyDown and key-up returns false; while
					// handleKey is false every event is consumed.
					boolean ret = false;
					if (!handleKey) {
						ret = true;
					} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
						Log.i("key", "title text key down");
						ret = onTitleKeyDown(keyCode, event);
					}
					return ret;
				}
			});

			setOnClickListener(new OnClickListener() {
				/**预留的方法*/
				@Override
				public void onClick(View v) {
				

				}
			});
		}
		/** 设置选中状态 */
		public void setSelected(boolean selected) {
			// Overrides View.setSelected to drive focus: true focuses the title with the light
			// blue background, false drops focus and shows the clicked or plain background.
			if (selected) {
				requestFocus();
				setBackgroundResource(R.drawable.title_lightblue_child);
			} else {
				clearFocus();
				if (clicked) {
					setBackgroundResource(R.drawable.title_blue_child);
				} else {
					setBackground(null);
				}
			}
		}
		/***
		 * 设置该集标题是否被点击
		 * @param clicked
		 */
		public void setClicked(boolean clicked) {
			// Only records the flag; the look changes on the next focus change or through the
			// callers' own styling.
			this.clicked = clicked;
			if (!clicked)
				this.clicked = clicked;
		}
	}

	
	/**
	 * One page of episode cells, built as row horizontal layouts of column cells whose view ids
	 * run from 0 to row * column - 1. count holds how many cells have data, and grid-edge moves go
	 * to the FocusSwitchListener.
	 */
	public class GridPage extends LinearLayout {
		/**
		 * Group index of the data last loaded; getId below returns this instead of the view id.
		 */
		private int id;

		private int count = 0;

		private Context context;
		private FocusSwitchListener listener;

		public GridPage(Context context) {
			super(context);
			this.context = context;
			createView();
		}

		/**
		 * 创建中间网格
		 */
		private void createView() {
			// With 10 columns, cells are 111 by 111 with 25 / div margins, and the first and last
			// cells keep only a 1 / div inner margin; any other column count gets two wide cells
			// per row.
			setOrientation(LinearLayout.VERTICAL);
			LayoutParams rowParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			LayoutParams leftItemParams = null;
			LayoutParams rightItemParams = null;
			LayoutParams itemParams = null;
			
			if (column == 10) {
				int margin = (int) (25 / div);
				leftItemParams = new LayoutParams((int) (111 / div),
						(int) (111 / div));
				leftItemParams.rightMargin = (int) (1 / div);

				itemParams = new LayoutParams((int) (111 / div),
						(int) (111 / div));
				itemParams.leftMargin = margin;
				itemParams.rightMargin = margin;
				rightItemParams = new LayoutParams((int) (111 / div),
						(int) (111 / div));
				rightItemParams.leftMargin = (int) (1 / div);

			} else {
				leftItemParams = new LayoutParams((int) (615 / div),
						(int) (66 / div));
				rightItemParams = new LayoutParams((int) (615 / div),
						(int) (66 / div));
				rightItemParams.leftMargin = (int) (100 / div);
				rowParams.topMargin = (int) (20 / div);
				rowParams.bottomMargin = (int) (20 / div);
			}

			pageCount = row * column;

			for (int i = 0; i < row; i++) {
				LinearLayout layout = new LinearLayout(context);// 每一行的线性布局
				for (int j = 0; j < column; j++) {//每一列
					
					EpisodeTextView item = new EpisodeTextView(context);
					// The view id is the cell index that focusIndex, crtIndex and the key handling
					// compare against; row 1, column 3 gives 13.
					item.setId(column * i + j);
					if (j == 0) {
						layout.addView(item, leftItemParams);
					} else if (j == column - 1) {
						layout.addView(item, rightItemParams);
					} else {
						layout.addView(item, itemParams);
					}
				}
				addView(layout, rowParams);
			}
		}

		/**
		 * 设置中间网格进入事件，以及设置该网格可上下左右移动,。
		 * @param index 当前焦点角标
		 * @param st 为处理事件的具体路径。否则执行该方法后，无法判断其准确路径。
		 */
		public void setFocusIndex(int index, String st) {
			// Moves the highlight: the old cell is found at row focusIndex / column and column
			// focusIndex % column and unselected, then index becomes focusIndex and its cell is
			// selected. st only appears in the log.
			Log.i("eeee", "setting focus index = " + index + ">" + st);
			Log.i("eeee", "current focus index = " + focusIndex);
			
			LinearLayout prevFocusedRow = (LinearLayout) getChildAt(focusIndex/ column);
			if (prevFocusedRow != null) {
				EpisodeTextView prevFocusedText = (EpisodeTextView) prevFocusedRow.getChildAt(focusIndex % column);
				if (prevFocusedText != null) {
					// For an index from 0 to count, the old cell goes through setSelected(false),
					// which also drops focus and keeps the marked background; any other index,
					// such as -1, only clears its background.
					if (index >= 0 && index <= count) {
						prevFocusedText.setSelected(false);
					} else {
						prevFocusedText.setBackground(null);
					}
				}
			}

			
			// Index -1 selects nothing: -1 / 10 is 0 but -1 % 10 is -1, and getChildAt returns
			// null for it.
			focusIndex = index;
			LinearLayout crtFocusedRow = (LinearLayout) getChildAt(focusIndex / column);
			if (crtFocusedRow != null) {
				EpisodeTextView crtFocusedText = (EpisodeTextView) crtFocusedRow.getChildAt(focusIndex % column);
				if (crtFocusedText != null) {
					crtFocusedText.setSelected(true);
				}
			}
		}

		public int getCount() {
			return count;
		}

		public void setFocusSwitchListener(FocusSwitchListener listener) {
			if (listener != null) {
				this.listener = listener;
			}
		}
		/**
		 * 处理网格内的方向键移动，到达边缘时交给监听者处理
		 */
		public boolean processKeyDown(int keyCode, KeyEvent event) {
			// Returns true when the key is consumed. A page with no data passes every key to the
			// default handling.
			boolean ret = true;
			if (count == 0) {
				ret = super.onKeyDown(keyCode, event);
			} else {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// RIGHT moves within the row unless the cell is the last item or in the last
					// column, and otherwise asks for the next group. With count 15, cell 14 hands
					// over although it is in column 4.
					if (focusIndex != -1 && focusIndex < count - 1
							&& focusIndex % column < column - 1) {
						setFocusIndex(focusIndex + 1, "t");
					} else {
						if (listener != null) {
							listener.handoverFocus(this, SkyPlayerEpisodesView.Direction.RIGHT,
									focusIndex / column);
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// LEFT moves unless the cell is in column 0 or nothing is focused, then hands
					// over with the current row.
					if (focusIndex != -1 && focusIndex % column > 0) {
						setFocusIndex(focusIndex - 1, "t");
					} else {
						if (listener != null) {
							listener.handoverFocus(this, SkyPlayerEpisodesView.Direction.LEFT,
									focusIndex / column);
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// DOWN compares rows against the last filled row, (count - 1) / column. With
					// count 15 and 10 columns, cell 3 moves to 13, while cell 7 would land past
					// the data and goes to the last item, 14.
					if (focusIndex / column < (count - 1) / column) {
						if (focusIndex + column < count - 1) {
							setFocusIndex(focusIndex + column, "t");
						} else {
							setFocusIndex(count - 1, "b");
						}
					} else {
						// On the last filled row DOWN passes the column rather than the row;
						// handoverFocus ignores DOWN.
						if (listener != null) {
							listener.handoverFocus(this, SkyPlayerEpisodesView.Direction.DOWN,
									focusIndex % column);
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					// UP from the first row sends focus to the title of the shown group and resets
					// focusIndex to 0, but only when a listener is set.
					if (focusIndex / column > 0) {

						setFocusIndex(focusIndex - column, "t");
					} else {
						if (listener != null) {

							
							focusIndex = 0;
							titleLayout.getChildAt(subPageIndex).requestFocus();
						}
					}
					break;
				default:
					ret = super.onKeyDown(keyCode, event);
					break;
				}
			}
			return ret;
		}

		/**
		 * Only hides the page; its cells and count stay as they were.
		 */
		public void clearData() {
			setVisibility(View.INVISIBLE);
		}

		// 更新本面的信息
		public void updateData(List<LeftListItemData> dataList, int id, int itemIndex) {
			// A null or empty list leaves the page unchanged. Cells below count show the item's
			// index plus one and hold the item as tag; the rest are GONE. The cell at itemIndex is
			// selected, which requests focus.
			if (dataList != null && dataList.size() != 0) {
				this.id = id;
				Log.i("jjjjj", "grid page, list size = " + dataList.size() + ">>"+ id);
				count = dataList.size();

				for (int i = 0; i < row; i++) {
					LinearLayout layout = (LinearLayout) getChildAt(i);
					for (int j = 0; j < column; j++) {
						Log.i("jjj", "i = " + i + ", j = " + j + ", Problem occured");
						EpisodeTextView item = (EpisodeTextView) layout.getChildAt(j);
						int index = column * i + j;

						if (index < count) {
							// The label is 1-based: an item with index 11 shows 12, which the
							// click handler turns back into 11.
							item.setText("" + (dataList.get(index).index + 1));
							item.setVisibility(View.VISIBLE);
							item.setTag(dataList.get(index));

						} else {
							item.setText("");
							item.setVisibility(View.GONE);
						}
						if (index == itemIndex) {
							item.setSelected(true);
						}

					}
				}
				ChangeFonts.changeViewFonts(this);
				setVisibility(View.VISIBLE);
			}
		}
                //更新
		public void refurshData(List<LeftListItemData> dataList, int id) {
			// Fills the cells like updateData but selects none; backgrounds are reset instead,
			// depending on whether id equals crtPage.
			if (dataList != null && dataList.size() != 0) {
				this.id = id;
				Log.i("jjjjj", "grid page, list size = " + dataList.size()+">>" + id);
				count = dataList.size();
				for (int i = 0; i < row; i++) {
					LinearLayout layout = (LinearLayout) getChildAt(i);
					for (int j = 0; j < column; j++) {
						Log.i("jjj", "i = " + i + ", j = " + j+ ", Problem occured");
						EpisodeTextView item = (EpisodeTextView) layout.getChildAt(j);
						int index = column * i + j;
						if (index < count) {
							item.setText("" 
								+ (dataList.get(index).index + 1));
							item.setTag(dataList.get(index));

							item.setVisibility(View.VISIBLE);
						} else {
							item.setText("");
							item.setVisibility(View.GONE);
						}
						
							// On group crtPage only the cell with id crtIndex gets the marked
							// background; on other groups every cell without focus loses its
							// background.
							if (id == crtPage) {
								if (item.getId() == crtIndex) {
									item.setBackgroundResource(itemunSelectedBg);
								}
							} else {
								if(!item.isFocused()){
									item.setBackground(null);
								}
								
							}
						
					}
				}
				// If the focused cell now lies past the data, focus moves to cell 0; with 5 items
				// and focusIndex 12 it goes to 0.
				if(focusIndex>dataList.size()-1){
					setFocusIndex(0, "w");
				}
				ChangeFonts.changeViewFonts(this);
				setVisibility(View.VISIBLE);
			}
		}

		public int getId() {
			return id;
		}
	}

	/**
	 * 每一集的监听专用事件主要有刷新与默认状态
	 */
	public class EpisodeTextView extends TextView {
		/**
		 * The text paint that onDraw restyles; m_bDrawSideLine is true while the cell has focus
		 * and selects the outlined drawing.
		 */
		private Paint m_TextPaint = null;
		private boolean m_bDrawSideLine = false;
		public EpisodeTextView(Context context) {
			super(context);

			setTextSize(textSize);

			setTextColor(Color.parseColor("#4a3104"));
			setSingleLine();
			setEllipsize(TextUtils.TruncateAt.MARQUEE);
			setMarqueeRepeatLimit(-1);
			setFocusable(true);
			setClickable(true);
			setGravity(Gravity.CENTER);

			// Focus sets the shared focusIndex from the cell id and turns on the outline. Losing
			// it keeps the marked background only for cell crtIndex while the shown group is
			// crtPage; otherwise the background is removed.
			setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					TextView textV = (TextView) v;
					if (hasFocus) {
						focusIndex = textV.getId();

						textV.setBackgroundResource(itemSelectedBg);
						m_bDrawSideLine = true;
					} else {
						m_bDrawSideLine = false;
						if (subPageIndex == crtPage) {
							if (textV.getId() == crtIndex) {
								textV.setBackgroundResource(itemunSelectedBg);
							} else {
								textV.setBackground(null);
							}
						} else {
							textV.setBackground(null);
						}
					}
					Log.i("eeee", "episode focus change, text = "+ ((TextView) v).getText() + ", hasFocus = "+ hasFocus);

				}
			});

			setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean ret = false;
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						Log.i("key", "episode text key down");

						// Keys are routed to the flipper's current page rather than to the cell's
						// own parent.
						GridPage page = (GridPage) pageFlipper
								.getCurrentView();
						ret = page.processKeyDown(keyCode, event);
					}
					return ret;
				}
			});
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView text = (TextView) v;
					text.setSelected(true);
					Message msg = mainHandler.obtainMessage();
					msg.what = SET_ITEM_MSG;
					// The label is the 1-based number, so 12 sends 11; this parses the text set by
					// updateData or refurshData.
					msg.arg1 = Integer.parseInt(text.getText().toString()) -1;
					mainHandler.sendMessage(msg);
					// The listener is told with selectView 1 after the index has been posted, and
					// must be set before any click.
					mListener.itemOnClick(1, 0);
				}
			});
			
			setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN) {
						TextView text = (TextView) v;
						text.setSelected(true);
						Log.i("test_click", "episode text clicked, text = "+ ((TextView)v).getText());
					}
					
					// Returning false lets normal touch handling go on, so a tap still reaches the
					// click listener.
					return false;
				}
			});
		}
		/**
		 * A focused cell draws the text twice: first as a brown stroke 5 / div wide, then filled
		 * white on top, giving an outline; the final call below draws the white fill once more. An
		 * unfocused cell draws once, filled dark grey and not bold.
		 */
		@Override
	     protected void onDraw(Canvas canvas){
			m_TextPaint = getPaint();
			if(m_bDrawSideLine) {
				setTextColorUseReflection(Color.parseColor("#945e00"));
				m_TextPaint.setStrokeWidth((int) (5 / div));//描边宽度
				m_TextPaint.setStyle(Paint.Style.STROKE);//空心效果
				m_TextPaint.setFakeBoldText(true);//是否为加粗文本
				super.onDraw(canvas);//描边效果
				setTextColorUseReflection(Color.WHITE);  
				m_TextPaint.setStrokeWidth(0);
				m_TextPaint.setStyle(Paint.Style.FILL);
				m_TextPaint.setFakeBoldText(true);
				super.onDraw(canvas);
			}
			else {
				setTextColorUseReflection(Color.parseColor("#494747"));  
				m_TextPaint.setStrokeWidth(0);
				m_TextPaint.setStyle(Paint.Style.FILL);//实心效果  
				m_TextPaint.setFakeBoldText(false); 
			}
		 
		  super.onDraw(canvas);
	 }
		 /*
		  * 通过反射更换字体颜色
		  * */        
		    private void setTextColorUseReflection(int color){  
		        // Writes TextView's current text color field directly instead of calling
		        // setTextColor, which would invalidate the view from inside onDraw. Exceptions are
		        // printed and ignored, and the paint color is set either way.
		        Field textColorField;  
		        try {  
		            textColorField = TextView.class.getDeclaredField("mCurTextColor");  
		            textColorField.setAccessible(true);  
		            textColorField.set(this,color);  
		            textColorField.setAccessible(false);  
		        } catch (NoSuchFieldException e) {  
		            e.printStackTrace();  
		        } catch (IllegalArgumentException e) {  
		            e.printStackTrace();  
		        } catch (IllegalAccessException e) {  
		            e.printStackTrace();  
		        }  
		          
		        m_TextPaint.setColor(color);
		        
		    }  

		/**
		 * true focuses the cell with the selected background; false restores the marked background
		 * for cell crtIndex while the shown group is crtPage, leaves other backgrounds as they
		 * are, and drops focus.
		 */
		public void setSelected(boolean selected) {
			Log.i("ccapi", "commmm");
			if (selected) {
				requestFocus();
				setBackgroundResource(itemSelectedBg);
			} else {
				if (subPageIndex == crtPage) {
					if (getId() == crtIndex) {
						setBackgroundResource(itemunSelectedBg);
					} else {
						setBackground(null);
					}
				}
				clearFocus();
			}
		}
	}

}
