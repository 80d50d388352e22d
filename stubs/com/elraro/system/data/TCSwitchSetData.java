// Stand-in for the TV system service's on/off setting (system service not available).
package com.elraro.system.data;

public class TCSwitchSetData extends TCSetData {
	private boolean on;

	public TCSwitchSetData() {
		super(SkyConfigType.SKY_CONFIG_SWITCH);
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}
}
