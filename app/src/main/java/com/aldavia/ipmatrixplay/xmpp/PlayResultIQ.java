/*
 * Result of a play request as filled by PlayResultIQParser: play attributes, the returned stream
 * address fields and an error text. error stays null on success; CentreOrderReceive tests it
 * first, then uses play_sid, ret_playip and ret_transmitChannel.
 */
package com.aldavia.ipmatrixplay.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class PlayResultIQ extends IQ {
    public String error = null;
    public String play_action = "PlayRequest";
    public String play_sessionType = "NAT_UDP_RTP";
    public String play_requestor = "";
    public String play_responder = "";
    public String play_mediaSrcChannel = "";
    public String play_streamType = "";
    public String play_sid = "";
    public String transmitInfo_sessionType = "NAT_UDP_RTP";
    public String ret_token = "";
    public String ret_playip = "";
    public String ret_playport = "0";
    public String ret_transmitChannel = "0";
    public String ret_playType = "9";

    public PlayResultIQ() {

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
