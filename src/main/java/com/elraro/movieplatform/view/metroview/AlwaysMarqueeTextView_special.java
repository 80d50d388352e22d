/*
 * A single-line TextView that scrolls its text as an endless marquee. While its focused flag is
 * set, it draws the text twice: first as a bold stroked outline in outColor with the given stroke
 * width, then filled in inColor on top. Before each pass, setTextColorUseReflection sets the
 * colour in both TextView's internal current-colour field and the Paint, because TextView's own
 * drawing reads the colour from that field.
 */
package com.elraro.movieplatform.view.metroview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class AlwaysMarqueeTextView_special extends TextView {
    private Paint m_TextPaint;
    private boolean m_bDrawSideLine = false;
    private int outColor;
    private int inColor;
    private int width;
    private boolean focused = false;

    public AlwaysMarqueeTextView_special(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // From XML only inColor is known; outColor and width stay 0 and focused starts false, so
        // plain filled text is drawn until setFocused(true).
        inColor = getCurrentTextColor();

        getPaint().setAntiAlias(true);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
    }

    // 构造方法
    public AlwaysMarqueeTextView_special(Context context, boolean isFocus, int outColor, int inColor, int width) {
        super(context);
        focused = isFocus;
        this.outColor = outColor;
        this.inColor = inColor;
        this.width = width;
        getPaint().setAntiAlias(true);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    // 设置是否绘制文字外轮廓
    public void setFocused(boolean isFocus) {
        // Only the flag changes; it takes effect on the next onDraw.
        focused = isFocus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        m_TextPaint = getPaint();

        if (focused) {
            // 画外面的轮廓
            setTextColorUseReflection(outColor);
            m_TextPaint.setStrokeWidth(width);// 设置画笔宽度
            m_TextPaint.setStyle(Paint.Style.STROKE);// 设置图形效果是空心的
            m_TextPaint.setFakeBoldText(true);
            // The outline pass goes first so the filled pass covers the stroke's inner part,
            // leaving the outer part visible as a border.
            super.onDraw(canvas);

            // 画里面
            setTextColorUseReflection(inColor);
            m_TextPaint.setStrokeWidth(0);// 设置画笔宽度
            m_TextPaint.setStyle(Paint.Style.FILL);// 设置图形效果是实心的
            m_TextPaint.setFakeBoldText(false);
            super.onDraw(canvas);
        } else {
            // 画里面
            setTextColorUseReflection(inColor);
            m_TextPaint.setStrokeWidth(0);// 设置画笔宽度
            m_TextPaint.setStyle(Paint.Style.FILL);// 设置图形效果是实心的
            m_TextPaint.setFakeBoldText(false);
            super.onDraw(canvas);
        }
        super.onDraw(canvas);
    }
    /**
     * 
     * 使用反射设置当前文字颜色
     * 
     * @param color
     *            void
     */
    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            // A missing field or an access failure is printed and skipped; the Paint colour below
            // is still set.
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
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


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

}
