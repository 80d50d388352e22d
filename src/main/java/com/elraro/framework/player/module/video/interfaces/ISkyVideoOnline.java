/*
 * Declares what an on-demand video source exposes: buffer percentage, download speed, decoder mode
 * get and set with a success flag, and resolution lookup. It also covers resolving an item into a
 * playable one and two run entry points, one taking a decoder and one taking a type string plus a
 * layout to keep.
 */
package com.elraro.framework.player.module.video.interfaces;

import android.view.ViewGroup;

import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerResolution;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;

import java.util.List;

public interface ISkyVideoOnline
{
  int                                getBufferPercentage();
  int                                getCurrentResolutionIndex();
  SkyPlayerParameter.SkyPlayerDecoder                 getDecoderMode();
  int                                getDownloadSpeed();
  SkyPlayerResolution                      getPlayerResolution(int index);
  List<SkyPlayerResolution>                getPlayerResolutionList();
  SkyPlayerItem               getVideoResolverItem(SkyPlayerItem item);
  void                                  run(SkyPlayerParameter.SkyPlayerDecoder decoder);
  void                                  run(String type, ViewGroup keepLayout);
  boolean                               setDecoderMode(SkyPlayerParameter.SkyPlayerDecoder decoder);
}
