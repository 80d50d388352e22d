// Stand-in for the maker's web SDK: a title (or one episode of it) with its sources and images.
package com.obbetia.webSDK.webservice.mediaFactory.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Media implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class Price implements Serializable {
		private static final long serialVersionUID = 1L;
		public int price;
	}

	public String id;
	public String title;
	public String description;
	public List<ImageUrl> images;
	public List<VideoUrl> sources;
	public int collection;
	public int segment;
	public int total_segment;
	public int current_segment;
	public String segment_title;
	public String is3d;
	public String is4K;
	public String isDolby;
	public int is_pay;
	public String type;
	public String superscript;
	public Price prices;
	public String actor;
	public String director;
	public String area;
	public String year;
	public String classfication;
	public String score;
	public String category_id;
	public String third_id;

	public static String getTypeID() {
		return "media";
	}

	/** The set text fields as a JSON condition, e.g. {"category_id":"1"}. */
	public String toCondition() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		try {
			for (Field f : Media.class.getFields()) {
				if (f.getType() == String.class && f.get(this) != null) {
					map.put(f.getName(), (String) f.get(this));
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return JSON.toJSONString(map);
	}

	/** Url of the first image whose type, style and size match; "" or null matches any. */
	public String getImage(String type, String style, String size) {
		if (images == null) {
			return null;
		}
		for (ImageUrl img : images) {
			if (img != null && matches(type, img.type) && matches(style, img.style) && matches(size, img.size)) {
				return img.url;
			}
		}
		return null;
	}

	private static boolean matches(String want, String value) {
		return want == null || want.equals("") || want.equals(value);
	}
}
