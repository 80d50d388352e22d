package com.elraro.player;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.resolver.video.ResolverPluginJar;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.media.api.SkyMediaApi;
import com.elraro.media.api.SkyMediaApiParam;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.movieplatform.Host;
import com.obbetia.webSDK.server.ReplacementServer;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The player's tests' part of a run: starts the player as the movie platform does, on a TV that holds the URL resolver
 * plugin, and watches it. Not a test.
 */
public class PlayerRun {
	public final Host host = new Host();

	public PlayerRun() {
		try {
			ResolverPluginJar.install();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		host.follow();
	}

	/** A catalogue video as the movie platform hands it to the player; extra holds key, value pairs. */
	public static SkyMediaItem item(SkyMediaItem.SkyMediaType type, String id, String video, String... extra) {
		SkyMediaItem item = new SkyMediaItem();
		item.type = type;
		item.id = id;
		item.name = video;
		item.url = "http://" + ReplacementServer.address() + "/video/" + video + ".mp4";
		for (int i = 0; i < extra.length; i += 2) {
			item.extra.put(extra[i], extra[i + 1]);
		}
		return item;
	}

	/** Starts the player with the list through SkyMediaApi.startApp, as the movie platform does. */
	public Player start(int startIndex, SkyMediaItem... items) {
		SkyMediaApiParam param = new SkyMediaApiParam();
		param.setPlayList(items, startIndex);
		SkyMediaApi.getInstance().startApp(param);
		host.follow();
		return (Player) host.front();
	}

	/** Runs the app until done holds, for at most 8 s. */
	public boolean until(BooleanSupplier done) {
		for (int t = 0; t < 8000 && !done.getAsBoolean(); t += 50) {
			host.idle(50);
		}
		return done.getAsBoolean();
	}

	public static boolean playing() {
		return SkyPlayerUtils.skyMPlayer != null && SkyPlayer.getInstance().getCommonApi().isPlaying();
	}

	public static int position() {
		return SkyPlayerUtils.skyMPlayer == null ? 0 : SkyPlayer.getInstance().getCommonApi().getCurrentPosition();
	}

	/** Whether a view of class cls showing text is in the tree (Host.tree()). */
	public static boolean shows(String tree, String cls, String text) {
		for (String line : tree.split("\n")) {
			if (line.trim().startsWith(cls) && line.endsWith("\"" + text + "\"")) {
				return true;
			}
		}
		return false;
	}

	/** The texts of the player's toasts (SkyToastView) shown so far. */
	public String toasts() {
		StringBuilder sb = new StringBuilder();
		List<Toast> toasts = shadowOf(host.app()).getShownToasts();
		for (Toast t : toasts) {
			if (t.getView() instanceof ViewGroup && ((ViewGroup) t.getView()).getChildAt(0) instanceof TextView) {
				sb.append(((TextView) ((ViewGroup) t.getView()).getChildAt(0)).getText()).append('\n');
			}
		}
		return sb.toString();
	}

	/** Leaves the player with BACK, as the user does, if it still runs. */
	public void exit() {
		for (int i = 0; i < 3 && host.front() instanceof Player; i++) {
			host.key("BACK");
			host.idle(300);
		}
	}
}
