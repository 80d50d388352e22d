/*
 * Adapts a stored VideoInfo2 to the IGetvinfoResult handed to the play listener. Most getters read
 * straight from the wrapped object, several under interface names unlike the fields they read.
 * Success, error code, fragment count and the three clip XML getters return fixed values.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.httpproxy.api.IGetvinfoResult;

public class VideoInfoResult implements IGetvinfoResult {

	VideoInfo2 result;

	public VideoInfoResult(VideoInfo2 result) {
		super();
		this.result = result;
	}

	@Override
	public int getDownloadType() {
		// Every getter that reads the wrapped object dereferences it, so the constructor argument
		// must be non-null.
		return result.getVideoType();
	}

	@Override
	public boolean isSuccess() {
		return true;
	}

	@Override
	public int getErrorCode() {
		return 0;
	}

	@Override
	public int getFragmentCount() {
		return 0;
	}

	@Override
	public String getClipMp4Xml() {
		return null;
	}

	@Override
	public String getPlayClipXml() {
		return null;
	}

	@Override
	public String getPlayClipXmlOnline() {
		return null;
	}

	@Override
	public long getFileSize() {
		return result.getTotalSize();
	}

	@Override
	public int getProgType() {
		return result.getHeight();
	}

	@Override
	public int getPaych() {
		return result.getWidth();
	}

	@Override
	public int getDuration() {
		return (int) result.getDuration();
	}

	@Override
	public int getVideoFormat() {
		return result.getBufferSize();
	}

	@Override
	public String getXml() {
		return result.getToken();
	}

	@Override
	public String getCDNID() {
		// The numeric CDN id is returned as its decimal string.
		return String.valueOf(result.getFirstCdnId());
	}

	@Override
	public String getPlayURL() {
		return result.getUrl();
	}

	@Override
	public VideoInfo2.QualityFlags getLogoInfo() {
		return result.getExtraFlags();
	}

}
