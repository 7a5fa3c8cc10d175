/*
 * Holds playback settings: volume state and value, plus width and height, under the element and
 * attribute names given by its string constants. Body keeps one through setmSet.
 */
package com.aldavia.ipmatrixplay.clientinteractiveentity;

public class PlayWareSet {
	public final static String TAG="playWareSet";
	public final static String ATTRIBUTE_VOLUME_STATE="volumeState";
	public final static String ATTRIBUTE_VOLUME_VALUE="volumeValue";
	public final static String ATTRIBUTE_WIDTH="width";
	public final static String ATTRIBUTE_HEIGHT="height";
	public final static int VOLUME_STATE=0xfff3;
	public final static int VOLUME_VALUE=0xfff4;
	/**
	 * Starts at -1, while the other fields start at 0, until a setter runs.
	 */
	private int volumeState = -1;
	private int volumeValue = 0;
	private int width = 0;
	private int height = 0;
	

	public int getVolumeState() {
		return volumeState;
	}
	public void setVolumeState(int volumeState) {
		this.volumeState = volumeState;
	}
	public int getVolumeValue() {
		return volumeValue;
	}
	public void setVolumeValue(int volumeValue) {
		this.volumeValue = volumeValue;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	
}
