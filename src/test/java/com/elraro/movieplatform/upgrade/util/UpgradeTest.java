/*
 * Downloads a 5000-byte file from the ReplacementServer with AppDownloadMethod. It checks that the
 * sum of every progress callback's current value equals the file size. It also checks that a
 * 9000-byte file already at the target path ends at 5000 bytes. The source file goes into the
 * server's media folder, and the finally block removes both files whatever the outcome.
 */
package com.elraro.movieplatform.upgrade.util;

import static org.junit.Assert.assertEquals;

import com.elraro.movieplatform.application.MyApplication;
import com.obbetia.webSDK.server.ReplacementServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AppDownloadMethod's progress: what it reports while reading adds up to the file's size, as UpGradeManager sums it;
 * a longer file left from an earlier download is overwritten whole.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	@Test
	public void theReportedProgressAddsUpToTheFilesSize() throws Exception {
		File media = new File(new File(ReplacementServer.class.getResource("/catalogue.json").toURI()).getParentFile(), "media");
		File file = new File(media, "progress-test.bin");
		byte[] bytes = new byte[5000];
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		// The leftover file is longer than the new one, so ending at 5000 bytes shows the target
		// was rewritten rather than partly overwritten.
		File stale = new File(MyApplication.getInstance().getUpgradePath(), file.getName());
		stale.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(stale)) {
			out.write(new byte[9000]);
		}
		try {
			// The callbacks may run on the download thread, hence the AtomicInteger and the latch.
			final AtomicInteger sum = new AtomicInteger();
			final CountDownLatch done = new CountDownLatch(1);
			AppDownloadMethod download = new AppDownloadMethod();
			download.initDownloadValue(RuntimeEnvironment.getApplication());
			download.setonDownloadListener(new AppDownloadMethod.onDownloadListener() {
				public void onDownloadRunning(int total, int current) {
					// current is added, not stored, so the check treats each report as an
					// increment: the increments must total 5000.
					sum.addAndGet(current);
				}

				public void onDownloadFinished(String name, int count) {
					done.countDown();
				}

				public void onDownloadFailure() {
				}
			});
			SkyAppInfo info = new SkyAppInfo();
			info.downloadUrl = "http://" + ReplacementServer.address() + "/file/" + file.getName();
			assertEquals(5000, download.getTotalFileLength(info.downloadUrl));
			download.download(info);
			// await's result is ignored; after 10 s without onDownloadFinished, the sum assertion
			// reports the shortfall.
			done.await(10, TimeUnit.SECONDS);
			assertEquals(5000, sum.get());
			assertEquals(5000, stale.length());
		} finally {
			file.delete();
			stale.delete();
		}
	}
}
