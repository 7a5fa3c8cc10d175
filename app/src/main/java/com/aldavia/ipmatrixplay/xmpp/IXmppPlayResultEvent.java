/*
 * Receives each PlayResultIQ built by PlayResultIQParser; CentreOrderReceive implements it.
 */
package com.aldavia.ipmatrixplay.xmpp;

public interface IXmppPlayResultEvent {
    public void XMPP_PlayResult(PlayResultIQ iqPlayResult);
}
