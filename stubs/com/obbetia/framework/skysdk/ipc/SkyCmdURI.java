// Stand-in for the TV platform SDK's command address (platform SDK not available).
package com.obbetia.framework.skysdk.ipc;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A command address is "cmd" (any listener) or "target/cmd", where target is the
 * getCmdClassName() of the listener that shall receive it.
 */
public class SkyCmdURI {
	public static class SkyCmdPathErrorException extends Exception {
		public SkyCmdPathErrorException(String msg) {
			super(msg);
		}
	}

	private final String target;
	private final String cmd;

	public SkyCmdURI(String uri) throws URISyntaxException, SkyCmdPathErrorException {
		String path = new URI(uri).toString();
		int slash = path.lastIndexOf('/');
		String c = path.substring(slash + 1);
		if (c.length() == 0) {
			throw new SkyCmdPathErrorException("no command in " + uri);
		}
		this.target = slash > 0 ? path.substring(0, slash) : null;
		this.cmd = c;
	}

	private SkyCmdURI(String target, String cmd) {
		this.target = target;
		this.cmd = cmd;
	}

	/** An address for every listener. */
	public static SkyCmdURI generalBroadcastCmdUri(String cmd) {
		return new SkyCmdURI(null, cmd);
	}

	public String getTarget() {
		return target;
	}

	public String getCmd() {
		return cmd;
	}

	@Override
	public String toString() {
		return target == null ? cmd : target + "/" + cmd;
	}
}
