/*
 * Converts strings to and from Base64 text using Android's DEFAULT flags and the platform charset;
 * null input gives an empty string instead of an exception.
 */
package com.aldavia.ipmatrixplay.xmpp.utility;

import android.util.Base64;

public class Base64Helper {
	
	/**
	 * 对String 进行BASE64编码
	 */
	public static String encode(String str){
		String encodedStr = "";
		if (str != null)
			encodedStr = new String (Base64.encode(str.getBytes(), Base64.DEFAULT));
		return encodedStr;
	}
	
	/**
	 *  对String 进行BASE64解码
	 */
	public static String decode(String str){
		String encodedStr = "";
		if (str != null)
			encodedStr = new String (Base64.decode(str, Base64.DEFAULT));
		return encodedStr;
	}
}
