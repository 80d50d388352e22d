// Stand-in for the platform account service's HTTP answer holder (account service not available).
package com.elraro.user.account;

public class HttpResult {
	/** The response body. */
	public String result;
}
