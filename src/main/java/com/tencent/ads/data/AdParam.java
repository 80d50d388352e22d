/*
 * Gathers the parameter names and fixed values used to build ad requests, held as string
 * constants. Most values are compile-time finals. Three of them (FROM_VALUE, PLATFORM_VALUE and
 * AD_TYPE_LOADING_VALUE) are left non-final and are filled in by a static block that checks
 * AdSetting.CURRENT_APP. The choice is made once, when the class is first initialized.
 */
package com.tencent.ads.data;

import com.tencent.ads.utility.AdSetting;

/**
 * 广告参数
 */
public final class AdParam {
	
	
	/**
	 * Each constant here is a parameter name. Constants ending in _VALUE hold a value to pair with
	 * a name. For example, TY "ty" goes with TY_VALUE "web".
	 */
	public static final String PF = "pf";
	public static final String L = "l";
	public static final String V = "v";
	public static final String PU = "pu";
	public static final String QQ = "qq";
	public static final String T = "t";
	public static final String CKEY = "cKey";

	/**
	 * This letter code for the pause ad type sits next to AD_TYPE_POSTROLL_VALUE "WH" and the
	 * loading code set in the static block.
	 */
	public static final String Ad_TYPE_PAUSE_VALUE = "WZ";
	
	public static final String TIMESTAMP = "timestamp";
	public static final String CID = "cid";
	public static final String VID = "vid";
	public static final String COVERID = "coverid";
	public static final String RESOLUTION = "resolution";
	public static final String OADID = "oadid";
	public static final String DURA = "dura";
	public static final String STEP = "step";
	public static final String CHID = "chid";
	public static final String TY = "ty";
	
	/**
	 * 终端标识
	 */
	public static final String DEVICE = "device";
	/**
	 * 广告请求接口版本号
	 */
	public static final String APPVER = "appVer";
	/**
	 * 加密版本号
	 */
	public static final String ENCRYPTVER = "encryptVer";
	
	/**
	 * 输出数据格式
	 */
	public static final String OTYPE = "otype";
	
	/**
	 * 广告初始渠道
	 */
	public static final String FROM = "from";
	
	/**
	 * 分发的adaptor
	 */
	public static final String ADAPTOR = "adaptor";
	
	/**
	 * 广告请求id
	 */
	public static final String REQUEST_ID = "requestid";
	
	// ====================以上是广告请求通用参数==========================
	
	/**
	 * openudid (userid)
	 */
	public static final String OPENUDID = "openudid";
	
	/**
	 * 终端标识 tv
	 */
	public static final String PLATFORM = "platform";
	
	/**
	 * 广告位定向
	 */
	public static final String BRANDS = "brands";
	
	public static final String TPID = "tpid";
	
	/**
	 * 清晰度
	 */
	public static final String DEFN = "defn";
	
	
	/**
	 * 应用类型 ad_type
	 */
	public static final String AD_TYPE = "ad_type";
	
	/**
	 * adtype
	 */
	public static final String ADTYPE = "adtype";
	
	/**
	 * 是否片花
	 */
	public static final String CLIP = "clip";
	
	public static final String MID = "mid";
	
	/**
	 * This value is not final and gets no initializer. It is set in the static block below, and
	 * because it is public, other code may overwrite it afterwards.
	 */
	public static String FROM_VALUE;
	
	public static final String TARGET = "target";
	
	/**
	 * Like FROM_VALUE, this is filled by the static block: "10303" by default, or "10603" for the
	 * TV app.
	 */
	public static String PLATFORM_VALUE;
	
	/**
	 * 是否预加载
	 */
	public static final String PRELOAD = "preload";
	
	public static final String ACTID = "actid";
	
	/**
	 * 上报actid 页面
	 */
	public static final String ACTID_TYPE_PAGE = "16001";
	
	/**
	 * 上报actid 直接下载
	 */
	public static final String ACTID_TYPE_DOWNLOAD_NORMAL = "10185";
	
	/**
	 * 上报actid 下载并弹出toast提示
	 */
	public static final String ACTID_TYPE_DOWNLOAD_TOAST = "10184";
	
	/**
	 * 上报actid 应用宝下载
	 */
	public static final String ACTID_TYPE_DOWNLOAD_YYB = "10183";
	
	/**
	 * ad_type loading
	 */
	public static String AD_TYPE_LOADING_VALUE;
	
	/**
	 * The post-roll letter code. The numeric ADTYPE_POSTROLL_VALUE "3" below is a separate
	 * constant.
	 */
	public static final String AD_TYPE_POSTROLL_VALUE = "WH";
	
	public static final String APPNAME = "appname";
	public static final String SPEED = "speed";
	public static final String LCOUNT = "lcount";
	public static final String VIDS = "vids";
	public static final String LIVE = "live";
	public static final String TY_VALUE = "web";
	public static final String PRELOAD_VALUE = "1";
	public static final String CLIP_VALUE = "1";
	/**
	 * The adtype key takes three numeric values defined here: "0", "1" for pause, and "3" for
	 * post-roll.
	 */
	public static final String ADTYPE_VALUE = "0";
	public static final String ADTYPE_PAUSE_VALUE = "1";
	public static final String ADTYPE_POSTROLL_VALUE = "3";
	/**
	 * This has the same text as ENCRYPTVER_VALUE, "1.0", but the two are separate constants, so
	 * either can change without the other.
	 */
	public static final String APPVER_VALUE = "1.0";
	public static final String OTYPE_VALUE = "xml";
	
	public static final String DTYPE = "dtype";
	
	public static final String APPVERSION = "appversion";
	public static final String ENCRYPTVER_VALUE = "1.0";
	
	/**
	 * 终端唯一标识
	 */
	public static final String ANDROIDID = "androidid";
	/**
	 * 设备型号
	 */
	public static final String HWMODEL = "hwmodel";
	/**
	 * 厂商类型
	 */
	public static final String HWMACHINE = "hwmachine";

	
	/**
	 * mac地址
	 */
	public static final String MACADDRESS = "macaddress";
	/**
	 * 运行商id
	 */
	public static final String SIMOPERATOR = "mobileNetworkCode";
	/**
	 * 系统版本
	 */
	public static final String OSVERSION = "osversion";
	/**
	 * 屏幕分辨率
	 */
	public static final String SCREENSIZE = "screenSize";
	/**
	 * wifi接入点
	 */
	public static final String WIFINAME = "wifiName";
	/**
	 * wifi路由器mac地址
	 */
	public static final String ROUTERMACADDRESS = "routerMacAddress";
	/**
	 * imei
	 */
	public static final String IMEI = "imei";
	/**
	 * 网络状态
	 */
	public static final String NETSTATUS = "netstatus";
	/**
	 * sdk版本
	 */
	public static final String SDKVERSION = "sdkversion";

	/**
	 * 静态块
	 */
	static {

		// These defaults apply to any app other than TV. For example, a non-TV build sends from
		// "5" and platform "10303" and uses the loading code "WL".
		FROM_VALUE = "5";
		PLATFORM_VALUE = "10303";
		AD_TYPE_LOADING_VALUE = "WL";
		// The check runs once, at class initialization. If CURRENT_APP is changed later, these
		// three values stay as they were. For TV they become "7", "10603" and "TL".
		if(AdSetting.CURRENT_APP == AdSetting.APP.TV){
			FROM_VALUE = "7";
			PLATFORM_VALUE = "10603";
			AD_TYPE_LOADING_VALUE = "TL";
		}
	}

}
