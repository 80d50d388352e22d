// Stand-in for the TV platform SDK's plugin call parameter (platform SDK not available).
package com.obbetia.framework.skysdk.plugins;

import java.util.HashMap;

public class SkyPluginParam extends HashMap<String, Object> {
}
