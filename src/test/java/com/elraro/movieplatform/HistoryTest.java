/*
 * Robolectric tests of the watch history. A Host drives the app through JumpActivity or through
 * service intents. seed writes rows straight into the local SQLite table, and rows() reads them
 * back; the online history and favourites are read from the test server's services. Signing in
 * puts an account map into the static SkyUserApi.account, and signOut clears it after each test.
 * Before each test, fresh nulls the cached singletons through newProcess, so no store built by one
 * test carries over into the next. Each wait is a condition handed to StartTest.until.
 */
package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elraro.media.base.SkyMediaItem;
import com.elraro.movieplatform.data.SkyHistoryBrowser;
import com.elraro.movieplatform.history.HCOnlineProcess;
import com.elraro.movieplatform.historydb.HistoryDbHelper;
import com.elraro.movieplatform.historydb.HistoryDbUtils;
import com.elraro.movieplatform.historydb.HistoryLocalOperator;
import com.elraro.movieplatform.service.FileBrowserApi;
import com.elraro.user.api.SkyUserApi;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.webSDK.server.ReplacementServer;
import com.obbetia.webSDK.webservice.user.Collection.CollectionDomain;
import com.obbetia.webSDK.webservice.user.Collection.CollectionService;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;
import com.obbetia.webSDK.webservice.user.History.HistoryService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Watch history: by day in the history screen, MovieService's actions, and what the player writes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HistoryTest {
	/**
	 * Both values are in milliseconds: DAY is 1440 minutes, or 86,400,000 ms. Seed times are
	 * placed relative to today's midnight with them.
	 */
	private static final long MINUTE = 60000L, DAY = 24 * 60 * MINUTE;

	@Before
	public void fresh() throws Exception {
		// Runs before every test so that HistoryLocalOperator and the other stores are built anew,
		// as after a process start.
		newProcess();
	}

	@After
	public void signOut() {
		// The account is static and set by signIn, so it would stay signed in for the next test if
		// it were not cleared.
		SkyUserApi.account = null;
	}

	/** Signed out the local history shows by day; a click is refused, MENU then CENTER deletes one, the dialog clears all. */
	@Test
	public void localHistoryShowsByDayDeletesOneAndClearsAll() {
		// Rows at midnight plus 2 and plus 1 minutes fall under today. Midnight minus 1 minute
		// falls one day back, and midnight minus 3 days plus 1 minute falls three days back. The
		// regex below checks exactly this grouping and order.
		long midnight = HistoryDbUtils.getTodayBeginMillos();
		seed(201, "山河故人", midnight + 2 * MINUTE);
		seed(202, "江湖夜雨", midnight + MINUTE);
		seed(101, "星河远航", midnight - MINUTE);
		seed(104, "海底奇遇", midnight - 3 * DAY + MINUTE);
		Host host = open("history");
		// Waits for the oldest title, so all four day groups are shown before the text is read.
		StartTest.until(host, () -> host.text().contains("海底奇遇"));
		String text = host.text();
		// (?s) lets . cross the newlines of host.text(), so the pattern checks only that headings
		// and titles appear in this order.
		assertTrue(text, text.matches("(?s).*今天.*山河故人.*江湖夜雨.*1天前.*星河远航.*3天前.*海底奇遇.*"));

		// Waits until this toast has been shown, so the CENTER key below meets the refused state
		// and HistoryActivity stays in front.
		StartTest.until(host, () -> StartTest.toasts().contains("认证失败,请确认MAC已经报备"));
		host.key("DPAD_CENTER");
		host.idle(500);
		assertEquals("认证失败,无法播放", DetailTest.lastToast());
		assertEquals(HistoryActivity.class, host.front().getClass());

		// MENU enters delete mode, whose delete-all label must show. CENTER then removes the
		// focused first row, 201, leaving 202, 101, 104 newest first.
		host.key("MENU");
		assertTrue(host.text().contains(host.app().getString(R.string.delete_all)));
		host.key("DPAD_CENTER");
		host.idle(500);
		assertFalse(host.text().contains("山河故人"));
		assertEquals("[202, 101, 104]", rows().toString());

		host.key("MENU"); // delete mode again: UP reaches the clear-all button, CENTER asks, CENTER confirms
		host.key("DPAD_UP");
		host.key("DPAD_CENTER");
		host.key("DPAD_CENTER");
		host.idle(500);
		assertTrue(host.text().contains("暂无播放记录"));
		assertFalse(host.text().contains("江湖夜雨"));
		assertEquals("[]", rows().toString());
	}

	/** The service plays a home history item in the player, and clears the history (local and online) and the favourites. */
	@Test
	public void serviceActionsPlayAnItemAndClearHistoryAndFavourites() {
		// The Host starts no Activity here. The service given the home-play intent must itself
		// bring the player to the front.
		Host host = new Host();
		SkyMediaItem item = new SkyMediaItem();
		item.id = "203";
		item.name = "都市恋曲";
		item.url = "http://" + ReplacementServer.address() + "/video/203_1.mp4";
		item.type = SkyMediaItem.SkyMediaType.MOVIE;
		item.extra.put("child_id", "0");
		host.startService(new Intent("selsarix.intent.history.home.play").setPackage(host.app().getPackageName())
				.putExtra("data", SkyJSONUtil.getInstance().compile(item)));
		StartTest.until(host, () -> host.front() != null);
		assertEquals("com.elraro.player.Player", host.front().getClass().getName());
		// The player gets the item as bytes under item0. Rebuilding it checks that id, name and
		// url survived the trip.
		SkyMediaItem played = new SkyMediaItem(host.front().getIntent().getByteArrayExtra("item0"));
		assertEquals("203", played.id);
		assertEquals("都市恋曲", played.name);
		assertEquals(item.url, played.url);

		// Signed in as clearer, the test sets up one online history entry, one online favourite
		// and one local row. The history clear can then be shown to reach both history stores but
		// not the favourite.
		signIn("clearer");
		HistoryDomain h = new HistoryDomain();
		h.setType("VIDEO");
		h.setRsPath("201/qq/0");
		h.setTitle("山河故人");
		histories().addHistory("clearer", h);
		CollectionDomain c = new CollectionDomain();
		c.setType("VIDEO");
		c.setRsPath("202/iqiyi");
		c.setTitle("江湖夜雨");
		favourites().addCollection("clearer", c);
		seed(201, "山河故人", System.currentTimeMillis());

		host.startService(new Intent("selsarix.intent.movie.history.clear").setPackage(host.app().getPackageName()));
		// The wait covers both the local and the online store, since they may empty at different
		// times. The favourite count of 1 afterwards shows that favourites were left alone.
		StartTest.until(host, () -> rows().isEmpty() && histories().getHistoryList("clearer", "VIDEO", 0, 100).isEmpty());
		assertEquals("[]", rows().toString());
		assertTrue(histories().getHistoryList("clearer", "VIDEO", 0, 100).isEmpty());
		assertEquals(1, favourites().getCollection("clearer", "VIDEO", "", 0, 100).size());

		host.startService(new Intent("selsarix.intent.movie.collect.clear").setPackage(host.app().getPackageName()));
		StartTest.until(host, () -> favourites().getCollection("clearer", "VIDEO", "", 0, 100).isEmpty());
		assertTrue(favourites().getCollection("clearer", "VIDEO", "", 0, 100).isEmpty());
	}

	/** What the platform recorded at play the player updates when it stops (local) and sends online; both show under today. */
	@Test
	public void whatThePlayerWritesShowsInTheHistory() {
		// Signed in before play, so the entry expected online is found under viewer.
		signIn("viewer");
		Host host = new Host();
		SkyMediaItem item = new SkyMediaItem();
		item.id = "201";
		item.name = "山河故人";
		item.url = "http://" + ReplacementServer.address() + "/video/201_1.mp4";
		item.type = SkyMediaItem.SkyMediaType.MOVIE;
		item.extra.put("child_id", "0");
		item.setNeedParse(false);
		// Writes the local row at play time, with an empty first argument. Its times are what the
		// player is expected to update when it stops.
		HistoryLocalOperator.getInstance(host.app()).addOrUpdateLocalHistory("", item);
		host.startService(new Intent("selsarix.intent.history.home.play").setPackage(host.app().getPackageName())
				.putExtra("data", SkyJSONUtil.getInstance().compile(item)));
		StartTest.until(host, () -> host.front() != null);
		// Three seconds of fake time let playback move, so cur_time ends above zero. BACK then
		// stops the player.
		host.idle(3000);
		host.key("BACK");
		StartTest.until(host, () -> !histories().getHistoryList("viewer", "VIDEO", 0, 100).isEmpty());

		List<HistoryDomain> online = histories().getHistoryList("viewer", "VIDEO", 0, 100);
		assertEquals(1, online.size());
		// The online rsPath is id/urlType/child_id, built from the entry's own urlType.
		assertEquals("201/" + online.get(0).getUrlType() + "/0", online.get(0).getRsPath());
		SQLiteDatabase db = db();
		Cursor cur = db.rawQuery("SELECT cur_time, total_time FROM normal_history WHERE history_id = ?", new String[] { "201" });
		cur.moveToFirst();
		assertTrue(cur.getLong(0) > 0);
		// 10000 is the 10-second length that Host's media info provider gives every source.
		assertEquals(10000, cur.getLong(1));
		cur.close();
		db.close();

		Host again = open("history");
		StartTest.until(again, () -> again.text().contains("山河故人"));
		assertTrue(again.text().matches("(?s).*今天.*山河故人.*"));
	}

	/** What a new process finds: besides StartTest's, the history and favourite stores and the loaders' registry not yet made. */
	public static void newProcess() throws Exception {
		// Each listed class's static field named instance is set to null by reflection, so the
		// next getInstance builds a new one. A class without that field makes getDeclaredField
		// throw and fails the setup.
		StartTest.newProcess();
		for (Class<?> c : new Class<?>[] { HistoryLocalOperator.class, HCOnlineProcess.class, SkyHistoryBrowser.class,
				FileBrowserApi.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Starts JumpActivity as a deep link does (uiType, company, and an id for a detail). */
	static Host open(String uiType, String... id) {
		Host host = new Host();
		Intent jump = new Intent().setClassName(host.app(), JumpActivity.class.getName()).putExtra("uiType", uiType)
				.putExtra("company", "mirono");
		// The id extra is added only when one is passed; open("history") sends only uiType and
		// company.
		host.start(id.length > 0 ? jump.putExtra("id", id[0]) : jump);
		return host;
	}

	static void signIn(String openId) {
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("open_id", openId);
		// Replacing the static map stands for a sign-in; only open_id is set in it.
		SkyUserApi.account = account;
	}

	static HistoryService histories() {
		// Makes a new client on each call, pointed at the server named by CURRENT_TC_SERVER, so
		// each check reads the server's current state.
		return new HistoryService(SkyGeneralProperties.getProperty("CURRENT_TC_SERVER"));
	}

	static CollectionService favourites() {
		return new CollectionService(SkyGeneralProperties.getProperty("CURRENT_TC_SERVER"));
	}

	/** A row of the local history as the platform writes it when a title is played, at a chosen time. */
	public static void seed(int id, String title, long time) {
		ContentValues v = new ContentValues();
		v.put("history_id", id);
		v.put("title", title);
		v.put("child_id", "0");
		// The times are strings: 3000 of 6000, half watched.
		v.put("total_time", "6000");
		v.put("cur_time", "3000");
		v.put("url_type", "MOVIE");
		// The timestamp is stored as the chosen epoch millis in a string. All such millis have the
		// same digit count, so ordering by it gives the same result whether it compares as text or
		// as a number.
		v.put("timestamp", String.valueOf(time));
		SQLiteDatabase db = db();
		// Inserts straight into the table, without going through HistoryLocalOperator.
		db.insert(HistoryDbHelper.NORMAL_HISTORY_TBNAME, null, v);
		db.close();
	}

	/** The local history's ids, newest first. */
	public static List<Integer> rows() {
		List<Integer> ids = new ArrayList<Integer>();
		SQLiteDatabase db = db();
		// Newest first. After the first test deletes 201, for example, this reads 202, 101, 104.
		Cursor c = db.rawQuery("SELECT history_id FROM normal_history ORDER BY timestamp DESC", null);
		while (c.moveToNext()) {
			ids.add(c.getInt(0));
		}
		c.close();
		db.close();
		return ids;
	}

	private static SQLiteDatabase db() {
		// Each call opens a new helper on the same database name at version 1, and callers close
		// the database they get.
		return new HistoryDbHelper(RuntimeEnvironment.getApplication(), HistoryDbHelper.HISTORY_DBNAME, null, 1)
				.getWritableDatabase();
	}
}
