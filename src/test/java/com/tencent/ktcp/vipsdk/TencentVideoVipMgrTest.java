/*
 * Drives the VIP SDK under Robolectric against the server at ReplacementServer.address(). The
 * first test opens the login page, lets its scan socket fail, signs in through the OpenTV bridge,
 * reads the VIP state, then opens the charge page and cancels it. The second test runs signed out:
 * it checks the refusal codes and the ids returned for two titles. Every listener appends a string
 * to one shared list, so each assertion checks both which callbacks came and their order.
 */
package com.tencent.ktcp.vipsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.elraro.movieplatform.Host;
import com.obbetia.webSDK.server.ReplacementServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * Simulates a landscape 1920 by 1080 dp mdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class TencentVideoVipMgrTest {
	private final Host host = new Host();
	private final Context app = host.app();
	/**
	 * The assertions compare this list's toString, e.g. "[login 小明, charge fail 114]", so an
	 * extra, missing or reordered callback fails the test.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * Runs after each test, so the next test starts signed out; the second test depends on that
	 * for its refusal codes.
	 */
	@After
	public void signOut() {
		TencentVideoVipMgr.Logout(app);
	}

	private final LoginActivity.OnLoginStatusListener login = new LoginActivity.OnLoginStatusListener() {
		public void OnLoginSuccess(AccountBaseInfo info) {
			events.add("login " + info.nick);
		}

		public void OnRegist() {
			events.add("regist");
		}

		public void OnLoginFail(int reasonCode) {
			events.add("login fail " + reasonCode);
		}
	};

	/**
	 * In these tests, a cancelled charge page gives 114 and a charge asked for while signed out
	 * gives 116.
	 */
	private final ChargeActivity.OnChargeStatusListener charge = new ChargeActivity.OnChargeStatusListener() {
		public void OnChargeSuccess(int resultCode, ChargeOrder order) {
			events.add("charged " + resultCode);
		}

		public void OnChargeFail(int resultCode) {
			events.add("charge fail " + resultCode);
		}

		public void OnTry() {
			events.add("try");
		}
	};

	@Test
	public void loginAndChargePagesLoadFromTheServerAndTheirBridgeCallsAreHandled() throws Exception {
		// The same guid appears as tvid in the socket address the test opens below.
		TencentVideoVipMgr.initSdk(app, app.getPackageName(), "guid-1", "0");
		TencentVideoVipMgr.startLogin(app, login);
		host.follow();
		// startLogin must have brought a LoginActivity to the front, or this cast fails the test.
		LoginActivity loginPage = (LoginActivity) host.front();
		ShadowWebView web = shadowOf(loginPage.webView);
		String url = web.getLastLoadedUrl();
		// The trailing "&" requires further query parameters after the page name.
		assertTrue(url, url.startsWith("http://" + ReplacementServer.address() + "/i-tvbin/tpl?proj=kukai&page=kukai-login&"));
		// Fetches the page itself and checks that its script calls the WebSocketFactory bridge
		// that the test drives next.
		assertTrue(DeviceInfo.httpGet(url).contains("WebSocketFactory.getInstance("));

		// What the page does: it opens its scan socket, which no service here answers.
		((WebSocketFactory) web.getJavascriptInterface("WebSocketFactory"))
				.getInstance("ws://" + ReplacementServer.address() + "/i-tvbin/qrlogin?tvid=guid-1");
		// Polls up to 50 times, 100 ms each, until the socket's failure is pushed to the page as a
		// javascript: URL.
		for (int i = 0; i < 50 && !web.getLastLoadedUrl().startsWith("javascript:"); i++) {
			host.idle(100);
		}
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:WebSocket.onerror({\"_target\":\"WebSocket1\""));

		// The test's own sign-in, as the page would report a scan.
		((LoginActivity.QQLiveTVImpl) web.getJavascriptInterface("OpenTV")).onlogin("小明", "", "open-1", "token-1", 1, "", "");
		// Exactly one success callback, carrying the nick passed to onlogin; the page must then
		// finish itself.
		assertEquals("[login 小明]", events.toString());
		assertTrue(loginPage.isFinishing());
		// Gives the work that follows sign-in 1.5 s before the VIP state is read.
		host.idle(1500);
		// The server's VIP record of the account: not a member.
		assertEquals(0, TencentVideoVipMgr.getLoginUserVipInfo(app).isVip);

		TencentVideoVipMgr.startCharge(app, true, TencentVideoVipMgr.CHARGE_MONTH.CHARGE_MONTH_ONE, charge);
		host.follow();
		ChargeActivity chargePage = (ChargeActivity) host.front();
		web = shadowOf(chargePage.webView);
		// CHARGE_MONTH_ONE must appear in the address as n=1.
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("/i-tvbin/tpl?proj=newpay&page=vip&") && web.getLastLoadedUrl().contains("&n=1&"));
		ChargeActivity.QQLiveTVImpl tv = (ChargeActivity.QQLiveTVImpl) web.getJavascriptInterface("OpenTV");
		// The bridge's user JSON must carry the nick from the sign-in above and state 0.
		JSONObject user = new JSONObject(tv.getUserInfo());
		assertEquals(0, user.getInt("state"));
		assertEquals("小明", user.getString("nick"));
		tv.cancel();
		// Cancelling adds exactly one failure, 114, after the login event.
		assertEquals("[login 小明, charge fail 114]", events.toString());
	}

	@Test
	public void signedOutQueriesAreRefusedAndTitlesAnswerFromTheCatalogue() throws Exception {
		TencentVideoVipMgr.initSdk(app, app.getPackageName(), "guid-1", "0");
		// Both refusals must arrive before the assertion below without any idling. No page may
		// open: the assertion on getNextStartedActivity checks this.
		TencentVideoVipMgr.startCharge(app, true, TencentVideoVipMgr.CHARGE_MONTH.CHARGE_MONTH_ONE, charge);
		TencentVideoVipMgr.getOttVipInfo(app, "SWCO", 480603, new TencentVideoVipMgr.OnOttVipInfoListener() {
			public void OnOttVipInfoGetSuccess(ArrayList<OttVipInfo> vipInfos) {
				events.add("vip infos");
			}

			public void OnOttVipInfoGetFail(int ret) {
				events.add("vip fail " + ret);
			}

			public void OnTokenExpired() {
				events.add("expired");
			}
		});
		assertEquals("[charge fail 116, vip fail 125]", events.toString());
		assertNull(shadowOf(host.app()).getNextStartedActivity());

		final List<String> answers = new ArrayList<String>();
		for (String cid : new String[] { "101", "999" }) {
			TencentVideoVipMgr.getOttIdByCid(app, "SWCO", 480603, cid, new TencentVideoVipMgr.OnVideoOttIdListener() {
				public void OnVideoOttIdGetSuccess(int[] bids) {
					answers.add(Arrays.toString(bids));
				}

				public void OnVideoOttIdGetFail(int ret) {
					answers.add("fail " + ret);
				}
			});
			// answers accumulates across the loop, so the wait target is 1 after "101" and 2 after
			// "999". Each cid waits up to 50 × 50 ms.
			for (int i = 0; i < 50 && answers.size() < 1 + (cid.equals("999") ? 1 : 0); i++) {
				Thread.sleep(50);
			}
		}
		// Cid "101" must yield the single id 3001, and "999" must fail with 123.
		assertEquals("[[3001], fail 123]", answers.toString());
	}
}
