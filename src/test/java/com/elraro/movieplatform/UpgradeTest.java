/*
 * Runs the home page's upgrade check against the ReplacementServer catalogue, then follows an
 * offer through download, MD5 check and hand-off to the installer. The offered file lives in the
 * media folder beside catalogue.json. A test that wants an offer writes bytes there with serve,
 * and unserve deletes the file after every test, so the next test starts with no offer.
 * SkyAppService.installRequests is kept across tests, so each test compares against its size taken
 * before starting home.
 */
package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.elraro.movieplatform.upgrade.util.MD5Util;
import com.elraro.movieplatform.upgrade.view.CheckResultDialog;
import com.obbetia.framework.skysdk.app.SkyAppService;
import com.obbetia.webSDK.server.ReplacementServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The upgrade check on the home page. The catalogue offers version 2 of this app as the file movieplatform.apk,
 * only while that file is among the server's media files: the test puts it there, taking this build's own
 * package file (manifest and resources of com.elraro.movieplatform, no code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class UpgradeTest {
	private final File served = served();

	/**
	 * Resolves catalogue.json on the classpath to a file and walks to media/movieplatform.apk
	 * beside it; any failure is rethrown unchecked so the method can serve a field initializer.
	 */
	static File served() {
		try {
			return new File(new File(new File(ReplacementServer.class.getResource("/catalogue.json").toURI()).getParentFile(),
					"media"), "movieplatform.apk");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * FileOutputStream truncates an existing file, so each call replaces the served content whole.
	 */
	void serve(byte[] bytes) throws Exception {
		try (FileOutputStream out = new FileOutputStream(served)) {
			out.write(bytes);
		}
	}

	/**
	 * Reads the android_resource_apk path from test_config.properties on the test classpath and
	 * returns that package's bytes; a missing properties resource makes p.load fail.
	 */
	static byte[] thisBuildsPackage() throws Exception {
		Properties p = new Properties();
		try (InputStream in = UpgradeTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
			p.load(in);
		}
		return Files.readAllBytes(Paths.get(p.getProperty("android_resource_apk")));
	}

	@After
	public void unserve() {
		served.delete();
	}

	static Host home() {
		Host host = new Host();
		host.start(new Intent().setClassName(host.app(), MoviePlatformActivity.class.getName()).putExtra("company", "mirono"));
		host.idle(3000);
		return host;
	}

	/**
	 * getLatestDialog can return a dialog that was already dismissed, so only one still showing
	 * counts; otherwise the method returns null.
	 */
	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedCheckedAndHandedToTheInstaller() throws Exception {
		serve(thisBuildsPackage());
		// The count is taken before home because the upgrade check runs as the home page starts.
		int before = SkyAppService.installRequests.size();
		Host host = home();
		assertTrue(dialog() instanceof CheckResultDialog);
		assertTrue(host.tree().contains("\"新版本修复了已知问题\""));
		// CENTER on the dialog accepts the offer, and 3000 ms gives the download and the installer
		// hand-off time to run.
		host.key("DPAD_CENTER");
		host.idle(3000);
		assertEquals(before + 1, SkyAppService.installRequests.size());
		// The installer is handed the downloaded copy under filesDir/upgrade, not the served file.
		assertEquals(new File(host.app().getFilesDir(), "upgrade/movieplatform.apk").getPath(),
				SkyAppService.installRequests.get(before));
		// Once the installer is gone the dialog closes and the download folder is emptied.
		assertEquals(null, dialog());
		assertFalse(new File(host.app().getFilesDir(), "upgrade/movieplatform.apk").exists());
	}

	@Test
	public void aFileChangedAfterTheOfferFailsItsMd5AndIsNotInstalled() throws Exception {
		byte[] apk = thisBuildsPackage();
		serve(apk);
		int before = SkyAppService.installRequests.size();
		Host host = home();
		assertTrue(dialog() instanceof CheckResultDialog);
		// Flipping one bit after the offer was made changes the file's MD5 but not its length.
		apk[apk.length / 2] ^= 1;
		serve(apk);
		host.key("DPAD_CENTER");
		host.idle(3000);
		File got = new File(host.app().getFilesDir(), "upgrade/movieplatform.apk");
		// The download itself succeeded, with the same length and MD5 as the file now served. The
		// install count staying at before comes only from the mismatch with the offered MD5.
		assertEquals(apk.length, got.length());
		assertEquals(MD5Util.getFileMD5String(served), MD5Util.getFileMD5String(got));
		assertEquals(before, SkyAppService.installRequests.size());
	}

	@Test
	public void withNoNewerVersionNothingShows() {
		Host host = home();
		// The film title shows that the home page has loaded, so the absence of a dialog is not
		// merely early.
		assertTrue(host.tree().contains("\"星河远航\""));
		assertEquals(null, dialog());
	}
}
