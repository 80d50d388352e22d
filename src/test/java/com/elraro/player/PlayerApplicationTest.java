/*
 * Checks PlayerApplication.parseIntent, which reads a play list from intent extras: size,
 * startindex, and each item's bytes under item0, item1 and so on. item builds a SkyMediaItem whose
 * extras come as key, value pairs. intent serializes items with getBytes into the layout
 * parseIntent reads. The static START_INDEX and SkyPlayer.VIP are read after each call, so
 * START_INDEX reflects only the most recent parse.
 */
package com.elraro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayerType;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.media.base.SkyMediaItem.SkyMediaType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlayerApplicationTest {
	private static SkyMediaItem item(SkyMediaType type, String id, String url, String... extra) {
		SkyMediaItem item = new SkyMediaItem();
		item.type = type;
		item.id = id;
		item.url = url;
		for (int i = 0; i < extra.length; i += 2) {
			item.extra.put(extra[i], extra[i + 1]);
		}
		return item;
	}

	private static Intent intent(String action, int startIndex, SkyMediaItem... items) {
		Intent intent = new Intent(action);
		intent.putExtra("size", items.length);
		intent.putExtra("startindex", startIndex);
		for (int i = 0; i < items.length; i++) {
			intent.putExtra("item" + i, items[i].getBytes());
		}
		return intent;
	}

	/** parseIntent turns the items' extras into play items, by type and by whether the item has an id. */
	@Test
	public void parseIntentReadsItemsByTypeAndId() {
		// The film has an id, so its extras are read. child_id 2 gives index 2, content_providers
		// sets both provider and urlType, position and hid of "0" come back empty, and vip true
		// sets the global SkyPlayer.VIP.
		SkyMediaItem film = item(SkyMediaType.MOVIE, "301", "", "child_id", "2", "content_providers", "mirono",
				"position", "0", "hid", "0", "3D", "true", "needParse", "false", "need_history", "false", "vip", "true");
		// With no id, the stream gets the default provider elraro and needParse true, and its
		// position 1500 is kept.
		SkyMediaItem stream = item(SkyMediaType.MOVIE, "", "rtsp://h/s", "position", "1500");
		// A url of "null" text yields a null url and the IDLE type.
		SkyMediaItem noUrl = item(SkyMediaType.MOVIE, "", "null");
		SkyMediaItem live = item(SkyMediaType.LIVE, "ch1", "http://h/l.mp4", "needParse", "false");
		List<SkyPlayerItem> list = PlayerApplication.getInstance().parseIntent(
				intent(Intent.ACTION_MAIN, 3, film, stream, noUrl, live));
		assertEquals(4, list.size());
		assertEquals(3, PlayerApplication.START_INDEX);

		SkyPlayerItem p = list.get(0);
		assertEquals(SkyPlayerType.VIDEO_ONLINE, p.type);
		assertEquals(2, p.index);
		assertEquals("mirono", p.provider);
		assertEquals("mirono", p.urlType);
		assertEquals("", p.position);
		assertEquals("", p.hid);
		assertTrue(p.needMediaPlayer);
		assertFalse(p.needParse);
		assertFalse(p.needHistory);
		assertTrue(SkyPlayer.VIP);

		p = list.get(1);
		assertEquals(SkyPlayerType.VIDEO_ONLINE, p.type);
		assertEquals(1, p.index);
		assertEquals("elraro", p.provider);
		assertEquals("1500", p.position);
		assertTrue(p.needParse);

		p = list.get(2);
		assertNull(p.url);
		assertEquals(SkyPlayerType.IDLE, p.type);

		p = list.get(3);
		assertEquals(SkyPlayerType.LIVE, p.type);
		assertEquals("elraro", p.provider);
		// Live items read no other extra.
		assertTrue(p.needParse);

		// A start index beyond the list starts at the first item; a VIEW intent is not a play list.
		PlayerApplication.getInstance().parseIntent(intent(Intent.ACTION_MAIN, 2, film, stream));
		assertEquals(0, PlayerApplication.START_INDEX);
		assertTrue(PlayerApplication.getInstance().parseIntent(intent(Intent.ACTION_VIEW, 0, film)).isEmpty());
	}
}
