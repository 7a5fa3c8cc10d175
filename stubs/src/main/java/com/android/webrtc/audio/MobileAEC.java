package com.android.webrtc.audio;

import android.util.Log;

/**
 * STAND-IN for the WebRTC mobile echo canceller (a native library that cannot be had here). Only
 * the calls that EchoProcess makes. Its cancellation is a plain one: each near-end sample less
 * the far-end sample queued by farendBuffer, clipped to 16 bits. Every call is logged.
 */
public class MobileAEC {
    private static final String TAG = "MobileAEC";

    public enum SamplingFrequency { FS_8000Hz, FS_16000Hz }

    public enum AggressiveMode { MILD, MEDIUM, HIGH, AGGRESSIVE, MOST_AGGRESSIVE }

    private final SamplingFrequency frequency;
    private AggressiveMode mode = AggressiveMode.AGGRESSIVE;
    private short[] farend = new short[0];
    private boolean prepared = false;

    public MobileAEC(SamplingFrequency frequency) {
        this.frequency = frequency;
        Log.i(TAG, "MobileAEC " + frequency);
    }

    public MobileAEC setAecmMode(AggressiveMode mode) {
        Log.i(TAG, "setAecmMode " + mode);
        this.mode = mode;
        return this;
    }

    public MobileAEC prepare() {
        Log.i(TAG, "prepare " + frequency + " " + mode);
        prepared = true;
        return this;
    }

    public void farendBuffer(short[] farend, int nrOfSamples) {
        Log.i(TAG, "farendBuffer " + nrOfSamples);
        if (!prepared) {
            throw new IllegalStateException("not prepared");
        }
        this.farend = new short[nrOfSamples];
        System.arraycopy(farend, 0, this.farend, 0, nrOfSamples);
    }

    public void echoCancellation(short[] nearendNoisy, short[] nearendClean, short[] out,
                                 short nrOfSamples, short delay) {
        Log.i(TAG, "echoCancellation " + nrOfSamples + " delay " + delay);
        if (!prepared) {
            throw new IllegalStateException("not prepared");
        }
        for (int i = 0; i < nrOfSamples; i++) {
            int ref = i < farend.length ? farend[i] : 0;
            int v = nearendNoisy[i] - ref;
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
        }
    }

    public void close() {
        Log.i(TAG, "close");
        prepared = false;
    }
}
