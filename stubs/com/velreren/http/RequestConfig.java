// Stand-in for the vendor's HTTP library: time limits of a request.
package com.velreren.http;

public class RequestConfig {
	public int connectTimeout = 10000;
	public int readTimeout = 10000;
}
