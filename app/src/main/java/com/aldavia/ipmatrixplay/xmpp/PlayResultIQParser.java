/*
 * Turns a play-result query into a PlayResultIQ and hands it to the registered
 * IXmppPlayResultEvent before returning it to Smack. parseIQ walks pull-parser events from the
 * current position up to the closing query tag. It reads the play element's attributes, the
 * attributes of whichever transport element appears, and the text of an error element. Attributes
 * are taken by position, not by name, so their order in the XML decides which field each fills.
 * Absent values keep PlayResultIQ's defaults, and error stays null unless an error element is
 * seen.
 */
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
     * Copies up to the first five attributes into ret_token, ret_playip, ret_playport,
     * ret_transmitChannel and ret_playType, in that order. With three attributes, the third lands
     * in ret_playport, and ret_transmitChannel and ret_playType keep "0" and "9"; extra attributes
     * are ignored.
     */
    private void getAttributeValue(PlayResultIQ iq, XmlPullParser parser)
    {
        for (int i = 0; i < parser.getAttributeCount(); i++)
        {
            switch (i)
            {
                case 0:
                    iq.ret_token = parser.getAttributeValue(0);
                    break;

                case 1:
                    iq.ret_playip = parser.getAttributeValue(1);
                    break;

                case 2:
                    iq.ret_playport = parser.getAttributeValue(2);
                    break;

                case 3:
                    iq.ret_transmitChannel = parser.getAttributeValue(3);
                    break;

                case 4:
                    iq.ret_playType = parser.getAttributeValue(4);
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
        PlayResultIQ iq = new PlayResultIQ();
        try
        {
            int evtType = parser.getEventType();
            String name = parser.getName();
            // Stops on the closing query tag, or on END_DOCUMENT if the input ends first.
            while (evtType != XmlPullParser.END_DOCUMENT && !(evtType == XmlPullParser.END_TAG && name.equals("query")))
            {
                switch (evtType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (name.equals("play"))
                        {
                            // Attributes 0, 1 and 2 map to action, session type and sid; play_sid
                            // is the key CentreOrderReceive uses to find the waiting order.
                            for (int i = 0; i < parser.getAttributeCount(); i++)
                            {
                                switch (i)
                                {
                                    case 0:
                                        iq.play_action = parser.getAttributeValue(0);
                                        break;

                                    case 1:
                                        iq.play_sessionType = parser.getAttributeValue(1);
                                        break;

                                    case 2:
                                        iq.play_sid = parser.getAttributeValue(2);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }

                        // Only the first attribute of transmitInfo is read.
                        if (name.equals("transmitInfo"))
                        {
                            iq.transmitInfo_sessionType = parser.getAttributeValue(0);
                        }
                        // All five transport element names share one positional mapping, so if
                        // several appear, each later one overwrites the fields set earlier.
                        if (name.equals("UDP_RTP"))
                        {
                            getAttributeValue(iq, parser);
                        }
                        if (name.equals("TCP_RTP"))
                        {
                            getAttributeValue(iq, parser);
                        }
                        if (name.equals("RTSP_RTP"))
                        {
                            getAttributeValue(iq, parser);
                        }
                        if (name.equals("NAT_UDP_RTP"))
                        {
                            getAttributeValue(iq, parser);
                        }
                        if (name.equals("NAT_TCP_RTP"))
                        {
                            getAttributeValue(iq, parser);
                        }
                        if (name.equals("error"))
                        {
                            // A failed text read still records "error", so error becomes non-null
                            // and the result takes the failure path.
                            try
                            {
                                iq.error = parser.nextText();
                            }
                            catch (Exception e)
                            {
                                iq.error = "error";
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
            // The handler runs synchronously on the thread parsing the stream, before the IQ is
            // returned.
            m_handler.XMPP_PlayResult(iq);
        }
        catch (Exception ex)
        {
            // After a parse exception the handler is never called, yet the partly filled IQ is
            // still returned.
            DebugLog.showLog(this, "parseIQ解析错误");
            ex.printStackTrace();
        }

        return iq;
    }
}
