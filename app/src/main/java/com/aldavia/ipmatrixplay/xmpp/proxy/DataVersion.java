/*
 * Supplies the API version path segment; V1 appears in request URLs as "V1".
 */
package com.aldavia.ipmatrixplay.xmpp.proxy;

public enum DataVersion {
	V1; // 版本号
}
