package com.elraro.player.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;
import com.obbetia.util.SkyScreenParams;
import com.elraro.framework.player.data.SkyPlayerListDataItem;
import com.elraro.framework.player.data.SkyPlayerListItemData;
import com.elraro.framework.player.listener.SkyPlayerUIListener;
import com.elraro.player.PlayerApplication;
import com.elraro.player.ui.view.listener.FocusSwitchListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements FocusSwitchListener so each GridPage can hand focus back through handoverFocus when a
 * key would leave its grid.
 */
@SuppressLint("HandlerLeak")
public class SkyPlayerEpisodesView extends FrameLayout implements FocusSwitchListener {
	
	/**
	 * Set lazily by getInstance and cleared by release, so the next getInstance after release
	 * builds a new view.
	 */
	private static SkyPlayerEpisodesView instance;
	
	/**
	 * Design-to-screen scale: sizes are written for a 1920-wide screen and divided by this. It is
	 * static, so every nested view of every instance reads the value set by the most recent
	 * constructor.
	 */
	public static float div ;
	/**
	 * Divisor for text sizes, div times the display density; at 1280 wide and density 1.0 it is
	 * 1.5, so a title size of 28 becomes 18.
	 */
	public static float dipDiv;
	/**
	 * Static, so the listener set on one instance is used by every instance; it receives
	 * update(page) when the shown page changes and enter(index) when a cell is clicked.
	 */
	private static SkyPlayerUIListener listeners;
	private Context context;
	private int width;
	
	/**
	 * True once initView has added this view to a parent; release clears it.
	 */
	private boolean isInit;
	/**
	 * Remainder left by the last getPageCount call, that is, the number of items on a partly
	 * filled last page.
	 */
	private int lastPageCount;
	
	/**
	 * Holds page1 as child 0 and, when there is more than one page, page2 as child 1;
	 * handoverFocus shows child subPageIndex % 2.
	 */
	private MyViewFlipper pageFlipper;
	private GridPage page1;
	private GridPage page2;
	/**
	 * Grid shape for pages built next: 2×15 for TV and 3×2 otherwise, set by updateEpisodeData.
	 * pageCount is their product, 30 or 6, and is also the page size used to count titles.
	 */
	private int row = 2;
	private int column = 15;
	private int pageCount = 30;
	private int textSize;
	
	/**
	 * Chooses numbered cells and the right-edge indexes 14 and 29 for TV, and text cells and
	 * indexes 1, 3 and 5 otherwise.
	 */
	private boolean isTv;
	private int itemSelectedBg;
	/**
	 * Set by refurshData when it gets an empty list; while true, DPAD_DOWN on a title does not
	 * move into the grid.
	 */
	private boolean dataNull;
	public LinearLayout titleLayout;
	private int titleCount = 0;
	/**
	 * Page index given when the panel was shown; refurshData highlights the current episode only
	 * while the shown page equals it.
	 */
	private int crtPage;
	/**
	 * Tags, that is positions, of the title marked as clicked and of the focused title; -1 until
	 * the first title is set.
	 */
	private int titleClickIndex = -1;
	private int titleFocusIndex = -1;
	/**
	 * Index of the current episode, from the show data; used to colour its cell and to skip enter
	 * when it is clicked again.
	 */
	private int crtIndex;
	/**
	 * Grid-position id of the focused cell, shared by both pages; it is -1 before any cell gains
	 * focus and again after focus moves up to the titles.
	 */
	private int focusIndex = -1;
	/**
	 * Number of pages and the page currently shown, both set from the title list; handoverFocus
	 * steps subPageIndex between 0 and subPageCount - 1.
	 */
	private int subPageCount = 0;
	private int subPageIndex = -1;
	/**
	 * True from the show message until the hide message, so a repeated hide does nothing.
	 */
	private boolean isVisiable;
	private int crtLeftPosition;
	private int crtRightPosition;
	
	/**
	 * Scrolls the title row sideways when it is wider than 1525/div.
	 */
	private HorizontalScrollView cgyScroll;

	/**
	 * Failure message added by updateContent for an empty list, kept so the next update can remove
	 * it.
	 */
	private TextView failText;
	
	
	/**
	 * Computes the scale before any child exists; the children are built later by initView.
	 */
	public SkyPlayerEpisodesView(Context context) {
		super(context);
		this.context = context;
		setdisplay();
	}
	
	public void setdisplay(){
		// Sizes are written for 1920 wide and divided by div. At 1280 wide, div is 1.5, so 837
		// becomes 558. Any other width gets 1920 / width.
		int width = SkySystemUtil.getDisplayWidth(null);
		div = 1920f / width;
		if(width == 1920){
			div = 1f;
		}
		// 1366 and 1280 get fixed factors instead of the quotient; 1920 / 1366 would give about
		// 1.406, so 1366 is rounded to 1.4.
		if(width == 1366){
			div = 1.4f;
		}
		if(width == 1280){
			div = 1.5f;
		}
		dipDiv = div*SkySystemUtil.getDisplayDensity(null);
		// Base cell text size: 36 at 1920 wide and density 1.0, and 24 at 1280 wide and density
		// 1.0.
		textSize = (int)(36/dipDiv);
	}
	
	
	/**
	 * Creates the shared view from SkyContext.context on first call; later calls return the same
	 * object until release.
	 */
	public static SkyPlayerEpisodesView getInstance(){
		if(instance == null){
			instance = new SkyPlayerEpisodesView(SkyContext.context);
		}
		return instance;
	}

	
	
