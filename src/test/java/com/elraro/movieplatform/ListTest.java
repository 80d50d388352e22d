package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elraro.movieplatform.channeldb.ChannelDB;
import com.elraro.movieplatform.view.metroview.BaseItemView;
import com.elraro.movieplatform.view.page.SkyPageContentLayout;
import com.elraro.movieplatform.view.subview.SkyFilterContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A category's list opened as a deep link: its titles page by page, a title tab, the filter panel's filters and sort, back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = AnimatingViewAnimator.class)
public class ListTest {

	@Test
	public void filmsPageTabFilterSortNoDataAndBack() {
		Host host = new Host();
		host.start(new Intent().setClassName(host.app(), JumpActivity.class.getName()).putExtra("uiType", "list")
				.putExtra("id", "1").putExtra("title", "电影").putExtra("imageStyle", "v").putExtra("company", "mirono"));
		host.idle(5000);
		assertEquals(SkyClassificationListActivity.class, host.front().getClass());
		assertEquals(Arrays.asList("星河远航", "长城之下", "雨夜来客", "海底奇遇", "追风少年", "雪山飞渡", "午夜列车", "星海追光",
				"小城故事", "沙漠之鹰", "古镇谜案", "风起长安"), titles(host));
		assertTrue(host.text().contains("1/2页"));
		assertTrue(Arrays.asList(ChannelDB.getInstance().getAllRecord()).contains("1"));

		keys(host, "DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER");
		assertEquals(Arrays.asList("星河远航", "星海追光", "机器之心", "深海迷航"), titles(host));
		keys(host, "DPAD_UP", "DPAD_LEFT", "DPAD_CENTER");
		assertEquals(12, titles(host).size());

		// bottom menu: next page
		keys(host, "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
		assertEquals(Arrays.asList("机器之心", "夏日回声", "深海迷航"), titles(host));
		assertTrue(host.text().contains("2/2页"));

		// bottom menu: the filter panel, sort by popularity
		keys(host, "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER");
		keys(host, "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
		assertEquals(Arrays.asList("星河远航", "星海追光", "长城之下", "深海迷航", "风起长安", "海底奇遇", "机器之心", "雪山飞渡",
				"沙漠之鹰", "雨夜来客", "午夜列车", "古镇谜案"), titles(host));
		// area: USA, still by popularity
		keys(host, "DPAD_UP", "DPAD_UP", "DPAD_CENTER");
		assertEquals(Arrays.asList("星河远航", "星海追光", "深海迷航", "沙漠之鹰"), titles(host));
		// year: 2020 has no film from the USA
		keys(host, "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
		assertEquals(0, titles(host).size());
		assertTrue(host.text().contains(host.app().getString(R.string.classification_list_no_data)));

		keys(host, "BACK", "BACK");
		assertNull(host.front());
	}

	/** A category of categories: a sub-category opens in the same list with its own filter rows, a title its detail; BACK goes up a level, then closes. */
	@Test
	public void subCategoryOpensInPlaceAndBackGoesUpALevel() {
		Host host = new Host();
		host.start(new Intent().setClassName(host.app(), JumpActivity.class.getName()).putExtra("uiType", "list")
				.putExtra("id", "4").putExtra("title", "少儿").putExtra("company", "mirono"));
		host.idle(5000);
		assertEquals(Arrays.asList("动画片", "儿歌"), titles(host));
		keys(host, "DPAD_CENTER");
		assertEquals(SkyClassificationListActivity.class, host.front().getClass());
		assertEquals(Arrays.asList("小熊历险记"), titles(host));
		assertEquals(4, filterRows(host.front().getWindow().getDecorView()));
		keys(host, "DPAD_CENTER");
		assertEquals(DetailInfoActivity.class, host.front().getClass());
		assertTrue(host.text().contains("\"小熊历险记\""));
		keys(host, "BACK");
		assertEquals(Arrays.asList("小熊历险记"), titles(host));
		keys(host, "BACK");
		assertEquals(Arrays.asList("动画片", "儿歌"), titles(host));
		assertEquals(4, filterRows(host.front().getWindow().getDecorView()));
		assertTrue(host.text().contains("\"少儿\""));
		keys(host, "BACK");
		assertNull(host.front());
	}

	/** The rows of the filter panel, shown or not: type, area, year and sort, however often a list's data came. */
	private static int filterRows(View v) {
		int rows = v instanceof SkyFilterContent ? ((ViewGroup) v).getChildCount() : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			rows += filterRows(((ViewGroup) v).getChildAt(i));
		}
		return rows;
	}

	private static void keys(Host host, String... names) {
		for (String name : names) {
			host.key(name);
		}
		host.idle(1500);
	}

	/** The titles of the page shown, in their places' order. */
	static List<String> titles(Host host) {
		SkyPageContentLayout layout = find(host.front().getWindow().getDecorView(), SkyPageContentLayout.class).get(0);
		TreeMap<Integer, String> byPlace = new TreeMap<Integer, String>();
		for (BaseItemView item : find(layout.getCurrentPage(), BaseItemView.class)) {
			byPlace.put(item.getId(), item.title.getText().toString());
		}
		return new ArrayList<String>(byPlace.values());
	}

	@SuppressWarnings("unchecked")
	static <T extends View> List<T> find(View v, Class<T> cls) {
		List<T> found = new ArrayList<T>();
		if (v.getVisibility() != View.VISIBLE) {
			return found;
		}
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
