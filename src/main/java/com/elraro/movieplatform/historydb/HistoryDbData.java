/*
 * Plain bean for one play-history row, filled through setters and read back through getters with
 * no validation or conversion. Apart from the numeric id, every column is a String that stays null
 * until it is set, including the two time values and the timestamp.
 */
package com.elraro.movieplatform.historydb;

/**
 * 本地播放历史表中的一条记录
 */
public class HistoryDbData {

	/**
	 * Numeric row key; the other columns are all text.
	 */
	private int id;
	private String historyId;
	private String childId;
	private String title;
	private String playUrl;
	private String iconUrl;
	/**
	 * Kept as text; no unit or format is enforced by this class.
	 */
	private String totalTime;
	private String curTime;
	private String provider;
	private String urlType;
	private String timeStamp;
	/**
	 * Free-form text; this class gives it no structure.
	 */
	private String extra;

	public void setId(int id) {
		this.id = id;
	}

	public String getHistoryId() {
		return historyId;
	}

	public void setHistoryId(String historyId) {
		this.historyId = historyId;
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getCurTime() {
		return curTime;
	}

	public void setCurTime(String curTime) {
		this.curTime = curTime;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getUrlType() {
		return urlType;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
