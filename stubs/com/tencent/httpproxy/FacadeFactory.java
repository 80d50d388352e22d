// Stand-in for the download proxy's facade factory: the only facade is the play-URL one (VodDownloadFacade); no P2P.
package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.vodcgi.VodDownloadFacade;

public class FacadeFactory {
    public static IDownloadFacade getAutoFacade() {
        return VodDownloadFacade.getInstance();
    }

    /**
     * No P2P component, so no P2P test.
     */
    public static P2pTest getP2pTest() {
        return null;
    }

    /**
     * The play-URL facade reads no server config, so there is nothing to hand it.
     */
    public static void setServerConfig(String guid, String config, Context context) {
    }

    public static String getCurrentPlayURL() {
        return getAutoFacade().getCurrentPlayCDNURL();
    }
}
