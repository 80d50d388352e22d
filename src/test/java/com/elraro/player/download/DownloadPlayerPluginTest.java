package com.elraro.player.download;

import static com.elraro.framework.player.VendorPlayback.playerIntent;
import static com.elraro.framework.player.VendorPlayback.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elraro.framework.player.VendorPlayback;
import com.elraro.movieplatform.Host;
import com.elraro.player.PlayerApplication;
import com.elraro.player.director.module.video.SkyVideoOnlineDirector;
import com.elraro.system.api.TCSystemService;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * A web page item of the platform's own content (provider elraro) fails for want of the resolver
 * plugin; the player then asks the upgrade server for a newer libvideoparse, which the server offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DownloadPlayerPluginTest {
	private File lib;

	@Before
	public void freshProcess() {
		// As in a new app process: the plugin downloader and its director are made afresh, with this run's folders.
		ReflectionHelpers.setStaticField(DownloadPlayerPlugin.class, "instance", null);
		ReflectionHelpers.setStaticField(SkyVideoOnlineDirector.class, "instance", null);
		TCSystemService.upgradeModules.clear();
		lib = new File(SkyGeneralProperties.getProperty("RWDIR"), "lib");
	}

	/** The process this test let live goes on for the next tests: its player must not end it at their next error. */
	@After
	public void noKillPending() {
		PlayerApplication.NEED_KILL = false;
	}

	private Host play() {
		Host host = new Host();
		host.start(playerIntent("104", "http://{server}/page/104_1.html", "web", "elraro", true, ""));
		return host;
	}

	/** The newer version is downloaded, its MD5 checked, renamed, registered; the user is asked to try again and the process restarts. */
	@Test
	public void newerPluginIsDownloadedCheckedAndRegistered() throws Exception {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("the test host keeps its process");
			}
		});
		try {
			Host host = play();
			assertTrue(until(host, () -> TCSystemService.upgradeModules.containsKey("libvideoparse"), 15000));
			assertEquals(1, (int) TCSystemService.upgradeModules.get("libvideoparse"));
			assertEquals(1, PluginVersionTxt.getInstance().getVersion());
			byte[] offered = getClass().getResourceAsStream("/media/libvideoparse.so").readAllBytes();
			assertArrayEquals(offered, Files.readAllBytes(new File(lib, "libvideoparse.so").toPath()));
			assertFalse(new File(lib, "temp.so").exists());
			assertTrue(until(host, () -> VendorPlayback.toasts().contains("插件已更新，请重新推送"), 2000));
			assertTrue(until(host, () -> ShadowProcess.wasKilled(android.os.Process.myPid()), 5000));
			host.idle(300);
		} finally {
			System.setSecurityManager(before);
		}
	}

	/**
	 * An interrupted earlier download left a stale part, which the download continues: the file fails
	 * its MD5 check, is not installed or registered, and the resolver's error is shown.
	 */
	@Test
	public void downloadFailingTheMd5CheckIsNotRegistered() throws Exception {
		lib.mkdirs();
		Files.write(new File(lib, "temp.so.tmp").toPath(), "stale".getBytes(StandardCharsets.US_ASCII));
		Host host = play();
		assertTrue(until(host, () -> VendorPlayback.toasts().contains("没有解析插件"), 15000));
		assertTrue(until(host, () -> host.front() == null, 5000));
		assertFalse(new File(lib, "libvideoparse.so").exists());
		assertEquals(0, PluginVersionTxt.getInstance().getVersion());
		assertNull(TCSystemService.upgradeModules.get("libvideoparse"));
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
