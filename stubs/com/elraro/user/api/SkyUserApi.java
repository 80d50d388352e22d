// Stand-in for the platform account service, with no account signed in (account service not available).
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
		return false;
	}

	/** null: no account is signed in. */
	public Map<String, Object> getAccoutInfo() {
		return null;
	}

	/** null: no account is signed in. */
	public UserInfo getCurUserInfo() {
		return null;
	}

	/** null: no account is signed in. */
	public String getToken(String type) {
		return null;
	}

	public String getSession() {
		return SESSION;
	}
}
