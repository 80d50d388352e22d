/*
 * Abstract live-playback player built on SkyMPlayer. Subclasses supply the EPG list of what is on
 * air, the video frame size, a display mode to set and read back, and the current download speed.
 */
package com.elraro.framework.player.module;

import com.elraro.framework.player.SkyMPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;

import java.util.List;

public abstract class SkyLive extends SkyMPlayer {
    // 获得正在直播的节目频道或列表的EPG
    public abstract List<SkyPlayerItem> getEpgEventList();

    // PlayerView
    public abstract int getVideoHeight();

    public abstract int getVideoWidth();

    // DisplayMode
    public abstract void setDisplayMode(SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE skyCfgTvDisplayModeEnumType);

    public abstract SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode();

    // DownloadSpeed
    public abstract int getDownloadSpeed();

}
