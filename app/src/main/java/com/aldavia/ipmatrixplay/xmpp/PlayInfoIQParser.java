/*
 * IQ provider whose parseIQ returns null without reading from the parser or building a PlayInfoIQ.
 */
package com.aldavia.ipmatrixplay.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class PlayInfoIQParser implements IQProvider {


    @Override
    public IQ parseIQ(XmlPullParser parser) {
        return null;
    }

}
