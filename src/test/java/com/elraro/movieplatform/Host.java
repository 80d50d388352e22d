package com.elraro.movieplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a run (what the TV's system does for the app): it creates the Activities and Services that the
 * app starts, hands bound services their binder, sends keys to the front Activity, runs the main looper and draws
 * the front window. Used by the AppStart launcher and by the tests.
 */
public class Host {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private int twins;
	public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	public final List<String> log = new ArrayList<>();

	public Host() {
		// The TV's decoder: every source opens as the 10-second sample clip that the replacement server serves.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 100));
		// A TV has no touch screen: its windows are never in touch mode, so focus shows and keys move it.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Starts an Activity as the front one, as the launcher or another app would. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Activity start(Intent intent) {
		follow();
		Class<? extends Activity> cls = activityClass(intent);
		if (cls == null) {
			log.add("no activity for " + intent);
			return front();
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		if (intent.getComponent() == null) {
			intent.setComponent(new ComponentName(app(), cls));
		}
		ActivityController c = Robolectric.buildActivity(cls, intent);
		stack.add(c);
		requestCodes.add(-1);
		log.add("started activity " + cls.getName());
		c.setup();
		follow();
		return front();
	}

	/** Creates the services and activities the app has started since the last call, and drops finished ones. */
	public void follow() {
		for (int round = 0; round < 20; round++) {
			boolean any = false;
			if (front() != null) {
				createSurfaces(front().getWindow().getDecorView());
			}
			Intent s;
			while ((s = nextService()) != null) {
				startService(s);
				any = true;
			}
			// Each start is recorded twice (with and without its request code): take it once.
			Activity a = front();
			Intent next = null;
			int code = -1;
			if (a != null) {
				ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
				if (r != null && twins > 0) {
					twins--;
				} else if (r != null) {
					next = r.intent;
					code = r.requestCode;
					shadowOf(app()).getNextStartedActivity();
				}
			} else {
				next = shadowOf(app()).getNextStartedActivity();
				if (next != null) {
					twins++;
				}
			}
			if (next != null) {
				Activity before = a;
				start(next);
				if (front() != before) {
					requestCodes.set(requestCodes.size() - 1, code);
				}
				any = true;
			}
			while (!stack.isEmpty() && front().isFinishing()) {
				ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
				int requestCode = requestCodes.remove(requestCodes.size() - 1);
				ShadowActivity sd = shadowOf(done.get());
				log.add("finished activity " + done.get().getClass().getName());
				done.pause().stop().destroy();
				if (!stack.isEmpty()) {
					ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
					if (requestCode >= 0) {
						shadowOf(below.get()).callOnActivityResult(requestCode, sd.getResultCode(), sd.getResultIntent());
					}
					below.restart().start().resume();
				}
				any = true;
			}
			if (!any) {
				return;
			}
		}
	}

	private Intent nextService() {
		Intent s = shadowOf(app()).getNextStartedService();
		Activity a = front();
		if (s == null && a != null) {
			s = shadowOf(a).getNextStartedService();
		}
		return s;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Service startService(Intent intent) {
		Class<? extends Service> cls = serviceClass(intent);
		if (cls == null) {
			log.add("no service for " + intent);
			return null;
		}
		ServiceController c = services.get(cls.getName());
		if (c == null) {
			c = Robolectric.buildService(cls, intent).create();
			services.put(cls.getName(), c);
			IBinder binder = ((Service) c.get()).onBind(intent);
			if (binder != null) {
				ComponentName cn = new ComponentName(app(), cls);
				shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(cn), cn,
						binder);
			}
			log.add("created service " + cls.getName());
		}
		((Service) c.get()).onStartCommand(intent, 0, 1);
		return (Service) c.get();
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> activityClass(Intent intent) {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
			name = ri != null && ri.activityInfo != null ? ri.activityInfo.name : null;
		}
		return (Class<? extends Activity>) load(name);
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Service> serviceClass(Intent intent) {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo ri = app().getPackageManager().resolveService(intent, 0);
			name = ri != null && ri.serviceInfo != null ? ri.serviceInfo.name : null;
		}
		return (Class<? extends Service>) load(name);
	}

	static Class<?> load(String name) {
		if (name == null) {
			return null;
		}
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Runs the main looper for ms of fake time, letting the app's own threads run alongside in real time. */
	public void idle(long ms) {
		for (long t = 0; t < ms; t += 20) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
			long end = SystemClock.uptimeMillis() + 20;
			frames(20, true);
			SystemClock.setCurrentTimeMillis(end);
			follow();
		}
		frames(FLUSH, false);
		follow();
	}

	/** How long a flush (around a key, at the end of an idle) may run frames: longer than any finite animation here. */
	private static final long FLUSH = 1000;

	/**
	 * Runs the main looper as the TV's display does: what is due, frame by frame in time (with timers, also what falls
	 * due meanwhile), until nothing is due or ms of fake time have passed, so that an animation that restarts itself
	 * for ever does not hold the run.
	 */
	private static void frames(long ms, boolean timers) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + ms;
		while (SystemClock.uptimeMillis() <= end) {
			Duration next = looper.getNextScheduledTaskTime();
			if (looper.isIdle() && (!timers || next.isZero() || next.toMillis() > end)) {
				return;
			}
			looper.runOneTask();
		}
	}

	/** Sends a key (a KeyEvent name such as DPAD_DOWN, with or without KEYCODE_) to the front Activity. */
	public boolean key(String name) {
		int code = KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
		if (code == KeyEvent.KEYCODE_UNKNOWN || front() == null) {
			return false;
		}
		// Lets views shown since the last key get their frame, as the next vsync would, before the key arrives.
		frames(FLUSH, false);
		Dialog d = ShadowDialog.getLatestDialog();
		Window.Callback target = d != null && d.isShowing() ? d : front();
		Window w = d != null && d.isShowing() ? d.getWindow() : front().getWindow();
		boolean handled = target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		if (!handled) {
			handled = moveFocus(w, code);
		}
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(FLUSH, false);
		follow();
		return handled;
	}

	/** What the window's ViewRootImpl does with an arrow key that no view took: moves the focus that way. */
	private static boolean moveFocus(Window w, int code) {
		int dir;
		switch (code) {
		case KeyEvent.KEYCODE_DPAD_UP: dir = View.FOCUS_UP; break;
		case KeyEvent.KEYCODE_DPAD_DOWN: dir = View.FOCUS_DOWN; break;
		case KeyEvent.KEYCODE_DPAD_LEFT: dir = View.FOCUS_LEFT; break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: dir = View.FOCUS_RIGHT; break;
		default: return false;
		}
		View focused = w.getDecorView().findFocus();
		View next = focused != null ? focused.focusSearch(dir) : null;
		return next != null && next.requestFocus(dir);
	}

	/** What the display does for each SurfaceView shown: creates its surface once, telling the holder's callbacks. */
	private final java.util.Set<SurfaceView> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

	private void createSurfaces(View v) {
		if (v instanceof SurfaceView && v.isAttachedToWindow() && surfaces.add((SurfaceView) v)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
				cb.surfaceCreated(holder);
				cb.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, Math.max(1, v.getWidth()),
						Math.max(1, v.getHeight()));
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				createSurfaces(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** Draws the front Activity's window into a PNG file. */
	public void shot(String file) throws IOException {
		View root = front().getWindow().getDecorView();
		int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The front Activity's class and its view tree: class, id name and shown text of each shown view. */
	public String tree() {
		StringBuilder sb = new StringBuilder();
		Activity a = front();
		if (a == null) {
			return "no activity";
		}
		sb.append(a.getClass().getName()).append('\n');
		tree(a.getWindow().getDecorView(), 1, sb);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append("dialog\n");
			tree(d.getWindow().getDecorView(), 1, sb);
		}
		return sb.toString();
	}

	private void tree(View v, int depth, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		sb.append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			String id;
			try {
				id = v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = String.valueOf(v.getId());
			}
			sb.append(" #").append(id);
		}
		if (v.getRootView().findFocus() == v) {
			sb.append(" [focused]");
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				tree(g.getChildAt(i), depth + 1, sb);
			}
		}
	}

	/** All shown text of the front Activity's window, for checks. */
	public String text() {
		return front() == null ? "" : tree();
	}
}
