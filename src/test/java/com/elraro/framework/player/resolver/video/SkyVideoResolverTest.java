package com.elraro.framework.player.resolver.video;

import static com.elraro.framework.player.VendorPlayback.opened;
import static com.elraro.framework.player.VendorPlayback.playerIntent;
import static com.elraro.framework.player.VendorPlayback.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.VendorPlayback;
import com.elraro.movieplatform.Host;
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
public class SkyVideoResolverTest {
	private static final String PAGE = "http://{server}/page/104_1.html";

	/**
	 * A web page item (url_type web, to be parsed) is resolved by the plugin loaded from the plugin
	 * folder: the film plays in the preferred definition (LD), the three definitions show in the
	 * menu, and the page's title names the item.
	 */
	@Test
	public void webPageIsResolvedThroughThePluginAndPlays() throws Exception {
		ResolverPluginJar.install();
		Host host = new Host();
		List<ShadowMediaPlayer> decoders = VendorPlayback.decoders();
		host.start(playerIntent("104", PAGE, "web", "mirono", true, ""));
		assertTrue(until(host, () -> SkyPlayer.getInstance().getCommonApi().isPlaying(), 15000));
		assertTrue(opened(decoders, ReplacementServer.address() + "/video/104_1_ld.mp4"));
		assertEquals("海底奇遇", SkyVideoOnlineDirector.getInstance().playItem.name);

		host.idle(500);
		host.key("MENU");
		host.idle(300);
		host.key("DPAD_CENTER");
		String menu = host.tree();
		assertTrue(menu, menu.indexOf("\"标清\"") > 0 && menu.indexOf("\"高清\"") > menu.indexOf("\"标清\"")
				&& menu.indexOf("\"超清\"") > menu.indexOf("\"高清\""));
		for (int i = 0; i < 3; i++) {
			host.key("BACK");
			host.idle(300);
		}
		assertNull(host.front());
	}

	/** Without the plugin jar the item fails with "no parser plugin" and the player ends. */
	@Test
	public void withoutThePluginTheItemFails() {
		Host host = new Host();
		List<ShadowMediaPlayer> decoders = VendorPlayback.decoders();
		host.start(playerIntent("104", PAGE, "web", "mirono", true, ""));
		assertTrue(until(host, () -> host.front() == null, 15000));
		assertTrue(VendorPlayback.toasts().contains("没有解析插件"));
		assertFalse(opened(decoders, "/video/"));
	}
}
