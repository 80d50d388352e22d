/*
 * Builds the child-style layout of the playback status view on top of the views the base class
 * provides. It moves and restyles the inherited content, title, definition, remaining-time and
 * seek-time views, and adds a start image, a current-time label with a dot, and an animated frame
 * behind that label. setCurrentTime and setFsTime place the current-time and seek labels along the
 * bar. Each maps a millisecond position to an x offset across the 1619-unit bar, and to a y offset
 * on a piecewise-linear curve between fixed breakpoints. setFsVisible and setOnlyFsVisible switch
 * between the seek label and the current-time label. The constructor applies the layout, then the
 * seek bar style, then the font.
 */
package com.elraro.player.ui.view.playerseekbar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetia.commen.ui.R;
import com.elraro.player.PlayerApplication;
import com.elraro.player.framework.PlayerUIControl;
import com.elraro.player.ui.view.playerseekbar.basic.NameTextView;
import com.elraro.player.ui.view.playerseekbar.basic.PlayStatusData;
import com.elraro.player.ui.view.playerseekbar.basic.SkyPlayerStatus_Basic;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

public class SeekbarStatus_Child extends SkyPlayerStatus_Basic implements SkyPlayerStatus_Basic.ISeekbarStyleChanged {
    private NameTextView currentTimeTextV;
    private ImageView currentImgV , currentBgView;
    private LinearLayout currentTimeLayout;
    private NameTextView childSeekTimeTextV;
    /**
     * changeStatusStyle sets initY to 150/dpDiv, and setCurrentTime uses it up to curSeekLeft 333.
     * indexY and inexBgY hold the last heights of the current-time label and its frame.
     */
    int initY = 0, indexY = 0, inexBgY = 0;
    /**
     * Smallest x offset either label may take, set to 6/dpDiv.
     */
    int minX = 0;
    public SeekbarStatus_Child(Context context) {
        super(context);
        changeStatusStyle();
        changeSeekbarStyle();
        changeSeekbarFont();
    }

    public void changeSeekbarFont() {
        changeTimeShowWidth(SkyUIViewServiceBase.FONT_STYLE.CHILD, this);
    }


    public void changeSeekbarStyle() {
        basicSeekbar.changeSeekbarStyle("child");
    }
    
    /**
     * seekTimeLayout is removed here and added back at the end, so it is the last child and drawn
     * above the others.
     */
    public void changeStatusStyle() {
    	contentLayout.removeView(currentTimeTextV);
    	contentLayout.removeView(seekTimeLayout);
    	
        contentLayout.setBackgroundResource(R.drawable.child_process_bg);
        // Sizes are in design units divided by dpDiv, and the panel is pushed 4 units below the
        // bottom edge.
        FrameLayout.LayoutParams content_lps = new FrameLayout.LayoutParams(
                (int) (1920 / dpDiv),
                (int) (428 / dpDiv));
        content_lps.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        content_lps.bottomMargin = -(int) (4 / dpDiv);
        contentLayout.setLayoutParams(content_lps); 
        // A hover move below y 652 on the main layout shows the status view, and every hover move
        // is consumed wherever it happens.
        PlayerApplication.mainLayout.setOnHoverListener(new View.OnHoverListener() {
			@Override
			public boolean onHover(View view, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_HOVER_MOVE) {
					if(event.getY() > 652) {
						PlayerUIControl.getInstance().showPlayStatus();
					}
					return true;
				}
				return false;
			}
		});
        
        final ImageView startImgView = new ImageView(getContext());
        startImgView.setBackgroundResource(R.drawable.child_player_start);
        FrameLayout.LayoutParams imglp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imglp.gravity = Gravity.BOTTOM;
        imglp.leftMargin = (int) (66 / dpDiv);
        imglp.bottomMargin = (int) (54 / dpDiv);
        contentLayout.addView(startImgView, imglp);
        
