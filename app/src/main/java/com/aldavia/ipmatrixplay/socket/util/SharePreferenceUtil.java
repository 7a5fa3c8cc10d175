/*
 * Declares an empty public class with no fields or methods.
 */
package com.aldavia.ipmatrixplay.socket.util;

public class SharePreferenceUtil {
	
}
