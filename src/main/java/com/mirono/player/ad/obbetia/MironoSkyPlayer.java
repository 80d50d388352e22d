/*
 * Subclass of SkyMediaPlayer whose public playback calls go to the Mirono ad SDK's operation
 * handler instead of the base player. The anonymous IMironoAdPlayer gives the SDK the base
 * player's own behavior through the su_ helpers, which call super. init must be called first: it
 * registers that adapter with the SDK singleton and stores the handler, which every override below
 * uses. A source arrives as XML text through loadMironoSrc. The SDK later calls originalPrepare,
 * which extracts play_url and loads it into the base player. createMironoPlayerListener supplies a
 * MironoSkyPlayerListener so the ad module sees player events before the app's listener.
 */
package com.mirono.player.ad.obbetia;

import android.content.Context;

import com.elraro.framework.player.kernel.SkyMediaPlayer;
import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.mirono.adsdk.core.MironoAdSDK;
import com.mirono.adsdk.core.interf.IAdUIController;
import com.mirono.adsdk.core.interf.IMironoAdEventListener;
import com.mirono.adsdk.core.interf.IMironoAdOperationHandler;
import com.mirono.adsdk.core.interf.IMironoAdPlayer;
import com.mirono.adsdk.core.model.PlayInfo;
import com.mirono.adsdk.core.util.Lg;
import com.mirono.adsdk.core.v140.parser.ParserFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 创维播放器适配VooleAdSDK的示例
 * 此例只作为示例参考,MironoAdSDK和厂商平台的播放器的合作方式不完全相同.
 * */
public class MironoSkyPlayer extends SkyMediaPlayer{

	/**
	 * Null until init; every overridden playback method dereferences it.
	 */
	private IMironoAdOperationHandler m_IMironoAdOperationHandler;//加载网络视频和广告等操作
	
	/**
	 * Each original* method goes through a su_ helper that calls super, because calling the
	 * overrides here would send the request back into the handler instead of the base player.
	 */
	private IMironoAdPlayer mMironoAdPlayer=new IMironoAdPlayer<SkyAbstractPlayerListener>() {

		@Override
		public boolean isAutoPushCurrentPosition() {
			//sky播放器不主动推送当前播放时间,由VooleAdSDK的广告模块主动获取
			return false;
		}

		@Override
		public void originalSeek(int position) {
			su_originalSeek(position);
		}

		@Override
		public void originalStop() {
			su_originalStop();
		}

		@Override
		public void originalInit(Context context,SkyAbstractPlayerListener venderListener) {
			su_originalInit(context,venderListener);
		}

		@Override
		public SkyAbstractPlayerListener createMironoPlayerListener(IMironoAdEventListener adEventListener, SkyAbstractPlayerListener venderListener) {
			return new MironoSkyPlayerListener(adEventListener, venderListener);
		}

		@Override
		public void originalPrepare(String mirono_xml_playinfo) {
			su_originalPrepare(mirono_xml_playinfo);
		}

		@Override
		public void originalStart() {
			su_originalStart();
		}

		@Override
		public void originalPause() {
			su_originalPause();
		}

		@Override
		public int originalGetDuration() {
			return su_originalGetDuration();
		}

		@Override
		public int originalGetCurrentPosition() {
			return su_originalGetCurrentPosition();
		}
	};
	
	public void init(Context context, IAdUIController adUIController,SkyAbstractPlayerListener originalListener){
		MironoAdSDK.getInstance().init(context, mMironoAdPlayer, adUIController, originalListener);
		m_IMironoAdOperationHandler=MironoAdSDK.getInstance().getVoolAdOperationHandler();
	}
	
	public boolean onKeyDown(int keyCode) {
		return m_IMironoAdOperationHandler.onKeyDown(keyCode);
	}
	
	public void loadMironoSrc(String src) {
		Lg.d("loadMironoSrc/"+src);
		m_IMironoAdOperationHandler.onPrepare(src);
	}

