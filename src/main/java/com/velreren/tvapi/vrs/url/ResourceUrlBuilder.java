/*
 * Builds resource URLs from a format template. A template without m=%s or deviceId=%s is formatted
 * directly with the caller's parameters. Any other template is filled with the device id, "1",
 * "1.0" and the user id, and each parameter is then appended as its own resourceId query
 * parameter.
 */
package com.velreren.tvapi.vrs.url;

import com.velreren.tvapi.ApiBase;
import com.velreren.tvapi.tv2.TvApiClient;
import com.velreren.tvapi.vrs.request.DeviceInfo;

import java.util.List;

public final class ResourceUrlBuilder extends ApiBase
{

  private String url = null;

  public ResourceUrlBuilder(final String url)
  {
    this.url = url;
  }

  @Override
  public final String buildUrl(final String... params)
  {
    if ((!url.contains("m=%s")) && (!url.contains("deviceId=%s"))) return (null!=params && params.length>0) ? formatUrl(url, params) : url;
    else
    {
      TvApiClient.instance();
      TvApiClient.instance();

      if ((null != params) && (params.length > 0))
      {
        String tmpResourceId = "";
        // For example, params a and b append &resourceId=a&resourceId=b after the formatted
        // template.
        for (int i = 0; i < params.length; i++) { tmpResourceId = tmpResourceId + "&resourceId=" + params[i];}
        return formatUrl(url, new String[] { DeviceInfo.instance().getDeviceId(), "1", "1.0", TvApiClient.instance().getUid() }) + tmpResourceId;
      }
      else return formatUrl(url, new String[] { DeviceInfo.instance().getDeviceId(), "1", "1.0", TvApiClient.instance().getUid() });
    }
  }

  @Override
  public final List<String> extraUrls() { return null; }
}
