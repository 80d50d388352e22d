/*
 * Serializable product listing with a background image and a list of products, from which
 * ChooseListLayout builds one card per Product. Each product has fees, text, images and a validity
 * given as count and unit strings.
 */
package com.selsarix.vip.center.data;

import java.io.Serializable;
import java.util.List;

public class ProductItemData implements Serializable{
	private static final long serialVersionUID = -5660397535216592738L;
	public String background_image;
	public List<Product> products;
	public static class Product {
		public int product_id,source_id,discount_fee,unit_fee;
		public String product_name,desc,product_type,base_desc,source_sign;
		public List<SourceImg> images;
		public Datetime valid_times;
		public static class Datetime {
			public String count;
			public String unit;
		}
		public static class SourceImg {
			public String style,type,url,size;
		}
	}
}
