/*
 * Checks how MovieDataCache cuts batches of MediaNode into pages of setPageSize items, and which
 * entries carry a search highlight. nodes builds titles numbered t<from> to t<from+count-1>, so a
 * title shows where it sat in its batch. addData takes the batch, the page it starts at and a
 * string that is empty in every call here.
 */
package com.elraro.movieplatform.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.base.ListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a loaded batch of titles is cut into the pages the list and search screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MovieDataCacheTest {

	private static MediaNode[] nodes(int from, int count, MediaNode.DataFromType type) {
		MediaNode[] nodes = new MediaNode[count];
		for (int i = 0; i < count; i++) {
			nodes[i] = new MediaNode();
			nodes[i].id = String.valueOf(from + i);
			nodes[i].name = "t" + (from + i);
			nodes[i].from = type;
		}
		return nodes;
	}

	@Test
	public void aBatchIsSplitIntoPagesFromItsFirstPage() {
		MovieDataCache cache = new MovieDataCache("cat");
		cache.setPageSize(12);
		// 30 titles from page 0 with size 12: pages 0 and 1 get 12 each (t0 to t11, t12 to t23)
		// and page 2 the last 6 (t24 to t29), so page 3 is null.
		cache.addData(nodes(0, 30, MediaNode.DataFromType.MOVIE_PLATFORM), 0, "");
		assertEquals(12, cache.getData(0).length);
		assertEquals("t12", cache.getData(1)[0].getTitle());
		assertEquals(6, cache.getData(2).length);
		assertEquals("t29", cache.getData(2)[5].getTitle());
		assertNull(cache.getData(3));

		// a batch fetched ahead lands on its own page, a short one whole
		cache.addData(nodes(36, 5, MediaNode.DataFromType.MOVIE_PLATFORM), 3, "");
		assertEquals(5, cache.getData(3).length);
		assertEquals("t36", cache.getData(3)[0].getTitle());
		// An empty batch adds no page, and getHasLoad counts the titles loaded so far, 30 + 5 =
		// 35.
		cache.addData(new MediaNode[0], 4, "");
		assertNull(cache.getData(4));
		assertEquals(35, cache.getHasLoad());
	}

	@Test
	public void searchResultsCarryTheHighlightOfTheKey() {
		// The key XH highlights ONLINE_SEARCH names: 星河远航 gets 0..1, while 江湖夜雨 has no match,
		// shown by end -1.
		MovieDataCache cache = new MovieDataCache("XH");
		cache.setPageSize(8);
		MediaNode[] found = nodes(0, 2, MediaNode.DataFromType.ONLINE_SEARCH);
		found[0].name = "星河远航";
		found[1].name = "江湖夜雨";
		cache.addData(found, 0, "");
		ListData[] page = cache.getData(0);
		assertEquals(0, page[0].getHlPosition().start);
		assertEquals(1, page[0].getHlPosition().end);
		assertEquals(-1, page[1].getHlPosition().end);

		MovieDataCache list = new MovieDataCache("XH");
		list.setPageSize(8);
		// A MOVIE_PLATFORM node gets no highlight object at all, even under the same key.
		list.addData(nodes(0, 1, MediaNode.DataFromType.MOVIE_PLATFORM), 0, "");
		assertNull(list.getData(0)[0].getHlPosition());
	}
}
