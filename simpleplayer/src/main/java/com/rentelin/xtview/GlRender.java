/*
 * Implements XtView.Renderer by opening one native playback task when the surface is created and
 * drawing it on each frame. onSurfaceCreated picks the open path from the transmit and native
 * flags and the source prefix, keeps the task index, and can report it to the listener.
 * onSurfaceChanged sets the native viewport and enables drawing, and StopPlay tears down whichever
 * path was opened. The setters must run before surface creation for their values to take effect.
 */
package com.rentelin.xtview;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlRender implements XtView.Renderer {

	private boolean isPlayNative = false;
	private int m_width;
	private int m_height;
	private String nativeUrl = null;
	private boolean bSurfaceInit = false;
	private String strurl;
	private boolean mIsTransmit = false;
	private boolean mIsCallback = false;
	private DeliverCompanyListener mDeliverCompanyListener;
	private int nIndexTask;
	private int mChannel;
	/**
	 * rthandle counts as a relay handle only when it is not 0, -1, -2 or -3. The same test guards
	 * mediaLocalPlay and decides which teardown StopPlay uses.
	 */
	public long rthandle = 0;

	public interface DeliverCompanyListener {
		void deliverCompanyListener(int status);
	}

	public boolean isPlayNative() {
		return isPlayNative;
	}

	public void setPlayNative(boolean isPlayNative) {
		this.isPlayNative = isPlayNative;
	}

	public String getNativeUrl() {
		return nativeUrl;
	}

	public void setNativeUrl(String nativeUrl) {
		this.nativeUrl = nativeUrl;
	}

	@Override
	public void SetUrl(String str, int nChannel) {
		strurl = str;
		mChannel = nChannel;
	}

	public void setDeliverCompanyListener(DeliverCompanyListener deliverCompanyListener) {
		mDeliverCompanyListener = deliverCompanyListener;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Every path except native playback calls startsWith on strurl, so SetUrl must run first.
		// With the callback tag on, a listener must also be set.
		if (mIsTransmit) {
			int[] chan = new int[1];
			// RTSP sources use type 172, everything else type 9
			int type = 172;
			if (!strurl.startsWith("rtsp://"))
				type = 9;
			rthandle = GlRenderNative.rtStartPlay(type, strurl, 19900, 0, chan);
			if (rthandle != -1 && rthandle != -2 && rthandle != 0 && rthandle != -3)
				nIndexTask = GlRenderNative.mediaLocalPlay(rthandle, 0, 0, m_width, m_height);

		} else {

			if (isPlayNative) {
				nIndexTask = GlRenderNative.openstd(nativeUrl, 0);

			} else {
				if (strurl.startsWith("rtsp://"))
					nIndexTask = GlRenderNative.openurl(strurl, 0, 0, m_width, m_height);
				else
					nIndexTask = GlRenderNative.opensingle(strurl, 19900, mChannel, 0, 0, m_width, m_height);
			}

		}
		if (mIsCallback) {
			mDeliverCompanyListener.deliverCompanyListener(nIndexTask);
		}

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// A task index outside 0 to 8, such as a negative open result, skips both the viewport
		// call and the render call.
		if (nIndexTask >= 0 && nIndexTask <= 8)
			GlRenderNative.setviewpoint(nIndexTask, 0, 0, width, height);
		if (!bSurfaceInit) {
			bSurfaceInit = true;
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (bSurfaceInit && nIndexTask >= 0 && nIndexTask <= 8)
			GlRenderNative.render(nIndexTask);
	}

	@Override
	public int StopPlay() {
		// Resetting rthandle to 0 makes later calls treat it as unset. The method returns 1
		// whatever the native calls do.
		if (rthandle != -1 && rthandle != -2 && rthandle != 0 && rthandle != -3) {
			GlRenderNative.mediaLocalStop(nIndexTask, rthandle);
			GlRenderNative.rtStopPlay(rthandle);
			rthandle = 0;
		} else
			GlRenderNative.stoprtspplay(nIndexTask);
		return 1;
	}

	@Override
	public void setTransmitTag(boolean itTransmitFlag) {
		mIsTransmit = itTransmitFlag;
	}

	@Override
	public void setCallbackTag(boolean isCallbackFlag) {
		mIsCallback = isCallbackFlag;
	}

	public int getTaskIndex() {
		return nIndexTask;
	}

}
