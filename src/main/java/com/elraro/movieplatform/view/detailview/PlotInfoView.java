/*
 * Full-screen plot-summary panel. It has a fixed title string above a fixed-size ScrollView that
 * holds the wrapping description text. update fills the description, and a centre, enter or back
 * key hides the panel by setting it GONE. Every dimension is a 1920x1080 design value divided by
 * the MoviePlatformActivity scaling factors.
 */
package com.elraro.movieplatform.view.detailview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.metroview.BaseBtnItemView;

public class PlotInfoView extends LinearLayout {

    private TextView titleText, detailText;
    private ScrollView detailScroll;
    private Context context;
    /**
     * These static values are computed once when the class loads from the MoviePlatformActivity
     * factors at that moment. Later changes to those factors do not affect them.
     */
    private static float div = MoviePlatformActivity.resolutionDiv;
    private static int smallTextSize = (int) (35 / MoviePlatformActivity.dipDiv);
    private static int bigTextSize = (int) (208 / MoviePlatformActivity.dipDiv);

    public PlotInfoView(Context context) {
        super(context);
        this.context = context;
        createView();
        ChangeFonts.changeViewFonts(this);
    }

    private void createView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(R.drawable.app_bg);
        // The panel is sized to the design screen; for example, a div of 1.5 gives 1280x720.
        setLayoutParams(new LayoutParams((int) (1920 / div), (int) (1080 / div)));
        titleText = newTextView(bigTextSize, Color.WHITE);
        BaseBtnItemView.settextAlpha(titleText, 38);
        LayoutParams titleParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (25 / div);
        addView(titleText, titleParams);
        titleText.setGravity(Gravity.LEFT);
        titleText.setPadding((int) (60 / div), 0, (int) (87 / div), 0);
        titleText.setText(R.string.brief_info);
        // The scroll box has a fixed size of 1623x588 scaled by div, so any description taller
        // than 588 scaled pixels scrolls inside it.
        detailScroll = new ScrollView(context);
        detailScroll.setVerticalScrollBarEnabled(false);
        LayoutParams detailParams = new LayoutParams(
                (int) (1623 / div),(int) (588 / div));
        detailParams.topMargin = (int) (10 / div);
        addView(detailScroll, detailParams);
        detailText = newTextView(smallTextSize, Color.WHITE);
        detailText.setPadding((int) (3 / div), 0, (int) (3 / div), 0);
        // Adds 14/div px between lines on top of the normal spacing, with a multiplier of 1.
        detailText.setLineSpacing((int) (14 / div), 1);
        detailText.setSingleLine(false);
        detailScroll.addView(detailText);
    }

    private TextView newTextView(int textSize, int textColor) {
    	TextView text = new TextView(context);
        text.setTextSize(textSize);
        text.setTextColor(textColor);
        return text;
    }

    public void update(String detailInfo) {
        // Null clears the text; any other value is prefixed with eight spaces as a first-line
        // indent.
        if (detailInfo == null) {
            detailText.setText("");
        } else {
            detailText.setText("        " + detailInfo);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSuccess;
		switch (keyCode) {
		// These keys hide the panel and are consumed by returning true; all other keys go to the
		// default handling.
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_BACK:
			setVisibility(GONE);
			isSuccess = true;
			break;
		default:
			isSuccess = super.onKeyDown(keyCode, event);
			break;
		}
		return isSuccess;
	}	
	
}
