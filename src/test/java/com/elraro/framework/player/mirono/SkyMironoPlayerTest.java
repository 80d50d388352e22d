package com.elraro.framework.player.mirono;

import static com.elraro.framework.player.VendorPlayback.opened;
import static com.elraro.framework.player.VendorPlayback.playerIntent;
import static com.elraro.framework.player.VendorPlayback.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elraro.framework.player.VendorPlayback;
import com.elraro.media.api.ContentUrl;
import com.elraro.media.api.MironoApi;
import com.elraro.movieplatform.Host;
import com.elraro.movieplatform.loader.browser.MironoStatusCode;
import com.elraro.player.PlayerApplication;
import com.obbetia.webSDK.server.ReplacementServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SkyMironoPlayerTest {
	/**
	 * A Mirono film (its play info asked of the content service, as the platform does) plays through
	 * MironoSkyPlayer: the ad SDK reads the play info, puts no ad in front and has the kernel play the
	 * film from its resume point; OK during the resume notice starts it over, then pauses and resumes;
	 * BACK leaves.
	 */
	@Test
	public void filmPlaysThroughTheAdSdkAndTheKernel() {
		List<ShadowMediaPlayer> decoders = VendorPlayback.decoders();
		Host host = new Host();
		MironoApi api = new MironoApi(null);
		api.startMirono(host.app().getPackageName());
		String film = "http://" + ReplacementServer.address() + "/video/103_1.mp4";
		ContentUrl url = api.getOnlinePlayUrl(film, "雨夜来客", "103", "false", true, 1);
		assertEquals("0", url.status);
		host.start(playerIntent("103", url.adinfo, "mirono", "mirono", false, "2000"));
		SkyMironoPlayer player = SkyMironoPlayer.getInstance();
		assertTrue(until(host, () -> player.isPlaying() && PlayerApplication.ENABLE_SHOW_UI, 15000));
		assertTrue(player.getCurrentPosition() >= 2000);
		assertTrue(opened(decoders, film));

		host.key("DPAD_CENTER");
		assertTrue(until(host, () -> player.isPlaying() && player.getCurrentPosition() < 2000, 2000));
		host.idle(500);
		host.key("DPAD_CENTER");
		assertTrue(until(host, () -> !player.isPlaying(), 2000));
		host.key("DPAD_CENTER");
		assertTrue(until(host, player::isPlaying, 2000));

		host.key("BACK");
		host.idle(500);
		assertNull(host.front());
	}

	/** A title the content service does not offer gets its status text; a service out of reach gives no answer. */
	@Test
	public void contentServiceFailures() {
		MironoApi api = new MironoApi(null);
		ContentUrl missing = api.getOnlinePlayUrl("", "", "999", "false", true, 1);
		assertEquals("抱歉,此节目暂时无法观看或已移除,试试其它节目吧. 状态码  1", MironoStatusCode.getCodeInfo(missing.status));
		System.setProperty("CURRENT_SERVER", "127.0.0.1:1");
		try {
			api.startMirono("");
			assertNull(api.getOnlinePlayUrl("", "", "103", "false", true, 1));
		} finally {
			System.clearProperty("CURRENT_SERVER");
		}
	}
}
