/*
 * Turns a push JSON payload into a MessagePacket and adds it through MessageManager.addMessage.
 * Display fields come from the "view" object. The whole "click" object travels as a string extra
 * named "data". Two helpers supply the bitmaps: one downloads the poster over HTTP and the other
 * decodes the icon from resources. Both return null on failure instead of throwing, so a missing
 * image never stops the send. The download blocks, and the receiver calls this from a worker
 * thread.
 */
package com.elraro.movieplatform.msgbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.message.MessageManager;
import com.obbetia.framework.skysdk.message.MessagePacket;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class MsgBoxUtils {

    /**
     * Expects {"id":..., "view":{...}, "click":{...}}. If either "view" or "click" is absent,
     * nothing is sent and nothing is logged. Errors from parseObject propagate to the caller.
     */
    public static void sendMsgToMsgBox(Context pContext,String pushId,String fromPackName,int appNameId,String actionName,int appIconId,String pushMsgJson) {
        JSONObject pushMsgObject = JSONObject.parseObject(pushMsgJson);
        if(pushMsgJson != null) {
            String msgId = pushMsgObject.getString("id");
            JSONObject clickObject = pushMsgObject.getJSONObject("click");
            JSONObject viewObject = pushMsgObject.getJSONObject("view");
      
            if(clickObject != null && viewObject != null) {
                
                // pushId and the package string go into the constructor. setPkgName below receives
                // the app's display name resolved from appNameId.
                MessagePacket msgPacket = new MessagePacket(pushId,fromPackName);
                msgPacket.setMessageID(msgId);
                msgPacket.setPkgName(pContext.getString(appNameId));
                msgPacket.setTitle(viewObject.getString("title"));
                msgPacket.setContent(viewObject.getString("text"));
                // Blocks for the download and yields null when "image" is empty or the fetch
                // fails.
                msgPacket.setPoserImg(getNetWorkBitmap(viewObject.getString("image")));
                msgPacket.setIconImg(getResouceBitmap(pContext, appIconId));
                msgPacket.setValidTime(viewObject.getString("pushTime"));
                msgPacket.setSaveTime(viewObject.getString("closeTime"));
                
                // Defaults to text. A missing "type" or one that names no MessageUIMode constant
                // makes valueOf throw, and the default stays.
                MessagePacket.MessageUIMode msgUiMode = MessagePacket.MessageUIMode.text;
                try {
                    msgUiMode = MessagePacket.MessageUIMode.valueOf(viewObject.getString("type"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                msgPacket.setMode(msgUiMode);
                // Any non-zero value counts as true, so 1 or 2 give true. fastjson's getIntValue
                // returns 0 for a missing key, so an absent field gives false.
                boolean isDeleteAfterClick = viewObject.getIntValue("delAftClick") == 0 ? false: true;
                msgPacket.setDeleteAfterClick(isDeleteAfterClick);
                boolean isShowNotify = viewObject.getIntValue("showNotify") == 0 ? false: true;
                msgPacket.setNotify(isShowNotify);
                msgPacket.setNotifyContent(viewObject.getString("notifyContent"));
                msgPacket.setNotifyTime(viewObject.getIntValue("notifyTime"));
                msgPacket.setIntentType(MessagePacket.IntentType.startservice);
                msgPacket.setIntentAction(actionName);
                HashMap<String , String> extraParam = new HashMap<String, String>();
                // The whole click object is serialized back to JSON text for whoever handles
                // actionName.
                extraParam.put("data", clickObject.toString());
                msgPacket.setExtraParam(extraParam);
          
                // The result code is only logged and is not returned to the caller.
                int result = MessageManager.addMessage(pContext, msgPacket);
                SkyLogger.d(MsgBoxContant.TAG,"sendMsg to messageBox：" + result + "  " + actionName);
            }
        }
      
    }

    
    /**
     * Returns null for an empty URL, on any exception, or when decodeStream cannot decode the
     * body. Connect and read timeouts of 10 s each bound the wait for each phase.
     */
    public static Bitmap getNetWorkBitmap(String urlString) {  
       
        if(TextUtils.isEmpty(urlString)) {
            return null;
        }
        
        Bitmap bitmap = null;  
        try {  
            URL imgUrl = new URL(urlString); 
            if(imgUrl != null) {
                HttpURLConnection urlConn = (HttpURLConnection) imgUrl.openConnection(); 
                urlConn.setDoInput(true); 
                urlConn.setConnectTimeout(10000);
                urlConn.setReadTimeout(10000);
                urlConn.connect(); 
            
                InputStream is = null;
                try {
                    is = urlConn.getInputStream(); 
                    bitmap = BitmapFactory.decodeStream(is); 
                } finally {
                    if(is != null) {
                        is.close(); 
                    }
                
                    if(urlConn != null) {
                        urlConn.disconnect(); 
                    }
                }
            }
        } catch(Exception e) {  
            e.printStackTrace();
        }  
        
        return bitmap;  
    }  
    
    
    /**
     * Returns null if decoding the resource throws.
     */
    public static Bitmap getResouceBitmap(Context mContext, int resId) {
        
        Bitmap bitmap = null;
        try {
             bitmap = BitmapFactory.decodeResource(mContext.getResources(),resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
        
    }
}
