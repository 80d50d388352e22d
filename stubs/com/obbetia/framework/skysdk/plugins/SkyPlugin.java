// Stand-in for the TV platform SDK's plugin base class (platform SDK not available).
package com.obbetia.framework.skysdk.plugins;

/** A plugin class has a public no-argument constructor. */
public abstract class SkyPlugin {
	public abstract String getName();

	public abstract String getVersion();
}
