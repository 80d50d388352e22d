/*
 * Starts a catalogue series through PlayerRun and waits until it plays. It then compares the ids
 * that PlayerUIControl puts into PlayerApplication.ONLINE_MENU_LIST, first for the item as loaded
 * and again after changing fields of the playing item in place. The @After exit ends the player
 * this test started.
 */
package com.elraro.player.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.player.PlayerApplication;
import com.elraro.player.PlayerRun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlayerUIControlTest {
	private final PlayerRun run = new PlayerRun();

	@After
	public void exit() {
		run.exit();
	}

	/**
	 * Asks PlayerUIControl to rebuild the static list before reading its ids, so each call
	 * reflects the item's fields at that moment rather than an earlier build.
	 */
	private static List<String> menu() {
		PlayerUIControl.getInstance().updateOnlineMenu();
		List<String> ids = new ArrayList<String>();
		for (SkyPlayerMenuData data : PlayerApplication.ONLINE_MENU_LIST) {
			ids.add(data.id);
		}
		return ids;
	}

	/** The classic menu offers episodes, sources and skipping only when the item has them, and no display mode for qq. */
	@Test
	public void onlineMenuFollowsTheItem() {
		// A series of the catalogue with two sources.
		run.start(0, PlayerRun.item(SkyMediaItem.SkyMediaType.MOVIE, "201", "201_1", "needParse", "false"));
		assertTrue(run.until(PlayerRun::playing));
		assertEquals(Arrays.asList("SKY_VIDEO_PLAY_LIST", "SKY_VIDEO_SWITCH_SOURCE", "SKY_CFG_TV_PICTURE_MODE",
				"SKY_CFG_TV_SOUND_MODE", "SKY_VIDEO_DISPLAY_MODE"), menu());

		// This is the director's own item object, so the next menu() build sees these changes.
		// Going by the expected ids: total 1 drops the play list, movieEnd 8000 adds the start/end
		// skip entry, and urlType qq drops the display mode.
		SkyPlayerItem item = PlayerApplication.director.playItem;
		item.total = 1;
		item.movieEnd = 8000;
		item.urlType = "qq";
		assertEquals(Arrays.asList("SKY_VIDEO_SWITCH_SOURCE", "SKY_CFG_TV_PICTURE_MODE", "SKY_CFG_TV_SOUND_MODE",
				"SKY_VIDEO_JUMP_START_END"), menu());
		// Puts urlType back so qq is not left on the item the @After exit still runs with.
		item.urlType = "";
	}
}
