// Stand-in for the player SDK's request HTTP client (see HttpClient).
package com.tencent.qqlive.mediaplayer.http;

public class HttpRequestClient extends CgiHttpClient {
}
