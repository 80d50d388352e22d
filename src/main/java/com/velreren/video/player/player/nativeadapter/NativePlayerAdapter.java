/*
 * Adapts a NativePlayer engine to the BasePlayer contract. prepareAsync starts authentication of
 * the current video on a worker thread. The result comes back as a message to a main-looper
 * Handler, which prepares the engine while holding the adapter's lock. PlayerListener callbacks
 * from the engine then move playback forward. targetState records what the caller last asked for
 * (prepare, start, pause, stop, release), so that request can be applied once the engine is ready.
 * The next video is authenticated the same way and handed to the engine in advance. Cache
 * percentage is polled once a second, and preview videos are stopped by a progress hint at their
 * end time.
 */
package com.velreren.video.player.player.nativeadapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.velreren.video.player.QiyiVideoPlayer;
import com.velreren.video.player.data.Video;
import com.velreren.video.player.error.AuthError;
import com.velreren.video.player.error.PlayerError;
import com.velreren.video.player.player.BasePlayer;
import com.velreren.video.player.player.PlayerTypeTracker;
import com.velreren.video.player.util.Asserts;
import com.velreren.video.player.util.NamedReentrantLock;
import com.velreren.video.player.util.ProgressHintController;
import com.velreren.video.player.util.job.JobError;
import com.velreren.video.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 本地播放器播放流程
 */
public final class NativePlayerAdapter extends BasePlayer
{
    /**
     * Built in the constructor from this object's identity hash; it prefixes every log line and
     * names the lock.
     */
    final String tag;
    /**
     * Must be true before display, bit-stream and playback-state calls reach the engine; release
     * sets it back to false.
     */
    volatile boolean initialized = false;
    /**
     * Starts at 1. prepareAsync sets it to 3, start to 6, pause to 7, stopInternal(true) to 1
     * (unless it is already 0), the error paths to 0 and release to 9. Callbacks read it to decide
     * what to do once the engine catches up.
     */
    final AtomicInteger targetState = new AtomicInteger(1);
    /**
     * Both -1 and 0 count as "no pending seek" in getCurrentPosition and onStarted, but the
     * prepare handler passes any value of 0 or more to the engine as the start position.
     */
    int seekWhenPrepared;    //仅用于在prepare前调用seekTo的情况,这时seekTo在prepare完成前不能进行,在prepare结束时调用(发seek命令,更新播放进度).
    int seekTargetPos; //seek的目标位置,新的seek到来时会覆盖此值,seek操作完成时会被置成-1,它一直存在的时间很短暂,所以如果调用getCurrentPosition()一定要处理它的情况
    /**
     * Set to true once the engine has been given its next video (or told there is none).
     * setNextVideo clears it, and the next-auth thread and its message handler do nothing while it
     * is true.
     */
    boolean nextFilled;
    /**
     * Created on first prepareAsync and set to null by release, so every use outside those two
     * methods checks for null or goes through isInPlaybackState.
     */
    NativePlayer player;
    /**
     * This field and authNextRunnable are read and replaced only inside the synchronized
     * cancel/create methods, which use this object's monitor rather than lock.
     */
    private AuthRunnable authCurrentRunnable;
    private AuthRunnable authNextRunnable;
    /**
     * Set by start and cleared by a user stop; in this class it is only reported by describeState.
     */
    private final AtomicBoolean inForeground = new AtomicBoolean(false);
    /**
     * Refreshed by getDuration while in playback state and reset to -1 by release.
     */
    int duration;
    private boolean preloading;
    private final ProgressHintController hintController;
    /**
     * Held while preparing, while handling the current video's auth result, in onError and in
     * release, so these steps on different threads do not interleave.
     */
    final ReentrantLock lock;
    /**
     * Passed to every NativePlayer this adapter creates, so engine events come back through this
     * adapter.
     */
    private PlayerListener listener = new PlayerListener();

    /**
     * Receives engine events. Each handler first works from the adapter's shared fields, then
     * forwards the event through BasePlayer's notify methods.
     */
    public final class PlayerListener
    {
    	final NativePlayerAdapter adapter = NativePlayerAdapter.this;
        /**
         * Runs once the engine has prepared a video. The engine reports this both for the first
         * prepare and when it moves on to the video given by setNextVideo; the second case is
         * detected by currentState not being 2 and next holding a video.
         */
        public final void onPrepared(final NativePlayer prepared)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(this.adapter.tag, "onPrepared()" + this.adapter.describeState());
            }

            // A callback from an engine that has since been replaced is logged and ignored, so it
            // cannot change the current state.
            if (this.adapter.player != prepared)
            {
                LogUtils.w(this.adapter.tag, "mListener.onInitialized(" + prepared + ") mPlayer=" + String.valueOf(this.adapter.player) + " different player!!");
                return;
            }

            final int targetState = this.adapter.targetState.get();

            // Here the engine has moved on to the queued next video. The next slot becomes current
            // and the pending seek target is dropped, because that seek belonged to the previous
            // video.
            if (this.adapter.currentState.get() != 2)
            {
                if (this.adapter.next.video != null)
                {
                    this.adapter.current.copyFrom(this.adapter.next);
                    this.adapter.next.clear();

                    this.adapter.seekTargetPos = -1;

                    // If the caller has already stopped, released or hit an error (targetState 1,
                    // 9 or 0), the switch is recorded but nothing is started or announced.
                    if (targetState != 9 && targetState != 1 && targetState != 0)
                    {
                        this.adapter.player.setSkipHeadAndTail(this.adapter.skipHeadAndTail);
                        this.adapter.notifyVideoSwitched(this.adapter.current.video);
                        this.adapter.notifyPreparing();
                    }
                    else
                    {
                        return;
                    }
                }
            }

