/*
 * Hosts a SurfaceView, a loading spinner and a debug text overlay, and drives the native player in
 * GlRenderNative to show one stream in it. When the surface is created, a pooled task fetches the
 * native render handle into lobj, and every later open passes that handle. Start and stop requests
 * put playState into a transitional value and submit the reusable StartPlay or StopPlay task to
 * the thread pool. Those tasks post arg1-coded messages back to handler, which sets the final
 * state, shows toasts and reports to the IvideoPlayTickling. Each start arms a 20 s timeout that a
 * media-received report cancels. A later stream-down report launches StreamStopRunnable to replay
 * currentPlayUrl.
 */
package com.aldavia.ipmatrixplay.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bugly.crashreport.BuglyLog;
import com.rentelin.xtview.GlRenderNative;
import com.aldavia.ipmatrixplay.R;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Body;
import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.interfac.IvideoPlayTickling;
import com.aldavia.ipmatrixplay.manage.DivisionScreenManage;
import com.aldavia.ipmatrixplay.tool.Config;
import com.aldavia.ipmatrixplay.tool.DebugLog;
import com.aldavia.ipmatrixplay.tool.MyThreadPool;
import com.aldavia.ipmatrixplay.tool.PerformanceDetection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 播放视图类
 * <p/>
 * 启动了的视频流播放可手动方式直接修改 音量状态，音量值，显示或隐藏
 *
 */
public class VideoPlayView extends FrameLayout {
    /**
     * arg1 codes for messages read by handler. HANDLE_STOP_LATER is placed in arg2 of a
     * HANDLE_STOP message to mark a stop that must be followed by a new start.
     */
    private static final int HANDLE_START = 4127;
    private static final int HANDLE_STOP = 4128;
    private static final int HANDLE_STOP_LATER = 4129;
    private static final int HANDLE_IS_PLAY = 4135;
    // 播放状态
    /**
     * The play state stopping.
     */
    public final static int PLAY_STATE_STOPING = 65333;//停止中
    /**
     * The play state play.
     */
    public final static int PLAY_STATE_PLAY = 65330;//正在播放
    /**
     * The play state suspend.
     */
    public final static int PLAY_STATE_SUSPEND = 65331;//暂停
    /**
     * The play state playing.
     */
    public final static int PLAY_STATE_PLAYING = 65332;//正在请求点播
    /**
     * The play state stop.
     */
    public final static int PLAY_STATE_STOP = 65329;//停止
    /**
     * 返回视频流的超时时间，如果没有返回视频流信息,则视为超时信息
     */
    public final static int PLAT_TIME_OUT = -2;
    // 显示比例状态
    /**
     * The ratio open.
     */
    public final static int RATIO_OPEN = 65348;//显示比例状态开启
    /**
     * The ratio close.
     */
    public final static int RATIO_CLOSE = 65349;//显示比例状态关闭

    /**
     * 是否播放主层.
     */
    private boolean isPlayNative = false;
    /**
     * 如果 isPlayNative为true，nativeUrl为主层播放地址
     */
    private String nativeUrl = null;
    /**
     * 显示比例状态.
     */
    private int ratioState = RATIO_CLOSE;
    /**
     * @see #PLAY_STATE_PLAY
     * @see #PLAY_STATE_SUSPEND
     */
    private int playState = PLAY_STATE_STOP;
    /**
     * The volume state.
     */
    // 音量状态(VOLUME_OPEN,VOLUME_CLOSE)
    private int volumeState = IvideoPlayOrder.VOLUME_STATE_OPEN;
    /**
     * The volume value.
     */
    // 音量值(0~128)
    private int volumeValue = 128;
    /**
     * The m body.
     */
    private Body mBody = null;
    // 保存当前播放的地址，用于断流后自动重新点播
    private String currentPlayUrl = null;
    // Surface组件创建结束后获取本地库渲染句柄
    private Runnable runnable = new Runnable() {
        // Runs on a pool thread once surfaceCreated submits it. Until it has run, lobj keeps its
        // initial value, and every native open in StartPlay passes lobj as the render target.
        @Override
        public void run() {
            // Uses the holder field set in init, so init must have run before the surface callback
            // can fire.
            lobj = GlRenderNative.SetVideoSurface(holder.getSurface());
        }
    };

    /**
     * The surface view.
     */
    private SurfaceView surfaceView;
    /**
     * The holder.
     */
    private SurfaceHolder holder;
    /**
     * The thread pool.
     */
    private MyThreadPool threadPool;
    /**
     * The start play.
     */
    private StartPlay startPlay;
    /**
     * The stop play.
     */
    private StopPlay stopPlay;
    /**
     * The loading bar.
     */
    private ProgressBar loadingBar;// 播放加载
    /**
     * The mTickling.
     */
    private IvideoPlayTickling mTickling;// 通讯渠道
    // 本地库句柄，在surfaceView创建之后就有了
    /**
     * The lobj.
     */
    private long lobj;
    /**
     * The rthandle.
     */
    private long rthandle;
    /**
     * The status: the task index of the last start, -1 before any start, so that the engine's
     * report for task 0 does not reach a window that never played.
     */
    private int status = -1;
    /**
     * The playRstNumList.
     */
    private ArrayList<Integer> playRstNumList = new ArrayList<Integer>();
    public static final String TAG = "VideoPlayView";

