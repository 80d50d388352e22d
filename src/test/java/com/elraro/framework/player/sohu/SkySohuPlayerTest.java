package com.elraro.framework.player.sohu;

import static com.elraro.framework.player.VendorPlayback.opened;
import static com.elraro.framework.player.VendorPlayback.playerIntent;
import static com.elraro.framework.player.VendorPlayback.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.calmelia.tv.player.partner.CalmeLiaPlayer;
import com.elraro.framework.player.VendorPlayback;
import com.elraro.media.api.ContentUrl;
import com.elraro.media.api.MironoApi;
import com.elraro.movieplatform.Host;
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
public class SkySohuPlayerTest {
	/**
	 * A Sohu film (its video param asked of the content service, as the platform does) plays through
	 * CalmeLiaPlayer and PlayerVideoView from its resume point, at the clip's picture size; OK during the resume notice starts it
	 * over, then pauses and resumes; the definitions by code show in the menu and choosing one reopens
	 * the video in it; the 4:3 display mode narrows the picture; BACK closes the menu's two levels, then leaves.
	 */
	@Test
	public void filmPlaysSwitchesDefinitionAndDisplayMode() {
		List<ShadowMediaPlayer> decoders = VendorPlayback.decoders();
		Host host = new Host();
		MironoApi api = new MironoApi(null);
		api.startMirono(host.app().getPackageName());
		ContentUrl url = api.getOnlinePlayUrl("{\"sid\":\"105\",\"vid\":\"105_1\",\"cid\":\"105\",\"definition\":\"1,21\"}", "追风少年", "105", "false", true, 1);
		assertEquals("0", url.status);
		host.start(playerIntent("105", url.url, "v_sohu", "mirono", false, "2000"));
		SkySohuPlayer player = SkySohuPlayer.getInstance();
		assertTrue(until(host, () -> player.isPlaying() && PlayerApplication.ENABLE_SHOW_UI, 15000));
		assertTrue(player.getCurrentPosition() >= 2000);
		assertEquals(64, player.getVideoWidth());
		assertEquals(36, player.getVideoHeight());
		String play = ReplacementServer.address() + "/sohu/play?";
		assertTrue(opened(decoders, play, "sid=105", "vid=105_1", "catecode=105", "definition=1"));

		host.key("DPAD_CENTER");
		assertTrue(until(host, () -> player.isPlaying() && player.getCurrentPosition() < 2000, 2000));
		host.idle(500);
		host.key("DPAD_CENTER");
		assertTrue(until(host, () -> !player.isPlaying(), 2000));
		host.key("DPAD_CENTER");
		assertTrue(until(host, player::isPlaying, 2000));

		host.key("MENU");
		host.idle(300);
		host.key("DPAD_CENTER");
		String menu = host.tree();
		assertTrue(menu, menu.indexOf("\"超清\"") > menu.indexOf("\"高清\"") && menu.indexOf("\"高清\"") > 0);
		host.key("DPAD_DOWN");
		host.key("DPAD_CENTER");
		assertTrue(until(host, () -> opened(decoders, play, "vid=105_1", "definition=21") && player.isPlaying(), 3000));

		host.key("MENU");
		host.idle(300);
		for (String key : new String[] { "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER" }) {
			host.key(key);
		}
		host.idle(300);
		ViewGroup.MarginLayoutParams picture = (ViewGroup.MarginLayoutParams) ((CalmeLiaPlayer) player.getPlayerView()).getChildAt(0).getLayoutParams();
		assertEquals(240, picture.leftMargin);

		for (int i = 0; i < 3; i++) {
			host.key("BACK");
			host.idle(300);
		}
		assertNull(host.front());
	}
}
