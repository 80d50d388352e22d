/*
 * Builds a focusable order-confirmation tile that shows a product image, its name and a price
 * block, and fills them from one product record. setItemData splits fees held in cents into a bold
 * integer part, a tenths digit and a struck-through original price. It then starts an asynchronous
 * image load with this tile as the callback. The name and price block stay invisible until
 * loadCompleted or loadFailed runs, so they appear together with the image result. Focus changes
 * go to an optional listener: a gain is posted to the view's queue and a loss is delivered at
 * once.
 */
package com.selsarix.vip.center.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarix.vip.center.data.ProductItemData;
import com.obbetia.commen.ui.R;
import com.obbetia.util.SkyScreenParams;
import com.elraro.movieplatform.util.BitmapHelp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderFormSureItem extends FrameLayout implements BitmapHelp.ILoadImage{
	private TextView priceView;
	private TextView priceView1;
	
	private TextView yuanPriceView;
	private TextView nameView;
	private TextView danJiaView;
	private TextView biaoV;
	private ImageView img;
	private LinearLayout priceLayout;
	/**
	 * Optional; while null, focus changes go nowhere. It is read when the posted gain runs, so a
	 * listener set after the gain was posted still receives it.
	 */
	private OnItemFocusChangeListener mListener;
	
	/**
	 * Last non-null record passed to setItemData; null until then.
	 */
	private ProductItemData.Product mData;
	private Context mContext;
	public OrderFormSureItem(Context context) {
		super(context);
		mContext = context;
		initView();
		setFocusable(true);
		setClickable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(changeListener);
	}
	/**
	 * Skips initView, so no child views are created and the view fields stay null; only
	 * clickability and focus forwarding are set up.
	 */
	public OrderFormSureItem(Context context, boolean isAdd) {
		super(context);
		mContext = context;
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(changeListener);
	}
	
	public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
		mListener = listener;
	}
	
	/**
	 * Stacks the children: the image at the back, then the name, then a vertical price block. That
	 * block holds a row of currency sign, integer price and tenths digit, with the original price
	 * and the description below it. Sizes and margins go through SkyScreenParams scaling.
	 */
	@SuppressLint("RtlHardcoded")
	private void initView() {
		img = new ImageView(mContext);
		addView(img);
		
		nameView = new TextView(mContext);
		nameView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(40));
		SkyScreenParams.getInstence(mContext).settextAlpha(nameView, 255, "ffffff");
		FrameLayout.LayoutParams n_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		n_p.gravity = Gravity.CENTER_HORIZONTAL;
		n_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(57);
		addView(nameView, n_p);
		nameView.setVisibility(View.INVISIBLE);
		
		priceLayout = new LinearLayout(mContext);
		priceLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams  priceL_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		priceL_p.gravity = Gravity.CENTER_HORIZONTAL;
		priceL_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(170);
		addView(priceLayout, priceL_p);
		priceLayout.setVisibility(View.INVISIBLE);
		
		LinearLayout price_yuanLayout = new LinearLayout(mContext);
		price_yuanLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams price_yuan_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		priceLayout.addView(price_yuanLayout, price_yuan_lp);
		
		biaoV = new TextView(mContext);
		biaoV.setText("￥");
		biaoV.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(40));
		SkyScreenParams.getInstence(mContext).settextAlpha(biaoV, 170, "4d4d4d");
		price_yuanLayout.addView(biaoV);
		
		priceView = new TextView(mContext);
		priceView.getPaint().setFakeBoldText(true);
		priceView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(68));
		SkyScreenParams.getInstence(mContext).settextAlpha(priceView, 170, "4d4d4d");
		LinearLayout.LayoutParams p_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(15);
		price_yuanLayout.addView(priceView, p_p);
		
		priceView1 = new TextView(mContext);
		priceView1.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(40));
		SkyScreenParams.getInstence(mContext).settextAlpha(priceView1, 170, "4d4d4d");
		LinearLayout.LayoutParams p_p_1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p_p_1.rightMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(5);
		price_yuanLayout.addView(priceView1, p_p_1);
		
		yuanPriceView = new TextView(mContext);
		// Strike-through is added to the flags already on this paint, keeping the others.
		yuanPriceView.getPaint().setFlags(yuanPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		yuanPriceView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(30));
		SkyScreenParams.getInstence(mContext).settextAlpha(yuanPriceView, 170, "4d4d4d");
		LinearLayout.LayoutParams yuan_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		yuan_p.gravity = Gravity.CENTER_HORIZONTAL;
		yuan_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(10);
		priceLayout.addView(yuanPriceView, yuan_p);
		
		danJiaView = new TextView(mContext);
		danJiaView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(30));
		SkyScreenParams.getInstence(mContext).settextAlpha(danJiaView, 170, "4d4d4d");
		LinearLayout.LayoutParams dan_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dan_p.gravity = Gravity.CENTER_HORIZONTAL;
		dan_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(10);
		priceLayout.addView(danJiaView, dan_p);
	
	}
	
	public void setItemData(ProductItemData.Product itemData ) {
		if(itemData != null) {
			mData = itemData;
			// A count that is not a plain integer throws NumberFormatException here, before any
			// view is updated.
			int count = Integer.parseInt(itemData.valid_times.count);
			// Digit string of the discounted fee, compared with the unit fee's string below.
			String price_N = 0+itemData.discount_fee+"";
			// 0 + fee is integer addition before the concatenation, so the string is just the
			// fee's digits.
			String price_N_1 = 0+itemData.unit_fee+"";
			// fees are in cents: integer part plus the tenths digit
			int price = itemData.discount_fee/100;
			// Integer division floors the value, so 1990 cents shows 19.
			priceView.setText(price+"");
			// The tenths digit of the cents value: 1990 gives ".9". The last digit is dropped,
			// not rounded, so 1999 also shows ".9".
			priceView1.setText("."+(itemData.discount_fee/10%10));
			// Same split for the original fee: 2500 gives ￥25.0, and 2599 gives ￥25.5 because the
			// last cent digit is dropped.
			yuanPriceView.setText("￥"+(itemData.unit_fee/100)+"."+(itemData.unit_fee/10%10));
			// Equal fees mean there is no discount, so the struck-through original price is taken
			// out of the price block rather than hidden.
			if(price_N.equals(price_N_1)) {
				priceLayout.removeView(yuanPriceView);
			}
			
			// Per-unit price from the already truncated yuan value; a zero count gives 0 instead
			// of dividing by zero. For example, price 19 and count 12 give 1.583.
			double danjia=count != 0 ? (double)price/(double)count : 0;
			// Locale.US fixes the decimal separator to a dot, so Double.parseDouble can read the
			// text back. The pattern keeps one fraction digit, so 1.583 becomes 1.6.
			DecimalFormat decimalFormat=new DecimalFormat(".#", new DecimalFormatSymbols(Locale.US));
			double p=Double.parseDouble(decimalFormat.format(danjia));
			nameView.setText(itemData.product_name);
			danJiaView.setText(itemData.base_desc);
			// Stays empty when images is null or empty, and the load task is still queued with
			// that empty URL.
			String imgUrl = "";
			if(itemData.images != null && itemData.images.size() > 0) {
				imgUrl = itemData.images.get(0).url;
			}
			// Queues the load with this tile as the ILoadImage callback, so loadCompleted or
			// loadFailed later reveals the name and price block.
			BitmapHelp.getInstance(mContext).addTask(imgUrl, mContext, img,382, 439, R.drawable.item, AnimationUtils.loadAnimation(mContext, R.anim.fade_in), this);
		}
	}
	
	public ProductItemData.Product getItemData() {
		return mData;
	}
	
	/**
	 * Builds a new list on each call with the integer price, the tenths digit and the currency
	 * sign, in that order.
	 */
	public List<TextView> getTotalView() {
		List<TextView> list = new ArrayList<TextView>();
		list.add(priceView);
		list.add(priceView1);
		list.add(biaoV);
		return list;
	}
	
	/**
	 * A gain is posted so the listener runs after the current focus pass, while a loss is
	 * delivered at once. When focus moves between tiles, the old tile's loss therefore reaches the
	 * listener before the new tile's gain.
	 */
	View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus) {
				v.post(new Runnable() {
					
					@Override
					public void run() {
						if( mListener != null) {
							mListener.onFocusChange(v, true);
						}
					}
				});
			} else {
				if( mListener != null) {
					mListener.onFocusChange(v, false);
				}
			}
		}
	};
	
	/**
	 * Receives the tile itself and whether it now has focus.
	 */
	public interface OnItemFocusChangeListener {
		public void onFocusChange(View v, boolean hasFocus);
	}
	@Override
	public void loadCompleted(String url, Bitmap bitmap) {
		nameView.setVisibility(View.VISIBLE);
		priceLayout.setVisibility(View.VISIBLE);
		
		img.setImageBitmap(bitmap);
	}
	@Override
	public void loadFailed(String url) {
		nameView.setVisibility(View.VISIBLE);
		priceLayout.setVisibility(View.VISIBLE);
		
	}
}
