// Stand-in for the vendor's TV API library: a membership keep-alive reply (the envelope only).
package com.velreren.tvapi.vrs.result;

import com.velreren.video.api.ApiResult;

public class ApiResultKeepaliveInterval extends ApiResult {
}
