// Stand-in for the CalmeLia (Sohu) player SDK's SohuMediaController: an overlay shown over the video on request.
package com.calmelia.tv.player.play;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.calmelia.tv.player.interfaces.ISohuMediaControllerCallback;

public class SohuMediaController extends FrameLayout {
	private ISohuMediaControllerCallback player;
	private View anchorView;

	public SohuMediaController(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void setMediaPlayer(ISohuMediaControllerCallback player) {
		this.player = player;
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}
}