	/**
	 * Millisecond start position overload, passed straight to the handler.
	 */
	public void start(int msec) {
		Lg.i("MironoSkyPlayer/onStart/position/"+msec);
		m_IMironoAdOperationHandler.onStart(msec);
	}
	
	@Override
	public int getCurrentPosition() {
		return m_IMironoAdOperationHandler.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return m_IMironoAdOperationHandler.getDuration();
	}

	@Override
	public void seek(int position) {
		m_IMironoAdOperationHandler.onSeek(position);
	}

	@Override
	public void start() {
		Lg.i("MironoSkyPlayer/onStart/");
		m_IMironoAdOperationHandler.onStart();
	}

	/**
	 * Releases the SDK singleton after stopping and returns true whatever the handler did.
	 */
	@Override
	public boolean stop() {
		m_IMironoAdOperationHandler.onStop();
		MironoAdSDK.getInstance().release();
		return true;
	}

	@Override
	public void pause() {
		// isPlaying comes from the base player, so pause reaches the handler only while it reports
		// playing.
		if(isPlaying()){
			m_IMironoAdOperationHandler.onPause();
		}else{
			Lg.w("you called pause, but the player is not playing now, do nothing !");
		}
	}

	@Override
	public void load(String url) {
		// URLs passed here are always ignored. Sources go through loadMironoSrc, and the SDK then
		// calls originalPrepare.
		Lg.e("Error: the method do nothing now, please call loadMironoXmlSrc(String xmlSrc) !");
	}
	
	/**
	 * The SDK is released before the base player, and the base player's result is returned.
	 */
	@Override
	public boolean release() {
		MironoAdSDK.getInstance().release();
		return super.release();
	}

	/*
	 * 原始播放器功能
	 * 
	 * 以su_为前缀
	 * */
	private void su_originalSeek(int position){
		super.seek(position);
	}
	
	private void su_originalStop(){
		super.stop();
	}
	
	private void su_originalInit(Context context,SkyAbstractPlayerListener venderListener){
		// Resolves to the two-argument init inherited from SkyMediaPlayer, not the three-argument
		// SDK init above.
		init(context, venderListener);
	}
	
	private void su_originalStart(){
		super.start();
		Lg.i("su_originalStart/start/");
	}
	
	private void su_originalPause(){
		super.pause();
	}
	
	private void su_originalPrepare(String mirono_xml_playinfo){
		//解析voolexml中地址
		PlayInfo playinfo=(PlayInfo) ParserFactory.generateParser(PlayInfo.class).parse(mirono_xml_playinfo);
		// The URL goes through super.load because this class's load ignores its argument; a null
		// parse result or an empty play_url is only logged.
		if(playinfo!=null && playinfo.play_url!=null && playinfo.play_url.length()>0){
			Lg.i("su_originalPrepare/play_url/"+playinfo.play_url);
			//加载视频
			super.load(playinfo.play_url);
		}else{
			Lg.e("su_originalPrepare/the xmlSrc is invalid/"+mirono_xml_playinfo);
		}
	}
	
	private int su_originalGetDuration(){
		return super.getDuration();
	}
	
	private int su_originalGetCurrentPosition(){
		return super.getCurrentPosition();
	}
	
	//从classpath资源读取voole xml
	private String getMironoXml(){
		// Reads "guangao.txt" from the class loader as one string.
		StringBuffer sb=new StringBuffer();
		InputStream is=this.getClass().getClassLoader().getResourceAsStream("guangao.txt");
		BufferedReader br=new BufferedReader(new InputStreamReader(is));
		String line=null;
		try {
			while((line=br.readLine())!=null){
				// Lines are trimmed and joined with no separator, so "<a>" followed by "  <b/>"
				// becomes "<a><b/>".
				sb.append(line.trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return sb.toString();
	}
	
}
