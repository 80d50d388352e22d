/*
 * Builds one page of a paged item grid and turns remote-control keys on its items into page turns,
 * focus moves and menu or back actions. Each constructor stores the sizes, then calls
 * setContentView, which calls initUI to create pageCount item views ("h" gives BaseItemView_H,
 * null or "v" gives BaseItemView) and places them in metroLayout in one or two rows. Page data
 * comes in through refreshPageData and is applied later on the Handler's thread. Key decisions go
 * to the OnTurnPageListener, which reports whether it took the page turn or focus change.
 */
package com.elraro.movieplatform.view.subview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.metroview.BaseItemView;
import com.elraro.movieplatform.view.metroview.BaseItemView_H;
import com.elraro.movieplatform.view.metroview.MetroView;
import com.elraro.movieplatform.view.page.SkyPageCollectLayout;
import com.elraro.movieplatform.view.page.SkyPageFlipper;
import com.elraro.movieplatform.view.page.SkyPageLayout;

import java.util.ArrayList;
import java.util.List;

public class SkyContentListLayout extends SkyPageLayout implements
		BaseItemView.OnMouseHoverChangeListener,
		BaseItemView_H.OnMouseHoverChangeListener_H,
		BaseItemView.OnItemFocusChangListener {

	/**
	 * One view per slot on the page, in slot order; setContentView reads them by index, so the
	 * list must hold at least pageCount entries.
	 */
	private List<MetroView> itemViews;
	private OnTurnPageListener listener;
	private SkyPageCollectLayout parentView;
	private Context mContext;
	/**
	 * pageCount is the number of item slots on one page; rowSize is how many rows they are split
	 * into, and only 1 and 2 are laid out.
	 */
	private int pageCount = 0;
	private int rowSize = 0;
	private int currentPage = 0;
	private String animType, mType = null;
	private int item_w, item_h, Mmargin = 0;
	private int ItemX = 0;
	private int ItemY = 0;
	/**
	 * Set on each refreshPageData and read later by the handler, to decide whether a refresh with
	 * no focus id should focus the first item.
	 */
	private boolean refreshFromFilter = false;

	public SkyContentListLayout(Context context, int w, int h, int item_w,
			int item_h, int row_size, int page_count, String type, int margin,
			String animType, int itemX, int itemY) {
		super(context, w, h);
		this.parentView = parentView;
		this.animType = animType;
		this.mType = type;
		this.ItemX = itemX;
		this.ItemY = itemY;
		this.Mmargin = margin;
		this.item_w = item_w;
		this.item_h = item_h;
		mContext = context;
		rowSize = row_size;
		pageCount = page_count;
		// Must come after every field assignment above, because setContentView reads rowSize,
		// mType, Mmargin, animType, ItemX and ItemY.
		setContentView();
		ChangeFonts.changeViewFonts(this);
	}
	
	public SkyContentListLayout(Context context,SkyPageCollectLayout parentView,
			int w,int h,int item_w,int item_h,int row_size,int page_count,
			String type,int margin,String animType){
		super(context, w, h);
		this.parentView = parentView;
		this.animType = animType;
		mType = type;
		Mmargin = margin;
		this.item_w = item_w;
		this.item_h = item_h;
		mContext = context;
		rowSize = row_size;
		pageCount = page_count;
		setContentView();
		ChangeFonts.changeViewFonts(this);
	}

	public SkyContentListLayout(Context context,SkyPageCollectLayout parentView,
			int w,int h,int item_w,int item_h,int row_size,int page_count,
			String type,int margin,String animType,int itemX){
		super(context, w, h);
		this.parentView = parentView;
		this.animType = animType;
		mType = type;
		this.ItemX = itemX;
		Mmargin = margin;
		this.item_w = item_w;
		this.item_h = item_h;
		mContext = context;
		rowSize = row_size;
		pageCount = page_count;
		setContentView();
		ChangeFonts.changeViewFonts(this);
	}
	
	public void setOnTurnPageListener(OnTurnPageListener l) {
		this.listener = l;
	}

	/**
	 * For the key callbacks, a true return means the listener handled the key, and onKey passes
	 * that result on as "consumed".
	 */
	public interface OnTurnPageListener {
		public boolean showNextPage(int itemId, int pageIndex, boolean canLoop);

		public boolean showPrePage(int itemId, int pageIndex, boolean canLoop);

		public boolean releasPageFocus_KeyUp(int itemId);

		public boolean releasPageFocus_KeyDown(int itemId);

		public boolean enterOnKeyEvent(BaseItemView item);

		public boolean onItemOnKeyBack();

		public void onItemFocusEvent(int navId);
	}

	@Override
	public void initUI() {
		itemViews = new ArrayList<MetroView>();
		Log.v("devB", "init Content UI type ==  " + mType);
		// A null type builds vertical items. "h" and "v" pick the class explicitly, and any other
		// value leaves itemViews empty.
		if (mType == null) {
			initV_ItemView();
		} else {
			if (mType.equals("h")) {
				initH_ItemView();
			} else if (mType.equals("v")) {
				initV_ItemView();
			}
		}
	}

	@Override
	public void setContentView() {
		// Clearing first lets the layout be rebuilt without stacking old items on the new ones.
		metroLayout.removeAllViews();
		metroLayout.cleanContainer();
		metroLayout.setSize(rowSize, mType, Mmargin, animType, ItemX, ItemY);
		metroLayout.setFocusable(false);
		initUI();
		// With rowSize 2 and pageCount 10, items 0–4 go into group 0 at positions 0–4 and items
		// 5–9 into group 1 at positions 0–4. With an odd count such as 7, 7/2 = 3 puts three items
		// in group 0 and four in group 1.
		if (rowSize == 1) {
			for (int i = 0; i < pageCount; i++) {
				metroLayout.addSubView(itemViews.get(i), 0, i);
			}
		} else if (rowSize == 2) {
			for (int i = 0; i < pageCount / 2; i++) {
				metroLayout.addSubView(itemViews.get(i), 0, i);
			}
			for (int i = pageCount / 2; i < pageCount; i++) {
				metroLayout.addSubView(itemViews.get(i), 1, i - pageCount / 2);
			}
		}

	}

	private void initH_ItemView() {
		Log.v("devB", "initH_ItemView item_w ==  " + item_w);
		Log.v("devB", "initH_ItemView item_h ==  " + item_h);
		itemViews.clear();
		for (int i = 0; i < pageCount; i++) {
			// The outer view is 178 larger than the item in each direction, so item_w 200 gives an
			// outer width of 378.
			BaseItemView_H itemView = new BaseItemView_H(mContext,
					item_w + 178, item_h + 178, item_w, item_h);
			itemView.setMouseHoverChangeListener_H(this);
			itemView.setOnKeyListener(onKeyListener);
			itemView.setVisibility(View.VISIBLE);
			itemViews.add(itemView);
		}
	}

	private void initV_ItemView() {
		itemViews.clear();
		for (int i = 0; i < pageCount; i++) {
			// Only vertical items get parentView and the focus-change callback that feeds
			// itemFocusEvent.
			BaseItemView itemView = new BaseItemView(mContext, parentView,
					item_w + 178, item_h + 178, item_w, item_h);
			itemView.setMouseHoverChangeListener(this);
			itemView.setOnKeyListener(onKeyListener);
			itemView.setOnItemFocusChangListener(this);
			itemView.setVisibility(View.VISIBLE);
			itemViews.add(itemView);
		}
	}

	@Override
	public void refreshPageData(ListData[] datas, int currentPage, int total,
			int focusId, boolean refreshFromFilte) {
		this.refreshFromFilter = refreshFromFilte;
		this.currentPage = currentPage;
		// Dropping a pending refresh means that, after several quick calls, only the newest data
		// array and focus id are applied.
		handler.removeMessages(0);
		Message msg = handler.obtainMessage(0);
		msg.obj = datas;
		msg.arg1 = focusId;

		handler.sendMessage(msg);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setDefultPageData() {
		for (int i = 0; i < pageCount; i++) {
			// Passing null for every slot resets the whole page to its empty state.
			metroLayout.setItemValue(null, i);
		}
	}

	public void setChildItemThemeValue(boolean hasShadow) {
		metroLayout.setItemTextShadow(hasShadow);
	}

	public void setChildItemTextSize(int size) {
		metroLayout.setItemTextSize(size);
	}

	public int getLastClickItemId() {
		return metroLayout.getLastClickItemId();
	}

	public void setItemFocus(int id) {
		metroLayout.setFocusItem(id);
	}

	public void setContentListVoice(String voice_1) {
		metroLayout.setMetroLayoutVoice(voice_1);
	}

	/**
	 * This listener is shared by every item view. v is the item that got the key, and its id is
	 * used as its slot index.
	 */
	View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			SkyLogger.d("devA", "onKey:" + keyCode);
			// While page flipping marks keys as not effective, every key is swallowed here.
			if (!SkyPageFlipper.isKeyEffective) {
				return true;
			}
			// On the first page, a left key on item 0 or 10 is consumed, so focus cannot leave the
			// grid to the left unless pages flip top to bottom.
			if (((v.getId() == 0) || (v.getId() == 10))
					&& (currentPage == 0)
					&& ((keyCode == 764) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
					&& !animType.equals(SkyPageFlipper.TOP_BOTTOM)) {
				return true;
			}
			// platform key codes handled as "right"
			if ((keyCode == 765 || keyCode == 738)
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// The cast to BaseItemView is only made for null or "v" types, because those are
				// the only ones built from that class. An open item menu swallows the key.
				if (mType == null || mType.equals("v")) {
					if (((BaseItemView) v).getMenuLayoutState()) {
						return true;
					}
				}
				Log.v("movieplatform_devB", "key right   id == " + v.getId());
				if (listener != null) {
					boolean ss = listener.showNextPage(v.getId(), currentPage,
							false);
					// If the listener does not turn the page, focus moves to the next slot id.
					// Returning false lets the framework handle the key as well.
					if (ss) {
						return true;
					} else {
						int id = metroLayout.getFocusedChild().getId();
						metroLayout.setFocusItem(id + 1);
						return false;
					}
				}
			}
			// platform key codes handled as "left"
			if ((keyCode == 764 || keyCode == 732)
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				Log.v("movieplatform_devB", "key left   id == " + v.getId());
				if (mType == null || mType.equals("v")) {
					if (((BaseItemView) v).getMenuLayoutState()) {
						return true;
					}
				}
				if (listener != null) {
					boolean ss = listener.showPrePage(v.getId(), currentPage,
							false);
					if (ss) {
						return true;
					} else {
						int id = metroLayout.getFocusedChild().getId();
						metroLayout.setFocusItem(id - 1);
						return false;
					}
				}
			}
			// The switch below only runs for key-down events that the custom codes above did not
			// already return from.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_MENU:
					if (mType == null || mType.equals("v")) {
						// Only vertical items support the menu key, and the item itself is passed
						// so the listener can act on it.
						return listener.enterOnKeyEvent((BaseItemView) v);
					} else {
						return false;
					}
				case KeyEvent.KEYCODE_BACK:
					if (mType == null || mType.equals("v")) {
						// Back first closes an open item menu. Only when no menu is open is back
						// passed to the listener.
						if (((BaseItemView) v).getMenuLayoutState()) {
							((BaseItemView) v).showMenuLayout(false);
							return true;
						} else {

							if (listener != null) {
								return listener.onItemOnKeyBack();
							}
						}
					}
					return false;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					Log.v("movieplatform_devB", "key left   id == " + v.getId());
					if (mType == null || mType.equals("v")) {
						if (((BaseItemView) v).getMenuLayoutState()) {
							return true;
						}
					}
					// Plain left and right turn pages only when pages flip left to right.
					// Otherwise the key is left to normal focus search.
					if (!animType.equals(SkyPageFlipper.LEFT_RIGHT)) {
						return false;
					}

					if (listener != null) {
						return listener.showPrePage(v.getId(), currentPage,
								false);
					}
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (mType == null || mType.equals("v")) {
						if (((BaseItemView) v).getMenuLayoutState()) {
							return true;
						}
					}

					Log.v("movieplatform_devB", "key right   id == " + v.getId());
					if (!animType.equals(SkyPageFlipper.LEFT_RIGHT)) {
						return false;
					}
					if (listener != null) {
						return listener.showNextPage(v.getId(), currentPage,
								false);
					}
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (mType == null || mType.equals("v")) {
						if (((BaseItemView) v).getMenuLayoutState()) {
							return true;
						}
					}
					// Down turns to the next page with top-to-bottom flipping. With left-to-right
					// flipping, the listener decides whether focus leaves the page downward.
					if (animType.equals(SkyPageFlipper.TOP_BOTTOM)) {
						if (listener != null) {
							return listener.showNextPage(v.getId(),
									currentPage, false);
						}
					}
					if(animType.equals(SkyPageFlipper.LEFT_RIGHT)){
						if (listener !=null){
							return listener.releasPageFocus_KeyDown(v.getId());
						}
					}
				case KeyEvent.KEYCODE_DPAD_UP:
					if (mType == null || mType.equals("v")) {
						if (((BaseItemView) v).getMenuLayoutState()) {
							// Unlike the other keys, an open menu here returns false, so up is
							// still passed on.
							return false;
						}
					}
					// For ids 0 to 5, the parent is asked to focus its category text before any
					// page turn is tried.
					if (v != null && (v.getId() >= 0) && (v.getId() <= 5)) {
						if (parentView != null) {
							parentView.appCgyTextRequestFocus();
						}
					}
					if (animType.equals(SkyPageFlipper.TOP_BOTTOM)) {
						if (listener != null) {
							return listener.showPrePage(v.getId(),
									currentPage, false);
						}
					}
					if(animType.equals(SkyPageFlipper.LEFT_RIGHT)){
						if (listener !=null){
							return listener.releasPageFocus_KeyUp(v.getId());
						}
					}
					return false;
				}
			}
			return false;
		}
	};

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * built this view. What 0 carries page data and a focus id; what 1 carries a data count in
	 * arg1.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ListData[] datas = (ListData[]) msg.obj;
				int size = datas.length;
				int focusId = msg.arg1;
				// Slots are first set up for the number of entries received, then each slot i is
				// filled with datas[i] and its click handling, which gets the page size and
				// current page.
				initMetroLayoutItemState(size);
				for (int i = 0; i < size; i++) {
					metroLayout.setItemValue(datas[i], i);
					metroLayout.setItemClickListener(i, datas[i], pageCount,
							currentPage);
				}
				// A focus id of -1 means no focus request. Only a refresh coming from the filter
				// then falls back to slot 0.
				if (focusId != -1) {
					metroLayout.setFocusItem(focusId);
				} else if(focusId == -1 && refreshFromFilter){
					// refreshed from the filter without a focus id: focus the first item
					metroLayout.setFocusItem(0);
				}

				break;
			case 1:
				// Count of entries, passed on to the layout to set up slot state just as
				// initMetroLayoutItemState does.
				int dataSize = msg.arg1;
				Log.v("uiviewservice _ local", "movieDatas size_1 =  "
						+ dataSize);
				metroLayout.hindNoDataItem(dataSize);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void hoverChangedByMouse(int id) {
	}

	@Override
	public void hoverChangedByMouse_H(int id) {
	}

	public int getVisibleItemCount() {
		return metroLayout.getVisibleViewCount();
	}

	public void initMetroLayoutItemState(int size) {
		Log.v("uiviewservice _ local", "movieDatas size =  " + size);
		metroLayout.hindNoDataItem(size);

	}

	@Override
	public void itemFocusEvent(int id) {
		// Focus changes on vertical items are passed on only when a listener is set.
		if (listener != null) {
			listener.onItemFocusEvent(id);
		}
	}

}
