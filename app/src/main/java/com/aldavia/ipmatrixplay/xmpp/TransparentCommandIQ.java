/*
 * Holds a transparent command; TransparentCommandIQParser sets only command, so from and to stay
 * empty strings.
 */
package com.aldavia.ipmatrixplay.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class TransparentCommandIQ extends IQ {
    public String from = "";
    public String to = "";
    public String command = "";

    public TransparentCommandIQ() {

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
