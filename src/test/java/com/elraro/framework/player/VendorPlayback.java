package com.elraro.framework.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.media.base.SkyMediaItem;
import com.elraro.movieplatform.Host;
import com.obbetia.webSDK.server.ReplacementServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** For the vendor backends' tests: the Player's start intent, the decoders opened, the toasts shown. */
public final class VendorPlayback {
	private VendorPlayback() {
	}

	/**
	 * The intent OnlineMoviePlatform.startApp sends for one catalogue item ("{server}" in url is the
	 * replacement server); needParse false for an url the platform already asked for.
	 */
	public static Intent playerIntent(String id, String url, String urlType, String provider, boolean needParse, String position) {
		SkyMediaItem media = new SkyMediaItem();
		media.type = SkyMediaItem.SkyMediaType.MOVIE;
		media.id = id;
		media.name = "";
		media.url = url.replace("{server}", ReplacementServer.address());
		media.setNeedParse(needParse);
		media.extra.put("position", position);
		media.extra.put("content_providers", provider);
		media.extra.put("url_type", urlType);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(RuntimeEnvironment.getApplication(), "com.elraro.player.Player");
		intent.putExtra("mediaservice", RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra("size", 1);
		intent.putExtra("startindex", 0);
		intent.putExtra("item0", media.getBytes());
		return intent;
	}

	/** The media players made from now on; each reports the served clip's picture size (64x36), as the TV's decoder would. */
	public static List<ShadowMediaPlayer> decoders() {
		List<ShadowMediaPlayer> list = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", 64);
			ReflectionHelpers.setField(shadow, "videoHeight", 36);
			synchronized (list) {
				list.add(shadow);
			}
		});
		return list;
	}

	/** Whether one of these players was opened on an address that holds all the parts. */
	public static boolean opened(List<ShadowMediaPlayer> decoders, String... parts) {
		synchronized (decoders) {
			for (ShadowMediaPlayer d : decoders) {
				String address = d.getDataSource() == null ? "" : ReflectionHelpers.getField(d.getDataSource(), "dataSource");
				boolean all = true;
				for (String part : parts) {
					all &= address.contains(part);
				}
				if (all) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the host until the condition holds, at most ms; whether it holds. A condition on parts not yet made fails. */
	public static boolean until(Host host, BooleanSupplier condition, long ms) {
		for (long t = 0; t < ms && !holds(condition); t += 100) {
			host.idle(100);
		}
		return holds(condition);
	}

	private static boolean holds(BooleanSupplier condition) {
		try {
			return condition.getAsBoolean();
		} catch (NullPointerException e) {
			return false;
		}
	}

	/** The texts of all toasts shown so far. */
	public static String toasts() {
		StringBuilder sb = new StringBuilder();
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			text(t.getView(), sb);
		}
		return sb.toString();
	}

	private static void text(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				text(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
