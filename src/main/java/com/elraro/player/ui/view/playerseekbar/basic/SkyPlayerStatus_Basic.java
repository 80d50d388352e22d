/*
 * Builds and runs a playback status panel: a seek bar, a current-time label, a current/total time
 * label, a title with a resolution label, a Dolby sign and a seek-time bubble, all stacked in one
 * FrameLayout. init keeps the caller's play data and resets what is visible. show copies the times
 * into that shared data, turns them into bar positions and schedules an automatic hide. update
 * refreshes only the current and buffer times. Each time-to-position conversion first recomputes
 * the bar maximum from the total time. A Handler closes the owning dialog after the hide delay,
 * and key and touch input restart that delay, so setParentDlg must be called before either
 * happens.
 */
package com.elraro.player.ui.view.playerseekbar.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.player.ui.view.playerseekbar.MyPlayerSeekbar;
import com.elraro.player.ui.view.uitls.ChangeFonts;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase.FONT_STYLE;

import java.util.Formatter;
import java.util.Locale;

/**
 * 
 *  The base class that inherits FrameLayout. It is mainly used as the component logic controller of the seekbar. <br>
 *      Within this class, the seekbar components are created.
 *  public functions <br>
 *  1. Initialization function: public void init(PlayStatusData playerData)  <br>
 *  2. Show the status interface: public void show(PlayStatusData playerData)   <br>
 *  3. Update the current time of the status interface: public void update(PlayStatusData playerData)  <br>
 *
 */

public abstract class SkyPlayerStatus_Basic extends FrameLayout implements SkyPlayerSeekbar_Basic.OnYoungBarKeyDown {

	/**
	 * dpDiv divides the fixed pixel widths in changeTimeShowWidth; both values are read from
	 * SkyUIViewServiceBase in the constructor.
	 */
	protected float dpDiv = 1;
    protected float spDiv = 1;
	
	/**
	 * Dereferenced without a null check by the hide handler, onKeyDown, onTouchEvent and
	 * OnExeKeyCode.
	 */
	private MyPlayerSeekbar parentDlg;
		
	protected FrameLayout contentLayout;	
	
	protected TextView currentTimeTextV;
	protected TextView surplusTimeTextV;
	protected ImageView dolbySignImgV;

	protected TextView definitionTextV;
	/**
	 * The Formatter writes into this builder, so timeToStr clears the builder before each format
	 * to stop results piling up.
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	
	// title layout
	protected LinearLayout titleLayout;
	protected TextView titleTextV;
	
	public SkyPlayerSeekbar_Basic basicSeekbar;
	
	protected LinearLayout seekTimeLayout;
	protected TextView seekTimeTextV;
	protected ImageView seekTimeImgV;
	// The maximum progress value, at least 100
	protected int maxProcess = 100;
    /**
     * Stays 1 until changeTimeShowWidth sets it from the font style.
     */
    protected float shortTimeShowWidth = 1;
    protected float longTimeShowWidth = 1;
	
	/**
	 * After init this is the caller's own object, so later calls to show and update write their
	 * values into it.
	 */
	private PlayStatusData data = new PlayStatusData();
	
	// interval in milliseconds after which the dialog hides automatically
	private final int HIDE_TIME = 6000;
	// milliseconds of playback per progress step
	private final double ADJUST_TIME = 5000;
	/**
	 * The only message kind the dismiss handler acts on.
	 */
	private final int HIDE_MSG = 0;

	@SuppressLint("HandlerLeak")
	private Handler dismissHandler = new Handler() {
		public void handleMessage(Message msg) {
			 if (msg.what == HIDE_MSG) {
				 if (parentDlg.isShowing()) {
					 parentDlg.dismissDlg();
					 basicSeekbar.setBarShow(false);
					 basicSeekbar.isShown = false;
				 }
				 this.removeMessages(HIDE_MSG);
			}
		}

	};
	
	public interface ISeekbarStyleChanged { 
        public void changeSeekbarStyle(); 
        public void changeSeekbarFont(); 
        public void changeStatusStyle(); 
    }
	
	public SkyPlayerStatus_Basic(Context context) {
		super(context);
		dpDiv = SkyUIViewServiceBase.getResolutionDiv(context);
		spDiv = SkyUIViewServiceBase.getDpiDiv(context);
		initViews();
		mFormatBuilder = new StringBuilder();
		// The formatter is created after initViews, which never formats time, so it exists before
		// the first show or update.
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
	}