        // With the padding cleared, the bar's 1619-unit width and 200-unit left margin match the
        // seekLeftMagin and 1619 used in the label maths of setFsTime and setCurrentTime.
        basicSeekbar.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams seeklp = new FrameLayout.LayoutParams((int) (1619 / dpDiv), ViewGroup.LayoutParams.WRAP_CONTENT);
        seeklp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        seeklp.leftMargin = (int) (200 / dpDiv);
        seeklp.bottomMargin = (int) (110 / dpDiv);
        basicSeekbar.setLayoutParams(seeklp);
        
        
        currentTimeLayout = new LinearLayout(getContext());
        currentTimeLayout.setGravity(Gravity.CENTER);
        currentTimeLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams currentTimeLayout_lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 4 is View.INVISIBLE; show makes the label visible.
        currentTimeLayout.setVisibility(4);
        currentImgV = new ImageView(getContext());
        currentImgV.setBackgroundResource(R.drawable.child_progress_dot);
        
        currentTimeTextV = new NameTextView(getContext(), "#ffffff", "#936000");
        currentTimeTextV.setSingleLine();
        currentTimeTextV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        currentTimeTextV.setTextSize((int) (42 / spDiv));
        currentTimeTextV.setTextColor(0xFF322001);
        // A fixed width of 160 and a negative right margin make the dot overlap the right edge of
        // the text.
        LinearLayout.LayoutParams currentTimeTextV_lps = new LinearLayout.LayoutParams((int)(160/dpDiv), ViewGroup.LayoutParams.WRAP_CONTENT);
        currentTimeTextV_lps.rightMargin = (int)(-24/dpDiv);
        currentTimeLayout.addView(currentTimeTextV, currentTimeTextV_lps);
        currentTimeLayout.addView(currentImgV);
        
        currentBgView = new ImageView(getContext());
        currentBgView.setBackgroundResource(R.drawable.child_seek_frame);
        // The background is cast to AnimationDrawable and started at once, so child_seek_frame has
        // to be an animation-list drawable or the cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) currentBgView.getBackground();
        animationDrawable.start();
        FrameLayout.LayoutParams currentBgV_lps = new FrameLayout.LayoutParams((int)(386/dpDiv),(int)(97/dpDiv));
        currentBgV_lps.topMargin = (int)(270/dpDiv);
        
        contentLayout.addView(currentTimeLayout, currentTimeLayout_lps);
        contentLayout.addView(currentBgView,currentBgV_lps);
        
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams titleLayout_lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout_lps.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        titleLayout_lps.bottomMargin = (int) (30 / dpDiv);
        titleLayout.setLayoutParams(titleLayout_lps);
        
        titleTextV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleTextV.setSingleLine(true);
        titleTextV.setTextSize((int) (50 / spDiv));
        titleTextV.setMaxEms(14);
        titleTextV.setEllipsize(TextUtils.TruncateAt.END);
        titleTextV.setTextColor(0xFFA4A7A9);
        titleTextV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        definitionTextV.setGravity(Gravity.CENTER);
        definitionTextV.setGravity(Gravity.CENTER);
        definitionTextV.setSingleLine();
        definitionTextV.setTextSize((int) (34 / spDiv));
        definitionTextV.setTextColor(0xFFFFFFFF);
        definitionTextV.setBackgroundResource(R.drawable.child_definition_bg);
        definitionTextV.setPadding((int) (14 / dpDiv), (int) (10 / dpDiv), (int) (14 / dpDiv), (int) (10 / dpDiv));
        LinearLayout.LayoutParams definitionTextV_lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        definitionTextV_lps.leftMargin = (int) (20 / dpDiv);
        definitionTextV.setVisibility(View.INVISIBLE);
        definitionTextV.setLayoutParams(definitionTextV_lps);
        
        surplusTimeTextV.setSingleLine();
        surplusTimeTextV.setTextSize((int) (42 / spDiv));
        surplusTimeTextV.setTextColor(0xFFFFEE89);
        FrameLayout.LayoutParams surplusTimeTextV_lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        surplusTimeTextV_lps.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        surplusTimeTextV_lps.rightMargin = (int) (70 / dpDiv);
        surplusTimeTextV_lps.bottomMargin = (int) (30 / dpDiv);
        surplusTimeTextV.setLayoutParams(surplusTimeTextV_lps);
        
        // 初始化拖动时间
        seekTimeLayout.setOrientation(LinearLayout.HORIZONTAL);
        seekTimeLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekTimeLayout.setVisibility(4);
        // Drops whatever the base class put in seekTimeLayout, so only the child seek label and
        // image below remain in it.
        seekTimeLayout.removeAllViews();
        
