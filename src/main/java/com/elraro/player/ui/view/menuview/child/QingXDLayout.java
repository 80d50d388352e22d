package com.elraro.player.ui.view.menuview.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.ui.view.uitls.ChangeFonts;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

import java.lang.reflect.Field;
import java.util.List;

public class QingXDLayout extends FrameLayout {
	private float dp = 1;
	private float sp = 1;
	private List<String> list;
	private String title;
	private HorizontalScrollView cgyScroll;
	private Context mContext;
	private int currentSatate = -1;
	public OnQingXDKeyListener mListener;
	public OnQingXDDismissListener disListener;
	private LinearLayout itemLayout, rightLaout;
	
	public QingXDLayout(Context context) {
		super(context);
		this.dp = SkyUIViewServiceBase.getResolutionDiv(context);
		this.sp = SkyUIViewServiceBase.getDpiDiv(context);
		mContext = context;
		setBackgroundResource(R.drawable.left_unfocuse);
	}

	public void setqingXDOnKeyListener(OnQingXDKeyListener active) {
		mListener = active;
	}

	public void setqingXDDismissListener(OnQingXDDismissListener dl) {
		disListener = dl;
	}

	public void setCurrentState(int num){
		currentSatate = num;
		for (int i = 0; i < list.size(); i++) {
			QingxdText t = (QingxdText) findViewWithTag(i);
			if (currentSatate == i){
				t.setClickedState(true);
				t.setBackgroundResource(R.drawable.qingxidu_unfocuse_child);
			} else {
				t.setClickedState(false);
				t.setBackgroundResource(R.drawable.qingxidu_child2);
			}
		}
	}


