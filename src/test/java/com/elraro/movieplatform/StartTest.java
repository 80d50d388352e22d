package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.movieplatform.channeldb.ChannelDB;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.loader.browser.OnlineMoviePlatform;
import com.elraro.movieplatform.service.MovieService;
import com.elraro.movieplatform.service.SessionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's start from the launcher: application, service, binding, connector, device authorisation, home request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartTest {

	@After
	public void serverBack() throws Exception {
		System.clearProperty("MOVIE_SERVER");
		newProcess();
	}

	/**
	 * MyApplication starts MovieService, the home binds it, the connector sets initOk, the session is built
	 * against the configured server, the device authorisation is refused with its toast, and the home
	 * request comes back with the catalogue's desktop.
	 */
	@Test
	public void launcherStartBindsServiceAuthIsRefusedAndHomeLoads() throws Exception {
		newProcess();
		Host host = new Host();
		BaseActivity home = (BaseActivity) host.start(home(host).putExtra("company", "mirono"));
		until(host, () -> host.text().contains("星河远航") && toasts().contains("认证失败,请确认MAC已经报备"));

		assertNotNull(host.services.get(MovieService.class.getName()));
		assertNotNull(home.apiManager);
		assertTrue(UIDataApi.initOk);
		assertTrue(toasts().contains("认证失败,请确认MAC已经报备"));
		assertTrue(host.text().contains("星河远航"));
	}

	/**
	 * No answer from the server: with the network up the tip asks to retry later and hides the network
	 * button; with the network down it says so and offers the button, which opens the network settings.
	 */
	@Test
	public void noAnswerShowsTheTipForTheNetworkState() throws Exception {
		newProcess();
		System.setProperty("MOVIE_SERVER", "127.0.0.1:1");
		Host host = new Host();
		host.start(home(host).putExtra("company", "mirono"));
		String retry = host.app().getString(R.string.please_check_net).split(",")[1];
		until(host, () -> host.text().contains(retry));
		assertTrue(host.text().contains(retry));
		assertTrue(!host.text().contains(host.app().getString(R.string.net_btn)));

		ConnectivityManager cm = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		host.start(home(host));
		String noNet = host.app().getString(R.string.tips_no_net_no_content);
		until(host, () -> host.text().contains(noNet));
		host.idle(300);
		assertTrue(host.text().contains(noNet));
		View focused = host.front().getWindow().getDecorView().findFocus();
		assertEquals(host.app().getString(R.string.net_btn), ((Button) focused).getText().toString());
		host.key("DPAD_CENTER");
		assertTrue(host.log.toString().contains(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}

	/** Runs the app until the condition holds (at most 15 s). */
	static void until(Host host, BooleanSupplier condition) {
		for (int t = 0; t < 15000 && !condition.getAsBoolean(); t += 200) {
			host.idle(200);
		}
	}

	static Intent home(Host host) {
		return new Intent().setClassName(host.app(), MoviePlatformActivity.class.getName());
	}

	/** What a new process finds: the app's singletons not yet made (this JVM keeps them from earlier tests). */
	static void newProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { SessionManager.class, OnlineMoviePlatform.class, ChannelDB.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		UIDataApi.initOk = false;
	}

	static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (Toast t : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
			texts.add(((TextView) ((ViewGroup) t.getView()).getChildAt(0)).getText().toString());
		}
		return texts;
	}
}
