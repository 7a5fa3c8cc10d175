/*
 * Software-encoding recorder. startRecord opens a native H.264 encoder, copies its SPS and PPS
 * into the inherited fields, and passes them Base64-encoded to SendMediaData before the base
 * start. Frames are compressed with that encoder handle. Audio reaches the native AAC writer only
 * while isRecord is set.
 */
package com.xt.mediarecorder;

import android.util.Base64;
import android.util.Log;

import com.rentelin.encode.SendMediaData;

/**
 * 软编码流程
 */
public class MediaRecorderSoft extends MediaRecorderBase {

	/**
	 * The value -1 means no encoder is open; stopRecord resets it, so CompressEnd runs at most
	 * once per handle.
	 */
	long encoder = -1;
	@Override
	public void setVideoQuality(int frameRate, int bitRate) {
		super.setVideoQuality(frameRate, bitRate);
	}
	@Override
	public int CompressBuffer(byte[] yuvBuff , int out_length ,byte[]h264Buff) {
		return NativiJniUtils.CompressBuffer(encoder, -1, yuvBuff, yuvBuff.length, h264Buff);
	}

	@Override
	public void stopRecord() {
		Log.i("TEST", "stopRecord encoder " + encoder);
		if (encoder != -1) {
			NativiJniUtils.CompressEnd(encoder);
		}
		encoder = -1;
		super.stopRecord();
	}

	@Override
	public void startRecord() {
		encoder = NativiJniUtils.CompressBegin(height, width);
		// SPS and PPS are read into a 100-byte scratch buffer, then trimmed to the returned
		// length.
		byte[] tmpbuf = new byte[100];
		int result = NativiJniUtils.CompressGetSps(encoder, tmpbuf);
		sps = new byte[result];
		System.arraycopy(tmpbuf, 0, sps, 0, result);

		result = NativiJniUtils.CompressGetPps(encoder, tmpbuf);
		pps = new byte[result];
		System.arraycopy(tmpbuf, 0, pps, 0, result);
		SendMediaData.CreateMediaRouter(Base64.encodeToString(sps, 0, sps.length, Base64.NO_WRAP),
				Base64.encodeToString(pps, 0, pps.length, Base64.NO_WRAP));
		super.startRecord();
	}
	
	@Override
	public void receiveAudioData(byte[] sampleBuffer, int len) {
		Log.v("soft", "receiveAudioData ");
		if(len>0 && isRecord){
			NativiJniUtils.AacWrite(sampleBuffer, len);
		}
	}
}
