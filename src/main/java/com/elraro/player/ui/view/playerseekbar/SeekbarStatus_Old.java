/*
 * Builds the "old" playback status bar by rearranging the views inherited from
 * SkyPlayerStatus_Basic into a 1920-wide design, with every size divided by dpDiv or spDiv. The
 * constructor restyles the views, then sets the seekbar style, then the font. A hover listener on
 * PlayerApplication.mainLayout calls showPlayStatus when the pointer moves near the bottom of the
 * screen. setFsTime places the seek-time label and its dot above the bar in proportion to seekTo /
 * maxProcess. setFsVisible and setOnlyFsVisible show or hide both views together with the base
 * class's views.
 */
package com.elraro.player.ui.view.playerseekbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obbetia.commen.ui.R;
import com.elraro.player.PlayerApplication;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.ui.view.playerseekbar.basic.SkyPlayerStatus_Basic;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

public class SeekbarStatus_Old extends SkyPlayerStatus_Basic implements SkyPlayerStatus_Basic.ISeekbarStyleChanged {
    public SeekbarStatus_Old(Context context) {
        super(context);
        // changeStatusStyle runs first because it detaches basicSeekbar and re-adds it to this
        // view; the style and font calls then act on views already in their final place.
        changeStatusStyle();
        changeSeekbarStyle();
        changeSeekbarFont();
    }

    @Override
    public void changeSeekbarFont() {
        changeTimeShowWidth(SkyUIViewServiceBase.FONT_STYLE.NORMAL, this);
    }

    @Override
    public void changeSeekbarStyle() {
        basicSeekbar.changeSeekbarStyle("old");
    }

