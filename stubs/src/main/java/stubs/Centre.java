package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * STAND-IN for the centre, a server that commands the boxes and cannot be had here. It answers
 * GET /NVCS/V1/GetCenterByIP on HTTP 8000 with its CenterID, and takes one box at a time on XMPP
 * 5222 with the non-SASL login (jabber:iq:auth). Each line typed on its input goes to the box as a
 * transparent command (Base64 of the XML); a line "online IDS IP NAME" sends an online status
 * instead. It answers the box's play request with a play result for the request's sid, its own
 * address and a new channel, and prints what it receives.
 */
public class Centre {
    static final String NS_ONLINE = "http://www.xingtu.com/openVone/system/OnlineStatus";
    static final String NS_PLAY = "http://www.xingtu.com/openVone/media/play";
    static final String NS_COMMAND = "http://www.xingtu.com/openVone/system/transparentCommand";

    private final String centerId;
    private volatile Writer box;
    private volatile String boxJid = "";
    private String playIp = "127.0.0.1";
    private int channel = 0;
    private int id = 0;

    public Centre(String centerId) {
        this.centerId = centerId;
    }

    public static void main(String[] args) throws IOException {
        String centerId = args.length > 0 ? args[0] : "centre0001";
        Centre centre = new Centre(centerId);
        centre.startHttp(8000);
        centre.startXmpp(5222);
        System.out.println("centre " + centerId + " on HTTP 8000 and XMPP 5222");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("online ")) {
                String[] p = line.split(" ", 4);
                centre.sendOnlineStatus(p[1], p[2], p.length > 3 ? p[3] : p[1]);
            } else if (!line.isEmpty()) {
                centre.sendCommand(line);
            }
        }
        System.exit(0);
    }

    public void startHttp(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/NVCS/V1/GetCenterByIP", exchange -> {
            System.out.println("HTTP " + exchange.getRequestURI());
            String data = "{\\\"CenterID\\\":\\\"" + centerId + "\\\"}";
            byte[] body = ("{\"Ret\":\"0\",\"Msg\":\"OK\",\"Data\":\"" + data + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    public void startXmpp(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port);
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    playIp = s.getLocalAddress().getHostAddress();
                    System.out.println("XMPP connection from " + s.getRemoteSocketAddress());
                    box = new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                    serve(s.getInputStream());
                } catch (IOException | XMLStreamException e) {
                    System.out.println("XMPP connection closed: " + e.getMessage());
                }
                box = null;
            }
        });
        t.setDaemon(true);
        t.start();
    }

    synchronized void write(String xml) throws IOException {
        Writer w = box;
        if (w == null) {
            System.out.println("no box connected");
            return;
        }
        w.write(xml);
        w.flush();
    }

    /** Reads the box's stream: each child of the stream root is one stanza. */
    void serve(InputStream in) throws XMLStreamException, IOException {
        XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(in, "UTF-8");
        while (r.hasNext()) {
            if (r.next() != XMLStreamConstants.START_ELEMENT) {
                continue;
            }
            if ("stream".equals(r.getLocalName())) {
                // No version attribute: the box's client logs in without stream features.
                write("<?xml version='1.0'?><stream:stream xmlns='jabber:client' "
                        + "xmlns:stream='http://etherx.jabber.org/streams' id='c" + System.nanoTime()
                        + "' from='" + centerId + "'>");
            } else if ("iq".equals(r.getLocalName())) {
                iq(r);
            } else {
                System.out.println("received <" + r.getLocalName() + ">");
                skip(r);
            }
        }
    }

    private void iq(XMLStreamReader r) throws XMLStreamException, IOException {
        String type = r.getAttributeValue(null, "type");
        String iqId = r.getAttributeValue(null, "id");
        String ns = null;
        String user = null;
        String sid = null;
        StringBuilder seen = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int e = r.next();
            if (e == XMLStreamConstants.START_ELEMENT) {
                depth++;
                seen.append('<').append(r.getLocalName());
                for (int i = 0; i < r.getAttributeCount(); i++) {
                    seen.append(' ').append(r.getAttributeLocalName(i)).append("='")
                            .append(r.getAttributeValue(i)).append('\'');
                }
                seen.append('>');
                if (ns == null) {
                    ns = r.getNamespaceURI();
                }
                if ("play".equals(r.getLocalName())) {
                    sid = r.getAttributeValue(null, "sid");
                }
                if ("username".equals(r.getLocalName())) {
                    user = r.getElementText();
                    seen.append(user);
                    depth--;
                }
            } else if (e == XMLStreamConstants.END_ELEMENT) {
                depth--;
            }
        }
        System.out.println("received iq " + type + " " + seen);
        if ("jabber:iq:auth".equals(ns) && "get".equals(type)) {
            write("<iq type='result' id='" + iqId + "'><query xmlns='jabber:iq:auth'><username>" + user
                    + "</username><password/><resource/></query></iq>");
        } else if ("jabber:iq:auth".equals(ns)) {
            boxJid = user + "@" + centerId + "/android";
            write("<iq type='result' id='" + iqId + "' to='" + boxJid + "'/>");
        } else if (NS_PLAY.equals(ns) && sid != null) {
            int ch = ++channel;
            // The box reads these attributes by position: action, sessionType, sid, then token,
            // playip, playport, transmitChannel, playType.
            write("<iq type='result' id='" + iqId + "' to='" + boxJid + "'><query xmlns='" + NS_PLAY
                    + "'><playbody><play action='PlayResponse' sessionType='NAT_UDP_RTP' sid='" + sid
                    + "'/><NAT_UDP_RTP token='t" + ch + "' playip='" + playIp + "' playport='1554' transmitChannel='"
                    + ch + "' playType='0'/></playbody></query></iq>");
            System.out.println("play result: rtsp://" + playIp + ":1554/" + ch);
        } else if ("get".equals(type) || "set".equals(type)) {
            write("<iq type='result' id='" + iqId + "'/>");
        }
    }

    private static void skip(XMLStreamReader r) throws XMLStreamException {
        for (int depth = 1; depth > 0; ) {
            int e = r.next();
            depth += e == XMLStreamConstants.START_ELEMENT ? 1 : e == XMLStreamConstants.END_ELEMENT ? -1 : 0;
        }
    }

    public void sendCommand(String xml) throws IOException {
        String b64 = Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
        write("<iq type='set' id='cmd" + (++id) + "' to='" + boxJid + "'><query xmlns='" + NS_COMMAND
                + "'><transparentCommand>" + b64 + "</transparentCommand></query></iq>");
        System.out.println("sent command " + xml);
    }

    public void sendOnlineStatus(String ids, String ips, String name) throws IOException {
        write("<iq type='set' id='st" + (++id) + "' to='" + boxJid + "'><query xmlns='" + NS_ONLINE
                + "'><ids>" + ids + "</ids><status>1</status><devtype>1</devtype><sName>" + name
                + "</sName><sIPS>" + ips + "</sIPS></query></iq>");
        System.out.println("sent online status " + ids);
    }
}
