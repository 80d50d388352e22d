/*
 * Single-line TextView that draws its text with an outline. When outlining is on, onDraw paints
 * the text twice: first as a thick stroke in strokeColor, then as a plain fill in mainColor on
 * top, which leaves a coloured rim. Between the passes, the colour TextView uses for drawing is
 * swapped through reflection, and the shared paint is reset after the outline pass. The setters
 * change the colours or switch outlining off.
 */
package com.elraro.movieplatform.view.children;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class NameTextView extends TextView {

    private TextPaint m_TextPaint;
    /**
     * Both colours start at 0 and are replaced in every constructor: white for the fill and a
     * brown for the outline.
     */
    private int mainColor = 0 ;
    private int strokeColor = 0 ;
    private boolean m_bDrawSideLine = true;
    
    public NameTextView(Context context) {
        super(context);
        setSingleLine();
        mainColor = Color.WHITE;
        strokeColor = Color.parseColor("#945e00");
        // Only the one-argument constructor enables the marquee; a repeat limit of -1 means it
        // scrolls indefinitely.
        setMarqueeRepeatLimit(-1);  
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public NameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        mainColor = Color.WHITE;
        strokeColor = Color.parseColor("#945e00");
    }

    public NameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        mainColor = Color.WHITE;
        strokeColor = Color.parseColor("#945e00");
    }
    
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When outlining is off, only the single ordinary draw at the end runs.
        if(m_bDrawSideLine)
        {
            // draw the outline first, then the text fill on top
            m_TextPaint = getPaint();
            // FILL_AND_STROKE with a 5 px stroke widens each glyph. The fill pass drawn later
            // covers the centre, so only the outer edge keeps strokeColor.
            setTextColorUseReflection(strokeColor);
            m_TextPaint.setStrokeWidth(5);
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            m_TextPaint.setFakeBoldText(true);
            m_TextPaint.setShadowLayer(1, 0, 0, Color.TRANSPARENT);
            super.onDraw(canvas);
            
            // The paint is restored to plain fill here, so the final super.onDraw and any later
            // draw use normal style.
            setTextColorUseReflection(mainColor);
            m_TextPaint.setStrokeWidth(0);
            m_TextPaint.setStyle(Paint.Style.FILL);
            m_TextPaint.setFakeBoldText(false);
            m_TextPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }
        
        super.onDraw(canvas);
    }

    /**
     * TextView sets the paint colour from its private mCurTextColor while drawing, so that field
     * is written directly; calling setTextColor would request another redraw from inside onDraw.
     * Reflection failures are only printed, and the paint colour is still set.
     */
    private void setTextColorUseReflection(int color) {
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
     * postInvalidate lets this be called off the UI thread and redraws with the new mode.
     */
    public void setM_bDrawSideLine(boolean m_bDrawSideLine) {
        this.m_bDrawSideLine = m_bDrawSideLine;
        postInvalidate();
    }

    /**
     * Neither colour setter invalidates, so a new colour appears on the next draw.
     */
    public void setStrokeColor(int strokeColor){
    	this.strokeColor=strokeColor;
    }
    
    public void setMainColor(int mainColor){
    	this.mainColor=mainColor;
    }
}
