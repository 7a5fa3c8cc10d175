/*
 * Interface without methods; PlayInformIQParser stores one as its handler.
 */
package com.aldavia.ipmatrixplay.xmpp;

public interface IXmppPlayInformEvent {
}
