/*
 * Runs the box against a stub centre that answers HTTP on port 8000 and XMPP on 5222; the stub is
 * started once and shared by every test. Each test starts a fresh box, waits until the XMPP
 * channel's connection is authenticated, and logs out afterwards. Orders are built by command() as
 * MXTCCtrl XML and pushed through the stub, and until() pumps the main looper while polling for
 * their effect on the DivisionScreenManage windows. Other tests feed XML straight into the IQ
 * parsers or the data client without the live link.
 */
package com.aldavia.ipmatrixplay.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.aldavia.ipmatrixplay.Box;
import com.aldavia.ipmatrixplay.activity.PlayActivity;
import com.aldavia.ipmatrixplay.manage.DivisionScreenManage;
import com.aldavia.ipmatrixplay.ui.VideoPlayView;
import com.aldavia.ipmatrixplay.xmpp.proxy.DataAction;
import com.aldavia.ipmatrixplay.xmpp.proxy.DataClient;
import com.aldavia.ipmatrixplay.xmpp.proxy.DataMethod;
import com.aldavia.ipmatrixplay.xmpp.proxy.DataVersion;
import com.aldavia.ipmatrixplay.xmpp.utility.Base64Helper;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.IQProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import stubs.Centre;

/** The centre's link over HTTP and XMPP and the orders it sends. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {
    /**
     * Static so the stub's ports are bound only once; later tests reuse the same centre.
     */
    private static Centre centre;
    private PlayActivity activity;
    private DivisionScreenManage screen;

    @Before
    public void start() throws Exception {
        if (centre == null) {
            centre = new Centre("centre0042");
            centre.startHttp(8000);
            centre.startXmpp(5222);
        }
        activity = Box.start();
        screen = DivisionScreenManage.getDivisionScreenManage(activity);
        assertTrue("logged in", until(() -> {
            // The connection is read by reflection; logged in means it exists and is
            // authenticated.
            XMPPConnection c = ReflectionHelpers.getField(XmppChannel.Instance, "m_connection");
            return c != null && c.isAuthenticated();
        }));
    }

    @After
    public void logout() {
        XmppChannel.Instance.Logout();
    }

    /**
     * Polls the condition, pumping the looper 50 ms between checks, and returns false once 10 s
     * have passed; a condition already true returns at once without pumping.
     */
    private static boolean until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Box.runLooper(50);
        }
        return true;
    }

    /**
     * Builds one order: its type, an ID of 1, the pair count, and each name and value as PAMNi and
     * PAMVi. Type 7 with ("a","4") gives
     * <MXTCCtrl><XTMSGDIFINE>7</XTMSGDIFINE><ID>1</ID><COUNT>1</COUNT><PAMN0>a</PAMN0><PAMV0>4</PAMV0></MXTCCtrl>.
     * An odd last parameter is dropped by the halving.
     */
    private static String command(int type, String... params) {
        StringBuilder xml = new StringBuilder("<MXTCCtrl><XTMSGDIFINE>" + type + "</XTMSGDIFINE><ID>1</ID><COUNT>"
                + params.length / 2 + "</COUNT>");
        for (int i = 0; i < params.length / 2; i++) {
            xml.append("<PAMN").append(i).append('>').append(params[2 * i]).append("</PAMN").append(i).append('>')
                    .append("<PAMV").append(i).append('>').append(params[2 * i + 1]).append("</PAMV").append(i).append('>');
        }
        return xml.append("</MXTCCtrl>").toString();
    }

    /** The box takes its centre id, logs in, and runs the centre's split, play and stop orders. */
    @Test
    public void linkRunsTheCentresOrders() throws Exception {
        // The stub was built with this id, so the box must have got it from the stub.
        assertEquals("centre0042", XmppChannel.Instance.m_centerIDS);
        centre.sendOnlineStatus("dev001", "127.0.0.1", "Camera 1");
        // The online status shows only in the log, so the test waits for the channel's log line
        // naming the device.
        assertTrue(until(() -> ShadowLog.getLogsForTag("IPMatrixPlay").toString().contains("OnUserInOut sIDS=dev001")));

        centre.sendCommand(command(2162694, "iCutScreenNum", "4"));
        assertTrue(until(() -> screen.getMode() == 4));

        centre.sendCommand(command(2162723, "sDevIDS", "dev001", "iDevCH", "0", "iStreamType", "1", "iPos", "2"));
        VideoPlayView window = screen.getVideoPlayViews().get(2);
        assertTrue(until(() -> window.getPlayState() == VideoPlayView.PLAY_STATE_PLAY));
        // Only the URL's form is checked; this test does not fix its channel number.
        assertTrue(window.getPlayUrl().matches("rtsp://127\\.0\\.0\\.1:1554/[0-9]+"));

        // An exchange whose source window comes after its target.
        centre.sendCommand(command(2162723, "sDevIDS", "dev001", "iDevCH", "1", "iStreamType", "1", "iPos", "0"));
        VideoPlayView first = screen.getVideoPlayViews().get(0);
        assertTrue(until(() -> first.getPlayState() == VideoPlayView.PLAY_STATE_PLAY));
        // Both URLs are captured before the order, so the swap can be checked against them.
        String firstUrl = first.getPlayUrl();
        String windowUrl = window.getPlayUrl();
        centre.sendCommand(command(251733238, "iWidthProp", "2", "iHeightProp", "0"));
        // The order must swap windows 0 and 2 whole, each ending with the other's earlier URL.
        assertTrue(until(() -> firstUrl.equals(window.getPlayUrl()) && windowUrl.equals(first.getPlayUrl())));

        centre.sendCommand(command(2162724, "sDevIDS", "dev001", "iDevCH", "0", "iStreamType", "1", "iPos", "2"));
        assertTrue(until(() -> window.getPlayState() == VideoPlayView.PLAY_STATE_STOP));
    }

    /** Hands a query to a parser as the link would; the parser must stop at the query's end. */
    private static void parse(IQProvider provider, String query) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<iq>" + query + "</iq>"));
        // The two next() calls step over the wrapping <iq> start tag onto the <query> start tag,
        // which is where a provider is handed the parser.
        parser.next();
        parser.next();
        provider.parseIQ(parser);
        assertEquals(XmlPullParser.END_TAG, parser.getEventType());
        assertEquals("query", parser.getName());
    }

    private static void playResult(String playbody) throws Exception {
        parse(new PlayResultIQParser(XmppChannel.Instance.m_playResultHandler), "<query xmlns='"
                + XmppDefine.XMPP_XMLNS_STARTPLAY + "'><playbody>" + playbody + "</playbody></query>");
        Box.runLooper(300);
    }

    /** Stanzas with line breaks between their elements are read whole. */
    @Test
    public void indentedStanzasAreReadWhole() throws Exception {
        // Each parser's callback writes its fields into its own slot, which the assertions then
        // compare.
        String[] got = new String[3];
        parse(new OnlineStatusIQParser((ids, ips, name, type, bz, r1, r2, s1, s2) -> got[0] = ids + " " + ips + " " + bz),
                "<query xmlns='x'>\n <ids>dev9</ids>\n <status>1</status>\n <devtype>1</devtype>\n"
                        + " <sName>C9</sName>\n <sIPS>10.0.0.9</sIPS>\n</query>");
        assertEquals("dev9 10.0.0.9 1", got[0]);
        parse(new TransparentCommandIQParser((from, to, command) -> got[1] = command),
                "<query xmlns='x'>\n <transparentCommand>" + Base64Helper.encode("<MXTCCtrl/>") + "</transparentCommand>\n</query>");
        assertEquals("<MXTCCtrl/>", got[1]);
        parse(new PlayResultIQParser(result -> got[2] = result.ret_playip + " " + result.error),
                "<query xmlns='x'>\n <playbody>\n  <play action='PlayResponse' sessionType='NAT_UDP_RTP' sid='s'/>\n"
                        + "  <NAT_UDP_RTP token='t' playip='10.0.0.2' playport='1554' transmitChannel='3' playType='0'/>\n"
                        + "  <error>busy</error>\n </playbody>\n</query>");
        assertEquals("10.0.0.2 busy", got[2]);
    }

    /** The centre's look-up takes a value that a URL must encode. */
    @Test
    public void centreLookUpEncodesItsValues() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("CenterIP", "Hall C & D");
        // Ret "0" is required for a CenterIP value holding a space and an ampersand.
        assertEquals("0", new DataClient().Request(DataVersion.V1, DataMethod.GetCenterByIP, DataAction.GET, params).Ret);
    }

    /** A play result with an error, or for a request the box never made, plays nothing. */
    @Test
    public void failedOrUnknownPlayResultsPlayNothing() throws Exception {
        // The sid matches no request the box made, though the rest of the answer is well formed.
        playResult("<play action='PlayResponse' sessionType='NAT_UDP_RTP' sid='no-such-request'/>"
                + "<NAT_UDP_RTP token='t' playip='127.0.0.1' playport='1554' transmitChannel='9' playType='0'/>");
        playResult("<play action='PlayResponse' sessionType='NAT_UDP_RTP' sid='x'/><error>no stream</error>");
        assertFalse(screen.isPlay());
    }
}
