package com.rentelin.xtview;

import android.util.Log;
import android.view.Surface;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the native media engine (decoder, renderer, RTSP client and stream router), which
 * cannot be had here. It decodes and draws nothing: it keeps the engine's bookkeeping so that the
 * callers run. Every call is logged with its arguments. Opens hand out a free task index 0..8 (a
 * negative number when none is free) and, once open, tell the object given to
 * setPlayStatusEnable PlayStatus(task, 0x10), as the engine does when media arrives. rtStartPlay
 * and the router hand out positive handles and a channel; the stops free them.
 */
public class GlRenderNative {
    private static final String TAG = "GlRenderNative";
    private static final int TASKS = 9;
    /** 0x10: media data received, as PlayStatus reports it. */
    private static final int STATUS_MEDIA = 0x10;

    private static final String[] tasks = new String[TASKS];
    private static final Map<Long, String> handles = new HashMap<Long, String>();
    private static long nextHandle = 1;
    private static int nextChannel = 1;
    private static Object playStatus;

    private static void log(String call, Object... args) {
        Log.i(TAG, call + Arrays.deepToString(args));
    }

    private static synchronized int openTask(String url) {
        for (int i = 0; i < TASKS; i++) {
            if (tasks[i] == null) {
                tasks[i] = url;
                notifyMediaArrived(i);
                return i;
            }
        }
        return -1;
    }

    private static synchronized void freeTask(int task) {
        if (task >= 0 && task < TASKS) {
            tasks[task] = null;
        }
    }

    /** Tells the status object that media arrived, after the open call has returned. */
    private static void notifyMediaArrived(final int task) {
        final Object target = playStatus;
        if (target == null) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    Method m = target.getClass().getMethod("PlayStatus", int.class, int.class);
                    m.setAccessible(true);
                    m.invoke(target, task, STATUS_MEDIA);
                } catch (Exception e) {
                    Log.e(TAG, "PlayStatus callback failed", e);
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static synchronized long newHandle(String what, int[] pChan) {
        long handle = nextHandle++;
        handles.put(handle, what);
        if (pChan != null && pChan.length > 0) {
            pChan[0] = nextChannel++;
        }
        return handle;
    }

    private static synchronized boolean isHandleOpen(long handle) {
        return handles.containsKey(handle);
    }

    public static void PutRouterCfg(String key, String value) {
        log("PutRouterCfg", key, value);
    }

    public static void mediaClientInit(String ip, int port, int portBase, int portCount) {
        log("mediaClientInit", ip, port, portBase, portCount);
    }

    public static void mediaServerInit(int max, String ip, int rtpBase, int rtpCount, int rtspPort,
                                       int port, boolean multicast, boolean tcp) {
        log("mediaServerInit", max, ip, rtpBase, rtpCount, rtspPort, port, multicast, tcp);
    }

    public static void setPlayStatusEnable(Object callback) {
        log("setPlayStatusEnable", callback);
        playStatus = callback;
    }

    private static long surfaces = 0;

    public static synchronized long SetVideoSurface(Surface surface) {
        log("SetVideoSurface", surface);
        return ++surfaces;
    }

    public static int opensingleex(String url, int port, int channel, long surface) {
        int task = openTask(url);
        log("opensingleex", url, port, channel, surface, "->", task);
        return task;
    }

    public static int openurl(String url, int x, int y, int width, int height) {
        int task = openTask(url);
        log("openurl", url, x, y, width, height, "->", task);
        return task;
    }

    public static int opensingle(String url, int port, int channel, int x, int y, int width, int height) {
        int task = openTask(url);
        log("opensingle", url, port, channel, x, y, width, height, "->", task);
        return task;
    }

    public static int openstd(String url, int flag) {
        int task = openTask(url);
        log("openstd", url, flag, "->", task);
        return task;
    }

    public static long rtStartPlay(int mediaType, String url, int port, int flag, int[] pChan) {
        long handle = newHandle(url, pChan);
        log("rtStartPlay", mediaType, url, port, flag, "->", handle, pChan);
        return handle;
    }

    public static synchronized int rtStopPlay(long handle) {
        log("rtStopPlay", handle);
        return handles.remove(handle) != null ? 0 : -1;
    }

    public static synchronized int mediaLocalPlayEx(long handle, long surface) {
        int task = isHandleOpen(handle) ? openTask(handles.get(handle)) : -1;
        log("mediaLocalPlayEx", handle, surface, "->", task);
        return task;
    }

    public static synchronized int mediaLocalPlay(long handle, int x, int y, int width, int height) {
        int task = isHandleOpen(handle) ? openTask(handles.get(handle)) : -1;
        log("mediaLocalPlay", handle, x, y, width, height, "->", task);
        return task;
    }

    public static int mediaLocalStop(int task, long handle) {
        log("mediaLocalStop", task, handle);
        freeTask(task);
        return 0;
    }

    public static int stoprtspplay(int task) {
        log("stoprtspplay", task);
        freeTask(task);
        return 0;
    }

    public static int mediaServerAddSend(int channel, String address, int port, boolean tcp, int flag) {
        log("mediaServerAddSend", channel, address, port, tcp, flag);
        return 0;
    }

    public static void setSyncInfo(boolean sync, int min, int max) {
        log("setSyncInfo", sync, min, max);
    }

    public static void setVolume(int task, int volume) {
        log("setVolume", task, volume);
    }

    public static void EnableStream(int task, int stream, boolean enable) {
        log("EnableStream", task, stream, enable);
    }

    public static int GetErrorInfo(int task) {
        log("GetErrorInfo", task);
        return 0;
    }

    public static void QueryDecodeStatus(int task, int[] info) {
        log("QueryDecodeStatus", task);
    }

    public static void setStreamDownCallback(int flag, int timeout) {
        log("setStreamDownCallback", flag, timeout);
    }

    public static void setviewpoint(int task, int x, int y, int width, int height) {
        log("setviewpoint", task, x, y, width, height);
    }

    public static void render(int task) {
    }

    public static int StartRecord(int task, String path) {
        log("StartRecord", task, path);
        return 0;
    }

    public static int StopRecord(int task) {
        log("StopRecord", task);
        return 0;
    }

    /** Creates a stream router for the given SDP and hands out its handle and channel. */
    public static long rtCreateRouter(String sdp, int[] pChan) {
        long handle = newHandle(sdp, pChan);
        log("rtCreateRouter", sdp, "->", handle, pChan);
        return handle;
    }

    public static int rtDestroyRouter(long handle) {
        log("rtDestroyRouter", handle);
        return rtStopPlay(handle);
    }

    public static int rtSendVideoData(long handle, byte[] data, int length, int type, int ts,
                                      String sps, String pps) {
        log("rtSendVideoData", handle, length, type, ts, sps, pps);
        return isHandleOpen(handle) ? length : -1;
    }

    public static int rtSendAudioData(long handle, byte[] data, int length, int type, int ts) {
        log("rtSendAudioData", handle, length, type, ts);
        return isHandleOpen(handle) ? length : -1;
    }
}
