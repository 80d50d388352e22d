/*
 * Builds the home screen as a horizontally scrolling frame of four overlapping poster panels
 * (recommend, evaluation, channel, hot), with a top-right menu and a vendor logo laid over it.
 * Each panel reports D-pad keys through its listener interface. The listeners bring the
 * neighbouring panel to the front, move the title highlight and scroll the view. An up key hands
 * focus to the top menu along with the panel and item id, so a later down key can return there.
 * The set*Data methods hide the loading view and push list data into the panels, and the static
 * isShowMoreing flag blocks channel moves while the hot panel slides.
 */
package com.elraro.movieplatform.view.iqy.pageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.LoadingView;
import com.elraro.movieplatform.view.UIArgs;
import com.elraro.movieplatform.view.iqy.metroview.QIYSkyPageLayout;

import java.util.List;

/*
* 我的影视
* 窗口界面布局
*/
public class QIYMainPageLayout extends FrameLayout {
	private FrameLayout contentLayout;
	private ChanelLayout chanelLayout; 
	private PosterRecommendLayout recommendLayout;
	private PosterEvaluationLayout evalutionLayout;
	private PosterHotLayout hotLayout;
	private HorizontalScrollView scrollView;
	private SkyTopMenuLayout topMenuLayout;
	private Context mContext;
	private LoadingView loadingView;
	private ImageView iconView;
	/**
	 * Static, so every instance shares it. It becomes true when a slide animation starts and is
	 * cleared only when the hot panel's animation ends. While it is true, right keys and "more"
	 * clicks in the channel panel are ignored.
	 */
	public static boolean isShowMoreing=false;
	
	/**
	 * initView must run first because the focus call and updateLogo use the fields it creates.
	 * Fonts are changed only after every child view exists.
	 */
	public QIYMainPageLayout(Context context, LoadingView loadingView) {
		super(context);
		mContext = context;
		this.loadingView = loadingView;
		initView();	
		ChangeFonts.changeViewFonts(this);
		recommendLayout.setContentItemFocus(0);
		updateLogo();
	}
	
	//根据当前厂商加载对应的logo图标
	private void updateLogo() {
		// A null or empty company hides the icon and stops here, so no image is set.
		if (MyApplication.getInstance().getCompany() == null
				|| MyApplication.getInstance().getCompany().length() == 0) {
			iconView.setVisibility(View.INVISIBLE);
			return;
		} else {
			iconView.setVisibility(View.VISIBLE);
		}
		String logoStr = MyApplication.getInstance().getCompany().trim();
		// The trimmed company is compared with the UIArgs constants. The youpeng and youku cases
		// set the image source, while the iqiyi and qq cases set the background instead. Any other
		// value hides the icon.
		if (logoStr.equals(UIArgs.youpeng)) {
			iconView.setImageResource(R.drawable.logo_youpeng);
		} else if (logoStr.equals(UIArgs.youku)) {
			iconView.setImageResource(R.drawable.logo_youku);
		}else if (logoStr.equals(UIArgs.iqiyi)) {
			iconView.setBackgroundResource(R.drawable.gitv);
		}else if (logoStr.equals(UIArgs.qq)) {
			iconView.setBackgroundResource(R.drawable.qqtv);
		}
		else {
			iconView.setVisibility(View.INVISIBLE);
		}
	
	}
	
	
	/**
	 * 初始化一些视图区域
	 */
	@SuppressLint("RtlHardcoded")
	private void initView() {		
		// The content frame sits inside a scroll view so panels wider than the screen can be
		// scrolled by code. The scrollbar is hidden because scrolling happens only through
		// smoothScrollBy in the key listeners.
		scrollView = new HorizontalScrollView(mContext);
		scrollView.setHorizontalScrollBarEnabled(false);
		contentLayout = new FrameLayout(mContext);
		scrollView.addView(contentLayout);
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		//右上窗口菜单view
		topMenuLayout = new SkyTopMenuLayout(mContext);
		topMenuLayout.setCollectVisible(0);
		// Height and margins are scaled through getResolutionValue, and right gravity pins the
		// menu to the top-right corner.
		LayoutParams top_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				MoviePlatformActivity.getResolutionValue(112));
		top_p.gravity =Gravity.RIGHT ;
		top_p.rightMargin =MoviePlatformActivity.getResolutionValue(33);
		top_p.topMargin=MoviePlatformActivity.getResolutionValue(30);
		addView(topMenuLayout, top_p);
		// The content is built before the icon is added. FrameLayout draws later children on top,
		// so the logo sits above the scroll view at the top-left, since it has no gravity.
		initContentView();
		
