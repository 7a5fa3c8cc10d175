/*
 * Declares the recorder contract: set the destination, camera size and video quality, start and
 * stop recording, and push microphone samples in through receiveAudioData.
 */
package com.xt.mediarecorder;

import android.view.SurfaceView;

public interface IMediaRecorder {

	void setDestination(String url, int type, int mediaformat);

	void startRecord();

	public void stopRecord();
	
	public String getAudioConfig();
	//外部调用，传入间接的数据,主要是麦克风数据
	void receiveAudioData(byte[] sampleBuffer, int len);

	void setCameraParameters(int width , int height , int maxFrameRate);
	
	public void onAudioError(int what, String msg);
	
	public void initSurfaceView(int x,int y,int width,int height,SurfaceView surface);
	
	public void setVideoQuality(int frameRate,int bitRate);
}