            if (LogUtils.mIsDebug)
            {
                LogUtils.d(this.adapter.tag, "startCacheUpdating()");
            }
            // Any queued poll is removed before posting a new one, so repeated prepares keep a
            // single once-a-second polling chain rather than several.
            this.adapter.cacheUpdating = true;
            this.adapter.handler.removeMessages(MSG_UPDATE_CACHE);
            this.adapter.handler.sendEmptyMessage(MSG_UPDATE_CACHE);

            if (this.adapter.current.video != null && this.adapter.player != null)
            {
                this.adapter.current.video.setCurrentDefinition(this.adapter.player.getCurrentDefinition());
            }

            this.adapter.notifyPrepared();

            if (this.adapter.player != null)
            {
                this.adapter.player.setCheckBlocking(true);
                // A start() call that arrived before preparation finished left targetState at 6;
                // it is applied here.
                if (this.adapter.targetState.get() == 6)
                {
                    this.adapter.player.start();
                }

                // If no next video is queued, the engine is told there is none and nextFilled is
                // set. Otherwise the next video is authenticated off the main thread, and the
                // result reaches MSG_PREPROCESS_NEXT_READY.
                if (!this.adapter.nextFilled)
                {
                    if (this.adapter.next.video == null)
                    {
                        this.adapter.player.setNextVideo(null, 0);
                        this.adapter.nextFilled = true;
                    }
                    else
                    {
                        new Thread(this.adapter.createAuthNextRunnable(this.adapter.next.video), "async-prepare-next").start();
                    }
                }
            }

            if (LogUtils.mIsDebug)
            {
                LogUtils.d(this.adapter.tag, "setStopSelfPosition() " + this.adapter.current);
            }

            // Any end hint left from the previous video is removed before a new one may be added,
            // so a hint cannot fire for the wrong video.
            this.adapter.hintController.removeHint(this.adapter.reachEndListener);

            if (LogUtils.mIsDebug)
            {
                if (this.adapter.current.video != null)
                {
                    LogUtils.d(this.adapter.tag, "getEndTime()=" + this.adapter.current.video.getEndTime() + ", isPreview()=" + this.adapter.current.video.isPreview());
                }
            }

