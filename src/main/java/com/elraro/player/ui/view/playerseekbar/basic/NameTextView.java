/*
 * Draws single-line text twice each frame: first widened by a 5-pixel stroke in the outline
 * colour, then filled in the main colour on top. Only the part of the stroke outside the glyphs
 * stays visible.
 */
package com.elraro.player.ui.view.playerseekbar.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * 带描边的单行文字:先用描边颜色画轮廓,再用文字颜色画在上面。
 */
public class NameTextView extends TextView {

	private int mainColor;
	private int strokeColor;

	/**
	 * @param mainColor   文字颜色,如 "#ffffff"
	 * @param strokeColor 描边颜色
	 */
	public NameTextView(Context context, String mainColor, String strokeColor) {
		super(context);
		// Color.parseColor throws IllegalArgumentException on an unknown colour string, so a bad
		// argument fails here in the constructor.
		this.mainColor = Color.parseColor(mainColor);
		this.strokeColor = Color.parseColor(strokeColor);
		setSingleLine();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		// 描边:直接改画笔颜色,在 onDraw 里调 setTextColor 会再次请求重绘
		setCurrentTextColor(strokeColor);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// First pass: FILL_AND_STROKE grows each glyph by the stroke width in the outline colour.
		super.onDraw(canvas);

		setCurrentTextColor(mainColor);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		// Second pass draws the plain glyphs over the first; it also leaves the paint as FILL with
		// stroke 0 for any later drawing.
		super.onDraw(canvas);
	}

	/**
	 * TextView 画文字时用 mCurTextColor 设置画笔颜色,所以两次绘制之间要改这个值。
	 */
	private void setCurrentTextColor(int color) {
		try {
			java.lang.reflect.Field field = TextView.class.getDeclaredField("mCurTextColor");
			field.setAccessible(true);
			field.set(this, color);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Runs even when reflection fails, so the paint colour is still set directly.
		getPaint().setColor(color);
	}
}
