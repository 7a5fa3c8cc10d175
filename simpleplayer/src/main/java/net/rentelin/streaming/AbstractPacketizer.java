package net.rentelin.streaming;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

/**
 * Base of the packetizers: reads media from an InputStream and sends it as RTP over UDP. The first
 * 12 bytes of buffer are kept for the RTP header, the payload follows them. ts counts in ms, and
 * report is the RTCP sender report that goes with the stream.
 */
abstract public class AbstractPacketizer {
	/** Room for one NAL unit or ADTS frame after the RTP header. */
	private static final int BUFFER_SIZE = 65536;
	private static final int PAYLOAD_TYPE = 96;

	protected InputStream is = null;
	protected byte[] buffer = new byte[BUFFER_SIZE];
	protected long ts = 0;
	protected SenderReport report = new SenderReport();

	private final int ssrc = new Random().nextInt();
	/**
	 * The starting value is random in 0..0xFFFE. Each send increments it first, and it wraps at 16
	 * bits.
	 */
	private int seq = new Random().nextInt(0xFFFF);
	private DatagramSocket socket;
	private InetAddress destination;
	private int rtpPort;

	public void setDestination(InetAddress dest, int rtpPort, int rtcpPort) {
		this.destination = dest;
		this.rtpPort = rtpPort;
		report.setDestination(dest, rtcpPort, ssrc);
	}

	public void setInputStream(InputStream is) {
		this.is = is;
	}

	/** Sends buffer[0..length) as one RTP packet; the header is written here. */
	protected void send(int length) throws IOException {
		// The socket is created on the first send; setDestination must have been called before
		// that.
		if (socket == null) {
			socket = new DatagramSocket();
		}
		seq = (seq + 1) & 0xFFFF;
		// ts is in ms, so this gives 90 kHz ticks, e.g. 1000 ms gives 90000. writeInt keeps only
		// the low 32 bits, so it wraps.
		long rtpTs = ts * 90;
		// 0x80 is RTP version 2 with no padding, no extension and no CSRC. The next byte has the
		// marker bit clear and payload type 96.
		buffer[0] = (byte) 0x80;
		buffer[1] = (byte) PAYLOAD_TYPE;
		buffer[2] = (byte) (seq >> 8);
		buffer[3] = (byte) seq;
		writeInt(buffer, 4, rtpTs);
		writeInt(buffer, 8, ssrc);
		socket.send(new DatagramPacket(buffer, length, destination, rtpPort));
		// The report counts payload bytes only, without the 12-byte header.
		report.update(length - 12);
	}

	/**
	 * Writes the low 32 bits of value big-endian.
	 */
	static void writeInt(byte[] b, int offset, long value) {
		b[offset] = (byte) (value >> 24);
		b[offset + 1] = (byte) (value >> 16);
		b[offset + 2] = (byte) (value >> 8);
		b[offset + 3] = (byte) value;
	}
}
