/*
 * Opens the horizontal and vertical topic screens and the live category, checks that their items
 * show, and checks where DPAD_CENTER on the focused item leads. focused climbs from the window's
 * focused view to the nearest ancestor of a given item class. title then finds the first non-empty
 * text inside it, so the test can compare the item it clicked with what the next screen shows.
 * Deep-link intents come from JumpTest.jump. Each step waits with host.idle so loading finishes
 * before the tree is read.
 */
package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.movieplatform.view.special_H.SpecialItem_HView;
import com.elraro.movieplatform.view.special_V.SpecialItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The topic screens: horizontal (SpecialActivity) and vertical (Special_VActivity), their items and where a click goes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class TopicTest {
	/** The item of that class that holds the focus. */
	static View focused(Host host, Class<? extends View> item) {
		// There is no stop condition: if no ancestor is of the item class, the walk reaches the
		// root, where getParent is not a View or is null, and ends in an exception rather than
		// returning null.
		View v = host.front().getWindow().getDecorView().findFocus();
		while (!item.isInstance(v)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The first text shown in the view. */
	static String title(View v) {
		// Depth first, skipping empty TextViews, so a blank first text view yields the next
		// non-empty one inside the item.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			return ((TextView) v).getText().toString();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = title(((ViewGroup) v).getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void topicsOpenedByDeepLinkShowTheirItemsAndOpenTheFocusedOne() {
		Host host = new Host();
		// uiType special with id z1 opens the horizontal topic, SpecialActivity.
		host.start(JumpTest.jump(host, "uiType", "special", "id", "z1"));
		host.idle(3000);
		assertEquals(SpecialActivity.class, host.front().getClass());
		String tree = host.tree();
		for (String title : new String[] { "星河远航", "海底奇遇", "长城之下", "追风少年", "雨夜来客", "小熊历险记" }) {
			assertTrue(title, tree.contains('"' + title + '"'));
		}
		// The focused item's title is read before the click, while the topic screen is still in
		// front.
		String focusedTitle = title(focused(host, SpecialItem_HView.class));
		host.key("DPAD_CENTER");
		host.idle(2000);
		assertEquals(DetailInfoActivity.class, host.front().getClass());
		// Finding that same title on the detail screen shows that the click opened the focused
		// item.
		assertTrue(host.tree().contains('"' + focusedTitle + '"'));

		// A second deep link on the same host, this time with uiType special_v, opens the vertical
		// topic.
		host.start(JumpTest.jump(host, "uiType", "special_v", "id", "c1"));
		host.idle(3000);
		assertEquals(Special_VActivity.class, host.front().getClass());
		tree = host.tree();
		assertTrue(tree.contains("SpecialContentLayout"));
		String[] titles = { "山河故人", "江湖夜雨", "都市恋曲", "声入人心" };
		for (String title : titles) {
			assertTrue(title, tree.contains('"' + title + '"'));
		}
		// Item views have the index of their title as id.
		View focused = focused(host, SpecialItemView.class);
		host.key("DPAD_CENTER");
		host.idle(2000);
		assertEquals(DetailInfoActivity.class, host.front().getClass());
		// Because item ids are title indexes, here 0 to 3, titles[focused.getId()] is the title of
		// the item that was clicked.
		assertTrue(host.tree().contains('"' + titles[focused.getId()] + '"'));
	}

	/** The live category is a horizontal topic: Special_EView, four rows a page; its three programmes fill a short page, and a click opens the live screen. */
	@Test
	public void liveCategoryFromHomeShowsAShortPageOfProgrammesAndOpensOne() {
		Host host = new Host();
		// Starts the home page directly with company mirono, not through a deep link.
		host.start(new Intent().setClassName(host.app(), MoviePlatformActivity.class.getName()).putExtra("company", "mirono"));
		host.idle(3000);
		// DOWN twice reaches the category bar and RIGHT twice the live entry; the focus check
		// after the loop confirms this before clicking.
		for (String key : new String[] { "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT" }) {
			host.key(key);
		}
		assertTrue(host.tree().contains("[focused] \"直播\""));
		host.key("DPAD_CENTER");
		host.idle(3000);
		assertEquals(Special_VActivity.class, host.front().getClass());
		String tree = host.tree();
		assertTrue(tree.contains("Special_EView"));
		for (String title : new String[] { "足球联赛第十轮", "新年音乐会", "围棋名人赛决赛" }) {
			assertTrue(title, tree.contains('"' + title + '"'));
		}
		// CENTER goes to the focused programme, and the live screen showing the first title means
		// focus starts on the first item.
		host.key("DPAD_CENTER");
		host.idle(2000);
		assertEquals(LiveActivity.class, host.front().getClass());
		assertTrue(host.tree().contains("足球联赛第十轮"));
	}
}
