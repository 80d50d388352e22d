/*
 * Answers member-status requests with a VIP yes/no broadcast. onStartCommand starts a MyThread2
 * worker for each matching intent. The worker logs the account in through getLginInfo, which waits
 * for the SkyUserApi created in onCmdConnectorInit. It then checks VIP status through the Tencent
 * VIP SDK for "qq" or through CWebService's product list for "iqiyi". The result is sent as a
 * "com.obbetia.movie.memberBroad" broadcast with a boolean isVip extra. The remaining SkyService
 * callbacks return null or do nothing.
 */
package com.obbetia.movie.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.SystemProperties;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.selsarix.vip.center.QQVipLoader;
import com.selsarix.vip.center.data.DefaultData;
import com.selsarix.vip.center.data.ProductData;
import com.selsarix.vip.center.data.ResultOjbect;
import com.selsarix.vip.center.webservice.CWebService;
import com.obbetia.framework.skysdk.ipc.SkyService;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.tencent.ktcp.vipsdk.AccountBaseInfo;
import com.tencent.ktcp.vipsdk.OttVipInfo;
import com.tencent.ktcp.vipsdk.TencentVideoVipMgr;
import com.tencent.ktcp.vipsdk.UrlConstants;
import com.elraro.user.api.SkyUserApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MovieService extends SkyService {

	/**
	 * Holds the latest worker; it is read and replaced only in onStartCommand.
	 */
	private MyThread2 curThread = null;
	/**
	 * volatile because onCmdConnectorInit sets it while worker threads poll it in getLginInfo.
	 */
	private volatile SkyUserApi skyUserApi;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null
				&& intent.getAction().equals("com.obbetia.movie.memberservice")) {
			
			Log.i("ccapi", "service come,url_type >>"
					+ intent.getStringExtra("url_type"));
			// Interrupts the previous worker and drops the reference before starting a new one.
			if (curThread != null) {
				curThread.interrupt();
				curThread = null;
			}
			curThread = new MyThread2(intent.getStringExtra("token"),
					intent.getStringExtra("url_type"));

			curThread.start();

		}
		return super.onStartCommand(intent, flags, startId);
	}


	/**
	 * Polls every 20 ms until onCmdConnectorInit has created skyUserApi; synchronized, so
	 * concurrent workers run this one at a time. For "iqiyi" it returns true exactly when the
	 * account info has an external_info entry. For "qq" it returns true only when it finds a
	 * logged-in qq external account and both Tencent SDK init and setAccountInfo succeed.
	 */
	private synchronized boolean getLginInfo(String url_type) throws Exception {
		while (skyUserApi == null) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.i("ccapi", "SkyUserApi init success");

		
		Map<String, Object> qqinfo = null;
		boolean installQQ = false;
		Map<String, Object> moreinfo = skyUserApi.getAccoutInfo();
		if (moreinfo != null) {
			// The token is fetched only to log whether it is present.
			String token = skyUserApi.getToken("ACCESS");
			Log.i("ccapi", ">>obbetia token" + (token == null ? "null" : "***"));
			Object info = moreinfo.get("external_info");
			if (info != null) {
				
				if("iqiyi".equals(url_type)){
					return true;
				}
				System.out.println("externall info : " + (info == null ? "null" : "***"));
				List<Map<String, Object>> infos = SkyJSONUtil.getInstance()
						.parseObject(
								String.valueOf(info),
								new TypeReference<List<Map<String, Object>>>() {
								});
				// If several entries carry the qq flag, the last one wins.
				if (infos != null && !infos.isEmpty()) {
					for (Map<String, Object> sub : infos) {
						System.out.println("get external info, sub: " + (sub == null ? "null" : sub.get("external_flag")));
						if (sub != null
								&& SkyUserApi.AccountType.qq
										.toString()
										.equals(sub.get("external_flag"))) {

							qqinfo = sub;

						}
					}
				}
			}
			else{
				if("iqiyi".equals(url_type)){
					return false;
				}
			}
		}
		
		System.out.println("qq info: " + (qqinfo == null ? "null" : "***"));
		if (qqinfo != null) {
			Object login = qqinfo
					.get("login");
			// login must be a Boolean. timestamp is parsed from its string form, so a missing or
			// non-numeric value throws, and run then broadcasts isVip false.
			if (login != null && (Boolean) login) {
				String accessToken = (String) qqinfo
						.get("accessToken");
				String face = (String) qqinfo
						.get("face");
				String isExpired = (String) qqinfo
						.get("isExpired");
				String nick = (String) qqinfo
						.get("nick");
				String openId = (String) qqinfo
						.get("openId");
				String thirdAccountId = (String) qqinfo
						.get("thirdAccountId");
				String thirdAccountName = (String) qqinfo
						.get("thirdAccountName");
				Long timestamp = Long
						.parseLong(qqinfo
								.get("timestamp")
								.toString());

				AccountBaseInfo info = new AccountBaseInfo();
				info.accessToken = accessToken;
				info.face = face;
				info.isExpired = isExpired;
				info.nick = nick;
				info.openId = openId;
				info.thirdAccountId = thirdAccountId;
				info.thirdAccountName = thirdAccountName;
				info.timestamp = timestamp;
				// 需要设置为发布版，用户区分是开发版还是发布版
				TencentVideoVipMgr
						.setServerEnv(UrlConstants.SERVER_ENV.SERVER_ENV_RELEASE);

				// The SDK is initialised on every check with the stored box_guid (empty default)
				// before the account is set; failure of either step leaves the result false.
				if (TencentVideoVipMgr.initSdk(getApplicationContext(),
						SkyUserApi.getAppId(), QQVipLoader.getShareData(this,
								"box_guid", ""), "0")) {
					if (TencentVideoVipMgr.setAccountInfo(this, info)) {
						System.out.println("qq, open id = "
								+ qqinfo.get("openId"));
						System.out.println("qq, access token = "
								+ (qqinfo.get("accessToken") == null ? "null" : "***"));
						System.out.println("qq, is vip = " + qqinfo.get("isVip"));
						System.out.println("qq, nick = " + qqinfo.get("nick"));
						
						installQQ = true;
					}
				}
			} else {
				installQQ = false;
			}
		} else {

			installQQ = false;

		}
		return installQQ;
	}

	@Override
	public void onCmdConnectorInit() {
		// Creating the API here releases any worker waiting in getLginInfo.
		skyUserApi = new SkyUserApi(this);
	}

	@Override
	public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
		return null;
	}

	@Override
	public void onResult(String fromtarget, String cmd, byte[] body) {

	}

	@Override
	@Deprecated
	public byte[] requestPause(String fromtarget, String cmd, byte[] body) {
		return null;
	}

	@Override
	@Deprecated
	public byte[] requestResume(String fromtarget, String cmd, byte[] body) {
		return null;
	}

	@Override
	@Deprecated
	public byte[] requestRelease(String fromtarget, String cmd, byte[] body) {
		return null;
	}

	@Override
	@Deprecated
	public byte[] requestStartToVisible(String fromtarget, String cmd,
			byte[] body) {
		return null;
	}

	@Override
	@Deprecated
	public byte[] requestStartToForground(String fromtarget, String cmd,
			byte[] body) {
		return null;
	}

	/**
	 * Carries one request's token and url_type onto a background thread, so the blocking login and
	 * network checks stay off the main thread.
	 */
	class MyThread2 extends Thread {
		private String token;
		private String url_type;

		public MyThread2(String token, String url_type) {
			this.token = token;
			this.url_type = url_type;
		}

		@Override
		public void run() {
			super.run();

			if (token == null) {
				token = "";
			}

			// One reply intent per request, filled with isVip by whichever branch or SDK callback
			// finishes.
			final Intent intent = new Intent(
					"com.obbetia.movie.memberBroad");
			try {
				if (url_type != null && "qq".equals(url_type)) {

					// When login fails, no broadcast is sent for this request.
					if (getLginInfo(url_type)) {

						// 根据腾讯视频vip账号信息获取特定渠道代码的是否是vip信息
						TencentVideoVipMgr.getOttVipInfo(
								MovieService.this,
								"SWCO",
								DefaultData.qqPlatformCode,
								new TencentVideoVipMgr.OnOttVipInfoListener() {

									@Override
									public void OnOttVipInfoGetSuccess(
											ArrayList<OttVipInfo> vipList) {
										boolean isQQVip = false;
										// Any entry with isVip 1 is enough: [0, 1] gives true, and
										// an empty list gives false.
										for (OttVipInfo info : vipList) {
											Log.i("ccapi", vipList.get(0).isVip
													+ ">>"
													+ vipList.get(0).endTime);
											if (info.isVip == 1) {
												isQQVip = true;
												break;
											}
										}
										intent.putExtra("isVip", isQQVip);

										Log.i("ccapi", "is VIP > " + isQQVip);
										sendBroadcast(intent);
										
									}

									@Override
									public void OnOttVipInfoGetFail(int errCode) {
										intent.putExtra("isVip", false);
										Log.i("ccapi", "is VIP > false");
										sendBroadcast(intent);
									}

									@Override
									public void OnTokenExpired() {
										intent.putExtra("isVip", false);
										Log.i("ccapi", "is VIP > false");
										sendBroadcast(intent);

									}

								});
					}

				} else if (url_type != null && "iqiyi".equals(url_type)) {
					
				if(getLginInfo(url_type)){
					
					// Seeds the web service with the device MAC from a system property (colons
					// removed), the session and the access token before the product query.
					CWebService
							.initBaseData(
									SystemProperties.get("third.get.mac")
											.replace(":", ""),
									skyUserApi.getSession(),
									skyUserApi
											.getToken("ACCESS"),
									MovieService.this);
					try {
						ResultOjbect<ProductData> productResult = CWebService
								.getProdut("yinhe");
						// VIP when any product source has valid_type 1; the early return keeps a
						// second, false broadcast from following.
						if (productResult != null && productResult.code == 0) {
							List<ProductData.Product_first> loop = productResult.data.sources;
							for (ProductData.Product_first da : loop) {
								if (da.valid_type == 1) {

									intent.putExtra("isVip", true);

									Log.i("ccapi", "is VIP > true");
									sendBroadcast(intent);

									return;
								}
							}
						}
						intent.putExtra("isVip", false);
						Log.i("ccapi", "is VIP > false");
						sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
						intent.putExtra("isVip", false);
						Log.i("ccapi", "is VIP > false");
						sendBroadcast(intent);
					}
				}
			}

			} catch (Exception e) {
				// Any exception from login or setup, including the timestamp parse, still produces
				// a false reply.
				e.printStackTrace();
				intent.putExtra("isVip", false);
				Log.i("ccapi", "is VIP > false");
				sendBroadcast(intent);
			}
		}
	}

}
