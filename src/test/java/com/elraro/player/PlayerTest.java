package com.elraro.player;

import static com.elraro.media.base.SkyMediaItem.SkyMediaType.MOVIE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

import com.elraro.framework.player.SkyPlayer;
import com.elraro.framework.player.module.video.database.SkyPlayerDatabase;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.movieplatform.historydb.HistoryLocalOperator;
import com.elraro.player.director.module.live.SkyLiveOnlineDirector;
import com.elraro.player.ui.view.SkyPlayerEpisodesView;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyService;
import com.obbetia.framework.skysdk.util.SkyData;
import com.obbetia.webSDK.server.ReplacementServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlayerTest {
	private final PlayerRun run = new PlayerRun();

	@After
	public void exit() {
		run.exit();
	}

	private static int index() {
		return PlayerApplication.director.playItem.index;
	}

	private static View surface() {
		return PlayerApplication.mainLayout.getChildAt(0);
	}

	/**
	 * Job 1: a list plays from its start index with its loading view; pause, seek, next/previous, episode panel; exit
	 * stores the position, the next start resumes it; the platform's history follows. (An item's end: job 4.)
	 */
	@Test
	public void playsListWithKeysAndResumes() {
		SkyMediaItem[] items = new SkyMediaItem[3];
		for (int i = 0; i < 3; i++) {
			items[i] = PlayerRun.item(MOVIE, "203", "203_" + (i + 1), "child_id", "" + i, "needParse", "false");
		}
		// The platform adds its history entry when it starts the player; the player keeps it up to date.
		HistoryLocalOperator.getInstance(run.host.app()).addOrUpdateLocalHistory("", items[0]);
		run.start(0, items);
		assertTrue(run.until(() -> PlayerRun.shows(run.host.tree(), "TextView", "203_1")));
		assertTrue(run.until(PlayerRun::playing));
		assertEquals(0, index());

		// The pause view is two layers over the video.
		int layers = PlayerApplication.mainLayout.getChildCount();
		run.host.key("DPAD_CENTER");
		assertFalse(PlayerRun.playing());
		assertEquals(layers + 2, PlayerApplication.mainLayout.getChildCount());
		run.host.key("DPAD_CENTER");
		assertTrue(PlayerRun.playing());
		assertEquals(layers, PlayerApplication.mainLayout.getChildCount());

		run.host.idle(1500);
		int before = PlayerRun.position();
		run.host.key("DPAD_LEFT");
		run.host.key("DPAD_LEFT");
		run.host.key("DPAD_LEFT");
		assertTrue(run.host.tree().contains("SeekBar"));
		run.host.idle(1500);
		assertTrue(PlayerRun.position() < before + 700);

		run.host.key("MEDIA_NEXT");
		assertTrue(run.until(() -> index() == 1 && PlayerRun.playing()));
		run.host.key("MEDIA_PREVIOUS");
		assertTrue(run.until(() -> index() == 0 && PlayerRun.playing()));
		run.host.idle(1500);

		// A show without episodes puts up the failure text; the next show with them takes it down.
		SkyPlayerEpisodesView.getInstance().updateContent(null, 0);
		run.host.key("DPAD_UP");
		assertTrue(PlayerRun.shows(run.host.tree(), "EpisodeTextView", "3"));
		assertFalse(run.host.tree().contains("获取剧集列表失败"));
		run.host.key("DPAD_RIGHT");
		run.host.key("DPAD_RIGHT");
		run.host.key("DPAD_CENTER");
		assertTrue(run.until(() -> index() == 2 && PlayerRun.playing()));
		run.host.idle(2000);

		// Leaving an item stores its position: episode 3 on exit, episode 1 when the panel left it.
		run.exit();
		assertTrue(run.host.front() == null);
		assertTrue(Integer.parseInt(SkyPlayerDatabase.getInstance().getPlayerRecord(items[2].url, "203", 2, false).get(0).pos) > 1000);
		int saved = Integer.parseInt(SkyPlayerDatabase.getInstance().getPlayerRecord(items[0].url, "203", 0, false).get(0).pos);
		assertTrue(saved > 1000);
		assertEquals("2", HistoryLocalOperator.getInstance(run.host.app()).getChildIdByHistoryId("", "203"));

		ShadowToast.reset();
		run.start(0, items);
		assertTrue(run.until(() -> run.toasts().contains("即将从上次位置开始播放")));
		assertTrue(PlayerRun.position() >= saved);
	}

	/** Job 2: MENU opens the classic menu (play_ui_mode "") or the A43 menu (child, old); a display mode chosen is applied. */
	@Test
	public void menusApplyDisplayMode() {
		run.start(0, PlayerRun.item(MOVIE, "", "a", "needParse", "false"));
		assertTrue(run.until(PlayerRun::playing));
		run.host.key("MENU");
		assertTrue(PlayerRun.shows(run.host.tree(), "TextView", "画面比例"));
		run.host.key("DPAD_DOWN");
		run.host.key("DPAD_DOWN");
		run.host.key("DPAD_CENTER");
		assertTrue(PlayerRun.shows(run.host.tree(), "TextView", "4:3"));
		run.host.key("DPAD_DOWN");
		run.host.key("DPAD_DOWN");
		run.host.key("DPAD_CENTER");
		run.host.idle(300);
		assertEquals(1440, surface().getLayoutParams().width);
		run.exit();

		run.start(0, PlayerRun.item(MOVIE, "", "a", "needParse", "false", "play_ui_mode", "child"));
		assertTrue(run.until(PlayerRun::playing));
		run.host.key("MENU");
		assertTrue(run.host.tree().contains("PlayerMenuA43_Child"));
		run.host.key("DPAD_UP");
		assertTrue(PlayerRun.shows(run.host.tree(), "QingxdText", "全屏"));
		run.host.key("DPAD_RIGHT");
		run.host.key("DPAD_CENTER");
		run.host.idle(300);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, surface().getLayoutParams().width);
		run.exit();

		run.start(0, PlayerRun.item(MOVIE, "", "a", "needParse", "false", "play_ui_mode", "old"));
		assertTrue(run.until(PlayerRun::playing));
		run.host.key("MENU");
		assertTrue(run.host.tree().contains("PlayerMenuA43_Old"));
	}

	/** Job 3: a LIVE channel plays through the live director and switches to its second source from the menu. */
	@Test
	public void livePlaysAndSwitchesSource() {
		run.start(0, PlayerRun.item(SkyMediaItem.SkyMediaType.LIVE, "ch1", "live_ch1", "content_providers", "qq"));
		assertTrue(run.until(PlayerRun::playing));
		assertTrue(PlayerApplication.director instanceof SkyLiveOnlineDirector);
		assertEquals(2, SkyPlayer.getInstance().getLiveApi().getPlayerSourceList().size());
		run.host.key("MENU");
		run.host.key("DPAD_CENTER");
		assertTrue(PlayerRun.shows(run.host.tree(), "TextView", "线路二"));
		run.host.key("DPAD_DOWN");
		run.host.key("DPAD_CENTER");
		assertTrue(run.until(() -> PlayerApplication.director.playItem.url.endsWith("live_ch1_s2.mp4") && PlayerRun.playing()));
	}

	/**
	 * Job 2 with the resolver plugin: a film started on its direct source switches to its web page source, which the
	 * plugin resolves into three resolutions; choosing one reloads the film at the position it had.
	 */
	@Test
	public void switchesSourceAndResolutionThroughTheResolver() {
		run.start(0, PlayerRun.item(MOVIE, "104", "104_1", "needParse", "false"));
		assertTrue(run.until(PlayerRun::playing));
		run.host.idle(2500);
		run.host.key("MENU");
		run.host.key("DPAD_CENTER");
		assertTrue(PlayerRun.shows(run.host.tree(), "TextView", "网页片源"));
		run.host.key("DPAD_DOWN");
		run.host.key("DPAD_CENTER");
		assertTrue(run.until(() -> PlayerApplication.director.playItem.playUrl.endsWith("/video/104_1_ld.mp4") && PlayerRun.playing()));
		run.host.idle(300);
		assertTrue(PlayerRun.position() >= 1000);

		run.host.idle(1000);
		run.host.key("MENU");
		run.host.key("DPAD_CENTER");
		assertTrue(PlayerRun.shows(run.host.tree(), "TextView", "超清"));
		run.host.key("DPAD_DOWN");
		run.host.key("DPAD_DOWN");
		int before = PlayerRun.position();
		run.host.key("DPAD_CENTER");
		assertTrue(run.until(() -> PlayerApplication.director.playItem.playUrl.endsWith("/video/104_1_hd.mp4") && PlayerRun.playing()));
		run.host.idle(300);
		assertTrue(PlayerRun.position() >= before - 1000);
		assertTrue(run.toasts().contains("正在将清晰度切换到【超清】"));
	}

	/**
	 * Job 1 with the server's episodes: an episode past the first is looked up by the film's id; its intro is skipped
	 * at the start, its outro before the end, and the next episode comes from the list the server sent.
	 */
	@Test
	public void skipsIntroAndOutroOfServerEpisodes() {
		SkyMediaItem item = PlayerRun.item(MOVIE, "411", "", "url_type", "web", "needParse", "true", "child_id", "1");
		item.url = "http://" + ReplacementServer.address() + "/page/411_2.html";
		run.start(0, item);
		assertTrue(run.until(() -> run.toasts().contains("已跳过片头，为您节约了0分2秒")));
		assertTrue(PlayerApplication.director.playItem.playUrl.endsWith("/video/411_2_ld.mp4"));
		assertTrue(PlayerRun.position() >= 2000);
		assertTrue(run.until(() -> run.toasts().contains("即将跳过片尾，为您节约了0分2秒")));
		// The outro is skipped: the episode ends before its last 2 s.
		int[] last = { 0 };
		assertTrue(run.until(() -> {
			last[0] = index() == 1 ? Math.max(last[0], PlayerRun.position()) : last[0];
			return index() == 2 && PlayerRun.playing();
		}));
		assertTrue(last[0] < 9500);
		assertTrue(PlayerApplication.director.playItem.playUrl.endsWith("/video/411_3_ld.mp4"));
	}

	/** Records the player states that SkyPlayerCmdSendData broadcasts to the other command listeners. */
	public static class StateListener extends SkyService {
		final List<String> states = new ArrayList<String>();

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			if (cmd.equals("Player_State")) {
				states.add(new SkyData(body).getString("value"));
			}
			return null;
		}

		@Override public IBinder onBind(Intent intent) { return null; }
		@Override public void onCmdConnectorInit() {}
		@Override public void onResult(String fromtarget, String cmd, byte[] body) {}
		@Override public byte[] requestPause(String fromtarget, String cmd, byte[] body) { return null; }
		@Override public byte[] requestResume(String fromtarget, String cmd, byte[] body) { return null; }
		@Override public byte[] requestRelease(String fromtarget, String cmd, byte[] body) { return null; }
		@Override public byte[] requestStartToVisible(String fromtarget, String cmd, byte[] body) { return null; }
		@Override public byte[] requestStartToForground(String fromtarget, String cmd, byte[] body) { return null; }
	}

	/** Sends a command to the player through the platform's command connector, as another app does. */
	private static SkyData command(String cmd, Integer value) {
		SkyData body = new SkyData();
		if (value != null) {
			body.add("value", value);
		}
		try {
			byte[] reply = SkyApplication.getApplication().sendCommand(null, new SkyCmdURI(Player.class.getName() + "/" + cmd), body.toBytes());
			return reply == null ? null : new SkyData(reply);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Job 4: PlayerService runs; commands seek and report the position, states are broadcast, the end of an item plays the next; the quick-mode key hides the menu and removing the media stops. */
	@Test
	public void commandsBroadcastsAndMediaRemoval() {
		StateListener listener = Robolectric.buildService(StateListener.class).create().get();
		// The second item is a film on a USB stick.
		SkyMediaItem usb = PlayerRun.item(MOVIE, "usb1", "b", "needParse", "false");
		usb.url = "/mnt/usb/sda1/b.mp4";
		run.start(0, PlayerRun.item(MOVIE, "", "a", "needParse", "false"), usb);
		assertTrue(run.until(PlayerRun::playing));
		assertTrue(run.host.services.containsKey(PlayerService.class.getName()));
		assertTrue(listener.states.contains("STATE_PREPARED"));

		command("seek", 8000);
		assertTrue(run.until(() -> command("get_current_position", null).getInt("value") >= 8000));
		assertTrue(run.until(() -> index() == 1 && PlayerRun.playing()));
		assertTrue(listener.states.contains("STATE_COMPLETED"));

		run.host.key("MENU");
		assertTrue(PlayerRun.shows(run.host.tree(), "TextView", "画面比例"));
		run.host.app().sendBroadcast(new Intent("com.obbetia.hotkeys.quickmode"));
		run.host.idle(200);
		assertFalse(PlayerRun.shows(run.host.tree(), "TextView", "画面比例"));

		run.host.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///mnt/usb/sda1")));
		assertTrue(run.until(() -> run.host.front() == null));
		assertEquals("STATE_INITIATIVE_EXITED", listener.states.get(listener.states.size() - 1));
	}

	/** Job 5: an item without a url finishes the player at once. */
	@Test
	public void itemWithoutUrlFinishes() {
		SkyMediaItem item = PlayerRun.item(MOVIE, "101", "a");
		item.url = null;
		run.start(0, item);
		assertTrue(run.until(() -> run.host.front() == null));
		assertFalse(PlayerRun.playing());
	}
}
