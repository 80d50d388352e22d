// Stand-in for the ad SDK's settings: which kind of app hosts it (this one is a TV app).
package com.tencent.ads.utility;

public class AdSetting {
    public enum APP {
        TV
    }

    public static APP CURRENT_APP = APP.TV;
}
