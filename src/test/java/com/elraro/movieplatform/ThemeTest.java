/*
 * Checks that the theme values ThemeConfig reads decide how the classification list looks, and
 * that a deep link arriving while the child style is on leaves that style. It runs on a simulated
 * 1920x1080 landscape screen. Each test starts the home activity through home and moves focus with
 * key presses. openFilmList, text and listBackground then inspect whichever list activity is in
 * front. The second test writes into ThemeConfig.themeConfig after the home page is up but before
 * the list opens, so the list is built from the changed values.
 */
package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.theme.ThemeConfig.ThemeKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The skin theme (assets/skin_theme.xml through ThemeConfig) and the switch out of the child style. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ThemeTest {
	/**
	 * Builds an explicit intent for MoviePlatformActivity with extras given in key, value order,
	 * so home("company", "mirono") adds one extra; an odd count throws
	 * ArrayIndexOutOfBoundsException at extras[k + 1].
	 */
	static Host home(String... extras) {
		Host host = new Host();
		Intent i = new Intent().setClassName(host.app(), MoviePlatformActivity.class.getName());
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		host.start(i);
		// The 3000 ms idle lets the home page load before any key is sent.
		host.idle(3000);
		return host;
	}

	/** From the mirono home page, the category bar's 电影 entry: opens its list (not as a deep link, so the theme stays). */
	static void openFilmList(Host host) {
		host.key("DPAD_DOWN");
		host.key("DPAD_DOWN");
		// Presses LEFT at most five times, stopping once the tree shows the "电影" entry focused; if
		// it never does, CENTER still fires and the class assertion below is what fails.
		for (int i = 0; i < 5 && !host.tree().contains("[focused] \"电影\""); i++) {
			host.key("DPAD_LEFT");
		}
		host.key("DPAD_CENTER");
		host.idle(3000);
		assertEquals(SkyClassificationListActivity.class, host.front().getClass());
	}

	/**
	 * Depth-first search, children in order, for the first TextView whose text equals the string
	 * exactly; it returns null when none matches, so a caller reading its color then throws
	 * NullPointerException.
	 */
	static TextView text(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = text(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * The first child of android.R.id.content is the activity's own root view; Robolectric's
	 * shadow gives the resource id its background was inflated from, or 0 when there is no
	 * background, so 0 never equals R.drawable.child_bg.
	 */
	static int listBackground(Activity list) {
		View main = ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		return main.getBackground() == null ? 0 : shadowOf(main.getBackground()).getCreatedFromResId();
	}

	@Test
	public void theShippedThemeIsReadAndTheListShowsWhatItSays() {
		Host host = home("company", "mirono");
		// The values are read only after home has started, so by then the shipped theme file has
		// been loaded.
		assertEquals("false", ThemeConfig.getConfigValue(ThemeKey.LIST_BACKGROUND));
		assertEquals("true", ThemeConfig.getConfigValue(ThemeKey.LIST_FILTER_ITEM));
		assertEquals("4e74a8", ThemeConfig.getConfigValue(ThemeKey.LIST_TITLE_COLOR));
		assertEquals("false", ThemeConfig.getConfigValue(ThemeKey.DETAIL_IS_CHILD));
		openFilmList(host);
		String tree = host.tree();
		assertTrue(tree.contains("\"搜索\"") && tree.contains("\"筛选\""));
		// The theme color "4e74a8" carries no alpha, and the title is drawn opaque, so the
		// expected int is 0xff4e74a8.
		assertEquals(0xff4e74a8, text(host.front().getWindow().getDecorView(), "电影").getCurrentTextColor());
		assertFalse(listBackground(host.front()) == R.drawable.child_bg);
	}

	@Test
	public void otherThemeValuesChangeWhatTheListShows() {
		Host host = home("company", "mirono");
		// What a skin whose theme file says otherwise gives.
		ThemeConfig.themeConfig.put("LIST_FILTER_ITEM", "false");
		ThemeConfig.themeConfig.put("LIST_SEARCH_ITEM", "false");
		ThemeConfig.themeConfig.put("LIST_TITLE_COLOR", "ff0000");
		ThemeConfig.themeConfig.put("LIST_BACKGROUND", "true");
		openFilmList(host);
		String tree = host.tree();
		// A title still shows, so hiding the search and filter entries did not empty the list
		// itself.
		assertTrue(tree.contains("\"星河远航\""));
		assertFalse(tree.contains("\"搜索\"") || tree.contains("\"筛选\""));
		assertEquals(0xffff0000, text(host.front().getWindow().getDecorView(), "电影").getCurrentTextColor());
		// LIST_BACKGROUND "true" puts child_bg on the list root, where in the first test it was
		// absent.
		assertEquals(R.drawable.child_bg, listBackground(host.front()));
	}

	@Test
	public void aDeepLinkIntoAChildStyleScreenRelaysThroughTempActivityInNormalStyle() {
		// The iqiyi company with type child starts the home page in the child style, which the
		// next check confirms.
		Host host = home("company", "iqiyi", "type", "child");
		MyApplication app = MyApplication.getInstance();
		assertTrue(app.isChildStyle());
		// No child package is installed: its skin falls back to this app's own resources.
		assertSame(app, app.getSkinContext());
		assertNotNull(app.getSkinDrawable(R.drawable.child_bg));
		// Two RIGHT presses and CENTER open the classification list from the child home, and the
		// style is still child afterwards.
		host.key("DPAD_RIGHT");
		host.key("DPAD_RIGHT");
		host.key("DPAD_CENTER");
		host.idle(3000);
		Activity list = host.front();
		assertEquals(SkyClassificationListActivity.class, list.getClass());
		assertTrue(app.isChildStyle());
		// Another app opens the same screen from its main page; the system hands the intent to the screen on top.
		Intent deepLink = new Intent(list.getIntent()).putExtra("fromMainPage", true);
		// Clearing the log first means the TempActivity start checked below can only come from
		// onNewIntent.
		host.log.clear();
		// onNewIntent is protected on Activity, so the test reaches it through reflection,
		// delivering the intent to the list on top as the system would.
		ReflectionHelpers.callInstanceMethod(list, "onNewIntent", ClassParameter.from(Intent.class, deepLink));
		host.idle(3000);
		// The old list finishes and TempActivity relays to a new list instance. The new list runs
		// with the child style off, which the next four checks verify.
		assertTrue(list.isFinishing());
		assertTrue(host.log.toString(), host.log.contains("started activity " + TempActivity.class.getName()));
		assertEquals(SkyClassificationListActivity.class, host.front().getClass());
		assertFalse(host.front() == list);
		assertFalse(app.isChildStyle());
	}
}
