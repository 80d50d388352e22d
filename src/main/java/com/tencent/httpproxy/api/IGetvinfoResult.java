/*
 * Getter-only view of a video-info lookup: success flag and error code, format, download type, XML
 * variants, play URL, duration, pay type, size, CDN id, logo flags and fragment count.
 */
package com.tencent.httpproxy.api;

import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo2;

public abstract interface IGetvinfoResult
{
  public abstract boolean isSuccess();

  public abstract int getErrorCode();

  public abstract int getVideoFormat();

  public abstract int getDownloadType();

  public abstract String getXml();

  public abstract String getPlayURL();

  public abstract int getDuration();

  public abstract int getPaych();

  public abstract long getFileSize();

  public abstract VideoInfo2.QualityFlags getLogoInfo();

  public abstract String getCDNID();

  public abstract String getPlayClipXml();

  public abstract String getPlayClipXmlOnline();

  public abstract String getClipMp4Xml();

  public abstract int getProgType();

  public abstract int getFragmentCount();
}
