/*
 * Maps a status code string to a user-facing message for a failed playback or authentication step,
 * and the message for a known code ends with that code. Any null, empty or unlisted code gets the
 * generic failure message that starts out in info.
 */
package com.elraro.movieplatform.loader.browser;

public class MironoStatusCode {
	/**
	 * Compares the input against each known code in turn with string equality. Values such as
	 * "116", "120" or "01" match no branch and return the default. Several codes share the same
	 * wording, so the code number at the end of the text is what tells them apart.
	 */
	public static String getCodeInfo(String status){
		// This is the default message, returned unchanged when no branch below replaces it.
		String info = "优朋鉴权失败,请稍后重试";
		// Returns early for null or empty input so the equals calls below never run on null.
		if(status == null || status.equals("")){
			return info;
		}
		if(status.equals("1")){
			info = "抱歉,此节目暂时无法观看或已移除,试试其它节目吧. 状态码  1";
		}else if(status.equals("2")){
			info = "抱歉,系统出错啦,请稍后再尝试吧. 状态码  2";
		}else if(status.equals("3")){
			info = "抱歉,网络出错啦,请检查外网连接是否正常后重试. 状态码  3";
		}else if(status.equals("4")){
			info = "抱歉,操作超时啦,请稍后再尝试吧. 状态码  4";
		}else if(status.equals("101")){
			info = "抱歉,服务器出错啦,请试试其它节目吧. 状态码  101";
		}else if(status.equals("102")){
			info = "抱歉,登录认证平台失败,请稍后再尝试吧. 状态码  102";
		}else if(status.equals("103")){
			info = "抱歉,您没有订购该产品,请试试其它节目吧. 状态码  103";
		}else if(status.equals("104")){
			info = "抱歉, 访问http服务器失败. 状态码  104";
		}else if(status.equals("105")){
			info = "抱歉,登录认证平台失败,请稍后重试. 状态码  105";
		}else if(status.equals("106")){
			info = "抱歉,登录认证平台失败,请稍后重试. 状态码  106";
		}else if(status.equals("107")){
			info = "抱歉,无效的终端类型. 状态码  107";
		}else if(status.equals("108")){
			info = "抱歉,用户id分配出错. 状态码  108";
		}else if(status.equals("109")){
			info = "抱歉,注册失败, OEMID与上次注册时不同. 状态码  109";
		}else if(status.equals("110")){
			info = "抱歉,终端不存在. 状态码  110";
		}else if(status.equals("111")){
			info = "抱歉,参数异常. 状态码  111";
		}else if(status.equals("112")){
			info = "抱歉,此节目暂时无法观看,或已移除,请试试其它节目吧. 状态码  112";
		}else if(status.equals("113")){
			info = "抱歉,当前节目不属于您的订购产品,请试试其它节目吧. 状态码  113";
		}else if(status.equals("114")){
			info = "抱歉,余额不足,请您及时充值. 状态码  114";
		}else if(status.equals("115")){
			info = "抱歉,服务器出错啦,请试试其它节目吧. 状态码  115";
		}else if(status.equals("119")){
			info = "抱歉,服务器出错啦,请试试其它节目吧. 状态码  119";
		}else if(status.equals("121")){
			info = "抱歉,服务器出错啦,请试试其它节目吧. 状态码  121";
		}else if(status.equals("123")){
			info = "抱歉,您已被强制下线,请检查账号是否被滥用,如有疑问,请致电客服. 状态码  123";
		}else if(status.equals("256")){
			info = "抱歉,未知错误. 状态码  256";
		}
		return info;
	}
}