	public void refureshView(List<String> list, String title) {
		this.list = list;
		this.title = title;
		AlwaysMarqueeTextView_special tVs = new AlwaysMarqueeTextView_special(mContext);
		tVs.setText(title);
		tVs.setTextSize(45 / sp);
		tVs.setAlpha(0.8f);
		LayoutParams tvL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tvL.leftMargin = (int)(115 / dp);
		tvL.topMargin = (int)(30 / dp);
		addView(tVs, tvL);

		rightLaout = new LinearLayout(mContext);
		cgyScroll = new HorizontalScrollView(mContext);
		cgyScroll.setHorizontalScrollBarEnabled(false);
		itemLayout = new LinearLayout(mContext);
		itemLayout.setGravity(Gravity.CENTER);
		AlwaysMarqueeTextView_special tV = new AlwaysMarqueeTextView_special(mContext);
		tV.setText(title);
		tV.setTextSize(45 / sp);
		tV.setAlpha(0.8f);
		tV.setPadding((int)(115 / dp),(int)(25 / dp), 0, 0);
		rightLaout.addView(tV);

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				QingxdText t = new QingxdText(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(285 / dp), (int)(107 / dp));
				lp.rightMargin = (int)(50 / dp);
				t.setText(list.get(i));
				t.setTag(i);
				itemLayout.addView(t, lp);
			}
		}
		cgyScroll.addView(itemLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(1250 / dp), LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int)(30 / dp);
		rightLaout.addView(cgyScroll, lp);
		addView(rightLaout);
		
		ChangeFonts.changeViewFonts(QingXDLayout.this);
	}

	public LinearLayout getItemLsyout(){
		return rightLaout != null ? rightLaout : null;
	}

	public int getItemSize() {
		return list != null ? list.size() : -1;
	}

	public int getTextWidth() {
		return getChildAt(0) != null ? getChildAt(0).getWidth() : -1;
	}

	private void refreshItemState(String s) {
			currentSatate = list.indexOf(s);
			for (int i = 0; i < list.size(); i++) {
				QingxdText t = (QingxdText) findViewWithTag(i);
				if (currentSatate == i){
					t.setClickedState(true);
					t.setTextColor(Color.WHITE);
					t.setBackgroundResource(R.drawable.qingxidu_focuse_child);
				} else {
					t.setClickedState(false);
					t.setBackground(null);
					t.setBackgroundResource(R.drawable.qingxidu_child2);
				}
			}
			CmdExecute();
	}

	public void setCurrentFouse() {
		QingxdText t = (QingxdText) itemLayout.findViewWithTag(currentSatate);
		if (t != null) {
			t.requestFocus();
		}
	}

	private void CmdExecute() {
		if ("清晰度".equals(title)) {
			SkyPlayerCmdSetFunctionModule.setPlayerResolution(currentSatate);
		} else if("跳过片头片尾".equals(title)){
			if(currentSatate == 0){
				SkyPlayerCmdSetFunctionModule.switchMovieJump(true);
			}else if(currentSatate == 1){
				SkyPlayerCmdSetFunctionModule.switchMovieJump(false);
			}
		} else {
			if (currentSatate == 0) {
				SkyPlayerCmdSetFunctionModule.setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO);
			} else if (currentSatate == 1) {
				SkyPlayerCmdSetFunctionModule.setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_16_9);
			} else if (currentSatate == 2) {
				SkyPlayerCmdSetFunctionModule.setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_4_3);
			}
		}
		// notify dismiss, except for the display mode menu
		if (disListener != null && !title.equals("显示模式")){
			disListener.qingXDdismiss();
		}
	}

	public interface OnQingXDKeyListener {
		public void qingXDOnClick(int id, String key);
	}

	public interface OnQingXDDismissListener {
		public void qingXDdismiss();
	}

	class QingxdText extends TextView {

		private Paint m_TextPaint;
		private boolean m_bDrawSideLine;
		private boolean clicked;

		public QingxdText(Context context) {
			super(context);
			setTextSize((int) (36 / sp));
			setTextColor(Color.parseColor("#4a3104"));
			setBackgroundResource(R.drawable.qingxidu_child2);
			setSingleLine();
			setFocusable(true);
			setClickable(true);
			setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			setGravity(Gravity.CENTER);
			setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					TextView text = (TextView) v;
					if (hasFocus) {
						if (currentSatate != (Integer) text.getTag()){
							text.setBackgroundResource(R.drawable.qingxidu_child1);
						} else {
							text.setBackgroundResource(
									R.drawable.qingxidu_focuse_child);
						}
					} else {
						if (clicked) {
							text.setBackgroundResource(
									R.drawable.qingxidu_unfocuse_child);
						} else {
							text.setBackgroundResource(R.drawable.qingxidu_child2);
						}
					}
					setFocuse(hasFocus);
				}

			});
			setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent ev) {
					if (ev.getAction() == KeyEvent.ACTION_DOWN) {
						TextView textV = (TextView) v;
						if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
							if ((Integer) textV.getTag() == 0) {
								return true;
							}
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							if ((Integer) textV.getTag() == list.size() - 1) {
								return true;
							}
						} else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
							if (PlayerMenuA43_Child.CurrentlayoutId == 0){
								return true;
							}
							textV.clearFocus();
							mListener.qingXDOnClick(QingXDLayout.this.getId(), "DOWN");
							return true;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							if (PlayerMenuA43_Child.CurrentlayoutId == SkyFilterLayout.itemCount - 1) {
								return true;
							}
							textV.clearFocus();
							mListener.qingXDOnClick(QingXDLayout.this.getId(),"UP");
							return true;
						}
					}
					return false;
				}

			});
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 处理点击事件
					TextView text = (TextView) v;
					refreshItemState(text.getText().toString());

				}
			});
		}

		@Override
		protected void onDraw(Canvas canvas) {
			m_TextPaint = getPaint();
			if (m_bDrawSideLine) {
				// Outline.
				setTextColorUseReflection(Color.parseColor("#945e00"));
				m_TextPaint.setStrokeWidth(5);
				m_TextPaint.setStyle(Paint.Style.STROKE);
				m_TextPaint.setFakeBoldText(true);// 设置是否为粗体文字
				super.onDraw(canvas);

				// Real Text.
				setTextColorUseReflection(Color.WHITE);
				m_TextPaint.setStrokeWidth(0);
				m_TextPaint.setStyle(Paint.Style.FILL);
				m_TextPaint.setFakeBoldText(true);// 设置是否为粗体文字
				super.onDraw(canvas);
			} else {
				// Outline.
				setTextColorUseReflection(Color.parseColor("#797979"));
				m_TextPaint.setStrokeWidth(5);
				m_TextPaint.setStyle(Paint.Style.STROKE);
				m_TextPaint.setFakeBoldText(true);// 设置是否为粗体文字
				super.onDraw(canvas);

				// Real Text.
				setTextColorUseReflection(Color.WHITE);
				m_TextPaint.setStrokeWidth(0);
				m_TextPaint.setStyle(Paint.Style.FILL);
				m_TextPaint.setFakeBoldText(true);// 设置是否为粗体文字
				super.onDraw(canvas);

			}
			super.onDraw(canvas);
		}

		private void setTextColorUseReflection(int color) {
			try {
				Field textColorField = TextView.class.getDeclaredField("mCurTextColor");
				textColorField.setAccessible(true);
				textColorField.set(this, color);
				textColorField.setAccessible(false);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			m_TextPaint.setColor(color);
		}


		public void setFocuse(boolean bo) {
			m_bDrawSideLine = bo;
			postInvalidate();
		}

		public void setClickedState(boolean bo){
			clicked = bo;
		}

	}
}
