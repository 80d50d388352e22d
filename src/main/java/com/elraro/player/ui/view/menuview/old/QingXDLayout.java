package com.elraro.player.ui.view.menuview.old;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

import java.util.List;

/**
 * Titled horizontal row of options. Choosing one applies a player setting picked by the exact
 * title string and may close the menu through OnQingXDDismissListener.
 */
public class QingXDLayout extends FrameLayout {
	private Context mContext;
	private LinearLayout itemLayout;
	private float dp = 1;
	private float sp = 1;
	public OnQingXDKeyListener mListener;
	public OnQingXDDismissListener disListener;
	private List<String> list;
	/**
	 * -1 means no option is chosen. Otherwise it is an index into list and the tag of the matching
	 * QingxdText.
	 */
	private int currentSatate = -1;
	private String title;
	private LinearLayout rightLaout;
	private HorizontalScrollView cgyScroll;

	public QingXDLayout(Context context) {
		super(context);
		dp = SkyUIViewServiceBase.getResolutionDiv(context);
		sp = SkyUIViewServiceBase.getDpiDiv(context);
		mContext = context;
		setBackgroundResource(R.drawable.left_unfocuse);
	}
	public void setqingXDOnKeyListener(OnQingXDKeyListener listener) {
		this.mListener = listener;
	}
	public void setqingXDDismissListener(OnQingXDDismissListener listener) {
		this.disListener=listener;
	}

	/**
	 * Needs a non-null list from refureshView. An index outside 0..size-1 leaves every item
	 * unselected.
	 */
	public void setCurrentState(int index) {
		currentSatate = index;
		for (int i = 0; i < list.size(); i++) {
			QingxdText t = (QingxdText) findViewWithTag(i);
			if (currentSatate == i) {
				t.setClickedState(true);
			} else {
				t.setClickedState(false);
			}
		}
	}

