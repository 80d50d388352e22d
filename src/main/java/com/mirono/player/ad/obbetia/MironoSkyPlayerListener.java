/*
 * Wraps the app's player listener so the ad SDK's event listener sees playback events first.
 * Completion and prepared events are deferred: the app callback is packed into a Runnable handed
 * to the SDK listener, which decides when to run it, and it runs at once when there is no SDK
 * listener. Errors and info go to both listeners, with info codes remapped. Buffering progress,
 * init-done and seek-complete go only to the app listener. Either reference may be null.
 */
package com.mirono.player.ad.obbetia;

import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.mirono.adsdk.core.interf.IMironoAdEventListener;

public class MironoSkyPlayerListener implements SkyAbstractPlayerListener {

	IMironoAdEventListener m_IMironoAdEventListener=null;
	SkyAbstractPlayerListener m_skyPlayLinstener=null;
	
	public MironoSkyPlayerListener(IMironoAdEventListener mironoAdEventListener,SkyAbstractPlayerListener skyListener){
		m_IMironoAdEventListener=mironoAdEventListener;
		m_skyPlayLinstener=skyListener;
	}
	
	@Override
	public void onBufferingUpdate(int arg0) {
		if(m_skyPlayLinstener!=null)
			m_skyPlayLinstener.onBufferingUpdate(arg0);
	}

	@Override
	public void onCompletion() {
		// The app's onCompletion runs only when the SDK listener calls this Runnable.
		Runnable appTask=new Runnable() {
			
			@Override
			public void run() {
				if(m_skyPlayLinstener!=null)
					m_skyPlayLinstener.onCompletion();
			}
		};
		if(m_IMironoAdEventListener!=null)
			m_IMironoAdEventListener.onCompletion(appTask);
		else
			appTask.run();
		
	}

	@Override
	public void onError(SkyPlayerParameter.SkyPlayerError arg0) {
		if(m_IMironoAdEventListener!=null){
			// The SDK listener gets the error enum's ordinal as both of its codes.
			m_IMironoAdEventListener.onError(arg0.ordinal(), arg0.ordinal());
		}
		
		if(m_skyPlayLinstener!=null)
			m_skyPlayLinstener.onError(arg0);
	}

	@Override
	public void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String arg1) {
		if(m_IMironoAdEventListener!=null){
			// Buffering start and end become 701 and 702, the android MediaPlayer buffering info
			// codes; other events pass their ordinal, and the second argument is always the
			// ordinal.
			int what=info.ordinal();
			
			//缓冲开始/结束转换为701/702
			if(info.ordinal()==SkyPlayerParameter.SkyPlayerInfo.BUFFERING_START.ordinal()){
				what=701;
			}else if(info.ordinal()==SkyPlayerParameter.SkyPlayerInfo.BUFFERING_END.ordinal()){
				what=702;
			}
			
			m_IMironoAdEventListener.onInfo(what, info.ordinal());
		}
		
		if(m_skyPlayLinstener!=null)
			m_skyPlayLinstener.onInfo(info, arg1);
	}

	@Override
	public void onInitDone(boolean arg0) {
		if(m_skyPlayLinstener!=null)
			m_skyPlayLinstener.onInitDone(arg0);
	}

	@Override
	public void onPrepared() {
		Runnable appTask=new Runnable() {
			
			@Override
			public void run() {
				if(m_skyPlayLinstener!=null)
					m_skyPlayLinstener.onPrepared();
			}
		};
		if(m_IMironoAdEventListener!=null)
			m_IMironoAdEventListener.onPrepared(appTask);
		else
			appTask.run();
		
	}

	@Override
	public void onSeekComplete() {
		if(m_skyPlayLinstener!=null)
			m_skyPlayLinstener.onSeekComplete();
	}

}
