/*
 * Static entry points that start and stop audio and video capture together, keeping the encoders
 * in static fields so the matching stop call can reach them. Audio starts first; for video,
 * startEncode uses MediaRecorderSoft and startEncodeEx uses VideoEncode, and without video both
 * create the media router with no video data. The stop calls choose what to stop from the channel
 * flags in SendMediaData, then destroy the router.
 */
package com.rentelin.encode;

import android.view.SurfaceView;

import com.xt.mediarecorder.MediaRecorderBase;
import com.xt.mediarecorder.MediaRecorderSoft;

public class MediaEncode {

	private static MediaRecorderBase mMediaRecorder;
	private static VideoEncode videoencode;
	private static AudioEncode audioencode;

	public MediaEncode() {

	}	
	
	public static boolean startEncode(SurfaceView local_sv, int width, int height, int camerafacing, int framerate, int bitrate,
			boolean isVideo, boolean isAudio) {
		
		if(isAudio) {
			audioencode = new AudioEncode();
			audioencode.startAudioRecord();
		}
		
		if(isVideo) {
			
			mMediaRecorder = new MediaRecorderSoft();
			mMediaRecorder.initSurfaceView(local_sv);
			mMediaRecorder.setCameraParameters(camerafacing, framerate, bitrate);
			mMediaRecorder.setVideoQuality(width, height);
			mMediaRecorder.startPreview();
			
			// The video flag is raised before recording starts, so stopEncode stops this recorder.
			SendMediaData.setVideoChannelState(true);
			mMediaRecorder.startRecord();
		} else {
			// no video: create the router without video data
			SendMediaData.CreateMediaRouter(null, null);
		}

		return true;
	}

	public static void stopEncode() {
		
		// Uses mMediaRecorder, which only startEncode sets, so pair startEncode with this method
		// and startEncodeEx with stopEncodeEx.
		if (SendMediaData.videoChannelState) {
			mMediaRecorder.stopPreview();
			mMediaRecorder.stopRecord();
		}

		if (SendMediaData.audioChannelState) {
			audioencode.stopAudioRecord();
		}

		SendMediaData.DestroyMediaRouter();
	}
	
	// Start encoding with VideoEncode instead of MediaRecorderSoft
	public static boolean startEncodeEx(SurfaceView local_sv, int width, int height, int camerafacing, int framerate, boolean isVideo, boolean isAudio) {

		if(isAudio) {
			audioencode = new AudioEncode();
			audioencode.startAudioRecord();
		}
		
		if(isVideo) {
			videoencode = new VideoEncode(local_sv);
			videoencode.setEncodeParameter(width, height, framerate);
			videoencode.startVideoRecord(camerafacing);
			
			SendMediaData.setVideoChannelState(true);
		} else {
			// no video: create the router without video data
			SendMediaData.CreateMediaRouter(null, null);
		}
	
		return true;
	}
	
	public static void stopEncodeEx() {
		
		if (SendMediaData.videoChannelState)
			videoencode.stopVideoRecord();

		if (SendMediaData.audioChannelState)
			audioencode.stopAudioRecord();

		SendMediaData.DestroyMediaRouter();
	}

}
