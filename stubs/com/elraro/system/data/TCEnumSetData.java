// Stand-in for the TV system service's choice setting (system service not available).
package com.elraro.system.data;

import java.util.ArrayList;
import java.util.List;

public class TCEnumSetData extends TCSetData {
	private final List<String> enumList = new ArrayList<String>();
	private String current;

	public TCEnumSetData() {
		super(SkyConfigType.SKY_CONFIG_ENUM);
	}

	public List<String> getEnumList() {
		return enumList;
	}

	public String getCurrent() {
		return current;
	}

	public int getCurrentIndex() {
		return enumList.indexOf(current);
	}

	public void setCurrent(String current) {
		this.current = current;
	}
}
