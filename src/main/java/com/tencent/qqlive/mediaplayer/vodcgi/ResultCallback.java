package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * Callback for the final play info result. The request id tells concurrent requests apart.
 */
public abstract class ResultCallback extends TypedCallback<VideoInfo2> {

	/**
	 * @param requestId 多任务执行情况，用id来识别
	 * @param sdkErrorCode 比detailErrorCode更宽一级的错误码<br>
	 * @param detailErrorCode 详细错误码<br>
	 * @param errorMessage 错误消息
	 * @param error 本地异常
	 * @param result 错误发生时附带的数据，可能为null
	 */
	@Override
	public abstract void onFailure(int requestId, int sdkErrorCode,
			int detailErrorCode, String errorMessage, Throwable error, VideoInfo2 result);

	/**
	 * @param requestId 多任务执行情况，用id来识别
	 * @param message 点播结果<br>
	 */
	@Override
	public abstract void onSuccess(int requestId, VideoInfo2 message);

	
}
