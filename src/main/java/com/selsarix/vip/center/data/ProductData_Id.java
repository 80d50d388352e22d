/*
 * Has the same field layout as ProductData but its own nested types. Values of one therefore
 * cannot be assigned to the other, even though a JSON reply would fill both the same way.
 */
package com.selsarix.vip.center.data;

import java.io.Serializable;
import java.util.List;

public class ProductData_Id implements Serializable {

	private static final long serialVersionUID = 8076975114075138545L;

	public List<Product_first_Id> sources;

	public static class Product_first_Id {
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
