/*
 * Shows a one-row, four-slot episode picker that pages left and right, sized from a 1920-wide
 * design divided by the device's resolution and DPI factors. The frame holds a title (child 0) and
 * a horizontal strip (child 1) of left arrow, a ViewFlipper with two GridPages used in turn
 * (subPageIndex % 2), and right arrow. updateContent fills the page on screen; at a row edge a
 * GridPage calls handoverFocus, which flips pages and posts the new page index to mainHandler for
 * PlayerUIControl. Clicking a slot posts its id to mainHandler for SkyPlayerCmdSetFunctionModule
 * and then calls mListener, which must already be set. GridPage and the slots share the outer
 * focusIndex, subPageIndex, focusePage and selectedText.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.ui.view.SkyPlayerEpisodesView;
import com.elraro.player.ui.view.data.LeftListItemData;
import com.elraro.player.ui.view.listener.FocusSwitchListener;
import com.elraro.player.ui.view.uitls.ChangeFonts;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

import java.lang.reflect.Field;
import java.util.List;

public class EpisodesView_zongyi extends FrameLayout implements
		FocusSwitchListener{
	private static final int UPDATE_MSG = 1;
	public OnItemOnKeyListener mListener;

	public interface OnItemOnKeyListener {
		void itemOnClick(int type, int p);
	}

	/**
	 * Page that holds the selected (playing) item; the selected look is drawn only while
	 * subPageIndex equals it.
	 */
	private int focusePage;
	
	
	/**
	 * Divisors from SkyUIViewServiceBase; every design-pixel size is divided by dp and every text
	 * size by sp.
	 */
	private float dp = 1.0f;
	private float sp = 1.0f;

	private int textSize = 1;
	private int row = 1;
	private int column = 4;
	/**
	 * Column of the selected item within its page, used by refrushData to restyle that slot.
	 */
	private int titleClickIndex = -1;
	private int itemSelectedBg;

	private List<LeftListItemData> contentList;

	private ViewFlipper pageFlipper;
	private GridPage page1;
	private GridPage page2;
	/**
	 * Slot index of the focused item, written by GridPage.setFocusIndex, updateData and each
	 * slot's focus listener.
	 */
	private int focusIndex = 0;
	private Context context;
	private int subPageCount = 0;
	private int subPageIndex = 0;
	/**
	 * False while a page-flip animation runs; slot key listeners then swallow every key.
	 */
	private boolean handleKey = true;
	private ImageView arrow_Left;
	private ImageView arrow_Right;
	private AlwaysMarqueeTextView_special titleText;
	/**
	 * The one slot marked selected across both pages, kept by EpisodeTextView.setSelected.
	 */
	private EpisodeTextView selectedText;

	public void setOnItemOnKeyListener(OnItemOnKeyListener listener) {
		mListener = listener;
	}

	/**
	 * Text size is 36 design units over sp, so sp = 1.5 gives 24.
	 */
	public EpisodesView_zongyi(Context context,String  texttitle) {
		super(context);
		this.context = context;
		this.dp = SkyUIViewServiceBase.getResolutionDiv(context);
		this.sp = SkyUIViewServiceBase.getDpiDiv(context);
		textSize = (int)(36 / sp);
		row=1;
		column=4;
		itemSelectedBg = R.drawable.zongyi_childfocuse;
		createView(texttitle);
	}

	private void createView(String texttitle) {
		// Width is 1920 design pixels over dp, e.g. 1280 when dp is 1.5.
		FrameLayout.LayoutParams aLP_MATCH_WRAP = new FrameLayout.LayoutParams((int)(1920 / dp), LayoutParams.MATCH_PARENT);
		setLayoutParams(aLP_MATCH_WRAP);
		titleText = new AlwaysMarqueeTextView_special(context);
		titleText.setText(texttitle);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setTextSize(50 / sp);
		titleText.setPadding((int)(125/dp), (int)(60/dp), 0, 0);
		
		// The title must be added first and the strip second, because setDownFocuse finds them as
		// children 0 and 1.
		addView(titleText);
		
		arrow_Right = new ImageView(SkyContext.context);
		arrow_Left  = new ImageView(SkyContext.context);
		arrow_Right.setBackgroundResource(R.drawable.right_child);
		arrow_Left.setBackgroundResource(R.drawable.left_child);
		
		LinearLayout.LayoutParams arrow_right_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrow_right_params.topMargin = (int) (70 / dp);

		LinearLayout.LayoutParams arrow_left_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrow_left_params.topMargin = (int) (70 / dp);
		
		
		// Both arrows start hidden until updateContent calls setArrowViewState.
		arrow_Left.setVisibility(View.INVISIBLE);
		arrow_Right.setVisibility(View.INVISIBLE);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding((int)(60/dp),(int)(134/dp),0, (int)(20/dp));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams  LP_MATCH_WRAP = new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(layout, LP_MATCH_WRAP);
	
		layout.addView(arrow_Left,arrow_left_params);
		pageFlipper = new ViewFlipper(context);
		layout.addView(pageFlipper,LP_MATCH_WRAP);
		layout.addView(arrow_Right, arrow_right_params);

	}

	
	/**
	 * With subPageCount = 3: page 0 shows only the right arrow, page 1 shows both, and page 2
	 * shows only the left; with a single page both stay hidden.
	 */
	public void setArrowViewState(int page){
		if (page == ( subPageCount -1 )) {
			arrow_Right.setVisibility(View.INVISIBLE);
			arrow_Left.setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
		} else if (page == 0) {
			arrow_Right.setVisibility(View.VISIBLE);
			arrow_Left.setVisibility(View.INVISIBLE);
		} else {
			arrow_Left.setVisibility(View.VISIBLE);
			arrow_Right.setVisibility(View.VISIBLE);
		}
	}

	
	
	
	/**
	 * Returns at once on a null or empty list, leaving the previous state. itemIndex is reduced to
	 * a column position, so itemIndex 6 with four columns focuses and marks slot 2.
	 */
	public void updateContent(List<LeftListItemData> datalist, int itemIndex,
			int totalPage, int curPage) {
		if (datalist == null || datalist.size() == 0) {
			return;
		}
		
		SkyLogger.i("ccapi", "page1 ready to update,  = " + datalist.size() +">"+itemIndex);
		contentList = datalist;
		subPageCount = totalPage;
		subPageIndex = curPage;
		// The page given as current is taken as the page of the selected item.
		focusePage = curPage;
		setArrowViewState(subPageIndex);
		if(itemIndex<column)
		{
			focusIndex = itemIndex;
			titleClickIndex = itemIndex;
		}
		else
		{
			focusIndex = itemIndex%column;
			titleClickIndex = itemIndex%column;
		}
		
		if (page1 == null) {
			page1 = new GridPage(context);
			page1.setFocusSwitchListener(this);
			pageFlipper.addView(page1);
		}
		// Only the page on screen is filled here; the other page is filled only when a flip shows it.
		
		if (page2 == null) {
			page2 = new GridPage(context);
			page2.setFocusSwitchListener(this);
			pageFlipper.addView(page2);
		}
		((GridPage) pageFlipper.getCurrentView()).updateData(contentList, itemIndex);
		pageFlipper.clearAnimation();
		// Resets the key gate so keys are accepted after a data load whatever the animation state.
		handleKey = true;
		
	}

	/**
	 * Fills only the page on screen; the datalist is assumed to hold that page's items.
	 */
	public void refrushContent(List<LeftListItemData> datalist) {
		SkyLogger.i("ccapi", "come refrush!");
		contentList = datalist;
		GridPage curPage = (GridPage) pageFlipper.getCurrentView();
		curPage.refrushData(datalist);
	}



	/**
	 * Shows the strip, enlarges and recolours the title, then gives focus back to the slot last
	 * focused on the current page.
	 */
	public void setDownFocuse() {
		getChildAt(1).setVisibility(View.VISIBLE);
		TextView tV = (TextView) getChildAt(0);
		tV.setTextColor(Color.parseColor("#6d4f1c"));
		tV.setTextSize(55/sp);
		tV.setAlpha(1.0f);
		
		GridPage page = (GridPage) pageFlipper.getCurrentView();
		
		page.setFocusIndex(focusIndex);
	}

	@Override
	public void handoverFocus(View view, SkyPlayerEpisodesView.Direction direction, int index) {
		switch (direction) {
		
		case LEFT:
			if (subPageIndex > 0) {
				subPageIndex--;
				GridPage page = (GridPage) pageFlipper.getChildAt(subPageIndex % 2);
				int focusIndex = (index + 1) * column - 1;
				Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.in_leftright);
				inAnim.setAnimationListener(new FlipPageAnimListener(page, focusIndex));
				pageFlipper.setInAnimation(inAnim);
				pageFlipper.setOutAnimation(context, R.anim.out_leftright);
				pageFlipper.setDisplayedChild(subPageIndex % 2);
			
				// Going left lands on slot 3, the last of the four columns; setFocusIndex also
				// rewrites the outer focusIndex, not the local shadowing one.
				page.setFocusIndex(3);
				setArrowViewState(subPageIndex);
				
				// The page change is posted instead of run inline, so it runs after this key event
				// finishes.
				Message msg = mainHandler.obtainMessage();
				msg.what = UPDATE_MSG;
				msg.arg1 = subPageIndex;
				mainHandler.sendMessage(msg);
			}
			break;
			
		case RIGHT:
			// Nothing happens on the last page, so DPAD_RIGHT at the end of the list is consumed
			// but inert.
			if (subPageIndex < subPageCount - 1) {
				subPageIndex++;
				GridPage page = (GridPage) pageFlipper.getChildAt(subPageIndex % 2);
				SkyLogger.i("ccapi", index + " ? " + subPageIndex + " ? " + focusIndex);
				int focusIndex = index * column;
				if (focusIndex >= page.getCount()) {
					focusIndex = (page.getCount() - 1) / column * column + 1;
				}
				Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.in_rightleft);
				inAnim.setAnimationListener(new FlipPageAnimListener(page, focusIndex));
				pageFlipper.setInAnimation(inAnim);
				pageFlipper.setOutAnimation(context, R.anim.out_rightleft);
				pageFlipper.setDisplayedChild(subPageIndex % 2);
				
				// Going right lands on the first slot of the new page.
				page.setFocusIndex(0);
				setArrowViewState(subPageIndex);
				
				Message msg = mainHandler.obtainMessage();
				msg.what = UPDATE_MSG;
				msg.arg1 = subPageIndex;
				mainHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created on the thread that builds the view and overrides dispatchMessage, so messages are
	 * handled there with no callback lookup.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mainHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == UPDATE_MSG) {
				
				PlayerUIControl.getInstance().updateA43MenuData(msg.arg1);
				

			} else {
				// Any other message comes from a slot click (what = 0) and carries the clicked
				// item's id.
				SkyPlayerCmdSetFunctionModule.setPlayerList(msg.arg1);
			}
		}
	};

	/**
	 * Only toggles the key gate around the in-animation; the page and index it keeps are not read
	 * by its callbacks.
	 */
	public class FlipPageAnimListener implements Animation.AnimationListener {
		private GridPage page;
		private int focusIndex;

		public FlipPageAnimListener(GridPage page, int focusIndex) {
			this.page = page;
			this.focusIndex = focusIndex;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			handleKey = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			handleKey = true;
		}
	}


	/**
	 * One slot of the grid: three lines, ellipsized at the end, with its column number as tag.
	 */
	public class EpisodeTextView extends TextView {
		private boolean isSelected;
		private Paint m_TextPaint;
		private boolean m_bDrawSideLine;

		@SuppressLint("ClickableViewAccessibility")
		public EpisodeTextView(Context context) {
			super(context);
			setTextSize(textSize);
			setTextColor(Color.parseColor("#4a3104"));
			setLines(3);
			setEllipsize(TextUtils.TruncateAt.END);
			setLineSpacing((float)(4/dp), 1.0f);
			setFocusable(true);
			setClickable(true);
			setBackgroundResource(R.drawable.zongyi_childunfocuse);
			setPadding((int)(36/dp), (int)(49/dp), (int)(31/dp), 0);
			setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Gaining focus records this slot's column as focusIndex. Losing focus keeps
					// the selected-item background only if this slot is selected and the playing
					// page is on screen.
					TextView textV = (TextView) v;
					if (hasFocus) {
						focusIndex = (Integer) textV.getTag();
						textV.setBackgroundResource(itemSelectedBg);
						textV.setTextColor(Color.WHITE);
						m_bDrawSideLine=true;

					} else {
						
						m_bDrawSideLine=false;
						textV.setTextColor(Color.parseColor("#4a3104"));

						if (isSelected && subPageIndex == focusePage) {
							textV.setBackgroundResource(R.drawable.zongyi_childunfocuse1);
						} else {
							textV.setBackgroundResource(R.drawable.zongyi_childunfocuse);
						}
					}
					// Padding is set again because setBackgroundResource can replace padding with
					// the drawable's own.
					textV.setPadding((int)(36/dp), (int)(49/dp), (int)(31/dp), 0);

				}
			});
			setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Returning true here consumes keys during a flip, so a second flip can't
					// start mid-animation.
					if (!handleKey) {
						return true;
					}
					boolean consumed = false;
					// Only key-down goes to the page; key-up returns false and is left to the
					// default handling.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						SkyLogger.i("key", "episode text key down");
						GridPage page = (GridPage) pageFlipper.getCurrentView();
						consumed = page.processKeyDown(keyCode, event);

					}

					return consumed;
				}
			});

			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView text = (TextView) v;
					text.setSelected(true);
					SkyLogger.i("test_click",
							"episode text clicked, text = " + text.getText());
					Message msg = mainHandler.obtainMessage();
					msg.what = 0;
					// The id was set in updateData to the item's data index, so the handler gets
					// the episode's index, not a view position.
					msg.arg1 = text.getId();
					mainHandler.sendMessage(msg);

					mListener.itemOnClick(1, 0);
				}
			});
			setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event){
					// Marks the slot on touch-down and returns false so the click listener still
					// fires.
					if(event.getAction()==MotionEvent.ACTION_DOWN){
					TextView text = (TextView) v;
						text.setSelected(true);
						SkyLogger.i("test_click",
								"episode text clicked, text = " + text.getText());

					}
					return false;
				}
			});

		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The colour set here overrides the one from setTextColor, since it is written into
			// TextView's current colour before each draw.
			m_TextPaint = getPaint();
			// Focused: draw a stroked outline first, then the white fill on top
			if(m_bDrawSideLine){
				setTextColorUseReflection(Color.parseColor("#945e00"));
				m_TextPaint.setStrokeWidth((int)(5/dp));
				m_TextPaint.setStyle(Paint.Style.STROKE);
				m_TextPaint.setFakeBoldText(true);
				super.onDraw(canvas);
				setTextColorUseReflection(Color.WHITE);
				m_TextPaint.setStrokeWidth(0);
				m_TextPaint.setStyle(Paint.Style.FILL);
				m_TextPaint.setFakeBoldText(true);
				super.onDraw(canvas);

			}else{
				setTextColorUseReflection(Color.parseColor("#6d4f1c"));
				m_TextPaint.setStrokeWidth(0);
				m_TextPaint.setStyle(Paint.Style.FILL);
				m_TextPaint.setFakeBoldText(false);
			}
			super.onDraw(canvas);
		}
		/**
		 * Writes TextView's current-colour field directly so the next super.onDraw uses it without
		 * calling setTextColor, which would request another draw; on a reflection failure the
		 * trace is printed and only the paint colour changes.
		 */
		private void setTextColorUseReflection(int color) {
			Field textColorField;
			try {
				textColorField = TextView.class.getDeclaredField("mCurTextColor");
				textColorField.setAccessible(true);
				textColorField.set(this, color);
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

		@Override
		public void setSelected(boolean select) {
			if (select && selectedText != null && selectedText != this) {
				selectedText.isSelected = false;
				if (!selectedText.isFocused()) {
					selectedText.setBackgroundResource(R.drawable.zongyi_childunfocuse);
					selectedText.setPadding((int)(36/dp), (int)(49/dp), (int)(31/dp), 0);
				}
			}
			if (select) {
				selectedText = this;
			}
			isSelected = select;
		}

	}

	public class GridPage extends LinearLayout {
		private Context context;
		private FocusSwitchListener listener;
		private int count = 0;

		public GridPage(Context context) {
			super(context);
			this.context = context;
			createView();
			ChangeFonts.changeViewFonts(this);
		}

		/**
		 * Builds row × column slots, here one row of four, each 374 × 217 design pixels with zero
		 * margins and its column as tag.
		 */
		private void createView() {
			setOrientation(HORIZONTAL);
			
			
			LinearLayout.LayoutParams LP_MATCH_WRAP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			int allMargin = (int)(0/dp);
			LinearLayout.LayoutParams params_leftFirst = new LinearLayout.LayoutParams((int) (374/ dp), (int) (217/ dp));
			params_leftFirst.leftMargin = (int)(0/dp);
			params_leftFirst.rightMargin = (int)(0/dp);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (374/ dp), (int) (217/ dp));
			params.leftMargin = allMargin;
			params.rightMargin = allMargin;
			
			LinearLayout.LayoutParams params_rightFirst = new LinearLayout.LayoutParams((int) (374/ dp), (int) (217/ dp));
			params_rightFirst.rightMargin =(int)(0/dp);
			params_rightFirst.leftMargin = (int)(0/dp);

			for (int i = 0; i < row; i++) {
				LinearLayout rowLayout = new LinearLayout(context);

				for (int j = 0; j < column; j++) {
					EpisodeTextView item = new EpisodeTextView(context);
					item.setTag(j);
					if (j == 0) {
						rowLayout.addView(item, params_leftFirst);
					} else if (j == column - 1) {
						rowLayout.addView(item, params_rightFirst);
					} else {
						rowLayout.addView(item, params);
					}
				}
				addView(rowLayout, LP_MATCH_WRAP);
			}
		}


		/**
		 * The old slot is found from the outer focusIndex before it is overwritten, so the old
		 * slot loses focus before the new one asks for it.
		 */
		public void setFocusIndex(int index) {
			SkyLogger.i("eeee", "setting focus index = " + index);
			LinearLayout prevFocusedRow = (LinearLayout) getChildAt(focusIndex
					/ column);
			if (prevFocusedRow != null) {
				EpisodeTextView prevFocusedText = (EpisodeTextView) prevFocusedRow
						.getChildAt(focusIndex % column);
				if (prevFocusedText != null) {
					prevFocusedText.clearFocus();
				}
			}

			focusIndex = index;
			LinearLayout crtFocusedRow = (LinearLayout) getChildAt(focusIndex
					/ column);
			if (crtFocusedRow != null) {
				// The slot is looked up by the full index, which equals its column only while
				// there is one row.
				EpisodeTextView crtFocusedText = (EpisodeTextView) crtFocusedRow
						.getChildAt(focusIndex);
				if (crtFocusedText != null) {
					crtFocusedText.requestFocus();
				}
			}
		}

		/**
		 * Number of items in the last list loaded; 0 until data arrives.
		 */
		public int getCount() {
			return count;
		}

		public void setFocusSwitchListener(FocusSwitchListener listener) {
			if (listener != null) {
				this.listener = listener;
			}
		}
		
		/**
		 * With no data every key goes to LinearLayout's default. Otherwise UP, LEFT and RIGHT are
		 * consumed: UP reports type 0 to mListener, and LEFT or RIGHT move within the row or hand
		 * over at an edge.
		 */
		public boolean processKeyDown(int keyCode,KeyEvent event){
			boolean ret = true;
			if(count == 0){
				ret = super.onKeyDown(keyCode, event);
			}else{
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (mListener != null) {
						mListener.itemOnClick(0, 0);
					}

					break;

				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (focusIndex != -1 && (focusIndex % column) > 0) {
						setFocusIndex(focusIndex - 1);
					} else {
						if (listener != null) {
							listener.handoverFocus(GridPage.this, SkyPlayerEpisodesView.Direction.LEFT,
									focusIndex / column);
						}
					}
					break;

				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// With count = 3 and focus on slot 2, 2 < 2 fails, so the press hands over to
					// the outer view, which flips only if more pages remain.
					if (focusIndex != -1 && focusIndex < count - 1
							&& (focusIndex % column) < column - 1) {
						setFocusIndex(focusIndex + 1);
					} else {
						if (listener != null) {
							listener.handoverFocus(GridPage.this, SkyPlayerEpisodesView.Direction.RIGHT,
									focusIndex / column);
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
		 * Only hides the page; texts and count are kept.
		 */
		public void clearData() {
			setVisibility(View.INVISIBLE);
		}

		public void updateData(List<LeftListItemData> dataList, int itemIndex) {
			if (dataList == null || dataList.size() == 0) {
				return;
			}
			// Slots past the list size are emptied and set GONE, so three items leave the fourth
			// slot hidden.
			count = dataList.size();
			for (int i = 0; i < row; i++) {
				LinearLayout rowLayout = (LinearLayout) getChildAt(i);
				for (int j = 0; j < column; j++) {
					EpisodeTextView item = (EpisodeTextView) rowLayout
							.getChildAt(j);
					int index = column * i + j;
					if (index < count) {
						item.setText(dataList.get(index).getContent());
						item.setId(dataList.get(index).getIndex());
						item.setVisibility(View.VISIBLE);
					} else {
						item.setText("");
						item.setVisibility(View.GONE);
					}
				}
			}	
				// Focus lands on itemIndex's column, just as in updateContent.
				if(itemIndex<column)
				{
					focusIndex = itemIndex;
				}
				else
				{
					focusIndex = itemIndex%column;
				}
				
				LinearLayout crtFocusedRow = (LinearLayout) getChildAt(focusIndex/ column);
				if (crtFocusedRow != null) {
					EpisodeTextView crtFocusedText = (EpisodeTextView) crtFocusedRow.getChildAt(focusIndex);
					if (crtFocusedText != null) {
						crtFocusedText.requestFocus();
						// The slot is marked selected only when this is the playing page, so other
						// pages don't show the highlight.
						if (subPageIndex == focusePage) {
							crtFocusedText.setSelected(true);
						}
					}
				}
			setVisibility(View.VISIBLE);
		}

		/**
		 * Fills like updateData but keeps focus, and restyles the titleClickIndex slot:
		 * highlighted and selected on the playing page, plain otherwise, in either case the
		 * focused background if it holds focus.
		 */
		public void refrushData(List<LeftListItemData> dataList) {
			if (dataList == null || dataList.size() == 0) {
				return;
			}

			count = dataList.size();
			SkyLogger.i("ccapi", subPageIndex + "==" + focusePage);
			for (int i = 0; i < row; i++) {
				LinearLayout rowLayout = (LinearLayout) getChildAt(i);
				for (int j = 0; j < column; j++) {
					EpisodeTextView item = (EpisodeTextView) rowLayout
							.getChildAt(j);
					int index = column * i + j;
					if (j == titleClickIndex) {
						
						if (subPageIndex == focusePage) {
							if(!item.isFocused()){
							item.setBackgroundResource(R.drawable.zongyi_childunfocuse1);
							}else
							{
								item.setBackgroundResource(R.drawable.zongyi_childfocuse);
							}
							item.setSelected(true);
						}else
						{
							if(!item.isFocused()){
								item.setBackgroundResource(R.drawable.zongyi_childunfocuse);
								}else
								{
									item.setBackgroundResource(R.drawable.zongyi_childfocuse);
								}
							
						}
						
						item.setPadding((int)(36/dp), (int)(49/dp), (int)(31/dp), 0);

					}
					if (index < count) {

						item.setText(dataList.get(index).getContent());
						item.setId(dataList.get(index).getIndex());
						item.setVisibility(View.VISIBLE);
					} else {
						item.setText("");
						item.setVisibility(View.GONE);
					}
				}

			}
			setVisibility(View.VISIBLE);
		}

	}

}
