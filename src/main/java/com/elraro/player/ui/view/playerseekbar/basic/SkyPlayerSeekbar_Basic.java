/*
 * Stacks three SeekBars as a player progress bar: a buffered-progress bar, a preview bar
 * (seekedSeekbar) that key presses move, and the playback bar (currentBar) on top for touch.
 * Arrow, fast-forward, rewind and long-press keys move the preview with time-based acceleration,
 * report its time through the OnYoungBarKeyDown callback, and queue a commit one second later that
 * copies the preview into currentBar and hands the target time to SeekBarSeekListener. Touch
 * release and mouse X positions seek straight from currentBar. Progress maps to time as total_time
 * * pos / maxProcess, so setMaxProcess and setTotalTime must be set before positions are shown,
 * and setBarShow acts only after setData gets a non-null value.
 */
package com.elraro.player.ui.view.playerseekbar.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.player.ui.view.listener.SeekBarSeekListener;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

import java.util.Formatter;
import java.util.Locale;

/**
 * 进度条布局
 */
public class SkyPlayerSeekbar_Basic extends FrameLayout {

    /**
     * mainHandler message codes: DOT_DISMISS hides the preview after inactivity, CMD_DELAY commits
     * a seek for the key in arg1, and RESET_KEY_TIME restarts acceleration timing.
     */
    private static final int DOT_DISMISS = 1;         // 进度条消失
    private static final int CMD_DELAY = 2;           // 队列命令延时发送
    private static final int RESET_KEY_TIME = 3;      // 其根据不同按键调整不同的加速度
    /**
     * onKeyListener matches these two codes as long-press seeks, which are throttled by counting
     * and delayHandler.
     */
    private static final int KEYCODE_SEEK_BACKWARD = 764;   // 长按后退键
    private static final int KEYCODE_SEEK_FORWARD = 765;    // 长按前进键
    //当前通知seek时间
    private static long currentSeekTimeMills = 0;
    //已经通知seek时间
    private static long seekedSeekTimeMills = 0;
    /**
     * Static, like both seek timestamps, so every instance shares it; changeSeekbarStyle sets it
     * and seekMouseTouchToPosition subtracts it from the pointer X.
     */
    private static int mMoveLeftPadding = 0;    // 鼠标定位时的左边距
    protected boolean isShown = true;           // 进度条 show/hide
    protected boolean isFirstKey = true;        // 判断是否为第一次
    protected boolean isSeekbarShown = false;   // 判断seekbar是否隐藏
    /**
     * The result of ProcessPosToTime is passed to timeToStr as timeMs, so this total is read as
     * milliseconds.
     */
    protected int total_time = 0;               // 影片总时长
    /*
     * 进度单位为1/maxProcess
     */
    private int maxProcess = 100;
    /**
     * Pixel sizes in changeSeekbarStyle are divided by this, e.g. width 1619 / 1.5 gives 1079.
     */
    private float div = 1;                      // 分辨转化除数
    private Drawable current_bar;
    private Drawable buffer_bar;
    private Drawable barbg, barbg_tans;
    private SeekBar currentBar, bufferedBar;    // 当前的seekbar 和 缓冲的seekbar
    public SeekBar seekedSeekbar;              // 已累积的seekbar
    private PlayStatusData m_data;              // 播放状态数据
    /**
     * Cleared when a long-press step runs and set back by delayHandler after delayMillis, so held
     * keys move at most one step per 50 ms.
     */
    private boolean counting = true;            // 控制长按方向键的延时间隔
    private int delayMillis = 50;               // 长按方向键的跳转间隔
    private int progress = 0;
    /**
     * maxProgress and range are recomputed on every accelerated step; range is the bar max divided
     * into 200 parts, never below 1.
     */
    private int maxProgress = 1;
    private int range = 1;                      // 影片长度分成200分
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private OnYoungBarKeyDown listener;
    private SeekBarSeekListener seekListener;
    /**
     * 消息队列
     */
    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Resets the preview to the playback position so the next key starts from where
                // playback is, and sets isFirstKey so that next key reshows the bar.
                case DOT_DISMISS: {
                    //消失才做赋值操作
                    seekedSeekbar.setVisibility(View.INVISIBLE);
                    listener.setOnlyFsVisible(View.INVISIBLE);
                    seekedSeekbar.setProgress(currentBar.getProgress());
                    isFirstKey = true;
                    isSeekbarShown = false;
                    break;
                }