        childSeekTimeTextV = new NameTextView(getContext(), "#ffffff", "#1cbbfb");
        childSeekTimeTextV.setSingleLine();
        childSeekTimeTextV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        childSeekTimeTextV.setTextSize((int) (42 / spDiv));
        LinearLayout.LayoutParams childSeekTimeTextV_lps = new LinearLayout.LayoutParams((int)(160/dpDiv), ViewGroup.LayoutParams.WRAP_CONTENT);
        childSeekTimeTextV_lps.rightMargin = (int)(-26/dpDiv);
        seekTimeLayout.addView(childSeekTimeTextV, childSeekTimeTextV_lps);
        
        seekTimeImgV.setImageResource(R.drawable.child_seek_img);
        LinearLayout.LayoutParams seekTimeImgV_lps = new LinearLayout.LayoutParams((int)(62/dpDiv), (int)(66/dpDiv));
        seekTimeImgV_lps.leftMargin = (int)(20/dpDiv);
        seekTimeLayout.addView(seekTimeImgV,seekTimeImgV_lps);
        contentLayout.addView(seekTimeLayout);
        
        // 150 matches the first curve value in setCurrentTime, so the label's height does not jump
        // at the 333 breakpoint.
        initY = (int)(150/dpDiv);
        indexY = 0; 
        inexBgY = (int)(0);
        minX = (int)(6/dpDiv);
    }
    
    /**
     * Places the seek label for a position in ms. x is 200/dpDiv + ms * (1619/dpDiv) / maxProcess,
     * moved left by 205 and clamped to minX. curSeekLeft is that bar point scaled back by dpDiv,
     * which picks the curve segment.
     */
    public void setFsTime(int seekTimeIntMills, String seekTimeStr) {
    	int curSeekLeft = 0;
        // These locals shadow the fields of the same name, so placing the seek label leaves the
        // current-time label's state alone.
        int initY = (int) (237 / dpDiv);
        int indexY = 0;
        int seekLeftMagin = (int) (200 / dpDiv);
        // Example with dpDiv 1, maxProcess 100000 and ms 50000: indexXSprint is 809.5, curSeekLeft
        // is 1009 and indexX is 804.
        float indexXSprint = (float) (seekTimeIntMills * ((double) (1619 / dpDiv) / maxProcess));
        curSeekLeft = (int) ((seekLeftMagin + indexXSprint) * dpDiv);
        int indexX = (int) (seekLeftMagin + indexXSprint - 205);
        // With the same values and ms 0, indexX would be -5, so it is clamped to 6.
        if (indexXSprint <= minX || indexX <= minX) {
            indexX = minX;
        }
        // the label follows the curve of the background along the bar
        if (curSeekLeft <= 333) {
            indexY = initY;
        } else if (curSeekLeft > 333 && curSeekLeft <= 624) {
            double temp = (double) (curSeekLeft - 333) / (624 - 333);
            // The breakpoints and y values in this chain are design pixels, and the y values are
            // scaled by dpDiv like initY and the last branch. For curSeekLeft 1009, the next branch
            // gives 272 - 0.582 * 75 = 228.
            indexY = (int) ((237 + temp * (272 - 237)) / dpDiv);
        } else if (curSeekLeft > 624 && curSeekLeft <= 1285) {
            double temp = (double) (curSeekLeft - 624) / (1285 - 624);
            indexY = (int) ((272 + temp * (197 - 272)) / dpDiv);
        } else if (curSeekLeft > 1285 && curSeekLeft <= 1724) {
            double temp = (double) (curSeekLeft - 1285) / (1724 - 1285);
            indexY = (int) ((197 + temp * (272 - 197)) / dpDiv);
        } else if (curSeekLeft > 1724) {
            indexY = (int) (257 / dpDiv);
        }
        // setX and setY set the view's translation, measured from its layout position in
        // contentLayout.
        seekTimeLayout.setY(indexY);
        seekTimeLayout.setX(indexX);
        childSeekTimeTextV.setText(seekTimeStr);
        seekTimeLayout.requestLayout();
    }
    
    /**
     * Uses the same mapping as setFsTime, but with a left shift of 235 and a curve through 150,
     * 185, 110 and 185, and it writes the indexY and inexBgY fields. The frame sits 120/dpDiv
     * below the label and 50 px to its right. For example, curSeekLeft 1500 gives temp 215/439 =
     * 0.490 and (110 + 0.490 * 75)/dpDiv = 146.7, which is 146 at dpDiv 1.
     */
    public void setCurrentTime(int currentTimeIntMills, String currentTimeStr) {
        int curSeekLeft = 0;
        int seekLeftMagin = (int) (200 / dpDiv);
        float indexXSprint = (float) (currentTimeIntMills * ((double) (1619 / dpDiv) / maxProcess));
        curSeekLeft = (int) ((seekLeftMagin + indexXSprint) * dpDiv);
        int indexX = (int) (seekLeftMagin + indexXSprint - 235);
        if (indexXSprint <= minX || indexX <= minX) {
            indexX = minX;
        }
        if (curSeekLeft <= 333) {
            indexY = initY;
        } else if (curSeekLeft > 333 && curSeekLeft <= 624) {
            double temp = (double) (curSeekLeft - 333) / (624 - 333);
            indexY = (int) ((150 + temp * (185 - 150)) / dpDiv);
        } else if (curSeekLeft > 624 && curSeekLeft <= 1285) {
            double temp = (double) (curSeekLeft - 624) / (1285 - 624);
            indexY = (int) ((185 + temp * (110 - 185)) / dpDiv);
        } else if (curSeekLeft > 1285 && curSeekLeft <= 1724) {
            double temp = (double) (curSeekLeft - 1285) / (1724 - 1285);
            indexY = (int) ((110 + temp * (185 - 110)) / dpDiv);
        } else if (curSeekLeft > 1724) {
            indexY = (int) (170 / dpDiv);
        }
        inexBgY = indexY + (int) (120/dpDiv);
        currentBgView.setY(inexBgY);
        currentBgView.setX(indexX + 50);
        currentTimeLayout.setY(indexY);
        currentTimeLayout.setX(indexX);
        currentTimeTextV.setText(currentTimeStr);
        currentTimeLayout.requestLayout();
    }
    
    /**
     * After the base show, the current-time label is visible while the seek label and the bar's
     * seeked overlay are hidden. The Dolby sign, when present, is taken out of the layout.
     */
    public void show(PlayStatusData playerData) {
        super.show(playerData);
        seekTimeLayout.setVisibility(View.INVISIBLE);
        currentTimeLayout.setVisibility(View.VISIBLE);
        basicSeekbar.seekedSeekbar.setVisibility(View.INVISIBLE);
        if (null != dolbySignImgV) {
            dolbySignImgV.setVisibility(View.GONE);
        }
    }
    
    /**
     * isVisible is a View visibility value applied to the seek label. 0 (VISIBLE) hides the
     * current-time label and its frame, and any other value shows them, so only one of the two
     * labels is visible after the call.
     */
    public void setFsVisible(int isVisible) {
    	seekTimeLayout.setVisibility(isVisible);
    	if(0 == isVisible ){
    		currentTimeLayout.setVisibility(4);
    		currentBgView.setVisibility(4);
        } else {
        	currentTimeLayout.setVisibility(0);
        	currentBgView.setVisibility(0);
        }
    }
    
    /**
     * Does the same as setFsVisible.
     */
    public void setOnlyFsVisible(int isVisible) {
        seekTimeLayout.setVisibility(isVisible);
        if(0 == isVisible ){
        	currentTimeLayout.setVisibility(4);
        	currentBgView.setVisibility(4);
        } else {
        	currentTimeLayout.setVisibility(0);
        	currentBgView.setVisibility(0);
        }
    }

    /**
     * Shows total minus the given value with a leading minus. For example, a total of 600000 and
     * 150000 shows "-" followed by timeToStr(450000, false).
     */
    public void updateSurplusTime(int surplusTimeIntMills, int totalTimeIntMills) {
        surplusTimeTextV.setText("-" + timeToStr(totalTimeIntMills - surplusTimeIntMills, false));
    }
}
