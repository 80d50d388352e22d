// Stand-in for the player SDK's count of key retries.
package com.tencent.qqlive.mediaplayer.vodcgi;

class KeyRetryState {
    static int count = 0;
}
