/*
 * Seeds the favourites store directly through HistoryTest's helpers, then drives the screen with
 * keys. Between steps it waits on page labels such as "1/2页" with StartTest.until. Each test
 * begins from HistoryTest.newProcess.
 */
package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elraro.user.api.SkyUserApi;
import com.obbetia.webSDK.webservice.user.Collection.CollectionDomain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The favourites screen: signed out its tip; signed in the account's favourites 12 a page, delete, cancel all, open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = AnimatingViewAnimator.class)
public class CollectTest {

	@Before
	public void fresh() throws Exception {
		HistoryTest.newProcess();
	}

	@After
	public void signOut() {
		SkyUserApi.account = null;
	}

	@Test
	public void signedOutShowsTheTip() {
		Host host = HistoryTest.open("collect");
		String tip = host.app().getString(R.string.collect_tips);
		StartTest.until(host, () -> host.text().contains(tip));
		assertTrue(host.text().contains(tip));
	}

	/** 13 favourites: 12 on the first page and one on the second; MENU deletes one, the dialog cancels all; a click opens the detail. */
	@Test
	public void favouritesPageDeleteCancelAllAndOpenTheDetail() {
		HistoryTest.signIn("fan");
		// Thirteen entries in all. The last one repeats 101, but its provider qq gives it the
		// distinct rsPath 101/qq.
		String[] ids = { "101", "102", "103", "104", "105", "201", "202", "203", "301", "302", "411", "421", "101" };
		for (int i = 0; i < ids.length; i++) {
			CollectionDomain c = new CollectionDomain();
			c.setType("VIDEO");
			c.setProvider(i == 12 ? "qq" : "mirono");
			c.setRsPath(ids[i] + "/" + c.getProvider());
			// Titles F0 to F12 follow the order in which entries are added.
			c.setTitle("F" + i);
			HistoryTest.favourites().addCollection("fan", c);
		}
		Host host = HistoryTest.open("collect");
		StartTest.until(host, () -> host.text().contains("1/2页"));
		String text = host.text();
		// The last entry added, F12, is on page one and the first, F0, is on page two. That shows
		// the newest entries come first.
		assertTrue(text.contains("\"F12\"") && text.contains("\"F1\"") && !text.contains("\"F0\""));

		// Six right presses move the focus off the first page onto the second.
		for (int i = 0; i < 6; i++) {
			host.key("DPAD_RIGHT");
		}
		StartTest.until(host, () -> host.text().contains("2/2页"));
		assertTrue(host.text().contains("\"F0\"") && !host.text().contains("\"F1\""));
		host.key("DPAD_LEFT");
		StartTest.until(host, () -> host.text().contains("1/2页") && host.text().contains("\"F12\""));

		// MENU then OK deletes the focused entry, F7. That leaves 12 entries, so the page label
		// becomes 1/1页.
		host.key("MENU");
		host.key("DPAD_CENTER");
		StartTest.until(host, () -> host.text().contains("1/1页"));
		assertFalse(host.text().contains("\"F7\""));
		// The store itself holds 12 entries too, not just the screen.
		assertEquals(12, HistoryTest.favourites().getCollection("fan", "VIDEO", "", 0, 100).size());

		host.key("DPAD_CENTER"); // the focus stays in place, now on F6 (202)
		// Id 202 is the title 江湖夜雨, so the detail page for the focused entry opened.
		StartTest.until(host, () -> host.front() instanceof DetailInfoActivity && host.text().contains("江湖夜雨"));
		assertTrue(host.text().contains("江湖夜雨"));
		host.key("BACK");
		host.idle(1000);
		// BACK from the detail returns to the favourites screen.
		assertEquals(SkyCollectActivity.class, host.front().getClass());

		host.key("MENU");
		View cancelAll = host.front().findViewById(22);
		// The cancel-all entry must be showing before it is clicked.
		assertTrue(cancelAll.isShown());
		cancelAll.performClick();
		host.idle(300);
		assertTrue(host.text().contains(host.app().getString(R.string.delete_all_confirm)));
		// OK confirms the dialog and empties the store. The screen then shows the empty-list tip
		// again.
		host.key("DPAD_CENTER");
		String tip = host.app().getString(R.string.collect_tips);
		StartTest.until(host, () -> host.text().contains(tip));
		assertTrue(host.text().contains(tip));
		assertTrue(HistoryTest.favourites().getCollection("fan", "VIDEO", "", 0, 100).isEmpty());
	}
}