	/**
	 * Adds views every time it is called, so call it once. Child 0 is the first title view, which
	 * getTextWidth measures.
	 */
	public void refureshView(List<String> list, String title) {
		this.list = list;
		this.title = title;
		TextView tVs=new TextView(mContext);
		tVs.setText(title);
		tVs.setAlpha(0.8f);
		tVs.setTextColor(Color.WHITE);
		tVs.setTextSize(45/sp);
		FrameLayout.LayoutParams tvL=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tvL.leftMargin=(int) (100/dp);
		tvL.topMargin=(int) (30/dp);
		tVs.setVisibility(View.VISIBLE);
		addView(tVs,tvL);
	    rightLaout=new LinearLayout(mContext);
		cgyScroll=new HorizontalScrollView(mContext);
		cgyScroll.setHorizontalScrollBarEnabled(false);
		cgyScroll.setFocusable(false);
		itemLayout=new LinearLayout(mContext);
		TextView tV=new TextView(mContext);
		tV.setText(title);
		tV.setAlpha(0.8f);
		tV.setGravity(Gravity.CENTER);
		tV.setTextColor(Color.WHITE);
		tV.setTextSize(50/sp);
		tV.setPadding((int) (100/dp), (int) (20/dp), 0, 0);
		rightLaout.addView(tV);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				QingxdText t = new QingxdText(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						(int) (285 / dp), (int) (107 / dp));
				t.setText(list.get(i));
				
				// The Integer tag is how findViewWithTag finds the item, and how its focus and key
				// handlers know its position.
				t.setTag(i);
				itemLayout.addView(t, lp);
			}
		}
		FrameLayout.LayoutParams content_p = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		cgyScroll.addView(itemLayout,content_p);
		// Each item is 285/dp wide and the scroll window is 1200/dp. With dp 1, four items (1140)
		// fit and a fifth starts scrolling.
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(
				(int) (1200/dp), LayoutParams.WRAP_CONTENT);
		lp.leftMargin=(int) (30/dp);
		rightLaout.addView(cgyScroll, lp);
		addView(rightLaout);
		ChangeFonts.changeViewFonts(this);
	}

	public LinearLayout getItemLsyout() {
		return rightLaout!=null?rightLaout:null;
	}

	public int getItemSize() {
		return list!=null?list.size():-1;
	}

	/**
	 * Returns -1 with no children, and 0 until the first layout pass.
	 */
	public int getTextWidth() {
		return getChildAt(0)!=null?getChildAt(0).getWidth():-1;
	}
	@SuppressLint("NewApi")
	private void refreshItemState(String name) {
		// indexOf picks the first match, so duplicate labels all select the first one. A label not
		// in the list gives -1, clears every item and still runs CmdExecute.
		currentSatate = list.indexOf(name);
		for (int i = 0; i < list.size(); i++) {
			QingxdText t = (QingxdText) findViewWithTag(i);
			if (currentSatate == i) {
				t.setClickedState(true);
				t.setTextColor(Color.WHITE);
			} else {
				t.setClickedState(false);
				// Must follow setClickedState(false), which has just set a background that this
				// clears.
				t.setBackground(null);
			}
		}
		CmdExecute();
	}
	public void setCurrentFouse(){
		QingxdText t=(QingxdText) findViewWithTag(currentSatate);
		if(t!=null){
			t.requestFocus();
		}
	}
	/**
	 * Dispatches on the exact title. For the switchMovieJump title, 0 turns it on and 1 turns it
	 * off. For display mode, 0, 1 and 2 map to auto, 16:9 and 4:3. Other indices send nothing.
	 * title must be non-null because of the equals call below.
	 */
	private void CmdExecute() {
		if ("清晰度".equals(title)) {// 分辨率
			SkyPlayerCmdSetFunctionModule.setPlayerResolution(currentSatate);
		} else if ("跳过片头片尾".equals(title)) {
			if (currentSatate == 0) {
				SkyPlayerCmdSetFunctionModule.switchMovieJump(true);
			} else if (currentSatate == 1) {
				SkyPlayerCmdSetFunctionModule.switchMovieJump(false);
			}
		} else {// 显示模式
			if (currentSatate == 0) {
				SkyPlayerCmdSetFunctionModule
						.setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO);
			} else if (currentSatate == 1) {
				SkyPlayerCmdSetFunctionModule
						.setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_16_9);
			} else if (currentSatate == 2) {
				SkyPlayerCmdSetFunctionModule
						.setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_4_3);
			}
		}
		// Every title except the display-mode one closes the menu after a choice.
		if (disListener != null&&!title.equals("显示模式")){
			disListener.qingXDdismiss();
		}
	}
	class QingxdText extends FrameLayout {
		private TextView text;
		private boolean clicked;

		public QingxdText(Context context) {
			super(context);
			text = new TextView(mContext);
			// The cast truncates, e.g. 40/1.5 = 26.67 becomes 26.
			text.setTextSize((int) (40 / sp));
			text.setTextColor(Color.WHITE);
			text.setAlpha(0.8f);
			setBackgroundResource(R.drawable.qingxidu_old);
			text.setSingleLine();
			// A single-line marquee scrolls only while selected, so the focus handler below
			// toggles setSelected. A limit of -1 repeats without end. The text is 98/dp wide, so
			// longer labels scroll.
			text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			text.setMarqueeRepeatLimit(-1);
			FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
					(int) (98 / dp), LayoutParams.WRAP_CONTENT);
			lps.leftMargin = (int) (110 / dp);
			lps.topMargin = (int) (25 / dp);
			addView(text, lps);
			
			setFocusable(true);
			setClickable(true);
			setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						text.setAlpha(1.0f);
						text.setSelected(true);
						// The selected item keeps its chosen background when focused, while the
						// others show the focus background. The tag must already be set, since it
						// is cast to Integer.
						if (currentSatate != (Integer) v.getTag()) {
							setBackgroundResource(R.drawable.qingxidu_focuse_old);
						} else {
							setBackgroundResource(R.drawable.qingxidu_old1);
						}
					} else {
						text.setSelected(false);
						if (clicked) {
							setBackgroundResource(R.drawable.qingxidu_old_unfocuse);
						} else {
							setBackgroundResource(R.drawable.qingxidu_old);
						}
					}
				}
			});
			setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {// 左键
							// Consuming the key at either end keeps focus inside the row.
							if ((Integer) v.getTag() == 0) {
								return true;
							}
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							if ((Integer) v.getTag() == (list.size() - 1)) {
								return true;
							}

						} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							// DOWN is swallowed when CurrentlayoutId is 0, and UP when it equals
							// SkyFilterLayout.itemCount-1. Otherwise focus is cleared and
							// mListener, which must be set by then, is told the direction along
							// with this layout's id.
							if(PlayerMenuA43_Old.CurrentlayoutId==0){
								return true;
							}
							v.clearFocus();
							mListener.qingXDOnClick(QingXDLayout.this.getId(), "DOWN");
							return true;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							if(PlayerMenuA43_Old.CurrentlayoutId==(SkyFilterLayout.itemCount-1)){
								return true;
							}
							v.clearFocus();
							mListener.qingXDOnClick(QingXDLayout.this.getId(), "UP");
							return true;
						}
					}
					// Other keys and key-up events are left to default handling, which includes
					// the click below.
					return false;
				}
			});
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Looks the item up by its label, not its tag; see refreshItemState for duplicate
				// labels.
				refreshItemState(text.getText().toString());
			}
		});
		}

		public void setText(String textS) {
			text.setText(textS);
		}

		public void setTextColor(int color) {
			text.setTextColor(color);
		}

		public void setClickedState(boolean bo) {
			clicked = bo;
			if (bo) {
				setBackgroundResource(R.drawable.qingxidu_old1);
			} else {
				setBackgroundResource(R.drawable.qingxidu_old);
			}
		}

	}
	public interface OnQingXDKeyListener {
		public void qingXDOnClick(int id, String orientation);
	}
	public interface OnQingXDDismissListener {
		public void qingXDdismiss();
	}

}
