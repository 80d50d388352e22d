/*
 * Builds a channel page as a grid of item views filled in groups of four, where index 7 holds a
 * "more" tile that shows or hides the items after it. upDataChanels sizes the grid from the data,
 * then setContentView places or trims the views. initUI creates any views still missing, and the
 * data is then bound to them, with entries from index 7 onward shifted one slot past the more
 * tile. Clicking the more tile recomputes contentWidth, resizes metroLayout and runs
 * showOtherItems to animate the hidden items in or out. The key listener reports D-pad presses
 * that leave the grid's edges to the registered listener.
 */
package com.elraro.movieplatform.view.iqy.pageview;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.view.iqy.metroview.ChanelItemView;
import com.elraro.movieplatform.view.iqy.metroview.QIYSkyPageLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChanelLayout extends QIYSkyPageLayout{
	
	/**
	 * Callbacks for D-pad presses that leave the grid and for more-tile clicks; the boolean each
	 * key callback returns becomes the key listener's consumed flag.
	 */
	public interface OnChanelItemOnKeyDownListener {
		boolean onItemOnKeyUpEvent(int id);
		boolean onItemOnKeyLeftEvent(int id);
		boolean onItemOnKeyRightEvent(boolean isShowMore);
		void onMoreItemClickEvent(boolean isShowMore,int position);
	}
	
	private Context mContext;
	private TextView titleView;
	private List<ChanelItemView> chanelItems;
	private OnChanelItemOnKeyDownListener mListener;
	
	private int big_width = MoviePlatformActivity.getResolutionValue(350);
	private int big_high = MoviePlatformActivity.getResolutionValue(170);//170
	private int small_width = MoviePlatformActivity.getResolutionValue(170);//170
	private int small_high = MoviePlatformActivity.getResolutionValue(170);//170
	private int dataSize = 0;//item个数
	/**
	 * Indices 0-3 and 12-15 are groups 0 and 3, so those two columns are drawn wide; this is why
	 * the widths count two big columns once there are four or more groups.
	 */
	private List<Integer> big_position = Arrays.asList(0,1,2,3,12,13,14,15);//实际位置参照ITEM计算方式
	private Integer[] itemBgIDs = { R.drawable.chanel_item_1, R.drawable.chanel_item_2,
									R.drawable.chanel_item_3, R.drawable.chanel_item_4,
									R.drawable.chanel_item_5, R.drawable.chanel_item_6,
									R.drawable.chanel_item_7, R.drawable.chanel_item_8 };
	
	private int  more_position = 7;//默认的更多图标的位置为7
	private int marginSize = MoviePlatformActivity.getResolutionValue(11);
	private boolean isShowMore = false;//更多模块是否展开（用于判断item是否显示）
	
	private int contentWidth = 0;//整个频道的长度
	
	private boolean refreshFirst = true;//判断是否为第一次加载数据
	
	public ChanelLayout(Context context) {
		super(context);
		this.mContext = context;
		initTitleView();
	}
	
	public void setOnChanelItemOnKeyDownListener(OnChanelItemOnKeyDownListener listener) {
		mListener = listener;
	}
	
	/**
	 * 设置频道总长度
	 * @param isShowMore 是否展开更多图标
	 */
	private void setContentParams(boolean isShowMore) {
		// Columns are dataSize/4 rounded up, and 220 scaled units are added in every case.
		// Example: 10 channels give dataSize 11 and 3 columns, so the expanded width is
		// big_width+2*small_width+2*marginSize+220; the collapsed width is always one big and one
		// small column.
		if (isShowMore) {
			int cols = dataSize%4==0?dataSize/4:dataSize/4+1;
			if (cols>=4) {
				contentWidth = big_width*2+(cols-2)*small_width
						+(cols-1)*marginSize+MoviePlatformActivity.getResolutionValue(220);
			}else{
				contentWidth = big_width+(cols-1)*small_width
						+(cols-1)*marginSize+MoviePlatformActivity.getResolutionValue(220);
			}
		}else{
			contentWidth = big_width+small_width+marginSize+MoviePlatformActivity.getResolutionValue(220);
		}
	}
	
	private void setMetroLayoutParams() {
		LinearLayout.LayoutParams l_p = new LinearLayout.LayoutParams(
				contentWidth,
				MoviePlatformActivity.getResolutionValue(1080));
		metroLayout.setLayoutParams(l_p);
	}
	
	/**
	 * 获取点击更多图标后展开的宽度
	 */
	public int getShowModelWidth() {
		// Returns the expanded width minus the collapsed width from setContentParams. Example:
		// dataSize 17 gives 5 columns, so expanded 2*big+3*small+4*margin+220 against collapsed
		// big+small+margin+220 leaves big+2*small+3*margin. Fewer than three columns return 0.
		int showWidth = 0;
		int cols = dataSize%4==0?dataSize/4:dataSize/4+1;
		if (cols>2) {
			if (cols>=4) {
				showWidth = big_width+(cols-3)*small_width
						+(cols-2)*marginSize;
			}else{
				showWidth = small_width+marginSize;
			}
		}
		return showWidth;
	}
	
	public int getContentWidth() {
		return contentWidth;
	}
	
	public void upDataChanels(List<ListData> chanels){
		if (chanels!=null) {
			int chanelSize = chanels.size();
			// Past seven entries, one extra slot is reserved for the more tile at index 7, so 8
			// channels become 9 views.
			if (chanelSize>more_position) {
				dataSize = chanelSize+1;//如果数据源长度大于默认更多图标的位置则数组个数多一个
			}else{
				dataSize = chanelSize;
			}
			
			// chanelItems is created only here, on the first call, and setContentView and initUI
			// both read it, so upDataChanels must run before either of them.
			if (refreshFirst) {
				chanelItems = new ArrayList<ChanelItemView>();
			}
			
			setContentView();
			
			// Entries before index 7 bind to the slot with the same index; later entries bind one
			// slot further on, skipping the more tile, so channel 7 goes to view 8.
			for(int i = 0; i < chanels.size(); i ++){
				if(i<more_position){
					chanelItems.get(i).setItemData(chanels.get(i));
				}else if(i>=more_position ){
					chanelItems.get(i+1).setItemData(chanels.get(i));
				}
			}
			refreshFirst = false;
		}
	}
	
	@Override
	public void setContentView() {
		metroLayout.cleanContainer();
		metroLayout.setSize(4, marginSize, 267);
		metroLayout.setFocusable(false);
		initUI();
		
		/**
		 * 通过判断刷新的数据元是否大于当前数据元来判断刷新操作
		 * 来进行一些添加或者移除ITEM的动作
		 */
		if (!refreshFirst) {//非第一次加载
			// The child count minus one is taken as the number of item views already placed, which
			// matches the i+1 used when removing children below.
			int currentCount = metroLayout.getChildCount()-1;
			if (currentCount!=dataSize) {
				if (currentCount<dataSize) {
					// New views beyond index 7 start hidden, as on the first load, until the more
					// tile expands them.
					for(int i = currentCount; i < dataSize; i ++) {//添加itemView
						metroLayout.addSubView(chanelItems.get(i), i%4, i/4);
						if (i>more_position) {
							chanelItems.get(i).setVisibility(View.INVISIBLE);//隐藏
						}
						chanelItems.get(i).setOnKeyListener(mOnKeyListener);
					}
				}
				else if (currentCount>dataSize){
					// Trims from the end so lower indices stay valid, and drops both the cached
					// view and its child in metroLayout.
					for(int i = currentCount-1; i >= dataSize; i --) {//移除itemView
						if (chanelItems.size()>i) {
							chanelItems.remove(i);
						}
						if (metroLayout.getChildCount()>i+1) {
							metroLayout.removeViewAt(i+1);
						}
					}
				}
			}
		}else if (refreshFirst) {//第一次直接添加
			for(int i = 0; i < dataSize; i ++) {//添加itemView
				// Each view goes to cell (i%4, i/4), the same grouping the width code counts as
				// columns; index 9, for example, lands in group 2, slot 1.
				metroLayout.addSubView(chanelItems.get(i), i%4, i/4);
				if (i>more_position) {
					chanelItems.get(i).setVisibility(View.INVISIBLE);//隐藏
				}
				chanelItems.get(i).setOnKeyListener(mOnKeyListener);
			}
		}
	}
	
	private void initTitleView() {
		metroLayout.removeAllViews();
		metroLayout.cleanContainer();
		titleView = new TextView(mContext);
		titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(60));
		titleView.setText(R.string.iqy_title_chanel);
		setTitleFocused(false);
		metroLayout.addTitleView(titleView);
		setContentParams(false);//默认是收起更多模块的宽度
		setMetroLayoutParams();
	}

	@Override
	public void setTitleFocused(boolean isfocused) {
		if (isfocused) {
			// r, g and b are hex strings parsed in base 16. Focused text is opaque, while
			// unfocused text uses alpha 153, about 60%.
			titleView.setTextColor(Color.argb(255, Integer.valueOf(r, 16),Integer.valueOf(g, 16), Integer.valueOf(b, 16)));
		} else {
			titleView.setTextColor(Color.argb(153, Integer.valueOf(r, 16),Integer.valueOf(g, 16), Integer.valueOf(b, 16)));
		}
	}

	@Override
	public void refreshPageData() {
		
	}

	@Override
	public void initUI() {
		// Starts at the current list size, so views kept from an earlier load are reused and only
		// new slots are created.
		for (int i = chanelItems.size(); i < dataSize; i++) {
			ChanelItemView itemView ;
			if (containD(i)) {
				itemView = new ChanelItemView(mContext, big_width, big_high,
						ChanelItemView.TYPE_BIG);
				// Big positions 0-3 take backgrounds 0-3, and positions 12-15 take backgrounds 4-7
				// through i-8.
				if (i<10) {
					itemView.setContentBg(itemBgIDs[i]);					
				}else{
					itemView.setContentBg(itemBgIDs[i-8]);					
				}
			}else if (i==more_position) {
				itemView = new ChanelItemView(mContext, small_width, small_high,
						ChanelItemView.TYPE_SMALL);
				itemView.setContentBg(R.drawable.chanel_more_item);
				itemView.setMoreItemText(true);//收起显示'更多频道'
				// Only the more tile gets the click listener that toggles expansion.
				itemView.setOnClickListener(clickListener);
			}else{
				itemView = new ChanelItemView(mContext, small_width, small_high,
						ChanelItemView.TYPE_SMALL);
				itemView.setContentBg(R.drawable.chanel_nomal_item);
			}
			chanelItems.add(itemView);
		}
		
	}
	
	@Override
	public void setContentItemFocus(int id) {
		metroLayout.setFocusItem(id);
	}
	

	View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean returnValue = false;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					//边界限制
					if (mListener!=null&&v.getId()<(dataSize%4==0?dataSize/4:dataSize/4+1)) {
						returnValue = mListener.onItemOnKeyUpEvent(v.getId());
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					//边界限制
					if (isShowMore) {
						int cols = dataSize%4==0?dataSize/4:dataSize/4+1;
						if (mListener!=null
								&&(v.getId()==cols-1||v.getId()==cols+10-1
								||v.getId()==cols+20-1||v.getId()==cols+30-1))
						returnValue = mListener.onItemOnKeyRightEvent(isShowMore);
					}else{
						if (!isShowMore) {
							if (mListener!=null&&
								(v.getId()==1||v.getId()==11||v.getId()==21||v.getId()==31)) 
								returnValue = mListener.onItemOnKeyRightEvent(isShowMore);
						}
						
					}

					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					//边界限制
					if (mListener!=null&&(v.getId()==0
							||v.getId()==10||v.getId()==20||v.getId()==30))
					returnValue = mListener.onItemOnKeyLeftEvent(v.getId());
					break;
				default:
					break;
				}
			}
			return returnValue;
		} 

	};
	
	/**
	 * 是否属于大的item
	 */
	private boolean containD(int i){
		return big_position.contains(i);
	}
	
	/**
	 * 展开或收起更多频道时的动画
	 */
	private void showOtherItems(final boolean isShow,int duration) {
		// 动画平滑处理
		int size = dataSize-more_position-1;
		// The loop runs only when at least one item follows the more tile, so the divisions by
		// size never see zero.
		for (int i = more_position+1; i < dataSize; i++) {

			int startX,startY;
			// Each item starts at the more tile's cell, row 3 of column 1. startX shifts it left
			// by the columns in between, and startY shifts it down by (3-row) tile heights plus
			// margins; index 8, in row 0, starts three heights and three margins lower.
			if (i<12) {
				startX = marginSize+small_width;//第二列
			}else if (i>11&&i<16) {
				startX = marginSize*2+small_width+(big_width+small_width)/2;//第二个小尺寸
			}else{
				startX = marginSize*(i/4-1)+small_width*(i/4-2)+big_width;
			}
			startY = small_high*(3-i%4)+marginSize*(3-i%4);
			final ChanelItemView view = chanelItems.get(i);
			view.setVisibility(View.VISIBLE);

			AnimationSet animset = new AnimationSet(false);
			animset.setFillAfter(true);

			TranslateAnimation transAnimation;
			ScaleAnimation scaleAnim;
			Interpolator interpolator;
			// 根据收起或者展开定义动画样式
			if (isShow) {
				
				interpolator = new OvershootInterpolator(1.5f);
				transAnimation = new TranslateAnimation(-startX, 0,
						startY, 0);
				// Each later item starts (i-8)*200/size ms after the first, so the staggered start
				// delays stay below 200 ms.
				transAnimation.setStartOffset((i-(more_position +1))*200/size);
				transAnimation.setDuration(duration);
				transAnimation.setInterpolator(interpolator);
				transAnimation.setFillAfter(true);

				scaleAnim = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setStartOffset((i-(more_position +1))*200/size);
				scaleAnim.setDuration(duration);
				scaleAnim.setInterpolator(interpolator);
				scaleAnim.setFillAfter(true);
				//开启点击事件与获取焦点
				view.setClickable(true);
				view.setFocusable(true);
			} else {
				interpolator = new AccelerateInterpolator();
				// Collapse runs the path in reverse toward the more tile, and fillAfter keeps the
				// shrunk, shifted state once the animation ends.
				transAnimation = new TranslateAnimation(16, -startX,-16, startY);
				transAnimation.setStartOffset((i-(more_position +1))*200/size);
				transAnimation.setDuration(duration);
				transAnimation.setInterpolator(interpolator);
				transAnimation.setFillAfter(true);
				
				scaleAnim = new ScaleAnimation(1f, 0.0f, 1f, 0.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnim.setStartOffset((i-(more_position +1))*250/size);
				scaleAnim.setDuration(duration);
				scaleAnim.setInterpolator(interpolator);
				scaleAnim.setFillAfter(true);
				//设置不可点击获取焦点
				view.setClickable(false);
				view.setFocusable(false);
			}
			animset.addAnimation(scaleAnim);
			animset.addAnimation(transAnimation);
			view.startAnimation(animset);
			
			/**
			 * 给最后一个加上动画监听
			 * isShow是否展开
			 */
			if (i == dataSize-1) {
				// Only the last item's set gets a listener. On collapse it moves focus to the more
				// tile when the animation starts, and it resizes metroLayout when the animation
				// ends, because the click handler updates contentWidth before collapsing but
				// leaves the resize until this point.
				animset.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						if (!isShow) {
							chanelItems.get(more_position).requestFocus();//控件抢占焦点
						}
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						if (!isShow) {
							setMetroLayoutParams();//收起更多模块重置样式大小
						}
					}
				});
			}
		}
	}

	/**
	 * 更多频道按钮点击关联事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//频道内容刷新完毕才可以点击展开
			if (!QIYMainPageLayout.isShowMoreing) {
				//通知主页联动
				if (mListener!=null) {
					// The listener receives the state from before the toggle and the width change
					// from getShowModelWidth.
					mListener.onMoreItemClickEvent(isShowMore,getShowModelWidth());
				}
				
				Log.v("mainpage", "isShowMore ==  "+isShowMore);
				if (!isShowMore) {//收起状态
					//显示整个窗口
					setContentParams(true);
					setMetroLayoutParams();
					showOtherItems(true,300);
					isShowMore = true;
					chanelItems.get(more_position).setMoreItemText(false);//展开显示'收起'
				}else if (isShowMore) {//展开则收起
					//缩小窗口
					setContentParams(false);
					showOtherItems(false,300);
					isShowMore = false;
					chanelItems.get(more_position).setMoreItemText(true);//收起显示'更多频道'
				}
			}

		}
	};


}
