package com.elraro.framework.player.iqiyi;

import static com.elraro.framework.player.VendorPlayback.opened;
import static com.elraro.framework.player.VendorPlayback.playerIntent;
import static com.elraro.framework.player.VendorPlayback.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elraro.framework.player.VendorPlayback;
import com.elraro.movieplatform.Host;
import com.elraro.player.PlayerApplication;
import com.elraro.player.director.module.video.SkyVideoOnlineDirector;
import com.obbetia.webSDK.server.ReplacementServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SkyIqiyiPlayerTest {
	private static final String URL = "{\"albumId\":\"%1$s\",\"tvId\":\"%1$s_1\",\"vId\":\"%1$s_1\",\"definition\":\"2\",\"sourceId\":0}";

	/**
	 * A film plays through QiyiVideoPlayer, NativePlayerAdapter and NativePlayer on the engine, from its
	 * resume point; OK while the resume notice shows starts it over, then pauses and resumes (all
	 * through the adapter); the streams the server offers show in the menu and choosing one reopens
	 * the film on it (buffering until it is open); BACK leaves.
	 */
	@Test
	public void filmPlaysThroughTheAdapterAndSwitchesStreams() {
		List<ShadowMediaPlayer> decoders = VendorPlayback.decoders();
		Host host = new Host();
		host.start(playerIntent("102", String.format(URL, "102"), "iqiyi", "mirono", false, "2000"));
		SkyIqiyiPlayer player = SkyIqiyiPlayer.getInstance();
		assertTrue(until(host, () -> player.isPlaying() && PlayerApplication.ENABLE_SHOW_UI, 15000));
		assertTrue(player.getCurrentPosition() >= 2000);
		String video = ReplacementServer.address() + "/video/102_1_";
		assertTrue(opened(decoders, video + "2.mp4"));

		host.key("DPAD_CENTER");
		assertTrue(until(host, () -> player.isPlaying() && player.getCurrentPosition() > 0 && player.getCurrentPosition() < 2000, 2000));
		host.idle(500);
		host.key("DPAD_CENTER");
		assertTrue(until(host, () -> !player.isPlaying(), 2000));
		host.key("DPAD_CENTER");
		assertTrue(until(host, player::isPlaying, 2000));

		host.key("MENU");
		host.idle(300);
		host.key("DPAD_CENTER");
		String menu = host.tree();
		int at = 0;
		for (String stream : new String[] { "\"标清\"", "\"高清\"", "\"超清\"", "\"4K\"", "\"超清 杜比\"" }) {
			at = menu.indexOf(stream, at);
			assertTrue(stream + " in " + menu, at > 0);
		}
		host.key("DPAD_DOWN");
		host.key("DPAD_CENTER");
		assertTrue(until(host, () -> opened(decoders, video + "4.mp4") && player.isPlaying() && !host.tree().contains("缓冲中"), 3000));
		assertEquals(1, player.getCurrentResolutionIndex());

		host.key("BACK");
		host.idle(500);
		assertNull(host.front());
	}

	/**
	 * A paid series: the server's preview opens the buy banner; the opening titles (to 2 s) are skipped,
	 * and where the closing titles start (8 s) the next episode follows.
	 */
	@Test
	public void paidSeriesShowsTheBuyBannerAndSkipsTitles() {
		Host host = new Host();
		host.start(playerIntent("202", String.format(URL, "202"), "iqiyi", "mirono", false, ""));
		SkyIqiyiPlayer player = SkyIqiyiPlayer.getInstance();
		assertTrue(until(host, player::isPlaying, 15000));
		host.idle(300);
		assertTrue(PlayerApplication.IS_PREVIEW);
		assertTrue(host.tree(), host.tree().contains("您可以免费观看6分钟"));
		assertTrue(host.tree().contains("立即购买"));
		assertTrue(player.getCurrentPosition() >= 2000);
		assertFalse(player.getCurrentPosition() >= 8000);

		assertTrue(until(host, () -> SkyVideoOnlineDirector.getInstance().playItem.index == 1 && player.isPlaying(), 10000));
		host.key("BACK");
		host.idle(500);
		assertNull(host.front());
	}
}
