// Stand-in for the player SDK's CGI HTTP client (see HttpClient).
package com.tencent.qqlive.mediaplayer.http;

public class CgiHttpClient extends HttpClient {
}
