/*
 * Drives JumpActivity with explicit intents built by jump, then polls the app with shows until the
 * wanted screen class is in front and its view tree holds the wanted text. The first test walks a
 * table of extra pairs, screen class and expected text on one Host. The second sends id 999 to
 * four uiTypes and expects each screen's own empty or failure text. The last clears the active
 * network and checks that JumpActivity stays in front with the network tip.
 */
package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** JumpActivity, the deep link that other apps send: each uiType opens its screen through JumpControl. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class JumpTest {
	/**
	 * Extras come as name/value pairs, so "uiType","detail","id","101" adds two extras. An odd
	 * count reads past the array's end. Company is put first, so a pair named company replaces it.
	 */
	static Intent jump(Host host, String... extras) {
		Intent i = new Intent().setClassName(host.app(), JumpActivity.class.getName()).putExtra("company", "mirono");
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	/** Runs the app until the front screen is of that class and shows that text, for at most 8 s. */
	static boolean shows(Host host, Class<? extends Activity> screen, String text) {
		// The check runs before each 250 ms idle, so a screen already showing passes without
		// advancing the clock; 32 checks span the 8 s.
		for (int t = 0; t < 8000; t += 250) {
			if (host.front().getClass() == screen && host.tree().contains(text)) {
				return true;
			}
			host.idle(250);
		}
		return false;
	}

	@Test
	public void eachUiTypeOpensItsScreenWithTheCataloguesData() {
		Host host = new Host();
		Object[][] cases = {
				{ new String[] { "uiType", "list", "id", "1", "title", "电影" }, SkyClassificationListActivity.class, "\"星河远航\"" },
				{ new String[] { "uiType", "detail", "id", "101" }, DetailInfoActivity.class, "年份：2015" },
				{ new String[] { "uiType", "special", "id", "z1" }, SpecialActivity.class, "\"小熊历险记\"" },
				{ new String[] { "uiType", "special_v", "id", "c1" }, Special_VActivity.class, "\"山河故人\"" },
				{ new String[] { "uiType", "history", "type", "movie" }, HistoryActivity.class, "\"历史\"" },
				{ new String[] { "uiType", "collect", "type", "movie" }, SkyCollectActivity.class, "\"收藏\"" },
				{ new String[] { "uiType", "search", "key", "xhyh" }, SkySearchActivity.class, "\"星河远航\"" } };
		for (Object[] c : cases) {
			host.start(jump(host, (String[]) c[0]));
			// The failure message is the pair list's second entry, the uiType value, so a failing
			// row names its case.
			assertTrue(((String[]) c[0])[1], shows(host, (Class<? extends Activity>) c[1], (String) c[2]));
		}
	}

	@Test
	public void aBadIdShowsTheScreensOwnEmptyOrFailureText() {
		Host host = new Host();
		host.start(jump(host, "uiType", "list", "id", "999", "title", "无此分类"));
		assertTrue(shows(host, SkyClassificationListActivity.class, "\"该分类暂无内容\""));
		host.start(jump(host, "uiType", "detail", "id", "999"));
		assertTrue(shows(host, DetailInfoActivity.class, "\"获取详情信息失败\""));
		host.start(jump(host, "uiType", "special", "id", "999"));
		assertTrue(shows(host, SpecialActivity.class, "\"暂无专题内容\""));
		host.start(jump(host, "uiType", "special_v", "id", "999"));
		assertTrue(shows(host, Special_VActivity.class, "\"暂无专题内容\""));
	}

	@Test
	public void withTheNetworkOffTheDeepLinkShowsTheTipAndOpensNothing() {
		Host host = new Host();
		ConnectivityManager cm = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the connectivity manager reports no connection for the rest
		// of this test.
		shadowOf(cm).setActiveNetworkInfo(null);
		host.start(jump(host, "uiType", "detail", "id", "101"));
		String tip = host.app().getString(R.string.please_check_net);
		// The tip is quoted like the table's expected texts before it is searched for in the tree.
		assertTrue(shows(host, JumpActivity.class, '"' + tip + '"'));
		// After one more second, JumpActivity must still be in front, so the deep link opened no
		// screen after showing the tip.
		host.idle(1000);
		assertEquals(JumpActivity.class, host.front().getClass());
	}
}
