/*
 * Declares what the download component offers, for use through
 * FactoryManager.getComponentManager(). Callers can initialize it with paths, a guid, a context
 * and user data, and shut it down with deinit. It also provides quality and time-cost reports by
 * int id, cache clearing, server config, questions on P2P and non-P2P availability, version and
 * battery values, and account settings such as vip flag, cookie and open-API values. It is also
 * told when the app moves to the front or back. DownloadConfig.setServerConfig calls
 * setServerConfig with the full JSON string, null and a context.
 */
package com.tencent.httpproxy.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract interface IComponentManager
{
  public abstract int init(String paramString1, String paramString2, String paramString3, Context paramContext, ArrayList<UserDataClass> paramArrayList);

  public abstract String makeRecordID(String paramString1, String paramString2);

  public abstract IQualityReport getQualityReport(int paramInt);

  public abstract ITimecostReport getTimecostReport(int paramInt);

  public abstract void deinit();

  public abstract void setCurrentSelectType(int paramInt);

  public abstract void pushEvent(int paramInt1, int paramInt2);

  public abstract void setUserData(List<UserDataClass> paramList);

  public abstract void clearCache();

  public abstract void setServerConfig(String paramString1, String paramString2, Context paramContext);

  public abstract boolean isExistP2P();

  public abstract boolean isExistNonP2P();

  /**
   * 获取代理版本
   */
  public  abstract String  getCurrentP2PProxyVersion();
  public  abstract String  getCurrentVersion();
  public  abstract int getCurrentBatteryLevel();
  public  abstract void setCurrentBatteryLevel(int level);

  public abstract void setQQIsVip(boolean IsVip);

  public abstract void setCookie(String Cookie);

  public abstract boolean getMPreferP2P();
  
  public abstract int getCkeyVer();
  
  public abstract boolean isDownloadFinishRecord(String filePath);

  public void addStringTypeUserData(String key, String value);

  public void setOpenApi(String appid, String tvKey, String paykey, String jumpUrl);

  public abstract int getDWType();
  
  public abstract void appToFront();
  public abstract void appToBack();
}
