/*
 * Focusable, clickable horizontal button that shows an icon frame and then a ButtonText label. The
 * icon frame stacks a first image with an optional second one. A focus change calls setSelected,
 * which swaps the skin background, the label alpha and, for id 1, the icon, and tells the label
 * whether to draw its outline. Sizes are scaled by the MoviePlatformActivity divisors.
 * DetailUIView.isChildren selects the children's styling in both setSelected and the label's
 * drawing.
 */
package com.elraro.movieplatform.view.detailview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.util.ChangeFonts;

import java.lang.reflect.Field;

public class IconButton extends LinearLayout {
  
	private ButtonText text;
	private Context context;
	public ImageView imgView ,imgView1;
	private FrameLayout imgLayout;
	/**
	 * Computed per instance from dipDiv at construction; for example, a dipDiv of 2 gives 17.
	 * ButtonText reads this value in its constructor.
	 */
	private int textSize = (int) (34 / MoviePlatformActivity.dipDiv);
	private boolean isLive;
	private float div = MoviePlatformActivity.resolutionDiv;
	/**
	 * An imgId1 of 0 leaves imgView1 null. setIconLoading, stopIconLoading and setAllIcon all use
	 * imgView1, so they need a non-zero imgId1.
	 */
	public IconButton(Context context, int imgId ,int imgId1, int textId,boolean isLive) {
		super(context);
		this.context = context ;
		this.isLive = isLive;
		setGravity(Gravity.CENTER_VERTICAL);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.detail_btn_unfocus));
		text = new ButtonText(context);
		text.setText(textId);
		imgLayout = new FrameLayout(context);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Left margin is 20 scaled by div; for example, a div of 1.5 gives 13 px.
		l.leftMargin = (int) (20 / div);
		addView(imgLayout,l);
		imgView = new ImageView(context);
		imgView.setBackground(MyApplication.getInstance().getSkinDrawable(imgId));
		imgLayout.addView(imgView);
		if (imgId1 != 0) {
			imgView1 = new ImageView(context);
			imgView1.setBackground(MyApplication.getInstance().getSkinDrawable(imgId1));
			imgLayout.addView(imgView1);
		}
		LinearLayout.LayoutParams text_p = new LinearLayout.LayoutParams(
				 ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		text_p.leftMargin = MoviePlatformActivity.getResolutionValue(14);
		text_p.rightMargin = MoviePlatformActivity.getResolutionValue(20);
		addView(text,text_p);
		// setBackground replaces padding with the drawable's own padding, so the horizontal
		// padding is set again after each focus change swaps the background.
		setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				IconButton button = (IconButton) v;
				setSelected(hasFocus);
				button.setPadding((int) (20 / div),0, (int) (20 / div),0);
			}
		});
		setPadding((int) (20 / div),0,(int) (20 / div),0);
		ChangeFonts.changeViewFonts(this);
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			// For the button with id 1 that is not live, the play_center icon is set in both the
			// selected and unselected states.
			if (getId() == 1 
					&& !isLive) {
				imgView.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.play_center));
			}
			setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.detail_btn_focus));
			text.setAlpha(1f);
		} else {
			if (getId() == 1 
					&& !isLive) {
				imgView.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.play_center));
			}
			setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.detail_btn_unfocus));
			// In children mode the unselected label keeps full opacity; otherwise it dims to 0.6.
			if (!DetailUIView.isChildren) {
				text.setAlpha(0.6f);
			}
		}
		// This tells the label whether to draw the focused outline colour.
		text.setFocuse(selected);
	}

	public void setText(int id) {
		text.setText(id);
	}
	
	public void setText(String message) {
		text.setText(message);
	}
	
	/**
	 * Puts the given image on the second icon and spins it with R.anim.rotate. The linear
	 * interpolator keeps the rotation speed constant.
	 */
	public void setIconLoading(int id) {
		imgView1.setBackground(MyApplication.getInstance().getSkinDrawable(id));
		Animation operatingAnim = AnimationUtils
				.loadAnimation(context, R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		imgView1.startAnimation(operatingAnim);
	}
	public void stopIconLoading() {
		imgView1.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.play_circle));
	}
	
	public void setIcon(int id) {
		imgView.setBackground(MyApplication.getInstance().getSkinDrawable(id));
	}
	/**
	 * Clears the first image so that only the second one shows the new icon.
	 */
	public void setAllIcon(int id){
	    imgView.setBackground(null);
	    imgView1.setBackground(MyApplication.getInstance().getSkinDrawable(id));
        
    }
	class ButtonText extends TextView{
		private TextPaint m_TextPaint;
		private  boolean m_bDrawSideLine;
		public ButtonText(Context context) {
			super(context);
			setTextSize(textSize);
			setTextColor(Color.WHITE);
			if (DetailUIView.isChildren) {
				getPaint().setFakeBoldText(true);
			}else {
				setAlpha(0.6f);
			}
		}
		/**
		 * In children mode, an outline pass (brown when focused, grey otherwise) is followed by a
		 * white fill pass. Outside children mode there is one plain white pass. In every case one
		 * more super.onDraw runs at the end with the paint left as white fill.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			m_TextPaint = getPaint();
			if(DetailUIView.isChildren){
					if(m_bDrawSideLine){
						setTextColorUseReflection(Color.parseColor("#945e00"));
						// The stroke width scales with resolution; for example, a div of 1.5 gives
						// (int)3.33 = 3 px.
						m_TextPaint.setStrokeWidth((int) (5 / div));
						m_TextPaint.setStyle(Paint.Style.STROKE);// 描设的方式
						m_TextPaint.setFakeBoldText(true);
						super.onDraw(canvas);

						setTextColorUseReflection(Color.WHITE);
						m_TextPaint.setStrokeWidth(0);
						m_TextPaint.setStyle(Paint.Style.FILL);
						m_TextPaint.setFakeBoldText(true);
						super.onDraw(canvas);
					}else{
						setTextColorUseReflection(Color.parseColor("#797979"));
						m_TextPaint.setStrokeWidth((int) (5 / div));
						m_TextPaint.setStyle(Paint.Style.STROKE);// 描设的方式
						m_TextPaint.setFakeBoldText(true);
						super.onDraw(canvas);

						setTextColorUseReflection(Color.WHITE);
						m_TextPaint.setStrokeWidth(0);
						m_TextPaint.setStyle(Paint.Style.FILL);
						m_TextPaint.setFakeBoldText(true);
						super.onDraw(canvas);
					}
			}else{
				setTextColorUseReflection(Color.WHITE);
				m_TextPaint.setStrokeWidth(0);
				m_TextPaint.setStyle(Paint.Style.FILL);
				m_TextPaint.setFakeBoldText(false);
				super.onDraw(canvas);
			}
			super.onDraw(canvas);
		}

		/**
		 * Writes TextView's mCurTextColor for the same reason as NameTextView: the draw takes its
		 * paint colour from that field. Any failure is only printed, and the paint colour is set
		 * anyway.
		 */
		private void setTextColorUseReflection(int color){
			Field textColor;
			try {
				textColor = TextView.class.getDeclaredField("mCurTextColor");
				textColor.setAccessible(true);
				textColor.set(this, color);
				textColor.setAccessible(false);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			m_TextPaint.setColor(color);
		}
		/**
		 * Stores the focus state that onDraw uses to pick the outline colour, then schedules a
		 * redraw.
		 */
		public void setFocuse(boolean focused){
			m_bDrawSideLine = focused;
			postInvalidate();
		}
	}
}
