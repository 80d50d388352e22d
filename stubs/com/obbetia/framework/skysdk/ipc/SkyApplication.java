// Stand-in for the TV platform SDK's Application base and in-process command connector (platform SDK not available).
package com.obbetia.framework.skysdk.ipc;

import android.app.Application;

import com.obbetia.webSDK.server.ReplacementServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkyApplication extends Application {
	/** What the command connector calls on an Activity or Service that takes part in it. */
	public interface SkyCmdConnectorListener {
		String getCmdClassName();

		void onCmdConnectorInit();

		byte[] onHandler(String fromtarget, String cmd, byte[] body);

		void onResult(String fromtarget, String cmd, byte[] body);

		byte[] requestPause(String fromtarget, String cmd, byte[] body);

		byte[] requestResume(String fromtarget, String cmd, byte[] body);

		byte[] requestRelease(String fromtarget, String cmd, byte[] body);

		byte[] requestStartToVisible(String fromtarget, String cmd, byte[] body);

		byte[] requestStartToForground(String fromtarget, String cmd, byte[] body);
	}

	private static SkyApplication application;
	private static final List<SkyCmdConnectorListener> listeners = new CopyOnWriteArrayList<SkyCmdConnectorListener>();

	public static SkyApplication getApplication() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		SkyContext.context = this;
		// The replacement server answers the web calls from here on.
		ReplacementServer.address();
	}

	static void register(SkyCmdConnectorListener l) {
		listeners.add(l);
	}

	static void unregister(SkyCmdConnectorListener l) {
		listeners.remove(l);
	}

	static SkyCmdConnectorListener lastListener() {
		int n = listeners.size();
		return n == 0 ? null : listeners.get(n - 1);
	}

	/**
	 * Hands the command to the listener the address names (to every other listener when it names
	 * none) and returns the last answer that is not null.
	 */
	public byte[] sendCommand(SkyCmdConnectorListener from, SkyCmdURI uri, byte[] body) {
		String fromtarget = from == null ? "" : from.getCmdClassName();
		byte[] reply = null;
		for (SkyCmdConnectorListener l : listeners) {
			if (l == from || (uri.getTarget() != null && !uri.getTarget().equals(l.getCmdClassName()))) {
				continue;
			}
			byte[] r = l.onHandler(fromtarget, uri.getCmd(), body);
			if (r != null) {
				reply = r;
			}
		}
		return reply;
	}

	/** Hands the command to every listener but the sender. */
	public void broadcastCmd(SkyCmdConnectorListener from, SkyCmdURI uri, byte[] body) {
		String fromtarget = from == null ? "" : from.getCmdClassName();
		for (SkyCmdConnectorListener l : listeners) {
			if (l != from) {
				l.onHandler(fromtarget, uri.getCmd(), body);
			}
		}
	}
}
