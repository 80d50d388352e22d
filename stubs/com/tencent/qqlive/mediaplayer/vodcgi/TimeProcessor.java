// Stand-in for the player SDK's server time step of the second URL chain (see ServerTimeProcessor).
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.qqlive.mediaplayer.http.HttpClient;

class TimeProcessor extends ServerTimeProcessor {
    /**
     * Server time correction kept from a getvinfo reply of this chain (0: none yet).
     */
    static int serverTime = 0;

    @SuppressWarnings("rawtypes")
    TimeProcessor(int playId, HttpClient httpClient, Processor nextProcessor) {
        super(playId, httpClient, nextProcessor);
    }
}
