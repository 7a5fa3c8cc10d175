/*
 * Robolectric tests of the player. The activity tests press buttons and then read back, in order,
 * the calls logged under the GlRenderNative tag. The streaming tests feed packetizers and
 * MP4Config with bytes built here. They then check what arrives on loopback UDP sockets or in
 * private fields read by reflection. ShadowLog is cleared before each test.
 */
package com.rentelin.example.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;
import android.util.Base64;

import com.example.simpleplayer.R;
import com.rentelin.encode.MediaEncode;
import com.rentelin.encode.SendMediaData;
import com.rentelin.xtview.EchoProcess;
import com.rentelin.xtview.GlRender;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.rentelin.streaming.AACADTSPacketizer;
import net.rentelin.streaming.H264Packetizer;
import net.rentelin.streaming.MP4Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerTest {

    /**
     * Runs before each test, so engineCalls and called see only the log lines of the current test.
     */
    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    /** The calls that reached the media engine stand-in, in order. */
    private static List<String> engineCalls() {
        List<String> calls = new ArrayList<>();
        // Each message is a call name followed by its arguments as Arrays.deepToString prints
        // them, such as openurl[...], so callers match with startsWith or contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GlRenderNative")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * A longer prefix such as "opensingle[" plus the first arguments pins those arguments as well
     * as the call name.
     */
    private static boolean called(String prefix) {
        for (String call : engineCalls()) {
            if (call.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** B1: Start encodes the camera's frames into the router; Stop ends it. */
    @Test
    public void mainActivityEncodesCameraIntoRouter() {
        // setup() takes the activity through create, start and resume before any button is
        // pressed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.start_encode).performClick();
        // A positive handle means the router exists, and the SDP logged with rtCreateRouter must
        // carry sprop-parameter-sets.
        assertTrue(SendMediaData.handle > 0);
        assertTrue(called("rtCreateRouter") && engineCalls().toString().contains("sprop-parameter-sets="));

        // Sized as a 320x240 preview frame at 12 bits per pixel: 320 * 240 * 3 / 2 = 115200 bytes.
        byte[] frame = new byte[320 * 240 * 3 / 2];
        frame[0] = 42;
        // The camera is reached through private fields by reflection, and its shadow then hands
        // the frame to the registered preview callback.
        Object recorder = ReflectionHelpers.getStaticField(MediaEncode.class, "mMediaRecorder");
        Camera camera = ReflectionHelpers.getField(recorder, "camera");
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(called("rtSendVideoData"));

        // Stop must both zero the static handle and destroy the router in the engine.
        activity.findViewById(R.id.stop_encode).performClick();
        assertEquals(0, SendMediaData.handle);
        assertTrue(called("rtDestroyRouter"));
    }

    /** B2: each player's Start opens its URL as the surface is created, Stop stops it, the third button records. */
    @Test
    public void glActivityPlaysStopsAndRecords() throws Exception {
        GL_Activity activity = Robolectric.buildActivity(GL_Activity.class).setup().get();
        activity.findViewById(R.id.start_button_one).performClick();
        GlRender renderer = activity.glrenderOne;
        // The open happens in onSurfaceCreated, so the test calls it by hand with null GL
        // arguments.
        renderer.onSurfaceCreated(null, null);
        int task = renderer.getTaskIndex();
        // A successful open hands out a task index in 0..8; a negative value would mean no task
        // was free.
        assertTrue(task >= 0 && task <= 8);
        assertTrue(called("openurl[rtsp://"));

        activity.findViewById(R.id.start_button_two).performClick();
        activity.glrenderTwo.onSurfaceCreated(null, null);
        // The second player opens through opensingle, and its first logged arguments (url, port,
        // channel) must be the expected ones.
        assertTrue(called("opensingle[203.0.113.13, 19900, 0"));

        // Stopping the first player ends recording on task 0 and stops RTSP play of the very task
        // index it was given.
        activity.findViewById(R.id.stop_button_one).performClick();
        assertTrue(engineCalls().contains("StopRecord[0]"));
        assertTrue(engineCalls().contains("stoprtspplay[" + task + "]"));

        // The third button of the first player starts recording task 0 into an .mkv file on the SD
        // card.
        activity.findViewById(R.id.nums_one).performClick();
        assertTrue(called("StartRecord[0, /sdcard/wj.mkv"));
    }

    /** B3: echo cancellation needs a step of queued playback, then removes the oldest from the recording. */
    @Test
    public void echoProcessCancelsQueuedPlayback() {
        // Every even byte of record is 100 and every odd byte 0.
        EchoProcess echo = new EchoProcess(640, 160);
        byte[] record = new byte[160];
        byte[] out = new byte[160];
        for (int i = 0; i < 160; i += 2) {
            record[i] = 100;
        }
        // With nothing queued from playback, cancellation returns false.
        assertFalse(echo.EchoCancellation(record, out));

        byte[] play = new byte[160];
        for (int i = 0; i < 160; i += 2) {
            play[i] = 40;
        }
        // Three blocks are queued: 160 bytes with 40 in the even bytes, then 640 and 160 bytes of
        // zeros.
        echo.AddPlayBuf(play, 160);
        echo.AddPlayBuf(new byte[640], 640);
        echo.AddPlayBuf(new byte[160], 160);
        // The first call pairs the record with the queued 40s, so its first byte is 100 - 40 = 60.
        // The second pairs it with zeros and leaves 100. The third call returns false.
        assertTrue(echo.EchoCancellation(record, out));
        assertEquals(60, out[0]);
        assertTrue(echo.EchoCancellation(record, out));
        assertEquals(100, out[0]);
        assertFalse(echo.EchoCancellation(record, out));
        echo.Close();
    }

    /** B3: NAL units of an MP4 stream go out as RTP packets, then an RTCP sender report. */
    @Test
    public void h264PacketizerSendsRtpAndSenderReport() throws Exception {
        // Port 0 picks free ports; the 5-second timeouts make a lost packet fail the test instead
        // of hanging it.
        DatagramSocket rtp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        DatagramSocket rtcp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        rtp.setSoTimeout(5000);
        rtcp.setSoTimeout(5000);
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        // An 8-byte ftyp box and an mdat header, then three NAL units. Each NAL unit is a 4-byte
        // length of 5, then 5 bytes whose first byte 0x65 and second byte n identify it.
        mp4.write(new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p', 0, 0, 0, 0, 'm', 'd', 'a', 't'});
        for (int n = 0; n < 3; n++) {
            mp4.write(new byte[] {0, 0, 0, 5, 0x65, (byte) n, 2, 3, 4});
        }
        H264Packetizer packetizer = new H264Packetizer();
        packetizer.setDestination(InetAddress.getLoopbackAddress(), rtp.getLocalPort(), rtcp.getLocalPort());
        packetizer.setInputStream(new ByteArrayInputStream(mp4.toByteArray()));
        packetizer.start();

        // Sequence numbers start at a random value, so only the step of +1 per packet, wrapped at
        // 16 bits, is checked.
        int lastSeq = -1;
        for (int n = 0; n < 3; n++) {
            DatagramPacket p = new DatagramPacket(new byte[1500], 1500);
            rtp.receive(p);
            ByteBuffer b = ByteBuffer.wrap(p.getData(), 0, p.getLength());
            assertEquals((byte) 0x80, b.get(0));
            int seq = b.getShort(2) & 0xFFFF;
            if (lastSeq >= 0) {
                assertEquals((lastSeq + 1) & 0xFFFF, seq);
            }
            lastSeq = seq;
            // Each NAL unit fits one packet: 12 RTP header bytes plus its 5 bytes, without the
            // length prefix.
            assertEquals(12 + 5, p.getLength());
            assertEquals(0x65, p.getData()[12]);
            assertEquals(n, p.getData()[13]);
        }
        DatagramPacket sr = new DatagramPacket(new byte[100], 100);
        rtcp.receive(sr);
        // The sender report is 28 bytes, and byte 1 holds packet type 200.
        assertEquals(28, sr.getLength());
        assertEquals((byte) 200, sr.getData()[1]);
        packetizer.stop();
        rtp.close();
        rtcp.close();
    }

    private static final byte[] SPS = {0x67, 0x42, 0x00, 0x1e, 0x11};
    private static final byte[] PPS = {0x68, (byte) 0xce, 0x3c};

    /** An MP4 file holding just an ftyp box and an avcC box with SPS and PPS. */
    private static void writeMp4(File file) throws java.io.IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
            // Box size 0, type avcC, then version 1, profile 0x42, compatibility 0, level 0x1e,
            // 0xff for the NAL length size, 0xe1 for one SPS, and the SPS length 5.
            out.write(new byte[] {0, 0, 0, 0, 'a', 'v', 'c', 'C', 1, 0x42, 0, 0x1e, (byte) 0xff, (byte) 0xe1, 0, 5});
            out.write(SPS);
            // PPS count 1, then the PPS length 3.
            out.write(new byte[] {1, 0, 3});
            out.write(PPS);
        }
    }

    /** B3: the SPS and PPS come from the avcC box; a file without one is refused. */
    @Test
    public void mp4ConfigReadsAvcC() throws Exception {
        byte[] sps = SPS;
        byte[] pps = PPS;
        File file = File.createTempFile("config", ".mp4");
        writeMp4(file);
        MP4Config config = new MP4Config(file.getPath());
        assertArrayEquals(sps, Base64.decode(config.getB64SPS(), Base64.NO_WRAP));
        assertArrayEquals(pps, Base64.decode(config.getB64PPS(), Base64.NO_WRAP));

        try (FileOutputStream out = new FileOutputStream(file)) {
            // Rewriting the file with only the ftyp box leaves no avcC, so the constructor must
            // throw IOException.
            out.write(new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
        }
        try {
            new MP4Config(file.getPath());
            throw new AssertionError("a file without avcC was read");
        } catch (java.io.IOException expected) {
        }
    }

    /**
     * B3: startEncodeEx opens the camera and reads the SPS and PPS of a short recording through
     * MP4Config. The host writes the recording, as the device's MediaRecorder would.
     */
    @Test
    public void startEncodeExReadsSpsAndPpsOfTheRecording() throws Exception {
        // The SurfaceView takes its context from a set-up MainActivity.
        SurfaceView view = new SurfaceView(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(MediaEncode.startEncodeEx(view, 320, 240, 0, 15, true, false));
        assertTrue(SendMediaData.videoChannelState);
        // The host writes temp.mp4 on external storage after the encoder starts. The loop then
        // polls for up to 10 seconds until the encoder's pps field is filled.
        writeMp4(new File(Environment.getExternalStorageDirectory(), "temp.mp4"));
        Object videoEncode = ReflectionHelpers.getStaticField(MediaEncode.class, "videoencode");
        long end = System.currentTimeMillis() + 10000;
        while (ReflectionHelpers.getField(videoEncode, "pps") == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // Both fields hold Base64 with NO_WRAP, the form that getB64SPS and getB64PPS return.
        assertEquals(Base64.encodeToString(SPS, Base64.NO_WRAP), ReflectionHelpers.getField(videoEncode, "sps"));
        assertEquals(Base64.encodeToString(PPS, Base64.NO_WRAP), ReflectionHelpers.getField(videoEncode, "pps"));
        MediaEncode.stopEncodeEx();
        assertEquals(0, SendMediaData.handle);
    }

    /** B3: an ADTS frame with a CRC, whose payload comes in two parts, is read whole without the CRC. */
    @Test
    public void aacPacketizerReadsWholeFramesPastTheCrc() throws Exception {
        // The pipe lets the frame arrive in two writes 300 ms apart, so the packetizer must wait
        // for the last two audio bytes.
        PipedOutputStream pipe = new PipedOutputStream();
        AACADTSPacketizer packetizer = new AACADTSPacketizer();
        packetizer.setInputStream(new PipedInputStream(pipe));
        packetizer.setSamplingRate(8000);
        packetizer.start();
        // Frame length 13: 7 header bytes, a 2-byte CRC, 4 bytes of audio.
        pipe.write(new byte[] {(byte) 0xff, (byte) 0xf0, 0x50, (byte) 0x80, 0x01, (byte) 0xa0, 0, 9, 9, 1, 2});
        // In this header, 0xf0 has protection_absent 0, so the CRC bytes 9, 9 follow. The length
        // field is (0x80 & 3) << 11 | 0x01 << 3 | 0xa0 >> 5 = 0 + 8 + 5 = 13, and this first write
        // stops two bytes short.
        pipe.flush();
        Thread.sleep(300);
        pipe.write(new byte[] {3, 4});
        pipe.flush();
        long end = System.currentTimeMillis() + 3000;
        byte[] audio = null;
        // audioBuf is polled for up to 3 seconds until it holds exactly the four audio bytes, with
        // the CRC left out.
        while (System.currentTimeMillis() < end
                && !Arrays.equals(new byte[] {1, 2, 3, 4}, audio = ReflectionHelpers.getField(packetizer, "audioBuf"))) {
            Thread.sleep(50);
        }
        assertArrayEquals(new byte[] {1, 2, 3, 4}, audio);
        packetizer.stop();
    }
}
