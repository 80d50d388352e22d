/*
 * Builds a horizontally scrolling row of product cards with a title, left and right arrow images,
 * and one focus frame that follows whichever card is focused. setValue rebuilds the cards from a
 * product list, gives each card its list index as its view id, and wires the click callback and
 * the shared changeListener to every card. That listener reports focus changes outward, moves the
 * focus frame and picks the arrow state through setJiantou. setDuValue and clearValue later
 * rewrite each card's due-time text from membership info. Until setValue has run, items is empty
 * and those methods do nothing.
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

import com.selsarix.vip.center.IVipLoader;
import com.selsarix.vip.center.data.ProductData;
import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

import java.util.ArrayList;
import java.util.List;

public class ProductListLayout extends FrameLayout {
	private Context mContext;
	private TextView title;
	private HorizontalScrollView scrollView;
	private LinearLayout contentLayout;
	/**
	 * Cards in display order. Each card's index equals its view id, which the focus handler
	 * compares against 0 and items.size() - 1.
	 */
	private List<ProductItem> items;
	private OnProductItemClickListener productClickListener;
	private OnProductItemChangeListener productChangeListener;

	private ImageView left;
	private ImageView right;
	/**
	 * Single frame added once in initView. Every focus path moves this same frame instead of
	 * drawing one per card.
	 */
	private MyFocusFrame focusViewS;

	/**
	 * Starts false, so the first focus event only sets it and leaves the frame where setValue's
	 * initStarPosition put it. Each later focus event moves the frame.
	 */
	private boolean firstFocuse;

	public ProductListLayout(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public void setClickListener(OnProductItemClickListener clickListener) {
		this.productClickListener = clickListener;
	}

	public void setChangeListener(OnProductItemChangeListener clickListener) {
		this.productChangeListener = clickListener;
	}

	/**
	 * Shared by every card. On gaining focus it notifies productChangeListener at once, then posts
	 * the frame move so it runs after layout has given the card a screen position.
	 */
	ProductItem.OnProductItemFocusChangeListener changeListener = new ProductItem.OnProductItemFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus,
				final ProductData.Product_first data) {
			final ProductItem view = (ProductItem) v;
			if (hasFocus) {
				if (productChangeListener != null) {
					productChangeListener.onChange(data);
				}
				view.post(new Runnable() {
					@Override
					public void run() {
						if (firstFocuse) {
							int width = SkySystemUtil
									.getDisplayWidth(mContext);
							int[] p = new int[2];
							view.getLocationOnScreen(p);
							Log.i("ccapi", p[0] + ">>" + p[1]);
							// only move the focus frame while the item lies inside the visible range
							if(width==1920){
								if (p[0] < 76) {
									return;
								}else if(p[0] > 1234){
									return;
								}
							}else{
								if (p[0] < 50) {
									return;
								}else if(p[0] > 823){
									return;
								}
							}
							focusViewS.changeFocusPos(view);

						} else {
							firstFocuse = true;
						}
					}
				});
				// The last card gets mode 2 (left arrow only), the first gets mode 3 (right arrow
				// only), and middle cards get mode 0. With a single card, id 0 equals size - 1, so
				// mode 2 wins.
				if (v.getId() == items.size() - 1) {
					setJiantou(2);
				} else if (v.getId() == 0) {
					setJiantou(3);
				} else {
					setJiantou(0);
				}
			}
		}

	};

	/**
	 * Fits the frame to the view's own bounds. Posting waits for layout so the view has its final
	 * position.
	 */
	public void setFocuseS(final View v) {
		v.post(new Runnable() {

			@Override
			public void run() {
				int[] p = new int[2];
				v.getLocationOnScreen(p);
				focusViewS.changeFocusPos(v);
			}
		});
	}

	/**
	 * Children are added as title, scroll view, left arrow, right arrow, then focus frame. A
	 * FrameLayout draws later children on top, so the frame is drawn over the cards and arrows.
	 */
	private void initView() {
		title = new TextView(mContext);
		title.setVisibility(View.INVISIBLE);
		title.setText(R.string.kaitong);
		title.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(40));
		SkyScreenParams.getInstence(mContext).settextAlpha(title, 102,
				"ffffff");
		LayoutParams title_p = new LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(1642),
				SkyScreenParams.getInstence(mContext).getResolutionValue(432));
		title_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(138);
		title_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(157);
		addView(title, title_p);
		items = new ArrayList<ProductItem>();

		scrollView = new HorizontalScrollView(mContext);
		scrollView.setHorizontalScrollBarEnabled(false);
		// Keeps the scroll container from taking focus itself, so focus moves between the cards.
		scrollView.setFocusable(false);
		LayoutParams s_p = new LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(1768),
				SkyScreenParams.getInstence(mContext).getResolutionValue(448));
		s_p.gravity = Gravity.CENTER_HORIZONTAL;
		s_p.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(260);
		addView(scrollView, s_p);

		contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams content_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		content_p.gravity = Gravity.CENTER_HORIZONTAL;
		scrollView.addView(contentLayout, content_p);
		// Hidden until setValue has filled the row, so an empty row is never shown.
		contentLayout.setVisibility(View.INVISIBLE);

		left = new ImageView(mContext);
		left.setImageResource(R.drawable.left);
		LayoutParams left_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		left_p.gravity = Gravity.CENTER_VERTICAL;
		left_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(77);
		left.setVisibility(View.INVISIBLE);
		addView(left, left_p);

		right = new ImageView(mContext);
		right.setImageResource(R.drawable.right);
		LayoutParams right_p = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		right_p.gravity = Gravity.CENTER_VERTICAL;
		right_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(1828);
		right.setVisibility(View.INVISIBLE);
		addView(right, right_p);
		focusViewS = new MyFocusFrame(mContext,
				SkyScreenParams.getInstence(mContext).getResolutionValue(3));
		focusViewS.setImgResourse(R.drawable.ui_sdk_btn_focuse_no_bg);
		focusViewS
				.setInterpolator(new AccelerateDecelerateInterpolator());
		focusViewS.setVisibility(View.INVISIBLE);
		// Starts tiny and hidden; setValue's posted initStarPosition places it on the first card
		// and then shows it.
		addView(focusViewS, new LayoutParams(5, 5));
	}

	/**
	 * Mode 0 shows both arrows, 1 hides both, 2 shows only left, 3 shows only right, and any other
	 * value does nothing. Every mode acts only when there are more than three cards, so with three
	 * or fewer the arrows keep their current visibility, which is hidden from initView.
	 */
	public void setJiantou(int type) {
		switch (type) {
		case 0:
			if (items.size() > 3) {
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.VISIBLE);
			}
			break;

		case 1:
			if (items.size() > 3) {
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.INVISIBLE);
			}

			break;
		case 2:
			if (items.size() > 3) {
				left.setVisibility(View.VISIBLE);
				right.setVisibility(View.INVISIBLE);
			}

			break;
		case 3:
			if (items.size() > 3) {
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.VISIBLE);
			}

			break;
		}
	}

	/**
	 * Draws the frame larger than the view: x and y move back by getResolutionValue(47), and width
	 * and height grow by getResolutionValue(94), twice that margin, so the frame stands out evenly
	 * on all four sides.
	 */
	public void setFocuse(final View v) {
		v.post(new Runnable() {

			@Override
			public void run() {
				int[] p = new int[2];
				v.getLocationOnScreen(p);
				focusViewS
						.changeFocusPos(
								p[0]
										- SkyScreenParams.getInstence(mContext)
												.getResolutionValue(47),
								p[1]
										- SkyScreenParams.getInstence(mContext)
												.getResolutionValue(47), v
										.getWidth()
										+ SkyScreenParams.getInstence(mContext)
												.getResolutionValue(94), v
										.getHeight()
										+ SkyScreenParams.getInstence(mContext)
												.getResolutionValue(94));
			}
		});
	}

	/**
	 * With type 0, every card is checked against every entry where isVip is 1, and a card whose
	 * source_sign matches the pid gets that entry's due text. If several entries match, the last
	 * one wins. Any other type resets every card except id 999 to the lijikaitong text.
	 */
	public void setDuValue(List<IVipLoader.ProductVipInfo> infoList, int type) {
		if (type == 0) {
			for (ProductItem item : items) {
				for (int i = 0; i < infoList.size(); i++) {
					if (infoList.get(i).isVip == 1) {
						// String concatenation turns pid into text so it can be compared with
						// source_sign.
						if (("" + infoList.get(i).pid).equals(item
								.getItemData().source_sign)) {
							Log.i("ccapi", "member id is:" + infoList.get(i).pid
									+ ">>" + infoList.get(i).due);
							item.setDuetime(infoList.get(i).due, true);
						}
					}
				}
			}
		} else {
			for (ProductItem item : items) {
				if (item.getId() != 999) {
					item.setDuetime(mContext.getString(R.string.lijikaitong),
							false);
				}
			}
		}
	}

	/**
	 * Same reset as the non-zero branch of setDuValue.
	 */
	public void clearValue() {
		for (ProductItem item : items) {
			if (item.getId() != 999) {
				item.setDuetime(mContext.getString(R.string.lijikaitong), false);
			}
		}
	}

	public void setValue(List<ProductData.Product_first> list) {
		// A null or empty list returns at once and leaves the current cards and visibility
		// unchanged.
		if (list == null || list.size() == 0) {
			return;
		}
		items.clear();
		contentLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final ProductItem item = new ProductItem(mContext);
			item.setOnItemFocusChangeListener(changeListener);
			items.add(item);
			item.setId(i);
			item.setItemData(list.get(i));
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (productClickListener != null) {
						productClickListener.onClick(item.getItemData(),
								item.getVipState());
					}
				}
			});
			LinearLayout.LayoutParams item_p = new LinearLayout.LayoutParams(
					SkyScreenParams.getInstence(mContext).getResolutionValue(
							610),
					SkyScreenParams.getInstence(mContext).getResolutionValue(
							448));
			// Each card after the first gets a negative left margin, so neighbouring cards overlap
			// by getResolutionValue(31).
			if (i != 0) {
				item_p.leftMargin = -SkyScreenParams.getInstence(mContext)
						.getResolutionValue(31);
			} else {
				item_p.leftMargin = 0;
			}
			item.setLayoutParams(item_p);
			contentLayout.addView(item);
		}
		// With more than three cards the row's layout params change from wrap-content width to
		// match-parent.
		if (items.size() > 3) {
			LayoutParams content_p = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			scrollView.updateViewLayout(contentLayout, content_p);
		}
		title.setVisibility(View.VISIBLE);
		// Frame placement is posted so the first card has a screen position before
		// initStarPosition reads it.
		final View view = items.get(0);
		view.post(new Runnable() {
			@Override
			public void run() {
				int[] p = new int[2];
				view.getLocationOnScreen(p);
				focusViewS.initStarPosition(view);
				focusViewS.setVisibility(View.VISIBLE);
			}
		});
		items.get(0).requestFocus();
		// Mode 3 is the first-card arrow state, matching the focus that was just requested.
		setJiantou(3);
		contentLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Compares source_id with ==. Every matching card requests focus in turn, so with duplicates
	 * the last match ends up focused. The whole layout is then made visible.
	 */
	public void setFocuse(ProductData.Product_first data) {
		for (final ProductItem item : items) {
			if (item.getItemData().source_id == data.source_id) {
				item.requestFocus();
			}
		}
		setVisibility(View.VISIBLE);
	}

	public interface OnProductItemClickListener {
		/**
		 * vipState is read from the card's getVipState when the click happens.
		 */
		public void onClick(ProductData.Product_first data, String vipState);
	}

	public interface OnProductItemChangeListener {
		public void onChange(ProductData.Product_first data);
	}
}
