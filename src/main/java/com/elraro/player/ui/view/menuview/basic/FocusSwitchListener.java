/*
 * Declares a callback through which a view passes focus on, with a direction and message id.
 */
package com.elraro.player.ui.view.menuview.basic;

import android.view.View;

import com.elraro.player.ui.view.SkyPlayerEpisodesView;

public interface FocusSwitchListener {
	public void handoverFocus(View view, SkyPlayerEpisodesView.Direction d, int msgID);
}
