package com.elraro.movieplatform;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.user.api.bonuspoint.BonusPointAddResult;
import com.obbetia.framework.skysdk.message.MessageManager;
import com.obbetia.framework.skysdk.message.MessagePacket;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.webSDK.server.ReplacementServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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
 * A Service class is started as a service, a BroadcastReceiver class (or, with no class, an action that the app's
 * receivers take) gets the intent as a broadcast; each further action= sends another intent with the extras after it.
 * In values, {server} stands for the replacement server. For the player, itemN={SkyMediaItem as JSON} is handed on as
 * the item's bytes, size and startindex as numbers; bonuspoint-data={BonusPointAddResult as JSON} as its bytes.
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
		String cls = null;
		// Each action= after the first begins another intent to the same class, sent after it (a push id, then a message).
		List<Intent> intents = new ArrayList<Intent>();
		Intent intent = new Intent();
		intents.add(intent);
		String all = System.getProperty("appstart.args", "");
		for (String arg : all.isEmpty() ? new String[0] : all.split("\u0001")) {
			int eq = arg.indexOf('=');
			String value = arg.substring(eq + 1).replace("{server}", ReplacementServer.address());
			if (eq < 0) {
				cls = arg.contains(".") ? arg : "com.elraro.movieplatform." + arg;
			} else if (arg.startsWith("action=")) {
				if (intent.getAction() != null) {
					intents.add(intent = new Intent());
				}
				intent.setAction(value);
			} else if (arg.matches("item\\d+=.*")) {
				intent.putExtra(arg.substring(0, eq), JSON.parseObject(value, SkyMediaItem.class).getBytes());
			} else if (arg.startsWith("bonuspoint-data=")) {
				intent.putExtra(arg.substring(0, eq), SkyObjectByteSerialzie.toBytes(JSON.parseObject(value, BonusPointAddResult.class)));
			} else if (arg.startsWith("size=") || arg.startsWith("startindex=")) {
				intent.putExtra(arg.substring(0, eq), Integer.parseInt(value));
			} else {
				intent.putExtra(arg.substring(0, eq), value);
			}
		}
		// A receiver class, or with no class an action that the app's receivers take, is a broadcast from another app.
		Class<?> target = Host.load(cls);
		String action = intents.get(0).getAction();
		boolean broadcast = target != null ? BroadcastReceiver.class.isAssignableFrom(target)
				: cls == null && action != null && !host.app().getPackageManager()
						.queryBroadcastReceivers(new Intent(action).setPackage(host.app().getPackageName()), 0).isEmpty();
		for (Intent i : intents) {
			if (broadcast) {
				// As another app on the TV sends it: to the receivers of this package that take its action.
				i.setPackage(host.app().getPackageName());
				host.app().sendBroadcast(i);
				host.log.add("sent broadcast " + i.getAction());
				host.idle(0);
			} else if (target != null && Service.class.isAssignableFrom(target)) {
				// As the TV starts a service for another app's intent.
				i.setClassName(host.app(), cls);
				host.startService(i);
				host.log.add("started service " + cls + (i.getAction() == null ? "" : " for " + i.getAction()));
				host.idle(0);
			} else {
				i.setClassName(host.app(), cls == null ? "com.elraro.movieplatform.MoviePlatformActivity" : cls);
				host.start(i);
			}
		}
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

	private static int posted;

	private static void print(Host host) {
		for (String s : host.log) {
			System.out.println(s);
		}
		host.log.clear();
		// What reached the TV's message box since the last command.
		for (; posted < MessageManager.messages.size(); posted++) {
			MessagePacket p = MessageManager.messages.get(posted);
			System.out.println("message box: " + p.getTitle() + ": " + p.getContent());
		}
		System.out.println("front: " + (host.front() == null ? "none" : host.front().getClass().getName()));
	}
}
