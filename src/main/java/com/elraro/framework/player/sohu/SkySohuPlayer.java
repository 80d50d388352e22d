/*
 * Wraps a CalmeLiaPlayer for the framework's player layer. init builds the player and registers
 * this object for its playback and ad callbacks. load, start, pause, seek and stop forward
 * commands to it, and the callbacks are relayed to a SkyAbstractPlayerListener and a
 * SkyCommonListener. init must run before any other call, since every command uses the player and
 * listeners it sets. Display-mode changes go through a main-thread Handler that resizes the player
 * view and sets the SkyBjPlayer window.
 */
package com.elraro.framework.player.sohu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.calmelia.tv.player.interfaces.IAdUIController;
import com.calmelia.tv.player.interfaces.IObbetiaPlayerCallback;
import com.calmelia.tv.player.partner.CalmeLiaPlayer;
import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.kernel.jni.SkyBjPlayer;
import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerError;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerInfo;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerState;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyResolution;

/**
 * Adapter around CalmeLiaPlayer. It forwards its callbacks to the framework listeners and tracks
 * mCurrentState from the calls and callbacks.
 */
public class SkySohuPlayer  implements IObbetiaPlayerCallback ,IAdUIController
{
  private static SkySohuPlayer                   instance;
  private CalmeLiaPlayer                                          player;
  private SkyAbstractPlayerListener                                playerListener;
  private SkyPlayerState                                           mCurrentState     = SkyPlayerState.STATE_IDLE;
  private SkyCommonListener                                        commonListener;
  private SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE   currentMode       = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO;
  /**
   * Lazily creates one shared instance, though the constructor is public, so callers may also
   * build their own.
   */
  public static SkySohuPlayer getInstance()
  {
    if (instance == null)
    {
      instance = new SkySohuPlayer();
    }
    return instance;
  }
  
  public SkySohuPlayer()
  {  
    SkyLogger.d( "ZC" , ">ZC<" + "  this  is  SkySohuPlayer" );
  }

  /**
   * Registers this object as ad UI controller and player callback, so surface, playback and ad
   * events arrive here. Each call creates a new CalmeLiaPlayer.
   */
  public void init( Context context, SkyAbstractPlayerListener listener, SkyCommonListener listener1)
  {
      this.playerListener = listener;
      this.commonListener = listener1;
      player = new CalmeLiaPlayer( context );
      player.setIAdUIController(this);
      player.setPlayerCallback(this);

      // A freshly built player has nothing loaded, so the state goes back to idle.
      mCurrentState = SkyPlayerState.STATE_IDLE;
 }

  public void load(SkyPlayerItem item)
  {
    // With a resolution set, only the definition code is sent and playUrl is not used; for example
    // HD sends 21. With DEFAULT only the url goes to setVideoParam.
    if (item.resolution != SkyResolution.DEFAULT)
    { // 转换为搜狐播放器的清晰度值
      // A resolution not listed in the switch leaves 0 as the code.
      int mDefinition = 0;
      switch ( item.resolution )
      {
      case LD:
        mDefinition = 2;
        break;
      case SD:
        mDefinition = 1;
        break;
      case HD:
        mDefinition = 21;
        break;
      case OD:
        mDefinition = 31;
        break;
      case BD:
        mDefinition = 32;
        break;
      case KD:
        mDefinition = 51;
        break;
      }
      player.setDefinition(mDefinition, 0);
    }
    else
    {
      player.setVideoParam(item.playUrl);
    }
    // The state is set to preparing at once; onPrepared later moves it to prepared.
    mCurrentState = SkyPlayerState.STATE_PREPARING;
  }

  public void start()
  {
      // start calls resume(), so it serves both the first start and resuming after pause.
      player.resume();
      mCurrentState = SkyPlayerState.STATE_PLAYING;
  }

  public void pause()
  {
    player.pause();
    mCurrentState = SkyPlayerState.STATE_PAUSED  ;
  }

  public void seek(int pos)
  {
      // mCurrentState is not changed; the end of the seek arrives through OnSeekCompleteListener.
      player.seekTo(pos);
  }

  public boolean isPlaying()
  {
    return player.isPlaying();
  }

  public int getCurrentPosition()
  {
    return player.getCurrentPosition();
  }

  public int getDuration()
  {
    return player.getDuration();
  }

  public boolean release()
  {
      // Same as stop: the player object is kept, and the result is always true.
      player.stop();
      mCurrentState = SkyPlayerState.STATE_IDLE ;
      return true;
  }
  
  public boolean stop()
  {
      player.stop();
      mCurrentState = SkyPlayerState.STATE_IDLE;
      return true;
  }

