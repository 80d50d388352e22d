/*
 * Exercises the player's resume-record store through its singleton. Rows are written with log,
 * read back with pos and removed with delPlayerRecord, all in one test that shares the one
 * database. Url prefixes and film ids built from System.nanoTime give each run its own keys, so
 * rows from other runs do not match.
 */
package com.elraro.framework.player.module.video.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elraro.framework.player.SkyPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SkyPlayerDatabaseTest {
	/**
	 * Builds a record from the given keys and stores it. The name is set to the url.
	 */
	private static void log(String url, String playId, String sourceid, String pos) {
		SkyPlayerRecord record = new SkyPlayerRecord();
		record.url = url;
		record.playId = playId;
		record.sourceid = sourceid;
		record.name = url;
		record.pos = pos;
		SkyPlayerDatabase.getInstance().logPlayerRecord(record);
	}

	/**
	 * Packs the row count and the first row's pos into one string, such as "1:2000", so one
	 * assertion checks both. An empty result gives null.
	 */
	private static String pos(String url, String playId, int sourceid, boolean first) {
		List<SkyPlayerRecord> records = SkyPlayerDatabase.getInstance().getPlayerRecord(url, playId, sourceid, first);
		return records.isEmpty() ? null : records.size() + ":" + records.get(0).pos;
	}

	/** Resume points: by url without a film id, else by film and episode; a first start of episode 0 resumes the last episode watched. */
	@Test
	public void resumeRecordsByUrlOrByFilmAndEpisode() {
		// The Robolectric application is set as the shared context before the first database call
		// in log.
		SkyPlayer.CONTEXT = RuntimeEnvironment.getApplication();
		String u = "http://h/" + System.nanoTime() + "/";
		String film = "f" + System.nanoTime();

		log(u + "a.mp4", "", "0", "1000");
		log(u + "a.mp4", "", "0", "2000");
		// Two writes to one url with an empty film id leave a single row holding the later pos,
		// 2000.
		assertEquals("1:2000", pos(u + "a.mp4", "", 0, true));

		log(u + "e0.mp4", film, "0", "100");
		log(u + "e1.mp4", film, "1", "200");
		// Another url for the same episode replaces its record.
		log(u + "e1b.mp4", film, "1", "300");
		// The lookup url u+"x" matches no stored url, so the hit comes from film and episode 1.
		// That gives 300, because e1b replaced e1.
		assertEquals("1:300", pos(u + "x", film, 1, false));
		assertEquals("1:100", pos(u + "x", film, 0, false));

		SkyPlayer.LIST_PLAY = false;
		assertEquals("1:300", pos(u + "x", film, 0, true));
		SkyPlayer.LIST_PLAY = true;
		assertEquals("1:100", pos(u + "x", film, 0, true));

		SkyPlayerDatabase.getInstance().delPlayerRecord(u + "x", film, 1);
		assertEquals(null, pos(u + "x", film, 1, false));
		assertEquals("1:100", pos(u + "x", film, 0, false));
		SkyPlayerDatabase.getInstance().delPlayerRecord(u + "x", film, 0);
		// After both episodes are deleted, even the first-start lookup finds no row.
		assertTrue(pos(u + "x", film, 0, true) == null);
		SkyPlayerDatabase.getInstance().delPlayerRecord(u + "a.mp4", "", 0);
		assertEquals(null, pos(u + "a.mp4", "", 0, true));
	}
}
