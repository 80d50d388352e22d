// Stand-in for the platform account service's account-info reader (account service not available).
package com.elraro.user.data;

import com.alibaba.fastjson.JSON;
import com.elraro.user.api.SkyUserApi;

import java.util.List;
import java.util.Map;

public class ByteUtil {
	/**
	 * The entry of the account's "external_info" list whose "external_flag" is the type, or null.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getExtraInfo(Map<String, Object> accountInfo, SkyUserApi.AccountType type) {
		if (accountInfo == null || accountInfo.get("external_info") == null) {
			return null;
		}
		Map<String, Object> found = null;
		List<Object> list = JSON.parseArray(String.valueOf(accountInfo.get("external_info")));
		for (Object o : list) {
			if (o instanceof Map && type.toString().equals(((Map<String, Object>) o).get("external_flag"))) {
				found = (Map<String, Object>) o;
			}
		}
		return found;
	}
}
