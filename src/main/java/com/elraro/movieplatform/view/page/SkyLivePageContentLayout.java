/*
 * Shows a paged grid of live-channel items inside a FrameLayout: two SkyContentListLayout pages
 * take turns inside a SkyPageFlipper, with a classification title on top, left and right arrows, a
 * bottom menu and a filter panel layered above. A page turn starts in showNextPage or showPrePage,
 * from a grid edge or the bottom menu's PRE and NEXT, which record the direction and flip the
 * pages. The flipper's AnimListener callbacks then move myCurrentPage, place focus and set
 * animIsStop. Data arrives through setData and refreshCurrentPageData. The latter drops stale page
 * responses and hands each page to a MyThread that waits for animIsStop, then fills the page the
 * flipper shows, while the Handler updates the page counter and cuts the stored array into pages
 * of seven.
 */
package com.elraro.movieplatform.view.page;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obbetia.webSDK.webservice.live.LiveObject;
import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.metroview.BaseItemView;
import com.elraro.movieplatform.view.subview.SkyBottomMenuLayout;
import com.elraro.movieplatform.view.subview.SkyClassificationTitleLayout;
import com.elraro.movieplatform.view.subview.SkyContentListLayout;
import com.elraro.movieplatform.view.subview.SkyFilterContent;
import com.elraro.movieplatform.view.subview.SkySubTitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkyLivePageContentLayout extends FrameLayout implements SkyPageFlipper.AnimListener, SkyContentListLayout.OnTurnPageListener, SkyBottomMenuLayout.OnBottomMenuFocusChangeListener, SkySubTitleLayout.onTittleSelectedListener, SkyBottomMenuLayout.onBottomItemClickListener  {

	public SkyPageFlipper pageContent;
	/**
	 * The two pages the flipper alternates between. Their view ids, 1111 and 2222, are set in
	 * initUI and are how getCurrentPage and getNextPage tell them apart.
	 */
	public SkyContentListLayout pageLayout_1, pageLayout_2;
	private SkyClassificationTitleLayout titleLayout;
	private SkyBottomMenuLayout bottomLayout;
	private ImageView arrow_Right, arrow_Left;
	private TranslateAnimation focusAnim, unFocusAnim;
	/**
	 * False between onAnimStart and onAnimEnd. MyThread polls it from a background thread, and
	 * bottomItemClick ignores PRE and NEXT while it is false.
	 */
	public boolean animIsStop = true;
	/**
	 * Item id that had focus when the last page turn began; setTurnPageFocuseItem reads it to
	 * choose the focus on the new page.
	 */
	private int lastFocusID = -1;
	/**
	 * Grid item id saved when focus leaves the grid downward and restored by
	 * releasBottomMenuFocus; -1 means none was saved.
	 */
	private int releasPageFocusItemID=-1;
    private String NEXT_PAGE = "next_page", PREV_PAGE = "prev_page";
    /**
     * Set to NEXT_PAGE or PREV_PAGE just before a flip so requestPageData knows which way to move
     * myCurrentPage. While it is still empty, requestPageData leaves the page unchanged.
     */
    private String turnPageType = "";
    /**
     * Zero-based index of the page being shown, compared with the page index of each incoming
     * refresh.
     */
    private int myCurrentPage = 0;
    /**
     * Filled by setPageCount: the number of pages, and the item count of a partial last page,
     * which is 0 when the last page is full.
     */
    private int totlePageCount = 0, lastPageCount=-1;
    /**
     * hasTopTitle gates moving focus up into the title; hasBottomMenu gates returning focus from
     * the bottom menu.
     */
    private boolean hasTopTitle = true, hasBottomMenu = true;
    /**
     * Full item list set by setData; handler case 1 cuts pages of seven from it.
     */
    private LiveObject[] data;
    /**
     * Most recent page-loading thread; it is interrupted when a newer refresh arrives.
     */
    private MyThread thread;
    private SkyFilterContent filterMenu;
    
    private String mType = null;
    
    private int Mmargin = 0;
    
    private int w,h,item_w,item_h,rowSize,pageCount;
    
    
    private Context mContext;
    private int ItemX = 0;
    
    /**
     * These flags are static, so every instance shares one value; constructors that assign
     * isDetailList change it for all instances.
     */
    public static boolean isClickItem = false;
	
	public static boolean isClickChangePage = false;
	
	public static boolean isDetailList = false;
	
	private boolean hasDatas = false;
	
	/**
	 * True only after a subtitle selection in selected. It is passed to refreshPageData and
	 * cleared by page turns and bottom-menu clicks.
	 */
	private boolean refreshFromFilter = false;
	
	/**
	 * Builds the UI without theme settings, so the theme fields stay null and their null defaults
	 * apply wherever they are read.
	 */
	public SkyLivePageContentLayout(Context context,int w,int h,int item_w,int item_h,int row_size,int page_count) {
		super(context);
		this.w = w;
		this.h = h;
		this.item_w = item_w;
		this.item_h = item_h;
		this.rowSize = row_size;
		this.pageCount = page_count;
		this.mContext = context;
		initUI();
		ChangeFonts.changeViewFonts(this);
	}
	
	/**
	 * Also writes the shared static isDetailList.
	 */
	public SkyLivePageContentLayout(Context context,int w,int h,int item_w,int item_h,int row_size,int page_count, int margin, boolean isDetailList) {
		super(context);
		this.isDetailList = isDetailList;
		this.Mmargin = margin;
		this.w = w;
		this.h = h;
		this.item_w = item_w;
		this.item_h = item_h;
		this.rowSize = row_size;
		this.pageCount = page_count;
		this.mContext = context;
		initUI();
		ChangeFonts.changeViewFonts(this);
	}
	
	/**
	 * The only constructor that applies the theme; it resets the shared isDetailList to false.
	 * setThemeConfig must run after initUI because it configures views that initUI creates.
	 */
	public SkyLivePageContentLayout(Context context,int w,int h,int item_w,int item_h,int row_size,int page_count, String type, int margin, int itemX) {
		super(context);
		this.isDetailList = false;
		this.Mmargin = margin;
		this.ItemX = itemX;
		this.mType = type;
		this.w = w;
		this.h = h;
		this.item_w = item_w;
		this.item_h = item_h;
		this.rowSize = row_size;
		this.pageCount = page_count;
		this.mContext = context;
		initUI();
		ChangeFonts.changeViewFonts(this);
		setThemeConfig();
	}

    public void initUI() {
    	myCurrentPage = 0;
		pageContent = new SkyPageFlipper(mContext,SkyPageFlipper.LEFT_RIGHT);
		 
		// Both pages get the same size, grid shape and item type, so either one can hold any page.
		pageLayout_1 = new SkyContentListLayout(mContext,null,w,h,item_w,item_h,rowSize,pageCount,mType,Mmargin,SkyPageFlipper.LEFT_RIGHT,ItemX);
		pageLayout_2 = new SkyContentListLayout(mContext,null,w,h,item_w,item_h,rowSize,pageCount,mType,Mmargin,SkyPageFlipper.LEFT_RIGHT,ItemX);
		// getCurrentPage and getNextPage compare against these exact ids.
		pageLayout_1.setId(1111);
		pageLayout_2.setId(2222);
		pageLayout_1.setOnTurnPageListener(this);
		pageLayout_2.setOnTurnPageListener(this);
		
		List<SkyPageLayout> childs = new ArrayList<SkyPageLayout>();
		childs.add(pageLayout_1);
		childs.add(pageLayout_2);
		pageContent.setChilds(childs);
		pageContent.setFocusable(false);
		pageContent.setAnimListener(this);
		
		arrow_Right = new ImageView(mContext);
		arrow_Left = new ImageView(mContext);
		arrow_Left.setId(1234);
		arrow_Right.setId(2234);	
		// The arrows start hidden; refreshCurrentPageData shows them once the page count is known.
		arrow_Right.setVisibility(View.INVISIBLE);
		arrow_Left.setVisibility(View.INVISIBLE);
		arrow_Right.setOnClickListener(arrowListener);
		arrow_Left.setOnClickListener(arrowListener);
		arrow_Right.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.arrow_right));
		arrow_Left.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.arrow_left));

		bottomLayout = new SkyBottomMenuLayout(mContext);
		FrameLayout.LayoutParams b_p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,MoviePlatformActivity.getResolutionValue(92));
		b_p.gravity = Gravity.BOTTOM;
		b_p.bottomMargin = MoviePlatformActivity.getResolutionValue(29);
		// Hidden until setBottomMenuVisible or updataBottomMenuItem shows it; its page buttons
		// start as next-only.
		bottomLayout.setVisibility(View.GONE);
		bottomLayout.setTitleFocusChangeListener(this);
		bottomLayout.setBottomItemClickListener(this);
		bottomLayout.setPageBtnState(false, true);
		
		titleLayout = new SkyClassificationTitleLayout(mContext);
		FrameLayout.LayoutParams t_p = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(1605),FrameLayout.LayoutParams.WRAP_CONTENT);
		t_p.leftMargin = MoviePlatformActivity.getResolutionValue(160);
		t_p.topMargin = MoviePlatformActivity.getResolutionValue(60);
		titleLayout.getSubTitleLayout().setOnTittleSelectListener(this);
		addView(titleLayout,t_p);
		
		FrameLayout.LayoutParams arrow_right_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		arrow_right_params.gravity = Gravity.RIGHT | Gravity.TOP;
		arrow_right_params.topMargin = MoviePlatformActivity.getResolutionValue(550);
		arrow_right_params.rightMargin = MoviePlatformActivity.getResolutionValue(55);

		FrameLayout.LayoutParams arrow_left_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		arrow_left_params.gravity = Gravity.LEFT | Gravity.TOP;
		arrow_left_params.leftMargin = MoviePlatformActivity.getResolutionValue(55);
		arrow_left_params.topMargin = MoviePlatformActivity.getResolutionValue(550);
		// FrameLayout draws children in the order added, so the title and arrows lie under the
		// page flipper, with the bottom menu and then the filter panel on top.
		addView(arrow_Left,arrow_left_params);
		addView(arrow_Right,arrow_right_params);

		FrameLayout.LayoutParams pageContentLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addView(pageContent,pageContentLp);
		addView(bottomLayout,b_p); 
		
		filterMenu = new SkyFilterContent(mContext);
		filterMenu.setOnFilterEventListener(filterListener);
		FrameLayout.LayoutParams filter_p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		filter_p.gravity = Gravity.BOTTOM;
		addView(filterMenu,filter_p);
	}
    
    private String themeHasFilter;
    private String themeHasSearch;
    
    private String themeTitleColor;
    private String themeHasTitleShadow;
    
    private String themeSubTitleFocusColor;
    private String themeSubTitleUnfocusColor;
    
    private String themeHasSubTitleShadow;
    
    private String themePageTextColor;
    
    private String themePageItemShodow;
  
    private void setThemeConfig()
    {
        /**
         * filter
         */
        themeHasFilter = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_FILTER_ITEM);
        
        /**
         * search  title
         */
        themeHasSearch = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_SEARCH_ITEM);
        // Only the exact string "true" turns a feature on. A missing filter or search key keeps
        // that bottom-menu button visible, while a missing item-shadow key turns shadows off.
        themeTitleColor = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_TITLE_COLOR);
        themeHasTitleShadow = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_TITLE_SHADOW);
        
        themeSubTitleFocusColor = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_SUBTITLE_FOCUSE_COLOR);
        themeSubTitleUnfocusColor = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_SUBTITLE_UNFOCUSE_COLOR);
        themeHasSubTitleShadow = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_SUBTITLE_SHADOW);
        
        themePageTextColor = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_PAGE_TEXT_COLOR);
        themePageItemShodow = ThemeConfig.getConfigValue(ThemeConfig.ThemeKey.LIST_ITEM_TITLE_SHADOW);
        
        if(themeHasFilter != null)
        {
            if(themeHasFilter.equals("true"))
            {
                bottomLayout.setFilterVisible(View.VISIBLE);
            }
            else
            {
                bottomLayout.setFilterVisible(View.INVISIBLE);
            }
        }
        else
        {
            bottomLayout.setFilterVisible(View.VISIBLE);
        }
        
        if(themeHasSearch != null)
        {
            if(themeHasSearch.equals("true"))
            {
                bottomLayout.setSearchVisible(View.VISIBLE);
            }
            else
            {
                bottomLayout.setSearchVisible(View.INVISIBLE);
            }
        }
        else
        {
            bottomLayout.setSearchVisible(View.VISIBLE);
        }
        
        if(themePageItemShodow != null)
        {
            if(themePageItemShodow.equals("true"))
            {
                pageLayout_1.setChildItemThemeValue(true);
                pageLayout_2.setChildItemThemeValue(true);
            }
            else
            {
                pageLayout_1.setChildItemThemeValue(false);
                pageLayout_2.setChildItemThemeValue(false);
            }
        }
        else
        {
            pageLayout_1.setChildItemThemeValue(false);
            pageLayout_2.setChildItemThemeValue(false);
        }
         
        if(themePageTextColor != null)
        {
            bottomLayout.setPageTextColor(ThemeConfig.getThemeColor(themePageTextColor));
        }
        
        //  设置 Title
        if(themeTitleColor != null && !themeTitleColor.equals(""))
        {
            titleLayout.setTitleColor(ThemeConfig.getThemeColor(themeTitleColor));
        }
        // Subtitle colors are applied only when the shadow key and both color keys are all
        // present; otherwise the subtitle keeps its own colors.
        if(themeHasSubTitleShadow != null)
        {
            boolean hasShadow = false;
            if(themeHasSubTitleShadow.equals("true"))
                hasShadow = true;
            else
                hasShadow = false;
            if(themeSubTitleFocusColor != null && themeSubTitleUnfocusColor != null)
            {
                titleLayout.setSubTitleColor(hasShadow, ThemeConfig.getThemeColor(themeSubTitleFocusColor), ThemeConfig.getThemeColor(themeSubTitleUnfocusColor));
            }
        }
    }

    public void setBottomPageBtnState(boolean showPre,boolean showNext)
    {
    	this.bottomLayout.setPageBtnState(showPre, showNext);
    }
    
    private void initAnim(int with) {
		// Slides right by the resolution-scaled width over 150 ms, and the reverse slide takes 300
		// ms; setFillAfter keeps each animation at its end position.
		focusAnim = new TranslateAnimation(0, MoviePlatformActivity.getResolutionValue(with), 0, 0);
		focusAnim.setFillAfter(true);
		focusAnim.setDuration(150);

		unFocusAnim = new TranslateAnimation(MoviePlatformActivity.getResolutionValue(with), 0, 0, 0);
		unFocusAnim.setFillAfter(true);
		unFocusAnim.setDuration(300);
	}
    
    private boolean fromBtn;
    public void getRequestState(boolean hasData)
    {
    	// This flag decides whether focus leaving the title or the bottom menu goes into the grid
    	// or elsewhere. With no data, the page counter shows 0 of 0.
    	this.hasDatas = hasData;
    	if(!hasData)
    	{
    		bottomLayout.upPageText(0, 0);
    	}
    }
    
    public void setItemTextSize(int size)
    {
    	if(pageLayout_1!=null)
        {
    		pageLayout_1.setChildItemTextSize(size);
        }
    	if(pageLayout_2!=null)
        {
    		pageLayout_2.setChildItemTextSize(size);
        }
    }
    
    
    public void setTitleValue(ListData currentData)
    {
    	if(titleLayout != null)
    	{
    		// A list without show titles hides the subtitle row and clears hasTopTitle, so
    		// releasPageFocus_KeyUp stops sending focus up. A null list hides the whole title.
    		if (currentData != null)
    		{
    			titleLayout.setTitleValue(currentData);
    			//filter	
    			if(currentData.getShowTitle()==null || currentData.getShowTitle().size()==0)
    			{
    				hasTopTitle = false;
    				titleLayout.getSubTitleLayout().setVisibility(View.GONE);
    			}
    			else
    			{
    				hasTopTitle = true;
    				titleLayout.getSubTitleLayout().setVisibility(View.VISIBLE);
    			}
    	        
    		}
    		else
    			setTopTitleVisible(false);
    	}
    }
    
    
    public void setSideBarMenuData(ListData currentData)
    {
    	if (filterMenu!= null)
    	{
    		// A null list hides the bottom menu instead of filling the filter panel.
    		if (currentData != null)
    			filterMenu.setSideBarData(currentData);
    		
    		else
    			setBottomMenuVisible(false);
    	}
    	
    }
    
    public void setArrowViewState(boolean left,boolean right)
    {
     // The parameters are inverted: true hides that arrow and false shows it.
     if(left) 
    	 arrow_Left.setVisibility(View.INVISIBLE);
     else
    	 arrow_Left.setVisibility(View.VISIBLE);
     
     if(right)
    	 arrow_Right.setVisibility(View.INVISIBLE);
     else
    	 arrow_Right.setVisibility(View.VISIBLE);
    }

    public SkyContentListLayout getCurrentPage()
    {
    	SkyContentListLayout curentPage = null;
    	// Returns null if the flipper's current view is neither page; callers below use the result
    	// directly.
    	if(pageContent.getCurrentView().getId() == 1111)
    		curentPage = pageLayout_1;
    	else if(pageContent.getCurrentView().getId() == 2222)
    		curentPage = pageLayout_2;
    	return curentPage;
    }
    
    public void setBottomMenuVisible(boolean visible)
    {
    	this.hasBottomMenu = visible;
    	if (visible)
    		bottomLayout.setVisibility(View.VISIBLE);

    	else
    		bottomLayout.setVisibility(View.GONE);
    }
    
    public void setCurrentPageFocusItem(int id)
    {
       getCurrentPage().setItemFocus(id);
    }
    
    public void setTopTitleVisible(boolean visible)
    {
    	this.hasTopTitle = visible;
    	if (visible)
    		titleLayout.setVisibility(View.VISIBLE);
    	else
    		titleLayout.setVisibility(View.GONE);
    }
    
   private void setPageCount(int all)
   {
	    // Ceiling division. Example: 20 items with pageCount 12 give 1 full page and lastPageCount
	    // 8, so totlePageCount becomes 2; 24 items give 2 pages and 0. pageCount must be nonzero.
	    totlePageCount = all / pageCount;
	    lastPageCount = all % pageCount;
		if (lastPageCount > 0) 
		    totlePageCount++;
		Log.v("movie_platform", "lastPageCount =  " + lastPageCount);
		Log.v("movie_platform","totlePageCount =  " + totlePageCount);
   }
   
   
   public void updataBottomMenuItem(ListData currentData)
   {
	   // Shows the bottom menu and forwards the list unless the theme's filter key is present and
	   // not "true". hasBottomMenu is not changed here.
	   bottomLayout.setVisibility(View.VISIBLE);
       if(themeHasFilter != null)
       {
           if(themeHasFilter.equals("true"))
           {
        	   bottomLayout.upDataBottomMenuItem(currentData);
           }
       }
       else
       {
    	   bottomLayout.upDataBottomMenuItem(currentData);
       }
   }
   
   public int getLastClickItemId()
   {
	   return getCurrentPage().getLastClickItemId();
   }
   
    //侧边滤镜的回调接口
    SkyFilterContent.OnFilterEventListener filterListener = new SkyFilterContent.OnFilterEventListener() {

		// Applying a filter restarts at page 0 and resets the title item states; backing out of
		// the panel moves focus to bottom-menu item 1.
		@Override
		public void onFilterOnClick() {
			myCurrentPage=0;
			titleLayout.setTitleItemsState();
		}

		@Override
		public void onFilterOnBack() {
			bottomLayout.setItemFocuse(1);
		}
	}; 

	public void setData(LiveObject[] datas)
	{
		data = datas;
	}
    public void refreshCurrentPageData(LiveObject[] datas,int currentPage,int total,int focusId)
    {
    	// Any earlier loader is interrupted first, so only the newest response fills a page. A
    	// response for a page other than myCurrentPage is dropped after that interrupt, since the
    	// user has already turned the page.
    	if (thread != null)
    		thread.interrupt();
    	if (myCurrentPage != currentPage)
    	{
    		Log.v("movie_platform_lgx","myCurrentPage =  " + myCurrentPage);
    		Log.v("movie_platform_lgx","currentPage =  " + currentPage);
    		return;
    	}
    	else{
    		setPageCount(total);
    		if (totlePageCount > 1)
    		{
    			// The checks run in order, so the last one wins on the final page. Example with 3
    			// pages and currentPage 2: the middle case first shows both arrows, then the
    			// last-page case hides the right arrow and the next button.
    			if (currentPage == 0)
    			{
    				setArrowViewState(true, false);
    				bottomLayout.setPageBtnState(false, true);
    			}
    			if (currentPage != 0 && currentPage > 0)
    			{
    				setArrowViewState(false, false);
    				bottomLayout.setPageBtnState(true, true);
    			}
    			if(currentPage == totlePageCount -1)
    			{
    				setArrowViewState(false, true);
    				bottomLayout.setPageBtnState(true, false);
    			}
    		}
    		else {
    			setArrowViewState(true, true);
    			bottomLayout.setPageBtnState(false, false);
    		}
    		thread = new MyThread(datas,currentPage,total,focusId);
    		thread.start();
    	}
    }
    
    class MyThread extends Thread
    {
    	/**
    	 * Its fields are copied at construction, so a later refresh cannot change them. run waits
    	 * out any flip, then converts at most seven items and fills the page the flipper currently
    	 * shows.
    	 */
    	LiveObject[] myDatas;
    	int currentPage;
    	int totalCount;
    	int mFocusId;
    	public MyThread(LiveObject[] datas,int currentPage,int total,int focusId)
    	{
    	  myDatas = datas;
    	  this.currentPage = currentPage;
    	  this.totalCount = total;
    	  this.mFocusId = focusId;
    	}
    	@Override
    	public void run() {
    	try {
    		// Waits for the flip animation to finish, polling every 10 ms. animIsStop is cleared
    		// in onAnimStart and set in onAnimEnd and selected. An interrupt from a newer refresh
    		// ends the wait early, and the stale page data is dropped.
    		while (!animIsStop) 
	    	{
				sleep(10);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
		if(myDatas == null || myDatas.length<=0)
		{
			 handler.sendEmptyMessage(3);
			 // no data is handled like an empty page
			 if(myDatas == null)
				 myDatas = new LiveObject[0];
		}
    	// Posted to the handler so the page counter is updated on the handler's thread rather than
    	// on this background thread.
    	Message msg = handler.obtainMessage(0);
		msg.arg1 = currentPage;
		handler.sendMessage(msg);
		// A page holds at most seven items; longer arrays are cut to their first seven.
		if (myDatas.length > 7)
		{
			ListData[] datas = new ListData[7];
			for (int i = 0; i < 7; i++) {
				ListData d = new ListData(getPathObject(myDatas[i]));
				datas[i] = d;
			}
			getCurrentPage().refreshPageData(datas,currentPage,totalCount,mFocusId,refreshFromFilter);
		}
		else {
			ListData[] datas = new ListData[myDatas.length];
			for (int i = 0; i < myDatas.length; i++) {
				ListData d =  new ListData(getPathObject(myDatas[i]));
				datas[i] = d;
			}
			getCurrentPage().refreshPageData(datas,currentPage,totalCount,mFocusId,refreshFromFilter);
		}
		// Clears the field, if it still refers to this thread, so the next refresh has no thread to interrupt.
		if (thread == this)
			thread = null;
	   }
    }
    
    private MediaNode getPathObject(LiveObject o) {
    	// Maps one LiveObject to a MediaNode. Example: final_node 1 makes a FILE, and any other
    	// value makes a DIR.
    	MediaNode node = new MediaNode();
			node.id = o.id;
			if (o.final_node == 1) 
				node.fileType = MediaNode.FileType.FILE;

			else 
				node.fileType = MediaNode.FileType.DIR;
			
			node.node_type = o.node_type;

			node.name = o.name;
					
			node.images = o.images;
			
			// An image style of "h" gives horizontal, another non-null value leaves imageStyle at
			// MediaNode's default, and no style at all gives vertical.
			if (o.default_style != null && o.default_style.image != null) 
			{
				String imageStyle = o.default_style.image;
				if (imageStyle.equals("h")) 
					node.imageStyle = MediaNode.ImageStyle.horizontal;
			}
			// 普通电影类型
			else 
				node.imageStyle = MediaNode.ImageStyle.vertical;
			
			// 集数风格的缺省值
			if (node.fileType == MediaNode.FileType.FILE) {
				// 第几集
				if (o.default_style != null && o.default_style.segment != null) 
				{
					// The segment style is set only for FILE nodes. "w" gives title, a missing
					// style or segment gives digital, and any other value keeps MediaNode's
					// default.
					String segmentStyle = o.default_style.segment;
					if (segmentStyle.equals("w")) 
						node.segmentStyle = MediaNode.SegmentStyle.title;
					
				} 
				else 
					node.segmentStyle = MediaNode.SegmentStyle.digital;
			
			} 
			
			// 特殊字段：has_filter 是否有筛选，is_play 是否需要播放
			if (o.special_tags != null && o.special_tags.size() > 0)
			{
				Map<String, String> map = o.special_tags;
				if (map != null && map.size() > 0) 
				{
					if(map.containsKey("has_filter"))
					{
						// Joining with "" turns a null value into the string "null", so equals
						// never throws here. has_filter is true only for "1", and needPlay is
						// false only for "0", so a null is_play value counts as true.
						if(("" + map.get("has_filter")).equals("1"))
							node.hasFilter = true;
						else
							node.hasFilter = false;
					}
					
					if(map.containsKey("is_play"))
					{
					 if(("" + map.get("is_play")).equals("0"))
					 	node.needPlay = false;          
					 else
						node.needPlay = true; 
					}
				}
			}			
			// A non-empty superscript is stored under the extra key "tag_image_x".
			if(o.superscript != null && !"".equals(o.superscript))	node.setExtraPro("tag_image_x", o.superscript);

			// The same provider is set for every node.
			node.content_providers = "qq";
			return node;
	}
    
    public SkyContentListLayout getNextPage() 
    {
    	// Returns the page not currently shown, the one a flip brings in; null when the current
    	// view is neither page.
    	SkyContentListLayout nextPage = null;
    	if(pageContent.getCurrentView().getId() == 1111)
    		nextPage = pageLayout_2;
    	else if(pageContent.getCurrentView().getId() == 2222)
    		nextPage = pageLayout_1;
    	return nextPage;
    }

	@Override
	public boolean onAnimStart() {
		// Loaders wait while this is false. Turns made from a bottom-menu button keep focus in the
		// bottom menu: item 3 on the first page, item 2 on the last. Other turns place focus on a
		// grid item. Returns false.
		animIsStop = false;
		requestPageData();
		if(!fromBtn)
		{
			setTurnPageFocuseItem();
		}
		else {
			if (myCurrentPage == 0)
			{
				bottomLayout.setItemFocuse(3);
			}
			else if (myCurrentPage == totlePageCount -1) 
			{
				bottomLayout.setItemFocuse(2);
			}
		}
		return false;
	}
	
	private void requestPageData() 
	{
		// Moves myCurrentPage one step in the direction of turnPageType, wrapping at both ends,
		// and prepares the shown page's item slots. Example with 3 pages and lastPageCount 5: NEXT
		// from page 1 lands on the last page, so 5 slots are prepared; NEXT from page 2 wraps to 0
		// with pageCount slots.
		if (turnPageType.equals(NEXT_PAGE))
		{
			myCurrentPage +=1;
			if(myCurrentPage >= totlePageCount)
				myCurrentPage = 0;
			if((myCurrentPage + 1) == totlePageCount && lastPageCount > 0){
				getCurrentPage().initMetroLayoutItemState(lastPageCount);
			}else{
				getCurrentPage().initMetroLayoutItemState(pageCount);
			}
		}
		else if (turnPageType.equals(PREV_PAGE))
		{
			myCurrentPage -= 1;
			if(myCurrentPage < 0)
				myCurrentPage = totlePageCount - 1;
			if(myCurrentPage == totlePageCount - 1 && lastPageCount > 0){
				getCurrentPage().initMetroLayoutItemState(lastPageCount);
			}else{
				getCurrentPage().initMetroLayoutItemState(pageCount);
			}
			
		}
		Log.v("movie_platform_lgx","result  befor  !!!!myCurrentPage =  " + myCurrentPage);
		// The page counter is updated right away, before the page's data arrives.
		Message msg = handler.obtainMessage(0);
		msg.arg1 = myCurrentPage;
		handler.sendMessage(msg);
	  }
	
	private void setTurnPageFocuseItem() 
	{
		// In the two-row grid, ids run from 0 on the top row and from 10 on the bottom row. Going
		// forward, focus that left from the bottom row lands on id 10 if the new page has more
		// than six items, otherwise on 0.
		int currentItemCount = getCurrentPage().getVisibleItemCount();
		if (turnPageType.equals(NEXT_PAGE))
		{
			if(rowSize==2)
			{
				if (lastFocusID > 5)
				{
					if (currentItemCount > 6)
						getCurrentPage().setItemFocus(10);
					else 
						getCurrentPage().setItemFocus(0);
				}
				else 
				{
					getCurrentPage().setItemFocus(0);
				}
			} 
			else if (rowSize==1) 
			{
				getCurrentPage().setItemFocus(0);
			}
		}
		else if(turnPageType.equals(PREV_PAGE)) 
		{
			if (rowSize==2)
			{
				// Going back from id 0 focuses id 5, the top row's last slot, or the last item of
				// a one-row page. From id 10 it focuses the bottom row's last item: pageCount 12
				// with 9 items gives 9 + 3 = 12, and pageCount 8 with 6 items gives 6 + 5 = 11.
				// Other pageCount values leave focus unchanged.
				if(lastFocusID==0)
				{
					if (currentItemCount > 6)
						getCurrentPage().setItemFocus(5);
					else 
						getCurrentPage().setItemFocus(currentItemCount-1);
				} 
				else if (lastFocusID==10)
				{
					if (pageCount == 12) 
					{
						if (currentItemCount > 6)
							getCurrentPage().setItemFocus(currentItemCount + 3);
						else 
							getCurrentPage().setItemFocus(currentItemCount-1);
					} 
					else if (pageCount == 8) 
					{
						if (currentItemCount > 4)
							getCurrentPage().setItemFocus(currentItemCount + 5);
						else 
							getCurrentPage().setItemFocus(currentItemCount-1);
					}
				}
			}
			else if (rowSize == 1) 
			{
				getCurrentPage().setItemFocus(currentItemCount  -1);
			}
		}
	}
	
	@Override
	public boolean onAnimEnd() 
	{
		// Setting this releases any MyThread waiting in its poll loop.
		this.animIsStop = true;
		handler.sendEmptyMessageDelayed(4, 100);
		return false;
	}
	
	//右滑动翻页
	@Override
	public boolean showNextPage(int id,int currentPage,boolean fromBtn)
	{
		// Called with the focused item id when focus moves right; returning true consumes the key.
		// It flips only from the last id of a row: pageCount/2 - 1 on the top row, or lastItemID
		// on the bottom row. Example: pageCount 12 with 9 items gives bottom ids 10 to 12, so
		// lastItemID is 9 + 3 = 12. On the last page the key is consumed without a flip.
		Log.v("movieplatform_lgx","showNextPage~~!!!!!!~~~~");
		int currentPageCount = getCurrentPage().getVisibleItemCount();
	
		int lastItemID = -1;
		if (rowSize == 2)
		{
			if (pageCount == 12) 
			{
				if (currentPageCount > 6)
					lastItemID = currentPageCount + 3;
				else
					lastItemID = currentPageCount-1;
			}
			if (pageCount == 8) 
			{
				if (currentPageCount > 4)
					lastItemID = currentPageCount + 5;
				else
					lastItemID = currentPageCount-1; 
			}
			if (id == pageCount/2 -1 || id == lastItemID)
			{
				refreshFromFilter = false;
				if (currentPage == totlePageCount -1)
				{
					return true;
				}
				this.fromBtn = fromBtn;
				getNextPage().setDefultPageData();
				turnPageType = NEXT_PAGE;
				lastFocusID = id;
				VoiceHash.getHashList().clear();
				pageContent.showNextView();
				return true;
			}
		} 
		else if (rowSize ==1) 
		{
			lastItemID = currentPageCount-1;
			if(id ==lastItemID)
			{
				if(currentPage ==  totlePageCount -1)
					return true;
				refreshFromFilter = false;
				this.fromBtn = fromBtn;
				getNextPage().setDefultPageData();
				turnPageType = NEXT_PAGE;
				lastFocusID = id;
				VoiceHash.clearHash(2);
				pageContent.showNextView();
				// Message 1 cuts the slice for myCurrentPage from the stored array and refreshes
				// it.
				handler.sendEmptyMessage(1);
				return true;
			}
		}
		return false;
	}
	
	//左滑动翻页
	@Override
	public boolean showPrePage(int id,int currentPage,boolean fromBtn)
	{
		Log.v("movieplatform_lgx","~!~~~~showPrePage~!!!!~~~~");
		// Flips back only from the first column, ids 0 or 10. On page 0 it returns false, so the
		// key is not consumed. The bottom menu's PRE button passes id 0 to reach this path.
		if (id == 0 || id ==10) 
		{
			if(currentPage==0)
				return false;
			refreshFromFilter = false;
			this.fromBtn = fromBtn;
			getNextPage().setDefultPageData();
			turnPageType = PREV_PAGE;
			lastFocusID = id;
			VoiceHash.clearHash(2);
			pageContent.showPreView();
			handler.sendEmptyMessage(1);
			return true;
		}
		return false;
	}
	@Override
	public boolean releasPageFocus_KeyDown(int id)
	{
		// Saves the id only when focus leaves from the grid's lowest row: ids 10 and up when the
		// page has a second row, otherwise top-row ids up to pageCount/2 - 1. Returns false, so
		// the key is not consumed.
		int currentItemCount = getCurrentPage().getVisibleItemCount();
		if(currentItemCount > pageCount/2) 
		{
			if (id>=10) 
				releasPageFocusItemID = id;
		}
		else 
		{
			if(id<=pageCount/2 -1)
				releasPageFocusItemID = id;
		}
		return false;
	}
	
	@Override
	public boolean releasPageFocus_KeyUp(int id)
	{
		// Only top-row ids move focus up into the title, and only while the title row is shown.
		if(hasTopTitle && id <= pageCount/2 - 1)
		{
		 titleLayout.setSubTitleFocusItem(titleLayout.getSubTitleLayout().getLastFocusTitleID());
		 return true;
		}
		return false;
	}
	
	@Override
	public void releasBottomMenuFocus()
	{
		// Restores the saved grid item if it still exists on the current page, else item 0;
		// without data, focus goes to the title. Under seven items the page is one row with ids 0
		// to count-1; otherwise the last id is count + 3. Example: 9 items and saved id 14, so 14
		// > 12 and focus goes to 0.
		if(hasBottomMenu)
		{
			if(hasDatas)
			{
			 if(releasPageFocusItemID!=-1)
			 {
			  int count = getCurrentPage().getVisibleItemCount();
			  if(count < 7)
			  {
				 if(releasPageFocusItemID > count -1)
					getCurrentPage().setItemFocus(0);
				 else 
				  getCurrentPage().setItemFocus(releasPageFocusItemID);
			  }
			  else 
			  {
				 if(releasPageFocusItemID > count + 3)
					getCurrentPage().setItemFocus(0);
				 else 
				  getCurrentPage().setItemFocus(releasPageFocusItemID);
			  }
			 }
			 else 
			  getCurrentPage().setItemFocus(0);
		 }
		 else
		 {
			titleLayout.setSubTitleFocusItem(titleLayout.getSubTitleLayout().getLastFocusTitleID());
		 }
	  }
	}
	
	@Override
    public boolean enterOnKeyEvent(BaseItemView view) {
		return false;
	}

	@Override
	public void onItemFocusEvent(int id) {
	}

	@Override
	public boolean onItemOnKeyBack() {
		return false;
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * this view. Message 0 shows page arg1 of totlePageCount in the counter.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
		    {
			 case 0:
			 {
				 int curPage = msg.arg1;
				 bottomLayout.upPageText(curPage, totlePageCount);
			 }
			 break;
			 case 1:
			 {
				 LiveObject[] datas;
				 // Cuts the slice for myCurrentPage out of data, which setData must have set.
				 // Example: 17 items on page 2 give 3 * 7 = 21 > 17, so the slice holds 17 % 7 = 3
				 // items, indices 14 to 16.
				 if ((myCurrentPage+1)*7 > data.length)
				 {
				   datas = new LiveObject[data.length%7];
				   for (int i = myCurrentPage*7; i < data.length; i++) 
				   {
						    datas[i-(myCurrentPage*7)] = data[i];
					}
				 }
				  else
				  {
				 	  datas = new LiveObject[7];
				 	  for (int i = myCurrentPage*7; i < myCurrentPage*7+7; i++) 
					  {
						  datas[i-(myCurrentPage*7)] = data[i];
					  }
				  }
				
				  // The total passed is the full array length, which setPageCount uses to count
				  // pages.
				  refreshCurrentPageData(datas, myCurrentPage, data.length, -1);
			 }
			 break;
		    }
		}
	};

	@Override
	public boolean titleOnKeyDown() {
		 // Moving down from the title goes to the first grid item when there is data, otherwise to
		 // bottom-menu item 1; the key is always consumed.
		 if(hasDatas)
			 getCurrentPage().setItemFocus(0);
		 else
		 {
		   bottomLayout.setItemFocuse(1);
		 }
		return true;
	}

	@Override
	public void selected(Object data) {
		Log.v("movieplatform_lgx","titleKey == "+ titleLayout.getTitleKey());
		Log.v("movieplatform_lgx","value  == "+ (String)data);
		// A subtitle choice restarts at page 0, marks the next refresh as filter-driven and lets
		// any waiting loader proceed. It then asks UIDataApi to load the list for the title key
		// and the chosen value, which must be a String for the cast.
		refreshFromFilter = true;
		myCurrentPage = 0;
		animIsStop = true;
		UIDataApi.getInstance().moveTitle(titleLayout.getTitleKey(), (String)data);
	}

	@Override
	public void bottomItemClick(String key) {
		// Every bottom-menu click clears this. SORT does nothing, and PRE and NEXT are ignored
		// while a flip is animating.
		refreshFromFilter = false;
		if (key.equals("SEARCH")) 
			CTools.startSearch("",mContext,false);
		
		else if (key.equals("FILTER"))
		{
			filterMenu.showFilter();
		}
		else if (key.equals("SORT")) 
		{
			
		}
		else if (key.equals("PRE"))
		{
			if(animIsStop)
			 showPrePage(0, getCurrentPage().getCurrentPage(),true);
		}
		else if (key.equals("NEXT"))
		{
			if(animIsStop)
			{
			// Computes the current page's last item id the same way showNextPage does, so passing
			// it meets that method's last-item check. Example: pageCount 8 with 7 items gives 7 +
			// 5 = 12. A one-row grid uses the last index instead.
			int currentPageCount = getCurrentPage().getVisibleItemCount();
			int lastItemID = -1;
			if (pageCount == 12) 
			{
				if (currentPageCount > 6)
					lastItemID = currentPageCount + 3;
				else
					lastItemID = currentPageCount-1;
			}
			if (pageCount == 8) 
			{
				if (currentPageCount > 4)
					lastItemID = currentPageCount + 5;
				else
					lastItemID = currentPageCount-1; 
			}
			if (rowSize == 1)
				lastItemID = currentPageCount-1;
			showNextPage(lastItemID, getCurrentPage().getCurrentPage(),true);
			}
		}
	}
	
	View.OnClickListener arrowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Arrow clicks only set the shared static flag; no page turn starts here.
			isClickChangePage = true;
		}
	};
	

	public void setPageVoice(String name) {
		Log.i("ccapi","return name is:" + name);
		// Voice input goes to the filter panel while it is visible, otherwise to the title, the
		// current page and the bottom menu.
		if (filterMenu.getVisibility() == View.VISIBLE) {
			filterMenu.setonVoice(name);
		} else {
			titleLayout.setOnVoice(name);
			getCurrentPage().setContentListVoice(name);
			bottomLayout.setBottomLayoutVoice(name);
		}
	}
	
	public void setLayoutExit() {
		// With the filter panel visible, exit only hides the bottom menu; otherwise it finishes
		// the application's current activity.
		if (filterMenu.getVisibility() == View.VISIBLE) {
			setBottomMenuVisible(false);
		} else {
			MyApplication.getInstance().currentActivity().finish();	
		}
	}

	
	
}
