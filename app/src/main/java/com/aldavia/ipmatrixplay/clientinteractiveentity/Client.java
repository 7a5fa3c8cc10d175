/*
 * Holds a client's name, MAC, address and encoder, and the encoder supplies the stream address
 * that Body reads. The TAG and ATTRIBUTE_ constants name the element and its attributes.
 */
package com.aldavia.ipmatrixplay.clientinteractiveentity;

/**
 * 根据标记认为此处要交互的对象，建议放在后面 
 */
public class Client{
	public static final String TAG="client";
	public static final String ATTRIBUTE_MAC="mac";
	public static final String ATTRIBUTE_NAME="name";
	public static final String ATTRIBUTE_ADDRESS="address";
	private String address=null;
	/**
	 * Null until set, and while it is null Body reports an empty URL and address.
	 */
	private Encoder mEncoder=null;
	private String mac=null;
	private String name=null;

	public String getAddress() {
		return address;
	}

	public String getMac() {
		return mac;
	}

	public String getName() {
		return name;
	}

	public Encoder getmEncoder() {
		return mEncoder;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setmEncoder(Encoder mEncoder) {
		this.mEncoder = mEncoder;
	}
	
	
}
