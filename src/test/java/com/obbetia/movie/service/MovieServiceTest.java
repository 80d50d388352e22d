/*
 * Starts the movie platform home with or without a signed-in account and checks what it does about
 * the member state. Signed in, the home starts MovieService, a member broadcast with isVip false
 * goes out, and the user item shows the plain text colour. Signed out, no service starts and
 * nothing is broadcast until a member request for a QQ account hands that account to the VIP SDK.
 * signIn writes static SkyUserApi fields and signOut clears them, so each test starts signed out.
 */
package com.obbetia.movie.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.movieplatform.Host;
import com.elraro.movieplatform.view.metroview.BaseUserItemView;
import com.elraro.user.api.SkyUserApi;
import com.tencent.ktcp.vipsdk.TencentVideoVipMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MovieServiceTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own Host.
	 */
	private final Host host = new Host();

	/**
	 * The SkyUserApi fields and the VIP SDK login outlive the test instance, so both are reset
	 * after each test.
	 */
	@After
	public void signOut() {
		SkyUserApi.account = null;
		SkyUserApi.accessToken = null;
		TencentVideoVipMgr.Logout(host.app());
	}

	/** The test's own sign-in of a platform account with a QQ account bound to it. */
	private static void signIn() {
		// external_info is a JSON array string; the qq entry's openId "qq-open-1" is the value the
		// second test expects the VIP SDK to end up with.
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("open_id", "u1");
		account.put("nick_name", "小明");
		account.put("external_info", "[{\"external_flag\":\"qq\",\"login\":true,\"nick\":\"小明\",\"face\":\"http://127.0.0.1/img/face.png\","
				+ "\"openId\":\"qq-open-1\",\"accessToken\":\"qq-token-1\",\"isExpired\":\"0\",\"thirdAccountId\":\"\","
				+ "\"thirdAccountName\":\"\",\"timestamp\":1}]");
		SkyUserApi.account = account;
		SkyUserApi.accessToken = "token-u1";
	}

	/**
	 * The 4000 ms idle lets the home's startup work, the service it may start and its broadcasts
	 * run before the test asserts.
	 */
	private void home(String company) {
		Intent intent = new Intent().setClassName(host.app(), "com.elraro.movieplatform.MoviePlatformActivity");
		intent.putExtra("company", company);
		host.start(intent);
		host.idle(4000);
	}

	/** The isVip extras of the member broadcasts sent so far. */
	private List<Boolean> memberBroadcasts() {
		// Collects the isVip extra of every memberBroad intent in the order sent. The default is
		// true, so a broadcast that lacks the extra shows as true and cannot pass for a non-member
		// answer.
		List<Boolean> list = new ArrayList<Boolean>();
		for (Intent i : shadowOf(host.app()).getBroadcastIntents()) {
			if ("com.obbetia.movie.memberBroad".equals(i.getAction())) {
				list.add(i.getBooleanExtra("isVip", true));
			}
		}
		return list;
	}

	/**
	 * Depth-first search for the first BaseUserItemView, returning that view's first TextView. If
	 * a user item holds no text, the search goes on with its siblings; null means none was found.
	 */
	private static TextView userText(View v) {
		if (v instanceof BaseUserItemView) {
			return firstText(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = userText(((ViewGroup) v).getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first; the instanceof check in the loop condition makes a leaf that is not a TextView
	 * yield null.
	 */
	private static TextView firstText(View v) {
		if (v instanceof TextView) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = firstText(((ViewGroup) v).getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void homesUserItemAsksTheMemberStateAndTheHomeShowsIt() {
		signIn();
		home("iqiyi");
		assertTrue(host.services.containsKey(MovieService.class.getName()));
		// Nothing is ever paid, so no package is valid: not a member.
		assertEquals("[false]", memberBroadcasts().toString());
		// The home's user item took the answer: the plain (not member) text colour, white at 60 %.
		assertEquals(153, Color.alpha(userText(host.front().getWindow().getDecorView()).getCurrentTextColor()));
	}

	@Test
	public void qqMemberStateComesFromTheVipSdkAndNoneIsAskedSignedOut() {
		// Not signed in here, so the home neither starts MovieService nor sends any member
		// broadcast.
		home("iqiyi");
		assertFalse(host.services.containsKey(MovieService.class.getName()));
		assertTrue(memberBroadcasts().isEmpty());

		signIn();
		// As the home's user item asks for a QQ account.
		host.app().sendBroadcast(new Intent("com.obbetia.movie.memberBroad.center").putExtra("token", "token-u1").putExtra("url_type", "qq"));
		host.idle(2000);
		assertEquals("[false]", memberBroadcasts().toString());
		// The QQ account was handed to the VIP SDK.
		assertEquals("qq-open-1", TencentVideoVipMgr.getLoginUserBaseInfo(host.app()).openId);
	}
}
