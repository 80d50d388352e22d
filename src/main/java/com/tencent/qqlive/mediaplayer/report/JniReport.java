/*
 * Holds the state of one playback report and mirrors it into a native statistics library through
 * JniStatistic, using short numeric keys. Setters store a Java-side value and, when the library
 * loaded, push it as an int or string key/value or fill a two-element time array from the native
 * clock. Each native call is guarded by the load flag, and most are wrapped to swallow any
 * Throwable, so a missing library makes reporting a silent no-op. Up to 16 comma-joined records
 * can be collected and rendered with getRecordsString, and reset() clears only the Java-side
 * timing fields.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.text.TextUtils;

import com.tencent.qqlive.api.JniStatistic;
import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class JniReport implements Serializable
{
  private static final long serialVersionUID = -4230208944569370501L;
  /**
   * Read once at class initialisation. Every native call below checks this flag, so the library is
   * never retried later.
   */
  private static boolean jniLoaded = JniStatistic.isLoadSucceed();
  private String pageName;
  private int pageType;
  private long timeStamp;
  private long duration;
  private long elapsedTime;
  private long startupTime;
  private long bufferDuration;
  private int videoType;
  private int playerType;
  private int networkType;
  private String videoFormat;
  private String accountId;
  private String deviceId;
  private long totalTime;
  private String videoId;
  private long lastPosition;
  private ArrayList<String> records = new ArrayList();
  /**
   * Each two-element array is filled by JniStatistic.getTimeVal when its paired setter runs, so it
   * records when that setter was called.
   */
  private long[] stageTimes = new long[2];
  private long[] stageCosts = new long[2];
  private long[] pageTimes = new long[2];
  private long[] bufferTimes = new long[2];
  private long[] loadTimes = new long[2];
  private long[] seekTimes = new long[2];
  public Map<Integer, Integer> counters = new HashMap();
  private long[] extraTimes = new long[2];

  // Keeps at most 16 records.
  public void addRecord(int value1, int value2, int value3, int value4, int value5, int value6)
  {
    // Records past the sixteenth are dropped without notice. The stored form of one record is
    // "1,2,3,4,5,6".
    if (this.records.size() < 16)
    {
      String record = String.valueOf(value1) + ',' + value2 + ',' + value3 + ',' + value4 + ',' + value5 + ',' + value6;
      this.records.add(record);
    }
  }

  public static boolean isJniLoaded()
  {
    return jniLoaded;
  }

  /**
   * Stores the name locally even when the native call fails or the library is absent.
   */
  public synchronized void setPageName(String pageName)
  {
    this.pageName = pageName;
    try
	    {
	      if (jniLoaded)
	        setStringKV((short)10, pageName);
	    }
    catch (Throwable ignored)
    {
    }
  }

  public synchronized void setStringKey6(String value)
  {
    // Empty values are never sent, and the stored fields are left untouched.
    if ((jniLoaded) && (!TextUtils.isEmpty(value)))
      setStringKV((short)6, value);
  }

  public synchronized void setStringKey61(String value)
  {
    if ((jniLoaded) && (!TextUtils.isEmpty(value)))
      setStringKV((short)61, value);
  }

  public synchronized void setStringKey34(String value)
  {
    if ((jniLoaded) && (!TextUtils.isEmpty(value)))
      setStringKV((short)34, value);
  }

  public synchronized void setPageType(int pageType)
  {
    this.pageType = pageType;
    if (jniLoaded)
      setIntKV((short)11, pageType);
  }

  public synchronized long getTimeStamp()
  {
    return this.timeStamp;
  }

  /**
   * Returns the internal array itself, so changes by the caller affect this report.
   */
  public synchronized long[] getStageTimes()
  {
    return this.stageTimes;
  }

  /**
   * The timestamp and the stageTimes snapshot are taken together, which pairs the value with the
   * native time of the call.
   */
  public synchronized void setTimeStamp(long timeStamp)
  {
    this.timeStamp = timeStamp;
    try {
      if (jniLoaded)
        fillTimeVal(this.stageTimes);
    } catch (Throwable ignored) {
    }
  }

  public synchronized long[] getStageCosts() {
    return this.stageCosts;
  }

  public synchronized long getTotalTime() {
    return this.totalTime;
  }

  // Joins the records as "[...],[...]".
  public String getRecordsString() {
    StringBuilder builder = new StringBuilder();
    int count = this.records.size();
    for (int i = 0; i < count; i++) {
      if (builder.length() != 0) {
        builder.append(',');
      }
      String record = (String)this.records.get(i);
      builder.append("[").append(record).append("]");
    }

    return builder.toString();
  }

  public void clearRecords()
  {
    if (this.records != null)
      this.records.clear();
  }

  public synchronized long getStartupTime()
  {
    return this.startupTime;
  }

  public synchronized long[] getPageTimes()
  {
    return this.pageTimes;
  }

  public synchronized long getBufferDuration()
  {
    return this.bufferDuration;
  }

  public synchronized long[] getBufferTimes()
  {
    return this.bufferTimes;
  }

  /**
   * As in the other timing setters, the native clock is read into bufferTimes at the moment the
   * duration is set.
   */
  public synchronized void setBufferDuration(long bufferDuration)
  {
    this.bufferDuration = bufferDuration;
    if (jniLoaded)
      fillTimeVal(this.bufferTimes);
  }

  public synchronized void setVideoType(int videoType)
  {
    this.videoType = videoType;
    if (jniLoaded)
      setIntKV((short)211, videoType);
  }

  public synchronized void setStringKey222(String value)
  {
    // An empty value is dropped inside setStringKV.
    if (jniLoaded)
      setStringKV((short)222, value);
  }

  public void setPlayerType(int playerType)
  {
    this.playerType = playerType;
    if (jniLoaded)
      setIntKV((short)213, playerType);
  }

  public void setNetworkType(int networkType)
  {
    this.networkType = networkType;
    if (jniLoaded)
      setIntKV((short)214, networkType);
  }

  public synchronized void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
    if (jniLoaded)
      setStringKV((short)217, deviceId);
  }

  public void setVideoFormat(String videoFormat)
  {
    this.videoFormat = videoFormat;
    if (jniLoaded)
      setStringKV((short)219, videoFormat);
  }

  /**
   * An empty account is stored and sent as "0", so key 218 always receives a value.
   */
  public void setAccountId(String accountId)
  {
    if (TextUtils.isEmpty(accountId))
      this.accountId = "0";
    else {
      this.accountId = accountId;
    }
    LogUtil.log("", 0, 50, "Robin", "this.QQ=" + this.accountId);
    if (jniLoaded)
      setStringKV((short)218, this.accountId);
  }

  public void setCommand(short command)
  {
    try
    {
      if (jniLoaded)
        JniStatistic.setCommand(command);
    }
    catch (Throwable ignored) {
    }
  }

  public long getDuration() {
    return this.duration;
  }

  public long[] getLoadTimes() {
    return this.loadTimes;
  }

  /**
   * Pairs duration with a loadTimes snapshot.
   */
  public void setDuration(long duration) {
    this.duration = duration;
    if (jniLoaded)
      fillTimeVal(this.loadTimes);
  }

  public long getElapsedTime()
  {
    return this.elapsedTime;
  }

  public long[] getSeekTimes() {
    return this.seekTimes;
  }

  /**
   * Pairs elapsedTime with a seekTimes snapshot.
   */
  public void setElapsedTime(long elapsedTime) {
    this.elapsedTime = elapsedTime;
    if (jniLoaded)
      fillTimeVal(this.seekTimes);
  }

  public void setStringKey9(String value) {
    if (jniLoaded)
      setStringKV((short)9, value);
  }

  public synchronized void setVideoId(String videoId)
  {
    // An empty id is ignored, so the previous id stays in place and is not sent again.
    if (!TextUtils.isEmpty(videoId)) {
      this.videoId = videoId;
      if (jniLoaded)
        setStringKV((short)7, videoId);
    }
  }

  // Only positive values are reported.
  public synchronized void setIntKey25(int value) {
    if ((value > 0) && (jniLoaded))
      setIntKV((short)25, value);
  }

  public synchronized long getLastPosition()
  {
    return this.lastPosition;
  }

  public synchronized long[] getExtraTimes() {
    return this.extraTimes;
  }

  /**
   * Zeroes only the Java-side timing fields and their arrays. Records, ids, types and names are
   * kept, and nothing is sent to the native side, which has its own clear().
   */
  public synchronized void reset()
  {
    this.seekTimes[0] = (this.seekTimes[1] = 0L);
    this.elapsedTime = 0L;
    this.lastPosition = 0L;
    this.loadTimes[0] = (this.loadTimes[1] = 0L);
    this.duration = 0L;
    this.timeStamp = 0L;
    this.stageTimes[0] = (this.stageTimes[1] = 0L);
    this.pageTimes[0] = (this.pageTimes[1] = 0L);
    this.startupTime = 0L;
    this.bufferTimes[0] = (this.bufferTimes[1] = 0L);
    this.bufferDuration = 0L;
    this.totalTime = 0L;
    this.stageCosts[0] = (this.stageCosts[1] = 0L);
    this.totalTime = 0L;
    this.extraTimes[0] = (this.extraTimes[1] = 0L);
  }

  public static void clearTimes(long[] times)
  {
    if (times != null)
      Arrays.fill(times, 0L);
  }

  /**
   * Like the other native wrappers, this ignores the call when the library is absent and swallows
   * any Throwable it raises.
   */
  public void setIntKV(short key, int value)
  {
    try
    {
      if (jniLoaded)
        JniStatistic.setIntKV(key, value);
    }
    catch (Throwable ignored) {
    }
  }

  public void setLongKV(short key, long value) {
    try {
      if (jniLoaded)
        JniStatistic.setLongKV(key, value);
    } catch (Throwable ignored) {
    }
  }

  /**
   * Empty or null strings are never passed to the native layer.
   */
  public void setStringKV(short key, String value) {
    try {
      if ((jniLoaded) && (!TextUtils.isEmpty(value)))
        JniStatistic.setStringKV(key, value);
    }
    catch (Throwable ignored)
    {
    }
  }

  public void fillTimeVal(long[] times) {
    try {
      if (jniLoaded)
        JniStatistic.getTimeVal(times);
    }
    catch (Throwable ignored)
    {
    }
  }

  public static void setTimeVal(short key, long value1, long value2) {
    try {
      if (jniLoaded)
        JniStatistic.setTimeVal(key, value1, value2);
    }
    catch (Throwable ignored)
    {
    }
  }

  /**
   * Returns the native result. Gives -1 when the library is not loaded or the native call throws.
   */
  public int report(String data, short key) {
    try {
      if (jniLoaded) {
        return JniStatistic.report(data, key, false, SdkConfigHelper.getReportOption());
      }
      return -1;
    } catch (Throwable ignored) {
    }
    return -1;
  }

  public void clear()
  {
    try
    {
      if (jniLoaded)
        JniStatistic.clear();
    }
    catch (Throwable ignored) {
    }
  }

  public static void setTime(short key) {
    try {
      if (jniLoaded)
        JniStatistic.setTime(key);
    }
    catch (Throwable ignored)
    {
    }
  }
}
