/*
 * Checks the local play history's grouping by day, its paging, and its 100-row cap. Rows are
 * seeded through the app-level HistoryTest helpers, which also reset the process before each test.
 * The first test collects day pages from HistoryLocalOperator.getLocalHistoryByPage through a
 * browser whose only used callback stores each page. It then collects pages within one day through
 * SkyHistoryBrowser's day-page listener. Both collections are read right after the calls, so the
 * pages must arrive during those calls.
 */
package com.elraro.movieplatform.historydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elraro.media.base.SkyMediaItem;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.BrowserBase;
import com.elraro.movieplatform.data.SkyHistoryBrowser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local history's rules: grouped by calendar day, 7 days a page and 6 items a page in a day; at most 100 rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HistoryTest {
	private static final long MINUTE = 60000L, DAY = 24 * 60 * MINUTE;
	/**
	 * Callbacks append in call order, so index 0 holds the first page requested.
	 */
	private final List<ListData[]> pages = new ArrayList<ListData[]>();
	private final List<Object[]> days = new ArrayList<Object[]>();

	@Before
	public void fresh() throws Exception {
		com.elraro.movieplatform.HistoryTest.newProcess();
	}

	@Test
	public void groupedByCalendarDayInWeeksOfSevenAndPagesOfSix() {
		// Eight rows today, one minute apart after midnight; one a second before midnight, which
		// is the previous day; and one for each of 2 to 8 days back, a minute past that day's
		// midnight. That makes nine days in all.
		long midnight = HistoryDbUtils.getTodayBeginMillos();
		for (int i = 0; i < 8; i++) {
			seed(100 + i, midnight + i * MINUTE);
		}
		seed(200, midnight - 1000);
		for (int d = 2; d <= 8; d++) {
			seed(200 + d, midnight - d * DAY + MINUTE);
		}
		HistoryLocalOperator local = HistoryLocalOperator.getInstance(RuntimeEnvironment.getApplication());
		// Seven days to a page of days, and six items to a page within a day.
		local.initHistoryDayAndPageSize(7, 6);
		BrowserBase.IMovieBrowser collect = new BrowserBase.IMovieBrowser() {
			public void onPageFished(ListData[] page, int currentPage, int total, int focus) {
				pages.add(page);
			}

			public void onRefreshTitle(ListData title) {
			}

			public void onPageFault(int currentPostion) {
			}

			public void onExit() {
			}
		};
		// Nine days at seven a page: page 0 holds today to 6 days back, page 1 holds 7 and 8 days
		// back, and page 2 is empty, so it arrives as null.
		local.getLocalHistoryByPage("", 0, collect);
		local.getLocalHistoryByPage("", 1, collect);
		local.getLocalHistoryByPage("", 2, collect);
		assertEquals("[今天, 1天前, 2天前, 3天前, 4天前, 5天前, 6天前]", names(pages.get(0)));
		assertEquals("[7天前, 8天前]", names(pages.get(1)));
		assertNull(pages.get(2));
		ListData today = pages.get(0)[0];
		// The subtitle is today's midnight formatted by timeMillos2Date.
		assertEquals(HistoryDbUtils.timeMillos2Date(String.valueOf(midnight)), today.getSubTitle());
		assertEquals(8, today.totalChildCount);
		// Newest first: 107 was seeded at midnight plus seven minutes.
		assertEquals("[107, 106, 105, 104, 103, 102, 101, 100]", ids(today.getLists().toArray(new ListData[0])));

		SkyHistoryBrowser.getInstance().setDayPageChangeListener(new SkyHistoryBrowser.OnDayPageChangeListener() {
			public void refreshDay(ListData[] page, int currentDay, String dayKey, int totalSize, int pageIndex, int dayPageIndex) {
				days.add(new Object[] { page == null ? null : ids(page), totalSize });
			}
		});
		// Today's 8 items at 6 a page come as 6, then 2, then none; totalSize stays 8 even for the
		// empty third page.
		for (int p = 0; p < 3; p++) {
			SkyHistoryBrowser.getInstance().getHistoryByLine(today, 0, p);
		}
		assertEquals("[107, 106, 105, 104, 103, 102]", days.get(0)[0]);
		assertEquals("[101, 100]", days.get(1)[0]);
		assertNull(days.get(2)[0]);
		assertEquals(8, days.get(2)[1]);
	}

	@Test
	public void theOldestRowGivesWayToTheHundredAndFirst() {
		// 100 rows one minute apart, all within the last 200 minutes, so id 1 is the oldest.
		long start = System.currentTimeMillis() - 200 * MINUTE;
		for (int i = 1; i <= 100; i++) {
			seed(i, start + i * MINUTE);
		}
		SkyMediaItem played = new SkyMediaItem();
		played.id = "500";
		played.name = "山河故人";
		played.type = SkyMediaItem.SkyMediaType.MOVIE;
		// A 101st row evicts id 1, keeps the count at 100, and the new id 500 comes first in
		// rows().
		HistoryLocalOperator.getInstance(RuntimeEnvironment.getApplication()).addOrUpdateLocalHistory("", played);
		List<Integer> rows = com.elraro.movieplatform.HistoryTest.rows();
		assertEquals(100, rows.size());
		assertEquals(500, (int) rows.get(0));
		assertTrue(!rows.contains(1) && rows.contains(2));
	}

	private static void seed(int id, long time) {
		com.elraro.movieplatform.HistoryTest.seed(id, "T" + id, time);
	}

	private static String names(ListData[] page) {
		List<String> names = new ArrayList<String>();
		for (ListData d : page) {
			names.add(d.name);
		}
		return names.toString();
	}

	private static String ids(ListData[] page) {
		List<String> ids = new ArrayList<String>();
		for (ListData d : page) {
			ids.add(d.id);
		}
		return ids.toString();
	}
}
