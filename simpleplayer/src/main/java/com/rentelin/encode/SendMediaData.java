package com.rentelin.encode;

import android.os.SystemClock;
import android.util.Log;

import com.rentelin.xtview.GlRenderNative;

/**
 * The media router that the encoders send into: one router at a time, created for an SDP that
 * carries the video's SPS and PPS, and destroyed when encoding stops.
 */
public class SendMediaData {
	private static final String TAG = "SendMediaData";
	/** RTP payload types of the router's media, as the engine's calls take them. */
	static final int TYPE_H264 = 172;
	private static final int TYPE_AAC = 97;

	public static boolean videoChannelState = false;
	public static boolean audioChannelState = false;
	/** Router handle: 0, -1, -2 and -3 mean no router. */
	public static long handle = 0;
	private static String mSps;
	private static String mPps;

	public static void setVideoChannelState(boolean state) {
		videoChannelState = state;
	}

	public static void setAudioChannelState(boolean state) {
		audioChannelState = state;
	}

	private static boolean hasRouter() {
		return handle != 0 && handle != -1 && handle != -2 && handle != -3;
	}

	/**
	 * sps and pps are Base64; with both null the router carries audio alone.
	 */
	public static synchronized void CreateMediaRouter(String sps, String pps) {
		// Kept so that every video send passes the same parameter sets as the SDP.
		mSps = sps;
		mPps = pps;
		// For example, with audio on and both sets given, the SDP holds "m=audio 0 RTP/AVP 97"
		// followed by the m=video, rtpmap and fmtp lines.
		StringBuilder sdp = new StringBuilder("v=0\r\ns=router\r\n");
		if (audioChannelState) {
			sdp.append("m=audio 0 RTP/AVP ").append(TYPE_AAC).append("\r\n");
		}
		if (sps != null && pps != null) {
			sdp.append("m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n")
					.append("a=fmtp:96 packetization-mode=1;sprop-parameter-sets=")
					.append(sps).append(',').append(pps).append("\r\n");
		}
		// The native call fills pChan[0] with a channel number, which is only logged.
		int[] pChan = new int[1];
		handle = GlRenderNative.rtCreateRouter(sdp.toString(), pChan);
		Log.i(TAG, "router " + handle + " channel " + pChan[0]);
	}

	/**
	 * Create, destroy and the two send methods share the class lock, so a send through them cannot
	 * overlap destroying the router.
	 */
	public static synchronized void DestroyMediaRouter() {
		if (hasRouter()) {
			GlRenderNative.rtDestroyRouter(handle);
		}
		// Reset even when no router existed, so later sends are dropped.
		handle = 0;
	}

	/** Sends one H.264 access unit; dropped while there is no router. */
	public static synchronized void sendVideoData(byte[] data, int length) {
		if (videoChannelState && hasRouter()) {
			// Video timestamps use a 90 kHz clock. For example, 1000 ms of uptime gives 90000.
			GlRenderNative.rtSendVideoData(handle, data, length, TYPE_H264,
					((int) SystemClock.elapsedRealtime()) * 90, mSps, mPps);
		}
	}

	/** Sends one AAC frame; dropped while there is no router. */
	public static synchronized void sendAudioData(byte[] data, int length) {
		if (audioChannelState && hasRouter()) {
			// Audio timestamps are plain elapsed milliseconds, not 90 kHz.
			GlRenderNative.rtSendAudioData(handle, data, length, TYPE_AAC,
					(int) SystemClock.elapsedRealtime());
		}
	}
}
