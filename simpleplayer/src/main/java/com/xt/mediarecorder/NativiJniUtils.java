/*
 * Static native entry points from the softencode library, which is loaded in the class initializer
 * on first use of the class. Calling init, whose body is empty, is enough to trigger that load.
 */
package com.xt.mediarecorder;

/**
 * softencode 本地库的 JNI 接口：H.264 编码、AAC 编码与回声消除
 */
public class NativiJniUtils {

	private static final int DEFAULT_COMPRESSION = 4;
	
	static {
		System.loadLibrary("softencode");
	}

	public static void init() {

	}

	public static native void putData(short[] date, int length);
	
	public static native int doAec(short[] micdata , short[] refer ,int length);
	
	public static native void reset();
	
	public static native int AACEncoderInit(int maxbitRate, int samplerate);

	public static native int AacWrite(byte[] data, int len);

	public static native int AACEncoderClose();

	/**
	 * Returns the handle that CompressBuffer, CompressGetSps, CompressGetPps and CompressEnd take.
	 */
	public static native long CompressBegin(int width, int height);

	public static native int CompressEnd(long handle);

	public static native int CompressBuffer(long handle, int keyframe, byte[] in,
			int inlen, byte[] out);

	public static native int CompressGetSps(long handle, byte[] buf);

	public static native int CompressGetPps(long handle, byte[] buf);
	
	public static native void speexinit(int params);
}
