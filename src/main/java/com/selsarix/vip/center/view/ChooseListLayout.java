/*
 * Horizontally scrolling row of OrderFormSureItem cards, one per Product given to setValue, with a
 * floating focus frame and left/right arrows. setValue rebuilds the row, focuses a card and places
 * the frame on it after layout. The shared changeListener then recolours card text, moves the
 * frame and updates the arrows as focus moves. Clicking a card hands its product to the
 * OnItemClickListener, and the arrows can only show with more than five cards.
 */
package com.selsarix.vip.center.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarix.vip.center.data.ProductItemData;
import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

import java.util.ArrayList;
import java.util.List;

public class ChooseListLayout extends FrameLayout {
	private OnItemClickListener clickListener;
	private HorizontalScrollView scrollView;
	private LinearLayout contentLayout;
	private ImageView left, right;
	private List<OrderFormSureItem> items;
	private MyFocusFrame focusViewS;
	private Context mContext;
	private int[] resolutions = new int[2];
	/**
	 * Set on the first focus gain any card reports and never reset, not even by a later setValue,
	 * so only that very first gain skips moving the frame.
	 */
	private boolean firstFocuse;
	
	public ChooseListLayout(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public void setClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	private void initView() {
		items = new ArrayList<OrderFormSureItem>();
		scrollView = new HorizontalScrollView(mContext);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setFocusable(false);
		FrameLayout.LayoutParams s_p = new FrameLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(1774),
				SkyScreenParams.getInstence(mContext).getResolutionValue(439));
		s_p.gravity = Gravity.CENTER_HORIZONTAL;
		s_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(270);
		addView(scrollView, s_p);

		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams content_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		content_p.gravity = Gravity.CENTER_HORIZONTAL;
		scrollView.addView(contentLayout, content_p);
		contentLayout.setVisibility(INVISIBLE);

		left = new ImageView(mContext);
		left.setImageResource(R.drawable.left);
		FrameLayout.LayoutParams left_p = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		left_p.gravity = Gravity.CENTER_VERTICAL;
		left_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(77);
		left.setVisibility(INVISIBLE);
		addView(left, left_p);

		right = new ImageView(mContext);
		right.setImageResource(R.drawable.right);
		FrameLayout.LayoutParams right_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		right_p.gravity = Gravity.CENTER_VERTICAL;
		right_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(1828);
		right.setVisibility(INVISIBLE);
		addView(right, right_p);

		focusViewS = new MyFocusFrame(mContext,
				SkyScreenParams.getInstence(mContext).getResolutionValue(18));
		focusViewS.setImgResourse(R.drawable.ui_sdk_btn_focuse_no_bg);
		focusViewS.setInterpolator(new AccelerateDecelerateInterpolator());
		focusViewS.setVisibility(View.INVISIBLE);
		addView(focusViewS, new LayoutParams(5, 5));
	}

	/**
	 * Type 1 hides both arrows, 0 shows both, 2 shows only left and 3 shows only right. With five
	 * or fewer cards no type changes anything, so the arrows keep the hidden state that setValue
	 * gives them.
	 */
	public void setJiantou(int type) {
		switch (type) {
		case 0: // 中间
			if (items.size() > 5) {
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			if (items.size() > 5) {
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:// 尾
			if (items.size() > 5) {
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.INVISIBLE);
			}
			break;
		case 3:// 头
			if (items.size() > 5) {
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null list leaves the row untouched. The list must hold at least one product, because the
	 * focus step reads items.get(0) and throws IndexOutOfBoundsException when the list is empty.
	 */
	public void setValue(List<ProductItemData.Product> list,String nameS) {
		if (list != null) {
			items.clear();
			contentLayout.removeAllViews();
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);
				for (int i = 0; i < list.size(); i++) {
					final OrderFormSureItem item = new OrderFormSureItem(mContext);
					item.setOnItemFocusChangeListener(changeListener);
					items.add(item);
					// Each card's id equals its index; changeListener compares it with 0 and
					// items.size() - 1 to pick the arrow state.
					item.setId(i);
					item.setItemData(list.get(i));
					item.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (clickListener != null) {
								clickListener.onClick(item.getItemData());
							}
						}
					});
					LinearLayout.LayoutParams item_p = new LinearLayout.LayoutParams(
							SkyScreenParams.getInstence(mContext).getResolutionValue(382),
							SkyScreenParams.getInstence(mContext).getResolutionValue(439));
					// Each card after the first overlaps its neighbour by 34 units, so n cards
					// span 382n - 34(n-1). Five cards take 1774, exactly the scroll width, while
					// six take 2122 and must scroll.
					if (i != 0) {
						item_p.leftMargin = -SkyScreenParams.getInstence(mContext).getResolutionValue(34);
					} else {
						item_p.leftMargin = 0;
					}
					item.setLayoutParams(item_p);
					contentLayout.addView(item);
				}
			
			// More than five cards fill from the left edge so they can scroll; five or fewer wrap
			// their width and sit centered.
			if (items.size() > 5) {
				FrameLayout.LayoutParams content_p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				scrollView.updateViewLayout(contentLayout, content_p);
			} else {
				FrameLayout.LayoutParams content_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
				content_p.gravity = Gravity.CENTER_HORIZONTAL;
				scrollView.updateViewLayout(contentLayout, content_p);
			}
			// With two or more cards, focus and the frame start on the second card. A single card
			// simply takes focus.
			if (items.size() > 1) {
				final View view = items.get(1);
				view.post(new Runnable() {
					public void run() {
						int[] resolution = new int[2];
						view.getLocationOnScreen(resolution);
						focusViewS.initStarPosition(view);
						focusViewS.setVisibility(View.VISIBLE);
					}
				});
				// This request reaches changeListener, whose first call only sets firstFocuse,
				// leaving frame placement to the runnable posted above.
				items.get(1).requestFocus();
				setJiantou(0);
			} else {
				final View view = items.get(0);
				view.post(new Runnable() {
					public void run() {
						int[] resolution = new int[2];
						view.getLocationOnScreen(resolution);
						focusViewS.initStarPosition(view);
						focusViewS.setVisibility(View.VISIBLE);
					}
				});
				items.get(0).requestFocus();
				setJiantou(3);
			}
			contentLayout.setVisibility(VISIBLE);
		}
	}

