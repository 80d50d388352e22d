// Stand-in for the vendor's passport login APIs: asks the platform's sign-in (SkyUserApi) for the signed-in account.
package com.velreren.tvapi.vrs;

import com.elraro.user.api.SkyUserApi;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.velreren.tvapi.vrs.result.ApiResultUserInfo;
import com.velreren.video.api.ApiException;

import java.util.Map;

public final class LoginApis {
	public static final Login subAccountLogin = new Login();
	public static final Login thirdPartyLogin = new Login();

	public static final class Login {
		/** The platform's signed-in account is the passport; args (account names, partner) are not checked here. */
		public void call(ApiCallback callback, String... args) {
			SkyUserApi userApi = new SkyUserApi(SkyContext.getListener());
			if (!userApi.hasLogin()) {
				callback.onException(new ApiException("no account signed in", ""));
				return;
			}
			Map<String, Object> account = userApi.getAccoutInfo();
			ApiResultUserInfo info = new ApiResultUserInfo();
			info.code = "A00000";
			info.data = new ApiResultUserInfo.Data();
			info.data.uid = account == null ? null : (String) account.get("open_id");
			info.data.authcookie = userApi.getToken("ACCESS");
			callback.onSuccess(info);
		}
	}
}
