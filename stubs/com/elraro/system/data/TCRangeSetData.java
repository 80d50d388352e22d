// Stand-in for the TV system service's number-in-a-range setting (system service not available).
package com.elraro.system.data;

public class TCRangeSetData extends TCSetData {
	private int current;
	private int max;

	public TCRangeSetData() {
		super(SkyConfigType.SKY_CONFIG_RANGE);
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