	/**
	 * Shared by every card. Gaining focus brightens the card's texts, moves the frame in a posted
	 * runnable and updates the arrows; losing focus dims the texts again.
	 */
	OrderFormSureItem.OnItemFocusChangeListener changeListener = new OrderFormSureItem.OnItemFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			final OrderFormSureItem view = (OrderFormSureItem) v;
			if (hasFocus) {
				view.post(new Runnable() {
					public void run() {
						// the first focus is placed by setValue, later ones move the frame only while the item is on screen
						if(firstFocuse){
							int width = SkySystemUtil.getDisplayWidth(mContext);
							int [] resolution =new int[2];
							view.getLocationOnScreen(resolution);
							Log.i("ccapi", resolution[0]+">>"+resolution[1]);
							// The frame follows a card only when the card's on-screen x falls in
							// the range for the display width; otherwise the frame stays put.
							if(width == 1920){
								if(resolution[0] >= 71 && resolution[0] <= 1465){
									focusViewS.changeFocusPos(view);
								}
							}else {
								if(resolution[0] >= 48 && resolution[0] <= 977){
									focusViewS.changeFocusPos(view);
								}
							}
						}else {
							firstFocuse = true;
						}
					}
				});
				List<TextView> list = view.getTotalView();
				for (int i = 0; i < list.size(); i++) {
					SkyScreenParams.getInstence(mContext).settextAlpha(
							list.get(i), 255, "fe6e2e");
				}

				// The last card gives type 2, the first gives 3 and any other gives 0. A lone
				// card's id 0 equals size - 1, so it takes the last-card branch.
				if (v.getId() == items.size() - 1) {
					setJiantou(2);
				} else if (v.getId() == 0) {
					setJiantou(3);
				} else {
					setJiantou(0);
				}
			} else {
				List<TextView> list = view.getTotalView();
				for (int i = 0; i < list.size(); i++) {
					SkyScreenParams.getInstence(mContext).settextAlpha(
							list.get(i), 170, "4d4d4d");
				}
			}
		}
	};

	/**
	 * After layout, passes changeFocusPos the view's screen position minus 47 units and its size
	 * plus 94, unlike changeListener, which applies no on-screen range check.
	 */
	public void setFocuse(final View v) {
		v.post(new Runnable() {
			public void run() {
				int [] resolution =new int[2];
				v.getLocationOnScreen(resolution);
				focusViewS.changeFocusPos(resolution[0]
								- SkyScreenParams.getInstence(mContext).getResolutionValue(47),resolution[1]
								- SkyScreenParams.getInstence(mContext).getResolutionValue(47),v.getWidth()
								+ SkyScreenParams.getInstence(mContext).getResolutionValue(94), v.getHeight()
								+ SkyScreenParams.getInstence(mContext).getResolutionValue(94));
			}
		});
	}
	
	/**
	 * Receives the Product that the clicked card was built from.
	 */
	public interface OnItemClickListener {
		void onClick(ProductItemData.Product itemClick);
	}
	
}
