/*
 * Builds a focusable product tile with an image, a source name, a corner badge and a due-time row
 * over the kt image, and fills it from one product record. setItemData sets the name, queues the
 * image load and parses the cmd_action JSON. A STARTDIALOG command clears the due-time text and
 * tags the tile with id 999. setDuetime fills the due-time row and the badge according to its isKt
 * flag. The row and the kt image stay invisible until the image callback, which shows them only
 * when the id is not 999. Focus changes go to an optional listener together with the record.
 */
package com.selsarix.vip.center.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarix.vip.center.data.ProductData;
import com.obbetia.commen.ui.R;
import com.obbetia.util.SkyScreenParams;
import com.elraro.movieplatform.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductItem extends FrameLayout implements BitmapHelp.ILoadImage{
	private TextView name;
	private TextView duTime;
	private TextView xufei;
	private TextView nameView;
	private ImageView img;
	private ImageView jiaobiao;
	private ImageView kt;
	private LinearLayout duTimeLayout;
	private OnProductItemFocusChangeListener mListener;
		
	private Context mContext;
	/**
	 * Flag from the last setDuetime call; it is false until then, which makes getVipState return
	 * an empty string.
	 */
	private boolean isKt;
	private ProductData.Product_first mData;
	public ProductItem(Context context) {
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
	public ProductItem(Context context, boolean isAdd) {
		super(context);
		mContext = context;
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(changeListener);
	}
	
	public void setOnItemFocusChangeListener(OnProductItemFocusChangeListener listener) {
		mListener = listener;
	}
	
	/**
	 * Stacks the children in draw order: the image, the name, a horizontal due-time row, the kt
	 * image, and the badge in the top-right corner. The row holds a label, the due time and
	 * trailing text, all aligned on their bottoms.
	 */
	@SuppressLint("RtlHardcoded")
	private void initView() {
		img = new ImageView(mContext);
		addView(img);
		
		nameView = new TextView(mContext);
		nameView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(40));
		SkyScreenParams.getInstence(mContext).settextAlpha(nameView, 204, "ffffff");
		FrameLayout.LayoutParams n_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		n_p.gravity = Gravity.CENTER_HORIZONTAL;
		n_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(73);
		addView(nameView, n_p);
		
		duTimeLayout = new LinearLayout(mContext);
		LayoutParams duTime_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		duTime_p.gravity = Gravity.CENTER_HORIZONTAL;
		duTime_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(310);
		addView(duTimeLayout, duTime_p);
		duTimeLayout.setVisibility(View.INVISIBLE);
		
		name = new TextView(mContext);
		name.getPaint().setFakeBoldText(true);
		name.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(24));
		SkyScreenParams.getInstence(mContext).settextAlpha(name, 255, "ffffff");
		LinearLayout.LayoutParams name_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		name_p.gravity = Gravity.BOTTOM ;
		duTimeLayout.addView(name, name_p);
		
		duTime = new TextView(mContext);
		duTime.getPaint().setFakeBoldText(true);
		duTime.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
		SkyScreenParams.getInstence(mContext).settextAlpha(duTime, 255, "ffffff");
		LinearLayout.LayoutParams p_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p_p.gravity = Gravity.BOTTOM ;
		// This default text stays until setDuetime or a STARTDIALOG command replaces it.
		duTime.setText(R.string.lijikaitong);
		duTimeLayout.addView(duTime,p_p);
		
		xufei = new TextView(mContext);
		xufei.getPaint().setFakeBoldText(true);
		xufei.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(26));
		SkyScreenParams.getInstence(mContext).settextAlpha(xufei, 255, "ffffff");
		LinearLayout.LayoutParams xufei_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		xufei_p.gravity = Gravity.BOTTOM ;
		duTimeLayout.addView(xufei, xufei_p);
		
		
		kt = new ImageView(mContext);
		kt.setImageResource(R.drawable.ktbg);
		FrameLayout.LayoutParams kt_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		kt_p.gravity = Gravity.CENTER_HORIZONTAL;
		kt_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(287);
		addView(kt, kt_p);
		kt.setVisibility(View.INVISIBLE);
		
		jiaobiao = new ImageView(mContext);
		FrameLayout.LayoutParams jiaobiao_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		jiaobiao_p.gravity = Gravity.TOP | Gravity.RIGHT;
		// Has no image until setDuetime is called with isKt true.
		addView(jiaobiao, jiaobiao_p);
	}
	
	public void setItemData(ProductData.Product_first itemData) {
		if(itemData != null ) {
			mData = itemData;
			nameView.setText(itemData.source_name);
			// images must be non-null and hold at least one entry, or get(0) throws before the
			// command is parsed.
			BitmapHelp.getInstance(mContext).addTask(itemData.images.get(0).url, mContext, img, 610, 447, 0, AnimationUtils.loadAnimation(mContext, R.anim.fade_in), this);
			String cmd = null;
			// A null cmd_action, malformed JSON or a missing cmd key all leave cmd null, so the
			// tile keeps its normal display; parse errors are only printed.
			if(itemData.cmd_action != null) {
				try {
					JSONObject object = new JSONObject(itemData.cmd_action);
					cmd = object.getString("cmd");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// id 999 marks items that open a dialog; they keep the due-time overlay hidden
			if(cmd != null && "STARTDIALOG".equals(cmd)) {
				duTime.setText("");
				kt.setVisibility(View.INVISIBLE);
				// The id is the only record of the command that loadCompleted and loadFailed check
				// later.
				setId(999);
			}
		}
	}
	
	/**
	 * Always replaces the due-time text. With isKt true it shows the badge and surrounds the time
	 * with the vip_time label and the xufei suffix, each padded by a space; with false it hides
	 * the badge and clears both labels.
	 */
	public void setDuetime(String dueTime, boolean isKt) {
		this.isKt = isKt;
		duTime.setText(dueTime);
		if(isKt) {
			jiaobiao.setVisibility(View.VISIBLE);
			jiaobiao.setImageResource(R.drawable.jiaobiao);
			name.setText(mContext.getString(R.string.vip_time)+" ");
			xufei.setText(" "+mContext.getString(R.string.xufei));
		} else {
			jiaobiao.setVisibility(View.INVISIBLE);
			name.setText("");
			xufei.setText("");
		}
	}
	
	public ProductData.Product_first getItemData() {
		return mData;
	}
	
	/**
	 * Returns the due-time text only when the last setDuetime call passed true; otherwise it
	 * returns an empty string.
	 */
	public String getVipState() {
		return isKt ? duTime.getText().toString() : "";
	}
	
	/**
	 * Builds a new list on each call with the name and due-time views, in that order.
	 */
	public List<TextView> getTotalView() {
		List<TextView> list = new ArrayList<TextView>();
		list.add(nameView);
		list.add(duTime);
		return list;
	}
	
	/**
	 * Uses the same scheme as the order tile: a gain is posted and a loss is immediate. Both pass
	 * mData as it is when delivered, so it is null before setItemData.
	 */
	View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus ) {
				v.post(new Runnable() {
					
					@Override
					public void run() {
						if( mListener != null ) {
							mListener.onFocusChange(v, true, mData);
						}
					}
				});
			} else {
				if( mListener != null ) {
					mListener.onFocusChange(v, false, mData);
				}
			}
		}
	};
	
	public interface OnProductItemFocusChangeListener {
		public void onFocusChange(View v, boolean hasFocus, ProductData.Product_first mDate);
	}

	@Override
	public void loadCompleted(String url, Bitmap bitmap) {
		if(getId() != 999) {
			duTimeLayout.setVisibility(View.VISIBLE);
			kt.setVisibility(View.VISIBLE);
		}
		img.setImageBitmap(bitmap);
	}

	@Override
	public void loadFailed(String url) {
		if(getId() != 999) {
			duTimeLayout.setVisibility(View.VISIBLE);
			kt.setVisibility(View.VISIBLE);
		}
	}
}
