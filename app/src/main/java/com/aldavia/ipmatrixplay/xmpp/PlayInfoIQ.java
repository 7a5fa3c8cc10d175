/*
 * Field holder for play-info values. Session types default to NAT_UDP_RTP, port and channel to
 * "0", play type to "9" and the other text fields to empty. getChildElementXML returns null and
 * toString an empty string.
 */
package com.aldavia.ipmatrixplay.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class PlayInfoIQ extends IQ {
    public String play_action = "PlayRequest";
    public String play_sessionType = "NAT_UDP_RTP";
    public String play_sid = "";
    public String transmitInfo_sessionType = "NAT_UDP_RTP";
    public String ret_token = "";
    public String ret_playip = "";
    public String ret_playport = "0";
    public String ret_transmitChannel = "0";
    public String ret_playType = "9";
    public String error = "";

    public PlayInfoIQ() {

    }

    @Override
    public String getChildElementXML() {
        return null;
    }

    @Override
    public String toString() {
        return "";
    }
}
