/*
 * Drives the VIP centre (MainActivity) from the action its callers use and checks what it shows
 * and answers. Signed out, a buy becomes a sign-in request. Signed in, a purchase is logged as an
 * unpaid order and the centre returns 0. The card dialog checks the code's length before asking
 * the server. Two tests start the player with a paid title: its buy banner, or the end of its
 * preview, opens the centre, and the player then resumes or exits. open() builds the intent and
 * waits for the packages, and the view helpers flatten trees for text checks.
 */
package com.selsarix.vip.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elraro.framework.player.SkyPlayer;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.movieplatform.Host;
import com.elraro.player.PlayerApplication;
import com.elraro.user.api.SkyUserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MainActivityTest {
	private final Host host = new Host();

	/**
	 * signInRequests is static, so it is cleared before each test; otherwise the exact
	 * "[showAccountManager]" check could also count requests made by earlier tests.
	 */
	@Before
	public void noSignInAskedYet() {
		SkyUserApi.signInRequests.clear();
	}

	@After
	public void signOut() {
		SkyUserApi.account = null;
		SkyUserApi.accessToken = null;
	}

	/** The test's own sign-in of a platform account. */
	private static void signIn() {
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("open_id", "u1");
		account.put("nick_name", "小明");
		SkyUserApi.account = account;
		SkyUserApi.accessToken = "token-u1";
	}

	/** The VIP centre as its callers start it: the action and their extras (name, value, ...). */
	private Activity open(String... extras) {
		// Extras are read as name, value pairs: open("id", "202", "name", "江湖夜雨") puts id=202 and
		// name=江湖夜雨. An odd count throws at extras[i + 1].
		Intent intent = new Intent("selsarix.intent.vip.center").setPackage(host.app().getPackageName());
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		host.start(intent);
		host.idle(2000);
		// After the first 2000 ms, polls in 200 ms steps for up to 10 000 ms until a package
		// button or a price shows. It returns the front activity either way and leaves a failure
		// to the asserts.
		for (int t = 0; t < 10000 && !host.tree().contains("立即开通") && !host.tree().contains("￥"); t += 200) {
			host.idle(200);
		}
		return host.front();
	}

	private static int count(String text, String part) {
		// The -1 limit keeps trailing empty strings, so the number of pieces is the number of
		// matches plus one. For example, "AxBx" split on "x" gives ["A", "B", ""], a count of 2;
		// without the limit it would give 1. The part is used as a regex, and the quoted texts
		// passed in hold no special characters.
		return text.split(part, -1).length - 1;
	}

	@Test
	public void signedOutCentreShowsTheCataloguePackagesAndBuyingAsksForLogin() {
		open("url_type", "iqiyi");
		String tree = host.tree();
		// The tree is passed as the assert message, so a failure prints what was on screen.
		assertTrue(tree, tree.contains("\"会员中心\"") && tree.contains("\"请登录\"") && tree.contains("\"登录\""));
		// Two packages with their due text; the prepaid-card package shows none.
		assertEquals(tree, 2, count(tree, "\"立即开通\""));
		assertTrue(tree, tree.contains("\"影视VIP\"") && tree.contains("\"江湖夜雨 单片\""));

		// The first centre press opens the focused package's products. The second press (below)
		// tries to buy, which signed out only asks for a sign-in.
		host.key("DPAD_CENTER");
		host.idle(2000);
		tree = host.tree();
		assertTrue(tree, tree.contains("\"影视VIP月卡\"") && tree.contains("\"影视VIP年卡\""));
		// 1990 fen, struck-through 2500 fen.
		assertTrue(tree, tree.contains("\"19\"") && tree.contains("\".9\"") && tree.contains("\"￥25.0\""));

		host.key("DPAD_CENTER");
		host.idle(500);
		assertEquals("[showAccountManager]", SkyUserApi.signInRequests.toString());
	}

	@Test
	public void signedInPurchaseOfATitlesPackageIsAnsweredUnpaid() {
		signIn();
		// As the player's buy banner starts it for a paid title that two packages unlock.
		Activity centre = open("id", "202", "name", "江湖夜雨", "url_type", "iqiyi", "complete", "false");
		String tree = host.tree();
		assertTrue(tree, tree.contains("\"账号\"") && tree.contains("\"小明\""));
		assertEquals(tree, 2, count(tree, "\"立即开通\""));

		// Opens the package, then buys the focused product. Signed in, this must not ask for a
		// sign-in.
		host.key("DPAD_CENTER");
		host.idle(2000);
		host.key("DPAD_CENTER");
		host.idle(2000);
		assertTrue(SkyUserApi.signInRequests.isEmpty());
		String pay = "";
		// Keeps the last SkyServerLogger message that mentions pay_action, so the newest order is
		// the one checked.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SkyServerLogger")) {
			if (item.msg.contains("pay_action")) {
				pay = item.msg;
			}
		}
		// The order is made for the focused product and the billing answers unpaid: a failed payment.
		assertTrue(pay, pay.contains("name=影视VIP季卡") && pay.contains("isLogin=失败"));

		// The first BACK leaves the products and the second leaves the centre. Result code 0 is
		// Activity.RESULT_CANCELED.
		host.key("BACK");
		host.key("BACK");
		assertTrue(centre.isFinishing());
		assertEquals(0, shadowOf(centre).getResultCode());
	}

	/**
	 * Flattens the tree depth-first, each parent before its children.
	 */
	private static void views(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * Puts '|' before each visible text and one at the end: texts "a" and "b" give "|a|b|". A
	 * check for "|格式错误|" therefore matches a whole text, not part of a longer one.
	 */
	private static String shownTexts(List<View> views) {
		StringBuilder sb = new StringBuilder();
		for (View v : views) {
			if (v instanceof TextView && v.isShown()) {
				sb.append('|').append(((TextView) v).getText());
			}
		}
		return sb.append('|').toString();
	}

	@Test
	public void cardDialogChecksTheCodeLengthAndShowsTheServersRefusal() {
		signIn();
		open("url_type", "iqiyi");
		// Two moves right put focus on the prepaid-card package; pressing it opens the dialog
		// checked below.
		host.key("DPAD_RIGHT");
		host.key("DPAD_RIGHT");
		host.key("DPAD_CENTER");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		List<View> views = new ArrayList<View>();
		views(dialog.getWindow().getDecorView(), views);
		EditText code = null;
		TextView activate = null;
		// EditText is itself a TextView, so the else branch only looks at other text views; the
		// last match of each kind is kept.
		for (View v : views) {
			if (v instanceof EditText) {
				code = (EditText) v;
			} else if (v instanceof TextView && "激活".contentEquals(((TextView) v).getText())) {
				activate = (TextView) v;
			}
		}

		// An empty code gives 请输入卡密 and 14 digits gives 格式错误. 16 digits pass the length check and
		// reach the server, whose refusal 卡密无效 shows after 1500 ms while the dialog stays open.
		// The view list was taken once, so only texts of views that already existed are checked.
		activate.performClick();
		assertTrue(shownTexts(views), shownTexts(views).contains("|请输入卡密|"));
		code.setText("12345678901234");
		activate.performClick();
		assertTrue(shownTexts(views), shownTexts(views).contains("|格式错误|"));
		code.setText("1234567890123456");
		activate.performClick();
		host.idle(1500);
		assertTrue(shownTexts(views), shownTexts(views).contains("|卡密无效|"));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void playersBuyBannerOpensTheCentreAndCancellingResumesThePreview() {
		// Built as the player's callers pass an item: the url as JSON, parsing off, the providers
		// in extra, serialized into item0 with size 1 and startindex 0.
		SkyMediaItem item = new SkyMediaItem();
		item.type = SkyMediaItem.SkyMediaType.MOVIE;
		item.id = "202";
		item.name = "江湖夜雨";
		item.url = "{\"albumId\":\"202\",\"tvId\":\"202_1\",\"vId\":\"202_1\",\"definition\":\"2\",\"sourceId\":0}";
		item.setNeedParse(false);
		item.extra.put("content_providers", "iqiyi");
		item.extra.put("url_type", "iqiyi");
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(host.app(), "com.elraro.player.Player");
		intent.putExtra("size", 1);
		intent.putExtra("startindex", 0);
		intent.putExtra("item0", item.getBytes());
		Activity player = host.start(intent);
		host.idle(5000);
		assertTrue(host.tree(), host.tree().contains("\"立即购买\""));

		// Pressing the banner opens the centre with the title's id and complete=false, marks the
		// payment app as started and pauses playback.
		host.key("DPAD_CENTER");
		host.idle(1000);
		Activity centre = host.front();
		assertEquals(MainActivity.class, centre.getClass());
		assertEquals("202", centre.getIntent().getStringExtra("id"));
		assertEquals("false", centre.getIntent().getStringExtra("complete"));
		assertTrue(PlayerApplication.IS_START_PAYMENT_APP);
		assertFalse(SkyPlayer.getInstance().getCommonApi().isPlaying());

		// Nothing bought: the centre returns 0 and the player takes up the preview again.
		host.key("BACK");
		host.idle(500);
		assertTrue(host.front() == player);
		assertFalse(PlayerApplication.IS_START_PAYMENT_APP);
		assertTrue(SkyPlayer.getInstance().getCommonApi().isPlaying());

		// BACK leaves the player, which takes its banner away: the player's next start builds its own.
		host.key("BACK");
		host.idle(1000);
		assertTrue(player.isFinishing());
	}

	@Test
	public void endOfAPreviewOpensTheCentreCompleteAndCancellingExitsThePlayer() {
		// The qq source of a paid title: the play info answers a preview, and the clip's end is the preview's end.
		SkyMediaItem item = new SkyMediaItem();
		item.type = SkyMediaItem.SkyMediaType.MOVIE;
		item.id = "101";
		item.name = "星河远航";
		item.url = "{\"vid\":\"101_1\",\"cid\":\"101\",\"definition\":\"hd\"}";
		item.setNeedParse(false);
		item.extra.put("content_providers", "elraro");
		item.extra.put("url_type", "qq");
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(host.app(), "com.elraro.player.Player");
		intent.putExtra("size", 1);
		intent.putExtra("startindex", 0);
		intent.putExtra("item0", item.getBytes());
		Activity player = host.start(intent);
		host.idle(8000);
		assertTrue(host.tree(), host.tree().contains("\"您可以免费观看1分钟，按\""));
		// Polls in 500 ms steps for up to 12 000 ms while the player is still in front; the loop
		// stops once the centre comes up at the preview's end.
		for (int t = 0; t < 12000 && host.front() == player; t += 500) {
			host.idle(500);
		}
		Activity centre = host.front();
		assertEquals(MainActivity.class, centre.getClass());
		assertEquals("true", centre.getIntent().getStringExtra("complete"));
		assertFalse(PlayerApplication.IS_PREVIEW);
		assertFalse(player.isFinishing());

		// Nothing bought after the preview: the centre returns 0 and the player exits.
		host.key("BACK");
		host.idle(1000);
		assertTrue(player.isFinishing());
	}
}
