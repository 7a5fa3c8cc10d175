/*
 * Plays the matrix controller against the box over a loopback TCP socket on port 20003. The test
 * listens, the box connects, and orders go out as framed GB2312 XML while the main looper is
 * pumped so the box can handle them. order() writes one frame and collects the reply frame, and
 * the tests check both the reply code and the state of the DivisionScreenManage windows. The
 * listening socket is static and reused by every test, so each setup first discards links left by
 * earlier boxes before waiting for the new box. One test drives OutputThread directly over a
 * socket pair of its own.
 */
package com.aldavia.ipmatrixplay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.aldavia.ipmatrixplay.Box;
import com.aldavia.ipmatrixplay.activity.PlayActivity;
import com.aldavia.ipmatrixplay.manage.DivisionScreenManage;
import com.aldavia.ipmatrixplay.socket.OutputThread;
import com.aldavia.ipmatrixplay.ui.VideoPlayView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The matrix controller's link over TCP 20003 and the orders it sends. */
@RunWith(RobolectricTestRunner.class)
public class MatrixControllerTest {
    private static final Charset GB2312 = Charset.forName("GB2312");
    /**
     * Shared across tests because the port is fixed; it is never closed here, so it is bound once
     * per test JVM.
     */
    private static ServerSocket controller;
    private Socket link;
    private PlayActivity activity;

    @Before
    public void start() throws Exception {
        if (controller == null) {
            controller = new ServerSocket(20003, 5, InetAddress.getByName("127.0.0.1"));
        }
        // Links of the boxes of earlier tests are not this box's.
        controller.setSoTimeout(20);
        // Accepts and closes each pending link until a 20 ms accept times out, which means the
        // backlog is empty.
        try {
            while (true) {
                controller.accept().close();
            }
        } catch (SocketTimeoutException drained) {
        }
        activity = Box.start();
        link = accept();
        // Sends a 1004 message with a mode of 4 and lets the looper run 300 ms so it takes effect
        // before the test's first order.
        Box.send(1004, "<body><mode>4</mode></body>");
        Box.runLooper(300);
    }

    @After
    public void close() throws IOException {
        link.close();
    }

