/*
 * Serializable order record holding an id, title, return URL, total fee and app code.
 */
package com.selsarix.vip.center.data;

import java.io.Serializable;

public class MovieOrderData implements Serializable {
	public static final long serialVersionUID = 1L;
	public String orderId, orderTitle,back_url;
	public int total_pay_fee;
	public String appcode;
}
