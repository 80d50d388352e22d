package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.elraro.movieplatform.base.DetailData;
import com.elraro.movieplatform.view.children.NameTextView;
import com.elraro.user.api.SkyUserApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A title's detail opened as a deep link would: its data, episodes by page, related titles, like and play. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DetailTest {

	@Before
	public void fresh() throws Exception {
		HistoryTest.newProcess();
	}

	/** A series: its catalogue rows and price, 30 episodes a page paged with the keys, play refused, like asks to sign in. */
	@Test
	public void seriesPagesEpisodesRefusesPlayAndLikeAsksToSignIn() {
		Host host = detail("202", "\"30\"");
		String text = host.text();
		for (String s : new String[] { "江湖夜雨", "年份：2017", "类型：武侠/古装", "导演：何志明", "集数：40", "演员：梁晓/周宁",
				"简介：少年剑客为查明师门血案，孤身闯荡江湖。", "\"3\"", "\"第1页\"", "\"第2页\"", "\"30\"" }) {
			assertTrue(s, text.contains(s));
		}
		assertFalse(text.contains("\"31\""));

		host.key("DPAD_DOWN");
		host.key("DPAD_RIGHT");
		host.idle(1500);
		text = host.text();
		assertTrue(text.contains("\"31\"") && text.contains("\"40\""));
		assertFalse(text.contains("\"30\"") || text.contains("\"41\""));

		host.key("DPAD_UP");
		host.key("DPAD_CENTER");
		host.idle(1500);
		assertEquals("认证失败,无法播放", lastToast());
		assertEquals(DetailInfoActivity.class, host.front().getClass());

		int asked = SkyUserApi.signInRequests.size();
		host.key("DPAD_RIGHT");
		host.key("DPAD_CENTER");
		assertEquals(asked + 1, SkyUserApi.signInRequests.size());
	}

	/** A single film: other catalogue titles sharing its attributes are its related titles; play shows the 4K tip first. */
	@Test
	public void filmShowsRelatedTitlesAndThe4KTipBeforePlay() {
		Host host = detail("102", "追风少年");
		List<String> related = new ArrayList<String>();
		for (NameTextView n : ListTest.find(host.front().getWindow().getDecorView(), NameTextView.class)) {
			related.add(n.getText().toString());
		}
		assertEquals(7, related.size());
		assertFalse(related.contains("长城之下"));
		assertTrue(related.toString(), related.contains("追风少年"));

		host.key("DPAD_CENTER");
		host.idle(300);
		assertTrue(host.text().contains(host.app().getString(R.string.detail_4K)));
		host.key("DPAD_RIGHT");
		assertEquals(host.app().getString(R.string.confirm),
				((Button) host.front().getWindow().getDecorView().findFocus()).getText().toString());
		host.key("DPAD_CENTER");
		host.idle(1500);
		assertFalse(host.text().contains(host.app().getString(R.string.detail_4K)));
		assertEquals("认证失败,无法播放", lastToast());
	}

	@Test
	public void idTheCatalogueLacksShowsTheFailure() {
		Host host = detail("999", "获取详情信息失败");
		assertTrue(host.text().contains("获取详情信息失败"));
	}

	/** A detail whose url is blank shows the failure text in place of the view; the next one with a url shows the view again. */
	@Test
	public void aBlankUrlShowsTheFailureAndTheNextDetailItsViewAgain() throws Exception {
		Host host = detail("202", "\"30\"");
		DetailInfoActivity activity = (DetailInfoActivity) host.front();
		DetailData data = currentData(activity);
		String url = data.url;
		data.url = " ";
		activity.refreshDetailInfo(data);
		host.idle(500);
		assertTrue(host.text().contains("获取详情信息失败"));
		assertFalse(host.text().contains("江湖夜雨"));
		data.url = url;
		activity.refreshDetailInfo(data);
		host.idle(500);
		assertTrue(host.text().contains("江湖夜雨"));
		assertFalse(host.text().contains("获取详情信息失败"));
	}

	/** Opens the detail as a deep link would, once it shows the text and the device authorisation has answered. */
	static Host detail(String id, String shows) {
		Host host = HistoryTest.open("detail", id);
		StartTest.until(host, () -> host.text().contains(shows) && StartTest.toasts().contains("认证失败,请确认MAC已经报备"));
		assertEquals(DetailInfoActivity.class, host.front().getClass());
		return host;
	}

	/** The data that the detail (or live) screen shows now. */
	@SuppressWarnings("unchecked")
	static <T> T currentData(Activity screen) throws Exception {
		Field current = screen.getClass().getDeclaredField("currentData");
		current.setAccessible(true);
		return (T) current.get(screen);
	}

	static String lastToast() {
		List<String> shown = StartTest.toasts();
		return shown.isEmpty() ? null : shown.get(shown.size() - 1);
	}
}
