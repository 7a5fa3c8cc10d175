package com.aldavia.ipmatrixplay.xmpp;

import com.aldavia.ipmatrixplay.tool.DebugLog;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class PlayResultIQParser implements IQProvider
{
    private IXmppPlayResultEvent m_handler;

    public PlayResultIQParser(IXmppPlayResultEvent handler)
    {
        m_handler = handler;
    }

    /**
     * Attributes are mapped by position, not by name: token, playip, playport, transmitChannel,
     * playType. Reordering them on the wire assigns values to the wrong fields.
     */
    private void getAttributeValue(PlayResultIQ iqProvider, XmlPullParser parser)
    {
        String value = "";
        // Attributes past index 4 are ignored, and missing ones keep their defaults.
        for (int i = 0; i < parser.getAttributeCount(); i++)
        {
            switch (i)
            {
                case 0:
                    value = parser.getAttributeValue(0);
                    iqProvider.ret_token = value;
                    break;

                case 1:
                    value = parser.getAttributeValue(1);
                    iqProvider.ret_playip = value;
                    break;

                case 2:
                    value = parser.getAttributeValue(2);
                    iqProvider.ret_playport = value;
                    break;

                case 3:
                    value = parser.getAttributeValue(3);
                    iqProvider.ret_transmitChannel = value;
                    break;

                case 4:
                    value = parser.getAttributeValue(4);
                    iqProvider.ret_playType = value;
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public IQ parseIQ(XmlPullParser parser)
    {
        DebugLog.showLog(this, "进入parseIQ");
        PlayResultIQ iqProvider = new PlayResultIQ();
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
                        if (name.equals("play"))
                        {
                            // The play tag's attributes are also read by position: action,
                            // sessionType, sid. The sid must be third, or the match with pending
                            // orders fails.
                            for (int i = 0; i < parser.getAttributeCount(); i++)
                            {
                                switch (i)
                                {
                                    case 0:
                                        iqProvider.play_action = parser.getAttributeValue(0);
                                        break;

                                    case 1:
                                        iqProvider.play_sessionType = parser.getAttributeValue(1);
                                        break;

                                    case 2:
                                        iqProvider.play_sid = parser.getAttributeValue(2);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }

                        if (name.equals("transmitInfo"))
                        {
                            // Throws if transmitInfo has no attributes; the outer catch then skips
                            // the handler call.
                            iqProvider.transmitInfo_sessionType = parser.getAttributeValue(0);
                        }
                        // Every transport tag is parsed the same way; if more than one is present,
                        // the last one wins.
                        if (name.equals("UDP_RTP"))
                        {
                            getAttributeValue(iqProvider, parser);
                        }
                        if (name.equals("TCP_RTP"))
                        {
                            getAttributeValue(iqProvider, parser);
                        }
                        if (name.equals("RTSP_RTP"))
                        {
                            getAttributeValue(iqProvider, parser);
                        }
                        if (name.equals("NAT_UDP_RTP"))
                        {
                            getAttributeValue(iqProvider, parser);
                        }
                        if (name.equals("NAT_TCP_RTP"))
                        {
                            getAttributeValue(iqProvider, parser);
                        }
                        if (name.equals("error"))
                        {
                            try
                            {
                                iqProvider.error = parser.nextText();
                            }
                            catch (Exception e)
                            {
                                // An unreadable error body still becomes non-null, so the result
                                // is still routed to the error path.
                                iqProvider.error = "error";
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                evtType = parser.next();
                name = parser.getName();
                if (name == null)
                {
                    name = "";
                }
            }
            // Dispatch happens on the parser's thread; the order matching and message sending in
            // CentreOrderReceive run there synchronously.
            m_handler.XMPP_PlayResult(iqProvider);
        }
        catch (Exception ex)
        {
            DebugLog.showLog(this, "parseIQ解析错误");
            ex.printStackTrace();
        }

        // Returned even when parsing failed, in which case the handler was not called.
        return iqProvider;
    }
}
