/*
 * Appends timestamped text entries to a log file and reports write or close errors through LogUtil
 * instead of throwing. Each call opens, writes, flushes and closes the file itself, so no handle
 * is kept between calls.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.os.Environment;

import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileLog
{
  /**
   * Default target: a file named sta.log at the root of external storage, resolved once when the
   * class loads.
   */
  protected static final String logFilePath = Environment.getExternalStorageDirectory() + File.separator + "sta.log";

  public static void writeLog(String filePath, String message) {
    String time = SdkConfigHelper.getTimestamp();
    FileWriter writer = null;
    try {
      // The true flag opens the file in append mode, so earlier entries are kept.
      writer = new FileWriter(filePath, true);
      // Each entry is the timestamp, a space, the message, and then a line of equals signs that
      // separates it from the next entry.
      String line = time + " " + message + "\n============================================\n";
      writer.write(line);
      writer.flush();
    } catch (Exception e) {
      LogUtil.log("FileLog.java", 0, 40, "FileLog", "failed to write file," + e.toString());
    } finally {
      // Closing runs even after a failed write, and a failure to close is only logged.
      try {
        if (writer != null)
          writer.close();
      }
      catch (IOException e) {
        LogUtil.log("FileLog.java", 0, 40, "FileLog", e.toString());
      }
    }
  }
}
