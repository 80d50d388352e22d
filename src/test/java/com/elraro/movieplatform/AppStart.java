package com.elraro.movieplatform;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as the TV would, then reads commands from standard input, one a line:
 * a key name (DPAD_DOWN, DPAD_CENTER, BACK, MENU, ...), "idle MS", "shot FILE.png", "tree", "quit".
 * Arguments: the Activity class (default MoviePlatformActivity), then key=value intent extras and action=....
 * For the player, itemN={SkyMediaItem as JSON} is handed on as the item's bytes ({server} = the replacement server),
 * size and startindex as numbers.
 * Not a test: its name keeps surefire from picking it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class AppStart {
	public static void main(String[] a) {
		// The test runs in Robolectric's own copy of this class: hand the arguments over as a system property.
		System.setProperty("appstart.args", String.join("\u0001", a));
		Result r = new JUnitCore().run(AppStart.class);
		for (org.junit.runner.notification.Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// The TV's decoders report the served clip's picture size.
		com.elraro.framework.player.VendorPlayback.decoders();
		Host host = new Host();
		// The TV holds the URL resolver plugin where the player loads it from.
		com.elraro.framework.player.resolver.video.ResolverPluginJar.install();
		host.follow();
		String cls = "com.elraro.movieplatform.MoviePlatformActivity";
		Intent intent = new Intent();
		String all = System.getProperty("appstart.args", "");
		for (String arg : all.isEmpty() ? new String[0] : all.split("\u0001")) {
			int eq = arg.indexOf('=');
			if (eq < 0) {
				cls = arg.contains(".") ? arg : "com.elraro.movieplatform." + arg;
			} else if (arg.startsWith("action=")) {
				intent.setAction(arg.substring(eq + 1));
			} else if (arg.matches("item\\d+=.*")) {
				String json = arg.substring(eq + 1).replace("{server}", com.obbetia.webSDK.server.ReplacementServer.address());
				intent.putExtra(arg.substring(0, eq),
						com.alibaba.fastjson.JSON.parseObject(json, com.elraro.media.base.SkyMediaItem.class).getBytes());
			} else if (arg.startsWith("size=") || arg.startsWith("startindex=")) {
				intent.putExtra(arg.substring(0, eq), Integer.parseInt(arg.substring(eq + 1)));
			} else {
				intent.putExtra(arg.substring(0, eq), arg.substring(eq + 1));
			}
		}
		intent.setClassName(host.app(), cls);
		host.start(intent);
		print(host);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			String[] w = line.split("\\s+", 2);
			try {
				if (w[0].equals("quit")) {
					break;
				} else if (w[0].equals("idle")) {
					host.idle(w.length > 1 ? Long.parseLong(w[1]) : 1000);
					System.out.println("idled " + (w.length > 1 ? w[1] : "1000") + " ms");
				} else if (w[0].equals("shot")) {
					host.shot(w[1]);
					System.out.println("wrote " + w[1]);
				} else if (w[0].equals("tree")) {
					System.out.print(host.tree());
				} else {
					System.out.println(w[0] + (host.key(w[0]) ? " handled" : " not handled"));
				}
			} catch (Exception e) {
				System.out.println(line + " failed: " + e);
			}
			print(host);
		}
	}

	private static void print(Host host) {
		for (String s : host.log) {
			System.out.println(s);
		}
		host.log.clear();
		System.out.println("front: " + (host.front() == null ? "none" : host.front().getClass().getName()));
	}
}