    @Override
    public void changeStatusStyle() {
        // The seek views and basicSeekbar are detached from their current parents so they can be
        // added straight to this view below; Android's addView throws IllegalStateException for a
        // child that still has a parent.
        seekTimeLayout.removeAllViews();
        contentLayout.removeView(basicSeekbar);
        contentLayout.removeView(seekTimeLayout);
        contentLayout.setBackgroundResource(R.drawable.old_process_bg);
        // Design pixels are scaled by dpDiv; with dpDiv = 1.5 the background is 1280 x 118 (178 /
        // 1.5 = 118.67, truncated by the int cast).
        FrameLayout.LayoutParams content_lps = new FrameLayout.LayoutParams((int) (1920 / dpDiv), (int) (178 / dpDiv));
        content_lps.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(content_lps);
        // setOnHoverListener keeps only one listener, so this replaces whatever listener
        // mainLayout had before, including one set by another status style.
        PlayerApplication.mainLayout.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent event) {
                boolean result = false;
                // Every hover-move event is consumed (true) whether or not it reveals the bar;
                // other hover actions return false and pass on.
                if(event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                    float y = event.getY();
                    if(y > 902) {
                        PlayerUIControl.getInstance().showPlayStatus();
                    }

                    result = true;
                }
                return result;
            }
        });
        ////////////////player process bar add begin
        FrameLayout.LayoutParams seek_lps = new FrameLayout.LayoutParams((int) (1920 / dpDiv), ViewGroup.LayoutParams.WRAP_CONTENT);
        seek_lps.gravity = Gravity.BOTTOM|Gravity.LEFT;
        // With a bottom margin of 153 and a background height of 178, the bar sits near the top
        // edge of the background.
        seek_lps.bottomMargin = (int)(153 / dpDiv);
        basicSeekbar.setLayoutParams(seek_lps);
        basicSeekbar.setPadding(0, 0, 0, 0);
        this.addView(basicSeekbar);
        ////////////////player process bar add end
        ////////////////update player title
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams titleLayout_lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout_lps.gravity = Gravity.BOTTOM|Gravity.LEFT;
        titleLayout_lps.leftMargin = (int) (36 / dpDiv);
        titleLayout_lps.bottomMargin = (int) (45 / dpDiv);
        titleLayout.setLayoutParams(titleLayout_lps);
        ////////////////update player title text//////////
        titleTextV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTextV.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        titleTextV.setSingleLine(true);
        titleTextV.setMaxEms(18);
        titleTextV.setEllipsize(TextUtils.TruncateAt.END);
        titleTextV.setTextSize(42 / spDiv);
        titleTextV.setTextColor(SkyUIViewServiceBase.getAlphaTextColor((int) (0.5f * 0xff)));
        ////////////////update player title text end//////////
        ////////////////update player surplus time////////////
        surplusTimeTextV.setSingleLine();
        surplusTimeTextV.setTextSize(36 / spDiv);
        FrameLayout.LayoutParams surplusTimeTextV_lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        surplusTimeTextV_lps.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        surplusTimeTextV_lps.rightMargin = (int) (45 / dpDiv);
        surplusTimeTextV_lps.bottomMargin = (int) (55 / dpDiv);
        surplusTimeTextV.setLayoutParams(surplusTimeTextV_lps);
        surplusTimeTextV.setTextColor(SkyUIViewServiceBase.getAlphaTextColor(0xcc));
        ////////////////update current player postion////////////
        titleLayout.removeView(definitionTextV);
        contentLayout.removeView(currentTimeTextV);
        ////////////////update current player postion end////////////
        ////////////////update seekimg time text begin////////////
        seekTimeTextV.setTextColor(Color.WHITE);
        // Starts hidden; setFsVisible and setOnlyFsVisible make it visible while seeking.
        seekTimeTextV.setVisibility(View.INVISIBLE);
        seekTimeTextV.setSingleLine();
        seekTimeTextV.setGravity(Gravity.CENTER);
        seekTimeTextV.setTextSize((int) (36 / spDiv));
        seekTimeTextV.setPadding((int) (22 / dpDiv), 0, (int) (22 / dpDiv), (int) (14 / dpDiv));
        seekTimeTextV.setBackgroundResource(R.drawable.old_seek_time_bg);
        FrameLayout.LayoutParams seekTimeTextV_lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        seekTimeTextV_lps.gravity = Gravity.BOTTOM|Gravity.LEFT;
        // The label (margin 210) sits above the dot (margin 160), and both sit above the bar
        // (margin 153).
        seekTimeTextV_lps.bottomMargin = (int) (210 / dpDiv);
        seekTimeTextV.setLayoutParams(seekTimeTextV_lps);
        ////////////////update seekimg time text end////////////
        ////////////////update seekimg  begin///////////////////
        seekTimeImgV.setBackgroundResource(R.drawable.old_seek_dot);
        seekTimeImgV.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams seekTimeImgV_lps = new FrameLayout.LayoutParams((int) (27 / dpDiv), (int) (54 / dpDiv));
        seekTimeImgV_lps.gravity = Gravity.BOTTOM|Gravity.LEFT;
        seekTimeImgV_lps.bottomMargin = (int) (160 / dpDiv);
        seekTimeImgV.setLayoutParams(seekTimeImgV_lps);
        ////////////////update seekimg  end///////////////////
        this.addView(seekTimeTextV);
        this.addView(seekTimeImgV);
    }

    @Override
    public void setFsTime(int seekTo, String showText) {
        // The padding is set again here so the measured width below matches the padded background.
        seekTimeTextV.setPadding((int) (22 / dpDiv), 0, (int) (22 / dpDiv), (int) (14 / dpDiv));
        // getMeasuredWidth returns the size from the last measure pass, so it can still be 0
        // before the label is first laid out.
        int seekTextWidth = seekTimeTextV.getMeasuredWidth();
        int seekImgWidth = (int)(27 / dpDiv);
        // near the left border the time text stays pinned at x = 0
        float x = (float)(seekTo * ((double)(1920 / dpDiv) / maxProcess));
        if(x < seekTextWidth){
            // The dot's right edge is placed at x, but it is held at 0 so it never starts left of
            // the screen.
            seekTimeImgV.setX(Math.max(0, x - seekImgWidth));
            seekTimeImgV.requestLayout();
            seekTimeTextV.setX(0);
            seekTimeTextV.setText(showText);
            seekTimeTextV.requestLayout();
        }else if(x >= seekTextWidth){
            seekTimeImgV.setX(x - seekImgWidth);
            seekTimeImgV.requestLayout();
            // The label's right edge lines up with the seek point: with a label width of 120 and x
            // = 960, the label starts at 840 and the dot at 933.
            seekTimeTextV.setX(x - seekTextWidth);
            seekTimeTextV.setText(showText);
            seekTimeTextV.requestLayout();
        }
    }

    @Override
    public void setFsVisible(int visible) {
        // The base class handles its own views first; these two were moved out of seekTimeLayout,
        // so they must be toggled here as well.
        super.setFsVisible(visible);
        seekTimeTextV.setVisibility(visible);
        seekTimeImgV.setVisibility(visible);
    }

    @Override
    public void setOnlyFsVisible(int visible) {
        super.setOnlyFsVisible(visible);
        seekTimeTextV.setVisibility(visible);
        seekTimeImgV.setVisibility(visible);
    }
}
