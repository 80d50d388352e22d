/*
 * Builds the "std" playback status bar: a 98-high strip at the bottom with the title and
 * definition tag on the left, the remaining time and dolbySignImgV on the right, and a 6-high
 * seekbar along its top edge. During a seek, setFsTime centres the seekTimeLayout bubble over the
 * seek point, clamps it at both screen edges and then calls autoSeekImg. autoSeekImg shows the
 * bubble and schedules a hide message; if no further seek arrives for 2000 ms, the handler starts
 * a 1000 ms fade, after which the bubble becomes INVISIBLE. setCurrentTime does nothing in this
 * style. updateTitleDefityle shortens the title's max ems to leave room for the definition tag.
 */
package com.elraro.player.ui.view.playerseekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.player.PlayerApplication;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.ui.view.playerseekbar.basic.SkyPlayerStatus_Basic;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

public class SeekbarStatus_Std extends SkyPlayerStatus_Basic implements SkyPlayerStatus_Basic.ISeekbarStyleChanged {
    private static final int SEEK_IMG_HIDE_MSG = 1;
    /**
     * Delay in milliseconds between the last setFsTime call and the start of the fade.
     */
    private static final int SEEK_IMG_HIDE_TIME = 2000;
    private AlphaAnimation alphaAnimation;
    @SuppressLint("HandlerLeak")
    private Handler stdSeekImgHideHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == SEEK_IMG_HIDE_MSG){
                // The fade starts only while the bubble is on screen and its alpha property is 1.
                if(seekTimeLayout.isShown() && seekTimeLayout.getAlpha() == 1) {
                    SkyLogger.d("Su", "update time to autoSeekImg   ->hideBegin");

                    seekTimeLayout.startAnimation(alphaAnimation);
                }
            }
        }
    };
    /**
     * Design width in pixels; setFsTime divides it by dpDiv to get the real bar width.
     */
    private int screenWidth = 1920;
    private float minX = 0.0f;

    public SeekbarStatus_Std(Context context) {
        super(context);
        changeStatusStyle();
        changeSeekbarStyle();
        changeSeekbarFont();
    }

    @Override
    public void changeSeekbarFont() {
        changeTimeShowWidth(SkyUIViewServiceBase.FONT_STYLE.STYSTEM, this);
    }

    @Override
    public void changeSeekbarStyle() {
        basicSeekbar.changeSeekbarStyle("std");
    }

    @Override
    public void changeStatusStyle() {
        // The content strip is 98 design pixels high, and the hover threshold below (982) sits
        // just above it.
        FrameLayout.LayoutParams content_lps = new FrameLayout.LayoutParams((int) (1920 / dpDiv), (int) (98 / dpDiv));
        content_lps.gravity = Gravity.BOTTOM;
        contentLayout.setLayoutParams(content_lps);
        contentLayout.setBackgroundResource(R.drawable.std_seekbar_bg);
        PlayerApplication.mainLayout.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent event) {
                boolean result = false;
                if(event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                    float y = event.getY();
                    if(y > 982) {
                        PlayerUIControl.getInstance().showPlayStatus();
                    }
                    result = true;
                }
                return result;
            }
        });
        ////////////////player process bar add begin
        FrameLayout.LayoutParams seek_lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(6 / dpDiv));
        // A bottom margin of 97 with a height of 6 puts the bar across the strip's top edge,
        // overlapping it by 1 design pixel.
        seek_lps.bottomMargin = (int)(97 / dpDiv);
        basicSeekbar.setLayoutParams(seek_lps);
        basicSeekbar.setPadding(0, 0, 0, 0);
        // The current-position label is dropped, which matches the empty setCurrentTime override.
        contentLayout.removeView(currentTimeTextV);
        ////////////////player process bar add end
        ////////////////update player title
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams titleLayout_lps = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout_lps.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        titleLayout_lps.leftMargin = (int)(39 / dpDiv);
        titleLayout.setLayoutParams(titleLayout_lps);
        //////////////////play title begin/////////////////
        titleTextV.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTextV.setSingleLine();
        titleTextV.setMaxEms(20);
        titleTextV.setEllipsize(TextUtils.TruncateAt.END);
        titleTextV.setTextSize(46.0f / spDiv);
        titleTextV.setTextColor(0xEEDDDDDD);

        definitionTextV.setGravity(Gravity.CENTER);
        definitionTextV.setSingleLine();
        definitionTextV.setTextSize(38.0f / spDiv);
        definitionTextV.setTextColor(0xFFDCDCDC);
        definitionTextV.setBackgroundResource(R.drawable.std_definition_bg);
        definitionTextV.setPadding((int)(12 / dpDiv), (int) (3 / dpDiv), (int) (12 / dpDiv), (int)(3 / dpDiv));
        LinearLayout.LayoutParams definitionTextV_lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        definitionTextV_lps.leftMargin = (int)(8/ dpDiv);
        // The definition tag starts hidden.
        definitionTextV.setVisibility(View.INVISIBLE);
        definitionTextV.setLayoutParams(definitionTextV_lps);
        ////////////////play title end////////////////////
        ///////////////current position begin/////////////
        surplusTimeTextV.setSingleLine();
        surplusTimeTextV.setTextSize(42.0f / spDiv);
        surplusTimeTextV.setTextColor(0xEEDDDDDD);
        FrameLayout.LayoutParams surplusTimeTextV_lps = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        surplusTimeTextV_lps.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
        surplusTimeTextV_lps.rightMargin = (int)(39 / dpDiv);
        surplusTimeTextV.setLayoutParams(surplusTimeTextV_lps);

        dolbySignImgV.setScaleType(ImageView.ScaleType.CENTER);
        dolbySignImgV.setImageResource(R.drawable.dolby_sign);
        FrameLayout.LayoutParams dolbySignImgV_lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dolbySignImgV_lps.gravity =  Gravity.CENTER_VERTICAL|Gravity.RIGHT;
        dolbySignImgV_lps.topMargin = (int)(4 / dpDiv);
        // A right margin of 428 keeps the sign to the left of the remaining-time label, which has
        // a margin of 39.
        dolbySignImgV_lps.rightMargin = (int)(428 / dpDiv);
        dolbySignImgV.setLayoutParams(dolbySignImgV_lps);

        ///////////////current position end/////////////
        contentLayout.removeView(seekTimeLayout);
        FrameLayout.LayoutParams seekTimeLayout_lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        seekTimeLayout_lps.bottomMargin = (int)(98 / dpDiv);
        seekTimeLayout_lps.gravity = Gravity.BOTTOM;
        seekTimeLayout.setLayoutParams(seekTimeLayout_lps);
        seekTimeImgV.setImageResource(R.drawable.std_seek_img);
        seekTimeTextV.setSingleLine();
        seekTimeTextV.setTextColor(0xFF082760);
        seekTimeTextV.setTextSize(42 /spDiv);
        seekTimeTextV.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        seekTimeTextV.setBackgroundResource(R.drawable.std_seek_time_bg);
        this.addView(seekTimeLayout);
        // how far the seek time layout may extend past the screen edges
        minX = -(38 / dpDiv);
        // A view animation: it fades what is drawn from 1 to 0 over 1000 ms.
        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Forces the bubble visible at full alpha so the fade is seen even if it was
                // hidden.
                seekTimeLayout.setVisibility(View.VISIBLE);
                seekTimeLayout.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the bubble once the fade ends and resets alpha to 1, which the handler's
                // alpha check needs before it can fade again.
                seekTimeLayout.setVisibility(View.INVISIBLE);
                seekTimeLayout.setAlpha(1);
                SkyLogger.d("Su", "update time to autoSeekImg   ->hideEnd");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void setFsTime(int seekTo, String showText) {
        // The bubble is treated as 256 design pixels wide; index is its left edge when it is
        // centred on x.
        float _fs_width = 256 / dpDiv;
        // For example, with dpDiv = 1 and maxProcess = 1000, seekTo = 100 gives x = 192 and index
        // = 64, which takes the middle branch: the layout goes to 64 and the image to 0.
        float x = (float)((double)(seekTo * (screenWidth / dpDiv)) / maxProcess);
        float index = x - _fs_width/2;
        // Left edge (x up to 128 when dpDiv = 1). If x is at least 38, the layout stays at 0 and
        // the image moves by x - 128; x = 100 gives -28. Below 38, the layout slides as far left
        // as -38 and the image stays at -90.
        if(index <= 0) {
            if((x >= Math.abs(minX))) {
                seekTimeImgV.setX(x - _fs_width / 2);
                seekTimeLayout.setX(0);
            } else {
                if(x < 0) {
                    x = 0;
                }
                seekTimeImgV.setX(Math.abs(minX) - _fs_width / 2);
                seekTimeLayout.setX(x - Math.abs(minX));
            }
        } else if( index >= screenWidth / dpDiv - _fs_width) {
            if((x >= screenWidth/dpDiv - Math.abs(minX))) {
                if(x > screenWidth / dpDiv) {
                    x = screenWidth/dpDiv;
                }
                seekTimeImgV.setX(_fs_width / 2 - Math.abs(minX));
                seekTimeLayout.setX((x + Math.abs(minX)) - _fs_width);
            } else {
                seekTimeImgV.setX(x - (screenWidth / dpDiv - _fs_width / 2));
                seekTimeLayout.setX(screenWidth / dpDiv - _fs_width);
            }
        } else {
            seekTimeImgV.setX(0);
            seekTimeLayout.setX(index);
        }
        // At the first and last positions, the bubble is forced to the extreme positions the edge
        // branches reach: the layout at 1702 with the image at 90, or the layout at -38 with the
        // image at -90 (dpDiv = 1).
        if(seekTo >= maxProcess-1) {
            seekTimeImgV.setX(_fs_width / 2 - Math.abs(minX));
            seekTimeLayout.setX((screenWidth / dpDiv + Math.abs(minX)) - _fs_width);
        } else if(seekTo <= 1) {
            seekTimeImgV.setX(Math.abs(minX) - _fs_width/2);
            seekTimeLayout.setX(-Math.abs(minX));
        }
        seekTimeTextV.setText(showText);
        seekTimeLayout.requestLayout();
        // Each seek restarts the hide timer, so the bubble stays up while seeking continues.
        autoSeekImg();
    }

    @Override
    public void setCurrentTime(int currentTime, String currentPosText) {}

    private synchronized void autoSeekImg() {
        // The bubble is made visible only when this status view itself is on screen, but the hide
        // timer is rescheduled either way.
        if(isShown()) {
            seekTimeLayout.setVisibility(VISIBLE);
            seekTimeLayout.setAlpha(1);
        }
        if(stdSeekImgHideHandler.hasMessages(SEEK_IMG_HIDE_MSG)){
            // Removing any pending message means only one hide is queued, and it fires 2000 ms
            // after the most recent call.
            stdSeekImgHideHandler.removeMessages(SEEK_IMG_HIDE_MSG);
        }
        stdSeekImgHideHandler.sendEmptyMessageDelayed(SEEK_IMG_HIDE_MSG, SEEK_IMG_HIDE_TIME);
    }

    @Override
    public void updateTitleDefityle(boolean soundTypeIsDolby) {
        String definiton = definitionTextV.getText().toString();
        // The base width is 22 ems; it drops to 19 when soundTypeIsDolby is true.
        int basicMaxEms = 22;
        if(soundTypeIsDolby) {
            basicMaxEms = 19;
        }
        // An empty definition leaves the title's max ems unchanged. Otherwise, for example, "HD"
        // (length 2) gives 24 ems and "1080P" gives 22 when soundTypeIsDolby is false; a
        // definition of only spaces trims to length 0 and gives 25.
        if(!TextUtils.isEmpty(definiton)) {
            definiton = definiton.trim();
            if(definiton.length() > 2) {
                titleTextV.setMaxEms(basicMaxEms);
            } else if(definiton.length() > 0) {
                titleTextV.setMaxEms(basicMaxEms+2);
            } else {
                titleTextV.setMaxEms(basicMaxEms+3);
            }
        }
    }
}
