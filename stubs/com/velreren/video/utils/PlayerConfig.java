// Stand-in for the vendor's player SDK configuration: versions, domains and the display settings.
package com.velreren.video.utils;

import com.velreren.video.player.QiyiVideoPlayer;

public final class PlayerConfig {
	public enum Module {
		NATIVE_PLAYER
	}

	public enum DomainType {
		AD
	}

	private static volatile QiyiVideoPlayer.DisplayMode displayMode = QiyiVideoPlayer.DisplayMode.MODE_ORIGINAL;
	private static volatile float customRatio = 16f / 9f;

	/** The engine stand-in takes no start-up argument. */
	public static String getPlayerInitArg() {
		return "";
	}

	/** No module has its own domain in this build: "" everywhere (the engine asks the replacement server). */
	public static String getDomainUrl(Module module) {
		return "";
	}

	/** No ad domain in this build (no ads are served). */
	public static String getDomain(DomainType type) {
		return "";
	}

	public static String getPlayerVersion() {
		return "1.0";
	}

	public static String getCupidVersion() {
		return "0";
	}

	public static String getSystemType() {
		return "android";
	}

	public static QiyiVideoPlayer.DisplayMode getDisplayMode() {
		return displayMode;
	}

	public static void setDisplayMode(QiyiVideoPlayer.DisplayMode mode) {
		displayMode = mode;
	}

	public static float getCustomRatio() {
		return customRatio;
	}

	public static void setCustomRatio(float ratio) {
		customRatio = ratio;
	}

	public static boolean isSixteenByNine(float ratio) {
		return Math.abs(ratio - 16f / 9f) < 0.01f;
	}

	public static boolean isFourByThree() {
		return Math.abs(customRatio - 4f / 3f) < 0.01f;
	}
}
