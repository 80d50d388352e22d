// Stand-in for the Mirono ad SDK's AdLog: one played ad, for the app's report.
package com.mirono.adsdk.core.event;

public class AdLog {
	private final String adType;
	private final int adPosition;
	private final int duration;

	public AdLog(String adType, int adPosition, int duration) {
		this.adType = adType;
		this.adPosition = adPosition;
		this.duration = duration;
	}

	public String getAdType() {
		return adType;
	}

	public int getAdPosition() {
		return adPosition;
	}

	public int getDuration() {
		return duration;
	}
}
