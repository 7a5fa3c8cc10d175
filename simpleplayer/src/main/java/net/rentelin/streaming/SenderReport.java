package net.rentelin.streaming;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * RTCP sender report (RFC 3550, packet type 200) of one RTP stream: its timestamps and the packet
 * and octet counts sent so far.
 */
public class SenderReport {
	private static final int LENGTH = 28;

	private final byte[] buffer = new byte[LENGTH];
	private DatagramSocket socket;
	private InetAddress destination;
	private int port;
	private long packetCount = 0;
	private long octetCount = 0;

	public SenderReport() {
		// Version 2, no padding, report count 0: a sender report with no report blocks.
		buffer[0] = (byte) 0x80;
		buffer[1] = (byte) 200;
		// The length field counts 32-bit words minus one: 28 / 4 - 1 = 6.
		buffer[3] = (byte) (LENGTH / 4 - 1);
	}

	void setDestination(InetAddress dest, int port, int ssrc) {
		this.destination = dest;
		this.port = port;
		AbstractPacketizer.writeInt(buffer, 4, ssrc);
	}

	void update(int payloadLength) {
		packetCount++;
		octetCount += payloadLength;
	}

	/** The wall clock of the report, in ms; written as an NTP timestamp. */
	public void setNtpTimestamp(long ms) {
		AbstractPacketizer.writeInt(buffer, 8, ms / 1000);
		// The fraction of a second is in units of 2^-32 s, so 500 ms gives 500 * 2^32 / 1000 =
		// 0x80000000.
		AbstractPacketizer.writeInt(buffer, 12, (ms % 1000) * 0x100000000L / 1000);
	}

	public void setRtpTimestamp(long ts) {
		AbstractPacketizer.writeInt(buffer, 16, ts);
	}

	public void send() throws IOException {
		// The socket opens on the first send, on a port the system picks.
		if (socket == null) {
			socket = new DatagramSocket();
		}
		// The counts are written at send time, so they cover every update() so far.
		AbstractPacketizer.writeInt(buffer, 20, packetCount);
		AbstractPacketizer.writeInt(buffer, 24, octetCount);
		socket.send(new DatagramPacket(buffer, LENGTH, destination, port));
	}
}
