/*
 * Holds HTTP settings shared by report requests: two three-entry timeout tables, a user-agent
 * string built once at class load, and a helper that adds the guid, platform and newplatform query
 * parameters. buildUrl only appends and never rewrites parameters that are already present.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.SdkConfigHelper;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpUrls
{
  private static String userAgent;
  /**
   * Parallel to readTimeouts, with three entries each. The later entries are the larger ones.
   */
  public static final int[] connectTimeouts = { 3000, 3000, 6000 };

  public static final int[] readTimeouts = { 6000, 6000, 9000 };
  public static String defaultUserAgent;

  // Appends guid, platform and newplatform parameters when missing.
  public static String buildUrl(String url)
  {
    // Null or empty input is returned unchanged.
    if (!TextUtils.isEmpty(url)) {
      StringBuilder builder = new StringBuilder(url);
      if (!url.contains("?"))
        builder.append("?");
      if (!url.contains("guid=")) {
        // If UTF-8 encoding throws, the "&guid=" prefix has already been appended and the value is
        // left empty.
        try {
          builder.append("&guid=").append(URLEncoder.encode(SdkConfigHelper.getGuid(), "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
          LogUtil.logException("HttpHelper", e);
        }
      }
      // The platform parameter is matched at a parameter boundary, so "newplatform" alone
      // does not skip it.
      if (!url.contains("?platform=") && !url.contains("&platform=")) {
        builder.append("&platform=").append("10303");
      }
      // Any occurrence of "newplatform" anywhere in the URL suppresses this parameter.
      if (!url.contains("newplatform")) {
        builder.append("&newplatform=").append("10303");
      }
      url = builder.toString();
    }
    return url;
  }

  /**
   * Builds the agent from the app version, the Android release and the device model, then copies
   * it into the public defaultUserAgent.
   */
  static
  {
    userAgent = "qqlive4Android/" + SdkConfigHelper.getAppVersion() + "  Dalvik (Android " + Build.VERSION.RELEASE + ";" + Build.MODEL + ")";

    defaultUserAgent = userAgent;
  }
}