  /**
   * The CalmeLiaPlayer itself is the view to place in the layout.
   */
  public View getPlayerView()
  {  
    return player;  
   }

  public int getBufferPercentage()
  {
    // Always 0 here; buffering progress reaches the listener through onBufferingUpdate instead.
    return 0;
  }

  public void setVideoLayout(int width, int height, int top, int left)
  {
      // Has no effect; sizing is done by the display-mode handler.
      return;
  }

  public int getVideoHeight()
  {
    return player.getVideoHeight();
  }

  public int getVideoWidth()
  {
    return player.getVideoWidth();
  }

  public int getDownloadSpeed()
  {
    return player.getDownloadSpeed();
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    SkyLogger.d( "ZC" , ">ZC<" + "  sohu surfaceCreated" );
    // The listener learns readiness from surface creation, not from init.
    playerListener.onInitDone(true);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    SkyLogger.d( "ZC" , ">ZC<" + "  sohu surfaceDestroyed" );
  }

  @Override
  public void onCompletion( SkyBjPlayer arg0 )
  {  
    mCurrentState = SkyPlayerState.STATE_COMPLETED;
    playerListener.onCompletion();
  }

  @Override
  public boolean onError( SkyBjPlayer arg0 , int arg1 , int arg2 )
  {
    mCurrentState = SkyPlayerState.STATE_ERROR;
    // Every error code maps to OPEN_FILE_ERROR.
    playerListener.onError(SkyPlayerError.OPEN_FILE_ERROR);
    return false;
  }

  @Override
  public void onPrepared( SkyBjPlayer arg0 )
  {
    mCurrentState = SkyPlayerState.STATE_PREPARED;
    playerListener.onPrepared();
    // Reapplies the configured display mode each time a video is prepared.
    setDisplayMode(SkyPlayerUtils.getPlayerDisplayMode());
  }
  
  @Override
  public boolean onInfo( SkyBjPlayer arg0 , int arg1 , int arg2 )
  {
    // Only codes 701 and 702 are forwarded, as buffering start and end; all others are ignored.
    switch (arg1)
    {
    case 701:
      SkyLogger.d( "ZC" , ">ZC<" + "   this  is  SkySohuPlayer onBufferStart" );
      playerListener.onInfo(SkyPlayerInfo.BUFFERING_START, "");
      break;
    case 702:
      SkyLogger.d( "ZC" , ">ZC<" + "   this  is  SkySohuPlayer onBufferEnd" );
      playerListener.onInfo(SkyPlayerInfo.BUFFERING_END, "");
      break;
    }
    return false;
  }

  @Override
  public void OnSeekCompleteListener()
  {   
       playerListener.onSeekComplete();
  }

  /**
   * Bound to the main looper so view resizing runs on the UI thread whatever thread calls
   * setDisplayMode. The message content is ignored and currentMode is read when the message is
   * handled, so the last mode set before then wins. Enum values not listed change nothing.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper())
  {
    public void handleMessage(Message msg)
    { 
      switch (currentMode)
      {
      case SKY_CFG_TV_DISPLAY_MODE_16_9:
        player.setDimension_16_9();
        SkyBjPlayer.getPlayer().setWindow(0, 0, 1920, 1080);
        break;
      case SKY_CFG_TV_DISPLAY_MODE_4_3:
        player.setDimension_4_3();
        SkyBjPlayer.getPlayer().setWindow(240, 0, 1680, 1080);
        break;
      case SKY_CFG_TV_DISPLAY_MODE_AUTO:
        player.setDimensionVideoBigest();
        SkyBjPlayer.getPlayer().setWindow(0, 0, 1920, 1080);
        break;

      default:
        break;
      }
      super.handleMessage(msg);
    };
  };

  @Override
  public void adRemainTime(int time)
  {

  }

  @Override
  public void throwableCallBack(Throwable throwable)
  {

  }

  public void setDisplayMode( SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE displayType)
  {
    currentMode = displayType;
    mHandler.sendEmptyMessage(0);
  }

  public SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode()
  {
    return currentMode;
  }

  public SkyPlayerState getPlayerState()
  {
    return mCurrentState;
  }

  @Override
  public void setIsPause( boolean isPause )
  {
    // This and the next two callbacks pass straight to commonListener, which init must have set.
    commonListener.setIsPause(isPause);
  }

  @Override
  public void setIsSeek( boolean isSeek )
  {
    commonListener.setIsSeek(isSeek);
  }

  @Override
  public void setIsStop( boolean isStop )
  {
    commonListener.setIsStop(isStop);
  }

  @Override
  public void onBufferingUpdate( SkyBjPlayer arg0 , int arg1 )
  {
    // The percentage is passed to the listener unchanged.
    playerListener.onBufferingUpdate(arg1);
  }
}