	private void initViews() {
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		this.setLayoutParams(new LayoutParams(-1, -2));
		this.setFocusable(true);
		this.requestFocus();
		
		/* The main container for the current seekbar */
		contentLayout = new FrameLayout(getContext());
		// Children added later draw on top, so the seek-time bubble, added last, sits above the
		// bar and the labels.
		contentLayout.removeAllViews();	
		this.addView(contentLayout);
		
		/* the seekbar main screen class */
		basicSeekbar = new SkyPlayerSeekbar_Basic(getContext(), this);
		basicSeekbar.setFocusable(true);
		basicSeekbar.setFocusableInTouchMode(true);
		basicSeekbar.requestFocus();
		basicSeekbar.requestFocusFromTouch();
		contentLayout.addView(basicSeekbar);
		
		/* the current time */
		currentTimeTextV = new TextView(getContext());
		contentLayout.addView(currentTimeTextV);
		
		/* the title bar */
		titleLayout = new LinearLayout(getContext());
		contentLayout.addView(titleLayout);
		
		/* the title */
		titleTextV = new TextView(getContext());
		titleTextV.setSingleLine(true);
		
		titleLayout.addView(titleTextV);
	
		/* the definition */
		definitionTextV = new TextView(getContext());
		titleLayout.addView(definitionTextV);
		
		/* the current / total video time */
		surplusTimeTextV = new TextView(getContext());
		contentLayout.addView(surplusTimeTextV);
		
		/* the dolby picture */
		dolbySignImgV = new ImageView(getContext());
		contentLayout.addView(dolbySignImgV);
		
		/* the slide time bar */
		seekTimeLayout = new LinearLayout(getContext());
		// Wraps its content in both directions, so the bubble is only as big as its time text and
		// image.
		seekTimeLayout.setLayoutParams(new LayoutParams(-2, -2));
		seekTimeLayout.setOrientation(LinearLayout.VERTICAL);
		seekTimeLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		seekTimeTextV = new TextView(getContext());
		seekTimeImgV = new ImageView(getContext());
		seekTimeLayout.addView(seekTimeTextV);
		seekTimeLayout.addView(seekTimeImgV);
		contentLayout.addView(seekTimeLayout);

	}
	
	public void setParentDlg(MyPlayerSeekbar dlg){
		this.parentDlg = dlg;
	}

	public void updateTitle(PlayStatusData playerData) {
		show(playerData);
	}

	/**
	 *  Initialize the interface, set the title and resolution information
	 *  @param playerData Play the data object
	 */
	public void init(PlayStatusData playerData){
		this.data = playerData;
		// The total time is set before setData, and the seek time and current time stay hidden
		// until show.
		basicSeekbar.setTotalTime(data.getTotalTime());
		basicSeekbar.setData(data);
		
		seekTimeLayout.setVisibility(View.INVISIBLE);
		currentTimeTextV.setVisibility(View.INVISIBLE);
		basicSeekbar.setBufferVisible(View.INVISIBLE);
		
		String difinition = data.getResolution();
		String currentDifi = definitionTextV.getText().toString();
		// The label is rewritten only when the new resolution is non-null and differs from the
		// shown text. For example, if "720P" is already shown, a second "720P" is skipped, and a
		// null resolution keeps the old text.
		if((currentDifi == null || !currentDifi.equals(difinition))&& difinition != null) {
			definitionTextV.setVisibility(View.VISIBLE);
			definitionTextV.setText(difinition);
		}
		
		if(data.getTitle() != null) {
			titleTextV.setText(data.getTitle());
		} else {
			titleTextV.setText("");
		}
		
		basicSeekbar.isShown = true;
	}
		
	/**
	 * Shows the progress bar interface and schedules it to hide
	 * @param playerData Play the data object
	 */
	public void show(PlayStatusData playerData){
		
		// Copies field by field into the stored object, so the title set in init survives every
		// later call to show.
		this.data.setBufferTime(playerData.getBufferTime());
		this.data.setTotalTime(playerData.getTotalTime());
		this.data.setCurrentTime(playerData.getCurrentTime());
		this.data.setResolution(playerData.getResolution());
		data.setDolbySound(playerData.isDolbySound());
		
		// The Dolby flag is applied to the views before the bar gets the data.
		updateDolbySoundView(data.isDolbySound());
		updateTitleDefityle(data.isDolbySound());

		basicSeekbar.setData(data);
	    basicSeekbar.setTotalTime(data.getTotalTime());
		
		seekTimeLayout.setVisibility(View.INVISIBLE);
		currentTimeTextV.setVisibility(View.VISIBLE);
		
		String difinition = data.getResolution();
		String currentDifi = definitionTextV.getText().toString();
		if((currentDifi == null || !currentDifi.equals(difinition))&& difinition != null) {
			definitionTextV.setVisibility(View.VISIBLE);
			definitionTextV.setText(difinition);
		}
		
		updateSurplusTime(data.getCurrentTime(), data.getTotalTime());
		
		// Each timeToProcessPos call also pushes a freshly computed maximum to the seek bar.
		basicSeekbar.setCurrentProcess(timeToProcessPos(data.getCurrentTime()));	 

		basicSeekbar.setBufferProcess(timeToProcessPos(data.getBufferTime()));
		// Clears any earlier seek position, so a new display starts without one.
		basicSeekbar.setSeekProcess(0);
		setCurrentTime(timeToProcessPos(data.getCurrentTime()), timeToStr(data.getCurrentTime(), false));
		basicSeekbar.isShown = true;
		
		// Restarts the hide countdown, so calling show again keeps the panel up for another full
		// delay.
		dismissDialogAfter(HIDE_TIME);
	}
	
