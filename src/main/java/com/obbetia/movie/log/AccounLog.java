/*
 * Builds small string maps of user-action fields and submits them to SkyServerLogger under the
 * "CC_Video_User" tag, echoing each one to logcat as JSON first. The public methods differ only in
 * the keys they fill and the action name they pass. All but subAccount_pathAction go through
 * sumbitToSkyAction, so they are submitted with the Action log type. subAccount_pathAction instead
 * appends to the shared static pathList and re-submits the whole accumulated path through
 * sumbitLog.
 */
package com.obbetia.movie.log;

import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyServerLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccounLog {
    /**
     * Shared across all callers; each subAccount_pathAction call appends one entry, and the full
     * list is sent every time, so entries accumulate across calls.
     */
    public static List<String> pathList = new ArrayList<String>();
    /**
     * Submits the map as an AppInfo log with 0 as the numeric argument; a null map is echoed to
     * logcat as an empty message.
     */
    private static void sumbitToSkyAPP(Map<String, String> logmessage, String action) {
        Log.d("UserAction", "action = " + action + ";\n message = " + (logmessage == null ? "" : SkyJSONUtil.getInstance().compile(logmessage)));
        SkyServerLogger.submitAppLog(SkyContext.getContext(), "CC_Video_User", SkyServerLogger.LOGTYPE.AppInfo, action, 0, logmessage, false);	
    }

    /**
     * Same as sumbitToSkyAPP but typed Action; it is the path used by every public submit method
     * except subAccount_pathAction.
     */
    private static void sumbitToSkyAction(Map<String, String> logmessage, String action) {
        Log.d("UserAction", "action = " + action + ";\n message = " + (logmessage == null ? "" : SkyJSONUtil.getInstance().compile(logmessage)));
        SkyServerLogger.submitAppLog(SkyContext.getContext(), "CC_Video_User", SkyServerLogger.LOGTYPE.Action, action, 0, logmessage, false);	
    }

    /**
     * PageInfo-typed variant of the same submission, with 0 as the numeric argument.
     */
    private static void sumbitToSkyPageInfo(Map<String, String> logmessage, String action) {
        Log.d("UserAction", "action = " + action + ";\n message = " + (logmessage == null ? "" : SkyJSONUtil.getInstance().compile(logmessage)));
        SkyServerLogger.submitAppLog(SkyContext.getContext(), "CC_Video_User", SkyServerLogger.LOGTYPE.PageInfo, action, 0, logmessage, false);	
    }

    /**
     * Appends an underscore after every entry, so [home, vip] gives "home_vip_" and an empty list
     * gives "". Submits as AppInfo with 2 as the numeric argument, where the other helpers pass 0.
     */
    private static void sumbitLog(List<String> list, String action) {
    	
    	Map<String, String> logmessage = new HashMap<String, String>();
    	StringBuilder path = new StringBuilder();
    	for (String st : list) {
    		path.append(st+"_");
    	}
    	logmessage.put("path", path.toString());
    	
    	Log.d("UserAction", "action = " + action + ";\n message = " + (logmessage == null ? "" : SkyJSONUtil.getInstance().compile(logmessage)));
    	SkyServerLogger.submitAppLog(SkyContext.getContext(), "CC_Video_User", SkyServerLogger.LOGTYPE.AppInfo, action, 2, logmessage, false);
    }
    /**
     * The three longs are sent as decimal strings; dur is taken as given, not computed from stime
     * and etime. The action is named PageTimelong but goes out with the Action type.
     */
    public static void submitPageInfo(long stime,long etime,long dur){
        Map<String,String>map = new HashMap<String, String>();
        map.put("stime", stime+"");
        map.put("etime", etime+"");
        map.put("dur", dur+"");
        sumbitToSkyAction(map, "PageTimelong");
    }
    public static void submitLoginAction(String company){
        Map<String, String> map = new HashMap<String, String>();
        map.put("company",company);
        sumbitToSkyAction(map, "login_action");
    }
    /**
     * Null arguments are stored as null values in the HashMap and passed on unchanged.
     */
    public static void submitMemberAction(String company,String isVip,String isLogin,String userInfo){
        Map<String, String> map = new HashMap<String, String>();
        map.put("company",company);
        map.put("isVip",isVip);
        map.put("isLogin",isLogin);
        map.put("userInfo", userInfo);
        sumbitToSkyAction(map, "member_entrance");
    }
    public static void submitProductItem_clickAction(String entrance,String name,String isVip,String type,String isLogin,String userInfo){
        Map<String, String> map = new HashMap<String, String>();
        map.put("name",name);
        map.put("entrance", entrance);
        map.put("isVip", isVip);
        map.put("isLogin",isLogin);
        map.put("userInfo", userInfo);
        map.put("type", type);
        sumbitToSkyAction(map, "member_item_click");
        
    }
    public static void submitKTAction(String company,String isLogin,String userInfo){
        Map<String, String> map = new HashMap<String, String>();
        map.put("company",company);
        map.put("isLogin",isLogin);
        map.put("userInfo",userInfo);
        
        sumbitToSkyAction(map, "open_member");
    }
    /**
     * Reuses the member_item_click keys, so payType is sent under isVip, payState under isLogin
     * and open_type under type.
     */
    public static void submitPayAction(String entrance,String name,String payType,String payState,String open_type,String userInfo){
        Map<String, String> map = new HashMap<String, String>();
        map.put("name",name);
        map.put("entrance", entrance);
        map.put("isVip", payType);
        map.put("isLogin",payState);
        map.put("userInfo", userInfo);
        map.put("type", open_type);
        sumbitToSkyAction(map, "pay_action");
    }
    public static void submitPlayer_entranceAction(String entrance,String company,String isVip,String isLogin){
        Map<String, String> map = new HashMap<String, String>();
        map.put("entrance",entrance);
        map.put("company",company);
        map.put("isVip",isVip);
        map.put("isLogin", isLogin);
        sumbitToSkyAction(map, "player_entrance");
    }
    public static void submitRenewalAction(String company,String duetime,String userInfo){
        Map<String, String> map = new HashMap<String, String>();
        map.put("duetime",duetime);
        map.put("company", company);
        map.put("userInfo",userInfo);
       
        sumbitToSkyAction(map, "renewal_action");
    }
    /**
     * Appends first, then sends the whole list, so after calls with a, b and c the third
     * submission carries path "a_b_c_".
     */
    public static void subAccount_pathAction(String path){
    	pathList.add(path);
       sumbitLog(pathList, "account_path");
    }

}
