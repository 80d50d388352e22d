/*
 * Callback for a seek bar: a jump to a position and key presses.
 */
package com.elraro.player.ui.view.listener;

/**
 * 进度条回调:跳到某个位置,以及进度条收到的按键。
 */
public interface SeekBarSeekListener {

	void setToPosition(int position);

	void onSeekBarKeyDown(int keyCode);
}
