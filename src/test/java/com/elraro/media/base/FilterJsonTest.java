/*
 * Builds AttributeEnums by hand and sends them through FilterJson's text form. It then checks the
 * display rows and the JSON conditions that a chosen label per attribute name produces.
 */
package com.elraro.media.base;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.obbetia.webSDK.webservice.base.KeyMap;
import com.obbetia.webSDK.webservice.mediaFactory.model.AttributeEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the filter and sort choices the server lists become the rows shown and the condition sent back for a choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class FilterJsonTest {

	/**
	 * Choices come as flat label and value pairs: "全部","" gives label 全部 with an empty value. An
	 * odd count would make choices[i + 1] throw.
	 */
	private static AttributeEnums attribute(String name, String attribute, String... choices) {
		AttributeEnums a = new AttributeEnums();
		a.attribute_name = name;
		a.attribute = attribute;
		a.enums = new ArrayList<KeyMap>();
		for (int i = 0; i < choices.length; i += 2) {
			a.enums.add(new KeyMap(choices[i], choices[i + 1]));
		}
		return a;
	}

	/** The node keeps its choices as text (MediaNode.filter), read back when a choice is made. */
	private static FilterJson stored(AttributeEnums... enums) {
		FilterJson json = new FilterJson();
		json.setFilterJson(Arrays.asList(enums));
		// Rebuilding from toString checks that the choices survive the text form, as a stored
		// node's would.
		return new FilterJson(json.toString());
	}

	@Test
	public void shownChoicesBecomeTheAttributeValuesOfTheCondition() {
		FilterJson json = stored(attribute("地区", "area", "全部", "", "美国", "美国", "大陆", "大陆"),
				attribute("年份", "year", "全部", "", "2019", "2019", "2015", "2015"),
				attribute("排序", "sort", "默认", "", "最热", "-hot"));
		// Rows are keyed by attribute_name and list the labels in the order given.
		Map<String, List<String>> rows = json.getShowString();
		assertEquals(Arrays.asList("全部", "美国", "大陆"), rows.get("地区"));
		assertEquals(Arrays.asList("默认", "最热"), rows.get("排序"));

		// category_id comes from the first argument, and each chosen label is mapped to its
		// attribute's value. 类型 matches no attribute and is dropped, so only three keys remain.
		Map<?, ?> cond = JSON.parseObject(json.getFilterJson("1", "{\"地区\":\"大陆\",\"排序\":\"最热\",\"类型\":\"科幻\"}"));
		assertEquals(3, cond.size());
		assertEquals("1", cond.get("category_id"));
		assertEquals("大陆", cond.get("area"));
		assertEquals("-hot", cond.get("sort"));

		// "all" sends an empty value: no narrowing on that attribute
		cond = JSON.parseObject(json.getFilterJson("1", "{\"地区\":\"全部\",\"年份\":\"2015\"}"));
		assertEquals("", cond.get("area"));
		assertEquals("2015", cond.get("year"));
		// getSortValue maps a sort label to the value sent, 最热 to -hot.
		assertEquals("-hot", json.getSortValue("最热"));
	}

	@Test
	public void aSearchTabNarrowsByItsValueAlone() {
		FilterJson json = stored(attribute("频道", "category_id", "全部", "", "电影", "1", "综艺", "3"));
		// No category argument is taken here, so the tab's own attribute, category_id, carries the
		// chosen value alone. 全部 maps to an empty string.
		assertEquals("{\"category_id\":\"3\"}", json.getSearchFilterJson("{\"频道\":\"综艺\"}"));
		assertEquals("{\"category_id\":\"\"}", json.getSearchFilterJson("{\"频道\":\"全部\"}"));
	}
}
