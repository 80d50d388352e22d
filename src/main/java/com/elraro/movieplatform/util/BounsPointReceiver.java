/*
 * Handles the bonus-point add broadcast by decoding the award result from the intent and, for this
 * app's two award tags, updating the current user's entries in the preferences that BonusPointUtil
 * reads. A first-visit award marks the first run done and starts the day count at 1 from today. A
 * seven-day award restarts the count at 1 from today.
 */
package com.elraro.movieplatform.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.user.api.SkyUserApi;
import com.elraro.user.api.bonuspoint.BonusPointAddResult;
import com.elraro.user.data.UserInfo;

public class BounsPointReceiver extends BroadcastReceiver {
	
	private Context mContext;
	private SkyUserApi userApi;
	private UserInfo userInfo ;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		String action = intent.getAction();
		// Without a listener, userApi keeps its earlier value; with no user info, no preference is
		// written.
		if (SkyContext.getListener() != null) 
			userApi = new SkyUserApi(SkyContext.getListener());
		if (userApi != null)
			userInfo = userApi.getCurUserInfo();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(BonusPointUtil.PREFS_NAME, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		System.out.println("onReceive, action = " + action);
		
		if("com.elraro.user.bonuspoint.add".equals(action)) {
			byte[] data = intent.getByteArrayExtra("bonuspoint-data");
			if(data != null && data.length > 0) {
				BonusPointAddResult addRes = SkyObjectByteSerialzie.toObject(data, BonusPointAddResult.class);
				System.out.println("add res = " 
						+ SkyJSONUtil.getInstance().compile(addRes));		
				if(addRes != null) {
					System.out.println("add info = " + addRes.itemInfo);
					// Tags other than the two checked below leave the preferences unchanged.
					String tag = addRes.itemInfo.itemTag;
					if(tag.equals(BonusPointUtil.FIRST_MOVIE_OPEN)) {
						//设置首次运行配置信息
						if (userInfo != null) {
							editor.putBoolean(BonusPointUtil.FIRST_RUN + userInfo.userId, false);
							editor.putLong(BonusPointUtil.START_TIME + userInfo.userId, BonusPointUtil.getDayBegin());
							editor.putInt(BonusPointUtil.START_TIEMS + userInfo.userId, 1);
							editor.commit();
						}
					}//end if
					else if(tag.equals(BonusPointUtil.RUNNING_ENTER_MOVIE_CENTER)) {
						if (userInfo != null) {
							editor.putLong(BonusPointUtil.START_TIME + userInfo.userId, BonusPointUtil.getDayBegin());
							editor.putInt(BonusPointUtil.START_TIEMS + userInfo.userId, 1);
							editor.commit();
						}
					}
				}
			}
		}
	}//end onReceive
	
	
}
