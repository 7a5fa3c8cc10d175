/*
 * Plain holder for the fields of one command, all kept as text.
 */
package com.aldavia.ipmatrixplay.socket.cmdbean;

/**
 * Values stay exactly as set, with no parsing or checks, and each getter returns null until its
 * setter runs. Unlike the other command holders here, it does not implement IvideoPlayOrder.
 */
public class Cmd_1001 {
	private String cmd;
	private String ScreenCount;
	private String ScreenIndex;
	private String Index;
	private String Left;
	private String Top;
	private String Width;
	private String Height;
	private String SplitMode;
	private String SoundIndex;
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getScreenCount() {
		return ScreenCount;
	}
	/**
	 * Fields start with a capital letter, so the lower-case parameter can be assigned without
	 * this; renaming the parameter to match the field would make the assignment a no-op.
	 */
	public void setScreenCount(String screenCount) {
		ScreenCount = screenCount;
	}
	public String getScreenIndex() {
		return ScreenIndex;
	}
	public void setScreenIndex(String screenIndex) {
		ScreenIndex = screenIndex;
	}
	public String getIndex() {
		return Index;
	}
	public void setIndex(String index) {
		Index = index;
	}
	public String getLeft() {
		return Left;
	}
	public void setLeft(String left) {
		Left = left;
	}
	public String getTop() {
		return Top;
	}
	public void setTop(String top) {
		Top = top;
	}
	public String getWidth() {
		return Width;
	}
	public void setWidth(String width) {
		Width = width;
	}
	public String getHeight() {
		return Height;
	}
	public void setHeight(String height) {
		Height = height;
	}
	public String getSplitMode() {
		return SplitMode;
	}
	public void setSplitMode(String splitMode) {
		SplitMode = splitMode;
	}
	public String getSoundIndex() {
		return SoundIndex;
	}
	public void setSoundIndex(String soundIndex) {
		SoundIndex = soundIndex;
	}
	
}
