/*
 * Holds one set of settings as strings: name, mode, frame, delayed, retransmission and address. A
 * single shared instance lives in a static field. getSetting returns null until setSetting stores
 * one, and every caller then sees that same object.
 */
package com.aldavia.ipmatrixplay.clientinteractiveentity;

public class Setting {
	private static Setting setting;
	
	public static Setting getSetting() {
		return setting;
	}

	public static void setSetting(Setting setting) {
		Setting.setting = setting;
	}

	/**
	 * All fields start null and are stored as given, with no parsing.
	 */
	private String name;
	private String mode;
	private String frame;
	private String delayed;
	private String retransmission;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getFrame() {
		return frame;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

	public String getDelayed() {
		return delayed;
	}

	public void setDelayed(String delayed) {
		this.delayed = delayed;
	}

	public String getRetransmission() {
		return retransmission;
	}

	public void setRetransmission(String retransmission) {
		this.retransmission = retransmission;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
