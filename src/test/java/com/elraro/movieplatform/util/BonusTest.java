package com.elraro.movieplatform.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.elraro.movieplatform.Host;
import com.elraro.user.api.SkyUserApi;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BonusPointUtil's streak of days the user enters the movie centre, kept per user in MyPrefsFile. */
@RunWith(RobolectricTestRunner.class)
public class BonusTest {
	private static final long DAY = 86400000L;

	@After
	public void signOut() {
		SkyUserApi.account = null;
	}

	/** The streak count after a start with this last start day and count. */
	static int afterStart(SharedPreferences prefs, long lastStart, int count) throws InterruptedException {
		prefs.edit().putBoolean("firstu1", false).putLong("start_timeu1", lastStart).putInt("start_timesu1", count).commit();
		new BonusPointUtil(RuntimeEnvironment.getApplication()).checkIsFirstStartApp();
		Thread.sleep(500);
		return prefs.getInt("start_timesu1", -1);
	}

	@Test
	public void eachNewDayAddsToTheStreakUpToSeven() throws Exception {
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("open_id", "u1");
		SkyUserApi.account = account;
		new Host().idle(200);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		long today = BonusPointUtil.getDayBegin();
		assertEquals(4, afterStart(prefs, today - DAY, 3));
		assertEquals(today, prefs.getLong("start_timeu1", 0));
		assertEquals(4, afterStart(prefs, today - 3 * DAY, 3));
		assertEquals(3, afterStart(prefs, today, 3));
		// At seven the award is asked for instead; the award's broadcast restarts the count.
		assertEquals(7, afterStart(prefs, today - DAY, 7));
		assertEquals(7, afterStart(prefs, today - 3 * DAY, 7));
	}
}
