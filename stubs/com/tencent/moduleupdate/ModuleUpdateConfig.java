// Stand-in for the module-update SDK's config; this build updates no modules, so the server config is not used.
package com.tencent.moduleupdate;

public class ModuleUpdateConfig {
    public static void setServerConfig(String config) {
    }
}
