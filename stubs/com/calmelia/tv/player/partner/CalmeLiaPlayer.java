// Stand-in for the CalmeLia (Sohu) player SDK's CalmeLiaPlayer: plays a video param without ads through the SDK's video view.
package com.calmelia.tv.player.partner;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmelia.tv.player.ad.AdSwitchers;
import com.calmelia.tv.player.ad.CalmeLiaAdvertise;
import com.calmelia.tv.player.ad.OpenAdShowingTime;
import com.calmelia.tv.player.interfaces.IAdUIController;
import com.calmelia.tv.player.interfaces.IObbetiaPlayerCallback;
import com.calmelia.tv.player.play.PlayerVideoView;
import com.calmelia.tv.player.util.a.PlaybackInfo;
import com.calmelia.tv.player.util.config.PlayerConfig;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.util.Map;

/**
 * The video param is the JSON {sid, vid, catecode, definition}. The play address of that video is
 * asked of the video server (setting CURRENT_SERVER) at /sohu/play with those values and the SDK's
 * identifiers from PlayerConfig.
 */
public class CalmeLiaPlayer extends FrameLayout {
	private final PlayerVideoView videoView;
	private final Handler main = new Handler(Looper.getMainLooper());
	private IAdUIController adUIController;
	private JSONObject videoParam;

	public CalmeLiaPlayer(Context context) {
		super(context);
		// With the main and open-ad switches on, the SDK asks for an opening ad to show for
		// OpenAdShowingTime seconds; none comes, so the player is ready at once.
		if (AdSwitchers.getMainSwitcher(context) && AdSwitchers.getOpenAdSwitcher(context)) {
			CalmeLiaAdvertise.requestAd(OpenAdShowingTime.getOpenAdShowingTime(context));
		}
		videoView = new PlayerVideoView(context);
		addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setIAdUIController(IAdUIController adUIController) {
		this.adUIController = adUIController;
	}

	public void setPlayerCallback(IObbetiaPlayerCallback callback) {
		videoView.setmIPlayerCallback(callback);
	}

	public void setVideoParam(String param) {
		videoParam = JSON.parseObject(param);
		open(0);
	}

	/** Opens the current video again in another definition, from startPosition (ms). */
	public void setDefinition(int definition, int startPosition) {
		if (videoParam == null) {
			return;
		}
		videoParam.put("definition", String.valueOf(definition));
		open(startPosition);
	}

	private void open(int startPosition) {
		// A pre-roll (OAD) is asked for only with the main and OAD switches on. None comes, so the
		// film comes first and can be paused, sought and stopped at once.
		boolean preRoll = AdSwitchers.getMainSwitcher(getContext()) && AdSwitchers.getOadSwitcher(getContext())
				&& CalmeLiaAdvertise.requestAd(0);
		if (adUIController != null) {
			adUIController.setIsPause(!preRoll);
			adUIController.setIsSeek(!preRoll);
			adUIController.setIsStop(!preRoll);
		}
		Uri.Builder uri = Uri.parse("http://" + SkyGeneralProperties.getProperty("CURRENT_SERVER") + "/sohu/play").buildUpon();
		for (Map.Entry<String, Object> e : videoParam.entrySet()) {
			uri.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
		}
		// The SDK's own identifiers go with every request.
		PlayerConfig config = PlayerConfig.getInstance();
		uri.appendQueryParameter("sver", config.getSver()).appendQueryParameter("poid", config.getPoid())
				.appendQueryParameter("partner", config.getParterno()).appendQueryParameter("plat", config.getPlatform())
				.appendQueryParameter("c", config.getClientType());
		PlaybackInfo.videoSeekPosition = startPosition;
		final String path = uri.build().toString();
		// The video view is opened on the main thread, whichever thread asked.
		main.post(new Runnable() {
			@Override
			public void run() {
				videoView.setSVideoPath(path);
			}
		});
	}

	public void resume() {
		videoView.resumeSPlay();
	}

	public void pause() {
		videoView.pauseSPlay();
	}

	public void seekTo(int msec) {
		videoView.seekSPositionTo(msec);
	}

	public void stop() {
		videoView.stopSPlay();
	}

	public boolean isPlaying() {
		return videoView.isSPlaying();
	}

	public int getCurrentPosition() {
		return videoView.getSCurrentPosition();
	}

	public int getDuration() {
		return videoView.getSDuration();
	}

	public int getDownloadSpeed() {
		return videoView.getDownloadSpeed();
	}

	public int getVideoWidth() {
		return videoView.getSVideoWidth();
	}

	public int getVideoHeight() {
		return videoView.getSVideoHeight();
	}

	public void setDimension_16_9() {
		videoView.setDimension_16_9();
	}

	public void setDimension_4_3() {
		videoView.setDimension_4_3();
	}

	/** The largest picture that keeps the video's aspect ratio. */
	public void setDimensionVideoBigest() {
		videoView.setDimensionAuto();
	}
}
