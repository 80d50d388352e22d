// Stand-in for the vendor's TV API library: a passport login reply.
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.model.UserType;
import com.velreren.video.api.ApiResult;

public class ApiResultUserInfo extends ApiResult {
	public Data data;

	public static class Data {
		public String uid;
		public String authcookie;
		public boolean vip;
		public User user;

		public UserType getUserType() {
			return vip ? UserType.VIP : UserType.COMMON;
		}
	}

	public static class User {
		public String authcookie;
		public UserRecord userinfo;
	}

	public static class UserRecord {
		public String uid;
	}

	public User getUser() {
		return data == null ? null : data.user;
	}
}
