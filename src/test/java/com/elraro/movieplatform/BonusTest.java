/*
 * Drives the app's bonus-point receiver with the account-service action, which carries a
 * serialized BonusPointAddResult. It then checks the keys written to the MyPrefsFile preferences.
 * Sign-in is simulated by setting SkyUserApi.account, and the @After hook clears it so later tests
 * start signed out.
 */
package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elraro.movieplatform.util.BonusPointUtil;
import com.elraro.user.api.SkyUserApi;
import com.elraro.user.api.bonuspoint.BonusPointAddResult;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bonus points: the account service's award broadcast updates the signed-in user's first-use and streak keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class BonusTest {
	/**
	 * Only open_id is set. The preference keys checked below end with it, for example firstu1 for
	 * user u1.
	 */
	static void signIn(String user) {
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("open_id", user);
		SkyUserApi.account = account;
	}

	@After
	public void signOut() {
		SkyUserApi.account = null;
	}

	/**
	 * Only itemTag is filled in. The result goes in as the bonuspoint-data extra in
	 * SkyObjectByteSerialzie bytes.
	 */
	static Intent award(String tag) {
		BonusPointAddResult r = new BonusPointAddResult();
		r.itemInfo = new BonusPointAddResult.ItemInfo();
		r.itemInfo.itemTag = tag;
		return new Intent("com.elraro.user.bonuspoint.add").putExtra("bonuspoint-data", SkyObjectByteSerialzie.toBytes(r));
	}

	@Test
	public void anAwardBroadcastRecordsFirstUseAndRestartsTheStreakOfTheSignedInUser() {
		Host host = new Host();
		host.idle(200);
		SharedPreferences prefs = host.app().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		// Signed out: nobody to record it for.
		host.app().sendBroadcast(award(BonusPointUtil.FIRST_MOVIE_OPEN));
		host.idle(200);
		// With no account, no key is written at all.
		assertEquals(0, prefs.getAll().size());

		signIn("u1");
		host.app().sendBroadcast(award(BonusPointUtil.FIRST_MOVIE_OPEN));
		host.idle(200);
		// The default true means an absent key would fail this check, so the receiver must have
		// written false.
		assertFalse(prefs.getBoolean("firstu1", true));
		assertEquals(BonusPointUtil.getDayBegin(), prefs.getLong("start_timeu1", 0));
		assertEquals(1, prefs.getInt("start_timesu1", 0));

		// Fakes a streak of 7 days that began at time 0, long before today. The running award then
		// resets it to today's start and a count of 1.
		prefs.edit().putInt("start_timesu1", 7).putLong("start_timeu1", 0).commit();
		host.app().sendBroadcast(award(BonusPointUtil.RUNNING_ENTER_MOVIE_CENTER));
		host.idle(200);
		assertEquals(BonusPointUtil.getDayBegin(), prefs.getLong("start_timeu1", 0));
		assertEquals(1, prefs.getInt("start_timesu1", 0));
	}
}
