// Stand-in for the platform account service's bonus point request (account service not available).
package com.elraro.user.api.bonuspoint;

import java.io.Serializable;

public class BonusPointParams implements Serializable {
	public String memo;
	public String itemsTag;
	public int value;
	public String itemData;
}
