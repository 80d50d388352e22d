package com.elraro.framework.player.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elraro.media.base.SkyMediaItem;
import com.elraro.movieplatform.Host;
import com.elraro.player.PlayerApplication;
import com.obbetia.webSDK.server.ReplacementServer;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class QqPlayTest {
	private final List<String> opened = new ArrayList<>();
	private Host host;

	/** Starts the Player as the movie platform does, with episode 1 of a catalogue title's qq source. */
	private void play(String id, String name) {
		host = new Host();
		// Ten-minute clips, so that a definition can be switched midway; the addresses opened are kept.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			opened.add(ReflectionHelpers.getField(ds, "dataSource"));
			return new ShadowMediaPlayer.MediaInfo(600000, 100);
		});
		SkyMediaItem item = new SkyMediaItem();
		item.id = id;
		item.name = name;
		item.url = "{\"vid\":\"" + id + "_1\",\"cid\":\"" + id + "\",\"definition\":\"hd\"}";
		item.type = SkyMediaItem.SkyMediaType.MOVIE;
		item.setNeedParse(false);
		item.extra.put("content_providers", "elraro");
		item.extra.put("url_type", "qq");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(host.app(), "com.elraro.player.Player");
		intent.putExtra("mediaservice", host.app().getPackageName());
		intent.putExtra("size", 1);
		intent.putExtra("startindex", 0);
		intent.putExtra("item0", item.getBytes());
		host.start(intent);
		host.idle(6000);
	}

	/** The job: plays the address of the play-info chain, lists its definitions in the menu, switches one in place. */
	@Test
	public void playsTheVodCgiAddressAndSwitchesDefinition() {
		play("302", "声入人心");
		assertEquals(1, opened.size());
		String url = opened.get(0);
		assertTrue(url, url.startsWith("http://" + ReplacementServer.address() + "/video/302_1.mp4?") && url.contains("fmt=msd")
				&& url.contains("vkey="));
		// The SDK's init fetched the player config from the server and parsed it (it turns the play reports on).
		assertTrue(MediaPlayerConfig.PlayerConfig.isAllowNewReport());
		// The watermark of the play info sits in the top right corner of the picture.
		FrameLayout.LayoutParams logo = null;
		for (int i = 0; i < PlayerApplication.mainLayout.getChildCount(); i++) {
			View v = PlayerApplication.mainLayout.getChildAt(i);
			if (v instanceof ImageView) {
				logo = (FrameLayout.LayoutParams) v.getLayoutParams();
			}
		}
		assertTrue(logo.leftMargin > 1500 && logo.topMargin < 100);

		host.key("MENU");
		host.key("DPAD_DOWN");
		host.key("DPAD_CENTER");
		String menu = host.tree();
		assertTrue(menu, menu.contains("流畅") && menu.contains("标清") && menu.contains("蓝光") && !menu.contains("4K"));
		for (int i = 0; i < 4; i++) {
			host.key("DPAD_DOWN");
		}
		int position = SkyQQPlayer.getInstance().getCurrentPosition();
		host.key("DPAD_CENTER");
		host.idle(2000);
		assertEquals(2, opened.size());
		assertTrue(opened.get(1), opened.get(1).contains("/video/302_1.mp4?") && opened.get(1).contains("fmt=fhd"));
		int resumed = SkyQQPlayer.getInstance().getCurrentPosition();
		assertTrue(position + " -> " + resumed, position > 5000 && resumed >= position && resumed <= position + 2500);
	}

	/** A paid title plays only its preview, with the buy banner. */
	@Test
	public void paidTitlePlaysAPreviewWithTheBuyBanner() {
		play("101", "星河远航");
		assertEquals(1, opened.size());
		assertTrue(host.tree(), host.tree().contains("立即购买"));
	}
}