	/**
	 * 初始化界面，创建子视图
	 * */
	public void initView(ViewGroup view){
		// Runs once per isInit. It builds the children, then adds this view to the given parent
		// hidden, anchored to the bottom, full width and 837/div high (558 at 1280 wide).
		// Everything that touches the title row or the flipper needs this to have run first.
		if(!isInit){
			createView();
			setVisibility(View.INVISIBLE);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(837/div));
			lp.gravity = Gravity.BOTTOM;
			view.addView(this, lp);
			isInit = true;
		}
	}
	
	/**
	 * Replaces the static listener for all instances.
	 */
	public  void setListener(SkyPlayerUIListener listener){
		listeners = listener;
	}
	

	/**
	 * Drops the singleton and the init flag, so getInstance creates a new view, whose first
	 * updateEpisodeData builds and attaches its own children.
	 */
	public void release(){
		if(instance != null){
			instance = null;
		}
		isInit = false;
	}
	

	/** 更新选集数据，并弹出选集界面 */
	public void updateEpisodeData(SkyPlayerListItemData data, boolean isTV) {
			
		// Builds and attaches the panel to PlayerApplication.mainLayout on first use.
		if(!isInit) initView(PlayerApplication.mainLayout);
		isTv = isTV; 
		try {
			// Set to 1 while the panel is shown and back to 0 by the hide message; a failure is
			// only printed.
			SkySystemProperties.setProperty("third.get.menuview.show", "1"); //get控制
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		// The shape must be set before the show message runs, because updateContent builds new
		// GridPages that read row and column in their constructors.
		if (isTV) {
			row = 2;
			column = 15;
			itemSelectedBg = R.drawable.player_circle_big;
		} else {
			row = 3;
			column = 2;
			itemSelectedBg = R.drawable.player_zongyi;
		}
			pageCount = row * column;
		
			// Slides the panel up from its own height below its place over 150 ms; it is made
			// visible first so the slide is seen.
			TranslateAnimation lineAnim = new TranslateAnimation(0, 0, (int)(837/div), 0);
			lineAnim.setDuration(150);
			lineAnim.setInterpolator(new AccelerateInterpolator());	
	
			setVisibility(View.VISIBLE);
			startAnimation(lineAnim);
			
			// The rebuild is posted rather than done here so it runs on the main thread after this
			// call returns, titles first and then content.
			Message msg = new Message();
			msg.obj = data;
			msg.what = 0;
			mHandler.sendMessage(msg);
	}
	
	
	/**
	 * 刷新选集内容
	 * @param contentList 选集的具体内容列表
	 */
	public void refrushContent(List<SkyPlayerListDataItem> contentList){
		// Ignored before init; otherwise posts message 1, which refills only the page currently
		// shown.
		if(isInit){
			Message msg = new Message();
			msg.obj = contentList;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
	
	
	/**
	 * 隐藏自身界面
	 */
	public void hiddenView(){
		// Posts message 2; the handler ignores it unless the panel was shown.
		if(instance != null ){
			Message msg = new Message();

			msg.what = 2;
			mHandler.sendMessage(msg);
		}
	}
	

	/**
	 * 界面创建函数
	 */
	@SuppressWarnings("deprecation")
	private void createView(){
		// All children are overlaid in this FrameLayout and placed by margins. The label sits
		// 110/div from the left and 485/div down, and the title scroll 250/div from the left and
		// 450/div down. A centred 1718/div-wide column has a top padding of 565/div, which puts
		// the divider and the grid flipper below the titles.
		Log.i("ccapi", "episode init!");
		setBackgroundResource(R.drawable.episodesbg);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		//水平居中
		LayoutParams lay = new LayoutParams((int)(1718/div), LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		addView(layout, lay);
		
		layout.setPadding(0, (int)(565/div), 0, 0);
		TextView textV = new TextView(context);
		textV.setText("选集 :");
		textV.setTextSize((int)(56/dipDiv)); 
		lay = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lay.leftMargin = (int)(110/div);
		lay.topMargin = (int)(485/div);
		addView(textV, lay);
		
		cgyScroll = new HorizontalScrollView(context);
		cgyScroll.setHorizontalScrollBarEnabled(false);
		LayoutParams lays = new LayoutParams((int)(1525/div), LayoutParams.WRAP_CONTENT);
		lays.leftMargin = (int)(250/div);
		lays.topMargin = (int)(450/div);
		addView(cgyScroll, lays);
		
		titleLayout = new LinearLayout(context);
		cgyScroll.addView(titleLayout);
		
		ImageView dividerImage = new ImageView(context);
		dividerImage.setBackgroundResource(R.drawable.divider_right_tail);
		layout.addView(dividerImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		pageFlipper = new MyViewFlipper(context);
		
		int height = (int)(390/div);
		// Flipper height is 390/div (260 at 1280 wide), with a taller 573/div only for a five-row
		// grid.
		if (row == 5) height = (int)(573/div);
		layout.addView(pageFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * 刷新标题函数
	 * @param count	集合的总条数
	 * @param index	当前页
	 */
	private void refreshEpisodeViewTitle(int count, int index) {
		// Builds one title per page, named 第N页 counting from 1. For example, 65 items at 30 per
		// page give three titles, and index selects which one is marked.
		int pageCount = getPageCount(count, this.pageCount);
		List<String> titless = new ArrayList<String>();
		for (int i = 0; i < pageCount; i++) {
			titless.add("第" + (i + 1) + "页");
		}
		updateTitle(titless, index);
	}
	
	
	/**
	 * 获得总页数
	 * @param all	集合总数
	 * @param pageSize 每页显示条目
	 * @return 总页数
	 */
	private int getPageCount(int all, int pageSize){
		// Ceiling division: 65 and 30 give 2 with remainder 5, so 3, while 60 gives exactly 2. A
		// count of 0 gives 0 pages, and updateTitle then leaves the old titles in place.
		int result = all/pageSize;
		lastPageCount = all%pageSize;
		if(lastPageCount>0) result++;
		return result;
	}
	

	
	/**
	 * 更新Title
	 * @param list 分组集合条集合
	 * @param index 当前选中项
	 */
	public void updateTitle(List<String> list,int index){
		// An empty list leaves everything as it was. Otherwise the page count, the shown page and
		// the show-time page all take their values from the list and index, and the row is rebuilt
		// with each title tagged by its position, which every findViewWithTag lookup here relies
		// on.
		if(list == null || list.size() == 0) return;
		titleCount = list.size();
		subPageCount = list.size();
		subPageIndex = index;
		crtPage = index;
		titleLayout.removeAllViews();
        for(int i = 0; i < list.size(); i++){
        	TitleTextView text = new TitleTextView(context);
        	text.setTag(i);
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	if(i != list.size()-1){
        		// A negative right margin makes neighbouring titles overlap by 40/div; the last
        		// title has none.
        		lp.rightMargin=-(int)(40/div);
        	}
        	titleLayout.addView(text, lp);
        	text.setText(list.get(i));
        }
        
        // Marks the title as clicked and then focuses it; the focus step notifies the listener
        // only if the focused page changes.
        setTitleClickIndex(index);
        // Hides the old pages until content is filled again.
        if(page1 != null) page1.clearData();
        if(page2 != null) page2.clearData();
        handleKey = true;
	}

	
	/**
	 * 获取焦点FOCUS
	 * */
	public void setTitleFocusIndex(int index){
		// Moves keyboard focus to the title at index and makes it the shown page. listeners.update
		// runs only when there was an earlier focused title and the index differs, so focusing the
		// same title again sends nothing.
		TitleTextView oldTextView = (TitleTextView) titleLayout.findViewWithTag(titleFocusIndex);
		if(oldTextView != null) oldTextView.clearFocus();
		Log.i("ccapi", "title is focuse!"+ titleFocusIndex + ">" + index);
		subPageIndex = index;
		if(titleFocusIndex != -1 && index != titleFocusIndex && listeners != null){
			listeners.update(index);
		}
		titleFocusIndex = index;
		TitleTextView textView = (TitleTextView) titleLayout.findViewWithTag(titleFocusIndex);
		if(textView != null) textView.requestFocus();	
		else{
			// An index with no title, such as one past the last, falls back to title 0; at least
			// one title must exist.
			titleFocusIndex = 0;
			TitleTextView titletext = (TitleTextView) titleLayout.findViewWithTag(titleFocusIndex);
			titletext.requestFocus();
		}
		handleKey = true;
	}
	
	public void setcurTitleFocusIndex(){
		// Re-focuses the stored title without changing the shown page or notifying the listener,
		// with the same fallback to title 0.
		TitleTextView textView = (TitleTextView) titleLayout.findViewWithTag(titleFocusIndex);
		if(textView != null) textView.requestFocus();	
		else{
			titleFocusIndex = 0;
			TitleTextView titletext = (TitleTextView) titleLayout.findViewWithTag(titleFocusIndex);
			titletext.requestFocus();
		}
	}
	

	public void setcrtTitleClickIndex(int index,int flag){
		// Restyles titles by hand without moving focus. The old clicked title goes plain (size 28,
		// alpha 0.6, no background) and the new one gets the clicked look (size 30, blue). Both
		// stored indexes move to index; this is used when a grid flip changes the page.
		TitleTextView oldTextView = (TitleTextView) titleLayout.findViewWithTag(titleClickIndex);
		if(oldTextView != null){
			oldTextView.setClicked(false);
			oldTextView.setTextSize((int)(28/dipDiv));
			oldTextView.setBackground(null);
			oldTextView.setAlpha(0.6f);
		}
		titleClickIndex = index;
		titleFocusIndex = index;
		TitleTextView textView = (TitleTextView) titleLayout.findViewWithTag(titleClickIndex);
		if(textView != null) {
			textView.setTextColor(Color.WHITE);
			textView.setAlpha(1f);
			textView.setBackgroundResource(R.drawable.player_detailtitle_blue);
			textView.setTextSize((int)(30/dipDiv));
			textView.setClicked(true);
			// Padding is set after the background because a background drawable's own padding can
			// replace the view's padding.
			textView.setPadding((int)(79/div), 0, (int)(79/div), 0);
			int width = textView.getWidth();
			Log.i("ccapi", "crt rightPositon =" + crtRightPosition+",crt leftPostion =" + crtLeftPosition+",width = "+this.width + ",crtwidth = " + width );
		}
		
	}
	
	/**
	 * 点击选中
	 * */
	public void setTitleClickIndex(int index){
		// Marks the title at index as clicked, falling back to title 0 if it does not exist, then
		// focuses it. The original index, not the fallback, is passed on, so setTitleFocusIndex
		// applies its own fallback.
		TitleTextView oldTextView = (TitleTextView) titleLayout.findViewWithTag(titleClickIndex);
		if(oldTextView != null) {
			oldTextView.setClicked(false);
			oldTextView.setTextSize((int)(28/dipDiv));
			oldTextView.setAlpha(0.6f);
		}

		titleClickIndex = index;
		TitleTextView textView = (TitleTextView) titleLayout.findViewWithTag(titleClickIndex);
		if(textView != null) textView.setClicked(true);  
		else{
			titleClickIndex = 0;
			TitleTextView titletext = (TitleTextView) titleLayout.findViewWithTag(titleClickIndex);
			titletext.setClicked(true);
		}
		setTitleFocusIndex(index);
	}
	
	
	
	/**
	 * 更新分组内容
	 * @param list  分组中所有条目列表
	 * @param index 当前选中项
	 */
	public void updateContent(List<SkyPlayerListDataItem> list,int index){
		// The failure text of an earlier empty list goes, whatever this list holds.
		if (failText != null) {
			removeView(failText);
			failText = null;
		}
		// A null or empty list only shows the failure message and returns, leaving the old pages,
		// the indexes and handleKey unchanged.
		if(list == null || list.size() == 0) 
		{
			//显示获取列表失败的UI
			TextView textV = new TextView(context);
			textV.setText("获取剧集列表失败，请稍后重试");
			SkyScreenParams.getInstence(context).settextAlpha(textV , 174, "ffffff");
			textV.setTextSize((int)(50/dipDiv)); 
			LayoutParams lay = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lay.gravity = Gravity.CENTER_HORIZONTAL;
			lay.topMargin = (int)(660/div);
			addView(textV, lay);
			failText = textV;
			return;
		}

	
		Log.i("jjj", "updating content, list size = " + list.size());
		// Each update starts from fresh pages. page1 is filled with this list, with subPageIndex
		// as its page id and the cell at index selected. page2 is created empty only when there
		// are several pages, and is filled only when a refresh arrives while it is shown.
		crtIndex = index;
		pageFlipper.removeAllViews();
		
		Log.i("jjj", "updating content, subPageCount = " + subPageCount);

		page1 = new GridPage(context);
		page1.setFocusSwitchListener(this);
		pageFlipper.addView(page1);
		
		int max = pageCount;
		max = list.size() < max ? list.size() : max;
		Log.i("jjj", "page1 ready to update, max = " + max);
		page1.updateData(list, subPageIndex,index);
		
		if(subPageCount > 1){
			page2 = new GridPage(context);
			page2.setFocusSwitchListener(this);
			pageFlipper.addView(page2);
		} 
        handleKey = true;
	}
	
	
	/**refrush show*/
	public void refrushContents(List<SkyPlayerListDataItem> list){
		// Refills only the displayed page, with subPageIndex as its page id; the hidden page keeps
		// what it had.
		GridPage currentPage = (GridPage) pageFlipper.getCurrentView();
		if (currentPage != null) 
		{
			currentPage.refurshData(list, subPageIndex);
		}
	}

	/**
	 * Gate for title keys. It is set false just before a title change and back to true at the end
	 * of setTitleFocusIndex, updateTitle or updateContent, or when a left flip animation ends.
	 * While it is false, the title key listener consumes every key.
	 */
	private boolean handleKey =true;
	private boolean onTitleKeyDown(int keyCode, KeyEvent event) {
		// Keys on the title row: UP is consumed and does nothing, DOWN enters the grid at cell 0
		// unless the last refresh was empty, LEFT and RIGHT wrap around, BACK hides, and any other
		// key goes to FrameLayout. With three titles, LEFT on 0 goes to 2 and RIGHT on 2 goes to
		// 0.
		int count = titleCount;
		boolean result = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: 
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(!dataNull){
				titleLayout.getChildAt(titleFocusIndex).clearFocus();
				GridPage currentPage = (GridPage) pageFlipper.getCurrentView();
				if (currentPage != null) currentPage.setFocusIndex(0, "b");
				cgyScroll.setScrollX(cgyScroll.getScrollX());
				cgyScroll.setScrollY(cgyScroll.getScrollY());
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (titleFocusIndex > 0 ) {		
				handleKey = false;
				setTitleClickIndex(titleFocusIndex - 1);
			}else if(titleFocusIndex == 0){
				handleKey = false;
				setTitleClickIndex(count - 1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			 if (titleFocusIndex < count - 1) {
				handleKey = false;
				setTitleClickIndex(titleFocusIndex + 1);
			}else if(titleFocusIndex == count -1){
				handleKey = false;
				setTitleClickIndex(0);
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			hiddenView();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}
	
	/** Direction */
	public static enum Direction {
		/**
		 * Passed to handoverFocus; GridPage sends LEFT, RIGHT and DOWN, and handoverFocus acts on
		 * LEFT, UP and RIGHT.
		 */
		LEFT, UP, RIGHT, DOWN
	}
	

	/**
	 * Page title with three looks: focused (light blue, size 30, opaque), clicked but not focused
	 * (blue, size 30, opaque) and plain (no background, size 28, alpha 0.6). clicked marks the
	 * page whose grid is shown.
	 */
	public class TitleTextView extends TextView {
		private boolean clicked;
		public TitleTextView(Context context) {
			super(context);
			setTextSize((int)(28/dipDiv));
			setTextColor(Color.WHITE);	
			setAlpha(0.6f);
			setSingleLine();
			setFocusable(true); 
			setClickable(true);
			setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(149/div)));
			setPadding((int)(79/div), 0, (int)(79/div), 0);
			setGravity(Gravity.CENTER);
			
			setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					TextView text = (TextView) v;
					if (hasFocus) {
						text .setTextColor(Color.WHITE);
						text.setTextSize((int)(30/dipDiv));
						text.setBackgroundResource(R.drawable.player_detailtitle_lightblue);
						text.setAlpha(1.0f);
					} else {
						if(clicked){
							text .setTextColor(Color.WHITE);
							text.setAlpha(1.0f);
							text.setTextSize((int)(30/dipDiv));
							text.setBackgroundResource(R.drawable.player_detailtitle_blue);
						}else{
							text .setTextColor(Color.WHITE);
							text.setAlpha(0.6f);
							text.setTextSize((int)(28/dipDiv));
							text.setBackground(null);
						}
					}
					
					// Re-applied because each background change can replace the padding with the
					// drawable's own.
					text.setPadding((int)(79/div), 0, (int)(79/div), 0);
					
				}
			});
			
			setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Checked before the action, so while keys are blocked both down and up events
					// are swallowed; only key-down events reach onTitleKeyDown.
					if(handleKey == false) return true;
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						Log.i("key", "title text key down");
						return onTitleKeyDown(keyCode, event);
					}
					return false;
				}
			});
			
			// A click does nothing; page changes come from focus moves.
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
		}
		
		@Override
		public void setSelected(boolean selected) {
			// Selecting means focusing. When selected, the title requests focus and takes the
			// focused look. When deselected, it clears focus and keeps the blue background only if
			// clicked, at alpha 0.6 in both cases.
			if (selected) {
				requestFocus();
				setBackgroundResource(R.drawable.player_detailtitle_lightblue);
				setAlpha(1.0f);
			} else {
				clearFocus();
				if(clicked){
					setBackgroundResource(R.drawable.player_detailtitle_blue);
				}else{
					setBackground(null);
				}
				setAlpha(0.6f);
			}				
		}
		
		
		public void setClicked(boolean clicked){
			// Only stores the flag; the look changes on the next focus change or setSelected call.
			this.clicked = clicked;
			if(!clicked){
				this.clicked = clicked;
			}
		}
	}
	
	/*****************************************title end***********************************************************************/
	
	/*******************************************content begin********************************************************************/
	
	
	public class EpisodeTextView extends TextView{
		
		private boolean isChildren;
		private Paint m_TextPaint;  
		private boolean m_bDrawSideLine;
		
		/**
		 * Grid cell whose view id is its grid position and whose tag is the data item shown, set
		 * when a page is filled. Non-TV cells, in three rows, are left-aligned with 78/div side
		 * padding.
		 */
		@SuppressLint("ClickableViewAccessibility")
		public EpisodeTextView(Context context) {
			super(context);
			isChildren = false;
			setTextSize(textSize);
			setTextColor(Color.WHITE);
			setAlpha(0.6f);
			setSingleLine();
			setEllipsize(TextUtils.TruncateAt.END);
			setMarqueeRepeatLimit(-1);
			setFocusable(true); 
			setClickable(true);
			setGravity(Gravity.CENTER);
			if(row == 3){
				setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				setPadding((int)(78/div), 0, (int)(78/div), 0);
			}

			setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					TextView tv = (TextView)v;
					if (hasFocus) {
						// Records this cell's position in the shared focusIndex, so GridPage key
						// handling continues from whichever cell last gained focus.
						focusIndex = tv.getId();
						tv.setBackgroundResource(itemSelectedBg);
						m_bDrawSideLine = true;
						tv.setAlpha(1f);
					} else {
						m_bDrawSideLine = false;
						tv.setAlpha(0.6f);
						tv.setBackground(null);
					}
					
					// Padding is re-applied after the background change, as on titles.
					if(row == 3) tv.setPadding((int)(78/div), (int)(5/div), (int)(78/div), 0);
					Log.i("eeee", "episode focus change, text = " + ((TextView)v).getText() + ", hasFocus = " + hasFocus);
				}
			});
			
			
			
			setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(event.getAction() == KeyEvent.ACTION_DOWN){
						Log.i("key", "episode text key down");
						// Every cell forwards key-down events to the page the flipper currently
						// shows.
						GridPage currentPage = (GridPage) pageFlipper.getCurrentView();
						return currentPage.processKeyDown(keyCode, event);
					}
					return false;
				}
			});
			
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TextView tv = (TextView) v;
					tv.setSelected(true);
					SkyPlayerListDataItem item = (SkyPlayerListDataItem) tv.getTag();
					// A cell of a page that its refresh has not filled yet has no item.
					if (item == null)
						return;
					Log.i("test_click", "episode text clicked, text = " + item.index);
					// Clicking the episode that is already current does not call enter.
					if (crtIndex != item.index)	
						listeners.enter(item.index);
				}
			});
			
			// Touch-down selects and focuses the cell; returning false lets the click still
			// follow.
			setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						TextView tv = (TextView) v;
						tv.setSelected(true);
						Log.i("test_click", "episode text clicked, text = " + tv.getText());
					}
					return false;
				}
			});
		}

		
		/**
		 * When isChildren is set, the text is drawn first as an outline in a dark colour with
		 * stroke 5/div, then as a white fill. Colours are written through the field rather than
		 * setTextColor, since setTextColor invalidates the view and would schedule another draw
		 * from inside onDraw.
		 */
		@Override
        protected void onDraw(Canvas canvas) {  
            m_TextPaint = getPaint();  
            if(isChildren)
            {  
                if(m_bDrawSideLine)  
                {   
                    setTextColorUseReflection(Color.parseColor("#945e00"));   
                    m_TextPaint.setStrokeWidth((int)(5f/div)); 
                    m_TextPaint.setStyle(Paint.Style.STROKE);  
                    m_TextPaint.setFakeBoldText(true);
                    super.onDraw(canvas);  
                      
                    setTextColorUseReflection(Color.WHITE);   
                    m_TextPaint.setStrokeWidth(0f);
                    m_TextPaint.setStyle(Paint.Style.FILL);  
                    m_TextPaint.setFakeBoldText(true);
                    super.onDraw(canvas);   
                }   
                else  
                {   
                    setTextColorUseReflection(Color.parseColor("#494747"));  
                    m_TextPaint.setStrokeWidth(0f);
                    m_TextPaint.setStyle(Paint.Style.FILL);  
                    m_TextPaint.setFakeBoldText(false);  
                }  
            }else{  
                if(m_bDrawSideLine)  
                {  
	                super.onDraw(canvas);  
                }  
                else  
                {  
                    super.onDraw(canvas);  
                }  
            }  
            super.onDraw(canvas);  
        }
		
		/**
		 * Sets the colour TextView draws with by writing its private mCurTextColor field, then
		 * sets the paint colour. If the field is missing, the error is printed and only the paint
		 * changes.
		 */
		private void setTextColorUseReflection(int color) {   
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
		 * 集选的 SelectedView
		 * @param selected 是否被选择
		 */
		@Override
		public void setSelected(boolean selected) {
			// When selected, the cell requests focus and takes the selected background, and its
			// focus listener then sets alpha and focusIndex. When deselected, it clears focus and
			// background.
			Log.i("ccapi", "commmm");
			
			if (selected) {
				requestFocus();
				setBackgroundResource(itemSelectedBg);
			} else {
				clearFocus();
				setBackground(null);
			}
			if(row == 3){
				setPadding((int)(78/div), (int)(5/div), (int)(78/div), 0);
				}
		          	
		}
		
	}
	
	
	/**
	 * One page of the grid: row rows of column cells, laid out once in the constructor from the
	 * outer row and column. count is the number of items shown, and getId returns the page index
	 * from the last fill instead of a view id.
	 */
	public class GridPage extends LinearLayout{
		private Context context;
		private FocusSwitchListener listener;
		private int count = 0;
		private int id;
		
		public GridPage(Context context) {
			super(context);
			this.context = context;
			createView();
		}
		
		
		private void createView(){
			setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp_row = null;
			LinearLayout.LayoutParams lp_start = null;
			LinearLayout.LayoutParams lp_center = null;
			LinearLayout.LayoutParams lp_end = null;
			
			lp_row = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Rows overlap vertically, by 30/div above and 65/div below.
			lp_row.bottomMargin=-(int)(65/div);
			lp_row.topMargin = -(int)(30/div);
			// TV cells are 197/div squares that overlap their neighbours by 42/div, with the first
			// cell shifted 30/div left. The other branch sets no centre params, so it fits only
			// the two-column shape that updateEpisodeData sets.
			if (column == 15) {
				int padding0 = -(int)(42/div);
				int padding1 = -(int)(30/div);
				lp_start = new LinearLayout.LayoutParams((int)(197/div), (int)(197/div));
				lp_start.rightMargin=padding0;
				lp_start.leftMargin = padding1;
				
				lp_center = new LinearLayout.LayoutParams((int)(197/div), (int)(197/div));
				
				lp_end = new LinearLayout.LayoutParams((int)(197/div), (int)(197/div));
				
				
				lp_center.leftMargin = padding0;
				lp_center.rightMargin = padding0;
				
				lp_end.leftMargin = padding0;
				
			} else {
				lp_start = new LinearLayout.LayoutParams((int)(936/div), (int)(165/div));
				lp_start.leftMargin = -(int)(29/div);
				lp_start.rightMargin = -(int)(49/div);
				
					
					lp_end = new LinearLayout.LayoutParams((int)(936/div), (int)(165/div));
					lp_end.leftMargin = -(int)(49/div);
					
			
			}
			
			// Also rewrites the outer page size to match this grid.
			pageCount = row*column;
			for (int i = 0; i < row; i++) {
				LinearLayout layout = new LinearLayout(context);
				for (int j = 0; j < column; j++) {
					EpisodeTextView view = new EpisodeTextView(context);
					// Row-major position id: in a 15-column grid, row 1, column 3 is 18. Focus
					// code finds a cell again with id / column and id % column.
					view.setId((column*i)+j);
					
				
						if (j == 0) layout.addView(view, lp_start);
						else if (j == column - 1) layout.addView(view, lp_end);
						else layout.addView(view, lp_center);
				}
				addView(layout, lp_row);
			}
			
		}
		
		
		/**
		 * 设置FOCUS
		 * @param index
		 */
		public void setFocusIndex(int index, String sd){
			// Moves selection from the cell at the shared focusIndex to the cell at index. For an
			// index from 0 to count, the old cell is deselected and loses focus; otherwise only
			// its background is cleared. Java division truncates, so -1 maps to row 0, column -1,
			// which has no child: nothing is selected, yet focusIndex still becomes -1.
			Log.i("eeee", "setting focus index = " + index + ">" + sd);
			Log.i("eeee", "current focus index = " + focusIndex);
			LinearLayout layout1 = (LinearLayout) getChildAt(focusIndex / column);
			if (layout1 != null) {
				EpisodeTextView oldTV = (EpisodeTextView) layout1.getChildAt(focusIndex % column);
				if (oldTV != null){
					if(index >= 0 && index <= count)
					{ 	
						oldTV.setSelected(false);
						
					}
					else{
						oldTV.setBackground(null);
					}
				}
			}
			focusIndex = index;
			LinearLayout layout = (LinearLayout) getChildAt(focusIndex / column);
			if (layout != null) {
				EpisodeTextView tv = (EpisodeTextView) layout.getChildAt(focusIndex % column);
				if (tv != null) tv.setSelected(true);
				
			}
		}
		
		
		public int getCount(){
			// Number of items filled by the last update or non-empty refresh.
			return count;
		}
		
		
		public void setFocusSwitchListener(FocusSwitchListener listener){
			// A null listener is ignored, keeping any earlier one.
			if(listener != null){
				this.listener = listener;
			}
		}
		
		
		/**
		 * 对按键按下的处理
		 * @param keyCode 被按下的标志
		 * @param event 事件处理器
		 * @return 若是已处理过，返回true；否则返回false
		 */
		public boolean processKeyDown(int keyCode, KeyEvent event){
			// An empty page passes keys to LinearLayout. UP moves a row up or, from the top row,
			// focuses the title of the shown page. LEFT from column 0 or from no focus hands over
			// with the row.
			if(count == 0) return super.onKeyDown(keyCode, event);
			
			boolean result = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				hiddenView();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:	/** 上 */
				if (focusIndex / column > 0) setFocusIndex(focusIndex - column, "t");
				else{
					if(listener != null){
						titleLayout.getChildAt(subPageIndex).requestFocus();
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:	/** 下 */
				// With 20 TV items, DOWN from 3 goes to 18, and from 7 to 19, the last item, since
				// 22 lies past it. From the last row, DOWN hands over with the column.
				if (focusIndex / column < (count - 1) / column) {
					if (focusIndex + column < count - 1) setFocusIndex(focusIndex + column, "t");
					else setFocusIndex(count - 1, "b");
				} else if (listener != null) {
					listener.handoverFocus(this, Direction.DOWN, focusIndex % column);
				}
				
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:	/** 左 */
				if (focusIndex != -1 && focusIndex % column > 0) setFocusIndex(focusIndex - 1, "t");
				else {
					if (listener != null) listener.handoverFocus(this, Direction.LEFT, focusIndex / column);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:	/** 右 */
				// RIGHT moves right within the row and within the items. Otherwise it hands over
				// only from the grid's right-edge cells, and at any other end the key is still
				// consumed.
				if (focusIndex != -1 && focusIndex < count - 1  && focusIndex % column < column - 1) setFocusIndex(focusIndex + 1, "t");
				else {
					if (listener != null) {
						if(isTv ){
							if((focusIndex ==14)||(focusIndex ==29)) listener.handoverFocus(this, Direction.RIGHT, focusIndex / column);
						}else{
							if((focusIndex ==1)||(focusIndex ==3)||(focusIndex ==5))listener.handoverFocus(this, Direction.RIGHT, focusIndex / column);
						}
						
					}
				}
				
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
			}
			
			return result;
		}
		

		
		/**
		 * 隐藏当前页
		 */
		public void clearData(){
			// Only hides the page; cells keep their text and tags.
			setVisibility(View.INVISIBLE);
		}
		
		
		/**
		 * 根据传入的集合，更新显示界面
		 * @param list 传入的集合，有内容信息保存
		 * @param index 传入界面变化的下标，页数
		 * @param crtEpisode 当前选中的条目下标
		 */
		public void updateData(List<SkyPlayerListDataItem> list, int index, int crtEpisode){
			// Fills cells row by row from list: items past the grid are ignored, and cells past
			// the list are emptied and gone. A TV cell shows index + 1, so item index 0 shows 1;
			// other cells show content. The cell at crtEpisode is selected and coloured. An empty
			// list changes nothing.
			if(list == null || list.size() == 0) return;
			
			id = index;
			int j;
			int n;
			Log.i("jjjjj", "grid page, list size = " + list.size() + ">>" + index);
			count = list.size();
			for (int i = 0; i < row; i++){
				LinearLayout  layout = (LinearLayout) getChildAt(i);
				for (j = 0; j < column; j++) {
					Log.i("jjj", "i = " + i + ", j = " + j + ", Problem occured");
					EpisodeTextView view = (EpisodeTextView) layout.getChildAt(j);
					n = column*i+j;
					if (n < count) {
						if (isTv) view.setText("" + ( list.get(n).index + 1));
						else view.setText(list.get(n).content);
						view.setVisibility(View.VISIBLE);
						view.setTag(list.get(n));
					} else {
						view.setText("");
						view.setVisibility(View.GONE);
					}
					
					if(n == crtEpisode){
						view.setSelected(true);
						view.setTextColor(Color.parseColor("#1acdef"));
						if(row == 3) view.setPadding((int)(78/div), (int)(5/div), (int)(78/div), 0);
					}
				}
			}
			setVisibility(View.VISIBLE);
		}
		
		/**
		 * 根据传入的集合，更新显示界面
		 * @param list 传入的集合，有内容信息保存
		 * @param index 传入界面变化的下标，页数
		 */
		public void refurshData(List<SkyPlayerListDataItem> list, int index){
			// An empty list sets dataNull, focuses the clicked title and hides every cell, leaving
			// count as it was. Otherwise cells are filled as in updateData, and the current
			// episode is coloured only on the page the panel opened on. Focus returns to cell 0
			// when it sits past the new list, for example focus 25 with 10 items.
			if(list == null || list.size() == 0){
				dataNull = true;
				
				titleLayout.getChildAt(titleClickIndex).requestFocus();
				for (int i = 0; i < row; i++){
					LinearLayout  layout = (LinearLayout) getChildAt(i);
					for (int j = 0; j < column; j++) {
						Log.i("jjj", "i = " + i + ", j = " + j + ", Problem occured");
						EpisodeTextView view = (EpisodeTextView) layout.getChildAt(j);
						view.setText("");
						view.setVisibility(View.GONE);
					}
				}
			}else{
				id = index;
				int j;
				int n;
				Log.i("jjjjj", "grid page, list size = " + list.size() + ">>" + index);
				count = list.size();
				dataNull = false;
				for (int i = 0; i < row; i++){
					LinearLayout  layout = (LinearLayout) getChildAt(i);
					for (j = 0; j < column; j++) {
						Log.i("jjj", "i = " + i + ", j = " + j + ", Problem occured");
						EpisodeTextView view = (EpisodeTextView) layout.getChildAt(j);
						n = column*i+j;
						if (n < count) {
							if (isTv) view.setText("" + ( list.get(n).index + 1));
							else view.setText(list.get(n).content);
							view.setTag(list.get(n));
							view.setVisibility(View.VISIBLE);
						} else {
							view.setText("");
							view.setVisibility(View.GONE);
						}
						
						if(subPageIndex ==crtPage){
							if(n == crtIndex){
								view.setTextColor(Color.parseColor("#1acdef"));
							}else{
								view.setTextColor(Color.WHITE);
							}
						}else{
							view.setTextColor(Color.WHITE);
						}
						
						if(row == 3) view.setPadding((int)(78/div), (int)(5/div), (int)(78/div), 0);
					}
				}
				if(focusIndex > (list.size()-1)){
					setFocusIndex(0, "w");
				}
				setVisibility(View.VISIBLE);
			}
		}


		/**
		 * Page index from the last fill, 0 before any.
		 */
		@Override
		public int getId() {
			return id;
		}
	}
	
	
	/**
	 * Used only for left flips: it blocks title keys while the page slides in, then marks the
	 * page's title and focuses the target cell.
	 */
	public class FlipPageAnimListener implements Animation.AnimationListener{
		
		private GridPage page;
		private int index;
		
		public FlipPageAnimListener(GridPage page, int index) {
			this.page = page;
			this.index = index;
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
			// The title is restyled at the end of a left flip, while a right flip restyles it at
			// once.
			setcrtTitleClickIndex(subPageIndex,0);
			page.setFocusIndex(index, "y");
			handleKey = true;
		}
		
	}
	
	/**
	 * Called by a GridPage when a key leaves its grid. LEFT and RIGHT step subPageIndex within the
	 * pages, report the new page through update, show flipper child subPageIndex % 2 and focus the
	 * same row on the new page. LEFT takes the last cell of that row, for example 29 for row 1 of
	 * a 15-column grid, and RIGHT takes the first, 15; here row is the parameter, not the field.
	 * At the first or last page nothing happens. UP clears cell focus and focuses the title; DOWN
	 * does nothing.
	 */
	@Override
	public void handoverFocus(View view, Direction direction, int row) {
		GridPage gridPage;
		switch(direction){
		case LEFT:
				if (subPageIndex > 0) {
					subPageIndex--;
					listeners.update(subPageIndex);
					gridPage = (GridPage) pageFlipper.getChildAt(subPageIndex%2);
					int nextPage = (row + 1) * column - 1;
					Animation inLeftRightAnim = AnimationUtils.loadAnimation(context, R.anim.in_leftright);
					inLeftRightAnim.setAnimationListener(new FlipPageAnimListener(gridPage, nextPage));
					pageFlipper.setInAnimation(inLeftRightAnim);
					pageFlipper.setOutAnimation(context, R.anim.out_leftright);
					pageFlipper.setDisplayedChild(subPageIndex%2);
					gridPage.setFocusIndex(nextPage, "a");
				}
			break;
		case UP:
			gridPage = (GridPage) pageFlipper.getCurrentView();
			gridPage.setFocusIndex(-1, "o");
			titleLayout.getChildAt(titleFocusIndex).requestFocus();
			break;
		case RIGHT:
			 if (subPageIndex < subPageCount - 1) {
					subPageIndex++;
					listeners.update(subPageIndex);
					gridPage = (GridPage) pageFlipper.getChildAt(subPageIndex%2);
					setcrtTitleClickIndex(subPageIndex,0);
					int nextPage = row * column;
					Animation inLeftRightAnim = AnimationUtils.loadAnimation(context, R.anim.in_rightleft);
					pageFlipper.setInAnimation(inLeftRightAnim);
					pageFlipper.setOutAnimation(context, R.anim.out_rightleft);
					pageFlipper.setDisplayedChild(subPageIndex%2);
					gridPage.setFocusIndex(nextPage, "c");
				}
			break;
		case DOWN:
			break;
		}
	}
	
	/**
	 * Flipper that stops flipping, instead of letting the exception propagate, when detaching from
	 * the window throws IllegalArgumentException.
	 */
	public class MyViewFlipper extends ViewFlipper{

		public MyViewFlipper(Context context) {
			super(context);
		}
		@Override
		protected void onDetachedFromWindow() {
			try {
				super.onDetachedFromWindow();
			} catch (IllegalArgumentException e) {
				stopFlipping();
			}
		}
	}
	/*******************************************************content end*********************************************************************/
	

	/**
	 * EpisodesView中消息处理函数
	 */
	Handler mHandler = new Handler(Looper.getMainLooper())
	{
		// Runs on the main looper, so posted work happens on the UI thread in posting order.
		// Message 0 rebuilds the titles before the content because updateTitle sets subPageIndex
		// and subPageCount, which updateContent uses for the page id and to decide whether to
		// create page2. Message 2 sets the property back to 0, starts a 150 ms slide down by the
		// panel's height and sets the view GONE.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			//更新界面
			case 0:
				
				Log.i("ccapi", "episodes is shown!");
				isVisiable = true;
				SkyPlayerListItemData data = (SkyPlayerListItemData) msg.obj;
				refreshEpisodeViewTitle(data.total_count, data.current_page);
				updateContent(data.dataList, data.current_index);
				break;
				
			case 1:
				Log.i("ccapi", "episodes is refrush!");
				List<SkyPlayerListDataItem> list = (List<SkyPlayerListDataItem>) msg.obj;
				refrushContents(list);
				break ;
				
				//隐藏
			case 2:
				Log.i("ccapi", "episodes is GONE!");
				if(isVisiable){
					isVisiable = false;
					try {
						SkySystemProperties.setProperty("third.get.menuview.show", "0");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					TranslateAnimation lineAnim = new TranslateAnimation(0, 0, 0, (int)(837/div));
					lineAnim.setDuration(150);
					lineAnim.setInterpolator(new AccelerateInterpolator());
					startAnimation(lineAnim);
					setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
}
