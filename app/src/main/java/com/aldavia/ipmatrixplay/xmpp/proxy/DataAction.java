/*
 * Lists four HTTP request verbs, each of which the switch in DataClient.Request maps to a request
 * class.
 */
package com.aldavia.ipmatrixplay.xmpp.proxy;

public enum DataAction {
	GET,
	POST,
	PUT,
	DELETE;
}
