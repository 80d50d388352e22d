/*
 * Shows a payment web page, either the VIP page or the page for buying a single content item, and
 * relays the page's JavaScript callbacks to one static OnChargeStatusListener. initSdk reads the
 * intent extras and the stored account, and buildBaseUrl composes the page URL from those fields
 * and from screen and device values in the base class. createJsBridge supplies QQLiveTVImpl, whose
 * methods the page calls. The pay callbacks set paid and a result code before finishing. finish
 * reports OnChargeFail with the current resultCode whenever paid is false, so the listener must be
 * registered before the activity can end.
 */
package com.tencent.ktcp.vipsdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity  extends WebBaseActivity  
{
	//QQVIP相关
	public final static String OPEN_APP_ID = "YOUR_OPEN_APP_ID";

	public static final String INTENT_PARAM_KEY_CHARGE_TYPE = "charge_type";
	public static final String INTENT_PARAM_KEY_CHARGE_MONTH = "charge_month";
	public static final String INTENT_PARAM_KEY_CID = "cid";
	public static final String INTENT_PARAM_KEY_IS_NEEDLOGINSTATUS = "isNeedLoginStatus";

	//充值SDK唯一回调接口
	private static OnChargeStatusListener chargeStatusListener;

	private String contentId;
	String openId;

	/**
	 * Default base URL and query. buildBaseUrl replaces both with values from UrlConstants before
	 * use.
	 */
	private String baseUrl = "https://portal.example/i-tvbin/tpl?proj=newpay&page="; 
	private String appQuery = "&appver=1&bid=31001&appid=" + OPEN_APP_ID;

	private String vipPage = "vip";
	private String payPage = "pay";
	
	/**
	 * Built from the defaults when the object is constructed, then rebuilt in buildBaseUrl.
	 */
	private String vipUrl = baseUrl + vipPage + appQuery;
	private String payUrl = baseUrl + payPage + appQuery;

	/**
	 * Set only by onPay, onBuy and onBuyWithTicket, and checked by finish to decide whether to
	 * report failure.
	 */
	private Boolean paid = false;
	/**
	 * Kept as an enum ordinal because the intent extra is an int.
	 */
	private int chargeType = ChargeType.CHARGE_OPEN_VIP.ordinal();
	private int chargeMonth = CHARGE_MONTH.CHARGE_MONTH_THREE.ordinal();		
	/**
	 * Set in initSdk from chargeMonth and sent as the n parameter of the URL.
	 */
	private int monthCount = 12;
	private boolean needLoginStatus = false;
	/**
	 * Set by onlogin. onUrlError finishes on a QR-login page error only after it is set.
	 */
	private boolean loginDone = false;

	//充值SDK的跳转场景
	public enum ChargeType 
	{
		CHARGE_OPEN_VIP,
		CHARGE_OPEN_PAY,
		CHARGE_OPEN_WITH_TICKET,			
	}
	
	public enum CHARGE_MONTH
	{
		CHARGE_MONTH_ONE,
		CHARGE_MONTH_THREE,	
		CHARGE_MONTH_TWELVE,
	}

	/**
	 * Reported by finish when nothing changes it. Other values are 116 for an empty nick, 118 for
	 * onPay and onBuy, 119 for a ticket purchase and 202 from the pay-status check.
	 */
	int resultCode = 114;

	//接入SDK的应用根据不同场景实现该接口的回调函数
	public interface OnChargeStatusListener
	{
		void OnChargeSuccess(int resultCode, ChargeOrder chargeOrder);	//充值成功
		void OnChargeFail(int resultCode);			//充值失败
		void OnTry();			//返回试看
	}
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			//从保存的状态恢复时直接关闭
			finish();
		}
		enabled = false;
	}

   
	@Override
	protected void onResume() 
	{
		super.onResume();
	}  

	@Override
	protected void initSdk()
	{
		Intent intent = getIntent();
		
		//获取场景值,默认为开通VIP场景
		chargeType = intent.getIntExtra(INTENT_PARAM_KEY_CHARGE_TYPE, ChargeType.CHARGE_OPEN_VIP.ordinal());
		
		//获取支付月份
		chargeMonth = intent.getIntExtra(INTENT_PARAM_KEY_CHARGE_MONTH, CHARGE_MONTH.CHARGE_MONTH_THREE.ordinal());		

		//获取cid
		contentId = intent.getStringExtra(INTENT_PARAM_KEY_CID);	
	
		//获取是否需要登录态状态
		needLoginStatus = intent.getBooleanExtra(INTENT_PARAM_KEY_IS_NEEDLOGINSTATUS, false);

		//获取月数，默认是3个月
		if (chargeMonth == CHARGE_MONTH.CHARGE_MONTH_ONE.ordinal()) 
		{
			// Ordinal 0 gives 1 month and 1 gives 3 months. Any other value, such as 2 or an
			// out-of-range extra, gives 12.
			monthCount = 1;
		}
		else if (chargeMonth == CHARGE_MONTH.CHARGE_MONTH_THREE.ordinal()) 
		{
			monthCount = 3;								
		}
		else 
		{
			monthCount = 12;		
		}	

		//获取账户信息
		AccountBaseInfo accountBaseInfo = AccountManager.getInstance(appContext).getAccountInfo();
		// With no stored account, openId stays null and pendingData keeps its earlier value.
		if (null != accountBaseInfo) 
		{
			pendingData = accountBaseInfo.accessToken;
			openId = accountBaseInfo.openId;
		}
	}
	
	@Override
	protected String buildBaseUrl()
	{
		// The domain and app id are read again on each build, so the defaults set on the fields
		// never reach the page.
		baseUrl = UrlConstants.server("https://"+UrlConstants.getDomain()) +"/i-tvbin/tpl?proj=newpay&page="; 
		
		appQuery = "&appver=1&bid=31001&appid=" + UrlConstants.getAppId();
		
		vipUrl = baseUrl + vipPage + appQuery;
		payUrl = baseUrl + payPage + appQuery;
		
		//拼开通VIP的页面地址
		String makeUrl = vipUrl;
		// A type matching none of the three values keeps vipUrl. For example, ordinal 1 with cid
		// "abc" and 3 months gives payUrl + "&cid=abc&tvid=<guid>&n=3&width=..&height=..".
		if (chargeType == ChargeType.CHARGE_OPEN_VIP.ordinal())
		{
			makeUrl = vipUrl;				
		}
		//购买单集
		else if (chargeType == ChargeType.CHARGE_OPEN_PAY.ordinal() || chargeType == ChargeType.CHARGE_OPEN_WITH_TICKET.ordinal())
		{
			makeUrl = payUrl + "&cid=" + contentId;
		}
		//设置tvid
		makeUrl = makeUrl + "&tvid=" + deviceGuid;				
		//设置支付月数
		makeUrl = makeUrl + "&n=" + monthCount;	

		makeUrl = makeUrl + "&width=" + screenWidth;	
		makeUrl = makeUrl + "&height=" + screenHeight;            

		LogUtil.info("ChargeActivity", "makeUrl: " + makeUrl);
		return makeUrl;
	}	

	@Override
	protected Object createJsBridge()
	{
		return new QQLiveTVImpl();
	}	

	
	public class QQLiveTVImpl 
	{
		private QQLiveTVImpl() 
		{}

		@JavascriptInterface
		public void onlogin(String nick, String face, String openid, String token, int loginMode, String thirdAccountId, String thirdAccountName) 
		{
			// An empty nick sets 116 and finishes, so finish reports OnChargeFail(116).
			if(TextUtils.isEmpty(nick))	{
				LogUtil.error("ChargeActivity", "------------------onlogin, nick is EMPTY!!!");
				resultCode = 116;
				finish();
			}
				
			// Keeps the token for onPay's vip info request.
			pendingData = token;

			// If the activity is already finishing, for example after the empty-nick branch, the
			// account is not saved and no requests are sent.
			if(!ChargeActivity.this.isFinishing())
			{
				AccountBaseInfo accountBaseInfo = new AccountBaseInfo();
				accountBaseInfo.isExpired = "0";
				accountBaseInfo.timestamp = System.currentTimeMillis();
				accountBaseInfo.openId = openid;
				accountBaseInfo.accessToken = token;
				accountBaseInfo.nick = nick;
				accountBaseInfo.face = face;
				accountBaseInfo.thirdAccountId = thirdAccountId;
				accountBaseInfo.thirdAccountName = thirdAccountName;
				
				//每次登录获取一次会员信息、卡券信息
				TencentVideoVipMgr.sendVipInfoRequset(token, openid);
				TencentVideoVipMgr.sendTicketInfoRequset(token, openid);
				
				AccountManager.getInstance(appContext).saveAccountInfo(accountBaseInfo);			
			}
			else
			{
				LogUtil.info("ChargeActivity", "login activity finished.onlogin.openid="+openid);
			}	
			//为支付页面添加登录完成标识
			loginDone = true;
		}
		
		@JavascriptInterface
		public void log(String message)
		{
			logMessage(message);
		}
		
		@JavascriptInterface
		public void onRegist(String token) 
		{
			LogUtil.debug("ChargeActivity", "onRegist: ");
		}
		
		@JavascriptInterface
		public void onPay(String openid, int month) 
		{
			LogUtil.debug("ChargeActivity", "onPay: openID = " + openid + ", month = " + month);

			// paid is set before finish so that finish does not also report failure. The listener
			// gets 118 and an order holding the month the page sent.
			paid = true;
			resultCode = 118;
			ChargeOrder order = new ChargeOrder();
			order.orderMonth = month;

			//支付完成后延时执行的任务
			Timer timer = new Timer();
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
				}
			}, 800L);

			//调会员信息接口
			TencentVideoVipMgr.sendVipInfoRequset(pendingData, openId);
			
			StatReporter.reportChargePaySucceed("activity_page", pageUrl);  
			chargeStatusListener.OnChargeSuccess(resultCode, order);
			finish();
		}

		@JavascriptInterface
		public void onBuy(String openid, String cid) 
		{
			LogUtil.debug("ChargeActivity", "onBuy: openID = " + openid + ", cid = " + cid);
			
			paid = true;
			resultCode = 118;
			ChargeOrder order = new ChargeOrder();
			
			// Reports the contentId from the intent, not the cid argument.
			StatReporter.reportCoverSucceed("activity_page", contentId);  
			chargeStatusListener.OnChargeSuccess(resultCode, order);

			finish();
		}


		@JavascriptInterface
		public void onBuyWithTicket(String openid, String cid)
		{
			LogUtil.debug("ChargeActivity", "onBuyWithTicket: openID = " + openid + ", cid = " + cid);

			// Same order of steps as onBuy, but with result code 119 and a ticket-info request
			// instead of a vip request.
			paid = true;
			resultCode = 119;
			ChargeOrder order = new ChargeOrder();
			
			//调卡券维护接口
			TencentVideoVipMgr.sendTicketInfoRequset(pendingData,openid);
			
			StatReporter.reportCoverWithCardSucceed("activity_page", contentId);
			chargeStatusListener.OnChargeSuccess(resultCode, order);

			finish();			
		}		

		@JavascriptInterface
		public String getUserInfo()
		{
			AccountBaseInfo accountBaseInfo;
			JSONObject jsonObject = new JSONObject();
			// If login status was not asked for, or the login has expired, the result is state 1
			// even when an account is stored. Otherwise the stored account's nick, face, openid
			// and access_token are returned with state 0.
			if (!needLoginStatus || TencentVideoVipMgr.isLoginExpired(appContext))
			{
				try 
				{
					jsonObject.put("msg", "未登录");
					jsonObject.put("state", 1);
				} 
				catch (JSONException e) 
				{
					LogUtil.error("ChargeActivity", "json exception: " + e.toString());
				}	
			}
			else
			{				
				accountBaseInfo = AccountManager.getInstance(appContext).getAccountInfo();
				try 
				{
					jsonObject.put("nick", accountBaseInfo.nick);
					jsonObject.put("face", accountBaseInfo.face);
					jsonObject.put("openid", accountBaseInfo.openId);
					jsonObject.put("access_token", accountBaseInfo.accessToken);
					jsonObject.put("state", 0);
				} catch (JSONException e)
				{
					Log.e("ChargeActivity","json exception: " + e.toString());
				}
			}
			String result = jsonObject.toString();
			LogUtil.info("ChargeActivity", "getUserInfo: " + result);

			return result;
		}

		@JavascriptInterface
		public void Try()
		{
			LogUtil.debug("ChargeActivity", "Try");
			// finish runs after OnTry with paid still false, so the listener also gets
			// OnChargeFail(resultCode).
			chargeStatusListener.OnTry();
			finish();
		}

		@JavascriptInterface
		public void cancel()
		{
			LogUtil.debug("ChargeActivity", "cancel");
			// Closing reports OnChargeFail with the current resultCode, 114 unless a callback
			// changed it.
			finish();
		}

		@JavascriptInterface
		public void showLoading()
		{
			LogUtil.debug("ChargeActivity", "showLoading");
			postHideError();
		}

		@JavascriptInterface
		public void hideLoading()
		{
			LogUtil.debug("ChargeActivity", "hideLoading");
			postShowError();
		}

	}	
	
	@Override
	protected void onUrlLoaded(String url)
	{
		if (TextUtils.isEmpty(url))
		{
			return;
		}		
	}
	
	@Override
	protected void onUrlError(String url)
	{
		// Finishes only when login has completed and the failing URL contains the QR-login page
		// marker. Other errors leave the page open.
		if (loginDone && null != url 
				&& url.indexOf(UrlConstants.LOGIN_QRCODE_PAGE) != -1)
		{
			finish();
		}

	}
	
	@Override
	public void finish()
	{
		// Every exit without a purchase, including cancel, back and restore, reaches the listener
		// once through here.
		if(! paid)
		{
			chargeStatusListener.OnChargeFail(resultCode);
		}
		super.finish();
	}
	
	@Override
	protected boolean interceptBack()
	{
		// Finishes and returns true when uaParams contains the ticket page marker or "page=error".
		// Otherwise it returns false and does nothing.
		boolean isIntercepted = false;
		if (null != uaParams)
		{
			if (uaParams.indexOf(UrlConstants.PAY_WITH_TICKET_PAGE) != -1 || uaParams.indexOf("page=error") != -1)
			{
				LogUtil.debug("ChargeActivity", "onBackPressedEvent: TICKET or ERROR page!");
				finish();
				isIntercepted = true;
			}
		}
		return isIntercepted;
	}
	
	//注册充值回调接口
	public static void setChargeStatusListener(OnChargeStatusListener listener)
	{
		// Static, so one listener serves every instance, and each call replaces the last.
		chargeStatusListener = listener;
	}

}
