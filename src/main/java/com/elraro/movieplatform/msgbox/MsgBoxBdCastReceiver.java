/*
 * Receives push broadcasts and hands push messages to the message box. A registration broadcast
 * stores the push id in a static field. A message broadcast wraps its JSON payload in a Message
 * and posts it to a Handler. The Handler starts a worker thread that passes the JSON and the
 * stored push id to MsgBoxUtils.sendMsgToMsgBox. The id has to arrive before a message, because
 * the worker thread drops any message while pushId is still empty.
 */
package com.elraro.movieplatform.msgbox;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.movieplatform.R;

public class MsgBoxBdCastReceiver extends BroadcastReceiver {

    
    private static final int APP_NAME_RESID = R.string.app_name;
    private static final int APP_ICON_RESID = R.drawable.ic_launcher;
    
    private static final int PUSH_MSG = 1;
    private static final String PKG_NAME = "com.elraro.movieplatform";
    /**
     * Static, so an id stored by one onReceive call is seen by later calls, even on other receiver
     * instances. It stays null until the first registration broadcast arrives.
     */
    private static String pushId = null;
    
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if(msg != null && PUSH_MSG == msg.what) {
                SkyLogger.d(MsgBoxContant.TAG,"mainHandler get the message");
                if(msg.getData() != null) {
                    String pushMsgJson = msg.getData().getString("data");
                    SkyLogger.d(MsgBoxContant.TAG,"mainHandler get the message:" + pushMsgJson);
                    
                    if(!TextUtils.isEmpty(pushMsgJson)) {
                        // The send includes the blocking poster-image download in MsgBoxUtils, so
                        // it runs on its own thread and not on the handler's thread.
                        new sendMsgBoxThread(pushMsgJson).start();
                    }
                }
            }
        };
        
    };
    
    public class sendMsgBoxThread extends Thread {
        private String jsonMsg;
        
        public sendMsgBoxThread (String jsonMsg) {
            this.jsonMsg = jsonMsg;
        }
        
        @Override
        public void run() {
            // pushId is read when the thread runs, not when the broadcast arrived, so a later
            // registration can still make a queued message go through.
            if(!TextUtils.isEmpty(jsonMsg) && !TextUtils.isEmpty(pushId)) {
                SkyLogger.d(MsgBoxContant.TAG,"msgBoxJson and pushId correct,start sendMsgBoxThread");
                try {
                    MsgBoxUtils.sendMsgToMsgBox(SkyContext.context,pushId,PKG_NAME,APP_NAME_RESID,MsgBoxContant.MSG_ACTION_NAME,APP_ICON_RESID,jsonMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    SkyLogger.d(MsgBoxContant.TAG,"msgBoxJson jsonDecode Error... " + e.getMessage());
                } 
            }else {
                SkyLogger.d(MsgBoxContant.TAG,"get the msgBoxJson or pushId is empty");
            }
        }
        
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        SkyLogger.d(MsgBoxContant.TAG,"MsgBoxBdCastReceiver get the bdCast");
        
        if(intent != null && MsgBoxContant.PUSH_ID_ACTION.equals(intent.getAction())) {
            // A later registration broadcast overwrites the stored id, and one without the extra
            // sets it back to null.
            pushId = intent.getStringExtra(MsgBoxContant.PUSH_ID_KEY);
            SkyLogger.d(MsgBoxContant.TAG,"getPushId from bdCast:[" + pushId + "]");
        }else if(intent != null && MsgBoxContant.PUSH_MSG_ACTION.equals(intent.getAction())) {
            Message msg = new Message();
            msg.what = PUSH_MSG;
            Bundle bundle = new Bundle();
            // Stored under "data", the key that handleMessage reads back.
            bundle.putString("data", intent.getStringExtra(MsgBoxContant.PUSH_MSG_KEY));
            msg.setData(bundle);
            mainHandler.sendMessage(msg);
            SkyLogger.d(MsgBoxContant.TAG,"getPushMsg from bdCast");
        }
        
        
    }

}
