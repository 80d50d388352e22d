// Stand-in for the platform account service, with no account signed in (account service not available); only a test may sign one in.
package com.elraro.user.api;

import android.content.Context;

import com.elraro.user.data.UserInfo;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkyUserApi {
	public enum AccountType {
		qq
	}

	/** Sign-in screens asked for, oldest first, e.g. "showAccountManager" or "loginByType qq". */
	public static final List<String> signInRequests = new CopyOnWriteArrayList<String>();

	/**
	 * The signed-in account, as getAccoutInfo gives it (e.g. "open_id", "nick_name", "external_info"),
	 * and its access token; null: nobody is signed in. Only a test's own call sets them.
	 */
	public static Map<String, Object> account;
	public static String accessToken;

	/** An anonymous session for this process. */
	private static final String SESSION = UUID.randomUUID().toString().replace("-", "");

	public SkyUserApi(SkyApplication.SkyCmdConnectorListener listener) {
	}

	/** The id this app is known by to the account service: its package name. */
	public static String getAppId() {
		return SkyContext.context == null ? null : SkyContext.context.getPackageName();
	}

	public static void showAccountManager(Context context, boolean fromApp) {
		signInRequests.add("showAccountManager");
	}

	public void loginByType(AccountType type) {
		signInRequests.add("loginByType " + type);
	}

	public boolean hasLogin() {
		return account != null;
	}

	/** null: no account is signed in. */
	public Map<String, Object> getAccoutInfo() {
		return account;
	}

	/** null: no account is signed in. */
	public UserInfo getCurUserInfo() {
		if (account == null) {
			return null;
		}
		UserInfo info = new UserInfo();
		info.userId = (String) account.get("open_id");
		info.userNickName = (String) account.get("nick_name");
		return info;
	}

	/** The signed-in account's token; null: no account is signed in. */
	public String getToken(String type) {
		return account == null ? null : accessToken;
	}

	public String getSession() {
		return SESSION;
	}
}
