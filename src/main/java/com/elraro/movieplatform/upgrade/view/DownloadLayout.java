/*
 * Builds the download progress screen: a header with the launcher icon, the app name and a
 * download tip, followed by a custom progress bar. The enforced flag is fixed at construction from
 * the list passed in. setProgress turns a done/total count into a percentage for the bar.
 */
package com.elraro.movieplatform.upgrade.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.List;

public class DownloadLayout extends LinearLayout {

    private Context mContext;

    private TextView titleView;

    private TextView headTextView;

    private LinearLayout headLayout;

    private ImageView headImgView;

    private CustomProGressBar bar;

    /**
     * The bar's maximum is set to this value, which matches the 0 to 100 percentage that
     * setProgress computes.
     */
    private int maxProgress = 100;

    /**
     * Holds the last percentage sent to the bar; it is a float so that fractions of a percent are
     * kept.
     */
    private float currentProgress = 0;

    private boolean isEnforce = false;
  
    public DownloadLayout(Context context, List<Boolean> isEnforces) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initHeadView();
        setBackgroundResource(R.drawable.upgrade_bg);
        // As in CheckResultLayout, any non-empty list means enforced regardless of its Boolean
        // values; null or empty means not enforced.
        if(isEnforces != null && isEnforces.size()>0){
            isEnforce = true;
        }else{
            isEnforce = false;
        }
        ChangeFonts.changeViewFonts(this);
    }

    private void initHeadView() {

        headLayout = new LinearLayout(mContext);
        headLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout titleLayout = new LinearLayout(mContext);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout subTitleLayout = new LinearLayout(mContext);
        subTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
        subTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

        titleView = new TextView(mContext);
        titleView.setText(R.string.app_name);
        titleView.setTextColor(0xffffffff);
        titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(45));
        titleLayout.addView(titleView);
        titleLayout.addView(subTitleLayout);

        headTextView = new TextView(mContext);
        // Alpha 153 of 255 dims the white tip text to 60% opacity.
        setTextAlpha(headTextView, 153);
        headTextView.setTextSize(MoviePlatformActivity.getTextDpiValue(30));
        headTextView.setText(R.string.upgrade_subtitle_download_tips);
        subTitleLayout.addView(headTextView);

        headImgView = new ImageView(mContext);
        headImgView.setImageResource(R.drawable.ic_launcher);
        LayoutParams img_p = new LayoutParams(MoviePlatformActivity.getResolutionValue(136), MoviePlatformActivity.getResolutionValue(136));
        img_p.leftMargin = MoviePlatformActivity.getResolutionValue(145);
        LayoutParams text_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        text_p.leftMargin = MoviePlatformActivity.getResolutionValue(20);
        headImgView.setLayoutParams(img_p);
        titleLayout.setLayoutParams(text_p);
        headLayout.addView(headImgView);
        headLayout.addView(titleLayout);
        LayoutParams headLayout_p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headLayout_p.topMargin = MoviePlatformActivity.getResolutionValue(48);
        addView(headLayout, headLayout_p);
        bar = new CustomProGressBar(mContext);
        bar.setMaxCount(maxProgress);
        // The bar is 848 by 18 scaled units and sits 215 units below the header; the
        // CENTER_HORIZONTAL gravity set in the constructor centres it.
        LayoutParams bar_p = new LayoutParams(MoviePlatformActivity.getResolutionValue(848), MoviePlatformActivity.getResolutionValue(18));
        bar_p.topMargin = MoviePlatformActivity.getResolutionValue(215);
        addView(bar,bar_p);
    }

    /**
     * Fixed once by the constructor; nothing here changes it afterwards.
     */
    public boolean getisEnforce(){
        return isEnforce;
    }
    private void setTextAlpha(TextView textView, int alpha) {
        String color = "ffffff";

        String r = color.substring(0, 2);
        String g = color.substring(2, 4);
        String b = color.substring(4, 6);
        textView.setTextColor(Color.argb(alpha, Integer.valueOf(r, 16), Integer.valueOf(g, 16),
                Integer.valueOf(b, 16)));
    }
    
    public void setProgress(int current,int total){
       // The division is done in double before the cast, so 512 of 2048 gives 25.0 and 1 of 3
       // gives 33.33 without integer truncation; a total of 0 does not throw but gives Infinity,
       // or NaN when current is also 0.
       currentProgress = (float) (current*100.0/total);
       bar.setCurrentCount(currentProgress);
    }
}
