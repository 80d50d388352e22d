/*
 * Card-activation screen where the user types a card password into an InputText and presses the
 * activate button. The button checks the length, then sends the password through
 * CWebService.cardRecharge on a new thread, with an app code chosen from the constructor's source
 * string. Stopping the spinner and showing server-refused errors go back through mHandler.
 * Success, no reply and unparsable replies go straight to the OnbtnClickListener from the worker
 * thread. Back, center and enter keys hide the view.
 */
package com.selsarix.vip.center.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarix.vip.center.data.DefaultData;
import com.selsarix.vip.center.webservice.CWebService;
import com.obbetia.commen.ui.R;
import com.obbetia.ui.api.SkyLoadingView;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CardRechargeView extends FrameLayout {

	private Context context;
	private LinearLayout errorLayout;
	private TextView titleText, sureBtn,errorText;
	private InputText cardPassword;
	private MyFocusFrame focusViewS;
	private ImageView errImg;
	private SkyLoadingView loadView;
	private OnbtnClickListener clickListener;
	/**
	 * Exactly "tencent" sends txAppcode and anything else sends iqiyiAppcode. The worker calls
	 * equals on it, so it must not be null.
	 */
	private String curSourceType;

	public CardRechargeView(Context context,String source) {
		super(context);
		this.context = context;
		curSourceType = source;
		createView();
	}

	/**
	 * The worker thread calls this listener without a null check, so it must be set before
	 * activate can be pressed.
	 */
	public void setOnbtnClickListener(OnbtnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	private void createView() {
		setBackgroundResource(R.drawable.kmbg);
		// Sizes and margins are written for a 1920x1080 layout and converted through
		// SkyScreenParams.getResolutionValue.
		setLayoutParams(new LayoutParams(SkyScreenParams.getInstence(context).getResolutionValue(1920), SkyScreenParams.getInstence(context).getResolutionValue(1080)));
		
		titleText = newTextView(SkyScreenParams.getInstence(context).getTextDpiValue(36), Color.WHITE);
		SkyScreenParams.getInstence(context).settextAlpha(titleText, 135, "ffffff");
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = SkyScreenParams.getInstence(context).getResolutionValue(300);
		titleParams.leftMargin = SkyScreenParams.getInstence(context).getResolutionValue(527);
		addView(titleText, titleParams);
		titleText.setText(R.string.kami);

		// The frame starts hidden at a 5x5 placeholder size. It moves onto the button when the
		// button gains focus and is also shared with the InputText.
		focusViewS = new MyFocusFrame(context, SkyScreenParams.getInstence(context).getResolutionValue(7));
		focusViewS.setImgResourse(R.drawable.ui_sdk_btn_focuse_no_bg);
		focusViewS.setInterpolator(new AccelerateDecelerateInterpolator());
		focusViewS.setVisibility(View.INVISIBLE);
		addView(focusViewS, new LayoutParams(5, 5));
		
		errorLayout = new LinearLayout(context);
		LayoutParams error_Layout_P = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		error_Layout_P.topMargin = SkyScreenParams.getInstence(context).getResolutionValue(520);
		error_Layout_P.leftMargin = SkyScreenParams.getInstence(context).getResolutionValue(527);
		addView(errorLayout, error_Layout_P);

		ImageView im = new ImageView(context);
		im.setImageResource(R.drawable.err_msg_tip);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(SkyScreenParams.getInstence(context).getResolutionValue(15),
				SkyScreenParams.getInstence(context).getResolutionValue(15));
		imgParams.gravity = Gravity.CENTER_VERTICAL;
		errorLayout.addView(im, imgParams);

		errorText = newTextView(SkyScreenParams.getInstence(context).getTextDpiValue(38),Color.parseColor("#c22c02"));
		LinearLayout.LayoutParams errorTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		errorTextParams.leftMargin = SkyScreenParams.getInstence(context).getResolutionValue(20);
		errorTextParams.gravity = Gravity.CENTER_VERTICAL;
		errorLayout.addView(errorText, errorTextParams);
		
		
		// Stays invisible until mHandler reports a server-refused activation, then appears and
		// shakes.
		errImg = new ImageView(context);
		LayoutParams param_errImg = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		param_errImg.topMargin = SkyScreenParams.getInstence(context).getResolutionValue(412);
		param_errImg.leftMargin = SkyScreenParams.getInstence(context).getResolutionValue(1443);
		errImg.setVisibility(INVISIBLE);
		errImg.setImageResource(R.drawable.chongzhi_error);
		addView(errImg,param_errImg);

		cardPassword = new InputText(context,focusViewS,errorLayout,errImg);
		LayoutParams param_cardPassword = new LayoutParams(SkyScreenParams.getInstence(context).getResolutionValue(953),SkyScreenParams.getInstence(context).getResolutionValue(202));
		param_cardPassword.topMargin = SkyScreenParams.getInstence(context).getResolutionValue(337);
		param_cardPassword.gravity = Gravity.CENTER_HORIZONTAL;
		addView(cardPassword,param_cardPassword);
		
		
		sureBtn = new TextView(context);
		sureBtn.setText(R.string.jihuo);
		sureBtn.setGravity(Gravity.CENTER);
		sureBtn.setFocusable(true);
		sureBtn.getPaint().setFakeBoldText(true);
		SkyScreenParams.getInstence(context).settextAlpha(sureBtn, 255, "724806");
		sureBtn.setBackgroundResource(R.drawable.chongzhibtn);
		sureBtn.setTextSize(SkyScreenParams.getInstence(context).getTextDpiValue(50));
		sureBtn.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			@SuppressLint("NewApi")
			public void onFocusChange(final View arg0, boolean arg1) {
				if (arg1) {
					focusViewS.changeFocusPos(arg0);
					focusViewS.setVisibility(VISIBLE);
				}
			}
		});
		
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String cardP = cardPassword.getText();
				// Hides the previous error first, so each press shows only its own outcome.
				if (errorLayout.getVisibility() == View.VISIBLE) {
					errorLayout.setVisibility(View.INVISIBLE);
				}
				if (cardP.equals("")) {
					errorLayout.setVisibility(View.VISIBLE);
					errorText.setText(R.string.null_data);
				} else if (cardP.length() > 20 || cardP.length() < 15) {
					errorLayout.setVisibility(View.VISIBLE);
					errorText.setText(R.string.geshu_data);
				} else {
					// The spinner runs until the worker sends message 0.
					loadView.startAnim();
					new Thread(new Runnable() {
						@Override
						public void run() {
							String jsonData;
							if(curSourceType.equals("tencent")){
								jsonData = CWebService.cardRecharge(DefaultData.txAppcode, cardP);
							}else {
								jsonData = CWebService.cardRecharge(DefaultData.iqiyiAppcode, cardP);
							}
							// Message 0 is sent before the reply is examined, so the spinner stops
							// whether the call succeeded, failed or returned nothing.
							mHandler.sendEmptyMessage(0);
							if (jsonData != null) {
								try {
									JSONObject dataJson = new JSONObject(jsonData);
									// A true success field passes the server message to the
									// listener. Otherwise the message goes to mHandler as what 1.
									// A reply missing the success or message key makes org.json
									// throw JSONException and is reported like no reply.
									if (dataJson.getBoolean("success")) {
										clickListener.onClick(true, dataJson.getString("message"));
									} else {
										Message msg = new Message();
										msg.what = 1;
										msg.obj = dataJson.getString("message");
										mHandler.sendMessage(msg);
									}
								} catch (JSONException e) {
									clickListener.onClick(false, context.getString(R.string.no_data));
									e.printStackTrace();
								}
							} else {
								// No reply is reported as a failure with the no_data text.
								clickListener.onClick(false, context.getString(R.string.no_data));
							}
						}
					}).start();
				}
			}
		});
		
		LayoutParams param_sureBtn = new LayoutParams(SkyScreenParams.getInstence(context).getResolutionValue(953),SkyScreenParams.getInstence(context).getResolutionValue(202));
		param_sureBtn.topMargin = SkyScreenParams.getInstence(context).getResolutionValue(590);
		param_sureBtn.gravity = Gravity.CENTER_HORIZONTAL;
		addView(sureBtn,param_sureBtn);
		
		loadView = new SkyLoadingView(context);
		loadView.setVisibility(INVISIBLE);
		addView(loadView,new LayoutParams(SkyScreenParams.getInstence(context).getResolutionValue(80),SkyScreenParams.getInstence(context).getResolutionValue(80),Gravity.CENTER ));
	}
	
	/**
	 * Bound to the constructing thread's looper. What 0 stops the spinner; any other what treats
	 * obj as error text, shown in the error row with the shaking error image.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				loadView.stopAnim();
			} else {
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(msg.obj.toString());
				errImg.setVisibility(View.VISIBLE);
				errImg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_anim_shake));
			}
		};
	};
	

	private TextView newTextView(int textSize, int textColor) {
		TextView text = new TextView(context);
		text.setTextSize(textSize);
		text.setTextColor(textColor);
		return text;
	}
	
	/**
	 * Result is true with the server message on success, or false with the no_data text when there
	 * is no reply or it can't be parsed. Server-refused activations never reach it.
	 */
	public interface OnbtnClickListener {
		void onClick(boolean result,String msg);
	}
	
	/**
	 * Back, center and enter hide this view with GONE and consume the key; other keys get
	 * FrameLayout's handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag ;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			this.setVisibility(View.GONE);
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

}
