/*
 * Callback that TransparentCommandIQParser invokes with decoded command text; CentreOrderReceive
 * implements it.
 */
package com.aldavia.ipmatrixplay.xmpp;

public interface IXmppTransparentCommandEvent {
    public void XMPP_TransparentCommand(
            /*发送透传命令的用户ID  */String from,
            /*接受透传命令的用户ID  */String to,
            /*透传命令内容     */String command);
}
