/*
 * Asks the pay-info endpoint whether the user has paid for a content id, sending the token, open
 * id and device details. It then parses the JSON reply. The fields activity, contentId, openId and
 * accessToken must be set before run. When ret is 0 and pay is "1", it sets the activity's
 * resultCode to 202 and finishes it. Because paid stays false, ChargeActivity.finish reports 202
 * through OnChargeFail.
 */
package com.tencent.ktcp.vipsdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

//检查用户支付状态
class ChargeActivity$1
implements Runnable
{
ChargeActivity activity;
private String contentId;
private String openId;
private String accessToken;

ChargeActivity$1(){}

public void run()
{
String payStatusReq = "access_token=" + this.accessToken + "&oauth_consumer_key=" + "YOUR_OPEN_APP_ID" + "&openid=" + this.openId + "&pf=" + "qzone" + "&cid=" + this.contentId + "&Q-UA=" + DeviceInfo.getQua(ChargeActivity.appContext, true) + "&guid=" + DeviceInfo.loadGuid(ChargeActivity.appContext) + "&not_tx_tv=" + UrlConstants.getIsTxTV() + "&licence=cnr&tv_cgi_ver=2.0" + "&Q-AS=" + "IS_AUTO%3D1";

String activationUrl = (UrlConstants.server("https://graph.qq.com") + "/v3/video/get_pay_info?" + payStatusReq);
//只记录地址，不记录包含令牌的参数
Log.d("ChargeActivity", "videoPaystatustUrl :" + activationUrl.substring(0, activationUrl.indexOf('?')));

String cgi_result = DeviceInfo.httpGet(activationUrl);

parsePaystatus(cgi_result);
}

private void parsePaystatus(String cgi)
{
try
{
LogUtil.debug("ChargeActivity", "parseVideoPaystatus: " + cgi);
JSONObject obj = new JSONObject(cgi);
// A non-zero ret only logs. A missing "ret" or "pay" key, or a reply that is not JSON, is caught
// and logged, and the activity is left open.
if (obj.getInt("ret") == 0) {
String paystatus = obj.getString("pay");
if (paystatus.equals("1"))
{
this.activity.resultCode = 202;
this.activity.finish();
}
} else {
LogUtil.debug("ChargeActivity", "parse url fail");
}
} catch (JSONException e) {
LogUtil.debug("ChargeActivity", "JSONException: " + e.getMessage());
}
catch (Exception e)
{
LogUtil.debug("ChargeActivity", "Exception: " + e.getMessage());
}
}
}
