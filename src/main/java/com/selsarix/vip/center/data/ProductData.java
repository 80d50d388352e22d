/*
 * Serializable list of sources. Each source carries an id, name, sign, command action, images, a
 * validity type and a start/end scope, which are held in nested classes.
 */
package com.selsarix.vip.center.data;

import java.io.Serializable;
import java.util.List;

public class ProductData implements Serializable {

	public static final long serialVersionUID = -1263723638272550485L;

	public List<Product_first> sources;

	public static class Product_first {
		public int source_id;
		public String source_name, source_sign, cmd_action;
		public List<SourceImg> images;
		public int valid_type;
		public Datetime valid_scope;

		public static class Datetime {
			public int start, end;
		}

		public static class SourceImg {
			public String style, type, url, size;
		}
	}
}
