/*
 * Field holder for one online-status query, filled by OnlineStatusIQParser. Unset fields default
 * to empty strings, devtype "64" and status "0", and toString lists all five fields on one line.
 */
package com.aldavia.ipmatrixplay.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class OnlineStatusIQ extends IQ{
    public String ids = "";
    public String sName = "";
    public String sIPS = "";
    public String devtype= "64";
    public String status = "0";

    public OnlineStatusIQ() {

    }

    @Override
    public String getChildElementXML() {
        return null;
    }

    @Override
    public String toString() {
        return String.format("ids=%s, sName=%s, sIPS=%s, devtype=%s, status=%s",
                ids, sName, sIPS, devtype, status);
    }
}
