// Stand-in for the TV system service's setting value names (system service not available).
package com.elraro.system.define;

public class SkyConfigDefs {
	/** This device shows no 3D, so off is its only mode. */
	public enum SKY_CFG_TV_3D_MODE_ENUM_TYPE {
		SKY_CFG_TV_3D_MODE_OFF
	}
}
