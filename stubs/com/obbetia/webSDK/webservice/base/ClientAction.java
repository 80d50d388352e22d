// Stand-in for the maker's web SDK: an app-launch action carried by a node.
package com.obbetia.webSDK.webservice.base;

public class ClientAction {
	public enum actType {
		playerActivity
	}

	public String actionType;
	public String actionTarget;
	public String actionParams;
}
