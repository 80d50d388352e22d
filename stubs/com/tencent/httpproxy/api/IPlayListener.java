// Stand-in for the download proxy's listener of play-info results.
package com.tencent.httpproxy.api;

public interface IPlayListener {
    void onPlayInfoData(int playId, IGetvinfoResult result);

    void onPlayInfoError(int playId, int errorCode);
}
