/*
 * Callback interface with one method taking an integer link status.
 */
package com.aldavia.ipmatrixplay.xmpp;

public interface IXmppLinkServerEvent {
    public void XMPP_LinkServer(int linkStatus);
}
