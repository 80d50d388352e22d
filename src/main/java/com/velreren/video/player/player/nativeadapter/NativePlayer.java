/*
 * Wraps one native media player and runs its initialization, preparation, stop and release as
 * tasks on a single executor thread shared by every instance, so slow native calls do not run on
 * the caller's thread. Callers that need the native player ready block in waitForInit on initLock
 * until initRunnable or ReleaseRunnable sets initialized and notifies. The native player reports
 * back through playerHandler, which is the only code that writes currentState, and relays events
 * to the adapter reached through listener. stopRunnable doubles as a monitor: after Stop it waits
 * until an MPS_End callback reaches notifyStop. A watchdog thread reads static timestamps written
 * around each executor task and reports a blocked-player error when one task runs longer than five
 * seconds.
 */
package com.velreren.video.player.player.nativeadapter;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iqiyi.player.nativemediaplayer.ADCallback;
import com.iqiyi.player.nativemediaplayer.AudioTrackLanguage;
import com.iqiyi.player.nativemediaplayer.AudioTrackLanguageType;
import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.CodecType;
import com.iqiyi.player.nativemediaplayer.Environment;
import com.iqiyi.player.nativemediaplayer.IPlayerHandler;
import com.iqiyi.player.nativemediaplayer.MediaPlayerState;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;
import com.iqiyi.player.nativemediaplayer.P2PEnvironment;
import com.iqiyi.player.nativemediaplayer.P2PType;
import com.iqiyi.player.nativemediaplayer.Platform;
import com.iqiyi.player.nativemediaplayer.PlayerInitParam;
import com.iqiyi.player.nativemediaplayer.PlayerState;
import com.iqiyi.player.nativemediaplayer.PlayerType;
import com.iqiyi.player.nativemediaplayer.PumaError;
import com.iqiyi.player.nativemediaplayer.Settings;
import com.iqiyi.player.nativemediaplayer.StreamStatus;
import com.iqiyi.player.nativemediaplayer.UserInfo;
import com.iqiyi.player.nativemediaplayer.VideoInfo;
import com.iqiyi.player.nativemediaplayer.VideoScale;
import com.velreren.tvapi.tv2.TvApiClient;
import com.velreren.tvapi.vrs.result.ApiResultKeepaliveInterval;
import com.velreren.video.player.QiyiVideoPlayer;
import com.velreren.video.player.data.BitStreamDefinitions;
import com.velreren.video.player.data.Definition;
import com.velreren.video.player.error.PumaPlayerError;
import com.velreren.video.player.error.VipCheckError;
import com.velreren.video.player.player.IHybridProfile;
import com.velreren.video.player.player.NativePlayerLock;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.PlayerConfig;
import com.velreren.video.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NativePlayer {
	private static final String LOG_TAG = "Player/Player/NativePlayer";
	/**
	 * Start and end times of the most recent executor task, static because the executor is shared;
	 * a start later than the end means a task is running right now.
	 */
	private static volatile long sRunStartTime;
	private static volatile long sRunEndTime;
	/**
	 * Process-wide record of whether the P2P module is loaded, read and toggled only inside
	 * initRunnable on the executor thread, so load and unload follow the latest profile setting.
	 */
	private static boolean sHasInitHcdnP2P = false;
	/**
	 * Checked and set in the constructor so the native player module is initialized once per
	 * process, before the first NativeMediaPlayer is created.
	 */
	private static boolean sHasInitPlayerModule = false;
	/**
	 * One thread for all instances, so tasks from every player run strictly in submission order,
	 * and a task stuck in native code delays all the ones queued after it.
	 */
	private static ExecutorService sExecutor = Executors
			.newSingleThreadExecutor(new NativePlayerUtils.NamedThreadFactory("NativePlayerExecutor"));
	/**
	 * Names are added in executeAsync and removed in runnableEnd, so the head names the task that
	 * is running or next to run; the watchdog peeks at it to label a block.
	 */
	private static ConcurrentLinkedQueue<String> sRunnableNames = new ConcurrentLinkedQueue<String>();
	/**
	 * Static, so a call to setCheckBlocking on any player turns block checking on or off for every
	 * watchdog; false parks the watchdog loop.
	 */
	private static boolean sShouldCheckBlock = true;

	/**
	 * Render size fitted to the screen by OnVideoRenderAreaChanged; both stay zero until that
	 * callback arrives, and adjustSurfaceSize does nothing while either is zero.
	 */
	int surfaceWidth;
	int surfaceHeight;
	/**
	 * Set by ReleaseRunnable to end the watchdog loop; volatile because the watchdog reads it on
	 * its own thread.
	 */
	private volatile boolean threadExit;
	final String logTag;
	NativeMediaPlayer mediaPlayer;
	/**
	 * Core playback state from OnCorePlayerStateChanged; start uses PS_Paused to choose Resume
	 * over Start.
	 */
	PlayerState playerState;
	/**
	 * Guards initialized; notifyAll on it wakes waitForInit callers after an init attempt, an
	 * already-initialized check or a release.
	 */
	final Object initLock = new Object();
	/**
	 * Last holder given to setDisplay, kept so prepareRunnable can reattach it after stopRunnable
	 * detached the window.
	 */
	private SurfaceHolder surfaceHolder;
	com.velreren.video.player.data.Video currentVideo;
	/**
	 * Video queued by setNextVideo; stop and release clear it before doing anything else.
	 */
	private com.velreren.video.player.data.Video nextVideo;
	/**
	 * Track to apply once a bitstream switch completes; set by switchBitStream, then used and
	 * cleared in OnBitStreamChanged.
	 */
	AudioTrackLanguage audioTrackLanguage;
	NativePlayerAdapter.PlayerListener listener;
	boolean initialized;
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	// 0 idle, 1 initialized, 2 preparing, 3 prepared, 4 ad playing, 5 started, 6 end, 7 completed, -1 error
	int currentState = 0;
	/**
	 * Ensures onStarted(false) and onAdEnd fire once per start; reset when preparing begins and
	 * toggled by ad show callbacks.
	 */
	boolean notifiedStart;
	/**
	 * Makes OnPrepared notify the listener only for the first prepared callback after
	 * MPS_Preparing resets it.
	 */
	boolean notifiedPrepared;
	/**
	 * Error raised while an ad played, held until OnStart reports it through handleLastError;
	 * setCheckBlocking(false) discards it.
	 */
	NativeError lastError;
	/**
	 * Start position for PrepareMovie and the position reported by onSeekEnd after preparing;
	 * OnPrepared sets it back to -1.
	 */
	int seekInPreparing;
	private boolean skipHeadAndTail;
	private Runnable initRunnable;
	private Runnable prepareRunnable;
	/**
	 * Package-visible because notifyStop synchronizes on it and notifies it to release the waiting
	 * stop task.
	 */
	Runnable stopRunnable;
	/**
	 * Posted to the looper of the thread that called release, to free the NativePlayerLock taken
	 * there.
	 */
	private Runnable releaseLockRunnable;
	/**
	 * Created with each player but started only when the profile asks for block checking.
	 */
	private CheckBlockThread checkBlockThread = new CheckBlockThread();
	IHybridProfile profile;

	/**
	 * Builds the environment record for native Initialize from profile values and fixed
	 * identifiers; device_id and cupid_user_id both take the MD5-formatted MAC address.
	 */
	private Environment getEnvironment() {
		Environment environment = new Environment();
		environment.agent_type_for_vip_verify = 28;
		environment.app_version = this.profile.getClientVersion();
		environment.brand = this.profile.getNativePlayerBrand();
		environment.cupid_user_id = this.profile.getMd5FormatMacAddr();
		environment.device_id = this.profile.getMd5FormatMacAddr();
		environment.max_memory_usable_size = this.profile.getMaxMemorySizeForBuffer();
		environment.model_key = this.profile.getVrsUuid();
		environment.os = "android";
		environment.p1_id = 312;
		environment.p2_id = 3121;
		environment.platform = Platform.P_TV;
		environment.user_agent = android.os.Build.MODEL;
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag,
					"getEnvironment: agent_type_for_vip_verify=" + environment.agent_type_for_vip_verify
							+ ", app_version=" + environment.app_version + ", brand=" + environment.brand);
		}
		return environment;
	}

	/**
	 * Builds the initial playback settings; currentVideo is dereferenced, so a video must be set
	 * before initRunnable runs.
	 */
	private Settings getSettings() {
		Settings setting = new Settings();
		setting.adaptive_bitstream = false;
		// A video with no definition falls back to BS_Super; otherwise the definition's bitstream
		// value is mapped to a BitStream.
		Definition definition = this.currentVideo.getDefinition();
		BitStream stream = null;
		if (definition != null) {
			stream = BitStream.getObjectByValue(definition.getBitStreamValue());
		} else {
			stream = BitStream.BS_Super;
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag,
					"chooseStreamType() definition=" + definition + ", return " + stream);
		}
		setting.bitstream = stream;
		setting.skip_titles = this.skipHeadAndTail;
		setting.skip_trailer = this.skipHeadAndTail;
		// getBufferPercent divides by this same 3000, so a full buffer reads as 100 percent;
		// change both together.
		setting.play_buffer = 3000;
		setting.codec_type = this.profile.getDecodeType();
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag,
					"getSettings : adaptive_bitstream=" + setting.adaptive_bitstream + ", bitstream="
							+ setting.bitstream + ", skip_titles=" + setting.skip_titles + ", skip_trailer="
							+ setting.skip_trailer + ", play_buffer=" + setting.play_buffer + ", codec_type="
							+ setting.codec_type + ", audiotrack_lang=" + setting.audiotrack_lang);
		}
		return setting;
	}

	/**
	 * is_login copies is_member, so both come from profile.isLogin(); the debug log masks the
	 * cookie.
	 */
	private UserInfo getUserInfo() {
		UserInfo userInfo = new UserInfo();
		userInfo.is_member = this.profile.isLogin();
		userInfo.is_login = userInfo.is_member;
		userInfo.passport_cookie = this.profile.getCookie();
		userInfo.passport_id = this.profile.getUid();
		userInfo.mem_type = this.profile.getMemberType();
		userInfo.is_heartbeat = this.profile.shouldSendHeartBeat();
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag,
					"getUserInfo: is login=" + userInfo.is_login + ", cookie="
							+ (userInfo.passport_cookie != null ? "***" : null)
							+ ", passport id=" + userInfo.passport_id + ", member type=" + userInfo.mem_type
							+ ",userInfo.is_heartbeat=" + userInfo.is_heartbeat);
		}
		return userInfo;
	}

	/**
	 * Runs when a stop completes, either from stopRunnable when nothing was playing or from the
	 * MPS_End callback.
	 */
	private void notifyStop() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "notifyStop()");
		}
		// notifyAll needs the monitor of stopRunnable; without it the waiting stop task would
		// never wake and the executor would stay blocked.
		synchronized (this.stopRunnable) {
			try {
				this.stopRunnable.notifyAll();
			} catch (IllegalMonitorStateException e) {
				LogUtils.w(this.logTag, "onStateChanged() stop error!", e);
			}
		}
		// A seek target recorded on the adapter during the stop is replayed and cleared before the
		// adapter hears that playback stopped.
		if (this.listener != null) {
			if (this.listener.adapter.seekTargetPos >= 0) {
				this.listener.adapter.seekTo(this.listener.adapter.seekTargetPos);
				this.listener.adapter.resetSeekTarget();
			}
			this.listener.adapter.stopCacheUpdating2();
			this.listener.adapter.onStopped();
		}
	}

	/**
	 * Marks the start of an executor task for the watchdog; the 1 ms sleep keeps the new start
	 * time above the previous task's end time even when that task ended in the same millisecond,
	 * so the start > end test sees this task as running.
	 */
	private void runnableBegin() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "runnableBegin() " + sRunnableNames.toString());
		}
		try {
			Thread.sleep(1);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		sRunStartTime = SystemClock.uptimeMillis();
	}

	/**
	 * Records the end time and removes this task's name, so the watchdog sees end >= start and
	 * stops counting.
	 */
	private void runnableEnd() {
		sRunEndTime = SystemClock.uptimeMillis();
		String runnableName = sRunnableNames.poll();
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "runnableEnd() " + runnableName + " consume "
					+ (sRunEndTime - sRunStartTime));
		}
	}

	/**
	 * Runs only from initRunnable on the executor thread. With external storage mounted it points
	 * the cache at a directory there, creating it if needed, and caps cache files at 2147483648
	 * bytes (2 GiB); otherwise the paths are left unset.
	 */
	private static void initP2PModule() {
		P2PEnvironment envi = new P2PEnvironment();
		envi.max_cache_size = 0;
		envi.type = P2PType.P2PType_HCDN;
		// The environment check decides whether the cache paths are set at all before the native
		// module is initialized.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			envi.local_cache_path = android.os.Environment.getExternalStorageDirectory() + "/" + "iqiyi_p2p"
					+ "/cache/";
			envi.p2p_kernel_path = android.os.Environment.getExternalStorageDirectory() + "/" + "iqiyi_p2p" + "/";
			envi.max_cache_file_size = 2147483648L;
			File file = new File(envi.local_cache_path);
			if (!file.exists()) {
				file.mkdirs();
				LogUtils.d("Player/Player/NativePlayer",
						"initP2PModule: p2p cache dir created:" + envi.local_cache_path);
			}
		} else {
			LogUtils.d("Player/Player/NativePlayer", "initP2PModule: sdcard not found or read only!");
		}
		// The result is only logged; initRunnable marks the module as loaded whether or not this
		// call succeeded.
		if (!NativeMediaPlayer.InitilizeP2PModule(envi)) {
			LogUtils.d("Player/Player/NativePlayer", "initP2PModule: hcdn InitilizeP2PModule Failed!");
		} else {
			LogUtils.d("Player/Player/NativePlayer", "initP2PModule: hcdn InitilizeP2PModule Success!");
		}
	}

	/**
	 * The profile is dereferenced here and in many methods, so it must be non-null even though
	 * initRunnable checks it for null.
	 */
	public NativePlayer(NativePlayerAdapter.PlayerListener listener, IHybridProfile profile) {
		// Loads or unloads the P2P module to match the profile, initializes the native player
		// once, then pushes global flags and hands the surface and pending settings to the
		// adapter.
		this.initRunnable = new Runnable() {
			public final String toString() {
				return "InitRunnable";
			}

			public final void run() {
				runnableBegin();

				// With no profile the P2P module is treated as wanted.
				boolean openHCDN = true;
				if (profile != null) {
					openHCDN = profile.isOpenHCDN();
				}
				if (LogUtils.mIsDebug) {
					LogUtils.d(NativePlayer.LOG_TAG,
							"mInitRunnable: sHasInitHcdnP2PModule=" + sHasInitHcdnP2P + ", isOpenHcdn=" + openHCDN);
				}
				// Loads the module when wanted and not yet loaded, unloads it when loaded but no
				// longer wanted; in other cases nothing changes.
				if (openHCDN) {
					if (!sHasInitHcdnP2P) {
						NativePlayer.initP2PModule();
						sHasInitHcdnP2P = true;
					}
				} else {
					if (sHasInitHcdnP2P) {
						NativeMediaPlayer.UninitilizeP2PModule();
						sHasInitHcdnP2P = false;
					}
				}

				// An already initialized player still notifies, so a waitForInit caller that raced
				// this task wakes up.
				synchronized (NativePlayer.this.initLock) {
					if (LogUtils.mIsDebug) {
						LogUtils.d(NativePlayer.this.logTag,
								"mInitRunnable.run() 1. mInitialized=" + NativePlayer.this.initialized);
					}
					if (NativePlayer.this.initialized) {
						NativePlayer.this.initLock.notifyAll();
						runnableEnd();
						return;
					}
				}
				if (LogUtils.mIsDebug) {
					LogUtils.d(NativePlayer.this.logTag,
							"mInitRunnable.run() 2. mInitialized=" + NativePlayer.this.initialized);
				}
				// Initialize runs outside initLock, so setSkipHeadAndTail and switchBitStream,
				// which take the lock, are not held up by the native call.
				boolean initialized = false;
				if (NativePlayer.this.mediaPlayer != null) {
					initialized = NativePlayer.this.mediaPlayer.Initialize(NativePlayer.this.getEnvironment(),
							NativePlayer.this.getSettings(), NativePlayer.this.getUserInfo(), NativePlayer.this.playerHandler,
							PlayerConfig.getPlayerInitArg());
				}
				// The result is published and waiters are woken even on failure; they then find
				// initialized false.
				synchronized (NativePlayer.this.initLock) {
					if (LogUtils.mIsDebug) {
						LogUtils.d(NativePlayer.this.logTag,
								"mInitRunnable.run() 3. mInitialized=" + NativePlayer.this.initialized
										+ ", initialized=" + initialized);
					}
					NativePlayer.this.initialized = initialized;
					NativePlayer.this.initLock.notifyAll();
				}
				// getSettings is called again only to read the chosen bitstream; a positive
				// bitstream value sets the user-selected flag.
				if (NativePlayer.this.initialized) {
					BitStream bitStreamSetted = null;
					if (NativePlayer.this.getSettings() != null) {
						bitStreamSetted = NativePlayer.this.getSettings().bitstream;
					}
					LogUtils.d(NativePlayer.this.logTag, "mInitRunnable: bitStreamSetted=" + bitStreamSetted);
					NativePlayer.this
							.setUserSelectedBitStreamState(bitStreamSetted != null ? bitStreamSetted.getValue() > 0
									: false);

					boolean overseaFlag = TvApiClient.isOversea();
					LogUtils.d(NativePlayer.this.logTag, "mInitRunnable: overseaFlag=" + overseaFlag);

					String overSeaPuma = NativePlayerUtils.buildPumaState("open_for_oversea",
							overseaFlag ? "1" : "0");
					NativeMediaPlayer.SetPumaState(overSeaPuma);
					LogUtils.d(NativePlayer.this.logTag,
							"mInitRunnable: pumaState, overSeaPuma=" + overSeaPuma);

					// Falls back to "-1" when no profile supplies the dispatch parameter.
					String uuid = "-1";
					if (NativePlayer.this.profile != null) {
						uuid = NativePlayer.this.profile.getCdnDipatchParam();
					}
					overSeaPuma = NativePlayerUtils.buildPumaState("cdn_dispatch_param", uuid);
					NativeMediaPlayer.SetPumaState(overSeaPuma);
					LogUtils.d(NativePlayer.this.logTag,
							"mInitRunnable: pumaState, cdn_dispatch_param=" + overSeaPuma);

					// Under the adapter's lock, the adapter is updated only if it still points at
					// this player, so a replaced player cannot overwrite the newer player's
					// display state.
					if (NativePlayer.this.listener != null) {
						NativePlayerAdapter adapter = NativePlayer.this.listener.adapter;
						if (LogUtils.mIsDebug) {
							LogUtils.d(adapter.tag, "onInitialized()" + adapter.dumpState());
						}
						adapter.lock.lock();
						try {
							// Marks the adapter initialized, applies settings it held back, then
							// attaches the surface and sets its display rectangle after
							// adjustDisplayRect.
							if (adapter.player == NativePlayer.this) {
								adapter.initialized = true;
								adapter.applyPendingSettings();
								if (adapter.surfaceHolder != null && adapter.player != null) {
									adapter.player.setDisplay(adapter.surfaceHolder);
									int[] position = { adapter.displayX, adapter.displayY };
									int[] size = { adapter.displayWidth, adapter.displayHeight };
									adapter.adjustDisplayRect(position, size);
									adapter.player.setDisplayRect(position, size);
								}
							} else {
								LogUtils.w(adapter.tag, "mListener.onInitialized(" + NativePlayer.this + ") mPlayer="
										+ String.valueOf(adapter.player) + " different player!!");
							}
						} finally {
							adapter.lock.unlock();
						}
					}
				} else {
					// A failed Initialize goes through the normal error path: with no ad playing,
					// currentState becomes -1, the listener gets a PumaPlayerError, and no stop is
					// queued because initialized is false.
					NativePlayer.this.playerHandler.OnError(new PumaError(44444, 0, "0"));
				}
				runnableEnd();
			}
		};
		// Prepares currentVideo on the executor thread, skipping the work when there is no native
		// player or video, or the player is already prepared.
		this.prepareRunnable = new Runnable() {
			public final String toString() {
				return "PrepareRunnable";
			}

			public final void run() {
				runnableBegin();
				boolean alreadyPrepared;
				// currentState is read under the instance monitor, matching OnPlayerStateChanged's
				// use of the same monitor.
				synchronized (NativePlayer.this) {
					alreadyPrepared = NativePlayer.this.currentState == 3;
				}
				if (LogUtils.mIsDebug) {
					LogUtils.d(NativePlayer.this.logTag,
							"mPrepareRunnable.run() mInitialized=" + NativePlayer.this.initialized + ", mCurrentState="
									+ NativePlayer.this.currentState + ", mVideo="
									+ String.valueOf(NativePlayer.this.currentVideo));
				}

				// prepareAsync queues initRunnable ahead of this task when needed, so on the
				// single executor thread the init attempt has already finished here.
				if (NativePlayer.this.mediaPlayer != null && NativePlayer.this.currentVideo != null && !alreadyPrepared) {
					NativePlayer.this.waitForInit();
					NativePlayer.this.mediaPlayer.SetSkipTitles(NativePlayer.this.skipHeadAndTail);
					NativePlayer.this.mediaPlayer.SetSkipTrailer(NativePlayer.this.skipHeadAndTail);
					// Reattaches the saved surface when the native player has no window, for
					// example after stopRunnable passed null to setWindow.
					if (NativePlayer.this.mediaPlayer.GetWindow() == null) {
						NativePlayer.this.setWindow(NativePlayer.this.surfaceHolder);
					}
					if (LogUtils.mIsDebug) {
						LogUtils.d(NativePlayer.this.logTag,
								"mPrepareRunnable: mSeekInPreparing=" + NativePlayer.this.seekInPreparing);
					}
					NativePlayer.this.profile.getMd5FormatMacAddr();
					// getMovieParams clamps a negative seekInPreparing to 0, so -1 starts from the
					// beginning.
					NativePlayer.this.mediaPlayer.PrepareMovie(NativePlayer.this.getMovieParams(NativePlayer.this.currentVideo, NativePlayer.this.seekInPreparing));
				}
				runnableEnd();
			}
		};
		// Stops playback and blocks the executor thread until the native player reports MPS_End,
		// so later tasks such as prepare or release only run after the stop has finished.
		this.stopRunnable = new Runnable() {
			// States 0 idle, 1 initialized and 6 end need no native Stop.
			private boolean isIdleOrStopped() {
				return NativePlayer.this.currentState == 0 || 1 == NativePlayer.this.currentState
						|| 6 == NativePlayer.this.currentState;
			}

			public final void run() {
				runnableBegin();
				if (LogUtils.mIsDebug) {
					LogUtils.d(NativePlayer.this.logTag,
							"mStopRunnable.run() mInitialized=" + NativePlayer.this.initialized + ", mCurrentState:"
									+ NativePlayer.this.currentState);
				}
				// Without an initialized native player, nothing plays, so the adapter is told
				// straight away that playback stopped.
				if (NativePlayer.this.mediaPlayer != null && NativePlayer.this.initialized) {
					if (isIdleOrStopped()) {
						NativePlayer.this.notifyStop();
					} else if (NativePlayer.this.mediaPlayer != null) {
						// The surface is cleared and detached before Stop, so no frame is drawn
						// onto a window the caller may be tearing down.
						NativePlayer.this.mediaPlayer.ClearSurface();
						if (LogUtils.mIsDebug) {
							LogUtils.d(NativePlayer.this.logTag, "mStopRunnable.run() 1");
						}
						NativePlayer.this.setWindow(null);
						if (LogUtils.mIsDebug) {
							LogUtils.d(NativePlayer.this.logTag, "mStopRunnable.run() 2");
						}
						// Here this is the stopRunnable object itself, the same monitor notifyStop
						// uses; holding it means an MPS_End callback cannot notify between the
						// state check and wait.
						synchronized (this) {
							NativePlayer.this.mediaPlayer.Stop();
							if (LogUtils.mIsDebug) {
								LogUtils.d(NativePlayer.this.logTag, "mStopRunnable.run() 3");
							}
							// If MPS_End already arrived during Stop, the state is 6 and waiting
							// is skipped; otherwise wait releases the monitor until notifyStop
							// runs.
							if (!isIdleOrStopped()) {
								try {
									NativePlayer.this.stopRunnable.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						if (LogUtils.mIsDebug) {
							LogUtils.d(NativePlayer.this.logTag, "mStopRunnable.run() 4");
						}
					}
				} else {
					NativePlayer.this.notifyStop();
				}
				runnableEnd();
			}
		};
		// Runs on the looper of the thread that called release, freeing the lock that release
		// acquired on that thread.
		this.releaseLockRunnable = new Runnable() {
			public final void run() {
				if (LogUtils.mIsDebug) {
					LogUtils.d(NativePlayer.this.logTag, "release NativePlayer: releaseLock.");
				}
				NativePlayerLock.getInstance().releaseLock();
			}
		};
		this.threadExit = false;

		// The identity hash code tells instances apart in log output.
		this.logTag = "PlayerSdk/NativePlayer[" + Integer.toHexString(super.hashCode()) + "]";
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "NativePlayer.<init>");
		}
		// Native module setup happens once per process on the constructing thread; domain_url is
		// set only when the configuration supplies a non-empty value.
		if (!sHasInitPlayerModule) {
			PlayerInitParam param = new PlayerInitParam();
			param.module_path_json = "";
			param.ad_cache_path = android.os.Environment.getExternalStorageDirectory() + "/" + "iqiyi_p2p"
					+ "/puma/adcache/";
			param.config_path = android.os.Environment.getExternalStorageDirectory() + "/" + "iqiyi_p2p"
					+ "/puma/config/";
			param.platform = Platform.P_TV;
			String domainArg = PlayerConfig.getDomainUrl(PlayerConfig.Module.NATIVE_PLAYER);
			if (!StringUtils.isEmpty(domainArg)) {
				LogUtils.d(NativePlayer.LOG_TAG, "initializeIQiyiPlayer: domain_url:" + domainArg);
				param.domain_url = domainArg;
			}
			NativeMediaPlayer.InitializeIQiyiPlayer(param);
			sHasInitPlayerModule = true;
		}
		this.mediaPlayer = new NativeMediaPlayer();
		this.listener = listener;
		this.profile = profile;
		// When the profile does not request it, the watchdog thread object exists but never runs.
		if (this.profile.checkBlockingOperation()) {
			this.checkBlockThread.start();
		}
	}

	/**
	 * After this, callbacks skip every listener notification, since each call site checks listener
	 * for null.
	 */
	public final void clearListener() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, new StringBuilder("setListener(").append((Object) null).append(")").toString());
		}
		this.listener = null;
	}

	/**
	 * Builds the movie parameters for PrepareMovie and SetNextMovie from the video's ids, channel,
	 * membership and app-define data.
	 */
	private MovieInitParams getMovieParams(com.velreren.video.player.data.Video video, int startPosition) {
		MovieInitParams param = new MovieInitParams();
		param.type = PlayerType.AT_IQIYI;
		param.album_id = video.getAlbumId();
		param.tvid = video.getTvId();
		param.vid = video.getVid();
		param.channel_id = String.valueOf(video.getChannelId());
		// A start position of -1, the value after preparing, becomes 0.
		param.start_time = Math.max(startPosition, 0);
		param.force_cdn = false;
		// prv is "" for non-members; for members it is "1" for a preview and "0" otherwise.
		String prv = "";
		if (video.isMember()) {
			prv = (video.isPreview())? "1": "0";
		}
		param.app_define = com.velreren.video.appdefine.AppDefineBuilder.getInstance().build(video.getAppDefineParam(), "1", prv);
		param.is_member = video.isMember();
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "getMovieParams() vrsVid=" + param.vid + ", vrsTvId=" + param.tvid
					+ ", albumId=" + param.album_id);
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "getMovieParams() starttime=" + startPosition
					+ ", qy_prv = " + prv + ", is_member = " + param.is_member);
		}
		return param;
	}

	/**
	 * Synchronized so the name is offered and the task submitted as one step for this player,
	 * keeping sRunnableNames in the executor's order.
	 */
	private synchronized void executeAsync(Runnable command) {
		sRunnableNames.offer(command.toString() + "@" + this.logTag);
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "executeAsync(" + command + ") ");
		}
		sExecutor.execute(command);
	}

	/**
	 * Only stores the video; it takes effect when the next prepare task builds movie parameters
	 * from it.
	 */
	public final void setVideo(com.velreren.video.player.data.Video value) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "setVideo(" + value + ")");
		}
		this.currentVideo = value;
	}

	/**
	 * The value is stored for getSettings and prepareRunnable, and also applied live when the
	 * native player is already initialized.
	 */
	public final void setSkipHeadAndTail(boolean value) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "setSkipHeadAndTail(" + value + ")");
		}
		this.skipHeadAndTail = value;
		// initLock makes the initialized check and the native calls one step against initRunnable
		// and ReleaseRunnable.
		synchronized (this.initLock) {
			if (this.initialized && this.mediaPlayer != null) {
				this.mediaPlayer.SetSkipTitles(value);
				this.mediaPlayer.SetSkipTrailer(value);
			}
		}
	}

	/**
	 * position and size must hold at least two elements each, x/y and width/height; the call
	 * blocks until initialization finishes.
	 */
	public final void setDisplayRect(int[] position, int[] size) {
		int left = position[0];
		int top = position[1];
		int width = size[0];
		int height = size[1];
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "setDisplayRect(" + left + ", " + top + ", " + width + ", " + height + ")");
		}
		// For decoders that need a fixed surface size, the fixed size is reapplied before the
		// rectangle changes.
		if (isNeedAdjustSurface()) {
			adjustSurfaceSize();
		}
		checkPlayerNotNull();
		waitForInit();
		// SetVideoRect is skipped when no window is attached.
		if (this.mediaPlayer.GetWindow() != null) {
			this.mediaPlayer.SetVideoRect(left, top, width, height);
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "setDisplayRect() " + this.mediaPlayer.GetWindow());
		}
	}

	/**
	 * Blocks until initialization finishes, then attaches the holder; fixed-size decoders get the
	 * computed surface size, others return the surface to layout sizing.
	 */
	public final void setDisplay(SurfaceHolder surfaceHolder) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "setDisplay(" + surfaceHolder + ")");
		}
		checkPlayerNotNull();
		waitForInit();
		this.surfaceHolder = surfaceHolder;
		setWindow(this.surfaceHolder);
		// setSizeFromLayout is posted to the main thread because surface size changes belong
		// there; the posted task checks the holder again because it may have been cleared
		// meanwhile.
		if (isNeedAdjustSurface()) {
			adjustSurfaceSize();
		} else {
			if (this.surfaceHolder != null) {
				this.mainHandler.post(new Runnable() {
					public final void run() {
						if (NativePlayer.this.surfaceHolder != null) {
							NativePlayer.this.surfaceHolder.setSizeFromLayout();
						}
					}
				});
			}
		}
	}

	/**
	 * Does nothing until OnVideoRenderAreaChanged has supplied a positive width and height, and
	 * tells the adapter about the fixed size it applied.
	 */
	final void adjustSurfaceSize() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "adjustSurfaceSize(" + this.surfaceWidth + ", " + this.surfaceHeight
					+ ") mSurfaceHolder=" + this.surfaceHolder);
		}
		if (this.surfaceHolder != null && this.surfaceWidth > 0 && this.surfaceHeight > 0) {
			this.surfaceHolder.setFixedSize(this.surfaceWidth, this.surfaceHeight);
			if (this.listener != null) {
				NativePlayerAdapter adapter = this.listener.adapter;
				int width = this.surfaceWidth;
				int height = this.surfaceHeight;
				if (LogUtils.mIsDebug) {
					LogUtils.d(adapter.tag, "onSetFixedSize(" + width + "/" + height + ")");
				}
				adapter.updateFixedSize(width, height);
			}
		}
	}

	/**
	 * StageFright, MediaCodec and the system player are the decoder types that get a fixed surface
	 * size.
	 */
	final boolean isNeedAdjustSurface() {
		CodecType type = this.profile.getDecodeType();
		boolean ret = type == CodecType.ACC_By_StageFright || type == CodecType.ACC_By_MediaCodec
				|| type == CodecType.SystemPlayer;
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "isNeedAdjustSurface() return " + ret);
		}
		return ret;
	}

	/**
	 * Attaches a holder, or detaches with null, only when it differs by reference from the current
	 * window, and reapplies the configured display mode on attach.
	 */
	private void setWindow(final SurfaceHolder holder) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag,
					new StringBuilder("setWindow(").append(holder).append(") mPlayer=").append(this.mediaPlayer)
							.append(", window=")
							.append((this.mediaPlayer == null) ? null : (this.mediaPlayer.GetWindow())).toString());
		}
		if (this.mediaPlayer != null && this.mediaPlayer.GetWindow() != holder) {
			this.mediaPlayer.SetWindow(holder);
			if (holder != null) {
				changeDisplayMode(PlayerConfig.getDisplayMode());
			}
		}
	}

	/**
	 * If the player is already prepared, reports prepared and the seek position at once on the
	 * calling thread; otherwise queues init when needed, then prepare.
	 */
	public final void prepareAsync(int seekInPreparing) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "prepareAsync(" + seekInPreparing + ") mCurrentState = " + this.currentState);
		}
		if (this.currentState == 3) {
			if (this.listener != null) {
				this.listener.onPrepared(this);
				this.listener.onSeekEnd(this, seekInPreparing);
			}
			return;
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "prepareAsync(" + seekInPreparing + ") not prepared, prepare it.");
		}
		// Init is queued before prepare so the single executor runs them in that order.
		synchronized (this.initLock) {
			if (!this.initialized) {
				executeAsync(this.initRunnable);
			}
		}
		// Stored before the prepare task is queued, so the task reads this position.
		this.seekInPreparing = seekInPreparing;
		executeAsync(this.prepareRunnable);
	}

	/**
	 * Playback states are 3 prepared, 4 ad playing, 5 started and 7 completed; false whenever the
	 * native player is null.
	 */
	private boolean inPlaybackState() {
		boolean ok = false;
		if (this.mediaPlayer != null) {
			ok = this.currentState == 3 || this.currentState == 4 || this.currentState == 5
					|| this.currentState == 7;
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "inInPlaybackState() return " + ok);
		}
		return ok;
	}

	/**
	 * Start is used from prepared or completed, Resume when the core player is paused; in any
	 * other state the call does nothing.
	 */
	public final void start() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "start()");
		}
		checkPlayerNotNull();
		if (this.currentState == 3 || this.currentState == 7) {
			this.mediaPlayer.Start();
		} else if (this.playerState == PlayerState.PS_Paused) {
			this.mediaPlayer.Resume();
		}
	}

	/**
	 * Pause is sent only in playback states; elsewhere the call does nothing.
	 */
	public final void pause() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "pause()");
		}
		if (inPlaybackState()) {
			this.mediaPlayer.Pause(false);
		}
	}

	/**
	 * Clearing the queued video first keeps a pending next movie from starting after the stop.
	 */
	public final void stop() {
		setNextVideo(null, 0);
		executeAsync(this.stopRunnable);
	}

	/**
	 * Must be called on a thread with a Looper, because the lock acquired here is released by a
	 * task posted back to that looper.
	 */
	public final void release() {
		setNextVideo(null, 0);
		this.mainHandler.removeCallbacksAndMessages(null);
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "release NativePlayer: acquireLock.");
		}
		// Main-thread callbacks are dropped before the check, so pending surface adjustments do
		// not run against a player being released.
		Looper looper = Looper.myLooper();
		if (looper == null) {
			throw new RuntimeException("Cannot be run in thread without looper.");
		}
		// Acquired before the release task is queued and held until releaseLockRunnable runs on
		// this looper after native Release.
		NativePlayerLock.getInstance().acquireLock();
		executeAsync(new ReleaseRunnable(Looper.myLooper()));
	}

	/**
	 * Blocks until initialization finishes, then passes the position to the native player.
	 */
	public final void seekTo(int position) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "seekTo(" + position + ")");
		}
		checkPlayerNotNull();
		waitForInit();
		this.mediaPlayer.SeekTo(position);
	}

	/**
	 * Switches to the requested bitstream or Dolby variant; throws when the native player is not
	 * initialized.
	 */
	public final void switchBitStream(int value) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "switchBitSteam(" + value + ")");
		}
		checkPlayerNotNull();
		synchronized (this.initLock) {
			if (!this.initialized) {
				throw new IllegalStateException("mPlayer has not been initialized.");
			}
		}

		BitStream currentStream = this.mediaPlayer.GetCurrentBitStream();
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "switchBitStream: current stream="
					+ (currentStream != null ? String.valueOf(currentStream.getValue()) : "null"));
		}
		// Nothing happens when the current stream already equals value.
		if (currentStream == null || currentStream.getValue() != value) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(this.logTag, "switchBitStream: current stream="
						+ (currentStream != null ? String.valueOf(currentStream.getValue()) : "null"));
			}
			AudioTrackLanguage language = getCurrentAudioTrack();
			// A Dolby value is played as its base bitstream with the Dolby audio track. When the
			// current stream already is that base, only the audio track changes; otherwise the
			// base stream is switched and the Dolby track is applied later by OnBitStreamChanged.
			if (Definition.isDolby(value)) {
				if (currentStream != null && currentStream.getValue() == Definition.getBaseBitStream(value)) {
					this.mediaPlayer.SwitchAudioStream(new AudioTrackLanguage(0, AudioTrackLanguageType.ATLT_Dolby
							.getValue()));
				} else {
					this.audioTrackLanguage = new AudioTrackLanguage(0, AudioTrackLanguageType.ATLT_Dolby.getValue());
					this.mediaPlayer.SwitchBitStream(BitStream.getObjectByValue(Definition.getBaseBitStream(value)));
				}
			} else {
				// For a normal value the bitstream is switched and the default track is queued for
				// OnBitStreamChanged to apply.
				if (currentStream != null && currentStream.getValue() == value) {
					this.mediaPlayer.SwitchAudioStream(new AudioTrackLanguage(0, AudioTrackLanguageType.ATLT_Default
							.getValue()));
				} else {
					this.audioTrackLanguage = new AudioTrackLanguage(0, AudioTrackLanguageType.ATLT_Default.getValue());
					this.mediaPlayer.SwitchBitStream(BitStream.getObjectByValue(value));
				}
			}
			// Tells the native player that the user chose the bitstream.
			this.setUserSelectedBitStreamState(true);
		}
	}

	/**
	 * Blocks until initialization finishes and reads the native position without a null check on
	 * the native player.
	 */
	public final int getCurrentPosition() {
		int currentTime = 0;
		waitForInit();
		currentTime = this.mediaPlayer.GetCurrentTime();
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "getCurrentPosition() return " + currentTime);
		}
		return currentTime;
	}

	/**
	 * Blocks until initialization finishes and reads the native duration.
	 */
	public final int getDuration() {
		int duration = 0;
		waitForInit();
		duration = this.mediaPlayer.GetDuration();
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "getDuration() return " + duration);
		}
		return duration;
	}

	/**
	 * Returns -1 for the system player; otherwise the buffer length against the 3000 play buffer,
	 * clamped to 0..100, and 0 outside playback states.
	 */
	public final int getBufferPercent() {
		int percent = -1;
		if (this.profile.getDecodeType() != CodecType.SystemPlayer) {
			waitForInit();
			if (inPlaybackState()) {
				// For example, 1500 gives 50, and 4500 gives 150, which is clamped to 100.
				percent = this.mediaPlayer.GetBufferLength() * 100 / 3000;
				if (percent >= 0) {
					if (percent > 100) {
						percent = 100;
					}
				} else {
					percent = 0;
				}
			} else {
				percent = 0;
			}
			if (LogUtils.mIsDebug) {
				LogUtils.d(this.logTag, "getBufferPercent() return " + percent);
			}
		}
		return percent;
	}

	/**
	 * Gives how far the buffered data reaches as a share of the duration, clamped to 0..100, and 0
	 * outside playback states.
	 */
	public final int getCachePercent() {
		int percent = 0;
		waitForInit();
		if (inPlaybackState()) {
			// For example, position 60000, buffer 3000 and duration 120000 give 63000 / 120000 *
			// 100 = 52.5, cast to 52.
			percent = (int) (((float) (getCurrentPosition() + this.mediaPlayer.GetBufferLength()) / (float) getDuration()) * 100);
			if (percent >= 0) {
				if (percent > 100) {
					percent = 100;
				}
			} else {
				percent = 0;
			}
		} else {
			percent = 0;
		}

		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "getCachePercent() return " + percent);
		}
		return percent;
	}

	/**
	 * True only in state 4, which OnAdCall sets when an ad starts showing.
	 */
	public final boolean isAdPlaying() {
		boolean isIt = this.currentState == 4;
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "isAdPlaying() return " + isIt);
		}
		return isIt;
	}

	/**
	 * Returns 0 when no ad is playing.
	 */
	public final int getAdCountDown() {
		int count = 0;
		if (this.mediaPlayer != null && isAdPlaying()) {
			count = this.mediaPlayer.GetAdCountDown();
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "getAdCountDown() return " + count);
		}
		// Integer division truncates, so 4500 becomes 4.
		return (count / 1000);
	}

	/**
	 * Queues the next video, or clears the queue when given null; while something is active the
	 * native player gets it as the next movie, otherwise it becomes the current video and is
	 * prepared at once.
	 */
	public final void setNextVideo(com.velreren.video.player.data.Video nextVideo, int nextStartTime) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "setNextVideo(" + nextVideo + ", " + nextStartTime + ")");
		}
		// Nothing to clear when no video is queued and none is given.
		if (nextVideo == null && this.nextVideo == null) {
			return;
		}
		// Passing a video equal to the queued one does nothing.
		if (nextVideo == null || !nextVideo.equals(this.nextVideo)) {
			this.nextVideo = nextVideo;
			if (nextVideo != null) {
				// States other than 0 idle, 6 end and 7 completed count as active; for example,
				// after completion (7) the video is prepared immediately from nextStartTime.
				if (this.currentState != 0 && this.currentState != 7 && this.currentState != 6) {
					this.profile.getMd5FormatMacAddr();
					this.mediaPlayer.SetNextMovie(getMovieParams(this.nextVideo, nextStartTime));
				} else {
					this.currentVideo = nextVideo;
					this.nextVideo = null;
					prepareAsync(nextStartTime);
				}
			}
		}
	}

	/**
	 * Returns null when there is no native player or the native player has no current track.
	 */
	private AudioTrackLanguage getCurrentAudioTrack() {
		AudioTrackLanguage language = null;
		if (this.mediaPlayer != null) {
			language = this.mediaPlayer.GetCurrentAudioTrack();
		}
		if (language != null) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(this.logTag, "getCurrentAudioTrack, return " + language + ", type:" + language.type
						+ ", lang:" + language.lang);
			}
		} else {
			if (LogUtils.mIsDebug) {
				LogUtils.d(this.logTag, "getCurrentAudioTrack, return null!");
			}
		}
		return language;
	}

	/**
	 * Turns a missing native player into an IllegalStateException before any native call.
	 */
	private void checkPlayerNotNull() {
		if (this.mediaPlayer == null) {
			throw new IllegalStateException("mPlayer is null.");
		}
	}

	/**
	 * Returns at once when initialized; otherwise waits once on initLock and returns after any
	 * wake-up or interrupt, so callers must still cope with initialized being false, for example
	 * after a failed init.
	 */
	private void waitForInit() {
		synchronized (this.initLock) {
			if (this.initialized) {
				return;
			}
			try {
				if (LogUtils.mIsDebug) {
					LogUtils.d(this.logTag, "syncGet() wait initliaze begin!");
				}
				// wait releases initLock, letting initRunnable take it to publish its result.
				this.initLock.wait();
				if (LogUtils.mIsDebug) {
					LogUtils.d(this.logTag, "syncGet() wait initliaze end!");
				}
			} catch (InterruptedException e) {
				if (LogUtils.mIsDebug) {
					LogUtils.w(this.logTag, "syncGet() exception", e);
				}
			}
		}
	}

	/**
	 * Turning checking on wakes this player's parked watchdog; turning it off also discards any
	 * deferred ad-time error.
	 */
	public final void setCheckBlocking(boolean ketBlock) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "setCheckBlocking(" + ketBlock + ") mLastError=" + this.lastError);
		}
		// The flag is static, so it changes checking for every player, although only this player's
		// watchdog is notified.
		sShouldCheckBlock = ketBlock;
		if (ketBlock) {
			synchronized (this.checkBlockThread) {
				this.checkBlockThread.notify();
			}
		} else {
			this.lastError = null;
		}
	}

	/**
	 * Sets the native video scale; a null mode is ignored, and so are modes with no case here.
	 */
	public final void changeDisplayMode(QiyiVideoPlayer.DisplayMode mode) {
		if (mode == null) {
			return;
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag,
					"changeDisplayMode: mode=" + mode + ", customRatio=" + PlayerConfig.getCustomRatio());
		}
		switch (mode) {
		// A custom ratio must be 16:9 or 4:3; any other ratio throws, and because setWindow calls
		// this on attach, the exception can come out of setDisplay or a prepare task.
		case MODE_CUSTOM_RATIO:
			if (PlayerConfig.isSixteenByNine(PlayerConfig.getCustomRatio())) {
				this.mediaPlayer.SetVideoScale(VideoScale.VS_Sixteen_Nine);
			} else if (PlayerConfig.isFourByThree()) {
				this.mediaPlayer.SetVideoScale(VideoScale.VS_Four_Three);
			} else {
				throw new IllegalArgumentException("Only \"16 by 9\" and \"4 by 3\" ratios are supported by this player!");
			}
			break;

		case MODE_ORIGINAL:
			this.mediaPlayer.SetVideoScale(VideoScale.VS_Original);
			break;

		case MODE_STRETCH_TO_FIT:
			this.mediaPlayer.SetVideoScale(VideoScale.VS_Overspread);
			break;

		default:
			break;
		}
	}

	/**
	 * Reads the definition from currentVideo, which must be set.
	 */
	public final Definition getCurrentDefinition() {
		Definition definition = this.currentVideo.getDefinition();
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "getCurrentDefintion, return = " + definition);
		}
		return definition;
	}

	/**
	 * Sends a global native state flag, "1" for a user choice and "0" otherwise.
	 */
	private void setUserSelectedBitStreamState(boolean selected) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.logTag, "setUserSelectedBSState(hasUserSelectedBitStream=" + selected + ")");
		}
		String pumaFlag = NativePlayerUtils.buildPumaState("set_user_select_bitstream_flag", selected ? "1" : "0");
		NativeMediaPlayer.SetPumaState(pumaFlag);
		LogUtils.d(this.logTag, "pumaState, userSelectBitStream=" + pumaFlag);
	}

	// Reports an error when a runnable on the player executor has been running for more than 5 seconds.
	final class CheckBlockThread extends Thread {
		private NativePlayer player;

		CheckBlockThread() {
			super();
			this.player = NativePlayer.this;
		}

		/**
		 * Loops until threadExit is set, checking the shared timestamps every 5 seconds.
		 */
		public final void run() {
			super.run();
			while (!this.player.threadExit) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(this.player.logTag, "CheckBlock: loop begin. mThreadExit=" + this.player.threadExit + ", should check=" + sShouldCheckBlock);
				}
				// Parks on its own monitor until setCheckBlocking(true) or the interrupt sent by
				// ReleaseRunnable.
				if (!sShouldCheckBlock) {
					synchronized (this.player.checkBlockThread) {
						try {
							this.player.checkBlockThread.wait();
						} catch (InterruptedException e) {
							if (LogUtils.mIsDebug) {
								LogUtils.d(this.player.logTag, "CheckBlock: wait should check interrupted", e);
							}
						}
					}
				}
				long now = SystemClock.uptimeMillis();
				String runnableName = sRunnableNames.peek();
				if (LogUtils.mIsDebug) {
					LogUtils.d(this.player.logTag,
							"CheckBlock: shouldCheck=" + sShouldCheckBlock + ", runnable name=" + runnableName
									+ ", begin=" + NativePlayer.sRunStartTime + ", end=" + NativePlayer.sRunEndTime
									+ ", now=" + now + ", exec time=" + (now - NativePlayer.sRunStartTime));
				}
				// For example, start 10000, end 9000 and now 15500 give 5500 ms over a running
				// task, so an error is reported; with 5-second sleeps a block is first reported 5
				// to 10 seconds after it began and again on each later pass.
				if (sShouldCheckBlock && sRunStartTime > sRunEndTime && (now - NativePlayer.sRunStartTime) > 5000) {
					if (LogUtils.mIsDebug) {
						LogUtils.d(this.player.logTag,
								"CheckBlock: real block, runnable name=" + runnableName + ", listener=" + String.valueOf(this.player.listener));
					}
					if (this.player.listener != null) {
						this.player.listener.onError(new com.velreren.video.player.error.PlayerBlockedError(this.player.mediaPlayer, runnableName));
					}
				}
				try {
					// ReleaseRunnable's interrupt ends this sleep early so the loop sees
					// threadExit.
					sleep(5000);
				} catch (InterruptedException e) {
					if (LogUtils.mIsDebug) {
						LogUtils.d(this.player.logTag, "CheckBlock: sleep interrupted", e);
					}
				}
				if (LogUtils.mIsDebug) {
					LogUtils.d(this.player.logTag, "CheckBlock: loop end. mThreadExit=" + this.player.threadExit);
				}
			}
			if (LogUtils.mIsDebug) {
				LogUtils.d(this.player.logTag, "CheckBlockThread.run() exit. mThreadExit=" + this.player.threadExit);
			}
		}
	}

	/**
	 * Release task for the executor, carrying the looper of the thread that called release.
	 */
	final class ReleaseRunnable implements Runnable {
		private NativePlayer player;
		private Looper looper;

		public ReleaseRunnable(Looper looper) {
			super();
			this.player = NativePlayer.this;
			this.looper = looper;
		}

		public final String toString() {
			return "ReleaseRunnable";
		}

		/**
		 * Detaches the window and releases the native player if it was initialized, hands the lock
		 * back to the releasing looper, clears initialized and ends the watchdog.
		 */
		public final void run() {
			runnableBegin();
			if (LogUtils.mIsDebug) {
				LogUtils.d(this.player.logTag, "mReleaseRunnable.run() 1. mInitialized=" + this.player.initialized);
			}
			boolean updated = false;
			// An uninitialized player skips the native Release and window detach.
			if (this.player.mediaPlayer != null && this.player.initialized) {
				this.player.setWindow(null);
				this.player.mediaPlayer.Release();
			}
			// Posted in every case, so the lock taken in release is always given back.
			new Handler(this.looper).post(this.player.releaseLockRunnable);

			// Clearing initialized and notifying wakes any waitForInit caller, which then returns
			// and finds initialized false.
			synchronized (this.player.initLock) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(this.player.logTag, "mReleaseRunnable.run() 2. mInitialized=" + this.player.initialized);
				}
				if (this.player.initialized) {
					this.player.initialized = false;
					updated = true;
				}
				this.player.initLock.notifyAll();
			}

			if (LogUtils.mIsDebug) {
				LogUtils.d(this.player.logTag,
						"mReleaseRunnable.run() 3. updated=" + updated + ", mInitialized=" + this.player.initialized);
			}
			// The adapter hears of the release only when this task actually changed initialized
			// from true to false.
			if (updated && this.player.listener != null) {
				this.player.listener.adapter.stopCacheUpdating2();
				this.player.listener.adapter.onReleased();
			}
			// Setting the flag before the interrupt lets the watchdog leave its loop once it
			// wakes.
			this.player.threadExit = true;
			this.player.checkBlockThread.interrupt();
			runnableEnd();
		}
	}

	/**
	 * Holds a native error deferred while an ad played.
	 */
	static final class NativeError {
		private PumaError error;

		public NativeError(PumaError error) {
			this.error = error;
		}

		public final PumaError getError() {
			return this.error;
		}

		public final String toString() {
			return "NativeError(joberror=" + this.error + ")";
		}
	}

	/**
	 * Receives native player callbacks, maps them to currentState and forwards them to the
	 * adapter; each use of listener is null-checked because clearListener may have run.
	 */
	private IPlayerHandler playerHandler = new IPlayerHandler() {
		// Maps native waiting to the adapter's buffering start and stop.
		public final void OnWaiting(boolean waiting) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnWaiting(" + waiting + ")");
			}
			if (waiting) {
				if (listener != null) {
					listener.adapter.startBuffering();
				}
			} else {
				if (listener != null) {
					listener.adapter.stopBuffering();
				}
			}
		}

		// Fits the reported render size into the screen while keeping its aspect ratio, and uses
		// the result as the surface size.
		public final void OnVideoRenderAreaChanged(int x, int y, int renderWidth, int renderHeight) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnVideoRenderAreaChanged(" + x + ", " + y + ", " + renderWidth
						+ ", " + renderHeight + ")");
			}
			// Non-positive sizes are logged and ignored, leaving the previous surface size.
			if (renderWidth > 0 && renderHeight > 0) {
				NativePlayer.this.surfaceWidth = renderWidth;
				NativePlayer.this.surfaceHeight = renderHeight;
				Rect rect = profile.getScreenSize();
				int screenWidth = rect.width();
				int screenHeight = rect.height();
				// The cross products compare aspect ratios: for screen 1920x1080 and render
				// 1440x1080, 2073600 > 1555200, so height becomes 1080 and width 1440; for render
				// 1280x720 they are equal, so width becomes 1920 and height 720*1920/1280 = 1080.
				if (screenWidth * renderHeight > screenHeight * renderWidth) {
					NativePlayer.this.surfaceWidth = renderWidth * screenHeight / renderHeight;
					NativePlayer.this.surfaceHeight = screenHeight;
				} else {
					NativePlayer.this.surfaceHeight = renderHeight * screenWidth / renderWidth;
					NativePlayer.this.surfaceWidth = screenWidth;
				}
				// The fixed size is applied on the main thread for decoders that need one; the
				// adapter hears of the new size either way.
				if (isNeedAdjustSurface()) {
					mainHandler.post(new Runnable() {
						public void run() {
							adjustSurfaceSize();
						}
					});
				}
				if (listener != null) {
					listener.adapter.onVideoSizeChanged(NativePlayer.this.surfaceWidth, NativePlayer.this.surfaceHeight);
				}
			} else {
				if (LogUtils.mIsDebug) {
					LogUtils.d(NativePlayer.this.logTag, "Invalid video size returned! width/height : " + renderWidth
							+ "/" + renderHeight);
				}
			}
		}

		// Passes the back-end try-and-see length to the video and adapter, divided by 1000; event
		// type 3 is ignored.
		public final void OnTryAndSee(int eventType, int storeFrontTryAndSeeSeconds, int backEndTryAndSeeSeconds,
				String json) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnTryAndSee(" + eventType + ", " + storeFrontTryAndSeeSeconds
						+ ", " + backEndTryAndSeeSeconds + "," + json + ")");
			}
			// For example, 360000 becomes 360.
			if (eventType != 3) {
				if (NativePlayer.this.currentVideo != null) {
					NativePlayer.this.currentVideo.setTryAndSeeSeconds(backEndTryAndSeeSeconds / 1000);
				}
				if (listener != null) {
					listener.adapter.setTryAndSee(NativePlayer.this.currentVideo.isPreview(), (backEndTryAndSeeSeconds / 1000));
				}
			}
		}

		public final void OnSubtitle(String subtitle) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnSubtitle(" + subtitle + ")");
			}
			if (listener != null) {
				listener.adapter.onSubtitle(subtitle);
			}
		}

		public final void OnStateChanged(int state, int extra) {
		}
		// Marks the player started; a deferred ad-time error takes priority and suppresses the
		// start notifications.
		public final void OnStart() {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnStart()");
			}
			NativePlayer.this.currentState = 5;
			if (!handleLastError()) {
				if (listener != null) {
					// onStarted(false) and onAdEnd fire once per start; updating resumes on every
					// call.
					if (!NativePlayer.this.notifiedStart) {
						listener.onStarted(false);
						listener.adapter.onAdEnd();
						NativePlayer.this.notifiedStart = true;
					}
					listener.adapter.resumeUpdating();
				}
			}
		}

		public final void OnSeekSuccess(int position) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnSeekSuccess(" + position + ")");
			}
			if (listener != null) {
				listener.onSeekEnd(NativePlayer.this, position);
			}
		}

		// Maps the native media player state to currentState and handles completion and end.
		public final void OnPlayerStateChanged(int playerState) {
			MediaPlayerState currentState;
			synchronized (NativePlayer.this) {
				currentState = MediaPlayerState.getObjectByValue(playerState);
			}
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnPlayerStateChanged(" + playerState + ")" + currentState
						+ ", GetCurrentTime:" + NativePlayer.this.mediaPlayer.GetCurrentTime());
			}
			// Error only sets -1; listener notification is done by OnError.
			switch (currentState) {
			case MPS_Idle:
				NativePlayer.this.currentState = 0;
				break;

			case MPS_Initialized:
				NativePlayer.this.currentState = 1;
				break;

			// Preparing resets both flags so the new preparation gets its own prepared and start
			// notifications.
			case MPS_Preparing:
				NativePlayer.this.currentState = 2;
				NativePlayer.this.notifiedStart = false;
				NativePlayer.this.notifiedPrepared = false;
				break;

			case MPS_Error:
				NativePlayer.this.currentState = -1;
				break;

			// On completion the surface is cleared and the adapter records the final duration
			// before onCompleted.
			case MPS_Completed:
				NativePlayer.this.currentState = 7;
				NativePlayer.this.mediaPlayer.ClearSurface();
				if (listener != null) {
					NativePlayerAdapter adapter = listener.adapter;
					// A seek target set on the adapter is replayed and cleared before completion
					// is reported.
					if (adapter.seekTargetPos >= 0) {
						adapter.seekTo(adapter.seekTargetPos);
						adapter.resetSeekTarget();
					}
					if (LogUtils.mIsDebug) {
						LogUtils.d(adapter.tag, "onCompleted() currentPosition" + NativePlayer.this.getCurrentPosition()
								+ ", duration:" + NativePlayer.this.getDuration() + ", tailTime:"
								+ adapter.playData.video.getTailTime());
					}
					adapter.playData.video.getTailTime();
					adapter.duration = NativePlayer.this.getDuration();
					adapter.stopCacheUpdating2();
					adapter.onCompleted();
				}
				break;

			// The end state wakes the stop task waiting on stopRunnable and tells the adapter that
			// playback stopped.
			case MPS_End:
				NativePlayer.this.currentState = 6;
				NativePlayer.this.notifyStop();
				break;

			default:
				break;
			}
		}

		// Handles logic type 3 by parsing the JSON as a keepalive result; any code other than
		// "A00000" or "Q00305" raises a VipCheckError and queues a stop.
		public final void OnLogicChanged(int logicType, int resultCode, String jsonStr) {
			LogUtils.d(NativePlayer.this.logTag, "OnLogicChanged, logicType=" + logicType + ",resultCode="
					+ resultCode + ",jsonInfo=" + jsonStr);
			if (logicType == 3) {
				LogUtils.d(NativePlayer.this.logTag, "handleVipInfo = " + jsonStr);
				com.velreren.tvapi.parser.ApiResultParser.getInstance();
				ApiResultKeepaliveInterval apiResult = (ApiResultKeepaliveInterval) com.velreren.tvapi.parser.ApiResultParser.parse(jsonStr);
				String errorCode = apiResult.code;
				boolean isVipCheckPassed = "A00000".equals(errorCode) || "Q00305".equals(errorCode);
				LogUtils.d(NativePlayer.this.logTag,
						"isVipCheckPassed ,code=" + errorCode + ",ret=" + isVipCheckPassed);
				if (!isVipCheckPassed) {
					VipCheckError error = new VipCheckError(errorCode);
					if (listener != null) {
						listener.onError(error);
					}
					// initLock makes the initialized check atomic with ReleaseRunnable; stop only
					// queues a task, so the lock is held briefly.
					synchronized (NativePlayer.this.initLock) {
						if (NativePlayer.this.mediaPlayer != null && NativePlayer.this.initialized) {
							stop();
						}
					}
				}
			}
		}

		public final void OnReady(String path) {
		}

		public final void OnSendPingback(int arg1, int arg2) {
		}

		// Only ad show callbacks are handled, and only when a listener exists; the JSON is parsed
		// for its ad_action field.
		public final void OnAdCall(ADCallback callbackType, String jsonInfo) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnAdCall(" + callbackType + ", " + jsonInfo + ")");
			}
			switch (callbackType) {
			case AdCallbackShow:
				if (listener != null) {
					JSONObject jsonObj = JSON.parseObject(jsonInfo);
					// ad_action 1 starts an ad: state 4, onStarted(true) and notifiedStart true.
					if (jsonObj.getInteger("ad_action").intValue() == 1) {
						NativePlayer.this.currentState = 4;
						listener.onStarted(true);
						NativePlayer.this.notifiedStart = true;
					} else {
						// Any other action ends the ad; notifiedStart is reset to false so the
						// next OnStart sends onStarted(false) and onAdEnd again.
						if (!NativePlayer.this.notifiedStart) {
							listener.onStarted(false);
						}
						listener.adapter.onAdEnd();
						NativePlayer.this.notifiedStart = false;
					}
				}
				break;

			default:
				break;
			}
		}

		public final void OnAdPrepared() {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnAdPrepared()");
			}
		}

		// While an ad plays the error is stored in lastError for OnStart; otherwise it is reported
		// at once and a stop is queued if initialized.
		public final void OnError(PumaError pumaError) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag,
						"OnError(" + pumaError + "), puma_error_code=" + pumaError.puma_error_code
								+ ", http_response_code=" + pumaError.http_response_code + "server_code:"
								+ pumaError.server_code);
			}

			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "isadplaying = " + isAdPlaying());
			}
			if (isAdPlaying()) {
				NativePlayer.this.lastError = new NativeError(pumaError);
			} else {
				NativePlayer.this.currentState = -1;
				if (listener != null) {
					listener.onError(new PumaPlayerError(pumaError));
				}
				synchronized (NativePlayer.this.initLock) {
					if (NativePlayer.this.mediaPlayer != null && NativePlayer.this.initialized) {
						stop();
					}
				}
				NativePlayer.this.lastError = null;
			}
		}

		// Returns true when a deferred error was reported and a stop queued, which makes OnStart
		// skip its start notifications.
		private boolean handleLastError() {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "handleLastError() " + String.valueOf(NativePlayer.this.lastError));
			}
			boolean handled = false;
			if (NativePlayer.this.lastError != null) {
				if (listener != null) {
					listener.onError(new PumaPlayerError(NativePlayer.this.lastError.getError()));
				}
				synchronized (NativePlayer.this.initLock) {
					if (NativePlayer.this.mediaPlayer != null && NativePlayer.this.initialized) {
						stop();
					}
				}
				NativePlayer.this.lastError = null;
				handled = true;
			}
			return handled;
		}

		// Stores the core state in every case, but pauses or resumes the adapter's updating only
		// while started (state 5).
		public final void OnCorePlayerStateChanged(int corePlayerState) {
			NativePlayer.this.playerState = PlayerState.getObjectByValue(corePlayerState);
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnCorePlayerStateChanged(" + corePlayerState + ")"
						+ String.valueOf(NativePlayer.this.playerState) + ", GetCurrentTime:"
						+ NativePlayer.this.mediaPlayer.GetCurrentTime());
			}
			if (NativePlayer.this.currentState == 5) {
				if (NativePlayer.this.playerState == PlayerState.PS_Paused) {
					if (listener != null) {
						listener.adapter.pauseUpdating();
					}
				} else if (NativePlayer.this.playerState == PlayerState.PS_Playing && listener != null) {
					listener.adapter.resumeUpdating();
				}
			}
		}

		public final void OnCuePoint(int arg1) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnCuePoint(" + arg1 + ")");
			}
		}

		public final void OnAudioTrackChanged(AudioTrackLanguage fromTrack, AudioTrackLanguage toTrack) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnAudioTrackChanged(from:" + fromTrack + ", to:" + toTrack + ")");
			}
		}

		public final void OnAudioTrackChanging(AudioTrackLanguage fromTrack, AudioTrackLanguage toTrack, int duration) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnAudioTrackChanging(from:" + fromTrack + ", to:" + toTrack
						+ ", duration:" + duration + ")");
			}
		}

		public final void OnP2PNofity(int notifyParam1, String notifyParam2, int notifyParam3) {
		}

		// Collects bitstreams, definitions, header and trailer times for the prepared movie, then
		// sends the prepared notification once per preparation.
		public final void OnPrepared() {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnPrepared()");
			}
			// Streams from all audio tracks are merged without duplicates in first-seen order; for
			// tracks offering s1,s2 and s2,s3 the list is s1,s2,s3.
			AudioTrackLanguage[] languages = NativePlayer.this.mediaPlayer.GetAudioTracks();
			int[] bitStreams = null;
			if (languages != null) {
				ArrayList<BitStream> bitStreamList = new ArrayList<BitStream>();
				for (AudioTrackLanguage language : languages) {
					LogUtils.d(NativePlayer.this.logTag,
							"OnPrepared: audioTrackLanguage: type=" + language.type
									+ ",language=" + language.lang);
					BitStream[] streams = NativePlayer.this.mediaPlayer.GetBitStreams(language);
					if (streams != null && streams.length > 0) {
						for (BitStream s : streams) {
							LogUtils.d(NativePlayer.this.logTag, "OnPrepared: before merge, BitStream:" + s);
							if (!bitStreamList.contains(s)) {
								bitStreamList.add(s);
							}
						}
					}
				}
				int[] streamValues = null;
				if (!bitStreamList.isEmpty()) {
					streamValues = new int[bitStreamList.size()];
					int index = 0;
					for (BitStream stream : bitStreamList) {
						LogUtils.d(NativePlayer.this.logTag,"OnPrepared: after merge, BitStream:" + stream);
						streamValues[index++] = stream.getValue();
					}
				}
				bitStreams = streamValues;
				com.velreren.video.player.data.Video video = NativePlayer.this.currentVideo;
				new BitStreamDefinitions(bitStreams);
				video.onBitStreamsUpdated();
			}

			// With no audio tracks, bitStreams stays null when the definitions are built.
			List<Definition> definitions = new BitStreamDefinitions(bitStreams).getDefinitions();
			getCurrentAudioTrack();
			// The native current bitstream sets the video's definition and the adapter's selected
			// candidate.
			int currentStream = NativePlayer.this.mediaPlayer.GetCurrentBitStream().getValue();
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnPrepared: currentStream=" + currentStream);
			}
			NativePlayer.this.currentVideo.setDefinition(Definition.get(currentStream));
			if (listener != null) {
				listener.adapter.setDefinitionCandidates(definitions, Definition.get(currentStream));
			}

			VideoInfo videoInfo = NativePlayer.this.mediaPlayer.GetVideoInfo();
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnPrepared: videoInfo=" + videoInfo);
			}
			// Header and trailer times are divided by 1000 before they reach the adapter; a null
			// VideoInfo skips them.
			if (videoInfo != null) {
				if (listener != null) {
					listener.adapter.setHeaderAndTrailer(videoInfo.title_time / 1000, videoInfo.trailer_time / 1000);
				}
				if (LogUtils.mIsDebug) {
					LogUtils.d(NativePlayer.this.logTag, "OnPrepared: header/tailer=" + videoInfo.title_time + "/"
							+ videoInfo.trailer_time);
				}
			}
			// Setting state 3 here makes a later prepareAsync report prepared at once instead of
			// preparing again.
			if (!NativePlayer.this.notifiedPrepared) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(NativePlayer.this.logTag, "notifyPrepared()");
				}
				NativePlayer.this.currentState = 3;
				if (listener != null) {
					listener.onPrepared(NativePlayer.this);
					// A preparing seek of 0 or more is reported as a finished seek, matching the
					// start position given to PrepareMovie.
					if (NativePlayer.this.seekInPreparing >= 0) {
						LogUtils.w(NativePlayer.this.logTag, "onStateChanged() add seek end for preparing seek!"
								+ NativePlayer.this.seekInPreparing);
						listener.onSeekEnd(NativePlayer.this, NativePlayer.this.seekInPreparing);
					}
				}
				// Resetting to -1 stops the next prepared notification from repeating the old
				// seek.
				NativePlayer.this.seekInPreparing = -1;
				NativePlayer.this.notifiedPrepared = true;
			}
		}

		public final void OnVideoSizeChanged(int width, int height) {
		}

		// This applies and then clears the audio track remembered by switchBitStream, now that the
		// stream change has finished.
		public final void OnBitStreamChanged(int actualStream, int ratio) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag,
						"OnBitStreamChanged(" + actualStream + ", " + ratio + ")");
			}
			// The adapter closes its bitstream change and takes the new ratio before the pending
			// audio track is applied.
			if (listener != null) {
				listener.adapter.endBitStreamChange();
				listener.adapter.updateBitStream(ratio);
			}

			// The returned track is only logged; the pending track is taken and cleared first so
			// it is applied once.
			getCurrentAudioTrack();
			AudioTrackLanguage language = NativePlayer.this.audioTrackLanguage;
			NativePlayer.this.audioTrackLanguage = null;
			if (language != null && NativePlayer.this.mediaPlayer != null) {
				NativePlayer.this.mediaPlayer.SwitchAudioStream(language);
			}
		}

		// Opens a bitstream change on the adapter and passes both stream values to it.
		public final void OnBitStreamChanging(int currentStream, int fromCurrentStream, int bytesPerSecond) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnBitStreamChanging(" + currentStream + ", " + fromCurrentStream
						+ ", " + bytesPerSecond + ")");
			}
			if (listener != null) {
				listener.adapter.beginBitStreamChange();
				listener.adapter.setBitStream(currentStream, fromCurrentStream);
				// Logs a warning when the adapter's stored values differ from the ones just
				// passed.
				if (listener.adapter.bitStreamValue != currentStream
						|| listener.adapter.bitStreamIndex != fromCurrentStream) {
					LogUtils.w(listener.adapter.tag,
							"onBitStreamChangin(" + currentStream
									+ ", " + fromCurrentStream + ", " + listener.adapter.bitStreamValue
									+ ", " + listener.adapter.bitStreamIndex + ")");
				}
			}
		}

		// Stream status changes are only logged.
		public final void OnStreamStatusChange(StreamStatus streamStatus) {
			if (LogUtils.mIsDebug) {
				LogUtils.d(NativePlayer.this.logTag, "OnStreamStatusChange(" + streamStatus + ")");
			}
		}
	};
}
