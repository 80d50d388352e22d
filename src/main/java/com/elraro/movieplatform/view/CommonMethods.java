/*
 * Static helpers for TextViews. fillInText writes an optional prefix plus content, or clears the
 * view when the content is null or blank, and can also show or hide the view to match.
 * setTextProperty applies size, color, single-line mode and padding in one call.
 */
package com.elraro.movieplatform.view;

import android.view.View;
import android.widget.TextView;

public class CommonMethods
{

    /**
     * Shortest form: the view's visibility is never changed and no prefix is added.
     */
    public static void fillInText(TextView tvText, String content)
    {
        fillInText(tvText, content, false);
    }

    public static void fillInText(TextView tvText, String content, boolean makeVisibleForFound)
    {
        fillInText(tvText, content, makeVisibleForFound, "");
    }

    public static void fillInText(TextView tvText, String content, boolean makeVisibleForFound, String mgsHead)
    {
        // Blank means whitespace only, so "  " clears the view. Non-blank content is written
        // untrimmed: head "A: " with " x" gives "A:  x".
        if (content ==null || content.trim().length() == 0)
        {
            tvText.setText("");
            if (makeVisibleForFound)
                tvText.setVisibility(View.GONE);

            return;
        }

        tvText.setText(mgsHead + content);
        if (makeVisibleForFound)
            tvText.setVisibility(View.VISIBLE);
    }

    /**
     * The int size is passed to setTextSize, which reads it in scaled-pixel units.
     */
    public static void setTextProperty(TextView text, int textSize, int color, int left, int top, int right, int bottom)
    {
        text.setTextSize(textSize);
        text.setTextColor(color);
        text.setSingleLine();
        text.setPadding(left, top, right, bottom);
    }

}
