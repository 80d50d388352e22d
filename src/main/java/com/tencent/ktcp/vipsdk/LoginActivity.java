/*
 * Shows a web login page and relays its JavaScript callbacks to one static OnLoginStatusListener.
 * buildBaseUrl composes the page URL from the UrlConstants domain and app id, the device guid, the
 * TV flag and the screen size. createJsBridge supplies QQLiveTVImpl for the page's callbacks. A
 * valid onlogin saves the account and sends a vip info request at once. It repeats the vip
 * request, plus a ticket request, after 800 ms, then reports success and finishes. Failures reach
 * the listener as 131 (empty nick), 132 (activity already finishing) and 133 (back pressed).
 */
package com.tencent.ktcp.vipsdk;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.Timer;
import java.util.TimerTask;

//QQTV登录页面
public class LoginActivity extends WebBaseActivity
{
	/**
	 * Must be set through setLoginStatusListener before the page can call back or the user can
	 * press back.
	 */
	private static OnLoginStatusListener loginStatusListener;

	//QQ手机登录页面
	public static String loginPage = "kukai-login";
	
	/**
	 * Defaults only: buildBaseUrl replaces baseUrl, appQuery and loginUrl before the page loads.
	 */
	private String appQuery = "&appver=1&bid=31001&appid=YOUR_OPEN_APP_ID"; 	
	private String baseUrl = "https://portal.example/i-tvbin/tpl?proj=newpay&page="; 
	
	private String loginUrl = baseUrl + loginPage + appQuery;
  
	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void initSdk()
	{
	}

	@Override
	protected String buildBaseUrl()
	{	
		baseUrl = UrlConstants.server("https://" + UrlConstants.getDomain()) +"/i-tvbin/tpl?proj=kukai&page="; 
		appQuery = "&appver=1&bid=31001&appid=" + UrlConstants.getAppId();
		loginUrl = baseUrl + loginPage + appQuery;
		
		//先获取url，再进行相应的参数拼装
		String makeUrl = loginUrl;
		// The guid is loaded from the device store here, not taken from the base class.
		makeUrl = makeUrl + "&tvid=" + DeviceInfo.loadGuid(appContext);
		//记录是否是对接腾讯自家的盒子
		makeUrl = makeUrl + "&not_tx_tv=" + UrlConstants.getIsTxTV();

		makeUrl = makeUrl + "&width=" + screenWidth;	
		makeUrl = makeUrl + "&height=" + screenHeight;	

		LogUtil.info("LoginActivity", "makeUrl: " + makeUrl);
		
		return makeUrl;
	}	
	
 

	@Override
	public void onBackPressed()
	{
		// Reports 133 only while the activity is not already finishing, then lets the default back
		// handling close it.
		if (!isFinishing())
		{
			loginStatusListener.OnLoginFail(133);
		}
	    super.onBackPressed();
	}	

	public interface OnLoginStatusListener
	{
		public void OnLoginSuccess(AccountBaseInfo accountBaseInfo);
		public void OnRegist();
		public void OnLoginFail(int reasonCode);
	}

	public static void setLoginStatusListener(OnLoginStatusListener listener)
	{
		loginStatusListener = listener;
	}
	
	  
	@Override	
	protected Object createJsBridge()
	{
		return new QQLiveTVImpl();
	}

	@Override
	protected void onUrlLoaded(String url)
	{
	}
  

	public class QQLiveTVImpl {
		private QQLiveTVImpl() {}

		@JavascriptInterface
		public void onlogin(String nick, String face, String openid, String token, int loginMode, String thirdAccountId, String thirdAccountName) 
		{
			LogUtil.info("LoginActivity", "onlogin.face="+face + ", nick = " + nick +", openid = " + openid + ", loginMode = " + loginMode + ", thdAccountName = " + thirdAccountName + ", thdAccountId = " + thirdAccountId);
			
			// An empty nick reports 131 and returns without saving or finishing, so the page stays
			// open.
			if(TextUtils.isEmpty(nick))	{
				LogUtil.error("LoginActivity", "------------------onlogin, nick is EMPTY!!!");
				loginStatusListener.OnLoginFail(131);
				return;
			}
				
			pendingData = token;
			
			// When the activity is already finishing, nothing is saved and the listener gets 132.
			if(!LoginActivity.this.isFinishing())
			{
				final AccountBaseInfo accountBaseInfo = new AccountBaseInfo();
				accountBaseInfo.isExpired = "0";
				accountBaseInfo.timestamp = System.currentTimeMillis();
				accountBaseInfo.openId = openid;
				accountBaseInfo.accessToken = token;
				accountBaseInfo.nick = nick;
				accountBaseInfo.face = face;
				accountBaseInfo.thirdAccountId = thirdAccountId;
				accountBaseInfo.thirdAccountName = thirdAccountName;
				AccountManager.getInstance(appContext).saveAccountInfo(accountBaseInfo);

				// Runs once after 800 ms on the timer's own thread and repeats both requests. It
				// reads pendingData at that moment, then cancels the timer so its thread ends.
				final Timer timer = new Timer();
				timer.schedule(
						new TimerTask()
						{
							public void run() 
							{ 
								TencentVideoVipMgr.sendVipInfoRequset(pendingData, accountBaseInfo.openId);
								TencentVideoVipMgr.sendTicketInfoRequset(pendingData, accountBaseInfo.openId);
								timer.cancel();
							}
						},800);

				// Sent at once with the callback's own token, ahead of the delayed pair.
				TencentVideoVipMgr.sendVipInfoRequset(token, openid);
				// Success is reported before finish. LoginActivity does not override finish, so
				// closing adds no failure report.
				loginStatusListener.OnLoginSuccess(accountBaseInfo);
				finish();				
			}
			else
			{
				LogUtil.info("LoginActivity", "login activity finished.onlogin.openid="+openid);
				loginStatusListener.OnLoginFail(132);
			}
		}

		@JavascriptInterface
		public void onRegist()
		{			
			LogUtil.info("LoginActivity", "onRegist called");
			// The listener gets OnRegist and the page closes; no account is saved.
			loginStatusListener.OnRegist();
			finish();
		}

		@JavascriptInterface
		public void log(String message)
		{
			logMessage(message);
		}
		
		@JavascriptInterface
		public void showLoading()
		{
			LogUtil.debug("LoginActivity", "showLoading");
			postHideError();

		}

		@JavascriptInterface
		public void hideLoading()
		{
			LogUtil.debug("LoginActivity", "hideLoading");
			postShowError();
		}
	}
	

}
