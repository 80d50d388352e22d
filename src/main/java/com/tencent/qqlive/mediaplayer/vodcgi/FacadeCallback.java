/*
 * Records each video-info outcome in the facade, keyed by request id, and posts it to the facade's
 * event handler. Message what 1 carries the mapped error code in arg2, and what 2 carries a
 * VideoInfoResult in obj. Without a handler the outcome is only stored and logged.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.AppLogger;

class FacadeCallback extends ResultCallback {
	
	final VodDownloadFacade facade;
    FacadeCallback(VodDownloadFacade facade) {
    	this.facade = facade;
    }
    

	@Override
	public void onFailure(int requestId, int sdkErrorCode,
			int detailErrorCode, String cgiErrorCode, Throwable e, VideoInfo2 result) {
		// The detail code is kept apart from the mapped code sent in arg2; EventHandler2 reads it
		// back through getErrorCode to decide on a retry.
		facade.errorCodes.put(requestId, detailErrorCode);
		// A failure with no attached info leaves any earlier info for this id in place.
		if(result != null)
		    facade.videoInfos.put(requestId, result);
		if(facade.eventHandler == null) {
            AppLogger.log("DownloadFacadeOnlyGetUrl.java", 0, 10, "MediaPlayerMgr",
                    "getUrlCallBack, handler is null, onFailure: " + cgiErrorCode + " id: "
                    + requestId + " sdkErrorCode: " + sdkErrorCode + "detailErrCode: " + detailErrorCode);
        } else {
            AppLogger.log("DownloadFacadeOnlyGetUrl.java", 0, 10, "MediaPlayerMgr",
                    "getUrlCallBack, onFailure: " + cgiErrorCode + " id: " + requestId
                    + " sdkErrorCode: " + sdkErrorCode + "detailErrCode: " + detailErrorCode);
            Message msg = new Message();
            msg.what = 1; // 1 表示点播失败
            msg.arg1 = requestId;
            // The code is translated through errorCodeMap, so sdk code 1303, for example, arrives
            // as 10006.
            msg.arg2 = facade.errorCodeMap.get(sdkErrorCode);

            facade.eventHandler.sendMessage(msg);
        }
	}

	@Override
	public void onSuccess(int requestId, VideoInfo2 result) {
	    facade.videoInfos.put(requestId, result);

		VideoInfoResult videoInfo = new VideoInfoResult(result);

		if (facade.eventHandler == null) {
			AppLogger.log("DownloadFacadeOnlyGetUrl.java", 0, 10, "MediaPlayerMgr",
					"getUrlCallBack, handler is null, onSuccess: ");
		} else {
			Message msg = new Message();
			msg.what = 2; // 2 表示点播成功
			msg.arg1 = requestId;
			msg.obj = videoInfo;
			facade.eventHandler.sendMessage(msg);
		}

	}
	
}
