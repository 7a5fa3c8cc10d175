/*
 * Runs the camera preview into a SurfaceView. Between startRecord and stopRecord, each NV21
 * preview frame goes to the subclass's CompressBuffer, and the encoded bytes go out through
 * SendMediaData.sendVideoData. initSurfaceView and the setters must come before startPreview,
 * which opens the camera with their values; startRecord sizes the output buffer from the width and
 * height current at that time.
 */
package com.xt.mediarecorder;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rentelin.encode.SendMediaData;

import java.io.IOException;

/**
 * Shows the camera's preview on a SurfaceView and, while recording, hands each preview frame to
 * the encoder of the subclass and sends the H.264 it returns through SendMediaData.
 */
public abstract class MediaRecorderBase implements Camera.PreviewCallback {
	private static final String TAG = "MediaRecorderBase";

	protected int width = 320;
	protected int height = 240;
	protected byte[] sps;
	protected byte[] pps;
	/**
	 * Volatile because the start and stop calls and the preview callback need not run on the same
	 * thread.
	 */
	protected volatile boolean isRecord = false;

	private int cameraFacing = 0;
	private int frameRate = 15;
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private byte[] h264Buff;

	/** Encodes one NV21 frame into h264Buff and returns the encoded length. */
	public abstract int CompressBuffer(byte[] yuvBuff, int out_length, byte[] h264Buff);

	public abstract void receiveAudioData(byte[] sampleBuffer, int len);

	public void initSurfaceView(SurfaceView surface) {
		surfaceHolder = surface.getHolder();
	}

	public void setCameraParameters(int camerafacing, int framerate, int bitrate) {
		cameraFacing = camerafacing;
		frameRate = framerate;
	}

	public void setVideoQuality(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void startPreview() {
		try {
			camera = Camera.open(cameraFacing);
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewSize(width, height);
			parameters.setPreviewFormat(ImageFormat.NV21);
			parameters.setPreviewFrameRate(frameRate);
			camera.setParameters(parameters);
			// surfaceHolder is null unless initSurfaceView ran first.
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "startPreview failed", e);
		}
	}

	public void stopPreview() {
		if (camera != null) {
			// The callback is cleared before release so no frame reaches onPreviewFrame for a
			// released camera; setting camera to null makes a second call do nothing.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startRecord() {
		// One NV21 frame's size, width*height*3/2, which is 115200 bytes at 320x240; it is
		// assigned before isRecord turns true so a recording frame never meets a null buffer.
		h264Buff = new byte[width * height * 3 / 2];
		isRecord = true;
	}

	public void stopRecord() {
		isRecord = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (isRecord && data != null) {
			int length = CompressBuffer(data, data.length, h264Buff);
			// A zero or negative length from the encoder sends nothing.
			if (length > 0) {
				SendMediaData.sendVideoData(h264Buff, length);
			}
		}
	}
}
