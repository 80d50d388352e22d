/*
 * Implements the loader over the TencentVideoVipMgr SDK for VIP status and movie-to-package
 * lookups, and over CWebService for the product catalog and item lists. initEnv starts the SDK
 * with a device guid read from another package's shared preferences. isLogin then finds the qq
 * entry in the account's external info, primes CWebService with device and session data, and hands
 * the qq credentials to the SDK. SDK calls answer through their own listeners, while CWebService
 * calls run on new threads, so listeners may be called off the caller's thread.
 */
package com.selsarix.vip.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemProperties;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.selsarix.vip.center.data.DefaultData;
import com.selsarix.vip.center.data.ProductData;
import com.selsarix.vip.center.data.ProductItemData;
import com.selsarix.vip.center.data.ResultOjbect;
import com.selsarix.vip.center.webservice.CWebService;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.tencent.ktcp.vipsdk.AccountBaseInfo;
import com.tencent.ktcp.vipsdk.OttVipInfo;
import com.tencent.ktcp.vipsdk.TencentVideoVipMgr;
import com.tencent.ktcp.vipsdk.UrlConstants;
import com.elraro.user.api.SkyUserApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class QQVipLoader extends IVipLoader {
	private static QQVipLoader instance = null;

	/**
	 * Always returns the same instance, so state from one init persists until the next init or
	 * onNewIntent.
	 */
	public static QQVipLoader getInstance() {
		synchronized (QQVipLoader.class) {
			if (instance == null)
				instance = new QQVipLoader();
		}

		return instance;
	}

	private QQVipLoader() {
	}

	@Override
	public void initEnv() {
		// The server environment is set before initSdk. The guid comes from getShareData and falls
		// back to "0" when it cannot be read.
		TencentVideoVipMgr.setServerEnv(UrlConstants.SERVER_ENV.SERVER_ENV_RELEASE);
		TencentVideoVipMgr.initSdk(
				mContext.getApplicationContext(),
				SkyUserApi.getAppId(),
				getShareData(mContext, "box_guid", "0"),
				"0");
	}

	/**
	 * Reads one string from the "autoupgrade_pref" preferences of the com.ktcp.autoupgrade
	 * package. If that package is missing or any step throws, the exception is printed and
	 * sDefaultContent is returned.
	 */
	public static String getShareData(Context context, String sName, String sDefaultContent) {
		String sReturnValue = sDefaultContent;
		try {
			Context otherContext = context.createPackageContext("com.ktcp.autoupgrade", Context.CONTEXT_IGNORE_SECURITY);
			// The two mode constants are distinct bit flags, so adding them gives the same value
			// as OR-ing them.
			SharedPreferences sharedPre =
					otherContext.getSharedPreferences("autoupgrade_pref", Context.MODE_MULTI_PROCESS
							+ Context.MODE_WORLD_READABLE);
			sReturnValue = sharedPre.getString(sName, sDefaultContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sReturnValue;
	}

	/**
	 * Holds the result of the last TencentVideoVipMgr.setAccountInfo call made in isLogin.
	 */
	private boolean isSetQQ = false;
	@Override
	public boolean isLogin() {
		boolean result = false; 

		// external_info is parsed as a JSON list of account maps. Null entries are skipped, and if
		// several entries carry the qq external_flag, the last one wins.
		Map<String, Object> map = userApi.getAccoutInfo(), qqMap = null;
		String token = "";
		if (null != map) {
		    token = userApi.getToken("ACCESS");
		    Log.i("ccapi", ">>obbetia token" + (isEmpty(token) ? "" : "***"));

			Object sub = map.get("external_info");
			if (null != sub) {
				System.out.println("externall info : " + sub);
				List<Map<String, Object>> listMap = SkyJSONUtil.getInstance()
						.parseObject(String.valueOf(sub), new TypeReference<List<Map<String, Object>>>() {
						});

				if (null != listMap && !listMap.isEmpty()) {
					for (Map<String, Object> info : listMap) {
						System.out.println("get external info, sub: " + info);

						if (null != info) {
							if (SkyUserApi.AccountType.qq.toString().equals(info.get("external_flag"))) {
								qqMap = info;
							}
						}
					} 
				}
			} 
		}

		// CWebService is initialised on every call, logged in or not. The MAC has its colons
		// removed, so "aa:bb:cc" becomes "aabbcc", and token stays "" when the account map is
		// null.
		CWebService.initBaseData( 
				SystemProperties.get("third.get.mac").replace(":", ""),
				userApi.getSession(), 
				token,
				mContext
				);

		System.out.println("qq info: " + qqMap);
		if (null == qqMap) {
			userNick = null;
		} else {
			// Login counts only when the entry's "login" value is Boolean true. The isLogin field
			// is only ever set to true here; onNewIntent and token expiry reset it.
			Object obj = qqMap.get("login");

			if(null != obj && (Boolean) obj) {
				// nick, openId and timestamp are dereferenced directly, so the entry must carry
				// them once login is true. timestamp is parsed from its text form as a long.
				userNick = qqMap.get("nick").toString();
				third_openId = qqMap.get("openId").toString();

				AccountBaseInfo accountInfo = new AccountBaseInfo();
				accountInfo.accessToken = (String) qqMap.get("accessToken");
				accountInfo.face = (String) qqMap.get("face");
				accountInfo.isExpired = (String) qqMap.get("isExpired");
				accountInfo.nick = (String) qqMap.get("nick");
				accountInfo.openId = (String) qqMap.get("openId");
				accountInfo.thirdAccountId = (String) qqMap.get("thirdAccountId");
				accountInfo.thirdAccountName = (String) qqMap.get("thirdAccountName");
				accountInfo.timestamp = Long.parseLong(qqMap.get("timestamp").toString());

				isSetQQ = TencentVideoVipMgr.setAccountInfo(mContext, accountInfo);

				System.out.println("qq, open id = " + qqMap.get("openId"));
				System.out.println("qq, access token = " + (qqMap.get("accessToken") != null ? "***" : null));
				System.out.println("qq, is vip = " + qqMap.get("isVip")); 
				System.out.println("qq, nick = " + qqMap.get("nick"));  

				isLogin = true;
				result = true;
			} else {
				userNick = null;
				result = false;
			}
		} 

		return result;
	}

	/**
	 * mId and isRegion are ignored and this delegates to the listener-only overload, so this class
	 * never calls onVipInfoByIdGetSuccess.
	 */
	@Override
	public void getUserVipInfo(String mId, final OnVipByIdListener customerListener, boolean isRegion){
		getUserVipInfo(customerListener);
	}

	@Override
	public void getUserVipInfo(final OnVipInfoListener customerListener) {
		Log.i("ccapi", "getUserVipInfo >>>");
		TencentVideoVipMgr.getOttVipInfo(mContext, "SWCO", DefaultData.qqPlatformCode, new TencentVideoVipMgr.OnOttVipInfoListener() {

			@Override
			public void OnTokenExpired() {
				// Token expiry marks the user logged out, reports error id 2 and then starts the
				// qq login flow through userApi.
				Log.i("ccapi", "getUserVipInfo tokenExpired >>");
				isLogin = false;
				customerListener.onVipInfoGetFailed(2, "QQ登录过期,需要重新续期...");
				
				userApi.loginByType(SkyUserApi.AccountType.qq);
			}

			@Override
			public void OnOttVipInfoGetSuccess(ArrayList<OttVipInfo> vipInfoList) {
				Log.i("ccapi", "getUserVipInfo success >>>");
				List<ProductVipInfo> userVipInfo = new ArrayList<ProductVipInfo>();
				// Each SDK entry becomes one ProductVipInfo: vipBid becomes the pid string, and
				// endTime, in seconds, is multiplied by 1000 as a long before formatting as
				// yyyy-MM-dd in the device's default time zone.
				for (OttVipInfo v : vipInfoList) {
					Log.i("ccapi", "getUserVipInfo >>>" + v.isVip + ">>" + v.endTime + ">>" + v.vipBid);
					ProductVipInfo p = new ProductVipInfo();
					p.pid = "" + v.vipBid;
					p.isVip = v.isVip;

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					p.due = sdf.format(new Date(v.endTime * 1000l));
					userVipInfo.add(p);
				}

				customerListener.onVipInfoGetSuccess(userVipInfo);
			}

			@Override
			public void OnOttVipInfoGetFail(int errorCode) {
				Log.i("ccapi", "getUserVipInfo failed >>" + errorCode);
				
				// SDK error 125 maps to error id 0 with a re-login message, 124 maps to id 1 with
				// a network message, and every other code maps to id 2.
				if (125 == errorCode) {
					customerListener.onVipInfoGetFailed(0, "获取VIP信息失败,请在系统设置中重新登录帐号.");
				} else if (124 == errorCode) {
					customerListener.onVipInfoGetFailed(1, "网络异常,获取用户权益失败.");
				} else {
					customerListener.onVipInfoGetFailed(2, "接口异常,获取用户权益失败.");
				}
			}
		});
	}

	@Override
	public void getAllProductPackage(final OnPackagesListener customerListener) {
		new Thread() {
			@Override
			public void run() {
				ResultOjbect<ProductData> data = null;

				try {
					data = CWebService.getProdut(getSourceType());

					if (data != null)
						Log.i("ccapi", data.code + ">>>");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Unlike QiyiVipLoader, data.code is not checked here; any non-null response with
				// non-null data counts as success.
				if (data == null || data.data == null) {
					customerListener.onPackagesGetFailed(0, "");
				} else {
					customerListener.onPackagesGetSuccess(data.data.sources);
				}
			}
		}.start();
	}

	@Override
	public void getPackagesById(final String productId, String company, final onPackagesByIdListener customerListener) {
		Log.i("ccapi", "--- QQ getPackagesById ---- " + productId);

		// The SDK resolves productId to numeric package ids. company is unused, and source_id is
		// always reported as 0.
		TencentVideoVipMgr.getOttIdByCid(mContext, "SWCO", DefaultData.qqPlatformCode, productId, 
				new TencentVideoVipMgr.OnVideoOttIdListener() {
			@Override
			public void OnVideoOttIdGetSuccess(int[] ids) {
				Log.i("ccapi", "--- QQ OnVideoOttIdGetSuccess ---- ");
				// Ids become decimal strings, so {12, 7} gives {"12", "7"}; an empty array yields
				// an empty success.
				String[] sources = new String[ids.length];
				for(int i = 0; i < ids.length; i++) {
					sources[i] = "" + ids[i];
				}
				customerListener.onPackagesListGetSuccess(sources, 0);
			}

			@Override
			public void OnVideoOttIdGetFail(int errorCode) {
				Log.i("ccapi", "--- QQ OnVideoOttIdGetFail ---- ");

				customerListener.onPackagesListGetFailed(0, "获取产品包ID失败.");
			}
		});
	}

	@Override
	public void showLogin() {
		userApi.loginByType(SkyUserApi.AccountType.qq);
	}

	@Override
	public void getProductItemsByPid(final String productId, final int source_id, final String company_list, final OnProductItemListener onProductItemsGetListener) {
		new Thread() {
			@Override
			public void run() {
				ResultOjbect<ProductItemData> items = null;

				try {
					// Uses the movieId field captured by init rather than a parameter, so it is
					// null after onNewIntent until init runs again.
					items = CWebService.getProductItemList(movieId,
							source_id, productId, company_list);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (items == null) {
					onProductItemsGetListener
							.onProductItemsGetFailed(0, "获取二级产品包页面失败");
				} else {
					// Any non-null response counts as success, regardless of code. The background
					// is "" when the response has no data.
					onProductItemsGetListener
							.onProductItemsGetSuccess(items, items.data != null ? items.data.background_image : "");
				}
			}
		}.start();
	}

	@Override
	public String getSourceType() {
		// This key selects the catalog requested through CWebService.getProdut.
		return "tencent";
	}
}
