/*
 * Holds an encoder's address, second address, format and type, named by the TAG and ATTRIBUTE_
 * constants. Body reads the address and the type to build a stream URL.
 */
package com.aldavia.ipmatrixplay.clientinteractiveentity;

//设置消息的编码器
public class Encoder {
	public static final String TAG="encoder";
	public static final String ATTRIBUTE_ADDRESS="address";
	public static final String ATTRIBUTE_TYPE="type";
	public static final String ATTRIBUTE_FORMAT="format";
	private String address=null;
	private String address2=null;
	private int format;
	/**
	 * The values 1 and 3 each pick their own URL form in Body.getSourceUrl, and any other value
	 * gets the default form.
	 */
	private int type;
	
	public Encoder(){
		
	}
	
	
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getAddress2() {
		return address2;
	}



	public void setAddress2(String address2) {
		this.address2 = address2;
	}



	public int getFormat() {
		return format;
	}
	public int getType() {
		return type;
	}
	public void setFormat(int format) {
		this.format = format;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
