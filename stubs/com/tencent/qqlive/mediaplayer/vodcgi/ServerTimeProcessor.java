// Stand-in for the player SDK's server time step: GET checktime, the reply's "t" (seconds) goes on to the next step.
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.qqlive.mediaplayer.config.ConfigUrls;
import com.tencent.qqlive.mediaplayer.http.HttpClient;
import com.tencent.qqlive.mediaplayer.http.RequestSpec;

import org.json.JSONException;
import org.json.JSONObject;

class ServerTimeProcessor extends ProcessorChain<Object, Integer> {
    /**
     * Server time correction kept from a getvinfo reply (0: none yet).
     */
    static Integer serverTime = 0;
    static int curTime = 0;

    /**
     * requestId counts the host switches of ServerTimeHandler; playId names the play.
     */
    int playId;

    @SuppressWarnings({"rawtypes", "unchecked"})
    ServerTimeProcessor(int playId, HttpClient httpClient, Processor nextProcessor) {
        super(playId, httpClient, nextProcessor);
        this.playId = playId;
        this.requestId = 0;
    }

    @Override
    public void execute() {
        if (getCallback().isFinished()) {
            return;
        }
        // A host switch clears the kept correction (ServerTimeHandler); null means none, like 0.
        if (serverTime == null) {
            serverTime = 0;
        }
        String url = buildUrl(urlState);
        requestHandle = getHttpClient().request(null, url, null, null, null, new ServerTimeHandler(this, url));
    }

    Integer parseServerTime(String body) throws ParseException {
        try {
            return new JSONObject(body).getInt("t");
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    @Override
    protected String buildUrl(Urlstate state) {
        return state == Urlstate.ReserverUrl ? ConfigUrls.getBkChecktimeUrl() : ConfigUrls.getChecktimeUrl();
    }

    @Override
    protected RequestSpec createRequest() {
        return null;
    }

    @Override
    protected boolean checkResponse(String resp) {
        return false;
    }

    @Override
    protected Integer parseResult(String resp) throws ParseException {
        return parseServerTime(resp);
    }
}
