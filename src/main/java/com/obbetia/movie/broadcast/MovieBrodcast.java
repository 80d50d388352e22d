/*
 * Relays a member-center broadcast to the app's own member service: when the action matches and a
 * token extra is present, it starts that service in this package, passing the token and url_type
 * extras along.
 */
package com.obbetia.movie.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MovieBrodcast extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		if(receivedIntent !=null && receivedIntent.getAction().equals("com.obbetia.movie.memberBroad.center")){
			String token = receivedIntent.getStringExtra("token");
			if(token!=null){
			
			Log.i("ccapi", "broad come");
			Intent intent = new Intent("com.obbetia.movie.memberservice").setPackage(context.getPackageName());
			intent.putExtra("token", receivedIntent.getStringExtra("token"));
			intent.putExtra("url_type", receivedIntent.getStringExtra("url_type"));
			context.startService(intent);
			}
		}
	}



}
