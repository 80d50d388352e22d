/*
 * Shows a paged, one-row strip of four episode cells for a TV remote, with a title and left and
 * right arrows, and reports page changes and chosen items to the player. Two GridPage objects sit
 * in a ViewFlipper and are reused in turn: page number n is shown by child n % 2. Key-down events
 * on a cell go to the shown page's processKeyDown. That method moves focus within the row or calls
 * handoverFocus to flip pages. Page changes and clicks are posted to mainHandler, which calls into
 * the player. The outer fields focusIndex, subPageIndex, focusePage, titleClickIndex, selectedText
 * and handleKey are shared by all inner classes, and updateContent must run before the pages
 * exist.
 */
package com.elraro.player.ui.view.menuview.old;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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

import java.util.List;

/**
 * Hosts the title at child 0 and the arrow-and-flipper row at child 1; setDownFocuse depends on
 * that order.
 */
@SuppressLint("ClickableViewAccessibility") 
public class EpisodesView_zongyi extends FrameLayout implements FocusSwitchListener{
	/**
	 * Receives type 1 after a cell click and type 0 after an up key on a non-empty page, each time
	 * with position 0.
	 */
	public OnItemOnKeyListener mListener;
	
	public void setOnItemOnKeyListener(OnItemOnKeyListener listener){
		mListener = listener;
	}
	
	public interface OnItemOnKeyListener{
		public void itemOnClick(int type,int position);
	}
	
	private Context context;
	private ViewFlipper pageFlipper;
	private GridPage page1,page2;
	private TextView titleText;
	private ImageView arrow_Left,arrow_Right;
	/**
	 * Divisors that turn design pixel values into device pixels and text sizes; with dp at 1.5, a
	 * design width of 1920 becomes 1280.
	 */
	private float dp = 1,sp = 1;
	private int textSize = 1;
	private int row = 1,column = 4;
	
	private List<LeftListItemData> contentList;
	
	/**
	 * Column of the chosen item within its page (0..3), used by refrushData to mark that cell.
	 */
	private int titleClickIndex = -1;
	/**
	 * Column of the focused cell on the shown page; written by the cells' focus listener, by
	 * GridPage and by updateContent.
	 */
	private int focusIndex = 0;
	/**
	 * subPageCount is the total number of pages, subPageIndex is the page now shown, and
	 * focusePage is the page holding the chosen item.
	 */
	private int subPageCount = 0;
	private int subPageIndex = 0;
	
	private int focusePage;
	
	private int itemSelectedBg;
	/**
	 * Cleared while a flip animation runs so that cell key events are swallowed instead of moving
	 * focus mid-flip.
	 */
	private boolean handleKey = true;
	/**
	 * The one cell across both pages that carries the selected mark, kept by
	 * EpisodeTextView.setSelected.
	 */
	private EpisodeTextView selectedText;
	