	/**
	 * Update the interface current time
	 * @param playerData Play the data object
	 */
	public void update(PlayStatusData playerData){
		
		// Total time is not refreshed here, and the hide timer is not restarted; bar positions
		// move only while the bar is marked shown.
		this.data.setBufferTime(playerData.getBufferTime());
		this.data.setCurrentTime(playerData.getCurrentTime());
		
		updateSurplusTime(data.getCurrentTime(), data.getTotalTime());
		if(basicSeekbar.isShown) {
			basicSeekbar.setCurrentProcess(timeToProcessPos(data.getCurrentTime()));
			basicSeekbar.setBufferProcess(timeToProcessPos(data.getBufferTime()));
			setCurrentTime(timeToProcessPos(data.getCurrentTime()), timeToStr(data.getCurrentTime(), false));
		}
		
	}
	
	/**
	 * Formats a time as a string
	 * @param timeMs the time in milliseconds
	 * @param isLongShow always show the hours
	 * @return the formatted string
	 */
	@SuppressLint("DefaultLocale")
	protected String timeToStr(int timeMs, boolean isLongShow){
        // Example: 3725000 ms is 3725 s, which gives 5 s, 2 min and 1 h, so the result is
        // "01:02:05"; 125000 ms gives "02:05". Hours are not wrapped, so 100 hours prints three
        // digits.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        // The short form is used only when the hour field formats as "00" and the long form was
        // not asked for.
        if (isLongShow == false && String.format("%02d", hours).equals("00")) {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        }
    }

	/**
	 * Calculates the maximum progress value: one step per ADJUST_TIME milliseconds
	 * of the total time, at least 100.
	 */
	private void calMaxPorcess(){
		
		// Example: a total of 3600000 ms divided by 5000 is 720, which is above 100, so the
		// maximum becomes 720; 300000 ms gives 60, so it stays 100. A zero total leaves the
		// previous maximum in place.
		if (data.getTotalTime() != 0) {
			maxProcess = (data.getTotalTime() / ADJUST_TIME) > 100 ? 
					(int)(data.getTotalTime() / ADJUST_TIME) : 100;
		}
		
	}

	/**
	 *  Converts a playback time (ms) to a position on the seek bar
	 */
	private int timeToProcessPos(double timeMs) {
		calMaxPorcess();
		basicSeekbar.setMaxProcess(maxProcess);
		// A zero total time would mean dividing by zero, so the position is 0.
		if (data.getTotalTime() == 0) {
			return 0;
		}
		// Example: 1800000 ms out of 3600000 ms with a maximum of 720 gives 0.5 * 720 = 360. The
		// division is done in double and then truncated.
		return (int)(timeMs / data.getTotalTime() * maxProcess);
	}

	/**
	 *  Cancels any pending hide and schedules it again after the given number of milliseconds
	 */
	public void dismissDialogAfter(int time) {
    	// Removing before posting keeps at most one hide message pending, so the delay counts from
    	// the latest call.
    	if (dismissHandler.hasMessages(HIDE_MSG)) {
    		dismissHandler.removeMessages(HIDE_MSG);
    	}
    	dismissHandler.sendEmptyMessageDelayed(HIDE_MSG, time);
    }
	
	@Override
	public void OnExeKeyCode(int backCode) {
		 // Runs when the seek bar reports a key; it restarts the full hide delay.
		 parentDlg.interruptAutoHide();
		 dismissDialogAfter(HIDE_TIME);
	}
	