		//加载logo图标
		iconView=new ImageView(mContext);
		LayoutParams icon_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(iconView, icon_p);
	}
	
	//刷新当前用户的信息-普通用户/VIP
	public void refreshUserItemData()
	{
		if(topMenuLayout!=null)
		{
			topMenuLayout.setUserItemValue();
		}
		
	}
	public void setUserVipState(boolean isVip)
	{
		topMenuLayout.setVipTagViewState(isVip);
	}
	//初始化内容区域里面的4个Item布局
	private void initContentView() {
		recommendLayout = new PosterRecommendLayout(mContext);
		recommendLayout.setOnRecommendItemOnKeyDownListener(recommendOnKeyListener);
		chanelLayout = new ChanelLayout(mContext);
		chanelLayout.setOnChanelItemOnKeyDownListener(chanelOnKeyListener);
		evalutionLayout=new PosterEvaluationLayout(mContext);
		evalutionLayout.setTag("evalutionLayout");
		evalutionLayout.setOnEvaluatItemOnKeyDownListener(evaluetOnKeyListener);
		hotLayout = new PosterHotLayout(mContext);
		hotLayout.setTag("hotLayout");
		hotLayout.setOnHotItemOnKeyDownListener(hotOnKeyListener);
		
		// Panels overlap. Each left margin is the previous margin plus the previous panel's
		// content width minus an overlap. For example, with a scale of 1 and a recommend width of
		// 1000, the evaluation margin is 40 + 1000 - 200 = 840.
		LayoutParams r_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		r_p.leftMargin = MoviePlatformActivity.getResolutionValue(40);
		contentLayout.addView(recommendLayout, r_p);

		LayoutParams e_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		e_p.leftMargin = r_p.leftMargin + recommendLayout.getContentWidth()
				- MoviePlatformActivity.getResolutionValue(200);
		contentLayout.addView(evalutionLayout, e_p);

		LayoutParams c_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The channel panel overlaps the evaluation panel by 130 scaled units. The same overlap is
		// reused for the hot panel and again in onAnimationEnd.
		c_p.leftMargin = e_p.leftMargin + evalutionLayout.getContentWidth()
				- MoviePlatformActivity.getResolutionValue(130);
		contentLayout.addView(chanelLayout, c_p);

		LayoutParams h_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		h_p.leftMargin = c_p.leftMargin + chanelLayout.getContentWidth()
				- MoviePlatformActivity.getResolutionValue(130);
		contentLayout.addView(hotLayout, h_p);
		
		//把推荐层设置为最前端
		recommendLayout.bringToFront();
	}
	
	//生成几个layout的点击滑动事件监听
	PosterRecommendLayout.OnRecommendItemOnKeyDownListener recommendOnKeyListener=
	      new PosterRecommendLayout.OnRecommendItemOnKeyDownListener()
	{      //向右滑动
		   @Override
		   public boolean onItemOnKeyRightEvent() {
			   // Raising the evaluation panel lets its overlapped left edge draw above the
			   // recommend panel before it takes the title highlight.
			   evalutionLayout.bringToFront();
			   evalutionLayout.setTitleFocused(true);
			   return false;
		   }
           
		   //向上滑动，控制topMenuLayout 的焦点变化
		   @Override
			public boolean onItemOnKeyUpEvent(int id)
			{
				if (topMenuLayout != null)
					topMenuLayout.setItemFocuse(1, recommendLayout,id);
			    recommendLayout.setTitleFocused(false);
			    return true;
			}
		
	};
	
	//控制推荐区域轮播图的动画
	public void setFlipperAnim(boolean isStop)
	{
		if(recommendLayout!=null)
			recommendLayout.setFlipperAnim(isStop);
		
	}
	
	//评分区域的按键事件处理
    PosterEvaluationLayout.OnEvaluatItemOnKeyDownListener evaluetOnKeyListener=
    	       new PosterEvaluationLayout.OnEvaluatItemOnKeyDownListener()
    {            //向左滑动
    	         @Override
    			public boolean onItemOnKeyLeftEvent() {
    				recommendLayout.bringToFront();
    				evalutionLayout.setTitleFocused(false);
    				recommendLayout.setTitleFocused(true);
    				return false;
    			}

    	         //向右滑动
				@Override
				public boolean onItemOnKeyRightEvent(int id) {
					chanelLayout.bringToFront();
					evalutionLayout.setTitleFocused(false);
    				recommendLayout.setTitleFocused(false);
					chanelLayout.setTitleFocused(true);
					// Item id 0 maps to channel item 0 and id 10 maps to channel item 30. Any
					// other id leaves the channel panel's item focus unchanged.
					if (id == 0)
						chanelLayout.setContentItemFocus(0);
					else if (id==10)
						chanelLayout.setContentItemFocus(30);
				
					
					// Subtracting the current offset turns a relative scroll into an absolute
					// target of 1034 scaled units. For example, at scrollX 200 with a scale of 1,
					// the view scrolls by 834.
					int curX = scrollView.getScrollX();
					scrollView
							.smoothScrollBy(MoviePlatformActivity.getResolutionValue(1034) - curX, 0);
					return true;
				}
				
	        //向上滑动的时候控制topMenuLayout的焦点变化
			@Override
			public boolean onItemOnKeyUpEvent(int id)
			{
				if(topMenuLayout!=null)
				topMenuLayout.setItemFocuse(1, evalutionLayout,id);
				evalutionLayout.setTitleFocused(false);
    			return true;
			}
	};
    //频道区域的焦点变化、层次变化以及平移动画
    ChanelLayout.OnChanelItemOnKeyDownListener chanelOnKeyListener=
    	new ChanelLayout.OnChanelItemOnKeyDownListener()
   {
   	   //向左滑动进入评分区域
   	   @Override
		public boolean onItemOnKeyLeftEvent(int id)
   	   {
   	       evalutionLayout.bringToFront();
		   chanelLayout.setTitleFocused(false);
		   evalutionLayout.setTitleFocused(true);
		   recommendLayout.setTitleFocused(true);
			// Evaluation items 0 and 10 receive focus from channel ids 0/10 and 20/30,
			// respectively. Other ids keep the current evaluation focus.
			if (id == 0 || id == 10)
				evalutionLayout.setContentItemFocus(0);
			else if (id == 20 || id == 30)
				evalutionLayout.setContentItemFocus(10);

			int curX = scrollView.getScrollX();
			// Scrolling by -curX returns the view to x = 0 from any position.
			scrollView.smoothScrollBy(0 - curX, 0);
			Log.v("mainpage", "scrollX ==  " + scrollView.getScrollX());
			return true;
   	   }
   	   
   	   //向右滑动进入热门区域，平移动画进行中时拦截按键
		@Override
		public boolean onItemOnKeyRightEvent(boolean isShow) {
			// While a slide is running, the key is consumed and no panel or title focus changes.
			if(!isShowMoreing){
				hotLayout.bringToFront();
				chanelLayout.setTitleFocused(false);
				hotLayout.setTitleFocused(true);
				return false;
			}
			return true;
		}
		
		//向上滑动，控制topMenuLayout 的焦点变化
		@Override
		public boolean onItemOnKeyUpEvent(int id)
		{
			if(topMenuLayout!=null)
			    topMenuLayout.setItemFocuse(1, chanelLayout, id);
			chanelLayout.setTitleFocused(false);
			return true;
		}

		//点击更多时热门区域的平移动画
		@Override
		public void onMoreItemClickEvent(boolean isShow, int showWidth) {
			int scrollX = scrollView.getScrollX();
			Log.v("mainpage", "scrollX ==  " + scrollX);
			// Clicks during an animation are dropped. When collapsed (isShow false), the view
			// first scrolls to at least 1500 scaled units, then the hot panel slides right by
			// showWidth over 400 ms. When expanded, it slides back left by the same width.
			if(!isShowMoreing){
				if (!isShow) {//向右展开
					if (scrollX < MoviePlatformActivity.getResolutionValue(1500)) {
						scrollView.smoothScrollBy(MoviePlatformActivity.getResolutionValue(1500)
								- scrollX, 0);
					}
					initLayoutTransAnimation(hotLayout,0,showWidth,400);
				} else {//向左收回
					initLayoutTransAnimation(hotLayout,0,-showWidth,400);
				}
			}
		}
   };

    //热门区域的按键事件
    PosterHotLayout.OnHotItemOnKeyDownListener hotOnKeyListener=
    	 new PosterHotLayout.OnHotItemOnKeyDownListener()
    {        //向左滑动，返回到频道区域
    	 @Override
			public boolean onItemOnKeyLeftEvent()
    	 {
    		 chanelLayout.bringToFront();
    		 hotLayout.setTitleFocused(false);
    		 chanelLayout.setTitleFocused(true);
    		 return false;
    	 }
    	 //向上滑动控制topMenuLayout 的焦点变化
    	 @Override
			public boolean onItemOnKeyUpEvent(int id)
    	 {
    		 if(topMenuLayout!=null)
    		      topMenuLayout.setItemFocuse(1,hotLayout,id);
    		 hotLayout.setTitleFocused(false);
    		 return true;
    	 }
    };
    
    //布局平移动画，逐个item平移，需要对单独的布局进行处理
	private void initLayoutTransAnimation(final QIYSkyPageLayout item,int x1,int x2,int duration) {
		// TranslateAnimation only moves the drawing. With fillAfter false, the panel returns to
		// its layout position at the end, and onAnimationEnd then fixes the real margin. A
		// negative x2 (collapsing) accelerates after a 150 ms delay, while a positive one
		// overshoots with tension 1.5.
		Animation transAnim = new TranslateAnimation(x1,x2, 0, 0);
		transAnim.setDuration(duration);
		if(x2<0){
			transAnim.setInterpolator(new AccelerateInterpolator());
			transAnim.setStartOffset(150);
		}else{
			transAnim.setInterpolator(new OvershootInterpolator(1.5f));
		}
		transAnim.setFillAfter(false);
		item.startAnimation(transAnim);
		transAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				// Setting the flag at start, rather than at the click, means the block covers the
				// full visible slide.
				isShowMoreing=true;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				item.clearAnimation();
				LayoutParams layout_p = (LayoutParams) item.getLayoutParams();
				// Both the evaluation and hot tags reset the margin to the channel margin plus
				// channel width minus 130 scaled units, which is the same formula as in
				// initContentView. Any other tag keeps its margin.
				if(item.getTag().equals("evalutionLayout")){
					LayoutParams c_p = (LayoutParams) chanelLayout.getLayoutParams();
					layout_p.leftMargin = c_p.leftMargin + chanelLayout.getContentWidth()
							- MoviePlatformActivity.getResolutionValue(130);
				}else if(item.getTag().equals("hotLayout")){
					LayoutParams c_p = (LayoutParams) chanelLayout.getLayoutParams();
					layout_p.leftMargin = c_p.leftMargin + chanelLayout.getContentWidth()
							- MoviePlatformActivity.getResolutionValue(130);
				}
				item.setLayoutParams(layout_p);
				item.postInvalidate();
				
				// A layout pass is requested on the content frame, the scroll view and the page so
				// the new margin takes effect and the scroll range is recomputed.
				contentLayout.requestLayout();
				contentLayout.postInvalidate();
				scrollView.requestLayout();
				scrollView.postInvalidate();
				QIYMainPageLayout.this.requestLayout();
				QIYMainPageLayout.this.postInvalidate();
				// Only the hot panel's animation clears the flag, so an evaluation animation would
				// leave it set.
				if(item.getTag().equals("hotLayout"))
					isShowMoreing=false;
			}

		});
	}

	//加载频道列表数据
	public void setChanelData(ListData list) {
		// The loading view is hidden as soon as any data call arrives, even a null list.
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
		if (list != null) {
			chanelLayout.upDataChanels(list.getLists());
		}
	}
	
	//加载3个list数据，用作普通的视图显示
	public void setOtherPostData(ListData data) {
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
		if (data != null) {
			List<ListData> subDatas = data.getLists();
			// More than 10 entries are required, and only the first 11 are used: 0–2 go to
			// recommend, 3–4 to evaluation and 5–10 to hot.
			if (subDatas == null || subDatas.size() <= 10)
				return;
			recommendLayout.refreshNomalView(subDatas.subList(0, 3));
			evalutionLayout.refreshNomalView(subDatas.subList(3, 5));
			hotLayout.refreshNomalItems(subDatas.subList(5, 11));
		}
	}
    
	//加载推荐的轮播图等item数据
	public void setRecommendFlippData(ListData list) {
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
		if (list != null) {
			recommendLayout.refreshFlippViewData(list.getLists());
		}
	}
	
	//加载热门区域的item数据
	public void setHotFlippData(ListData data) {
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
		if (data != null) {
			hotLayout.refreshPostItem(data);
		}
	}
	
}
