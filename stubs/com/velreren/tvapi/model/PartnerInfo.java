// Stand-in for the vendor's TV API library: a partner's login credentials.
package com.velreren.tvapi.model;

public class PartnerInfo {
	private final String partnerId;
	private final String partnerToken;

	public PartnerInfo(String partnerId, String partnerToken) {
		this.partnerId = partnerId;
		this.partnerToken = partnerToken;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPartnerToken() {
		return partnerToken;
	}
}
