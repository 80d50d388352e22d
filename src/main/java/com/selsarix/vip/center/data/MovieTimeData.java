/*
 * Serializable product validity record: names, ids and types, plus a start/end scope kept in the
 * nested Datetime_M pair.
 */
package com.selsarix.vip.center.data;

import java.io.Serializable;

/**
 * 点播、极光单点获取时间标识
 */
public class MovieTimeData implements Serializable {
	public String product_name, product_type, movie_id,source_sign;
	public int product_id, valid_type;
	public Datetime_M valid_scope;
	public int source_id;

	public static class Datetime_M {
		public int start,end;
	}

	public static final long serialVersionUID = -3365947936276270682L;
}
