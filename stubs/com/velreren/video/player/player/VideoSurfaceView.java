// Stand-in for the vendor's player SDK: the surface the video is drawn on, which also answers the engine's profile questions.
package com.velreren.video.player.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.SurfaceView;

import com.iqiyi.player.nativemediaplayer.CodecType;
import com.velreren.tvapi.model.UserType;
import com.velreren.tvapi.tv2.TvApiClient;
import com.velreren.video.player.PlayerSdkSettings;
import com.velreren.video.player.account.SdkAccountManager;
import com.velreren.video.utils.DeviceUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VideoSurfaceView extends SurfaceView implements IHybridProfile {
	public VideoSurfaceView(Context context) {
		super(context);
	}

	public float getVideoViewScale() {
		return getScaleX();
	}

	@Override
	public String getClientVersion() {
		try {
			return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	@Override
	public String getNativePlayerBrand() {
		return Build.BRAND;
	}

	/** MD5 (hex) of the device id. */
	@Override
	public String getMd5FormatMacAddr() {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(DeviceUtils.getDeviceId(getContext()).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A quarter of the heap. */
	@Override
	public int getMaxMemorySizeForBuffer() {
		return (int) (Runtime.getRuntime().maxMemory() / 4 / 1024 / 1024);
	}

	/** The hardware platform string the app gave. */
	@Override
	public String getVrsUuid() {
		return PlayerSdkSettings.getInstance().getHwPlatform();
	}

	/** The engine stand-in plays through android.media.MediaPlayer. */
	@Override
	public CodecType getDecodeType() {
		return CodecType.SystemPlayer;
	}

	@Override
	public boolean isLogin() {
		return SdkAccountManager.getInstance().isLoggedIn();
	}

	@Override
	public String getCookie() {
		return SdkAccountManager.getInstance().getAuthCookie();
	}

	@Override
	public String getUid() {
		return SdkAccountManager.getInstance().getUid();
	}

	/** 1 for a VIP passport, else 0. */
	@Override
	public int getMemberType() {
		return SdkAccountManager.getInstance().getUserType() == UserType.VIP ? 1 : 0;
	}

	@Override
	public boolean shouldSendHeartBeat() {
		return isLogin();
	}

	/** The engine stand-in has no P2P module. */
	@Override
	public boolean isOpenHCDN() {
		return false;
	}

	@Override
	public String getCdnDipatchParam() {
		return TvApiClient.instance().getQyid();
	}

	/** The engine stand-in does no long work on the player's executor, so no watchdog is started. */
	@Override
	public boolean checkBlockingOperation() {
		return false;
	}

	@Override
	public Rect getScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}
}
