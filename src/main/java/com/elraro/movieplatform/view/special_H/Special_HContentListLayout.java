/*
 * One grid page of item views inside the flipper. setContentView, run from the constructor,
 * creates pageCount items and places them in metroLayout, either as a single row or as a row of
 * three with the rest below. Data and hide counts arrive through refreshPageData,
 * initSpecialLayoutItemState and initMetroLayoutItemState, which post to handler so metroLayout is
 * changed on the main thread. Edge keys become showNextPage or showPrePage calls on the listener;
 * when no turn happens, focus is moved by one id.
 */
package com.elraro.movieplatform.view.special_H;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.ArrayList;
import java.util.List;

public class Special_HContentListLayout extends SpecialPage_HLayout implements SpecialItem_HView.OnMouseHoverChangeListener {

	private Context mContext;
	private List<SpecialItem_HView> itemViews;
	/**
	 * currentPage is the page index last given to refreshPageData and is passed back to the
	 * listener on each turn key.
	 */
	private int rowSize = 0, pageCount,currentPage;
	private OnTurnPageListener listener;

	public interface OnTurnPageListener {
		public boolean showNextPage(int FocesID, int currentPage);

		public boolean showPrePage(int FocesID, int currentPage);
	}

	public Special_HContentListLayout(Context context, int w, int h, int size, int size2) {
		super(context, w, h);
		mContext = context;
		rowSize = size;
		pageCount = size2;
		// rowSize and pageCount must be set before this call, because initUI loops over pageCount.
		setContentView();
		ChangeFonts.changeViewFonts(this);
	}

	public void setOnTurnPageListener(OnTurnPageListener listener) {
		this.listener = listener;
	}

	@Override
	public void initUI() {
		itemViews = new ArrayList<SpecialItem_HView>();
		for (int i = 0; i < pageCount; i++) {
			itemViews.add(new SpecialItem_HView(mContext,
					MoviePlatformActivity.getResolutionValue(692),
					MoviePlatformActivity.getResolutionValue(410)));
			itemViews.get(i).setMouseHoverChangeListener(this);
			// Each item starts with an empty ListData until real data is applied.
			itemViews.get(i).setViewClickEvent(new ListData());
			itemViews.get(i).setOnKeyListener(onKeyListener);
			itemViews.get(i).setVisibility(View.VISIBLE);
		}
	}

	View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 翻页动画进行中时按键直接被消费
			boolean isShow = true;
			// isKeyEffective is false during a flipper slide; isShow then stays true and the key
			// is consumed.
			if (Special_HFlipper.isKeyEffective) {
				if ((keyCode == 765 || keyCode == 738) && listener != null
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					isShow = listener.showNextPage(v.getId(),
							currentPage);
					// When the listener declines to turn, focus moves to the neighbouring id; this
					// needs metroLayout to have a focused child.
					if (!isShow) {
						int focusId = metroLayout.getFocusedChild()
								.getId();
						metroLayout.setFocusItem(focusId + 1);
					}
				} else if ((keyCode == 764 || keyCode == 732) && listener != null
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					isShow = listener.showPrePage(v.getId(),
							currentPage);
					if (!isShow) {
						int focusId = metroLayout.getFocusedChild()
								.getId();
						metroLayout.setFocusItem(focusId - 1);
					}
				} else {
					// DPAD left and right return the listener's result directly; any other key or
					// action returns false so default handling applies.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:
							Log.v("movieplatform_lgx", "key left   id == "
									+ v.getId());
							return listener.showPrePage(v.getId(), currentPage);
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							Log.v("movieplatform_lgx", "key right   id == "
									+ v.getId());
							return listener.showNextPage(v.getId(), currentPage);
						}
					}
					isShow = false;
				}
			}
			return isShow;
		}
	};

	public void initSpecialLayoutItemState(final int size) {
		// Handled by case 1, which passes arg1 as the item count to hindNoDataItem.
		Message msg = handler.obtainMessage(1);
		msg.arg1 = size;
		handler.sendMessage(msg);
	}

	@Override
	public void setContentView() {
		metroLayout.removeAllViews();
		metroLayout.cleanContainer();
			metroLayout.setSize(rowSize);
			metroLayout.setFocusable(false);
		initUI();
		// With rowSize 2 and pageCount 6, items 0 to 2 go to row 0 and items 3 to 5 go to row 1 at
		// columns 0 to 2. Row size 2 needs pageCount of at least 3, and any other rowSize places
		// no items.
		if (rowSize == 1) {
			for (int i = 0; i < pageCount; i++) {
				metroLayout.addSubView(itemViews.get(i), 0, i);
			}
		} else if (rowSize == 2) {
			for (int i = 0; i < 3; i++) {
				metroLayout.addSubView(itemViews.get(i), 0, i);
			}
			for (int j = 3; j < pageCount; j++) {
				metroLayout.addSubView(itemViews.get(j), 1, j - 3);
			}
		}

	}

	public void setItemFocus(int foucesID) {
		metroLayout.setFocusItem(foucesID);
	}
	
	public int getVisibleItemCount(){
		return metroLayout.getVisibleViewCount();
	}

	@Override
	public void hoverChangedByMouse(int id) {
	}

	/**
	 * 初始化子视图布局状态
	 * 
	 * @param size
	 *            数据值
	 */
	public void initMetroLayoutItemState(int size) {
		Log.v("uiviewservice _ local", "movieDatas size = " + " " + size);
		Message msg = handler.obtainMessage(1);
		msg.arg1 = size;
		handler.sendMessage(msg);
	}

	public void setSpecailContentListVoiced(String name) {
		metroLayout.setItemsVoiced(name);
	}

	public void setDefultPageData() {
		// Clears every slot so the page is blank before it slides in.
		for (int i = 0; i < pageCount; i++) {
			metroLayout.setItemValue(null, i);
		}
	}
	@Override
	public void refreshPageData(ListData[] datas,int currentPage,int total){
		this.currentPage=currentPage;
		// Drops any pending data message, so only the latest data is applied.
		handler.removeMessages(0);
		Message msg = handler.obtainMessage(0);
		msg.obj = datas;
		handler.sendMessage(msg);
	}
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ListData[] data = (ListData[]) msg.obj;
				int count = data.length;
				// With fewer than 6 entries the rest are hidden; for example, 4 entries calls
				// hindNoDataItem(4) and then fills and wires slots 0 to 3.
				if(count<6)
					metroLayout.hindNoDataItem(count);
				for (int i = 0; i < count; i++) {
					metroLayout.setItemValue(data[i], i);
					metroLayout.setItemClickListener(i,
							data[i]);
				}
				break;
			case 1:
				int size = msg.arg1;
				Log.v("uiviewservice _ local", "movieDatas size_1 = " + " " + size);
				metroLayout.hindNoDataItem(size);
				break;
			default:
				break;
			}
		};
	};

}
