// Stand-in for the TV system service's read-only device fact (system service not available).
package com.elraro.system.data;

public class TCInfoSetData extends TCSetData {
	private final String current;

	public TCInfoSetData(String name, String current) {
		super(SkyConfigType.SKY_CONFIG_INFO);
		setName(name);
		this.current = current;
	}

	public String getCurrent() {
		return current;
	}
}
