/*
 * Bridge object for WebView JavaScript that shows a short toast with the page's text and forwards
 * an exit request; exit does nothing until setExitListener has supplied a listener.
 */
package com.mirono.adsdk.core.view;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JavaScriptInterface {

	public Context mContext=null;
	private ExitListener exitListener=null;
	
	public JavaScriptInterface(Context c) {
		mContext=c;
	}
	
	@JavascriptInterface
	public void showToast(String msg){
		Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
	}
	
	@JavascriptInterface
	public void exit(){
		if(exitListener!=null){
			exitListener.onExit();
		}
	}
	
	public void setExitListener(ExitListener l){
		exitListener=l;
	}
	
	public interface ExitListener{
		public void onExit();
	}
	
}