	/**
	 * Dispatches the key code to the seekbar
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		parentDlg.interruptAutoHide();
		
		// Menu, up, down, back, center and enter fall through to one branch that forwards the raw
		// code to the seek bar.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:

		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:		
			
		case KeyEvent.KEYCODE_BACK:
			
		case KeyEvent.KEYCODE_DPAD_CENTER:	
		case KeyEvent.KEYCODE_ENTER:
			basicSeekbar.sendCmd(keyCode);
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:			
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		// Codes 89 and 90 take the same path as left and right: they open the seek bar, mark it
		// shown and focus its seek part.
		case 89:
		case 90:
			basicSeekbar.setFirstTimeSeekBar();
			basicSeekbar.setShown(true);
			if (basicSeekbar.getVisibility() == View.INVISIBLE) {
				basicSeekbar.setVisibility(View.VISIBLE);
			}
			basicSeekbar.seekedSeekbar.requestFocus();
			break;
			
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			// The code is replaced before sending, so super.onKeyDown below also receives the
			// replaced code.
			keyCode = KeyEvent.KEYCODE_ENTER;
			basicSeekbar.sendCmd(keyCode);
			break;
			
		case KeyEvent.KEYCODE_MEDIA_STOP:
			// Stop is forwarded as code 86, and that new value also reaches super.onKeyDown.
			keyCode = 86;
			basicSeekbar.sendCmd(keyCode);
			break;

		// These codes open the bar like left and right but do not call setShown; they also reveal
		// the seek part and the seek-time bubble if they were hidden.
		case 764:
		case 765:
			basicSeekbar.setFirstTimeSeekBar();
			if (basicSeekbar.getVisibility() == View.INVISIBLE) {
				basicSeekbar.setVisibility(View.VISIBLE);
			}
			if (basicSeekbar.seekedSeekbar.getVisibility() == View.INVISIBLE) {
				basicSeekbar.seekedSeekbar.setVisibility(View.VISIBLE);
				setOnlyFsVisible(View.VISIBLE);
			}
			basicSeekbar.seekedSeekbar.requestFocus();
			break;
		default:
			break;
		}

		// Every key, handled here or not, still goes to FrameLayout, and its result is what gets
		// returned.
		return super.onKeyDown(keyCode, event);
	}
		
	@Override
	public void setScroll(boolean isfocus) {}

	@Override
	public void setFsVisible(int visible) {
		// The seek-time bubble and the current-time label are never visible together: showing one
		// hides the other.
		seekTimeLayout.setVisibility(visible);
		if(visible == View.VISIBLE) {
			currentTimeTextV.setVisibility(View.INVISIBLE);
			
		} else {
			currentTimeTextV.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setOnlyFsVisible(int visible) {
		// Behaves the same as setFsVisible; the key handler calls this one when it reveals the
		// seek part.
		seekTimeLayout.setVisibility(visible);
		if(visible == View.VISIBLE) {
			currentTimeTextV.setVisibility(View.INVISIBLE);
			
		} else {
			currentTimeTextV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empty hook; show passes it the Dolby flag for subclasses to change the title styling.
	 */
	public void updateTitleDefityle(boolean isDolbySound) {}
	
	@Override
	public void setFsTime(int position, String time) {}

	@Override
	public void setCurrentTime(int position, String time) {}
	
	protected void changeTimeShowWidth(FONT_STYLE fontStyle, ViewGroup viewGroup) {
        // The defaults are used unless the font switch succeeds. Example: with dpDiv 2, the short
        // width is 106 / 2 = 53. The fonts are applied to viewGroup whether or not the switch
        // reports success.
        shortTimeShowWidth = 106 / dpDiv;
        longTimeShowWidth = 164 / dpDiv;
        if (FONT_STYLE.CHILD == fontStyle) {
            boolean flag = ChangeFonts.setCurrentFont(ChangeFonts.CHILD_FONT);
            ChangeFonts.changeViewFonts(viewGroup);
            if (flag) {
                shortTimeShowWidth = 87 / dpDiv;
                longTimeShowWidth = 136 / dpDiv;
            }
        } else if (FONT_STYLE.NORMAL == fontStyle) {
            boolean flag = ChangeFonts.setCurrentFont(ChangeFonts.NOMAL_FONT);
            ChangeFonts.changeViewFonts(viewGroup);
            if (flag) {
                shortTimeShowWidth = 122 / dpDiv;
                longTimeShowWidth = 188 / dpDiv;
            }
        }

    }

	@Override
	public void updateSurplusTime(int currentTime, int totalTime) {

		// Example: 125000 ms out of 3725000 ms shows "02:05  /  01:02:05", since each side picks
		// its own short or long form.
		surplusTimeTextV.setText(timeToStr(currentTime, false) + "  /  " + timeToStr(totalTime, false));
		
	}
	
	@Override
 	public boolean onTouchEvent(MotionEvent event) {
		// Any touch restarts the dialog's auto-hide, and only ACTION_DOWN moves the seek position,
		// using the touch's x coordinate.
		parentDlg.interruptAutoHide();
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			basicSeekbar.seekMouseTouchToPosition(event.getX());
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * @param isDolbySound whether the sound is dolby
	 */
	private void updateDolbySoundView(boolean isDolbySound) {
		// Hidden with INVISIBLE rather than GONE, so the sign keeps its space in the layout.
		if (dolbySignImgV != null) {
			if (isDolbySound == true) {
				dolbySignImgV.setVisibility(View.VISIBLE);
			} else {
				dolbySignImgV.setVisibility(View.INVISIBLE);
			}
		}
	}
	
}
