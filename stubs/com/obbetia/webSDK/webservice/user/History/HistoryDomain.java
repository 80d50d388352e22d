// Stand-in for the maker's web SDK: one watch-history record of a user.
package com.obbetia.webSDK.webservice.user.History;

import java.io.Serializable;

public class HistoryDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	private long historyId;
	private String userId;
	private String type;
	private String title;
	private Integer index;
	private String provider;
	private String rsPath;
	private String url;
	private String urlType;
	private String iconUrl;
	private String point;
	private String totalLength;
	private String extraInfo;
	private long createTime;
	private long lastViewDate;

	public long getHistoryId() {
		return historyId;
	}

	public void setHistoryId(long historyId) {
		this.historyId = historyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getRsPath() {
		return rsPath;
	}

	public void setRsPath(String rsPath) {
		this.rsPath = rsPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlType() {
		return urlType;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(String totalLength) {
		this.totalLength = totalLength;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getLastViewDate() {
		return lastViewDate;
	}

	public void setLastViewDate(long lastViewDate) {
		this.lastViewDate = lastViewDate;
	}
}
