// Stand-in for the maker's web SDK: a live-service reply; code 0 means success.
package com.obbetia.webSDK.webservice.live;

public class LiveResult<T> {
	public int code;
	public T data;
}
