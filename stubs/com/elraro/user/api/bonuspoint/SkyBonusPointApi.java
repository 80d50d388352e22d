// Stand-in for the platform account service's bonus points, with no account signed in (account service not available).
package com.elraro.user.api.bonuspoint;

import com.obbetia.framework.skysdk.ipc.SkyApplication;

public class SkyBonusPointApi {
	public SkyBonusPointApi(SkyApplication.SkyCmdConnectorListener listener) {
	}

	/** Points go to a signed-in account; none is, so nothing is awarded and false is answered. */
	public boolean add(BonusPointParams params) {
		return false;
	}
}
