package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.elraro.media.base.MediaNode;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.movieplatform.base.ListData;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.webSDK.webservice.live.LiveDetailObject;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A live programme's detail as a topic's live item opens it, and a live category's list. The catalogue's programmes
 * run daily (10:00-12:00, 14:00-17:00, 19:30-21:30), so the clock's zone is set to make it 15:00 here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LiveTest {
	private TimeZone zone;

	@Before
	public void threePm() throws Exception {
		HistoryTest.newProcess();
		zone = TimeZone.getDefault();
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int offset = 15 * 60 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
		offset = offset > 720 ? offset - 1440 : offset <= -720 ? offset + 1440 : offset;
		TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "LiveTest"));
	}

	@After
	public void zoneBack() {
		TimeZone.setDefault(zone);
	}

	/** On air: title, description, the live button and the other programmes; play starts the player with the programme. */
	@Test
	public void programmeOnAirShowsItsDetailAndPlayStartsThePlayer() {
		Host host = live("503", "两位九段棋手争夺名人头衔。");
		String text = host.text();
		for (String s : new String[] { "围棋名人赛决赛", "两位九段棋手争夺名人头衔。", "\"" + host.app().getString(R.string.live) + "\"",
				"足球联赛第十轮", "新年音乐会" }) {
			assertTrue(s, text.contains(s));
		}
		// The player's intent is read as the app sends it, before the host creates the player.
		Activity live = host.front();
		live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(host.app()).peekNextStartedActivity();
		System.out.println("DBG focus=" + live.getWindow().getDecorView().findFocus() + " started=" + started + " log=" + host.log + " fr=" + shadowOf(live).peekNextStartedActivityForResult());
		assertEquals("com.elraro.player.Player", started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("size", 0));
		SkyMediaItem item = new SkyMediaItem(started.getByteArrayExtra("item0"));
		assertEquals("503", item.id);
		assertEquals("围棋名人赛决赛", item.name);
		assertEquals(SkyMediaItem.SkyMediaType.LIVE, item.type);
		assertTrue(item.url.endsWith("/video/live_503.mp4"));
		host.follow();
		assertTrue(host.log.contains("started activity com.elraro.player.Player"));
	}

	/** Not yet on: its button says so and play only shows the live toast; an ended one offers the replay. */
	@Test
	public void programmeNotYetOnOnlyToastsAndAnEndedOneOffersReplay() {
		Host host = live("501", "足球联赛第十轮");
		assertTrue(host.text().contains("\"" + host.app().getString(R.string.live_no) + "\""));
		host.key("DPAD_CENTER");
		host.idle(500);
		assertEquals(host.app().getString(R.string.live_toast), DetailTest.lastToast());
		assertEquals(LiveActivity.class, host.front().getClass());

		host = live("502", "新年音乐会");
		assertTrue(host.text().contains("\"" + host.app().getString(R.string.live_back) + "\""));
	}

	/** A detail whose url is blank shows the failure text in place of the view; the next one with a url shows the view again. */
	@Test
	public void aBlankUrlShowsTheFailureAndTheNextDetailItsViewAgain() throws Exception {
		Host host = live("503", "两位九段棋手争夺名人头衔。");
		LiveActivity live = (LiveActivity) host.front();
		LiveDetailObject detail = DetailTest.currentData(live);
		String url = detail.base_info.url;
		detail.base_info.url = " ";
		live.onGetLiveDetailSuccess("503", detail);
		host.idle(500);
		assertTrue(host.text().contains("获取详情信息失败"));
		assertFalse(host.text().contains("围棋名人赛决赛"));
		detail.base_info.url = url;
		live.onGetLiveDetailSuccess("503", detail);
		host.idle(500);
		assertTrue(host.text().contains("围棋名人赛决赛"));
		assertFalse(host.text().contains("获取详情信息失败"));
	}

	/** A live category opened from the home lists its programmes. */
	@Test
	public void liveCategoryListsItsProgrammes() {
		MediaNode node = new MediaNode();
		node.id = "5";
		node.name = "直播";
		node.node_type = "cat_l";
		node.fileType = MediaNode.FileType.DIR;
		node.from = MediaNode.DataFromType.MOVIE_PLATFORM;
		node.imageStyle = MediaNode.ImageStyle.horizontal;
		node.getIdentifity();
		Host host = new Host();
		host.start(new Intent().setClassName(host.app(), SkyClassificationListActivity.class.getName())
				.putExtra("data", SkyObjectByteSerialzie.toBytes(new ListData(node))).putExtra("fromMainPage", false));
		StartTest.until(host, () -> host.text().contains("围棋名人赛决赛"));
		String text = host.text();
		for (String s : new String[] { "足球联赛第十轮", "新年音乐会", "围棋名人赛决赛" }) {
			assertTrue(s, text.contains(s));
		}
	}

	/** Opens a programme as a topic's live item does, once its detail shows the text. */
	private static Host live(String id, String shows) {
		Host host = new Host();
		host.start(new Intent().setClassName(host.app(), LiveActivity.class.getName()).putExtra("id", id)
				.putExtra("fromMainPage", false));
		StartTest.until(host, () -> host.text().contains(shows) && host.text().contains("相关直播"));
		return host;
	}
}
