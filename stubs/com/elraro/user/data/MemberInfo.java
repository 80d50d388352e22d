// Stand-in for the platform account service's collected-item record (account service not available).
package com.elraro.user.data;

import java.util.HashMap;
import java.util.Map;

public class MemberInfo {
	public String icon;
	public String name;
	public Map<String, String> extra = new HashMap<String, String>();
	public String uri;
	public String type;
}
