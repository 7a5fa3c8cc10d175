/*
 * Field holder for play-inform values, all strings: play action, session types, session ID, and
 * router IP and port. It produces no child XML and prints as empty.
 */
package com.aldavia.ipmatrixplay.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class PlayInformIQ extends IQ
{
    public String play_action = "PlayRequest";
    public String play_sessionType = "NAT_UDP_RTP";
    public String play_sid = "";
    public String transmitInfo_sessionType = "NAT_UDP_RTP";
    public String router_ip = "";
    public String router_port = "";

    public PlayInformIQ()
    {

    }

    @Override
    public String getChildElementXML()
    {
        return null;
    }

    @Override
    public String toString()
    {
        return "";
    }
}
