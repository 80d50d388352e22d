/*
 * Builds a URL by filling a format template with exactly three URL-encoded parameters plus a fixed
 * fourth value, 1,2,7. With any other parameter count, or null, it returns the template
 * unformatted.
 */
package com.velreren.tvapi.vrs.url;

import com.velreren.tvapi.ApiBase;

import java.util.List;

public final class EncodedUrlBuilder extends ApiBase
{

  private String url;

  public EncodedUrlBuilder(final String url)
  {
    this.url = url;
  }

  @Override
  public final String buildUrl(final String... params)
  {
    if ((null != params) && (params.length == 3))
    {
      final String[] args = new String[4];
      for (int i = 0; i < params.length; i++) args[i] = urlEncode(params[i]);
      args[3] = "1,2,7";
      return formatUrl(url, args);
    }
    else return url;
  }

  @Override
  public final List<String> extraUrls() { return null; }
}
