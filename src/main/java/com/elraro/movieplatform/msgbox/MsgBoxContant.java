/*
 * Shared constants for the receiver and the utilities: the broadcast actions and extra keys
 * matched on incoming intents, the log tag, and the action set on outgoing message packets.
 */
package com.elraro.movieplatform.msgbox;

public class MsgBoxContant {

    public static final String MSG_ACTION_NAME = "com.selsarix.msgbox.movieplatform";
    
    public static final String TAG = "msgBoxMV";
    
    public static final String PUSH_ID_ACTION = "com.selsarix.push.BC.REG";
    public static final String PUSH_ID_KEY = "REGID_RESULT_REGID_KEY";
    
    public static final String PUSH_MSG_ACTION = "com.selsarix.push.BC.MSG";
    public static final String PUSH_MSG_KEY = "MSG_RESULT_KEY";
    
}
