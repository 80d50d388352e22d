/*
 * Builds the upgrade check-result screen in code: a header with the launcher icon, the app name
 * and a three-part subtitle, an info row showing the upgrade description, and a row with enter and
 * exit buttons. The constructor builds the header, and initHeadView goes on to call initInfoView
 * and initBtnView, which fixes their vertical order. setResultValue fills in the description and
 * switches the exit button between its normal and enforced labels. Clicks on the two buttons are
 * forwarded by tag to an onCheckListener. Button focus is shown only by raising or lowering the
 * alpha of the white text.
 */
package com.elraro.movieplatform.upgrade.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.upgrade.util.SkyAppInfo;
import com.elraro.movieplatform.util.ChangeFonts;

import java.util.List;

public class CheckResultLayout extends LinearLayout {

    private Context mContext;

    private TextView titleView;
    
    private TextView infoTextView;
    
    private TextView subInfoTextView;

    private TextView headTextView_1;

    private TextView headTextView_2;

    private TextView headTextView_3;

    private LinearLayout headLayout;
    
    private ImageView headImgView;

    private TextView enterBtn;
    
    private TextView exitBtn;
    
    /**
     * Set only by setResultValue and read through getisEnforce; it stays false until a result is
     * applied.
     */
    private boolean isEnforce = false;
    
    /**
     * Optional; while it is null, button clicks are ignored.
     */
    private onCheckListener mListener;

    public CheckResultLayout(Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        initHeadView();
        setBackgroundResource(R.drawable.upgrade_bg);
        // Called after initHeadView has added every child, so the font change is applied to a tree
        // that already holds all the views built here.
        ChangeFonts.changeViewFonts(this);
    }

