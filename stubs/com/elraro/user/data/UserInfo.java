// Stand-in for the platform account service's user record (account service not available).
package com.elraro.user.data;

public class UserInfo {
	public String userId;
	public String userIcon;
	public String userNickName;
}
