package com.elraro.movieplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elraro.movieplatform.view.metroview.BaseItemView;
import com.elraro.movieplatform.view.searchview.SearchRecommendItem;
import com.elraro.movieplatform.view.searchview.SearchResultLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search opened as a deep link: hot titles for the empty key, letters typed on the on-screen keys, a channel tab, a title's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SearchTest {

	@Test
	public void hotTitlesThenTypedInitialsNarrowHighlightAndOpen() {
		Host host = new Host();
		host.start(new Intent().setClassName(host.app(), JumpActivity.class.getName()).putExtra("uiType", "search")
				.putExtra("company", "mirono"));
		host.idle(5000);
		assertEquals(SkySearchActivity.class, host.front().getClass());
		List<String> hot = new ArrayList<String>();
		for (SearchRecommendItem item : ListTest.find(host.front().getWindow().getDecorView(), SearchRecommendItem.class)) {
			hot.add(ListTest.find(item, TextView.class).get(0).getText().toString());
		}
		assertEquals(Arrays.asList("星河远航", "星海追光", "山河故人", "长城之下", "深海迷航", "江湖夜雨", "风起长安", "海底奇遇"), hot);

		// from the delete key down to A, then to X
		keys(host, "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT",
				"DPAD_RIGHT", "DPAD_CENTER");
		assertEquals(Arrays.asList("星河远航", "星海追光", "雪山飞渡", "小熊历险记", "小城故事", "夏日回声", "长城之下", "机器之心"),
				results(host));
		assertTrue(host.text().contains("\"1/2\""));
		// into the results, up to the channel tabs: children's
		keys(host, "DPAD_RIGHT", "DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
		assertEquals(Arrays.asList("小熊历险记"), results(host));

		// back to the keys (L), left to H
		keys(host, "DPAD_DOWN", "DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT", "DPAD_CENTER");
		assertEquals(Arrays.asList("星河远航", "星海追光"), results(host));
		for (BaseItemView item : resultItems(host).values()) {
			Spanned name = (Spanned) item.title.getText();
			ForegroundColorSpan[] marked = name.getSpans(0, name.length(), ForegroundColorSpan.class);
			assertArrayEquals(new int[] { 0, 2 }, new int[] { name.getSpanStart(marked[0]), name.getSpanEnd(marked[0]) });
		}

		// right along the row into the results: the first opens its detail
		keys(host, "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
		assertEquals(DetailInfoActivity.class, host.front().getClass());
		assertTrue(host.text().contains("\"星河远航\""));

		// back, to the keys, down to Q: no title has the initials XHQ
		keys(host, "BACK");
		keys(host, "DPAD_LEFT", "DPAD_DOWN", "DPAD_LEFT", "DPAD_CENTER");
		assertEquals(0, results(host).size());
		assertTrue(host.text().contains(host.app().getString(R.string.search_no_data)));
	}

	private static void keys(Host host, String... names) {
		for (String name : names) {
			host.key(name);
		}
		host.idle(1500);
	}

	private static TreeMap<Integer, BaseItemView> resultItems(Host host) {
		List<SearchResultLayout> shown = ListTest.find(host.front().getWindow().getDecorView(), SearchResultLayout.class);
		TreeMap<Integer, BaseItemView> byPlace = new TreeMap<Integer, BaseItemView>();
		if (!shown.isEmpty()) {
			for (BaseItemView item : ListTest.find(shown.get(0).getCurrentPage(), BaseItemView.class)) {
				byPlace.put(item.getId(), item);
			}
		}
		return byPlace;
	}

	private static List<String> results(Host host) {
		List<String> titles = new ArrayList<String>();
		for (BaseItemView item : resultItems(host).values()) {
			titles.add(item.title.getText().toString());
		}
		return titles;
	}
}