                // When this runs the message is no longer queued, so sendCmd commits only if
                // isSeekbarShown is still true.
                case CMD_DELAY: {
                    sendCmd(msg.arg1);
                    break;
                }

                // Posted 300 ms after each accelerated step, so a pause of that length restarts
                // acceleration at step 0.
                case RESET_KEY_TIME: {
                    isResetKeyTime = true;
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * 是否刷新快进快退标识
     */
    private boolean isResetKeyTime = true;
    /**
     * Start time and key of the current acceleration run; a change of direction restarts the run.
     */
    private long mFirstKeyTime = 0;
    private int direct = 0;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SkyPlayerSeekbar_Basic(Context context, OnYoungBarKeyDown listener) {
        // listener is called without null checks throughout this class, so a non-null one is
        // required.
        super(context);
        div = SkyUIViewServiceBase.getResolutionDiv(context);
        this.listener = listener;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        initView();
    }

    /**
     * 初始化UI布局
     */
    private void initView() {
        // Not key-focusable, so D-pad keys go to seekedSeekbar, but it still gets touch input for
        // dragging.
        currentBar = new SeekBar(getContext());
        currentBar.setProgress(0);
        currentBar.setFocusable(false);
        currentBar.setFocusableInTouchMode(true);
        currentBar.requestFocusFromTouch();

        bufferedBar = new SeekBar(getContext());
        bufferedBar.setProgress(0);
        bufferedBar.setFocusable(false);
        bufferedBar.setFocusableInTouchMode(false);

        // Takes focus so its onKeyListener receives all remote keys.
        seekedSeekbar = new SeekBar(getContext());
        seekedSeekbar.setProgress(0);
        seekedSeekbar.setFocusable(true);
        seekedSeekbar.setFocusableInTouchMode(false);
        seekedSeekbar.requestFocus();

        // Add order sets stacking: buffered at the bottom, currentBar on top, so touches reach
        // currentBar first.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(bufferedBar, lp);
        addView(seekedSeekbar, lp);
        addView(currentBar, lp);

        //监听所有按键
        seekedSeekbar.setOnKeyListener(onKeyListener);
        //监听鼠标拖动事件
        currentBar.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the SeekBar follow the drag itself, so on ACTION_UP
                // currentBar already holds the released position.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    seekTouchToPosition();
                }
                return false;
            }
        });
    }

    /**
     * 显示进度条
     *
     * @param keyCode KeyEvent
     */
    public void setSeekBarShow(int keyCode) {
        // Only the first key of a run shows the bar; later keys just forward their key code.
        isSeekbarShown = true;
        if (isFirstKey) {
            setBarShow(true);
        }
        listener.OnExeKeyCode(keyCode);
    }

    /**
     * seekbar 第一次显示
     */
    public void setFirstTimeSeekBar() {
        // Unlike setBarShow, this leaves isFirstKey and isSeekbarShown unchanged.
        if (!isSeekbarShown) {
            seekedSeekbar.setVisibility(View.VISIBLE);
            seekedSeekbar.requestFocus();
            seekedSeekbar.setProgress(currentBar.getProgress());
            // 显示进度时间
            listener.setFsTime(seekedSeekbar.getProgress(), ProcessToTime(seekedSeekbar.getProgress(), true));
            listener.setFsVisible(View.VISIBLE);
        }
    }

    /**
     * 设置进度条显隐藏 显示或隐藏播放控制去
     *
     * @param visibility boolean
     */
    public void setBarShow(boolean visibility) {
        // Showing copies the playback position into the preview and marks the run as started;
        // hiding clears both flags.
        if (m_data != null) {
            if (visibility) {
                seekedSeekbar.setVisibility(View.VISIBLE);
                seekedSeekbar.requestFocus();
                listener.setFsVisible(View.VISIBLE);
                seekedSeekbar.setProgress(currentBar.getProgress());
                // 显示进度时间
                listener.setFsTime(seekedSeekbar.getProgress(), ProcessToTime(seekedSeekbar.getProgress(), true));
                isFirstKey = false;
                isSeekbarShown = true;

            } else {
                seekedSeekbar.setVisibility(View.INVISIBLE);
                listener.setFsVisible(View.INVISIBLE);
                isFirstKey = true;
                isSeekbarShown = false;
            }
        }
    }

    /**
     * 控制加速度
     *
     * @param keyCode 按键
     * @return 进度步长
     */
    private int getAccelerationSpeed(int keyCode) {
        // Step size grows with how long one direction has been pressed without a 300 ms pause.
        int step = 0;
        if (isResetKeyTime || direct != keyCode) {
            direct = keyCode;
            mFirstKeyTime = System.currentTimeMillis();
            isResetKeyTime = false;
        }
        // Whole seconds since the run began, wrapping after 100 s. Example: bar max 1000 gives
        // range 5; after 2.4 s step is 2, so the move is 6 * 5 = 30 units.
        float times = Math.abs(System.currentTimeMillis() - mFirstKeyTime) % 100000.0f / 1000.0f;
        step = (int)times;
        maxProgress = seekedSeekbar.getMax();
        range = maxProgress / 200;

        // With a max below 200, the integer division gives 0, so the step base is forced to 1.
        if (range < 1) {
            range = 1;
        }

        // 延时发送重置加速的Key TIME
        if (mainHandler.hasMessages(RESET_KEY_TIME)) {
            mainHandler.removeMessages(RESET_KEY_TIME);
        }
        mainHandler.sendEmptyMessageDelayed(RESET_KEY_TIME, 300);

        switch (step) {
            case 0:
                return 1 * range;
            case 1:
                return 3 * range;
            case 2:
                return 6 * range;
            case 3:
                return 8 * range;
            case 4:
                return 12 * range;
            default:
                return 20 * range;
        }
    }

    /**
     * 设置布局的显隐
     *
     * @param isShow boolean
     */
    public void setShown(boolean isShow) {
        // false only stops the setCurrent/Buffer/SeekProcess updates; it does not hide any view.
        isShown = isShow;
        if (isShow) {
            seekedSeekbar.setVisibility(View.VISIBLE);
            seekedSeekbar.requestFocus();
        }
    }

    /**
     * 进度转化成时间
     *
     * @param pos 进度
     * @return 时间
     */
    private float ProcessPosToTime(float pos) {
        // Clamped above only. Example: total 7200000, max 1000, pos 250 gives 1800000.
        if (pos > maxProcess) {
            pos = maxProcess;
        }
        return total_time * (pos) / maxProcess;
    }

    /**
     * 时间转换为字符串格式
     */
    @SuppressLint("DefaultLocale")
    private String timeToStr(int timeMs, boolean isLongShow) {
        // Example: 3725000 gives "01:02:05"; 125000 gives "02:05" when isLongShow is false, and
        // "00:02:05" when it is true.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends to this shared builder, so it is emptied first or the previous
        // string would remain in front.
        mFormatBuilder.setLength(0);
        String timeStr;

        if (isLongShow || (!String.format("%02d", hours).equals("00"))) {
            timeStr = mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            timeStr = mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }

        return timeStr;
    }

    /**
     * 通过进度转换为时间
     *
     * @param pos 进度
     * @return 时间
     */
    private String ProcessToTime(int pos, boolean isLongShow) {
        // The float time is truncated to whole milliseconds before formatting.
        String timeStr = timeToStr((int) ProcessPosToTime(pos), isLongShow);
        return timeStr;
    }

    /**
     * 设置播放状态数据
     *
     * @param data PlayStatusData
     */
    public void setData(PlayStatusData data) {
        this.m_data = data;
    }

    /**
     * 设置影片时长
     *
     * @param total 时间
     */
    public void setTotalTime(int total) {
        this.total_time = total;
    }

    /**
     * 设置最大进度
     *
     * @param max 最大进度
     */
    public void setMaxProcess(int max) {
        // All three bars share one max, so a progress value means the same position on each and
        // can be copied between them.
        this.maxProcess = max;
        this.maxProgress = max;

        currentBar.setMax(max);
        bufferedBar.setMax(max);
        seekedSeekbar.setMax(max);
    }

    /**
     * 设置当前播放进度
     *
     * @param progress 进度
     */
    public void setCurrentProcess(int progress) {
        // While isShown is false, playback updates are dropped and the bar keeps its last value.
        if (isShown) {
            currentBar.setProgress(progress);
        }
    }

    /**
     * 设置预缓冲的进度
     *
     * @param progress 进度
     */
    public void setBufferProcess(int progress) {
        if (isShown) {
            bufferedBar.setProgress(progress);
        }
    }

    /**
     * 设置跳转进度
     *
     * @param progress 进度
     */
    public void setSeekProcess(int progress) {
        if (isShown) {
            seekedSeekbar.setProgress(progress);
            // 显示进度时间
            listener.setFsTime(progress, ProcessToTime(progress, true));
        }
    }

    /**
     * 设置预缓冲条是否可视化
     *
     * @param visible 可见性
     */
    public void setBufferVisible(int visible) {
        bufferedBar.setVisibility(visible);
    }

    /**
     * Only confirm, arrow and long-press keys commit, and only while the preview is shown or a
     * delayed commit is queued; the queued commit is removed so it cannot run again.
     */
    public void sendCmd(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                    || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                    || (keyCode == KEYCODE_SEEK_BACKWARD || keyCode == KEYCODE_SEEK_FORWARD)) {
                if (isSeekbarShown || mainHandler.hasMessages(CMD_DELAY)) {
                    if (mainHandler.hasMessages(CMD_DELAY)) {
                        mainHandler.removeMessages(CMD_DELAY);
                    }

                    // 处理seek
                    seekToPosition();
                }
            }
        }

        // Runs for every key, so the next arrow press always starts a new acceleration run.
        isResetKeyTime = true;
    }

    /**
     * 设置进度移动监听
     *
     * @param listener 监听
     */
    public void setSeekbarListener(SeekBarSeekListener listener) {
        this.seekListener = listener;
    }

    /**
     * 取得进度移动监听
     *
     * @return 监听
     */
    public SeekBarSeekListener getSeekbarListener() {
        return seekListener;
    }

    /**
     * 鼠标拖动进度，停止后到达指定位置
     */
    public void seekTouchToPosition() {
        // Treats currentBar's progress as the target, mirrors it into the preview, shows the bar
        // and reports current and total time; nothing happens without a seekListener.
        if (seekListener != null) {
            seekedSeekbar.setProgress(currentBar.getProgress());
            setBarShow(true);
            seekListener.setToPosition((int) ProcessPosToTime(currentBar.getProgress()));

            // 显示进度时间
            listener.setCurrentTime(currentBar.getProgress(), ProcessToTime(currentBar.getProgress(), false));
            // 显示剩余时间
            listener.updateSurplusTime((int) ProcessPosToTime(currentBar.getProgress()), (int) ProcessPosToTime(currentBar.getMax()));

            refreshCurrentSeekTimeMills();
            refreshSeekedSeekTimeMills();
            SkyLogger.d("Su", "SkyPlayerSeekbar_Basic seekTouchToPosition : " + currentBar.getProgress() + "  " + ProcessToTime(currentBar.getProgress(), false));
        }
    }

    /**
     * 鼠标点击位置换算成进度，并跳转到该位置
     */
    public void seekMouseTouchToPosition(float positonX) {
        // Example: width 1619, left padding 150, x 959.5, max 1000 gives (809.5 / 1619) * 1000 =
        // 500; results are clamped to 0..maxProcess.
        int process = (int) ((positonX - mMoveLeftPadding) / currentBar.getMeasuredWidth() * currentBar.getMax());
        if (process < 0) {
            process = 0;
        } else if (process > maxProcess) {
            process = maxProcess;
        }
        currentBar.setProgress(process);
        seekTouchToPosition();
    }

    /**
     * 跳转到指定位置
     */
    public void seekToPosition() {
        // Commits the preview: currentBar jumps to it and seekListener receives its time; both
        // timestamps record when this happened.
        if (seekListener != null) {
            currentBar.setProgress(seekedSeekbar.getProgress());
            seekListener.setToPosition((int) ProcessPosToTime(seekedSeekbar.getProgress()));
            // 显示进度时间
            listener.setCurrentTime(seekedSeekbar.getProgress(), ProcessToTime(seekedSeekbar.getProgress(), false));
            // 显示剩余时间
            listener.updateSurplusTime((int) ProcessPosToTime(seekedSeekbar.getProgress()), (int) ProcessPosToTime(seekedSeekbar.getMax()));

            refreshCurrentSeekTimeMills();
            refreshSeekedSeekTimeMills();
            SkyLogger.d("Su", "SkyPlayerSeekbar_Basic seekToPosition : " + seekedSeekbar.getProgress() + "  " + ProcessToTime(seekedSeekbar.getProgress(), false));
        }
    }

    /**
     * 创建seekbar背景 drawable
     *
     * @param style seekbar style
     */
    private void createDrawable(String style) {
        // Any other style keeps the drawables loaded earlier, and setSeekbarDrawable rebuilds from
        // them.
        barbg_tans = getResources().getDrawable(R.drawable.transparent);
        if("std".equals(style)) {
            barbg = getResources().getDrawable(R.drawable.std_player_seekbg);
            current_bar = getResources().getDrawable(R.drawable.std_player_current_process);
            buffer_bar = getResources().getDrawable(R.drawable.transparent);
        } else if("old".equals(style)) {
            barbg = getResources().getDrawable(R.drawable.old_player_seekbg);
            current_bar = getResources().getDrawable(R.drawable.old_player_current_process);
            buffer_bar = getResources().getDrawable(R.drawable.transparent);
        }  else if("child".equals(style)) {
            barbg = getResources().getDrawable(R.drawable.child_player_seekbg);
            current_bar = getResources().getDrawable(R.drawable.child_player_current_process);
            buffer_bar = getResources().getDrawable(R.drawable.child_player_current_process);
        }

        setSeekbarDrawable();
    }

    /**
     * 设置Seekbar背景drawable
     */
    private void setSeekbarDrawable() {
        // 设置当前播放条
        Drawable[] layers = new Drawable[2];
        // SeekBar sets the clip level from progress, so the fill grows from the left over barbg.
        layers[1] = new ClipDrawable(current_bar, Gravity.LEFT, ClipDrawable.HORIZONTAL);// 进度条
        layers[0] = barbg;// 底部背景
        LayerDrawable seekbarBg = new LayerDrawable(layers);
        currentBar.setProgressDrawable(seekbarBg);

        // 设置预缓冲条
        Drawable[] layers_buffer = new Drawable[2];
        layers_buffer[1] = new ClipDrawable(buffer_bar, Gravity.LEFT, ClipDrawable.HORIZONTAL);// 进度条
        layers_buffer[0] = barbg;// 底部背景
        LayerDrawable bufferseekbarBg = new LayerDrawable(layers_buffer);
        bufferedBar.setProgressDrawable(bufferseekbarBg);

        // 设置跳转条
        layers_buffer[1] = new ClipDrawable(barbg_tans, Gravity.LEFT, ClipDrawable.HORIZONTAL);// 进度条
        layers_buffer[0] = barbg_tans;// 底部背景
        LayerDrawable bufferseekdotbarBg = new LayerDrawable(layers_buffer);
        seekedSeekbar.setProgressDrawable(bufferseekdotbarBg);
    }

    /**
     * 根据不同style配置改变seekbar drawable
     *
     * @param style seekbar style
     */
    public void changeSeekbarStyle(String style) {
        createDrawable(style);
        // Reset for every style; only "child" sets a left offset, matching its fixed width below.
        mMoveLeftPadding = 0;

        if("std".equals(style)) {
            // (int)(1 / div) truncates: div 1 gives 1 px, div 1.5 gives 0.
            bufferedBar.setPadding(0, (int)(1 / div), 0, (int)(1 / div));
            seekedSeekbar.setPadding(0, (int)(1 / div), 0, (int)(1 / div));
            currentBar.setThumb(null);
        } else if("old".equals(style)) {
            bufferedBar.setPadding(0, 0, 0, 0);
            currentBar.setPadding(0, 0, 0, 0);
            seekedSeekbar.setPadding(0, 0, 0, 0);
            currentBar.setThumb(getResources().getDrawable(R.drawable.old_progress_dot));
        } else if("child".equals(style)) {
            bufferedBar.setPadding(0, 0, 0, 0);
            currentBar.setPadding(0, 0, 0, 0);
            seekedSeekbar.setPadding(0, 0, 0, 0);
            currentBar.setThumb(getResources().getDrawable(R.drawable.transparent));
            // Fixed width 1619 / div for all three bars; mouse positions are scaled against this
            // width after the 150 / div offset.
            LayoutParams lp = new LayoutParams((int)(1619 / div), LayoutParams.WRAP_CONTENT);
            bufferedBar.setLayoutParams(lp);
            currentBar.setLayoutParams(lp);
            seekedSeekbar.setLayoutParams(lp);
            mMoveLeftPadding = (int)(150 / div);
        }
        // Both non-touch bars get the transparent thumb for every style, so only currentBar can
        // show a thumb.
        bufferedBar.setThumb(getResources().getDrawable(R.drawable.transparent));
        seekedSeekbar.setThumb(getResources().getDrawable(R.drawable.transparent));
    }

    /**
     * 获取当前seek时间
     *
     * @return 当前seek时间
     */
    public synchronized long getCurrentSeekTimeMills() {
        // The timestamps are static, so every instance reads and writes the same values; key steps
        // refresh the current one and each commit refreshes both.
        return currentSeekTimeMills;
    }

    /**
     * 刷新当前seek时间
     */
    public synchronized void refreshCurrentSeekTimeMills() {
        currentSeekTimeMills = System.currentTimeMillis();
    }

    /**
     * 获取已seek时间
     *
     * @return 已seek时间
     */
    public synchronized long getSeekedSeekTimeMills() {
        return seekedSeekTimeMills;
    }

    /**
     * 刷新已seek时间
     */
    public synchronized void refreshSeekedSeekTimeMills() {
        seekedSeekTimeMills = System.currentTimeMillis();
    }

    /**
     * 长按快进快退的间隔控制
     */
    @SuppressLint("HandlerLeak")
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs delayMillis after a long-press step, reopening counting for the next step and
            // letting the listener allow scrolling again.
            listener.setScroll(true);
            counting = true;
            super.handleMessage(msg);
        }
    };

    /**
     * Callbacks the bar uses to show preview and current time, remaining time, label visibility
     * and scrolling, and to report every key.
     */
    public interface OnYoungBarKeyDown {
        void OnExeKeyCode(int keyCode);

        void setFsTime(int progress, String timeStr);

        void setCurrentTime(int progress, String timeStr);

        void updateSurplusTime(int currentTime, int allTime);

        void setFsVisible(int visible);

        void setOnlyFsVisible(int visible);

        void setScroll(boolean isAllowScroll);
    }

    public View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            // Every key, down or up, is reported before filtering; key-up events then stop here.
            listener.OnExeKeyCode(keyCode);
            if (KeyEvent.ACTION_UP == event.getAction()) {
                return handled;
            }

            switch (keyCode) {
                // Hides the preview without committing, since sendCmd never seeks for BACK.
                case KeyEvent.KEYCODE_BACK:
                    setBarShow(false);
                    sendCmd(keyCode);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_MENU: {
                    sendCmd(keyCode);
                }
                break;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    // seekListener receives the key only when no preview is active; with a preview
                    // shown, sendCmd commits it at once and the bar is then hidden.
                    if (getSeekbarListener() != null) {
                        if (!isSeekbarShown) {
                            getSeekbarListener().onSeekBarKeyDown(keyCode);
                        }
                    }
                    sendCmd(keyCode);

                    if (isSeekbarShown) {
                        currentBar.setProgress(seekedSeekbar.getProgress());
                        setBarShow(false);
                    }
                    handled = true;
                }
                break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                    refreshCurrentSeekTimeMills();
                    progress = seekedSeekbar.getProgress();
                    int accer = getAccelerationSpeed(KeyEvent.KEYCODE_DPAD_RIGHT);
                    // Clamped to maxProcess - 1: progress 990 plus step 20 with max 1000 gives
                    // 999.
                    int updatedProgress = progress + accer < maxProcess - 1 ? progress + accer : maxProcess - 1;
                    seekedSeekbar.setProgress(updatedProgress);
                    listener.setFsTime(updatedProgress, ProcessToTime(updatedProgress, true));
                    // On the first key of a run, setBarShow(true) copies currentBar's progress
                    // back into the preview, so the first press shows the bar at the playback
                    // position and later presses move it.
                    setSeekBarShow(KeyEvent.KEYCODE_DPAD_RIGHT);

                    // Each press pushes the commit one second back and the auto-hide eight seconds
                    // back, so the seek happens one second after the last press.
                    if (seekedSeekbar.getVisibility() == View.VISIBLE) {
                        if (mainHandler.hasMessages(CMD_DELAY)) {
                            mainHandler.removeMessages(CMD_DELAY);
                        }
                        Message msg = new Message();
                        msg.what = CMD_DELAY;
                        msg.arg1 = KeyEvent.KEYCODE_DPAD_RIGHT;
                        mainHandler.sendMessageDelayed(msg, 1000);
                        mainHandler.removeMessages(DOT_DISMISS);
                        mainHandler.sendEmptyMessageDelayed(DOT_DISMISS, 8000);

                    } else {
                        mainHandler.removeMessages(DOT_DISMISS);
                    }
                }
                return true;

                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    refreshCurrentSeekTimeMills();
                    progress = seekedSeekbar.getProgress();
                    int accer = getAccelerationSpeed(KeyEvent.KEYCODE_DPAD_LEFT);
                    // Clamped at 0: progress 3 minus step 5 gives 0.
                    int updatedProgress = progress - accer > 0 ? progress - accer : 0;
                    seekedSeekbar.setProgress(updatedProgress);
                    listener.setFsTime(updatedProgress, ProcessToTime(updatedProgress, true));
                    setSeekBarShow(KeyEvent.KEYCODE_DPAD_LEFT);

                    if (seekedSeekbar.getVisibility() == View.VISIBLE) {
                        if (mainHandler.hasMessages(CMD_DELAY)) {
                            mainHandler.removeMessages(CMD_DELAY);
                        }
                        Message msg = new Message();
                        msg.what = CMD_DELAY;
                        msg.arg1 = KeyEvent.KEYCODE_DPAD_LEFT;
                        mainHandler.sendMessageDelayed(msg, 1000);
                        mainHandler.removeMessages(DOT_DISMISS);
                        mainHandler.sendEmptyMessageDelayed(DOT_DISMISS, 8000);

                    } else {
                        mainHandler.removeMessages(DOT_DISMISS);
                    }
                }
                return true;

                // Long presses reuse the left-arrow acceleration run, but the step only runs when
                // counting allows it.
                case KEYCODE_SEEK_BACKWARD: {
                    refreshCurrentSeekTimeMills();
                    // 先判断一下当前的保持状态
                    if (counting) {
                        counting = false;
                        progress = seekedSeekbar.getProgress();
                        int accer = getAccelerationSpeed(KeyEvent.KEYCODE_DPAD_LEFT);
                        int updatedProgress = progress - accer > 0 ? progress - accer : 0;
                        seekedSeekbar.setProgress(updatedProgress);
                        listener.setFsTime(updatedProgress, ProcessToTime(updatedProgress, true));
                        setSeekBarShow(KeyEvent.KEYCODE_DPAD_LEFT);
                        // Reopens counting after delayMillis, giving the 50 ms spacing between
                        // long-press steps.
                        delayHandler.sendEmptyMessageDelayed(0, delayMillis);

                        if (seekedSeekbar.getVisibility() == View.VISIBLE) {
                            if (mainHandler.hasMessages(CMD_DELAY)) {
                                mainHandler.removeMessages(CMD_DELAY);
                            }
                            Message msg = new Message();
                            msg.what = CMD_DELAY;
                            msg.arg1 = KeyEvent.KEYCODE_DPAD_LEFT;
                            mainHandler.sendMessageDelayed(msg, 1000);
                            mainHandler.removeMessages(DOT_DISMISS);
                            // This long-press direction hides the preview after 3 s instead of 8
                            // s.
                            mainHandler.sendEmptyMessageDelayed(DOT_DISMISS, 3000);
                        } else {
                            mainHandler.removeMessages(DOT_DISMISS);
                        }
                    }
                }
                return true;
                case KEYCODE_SEEK_FORWARD: {
                    refreshCurrentSeekTimeMills();
                    if (counting) {
                        counting = false;
                        progress = seekedSeekbar.getProgress();
                        int accer = getAccelerationSpeed(KeyEvent.KEYCODE_DPAD_RIGHT);
                        int updatedProgress = progress + accer < maxProcess - 1 ? progress + accer : maxProcess - 1;
                        seekedSeekbar.setProgress(updatedProgress);
                        listener.setFsTime(updatedProgress, ProcessToTime(updatedProgress, true));
                        setSeekBarShow(KeyEvent.KEYCODE_DPAD_RIGHT);
                        delayHandler.sendEmptyMessageDelayed(0, delayMillis);

                        if (seekedSeekbar.getVisibility() == View.VISIBLE) {
                            if (mainHandler.hasMessages(CMD_DELAY)) {
                                mainHandler.removeMessages(CMD_DELAY);
                            }
                            Message msg = new Message();
                            msg.what = CMD_DELAY;
                            msg.arg1 = KeyEvent.KEYCODE_DPAD_RIGHT;
                            mainHandler.sendMessageDelayed(msg, 1000);
                            mainHandler.removeMessages(DOT_DISMISS);
                            mainHandler.sendEmptyMessageDelayed(DOT_DISMISS, 8000);

                        } else {
                            mainHandler.removeMessages(DOT_DISMISS);
                        }
                    }
                }
                return true;
                default:
                    break;
            }
            return handled;
        }
    };
}
