/*
 * IQ provider that keeps an IXmppPlayInformEvent handler, but its parseIQ returns null without
 * reading the parser or calling that handler.
 */
package com.aldavia.ipmatrixplay.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class PlayInformIQParser implements IQProvider
{
    private IXmppPlayInformEvent m_handler;

    public PlayInformIQParser(IXmppPlayInformEvent handler)
    {
        m_handler = handler;
    }

    @Override
    public IQ parseIQ(XmlPullParser parser)
    {
        return null;
    }
}
