/*
 * Shared endpoint paths, server hosts and app codes for the VIP center's web calls, all held in
 * mutable static fields.
 */
package com.selsarix.vip.center.data;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.util.Objects;

public class DefaultData {
	public static String ORDER_URL = "/v1/order/genOrder.html";
	public static String LIST_URL = "/v1/product/getProductList.html";
	public static String TIME_URL = "/v1/source/getMovieValidTime.html";
	public static String PRODUCT_URL = "/v1/source/getSourceList.html";
	public static String GETPRODUCT_URL = "/v1/source/getTargetSources.html";
	/**
	 * Falls back to the built-in host when the property lookup returns null. The lookup runs once,
	 * when the class initializes.
	 */
	public static String DEFAULT_URL = Objects.requireNonNullElse(SkyGeneralProperties.getProperty("VIP_BUSINESS_SERVER"), "business.video.vendor.example");
	public static String CARD_URL = Objects.requireNonNullElse(SkyGeneralProperties.getProperty("VIP_PAY_SERVER"), "pay.vendor.example") + "/MyAccount/card/activate.action";
	/**
	 * CardRechargeView sends txAppcode for the "tencent" source and iqiyiAppcode for any other
	 * source.
	 */
	public static String iqiyiAppcode = "1026";
	public static String txAppcode = "1028";
	public static int qqPlatformCode = 480603;
}