	private static final int SET_ITEM_MSG = 0;
	private static final int UPDATE_MSG = 1;
	/**
	 * Runs both actions through a message, so they happen after the current key or click callback
	 * returns, on the thread that built the view.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mainHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			if(msg.what == UPDATE_MSG)
				PlayerUIControl.getInstance().updateA43MenuData(msg.arg1);
			else
				SkyPlayerCmdSetFunctionModule.setPlayerList(msg.arg1);
		}
	};
	
	public EpisodesView_zongyi(Context context,String title) {
		super(context);
		this.context = context;
		dp = SkyUIViewServiceBase.getResolutionDiv(context);
		sp = SkyUIViewServiceBase.getDpiDiv(context);
		// Cell text is 36 design units scaled by sp.
		textSize = (int) (36 / sp);
		
		row = 1;
		column = 4;
		itemSelectedBg = R.drawable.zongyi_oldfocuse;
		
		createView(title);
	}
	
	/**
	 * Builds the title and a horizontal row of left arrow, flipper and right arrow; the flipper
	 * stays empty until updateContent adds pages.
	 */
	private void createView(String title){
		LayoutParams param = new LayoutParams((int)(1920/ dp),
		 LayoutParams.MATCH_PARENT);
		setLayoutParams(param);

		titleText = new TextView(context);
		titleText.setTextColor(Color.WHITE);
		titleText.setText(title);
		titleText.setTextSize(50/sp);
		titleText.setPadding((int)(100/dp), (int)(30/dp), 0, 0);
		addView(titleText);
		arrow_Right = new ImageView(SkyContext.context);
		arrow_Left = new ImageView(SkyContext.context);
		arrow_Right.setBackgroundResource(R.drawable.right_old);
		arrow_Left.setBackgroundResource(R.drawable.left_old);
        LinearLayout.LayoutParams arrow_right_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 	LayoutParams.WRAP_CONTENT );
        arrow_right_params.topMargin= (int) (70/ dp);
        LinearLayout.LayoutParams arrow_left_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 	LayoutParams.WRAP_CONTENT );
        arrow_left_params.topMargin= (int) (70/ dp);
        // Arrows start hidden; setArrowViewState shows them once the page count is known.
        arrow_Left.setVisibility(INVISIBLE);
        arrow_Right.setVisibility(INVISIBLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding((int)(40/ dp), (int)(124/ dp), 0, (int)(20/ dp));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		addView(layout,new LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        layout.addView(arrow_Left,arrow_left_params);
		pageFlipper = new ViewFlipper(context);
		layout.addView(pageFlipper,new LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		layout.addView(arrow_Right,arrow_right_params);
	}
	
	/**
	 * With five pages: page 4 shows only the left arrow, page 0 only the right, and pages 1 to 3
	 * show both.
	 */
	public void setArrowViewState(int page){
		// A single page hides both arrows. Otherwise the last page is checked before the first.
		if(subPageCount == 1){
			arrow_Right.setVisibility(INVISIBLE);
			arrow_Left.setVisibility(INVISIBLE);
		}else if(page == (subPageCount -1)){
			arrow_Right.setVisibility(INVISIBLE);
			arrow_Left.setVisibility(VISIBLE);
		}else if(page == 0){
			arrow_Right.setVisibility(VISIBLE);
			arrow_Left.setVisibility(INVISIBLE);
		}else{
			arrow_Left.setVisibility(VISIBLE);
			arrow_Right.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Ignores null or empty lists and leaves the earlier state alone. Otherwise it records paging,
	 * marks the current page as the one holding the chosen item, and fills the shown page.
	 */
	public void updateContent(List<LeftListItemData> datalist, final int itemIndex,int totalPage,int curPage){
		if(datalist == null || datalist.size() == 0)
			return;
		
		SkyLogger.i("ccapi", "page1 ready to update,  = " + datalist.size() +">" +itemIndex);
		contentList = datalist;

		subPageCount = totalPage;
		subPageIndex = curPage;
		focusePage = subPageIndex;
		setArrowViewState(subPageIndex);
		// Turns the whole-list item index into a column; for item 9 both indexes become 1.
		if(itemIndex < 4){
			focusIndex = itemIndex;
			titleClickIndex = itemIndex;
		}else{
			focusIndex = itemIndex % 4;
			titleClickIndex = itemIndex % 4;
		}

		// Pages are created once; page1 is added first, so it is the shown child until a flip.
		if(page1 == null){
			page1 = new GridPage(context);
			page1.setFocusSwitchListener(this);
			pageFlipper.addView(page1);
		}
		// Only the page on screen receives data here. The other page is filled later through
		// refrushContent once it is shown.
		
		if(page2 == null){
			page2 = new GridPage(context);
			page2.setFocusSwitchListener(this);
			pageFlipper.addView(page2);
		}
		((GridPage) pageFlipper.getCurrentView()).updateData(this.contentList, itemIndex);
		
		// Resets key gating so keys are accepted even if a flip animation was running.
		pageFlipper.clearAnimation();
		handleKey = true;
	}
	
	/**
	 * Replaces the list and refills only the shown page, keeping the chosen-item marking that
	 * refrushData applies.
	 */
	public void refrushContent(List<LeftListItemData> datalist){
		SkyLogger.i("ccapi", "come refrush!");
		contentList = datalist;
		GridPage curPage = (GridPage) pageFlipper.getCurrentView();
		curPage.refrushData(datalist);
	}
	
	/**
	 * Reveals the row at child 1, restores the title's full style, and puts focus back on the
	 * stored column of the shown page.
	 */
	public void setDownFocuse(){
		getChildAt(1).setVisibility(VISIBLE);
		TextView tV = (TextView) getChildAt(0);
		tV.setTextColor(Color.WHITE);
		tV.setAlpha(1);
		tV.setTextSize((int) (50/sp));
		GridPage page = (GridPage) pageFlipper.getCurrentView();
		page.setFocusIndex(focusIndex);
	}
	
	/**
	 * One cell. Its tag is its column and its id is the item index from the data; a click sends
	 * that id to the player.
	 */
	public class EpisodeTextView extends TextView{
		private boolean isSelected;
		public EpisodeTextView(Context context) {
			super(context);
            setTextSize(textSize);
			setTextColor(Color.WHITE);
			setAlpha(0.8f);
            setLines(3);
            setEllipsize(TextUtils.TruncateAt.END);
            setLineSpacing(20/dp, 1);
            this.setFocusable(true);
            this.setClickable(true);
            setBackgroundResource(R.drawable.zongyi_oldunfocuse);
            setPadding((int)((31/dp)), (int)((34/dp)), (int)((31/dp)), (int)((15/dp)));
            // Focused cells get the focus background. A cell losing focus shows the selected
            // background only if it is the marked cell and the chosen item's page is on screen.
            setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					TextView textV = (TextView)v;
					if(hasFocus){
						// Keeps the shared focusIndex in step with whichever cell has focus, so
						// key handling starts from the right column.
						focusIndex = (Integer) textV.getTag();
                        textV.setBackgroundResource(itemSelectedBg);
                        textV.setAlpha(1);
					}else{
						textV.setAlpha(0.8f);
						if((isSelected && subPageIndex == focusePage)){
							textV.setBackgroundResource(R.drawable.zongyi_oldunfocuse1);
						}else{
							textV.setBackgroundResource(R.drawable.zongyi_oldunfocuse);
							}
					}
					// Setting a background resource can replace the view's padding with the
					// drawable's, so the padding is applied again after every change.
					textV.setPadding((int)((31/dp)), (int)((34/dp)), (int)((31/dp)), (int)((15/dp)));
				}
			});
			
			setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Returning true while a flip runs eats the event so the half-shown page gets
					// no input.
					if(!handleKey)
						return true;
					
					boolean isIntercept = false;
					// Only key-down is passed to the page; key-up falls through as not handled.
					if(event.getAction() == KeyEvent.ACTION_DOWN){
						SkyLogger.i("key", "episode text key down");
						GridPage page = (GridPage) pageFlipper.getCurrentView();
						isIntercept = page.processKeyDown(keyCode, event);
					}
					return isIntercept;
				}
			});
            
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView text = (TextView)v;
					text.setSelected(true);
					SkyLogger.i("test_click", "episode text clicked, text = " + text.getText());
					// The cell id sent as arg1 was set from the item's getIndex in updateData or
					// refrushData.
					Message msg = mainHandler.obtainMessage();
					msg.what = SET_ITEM_MSG;
					msg.arg1 = text.getId();
					mainHandler.sendMessage(msg);
					if(mListener != null)
						mListener.itemOnClick(1, 0);
				}
			});
			
			// Marks the cell as selected on touch-down and returns false, so the click listener
			// still runs for the touch.
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						TextView text = (TextView)v;
						text.setSelected(true);
						SkyLogger.i("test_click", "episode text clicked, text = " + text.getText());
					}					
					return false;
				}
			});
		}
		
		/**
		 * This replaces View.setSelected without calling super. It records the flag that picks the
		 * unfocused background and clears it on the previously selected cell; the view's selected
		 * state is left alone.
		 */
		public void setSelected(boolean selected){
			// Removes the mark from the previous cell; its background is reset only when it is not
			// focused, because the focus listener owns a focused cell's background.
			if(selected && selectedText != null && selectedText != this){
				selectedText.isSelected = false;
				if(!selectedText.isFocused()){
					selectedText.setBackgroundResource(R.drawable.zongyi_oldunfocuse);
					selectedText.setPadding((int)((31/dp)), (int)((34/dp)), (int)((31/dp)), (int)((15/dp)));
				}
			}
			if(selected){
				selectedText = this;
			}
			this.isSelected = selected;
		}
	}
	
	
	/**
	 * Turns key handling off when a page flip animation starts and back on when it ends; the page
	 * and index it receives are only stored.
	 */
	public class FlipPageAnimListener implements Animation.AnimationListener{
		private GridPage page;
		private int focusIndex;
		public FlipPageAnimListener(GridPage page,int focuseIndex){
			this.page = page;
			this.focusIndex = focuseIndex;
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
	 * One page of the flipper: a single row of column cells plus the count of items it now holds.
	 */
	public class GridPage extends LinearLayout{
		private FocusSwitchListener listener;
		private Context context;
		private int count = 0;
		
		public GridPage(Context context) {
			super(context);
			this.context = context;
			createView();
			 ChangeFonts.changeViewFonts(this);
		}
		
		/**
		 * Builds one row with column cells; the first and last cells get different outer margins
		 * from the inner ones.
		 */
		private void createView(){
			setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			int itemSpae = (int) (5 / dp);
			LayoutParams leftItemParam = new LayoutParams((int)(354/ dp),(int)(217/ dp));
			 leftItemParam.leftMargin = (int) (10 / dp);
			 leftItemParam.rightMargin = (int)(8/ dp);
			 
			 LayoutParams itemParam = new LayoutParams((int)(354/ dp),(int)(217/ dp));
			 itemParam.leftMargin = itemSpae;
			 itemParam.rightMargin = itemSpae;
			 
			 LayoutParams rightItemParam = new LayoutParams((int)(354/ dp),(int)(217/ dp));
			 rightItemParam.rightMargin = (int) (10 / dp);
			 rightItemParam.leftMargin = (int)(8/ dp);
			 LinearLayout rowLayout = new LinearLayout(context);
			for(int j = 0;j < column;j++){
				EpisodeTextView item = new EpisodeTextView(context);
				// The column tag is what the focus listener copies into focusIndex.
				item.setTag(j);
				if(j == 0)
					rowLayout.addView(item,leftItemParam);
				else if(j == (column -1))
					rowLayout.addView(item,rightItemParam);
				else
					rowLayout.addView(item,itemParam);
			}
			addView(rowLayout,listParams);
		}
		
        /**
         * Clears focus from the cell at the old shared focusIndex, then requests it on the new
         * one; with one row, the cell index equals focusIndex.
         */
        public void setFocusIndex(int index) {
            SkyLogger.i("eeee", "setting focus index = " + index);
            LinearLayout prevFocusedRow = (LinearLayout) getChildAt(focusIndex / column);
            if (prevFocusedRow != null){
                EpisodeTextView prevFocusedText = (EpisodeTextView) prevFocusedRow.getChildAt(focusIndex % column);
                if (prevFocusedText != null)
                    prevFocusedText.clearFocus();
            }

            focusIndex = index;
            LinearLayout crtFocusedRow = (LinearLayout) getChildAt(focusIndex / column);
            if (crtFocusedRow != null) {
                EpisodeTextView crtFocusedText = (EpisodeTextView) crtFocusedRow.getChildAt(focusIndex);
                if (crtFocusedText != null) {
                    crtFocusedText.requestFocus();
                }
            }
        }
		
		public int getCount(){
			return count;
		}
		
		public void setFocusSwitchListener(FocusSwitchListener listener){
			if(listener != null)
				this.listener = listener;
		}
		
		/**
		 * Consumes up, left and right when the page has items and passes other keys to
		 * LinearLayout.onKeyDown.
		 */
		public boolean processKeyDown(int keyCode,KeyEvent event){
			boolean isIntercept = true;
			
			// An empty page leaves every key to the default handling.
			if(count == 0){
				isIntercept = super.onKeyDown(keyCode, event);
				return isIntercept;
			}
			
			switch(keyCode){
				// Reports type 0 to the listener, and the key is consumed.
				case KeyEvent.KEYCODE_DPAD_UP:
					if(mListener != null)
						mListener.itemOnClick(0, 0);
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Moves left within the row, or at column 0 asks the outer view for the
					// previous page, passing the row number.
					if(focusIndex != -1 && (focusIndex % column) > 0)
						setFocusIndex(focusIndex -1);//哪列左移 父类负责
					else{
						if(listener != null)
							listener.handoverFocus(this, SkyPlayerEpisodesView.Direction.LEFT, focusIndex /  column);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Moves right unless the focus is on the last item or the last column; with
					// three items and focus at 2, the key triggers a page change instead.
					if(focusIndex != -1 && focusIndex < (count - 1) && (focusIndex % column) < (column - 1))
						setFocusIndex(focusIndex + 1);//哪列右移 父类负责
					else{
						if(listener != null)
							listener.handoverFocus(this, SkyPlayerEpisodesView.Direction.RIGHT, focusIndex /  column);
					}
					break;
				default:
					isIntercept = super.onKeyDown(keyCode, event);
					break;
			}
			return isIntercept;
		}
		
		public void clearData(){
			setVisibility(INVISIBLE);
		}
		
		/**
		 * 选中播放焦点
		 * @param dataList
		 * @param itemIndex 全播放列表用户所选
		 */
		public void updateData(List<LeftListItemData> dataList,int itemIndex){
			// Null or empty lists change nothing. Otherwise cells past the item count are emptied
			// and set GONE, so a short last page shows only its items.
			if(dataList == null || dataList.size() == 0)
				return;
			
			this.count = dataList.size();
			for(int i = 0;i < row;i++){
				LinearLayout rowLayout = (LinearLayout) getChildAt(i);
				for(int j = 0;j < column;j++){
					EpisodeTextView item = (EpisodeTextView) rowLayout.getChildAt(j);
					int index = column * i + j;
					if(index < count){
						//动态适配顶格排序
						item.setText(dataList.get(index).getContent());
						item.setId(dataList.get(index).getIndex());
						item.setVisibility(VISIBLE);
					}else{
						item.setText("");
						item.setVisibility(GONE);
					}
				}
			}
			
			// Uses the same column rule as updateContent, focuses that cell, and marks it selected
			// when the chosen item's page is shown; updateContent sets both pages equal just
			// before.
			if(itemIndex < 4)
				focusIndex = itemIndex;
			else
				focusIndex = itemIndex % 4;
			
			
		    LinearLayout crtFocusedRow = (LinearLayout) getChildAt(focusIndex / column);
            if (crtFocusedRow != null) {
                EpisodeTextView crtFocusedText = (EpisodeTextView) crtFocusedRow.getChildAt(focusIndex);
                if (crtFocusedText != null) {
                    crtFocusedText.requestFocus();
                    if(subPageIndex == focusePage)
                    	 crtFocusedText.setSelected(true);
                }
			 }
			
			setVisibility(VISIBLE);
		}
		
		/**
		 * Refills the cells like updateData but does not move focus. It sets the background of the
		 * cell in the chosen item's column by whether this page holds the chosen item and whether
		 * the cell has focus.
		 */
		public void refrushData(List<LeftListItemData> dataList){
			if(dataList == null || dataList.size() == 0)
				return;
			
			this.count = dataList.size();
			SkyLogger.i("ccapi", subPageIndex+"=="+focusePage);
			for(int i = 0;i < row;i++){
				LinearLayout rowLayout = (LinearLayout) getChildAt(i);
				for(int j = 0;j < column;j++){
					EpisodeTextView item = (EpisodeTextView) rowLayout.getChildAt(j);
					int index = column * i + j;
					// The column test works because titleClickIndex holds a column, not an index
					// into the whole list.
					if(j == titleClickIndex){
						if(subPageIndex == focusePage){
							if(!item.isFocused())
								item.setBackgroundResource(R.drawable.zongyi_oldunfocuse1);
                            else
                                item.setBackgroundResource(R.drawable.zongyi_oldfocuse);
							item.setSelected(true);
						}else{
							if(!item.isFocused())
								item.setBackgroundResource(R.drawable.zongyi_oldunfocuse);
                            else
                                item.setBackgroundResource(R.drawable.zongyi_oldfocuse);
						}
						item.setPadding((int)((31/dp)), (int)((34/dp)), (int)((31/dp)), (int)((15/dp)));
					}
					
					// Texts and ids are set after the background, so the cell at the chosen column
					// is updated the same way as the others.
					if(index < count){
						//动态适配顶格排序
						item.setText(dataList.get(index).getContent());
						item.setId(dataList.get(index).getIndex());
						item.setVisibility(VISIBLE);
					}else{
						item.setText("");
						item.setVisibility(GONE);
					}
				}
			}
			setVisibility(VISIBLE);
		}
	}

	/**
	 * Flips to the previous or next page when one exists, animates the flipper, focuses the edge
	 * cell next to where focus came from, updates arrows and posts the new page number to
	 * PlayerUIControl.updateA43MenuData.
	 */
	@Override
	public void handoverFocus(View view, SkyPlayerEpisodesView.Direction direction, int index) {
		switch(direction){
			case LEFT:
				if(subPageIndex > 0){
					subPageIndex--;
					// Going from page 3 to page 2 shows child 0; the reused page keeps its old
					// cells until new data is loaded.
					GridPage page = (GridPage) pageFlipper.getChildAt(subPageIndex % 2);
					// With one row, the index passed in is 0, giving 3, the last column; the page
					// is then focused at column 3 directly.
					int focusIndex = (index + 1) * column - 1;
					Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.in_leftright);
					inAnim.setAnimationListener(new FlipPageAnimListener(page,focusIndex));
					pageFlipper.setInAnimation(inAnim);
					pageFlipper.setOutAnimation(context, R.anim.out_leftright);
					pageFlipper.setDisplayedChild(subPageIndex % 2);
					page.setFocusIndex(3);
					setArrowViewState(subPageIndex);
					Message msg = mainHandler.obtainMessage();
					msg.what = UPDATE_MSG;
					msg.arg1 = subPageIndex;
					mainHandler.sendMessage(msg);
				}
				
				break;
			case RIGHT:
				if(subPageIndex < subPageCount - 1){
					subPageIndex++;
					GridPage page = (GridPage) pageFlipper.getChildAt(subPageIndex % 2);
					SkyLogger.i("ccapi", index + " ? " + subPageIndex + " ? " + this.focusIndex);
					// With item count 3 and row 1 this gives 4, which is past the end, so it
					// becomes ((3 - 1) / 4) * 4 + 1 = 1; this value goes only to the animation
					// listener.
					int focusIndex = index * column;
					if(focusIndex >= page.getCount())
						focusIndex = (((page.getCount() - 1) / column)) * column + 1;
					Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.in_rightleft);
					inAnim.setAnimationListener(new FlipPageAnimListener(page,focusIndex));
					pageFlipper.setInAnimation(inAnim);
					pageFlipper.setOutAnimation(context, R.anim.out_rightleft);
					pageFlipper.setDisplayedChild(subPageIndex % 2);
					// Focus enters the next page at its first cell.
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
	
}
