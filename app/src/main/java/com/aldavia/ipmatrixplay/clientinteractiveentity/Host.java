package com.aldavia.ipmatrixplay.clientinteractiveentity;

/**
 * The host of a request: address is what the XML gives, address2 the sender of the datagram, to
 * which the answer goes.
 */
public class Host {
	public static final String TAG="host";
	public static final String ATTRIBUTE_ADDRESS="address";

	/**
	 * Both stay null until set. No format is checked here, so either can hold any string the
	 * caller gives.
	 */
	private String address=null;
	private String address2=null;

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
}