    /** Waits for the box to connect, the main looper running meanwhile. */
    private Socket accept() throws Exception {
        // Short accept timeouts keep the main looper turning between attempts, so work the box
        // posts there still runs while this waits; after 10 s the wait fails with an
        // AssertionError.
        controller.setSoTimeout(20);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                Socket s = controller.accept();
                // The same 20 ms read timeout lets order() alternate between reading and pumping
                // the looper.
                s.setSoTimeout(20);
                return s;
            } catch (SocketTimeoutException e) {
                Box.runLooper(20);
            }
        }
        throw new AssertionError("the box did not connect");
    }

    /** Sends a command frame and returns the box's answer, or null when none comes. */
    private String order(String command) throws Exception {
        // A frame is four big-endian ints, with the body's byte length third, followed by the
        // GB2312 body.
        byte[] body = command.getBytes(GB2312);
        DataOutputStream out = new DataOutputStream(link.getOutputStream());
        out.writeInt(1481922635);
        out.writeInt(9);
        out.writeInt(body.length);
        out.writeInt(2);
        out.write(body);
        out.flush();
        DataInputStream in = new DataInputStream(link.getInputStream());
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // Pumping before each read gives the box a turn to handle the order and queue its
            // answer.
            Box.runLooper(20);
            try {
                // A read that times out yields no byte, so the loop goes round and pumps again
                // until 3 s have passed.
                frame.write(in.read());
            } catch (SocketTimeoutException e) {
                continue;
            }
            // Once one byte has arrived, whatever else is already buffered is taken at once.
            while (in.available() > 0) {
                frame.write(in.read());
            }
            byte[] b = frame.toByteArray();
            // A reply is complete when the 16-byte header plus the length read big-endian from
            // bytes 8 to 11 has arrived; for a length of 40 that is 56 bytes, and the body is the
            // last 40, trimmed.
            if (b.length >= 16 && b.length >= 16 + ((b[8] & 0xFF) << 24 | (b[9] & 0xFF) << 16 | (b[10] & 0xFF) << 8 | (b[11] & 0xFF))) {
                return new String(b, 16, b.length - 16, GB2312).trim();
            }
        }
        return null;
    }

    private List<VideoPlayView> windows() {
        return DivisionScreenManage.getDivisionScreenManage(activity).getVideoPlayViews();
    }

    /** The box connects, plays a 2001 and answers 2002; it connects again when the link drops. */
    @Test
    public void linkPlaysAndReconnects() throws Exception {
        String reply = order("<MXTCCtrl cmd=\"2001\" nScreen=\"4\" nPos=\"1\" StreamType=\"1\" URL=\"127.0.0.1\" DevCH=\"7\" />");
        assertNotNull(reply);
        assertTrue(reply, reply.contains("cmd=\"2002\"") && reply.contains("Ret=\"0\"") && reply.contains("DevCH=\"7\""));
        assertEquals("rtsp://127.0.0.1:1554/7", windows().get(1).getPlayUrl());
        assertEquals(VideoPlayView.PLAY_STATE_PLAY, windows().get(1).getPlayState());

        // Dropping the link must make the box connect again, and orders on the new link must be
        // answered as on the first.
        link.close();
        link = accept();
        assertTrue(order("<MXTCCtrl cmd=\"2003\" nScreen=\"4\" nPos=\"1\" />").contains("cmd=\"2004\""));
    }

    /** Each order reaches its window and is answered with its reply code. */
    @Test
    public void ordersAreExecutedAndAnswered() throws Exception {
        order("<MXTCCtrl cmd=\"2001\" nScreen=\"4\" nPos=\"0\" StreamType=\"1\" URL=\"127.0.0.1\" DevCH=\"1\" />");
        order("<MXTCCtrl cmd=\"2001\" nScreen=\"4\" nPos=\"1\" StreamType=\"1\" URL=\"127.0.0.1\" DevCH=\"2\" />");
        // Windows 0 and 1 now play channels 1 and 2, so the later exchange can be told apart by
        // URL.
        VideoPlayView window = windows().get(1);

        // Each order is answered with its own code plus one, and its effect is checked on window
        // 1.
        assertTrue(order("<MXTCCtrl cmd=\"2005\" nScreen=\"4\" nPos=\"1\" nVolume=\"50\" />").contains("cmd=\"2006\""));
        assertEquals(50, window.getVolumeValue());
        assertTrue(order("<MXTCCtrl cmd=\"2007\" nScreen=\"4\" nPos=\"1\" />").contains("cmd=\"2008\""));
        assertEquals(61682, window.getVolumeState());
        assertTrue(order("<MXTCCtrl cmd=\"2009\" nScreen=\"4\" nPos=\"1\" />").contains("cmd=\"2010\""));
        assertEquals(VideoPlayView.PLAY_STATE_SUSPEND, window.getPlayState());
        assertTrue(order("<MXTCCtrl cmd=\"2011\" nScreen=\"4\" nPos=\"1\" />").contains("cmd=\"2012\""));
        assertEquals(VideoPlayView.PLAY_STATE_PLAY, window.getPlayState());

        assertTrue(order("<MXTCCtrl cmd=\"2013\" nScreen=\"4\" nSourcePos=\"0\" nDestPos=\"1\" />").contains("cmd=\"2014\""));
        // The looper runs another 500 ms before the URLs are compared, giving the swap time to
        // finish after the answer.
        Box.runLooper(500);
        assertEquals("rtsp://127.0.0.1:1554/1", window.getPlayUrl());
        assertEquals("rtsp://127.0.0.1:1554/2", windows().get(0).getPlayUrl());

        assertTrue(order("<MXTCCtrl cmd=\"3005\" nScreen=\"4\" nPos=\"1\" nWProp=\"1\" nHProp=\"1\" />").contains("cmd=\"3006\""));
        // Width and height props of 1 and 1 must give a square window.
        assertEquals(window.getLayoutParams().width, window.getLayoutParams().height);
        assertTrue(order("<MXTCCtrl cmd=\"3001\" nScreen=\"4\" nPos=\"1\" />").contains("cmd=\"3002\""));
        // Full screen for window 1 must hide the other windows, checked here on window 0.
        assertTrue(window.isAllScreen());
        assertEquals(View.GONE, windows().get(0).getVisibility());

        assertTrue(order("<MXTCCtrl cmd=\"2003\" nScreen=\"4\" nPos=\"1\" />").contains("cmd=\"2004\""));
        assertEquals(VideoPlayView.PLAY_STATE_STOP, window.getPlayState());
    }

    /** A reply set before the writer has started to wait is still sent. */
    @Test
    public void replySetBeforeTheWriterWaitsIsSent() throws Exception {
        // A loopback pair of its own with no box attached, so OutputThread is exercised alone.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             Socket box = new Socket("127.0.0.1", server.getLocalPort());
             Socket peer = server.accept()) {
            OutputThread out = new OutputThread(box);
            out.setReplyMessage("<MXTCCtrl cmd=\"2004\" Ret=\"0\" />");
            out.start();
            peer.setSoTimeout(3000);
            DataInputStream in = new DataInputStream(peer.getInputStream());
            // The peer reads the same 16-byte header that order() writes: the leading constant, an
            // int skipped, the body length, another int skipped, then the body.
            assertEquals(1481922635, in.readInt());
            in.readInt();
            byte[] body = new byte[in.readInt()];
            in.readInt();
            in.readFully(body);
            // The writer sends the reply text followed by a newline.
            assertEquals("<MXTCCtrl cmd=\"2004\" Ret=\"0\" />\n", new String(body, GB2312));
        }
    }

    /** An order with no screen of its own, the roll title, is dropped without an answer. */
    @Test
    public void ordersWithoutAScreenAreDropped() throws Exception {
        // null here means order() waited its full 3 s without receiving a complete frame.
        assertNull(order("<MXTCCtrl cmd=\"3010\" nScreen=\"4\" nPos=\"1\" />"));
    }
}
