// Stand-in for the download proxy's component factory: this build has no P2P component, so there is no manager.
package com.tencent.httpproxy.api;

public class FactoryManager {
    public static IComponentManager getComponentManager() {
        return null;
    }
}