            // Only preview videos with a positive end time get a hint. When playback reaches that
            // time, reachEndListener stops playback without clearing the queued videos.
            if (this.adapter.current.video != null && this.adapter.current.video.getEndTime() > 0
                    && this.adapter.current.video.isPreview())
            {
                this.adapter.hintController.addHint(this.adapter.current.video.getEndTime(), this.adapter.reachEndListener);
                this.adapter.hintController.start();
            }
        }

        public final void onBuffering(boolean buffering)
        {
        	NativePlayerAdapter.this.notifyBuffering(buffering);
        }

        /**
         * Applies requests that arrived before the engine started: a positive pending seek, then
         * the last start or pause target.
         */
        public final void onStarted(final boolean ad)
        {
        	NativePlayerAdapter.this.notifyStarted(ad);

            if (NativePlayerAdapter.this.player != null)
            {
                // Only positive values are applied, so a pending seek to 0 is not replayed here.
                // The value is reset to -1 so it runs once.
                if (NativePlayerAdapter.this.seekWhenPrepared > 0)
                {
                    NativePlayerAdapter.this.player.seekTo(NativePlayerAdapter.this.seekWhenPrepared);
                    NativePlayerAdapter.this.notifySeekStarted(NativePlayerAdapter.this.seekWhenPrepared);
                    NativePlayerAdapter.this.seekWhenPrepared = -1;
                }

                // For example, pause() during preparation leaves targetState at 7 and
                // isPreparedState false, so the engine is paused right after it reports started.
                final int targetState = NativePlayerAdapter.this.targetState.get();
                if (targetState == 7)
                {
                    NativePlayerAdapter.this.player.pause();
                }
                else if (targetState == 6)
                {
                    NativePlayerAdapter.this.player.start();
                }
            }
        }

        /**
         * Clearing seekTargetPos makes getCurrentPosition read the engine again instead of
         * reporting the seek target.
         */
        public final void onSeekEnd(final NativePlayer player, final int sec)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(NativePlayerAdapter.this.tag, "onSeekEnd(" + player + ", " + sec + ")" + NativePlayerAdapter.this.describeState());
            }

            NativePlayerAdapter.this.seekTargetPos = -1;
            NativePlayerAdapter.this.notifySeekCompleted(sec);
        }

        /**
         * Always returns true after reporting the error and stopping.
         */
        public final boolean onError(final PlayerError error)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(NativePlayerAdapter.this.tag, "onError(" + error + ")");
            }

            // Set before taking the lock, so the prepare handler and stopInternal see the error
            // state. stopInternal(true) keeps 0 rather than overwriting it with 1.
            NativePlayerAdapter.this.targetState.set(0);

            NativePlayerAdapter.this.lock.lock();
            try
            {
                NativePlayerAdapter.this.clearPreloadInfo2();
                NativePlayerAdapter.this.stopCacheUpdating2();
                NativePlayerAdapter.this.notifyError(NativePlayerAdapter.this.current.video, error);
                NativePlayerAdapter.this.stopInternal(true);
            }
            finally
            {
            	NativePlayerAdapter.this.lock.unlock();
            }
            return true;
        }
    }

    /**
     * Feeds hintController the adapter's reported position, which during a seek is the seek target
     * rather than the engine's position.
     */
    private ProgressHintController.HintProvider hintProvider = new ProgressHintController.HintProvider()
    {
    	final NativePlayerAdapter adapter = NativePlayerAdapter.this;
        @Override
        public final int getPosition()
        {
            int curPos = adapter.getCurrentPosition();
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(adapter.tag, "mHintProvider.getPosition() return " + curPos + adapter.describeState());
            }
            return curPos;
        }
    };

    /**
     * When the preview end time is reached, playback is stopped with byUser false. current, next,
     * targetState and the next-video auth stay as they are, and only the current auth is
     * cancelled.
     */
    private ProgressHintController.ReachEndListener reachEndListener = new ProgressHintController.ReachEndListener()
    {
    	final NativePlayerAdapter adapter = NativePlayerAdapter.this;
        @Override
        public final void onHintReach(final int hintTime)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(adapter.tag, "mReachEndListener.onHintReach(" + hintTime + ")");
            }

            adapter.stopInternal(false);
        }
    };

    /**
     * True between onPrepared and stopCacheUpdating2; a poll that finds it false does its work no
     * further and does not post another.
     */
    private boolean cacheUpdating;
    /**
     * Starts at -1 so the first poll that reads any value other than -1 reports it.
     */
    private int cachePercent = -1;

    /**
     * Message codes for handler: one for the repeating cache poll, and one each for the current
     * and next auth results posted by the worker threads.
     */
    private static final int MSG_UPDATE_CACHE = 1;
    private static final int MSG_PREPROCESS_CURRENT_READY = 2;
    private static final int MSG_PREPROCESS_NEXT_READY = 3;
    /**
     * Bound to the main looper, so cache polls and auth results are always handled on the main
     * thread, whatever thread posted them.
     */
    Handler handler;

    /**
     * handler is created before tag, lock and hintController are assigned. This is harmless
     * because nothing is posted until prepareAsync or onPrepared runs.
     */
    public NativePlayerAdapter()
    {
        super(false);

        handler  = new Handler(Looper.getMainLooper())
        {
            @Override
            public final void handleMessage(final Message msg)
            {
                if (LogUtils.mIsDebug)
                {
                    LogUtils.d(NativePlayerAdapter.this.tag, "handleMessage(" + msg + ")" + NativePlayerAdapter.this.describeState());
                }

                switch (msg.what)
                {
                    case MSG_UPDATE_CACHE:
                    {
                        // The poll runs only while updating is on and the engine is in playback
                        // state. If any check fails, nothing is posted again and the chain ends.
                        if (NativePlayerAdapter.this.cacheUpdating && NativePlayerAdapter.this.player != null && isInPlaybackState())
                        {
                            final int percent = NativePlayerAdapter.this.player.getCachePercent();
                            // Listeners hear only about changes. For example, polls reading 40, 40
                            // and then 55 produce two notifications, one for 40 and one for 55.
                            if (NativePlayerAdapter.this.cachePercent != percent)
                            {
                                NativePlayerAdapter.this.cachePercent = percent;
                                NativePlayerAdapter.this.notifyCachePercent(percent);
                            }

                            // At 100 the chain stops and nothing further is posted; below 100 the
                            // next poll is posted 1000 ms later.
                            if (percent == 100)
                            {
                                if (LogUtils.mIsDebug)
                                {
                                    LogUtils.d(NativePlayerAdapter.this.tag, "handleMessage() cache percent reach 100!");
                                }

                                NativePlayerAdapter.this.handler.removeMessages(MSG_UPDATE_CACHE);
                            }
                            else
                            {
                                NativePlayerAdapter.this.handler.sendEmptyMessageDelayed(MSG_UPDATE_CACHE, 1000L);
                            }
                        }
                        break;
                    }
                    // Handled under lock so it cannot interleave with prepareAsync, onError or
                    // release running on another thread.
                    case MSG_PREPROCESS_CURRENT_READY:
                    {
                        NativePlayerAdapter.this.lock.lock();
                        try
                        {
                            final AuthInfo info = (AuthInfo)msg.obj;

                            // The result is dropped if the current video changed or the runnable
                            // was cancelled after posting. The worker's own cancel check can race
                            // with removeMessages, so this second check is needed.
                            if (info == null || info.video == null
                                    || !info.video.equals(NativePlayerAdapter.this.current.video)
                                    || info.auth.isCancelled2())
                            {
                                break;
                            }

                            // On an auth failure the error is reported only while a prepare, start
                            // or pause is still wanted. If the caller has already stopped,
                            // released or failed (targetState 1, 9 or 0), the failure is silently
                            // dropped.
                            if (!"psc_success".equals(info.jobError.getCode())) //授权失败
                            {
                                final int targetState = NativePlayerAdapter.this.targetState.get();
                                if (targetState == 0
                                        || targetState == 9
                                        || targetState == 1)
                                {
                                    break;
                                }

                                NativePlayerAdapter.this.targetState.set(0);
                                NativePlayerAdapter.this.clearPreloadInfo2();
                                NativePlayerAdapter.this.stopCacheUpdating2();
                                NativePlayerAdapter.this.notifyError(NativePlayerAdapter.this.current.video, new AuthError(info.jobError));
                                NativePlayerAdapter.this.stopInternal(true);
                                break;
                            }
                            final int targetState = NativePlayerAdapter.this.targetState.get();
                            // The engine is prepared only if the caller still wants a prepare,
                            // start or pause (3, 6 or 7).
                            if (NativePlayerAdapter.this.player != null && (targetState == 3
                                    || targetState == 6
                                    || targetState == 7))
                            {
                                NativePlayerAdapter.this.player.setSkipHeadAndTail(NativePlayerAdapter.this.skipHeadAndTail);
                                NativePlayerAdapter.this.player.setCheckBlocking(true);
                                NativePlayerAdapter.this.player.setVideo(info.video);

                                final int seekTime = NativePlayerAdapter.this.seekWhenPrepared;
                                if (LogUtils.mIsDebug)
                                {
                                    LogUtils.d(NativePlayerAdapter.this.tag, "mSeekWhenPrepared:" + NativePlayerAdapter.this.seekWhenPrepared);
                                }
                                // A seekTo made before auth finished becomes the start position.
                                // Otherwise the video's own start time is used, and headerTime is
                                // computed only for the log line.
                                if (seekTime < 0)
                                {
                                    final int headerTime = NativePlayerAdapter.this.getHeaderTime(info.video);

                                    int nSeek;
                                    if (info.video != null)
                                    {
                                        nSeek = info.video.getStartTime();
                                    }
                                    else
                                    {
                                        nSeek = -1;
                                    }
                                    if (LogUtils.mIsDebug)
                                    {
                                        LogUtils.d(NativePlayerAdapter.this.tag, "seekPos=" + nSeek + ", headerTime=" + headerTime + ", startTime=" + nSeek);
                                    }

                                    // Example: with no pending seek and a video start time of 120,
                                    // the engine prepares from 120; with seekTo(300) pending it
                                    // prepares from 300 instead.
                                    NativePlayerAdapter.this.player.prepareAsync(nSeek);
                                }
                                else
                                {
                                    NativePlayerAdapter.this.player.prepareAsync(seekTime);
                                }
                                // The pending seek has been consumed as the start position, so it
                                // is cleared here and onStarted does not seek again.
                                NativePlayerAdapter.this.seekWhenPrepared = -1;
                            }
                        }
                        finally
                        {
                        	NativePlayerAdapter.this.lock.unlock();
                        }
                        break;
                    }
                    // Handled without lock. A failed next-video auth is reported against that
                    // video only, and current playback goes on.
                    case MSG_PREPROCESS_NEXT_READY:
                    {
                        final AuthInfo info = (AuthInfo)msg.obj;
                        if (info == null || info.video == null
                                || !info.video.equals(NativePlayerAdapter.this.next.video)
                                || info.auth.isCancelled2())
                        {
                            break;
                        }

                        if (!"psc_success".equals(info.jobError.getCode())) //授权失败
                        {
                            NativePlayerAdapter.this.notifyError(info.video, new AuthError(info.jobError));
                            break;
                        }
                        // The video is handed over only once, and only while the engine is in
                        // playback state. If this message is dropped, nextFilled stays false, so
                        // onPrepared authenticates the next video again.
                        if (!NativePlayerAdapter.this.nextFilled && isInPlaybackState())
                        {
                            NativePlayerAdapter.this.player.setNextVideo(info.video, NativePlayerAdapter.this.getHeaderTime(info.video));
                            NativePlayerAdapter.this.nextFilled = true;
                        }
                        break;
                    }
                }
            }
        };

        // Uses the identity hash in hex so logs from several adapters can be told apart.
        tag = "NativePlayerAdapter[" + Integer.toHexString(super.hashCode()) + "]";
        lock = new NamedReentrantLock(tag);
        // hintProvider is a field initializer, so it is already set when this runs.
        hintController = new ProgressHintController(hintProvider);
    }

    /**
     * Clears the flag and removes queued polls. onPrepared restarts polling with the opposite pair
     * of steps.
     */
    final void stopCacheUpdating2()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "stopCacheUpdating()");
        }

        cacheUpdating = false;
        handler.removeMessages(MSG_UPDATE_CACHE);
    }

    @Override
    public final int getType()
    {
        // Also passed to PlayerTypeTracker by setNextVideo.
        return 3;
    }

    @Override
    public final void setDisplay(SurfaceHolder h)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "setDisplay(" + h + ")" + describeState());
        }

        super.setDisplay(h);
        // setSizeFromLayout makes the surface follow its container's layout size.
        if (surfaceHolder != null)
        {
        	surfaceHolder.setSizeFromLayout();
        }

        // The holder is stored by the base class in any case, but it reaches the engine only after
        // initialization.
        if (player != null && initialized)
        {
            player.setDisplay(h);
        }
    }

    @Override
    public final void setDisplayRect(final int[] a, final int[] b)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "setDisplayRect()" + describeState());
        }

        // The base class gets the arrays before they are scaled; fixupVideoRect2 then changes them
        // in place for the engine.
        super.setDisplayRect(a, b);

        if (player != null && initialized)
        {
        	fixupVideoRect2(a, b);
            player.setDisplayRect(a, b);
        }
    }

    /**
     * Each coordinate is multiplied by the view's scale and truncated back to int by the compound
     * assignment. For example, scale 1.5 turns 101 into 151, since 151.5 is truncated.
     */
    private void fixupVideoRect2(final int[] a, final int[] b)
    {
        final float scale = videoView.getVideoViewScale();
        a[0] *= scale;
        a[1] *= scale;
        b[0] *= scale;
        b[1] *= scale;

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "fixupVideoRect() location: " + a[0] + ", " + a[1] + " width: " + b[0] + ", height: " + b[1]);
        }
    }

    /**
     * Requires a current video (checked by Asserts). Creates the engine if needed, resets seek
     * state, starts the current-video auth on a new thread and records targetState 3; the real
     * engine prepare happens in MSG_PREPROCESS_CURRENT_READY.
     */
    @Override
    public final void prepareAsync()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "prepareAsync()" + describeState());
        }

        try
        {
            lock.lock();

            if (LogUtils.mIsDebug)
            {
                LogUtils.d(tag, "clearPreloadData() " + describeState());
            }
            clearPreloadInfo2();

            if (LogUtils.mIsDebug)
            {
                LogUtils.d(tag, "doPrepareAsync() begin." + describeState());
            }

            Asserts.check(this.current.video != null, "doPrepareAsync() should keep video is not null!!!");
            if (this.player == null)
            {
                this.player = new NativePlayer(this.listener, videoView);
            }
            this.currentState.set(1);
            // Clears both seek fields, so a seek from an earlier video cannot leak into this
            // prepare; a seekTo after this point still counts.
            this.seekWhenPrepared = this.seekTargetPos = -1;

            notifyPreparing();

            // createAuthCurrentRunnable cancels any earlier auth first, so only the newest
            // runnable can post a result that is accepted.
            new Thread(createAuthCurrentRunnable(this.current.video), "async-prepare-current").start();

            // Set after the thread starts. This is safe because the handler reads targetState only
            // after taking lock, which is held until this method returns.
            this.targetState.set(3);

            if (LogUtils.mIsDebug)
            {
                LogUtils.d(tag, "doPrepareAsync() end." + describeState());
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * If the engine is not yet playing, only targetState 6 is recorded, and onPrepared or
     * onStarted applies it later.
     */
    @Override
    public final void start()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "start()" + describeState());
        }

        this.inForeground.set(true);

        if (this.player != null)
        {
            this.player.setCheckBlocking(true);
        }

        if (isInPlaybackState())
        {
            this.player.start();
            hintController.start();
        }
        this.targetState.set(6);
    }

    /**
     * Acts at once only when isPreparedState also holds. During state 4 (ad playing) or earlier,
     * only targetState 7 is recorded, for onStarted to apply.
     */
    @Override
    public final void pause()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "pause()" + describeState());
        }

        if (isInPlaybackState() && isPreparedState())
        {
            this.player.pause();
            hintController.pause();
        }
        this.targetState.set(7);
    }

    @Override
    public final void stop()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "stop()" + describeState());
        }

        stopInternal(true);
    }

    /**
     * byUser true is a full stop: both auths are cancelled and the queued videos are cleared.
     * byUser false, used at a preview's end hint, cancels only the current auth and leaves
     * current, next and targetState as they are.
     */
    private void stopInternal(final boolean byUser)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "stop(" + byUser + ")" + describeState());
        }

        cancelAuthCurrentRunnable2();
        if (byUser)
        {
            cancelAuthNextRunnable2();

            current.clear();
            next.clear();

            // An error mark of 0 is kept, so a stop after an error does not make the adapter look
            // merely stopped.
            if (targetState.get() != 0)
            {
                targetState.set(1);
            }
            inForeground.set(false);
            if (player != null)
            {
                player.setCheckBlocking(false);
            }
        }

        stopCacheUpdating2();
        hintController.stop();

        // The engine position is saved in stopPosition only while it can be read, before the
        // engine is stopped.
        if (isInPlaybackState())
        {
            stopPosition = this.player.getCurrentPosition();
        }

        // The engine is also stopped when currentState is 2, which isInPlaybackState excludes;
        // listeners are notified before the engine stops.
        if (isInPlaybackState() || (this.player != null && this.currentState.get() == 2))
        {
            notifyStopped();
            this.player.stop();
        }

        clearPreloadInfo2();
    }

    /**
     * Cancels both auths and, under lock, releases the engine if it was initialized or in state 2.
     * It then drops the engine, records targetState 9 and clears every queued handler message.
     */
    @Override
    public final void release()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "release()" + describeState());
        }

        lock.lock();
        try
        {
            cancelAuthCurrentRunnable2();
            cancelAuthNextRunnable2();

            // The engine's listener is cleared before it is released.
            if (this.player != null && (this.initialized || this.currentState.get() == 2))
            {
                this.player.clearListener();
                this.player.release();
                this.initialized = false;
            }

            this.player = null;
            this.duration = -1;

            this.targetState.set(9);
            this.hintController.stop();
        }
        finally
        {
            lock.unlock();
        }

        // Done after unlocking. Passing null to removeCallbacksAndMessages removes every queued
        // cache poll and auth result for this handler.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Seeks at once only when playing and prepared; otherwise the target is saved in
     * seekWhenPrepared. seekTargetPos is always set, so getCurrentPosition reports the target
     * until onSeekEnd.
     */
    @Override
    public final void seekTo(final int sec)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "seekTo(" + sec + ")" + describeState());
        }

        if (isInPlaybackState() && isPreparedState())
        {
            // The start notification carries the position before the seek. During a seek already
            // in flight, that is the earlier seek target.
            notifySeekStarted(getCurrentPosition());
            this.player.seekTo(sec);
            this.seekWhenPrepared = -1;
        }
        else
        {
            this.seekWhenPrepared = sec;
        }
        this.seekTargetPos = sec;
    }

    /**
     * The old and new values are always stored in the base fields; the engine is asked to switch
     * only after initialization.
     */
    @Override
    public final void switchBitStream(final int bitStream)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "switchBitStream(" + this.bitStream + " -> " + bitStream + ")" + describeState());
        }

        this.lastBitStream = this.bitStream;
        this.bitStream = bitStream;
        if (this.player != null && initialized)
        {
            this.player.switchBitStream(bitStream);
        }
    }

    /**
     * Checks in order: an in-flight seek target, then a pending seek, then the engine, then 0. For
     * example, after seekTo(300) while playing at 100, it returns 300 until onSeekEnd clears
     * seekTargetPos.
     */
    @Override
    public final int getCurrentPosition()
    {
        final int cur;
        if (this.seekTargetPos > 0)
        {
            cur = this.seekTargetPos;
        }
        else if (this.seekWhenPrepared > 0)
        {
            cur = this.seekWhenPrepared;
        }
        else if (isInPlaybackState() && isPreparedState())
        {
            cur = this.player.getCurrentPosition();
        }
        else
        {
            cur = 0;
        }

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "getCurrentPosition() mSeekTargetPos=" + this.seekTargetPos + ", mSeekWhenPrepared=" + seekWhenPrepared
                    + ", return " + cur);
        }

        return cur;
    }

    /**
     * Returns -1 outside playback state rather than the cached duration field, which is only
     * refreshed here.
     */
    @Override
    public final int getDuration()
    {
        int duration = -1;
        if (isInPlaybackState())
        {
            this.duration = this.player.getDuration();
            duration = this.duration;
        }

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "getDuration() return " + duration);
        }

        return duration;
    }

    /**
     * Reads 0 when not in playback state, so callers never touch a null or unprepared engine.
     */
    @Override
    public final int getBufferPercent()
    {
        int percent = 0;

        if (isInPlaybackState())
        {
            percent = this.player.getBufferPercent();
        }

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "getBufferPercent() return " + percent);
        }

        return percent;
    }

    @Override
    public final int getCachePercent()
    {
        int percent = 0;

        if (isInPlaybackState())
        {
            percent = this.player.getCachePercent();
        }

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "getCachePercent() return " + percent + describeState());
        }

        return percent;
    }

    /**
     * Reads only currentState (6), not targetState, so a start() still waiting for preparation
     * reports false.
     */
    @Override
    public final boolean isPlaying()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "isPlaying()" + describeState());
        }
        return this.currentState.get() == 6;
    }

    /**
     * State 4 is the value the engine callbacks leave while an ad plays; getAdCountDown depends on
     * it.
     */
    @Override
    public final boolean isAdPlaying()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "isAdPlaying()" + describeState());
        }
        return this.currentState.get() == 4;
    }

    /**
     * Like isPlaying, this reflects currentState (7), not a pause() that is only recorded in
     * targetState.
     */
    @Override
    public final boolean isPaused()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "isPaused()" + describeState());
        }

        return this.currentState.get() == 7;
    }

    /**
     * Asks the engine only while isAdPlaying holds; otherwise returns 0.
     */
    @Override
    public final int getAdCountDown()
    {
        int countDown = 0;
        if (isAdPlaying())
        {
            countDown = this.player.getAdCountDown();
        }

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "getAdCountDown() return " + countDown + describeState());
        }

        return countDown;
    }

    /**
     * Always clears nextFilled. While playing, a null next tells the engine there is none and
     * cancels a pending next auth, and a non-null next starts its auth. Outside playback nothing
     * more happens here, and onPrepared handles it later.
     */
    @Override
    public final void setNextVideo(final Video video)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "setNextVideo(" + video + ") mNextVideo=" + this.next);
        }

        super.setNextVideo(video);

        this.nextFilled = false;
        PlayerTypeTracker.getInstance().setPlayerType(getType());

        // The base call has just stored the video into next, which is why next.video is checked
        // instead of the parameter.
        if (isInPlaybackState())
        {
            if (this.next.video == null)
            {
                if (this.player != null)
                {
                    this.player.setNextVideo(null, 0);
                }
                this.nextFilled = true;
                cancelAuthNextRunnable2();
            }
            else
            {
                new Thread(createAuthNextRunnable(video), "async-prepare-next").start();
            }
        }

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "setNextVideo() " + describeState());
        }
    }

    @Override
    public final Video getNextVideo()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "getNextVideo()" + describeState());
        }
        return this.next.video;
    }

    /**
     * Carries an auth result from a worker thread to handler. The auth reference lets the handler
     * check whether that exact runnable was cancelled.
     */
    final class AuthInfo
    {
        public final JobError jobError;
        public final Video video;
        public final AuthRunnable auth;

        public AuthInfo(final Video video, final JobError error, final AuthRunnable auth)
        {
            this.video = video;
            this.jobError = error;
            this.auth = auth;
        }

        @Override
        public final String toString()
        {
        	final StringBuilder sb = new StringBuilder();
        	sb.append("AuthInfo").append('(');
        	sb.append("jobError").append('=').append(this.jobError).append(", ");
        	sb.append("video").append('=').append(this.video).append(", ");
        	sb.append("auth").append('=').append(this.auth).append(')');
        	return sb.toString();
        }
    }

    /**
     * Stored in the base class and forwarded to any existing engine. The stored value is also
     * applied again on every prepare and video switch.
     */
    @Override
    public final void setSkipHeadAndTail(boolean skip)
    {
        super.setSkipHeadAndTail(skip);
        if (player != null)
        {
            player.setSkipHeadAndTail(skip);
        }
    }

    /**
     * Cancellation here is only a flag: cancel does not interrupt authenticate, so subclasses
     * check isCancelled2 before and after the blocking call.
     */
    class AuthRunnable implements Runnable
    {
        protected final String runnableTag;
        protected final Video video;
        private boolean cancelled;

        public AuthRunnable(final Video video, final String tag)
        {
            // In this inner class, super.hashCode() is the runnable's own identity hash, not the
            // adapter's.
            this.runnableTag = tag + "[" + Integer.toHexString(super.hashCode()) + "]";
            this.video = video;
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(this.runnableTag, "MyAuthRunnable(" + this.video + ")");
            }
        }

        /**
         * Does nothing; the two subclasses override it.
         */
        @Override
        public void run()
        {
        }


        /**
         * Synchronized so the flag set on one thread is seen by the worker thread checking it.
         */
        public final synchronized void cancel()
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(this.runnableTag, "cancel() mCancelled=" + this.cancelled);
            }
            this.cancelled = true;
        }


        public final synchronized boolean isCancelled2()
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(this.runnableTag, "isCancelled() return " + this.cancelled);
            }
            return this.cancelled;
        }
    }

    /**
     * Authenticates the current video and reports auth start and finish even if it is cancelled
     * during authenticate; only the ready message is suppressed after cancellation.
     */
    final class AuthCurrentRunnable extends AuthRunnable
    {
    	private NativePlayerAdapter adapter = NativePlayerAdapter.this;
        public AuthCurrentRunnable(final Video video)
        {
            super(video, "MyAuthCurrentRunnable");
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(this.runnableTag, "MyAuthCurrentRunnable(" + video + ")");
            }
        }

        @Override
        public final void run()
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(this.runnableTag, "MyAuthCurrentRunnable.run()" + this.adapter.describeState());
            }

            if (isCancelled2()) //仅打印日志
            {
                LogUtils.d(this.runnableTag, "cancel auth current video " + this.video);
            }
            else
            {
           		this.adapter.notifyAuthStarted(this.video);
                final JobError jobError = this.adapter.authenticator.authenticate(this.adapter, this.video);
                this.adapter.notifyAuthFinished(this.video, jobError);
                // If cancel runs between this check and sendToTarget, the message still goes out.
                // The handler's own isCancelled2 check then drops it.
                if (!isCancelled2())
                {
                    this.adapter.handler.obtainMessage(MSG_PREPROCESS_CURRENT_READY, new AuthInfo(this.video, jobError, this)).sendToTarget();
                }
                else
                {
                    LogUtils.d(this.runnableTag, "Don't send MSG_PREPROCESS_CURRENT_READY for cancelled!");
                }
            }
        }
    }

    /**
     * Unlike the current-video runnable, this one sends no auth started or finished notifications.
     */
    final class AuthNextRunnable extends AuthRunnable
    {
    	private NativePlayerAdapter adapter = NativePlayerAdapter.this;
        public AuthNextRunnable(final Video video)
        {
            super(video, "MyAuthNextRunnable");
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(this.runnableTag, "MyAuthNextRunnable(" + video + ")");
            }
        }

        @Override
        public final void run()
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(this.runnableTag, "MyAuthNextRunnable.run()" + this.adapter.describeState());
            }
            // Skips the blocking auth when the engine already has its next video, is not in
            // playback state, or this runnable is cancelled.
            if (this.adapter.nextFilled || !this.adapter.isInPlaybackState() || isCancelled2())
            {
                LogUtils.d(this.runnableTag, "cancel auth video video " + this.video);
            }
            else
            {
                final JobError jobError = this.adapter.authenticator.authenticate(this.adapter, this.video);
                if (!isCancelled2())
                {
                    this.adapter.handler.obtainMessage(MSG_PREPROCESS_NEXT_READY, new AuthInfo(this.video, jobError, this)).sendToTarget();
                }
                else
                {
                    LogUtils.d(this.runnableTag, "Don't send MSG_PREPROCESS_NEXT_READY for cancelled!");
                }
            }
        }
    }

    /**
     * True only with an existing, initialized engine whose currentState is outside 0, 1, 2 and 9;
     * for example, 3 through 7 all count.
     */
    @Override
    public final boolean isInPlaybackState()
    {
        boolean in = false;
        final int currentState = this.currentState.get();
        if (this.player != null && this.initialized && currentState != 0
                && currentState != 1 && currentState != 2 && currentState != 9)
        {
            in = true;
        }

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(this.tag, "isInPlaybackState() currentState=" + currentState + ", return " + in + describeState());
        }

        return in;
    }

    /**
     * With the values used here, 6 (playing) and 7 (paused) pass while 4 (ad playing) does not, so
     * seek and pause are deferred during ads.
     */
    private boolean isPreparedState()
    {
        return this.currentState.get() >= 5;
    }

    /**
     * Only resets the preloading flag.
     */
    final void clearPreloadInfo2()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "clearPreloadInfo() " + describeState());
        }
        preloading = false;
    }

    /**
     * Only property 1 is reported as supported.
     */
    @Override
    public final boolean isSupport(final int propery)
    {
        return propery == 1;
    }

    // Header time is not used for seeking; always reports -1.
    private int getHeaderTime(final Video video)
    {
        // The result is discarded and a null video would throw here; the prepare handler checks
        // for null video before this is reached.
        video.getHeaderTime();
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "getHeaderTime: header=0, history=0 return -1");
        }
        return -1;
    }

    /**
     * Builds a one-line snapshot for debug logs; the preload entries are always written as false.
     */
    final String describeState()
    {
        final StringBuilder sb = new StringBuilder(256);
        sb.append(' ').append(tag).append('(');
        sb.append("mCurrentState").append('=').append(this.currentState).append(", ");
        sb.append("mTargetState").append('=').append(this.targetState).append(", ");
        sb.append("mPlayer").append('=').append(this.player).append(", ");
        sb.append("mInitialized").append('=').append(this.initialized).append(", ");
        sb.append("mInForeground").append('=').append(this.inForeground.get()).append(", ");

        sb.append("mSeekWhenPrepared").append('=').append(this.seekWhenPrepared).append(", ");
        sb.append("mNextFilled").append('=').append(this.nextFilled).append(", ");

        sb.append("mSurfaceWidth").append('=').append(this.surfaceWidth).append(", ");
        sb.append("mSurfaceHeight").append('=').append(this.surfaceHeight).append(", ");
        sb.append("mScreenLocationLeft").append('=').append(this.screenLocationLeft).append(", ");
        sb.append("mScreenLocationTop").append('=').append(this.screenLocationTop).append(", ");
        sb.append("mSurfaceHolder").append('=').append(this.surfaceHolder).append(", ");

        sb.append("mPreloadingMode").append('=').append(false).append(", ");
        sb.append("mPreloadPreparing").append('=').append(false).append(", ");
        sb.append("mPreloadPrepared").append('=').append(false).append(", ");

        sb.append("mNext").append('=').append(this.next).append(')');
        return sb.toString();
    }

    /**
     * Synchronized on the adapter. It marks the running auth cancelled, forgets it, and removes
     * its queued result, so a stale result cannot prepare the engine.
     */
    private synchronized void cancelAuthCurrentRunnable2()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "cancelAuthCurrentRunnable() mAuthCurrentRunnable=" + this.authCurrentRunnable);
        }

        if (this.authCurrentRunnable != null)
        {
            this.authCurrentRunnable.cancel();
            this.authCurrentRunnable = null;
        }
        this.handler.removeMessages(MSG_PREPROCESS_CURRENT_READY);
    }

    /**
     * Cancels the previous runnable before replacing it, so only the newest current-video auth is
     * left uncancelled.
     */
    private synchronized AuthRunnable createAuthCurrentRunnable(final Video video)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "getAuthCurrentRunnable() mAuthCurrentRunnable=" + this.authCurrentRunnable);
        }

        cancelAuthCurrentRunnable2();
        this.authCurrentRunnable = new AuthCurrentRunnable(video);

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "getAuthCurrentRunnable() return " + this.authCurrentRunnable);
        }
        return this.authCurrentRunnable;
    }

    /**
     * Same as the current-video cancel, for the next video's runnable and
     * MSG_PREPROCESS_NEXT_READY.
     */
    private synchronized void cancelAuthNextRunnable2()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "cancelAuthNextRunnable() mAuthNextRunnable=" + this.authNextRunnable);
        }

        if (this.authNextRunnable != null)
        {
            this.authNextRunnable.cancel();
            this.authNextRunnable = null;
        }
        this.handler.removeMessages(MSG_PREPROCESS_NEXT_READY);
    }

    /**
     * Cancels any earlier next-video auth, so repeated setNextVideo or onPrepared calls leave only
     * the latest one able to post a result.
     */
    private synchronized AuthRunnable createAuthNextRunnable(final Video video)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "getAuthNextRunnable() mAuthNextRunnable=" + this.authNextRunnable);
        }

        cancelAuthNextRunnable2();
        this.authNextRunnable = new AuthNextRunnable(video);

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(tag, "getAuthNextRunnable() return " + this.authNextRunnable);
        }
        return this.authNextRunnable;
    }

	/**
	 * Forwarded whenever an engine exists, without the initialized check used by setDisplay.
	 */
	@Override
	public final void changeDisplayMode(QiyiVideoPlayer.DisplayMode mode) {
		if(player!=null)
			player.changeDisplayMode(mode);
	}
}
