// Stand-in for the TV system service's setting value base class (system service not available).
package com.elraro.system.data;

public class TCSetData {
	public enum SkyConfigType {
		SKY_CONFIG_ENUM, SKY_CONFIG_SWITCH, SKY_CONFIG_RANGE, SKY_CONFIG_INFO
	}

	private final SkyConfigType type;
	private String name;

	protected TCSetData(SkyConfigType type) {
		this.type = type;
	}

	/** The SkyConfigType name. */
	public String getType() {
		return type.toString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
