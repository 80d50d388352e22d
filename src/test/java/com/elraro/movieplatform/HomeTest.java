/*
 * Robolectric tests of the home page. Each test starts StartTest.home through a Host and picks the
 * company with an extra or with the MOVIE_SOURCE system property. It waits for the server's
 * titles, then inspects the view tree with the recursive find. A click is traced through
 * Robolectric's record of started activities, and sent decodes the ListData that was passed on.
 * images counts bitmaps wider than 16 px to tell loaded server art apart. MOVIE_SOURCE is cleared
 * after each test, so the default company comes back.
 */
package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.view.children.ChildrenMainItemView;
import com.elraro.movieplatform.view.iqy.metroview.ChanelItemView;
import com.elraro.movieplatform.view.iqy.pageview.QIYMainPageLayout;
import com.elraro.movieplatform.view.mainpage.Block;
import com.elraro.movieplatform.view.mainpage.EntrancePage;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home page in its three skins, built from the server's desktops, and where its tiles lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HomeTest {

	@After
	public void settingBack() {
		// The property is read when a home starts, so if it were left set it would change the
		// company that later tests get.
		System.clearProperty("MOVIE_SOURCE");
	}

	/** The mirono desktop: the catalogue's tiles with their images, arrows move the focus, CENTER on a category opens its list. */
	@Test
	public void mironoDesktopKeysMoveFocusAndCenterOpensCategoryList() throws Exception {
		Host host = new Host();
		host.start(StartTest.home(host).putExtra("company", "mirono"));
		// The first tile's image arrives apart from the text, so the wait needs both before the
		// checks run.
		StartTest.until(host, () -> host.text().contains("星河远航") && images(focused(host)) > 0);
		String text = host.text();
		// Exactly one EntrancePage is expected in this skin.
		assertEquals(1, find(host.front().getWindow().getDecorView(), EntrancePage.class).size());
		for (String title : new String[] { "星河远航", "山河故人", "暑期科幻冒险片单", "电影", "直播" }) {
			assertTrue(title, text.contains(title));
		}
		Block first = (Block) focused(host);
		assertTrue(images(first) > 0);

		// RIGHT must move focus to a different Block. Two DOWNs then reach a category TextView,
		// whose text must become the opened list's ListData title.
		host.key("DPAD_RIGHT");
		assertTrue(focused(host) instanceof Block);
		assertNotEquals(first, focused(host));
		host.key("DPAD_DOWN");
		host.key("DPAD_DOWN");
		TextView category = (TextView) focused(host);
		host.key("DPAD_CENTER");
		Activity list = host.front();
		assertEquals(SkyClassificationListActivity.class, list.getClass());
		assertEquals(category.getText().toString(), sent(list.getIntent()).getTitle());
	}

	/** A tile opens the detail for a title, the topic page for a topic, the list for a channel; offline it asks for the network. */
	@Test
	public void tileClicksGoWhereTheirKindLeads() throws Exception {
		Host host = new Host();
		Activity home = host.start(StartTest.home(host).putExtra("company", "mirono"));
		StartTest.until(host, () -> host.text().contains("星河远航"));
		// Each tile kind is checked by the class name of the activity that the click started.
		assertEquals(DetailInfoActivity.class.getName(), clickTarget(home, "星河远航"));
		assertEquals(SpecialActivity.class.getName(), clickTarget(home, "暑期科幻冒险片单"));
		assertEquals(Special_VActivity.class.getName(), clickTarget(home, "经典国产剧"));
		assertEquals(SkyClassificationListActivity.class.getName(), clickTarget(home, "少儿"));

		ConnectivityManager cm = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the first click starts nothing and shows an alert. The second
		// click, made while that alert is up, also starts nothing and toasts please_check_net up
		// to its first comma.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(clickTarget(home, "星河远航"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(clickTarget(home, "星河远航"));
		assertTrue(StartTest.toasts().contains(host.app().getString(R.string.please_check_net).split(",")[0]));
	}

	/** The iqiyi desktop (recommendations, channels) and the child skin (two rows) show the catalogue's tiles. */
	@Test
	public void iqiyiAndChildSkinsShowTheirDesktops() throws Exception {
		Host host = new Host();
		host.start(StartTest.home(host).putExtra("company", "iqiyi"));
		// The desktop counts as ready only once more than 10 server images and all 5 channel tiles
		// are in.
		StartTest.until(host, () -> host.text().contains("星河远航") && images(host.front().getWindow().getDecorView()) > 10
				&& find(host.front().getWindow().getDecorView(), ChanelItemView.class).size() == 5);
		View root = host.front().getWindow().getDecorView();
		assertEquals(1, find(root, QIYMainPageLayout.class).size());
		assertTrue(host.text().contains("星河远航"));
		for (int title : new int[] { R.string.iqy_title_recommend, R.string.iqy_title_evalution, R.string.iqy_title_chanel, R.string.iqy_title_hot }) {
			// Each section title is matched with its quotes, because tree() prints text between
			// quotes; a title contained in a longer text therefore does not match.
			assertTrue(host.text().contains("\"" + host.app().getString(title) + "\""));
		}
		List<ChanelItemView> channels = find(root, ChanelItemView.class);
		assertEquals(5, channels.size());
		assertTrue(images(root) > 10);

		// The child skin comes from type=child with no company extra. Its main items are read from
		// each ChildrenMainItemView's data rather than from its text.
		host.start(StartTest.home(host).putExtra("type", "child"));
		StartTest.until(host, () -> host.text().contains("海底奇遇") && images(host.front().getWindow().getDecorView()) > 5);
		root = host.front().getWindow().getDecorView();
		List<String> main = new ArrayList<String>();
		for (ChildrenMainItemView v : find(root, ChildrenMainItemView.class)) {
			if (v.getMyData() != null && v.getMyData().getTitle() != null) {
				main.add(v.getMyData().getTitle());
			}
		}
		assertTrue(main.toString(), main.contains("小熊历险记") && main.contains("儿歌"));
		assertTrue(host.text().contains("海底奇遇"));
		assertTrue(images(root) > 5);
	}

	/** Each opened channel list is counted: the next iqiyi home puts the channel opened most first. */
	@Test
	public void iqiyiChannelsFollowTheListsOpenedMost() throws Exception {
		// A new process drops what earlier tests counted. Before any click, the first channel is
		// 电影.
		StartTest.newProcess();
		Host host = new Host();
		Activity home = host.start(StartTest.home(host).putExtra("company", "iqiyi"));
		StartTest.until(host, () -> find(host.front().getWindow().getDecorView(), ChanelItemView.class).size() == 5);
		assertEquals("电影", firstChannel(home));
		for (ChanelItemView c : find(home.getWindow().getDecorView(), ChanelItemView.class)) {
			// Clicks the channel tile with view id 30. The log must show exactly one list start,
			// so that click is counted once.
			if (c.getId() == 30) {
				c.performClick();
			}
		}
		host.idle(1000);
		assertEquals("少儿", sent(host.front().getIntent()).getTitle());
		assertEquals(1, host.log.stream().filter(l -> l.contains(SkyClassificationListActivity.class.getName())).count());

		// A second home must now put 少儿 in the slot with id 0, which is the one firstChannel
		// reads.
		Activity again = host.start(StartTest.home(host).putExtra("company", "iqiyi"));
		StartTest.until(host, () -> find(host.front().getWindow().getDecorView(), ChanelItemView.class).size() == 5);
		assertEquals("少儿", firstChannel(again));
	}

	/** The company: the intent's extra, else the MOVIE_SOURCE setting, else iqiyi; the server's desktop for it is shown. */
	@Test
	public void companyComesFromExtraThenSettingThenIqiyi() throws Exception {
		Host host = new Host();
		// With no extra and no property, the default company is shown in QIYMainPageLayout.
		host.start(StartTest.home(host));
		StartTest.until(host, () -> host.text().contains("星河远航"));
		assertEquals("iqiyi", MyApplication.getInstance().getCompany());
		assertEquals(1, find(host.front().getWindow().getDecorView(), QIYMainPageLayout.class).size());

		// The property decides when there is no extra, and an extra set after it still overrides
		// it.
		System.setProperty("MOVIE_SOURCE", "qq");
		host.start(StartTest.home(host));
		StartTest.until(host, () -> host.text().contains("声入人心"));
		assertEquals("qq", MyApplication.getInstance().getCompany());
		assertEquals(1, find(host.front().getWindow().getDecorView(), EntrancePage.class).size());

		host.start(StartTest.home(host).putExtra("company", "mirono"));
		StartTest.until(host, () -> host.text().contains("长城之下"));
		assertEquals("mirono", MyApplication.getInstance().getCompany());
		assertTrue(host.text().contains("长城之下"));
	}

	/** With /skydir/CRuby.txt present, 9 then keys summing to 56 open the company dialog; a choice reloads the home. */
	@Test
	public void hiddenDialogSwitchesCompanyAndReloadsHome() throws Exception {
		Host host = new Host();
		File dir = new File("/skydir"), file = new File(dir, "CRuby.txt");
		// Skips the test if the file is already there: the first check needs it absent, and the
		// finally block would delete a file this test did not make.
		Assume.assumeFalse(file.exists());
		host.start(StartTest.home(host).putExtra("company", "mirono"));
		StartTest.until(host, () -> host.text().contains("星河远航"));
		// The KeyEvent codes are 9=16, 8=15, 3=10 and 4=11, so 9 8 8 3 sums to 56 and 9 8 8 4 to
		// 57. With no file, even 56 must open no dialog.
		keys(host, "9", "8", "8", "3");
		assertNull(ShadowDialog.getLatestDialog());

		// made records whether this test created the directory, so the finally block removes only
		// what this test added.
		boolean made = dir.mkdirs();
		Assume.assumeTrue(file.createNewFile());
		try {
			keys(host, "9", "8", "8", "4");
			assertNull(ShadowDialog.getLatestDialog());
			keys(host, "9", "8", "8", "3");
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// Clicks the button for the wanted company. The dialog must close and the home reload
			// in that skin with 5 channels.
			for (Button b : find(dialog.getWindow().getDecorView(), Button.class)) {
				if (b.getText().toString().equals("iqiyi")) {
					b.performClick();
				}
			}
			StartTest.until(host, () -> find(host.front().getWindow().getDecorView(), ChanelItemView.class).size() == 5);
			assertTrue(!dialog.isShowing());
			assertEquals("iqiyi", MyApplication.getInstance().getCompany());
			assertEquals(1, find(host.front().getWindow().getDecorView(), QIYMainPageLayout.class).size());
			assertEquals(5, find(host.front().getWindow().getDecorView(), ChanelItemView.class).size());
		} finally {
			file.delete();
			if (made) {
				dir.delete();
			}
		}
	}

	private static void keys(Host host, String... keys) {
		for (String k : keys) {
			host.key(k);
		}
	}

	private static View focused(Host host) {
		// findFocus gives the focused view within the window, or null when nothing has focus.
		return host.front().getWindow().getDecorView().findFocus();
	}

	private static ListData sent(Intent intent) {
		// The list activity gets its ListData as serialized bytes under data.
		return SkyObjectByteSerialzie.toObject(intent.getByteArrayExtra("data"), ListData.class);
	}

	/** Clicks the home tile shown with this title and tells which activity that started (null: none). */
	private static String clickTarget(Activity home, String title) {
		// Clearing first makes the next read belong to this click alone. Only the first clickable
		// view, in tree order, whose text contains the title is clicked.
		shadowOf(home.getApplication()).clearNextStartedActivities();
		for (View v : find(home.getWindow().getDecorView(), View.class)) {
			if (v.hasOnClickListeners() && text(v).contains(title)) {
				v.performClick();
				break;
			}
		}
		Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
		// A start is also kept with its request code, where the host would find and start it later.
		shadowOf(home.getApplication()).clearNextStartedActivities();
		return started == null ? null : started.getComponent().getClassName();
	}

	private static String firstChannel(Activity home) {
		for (ChanelItemView c : find(home.getWindow().getDecorView(), ChanelItemView.class)) {
			// View id 0 is the first channel slot. Clicking it and reading the ListData title
			// names the channel placed first, or null if the click started nothing.
			if (c.getId() == 0) {
				shadowOf(home.getApplication()).clearNextStartedActivities();
				c.performClick();
				Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
				shadowOf(home.getApplication()).clearNextStartedActivities();
				return started == null ? null : sent(started).getTitle();
			}
		}
		// Returns null when no channel tile has id 0.
		return null;
	}

	private static String text(View v) {
		StringBuilder sb = new StringBuilder();
		for (TextView t : find(v, TextView.class)) {
			// The | between texts keeps neighbouring views' texts from running together into a
			// false match.
			sb.append(t.getText()).append('|');
		}
		return sb.toString();
	}

	/** How many image views under v show a bitmap loaded from the server (its images are larger than the app's own art). */
	private static int images(View v) {
		int n = 0;
		for (ImageView i : find(v, ImageView.class)) {
			// Being a BitmapDrawable is not enough on its own; the width test leaves out bitmaps
			// 16 px wide or less.
			if (i.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) i.getDrawable()).getBitmap().getWidth() > 16) {
				n++;
			}
		}
		return n;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> List<T> find(View v, Class<T> cls) {
		List<T> found = new ArrayList<T>();
		if (cls.isInstance(v)) {
			found.add((T) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) v).getChildAt(i), cls));
			}
		}
		return found;
	}
}
