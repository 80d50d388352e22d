// Stand-in for the maker's web SDK: one favourite of a user.
package com.obbetia.webSDK.webservice.user.Collection;

import java.io.Serializable;

public class CollectionDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	private long collectionId;
	private String type;
	private String title;
	private String provider;
	private String rsPath;
	private String url;
	private String urlType;
	private String iconUrl;

	public long getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(long collectionId) {
		this.collectionId = collectionId;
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
}
