/*
 * Parses an online-status query into an OnlineStatusIQ and reports it to an
 * IXmppResourceStatusEvent, which CentreOrderReceive uses to track device joins and leaves. The
 * text of the ids, status, devtype, sName and sIPS elements is copied as each is met, and missing
 * elements keep OnlineStatusIQ's defaults. The handler is called synchronously on the parsing
 * thread before the IQ is returned.
 */
package com.aldavia.ipmatrixplay.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class OnlineStatusIQParser implements IQProvider {
    public IXmppResourceStatusEvent m_handler;
    public OnlineStatusIQParser(IXmppResourceStatusEvent handler) {
        this.m_handler = handler;
    }


    @Override
    public IQ parseIQ(XmlPullParser parser) {
        OnlineStatusIQ iq = new OnlineStatusIQ();
        try {
            int evtType = parser.getEventType();
            String name = parser.getName();
            // Scanning stops at the closing query tag, where the provider must leave the parser.
            while (evtType != XmlPullParser.END_DOCUMENT && !(evtType == XmlPullParser.END_TAG && name.equals("query"))) {
                switch (evtType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (name.equals("ids")) {
                            // nextText consumes the element's text and leaves the parser on its
                            // end tag, which the next() below steps past.
                            iq.ids = parser.nextText();
                        }
                        if (name.equals("status")) {
                            iq.status = parser.nextText();
                        }
                        if (name.equals("devtype")) {
                            iq.devtype = parser.nextText();
                        }
                        if (name.equals("sName")) {
                            iq.sName = parser.nextText();
                        }
                        if (name.equals("sIPS")) {
                            iq.sIPS = parser.nextText();
                        }
                        break;

                }
                evtType = parser.next();
                name = parser.getName();
                if (name == null) {
                    // Text, such as whitespace between tags, has no name.
                    name = "";
                }
            }
            // devtype and status must be integer text: a missing devtype yields 64, and status "1"
            // gives bz 1. Non-numeric text makes parseInt throw, so the handler is skipped. The
            // two int extras are always 0 and the two string extras always empty.
            m_handler.XMPP_ResourceStatus(iq.ids, iq.sIPS, iq.sName
                    , Integer.parseInt(iq.devtype), Integer.parseInt(iq.status), 0, 0, "", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return iq;
    }
}
