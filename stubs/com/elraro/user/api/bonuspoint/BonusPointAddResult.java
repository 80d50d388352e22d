// Stand-in for the platform account service's bonus point award result (account service not available).
package com.elraro.user.api.bonuspoint;

import java.io.Serializable;

public class BonusPointAddResult implements Serializable {
	public static class ItemInfo implements Serializable {
		public String itemTag;
	}

	public ItemInfo itemInfo;
}