    public void setonCheckListener(onCheckListener listener){
        mListener = listener;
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

        headTextView_1 = new TextView(mContext);
        // Alpha 153 of 255 gives white text at 60% opacity, dimmer than the blue middle part of
        // the subtitle.
        setTextAlpha(headTextView_1, 153);
        headTextView_1.setTextSize(MoviePlatformActivity.getTextDpiValue(30));
        headTextView_1.setText(R.string.upgrade_subtitle_1);
        subTitleLayout.addView(headTextView_1);

        headTextView_2 = new TextView(mContext);
        headTextView_2.setTextColor(0xff3598dc);
        headTextView_2.setTextSize(MoviePlatformActivity.getTextDpiValue(30));
        headTextView_2.setText(R.string.upgrade_subtitle_2);
        subTitleLayout.addView(headTextView_2);

        headTextView_3 = new TextView(mContext);
        setTextAlpha(headTextView_3, 153);
        headTextView_3.setTextSize(MoviePlatformActivity.getTextDpiValue(30));
        headTextView_3.setText(R.string.upgrade_subtitle_3);
        subTitleLayout.addView(headTextView_3);

        headImgView = new ImageView(mContext);
        headImgView.setImageResource(R.drawable.ic_launcher);  
        // The icon is a square of 136 scaled units, placed 145 units from the left, with the title
        // block 20 units to its right.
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
        // The info row and the button row are added here, after the header, so the layout stacks
        // header, info and buttons from top to bottom.
        initInfoView();
        initBtnView();
    }
    private void initInfoView(){
        LinearLayout infoLayout = new LinearLayout(mContext);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The info row has a fixed height of 212 scaled units, and the same height is given to the
        // description view inside it.
        LayoutParams info_p = new LayoutParams(LayoutParams.WRAP_CONTENT, MoviePlatformActivity.getResolutionValue(212));
        info_p.topMargin = MoviePlatformActivity.getResolutionValue(94);
        info_p.leftMargin = MoviePlatformActivity.getResolutionValue(53);
        addView(infoLayout,info_p);
        
        infoTextView = new TextView(mContext);
        infoTextView.setTextColor(0xffd8d8d8);
        infoTextView.setTextSize(MoviePlatformActivity.getTextDpiValue(30));
        infoTextView.setText(R.string.upgrade_subtitle_4);
        
        infoLayout.addView(infoTextView);
        
        subInfoTextView = new TextView(mContext);
        // Full alpha 255 makes the description opaque white, unlike the dimmed subtitle text at
        // 153.
        setTextAlpha(subInfoTextView, 255);
        subInfoTextView.setTextSize(MoviePlatformActivity.getTextDpiValue(30));
        LayoutParams sub_info_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MoviePlatformActivity.getResolutionValue(212));
        sub_info_p.leftMargin = MoviePlatformActivity.getResolutionValue(45);
        infoLayout.addView(subInfoTextView,sub_info_p);
    }
    /**
     * Shared by both buttons: gaining focus gives opaque white text (alpha 255), and losing it
     * drops back to 153.
     */
    OnFocusChangeListener btnFocusListener = new OnFocusChangeListener() {
        
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            TextView btn = (TextView) view;
            if(hasFocus){
                setTextAlpha(btn, 255);
            }else{
                setTextAlpha(btn, 153);
            }
        }
    };
    
    OnClickListener btnListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The buttons are told apart by the string tags set in initBtnView; a view whose tag
            // matches neither name does nothing.
            if(v.getTag().equals("enterBtn")){
                if(mListener != null){
                    mListener.onEnterEvent();
                }
            }else if(v.getTag().equals("exitBtn")){
                if(mListener != null){
                    mListener.onExitEvent();
                }
            }
        }
    };
    
    private void initBtnView(){
        
        LinearLayout btnLayout = new LinearLayout(mContext);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        
        enterBtn = new TextView(mContext);
        enterBtn.setFocusable(true);
        // The text starts as the opaque white set on the next line until the first focus change
        // switches it between alpha 255 and 153.
        enterBtn.setOnFocusChangeListener(btnFocusListener);
        enterBtn.setTextColor(0xffffffff);
        enterBtn.setTextSize(MoviePlatformActivity.getTextDpiValue(35));
        enterBtn.setBackgroundResource(R.drawable.btn_selecter_onclick);
        enterBtn.setPadding(MoviePlatformActivity.getResolutionValue(32), MoviePlatformActivity.getResolutionValue(7), MoviePlatformActivity.getResolutionValue(32),MoviePlatformActivity.getResolutionValue(7));
        enterBtn.setTag("enterBtn");
        enterBtn.setText(R.string.upgrade_subtitle_btn_enter);
        enterBtn.setOnClickListener(btnListener);
        
        exitBtn = new TextView(mContext);
        exitBtn.setTextColor(0xffffffff);
        exitBtn.setFocusable(true);
        exitBtn.setOnFocusChangeListener(btnFocusListener);
        exitBtn.setTextSize(MoviePlatformActivity.getTextDpiValue(35));
        exitBtn.setBackgroundResource(R.drawable.btn_selecter_onclick);
        exitBtn.setPadding(MoviePlatformActivity.getResolutionValue(32), MoviePlatformActivity.getResolutionValue(7), MoviePlatformActivity.getResolutionValue(32),MoviePlatformActivity.getResolutionValue(7));
        exitBtn.setTag("exitBtn");
        exitBtn.setText(R.string.upgrade_subtitle_btn_exit);
        exitBtn.setOnClickListener(btnListener);
        
        LayoutParams btn_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btn_p.gravity = Gravity.CENTER;
        // exitBtn keeps a reference to btn_p, so the 95-unit left margin set after enterBtn is
        // added still applies to exitBtn and spaces the two buttons apart; enterBtn uses the
        // container's default params.
        exitBtn.setLayoutParams(btn_p);
        
        btnLayout.addView(enterBtn);
        btn_p.leftMargin = MoviePlatformActivity.getResolutionValue(95);
        btnLayout.addView(exitBtn);
        LayoutParams btn_layout_p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The button row spans the full width, centres its buttons horizontally and has a 40-unit
        // margin below it.
        btn_layout_p.gravity = Gravity.BOTTOM;
        btn_layout_p.bottomMargin = MoviePlatformActivity.getResolutionValue(40);
        addView(btnLayout,btn_layout_p);
    }
    public boolean getisEnforce(){
        return isEnforce;
    }
    private void setTextAlpha(TextView textView, int alpha) {
        // Only the alpha varies: the fixed hex "ffffff" is split into pairs and parsed in base 16
        // to 255, 255, 255, so alpha 153 yields the colour 0x99FFFFFF.
        String color = "ffffff";

        String r = color.substring(0, 2);
        String g = color.substring(2, 4);
        String b = color.substring(4, 6);
        textView.setTextColor(Color.argb(alpha, Integer.valueOf(r, 16), Integer.valueOf(g, 16),
                Integer.valueOf(b, 16)));
    }

    public interface onCheckListener{
        public void onEnterEvent();
        
        public void onExitEvent();
    }

    /**
     * A null info or a null desc leaves the previous description text in place.
     */
    public void setResultValue(SkyAppInfo info,List<Boolean> isEnforces){
        if(info != null && info.desc != null){
            subInfoTextView.setText(info.desc);
        }
        // Any non-empty list counts as enforced, whatever its Boolean values: [false] still sets
        // isEnforce and the enforced exit label, while null or empty restores the normal label.
        if(isEnforces !=null && isEnforces.size()>0){
            isEnforce = true;
            exitBtn.setText(R.string.upgrade_subtitle_btn_exit_isenforce);
        }else{
            isEnforce = false;
            exitBtn.setText(R.string.upgrade_subtitle_btn_exit);
        }
    }
}
