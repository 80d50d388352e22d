/*
 * Declares what a live source exposes: the current resolution index, lookup of one resolution by
 * index or of the whole list, and resolving an item into a playable one.
 */
package com.elraro.framework.player.module.live.interfaces;

import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerResolution;

import java.util.List;

public interface ISkyLiveOnline
{
  int                                   getCurrentResolutionIndex();
  SkyPlayerResolution                      getPlayerResolution(int index);
  List<SkyPlayerResolution>                getPlayerResolutionList();
  SkyPlayerItem                      getVideoResolverItem(SkyPlayerItem item);
}