    /**
     * The debugInfoText.
     */
    private TextView debugInfoText = null;
    /**
     * The isOpenDebugInfo.
     */
    private boolean isOpenDebugInfo = false;
    /**
     * 是否自动点播
     */
    private int autoPlayState = 0;
    /**
     * 是否全屏
     */
    private boolean isAllScreen = false;
    /**
     * The handler.
     */
    @SuppressLint("HandlerLeak")
    @SuppressWarnings("deprecation")
    private Handler handler = new Handler() {
        // The Handler is built with no Looper, so it handles messages on the thread that created
        // this view. Dispatch is on arg1. The invalidate and the tickling notice at the end run
        // for every message, including codes that match no case.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                // Sent by timeoutRunnable 20 s after playListener unless a stop or a
                // media-received report removed it first. The auto-replay value is saved here
                // because stopPlay() resets autoPlayState to 0; restoring it afterwards keeps the
                // replay setting across this stop.
                case PLAT_TIME_OUT:
                    //临时保持断流自动重新播放的设定
                    int tempAutoPlayState = autoPlayState;
                    // In model 1 the error shown comes from GetErrorInfo(0). Otherwise the last
                    // start result held in status is shown.
                    if (Config.getSingle(context).getModel() == 1) {
                        int error = GlRenderNative.GetErrorInfo(0);
                        String string = "点播超时,错误码:" + error + "请重新点播";
                        Toast.makeText(getContext(), string, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        String string = "点播超时，错误码:" + status + "请重新点播";
                        Toast.makeText(getContext(), string, Toast.LENGTH_SHORT)
                                .show();
                    }

                    // Does nothing if already stopped, and is dropped if a start or stop is still
                    // in flight (see isOperate).
                    stopPlay();
                    autoPlayState = tempAutoPlayState;
                    break;
                // Posted by onPlayState when media data first arrives. Clearing the background and
                // hiding the spinner ends the loading look begun by the start request.
                case HANDLE_IS_PLAY:// 播放可显示
                    surfaceView.setBackgroundResource(0);
                    loadingBar.setVisibility(GONE);
                    break;
                // Posted by StartPlay.run with the native open result in arg2. For example, result
                // 3 sets PLAY_STATE_PLAY and reports success, while -1 sets PLAY_STATE_STOP, shows
                // the play_fail toast and then also the hardware toast below.
                case HANDLE_START:
                    status = msg.arg2;
                    boolean isSucceed = false;
                    if (status >= 0 && status <= 8) {
                        playState = PLAY_STATE_PLAY;
                        surfaceView.setBackgroundResource(R.color.bj);
                        isSucceed = true;
                    } else {
                        playState = PLAY_STATE_STOP;
                        // Dropping mBody on failure means a later restart request cannot rebuild
                        // this failed play from the body.
                        mBody = null;
                        String error = VideoPlayView.this.getResources().getString(R.string.play_fail);
                        error += "错误码：" + status;
                        Toast.makeText(VideoPlayView.this.getContext(), error, Toast.LENGTH_SHORT).show();
                        isSucceed = false;
                    }


                    // -1 already took the failure branch above, so in that case two toasts appear.
                    if (status == -1) {
                        // 开启失败
                        Toast.makeText(getContext(), R.string.open_hardware_fail, Toast.LENGTH_SHORT).show();
                        playState = PLAY_STATE_STOP;
                    }
                    // obj is the order that StartPlay carried. The tickling receives a per-order
                    // result here, and later the generic operateComplete() at the end of this
                    // method as well.
                    if (msg.obj != null) {
                        if (mTickling != null) {
                            mTickling.operateComplete((IvideoPlayOrder) msg.obj, isSucceed);
                        }
                    }
                    // Each successful or failed start schedules a new debug polling loop when the
                    // overlay is enabled.
                    if (isOpenDebugInfo) {
                        showDebugInfo();
                    }
                    break;
                case HANDLE_STOP:
                    surfaceView.setBackgroundResource(R.color.bj);
                    // arg2 set to HANDLE_STOP_LATER means the stop was part of a restart. With no
                    // order attached, the play is rebuilt from mBody. Otherwise the carried order
                    // is played. With neither, the stop ends as a plain stop.
                    if (msg.arg2 == HANDLE_STOP_LATER && (msg.obj != null || mBody != null)) {
                        // playState is still PLAY_STATE_STOPING here, set by the stop request.
                        // Both startPlay variants only refuse PLAY_STATE_PLAY, so the restart is
                        // accepted.
                        if (msg.obj == null) {
                            startPlay();
                        } else {
                            startPlay((IvideoPlayOrder) msg.obj);
                        }
                    } else {
                        // A plain stop, or a restart with neither an order nor a body, ends here.
                        // The spinner is hidden and the body is forgotten.
                        loadingBar.setVisibility(GONE);
                        playState = PLAY_STATE_STOP;
                        mBody = null;
                    }
                    break;
            }
            invalidate();
            if (mTickling != null) {
                mTickling.operateComplete();
            }
        }
    };

    /**
     * The l.
     */
    private int l = 0;
    /**
     * The t.
     */
    private int t = 0;
    /**
     * The r.
     */
    private int r = DivisionScreenManage.maxWidth;
    /**
     * The b.
     */
    private int b = DivisionScreenManage.maxHeight;

    /**
     * The width ratio.
     */
    private int widthRatio = 0;
    /**
     * The height ratio.
     */
    private int heightRatio = 0;

    /**
     * @param context This parameter is equivalent to the current Activity, please use this context for the operation of Android
     * @param attrs   A collection of attributes, from the xml file to set the properties of the organization, use the operation
     */

    public VideoPlayView(Context context, AttributeSet attrs) {
        // The context field must be set before init, because StartPlay and handler read it for
        // Config.
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public VideoPlayView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    /**
     * Clear.
     */
    public void clear() {
        // Removes every child view and drops the pool and both tasks. againInit must rebuild them
        // before any start, stop or URL query runs again.
        removeAllViews();
        surfaceView = null;
        holder = null;
        threadPool = null;
        startPlay = null;
        stopPlay = null;
    }

    /**
     * Again init.
     */
    public void againInit() {
        // Builds a new pool, new tasks, a new SurfaceView, spinner and overlay. The new surface's
        // callback fetches a new lobj when it is created.
        init(getContext(), null);
    }

    /**
     * Inits the.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // Start, stop and surface-handle tasks all go through this one pool.
        threadPool = new MyThreadPool(3, 3, 4);
        // One StartPlay and one StopPlay instance are reused. Their setters are called just before
        // each submit, so they hold the latest request's URL, order and restart flag.
        startPlay = new StartPlay(handler);
        stopPlay = new StopPlay(handler);
        surfaceView = new SurfaceView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(params);
        // This background stays over the surface until a HANDLE_IS_PLAY message clears it.
        // HANDLE_START and HANDLE_STOP restore it.
        surfaceView.setBackgroundResource(R.color.bj);
        addView(surfaceView);

        holder = surfaceView.getHolder();

        // Only surfaceCreated does work: each time the surface is created, the handle-fetching
        // runnable is submitted again.
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                threadPool.submit(runnable);

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }
        });
        // Starts hidden. Start and stop requests show it, and HANDLE_IS_PLAY or a plain stop hide
        // it again.
        loadingBar = new ProgressBar(context);
        FrameLayout.LayoutParams loadingBarparams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingBarparams.gravity = Gravity.CENTER;
        loadingBar.setLayoutParams(loadingBarparams);
        loadingBar.setVisibility(GONE);
        addView(loadingBar);

        // Fills the view with red text at the top right. Its text is only set by the showDebugInfo
        // loop, which hides it once play ends.
        debugInfoText = new TextView(context);
        debugInfoText.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        debugInfoText.setGravity(Gravity.RIGHT | Gravity.TOP);
        debugInfoText.setTextColor(Color.RED);
        addView(debugInfoText);

    }

    /**
     * Checks if is play native.
     *
     * @return true, if is play native
     */
    public boolean isPlayNative() {
        return isPlayNative;
    }

    /**
     * Sets the play native.
     *
     * @param isPlayNative the new play native
     */
    public void setPlayNative(boolean isPlayNative) {
        this.isPlayNative = isPlayNative;
    }

    /**
     * Gets the native url.
     *
     * @return the native url
     */
    public String getNativeUrl() {
        return nativeUrl;
    }

    /**
     * Sets the native url.
     *
     * @param nativeUrl the new native url
     */
    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    /**
     * 最后播放对象.
     *
     * @return the m body
     */
    public Body getmBody() {
        return mBody;
    }

    /**
     * Sets the m body.
     *
     * @param mBody the new m body
     */
    public void setmBody(Body mBody) {
        this.mBody = mBody;
    }

    /**
     * Checks if is all screen.
     *
     * @return true, if is all screen
     */
    public boolean isAllScreen() {
        return isAllScreen;
    }

    /**
     * Sets the all screen.
     *
     * @param isAllScreen the new all screen
     */
    public void setAllScreen(boolean isAllScreen) {
        this.isAllScreen = isAllScreen;
    }

    /**
     * 返回当前播放状态
     *
     * @return the play state @see {@link #PLAY_STATE_PLAY}@see {@link #PLAY_STATE_SUSPEND}
     */
    public int getPlayState() {
        return playState;
    }

    /**
     * 返回当前音量状态
     *
     * @return the volume state VOLUME_OPEN,VOLUME_CLOSE
     */
    public int getVolumeState() {
        return volumeState;
    }

    /**
     * 设置当前音量状态
     *
     * @param volumeState VOLUME_OPEN,VOLUME_CLOSE
     */
    public void setVolumeState(int volumeState) {
        // The change applies only when the value differs, a stream is in PLAY_STATE_PLAY, and the
        // value is one of the two volume states. A request made while not playing is dropped
        // rather than stored. Stream channel 0 is the one tied to the volume state, as in
        // suspendPlay and recoverPlay.
        if (this.volumeState != volumeState) {
            if (playState == PLAY_STATE_PLAY) {
                if (volumeState != PLAT_TIME_OUT) {
                    if (volumeState == IvideoPlayOrder.VOLUME_STATE_OPEN || volumeState == IvideoPlayOrder.VOLUME_STATE_CLOSE) {
                        this.volumeState = volumeState;
                        GlRenderNative.EnableStream(this.status, 0, volumeState == IvideoPlayOrder.VOLUME_STATE_OPEN);
                    }
                }
            }
        }
    }

    /**
     * Gets the tickling.
     *
     * @return the tickling
     */
    public IvideoPlayTickling getTickling() {
        return mTickling;
    }

    /**
     * 设置当前Tickling
     *
     * @param tickling
     */
    public void setTickling(IvideoPlayTickling tickling) {
        this.mTickling = tickling;
    }

    /**
     * 返回当前音量值
     *
     * @return 当前音量值(0~128)
     */
    public int getVolumeValue() {
        return volumeValue;
    }

    /**
     * 设置当前音量值
     *
     * @param volumeValue 音量值范围(0~128),如果不是该范围内的值,则不会设置
     */
    public void setVolumeValue(int volumeValue) {
        // Unlike the volume state, this does not require a playing stream. In-range values are
        // stored and pushed for the current task index at once. For example, 64 is stored, and the
        // overlay then shows 50.0; 200 or -2 leave the value unchanged.
        if (volumeValue != PLAT_TIME_OUT) {
            if (volumeValue >= 0 && volumeValue <= 128) {
                this.volumeValue = volumeValue;
                GlRenderNative.setVolume(status, this.volumeValue);
            }
        }

    }

    /**
     * 在常规逻辑流程里,调用该函数来控制播放<br/>
     * 将playState当前状态和 order 交给该函数执行<br/>
     * 正在播放时会先停止,再点播 order
     *
     * @param order 点播命令
     */
    public void startPlayOrder(IvideoPlayOrder order) {
        // From STOP or SUSPEND the order starts directly. From PLAY, a stop is queued whose
        // HANDLE_STOP then starts the order. While a start or stop is in flight, the order is
        // ignored. mBody is cleared so that HANDLE_STOP follows the order path, not the body path.
        if (order != null) {
            switch (playState) {
                case PLAY_STATE_STOP:
                case PLAY_STATE_SUSPEND:
                    mBody = null;
                    startPlay(order);
                    break;
                case PLAY_STATE_PLAY:
                    mBody = null;
                    stopPlay(true, order);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Start play.
     *
     * @param order the order
     */
    public void startPlay(IvideoPlayOrder order) {
        // Needs a non-null order with a non-null URL. Setting PLAY_STATE_PLAYING before the submit
        // makes startPlayOrder ignore further orders until the result arrives.
        if (order != null) {
            if (playState != PLAY_STATE_PLAY) {
                if (order.getPlayUrl() != null) {
                    loadingBar.setVisibility(VISIBLE);
                    playState = PLAY_STATE_PLAYING;
                    startPlay.setmOrder(order);
                    startPlay.setUrl(order.getPlayUrl());
                    threadPool.submit(startPlay);
                }
            }
        }
    }

    /**
     * 在常规逻辑流程里,调用该函数来控制播放<br/>
     * 将playState当前状态和 body 交给该函数执行
     *
     * @param body the body
     */
    public void startPlayBody(Body body) {
        // From STOP the body is played directly. From PLAY a stop with restart is queued with no
        // order, so HANDLE_STOP rebuilds the play from mBody. The PLAY case falls into default,
        // which only breaks. Other states ignore the body.
        if (body != null) {
            switch (playState) {
                case PLAY_STATE_STOP:
                    mBody = body;
                    startPlay();
                    break;
                case PLAY_STATE_PLAY:
                    mBody = body;
                    stopPlay(true, null);
                default:
                    break;
            }
        }
    }

    /**
     * Start play.
     *
     * @param url the url
     */
    public void startPlay(String url) {
        // Records the URL in nativeUrl. No order is set, and StartPlay clears its order after each
        // run, so the HANDLE_START for this start carries none unless one was set since.
        if (playState != PLAY_STATE_PLAY) {
            loadingBar.setVisibility(VISIBLE);
            playState = PLAY_STATE_PLAYING;
            nativeUrl = url;
            startPlay.setUrl(url);
            threadPool.submit(startPlay);
        }
    }

    /**
     * Start play.
     */
    private void startPlay() {
        DebugLog.showLog(this, "开始点播");
        if (mBody == null) {
            return;
        }
        if (playState != PLAY_STATE_PLAY) {
            loadingBar.setVisibility(VISIBLE);
            playState = PLAY_STATE_PLAYING;

            if (mBody.getmClient() != null
                    && mBody.getmClient().getmEncoder() != null) {
                int type = mBody.getmClient().getmEncoder().getType();
                String address = mBody.getmClient().getmEncoder().getAddress();
                String address2 = mBody.getmClient().getmEncoder().getAddress2();
                String url = "";
                if (address != null && !address.isEmpty()) {
                    if (type == 3) {
                        url = "rtsp://"
                                + mBody.getmClient().getmEncoder().getAddress()
                                + ":8557" + "/stream:h265";
                    } else if (type == 2) {
                        url = "rtsp://"
                                + mBody.getmClient().getmEncoder().getAddress()
                                + ":8557"
                                + "/PSIA/Streaming/channels/2"
                                + "?videoCodecType=H.264";
                    } else if (type == 4) {
                        url = mBody.getmClient().getmEncoder().getAddress();
                    } else {
                        if (address2 != null && !address2.isEmpty()) {
                            url = "rtsp://"
                                    + mBody.getmClient().getmEncoder()
                                    .getAddress2() + ":1554" + "/0";
                        }
                    }
                }
                // Kept for StreamStopRunnable. Only this body-based path sets it, so plays started
                // by URL or order leave the previous value in place.
                currentPlayUrl = url;
                startPlay.setUrl(url);
                threadPool.submit(startPlay);
            } else {
                // No client or no encoder: nothing to play, and the window stays free.
                loadingBar.setVisibility(GONE);
                playState = PLAY_STATE_STOP;
            }
        }
    }

    /**
     * Checks if is operate.
     *
     * @return true, if is operate
     */
    private boolean isOperate() {
        // True unless a start or stop is in flight. Stop requests use it so a second stop is not
        // queued behind one that is still running.
        if (playState != PLAY_STATE_PLAYING && playState != PLAY_STATE_STOPING) {
            return true;
        }
        return false;
    }

    /**
     * Stop play.
     *
     * @param isStart the is start
     * @param order   the order
     */
    public void stopPlay(boolean isStart, IvideoPlayOrder order) {
        // Resetting autoPlayState to 0 ends any StreamStopRunnable loop, which continues only
        // while the value is 2. From PLAY_STATE_STOP nothing is queued and no HANDLE_STOP is sent,
        // so a restart asked for here never happens.
        autoPlayState = 0;
        if (playState == PLAY_STATE_STOP) {
            return;
        }
        if (isOperate()) {
            loadingBar.setVisibility(VISIBLE);
            playState = PLAY_STATE_STOPING;
            stopPlay.setmOrder(order);
            stopPlay.setStart(isStart);
            threadPool.submit(stopPlay);
        }

    }

    /**
     * Stop play.
     */
    public void stopPlay() {
        // Leaves StopPlay's flag and order as they are. StopPlay.run clears the flag after each
        // restart, so this normally ends as a plain stop.
        autoPlayState = 0;
        if (playState == PLAY_STATE_STOP) {
            return;
        }
        if (isOperate()) {
            loadingBar.setVisibility(VISIBLE);
            playState = PLAY_STATE_STOPING;
            threadPool.submit(stopPlay);
        }
    }

    /**
     * Disables stream channels 1 and 0 for the current task and moves PLAY to SUSPEND. In any
     * other state only the redraw happens.
     */
    public void suspendPlay() {
        if (playState == PLAY_STATE_PLAY) {
            GlRenderNative.EnableStream(this.status, 1, false);
            GlRenderNative.EnableStream(this.status, 0, false);
            playState = PLAY_STATE_SUSPEND;
        }
        invalidate();

    }

    /**
     * Channel 1 is always re-enabled. Channel 0 is re-enabled only when the volume is open, so a
     * muted stream stays muted after resuming.
     */
    public void recoverPlay() {
        if (playState == PLAY_STATE_SUSPEND) {
            GlRenderNative.EnableStream(this.status, 1, true);
            if (volumeState == IvideoPlayOrder.VOLUME_STATE_OPEN) {
                // 如果是开启音量的
                GlRenderNative.EnableStream(this.status, 0, true);
            }
            playState = PLAY_STATE_PLAY;
        }
        invalidate();
    }

    /**
     * 真正显示的视图位置,与布局不同的是 在该函数中可以运行保持比例窗口
     *
     * @param l the l
     * @param t the t
     * @param r the r
     * @param b the b
     */
    public void layoutView(int l, int t, int r, int b) {
        // Stores the target rectangle and turns it into margins in the parent's RelativeLayout
        // params, so the parent must be a RelativeLayout. For example, with maxWidth 1920 and
        // maxHeight 1080, the rectangle 0,0,960,540 gives a right margin of 960, a bottom margin
        // of 540 and a size of 960x540.
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
        if (ratioState == RATIO_OPEN) {
            setShowRatio(widthRatio, heightRatio);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.leftMargin = l;// 左边距离
            params.topMargin = t;// 顶边距离
            params.rightMargin = DivisionScreenManage.maxWidth - r;// 右边距离
            params.bottomMargin = DivisionScreenManage.maxHeight - b;// 底边距离
            params.width = r - l;// 设置播放的窗体宽
            params.height = b - t; // 设置播放的窗体高
            setLayoutParams(params);
        }
    }

    /**
     * Gets the m width.
     *
     * @return the m width
     */
    private float getmWidth() {
        // Returned as float so the ratio divisions in setShowRatio keep their fractions.
        return r - l;
    }

    /**
     * Gets the m height.
     *
     * @return the m height
     */
    private float getmHeight() {
        return b - t;
    }

    /**
     * 关闭保持比例显示
     */
    public void closeShowRatio() {
        // Re-applies the stored rectangle. With the state now closed, layoutView fills it exactly.
        ratioState = RATIO_CLOSE;
        layoutView(l, t, r, b);// 直接再次铺满
    }

    /**
     * Sets the show ratio.
     *
     * @param widthRatio  the width ratio
     * @param heightRatio the height ratio
     */
    public void setShowRatio(int widthRatio, int heightRatio) {
        // Fits the largest box of the given ratio inside the stored rectangle. For example, with a
        // 960x540 rectangle and 4:3, width first becomes 960 and height 720. That exceeds 540, so
        // height becomes 540 and width 540/3*4 = 720. Ratios are used as float divisors, so a zero
        // ratio gives infinite or NaN sizes rather than an exception.
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        ratioState = RATIO_OPEN;
        // 计算播放的尺寸
        // 如果是宽比高大,则是以宽为基数
        float width = 0, height = 0;
        if (widthRatio > heightRatio) {
            width = getmWidth();
            height = width / widthRatio * heightRatio;
            if (height > getmHeight()) {
                height = getmHeight();
                width = height / heightRatio * widthRatio;
            }
        } else {
            height = getmHeight();
            width = height / heightRatio * widthRatio;
            if (width > getmWidth()) {
                width = getmWidth();
                height = width / widthRatio * heightRatio;
            }
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        // Half of the leftover space on each axis. In the 4:3 example this is a widthMargin of 120
        // and a heightMargin of 0.
        int heightMargin = (int) ((getmHeight() - height) / 2);
        int widthMargin = (int) ((getmWidth() - width) / 2);
        // The side margins always take widthMargin here, which is 0 when the box fills the width.
        // Vertical centering is added only when the width fills exactly: 16:9 in a 960x720
        // rectangle gives height 540 and a topMargin of t+90.
        if (width <= getmWidth()) {
            params.leftMargin = l + widthMargin;// 左边距离
            params.rightMargin = DivisionScreenManage.maxWidth - r
                    + widthMargin;// 右边距离
            if (width == getmWidth()) {
                params.topMargin = t + heightMargin;// 顶边距离
                params.bottomMargin = DivisionScreenManage.maxHeight - b
                        + heightMargin;// 底边距离
            } else {
                params.topMargin = t;// 顶边距离
                params.bottomMargin = DivisionScreenManage.maxHeight - b;// 底边距离
            }
        } else {
            if (height == getmHeight()) {
                params.topMargin = t + heightMargin;// 顶边距离
                params.bottomMargin = DivisionScreenManage.maxHeight - b
                        + heightMargin;// 底边距离
            } else {
                params.leftMargin = l;// 左边距离
                params.rightMargin = DivisionScreenManage.maxWidth - r;// 右边距离
            }
            params.topMargin = t + heightMargin;// 顶边距离
            params.bottomMargin = DivisionScreenManage.maxHeight - b
                    + heightMargin;// 底边距离
        }
        // The casts drop fractions, so 720.6 becomes 720.
        params.width = (int) width;// 设置播放的窗体宽
        params.height = (int) height; // 设置播放的窗体高
        setLayoutParams(params);
    }

    /**
     * Assigned in both constructors and read by handler and StartPlay for Config lookups.
     */
    private Context context;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Gets the play url.
     *
     * @return the play url
     */
    public String getPlayUrl() {
        // Returns the URL last handed to StartPlay, whether built from a body or given directly.
        // It is null before any start.
        return startPlay.getUrl();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Show debug info.
     */
    public void showDebugInfo() {

        // Disk size is read once here and is not refreshed by the loop. The loop runs every 3 s on
        // handler while the state is PLAY; after that it hides the overlay and stops rescheduling.
        debugInfoText.setVisibility(VISIBLE);
        final String discSizeString = PerformanceDetection.getDiscSize();
        final ActivityManager am = (ActivityManager) this.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (playState == PLAY_STATE_PLAY) {
                    DebugLog.showLog(this, "Show--->DebugInfo");
                    String string = "";
                    // QueryDecodeStatus fills this 11-slot array. Only the first seven slots are
                    // shown.
                    int[] pRetInfo = new int[11];
                    GlRenderNative.QueryDecodeStatus(status, pRetInfo);

                    string = "去花屏处理流程造成的丢帧数=" + pRetInfo[0];
                    string += "\n解码能力不够造成的丢帧数=" + pRetInfo[1];
                    string += "\n音视频同步跳过不显示的视频帧=" + pRetInfo[2];
                    string += "\n缓存视频帧数=" + pRetInfo[3];
                    string += "\n缓存音频帧数=" + pRetInfo[4];
                    string += "\n每秒平均帧率=" + pRetInfo[5];
                    string += "\n每秒平均流量=" + pRetInfo[6];
                    string += "\n磁盘剩余容量=" + discSizeString;
                    string += "\nCPU占用率=" + PerformanceDetection.getProcessCpuRate();
                    string += "\n可用内存率=" + PerformanceDetection.getRamRate(am);
                    string += "\n声音状态=";
                    if (volumeState == IvideoPlayOrder.VOLUME_STATE_OPEN) {
                        // The level is shown as a percentage of 128. For example, 64 gives 50.0.
                        string += "开启 音量=" + 100 * ((float) volumeValue / 128);
                    } else {
                        string += "关闭";
                    }
                    // Counts every recorded start result and groups them by value. For example,
                    // the list [0, 0, -1] gives 3 starts, with 0 shown twice and -1 once. HashSet
                    // order decides the line order.
                    int playRstNum = playRstNumList.size();

                    Set<Integer> uniqueSet = new HashSet<Integer>(playRstNumList);
                    string += "\n点播次数" + playRstNum;
                    for (Integer temp : uniqueSet) {
                        string += "\n点播状态码:" + temp + "出现的次数："
                                + Collections.frequency(playRstNumList, temp) + "次";
                    }
                    debugInfoText.setText(string);
                    // Reposts this same runnable, which keeps the 3 s loop going.
                    handler.postDelayed(this, 3000);
                } else {
                    debugInfoText.setVisibility(GONE);
                }
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    /*
     * 开始启动播放任务
     */
    class StartPlay implements Runnable {
        private String url = null;
        private IvideoPlayOrder mOrder = null;
        private Handler mHandler = null;

        public StartPlay(Handler handler) {
            this.mHandler = handler;
        }

        /**
         * Sets the url.
         *
         * @param url the new url
         */
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Gets the url.
         *
         * @return the url
         */
        public String getUrl() {
            return this.url;
        }

        /**
         * Sets the m order.
         *
         * @param mOrder the new m order
         */
        public void setmOrder(IvideoPlayOrder mOrder) {
            this.mOrder = mOrder;
        }

        /**
         * Runs on a pool thread. The timeout is armed before the native open, so the 20 s count
         * starts here. The model picks the sync settings passed to setSyncInfo.
         */
        @Override
        public void run() {
            Message message = new Message();
            message.arg1 = HANDLE_START;

            int[] pChan = new int[1];
            int mediaType = 0;
            // url must be non-null; every submit site sets it first. RTSP URLs get one media type
            // value and all other URLs get the other.
            if (url.startsWith("rtsp://")) {
                mediaType = 172;
            } else {
                mediaType = 9;
            }
            Config.getSingle(context).getBoxWorkModePosition();
            Config.getSingle(context).getDelayedPosition();
            Config.getSingle(context).getFrameStatePosition();
            playListener();
            if (Config.getSingle(context).getModel() == 0) {
                // 标准模式
                GlRenderNative.setSyncInfo(false, 0, 0);
                Log.d("VideoPlayView", "标准模式");
            } else {
                GlRenderNative.setSyncInfo(true, 0, 2000000);
                Log.d("VideoPlayView", "媒体模式");
            }
            // Retransmission mode 2 opens a relay, plays it locally and adds a multicast send.
            // Mode 1 opens the relay and plays it locally. Any other value opens the URL directly
            // with opensingleex.
            int stopMode = Config.getSingle(context)
                    .getRetransmissionModePosition();
            // A failed relay open leaves the failure value -1 as the result.
            status = -1;
            if (stopMode == 2) {
                // 开启组播逻辑
                Log.d("VideoPlayView", "点播-开启组播");
                rthandle = GlRenderNative.rtStartPlay(mediaType, url, 19900, 0,
                        pChan);
                // Handles 0, -1, -2 and -3 mean the relay open failed. In that case no local play
                // is started.
                if (rthandle != -1 && rthandle != -2 && rthandle != 0
                        && rthandle != -3) {
                    status = GlRenderNative.mediaLocalPlayEx(rthandle, lobj);
                }
                // The send target is a fixed multicast prefix plus the configured suffix, on port
                // 19999. It uses the channel that rtStartPlay wrote into pChan[0].
                String sendAddress = "224.224.224."
                        + Config.getSingle(context).getRetransmissionAddress();
                GlRenderNative.mediaServerAddSend(pChan[0], sendAddress, 19999,
                        false, 0);
            } else if (stopMode == 1) {
                Log.d("VideoPlayView", "点播-开启单播");
                rthandle = GlRenderNative.rtStartPlay(mediaType, url, 19900, 0,
                        pChan);
                if (rthandle != -1 && rthandle != -2 && rthandle != 0
                        && rthandle != -3) {
                    status = GlRenderNative.mediaLocalPlayEx(rthandle, lobj);
                }
            } else {
                Log.d("VideoPlayView", "点播-关闭转发");
                status = GlRenderNative.opensingleex(url, 19900, 0, lobj);
            }
            Log.d("VideoPlayView", "调用点播命令成功，返回值: " + status);
            BuglyLog.d("VideoPlayView", "调用点播命令成功，返回值: " + status);
            if (isOpenDebugInfo) {
                // Results are kept only while the debug overlay is enabled, for the counts in
                // showDebugInfo.
                playRstNumList.add(status);
            }
            // Copied to the view so StopPlay tears down with the mode this start used, even if the
            // config changes in between.
            VideoPlayView.this.stopMode = stopMode;
            // The order is handed to the message and then cleared, so a later start without
            // setmOrder carries no order.
            message.obj = mOrder;
            message.arg2 = status;
            mOrder = null;
            mHandler.sendMessage(message);

        }
    }

    /**
     * 停止任务.
     * isStart: false停止播放,true,停止播放,并立刻开始播放
     * mOrder 要点播的命令
     */

    class StopPlay implements Runnable {
        private boolean isStart = false;
        private IvideoPlayOrder mOrder = null;
        private Handler mHandler = null;

        public StopPlay(Handler handler) {
            this.mHandler = handler;
        }

        /**
         * Sets the start.
         *
         * @param isStart the new start
         */
        public void setStart(boolean isStart) {
            this.isStart = isStart;
        }

        /**
         * Sets the m order.
         *
         * @param order the new m order
         */
        public void setmOrder(IvideoPlayOrder order) {
            this.mOrder = order;
        }

        /**
         * Runs on a pool thread. The pending timeout is removed first, so a stop cannot be
         * followed by a stale timeout toast.
         */
        @Override
        public void run() {
            // 终止视频流前,停止超时机制
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
                Log.d(TAG, "停止移除倒计时");
            }
            Message message = new Message();

            message.arg1 = HANDLE_STOP;
            // Teardown follows the mode of the last start. Relay modes stop local play by task
            // index and handle, then release the relay. They reset rthandle to 0 so a repeated
            // stop skips the native calls. Any other mode stops by task index alone.
            if (stopMode == 2) {
                Log.d("VideoPlayView", "停止-组播");
                if (rthandle != -1 && rthandle != -2 && rthandle != 0
                        && rthandle != -3) {
                    GlRenderNative.mediaLocalStop(status, rthandle);
                    GlRenderNative.rtStopPlay(rthandle);
                    rthandle = 0;
                }
            } else if (stopMode == 1) {
                Log.d("VideoPlayView", "停止-单播");
                if (rthandle != -1 && rthandle != -2 && rthandle != 0
                        && rthandle != -3) {
                    GlRenderNative.mediaLocalStop(status, rthandle);
                    GlRenderNative.rtStopPlay(rthandle);
                    rthandle = 0;
                }
            } else {
                Log.d("VideoPlayView", "停止-播放");
                GlRenderNative.stoprtspplay(status);
            }
            // A restart request is sent as arg2 HANDLE_STOP_LATER, with the order if any. The flag
            // and order are cleared so the next stop defaults to a plain stop.
            if (isStart) {
                // 停止后由Handler重新开始播放
                message.arg2 = HANDLE_STOP_LATER;
                isStart = false;
                if (mOrder != null) {
                    message.obj = mOrder;
                    mOrder = null;
                }
            }

            mHandler.sendMessage(message);
        }
    }

    /**
     * @return 播放任务索引
     */
    public int getPlayTaskIndex() {
        // Returns -1 before any start. Afterwards it returns the last start result, failures
        // included.
        return status;
    }


    /**
     * 0x00000010 成功接收到媒体数据
     * 0x00000002 服务端停止发送数据流，需要重新点播
     */

    public void onPlayState(int change) {
        // Each code is matched exactly, so a combined value such as 0x12 matches neither branch.
        // Media arrival sets autoPlayState to 1, posts HANDLE_IS_PLAY and cancels the pending
        // timeout.
        if (change == 0x00000010) {
            GlRenderNative.setStreamDownCallback(0,10000);
            autoPlayState = 1;
            Message message = new Message();
            message.arg1 = HANDLE_IS_PLAY;
            handler.sendMessage(message);
            handler.removeCallbacks(timeoutRunnable);
            Log.d(TAG, "返回16-移除");
        }
        // A stream-down report starts a replay loop only when autoPlayState is 1, meaning media
        // arrived since the last stop. Moving it to 2 stops repeated reports from starting a
        // second loop.
        if (change == 0x00000002) {
            Log.d(TAG, "检测到服务端停止发送流,即将开始自动重新点播");
            if (autoPlayState == 1) {
                autoPlayState = 2;
                Handler handler = getHandler();
                handler.post(new StreamStopRunnable());
            }
        }
    }

    /**
     * Runs every 20 s on its own main-looper handler while autoPlayState stays 2. tryMaxNum at
     * Integer.MAX_VALUE gives no practical limit. A stop request (which sets 0) or new media
     * (which sets 1) ends the loop at the next tick.
     */
    class StreamStopRunnable implements Runnable {
        private Handler myHandler = new Handler(Looper.getMainLooper());
        int tryNum = 1;
        int tryMaxNum = Integer.MAX_VALUE;
        private boolean isFinished = false;

        @Override
        public void run() {
            if (!isFinished) {
                if (autoPlayState == 2 && tryNum < tryMaxNum) {
                    String msg = "与服务器的连接被断开,开始自动重新点播，重试次数:" + tryNum;
                    Log.d(TAG, msg);
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    // The stop is queued directly, not through stopPlay(), so autoPlayState stays
                    // 2. This tick leaves the state at STOPING, so the start check below is
                    // skipped. If HANDLE_STOP does not restart from a body, the state reaches STOP
                    // and the next tick replays currentPlayUrl.
                    if (playState != PLAY_STATE_STOP
                            && isOperate()) {
                        playState = PLAY_STATE_STOPING;
                        stopPlay.setmOrder(null);
                        stopPlay.setStart(true);
                        threadPool.submit(stopPlay);
                    }
                    if (isOperate()) {
                        if (playState == PLAY_STATE_STOP) {
                            // 表示已经正确执行了停止任务
                            if (currentPlayUrl != null
                                    && currentPlayUrl.length() > 0) {
                                startPlay(currentPlayUrl);
                            } else {
                                // With no URL saved by a body-based start there is nothing to
                                // replay. The next tick sees the flag and exits.
                                isFinished = true;
                            }
                        }
                    }
                    tryNum++;
                    // Reschedules itself even when isFinished was just set. The following run then
                    // only logs the exit.
                    myHandler.postDelayed(this, 20 * 1000);
                    return;
                }
            }
            Log.d(TAG, "自动重新点播线程退出");
        }

    }

    /**
     * Posted by playListener. StopPlay and a media-received report remove it before it fires.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.arg1 = PLAT_TIME_OUT;
            handler.sendMessage(message);
        }
    };

    /**
     * 发送一个超时命令
     */
    public void playListener() {
        // 开始20s倒计时
        handler.postDelayed(timeoutRunnable, 20 * 1000);
        // Every start posts this runnable again. removeCallbacks removes every pending post of it
        // at once.
        Log.d(TAG, "开始倒计时...");
    }

    /**
     * Written by StartPlay and read by StopPlay. Before any start it is 0, so an early stop takes
     * the direct stoprtspplay path.
     */
    private int stopMode;
}
