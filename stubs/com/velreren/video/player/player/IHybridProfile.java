// Stand-in for the vendor's player SDK: what the engine is told about the device, the app and the user.
package com.velreren.video.player.player;

import android.graphics.Rect;

import com.iqiyi.player.nativemediaplayer.CodecType;

public interface IHybridProfile {
	String getClientVersion();

	String getNativePlayerBrand();

	String getMd5FormatMacAddr();

	/** MB the engine may use for its buffer. */
	int getMaxMemorySizeForBuffer();

	String getVrsUuid();

	CodecType getDecodeType();

	boolean isLogin();

	String getCookie();

	String getUid();

	int getMemberType();

	boolean shouldSendHeartBeat();

	boolean isOpenHCDN();

	String getCdnDipatchParam();

	boolean checkBlockingOperation();

	Rect getScreenSize();
}
