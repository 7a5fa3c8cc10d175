package net.rentelin.streaming;

import android.os.SystemClock;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Reads H.264 NAL units preceded by their length (4 bytes) from an InputStream.
 * The stream must start with mpeg4 or 3gpp header, it will be skipped.
 */
public class H264Packetizer extends AbstractPacketizer implements Runnable {

	public final static String TAG = "H264Packetizer";
	private final static int MAXPACKETSIZE = 1400;

	private Thread t = null;
	private int naluLength = 0;
	private long delay = 0;

	private byte[] sps;
	private byte[] pps;
	private Statistics stats = new Statistics();

	public H264Packetizer() throws IOException {
	}
	
	public void setSPS(byte[] spsbuf) {
		this.sps = spsbuf;
	}
	public void setPPS(byte[] ppsbuf) {
		this.pps = ppsbuf;
	}
	
	public void start() throws IOException {
		if (t == null) {
			t = new Thread(this);
			t.start();
		}
	}
	
	public void stop() {
		try {
			is.close();
		} catch (IOException e) {
			Log.e(TAG, "is.close(); error !");
		}
		if (t != null) {
			t.interrupt();
			t = null;
		}
	}
	
	public void run() {
		long ts_last =0;
		long delta = 10000;
		String fileName = "/mnt/sdcard/test";
		File f = new File(fileName);
		try {
			int len = 5*1024;
			byte[] buffer = new byte[len];
			// Consumes bytes until "m" is followed by "dat", so every atom before mdat is skipped; the
			// end of the stream ends the search.
			DataInputStream data = new DataInputStream(is);
			while (true) {
				// Skip all atoms preceding mdat atom
				if (data.readUnsignedByte() == 0x6D) {
					is.read(buffer,0,3);
					if (buffer[0] == 0x64 && buffer[1] == 0x61 && buffer[2] == 0x74) break;
				}
			}
		} catch (IOException e) {
			Log.e(TAG,"Couldn't skip mp4 header :/"); 
			return;
		}
		try {
			while (!Thread.interrupted()) {
				
				ts_last = SystemClock.elapsedRealtime();
				send();
				// Every 30 NAL units, resend SPS and PPS
				if (nalUnitCount == 30) {
					sendSPS();
					sendPPS();
					nalUnitCount = 0;
				}
				nalUnitCount++;
				long now = SystemClock.elapsedRealtime();
				delta += now - ts_last;
				// delta starts at 10000, so the first loop sends a report immediately and later
				// loops send one about every 5 s. ts grows by the average per-NAL time in ms, so
				// ts*90 is 90 kHz ticks, e.g. 40 ms gives 3600.
				if (delta > 5000) {
					delta = 0;
					report.setNtpTimestamp( SystemClock.elapsedRealtime());
					report.setRtpTimestamp(ts*90); 
					report.send();
				}
				stats.push(now - ts_last);
				delay = stats.average();

			}
		} catch (IOException e) {
			Log.e(TAG,"H264 packetizer error !");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d(TAG,"H264 packetizer stopped !");

	}
	/**
	 * setSPS must be called before the first resend, or sps.length throws. The bytes are copied
	 * after the first 12 bytes of buffer.
	 */
	private void sendSPS() throws IOException {
		if(sps.length > 0){
			for(int i=0;i<sps.length;i++){	
				buffer[i+12] = sps[i];
			}
			super.send(sps.length+12);
		}
	}
	private void sendPPS() throws IOException {
		if(pps.length > 0){
			for(int i=0;i<pps.length;i++){	
				buffer[i+12] = pps[i];
			}
			super.send(pps.length+12);
		}
	}
	int nalUnitCount = 0;
	private void send() throws IOException, InterruptedException {
		int type;
		
		// Read NAL unit length (4 bytes) and NAL unit
		fill(12, 4);
		while (buffer[13] == 0x3f) fill(12, 4);
		// This is a big-endian 32-bit length read from buffer[12..15], e.g. 00 00 01 2C gives 300.
		// Length fields whose second byte is 0x3f are discarded and read again first.
		naluLength = buffer[15]&0xFF | (buffer[14]&0xFF)<<8 | 
						(buffer[13]&0xFF)<<16 |(buffer[12]&0xFF)<<24 ;
					
		// Read NAL unit type (1 byte)
		fill(12, 1);
		
		type = (buffer[12]&0x1F);
		
		ts += delay;
		// Read the rest of the NAL unit
		fill(13, naluLength-1);
		super.send(naluLength+12);
	}
	
	/**
	 * Blocks until exactly length bytes are stored starting at offset, then returns length. End of
	 * stream before that throws IOException.
	 */
	private int fill(int offset, int length) throws IOException {
		int sum = 0, len = 0;
		
		while (sum<length) {
			len = is.read(buffer, offset + sum, length - sum);
			if (len<0) {
				throw new IOException("End of stream");
			}
			else sum+=len;
		}
		return sum;
	}

}
