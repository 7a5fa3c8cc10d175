/*
 * Reads a transparent-command query: the text of its transparentCommand element is Base64-decoded
 * into TransparentCommandIQ.command. The result then goes to the registered
 * IXmppTransparentCommandEvent, which CentreOrderReceive implements. The scan runs from the
 * current event to the closing query tag.
 */
package com.aldavia.ipmatrixplay.xmpp;

import com.aldavia.ipmatrixplay.xmpp.utility.Base64Helper;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class TransparentCommandIQParser implements IQProvider
{
    public IXmppTransparentCommandEvent m_handler;

    public TransparentCommandIQParser(IXmppTransparentCommandEvent handler)
    {
        this.m_handler = handler;
    }


    @Override
    public IQ parseIQ(XmlPullParser parser)
    {
        TransparentCommandIQ iq = new TransparentCommandIQ();
        try
        {
            int evtType = parser.getEventType();
            String name = parser.getName();
            while (evtType != XmlPullParser.END_DOCUMENT && !(evtType == XmlPullParser.END_TAG && name.equals("query")))
            {
                switch (evtType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (name.equals("transparentCommand"))
                        {
                            // Decoding happens here, so handlers receive plain command text rather
                            // than Base64; if several such elements appear, the last one wins.
                            iq.command = Base64Helper.decode(parser.nextText());
                        }
                        break;
                }
                evtType = parser.next();
                name = parser.getName();
                if (name == null)
                {
                    name = "";
                }
            }
            // from and to are always empty here because the parser never fills them. The call runs
            // on the parsing thread and is skipped if anything above throws.
            m_handler.XMPP_TransparentCommand(iq.from, iq.to, iq.command);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return iq;
    }

}
